/*
 * Edits the text of the shared current talk in Utils.currentTalk and lets the user play, save or
 * reload it. Play hands the text to MainActivity.speakNow when Utils.useSpeechEngine is set.
 * Otherwise it synthesizes the text to a file under Utils.rootPath and plays it through
 * SoundPlayer, skipping synthesis while the text equals lastText. Save opens a face dialog whose
 * OK button writes the talk to the "List" table of TalkDao. The file button starts
 * FileListActivity with request code 90, and onActivityResult loads the picked talk into the
 * editor. Back leaves through saveAndFinish.
 */
package com.ixlenor.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlenor.animation.TalkGroup;
import com.ixlenor.animation.TalkLoader;
import com.ixlenor.animation.GameSave;
import com.ixlenor.animation.Utils;
import com.ixlenor.audio.SoundPlayer;
import com.ixlenor.database.TalkDao;
import com.ixlenor.database.TalkRecord;
import com.selectsoft.talkypathdfree.R;

/**
 * The info, face and buy dialogs are built once in onCreate and reused by show and dismiss;
 * onClick routes every button, including the ones inside the dialogs, by comparing the clicked
 * view.
 */
public class TextInputActivity extends Activity implements View.OnClickListener {

	/**
	 * Static so that enablePlayButton() can reach the button of the most recently created instance
	 * from outside this activity; cleared when that instance is destroyed.
	 */
	private static Button playButton = null;
	private Button backButton = null;
	private Button saveButton = null;
	private Button fileButton = null;
	private Button clearButton = null;
	private Button keyboardButton = null;
	private EditText inputText = null;
	private Button charCountButton = null;
	private RelativeLayout backLayout = null;
	private RelativeLayout playLayout = null;
	private RelativeLayout saveLayout = null;
	private RelativeLayout fileLayout = null;
	private LinearLayout.LayoutParams layoutParams = null;
	private TalkDao listStore = null;

	/**
	 * Text last handed to synthesizeToFile; while the typed text equals it, play reuses the
	 * existing file. It is reset to empty when synthesis fails.
	 */
	private String lastText = "";

	private AlertDialog buyDialog = null;
	private Button buyButton = null;
	private Button cancelButton = null;
	private TextView buyInfoText = null;

	private AlertDialog infoDialog = null;
	private Button infoOkButton = null;
	private TextView infoText = null;

	private AlertDialog faceDialog = null;
	private Button faceOkButton = null;
	private Button faceCancelButton = null;
	private Button faceButton0 = null;
	private Button faceButton1 = null;
	private Button faceButton2 = null;

	/**
	 * Text and output path prepared by saveAndFinish just before it starts a SpeechTask thread
	 * with this activity.
	 */
	String speechText = null;
	String ttsFilePath = null;

	/**
	 * Re-enables the play button.
	 */
	public static void enablePlayButton() {
		if (playButton != null) {
			playButton.setEnabled(true);
		}
	}

	/**
	 * Select a face.Fix the display of each facial expressions button, the
	 * selected facial expressions buttons background is lighter, the other is
	 * darker.Corresponding also to modify <code>face</code>.
	 * 
	 * @param face
	 *            The face of Talker.
	 */
	private void selectFace(String face) {
		// The face is stored before the switch, so the talk keeps it even when no case matches: a
		// number other than -1 to 2 leaves the buttons as they were, and a non-numeric string
		// makes parseInt throw NumberFormatException.
		Utils.currentTalk.face = face;
		switch (Integer.parseInt(Utils.currentTalk.face)) {

		case -1:
			// no face chosen yet: shown as face 0
		case 0:
			faceButton0.setBackgroundResource(R.drawable.face_0_on_0);
			faceButton1.setBackgroundResource(R.drawable.face_1_off_0);
			faceButton2.setBackgroundResource(R.drawable.face_2_off_0);
			break;
		case 1:
			faceButton0.setBackgroundResource(R.drawable.face_0_off_0);
			faceButton1.setBackgroundResource(R.drawable.face_1_on_0);
			faceButton2.setBackgroundResource(R.drawable.face_2_off_0);
			break;
		case 2:
			faceButton0.setBackgroundResource(R.drawable.face_0_off_0);
			faceButton1.setBackgroundResource(R.drawable.face_1_off_0);
			faceButton2.setBackgroundResource(R.drawable.face_2_on_0);
			break;
		}
	}

	/**
	 * When the input text is empty.Show the hidden <code>infoDialog</code> and
	 * set the <code>infoText</code>.
	 */
	private void showNoTextDialog() {
		infoText.setText(R.string.notext);
		infoDialog.show();
	}

