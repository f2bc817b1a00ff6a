/*
 * Lists the groups in TalkLoader.talkGroups as folder rows. Groups keyed 2 to 6 appear only once
 * GameSave.achievement3 to achievement7 (matched in that order) is set. Tapping a row stores its
 * group key in the static selectedIndex and opens TextListActivity with request code 91. If that
 * screen finishes with result code 91, this screen returns 90 to its own caller and closes too.
 */
package com.ixlenor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;

import com.ixlenor.animation.GameSave;
import com.ixlenor.animation.TalkGroup;
import com.ixlenor.animation.TalkLoader;
import com.ixlenor.view.CornerImageListView;
import com.selectsoft.talkypathdfree.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FileListActivity extends Activity implements View.OnClickListener,
    AdapterView.OnItemClickListener {
  private Button doneButton = null;
  private CornerImageListView contentList = null;
  private ArrayList items = null;

  /**
   * selectedIndex is static, so it holds the last tapped group key across instances and can be
   * read without a reference to this activity.
   */
  public static byte selectedIndex = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.file_list_layout);
    doneButton = (Button) findViewById(R.id.file_list_done);
    doneButton.setOnClickListener(this);
    contentList = (CornerImageListView) findViewById(R.id.file_list_content_list);
    contentList.setOnItemClickListener(this);
    items = new ArrayList();
    if (TalkLoader.talkGroups != null) {
      // The counter is a byte, so indices above 127 cannot be reached. talkGroups is skipped
      // entirely when it is null, which leaves an empty list.
      for (byte i = 0; i < TalkLoader.talkGroups.size(); i++) {
        TalkGroup entry = TalkLoader.talkGroups.get(i);
        // groups 2..6 are only listed once their unlock flag is set
        switch (Byte.parseByte(entry.key)) {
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
        HashMap map = new HashMap();
        // The icon depends on the position in talkGroups, not on the row or the key. Index 1 gets
        // folder_s even when earlier groups are hidden.
        map.put("ItemIcon", (i != 1) ? R.drawable.folder : R.drawable.folder_s);
        map.put("ItemName", entry.label);
        // The key is stored in each row because hidden groups shift row positions, so the row
        // position alone cannot identify the group.
        map.put("ItemIndex", entry.key);
        items.add(map);
      }
    }
    FileListAdapter listItemAdapter =
        new FileListAdapter(this, this, items, new String[] {"ItemName"},
            new int[] {R.id.file_list_item_name});
    contentList.setAdapter(listItemAdapter);
  }

  public void onClick(View v) {
    if (v.equals(doneButton)) {
      finish();
    }
  }

  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // position counts visible rows in items, and the group key is read back from the row's map.
    selectedIndex = Byte.parseByte(((HashMap) items.get(position)).get("ItemIndex").toString());
    Intent intent = new Intent(this, TextListActivity.class);
    startActivityForResult(intent, 91);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The switch reads resultCode, not requestCode. Any result other than 91 leaves this list
    // open.
    switch (resultCode) {
      case 91:
        setResult(90);
        finish();
        break;
    }
  }
}
