/*
 * Shows the Smart Pay review page inside a module container, can show a terms-and-conditions
 * toggle, and submits a new or edited Smart Pay setup. onCreateView inflates the layout, and
 * onActivityCreated binds the widget fields through initView. Each time the page becomes visible,
 * setMenuVisibility reads the edit flag, refreshes the dynamic form and attaches the button
 * listeners. It also fetches terms when the shared payment preference asks for them, and hides the
 * amount row when the amount is missing or not positive. Continue submits and then advances the
 * container; Cancel opens a confirmation dialog with this fragment as its callback.
 */
package com.i2c.mcpcc.creditpayment.smartpay.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.autopay.api.PaymentPrefService;
import com.i2c.mcpcc.base.TermsAndConditionsInfoDAO;
import com.i2c.mcpcc.creditpayment.model.PaymentPrefResponse;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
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

import retrofit2.Call;

/**
 * The type Smart pay review.
 */
public class SmartPayReview extends DynamicFormFragment implements DialogCallback, DataFetcherCallback {
    /**
     * Tags for findViewWithTag lookups in the dynamic form: image, label and amount form the row
     * hidden in setMenuVisibility, and OK and cross are the buttons handled in onButtonClick.
     */
    private static final String TAG_AMOUNT = "19";
    private static final String TAG_IMAGE = "17";
    private static final String TAG_LABEL = "18";
    private static final String TAG_OK = "5";
    private static final String TAG_CROSS = "6";

    /**
     * Bound in initView; setMenuVisibility and the terms callbacks use them directly, so they rely
     * on initView having found every view.
     */
    private ToggleBtnWgt tglTerms;
    private LinearLayout lnrTerms;
    private HTMLWidget termsHtmlWgt;
    /**
     * Set only after a terms fetch returns file data; onDataFetched ignores selections while it is
     * null.
     */
    private String termsAndConditionHTMLData;
    /**
     * Built in initDataForHTML with the single "a-HTML" entry and handed to the HTML widget.
     */
    private Map<String, Object> termDataArray;
    private ButtonWidget btnContinue, btnCancel;
    /**
     * True only when the container's "EditMode" value is exactly "Y"; read again on every visible
     * transition.
     */
    private boolean isEditMode;
    private final IWidgetTouchListener btnContinueListener = view -> submitSmartPay();

    private final IWidgetTouchListener btnCancelListener = view -> moduleContainerCallback.showDialogVC("SmartPayConfirmDialog", this);

    @Override
    protected String getVCID() {
        return SmartPayReview.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_smartpay_review;
    }

