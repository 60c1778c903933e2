/*
 * Reads and writes the SDK's persisted flags and strings in one private SharedPreferences file
 * named xipu_sdk, each getter giving a fixed default for a missing key. The flag setters only move
 * one way: first-run goes to false, and activation and a role's existence go to true; nothing here
 * clears them.
 */
package com.valtavo.msdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("xipu_sdk", Context.MODE_PRIVATE);
    }

    public static boolean getIsFirst(Context context) {
        return sp(context).getBoolean("is_first", true);
    }

    /**
     * apply() writes to disk in the background, but the next getter already sees the new value.
     */
    public static void setIsFirst(Context context) {
        sp(context).edit().putBoolean("is_first", false).apply();
    }

    public static boolean isActivate(Context context) {
        return sp(context).getBoolean("activate", false);
    }

    public static void setActivate(Context context) {
        sp(context).edit().putBoolean("activate", true).apply();
    }

    public static boolean isRoleExist(Context context, String role) {
        // Each role has its own key, so the role Hero is stored under role:Hero.
        return sp(context).getBoolean("role:" + role, false);
    }

    public static void setRoleExist(Context context, String role) {
        sp(context).edit().putBoolean("role:" + role, true).apply();
    }

    public static String getTuiaID(Context context) {
        return sp(context).getString("tuia_id", "");
    }

    public static void setTuiaID(Context context, String tuiaID) {
        sp(context).edit().putString("tuia_id", tuiaID).apply();
    }

    public static String getChannel(Context context) {
        return sp(context).getString("channel", "");
    }

    public static void setChannel(Context context, String channel) {
        sp(context).edit().putString("channel", channel).apply();
    }

    public static String getUserList(Context context) {
        // The default is the text of an empty JSON array, so a device with no saved users still
        // yields parseable JSON.
        return sp(context).getString("user_list", "[]");
    }

    public static void setUserList(Context context, String userList) {
        sp(context).edit().putString("user_list", userList).apply();
    }
}
