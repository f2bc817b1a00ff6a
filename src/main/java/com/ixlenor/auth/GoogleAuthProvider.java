package com.ixlenor.auth;

import android.app.Activity;

import com.selectsoft.talkypathdfree.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Gets a YouTube token with the ClientLogin form: the answer's "Auth=" line is the token, and an
 * answer with an "Error=" line is reported as an IOException carrying that line.
 */
public final class GoogleAuthProvider implements AuthTokenProvider {
	private final Activity activity;

	public GoogleAuthProvider(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Each value is URL-encoded, so an '&' or '=' in a user name or password cannot split the
	 * form.
	 */
	public String getAuthToken(String user, String password) throws IOException {
		String form = "accountType=HOSTED_OR_GOOGLE"
				+ "&Email=" + URLEncoder.encode(user, "UTF-8")
				+ "&Passwd=" + URLEncoder.encode(password, "UTF-8")
				+ "&service=youtube"
				+ "&source=" + URLEncoder.encode(activity.getString(R.string.app_name), "UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(AuthConstants.LOGIN_URL).openConnection();
		// Without timeouts a dead connection would never report SocketTimeoutException.
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();

		int code = connection.getResponseCode();
		// A non-200 answer's body is on the error stream, which can be null when there is no body,
		// hence the check below.
		InputStream in = code == 200 ? connection.getInputStream() : connection.getErrorStream();
		String token = null;
		String error = null;
		if (in != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// When several Auth= or Error= lines come, only the last of each is kept.
				if (line.startsWith("Auth=")) {
					token = line.substring(5);
				} else if (line.startsWith("Error=")) {
					error = line;
				}
			}
			reader.close();
		}
		// A 200 answer without an Auth= line is a failure too; the message is the Error= line if
		// there was one, else the code.
		if (code == 200 && token != null) {
			return token;
		}
		throw new IOException(error != null ? error : "ClientLogin answered " + code);
	}

	/**
	 * Runs on the calling thread. Any exception from getAuthToken goes to onError, and then
	 * onSuccess is not called.
	 */
	public void requestAuthToken(String user, String password, AuthCallback callback) {
		String token;
		try {
			token = getAuthToken(user, password);
		} catch (Exception e) {
			callback.onError(e);
			return;
		}
		callback.onSuccess(token);
	}
}
