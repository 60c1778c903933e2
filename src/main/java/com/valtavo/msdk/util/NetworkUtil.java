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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

public class NetworkUtil {

    private static final String BASE_URL = "https://api.sdk-host.example/v1/";
    private static NetworkUtil sInstance;

    public static synchronized NetworkUtil getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkUtil();
        }
        return sInstance;
    }

    /** POSTs the params to the backend path; returns {msg, data, code} of its answer. */
    public String[] post(String path, HashMap<String, String> paramsMap) throws Exception {
        SORequestParams params = new SORequestParams(BASE_URL + path, paramsMap);
        HttpsURLConnection conn = (HttpsURLConnection) new URL(params.getUrl()).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(8 * 1000);
            conn.setReadTimeout(8 * 1000);
            OutputStream os = conn.getOutputStream();
            os.write(params.getParamsStr().getBytes(StandardCharsets.UTF_8));
            os.close();
            if (200 != conn.getResponseCode()) {
                throw new IllegalStateException(path + " " + conn.getResponseCode());
            }
            InputStream stream = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            for (int n; (n = stream.read(bytes)) > 0; ) {
                buf.write(bytes, 0, n);
            }
            stream.close();
            return SOJsonMapper.fromJson(buf.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }

    private HashMap<String, String> appParams(Context context) {
        HashMap<String, String> paramsMap = ParamUtil.getCommonParams(context);
        paramsMap.put("app_id", ParamUtil.getAppID());
        return paramsMap;
    }

    /** Checks for a new version: 4001 with the UpgradeModel, 4002 when the check fails, 4003 when none. */
    public void upgrade(final Context context, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] result = post("sdk/upgrade", appParams(context));
                    if (!"0".equals(result[2])) {
                        throw new IllegalStateException(result[0]);
                    }
                    JSONObject data = new JSONObject(result[1]);
                    if (data.getInt("is_upgrade") == 1) {
                        handler.obtainMessage(4001, new UpgradeModel(data.getString("title"), data.getString("description"), data.getString("download_url"))).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(4003);
                    }
                } catch (Exception e) {
                    Log.e("XiPuSDK_TAG", "upgrade " + e.getMessage());
                    handler.sendEmptyMessage(4002);
                }
            }
        }).start();
    }

    /** Reports the tuia id from the clipboard with the event type. */
    public void tuiaApi(final Context context, final String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> paramsMap = appParams(context);
                paramsMap.put("tuia_id", SPUtil.getTuiaID(context));
                paramsMap.put("type", type);
                try {
                    post("tuia/report", paramsMap);
                } catch (Exception e) {
                    Log.e("XiPuSDK_TAG", "tuiaApi " + e.getMessage());
                }
            }
        }).start();
    }

    /** Orders and opens the pay page; the server's message as a toast when it refuses. */
    public void makePayOrder(final Activity activity, final HashMap<String, String> paramsMap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] result = post("pay/order", paramsMap);
                    if (!"0".equals(result[2])) {
                        SOToastUtil.showLong(result[0]);
                        return;
                    }
                    final String payUrl = new JSONObject(result[1]).getString("pay_url");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            XiPuUtil.openUrl(activity, payUrl);
                        }
                    });
                } catch (Exception e) {
                    Log.e("XiPuSDK_TAG", "makePayOrder " + e.getMessage());
                    SOToastUtil.showLong(SOCommonUtil.S(activity, "xp_tip_network"));
                }
            }
        }).start();
    }

    /** Logs in: 4011 with the UserModel, 4012 with the message to show. */
    public void login(final Context context, final String account, final String password, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> paramsMap = appParams(context);
                paramsMap.put("account", account);
                paramsMap.put("password", password);
                try {
                    String[] result = post("user/login", paramsMap);
                    if (!"0".equals(result[2])) {
                        handler.obtainMessage(4012, result[0]).sendToTarget();
                        return;
                    }
                    JSONObject data = new JSONObject(result[1]);
                    handler.obtainMessage(4011, new UserModel(data.getString("uid"), data.getString("account"), data.getString("accesstoken"))).sendToTarget();
                } catch (Exception e) {
                    Log.e("XiPuSDK_TAG", "login " + e.getMessage());
                    handler.obtainMessage(4012, SOCommonUtil.S(context, "xp_tip_network")).sendToTarget();
                }
            }
        }).start();
    }
}
