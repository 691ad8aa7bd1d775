/*
 * Holds a list of option strings on a BaseModel subclass. The setter stores the given list
 * reference and the getter returns that same reference, so a null list stays null.
 */
package com.i2c.mcpcc.sendmoney.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class SendReceiveMoneyOptionsResponse extends BaseModel {
    private List<String> sendReceiveMoneyOptionsList;

    public List<String> getSendReceiveMoneyOptionsList() {
        return sendReceiveMoneyOptionsList;
    }

    public void setSendReceiveMoneyOptionsList(List<String> sendReceiveMoneyOptionsList) {
        this.sendReceiveMoneyOptionsList = sendReceiveMoneyOptionsList;
    }
}
