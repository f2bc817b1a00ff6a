package com.ixlenor.Activity;

/**
 * Runs the upload off the UI thread with the activity's title and description.
 */
final class UploadThread extends Thread {
	final UploadClickListener parent;

	UploadThread(UploadClickListener uploadclicklistener) {
		parent = uploadclicklistener;
	}

	public final void run() {
		YoutubeActivity.startUpload(parent.activity, parent.activity.title,
				parent.activity.description);
	}
}
