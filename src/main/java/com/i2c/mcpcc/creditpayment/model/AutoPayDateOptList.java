/*
 * Bean for one auto-pay date choice with four string fields and plain getters and setters; every
 * field starts null and is stored as given. Nothing here replaces the $paymentDay token in desc2,
 * so the token reaches callers as raw text.
 */
package com.i2c.mcpcc.creditpayment.model;

import com.i2c.mcpcc.base.BaseModel;

/**
 * One auto-pay date option: its code is sent back, its name is shown; desc1 and desc2 describe it (desc2 may hold the $paymentDay token).
 */
public class AutoPayDateOptList extends BaseModel {

    private String code;
    private String name;
    private String desc1;
    private String desc2;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }
}
