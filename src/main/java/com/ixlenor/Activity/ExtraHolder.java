package com.ixlenor.Activity;

/**
 * Holds what the upload server reported: the next byte offset while bytes are missing, or the
 * video id once the upload is whole, depending on the constructor used.
 */
final class ExtraHolder {
	final YoutubeActivity activity;
    int offset;
    String videoId;
	ExtraHolder(YoutubeActivity activity, int offset) {
		this.activity = activity;
		this.offset = offset;
	}
	ExtraHolder(YoutubeActivity activity, String videoId) {
		this.activity = activity;
		this.videoId = videoId;
	}
}
