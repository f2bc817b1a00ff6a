/*
 * Consumes the Back key for a dialog so that Back cannot close it, and leaves every other key to
 * the dialog's default handling.
 */
package com.ixlenor.Activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyConsumer implements DialogInterface.OnKeyListener {
	final MainActivity activity;

	BackKeyConsumer(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// swallow the back key
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true for both the down and the up events of Back keeps the dialog from
			// acting on either one.
			return true;
		}
		return false;
	}
}
