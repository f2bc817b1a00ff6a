/*
 * Runs on a Timer to reset the main activity's exit state. It clears exitPressed, marks the exit
 * timer as suppressed and cancels that timer when it exists.
 */
package com.ixlenor.Activity;

import java.util.TimerTask;

final class ResetFlagsTimerTask extends TimerTask {
    final MainActivity activity;

    ResetFlagsTimerTask (MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.exitPressed = false;
        this.activity.exitTimerSuppressed = true;
        // The timer may never have been created, so a null check comes before cancel.
        if (this.activity.exitTimer != null) {
            this.activity.exitTimer.cancel();
        }
    }
}