	/**
	 * Stores the typed text in the current talk, starts the speech synthesis
	 * when needed and finishes the activity.
	 */
	private void saveAndFinish() {
		// Both branches act only when the typed text differs from the stored text. With the speech
		// engine, empty input is replaced by the R.string.talkinput text; without it, the text is
		// stored as typed, possibly empty, and only the spoken text falls back.
		if (Utils.useSpeechEngine) {

			String inStr = inputText.getText().toString();
			if (!inStr.equals(Utils.currentTalk.text)) {

				if (inStr.length() > 0) {

					Utils.currentTalk.text = inStr;
				} else {

					Utils.currentTalk.text = Utils.getString(this, R.string.talkinput);
				}
			}
		} else {

			String inStr = inputText.getText().toString();
			if (!inStr.equals(Utils.currentTalk.text)) {

				Utils.currentTalk.text = inStr;

				if (Utils.currentTalk.text.length() > 0) {

					speechText = Utils.currentTalk.text;
				} else {

					speechText = Utils.getString(this, R.string.talkinput);
				}

				ttsFilePath = Utils.rootPath
						+ Utils.getString(this, R.string.input_tts);
				// Current playback is stopped and returnToTextInput cleared before the new
				// SpeechTask thread starts; the activity then finishes without waiting for that
				// thread.
				SoundPlayer.getInstance().stopPlayback();
				SoundPlayer.getInstance().returnToTextInput = false;
				new Thread(new SpeechTask(this)).start();
			}
		}

		this.finish();
	}

	/**
	 * Stop the playing speech.
	 */
	private static void resetSpeech() {
		// Runs before the clear, save and file actions: the play button is enabled again,
		// SoundPlayer is stopped with its return flag cleared, and Utils.stopSpeech is called.
		enablePlayButton();
		SoundPlayer.getInstance().stopPlayback();
		SoundPlayer.getInstance().returnToTextInput = false;
		Utils.stopSpeech();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only result code 90 is handled; any other code leaves the editor as it was. Group 1 is
		// the user's own list, read from the "List" table at TextListActivity.selectedPosition,
		// and the talk keeps its stored id and face.
		switch (resultCode) {
		case 90:
			if (FileListActivity.selectedIndex == 1) {

				TalkDao talkStore = TalkDao.getInstance(this);
				TalkRecord temp = (TalkRecord) talkStore.getTalks("List").elementAt(
						TextListActivity.selectedPosition);

				inputText.setText(temp.text);
				// Puts the cursor at the end of the loaded text.
				inputText.setSelection(temp.text.length());

				Utils.currentTalk.id = temp.id;
				Utils.currentTalk.face = temp.face;
			} else {

				// Other groups keep flat pairs, the 1-based face at 2*p and the text at 2*p+1: for
				// position 3 the face is entry 6 and the text entry 7, and a face of "2" is stored
				// as "1". A new timestamp id makes a later save insert a new talk.
				TalkGroup selectedTalkGroup = TalkLoader.talkGroups
						.get(FileListActivity.selectedIndex);

				String faceIndex;
				String text;

				faceIndex = selectedTalkGroup.entries
						.get(TextListActivity.selectedPosition * 2);
				text = selectedTalkGroup.entries
						.get(TextListActivity.selectedPosition * 2 + 1);

				inputText.setText(text);
				inputText.setSelection(text.length());

				Utils.currentTalk.id = "talking" + System.currentTimeMillis();
				Utils.currentTalk.face = String.valueOf(Integer.parseInt(faceIndex) - 1);
			}
		}
	}

