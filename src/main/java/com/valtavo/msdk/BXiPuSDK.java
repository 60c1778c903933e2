/*
 * Links a game's lifecycle to an SDK backend: starts the SDK, checks permissions and upgrades,
 * queues role and activation reports, sends a periodic heartbeat and shows a floating menu ball.
 * Start-up runs in stages. init only stores the activity and callback. onResume posts to
 * initHandler, which calls nextInit1. The upgrade check's 4003 message to upgradeHandler then
 * calls nextInit2, which starts the two worker threads and reports initFinish. Public calls never
 * send HTTP themselves: they append RequestModel entries to the shared static queue, and one
 * worker thread sends and retries them. Worker threads hand results back through Handler messages,
 * so UI and callbacks run on the thread that built this object.
 */
package com.valtavo.msdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bytedance.applog.GameReportHelper;
import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.device.SODensityUtil;
import com.startobj.util.http.SOJsonMapper;
import com.startobj.util.http.SORequestParams;
import com.startobj.util.log.SOLogUtil;
import com.startobj.util.network.SONetworkUtil;
import com.startobj.util.string.SOStringUtil;
import com.startobj.util.toast.SOToastUtil;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.custom.view.HintRadioButton;
import com.valtavo.msdk.custom.view.MenuBallImageView;
import com.valtavo.msdk.listener.XPSensorEventListener;
import com.valtavo.msdk.model.AntiAddictionModel;
import com.valtavo.msdk.model.AuthenticationModel;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.RequestModel;
import com.valtavo.msdk.model.RoleModel;
import com.valtavo.msdk.model.UpgradeModel;
import com.valtavo.msdk.ui.BrowserActivity;
import com.valtavo.msdk.ui.LoginActivity;
import com.valtavo.msdk.ui.PermissionsActivity;
import com.valtavo.msdk.ui.WelcomeActivity;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.PermissionsChecker;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XPJSONObject;
import com.valtavo.msdk.util.XiPuUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * NewApi is suppressed for the whole class, so calls such as View.setBackground in showBallMenu
 * get no API-level lint warning. The Handler fields are built with the no-argument constructor,
 * which binds each one to the Looper of the constructing thread, so this object must be created on
 * a thread that has a Looper, normally the main thread.
 */
@SuppressLint("NewApi")
abstract class BXiPuSDK implements IXiPuSDK {

    /**
     * Static and replaced by the four-argument init, so a merged list persists for every instance
     * in the process. The same array is checked by isUnCheckPermissions and passed to
     * PermissionsActivity.
     */
    private static String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final int REQUEST_CODE = 0;
    public static final int WX_PAY = 90094001;
    //是否已初始化,用来避免重复初始化
    private boolean isInit = false;

    private Activity mActivity;
    private PermissionsChecker mPermissionsChecker;
    /**
     * Static, so the most recent init call wins for all instances. nextInit2 and the handlers call
     * it without a null check, so init must run before start-up reaches them.
     */
    private static XiPuSDKCallback mCallback;

    /**
     * Static worker references: runRequestThread and sendHeartbeat start a thread only while the
     * reference is null or the thread is not alive, and onDestroy nulls them.
     */
    private static Thread mRunRequestThread, mSendHeartbeatThread;
    private boolean mIsActivate;
    private RoleModel mLoginRoleEntity;

    /**
     * Request tags. Besides identifying queue entries, the worker compares them to choose response
     * handling, and uploadLogRule switches on the same literal strings, so a renamed tag must be
     * renamed there too.
     */
    private String THREAD_NAME_ACTIVATE = "activate";
    private String THREAD_NAME_CREATEROLE = "createrole";
    private String THREAD_NAME_LOGINROLE = "loginrole";
    private String THREAD_NAME_UPGRADEROLE = "upgraderole";
    private String THREAD_NAME_BINDIDSTATUS = "bindidstatus";
    private int badgeCount = 0;
    /**
     * Loop flag for both worker threads. onDestroy clears it, and each thread checks it only at
     * the top of its outer loop.
     */
    private volatile Boolean isNeedRun = true;
    /**
     * Shared FIFO of pending reports. Any thread can append to it, but in the shown code only the
     * request worker removes entries. The worker reads index 0 and later removes index 0, so it
     * still gets the same head entry, because appends go to the tail.
     */
    private static List<RequestModel> mRequestEntityList = Collections.synchronizedList(new ArrayList<RequestModel>());
    private ConfigModel config;

    /**
     * Reads ParamUtil, not mLoginRoleEntity, so the value returned is whatever ParamUtil currently
     * holds.
     */
    public RoleModel getLoginRoleEntity() {
        return ParamUtil.getLoginRoleEntity();
    }

    /**
     * Writes both the field and ParamUtil. loginRole calls this after it queues the role-login
     * report.
     */
    public void setLoginRoleEntity(RoleModel loginRoleEntity) {
        mLoginRoleEntity = loginRoleEntity;
        ParamUtil.setLoginRoleEntity(loginRoleEntity);
    }

    /**
     * Comes from ParamUtil, which heartbeatHandler updates with message 4006 (true) or 4007
     * (false).
     */
    public boolean isIsActivate() {
        return ParamUtil.isActivate();
    }

    public void setIsActivate(boolean isActivate) {
        mIsActivate = isActivate;
        ParamUtil.setIsActivate(isActivate);
    }

	
//===================初始化部分方法
	
    public synchronized void init(Activity activity, XiPuSDKCallback callback, int screen_type, String []permissions) {
        // Merges the caller's extra permissions into the defaults without duplicates, keeping
        // their order. Example: defaults {READ_PHONE_STATE, READ_EXTERNAL_STORAGE,
        // WRITE_EXTERNAL_STORAGE} plus {READ_PHONE_STATE, CAMERA} gives four entries, with CAMERA
        // last.
        if (permissions != null && permissions.length > 0) {
            ArrayList<String> permissionList = new ArrayList<>(Arrays.asList(PERMISSIONS));
            for (String p : permissions) {
                if (!permissionList.contains(p)) {
                    permissionList.add(p);
                }
            }
            // The array is reassigned rather than resized, because Java arrays have a fixed
            // length.
            PERMISSIONS = new String[permissionList.size()];
            permissionList.toArray(PERMISSIONS);
        } else {
            Log.e("XiPuSDK_TAG", "权限参数为空或数量为零");
        }
        // Both the merged path and the empty-permissions path continue into the same
        // three-argument init.
        init(activity,callback,screen_type);
    }
	

