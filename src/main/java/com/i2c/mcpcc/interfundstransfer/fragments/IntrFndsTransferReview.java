/*
 * Runs the review step of a transfer: it builds two configurable summary sections, and on continue
 * it submits the transfer for the card shared as "selectedCard". On success it stores any returned
 * transaction id in module data and refreshes the card list; onRefreshSuccess then advances the
 * module. Failure codes A3 and A5 lead through a dialog to editing the beneficiary: recipient
 * fields are fetched, split into personal and account lists, and handed to the manage-beneficiary
 * module. Code A4 leads to the personal-info module. Lifecycle order matters: onCreate sets vc_id,
 * onActivityCreated runs initialize before setupListener, and setMenuVisibility fills the sections
 * each time the page is shown.
 */
package com.i2c.mcpcc.interfundstransfer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.api2.IftBeneficiaryApi;
import com.i2c.mcpcc.iftwidget.IftWidgetUtils.IftScreen;
import com.i2c.mcpcc.iftmanagebnf.datamodels.BeneficiaryRecepiantDao;
import com.i2c.mcpcc.iftmanagebnf.datamodels.IftAccountDetailDao;
import com.i2c.mcpcc.iftmanagebnf.fragments.IftAccountDetail;
import com.i2c.mcpcc.iftmanagebnf.fragments.IftPersonalDetail;
import com.i2c.mcpcc.interfundstransfer.api.IftApi;
import com.i2c.mcpcc.interfundstransfer.response.IFTResp;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * Hosted in a module container; it exchanges state with other steps through
 * moduleContainerCallback keys such as "selectedCard", "toBeneficiary" and
 * "selectedIftBeneificiary".
 */
public class IntrFndsTransferReview extends MCPBaseFragment {

    /**
     * Identifiers passed to RoomDataBaseUtil to load the stored widget properties for the
     * transfer-detail and transfer-summary sections.
     */
    private static final String INTR_FUNDS_TRANSFER_DETAIL_VC = "IntrFndsTransferDetails";
    private static final String INTR_FUNDS_TRANSFER_SUMMARY_VC = "IntrFndsTransferSummary";
    /**
     * Key for the transaction id saved on a successful submit; IntrFndsTransferSuccess reads the
     * same "iftTransId" value.
     */
    protected static final String IFT_TRANS_ID = "iftTransId";

    private ButtonWidget btnCont;
    private ButtonWidget btnBack;
    private ButtonWidget btnCancel;
    private LinearLayout llTransferDetails;
    private LinearLayout llTransferSummary;
    //for dynamic layouts
    private Map<String, Map<String, String>> dynamicTransferDetailWidgets;
    /**
     * Both maps are filled once in initialize and read on every visibility change, so they must be
     * set before the page is first shown.
     */
    private Map<String, Map<String, String>> dynamicTransferSummaryWidgets;

