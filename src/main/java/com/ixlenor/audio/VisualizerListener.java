/*
 * Turns each FFT capture from SoundPlayer's visualizer into SoundPlayer.visualLevel, a 0 to 15
 * level taken from the summed magnitudes of the lowest frequency bins.
 */
package com.ixlenor.audio;

import android.media.audiofx.Visualizer;

final class VisualizerListener implements Visualizer.OnDataCaptureListener {	
	final SoundPlayer owner;

	VisualizerListener(SoundPlayer soundPlayer) {
		owner = soundPlayer;
	}

	public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
		  final byte[] magnitudes = new byte[fft.length / 2 + 1];

		  magnitudes[0] = (byte) Math.abs(fft[1]);
		  
		  final int MAX_AUDIO_VALUE = 600;
		  
		  int magnitudeSum = 0;
		  
		  // Pairs at indices 2 to 17 are the real and imaginary parts of bins 1 to 8 in the
		  // Visualizer FFT layout; magnitudes[0], taken from fft[1], stays out of the sum.
		  for (int k = 1, j = 2; j < 18; ) {
		     
		      magnitudes[k] = (byte) Math.hypot(fft[j], fft[j + 1]);
		      magnitudeSum += magnitudes[k] & 0xff;
		      j += 2;
		      k++;
		  }
		  // Capped at 600, so magnitudeSum 600 or more gives 15 and 300 gives 7.
		  magnitudeSum = magnitudeSum <= MAX_AUDIO_VALUE ? magnitudeSum : MAX_AUDIO_VALUE;
		  SoundPlayer.visualLevel = (byte) (Math.abs(15 * magnitudeSum / MAX_AUDIO_VALUE));
	}

	@Override
	public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
	}
}
