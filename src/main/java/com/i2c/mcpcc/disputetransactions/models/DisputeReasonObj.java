/*
 * Describes one dispute reason: its category details plus two maps of QuestionBean entries keyed
 * by string. compareTo orders reasons by the category's displayOrder, compared as text. Reasons
 * that lack an order compare as equal to any other.
 */
package com.i2c.mcpcc.disputetransactions.models;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.view.questionanswers.model.QuestionBean;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.List;
import java.util.Map;

public class DisputeReasonObj extends BaseModel {
    private LogDisputeCategoryDetailBean disputeCategoryDetailBean;
    private Map<String, QuestionBean> disputeCategoriesQuestionControlMap;
    private Map<String, List<QuestionBean>> disputeCategoriesChildQuestionMap;

    /**
     * The two orders are compared as strings, not numbers. For example, "10" vs "9" gives a
     * negative result, so "10" sorts first. If either side has a null bean or an empty order, the
     * result is 0, so that reason is treated as equal to every other one.
     */
    public int compareTo(DisputeReasonObj o) {
        String flag1="", flag2="";
        if(this.getDisputeCategoryDetailBean()!=null && !BaseMethods.isNullOrEmptyString(this.getDisputeCategoryDetailBean().getDisplayOrder()))
        {
            flag1=this.getDisputeCategoryDetailBean().getDisplayOrder();
        }
        if(o.getDisputeCategoryDetailBean()!=null && !BaseMethods.isNullOrEmptyString(o.getDisputeCategoryDetailBean().getDisplayOrder()))
        {
            flag2=o.getDisputeCategoryDetailBean().getDisplayOrder();
        }
        // An empty flag stays "" from its initial value and ends up in the else branch.
        if(!BaseMethods.isNullOrEmptyString(flag1) && !BaseMethods.isNullOrEmptyString(flag2))
            return flag1.compareTo(flag2);
        else
            return 0;
    }



    public Map<String, List<QuestionBean>> getDisputeCategoriesChildQuestionMap() {
        return disputeCategoriesChildQuestionMap;
    }

    public Map<String, QuestionBean> getDisputeCategoriesQuestionControlMap() {
        return disputeCategoriesQuestionControlMap;
    }

    public LogDisputeCategoryDetailBean getDisputeCategoryDetailBean() {
        return disputeCategoryDetailBean;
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
}
