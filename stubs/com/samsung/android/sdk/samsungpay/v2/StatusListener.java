// Stand-in for the Samsung Pay partner SDK (not served by any registry): the answer of a status or
// wallet-information request.
package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

public interface StatusListener {

    void onSuccess(int status, Bundle bundle);

    void onFail(int errorCode, Bundle bundle);
}
