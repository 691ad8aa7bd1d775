/*
 * A serializable result carrier with a response code, a description, an optional payload, a record
 * count and an error map. The setResponse overloads set growing groups of these fields in one
 * call. Any field an overload leaves out keeps its earlier value.
 */
package com.i2c.mobile.tessaract.domain;

import java.io.Serializable;
import java.util.Map;

public class ServerResponseInfo implements Serializable {
	private static final long serialVersionUID = 6168330341397814064L;

	private int totalRecords = 0;
	private String responseCode = null;
	private String responseDesc = null;
	/**
	 * Standard Java serialization throws NotSerializableException if the object stored here, or in
	 * errorMap, is not serializable.
	 */
	private Object responsePayload = null;
	private Map<String, String> errorMap;

	public Map<String, String> getErrorMap() {
		return errorMap;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public String getResponseDesc() {
		return responseDesc;
	}

	public Object getResponsePayload() {
		return responsePayload;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	public void setErrorMap(Map<String, String> errorMap) {
		this.errorMap = errorMap;
	}

	/**
	 * Leaves the payload and record count as they were. So calling this after the four-argument
	 * form keeps the earlier payload and count.
	 */
	public void setResponse(String responseCode, String responseDesc) {
		this.responseCode = responseCode;
		this.responseDesc = responseDesc;
	}

	public void setResponse(String responseCode, String responseDesc, Object responsePayload) {
		this.responseCode = responseCode;
		this.responseDesc = responseDesc;
		this.responsePayload = responsePayload;
	}

	/**
	 * Sets all four fields together, and is the only overload that changes totalRecords.
	 */
	public void setResponse(String responseCode, String responseDesc, Object responsePayload, int totalRecords) {
		this.responseCode = responseCode;
		this.responseDesc = responseDesc;
		this.responsePayload = responsePayload;
		this.totalRecords = totalRecords;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setResponseDesc(String responseDesc) {
		this.responseDesc = responseDesc;
	}

	public void setResponsePayload(Object responsePayload) {
		this.responsePayload = responsePayload;
	}

	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}

	/**
	 * Null fields print as "null". For example, a new instance prints "Response Code=[null],
	 * Response Desc=[null], Total Records=[0]".
	 */
	@Override
	public String toString() {
		String responseString = "Response Code=[";
		responseString += responseCode + "], ";
		responseString += "Response Desc=[" + responseDesc + "], ";
		responseString += "Total Records=[" + totalRecords + "]";
		return responseString;
	}

}
