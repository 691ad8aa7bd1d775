/*
 * Hosts the SDK's web view screen. onCreate reads the payload, task id, parameters and view
 * settings from the intent extras, registers itself with SdkManager, and wires the web view to the
 * SDK callback and to this activity as its loading listener. Content comes from the payload passed
 * in or, in on-screen load mode, from a task fetched through Methods.executeTask. loadContent then
 * opens the URL externally, POSTs form parameters to it, or loads inline HTML; otherwise it
 * reports an error and finishes. onResume styles the action bar from the view settings, with a
 * separate dialog layout, and loadingShown keeps the progress bar and completion callback in step.
 */
package com.bramevel.mcpsdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.bramevel.mcpsdk.utils.Methods;
import com.bramevel.mcpsdk.view.SDKWebView;

import client.sdk.core.R;
import client.sdk.core.SdkManager;
import app.callback.LoadingListener;
import app.callback.ResponseCallback;
import app.callback.ResultListener;
import app.config.DisplayMode;
import app.config.LoadMode;
import app.config.ViewSettings;
import app.payment.TaskInfo;
import client.sdk.core.response.ApiResponse;
import client.sdk.core.response.BaseResponse;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class WebViewActivity extends MCPSDKBaseActivity implements LoadingListener {

    /**
     * Task details that drive loadContent. They come from the intent or are filled in later by the
     * on-screen fetch, and stay null until then.
     */
    private TaskInfo respPayload;
    protected SDKWebView webView;
    protected LinearLayout webViewContainer;
    private RelativeLayout mainContainer;
    private ViewSettings uiConfig;
    private String taskId;
    private Map<String, String> params;
    private ResultListener callback;
    private ProgressBar progressBar;
    /**
     * True while this activity shows its own progress bar. It is set only when the SDK callback
     * did not take over the loading indicator, and cleared in onLoadingFinished.
     */
    private boolean loadingShown = false;

    @Override
    public void onBackPressed() {
        // The web view decides first: the default back handling, which normally finishes the
        // activity, runs only when handleBack returns true.
        if (webView.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, and subclasses read webView
        // and webViewContainer as soon as this method returns.
        setContentView(R.layout.activity_webview);
        if (getIntent() != null) {
            final Bundle bundle = getIntent().getExtras();

            // These extras keys must match the ones used by the code that starts this activity. A
            // missing respPayload selects the fetch path below.
            this.respPayload = (TaskInfo) bundle.getSerializable("respPayload");
            this.taskId = bundle.getString("taskId");
            this.params = (HashMap) bundle.getSerializable("params");
            this.uiConfig = (ViewSettings) bundle.getSerializable("uiConfig");
        }
        // The activity is registered before any error path. Every failure below sets it back to
        // null before reporting the result and finishing.
        SdkManager.getInstance().setActivity(this);
        callback = SdkManager.getInstance().getCallback();
        webView = findViewById(R.id.webView);
        webViewContainer = findViewById(R.id.webViewContainer);
        progressBar = findViewById(R.id.progressBar);
        mainContainer = findViewById(R.id.mainContainer);
        // Both callbacks are wired before any content loads, so loading events from the web view
        // reach this activity.
        webView.setCallback(callback);
        webView.setPageLoadingCallback(this);
        // The task is fetched here only when no payload came in and the settings ask for on-screen
        // loading. Every other case, including missing settings, goes straight to loadContent,
        // which reports a configuration error if the payload is still null.
        if (respPayload == null && uiConfig != null && LoadMode.LOAD_ON_SCREEN == uiConfig.getLoadMode()) {
            // A callback that returns true from onLoadingStarted takes over the loading indicator.
            // The progress bar then stays hidden and loadingShown stays false.
            if (callback == null || !callback.onLoadingStarted()) {
                progressBar.setVisibility(View.VISIBLE);
                loadingShown = true;
            }
            Methods.executeTask(this, taskId, params, uiConfig, new ResponseCallback() {
                @Override
                public void onResponse(Object response) {
                    // The response is cast to ApiResponse and its data becomes the payload. Null
                    // data ends the screen with the response's own code and description.
                    final BaseResponse apiResponse = (ApiResponse) response;

                    final TaskInfo taskInfo = (TaskInfo) apiResponse.getData();
                    respPayload = taskInfo;
                    if (respPayload != null) {
                        // Adds the settings' language name to the POST parameters that
                        // buildPostBody will send.
                        respPayload.getRequestParameters().put("request_locale", uiConfig.getLanguage().name());
                        loadContent();
                    } else {
                        SdkManager.getInstance().setActivity(null);
                        Methods.notifyResult(WebViewActivity.this, callback, apiResponse.getCode(), apiResponse.getDescription());
                        finish();
                    }
                }
            });
        } else {
            loadContent();
        }
    }

    @Override
    public void onLoadingFinished() {
        // Acts only if this activity showed the progress bar, so onComplete fires once per shown
        // indicator. When the callback took over loading, onComplete is not called from here.
        if (loadingShown) {
            if (callback != null) {
                callback.onComplete();
            }
            progressBar.setVisibility(View.GONE);
            loadingShown = false;
        }
    }

    @Override
    public void onLoadingStarted() {
        // The callback is asked on every start event, but the bar is shown at most once until
        // onLoadingFinished clears the flag.
        if (callback == null || !callback.onLoadingStarted()) {
            if (!loadingShown) {
                progressBar.setVisibility(View.VISIBLE);
                loadingShown = true;
            }
        }
    }

    @Override
    protected void onResume() {
        // Styling runs on every resume and replaces the custom view each time, so the listeners
        // below are attached to freshly inflated views.
        super.onResume();
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(getDrawable(R.drawable.round_corner));
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.center_title_toolbar);
            final ViewSettings settings = uiConfig;
            final View view = actionBar.getCustomView();
            final TextView titleTextView = (TextView) view.findViewById(R.id.txtTitle);
            final TextView subTitleTextView = (TextView) view.findViewById(R.id.txtBack);
            final ImageView backImageView = (ImageView) view.findViewById(R.id.btnBackImg);
            final RelativeLayout actionBarBackground = view.findViewById(R.id.actionBarBackground);
            final LinearLayout container = (LinearLayout) view.findViewById(R.id.lytBackButton);
            final ImageView closeButton = (ImageView) view.findViewById(R.id.closeActivity);
            final Toolbar actionBarView = (Toolbar) view.findViewById(R.id.toolbar);

            // The app name is the fallback while no payload is loaded. A non-empty header from the
            // settings overrides either title.
            titleTextView.setText(respPayload != null ? respPayload.getPageTitle() : getString(R.string.app_name));
            container.setOnClickListener(new BackClickListener(this));
            if (settings != null) {
                // A cancellable setting hides the action bar, but the rest of the styling still
                // runs on its views.
                if (settings.isCancellable()) {
                    actionBar.hide();
                }
                if (!TextUtils.isEmpty(settings.getHeader())) {
                    titleTextView.setText(settings.getHeader());
                }
                // progress bar color
                if (!Methods.isBlank(settings.getCancelText())) {
                    try {
                        // Color.parseColor throws IllegalArgumentException for an unparseable
                        // string. The exception is ignored, so the bar keeps its default tint; the
                        // background color below is handled the same way.
                        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(settings.getCancelText()), PorterDuff.Mode.MULTIPLY);
                    } catch (IllegalArgumentException ex) {
                    }
                }

                // Auto-dismiss hides the back button area; dialog mode hides it again further
                // down.
                container.setVisibility(settings.isAutoDismiss() ? View.GONE : View.VISIBLE);
                // The dialog and non-dialog branches each change these params, and they are
                // applied back at the end of this block.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleTextView.getLayoutParams();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The text and primary colors in the settings are color resource ids.
                    // Context.getColor needs API 23, so older versions go through
                    // Resources.getColor.
                    titleTextView.setTextColor(getColor(settings.getTextColor()));
                    subTitleTextView.setTextColor(getColor(settings.getTextColor()));
                } else {
                    titleTextView.setTextColor(getResources().getColor(settings.getTextColor()));
                    subTitleTextView.setTextColor(getResources().getColor(settings.getTextColor()));
                }
                if (!Methods.isBlank(settings.getTitle())) {
                    subTitleTextView.setText(settings.getTitle());
                }
                // main container background color
                if (!Methods.isBlank(settings.getButtonText())) {
                    try {
                        mainContainer.setBackgroundColor(Color.parseColor(settings.getButtonText()));
                    } catch (IllegalArgumentException ex) {
                    }
                } else {
                    mainContainer.setBackgroundColor(Color.WHITE);
                }
                if (!Methods.isBlank(settings.getMessage())) {
                    // The message value is looked up as a drawable name in this package.
                    // getIdentifier returns 0 when no such drawable exists, and the text back
                    // label is then shown instead of the image.
                    final int id = getResources().getIdentifier(settings.getMessage(), "drawable", getPackageName());
                    if (id != 0) {
                        backImageView.setImageResource(id);
                        subTitleTextView.setVisibility(View.GONE);
                        backImageView.setVisibility(View.VISIBLE);
                    } else {
                        subTitleTextView.setVisibility(View.VISIBLE);
                        backImageView.setVisibility(View.GONE);
                    }
                } else {
                    subTitleTextView.setVisibility(View.VISIBLE);
                    backImageView.setVisibility(View.GONE);
                }
                // Zeroing the toolbar's content insets lets the custom view span the toolbar's
                // full width.
                final Object object = actionBar.getCustomView().getParent();
                if (object instanceof Toolbar) {
                    final Toolbar parent = (Toolbar) object;
                    parent.setContentInsetsAbsolute(0, 0);
                }
                if (DisplayMode.DIALOG.equals(settings.getDisplayMode())) {
                    // The window gets the round_corner background tinted with the button-text
                    // color, or white when that value is blank, so the dialog window takes the
                    // rounded shape.
                    if (!Methods.isBlank(settings.getButtonText())) {
                        final Drawable background = getDrawable(R.drawable.round_corner);
                        if (background instanceof GradientDrawable) {
                            final String color = settings.getButtonText();
                            final GradientDrawable drawable = (GradientDrawable) background;
                            try {
                                drawable.setColor(Color.parseColor(color));
                                getWindow().setBackgroundDrawable(drawable);
                            } catch (IllegalArgumentException e) {
                            }
                        }
                    } else {

                        final Drawable background = getDrawable(R.drawable.round_corner);
                        if (background instanceof GradientDrawable) {
                            final GradientDrawable drawable = (GradientDrawable) background;
                            try {
                                drawable.setColor(Color.parseColor("#FFFFFF"));
                                getWindow().setBackgroundDrawable(drawable);
                            } catch (IllegalArgumentException e) {
                            }
                        }
                    }
                    // The toolbar gets its own rounded drawable, tinted with the primary color.
                    final Drawable toolbarBG = getDrawable(R.drawable.round_corner_action_bar);
                    if (toolbarBG instanceof GradientDrawable) {
                        final GradientDrawable drawable = (GradientDrawable) toolbarBG;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            drawable.setColor(getColor(settings.getPrimaryColor()));
                        } else {
                            drawable.setColor(getResources().getColor(settings.getPrimaryColor()));
                        }
                        actionBarView.setBackground(drawable);
                    }

                    // In dialog mode the back area is always hidden. A close button, optionally
                    // using the drawable named by the footer value, finishes the activity instead.
                    container.setVisibility(View.GONE);
                    if (!Methods.isBlank(settings.getFooter())) {
                        final int id = getResources().getIdentifier(settings.getFooter(), "drawable", getPackageName());
                        if (id != 0) {
                            closeButton.setImageResource(id);
                        }
                    }
                    closeButton.setVisibility(View.VISIBLE);
                    // Aligns the title to the parent's left edge; the non-dialog branch removes
                    // this rule.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    closeButton.setOnClickListener(new FinishOnClickListener(this));
                    View imageContainer = (View) closeButton.getParent();
                    // Queued with post so it runs later on the UI thread rather than inside
                    // onResume.
                    imageContainer.post(new TouchAreaExpander(this, closeButton, imageContainer));
                } else {
                    closeButton.setVisibility(View.GONE);
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Outside dialog mode the header background is filled with the primary
                        // color instead of a drawable.
                        actionBarBackground.setBackgroundColor(getColor(settings.getPrimaryColor()));
                    } else {
                        actionBarBackground.setBackgroundColor(getResources().getColor(settings.getPrimaryColor()));
                    }
                }
                // Reassigning the params makes the added or removed alignment rule take effect.
                titleTextView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Chooses the content source in priority order: a non-empty URL first, then inline HTML. With
     * neither, or with no payload, it reports "CE" and finishes. Each failure path clears the
     * SdkManager activity before notifying the callback.
     */
    private void loadContent() {
        if (respPayload != null) {
            if (!TextUtils.isEmpty(respPayload.getUrl())) {
                // A target of "E", in any letter case, hands the URL to an external app via
                // ACTION_VIEW. In that case this activity neither loads the web view nor finishes.
                if ("E".equalsIgnoreCase(respPayload.getUrlTarget())) {
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(respPayload.getUrl())));
                } else {
                    try {
                        // Loading is shown before the request starts; the catch below hides it
                        // again if anything fails.
                        onLoadingStarted();
                        String webViewData = buildPostBody(respPayload);
                        webView.setPayload(respPayload);
                        webView.setSession(uiConfig);
                        // The URL is trimmed, and the form body is sent as UTF-8 bytes in a POST.
                        webView.postUrl(Methods.trimIfPresent(respPayload.getUrl()), webViewData.getBytes(Charset.forName("UTF-8")));
                    } catch (Exception e) {
                        // Any exception while building or posting the body hides the bar and ends
                        // the screen with code "GE".
                        onLoadingFinished();
                        SdkManager.getInstance().setActivity(null);
                        Methods.notifyResult(this, callback, "GE", "Some Error Occurred");
                        finish();
                    }
                }
            } else if (!TextUtils.isEmpty(respPayload.getHtml())) {
                // HTML is used only when the URL is empty. It is loaded as UTF-8 text/html data
                // with no base URL.
                webView.loadData(respPayload.getHtml(), "text/html", "UTF-8");
            } else {
                SdkManager.getInstance().setActivity(null);
                Methods.notifyResult(this, callback, "CE", "Configuration Error");
                finish();
            }

        } else {
            SdkManager.getInstance().setActivity(null);
            Methods.notifyResult(this, callback, "CE", "Configuration Error");
            finish();
        }
    }

    /**
     * Builds an "&"-joined form body from the request parameters, skipping entries whose key or
     * value is null or empty; a null map gives "". For example, {a=1, b=, c=3} yields
     * encodeParam(a,1) + "&" + encodeParam(c,3). Pair order follows the map's iteration order.
     */
    private String buildPostBody(final TaskInfo respPayload) {
        final StringBuilder postBody = new StringBuilder();
        boolean firstParam = true;
        final Map<String, String> requestParams = respPayload.getRequestParameters();
        if (requestParams != null) {
            final Iterator<Map.Entry<String, String>> iterator = requestParams.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, String> entry = iterator.next();
                final String key = entry.getKey();
                final String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    // The separator goes before each kept pair except the first, so skipped
                    // entries leave no stray "&".
                    if (firstParam) {
                        firstParam = false;
                    } else {
                        postBody.append("&");
                    }
                    postBody.append(Methods.encodeParam(key, value));
                }
            }
        }
        return postBody.toString();
    }
}
