/*
 * Gathers payment preference data: AutoPay and SmartPay enrollment, the settings and option lists
 * for each, which tasks may be run, and the same distribution method, priority list and account
 * data that MakePaymentResponse carries. Every member is a plain accessor that stores and returns
 * references unchanged. AutoPay and SmartPay are modelled alike, each with an AutoPayBean, a
 * KeyValuePair method list and its own enrolled and task-allowed flags; only AutoPay has date
 * lists.
 */
package com.i2c.mcpcc.creditpayment.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mobile.base.model.KeyValuePair;

import java.util.List;

public class PaymentPrefResponse extends BaseModel {
    /**
     * Here the accessors are getAchAccountslist and setAchAccountslist, matching the field, while
     * MakePaymentResponse uses getAchAccountsList, so code copying between the two must call the
     * differently spelled methods.
     */
    private List<AchAccountsList> achAccountslist;
    private AutoPayBean autoPayBean;
    /**
     * One of two parallel date lists: this one uses the shared KeyValuePair type, while
     * autoPayDateOptList uses AutoPayDateOptList from this package.
     */
    private List<KeyValuePair> autoPayDateList;
    private List<AutoPayDateOptList> autoPayDateOptList;
    private List<KeyValuePair> autoPayMethodList;
    /**
     * Enrollment flags are primitive booleans that default to false, while the task-allowed flags
     * are Boolean wrappers that stay null until set; unboxing an unset wrapper, for example in an
     * if test, throws NullPointerException.
     */
    private boolean isAutoPayEnrolled;
    private Boolean isAutoPayTaskAllowed;
    private Boolean isPostingPreferencesTaskAllowed;
    private boolean isSmartPayEnrolled;
    private Boolean isSmartPayTaskAllowed;
    private String paymentDistributionMethod;
    private List<PaymentDistributionMethodsList> paymentDistributionMethodsList;
    private List<PriorityList> priorityDistributionList;
    private String showVerifiedBankAccounts;
    /**
     * Held as a String like showVerifiedBankAccounts, so a value that was never set is null, not
     * false.
     */
    private String shwAutPayTermCndion;
    /**
     * SmartPay settings reuse the AutoPayBean type, so both beans share one shape.
     */
    private AutoPayBean smartPayBean;
    private List<KeyValuePair> smartPayMethodList;

    public List<AchAccountsList> getAchAccountslist() {
        return this.achAccountslist;
    }

    public AutoPayBean getAutoPayBean() {
        return this.autoPayBean;
    }

    public List<KeyValuePair> getAutoPayDateList() {
        return this.autoPayDateList;
    }

    public List<AutoPayDateOptList> getAutoPayDateOptList() {
        return this.autoPayDateOptList;
    }

    public List<KeyValuePair> getAutoPayMethodList() {
        return this.autoPayMethodList;
    }

    /**
     * Named with get rather than is because the return type is the Boolean wrapper, so it may
     * return null.
     */
    public Boolean getAutoPayTaskAllowed() {
        return this.isAutoPayTaskAllowed;
    }

    public String getPaymentDistributionMethod() {
        return this.paymentDistributionMethod;
    }

    public List<PaymentDistributionMethodsList> getPaymentDistributionMethodsList() {
        return this.paymentDistributionMethodsList;
    }

    public Boolean getPostingPreferencesTaskAllowed() {
        return this.isPostingPreferencesTaskAllowed;
    }

    public List<PriorityList> getPriorityDistributionList() {
        return this.priorityDistributionList;
    }

    public String getShowVerifiedBankAccounts() {
        return this.showVerifiedBankAccounts;
    }

    public String getShwAutPayTermCndion() {
        return this.shwAutPayTermCndion;
    }

    public AutoPayBean getSmartPayBean() {
        return this.smartPayBean;
    }

    public List<KeyValuePair> getSmartPayMethodList() {
        return this.smartPayMethodList;
    }

    public Boolean getSmartPayTaskAllowed() {
        return this.isSmartPayTaskAllowed;
    }

    /**
     * The primitive flags use is-prefixed getters and drop the is from the setter name, so bean
     * tools see the properties autoPayEnrolled and smartPayEnrolled.
     */
    public boolean isAutoPayEnrolled() {
        return this.isAutoPayEnrolled;
    }

    public boolean isSmartPayEnrolled() {
        return this.isSmartPayEnrolled;
    }

    public void setAchAccountslist(List<AchAccountsList> achAccountslist) {
        this.achAccountslist = achAccountslist;
    }

    public void setAutoPayBean(AutoPayBean autoPayBean) {
        this.autoPayBean = autoPayBean;
    }

    public void setAutoPayDateList(List<KeyValuePair> autoPayDateList) {
        this.autoPayDateList = autoPayDateList;
    }

    public void setAutoPayDateOptList(List<AutoPayDateOptList> autoPayDateOptList) {
        this.autoPayDateOptList = autoPayDateOptList;
    }

    public void setAutoPayEnrolled(boolean isAutoPayEnrolled) {
        this.isAutoPayEnrolled = isAutoPayEnrolled;
    }

    public void setAutoPayMethodList(List<KeyValuePair> autoPayMethodList) {
        this.autoPayMethodList = autoPayMethodList;
    }

    public void setAutoPayTaskAllowed(Boolean isAutoPayTaskAllowed) {
        this.isAutoPayTaskAllowed = isAutoPayTaskAllowed;
    }

    public void setPaymentDistributionMethod(String paymentDistributionMethod) {
        this.paymentDistributionMethod = paymentDistributionMethod;
    }

    public void setPaymentDistributionMethodsList(List<PaymentDistributionMethodsList> paymentDistributionMethodsList) {
        this.paymentDistributionMethodsList = paymentDistributionMethodsList;
    }

    public void setPostingPreferencesTaskAllowed(Boolean isPostingPreferencesTaskAllowed) {
        this.isPostingPreferencesTaskAllowed = isPostingPreferencesTaskAllowed;
    }

    public void setPriorityDistributionList(List<PriorityList> priorityDistributionList) {
        this.priorityDistributionList = priorityDistributionList;
    }

    public void setShowVerifiedBankAccounts(String showVerifiedBankAccounts) {
        this.showVerifiedBankAccounts = showVerifiedBankAccounts;
    }

    public void setShwAutPayTermCndion(String shwAutPayTermCndion) {
        this.shwAutPayTermCndion = shwAutPayTermCndion;
    }

    public void setSmartPayBean(AutoPayBean smartPayBean) {
        this.smartPayBean = smartPayBean;
    }

    public void setSmartPayEnrolled(boolean isSmartPayEnrolled) {
        this.isSmartPayEnrolled = isSmartPayEnrolled;
    }

    public void setSmartPayMethodList(List<KeyValuePair> smartPayMethodList) {
        this.smartPayMethodList = smartPayMethodList;
    }

    public void setSmartPayTaskAllowed(Boolean isSmartPayTaskAllowed) {
        this.isSmartPayTaskAllowed = isSmartPayTaskAllowed;
    }
}
