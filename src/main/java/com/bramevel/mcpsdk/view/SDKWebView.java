/*
 * A WebView that runs a hosted page flow and reports its outcome to a ResultListener. The host
 * sets the session, callback, loading listener and TaskInfo payload after construction. The
 * payload's page URL, redirect URLs and certificate pin drive both request interception and result
 * handling. PageClient opens its own connection for each resource whose URL contains a payload URL
 * and checks it with CertificatePinner, blanking the response on failure. Navigations to the
 * "mcpsdk" scheme are matched against the redirects and turned into callbacks.
 */
package com.bramevel.mcpsdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import app.callback.LoadingListener;
import app.callback.ResultListener;
import app.config.ViewSettings;
import app.payment.TaskInfo;

import com.bramevel.mcpsdk.utils.CertificatePinner;
import com.bramevel.mcpsdk.utils.Methods;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;

public final class SDKWebView extends WebView {

    private Context context;
    private ViewSettings session;

    private ResultListener callback;

    private LoadingListener pageListener;

    /**
     * Null until setPayload; while it is null, requests are not intercepted. handleUrl
     * dereferences it inside a try, so an "mcpsdk" URL with no payload is treated as not handled.
     */
    private TaskInfo payload;

    @SuppressWarnings({"unused"})
    public SDKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        configure();
    }

   /**
    * Only the text between the first and second "?" is parsed. Values pass through Html.fromHtml,
    * which strips markup but does not decode percent-escapes. An empty key such as "=v" is stored
    * under "".
    */
   static Map parseParams(SDKWebView sdkWebView, String url) {

       ConcurrentHashMap tempQueryStringParams = new ConcurrentHashMap();

       String[] urlParts = url.split("\\?");

       if (urlParts.length > 1) {

           String query = urlParts[1];

           for (String param : query.split("&")) {

               String key = "";
               String value = "";

               // "c=x=y" keeps only "x". A part with no "=", or an empty value like "k=", is
               // dropped, because split removes the trailing empty piece.
               String[] parameters = param.split("=");

               if (parameters.length > 1) {

                   if (!TextUtils.isEmpty(parameters[0])) {
                       key = parameters[0];
                   }

                   if (!TextUtils.isEmpty(parameters[1])) {
                       value = Html.fromHtml(parameters[1]).toString();
                   }

                   tempQueryStringParams.put(key, value);
               }
           }
       }
       return tempQueryStringParams;
   }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void configure() {
        // JavaScript stays on while app cache, form-data saving and file access are off.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAppCacheEnabled(false);
        getSettings().setSaveFormData(false);
        getSettings().setAllowFileAccess(false);
        getSettings().setLoadWithOverviewMode(true);
        setLayerType(LAYER_TYPE_HARDWARE, null);
        setWebViewClient(new PageClient());
        // The listener consumes every long press.
        setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
        setLongClickable(false);
    }

    public void setSession(ViewSettings session) {
        this.session = session;
    }

    public void setCallback(ResultListener callback) {
        this.callback = callback;
    }

    /**
     * Steps back and returns false only when the session forbids cancelling and history exists.
     * Otherwise it stops loading and returns true. With no session it always returns true.
     */
    public boolean handleBack() {
        if (session != null && !session.isCancellable() && canGoBack()) {
            goBack();
            return false;
        }
        stopLoading();
        return true;
    }

    public void setPageLoadingCallback(LoadingListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setPayload(TaskInfo payload) {
        this.payload = payload;
    }

    /**
     * Any other client is ignored, so the pinning and redirect handling in PageClient cannot be
     * replaced.
     */
    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        if (webViewClient instanceof PageClient) {
            super.setWebViewClient(webViewClient);
        }
    }

    class PageClient extends WebViewClient {

        /**
         * Returns true, which blocks the load, for every "mcpsdk" URL even if it matches no
         * redirect; other schemes load normally. Redirects are tested by substring in the order
         * failure, success, cancel, and the first found in the URL wins.
         */
        private boolean handleUrl(String scheme, String url) {
            try {

                if (Methods.isBlank(scheme)) {
                    scheme = scheme;
                } else {
                    scheme = scheme.trim();
                }

                if ("mcpsdk".equalsIgnoreCase(scheme)) {
                    Map rp = new ConcurrentHashMap();

                    // Without "?" the callbacks receive an empty map.
                    if (url.contains("?")) {
                        rp = parseParams(SDKWebView.this, url);
                    }
                    if (payload.getFailureRedirect() != null && url.contains(payload.getFailureRedirect().trim())) {
                        if (callback != null) {
                            // responseCode and responseDescription come from the query; missing
                            // ones take notifyResult's defaults.
                            Methods.notifyResult(context, callback, (String) rp.get("responseCode"), (String) rp.get("responseDescription"));
                        }

                    } else if (payload.getSuccessRedirect() != null && url.contains(payload.getSuccessRedirect().trim())) {
                        if (callback != null) {
                            callback.onSuccess(rp);
                        }

                    } else if (payload.getCancelRedirect() != null && url.contains(payload.getCancelRedirect().trim())) {
                        if (callback != null) {
                            callback.onCancel();
                        }

                    }

                    return true;
                }
            } catch (Exception e) {
                Methods.logError("Error", e);
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // onComplete fires after every page load, before the loading listener.
            if (callback != null) {
                callback.onComplete();
            }
            if (pageListener != null)
                pageListener.onLoadingFinished();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (pageListener != null)
                pageListener.onLoadingStarted();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error code serves as both code and description.
            Methods.notifyResult(context, callback, String.valueOf(errorCode), String.valueOf(errorCode));
            stopLoading();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            // This runs off the UI thread, which is why UI work below is posted.
            String loadingUrl = request.getUrl().toString();

            if (payload == null) {
                return super.shouldInterceptRequest(view, request);
            }

            URLConnection urlConnection;
            try {
                // This separate connection exists only to check certificates; the WebView still
                // loads the resource itself through super.
                urlConnection = new URL(loadingUrl).openConnection();
                urlConnection.connect();
            } catch (Exception e) {
                Methods.logError("Error", e);
                return super.shouldInterceptRequest(view, request);
            }

            try {

                // Plain HTTP connections skip pinning.
                if (!TextUtils.isEmpty(loadingUrl) && urlConnection instanceof HttpsURLConnection) {

                    HashSet<String> publicKeys = new HashSet<>();

                    // Each branch matches one payload URL by substring and pins the same single
                    // hash. A blank certificate turns pinning off.
                    if (!TextUtils.isEmpty(payload.getUrl()) && loadingUrl.contains(payload.getUrl())) {

                        if (!TextUtils.isEmpty(payload.getCertificate())) {
                            publicKeys.add(payload.getCertificate());
                            CertificatePinner.pin(publicKeys, (HttpsURLConnection) urlConnection);
                        }

                    } else if (!TextUtils.isEmpty(payload.getFailureRedirect()) && loadingUrl.contains(payload.getFailureRedirect())) {

                        if (!TextUtils.isEmpty(payload.getCertificate())) {
                            publicKeys.add(payload.getCertificate());
                            CertificatePinner.pin(publicKeys, (HttpsURLConnection) urlConnection);
                        }

                    } else if (!TextUtils.isEmpty(payload.getSuccessRedirect()) && loadingUrl.contains(payload.getSuccessRedirect())) {

                        if (!TextUtils.isEmpty(payload.getCertificate())) {
                            publicKeys.add(payload.getCertificate());
                            CertificatePinner.pin(publicKeys, (HttpsURLConnection) urlConnection);
                        }
                    } else if (!TextUtils.isEmpty(payload.getCancelRedirect()) && loadingUrl.contains(payload.getCancelRedirect())) {

                        if (!TextUtils.isEmpty(payload.getCertificate())) {
                            publicKeys.add(payload.getCertificate());
                            CertificatePinner.pin(publicKeys, (HttpsURLConnection) urlConnection);
                        }
                    }
                }
            } catch (Exception e) {
                // A pin failure arrives here as the SSLPeerUnverifiedException passed through
                // sneakyThrow.
                Methods.logError("Error", e);
                // WebView calls must run on the UI thread, so stopping and the "PCF" failure
                // report are posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        stopLoading();
                        Methods.notifyResult(context, callback, "PCF", "Peer certificate failed");
                    }
                });
                // The empty body means the WebView gets no content for that request.
                return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));

            }

            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String loadingUrl) {
            // Older entry point; both overloads go through handleUrl.
            return handleUrl(Uri.parse(loadingUrl).getScheme(), loadingUrl);
        }

        @Override
        @RequiresApi(api = 23)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Subresource errors are ignored; only a failed main-frame load reports failure and
            // stops loading.
            if (!request.isForMainFrame()) {
                return;
            }
            Methods.notifyResult(context, callback, String.valueOf(error.getErrorCode()), String.valueOf(error.getErrorCode()));
            stopLoading();
        }

        @Override
        @RequiresApi(24)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(request.getUrl().getScheme(), request.getUrl().toString());
        }

    }
}
