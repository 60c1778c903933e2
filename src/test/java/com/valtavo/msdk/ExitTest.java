/*
 * Checks that the exitShow dialog calls the game's exit only from its positive button, while the
 * negative button just dismisses it.
 */
package com.valtavo.msdk;

import android.content.DialogInterface;

import org.junit.Test;

public class ExitTest extends GameCase {

    @Test
    public void exitDialogEndsTheGameOnlyWhenConfirmed() throws Exception {
        // A bare init is enough here; no permissions or backend answer are waited for.
        sdk.init(game, callback, 6);
        sdk.exitShow();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog().isShowing());
        assertFalse(calls.contains("exit"));
        sdk.exitShow();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[exit]", calls.toString());
    }
}
