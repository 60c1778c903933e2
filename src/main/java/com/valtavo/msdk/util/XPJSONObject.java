/*
 * A JSONObject whose getStringDef gives an empty string for a missing key instead of throwing.
 */
package com.valtavo.msdk.util;

import org.json.JSONException;
import org.json.JSONObject;

public class XPJSONObject extends JSONObject {

    public XPJSONObject(String json) throws JSONException {
        super(json);
    }

    public String getStringDef(String name) {
        return optString(name, "");
    }
}
