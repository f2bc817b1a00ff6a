/*
 * Lets the user name a copy of the current video and writes it into the photo directory. onCreate
 * fills the name field from the "text" extra of the launching intent. The OK button builds
 * rootPath + photo_path + name + avi, copies the video there with exportVideo, reports the outcome
 * in a toast and closes; cancel just closes. onRestart raises the shared Utils.isLocked flag
 * whenever this stopped screen is started again.
 */
package com.ixlenor.Activity;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlenor.animation.Utils;
import com.selectsoft.talkypathdfree.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SaveVedioActivity extends Activity implements View.OnClickListener {

    /**
     * Copies the current video at rootPath + path + app_name + avi to targetPath. Returns false on any
     * error; a failed copy can leave a partial target file.
     */
    private boolean exportVideo(String targetPath) {

        // Set only after both streams close without error, so any exception leaves the result
        // false.
        boolean b = false;
        InputStream inStream = null;
        OutputStream outStream = null;

        try {

            // combine strings to find and open the file to view
            StringBuffer buf = new StringBuffer(Utils.rootPath);
            buf.append(getResources().getString(R.string.path));
            buf.append(getResources().getString(R.string.app_name));
            buf.append(getResources().getString(R.string.avi));
            inStream = new FileInputStream(buf.toString());

            outStream = new FileOutputStream(targetPath);

            byte[] byteBuffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns 0 or -1 at the end of the stream.
            while (true) {
                int byteCount = inStream.read(byteBuffer);

                if (byteCount > 0) {
                    outStream.write(byteBuffer, 0, byteCount);
                } else {
                    break;
                }
            }
            inStream.close();
            outStream.close();
            b = true;
        }
        catch (Exception e) {
            // Closes whichever streams were opened before the failure; errors while closing are
            // ignored, so the method still returns false.
            try {
                if (inStream != null) inStream.close();
                if (outStream != null) outStream.close();
            } catch (IOException e1) {
            }
        }

        return b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.save_mp4);

        // The launching intent must supply a "text" extra; its value prefills the name, and the
        // cursor is placed at its end.
        String str = this.getIntent().getExtras().getString("text");
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fileNameEdit = (EditText) findViewById(R.id.save_mp4_editText);
        fileNameEdit.setText(str);
        fileNameEdit.setSelection(str.length());

        okButton = (Button) findViewById(R.id.save_mp4_ok);
        okButton.setText(R.string.button_ok);
        okButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.save_mp4_no);
        cancelButton.setText(R.string.button_Cancel);
        cancelButton.setOnClickListener(this);
    }

    private Button okButton = null;

    private Button cancelButton = null;

    private EditText fileNameEdit = null;

    @Override
    public void onClick(View v) {
        if (v.equals(okButton)) {
            // sets up the file path
            StringBuffer buf = new StringBuffer(Utils.rootPath);
            buf.append(getResources().getString(R.string.photo_path));
            // The typed name is inserted unchanged between the photo directory and the video
            // suffix, e.g. the name "clip" gives rootPath + photo_path + "clip" + avi.
            buf.append(fileNameEdit.getText());
            buf.append(getResources().getString(R.string.avi));
            boolean result = exportVideo(buf.toString());
            // Success and failure both finish the activity below; only the toast differs.
            if (result) {
                Toast.makeText(SaveVedioActivity.this,
                        new StringBuffer(getResources().getString(R.string.savefile)).append(
                                buf.toString()).toString(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SaveVedioActivity.this, R.string.savefile_error, Toast.LENGTH_SHORT)
                        .show();
            }
            // closes the activity
            this.finish();
        } else if (v.equals(cancelButton)) {
            // closes the activity
            this.finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Utils.isLocked = true;
    }

}
