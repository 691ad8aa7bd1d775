package com.i2c.mcpcc.utils;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.util.BaseMethods;

public class StorageKeys {

    // Initializing static final variable which in turn initializes following static final variables.
    public static final String credentialPrefix = buildCredentialPrefix();

    // Used as prefix for initialization of keys and then initialization of BIO METRIC settings object.
    public static final String touchIdUserKey = credentialPrefix + "_touchIdUser";
    /**
     * Declared after credentialPrefix, so it sees the built prefix; moving these above it would
     * not compile as a forward reference.
     */
    public static final String touchIdsKey = credentialPrefix + "_touchIds";
    public static final String touchIdFingerPrintsKey = credentialPrefix + "_touchIdFingerPrints";

    /**
     * This method builds and returns 'credentialPrefix'.
     *
     * @return "appCreds_" + 'app_id'.
     */
    private static String buildCredentialPrefix() {
        // Reads the application context during class initialization, so touching any key constant
        // before the context is available fails the whole class.
        return "appCreds_" + BaseApplication.getContext().getResources().getString(R.string.app_id);
    }

    public enum AmountType {

        // Add the labels here to create its instance.
        VOUCHER("V"),
        FIXED("F");

        private final String value;

        AmountType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    // Enum declaration for Filter Status.
    public enum TransactionStatusFilter {

        P("Paid"),
        S("Scheduled"),
        F("FAILED"),
        C("CANCELED"),
        I("IN Progress"),
        A("ALL");

        private final String label;

        TransactionStatusFilter(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * DAYs DISPLAY OPTIONS
     * <br>
     * <br>1DO=Show Total Days for Normal and Business Days for Recurring
     * <br>2DO=Show Business Days for Both (Normal & Recurring)
     * <br>3DO=Show Total Days for Normal nd nothing for recurring
     * <br>4DO=Show total days for both(Normal & Recurring)
     */
    public enum DaysDisplayOption {
        // Add the labels here to create its instance.
        TotalDaysForNormalAndBussinessDaysForRecurring("1"),
        BussinessDaysForBoth("2"),
        TotalDaysForNormalAndNothingForRecurring("3"),
        TotalDaysForBoth("4");

        private final String value;

        public String getValue() {
            return value;
        }

        DaysDisplayOption(String value) {
            this.value = value;
        }

        /**
         * Picks the day count to show for the "shwAchDaysOpts" property; an unset property behaves
         * as option "1".
         */
        static String resolveDays(String numberOfDays, String numberOfBusinessDays, boolean isRecurring) {
            String returnValue = null, displayOption = Methods.getAppProperty("shwAchDaysOpts");

            if (BaseMethods.isNullOrEmptyString(displayOption)) {
                //If not found default value from mobile configuration file
                displayOption = "1";
            }

            // An unrecognised option matches no branch and leaves returnValue null, which the
            // check below turns into "".
            if (displayOption.equals(TotalDaysForNormalAndBussinessDaysForRecurring.getValue())) {
                if (isRecurring) {
                    //Return number of businessDays for recurring
                    returnValue = numberOfBusinessDays;
                } else {
                    //Return number of numberOfDays for normal
                    returnValue = numberOfDays;
                }
            } else if (displayOption.equals(BussinessDaysForBoth.getValue())) {
                //Return number of businessDays for both
                returnValue = numberOfBusinessDays;
            } else if (displayOption.equals(TotalDaysForNormalAndNothingForRecurring.getValue())) {
                // Option "3" shows nothing for recurring items, yet resolveDaysLabel still returns
                // "businessDays" for them.
                if (isRecurring) {
                    //Do not display anything
                    returnValue = "";
                } else {
                    //Return number of numberOfDays for normal
                    returnValue = numberOfDays;
                }
            } else if (displayOption.equals(TotalDaysForBoth.getValue())) {
                //Return number of numberOfDays for both
                returnValue = numberOfDays;
            }
            //Just to avoid zero in transaction detail default to ""
            if (BaseMethods.isNullOrEmptyString(returnValue) || "0".equals(returnValue)) {
                // A zero count is hidden too, so "0" and "" both come back as "".
                returnValue = "";
            }

            return returnValue;
        }

        /**
         * Gives the label key matching resolveDays for the same option; unlike resolveDays, an
         * unrecognised option yields null here.
         */
        static String resolveDaysLabel(boolean isRecurring) {
            String daysLabel, displayOption = Methods.getAppProperty("shwAchDaysOpts");

            if (BaseMethods.isNullOrEmptyString(displayOption)) {
                //If not found default value from mobile configuration file
                displayOption = "1";
            }

            if (displayOption.equals(TotalDaysForNormalAndBussinessDaysForRecurring.getValue())) {
                if (isRecurring) {
                    //Business days label for recurring
                    daysLabel = "businessDays";
                } else {
                    //Days label for normal
                    daysLabel = "days";
                }
            } else if (displayOption.equals(BussinessDaysForBoth.getValue())) {
                //Business days label for both
                daysLabel = "businessDays";
            } else if (displayOption.equals(TotalDaysForNormalAndNothingForRecurring.getValue())) {
                if (isRecurring) {
                    //Business days label for recurring
                    daysLabel = "businessDays";
                } else {
                    //Days label for normal
                    daysLabel = "days";
                }
            } else if (displayOption.equals(TotalDaysForBoth.getValue())) {
                //Days label for both
                daysLabel = "days";
            } else {
                //Default to null
                daysLabel = null;
            }

            return daysLabel;
        }


    }
}
