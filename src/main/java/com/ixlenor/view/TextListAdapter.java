package com.ixlenor.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selectsoft.talkypathdfree.R;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of a face image and a talk text. Each item is a HashMap whose "ItemFace" is a drawable id
 * and whose "ItemName" is the text.
 */
public final class TextListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private List items = null;
	/** The selection state of each row, by position; every row starts unselected. */
	private boolean[] selected = null;

	public TextListAdapter(Activity activity, List list) {
		inflater = LayoutInflater.from(activity);
		items = list;
		// One flag per item. refresh() must run after the list changes size, or isSelected at a
		// new position goes out of range.
		selected = new boolean[items.size()];
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Ids are positions, so a row's id changes when the list does.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused; both fields are set again below, so nothing from its old item
		// stays.
		if (view == null) {
			view = inflater.inflate(R.layout.text_list_item, null);
		}
		HashMap data = (HashMap) items.get(position);
		((ImageView) view.findViewById(R.id.ItemFace)).setImageResource((Integer) data.get("ItemFace"));
		((TextView) view.findViewById(R.id.ItemName)).setText((String) data.get("ItemName"));
		return view;
	}

	public final boolean isSelected(int position) {
		return selected[position];
	}

	/**
	 * Called after the list changed: the selection is cleared and the rows are shown again.
	 */
	public final void refresh() {
		selected = new boolean[items.size()];
		notifyDataSetChanged();
	}
}
