/*
 * Shows a review screen for a bulk payment across several cards and submits it. Each time the
 * fragment becomes visible, setMenuVisibility reads these from the module container's shared data:
 * the selected card, the primary card reference, the terms flag, the terms HTML and the list of
 * payment entries. It then renders the card and fills the list. The terms toggle controls the
 * continue button. Tapping continue turns the entries into indexed form parameters and submits
 * them. On success the card list is refreshed, and onRefreshSuccess advances the module container.
 * Callbacks from the terms HTML widget arrive through onDataFetched, which opens a file viewer on
 * top.
 */
package com.i2c.mcpcc.additionalcardpayment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.additionalcardpayment.adapters.CardReviewAdapter;
import com.i2c.mcpcc.additionalcardpayment.request.MakePaymentRequestInfo;
import com.i2c.mcpcc.additionalcardpayment.response.MakeBulkPaymentsResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.TermsConditionResponse;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.payment.api.PaymentApi;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.manager.AppManager;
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
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class AdditionalCardPmtReview extends MCPBaseFragment implements DataFetcherCallback {
    private EndlessRecyclerView recyclerView;
    private List<MakePaymentRequestInfo> makePaymentRequestInfoList;
    private CardDao currentCard;
    private String primaryCardRefNo;
    /**
     * Key prefix for one payment entry; joined with an index and a suffix below, entry 2's card
     * reference becomes "bulkPaymentReqInfo.makePaymentRequestInfos[2].cardReferenceNo".
     */
    private static final String MAKE_PAYMENT_REQ_INFO = "bulkPaymentReqInfo.makePaymentRequestInfos[";
    private static final String CARD_REF_NO = "].cardReferenceNo";
    private static final String VARIABLE_AMOUNT = "].variableAmount";
    private static final String ACH_ACCOUNT_NO = "].achAccountNo";
    private static final String PAYMENT_TYPE = "].paymentType";
    private static final String BULK_PAYMENT_DATE = "].bulkPaymentDate";
    private ButtonWidget contBtn;
    private ButtonWidget cancelBtn;
    private NestedScrollView scrollView;
    private LinearLayout lnrTerms;
    private ToggleBtnWgt tglTerms;
    private HTMLWidget termsHtmlWgt;
    /**
     * Holds the terms HTML under the single key "a-HTML"; it is handed to the HTML widget and
     * searched again in onDataFetched.
     */
    private  Map<String, Object> termDataArray;
    private String termsAndConditionHTMLData;
    /**
     * Flag read from shared data; the terms row is shown only when it equals "Y" ignoring case,
     * and it is sent unchanged with the submission.
     */
    private String showTrmCndtionsBulkPmt;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, since setListeners attaches handlers to the widgets it looks up
        // from contentView.
        initView();
        setListeners();
    }

    private void hideToggleButton() {
        lnrTerms.setVisibility(View.GONE);
        // The toggle is set on while its row is hidden, the same state the listener treats as
        // accepted.
        tglTerms.setState(true);
    }

    private void initDataForHTML(TermsConditionResponse response) {
        // When the response or its file data is null nothing changes, so HTML loaded on an earlier
        // showing stays in place.
        if (response != null && response.getFileData() != null) {
            termsAndConditionHTMLData = response.getFileData();
            termDataArray = new HashMap<>();
            termDataArray.put("a-HTML",termsAndConditionHTMLData);
            if (termsHtmlWgt != null)
                termsHtmlWgt.initData(termDataArray, this);
        }
    }

    private void initView() {
        tglTerms = ((ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.tcToggleBtn)).getWidgetView());
        lnrTerms = contentView.findViewById(R.id.lnrTerms);
        termsHtmlWgt = ((HTMLWidget) ((BaseWidgetView) contentView.findViewById(R.id.tcHTML)).getWidgetView());
        recyclerView = contentView.findViewById(R.id.rvAddCards);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        scrollView = contentView.findViewById(R.id.addCardPmtScrollView);
        contBtn = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.addCardPmtContBtn)).getWidgetView());
        // Continue stays disabled until the terms toggle is switched on.
        contBtn.setEnable(false);
        cancelBtn = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.addCardPmtCancelBtn)).getWidgetView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_add_crd_pmt_review, container, false);
        return contentView;
    }

    private void makeBulkPayments() {
        // Without entries or a primary card reference no request is sent and no feedback is given.
        if (makePaymentRequestInfoList == null || makePaymentRequestInfoList.isEmpty()
                || BaseMethods.isNullOrEmptyString(primaryCardRefNo)) {
            return;
        }
        PaymentApi paymentApi = AppManager.getServiceManager().getService(PaymentApi.class);
        Map<String, String> reqParams = new ConcurrentHashMap<>();

        // An entry missing a card reference, account, payment type or date is skipped, but the
        // loop index still advances, so keys can have gaps: if entry 1 is skipped, only indexes 0
        // and 2 are sent.
        for (int i = 0; i < makePaymentRequestInfoList.size(); i++) {
            if(BaseMethods.isNullOrEmptyString(makePaymentRequestInfoList.get(i).getCardReferenceNo()) ||
                    BaseMethods.isNullOrEmptyString(makePaymentRequestInfoList.get(i).getAchAccountNo())||
                    BaseMethods.isNullOrEmptyString(makePaymentRequestInfoList.get(i).getPaymentType()) ||
                    BaseMethods.isNullOrEmptyString(makePaymentRequestInfoList.get(i).getBulkPaymentDate())) {
                continue;
            }

            reqParams.put(MAKE_PAYMENT_REQ_INFO + i + CARD_REF_NO,
                    makePaymentRequestInfoList.get(i).getCardReferenceNo());
            // The amount is optional and is written only when non-empty.
            if (!BaseMethods.isNullOrEmptyString(makePaymentRequestInfoList.get(i).getAmount())) {
                reqParams.put(MAKE_PAYMENT_REQ_INFO + i + VARIABLE_AMOUNT,
                        makePaymentRequestInfoList.get(i).getAmount());
            }
                reqParams.put(MAKE_PAYMENT_REQ_INFO + i + ACH_ACCOUNT_NO,
                        makePaymentRequestInfoList.get(i).getAchAccountNo());
                reqParams.put(MAKE_PAYMENT_REQ_INFO + i + PAYMENT_TYPE,
                        makePaymentRequestInfoList.get(i).getPaymentType());
            reqParams.put(MAKE_PAYMENT_REQ_INFO + i + BULK_PAYMENT_DATE,
                    makePaymentRequestInfoList.get(i).getBulkPaymentDate());
        }
        Call<ServerResponse<MakeBulkPaymentsResponse>> call = paymentApi.submitBulkMakePayment(
                primaryCardRefNo, reqParams, showTrmCndtionsBulkPmt);
        showProgressDialog();
        // The progress dialog is hidden here only on error; the success path continues into the
        // card list refresh.
        call.enqueue(new RetrofitCallback<ServerResponse<MakeBulkPaymentsResponse>>(activity) {

            @Override
            protected void onError(ResponseCodes errorCodes) {
                super.onError(errorCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<MakeBulkPaymentsResponse> response) {
                // The refresh result reaches onRefreshSuccess, which moves to the next step.
                refreshCardList();
            }
        });
    }

    private void setListeners() {
        tglTerms.setStateChangeListener(new SwitchStateChangeListener() {
            @Override
            public void onSwitchStateChanged(boolean isChecked) {
                // The button's visual state and its enabled flag both follow the toggle, so
                // unchecking it disables continue again.
                contBtn.setButtonState(isChecked ? 0 : -1);
                contBtn.setEnable(isChecked);
            }
        });
        contBtn.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                makeBulkPayments();
            }
        });

        cancelBtn.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns to the m_CrMakePayment module in the back stack.
                jumpToBackStackModule("m_CrMakePayment");
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it is already set while the base class's
        // onCreate runs.
        vc_id = AdditionalCardPmtReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // Runs on every showing, so the card, flags, terms and list are re-read from shared data
        // each time the screen appears.
        if (visible) {
            moduleContainerCallback.updateParentNavigation(this.getContext(), AdditionalCardPmtReview.class.getSimpleName());

            if (moduleContainerCallback.getSharedObjData("selectedCard") != null && moduleContainerCallback.getSharedObjData("selectedCard") instanceof CardDao) {
                currentCard = (CardDao) moduleContainerCallback.getSharedObjData("selectedCard");

                LinearLayout cardBg = ((LinearLayout) contentView.findViewById(R.id.cardBg));
                CardVCUtil.renderCardFromDaoWithView(currentCard, cardBg, R.layout.card_info_balance_view, this,
                        "CardInfoBalanceView", scrollView);
            }
            if (moduleContainerCallback.getSharedObjData("primaryCardRefNo") != null && moduleContainerCallback.getSharedObjData("primaryCardRefNo") instanceof String) {
                primaryCardRefNo = (String) moduleContainerCallback.getSharedObjData("primaryCardRefNo");
            }
            if (moduleContainerCallback.getSharedObjData("shwTrmCndtionsBulkPmt") != null && moduleContainerCallback.getSharedObjData("shwTrmCndtionsBulkPmt") instanceof String) {
                showTrmCndtionsBulkPmt = (String) moduleContainerCallback.getSharedObjData("shwTrmCndtionsBulkPmt");
            }
            // Terms appear only when the info is a TermsConditionResponse and the flag is "Y"; in
            // every other case the row is hidden and the toggle set on.
            if (moduleContainerCallback.getSharedObjData("termsAndConditionInfo") != null && moduleContainerCallback.getSharedObjData("termsAndConditionInfo") instanceof TermsConditionResponse) {
                if (!BaseMethods.isNullOrEmptyString(showTrmCndtionsBulkPmt) && "Y".equalsIgnoreCase(showTrmCndtionsBulkPmt)) {
                    initDataForHTML((TermsConditionResponse) moduleContainerCallback.getSharedObjData("termsAndConditionInfo"));
                    showToggleButton();
                } else {
                    hideToggleButton();
                }

            } else {
                hideToggleButton();
            }

            if (moduleContainerCallback.getSharedObjData("additionalCardReviewList") != null) {
                // This list becomes the one makeBulkPayments submits, so edits from earlier steps
                // reach the request only through this shared entry.
                makePaymentRequestInfoList = (List<MakePaymentRequestInfo>) moduleContainerCallback.getSharedObjData("additionalCardReviewList");
                CardReviewAdapter cardReviewAdapter = new CardReviewAdapter(activity, makePaymentRequestInfoList);
                recyclerView.setAdapter(cardReviewAdapter);
                // Scroll resets to the top whenever the list is reloaded.
                if (scrollView != null)
                    scrollView.scrollTo(0, 0);
            }
        }
    }

    private void showToggleButton() {
        lnrTerms.setVisibility(View.VISIBLE);
        // Showing the terms resets the toggle to off, so acceptance must be given again on each
        // showing.
        tglTerms.setState(false);
    }

    @Override
    public void onDataFetched(List<KeyValuePair> data) {
        // Acts only once terms HTML has been loaded; otherwise the callback is ignored.
        if (termsAndConditionHTMLData != null) {
            ModuleContainer moduleContainer = (ModuleContainer) BaseMethods.getWebViewActivity(activity, getDashboardMenuItem());
            if (moduleContainer != null) {
                // The first pair's value is taken as the target: a valid URL becomes the menu
                // item's URL, otherwise the stored HTML is attached when a key contains it, for
                // example "HTML" matches "a-HTML".
                String url = data.get(0).getValue();

                if (Methods.isValidUrl(url)) {
                    getDashboardMenuItem().setMenuUrl(url);
                } else {
                    if (termDataArray != null) {
                        for (Map.Entry<String, Object> entry : termDataArray.entrySet()) {
                            if (entry.getKey().contains(url)) {
                                moduleContainer.addData("HTML", (String) termDataArray.get("a-HTML"));
                            }
                        }
                    }
                }
                moduleContainer.addData("TITLE", BaseMethods.getMessages(getActivity(), "11427"));
                // The file viewer task is set on the menu item before it is given to the container
                // and pushed on top.
                getDashboardMenuItem().setWebViewTaskId("m_FileViewer");
                moduleContainer.setDashboardMenuItem(getDashboardMenuItem());
                addFragmentOnTop(moduleContainer);
            }
        }
    }

    @Override
    protected void onRefreshSuccess(final ServerResponse<RefreshCardListResponse> response) {
        super.onRefreshSuccess(response);
        // After the card list refresh succeeds, the module container advances to its next screen.
        moduleContainerCallback.goNext();
    }
}
