/*
 * Displays configurable web content in a TouchWebView (an HTML string, a plain string treated as
 * HTML, or a URL), or shows a PDF held as bytes in a PDFViewPager after writing it to the app's
 * files directory. getView inflates the layout and binds the loading dots and views;
 * applyProperties reads configured properties into the flag fields and styles the loading message,
 * so it needs getView to have run first. After the content setters are called, setView chooses
 * what to show, applies settings, installs the chrome and web clients and starts the load. The web
 * client sends redirect-scheme URLs to handleSuccessCallBack, which parses their query into a map
 * for the WebWidgetCallback; it also hands tel and mailto links to system intents and compares
 * other URLs with success, cancel and failure URLs stored in CacheManager widget data.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.i2c.mobile.R;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.enums.RedirectSchemesEnum;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.WebWidgetCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.cookie.NetworkCookieHandler;
import com.i2c.mobile.base.ui.TouchWebView;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.WebBridgeInterface;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Widget that shows web content (a URL, HTML or plain string) in a web view,
 * or a PDF in a PDF view pager.
 * <ol>
 * <li>Architecture
 *
 * <p>
 * {@link AbstractWidget} is a standard widget and function in which apply and
 * getView should be implemented.
 *
 * <li>Callbacks
 *
 * <p>
 * {@link WebWidgetCallback} provide call back methods in which user can get
 * different events in the Webview
 *
 */
public class WebKitWidget extends AbstractWidget {

    /**
     * Prefix added to a download URL whose MIME type is PDF_MIME_TYPE, so the web view loads that
     * address as a page instead of downloading the file.
     */
    public static final String PDF_PREFIX_URL = "https://docs.google.com/gview?embedded=true&url=";
    public static final String PDF_MIME_TYPE = "application/pdf";
    public static final int WRAP = 1;
    /**
     * Keys into CacheManager widget data; the values are full URLs that shouldOverrideUrlLoading
     * compares for exact equality with each navigation.
     */
    static final String SUCCESS = "Success";
    static final String CANCEL = "Cancel";
    static final String FAILURE = "Failure";
    /**
     * Appended to each cookie value so the cookie applies to every path under the URL's host.
     */
    private static final String COOKIE_END = "; path=/";
    private static final String KEY_J_SESSION_ID = "JSESSIONID";
    private static final String KEY_SECURITY_TOKEN = "mobileSecurityToken";
    /**
     * Number of loading dots; setupLoadingProgressBar fills exactly this many slots in circles,
     * and every dot loop runs to this bound.
     */
    private final static int TOTAL_SHAPES = 4;
    /**
     * Marker strings in a redirect URL that enclose a value handleSuccessCallBack removes from the
     * query before parsing and adds back to the result map afterwards.
     */
    private static final String XML_START = "AuthXMLProofStart";
    private static final String XML_End = "AuthXMLProofEnd";
    /**
     * App property key whose value is searched with contains() for each finished page URL; a match
     * turns the web view background white.
     */
    private static final String WhITE_BG_EXTERNAL_LINKS = "white_bg_external_links";
    /**
     * PADDING_LTRB split on commas in left, top, right, bottom order; setWebViewPadding ignores it
     * when there are fewer than four entries.
     */
    private String[] padding;
    /**
     * 1 makes onPageStarted and onPageFinished size the web view with WRAP_CONTENT height; any
     * other value uses getSuitableHeight. setView sets 1 for plain strings, and applyProperties
     * sets 1 for SOURCE HTML.
     */
    private int afterLoadSetting = 0;
    private boolean maintainStack;
    /**
     * From IS_GO_BACK; when true, onBackPressed steps back through web history. setView resets it
     * to false after a token-carrying URL load.
     */
    private boolean clearHistory;
    private boolean clearForm;
    private boolean clearCache;
    private boolean javaScriptEnabled;
    private boolean zoomEnabled;
    private TouchWebView webKitView;
    private PDFViewPager pdfViewPager;
    private FrameLayout lytWebWidgt;
    private boolean isPdf = false;
    /**
     * Set and read only through copies, so callers cannot change the bytes held here.
     */
    private byte[] bytearray;
    /**
     * File name under the app files directory; when empty, setView neither writes nor shows the
     * PDF.
     */
    private String fileName = "";
    private String bgColor;
    private String webUrl;
    private String plainString;
    /**
     * When true, setView sends the session id and security token as cookies and a header with the
     * URL load.
     */
    private boolean includeToken;
    private boolean showProgressbar;
    private String html;
    private WebWidgetCallback callBack;
    private TextView tvLoadingMessage;
    /**
     * Four loading dots bound by setupLoadingProgressBar; null until then, so the animation
     * methods need getView to have run.
     */
    private View[] circles;

