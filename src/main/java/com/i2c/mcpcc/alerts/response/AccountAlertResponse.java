/*
 * Holds one alert definition as a plain bean: type and category descriptions, threshold and timing
 * settings, allowed channels and per-channel contact details, merchant category lists, and flags
 * for the editing view. No method validates or transforms anything; each getter returns the stored
 * value or reference and each setter overwrites it. AlertResponse carries a list of these, and
 * clone yields a copy whose fields can be reassigned without touching the original.
 */
package com.i2c.mcpcc.alerts.response;

import com.i2c.mcpcc.billpayment.response.Row;

import java.io.Serializable;
import java.util.List;

/**
 * Extending Row adds Row's state and lets an instance be used wherever a Row is expected. Java
 * serialization writes that inherited state only if Row is itself Serializable; otherwise Row's
 * no-argument constructor runs on deserialization and its fields start fresh.
 */
public class AccountAlertResponse extends Row implements Serializable, Cloneable {

    /**
     * Fixed version id for Java serialization. Changing it makes previously serialized instances
     * fail to read with InvalidClassException; keeping it lets newly added fields read back as
     * their defaults.
     */
    private static final long serialVersionUID = -7242663761289053076L;


    /*alertTypeSection*/
    private String active;
    /**
     * The type-section fields and the setting fields below are raw Strings with no parsing here.
     * Null, empty or malformed text reaches callers unchanged, so any numeric or time handling
     * must happen where the value is used.
     */
    private String alertCategory;
    private String alertCategoryDesc;
    private String alertType;
    private String alertTypeDesc;
    private String catOrder;
    private String alertDesc;
    private String alertTypeTitle;
    private String alertId;
    private String alertTitle;
    private String alertLevel;
    private String alertGroupType;
    private String allowChEdit;
    private String primaryUser;


    /*alertSetting*/
    private String interval;
    /**
     * thresholdValue and amount stay text, so comparing them as strings orders them by character,
     * and "9" sorts after "10"; convert them before any numeric check.
     */
    private String thresholdValue;
    private String cutOverTime;
    private String thresholdType;
    private String amount;
    private String showAmountOperator;
    private String showTimeSelection;

    /*alertsAllowedChannel*/
    private List<String> availableChannels = null;

    /*selectedChannelInfo*/
    private AlertChannelsResponse alertChannelsResponse;
    /**
     * A boxed Boolean has three states, and null means no value was set. Using it directly in a
     * condition unboxes it and throws NullPointerException when it is null.
     */
    private Boolean emailAlertValue;

    /*IVR Channel*/
    private String contactNumber;
    private String frequency;
    private String frequencyInterval;

    /*Email Channel*/
    private String email;
    private String notifyOption;
    private String timeZone;
    /**
     * The explicit null initializer matches the default, so the getter returns null, not an empty
     * list, until a setter or deserializer assigns one.
     */
    private List<FrequencyIntervalList> frequencyIntervalListV2 = null;

    /*Merchant*/
    private List<String> removedMCCs;

    /*Merchant*/
    private List<MerchantModel> merchantList = null;
    /**
     * addMCCs, selectedMCCs and removedMCCs are independent lists. Nothing here keeps them
     * consistent, so a code present in both addMCCs and removedMCCs is stored exactly as given.
     */
    private List<String> addMCCs;
    private List<String> selectedMCCs;

    private String editOptionType;
    /**
     * This flag is primitive, unlike the Boolean flags below, so it is false when never set and
     * cannot be null.
     */
    private boolean editViewVisible;

    /**
     * These channel flags and enableEditBtn are boxed, so null, true and false are distinct;
     * Boolean.TRUE.equals(getIvrAlertsOn()) is a test that tolerates null.
     */
    private Boolean ivrAlertsOn;
    private Boolean textAlertsOn;
    private Boolean emailAlertsOn;
    private Boolean pushAlertsOn;
    private Boolean enableEditBtn;

    public String getActive() {
        return active;
    }

    public List<String> getAddMCCs() {
        return addMCCs;
    }

    public String getAlertCategory() {
        return alertCategory;
    }

    public String getAlertCategoryDesc() {
        return alertCategoryDesc;
    }

    public AlertChannelsResponse getAlertChannelsResponse() {
        return alertChannelsResponse;
    }

    public String getAlertDesc() {
        return alertDesc;
    }

    public String getAlertGroupType() {
        return alertGroupType;
    }

    public String getAlertId() {
        return alertId;
    }

