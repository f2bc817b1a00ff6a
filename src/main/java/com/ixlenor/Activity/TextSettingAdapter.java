/*
 * Shows a list of HashMap items as rows with a name and a check box, taking the name from keys[0].
 * Check states live in checkedMap, keyed by position, and every getView sets the box from it, so a
 * recycled row never keeps another row's check. A fresh holder and view lookup are made on each
 * call.
 */
package com.ixlenor.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixlenor.animation.Utils;
import com.selectsoft.talkypathdfree.R;

import java.util.HashMap;
import java.util.List;

public final class TextSettingAdapter extends BaseAdapter {
    final TextSettingActivity activity;
    private LayoutInflater inflater = null;
    private List items = null;
    private String keys[] = null;
    private String name = null;
    /**
     * Holds Boolean false for positions 0 to size - 1 after construction; stays null when the list
     * is null.
     */
    public HashMap checkedMap;
    private int[] ids = null;
    private TextSettingHolder holder = null;

    private void initCheckedMap() {
        checkedMap = new HashMap();
        int size = items.size();

        for (int i = 0; i < size; i++) {
            checkedMap.put(i, false);
        }
    }

    public TextSettingAdapter(TextSettingActivity activity, Context context, List list,
        String[] keys, int[] ids) {
    this.activity = activity;
        items = list;
        this.keys = new String[keys.length];
        this.ids = new int[ids.length];
        System.arraycopy(keys, 0, this.keys, 0, keys.length);
        System.arraycopy(ids, 0, this.ids, 0, ids.length);
        inflater = LayoutInflater.from(context);

        // With a null list no map is built, and getCount would then throw on items.size().
        if (items != null) {
            initCheckedMap();
        }
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        HashMap data = (HashMap) items.get(position);
        holder = new TextSettingHolder(activity);
        if (view == null) {
            view = inflater.inflate(R.layout.textsetting_list_item, null);
        }
        holder.nameView = (TextView) view.findViewById(R.id.textsetting_list_item_name);
        // Width follows the screen size minus four margin units from Utils.
        holder.nameView.setWidth(Utils.screenWidth - Utils.marginUnit*4);
        holder.checkBox = (CheckBox) view.findViewById(R.id.textsettting_list_item_check);
        view.setTag(holder);

        if (data != null) {
        	name = (String) data.get(keys[0]);
            holder.nameView.setText(name);
        }
        // Unboxing needs an entry for this position; a position added after construction has none
        // and throws NullPointerException.
        holder.checkBox.setChecked(((Boolean)checkedMap.get(position)).booleanValue());        
        return view;
    }

}
