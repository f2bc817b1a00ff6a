/*
 * Runs one of two background jobs chosen by the "type" extra. It does this behind a loading dialog
 * that cannot be cancelled by touch, and it keeps the screen on. Type 0 also reads "tablet", and
 * type 1 also reads "file" and "new". Each type deletes its own marker file, then startWork
 * launches an FFmpegTimerThread and an FFmpegEncodeThread. Both threads are given this activity,
 * whose fields (running, progress, progressBar, loadingText, handler) they can reach. The static
 * writeFlagFile writes a one-byte private file by name.
 */
package com.ixlenor.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface.OnKeyListener;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selectsoft.talkypathdfree.R;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FFmpegActivity extends Activity {
  final private String audioMarkerFile = "b16t44";
  final private String videoMarkerFile = "bitv";
  String filePath = null;
  String newFileName = null;
  String path = null;
  boolean running = true;
  boolean tablet = false;
  int progress = 0;
  ProgressBar progressBar;
  /**
   * progressStart sets the dialog's starting value as 100 minus this, so it is 70 for type 0 and
   * 60 for type 1.
   */
  byte progressStart = 30;
  TextView loadingText;

  Handler handler = new FFmpegMessageHandler(this);

  private AlertDialog progressDialog = null;

  private void showProgressDialog() {
    // progress is reset each time the dialog is built, while the bar and the label start from 100
    // - progressStart.
    progress = 0;
    progressDialog = (new AlertDialog.Builder(this)).create();
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();
    progressDialog.setContentView(R.layout.loading_dialog);
    loadingText = (TextView) progressDialog.findViewById(R.id.loading_plan_text);
    // For example, with progressStart 30 the label reads "70/100" and the bar is set to 70 of 100.
    int p = 100 - progressStart;
    loadingText.setText(new StringBuilder(String.valueOf(p)).append("/100").toString());
    progressBar = (ProgressBar) progressDialog.findViewById(R.id.loading_dialog_bar);
    progressBar.setMax(100);
    progressBar.setProgress(p);
    OnKeyListener listener = new FFmpegKeyListener(this);
    progressDialog.setOnKeyListener(listener);
  }

  private void startWork(byte type) {
    // running is set to true before either thread starts, so both threads see it already true when
    // they begin.
    running = true;
    new FFmpegTimerThread(this, type).start();
    new FFmpegEncodeThread(this, type).start();
  }

  // Writes a single zero byte into the given private file; errors are ignored.
  static void writeFlagFile(FFmpegActivity activity, String name) {
    try {
      // MODE_PRIVATE creates the file or truncates an existing one, so afterwards the file holds
      // exactly this one byte.
      FileOutputStream stream = activity.openFileOutput(name, MODE_PRIVATE);
      DataOutputStream out = new DataOutputStream(stream);
      out.writeByte(0);
      out.flush();
      // Closing the DataOutputStream also closes the underlying stream, so the second close has no
      // further effect.
      out.close();
      stream.close();
    } catch (FileNotFoundException e) {
    } catch (IOException e) {
    }
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.logo2);
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    Bundle bundle = getIntent().getExtras();
    // getByte returns 0 when "type" is absent, so an intent without a type takes the type 0 path.
    final byte type = bundle.getByte("type");
    path = bundle.getString("path");
    // Any other type value shows no dialog and starts no threads, leaving only the logo layout.
    switch (type) {
      case 0:
        progressStart = 30;
        showProgressDialog();
        // Each type deletes its own done-marker file before starting.
        deleteFile(videoMarkerFile);
        tablet = bundle.getBoolean("tablet");
        startWork(type);
        break;
      case 1:
        progressStart = 40;
        showProgressDialog();
        deleteFile(audioMarkerFile);
        filePath = bundle.getString("file");
        newFileName = bundle.getString("new");
        startWork(type);
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is always consumed, so this screen cannot be left with the Back key.
    return (keyCode == KeyEvent.KEYCODE_BACK) ? true : super.onKeyDown(keyCode, event);
  }
}
