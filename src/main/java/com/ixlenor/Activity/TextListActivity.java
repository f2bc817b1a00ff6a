/*
 * Builds the rows for the talk group at FileListActivity.selectedIndex and reports a pick back
 * through the static selectedPosition and result code 91. Group 1 is read from the "List" table of
 * TalkDao and is the only group with the play, edit and delete context menu. Other groups come
 * from the flat face and text pairs of TalkLoader. Each row is a HashMap with ItemId, ItemName,
 * ItemText and ItemFace that TextListAdapter displays.
 */
package com.ixlenor.Activity;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.ixlenor.animation.TalkGroup;
import com.ixlenor.animation.TalkLoader;
import com.ixlenor.animation.Utils;
import com.ixlenor.audio.SoundPlayer;
import com.ixlenor.database.TalkDao;
import com.ixlenor.database.TalkRecord;
import com.ixlenor.view.CornerImageListView;
import com.ixlenor.view.TextListAdapter;
import com.selectsoft.talkypathdfree.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Shows the talks of the group picked in <code>FileListActivity</code>. Talks
 * of the user's own list can be played, edited or deleted from a context menu.
 */
public class TextListActivity extends Activity implements View.OnClickListener,
		View.OnCreateContextMenuListener, AdapterView.OnItemClickListener {
	/**
	 * Index of the list item picked for editing.
	 */
	public static int selectedPosition;

	/**
	 * Ids of the item context menu entries.
	 */
	private final byte playId = 0;
	private final byte editId = 1;
	private final byte deleteId = 2;

	private Button doneButton = null;
	private TextView titleText = null;

	/**
	 * A variable to show list items in this page.
	 */
	private CornerImageListView listView = null;
	private TextListAdapter listAdapter;
	/**
	 * Row maps shown by listAdapter; deleting a row removes it here as well as from the store.
	 */
	private List items = null;

	/**
	 * Text last synthesized, so that playing it again needs no new synthesis.
	 */
	private String lastPlayed = "";

	/**
	 * Get the face resource value according the current facial status.
	 * 
	 * @param ownList
	 *            if true:user-defined text list,else default text list.
	 * @param face
	 *            Which facial to use.
	 * @return the drawable id of the face.
	 */
	private static int faceResource(boolean ownList, int face) {

		int faceValue = 0;

		// Faces 0 and 1 map directly; every other value, including -1, falls to face 2. Rows of
		// the own list use the plain drawables, other groups the locked ones.
		switch (face) {

		case 0:
			faceValue = ownList ? R.drawable.face_0 : R.drawable.face_0_lock;
			break;
		case 1:
			faceValue = ownList ? R.drawable.face_1 : R.drawable.face_1_lock;
			break;
		default:
			faceValue = ownList ? R.drawable.face_2 : R.drawable.face_2_lock;
		}

		return faceValue;
	}

	/**
	 * Handle playing text list talking.
	 */
	private void startPlayback() {

		// Both flags are set before processAndPlay is called with this activity.
		MainActivity.instance.listTalkPending = true;
		SoundPlayer.getInstance().ttsPlaying = true;
		SoundPlayer.getInstance().processAndPlay(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(doneButton)) {

			listAdapter = null;
			this.finish();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		boolean result = false;

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The row map at the menu's position supplies the text to play and the id to delete.
		HashMap map = (HashMap) items.get(info.position);

		switch ((byte) item.getItemId()) {

		case playId:
			// Nothing plays for a row the adapter marks as selected; the menu item still counts as
			// handled.
			if (listAdapter.isSelected(info.position) == false) {

				String toSpeak = (String) map.get("ItemText");
				if (Utils.useSpeechEngine) {

					MainActivity.instance.speakNow(toSpeak);
				} else {

					if (!lastPlayed.equals(toSpeak)) {
						StringBuilder fileName = new StringBuilder();
						fileName.append(Utils.rootPath).append(
								Utils.getString(this, R.string.list_tts));

						if (MainActivity.instance.synthesizeToFile(toSpeak,
								fileName.toString())) {
							// kept only once synthesized, so a failed talk is synthesized again
							lastPlayed = toSpeak;

							// The wait is 100 ms per started 10 characters with a floor of 500 and
							// no cap: 80 characters give 900 ms, 20 give 300, raised to 500. When
							// synthesis fails nothing plays.
							int waitMs = (toSpeak.length() / 10 + 1) * 100;
							try {
								if (waitMs < 500) {
									waitMs = 500;
								}

								Thread.sleep(waitMs);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							int selectedPosition = info.position;
							startPlayback();
						}
					} else {

						int selectedPosition = info.position;
						startPlayback();
					}
				}
			}

			result = true;
			break;
		case editId:

			selectedPosition = info.position;

			// Editing reports the row like a plain click: selectedPosition and result 91.
			setResult(91);
			finish();

			result = true;
			break;
		case deleteId:

			// The row is deleted from the store by its id, then removed from items, and refresh
			// redraws the list; position and id come from the same map, so both stay aligned.
			TalkDao talkStore = TalkDao.getInstance(this);
			talkStore.deleteTalk("List", (String) map.get("ItemId"));
			items.remove(info.position);
			listAdapter.refresh();
			result = true;
			break;
		}

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(R.layout.text_list_layout);

		titleText = (TextView) findViewById(R.id.text_list_title_name);
		doneButton = (Button) findViewById(R.id.text_list_done);
		doneButton.setOnClickListener(this);

		listView = (CornerImageListView) findViewById(R.id.text_list_content_list);
		listView.setOnItemClickListener(this);

		// Only the own list, group 1, gets the context menu.
		if (FileListActivity.selectedIndex == 1) {

			listView.setOnCreateContextMenuListener(this);
		}

		TalkGroup selectedTalkGroup = TalkLoader.talkGroups
				.get(FileListActivity.selectedIndex);
		titleText.setText(selectedTalkGroup.label);
		items = new ArrayList();

		if (FileListActivity.selectedIndex == 1) {

			TalkDao talkStore = TalkDao.getInstance(this);

			Vector<TalkRecord> talks = talkStore.getTalks("List");
			HashMap map;
			int talkSize = 0;
			String text;

			// A null result from the store gives an empty list.
			if (talks != null) {

				talkSize = talks.size();
			}

			for (int talkPosition = 0; talkPosition < talkSize; talkPosition++) {

				map = new HashMap();
				map.put("ItemId", talks.elementAt(talkPosition).id);
				text = talks.elementAt(talkPosition).text;
				map.put("ItemName", text);
				map.put("ItemText", text);
				// Stored face strings are already 0-based; parseInt throws on a non-numeric one.
				map.put(
						"ItemFace",
						faceResource(true,
								Integer.parseInt((talks.elementAt(talkPosition).face))));

				items.add(map);
			}
		} else {

			HashMap map;
			String text;

			// Entries hold face and text pairs, so the row count is size/2 and a trailing odd
			// entry is ignored: 7 entries give 3 rows. Every row carries the group key as its id.
			for (int talkPosition = 0; talkPosition < selectedTalkGroup.entries
					.size() / 2; talkPosition++) {

				map = new HashMap();
				map.put("ItemId", selectedTalkGroup.key);
				text = selectedTalkGroup.entries
						.get(talkPosition * 2 + 1);
				map.put("ItemName", text);
				map.put("ItemText", text);
				// The 1-based face is shifted to 0-based, so "1" becomes face 0.
				map.put(
						"ItemFace",
						faceResource(
								false,
								Integer.parseInt(selectedTalkGroup.entries
										.get(talkPosition * 2)) - 1));

				items.add(map);
			}
		}

		listAdapter = new TextListAdapter(this, items);
		listView.setAdapter(listAdapter);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		menu.setHeaderTitle(Utils.getString(this, R.string.file_want));
		// Each entry is added in a group of its own.
		menu.add(0, playId, 0, R.string.file_paly);
		menu.add(1, editId, 0, R.string.file_edit);
		menu.add(2, deleteId, 0, R.string.file_delete);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// TextInputActivity reads this static position in onActivityResult after the screen
		// finishes.
		selectedPosition = position;

		setResult(91);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			listAdapter = null;
			this.finish();

			back = true;
		}

		return back;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Speech still running through Utils is stopped whenever the list is paused.
		Utils.stopSpeech();
	}
}
