/*
 * Holds one message's date text, description and sender as Strings, reachable both through public
 * fields and through matching getters and setters.
 */
package com.i2c.mcpcc.model;

/**
 * MessageDAO class contains the Message attributes.
 */
public class MessageDAO {
	public String msgDate,msgDesc,msgFrom;

	public String getMsgDate() {
		return msgDate;
	}
	public String getMsgDesc() {
		return msgDesc;
	}
	public String getMsgFrom() {
		return msgFrom;
	}
	public void setMsgDate(String msgDate) {
		this.msgDate = msgDate;
	}
	public void setMsgDesc(String msgDesc) {
		this.msgDesc = msgDesc;
	}
	public void setMsgFrom(String msgFrom) {
		this.msgFrom = msgFrom;
	}

}
