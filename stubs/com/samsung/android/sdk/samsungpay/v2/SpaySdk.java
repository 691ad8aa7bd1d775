// Stand-in for the Samsung Pay partner SDK (not served by any registry): SpaySdk's card-brand and
// service-type enums, the members the project's code names.
package com.samsung.android.sdk.samsungpay.v2;

public class SpaySdk {

    public enum Brand {
        AMERICANEXPRESS, MASTERCARD, VISA, DISCOVER, CHINAUNIONPAY, NONE
    }

    public enum ServiceType {
        INAPP_PAYMENT, APP2APP, WEB_PAYMENT, MOBILE_TRANSIT
    }
}
