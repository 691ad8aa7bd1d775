/*
 * Lets the user pick supplementary cards on the current card, set up a payment for each, and carry
 * the saved payment requests to the next step of the module. onActivityCreated runs initView,
 * setListeners and fetchMakePaymentData in that order. The server response fills the bank and
 * amount selector data sets, creates the row adapter and, when asked, loads terms and conditions.
 * The adapter reports saved and cancelled rows back through CardSelectionCallback, which keeps
 * serverList, the shared list that the continue button hands on. Adding a bank account, through
 * Plaid or the manual list module, comes back through onMessageEvent, which appends the account
 * and reopens the bank selector.
 */
package com.i2c.mcpcc.additionalcardpayment.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.additionalcardpayment.adapters.CardSelectionAdapter;
import com.i2c.mcpcc.additionalcardpayment.request.MakePaymentRequestInfo;
import com.i2c.mcpcc.creditpayment.model.AchAccountsList;
import com.i2c.mcpcc.creditpayment.model.MakePaymentResponse;
import com.i2c.mcpcc.creditpayment.model.PaymentAmountOptionsList;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_bank_account.fragments.PlaidParent;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.TermsConditionResponse;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.payment.api.PaymentApi;
import com.i2c.mcpcc.additionalcardpayment.callback.CardSelectionCallback;
import com.i2c.mcpcc.plaid.config.PlaidFeatureFlag;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.EventMessage;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Implements CardSelectionCallback so each adapter row can report save, cancel and scroll requests
 * back to this fragment, which owns serverList.
 */
public class AdditionalCardPmtCardSelection extends MCPBaseFragment implements CardSelectionCallback {

    /**
     * Task id of the make-payment module that both cancel paths return to through
     * jumpToBackStackModule.
     */
    public static final String MAKE_PAYMENT_TASK_ID = "m_CrMakePayment";
    /**
     * Location code sent with the terms-and-conditions request.
     */
    private static final String TNC_LOC_SC = "SC";

    private ButtonWidget addCardPmtContBtn;
    private ButtonWidget cancelBtn;
    private EndlessRecyclerView recyclerView;
    private CardSelectionAdapter cardSelectionAdapter;
    /**
     * Shared-data key under which the continue button publishes serverList for the next screen.
     */
    public static final String ADDITIONAL_CARD_REVIEW_LIST = "additionalCardReviewList";
    private static final String DELETE_SUPP_CARD_ITEM_VC_ID = "DeleteSuppCardItem";
    private static final String PAYMENT_OPT_TAG = "15";
    /**
     * Single-item delete tags are checked only in deleteItemDialogClick, and the all-items tags
     * only in the deleteListDialog callback, so each pair is matched against its own dialog's
     * buttons.
     */
    private static final String CONFIRM_BTN_TAG_DELETE_SINGLE_ITEM = "4";
    private static final String CANCEL_BTN_TAG_DELETE_SINGLE_ITEM = "5";
    private static final String CONFIRM_BTN_TAG_DELETE_ALL_ITEMS = "5";
    private static final String CANCEL_BTN_TAG_DELETE_ALL_ITEMS = "6";
    private static final String CARD_NAME_PLACEHOLDER = "$CARD_NAME$";
    /**
     * Dialog and row state from the last cancel request, captured in deleteItemDialog and read
     * later by the confirm branch of deleteItemDialogClick.
     */
    private GenericInfoDialog deleteItemDialog;
    private MakePaymentRequestInfo deletedItem;
    private CardSelectionAdapter.CardSelectionViewHolder deletedViewHolder;
    private int deletedPos;
    private CardDao currentCard;
    /**
     * Payment requests saved by adapter rows. The same list object is put into shared data on
     * continue, so later changes here are seen by whoever holds it.
     */
    private final List<MakePaymentRequestInfo> serverList = new ArrayList<>();
    public static final String PRIMARY_CARD_REF_NUM = "primaryCardRefNo";
    public static final String SHOW_TERMS_CONDITION_BULK_PAYMENT = "shwTrmCndtionsBulkPmt";
    private static final String CANCEL_PAYMENT_DIALOG = "MakePaymentConfirmDialog";
    public static final String SELECTED_CARD = "selectedCard";

    private static final String BANK_SELECTOR_TAG = "17";
    private SelectorInputWidget bankSelector;
    /**
     * Set from the server's verified-accounts flag; when true, touching the bank selector shows an
     * error dialog instead of starting the add-bank flow.
     */
    private boolean isRemoveNewBankOpts = false;

