/*
 * Carries card program image bytes and their type. Both the setter and the getter copy the byte
 * array, so the caller's array and the stored array never share contents.
 */
package com.i2c.mcpcc.upgradecard.dao;

import com.i2c.mcpcc.base.NewBaseModel;

import java.io.Serializable;
import java.util.Arrays;

public class CardProgramImgDao extends NewBaseModel implements Serializable {
    private static final long serialVersionUID = -3419690947537892540L;
    private byte[] imageData;
    private String imageType;

    public byte[] getImageData() {
        return (this.imageData == null) ? null : Arrays.copyOf(this.imageData, this.imageData.length);
    }

    public String getImageType() {
        return this.imageType;
    }

    public void setImageData(byte[] imageBytes) {
        // Reads imageBytes.length, so a null argument throws. The getter, by contrast, returns
        // null when nothing was set.
        this.imageData = Arrays.copyOf(imageBytes, imageBytes.length);
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }
}
