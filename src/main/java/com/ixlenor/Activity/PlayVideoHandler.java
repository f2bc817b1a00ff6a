package com.ixlenor.Activity;

import android.os.Handler;
import android.os.Message;

import com.ixlenor.animation.Utils;

final class PlayVideoHandler extends Handler {
	final PlayVideoActivity activity;

	PlayVideoHandler(PlayVideoActivity paramPlayVideoActivity) {
		activity = paramPlayVideoActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		try {
			// Any message closes the video; the active flag is cleared only if finish does not
			// throw.
			Utils.stopSpeech();
			this.activity.finish();
			PlayVideoActivity.videoActive = false;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
