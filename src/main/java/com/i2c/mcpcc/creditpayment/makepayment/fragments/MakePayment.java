/*
 * Runs the screen where the user pays a credit card from a bank account. On activity creation it
 * binds the widgets and renders the card. It then fetches the accounts, amount options and
 * distribution settings, fills the bank selector and shows the amount containers the server
 * returned. In edit mode it pre-fills the stored payment. Bank, date and amount choices update
 * shared fields, and those fields decide whether Continue is enabled. Continue either asks about
 * distribution across child cards or writes the payment data to the module container and the
 * widget cache and moves to review.
 */
package com.i2c.mcpcc.creditpayment.makepayment.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.creditpayment.api.MakePaymentService;
import com.i2c.mcpcc.creditpayment.makepayment.selector.AmountSelector;
import com.i2c.mcpcc.creditpayment.model.AchAccountsList;
import com.i2c.mcpcc.creditpayment.model.MakePaymentResponse;
import com.i2c.mcpcc.creditpayment.model.PaymentAmountOptionsList;
import com.i2c.mcpcc.creditpayment.model.PaymentDistributionMethodsList;
import com.i2c.mcpcc.creditpayment.model.PriorityList;
import com.i2c.mcpcc.creditpayment.paymentactivity.model.PaymentActivity;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_bank_account.fragments.PlaidParent;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.plaid.config.PlaidFeatureFlag;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.EventMessage;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.InfoWgt;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * Payment screen, this will give user an option to make payment from a selected bank account
 * for selected card and also provide option to add new bank account using plaid or manual way.
 * <p>
 * Data passed on to the next screens
 * cardReferenceNo
 * creditCardPaymentBean.PaymentAmount
 * creditCardPaymentBean.PaymentDate
 * creditCardPaymentBean.transId    :   only in edit mode
 * creditCardPaymentBean.PayFromBankAccount
 * creditCardPaymentBean.OutstandingBalance
 * creditCardPaymentBean.MinimumPaymentDue
 * creditCardPaymentBean.StatementBalance
 * creditCardPaymentBean.VariableAmont
 */
public class MakePayment extends MCPBaseFragment implements DataSelectionListener2, DialogCallback, View.OnClickListener {

    /**
     * Layout that setCardData renders the read-only card picker into.
     */
    private LinearLayout cardbg;
    /**
     * Their widget ids are compared with TAG_BANK and TAG_DATE in onDataSelectorSelected to tell
     * which selector produced a choice.
     */
    private SelectorInputWidget selectorDate, selectorBank;
    private InfoWgt dueDateWgt;
    private ButtonWidget btnContinue, btnCancel;
    private PaymentActivity paymentActivity;
    private BaseWidgetView containerMinPayment, containerFixedAmount, containerOutstandingBalance, containerStmtBalance;
    private BaseWidgetView infoFixedAmount, infoMinPayment, infoOutstandingBalance, infoStmtBalance;
    private LabelWidget amountFixedAmount, amountMinPayment, amountOutstandingBalance, amountStmtBalance;
    private CardDao currentCard;
    /**
     * Set in onActivityCreated, and true only when the module data "EditMode" is exactly "Y". It
     * triggers the pre-fill after the fetch and adds transId to the outgoing map.
     */
    private boolean isEditMode;
    /**
     * selectedBank is display text, used in the "payFrom" cache entries and in the button check.
     * selectedBankKey is the account key sent as PayFromBankAccount. selectedDate is the
     * MM/dd/yyyy key, and selectedDateToShow is the text shown on later screens.
     */
    private String selectedBankKey, selectedBank, selectedAmount, selectedAmountValue, selectedDate, selectedDateToShow, paymentDistributionMethod;
    /**
     * Stays null until onItemClick matches an amount key. While it is null, a Continue tap does
     * nothing.
     */
    private PaymentAmountOptionsList selectedPaymentOptions;
    /**
     * The fetch replaces this with the response list, which may be null. onMessageEvent recreates
     * it in that case.
     */
    private List<AchAccountsList> achAccountsList = new ArrayList();
    /**
     * Null until the fetch succeeds. onItemClick and setNewSelectedValue skip their work while it
     * is null.
     */
    private List<PaymentAmountOptionsList> paymentAmountOptionsList;
    private List<PaymentDistributionMethodsList> paymentDistributionMethodsList;
    private List<PriorityList> priorityDistributionList;
    private AmountSelector amountSelector;
    /**
     * True when the response flag ShowVerifiedBankAccounts is "Y". The selector's add buttons are
     * then removed, and an empty bank selector shows an error dialog instead of starting the
     * add-account flow.
     */
    private boolean isRemoveNewBankOpts;
    /**
     * Compared, ignoring case, with the widget id of the selector that reported a choice or an
     * empty list.
     */
    private static final String TAG_BANK = "3";
    /**
     * Same value as TAG_YES, but the two are checked in different callbacks: this one against
     * selector ids, TAG_YES against dialog button identifiers.
     */
    private static final String TAG_DATE = "4";
    /**
     * Dialog button identifier that sends the user to the review screen without distribution.
     */
    private static final String TAG_NO = "5";
    /**
     * Dialog button identifier that starts the distribution flow.
     */
    private static final String TAG_YES = "4";
    /**
     * Identifier handed to the AmountSelector opened from the fixed amount container.
     */
    private static final String TAG_ID = "9";

    /**
     * Once a payment option is selected, asks about distribution for cards with child cards,
     * otherwise moves on to the review screen.
     */
    private final IWidgetTouchListener btnContinueListener = new IWidgetTouchListener() {
        // Continue is also gated by button enablement, but this extra null check ignores a tap
        // that arrives before any amount option is chosen.
        @Override
        public void onClick(View view) {
            if (selectedPaymentOptions != null) {
                if (isSecondaryCards()) {
                    // The dialog's answer comes back through onButtonClick as TAG_YES or TAG_NO.
                    moduleContainerCallback.showDialogVC("MakePaymentDistributeDialog", MakePayment.this);
                } else {
                    addDataForReviewScreen();
                }
            }

        }
    };

