/*
 * Bundles a list of TransactionHistory records, a DynamicQuestionAnswerView and a String flag into
 * one bean, which DisputeDetailDAO reads as its cardUsageObj.
 */
package com.i2c.mcpcc.logdispute.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.view.questionanswers.DynamicQuestionAnswerView;

import java.util.List;

public class CardUsageDAO extends BaseModel {
    private List<TransactionHistory> transactions;
    /**
     * Explicitly null until set; DisputeDetailDAO.validate treats a null view, null parameters or
     * an empty parameter list as not valid for view type 2.
     */
    private DynamicQuestionAnswerView questionsView = null;
    private String toRemovePinBasedQuestions;

    public DynamicQuestionAnswerView getQuestionsView() {
        return questionsView;
    }

    public String getToRemovePinBasedQuestions() {
        return toRemovePinBasedQuestions;
    }

    public List<TransactionHistory> getTransactions() {
        return transactions;
    }

    public void setQuestionsView(DynamicQuestionAnswerView questionsView) {
        this.questionsView = questionsView;
    }

    public void setToRemovePinBasedQuestions(String toRemovePinBasedQuestions) {
        this.toRemovePinBasedQuestions = toRemovePinBasedQuestions;
    }

    public void setTransactions(List<TransactionHistory> transactions) {
        this.transactions = transactions;
    }
}
