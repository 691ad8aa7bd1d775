/*
 * Holds three strings returned by the alerts fetch call: an email, a shortcode and a terms-display
 * flag. The constructor sets all three, and each has a plain getter and setter.
 */
package com.i2c.mcpcc.mrayalerts.model;

import com.i2c.mcpcc.base.BaseModel;

public class MRayAlertsModel extends BaseModel {

    String email;
    String shortcode;
    /**
     * Kept as a raw String; this model does not interpret its value.
     */
    String showMrayTerms;

    public MRayAlertsModel(String email, String shortcode, String showMrayTerms) {
        this.email = email;
        this.shortcode = shortcode;
        this.showMrayTerms = showMrayTerms;
    }

    public String getEmail() {
        return email;
    }

    public String getShowMrayTerms() {
        return showMrayTerms;
    }

    public String getshortcode() {
        return shortcode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setShowMrayTerms(String showMrayTerms) {
        this.showMrayTerms = showMrayTerms;
    }

    public void setshortcode(String shortcode) {
        this.shortcode = shortcode;
    }
}
