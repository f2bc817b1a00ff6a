// Stand-in for the speech engine library's engine used by MakeBagel.
package com.google.tts;

import android.content.Context;

final class p extends TextToSpeechBeta {
	p(Context context, TextToSpeechBeta.OnInitListener listener) {
		super(context, listener);
	}

	/** Speaks text, then tells done on the main looper. */
	void a(String text, final t done) {
		say(text, new Runnable() {
			public void run() {
				done.a();
			}
		});
	}

	/** Shuts the engine down. */
	void a() {
		shutdown();
	}
}
