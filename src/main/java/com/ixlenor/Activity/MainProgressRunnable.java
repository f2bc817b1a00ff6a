package com.ixlenor.Activity;

final class MainProgressRunnable implements Runnable {
	final MainActivity activity;

	MainProgressRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Same helper as MainShortRunnable, with dimAlpha, which disables the controls.
		this.activity.setControlsAlpha(this.activity.dimAlpha);
	}
}
