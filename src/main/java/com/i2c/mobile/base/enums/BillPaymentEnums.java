/*
 * Groups two string-valued enums for bill payments: the filter type keys, and a selected-data type
 * whose only entry is DATE_RANGE.
 */
package com.i2c.mobile.base.enums;

public class BillPaymentEnums {
    /**
     * Each constant carries the filter key string that getValue returns.
     */
    public enum BillPaymentFilterTypes{
        NICK_NAME("nickNameFilter"),
        AMOUNT("amountFilter"),
        PAYMENT_STATUS("BillPaymentStatus"),
        PAYMENT_PERIOD("PaymentPeriod");

        String filterTypes;

        BillPaymentFilterTypes(String type){
            filterTypes = type;
        }

        public String getValue(){
            return filterTypes;
        }
    }

    public enum SelectedDataType{
        DATE_RANGE("DATE_RANGE");

        String types;

        SelectedDataType(String type) {
            this.types = type;
        }

        public String getValue(){
            return types;
        }
    }
}
