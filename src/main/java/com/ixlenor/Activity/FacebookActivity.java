/*
 * Shows a dialog-like screen with no title bar, a blurred background behind it and an editable
 * infoText. Clicks on its upload and cancel buttons go to FacebookSaveListener and
 * FacebookCancelListener, which are each built with this activity.
 */
package com.ixlenor.Activity;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.selectsoft.talkypathdfree.R;

public class FacebookActivity extends Activity {
  private Button uploadButton;
  private Button cancelButton;
  EditText infoText;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    // requestWindowFeature has to run before setContentView, because Android refuses to add window
    // features after content has been set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow()
        .setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
            WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    // The soft keyboard stays hidden when the screen opens, even though infoText can take focus.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    setContentView(R.layout.facebook_layout);
    uploadButton = (Button) findViewById(R.id.facebook_upload_button);
    cancelButton = (Button) findViewById(R.id.facebook_cancel_button);
    infoText = (EditText) findViewById(R.id.facebook_info_text);
    uploadButton.setOnClickListener(new FacebookSaveListener(this));
    cancelButton.setOnClickListener(new FacebookCancelListener(this));
  }
}
