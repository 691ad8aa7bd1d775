/*
 * Describes one reward catalogue product as a mutable bean: its category, display data, redemption
 * amounts and points. Most members pass values straight through. Only the product image is copied,
 * on the way in and on the way out, so its stored bytes change only through setProductImage. The
 * logo flag, the Base64 logo text and the image are three separate fields that never update one
 * another.
 */
package com.i2c.mcpcc.rewards_catalog.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Arrays;

public class RewardProduct extends BaseModel {
    /**
     * Primitive boolean, so every new product starts with false until setExpanded is called.
     */
    private boolean expanded;
    private String feeWaiveOffDays;
    /**
     * ftoEnabled and ftoTrackOption are Strings, not booleans, so any text may be stored and the
     * value is not checked.
     */
    private String ftoEnabled;
    private String ftoTrackOption;
    private String productCatId;
    private String productCatName;
    private String productDesc;
    private String productId;
    /**
     * Held privately as its own array, and only copies pass through the getter and setter. Writing
     * into an array that was passed in or handed out leaves this field unchanged.
     */
    private byte[] productImage;
    private boolean productLogoAvailable;
    /**
     * Stored apart from productImage and productLogoAvailable. Setting the image neither encodes
     * it here nor changes the flag.
     */
    private String productLogoBASE64;
    private String productName;
    private String programCategory;
    /**
     * These amounts, points and dates are all Strings and are never parsed, so callers convert
     * them themselves and get back exactly the text they set.
     */
    private String redeemProcessAmount;
    private String redeemProcessPoints;
    private String rewardRedeemAmount;
    private String rewardRedeemDoneDate;
    private String rewardRedeemPoints;
    private String rewardRedeemRequestDate;
    private String rwFtoAmount;
    private String rwFtoPoints;
    private String rwPoints;

    public String getFeeWaiveOffDays() {
        return this.feeWaiveOffDays;
    }

    public String getFtoEnabled() {
        return this.ftoEnabled;
    }

    public String getFtoTrackOption() {
        return this.ftoTrackOption;
    }

    public String getProductCatId() {
        return this.productCatId;
    }

    public String getProductCatName() {
        return this.productCatName;
    }

    public String getProductDesc() {
        return this.productDesc;
    }

    public String getProductId() {
        return this.productId;
    }

    public byte[] getProductImage() {
        // Reads the field once into a local, then returns null when no image was set, or else a
        // new array of the same length. For a 3-byte image, Arrays.copyOf(image, 3) gives a new
        // 3-byte array with the same contents.
        byte[] image = this.productImage;
        if (image == null) {
            return null;
        }
        return Arrays.copyOf(image, image.length);
    }

    public String getProductLogoBASE64() {
        return this.productLogoBASE64;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProgramCategory() {
        return this.programCategory;
    }

    public String getRedeemProcessAmount() {
        return this.redeemProcessAmount;
    }

    public String getRedeemProcessPoints() {
        return this.redeemProcessPoints;
    }

    public String getRewardRedeemAmount() {
        return this.rewardRedeemAmount;
    }

    public String getRewardRedeemDoneDate() {
        return this.rewardRedeemDoneDate;
    }

    public String getRewardRedeemPoints() {
        return this.rewardRedeemPoints;
    }

    public String getRewardRedeemRequestDate() {
        return this.rewardRedeemRequestDate;
    }

    public String getRwFtoAmount() {
        return this.rwFtoAmount;
    }

    public String getRwFtoPoints() {
        return this.rwFtoPoints;
    }

    public String getRwPoints() {
        return this.rwPoints;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public boolean isProductLogoAvailable() {
        return this.productLogoAvailable;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setFeeWaiveOffDays(String feeWaiveOffDays) {
        this.feeWaiveOffDays = feeWaiveOffDays;
    }

    public void setFtoEnabled(String ftoEnabled) {
        this.ftoEnabled = ftoEnabled;
    }

    public void setFtoTrackOption(String ftoTrackOption) {
        this.ftoTrackOption = ftoTrackOption;
    }

    public void setProductCatId(String productCatId) {
        this.productCatId = productCatId;
    }

    public void setProductCatName(String productCatName) {
        this.productCatName = productCatName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductImage(byte[] productImage) {
        // Copies the argument to its full length, so the caller keeps sole ownership of its own
        // array. A null argument throws NullPointerException when its length is read, so this
        // setter cannot store null, and the field is null only while it has never been set.
        this.productImage = Arrays.copyOf(productImage, productImage.length);
    }

    public void setProductLogoAvailable(boolean productLogoAvailable) {
        this.productLogoAvailable = productLogoAvailable;
    }

    public void setProductLogoBASE64(String productLogoBASE64) {
        this.productLogoBASE64 = productLogoBASE64;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProgramCategory(String programCategory) {
        this.programCategory = programCategory;
    }

    public void setRedeemProcessAmount(String redeemProcessAmount) {
        this.redeemProcessAmount = redeemProcessAmount;
    }

    public void setRedeemProcessPoints(String redeemProcessPoints) {
        this.redeemProcessPoints = redeemProcessPoints;
    }

    public void setRewardRedeemAmount(String rewardRedeemAmount) {
        this.rewardRedeemAmount = rewardRedeemAmount;
    }

    public void setRewardRedeemDoneDate(String rewardRedeemDoneDate) {
        this.rewardRedeemDoneDate = rewardRedeemDoneDate;
    }

    public void setRewardRedeemPoints(String rewardRedeemPoints) {
        this.rewardRedeemPoints = rewardRedeemPoints;
    }

    public void setRewardRedeemRequestDate(String rewardRedeemRequestDate) {
        this.rewardRedeemRequestDate = rewardRedeemRequestDate;
    }

    public void setRwFtoAmount(String rwFtoAmount) {
        this.rwFtoAmount = rwFtoAmount;
    }

    public void setRwFtoPoints(String rwFtoPoints) {
        this.rwFtoPoints = rwFtoPoints;
    }

    public void setRwPoints(String rwPoints) {
        this.rwPoints = rwPoints;
    }
}
