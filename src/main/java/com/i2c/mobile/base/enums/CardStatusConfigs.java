/*
 * Holds, for each card status code, a description plus the background and border colors used to
 * draw a rounded status badge. Two static lookups search the entries by exact code. One returns
 * the description; the other builds a GradientDrawable from the colors.
 */
package com.i2c.mobile.base.enums;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.i2c.mobile.base.util.BaseMethods;

/**
 * Card Status Configurations
 * Active                                       (B)
 * Pre Active                                   (A)
 * Stolen                                       (D)
 * Lost                                         (C)
 * Inactive                                     (I)
 * Restricted                                   (E)
 * Closed                                       (F)
 * Expired                                      (X)
 * Lost Not Captured                            (G)
 * Reissue                                      (R)
 * Fraud                                        (S)
 */

public enum CardStatusConfigs {
    /**
     * Colors are #RRGGBB or #AARRGGBB strings, as read by Color.parseColor; "#33FFFFFF" is a
     * translucent white. Every entry's description is empty, and no two entries share a code.
     */
    ActiveCard("B", "", "#348554", "#33FFFFFF"),
    PreCard("A", "", "#f79f1a", "#eec768"),
    ClosedCard("F", "", "#ba5353", "#33FFFFFF"),
    LostCardNotCaptured("G", "", "#ba5353", "#33FFFFFF"),
    InactiveCard("I", "", "#f79f1a", "#eec768"),
    LostCard("C", "", "#ba5353", "#33FFFFFF"),
    StolenCard("D", "", "#ba5353", "#33FFFFFF"),
    RestrictedCard("E", "", "#f47a1e", "#cd6b22"),
    fraudCard("S", "", "#ba5353", "#33FFFFFF"),
    ReissueCard("R", "", "#41b46e", "#33FFFFFF"),
    ExpiredCard("X", "", "#ba5353", "#33FFFFFF");

    private final String statusCode, statusDesc, bgColor, borderColor;
    private static final String COLOR_BROWN = "#ba5353";
    private static final String COLOR_YELLOW = "#eec768";
    private static final String COLOR_TRANSPARENT_WHITE = "#33FFFFFF";


    CardStatusConfigs(String statusCode, String statusDesc, String bgColor, String borderColor) {
        this.statusCode = statusCode;
        this.statusDesc = statusDesc;
        this.bgColor = bgColor;
        this.borderColor = borderColor;
    }


    public String getBgColor() {
        return bgColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public String getStatusCode() {
        return statusCode;
    }


    /**
     * Matches the code exactly, so case matters. Since every description is empty, a match returns
     * "", while a null, empty or unknown code returns null.
     */
    public static String getStatusDesc(String statusCode) {
        if (!BaseMethods.isNullOrEmptyString(statusCode)) {
            for (CardStatusConfigs value : CardStatusConfigs.values()) {
                if (statusCode.equals(value.getStatusCode())) {
                    return value.statusDesc;
                }
            }
        }
        return null;
    }

    /**
     * Always returns a drawable. A null or empty code gives a bare one with no radius or color. An
     * unknown code gets only the 20dp corner radius. A known code such as "B" also gets fill
     * "#348554" and a 1dp "#33FFFFFF" stroke.
     */
    public static GradientDrawable getStatusShape(String statusCode) {
        GradientDrawable drawableShape = new GradientDrawable();
        if (!BaseMethods.isNullOrEmptyString(statusCode)) {
            drawableShape.setCornerRadius(BaseMethods.dpToPx(20));
            // The loop does not stop at a match; because codes are distinct, at most one entry
            // applies.
            for (CardStatusConfigs value : CardStatusConfigs.values()) {
                if (statusCode.equals(value.getStatusCode())) {
                    drawableShape.setColor(Color.parseColor(value.getBgColor()));
                    drawableShape.setStroke(BaseMethods.dpToPx(1), Color.parseColor(value.getBorderColor()));
                }
            }
        }
        return drawableShape;
    }
}
