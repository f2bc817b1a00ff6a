package com.ixlenor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixlenor.animation.SessionRecorder;
import com.ixlenor.animation.Utils;
import com.selectsoft.talkypathdfree.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

/** The session's WAV: a 44-byte header, then each sound at its frame (83 ms, 32 bytes a ms), silence between. */
@RunWith(RobolectricTestRunner.class)
public class SessionRecorderTest {
	@Rule
	public TemporaryFolder card = new TemporaryFolder();
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * One recorder shared by every test. Each setState((byte) 1) starts a new session.
	 */
	private final SessionRecorder recorder = SessionRecorder.getInstance();

	@Test
	public void soundsArePlacedByFrameAndAnEffectCountsItsFixedLength() throws Exception {
		String take = take(100);
		// State 1 starts a session, from frame 0.
		recorder.setState((byte) 1);
		frames(2);
		recorder.addResourceRecord(R.raw.dance);
		frames(58);
		recorder.addFileRecord(take, 1000, false);
		recorder.addFileRecord(take, 1000, false);
		byte[] wav = save();
		byte[] dance = data(context.getResources().openRawResource(R.raw.dance).readAllBytes());
		// 2 frames * 83 ms * 32 bytes a ms = 5312 bytes.
		int gap1 = 2 * 83 * 32;
		// the dance counts as 4445 ms from its own frame, the length its file holds
		assertEquals(4445 * 32, dance.length);
		// (4980 - (166 + 4445)) * 32 = 369 * 32 = 11808 bytes.
		int gap2 = (60 * 83 - (2 * 83 + 4445)) * 32;
		int at = 44 + gap1;
		assertArrayEquals(new byte[gap1], Arrays.copyOfRange(wav, 44, at));
		assertArrayEquals(dance, Arrays.copyOfRange(wav, at, at += dance.length));
		assertArrayEquals(new byte[gap2], Arrays.copyOfRange(wav, at, at += gap2));
		// the second take overlaps the first: no silence between them
		assertArrayEquals(filled(200), Arrays.copyOfRange(wav, at, at += 200));
		assertEquals(at, wav.length);
	}

	@Test
	public void eachNewSessionMakesAWavOfItsOwn() throws Exception {
		recorder.setState((byte) 1);
		frames(80);
		recorder.addFileRecord(take(100), 1000, false);
		save();
		recorder.setState((byte) 1);
		frames(5);
		// Not 5 * 83 ms: with no sound, the frame count does not set the length.
		assertArrayEquals("no sound: 0.1 s of silence", new byte[3200], data(save()));
		recorder.setState((byte) 1);
		frames(3);
		recorder.addFileRecord(take(64), 1000, false);
		byte[] wav = data(save());
		// 3 frames of silence (7968 bytes), then the 64 bytes of the take.
		assertEquals(3 * 83 * 32 + 64, wav.length);
		assertArrayEquals(filled(64), Arrays.copyOfRange(wav, 3 * 83 * 32, wav.length));
		recorder.setState((byte) 1);
		String tap = take(2);
		// 130 sounds with no frame between them. Each keeps its own 2 bytes.
		for (int i = 0; i < 130; i++) {
			recorder.addFileRecord(tap, 0, false);
		}
		assertEquals("130 sounds, each of its own", 130 * 2, data(save()).length);
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			// Only the count of images matters; the paths cycle idle00 to idle02.
			recorder.addImage("animal/idle/idle0" + i % 3 + ".jpg");
		}
	}

	/** A take of the microphone or the speech engine: a header and n bytes of sound. */
	private String take(int n) throws Exception {
		File file = card.newFile();
		// The header is left zero. Only the bytes after byte 44 are placed as sound.
		byte[] wav = new byte[44 + n];
		System.arraycopy(filled(n), 0, wav, 44, n);
		Files.write(file.toPath(), wav);
		return file.getPath();
	}

	private static byte[] filled(int n) {
		byte[] bytes = new byte[n];
		Arrays.fill(bytes, (byte) 7);
		return bytes;
	}

	/** Writes the session's WAV and checks what SessionRecorder promises of every one. */
	private byte[] save() throws Exception {
		// Set before saveRecording, so the WAV goes into the temporary folder.
		Utils.rootPath = card.getRoot().getPath();
		new File(Utils.rootPath + context.getString(R.string.path)).mkdirs();
		Handler handler = new Handler(Looper.getMainLooper());
		recorder.saveRecording(context, handler);
		// Message 104 asks for the encode. It is removed so no encode runs here.
		assertTrue("the encode is asked for", handler.hasMessages(104));
		handler.removeMessages(104);
		byte[] wav = Files.readAllBytes(new File(Utils.rootPath + context.getString(R.string.recorded)).toPath());
		ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
		// The RIFF size is the file less 8 bytes, and the data size the file less 44.
		assertEquals(wav.length - 8, header.getInt(4));
		assertEquals(16000, header.getInt(24));
		assertEquals(wav.length - 44, header.getInt(40));
		return wav;
	}

	private static byte[] data(byte[] wav) {
		return Arrays.copyOfRange(wav, 44, wav.length);
	}
}
