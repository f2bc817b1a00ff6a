package com.ixlenor.Activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes BACK so the encoding dialog stays open.
 */
final class FFmpegKeyListener implements DialogInterface.OnKeyListener {
    final FFmpegActivity activity;

    FFmpegKeyListener(FFmpegActivity ffmpegactivity) {
        activity = ffmpegactivity;
    }

    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        // Key code 4 is KEYCODE_BACK.
        if(i == 4) {
            return true;
        } else {
            return false;
        }
    }
}
