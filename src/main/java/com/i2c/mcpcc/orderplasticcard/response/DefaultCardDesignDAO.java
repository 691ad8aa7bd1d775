/*
 * Wraps a single CardDesignDAO as the default design, storing and returning the reference as
 * given, null included.
 */
package com.i2c.mcpcc.orderplasticcard.response;

import com.i2c.mcpcc.base.BaseModel;

public class DefaultCardDesignDAO extends BaseModel {
	private CardDesignDAO defaultCardDesign;

	public CardDesignDAO getDefaultCardDesign() {
		return defaultCardDesign;
	}

	public void setDefaultCardDesign(CardDesignDAO defaultCardDesign) {
		this.defaultCardDesign = defaultCardDesign;
	}

}
