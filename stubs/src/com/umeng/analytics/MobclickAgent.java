/*
 * Stand-in for Umeng's MobclickAgent page analytics: its server cannot be reached here, so a resume
 * or pause of a screen is only logged. Only the members the app calls.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
        Log.d("MobclickAgent", "resume " + name(context));
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "pause " + name(context));
    }

    private static String name(Context context) {
        return context == null ? "(no context)" : context.getClass().getSimpleName();
    }
}
