/*
 * Maps the one-letter redeem codes A, M and R to a display label, a status text and a hex color.
 * Both lookups scan values() in declaration order and compare codes with equals, so matching is
 * exact and case-sensitive.
 */
package com.i2c.mcpcc.rewards.model;

public enum RedeemMode {
    /**
     * Automatic and Available share the status Available, so getStatusForCode returns Available
     * for both A and M.
     */
    Automatic("A", "Automatic", "Available", "#21953F"),
    Available("M", "Manual", "Available", "#3467A2"),
    Redeemed("R", "Redeemed", "Redeemed", "#FFFFFF");

    String code;
    String label;
    String status;
    String color;

    RedeemMode(String code, String label, String status, String color) {
        this.code = code;
        this.label = label;
        this.status = status;
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public String getStatus() {
        return status;
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public static String getDefaultCode() {
        return Automatic.getCode();
    }

    /**
     * Returns null for an unknown code, and also for null, because String.equals(null) is false.
     */
    public static RedeemMode fromCode(String code){
        for (RedeemMode mode : values()){
            if(mode.getCode().equals(code)){
                return mode;
            }
        }
        return null;
    }

    /**
     * Returns an empty string rather than null when no mode matches, for example for the code X.
     */
    public static String getStatusForCode(String code) {
        for (RedeemMode mode : values()) {
            if (mode.getCode().equals(code)) {
                return mode.getStatus();
            }
        }
        return "";
    }

    public static String getRedeemedCode() {
        return Redeemed.getCode();
    }
}
