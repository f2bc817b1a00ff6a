/*
 * Consumes the back key so the dialog it is set on cannot be closed with back; every other key is
 * left to the dialog.
 */
package com.ixlenor.Activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class FFmpegKeyListener implements DialogInterface.OnKeyListener {
    final FFmpegActivity activity;

    FFmpegKeyListener(FFmpegActivity activity) {
        this.activity = activity;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
    }
}
