/*
 * On click, closes the prompt dialog, shows a progress dialog that neither an outside touch nor
 * back can close, and starts UploadThread to log in and then upload.
 */
package com.ixlenor.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.Window;

final class UploadClickListener implements android.view.View.OnClickListener {
	final YoutubeActivity activity;
	private final Dialog dialog;

	UploadClickListener(YoutubeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.cancel();
		this.activity.progressDialog = new ProgressDialog(this.activity);
		this.activity.progressDialog.setCanceledOnTouchOutside(false);
		// The no-title feature must be requested before show(), which builds the dialog's content.
		this.activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.activity.progressDialog.setMessage("Loading...");
		this.activity.progressDialog
				.setOnKeyListener(new CancelKeyListener(this));
		this.activity.progressDialog.show();
		(new UploadThread(this)).start();
	}
}
