/*
 * Three stroke constants in the order ROUND, DASH, LINE, with no other data.
 */
package com.i2c.mobile.base.widget;

/**
 * Stroke of a separator widget: dots, dashes or a solid line.
 */
public enum SeparatorPattern {
    ROUND,
    DASH,
    LINE
}
