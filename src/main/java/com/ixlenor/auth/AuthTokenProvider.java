package com.ixlenor.auth;

import java.io.IOException;

/**
 * Gets a login token for a user name and password.
 */
public interface AuthTokenProvider {
	/**
	 * Returns the token, or throws the cause of the failure.
	 */
	String getAuthToken(String user, String password) throws IOException;

	/**
	 * Gets the token on the calling thread and hands the result to the callback.
	 */
	void requestAuthToken(String user, String password, AuthCallback callback);
}
