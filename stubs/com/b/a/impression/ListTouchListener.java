// Stand-in for the ad SDK's touch listener on a list's items; it leaves each touch to the items.
package com.b.a.impression;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchListener implements View.OnTouchListener {
	ListTouchListener(RecyclingList list) {
	}

	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
