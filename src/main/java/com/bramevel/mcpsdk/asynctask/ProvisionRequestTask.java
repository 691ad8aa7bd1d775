/*
 * Runs one provisioning call and routes its result three ways: a failure to the wallet callback,
 * an ADAUH answer into OtpController's flow, and everything else to the response callback.
 * doInBackground records the request and a failure flag in fields. onPostExecute reads them
 * afterwards on the main thread to choose the route.
 */
package com.bramevel.mcpsdk.asynctask;

import app.api.ApiRequests;
import app.callback.ResponseCallback;
import app.otp.OtpController;
import app.payment.TransactionInfo;
import app.payment.EmptyResponse;
import app.request.RequestBase;
import app.request.RequestInfo;
import app.sdk.callback.WalletCallback;

import com.bramevel.mcpsdk.utils.Methods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a provisioning request and answers an EmptyResponse holding the server's responseCode,
 * responseDescription and the whole responseObject as data. A request that carries a ready form
 * body (its cancel URL) is sent with it; otherwise the body is built from the request's fields.
 * A failed call goes to the wallet callback's onError when there is one, else to the response
 * callback with the generic code "GE". An answer that asks for additional authentication ("ADAUH")
 * starts the verification-code flow with the wallet callback: the code is then sent with the same
 * request to the same URL, and that answer goes to the response callback.
 */
public class ProvisionRequestTask<T> extends BaseAsyncTask<T> {

    private final WalletCallback callback;
    /**
     * Set only in doInBackground's catch and read in onPostExecute, which AsyncTask always runs
     * afterwards.
     */
    private boolean failed;
    /**
     * Kept so an ADAUH answer can be parsed together with the request that produced it.
     */
    private RequestInfo request;

    public ProvisionRequestTask(ResponseCallback<T> responseCallback, WalletCallback callback) {
        super(responseCallback);
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T doInBackground(Object... params) {
        RequestInfo info = (RequestInfo) params[0];
        request = info;
        String body = info.getCancelUrl() != null ? info.getCancelUrl() : ApiRequests.buildQueryString(info);
        String response = post(info.getUrl(), body);
        EmptyResponse result = new EmptyResponse();
        try {
            if (response == null) {
                throw new JSONException("no response");
            }
            JSONObject respObject = new JSONObject(response).getJSONObject("responseObject");
            result.setCode(respObject.getString("responseCode"));
            result.setMessage(respObject.optString("responseDescription"));
            // The whole responseObject is stored as data so onPostExecute can hand it to
            // ApiRequests.parseAuthRequest.
            result.setData(respObject);
        } catch (JSONException ex) {
            Methods.logError(ex.getMessage(), ex);
            failed = true;
            result.setCode("GE");
            result.setMessage("Some Error Occurred");
        }
        return (T) result;
    }

    @Override
    protected void onPostExecute(T result) {
        // With a wallet callback, a failure goes only to onError, with "GE" and the generic
        // message; the response callback is never called.
        if (failed && callback != null) {
            EmptyResponse resp = (EmptyResponse) result;
            callback.onError(resp.getCode(), resp.getMessage());
            return;
        }
        EmptyResponse resp = (EmptyResponse) result;
        // Without a wallet callback, an ADAUH answer is not intercepted and reaches the response
        // callback like any other code.
        if (!failed && callback != null && "ADAUH".equals(resp.getCode())) {
            TransactionInfo transaction = ApiRequests.parseAuthRequest((JSONObject) resp.getData(), request);
            // When parseAuthRequest returns null, the ADAUH answer falls through unchanged to the
            // response callback.
            if (transaction != null) {
                OtpController.getInstance().startOtp(transaction, transaction.getReference(), transaction.getTaskId(), responseCallback, callback);
                return;
            }
        }
        super.onPostExecute(result);
    }
}
