package com.ixlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.audiofx.Visualizer;

import com.ixlenor.Activity.MainActivity;
import com.ixlenor.animation.Utils;
import com.ixlenor.audio.SoundPlayer;
import com.selectsoft.talkypathdfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/** SoundPlayer.processAndPlay's choice of input, its failure, and the mouth level of VisualizerListener. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackRulesTest {
	private static File file(MainActivity main, int name) {
		return new File(Utils.rootPath + main.getString(name));
	}

	@Test
	public void theFlagsChooseTheInputInPriorityOrderEachClearedWhenUsed() throws IOException {
		// A mic giving only silence, so no take of its own reaches the take file.
		Mic.plug(0, 0);
		MainActivity main = Host.start();
		File[] inputs = {file(main, R.string.input_tts), file(main, R.string.random_tts),
				file(main, R.string.list_tts), new File(Utils.takePath)};
		// The typed-talk file made at start is the sound written for every input.
		byte[] sound = Files.readAllBytes(inputs[0].toPath());
		// All flags start set. Each pass must clear only the flag of the one input present.
		main.inputTextPending = main.randomTalkPending = main.listTalkPending = Utils.isTakePending = Utils.isTakeProcessing = true;
		for (int chosen = 0; chosen < 4; chosen++) {
			for (File input : inputs) {
				input.delete();
			}
			Files.write(inputs[chosen].toPath(), sound);
			assertTrue(SoundPlayer.getInstance().processAndPlay(main));
			// Priority order: typed text, random talk, list talk, take.
			boolean[] flags = {main.inputTextPending, main.randomTalkPending, main.listTalkPending, Utils.isTakePending};
			for (int k = 0; k < 4; k++) {
				// After pass n, flags 0 to n are cleared and the later ones are still set.
				assertEquals("flag " + k + " after input " + chosen, k > chosen, flags[k]);
			}
		}
		assertFalse("clicks are taken again", Utils.isTakeProcessing);
		assertEquals(State.STARTED, shadowOf(Mic.player()).getState());
	}

	@Test
	public void aFailedPitchShiftPlaysNothing() {
		Mic.plug(0, 0);
		MainActivity main = Host.start();
		Utils.stopSpeech();
		// The list flag is set but its file is gone, so the pitch shift has no input.
		file(main, R.string.list_tts).delete();
		SoundPlayer player = SoundPlayer.getInstance();
		main.listTalkPending = player.ttsPlaying = player.returnToTextInput = true;
		// On failure all three flags are cleared and nothing starts playing.
		assertFalse(player.processAndPlay(main));
		assertFalse(main.listTalkPending || player.ttsPlaying || player.returnToTextInput);
		assertNotEquals(State.STARTED, shadowOf(Mic.player()).getState());
	}

	private static int level(Visualizer visualizer, int low, int rest) {
		shadowOf(visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getFft(byte[] fft) {
				Arrays.fill(fft, (byte) rest);
				// Visualizer bytes 0 and 1 are the DC and Nyquist reals, then come real/imaginary
				// pairs. Bytes 2 to 17 are therefore bins 1 to 8.
				Arrays.fill(fft, 2, 18, (byte) low);
				return Visualizer.SUCCESS;
			}
		});
		shadowOf(visualizer).triggerDataCapture();
		return SoundPlayer.visualLevel;
	}

	@Test
	public void theMouthLevelCountsTheEightLowBinsAndStaysWithinTheFrames() {
		// Taken from the one SoundPlayer by reflection; capture is triggered on it below.
		Visualizer visualizer = ReflectionHelpers.getField(SoundPlayer.getInstance(), "visualizer");
		visualizer.setEnabled(true);
		assertEquals("only bins 1 to 8 count", 0, level(visualizer, 0, 100));
		assertEquals("8 bins of 141, capped at 600", 15, level(visualizer, 100, 0));
	}
}
