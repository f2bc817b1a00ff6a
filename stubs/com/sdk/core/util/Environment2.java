// Stand-in for the ad SDK's environment settings: whether device identifiers may be collected.
package com.sdk.core.util;

public final class Environment2 {
	/** Set when the user has turned identity tracking off; nothing here turns it off. */
	static boolean restricted;

	public static boolean isRestricted() {
		return restricted;
	}
}
