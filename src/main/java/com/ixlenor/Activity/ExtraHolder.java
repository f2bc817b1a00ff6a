package com.ixlenor.Activity;

/**
 * Holds either a string resource id or literal text, depending on the constructor used.
 */
final class ExtraHolder {
	final YoutubeActivity activity;
    int id;
    String text;
	ExtraHolder(YoutubeActivity activity, int id) {
		this.activity = activity;
		this.id = id;
	}
	ExtraHolder(YoutubeActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}
}
