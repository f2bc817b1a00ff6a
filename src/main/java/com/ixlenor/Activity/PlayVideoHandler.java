/*
 * Ends video playback on any message: it stops speech, finishes the activity and clears the static
 * videoActive flag.
 */
package com.ixlenor.Activity;

import android.os.Handler;
import android.os.Message;

import com.ixlenor.animation.Utils;

final class PlayVideoHandler extends Handler {
	final PlayVideoActivity activity;

	PlayVideoHandler(PlayVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		try {
			Utils.stopSpeech();
			this.activity.finish();
			// If stopSpeech or finish throws, the exception is printed and this line is skipped,
			// so videoActive stays true.
			PlayVideoActivity.videoActive = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
