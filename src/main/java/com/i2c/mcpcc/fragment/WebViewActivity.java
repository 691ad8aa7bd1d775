/*
 * Shows a web page or an HTML string in a fragment's WebView and handles back navigation through
 * its history. onCreateView picks a URL from the fragment arguments or the dashboard menu item.
 * onActivityCreated then runs initialize, which lets an intent extra override that URL, wraps PDF
 * links in a document viewer URL, and loads either the URL or the HTML given to setData. Phone and
 * mail links are handed to external apps, and JavaScript alert, confirm and prompt calls appear as
 * non-cancelable app dialogs.
 */
package com.i2c.mcpcc.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.util.BaseMethods;

/**
 * This fragment is used to Load Web Url.
 */

public class WebViewActivity extends MCPBaseFragment {

    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Prefix for PDF links; the PDF's URL is appended unencoded as the value of the url query
     * parameter.
     */
    protected static final String googleDocsUrl = "https://docs.google.com/viewerng/viewer?url=";
    String menu_name = "";
    AlertDialog dialog;
    WebView webView;
    String webPageUrl;
    String task_id;
    private String data;
    /**
     * Set only by setData; when true, a back press with no web history goes to the base fragment's
     * back handling instead of going home.
     */
    private boolean showBackOption = false;

    private void setOnBackListener() {

        // The view must be focusable in touch mode and hold focus, otherwise its key listener
        // receives no key events.
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The back key's down event is consumed without acting, so onBackPressed runs
                    // once per press, on release; onBackPressed always returns true, so the up
                    // event is consumed as well.
                    return event.getAction() != KeyEvent.ACTION_UP || onBackPressed();
                }
                return false;
            }
        });
    }

    private void setWebClient(WebView mWebView) {
        mWebView.setWebViewClient(new WebViewClient() {
            // dial and mail links are handed to external apps
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The dial intent is started from the application context rather than an activity,
                // which on Android requires FLAG_ACTIVITY_NEW_TASK.
                if (url.startsWith("tel")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    BaseApplication.getContext().startActivity(intent);
                    return true;
                } else if (url.contains("mailto")) {
                    // A URL containing "mailto" anywhere, not only as its scheme, opens a chooser
                    // of mail apps titled with message 3351.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(Intent.createChooser(intent, BaseMethods.getMessages(activity, "3351"))); // Chooser email client
                    return true;
                } else
                    return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    public void initialize(View rootView) {

        // When present, the intent extra overrides the URL chosen in onCreateView.
        if (getActivity().getIntent().getExtras().getString("webPageUrl") != null) {
            webPageUrl = getActivity().getIntent().getExtras().getString("webPageUrl");
        }
        task_id = getDashboardMenuItem() != null ? getDashboardMenuItem().getTaskId() : null;

        // The back key listener is installed only when the launching intent's isLogin extra is
        // true.
        if ((getActivity().getIntent().getExtras().getBoolean("isLogin"))) {
            setOnBackListener();
        }

        if (getDashboardMenuItem() != null && !BaseMethods.isNullOrEmptyString(getDashboardMenuItem().getMenuName()))
            menu_name = getDashboardMenuItem().getMenuName();
        webView = (WebView) rootView.findViewById(R.id.webView1);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setAllowFileAccess(false);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                hideProgressDialog();
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgressDialog();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.getSettings().setDomStorageEnabled(true);
        // JavaScript dialogs raised by pages are routed to the client field below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(client);
        // tel and mailto links are handled here; any other URL falls back to the default
        // WebViewClient behaviour, which lets the WebView load it.
        setWebClient(webView);
        if (!BaseMethods.isNullOrEmptyString(webPageUrl) && (webPageUrl.contains(".pdf"))) {
            webPageUrl = googleDocsUrl + webPageUrl;
        }
        // A URL takes precedence, and the HTML from setData is loaded only when no URL was found,
        // so setData must run before onActivityCreated.
        if (!BaseMethods.isNullOrEmptyString(webPageUrl)) {
            webView.loadUrl(webPageUrl);
        } else if (!BaseMethods.isNullOrEmptyString(data))
            webView.loadData(data, "text/html", null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so contentView already exists and the URL chosen there is
        // already set.
        initialize(contentView);
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true, so the host never handles back itself; the page history is walked
        // one page at a time before the fragment leaves.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (showBackOption)
                super.onBackPressed();
            else
                goToHome(getDashboardMenuItem() != null ? getDashboardMenuItem().getTaskId() : "");
        }
        return true;
    }

    /**
     * Leaves the page (of the task given) for the home screen of the activity that shows it.
     */
    private void goToHome(String taskId) {
        // Only MCPSecureActivity and MCPPublicActivity hosts are handled; with any other host the
        // page stays open.
        if (activity instanceof MCPSecureActivity) {
            ((MCPSecureActivity) activity).goToHome();
        } else if (activity instanceof MCPPublicActivity) {
            ((MCPPublicActivity) activity).goToHome();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vc_id = getString(R.string.vc_webview_activity);
        contentView = inflater.inflate(R.layout.fragment_webview, container, false);
        // getting web page url from arguments
        if (getArguments() != null && !BaseMethods.isNullOrEmptyString(getArguments().getString("url")))
            webPageUrl = getArguments().getString("url");
        else if (getDashboardMenuItem() != null && !BaseMethods.isNullOrEmptyString(getDashboardMenuItem().getMenuUrl()))
            webPageUrl = getDashboardMenuItem().getMenuUrl();
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The footer is hidden, through setMenuVisibility, only while the fragment is visible to
        // the user.
        if (getUserVisibleHint())
            setMenuVisibility(true);
    }

    /**
     * Stores HTML to show when no URL is available and makes back go to the previous screen; it
     * takes effect only if called before onActivityCreated.
     */
    public void setData(String data) {
        this.data = data;
        showBackOption = true;
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            hideFooter();
        }
    }

    /**
     * Replaces browser JavaScript dialogs with app alert dialogs titled with the fragment title.
     * Each handler returns true so the WebView waits for the dialog's answer, and the dialogs are
     * non-cancelable so the pending result is settled only by a button.
     */
    final WebChromeClient client = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            DialogManager
                    .getAlertDialog(activity, getTitle(), message,
                            activity.getString(R.string.btn_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.confirm();
                                }
                            }).show().setCancelable(false);

            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            // Same as the alert but with a Cancel button that calls result.cancel, so the page's
            // confirm() returns false.
            DialogManager
                    .getAlertDialog(activity, getTitle(), message,
                            activity.getString(R.string.btn_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.confirm();
                                }
                            }).setNegativeButton(android.R.string.cancel, (dialog, which) -> result.cancel())
                    .show().setCancelable(false);

            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, final JsPromptResult result) {
            // No input field is shown and defaultValue is ignored; OK calls confirm() without
            // passing a value.
            DialogManager
                    .getAlertDialog(activity, getTitle(), message,
                            activity.getString(R.string.btn_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.confirm();
                                }
                            }).show().setCancelable(false);
            return true;
        }

    };

}
