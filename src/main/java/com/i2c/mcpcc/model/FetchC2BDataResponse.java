/*
 * Extends BaseModel with three more values: two String options and a list of KeyValuePair entries,
 * each set and read through plain accessors. It adds no logic, so anything inherited from
 * BaseModel comes along unchanged.
 */
package com.i2c.mcpcc.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mobile.base.model.KeyValuePair;

import java.util.List;

public class FetchC2BDataResponse extends BaseModel {
    /**
     * Both option fields are Strings that this class stores without reading them.
     */
    private String allowC2BFullTransfer;

    private String paymentCodeOpts;

    /**
     * Uses KeyValuePair from the mobile base package, not this package's KeyValueModel.
     */
    private List<KeyValuePair> paymentOfPurposeList;

    public String getAllowC2BFullTransfer() {
        return allowC2BFullTransfer;
    }

    public void setAllowC2BFullTransfer(String allowC2BFullTransfer) {
        this.allowC2BFullTransfer = allowC2BFullTransfer;
    }

    public String getPaymentCodeOpts() {
        return paymentCodeOpts;
    }

    public void setPaymentCodeOpts(String paymentCodeOpts) {
        this.paymentCodeOpts = paymentCodeOpts;
    }

    public List<KeyValuePair> getPaymentOfPurposeList() {
        return paymentOfPurposeList;
    }

    public void setPaymentOfPurposeList(List<KeyValuePair> paymentOfPurposeList) {
        this.paymentOfPurposeList = paymentOfPurposeList;
    }


}
