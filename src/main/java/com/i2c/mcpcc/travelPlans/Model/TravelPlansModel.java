/*
 * Describes one travel plan entry as shown in a list. It wraps the raw PlanInfo together with
 * display-ready date and time strings and string flags that decide which actions the entry offers:
 * edit, delete, complete and copy restrictions. The only non-string state is the isExpand boolean,
 * which defaults to false, so an entry starts collapsed unless setExpand(true) is called. The
 * display strings are independent of the PlanInfo dates, and nothing here keeps the two in step.
 */
package com.i2c.mcpcc.travelPlans.Model;

import com.i2c.mcpcc.base.BaseModel;

public class TravelPlansModel extends BaseModel {
    private String fraudParam;
    private String showEditButton;
    private String adminDefined;
    /**
     * Primitive, so it is false by default rather than null; it is read through isExpand() and
     * written through setExpand(boolean).
     */
    private boolean isExpand;
    /**
     * This field and the three after it hold text prepared for display, separate from PlanInfo's
     * effectiveDate, effectiveTime, expiryDate and expiryTime.
     */
    private String effectiveTimeToShow;
    private String expiryDateShow;
    private String effectiveDateShow;
    private String expiryTimeToShow;
    private String showCompleteButton;
    private String showDeleteButton;
    /**
     * Null until setPlanInfo is called, so getPlanInfo() callers must guard before reading plan
     * fields.
     */
    private PlanInfo planInfo;
    private String showCopyRestrictions;

    public String getAdminDefined() {
        return adminDefined;
    }

    public String getEffectiveDateShow() {
        return effectiveDateShow;
    }

    public String getEffectiveTimeToShow() {
        return effectiveTimeToShow;
    }

    public String getExpiryDateShow() {
        return expiryDateShow;
    }

    public String getExpiryTimeToShow() {
        return expiryTimeToShow;
    }

    public String getFraudParam() {
        return fraudParam;
    }

    public PlanInfo getPlanInfo() {
        return planInfo;
    }

    public String getShowCompleteButton() {
        return showCompleteButton;
    }

    public String getShowCopyRestrictions() {
        return showCopyRestrictions;
    }

    public String getShowDeleteButton() {
        return showDeleteButton;
    }

    public String getShowEditButton() {
        return showEditButton;
    }

    /**
     * The getter shares the field's name, isExpand, while the setter below is named setExpand.
     */
    public boolean isExpand() {
        return isExpand;
    }

    public void setAdminDefined(String adminDefined) {
        this.adminDefined = adminDefined;
    }

    public void setEffectiveDateShow(String effectiveDateShow) {
        this.effectiveDateShow = effectiveDateShow;
    }

    public void setEffectiveTimeToShow(String effectiveTimeToShow) {
        this.effectiveTimeToShow = effectiveTimeToShow;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setExpiryDateShow(String expiryDateShow) {
        this.expiryDateShow = expiryDateShow;
    }

    public void setExpiryTimeToShow(String expiryTimeToShow) {
        this.expiryTimeToShow = expiryTimeToShow;
    }

    public void setFraudParam(String fraudParam) {
        this.fraudParam = fraudParam;
    }

    public void setPlanInfo(PlanInfo planInfo) {
        this.planInfo = planInfo;
    }

    public void setShowCompleteButton(String showCompleteButton) {
        this.showCompleteButton = showCompleteButton;
    }

    public void setShowCopyRestrictions(String showCopyRestrictions) {
        this.showCopyRestrictions = showCopyRestrictions;
    }

    public void setShowDeleteButton(String showDeleteButton) {
        this.showDeleteButton = showDeleteButton;
    }

    public void setShowEditButton(String showEditButton) {
        this.showEditButton = showEditButton;
    }


}
