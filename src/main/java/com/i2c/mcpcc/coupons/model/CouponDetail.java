/*
 * Carries the details of one coupon as a mutable bean built on BaseModel. Each private field has
 * one getter that returns it and one setter that replaces it, with no checks, defaults or
 * conversions, so every field reads as null until it is set. CouponsResponse groups a list of
 * these objects for one response.
 */
package com.i2c.mcpcc.coupons.model;

import com.i2c.mcpcc.base.BaseModel;

public class CouponDetail extends BaseModel {

    /**
     * Every field below except showActionButtons is a String, so dates, amounts, statuses and ids
     * are carried as text, and any parsing or formatting falls to the code that reads them.
     */
    private String accExpPeriodType;
    private String accExpPeriodValue;
    private String accepDeclineDate;
    private String cardSrno;
    private String couponCurrency;
    private String couponDesc;
    private String couponEffectDate;
    private String couponExpDate;
    private String couponExpDesc;
    /**
     * couponExpiryDate is kept apart from couponExpDate above; the two are set and read
     * independently, and nothing here keeps them in step.
     */
    private String couponExpiryDate;
    private String couponStatus;
    private String couponStatusDesc;
    /**
     * couponValue and cpUsedValue are both text, so any arithmetic between them needs the caller
     * to parse them first.
     */
    private String couponValue;
    private String cpUsedValue;
    private String dfltAge;
    private String dfltBasis;
    private String moreInfoLink;
    private String pwPrgCouponId;
    private String pwPrgDesc;
    private String pwPrgId;
    /**
     * A boxed Boolean, so an unset value is null rather than false, and callers that unbox it must
     * handle null.
     */
    private Boolean showActionButtons;
    private String termsNCondition;

    /**
     * Getters return the stored field directly, so a field that was never set reads as null.
     */
    public String getAccExpPeriodType() {
        return accExpPeriodType;
    }

    public String getAccExpPeriodValue() {
        return accExpPeriodValue;
    }

    public String getAccepDeclineDate() {
        return accepDeclineDate;
    }

    public String getCardSrno() {
        return cardSrno;
    }

    public String getCouponCurrency() {
        return couponCurrency;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public String getCouponEffectDate() {
        return couponEffectDate;
    }

    public String getCouponExpDate() {
        return couponExpDate;
    }

    public String getCouponExpDesc() {
        return couponExpDesc;
    }

    public String getCouponExpiryDate() {
        return couponExpiryDate;
    }

    public String getCouponStatus() {
        return couponStatus;
    }

    public String getCouponStatusDesc() {
        return couponStatusDesc;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public String getCpUsedValue() {
        return cpUsedValue;
    }

    public String getDfltAge() {
        return dfltAge;
    }

    public String getDfltBasis() {
        return dfltBasis;
    }

    public String getMoreInfoLink() {
        return moreInfoLink;
    }

    public String getPwPrgCouponId() {
        return pwPrgCouponId;
    }

    public String getPwPrgDesc() {
        return pwPrgDesc;
    }

    public String getPwPrgId() {
        return pwPrgId;
    }

    /**
     * Returns the boxed value as stored, which stays null until setShowActionButtons is called
     * with a value.
     */
    public Boolean getShowActionButtons() {
        return showActionButtons;
    }

    public String getTermsNCondition() {
        return termsNCondition;
    }

    /**
     * Setters store the argument as given, including null, with no trimming or validation, and the
     * getters hand that same reference back.
     */
    public void setAccExpPeriodType(String accExpPeriodType) {
        this.accExpPeriodType = accExpPeriodType;
    }

    public void setAccExpPeriodValue(String accExpPeriodValue) {
        this.accExpPeriodValue = accExpPeriodValue;
    }

    public void setAccepDeclineDate(String accepDeclineDate) {
        this.accepDeclineDate = accepDeclineDate;
    }

    public void setCardSrno(String cardSrno) {
        this.cardSrno = cardSrno;
    }

    public void setCouponCurrency(String couponCurrency) {
        this.couponCurrency = couponCurrency;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public void setCouponEffectDate(String couponEffectDate) {
        this.couponEffectDate = couponEffectDate;
    }

    public void setCouponExpDate(String couponExpDate) {
        this.couponExpDate = couponExpDate;
    }

    public void setCouponExpDesc(String couponExpDesc) {
        this.couponExpDesc = couponExpDesc;
    }

    public void setCouponExpiryDate(String couponExpiryDate) {
        this.couponExpiryDate = couponExpiryDate;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public void setCouponStatusDesc(String couponStatusDesc) {
        this.couponStatusDesc = couponStatusDesc;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public void setCpUsedValue(String cpUsedValue) {
        this.cpUsedValue = cpUsedValue;
    }

    public void setDfltAge(String dfltAge) {
        this.dfltAge = dfltAge;
    }

    public void setDfltBasis(String dfltBasis) {
        this.dfltBasis = dfltBasis;
    }

    public void setMoreInfoLink(String moreInfoLink) {
        this.moreInfoLink = moreInfoLink;
    }

    public void setPwPrgCouponId(String pwPrgCouponId) {
        this.pwPrgCouponId = pwPrgCouponId;
    }

    public void setPwPrgDesc(String pwPrgDesc) {
        this.pwPrgDesc = pwPrgDesc;
    }

    public void setPwPrgId(String pwPrgId) {
        this.pwPrgId = pwPrgId;
    }

    public void setShowActionButtons(Boolean showActionButtons) {
        this.showActionButtons = showActionButtons;
    }

    public void setTermsNCondition(String termsNCondition) {
        this.termsNCondition = termsNCondition;
    }
}
