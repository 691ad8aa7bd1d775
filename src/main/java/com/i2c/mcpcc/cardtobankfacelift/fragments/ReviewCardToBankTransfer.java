/*
 * Review step of a card-to-bank transfer. When shown, it may open the disclaimer dialog, builds
 * the amount summary and the dynamic transfer-detail widgets, and shows or hides a funds-transfer
 * note. Continue sends the transfer fields held by moduleContainerCallback to C2BTransferApi,
 * either as a new transfer or as an update of the TransferDAO stored under bankTransferDao. When
 * the response has a payload, it stores the transfer ID and success description, then jumps to
 * CardToBankTransferSuccess. Back returns to the CardToBankTransfer step, and Cancel clears the
 * back stack.
 */
package com.i2c.mcpcc.cardtobankfacelift.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.c2b.api.C2BTransferApi;
import com.i2c.mcpcc.cardtobank.fragments.CardToBankDisclaimer;
import com.i2c.mcpcc.cardtobankfacelift.response.DefaultFinantialResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.TransferDAO;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.Map;

import retrofit2.Call;

public class ReviewCardToBankTransfer extends MCPBaseFragment {
    private LinearLayout llTransferDetail;
    private LinearLayout llAmountSummary;
    private LabelWidget fundsTransferNote;
    private final IWidgetTouchListener btnContinueListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            makeOrEditC2BTransfer();
        }
    };

    private final IWidgetTouchListener btnBackListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            moduleContainerCallback.jumpTo("CardToBankTransfer");
        }
    };

    private final IWidgetTouchListener btnCancelListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            closeModule();
        }
    };

    public ReviewCardToBankTransfer() {

    }

    /**
     * Runs from onActivityCreated, after onCreateView has set contentView; the two LinearLayouts
     * are only containers that setUI fills later.
     */
    private void initUI() {
        llTransferDetail = (LinearLayout) contentView.findViewById(R.id.transferDetailDLayout);
        llAmountSummary = (LinearLayout) contentView.findViewById(R.id.amountSummaryDLayout);

        ButtonWidget reviewContinueWdgt = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.reviewContinueBtn)).getWidgetView();
        ButtonWidget reviewBackWdgt = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.reviewBackBtn)).getWidgetView();
        ButtonWidget reviewCancelWdgt = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.reviewCnclBtn)).getWidgetView();
        fundsTransferNote = (LabelWidget) ((BaseWidgetView)contentView.findViewById(R.id.fundsTransferNote)).getWidgetView();

        reviewContinueWdgt.setTouchListener(btnContinueListener);
        reviewBackWdgt.setTouchListener(btnBackListener);
        reviewCancelWdgt.setTouchListener(btnCancelListener);

    }

    private void makeOrEditC2BTransfer() {
        C2BTransferApi c2bTransferApi = AppManager.getServiceManager().getService(C2BTransferApi.class);
        // The request fields come from getData, and when it returns null nothing is sent and no
        // progress dialog appears.
        Map<String, String> transferObj = moduleContainerCallback.getData();
        Call <ServerResponse<DefaultFinantialResponse>> serverCall;

        if (transferObj != null) {
            // Rewrites the stored transferDate from the MMM d, yyyy display pattern to MM/dd/yyyy
            // before sending.
            transferObj.put("transferDate", Methods.convertDate(moduleContainerCallback.getData("transferDate"), "MMM d, yyyy", "MM/dd/yyyy"));

            // popCode is the key of the KeyValuePair chosen as payment purpose, and with none
            // chosen no popCode field is added.
            if (moduleContainerCallback.getSharedObjData(WidgetSource.C2B_PAYMENT_PUPOSE.getValue()) != null) {
                transferObj.put("popCode", ((KeyValuePair) moduleContainerCallback.getSharedObjData(WidgetSource.C2B_PAYMENT_PUPOSE.getValue())).getKey());
            }

            boolean partialPayment = false;

            // A missing partialC2BShareTransfer flag counts as false, and the cast assumes a
            // Boolean is stored there.
            if(moduleContainerCallback.getSharedObjData("partialC2BShareTransfer") != null && (boolean)moduleContainerCallback.getSharedObjData("partialC2BShareTransfer")) {
                partialPayment = true;
            }

            //Update C2B
            if (moduleContainerCallback.getSharedObjData("bankTransferDao") != null && !partialPayment) {
                // A stored bankTransferDao means an edit, so its transferId is added and the
                // update endpoint is used. A partial transfer always calls makeC2BTransfer, even
                // when a DAO exists.
                transferObj.put("transferId", ((TransferDAO) moduleContainerCallback.getSharedObjData("bankTransferDao")).getTransferId());
                serverCall = c2bTransferApi.updateCardToBankTransfer(transferObj);
            } else {
                serverCall = c2bTransferApi.makeC2BTransfer(transferObj);
            }

            // The progress dialog is hidden on both the success and the error path.
            showProgressDialog();
            serverCall.enqueue(new RetrofitCallback<ServerResponse<DefaultFinantialResponse>>(activity) {
                @Override
                protected void onSuccess(ServerResponse<DefaultFinantialResponse> response) {
                    hideProgressDialog();
                    // A null response or payload leaves this screen in place with no navigation.
                    if(response != null && response.getResponsePayload() != null) {
                        DefaultFinantialResponse defaultFinantialResponse = response.getResponsePayload();

                        // When the C2B_PAYMENT_CODE_OPTS shared value is "Y" in any case, the card
                        // list is also refreshed.
                        if (moduleContainerCallback.getWidgetSharedData(WidgetSource.C2B_PAYMENT_CODE_OPTS.getValue()) != null && "Y".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData(WidgetSource.C2B_PAYMENT_CODE_OPTS.getValue()))) {
                            refreshCardList();
                        }

                        String transferId = "";

                        // The server's transferId comes first. If it is empty, an edit falls back
                        // to the ID of the stored TransferDAO, and a new transfer with no ID
                        // stores an empty string.
                        if(!BaseMethods.isNullOrEmptyString(defaultFinantialResponse.getTransferId())){
                            transferId = defaultFinantialResponse.getTransferId();
                        }
                        else{
                            if(moduleContainerCallback.getSharedObjData("bankTransferDao") != null)
                                transferId = ((TransferDAO)moduleContainerCallback.getSharedObjData("bankTransferDao")).getTransferId();
                        }

                        moduleContainerCallback.addData("transferId", transferId);

                        // An approval-pending flag of "Y" makes the success screen show message
                        // 12645 as its description; any other value stores an empty string, so
                        // that screen keeps its default text.
                        if(!BaseMethods.isNullOrEmptyString(defaultFinantialResponse.getIsApprovalPending()) && "Y".equalsIgnoreCase(defaultFinantialResponse.getIsApprovalPending()))
                            baseModuleCallBack.addWidgetSharedData("SuccessC2B_transferDesc", BaseMethods.getMessages(getActivity(), "12645"));
                        else
                            baseModuleCallBack.addWidgetSharedData("SuccessC2B_transferDesc", "");

                        // Navigation comes only after transferId and SuccessC2B_transferDesc are
                        // stored, because the success screen reads both when it becomes visible.
                        moduleContainerCallback.jumpTo(CardToBankTransferSuccess.class.getSimpleName());
                    }
                }
                @Override
                protected void onError(ResponseCodes code) {
                    super.onError(code);
                    hideProgressDialog();
                }
            });
        }
    }

    private void setUI(){
        // When the c2b_trsfr_auth app property is "Y", the disclaimer dialog opens each time setUI
        // runs, with this fragment as its listener.
        if(!BaseMethods.isNullOrEmptyString(Methods.readAppProperty(activity,"c2b_trsfr_auth")) && "Y".equalsIgnoreCase(Methods.readAppProperty(activity,"c2b_trsfr_auth"))){
            showDialogWithBlurredBackground(new CardToBankDisclaimer(activity, this));
        }
        initializeFLVerifyScreen(llAmountSummary,true,1,false);
        // Detail widgets come from the C2BTransReviewDynamicVC property set, sorted by
        // Methods.getSortedDynamicData and then added to llTransferDetail.
        Map<String, Map<String, String>> allWidgets = Methods.getSortedDynamicData(RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("C2BTransReviewDynamicVC"));
        Methods.populateDynamicWidgets(ReviewCardToBankTransfer.this, llTransferDetail, allWidgets, baseModuleCallBack,true,1);

        // Relies on populateDynamicWidgets having added a widget tagged "1" to llTransferDetail.
        LabelWidget accountNumberWdgt = (LabelWidget)((BaseWidgetView)llTransferDetail.findViewWithTag("1")).getWidgetView();
        CardDao source = (CardDao)moduleContainerCallback.getSharedObjData(WidgetSource.C2B_CARD_ACCOUNT_FROM.getValue());

        // The label switches to its alternate text only when the source card's type is "v" in any
        // case and the widget has an alternate message configured.
        if(accountNumberWdgt!=null && source != null && "v".equalsIgnoreCase(source.getType())) {
            if (accountNumberWdgt.isPropertyConfigured(PropertyId.ALTRNT_MSG_ID.getPropertyId())) {
                accountNumberWdgt.setAlternateText(true);
            }
        }
    }

    private void startAnimation(){
        if(contentView!=null) {
            ScrollView scrollView = (ScrollView) contentView.findViewById(R.id.svView);
            if (scrollView != null) {
                scrollView.scheduleLayoutAnimation();
            }
        }
    }

    public void closeModule() {
        clearBackStackInclusive(null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = ReviewCardToBankTransfer.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.review_card_to_bank_fragemnt, container, false);
        return contentView;
    }

    /**
     * The left button acts like Back, returning to the CardToBankTransfer step and reporting the
     * press as handled.
     */
    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo("CardToBankTransfer");
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if(menuVisible)
        {
            // The note shows only when the cached NACHA note flag is "Y" and a processing-days
            // value sits under the encrypted preference key, the same key the success screen reads
            // for its processing-days text.
            if ("Y".equalsIgnoreCase(AppManager.getCacheManager().getShowNachaFundTransferNote()) && !BaseMethods.isNullOrEmptyString(moduleContainerCallback.getWidgetSharedData(Methods.getEncryptedPrefKey(false))))
                fundsTransferNote.setVisibility(View.VISIBLE);
            else
                fundsTransferNote.setVisibility(View.GONE);

            moduleContainerCallback.updateParentNavigation(getContext(), ReviewCardToBankTransfer.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            // setUI runs on every visible transition, so the disclaimer check and the widget
            // population repeat each time the page is shown.
            setUI();
            startAnimation();
        }
        else
        {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

}
