/*
 * Turns the login result into messages for the activity's login handler. Failures send what 0 with
 * a string id under "s_id", or what 1 for an SSL handshake failure; success stores the token and
 * sends what 2.
 */
package com.ixlenor.Activity;

import android.os.Message;
import android.util.Log;

import com.ixlenor.animation.Utils;
import com.ixlenor.auth.AuthCallback;
import com.selectsoft.talkypathdfree.R;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

final class YoutubeLoginCallback implements AuthCallback {
	final YoutubeActivity activity;

	YoutubeLoginCallback(YoutubeActivity activity) {
		this.activity = activity;
	}

	public final void onError(Exception exception) {
		
		if (Utils.isDebug) Log.e("YoutubeActivity", "onError = "+exception.toString());
		
		Message message = new Message();
		// Classes are compared exactly, so a subclass of these exceptions gets the generic login
		// error.
		if (exception.getClass() == SocketTimeoutException.class) {
			message.what = 0;
			message.getData().putInt("s_id", R.string.ytd_login_timeout);
		} else if (exception.getClass() == SSLHandshakeException.class) {
			message.what = 1;
		} else if (exception.getClass() == UnknownHostException.class) {
			message.what = 0;
			message.getData().putInt("s_id", R.string.ytd_no_internet);
		} else {
			message.what = 0;
			message.getData().putInt("s_id", R.string.ytd_login_err);
		}
		
		this.activity.loginHandler.sendMessage(message);
		return;
			
	}

	public final void onSuccess(Object obj) {
		String s = (String) obj;
		
		if (Utils.isDebug) Log.e("YoutubeActivity", "onSuccess = "+s);
		
		// The token is stored before message 2 is sent, so the upload started by that message
		// finds it set.
		activity.clientToken = s;
		activity.loginHandler.sendEmptyMessage(2);
	}
}
