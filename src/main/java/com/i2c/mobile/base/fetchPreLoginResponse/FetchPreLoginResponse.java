/*
 * A serializable value holder that is filled through setters and read back through getters, with
 * no logic beyond plain storage. Every setter stores its argument exactly as given, and every
 * getter returns its field unchanged except getSessionTimeOutInterval, which swaps a non-positive
 * value for a default when it is read. Most values are kept as String, so callers must parse and
 * null-check them themselves. Unset String fields read as null and unset int fields read as 0,
 * while shwCtryCrncyDialSlc and touchIdEnabled start with their own defaults.
 */
package com.i2c.mobile.base.fetchPreLoginResponse;

import java.io.Serializable;

public class FetchPreLoginResponse implements Serializable{

	/**
	 * The fixed value keeps serialized instances readable after fields are added or removed.
	 * Changing it makes streams written under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -5031892477727782013L;

	/**
	 * Like the other String fields, this holds whatever text the setter received, including null
	 * or non-numeric text. No conversion or range check happens anywhere in this class.
	 */
	private String chUserIdLength;
	private String chUserPwdLength;
	private String cardOrderOpts;
	private String schTransPageSize;
	private String loginOption;
	private String shwCaptchaOnLogin;
	private String shwCaptchaOnFrgetUserId;
	private String shwCaptchaOnFrgetPwd;
	private String emailRegex;
	/**
	 * A primitive, so it reads as 0 until set rather than null. A caller therefore cannot tell
	 * "never sent" apart from an explicit zero.
	 */
	private int dispAttchmntsize;
	private String shwCaptaOnCrdInpt;
	private String truncateAmountCurrencyWise;
	private String populateValueAsUserId;
	private String startingInputTypeOnActivation;
	private String useMobileNoForForgetUserId;
	private String useEmailAsUserId;
	private String giftCardLoginOpts;
	private String shwCaptchaOnGftLogin;
	private String isGiftCardFlow;
	private String callAchPlaidApi;
	/**
	 * This may hold 0 or a negative number, because the setter stores the raw value. The fallback
	 * is applied only when the getter reads it.
	 */
	private long sessionTimeOutInterval;
	private String showLocaleWiseDecimalChar;
	private String showAmountSeperatorForInput;
	/**
	 * This starts at "0", so the getter returns "0" rather than null when the setter is never
	 * called. Passing null to the setter still replaces it with null.
	 */
	private String shwCtryCrncyDialSlc = "0";
	private String hideCardPicker4Profile;
	private String newPasswordAlwdChars;
	private String sra;
	private String timeStamp;
	private String encAppParams;
	private String appReqTimeout;
	/**
	 * This is held by reference, so changes made through the object returned by the getter show up
	 * in this instance. Its class must be Serializable, or serializing an instance where this is
	 * non-null throws NotSerializableException.
	 */
	private MblBrandingVO mblBrandingVO;
	private String fetchFeeSummary;
	private String checkUserAvailabilityAllowed;
	private int dispAttchmntCount;
	private String dispAttchmntTypes;
	private String dlodAppCfg;

	/**
	 * This defaults to true, so an instance built without a setTouchIdEnabled call reports it as
	 * enabled. That differs from the other boolean-like values here, which are Strings that read
	 * as null until set.
	 */
	private boolean touchIdEnabled = true;

	public String getChUserIdLength() {
		return chUserIdLength;
	}

	public void setChUserIdLength(String chUserIdLength) {
		this.chUserIdLength = chUserIdLength;
	}

	public String getChUserPwdLength() {
		return chUserPwdLength;
	}

	public void setChUserPwdLength(String chUserPwdLength) {
		this.chUserPwdLength = chUserPwdLength;
	}

	public String getCardOrderOpts() {
		return cardOrderOpts;
	}

	public void setCardOrderOpts(String cardOrderOpts) {
		this.cardOrderOpts = cardOrderOpts;
	}

	public String getSchTransPageSize() {
		return schTransPageSize;
	}

	public void setSchTransPageSize(String schTransPageSize) {
		this.schTransPageSize = schTransPageSize;
	}

