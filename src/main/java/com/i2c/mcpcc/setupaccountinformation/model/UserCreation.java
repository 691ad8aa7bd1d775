/*
 * Carries the data for a user creation screen as plain string fields plus a map of secret
 * questions. Each field has a getter and setter with no checks or conversion. Numeric limits and
 * show flags are kept as text, so callers parse them. The constructor leaves every field null
 * except secretQuestionsMap, which starts as an empty ConcurrentHashMap.
 */
package com.i2c.mcpcc.setupaccountinformation.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserCreation extends BaseModel
{
	private String cardProgramName;
	private String cardReferenceNo;
	private String cardStatus;
	private String cardStatusDesc;
	private String email;
	private String maskCardNo;
	/**
	 * Held as text rather than a number, so callers must parse it and handle null or non-numeric
	 * values; the same holds for userIdMaxLength.
	 */
	private String passwordMaxLength;
	private String pwdFldAllwdCharac;
	/**
	 * Starts as an empty ConcurrentHashMap, which rejects null keys and values, but the setter can
	 * replace it with any map or with null.
	 */
	private Map<String, String> secretQuestionsMap;
	private String showSecretQuestion;
	private String showTermAndConditions;
	private String termAndConditions;
	private String termConidtionsName;
	private String userIdAsEmail;
	private String userIdMaxLength;

	/**
	 * The explicit null assignments match the Java defaults for these fields. Only the map
	 * assignment changes the initial state, so getSecretQuestionsMap returns null only after the
	 * setter stores null.
	 */
	public UserCreation(){
		userIdAsEmail = null;
		showSecretQuestion = null;
		email = null;
		secretQuestionsMap = new ConcurrentHashMap<String, String>();
		cardReferenceNo = null;
		maskCardNo = null;
		cardStatus = null;
		cardProgramName = null;
		showTermAndConditions = null;
		termAndConditions = null;
		pwdFldAllwdCharac = null;
		passwordMaxLength = null;
		userIdMaxLength = null;
		termConidtionsName = null;
	}

	public String getCardProgramName()
	{
		return this.cardProgramName;
	}

	public String getCardReferenceNo()
	{
		return this.cardReferenceNo;
	}

	public String getCardStatus()	{
		return this.cardStatus;
	}


	public String getCardStatusDesc() {
		return this.cardStatusDesc;
	}

	public String getEmail() {
		return this.email;
	}

	public String getMaskCardNo() {
		return this.maskCardNo;
	}

	public String getPasswordMaxLength() {
		return this.passwordMaxLength;
	}

	public String getPwdFldAllwdCharac() {
		return this.pwdFldAllwdCharac;
	}

	/**
	 * Returns the held map itself, not a copy, so entries the caller adds or removes change this
	 * object.
	 */
	public Map<String, String> getSecretQuestionsMap() {
		return this.secretQuestionsMap;
	}

	public String getShowSecretQuestion() {
		return this.showSecretQuestion;
	}

	public String getShowTermAndConditions() {
		return this.showTermAndConditions;
	}

	public String getTermAndConditions() {
		return this.termAndConditions;
	}

	public String getTermConidtionsName() {
		return this.termConidtionsName;
	}

	public String getUserIdAsEmail() {
		return this.userIdAsEmail;
	}

	public String getUserIdMaxLength() {
		return this.userIdMaxLength;
	}

	public void setCardProgramName(String cardProgramName) {
		this.cardProgramName = cardProgramName;
	}

	public void setCardReferenceNo(String cardReferenceNo) {
		this.cardReferenceNo = cardReferenceNo;
	}

	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}

	public void setCardStatusDesc(String cardStatusDesc) {
		this.cardStatusDesc = cardStatusDesc;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMaskCardNo(String maskCardNo) {
		this.maskCardNo = maskCardNo;
	}

	public void setPasswordMaxLength(String passwordMaxLength) {
		this.passwordMaxLength = passwordMaxLength;
	}

	public void setPwdFldAllwdCharac(String pwdFldAllwdCharac) {
		this.pwdFldAllwdCharac = pwdFldAllwdCharac;
	}

	/**
	 * Stores the given reference as it is, so later changes to the caller's map show up here and
	 * the concurrency of the default map no longer applies.
	 */
	public void setSecretQuestionsMap(Map<String, String> secretQuestionsMap) {
		this.secretQuestionsMap = secretQuestionsMap;
	}

	public void setShowSecretQuestion(String showSecretQuestion) {
		this.showSecretQuestion = showSecretQuestion;
	}

	public void setShowTermAndConditions(String showTermAndConditions) {
		this.showTermAndConditions = showTermAndConditions;
	}

	public void setTermAndConditions(String termAndConditions) {
		this.termAndConditions = termAndConditions;
	}

	public void setTermConidtionsName(String termConidtionsName) {
		this.termConidtionsName = termConidtionsName;
	}

	public void setUserIdAsEmail(String userIdAsEmail) {
		this.userIdAsEmail = userIdAsEmail;
	}

	public void setUserIdMaxLength(String userIdMaxLength) {
		this.userIdMaxLength = userIdMaxLength;
	}
}
