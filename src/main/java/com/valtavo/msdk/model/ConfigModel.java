/*
 * Parsed sdk/config answer: heartbeat URL, status interval, identity URL and the ball menu entries
 * in array order.
 */
package com.valtavo.msdk.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ConfigModel {

    private String heartbeat_url;
    private int status_interval;
    private String identity_url;
    private List<BallMenuModel> menu = new ArrayList<>();

    /**
     * Unlike BallMenuModel, every key here is required: a missing one throws JSONException, and
     * ParamUtil.obtainConfig then keeps its previous config.
     */
    public ConfigModel(JSONObject json) throws JSONException {
        heartbeat_url = json.getString("heartbeat_url");
        status_interval = json.getInt("status_interval");
        identity_url = json.getString("identity_url");
        JSONArray array = json.getJSONArray("menu");
        for (int i = 0; i < array.length(); i++) {
            menu.add(new BallMenuModel(array.getJSONObject(i)));
        }
    }

    public String getHeartbeat_url() {
        return heartbeat_url;
    }

    public int getStatusInterval() {
        return status_interval;
    }

    public String getIdentity_url() {
        return identity_url;
    }

    public List<BallMenuModel> getMenu() {
        return menu;
    }
}
