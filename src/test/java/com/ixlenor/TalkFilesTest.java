package com.ixlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlenor.Activity.FileListActivity;
import com.ixlenor.Activity.TextInputActivity;
import com.ixlenor.Activity.TextListActivity;
import com.ixlenor.animation.GameSave;
import com.ixlenor.animation.Utils;
import com.ixlenor.database.TalkDao;
import com.selectsoft.talkypathdfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The talk folders and the user's list, reached from the text input. */
@RunWith(RobolectricTestRunner.class)
public class TalkFilesTest {
	private TextInputActivity input;
	private Intent toFolders;
	private FileListActivity folders;
	private Intent toTalks;
	private TextListActivity talks;

	@Before
	public void start() {
		input = TextInputTest.open(Host.start(), R.id.pencil, TextInputActivity.class);
		Host.idle(100);
	}

	/**
	 * Goes from the text input to the folder list, then into the talk list for the given row.
	 */
	private ListView openGroup(int row) {
		input.findViewById(R.id.text_input_button_file).performClick();
		toFolders = shadowOf(input).getNextStartedActivity();
		folders = Robolectric.buildActivity(FileListActivity.class, toFolders).setup().get();
		ListView list = folders.findViewById(R.id.file_list_content_list);
		shadowOf(list).performItemClick(row);
		toTalks = shadowOf(folders).getNextStartedActivity();
		talks = Robolectric.buildActivity(TextListActivity.class, toTalks).setup().get();
		return talks.findViewById(R.id.text_list_content_list);
	}

	/** The results travel back as Android hands them: list -> folders -> text input. */
	private String picked() {
		assertTrue(talks.isFinishing());
		shadowOf(folders).receiveResult(toTalks, shadowOf(talks).getResultCode(), null);
		assertTrue(folders.isFinishing());
		shadowOf(input).receiveResult(toFolders, shadowOf(folders).getResultCode(), null);
		return ((TextView) input.findViewById(R.id.text_input_edit_text)).getText().toString();
	}

	/**
	 * Long-presses a row and picks a menu entry: 0 plays, 1 edits, 2 deletes.
	 */
	private void menu(ListView rows, int row, int entry) {
		shadowOf(rows).populateItems();
		rows.showContextMenuForChild(rows.getChildAt(row));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(entry);
	}

	@Test
	public void aTalkOfAnUnlockedGroupIsPickedIntoTheTextInput() {
		GameSave.achievement4 = true;
		ListView rows = openGroup(2);
		// Only unlocked groups are listed, so row 2 is Weather (group key 3) rather than group 2.
		assertEquals("locked groups hidden", 3, ((ListView) folders.findViewById(R.id.file_list_content_list)).getCount());
		assertEquals("Weather", ((TextView) talks.findViewById(R.id.text_list_title_name)).getText());
		assertEquals(3, rows.getAdapter().getCount());
		shadowOf(rows).performItemClick(1);
		assertEquals("Oh no, it is raining again.", picked());
		assertEquals("2", Utils.currentTalk.face);
	}

	@Test
	public void theUsersListPlaysDeletesAndEditsByTheLongPressMenu() {
		TalkDao store = TalkDao.getInstance(input);
		store.insertTalk("List", TalkDataTest.talk("a", "Apples are red", "1"));
		store.insertTalk("List", TalkDataTest.talk("b", "Bananas are yellow", "0"));
		ListView rows = openGroup(1);
		assertEquals(2, rows.getAdapter().getCount());
		File speech = new File(Utils.rootPath + input.getString(R.string.list_tts));
		File voice = new File(Utils.rootPath + input.getString(R.string.newsoundpath));
		// Deleted so the check proves this play wrote the file again.
		voice.delete();
		menu(rows, 0, 0);
		assertTrue(speech.length() > 44);
		assertTrue(voice.length() > 44);
		menu(rows, 1, 2);
		assertEquals(1, rows.getAdapter().getCount());
		assertFalse(store.exists("List", "b"));
		// Editing sends the record back with its id and face, so saving it again updates that same
		// row.
		menu(rows, 0, 1);
		assertEquals("Apples are red", picked());
		assertEquals("a", Utils.currentTalk.id);
		assertEquals("1", Utils.currentTalk.face);
	}
}
