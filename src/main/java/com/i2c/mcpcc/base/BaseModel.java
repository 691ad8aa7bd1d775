/*
 * A common base for the app's data models: a serializable bean whose three properties every
 * subclass inherits. Jackson omits any null property of this class from its JSON, and the class
 * extends an empty root type.
 */
package com.i2c.mcpcc.base;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.i2c.mcpcc.UserAdditionalAuthentication.model.VerificationFields;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class BaseModel extends NewBaseModel implements Serializable {

	/**
	 * Pinned so that serialized instances still match this class across rebuilds, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = -4423141607998158740L;
	/**
	 * The field names are used as they stand; nothing here gives their values a format.
	 */
	private String addAuthTitleMsgId;
	private VerificationFields addAuthVerificationFields;
	private String externalId;


	public String getAddAuthTitleMsgId() {
		return addAuthTitleMsgId;
	}

	public VerificationFields getAddAuthVerificationFields() {
		return addAuthVerificationFields;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setAddAuthTitleMsgId(String addAuthTitleMsgId) {
		this.addAuthTitleMsgId = addAuthTitleMsgId;
	}

	public void setAddAuthVerificationFields(VerificationFields addAuthVerificationFields) {
		this.addAuthVerificationFields = addAuthVerificationFields;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}
}
