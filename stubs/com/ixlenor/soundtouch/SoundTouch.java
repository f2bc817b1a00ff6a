// Stand-in for the SoundTouch native library: the pitch and tempo change is handed on to Debian's
// soundstretch program, and ffmpeg writes its result with the plain 44-byte header the app reads.
package com.ixlenor.soundtouch;

import java.io.File;

public final class SoundTouch {
	/**
	 * Writes the WAV file in with its pitch moved by pitch semitones and its tempo changed by tempo
	 * percent into the WAV file out. Returns 0, or -1 when soundstretch could not do it. The five
	 * further values are not used by soundstretch.
	 */
	public static int pitchShift(String in, String out, float pitch, float tempo, float a, float b,
			float c, float d, float e) {
		try {
			File changed = File.createTempFile("soundstretch", ".wav");
			boolean written = run("soundstretch", in, changed.getPath(), "-pitch=" + pitch,
					"-tempo=" + tempo)
					&& run("ffmpeg", "-v", "error", "-y", "-i", changed.getPath(), "-fflags",
							"+bitexact", "-f", "wav", out);
			changed.delete();
			return written ? 0 : -1;
		} catch (Exception ex) {
			return -1;
		}
	}

	private static boolean run(String... command) throws Exception {
		return new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor() == 0;
	}
}
