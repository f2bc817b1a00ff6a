package com.ixlenor.Activity;

final class MainProgressRunnable implements Runnable {
	final MainActivity activity;

	MainProgressRunnable(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	@Override
	public final void run() {
		// Same helper as MainShortRunnable, with a fixed value of 100.
		MainActivity.access$200(this.activity, 100);
	}
}
