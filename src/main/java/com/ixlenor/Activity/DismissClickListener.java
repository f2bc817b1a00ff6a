/*
 * Cancels the given dialog on click; cancel, unlike dismiss, also runs any cancel listener set on
 * that dialog.
 */
package com.ixlenor.Activity;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener {
	final YoutubeActivity activity;
	private final Dialog dialog;

	DismissClickListener(YoutubeActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		this.dialog.cancel();
	}
}
