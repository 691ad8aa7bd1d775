/*
 * Holds one widget property row: a property id and value with its value type, tied to a view
 * controller by vcId and taskId and numbered by srNo. Every field is a String, set either one by
 * one after the no-argument constructor or all at once.
 */
package com.i2c.mobile.base.databases.WidgetProperties;

public class ViewControllerDao {

    private String propertyId;
    private String srNo;
    private String vcId;
    private String taskId;
    private String valueType;
    private String propertyValue;

    public ViewControllerDao() {
    }

    public String getPropertyId() {
        return propertyId;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public String getSrNo() {
        return srNo;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getValueType() {
        return valueType;
    }

    public String getVcId() {
        return vcId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public void setSrNo(String srNo) {
        this.srNo = srNo;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public void setVcId(String vcId) {
        this.vcId = vcId;
    }

    /**
     * Takes its arguments in the order srNo, vcId, taskId, propertyId, propertyValue, valueType,
     * which differs from the field order, so callers must match positions to this signature.
     */
    public ViewControllerDao(String srNo, String vcId, String taskId, String propertyId, String propertyValue, String valueType) {
        this.srNo = srNo;
        this.vcId = vcId;
        this.taskId = taskId;
        this.propertyId = propertyId;
        this.propertyValue = propertyValue;
        this.valueType = valueType;
    }
}
