/*
 * Implements g's four a overloads for VideoUploader.init and reports each by posting a bare
 * Message to MainActivity.instance.handler. The Bundle overload sends what 4, the h and d
 * overloads send what 3, and the no-argument overload sends nothing. Each logs a line first when
 * Utils.isDebug is set.
 */
package com.ixlenor.facebook;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.c.a.d;
import com.c.a.g;
import com.c.a.h;
import com.ixlenor.Activity.MainActivity;
import com.ixlenor.animation.Utils;

final class LoginDialogListener implements g {
	final VideoUploader owner;

	LoginDialogListener(final VideoUploader owner) {
		this.owner = owner;
	}

	@Override
	public void a(Bundle values) {
		if (Utils.isDebug) {
			Log.e("FB Sample App", "LoginDialogListener.onComplete()");
		}
		
		final Message msgObj = new Message();
		msgObj.what = 4;
		MainActivity.instance.handler.sendMessage(msgObj);
	}

	@Override
	public void a(h e) {
		if (Utils.isDebug) {
			Log.d("FB Sample App", "LoginDialogListener.onFacebookError()");
		}
		
		final Message msgObj = new Message();
		// Both error overloads send the same code and no data, so the handler receives identical
		// messages for either.
		msgObj.what = 3;
		MainActivity.instance.handler.sendMessage(msgObj);
	}

	@Override
	public void a(d e) {
		if (Utils.isDebug) {
			Log.d("FB Sample App", "LoginDialogListener.onError()");
		}
		
		final Message msgObj = new Message();
		msgObj.what = 3;
		MainActivity.instance.handler.sendMessage(msgObj);
	}

	@Override
	public void a() {
		if (Utils.isDebug) {
			Log.d("FB Sample App", "LoginDialogListener.onCancel()");
		}
	}
}
