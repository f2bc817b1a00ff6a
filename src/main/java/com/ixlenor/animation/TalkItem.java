package com.ixlenor.animation;

/**
 * One sound played during a recorded session.
 */
public final class TalkItem {
	public String source;
	public boolean isTts;
	public int timeMs;
	public boolean isResource;
	public int durationMs;
	public int frame;
}
