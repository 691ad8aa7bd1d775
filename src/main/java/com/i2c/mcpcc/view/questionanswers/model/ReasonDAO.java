/*
 * Wraps one ReasonsResponse; QuestionBeanResp keeps these per key in its reasons map, and the
 * accessors store and return the same reference.
 */
package com.i2c.mcpcc.view.questionanswers.model;

import com.i2c.mcpcc.base.BaseModel;

public class ReasonDAO extends BaseModel
{
	private ReasonsResponse disputeCategoryDetailBean ;

	public ReasonsResponse getDisputeCategoryDetailBean() {
		return disputeCategoryDetailBean;
	}

	public void setDisputeCategoryDetailBean( ReasonsResponse disputeCategoryDetailBean ) {
		this.disputeCategoryDetailBean = disputeCategoryDetailBean;
	}
}
