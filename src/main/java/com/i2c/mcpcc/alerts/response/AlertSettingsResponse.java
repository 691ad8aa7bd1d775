/*
 * Describes one setting option: code, name and serial number, a date range as strings, an
 * AlertSettingsOptions value and five untyped values.
 */
package com.i2c.mcpcc.alerts.response;

import com.i2c.mcpcc.base.BaseModel;

public class AlertSettingsResponse extends BaseModel {
    private AlertSettingsOptions options;

    /**
     * The snake_case fields are exposed through camelCase accessors, such as getOptCode for
     * opt_code and getLangId for lang_id. Mapping by field name and mapping by accessor name
     * therefore see different keys.
     */
    private String opt_code;
    private String opt_name;
    /**
     * The range bounds are plain strings with no ordering check, so fromDate may be later than
     * toDate.
     */
    private String fromDate;
    private String toDate;
    private String srNo;

    /**
     * These are typed as Object, so they accept any value type, such as a String or a number.
     * Callers must check the runtime type before casting, or the cast throws ClassCastException.
     */
    private Object chId, isActive, opt_abrv, lang_id, respObj;


    public Object getChId() {
        return chId;
    }

    public String getFromDate() {
        return fromDate;
    }

    public Object getIsActive() {
        return isActive;
    }

    public Object getLangId() {
        return lang_id;
    }

    public Object getOptAbrv() {
        return opt_abrv;
    }

    public String getOptCode() {
        return opt_code;
    }

    public String getOptName() {
        return opt_name;
    }

    public AlertSettingsOptions getOptions() {
        return options;
    }

    public Object getRespObj() {
        return respObj;
    }

    public String getSrNo() {
        return srNo;
    }

    public String getToDate() {
        return toDate;
    }

    public void setChId(Object chId) {
        this.chId = chId;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setIsActive(Object isActive) {
        this.isActive = isActive;
    }

    public void setLangId(Object lang_id) {
        this.lang_id = lang_id;
    }

    public void setOptAbrv(Object opt_abrv) {
        this.opt_abrv = opt_abrv;
    }

    public void setOptCode(String opt_code) {
        this.opt_code = opt_code;
    }

    public void setOptName(String opt_name) {
        this.opt_name = opt_name;
    }

    public void setOptions(AlertSettingsOptions options) {
        this.options = options;
    }

    public void setRespObj(Object respObj) {
        this.respObj = respObj;
    }

    public void setSrNo(String srNo) {
        this.srNo = srNo;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
