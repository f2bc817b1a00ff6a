package com.ixlenor.animation;

import android.content.Context;
import android.graphics.Canvas;

import com.ixlenor.audio.SoundEffectPlayer;
import com.selectsoft.talkypathdfree.R;

/**
 * Singleton wrapper around one AnimationPlayer; the first context passed is kept and later ones
 * are ignored.
 */
public final class AnimationManager {
	/** {@link Context } A reference to the application context. */
	private Context context;
	/** {@link AnimationPlayer } An instance of the animation player. */
	private AnimationPlayer player = null;
	/** {@link AnimationManager } The singleton instance of the animation manager. */
	private static AnimationManager instance = null;
	
	/**
	 * Private constructor.
	 * <p>
	 * @param c {@link Context }
	 * A reference to the application context.
	 */
	private AnimationManager(Context c) {
		context = c;
		instance = this;
		player = new AnimationPlayer(c);
	}
	
	/**
	 * Returns the singleton instance of the animation manager.
	 * <p>
	 * @param c {@link Context }
	 * A reference to the application context.
	 * @return {@link AnimationManager } The singleton instance of the animation manager.
	 */
	public static AnimationManager getInstance(Context c) {
		if (instance == null) {
			new AnimationManager(c);
		}
		return instance;
	}

	/**
	 * Registers the frames of each animation, loading all bitmaps of some of
	 * them and only the first quarter of the others, and loads the sound effects.
	 */
	public final void initFrames() {
		// The fully loaded animations (0, 1, 4, 7) are the ones the player never unloads; the
		// others load only the first quarter and finish on demand.
		player.loadFrames((byte) 0, true);
		player.loadFrames((byte) 1, true);
		player.loadFrames((byte) 2, false);
		player.loadFrames((byte) 3, false);
		player.loadFrames((byte) 4, true);
		player.loadFrames((byte) 5, false);
		player.loadFrames((byte) 6, false);
		player.loadFrames((byte) 7, true);
		player.loadFrames((byte) 8, false);
		// Animations 10 and 11 are only registered without the speech engine, and 12 and 13 also
		// only in the full edition, along with their sounds. Playing one that was never registered
		// leaves no cache entry to load from.
		if (!Utils.useSpeechEngine) {
			player.loadFrames((byte) 10, false);
			player.loadFrames((byte) 11, false);
		}
		player.loadFrames((byte) 9, false);
		if (Utils.isLiteEdition == false && !Utils.useSpeechEngine) {
			player.loadFrames((byte) 12, false);
			player.loadFrames((byte) 13, false);
			SoundEffectPlayer.getInstance().load(context, R.raw.special_1);
			SoundEffectPlayer.getInstance().load(context, R.raw.special_2);
		}
		SoundEffectPlayer.getInstance().load(context, R.raw.angry);
		SoundEffectPlayer.getInstance().load(context, R.raw.dance);
		SoundEffectPlayer.getInstance().load(context, R.raw.happy);
	}
	
	/**
	 * Requests that a given animation be played.
	 * <p>
	 * @param index {@link java.lang.Byte }
	 * Animation index
	 */
	public final void playAnimation(final byte index) {
		player.setAnimation(index);
	}

	/**
	 * Draws the current animation.
	 * <p>
	 * @param c {@link Canvas }
	 * Target drawing canvas
	 */
	public final void draw(final Canvas c) {
		player.draw(c);
	}
	
	/**
	 * Advances the current animation by one frame.
	 */
	public final void advance() {
		player.advanceFrame();
	}
	
	/**
	 * Plays the talking animation of the given face.
	 * <p>
	 * @param face {@link java.lang.Byte }
	 * Character face
	 */
	public final void playTalk(final byte face) {
		// Faces 0, 1 and 2 map to animations 1, 4 and 7; other values do nothing.
		if (face == 0) {
			playAnimation((byte) 1);
		} else if (face == 1) {
			playAnimation((byte) 4);
		} else if (face == 2) {
			playAnimation((byte) 7);
		}
	}
	
	/**
	 * Resets the animation to the idle animation of the current character.
	 */
	public final void resetIdle() {
		player.resetToIdle();
	}
	
	/**
	 * Returns an indication of whether the current animation is an idle animation.
	 * <p>
	 * @return {@link boolean } An indication of whether the current animation is an idle animation
	 */
	public final boolean isIdle() {
		return player.isIdle();
	}
	
	/**
	 * Returns an indication of whether the current animation is the listening animation.
	 * <p>
	 * @return {@link boolean } An indication of whether the current animation is the listening animation
	 */
	public final boolean isListening() {
		return player.isListening();
	}
	
}
