/*
 * When a SoundPlayer clip finishes, disables its visualizer and stops the player, then either
 * clears the one-shot returnToTextInput flag and re-enables the text input play button, or tells
 * MainActivity the speech is done.
 */
package com.ixlenor.audio;

import android.media.MediaPlayer;

import com.ixlenor.Activity.MainActivity;
import com.ixlenor.Activity.TextInputActivity;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final SoundPlayer owner;

	PlaybackCompletionListener(SoundPlayer soundPlayer) {
		owner = soundPlayer;
	}

	public void onCompletion(MediaPlayer mp) {
		owner.visualizer.setEnabled(false);
		owner.mediaPlayer.stop();
		if(owner.returnToTextInput){
			owner.returnToTextInput = false;
			TextInputActivity.enablePlayButton();
		}
		else {
			MainActivity.instance.onSpeechDone();
		}	
	}
}
