/*
 * Wraps a list of CardDao records in a BaseModel bean. The list starts null, and the setter keeps
 * the caller's reference rather than a copy.
 */
package com.i2c.mcpcc.movocoin.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.model.CardDao;

import java.util.List;

public class MovoCoinPayload extends BaseModel {
    private List<CardDao> movoCoins = null;

    public List<CardDao> getMovoCoins() {
        return movoCoins;
    }

    public void setMovoCoins(List<CardDao> movoCoins) {
        this.movoCoins = movoCoins;
    }
}
