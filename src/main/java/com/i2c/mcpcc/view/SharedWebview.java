/*
 * Fragment that shows a web URL, an HTML string, plain text or a PDF in one of two WebKitWidgets,
 * choosing the source from moduleContainerCallback data, its own fields and the dashboard menu
 * item. onCreate picks vc_id from the menu item's web view task id before the base class's
 * onCreate. onActivityCreated then sets the titles, may schedule a download button on the right
 * and configures exactly one widget. PDF content comes first from this fragment's fields, then
 * from a shared TermsAndConditionsResponse; otherwise the regular widget gets a URL, HTML or plain
 * text. Back presses are passed to the web widget, and a 3-D Secure success stores its data in the
 * session cache and removes this fragment.
 */
package com.i2c.mcpcc.view;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.registercard.response.TermsAndConditionsResponse;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.listener.WebWidgetCallback;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.WebKitWidget;

import java.util.Arrays;
import java.util.Map;

public class SharedWebview extends MCPBaseFragment implements WebWidgetCallback {

    /**
     * Keys read from moduleContainerCallback's data; KEY_PDF is read instead as a shared object.
     */
    public static final String KEY_HTML = "HTML";
    public static final String KEY_PLAIN_STRING = "PLAIN_STRING";
    public static final String KEY_TITLE = "TITLE";
    public static final String KEY_PDF = "PDF";
    public static final String KEY_DOWNLOAD = "SHOW_DOWNLOAD";

    /**
     * A data value of "Y", in any case, makes the web widget include the token.
     */
    public static final String KEY_INCLUDE_TOKEN = "TOKEN";
    public static final String KEY_VALUE = "value";

    /**
     * vc_id values chosen by setVcID from the menu item's task id.
     */
    private static final String VC_ID_SHARED = "SharedWebView";
    private static final String VC_ID_FILE_VIEWER = "SharedWebviewFileViewer";

    /**
     * Milliseconds that handleRightButton waits before it configures the right menu button.
     */
    private static final long DELAY = 500L;

    private String plainString;
    private String fileName = "";
    private boolean isPdf;
    private byte[] pdfByteArray;
    private String url;
    private String htmlString;
    private final Handler handler = new Handler();
    private ScrollView webViewHeader;
    private LinearLayout pdfWebViewHeader;
    private WebKitWidget webView;


    /**
     * The title is the KEY_TITLE data value, or else the menu item's name; if neither is present
     * it stays unset. It is always passed to updateCurrentVCTitle. When the navigation widget is a
     * NavigationView, both vc_title_msg_id and module_title_msg_id are also put into the
     * properties map from RoomDataBaseUtil and sent to updateParentNavigation. Nothing happens
     * while vc_id is empty.
     */
    private void changeModuleTitle() {

        if (!BaseMethods.isNullOrEmptyString(vc_id)) {
            Map<String, ViewControllerDao> viewControllerPropertiesAwait = RoomDataBaseUtil.Companion.getViewControllerPropertiesAwait(vc_id);
            ViewControllerDao vc_title_msg_id = new ViewControllerDao();
            vc_title_msg_id.setValueType(KEY_VALUE);
            if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData(KEY_TITLE))) {
                vc_title_msg_id.setPropertyValue(moduleContainerCallback.getData(KEY_TITLE));
            } else if (getDashboardMenuItem() != null && getDashboardMenuItem().getMenuName() != null) {
                vc_title_msg_id.setPropertyValue(getDashboardMenuItem().getMenuName());
            }

