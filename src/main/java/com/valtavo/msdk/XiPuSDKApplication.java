/*
 * Runs at process start and publishes itself as a static instance. It sets up the toast helper and
 * copies the manifest meta-data settings into ParamUtil, where the network and UI code later read
 * them. It also collects every activity handed to addActivity so getLastActivity can return the
 * most recent one.
 */
package com.valtavo.msdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.startobj.util.toast.SOToastUtil;
import com.valtavo.msdk.util.ParamUtil;

import java.util.ArrayList;
import java.util.List;

public class XiPuSDKApplication extends Application {

    private static XiPuSDKApplication sInstance;
    private final List<Activity> mActivityList = new ArrayList<>();

    public static XiPuSDKApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        SOToastUtil.init(this);
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            // String.valueOf accepts the app ID and secret whether the manifest stores them as
            // numbers or text; a missing key becomes the text "null" rather than null.
            ParamUtil.setSettings(String.valueOf(metaData.get("XP_APP_ID")), String.valueOf(metaData.get("XP_APP_SECRET")), metaData.getString("XP_WX_APP_ID"),
                    metaData.getBoolean("XP_USE_SPLASH"), metaData.getBoolean("XP_USE_TUIA"), metaData.getBoolean("XP_USE_JRTT"), metaData.getBoolean("XP_DEBUG"));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("XiPuSDK_TAG", "meta-data " + e.getMessage());
        }
    }

    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    public Activity getLastActivity() {
        // Returns the most recently added activity; throws IndexOutOfBoundsException if none has
        // been added yet.
        return mActivityList.get(mActivityList.size() - 1);
    }
}
