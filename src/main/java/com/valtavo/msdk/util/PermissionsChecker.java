/*
 * Reports whether any given permission is still denied, using the application context taken at
 * construction.
 */
package com.valtavo.msdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionsChecker {

    private final Context mContext;

    public PermissionsChecker(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Stops at the first denied permission; an empty argument list gives false.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (mContext.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
