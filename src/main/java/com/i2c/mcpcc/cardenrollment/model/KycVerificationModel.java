/*
 * Pairs a quiz response with a question count. The count is an int that starts at 0 and is stored
 * apart from the questions inside quizRespBean, so nothing keeps the two in step.
 */
package com.i2c.mcpcc.cardenrollment.model;

import com.i2c.mcpcc.base.BaseModel;

public class KycVerificationModel extends BaseModel {

    private int quizQuestionsCount;

    private QuizRespBean quizRespBean;

    public KycVerificationModel() {
    }

    public int getQuizQuestionsCount() {
        return quizQuestionsCount;
    }

    public QuizRespBean getQuizRespBean() {
        return quizRespBean;
    }

    public void setQuizQuestionsCount(int quizQuestionsCount) {
        this.quizQuestionsCount = quizQuestionsCount;
    }

    public void setQuizRespBean(QuizRespBean quizRespBean) {
        this.quizRespBean = quizRespBean;
    }

    /**
     * Sets both fields at once, with no checks.
     */
    public KycVerificationModel(int quizQuestionsCount, QuizRespBean quizRespBean) {
        this.quizQuestionsCount = quizQuestionsCount;
        this.quizRespBean = quizRespBean;
    }
}
