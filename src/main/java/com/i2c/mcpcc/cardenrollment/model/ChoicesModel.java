/*
 * Holds one choice entry as an id, a display text, an integer sequence number and a boolean state.
 * It is built either empty and filled through setters, or in one step through the four-argument
 * constructor.
 */
package com.i2c.mcpcc.cardenrollment.model;

import com.i2c.mcpcc.base.BaseModel;

public class ChoicesModel  extends BaseModel {

    private String choiceId;
    private String choiceText;
    private int sequenceId;
    private boolean state;

    /**
     * Leaves choiceId and choiceText null, sequenceId 0 and state false until the setters are
     * called.
     */
    public ChoicesModel() {
    }

    public String getChoiceId() {
        return choiceId;
    }

    public String getChoiceText() {
        return choiceText;
    }

    public int getSequenceId() {
        return sequenceId;
    }

    public boolean getState() {
        return state;
    }

    public void setChoiceId(String choiceId) {
        this.choiceId = choiceId;
    }

    public void setChoiceText(String choiceText) {
        this.choiceText = choiceText;
    }

    public void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public ChoicesModel(String choiceId, String choiceText, int sequenceId, boolean state) {
        super();
        this.choiceId = choiceId;
        this.choiceText = choiceText;
        this.sequenceId = sequenceId;
        this.state = state;

    }

}
