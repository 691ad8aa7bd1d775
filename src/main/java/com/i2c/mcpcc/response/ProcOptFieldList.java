/*
 * Describes one configurable input field: labels, help and error text, validation limits, flags,
 * an optional list of lookup options and a map of extra string properties. Limits and flags are
 * all strings, so callers parse or compare them as needed. The getters hand out the live list and
 * map. clone makes a shallow copy, so copies share those collections.
 */
package com.i2c.mcpcc.response;

import com.i2c.mcpcc.base.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProcOptFieldList extends BaseModel implements Serializable, Cloneable {
    /**
     * Fixed serialization id, so serialized forms stay compatible while the id is unchanged.
     */
    private static final long serialVersionUID = -5152367311419985001L;

    private String fieldDataType;
    private String fieldDesc;
    /**
     * Length and value bounds are strings; callers must parse them before any numeric comparison.
     */
    private String fieldMaxLength;
    private String fieldMaxValue;
    private String fieldMinLength;
    private String fieldMinValue;
    private String fieldName;
    private String fieldType;
    /**
     * Pattern text kept as a plain string; nothing here compiles or applies it.
     */
    private String fieldValidRegex;
    private String fieldValue;
    private String helpMessage;
    private String invalidErrorMessage;
    /**
     * String flag rather than boolean; lookupData holds the options it refers to.
     */
    private String isLookup;
    /**
     * Starts as an empty ArrayList, so getLookupData is non-null unless setLookupData(null) is
     * called.
     */
    private List<LabelValueBean> lookupData = new ArrayList<LabelValueBean>();
    /**
     * Mandatory and read-only flags are strings whose accepted values are not checked here.
     */
    private String isMandatory;
    private String isReadOnly;
    private String mandatoryErrorMessage;
    private String orderBy;
    private String procFieldAlias;
    private String procFieldId;
    private String procGroupId;
    private String procGroupName;
    private String secureField;
    private String updateAllCards;
    /**
     * The only boolean flag on the field; it defaults to false.
     */
    private boolean encrypted;
    /**
     * Final and created once. ConcurrentHashMap rejects null keys and values, so a null in
     * setAdditionalProperty throws NullPointerException.
     */
    private final Map<String, String> additionalProperties = new ConcurrentHashMap<>();

    public Map<String, String> getAdditionalProperties() {
        // Returns the live map, so callers can also change it directly.
        return additionalProperties;
    }

    public String getFieldDataType() {
        return fieldDataType;
    }

    public String getFieldDesc() {
        return fieldDesc;
    }

    public String getFieldMaxLength() {
        return fieldMaxLength;
    }

    public String getFieldMaxValue() {
        return fieldMaxValue;
    }

    public String getFieldMinLength() {
        return fieldMinLength;
    }

    public String getFieldMinValue() {
        return fieldMinValue;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }


    public String getFieldValidRegex() {
        return fieldValidRegex;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public String getHelpMessage() {
        return helpMessage;
    }

    public String getInvalidErrorMessage() {
        return invalidErrorMessage;
    }

    public String getIsLookup() {
        return isLookup;
    }

    public String getIsMandatory() {
        return isMandatory;
    }

    public String getIsReadOnly() {
        return isReadOnly;
    }

    public List<LabelValueBean> getLookupData() {
        // Returns the live list; adding options through it changes this field.
        return lookupData;
    }

    public String getMandatoryErrorMessage() {
        return mandatoryErrorMessage;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getProcFieldAlias() {
        return procFieldAlias;
    }

    public String getProcFieldId() {
        return procFieldId;
    }

    public String getProcGroupId() {
        return procGroupId;
    }

    public String getProcGroupName() {
        return procGroupName;
    }

    public String getSecureField() {
        return secureField;
    }

    public String getUpdateAllCards() {
        return updateAllCards;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setAdditionalProperty(String key, String value) {
        // A repeated key replaces the earlier value.
        additionalProperties.put(key, value);
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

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

    public void setHelpMessage(String helpMessage) {
        this.helpMessage = helpMessage;
    }

    public void setInvalidErrorMessage(String invalidErrorMessage) {
        this.invalidErrorMessage = invalidErrorMessage;
    }

    public void setIsLookup(String isLookup) {
        this.isLookup = isLookup;
    }

    public void setIsMandatory(String isMandatory) {
        this.isMandatory = isMandatory;
    }

    public void setIsReadOnly(String isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    public void setLookupData(List<LabelValueBean> lookupData) {
        // Replaces the list reference without copying it, and accepts null.
        this.lookupData = lookupData;
    }

    public void setMandatoryErrorMessage(String mandatoryErrorMessage) {
        this.mandatoryErrorMessage = mandatoryErrorMessage;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setProcFieldAlias(String procFieldAlias) {
        this.procFieldAlias = procFieldAlias;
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

    public void setSecureField(String secureField) {
        this.secureField = secureField;
    }

    public void setUpdateAllCards(String updateAllCards) {
        this.updateAllCards = updateAllCards;
    }

    @Override
    public ProcOptFieldList clone() throws CloneNotSupportedException {
        return (ProcOptFieldList) super.clone();
    }
}
