package com.ixlenor.animation;

import java.util.Vector;

/**
 * Loads or recycles the frames of one animation from count/4 to the end, on its own thread. It
 * does not synchronize with drawing, which reads the same frame objects.
 */
final class FrameLoader implements Runnable {
	/** {@link java.lang.Byte } The animation index. */
	byte animation = 0;
	/** {@link java.lang.Byte } Indicates whether to load or unload animation frames. */
	boolean load = false;
	/** {@link AnimationPlayer } A reference to the owning animation player. */
	final AnimationPlayer owner;
	
	/**
	 * Initialization constructor.
	 * <p>
	 * @param mgr {@link AnimationPlayer }
	 * A reference to the owning animation player
	 * @param index {@link java.lang.Byte }
	 * Animation index
	 * @param load {@link java.lang.Boolean }
	 * Indicates whether to load or unload animation frames
	 */
	public FrameLoader(final AnimationPlayer mgr, final byte index, final boolean load) {
		owner = mgr;
		this.animation = index;
		this.load = load;
	}
	
	/**
	 * Satisfies the Runnable interface callback and performs the designated work.
	 */
	public final void run() {
		byte b;
		// The animation must already be in frameCache, filled by loadFrames, or this throws.
		final Vector frames = (Vector)owner.frameCache.get(animation);
		if (load) {
			for (b = (byte)(owner.framesPerAnimation[animation] / 4);
					b < owner.framesPerAnimation[animation]; b++) {
				AnimationFrame frame = (AnimationFrame)frames.elementAt(b);
				frame.bitmap = Utils.loadBitmap(owner.context, frame.imagePath);
			}
		} else {
			for (b = (byte)(owner.framesPerAnimation[animation] / 4);
					b < owner.framesPerAnimation[animation]; b++) {
				AnimationFrame frame = (AnimationFrame)frames.elementAt(b);
				if (frame.bitmap != null) {
					frame.bitmap.recycle();
					frame.bitmap = null;
				}
			}
			// Asks for collection after the recycled bitmaps are dropped.
			System.gc();
		}
	}
}
