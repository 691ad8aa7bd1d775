/*
 * Turns a JSON authentication reply into a TransactionInfo, sends form-encoded HTTP requests, and
 * builds the form-encoded query string that describes a request. parseAuthRequest calls
 * buildQueryString on the original RequestInfo and stores the result as the task id, so both read
 * the same request fields. sendRequest is independent of both: it opens a connection, checks pins
 * on HTTPS, writes the body, then reads the whole response. Every public method signals failure by
 * logging and returning null rather than throwing.
 */
package app.api;

import android.text.TextUtils;

import app.payment.PaymentSetup;
import app.payment.PaymentSetup.PaymentItem;
import app.payment.TransactionInfo;
import app.request.RequestInfo;
import app.sdk.api.ApiConfig;

import com.bramevel.mcpsdk.asynctask.BaseAsyncTask;
import com.bramevel.mcpsdk.utils.Methods;
import com.bramevel.mcpsdk.utils.CertificatePinner;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRequests {


    /**
     * Returns null when jsonObject is null or when any step throws. Besides JSON errors, that
     * includes a null origRequest, because the NullPointerException is caught by the same handler.
     */
    public static TransactionInfo parseAuthRequest(JSONObject jsonObject, RequestInfo origRequest) {

        if (jsonObject != null) {
            try {

                TransactionInfo respError = new TransactionInfo();


                // "externalId" is optional. When it is absent the card id is simply left unset,
                // unlike the masked fields below, which fall back to "".
                if (jsonObject.has("externalId")) {
                    respError.setCardId(jsonObject.getString("externalId"));
                }


                // The reference, task id and amount come from the request rather than the reply,
                // so the result joins what was asked with what came back.
                respError.setReference(origRequest.getUrl());

                respError.setTaskId(ApiRequests.buildQueryString(origRequest));

                respError.setAmount(origRequest.getHtmlContent());

                PaymentSetup initPaymentSetup = new PaymentSetup();

                // Both the object and its array are required. getJSONObject and getJSONArray throw
                // JSONException when a key is missing, and that discards the whole result.
                JSONObject jsonPaymentSetup = jsonObject.getJSONObject("addAuthVerificationFields");
                JSONArray arrFees = jsonPaymentSetup.getJSONArray("additionaAuthVerificationFields");

                initPaymentSetup.setMerchantName(jsonPaymentSetup.getString("fieldDataType"));



                // Missing optional fields are stored as "" so later readers of the merchant URL
                // and country code see an empty string instead of an unset value.
                if (jsonPaymentSetup.has("maskedEmail")) {
                    initPaymentSetup.setMerchantUrl(jsonPaymentSetup.getString("maskedEmail"));
                } else {
                    initPaymentSetup.setMerchantUrl("");

                }


                if (jsonPaymentSetup.has("maskedMobileNo")) {
                    initPaymentSetup.setCountryCode(jsonPaymentSetup.getString("maskedMobileNo"));
                } else {
                    initPaymentSetup.setCountryCode("");

                }

                ArrayList<PaymentItem> arrPaymentItems = new ArrayList<>();

                // Items keep the array order; an array of two objects yields two PaymentItems. An
                // empty array gives an empty list. A single element without "fieldMinLength" makes
                // the whole parse return null.
                for (int i = 0; i < arrFees.length(); i++) {
                    PaymentItem pi = new PaymentItem();
                    JSONObject jsonFee = arrFees.getJSONObject(i);

                    pi.setName(jsonFee.getString("fieldMinLength"));


                    arrPaymentItems.add(pi);
                }

                initPaymentSetup.setItems(arrPaymentItems);

                respError.setPaymentSetup(initPaymentSetup);
                return respError;
            } catch (Exception exp) {
                Methods.logError("Error", exp);
            }
        }

        return null;
    }



    /**
     * Returns the response body with line breaks removed, so a body of "a\nb" comes back as "ab".
     * Any exception before reading, such as a malformed URL or a failed connect, gives null.
     */
    public static String sendRequest(String requestURL, String parameters,
                                     Set<String> pins, String sessionId, String method) {

        String line;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            URL url = new URL(requestURL);

            URLConnection urlConnection = url.openConnection();
            if (urlConnection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) urlConnection).setRequestMethod(method);

            } else if (urlConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) urlConnection).setRequestMethod(method);
            }

            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("Accept", "*/*");

            // The session cookie is only sent for a non-blank sessionId.
            if (!Methods.isBlank(sessionId)) {
                urlConnection.addRequestProperty("Cookie", "JSESSIONID=" + sessionId);
            }

            // Headers, the method and doOutput must be set before connect(). The pin check runs
            // after the handshake but before the request is written, so a rejected certificate
            // stops the call before the cookie or the parameters are handed to the connection.
            urlConnection.setDoOutput(true);
            urlConnection.connect();
            // check the server certificate against the given pins
            if (urlConnection instanceof HttpsURLConnection)
                CertificatePinner.pin(pins, (HttpsURLConnection) urlConnection);
            // The body is encoded as UTF-8. A null parameters string throws inside write and ends
            // in the null return.
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
            writer.write(parameters);
            writer.flush();
            writer.close();

            Methods.logMessage(BaseAsyncTask.class.getSimpleName() + " request:", url.toString());
            Methods.logMessage(BaseAsyncTask.class.getSimpleName() + " params:", parameters);

            // HttpURLConnection throws here for error status codes such as 404, so error responses
            // also give null. A read failure inside the loop is caught separately, and the partial
            // body is still returned.
            InputStream inputStream = urlConnection.getInputStream();
            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } catch (IOException e) {
                Methods.logError("Exception: ", e);

            }
            String response = stringBuilder.toString();
            Methods.logMessage(BaseAsyncTask.class.getSimpleName() + " response:", response);
            return response;

        } catch (Exception exp) {
            Methods.logError("Error", exp);
        }
        return null;
    }


    /**
     * Fixed fields are appended in a set order, each followed by "&". IMEI and mobileVendor are
     * always passed null values, and deviceModel, devicePlateform and deviceId are read from the
     * request's session key and redirect URL.
     */
    public static String buildQueryString(RequestInfo requestInfo) {
        StringBuilder buffer = new StringBuilder();

        buffer.append(Methods.encodeParam("IMEI", null));
        buffer.append("&");
        buffer.append(Methods.encodeParam("mobileOSVersion", requestInfo.getMessage()));
        buffer.append("&");
        buffer.append(Methods.encodeParam("request_locale", requestInfo.getToken()));
        buffer.append("&");
        // The application id is the first field of the server config held by the ApiConfig
        // singleton.
        buffer.append(Methods.encodeParam("mobileApplicationId", Methods.getFirstField(ApiConfig.getInstance().getServerConfig())));

        buffer.append("&");
        buffer.append(Methods.encodeParam("mobileVendor", null));
        buffer.append("&");
        buffer.append(Methods.encodeParam("deviceModel", requestInfo.getSessionKey()));
        buffer.append("&");
        buffer.append(Methods.encodeParam("devicePlateform", requestInfo.getRedirectUrl()));
        buffer.append("&");
        buffer.append(Methods.encodeParam("deviceId", requestInfo.getRedirectUrl()));
        buffer.append("&");

        // Extra parameters are optional. An entry is appended only when both key and value are
        // non-empty, so ("k", "") is dropped, and entries follow the map's own iteration order.
        if (requestInfo.getParameters() != null) {
            for (final Map.Entry<String, String> entry : requestInfo.getParameters().entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    buffer.append("&");
                    buffer.append(Methods.encodeParam(entry.getKey(), entry.getValue()));
                }
            }
        }

        return buffer.toString();
    }
}
