/*
 * Carries one card design's id, name, service fee and image bytes. The image is copied both when
 * it is set and when it is read, so no array passed in or handed out shares storage with the
 * stored one. The string fields are stored as given.
 */
package com.i2c.mcpcc.ccart.Model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Arrays;

public class CardDesign extends BaseModel {
    private String cardDesignId;
    private byte[] cardDesignImage;
    private String cardDesignName;
    private String serviceFee;

    public String getCardDesignId() {
        return this.cardDesignId;
    }

    public byte[] getCardDesignImage() {
        // Returns null when no image was set. Otherwise it returns a fresh full-length copy; for
        // example, a stored 3-byte image yields a new 3-byte array.
        byte[] imageCopy;
        if (this.cardDesignImage == null) {
            imageCopy = null;
        } else {
            imageCopy = Arrays.copyOf(this.cardDesignImage, this.cardDesignImage.length);
        }

        return imageCopy;
    }

    public String getCardDesignName() {
        return this.cardDesignName;
    }

    public String getServiceFee() {
        return this.serviceFee;
    }

    public void setCardDesignId(String cardDesignId) {
        this.cardDesignId = cardDesignId;
    }

    public void setCardDesignImage(byte[] image) {
        // The image must not be null, because image.length is read before copying and a null
        // argument throws NullPointerException.
        this.cardDesignImage = Arrays.copyOf(image, image.length);
    }

    public void setCardDesignName(String cardDesignName) {
        this.cardDesignName = cardDesignName;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }
}
