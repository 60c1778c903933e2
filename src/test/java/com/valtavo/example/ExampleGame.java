/*
 * Shows how a game wires the SDK into its own Activity and drives it once. GameActivity calls the
 * SDK's onCreate, then init with a callback whose initFinish asks for login, and forwards each
 * lifecycle step. The test starts the backend, builds the activity, waits until the SDK has opened
 * another screen, then prints what opened and what the backend logged.
 */
package com.valtavo.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;

import com.valtavo.msdk.Backend;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The example game: one Activity doing a game's part. `mvn test -Dtest=ExampleGame` runs it under Robolectric with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    public static class GameActivity extends Activity {

        /**
         * The field takes getInstance's result once, and every lifecycle forward below uses that
         * same reference.
         */
        private final XiPuSDK mSDK = XiPuSDK.getInstance();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The SDK gets this activity and its launch intent before init, the same order
            // LifecycleTest uses.
            mSDK.onCreate(this, getIntent());
            // The last argument is the orientation to apply; InitTest checks that the value 6
            // becomes the activity's requested orientation.
            mSDK.init(this, new XiPuSDKCallback() {
                public void initFinish() {
                    System.out.println("game: init finished, asking for login");
                    // Login is requested only after init reports done; GameActivity.this is needed
                    // because plain this is the callback.
                    mSDK.login(GameActivity.this);
                }

                public void loginSuccess(UserModel userModel) {
                    System.out.println("game: logged in as " + userModel.getAccount());
                }

                public void exit() {
                    // The SDK's exit ends the game by finishing its activity, which in turn runs
                    // onDestroy and so mSDK.onDestroy.
                    finish();
                }

                public void antiAddiction(String hour) {
                    System.out.println("game: played " + hour + " h");
                }

                public void identityInfo(int status, String birth) {
                    System.out.println("game: identity " + status + " " + birth);
                }
            }, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        @Override
        protected void onResume() {
            super.onResume();
            mSDK.onResume(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            mSDK.onPause(this);
        }

        @Override
        protected void onStop() {
            super.onStop();
            mSDK.onStop(this);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            mSDK.onDestroy(this);
        }
    }

    @Test
    public void play() throws Exception {
        Process backend = Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE); // the player allowed them
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Polls up to 200 times, 50 ms apart (about ten seconds), running main-looper tasks each
        // round so SDK work can advance; it stops early once any activity has been started.
        for (int i = 0; i < 200 && shadowOf(game).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // getNextStartedActivity consumes the intent it returns, and gives null if the loop ran
        // out.
        Intent opened = shadowOf(game).getNextStartedActivity();
        System.out.println("SDK: opened " + (opened == null ? "nothing" : opened.getComponent().getShortClassName()));
        System.out.print("backend stand-in saw:\n" + Backend.log());
        // The process is ended here rather than left running until the JVM exits.
        backend.destroy();
    }
}
