// Stand-in for the ad SDK's impression animations: a perspective turn (FlipAnimation) or a zoom
// about the content's centre.
package com.b.a.impression;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.adnetwork.sdk.model.Impression;

final class ImpressionAnimator {
	/** Animates the shown content away, then hands the impression to the dismisser. */
	static void animateOut(AnimationType type, final Impression impression,
			final ImpressionDismisser dismisser) {
		Animation animation = create(type, impression.layout.getContent(), false);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation a) {
			}

			public void onAnimationRepeat(Animation a) {
			}

			public void onAnimationEnd(Animation a) {
				dismisser.dismiss(impression);
			}
		});
		impression.layout.getContent().startAnimation(animation);
	}

	static Animation create(AnimationType type, View view, boolean in) {
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		Animation animation = type == AnimationType.CBAnimationTypePerspectiveZoom
				? new ScaleAnimation(in ? 0 : 1, in ? 1 : 0, in ? 0 : 1, in ? 1 : 0, x, y)
				: new FlipAnimation(in ? -90 : 0, in ? 0 : 90, x, y, true);
		animation.setDuration(600);
		animation.setFillAfter(true);
		return animation;
	}
}
