/*
 * Shows and edits the merchant restrictions of one selected card, and can copy another card's
 * restrictions onto it. A card arriving through onCardLoad or onCardSelected is stored in
 * selectedCard, and loadView then fetches that card's restrictions. A successful response is kept
 * in restrictionModel and loadViewValues fills the budget label, the alert-recipient selector, the
 * restrictions list and the Copy menu button from it; a failed response goes to loadNrfView
 * instead. Edits reported by the adapter set isItemsChange, which with the recipient selection
 * decides whether Save and Cancel are shown, and Save sends the current restrictionsList as one
 * flat indexed map. The Copy menu opens a selector of the user's other cards, and the card picked
 * there becomes the source of a copy onto the selected card, after which the whole view is loaded
 * again from the returned model.
 */
package com.i2c.mcpcc.merchant_restrictions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.merchant_restrictions.adapter.MerchantRestrictionsAdapter;
import com.i2c.mcpcc.merchant_restrictions.model.MerchantRestrictionModel;
import com.i2c.mcpcc.merchant_restrictions.model.RestrictionList;
import com.i2c.mcpcc.merchantrestriction.MerchantRestrictionApi;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.selector.fragment.SelectorFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import retrofit2.Call;

public class MerchantRestrictions extends MCPBaseFragment implements MerchantRestrictionsAdapter.ItemChangeListener, DataSelectorCallback {
    /**
     * Used both as the key for loading the selector's widget properties and as the view name given
     * to SelectorFragment, so the two must stay the same.
     */
    private static final String VERTICAL_CHECKED_SELECTOR = "VerticalCheckedSelector";
    private static final String SELECTOR_TITLE = "selector_title";
    private static final String IS_ONE_TAP_ENABLED = "is_one_tap_enabled";
    /**
     * Button tag in the success dialog whose click dismisses it; clicks with any other tag are
     * ignored.
     */
    private static final String ALERT_BUTTON_TAG = "4";
    private LinearLayout cardView;
    private ContainerWidget nrf_container;
    /**
     * Filled on a background thread in onActivityCreated and later handed to the copy-card
     * SelectorFragment, whose entry "2" is adjusted before use.
     */
    public Map<String, Map<String, String>> appVCWidgetsProperties;
    private NestedScrollView topViewScrollView;
    private ButtonWidget saveBtn, cancelBtn;
    private LabelWidget budgetLimit;
    private ContainerWidget alertRecepientContainer;
    private SelectorInputWidget recipientSelectorWidget;
    private RecyclerView restrictionsRecyclerView;
    private MerchantRestrictionModel restrictionModel;
    private MerchantRestrictionsAdapter restrictionsAdapter;
    private CardDao selectedCard;
    private List<RestrictionList> restrictionsList;
    private List<KeyValuePair> cardsList;
    /**
     * Set only by onItemChange and cleared by clearSelection, so it marks unsaved edits for the
     * current model; enableButton reads it to decide whether Save and Cancel are shown.
     */
    private boolean isItemsChange;
    private static final String PARAM_CARD_ID = "id";
    private static final String PARAM_CARD_RESTRICTION_ALLOWED = "restrictionAllowed";
    private static final String PARAM_CARD_PROGRAM_TYPE = "cardProgParamType";
    private static final String PARAM_CARD_PROGRAM_MAX_VALUE = "cardProgParamMaxVal";
    private static final String PARAM_CARD_MAX_VALUE = "cardParamMaxVal";
    private static final String PARAM_CARD_PROGRAM_NOTIFY_VIA_EMAIL = "cardProgNotifyViaEmail";
    private static final String PARAM_CARD_PROGRAM_NOTIFY_VIA_SMS = "cardProgNotifyViaSms";
    private static final String PARAM_CARD_PROGRAM_NOTIFY_VIA_PUSH = "cardProgNotifyViaPush";
    private static final String PARAM_CARD_PROGRAM_NOTIFY_VIA_IVR = "cardProgNotifyViaIVR";
    private static final String PARAM_CARD_NOTIFY_VIA_EMAIL = "cardNotifyViaEmail";
    private static final String PARAM_CARD_NOTIFY_VIA_SMS = "cardNotifyViaSms";
    private static final String PARAM_CARD_NOTIFY_VIA_PUSH = "cardNotifyViaPush";
    private static final String PARAM_CARD_NOTIFY_VIA_IVR = "cardNotifyViaIVR";
    private static final String PARAM_CARD_RECEIPT_OPTION = "restReqObj.cardRecieptOpt";
    /**
     * The two parts below wrap a row index into request keys, for example index 2 and
     * PARAM_CARD_ID give "restReqObj.restrictions[2].id".
     */
    private static final String PARAM_REQUEST_OBJECT_START = "restReqObj.restrictions[";
    private static final String PARAM_REQUEST_OBJECT_END = "].";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because the card view is found there and is rendered right
        // after.
        initView();
        CardVCUtil.renderCardWithData(cardView, R.layout.vc_widget_card_picker, Methods.getCardDetailsMap(MCPAppManager.getMcpManager().getCurrentCard()), this, "CardPickerView");
        // Reads the selector properties off the main thread; the changes below apply only when the
        // map has an entry under key "2", and they are not applied if that entry is missing.
        Executors.newSingleThreadExecutor().execute(() -> {
            appVCWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMap(VERTICAL_CHECKED_SELECTOR);
            if (appVCWidgetsProperties.get("2") != null) {
                appVCWidgetsProperties.get("2").put(IS_ONE_TAP_ENABLED, "1");
                appVCWidgetsProperties.get("2").put(SELECTOR_TITLE, BaseMethods.getMessages(getContext(), "11777"));
                // The data source name matches the key under which openCardsSelector caches
                // cardsList, which is how the selector finds its rows.
                appVCWidgetsProperties.get("2").put(PropertyId.DATA_SOURCE.getPropertyId(), "cardListSource");
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so it already holds the simple class name when the
        // base class's onCreate executes.
        vc_id = MerchantRestrictions.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the base-class field contentView, which initView later searches for every
        // widget.
        contentView = inflater.inflate(R.layout.fragments_merchant_restriction, container, false);
        return contentView;
    }

    /**
     * Each BaseWidgetView is unwrapped with getWidgetView and cast to its concrete widget type, so
     * a layout entry holding another widget type fails with a ClassCastException here.
     */
    private void initView() {
        cardView = contentView.findViewById(R.id.MerchantRestrictionsbg);
        nrf_container = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.nrf_container)).getWidgetView();
        topViewScrollView = contentView.findViewById(R.id.topViewScrollView);
        budgetLimit = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.budgetLimit)).getWidgetView();
        alertRecepientContainer = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.alertRecepientContainer)).getWidgetView();
        recipientSelectorWidget = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.recipientSelectorWidget)).getWidgetView();
        saveBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.saveBtn)).getWidgetView();
        cancelBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.cancelBtn)).getWidgetView();
        restrictionsRecyclerView = contentView.findViewById(R.id.restrictionsRecyclerView);
        initListeners();
    }

    private void initListeners() {
        // Save sends the edited restrictions; Cancel calls clearBackStackInclusive with null.
        saveBtn.setTouchListener(v -> updateCardRestriction());
        cancelBtn.setTouchListener(v -> clearBackStackInclusive(null));
        cardView.setOnClickListener(v -> {
            // Opens the card picker with the current card and the "showAllCards" value "N"; the
            // card picked there comes back through onCardSelected.
            openCardPicker(selectedCard, null, "showAllCards", "N");
        });
    }

    private void loadView() {
        // Caches the recipient options under "AlertsRecipientList" before the fetch, because
        // setAlertRecipientData reads that set once the response arrives.
        Methods.addRecipientSelectorData(activity, "AlertsRecipientList");
        restrictionsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        fetchMerchRestrictionsConfigs();
        fetchMerchRestrictions();
    }

    private void fetchMerchRestrictionsConfigs() {
        AppManager.getServiceManager().getService(MerchantRestrictionApi.class).fetchMerchantRestrictionsConfigs()
                .enqueue(new RetrofitCallback<ServerResponse<Object>>(activity) {
                    @Override
                    protected void onSuccess(ServerResponse<Object> response) {
                    }

                    @Override
                    public void showFailureError(ResponseCodes code) {

                    }
                });
    }

    /**
     * Needs selectedCard to be set, since its reference number is sent; loadView is reached only
     * from onCardSelected after selectedCard has been assigned.
     */
    private void fetchMerchRestrictions() {
        Call<ServerResponse<MerchantRestrictionModel>> OTPcall = AppManager.getServiceManager().getService(MerchantRestrictionApi.class)
                .fetchMerchantRestrictions(selectedCard.getCardReferenceNo());

        showProgressDialog();
        OTPcall.enqueue(new RetrofitCallback<ServerResponse<MerchantRestrictionModel>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<MerchantRestrictionModel> response) {
                // When the payload is missing, the progress dialog is hidden but the previous
                // model and screen stay as they were.
                if (response != null && response.getResponsePayload() != null) {
                    restrictionModel = response.getResponsePayload();
                    loadViewValues();
                }
                hideProgressDialog();
            }

            @Override
            public void showFailureError(ResponseCodes code) {
                loadNrfView();
                hideProgressDialog();
            }
        });
    }

    /**
     * The first card's restrictions are copied onto the second; with an empty destination nothing
     * is sent and no progress dialog is shown.
     */
    private void copyCardRestrictions(String sourceCardId, String destCardId) {


        if (!BaseMethods.isNullOrEmptyString(destCardId)) {
            showProgressDialog();
            MCPAppManager.getServiceManager().getService(MerchantRestrictionApi.class).copyMerchantRestrictions(sourceCardId, destCardId)
                    .enqueue(new RetrofitCallback<ServerResponse<MerchantRestrictionModel>>(activity) {
                        @Override
                        protected void onSuccess(ServerResponse<MerchantRestrictionModel> response) {
                            hideProgressDialog();
                            if (response != null && response.getResponsePayload() != null) {
                                // The returned model replaces the current one, so the screen then
                                // shows the destination card's restrictions after the copy.
                                restrictionModel = response.getResponsePayload();
                                loadViewValues();
                            }
                        }

                        @Override
                        public void showFailureError(ResponseCodes code) {
                            loadNrfView();
                            hideProgressDialog();
                        }
                    });
        }
    }

    /**
     * clearSelection runs first so edits from an earlier model are dropped and Save and Cancel are
     * hidden before the new values are shown; the Copy button is set up last, once the model is
     * known.
     */
    private void loadViewValues() {
        clearSelection();
        selectView();
        budgetLimit.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), restrictionModel.getMaxAccumulativeBudgetLimit());
        checkAlertRecipientContainer();
        setAlertRecipientData();
        initRestrictionAdapter();
        loadCopyCardData();
    }

    /**
     * The Copy button is shown, with its state set to false, only when a model is loaded and
     * allows copying; with no model it is hidden, as after a failed fetch.
     */
    private void checkLeftMenuStatus() {
        if (restrictionModel != null && restrictionModel.isEnabledCopyResytictions()) {
            moduleContainerCallback.setMenuBtnVisibility("Copy", true);
            moduleContainerCallback.setMenuBtnState("Copy", false);
        } else {
            moduleContainerCallback.setMenuBtnVisibility("Copy", false);
        }
    }

    private void loadCopyCardData() {
        checkLeftMenuStatus();
        setCopyCardSelectorData();
        // Sets the Copy listener on each load, so the button always opens the selector built from
        // the current card.
        moduleContainerCallback.setMenuBtnListener("Copy", view -> {
            openCardsSelector();
        });
    }

    /**
     * Lists every card of the user except those with an empty encrypted number and the selected
     * card itself. For example, with cards A (selected), B and C, only B and C appear. Each key is
     * the card reference number and each value is the nickname and masked number joined by a
     * space.
     */
    private void setCopyCardSelectorData() {
        List<CardDao> list = SessionCacheManager.getInstance().getUser().getCardsList();
        cardsList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!BaseMethods.isNullOrEmptyString(list.get(i).getEncCardNo()) && !list.get(i).getEncCardNo().equals(selectedCard.getEncCardNo())) {
                KeyValuePair data = new KeyValuePair();
                data.setKey(list.get(i).getCardReferenceNo());
                data.setValue(list.get(i).getNickName() + " " + list.get(i).getMaskedCardNo());
                cardsList.add(data);
            }
        }
    }

    private void openCardsSelector() {
        // The Copy button is hidden while the selector is open.
        moduleContainerCallback.setMenuBtnVisibility("Copy", false);
        controller().hideBottomMenu();
        controller().hideFadingEdge();
        // Caches the list under "cardListSource" so the selector can load it through the data
        // source set in onActivityCreated.
        AppManager.getCacheManager().addSelectorDataSets("cardListSource", cardsList);
        SelectorFragment dialogFragment = new SelectorFragment(VERTICAL_CHECKED_SELECTOR, appVCWidgetsProperties);
        showBottomDialogWithBlurredBackground(getChildFragmentManager(), dialogFragment);
        // This fragment receives the chosen card in onDataSelected.
        dialogFragment.setCallback(this);
        dialogFragment.setBlurredListener(this);
    }

    private void initRestrictionAdapter() {
        // When the list is empty or null, no new adapter is set; selectView has already hidden the
        // scroll view in that case.
        if (restrictionModel.getRestrictionsList() != null && restrictionModel.getRestrictionsList().size() > 0) {
            Map<String, Map<String, String>> appVCViewsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("MerchantRestrictionsCell");
            restrictionsList = restrictionModel.getRestrictionsList();
            // The adapter is built on each load, with the card and list that are current at that time.
            restrictionsAdapter = new MerchantRestrictionsAdapter(this, this, selectedCard, restrictionsList, appVCViewsProperties);
            restrictionsRecyclerView.setAdapter(restrictionsAdapter);
        }
    }

    private void selectView() {
        // The list view is shown only when a model with at least one restriction is present; a
        // null model or an empty list shows the no-records container instead.
        if (restrictionModel != null
                && restrictionModel.getRestrictionsList() != null
                && restrictionModel.getRestrictionsList().size() > 0) {
            topViewScrollView.setVisibility(View.VISIBLE);
            nrf_container.setVisibility(View.GONE);
        } else {
            nrf_container.setVisibility(View.VISIBLE);
            topViewScrollView.setVisibility(View.GONE);
        }
    }

    private void checkAlertRecipientContainer() {
        // The container follows the loaded model, so it is hidden or shown again for each card.
        if (!restrictionModel.isEnabledAlertRecipients()) {
            alertRecepientContainer.setVisibility(View.GONE);
        } else {
            alertRecepientContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setAlertRecipientData() {
        List<KeyValuePair> recipientList = AppManager.getCacheManager().getSelectorDataSet("AlertsRecipientList");
        // The index must line up with the order of the cached recipient options. For example, when
        // no toggle is enabled the index is 3; with only three options, 3 is not less than the
        // size, so the selection is cleared.
        int index = getSelectedIndex(restrictionModel);
        if (index < recipientList.size()) {
            recipientSelectorWidget.onDataSelected(recipientList.get(index));
        } else {
            recipientSelectorWidget.clearSelection();
        }
    }

    /**
     * The toggles are checked in a fixed order and the first enabled one wins, so a model with
     * both the cardholder and primary cardholder toggles enabled gives 0.
     */
    private int getSelectedIndex(MerchantRestrictionModel restrictionModel) {
        if (restrictionModel.isEnabledCardholderToggle()) {
            return 0;
        } else if (restrictionModel.isEnabledPrimaryCardholderToggle()) {
            return 1;
        } else if (restrictionModel.isEnabledBothToggle()) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Flattens every row into indexed keys. Empty text fields are sent as "", and empty notify
     * flags as "N". For example, a row at index 1 with no SMS flag adds
     * "restReqObj.restrictions[1].cardNotifyViaSms" = "N". The recipient option is added only when
     * a recipient is selected.
     */
    private Map<String, String> generateAlertBean() {
        Map<String, String> restrictionsRequestBean = new ConcurrentHashMap<>();
        for (int i = 0; i < restrictionsList.size(); i++) {
            restrictionsRequestBean.put(PARAM_REQUEST_OBJECT_START + i + PARAM_REQUEST_OBJECT_END + PARAM_CARD_ID, BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getId()) ? "" : restrictionsList.get(i).getId());
            restrictionsRequestBean.put(PARAM_REQUEST_OBJECT_START + i + PARAM_REQUEST_OBJECT_END + PARAM_CARD_RESTRICTION_ALLOWED, BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getRestrictionAllowed()) ? "" : restrictionsList.get(i).getRestrictionAllowed());
            restrictionsRequestBean.put(PARAM_REQUEST_OBJECT_START + i + PARAM_REQUEST_OBJECT_END + PARAM_CARD_PROGRAM_TYPE, BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getCardProgParamType()) ? "" : restrictionsList.get(i).getCardProgParamType());
            restrictionsRequestBean.put(PARAM_REQUEST_OBJECT_START + i + PARAM_REQUEST_OBJECT_END + PARAM_CARD_PROGRAM_MAX_VALUE, BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getCardProgParamMaxVal()) ? "" : restrictionsList.get(i).getCardProgParamMaxVal());
            restrictionsRequestBean.put(PARAM_REQUEST_OBJECT_START + i + PARAM_REQUEST_OBJECT_END + PARAM_CARD_MAX_VALUE, BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getCardParamMaxVal()) ? "" : restrictionsList.get(i).getCardParamMaxVal());

            restrictionsRequestBean.put(PARAM_REQUEST_OBJECT_START + i + PARAM_REQUEST_OBJECT_END + PARAM_CARD_PROGRAM_NOTIFY_VIA_EMAIL, BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getCardProgNotifyViaEmail()) ? "N" : restrictionsList.get(i).getCardProgNotifyViaEmail());
            restrictionsRequestBean.put(PARAM_REQUEST_OBJECT_START + i + PARAM_REQUEST_OBJECT_END + PARAM_CARD_PROGRAM_NOTIFY_VIA_SMS, BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getCardProgNotifyViaSms()) ? "N" : restrictionsList.get(i).getCardProgNotifyViaSms());
            restrictionsRequestBean.put(PARAM_REQUEST_OBJECT_START + i + PARAM_REQUEST_OBJECT_END + PARAM_CARD_PROGRAM_NOTIFY_VIA_PUSH, BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getCardProgNotifyViaPush()) ? "N" : restrictionsList.get(i).getCardProgNotifyViaPush());
            restrictionsRequestBean.put(PARAM_REQUEST_OBJECT_START + i + PARAM_REQUEST_OBJECT_END + PARAM_CARD_PROGRAM_NOTIFY_VIA_IVR, BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getCardProgNotifyViaIVR()) ? "N" : restrictionsList.get(i).getCardProgNotifyViaIVR());

            restrictionsRequestBean.put(PARAM_REQUEST_OBJECT_START + i + PARAM_REQUEST_OBJECT_END + PARAM_CARD_NOTIFY_VIA_EMAIL, BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getCardNotifyViaEmail()) ? "N" : restrictionsList.get(i).getCardNotifyViaEmail());
            restrictionsRequestBean.put(PARAM_REQUEST_OBJECT_START + i + PARAM_REQUEST_OBJECT_END + PARAM_CARD_NOTIFY_VIA_SMS, BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getCardNotifyViaSms()) ? "N" : restrictionsList.get(i).getCardNotifyViaSms());
            restrictionsRequestBean.put(PARAM_REQUEST_OBJECT_START + i + PARAM_REQUEST_OBJECT_END + PARAM_CARD_NOTIFY_VIA_PUSH, BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getCardNotifyViaPush()) ? "N" : restrictionsList.get(i).getCardNotifyViaPush());
            restrictionsRequestBean.put(PARAM_REQUEST_OBJECT_START + i + PARAM_REQUEST_OBJECT_END + PARAM_CARD_NOTIFY_VIA_IVR, BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getCardNotifyViaIVR()) ? "N" : restrictionsList.get(i).getCardNotifyViaIVR());
        }
        if (recipientSelectorWidget.selectedData != null) {
            restrictionsRequestBean.put(PARAM_CARD_RECEIPT_OPTION, recipientSelectorWidget.selectedData.getKey());
        }
        return restrictionsRequestBean;
    }

    /**
     * Sends the values currently held in restrictionsList for the selected card; the model is not
     * fetched again after saving.
     */
    private void updateCardRestriction() {
        showProgressDialog();
        MCPAppManager.getServiceManager().getService(MerchantRestrictionApi.class)
                .updateMerchantRestrictions(selectedCard.getCardReferenceNo(), generateAlertBean())
                .enqueue(new RetrofitCallback<ServerResponse<Object>>(activity) {
                    @Override
                    protected void onError(ResponseCodes code) {
                        super.onError(code);
                        hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<Object> response) {
                        // A successful save drops the changed state, which hides Save and Cancel
                        // and scrolls back to the top before the success dialog appears.
                        clearSelection();
                        showSuccessAlert();
                        hideProgressDialog();
                    }
                });
    }

    private void showSuccessAlert() {
        // Shows the dialog named "MerchantRestrictionsSuccess"; text changes in it are ignored.
        moduleContainerCallback.showDialogVC("MerchantRestrictionsSuccess", new DialogCallback() {
            @Override
            public void onButtonClick(String tag, String val) {
                if (tag != null && tag.equals(ALERT_BUTTON_TAG)) {
                    dismissDialog();
                }
            }

            @Override
            public void onTextChange(String text) {
            }
        });
    }

    /**
     * Resets the edit flag and then re-evaluates the buttons, which therefore end up hidden.
     */
    private void clearSelection() {
        isItemsChange = false;
        moveScrollToTop();
        enableButton();
    }

    private void moveScrollToTop() {
        // Scrolls the restrictions view back to its top after each load or save.
        topViewScrollView.fullScroll(NestedScrollView.FOCUS_UP);
    }

    @Override
    public void onCardLoad(CardDao card) {
        super.onCardLoad(card);
        // A loaded card is handled the same way as a picked one.
        onCardSelected(card);
    }

    @Override
    public void onCardSelected(CardDao card) {
        super.onCardSelected(card);
        // Work is done only for a non-null card that differs from the current one by equals, so
        // picking the same card again neither re-renders nor fetches.
        if (card != null && !card.equals(selectedCard)) {
            selectedCard = card;
            CardVCUtil.renderCardFromDao(selectedCard, cardView, R.layout.vc_widget_card_picker, this, "CardPickerView");
            loadView();
        }
    }

    @Override
    public void onDataSelected(KeyValuePair data) {
        // The card chosen in the copy selector is the source and the selected card is the
        // destination.
        copyCardRestrictions(data.getKey(), selectedCard.getCardReferenceNo());
    }

    @Override
    public void onItemChange() {
        // Called by the adapter when a row changes; this makes Save and Cancel eligible to appear.
        isItemsChange = true;
        enableButton();
    }

    @Override
    public void onDataSelectorSelected(String unSelectedData) {
        super.onDataSelectorSelected(unSelectedData);
        // A change of recipient selection can complete the condition in enableButton, so the
        // buttons are checked again.
        enableButton();
    }

    private void enableButton() {
        // Both buttons appear only after an edit and when either alert recipients are disabled or
        // a recipient is selected. Because of the short-circuit, restrictionModel is not read
        // while isItemsChange is false, which lets this run when no model is loaded.
        if (isItemsChange && (!restrictionModel.isEnabledAlertRecipients() || recipientSelectorWidget.selectedData != null)) {
            saveBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            saveBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the Copy button's visibility again from the loaded model each time the fragment
        // resumes.
        checkLeftMenuStatus();
    }

    private void loadNrfView() {
        // Dropping the model shows the no-records view and hides the Copy button; the budget,
        // recipient and list widgets keep their earlier values.
        restrictionModel = null;
        selectView();
        checkLeftMenuStatus();
    }
}
