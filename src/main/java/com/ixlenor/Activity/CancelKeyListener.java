package com.ixlenor.Activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Swallows BACK so the progress dialog cannot be dismissed during the upload.
 */
final class CancelKeyListener implements DialogInterface.OnKeyListener {
	final UploadClickListener parent;

	CancelKeyListener(UploadClickListener uploadclicklistener) {
		parent = uploadclicklistener;
	}

	public final boolean onKey(DialogInterface dialoginterface, int i,
			KeyEvent keyevent) {
		// Key code 4 is KEYCODE_BACK; other keys pass through.
		return i == 4;
	}
}
