/*
 * Formats chart values as the stored symbol followed by the number, with grouping separators and
 * at most two decimals.
 */
package com.i2c.mobile.base.formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Axis values of the chart widget as amounts with the currency symbol in front, e.g. "$1,250".
 */
public class CurrencyValueFormatter extends ValueFormatter {

    private final String currencySymbol;
    /**
     * In the pattern "#,##0.##" digits are grouped by three, at least one integer digit is kept,
     * and at most two decimals show with trailing zeros dropped, so 1250.5f gives "1,250.5".
     * Separators follow the default locale.
     */
    private final DecimalFormat format = new DecimalFormat("#,##0.##");

    public CurrencyValueFormatter(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    @Override
    public String getFormattedValue(float value) {
        return currencySymbol + format.format(value);
    }
}
