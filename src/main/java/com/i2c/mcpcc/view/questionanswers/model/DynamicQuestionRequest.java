/*
 * Carries one question and its answer as six plain strings, with a getter and setter for each;
 * nothing is validated or derived, so any field may be null.
 */
package com.i2c.mcpcc.view.questionanswers.model;

import com.i2c.mcpcc.base.BaseModel;

public class DynamicQuestionRequest extends BaseModel {


    /**
     * These fields have no access modifier, so classes in the same package can read and write them
     * directly without going through the setters.
     */
    String displayAnswer;
    String parentQuestionId;
    String questionDesc;
    String questionId;
    String questionType;
    /**
     * serverAnswer is independent of displayAnswer: setting one never changes the other.
     */
    String serverAnswer;

    public String getDisplayAnswer() {
        return displayAnswer;
    }

    public String getParentQuestionId() {
        return parentQuestionId;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getServerAnswer() {
        return serverAnswer;
    }

    public void setDisplayAnswer(String displayAnswer) {
        this.displayAnswer = displayAnswer;
    }

    public void setParentQuestionId(String parentQuestionId) {
        this.parentQuestionId = parentQuestionId;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setServerAnswer(String serverAnswer) {
        this.serverAnswer = serverAnswer;
    }
}
