// Stand-in for the speech engine library's MakeBagel utterance listener: once the message has been
// spoken, MakeBagel returns RESULT_OK and ends.
package com.google.tts;

import android.app.Activity;

final class n implements t {
	private final MakeBagel bagel;

	n(MakeBagel bagel) {
		this.bagel = bagel;
	}

	public void a() {
		bagel.setResult(Activity.RESULT_OK);
		bagel.finish();
	}
}
