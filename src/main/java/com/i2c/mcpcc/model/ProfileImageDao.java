/*
 * Holds image bytes with a type string, copying the array on every read and write.
 */
package com.i2c.mcpcc.model;

import java.util.Arrays;

public class ProfileImageDao {

    private byte[] imageData;
    private String imageType;

    public byte[] getImageData() {
        // A null field returns null; otherwise each caller gets a fresh copy of the stored bytes.
        return imageData == null ? null : Arrays.copyOf(imageData, imageData.length);
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = Arrays.copyOf(imageData, imageData.length);
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }
}
