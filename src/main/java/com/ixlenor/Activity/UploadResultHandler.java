/*
 * Ends the upload on the UI side: it always dismisses the progress dialog, then on a non-blank
 * videoId records the video, clears upload state and finishes with RESULT_OK, otherwise shows a
 * non-blank error. With both blank, the screen just stays open.
 */
package com.ixlenor.Activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.ixlenor.auth.IoUtils;

final class UploadResultHandler extends Handler {
	final YoutubeActivity activity;

	UploadResultHandler(YoutubeActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		activity.progressDialog.dismiss();
		if (!IoUtils.isNullOrBlank(message.getData().getString("videoId"))) {
			YoutubeActivity.recordUploadedVideo(activity);
			YoutubeActivity.clearUploadState(activity);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			String s = message.getData().getString("error");
			if (!IoUtils.isNullOrBlank(s)) {
				activity.showErrorText(s);
				return;
			}
		}
	}
}