    private static final String PAYMENT_AMOUNT_OPTS = "paymentAmountOpts";
    private static final String BANK_LIST = "bankList";
    public static final String TERMS_AND_CONDITION_INFO = "termsAndConditionInfo";

    /**
     * Mutable because onMessageEvent appends newly added accounts to it, creating it first if the
     * server sent none.
     */
    private List<AchAccountsList> achAccountsList;
    /**
     * Filled with clones of the current card's supplementary cards, so the adapter gets its own
     * list rather than the card's list.
     */
    private List<CardDao> secondaryCards;
    private TermsConditionResponse termsAndCond;
    private String showTrmCndtionsBulkPmt;

    private static final String SRC_SUPP_PAYMENT = "SuppInfoDesc";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it already holds the simple class name when
        // the base onCreate runs.
        vc_id = AdditionalCardPmtCardSelection.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_add_crd_pmt, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first: fetchMakePaymentData reads currentCard, and its callback sets
        // an adapter on recyclerView, both assigned there.
        initView();
        setListeners();
        fetchMakePaymentData();
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair data, String vid) {
        super.onDataSelectorSelected(data, vid);
    }

    private void initView() {
        addCardPmtContBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.addCardPmtContBtn)).getWidgetView();
        cancelBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.addCardPmtCancelBtn)).getWidgetView();

        // Stays disabled until onSaveCallback adds the first payment request, and is disabled
        // again when deleting the last one empties serverList.
        addCardPmtContBtn.setEnable(false);
        NestedScrollView nsv = contentView.findViewById(R.id.addCardPmtScrollView);
        LinearLayout cardLayout = contentView.findViewById(R.id.cardBg);
        termsAndCond = null;

        recyclerView = contentView.findViewById(R.id.rvAddCards);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // A card already chosen in this module, shared under SELECTED_CARD, takes priority;
        // otherwise the session's current card is used.
        if (moduleContainerCallback.getSharedObjData(SELECTED_CARD) != null) {
            currentCard = (CardDao) moduleContainerCallback.getSharedObjData(SELECTED_CARD);
        } else {
            currentCard = SessionCacheManager.getInstance().getCurrentCard();
        }

        secondaryCards = new ArrayList<>();

        // A card whose clone fails is logged and left out, so it gets no row in the adapter.
        for (CardDao card : currentCard.getSupplementeryCardsList()) {
            try {
                CardDao clone = card.clone();
                secondaryCards.add(clone);
            } catch (CloneNotSupportedException e) {
                BaseMethods.debugLogE("CloneNotSupportedException", Log.getStackTraceString(e));
            }
        }


        CardVCUtil.renderCardFromDaoWithView(currentCard, cardLayout, R.layout.card_info_balance_view,
                AdditionalCardPmtCardSelection.this, "CardInfoBalanceView", nsv);
        // Caches help text as HTML under SRC_SUPP_PAYMENT: three sections, each a bold heading
        // from the message table followed by its body text, separated by blank lines.
        CacheManager.getInstance().addWidgetData(SRC_SUPP_PAYMENT, "<b>" + BaseMethods.getMessages(activity, "10221") + "</b><br><br>" + BaseMethods.getMessages(activity, "11483") + "<br><br>" +
                "<b>" + BaseMethods.getMessages(activity, "10215") + "</b><br><br>" + BaseMethods.getMessages(activity, "11490") + "<br><br>" +
                "<b>" + BaseMethods.getMessages(activity, "11165") + "</b><br><br>" + BaseMethods.getMessages(activity, "11491"));


    }


    private void setListeners() {

        // Publishes the saved requests, terms data (null unless loaded), the primary card
        // reference and the server's terms flag, then advances the module.
        addCardPmtContBtn.setTouchListener(tagName -> {
            moduleContainerCallback.addSharedDataObj(ADDITIONAL_CARD_REVIEW_LIST, serverList);
            moduleContainerCallback.addSharedDataObj(TERMS_AND_CONDITION_INFO, termsAndCond);
            moduleContainerCallback.addSharedDataObj(PRIMARY_CARD_REF_NUM, currentCard.getCardReferenceNo());
            moduleContainerCallback.addSharedDataObj(SHOW_TERMS_CONDITION_BULK_PAYMENT, showTrmCndtionsBulkPmt);
            moduleContainerCallback.goNext();
        });

        // With saved requests the user must confirm discarding them; with none, it returns
        // straight to the make-payment module.
        cancelBtn.setTouchListener(tagName -> {

            if (!serverList.isEmpty()) {
                deleteListDialog();
            } else {
                jumpToBackStackModule(MAKE_PAYMENT_TASK_ID);
            }
        });

    }

    @Override
    public void onCardLoad(CardDao card) {
    }

    @Override
    public void smoothScrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void onCancelCallback(@NonNull MakePaymentRequestInfo makePaymentDao, int position, @NonNull CardSelectionAdapter.CardSelectionViewHolder viewHolder) {
        deleteItemDialog(makePaymentDao, position, viewHolder);
    }

    @Override
    public void onSaveCallback(@NonNull MakePaymentRequestInfo makePaymentDao) {
        // Each save appends, and the continue button is enabled from the first saved request
        // onward.
        serverList.add(makePaymentDao);
        addCardPmtContBtn.setEnable(true);
    }

    @Override
    public void setSelectorWidgetListener(SelectorInputWidget selectorInputWidget, String wID) {
        super.setSelectorWidgetListener(wID);
        bankSelector = selectorInputWidget;
        if (BANK_SELECTOR_TAG.equalsIgnoreCase(wID)) {
            if (isRemoveNewBankOpts) {
                showErrorDialog();
            } else {
                addNewBankAccount(true);
            }
        }
    }

    /**
     * With Plaid enabled, Plaid's events are routed to onMessageEvent and a manual-add request
     * falls back to the manual flow with the same flag; otherwise the manual flow starts directly.
     */
    private void addNewBankAccount(boolean shouldShowOtherBankAccounts) {
        if (PlaidFeatureFlag.companion.isPlaidEnabled()) {
            addFragmentOnTop(new PlaidParent(new PlaidParent.PlaidCallbacks() {
                @Override
                public void onPlaidEvent(@NonNull EventMessage message) {
                    AdditionalCardPmtCardSelection.this.onMessageEvent(message);
                }

                @Override
                public void onManualAddRequested() {
                    addNewBankAccountManual(shouldShowOtherBankAccounts);
                }
            }, AdditionalCardPmtCardSelection.class.getSimpleName()));
        } else {
            addNewBankAccountManual(shouldShowOtherBankAccounts);
        }
    }

    private void addNewBankAccountManual(boolean shouldShowOtherBankAccounts) {
        // Progress is shown after a 100 ms delay on a new Handler, so it appears after the ACH
        // list fragment has been looked up and added.
        new Handler().postDelayed(this::showProgressDialog, 100);
        BaseFragment f = BaseMethods.getFragmentForTaskId(getContext(), "m_ACHList", false);
        if (f instanceof ModuleContainer) {
            // When other accounts should not be shown, the MyBankAccounts screen is removed from
            // the ACH list module, so the flow opens directly on adding a bank.
            if (!shouldShowOtherBankAccounts) {
                List<String> vcIdList = new ArrayList<>();
                vcIdList.add("MyBankAccounts");
                ((ModuleContainer) f).setToRemoveVcIdList(vcIdList);
            }
            ((ModuleContainer) f).addData("AddBank", AdditionalCardPmtCardSelection.class.getSimpleName());
            addFragmentOnTopWithFadeAnimation(f);
        }
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair data, SelectorInputWidget selectorInputWidget) {
        super.onDataSelectorSelected(data, selectorInputWidget);
        if (data != null) {
            if (PAYMENT_OPT_TAG.equalsIgnoreCase(selectorInputWidget.getWidgetId())) {
                cardSelectionAdapter.onDataSelected(data);
            } else if (BANK_SELECTOR_TAG.equalsIgnoreCase(selectorInputWidget.getWidgetId()) && "CustomButton".equalsIgnoreCase(data.getKey())) {
                bankSelector = selectorInputWidget;
                addNewBankAccount(false);
            }


        }
    }

    public void deleteItemDialog(MakePaymentRequestInfo makePaymentDao, int position, CardSelectionAdapter.CardSelectionViewHolder view) {
        // Fills the $CARD_NAME$ placeholder with the holder's full name, a space and the masked
        // card number, so the dialog text names the card being removed.
        CacheManager.getInstance().getWidgetData().put(CARD_NAME_PLACEHOLDER, makePaymentDao.getFullName() + " " + makePaymentDao.getMaskedCardNo());
        deletedItem = makePaymentDao;
        deletedPos = position;
        deletedViewHolder = view;
        deleteItemDialog = new GenericInfoDialog(activity, DELETE_SUPP_CARD_ITEM_VC_ID, this);
        ((BaseActivity) activity).showBlurredDialog(deleteItemDialog);
        deleteItemDialog.setClickCallBack(deleteItemDialogClick);
    }

    /**
     * Handles buttons of the single-item delete dialog using the item, position and view holder
     * saved by deleteItemDialog.
     */
    private final DialogCallback deleteItemDialogClick = new DialogCallback() {

        @Override
        public void onButtonClick(String tag, String data) {
            if (tag == null) return;

            if (CONFIRM_BTN_TAG_DELETE_SINGLE_ITEM.equals(tag)) {
                // The row is removed from the adapter whether or not deletedItem was ever saved.
                deleteFromAdapter();
                // The size check lets an unsaved row be deleted without touching serverList.
                if (serverList.size() > 0) {
                    serverList.remove(deletedItem);
                    // No item left in the list, disable the card payment continue button
                    if (serverList.isEmpty()) {
                        addCardPmtContBtn.setEnable(false);
                    }

                }
                if (deleteItemDialog != null) {
                    deleteItemDialog.dismiss();
                }
            } else if (CANCEL_BTN_TAG_DELETE_SINGLE_ITEM.equals(tag)) {
                if (deleteItemDialog != null) deleteItemDialog.dismiss();
            }
        }

        @Override
        public void onTextChange(String s) {
        }
    };

    /**
     * Asks before discarding all saved requests; confirm clears serverList and returns to the
     * make-payment module, and cancel just closes the dialog.
     */
    private void deleteListDialog() {
        GenericInfoDialog confirmDialog = new GenericInfoDialog(activity, CANCEL_PAYMENT_DIALOG, this);
        ((BaseActivity) activity).showBlurredDialog(confirmDialog);

        confirmDialog.setClickCallBack(new DialogCallback() {

            @Override
            public void onButtonClick(String tag, String data) {
                if (tag == null) {
                    return;
                }
                if (CONFIRM_BTN_TAG_DELETE_ALL_ITEMS.equals(tag)) {
                    // delete all items
                    serverList.clear();
                    confirmDialog.dismiss();
                    jumpToBackStackModule(MAKE_PAYMENT_TASK_ID);
                } else if (CANCEL_BTN_TAG_DELETE_ALL_ITEMS.equals(tag)) {
                    confirmDialog.dismiss();
                }
            }

            @Override
            public void onTextChange(String data) {

            }
        });

    }

    /**
     * Removes the row using the view holder and position captured when the delete dialog was
     * opened.
     */
    private void deleteFromAdapter() {
        cardSelectionAdapter.deleteFromList(deletedViewHolder, deletedPos);
    }

    /**
     * Loads payment setup data for the current card. The progress dialog stays up through the
     * optional terms request and is hidden by whichever request finishes last.
     */
    private void fetchMakePaymentData() {

        Call<ServerResponse<MakePaymentResponse>> serverResponseCall = AppManager.getServiceManager()
                .getService(PaymentApi.class)
                .fetchMakePaymentData("N", currentCard.getCardReferenceNo(), "N");
        showProgressDialog();
        serverResponseCall.enqueue(new RetrofitCallback<ServerResponse<MakePaymentResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<MakePaymentResponse> response) {
                if (response.getResponsePayload() != null) {
                    MakePaymentResponse makePaymentResp = response.getResponsePayload();
                    // True only for a non-empty flag equal to Y, ignoring case; null or empty
                    // gives false.
                    isRemoveNewBankOpts = !BaseMethods.isNullOrEmptyString(makePaymentResp.getShowVerifiedBankAccounts())
                            && makePaymentResp.getShowVerifiedBankAccounts().equalsIgnoreCase("Y");
                    achAccountsList = makePaymentResp.getAchAccountsList();
                    showTrmCndtionsBulkPmt = makePaymentResp.getShowTrmCndtionsBulkPmt();
                    initBankSelectorList(achAccountsList);

                    final List<KeyValuePair> paymentAmountList = new ArrayList<>();

                    // Options missing a key or a value are skipped, so they never appear in the
                    // amount selector.
                    for (PaymentAmountOptionsList option : makePaymentResp.getPaymentAmountOptionsList()) {
                        if (option != null && !BaseMethods.isNullOrEmptyString(option.getAmountKey()) && !BaseMethods.isNullOrEmptyString(option.getAmountValue())) {
                            final String key = option.getAmountKey();
                            final String value = option.getAmountValue();
                            paymentAmountList.add(new KeyValuePair(key, value));
                        }
                    }
                    AppManager.getCacheManager().addSelectorDataSets(PAYMENT_AMOUNT_OPTS, paymentAmountList);
                    // The adapter is created only here, so rows, their callbacks and the
                    // payment-option forwarding in onDataSelectorSelected exist only after a
                    // successful response.
                    cardSelectionAdapter = new CardSelectionAdapter(activity, secondaryCards, achAccountsList, isRemoveNewBankOpts, AdditionalCardPmtCardSelection.this, AdditionalCardPmtCardSelection.this);
                    recyclerView.setAdapter(cardSelectionAdapter);
                    // Any case of Y triggers the terms request, which then hides the progress
                    // dialog; otherwise it is hidden here.
                    if ("Y".equalsIgnoreCase(showTrmCndtionsBulkPmt)) {
                        getTermsAndConditionsData();
                    } else {
                        hideProgressDialog();
                    }
                }
            }

            @Override
            protected void onError(ResponseCodes code) {
                super.onError(code);
                hideProgressDialog();
            }
        });
    }

    /**
     * Does nothing without a current card. termsAndCond is set only when the payload asks for
     * terms to be shown, and otherwise stays null from initView.
     */
    private void getTermsAndConditionsData() {

        if (currentCard != null) {
            Call<ServerResponse<TermsConditionResponse>> caller = AppManager.getServiceManager().getService(PaymentApi.class)
                    .fetchTermsAndConditionInfo(currentCard.getCardReferenceNo(), TNC_LOC_SC);
            caller.enqueue(new RetrofitCallback<ServerResponse<TermsConditionResponse>>(activity) {
                @Override
                protected void onError(ResponseCodes code) {
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<TermsConditionResponse> response) {
                    hideProgressDialog();
                    if (response != null && response.getResponsePayload() != null &&
                            "Y".equalsIgnoreCase(response.getResponsePayload().getShowTermsAndConditions())) {
                        termsAndCond = response.getResponsePayload();
                    }
                }
            });
        }

    }


    /**
     * Replaces the cached BANK_LIST data set with one rebuilt from the whole list, which is how
     * accounts added later reach the selector.
     */
    private void initBankSelectorList(List<AchAccountsList> achAccountsList) {
        AppManager.getCacheManager().addSelectorDataSets(BANK_LIST, makeKeyValuePair(achAccountsList));
    }

    /**
     * Key is the ACH serial number; value is the bank name, a space and the account number with
     * each asterisk swapped for a bullet, so a bank name with an account of ****1234 shows as that
     * name followed by ••••1234. A null list gives an empty list.
     */
    private List<KeyValuePair> makeKeyValuePair(List<AchAccountsList> achAccountsList) {
        List<KeyValuePair> keyValuePairs = new ArrayList<>();
        if (achAccountsList != null) {
            for (AchAccountsList achModel : achAccountsList) {
                KeyValuePair keyValuePair = new KeyValuePair();
                keyValuePair.setKey(achModel.getAchSrNo());
                keyValuePair.setValue(achModel.getBankName() + " " + achModel.getBankAccountNo().replaceAll("\\*", "•"));
                keyValuePairs.add(keyValuePair);

            }
        }
        return keyValuePairs;
    }

    private void onMessageEvent(EventMessage eventMessage) {
        // Only add-bank results are handled. The new account is appended, the cached list is
        // rebuilt, and the selector is reopened so the account can be picked. This assumes
        // bankSelector is already set.
        if (eventMessage.isFromAddBankAccount()) {
            bankSelector.setViewControllerListener(false);
            AchAccountsList achAccountsListData = new AchAccountsList(eventMessage.getAchSrNo(),
                    eventMessage.getBankLast4No(), eventMessage.getBankName());
            // The list is null when the server sent no accounts; it is created so the new account
            // becomes the first entry.
            if (achAccountsList == null) {
                achAccountsList = new ArrayList<>();
            }
            achAccountsList.add(achAccountsListData);
            initBankSelectorList(achAccountsList);
            // Reopens the selector with its own properties so the just-added account can be chosen
            // at once.
            bankSelector.handleTouch(bankSelector.getWidgetProperties(), this);
        }
    }

    /**
     * Shown when new bank options are removed: it cannot be dismissed by cancelling, has a
     * transparent window background and is shown only while the activity is not finishing.
     */
    private void showErrorDialog() {
        GenericErrorDialog genericErrorDialog = new GenericErrorDialog(activity, BaseMethods.getMessages(activity, "11668"));
        genericErrorDialog.setCancelable(false);
        if (genericErrorDialog.getWindow() != null) {
            genericErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        if (activity != null && !activity.isFinishing()) {
            genericErrorDialog.show();
        }
    }

}
