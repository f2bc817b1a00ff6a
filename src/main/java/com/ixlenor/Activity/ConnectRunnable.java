/*
 * Starts a talk: it plays the talk animation for the saved character style and keeps the screen
 * on. It then hands playback to the sound player, and finishes the speech at once if nothing was
 * played.
 */
package com.ixlenor.Activity;

import com.ixlenor.audio.SoundPlayer;
import com.ixlenor.animation.AnimationManager;
import com.ixlenor.animation.GameSave;

final class ConnectRunnable implements Runnable {
	final MainActivity activity;

	ConnectRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AnimationManager
				.getInstance(this.activity)
				.playTalk(GameSave.characterStyle);
		this.activity.setKeepScreenOn(true);
		// When processAndPlay returns false, onSpeechDone runs right away, so the end-of-speech
		// path still runs when there is no audio.
		if (!SoundPlayer.getInstance().processAndPlay(this.activity)) {
			this.activity.onSpeechDone();
		}
	}
}
