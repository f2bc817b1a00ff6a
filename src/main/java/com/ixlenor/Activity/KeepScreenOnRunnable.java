package com.ixlenor.Activity;

final class KeepScreenOnRunnable implements Runnable {
    final MainActivity activity;
    private final boolean enabled;

    KeepScreenOnRunnable(MainActivity paramMainActivity, boolean paramBoolean) {
        this.activity = paramMainActivity;
        this.enabled = paramBoolean;
    }

    @Override
    public final void run() {
        // 128 is FLAG_KEEP_SCREEN_ON
        if (this.enabled) {
            MainActivity.instance.getWindow().addFlags(128);
        } else {
            MainActivity.instance.getWindow().clearFlags(128);
        }
    }
}
