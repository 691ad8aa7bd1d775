package com.i2c.mcpcc.logdispute.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.view.questionanswers.model.DynamicQuestionRequest;

import java.util.List;

/**
 * Everything shown on the review screen for one section, picked by viewType. Fields other than
 * viewType stay null until set.
 */
public class ReviewModel extends BaseModel {
    /**
     * Transactions selected for the dispute section.
     */
    private DisputedTransactionsDAO disputedTransactionsDAO;
    /**
     * Question answers chosen in the card usage section.
     */
    private List<DynamicQuestionRequest> selectedQuestionAnswers;
    /**
     * Replacement choice together with its extra reissue info.
     */
    private ReplacementObject replacementObj;
    private CardDao selectedCard;
    private DisputeViewType viewType;
    private String addtionalNote;
    private String email;
    /**
     * UI state only; starts collapsed.
     */
    private boolean expanded=false;


    /**
     * viewType is the only value required at build time; the rest are filled in with setters
     * later.
     */
    public ReviewModel(DisputeViewType viewType) {
        this.viewType = viewType;
    }


    /**
     * Getter for disputedTransactionsDAO
     * @return disputedTransactionsDAO
     */
    public DisputedTransactionsDAO getDisputedTransactionsDAO() {
        return disputedTransactionsDAO;
    }

    /**
     * Setter for disputedTransactionsDAO
     * @param disputedTransactionsDAO disputedTransactionsDAO
     */
    public void setDisputedTransactionsDAO(DisputedTransactionsDAO disputedTransactionsDAO) {
        this.disputedTransactionsDAO = disputedTransactionsDAO;
    }

    /**
     * Getter for selectedQuestionAnswers
     * @return selectedQuestionAnswers
     */
    public List<DynamicQuestionRequest> getSelectedQuestionAnswers() {
        return selectedQuestionAnswers;
    }

    /**
     * Setter for selectedQuestionAnswers
     * @param selectedQuestionAnswers selectedQuestionAnswers
     */
    public void setSelectedQuestionAnswers(List<DynamicQuestionRequest> selectedQuestionAnswers) {
        this.selectedQuestionAnswers = selectedQuestionAnswers;
    }

    /**
     * Getter for replacementObj
     * @return replacementObj
     */
    public ReplacementObject getReplacementObj() {
        return replacementObj;
    }

    /**
     * Setter for replacementObj
     * @param replacementObj replacementObj
     */
    public void setReplacementObj(ReplacementObject replacementObj) {
        this.replacementObj = replacementObj;
    }

    /**
     * Getter for selectedCard
     * @return selectedCard
     */
    public CardDao getSelectedCard() {
        return selectedCard;
    }

    /**
     * Setter for selectedCard
     * @param selectedCard selectedCard
     */
    public void setSelectedCard(CardDao selectedCard) {
        this.selectedCard = selectedCard;
    }

    /**
     * Getter for viewType
     * @return viewType
     */
    public DisputeViewType getViewType() {
        return viewType;
    }

    /**
     * Setter for viewType
     * @param viewType viewType
     */
    public void setViewType(DisputeViewType viewType) {
        this.viewType = viewType;
    }

    /**
     * Getter for addtionalNote
     * @return addtionalNote
     */
    public String getAddtionalNote() {
        return addtionalNote;
    }

    /**
     * Setter for addtionalNote
     * @param addtionalNote addtionalNote
     */
    public void setAddtionalNote(String addtionalNote) {
        this.addtionalNote = addtionalNote;
    }

    /**
     * Getter for email
     * @return email
     */
    public String getEmail() {
        return email;
    }

    /**
     * Setter for email
     * @param email email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Getter for expanded
     * @return expanded
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Setter for expanded
     * @param expanded expanded
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
