package com.ixlenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list view of the list layouts.
 */
public class CornerImageListView extends ListView {

	/**
	 * All three constructors exist so the view can be built in code or inflated from a layout,
	 * with or without a style.
	 */
	public CornerImageListView(Context context) {
		super(context);
	}

	public CornerImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CornerImageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
