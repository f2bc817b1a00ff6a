/*
 * Exits the app when Back is pressed on the logo screen's dialog, by finishing the activity and
 * killing the process. All other keys pass through unhandled.
 */
package com.ixlenor.Activity;

import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;

final class LogoExitKeyListener implements DialogInterface.OnKeyListener {
	final LogoActivity activity;

	LogoExitKeyListener(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// Stays false for any key other than Back, so the dialog's default key handling still
		// applies to those keys.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.activity.finish();
			Process.killProcess(Process.myPid());
			handled = true;
		}
		return handled;
	}
}
