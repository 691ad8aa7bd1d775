/*
 * Gives the background, border and text colors used to style a reward according to its status
 * text.
 */
package com.i2c.mcpcc.rewards.model;

public enum RewardStatus {
    Available("Available","#3CCA2D","#3CCA2D","#FFFFFF"),
    Redeemed("Redeemed","#FFF6E1","#FFD48F","#FAAE46");

    private final String key, backgroundColor, borderColor, textColor;

    RewardStatus(String key, String backgroundColor, String borderColor, String textColor) {
        this.key = key;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.textColor = textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public String getKey() {
        return key;
    }

    public String getTextColor() {
        return textColor;
    }

    /**
     * Matches the exact key text, so Available and Redeemed resolve and anything else, including
     * null, gives null. These keys equal the status strings in RedeemMode. An empty string from
     * getStatusForCode therefore maps to null here.
     */
    public static RewardStatus fromKey(String rewardStatus) {
        for (RewardStatus status : values()) {
            if (status.getKey().equals(rewardStatus)) {
                return status;
            }
        }
        return null;
    }
}
