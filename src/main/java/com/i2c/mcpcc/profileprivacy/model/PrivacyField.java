/*
 * Data holder for one row of the privacy screen. It extends Row and is marked Serializable and
 * Cloneable. It keeps a parameter key, title, description and privacy state as strings, plus flags
 * for whether the row is a header and whether it can be customized. Access is through plain
 * getters and setters with no validation.
 */
package com.i2c.mcpcc.profileprivacy.model;

import com.i2c.mcpcc.billpayment.response.Row;

import java.io.Serializable;

/**
 * Model class for Privacy screen to parse the privacy data
 *
 */

public class PrivacyField extends Row implements Serializable, Cloneable {

    /**
     * Generated Serial version UID
     */
    private static final long serialVersionUID = 5470583610347883120L;
    /**
     * privacyState is stored as the raw string given, and nothing here checks its value.
     */
    private String paramKey, title, description, privacyState;
    /**
     * Both flags default to false until their setters are called.
     */
    private boolean isHeader, isCustomizable;

    public String getDescription() {
        return description;
    }

    public String getParamKey() {
        return paramKey;
    }

    public String getPrivacyState() {
        return privacyState;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCustomizable() {
        return isCustomizable;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setCustomizable(boolean customizable) {
        isCustomizable = customizable;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public void setPrivacyState(String privacyState) {
        this.privacyState = privacyState;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
