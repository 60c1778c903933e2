/*
 * Gives every SDK test the same harness: a backend process started once when this class loads, a
 * fresh plain Activity before each test, and callbacks recorded as lines of text. Helpers drive
 * the SDK as a game would and then sync with it through the main looper: idle for posted work,
 * waitFor to poll for background results, open to build whatever activity the SDK asked to start,
 * and count to check the backend log.
 */
package com.valtavo.msdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.startobj.util.common.SOCommonUtil;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.model.RoleModel;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.ui.LoginActivity;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game's side of each test: one activity, the SDK, a callback that records its calls, and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase extends Assert {

    /**
     * Started in a static initializer, so once when this class is loaded rather than before each
     * test.
     */
    static final Process BACKEND = Backend.start();
    static final RoleModel ROLE = new RoleModel("s1", "Server 1", "r1", "Hero", "10", "2", "100");

    /**
     * CopyOnWriteArrayList lets the test thread read calls while callbacks add to it from other
     * threads.
     */
    final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Each callback becomes one line of text, so a test can compare calls.toString() with, say,
     * [exit].
     */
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

    void settings(String appID, String appsecret, boolean useSplash, boolean useTuia, boolean useJrtt) {
        // The third value is always wx-standin and the last flag always true; LifecycleTest reads
        // the former back through getWxAppId.
        ParamUtil.setSettings(appID, appsecret, "wx-standin", useSplash, useTuia, useJrtt, true);
    }

    void grantPermissions(String... more) {
        // Grants the three permissions every init needs plus any extras; InitTest shows that a
        // missing one makes init open PermissionsActivity.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(game.getApplication()).grantPermissions(more);
    }

    /** init and onResume as a game calls them, until initFinish and the config. */
    void initGame() throws Exception {
        grantPermissions();
        sdk.init(game, callback, 6);
        sdk.onResume(game);
        // Waits for the config as well as the callback; PagesTest shows that identity fails while
        // the config is null.
        waitFor(() -> calls.contains("initFinish") && ParamUtil.getConfigModel() != null);
    }

    /** Fills and sends the form of the screen that login() opens. */
    LoginActivity login(String account, String password) {
        sdk.login(game);
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(SOCommonUtil.getRes4Id(login, "xp_login_account"))).setText(account);
        ((EditText) login.findViewById(SOCommonUtil.getRes4Id(login, "xp_login_password"))).setText(password);
        // The click only submits the form; the outcome comes later, as a toast or a login
        // callback.
        login.findViewById(SOCommonUtil.getRes4Id(login, "xp_login_submit")).performClick();
        return login;
    }

    void loginAlice() throws Exception {
        login("alice", "pw1");
        waitFor(() -> calls.contains("login alice"));
    }

    Intent started() {
        idle();
        // Runs posted work first so an activity started from a queued task is seen; the intent is
        // consumed, so the next call returns the following one or null.
        return shadowOf(game).getNextStartedActivity();
    }

    <T extends Activity> T open(Class<T> type) {
        Intent intent = started();
        // Fails if the next started activity is of another class; a null intent throws a
        // NullPointerException instead.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with that intent, so the extras reach the activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    String S(String name) {
        return SOCommonUtil.S(game, name);
    }

    static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void idle() {
        // Runs only tasks already due on the main looper; it never waits for network threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms for up to 15 s, running the main looper before each check so results
        // posted from background threads arrive.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    static int count(String text) throws Exception {
        // Limit -1 keeps trailing empty parts, so matches equal parts minus one: a log containing
        // user/login twice splits into three parts. The text is a regex, and paths made of
        // letters, slashes and underscores match literally.
        return Backend.log().split(text, -1).length - 1;
    }
}
