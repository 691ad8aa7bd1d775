package com.i2c.mcpcc.friendsandfamily.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.CardVerificationDao;
import com.i2c.mcpcc.model.BuddyDao;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Carries a list of BuddyDao accounts together with two blocks of settings for the
 * friends-and-family screens. Both blocks use the same MiscBuddyParamBean type, which holds string
 * flags, a page-size string, a terms byte array, the add options and a map of CardVerificationDao
 * lists. Only the terms bytes are copied on the way in and out. Every other value, including the
 * account list and the map, is handed over by reference.
 */
public class FnfAccountsResponse extends BaseModel {

    private List<BuddyDao> fnfAccounts;
    /**
     * miscParameters and externalFNFParameters share one type, so either can carry any of the
     * bean's fields. Which fields are filled depends on the payload.
     */
    private MiscBuddyParamBean miscParameters;
    private MiscBuddyParamBean externalFNFParameters;

    /**
     * A non-static inner class: creating one from Java code needs an enclosing instance, as in
     * outer.new MiscBuddyParamBean().
     */
    public class MiscBuddyParamBean extends BaseModel {
        /**
         * The flags in this bean are kept as strings, so callers compare text rather than
         * booleans.
         */
        private String externalFnFVrfOpt;
        private String externalFnFError;
        private String showAddExternalFnF;
        /**
         * The name starts with a capital letter, which is why its setter assigns the field without
         * this, since the parameter name differs only in case.
         */
        private String CustomerSearchPageSize;

        private String showTermsAndConditions;
        /**
         * Stored as a private copy so outside code never holds the array this bean keeps.
         */
        private byte[] termsAndConditions;

        /**
         * Gson reads and writes this field under the key ADDFNFOPTIONS instead of its field name.
         */
        @SerializedName("ADDFNFOPTIONS")
        private String addFnfOptions;
        /**
         * Each key maps to a list of CardVerificationDao entries. The getter returns the map
         * itself, so changes made by a caller are seen here.
         */
        private Map<String, List<CardVerificationDao>> dynamicCreditCardStrtNoRegexMap;

        public String getAddFnfOptions() {
            return addFnfOptions;
        }

        public String getCustomerSearchPageSize() {
            return CustomerSearchPageSize;
        }

        public Map<String, List<CardVerificationDao>> getDynamicCreditCardStrtNoRegexMap() {
            return dynamicCreditCardStrtNoRegexMap;
        }

        public String getExternalFnFError() {
            return externalFnFError;
        }

        public String getExternalFnFVrfOpt() {
            return externalFnFVrfOpt;
        }

        public String getShowAddExternalFnF() {
            return showAddExternalFnF;
        }

        public String getShowTermsAndConditions() {
            return showTermsAndConditions;
        }

        public byte[] getTermsAndConditions() {
            // Returns a fresh copy on each call, so editing the result leaves the stored bytes
            // unchanged. A null value stays null.
            return termsAndConditions == null ? null : Arrays.copyOf(termsAndConditions, termsAndConditions.length);
        }

        public void setAddFnfOptions(String addFnfOptions) {
            this.addFnfOptions = addFnfOptions;
        }

        public void setCustomerSearchPageSize(String customerSearchPageSize) {
            CustomerSearchPageSize = customerSearchPageSize;
        }

        public void setDynamicCreditCardStrtNoRegexMap(Map<String, List<CardVerificationDao>> dynamicCreditCardStrtNoRegexMap) {
            this.dynamicCreditCardStrtNoRegexMap = dynamicCreditCardStrtNoRegexMap;
        }

        public void setExternalFnFError(String externalFnFError) {
            this.externalFnFError = externalFnFError;
        }

        public void setExternalFnFVrfOpt(String externalFnFVrfOpt) {
            this.externalFnFVrfOpt = externalFnFVrfOpt;
        }

        public void setShowAddExternalFnF(String showAddExternalFnF) {
            this.showAddExternalFnF = showAddExternalFnF;
        }

        public void setShowTermsAndConditions(String showTermsAndConditions) {
            this.showTermsAndConditions = showTermsAndConditions;
        }

        public void setTermsAndConditions(byte[] termsAndConditions) {
            // Copying on input means later changes to the caller's array do not reach this bean.
            // Passing null clears the stored value.
            if (termsAndConditions != null) {
                this.termsAndConditions = Arrays.copyOf(termsAndConditions, termsAndConditions.length);
            } else {
                this.termsAndConditions = null;
            }
        }
    }

    public MiscBuddyParamBean getExternalFNFParameters() {
        return externalFNFParameters;
    }

    public List<BuddyDao> getFnfAccounts() {
        return fnfAccounts;
    }

    public MiscBuddyParamBean getMiscParameters() {
        return miscParameters;
    }

    public void setExternalFNFParameters(MiscBuddyParamBean externalFNFParameters) {
        this.externalFNFParameters = externalFNFParameters;
    }

    public void setFnfAccounts(List<BuddyDao> fnfAccounts) {
        this.fnfAccounts = fnfAccounts;
    }

    public void setMiscParameters(MiscBuddyParamBean miscParameters) {
        this.miscParameters = miscParameters;
    }
}
