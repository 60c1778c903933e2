// Stand-in for the ad-attribution SDK's reporter (not served, not rebuilt): it only logs each event.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {

    private static final String TAG = "GameReportHelper";

    public static void onEventCreateGameRole(String roleName) {
        Log.i(TAG, "create_gamerole " + roleName);
    }

    public static void onEventLogin(String roleName, boolean isSuccess) {
        Log.i(TAG, "login " + roleName + " " + isSuccess);
    }

    public static void onEventUpdateLevel(int level) {
        Log.i(TAG, "update_level " + level);
    }
}
