/*
 * Holds a single map from a String key to a list of QuestionBean entries; the getter and setter
 * pass the same map reference in and out, with no copying or null check.
 */
package com.i2c.mcpcc.view.questionanswers.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;
import java.util.Map;

public class DisputeQuestionsBean extends BaseModel
{
	private Map<String, List<QuestionBean>> disputeCategoriesQuestionControlMap ;

	public Map<String, List<QuestionBean>> getDisputeCategoriesQuestionControlMap() {
		return disputeCategoriesQuestionControlMap;
	}

	public void setDisputeCategoriesQuestionControlMap(Map<String, List<QuestionBean>> disputeCategoriesQuestionControlMap) {
		this.disputeCategoriesQuestionControlMap = disputeCategoriesQuestionControlMap;
	}
}
