/*
 * Two constants, horizontal or vertical; nothing else is stored or computed here.
 */
package com.i2c.mobile.base.widget;

/**
 * Direction in which a separator widget draws its line.
 */
public enum SeparatorOrientation {
    HORIZONTAL,
    VERTICAL
}
