/*
 * Ties each view controller kind to the one-character code that getCode returns.
 */
package com.i2c.mcpcc.menu.type;

public enum ViewControllerType {

	// CHILD And PARENT VCS
	CHILD("c"),
	PARENT("p"),
	DIALOG("D"),
	VIRTUAl_PARENT("M"),
	STATUS_SCREEN_CHILD("b"),
	REMOVE_TITLE("R");

	ViewControllerType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	final String code;
}
