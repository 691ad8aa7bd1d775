/*
 * Maps status codes to a fixed set of statuses, each holding a message id resolved through
 * BaseMethods.getMessages and three colour strings for display.
 */
package com.i2c.mcpcc.status;

import android.content.Context;

import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.util.BaseMethods;

public enum AccountStatus {

    N("N", "10352", "#57C198", "#4CB88E", "#FFFFFF"),

    V("V", "10352", "#348554", "#4CB88E", "#FFFFFF"),

    L("L", "10353", "#F47A1E", "#CD6B22", "#FFFFFF"),

    I("I", "10355", "#FFB400", "#EEC768", "#FFFFFF"),

    In("IN", "10355", "#CF7706", "#EEC768", "#FFFFFF"),

    F("F", "10356", "#BA5353", "#33FFFFFF", "#FFFFFF"),

    B("B", "10357", "#BA5353", "#33FFFFFF", "#FFFFFF");

    private final String code;
    private final String messageId;
    private final String color;
    private final String backgroundColor;
    private final String textColor;

    AccountStatus(final String code,
                  final String messageId,
                  final String color,
                  final String backgroundColor,
                  final String textColor) {
        this.code = code;
        this.messageId = messageId;
        this.color = color;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    public static AccountStatus fromCode(final String value, final String trueValue) {

        String statusCode = value;

        if (BaseMethods.isNullOrEmptyString(statusCode)) {
            statusCode = "V";
        } else if ("I".equals(statusCode)) {
            if (!Methods.isTrueValue(trueValue)) {
                statusCode = "IN";
            }
        }

        for (final AccountStatus accountStatus : AccountStatus.values()) {
            if (accountStatus.code.equals(statusCode)) {
                return accountStatus;
            }
        }

        return null;
    }

    public String getMessage(final Context context) {
        return BaseMethods.getMessages(context, messageId);
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getColor() {
        return color;
    }

}
