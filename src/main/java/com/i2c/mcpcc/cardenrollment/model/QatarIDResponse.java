/*
 * Holds four text values: date of birth, first name, gender and nationality, with the date kept as
 * an unparsed string.
 */
package com.i2c.mcpcc.cardenrollment.model;

import com.i2c.mcpcc.base.BaseModel;

public class QatarIDResponse extends BaseModel {
    /**
     * These fields have no access modifier, so other classes in this package can read and write
     * them directly, bypassing the setters.
     */
    String mblDateOfBirth;
    String mblFirstName;
    String mblGender;
    String mblNationality;

    public String getMblDateOfBirth() {
        return mblDateOfBirth;
    }

    public String getMblFirstName() {
        return mblFirstName;
    }

    public String getMblGender() {
        return mblGender;
    }

    public String getMblNationality() {
        return mblNationality;
    }

    public void setMblDateOfBirth(String mblDateOfBirth) {
        this.mblDateOfBirth = mblDateOfBirth;
    }

    public void setMblFirstName(String mblFirstName) {
        this.mblFirstName = mblFirstName;
    }

    public void setMblGender(String mblGender) {
        this.mblGender = mblGender;
    }

    public void setMblNationality(String mblNationality) {
        this.mblNationality = mblNationality;
    }
}
