/*
 * Builds a form body from a MapRequest, posts it to the request's value as the URL and turns the
 * JSON answer into an ApiResponse. Seven fixed fields come first in a set order, followed by any
 * extra non-empty parameters. Parsing reads responseObject and, only on success, fills a TaskInfo
 * through parseTask. Every missing or malformed answer becomes the same generic error result, so
 * the callback always receives a non-null ApiResponse.
 */
package com.bramevel.mcpsdk.asynctask;

import android.text.TextUtils;

import app.callback.ResponseCallback;
import app.payment.TaskInfo;
import app.request.MapRequest;
import app.request.RequestBase;

import client.sdk.core.response.ApiResponse;

import com.bramevel.mcpsdk.utils.Methods;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts an SDK task (startTask.action) and answers an ApiResponse whose data is the page to show
 * (TaskInfo) on success ("00"), or null with the server's code and description otherwise.
 */
public class PageRequestTask<T> extends BaseAsyncTask<T> {

    public PageRequestTask(ResponseCallback<T> responseCallback) {
        super(responseCallback);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T doInBackground(Object... params) {
        // params[0] must be a MapRequest; any other type throws ClassCastException on the
        // background thread.
        MapRequest request = (MapRequest) params[0];
        StringBuilder body = new StringBuilder();
        // Field names are paired with the request's getters as written, for example deviceId with
        // getCode and sdkVersion with getLabel. Each pair is encoded by Methods.encodeParam.
        body.append(Methods.encodeParam("deviceId", request.getCode()));
        body.append("&").append(Methods.encodeParam("mobileOSVersion", request.getMessage()));
        body.append("&").append(Methods.encodeParam("request_locale", request.getToken()));
        body.append("&").append(Methods.encodeParam("mobileApplicationId", request.getEndpoint()));
        body.append("&").append(Methods.encodeParam("appToken", request.getTitle()));
        body.append("&").append(Methods.encodeParam("taskId", request.getName()));
        body.append("&").append(Methods.encodeParam("sdkVersion", request.getLabel()));
        // Entries with a null or empty key or value are skipped. For example, a map holding a=1
        // and b="" adds only a=1. Order follows the map's own iteration order.
        if (request.getParams() != null) {
            for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    body.append("&").append(Methods.encodeParam(entry.getKey(), entry.getValue()));
                }
            }
        }
        String response = post(request.getValue(), body.toString());
        ApiResponse result = new ApiResponse();
        try {
            // A null answer is turned into a JSONException so it follows the same error path as
            // unparseable JSON.
            if (response == null) {
                throw new JSONException("no response");
            }
            // getJSONObject and getString throw when responseObject or responseCode is missing,
            // which also lands in the catch. responseDescription is optional and becomes an empty
            // string when absent.
            JSONObject respObject = new JSONObject(response).getJSONObject("responseObject");
            result.setCode(respObject.getString("responseCode"));
            result.setDescription(respObject.optString("responseDescription"));
            // Only code "00" gets a TaskInfo; for any other code, data is left unset and the
            // server's code and description are passed on as received.
            if ("00".equals(result.getCode())) {
                result.setData(parseTask(respObject));
            }
        } catch (JSONException ex) {
            Methods.logError(ex.getMessage(), ex);
            // Transport and parse failures share the code "GE" and one fixed description.
            result.setCode("GE");
            result.setDescription("Some Error Occurred");
        }
        // The cast is unchecked, so nothing here verifies that T is ApiResponse.
        return (T) result;
    }

    /**
     * Reads the page fields from the same responseObject that carries the response code. pageTitle
     * defaults to an empty string, while the other text fields default to null, so an absent html
     * or url stays distinguishable from an empty one.
     */
    private static TaskInfo parseTask(JSONObject respObject) {
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.setPageTitle(respObject.optString("pageTitle"));
        taskInfo.setHtml(respObject.optString("html", null));
        taskInfo.setUrl(respObject.optString("url", null));
        taskInfo.setUrlTarget(respObject.optString("urlTarget", null));
        taskInfo.setCertificate(respObject.optString("certificate", null));
        taskInfo.setSuccessRedirect(respObject.optString("successRedirect", null));
        taskInfo.setFailureRedirect(respObject.optString("failureRedirect", null));
        taskInfo.setCancelRedirect(respObject.optString("cancelRedirect", null));
        Map<String, String> requestParameters = new HashMap<>();
        // requestParameters is optional; when it is absent, an empty map is still set, never null.
        JSONObject jsonParams = respObject.optJSONObject("requestParameters");
        if (jsonParams != null) {
            Iterator<String> keys = jsonParams.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString stores non-string JSON values in their string form; for example, the
                // number 5 becomes "5".
                requestParameters.put(key, jsonParams.optString(key));
            }
        }
        taskInfo.setRequestParameters(requestParameters);
        return taskInfo;
    }
}
