// Stand-in for the ad SDK's entry animation, started on the content's first layout.
package com.b.a.impression;

import android.view.View;
import android.view.ViewTreeObserver;

import com.adnetwork.sdk.model.Impression;

final class ShowAnimationListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final View content;
	private final AnimationType type;
	private final Boolean animated;

	ShowAnimationListener(View content, AnimationType type, Impression impression, Boolean animated) {
		this.content = content;
		this.type = type;
		this.animated = animated;
	}

	public void onGlobalLayout() {
		content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		if (animated) {
			content.startAnimation(ImpressionAnimator.create(type, content, true));
		}
	}
}