	public String getLoginOption() {
		return loginOption;
	}

	public void setLoginOption(String loginOption) {
		this.loginOption = loginOption;
	}

	public String getShwCaptchaOnLogin() {
		return shwCaptchaOnLogin;
	}

	public void setShwCaptchaOnLogin(String shwCaptchaOnLogin) {
		this.shwCaptchaOnLogin = shwCaptchaOnLogin;
	}

	public String getShwCaptchaOnFrgetUserId() {
		return shwCaptchaOnFrgetUserId;
	}

	public void setShwCaptchaOnFrgetUserId(String shwCaptchaOnFrgetUserId) {
		this.shwCaptchaOnFrgetUserId = shwCaptchaOnFrgetUserId;
	}

	public String getShwCaptchaOnFrgetPwd() {
		return shwCaptchaOnFrgetPwd;
	}

	public void setShwCaptchaOnFrgetPwd(String shwCaptchaOnFrgetPwd) {
		this.shwCaptchaOnFrgetPwd = shwCaptchaOnFrgetPwd;
	}

	public String getEmailRegex() {
		return emailRegex;
	}

	public void setEmailRegex(String emailRegex) {
		this.emailRegex = emailRegex;
	}

	public int getDispAttchmntsize() {
		return dispAttchmntsize;
	}

	public void setDispAttchmntsize(int dispAttchmntsize) {
		this.dispAttchmntsize = dispAttchmntsize;
	}

	public String getShwCaptaOnCrdInpt() {
		return shwCaptaOnCrdInpt;
	}

	public void setShwCaptaOnCrdInpt(String shwCaptaOnCrdInpt) {
		this.shwCaptaOnCrdInpt = shwCaptaOnCrdInpt;
	}

	public String getTruncateAmountCurrencyWise() {
		return truncateAmountCurrencyWise;
	}

	public void setTruncateAmountCurrencyWise(String truncateAmountCurrencyWise) {
		this.truncateAmountCurrencyWise = truncateAmountCurrencyWise;
	}

	public String getPopulateValueAsUserId() {
		return populateValueAsUserId;
	}

	public void setPopulateValueAsUserId(String populateValueAsUserId) {
		this.populateValueAsUserId = populateValueAsUserId;
	}

	public String getStartingInputTypeOnActivation() {
		return startingInputTypeOnActivation;
	}

	public void setStartingInputTypeOnActivation(
			String startingInputTypeOnActivation) {
		this.startingInputTypeOnActivation = startingInputTypeOnActivation;
	}

	public String getUseMobileNoForForgetUserId() {
		return useMobileNoForForgetUserId;
	}

	public void setUseMobileNoForForgetUserId(String useMobileNoForForgetUserId) {
		this.useMobileNoForForgetUserId = useMobileNoForForgetUserId;
	}

	public String getUseEmailAsUserId() {
		return useEmailAsUserId;
	}

	public void setUseEmailAsUserId(String useEmailAsUserId) {
		this.useEmailAsUserId = useEmailAsUserId;
	}

	public String getGiftCardLoginOpts() {
		return giftCardLoginOpts;
	}

	public void setGiftCardLoginOpts(String giftCardLoginOpts) {
		this.giftCardLoginOpts = giftCardLoginOpts;
	}

	public String getShwCaptchaOnGftLogin() {
		return shwCaptchaOnGftLogin;
	}

	public void setShwCaptchaOnGftLogin(String shwCaptchaOnGftLogin) {
		this.shwCaptchaOnGftLogin = shwCaptchaOnGftLogin;
	}

	public String getIsGiftCardFlow() {
		return isGiftCardFlow;
	}

	public void setIsGiftCardFlow(String isGiftCardFlow) {
		this.isGiftCardFlow = isGiftCardFlow;
	}

	public String getCallAchPlaidApi() {
		return callAchPlaidApi;
	}

	/**
	 * An is-prefixed accessor that returns a String instead of a boolean. It reads the same field
	 * as getCallAchPlaidApi, so both always give the same value.
	 */
	public String isCallAchPlaidApi() {
		return callAchPlaidApi;
	}

