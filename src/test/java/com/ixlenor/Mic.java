package com.ixlenor;

import android.media.MediaPlayer;

import com.ixlenor.audio.SoundPlayer;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Host part: the microphone. Each read is one frame, delivered in real time (32 bytes a ms). */
final class Mic implements ShadowAudioRecord.AudioRecordSource {
	static final int LOUD = 8192;
	private final int[] levels;
	/**
	 * Volatile because the recording thread writes it and tests on the test thread wait on it.
	 */
	volatile int reads;

	private Mic(int[] levels) {
		this.levels = levels;
	}

	/** Plugs a microphone giving quiet frames, then loud ones (a square wave), then silence. */
	static Mic plug(int quiet, int loud) {
		return plug(quiet, loud, LOUD);
	}

	/** As plug(quiet, loud), with the voice's level. */
	static Mic plug(int quiet, int loud, int level) {
		int[] levels = new int[quiet + loud];
		// The first quiet entries stay 0 (silence). The rest get the level.
		Arrays.fill(levels, quiet, levels.length, level);
		return plug(levels);
	}

	/** Plugs a microphone giving a frame of each level, then silence. */
	static Mic plug(int[] levels) {
		Mic mic = new Mic(levels);
		// Every AudioRecord made from now on reads from this mic, until the next plug replaces it.
		ShadowAudioRecord.setSourceProvider(record -> mic);
		return mic;
	}

	@Override
	public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
		// Past the given levels, each frame is silence.
		int level = reads < levels.length ? levels[reads] : 0;
		// k steps one 16-bit sample at a time. Even samples are +level and odd ones -level. An odd
		// last byte is left as it was.
		for (int k = 0; k + 1 < size; k += 2) {
			short sample = (short) (k % 4 == 0 ? level : -level);
			// Low byte first: little-endian, as 16-bit PCM in a WAV.
			data[offset + k] = (byte) sample;
			data[offset + k + 1] = (byte) (sample >> 8);
		}
		reads++;
		try {
			// 32 bytes a ms is 16 kHz 16-bit mono, so an 8000-byte read sleeps 250 ms.
			Thread.sleep(size / 32);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the reading thread can still see it.
			Thread.currentThread().interrupt();
		}
		return size;
	}

	/** The app's one player (SoundPlayer keeps it to itself). */
	static MediaPlayer player() {
		return ReflectionHelpers.getField(SoundPlayer.getInstance(), "mediaPlayer");
	}
}
