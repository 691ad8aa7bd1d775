/*
 * Wraps one list of MultiOption values, reached from QuestionBean; the accessors store and return
 * that list reference as given, so a null list stays null.
 */
package com.i2c.mcpcc.view.questionanswers.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class DisputeRadioCategoryMap extends BaseModel
{
	private List<MultiOption> multiOptionData;

	public List<MultiOption> getMultiOptionData() {
		return multiOptionData;
	}

	public void setMultiOptionData(List<MultiOption> multiOptionData) {
		this.multiOptionData = multiOptionData;
	}
}
