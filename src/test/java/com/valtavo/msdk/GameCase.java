package com.valtavo.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.startobj.util.common.SOCommonUtil;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.ui.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game's side of each test: one activity, the SDK and a callback that records its calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {

    static final Process BACKEND = Backend.start();

    final List<String> calls = new CopyOnWriteArrayList<>();
    final XiPuSDKCallback callback = new XiPuSDKCallback() {
        public void initFinish() {
            calls.add("initFinish");
        }

        public void loginSuccess(UserModel userModel) {
            calls.add("login " + userModel.getAccount());
        }

        public void exit() {
            calls.add("exit");
        }

        public void antiAddiction(String hour) {
            calls.add("antiAddiction " + hour);
        }

        public void identityInfo(int status, String birth) {
            calls.add("identity " + status + " " + birth);
        }
    };
    Activity game;
    XiPuSDK sdk;

    @Before
    public void openGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = XiPuSDK.getInstance();
    }

    void grantPermissions(String... more) {
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(game.getApplication()).grantPermissions(more);
    }

    /** init and onResume as a game calls them, until initFinish and the config. */
    void initGame() throws Exception {
        grantPermissions();
        sdk.init(game, callback, 6);
        sdk.onResume(game);
        waitFor(() -> calls.contains("initFinish") && com.valtavo.msdk.util.ParamUtil.getConfigModel() != null);
    }

    /** Fills and sends the form of the screen that login() opens. */
    LoginActivity login(String account, String password) {
        sdk.login(game);
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(SOCommonUtil.getRes4Id(login, "xp_login_account"))).setText(account);
        ((EditText) login.findViewById(SOCommonUtil.getRes4Id(login, "xp_login_password"))).setText(password);
        login.findViewById(SOCommonUtil.getRes4Id(login, "xp_login_submit")).performClick();
        return login;
    }

    <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    static int count(String text) throws Exception {
        return Backend.log().split(text, -1).length - 1;
    }
}
