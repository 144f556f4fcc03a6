/*
 * Stand-in for Tencent's MMKV key-value store: the real one needs native libraries that a JVM cannot
 * load. This one keeps the values in the framework's SharedPreferences (file "mmkv.default"), so they
 * last across starts of the app. Only the members the app calls: initialize, defaultMMKV,
 * putString/getString and putBoolean/getBoolean.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context context;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Keeps the application context; call once from Application.onCreate. */
    public static void initialize(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /** The store behind the default file; initialize must have been called. */
    public static MMKV defaultMMKV() {
        if (context == null) {
            throw new IllegalStateException("MMKV.initialize(context) was not called");
        }
        return new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    /** Stores the value at once (commit); returns whether it was written. */
    public boolean putString(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /** Stores the value at once (commit); returns whether it was written. */
    public boolean putBoolean(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
}
