/*
 * Holds one product service entry as a plain bean extending BaseModel: every field is private and
 * reached only through its matching getter and setter, with no validation, conversion or derived
 * values. Fields typed Object accept any value, so a reader must check or cast what it gets back.
 * productPrice is the only primitive and reads 0 until set, while every other field reads null
 * until set. No method depends on another, so calls may come in any order.
 */
package com.i2c.mcpcc.bulkorder.model;

import com.i2c.mcpcc.base.BaseModel;

public class ProductServicesList extends BaseModel {

    private String applicationId;
    /**
     * Typed Object rather than a date type, so whatever value was set is returned unchanged and
     * the caller decides how to interpret it.
     */
    private Object applyDate;
    /**
     * Primitive int, so it cannot hold null or a fractional amount. An unset price reads as 0,
     * which a caller cannot tell apart from a real zero price.
     */
    private int productPrice;
    private Object basis;
    private Object faceValue;
    private String fixRate;
    /**
     * Kept apart from isFeeApply below: the two fields are set and read independently, and nothing
     * here keeps them in agreement.
     */
    private Object isApplyFee;
    private String isFeeApply;
    /**
     * orderBy is a String and orderByInNumber an Object. Neither setter updates the other, so a
     * caller that needs both must set both.
     */
    private String orderBy;
    private Object orderByInNumber;
    private Object percentage;
    private Object productAbbrv;
    private Object productDesc;
    private Object productId;
    private Object productName;
    private String productServiceAbrv;
    private String productServiceDesc;
    private String productServiceId;
    private String productServiceLocation;
    private String productServiceName;
    private Object productServiceRateId;
    /**
     * Stored as a String while productPrice is an int, so any arithmetic on the retail price needs
     * the caller to parse it first. Non-numeric text is kept as given.
     */
    private String retailPrice;
    private String serviceId;
    /**
     * Typed Object, so the stakeholder id comes back in whatever form the setter was given.
     */
    private Object stakeHolderId;

    public String getApplicationId() {
        return applicationId;
    }

    public Object getApplyDate() {
        return applyDate;
    }

    public Object getBasis() {
        return basis;
    }

    public Object getFaceValue() {
        return faceValue;
    }

    public String getFixRate() {
        return fixRate;
    }

    public Object getIsApplyFee() {
        return isApplyFee;
    }

    public String getIsFeeApply() {
        return isFeeApply;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public Object getOrderByInNumber() {
        return orderByInNumber;
    }

    public Object getPercentage() {
        return percentage;
    }

    public Object getProductAbbrv() {
        return productAbbrv;
    }

    public Object getProductDesc() {
        return productDesc;
    }

    public Object getProductId() {
        return productId;
    }

    public Object getProductName() {
        return productName;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public String getProductServiceAbrv() {
        return productServiceAbrv;
    }

    public String getProductServiceDesc() {
        return productServiceDesc;
    }

    public String getProductServiceId() {
        return productServiceId;
    }

    public String getProductServiceLocation() {
        return productServiceLocation;
    }

    public String getProductServiceName() {
        return productServiceName;
    }

    public Object getProductServiceRateId() {
        return productServiceRateId;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public String getServiceId() {
        return serviceId;
    }

    public Object getStakeHolderId() {
        return stakeHolderId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Stores the reference as given, with no copy or type check, so later changes to a mutable
     * argument show through getApplyDate.
     */
    public void setApplyDate(Object applyDate) {
        this.applyDate = applyDate;
    }

    public void setBasis(Object basis) {
        this.basis = basis;
    }

    public void setFaceValue(Object faceValue) {
        this.faceValue = faceValue;
    }

    public void setFixRate(String fixRate) {
        this.fixRate = fixRate;
    }

    public void setIsApplyFee(Object isApplyFee) {
        this.isApplyFee = isApplyFee;
    }

    public void setIsFeeApply(String isFeeApply) {
        this.isFeeApply = isFeeApply;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setOrderByInNumber(Object orderByInNumber) {
        this.orderByInNumber = orderByInNumber;
    }

    public void setPercentage(Object percentage) {
        this.percentage = percentage;
    }

    public void setProductAbbrv(Object productAbbrv) {
        this.productAbbrv = productAbbrv;
    }

    public void setProductDesc(Object productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(Object productId) {
        this.productId = productId;
    }

    public void setProductName(Object productName) {
        this.productName = productName;
    }

    /**
     * Accepts any int, negatives included, since no range check is made.
     */
    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductServiceAbrv(String productServiceAbrv) {
        this.productServiceAbrv = productServiceAbrv;
    }

    public void setProductServiceDesc(String productServiceDesc) {
        this.productServiceDesc = productServiceDesc;
    }

    public void setProductServiceId(String productServiceId) {
        this.productServiceId = productServiceId;
    }

    public void setProductServiceLocation(String productServiceLocation) {
        this.productServiceLocation = productServiceLocation;
    }

    public void setProductServiceName(String productServiceName) {
        this.productServiceName = productServiceName;
    }

    public void setProductServiceRateId(Object productServiceRateId) {
        this.productServiceRateId = productServiceRateId;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setStakeHolderId(Object stakeHolderId) {
        this.stakeHolderId = stakeHolderId;
    }
}
