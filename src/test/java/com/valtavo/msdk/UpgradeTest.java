/*
 * App id 9999 is rejected by the backend, so the upgrade check fails and a retry dialog appears.
 * Switching to 1001 before retrying gets an offer, because the installed 0.9 differs from 1.0;
 * accepting it opens the download URL with ACTION_VIEW, and initFinish never comes.
 */
package com.valtavo.msdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;

public class UpgradeTest extends GameCase {

    @Test
    public void failedCheckOffersRetryAndUpgradeOpensDownload() throws Exception {
        settings("9999", "standin-secret", false, false, false); // an app the backend does not know: the check fails
        // The installed version name must differ from the backend's 1.0 for an upgrade to be
        // offered.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).versionName = "0.9";
        grantPermissions();
        sdk.init(game, callback, 6);
        sdk.onResume(game);
        waitFor(() -> dialog() != null && S("xp_tip_check_upgrade").equals(shadowOf(dialog()).getMessage().toString()));

        settings("1001", "standin-secret", false, false, false);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Version 1.0".equals(shadowOf(dialog()).getTitle().toString()));
        assertEquals("Version 1.0 is out.", shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent download = started();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://api.sdk-host.example/v1/download/game-1.0.apk", download.getDataString());
        assertFalse(calls.contains("initFinish"));
    }
}
