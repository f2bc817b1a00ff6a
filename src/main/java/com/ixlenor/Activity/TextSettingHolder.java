/*
 * Pairs one settings row's name label and check box, which the adapter stores as that row's view
 * tag.
 */
package com.ixlenor.Activity;

import android.widget.CheckBox;
import android.widget.TextView;

public final class TextSettingHolder {
    public TextView nameView;
    public CheckBox checkBox;
    final TextSettingActivity activity;
    public TextSettingHolder(TextSettingActivity activity) {
    	this.activity = activity;
    }
}
