/*
 * Shows a full-screen About page whose title comes from info_about and whose body text comes from
 * the about string. The body scrolls inside its own TextView. Both the Done button and the Back
 * key close the activity.
 */
package com.ixlenor.Activity;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selectsoft.talkypathdfree.R;

public class AboutActivity extends Activity implements View.OnClickListener {
    private Button doneButton = null;
    private TextView aboutText = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.about);
	setVolumeControlStream(AudioManager.STREAM_MUSIC);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);

	TextView titleName = (TextView) findViewById(R.id.textView1);
	titleName.setText(R.string.info_about);
	aboutText = (TextView) findViewById(R.id.about_text);
	String info = getResources().getString(R.string.about);
	// Every "---" in the resource text is removed before it is shown, not only the first one.
	info = info.replace("---", "");
	aboutText.setText(info);
	// Without a movement method, a plain TextView does not scroll, and text longer than the view
	// would be cut off.
	aboutText.setMovementMethod(ScrollingMovementMethod.getInstance());

	doneButton = (Button) findViewById(R.id.about_done);
	doneButton.setOnClickListener(this);
    }

    public void onClick(View v) {

	// Only doneButton registers this listener, and the check keeps any other view from closing the
	// screen.
	if (v.equals(doneButton)) {
	    finish();
	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean handled = false;
	// Back is reported as handled, so the default handling in super.onKeyDown never runs for it.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    finish();
	    handled = true;
	} else {
	    handled = super.onKeyDown(keyCode, event);
	}
	return handled;
    }
}
