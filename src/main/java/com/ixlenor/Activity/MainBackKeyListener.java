/*
 * Handles Back on the recording dialog. The key is always consumed, and it closes the dialog and
 * restores the main controls only while no loading is in progress.
 */
package com.ixlenor.Activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MainBackKeyListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    MainBackKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog,
                               int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            handled = true;
            // While the loading dialog is showing, Back does nothing, so a save or merge in
            // progress cannot be left.
            if (!this.activity.loadingDialog.isShowing())
            {
                this.activity.recDialog.dismiss();
                this.activity.showControls();
            }
        }
        return handled;
    }
}
