package com.ixlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import com.ixlenor.Activity.InfoActivity;
import com.ixlenor.Activity.TalkSettingActivity;
import com.ixlenor.Activity.TextSettingActivity;
import com.ixlenor.animation.GameSave;
import com.ixlenor.animation.TalkLoader;
import com.selectsoft.talkypathdfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

/** Text settings and talk settings, opened from the info menu; rate and pitch mapping. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Opens the info screen from the main screen, clicks the given row of its list and builds the
	 * page that click started. Row 0 opens the talk settings and row 1 the text settings.
	 */
	private static <T extends Activity> T fromInfo(int row, Class<T> page) {
		InfoActivity info = TextInputTest.open(Host.start(), R.id.info, InfoActivity.class);
		shadowOf((ListView) info.findViewById(R.id.info_list_content_list)).performItemClick(row);
		return Robolectric.buildActivity(page, shadowOf(info).getNextStartedActivity()).setup().get();
	}

	/**
	 * Idles first so pending list updates land. Rows are then laid out so getChildAt can find
	 * them, which holds only while the list is scrolled to the top.
	 */
	private static boolean checked(ListView list, int row) {
		Host.idle(10);
		shadowOf(list).populateItems();
		return ((CheckBox) list.getChildAt(row).findViewById(R.id.textsettting_list_item_check)).isChecked();
	}

	/**
	 * Rows must be laid out before the click, or performItemClick has no child view to click.
	 */
	private static void tap(ListView list, int row) {
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(row);
	}

	/** Unlocked groups as the save file holds them. */
	private static HashSet<Byte> saved(Activity a) {
		// Cleared first so the result comes from the save file and not from the list the screen
		// left in memory. The set ignores order.
		GameSave.unlockedIds = null;
		GameSave.load(a);
		return new HashSet<>(GameSave.unlockedIds);
	}

	@Test
	public void chosenGroupsAreSavedAtOnceAndAllTogglesEveryGroup() {
		TextSettingActivity settings = fromInfo(1, TextSettingActivity.class);
		ListView all = settings.findViewById(R.id.text_setting_list_all_list);
		ListView groups = settings.findViewById(R.id.text_setting_list_content_list);
		// Both talk groups are listed, and both start checked together with "All".
		assertEquals(2, groups.getCount());
		assertTrue(checked(groups, 0) && checked(groups, 1) && checked(all, 0));
		tap(groups, 0);
		// Unchecking group 0 leaves only id 1 unlocked.
		assertEquals(Arrays.asList((byte) 1), GameSave.unlockedIds);
		// "All" turns off as soon as any single group is off.
		assertEquals(false, checked(groups, 0) || checked(all, 0));
		// The change is written at the tap itself; no Done is needed.
		assertEquals(new HashSet<>(Arrays.asList((byte) 1)), saved(settings));
		tap(all, 0);
		assertTrue(checked(groups, 0) && checked(groups, 1) && checked(all, 0));
		// Tapping "All" while it is off checks every group, and each id appears exactly once.
		assertEquals("each group once", Arrays.asList((byte) 0, (byte) 1), GameSave.unlockedIds);
		tap(all, 0);
		// Tapping "All" while every group is on leaves unlockedIds null.
		assertNull(GameSave.unlockedIds);
		assertEquals(false, checked(groups, 0) || checked(groups, 1));
		settings.findViewById(R.id.text_setting_list_done).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void textSettingsOpenBeforeTheTalkGroupsAreRead() {
		TalkLoader.talkGroups = null; // Android brings a stopped app back straight into this screen
		TextSettingActivity settings = Robolectric.buildActivity(TextSettingActivity.class).setup().get();
		// Even with no talk groups read, the screen opens and lists nothing.
		assertEquals(0, ((ListView) settings.findViewById(R.id.text_setting_list_content_list)).getCount());
	}

	/**
	 * Presses and releases at the same x. An x past the end sets progress to 100, and a negative x
	 * sets it to 0.
	 */
	private static void slide(SeekBar bar, float x) {
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
	}

	@Test
	public void rateAndPitchSetByButtonsAndSlidersAreSavedOnDone() {
		TalkSettingActivity talk = fromInfo(0, TalkSettingActivity.class);
		SeekBar speed = talk.findViewById(R.id.textset_speed_bar);
		SeekBar pitch = talk.findViewById(R.id.textset_pitch_bar);
		assertEquals(50, speed.getProgress());
		assertEquals(50, pitch.getProgress());
		// a touch on each thumb that does not move it keeps the values the bars show
		for (SeekBar bar : new SeekBar[] {speed, pitch}) {
			// Touches that do not move the thumbs store the values for progress 50: rate 5 and
			// pitch 3.
			shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
			shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		}
		assertEquals(5f, GameSave.speechRate, 0);
		assertEquals(3f, GameSave.pitch, 0);
		talk.findViewById(R.id.textset_fast).performClick();
		// The Fast button sets the rate to 22.5 and moves the bar to 75.
		assertEquals(22.5f, GameSave.speechRate, 0);
		assertEquals(75, speed.getProgress());
		talk.findViewById(R.id.textset_p_low).performClick();
		// The low-pitch button sets the pitch to -5 and moves the bar to 25.
		assertEquals(-5f, GameSave.pitch, 0);
		assertEquals(25, pitch.getProgress());
		slide(pitch, 10000);
		assertEquals(100, pitch.getProgress());
		talk.findViewById(R.id.about_done).performClick();
		assertTrue(talk.isFinishing());
		// Zeroed so that only load can bring back the values Done wrote.
		GameSave.speechRate = GameSave.pitch = 0;
		GameSave.load(talk);
		assertEquals(22.5f, GameSave.speechRate, 0);
		// Progress 100 on the pitch bar is saved as pitch 7.
		assertEquals(7f, GameSave.pitch, 0);
	}

	@Test
	public void slidersSpanTheirBoundsBothWaysAndBackSaves() {
		// Set before the screen opens, so the bars start from them: rate -40 gives progress 0 and
		// pitch 7 gives progress 100.
		GameSave.speechRate = -40;
		GameSave.pitch = 7;
		TalkSettingActivity talk = fromInfo(0, TalkSettingActivity.class);
		SeekBar speed = talk.findViewById(R.id.textset_speed_bar);
		SeekBar pitch = talk.findViewById(R.id.textset_pitch_bar);
		assertEquals(0, speed.getProgress());
		assertEquals(100, pitch.getProgress());
		talk.findViewById(R.id.textset_slow).performClick();
		assertEquals(25, speed.getProgress());
		slide(speed, 10000);
		// The speed bar spans rate -40 at progress 0 to rate 40 at progress 100.
		assertEquals(40f, GameSave.speechRate, 0);
		slide(speed, -10);
		assertEquals(-40f, GameSave.speechRate, 0);
		slide(pitch, -10);
		// Progress 0 on the pitch bar gives pitch -7.
		assertEquals(-7f, GameSave.pitch, 0);
		talk.findViewById(R.id.textset_normal).performClick();
		talk.findViewById(R.id.textset_p_normal).performClick();
		assertEquals(50, speed.getProgress());
		assertEquals(50, pitch.getProgress());
		// Back both finishes the screen and saves. The reload shows the normal values, 5 and 3.
		talk.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(talk.isFinishing());
		GameSave.speechRate = GameSave.pitch = 0;
		GameSave.load(talk);
		assertEquals(5f, GameSave.speechRate, 0);
		assertEquals(3f, GameSave.pitch, 0);
	}
}