    /**
     * To cancel this screen by pressing back button or left button from toolbar
     */
    private final IWidgetTouchListener btnCancelListener = view -> goBack();


    /**
     * True only when three things hold: the statement's IsCardLvlDst is "Y" (ignoring case), the
     * session holds a non-empty child card list for this card, and the server sent at least one
     * distribution method. It reads currentCard's statement without a null check, so both must be
     * present.
     */
    public boolean isSecondaryCards() {
        return  "Y".equalsIgnoreCase(currentCard.getCreditCardStatementVo().getIsCardLvlDst()) &&
        SessionCacheManager.getInstance().getChildCardsOf(currentCard)!=null && SessionCacheManager.getInstance().getChildCardsOf(currentCard).size()>0 &&
                (paymentDistributionMethodsList != null && !paymentDistributionMethodsList.isEmpty() ) ;
    }

    /**
     * Finish this screen and provide previous stack
     */
    private void goBack() {
        // clear data cached by the summary screen
        MakePaymentSummary.clearCacheData();
        // In edit mode the screen simply pops back. Otherwise this view controller is removed from
        // the module, and jumpTo(null) is handed to the module container.
        if (isEditMode)
            this.onBackPressed();
        else {
            moduleContainerCallback.removeVCFromModule(null);
            moduleContainerCallback.jumpTo(null);
        }
    }

    /**
     * preparing the data to be shared for review screen via moduleCallback
     */
    private void addDataForReviewScreen() {
        // The card is shared first and the payment map added before goNext, so the review screen
        // finds them when it opens.
        moduleContainerCallback.addSharedDataObj(CardDao.class.getSimpleName(), currentCard);
        moduleContainerCallback.addData(loadDataIntoMap());
        // The bank text from makeKeyValuePair holds bullets, and the part from the first bullet on
        // is bolded. For example, "Acme ••••1234" becomes "Acme •<b>•••1234</b>". Text with no
        // bullet gets only the closing tag appended.
        CacheManager.getInstance().addWidgetData("payFrom", selectedBank.concat("</b>").replaceFirst("•", "•<b>"));
        CacheManager.getInstance().addWidgetData("payDate", selectedDateToShow);
        CacheManager.getInstance().addWidgetData("PaymentAmount", selectedAmount);
        // AmountType holds the chosen option's amountValue, while PaymentAmount holds the amount
        // string.
        CacheManager.getInstance().addWidgetData("AmountType",selectedAmountValue);
        // Builds the payee text as first and last name followed by the masked card number in bold.
        CacheManager.getInstance().addWidgetData("payTo", currentCard.getFirstName() + " " + currentCard.getLastName() + " <b>" + currentCard.getMaskedCardNo() + "</b>");
        moduleContainerCallback.goNext();
    }

    /**
     * preparing the data to be shared for other screens
     */
    private void addDataForDistributionScreen() {
        // Clears earlier manual amounts on the parent and its children first, so a previous
        // distribution does not carry over. The parent then receives the full selected amount.
        resetCardsList(currentCard);
        currentCard.setManualDistributedAmount(selectedAmount);
        // The distribution screens read the method list from this shared entry.
        moduleContainerCallback.addSharedDataObj("DistributionMethodsList", paymentDistributionMethodsList);
    }
    /**
     * Null-safe on both the parent and the session's child list. It sets the manual distributed
     * amount to null on the parent and on every child the session returns.
     */
    private void resetCardsList(CardDao parentCard){
        if (parentCard != null) {
            parentCard.setManualDistributedAmount(null);
            List<CardDao> childCardsOf = SessionCacheManager.getInstance().getChildCardsOf(parentCard);
            if (childCardsOf != null) {
                for (CardDao childCard : childCardsOf) {
                    childCard.setManualDistributedAmount(null);
                }
            }
        }
    }

    /**
     * Adds a new bank account through Plaid when it is available, otherwise the manual way.
     */
    private void addNewBankAccount(boolean removePrevAccountList) {
        // With Plaid enabled the PlaidParent fragment goes on top, and it can still fall back to
        // the manual flow through its callback.
        if (PlaidFeatureFlag.companion.isPlaidEnabled()) {
            addFragmentOnTop(new PlaidParent(new PlaidParent.PlaidCallbacks() {

                @Override
                public void onPlaidEvent(@NonNull EventMessage event) {
                    // A linked account arrives here as an event and is added to the bank selector
                    // by onMessageEvent.
                    MakePayment.this.onMessageEvent(event);
                }

                @Override
                public void onManualAddRequested() {
                    // Passes the caller's flag through so the manual flow keeps or drops the
                    // accounts list screen the same way.
                    addNewBankAccountManual(removePrevAccountList);
                }
            }, MakePayment.class.getSimpleName()));
        } else {
            // Without Plaid, the manual ACH flow opens directly.
            addNewBankAccountManual(removePrevAccountList);
        }
    }


    /**
     * showing fragment to add bank account
     *
     * @param removePrevAccountList false to remove the bank accounts list screen from the flow
     */
    private void addNewBankAccountManual(boolean removePrevAccountList) {
        // The progress dialog is posted 100 ms later on the handler of the calling thread. Nothing
        // in this method hides it.
        new Handler().postDelayed(this::showProgressDialog, 100);
        // Looks up the fragment for task "m_ACHList". Only a ModuleContainer result is shown; any
        // other result leaves the screen as is, apart from the posted progress dialog.
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(getContext(), "m_ACHList", false);
        if (fragment instanceof ModuleContainer) {
            // A false flag puts "MyBankAccounts" on the container's remove list. The selector's
            // add entry passes false, and the empty-selector path passes true.
            if (!removePrevAccountList) {
                List<String> list = new ArrayList<>();
                list.add("MyBankAccounts");
                ((ModuleContainer) fragment).setToRemoveVcIdList(list);
            }
            ((ModuleContainer) fragment).addData("AddBank", MakePayment.class.getSimpleName());

            // The "AddBank" entry marks this screen as the requester before the container is shown
            // with a fade.
            addFragmentOnTopWithFadeAnimation(fragment);
        }
    }