	public void setCallAchPlaidApi(String callAchPlaidApi) {
		this.callAchPlaidApi = callAchPlaidApi;
	}

	public long getSessionTimeOutInterval() {
		// Any value of zero or below falls back to 30 * 60 = 1800. For example, a stored 0 or -5
		// reads as 1800, while a stored 300 reads as 300.
		return sessionTimeOutInterval > 0 ? sessionTimeOutInterval : 30 * 60;
	}

	public void setSessionTimeOutInterval(long sessionTimeOutInterval) {
		this.sessionTimeOutInterval = sessionTimeOutInterval;
	}

	public String getShowLocaleWiseDecimalChar() {
		return showLocaleWiseDecimalChar;
	}

	public void setShowLocaleWiseDecimalChar(String showLocaleWiseDecimalChar) {
		this.showLocaleWiseDecimalChar = showLocaleWiseDecimalChar;
	}

	public String getShowAmountSeperatorForInput() {
		return showAmountSeperatorForInput;
	}

	public void setShowAmountSeperatorForInput(String showAmountSeperatorForInput) {
		this.showAmountSeperatorForInput = showAmountSeperatorForInput;
	}

	public String getShwCtryCrncyDialSlc() {
		return shwCtryCrncyDialSlc;
	}

	public void setShwCtryCrncyDialSlc(String shwCtryCrncyDialSlc) {
		this.shwCtryCrncyDialSlc = shwCtryCrncyDialSlc;
	}

	public String getHideCardPicker4Profile() {
		return hideCardPicker4Profile;
	}

	public void setHideCardPicker4Profile(String hideCardPicker4Profile) {
		this.hideCardPicker4Profile = hideCardPicker4Profile;
	}

	public String getNewPasswordAlwdChars() {
		return newPasswordAlwdChars;
	}

	public void setNewPasswordAlwdChars(String newPasswordAlwdChars) {
		this.newPasswordAlwdChars = newPasswordAlwdChars;
	}

	public String getSra() {
		return sra;
	}

	public void setSra(String sra) {
		this.sra = sra;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getEncAppParams() {
		return encAppParams;
	}

	public void setEncAppParams(String encAppParams) {
		this.encAppParams = encAppParams;
	}

	public String getAppReqTimeout() {
		return appReqTimeout;
	}

	public void setAppReqTimeout(String appReqTimeout) {
		this.appReqTimeout = appReqTimeout;
	}

	public MblBrandingVO getMblBrandingVO() {
		return mblBrandingVO;
	}

	public void setMblBrandingVO(MblBrandingVO mblBrandingVO) {
		this.mblBrandingVO = mblBrandingVO;
	}

	public String getFetchFeeSummary() {
		return fetchFeeSummary;
	}

	public void setFetchFeeSummary(String fetchFeeSummary) {
		this.fetchFeeSummary = fetchFeeSummary;
	}

	public String getCheckUserAvailabilityAllowed() {
		return checkUserAvailabilityAllowed;
	}

	public void setCheckUserAvailabilityAllowed(String checkUserAvailabilityAllowed) {
		this.checkUserAvailabilityAllowed = checkUserAvailabilityAllowed;
	}

	public int getDispAttchmntCount() {
		return dispAttchmntCount;
	}

	public void setDispAttchmntCount(int dispAttchmntCount) {
		this.dispAttchmntCount = dispAttchmntCount;
	}

	public String getDispAttchmntTypes() {
		return dispAttchmntTypes;
	}

	public void setDispAttchmntTypes(String dispAttchmntTypes) {
		this.dispAttchmntTypes = dispAttchmntTypes;
	}

	public boolean isTouchIdEnabled() {
		return touchIdEnabled;
	}

	public void setTouchIdEnabled(boolean touchIdEnabled) {
		this.touchIdEnabled = touchIdEnabled;
	}

	public String getDlodAppCfg() {
		return dlodAppCfg;
	}

	public void setDlodAppCfg(String dlodAppCfg) {
		this.dlodAppCfg = dlodAppCfg;
	}
}