    @Override
    public synchronized void init(Activity activity, XiPuSDKCallback callback, int screen_type) {
        Log.e("XiPuSDK_TAG", "init()" + screen_type);
        ParamUtil.setScreenType(screen_type);

        //test environment
        if ("https://api.sdk-host.example/v1/".contains("test")) {
            SOToastUtil.showLong("测试环境");
            Log.d("XiPuSDK_TAG", "测试环境");
        }
        // Registers the activity with the application's activity manager before it is kept in
        // mActivity.
        XiPuSDKApplication.getInstance().addActivity(activity);//Add to application management class
        // mActivity must be set before setRequestedOrientation runs, because that method calls
        // setRequestedOrientation on it. No network or permission work starts here; that waits for
        // onResume.
        mActivity = activity;
        mCallback = callback;
        XiPuUtil.setCallback(callback);
        setRequestedOrientation();
    }

    /**
     * First init stage, run from initHandler on message 200. If any permission is missing it opens
     * PermissionsActivity and returns without setting isInit, so the next onResume tries again.
     * Otherwise it does the one-time setup and asks for an upgrade check, whose reply drives the
     * next stage.
     */
    private void nextInit1(Activity activity) {
        Log.e("XiPuSDK_TAG", "nextInit1()");
        if(isUnCheckPermissions(activity)){
            startPermissionsActivity(activity);
            return;
        }
        if(!isInit){//第一次初始化
            isInit = true;
            XiPuUtil.init(mActivity);
            ParamUtil.loadUserList(mActivity);//Read the logged-in users
            // upgrade hands upgradeHandler to NetworkUtil, and only a 4003 message there moves
            // start-up on to nextInit2.
            upgrade();//Check upgrade
            //Activate when tuia is enabled
            tuiaActivate();
        }else{
            Log.e("XiPuSDK_TAG","is already init");
        }
    }

    /**
     * The checker is created lazily from the first activity passed in and then reused. The result
     * is true when at least one entry of PERMISSIONS is still not granted.
     */
    private boolean isUnCheckPermissions(Activity activity){
        if(mPermissionsChecker==null){
            mPermissionsChecker = new PermissionsChecker(activity);
        }
        return mPermissionsChecker.lacksPermissions(PERMISSIONS);
    }

    /**
     * Runs at most once per install, as kept by SPUtil. The first-run flag is stored before the
     * tuia check, so a later change to isUseTuia does not cause a second attempt.
     */
    private void tuiaActivate(){
        if (SPUtil.getIsFirst(mActivity)) {
            SPUtil.setIsFirst(mActivity);
            if (ParamUtil.isUseTuia()) {
                ClipboardManager myClipboard = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = myClipboard.getPrimaryClip();
                // Every step is null-checked, because the clipboard can be empty, can have no
                // items, or can hold a non-text item.
                if(clipData!=null&&clipData.getItemCount() > 0&&clipData.getItemAt(0).getText()!=null){
                    String text=clipData.getItemAt(0).getText().toString();
                    if(text.contains("tuia=")){
                        // String.replace removes every occurrence of the marker and keeps the
                        // rest. "tuia=abc123" is stored as "abc123", and "xtuia=7" as "x7".
                        String tuiaID = text.replace("tuia=", "");
                        SPUtil.setTuiaID(mActivity,tuiaID);
                    }
                }
                // Called whenever tuia is enabled on first run, even if no ID was found on the
                // clipboard.
                NetworkUtil.getInstance().tuiaApi(mActivity,"2");
            }
        }
    }

    /**
     * Second init stage, reached only from upgradeHandler's 4003 message. It loads config, queues
     * activation, starts the request worker and the heartbeat worker, and then tells the game that
     * init is done. Both workers depend on the queue and on the config that this order sets up
     * first.
     */
    private void nextInit2() {
        Log.e("XiPuSDK_TAG", "nextInit2()");
        ParamUtil.obtainConfig(mActivity, null);//Access configuration
        activate(mActivity);//Activation(only when not yet activated and the network is available)
        // The worker must be running for the activation report just queued by activate to be sent.
        runRequestThread(mActivity);
        sendHeartbeat();//开启心跳
        Log.e("XiPuSDK_TAG", "initFinish()");
        // initFinish fires right after the threads are started, not after any request has been
        // answered.
        mCallback.initFinish();
    }

