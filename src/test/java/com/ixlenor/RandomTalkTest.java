package com.ixlenor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixlenor.Activity.InfoActivity;
import com.ixlenor.Activity.MainActivity;
import com.ixlenor.Activity.TextSettingActivity;
import com.ixlenor.animation.AnimationManager;
import com.ixlenor.animation.GameSave;
import com.ixlenor.animation.Utils;
import com.ixlenor.database.TalkDao;
import com.ixlenor.database.TalkRecord;
import com.ixlenor.view.GameSurfaceView;
import com.selectsoft.talkypathdfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

/** A random talk of the chosen groups is synthesized ahead, then played in the changed voice. */
@RunWith(RobolectricTestRunner.class)
public class RandomTalkTest {
	@Test
	public void aTalkOfTheChosenListIsSynthesizedAndPlayedInTheChangedVoice() throws IOException {
		Mic.plug(0, 0);
		MainActivity main = Host.start();
		File random = new File(Utils.rootPath + main.getString(R.string.random_tts));
		assertTrue("made when the speech engine is ready", random.isFile());
		// A talk in the user's "List" group, with face "2".
		TalkRecord talk = new TalkRecord();
		talk.id = "talking1";
		talk.text = "I like green apples";
		talk.face = "2";
		TalkDao.getInstance(main).insertTalk("List", talk);

		main.findViewById(R.id.info).performClick();
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView items = info.findViewById(R.id.info_list_content_list);
		// Row 1 of the info menu starts the text settings.
		items.performItemClick(null, 1, 0);
		TextSettingActivity settings = Robolectric.buildActivity(TextSettingActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		ListView groups = settings.findViewById(R.id.text_setting_list_content_list);
		// Clicks every group but the one with ItemID "1". The compare below shows this leaves only
		// the user's list chosen.
		for (int pos = 0; pos < groups.getCount(); pos++) {
			if (!"1".equals(((Map) groups.getItemAtPosition(pos)).get("ItemID"))) {
				// A real row view is passed, as the list would on a tap.
				groups.performItemClick(groups.getAdapter().getView(pos, null, groups), pos, 0);
			}
		}
		// After done, the random talk file holds this list's talk.
		settings.findViewById(R.id.text_setting_list_done).performClick();
		assertTrue(settings.isFinishing());
		File said = File.createTempFile("said", ".wav");
		// The same text, synthesized to a temporary file, gives the bytes to compare with.
		main.tts.synthesizeToFile(talk.text, null, said.getPath());
		assertArrayEquals("the user's list is the only group left", Files.readAllBytes(said.toPath()),
				Files.readAllBytes(random.toPath()));

		// a stroke to the left over the character, then a tick of its render loop, plays the talk made ready
		GameSurfaceView character = (GameSurfaceView) ((ViewGroup) main.findViewById(R.id.SurfaceviewLayout))
				.getChildAt(0);
		// From x 300 to 120 at one height: 180 px to the left.
		character.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 400, 0));
		character.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 120, 400, 0));
		// One tick of the render loop, with no frame timing needed.
		character.update();
		MediaPlayer player = Mic.player();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		// What plays is the voice-changed file, not the random talk file itself.
		assertEquals(DataSource.toDataSource(Utils.rootPath + main.getString(R.string.newsoundpath)),
				shadowOf(player).getDataSource());
		// Face 2, taken from talk.face "2".
		assertEquals("with the talk's face", 2, GameSave.randomTalkFace);
		assertFalse(main.randomTalkPending);
		Host.idle(600);
		assertTrue(AnimationManager.getInstance(main).isIdle());
	}
}
