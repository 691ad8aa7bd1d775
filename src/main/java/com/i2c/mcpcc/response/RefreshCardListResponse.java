/*
 * Carries three lists of CardDao objects: the cards and two purse account lists. Each is null
 * until set, and each is stored and returned by reference without copying.
 */
package com.i2c.mcpcc.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.model.CardDao;

import java.util.List;

public class RefreshCardListResponse extends BaseModel{
    private List<CardDao> cardsList = null;
    private List<CardDao> purseAccountList = null;
    /**
     * Kept apart from purseAccountList; nothing here relates the contents of the two lists.
     */
    private List<CardDao> availablePurseAccountList= null;

    public RefreshCardListResponse() {
    }

    public List<CardDao> getAvailablePurseAccountList() {
        // May be null when the list was never set.
        return availablePurseAccountList;
    }

    public List<CardDao> getCardsList() {
        return cardsList;
    }

    public List<CardDao> getPurseAccountList() {
        return purseAccountList;
    }

    public void setAvailablePurseAccountList(List<CardDao> availablePurseAccountList) {
        this.availablePurseAccountList = availablePurseAccountList;
    }

    public void setCardsList(List<CardDao> cardsList) {
        // Stores the caller's list without copying it.
        this.cardsList = cardsList;
    }

    public void setPurseAccountList(List<CardDao> purseAccountList) {
        this.purseAccountList = purseAccountList;
    }
}
