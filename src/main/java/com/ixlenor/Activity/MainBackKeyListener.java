package com.ixlenor.Activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MainBackKeyListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    MainBackKeyListener(MainActivity paramMainActivity) {
        this.activity = paramMainActivity;
    }

    @Override
    public final boolean onKey(DialogInterface paramDialogInterface,
                               int paramInt, KeyEvent paramKeyEvent) {
        boolean flag = false;
        // 4 is the back key
        if (paramInt == 4)
        {
            // Back is always consumed, so it never closes the dialog by default.
            flag = true;
            // While the progress dialog shows, back does nothing, so recording output cannot be
            // interrupted mid-save.
            if (!this.activity.loadingDialog.isShowing())
            {
                this.activity.recDialog.dismiss();
                this.activity.showControls();
            }
        }
        return flag;
    }
}
