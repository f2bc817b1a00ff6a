/*
 * Hosts a full-screen animation surface that plays the video. The surface gets a handler tied to
 * this activity, and the done button gets a listener that also holds the activity. The static
 * videoActive flag is raised on creation so other code can tell that playback was opened. The back
 * key stops the surface rather than leaving the screen.
 */
package com.ixlenor.Activity;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixlenor.view.AnimationSurfaceView;
import com.selectsoft.talkypathdfree.R;

public class PlayVideoActivity extends Activity {
    AnimationSurfaceView videoView;

    private Button doneButton;

    public static boolean videoActive = false;

    private Handler handler = new PlayVideoHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the view is built; this class only ever sets it to true.
        videoActive = true;

        // get default audio stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // get layout and associated view(s)
        setContentView(R.layout.play_video);

        // associate our view with the layout
        videoView = new AnimationSurfaceView(this, handler);
        RelativeLayout surfaceParent = (RelativeLayout) findViewById(R.id.playLayout);
        // Index 0 places the surface beneath the layout's other children, such as the done button.
        surfaceParent.addView(videoView, 0);

        // get done button and add click handler
        doneButton = (Button) this.findViewById(R.id.play_video_done);
        doneButton.setOnClickListener(new VideoDoneListener(this));
    }

    @Override
    // stops the video on a back key press
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key after stopping playback, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoView != null) {
                videoView.stop();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
