/*
 * Login screen that prefills the most recently saved account and refuses to send if either field
 * is empty. NetworkUtil.login posts the fields from a worker thread and answers through
 * mLoginHandler on the main thread. On success it stores the user, moves the account to the end of
 * the saved list, sets the start flag, tells the game and closes. On failure it shows the message.
 */
package com.valtavo.msdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;

import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.toast.SOToastUtil;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

import java.util.List;

public class LoginActivity extends Activity {

    private EditText mAccountET, mPasswordET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SOCommonUtil.getRes4Lay(this, "xp_activity_login"));
        mAccountET = findViewById(SOCommonUtil.getRes4Id(this, "xp_login_account"));
        mPasswordET = findViewById(SOCommonUtil.getRes4Id(this, "xp_login_password"));
        List<String> userList = ParamUtil.getUserList();
        if (!userList.isEmpty()) {
            // saveUser appends each login last, so the last entry is the most recent account.
            mAccountET.setText(userList.get(userList.size() - 1));
        }
        findViewById(SOCommonUtil.getRes4Id(this, "xp_login_submit")).setOnClickListener(v -> {
            String account = mAccountET.getText().toString().trim();
            // The password is not trimmed, so surrounding spaces are sent as typed.
            String password = mPasswordET.getText().toString();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                SOToastUtil.showShort(SOCommonUtil.S(this, "xp_tip_login_empty"));
                return;
            }
            NetworkUtil.getInstance().login(this, account, password, mLoginHandler);
        });
    }

    /**
     * Built while the activity is constructed on the main thread, so it binds to the main looper
     * and handleMessage runs there although NetworkUtil sends from its own thread. 4011 and 4012
     * are the codes NetworkUtil.login sends.
     */
    private Handler mLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4011) {
                UserModel userModel = (UserModel) msg.obj;
                ParamUtil.setUserModel(userModel);
                ParamUtil.saveUser(LoginActivity.this, userModel.getAccount());
                ParamUtil.setIsStart(true);
                XiPuUtil.getCallback().loginSuccess(userModel);
                finish();
            } else if (msg.what == 4012) {
                SOToastUtil.showShort((String) msg.obj);
            }
        }
    };
}
