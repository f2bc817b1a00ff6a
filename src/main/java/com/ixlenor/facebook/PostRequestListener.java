/*
 * Implements c_2 for VideoUploader.uploadVideo: a() posts a Message with what 2 to
 * MainActivity.instance.handler, while b(), c() and d() only log when Utils.isDebug is set, so
 * those outcomes never reach the handler.
 */
package com.ixlenor.facebook;

import android.os.Message;
import android.util.Log;

import com.c.a.c_2;
import com.ixlenor.Activity.MainActivity;
import com.ixlenor.animation.Utils;

final class PostRequestListener implements c_2 {
	final VideoUploader owner;

	PostRequestListener(final VideoUploader owner) {
		this.owner = owner;
	}

	@Override
	public void a() {
		if (Utils.isDebug) {
			Log.e("FB Sample App", "PostPhotoRequestListener.onComplete()");
		}
		
		final Message msgObj = new Message();
		msgObj.what = 2;
		MainActivity.instance.handler.sendMessage(msgObj);
	}

	@Override
	public void b() {
		if (Utils.isDebug) {
			Log.e("FB Sample App", "PostPhotoRequestListener.onIOException()");
		}
	}

	@Override
	public void c() {
		if (Utils.isDebug) {
			Log.e("FB Sample App", "PostPhotoRequestListener.onFileNotFoundException()");
		}
	}

	@Override
	public void d() {
		if (Utils.isDebug) {
			Log.e("FB Sample App", "PostPhotoRequestListener.onMalformedURLException()");
		}
	}
}
