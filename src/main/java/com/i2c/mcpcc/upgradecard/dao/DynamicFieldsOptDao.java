/*
 * Describes one configurable form field. It holds the field's data type, display text, length and
 * value bounds, validation regex, error messages, flags, ordering, and the ids tying it to a
 * processing group and option. Every value, including numbers and flags, is kept as a String. Any
 * parsing or validation happens outside this class, which only stores and returns what it is
 * given. The class is Serializable, so instances can be passed through serialized channels.
 */
package com.i2c.mcpcc.upgradecard.dao;

import com.i2c.mcpcc.base.NewBaseModel;

import java.io.Serializable;

public class DynamicFieldsOptDao extends NewBaseModel implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 3682291769590860278L;
    private String fieldDataType;
    private String fieldDesc;
    /**
     * The length and value bounds are text. A caller must parse them before comparing, and must
     * handle an empty or non-numeric value itself.
     */
    private String fieldMaxLength;
    private String fieldMaxValue;
    private String fieldMinLength;
    private String fieldMinValue;
    private String fieldName;
    private String fieldType;
    /**
     * The pattern is stored uncompiled, and nothing here checks that it is a valid regex.
     */
    private String fieldValidRegex;
    private String fieldValue;
    /**
     * Message for a value that fails the regex or bounds check. mandatoryErrorMessage below covers
     * a missing value.
     */
    private String invalidErrorMessage;
    /**
     * These flags are Strings, not booleans, so their accepted values depend on the caller that
     * reads them.
     */
    private String isActive;
    private String isLookup;
    private String isMandatory;
    private String mandatoryErrorMessage;
    /**
     * orderBy is text, so comparing it as a string puts "10" before "2" unless it is parsed first.
     */
    private String orderBy;
    /**
     * procFieldId, procGroupId and procOptId tie this field to its processing group and option.
     * procGroupName holds that group's display name.
     */
    private String procFieldId;
    private String procGroupId;
    private String procGroupName;
    private String procOptId;
    private String unit;
    private String updateAllCards;


    /**
     * Getters return the stored references unchanged. A field never set returns null.
     */
    public String getFieldDataType() {
        return this.fieldDataType;
    }

    public String getFieldDesc() {
        return this.fieldDesc;
    }

    public String getFieldMaxLength() {
        return this.fieldMaxLength;
    }

    public String getFieldMaxValue() {
        return this.fieldMaxValue;
    }

    public String getFieldMinLength() {
        return this.fieldMinLength;
    }

    public String getFieldMinValue() {
        return this.fieldMinValue;
    }

    public String getFieldName() {
        return this.fieldName;
    }

    public String getFieldType() {
        return this.fieldType;
    }

    public String getFieldValidRegex() {
        return this.fieldValidRegex;
    }

    public String getFieldValue() {
        return this.fieldValue;
    }

    public String getInvalidErrorMessage() {
        return this.invalidErrorMessage;
    }

    public String getIsActive() {
        return this.isActive;
    }

    public String getIsLookup() {
        return this.isLookup;
    }

    public String getIsMandatory() {
        return this.isMandatory;
    }

    public String getMandatoryErrorMessage() {
        return this.mandatoryErrorMessage;
    }

    public String getOrderBy() {
        return this.orderBy;
    }

    public String getProcFieldId() {
        return this.procFieldId;
    }

    public String getProcGroupId() {
        return this.procGroupId;
    }

    public String getProcGroupName() {
        return this.procGroupName;
    }

    public String getProcOptId() {
        return this.procOptId;
    }

    public String getUnit() {
        return this.unit;
    }

    public String getUpdateAllCards() {
        return this.updateAllCards;
    }


    /**
     * Setters store the value as given, with no trimming or validation.
     */
    public void setFieldDataType(String fieldDataType) {
        this.fieldDataType = fieldDataType;
    }

    public void setFieldDesc(String fieldDesc) {
        this.fieldDesc = fieldDesc;
    }

    public void setFieldMaxLength(String fieldMaxLength) {
        this.fieldMaxLength = fieldMaxLength;
    }

    public void setFieldMaxValue(String fieldMaxValue) {
        this.fieldMaxValue = fieldMaxValue;
    }

    public void setFieldMinLength(String fieldMinLength) {
        this.fieldMinLength = fieldMinLength;
    }

    public void setFieldMinValue(String fieldMinValue) {
        this.fieldMinValue = fieldMinValue;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setFieldValidRegex(String fieldValidRegex) {
        this.fieldValidRegex = fieldValidRegex;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public void setInvalidErrorMessage(String invalidErrorMessage) {
        this.invalidErrorMessage = invalidErrorMessage;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setIsLookup(String isLookup) {
        this.isLookup = isLookup;
    }

    public void setIsMandatory(String isMandatory) {
        this.isMandatory = isMandatory;
    }

    public void setMandatoryErrorMessage(String mandatoryErrorMessage) {
        this.mandatoryErrorMessage = mandatoryErrorMessage;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setProcFieldId(String procFieldId) {
        this.procFieldId = procFieldId;
    }

    public void setProcGroupId(String procGroupId) {
        this.procGroupId = procGroupId;
    }

    public void setProcGroupName(String procGroupName) {
        this.procGroupName = procGroupName;
    }

    public void setProcOptId(String procOptId) {
        this.procOptId = procOptId;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUpdateAllCards(String updateAllCards) {
        this.updateAllCards = updateAllCards;
    }

}
