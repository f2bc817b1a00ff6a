/*
 * Shows the how-to-play text on the about layout in a scrollable text view, with a done button
 * that closes the screen.
 */
package com.ixlenor.Activity;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selectsoft.talkypathdfree.R;

public class TeachActivity extends Activity implements View.OnClickListener {
    private Button doneButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup default volume control
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // get layout and associated view(s)
        setContentView(R.layout.about);
        ((TextView) findViewById(R.id.textView1)).setText(R.string.info_howtopaly);
        TextView textArea = (TextView) findViewById(R.id.about_text);
        // Each "---" in the text becomes a bullet followed by a space, and each "$$" becomes the
        // animal name string.
        textArea.setText(getResources().getString(R.string.howtoplay).replace("---", "\u2022 ").replace(
                "$$", getResources().getString(R.string.animal_name)));
        // Lets the text view scroll by itself when the text is longer than the view.
        textArea.setMovementMethod(ScrollingMovementMethod.getInstance());
        doneButton = (Button) this.findViewById(R.id.about_done);
        doneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(this.doneButton)) {
            this.finish();
        }
    }
}
