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

    MainActivityHandler(MainActivity paramMainActivity) {
        this.activity = paramMainActivity;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        // Message codes 0, 5 and 6 fall through to default and are ignored.
        switch (paramMessage.what) {
            case 1:
                VideoUploader.getInstance().uploadVideo();
                this.activity.uploadDialog.show();
                break;
            case 2:
                this.activity.uploadDialog.dismiss();
                this.activity.showSaveResult(true);
                break;
            case 3:
                // Shows the fixed error text through MainActivity's helper.
                this.activity.showMessageDialog("Unable to connect Facebook!");
                break;
            case 4:
                Intent localIntent = new Intent(this.activity, FacebookActivity.class);
                this.activity.startActivity(localIntent);
                break;
            case 7:
                this.activity.refreshAd();
                break;
            case 8:
                this.activity.removeAdBanner();
                break;
            case 9:
                // The index travels as a byte, so only values up to 127 fit; the bar is scaled as
                // a percentage out of 100.
                byte b3 = paramMessage.getData().getByte("index");
                this.activity.loadingPlanText.setText(String.valueOf(b3) + "/" + "100");
                this.activity.loadingBar.setProgress(b3);
                break;
            case 10:
                // The UI is restored when recording starts, or always when the speech engine is
                // used, even if the audio recorder fails.
                if ((AudioRecorder.getInstance().startRecording()) || (Utils.useSpeechEngine)) {
                    this.activity.setUiAlpha((short) 255);
                    // In mode 2 the recording is stopped right after the UI is restored.
                    if (Utils.recordState == 2) {
                        this.activity.stopRecording();
                    }
                }
                break;
            case 11:
                // Countdown seconds arrive as a byte under key "t".
                byte b2 = paramMessage.getData().getByte("t");
                this.activity.vidiconTimeView.setText(String.valueOf(b2));
                break;
            case 12:
                int j = paramMessage.getData().getInt("i");
                Utils.unlockItem(this.activity, j);
                break;
            case 102:
                this.activity.loadingDialog.dismiss();
                // Rebuilds the expected video path from root path + path + app name + avi
                // extension; it must match where the recorder writes.
                StringBuffer localStringBuffer = new StringBuffer(Utils.rootPath).append(this.activity.getResources().getString(R.string.path)).append(this.activity.getResources().getString(R.string.app_name)).append(this.activity.getResources().getString(R.string.avi));
                // Sharing goes ahead only if the video file exists; otherwise only an error toast
                // is shown.
                if (new File(localStringBuffer.toString()).exists()) {
                    SessionRecorder.getInstance().setState((byte) 3);
                    // Only the first requested target is handled, checked in order: email,
                    // Facebook, save, YouTube.
                    if (this.activity.emailRequested) {
                        this.activity.emailRequested = false;
                        this.activity.shareByEmail();
                        this.activity.recDialog.dismiss();
                    } else if (this.activity.facebookRequested) {
                        this.activity.facebookRequested = false;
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
            // Type 1 passes the recorded and new file paths; type 0 passes the tablet flag
            // instead. Any other type starts nothing.
            case 104:
                Bundle localBundle = new Bundle();
                byte b1 = paramMessage.getData().getByte("type");
                localBundle.putByte("type", b1);
                localBundle.putString("path", Utils.rootPath);
                String str1 = this.activity.getResources().getString(R.string.mergevideo);
                String str2;
                String str3;
                Intent localIntent1;
                if (b1 == 1)
                {
                    str2 = new StringBuilder(String.valueOf(Utils.rootPath)).append(this.activity.getResources().getString(R.string.recorded)).toString();
                    str3 = new StringBuilder(String.valueOf(Utils.rootPath)).append(this.activity.getResources().getString(R.string.recorded_new)).toString();
                    localBundle.putString("file", str2);
                    localBundle.putString("new", str3);
                    // Marks work as running before launching the merge activity, whose intent
                    // action comes from the mergevideo string.
                    Utils.isMergeLaunched = true;
                    localIntent1 = new Intent(str1);
                    localIntent1.putExtras(localBundle);
                    this.activity.startActivity(localIntent1);

                    try
                    {
                        // Sleeps 2 seconds on the handler's thread, which blocks its message queue
                        // and, if it is the main looper, the UI.
                        Thread.sleep(2000L);
                        // Progress jumps to 70 after the pause.
                        this.activity.sendProgress((byte) 70);
                    }
                    catch (InterruptedException localInterruptedException1)
                    {
                        // An interrupt skips the progress update but still ends this case.
                        localInterruptedException1.printStackTrace();
                    }
                    break;
                }

                if (b1 == 0) {
                    localBundle.putBoolean("tablet", Utils.isTabletLayout);
                    Utils.isMergeLaunched = true;
                    Intent localIntent2 = new Intent(str1);
                    localIntent2.putExtras(localBundle);
                    this.activity.startActivity(localIntent2);
                    try {
                        Thread.sleep(2000L);
                        // Resets progress to 0 and dismisses the dialog after the pause; an
                        // interrupt leaves the dialog showing.
                        this.activity.sendProgress((byte)0);
                        this.activity.loadingDialog.dismiss();
                    } catch (InterruptedException localInterruptedException2) {
                        localInterruptedException2.printStackTrace();
                    }
                }
                break;
        }
    }
}
