/*
 * Wraps one list of FrequecyListBean entries as a response model. The list is kept by reference,
 * so a caller's later changes to it are visible through the getter.
 */
package com.i2c.mcpcc.cardtobankfacelift.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.cardtobankfacelift.model.FrequecyListBean;

import java.util.List;

public class MiscListOfDataResponse extends BaseModel {

    /**
     * This is null until setFrequencyDataList is called. No empty list is substituted.
     */
    private List<FrequecyListBean> frequencyDataList;

    public List<FrequecyListBean> getFrequencyDataList() {
        return frequencyDataList;
    }

    public void setFrequencyDataList(List<FrequecyListBean> frequencyDataList) {
        this.frequencyDataList = frequencyDataList;
    }
}