    @Override
    public void onTextChange(String tag) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the dynamic form container, then binds the fixed widgets from the view
        // inflated in onCreateView.
        setManualDataFL(R.id.smartPayReviewDynamic);
        initView();
    }

    @Override
    public void onButtonClick(String btnTag, String cellVCId) {
        if (TAG_OK.equals(btnTag)) {
            // In edit mode OK only goes back a screen; otherwise the whole back stack is cleared
            // and the payment preferences menu task is opened fresh.
            if (isEditMode) {
                onBackPressed();
            } else {
                clearBackStackInclusive(null);
                Methods.openMenuTask(getContext(), new DashboardMenuItem(), "m_PaymentPreferences", this);
            }
        } else if (TAG_CROSS.equals(btnTag)) {
            dismissDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the identifier is already set while the base class
        // runs.
        vc_id = SmartPayReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public void onDataFetched(List<KeyValuePair> selectedData) {
        // With no fetched terms data there is nothing to display, so the selection is dropped.
        if (termsAndConditionHTMLData != null) {
            ModuleContainer activity = (ModuleContainer) BaseMethods.getWebViewActivity(this.activity, getDashboardMenuItem());
            if (activity != null) {
                // Only the first selected pair is read; a valid URL becomes the menu URL, and any
                // other value is matched against the terms map.
                String menuUrl = selectedData.get(0).getValue();
                if (Methods.isValidUrl(menuUrl)) {
                    getDashboardMenuItem().setMenuUrl(menuUrl);
                } else {
                    if (termDataArray != null) {
                        for (Map.Entry<String, Object> entry : termDataArray.entrySet()) {
                            // The map's only key is "a-HTML", so the stored HTML is added when
                            // that key contains the selected value.
                            if (entry.getKey().contains(menuUrl)) {
                                activity.addData("HTML", (String) termDataArray.get("a-HTML"));
                            }
                        }
                    }
                }
                // Title, file viewer task id and menu item are all set on the container before it
                // is pushed on top.
                activity.addData("TITLE", BaseMethods.getMessages(getActivity(), "11427"));
                getDashboardMenuItem().setWebViewTaskId("m_FileViewer");
                activity.setDashboardMenuItem(getDashboardMenuItem());
                addFragmentOnTop(activity);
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
            isEditMode = !moduleContainerCallback.getData("EditMode").isEmpty() && moduleContainerCallback.getData("EditMode").equals("Y");
            refreshUI(R.id.smartPayReviewDynamic);
            setListeners();
            PaymentPrefResponse paymentPreference = (PaymentPrefResponse) moduleContainerCallback.getSharedObjData("PaymentPreferences");
            // Terms start hidden with the toggle on; only a successful fetch whose payload flag is
            // "Y" shows them with the toggle off.
            hideToggleButton();
            // Compared ignoring case; if there is no shared preference, no fetch is made and the
            // terms stay hidden.
            if (paymentPreference != null && "Y".equalsIgnoreCase(paymentPreference.getShwAutPayTermCndion())) {
                fetchTermsAndConditionsData();
            }
            String amount = CacheManager.getInstance().getWidgetData().get("smartPayAmount");
            // Hides the image, label and amount views when the cached amount is null or empty, or
            // parses to zero or less. For example, "0" or "-5" hides them while "12.50" keeps
            // them.
            if (!BaseMethods.isNullOrEmptyString(amount) && Double.parseDouble(amount) <= 0 || BaseMethods.isNullOrEmptyString(amount)) {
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

    private void fetchTermsAndConditionsData() {
        // With no selected card no request is sent, and the terms stay as hideToggleButton left
        // them.
        CardDao selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
        if (selectedCard != null) {
            showProgressDialog();
            // The toggle is cleared while loading; each response path then sets it again through
            // show or hide.
            tglTerms.setState(false);
            AppManager.getServiceManager().getService(PaymentPrefService.class).
                    fetchTermsAndConditionInfo(selectedCard.getCardReferenceNo(), "SP").enqueue(
                    new RetrofitCallback<ServerResponse<TermsAndConditionsInfoDAO>>(activity) {

                        @Override
                        protected void onError(ResponseCodes errorCode) {
                            // Both error and failure fall back to hidden terms with the toggle on.
                            hideToggleButton();
                            SmartPayReview.this.hideProgressDialog();
                        }

                        @Override
                        public void showFailureError(ResponseCodes error) {
                            SmartPayReview.this.hideProgressDialog();
                            hideToggleButton();
                        }

                        @Override
                        protected void onSuccess(ServerResponse<TermsAndConditionsInfoDAO> response) {
                            SmartPayReview.this.hideProgressDialog();
                            // Terms are shown only when the payload flag is "Y" ignoring case; a
                            // null flag in a non-null payload hides them.
                            if (response != null && response.getResponsePayload() != null && "Y".equalsIgnoreCase(response.getResponsePayload().getShowTermsAndConditions())) {
                                showToggleButton();
                                initDataForHTML(response.getResponsePayload());
                            } else
                                hideToggleButton();
                        }
                    }
            );
        }
    }


    private void hideToggleButton() {
        lnrTerms.setVisibility(View.GONE);
        // Hidden terms leave the toggle on, the reverse of showToggleButton.
        tglTerms.setState(true);
    }

    private void initDataForHTML(TermsAndConditionsInfoDAO response) {
        // With no file data, any earlier HTML and map are kept.
        if (response != null && response.getFileData() != null) {
            termsAndConditionHTMLData = response.getFileData();
            termDataArray = new HashMap<>();
            termDataArray.put("a-HTML", termsAndConditionHTMLData);
            if (termsHtmlWgt != null) {
                // termsHtmlWgt stays null if initView ran without a content view; the data is then
                // stored but not displayed.
                termsHtmlWgt.initData(termDataArray, this);
            }
        }
    }

    private void initView() {
        if (contentView != null) {
            btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
            // The cancel button's id comes from the base library's R class; the others come from
            // this app's R.
            btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
            termsHtmlWgt = (HTMLWidget) ((BaseWidgetView) contentView.findViewById(R.id.termsHtmlWgt)).getWidgetView();
            tglTerms = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.tglTerms)).getWidgetView();
            lnrTerms = contentView.findViewById(R.id.lnrTerms);
        }
    }

    private void setListeners() {
        // The listeners are final fields, so repeated calls attach the same instances.
        btnContinue.setTouchListener(btnContinueListener);
        btnCancel.setTouchListener(btnCancelListener);
    }

    private void showToggleButton() {
        lnrTerms.setVisibility(View.VISIBLE);
        // Newly shown terms start with the toggle off.
        tglTerms.setState(false);
    }


    private void submitSmartPay() {
        showProgressDialog();
        Call<ServerResponse<PaymentPrefResponse>> call;
        PaymentPrefService prefService = MCPAppManager.getServiceManager().getService(PaymentPrefService.class);
        // A transId key in the container data means an existing setup, so the edit call is used;
        // otherwise a new one is submitted. Either call sends the same data map as parameters.
        if (moduleContainerCallback.getData().containsKey("appReqBean.autoPayReqObj.autoPayBean.transId"))
            call = prefService.editSubmitSmartPay(moduleContainerCallback.getData());
        else
            call = prefService.submitSmartPay(moduleContainerCallback.getData());

        call.enqueue(new RetrofitCallback<ServerResponse<PaymentPrefResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes errorCode) {
                super.onError(errorCode);
                // super.onError runs first, so the base callback's error handling happens before
                // the progress dialog closes.
                SmartPayReview.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<PaymentPrefResponse> response) {
                SmartPayReview.this.hideProgressDialog();
                // The container moves to its next page only after a successful submit.
                moduleContainerCallback.goNext();
            }
        });
    }
}
