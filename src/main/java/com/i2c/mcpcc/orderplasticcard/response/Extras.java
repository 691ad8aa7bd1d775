/*
 * Carries one string value, fixRate, held by FetchPostageFeeDao through its extras field.
 */
package com.i2c.mcpcc.orderplasticcard.response;

import com.i2c.mcpcc.base.BaseModel;

public class Extras extends BaseModel {
	private String fixRate;

	public String getFixRate() {
		return fixRate;
	}

	public void setFixRate(String fixRate) {
		this.fixRate = fixRate;
	}

}
