/*
 * Static helpers that assemble outgoing requests and report failures. Server configuration is one
 * comma-separated string from ApiConfig. Its first field becomes the endpoint, and an optional
 * second field is a Base64 prefix put before action paths; a built-in Base64 prefix is used
 * otherwise. buildRequest and buildStartTask combine that configuration with device data from
 * Build and Settings. executeTask hands a start-task request to PageRequestTask with the caller's
 * callback.
 */
package com.bramevel.mcpsdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import app.sdk.api.ApiConfig;
import app.api.StringResources;
import app.callback.ResponseCallback;
import app.callback.ResultListener;
import app.config.ViewSettings;
import app.request.RequestBase;
import app.request.MapRequest;
import app.request.RequestInfo;

import com.bramevel.mcpsdk.asynctask.PageRequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Methods {

    /**
     * Passed to setRedirectUrl in buildRequest.
     */
    private static String protocolVersion = "2";

    /**
     * Each parameter is appended as "&name=value" right after the endpoint, and no "?" is
     * inserted. Entries with an empty key or value are skipped. Example: endpoint "a?x=1" with {b:
     * "c d"} gives "a?x=1&b=c+d". Order follows the map's iteration.
     */
    public static String buildUrl(String endpoint, ConcurrentHashMap<String, String> params) {
        StringBuilder url = new StringBuilder();
        url.append(endpoint);
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (!TextUtils.isEmpty(p.getKey()) && !TextUtils.isEmpty(p.getValue())) {
                    url.append("&");
                    url.append(Methods.encodeParam(p.getKey(),
                            p.getValue()));
                }
            }
        }
        return url.toString();
    }

    public static void logError(String tag, Exception e) {
    }

    public static void logMessage(String tag, String msg) {
    }

    /**
     * Only the value is URL-encoded as UTF-8, so spaces become "+". The name is used as given, and
     * a null or empty value gives "name=".
     */
    public static String encodeParam(String name, String value) {
        String p = "";
        try {
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            p = name + "=" + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logError("Error", e);
        }
        return p;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * The request runs asynchronously and its response goes to callback.
     */
    public static void executeTask(Context context, String apiMethod, Map<String, String> apiParams, ViewSettings session, ResponseCallback callback) {

        MapRequest request = buildStartTask(context, apiMethod, apiParams, session);

        new PageRequestTask<>(callback).execute(new RequestBase[]{request});
    }



    /**
     * Returns the text before the first comma, or the whole string when there is no comma. A null
     * config throws.
     */
    public static String getFirstField(String serverConfig)
    {
        String[] sub = serverConfig.split(",");

        return sub[0];
    }


    /**
     * The URL prefix comes from the second config field when present, else the built-in one.
     * Example: config "ep,<b64>" gives endpoint "ep" and URL decode(<b64>) + apiParam.
     */
    public static RequestInfo buildRequest(String apiParam, String apiMethod,
                                           HashMap<String, String> apiParams)
    {
        RequestInfo r = new RequestInfo();

        if(isBlank(getSecondField(ApiConfig.getInstance().getServerConfig())))
        {
            r.setUrl(prependDefault(apiParam));
        }else {
            r.setUrl(prependDecoded(apiParam, getSecondField(ApiConfig.getInstance().getServerConfig())));
        }

        // Reports the OS release, for example "android 13".
        r.setMessage("android " + Build.VERSION.RELEASE);

        r.setEndpoint(getFirstField(ApiConfig.getInstance().getServerConfig()));

        // A blank method leaves htmlContent unset.
        if(!isBlank(apiMethod)){
            r.setHtmlContent(apiMethod);
        }

        // actual device name
        r.setSessionKey(Build.MODEL);

        String deviceName = Build.MODEL;

        r.setRedirectUrl(protocolVersion);


        r.setParameters(apiParams);

        return r;
    }


    /**
     * Decodes with the platform default charset and concatenates with no separator, so the decoded
     * prefix must supply any trailing slash.
     */
    public static String prependDecoded(String apiParams, String code) {
        String prefix = new String(Base64.decode(code, Base64.DEFAULT));
        return prefix + apiParams;
    }

    public static String prependDefault(String apiParams) {

        String prefix = new String(Base64.decode("aHR0cHM6Ly9tY3Btb2JpbGUubXljYXJkcGxhY2UuY29tL21jcG1vYmlsZS8=", Base64.DEFAULT));

        return prefix + apiParams;
    }


    /**
     * Uses the same URL rule as buildRequest, fixed to the startTask.action path. It also carries
     * the Android ID, the session language name and the app token. session must be non-null.
     */
    private static MapRequest buildStartTask(Context context, String apiMethod, Map<String, String> apiParams, ViewSettings session){

        MapRequest r = new MapRequest();

        if(isBlank(getSecondField(ApiConfig.getInstance().getServerConfig()))) {
            r.setValue(prependDefault("startTask.action"));
        }
        else {
            r.setValue(prependDecoded("startTask.action", getSecondField(ApiConfig.getInstance().getServerConfig())));
        }
        r.setCode(getAndroidId(context));

        r.setMessage("android " + Build.VERSION.RELEASE);

        r.setToken(session.getLanguage().name());

        r.setEndpoint(getFirstField(ApiConfig.getInstance().getServerConfig()));

        r.setTitle(ApiConfig.getInstance().getAppToken());

        r.setName(apiMethod);

        r.setLabel("2.1.1");

        r.setParams(apiParams);

        return r;
    }

    /**
     * Returns null when there is no second field. A trailing comma such as "ep," also yields null,
     * because split drops trailing empty strings.
     */
    public static String getSecondField(String serverConfig)
    {
        String[] sub = serverConfig.split(",");
        if(sub.length >= 2) {
            return sub[1];
        }else{
            return null;
        }

    }

    /**
     * Only null and "" count as blank; a whitespace-only string does not.
     */
    public static boolean isBlank(String string) {
        return string == null || "".equalsIgnoreCase(string);
    }


    /**
     * An empty code or description falls back to "GE" or "Some Error Occurred" before reaching
     * onFailure.
     */
    public static void notifyResult(Context context, ResultListener callback, String responseCode, String responseDesc) {

        if (TextUtils.isEmpty(responseCode)) {
            responseCode = "GE";
        }

        if (TextUtils.isEmpty(responseDesc)) {
            responseDesc = "Some Error Occurred";
        }

        if (callback != null) {
            callback.onFailure(responseCode, responseDesc);
        } else {
            // no listener to report the result to
            String errorTag = StatusMapper.TAG;
            context.getString(StringResources.err_callback_null);
            String detailTag = StatusMapper.TAG;
            String details = "responseCode: " + responseCode + " & responseDesc: " + responseDesc;
        }
    }


    /**
     * Trims non-blank values; null and "" come back unchanged.
     */
    public static String trimIfPresent(String value) {
        return !isBlank(value) ?
                value.trim() : value;
    }
}
