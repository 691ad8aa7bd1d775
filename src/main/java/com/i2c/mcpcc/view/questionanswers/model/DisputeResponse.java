/*
 * Top-level container pairing a map of QuestionBeanResp values by String key with a list of
 * ReasonsPlaceHolders. Both are stored and returned as the same references the caller supplies.
 */
package com.i2c.mcpcc.view.questionanswers.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;
import java.util.Map;

public class DisputeResponse extends BaseModel {
	/**
	 * Each value bundles the child-question, question-control and reason maps for its key.
	 */
	private Map<String, QuestionBeanResp> disputeTypesMap;
	private List<ReasonsPlaceHolders> placeHolderDataList;

	public Map<String, QuestionBeanResp> getDisputeTypesMap() {
		return disputeTypesMap;
	}

	public List<ReasonsPlaceHolders> getPlaceHolderDataList() {
		return placeHolderDataList;
	}

	public void setDisputeTypesMap( Map<String, QuestionBeanResp> disputeTypesMap ) {
		this.disputeTypesMap = disputeTypesMap;
	}

	public void setPlaceHolderDataList( List<ReasonsPlaceHolders> placeHolderDataList ) {
		this.placeHolderDataList = placeHolderDataList;
	}
}
