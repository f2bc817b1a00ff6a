package com.ixlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.tts.MakeBagel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** MakeBagel speaks the message it is given in its language, then returns RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class MakeBagelTest {
	@Test
	public void speaksTheMessageThenReturnsOk() {
		Intent intent = new Intent().putExtra("message", "Hello there").putExtra("language", "en")
				.putExtra("country", "US").putExtra("variant", "");
		// setup runs create through resume, so speaking starts at once.
		MakeBagel bagel = Robolectric.buildActivity(MakeBagel.class, intent).setup().get();
		assertEquals("the ISO3 voice", "eng-USA", ReflectionHelpers.getField(bagel, "d"));
		assertFalse("still speaking", bagel.isFinishing());
		// Until speech ends, the result stays at Android's default, RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(bagel).getResultCode());
		// Waits on the speech running off the test thread.
		Host.waitFor(bagel::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(bagel).getResultCode());
	}
}
