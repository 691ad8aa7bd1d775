/*
 * Holds a pin image name and a color string, both set once by the constructor and read through
 * getters; the class has no setters, although the fields are package-private.
 */
package com.i2c.mobile.base.model;

public class AcquirerInfo {

    String pinImgName;
    String acqColor;

    public AcquirerInfo(String pinImgName, String acqColor) {
        this.pinImgName = pinImgName;
        this.acqColor = acqColor;
    }

    public String getAcqColor() {
        return acqColor;
    }

    public String getPinImgName() {
        return pinImgName;
    }
}
