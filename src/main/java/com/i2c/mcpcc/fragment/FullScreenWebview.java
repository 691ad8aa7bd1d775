/*
 * Shows one web page full screen in a BaseWebView under a custom toolbar. The toolbar's back
 * button leaves the screen, and its menu popup opens the page in a browser, copies its link or
 * reloads it. onCreateView sets fullscreen, hides the host's bars and takes webPageUrl from the
 * "url" argument or else from the dashboard menu item. onActivityCreated then builds the toolbar,
 * configures and loads the web view and wires the buttons, in that order, because each step uses
 * views the step before looked up. JavaScript alerts, confirms and prompts appear as app dialogs,
 * and going back clears the fullscreen flag.
 */
package com.i2c.mcpcc.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.ui.BaseWebView;
import com.i2c.mobile.base.util.BaseMethods;

/**
 * This fragment is used to Load Web Url.
 */

public class FullScreenWebview extends MCPBaseFragment {
    /**
     * Load indicator in the toolbar, moved by onProgressChanged and hidden once a load reaches
     * 100.
     */
    private ProgressBar progressBar;
    private TextView tvTitle, subTitle;
    private String title;
    /**
     * Page to show, set in onCreateView and read when loading, opening in a browser and copying
     * the link; it is not updated as the user navigates inside the page.
     */
    private String webPageUrl;
    private BaseWebView webView;
    private ImageButton menuButton;
    private ImageButton backButton;
    /**
     * Containers around the menu and back buttons; each button and its container get the same
     * click listener, so a tap on either area does the same thing.
     */
    private RelativeLayout llMenuButton;
    private RelativeLayout llBackButton;

    /**
     * Initialize UI
     */
    private void initUI() {
        // initialize web view
        webView = (BaseWebView) contentView.findViewById(R.id.webview);
        // toolbar
        Toolbar myToolbar = (Toolbar) contentView.findViewById(R.id.my_toolbar);
        // Inflated with no parent because it is attached to the toolbar just below rather than to
        // a view group at inflate time.
        @SuppressLint("InflateParams") View customView = LayoutInflater.from(activity).inflate(R.layout.toolbar_custom_view, null);
        progressBar = (ProgressBar) customView.findViewById(R.id.address_looking_up);
        tvTitle = (TextView) customView.findViewById(R.id.title);
        subTitle = (TextView) customView.findViewById(R.id.subTitle);
        // Must run after tvTitle and subTitle are found above, since setFont applies typefaces to
        // both of them.
        setFont();
        menuButton = (ImageButton) customView.findViewById(R.id.menuButton);
        backButton = (ImageButton) customView.findViewById(R.id.backButton);
        llMenuButton = (RelativeLayout) customView.findViewById(R.id.llMenuButton);
        llBackButton = (RelativeLayout) customView.findViewById(R.id.llBackButton);

        // adding custom view on toolbar
        myToolbar.addView(customView);
        // The menu container keeps its space in the toolbar but is not shown, and only the title
        // line is visible.
        llMenuButton.setVisibility(View.INVISIBLE);
        subTitle.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);

