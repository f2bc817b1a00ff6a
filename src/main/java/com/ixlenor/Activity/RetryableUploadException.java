/*
 * Marks an upload failure that UploadRunnable retries until its attempt limit is reached.
 */
package com.ixlenor.Activity;

final class RetryableUploadException extends Exception {
	final YoutubeActivity activity;

	RetryableUploadException(YoutubeActivity activity, String message) {
		super(message);
		this.activity = activity;
	}
}
