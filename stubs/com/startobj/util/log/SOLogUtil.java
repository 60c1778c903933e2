// Stand-in for the startobj utility library (not served): logs only in debug.
package com.startobj.util.log;

import android.util.Log;

public class SOLogUtil {

    public static void i(String tag, String msg, boolean isDebug) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }
}