            if (getNavigationWidget() != null && getNavigationWidget() instanceof NavigationView) {

                ViewControllerDao module_title_msg_id = new ViewControllerDao();
                module_title_msg_id.setValueType(KEY_VALUE);

                if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData(KEY_TITLE))) {
                    module_title_msg_id.setPropertyValue(moduleContainerCallback.getData(KEY_TITLE));
                    module_title_msg_id.setPropertyId("module_title_msg_id");
                } else if (getDashboardMenuItem() != null && getDashboardMenuItem().getMenuName() != null) {
                    module_title_msg_id.setPropertyValue(getDashboardMenuItem().getMenuName());
                    module_title_msg_id.setPropertyId("module_title_msg_id");
                }
                // These entries are added to the map returned for vc_id, replacing any entries
                // already under those keys.
                viewControllerPropertiesAwait.put("module_title_msg_id", module_title_msg_id);
                viewControllerPropertiesAwait.put("vc_title_msg_id", vc_title_msg_id);
                moduleContainerCallback.updateParentNavigation(getContext(), viewControllerPropertiesAwait, vc_id, true, true);

            }
            moduleContainerCallback.updateCurrentVCTitle(vc_title_msg_id.getPropertyValue());
        }
    }


    private String getPlainString() {
        return plainString;
    }

    /**
     * Runs only when vc_id is set and KEY_DOWNLOAD is "Y" in any case; within that branch the
     * visibility value is always "1". The parent navigation is updated at once, and the button is
     * shown and wired after DELAY.
     */
    private void handleRightButton() {

        if (!BaseMethods.isNullOrEmptyString(vc_id)) {

            if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData(KEY_DOWNLOAD)) && "Y".equalsIgnoreCase(moduleContainerCallback.getData(KEY_DOWNLOAD))) {

                Map<String, ViewControllerDao> viewControllerPropertiesAwait = RoomDataBaseUtil.Companion.getViewControllerPropertiesAwait(vc_id);
                ViewControllerDao ryt_menu_btn_visibility = new ViewControllerDao();
                ryt_menu_btn_visibility.setValueType("value");

                if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData(KEY_DOWNLOAD))) {
                    if ("Y".equalsIgnoreCase(moduleContainerCallback.getData(KEY_DOWNLOAD))) {
                        ryt_menu_btn_visibility.setPropertyValue("1");
                    }
                }
                viewControllerPropertiesAwait.put("ryt_menu_btn_visibility", ryt_menu_btn_visibility);
                moduleContainerCallback.updateParentNavigation(getContext(), viewControllerPropertiesAwait, vc_id, false, true);
                // Runs 500 ms later on the looper of the thread that created this fragment's
                // Handler. The click listener is given this fragment.
                handler.postDelayed(() -> {
                    controller().showRightMenuBtn();
                    moduleContainerCallback.setRightMenuButtonState(true);
                    controller().setRightMenuBtnClickListener(new RightMenuClickListener(this));
                }, DELAY);
            }
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        changeModuleTitle();
        handleRightButton();
        // Both widgets and both containers come from contentView, which onCreateView inflated.
        webView = (WebKitWidget) ((BaseWidgetView) contentView.findViewById(R.id.webView)).getWidgetView();
        WebKitWidget pdfWebView = (WebKitWidget) ((BaseWidgetView) contentView.findViewById(R.id.pdfWebView)).getWidgetView();
        webViewHeader = (ScrollView) contentView.findViewById(R.id.webViewHeader);
        pdfWebViewHeader = (LinearLayout) contentView.findViewById(R.id.pdfWebViewHeader);

        try {
            webView.setCallBack(SharedWebview.this);
            if ("Y".equalsIgnoreCase(moduleContainerCallback.getData(KEY_INCLUDE_TOKEN))) {
                webView.setIncludeToken(true);
            }
            if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData(KEY_HTML))) {
                setHtmlString(moduleContainerCallback.getData(KEY_HTML));
            }
            if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData(KEY_PLAIN_STRING))) {
                setPlainString(moduleContainerCallback.getData(KEY_PLAIN_STRING));
            }

            // PDF settings on this fragment, set through setPdf and setPdfByteArray, take priority
            // over a shared KEY_PDF object.
            if (isPdf()) {
                setPDFVIEWVisiblity();
                pdfWebView.setPdf(isPdf());
                pdfWebView.setPdfByteArray(getPdfByteArray());
                pdfWebView.setFileName(getFileName());
                pdfWebView.setView();
            } else {
                if (moduleContainerCallback.getSharedObjData(KEY_PDF) != null) {
                    setPDFVIEWVisiblity();
                    TermsAndConditionsResponse response = (TermsAndConditionsResponse) moduleContainerCallback.getSharedObjData(KEY_PDF);
                    pdfWebView.setPdf(true);
                    // Arrays.toString gives "null" for a null array and "[]" for an empty one, so
                    // whether getFileBytesDataMbl is used depends on how isNullOrEmptyString
                    // treats those strings.
                    if (!BaseMethods.isNullOrEmptyString(Arrays.toString(response.getFileBytesData()))) {
                        pdfWebView.setPdfByteArray(response.getFileBytesData());
                    } else {
                        pdfWebView.setPdfByteArray(response.getFileBytesDataMbl());
                    }
                    // An empty file name becomes "temp.pdf"; any other name is trimmed.
                    pdfWebView.setFileName(BaseMethods.isNullOrEmptyString(response.getFileName()) ? "temp.pdf" : response.getFileName().trim());
                    pdfWebView.setView();
                } else {
                    if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("bgColor"))) {
                        webView.setWebViewBgColor(moduleContainerCallback.getData("bgColor"));
                    }
                    // A missing dashboard menu item falls through to HTML or plain text. Other
                    // exceptions are logged by the catch below, leaving the view unset.
                    if (getDashboardMenuItem() != null && !BaseMethods.isNullOrEmptyString(getDashboardMenuItem().getMenuUrl())) {
                        // A menu URL wins over HTML, and HTML that is not null wins over plain
                        // text, even an empty HTML string set through setHtmlString.
                        webView.setURL(getDashboardMenuItem().getMenuUrl());
                    } else {
                        if (getHtmlString() != null) {
                            webView.setHtml(getHtmlString());
                        } else if (!BaseMethods.isNullOrEmptyString(getPlainString())) {
                            webView.setPlainString(getPlainString());
                        }
                    }
                    // The regular widget is always marked as not PDF, with an empty file name,
                    // before setView, even when no content source was found.
                    webView.setPdf(false);
                    webView.setFileName("");
                    webView.setView();
                }
            }
        } catch (Exception ex) {
            Log.e("SharedWebview", "Failed to configure web view", ex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setVcID runs first so that vc_id is already set when the base class's onCreate runs.
        setVcID();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_sharedwebview, container, false);
        return contentView;
    }

    @Override
    public void onBackResult() {

    }

    /**
     * Once the widget exists, its onBackPressed result decides the back action; until then the
     * base class handles it.
     */
    @Override
    public boolean onLeftButtonClicked() {
        if (webView != null)
            return webView.onBackPressed();
        else
            return super.onLeftButtonClicked();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void on3DSecureSuccess(Map<String, String> data, boolean enableRedirect) {
        // Keeps the 3-D Secure data in the session cache, then closes this fragment.
        SessionCacheManager.getInstance().setThreeDSecure(data);

        removeContentFragment();
    }

    public String getFileName() {
        return fileName;
    }

    public String getHtmlString() {
        return htmlString;
    }

    public byte[] getPdfByteArray() {
        // Returns a copy, so callers cannot change the stored bytes; a null array stays null.
        return pdfByteArray == null ? null : Arrays.copyOf(pdfByteArray, pdfByteArray.length);
    }

    public String getUrl() {
        return url;
    }

    public boolean isPdf() {
        return isPdf;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHtmlString(String htmlString) {
        this.htmlString = htmlString;
    }

    public void setPdf(boolean pdf) {
        isPdf = pdf;
    }

    public void setPdfByteArray(byte[] pdfByteArray) {
        // Stores a copy of the array. A null argument makes Arrays.copyOf throw
        // NullPointerException.
        this.pdfByteArray = Arrays.copyOf(pdfByteArray, pdfByteArray.length);
    }

    private void setPlainString(String plainString) {
        this.plainString = plainString;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Task ids are compared ignoring case: m_WebUrl selects VC_ID_SHARED and m_FileViewer selects
     * VC_ID_FILE_VIEWER. For any other id, or with no menu item, vc_id is left as it was.
     */
    private void setVcID() {
        if (getDashboardMenuItem() != null) {
            if ("m_WebUrl".equalsIgnoreCase(getDashboardMenuItem().getWebViewTaskId())) {
                vc_id = VC_ID_SHARED;
            }

            if ("m_FileViewer".equalsIgnoreCase(getDashboardMenuItem().getWebViewTaskId())) {
                vc_id = VC_ID_FILE_VIEWER;
            }
        }
    }

    /**
     * Hides the regular web view's scroll container and shows the PDF container. The containers
     * are looked up in onActivityCreated, so this can only be called after that.
     */
    private void setPDFVIEWVisiblity() {
        webViewHeader.setVisibility(View.GONE);
        pdfWebViewHeader.setVisibility(View.VISIBLE);
    }
}
