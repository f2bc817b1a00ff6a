package com.ixlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.tts.TextToSpeechBeta;
import com.ixlenor.Activity.MainActivity;
import com.ixlenor.animation.GameSave;
import com.ixlenor.animation.TalkGroup;
import com.ixlenor.animation.TalkLoader;
import com.ixlenor.animation.Utils;
import com.ixlenor.database.TalkDao;
import com.ixlenor.database.TalkRecord;
import com.selectsoft.talkypathdfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** MainActivity.speakRandom: a random talk of the unlocked groups and the user's list. */
@RunWith(RobolectricTestRunner.class)
public class SpeakRandomTest {
	private MainActivity main;
	/** What the speech engine was asked to synthesize. */
	private final List<String> spoken = new ArrayList<>();

	@Before
	public void start() {
		main = Host.start();
		// The engine records the text instead of writing audio, and checks the random-talk output
		// path on every call.
		main.tts = new TextToSpeechBeta(main, () -> {
		}) {
			@Override
			public int synthesizeToFile(String text, HashMap<String, String> params, String file) {
				assertEquals(Utils.rootPath + main.getString(R.string.random_tts), file);
				spoken.add(text);
				return 0;
			}
		};
		// Each test starts with no group unlocked.
		GameSave.unlockedIds.clear();
	}

	/** Talk text -> face (as a mode: one below the stored face) of the given group. */
	private static Map<String, Byte> talks(int key) {
		Map<String, Byte> talks = new HashMap<>();
		for (TalkGroup group : TalkLoader.talkGroups) {
			if (group.key.equals(String.valueOf(key))) {
				for (int i = 0; i < group.entries.size(); i += 2) {
					talks.put(group.entries.get(i + 1), (byte) (Byte.parseByte(group.entries.get(i)) - 1));
				}
			}
		}
		return talks;
	}

	@Test
	public void withNothingUnlockedTheDefaultTalkIsSpoken() {
		// With nothing unlocked, the default talk takes the character style as its face.
		GameSave.characterStyle = 2;
		main.speakRandom();
		assertEquals(List.of(main.getString(R.string.randomtalk)), spoken);
		assertEquals(2, GameSave.randomTalkFace);
	}

	@Test
	public void theOnlyBoughtGroupGivesEveryTalkWithItsFace() {
		// Item 4 unlocks group key 3, which holds three talks.
		Utils.unlockItem(main, 4);
		Map<String, Byte> weather = talks(3);
		assertEquals(3, weather.size());
		for (int i = 0; i < 30; i++) {
			main.speakRandom();
			String text = spoken.get(i);
			assertTrue(text, weather.containsKey(text));
			assertEquals(weather.get(text).byteValue(), GameSave.randomTalkFace);
		}
		// Assumes that 30 picks reach all three talks.
		assertTrue(spoken.containsAll(weather.keySet()));
	}

	@Test
	public void picksSpanTheGroupsAndTheUsersList() {
		TalkRecord mine = new TalkRecord();
		mine.id = "mine";
		mine.text = "My very own talk";
		mine.face = "1";
		TalkDao.getInstance(main).insertTalk("List", mine);
		GameSave.unlockedIds.add((byte) 2);
		GameSave.unlockedIds.add((byte) 1);
		Map<String, Byte> pool = talks(2);
		// A talk from the user's list keeps its stored face without the shift down by one: "1"
		// stays 1.
		pool.put(mine.text, (byte) 1);
		try {
			for (int i = 0; i < 80; i++) {
				main.speakRandom();
				String text = spoken.get(i);
				assertTrue(text, pool.containsKey(text));
				assertEquals(pool.get(text).byteValue(), GameSave.randomTalkFace);
			}
			assertTrue(spoken.containsAll(pool.keySet()));
		} finally {
			// Removed even when an assertion fails.
			TalkDao.getInstance(main).deleteTalk("List", mine.id);
		}
	}

	@Test
	public void anEmptyUsersListFallsBackToTheDefaultTalk() {
		GameSave.characterStyle = 1;
		// Group 1 is the user's list. Unlocked but empty, it yields the default talk with the
		// character style as face.
		GameSave.unlockedIds.add((byte) 1);
		main.speakRandom();
		assertEquals(List.of(main.getString(R.string.randomtalk)), spoken);
		assertEquals(1, GameSave.randomTalkFace);
	}
}
