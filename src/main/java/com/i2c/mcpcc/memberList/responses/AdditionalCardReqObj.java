/*
 * Holds the list of AdditionalCards entries sent together as one request; the list stays null
 * until setSupplementryCardList stores the caller's reference.
 */
package com.i2c.mcpcc.memberList.responses;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class AdditionalCardReqObj extends BaseModel {
    List<AdditionalCards>supplementryCardList;

    public List<AdditionalCards> getSupplementryCardList() {
        return supplementryCardList;
    }

    public void setSupplementryCardList(List<AdditionalCards> supplementryCardList) {
        this.supplementryCardList = supplementryCardList;
    }
}
