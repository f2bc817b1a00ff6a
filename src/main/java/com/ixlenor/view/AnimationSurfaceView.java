package com.ixlenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;

import com.ixlenor.animation.AnimationPlayer;
import com.ixlenor.animation.SessionRecorder;
import com.ixlenor.animation.TalkItem;
import com.ixlenor.audio.SoundEffectPlayer;
import com.ixlenor.audio.SoundPlayer;

/**
 * Replays the recorded session: one recorded image every 83 ms, each sound record when its row
 * comes. The handler gets a message when the replay has ended, by itself, by stop() or by
 * onDone().
 */
public final class AnimationSurfaceView extends FrameSurfaceView {
	/** The index of the recorded image being shown. */
	private int frame = 0;

	public AnimationSurfaceView(Context context, Handler handler) {
		super(context, handler);
	}

	/**
	 * Replay starts from the first record. stop() is called here only when the images ran out.
	 * When running was cleared by stop() or by the surface going away, no second message is sent.
	 */
	public void run() {
		SessionRecorder recorder = SessionRecorder.getInstance();
		recorder.resetRecord();
		int count = recorder.getImageCount();
		// frame is a field, so drawFrame, which may run on another thread, shows the image of this
		// step.
		for (frame = 0; running && frame < count; frame++) {
			long start = System.currentTimeMillis();
			playRecords();
			drawOnSurface();
			waitFrame(start);
		}
		if (running) {
			stop();
		}
	}

	/**
	 * Plays the sound records whose frame has come: a resource record (isResource) holds a raw sound
	 * id, any other a file.
	 */
	private void playRecords() {
		SessionRecorder recorder = SessionRecorder.getInstance();
		TalkItem item = recorder.getCurrentRecord(frame);
		// One frame can hold several records; each is played and passed until none is left for
		// this frame.
		while (item != null) {
			if (item.isResource) {
				// For a resource record, source must be the raw id written as decimal text.
				SoundEffectPlayer.getInstance().play(Integer.parseInt(item.source));
			} else {
				SoundPlayer.getInstance().play(item.source, item.isTts);
			}
			recorder.advanceRecord();
			item = recorder.getCurrentRecord(frame);
		}
	}

	/**
	 * Draws the current recorded image, scaled from the design space as the animation player
	 * draws it.
	 */
	public void drawFrame(Canvas canvas) {
		canvas.save();
		// Scaled about the top-left corner, so design coordinates map from the origin.
		canvas.scale(AnimationPlayer.scaleX, AnimationPlayer.scaleY, 0, 0);
		BitmapDrawer.drawBitmap(canvas, SessionRecorder.getInstance().getBitmap(context, frame));
		canvas.restore();
	}

	/**
	 * Each call sends message 0, so stop() followed by onDone() sends two.
	 */
	public void stop() {
		running = false;
		handler.sendEmptyMessage(0);
	}

	public void onDone() {
		stop();
	}
}
