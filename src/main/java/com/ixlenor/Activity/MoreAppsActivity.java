/*
 * Shows a list of other apps read from a string array of alternating name and link entries, and
 * opens the tapped entry's link through a view intent. onCreate pairs the array into maps keyed
 * "ItemName" and "ItemUrl". The SimpleAdapter binds those maps by key, and onItemClick reads them
 * back by row position. The done button closes the screen.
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
import android.widget.TextView;

import com.ixlenor.view.CornerImageListView;
import com.selectsoft.talkypathdfree.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreAppsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Button doneButton = null;

    private CornerImageListView contentList = null;

    /**
     * Row maps in display order, so a list position indexes straight into this list; it is filled
     * once in onCreate.
     */
    private ArrayList appItems = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup default volume control
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // get layout and associated view(s)
        setContentView(R.layout.file_list_layout);
        ((TextView) findViewById(R.id.file_list_title_name)).setText(R.string.info_moreapps);
        doneButton = (Button) findViewById(R.id.file_list_done);
        doneButton.setOnClickListener(this);

        // get layout and associated view(s)
        contentList = (CornerImageListView) this.findViewById(R.id.file_list_content_list);
        contentList.setOnItemClickListener(this);
        String[] items = getResources().getStringArray(R.array.more_apps_text);

        if (items != null) {
            if (items.length > 0) {
                // Entries are read two at a time, name then link: six strings give three rows,
                // with items[0]/items[1] for the first row and items[4]/items[5] for the third.
                if (items.length % 2 == 0) {
                    appItems = new ArrayList();
                    for (int i = 0; i < items.length / 2; i++) {
                        HashMap item = new HashMap();
                        item.put("ItemName", items[i * 2 + 0]);
                        item.put("ItemUrl", items[i * 2 + 1]);

                        appItems.add(item);
                    }
                }
            } else {
                // An empty array yields one placeholder row that uses the coming-soon text as both
                // name and link, so onItemClick can recognise it.
                appItems = new ArrayList();
                HashMap item = new HashMap();
                String str = getResources().getString(R.string.coming_soon);
                item.put("ItemName", str);
                item.put("ItemUrl", str);

                appItems.add(item);
            }
        }

        // Only "ItemName" is bound to the row view; the link stays in the map for the click
        // handler.
        SimpleAdapter listAdapter = new SimpleAdapter(this, appItems, R.layout.info_list_item,
                new String[] { "ItemName" }, new int[] { R.id.file_list_item_name });
        contentList.setAdapter(listAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(this.doneButton)) {
            this.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String url = ((HashMap) appItems.get(position)).get("ItemUrl").toString();
        // The placeholder row's link equals the coming-soon text, so tapping it does nothing
        // instead of parsing that text as a URI.
        if (!url.equals(getResources().getString(R.string.coming_soon))) {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }
}