        // Without a menu name the title keeps whatever text the toolbar layout gives it.
        if (getDashboardMenuItem() != null && !BaseMethods.isNullOrEmptyString(getDashboardMenuItem().getMenuName()))
            tvTitle.setText(getDashboardMenuItem().getMenuName());
        // The back area gets a spoken label from the app's message table and is announced as a
        // button by accessibility services.
        llBackButton.setContentDescription(BaseMethods.getMessages(getContext(), "12984"));
        BaseMethods.setViewRole(llBackButton, android.widget.Button.class.getName());

    }


    /**
     * setting up the default settings of web view
     */

    private void setDefaultWebViewSettings() {
        // setting to restrict access to file system
        webView.getSettings().setAllowFileAccess(false);
        // setting to enable local storage usage of web view javascript
        webView.getSettings().setDomStorageEnabled(true);
        // enabling javascript alert, confirm, prompt
        webView.setWebChromeClient(client);
        // setting web client
        setWebClient(webView);
        // Settings and both clients are installed first so they apply to this first load; with no
        // URL nothing is loaded and the view stays blank.
        if (!BaseMethods.isNullOrEmptyString(webPageUrl))
            webView.loadUrl(webPageUrl);
    }

    /**
     * Each font name comes from an app property and maps to an asset path, so a name X becomes
     * fonts/X.ttf. The medium font goes to the title and the regular one to the subtitle. A
     * missing name or context leaves the default font.
     */
    private void setFont() {
        Typeface typeface;
        String lbl_font_medium = Methods.readAppProperty(activity, "lbl_font_medium");
        if (getContext() != null && getContext().getAssets() != null && !BaseMethods.isNullOrEmptyString(lbl_font_medium)) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/".concat(lbl_font_medium.concat(".ttf")));
            if (typeface != null) tvTitle.setTypeface(typeface);
        }
        String lbl_font_regular = Methods.readAppProperty(activity, "lbl_font_regular");
        if (getContext() != null && getContext().getAssets() != null && !BaseMethods.isNullOrEmptyString(lbl_font_regular)) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/".concat(lbl_font_regular.concat(".ttf")));
            if (typeface != null) subTitle.setTypeface(typeface);
        }
    }

    /**
     * Setting the listeners to View Controls
     */
    private void setListeners() {
        menuButton.setOnClickListener(mOptionMenuClicked);
        backButton.setOnClickListener(mBackButtonClicked);
        llMenuButton.setOnClickListener(mOptionMenuClicked);
        llBackButton.setOnClickListener(mBackButtonClicked);
    }

    /**
     * Setting web client to Web View
     *
     * @param mWebView {@link WebView}
     */
    private void setWebClient(WebView mWebView) {
        mWebView.setWebViewClient(new WebViewClient() {
            // dial and mail links are handed to external apps
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL beginning with tel opens the dialer with the number filled in instead of
                // loading in the page. The intent starts from the application context, which is
                // not an Activity, so FLAG_ACTIVITY_NEW_TASK is required.
                if (url.startsWith("tel")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    BaseApplication.getContext().startActivity(intent);
                    return true;
                } else if (url.contains("mailto")) {
                    // A mailto match anywhere in the URL, not only in its scheme, sends it to an
                    // email app the user picks; returning true keeps the WebView from loading it.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(Intent.createChooser(intent, BaseMethods.getMessages(activity, "3351"))); // Choose email client
                    return true;
                } else
                    return super.shouldOverrideUrlLoading(view, url);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!(BaseMethods.isNullOrEmptyString(title)) && !title.equalsIgnoreCase(view.getTitle())) {
                    title = view.getTitle();
                }

            }
        });
    }

    /**
     * Toolbar back taps call this fragment's onBackPressed, which also takes the window out of
     * fullscreen.
     */
    private final View.OnClickListener mBackButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Copies the text as a plain-text clip labelled Copied; if the clipboard service is missing or
     * of another type, nothing is copied and no error is raised.
     */
    public void copyToClipboard(Context context, String text) {
        Object sevice = context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (sevice instanceof ClipboardManager) {
            ClipboardManager clipboard = (ClipboardManager) sevice;
            ClipData clip = ClipData.newPlainText("Copied", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    private final View.OnClickListener mOptionMenuClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onButtonShowPopupWindowClick(v);
        }
    };

    /**
     * Installed in setDefaultWebViewSettings. Each handler returns true to tell the WebView that
     * the app shows the dialog itself, and the page's script waits until result.confirm or
     * result.cancel is called. The dialogs are non-cancelable, so a button must close each one.
     */
    final WebChromeClient client = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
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
            // OK makes the script's confirm return true and Cancel makes it return false.
            DialogManager
                    .getAlertDialog(activity, getTitle(), message,
                            activity.getString(R.string.btn_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.confirm();
                                }
                            }).setNegativeButton(android.R.string.cancel, (dialog, which) -> result.cancel())
                    .setCancelable(false)
                    .show();

            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, final JsPromptResult result) {
            // Only the message and an OK button are shown, with no text field, and OK confirms
            // without an entered value.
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
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress below 100 moves the bar, and 100 hides it.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setProgress(newProgress);

            }
        }

    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so contentView and webPageUrl are already set when the UI and
        // web view are built.
        initUI();
        setDefaultWebViewSettings();
        setListeners();
    }

    @Override
    public boolean onBackPressed() {
        // The base back handling runs first, then the window leaves fullscreen; returning true
        // marks the back event as handled.
        super.onBackPressed();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return true;
    }

    public void onButtonShowPopupWindowClick(View view) {
        // inflate the layout of the popup window
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the PopupWindow hosts the view.
        @SuppressLint("InflateParams") View popupView = inflater.inflate(R.layout.popup_window, null);

        // create the popup window
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        boolean focusable = true; // lets taps outside the popup also dismiss it
        // WRAP_CONTENT sizes the popup to its items, and it is shown 20 pixels below the clicked
        // button.
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);

        // show the popup window below the clicked view
        popupWindow.showAsDropDown(view, 0, 20);

        TextView tvOpenlinkInBrowser = (TextView) popupView.findViewById(R.id.action_open_in_browser);
        TextView tvCopyLink = (TextView) popupView.findViewById(R.id.copy_link);
        TextView tvReload = (TextView) popupView.findViewById(R.id.action_reload);


        tvOpenlinkInBrowser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the URL the fragment was started with, not the page shown after in-page
                // navigation. If no app can view it, the tap only closes the popup.
                Uri webpage = Uri.parse(webPageUrl);

                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    startActivity(intent);
                }

                popupWindow.dismiss();
            }
        });


        tvCopyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation toast appears only when its message text is defined, while the
                // link is copied either way.
                String labels = BaseMethods.getMessages(activity, "11141");

                if (!BaseMethods.isNullOrEmptyString(labels))
                    Toast.makeText(activity,
                            labels,
                            Toast.LENGTH_SHORT)
                            .show();

                copyToClipboard(activity, webPageUrl);
                popupWindow.dismiss();
            }
        });

        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the page the web view is showing now, which may differ from webPageUrl.
                webView.reload();
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vc_id = FullScreenWebview.class.getSimpleName();
        // Fullscreen and a translucent status bar are requested before the layout is inflated;
        // onResume repeats this so the state comes back whenever the fragment returns to the
        // foreground.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        hideActionBar();
        // With a controller, the host hides its bottom menu, side menu buttons and fading edge.
        // Without one, the activity is cast to BaseActivity and hides its action buttons and
        // bottom menu.
        if (controller() != null) {
            controller().hideBottomMenu();
            controller().hideLeftMenuBtn();
            controller().hideRightMenuBtn();
            controller().hideFadingEdge();
        } else {
            ((BaseActivity) activity).hideActionButtons();
            ((BaseActivity) activity).hideBottomMenu();
        }
        // The "url" argument wins over the dashboard menu item's URL; if neither is set,
        // webPageUrl stays null and setDefaultWebViewSettings loads nothing.
        contentView = inflater.inflate(R.layout.fragment_fullscreen_webview, container, false);
        // getting web page url from arguments
        if (getArguments() != null && !BaseMethods.isNullOrEmptyString(getArguments().getString("url")))
            webPageUrl = getArguments().getString("url");
        else if (getDashboardMenuItem() != null && !BaseMethods.isNullOrEmptyString(getDashboardMenuItem().getMenuUrl()))
            webPageUrl = getDashboardMenuItem().getMenuUrl();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        hideActionBar();
        if (controller() != null) {
            controller().hideBottomMenu();
            controller().hideLeftMenuBtn();
            controller().hideRightMenuBtn();
            controller().hideFadingEdge();
        } else {
            ((BaseActivity) activity).hideActionButtons();
            ((BaseActivity) activity).hideBottomMenu();
        }
    }

    /**
     * When the fragment becomes visible, the host's action bar and menus are hidden again; window
     * flags are left to onCreateView and onResume.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            hideActionBar();
            if (controller() != null) {
                controller().hideBottomMenu();
                controller().hideLeftMenuBtn();
                controller().hideRightMenuBtn();
                controller().hideFadingEdge();
            } else {
                ((BaseActivity) activity).hideActionButtons();
                ((BaseActivity) activity).hideBottomMenu();
            }
        }
    }

}
