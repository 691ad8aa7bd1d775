/*
 * Plain response model that holds three lists of CardDao records, each reachable through its own
 * getter and setter, with no logic linking them.
 */
package com.i2c.mcpcc.managewallets.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.model.CardDao;

import java.util.List;

public class AddRemovePurseResponse extends BaseModel {

    /**
     * None of the three lists is initialised, so each getter returns null until its setter has
     * run; setters keep the caller's list reference, so later changes made by the caller show
     * through the getters.
     */
    private List<CardDao> availablePurseAccountList;
    private List<CardDao> cardsList;
    private List<CardDao> purseAccountList;

    public List<CardDao> getAvailablePurseAccountList() {
        return this.availablePurseAccountList;
    }

    public List<CardDao> getCardsList() {
        return this.cardsList;
    }

    public List<CardDao> getPurseAccountList() {
        return this.purseAccountList;
    }

    public void setAvailablePurseAccountList(List<CardDao> availablePurseAccountList) {
        this.availablePurseAccountList = availablePurseAccountList;
    }

    public void setCardsList(List<CardDao> cardsList) {
        this.cardsList = cardsList;
    }

    public void setPurseAccountList(List<CardDao> purseAccountList) {
        this.purseAccountList = purseAccountList;
    }
}
