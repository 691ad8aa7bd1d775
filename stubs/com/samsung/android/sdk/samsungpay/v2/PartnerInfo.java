// Stand-in for the Samsung Pay partner SDK (not served by any registry): the partner's service id
// and its extra data, handed to SamsungPay and CardManager.
package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

public class PartnerInfo {

    private final String serviceId;
    private final Bundle data;

    public PartnerInfo(String serviceId, Bundle data) {
        this.serviceId = serviceId;
        this.data = data;
    }

    public String getServiceId() {
        return serviceId;
    }

    public Bundle getData() {
        return data;
    }
}
