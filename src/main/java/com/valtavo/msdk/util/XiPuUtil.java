/*
 * Holds the game's single callback in a static field and gathers small Activity helpers: init
 * stores the device's ANDROID_ID through ParamUtil, openUrl starts BrowserActivity, one helper
 * hides the system bars, and one reads the window theme of the last activity.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.provider.Settings;
import android.view.View;

import com.valtavo.msdk.XiPuSDKApplication;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.ui.BrowserActivity;

public class XiPuUtil {

    /**
     * Static, so one callback serves the whole process, and setting it again replaces the earlier
     * one.
     */
    private static XiPuSDKCallback mCallback;

    public static XiPuSDKCallback getCallback() {
        return mCallback;
    }

    public static void setCallback(XiPuSDKCallback callback) {
        mCallback = callback;
    }

    public static void init(Activity activity) {
        ParamUtil.setDeviceId(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        // BrowserActivity receives the address under the extra key url.
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public static void hideBottomUIMenu(Activity activity) {
        // With IMMERSIVE_STICKY, bars that are swiped into view hide again by themselves.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static boolean isTranslucentOrFloating() {
        // Reads the theme of the activity XiPuSDKApplication recorded last, and is true if that
        // window is translucent or floating; recycle hands the array back.
        TypedArray typedArray = XiPuSDKApplication.getInstance().getLastActivity().obtainStyledAttributes(
                new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        boolean result = typedArray.getBoolean(0, false) || typedArray.getBoolean(1, false);
        typedArray.recycle();
        return result;
    }
}
