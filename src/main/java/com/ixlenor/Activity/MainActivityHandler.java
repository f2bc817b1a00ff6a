/*
 * Receives the main activity's messages, keyed by what, and acts on the UI. It covers Facebook
 * upload and connect results, ad refresh and removal, loading progress, starting a recording, the
 * record timer, item unlocks, and what happens after a video is saved. It also launches the
 * external video-merge step. Any what value not listed (0, 5, 6 and others) is ignored.
 */
package com.ixlenor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixlenor.audio.AudioRecorder;
import com.ixlenor.animation.SessionRecorder;
import com.ixlenor.animation.Utils;
import com.ixlenor.facebook.VideoUploader;
import com.selectsoft.talkypathdfree.R;

import java.io.File;

final class MainActivityHandler extends Handler {
    final MainActivity activity;

    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // The upload starts before the progress dialog is shown; case 2 later dismisses
                // that dialog and reports success.
                VideoUploader.getInstance().uploadVideo();
                this.activity.uploadDialog.show();
                break;
            case 2:
                this.activity.uploadDialog.dismiss();
                this.activity.showSaveResult(true);
                break;
            case 3:
                this.activity.showMessageDialog("Unable to connect Facebook!");
                break;
            case 4:
                Intent facebookIntent = new Intent(this.activity, FacebookActivity.class);
                this.activity.startActivity(facebookIntent);
                break;
            case 7:
                this.activity.refreshAd();
                break;
            case 8:
                this.activity.removeAdBanner();
                break;
            case 9:
                // The progress value arrives as a byte under the key "index", so it is shown out
                // of 100. For example, 59 displays "59/100" and moves the bar to 59.
                byte progress = message.getData().getByte("index");
                this.activity.loadingPlanText.setText(String.valueOf(progress) + "/" + "100");
                this.activity.loadingBar.setProgress(progress);
                break;
            case 10:
                // Recording counts as started if the audio recorder started or if the speech
                // engine is in use, because the engine needs no microphone. Only then is the UI
                // restored to full alpha.
                if ((AudioRecorder.getInstance().startRecording()) || (Utils.useSpeechEngine)) {
                    this.activity.setUiAlpha(this.activity.fullAlpha);
                    // A recordState of 2 means the recording is meant to stop as soon as it
                    // starts, so it is stopped here.
                    if (Utils.recordState == 2) {
                        this.activity.stopRecording();
                    }
                }
                break;
            case 11:
                // Seconds for the record timer label, read as a byte under the key "t".
                byte seconds = message.getData().getByte("t");
                this.activity.vidiconTimeView.setText(String.valueOf(seconds));
                break;
            case 12:
                int j = message.getData().getInt("i");
                Utils.unlockItem(this.activity, j);
                break;
            case 102:
                this.activity.loadingDialog.dismiss();
                // The expected video file path is built from the root path plus the path, app-name
                // and avi string resources.
                StringBuffer videoPath = new StringBuffer(Utils.rootPath).append(this.activity.getResources().getString(R.string.path)).append(this.activity.getResources().getString(R.string.app_name)).append(this.activity.getResources().getString(R.string.avi));
                if (new File(videoPath.toString()).exists()) {
                    // The session recorder is set to state 3 only when the video file exists; if
                    // it is missing, only an error toast is shown.
                    SessionRecorder.getInstance().setState((byte) 3);
                    // The request flags are checked in order: email, Facebook, save, YouTube. Only
                    // the first flag that is set is handled and cleared, and any later flags stay
                    // set.
                    if (this.activity.emailRequested) {
                        this.activity.emailRequested = false;
                        this.activity.shareByEmail();
                        this.activity.recDialog.dismiss();
                    } else if (this.activity.facebookRequested) {
                        this.activity.facebookRequested = false;
                        // Only the uploader is set up here; the upload itself begins when a what-1
                        // message arrives.
                        VideoUploader.getInstance().init(this.activity);
                        this.activity.uploadDialog.setIcon(R.drawable.facebook_logo);
                    } else if (this.activity.saveRequested) {
                        this.activity.saveRequested = false;
                        this.activity.saveVideo();
                    } else if (this.activity.youtubeRequested) {
                        this.activity.youtubeRequested = false;
                        this.activity.openYoutube();
                    }
                } else {
                    Toast.makeText(this.activity, R.string.savefile_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case 103:
                SessionRecorder.getInstance().writeRecords(false);
                break;
            case 0:
            case 5:
            case 6:
            default:
                break;
            case 104:
                Bundle extras = new Bundle();
                // The merge type comes from the message data: 1 merges the recorded and newly
                // recorded files, 0 passes the tablet-layout flag, and any other value does
                // nothing.
                byte type = message.getData().getByte("type");
                extras.putByte("type", type);
                extras.putString("path", Utils.rootPath);
                String mergeAction = this.activity.getResources().getString(R.string.mergevideo);
                String recordedPath;
                String recordedNewPath;
                Intent mergeIntent;
                if (type == 1)
                {
                    recordedPath = new StringBuilder(String.valueOf(Utils.rootPath)).append(this.activity.getResources().getString(R.string.recorded)).toString();
                    recordedNewPath = new StringBuilder(String.valueOf(Utils.rootPath)).append(this.activity.getResources().getString(R.string.recorded_new)).toString();
                    extras.putString("file", recordedPath);
                    extras.putString("new", recordedNewPath);
                    // The merge is started through an intent whose action is the mergevideo string
                    // resource, and isMergeLaunched is set first.
                    Utils.isMergeLaunched = true;
                    mergeIntent = new Intent(mergeAction);
                    mergeIntent.putExtras(extras);
                    this.activity.startActivity(mergeIntent);

                    try
                    {
                        // Waits two seconds on the handler's thread before reporting 70% progress.
                        // If the wait is interrupted, the progress is never sent.
                        Thread.sleep(2000L);
                        this.activity.sendProgress((byte) 70);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    break;
                }

                if (type == 0) {
                    extras.putBoolean("tablet", Utils.isTabletLayout);
                    Utils.isMergeLaunched = true;
                    Intent tabletIntent = new Intent(mergeAction);
                    tabletIntent.putExtras(extras);
                    this.activity.startActivity(tabletIntent);
                    try {
                        Thread.sleep(2000L);
                        // For type 0, progress is reset to 0 and the loading dialog is closed
                        // after the two-second wait.
                        this.activity.sendProgress((byte)0);
                        this.activity.loadingDialog.dismiss();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
