package com.ixlenor.Activity;

import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;

final class LogoExitKeyListener implements DialogInterface.OnKeyListener {
	final LogoActivity activity;

	LogoExitKeyListener(LogoActivity paramLogoActivity) {
		this.activity = paramLogoActivity;
	}

	@Override
	public final boolean onKey(DialogInterface paramDialogInterface, int paramInt,
			KeyEvent paramKeyEvent) {
		// Any key other than back is left unhandled, so the dialog's default handling still
		// applies.
		boolean flag = false;
		// 4 is the back key
		if (paramInt == 4) {
			// Back finishes the splash and kills the process outright, rather than just closing
			// the dialog.
			this.activity.finish();
			Process.killProcess(Process.myPid());
			flag = true;
		}
		return flag;
	}
}
