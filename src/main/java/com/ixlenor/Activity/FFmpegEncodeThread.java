/*
 * Runs one FFmpeg job off the UI thread and then sends message 0 to the activity's handler. Mode 1
 * resamples the activity's audio file into a new file; mode 0 joins numbered JPEG frames and a
 * sound file into a video sized for tablet or phone. Each finished job writes its own flag file,
 * and a mode other than 0 or 1 only sends message 0.
 */
package com.ixlenor.Activity;

import android.os.Message;

import com.ixlenor.img2video.MyFFmpeg;
import com.selectsoft.talkypathdfree.R;

final class FFmpegEncodeThread extends Thread {
    final FFmpegActivity activity;

    private final byte mode;
    FFmpegEncodeThread(FFmpegActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public final void run() {
        try {
            sleep(100L);
            if(mode == 1) {
                MyFFmpeg.resampleAudio(activity, activity.filePath, activity.newFileName);
                FFmpegActivity.writeFlagFile(activity, "b16t44");
            } else if(mode == 0) {
                String soundPath = (new StringBuilder(String.valueOf(activity.path))).append(activity.getResources().getString(R.string.recorded_new)).toString();
                StringBuffer videoPath = new StringBuffer(activity.path);
                videoPath.append(activity.getResources().getString(R.string.path)).append(activity.getResources().getString(R.string.app_name)).append(activity.getResources().getString(R.string.avi));
                // Frames are named img_ plus a four-digit zero-padded number, such as
                // img_0001.jpg.
                String imagePattern = (new StringBuilder(String.valueOf(activity.path))).append(activity.getResources().getString(R.string.images)).append("img_%04d.jpg").toString();
                String videoSize = activity.tablet ? "600x1024" : "320x480";
                MyFFmpeg.imagesToVideo(activity, soundPath, imagePattern, videoSize, videoPath.toString());
                FFmpegActivity.writeFlagFile(activity, "bitv");
                // Jumping progress to progressStart makes the handler show 100 - progressStart +
                // progressStart = 100.
                activity.progress = activity.progressStart;
                Message message = new Message();
                message.what = 1;
                message.arg1 = activity.progress;
                activity.handler.sendMessage(message);
            }
            activity.handler.sendEmptyMessage(0);
        }
        catch(Exception exception) {
            // After an exception no message 0 is sent, so this thread does not end the job on the
            // UI side.
            exception.printStackTrace();
        }
    }
}
