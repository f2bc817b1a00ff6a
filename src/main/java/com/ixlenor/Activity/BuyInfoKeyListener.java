package com.ixlenor.Activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * BACK closes the confirm dialog and consumes the event.
 */
final class BuyInfoKeyListener implements DialogInterface.OnKeyListener {
	final BuyInfoActivity activity;

	BuyInfoKeyListener(BuyInfoActivity buyinfoactivity) {
		activity = buyinfoactivity;
	}

	public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
		// Key code 4 is KEYCODE_BACK.
		if(i == 4) {
			activity.confirmDialog.dismiss();
			return true;
		} else {
			return false;
		}
	}
}
