/*
 * Wraps the list of CardProgram entries returned together; the list is null until setCardPrograms
 * stores one.
 */
package com.i2c.mcpcc.memberList.responses;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class CardProgramsRes extends BaseModel{
    private List<CardProgram> cardPrograms;


    public List<CardProgram> getCardPrograms() {
        return cardPrograms;
    }

    public void setCardPrograms(List<CardProgram> cardPrograms) {
        this.cardPrograms = cardPrograms;
    }


}
