/*
 * Requests verification codes for the one-time-code step and submits the code the user enters.
 * requestVerificationCode posts the chosen channel and card id on a background SendTask. A
 * response code of "00" leads to startVerification, which starts the resend timer, clears the
 * session and asks the WalletCallback to collect the code, with submitCode as the handler.
 * submitCode builds the result request and runs it through ProvisionRequestTask with the caller's
 * ResponseCallback.
 */
package app.otp;

import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Base64;

import app.api.ApiRequests;
import app.callback.ResponseCallback;
import app.payment.TransactionInfo;
import app.request.RequestBase;
import app.request.RequestInfo;
import app.sdk.callback.WalletCallback;

import com.bramevel.mcpsdk.asynctask.BaseAsyncTask;
import com.bramevel.mcpsdk.asynctask.ProvisionRequestTask;
import com.bramevel.mcpsdk.utils.HttpMethod;
import com.bramevel.mcpsdk.utils.Methods;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpSender {
    private final WalletCallback callback;
    private String externalId;
    private final String merchantUrl;
    private final String countryCode;
    private final String itemName;
    private final PreferredChannel channel;
    private final ResponseCallback responseCallback;
    private final String resultUrl;
    private final String baseUrl;
    private final String htmlTemplate;
    private final CountDownTimer resendTimer;
    private String selectedChannel;

    public OtpSender(TransactionInfo info, String resultUrl, String baseUrl, CountDownTimer timer,
                     ResponseCallback responseCallback, WalletCallback callback) {
        this.callback = callback;
        // The card id becomes externalId, which is sent with both the code request and the code
        // submission.
        this.externalId = info.getCardId();
        this.merchantUrl = info.getPaymentSetup().getMerchantUrl();
        this.countryCode = info.getPaymentSetup().getCountryCode();
        // Requires at least one payment item, because get(0) on an empty list throws.
        this.itemName = info.getPaymentSetup().getItems().get(0).getName();
        this.channel = parseChannel(info.getPaymentSetup().getMerchantName());
        this.responseCallback = responseCallback;
        this.resultUrl = resultUrl;
        this.baseUrl = baseUrl;
        // The transaction's amount value is kept here and sent as the HTML content of the
        // submission request.
        this.htmlTemplate = info.getAmount();
        this.resendTimer = timer;
    }

    /**
     * The WalletCallback calls this with the entered code. A channel picked at runtime
     * (selectedChannel) takes precedence; when none was picked, the channel parsed from the
     * merchant name decides. For example, code 123456 over SMS gives ",123456", and over EMAIL
     * gives "123456,".
     */
    private void submitCode(String code) {
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        // The code goes after the comma for SMS and before it otherwise
        if (Methods.isBlank(selectedChannel)) {
            if (PreferredChannel.Sms.getCode().equals(channel.getCode())) {
                map.put("chAuthenticationBean.mblVerificationCode", "," + code);
            } else {
                map.put("chAuthenticationBean.mblVerificationCode", code + ",");
            }
        } else if (ChannelType.SMS.getValue().equals(selectedChannel)) {
            map.put("chAuthenticationBean.mblVerificationCode", "," + code);
        } else {
            map.put("chAuthenticationBean.mblVerificationCode", code + ",");
        }

        // A blank externalId is left out of the map rather than sent empty.
        if (!Methods.isBlank(externalId)) {
            map.put("externalId", externalId);
        }

        RequestInfo requestInfo = new RequestInfo();
        // The code parameters travel on the cancel URL built from baseUrl, while resultUrl becomes
        // the request URL.
        requestInfo.setCancelUrl(Methods.buildUrl(baseUrl, map));
        requestInfo.setUrl(resultUrl);
        requestInfo.setHtmlContent(htmlTemplate);
        new ProvisionRequestTask<>(responseCallback, callback).execute(new RequestBase[]{requestInfo});
    }

    private PreferredChannel parseChannel(String merchantName) {
        // Switching on a null String throws NullPointerException, so merchantName must be set. Any
        // code other than "S", "O" or "E" falls back to Global.
        switch (merchantName) {
            case "G":
                return PreferredChannel.Global;
            case "S":
                return PreferredChannel.Sms;
            case "O":
                return PreferredChannel.Option;
            case "E":
                return PreferredChannel.Email;
            default:
                return PreferredChannel.Global;
        }
    }

    public void requestVerificationCode(String requestedChannel) {
        HashMap<String, String> map = new HashMap<>();
        // The channel is stored before sending, so a later submitCode knows where to place the
        // comma.
        selectedChannel = requestedChannel;
        map.put("prefferedChannelOpt", requestedChannel);
        map.put("externalId", externalId);

        // The request targets generatePublicVerificationCodeForSDK.action and is sent off the main
        // thread by SendTask.
        new SendTask(callback).execute(Methods.buildRequest("generatePublicVerificationCodeForSDK.action", null, map));
    }

    public void startVerification() {
        // Without a callback nothing happens here, and the timer is not started either.
        if (callback != null) {
            resendTimer.start();
            callback.clearSession();
            callback.requestProvisioning(this::submitCode, merchantUrl, countryCode, itemName, channel);
        }
    }

    /**
     * Posts the code request on a background thread and handles the reply on the main thread,
     * where a success starts verification.
     */
    private class SendTask extends AsyncTask<RequestInfo, String, String> {
        WalletCallback callback;

        private SendTask(WalletCallback callback) {
            this.callback = callback;
        }

        @Override
        protected String doInBackground(RequestInfo... params) {
            RequestInfo info = params[0];
            // Each configured SSL pin is Base64-decoded into a set that is passed to sendRequest
            // with the POST.
            HashSet<String> sslPins = new HashSet<>();
            for (String sslPin : BaseAsyncTask.getSSLPins()) {
                sslPins.add(new String(Base64.decode(sslPin, Base64.DEFAULT)));
            }
            return ApiRequests.sendRequest(info.getUrl(), ApiRequests.buildQueryString(info),
                    sslPins, null, HttpMethod.POST.getVerb());
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null) {
                try {
                    // Expects a responseObject holding responseCode and responseDescription. A
                    // missing key or a non-JSON body throws JSONException, which is reported as
                    // the generic "GE" error.
                    JSONObject respObject = new JSONObject(response).getJSONObject("responseObject");
                    String code = respObject.getString("responseCode");
                    String description = respObject.getString("responseDescription");

                    if (code.equals("00")) {
                        startVerification();
                    } else {
                        callback.onError(code, description);
                    }

                } catch (JSONException ex) {
                    callback.onError("GE", "Some Error Occurred");
                    Methods.logError(ex.getMessage(), ex);
                }
            } else {
                callback.onError("GE", "Some Error Occurred");
            }
        }
    }
}
