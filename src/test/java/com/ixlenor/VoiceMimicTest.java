package com.ixlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;

import com.ixlenor.Activity.MainActivity;
import com.ixlenor.animation.AnimationManager;
import com.ixlenor.animation.Utils;
import com.ixlenor.audio.SoundPlayer;
import com.selectsoft.talkypathdfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

/** What the microphone hears is recorded, pitch-shifted and played back with a moving mouth. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMimicTest {
	@Test
	public void speechThenSilenceIsPlayedBackInTheChangedVoiceThenListeningGoesOn() {
		Mic mic = Mic.plug(4, 4);
		MainActivity main = Host.start();
		File shifted = new File(Utils.rootPath + main.getString(R.string.newsoundpath));
		Host.waitFor(shifted::isFile);
		MediaPlayer player = Mic.player();
		// The talking state and the disabled button hold only while the player runs, so they are
		// checked once it has reached STARTED.
		Host.waitFor(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
		assertTrue(new File(Utils.takePath).length() > 44 + 4 * 8000);
		assertEquals(DataSource.toDataSource(shifted.getPath()), shadowOf(player).getDataSource());
		assertFalse("the character talks", AnimationManager.getInstance(main).isIdle());
		assertFalse(main.findViewById(R.id.random).isEnabled());

		// This reads SoundPlayer's private field "visualizer" by name, so renaming that field
		// breaks the test at run time and not at compile time.
		Visualizer visualizer = ReflectionHelpers.getField(SoundPlayer.getInstance(), "visualizer");
		ShadowVisualizer shadow = shadowOf(visualizer);
		shadow.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getFft(byte[] fft) {
				Arrays.fill(fft, (byte) 30);
				return Visualizer.SUCCESS;
			}
		});
		// This has to follow setSource, or the capture hands the app the shadow's default data and
		// not the bytes of 30.
		shadow.triggerDataCapture();
		assertEquals("8 bins of 42 of 600 give 8 of 15", 8, SoundPlayer.visualLevel);

		// These extra reads show that listening has resumed after playback, and only then are the
		// idle animation and the enabled button checked.
		int heard = mic.reads;
		Host.waitFor(() -> mic.reads > heard + 2);
		assertTrue(AnimationManager.getInstance(main).isIdle());
		assertTrue(main.findViewById(R.id.random).isEnabled());
	}
}
