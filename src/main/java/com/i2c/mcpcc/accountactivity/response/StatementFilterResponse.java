/*
 * Groups statement data by period slot: current, last, two previous slots, last six months, last
 * year, year to date, year end summary and a custom range. Each slot is an independent
 * StatementFilter reference, any of which may be null, and all accessors store or return
 * references unchanged.
 */
package com.i2c.mcpcc.accountactivity.response;

import com.i2c.mcpcc.base.BaseModel;

public class StatementFilterResponse extends BaseModel {
    private StatementFilter current;
    /**
     * Typed as the CustomDateRange subclass, so isCustomDate is reachable without a cast; only
     * this slot is narrowed this way.
     */
    private CustomDateRange customDateRange;
    private StatementFilter last;
    private StatementFilter lastSixMonths;
    private StatementFilter lastYear;
    private StatementFilter previous1;
    private StatementFilter previous2;
    private StatementFilter yearEndSummary;
    private StatementFilter yearToTodayDate;

    /**
     * May return null when the slot was never set; check before reading any field of the result.
     */
    public StatementFilter getCurrent() {
        return current;
    }

    public CustomDateRange getCustomDateRange() {
        return customDateRange;
    }

    public StatementFilter getLast() {
        return last;
    }

    public StatementFilter getLastSixMonths() {
        return lastSixMonths;
    }

    public StatementFilter getLastYear() {
        return lastYear;
    }

    public StatementFilter getPrevious1() {
        return previous1;
    }

    public StatementFilter getPrevious2() {
        return previous2;
    }

    public StatementFilter getYearEndSummary() {
        return yearEndSummary;
    }

    public StatementFilter getYearToTodayDate() {
        return yearToTodayDate;
    }

    public void setCurrent(StatementFilter current) {
        this.current = current;
    }

    /**
     * Because CustomDateRange extends StatementFilter, a CustomDateRange could also sit in any
     * other slot, but this setter rejects a plain StatementFilter at compile time.
     */
    public void setCustomDateRange(CustomDateRange customDateRange) {
        this.customDateRange = customDateRange;
    }

    public void setLast(StatementFilter last) {
        this.last = last;
    }

    public void setLastSixMonths(StatementFilter lastSixMonths) {
        this.lastSixMonths = lastSixMonths;
    }

    public void setLastYear(StatementFilter lastYear) {
        this.lastYear = lastYear;
    }

    public void setPrevious1(StatementFilter previous1) {
        this.previous1 = previous1;
    }

    public void setPrevious2(StatementFilter previous2) {
        this.previous2 = previous2;
    }

    public void setYearEndSummary(StatementFilter yearEndSummary) {
        this.yearEndSummary = yearEndSummary;
    }

    public void setYearToTodayDate(StatementFilter yearToTodayDate) {
        this.yearToTodayDate = yearToTodayDate;
    }
}
