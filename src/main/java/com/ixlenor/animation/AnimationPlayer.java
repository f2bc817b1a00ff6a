package com.ixlenor.animation;

import android.content.Context;
import android.graphics.Canvas;

import com.ixlenor.Activity.MainActivity;
import com.ixlenor.audio.SoundEffectPlayer;
import com.ixlenor.audio.SoundPlayer;
import com.ixlenor.view.BitmapDrawer;
import com.selectsoft.talkypathdfree.R;

import java.util.HashMap;
import java.util.Vector;

/**
 * Plays indexed frame animations from assets, keeping the first quarter of each in memory and
 * loading or unloading the rest on background threads.
 */
public final class AnimationPlayer {
	/** {@link java.lang.Byte } The current animation frame index. */
	public static byte frame = 0;
	/** {@link java.lang.Byte } The number of frames of each animation. */
	byte[] framesPerAnimation = null;
	/** {@link java.lang.Byte } The number of frames for the current animation. */
	private byte frameCount;
	/** {@link java.lang.String } The array of all animation image directory and file name pairs. */
	private String[] imageNames = null;
	/** {@link java.lang.Byte } The current animation index. */
	private byte currentAnimation = -1;
	/** {@link java.lang.Float } The device display horizontal scaling factor. */
	public static float scaleX;
	/** {@link java.lang.Float } The device display vertical scaling factor. */
	public static float scaleY;
	/** {@link Context } A reference to the application context. */
	Context context = null;
	/** {@link HashMap } The cache of animation frame lists keyed by animation index. */
	public HashMap frameCache = null;
	/** {@link AnimationFrame } The instance of the current animation frame. */
	private AnimationFrame currentFrame = null;
	
	/**
	 * Initialization constructor. Determines a screen scaling factor for both
	 * horizontal and vertical screen resolutions. Parses the configuration of
	 * total frames per animation index and the image directory and file name
	 * pairs for all frames.
	 * <p>
	 * @param context {@link Context }
	 * A reference to the application context
	 */
	public AnimationPlayer(final Context context) {
		this.context = context;
		// Frames are drawn in a fixed design space of 600x1024 on tablets or 320x480 otherwise,
		// then scaled to the screen. For example, a 720-pixel width on a tablet gives scaleX 1.2.
		if (Utils.isTabletLayout) {
			scaleX = Utils.screenWidth / 600.0F;
			scaleY = Utils.screenHeight / 1024.0F;
		} else {
			scaleX = Utils.screenWidth / 320.0F;
			scaleY = Utils.screenHeight / 480.0F;
		}
		// cache configuration data
		imageNames = context.getResources().getStringArray(R.array.imagename);
		// Each entry must parse as a byte, so any animation has at most 127 frames. imagename
		// holds two strings per animation: a directory and a file prefix.
		final String[] frames = this.context.getResources().getStringArray(R.array.animation_frames);
		framesPerAnimation = new byte[frames.length];
		for (byte b = 0; b < frames.length; b++) {
			framesPerAnimation[b] = Byte.valueOf(frames[b]);
		}
	}
	
	/**
	 * Asynchronously loads or unloads the remaining frames of the given
	 * animation. The unset index -1 and the animations 0, 1, 4 and 7 stay
	 * fully loaded and are skipped.
	 * <p>
	 * @param index {@link java.lang.Byte }
	 * The animation index
	 * @param isLoading {@link java.lang.Boolean }
	 * Indicates whether to load or unload animation frames
	 */
	private void loadFramesAsync(final byte index, final boolean isLoading) {
		// Index -1 means no animation has been set yet and has no cache entry, so it is skipped
		// along with the animations that stay fully loaded.
		final boolean staysLoaded = (index == -1 || index == 0 ||
				index == 1 || index == 4 || index == 7);
		if (!staysLoaded) {
			new Thread(new FrameLoader(this, index, isLoading)).start();
		}
	}

	/**
	 * Sets the current animation to the specified index.
	 * <p>
	 * @param index {@link java.lang.Byte }
	 * Animation index
	 */
	public final void setAnimation(final byte index) {
		// Re-selecting the running animation does nothing, so its frame and sound are not
		// restarted.
		if (currentAnimation != index) {
			frame = 0;
			frameCount = framesPerAnimation[index];
			switch (index) {
			case 8:
				SoundEffectPlayer.getInstance().play(R.raw.angry);
				break;
			case 9:
				SoundEffectPlayer.getInstance().play(R.raw.dance);
				break;
			case 5:
				SoundEffectPlayer.getInstance().play(R.raw.happy);
				break;
			case 12:
				SoundEffectPlayer.getInstance().play(R.raw.special_1);
				break;
			case 13:
				SoundEffectPlayer.getInstance().play(R.raw.special_2);
				break;
			default:
				break;
			}
			// The old animation's tail is unloaded before currentAnimation changes. Both loads run
			// on threads, so the tail of the new animation can still be missing when it is drawn.
			loadFramesAsync(currentAnimation, false);
			loadFramesAsync(index, true);
			currentAnimation = index;
		}
	}

