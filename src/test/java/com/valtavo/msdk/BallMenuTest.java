/*
 * Tests the floating menu ball the SDK adds to the game's content view: nothing appears without a
 * login, the popup lists only shown menu entries, dragging the ball to the bottom hides it, a
 * shake brings it back, and onPause and hideBallMenu clear it.
 */
package com.valtavo.msdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.valtavo.msdk.custom.view.MenuBallImageView;
import com.valtavo.msdk.ui.BrowserActivity;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class BallMenuTest extends GameCase {

    ViewGroup content() {
        return game.findViewById(android.R.id.content);
    }

    ViewGroup ballLayout() {
        // The ball layout is taken as the last child of content, where the SDK is expected to have
        // appended it.
        return (ViewGroup) content().getChildAt(content().getChildCount() - 1);
    }

    void touch(View ball, int action, float y) {
        // x stays at 10 and only y varies, so every drag is vertical.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    @Test
    public void ballMenuOpensPagesHidesOnTheTipBarAndComesBackOnShake() throws Exception {
        initGame();
        sdk.showBallMenu(game, XiPuSDK.LEFT_TOP); // nobody logged in
        idle();
        assertEquals(0, content().getChildCount());
        loginAlice();
        sdk.showBallMenu(game, XiPuSDK.LEFT_TOP);
        idle();
        View tip = ballLayout().getChildAt(0);
        MenuBallImageView ball = (MenuBallImageView) ballLayout().getChildAt(1);
        ball.performClick();
        // The popup content is expected to be a RadioGroup with one child per entry whose is_show
        // is 1.
        RadioGroup menu = (RadioGroup) ball.popupWindow.getContentView();
        assertEquals(2, menu.getChildCount()); // Forum is not shown
        View account = menu.getChildAt(0);
        // Waits until the icon loaded from the backend's png URL has become the entry's top
        // compound drawable.
        waitFor(() -> ((TextView) account).getCompoundDrawables()[1] instanceof GlideDrawable);
        account.performClick();
        assertEquals("https://api.sdk-host.example/v1/usercenter/start_page", open(BrowserActivity.class).getIntent().getStringExtra("url"));

        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        touch(ball, MotionEvent.ACTION_DOWN, 10);
        // Dragging to the layout's full height shows the tip bar while the move is in progress and
        // closes the popup.
        touch(ball, MotionEvent.ACTION_MOVE, ballLayout().getHeight());
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertFalse(ball.popupWindow.isShowing());
        touch(ball, MotionEvent.ACTION_UP, ballLayout().getHeight());
        // Releasing at that bottom position hides both the tip and the ball.
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(View.GONE, ball.getVisibility());

        // An x reading of 30 counts as a shake; the ball is then looked up again instead of
        // reusing the old reference.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{30, 0, 0}).build());
        idle();
        MenuBallImageView back = (MenuBallImageView) ballLayout().getChildAt(1);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        sdk.onPause(game);
        assertFalse(back.popupWindow.isShowing());
        sdk.hideBallMenu();
        assertEquals(0, content().getChildCount());
    }
}
