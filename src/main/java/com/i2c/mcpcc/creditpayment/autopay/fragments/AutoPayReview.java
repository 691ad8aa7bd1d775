/*
 * Shows the review step for setting up or editing an auto pay, then submits it. onCreate,
 * onCreateView and onActivityCreated build the fragment and locate its widgets. Each time it
 * becomes visible, setMenuVisibility reads edit mode, refreshes the form, wires the buttons,
 * decides whether to load terms, and hides the amount rows when there is no positive amount.
 * Fetched terms HTML feeds the HTML widget and is later opened on top by onDataFetched, while
 * Continue submits and Cancel raises a confirm dialog answered through onButtonClick.
 */
package com.i2c.mcpcc.creditpayment.autopay.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.base.TermsAndConditionsInfoDAO;
import com.i2c.mcpcc.creditpayment.model.PaymentPrefResponse;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.autopay.api.PaymentPrefService;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.HTMLWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoPayReview extends DynamicFormFragment implements DialogCallback, DataFetcherCallback {

    /**
     * Ids of the confirm dialog's buttons as delivered to onButtonClick: TAG_OK leaves the flow,
     * and TAG_CANCEL only closes the dialog.
     */
    private static final String TAG_OK = "5";
    private static final String TAG_CANCEL = "6";
    /**
     * View tags of the image, label and amount rows in the dynamic form, hidden together when the
     * auto pay amount is missing or not positive.
     */
    private static final String TAG_IMAGE = "17";
    private static final String TAG_LABEL = "18";
    private static final String TAG_AMOUNT = "19";
    private ButtonWidget btnContinue, btnCancel;
    /**
     * True only when the shared EditMode value is exactly "Y"; it is recomputed each time the
     * fragment becomes visible and is read when the dialog's OK is pressed.
     */
    private boolean isEditMode;
    private ToggleBtnWgt tglTerms;
    private LinearLayout lnrTerms;
    private HTMLWidget termsHtmlWgt;
    private String termsAndConditionHTMLData; //to show Terms And Conditions to Web View
    private Map<String, Object> termDataArray; // to hold the terms data loaded into the HTML widget


    /**
     * Continue sends the module container's stored data straight to the server; the cancel
     * listener only shows the confirm dialog with this fragment as its callback, so the answer
     * arrives in onButtonClick.
     */
    private final IWidgetTouchListener btnContinueListener = view -> submitAutoPay();

    private final IWidgetTouchListener btnCancelListener = view -> {
        moduleContainerCallback.showDialogVC("AutoPayConfirmDialog", this);
    };

    /**
     * Does nothing without a CardDao in the shared data, which leaves the terms row as
     * setMenuVisibility left it: hidden, with the toggle on. Otherwise it turns the toggle off and
     * requests the card's terms with type "AP". Any failure hides the row again, which turns the
     * toggle back on.
     */
    private void fetchTermsAndConditionsData() {
        CardDao cardData = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
        if (cardData != null) {
            showProgressDialog();
            tglTerms.setState(false);
            AppManager.getServiceManager().getService(PaymentPrefService.class)
                    .fetchTermsAndConditionInfo(cardData.getCardReferenceNo(), "AP")
                    .enqueue(new RetrofitCallback<ServerResponse<TermsAndConditionsInfoDAO>>(activity) {
                        @Override
                        protected void onError(ResponseCodes error) {

                            hideToggleButton();
                            AutoPayReview.this.hideProgressDialog();
                        }

                        @Override
                        public void showFailureError(ResponseCodes error) {
                            AutoPayReview.this.hideProgressDialog();
                            hideToggleButton();
                        }

                        @Override
                        protected void onSuccess(ServerResponse<TermsAndConditionsInfoDAO> response) {
                            AutoPayReview.this.hideProgressDialog();
                            // Only "Y" in any case shows the terms; a null flag hides them.
                            if (response != null && response.getResponsePayload() != null
                                    && "Y".equalsIgnoreCase(response.getResponsePayload().getShowTermsAndConditions())) {
                                showToggleButton();
                                // The row is shown before the HTML is loaded, so a payload without
                                // file data leaves the row visible with nothing loaded into the
                                // widget.
                                initDataForHTML(response.getResponsePayload());
                            } else {
                                hideToggleButton();

                            }
                        }
                    });
        }
    }

    /**
     * Hiding the terms row switches the toggle on and showing it switches the toggle off, so
     * whenever the row is visible the user starts from an unchecked toggle.
     */
    private void hideToggleButton() {
        lnrTerms.setVisibility(View.GONE);
        tglTerms.setState(true);
    }

    /**
     * Keeps the raw HTML both in termsAndConditionHTMLData and under the key "a-HTML" of
     * termDataArray; onDataFetched reads both, and it only opens the viewer once the HTML string
     * is set.
     */
    private void initDataForHTML(TermsAndConditionsInfoDAO responsePayload) {
        if (responsePayload != null && responsePayload.getFileData() != null) {
            termsAndConditionHTMLData = responsePayload.getFileData();
            termDataArray = new HashMap<>();
            termDataArray.put("a-HTML", termsAndConditionHTMLData);
            if (termsHtmlWgt != null) {
                termsHtmlWgt.initData(termDataArray, this);
            }
        }
    }

    /**
     * Each widget is wrapped in a BaseWidgetView and unwrapped with getWidgetView; setListeners
     * and the terms methods rely on these fields being set here.
     */
    private void initView() {
        if (contentView != null) {
            btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
            btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
            termsHtmlWgt = (HTMLWidget) ((BaseWidgetView) contentView.findViewById(R.id.termsHtmlWgt)).getWidgetView();
            tglTerms = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.tglTerms)).getWidgetView();
            lnrTerms = (LinearLayout) contentView.findViewById(R.id.lnrTerms);
        }
    }

    private void setListeners() {
        btnContinue.setTouchListener(btnContinueListener);
        btnCancel.setTouchListener(btnCancelListener);
    }


    private void showToggleButton() {
        lnrTerms.setVisibility(View.VISIBLE);
        tglTerms.setState(false);
    }

    /**
     * The progress dialog is hidden on both error and success, but only success moves the module
     * container to its next step, so an error leaves the user on this review.
     */
    private void submitAutoPay() {
        showProgressDialog();
        PaymentPrefService service = MCPAppManager.getServiceManager().getService(PaymentPrefService.class);
        // an existing transaction id means an existing auto pay is being updated
        (moduleContainerCallback.getData().containsKey("appReqBean.autoPayReqObj.autoPayBean.transId")
                ? service.editSubmitAutoPay(moduleContainerCallback.getData())
                : service.submitAutoPay(moduleContainerCallback.getData()))
                .enqueue(new RetrofitCallback<ServerResponse<PaymentPrefResponse>>(activity) {
                    @Override
                    protected void onError(ResponseCodes error) {
                        AutoPayReview.this.hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<PaymentPrefResponse> response) {
                        AutoPayReview.this.hideProgressDialog();
                        AutoPayReview.this.moduleContainerCallback.goNext();
                    }
                });
    }

    @Override
    protected String getVCID() {
        return AutoPayReview.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.autoPayReviewDynamic);
        initView();
    }

    /**
     * In edit mode OK simply goes back; otherwise the back stack is cleared and the
     * m_PaymentPreferences menu task is opened fresh.
     */
    @Override
    public void onButtonClick(String id, String vcId) {
        if (TAG_OK.equals(id)) {
            dismissDialog();
            if (isEditMode) {
                onBackPressed();
            } else {
                clearBackStackInclusive(null);
                Methods.openMenuTask(getContext(), new DashboardMenuItem(), "m_PaymentPreferences", this);
            }
        } else if (TAG_CANCEL.equals(id)) {
            dismissDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is set before super.onCreate runs, so it already holds the class name during the
        // base class's setup.
        vc_id = AutoPayReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    /**
     * Reads only the first pair's value. A valid URL becomes the menu URL. Any other value is
     * matched as a substring of termDataArray's keys: with the single key "a-HTML", a value of
     * "HTML" passes the HTML on, while "PDF" adds nothing. The title and the m_FileViewer task are
     * set and the viewer is opened in either case.
     */
    @Override
    public void onDataFetched(List<KeyValuePair> pairs) {
        if (termsAndConditionHTMLData != null) {

            ModuleContainer moduleContainer = (ModuleContainer) BaseMethods.getWebViewActivity(activity, getDashboardMenuItem());
            if (moduleContainer != null) {
                String siKey = pairs.get(0).getValue();
                if (Methods.isValidUrl(siKey)) {
                    getDashboardMenuItem().setMenuUrl(siKey);
                } else {
                    if (termDataArray != null) {
                        for (Map.Entry<String, Object> stringObjectEntry : termDataArray.entrySet()) {

                            if (stringObjectEntry.getKey().contains(siKey)) {
                                moduleContainer.addData("HTML", (String) termDataArray.get("a-HTML"));
                            }
                        }
                    }
                }
                moduleContainer.addData("TITLE", BaseMethods.getMessages(getActivity(), "11427"));

                getDashboardMenuItem().setWebViewTaskId("m_FileViewer");
                moduleContainer.setDashboardMenuItem(getDashboardMenuItem());
                addFragmentOnTop(moduleContainer);
            }
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.goPrev();
        return true;
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // The match is case-sensitive, so "y" or any other value leaves edit mode off.
            isEditMode = !moduleContainerCallback.getData("EditMode").isEmpty() && moduleContainerCallback.getData("EditMode").equals("Y");
            refreshUI(R.id.autoPayReviewDynamic);
            setListeners();
            PaymentPrefResponse paymentPrefResponse = (PaymentPrefResponse) moduleContainerCallback.getSharedObjData("PaymentPreferences");


            // Terms are hidden first on every visible pass. They reappear only if the payment
            // preferences flag is "Y" in any case and the fetch then succeeds with its own "Y"
            // flag.
            hideToggleButton();
            if (paymentPrefResponse != null && "Y".equalsIgnoreCase(paymentPrefResponse.getShwAutPayTermCndion())) {
                fetchTermsAndConditionsData();
            }

            String amount = CacheManager.getInstance().getWidgetData().get("autoPayAmount");
            // Hides the rows when the cached amount is null, empty or parses to zero or less:
            // "0.00" gives 0.0 and hides them, while "25.50" keeps them.
            if ((!BaseMethods.isNullOrEmptyString(amount) && Double.parseDouble(amount) <= 0) || BaseMethods.isNullOrEmptyString(amount)) {
                if (dynamicFormLayout.findViewWithTag(TAG_IMAGE) != null) {
                    dynamicFormLayout.findViewWithTag(TAG_IMAGE).setVisibility(View.GONE);
                }
                if (dynamicFormLayout.findViewWithTag(TAG_LABEL) != null) {
                    dynamicFormLayout.findViewWithTag(TAG_LABEL).setVisibility(View.GONE);
                }
                if (dynamicFormLayout.findViewWithTag(TAG_AMOUNT) != null) {
                    dynamicFormLayout.findViewWithTag(TAG_AMOUNT).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onTextChange(String text) {
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_autopay_review;
    }
}