    /**
     * initView must run first, because every later step uses the widget fields and currentCard it
     * assigns. Both onActivityCreated and setMenuVisibility run this sequence.
     */
    private void handleView() {
        // assigning view object to class member variables
        initView();
        // clearing selection of all amount containers
        setDefaultContainerSelection();
        // setting listeners
        setListeners();

        // setting due date container
        setDueDate();

        // preparing card data for loading
        setCardData();
    }

    /**
     * The bank and date are set before the amount, so the button check inside onItemClick sees
     * them. A null model skips the pre-fill entirely.
     */
    private void performEditModeFunctionality(PaymentActivity mPaymentActivity) {
        if (mPaymentActivity != null) {
            paymentActivity = mPaymentActivity;
            //setting bank account and date
            setBankSelectorEditMode(mPaymentActivity);

            // An empty stored date leaves the date selector and the date fields untouched.
            if (!BaseMethods.isNullOrEmptyString(mPaymentActivity.getPaymentDate())) {
                // The same stored yyyy-MM-dd date gives two forms: "MMM dd, yyyy" for display and
                // "MM/dd/yyyy" as the selector key and the value sent on.
                selectedDateToShow = Methods.convertDate(mPaymentActivity.getPaymentDate(), "yyyy-MM-dd", "MMM dd, yyyy");
                selectedDate = Methods.convertDate(mPaymentActivity.getPaymentDate(), "yyyy-MM-dd", "MM/dd/yyyy");
                selectorDate.setSelectedData(new KeyValuePair(selectedDate, selectedDateToShow));
                selectorDate.loadSourceText();
            }
            // Continue is disabled here, and the onItemClick call at the end of the amount
            // pre-fill enables it again if the amount is above zero and both bank and date are
            // set.
            btnContinue.setEnable(false);

            //setting payment amount container
            setMakePaymentMethodEditMode(mPaymentActivity);
        }
    }

    /**
     * An empty amount basis leaves every container unselected and no option chosen. An unknown
     * basis selects no container, but onItemClick still runs with it.
     */
    private void setMakePaymentMethodEditMode(PaymentActivity mPaymentActivity) {

        // Each basis key selects its own container and clears the other three. The keys are M for
        // minimum, C for outstanding, S for statement and F for fixed.
        if (!BaseMethods.isNullOrEmptyString(mPaymentActivity.getAmountBasis())) {
            switch (mPaymentActivity.getAmountBasis()) {
                case "M":
                    setContainerSelection(containerMinPayment, containerStmtBalance, containerOutstandingBalance, containerFixedAmount);
                    break;
                case "C":
                    setContainerSelection(containerOutstandingBalance, containerMinPayment, containerStmtBalance, containerFixedAmount);
                    break;
                case "S":
                    setContainerSelection(containerStmtBalance, containerMinPayment, containerOutstandingBalance, containerFixedAmount);
                    break;
                case "F":
                    setContainerSelection(containerFixedAmount, containerMinPayment, containerStmtBalance, containerOutstandingBalance);
                    // For a fixed amount, the label's cached value is the stored amount, or "0.00"
                    // when none is stored. The label is reapplied so the text shows it.
                    CacheManager.getInstance().addWidgetData("OtherAmount", mPaymentActivity.getAmount() == null ? "0.00" : String.valueOf(mPaymentActivity.getAmount()));
                    amountFixedAmount.reApplyProperties();
                    break;
            }

            // The stored amount, when present, is passed so it is not recomputed from the current statement.
            onItemClick(mPaymentActivity.getAmountBasis(), mPaymentActivity.getAmount() == null ? null : String.valueOf(mPaymentActivity.getAmount()));
        }

    }

    /**
     * Each container is redrawn with reApplyProperties after its selection flag changes. This
     * leaves all four amount options unselected.
     */
    private void setDefaultContainerSelection() {
        ((ContainerWidget) containerMinPayment.getWidgetView()).setSelectedView(false);
        ((ContainerWidget) containerMinPayment.getWidgetView()).reApplyProperties();
        ((ContainerWidget) containerFixedAmount.getWidgetView()).setSelectedView(false);
        ((ContainerWidget) containerFixedAmount.getWidgetView()).reApplyProperties();
        ((ContainerWidget) containerOutstandingBalance.getWidgetView()).setSelectedView(false);
        ((ContainerWidget) containerOutstandingBalance.getWidgetView()).reApplyProperties();
        ((ContainerWidget) containerStmtBalance.getWidgetView()).setSelectedView(false);
        ((ContainerWidget) containerStmtBalance.getWidgetView()).reApplyProperties();
    }

    /**
     * The first argument becomes the selected container and the other three are cleared. Callers
     * pass all four containers with the chosen one first.
     */
    private void setContainerSelection(BaseWidgetView one, BaseWidgetView two, BaseWidgetView three, BaseWidgetView four) {
        ((ContainerWidget) one.getWidgetView()).setSelectedView(true);
        ((ContainerWidget) one.getWidgetView()).reApplyProperties();

        ((ContainerWidget) two.getWidgetView()).setSelectedView(false);
        ((ContainerWidget) two.getWidgetView()).reApplyProperties();

        ((ContainerWidget) three.getWidgetView()).setSelectedView(false);
        ((ContainerWidget) three.getWidgetView()).reApplyProperties();

        ((ContainerWidget) four.getWidgetView()).setSelectedView(false);
        ((ContainerWidget) four.getWidgetView()).reApplyProperties();
    }


