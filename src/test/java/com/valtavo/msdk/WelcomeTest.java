/*
 * With useSplash off, welcome opens nothing. With it on, welcome opens WelcomeActivity, and
 * onResume starts nothing while the splash runs. Two seconds of the splash's looper finish it by
 * itself, and the next onResume continues init to PermissionsActivity.
 */
package com.valtavo.msdk;

import com.valtavo.msdk.ui.PermissionsActivity;
import com.valtavo.msdk.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

public class WelcomeTest extends GameCase {

    @Test
    public void splashFinishesByItselfThenResumeInits() throws Exception {
        sdk.init(game, callback, 6);
        sdk.welcome(game, 6); // splash off: nothing opens
        assertNull(started());

        settings("1001", "standin-secret", true, false, false);
        sdk.welcome(game, 6);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, started()).setup();
        sdk.onResume(game); // init waits for the splash
        idle();
        assertNull(started());

        // Advances the splash's looper by two seconds without waiting in real time.
        shadowOf(welcome.get().getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(welcome.get().isFinishing());
        welcome.pause().stop().destroy();
        sdk.onResume(game);
        idle();
        assertEquals(PermissionsActivity.class.getName(), started().getComponent().getClassName());
    }
}
