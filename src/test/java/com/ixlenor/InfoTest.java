package com.ixlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlenor.Activity.AboutActivity;
import com.ixlenor.Activity.InfoActivity;
import com.ixlenor.Activity.TalkSettingActivity;
import com.ixlenor.Activity.TeachActivity;
import com.ixlenor.Activity.TextSettingActivity;
import com.ixlenor.Activity.UpdateActivity;
import com.selectsoft.talkypathdfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The info menu opened by the main screen's info button, and its text pages. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {
	/**
	 * Clicks a row of the info list and takes the intent it started off the queue. If the click
	 * started nothing, this returns null and the caller's getComponent throws.
	 */
	private static Intent pick(InfoActivity info, int row) {
		shadowOf((ListView) info.findViewById(R.id.info_list_content_list)).performItemClick(row);
		return shadowOf(info).getNextStartedActivity();
	}

	/**
	 * The id must name a TextView on the page, or the cast throws.
	 */
	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void eachEntryOpensItsPageAndUpdateOpensTheShop() {
		// Opened through the main screen's info button, so the menu gets the intent the app really
		// sends.
		InfoActivity info = TextInputTest.open(Host.start(), R.id.info, InfoActivity.class);
		Class<?>[] pages = {TalkSettingActivity.class, TextSettingActivity.class, TeachActivity.class,
				AboutActivity.class};
		// Rows 0 to 3 each start one page, in the array's order.
		for (int row = 0; row < pages.length; row++) {
			assertEquals(pages[row].getName(), pick(info, row).getComponent().getClassName());
		}
		// Row 4 starts no page of the app. It is a view intent on a web address.
		Intent vendor = pick(info, 4);
		assertEquals(Intent.ACTION_VIEW, vendor.getAction());
		assertEquals("http://www.appvendor.example", vendor.getDataString());
		info.findViewById(R.id.info_update).performClick();
		assertEquals(UpdateActivity.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		info.findViewById(R.id.info_list_done).performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	public void howToPlayAndAboutShowTheirTexts() {
		// Built without the main screen: the pages need only the intents its rows start.
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		// The intent row 2 started becomes the page's own intent.
		TeachActivity teach = Robolectric.buildActivity(TeachActivity.class, pick(info, 2)).setup().get();
		assertEquals(info.getString(R.string.info_howtopaly), text(teach, R.id.textView1));
		assertTrue(text(teach, R.id.about_text).startsWith("\u2022 Speak and Pal repeats it"));
		teach.findViewById(R.id.about_done).performClick();
		assertTrue(teach.isFinishing());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, pick(info, 3)).setup().get();
		assertEquals(info.getString(R.string.info_about), text(about, R.id.textView1));
		assertTrue(text(about, R.id.about_text).startsWith("Talking Pal 1.0\n"));
		// The how-to page closes by its done button and the about page by the back key. Both must
		// finish.
		about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(about.isFinishing());
	}
}
