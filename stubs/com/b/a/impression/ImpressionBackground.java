// Stand-in for the ad SDK's dimmed backdrop behind an impression.
package com.b.a.impression;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;

public final class ImpressionBackground extends View {
	public ImpressionBackground(Context context) {
		super(context);
		setBackgroundColor(0xB0000000);
	}

	public void show() {
		setVisibility(VISIBLE);
		attachTo(this);
	}

	public void hide() {
		setVisibility(INVISIBLE);
	}

	/** Fades the view in. */
	public static void attachTo(View view) {
		AlphaAnimation fade = new AlphaAnimation(0, 1);
		fade.setDuration(510);
		view.startAnimation(fade);
	}
}
