/*
 * Holds one chart slice: a category code, the amount consumed and a color code. Slices sort by
 * consumedAmount in ascending order through compareTo.
 */
package com.i2c.mobile.base.model;

import com.i2c.mobile.base.util.BaseMethods;

public class ChartDetailVO implements Comparable<ChartDetailVO>{

    String categoryCode;
    double consumedAmount;
    String iconColorCode;// RGB Code

    public ChartDetailVO() {

    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public double getConsumedAmount() {
        return consumedAmount;
    }

    public String getIconColorCode() {
        // When BaseMethods.isNullOrEmptyString accepts the stored code, the getter writes the
        // default into the field itself, so later calls return "#F59249" without taking this
        // branch again.
        if (BaseMethods.isNullOrEmptyString(iconColorCode)) {
            iconColorCode = "#F59249";
        }
        return iconColorCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setConsumedAmount(double consumedAmount) {
        this.consumedAmount = consumedAmount;
    }

    public void setIconColorCode(String iconColorCode) {
        this.iconColorCode = iconColorCode;
    }

    public ChartDetailVO(String categoryCode, double consumedAmount, String iconColorCode) {
        this.categoryCode = categoryCode;
        this.consumedAmount = consumedAmount;
        this.iconColorCode = iconColorCode;
    }

    @Override
    public int compareTo(ChartDetailVO o) {
        // Double.compare gives a negative result for 10.0 against 25.5, so sorting puts the
        // smaller amount first. A null argument throws NullPointerException when its field is
        // read.
        return Double.compare(this.getConsumedAmount(), o.consumedAmount);
    }
}
