/*
 * An OCR result that adds a parsed key-value map and the raw text to the shared response code and
 * description. The constructor sets the code and description at once. The data fields are filled
 * later through their setters.
 */
package com.i2c.mobile.tessaract.domain;

import java.util.Map;

public class OCRResponseObject extends ServerResponseInfo {
	private static final long serialVersionUID = -7036458225295356028L;

	private Map<String, String> parsedDataMap;
	private String plainText;

	/**
	 * Uses the two-argument setResponse, so the payload stays null and the total record count
	 * stays 0.
	 */
	public OCRResponseObject(String responseCode, String responseDesc) {
		super();

		setResponse(responseCode, responseDesc);
	}

	public Map<String, String> getParsedDataMap() {
		return parsedDataMap;
	}

	public String getPlainText() {
		return plainText;
	}

	public void setParsedDataMap(Map<String, String> parsedDataMap) {
		this.parsedDataMap = parsedDataMap;
	}

	public void setPlainText(String plainText) {
		this.plainText = plainText;
	}

	/**
	 * Unlike the parent, this leaves out the record count and the parsed data. For example, it
	 * prints "Response -> [Code: 00][Desc: Success]".
	 */
	@Override
	public String toString() {
		String responseString = "";
		String errorCode = "[Code: " + getResponseCode() + "]";
		String errorDesc = "[Desc: " + getResponseDesc() + "]";
		responseString = "Response -> " + errorCode + errorDesc;
		return responseString;
	}

}
