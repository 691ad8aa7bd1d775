/*
 * Holds one fraud parameter's limits as strings. These are the parameter's name, type and value, a
 * minimum/maximum pair for the parameter, a minimum/maximum pair of available limits, and a
 * pending accumulation. Values are stored and returned exactly as given, with no parsing and no
 * check that a minimum does not exceed its maximum.
 */
package com.i2c.mcpcc.upgradecard.dao;

import com.i2c.mcpcc.base.NewBaseModel;

import java.io.Serializable;

/**
 * It contains Fraud Parameter limit information.
 */
public class UpGradeFraudParameterDetailObj extends NewBaseModel implements Serializable {

	private static final long	serialVersionUID	= -4214121202891089025L;

	/**
	 * The available limits are separate from paramMinVal and paramMaxVal; nothing here computes
	 * either pair from the other or from pendingAccumulation.
	 */
	private String availableMaxLimit;

	private String availableMinLimit;

	/**
	 * fraudParameter and paramName are distinct fields; setting one leaves the other unchanged.
	 */
	private String fraudParameter;

	private String paramMaxVal;

	private String paramMinVal;

	private String paramName;

	private String paramType;

	private String paramVal;

	/**
	 * Kept as text like every field in this class, so callers parse it if they need a number.
	 */
	private String pendingAccumulation;        

    public String getAvailableMaxLimit() {
		return availableMaxLimit;
	}

	public String getAvailableMinLimit() {
		return availableMinLimit;
	}

	public String getFraudParameter() {
		return fraudParameter;
	}

	public String getParamMaxVal() {
		return paramMaxVal;
	}

	public String getParamMinVal() {
		return paramMinVal;
	}

	public String getParamName() {
		return paramName;
	}

	public String getParamType() {
		return paramType;
	}

	public String getParamVal() {
		return paramVal;
	}

	public String getPendingAccumulation() {
		return pendingAccumulation;
	}

	public void setAvailableMaxLimit(String availableMaxLimit) {
		this.availableMaxLimit = availableMaxLimit;
	}

	public void setAvailableMinLimit(String availableMinLimit) {
		this.availableMinLimit = availableMinLimit;
	}

	public void setFraudParameter(String fraudParameter) {
		this.fraudParameter = fraudParameter;
	}

	public void setParamMaxVal(String paramMaxVal) {
		this.paramMaxVal = paramMaxVal;
	}

	public void setParamMinVal(String paramMinVal) {
		this.paramMinVal = paramMinVal;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public void setParamType(String paramType) {
		this.paramType = paramType;
	}

	public void setParamVal(String paramVal) {
		this.paramVal = paramVal;
	}

	public void setPendingAccumulation(String pendingAccumulation) {
		this.pendingAccumulation = pendingAccumulation;
	}

}
