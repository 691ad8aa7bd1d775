/*
 * Holds the branding phone string and exposes it read-only through getPhone.
 */
package com.i2c.mobile.base.fetchPreLoginResponse;

/**
 * Branding details of the pre-login answer; the app shows its phone number as the contact line.
 */
public class MblBrandingVO {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
