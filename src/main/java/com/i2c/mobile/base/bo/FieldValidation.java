/*
 * Carries the validation settings for one input field: an integrity value, a mandatory value, and
 * minimum and maximum lengths, all set and read through plain accessors.
 */
package com.i2c.mobile.base.bo;

public class FieldValidation {
    private String integrity;
    /**
     * Primitive ints, so an unset minimum or maximum length reads as 0, not null.
     */
    private int maxlength;
    private String mendatory;
    private int minlength;

    public String getIntegrity() {
        return integrity;
    }

    public int getMaxlength() {
        return maxlength;
    }

    public String getMendatory() {
        return mendatory;
    }

    public int getMinlength() {
        return minlength;
    }

    public void setIntegrity(String integrity) {
        this.integrity = integrity;
    }

    public void setMaxlength(int maxlength) {
        this.maxlength = maxlength;
    }

    public void setMendatory(String mendatory) {
        this.mendatory = mendatory;
    }

    public void setMinlength(int minlength) {
        this.minlength = minlength;
    }
}
