/*
 * Holds one top-level question with the same answer, id, order, code, description and data type
 * fields as DispQuestChildDao, plus a list of DispQuestChildDao children. Gson maps these from
 * nested JSON. DispQuestChildDao has no list field, so the tree stops at two levels.
 */
package com.i2c.mcpcc.disputedcases.models.disputedetaildao;

import com.i2c.mcpcc.base.BaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DispQuestDetailDao extends BaseModel {

    @Expose
    @SerializedName("answer")
    private String answer;
    /**
     * This is typed Object, so Gson gives a String for text and a Double for numbers; for example,
     * 12 becomes 12.0.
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
     * This defaults to "X" when the JSON omits the key, because Gson runs this initializer through
     * the no-argument constructor before it sets fields.
     */
    @Expose
    @SerializedName("dataType")
    private String dataType = "X";
    /**
     * This is null when the JSON has no childQuestDetailList, so callers must check it before
     * iterating.
     */
    @Expose
    @SerializedName("childQuestDetailList")
    private List<DispQuestChildDao> childQuestDetailList;

    public String getAnswer() {
        return answer;
    }

    public Object getAnswerId() {
        return answerId;
    }

    /**
     * Returns the stored list itself, so adding or removing children through it changes this
     * question.
     */
    public List<DispQuestChildDao> getChildQuestDetailList() {
        return childQuestDetailList;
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

    public void setChildQuestDetailList(List<DispQuestChildDao> childQuestDetailList) {
        this.childQuestDetailList = childQuestDetailList;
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
