/*
 * Acts on login messages on the handler's thread: 0 shows the error named by "s_id", 1 shows the
 * date error, 2 starts the upload, and each of these and any unlisted code closes the progress
 * dialog; 4 only shows a toast.
 */
package com.ixlenor.Activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class YoutubeMessageHandler extends Handler {
	final YoutubeActivity activity;

	YoutubeMessageHandler(YoutubeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			int i = message.getData().getInt("s_id");
			activity.showError(i);
			// fall through
		default:
			activity.progressDialog.cancel();
			break;
		case 1:
			activity.progressDialog.cancel();
			activity.showDateError();
			break;
		case 2: 
			activity.progressDialog.cancel();
			activity.startUpload();
			break;
		case 4: 
			String str = message.getData().getString("toast_info");
			Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
