package com.ixlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixlenor.Activity.MainActivity;
import com.ixlenor.animation.Utils;
import com.ixlenor.audio.AudioRecorder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** The take RecordingThread makes of what the microphone hears (frames of 8000 bytes, 250 ms). */
@RunWith(RobolectricTestRunner.class)
public class RecordingRulesTest {
	@After
	public void unplug() {
		// Stops the recording each test's Host.start began.
		AudioRecorder.getInstance().stopRecording();
	}

	private static ByteBuffer take(MainActivity main) throws IOException {
		// isLocked turns true once a take is written. With no take it stays false.
		Host.waitFor(() -> main.isLocked);
		return ByteBuffer.wrap(Files.readAllBytes(new File(Utils.takePath).toPath())).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static String tag(ByteBuffer wav, int at) {
		return new String(wav.array(), at, 4, StandardCharsets.US_ASCII);
	}

	@Test
	public void theTakeIsA16kMonoWavOfTheSpeechWithoutTheQuietBeforeIt() throws IOException {
		// 8 frames of silence, then 4 loud ones (1 s of speech).
		Mic.plug(8, 4);
		ByteBuffer wav = take(Host.start());
		// The data bytes are the file less the 44-byte header.
		int data = wav.capacity() - 44;
		assertEquals("RIFF", tag(wav, 0));
		assertEquals(data + 36, wav.getInt(4));
		assertEquals("WAVEfmt ", tag(wav, 8) + tag(wav, 12));
		assertEquals(16, wav.getInt(16));
		assertEquals("PCM", 1, wav.getShort(20));
		assertEquals("mono", 1, wav.getShort(22));
		assertEquals(16000, wav.getInt(24));
		assertEquals("bytes a second", 32000, wav.getInt(28));
		assertEquals("block align", 2, wav.getShort(32));
		assertEquals("bits", 16, wav.getShort(34));
		assertEquals("data", tag(wav, 36));
		assertEquals(data, wav.getInt(40));
		assertEquals("the speech comes first", Mic.LOUD, wav.getShort(44));
		// Offset 4 * 8000 - 4 = 31996 is the last positive sample of the fourth loud frame.
		assertEquals(Mic.LOUD, wav.getShort(44 + 4 * 8000 - 4));
		// Offset 32000 is the first byte after the speech.
		assertEquals("then the silence", 0, wav.getShort(44 + 4 * 8000));
		assertEquals(0, data % 8000);
		assertTrue(data / 8000 + " frames: 4 of speech, up to 6 of silence", data / 8000 >= 8 && data / 8000 <= 10);
	}

	@Test
	public void aSoftVoiceGivesATake() throws IOException {
		// a mean level of 250 (low byte 0xFA): three frames sum past the 600 that starts a take
		Mic.plug(8, 6, 250);
		ByteBuffer wav = take(Host.start());
		assertEquals(250, Math.abs(wav.getShort(44)));
	}

	@Test
	public void quietAloneWritesNothing() {
		Mic mic = Mic.plug(0, 0);
		MainActivity main = Host.start();
		File take = new File(Utils.takePath);
		take.delete();
		int heard = mic.reads;
		// More than 8 further reads is over 2 s of silence at 250 ms a frame.
		Host.waitFor(() -> mic.reads > heard + 8);
		assertFalse(take.exists());
		assertFalse(main.isLocked);
	}

	@Test
	public void speechLongerThan15SecondsIsCut() throws IOException {
		// 1 quiet frame, then 80 loud ones: 20 s of speech.
		Mic mic = Mic.plug(1, 80);
		ByteBuffer wav = take(Host.start());
		// 70 reads is 17.5 s, so the take ended before the speech did.
		assertTrue("cut while the speech goes on", mic.reads < 70);
		int frames = (wav.capacity() - 44) / 8000;
		// 15 s is 60 frames of 250 ms.
		assertTrue(frames + " frames", frames >= 50 && frames <= 61);
		// The take ends in speech, not in silence.
		assertEquals(Mic.LOUD, Math.abs(wav.getShort(wav.capacity() - 2)));
	}

	@Test
	public void speechGoingOnBelowTheLoudLevelIsCutAt15SecondsToo() throws IOException {
		// two loud frames start the take; a level of 150 sums to 450: neither loud nor silence
		int[] levels = new int[100];
		Arrays.fill(levels, 150);
		// Index 0 stays at 150, so the take's sound starts at frame 1.
		levels[1] = levels[2] = Mic.LOUD;
		Mic mic = Mic.plug(levels);
		ByteBuffer wav = take(Host.start());
		assertTrue("cut while the speech goes on", mic.reads < 70);
		// The take ends on a 150-level sample, not on silence.
		assertEquals(150, Math.abs(wav.getShort(wav.capacity() - 2)));
	}
}
