/*
 * Maps one-letter codes to three hex color strings, used for background, border and text. fromCode
 * looks up a constant by its code string, not by the constant's name.
 */
package com.i2c.mcpcc.theme;

public enum ThemeColor {
    /**
     * The constant's name is lowercase but its code is uppercase, so fromCode("P") returns p while
     * fromCode("p") returns null.
     */
    p("P", "#3CCA2D", "#3CCA2D", "#FFFFFF"),
    A("A", "#3CCA2D", "#3CCA2D", "#FFFFFF"),
    D("D", "#3CCA2D", "#3CCA2D", "#FFFFFF"),
    /**
     * R is the only constant with its own colors; the other six share the same three values.
     */
    R("R", "#FFF6E1", "#FFD48F", "#FAAE46"),
    E("E", "#3CCA2D", "#3CCA2D", "#FFFFFF"),
    I("I", "#3CCA2D", "#3CCA2D", "#FFFFFF"),
    N("N", "#3CCA2D", "#3CCA2D", "#FFFFFF");


    private final String code;
    private final String backgroundColor;
    private final String borderColor;
    private final String textColor;

    ThemeColor(String code, String backgroundColor, String borderColor, String textColor) {
        this.code = code;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.textColor = textColor;
    }

    /**
     * Scans all seven constants with an exact, case-sensitive match. It returns null for an
     * unknown code or for null input.
     */
    public static ThemeColor fromCode(String code) {
        for (ThemeColor enumValue : ThemeColor.values()) {
            if (enumValue.code.equals(code)) {
                return enumValue;
            }
        }
        return null;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public String getTextColor() {
        return textColor;
    }
}
