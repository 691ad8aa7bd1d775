package com.i2c.mcpcc.logdispute.model;

import com.i2c.mobile.base.application.BaseApplication;

/**
 * Enum For Dispute Category wrt code and Icon
 */

public enum DisputeCategory {
    /**
     * Value in model
     */
    NonFraudulant("UT", "ic_unauthorize_disput")
    ,
    /**
     * Value in model
     */
    Unauthorized("NF", "ic_merchant_dispute");
    /**
     * Getter for iconName
     *
     * @return iconName
     */
    public String getIconName() {
        return iconName;
    }

    private final String iconName;

    /**
     * Getter for code
     *
     * @return code
     */
    public String getCode() {
        return code;
    }

    private final String code;

    /**
     * Enum for Dispute Category in both model and iconCode
     *
     * @param code     code
     * @param iconName iconName
     */
    DisputeCategory(String code, String iconName) {
        this.iconName = iconName;
        this.code = code;
    }

    /**
     * Looks up a drawable id by name at runtime. Returns 0 when no code matches or the name is not
     * found. A null iconCode throws.
     */
    public static int getDrawableIdByCode(String iconCode) {
        for (DisputeCategory c : DisputeCategory.values()) {
            if (iconCode.equalsIgnoreCase(c.getCode())) {
                // getIdentifier searches by resource name, so renaming a drawable makes this
                // return 0 without any compile error.
                return BaseApplication.getContext().getResources().getIdentifier(c.getIconName(), "drawable", BaseApplication.getContext().getPackageName());
            }
        }
        return 0;
    }

}
