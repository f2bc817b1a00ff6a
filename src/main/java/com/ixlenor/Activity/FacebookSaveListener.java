/*
 * Saves the typed text as the shared uploader's description, closes this activity and sends
 * message 1 to the main activity's handler.
 */
package com.ixlenor.Activity;

import android.os.Message;
import android.view.View;

import com.ixlenor.facebook.VideoUploader;

final class FacebookSaveListener implements android.view.View.OnClickListener {
    final FacebookActivity activity;
    public final void onClick(View view) {
        VideoUploader.getInstance().setDescription(activity.infoText.getText().toString());
        activity.finish();
        // finish() only schedules the close, so the message below is still built and sent.
        Message message = new Message();
        message.what = 1;
        MainActivity.instance.handler.sendMessage(message);
    }
    FacebookSaveListener(FacebookActivity activity) {
    	this.activity = activity;
    }
}
