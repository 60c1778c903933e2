/*
 * Builds the SDK's alert dialogs for upgrade, upgrade-check retry, anti-addiction and exit. The
 * shared singleton keeps at most one of them, because each builder goes through keep, which first
 * dismisses and forgets the previous one. All are non-cancelable, so back presses and outside taps
 * don't close them. Button actions report through the caller's Handler with 4008 or 4004, or rerun
 * the upgrade check. Callers still show the returned dialog themselves.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.startobj.util.common.SOCommonUtil;
import com.valtavo.msdk.model.UpgradeModel;

public class DialogUtil {

    private static DialogUtil sInstance;
    private Dialog mDialog;

    public static synchronized DialogUtil getInstance() {
        if (sInstance == null) {
            sInstance = new DialogUtil();
        }
        return sInstance;
    }

    /** Keeps one SDK dialog at a time. */
    private Dialog keep(AlertDialog.Builder builder) {
        // The old dialog is dismissed before the new one is created, so only the newest is tracked
        // and returned.
        releaseDialog();
        mDialog = builder.setCancelable(false).create();
        return mDialog;
    }

    public void releaseDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // Cleared even when already null, so a second call does nothing.
        mDialog = null;
    }

    public Dialog createUpgradeDialog(Activity activity, UpgradeModel upgradeModel) {
        return keep(new AlertDialog.Builder(activity).setTitle(upgradeModel.getTitle()).setMessage(upgradeModel.getDescription())
                .setPositiveButton(SOCommonUtil.S(activity, "xp_upgrade"),
                        (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeModel.getDownload_url())))));
    }

    public Dialog createCheckUpgradeDialog(Activity activity, Handler handler) {
        // Retry runs NetworkUtil.upgrade again with the same handler, so its 4001, 4002 or 4003
        // answer reaches the original caller.
        return keep(new AlertDialog.Builder(activity).setMessage(SOCommonUtil.S(activity, "xp_tip_check_upgrade"))
                .setPositiveButton(SOCommonUtil.S(activity, "xp_retry"), (dialog, which) -> NetworkUtil.getInstance().upgrade(activity, handler)));
    }

    public Dialog createAntiAddictionDialog(Activity activity, String alertText, int isQuit, Handler handler) {
        // isQuit 1 labels the button quit and sends 4008; any other value labels it confirm and
        // the button only closes the dialog.
        return keep(new AlertDialog.Builder(activity).setMessage(alertText).setPositiveButton(SOCommonUtil.S(activity, isQuit == 1 ? "xp_quit" : "xp_confirm"),
                (dialog, which) -> {
                    if (isQuit == 1) {
                        handler.sendEmptyMessage(4008);
                    }
                }));
    }

    public Dialog createExitDialog(Activity activity, Handler handler) {
        // Cancel only closes; confirm closes and sends 4004.
        return keep(new AlertDialog.Builder(activity).setMessage(SOCommonUtil.S(activity, "xp_tip_exit"))
                .setNegativeButton(SOCommonUtil.S(activity, "xp_cancel"), null)
                .setPositiveButton(SOCommonUtil.S(activity, "xp_confirm"), (dialog, which) -> handler.sendEmptyMessage(4004)));
    }
}