    public String getAlertLevel() {
        return alertLevel;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public String getAlertType() {
        return alertType;
    }

    public String getAlertTypeDesc() {
        return alertTypeDesc;
    }

    public String getAlertTypeTitle() {
        return alertTypeTitle;
    }

    public String getAllowChEdit() {
        return allowChEdit;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this object. The same holds for every list getter here.
     */
    public List<String> getAvailableChannels() {
        return availableChannels;
    }

    public String getCatOrder() {
        return catOrder;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getCutOverTime() {
        return cutOverTime;
    }

    public String getEditOptionType() {
        return editOptionType;
    }

    public String getEmail() {
        return email;
    }

    public Boolean getEmailAlertValue() {
        return emailAlertValue;
    }

    public Boolean getEmailAlertsOn() {
        return emailAlertsOn;
    }

    public Boolean getEnableEditBtn() {
        return enableEditBtn;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getFrequencyInterval() {
        return frequencyInterval;
    }

    public List<FrequencyIntervalList> getFrequencyIntervalListV2() {
        return frequencyIntervalListV2;
    }

    public String getInterval() {
        return interval;
    }

    public Boolean getIvrAlertsOn() {
        return ivrAlertsOn;
    }

    public List<MerchantModel> getMerchantList() {
        return merchantList;
    }

    public String getNotifyOption() {
        return notifyOption;
    }

    public String getPrimaryUser() {
        return primaryUser;
    }

    public Boolean getPushAlertsOn() {
        return pushAlertsOn;
    }

    public List<String> getRemovedMCCs() {
        return removedMCCs;
    }

    public List<String> getSelectedMCCs() {
        return selectedMCCs;
    }

    public String getShowAmountOperator() {
        return showAmountOperator;
    }

    public String getShowTimeSelection() {
        return showTimeSelection;
    }

    public Boolean getTextAlertsOn() {
        return textAlertsOn;
    }

    public String getThresholdType() {
        return thresholdType;
    }

    public String getThresholdValue() {
        return thresholdValue;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public boolean isEditViewVisible() {
        return editViewVisible;
    }

    public void setActive(String active) {
        this.active = active;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here; a null argument clears the field.
     */
    public void setAddMCCs(List<String> addMCCs) {
        this.addMCCs = addMCCs;
    }

    public void setAlertCategory(String alertCategory) {
        this.alertCategory = alertCategory;
    }

    public void setAlertCategoryDesc(String alertCategoryDesc) {
        this.alertCategoryDesc = alertCategoryDesc;
    }

    /**
     * Stores the given object by reference. If clone is shallow, an original and its copy share
     * this object until one of them is given a new one through this setter.
     */
    public void setAlertChannelsResponse(AlertChannelsResponse alertChannelsList) {
        this.alertChannelsResponse = alertChannelsList;
    }

    public void setAlertDesc(String alertDesc) {
        this.alertDesc = alertDesc;
    }

    public void setAlertGroupType(String alertGroupType) {
        this.alertGroupType = alertGroupType;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public void setAlertLevel(String alertLevel) {
        this.alertLevel = alertLevel;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public void setAlertTypeDesc(String alertTypeDesc) {
        this.alertTypeDesc = alertTypeDesc;
    }

    public void setAlertTypeTitle(String alertTypeTitle) {
        this.alertTypeTitle = alertTypeTitle;
    }

    public void setAllowChEdit(String allowChEdit) {
        this.allowChEdit = allowChEdit;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAvailableChannels(List<String> availableChannels) {
        this.availableChannels = availableChannels;
    }

    public void setCatOrder(String catOrder) {
        this.catOrder = catOrder;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setCutOverTime(String cutOverTime) {
        this.cutOverTime = cutOverTime;
    }

    public void setEditOptionType(String editOptionType) {
        this.editOptionType = editOptionType;
    }

    /**
     * This is the only setter taking a primitive boolean, so unlike the Boolean setters it cannot
     * record an unset state.
     */
    public void setEditViewVisible(boolean editViewVisible) {
        this.editViewVisible = editViewVisible;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailAlertValue(Boolean emailAlertValue) {
        this.emailAlertValue = emailAlertValue;
    }

    public void setEmailAlertsOn(Boolean emailAlertsOn) {
        this.emailAlertsOn = emailAlertsOn;
    }

    public void setEnableEditBtn(Boolean enableEditBtn) {
        this.enableEditBtn = enableEditBtn;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setFrequencyInterval(String frequencyInterval) {
        this.frequencyInterval = frequencyInterval;
    }

    public void setFrequencyIntervalListV2(List<FrequencyIntervalList> frequencyIntervalListV2) {
        this.frequencyIntervalListV2 = frequencyIntervalListV2;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setIvrAlertsOn(Boolean ivrAlertsOn) {
        this.ivrAlertsOn = ivrAlertsOn;
    }

    public void setMerchantList(List<MerchantModel> merchantList) {
        this.merchantList = merchantList;
    }

    public void setNotifyOption(String notifyOption) {
        this.notifyOption = notifyOption;
    }

    public void setPrimaryUser(String primaryUser) {
        this.primaryUser = primaryUser;
    }

    public void setPushAlertsOn(Boolean pushAlertsOn) {
        this.pushAlertsOn = pushAlertsOn;
    }

    public void setRemovedMCCs(List<String> removedMCCs) {
        this.removedMCCs = removedMCCs;
    }

    public void setSelectedMCCs(List<String> selectedMCCs) {
        this.selectedMCCs = selectedMCCs;
    }

    public void setShowAmountOperator(String showAmountOperator) {
        this.showAmountOperator = showAmountOperator;
    }

    public void setShowTimeSelection(String showTimeSelection) {
        this.showTimeSelection = showTimeSelection;
    }

    public void setTextAlertsOn(Boolean textAlertsOn) {
        this.textAlertsOn = textAlertsOn;
    }

    public void setThresholdType(String thresholdType) {
        this.thresholdType = thresholdType;
    }

    public void setThresholdValue(String thresholdValue) {
        this.thresholdValue = thresholdValue;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Narrows the return type and declares clone public. When super.clone resolves to
     * Object.clone, the copy is shallow: String and Boolean fields are immutable, but the lists
     * and alertChannelsResponse are shared, so editing their contents through the copy also
     * changes the original; assign new objects instead. Since the class implements Cloneable,
     * Object.clone does not throw CloneNotSupportedException.
     */
    @Override
    public AccountAlertResponse clone() throws CloneNotSupportedException {
        return (AccountAlertResponse) super.clone();
    }
}
