package com.ixlenor.Activity;

/**
 * Runs the login off the UI thread with the activity's user name and password; a successful
 * login starts the upload.
 */
final class UploadThread extends Thread {
	final UploadClickListener parent;

	UploadThread(UploadClickListener listener) {
		parent = listener;
	}

	public final void run() {
		parent.activity.authenticate(parent.activity.userName, parent.activity.password);
	}
}
