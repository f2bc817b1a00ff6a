/*
 * Runnable that writes the activity's speech text to its TTS file path through
 * MainActivity.instance, reading both fields when it runs.
 */
package com.ixlenor.Activity;

final class SpeechTask implements Runnable {

	final TextInputActivity activity;

	SpeechTask(TextInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MainActivity.instance.synthesizeToFile(activity.speechText, activity.ttsFilePath);
	}
}