	/**
	 * Builds the frame list of an animation and loads its bitmaps, either all
	 * of them or only the first quarter.
	 * <p>
	 * @param animation {@link java.lang.Byte }
	 * The animation index
	 * @param loadAll {@link java.lang.Boolean }
	 * Indicates whether to load all frames or only the first quarter
	 */
	public final void loadFrames(final byte animation, final boolean loadAll) {
		Vector frames;
		AnimationFrame af;
		frames = new Vector(1, 1);
		final byte frameCount = framesPerAnimation[animation];
		for (byte b = 0; b < frameCount; b++) {
			af = new AnimationFrame(this);
			// Builds a path like animal/<dir>/<prefix>07.jpg. Frame numbers are padded to two
			// digits.
			af.imagePath = new StringBuffer("animal/")
					.append(imageNames[animation * 2]).append("/")
					.append(imageNames[animation * 2 + 1])
					.append(b < 10 ? "0" + b : String.valueOf(b)).append(".jpg").toString();
			// With loadAll false, frames 0 through count/4 inclusive load now. For 20 frames that is
			// 0 to 5, and FrameLoader then loads from 5 onward.
			if (loadAll || (!loadAll && b <= framesPerAnimation[animation] / 4)) {
				af.bitmap = Utils.loadBitmap(context, af.imagePath);
			}
			frames.add(af);
		}
		// The cache must exist before any FrameLoader runs, because the loader reads it without a
		// null check.
		if (frameCache == null) {
			frameCache = new HashMap(1, 1);
		}
		frameCache.put(animation, frames);
	}
	
	/**
	 * Advances the state of the animation player to the next frame. The
	 * animations 1, 4 and 7 step by four frames when the speech engine is
	 * used and are not advanced here otherwise.
	 */
	public final void advanceFrame() {
		// Without the speech engine, the talking animations 1, 4 and 7 do not advance; draw picks
		// their frame from the audio level instead. With the engine they step by four frames.
		if (currentAnimation == 1 ||
				currentAnimation == 4 ||
				currentAnimation == 7) {
			if (Utils.useSpeechEngine) {
				frame += 4;
			} else {
				return;
			}
		} else {
			frame++;
		}
		// Idle animations (0, 3, 6) and talking ones loop. Animation 10 holds its last frame, 11
		// returns to idle, and any other animation returns to idle and shows the controls again.
		if (frame >= frameCount) {
			switch (currentAnimation) {
			case 0:
			case 3:
			case 6:
				frame = 0;
				break;
			case 1:
			case 4:
			case 7:
				frame = 0;
				break;
			case 10:
				frame = (byte)(frameCount - 1);
				break;
			case 11:
				resetToIdle();
				break;
			default:
				resetToIdle();
				MainActivity.instance.showControls();
				break;
			}
		}
	}

	/**
	 * Renders the current animation frame to the specified canvas.
	 * <p>
	 * @param canvas {@link Canvas } Target drawing canvas
	 */
	public final void draw(final Canvas canvas) {
		// Scaling happens between save and restore, so it does not leak into later drawing on the
		// same canvas.
		canvas.save();
		canvas.scale(scaleX, scaleY, 0, 0);
		if (frameCache != null) {
			if ((Utils.useSpeechEngine == false) && (
					currentAnimation == 1 ||
					currentAnimation == 4 ||
					currentAnimation == 7)) {
				// SoundPlayer.visualLevel must stay below the frame count of the talking
				// animation.
				currentFrame = (AnimationFrame)((Vector)frameCache
						.get(currentAnimation)).elementAt(SoundPlayer.visualLevel);
			} else {
				currentFrame = (AnimationFrame)((Vector)frameCache
						.get(currentAnimation)).elementAt(frame);
			}
			// While the recorder is in state 1, every drawn frame's path is added to the
			// recording.
			if (SessionRecorder.getInstance().getState() == 1) {
				SessionRecorder.getInstance().addImage(currentFrame.imagePath);
			}
			BitmapDrawer.drawBitmap(canvas, currentFrame.bitmap);
		}
		canvas.restore();
	}

	/**
	 * Resets the current animation to the idle animation of the current character.
	 */
	public final void resetToIdle() {
		// Character styles 0, 1 and 2 idle on animations 0, 3 and 6; any other style leaves the
		// animation unchanged.
		if (GameSave.characterStyle == 0) {
			setAnimation((byte) 0);
		} else
			if (GameSave.characterStyle == 1) {
			setAnimation((byte) 3);
		} else
			if (GameSave.characterStyle == 2) {
			setAnimation((byte) 6);
		}
	}

	/**
	 * Returns an indication of whether the current animation is an idle animation.
	 * <p>
	 * @return {@link boolean } An indication of whether the current animation is an idle animation
	 */
	public final boolean isIdle() {
		return (currentAnimation == 0 ||
				currentAnimation == 3 ||
				currentAnimation == 6);
	}
	
	/**
	 * Returns an indication of whether the current animation is the listening animation.
	 * <p>
	 * @return {@link boolean } An indication of whether the current animation is the listening animation
	 */
	public final boolean isListening() {
		return (currentAnimation == 10);
	}
}
