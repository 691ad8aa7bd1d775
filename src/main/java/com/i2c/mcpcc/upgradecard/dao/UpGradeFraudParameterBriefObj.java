package com.i2c.mcpcc.upgradecard.dao;

import com.i2c.mcpcc.base.NewBaseModel;

import java.io.Serializable;

/**
 * It contains Fraud Parameter Key and its Value.
 */
public class UpGradeFraudParameterBriefObj extends NewBaseModel implements Serializable {

	private static final long	serialVersionUID	= 4567274542841242058L;

	/**
	 *  Fraud Parameter Name.
	 */
	private String paramName;
	
	/**
	 * Fraud Parameter Value.
	 */
    private String paramVal;
    
    public String getParamName() {
		return paramName;
	}

	public String getParamVal() {
		return paramVal;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public void setParamVal(String paramVal) {
		this.paramVal = paramVal;
	}
        
}
