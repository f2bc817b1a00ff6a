/*
 * Shows a full-screen menu of five fixed rows, each a map with a single "ItemName" text displayed
 * through a SimpleAdapter. The tapped row's position chooses the next screen: talk settings, text
 * settings, teaching, about, or an external web page. A separate update button opens
 * UpdateActivity, and it is removed when Utils.isLiteEdition or Utils.useSpeechEngine is set.
 */
package com.ixlenor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SimpleAdapter;

import com.ixlenor.animation.Utils;
import com.ixlenor.view.CornerImageListView;
import com.selectsoft.talkypathdfree.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InfoActivity extends Activity implements View.OnClickListener,
    AdapterView.OnItemClickListener {
  private CornerImageListView contentList = null;
  private List items = null;
  private Button doneButton = null;
  private Button updateButton = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.info_layout);
    doneButton = (Button) findViewById(R.id.info_list_done);
    doneButton.setOnClickListener(this);
    updateButton = (Button) findViewById(R.id.info_update);
    // GONE removes the button from the layout as well as hiding it. No listener is attached in
    // that case, so it can never open UpdateActivity.
    if (Utils.isLiteEdition || Utils.useSpeechEngine) {
      updateButton.setVisibility(View.GONE);
    } else {
      updateButton.setOnClickListener(this);
    }
    contentList = (CornerImageListView) findViewById(R.id.info_list_content_list);
    contentList.setOnItemClickListener(this);
    // The order in which rows are added here must match the position cases in onItemClick.
    // Reordering one without the other opens the wrong screen.
    items = new ArrayList();
    HashMap map = new HashMap();
    map.put("ItemName", Utils.getString(this, R.string.info_talksetting));
    items.add(map);
    map = new HashMap();
    map.put("ItemName", Utils.getString(this, R.string.info_textsetting));
    items.add(map);
    map = new HashMap();
    map.put("ItemName", Utils.getString(this, R.string.info_howtopaly));
    items.add(map);
    map = new HashMap();
    map.put("ItemName", Utils.getString(this, R.string.info_about));
    items.add(map);
    map = new HashMap();
    map.put("ItemName", Utils.getString(this, R.string.info_moreapps));
    items.add(map);
    // SimpleAdapter puts each map's "ItemName" into the file_list_item_name view of every
    // info_list_item row.
    SimpleAdapter listItemAdapter =
        new SimpleAdapter(this, items, R.layout.info_list_item, new String[] {"ItemName"},
            new int[] {R.id.file_list_item_name});
    contentList.setAdapter(listItemAdapter);
  }

  public void onClick(View v) {
    if (v.equals(doneButton)) {
      finish();
    } else if (v.equals(updateButton)) {
      startActivity(new Intent(this, UpdateActivity.class));
    }
  }

  public void onItemClick(AdapterView parent, View view, int position, long id) {
    Intent intent;
    switch (position) {
      case 0:
        intent = new Intent(this, TalkSettingActivity.class);
        break;
      case 1:
        intent = new Intent(this, TextSettingActivity.class);
        break;
      case 2:
        intent = new Intent(this, TeachActivity.class);
        break;
      case 3:
        intent = new Intent(this, AboutActivity.class);
        break;
      case 4:
        // ACTION_VIEW with a web URI passes the page to whatever app handles it. startActivity
        // throws ActivityNotFoundException if no app can.
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.appvendor.example"));
        break;
      default:
        intent = new Intent(this, UpdateActivity.class);
        break;
    }
    startActivity(intent);
  }
}
