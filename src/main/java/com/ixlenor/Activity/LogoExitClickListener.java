/*
 * Exits the app from the logo screen when the view is clicked, by finishing the activity and then
 * killing its own process.
 */
package com.ixlenor.Activity;

import android.os.Process;
import android.view.View;

final class LogoExitClickListener implements View.OnClickListener {
	final LogoActivity activity;

	LogoExitClickListener(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
		// Killing the process ends it at once, so no further lifecycle or cleanup code runs.
		Process.killProcess(Process.myPid());
	}
}
