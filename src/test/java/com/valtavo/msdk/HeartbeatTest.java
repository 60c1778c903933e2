/*
 * After login, waits for the alert the backend sends once the beat count passes three, checks that
 * antiAddiction reported hour 0 (4 / 3600 is 0) and that exit has not come yet, then confirms and
 * expects exit.
 */
package com.valtavo.msdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import org.junit.Test;

public class HeartbeatTest extends GameCase {

    @Test
    public void heartbeatAlertEndsTheGame() throws Exception {
        initGame();
        loginAlice();
        waitFor(() -> dialog() != null && shadowOf(dialog()).getMessage().toString().endsWith("s today, time to rest."));
        assertTrue(calls.contains("antiAddiction 0"));
        assertFalse(calls.contains("exit"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> calls.contains("exit"));
    }
}
