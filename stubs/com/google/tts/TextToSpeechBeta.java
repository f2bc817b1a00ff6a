// Stand-in for the speech engine library's TextToSpeechBeta: speech is made by Debian's espeak-ng.
// There is no sound device here, so speaking writes the speech to a temporary WAV file and counts
// as going on for as long as that speech lasts.
package com.google.tts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;

public class TextToSpeechBeta {
	/** Told once the engine is ready. */
	public interface OnInitListener {
		void a();
	}

	final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String voice = "";
	private float rate = 1.0f;
	private float pitch = 1.0f;
	/** The speech now going on, or null. */
	private volatile Object speaking;

	public TextToSpeechBeta(Context context, final OnInitListener listener) {
		mainHandler.post(new Runnable() {
			public void run() {
				listener.a();
			}
		});
	}

	/** Starts speaking text in place of anything still being spoken. */
	public int speak(String text, int queueMode, HashMap<String, String> params) {
		say(text, null);
		return TextToSpeech.SUCCESS;
	}

	/** Speaks text on its own thread; done, if any, runs on the main looper when it has ended. */
	void say(final String text, final Runnable done) {
		final Object turn = new Object();
		speaking = turn;
		new Thread() {
			public void run() {
				try {
					File file = File.createTempFile("tts", ".wav");
					synthesizeToFile(text, null, file.getPath());
					// 16 kHz mono 16-bit samples after a 44-byte header: 32000 bytes a second.
					Thread.sleep(Math.max(0, file.length() - 44) * 1000 / 32000);
					file.delete();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (speaking == turn) {
					speaking = null;
					if (done != null) {
						mainHandler.post(done);
					}
				}
			}
		}.start();
	}

	public boolean isSpeaking() {
		return speaking != null;
	}

	public void stop() {
		speaking = null;
	}

	/**
	 * Writes text as a WAV file as the app reads one: 16 kHz mono 16-bit samples after a 44-byte
	 * header. espeak-ng speaks at 22050 Hz; ffmpeg resamples it. Returns TextToSpeech.SUCCESS once
	 * both have written it.
	 */
	public int synthesizeToFile(String text, HashMap<String, String> params, String fileName) {
		try {
			File speech = File.createTempFile("espeak", ".wav");
			// espeak-ng speaks 80 to 450 words a minute (175 normal) at pitch 0 to 99 (50 normal).
			int words = Math.max(80, Math.min(450, Math.round(175 * rate)));
			int level = Math.max(0, Math.min(99, Math.round(50 * pitch)));
			ProcessBuilder builder = voice.length() > 0
					? new ProcessBuilder("espeak-ng", "-v", voice, "-s", "" + words, "-p", "" + level,
							"-w", speech.getPath(), "--stdin")
					: new ProcessBuilder("espeak-ng", "-s", "" + words, "-p", "" + level, "-w",
							speech.getPath(), "--stdin");
			Process process = builder.redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			OutputStream in = process.getOutputStream();
			in.write(text.getBytes("UTF-8"));
			in.close();
			boolean written = process.waitFor() == 0
					&& new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-i", speech.getPath(), "-ar",
							"16000", "-ac", "1", "-fflags", "+bitexact", "-f", "wav", fileName)
							.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD)
							.start().waitFor() == 0;
			speech.delete();
			return written ? TextToSpeech.SUCCESS : TextToSpeech.ERROR;
		} catch (Exception ex) {
			return TextToSpeech.ERROR;
		}
	}

	/** Picks the espeak-ng voice of the locale, e.g. "en" or "en-us". */
	public void setLanguage(Locale locale) {
		voice = locale.getLanguage()
				+ (locale.getCountry().length() > 0 ? "-" + locale.getCountry().toLowerCase(Locale.US) : "");
	}

	/** 1.0 is the normal rate. */
	public void setSpeechRate(float rate) {
		this.rate = rate;
	}

	/** 1.0 is the normal pitch. */
	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	public void shutdown() {
		stop();
	}
}
