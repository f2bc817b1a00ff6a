/*
 * Click listener that calls onDone on the activity's video view, and does nothing while that view
 * is null.
 */
package com.ixlenor.Activity;

import android.view.View;

final class VideoDoneListener implements View.OnClickListener {
	final PlayVideoActivity activity;
	
	VideoDoneListener(PlayVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.videoView != null) {
            activity.videoView.onDone();
        }
	}
}
