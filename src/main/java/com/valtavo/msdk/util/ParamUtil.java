/*
 * Process-wide static store shared by the SDK. It holds the manifest settings, runtime flags, the
 * logged-in user and role, the server config and the saved account list. NetworkUtil reads the
 * common params and app ID for every request, and LoginActivity writes the user and start flag.
 * obtainConfig replaces the config from a worker thread. Fields written on one thread and read on
 * another are volatile, so readers see the latest value.
 */
package com.valtavo.msdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.valtavo.msdk.model.AntiAddictionModel;
import com.valtavo.msdk.model.AuthenticationModel;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.RoleModel;
import com.valtavo.msdk.model.UserModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParamUtil {

    public static boolean isDebug;
    private static String mAppID, mAppsecret, mWxAppID, mDeviceId;
    private static boolean mUseSplash, mUseTuia, mUseJrtt, mSplashDestroyed, mIsActivate;
    private static volatile boolean mIsStart; // read by the heartbeat thread
    /**
     * Used by WelcomeActivity as its requested orientation.
     */
    private static int mScreenType;
    private static volatile UserModel mUserModel;
    private static RoleModel mLoginRoleEntity;
    private static volatile ConfigModel mConfigModel;
    private static AntiAddictionModel mAntiAddictionModel;
    private static AuthenticationModel mAuthenticationModel;
    /**
     * Saved account names, oldest first; loadUserList replaces the list and saveUser reorders it.
     */
    private static List<String> mUserList = new ArrayList<>();

    /**
     * Called from XiPuSDKApplication.onCreate with the manifest meta-data; until then the strings
     * are null and the flags false.
     */
    public static void setSettings(String appID, String appsecret, String wxAppID, boolean useSplash, boolean useTuia, boolean useJrtt, boolean debug) {
        mAppID = appID;
        mAppsecret = appsecret;
        mWxAppID = wxAppID;
        mUseSplash = useSplash;
        mUseTuia = useTuia;
        mUseJrtt = useJrtt;
        isDebug = debug;
    }

    public static String getAppID() {
        return mAppID;
    }

    public static String getAppsecret() {
        return mAppsecret;
    }

    public static String getWxAppID() {
        return mWxAppID;
    }

    public static boolean isUseSplash() {
        return mUseSplash;
    }

    public static boolean isUseTuia() {
        return mUseTuia;
    }

    public static boolean isUseJrtt() {
        return mUseJrtt;
    }

    public static boolean isSplashDestroyed() {
        return mSplashDestroyed;
    }

    public static void setSplashDestroyed(boolean splashDestroyed) {
        mSplashDestroyed = splashDestroyed;
    }

    public static boolean isActivate() {
        return mIsActivate;
    }

    public static void setIsActivate(boolean isActivate) {
        mIsActivate = isActivate;
    }

    public static boolean isIsStart() {
        return mIsStart;
    }

    public static void setIsStart(boolean isStart) {
        // LoginActivity sets this true after a successful login.
        mIsStart = isStart;
    }

    public static int getScreenType() {
        return mScreenType;
    }

    public static void setScreenType(int screenType) {
        mScreenType = screenType;
    }

    public static void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public static UserModel getUserModel() {
        return mUserModel;
    }

    public static void setUserModel(UserModel userModel) {
        mUserModel = userModel;
    }

    public static String getAccesstoken() {
        // Null when no user has logged in.
        return mUserModel == null ? null : mUserModel.getAccesstoken();
    }

    public static RoleModel getLoginRoleEntity() {
        return mLoginRoleEntity;
    }

    public static void setLoginRoleEntity(RoleModel loginRoleEntity) {
        mLoginRoleEntity = loginRoleEntity;
    }

    public static ConfigModel getConfigModel() {
        return mConfigModel;
    }

    public static List<BallMenuModel> getMenuModelList() {
        // Before a config arrives, each call returns a new empty list; afterwards the config's own
        // list, so changes to it show in the config.
        return mConfigModel == null ? new ArrayList<BallMenuModel>() : mConfigModel.getMenu();
    }

    public static AntiAddictionModel getAntiAddictionModel() {
        return mAntiAddictionModel;
    }

    public static void setAntiAddictionModel(AntiAddictionModel antiAddictionModel) {
        mAntiAddictionModel = antiAddictionModel;
    }

    public static AuthenticationModel getAuthenticationModel() {
        return mAuthenticationModel;
    }

    public static void setAuthenticationModel(AuthenticationModel authenticationModel) {
        mAuthenticationModel = authenticationModel;
    }

    public static void setChannel(Context context, String channel) {
        SPUtil.setChannel(context, channel);
    }

    public static List<String> getUserList() {
        return mUserList;
    }

    public static void loadUserList(Context context) {
        // A new list is made before parsing, so unreadable stored data leaves an empty list, or
        // only the entries read before the failing one.
        mUserList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(SPUtil.getUserList(context));
            for (int i = 0; i < array.length(); i++) {
                mUserList.add(array.getString(i));
            }
        } catch (JSONException e) {
            Log.e("XiPuSDK_TAG", "loadUserList " + e);
        }
    }

    public static void saveUser(Context context, String account) {
        // Removing first keeps each account once and moves it to the end; e.g. [a, b, c] after
        // saving a becomes [b, c, a], which is then written back as a JSON array.
        mUserList.remove(account);
        mUserList.add(account);
        SPUtil.setUserList(context, new JSONArray(mUserList).toString());
    }

    public static HashMap<String, String> getCommonParams(Context context) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // Until setDeviceId runs, requests carry a null device_id entry.
        paramsMap.put("device_id", mDeviceId);
        paramsMap.put("channel", SPUtil.getChannel(context));
        try {
            // Missing package info leaves game_version out instead of failing the request.
            paramsMap.put("game_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("XiPuSDK_TAG", "game_version " + e);
        }
        return paramsMap;
    }

    /** Fetches sdk/config off the main thread. */
    public static void obtainConfig(final Context context, Handler handler) {
        new Thread(() -> {
            try {
                String[] result = NetworkUtil.getInstance().post(context, "sdk/config", new HashMap<String, String>());
                // A non-zero code or any failure keeps the previous config, which is null before
                // the first success.
                if ("0".equals(result[2])) {
                    mConfigModel = new ConfigModel(new JSONObject(result[1]));
                }
            } catch (Exception e) {
                Log.e("XiPuSDK_TAG", "obtainConfig " + e);
            }
        }).start();
    }
}
