/*
 * Holds one verification quiz question: its text, help text, id, answer choices and the id of the
 * chosen answer.
 */
package com.i2c.mcpcc.cardenrollment.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class KycVerificationQuestion extends BaseModel {
    /**
     * Stays null until setAnswerChoiceId is called, because the four-argument constructor does not
     * assign it.
     */
    private String answerChoiceId;
    private String helpText;
    private String questionText;
    private String questionId;
    /**
     * Stored by reference from the setter or the constructor, so this bean shares changes with the
     * caller's list. It may be null.
     */
    private List<ChoicesModel> choices;

    public KycVerificationQuestion() {
    }

    public String getAnswerChoiceId() {
        return answerChoiceId;
    }

    public List<ChoicesModel> getChoices() {
        return choices;
    }

    public String getHelpText() {
        return helpText;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setAnswerChoiceId(String answerChoiceId) {
        this.answerChoiceId = answerChoiceId;
    }

    public void setChoices(List<ChoicesModel> choices) {
        this.choices = choices;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    /**
     * Builds a question as delivered, with no answer picked yet. Neither the choices nor the ids
     * are checked for null.
     */
    public KycVerificationQuestion(String helpText, String questionText, String questionId, List<ChoicesModel> choices) {
        this.helpText = helpText;
        this.questionText = questionText;
        this.questionId = questionId;
        this.choices = choices;
    }
}
