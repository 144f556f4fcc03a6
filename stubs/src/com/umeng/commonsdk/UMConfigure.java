/*
 * Stand-in for Umeng's analytics setup (UMConfigure of the common SDK): its server cannot be reached
 * here, so init only logs that analytics was set up. Only the members the app calls.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, int deviceType, String secret) {
        Log.i("UMConfigure", "analytics stand-in set up, device type " + deviceType);
    }
}
