/*
 * Holds the product and configuration data for a bulk gift-card order as one value object with a
 * getter and a setter per field. Lists of related models, including card types, gift-card
 * products, product services and stakeholder product categories, sit next to flat settings. Nearly
 * all settings are Strings, even ones that read as numbers or flags; only the fee-inclusive
 * maximum order amount is an int. Getters return the stored reference, so changing a returned list
 * changes this object.
 */
package com.i2c.mcpcc.bulkorder.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.response.ListResponse;

import java.util.List;

public class AllProducts extends BaseModel {
    /**
     * Kept as text, not a number; nothing here parses or checks it.
     */
    private String allowedCustomLoadAmount;
    private String allowedCustomLoadQuantity;
    /**
     * Typed as the shared ListResponse, not the CountryStateList model in this package.
     */
    private List<ListResponse> countryStateList;
    private List<CreditCardTypesList> creditCardTypesList;
    private String defaultStakeholderId;
    /**
     * Null until set; getGiftCardProductVoList returns null rather than an empty list in that
     * case.
     */
    private List<GiftCardProductVoList> giftCardProductVoList;
    /**
     * The flag is held as a String, so callers compare text values and not booleans.
     */
    private String isQtyEditableParamVal;
    /**
     * The only numeric setting. As an int it reads 0 when never set, while the String fields read
     * null.
     */
    private int maxOrderAmountIncFeeParamVal;
    /**
     * Unlike the fee-inclusive limit above, this limit is kept as a String.
     */
    private String maxOrderAmountParamVal;
    private String ordGCard4SomeoneElse;
    private String poSetAccessCode;
    private List<ProductServicesList> productServicesList;
    /**
     * The show* settings are String flags with no parsing or default in this class.
     */
    private String showPhoneMobileFields;
    private String showRecipientPanel;
    private String showShippingFeeInCombo;
    /**
     * Like the other list fields, it is stored and returned by reference without copying.
     */
    private List<StakeHolderProductCategoryList> stakeHolderProductCategoryList;

    public String getAllowedCustomLoadAmount() {
        return allowedCustomLoadAmount;
    }

    public String getAllowedCustomLoadQuantity() {
        return allowedCustomLoadQuantity;
    }

    public List<ListResponse> getCountryStateList() {
        return countryStateList;
    }

    public List<CreditCardTypesList> getCreditCardTypesList() {
        return creditCardTypesList;
    }

    public String getDefaultStakeholderId() {
        return defaultStakeholderId;
    }

    public List<GiftCardProductVoList> getGiftCardProductVoList() {
        return giftCardProductVoList;
    }

    public String getIsQtyEditableParamVal() {
        return isQtyEditableParamVal;
    }

    public int getMaxOrderAmountIncFeeParamVal() {
        return maxOrderAmountIncFeeParamVal;
    }

    public String getMaxOrderAmountParamVal() {
        return maxOrderAmountParamVal;
    }

    public String getOrdGCard4SomeoneElse() {
        return ordGCard4SomeoneElse;
    }

    public String getPoSetAccessCode() {
        return poSetAccessCode;
    }

    public List<ProductServicesList> getProductServicesList() {
        return productServicesList;
    }

    public String getShowPhoneMobileFields() {
        return showPhoneMobileFields;
    }

    public String getShowRecipientPanel() {
        return showRecipientPanel;
    }

    public String getShowShippingFeeInCombo() {
        return showShippingFeeInCombo;
    }

    public List<StakeHolderProductCategoryList> getStakeHolderProductCategoryList() {
        return stakeHolderProductCategoryList;
    }

    public void setAllowedCustomLoadAmount(String allowedCustomLoadAmount) {
        this.allowedCustomLoadAmount = allowedCustomLoadAmount;
    }

    public void setAllowedCustomLoadQuantity(String allowedCustomLoadQuantity) {
        this.allowedCustomLoadQuantity = allowedCustomLoadQuantity;
    }

    public void setCountryStateList(List<ListResponse> countryStateList) {
        this.countryStateList = countryStateList;
    }

    public void setCreditCardTypesList(List<CreditCardTypesList> creditCardTypesList) {
        this.creditCardTypesList = creditCardTypesList;
    }

    public void setDefaultStakeholderId(String defaultStakeholderId) {
        this.defaultStakeholderId = defaultStakeholderId;
    }

    public void setGiftCardProductVoList(List<GiftCardProductVoList> giftCardProductVoList) {
        this.giftCardProductVoList = giftCardProductVoList;
    }

    public void setIsQtyEditableParamVal(String isQtyEditableParamVal) {
        this.isQtyEditableParamVal = isQtyEditableParamVal;
    }

    public void setMaxOrderAmountIncFeeParamVal(int maxOrderAmountIncFeeParamVal) {
        this.maxOrderAmountIncFeeParamVal = maxOrderAmountIncFeeParamVal;
    }

    public void setMaxOrderAmountParamVal(String maxOrderAmountParamVal) {
        this.maxOrderAmountParamVal = maxOrderAmountParamVal;
    }

    public void setOrdGCard4SomeoneElse(String ordGCard4SomeoneElse) {
        this.ordGCard4SomeoneElse = ordGCard4SomeoneElse;
    }

    public void setPoSetAccessCode(String poSetAccessCode) {
        this.poSetAccessCode = poSetAccessCode;
    }

    public void setProductServicesList(List<ProductServicesList> productServicesList) {
        this.productServicesList = productServicesList;
    }

    public void setShowPhoneMobileFields(String showPhoneMobileFields) {
        this.showPhoneMobileFields = showPhoneMobileFields;
    }

    public void setShowRecipientPanel(String showRecipientPanel) {
        this.showRecipientPanel = showRecipientPanel;
    }

    public void setShowShippingFeeInCombo(String showShippingFeeInCombo) {
        this.showShippingFeeInCombo = showShippingFeeInCombo;
    }

    public void setStakeHolderProductCategoryList(List<StakeHolderProductCategoryList> stakeHolderProductCategoryList) {
        this.stakeHolderProductCategoryList = stakeHolderProductCategoryList;
    }
}
