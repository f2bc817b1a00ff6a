package com.ixlenor.Activity;

final class MainProgressRunnable implements Runnable {
	final MainActivity activity;

	MainProgressRunnable(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	@Override
	public final void run() {
		// Same helper as MainShortRunnable, with a fixed value of 100.
		this.activity.setControlsAlpha(100);
	}
}
