/*
 * Holds the data returned for a combined card activation, registration and user creation flow, as
 * one mutable bean built on BaseModel. A caller fills it through its setters and reads it back
 * through its getters, and no field depends on another. Most switches are stored as Strings and
 * some limits as numeric-looking Strings, so any parsing or comparison is up to the code that
 * reads them. Lists, maps and the combo-list object are kept by reference. The two
 * terms-and-conditions byte arrays are copied on every get and set, so their contents cannot be
 * changed from outside.
 */
package com.i2c.mcpcc.model;

import com.i2c.mcpcc.activatecard.response.CardActOption;
import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.registercard.response.RegisterCardComboListMap;
import com.i2c.mcpcc.registercard.response.RegisterCardProcOptFields;
import com.i2c.mcpcc.response.ProcOptFieldList;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Each accessor reads or writes one field with no validation or conversion. Only the two
 * byte-array getter and setter pairs do more than a plain assignment.
 */
public class ActivateRegisterUserCreationGenericResponse extends BaseModel {
	
	/**
	 * These three foreign-id strings are set independently, and nothing here keeps the country
	 * code and the country name consistent with each other.
	 */
	private String foreignIdCountry;
	private String foreignIdCountryName;
	private String foreignIdType;
	
	/**
	 * The four lists are stored and returned by reference. A list passed to a setter is the same
	 * object a getter later hands out, so changes made by either side are seen by both, and
	 * setting null leaves the field null.
	 */
	private List<CardActOption> activationOptions;
	private List<ProcOptFieldList> verificationList;
	private List<ProcOptFieldList> procOptVerFields;
	private List<RegisterCardProcOptFields> procOptFieldsList;
	
	/**
	 * These length limits are kept as text. A caller that needs a number must parse them and
	 * handle null or non-numeric values itself.
	 */
	private String accessCodeLength;
	private String maskedCardNo;
	private String chPinLength;
	private String userId;
	private String userIdAsEmail;
	/**
	 * userCreationBlocked is a String, not a boolean, so its getter returns exactly the text given
	 * to the setter, or null if the setter was never called.
	 */
	private String userCreationBlocked;
	private String userIdMaxLength;
	private String passwordMaxLength;
	private String pwdFldAllwdCharac;
	private String cardStatusAbrv;
	private String cardProgramName;
	private String cardReferenceNo;
	private String cardStatusDesc;
	private String state;
	private String fileExtType;
	private String disableUserId;
	private String action;
	private String regVerificationOpt;
	private String verificationOptsTech4ActReg;
	/**
	 * comboListMap is held by reference like the lists, so changes to that object after it is set
	 * show up through getComboListMap.
	 */
	private RegisterCardComboListMap comboListMap;
	/**
	 * Primitive boolean fields start as false. A freshly built response therefore reports, for
	 * example, isCardAlreadyActivated() as false until a setter says otherwise, and it cannot
	 * express "unknown".
	 */
	private boolean allowd;
	private boolean cardAlreadyActivated;
	private boolean activationError;
	private boolean setPin;
	private boolean showSetPin;
	/**
	 * These switches are Strings. This class never interprets their values, so each reader decides
	 * what text counts as on.
	 */
	private String alwEmailChg;
	private String mandatoryMobNo;
	private String shwMblNoOnScreen;
	private String firstName;
	private String middleName;
	private String lastName;
	private String email;
	private String mobileNo;
	private String homePhone;
	/**
	 * The value is stored exactly as supplied, and this class applies no masking of its own.
	 */
	private String maskedSocialSecurityNo;
	/**
	 * dateOfBirth is free text with no format enforced here, so the writer and the reader must
	 * agree on the layout.
	 */
	private String dateOfBirth;
	private String gender;
	private String driversLicenseState;
	private String addrLine1;
	private String addrLine2;
	private String city;
	private String country;
	private String zipCode;
	private String countryCode;

	private String shwCapOnActOpts;
	
	private String usrAvlblAlwd;
	
	private boolean registered;
	/**
	 * termsAndCondtions is reached only through the copying accessors further down, so no outside
	 * code holds a reference to the stored array.
	 */
	private byte[] termsAndCondtions;

	/**
	 * showTermsAndConditions and showTermAndConditions are two separate fields with separate
	 * accessors. Setting one leaves the other unchanged, or null if it was never set.
	 */
	private String showTermsAndConditions;
	private String showTermAndConditions;
	
