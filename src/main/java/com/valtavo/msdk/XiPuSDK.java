/*
 * Keeps one shared SDK object, created on first request; synchronized so concurrent first calls
 * get the same instance.
 */
package com.valtavo.msdk;

public class XiPuSDK extends BXiPuSDK {

    private static XiPuSDK sInstance;

    public static synchronized XiPuSDK getInstance() {
        if (sInstance == null) {
            sInstance = new XiPuSDK();
        }
        return sInstance;
    }
}
