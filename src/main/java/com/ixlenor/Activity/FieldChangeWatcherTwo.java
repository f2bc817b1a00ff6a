/*
 * Same as FieldChangeWatcher: after each edit of its field it calls refreshButtons on the
 * activity, and the other two TextWatcher hooks stay empty.
 */
package com.ixlenor.Activity;

import android.text.Editable;
import android.text.TextWatcher;

final class FieldChangeWatcherTwo implements TextWatcher {
	final YoutubeActivity activity;

	FieldChangeWatcherTwo(YoutubeActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
		activity.refreshButtons();
	}

	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
