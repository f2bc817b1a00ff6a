// Stand-in for the SoundTouch native library: the pitch and tempo change is handed on to Debian's
// soundstretch program.
package com.ixlenor.soundtouch;

public final class SoundTouch {
	/**
	 * Writes the WAV file in with its pitch moved by pitch semitones and its tempo changed by tempo
	 * percent into the WAV file out. Returns 0, or -1 when soundstretch could not do it. The five
	 * further values are not used by soundstretch.
	 */
	public static int pitchShift(String in, String out, float pitch, float tempo, float a, float b,
			float c, float d, float e) {
		try {
			Process process = new ProcessBuilder("soundstretch", in, out, "-pitch=" + pitch,
					"-tempo=" + tempo).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			return process.waitFor() == 0 ? 0 : -1;
		} catch (Exception ex) {
			return -1;
		}
	}
}
