/*
 * Stops speech and clears the record timer label. If a recording was running, it also resets the
 * record state, the record flag and the button, and moves the session recorder to state 2.
 */
package com.ixlenor.Activity;

import com.ixlenor.animation.SessionRecorder;
import com.ixlenor.animation.Utils;
import com.selectsoft.talkypathdfree.R;

final class ResetRecordRunnable implements Runnable {
	final MainActivity activity;

	ResetRecordRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Utils.stopSpeech();
		this.activity.vidiconTimeView.setText("");
		// Only an active recording is reset, so calling this while idle only stops speech and
		// clears the label.
		if (this.activity.recording) {
			Utils.recordState = 0;
			this.activity.recording = false;
			this.activity.recordButton.setBackgroundResource(R.anim.button_rec_start);
			SessionRecorder.getInstance().setState((byte) 2);
		}
	}
}
