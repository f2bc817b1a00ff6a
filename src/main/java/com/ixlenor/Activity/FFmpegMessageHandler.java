/*
 * Turns messages from the FFmpeg threads into UI changes on the handler's thread: 1 updates the
 * progress text and bar, 2 shows a timeout and then does what 0 does, and 0 ends the job and the
 * activity.
 */
package com.ixlenor.Activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixlenor.img2video.MyFFmpeg;
import com.selectsoft.talkypathdfree.R;

final class FFmpegMessageHandler extends Handler {
    final FFmpegActivity activity;
    FFmpegMessageHandler(FFmpegActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        switch(message.what) {
        case 1:
            // The multiply and divide by progressStart cancel out, so i = 100 - progressStart +
            // arg1; with progressStart 30 and arg1 10 it is 80, and a progressStart of 0 throws
            // ArithmeticException.
            int i = 100 - activity.progressStart + message.arg1
                    * activity.progressStart / activity.progressStart;
            activity.loadingText.setText((new StringBuilder(String.valueOf(i)))
                    .append("/100").toString());
            activity.progressBar.setProgress(i);
            // fall through

        default:
            return;

        case 2:
            Toast.makeText(activity, R.string.timeout, Toast.LENGTH_LONG).show();
            // fall through

        case 0:
            // the timer thread ends with the job
            activity.running = false;
            MyFFmpeg.close();
            activity.finish();
            break;
        }
    }
}
