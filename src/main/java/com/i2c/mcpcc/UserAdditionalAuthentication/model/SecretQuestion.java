/*
 * Holds one secret question as a pair of strings, an identifier and its display text, with plain
 * getters and setters; nothing here checks either value or links them to each other.
 */
package com.i2c.mcpcc.UserAdditionalAuthentication.model;

import com.i2c.mcpcc.base.BaseModel;

public class SecretQuestion extends BaseModel {
    private String questionDesc;
    private String questionId;

    public String getQuestionDesc() {
        return questionDesc;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
