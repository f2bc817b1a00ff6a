package com.ixlenor.animation;

/**
 * Fields of one talk choice.
 */
public final class TalkItem {
	public String label;
	public boolean visible;
	public int index;
	public boolean enabled;
	public int column;
	public int row;
}
