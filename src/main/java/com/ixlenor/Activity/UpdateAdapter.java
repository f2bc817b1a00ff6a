/*
 * Binds a list of HashMap items to rows with a title, a buy button and an icon. The Boolean under
 * "ItemIsBuy" picks which of button and icon is visible. A holder with the three views is built
 * once per inflated row and kept as its tag, so recycled rows reuse it.
 */
package com.ixlenor.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlenor.animation.Utils;
import com.selectsoft.talkypathdfree.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class UpdateAdapter extends BaseAdapter {
	final UpdateActivity activity;
	private ArrayList items;
	private Context context;
	private LayoutInflater inflater;

	private String[] keys;
	/**
	 * ids[0], ids[1] and ids[2] name the title, button and icon views, so ids needs at least three
	 * entries.
	 */
	private int[] ids;
	private UpdateViewHolder holder;

	public UpdateAdapter(UpdateActivity activity, Context context, ArrayList arraylist, String[] keys,
			int[] ids) {
		this.activity = activity;
		items = arraylist;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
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

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup viewgroup) {
		HashMap data = (HashMap) items.get(position);
		String t;
		// A reused view keeps the holder that was set when the view was first inflated.
		if (view != null) {
			holder = (UpdateViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.update_item, null);
			holder = new UpdateViewHolder(this);
			holder.titleView = (TextView) view.findViewById(ids[0]);
			holder.titleView.setWidth(Utils.screenWidth - Utils.marginUnit*4);
			holder.button = (Button) view.findViewById(ids[1]);
			holder.icon = (ImageView) view.findViewById(ids[2]);
			view.setTag(holder);
		}
		if (data != null) {
			// Read for the row's own item on every call. A missing "ItemIsBuy" throws here.
			holder.isBought = ((Boolean) data.get("ItemIsBuy")).booleanValue();
			t = (String) data.get(keys[0]);
			holder.titleView.setText(t);
			// Both views are set on every call because a recycled row may carry the other state;
			// INVISIBLE keeps the hidden view's space, so the row layout does not shift. A bought
			// item shows the icon and hides the button.
			if (holder.isBought) {
				holder.button.setVisibility(View.INVISIBLE);
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.button.setVisibility(View.VISIBLE);
				holder.icon.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}
}
