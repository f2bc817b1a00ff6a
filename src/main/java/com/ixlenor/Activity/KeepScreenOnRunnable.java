/*
 * Adds or clears the window's keep-screen-on flag, depending on the boolean it is built with.
 */
package com.ixlenor.Activity;

import android.view.WindowManager;

final class KeepScreenOnRunnable implements Runnable {
    final MainActivity activity;
    private final boolean keepOn;

    KeepScreenOnRunnable(MainActivity activity, boolean keepOn) {
        this.activity = activity;
        this.keepOn = keepOn;
    }

    @Override
    public final void run() {
        if (this.keepOn) {
            // Acts on the window of the static MainActivity.instance and not on the activity
            // field, so that instance must be set before this runs.
            MainActivity.instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            MainActivity.instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
