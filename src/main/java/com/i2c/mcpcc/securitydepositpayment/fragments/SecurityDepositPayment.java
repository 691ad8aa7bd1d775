/*
 * Drives the screen for paying a card's security deposit from a linked bank account. On start it
 * wires the widgets, finds the card from the module container's shared data or the session cache,
 * and renders it. It then picks either a free-entry amount field or a fixed amount with an
 * optional edit button, and loads bank accounts from the make-payment service into the bank
 * selector. Selector callbacks fill selectedBank, selectedDate and newDepositAmount. On continue
 * these are checked against the card's credit limits and turned into a request map and
 * review-screen widget data, and the flow jumps to SecurityDepositPaymentReview.
 */
package com.i2c.mcpcc.securitydepositpayment.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.creditpayment.api.MakePaymentService;
import com.i2c.mcpcc.creditpayment.makepayment.fragments.MakePayment;
import com.i2c.mcpcc.creditpayment.makepayment.selector.AmountSelector;
import com.i2c.mcpcc.creditpayment.model.AchAccountsList;
import com.i2c.mcpcc.creditpayment.model.MakePaymentResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.processingstatus.ProcessingStatus;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class SecurityDepositPayment extends MCPBaseFragment {
    /**
     * Matched against the bank selector's widget id and the tag passed to
     * setSelectorWidgetListener.
     */
    private static final String TAG_BANK = "2";
    private static final String TAG_DATE = "4";
    /**
     * Given to AmountSelector as its identifier, so amount picks come back through
     * onDataSelectorSelected(KeyValuePair, String) with this tag.
     */
    private static final String TAG_ID = "9";
    /**
     * Sent as the value of the PaymentAmount request field; the actual amount travels under
     * VariableAmont.
     */
    private static final String SECURITY_DEPOSIT_TYPE = "B";
    private RelativeLayout securityDepositLayout;
    private LinearLayout cardViewSecurityDeposit;
    private SelectorInputWidget selectorBankSecurityDeposit;
    private SelectorInputWidget selectorDateSecurityDeposit;
    private ContainerWidget containerSecurityDepositPayment;
    private DefaultInputWidget editFieldSecurityDepositPayment;
    private LabelWidget amountSecurityDepositPayment;
    private ButtonWidget editSecurityDepositPayment;

    /**
     * Copied from the response's showVerifiedBankAccounts flag; when true the selector's buttons
     * are removed and the add-bank path shows error 11668 instead.
     */
    private boolean isRemoveNewBankOpts;
    private KeyValuePair selectedBank;
    private KeyValuePair selectedDate;
    /**
     * Stays null until an amount comes back from AmountSelector, so loadDataIntoMap falls back to
     * the card's pending deposit amount.
     */
    private KeyValuePair newDepositAmount;
    private CardDao currentCard;
    private AmountSelector amountSelector;
    private List<AchAccountsList> achAccountsList;
    /**
     * Written by loadDataIntoMap and read by addDataForReviewScreen, so the map must be built
     * before the review data is added.
     */
    private String amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = SecurityDepositPayment.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_security_deposit_payment, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();

        // The card shared by the module container wins, and the session's current card is used
        // only when none was shared.
        currentCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
        if (currentCard == null) {
            currentCard = SessionCacheManager.getInstance().getCurrentCard();
        }
        // setCardData does its own null check, so it is safe to call before the currentCard check
        // below.
        setCardData();

        if (currentCard != null) {
            // Reads currentCard's status, so it runs only when a card was found.
            showHideFieldSecurityDepositPayment();
            setDepositAmount(currentCard.getPendingSecurityDepositAmount());
            fetchMakePaymentData();
            checkEditSecurityDepositPaymentBtn();
            checkAndShowSecurityDepositStatusDialog();
        }
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair selectedData, SelectorInputWidget selectorInputWidget) {
        if (selectedData != null) {
            if (selectorInputWidget != null && selectorInputWidget.getWidgetId().equalsIgnoreCase(TAG_BANK)) {
                // A "CustomButton" key is the selector's add-new entry rather than an account; it
                // opens the add-bank flow with shouldKeepOldAccounts false, which passes
                // "MyBankAccounts" to setToRemoveVcIdList.
                if ("CustomButton".equalsIgnoreCase(selectedData.getKey())) {
                    addNewBankAccount(false);
                } else {
                    selectedBank = selectedData;
                }
            } else if (selectorInputWidget != null && selectorInputWidget.getWidgetId().equalsIgnoreCase(TAG_DATE)) {
                selectedDate = selectedData;
            }
        }
    }

    @Override
    public void setSelectorWidgetListener(String tag) {
        super.setSelectorWidgetListener(tag);
        if (TAG_BANK.equalsIgnoreCase(tag)) {
            // initBankSelector turns on the selector's view-controller listener only when the
            // account list is null or empty.
            if (isRemoveNewBankOpts) {
                showErrorDialog();
            } else {
                addNewBankAccount(true);
            }
        }
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair keyValuePair, String tag) {
        super.onDataSelectorSelected(keyValuePair, tag);
        if (keyValuePair != null && TAG_ID.equals(tag)) {
            newDepositAmount = keyValuePair;
            setDepositAmount(keyValuePair.getValue());
            // A "Keyboard" key means the amount was typed, and the bottom sheet is dismissed here;
            // for other keys the sheet is not dismissed here.
            if (keyValuePair.getKey().equalsIgnoreCase("Keyboard")) {
                if (amountSelector != null) {
                    amountSelector.dismiss();
                }
            }

            // Marks the amount container as selected and reapplies its properties so it reflects
            // the new amount.
            containerSecurityDepositPayment.setSelectedView(true);
            containerSecurityDepositPayment.reApplyProperties();
        }
    }

    private final IWidgetTouchListener btnContinueListener = view -> {
        Map<String, String> data = loadDataIntoMap();
        // A null map means a limit error was already shown or a bank or date is not picked, so
        // nothing is stored and no jump happens.
        if (data != null) {
            moduleContainerCallback.addData(data);
            addDataForReviewScreen();
            moduleContainerCallback.jumpTo(SecurityDepositPaymentReview.class.getSimpleName());
        }
    };

    private void addDataForReviewScreen() {
        moduleContainerCallback.addSharedDataObj("CardDao", currentCard);
        // Bold the masked account part that follows the first bullet
        CacheManager.getInstance().addWidgetData("payFrom", selectedBank.getValue().concat("</b>").replaceFirst("\u2022", "\u2022<b>"));
        CacheManager.getInstance().addWidgetData("payDate", selectedDate.getValue());
        CacheManager.getInstance().addWidgetData("PaymentAmount", amount);
        // The amount type label is the localized message 12914, not a value from the card.
        CacheManager.getInstance().addWidgetData("AmountType", BaseMethods.getMessages(activity, "12914"));
        CacheManager.getInstance().addWidgetData("payTo", currentCard.getFirstName() + " " + currentCard.getLastName() + " <b>" + currentCard.getMaskedCardNo() + "</b>");
    }

    private Map<String, String> loadDataIntoMap() {
        // The order gives the visible free-entry field the highest precedence, then an amount
        // picked in AmountSelector, then the pending deposit.
        amount = newDepositAmount == null ? currentCard.getPendingSecurityDepositAmount() : newDepositAmount.getValue();
        if (editFieldSecurityDepositPayment.getVisibility() == View.VISIBLE) {
            amount = editFieldSecurityDepositPayment.getText();
        }
        String minLimit = currentCard.getMinCreditLimit();
        String maxLimit = currentCard.getMaxCreditLimit();
        // Text that isFloatNumber rejects counts as zero, so "abc" and "0" both end with message
        // 10505.
        double logicalTotal = BaseMethods.isFloatNumber(amount) ? Float.parseFloat(amount) : 0;
        if (logicalTotal == 0) {
            showLimitError("10505");
            return null;
        }
        // The new deposit plus the existing one must stay within the card's credit limits
        if (BaseMethods.isFloatNumber(currentCard.getSecurityDepositAmount())) {
            // Example: a new deposit of 50 plus an existing 200 gives a total of 250; with a
            // minimum of 100 and a maximum of 1000 it passes, but with a maximum of 240 it fails
            // with 12839. A limit that isFloatNumber rejects is not checked.
            logicalTotal += Float.parseFloat(currentCard.getSecurityDepositAmount());
        }
        if ((BaseMethods.isFloatNumber(minLimit) && logicalTotal < Float.parseFloat(minLimit))
                || (BaseMethods.isFloatNumber(maxLimit) && logicalTotal > Float.parseFloat(maxLimit))) {
            showLimitError("12839");
            return null;
        }
        // A missing bank or date returns null with no dialog, unlike the limit checks above.
        if (selectedDate == null || selectedBank == null) {
            return null;
        }
        // ConcurrentHashMap rejects null values, so a null card reference or selector key makes
        // put throw a NullPointerException.
        Map<String, String> map = new ConcurrentHashMap<>();
        map.put("cardReferenceNo", currentCard.getCardReferenceNo());
        map.put("creditCardPaymentBean.PaymentAmount", SECURITY_DEPOSIT_TYPE);
        map.put("creditCardPaymentBean.PaymentDate", selectedDate.getKey());
        map.put("creditCardPaymentBean.PayFromBankAccount", selectedBank.getKey());
        map.put("creditCardPaymentBean.VariableAmont", amount);
        return map;
    }

    private final IWidgetTouchListener btnInfoSecurityDepositPaymentListener = view -> { GenericInfoDialog dlg = new GenericInfoDialog(activity, "SecurityDepositPaymentDlg", this, null);
        ((BaseActivity) activity).showBlurredDialog(dlg);
    };

    private final IWidgetTouchListener btnEditSecurityDepositPayment = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // A new selector is built on each tap and kept in the field so onDataSelectorSelected
            // can dismiss it; it starts from the amount label's current text.
            amountSelector = new AmountSelector();
            amountSelector.setCallBack(SecurityDepositPayment.this, SecurityDepositPayment.this);
            amountSelector.setIdentifier(TAG_ID);
            amountSelector.setCurrentCard(currentCard);
            amountSelector.setTextToEdit(amountSecurityDepositPayment.getText());
            showBottomDialogWithBlurredBackground(getChildFragmentManager(), amountSelector);
        }
    };

    private void showErrorDialog() {
        GenericErrorDialog error = new GenericErrorDialog(activity, BaseMethods.getMessages(activity, "11668"));
        error.setCancelable(false);
        // The window background is made transparent only when the dialog has a window, and the
        // dialog is shown only while the activity exists and is not finishing.
        if (error.getWindow() != null) {
            error.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (activity != null && !activity.isFinishing()) {
            error.show();
        }
    }

    private void addNewBankAccount(boolean shouldKeepOldAccounts) {
        // The progress dialog is posted 100 ms later, so it appears after the add-bank fragment is
        // added in this same call.
        new Handler().postDelayed(this::showProgressDialog, 100);
        // The add-bank flow is only opened when the "m_ACHList" task resolves to a
        // ModuleContainer.
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(getContext(), "m_ACHList", false);
        if (fragment instanceof ModuleContainer) {
            if (!shouldKeepOldAccounts) {
                List<String> list = new ArrayList<>();
                list.add("MyBankAccounts");
                ((ModuleContainer) fragment).setToRemoveVcIdList(list);
            }
            ((ModuleContainer) fragment).addData("AddBank", MakePayment.class.getSimpleName());
            addFragmentOnTopWithFadeAnimation(fragment);
        }
    }

    private void setDepositAmount(String defaultValue) {
        // Formats the amount with the card's currency code and symbol; it needs currentCard to be
        // non-null.
        amountSecurityDepositPayment.setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), defaultValue);
    }

    private void setCardData() {
        if (currentCard != null) {
            Map<String, String> cardDetailsMap = Methods.getCardDetailsMap(currentCard);
            CardVCUtil.renderCardWithData(cardViewSecurityDeposit, R.layout.vc_widget_card_picker, cardDetailsMap, this, "CardPickerReadOnlyView");
        }
    }

    private void initView() {
        cardViewSecurityDeposit = contentView.findViewById(R.id.cardViewSecurityDeposit);
        // Each widget lives inside a BaseWidgetView wrapper, and the typed widget is taken from
        // getWidgetView.
        selectorBankSecurityDeposit = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorBankSecurityDeposit)).getWidgetView();
        selectorDateSecurityDeposit = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorDateSecurityDeposit)).getWidgetView();
        containerSecurityDepositPayment = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.containerSecurityDepositPayment)).getWidgetView();
        securityDepositLayout = contentView.findViewById(R.id.securityDepositLayout);
        editFieldSecurityDepositPayment = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.editFieldSecurityDepositPayment)).getWidgetView();
        amountSecurityDepositPayment = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.amountSecurityDepositPayment)).getWidgetView();
        ButtonWidget infoSecurityDepositPayment = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.infoSecurityDepositPayment)).getWidgetView();
        editSecurityDepositPayment = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.editSecurityDepositPayment)).getWidgetView();
        ButtonWidget btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();

        editSecurityDepositPayment.setTouchListener(btnEditSecurityDepositPayment);
        infoSecurityDepositPayment.setTouchListener(btnInfoSecurityDepositPaymentListener);
        btnContinue.setTouchListener(btnContinueListener);
    }

    private void fetchMakePaymentData() {
        // Uses the card's reference number; the "N" and "Y" flag arguments are passed as given.
        Call<ServerResponse<MakePaymentResponse>> call = AppManager.getServiceManager().getService(MakePaymentService.class).fetchMakePaymentData("N", currentCard.getCardReferenceNo(), "Y");
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<MakePaymentResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<MakePaymentResponse> responseBody) {
                if (responseBody != null && responseBody.getResponsePayload() != null) {
                    MakePaymentResponse response = responseBody.getResponsePayload();
                    achAccountsList = response.getAchAccountsList();
                    isRemoveNewBankOpts = Methods.isTrueValue(response.getShowVerifiedBankAccounts());
                    // Clears what both selectors show before the new account list is loaded.
                    selectorBankSecurityDeposit.clearSelection();
                    selectorDateSecurityDeposit.clearSelection();
                    initBankSelector();
                }
                hideProgressDialog();
            }
        });
    }

    private void initBankSelector() {
        if (isRemoveNewBankOpts) {
            selectorBankSecurityDeposit.removeButtons();
        }
        // The account list is cached under "BanksList" before loadSourceText refreshes the
        // selector.
        AppManager.getCacheManager().addSelectorDataSets("BanksList", makeKeyValuePair(achAccountsList));
        selectorBankSecurityDeposit.loadSourceText();
        if (achAccountsList != null && !achAccountsList.isEmpty()) {
            selectorBankSecurityDeposit.setViewControllerListener(false);
        } else {
            selectorBankSecurityDeposit.setViewControllerListener(true);
        }
    }

    private List<KeyValuePair> makeKeyValuePair(List<AchAccountsList> achAccountsList) {
        List<KeyValuePair> keyValuePairs = new ArrayList<>();
        if (achAccountsList != null) {
            for (int i = 0; i < achAccountsList.size(); i++) {
                KeyValuePair keyValuePair = new KeyValuePair();
                // The key is the ACH serial number that is later sent as PayFromBankAccount. The
                // value reads, for example, "<bankName> ••••1234" for an account number of
                // "****1234".
                keyValuePair.setKey(achAccountsList.get(i).getAchSrNo());
                keyValuePair.setValue(achAccountsList.get(i).getBankName() + " " + achAccountsList.get(i).getBankAccountNo().replaceAll("\\*", "\u2022"));
                keyValuePairs.add(keyValuePair);
            }
        }
        return keyValuePairs;
    }

    private void checkEditSecurityDepositPaymentBtn() {
        // The edit button stays visible only when makeSecDepositEditable passes isTrueValue.
        if (!Methods.isTrueValue(currentCard.getMakeSecDepositEditable())) {
            editSecurityDepositPayment.setVisibility(View.GONE);
        }
    }

    private void checkAndShowSecurityDepositStatusDialog() {
        if (ProcessingStatus.IN_PROGRESS.getCode().equalsIgnoreCase(currentCard.getSecurityDepositStatus())) {
            // The dialog is skipped only when the pending amount and the existing deposit are both
            // numbers above zero and multiple deposit transactions are allowed.
            if (BaseMethods.isFloatNumber(currentCard.getPendingSecurityDepositAmount()) && Float.parseFloat(currentCard.getPendingSecurityDepositAmount()) > 0 &&
                    BaseMethods.isFloatNumber(currentCard.getSecurityDepositAmount()) && Float.parseFloat(currentCard.getSecurityDepositAmount()) > 0
                    && Methods.isTrueValue(currentCard.getAllowMultipleSecDepositTrans())) {
                return;
            }
            GenericInfoDialog dlg = new GenericInfoDialog(activity, "SecurityDepositPaymentInfoDlg", this, new DialogCallback() {
                @Override
                public void onButtonClick(String buttonId, String cardID) {
                    // Any button in the dialog clears the back stack inclusively with a null
                    // argument, which leaves this screen.
                    clearBackStackInclusive(null);

                }

                @Override
                public void onTextChange(String otp) {

                }
            });
            ((BaseActivity) activity).showBlurredDialog(dlg);
        }
    }

    private void showHideFieldSecurityDepositPayment() {
        // The free-entry field is shown only when "isOpenFromModule" is null or empty and the
        // deposit status is not FAILED; otherwise the fixed amount layout with its edit button is
        // shown.
        if (BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("isOpenFromModule")) && !ProcessingStatus.FAILED.getCode().equalsIgnoreCase(currentCard.getSecurityDepositStatus())) {
            editFieldSecurityDepositPayment.setVisibility(View.VISIBLE);
            securityDepositLayout.setVisibility(View.GONE);
        } else {
            editFieldSecurityDepositPayment.setVisibility(View.GONE);
            securityDepositLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showLimitError(String showLimitError) {
        // Looks up the message key in the activity's messages and shows it in a generic error
        // dialog with no title.
        DialogManager.genericErrorDialog(getContext(), null, BaseMethods.getMessages(activity, showLimitError));
    }
}
