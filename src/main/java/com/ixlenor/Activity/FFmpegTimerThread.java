/*
 * Advances the shared progress count once a second while activity.running is true and reports it
 * through the activity's handler. The encode thread also writes progress, and the handler's
 * message 0 or 2 clears running, which ends this loop.
 */
package com.ixlenor.Activity;

import android.os.Message;

final class FFmpegTimerThread extends Thread {
    final FFmpegActivity activity;

    private final byte mode;
    FFmpegTimerThread(FFmpegActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public final void run() {
        do {
            if(!activity.running)
                break;
            try {
                sleep(1000L);
                Message message = new Message();
                activity.progress++;
                if(mode == 1) {
                    if(activity.progress <= 10) {
                        message.what = 1;
                        message.arg1 = activity.progress;
                        activity.handler.sendMessage(message);
                    }
                } else
                if(mode == 0) {
                    // Counts up to progressStart are shown; later ones are silent until progress
                    // passes one and a half times progressStart, and then each tick sends the
                    // timeout. With progressStart 40 that first happens at 61.
                    if(activity.progress <= activity.progressStart) {
                        message.what = 1;
                        message.arg1 = activity.progress;
                        activity.handler.sendMessage(message);
                    } else
                    if(activity.progress > activity.progressStart + activity.progressStart / 2)
                        activity.handler.sendEmptyMessage(2);
                }
            }
            catch(InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
        } while(true);
    }
}
