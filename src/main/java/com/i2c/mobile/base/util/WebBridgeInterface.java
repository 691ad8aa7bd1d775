/*
 * Receives calls from a page's JavaScript and forwards them to a WebWidgetCallback set through
 * setCallBack. Without a callback, both calls do nothing. The 3-D Secure result arrives as a JSON
 * string and is flattened into a string map before it is forwarded.
 */
package com.i2c.mobile.base.util;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.i2c.mobile.base.listener.WebWidgetCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Object a web page reaches as "WebBridgeInterface" from JavaScript. The page reports going back
 * and the result of a 3-D Secure step; both are passed on to the screen's callback.
 */
public class WebBridgeInterface {

    private final Context context;
    private WebWidgetCallback callBack;

    public WebBridgeInterface(Context context) {
        this.context = context;
    }

    public void setCallBack(WebWidgetCallback callBack) {
        this.callBack = callBack;
    }

    @JavascriptInterface
    public void onBackResult() {
        if (callBack != null) {
            callBack.onBackResult();
        }
    }

    /**
     * @param result  the fields of the result as a JSON object
     * @param success whether the step succeeded
     */
    @JavascriptInterface
    public void on3DSecureSuccess(String result, boolean success) {
        if (callBack == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // A null or empty result skips parsing, and the callback gets an empty map.
        if (!BaseMethods.isNullOrEmptyString(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns every top-level value into text, so {"a":5,"b":true} gives
                    // "5" and "true". Nested objects arrive as their JSON text.
                    map.put(key, jsonObject.optString(key));
                }
            } catch (JSONException e) {
                // Only the JSONObject constructor can throw here, so a malformed result leaves the
                // map empty. The callback is still called with that map and the success flag.
                BaseMethods.debugLogE(WebBridgeInterface.class.getSimpleName(), e.getMessage());
            }
        }
        callBack.on3DSecureSuccess(map, success);
    }
}
