/*
 * Holds what a form-style flow needs in one mutable bean: chosen values such as billing and
 * shipping country and state, card details, fees and String-valued flags, plus lists of
 * KeyValueModel entries for countries, states, card types, secret questions and foreign ID data.
 * Callers fill it through setters and read it through getters, and nothing is computed when a
 * value is set. The array accessors near the end turn a list into a String[] of each entry's value
 * or each entry's key, always leaving out the entry at index 0. A key array and a value array
 * built from the same list line up by position, so one can be used to look up the other.
 */
package com.i2c.mcpcc.model;

import java.util.List;

/**
 * Common Model For All list Items
 */
public class DataLists {

    /**
     * These scalar fields have plain get/set pairs, but the getters for shipCountry, brandId and
     * confirmMemberId sit near the end of the class rather than beside their setters.
     */
    private String packId;
    private String creditCardNo;
    private String shipCountry;
    private String brandId;
    private String confirmMemberId;
    private String cardProgLink;
    private String country;

    /**
     * Kept as a String rather than a boolean, and no accessor here reads its content, so what it
     * means is left to callers.
     */
    private String isCreditCardAllowed;

    public String getBillCountry() {
        return billCountry;
    }

    public void setBillCountry(String billCountry) {
        this.billCountry = billCountry;
    }

    public String getBillCountryName() {
        return billCountryName;
    }

    public void setBillCountryName(String billCountryName) {
        this.billCountryName = billCountryName;
    }

    /**
     * The billing country and its name are stored as separate fields; nothing here derives one
     * from the other or keeps them matched.
     */
    private String billCountry;
    private String billCountryName;

    public String getBillState() {
        return billState;
    }

    public void setBillState(String billState) {
        this.billState = billState;
    }

    public String getBillStateName() {
        return billStateName;
    }

    public void setBillStateName(String billStateName) {
        this.billStateName = billStateName;
    }

    /**
     * Same split as the billing country: state and state name are set and read independently.
     */
    private String billState;
    private String billStateName;

    public List<KeyValueModel> getBillStatesList() {
        return billStatesList;
    }

    public void setBillStatesList(List<KeyValueModel> billStatesList) {
        this.billStatesList = billStatesList;
    }

    /**
     * Read directly by getBillStatesListArray and getBillStatesListCodeArray, so it must be set
     * and hold at least one entry before either is called.
     */
    private List<KeyValueModel> billStatesList;

    public List<KeyValueModel> getSecretQuestionsList() {
        return secretQuestionsList;
    }

    public void setSecretQuestionsList(List<KeyValueModel> secretQuestionsList) {
        this.secretQuestionsList = secretQuestionsList;
    }

    private List<KeyValueModel> secretQuestionsList;

    public List<KeyValueModel> getCountriesList() {
        return countriesList;
    }

    public void setCountriesList(List<KeyValueModel> countriesList) {
        this.countriesList = countriesList;
    }

    private List<KeyValueModel> countriesList;

    public List<KeyValueModel> getBillCountriesList() {
        return billCountriesList;
    }

    public void setBillCountriesList(List<KeyValueModel> billCountriesList) {
        this.billCountriesList = billCountriesList;
    }

    private List<KeyValueModel> billCountriesList;

    public List<KeyValueModel> getShipStatesList() {
        return shipStatesList;
    }

    public void setShipStatesList(List<KeyValueModel> shipStatesList) {
        this.shipStatesList = shipStatesList;
    }

    private List<KeyValueModel> shipStatesList;

    public List<KeyValueModel> getShipCountriesList() {
        return shipCountriesList;
    }

    public void setShipCountriesList(List<KeyValueModel> shipCountriesList) {
        this.shipCountriesList = shipCountriesList;
    }

    private List<KeyValueModel> shipCountriesList;

    public List<KeyValueModel> getCreditCardTypesList() {
        return creditCardTypesList;
    }

    public void setCreditCardTypesList(List<KeyValueModel> creditCardTypesList) {
        this.creditCardTypesList = creditCardTypesList;
    }

    private List<KeyValueModel> creditCardTypesList;

    public List<KeyValueModel> getForeignIdTypeList() {
        return foreignIdTypeList;
    }

    public void setForeignIdTypeList(List<KeyValueModel> foreignIdTypeList) {
        this.foreignIdTypeList = foreignIdTypeList;
    }

    private List<KeyValueModel> foreignIdTypeList;

    public List<KeyValueModel> getForeignIdCountryList() {
        return foreignIdCountryList;
    }

    public void setForeignIdCountryList(List<KeyValueModel> foreignIdCountryList) {
        this.foreignIdCountryList = foreignIdCountryList;
    }