    /**
     * initializing variables in the beginning
     */
    private void initView() {
        // Every lookup runs on contentView, so this requires onCreateView to have inflated the
        // layout.
        cardbg = (LinearLayout) contentView.findViewById(R.id.makePaymentCardVw);
        selectorDate = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorDate)).getWidgetView();
        dueDateWgt = (InfoWgt) ((BaseWidgetView) contentView.findViewById(R.id.dueDateWgt)).getWidgetView();
        selectorBank = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorBank)).getWidgetView();
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        // The cancel button's id comes from the base library's resources, not the app's.
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        // The containers are kept as BaseWidgetView because their click listeners and visibility
        // are set on the outer view, while selection goes through the inner ContainerWidget.
        containerMinPayment = (BaseWidgetView) contentView.findViewById(R.id.containerMinPayment);
        containerOutstandingBalance = (BaseWidgetView) contentView.findViewById(R.id.containerOutstandingBalance);
        containerStmtBalance = (BaseWidgetView) contentView.findViewById(R.id.containerStmtBalance);
        containerFixedAmount = (BaseWidgetView) contentView.findViewById(R.id.containerFixedAmount);

        // These amount labels are reapplied after their cached values change, so they show the new
        // amounts.
        amountFixedAmount = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.amountFixedAmount)).getWidgetView();
        amountMinPayment = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.amountMinPayment)).getWidgetView();
        amountOutstandingBalance = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.amountOutstandingBalance)).getWidgetView();
        amountStmtBalance = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.amountStmtBalance)).getWidgetView();

        // The info buttons share the same onClick as the containers and open the info dialog.
        infoFixedAmount = (BaseWidgetView) contentView.findViewById(R.id.infoFixedAmount);
        infoMinPayment = (BaseWidgetView) contentView.findViewById(R.id.infoMinPayment);
        infoOutstandingBalance = (BaseWidgetView) contentView.findViewById(R.id.infoOutstandingBalance);
        infoStmtBalance = (BaseWidgetView) contentView.findViewById(R.id.infoStmtBalance);

        // The card comes from module shared data under the CardDao class name. The fetch and most
        // methods use it without a null check.
        currentCard = (CardDao) moduleContainerCallback.getSharedObjData(CardDao.class.getSimpleName());
    }

    /**
     * setting click listeners
     */
    private void setListeners() {
        // Continue and Cancel use widget touch listeners, while containers and info buttons go
        // through this fragment's onClick(View).
        btnContinue.setTouchListener(btnContinueListener);
        btnCancel.setTouchListener(btnCancelListener);

        containerMinPayment.setOnClickListener(this);
        containerOutstandingBalance.setOnClickListener(this);
        containerStmtBalance.setOnClickListener(this);
        containerFixedAmount.setOnClickListener(this);

        infoFixedAmount.setOnClickListener(this);
        infoMinPayment.setOnClickListener(this);
        infoOutstandingBalance.setOnClickListener(this);
        infoStmtBalance.setOnClickListener(this);
    }

    /**
     * due date of the statement to inform the user
     */
    private void setDueDate() {
        // The due date line is shown only when the card, its statement and the due date are all
        // present. Otherwise the widget is hidden.
        if (currentCard != null && currentCard.getCreditCardStatementVo() != null && currentCard.getCreditCardStatementVo().getPaymentDueDate() != null) {
            dueDateWgt.setVisibility(View.VISIBLE);
            // The text is a localized message followed by the formatted due date and the card's
            // cutoff time, both in bold.
            dueDateWgt.setInfoHtmlText(BaseMethods.getMessages(activity, "11171") + " <b>" + Methods.formatDateLong(currentCard.getCreditCardStatementVo().getPaymentDueDate(), activity) + " " + Methods.getDueDateCutoffTime(currentCard.getCardReferenceNo()) + "</b>");
        } else
            dueDateWgt.setVisibility(View.GONE);
    }

    /**
     * rendering the selected card in the read only card view
     */
    private void setCardData() {
        if (currentCard != null) {
            Map<String, String> data = Methods.getCardDetailsMap(currentCard);
            // Renders the card's detail map into cardbg using the card picker layout in its
            // read-only variant.
            CardVCUtil.renderCardWithData(cardbg, R.layout.vc_widget_card_picker, data, this, "CardPickerReadOnlyView");
        }
    }

    /**
     * Edit mode only. A stored bank of null or empty leaves the selector and the bank fields as
     * they were.
     */
    private void setBankSelectorEditMode(PaymentActivity mPaymentActivity) {
        if (mPaymentActivity != null && !BaseMethods.isNullOrEmptyString(mPaymentActivity.getBank())) {
            // The key is the stored account serial number. In the label, "- " is replaced with
            // "*", so "Acme - 1234" shows as "Acme *1234". This text does not go through
            // makeKeyValuePair.
            selectorBank.setSelectedData(new KeyValuePair(mPaymentActivity.getAccountSrNo(), mPaymentActivity.getBank().replace("- ", "*")));
            selectorBank.loadSourceText();
            selectedBank = mPaymentActivity.getBank().replace("- ", "*");
            selectedBankKey = mPaymentActivity.getAccountSrNo();
        }
    }

    /**
     * after bank link, adding that new bank to the bank list and reopening the bank selector.
     */
    private void onMessageEvent(EventMessage event) {
        // Only add-bank events are handled; any other event is ignored.
        if (event.isFromAddBankAccount()) {
            // Cleared first. initBankSelector then sets it again, and it stays false because the
            // list now holds at least the new account.
            selectorBank.setViewControllerListener(false);

            // The fetched list may be null, so it is recreated before the new account is appended.
            if (achAccountsList == null) {
                achAccountsList = new ArrayList<>();
            }
            // The new account is built from the event's serial number, last four digits and bank
            // name, then listed alongside the fetched accounts.
            achAccountsList.add(new AchAccountsList(event.getAchSrNo(), event.getBankLast4No(),
                    event.getBankName()));
            initBankSelector(achAccountsList);
            // Reopens the bank selector so the user can pick the account just added.
            selectorBank.handleTouch(selectorBank.getWidgetProperties(), this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // This id names the screen, and it is the same class name used as "prevScreen" data and
        // for the Plaid parent.
        vc_id = MakePayment.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. The view is kept in contentView for
        // initView's lookups and the visibility check in setMenuVisibility.
        contentView = inflater.inflate(R.layout.fragment_make_payments, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and listeners are set up before the edit flag is read and the fetch starts. The
        // fetch's success handler relies on both.
        handleView();
        // True only for an exact, case-sensitive "Y". The getData result is assumed to be
        // non-null.
        this.isEditMode = !moduleContainerCallback.getData("EditMode").isEmpty() && moduleContainerCallback.getData("EditMode").equals("Y");
        fetchAmountOptionsList();
    }

    /**
     * Getting data from API amount variables and payment methods
     */
    private void fetchAmountOptionsList() {

        // Fetches the payment data for this card's reference number. A null currentCard would fail
        // here, before the progress dialog is shown.
        Call<ServerResponse<MakePaymentResponse>> serverCall = AppManager.getServiceManager().getService(MakePaymentService.class).
                fetchMakePaymentData("N", currentCard.getCardReferenceNo(),"Y");

        // Shown before the call is queued. It is hidden on error, on failure and at the end of
        // success.
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<MakePaymentResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                // The base callback handles the error first, and only then is the progress dialog
                // hidden.
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onFailure(ResponseCodes responseCode) {
                super.onFailure(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<MakePaymentResponse> response) {
                // Every value below is read from this payload, which is assumed to be non-null.
                MakePaymentResponse responseObj = response.getResponsePayload();

                // The list may be null. makeKeyValuePair and initBankSelector both handle a null
                // list.
                achAccountsList = responseObj.getAchAccountsList();

                // Null or empty counts as not set. Any case of "Y" removes the add-account
                // options.
                isRemoveNewBankOpts = !BaseMethods.isNullOrEmptyString(responseObj.getShowVerifiedBankAccounts()) &&
                        responseObj.getShowVerifiedBankAccounts().equalsIgnoreCase("Y");


                // These lists drive the amount containers, the distribution dialog check and the
                // distribution screens.
                paymentAmountOptionsList = response.getResponsePayload().getPaymentAmountOptionsList();
                paymentDistributionMethodsList = response.getResponsePayload().getPaymentDistributionMethodsList();
                priorityDistributionList = response.getResponsePayload().getPriorityDistributionList();
                paymentDistributionMethod = response.getResponsePayload().getPaymentDistributionMethod();


                // The selectors are cleared before refilling, so choices from an earlier load are
                // not shown. The selectedBank and selectedDate fields are not reset here.
                selectorBank.clearSelection();
                selectorDate.clearSelection();


                // Bank data is filled, then the amount containers, then the edit-mode pre-fill,
                // which depends on both.
                initBankSelector(achAccountsList);

                initPaymentView();

                // The pre-fill reads the model shared as "PaymentActivityModel". A null model
                // skips it.
                if (isEditMode)
                    performEditModeFunctionality(((PaymentActivity) moduleContainerCallback.getSharedObjData("PaymentActivityModel")));

                hideProgressDialog();
            }
        });
    }

    /**
     * Providing Bank Accounts list data in the bank selector. setting initial view for bank and date.
     *
     * @param achAccountsList bank accounts to show in the selector
     */
    private void initBankSelector(List<AchAccountsList> achAccountsList) {
        // Removes the selector's add-account buttons when only verified accounts may be used.
        if (isRemoveNewBankOpts) {
            selectorBank.removeButtons();
        }
        // Publishes the accounts as the "BanksList" data set before the selector text is reloaded.
        // A null list gives an empty data set.
        AppManager.getCacheManager().addSelectorDataSets("BanksList", makeKeyValuePair(achAccountsList));
        selectorBank.loadSourceText();
        // Passes true only for a null or empty list. That is the state in which
        // setSelectorWidgetListener is reached for the bank selector.
        selectorBank.setViewControllerListener(achAccountsList == null || achAccountsList.isEmpty());

    }

    /**
     * After getting payment methods data from API, we fill in the amounts and show the
     * containers of the available payment options.
     */
    private void initPaymentView() {

        // The labels read the statement amounts from these cache keys. OtherAmount is reset to
        // "0.00" so the fixed amount label starts at zero.
        CacheManager.getInstance().addWidgetData("MinimumPayment", String.valueOf(currentCard.getCreditCardStatementVo().getMinimumPaymentAmount()));
        CacheManager.getInstance().addWidgetData("LastStmtBlnce", String.valueOf(currentCard.getCreditCardStatementVo().getStatementBalance()));
        CacheManager.getInstance().addWidgetData("CurrentBalance", String.valueOf(currentCard.getCreditCardStatementVo().getOutStandingLedgerBalance()));
        CacheManager.getInstance().addWidgetData("OtherAmount", "0.00");
        // This loop only sets containers to visible, never hides one. An amount key other than M,
        // S, C or F is ignored.
        for (int i = 0; i < paymentAmountOptionsList.size(); i++) {
            switch (paymentAmountOptionsList.get(i).getAmountKey()) {
                case "M":
                    containerMinPayment.setVisibility(View.VISIBLE);
                    break;

                case "S":
                    containerStmtBalance.setVisibility(View.VISIBLE);
                    break;

                case "C":
                    containerOutstandingBalance.setVisibility(View.VISIBLE);
                    break;

                case "F":
                    containerFixedAmount.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Reapplied so each label shows the values just cached.
        amountFixedAmount.reApplyProperties();
        amountMinPayment.reApplyProperties();
        amountOutstandingBalance.reApplyProperties();
        amountStmtBalance.reApplyProperties();

    }

    ///////////////////////////////////////////////////////////////Touch/////////////////////////////////////////////
    @Override
    public boolean onLeftButtonClicked() {
        // The toolbar's left button does the same as Cancel, and returning true marks the press as
        // handled.
        goBack();
        return true;
    }

    ////////////////////////////////////////Data Selected Overrides///////////////////////////////////////////////////////////////////

    @Override
    public void onDataSelectorSelected(KeyValuePair data, SelectorInputWidget selector) {
        // A null selection is ignored. Otherwise the button state is rechecked after any bank or
        // date choice.
        if (data != null) {
            if (selector != null && selector.getWidgetId().equalsIgnoreCase(TAG_BANK)) {
                // "CustomButton" is the add-new-bank entry inside the list. Passing false removes
                // the bank accounts list screen from the flow.
                if ("CustomButton".equalsIgnoreCase(data.getKey())) {
                    addNewBankAccount(false);
                } else {
                    // The chosen account key is also cached as "SelectedBank", and the display
                    // text and key are kept in the fields.
                    CacheManager.getInstance().addWidgetData("SelectedBank", data.getKey());
                    selectedBank = data.getValue();
                    selectedBankKey = data.getKey();
                }
            } else if (selector != null && selector.getWidgetId().equalsIgnoreCase(TAG_DATE)) {
                // The selector key is the date value sent on, and the display value is shown on
                // the next screens.
                selectedDate = data.getKey();
                selectedDateToShow = data.getValue();
            }
            // An empty amount counts as 0.0, which keeps Continue disabled. For example, "25.00"
            // parses to 25.0, and the button is enabled if bank and date are also set.
            changeButtonState(BaseMethods.isNullOrEmptyString(selectedAmount) ? 0.0 : Double.parseDouble(selectedAmount));
        }
    }


    //setting up the property of the button
    private void changeButtonState(double amount) {
        // Uses the current selectedBank and selectedDate fields together with the given amount.
        setButtonState(selectedBank, selectedDate, amount);
    }

    /**
     * Enables Continue only when the amount is above zero and both the date and the bank display
     * text are non-empty. For example, an amount of 0.0 disables it even with a bank and date
     * chosen.
     */
    private void setButtonState(String selectedBank, String selectedDate, double selectedAmount) {
        if (null != btnContinue) {
            btnContinue.setEnable(selectedAmount > 0 && !BaseMethods.isNullOrEmptyString(selectedDate) && !BaseMethods.isNullOrEmptyString(selectedBank));
        }
    }


    @Override
    public void onDataSelected(ConcurrentHashMap<String, Object> data) {

    }
    ///////////////////////////////////////////////////////////////Data///////////////////////////////////////////////////////////////////

    private List<KeyValuePair> makeKeyValuePair(List<AchAccountsList> accList) {
        // Each entry uses the account serial number as key, and the bank name plus account number
        // as value with every "*" turned into "•". For example, "Acme" with "****1234" becomes
        // "Acme ••••1234". A null list yields an empty list.
        List<KeyValuePair> accounts = new ArrayList<>();
        if (accList != null) {
            for (int i = 0; i < accList.size(); i++) {
                accounts.add(new KeyValuePair(accList.get(i).getAchSrNo(), accList.get(i).getBankName() + " " + accList.get(i).getBankAccountNo().replaceAll("\\*", "•")));
            }
        }
        return accounts;
    }

    /**
     * collecting the entered payment data to be passed on to the next screens
     */
    private Map<String, String> loadDataIntoMap() {
        // ConcurrentHashMap rejects null values, so every field put here must be non-null, or put
        // throws NullPointerException.
        Map<String, String> obj = new ConcurrentHashMap<>();
        obj.put("cardReferenceNo", currentCard.getCardReferenceNo());
        // PaymentAmount carries the option's amount key, such as M or F, not the numeric amount.
        obj.put("creditCardPaymentBean.PaymentAmount", selectedPaymentOptions.getAmountKey());
        obj.put("creditCardPaymentBean.PaymentDate", selectedDate);
        // transId is added only in edit mode and only when a stored payment was loaded.
        if(isEditMode && paymentActivity!=null)
            obj.put("creditCardPaymentBean.transId", paymentActivity.getReferenceNumber());
        obj.put("creditCardPaymentBean.PayFromBankAccount", selectedBankKey);
        // The same selectedAmount string goes under all four amount keys, whichever option was
        // chosen.
        obj.put("creditCardPaymentBean.OutstandingBalance", selectedAmount);
        obj.put("creditCardPaymentBean.MinimumPaymentDue", selectedAmount);
        obj.put("creditCardPaymentBean.StatementBalance", selectedAmount);
        obj.put("creditCardPaymentBean.VariableAmont", selectedAmount);
        return obj;
    }

    /**
     * Selects the payment option with the given amount key, stores its amount and updates
     * the state of the continue button.
     *
     * @param data           amount key of the payment option
     * @param selectedAmount amount to use, or empty to take it from the card statement
     */
    public void onItemClick(String data, String selectedAmount) {
        // Picks the first option whose key matches, ignoring case. If no option matches, or the
        // options are not loaded yet, nothing changes. For example, "M" with a null amount takes
        // the statement minimum and then rechecks the button.
        if (paymentAmountOptionsList != null) {
            for (int i = 0; i < paymentAmountOptionsList.size(); i++) {
                if (paymentAmountOptionsList.get(i).getAmountKey().equalsIgnoreCase(data)) {
                    selectedPaymentOptions = paymentAmountOptionsList.get(i);
                    String key = selectedPaymentOptions.getAmountKey();
                    selectedAmountValue = selectedPaymentOptions.getAmountValue();
                    // A passed amount wins. Otherwise getAmountFromKey supplies one, and for F
                    // that is the current selectedAmount field.
                    if (BaseMethods.isNullOrEmptyString(selectedAmount))
                        this.selectedAmount = getAmountFromKey(key);
                    else
                        this.selectedAmount = selectedAmount;

                    // The amount is parsed with the card's help before the button check, unlike
                    // the Double.parseDouble used after bank and date choices.
                    changeButtonState(Methods.parseAmount(this.selectedAmount, currentCard));
                    break;
                }
            }
        }
    }

    /**
     * on the basis of key getting the amount from the card statement
     *
     * @param key amount key of the payment option
     * @return amount for the key, or the current selected amount for other keys
     */
    private String getAmountFromKey(String key) {

        // M, S and C read the statement minimum, statement balance and outstanding ledger balance
        // as strings. F and any other key return the current selectedAmount unchanged, so callers
        // must set it first.
        switch (key) {
            case "M":
                return String.valueOf(currentCard.getCreditCardStatementVo().getMinimumPaymentAmount());
            case "S":
                return String.valueOf(currentCard.getCreditCardStatementVo().getStatementBalance());
            case "C":
                return String.valueOf(currentCard.getCreditCardStatementVo().getOutStandingLedgerBalance());
            case "F":
                return selectedAmount;
            default:
                return selectedAmount;
        }
    }

    @Override
    public void setSelectorWidgetListener(String identifier) {
        // The base class handles the identifier first. Only the bank selector gets extra handling
        // here.
        super.setSelectorWidgetListener(identifier);
        // This is reached when the bank selector has no accounts. The user either sees a
        // validation message or goes to adding an account, with the accounts list screen
        // kept.
        if (TAG_BANK.equalsIgnoreCase(identifier)) {
            // not allowing user to add new bank account, so showing validation message
            if(isRemoveNewBankOpts){
                showErrorDialog();
            }else {
                addNewBankAccount(true);
            }
        }
    }


    @Override
    public void onButtonClick(String identifier, String data) {
        // Yes prepares the distribution data and opens the distribution flow, and No goes straight
        // to review. Other identifiers are ignored.
        if (TAG_YES.equals(identifier)) {
            addDataForDistributionScreen();
            openPaymentDistributionVC();
        } else if (TAG_NO.equals(identifier)) {
            addDataForReviewScreen();
        }
    }

    /**
     * Passes the payment data on and jumps to the matching payment distribution screen
     */
    private void openPaymentDistributionVC() {
        // The distribution screens get the card, the server's distribution method, the total
        // amount, the priority list and the same payment map the review screen uses.
        moduleContainerCallback.addSharedDataObj(CardDao.class.getSimpleName(),currentCard);
        moduleContainerCallback.addData("SELECTED_DISTRIBUTION_METHOD", paymentDistributionMethod);
        moduleContainerCallback.addData("rpTotalAmount", selectedAmount);
        moduleContainerCallback.addSharedDataObj("PRIORITY_LIST", priorityDistributionList);
        moduleContainerCallback.addData(loadDataIntoMap());

        // Same bold handling as payFrom. The "rp_" keys are the distribution screens' copies of
        // the review values.
        CacheManager.getInstance().addWidgetData("rp_payfrom", selectedBank.concat("</b>").replaceFirst("•", "•<b>"));
        CacheManager.getInstance().addWidgetData("rp_payDate", selectedDateToShow);
        CacheManager.getInstance().addWidgetData("rpTotalAmount",selectedAmount);
        CacheManager.getInstance().addWidgetData("rpAmountType",selectedAmountValue);
        // With exactly one method its id becomes DistributionType, and the flow jumps straight to
        // that method's screen. Zero or several methods, or an unrecognized single id, go to the
        // PaymentDistribution screen.
        if (paymentDistributionMethodsList != null && paymentDistributionMethodsList.size() == 1) {
            // jump directly to the screen
            moduleContainerCallback.addData("DistributionType", paymentDistributionMethodsList.get(0).getId());
            CacheManager.getInstance().addWidgetData("rp_paymentPostingMethod", paymentDistributionMethodsList.get(0).getDescription());
            if ("MANUAL_DIST".equals(paymentDistributionMethodsList.get(0).getId())) {
                // Manual and priority distribution also receive "prevScreen" as this class name,
                // set right after the jump call.
                moduleContainerCallback.jumpTo("ManualDistribution");
                moduleContainerCallback.addData("prevScreen", MakePayment.class.getSimpleName());
            } else if ("PRIORITY_DIST".equals(paymentDistributionMethodsList.get(0).getId())) {
                moduleContainerCallback.jumpTo("PriorityDistribution");
                moduleContainerCallback.addData("prevScreen", MakePayment.class.getSimpleName());
            } else {
                moduleContainerCallback.jumpTo("PaymentDistribution");
            }
        } else {
            moduleContainerCallback.jumpTo("PaymentDistribution");
        }
    }

    /**
     * Handles taps on the amount containers and their info buttons
     */
    @Override
    public void onClick(View v) {
        // The base class sees the click first, then the view id picks the action.
        super.onClick(v);
        switch (v.getId()) {
            // Each balance container selects itself and takes its amount from the statement, since
            // a null amount is passed.
            case R.id.containerMinPayment:
                setContainerSelection(containerMinPayment, containerStmtBalance, containerOutstandingBalance, containerFixedAmount);
                onItemClick("M", null);
                break;

            case R.id.containerStmtBalance:
                setContainerSelection(containerStmtBalance, containerMinPayment, containerOutstandingBalance, containerFixedAmount);
                onItemClick("S", null);
                break;

            case R.id.containerOutstandingBalance:
                setContainerSelection(containerOutstandingBalance, containerMinPayment, containerStmtBalance, containerFixedAmount);
                onItemClick("C", null);
                break;

            case R.id.containerFixedAmount:
                // The fixed amount opens an AmountSelector seeded with the current label text. Its
                // result returns through onDataSelectorSelected(KeyValuePair, String) with
                // identifier TAG_ID.
                disableContainerForDoubleClick();
                amountSelector = new AmountSelector();
                amountSelector.setCallBack(this, this);
                amountSelector.setIdentifier(TAG_ID);
                amountSelector.setCurrentCard(currentCard);
                amountSelector.setTextToEdit(amountFixedAmount.getText());
                showBottomDialogWithBlurredBackground((getChildFragmentManager()), amountSelector);
                break;

            // Each info button caches a localized title and description with addSource, then shows
            // the shared info dialog.
            case R.id.infoMinPayment:
                addSource(BaseMethods.getMessages(activity, "11189"), BaseMethods.getMessages(activity, "11486"));
                moduleContainerCallback.showDialogVC("MakePaymentInfoDialog", this);
                break;
            case R.id.infoStmtBalance:
                addSource(BaseMethods.getMessages(activity, "10221"), BaseMethods.getMessages(activity, "11483"));
                moduleContainerCallback.showDialogVC("MakePaymentInfoDialog", this);
                break;

            case R.id.infoOutstandingBalance:
                addSource(BaseMethods.getMessages(activity, "10215"), BaseMethods.getMessages(activity, "11490"));
                moduleContainerCallback.showDialogVC("MakePaymentInfoDialog", this);
                break;
            case R.id.infoFixedAmount:
                addSource(BaseMethods.getMessages(activity, "11165"), BaseMethods.getMessages(activity, "11491"));
                moduleContainerCallback.showDialogVC("MakePaymentInfoDialog", this);
                break;
            default:
                break;
        }

    }

    /**
     * adding a new value to the cache manager with source a title & source descriptions
     * @param title info dialog title
     * @param desc  info dialog description
     */
    private void addSource(String title, String desc) {
        // Both keys are overwritten on every info tap, so the dialog shows the last tapped option.
        CacheManager.getInstance().addWidgetData("InfoTitle", title);
        CacheManager.getInstance().addWidgetData("InfoDesc", desc);
    }

    /**
     * @param isVisibleToUser : true if fragment is visible to user else false.
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        // The work below runs only when the fragment becomes visible.
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            // Returning from the summary screen clears the chosen bank and date and resets the
            // marker, so the next button check needs both chosen again.
            if("MakePaymentSummary".equals(moduleContainerCallback.getWidgetSharedData("prevScreen"))){
                selectedBank = null;
                selectedDate = null;
                moduleContainerCallback.addWidgetSharedData("prevScreen", null);
            }


            // Unless the user is coming back from review, the view is rebuilt and the data fetched
            // again. This happens only once contentView exists, because initView needs the
            // inflated layout.
            if (BaseMethods.isNullOrEmptyString(moduleContainerCallback.getWidgetSharedData("FromReviewScreen")) || moduleContainerCallback.getWidgetSharedData("FromReviewScreen").equals("N")) {
                if (contentView != null) {
                    handleView();
                    fetchAmountOptionsList();
                }
            } else {
                // Skips the reload once and resets the marker, so the next time the screen is
                // shown it reloads.
                moduleContainerCallback.addWidgetSharedData("FromReviewScreen", "N");
            }
        }

    }


    @Override
    public void onTextChange(String data) {

    }

    /**
     * This method is called from the amount selector which passes the entered/selected amount
     */
    @Override
    public void onDataSelectorSelected(KeyValuePair selector, String identifier) {
        // The base class handles the selection first, and a null selection is ignored.
        super.onDataSelectorSelected(selector, identifier);
        if (selector != null) {
            // The amount is stored before onItemClick("F", null), because getAmountFromKey returns
            // this field for F. For example, "50.00" stays "50.00" as the fixed amount.
            selectedAmount = selector.getValue();
            this.onItemClick("F", null);
            setContainerSelection(containerFixedAmount, containerMinPayment, containerStmtBalance, containerOutstandingBalance);
            // The entered amount is cached as OtherAmount and the label reapplied, so the fixed
            // container shows it.
            CacheManager.getInstance().addWidgetData("OtherAmount", selectedAmount);
            amountFixedAmount.reApplyProperties();
            setNewSelectedValue(selectedAmount);

            // Only a "Keyboard" entry dismisses the selector here, and only if one was opened.
            if (selector.getKey().equalsIgnoreCase("Keyboard") && amountSelector!=null) {
                amountSelector.dismiss();
            }
            // Rechecks Continue from the raw selector value, parsed with the card.
            changeButtonState(Methods.parseAmount(selector.getValue(), currentCard));
        }
    }

    /**
     * storing the entered amount on the fixed amount option of the amount list
     * @param selectedAmount entered amount
     */
    private void setNewSelectedValue(String selectedAmount) {
        // Writes the amount onto every option with key F. The loop does not stop at the first
        // match.
        if (paymentAmountOptionsList != null) {
            for (int i = 0; i < paymentAmountOptionsList.size(); i++) {
                if (paymentAmountOptionsList.get(i).getAmountKey().equalsIgnoreCase("F")) {
                    paymentAmountOptionsList.get(i).setAmount(selectedAmount);
                }
            }
        }
    }


    //disabling container for double click
    private void disableContainerForDoubleClick() {
        // Disables the container so a quick second tap cannot open another AmountSelector. It is
        // re-enabled 2000 ms later on the main thread.
        containerFixedAmount.setEnabled(false);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> containerFixedAmount.setEnabled(true), 2000);
    }

    /**
     * Shown when the user is not allowed to add new bank accounts
     */
    private void showErrorDialog() {
        // The dialog shows a localized message, cannot be cancelled, and has a transparent window
        // background.
        GenericErrorDialog genericErrorDialog = new GenericErrorDialog(activity, BaseMethods.getMessages(activity, "11668"));
        genericErrorDialog.setCancelable(false);
        if (genericErrorDialog.getWindow() != null) {
            genericErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The dialog is shown only while the activity exists and is not finishing.
        if (activity != null && !activity.isFinishing()) {
            genericErrorDialog.show();
        }

    }
}
