package com.ixlenor.Activity;

final class MainShortRunnable implements Runnable {
	final MainActivity activity;
	private final short alpha;

	MainShortRunnable(MainActivity activity, short alpha) {
		this.activity = activity;
		this.alpha = alpha;
	}

	@Override
	public final void run() {
		// Passes the stored alpha to MainActivity's helper; MainActivity posts this to the UI thread.
		this.activity.setControlsAlpha(this.alpha);
	}
}
