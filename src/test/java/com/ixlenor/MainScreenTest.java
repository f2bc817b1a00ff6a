package com.ixlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ixlenor.Activity.MainActivity;
import com.ixlenor.Activity.TextInputActivity;
import com.ixlenor.animation.AnimationManager;
import com.ixlenor.animation.GameSave;
import com.ixlenor.animation.Utils;
import com.ixlenor.audio.SoundEffectPlayer;
import com.ixlenor.audio.SoundPlayer;
import com.ixlenor.view.GameSurfaceView;
import com.selectsoft.talkypathdfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** The face buttons, touching the character, the random and shift buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private MainActivity main;
	private GameSurfaceView character;

	@Before
	public void start() {
		main = Host.start();
		// The character is the layout's first child. The cast fails if another view comes first.
		character = (GameSurfaceView) ((RelativeLayout) main.findViewById(R.id.SurfaceviewLayout))
				.getChildAt(0);
	}

	/**
	 * Read by reflection, so renaming AnimationManager's "player" or its "currentAnimation" breaks
	 * every caller.
	 */
	static byte animation() {
		Object player = ReflectionHelpers.getField(AnimationManager.getInstance(null), "player");
		return ReflectionHelpers.getField(player, "currentAnimation");
	}

	/**
	 * True if the resource was played at any time since the pool was made or last cleared.
	 */
	static boolean played(int raw) {
		SoundPool pool = ReflectionHelpers.getField(SoundEffectPlayer.getInstance(), "soundPool");
		return shadowOf(pool).wasResourcePlayed(raw);
	}

	/**
	 * Idling the main looper runs what the click posted, so the checks see its effects.
	 */
	private void click(int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean enabled(int id) {
		return main.findViewById(id).isEnabled();
	}

	@Test
	public void faceButtonsChangeStyleAndIdle() {
		int[] faces = {R.id.face_0, R.id.face_1, R.id.face_2};
		int[] off = {R.anim.button_face_0, R.anim.button_face_1, R.anim.button_face_2};
		int[] on = {R.anim.button_face_0_on, R.anim.button_face_1_on, R.anim.button_face_2_on};
		for (int style : new int[] {1, 2, 0}) {
			click(faces[style]);
			assertEquals(style, GameSave.characterStyle);
			// A style's idle animation is numbered style * 3: style 2 idles at 6.
			assertEquals(style * 3, animation());
			for (int i = 0; i < 3; i++) {
				View face = main.findViewById(faces[i]);
				// Only the chosen face is disabled and shows its _on background. The other two
				// show the plain one.
				assertEquals(i != style, face.isEnabled());
				assertEquals(i == style ? on[i] : off[i],
						shadowOf(face.getBackground()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void touchingTheCharacterPlaysItsReaction() {
		// With face 2 chosen, the reaction is 8 and the idle it returns to is 6, which is 2 * 3.
		click(R.id.face_2);
		// near the left edge
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// A down and an up at one point, with no move between.
			character.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 30, 500, 0));
		}
		// One frame starts the reaction. The random button stays off while it plays.
		Host.frames(character, 1, 0);
		assertEquals(8, animation());
		assertTrue(played(R.raw.angry));
		assertFalse(enabled(R.id.random));
		// Three more frames end it and bring the buttons back.
		Host.frames(character, 3, 0);
		assertEquals(6, animation());
		assertTrue(enabled(R.id.random));
		assertTrue(enabled(R.id.pencil));
	}

	@Test
	public void randomButtonDancesAndOffersTheExtraDancesOnceBought() {
		click(R.id.random);
		assertEquals(9, animation());
		assertTrue(played(R.raw.dance));
		assertFalse(enabled(R.id.face_1));
		Host.frames(character, 6, 0);
		assertEquals(0, animation());
		assertTrue(enabled(R.id.face_1));

		// With item 2 unlocked, random picks among 9, 12 and 13. The 60 tries cap the loop, so a
		// run that never sees all three fails rather than hangs.
		Utils.unlockItem(main, 2);
		Set<Byte> seen = new HashSet<>();
		// Stops as soon as all three dances have been seen.
		for (int i = 0; i < 60 && seen.size() < 3; i++) {
			click(R.id.random);
			seen.add(animation());
			Host.frames(character, 6, 0);
		}
		assertEquals(Set.of((byte) 9, (byte) 12, (byte) 13), seen);
		assertTrue(played(R.raw.special_1));
		assertTrue(played(R.raw.special_2));
	}

	@Test
	public void shiftPlaysTheTypedTalkAgainWithItsFace() {
		click(R.id.face_1);
		// The pencil starts the text input page, built below from the intent the main screen sent.
		click(R.id.pencil);
		TextInputActivity input = Robolectric.buildActivity(TextInputActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// Deleted first, so the wait below sees only the file this talk writes.
		File typed = new File(Utils.rootPath + main.getString(R.string.input_tts));
		typed.delete();
		((EditText) input.findViewById(R.id.text_input_edit_text)).setText("Say it once more");
		// The back key sends the typed text off to be spoken.
		input.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(input.isFinishing());
		Host.waitFor(typed::isFile);
		Host.idle(500);

		// Deleted first, so the length check sees only what shift writes.
		File shifted = new File(Utils.rootPath + main.getString(R.string.newsoundpath));
		shifted.delete();
		click(R.id.shift);
		// More than the 44-byte WAV header: some sound follows it.
		assertTrue(shifted.length() > 44);
		MediaPlayer player = ReflectionHelpers.getField(SoundPlayer.getInstance(), "mediaPlayer");
		assertEquals(DataSource.toDataSource(shifted.getPath()), shadowOf(player).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		// Face 1 talks with animation 4, and shift stays off until the talk ends.
		assertEquals(4, animation());
		assertFalse(enabled(R.id.shift));

		// After 600 ms the face is back at its idle, 1 * 3 = 3.
		Host.idle(600);
		assertEquals(3, animation());
		assertTrue(enabled(R.id.shift));
	}
}
