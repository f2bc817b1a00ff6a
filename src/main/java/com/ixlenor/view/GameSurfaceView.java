package com.ixlenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

import com.ixlenor.Activity.MainActivity;
import com.ixlenor.animation.AnimationManager;
import com.ixlenor.animation.GameSave;
import com.ixlenor.animation.Utils;

/**
 * The main screen's character. While the surface exists, a thread renders one frame every 83 ms
 * (the frame length SessionRecorder counts with), handles the touches that MainActivity.onTouch
 * stores in Utils, and sends the timer messages to MainActivity's handler.
 */
public final class GameSurfaceView extends FrameSurfaceView {
	public GameSurfaceView(Context context, Handler handler) {
		super(context, handler);
	}

	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			// The touches are handled before drawing, so this frame already shows an animation
			// they start.
			update();
			// drawn before the advance, so the first frame of a new animation is shown
			drawOnSurface();
			AnimationManager.getInstance(context).advance();
			waitFrame(start);
		}
	}

	/**
	 * Draws the current frame of the character.
	 */
	public void drawFrame(Canvas canvas) {
		AnimationManager.getInstance(context).draw(canvas);
	}

	/**
	 * One tick of the screen's state. A tap (released within 50 pixels of where it went down) on
	 * the idle character plays its reaction, 2, 5 or 8 by style; the controls are dimmed as the
	 * random button does, and the player shows them again when the reaction ends.
	 */
	public void update() {
		AnimationManager manager = AnimationManager.getInstance(context);
		MainActivity activity = MainActivity.instance;
		// Down only needs its flag cleared; the down point stays in downX/downY.
		Utils.isDownPending = false;
		if (Utils.isMovePending) {
			Utils.isMovePending = false;
			// A stroke (a move more than 50 pixels from where it went down) over the idle
			// character makes it say the random talk that is ready.
			if (manager.isIdle() && !Utils.isColliding(Utils.downX, Utils.downY, Utils.moveX, Utils.moveY)) {
				activity.playRandomTalk();
			}
		}
		if (Utils.isUpPending) {
			Utils.isUpPending = false;
			// A tap needs an unlocked activity as well as the idle character; a stroke needs only
			// the idle character.
			if (manager.isIdle() && !activity.isLocked
					&& Utils.isColliding(Utils.downX, Utils.downY, Utils.upX, Utils.upY)) {
				activity.setUiAlpha(activity.dimAlpha);
				activity.stopListening();
				manager.playAnimation((byte) (GameSave.characterStyle * 3 + 2));
			}
		}
		// While recording, the record time in seconds is shown.
		if (Utils.recordState == 1) {
			// Sent on every tick while recordState is 1, about twelve times a second.
			Message message = new Message();
			message.what = 11;
			// Whole seconds: 2500 ms gives 2. Stored as a byte, so anything over 127 s wraps to a
			// negative value.
			message.getData().putByte("t", (byte) ((System.currentTimeMillis() - Utils.recordStartTime) / 1000));
			handler.sendMessage(message);
		}
		// Every adRefreshMs the banner is refreshed.
		if (System.currentTimeMillis() - Utils.adRefreshTime >= Utils.adRefreshMs) {
			// Timed from this tick, so the next refresh comes adRefreshMs after the tick that
			// noticed the time was due.
			Utils.adRefreshTime = System.currentTimeMillis();
			handler.sendEmptyMessage(7);
		}
		// When the speech engine has finished a talk, the character goes back to idle.
		if (Utils.useSpeechEngine && Utils.isTtsSpeaking && !activity.tts.isSpeaking()) {
			activity.resetSpeech();
		}
	}
}
