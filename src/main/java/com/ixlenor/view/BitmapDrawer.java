package com.ixlenor.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ixlenor.animation.Utils;

/**
 * Draws a frame bitmap over the whole design space (600x1024 on tablets, 320x480 otherwise) of a
 * canvas that the caller has already scaled to it.
 */
public final class BitmapDrawer {
	/**
	 * A frame that is not loaded yet, or was just recycled by a FrameLoader, is skipped.
	 */
	public static void drawBitmap(Canvas canvas, Bitmap bitmap) {
		// A null or recycled bitmap draws nothing; drawing a recycled bitmap would throw.
		if (bitmap != null && !bitmap.isRecycled()) {
			// A null source rect takes the whole bitmap, stretched over the design rect.
			canvas.drawBitmap(bitmap, null, Utils.isTabletLayout ? new Rect(0, 0, 600, 1024)
					: new Rect(0, 0, 320, 480), null);
		}
	}
}
