/*
 * Describes one dispute type: String permission flags for reissue, card block and per-transaction
 * attachments; its category details; a map of reasons keyed by string; and two QuestionBean maps.
 * compareTo orders types by their category's displayOrder, compared as text, the same way
 * DisputeReasonObj orders reasons. The question-map fields are declared in the middle of the
 * class, after compareTo and the first getter, but they behave like any other field.
 */
package com.i2c.mcpcc.disputetransactions.models;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.view.questionanswers.model.QuestionBean;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.List;
import java.util.Map;

public class LogDisputeType extends BaseModel {
    /**
     * Kept as a String flag rather than a boolean, so the caller compares its text.
     */
    private String isReissueAllowed;

    private String isBlockCardAllowed;

    /**
     * A String flag that this class does not interpret.
     */
    private String isTransLevelAttachmentAlwd;

    /**
     * Separate from the same-named field in disputeCategoryDetailBean; the two are set
     * independently.
     */
    private String hideReasonSelector;

    private LogDisputeCategoryDetailBean disputeCategoryDetailBean;
    /**
     * Reasons of this type, each a DisputeReasonObj keyed by string.
     */
    private Map<String, DisputeReasonObj> disputeReasonsMap;

    /**
     * Uses text order on displayOrder. For example, "3" vs "12" gives a positive result, so "12"
     * comes first. A null bean or an empty order on either side returns 0.
     */
    public int compareTo(LogDisputeType o) {
        String flag1="", flag2="";
        if(this.getDisputeCategoryDetailBean()!=null && !BaseMethods.isNullOrEmptyString(this.getDisputeCategoryDetailBean().getDisplayOrder()))
        {
            flag1=this.getDisputeCategoryDetailBean().getDisplayOrder();
        }
        if(o.getDisputeCategoryDetailBean()!=null && !BaseMethods.isNullOrEmptyString(o.getDisputeCategoryDetailBean().getDisplayOrder()))
        {
            flag2=o.getDisputeCategoryDetailBean().getDisplayOrder();
        }
        if(!BaseMethods.isNullOrEmptyString(flag1) && !BaseMethods.isNullOrEmptyString(flag2))
            return flag1.compareTo(flag2);
        else
            return 0;
    }


    public Map<String, List<QuestionBean>> getDisputeCategoriesChildQuestionMap() {
        return disputeCategoriesChildQuestionMap;
    }

    /**
     * These two fields are read by the getters on either side of them. Their place in the file
     * does not change their default of null.
     */
    private Map<String, QuestionBean> disputeCategoriesQuestionControlMap;
    private Map<String, List<QuestionBean>> disputeCategoriesChildQuestionMap;

    public Map<String, QuestionBean> getDisputeCategoriesQuestionControlMap() {
        return disputeCategoriesQuestionControlMap;
    }

    public LogDisputeCategoryDetailBean getDisputeCategoryDetailBean() {
        return disputeCategoryDetailBean;
    }

    public Map<String, DisputeReasonObj> getDisputeReasonsMap() {
        return disputeReasonsMap;
    }

    public String getHideReasonSelector() {
        return hideReasonSelector;
    }

    public String getIsBlockCardAllowed() {
        return isBlockCardAllowed;
    }

    public String getIsReissueAllowed() {
        return isReissueAllowed;
    }

    public String getIsTransLevelAttachmentAlwd() {
        return isTransLevelAttachmentAlwd;
    }

    public void setDisputeCategoriesChildQuestionMap(Map<String, List<QuestionBean>> disputeCategoriesChildQuestionMap) {
        this.disputeCategoriesChildQuestionMap = disputeCategoriesChildQuestionMap;
    }

    public void setDisputeCategoriesQuestionControlMap(Map<String, QuestionBean> disputeCategoriesQuestionControlMap) {
        this.disputeCategoriesQuestionControlMap = disputeCategoriesQuestionControlMap;
    }

    public void setDisputeCategoryDetailBean(LogDisputeCategoryDetailBean disputeCategoryDetailBean) {
        this.disputeCategoryDetailBean = disputeCategoryDetailBean;
    }

    public void setDisputeReasonsMap(Map<String, DisputeReasonObj> disputeReasonsMap) {
        this.disputeReasonsMap = disputeReasonsMap;
    }

    public void setHideReasonSelector(String hideReasonSelector) {
        this.hideReasonSelector = hideReasonSelector;
    }

    public void setIsBlockCardAllowed(String isBlockCardAllowed) {
        this.isBlockCardAllowed = isBlockCardAllowed;
    }

    public void setIsReissueAllowed(String isReissueAllowed) {
        this.isReissueAllowed = isReissueAllowed;
    }

    public void setIsTransLevelAttachmentAlwd(String isTransLevelAttachmentAlwd) {
        this.isTransLevelAttachmentAlwd = isTransLevelAttachmentAlwd;
    }


}
