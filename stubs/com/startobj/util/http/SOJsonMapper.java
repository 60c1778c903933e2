// Stand-in for the startobj utility library (not served): splits the backend's answer.
package com.startobj.util.http;

import org.json.JSONException;
import org.json.JSONObject;

public class SOJsonMapper {

    /** {"code":0,"msg":"…","data":{…}} → {msg, data as JSON text, code as text} */
    public static String[] fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        return new String[]{object.optString("msg"), object.optString("data", "{}"), object.optString("code")};
    }
}
