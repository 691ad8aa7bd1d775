/*
 * Describes one configurable form field: its name, description, type and data type, length and
 * value limits, validation pattern, activity, lookup and mandatory flags, a sort position and
 * identifiers tying it to its option and group. Every value except orderBy is a string, so numbers
 * and flags have to be parsed by whoever applies them.
 */
package com.i2c.mcpcc.registercard.response;

import com.i2c.mcpcc.base.BaseModel;

/**
 * This class is used to de-serialize the procOptFieldsList from server response.
 */
public class RegisterCardProcOptFields extends BaseModel {
    private String fieldDataType;
    private String fieldDesc;
    /**
     * Length and value limits are strings; a null or non-numeric value passes through unchanged
     * and must be handled when parsed.
     */
    private String fieldMaxLength;
    private String fieldMaxValue;
    private String fieldMinLength;
    private String fieldMinValue;
    private String fieldName;
    private String fieldType;
    /**
     * Stored as the raw pattern text; nothing here compiles or checks it.
     */
    private String fieldValidRegex;
    /**
     * isActive, isLookup and isMandatory are string flags; which values count as true is not
     * defined in this class.
     */
    private String isActive;
    private String isLookup;
    private String isMandatory;
    /**
     * The only primitive field: it can never be null and is always set by the constructor.
     */
    private int orderBy;
    /**
     * procFieldId, procGroupId and procOptId are plain strings with no relation checked between
     * them.
     */
    private String procFieldId;
    private String procGroupId;
    private String procOptId;
    private String unit;

    /**
     * Takes all 17 values positionally in field order, 16 strings and one int; two adjacent string
     * arguments swapped still compile, so callers must match this order exactly. No no-argument
     * constructor exists because this one is declared.
     */
    public RegisterCardProcOptFields(String fieldDataType, String fieldDesc, String fieldMaxLength, String fieldMaxValue, String fieldMinLength, String fieldMinValue, String fieldName, String fieldType, String fieldValidRegex, String isActive, String isLookup, String isMandatory, int orderBy, String procFieldId, String procGroupId, String procOptId, String unit) {
        this.fieldDataType = fieldDataType;
        this.fieldDesc = fieldDesc;
        this.fieldMaxLength = fieldMaxLength;
        this.fieldMaxValue = fieldMaxValue;
        this.fieldMinLength = fieldMinLength;
        this.fieldMinValue = fieldMinValue;
        this.fieldName = fieldName;
        this.fieldType = fieldType;
        this.fieldValidRegex = fieldValidRegex;
        this.isActive = isActive;
        this.isLookup = isLookup;
        this.isMandatory = isMandatory;
        this.orderBy = orderBy;
        this.procFieldId = procFieldId;
        this.procGroupId = procGroupId;
        this.procOptId = procOptId;
        this.unit = unit;
    }

    public String getFieldDataType() {
        return fieldDataType;
    }

    public void setFieldDataType(String fieldDataType) {
        this.fieldDataType = fieldDataType;
    }

    public String getFieldDesc() {
        return fieldDesc;
    }

    public void setFieldDesc(String fieldDesc) {
        this.fieldDesc = fieldDesc;
    }

    public String getFieldMaxLength() {
        return fieldMaxLength;
    }

    public void setFieldMaxLength(String fieldMaxLength) {
        this.fieldMaxLength = fieldMaxLength;
    }

    public String getFieldMaxValue() {
        return fieldMaxValue;
    }

    public void setFieldMaxValue(String fieldMaxValue) {
        this.fieldMaxValue = fieldMaxValue;
    }

    public String getFieldMinLength() {
        return fieldMinLength;
    }

    public void setFieldMinLength(String fieldMinLength) {
        this.fieldMinLength = fieldMinLength;
    }

    public String getFieldMinValue() {
        return fieldMinValue;
    }

    public void setFieldMinValue(String fieldMinValue) {
        this.fieldMinValue = fieldMinValue;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getFieldValidRegex() {
        return fieldValidRegex;
    }

    public void setFieldValidRegex(String fieldValidRegex) {
        this.fieldValidRegex = fieldValidRegex;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getIsLookup() {
        return isLookup;
    }

    public void setIsLookup(String isLookup) {
        this.isLookup = isLookup;
    }

    public String getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(String isMandatory) {
        this.isMandatory = isMandatory;
    }

    /**
     * Sort key for placing fields; e.g. fields with orderBy 1, 3 and 2 appear as 1, 2, 3 only if a
     * caller sorts them, as this class does not.
     */
    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public String getProcFieldId() {
        return procFieldId;
    }

    public void setProcFieldId(String procFieldId) {
        this.procFieldId = procFieldId;
    }

    public String getProcGroupId() {
        return procGroupId;
    }

    public void setProcGroupId(String procGroupId) {
        this.procGroupId = procGroupId;
    }

    public String getProcOptId() {
        return procOptId;
    }

    public void setProcOptId(String procOptId) {
        this.procOptId = procOptId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