    /**
     * Each button is reached by unwrapping its BaseWidgetView container; btnCancel's id comes from
     * the base library's R class, not the app's.
     */
    private void initialize() {
        btnCont = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnCont)).getWidgetView();
        btnBack = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnBack)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        llTransferDetails = contentView.findViewById(R.id.llTransferDetails);
        llTransferSummary = contentView.findViewById(R.id.llTransferSummary);

        // The same vcProperties variable is reused for the second lookup, and each raw map is
        // passed through Methods.getSortedDynamicData before it is stored.
        Map<String, Map<String, String>> vcProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(INTR_FUNDS_TRANSFER_DETAIL_VC);
        dynamicTransferDetailWidgets = Methods.getSortedDynamicData(vcProperties);
        vcProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(INTR_FUNDS_TRANSFER_SUMMARY_VC);
        dynamicTransferSummaryWidgets = Methods.getSortedDynamicData(vcProperties);
    }

    private void setupListener() {
        btnCont.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // The instanceof test rejects both a missing and a wrongly typed card, and in that
                // case a click sends no request and shows no progress dialog.
                if (moduleContainerCallback.getSharedObjData("selectedCard") instanceof CardDao) {
                    CardDao selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("selectedCard");
                    // The request carries only the selected card's reference number.
                    Call<ServerResponse<IFTResp>> serverCall = AppManager.getServiceManager().getService(IftApi.class).submitIftTransfer(selectedCard.getCardReferenceNo());
                    showProgressDialog();
                    serverCall.enqueue(new RetrofitCallback<ServerResponse<IFTResp>>(activity) {
                        @Override
                        public void showFailureError(ResponseCodes responseCodes) {
                            hideProgressDialog();
                            String respCode = responseCodes.getCode();
                            // Codes A3 and A5 lead to the edit-beneficiary dialog and A4 to the
                            // manage-profile dialog; the server description is cached as
                            // "iftErrorMsg" before either dialog is built.
                            if (ResponseCodes.A3.getCode().equalsIgnoreCase(respCode) || ResponseCodes.A5.getCode().equalsIgnoreCase(respCode)) {
                                CacheManager.getInstance().addWidgetData("iftErrorMsg", responseCodes.getDescription());
                                IntrFndsTransferReview.this.showIFTEditBnfDialog();
                            } else if (ResponseCodes.A4.getCode().equalsIgnoreCase(respCode)) {
                                CacheManager.getInstance().addWidgetData("iftErrorMsg", responseCodes.getDescription());
                                IntrFndsTransferReview.this.showIFTMngProfileDialog();
                            } else {
                                // Any other code falls back to RetrofitCallback's default failure
                                // handling.
                                super.showFailureError(responseCodes);
                            }
                        }

                        @Override
                        protected void onSuccess(ServerResponse<IFTResp> iftRespServerResponse) {
                            // A null payload or an empty id stores nothing, yet the card list is
                            // still refreshed, so the flow moves on without a transaction id.
                            if (iftRespServerResponse != null && iftRespServerResponse.getResponsePayload() != null) {
                                IFTResp iftResp = iftRespServerResponse.getResponsePayload();
                                if (!BaseMethods.isNullOrEmptyString(iftResp.getIftTransId())) {
                                    moduleContainerCallback.addData(IFT_TRANS_ID, iftResp.getIftTransId());
                                }
                            }
                            // The refresh result arrives in onRefreshSuccess, which is what calls
                            // goNext.
                            IntrFndsTransferReview.this.refreshCardList();
                        }
                    });
                }

            }
        });

        // Shared data is cleared before stepping back, so the previous step starts without the
        // values shared between steps.
        btnBack.setTouchListener(event -> {
            baseModuleCallBack.clearSharedData();
            moduleContainerCallback.goPrev();
        });

        // Cancel behaves exactly like the device back action.
        btnCancel.setOnClickListener(v -> onBackPressed());
    }

    /**
     * Any button press dismisses the dialog; when the reported button id is "4", the beneficiary
     * edit is started first.
     */
    private void showIFTEditBnfDialog() {
        GenericInfoDialog genericInfoDialog = new GenericInfoDialog(activity, IftScreen.IFT_EDIT_BNF_DIALOG.getValue(), this, new DialogCallback() {
            @Override
            public void onButtonClick(String s, String value) {
                if ("4".equals(s)) {
                    openEditBeneficiary();
                }
                dismissDialog();
            }

            @Override
            public void onTextChange(String text) {

            }
        });

        ((BaseActivity) activity).showBlurredDialog(genericInfoDialog);
    }

    /**
     * Reads the beneficiary shared under "selectedIftBeneificiary"; if it is absent or not a
     * BeneficiaryRecepiantDao, nothing happens.
     */
    private void openEditBeneficiary() {
        if (moduleContainerCallback.getSharedObjData("selectedIftBeneificiary") instanceof BeneficiaryRecepiantDao) {
            BeneficiaryRecepiantDao beneficiaryToEdit = (BeneficiaryRecepiantDao) moduleContainerCallback.getSharedObjData("selectedIftBeneificiary");
            editBeneficiary(beneficiaryToEdit);
        }
    }

    /**
     * Both ccSrNo and recipientSrNo must be non-empty, or no request is sent. Before the fetch,
     * the account and personal screen data are reset to empty maps and "selectedCountry" is set
     * from ccSrNo and the description.
     */
    private void editBeneficiary(final BeneficiaryRecepiantDao beneficiaryToEdit) {
        if (!BaseMethods.isNullOrEmptyString(beneficiaryToEdit.getCcSrNo()) && !BaseMethods.isNullOrEmptyString(beneficiaryToEdit.getRecipientSrNo())) {
            ConcurrentHashMap accountDetailScreenData = new ConcurrentHashMap();
            moduleContainerCallback.addSharedDataObj("iftAccountDetailScreenData", accountDetailScreenData);
            moduleContainerCallback.addSharedDataObj("iftPersonalInfoScreenData", new ConcurrentHashMap());
            KeyValuePair valuePair = new KeyValuePair(beneficiaryToEdit.getCcSrNo(), beneficiaryToEdit.getDesc());
            moduleContainerCallback.addSharedDataObj("selectedCountry", valuePair);
            // These two parameters identify the recipient whose configured fields are fetched.
            Map<String, String> params = new ConcurrentHashMap<>();
            params.put("iftReqBean.ccSrNo", beneficiaryToEdit.getCcSrNo());
            params.put("iftReqBean.recepiantSrNo", beneficiaryToEdit.getRecipientSrNo());
            final Call<ServerResponse<IftAccountDetailDao>> serverCall = AppManager.getServiceManager().getService(IftBeneficiaryApi.class).fetchRecipientFields(params);
            showProgressDialog();
            serverCall.enqueue(new RetrofitCallback<ServerResponse<IftAccountDetailDao>>(activity) {
                @Override
                public void showFailureError(ResponseCodes responseCodes) {
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<IftAccountDetailDao> iftBNFReceipantDetailResp) {
                    hideProgressDialog();
                    if (iftBNFReceipantDetailResp != null && iftBNFReceipantDetailResp.getResponsePayload() != null) {
                        IftAccountDetailDao iftAccountDetailDao = iftBNFReceipantDetailResp.getResponsePayload();
                        // A missing or empty field list shows the no-configuration dialog instead,
                        // while a null payload does nothing further.
                        if (iftAccountDetailDao.getRecepiantProcList() != null &&
                                iftAccountDetailDao.getRecepiantProcList().size() > 0) {
                            List<ProcOptFieldList> accountDetailList = new ArrayList<>();
                            List<ProcOptFieldList> personalDetailList = new ArrayList<>();
                            IntrFndsTransferReview.this.addDataInProcList(iftAccountDetailDao, accountDetailList, personalDetailList);
                            IntrFndsTransferReview.this.openManageBeneficiaryModule(beneficiaryToEdit, personalDetailList, accountDetailList, iftAccountDetailDao);
                        } else {
                            IntrFndsTransferReview.this.showNoConfigDialog();
                        }
                    }
                }
            });
        }
    }

    /**
     * For each option, the field name is shared under procFieldId + "Info". Options whose id
     * matches the fixed personal set, ignoring case, go to personalDetailsList; other non-empty
     * ids go to accountDetailsList. For example, "City" lands in the personal list and "accountNo"
     * in the account list. Options with an empty or null id appear in neither list.
     */
    private void addDataInProcList(IftAccountDetailDao iftAccountDetailDao, List<ProcOptFieldList> accountDetailsList, List<ProcOptFieldList> personalDetailsList) {
        for (ProcOptFieldList option : iftAccountDetailDao.getRecepiantProcList()) {
            baseModuleCallBack.addWidgetSharedData(option.getProcFieldId() + "Info", option.getFieldName());

            String recepiantAttribute = option.getProcFieldId();
            if (!BaseMethods.isNullOrEmptyString(recepiantAttribute)) {
                if (recepiantAttribute.equalsIgnoreCase("givenName") ||
                        recepiantAttribute.equalsIgnoreCase("CPF") ||
                        recepiantAttribute.equalsIgnoreCase("addressLine2") ||
                        recepiantAttribute.equalsIgnoreCase("addressLine1") ||
                        recepiantAttribute.equalsIgnoreCase("addressLine3") ||
                        recepiantAttribute.equalsIgnoreCase("familyName") ||
                        recepiantAttribute.equalsIgnoreCase("province") ||
                        recepiantAttribute.equalsIgnoreCase("city") ||
                        recepiantAttribute.equalsIgnoreCase("country") ||
                        recepiantAttribute.equalsIgnoreCase("contact_no") ||
                        recepiantAttribute.equalsIgnoreCase("email")) {
                    personalDetailsList.add(option);
                } else {
                    accountDetailsList.add(option);
                }
            }
        }
    }

    /**
     * The callback is attached after the dialog is shown, and the dialog is dismissed only for
     * button id "4".
     */
    private void showNoConfigDialog() {
        GenericInfoDialog genericInfoDialog = new GenericInfoDialog(activity, IftScreen.NO_PROC_OPT_CONFIGURED_DIALOG.getValue(), this);
        ((BaseActivity) activity).showBlurredDialog(genericInfoDialog);
        genericInfoDialog.setClickCallBack(new DialogCallback() {
            @Override
            public void onButtonClick(String s, String s1) {
                if ("4".equals(s)) {
                    dismissDialog();
                }
            }

            @Override
            public void onTextChange(String s) {

            }
        });
    }

    /**
     * The manage-beneficiary and add-country screens are always removed from the target module.
     * Fields are split across two screens only when there are more than two personal fields: with
     * 3 personal fields both lists are passed, but with 2 the whole recipient list goes to the
     * account screen and the personal-detail screen is also removed.
     */
    private void openManageBeneficiaryModule(BeneficiaryRecepiantDao beneficiaryToEdit, List<ProcOptFieldList> personalDetailsList, List<ProcOptFieldList> accountDetailsList, IftAccountDetailDao iftAccountDetailDao) {
        ConcurrentHashMap screenInfo = new ConcurrentHashMap();
        List<String> removeVCiDs = new ArrayList<>();
        removeVCiDs.add(IftScreen.IFT_MANAGE_BENEFICIARY.getValue());
        removeVCiDs.add(IftScreen.IFT_ADD_BNF_COUNTRY.getValue());
        // If the task id does not resolve to a ModuleContainer, the prepared screenInfo is
        // discarded and nothing opens.
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(getContext(), "m_IftMngBeneficiary", false);
        if (personalDetailsList.size() > org.apache.commons.lang3.math.NumberUtils.INTEGER_TWO.intValue()) {
            screenInfo.put(IftAccountDetail.class.getSimpleName(), accountDetailsList);
            screenInfo.put(IftPersonalDetail.class.getSimpleName(), personalDetailsList);
        } else {
            screenInfo.put(IftAccountDetail.class.getSimpleName(), iftAccountDetailDao.getRecepiantProcList());
            removeVCiDs.add(IftScreen.IFT_PERSONAL_DETAIL.getValue());
        }
        if (fragment instanceof ModuleContainer) {
            ModuleContainer moduleContainer = (ModuleContainer) fragment;
            moduleContainer.setToRemoveVcIdList(removeVCiDs);
            moduleContainer.addSharedDataObj("editbeneficiary", "Y");
            // The shared "userregFee" object is cast to String before being handed on.
            moduleContainer.addWidgetSharedData("userregFee", (String) moduleContainerCallback.getSharedObjData("userregFee"));
            moduleContainer.addSharedDataObj("screenInfoBeanList", screenInfo);
            moduleContainer.addSharedDataObj("beneficiary", beneficiaryToEdit);
            moduleContainer.addData("performInitialValidtion", "Y");
            moduleContainer.addData("isFromTransfer", "Y");
            // The back stack is cleared before the module is added on top, so back navigation does
            // not return here.
            clearBackStackInclusive(null);
            addFragmentOnTopWithFadeAnimation(fragment);
        }
    }

    /**
     * Any button dismisses the dialog; button id "4" first opens the "m_PersonalInfo" task with
     * the back stack cleared.
     */
    private void showIFTMngProfileDialog() {
        GenericInfoDialog genericInfoDialog = new GenericInfoDialog(activity, IftScreen.IFT_MANAGE_PROFILE_DIALOG.getValue(), this, new DialogCallback() {
            @Override
            public void onButtonClick(String s, String value) {
                if ("4".equals(s)) {
                    addFragmentOnTopWithClearBackStack(null, "m_PersonalInfo");
                }
                dismissDialog();
            }

            @Override
            public void onTextChange(String text) {

            }
        });

        ((BaseActivity) activity).showBlurredDialog(genericInfoDialog);
    }

    /**
     * Runs after the refresh that follows a successful submit; the base handling runs first, then
     * the module advances.
     */
    @Override
    protected void onRefreshSuccess(ServerResponse<RefreshCardListResponse> cardListResponseServerResponse) {
        super.onRefreshSuccess(cardListResponseServerResponse);
        moduleContainerCallback.goNext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it is already set when the base class's
        // onCreate runs.
        vc_id = IntrFndsTransferReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_intr_fnds_transfer_review, container, false);
        return contentView;
    }

    /**
     * initialize must run before setupListener, because the listeners are attached to buttons that
     * initialize looks up.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        setupListener();
    }

    /**
     * Repopulates both dynamic sections every time the page becomes visible, so values changed in
     * earlier steps are picked up.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            Methods.populateDynamicWidgets(this, llTransferDetails, dynamicTransferDetailWidgets, baseModuleCallBack, true, 1);
            Methods.populateDynamicWidgets(this, llTransferSummary, dynamicTransferSummaryWidgets, baseModuleCallBack, true, 1);

            // The summary widget tagged "9" gets its amount currency here. If the transfer
            // currency code equals the card's currency, the beneficiary's currency is shown;
            // otherwise the card's is. For example, with card "USD" and transfer code "usd", the
            // beneficiary currency is used. The exchange rate comes from the EXCH_RATE shared
            // widget data.
            if (llTransferSummary != null && llTransferSummary.findViewWithTag("9") != null) {
                LabelWidget iftTransferVal = (LabelWidget) ((BaseWidgetView) llTransferSummary.findViewWithTag("9")).getWidgetView();
                CardDao selectedCard = moduleContainerCallback.getSharedObjData("selectedCard") instanceof CardDao ? (CardDao) moduleContainerCallback.getSharedObjData("selectedCard") : null;
                BeneficiaryRecepiantDao beneficiary = moduleContainerCallback.getSharedObjData("toBeneficiary") instanceof BeneficiaryRecepiantDao ? (BeneficiaryRecepiantDao) moduleContainerCallback.getSharedObjData("toBeneficiary") : null;
                // strAmount holds the value of "iftReqBean.iftTransferCurrencyCode", or an empty
                // string when none is set.
                String strAmount = !BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("iftReqBean.iftTransferCurrencyCode")) ? moduleContainerCallback.getData("iftReqBean.iftTransferCurrencyCode") : "";
                // If the code, the card or the beneficiary is missing, the label is left as
                // populateDynamicWidgets set it.
                if (!BaseMethods.isNullOrEmptyString(strAmount) && selectedCard != null && beneficiary != null) {
                    if (strAmount.equalsIgnoreCase(selectedCard.getCurrencyCode())) {
                        iftTransferVal.setAmountText(beneficiary.getCurrencyCode(), beneficiary.getCurrencySymbol(), baseModuleCallBack.getWidgetSharedData(WidgetSource.EXCH_RATE.getValue()));
                    } else {
                        iftTransferVal.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), baseModuleCallBack.getWidgetSharedData(WidgetSource.EXCH_RATE.getValue()));
                    }
                }
            }

            // Scrolls back to the top each time the page is shown.
            if (contentView != null) {
                ScrollView mainScrollView = contentView.findViewById(com.i2c.mobile.R.id.mainScrollView);
                if (mainScrollView != null) {
                    mainScrollView.fullScroll(View.FOCUS_UP);
                }
            }
        }
    }
}
