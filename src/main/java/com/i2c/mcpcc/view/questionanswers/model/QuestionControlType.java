/*
 * Enumerates seven control types, each carrying a one-character shortCode and a numericCode string
 * fixed at declaration; no lookup from a code back to a constant is defined here, so callers
 * compare codes themselves.
 */
package com.i2c.mcpcc.view.questionanswers.model;

public enum QuestionControlType {

    Radio("r", "2"),
    Date("d", "5"),
    Time("E", "6"),
    TextInout("t", "4"),
    AmountInout("A", "3"),
    SimpleText("x","8"),
    LblOnly("l", "7");

    private final String shortCode;
    private final String numericCode;

    QuestionControlType(String shortCode, String numericCode) {
        this.shortCode = shortCode;
        this.numericCode = numericCode;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getNumericCode() {
        return numericCode;
    }
}
