package com.ixlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixlenor.animation.GameSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** GameSave's save file "ts": what a purchase or a setting leaves for the next start. */
@RunWith(RobolectricTestRunner.class)
public class GameSaveTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void everythingSavedIsLoadedBack() {
		// Negative, fractional and non-zero values, so a field that is lost, truncated or saved
		// with the wrong sign shows.
		GameSave.pitch = -4.5f;
		GameSave.speechRate = 20f;
		GameSave.level = 7;
		GameSave.achievement0 = true;
		GameSave.achievement2 = true;
		GameSave.achievement5 = true;
		GameSave.achievement7 = true;
		GameSave.unlockedIds = new ArrayList<>(List.of((byte) 0, (byte) 4, (byte) 6));
		GameSave.save(context);

		// Everything is cleared before loading, so each value checked below must come from the
		// file.
		GameSave.pitch = 0;
		GameSave.speechRate = 0;
		GameSave.level = 0;
		GameSave.achievement0 = GameSave.achievement2 = GameSave.achievement5 = GameSave.achievement7 = false;
		// Flags saved as false are set true here, so load must clear them as well.
		GameSave.achievement1 = GameSave.achievement3 = GameSave.achievement4 = GameSave.achievement6 = true;
		GameSave.load(context);

		assertEquals(-4.5f, GameSave.pitch, 0);
		assertEquals(20f, GameSave.speechRate, 0);
		assertEquals(7, GameSave.level);
		boolean[] got = {GameSave.achievement0, GameSave.achievement1, GameSave.achievement2,
				GameSave.achievement3, GameSave.achievement4, GameSave.achievement5, GameSave.achievement6,
				GameSave.achievement7};
		for (int i = 0; i < 8; i++) {
			assertEquals("achievement" + i, i == 0 || i == 2 || i == 5 || i == 7, got[i]);
		}
		assertEquals(List.of((byte) 0, (byte) 4, (byte) 6), GameSave.unlockedIds);
	}

	@Test
	public void withoutFileTheFirstGroupsAreUnlockedAndSettingsKept() {
		// With no save file, load must not throw, must unlock groups 0 and 1, and must leave pitch
		// and speed rate as they were.
		context.deleteFile("ts");
		GameSave.pitch = 3.0f;
		GameSave.speechRate = 5.0f;
		GameSave.unlockedIds = null;
		GameSave.load(context);
		assertEquals(List.of((byte) 0, (byte) 1), GameSave.unlockedIds);
		assertEquals(3.0f, GameSave.pitch, 0);
		assertEquals(5.0f, GameSave.speechRate, 0);
		// load alone does not write the file.
		assertFalse(GameSave.exists(context, "ts"));

		// An empty list saved loads back as groups 0 and 1 again.
		GameSave.unlockedIds.clear();
		GameSave.save(context);
		assertTrue(GameSave.exists(context, "ts"));
		GameSave.load(context);
		assertEquals(List.of((byte) 0, (byte) 1), GameSave.unlockedIds);
	}
}
