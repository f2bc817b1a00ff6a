/*
 * Edits speech rate and pitch with preset buttons and two seek bars of 0 to 100. Values are stored
 * in GameSave and, when the speech engine is on, pushed straight to the engine held by
 * MainActivity. Each bar's midpoint of 50 splits a piecewise linear map: the upper half covers a
 * positive range and the lower half a negative one. speedToProgress and pitchToProgress convert
 * values to positions, and onStopTrackingTouch converts back. onProgressChanged only caches
 * positions; GameSave changes when a touch ends or a preset is pressed, and done or back saves
 * through GameSave.save and closes.
 */
package com.ixlenor.Activity;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;

import com.ixlenor.animation.GameSave;
import com.ixlenor.animation.Utils;
import com.selectsoft.talkypathdfree.R;

/**
 * This activity allow the user to modify the speech parameters.
 */
public class TalkSettingActivity extends Activity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    private Button doneButton = null;

    private Button slowButton = null;

    private Button normalSpeedButton = null;

    private Button fastButton = null;

    private SeekBar speedBar = null;

    private Button lowPitchButton = null;

    private Button normalPitchButton = null;

    private Button highPitchButton = null;

    private SeekBar pitchBar = null;

    /**
     * Last reported position of each bar, cached by onProgressChanged for onStopTrackingTouch.
     */
    private float speedProgress;

    private float pitchProgress;

    /**
     * Width of each half of the speed scale; onCreate computes it as slowRange - speedOffset = 35.
     */
    private int speedRange;

    private int speedOffset = 5;

    private int slowRange = 40;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup default volume control and get rid of title bar
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.setContentView(R.layout.talk_setting_layout);
        doneButton = (Button) this.findViewById(R.id.about_done);
        doneButton.setOnClickListener(this);
        // Computed before the first speedToProgress call below, which divides by speedRange.
        speedRange = slowRange - speedOffset;
        slowButton = (Button) this.findViewById(R.id.textset_slow);
        slowButton.setOnClickListener(this);
        normalSpeedButton = (Button) this.findViewById(R.id.textset_normal);
        normalSpeedButton.setOnClickListener(this);
        fastButton = (Button) this.findViewById(R.id.textset_fast);
        fastButton.setOnClickListener(this);
        speedBar = (SeekBar) this.findViewById(R.id.textset_speed_bar);
        speedBar.setMax(100);
        speedBar.setOnSeekBarChangeListener(this);
        speedBar.setProgress(speedToProgress(GameSave.speechRate));
        lowPitchButton = (Button) this.findViewById(R.id.textset_p_low);
        lowPitchButton.setOnClickListener(this);
        normalPitchButton = (Button) this.findViewById(R.id.textset_p_normal);
        normalPitchButton.setOnClickListener(this);
        highPitchButton = (Button) this.findViewById(R.id.textset_p_high);
        highPitchButton.setOnClickListener(this);
        pitchBar = (SeekBar) this.findViewById(R.id.textset_pitch_bar);
        pitchBar.setMax(100);
        pitchBar.setOnSeekBarChangeListener(this);
        pitchBar.setProgress(pitchToProgress(GameSave.pitch));
        Utils.isOffline = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves and applies the settings before closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            applySettings();
        }
        return false;
    }

    private void applySettings() {
        GameSave.save(TalkSettingActivity.this);
        if (Utils.useSpeechEngine) {
            MainActivity.instance.tts.setSpeechRate(GameSave.speechRate);
            MainActivity.instance.tts.setPitch(GameSave.pitch);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(doneButton)) {
            applySettings();

        } else if (v.equals(slowButton)) {
            // Presets sit at the midpoints of the halves: slow = -5 - 17.5 = -22.5 maps to
            // progress 25, normal 5 maps to 50, and fast 22.5 maps to 75.
            GameSave.speechRate = -speedOffset - speedRange / 2f;
            speedBar.setProgress(speedToProgress(GameSave.speechRate));
        } else if (v.equals(normalSpeedButton)) {
            GameSave.speechRate = speedOffset;
            speedBar.setProgress(speedToProgress(GameSave.speechRate));
        } else if (v.equals(fastButton)) {
            GameSave.speechRate = speedOffset + speedRange / 2f;
            speedBar.setProgress(speedToProgress(GameSave.speechRate));

        } else if (v.equals(lowPitchButton)) {
            // Pitch presets -5, 3 and 5 map to progress 25, 50 and 75.
            GameSave.pitch = -5;
            pitchBar.setProgress(pitchToProgress(GameSave.pitch));
        } else if (v.equals(normalPitchButton)) {
            GameSave.pitch = 3;
            pitchBar.setProgress(pitchToProgress(GameSave.pitch));
        } else if (v.equals(highPitchButton)) {
            GameSave.pitch = 5;
            pitchBar.setProgress(pitchToProgress(GameSave.pitch));
        }
        // Sends each click's values to the engine at once; a done click also reaches here, after
        // applySettings has already called finish.
        if (Utils.useSpeechEngine) {
            MainActivity.instance.tts.setSpeechRate(GameSave.speechRate);
            MainActivity.instance.tts.setPitch(GameSave.pitch);
        }
    }

    /**
     * Inverse of the speed branch in onStopTrackingTouch: rates above 0 map from
     * speedOffset..slowRange onto 50..100, and the rest map from -slowRange..-speedOffset onto
     * 0..50, e.g. 22.5 gives 50 + 17.5 * 50 / 35 = 75.
     */
    private int speedToProgress(float speechRate) {
        if (speechRate > 0) {
            return (int) (50 + (speechRate - speedOffset) * 50f / speedRange);
        } else {
            return (int) ((slowRange + speechRate) * 50f / speedRange);
        }
    }

    /**
     * Same scheme with a midpoint of 3 and a half width of 4: pitch 3..7 becomes 50..100 and
     * -7..-3 becomes 0..50, e.g. 5 gives 50 + 2 * 12.5 = 75.
     */
    private static int pitchToProgress(float pitch) {
        if (pitch > 0) {
            return (int) (50 + (pitch - 3) * 50f / 4);
        } else {
            return (int) ((7 + pitch) * 50f / 4);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.equals(speedBar)) {
            if (speedProgress >= 50) {
                // Progress 100 gives 5 + 50 * 35 / 50 = 40, and progress 0 in the lower branch
                // gives -40, so the rate never lands strictly between -5 and 5.
                GameSave.speechRate = speedOffset + (speedProgress - 50) * speedRange / 50f;
            } else {
                GameSave.speechRate = -slowRange + speedProgress * speedRange / 50f;
            }
        } else if (seekBar.equals(pitchBar)) {
            if (pitchProgress >= 50) {
                // Progress 100 gives pitch 7, 75 gives 5, and 0 gives -7.
                GameSave.pitch = 3 + (pitchProgress - 50) * 4 / 50f;
            } else {
                GameSave.pitch = -7 + pitchProgress * 4 / 50f;
            }
        }
        if (Utils.useSpeechEngine) {
            MainActivity.instance.tts.setSpeechRate(GameSave.speechRate);
            MainActivity.instance.tts.setPitch(GameSave.pitch);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.equals(speedBar)) {
            // fromUser is ignored, so positions set by the preset buttons are cached the same way
            // as drags.
            speedProgress = progress;
        } else if (seekBar.equals(pitchBar)) {
            pitchProgress = progress;
        }
    }
}
