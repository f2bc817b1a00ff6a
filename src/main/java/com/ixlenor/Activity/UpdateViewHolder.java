/*
 * Keeps one update row's title, buy button and icon, plus whether its item is bought, for reuse
 * across getView calls.
 */
package com.ixlenor.Activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class UpdateViewHolder {
	final UpdateAdapter adapter;
	TextView titleView;
	Button button;
	ImageView icon;
	boolean isBought;

	UpdateViewHolder(UpdateAdapter adapter) {
		this.adapter = adapter;
	}

}
