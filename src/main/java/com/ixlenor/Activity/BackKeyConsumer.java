package com.ixlenor.Activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyConsumer implements DialogInterface.OnKeyListener {
	final MainActivity activity;

	BackKeyConsumer(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	@Override
	public final boolean onKey(DialogInterface paramDialogInterface, int paramInt,
			KeyEvent paramKeyEvent) {
		// swallow the back key
		if (paramInt == 4) {
			// Consumes back so this dialog cannot be dismissed with it; every other key stays
			// unhandled.
			return true;
		}
		return false;
	}
}
