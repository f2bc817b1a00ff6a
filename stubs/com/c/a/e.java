// Stand-in for the Facebook SDK's session. There is no Facebook here: signing in always succeeds
// and gives this session a token of its own.
package com.c.a;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class e {
	private String token;

	public e(String appId) {
	}

	/** Signs in with the permissions asked for; the listener is told on the main looper. */
	public void a(Activity activity, String[] permissions, final g listener) {
		token = UUID.randomUUID().toString();
		final Bundle values = new Bundle();
		values.putString("access_token", token);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.a(values);
			}
		});
	}

	/** The access token, or null before signing in. */
	public String b() {
		return token;
	}
}
