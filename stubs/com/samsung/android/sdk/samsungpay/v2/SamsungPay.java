// Stand-in for the Samsung Pay partner SDK (not served by any registry). There is no Samsung Pay
// app here: this stands for one installed, set up and ready on the device (status SPAY_READY), with
// one wallet user and device id. Answers are posted on the main thread, as the SDK's are.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class SamsungPay {

    public static final int SPAY_NOT_SUPPORTED = 0;
    public static final int SPAY_NOT_READY = 1;
    public static final int SPAY_READY = 2;

    static final String WALLET_USER_ID = "stand-in-samsung-user";
    static final String DEVICE_ID = "stand-in-samsung-device";

    private final Context context;
    private final PartnerInfo partnerInfo;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SamsungPay(Context context, PartnerInfo partnerInfo) {
        this.context = context;
        this.partnerInfo = partnerInfo;
    }

    /**
     * Always answers SPAY_READY with an empty bundle and never calls onFail; the Samsung Pay SDK
     * asks the installed Samsung Pay app and can answer SPAY_NOT_SUPPORTED or SPAY_NOT_READY.
     */
    public void getSamsungPayStatus(final StatusListener listener) {
        handler.post(() -> listener.onSuccess(SPAY_READY, new Bundle()));
    }

    public void getWalletInfo(List<String> keys, final StatusListener listener) {
        final Bundle info = new Bundle();
        for (String key : keys) {
            if ("walletUserId".equals(key)) {
                info.putString(key, WALLET_USER_ID);
            } else if ("deviceId".equals(key)) {
                info.putString(key, DEVICE_ID);
            }
        }
        handler.post(() -> listener.onSuccess(SPAY_READY, info));
    }

    public void activateSamsungPay() {
        // Samsung Pay is already active here: nothing to open.
    }
}
