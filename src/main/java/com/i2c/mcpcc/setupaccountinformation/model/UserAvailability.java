/*
 * Holds the result of a user availability check: whether the user is available, false by default,
 * and a captcha display value, which starts as an empty string.
 */
package com.i2c.mcpcc.setupaccountinformation.model;

import com.i2c.mcpcc.base.BaseModel;

public class UserAvailability extends BaseModel
{
	private String showCaptcha = "";
	private boolean userAvailable = false;

	public String getShowCaptcha() {
		return showCaptcha;
	}

	public boolean isUserAvailable() {
		return userAvailable;
	}

	public void setShowCaptcha(String showCaptcha) {
		this.showCaptcha = showCaptcha;
	}

	public void setUserAvailable(boolean userAvailable) {
		this.userAvailable = userAvailable;
	}


}
