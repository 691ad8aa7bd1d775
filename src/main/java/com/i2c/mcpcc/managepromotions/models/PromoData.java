/*
 * Holds strings for one promotion entry, grouped as label and value pairs for amount, principal
 * outstanding, installments and remaining amount, plus a status, background colour, image id,
 * merchant, use case id and an expanded flag. Values are stored as given with no formatting or
 * checks. The object is filled either through the empty constructor and setters or through the
 * nine-argument constructor, which leaves the other fields unset.
 */
package com.i2c.mcpcc.managepromotions.models;

import com.i2c.mcpcc.base.NewBaseModel;

public class PromoData extends NewBaseModel {


    private String status;
    private String title;
    private String amountTxt;
    /**
     * Each label field pairs with a value field (amountTxt/amountVal,
     * principleOutStanding/principleOutStandingVal, installments/installmentsVal); the class does
     * not keep a pair in step, so both halves must be set.
     */
    private String amountVal;
    private String imageId;
    private String principleOutStanding;
    private String principleOutStandingVal;
    private String installments;
    private String installmentsVal;
    /**
     * Defaults to false; its accessors are named isExpanded and setExpanded, so a bean-style
     * reader sees the property as expanded, not isExpanded.
     */
    private boolean isExpanded;
    private String statusBgColor;
    private String useCaseId;

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * Declared below the methods above but behaves like the other fields: null until its setter
     * runs, and the full constructor never sets it.
     */
    private String merchantName;
    private String remainingAmountTitle;

    public String getRemainingAmountTitle() {
        return remainingAmountTitle;
    }

    public void setRemainingAmountTitle(String remainingAmountTitle) {
        this.remainingAmountTitle = remainingAmountTitle;
    }

    public String getRemainingAmtVal() {
        return remainingAmtVal;
    }

    public void setRemainingAmtVal(String remainingAmtVal) {
        this.remainingAmtVal = remainingAmtVal;
    }

    private String remainingAmtVal;



    public String getStatusBgColor() {
        return statusBgColor;
    }

    public void setStatusBgColor(String statusBgColor) {
        this.statusBgColor = statusBgColor;
    }


    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    /**
     * Leaves every String null and isExpanded false; callers then fill values through setters.
     */
    public PromoData() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmountTxt() {
        return amountTxt;
    }

    public void setAmountTxt(String amountTxt) {
        this.amountTxt = amountTxt;
    }

    public String getAmountVal() {
        return amountVal;
    }

    public void setAmountVal(String amountVal) {
        this.amountVal = amountVal;
    }


    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }





    public String getPrincipleOutStanding() {
        return principleOutStanding;
    }

    public void setPrincipleOutStanding(String principleOutStanding) {
        this.principleOutStanding = principleOutStanding;
    }

    public String getPrincipleOutStandingVal() {
        return principleOutStandingVal;
    }

    public void setPrincipleOutStandingVal(String principleOutStandingVal) {
        this.principleOutStandingVal = principleOutStandingVal;
    }

    public String getInstallments() {
        return installments;
    }

    public void setInstallments(String installments) {
        this.installments = installments;
    }

    public String getInstallmentsVal() {
        return installmentsVal;
    }

    public void setInstallmentsVal(String installmentsVal) {
        this.installmentsVal = installmentsVal;
    }

    public String getUseCaseId() {
        return useCaseId;
    }

    public void setUseCaseId(String useCaseId) {
        this.useCaseId = useCaseId;
    }

    /**
     * All nine parameters are Strings matched by position, so swapping two arguments still
     * compiles; statusBgColor, useCaseId, merchantName, remainingAmountTitle and remainingAmtVal
     * stay null and isExpanded stays false.
     */
    public PromoData(String status, String title, String amountTxt, String amountVal, String imageId,  String principleOutStanding, String principleOutStandingVal, String installments, String installmentsVal) {
        this.status = status;
        this.title = title;
        this.amountTxt = amountTxt;
        this.amountVal = amountVal;
        this.imageId = imageId;
        this.principleOutStanding = principleOutStanding;
        this.principleOutStandingVal = principleOutStandingVal;
        this.installments = installments;
        this.installmentsVal = installmentsVal;
    }
}
