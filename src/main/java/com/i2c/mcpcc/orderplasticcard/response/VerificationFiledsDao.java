/*
 * Wraps the list of VerificationFiledsProcOptResponse groups; the reference is stored and returned
 * without copying, so callers share one list with this object.
 */
package com.i2c.mcpcc.orderplasticcard.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class VerificationFiledsDao extends BaseModel {
	private List<VerificationFiledsProcOptResponse> verificationFields;

	public List<VerificationFiledsProcOptResponse> getVerificationFields() {
		return verificationFields;
	}

	public void setVerificationFields(List<VerificationFiledsProcOptResponse> verificationFields) {
		this.verificationFields = verificationFields;
	}

}