    public WebKitWidget(Context context, Map<String, String> widgetData, BaseFragment fragment) {
        super(context, widgetData, fragment);
    }

    /**
     * This method is used to apply settings for the web view
     */
    private void applySettings() {
        webKitView.getSettings().setJavaScriptEnabled(javaScriptEnabled);
        webKitView.getSettings().setAllowFileAccessFromFileURLs(false);
        webKitView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webKitView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // bgColor comes from BG_COLOR or setWebViewBgColor and goes through Color.parseColor,
        // which accepts forms such as "#FFFFFF" or "#80FFFFFF"; an unparseable string throws
        // IllegalArgumentException here.
        if (bgColor != null) {
            lytWebWidgt.setBackgroundColor(Color.parseColor(bgColor));
            webKitView.setBackgroundColor(Color.parseColor(bgColor));
        }
        webKitView.getSettings().setUseWideViewPort(false);
        webKitView.getSettings().setDomStorageEnabled(true);
        // The clear flags act on every setView call, before any new content is loaded, so earlier
        // history, form data or cache from this view is gone.
        if (clearHistory) {
            webKitView.clearHistory();
        }
        if (clearForm) {
            webKitView.clearFormData();
        }
        if (clearCache) {
            webKitView.clearCache(true);
        }
        webKitView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Method to handle callback when the payment status is successful, get the needed params of the web view
     * and pass them to the call back method
     *
     * @param url url of the web page
     */
    private void handleSuccessCallBack(String url) {
        // Does nothing unless a callback is set and RedirectSchemesEnum accepts the URL, so a
        // redirect without a listener is silently consumed.
        if (callBack != null && RedirectSchemesEnum.isValidScheme(url)) {
            boolean b = url.contains(XML_START);
            boolean b1 = url.contains(XML_End);
            String key = "";
            String value = "";
            if (b && b1) {
                int start = url.indexOf(XML_START);
                int end = url.indexOf(XML_End);
                value = url.substring(start, end);
                value = value.replaceFirst(XML_START, "");
                String beforeProof = url.substring(0, start);
                String afterProof = url.substring(end);
                int i = beforeProof.lastIndexOf('&');
                String k = beforeProof.substring(i);
                key = k.substring(1, k.length() - 1);
                beforeProof = beforeProof.substring(0, i);
                int i2 = afterProof.indexOf('&');
                afterProof = afterProof.substring(i2);
                String addOnUrl = beforeProof.concat(afterProof);
                url = addOnUrl;
            }
            // From here on url is either the original or the copy without the marker section, so
            // the enclosed value never goes through the query split below.
            Uri uri = Uri.parse(url);
            Map<String, String> stringMap = new LinkedHashMap<>();
            try {
                String query = uri.getQuery();
                // A URL with no query reports success with a null map rather than an empty one.
                if (BaseMethods.isNullOrEmptyString(query)) {
                    callBack.on3DSecureSuccess(null, false);
                } else {
                    // Each pair splits at its first '=', so "a=b=c" gives key "a" and value "b=c";
                    // a pair without '=' makes substring throw. A repeated key keeps its last
                    // value.
                    String[] params = query.split("&");
                    for (String param : params) {
                        int index = param.indexOf("=");
                        // Pairs from the CYBER_SOURCE scheme keep their raw encoded text; all
                        // others are URL-decoded as UTF-8, so "a%20b" or "a+b" becomes "a b".
                        if (url.contains(RedirectSchemesEnum.CYBER_SOURCE.getScheme())) {
                            stringMap.put(param.substring(0, index), param.substring(index + 1));
                        } else {
                            String name = URLDecoder.decode(param.substring(0, index), StandardCharsets.UTF_8.name());
                            String value_param = URLDecoder.decode(param.substring(index + 1), StandardCharsets.UTF_8.name());
                            stringMap.put(name, value_param);
                        }
                    }
                    if (url.contains("com.mcp.loadpurse")) {
                        stringMap.put("UrlSchemes", "com.mcp.loadpurse");
                    }
                    // The marker value is added after the query pairs, so it comes last in the
                    // LinkedHashMap order and replaces a query pair with the same key.
                    if (!BaseMethods.isNullOrEmptyString(key) && !BaseMethods.isNullOrEmptyString(value)) {
                        stringMap.put(key, value);
                    }
                    callBack.on3DSecureSuccess(stringMap, false);
                }
            } catch (UnsupportedEncodingException e) {
                callBack.on3DSecureSuccess(null, false);
            }
        }
    }


    /**
     * This will initialize all the view of the web view
     *
     * @param view
     */
    private void initializeView(View view) {
        // Views from the webkit_widget layout; getView calls this after setupLoadingProgressBar,
        // and setView and applySettings depend on these references.
        webKitView = view.findViewById(R.id.webKitView);
        pdfViewPager = view.findViewById(R.id.pdfViewPager);
        lytWebWidgt = view.findViewById(R.id.container);
    }

    /**
     * This method is used to set the web chrome client for the web view
     *
     * @param webView WebView on which the chrome clint is to be set
     */
    private void setWebChromeClient(final WebView webView) {
        // Each handler returns true, so the web view shows no dialog of its own and the page's
        // script waits until the JsResult is confirmed or cancelled. The dialogs cannot be
        // cancelled, so the user must press a button to release the script.
        webView.setWebChromeClient(new WebChromeClient() {

            /**
             * Shows the JavaScript alert message in an app dialog and
             * confirms the result when the user clicks 'ok'.
             */
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     final String message, final JsResult result) {

                DialogManager.getAlertDialog(context, BaseMethods.getTitle(), message, context.getString(R.string.btn_ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        }).show()
                        .setCancelable(false);

                return true;

            }


            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       final String message, final JsResult result) {


                // OK confirms, so the page's confirm() returns true; Cancel cancels, so it returns
                // false.
                DialogManager.getAlertDialog(context, BaseMethods.getTitle(), message, context.getString(R.string.btn_ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        }).setNegativeButton(android.R.string.cancel, (dialog, which) -> result.cancel())
                        .show()
                        .setCancelable(false);

                return true;
            }

            /**
             * Shows the JavaScript prompt message in an app dialog and
             * confirms the result when the user clicks 'ok'.
             *
             * @param view
             * @param url
             * @param message
             * @param defaultValue
             * @param result
             */
            @Override
            public boolean onJsPrompt(WebView view, String url, final String message,
                                      String defaultValue, final JsPromptResult result) {
                // No input field is shown and defaultValue is not used; OK only confirms the
                // result.
                DialogManager.getAlertDialog(context, BaseMethods.getTitle(), message, context.getString(R.string.btn_ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        }).show()
                        .setCancelable(false);
                return true;
            }
        });
    }

    /**
     * This method is used to set the web client for the web view
     *
     * @param webView WebView on which the web client is to be set
     */
    private void setWebClient(final WebView webView) {
        // Only PDF downloads are acted on; any other MIME type is ignored and nothing is
        // downloaded.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                if (PDF_MIME_TYPE.equals(mimetype)) {
                    String googleDocs = PDF_PREFIX_URL + url;
                    webView.loadUrl(googleDocs);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the dots that onPageStarted started; showProgressbar guards both, so they
                // stay paired.
                if (showProgressbar) {
                    stopAnimation();
                }

                // Read on every finished page; contains() does a substring check, so the full page
                // URL must appear in the property text.
                String extern_sites = BaseMethods.getAppProperty(WhITE_BG_EXTERNAL_LINKS);

                if (!BaseMethods.isNullOrEmptyString(extern_sites) && extern_sites.contains(url))
                    view.setBackgroundColor(Color.WHITE);

                // The height is applied again after the load so that a WRAP_CONTENT view can take
                // the height of the finished page.
                if (afterLoadSetting == 1) {
                    webKitView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else
                    webKitView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getSuitableHeight()));
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Resized before the load starts so the view has the chosen height while the dots
                // show.
                if (afterLoadSetting == 1) {
                    webKitView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                } else
                    webKitView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getSuitableHeight()));
                if (showProgressbar) {
                    startAnimation();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Stops the dots so they don't keep animating after a load fails.
                if (showProgressbar) {
                    stopAnimation();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Overload used where the WebResourceRequest variant is not called; it handles
                // only tel links. FLAG_ACTIVITY_NEW_TASK is needed because the dialer is started
                // from the application context rather than an activity.
                if (url.startsWith("tel")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    BaseApplication.getContext().startActivity(intent);
                    return true;
                } else
                    return super.shouldOverrideUrlLoading(view, url);
            }

            /**
             * This method will get glance of different scheme used in the Web view
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Checks run in order, and the redirect-scheme URL check wins over tel and mailto.
                // Only the branches that return true stop the web view from loading; success,
                // cancel and failure matches still call the callback and then fall through to
                // super, which lets the page load.
                final String scheme = request.getUrl().getScheme();
                final String url = request.getUrl().toString();
                // Read on every navigation, so values stored in CacheManager after setView still
                // apply.
                String success = CacheManager.getInstance().getWidgetData().get(SUCCESS);
                String cancel = CacheManager.getInstance().getWidgetData().get(CANCEL);
                String failure = CacheManager.getInstance().getWidgetData().get(FAILURE);
                if (url.contains("com.mcp.loadpurse") || url.contains("com.mcp.qpay") || url.contains("com.mcp.cybersource")) {
                    handleSuccessCallBack(url);
                    return true;
                } else if ("tel".equalsIgnoreCase(scheme)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    BaseApplication.getContext().startActivity(intent);
                    return true;
                } else if ("com.mcp.loadwallet".equalsIgnoreCase(scheme)) {
                    handleSuccessCallBack(url);
                    return true;
                } else if ("mailto".equalsIgnoreCase(scheme)) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, request.getUrl());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    BaseApplication.getContext().startActivity(intent);
                    return true;
                } else if (url.equals(success)) {
                    // An exact match with the stored success URL reports success with no map and
                    // true as the second argument, unlike the redirect path, which passes false.
                    callBack.on3DSecureSuccess(null, true);
                } else if (url.equals(cancel) || url.equals(failure)) {
                    callBack.onBackResult();
                }
                return super.shouldOverrideUrlLoading(view, request);
            }


        });
    }

    /**
     * This will set the padding for the webView
     */
    private void setWebViewPadding() {
        // Example: "10,5,10,5" pads the container by heightAdjustment("10"), ("5"), ("10"), ("5");
        // entries after the fourth are ignored, and a non-numeric entry is passed on as-is.
        if (padding == null || padding.length < 4) return;
        int l = heightAdjustment(padding[0]);
        int t = heightAdjustment(padding[1]);
        int r = heightAdjustment(padding[2]);
        int b = heightAdjustment(padding[3]);
        lytWebWidgt.setPadding(l, t, r, b);
    }

    /**
     * Staggers the dots: each start time is 100 ms after the one before, so dot 0 starts at
     * now+100 and dot 3 at now+400, which makes the fade pass along the row. Shows the loading
     * message even if applyProperties hid it.
     */
    private void setupLoadingAnimations() {
        tvLoadingMessage.setVisibility(View.VISIBLE);
        long timeMillis = AnimationUtils.currentAnimationTimeMillis();
        for (int i = 0; i < TOTAL_SHAPES; i++) {
            circles[i].setVisibility(View.VISIBLE);
            Animation fadeInOut = AnimationUtils.loadAnimation(context, R.anim.fade_in_out);
            timeMillis += 100;
            fadeInOut.setStartTime(timeMillis);
            circles[i].setAnimation(fadeInOut);
        }
    }

    @Override
    protected void applyProperties() {
        // Each flag below becomes true only when its property is exactly "1"; an unconfigured
        // property leaves the field at its earlier value.
        super.applyProperties();

        if (isPropertyConfigured(PropertyId.IS_JS_ENABLE.getPropertyId())) {
            javaScriptEnabled = "1".equalsIgnoreCase(getPropertyValue(PropertyId.IS_JS_ENABLE
                    .getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.IS_ZOOM_ENABLE.getPropertyId())) {
            zoomEnabled = "1".equalsIgnoreCase(getPropertyValue(PropertyId.IS_ZOOM_ENABLE
                    .getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.SHOW_PROGRESSBAR.getPropertyId())) {
            showProgressbar = "1".equalsIgnoreCase(getPropertyValue(PropertyId.SHOW_PROGRESSBAR
                    .getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.PADDING_LTRB.getPropertyId())) {
            padding = getPropertyValue(PropertyId.PADDING_LTRB
                    .getPropertyId()).split(",");
        }
        if (isPropertyConfigured(PropertyId.IS_CLEAR_HISTORY.getPropertyId())) {
            clearHistory = "1".equalsIgnoreCase(getPropertyValue(PropertyId.IS_CLEAR_HISTORY
                    .getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.IS_CLEAR_FORM.getPropertyId())) {
            clearForm = "1".equalsIgnoreCase(getPropertyValue(PropertyId.IS_CLEAR_FORM
                    .getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.IS_CLEAR_CACHE.getPropertyId())) {
            clearCache = "1".equalsIgnoreCase(getPropertyValue(PropertyId.IS_CLEAR_CACHE
                    .getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.IS_GO_BACK.getPropertyId())) {
            maintainStack = "1".equalsIgnoreCase(getPropertyValue(PropertyId.IS_GO_BACK
                    .getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId())) {
            // The font and size go only to the loading message, not to the web content.
            Typeface typeFont = BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId()));
            tvLoadingMessage.setTypeface(typeFont);
        }
        if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId())) {
            tvLoadingMessage.setTextSize(textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId()) && getPropertyValue(PropertyId.BG_COLOR.getPropertyId()) != null) {
            bgColor = getPropertyValue(PropertyId.BG_COLOR.getPropertyId());
        }

        // The loading message is hidden when the property is missing or empty.
        if (isPropertyConfigured(PropertyId.LBL_MSG_ID.getPropertyId())) {
            String loadingMessage = getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId());
            if (TextUtils.isEmpty(loadingMessage)) {
                tvLoadingMessage.setVisibility(View.GONE);
            } else {
                tvLoadingMessage.setText(loadingMessage);
            }
        } else {
            tvLoadingMessage.setVisibility(View.GONE);
        }
        if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId()))
            tvLoadingMessage.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));

        //working on loading dots
        tvLoadingMessage.setPadding(0, heightAdjustment("30"), 0,
                0);

        // here we are setting the parameters required for the linear Layout
        LinearLayout.LayoutParams leftMarginParams = new LinearLayout.LayoutParams(
                heightAdjustment("9"), heightAdjustment("9"));
        // The first three dots share one LayoutParams with a 9-unit right margin to space them;
        // the fourth gets no margin so the row ends flush.
        leftMarginParams.setMargins(0, 0, heightAdjustment("9"), 0);
        for (int i = 0; i < 3; i++) {

            circles[i].setLayoutParams(leftMarginParams);
        }

        LinearLayout.LayoutParams options = new LinearLayout.LayoutParams(
                heightAdjustment("9"), heightAdjustment("9"));
        options.setMargins(0, 0, 0, 0);
        circles[3].setLayoutParams(options);

        // Color.parseColor runs once per dot with the same value, and each dot's background
        // drawable is tinted to it.
        if (isPropertyConfigured(PropertyId.LOADING_COLOR.getPropertyId())) {
            for (int i = 0; i < TOTAL_SHAPES; i++) {
                circles[i].getBackground().setTint(Color.parseColor(getPropertyValue(PropertyId.LOADING_COLOR.getPropertyId())));
            }
        }
        // SOURCE names a key in CacheManager widget data; when that key exists, its value is
        // loaded at once as HTML with WRAP_CONTENT height. This needs the views from getView to be
        // bound already.
        if (isPropertyConfigured(PropertyId.SOURCE.getPropertyId()) && CacheManager.getInstance().getWidgetData().containsKey(getPropertyValue(PropertyId.SOURCE.getPropertyId()))) {
            setHtml(CacheManager.getInstance().getWidgetData().get(getPropertyValue(PropertyId.SOURCE.getPropertyId())));
            setAfterLoadSetting(1);
            setView();
        }
    }

    public int getAfterLoadSetting() {
        return afterLoadSetting;
    }

    public
    @Nullable
    WebWidgetCallback getCallBack() {
        return callBack;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * HTML that's displayed in newly created WebView
     *
     * @return The HTML string
     */
    public String getHtml() {
        return html;
    }

    /**
     * ByteArray of PDF that's displayed in newly created PDFViewPager
     *
     * @return The PDF Byte Array
     */
    public byte[] getPdfByteArray() {

        // Returns a copy, or null when no PDF was set.
        return bytearray == null ? null : Arrays.copyOf(bytearray, bytearray.length);
    }

    /**
     * Resolves to the app's internal files directory, the same path saveFileTemporarily writes, so
     * PDFPagerAdapter reads the file that setView just saved.
     */
    protected String getPdfPathOnSDCard() {
        File file = new File(context.getFilesDir(), fileName);
        return file.getAbsolutePath();
    }

    /**
     * URL/WebPage data that's displayed in newly created WebView
     *
     * @return The URL string
     */

    public String getPlainString() {
        return plainString;
    }

    /**
     * Default height for webView:
     * If provided the use the provided height
     * Else use the standard height (Screen height - 230) by default
     *
     * @return The height of webview
     */
    public int getSuitableHeight() {
        // WEBVIEW_HEIGHT is subtracted from the screen height, not used as the height itself.
        // Example: if heightAdjustment gives 300 on a 2000-pixel screen, the web view is 1700
        // pixels tall; without the property, 230 is adjusted and subtracted instead.
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.WEBVIEW_HEIGHT.getPropertyId())))
            return BaseMethods.getScreenHeight(getActivity()) - heightAdjustment(getPropertyValue(PropertyId.WEBVIEW_HEIGHT.getPropertyId()));
        else return BaseMethods.getScreenHeight(getActivity()) - (heightAdjustment("230"));
    }

    public TouchWebView getTouchWebView() {
        return webKitView;
    }

    @Override
    public View getView() {
        // Inflated with no parent, so the caller must attach the returned view.
        View view = getLayoutInflater().inflate(R.layout.webkit_widget, null,
                false);

        // The dots and message are bound first because applyProperties and the animation methods
        // use them.
        setupLoadingProgressBar(view);
        initializeView(view);

        // Both tags combine vcId and widgetId, so each widget instance can be found by tag.
        view.setTag("Layout:" + vcId + widgetId);
        webKitView.setTag("WebKit:" + vcId + widgetId);
        return view;
    }

    public boolean isPdf() {
        return isPdf;
    }

    public boolean onBackPressed() {
        // Returns true only when it stepped back in web history, so the caller handles the back
        // press otherwise.
        if (maintainStack && webKitView.canGoBack()) {
            webKitView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Posts the given data to a URL in the web view
     *
     * @param url  URL to post to
     * @param data Data to be passed to webView
     */
    public void postData(String url, String data) {

        // trim() strips whitespace at both ends, not only the trailing end.
        String removeTrailingSpaces = url.trim();

        // The body is sent as UTF-8 bytes as given; for a form post it should already be encoded,
        // such as "a=1&b=2".
        webKitView.postUrl(removeTrailingSpaces, data.getBytes(StandardCharsets.UTF_8));
    }

    public void saveFileTemporarily() {
        // The file is created if missing and then overwritten with the current bytes on each call.
        // setPdfByteArray must have been called first, since writing a null array throws
        // NullPointerException, which the IOException catch does not handle.
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.getLocalizedMessage();
            }
        }
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(file.getPath());
            fileOutputStream.write(bytearray);
            fileOutputStream.close();
        } catch (IOException e) {
            e.getLocalizedMessage();
        }
    }

    public void scrollToTop() {
        webKitView.scrollTo(0, 0);
    }

    public void setAfterLoadSetting(int afterLoadSetting) {
        this.afterLoadSetting = afterLoadSetting;
    }

    public void setCallBack(WebWidgetCallback callback) {
        this.callBack = callback;
    }

    public void setDisplayZoomEnabled(boolean zoom_enable) {
        webKitView.getSettings().setDisplayZoomControls(zoom_enable);
    }

    public void setFileName(String filename) {
        fileName = filename;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setIncludeToken(boolean includeToken) {
        this.includeToken = includeToken;
    }

    public void setPdf(boolean pdf) {
        isPdf = pdf;
    }

    public void setPdfByteArray(byte[] pdfString) {
        // Stores a copy; a null argument throws NullPointerException.
        bytearray = Arrays.copyOf(pdfString, pdfString.length);

    }

    public void setPlainString(String plainString) {
        this.plainString = plainString;
    }

    public void setURL(String url) {
        this.webUrl = url;
    }

    public void setView() {
        // Placeholders are replaced before the empty check below, so a string that becomes empty
        // here counts as no content.
        plainString = replacePlaceHolderValue(plainString);

        // URL and PDF content get the fixed height from getSuitableHeight; HTML or plain strings
        // get WRAP_CONTENT.
        if (html == null && BaseMethods.isNullOrEmptyString(plainString))
            webKitView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getSuitableHeight()));
        else webKitView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setWebViewPadding();
        // PDF mode hides the web view. A PDF is written and shown only when fileName is set;
        // otherwise the pager stays empty.
        if (isPdf) {
            webKitView.setVisibility(View.GONE);
            pdfViewPager.setVisibility(View.VISIBLE);

            if (!BaseMethods.isNullOrEmptyString(fileName)) {
                saveFileTemporarily();
            }

        } else {
            // The dots start here only for URL loads; onPageStarted restarts them when
            // showProgressbar is set.
            if (webUrl != null) {
                setupLoadingAnimations();
            }

            webKitView.setVisibility(View.VISIBLE);
            pdfViewPager.setVisibility(View.GONE);
        }
        // Settings and clients are applied again on every call. Content order: a PDF with a file
        // name, then html, then plainString, then webUrl; only the first available source loads.
        try {
            applySettings();
            setWebChromeClient(webKitView);
            setWebClient(webKitView);
            if (isPdf && !BaseMethods.isNullOrEmptyString(fileName)) {
                PDFPagerAdapter adapter = new PDFPagerAdapter(context, getPdfPathOnSDCard());
                pdfViewPager.setAdapter(adapter);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                pdfViewPager.setLayoutParams(params);

            } else if (html != null) {
                webKitView.loadDataWithBaseURL(null, html, "text/html", "charset=UTF-8", null);
            } else if (!BaseMethods.isNullOrEmptyString(plainString)) {
                // Plain strings always use WRAP_CONTENT height in the page callbacks, whatever was
                // set before.
                afterLoadSetting = 1;
                webKitView.loadDataWithBaseURL(null, plainString, "text/html", "charset=UTF-8", null);
            } else if (webUrl != null) {

                // All cookies are removed before JSESSIONID is set, so only the session id and
                // token reach this URL. The token comes from the cache manager when present;
                // otherwise the session id is sent under the token name.
                if (includeToken) {
                    Map<String, String> extraHeaders = new ConcurrentHashMap<>();
                    if (!BaseMethods.isNullOrEmptyString(NetworkCookieHandler.jSessionId)) {
                        CookieManager.getInstance().removeAllCookies(null);
                        CookieManager.getInstance().setCookie(webUrl, KEY_J_SESSION_ID + "=" + NetworkCookieHandler.jSessionId + COOKIE_END);
                    }
                    if (!BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getSecurityToken())) {
                        extraHeaders.put(KEY_SECURITY_TOKEN, AppManager.getCacheManager().getSecurityToken());
                        CookieManager.getInstance().setCookie(webUrl, KEY_SECURITY_TOKEN + "=" + AppManager.getCacheManager().getSecurityToken() + COOKIE_END);
                    } else if (!BaseMethods.isNullOrEmptyString(NetworkCookieHandler.jSessionId)) {
                        extraHeaders.put(KEY_SECURITY_TOKEN, NetworkCookieHandler.jSessionId);
                        CookieManager.getInstance().setCookie(webUrl, KEY_SECURITY_TOKEN + "=" + NetworkCookieHandler.jSessionId + COOKIE_END);
                    }
                    webKitView.loadUrl(webUrl, extraHeaders);
                    // Back presses after a token-carrying load no longer move through web history.
                    maintainStack = false;
                } else
                    webKitView.loadUrl(webUrl);
            }

        } catch (Exception e) {
            e.getLocalizedMessage();
        }

    }

    public void setWebInterface(WebBridgeInterface wbi) {
        if (wbi != null) {

            // The object is exposed to page script as "WebBridgeInterface", and only its
            // @JavascriptInterface methods can be called. It becomes visible to script from the
            // next page load.
            webKitView.addJavascriptInterface(wbi, "WebBridgeInterface");
        }
    }

    public void setWebViewBgColor(String bgColor) {

        // Takes effect the next time setView calls applySettings.
        this.bgColor = bgColor;
    }

    public void setupLoadingProgressBar(View view) {
        tvLoadingMessage = view.findViewById(R.id.tvLoadingMessage);
        // Exactly four dots, matching TOTAL_SHAPES; the layout must contain all four ids or the
        // dot loops will hit null.
        circles = new View[TOTAL_SHAPES];
        circles[0] = view.findViewById(R.id.circle1);
        circles[1] = view.findViewById(R.id.circle2);
        circles[2] = view.findViewById(R.id.circle3);
        circles[3] = view.findViewById(R.id.circle4);
    }

    public void startAnimation() {
        setupLoadingAnimations();

    }

    /**
     * <p>This method hides the loading message and stops the loading dots animation</p>
     */
    public void stopAnimation() {

        // The animation is cleared before each dot is hidden, so no fade keeps running on a hidden
        // view.
        tvLoadingMessage.setVisibility(View.GONE);

        for (int i = 0; i < TOTAL_SHAPES; i++) {
            circles[i].setAnimation(null);
            circles[i].setVisibility(View.GONE);
        }
    }
}
