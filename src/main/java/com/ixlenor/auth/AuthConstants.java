package com.ixlenor.auth;

/**
 * The addresses of the login and upload services. Each can be pointed elsewhere by a system
 * property: youtube.login.url and youtube.upload.url; they are read again on construction.
 */
public final class AuthConstants {
	private static final String DEFAULT_LOGIN_URL = "https://www.google.com/accounts/ClientLogin";
	private static final String DEFAULT_UPLOAD_URL = "https://uploads.gdata.youtube.com/resumable/feeds/api/users/default/uploads";
	/** The ClientLogin form address. */
	public static String LOGIN_URL = System.getProperty("youtube.login.url", DEFAULT_LOGIN_URL);
	/** The address that a resumable upload session is created at. */
	public static String UPLOAD_URL = System.getProperty("youtube.upload.url", DEFAULT_UPLOAD_URL);

	/**
	 * Each construction reads both properties again, so a property set after the class loaded
	 * takes effect only once an instance is made.
	 */
	public AuthConstants() {
		LOGIN_URL = System.getProperty("youtube.login.url", DEFAULT_LOGIN_URL);
		UPLOAD_URL = System.getProperty("youtube.upload.url", DEFAULT_UPLOAD_URL);
	}
}
