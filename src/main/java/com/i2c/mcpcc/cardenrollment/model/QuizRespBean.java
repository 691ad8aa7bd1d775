/*
 * Holds a verification quiz as returned: its questions, two quiz ids, a score and a status, all
 * but the questions as text.
 */
package com.i2c.mcpcc.cardenrollment.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class QuizRespBean extends BaseModel {
    private List<KycVerificationQuestion> questionsList;
    /**
     * Two distinct quiz identifiers kept side by side; nothing here derives one from the other.
     */
    private String hostQuizId;
    private String quizId;
    /**
     * The score stays a string, so a caller comparing it with a minimum must parse it and handle
     * null.
     */
    private String score;
    private String status;

    public QuizRespBean() {
    }

    public String getHostQuizId() {
        return hostQuizId;
    }

    public List<KycVerificationQuestion> getQuestionsList() {
        return questionsList;
    }

    public String getQuizId() {
        return quizId;
    }

    public String getScore() {
        return score;
    }

    public String getStatus() {
        return status;
    }

    public void setHostQuizId(String hostQuizId) {
        this.hostQuizId = hostQuizId;
    }

    public void setQuestionsList(List<KycVerificationQuestion> questionsList) {
        this.questionsList = questionsList;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Sets all five fields from its arguments. The question list is kept by reference, not copied.
     */
    public QuizRespBean(List<KycVerificationQuestion> questionsList, String hostQuizId, String quizId, String score, String status) {
        this.questionsList = questionsList;
        this.hostQuizId = hostQuizId;
        this.quizId = quizId;
        this.score = score;
        this.status = status;
    }
}
