/*
 * Rebuilds a RecyclingList's container whenever its adapter's data changes, reusing item views by
 * view type. Each current child first returns to its type's recycled pool, found through the
 * stored per-position types. Then each adapter position gets a view from getView, reusing a
 * recycled view of the same type when one exists. The view is added with layout params that depend
 * on the orientation.
 */
package com.b.a.impression;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

final class RecyclingObserver extends DataSetObserver {
    final RecyclingList owner;
    
    RecyclingObserver(RecyclingList owner) {
        this.owner = owner;
    }
    
    public final void onChanged() {
    	int childCount = owner.container.getChildCount();
    	
        // Move every current child back to the recycled pool of its view type
        for (int i = 0; i < childCount; ++i) {
            // This relies on itemViewTypes having one entry per child, in child order, as the loop
            // below records.
            List active = (List) owner.activeViews.get((Integer) owner.itemViewTypes.get(i));
            List recycled = (List) owner.recycledViews.get((Integer) owner.itemViewTypes.get(i));
            View child = owner.container.getChildAt(i);
            active.remove(child);
            recycled.add(child);
        }
        
        owner.itemViewTypes.clear();
        owner.container.removeAllViews();

        int count = owner.adapter.getCount();
        
        for (int i = 0; i < count; ++i) {
        	int itemViewType = owner.adapter.getItemViewType(i);
        	List active = (List) owner.activeViews.get(itemViewType);
        	List recycled = (List) owner.recycledViews.get(itemViewType);
            owner.itemViewTypes.add(itemViewType);
            View view = null;
            
            if (!recycled.isEmpty()) {
            	// Takes the oldest recycled view of this type; when there is none, null asks the
            	// adapter for a new view.
            	view = (View) recycled.get(0);
                recycled.remove(0);
            }
            
            view = owner.adapter.getView(i, view, owner.container);
            active.add(view);
            
            LinearLayout.LayoutParams lp;
            // Items fill the cross axis and wrap their content along the scroll axis.
            if (owner.orientation == LinearLayout.HORIZONTAL) {
                lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
            } else {
                lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            // Every item but the last gets a 1 pixel margin after it (right when horizontal, else
            // bottom), so the gaps sit only between items.
            if (i < count - 1) {
                if (owner.orientation == LinearLayout.HORIZONTAL) {
                    lp.setMargins(0, 0, 1, 0);
                } else {
                    lp.setMargins(0, 0, 0, 1);
                }
            }
            owner.container.addView(view, lp);
        }
        owner.container.requestLayout();
    }
}
