// Stand-in for the Samsung Pay partner SDK (not served by any registry).
package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

import java.util.List;

public interface GetCardListener {

    void onSuccess(List<Card> cards);

    void onFail(int errorCode, Bundle errorData);
}
