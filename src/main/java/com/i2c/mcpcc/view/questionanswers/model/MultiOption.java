/*
 * Data bean for one radio-question option, an id and its display text, with plain getters and
 * setters on top of BaseModel.
 */
package com.i2c.mcpcc.view.questionanswers.model;

import com.i2c.mcpcc.base.BaseModel;

/**
 * One option of a multiple-choice (radio) question: its id and the text shown.
 */
public class MultiOption extends BaseModel {

	private String id;
	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
