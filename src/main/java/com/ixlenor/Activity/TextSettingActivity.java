/*
 * Lets the user choose which talk groups are enabled, keeping the choice in GameSave.unlockedIds
 * as a list of group key bytes and saving it after every tap. One list holds a single "All" row,
 * the other one row per listed group; both use TextSettingAdapter, whose checkedMap holds the
 * check state per row. Tapping either list rewrites unlockedIds and brings the other list's checks
 * in line. Leaving by done or back calls speakRandom when the speech engine is off.
 */
package com.ixlenor.Activity;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;

import com.ixlenor.animation.GameSave;
import com.ixlenor.animation.TalkGroup;
import com.ixlenor.animation.TalkLoader;
import com.ixlenor.animation.Utils;
import com.ixlenor.view.CornerImageListView;
import com.selectsoft.talkypathdfree.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TextSettingActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private CornerImageListView contentList = null;
	private CornerImageListView allList = null;
	private ArrayList contentItems = new ArrayList();
	private ArrayList allItems = null;
	private Button doneButton = null;

	private TextSettingAdapter allAdapter = null;
	private TextSettingAdapter contentAdapter = null;

	private void finishSettings() {
		if (!Utils.useSpeechEngine) {

			MainActivity.instance.speakRandom();
		}

		this.finish();
	}

	@Override
	public void onClick(View v) {

		if (v.equals(doneButton)) {
			finishSettings();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(R.layout.textsetting_layout);

		doneButton = (Button) findViewById(R.id.text_setting_list_done);
		doneButton.setOnClickListener(this);

		if (TalkLoader.talkGroups != null) {

			// contentItems stays empty when talkGroups is null.
			contentItems = new ArrayList(TalkLoader.talkGroups.size());

			HashMap temp;

			for (TalkGroup itemTalkGroup : TalkLoader.talkGroups) {

				// groups 2 to 6 are listed only once unlocked
				switch (Byte.parseByte(itemTalkGroup.key)) {

				// Key 2 needs achievement3, up to key 6 needing achievement7; any other key is
				// always listed, and a key that is not a number in byte range makes parseByte
				// throw.
				case 2:
					if (!GameSave.achievement3) {
						continue;
					}
					break;
				case 3:
					if (!GameSave.achievement4) {
						continue;
					}
					break;
				case 4:
					if (!GameSave.achievement5) {
						continue;
					}
					break;
				case 5:
					if (!GameSave.achievement6) {
						continue;
					}
					break;
				case 6:
					if (!GameSave.achievement7) {
						continue;
					}
					break;
				}

				// Each row map carries the group label and its key string.
				temp = new HashMap(1, 1f);
				temp.put("ItemName", itemTalkGroup.label);
				temp.put("ItemID", itemTalkGroup.key);

				contentItems.add(temp);
			}
		}

		// The All list has one row, so its check state lives at index 0.
		allItems = new ArrayList();
		HashMap temp = new HashMap();
		temp.put("ItemName", "All");
		allItems.add(temp);

		allList = (CornerImageListView) findViewById(R.id.text_setting_list_all_list);
		allList.setOnItemClickListener(this);
		allAdapter = new TextSettingAdapter(this, this, allItems, new String[] {
				"ItemName", "ItemCheck" }, new int[] {
				R.id.textsetting_list_item_name,
				R.id.textsettting_list_item_check });
		allList.setAdapter(allAdapter);

		contentList = (CornerImageListView) findViewById(R.id.text_setting_list_content_list);
		contentList.setOnItemClickListener(this);

		contentAdapter = new TextSettingAdapter(this, this, contentItems,
				new String[] { "ItemName", "ItemCheck" }, new int[] {
						R.id.textsetting_list_item_name,
						R.id.textsettting_list_item_check });
		contentList.setAdapter(contentAdapter);

		// Each listed row whose key is in unlockedIds starts checked and is counted in sum. With 4
		// rows of which 4 match, All starts checked; with no listed rows, 0 >= 0 checks it too.
		int totalSize = contentItems.size();
		int sum = 0;
		HashMap map;
		for (int pos = 0; pos < totalSize; pos++) {
			map = (HashMap) contentItems.get(pos);
			if (GameSave.unlockedIds != null && !GameSave.unlockedIds.isEmpty()) {
				for (byte i = 0; i < GameSave.unlockedIds.size(); i++) {
					if (((Byte) GameSave.unlockedIds.get(i)).byteValue() == Byte.parseByte((String) (map
							.get("ItemID")))) {
						contentAdapter.checkedMap.put(pos, true);
						sum++;
						break;
					}
				}
			}
		}

		if (sum >= totalSize) {
			allAdapter.checkedMap.put(0, true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.equals(allList)) {
			TextSettingHolder holder = (TextSettingHolder) view.getTag();
			holder.checkBox.toggle();

			allAdapter.checkedMap.put(position, holder.checkBox.isChecked());
			// The All state after the toggle decides the new unlockedIds: unchecked clears it to
			// null, checked fills it with every listed key.
			boolean isSelectAll = (Boolean) allAdapter.checkedMap.get(0);

			if (!isSelectAll) {
				GameSave.unlockedIds = null;
			} else {
				// Every group is listed once.
				GameSave.unlockedIds = new ArrayList();
				int size = contentItems.size();
				for (int i = 0; i < size; i++) {
					HashMap map = (HashMap) contentItems.get(i);
					GameSave.unlockedIds.add(Byte.parseByte((String) map
							.get("ItemID")));
				}
			}
			// All content rows then follow the All state.
			for (int i = 0; i < contentItems.size(); i++) {
				contentAdapter.checkedMap.put(i, isSelectAll);
			}
			contentAdapter.notifyDataSetChanged();
		} else if (parent.equals(contentList)) {

			TextSettingHolder holder = (TextSettingHolder) view.getTag();
			holder.checkBox.toggle();
			contentAdapter.checkedMap.put(position, holder.checkBox.isChecked());
			// unlockedIds is rebuilt from the checked rows in list order and stays null when none
			// is checked.
			GameSave.unlockedIds = null;
			HashMap temp;
			short selectedItemsNum = 0;
			for (int i = 0; i < contentItems.size(); i++) {
				boolean b = (Boolean) contentAdapter.checkedMap.get(i);
				if (b) {
					if (GameSave.unlockedIds == null) {
						GameSave.unlockedIds = new ArrayList();
					}
					temp = (HashMap) contentItems.get(i);
					GameSave.unlockedIds.add(Byte.parseByte((String) temp
							.get("ItemID")));
					selectedItemsNum = (short) (selectedItemsNum + 1);
				}
			}
			// All is checked only when every listed row is: 3 of 3 checks it, 2 of 3 unchecks it.
			if (selectedItemsNum >= contentItems.size()) {
				allAdapter.checkedMap.put(0, true);
			} else {
				allAdapter.checkedMap.put(0, false);
			}

			allAdapter.notifyDataSetChanged();
		}

		// Saved after every tap, whichever list it came from.
		GameSave.save(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = false;

		// Back ends the screen like done; other keys keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finishSettings();

			back = true;
		} else {

			back = super.onKeyDown(keyCode, event);
		}

		return back;
	}
}
