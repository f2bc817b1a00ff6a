package com.ixlenor.animation;

import android.graphics.Bitmap;

/**
 * One frame of an animation. Its bitmap is null while the frame is unloaded.
 */
final class AnimationFrame {
	/** {@link java.lang.String } The asset path of the frame image. */
	public String imagePath;
	/** {@link Bitmap } The decoded animation frame bitmap. */
	public Bitmap bitmap;
	/** {@link AnimationPlayer } A reference to the owning animation player. */
	final AnimationPlayer owner;
	
	AnimationFrame(final AnimationPlayer mgr) {
		owner = mgr;
	}
}
