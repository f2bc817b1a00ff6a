/*
 * Saves the captured images and reports 59% progress. It then starts saving the recording and
 * passes the activity's handler so the recorder can post its results back.
 */
package com.ixlenor.Activity;

import com.ixlenor.animation.SessionRecorder;

final class StartCaptureRunnable implements Runnable {
	final MainActivity activity;

	StartCaptureRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		SessionRecorder.getInstance().saveImages(this.activity);
		// Progress is reported only after the images are saved and before the recording save
		// begins.
		this.activity.sendProgress((byte) 59);
		SessionRecorder.getInstance().saveRecording(this.activity,
				this.activity.handler);
	}
}