    /**
     * The screen type is recorded even when splash is off. With splash on, onResume holds start-up
     * until ParamUtil reports the splash destroyed.
     */
    @Override
    public synchronized void welcome(Activity activity,int screen_type) {
        ParamUtil.setScreenType(screen_type);
        if (ParamUtil.isUseSplash()) {
            Log.e("XiPuSDK_TAG", "welcome()");
            Intent intent = new Intent(activity, WelcomeActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Opening login always starts from a logged-out state. An existing user is cleared and the
     * menu ball removed, because showBallMenu only builds the ball for a logged-in user.
     */
    @Override
    public synchronized void login(Activity activity) {
        Log.e("XiPuSDK_TAG", "login()");
        if(ParamUtil.getUserModel()!=null){
            ParamUtil.setUserModel(null);//Empty landing status
            hideBallMenu();
        }
        Intent i = new Intent(activity, LoginActivity.class);
        activity.startActivity(i);

    }

    /**
     * Builds a signed order and hands it to NetworkUtil. Nothing is queued, so a pay call is never
     * retried by the request worker. roleModel may be null here: that case is rejected by the
     * first check before verifyRole reads it.
     */
    @Override
    public synchronized void pay(Activity activity, RoleModel roleModel, int amount, String cpCallBack) {
        Log.e("XiPuSDK_TAG", "pay()");
        if (ParamUtil.getUserModel()==null || roleModel==null || amount <= 0) {
            if(ParamUtil.isDebug) SOToastUtil.showLong("pay() parameter is not complete");
            return;
        }
        // verifyRole returns true when a required role field is empty, so true means reject.
        if (verifyRole(roleModel)) {
            if(ParamUtil.isDebug) Log.e("XiPuSDK_TAG", "role data:" + roleModel.toString());
            SOToastUtil.showLong("pay() RoleEntity parameter is not complete");
            return;
        }
        HashMap<String, String> paramsMap = ParamUtil.getCommonParams(activity);
        // Seconds since the epoch, cast to int and turned into text. Example: 1700000000123 ms
        // gives "1700000000".
        String timestamp = "" + (int) (System.currentTimeMillis() / 1000L);

        paramsMap.put("amount", amount + "");
        paramsMap.put("callback", cpCallBack);
        paramsMap.put("app_id", ParamUtil.getAppID());
        paramsMap.put("accesstoken", ParamUtil.getAccesstoken());
        paramsMap.put("server_id", roleModel.getServerid());
        paramsMap.put("server_name", roleModel.getServername());
        paramsMap.put("role_id", roleModel.getRoleid());
        paramsMap.put("role_name", roleModel.getRolename());
        paramsMap.put("role_level", roleModel.getRolelevel());
        paramsMap.put("vip_level", roleModel.getViplevel());
        paramsMap.put("remainder", roleModel.getRemainder());
        paramsMap.put("timestamp", timestamp);

        // The MD5 input lists accesstoken, amount, app_id and timestamp in that fixed order, then
        // "|||appsecret=" and the secret. Example shape:
        // "accesstoken=T&amount=600&app_id=A&timestamp=1700000000|||appsecret=S". The amount and
        // timestamp must be the same values put in paramsMap above, or the sign will not match
        // them.
        String sign = SOStringUtil.Md5("accesstoken=" + ParamUtil.getAccesstoken() + "&amount=" + amount + "&app_id=" + ParamUtil.getAppID() + "&timestamp=" + timestamp + "|||appsecret=" + ParamUtil.getAppsecret());
        paramsMap.put("sign", sign);

        // Overwrites of common keys by the puts above take effect, because the map is only sent at
        // this point.
        NetworkUtil.getInstance().makePayOrder(activity, paramsMap);


    }

    @Override
    public synchronized void thirdInit() {
    }

    @Override
    public synchronized XiPuSDKCallback getCallback() {
        return mCallback;
    }

    /**
     * Starts the single queue worker. Each pass waits for network, then for a non-empty queue,
     * then checks the head entry against its retry count and age. The worker captures the activity
     * of the first call, because later calls reuse the existing thread.
     */
    synchronized void runRequestThread(Activity activity) {
        Log.e("XiPuSDK_TAG", "runRequestThread()");
        // The static reference stops a second worker being created while one exists. onDestroy
        // nulls it, so a later call builds a fresh thread.
        if (mRunRequestThread == null) {
            mRunRequestThread = new Thread(new Runnable() {
                URL mUrl;
                HttpsURLConnection mConn;
                @Override
                public void run() {
                    // judgeNetwork and judgeHasList block in one-second sleeps before the head
                    // entry is read. Without them, get(0) on an empty list would throw.
                    while (isNeedRun) {
                        judgeNetwork(activity);
                        judgeHasList();
                        RequestModel re = mRequestEntityList.get(0);
                        // Retry schedule by count, measured from re.getTimes() (never updated by
                        // this loop): count 0 sends at once, then 15 s, 30 s, 60 s, 5 min, 30 min
                        // and 2 h for counts 1 to 6. Example: an entry created at t=0 whose first
                        // send fails has count 1 and is resent once 15 s have passed since t=0. If
                        // that fails too, the next try waits until 30 s after t=0, about 15 s
                        // more. When no branch matches, the loop goes straight round and checks
                        // again.
                        long time = System.currentTimeMillis();
                        //Request immediately
                        if (re.getCount() == 0) {
                            SOLogUtil.i("XiPuSDK_TAG", "0", ParamUtil.isDebug);
                            sendRequest(activity, re);
                            //15 seconds
                        } else if (Math.abs(re.getTimes() - time) >= (15 * 1000L) && re.getCount() == 1) {
                            SOLogUtil.i("XiPuSDK_TAG", "1", ParamUtil.isDebug);
                            sendRequest(activity, re);
                            //30 seconds
                        } else if (Math.abs(re.getTimes() - time) >= (30 * 1000L) && re.getCount() == 2) {
                            SOLogUtil.i("XiPuSDK_TAG", "2", ParamUtil.isDebug);
                            sendRequest(activity, re);
                            //60 seconds
                        } else if (Math.abs(re.getTimes() - time) >= (60 * 1000L) && re.getCount() == 3) {
                            SOLogUtil.i("XiPuSDK_TAG", "3", ParamUtil.isDebug);
                            sendRequest(activity, re);
                            //5 minutes
                        } else if (Math.abs(re.getTimes() - time) >= (5 * 60 * 1000L) && re.getCount() == 4) {
                            SOLogUtil.i("XiPuSDK_TAG", "4", ParamUtil.isDebug);
                            sendRequest(activity, re);
                            //30 minutes
                        } else if (Math.abs(re.getTimes() - time) >= (30 * 60 * 1000L) && re.getCount() == 5) {
                            SOLogUtil.i("XiPuSDK_TAG", "5", ParamUtil.isDebug);
                            sendRequest(activity, re);
                            //2 hours
                        } else if (Math.abs(re.getTimes() - time) >= (120 * 60 * 1000L) && re.getCount() == 6) {
                            SOLogUtil.i("XiPuSDK_TAG", "6", ParamUtil.isDebug);
                            sendRequest(activity, re);
                        } else if (re.getCount() > 6) {
                            // An entry reaches count 7 after seven send attempts (counts 0 to 6).
                            // It is then dropped silently, with no callback.
                            mRequestEntityList.remove(0);
                        }
                    }
                }
                // Polls once a second until at least one request is queued. An
                // InterruptedException is only printed, and the wait goes on.
                private void judgeHasList(){
                    while (mRequestEntityList.isEmpty()) {
                        //wait for one second, check again
                        try {
                            TimeUnit.SECONDS.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Polls once a second until SONetworkUtil reports a connection. A send can still
                // fail afterwards, and then the retry schedule applies.
                private void judgeNetwork(Activity activity){
                    while (!SONetworkUtil.isNetworkAvailable(activity)){
                        //判断网络是否可以用-wait for one second, check again
                        try {
                            TimeUnit.SECONDS.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // POSTs one queued entry with 8 s connect and read timeouts. The connection is
                // kept in the anonymous Runnable's fields and cleared in finally, which is
                // possible because only this worker thread uses them.
                private void sendRequest(Activity activity, RequestModel re) {
                    int mTimeOut = 8 * 1000;
                    SORequestParams params = new SORequestParams(re.getUrl(), re.getParams());
                    try {
                        mUrl = new URL(params.getUrl());
                        mConn = (HttpsURLConnection) mUrl.openConnection();
                        mConn.setRequestMethod("POST");
                        mConn.setUseCaches(false);
                        mConn.setDoOutput(true);
                        mConn.setConnectTimeout(mTimeOut);
                        mConn.setReadTimeout(mTimeOut);
                        // The body is sent only when SORequestParams produced a parameter string.
                        // Without setDoOutput(true) above, getOutputStream would refuse to write.
                        if (params.getParamsStr() != null) {
                            OutputStream os = mConn.getOutputStream();
                            os.write(params.getParamsStr().getBytes());
                            os.flush();
                            os.close();
                        }

                        // Only HTTP 200 counts as delivered. Any other status is handled in the
                        // else branch below. An exception leaves the entry at the head for the
                        // next scheduled try.
                        if (200 == mConn.getResponseCode()) {
                            // The entry is removed before the body is parsed, so a parse failure
                            // below still counts as delivered and is not retried.
                            mRequestEntityList.remove(0);
                            // Mirrors role events into GameReportHelper only when the Jrtt option
                            // is on. The role_name and role_level that were sent are reused.
                            if (ParamUtil.isUseJrtt()) {
                                uploadLogRule(re);
                            }
                            Log.e("XiPuSDK_TAG", re.getTag() + " send success");
                            InputStream stream = mConn.getInputStream();
                            BufferedReader br = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
                            StringBuffer buf = new StringBuffer();
                            String line;
                            while ((line = br.readLine()) != null) {
                                buf.append(line);
                            }

                            stream.close();
                            // SOJsonMapper returns a string array: this code reads index 1 as the
                            // data object's JSON and index 2 as the value checked for activation.
                            String[] result = SOJsonMapper.fromJson(buf.toString());
                            if (THREAD_NAME_ACTIVATE.equals(re.getTag())) {
                                // "0".endsWith(result[2]) holds for a value of "0". The device is
                                // then marked activated, so activate stops queuing this report.
                                if ("0".endsWith(result[2])) {
                                    SPUtil.setActivate(activity);//Show activation success
                                }
                                JSONObject jsonObject = new JSONObject(result[1]);
                                Log.d("XiPuSDK_TAG", "--server--mChannel------------" + jsonObject.getString("channel"));
                                // The channel value from the activation response is saved through
                                // ParamUtil. A missing "channel" key throws JSONException, which
                                // the catch below absorbs after the entry was already removed.
                                ParamUtil.setChannel(activity, jsonObject.getString("channel"));//channel号
                            } else if (THREAD_NAME_BINDIDSTATUS.equals(re.getTag())) {
                                // identity_status must be an int and birth a string. The stored
                                // model is read back by bindHandler after message 4010 reaches the
                                // main thread.
                                JSONObject jsonObject = new JSONObject(result[1]);
                                AuthenticationModel authenticationModel = new AuthenticationModel(jsonObject.getInt("identity_status"), jsonObject.getString("birth"));
                                ParamUtil.setAuthenticationModel(authenticationModel);
                                bindHandler.sendEmptyMessage(4010);
                            }
                        } else {

                            // Moves a rejected entry to the tail, so other queued reports get a
                            // turn. finally still raises its count, so it follows the same retry
                            // schedule when it comes back to the head.
                            mRequestEntityList.remove(0);
                            mRequestEntityList.add(re);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on every path, including success, where the entry is already out of
                        // the queue. Raising the count here is what moves the entry through the
                        // schedule and finally gets it dropped.
                        re.setCount(re.getCount() + 1);
                        if (mConn != null) {
                            mConn.disconnect();
                        }
                        // Clearing the shared fields means the next sendRequest never touches a
                        // connection left over from this attempt.
                        mConn = null;
                        mUrl = null;
                    }
                }
            });

        }
        // Thread.start may only be called once per Thread object, so an existing live worker is
        // left alone.
        if (!mRunRequestThread.isAlive()) {
            mRunRequestThread.start();
        }
    }

    private void uploadLogRule(RequestModel re) {
        // Cases match the THREAD_NAME_* values by literal string. Other tags, such as activate and
        // bindidstatus, report nothing. A non-numeric role_level makes parseInt throw, and
        // sendRequest's catch absorbs that.
        switch (re.getTag()) {
            case "createrole":
                //create role
                GameReportHelper.onEventCreateGameRole(re.getParams().get("role_name"));
                break;
            case "loginrole":
                //login role
                GameReportHelper.onEventLogin(re.getParams().get("role_name"), true);
                break;
            case "upgraderole":
                //update role level
                GameReportHelper.onEventUpdateLevel(Integer.parseInt(re.getParams().get("role_level")));
                break;
        }
    }

    /**
     * Queues the activation report only while SPUtil says the device is not yet activated. With no
     * network it shows a toast and queues nothing, so activation waits until activate is called
     * again.
     */
    @Override
    public synchronized void activate(Activity activity) {
        Log.e("XiPuSDK_TAG", "activate()");
        if (!SPUtil.isActivate(activity)) {
            if (!SONetworkUtil.isNetworkAvailable(activity)) {
                SOToastUtil.showShort(SOCommonUtil.S(activity, "xp_tip_network"));
                return;
            }

            HashMap<String, String> paramsMap = ParamUtil.getCommonParams(activity);
            paramsMap.put("app_id", ParamUtil.getAppID());
            // Count 0 and the current time mean the worker sends it on its next pass.
            RequestModel re = new RequestModel("https://api.sdk-host.example/v1/device/activate", paramsMap, THREAD_NAME_ACTIVATE, System.currentTimeMillis(), 0);
            mRequestEntityList.add(re);
        }
    }

    /**
     * Checks for a login and complete role data, then checks that this exact role state has not
     * been reported before, and queues create_role. roleEntity must not be null, since verifyRole
     * reads it directly.
     */
    @Override
    public synchronized void createRole(Activity activity, final RoleModel roleEntity) {
        Log.e("XiPuSDK_TAG", "createRole()");
        if (ParamUtil.getUserModel()==null) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "xp_tip_user_not_login"));
            return;
        }
        if (verifyRole(roleEntity)) {
            if(ParamUtil.isDebug) Log.e("XiPuSDK_TAG", "role data:" + roleEntity.toString());
            SOToastUtil.showLong("createRole() RoleEntity parameter is not complete");
            return;
        }
        // true means this method, server, role and level were recorded earlier, so the report is
        // skipped. The key is stored before the request is sent, so a later send failure does not
        // bring it back.
        if(verificationOrSet(activity, "createRole",roleEntity)){
            return;
        }

        // Same parameter set as loginRole and upgradeRole. Only the endpoint and tag differ.
        HashMap<String, String> paramsMap = ParamUtil.getCommonParams(activity);
        paramsMap.put("app_id", ParamUtil.getAppID());
        paramsMap.put("accesstoken", ParamUtil.getAccesstoken());
        paramsMap.put("server_id", roleEntity.getServerid());
        paramsMap.put("server_name", roleEntity.getServername());
        paramsMap.put("role_id", roleEntity.getRoleid());
        paramsMap.put("role_name", roleEntity.getRolename());
        paramsMap.put("role_level", roleEntity.getRolelevel());
        paramsMap.put("vip_level", roleEntity.getViplevel());
        paramsMap.put("remainder", roleEntity.getRemainder());
        RequestModel re = new RequestModel("https://api.sdk-host.example/v1/user/create_role", paramsMap, THREAD_NAME_CREATEROLE, System.currentTimeMillis(), 0);
        mRequestEntityList.add(re);
    }

    /**
     * Queues an identity-status query. The result comes back to the game through bindHandler's
     * 4010 message and callback.identityInfo, not as a return value.
     */
    public synchronized void bindIdEntityInfo(Activity activity) {
        Log.e("XiPuSDK_TAG", "bindIdEntityInfo()");
        if (ParamUtil.getUserModel()==null) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "xp_tip_bind_id_not_login"));//绑定身份证需要登录
            return;
        }

        HashMap<String, String> paramsMap = ParamUtil.getCommonParams(activity);
        paramsMap.put("app_id", ParamUtil.getAppID());
        paramsMap.put("accesstoken", ParamUtil.getAccesstoken());

        RequestModel re = new RequestModel("https://api.sdk-host.example/v1/user/identity_status", paramsMap, THREAD_NAME_BINDIDSTATUS, System.currentTimeMillis(), 0);
        mRequestEntityList.add(re);
    }

    /**
     * Returns true when the key was already stored, otherwise stores it and returns false. Example
     * key: "createRole:s1:r100:5". The same role at level 6 forms a new key and is reported again.
     */
    private Boolean verificationOrSet(Activity activity, String methodName, RoleModel roleEntity){
        Boolean isSet;
        String str = methodName + ":" + roleEntity.getServerid() + ":" + roleEntity.getRoleid() + ":" + roleEntity.getRolelevel();
        if (!SPUtil.isRoleExist(activity, str)) {
            SPUtil.setRoleExist(activity, str);
            isSet = false;
        } else {
            isSet = true;
        }
        return isSet;
    }

    /**
     * viplevel and remainder are not required. The other five fields must be non-empty, and any
     * empty one makes this return true.
     */
    private boolean verifyRole(RoleModel roleEntity) {
        return TextUtils.isEmpty(roleEntity.getServerid()) || TextUtils.isEmpty(roleEntity.getServername()) || TextUtils.isEmpty(roleEntity.getRoleid()) || TextUtils.isEmpty(roleEntity.getRolename()) || TextUtils.isEmpty(roleEntity.getRolelevel());
    }

    /**
     * No de-duplication here, unlike createRole and upgradeRole, so every call queues a role_login
     * report.
     */
    @Override
    public synchronized void loginRole(Activity activity, final RoleModel roleEntity) {
        Log.e("XiPuSDK_TAG", "loginRole()");
        if (ParamUtil.getUserModel()==null) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "xp_tip_user_not_login"));
            return;
        }
        if (verifyRole(roleEntity)) {
            if(ParamUtil.isDebug) Log.e("XiPuSDK_TAG", "role data:" + roleEntity.toString());
            SOToastUtil.showLong("loginRole() RoleEntity parameter is not complete");
            return;
        }
        HashMap<String, String> paramsMap = ParamUtil.getCommonParams(activity);
        paramsMap.put("app_id", ParamUtil.getAppID());
        paramsMap.put("accesstoken", ParamUtil.getAccesstoken());
        paramsMap.put("server_id", roleEntity.getServerid());
        paramsMap.put("server_name", roleEntity.getServername());
        paramsMap.put("role_id", roleEntity.getRoleid());
        paramsMap.put("role_name", roleEntity.getRolename());
        paramsMap.put("role_level", roleEntity.getRolelevel());
        paramsMap.put("vip_level", roleEntity.getViplevel());
        paramsMap.put("remainder", roleEntity.getRemainder());
        RequestModel re = new RequestModel("https://api.sdk-host.example/v1/user/role_login", paramsMap, THREAD_NAME_LOGINROLE, System.currentTimeMillis(), 0);
        mRequestEntityList.add(re);
        // Kept after queuing, whether or not the report later succeeds.
        setLoginRoleEntity(roleEntity);
        // Posts 4006 so the active flag is set on the handler's thread.
        heartbeatHandler.sendEmptyMessage(4006);
    }

    /**
     * Starts the heartbeat worker at most once. It loops while isNeedRun, sends only when
     * ParamUtil's start flag is set and an access token exists, and sleeps for the config's status
     * interval between sends.
     */
    private synchronized void sendHeartbeat() {
        if (mSendHeartbeatThread == null) {
            mSendHeartbeatThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (isNeedRun) {
                        // Without a started session or a token the loop goes straight round with
                        // no sleep and checks again. Clearing the start flag, as exitHandler and
                        // antiAddictionHandler do, therefore stops sends without ending the
                        // thread.
                        if (!ParamUtil.isIsStart() || TextUtils.isEmpty(ParamUtil.getAccesstoken())) {
                            continue;
                        }
                        // Read again on every send, so a newer config from ParamUtil changes the
                        // URL and interval of later heartbeats.
                        config=ParamUtil.getConfigModel();
                        if (config != null) {
                            Log.e("XiPuSDK_TAG", "sendHeartbeat() sending");
                            HashMap<String, String> paramsMap = ParamUtil.getCommonParams(mActivity);
                            paramsMap.put("app_id", ParamUtil.getAppID());
                            paramsMap.put("accesstoken", ParamUtil.getAccesstoken());
                            // The heartbeat URL comes from the server config, not from the fixed
                            // host used by the queued reports.
                            SORequestParams params = new SORequestParams(config.getHeartbeat_url(), paramsMap);
                            HttpsURLConnection mConn = null;
                            try {
                                int mTimeOut = 8 * 1000;
                                URL mUrl = new URL(params.getUrl());
                                Log.e("----sendHeartbeat----",mUrl+"");
                                mConn = (HttpsURLConnection) mUrl.openConnection();
                                mConn.setRequestMethod("POST");
                                mConn.setUseCaches(false);
                                mConn.setDoOutput(true);
                                mConn.setConnectTimeout(mTimeOut);
                                mConn.setReadTimeout(mTimeOut);
                                if (params.getParamsStr() != null) {
                                    OutputStream os = mConn.getOutputStream();
                                    os.write(params.getParamsStr().getBytes());
                                    os.flush();
                                    os.close();
                                }

                                if (200 == mConn.getResponseCode()) {
                                    Log.e("----sendHeartbeat----","200");
                                    InputStream stream = mConn.getInputStream();
                                    BufferedReader br = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
                                    StringBuffer buf = new StringBuffer();
                                    String line;
                                    while ((line = br.readLine()) != null) {
                                        buf.append(line);
                                    }
                                    stream.close();
                                    String[] result = SOJsonMapper.fromJson(buf.toString());
                                    // Same activation check as the queued activate response, so a
                                    // heartbeat reply can also mark the device activated.
                                    if ("0".endsWith(result[2])) {
                                        SPUtil.setActivate(mActivity);//Show activation success
                                    }
                                    XPJSONObject jsonObject = new XPJSONObject(result[1]);
                                    // The reply carries alert_text, is_quit and hour. They are
                                    // stored through ParamUtil before 4009 is posted, so the
                                    // handler reads the new values.
                                    ParamUtil.setAntiAddictionModel(new AntiAddictionModel(jsonObject.getStringDef("alert_text"), jsonObject.getInt("is_quit"), jsonObject.getStringDef("hour")));//anti-addiction strategy
                                    Log.e("----sendHeartbeat----",ParamUtil.getAntiAddictionModel().getAlert_text());
                                    // Checked again because the session may have been stopped
                                    // while the request was in flight.
                                    if (ParamUtil.isIsStart()) {
                                        antiAddictionHandler.sendEmptyMessage(4009);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("----sendHeartbeat----", e.getMessage()+"异常");
                            }finally {
                                if (mConn!=null) {
                                    mConn.disconnect();
                                }
                            }

                            //Sleep thread
                            try {
                                if (config!=null) {
                                    Log.e("----sendHeartbeat----", "success" +config.getStatusInterval() );
                                    // The interval is in seconds. Example: 60 gives a 60000 ms
                                    // sleep before the next heartbeat.
                                    Thread.sleep(config.getStatusInterval() * 1000);
                                }else{
                                    Thread.sleep(10000);
                                    Log.e("----sendHeartbeat----", "success////"+"60s");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    // 10*10000 is 100000 ms, a 100 s back-off when the normal
                                    // sleep throws.
                                    Thread.sleep(10*10000);
                                    Log.e("----sendHeartbeat----", "Failure////" + e.getMessage());
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    Log.e("----sendHeartbeat----", "Failure2////" + e.getMessage());
                                }
                            }
                        } else {
                            // A missing config ends the heartbeat thread for good. The static
                            // reference stays set, so sendHeartbeat will not build a new one until
                            // onDestroy nulls it.
                            Log.e("XiPuSDK_TAG", "sendHeartbeat() ConfigModel null no send");
                            return;
                        }
                    }
                }
            });
        }
        // As with the request worker, a live thread is not started twice.
        if (!mSendHeartbeatThread.isAlive()) {
            mSendHeartbeatThread.start();
        }
    }

