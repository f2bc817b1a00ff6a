/*
 * A scrolling list: a LinearLayout inside a ScrollView or HorizontalScrollView, filled from a
 * BaseAdapter. Per-view-type pools of active and recycled item views, plus the view type of each
 * child by position, are shared with RecyclingObserver, which rebuilds them on every adapter
 * change. setAdapter has to run before the list is filled, because it sizes the pools from the
 * adapter's view type count.
 */
package com.b.a.impression;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public final class RecyclingList {
    BaseAdapter adapter;
    
    /**
     * Holds the view type of each container child, indexed by child position.
     */
    List itemViewTypes;
    
    /**
     * Indexed by view type; each entry lists the views of that type that are currently in the
     * container.
     */
    List activeViews;
    
    int orientation;
    
    /**
     * Indexed by view type; holds views taken out of the container, waiting to be passed back to
     * the adapter as convertView.
     */
    List recycledViews;
    private DataSetObserver observer;
    private ViewGroup scrollView;
    private ScrollView verticalScroll;
    private HorizontalScrollView horizontalScroll;
    LinearLayout container;

    
    public RecyclingList(Context context, int orientation) {
    	observer = new RecyclingObserver(this);
        container = new LinearLayout(context);
        this.orientation = orientation;
        container.setOrientation(orientation);
        if (orientation == LinearLayout.HORIZONTAL) {
            scrollView = createHorizontalScroll(context);
        } else {
            scrollView = createVerticalScroll(context);
        }
        scrollView.addView(container);
        recycledViews = new ArrayList();
        activeViews = new ArrayList();
        itemViewTypes = new ArrayList();
        container.setOnTouchListener(new ListTouchListener(this));
    }
    
    /**
     * Each scroll view is created once and reused, so switching the orientation back and forth
     * keeps the same instances.
     */
    private HorizontalScrollView createHorizontalScroll(Context context) {
    	if (horizontalScroll == null) {
    		horizontalScroll = new HorizontalScrollView(context);
            horizontalScroll.setFillViewport(true);
    	}
        return horizontalScroll;
    }

    private ScrollView createVerticalScroll(Context context) {
    	if (verticalScroll == null) {
    		verticalScroll = new ScrollView(context);
            verticalScroll.setFillViewport(true);
    	}
        return verticalScroll;
    }

    public final ViewGroup getScrollView() {
        return scrollView;
    }
    
    public final void setOrientation(int orientation) {
    	if (orientation != this.orientation) {
            this.orientation = orientation;
            container.setOrientation(orientation);
            // The container must leave its old scroll view before it joins the new one, because a
            // view can have only one parent.
            scrollView.removeView(container);
            if (orientation == LinearLayout.HORIZONTAL) {
                scrollView = createHorizontalScroll(container.getContext());
            } else {
                scrollView = createVerticalScroll(container.getContext());
            }
            scrollView.addView(container);
        }
    }
    
    public final void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(observer);
        
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(observer);
        container.removeAllViews();
        recycledViews.clear();
        activeViews.clear();
        // There is one active and one recycled pool per view type. Adapter view types must
        // therefore run from 0 to getViewTypeCount() minus 1.
        for (int i = 0; i < this.adapter.getViewTypeCount(); ++i) {
        	recycledViews.add(new ArrayList());
        	activeViews.add(new ArrayList());
        }
        itemViewTypes.clear();
        // Notifying runs the observer, which fills the container from the new adapter.
        this.adapter.notifyDataSetChanged();
    }
    
    public final LinearLayout getContainer() {
        return container;
    }
    
    public final void scrollToEnd() {
        if (scrollView == verticalScroll
        		&& verticalScroll != null) {
        	verticalScroll.fullScroll(View.FOCUS_DOWN);
        } else if (scrollView == horizontalScroll
        		&& horizontalScroll != null) {
        	horizontalScroll.fullScroll(View.FOCUS_RIGHT);
        }
    }
}
