/*
 * Describes one card design offered by a program: ids, names, an abbreviation, a fee kept as text
 * and the raw image bytes. The image array is copied on the way in and on the way out, so callers
 * never hold the stored array itself. Two fields are typed Object and keep whatever value their
 * setter receives.
 */
package com.i2c.mcpcc.orderSupplementry.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Arrays;

public class CardProgDesign extends BaseModel {

    private String cardDesignAbrv;
    private String cardDesignId;
    /**
     * Only ever holds a private copy made in setCardDesignImage, so outside code cannot change it
     * in place.
     */
    private byte[] cardDesignImage;
    private Object cardDesignImageType;
    private String cardDesignName;
    private Boolean customized;
    private String designGroupId;
    private Object externalDesignId;
    /**
     * The fee is kept as text; nothing here parses or validates it as a number.
     */
    private String serviceFee;

    public String getCardDesignAbrv() {
        return cardDesignAbrv;
    }

    public String getCardDesignId() {
        return cardDesignId;
    }

    /**
     * Reads the field once into a local, so the null test and the copy see the same array even if
     * the setter swaps it in between. The result is a fresh copy, or null when no image was set.
     */
    public byte[] getCardDesignImage() {
        // atomic operation in case of multi threading
        byte[] cardDesignImage = this.cardDesignImage;
        return cardDesignImage == null ? null : Arrays.copyOf(cardDesignImage, cardDesignImage.length);
    }

    public Object getCardDesignImageType() {
        return cardDesignImageType;
    }

    public String getCardDesignName() {
        return cardDesignName;
    }

    public Boolean getCustomized() {
        return customized;
    }

    public String getDesignGroupId() {
        return designGroupId;
    }

    public Object getExternalDesignId() {
        return externalDesignId;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setCardDesignAbrv(String cardDesignAbrv) {
        this.cardDesignAbrv = cardDesignAbrv;
    }

    public void setCardDesignId(String cardDesignId) {
        this.cardDesignId = cardDesignId;
    }

    /**
     * Copies the incoming array, so later writes by the caller do not reach this object. A null
     * argument throws NullPointerException when its length is read.
     */
    public void setCardDesignImage(byte[] cardDesignImage) {
        this.cardDesignImage = Arrays.copyOf(cardDesignImage, cardDesignImage.length);
    }

    public void setCardDesignImageType(Object cardDesignImageType) {
        this.cardDesignImageType = cardDesignImageType;
    }

    public void setCardDesignName(String cardDesignName) {
        this.cardDesignName = cardDesignName;
    }

    public void setCustomized(Boolean customized) {
        this.customized = customized;
    }

    public void setDesignGroupId(String designGroupId) {
        this.designGroupId = designGroupId;
    }

    public void setExternalDesignId(Object externalDesignId) {
        this.externalDesignId = externalDesignId;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }
}