    /**
     * Same checks as createRole, including de-duplication by method, server, role and level, so
     * repeated calls at the same level queue only one role_upgrade.
     */
    @Override
    public synchronized void upgradeRole(Activity activity, final RoleModel roleEntity) {
        Log.e("XiPuSDK_TAG", "upgradeRole()");
        if (ParamUtil.getUserModel()==null) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "xp_tip_user_not_login"));
            return;
        }
        if (verifyRole(roleEntity)) {
            if(ParamUtil.isDebug) Log.e("XiPuSDK_TAG", "role data:" + roleEntity.toString());
            SOToastUtil.showLong("upgradeRole() RoleEntity parameter is not complete");
            return;
        }
        if(verificationOrSet(activity, "upgradeRole", roleEntity)){
            return;
        }
        HashMap<String, String> paramsMap = ParamUtil.getCommonParams(activity);
        paramsMap.put("app_id", ParamUtil.getAppID());
        paramsMap.put("accesstoken", ParamUtil.getAccesstoken());
        paramsMap.put("server_id", roleEntity.getServerid());
        paramsMap.put("server_name", roleEntity.getServername());
        paramsMap.put("role_id", roleEntity.getRoleid());
        paramsMap.put("role_name", roleEntity.getRolename());
        paramsMap.put("role_level", roleEntity.getRolelevel());
        paramsMap.put("vip_level", roleEntity.getViplevel());
        paramsMap.put("remainder", roleEntity.getRemainder());
        RequestModel re = new RequestModel("https://api.sdk-host.example/v1/user/role_upgrade", paramsMap, THREAD_NAME_UPGRADEROLE, System.currentTimeMillis(), 0);
        mRequestEntityList.add(re);

    }

    /**
     * Opens the identity page from the server config. It shows a toast instead when no config has
     * been loaded yet.
     */
    public void identity(Activity activity) {
        ConfigModel config = ParamUtil.getConfigModel();
        if (config != null) {
            XiPuUtil.openUrl(activity, config.getIdentity_url());
        } else {
            Log.e("XiPuSDK_TAG", "identity() ConfigModel null no openUrl");
            SOToastUtil.showShort("config为null");
        }
    }

    /**
     * Placement codes for the location argument of showBallMenu, passed on to MenuBallImageView.
     */
    public static final int LEFT_TOP = 100;
    public static final int LEFT_CENTER = 101;
    public static final int LEFT_BOTTOM = 102;
    public static final int RIGHT_TOP = 103;
    public static final int RIGHT_CENTER = 104;
    public static final int RIGHT_BOTTOM = 105;
    /**
     * Remembered so onShake can rebuild the ball at the same location.
     */
    private int mBallLocation;
    private MenuBallImageView mBallIV;

    /**
     * Dismisses the ball's popup, then removes the RelativeLayout wrapper that showBallMenu added
     * to the content view. mBallIV is cleared only when that wrapper had a parent, so a detached
     * ball stays referenced.
     */
    public void hideBallMenu() {
        Log.e("XiPuSDK_TAG", "hideBallMenu()");
        if (mBallIV != null) {
            if (mBallIV.popupWindow != null)
                mBallIV.popupWindow.dismiss();
            RelativeLayout parentView = (RelativeLayout) mBallIV.getParent();
            if (parentView != null) {
                ViewGroup root = (ViewGroup) parentView.getParent();
                if (root != null) {
                    root.removeView(parentView);
                    mBallIV = null;
                }
            }
        }
    }

    /**
     * Builds the floating menu on the UI thread, and only for a logged-in user. The view tree is
     * content view, then a wrapper RelativeLayout, then a bottom tip bar and the ball. Any
     * existing ball is removed first, so at most one exists.
     */
    @SuppressLint({"InflateParams", "UseSparseArrays", "NewApi"})
    public synchronized void showBallMenu(final Activity activity, int location) {
        Log.e("XiPuSDK_TAG", "showBallMenu()");
        mBallLocation = location;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ParamUtil.getUserModel()!=null) {
                    if (mBallIV != null) hideBallMenu();
                    ViewGroup mBallIVRoot = activity.findViewById(android.R.id.content);
                    RelativeLayout mBallIVRl = new RelativeLayout(activity);

                    final RelativeLayout tipLayout = new RelativeLayout(activity);
                    // The tip bar is full width, 56 dp tall and pinned to the bottom. The ball's
                    // listener shows it while the ball is moved and hides it afterwards.
                    RelativeLayout.LayoutParams tipRootLayoutLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SODensityUtil.dip2px(activity, 56));
                    tipRootLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    tipLayout.setBackground(activity.getResources().getDrawable(SOCommonUtil.getRes4Dra(activity, "xp_shadow_tip_ball")));
                    tipLayout.setLayoutParams(tipRootLayoutLayoutParams);

                    TextView tipTextView = new TextView(activity);
                    RelativeLayout.LayoutParams tipTextlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tipTextlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    tipTextView.setText(SOCommonUtil.S(activity, "xp_tip_move_ball"));
                    tipTextView.setTextColor(Color.WHITE);
                    tipTextView.setTextSize(12);
                    tipTextView.setLayoutParams(tipTextlayoutParams);
                    tipLayout.addView(tipTextView);


                    // onShake rebuilds the ball through XiPuSDK.getInstance() at the saved
                    // location, which runs hideBallMenu and showBallMenu again.
                    mBallIV = new MenuBallImageView(activity, location, new MenuBallImageView.OnBallMoveListener() {
                        @Override
                        public void showTips() {
                            tipLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void hideTips() {
                            tipLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onShake() {
                            XiPuSDK.getInstance().hideBallMenu();
                            XiPuSDK.getInstance().showBallMenu(activity, mBallLocation);
                        }
                    });
                    // The tip bar starts hidden.
                    tipLayout.setVisibility(View.GONE);
                    mBallIV.setClickable(true);
                    // setupMenuItem runs after mBallIV is assigned, because badge counting calls
                    // mBallIV.isShowBadge.
                    List<BallMenuModel> menuEntitys = ParamUtil.getMenuModelList();
                    RadioGroup menuLayout = setupMenuItem(activity, menuEntitys);
                    // Width in dp is 38 per visible item plus 69. Example: 3 visible items give
                    // 3*38+69 = 183 dp, converted to pixels by dip2px.
                    int width = SODensityUtil.dip2px(activity, obtainShowCount(menuEntitys) * 38 + 69);
                    mBallIV.setMenuLayout(menuLayout, width);

                    mBallIVRl.addView(tipLayout);
                    mBallIVRl.addView(mBallIV);
                    mBallIVRoot.addView(mBallIVRl);
                }

            }
        });
    }

    /**
     * Counts items whose is_show equals 1. Any other value counts as hidden, matching the filter
     * in setupMenuItem.
     */
    private int obtainShowCount(List<BallMenuModel> menuEntitys) {

        int showCount = 0;
        for (int i = 0; i < menuEntitys.size(); i++) {
            showCount += menuEntitys.get(i).getIs_show() == 1 ? 1 : 0;
        }
        return showCount;
    }

    /**
     * Builds one horizontal RadioGroup with a button for each visible menu item. badgeCount is
     * reset here and raised for each badged item, so the ball's badge number equals the badged
     * buttons just created.
     */
    private RadioGroup setupMenuItem(final Activity activity, List<BallMenuModel> menuEntitys) {
        badgeCount = 0;
        RadioGroup radioGroup = new RadioGroup(activity);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SODensityUtil.dip2px(activity, 40));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        radioGroup.setLayoutParams(layoutParams);
        for (int i = 0; i < menuEntitys.size(); i++) {
            BallMenuModel ballMenuModel = menuEntitys.get(i);
            if (ballMenuModel.getIs_show() == 1) {
                final int finalI = i;
                // Each button is inflated from the xp_bubble_item layout and cast to
                // HintRadioButton, so that layout's root must be a HintRadioButton.
                final HintRadioButton mBtn = (HintRadioButton) LayoutInflater.from(activity).inflate(SOCommonUtil.getRes4Lay(activity, "xp_bubble_item"), null);
                if (ballMenuModel.getBadge() == 1) {
                    mBtn.isShowBadge(true);
                    badgeCount++;
                    mBallIV.isShowBadge(badgeCount);
                }
                if (!TextUtils.isEmpty(ballMenuModel.getIcon())) {
                    // A hand-written Glide Target. It reports a fixed 50x50 size, shows a bundled
                    // icon while loading, keeps that icon on failure, and puts the loaded image
                    // above the text.
                    Glide.with(activity).load(ballMenuModel.getIcon()).into(new Target<GlideDrawable>() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            // The placeholder picks one of five bundled icons by the item's index
                            // in the full list, including hidden items. Example: index 7 uses
                            // xp_icon_bubble_2.
                            Drawable drawable = activity.getResources().getDrawable(SOCommonUtil.getRes4Mip(activity, "xp_icon_bubble_" + finalI % 5));
                            drawable.setBounds(0, 0, 50, 50);
                            mBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            if (resource != null) {
                                resource.setBounds(0, 0, 50, 50);
                                mBtn.setCompoundDrawables(null, resource, null, null);
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        // Calling back at once with 50x50 lets Glide load and scale without
                        // waiting for a layout pass.
                        @Override
                        public void getSize(SizeReadyCallback cb) {
                            cb.onSizeReady(50, 50);
                        }

                        @Override
                        public void setRequest(Request request) {
                        }

                        // No request is stored, so Glide cannot clear or reuse an earlier request
                        // on this target.
                        @Override
                        public Request getRequest() {
                            return null;
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onStop() {
                        }

                        @Override
                        public void onDestroy() {
                        }
                    });
                }
                mBtn.setText(ballMenuModel.getMenu_name());
                mBtn.setOnClickListener(menuItemOnClickListener(activity, ballMenuModel, mBtn));
                mBtn.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                radioGroup.addView(mBtn);
            }
        }
        return radioGroup;
    }

    /**
     * Clicking clears that button's badge once, lowers the shared count and refreshes the ball's
     * badge. It then opens the item's base URL.
     */
    private View.OnClickListener menuItemOnClickListener(final Activity activity, final BallMenuModel model, final HintRadioButton button) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (button.isShowBadge()) {
                    button.isShowBadge(false);
                    badgeCount--;
                    mBallIV.isShowBadge(badgeCount);
                }
                XiPuUtil.openUrl(activity, model.getBase_url());
            }
        };
    }

    /**
     * Opens the user centre in BrowserActivity, passing a fixed address in the "url" extra.
     */
    public void showUserCenter(Activity activity) {
        Intent i = new Intent(activity, BrowserActivity.class);
        i.putExtra("url", "https://api.sdk-host.example/v1/usercenter/start_page");
        activity.startActivity(i);
    }

    public String getWxAppId() {
        return ParamUtil.getWxAppID();
    }

	
