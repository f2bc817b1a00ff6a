package com.ixlenor.Activity;

final class MainShortRunnable implements Runnable {
	final MainActivity activity;
	private final short value;

	MainShortRunnable(MainActivity paramMainActivity, short paramShort) {
		this.activity = paramMainActivity;
		this.value = paramShort;
	}

	@Override
	public final void run() {
		// Passes the stored short to MainActivity's private helper on whichever thread posts this
		// runnable.
		this.activity.setControlsAlpha(this.value);
	}
}