	private String privacyUrl;

	private boolean validBrand;
	
	private String cardStatus;
	
	/**
	 * maskCardNo, maskedCardNo and fullMaskCardNo are three unrelated fields, and none is derived
	 * from another. A caller that needs all three must set each one.
	 */
	private String maskCardNo;

	private boolean closed;
	
	private boolean registration;
	
	private boolean activationBlocked;
	
	/**
	 * userRegistered, registered and registration are independent booleans, and setting one does
	 * not affect the others.
	 */
	private boolean userRegistered;
	
	private String fullMaskCardNo;
	private String roleId;

	private boolean activeCardWoRegistration;
	/**
	 * cardAlreadyActive is separate from cardAlreadyActivated. Both default to false and are set
	 * independently.
	 */
	private boolean cardAlreadyActive;
	
	/**
	 * foreignIdTypesMap is declared as Object, so any value is accepted. A reader must cast it and
	 * will get a ClassCastException if the stored type differs from the one expected.
	 */
	private Object foreignIdTypesMap;
	
	private String showTermsOnCardRegistration;
	/**
	 * createUserTermsAndCondtions is the second byte array. Like termsAndCondtions, it is copied
	 * on every get and set.
	 */
	private byte[] createUserTermsAndCondtions;
	
	private String showCptchaOnRegistration;
	private String shwCapOnVrfctionRegistration;
	private boolean singleScreen4ActivationRegistration;
	
	/**
	 * secretQuestionsMap is kept by reference. noOfSecretQuestions is a separate String and is not
	 * derived from the map's size, so the two can disagree unless the caller sets them
	 * consistently.
	 */
	private Map<String, String> secretQuestionsMap;
	private String noOfSecretQuestions;
	private String showSecretQuestionV2;

	private boolean userCreation;



	public String getForeignIdCountry() {
		return foreignIdCountry;
	}

	public void setForeignIdCountry(String foreignIdCountry) {
		this.foreignIdCountry = foreignIdCountry;
	}

	public String getForeignIdCountryName() {
		return foreignIdCountryName;
	}

	public void setForeignIdCountryName(String foreignIdCountryName) {
		this.foreignIdCountryName = foreignIdCountryName;
	}

	public String getForeignIdType() {
		return foreignIdType;
	}

	public void setForeignIdType(String foreignIdType) {
		this.foreignIdType = foreignIdType;
	}

	public String getUserIdMaxLength() {
		return userIdMaxLength;
	}

	public void setUserIdMaxLength(String userIdMaxLength) {
		this.userIdMaxLength = userIdMaxLength;
	}

	public String getShowCptchaOnRegistration() {
		return showCptchaOnRegistration;
	}

	public void setShowCptchaOnRegistration(String showCptchaOnRegistration) {
		this.showCptchaOnRegistration = showCptchaOnRegistration;
	}
	public String getShwCapOnVrfctionRegistration() {
		return shwCapOnVrfctionRegistration;
	}

	public void setShwCapOnVrfctionRegistration(String shwCapOnVrfctionRegistration) {
		this.shwCapOnVrfctionRegistration = shwCapOnVrfctionRegistration;
	}

	public boolean isSingleScreen4ActivationRegistration() {
		return singleScreen4ActivationRegistration;
	}