	@Override
	public void onClick(View v) {

		if (v.equals(clearButton)) {

			resetSpeech();

			// A fresh id, so the next save of the cleared editor inserts a new talk instead of
			// updating the one that was loaded.
			Utils.currentTalk.id = "talking" + System.currentTimeMillis();
			inputText.setText("");
		} else if (v.equals(backButton)) {

			saveAndFinish();
		} else if (v.equals(playButton)) {
			String inText = inputText.getText().toString();

			// Empty text shows the no-text dialog instead of playing.
			if (inText != null && inText.length() > 0) {
				if (Utils.useSpeechEngine) {

					MainActivity.instance.speakNow(inText);
				} else {

					if (!lastText.equals(inText)) {
						// Disabled until enablePlayButton() is called, or until synthesizeToFile
						// fails, which also forgets the text so that the next press synthesizes it.
						playButton.setEnabled(false);

						lastText = inText;

						StringBuilder fileName = new StringBuilder();
						fileName.append(Utils.rootPath).append(
								Utils.getString(this, R.string.input_tts));

						if (MainActivity.instance.synthesizeToFile(inText,
								fileName.toString())) {

							// The wait grows by 100 ms per started 10 characters and is held
							// between 300 and 1000 ms: 5 characters give 100, raised to 300; 25
							// give 300; 150 give 1600, cut to 1000.
							int waitMs = (inText.length() / 10 + 1) * 100;
							try {
								if (waitMs < 300) {
									waitMs = 300;
								} else if (waitMs > 1000) {
									waitMs = 1000;
								}

								Thread.sleep(waitMs);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							// Both flags are set before processAndPlay is called with this
							// activity.
							SoundPlayer.getInstance().returnToTextInput = true;
							MainActivity.instance.inputTextPending = true;
							SoundPlayer.getInstance().processAndPlay(this);
						} else {
							lastText = "";
							playButton.setEnabled(true);
						}
					} else {

						// Same text as last time: the existing file is played again without a new
						// synthesis.
						playButton.setEnabled(false);

						SoundPlayer.getInstance().returnToTextInput = true;
						MainActivity.instance.inputTextPending = true;
						SoundPlayer.getInstance().processAndPlay(this);
					}
				}
			} else {
				showNoTextDialog();
			}
		} else if (v.equals(saveButton)) {

			// Saving is open when achievement1 is set, in the lite edition or with the speech
			// engine; otherwise the buy dialog offers UpdateActivity.
			if (GameSave.achievement1 || Utils.isLiteEdition
					|| Utils.useSpeechEngine) {

				resetSpeech();

				String inputString = inputText.getText().toString();

				if (inputString != null && inputString.length() > 0) {

					faceDialog.show();
				} else {

					showNoTextDialog();
				}
			} else {

				buyDialog.show();
			}
		} else if (v.equals(fileButton)) {

			resetSpeech();

			// The typed text is kept in the current talk before FileListActivity starts, so the
			// talk holds it while that screen is open.
			Utils.currentTalk.text = inputText.getText().toString();

			startActivityForResult(
					new Intent(this, com.ixlenor.Activity.FileListActivity.class),
					90);
		} else if (v.equals(faceButton0)) {
			// Pressing the face already chosen does nothing; otherwise selectFace updates the talk
			// and the button backgrounds.
			if (!Utils.currentTalk.face.equals("0")) {

				selectFace("0");
			}
		} else if (v.equals(faceButton1)) {

			if (!Utils.currentTalk.face.equals("1")) {

				selectFace("1");
			}
		} else if (v.equals(faceButton2)) {

			if (!Utils.currentTalk.face.equals("2")) {

				selectFace("2");
			}
		} else if (v.equals(faceOkButton)) {

			// The byte cast normalises the face string, so that "00" is stored as "0". Values
			// outside the byte range wrap around; no face chosen (-1) is stored as the face 0 shown.
			final byte face = (byte) Math.max(0, Integer.parseInt(Utils.currentTalk.face));

			String inputString = inputText.getText().toString();
			Utils.currentTalk.text = inputString;

			Utils.currentTalk.face = String.valueOf(face);
			if (listStore == null) {
				listStore = TalkDao.getInstance(this);
			}
			// Upsert by id: a talk loaded from the own list updates its row, any other id inserts
			// a new one.
			if (listStore.exists("List", Utils.currentTalk.id)) {
				listStore.updateTalk("List", Utils.currentTalk);
			} else {
				listStore.insertTalk("List", Utils.currentTalk);
			}

			if (!Utils.useSpeechEngine) {

				MainActivity.instance.speakRandom();
			}

			faceDialog.dismiss();
		} else if (v.equals(faceCancelButton)) {
			faceDialog.dismiss();
		} else if (v.equals(infoOkButton)) {
			infoDialog.dismiss();
		} else if (v.equals(keyboardButton)) {

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Toggles the soft keyboard shown or hidden.
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		} else if (v.equals(buyButton)) {
			buyDialog.dismiss();

			startActivity((new Intent(this,
					com.ixlenor.Activity.UpdateActivity.class)));
		} else if (v.equals(cancelButton)) {
			buyDialog.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Volume keys adjust the music stream while this screen is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.setContentView(R.layout.text_input);

		// The current talk is shared through Utils and is only created here when none exists, with
		// a timestamp id and empty text.
		if (Utils.currentTalk == null) {
			Utils.currentTalk = new TalkRecord();
			Utils.currentTalk.id = "talking" + System.currentTimeMillis();
			Utils.currentTalk.text = "";
		}

		clearButton = (Button) this.findViewById(R.id.text_input_title_clear);
		clearButton.setOnClickListener(this);
		keyboardButton = (Button) this.findViewById(R.id.text_input_title_new);
		keyboardButton.setOnClickListener(this);

		backButton = (Button) this.findViewById(R.id.text_input_button_back);
		backButton.setOnClickListener(this);
		playButton = (Button) this.findViewById(R.id.text_input_button_play);
		playButton.setOnClickListener(this);
		saveButton = (Button) this.findViewById(R.id.text_input_button_save);
		saveButton.setOnClickListener(this);
		fileButton = (Button) this.findViewById(R.id.text_input_button_file);
		fileButton.setOnClickListener(this);

		charCountButton = (Button) this.findViewById(R.id.text_input_edit_num);

		backLayout = (RelativeLayout) this.findViewById(R.id.text_input_back);
		layoutParams = (LinearLayout.LayoutParams) backLayout.getLayoutParams();
		// Each of the four bottom button areas gets a quarter of Utils.screenWidth, e.g. 120 px on
		// a 480 px screen; the params object is changed in place before the first layout.
		layoutParams.width = Utils.screenWidth / 4;

		playLayout = (RelativeLayout) this.findViewById(R.id.text_input_play);
		layoutParams = (LinearLayout.LayoutParams) playLayout.getLayoutParams();
		layoutParams.width = Utils.screenWidth / 4;

		saveLayout = (RelativeLayout) this.findViewById(R.id.text_input_save);
		layoutParams = (LinearLayout.LayoutParams) saveLayout.getLayoutParams();
		layoutParams.width = Utils.screenWidth / 4;

		fileLayout = (RelativeLayout) this.findViewById(R.id.text_input_file);
		layoutParams = (LinearLayout.LayoutParams) fileLayout.getLayoutParams();
		layoutParams.width = Utils.screenWidth / 4;

		// Each dialog is shown before setContentView so its window exists to take the custom
		// layout and its buttons can be found, then dismissed until needed.
		infoDialog = new AlertDialog.Builder(this).create();
		infoDialog.setCanceledOnTouchOutside(false);
		infoDialog.show();
		infoDialog.setContentView(R.layout.one_button_dialog);
		infoText = (TextView) infoDialog.findViewById(R.id.dialog_text);
		infoOkButton = (Button) infoDialog.findViewById(R.id.button_ok);
		infoOkButton.setText(R.string.button_ok);
		infoOkButton.setOnClickListener(this);
		infoDialog.dismiss();

		faceDialog = new AlertDialog.Builder(this).create();
		faceDialog.setCanceledOnTouchOutside(false);
		faceDialog.show();
		faceDialog.setContentView(R.layout.face_dialog);
		faceOkButton = (Button) faceDialog.findViewById(R.id.button_ok);
		faceOkButton.setOnClickListener(this);
		faceCancelButton = (Button) faceDialog.findViewById(R.id.button_no);
		faceCancelButton.setOnClickListener(this);
		faceButton0 = (Button) faceDialog.findViewById(R.id.face_button_0);
		faceButton0.setOnClickListener(this);
		faceButton1 = (Button) faceDialog.findViewById(R.id.face_button_1);
		faceButton1.setOnClickListener(this);
		faceButton2 = (Button) faceDialog.findViewById(R.id.face_button_2);
		faceButton2.setOnClickListener(this);
		// Needs Utils.currentTalk.face to be set, because parseInt in selectFace throws on null.
		selectFace(Utils.currentTalk.face);
		// Full opacity for the three face backgrounds just set by selectFace.
		faceButton0.getBackground().setAlpha(255);
		faceButton1.getBackground().setAlpha(255);
		faceButton2.getBackground().setAlpha(255);
		faceDialog.dismiss();

		buyDialog = new AlertDialog.Builder(this).create();
		buyDialog.setCanceledOnTouchOutside(false);
		buyDialog.show();
		buyDialog.setContentView(R.layout.two_button_dialog);
		buyInfoText = (TextView) buyDialog.findViewById(R.id.dialog_text);
		buyInfoText.setText(Utils.getString(this, R.string.buysave_info));
		buyButton = (Button) buyDialog.findViewById(R.id.button_ok);
		buyButton.setText(R.string.button_Buy);
		buyButton.setOnClickListener(this);
		cancelButton = (Button) buyDialog.findViewById(R.id.button_no);
		cancelButton.setText(R.string.button_Cancel);
		cancelButton.setOnClickListener(this);
		buyDialog.dismiss();

		inputText = (EditText) this.findViewById(R.id.text_input_edit_text);
		// The editor starts with the text of the current talk, which may be left from an earlier
		// visit.
		inputText.setText(Utils.currentTalk.text);

		// CharCountWatcher updates charCountButton as the text changes.
		inputText.addTextChangedListener(new CharCountWatcher(this, inputText,
				charCountButton));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = false;

		// Only the back key is handled, routed through saveAndFinish; other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			saveAndFinish();

			back = true;
		}

		return back;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Speech still running through Utils is stopped whenever the screen is paused.
		Utils.stopSpeech();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static button lets this screen go with it, unless a newer screen holds it already.
		if (playButton == findViewById(R.id.text_input_button_play)) {
			playButton = null;
		}
	}
}
