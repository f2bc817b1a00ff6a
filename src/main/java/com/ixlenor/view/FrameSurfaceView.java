package com.ixlenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A surface whose thread runs while the surface exists, one frame every 83 ms (the frame length
 * SessionRecorder counts with). Drawing goes through drawFrame(Canvas), so it also runs on any
 * other canvas.
 */
abstract class FrameSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	final Context context;
	final Handler handler;
	private Thread thread = null;
	/**
	 * volatile because it is written on the UI thread and read by the frame thread on every loop.
	 */
	volatile boolean running = false;

	FrameSurfaceView(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		getHolder().addCallback(this);
	}

	/**
	 * A new thread each time the surface is created; the one before was joined in
	 * surfaceDestroyed.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * Blocks until run() returns, so nothing draws after the surface is gone. thread is set only
	 * in surfaceCreated, which must have run first.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		running = false;
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public abstract void drawFrame(Canvas canvas);

	/** Draws the frame on the surface, where the host gives it a canvas. */
	final void drawOnSurface() {
		// lockCanvas returns null while the surface is not ready; that frame is then skipped.
		Canvas canvas = getHolder().lockCanvas();
		if (canvas != null) {
			try {
				drawFrame(canvas);
			} finally {
				getHolder().unlockCanvasAndPost(canvas);
			}
		}
	}

	/** Waits out the rest of the 83 ms frame begun at start. */
	final void waitFrame(long start) {
		// Example: a frame whose work took 30 ms sleeps 53 ms; one that took 83 ms or more goes on
		// at once.
		long wait = 83 - (System.currentTimeMillis() - start);
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
