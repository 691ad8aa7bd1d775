/*
 * Groups three maps keyed by String: a list of child QuestionBean entries per key, a single
 * QuestionBean per key, and a ReasonDAO per key that leads on to a ReasonsResponse.
 * DisputeResponse holds these by key, and the accessors pass the map references through unchanged.
 */
package com.i2c.mcpcc.view.questionanswers.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;
import java.util.Map;

public class QuestionBeanResp extends BaseModel
{
	private Map<String, List<QuestionBean>> disputeCategoriesChildQuestionMap ;
	/**
	 * Unlike the same-named field in DisputeQuestionsBean, this map's values are one QuestionBean
	 * each, not a list.
	 */
	private Map<String, QuestionBean> disputeCategoriesQuestionControlMap ;
	private Map<String, ReasonDAO> disputeReasonsMap ;

	public Map<String, List<QuestionBean>> getDisputeCategoriesChildQuestionMap() {
		return disputeCategoriesChildQuestionMap;
	}

	public Map<String, QuestionBean> getDisputeCategoriesQuestionControlMap() {
		return disputeCategoriesQuestionControlMap;
	}

	public Map<String, ReasonDAO> getDisputeReasonsMap() {
		return disputeReasonsMap;
	}

	public void setDisputeCategoriesChildQuestionMap( Map<String, List<QuestionBean>> disputeCategoriesChildQuestionMap ) {
		this.disputeCategoriesChildQuestionMap = disputeCategoriesChildQuestionMap;
	}

	public void setDisputeCategoriesQuestionControlMap( Map<String, QuestionBean> disputeCategoriesQuestionControlMap ) {
		this.disputeCategoriesQuestionControlMap = disputeCategoriesQuestionControlMap;
	}

	public void setDisputeReasonsMap( Map<String, ReasonDAO> disputeReasonsMap ) {
		this.disputeReasonsMap = disputeReasonsMap;
	}
}
