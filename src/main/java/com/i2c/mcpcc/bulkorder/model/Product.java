/*
 * Describes one orderable card product. It covers the card program and design, currency,
 * load-amount and order-quantity limits, catalog text and images, and a selected flag. Most fields
 * are strings passed straight through plain accessors. The card program image is the exception: it
 * is copied as a byte array on the way in and on the way out, so no caller shares the stored
 * array. Limits and the price are kept as text or ints, and nothing checks that a minimum does not
 * exceed its maximum.
 */
package com.i2c.mcpcc.bulkorder.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Arrays;

public class Product extends BaseModel {
    private String cardDesignId;
    private String cardLinkType;
    private String cardProgramId;
    /**
     * Reached only through the copying accessors, so the array held here is never the same object
     * a caller holds.
     */
    private byte[] cardProgramImage;
    /**
     * Stored and returned as the same reference, so changes made through a returned object are
     * visible on this product.
     */
    private ChildProductsMap childProductsMap;
    private String currencyCode;
    private String currencySymbol;
    private String externalUrl;
    private String initLoadFlag;
    /**
     * Held as a string. Its getter is getIsActive, so bean naming rules give a String property
     * called isActive.
     */
    private String isActive;
    private String manufacturer;
    /**
     * Load limits are strings while order-quantity limits are ints. A caller comparing an amount
     * against them must parse first, e.g. Double.parseDouble(getMaxLoadAmount()). A blank or
     * non-numeric value would throw NumberFormatException at that point.
     */
    private String maxLoadAmount;
    /**
     * Defaults to 0 when unset, as does minOrderQuantity. Nothing here checks that min is at most
     * max, so a minimum of 10 and a maximum of 5 can be stored together.
     */
    private int maxOrderQuantity;
    private String minLoadAmount;
    private int minOrderQuantity;
    private String productAbbrv;
    /**
     * Separate from cardProgramId and programName; this class does not relate the three.
     */
    private String productCardprograme;
    private String productCategoryId;
    private String productCreatedBy;
    private String productDesc;
    /**
     * A String here, while LineItem stores productId as an int, so moving an id between the two
     * needs a conversion.
     */
    private String productId;
    private String productImage;
    /**
     * productImage, productImageSrc and productLogo are independent strings; none is derived from
     * another here.
     */
    private String productImageSrc;
    private String productKindAbbr;
    private String productKindId;
    private String productKindName;
    private String productKindRef;
    private String productLogo;
    private String productName;
    private String programName;
    private String programType;
    /**
     * A string with no currency applied; currencyCode and currencySymbol are separate fields, and
     * callers combine them when displaying a price.
     */
    private String retailPrice;
    /**
     * A primitive boolean, false until set, read through isSelected.
     */
    private boolean selected;
    private String sku;

    public String getCardDesignId() {
        return cardDesignId;
    }

    public String getCardLinkType() {
        return cardLinkType;
    }

    public String getCardProgramId() {
        return cardProgramId;
    }

    /**
     * Returns a fresh copy on every call. For a stored 3-byte image it allocates a new 3-byte
     * array, so writing into the result leaves the stored bytes unchanged. A stored null comes
     * back as null, and an empty array comes back as a new empty array.
     */
    public byte[] getCardProgramImage() {
        return cardProgramImage == null ? null : Arrays.copyOf(cardProgramImage, cardProgramImage.length);
    }

    public ChildProductsMap getChildProductsMap() {
        return childProductsMap;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getInitLoadFlag() {
        return initLoadFlag;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getMaxLoadAmount() {
        return maxLoadAmount;
    }

    public int getMaxOrderQuantity() {
        return maxOrderQuantity;
    }

    public String getMinLoadAmount() {
        return minLoadAmount;
    }

    public int getMinOrderQuantity() {
        return minOrderQuantity;
    }

    public String getProductAbbrv() {
        return productAbbrv;
    }

    public String getProductCardprograme() {
        return productCardprograme;
    }

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public String getProductCreatedBy() {
        return productCreatedBy;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductImageSrc() {
        return productImageSrc;
    }

    public String getProductKindAbbr() {
        return productKindAbbr;
    }

    public String getProductKindId() {
        return productKindId;
    }

    public String getProductKindName() {
        return productKindName;
    }

    public String getProductKindRef() {
        return productKindRef;
    }

    public String getProductLogo() {
        return productLogo;
    }

    public String getProductName() {
        return productName;
    }

    public String getProgramName() {
        return programName;
    }

    public String getProgramType() {
        return programType;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public String getSku() {
        return sku;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCardDesignId(String cardDesignId) {
        this.cardDesignId = cardDesignId;
    }

    public void setCardLinkType(String cardLinkType) {
        this.cardLinkType = cardLinkType;
    }

    public void setCardProgramId(String cardProgramId) {
        this.cardProgramId = cardProgramId;
    }

    /**
     * Copies the array so later changes by the caller do not reach this object. Passing null
     * clears the image.
     */
    public void setCardProgramImage(byte[] cardProgramImage) {
        // The copy keeps the incoming length, so a zero-length array is stored as an empty image,
        // which is a different state from null.
        this.cardProgramImage = cardProgramImage == null ? null : Arrays.copyOf(cardProgramImage, cardProgramImage.length);
    }

    public void setChildProductsMap(ChildProductsMap childProductsMap) {
        this.childProductsMap = childProductsMap;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public void setInitLoadFlag(String initLoadFlag) {
        this.initLoadFlag = initLoadFlag;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMaxLoadAmount(String maxLoadAmount) {
        this.maxLoadAmount = maxLoadAmount;
    }

    public void setMaxOrderQuantity(int maxOrderQuantity) {
        this.maxOrderQuantity = maxOrderQuantity;
    }

    public void setMinLoadAmount(String minLoadAmount) {
        this.minLoadAmount = minLoadAmount;
    }

    public void setMinOrderQuantity(int minOrderQuantity) {
        this.minOrderQuantity = minOrderQuantity;
    }

    public void setProductAbbrv(String productAbbrv) {
        this.productAbbrv = productAbbrv;
    }

    public void setProductCardprograme(String productCardprograme) {
        this.productCardprograme = productCardprograme;
    }

    public void setProductCategoryId(String productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public void setProductCreatedBy(String productCreatedBy) {
        this.productCreatedBy = productCreatedBy;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public void setProductImageSrc(String productImageSrc) {
        this.productImageSrc = productImageSrc;
    }

    public void setProductKindAbbr(String productKindAbbr) {
        this.productKindAbbr = productKindAbbr;
    }

    public void setProductKindId(String productKindId) {
        this.productKindId = productKindId;
    }

    public void setProductKindName(String productKindName) {
        this.productKindName = productKindName;
    }

    public void setProductKindRef(String productKindRef) {
        this.productKindRef = productKindRef;
    }

    public void setProductLogo(String productLogo) {
        this.productLogo = productLogo;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
