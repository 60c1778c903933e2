/*
 * One floating-ball menu entry, parsed from an object in the config's menu array.
 */
package com.valtavo.msdk.model;

import org.json.JSONObject;

public class BallMenuModel {

    private String menu_name;
    private String icon;
    private String base_url;
    private int is_show;
    private int badge;

    /**
     * The opt methods never throw: a missing key gives an empty string or 0, so an entry without
     * is_show or badge reads as 0.
     */
    public BallMenuModel(JSONObject json) {
        menu_name = json.optString("menu_name");
        icon = json.optString("icon");
        base_url = json.optString("base_url");
        is_show = json.optInt("is_show");
        badge = json.optInt("badge");
    }

    public String getMenu_name() {
        return menu_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getBase_url() {
        return base_url;
    }

    public int getIs_show() {
        return is_show;
    }

    public int getBadge() {
        return badge;
    }
}
