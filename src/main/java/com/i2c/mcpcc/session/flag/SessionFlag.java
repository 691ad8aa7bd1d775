/*
 * Global boolean switch held in one static field, false until setEnabled(true).
 */
package com.i2c.mcpcc.session.flag;

public final class SessionFlag {

	private static boolean isEnabled;

	public static boolean isEnabled() {
		return isEnabled;
	}

	public static void setEnabled(boolean enabled) {
		isEnabled = enabled;
	}
}
