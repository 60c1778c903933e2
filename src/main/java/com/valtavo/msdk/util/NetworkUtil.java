/*
 * Talks to the SDK backend. post writes the params in UTF-8 as a POST with the common device
 * params and app ID merged in. It fails on any status other than 200 and returns the answer split
 * into message, data and code. It blocks, so the other methods run it on a new thread. upgrade and
 * login answer through Handler messages with numeric codes, makePayOrder opens the pay URL on the
 * activity's UI thread, and tuiaApi only logs failures; a code of "0" means success.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.http.SOJsonMapper;
import com.startobj.util.http.SORequestParams;
import com.startobj.util.toast.SOToastUtil;
import com.valtavo.msdk.model.UpgradeModel;
import com.valtavo.msdk.model.UserModel;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

public class NetworkUtil {

    private static NetworkUtil sInstance;

    public static synchronized NetworkUtil getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkUtil();
        }
        return sInstance;
    }

    /** POSTs the app's params to the backend path and returns {msg, data, code} of its answer. */
    public String[] post(Context context, String path, HashMap<String, String> paramsMap) throws Exception {
        // The common params go into the caller's own map, changing it, and overwrite any entry
        // with the same key; app_id likewise.
        paramsMap.putAll(ParamUtil.getCommonParams(context));
        paramsMap.put("app_id", ParamUtil.getAppID());
        SORequestParams params = new SORequestParams("https://api.sdk-host.example/v1/" + path, paramsMap);
        HttpsURLConnection conn = (HttpsURLConnection) new URL(params.getUrl()).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // 8 s to connect and 8 s per read; a timeout throws out of post into the caller's
            // catch.
            conn.setConnectTimeout(8 * 1000);
            conn.setReadTimeout(8 * 1000);
            OutputStream os = conn.getOutputStream();
            os.write(params.getParamsStr().getBytes("UTF-8"));
            os.close();
            // Any other status becomes an exception naming path and status, e.g. "user/login 500".
            if (200 != conn.getResponseCode()) {
                throw new IllegalStateException(path + " " + conn.getResponseCode());
            }
            // The \A delimiter makes Scanner return the whole body as one token; an empty body
            // makes next throw NoSuchElementException.
            return SOJsonMapper.fromJson(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        } finally {
            // The connection is released whether the read succeeds or throws.
            conn.disconnect();
        }
    }

    /** Checks for a new version: 4001 with the UpgradeModel, 4002 when the check fails, 4003 when there is none. */
    public void upgrade(final Context context, final Handler handler) {
        new Thread(() -> {
            try {
                String[] result = post(context, "sdk/upgrade", new HashMap<>());
                // data is parsed before code is checked, so a failing answer whose data is not a
                // JSON object also lands in the catch and sends 4002. Any is_upgrade other than 1
                // sends 4003.
                JSONObject data = new JSONObject(result[1]);
                if (!"0".equals(result[2])) {
                    handler.sendEmptyMessage(4002);
                } else if (data.getInt("is_upgrade") == 1) {
                    handler.obtainMessage(4001, new UpgradeModel(data.getString("title"), data.getString("description"), data.getString("download_url"))).sendToTarget();
                } else {
                    handler.sendEmptyMessage(4003);
                }
            } catch (Exception e) {
                Log.e("XiPuSDK_TAG", "upgrade " + e);
                handler.sendEmptyMessage(4002);
            }
        }).start();
    }

    /** Reports the tuia id of the clipboard with the event type. */
    public void tuiaApi(final Context context, final String type) {
        new Thread(() -> {
            HashMap<String, String> paramsMap = new HashMap<>();
            // The tuia id is read on the worker thread; the answer is ignored and failures are
            // only logged.
            paramsMap.put("tuia_id", SPUtil.getTuiaID(context));
            paramsMap.put("type", type);
            try {
                post(context, "tuia/report", paramsMap);
            } catch (Exception e) {
                Log.e("XiPuSDK_TAG", "tuiaApi " + e);
            }
        }).start();
    }

    /** Orders and opens the pay page; a refusal's message as a toast. */
    public void makePayOrder(final Activity activity, final HashMap<String, String> paramsMap) {
        new Thread(() -> {
            try {
                String[] result = post(activity, "pay/order", paramsMap);
                // A non-zero code shows the server's message and opens nothing.
                if (!"0".equals(result[2])) {
                    SOToastUtil.showLong(result[0]);
                    return;
                }
                String payUrl = new JSONObject(result[1]).getString("pay_url");
                // openUrl runs on the activity's UI thread, not on this worker.
                activity.runOnUiThread(() -> XiPuUtil.openUrl(activity, payUrl));
            } catch (Exception e) {
                Log.e("XiPuSDK_TAG", "makePayOrder " + e);
                SOToastUtil.showLong(SOCommonUtil.S(activity, "xp_tip_network"));
            }
        }).start();
    }

    /** Logs in: 4011 with the UserModel, 4012 with the message to show. */
    public void login(final Context context, String account, String password, final Handler handler) {
        // The map is filled on the calling thread before the worker starts and is only read there
        // afterwards.
        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("account", account);
        paramsMap.put("password", password);
        new Thread(() -> {
            try {
                String[] result = post(context, "user/login", paramsMap);
                // As in upgrade, data is parsed before code is checked, so a parse failure or a
                // missing uid, account or accesstoken reaches the catch and sends 4012 with the
                // network message.
                JSONObject data = new JSONObject(result[1]);
                if ("0".equals(result[2])) {
                    handler.obtainMessage(4011, new UserModel(data.getString("uid"), data.getString("account"), data.getString("accesstoken"))).sendToTarget();
                } else {
                    handler.obtainMessage(4012, result[0]).sendToTarget();
                }
            } catch (Exception e) {
                Log.e("XiPuSDK_TAG", "login " + e);
                handler.obtainMessage(4012, SOCommonUtil.S(context, "xp_tip_network")).sendToTarget();
            }
        }).start();
    }
}
