/*
 * Checks that onCreate hides the navigation bar, that onStop clears the activate state set during
 * init, and that onDestroy dismisses an open exit dialog.
 */
package com.valtavo.msdk;

import android.view.View;

import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;

public class LifecycleTest extends GameCase {

    @Test
    public void lifecycleCallsSetStateAndReleaseDialogs() throws Exception {
        sdk.onCreate(game, game.getIntent());
        assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        initGame();
        assertTrue(ParamUtil.isActivate());
        sdk.onStop(game);
        idle();
        assertFalse(ParamUtil.isActivate());
        assertEquals("wx-standin", sdk.getWxAppId());
        sdk.exitShow();
        sdk.onDestroy(game);
        assertFalse(dialog().isShowing());
    }
}
