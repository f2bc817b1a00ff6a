package com.ixlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlenor.Activity.MainActivity;
import com.ixlenor.Activity.TextInputActivity;
import com.ixlenor.Activity.UpdateActivity;
import com.ixlenor.animation.GameSave;
import com.ixlenor.animation.Utils;
import com.ixlenor.database.TalkDao;
import com.ixlenor.database.TalkRecord;
import com.selectsoft.talkypathdfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.io.File;
import java.util.List;

/** The text input screen opened by the pencil; the 240-character counter. */
@RunWith(RobolectricTestRunner.class)
public class TextInputTest {
	private MainActivity main;
	private TextInputActivity input;
	private EditText text;

	@Before
	public void openTextInput() {
		main = Host.start();
		Host.idle(100);
		input = open(main, R.id.pencil, TextInputActivity.class);
		text = input.findViewById(R.id.text_input_edit_text);
	}

	/** Clicks the button and builds the screen it starts, as Android would. */
	static <T extends Activity> T open(Activity from, int button, Class<T> page) {
		from.findViewById(button).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(page.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(page, next).setup().get();
	}

	private String left() {
		return ((TextView) input.findViewById(R.id.text_input_edit_num)).getText().toString();
	}

	private File file(int name) {
		return new File(Utils.rootPath + input.getString(name));
	}

	private List<TalkRecord> talks() {
		return TalkDao.getInstance(input).getTalks("List");
	}

	private AlertDialog click(int button) {
		input.findViewById(button).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void playSpeaksInTheChangedVoiceAndReplaysWithoutNewSynthesis() {
		// The speech file is deleted so play must synthesize. The changed voice then gives a file
		// of a different size.
		File speech = file(R.string.input_tts), voice = file(R.string.newsoundpath);
		speech.delete();
		text.setText("Hello there");
		View play = input.findViewById(R.id.text_input_button_play);
		play.performClick();
		assertTrue(speech.length() > 44);
		assertTrue(voice.length() > 44);
		assertNotEquals(speech.length(), voice.length());
		assertFalse(play.isEnabled());
		Host.idle(600);
		assertTrue("enabled again when the playback ends", play.isEnabled());
		// Replaying unchanged text must reuse the speech file, so its time stays at 1000, while
		// the voice file is built again.
		speech.setLastModified(1000);
		voice.delete();
		play.performClick();
		assertEquals(1000, speech.lastModified());
		assertTrue(voice.length() > 44);
	}

	@Test
	public void clearAndKeyboardButtonsWorkAndPlayingNothingAsksForText() {
		ShadowInputMethodManager keyboard = shadowOf(input.getSystemService(InputMethodManager.class));
		boolean shown = keyboard.isSoftInputVisible();
		input.findViewById(R.id.text_input_title_new).performClick();
		// Each tap on the new button toggles the soft keyboard, so two taps restore it.
		assertEquals(!shown, keyboard.isSoftInputVisible());
		input.findViewById(R.id.text_input_title_new).performClick();
		assertEquals(shown, keyboard.isSoftInputVisible());
		text.setText("Something");
		input.findViewById(R.id.text_input_title_clear).performClick();
		assertEquals("", text.getText().toString());
		assertEquals("240", left());
		AlertDialog dialog = click(R.id.text_input_button_play);
		assertTrue(dialog.isShowing());
		assertEquals(input.getString(R.string.notext),
				((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
		dialog.findViewById(R.id.button_ok).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backKeepsTheTextAndSynthesizesIt() {
		File speech = file(R.string.input_tts);
		speech.delete();
		text.setText("Good night");
		// Back finishes the screen while synthesis goes on. waitFor polls until the file has data.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(input.isFinishing());
		Host.waitFor(() -> speech.length() > 44);
		input = open(main, R.id.pencil, TextInputActivity.class);
		assertEquals("Good night", ((TextView) input.findViewById(R.id.text_input_edit_text)).getText().toString());
		// The ten characters of "Good night" leave 230 of 240.
		assertEquals("230", left());
	}

	@Test
	public void savedTalkGoesIntoTheUserListWithItsFaceAndIsUpdatedWhenSavedAgain() {
		// Item 1 is "Save Talks", which the save button requires.
		GameSave.achievement1 = true;
		int before = talks().size();
		for (String typed : new String[] {"My talk", "My talk, edited"}) {
			text.setText(typed);
			AlertDialog faces = click(R.id.text_input_button_save);
			assertTrue(faces.isShowing());
			if (typed.endsWith("edited")) {
				faces.findViewById(R.id.face_button_2).performClick();
			}
			faces.findViewById(R.id.button_ok).performClick();
			assertFalse(faces.isShowing());
			if (!typed.endsWith("edited")) {
				assertEquals("no face picked: the face 0 that the dialog shows", "0", talks().get(before).face);
			}
		}
		List<TalkRecord> saved = talks();
		// The second save updates the first record: one row is added, with the new text and face
		// 2.
		assertEquals(before + 1, saved.size());
		assertEquals("My talk, edited", saved.get(before).text);
		assertEquals("2", saved.get(before).face);
	}

	@Test
	public void withoutTheSaveItemTheBuyDialogOpensTheShop() {
		// Without the save item, OK opens the shop and nothing is stored.
		GameSave.achievement1 = false;
		int before = talks().size();
		text.setText("My talk");
		AlertDialog buy = click(R.id.text_input_button_save);
		assertEquals(input.getString(R.string.buysave_info),
				((TextView) buy.findViewById(R.id.dialog_text)).getText().toString());
		buy.findViewById(R.id.button_ok).performClick();
		assertFalse(buy.isShowing());
		assertEquals(UpdateActivity.class.getName(),
				shadowOf(input).getNextStartedActivity().getComponent().getClassName());
		assertEquals(before, talks().size());
	}

	@Test
	public void counterShowsWhatIsLeftAndCutsTheTextAt240() {
		text.setText("");
		assertEquals("240", left());
		text.setText("x".repeat(239));
		assertEquals("1", left());
		// The text is cut at 240 characters: of "yz", only "y" fits, and the counter shows 0.
		text.append("yz");
		assertEquals("x".repeat(239) + "y", text.getText().toString());
		assertEquals("0", left());
	}
}
