/*
 * Runs once on a Timer thread behind the logo screen. It loads the talk data and animation frames,
 * copies the speech files when the speech engine is off, and then replaces the logo screen with
 * the main activity.
 */
package com.ixlenor.Activity;

import android.content.Intent;

import com.ixlenor.animation.AnimationManager;
import com.ixlenor.animation.TalkLoader;
import com.ixlenor.animation.Utils;

import java.util.TimerTask;

final class LogoTimerTask extends TimerTask {
    final LogoActivity activity;

	LogoTimerTask(LogoActivity activity) {
        super();
        this.activity = activity;
	}

	@Override
	public final void run() {
		TalkLoader.load(this.activity);
		AnimationManager.getInstance(this.activity).initFrames();
		if (!Utils.useSpeechEngine) {
			// Speech files are only needed when recorded audio is used in place of the speech
			// engine.
			LogoActivity.copySpeechFiles(this.activity);
		}
		// Cancelling the task keeps it from running again if it was scheduled to repeat.
		cancel();
		this.activity.finish();
		Intent localIntent = new Intent(this.activity, MainActivity.class);
		this.activity.startActivity(localIntent);
	}
}
