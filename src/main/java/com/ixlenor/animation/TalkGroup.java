/*
 * A key, label and entry list filled by TalkLoader.parseGroups.
 */
package com.ixlenor.animation;

import java.util.ArrayList;

public final class TalkGroup {
	public String key;
	public String label;
	public ArrayList<String> entries;
}