	public void setSingleScreen4ActivationRegistration(boolean singleScreen4ActivationRegistration) {
		this.singleScreen4ActivationRegistration = singleScreen4ActivationRegistration;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * cardType is declared after its accessors. In Java a field's position does not affect access,
	 * and like the other reference fields it is null until set.
	 */
	private String cardType;
	
	
	public boolean isUserCreation() {
		return userCreation;
	}

	public void setUserCreation(boolean userCreation) {
		this.userCreation = userCreation;
	}

	public boolean isUserRegistered() {
		return userRegistered;
	}

	public void setUserRegistered(boolean userRegistered) {
		this.userRegistered = userRegistered;
	}

	/**
	 * stopEmailMblUpdteOnUsrCrtn is another String switch declared in the middle of the accessors.
	 * Its getter and setter appear further down.
	 */
	private String stopEmailMblUpdteOnUsrCrtn;

	public String getAccessCodeLength() {
		return accessCodeLength;
	}

	public void setAccessCodeLength(String accessCodeLength) {
		this.accessCodeLength = accessCodeLength;
	}

	public String getMaskedCardNo() {
		return maskedCardNo;
	}

	public void setMaskedCardNo(String maskedCardNo) {
		this.maskedCardNo = maskedCardNo;
	}

	public String getChPinLength() {
		return chPinLength;
	}

	public void setChPinLength(String chPinLength) {
		this.chPinLength = chPinLength;
	}

	public String getCardStatusAbrv() {
		return cardStatusAbrv;
	}

	public void setCardStatusAbrv(String cardStatusAbrv) {
		this.cardStatusAbrv = cardStatusAbrv;
	}

	public String getCardProgramName() {
		return cardProgramName;
	}

	public void setCardProgramName(String cardProgramName) {
		this.cardProgramName = cardProgramName;
	}

	public String getCardStatusDesc() {
		return cardStatusDesc;
	}

	public void setCardStatusDesc(String cardStatusDesc) {
		this.cardStatusDesc = cardStatusDesc;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getFileExtType() {
		return fileExtType;
	}

	public void setFileExtType(String fileExtType) {
		this.fileExtType = fileExtType;
	}

	public String getDisableUserId() {
		return disableUserId;
	}

	public void setDisableUserId(String disableUserId) {
		this.disableUserId = disableUserId;
	}

	public String getRegVerificationOpt() {
		return regVerificationOpt;
	}

	public void setRegVerificationOpt(String regVerificationOpt) {
		this.regVerificationOpt = regVerificationOpt;
	}

	public String getVerificationOptsTech4ActReg() {
		return verificationOptsTech4ActReg;
	}

	public void setVerificationOptsTech4ActReg(String verificationOptsTech4ActReg) {
		this.verificationOptsTech4ActReg = verificationOptsTech4ActReg;
	}

	public boolean isAllowd() {
		return allowd;
	}

	public void setAllowd(boolean allowd) {
		this.allowd = allowd;
	}

	public RegisterCardComboListMap getComboListMap() {
		return comboListMap;
	}

	public void setComboListMap(RegisterCardComboListMap comboListMap) {
		this.comboListMap = comboListMap;
	}

	public boolean isCardAlreadyActivated() {
		return cardAlreadyActivated;
	}

	public void setCardAlreadyActivated(boolean cardAlreadyActivated) {
		this.cardAlreadyActivated = cardAlreadyActivated;
	}



	public boolean isActivationError() {
		return activationError;
	}

	public void setActivationError(boolean activationError) {
		this.activationError = activationError;
	}

	public boolean isSetPin() {
		return setPin;
	}

	/**
	 * The setter is named setSetPin because the field is setPin. It only changes setPin, not
	 * showSetPin.
	 */
	public void setSetPin(boolean setPin) {
		this.setPin = setPin;
	}

	public boolean isShowSetPin() {
		return showSetPin;
	}

	public void setShowSetPin(boolean showSetPin) {
		this.showSetPin = showSetPin;
	}

	public String getStopEmailMblUpdteOnUsrCrtn() {
		return stopEmailMblUpdteOnUsrCrtn;
	}

	public void setStopEmailMblUpdteOnUsrCrtn(String stopEmailMblUpdteOnUsrCrtn) {
		this.stopEmailMblUpdteOnUsrCrtn = stopEmailMblUpdteOnUsrCrtn;
	}


	public String getAlwEmailChg() {
		return alwEmailChg;
	}

	public void setAlwEmailChg(String alwEmailChg) {
		this.alwEmailChg = alwEmailChg;
	}

	public String getMandatoryMobNo() {
		return mandatoryMobNo;
	}

	public void setMandatoryMobNo(String mandatoryMobNo) {
		this.mandatoryMobNo = mandatoryMobNo;
	}

	public String getShwMblNoOnScreen() {
		return shwMblNoOnScreen;
	}

	public void setShwMblNoOnScreen(String shwMblNoOnScreen) {
		this.shwMblNoOnScreen = shwMblNoOnScreen;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getMaskedSocialSecurityNo() {
		return maskedSocialSecurityNo;
	}

	public void setMaskedSocialSecurityNo(String maskedSocialSecurityNo) {
		this.maskedSocialSecurityNo = maskedSocialSecurityNo;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getDriversLicenseState() {
		return driversLicenseState;
	}

	public void setDriversLicenseState(String driversLicenseState) {
		this.driversLicenseState = driversLicenseState;
	}

	/**
	 * userIdAsEmail is stored separately from userId and is not computed from it.
	 */
	public String getUserIdAsEmail() {
		return userIdAsEmail;
	}

	public void setUserIdAsEmail(String userIdAsEmail) {
		this.userIdAsEmail = userIdAsEmail;
	}

	public String getUserCreationBlocked() {
		return userCreationBlocked;
	}

	public void setUserCreationBlocked(String userCreationBlocked) {
		this.userCreationBlocked = userCreationBlocked;
	}

	public String getPasswordMaxLength() {
		return passwordMaxLength;
	}

	public void setPasswordMaxLength(String passwordMaxLength) {
		this.passwordMaxLength = passwordMaxLength;
	}
	public String getPwdFldAllwdCharac() {
		return pwdFldAllwdCharac;
	}

	public void setPwdFldAllwdCharac(String pwdFldAllwdCharac) {
		this.pwdFldAllwdCharac = pwdFldAllwdCharac;
	}
	public String getUsrAvlblAlwd() {
		return usrAvlblAlwd;
	}

	public void setUsrAvlblAlwd(String usrAvlblAlwd) {
		this.usrAvlblAlwd = usrAvlblAlwd;
	}

	public String getShowTermsOnCardRegistration() {
		return showTermsOnCardRegistration;
	}

	public void setShowTermsOnCardRegistration(String showTermsOnCardRegistration) {
		this.showTermsOnCardRegistration = showTermsOnCardRegistration;
	}

	/**
	 * The getter returns a new copy on every call, so a caller writing into the result cannot
	 * change the stored bytes. For example, if 4 bytes are stored and the caller overwrites index
	 * 0 of the returned array, the next call still returns the original 4 bytes. A stored null
	 * comes back as null, and each call costs one full array copy.
	 */
	public byte[] getCreateUserTermsAndCondtions() {
		if(this.createUserTermsAndCondtions==null)
			return null;
		else
			return Arrays.copyOf(createUserTermsAndCondtions, createUserTermsAndCondtions.length);
	}

	/**
	 * The setter copies the argument, so later writes to the caller's array do not reach this
	 * object. For example, after setting {1,2,3} and then changing the caller's array to {9,2,3},
	 * the getter still returns {1,2,3}. Passing null clears the field instead of throwing.
	 */
	public void setCreateUserTermsAndCondtions(byte[] createUserTermsAndCondtions) {
		if(createUserTermsAndCondtions!=null)
			this.createUserTermsAndCondtions = Arrays.copyOf(createUserTermsAndCondtions, createUserTermsAndCondtions.length);
		else
			this.createUserTermsAndCondtions = null;
	}

	public String getShowTermAndConditions() {
		return showTermAndConditions;
	}

	public void setShowTermAndConditions(String showTermAndConditions) {
		this.showTermAndConditions = showTermAndConditions;
	}

	public void setPrivacyUrl(String privacyUrl) {
		this.privacyUrl = privacyUrl;
	}

	public String getPrivacyUrl() {
		return privacyUrl;
	}

	public boolean isCardAlreadyActive() {
		return cardAlreadyActive;
	}

	public void setCardAlreadyActive(boolean cardAlreadyActive) {
		this.cardAlreadyActive = cardAlreadyActive;
	}

	public String getFullMaskCardNo() {
		return fullMaskCardNo;
	}

	public void setFullMaskCardNo(String fullMaskCardNo) {
		this.fullMaskCardNo = fullMaskCardNo;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getMaskCardNo() {
		return maskCardNo;
	}

	public void setMaskCardNo(String maskCardNo) {
		this.maskCardNo = maskCardNo;
	}

	/**
	 * The getter returns the stored list itself, not a copy, unlike the byte-array getters.
	 */
	public List<ProcOptFieldList> getVerificationList() {
		return verificationList;
	}

	public void setVerificationList(List<ProcOptFieldList> verificationList) {
		this.verificationList = verificationList;
	}

	public List<CardActOption> getActivationOptions() {
		return activationOptions;
	}

	public void setActivationOptions(List<CardActOption> activationOptions) {
		this.activationOptions = activationOptions;
	}

	public String getShowSecretQuestionV2() {
		return showSecretQuestionV2;
	}

	public void setShowSecretQuestionV2(String showSecretQuestionV2) {
		this.showSecretQuestionV2 = showSecretQuestionV2;
	}

	public String getShwCapOnActOpts() {
		return shwCapOnActOpts;
	}

	public void setShwCapOnActOpts(String shwCapOnActOpts) {
		this.shwCapOnActOpts = shwCapOnActOpts;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public List<ProcOptFieldList> getProcOptVerFields() {
		return procOptVerFields;
	}

	public void setProcOptVerFields(List<ProcOptFieldList> procOptVerFields) {
		this.procOptVerFields = procOptVerFields;
	}

	public String getAddrLine1() {
		return addrLine1;
	}

	public void setAddrLine1(String addrLine1) {
		this.addrLine1 = addrLine1;
	}

	public String getAddrLine2() {
		return addrLine2;
	}

	public void setAddrLine2(String addrLine2) {
		this.addrLine2 = addrLine2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * The getter uses the same copy-on-read rule as getCreateUserTermsAndCondtions: null stays
	 * null, and otherwise a fresh copy of the full length is returned.
	 */
	public byte[] getTermsAndCondtions() {
		if(this.termsAndCondtions==null)
			return null;
		else
			return Arrays.copyOf(termsAndCondtions, termsAndCondtions.length);
	}

	/**
	 * The setter uses the same copy-on-write rule as setCreateUserTermsAndCondtions, so the caller
	 * keeps no reference to the stored array.
	 */
	public void setTermsAndCondtions(byte[] termsAndCondtions) {
		if(termsAndCondtions!=null)
			this.termsAndCondtions = Arrays.copyOf(termsAndCondtions, termsAndCondtions.length);
		else
			this.termsAndCondtions = null;
	}

	public boolean isRegistered() {
		return registered;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public String getShowTermsAndConditions() {
		return showTermsAndConditions;
	}

	public void setShowTermsAndConditions(String showTermsAndConditions) {
		this.showTermsAndConditions = showTermsAndConditions;
	}

	public boolean isValidBrand() {
		return validBrand;
	}

	public void setValidBrand(boolean validBrand) {
		this.validBrand = validBrand;
	}

	public String getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public boolean isRegistration() {
		return registration;
	}

	public void setRegistration(boolean registration) {
		this.registration = registration;
	}

	public boolean isActivationBlocked() {
		return activationBlocked;
	}

	public void setActivationBlocked(boolean activationBlocked) {
		this.activationBlocked = activationBlocked;
	}

	public boolean isActiveCardWoRegistration() {
		return activeCardWoRegistration;
	}

	public void setActiveCardWoRegistration(boolean activeCardWoRegistration) {
		this.activeCardWoRegistration = activeCardWoRegistration;
	}

	public String getCardReferenceNo() {
		return cardReferenceNo;
	}

	public void setCardReferenceNo(String cardReferenceNo) {
		this.cardReferenceNo = cardReferenceNo;
	}

	public List<RegisterCardProcOptFields> getProcOptFieldsList() {
		return procOptFieldsList;
	}

	public void setProcOptFieldsList(List<RegisterCardProcOptFields> procOptFieldsList) {
		this.procOptFieldsList = procOptFieldsList;
	}

	/**
	 * The getter returns the raw Object as stored, and any cast is left to the caller.
	 */
	public Object getForeignIdTypesMap() {
		return foreignIdTypesMap;
	}

	public void setForeignIdTypesMap(Object foreignIdTypesMap) {
		this.foreignIdTypesMap = foreignIdTypesMap;
	}

	/**
	 * The getter returns the same map that was set, so changes to it through either reference are
	 * shared.
	 */
	public Map<String, String> getSecretQuestionsMap() {
		return secretQuestionsMap;
	}

	public void setSecretQuestionsMap(Map<String, String> secretQuestionsMap) {
		this.secretQuestionsMap = secretQuestionsMap;
	}

	public String getNoOfSecretQuestions() {
		return noOfSecretQuestions;
	}

	public void setNoOfSecretQuestions(String noOfSecretQuestions) {
		this.noOfSecretQuestions = noOfSecretQuestions;
	}

	/**
	 * Setting userId does not change userIdAsEmail or disableUserId. Each is written only by its
	 * own setter.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
