package com.ixlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixlenor.animation.ClipInfo;
import com.ixlenor.animation.TalkGroup;
import com.ixlenor.animation.TalkLoader;
import com.ixlenor.database.TalkDao;
import com.ixlenor.database.TalkRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The talk store (real SQLite) and the talk sheet the talk screens read. */
@RunWith(RobolectricTestRunner.class)
public class TalkDataTest {
	/**
	 * Builds a talk record; TalkFilesTest uses it too.
	 */
	static TalkRecord talk(String id, String text, String face) {
		TalkRecord talk = new TalkRecord();
		talk.id = id;
		talk.text = text;
		talk.face = face;
		return talk;
	}

	@Test
	public void talksAreInsertedFoundUpdatedAndDeletedInTheirGroupsTable() {
		TalkDao store = TalkDao.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(store.getTalks("List").isEmpty());
		// A table that does not exist reports false instead of failing.
		assertFalse("no such table", store.exists("Other", "a"));
		store.insertTalk("List", talk("a", "one", "0"));
		store.insertTalk("List", talk("b", "two", "1"));
		assertTrue(store.exists("List", "a"));
		// An update by id replaces the text and face and keeps the insertion order a, b.
		store.updateTalk("List", talk("a", "uno", "2"));
		List<TalkRecord> talks = store.getTalks("List");
		assertEquals(2, talks.size());
		assertEquals("uno", talks.get(0).text);
		assertEquals("2", talks.get(0).face);
		assertEquals("two", talks.get(1).text);
		store.deleteTalk("List", "a");
		assertFalse(store.exists("List", "a"));
		assertEquals("b", ((TalkRecord) store.getTalks("List").get(0)).id);
		assertEquals(1, store.getTalks("List").size());
	}

	@Test
	public void talkSheetGivesShopItemsAndGroupsKeyedByPosition() {
		TalkLoader.load(RuntimeEnvironment.getApplication());
		assertEquals(8, TalkLoader.talkEntries.size());
		ClipInfo item = (ClipInfo) TalkLoader.talkEntries.get(1);
		assertEquals("1", item.title);
		assertEquals("Save Talks", item.path);
		// The duration field holds the price that the shop shows after "$".
		assertEquals(0.99f, item.duration, 0);
		assertTrue(item.label.startsWith("Save your own talks"));
		// Seven groups, keyed "0" to "6" by their position in the sheet.
		assertEquals(7, TalkLoader.talkGroups.size());
		for (int i = 0; i < 7; i++) {
			assertEquals(String.valueOf(i), TalkLoader.talkGroups.get(i).key);
		}
		TalkGroup greetings = TalkLoader.talkGroups.get(0);
		assertEquals("Greetings", greetings.label);
		// Eight entries are four face and text pairs.
		assertEquals(8, greetings.entries.size());
		assertEquals(Arrays.asList("1", "Hello there!", "2", "Good morning to you!"),
				greetings.entries.subList(0, 4));
		// Group 1 is read from the store, so the sheet gives it no entries.
		assertNull("the user's list has no talks", TalkLoader.talkGroups.get(1).entries);
	}
}
