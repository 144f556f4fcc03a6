/*
 * Stand-in for gyf's ImmersionBar (barlibrary): with(activity) gives a bar helper for that activity,
 * init() makes the activity window's status bar transparent, destroy() gives back the colour and
 * window flags it had before init. Only the members the app calls.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private boolean saved;
    private int savedColor;
    private int savedFlags;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public void init() {
        Window window = activity.getWindow();
        if (!saved) {
            savedColor = window.getStatusBarColor();
            savedFlags = window.getAttributes().flags;
            saved = true;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public void destroy() {
        if (!saved) {
            return;
        }
        Window window = activity.getWindow();
        int mask = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        window.setFlags(savedFlags & mask, mask);
        window.setStatusBarColor(savedColor);
        saved = false;
    }
}
