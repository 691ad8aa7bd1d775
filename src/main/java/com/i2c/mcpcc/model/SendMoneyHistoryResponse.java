/*
 * Pairs a list of send and receive history entries with a separate total count.
 */
package com.i2c.mcpcc.model;

import java.util.List;

public class SendMoneyHistoryResponse {

	/**
	 * Null until set, so callers must check it before iterating; the total below is not derived
	 * from this list's size.
	 */
	private List<SendReceiveMoneyHistoryDAO> sendReceiveMoneyResObjList = null;
	private Integer transTotalCount;

	public List<SendReceiveMoneyHistoryDAO> getSendReceiveMoneyResObjList() {
		return sendReceiveMoneyResObjList;
	}

	public Integer getTransTotalCount() {
		return transTotalCount;
	}

	public void setSendReceiveMoneyResObjList(List<SendReceiveMoneyHistoryDAO> sendReceiveMoneyResObjList) {
		this.sendReceiveMoneyResObjList = sendReceiveMoneyResObjList;
	}

	public void setTransTotalCount(Integer transTotalCount) {
		this.transTotalCount = transTotalCount;
	}

}