    private List<KeyValueModel> foreignIdCountryList;

    public String getCreditCardNo() {
        return creditCardNo;
    }

    public void setCreditCardNo(String creditCardNo) {
        this.creditCardNo = creditCardNo;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public void setShipCountry(String shipCountry) {
        this.shipCountry = shipCountry;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }


    public String getCreditCardType() {
        return creditCardType;
    }

    public void setCreditCardType(String creditCardType) {
        this.creditCardType = creditCardType;
    }

    /**
     * The chosen card type, separate from creditCardTypesList, which only feeds the card type
     * arrays.
     */
    private String creditCardType;


    public void setConfirmMemberId(String confirmMemberId) {
        this.confirmMemberId = confirmMemberId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public Double getInitialLoadAmt() {
        return initialLoadAmt;
    }

    public void setInitialLoadAmt(Double initialLoadAmt) {
        this.initialLoadAmt = initialLoadAmt;
    }

    /**
     * A boxed Double, so it stays null until set, unlike the primitive cardFee and shippingFee,
     * which read 0.0 by default.
     */
    private Double initialLoadAmt;

    public List<KeyValueModel> getStatesList() {
        return statesList;
    }

    public void setStatesList(List<KeyValueModel> statesList) {
        this.statesList = statesList;
    }

    private List<KeyValueModel> statesList;

    public List<KeyValueModel> getDriversLicenseStateList() {
        return driversLicenseStateList;
    }

    public void setDriversLicenseStateList(List<KeyValueModel> driversLicenseStateList) {
        this.driversLicenseStateList = driversLicenseStateList;
    }

    private List<KeyValueModel> driversLicenseStateList;

    public double getCardFee() {
        return cardFee;
    }

    public void setCardFee(double cardFee) {
        this.cardFee = cardFee;
    }

    private double cardFee;

    public double getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(double shippingFee) {
        this.shippingFee = shippingFee;
    }

    private double shippingFee;

    public String getCardProgLink() {
        return cardProgLink;
    }

    public void setCardProgLink(String cardProgLink) {
        this.cardProgLink = cardProgLink;
    }


    public String getIsShipAllowed() {
        return isShipAllowed;
    }

    public String getIsCreditCardAllowed() {
        return isCreditCardAllowed;
    }

    public void setIsCreditCardAllowed(String isCreditCardAllowed) {
        this.isCreditCardAllowed = isCreditCardAllowed;
    }

    public void setIsShipAllowed(String isShipAllowed) {
        this.isShipAllowed = isShipAllowed;
    }

    /**
     * Another String flag, like isCreditCardAllowed; no accessor here interprets its content.
     */
    private String isShipAllowed;

    public String getShowUserRegistrationStep() {
        return showUserRegistrationStep;
    }

    public void setShowUserRegistrationStep(String showUserRegistrationStep) {
        this.showUserRegistrationStep = showUserRegistrationStep;
    }

    public String getShowPaymentStep() {
        return showPaymentStep;
    }

    public void setShowPaymentStep(String showPaymentStep) {
        this.showPaymentStep = showPaymentStep;
    }

    /**
     * Both step flags are Strings, and the bean stores them without checking their content.
     */
    private String showUserRegistrationStep;
    private String showPaymentStep;

    /**
     * Copies the value of every statesList entry except the first into a new array of length size
     * - 1. For example, four entries give a three-element array holding entries 1, 2 and 3 in
     * order. A null list throws NullPointerException, and an empty list asks for length -1, which
     * throws NegativeArraySizeException, so the list needs at least one entry. A one-entry list
     * gives an empty array because the loop never runs.
     */
    public String[] getStateListArray() {
        String[] statesArray = new String[statesList.size() - 1];
        for (int i = 1; i < statesList.size(); i++) {
            statesArray[i - 1] = statesList.get(i).getValue();
        }
        return statesArray;
    }

    /**
     * The value side of the billing-state pair: index i holds entry i + 1 of billStatesList, the
     * same entry that getBillStatesListCodeArray reads at index i.
     */
    public String[] getBillStatesListArray() {
        String[] billStatesArray = new String[billStatesList.size() - 1];
        for (int i = 1; i < billStatesList.size(); i++) {
            billStatesArray[i - 1] = billStatesList.get(i).getValue();
        }
        return billStatesArray;
    }

    /**
     * Walks billStatesList the same way but reads getKey, so its result lines up with
     * getBillStatesListArray position by position.
     */
    public String[] getBillStatesListCodeArray() {
        String[] billStatesArray = new String[billStatesList.size() - 1];
        for (int i = 1; i < billStatesList.size(); i++) {
            billStatesArray[i - 1] = billStatesList.get(i).getKey();
        }
        return billStatesArray;
    }

    /**
     * Values of shipStatesList without index 0; the keys for the same entries come from
     * getshipStateListIdArray.
     */
    public String[] getShipStateListArray() {
        String[] shipStatesArray = new String[shipStatesList.size() - 1];
        for (int i = 1; i < shipStatesList.size(); i++) {
            shipStatesArray[i - 1] = shipStatesList.get(i).getValue();
        }
        return shipStatesArray;
    }

    /**
     * Values of shipCountriesList without index 0; getshipCountriesListIdArray gives the keys in
     * the same order.
     */
    public String[] getShipCountriesListArray() {
        String[] shipCountriesArray = new String[shipCountriesList.size() - 1];
        for (int i = 1; i < shipCountriesList.size(); i++) {
            shipCountriesArray[i - 1] = shipCountriesList.get(i).getValue();
        }
        return shipCountriesArray;
    }

    /**
     * Values of creditCardTypesList without the first entry; getcreditcardTypeCodeList gives the
     * matching keys at each index.
     */
    public String[] getcreditcardTypeList() {
        String[] creditCardArray = new String[creditCardTypesList.size() - 1];
        for (int i = 1; i < creditCardTypesList.size(); i++) {
            creditCardArray[i - 1] = creditCardTypesList.get(i).getValue();
        }
        return creditCardArray;
    }

    /**
     * The key side of the card type pair, with the same size - 1 length and the same need for a
     * non-empty list.
     */
    public String[] getcreditcardTypeCodeList() {
        String[] creditCardTypeCodeArray = new String[creditCardTypesList.size() - 1];
        for (int i = 1; i < creditCardTypesList.size(); i++) {
            creditCardTypeCodeArray[i - 1] = creditCardTypesList.get(i).getKey();
        }
        return creditCardTypeCodeArray;
    }

    /**
     * Values of secretQuestionsList without index 0; getSecretQuestionCodeList gives the key for
     * each question at the same position.
     */
    public String[] getSecretQuestionList() {
        String[] secretQuestionsArray = new String[secretQuestionsList.size() - 1];
        for (int i = 1; i < secretQuestionsList.size(); i++) {
            secretQuestionsArray[i - 1] = secretQuestionsList.get(i).getValue();
        }
        return secretQuestionsArray;
    }

    /**
     * Keys of secretQuestionsList, lined up with getSecretQuestionList.
     */
    public String[] getSecretQuestionCodeList() {
        String[] secretQuestionCodeArray = new String[secretQuestionsList.size() - 1];
        for (int i = 1; i < secretQuestionsList.size(); i++) {
            secretQuestionCodeArray[i - 1] = secretQuestionsList.get(i).getKey();
        }
        return secretQuestionCodeArray;
    }

    /**
     * Values of countriesList without the first entry; getCountriesCodeListArray returns the keys
     * in the same order.
     */
    public String[] getCountriesListArray() {
        String[] countriesArray = new String[countriesList.size() - 1];
        for (int i = 1; i < countriesList.size(); i++) {
            countriesArray[i - 1] = countriesList.get(i).getValue();
        }
        return countriesArray;
    }

    /**
     * Keys of countriesList; the index i entry comes from list entry i + 1, as in the value array.
     */
    public String[] getCountriesCodeListArray() {
        String[] countriesArray = new String[countriesList.size() - 1];
        for (int i = 1; i < countriesList.size(); i++) {
            countriesArray[i - 1] = countriesList.get(i).getKey();
        }
        return countriesArray;
    }

    /**
     * Values of billCountriesList, kept separate from countriesList and paired with
     * getBillCountriesListCodeArray.
     */
    public String[] getBillCountriesListArray() {
        String[] billCountriesArray = new String[billCountriesList.size() - 1];
        for (int i = 1; i < billCountriesList.size(); i++) {
            billCountriesArray[i - 1] = billCountriesList.get(i).getValue();
        }
        return billCountriesArray;
    }

    /**
     * Keys of billCountriesList, lined up with getBillCountriesListArray.
     */
    public String[] getBillCountriesListCodeArray() {
        String[] billCountriesArray = new String[billCountriesList.size() - 1];
        for (int i = 1; i < billCountriesList.size(); i++) {
            billCountriesArray[i - 1] = billCountriesList.get(i).getKey();
        }
        return billCountriesArray;
    }

    /**
     * Values of foreignIdCountryList without index 0; getForeignIdCountryCodeListArray gives the
     * matching keys.
     */
    public String[] getForeignIDCountryListArray() {
        String[] foreignIdArray = new String[foreignIdCountryList.size() - 1];
        for (int i = 1; i < foreignIdCountryList.size(); i++) {
            foreignIdArray[i - 1] = foreignIdCountryList.get(i).getValue();
        }
        return foreignIdArray;
    }

    /**
     * Keys of foreignIdCountryList in the same order as getForeignIDCountryListArray.
     */
    public String[] getForeignIdCountryCodeListArray() {
        String[] foreignIdArray = new String[foreignIdCountryList.size() - 1];
        for (int i = 1; i < foreignIdCountryList.size(); i++) {
            foreignIdArray[i - 1] = foreignIdCountryList.get(i).getKey();
        }
        return foreignIdArray;
    }

    /**
     * Values of foreignIdTypeList, paired by index with getForeignIdTypeCodeArray.
     */
    public String[] getForeignIdTypeArray() {
        String[] foreignTypeArray = new String[foreignIdTypeList.size() - 1];
        for (int i = 1; i < foreignIdTypeList.size(); i++) {
            foreignTypeArray[i - 1] = foreignIdTypeList.get(i).getValue();
        }
        return foreignTypeArray;
    }

    /**
     * Keys of foreignIdTypeList with the first entry left out.
     */
    public String[] getForeignIdTypeCodeArray() {
        String[] foreignTypeArray = new String[foreignIdTypeList.size() - 1];
        for (int i = 1; i < foreignIdTypeList.size(); i++) {
            foreignTypeArray[i - 1] = foreignIdTypeList.get(i).getKey();
        }
        return foreignTypeArray;
    }

    // stateListId
    public String[] getStateListIdArray() {
        // The key side of getStateListArray, reading statesList the same way, so both arrays match
        // at every index.
        String[] stateListArray = new String[statesList.size() - 1];
        for (int i = 1; i < statesList.size(); i++) {
            stateListArray[i - 1] = statesList.get(i).getKey();
        }
        return stateListArray;
    }

    //shipCountriesListId
    public String[] getshipCountriesListIdArray() {
        // Keys of shipCountriesList, lined up with getShipCountriesListArray.
        String[] shipCountryArray = new String[shipCountriesList.size() - 1];
        for (int i = 1; i < shipCountriesList.size(); i++) {
            shipCountryArray[i - 1] = shipCountriesList.get(i).getKey();
        }
        return shipCountryArray;
    }

    //shipStateListId
    public String[] getshipStateListIdArray() {
        // Keys of shipStatesList, lined up with getShipStateListArray.
        String[] shipStateArray = new String[shipStatesList.size() - 1];
        for (int i = 1; i < shipStatesList.size(); i++) {
            shipStateArray[i - 1] = shipStatesList.get(i).getKey();
        }
        return shipStateArray;
    }

    // driversLicenseStateList
    public String[] getDriversLicenseStateListArray() {
        // Values of driversLicenseStateList without index 0. This list is independent of
        // statesList, so the two can hold different entries.
        String[] driversLicenseStateArray = new String[driversLicenseStateList.size() - 1];
        for (int i = 1; i < driversLicenseStateList.size(); i++) {
            driversLicenseStateArray[i - 1] = driversLicenseStateList.get(i).getValue();
        }
        return driversLicenseStateArray;
    }

    public String[] getDriversLicenseStateCodeArray() {
        // Keys of driversLicenseStateList, matching getDriversLicenseStateListArray at each index.
        String[] driversLicenseStateCodeArray = new String[driversLicenseStateList.size() - 1];
        for (int i = 1; i < driversLicenseStateList.size(); i++) {
            driversLicenseStateCodeArray[i - 1] = driversLicenseStateList.get(i).getKey();
        }
        return driversLicenseStateCodeArray;
    }


    public String getBrandId() {
        return brandId;
    }

    public String getConfirmMemberId() {
        return confirmMemberId;
    }

    public String getShipCountry() {
        return shipCountry;
    }

    /**
     * Declared after the array helpers but given ordinary get/set pairs; termsURL is stored as
     * given, with no format check.
     */
    private String isCustomizedCardDesign;
    private String isCustomizedParam;
    private String termsURL;

    public String getIsCustomizedCardDesign() {
        return isCustomizedCardDesign;
    }

    public void setIsCustomizedCardDesign(String isCustomizedCardDesign) {
        this.isCustomizedCardDesign = isCustomizedCardDesign;
    }

    public String getIsCustomizedParam() {
        return isCustomizedParam;
    }

    public void setIsCustomizedParam(String isCustomizedParam) {
        this.isCustomizedParam = isCustomizedParam;
    }

    public String getTermsURL() {
        return termsURL;
    }

    public void setTermsURL(String termsURL) {
        this.termsURL = termsURL;
    }

}
