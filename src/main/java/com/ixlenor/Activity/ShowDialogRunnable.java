/*
 * Hides the recording UI, clears the timer label and resets recordState to 0, and then opens the
 * recording dialog if it is not already open.
 */
package com.ixlenor.Activity;

import com.ixlenor.animation.AnimationManager;
import com.ixlenor.animation.Utils;

final class ShowDialogRunnable implements Runnable {
    final MainActivity activity;

    ShowDialogRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.hideRecordUi();
        this.activity.vidiconTimeView.setText("");
        Utils.recordState = 0;
        // The check keeps a dialog that is already open from being shown again. Listening is
        // stopped and the idle animation reset only when the dialog is actually opened.
        if (!this.activity.recDialog.isShowing()) {
            this.activity.recDialog.show();
            this.activity.stopListening();
            AnimationManager.getInstance(this.activity).resetIdle();
        }
    }
}
