package com.ixlenor;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/** Host part: the capture size range a device reports (the host's native call returns null). */
@Implements(Visualizer.class)
public class DeviceVisualizerShadow extends ShadowVisualizer {
	@Implementation
	protected static int[] getCaptureSizeRange() {
		// Capture sizes the app asks for must lie in the range 128 to 1024.
		return new int[] {128, 1024};
	}
}
