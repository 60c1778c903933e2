/*
 * Runs init with CAMERA as an extra permission and tuia=ad42 on the clipboard. It expects
 * PermissionsActivity until CAMERA is granted, then initFinish, orientation 6, one activation, a
 * single Tuia report carrying ad42, and the channel taken from the activation answer.
 */
package com.valtavo.msdk;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.valtavo.msdk.ui.PermissionsActivity;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;

import org.junit.Test;

import java.util.Arrays;

public class InitTest extends GameCase {

    @Test
    public void initAsksPermissionsChecksUpgradeActivatesAndFinishes() throws Exception {
        settings("1001", "standin-secret", false, true, false);
        ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "tuia=ad42"));
        sdk.init(game, callback, 6, new String[]{Manifest.permission.CAMERA});
        sdk.onResume(game);
        idle();
        Intent permissions = started();
        assertEquals(PermissionsActivity.class.getName(), permissions.getComponent().getClassName());
        assertTrue(Arrays.asList(permissions.getStringArrayExtra("com.example.permission.extra_permission")).contains(Manifest.permission.CAMERA));

        grantPermissions(Manifest.permission.CAMERA);
        sdk.onResume(game);
        waitFor(() -> calls.contains("initFinish"));
        assertEquals(6, game.getRequestedOrientation());
        waitFor(() -> SPUtil.isActivate(game) && count("tuia/report") == 1);
        assertTrue(Backend.log().contains("tuia_id=ad42"));
        assertEquals("official", ParamUtil.getCommonParams(game).get("channel"));

        sdk.activate(game); // an activated device is not activated again
        // Gives a second activation request time to reach the backend before counting.
        Thread.sleep(1500);
        assertEquals(1, count("device/activate"));
    }
}
