/*
 * Closes the activity's confirmation dialog when the back key reaches the dialog this listener is
 * set on, and lets every other key go through.
 */
package com.ixlenor.Activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BuyInfoKeyListener implements DialogInterface.OnKeyListener {
	final BuyInfoActivity activity;

	BuyInfoKeyListener(BuyInfoActivity activity) {
		this.activity = activity;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			activity.confirmDialog.dismiss();
			return true;
		} else {
			return false;
		}
	}
}
