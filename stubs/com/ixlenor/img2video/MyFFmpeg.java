// Stand-in for the FFmpeg native library: each step is handed on to Debian's ffmpeg program.
package com.ixlenor.img2video;

import android.content.Context;

public final class MyFFmpeg {
	/**
	 * Resamples the WAV file in to 44.1 kHz into out. Returns ffmpeg's exit code, or -1 when it
	 * could not be run.
	 */
	public static int resampleAudio(Context context, String in, String out) {
		return run("ffmpeg", "-y", "-i", in, "-ar", "44100", out);
	}

	/**
	 * Makes the video out from the numbered pictures of the path pattern images (e.g.
	 * ".../img_%04d.jpg"), 12 a second, scaled to size ("320x480"), with the sound wav.
	 */
	public static int imagesToVideo(Context context, String wav, String images, String size,
			String out) {
		return run("ffmpeg", "-y", "-framerate", "12", "-i", images, "-i", wav, "-s", size, out);
	}

	/** Every step has ended with its process, so nothing stays open. */
	public static void close() {
	}

	private static int run(String... command) {
		try {
			return new ProcessBuilder(command).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
		} catch (Exception ex) {
			return -1;
		}
	}
}
