/*
 * Holds one child question with its code, description, display order, answer text, answer id and
 * data type, all mapped by Gson. The display order is a string, so ordering by it as text puts
 * "10" before "2".
 */
package com.i2c.mcpcc.disputedcases.models.disputedetaildao;

import com.i2c.mcpcc.base.BaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DispQuestChildDao extends BaseModel {

    @Expose
    @SerializedName("answer")
    private String answer;
    /**
     * This is typed Object, so Gson yields a String, Double, list or map according to the JSON
     * value; an id of 7 arrives as 7.0.
     */
    @Expose
    @SerializedName("answerId")
    private Object answerId;
    @Expose
    @SerializedName("displayOrder")
    private String displayOrder;
    @Expose
    @SerializedName("questCode")
    private String questCode;
    @Expose
    @SerializedName("questDesc")
    private String questDesc;
    /**
     * This starts as "X", so a question whose JSON lacks dataType keeps "X": Gson builds the
     * object through the no-argument constructor, which runs this initializer, and then fills only
     * the keys present. An explicit JSON null replaces it with null.
     */
    @Expose
    @SerializedName("dataType")
    private String dataType = "X";

    public String getAnswer() {
        return answer;
    }

    public Object getAnswerId() {
        return answerId;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public String getQuestCode() {
        return questCode;
    }

    public String getQuestDesc() {
        return questDesc;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerId(Object answerId) {
        this.answerId = answerId;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setQuestCode(String questCode) {
        this.questCode = questCode;
    }

    public void setQuestDesc(String questDesc) {
        this.questDesc = questDesc;
    }
}
