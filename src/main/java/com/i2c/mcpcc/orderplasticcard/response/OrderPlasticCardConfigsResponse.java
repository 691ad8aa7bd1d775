/*
 * Carries plastic card ordering settings as strings (edtShpAdrs4OrdrPlstc, makShpMthdSlctbl4OPC,
 * the service fee, the default shipping method and isCIPKYCCleared), plus procOptsFieldList, which
 * nests the verification field groups. Flags and the fee stay strings, so callers must parse or
 * compare them themselves; nothing here converts or validates them.
 */
package com.i2c.mcpcc.orderplasticcard.response;

import com.i2c.mcpcc.base.BaseModel;

public class OrderPlasticCardConfigsResponse extends BaseModel {
	private String edtShpAdrs4OrdrPlstc;
	private String makShpMthdSlctbl4OPC;
	private String orderPlasticCardServiceFee;
	private String defaultShippingMethod;
	/**
	 * Despite its name this holds one VerificationFiledsDao object, not a list; the list sits
	 * inside it as verificationFields.
	 */
	private VerificationFiledsDao procOptsFieldList;
	private String isCIPKYCCleared;

	public String getDefaultShippingMethod() {
		return defaultShippingMethod;
	}

	public String getEdtShpAdrs4OrdrPlstc() {
		return edtShpAdrs4OrdrPlstc;
	}

	public String getIsCIPKYCCleared() {
		return isCIPKYCCleared;
	}

	public String getMakShpMthdSlctbl4OPC() {
		return makShpMthdSlctbl4OPC;
	}

	public String getOrderPlasticCardServiceFee() {
		return orderPlasticCardServiceFee;
	}

	public VerificationFiledsDao getProcOptsFieldList() {
		return procOptsFieldList;
	}

	public void setDefaultShippingMethod(String defaultShippingMethod) {
		this.defaultShippingMethod = defaultShippingMethod;
	}

	public void setEdtShpAdrs4OrdrPlstc(String edtShpAdrs4OrdrPlstc) {
		this.edtShpAdrs4OrdrPlstc = edtShpAdrs4OrdrPlstc;
	}

	public void setIsCIPKYCCleared(String isCIPKYCCleared) {
		this.isCIPKYCCleared = isCIPKYCCleared;
	}

	public void setMakShpMthdSlctbl4OPC(String makShpMthdSlctbl4OPC) {
		this.makShpMthdSlctbl4OPC = makShpMthdSlctbl4OPC;
	}

	public void setOrderPlasticCardServiceFee(String orderPlasticCardServiceFee) {
		this.orderPlasticCardServiceFee = orderPlasticCardServiceFee;
	}

	public void setProcOptsFieldList(VerificationFiledsDao procOptsFieldList) {
		this.procOptsFieldList = procOptsFieldList;
	}

}
