/*
 * Swallows the back key for the upload progress dialog, so back cannot close it while the login
 * and upload run.
 */
package com.ixlenor.Activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class CancelKeyListener implements DialogInterface.OnKeyListener {
	final UploadClickListener parent;

	CancelKeyListener(UploadClickListener listener) {
		parent = listener;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// Other keys than back pass through.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