//==============生命周期部分设置
	
	public void whenDismiss() {
        //关闭气泡
        if (mBallIV != null && mBallIV.popupWindow != null) {
            mBallIV.popupWindow.dismiss();
        }
    }
	
    /**
     * Applies the saved screen type to mActivity. Only sensor portrait, sensor landscape and
     * unspecified are applied; any other value leaves the orientation as it is. On Android 8.0
     * (API 26), fixing the orientation of a translucent or floating activity throws
     * IllegalStateException, so the code forces unspecified in that case.
     */
    public void setRequestedOrientation() {
        Log.e("XiPuSDK_TAG", "setRequestedOrientation() in");
        try {
            int screen_type = ParamUtil.getScreenType();
            if(Build.VERSION.SDK_INT==Build.VERSION_CODES.O&& XiPuUtil.isTranslucentOrFloating()){
                Log.e("XiPuSDK_TAG", "onCreate fullscreen activities"+screen_type);
                screen_type=ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
            // The three branches make the same call, so they act only as a whitelist of accepted
            // values.
            if (screen_type == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                mActivity.setRequestedOrientation(screen_type);
            } else if (screen_type == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                mActivity.setRequestedOrientation(screen_type);
            }else if (screen_type == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                mActivity.setRequestedOrientation(screen_type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("XiPuSDK_TAG", "fullscreen activities and setRequestedOrientation Exception"+e.getMessage());
        }
    }
	
    /**
     * Hides the system navigation UI on the activity passed in.
     */
    @Override
    public void onCreate(Activity activity,Intent intent) {
        Log.e("XiPuSDK_TAG", "onCreate()");
        XiPuUtil.hideBottomUIMenu(activity);
    }

    @Override
    public void onStart() {
        Log.e("XiPuSDK_TAG", "onStart()");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.e("XiPuSDK_TAG", "onRestart()");
    }

    /**
     * Entry point for start-up. When splash is off, or splash is on and already destroyed, it
     * posts 200 to initHandler. This repeats on every resume, and nextInit1's isInit check keeps
     * the one-time setup from running twice.
     */
    @Override
    public void onResume(Activity activity) {
        Log.e("XiPuSDK_TAG", "onResume()");
        //判断启动页是否初始化
        if (!ParamUtil.isUseSplash() || (ParamUtil.isUseSplash() && ParamUtil.isSplashDestroyed())) {
            initHandler.sendEmptyMessage(200);
        }
        // Every resume marks the session active again. onStop posts the opposite.
        heartbeatHandler.sendEmptyMessage(4006);
    }

    /**
     * Only the popup is closed. The ball stays attached.
     */
    @Override
    public void onPause(Activity activity) {
        Log.e("XiPuSDK_TAG", "onPause()");
        whenDismiss();
    }

    /**
     * Posts 4007 so the active flag is cleared on the handler's thread.
     */
    @Override
    public void onStop(Activity activity) {
        Log.e("XiPuSDK_TAG", "onStop()");
        heartbeatHandler.sendEmptyMessage(4007);
    }

    /**
     * Removes pending messages from every handler so none runs after the activity is gone, then
     * stops both worker loops and releases the dialog and sensor listener. The static thread
     * references are nulled in finally even if a step throws.
     */
    @Override
    public void onDestroy(Activity activity) {
        Log.e("XiPuSDK_TAG", "onDestroy()");
        try{
            if(initHandler!=null) initHandler.removeCallbacksAndMessages(null);
            if(heartbeatHandler!=null) heartbeatHandler.removeCallbacksAndMessages(null);
            if(antiAddictionHandler!=null) antiAddictionHandler.removeCallbacksAndMessages(null);
            if(upgradeHandler!=null) upgradeHandler.removeCallbacksAndMessages(null);
            if(bindHandler!=null) bindHandler.removeCallbacksAndMessages(null);
            if(exitHandler!=null) exitHandler.removeCallbacksAndMessages(null);
            // The workers see this only at the top of their outer loops, so a worker in the middle
            // of a request or a sleep finishes that step first.
            isNeedRun = false;
            DialogUtil.getInstance().releaseDialog();
            XPSensorEventListener.getInstance(activity).stop();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            mRunRequestThread = null;
            mSendHeartbeatThread = null;
        }
    }

    /**
     * After a new intent, opens login when all permissions are granted and no user is logged in.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (!isUnCheckPermissions(mActivity)) {
            if (ParamUtil.getUserModel() == null) {
                login(mActivity);
            }
        }
    }

    /**
     * Handles message 200 from onResume. Any exception from nextInit1 is only printed, and the
     * next resume tries again.
     */
    private Handler initHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                try {
                    nextInit1(mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 4006 and 4007 flip the active flag, posted by loginRole and onResume (4006) and by onStop
     * (4007).
     */
    private Handler heartbeatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4006) {
                setIsActivate(true);
            } else if (msg.what == 4007) {
                setIsActivate(false);
            }
        }
    };

    /**
     * 4008 stops the session and calls exit on the game's callback. 4009, posted by the heartbeat
     * worker, shows the anti-addiction dialog when there is alert text and the activity is still
     * alive, and always passes the hour value to the callback.
     */
    private Handler antiAddictionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4008) {
                ParamUtil.setIsStart(false);
                mCallback.exit();
            } else if (msg.what == 4009) {
                AntiAddictionModel antiAddictionModel = ParamUtil.getAntiAddictionModel();
                // The dialog gets this same handler, so it can post messages back here.
                if (!TextUtils.isEmpty(antiAddictionModel.getAlert_text()) && !mActivity.isFinishing()) {
                    DialogUtil.getInstance().createAntiAddictionDialog(mActivity, antiAddictionModel.getAlert_text(), antiAddictionModel.getIs_quit(), antiAddictionHandler).show();
                }
                 mCallback.antiAddiction(antiAddictionModel.getHour());
            }
        }
    };

    /**
     * Starts the upgrade check, whose outcome comes back to upgradeHandler as 4001, 4002 or 4003.
     */
    private void upgrade() {
        NetworkUtil.getInstance().upgrade(mActivity, upgradeHandler);//检测升级
    }

    /**
     * The exit dialog gets exitHandler, whose 4004 message ends the session. It is skipped while
     * the activity is finishing, since showing a dialog on a finishing activity can fail.
     */
    public void exitShow(){
        if(!mActivity.isFinishing()){
            DialogUtil.getInstance().createExitDialog(mActivity,exitHandler).show();
        }
    }

    private String mUpgradeTitle;
    private String mUpgradeDescription;
    private String mUpgradeDownloadUrl;
    /**
     * 4001 shows the upgrade dialog from the UpgradeModel in msg.obj. 4002 shows a check-upgrade
     * dialog that is given this handler, so it can post back here. 4003 continues start-up through
     * nextInit2, which is the only route to it.
     */
    private Handler upgradeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4001) {
                if(!mActivity.isFinishing()) DialogUtil.getInstance().createUpgradeDialog(mActivity,(UpgradeModel)msg.obj).show();
            } else if (msg.what == 4002) {
                if(!mActivity.isFinishing()) DialogUtil.getInstance().createCheckUpgradeDialog(mActivity,upgradeHandler).show();
            } else if (msg.what == 4003) {
                nextInit2();
            }
        }
    };

    /**
     * 4004 clears the start flag, which stops heartbeat sends, and then calls exit on the game's
     * callback.
     */
    private Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4004) {
                ParamUtil.setIsStart(false);
                mCallback.exit();
            }
        }
    };


    /**
     * 4010 is posted by the request worker after an identity-status reply is stored. A null model
     * is only logged, and the callback is not called.
     */
    private Handler bindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4010) {
                AuthenticationModel authenticationModel = ParamUtil.getAuthenticationModel();
                if (authenticationModel != null) {
                    mCallback.identityInfo(authenticationModel.getIdentity_status(), authenticationModel.getBirth());
                } else {
                    Log.e("XiPuSDK_TAG", "AuthenticationModel null");
                }
            }
        }
    };

	
//===============权限部分

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Passes the current, possibly merged, PERMISSIONS array to PermissionsActivity under the
     * extra key it reads.
     */
    private void startPermissionsActivity(Activity activity) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra("com.example.permission.extra_permission", PERMISSIONS);
        activity.startActivity(intent);
    }


}
