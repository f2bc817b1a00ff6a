package com.ixlenor.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixlenor.animation.GameSave;
import com.ixlenor.animation.Utils;
import com.selectsoft.talkypathdfree.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * App Logo.
 */
public class LogoActivity extends Activity {
    private TimerTask splashTask = null;

    private Timer splashTimer = null;

    boolean sdCardReady;

    private AlertDialog sdCardDialog = null;

    private Button dialogOkButton = null;

    private TextView dialogText = null;

    // copies the speech files of every language from the assets to the sd card
    static void copySpeechFiles(LogoActivity activity) {
        if (activity.sdCardReady) {
            String systemTtsPath = activity.getResources().getString(R.string.system_tts);
            String svoxPath = new StringBuilder(String.valueOf(Utils.rootPath)).append(
                    activity.getResources().getString(R.string.sdcrad_svox)).toString();
            String assetPath = activity.getResources().getString(R.string.native_tts);
            String[] languages = activity.getResources().getStringArray(R.array.language);

            // only copy the languages the system engine doesn't already provide
            if (new File(systemTtsPath).exists()) {
                // A byte index caps this loop at 127 languages; a longer array would overflow the
                // index to negative and fail.
                for (byte i = 0; i < languages.length; i++) {
                    if (!new File(systemTtsPath + languages[i]).exists()) {
                        activity.copyAsset(assetPath + languages[i], svoxPath, languages[i]);
                    }
                }
            } else {
                for (byte i = 0; i < languages.length; i++) {
                    activity.copyAsset(assetPath + languages[i], svoxPath, languages[i]);
                }
            }
        }
    }

    /**
     * Writes an asset to destDirectory + fileName, so destDirectory must end with a separator. An
     * existing file is never overwritten; read or write errors are swallowed, and the partial file
     * is deleted so that the next start copies it again.
     */
    final void copyAsset(String assetPath, String destDirectory, String fileName) {
        File workingDir = new File(destDirectory);

        // in case the target directory doesn't exist yet
        if (!workingDir.exists()) {
            workingDir.mkdirs();
        }
        // if it already exists
        else {
            File file = new File(destDirectory + fileName);

            // if the speech file exists then we don't want to override it
            if (file.exists()) {
                return;
            }
        }

        InputStream input = null;
        OutputStream output = null;
        try {
            // this will take the asset file
            input = getAssets().open(assetPath);

            output = new FileOutputStream(destDirectory + fileName);
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            for (int n = input.read(buffer); n > 0; n = input.read(buffer)) {
                output.write(buffer, 0, n);
            }
            input.close();
            output.close();
        } catch (Exception e) {
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (IOException e1) {
            }
            new File(destDirectory + fileName).delete();
        }
    }

    // ends the app on a back key press
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back kills the whole process, not just this activity, so no other activity survives it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Process.killProcess(Process.myPid());
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo);

        // Must run before the mode flags below, which read Utils.currentMode.
        GameSave.load(this);

        // setup default volume control and get rid of title bar
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // mode flags derived from the current mode
        Utils.isMuted = Utils.currentMode == 1;

        Utils.isLiteEdition = Utils.currentMode == 2;

        // whether the built-in speech engine is used
        Utils.useSpeechEngine = Utils.currentMode == 3;

        // intialize the splash timer
        splashTask = new LogoTimerTask(this);
        // The splash task runs once after 1000 ms unless cancelled in the no-sd-card branch.
        splashTimer = new Timer();
        splashTimer.schedule(splashTask, 1000);

        // Checks that the speech engine isn't being used
        if (!Utils.useSpeechEngine) {
            // Checks that the sd card is available
            String sdState = android.os.Environment.getExternalStorageState();
            // Only a fully mounted, writable card counts as ready; read-only or shared states
            // fail.
            sdCardReady = sdState.equals(android.os.Environment.MEDIA_MOUNTED);

            // creates the button alert builder
            if (!sdCardReady) {
                sdCardDialog = new AlertDialog.Builder(this).create();
                sdCardDialog.setCanceledOnTouchOutside(false);

                // The dialog is shown before setContentView because its views exist only once it
                // is shown; it is then re-shown after the key listener is attached.
                sdCardDialog.show();
                sdCardDialog.setContentView(R.layout.one_button_dialog);

                // setup button text and click listener
                dialogText = (TextView) sdCardDialog.findViewById(R.id.dialog_text);
                dialogText.setText(R.string.nosdcard);
                dialogOkButton = (Button) sdCardDialog.findViewById(R.id.button_ok);
                dialogOkButton.setText(R.string.button_exit);
                dialogOkButton.setOnClickListener(new LogoExitClickListener(this));
                sdCardDialog.dismiss();
                sdCardDialog.setOnKeyListener(new LogoExitKeyListener(this));
                sdCardDialog.show();

                // Cancelling stops the splash from moving on while the exit dialog is up.
                splashTimer.cancel();
                splashTask.cancel();
            } else {
                // sets up the array with the free or paid version item names
                Utils.itemNames = getResources().getStringArray(
                        Utils.isMuted ? R.array.paid_sku : R.array.free_sku);

                // gets the SD card path
                Utils.rootPath = Environment.getExternalStorageDirectory().getPath();

                // builds the video file path
                StringBuffer buf = new StringBuffer(Utils.rootPath);
                buf.append(getResources().getString(R.string.path));
                buf.append(getResources().getString(R.string.app_name));
                buf.append(getResources().getString(R.string.avi));

                // gets the the main folder on the sd card
                Utils.outputPath = new StringBuilder(Utils.rootPath).append(
                        getResources().getString(R.string.path)).toString();

                File workingDir = new File(Utils.outputPath);
                if (!workingDir.exists()) {
                    workingDir.mkdirs();
                }

                // gets the path for the photo directory
                Utils.saveDir = new StringBuilder(Utils.rootPath).append(
                        getResources().getString(R.string.photo_path)).toString();

                // gets the upload directory
                Utils.uploadDir = new StringBuilder(Utils.rootPath).append(
                        getResources().getString(R.string.upload)).toString();

                // gets the video file suffix
                Utils.videoExtension = getResources().getString(R.string.avi);

                // gets the internal forlder path
                Utils.takePath = new StringBuilder(Utils.rootPath).append(
                        getResources().getString(R.string.incisionbefore)).toString();

                // makes sure the photo forlder exists
                File dir = new File(Utils.saveDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // makes sure the upload forlder exists
                dir = new File(Utils.uploadDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }

            // gets the old sound path on the sd card
            Utils.oldSoundPath = new StringBuilder(String.valueOf(Utils.rootPath)).append(
                    getResources().getString(R.string.oldsoundpath)).toString();
        }
        // when using the SDK speech engine
        else {
            // sets the speech rate and pitch
            GameSave.speechRate = 1.5f;
            // Only the speech engine mode overrides the saved rate and pitch with 1.5.
            GameSave.pitch = 1.5f;
        }

        Utils.marginUnit = 36;

        DisplayMetrics metrics = new DisplayMetrics();
        // Screen size is recorded in pixels for every mode, including the no-sd-card case.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Utils.screenWidth = metrics.widthPixels;
        Utils.screenHeight = metrics.heightPixels;
    }
}
