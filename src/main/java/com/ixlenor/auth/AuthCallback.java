package com.ixlenor.auth;

/**
 * Receives the result of a token request: the token on success, the cause on failure.
 */
public interface AuthCallback {
	/**
	 * GoogleAuthProvider passes the token here as a String.
	 */
	void onSuccess(Object result);

	/**
	 * Gets any exception thrown while getting the token, runtime ones included.
	 */
	void onError(Exception exception);
}
