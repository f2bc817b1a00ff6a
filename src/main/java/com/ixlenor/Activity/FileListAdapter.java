/*
 * Supplies a list view with one text row per item, where each item is a HashMap and only the value
 * under keys[0] is shown in the view with id ids[0]. New rows are inflated from file_list_item and
 * keep their TextView as the view tag, so recycled rows skip the lookup.
 */
package com.ixlenor.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlenor.animation.Utils;
import com.selectsoft.talkypathdfree.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class FileListAdapter extends BaseAdapter {
    final FileListActivity activity;
    private ArrayList items;
    private Context context;
    private LayoutInflater inflater;
    private String keys[];
    private int ids[];
    private TextView itemView;
    private int layoutId;
    public FileListAdapter(FileListActivity activity, Context context1, ArrayList arraylist, String[] keys,
            int[] ids) {
    	this.activity = activity;
        items = arraylist;
        context = context1;
        layoutId = R.layout.file_list_item;
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        // The key and id arrays are copied, so later changes to the caller's arrays do not alter
        // this adapter.
        this.keys = new String[keys.length];
        this.ids = new int[ids.length];
        System.arraycopy(keys, 0, this.keys, 0, keys.length);
        System.arraycopy(ids, 0, this.ids, 0, ids.length);
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int i) {
        return items.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int position, View view, ViewGroup viewgroup) {
        HashMap hashmap = (HashMap)items.get(position);
        String s;
        if(view != null) {
            itemView = (TextView)view.getTag();
        } else {
            // Inflating with a null parent means the layout params of the XML root are not applied
            // to the row.
            view = inflater.inflate(layoutId, null);
            itemView = (TextView)view.findViewById(ids[0]);
            // Width follows the screen minus five margin units, one more than the update and
            // setting rows.
            itemView.setWidth(Utils.screenWidth - Utils.marginUnit*5);
            view.setTag(itemView);
        }
        // A null item leaves a recycled row showing the text it had before.
        if(hashmap != null) {
            s = (String)hashmap.get(keys[0]);
            itemView.setText(s);
        }
        return view;
    }

}
