/*
 * Runs the Plaid Link flow in a WebView and reports how it ended through PlaidCallbacks.
 * onActivityCreated hides the action bar and places the layout below the status bar. setView then
 * builds the start URL from string resources, using either a link token or a key plus environment,
 * and loads it. URL loads are intercepted: the plaid_link scheme carries the result in its host
 * and query parameters, and http or https links open in another app. setLinkToken and
 * setPlaidCallBack must be called before the activity is created, because setView, the URL handler
 * and onBackPressed read the values they set.
 */
package com.i2c.mcpcc.manage_bank_account.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.AppVersion;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PlaidWebViewFragment extends MCPBaseFragment {
    private WebView plaid_webView;
    private PlaidCallbacks plaidcallBacks;      // Callback to the Fragment
    private String linkToken;
    /**
     * Stays false until a plaid_link URL is handled. While it is false, onBackPressed only returns
     * true and the screen stays open.
     */
    private boolean pressBackPressManually = false;

    /**
     * The top margin is the status bar height divided by density, plus 50, and the sum is passed
     * to setMargins, which takes pixels. For example, 72 px at density 3 gives 24 + 50 = 74. The
     * layout's parent must use FrameLayout params, or the cast throws.
     */
    private void initView() {
        LinearLayout plaidLL = (LinearLayout) contentView.findViewById(R.id.plaid_linear_layout);
        plaid_webView = (WebView) contentView.findViewById(R.id.plaid_webView);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)plaidLL.getLayoutParams();
        layoutParams.setMargins(0, dpFromPx(getStatusBarHeight())+50, 0, 0);
        plaidLL.setLayoutParams(layoutParams);
    }

    private void initializeWebViewListener() {
        plaid_webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view,url);
            }

            // This method called Before the page loadings
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view,url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if(uri.getScheme().equals(getString(R.string.plaid_link))) {
                    // The host names the event. plaid_connected sends every query parameter to
                    // fetchExternalAchAccountsList. plaid_exit asks for the manual-add dialog.
                    // Other hosts only set the flag, so the page stays up but the next back press
                    // leaves.
                    String path = uri.getHost();
                    Map<String,String> parsedURLParameters = parseLinkUriData(uri); /* Handle
                                                                                    Success */
                    if(path.equals(getString(R.string.plaid_connected))) {
                        plaidcallBacks.fetchExternalAchAccountsList(parsedURLParameters);
                        // The flag must be set before onBackPressed; otherwise that call returns
                        // without calling goBack or leaving the screen.
                        pressBackPressManually = true;
                        onBackPressed();
                    } else if(path.equals(getString(R.string.plaid_exit))) /* Handle Error */ {
                        plaidcallBacks.showManuallyAddDialog();
                        pressBackPressManually = true;
                        onBackPressed();
                    } else {
                        pressBackPressManually = true;
                    }
                    return true;
                } else if(uri.getScheme().equals(getString(R.string.https)) ||
                        uri.getScheme().equals(getString(R.string.http))) {
                    // The link opens outside the app through ACTION_VIEW, and the WebView stays on
                    // its current page.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                    return true;
                }
                return false;
            }
        });
    }

    private void setView() {
        // The order of a ConcurrentHashMap is not the insertion order, so the query parameters are
        // not appended in a fixed order. The map also rejects null values, which is why the token
        // is added only when it is non-empty.
        Map<String,String> linkInitializationParams = new ConcurrentHashMap<>();

        // Under the FACE_LIFT framework version only the token is sent, and with an empty token
        // neither a token nor a key goes out. Otherwise a debuggable build gets the debug key and
        // sandbox environment, and any other build gets the production pair.
        if (AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(Methods.getAppProperty
                ("app_framework_version"))) {
            if (!BaseMethods.isNullOrEmptyString(linkToken))
                linkInitializationParams.put(getString(R.string.token), linkToken);
        }else {
            if (BaseMethods.isDebuggable(activity)) {
                linkInitializationParams.put(getString(R.string.key),
                        getString(R.string.plaid_debug_key));

                linkInitializationParams.put(getString(R.string.plaid_env),
                        getString(R.string.plaid_sandbox));
            } else {
                linkInitializationParams.put(getString(R.string.key),
                        getString(R.string.plaid_prod_key));
                linkInitializationParams.put(getString(R.string.plaid_env),
                        getString(R.string.plaid_production));
            }
        }
        // These parameters are added in both branches.
        linkInitializationParams.put(getString(R.string.plaid_product),
                getString(R.string.plaid_auth));
        linkInitializationParams.put(getString(R.string.plaid_apivers),
                getString(R.string.plaid_v2));
        linkInitializationParams.put(getString(R.string.plaid_clientname),
                getString(R.string.app_name));
        linkInitializationParams.put(getString(R.string.plaid_selectacc),
                getString(R.string.plaid_false));
        linkInitializationParams.put(getString(R.string.plaid_webhook),
                getString(R.string.plaid_requrl));
        // The base URL is stored in the same map; generateLinkInitializationUrl takes it as the
        // URI root and skips it as a query parameter.
        linkInitializationParams.put(getString(R.string.plaid_baseurl),
                getString(R.string.plaid_url));

        Uri link = generateLinkInitializationUrl(linkInitializationParams);

        WebSettings webSettings = plaid_webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(false);
        // The URL is loaded before initializeWebViewListener sets the WebViewClient.
        plaid_webView.loadUrl(link.toString());
        initializeWebViewListener();
    }

    /**
     * The result is truncated to an int. requireNonNull throws if the fragment has no context.
     */
    public int dpFromPx(float px) {
        return (int) (px / Objects.requireNonNull(getContext()).getResources().getDisplayMetrics()
                .density);
    }

    /**
     * The queries map must hold the plaid_baseurl key, or parsing the base fails. Given
     * {plaid_baseurl→U, x→1}, the result is U with the plaid_iswebview and plaid_ismobile
     * parameters set to val_true, then x=1. appendQueryParameter encodes each key and value.
     */
    public Uri generateLinkInitializationUrl(Map<String,String> queries) {

        // Build up the link intialization endpoint.
        Uri.Builder uriBuilder = Uri.parse(queries.get(getString(R.string.plaid_baseurl)))
                .buildUpon()
                .appendQueryParameter(getString(R.string.plaid_iswebview),
                        getString(R.string.val_true))
                .appendQueryParameter(getString(R.string.plaid_ismobile),
                        getString(R.string.val_true));

        for (String key : queries.keySet()) {

            if (key.equals(getString(R.string.plaid_baseurl))) continue;

            uriBuilder.appendQueryParameter(key, queries.get(key));
        }

        return uriBuilder.build();
    }

    /**
     * Looks up the platform dimen status_bar_height by name and returns it in pixels, or 0 when
     * the lookup finds no resource id.
     */
    public float getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideActionBar();
        initView();
        setView();
    }

    @Override
    public boolean onBackPressed() {
        if( pressBackPressManually ) {
            plaidcallBacks.goBack();
            return super.onBackPressed();
        }
        return !pressBackPressManually;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is the base-class field that initView reads.
        contentView = inflater.inflate(R.layout.plaid_web_view_fragment, container, false);
        return contentView;
    }

    @Override
    public void onPause() {
        controller().showBottomMenu();
        controller().showRightMenuBtn();
        super.onPause();
    }

    @Override
    public void onResume() {
        hideActionBar();
        controller().hideRightMenuBtn();
        controller().hideBottomMenu();
        super.onResume();
    }

    /**
     * Builds one entry per distinct parameter name; a repeated name keeps only the first value
     * returned by getQueryParameter.
     */
    public Map<String, String> parseLinkUriData(Uri uri) {
        Map<String,String> parsedHCTokensAndEvents = new ConcurrentHashMap<>();
        Set<String> queryList = uri.getQueryParameterNames();
        for(String key : queryList) {
            String value = uri.getQueryParameter(key);
            parsedHCTokensAndEvents.put(key,value);
        }

        return parsedHCTokensAndEvents;
    }

    public void setLinkToken(String linkToken) {
        this.linkToken = linkToken;
    }

    public void setPlaidCallBack(PlaidCallbacks callback) {
        this.plaidcallBacks = callback;
    }

    /**
     * Implemented by the host screen. goBack runs on each back press once a result URL has
     * arrived.
     */
    public interface PlaidCallbacks {
        void fetchExternalAchAccountsList(Map<String,String> plaidData);
        void showManuallyAddDialog();
        void goBack();
    }
}
