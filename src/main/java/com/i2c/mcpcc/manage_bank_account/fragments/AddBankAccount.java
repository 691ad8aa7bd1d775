/*
 * Collects the details of a new bank account on a dynamic form and passes them on to a review page
 * in the same module. Once the view exists, initView binds the inputs by tag and the buttons,
 * toggle and terms widget by layout id. Each time the page is shown, setMenuVisibility refreshes
 * the card, pre-fills the legal name and fetches the terms once. When the routing field loses
 * focus, the bank name is resolved from a local list or by a server lookup. Continue validates the
 * form, stores the values in the module container's data, then fetches either an account title or
 * a fee text before jumping to AddReviewBankAccount.
 */
package com.i2c.mcpcc.manage_bank_account.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.additionalcardpayment.fragments.AdditionalCardPmtCardSelection;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.autoreload.fragments.BankToCardTransfer;
import com.i2c.mcpcc.bankaccount.api.BankAccountApi;
import com.i2c.mcpcc.status.VerificationState;
import com.i2c.mcpcc.cardtobankfacelift.fragments.CardToBankTransfer;
import com.i2c.mcpcc.creditpayment.makepayment.fragments.MakePayment;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_bank_account.response.AddBankInfoResponse;
import com.i2c.mcpcc.manage_bank_account.response.ConfirmationMsgModel;
import com.i2c.mcpcc.manage_bank_account.response.FetchAchAccountTileModel;
import com.i2c.mcpcc.manage_bank_account.response.FetchAddAchAcctConfigModel;
import com.i2c.mcpcc.manage_bank_account.response.ManageBankAccountResponse;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.TermsConditionResponse;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.registercard.response.TermsAndConditionsResponse;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.EventMessage;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.HTMLWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements DataFetcherCallback so the terms HTML widget, which receives this fragment in
 * initData, can call back into onDataFetched when a terms link is opened.
 */
public class AddBankAccount extends DynamicFormFragment implements DataFetcherCallback {

    private DefaultInputWidget bankLegalName;
    private DefaultInputWidget bankAccount;
    private DefaultInputWidget confirmBankAccount;
    private DefaultInputWidget bankName;
    private DefaultInputWidget routingNum;
    private DefaultInputWidget accountNickName;
    private ToggleBtnWgt addBankAccountToggle;
    private ScrollView addBankAccountScroll;
    /**
     * Raw terms bytes and file type from the last terms response; onDataFetched uses the type to
     * choose between showing HTML and showing PDF.
     */
    private byte[] mblTermsAndConditionData;
    private String mblTermsAndConditionExt;
    /**
     * The same location code is sent when fetching the terms and when submitting acceptance of
     * them.
     */
    private static final String tncLocationCode = "G";
    private LinearLayout toggleBtnLayout;
    /**
     * Stays null until the terms fetch succeeds; setMenuVisibility fetches only while it is null,
     * so the terms load at most once per fragment instance.
     */
    private TermsConditionResponse termsConditionResponse;
    private FetchAddAchAcctConfigModel fetchAddAchAcctConfigModel;
    HTMLWidget termsCondsHtmlWidget;
    private ButtonWidget addBankAccountContinueBtn;
    /**
     * Tags of widgets inside the dynamic form; initView calls getWidgetView on each lookup result
     * directly, so every tag must exist in the form.
     */
    private static final String BANK_ACCOUNT_NICK_NAME_TAG = "3";
    private static final String BANK_ACCOUNT_LEGAL_NAME_TAG = "4";
    private static final String BANK_NAME_TAG = "5";
    private static final String BANK_ACCOUNT_TAG = "6";
    private static final String CONFIRM_BANK_ACCOUNT_TAG = "7";
    private static final String ROUTING_NUM_TAG = "8";

    /**
     * Built by setTermsConditionsData with the single key "a", the same key onDataFetched later
     * looks up; also handed to the terms widget.
     */
    private Map<String, Object> htmlWidgetTermsArray;
    /**
     * Routing numbers already resolved, with their bank names; filled only by setBankConfig after
     * each successful server lookup and searched first on focus loss.
     */
    private List<ManageBankAccountResponse> bankAccountLists;
    /**
     * Raised before the toggle is switched off by code so the toggle listener skips submitting a
     * rejection; the listener lowers it again.
     */
    private boolean manuallyOff;
    /**
     * Set only when the bank name comes from the local list; if the field loses focus again with
     * the same number, nothing is looked up.
     */
    private String lastRoutingNumber = "";
    /**
     * Remembers the routing number the invalid-number dialog was last shown for, so it is not
     * shown twice in a row for that number.
     */
    private String last_wrong_routing_number;


    /**
     * Card whose reference number goes into every server call; calls that need it are skipped, or
     * never started, while it is null.
     */
    private CardDao defaultCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = AddBankAccount.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.addBankFormViews);
        moduleContainerCallback.setDataPersistenceCheck(false);
        // Widgets must be bound before the legal-name prefill below reads bankLegalName.
        initView();
        initMandatoryWidgets();

        if (MCPAppManager.getMcpManager() != null && MCPAppManager.getMcpManager().getCurrentCard() != null) {
            defaultCard = MCPAppManager.getMcpManager().getCurrentCard();

        }
        addLegalNameFromOtherModuleFlow();
    }

    /**
     * Builds "first last" from the card holder; e.g. first "Ann" and last "Lee" give "Ann Lee",
     * only "Ann" gives "Ann " with a trailing space, only "Lee" gives "Lee", neither gives "".
     */
    private void addLegalNameFromOtherModuleFlow() {
        if (bankLegalName != null && defaultCard != null) {
            bankLegalName.setText(
                    ((BaseMethods.isNullOrEmptyString(defaultCard.getFirstName())) ?
                            "" : defaultCard.getFirstName() + " ") +
                            ((!BaseMethods.isNullOrEmptyString(defaultCard.getLastName())) ? defaultCard.getLastName() : ""));
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_add_bank_account;
    }

    /**
     * Used as the page-shown hook: every time the page becomes visible, the card, legal name,
     * read-only state, shared config and terms are refreshed.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            if (addBankAccountScroll != null) {
                addBankAccountScroll.fullScroll(ScrollView.FOCUS_UP);
            }
            moduleContainerCallback.updateParentNavigation(getContext(), AddBankAccount.class.getSimpleName());
            // The module loads its card after this page was created: take it now.
            defaultCard = MCPAppManager.getMcpManager() != null && MCPAppManager.getMcpManager().getCurrentCard() != null ? MCPAppManager.getMcpManager().getCurrentCard() : defaultCard;

            // Prefill the legal name from the card holder's name
            if (bankLegalName != null && defaultCard != null) {
                bankLegalName.setText(
                        ((BaseMethods.isNullOrEmptyString(defaultCard.getFirstName())) ?
                                "" : defaultCard.getFirstName() + " ") +
                                ((!BaseMethods.isNullOrEmptyString(defaultCard.getLastName())) ? defaultCard.getLastName() : ""));
            }

            // The flag is set back to "N" before resetting, so one request to reset the terms is
            // handled only once.
            String termsChecked = moduleContainerCallback.getData("addbankAccountTermReset");
            if ("Y".equals(termsChecked)) {
                moduleContainerCallback.addData("addbankAccountTermReset", "N");
                actionOnTermsFailed();
            }

            if (bankLegalName != null) {
                // Only "N" makes the legal name read-only; any other value, including a missing
                // one, makes it editable, and reApplyProperties is called after storing the
                // property.
                if ("N".equalsIgnoreCase(moduleContainerCallback.getData("editAcctTitle"))) {
                    bankLegalName.putPropertyValue(PropertyId.IS_READ_ONLY.getPropertyId(), "1");

                } else {
                    bankLegalName.putPropertyValue(PropertyId.IS_READ_ONLY.getPropertyId(), "0");

                }
                bankLegalName.reApplyProperties();
            }
            // Keeps the previous config when the module has none shared, so the continue button's
            // choice of path reuses it.
            if (moduleContainerCallback.getSharedObjData("fetchAddAchAcctConfigModel") != null) {
                fetchAddAchAcctConfigModel = (FetchAddAchAcctConfigModel) moduleContainerCallback.getSharedObjData("fetchAddAchAcctConfigModel");

            }
            hideProgressDialog();
            // The toggle row is shown and the terms fetched only for a card whose flag asks for
            // terms; once a response is held, this block is skipped.
            if (defaultCard != null && termsConditionResponse == null && toggleBtnLayout != null) {
                if (isTermsVisible()) {
                    getTermsAndConditionsData();
                    toggleBtnLayout.setVisibility(View.VISIBLE);
                } else {
                    toggleBtnLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * The flag is raised first so that, if setState reaches the toggle listener, no rejection is
     * submitted for it; the account and routing fields are cleared, but the bank name and nickname
     * are kept.
     */
    private void actionOnTermsFailed() {
        manuallyOff = true;
        addBankAccountToggle.setState(false);
        bankAccount.setText("");
        confirmBankAccount.setText("");
        routingNum.setText("");
    }

    /**
     * Each field is null-guarded; the legal name is left alone so its prefill survives.
     */
    private void clearFields() {
        if (bankAccount != null){
            bankAccount.setText("");
        }
        if (confirmBankAccount != null){
            confirmBankAccount.setText("");
        }
        if (bankName != null){
            bankName.setText("");
        }
        if (routingNum != null){
            routingNum.setText("");
        }
        if (accountNickName != null){
            accountNickName.setText("");
        }
    }

    /**
     * Index 0 holds the file path or key and index 1 the title, so the list needs at least two
     * entries. A valid URL opens directly. The key "a" opens the loaded terms by file type.
     * Anything else, or terms that are not loaded yet, opens nothing, and the viewer is added on
     * top only when validData is set.
     */
    @Override
    public void onDataFetched(List<KeyValuePair> selectedKeyValuePair) {
        DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
        dashboardMenuItem.setWebViewTaskId("m_FileViewer");
        ModuleContainer moduleContainer = (ModuleContainer) BaseMethods.getWebViewActivity(activity, dashboardMenuItem);
        boolean validData = false;

        if (moduleContainer != null) {
            KeyValuePair keyValuePair = selectedKeyValuePair.get(0);
            String filePath = keyValuePair.getValue();
            String title = selectedKeyValuePair.get(1).getValue();

            if (Methods.isValidUrl(filePath)) {
                validData = true;
                dashboardMenuItem.setMenuUrl(filePath);
            } else if ("a".equalsIgnoreCase(filePath)) {
                if ("HTML".equalsIgnoreCase(mblTermsAndConditionExt)) {
                    if (htmlWidgetTermsArray != null && !htmlWidgetTermsArray.isEmpty()) {
                        validData = true;
                        // For HTML the viewer gets the string stored under "a" by
                        // setTermsConditionsData.
                        moduleContainer.addData("HTML", (String) htmlWidgetTermsArray.get(filePath));
                    }
                } else if ("PDF".equalsIgnoreCase(mblTermsAndConditionExt)) {
                    if (mblTermsAndConditionData != null) {
                        validData = true;

                        // For PDF the raw bytes are wrapped in a response object and shared under
                        // the key "PDF" instead of plain text data.
                        TermsAndConditionsResponse termsAndConditionsResponse = new TermsAndConditionsResponse();
                        termsAndConditionsResponse.setFileBytesDataMbl(mblTermsAndConditionData);
                        moduleContainer.addSharedDataObj("PDF", termsAndConditionsResponse);
                    }
                }
            }
            if (validData) {
                moduleContainer.addData("TITLE", title);
                addFragmentOnTop(moduleContainer);
            }
        }
    }

    private void initView() {
        addBankAccountScroll = contentView.findViewById(R.id.addBankAccountScroll);
        BaseWidgetView addBankAccountContinueBtnW = contentView.findViewById(R.id.addBankAccountContinueBtn);
        addBankAccountContinueBtn = (ButtonWidget) addBankAccountContinueBtnW.getWidgetView();
        addBankAccountContinueBtn.setTouchListener(continueBtnClickListener);

        BaseWidgetView cancelButtonW = contentView.findViewById(R.id.addBankAccountCancelBtn);
        ButtonWidget buttonWidget1 = (ButtonWidget) cancelButtonW.getWidgetView();
        buttonWidget1.setTouchListener(cancelBtnClickListener);

        toggleBtnLayout = contentView.findViewById(R.id.toggleBtnLayout);

        BaseWidgetView addBankAccountToggleV = contentView.findViewById(R.id.addBankAccountToggle);
        addBankAccountToggle = (ToggleBtnWgt) addBankAccountToggleV.getWidgetView();
        BaseWidgetView addBankAccountTermsViewV = contentView.findViewById(R.id.addBankAccountTermsView);

        termsCondsHtmlWidget = (HTMLWidget) addBankAccountTermsViewV.getWidgetView();
        // Switching off disables Continue at once; switching on does not enable it here, since
        // that waits for the submit to succeed, whose onSuccess calls onTextChanged.
        addBankAccountToggle.setStateChangeListener(isChecked -> {
            if (!isChecked) {
                addBankAccountContinueBtn.setEnable(false);
            }
            if (!manuallyOff) {
                submitTermsAndConditionInfo(isChecked);
            }
            manuallyOff = false;
        });

        BaseWidgetView bankLegalNameW = dynamicFormLayout.findViewWithTag(BANK_ACCOUNT_LEGAL_NAME_TAG);
        bankLegalName = (DefaultInputWidget) bankLegalNameW.getWidgetView();

        BaseWidgetView bankAccountW = dynamicFormLayout.findViewWithTag(BANK_ACCOUNT_TAG);
        bankAccount = (DefaultInputWidget) bankAccountW.getWidgetView();

        BaseWidgetView confirmBankAccountW = dynamicFormLayout.findViewWithTag(CONFIRM_BANK_ACCOUNT_TAG);
        confirmBankAccount = (DefaultInputWidget) confirmBankAccountW.getWidgetView();

        BaseWidgetView bankNameW = dynamicFormLayout.findViewWithTag(BANK_NAME_TAG);
        bankName = (DefaultInputWidget) bankNameW.getWidgetView();

        BaseWidgetView routingNumW = dynamicFormLayout.findViewWithTag(ROUTING_NUM_TAG);
        routingNum = (DefaultInputWidget) routingNumW.getWidgetView();

        BaseWidgetView accountNickNameW = dynamicFormLayout.findViewWithTag(BANK_ACCOUNT_NICK_NAME_TAG);
        accountNickName = (DefaultInputWidget) accountNickNameW.getWidgetView();

        // Clears the fields so the form starts empty before the legal name is pre-filled.
        clearFields();

        if (routingNum != null && routingNum.getEdInputField() != null){
            routingNum.getEdInputField().setOnFocusChangeListener(onFocusChangeListener);
        }
    }

    // Resolves the bank name for the entered routing number once the field loses focus
    public View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus or an empty field resets the cached number and clears the bank name,
            // so leaving the field again always resolves the number anew.
            if (hasFocus || routingNum == null || BaseMethods.isNullOrEmptyString(routingNum.getText())) {
                lastRoutingNumber = "";
                bankName.setText("");
            } else {
                String routingNumberValue = routingNum.getText();

                if (!lastRoutingNumber.equalsIgnoreCase(routingNumberValue)) {
                    boolean validRoutingNumber = false;
                    // The first entry whose routing number equals the input, ignoring case,
                    // supplies the bank name; entries without a routing number are skipped.
                    if (bankAccountLists != null && !bankAccountLists.isEmpty()) {
                        for (ManageBankAccountResponse bankAccountListObj : bankAccountLists) {
                            if (!BaseMethods.isNullOrEmptyString(bankAccountListObj.getRoutingNo())) {
                                if (bankAccountListObj.getRoutingNo().equalsIgnoreCase(routingNumberValue)) {
                                    lastRoutingNumber = routingNumberValue;
                                    bankName.setText(bankAccountListObj.getBankName().trim());
                                    validRoutingNumber = true;
                                    break;
                                }
                            }
                        }
                    }

                    // Not found locally, so the bank name is asked from the server.
                    if (!validRoutingNumber) {
                        setBankConfig();
                    }

                }
            }
        }
    };

    /**
     * Sends the current routing number. Only the first bank entry in the reply is used: an empty
     * name or an empty reply shows the invalid-number dialog, while a name fills the field and
     * adds the entry to bankAccountLists so the same number resolves locally next time.
     */
    private void setBankConfig() {
        Call<ServerResponse<AddBankInfoResponse>> bankConfigCall = AppManager.getServiceManager().getService(BankAccountApi.class).fetchAchConfigs(
                routingNum.getText()
        );
        showProgressDialog();
        bankConfigCall.enqueue(new RetrofitCallback<ServerResponse<AddBankInfoResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<AddBankInfoResponse> responseObject) {
                hideProgressDialog();
                if (responseObject.getResponsePayload() != null && responseObject.getResponsePayload().getBankInfoList().size() > 0
                        && responseObject.getResponsePayload().getBankInfoList().get(0) != null) {
                    if (BaseMethods.isNullOrEmptyString(responseObject.getResponsePayload().getBankInfoList().get(0).getBankName())) {
                        showInvalidRoutingNumberDialog();
                    } else {
                        bankName.setText(responseObject.getResponsePayload().getBankInfoList().get(0).getBankName().trim());
                        if(bankAccountLists == null){
                            bankAccountLists = new ArrayList<>();
                        }
                        bankAccountLists.add(responseObject.getResponsePayload().getBankInfoList().get(0));
                    }
                } else {
                    showInvalidRoutingNumberDialog();
                }
            }

            @Override
            protected void onError(ResponseCodes errorCode) {
                super.onError(errorCode);
                // On a failed call the bank name is cleared so no stale name stays beside the new
                // routing number.
                hideProgressDialog();
                bankName.setText("");
            }
        });
    }

    /**
     * The bank name is cleared in every case, but the dialog appears only while the activity is
     * alive and the number differs from the last wrong one; e.g. entering "111" twice shows it
     * once, then "222" shows it again.
     */
    private void showInvalidRoutingNumberDialog() {
        bankName.setText("");
        GenericErrorDialog dialog = new GenericErrorDialog(activity, BaseMethods.getMessages(activity, "10400"));
        dialog.setCancelable(false);
        // Show the dialog only once for the same wrong routing number
        if (activity != null && !activity.isFinishing()
                && !routingNum.getText().equalsIgnoreCase(last_wrong_routing_number)) {
            dialog.show();
            last_wrong_routing_number = routingNum.getText();
        }
    }

    @Override
    protected String getVCID() {
        return AddBankAccount.class.getSimpleName();
    }

    @Override
    public boolean onLeftButtonClicked() {
        handleBackFunctionality();
        return true;
    }

    private final IWidgetTouchListener continueBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // An empty map ends the click with nothing sent; a confirm-account mismatch does the
            // same after showing an error.
            Map<String, String> valuesMap = getParametersValues();

            if (!valuesMap.isEmpty() && checkMatchingFields()) {
                // The stored account-type code is mapped to a readable message and kept beside it
                // under the ".value" key for the review page.
                VerificationState verificationState = VerificationState.fromCode(valuesMap.get("achAccount.accountType"));
                valuesMap.put("achAccount.accountType.value", verificationState.getMessage(activity));
                // Stored before either fetch because fetchAchAccountTile reads the account number
                // and bank code back from this data.
                moduleContainerCallback.addData(valuesMap);

                // The title lookup runs only when the shared config asks for it; otherwise the fee
                // text is fetched.
                if (fetchAddAchAcctConfigModel != null && Methods.isTrueValue(fetchAddAchAcctConfigModel.getFetchBankAccountTitle())) {
                    fetchAchAccountTile();
                } else {
                    fetchFee();
                }
            }
        }
    };

    /**
     * Cancel behaves exactly like the back button.
     */
    private final IWidgetTouchListener cancelBtnClickListener = view -> handleBackFunctionality();

    /**
     * Only checked while the confirm field is visible; the compare is exact and case-sensitive, so
     * "12345" against "12354" shows error "10473" and blocks Continue.
     */
    private boolean checkMatchingFields() {
        if (Methods.isTrueValue(confirmBankAccount.getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId())) &&
                !bankAccount.getText().equals(confirmBankAccount.getText())) {
            confirmBankAccount.showError(BaseMethods.getMessages(activity, "10473"));
            return false;
        }
        return true;
    }

    /**
     * Skipped silently without a card. A successful reply with a null payload also leaves the user
     * on this page.
     */
    private void fetchAchAccountTile() {
        if (defaultCard != null) {
            Call<ServerResponse<FetchAchAccountTileModel>> call = AppManager.getServiceManager().getService(BankAccountApi.class).fetchAchAccountTitle(
                    defaultCard.getCardReferenceNo(), moduleContainerCallback.getData("achAccount.accountNo"), moduleContainerCallback.getData("achAccount.bankCode")
            );
            showProgressDialog();
            call.enqueue(new RetrofitCallback<ServerResponse<FetchAchAccountTileModel>>(activity) {
                @Override
                protected void onSuccess(ServerResponse<FetchAchAccountTileModel> responseObject) {
                    hideProgressDialog();
                    if (responseObject.getResponsePayload() != null) {
                        reviewChanges(responseObject.getResponsePayload());
                    }
                }

                @Override
                protected void onError(ResponseCodes errorCode) {
                    super.onError(errorCode);
                    hideProgressDialog();
                }
            });
        }
    }

    /**
     * The title model is shared for the review page; the String overload removes it, so only the
     * path actually taken leaves data behind.
     */
    private void reviewChanges(FetchAchAccountTileModel achAccountTileModel) {
        moduleContainerCallback.addSharedDataObj("accountTileModel", achAccountTileModel);
        moduleContainerCallback.jumpTo(AddReviewBankAccount.class.getSimpleName());

    }

    /**
     * Needs both a card and this module's menu item, whose task id is sent with the card
     * reference; the reply's confirmation message goes to the String overload.
     */
    private void fetchFee() {
        if (defaultCard != null && getDashboardMenuItem() != null) {
            Call<ServerResponse<ConfirmationMsgModel>> call = AppManager.getServiceManager().getService(BankAccountApi
                    .class).sendConfirmationMsg(
                    getDashboardMenuItem().getTaskId(), defaultCard.getCardReferenceNo()
            );
            showProgressDialog();
            call.enqueue(new RetrofitCallback<ServerResponse<ConfirmationMsgModel>>(activity) {
                @Override
                protected void onSuccess(ServerResponse<ConfirmationMsgModel> responseObject) {
                    hideProgressDialog();
                    if (responseObject.getResponsePayload() != null) {
                        reviewChanges(responseObject.getResponsePayload().getConfirmationMsg());
                    }
                }

                @Override
                protected void onError(ResponseCodes errorCode) {
                    super.onError(errorCode);
                    hideProgressDialog();
                }
            });
        }
    }

    /**
     * Passes the fee text as plain data for the review screen, and clears a title fetched for an
     * earlier entry.
     */
    private void reviewChanges(String feeDesc) {
        moduleContainerCallback.addData("addBankFeeDesc", feeDesc);
        moduleContainerCallback.removeSharedDataObj("accountTileModel");
        moduleContainerCallback.jumpTo(AddReviewBankAccount.class.getSimpleName());
    }

    /**
     * Adds one rule to the base check: while terms are shown, the toggle must be on for the form
     * to count as complete.
     */
    @Override
    protected boolean buttonWgtCheckMandatoryFields() {
        boolean valid = super.buttonWgtCheckMandatoryFields();

        if (valid && isTermsVisible() && !addBankAccountToggle.checkToggleStatus()) {
            valid = false;
        }

        return valid;
    }

    /**
     * Returns to whichever module opened this page. For the three payment sources with a module
     * callback, it pops back and reports success to that callback. For CardToBankTransfer, it pops
     * back and posts the same event on the EventBus. Otherwise, including a listed source with no
     * callback, it jumps to MyBankAccounts.
     */
    private void handleBackFunctionality() {
        String moduleSource = moduleContainerCallback.getData("AddBank");
        EventMessage eventMessage = new EventMessage(true);
        if (moduleContainerCallback.moduleCallBack() != null &&
                (BankToCardTransfer.class.getSimpleName().equalsIgnoreCase(moduleSource)
                || MakePayment.class.getSimpleName().equalsIgnoreCase(moduleSource)
                || AdditionalCardPmtCardSelection.class.getSimpleName().equalsIgnoreCase(moduleSource))) {
            onBackPressed();
            moduleContainerCallback.moduleCallBack().onSuccess(eventMessage);
        } else if(!BaseMethods.isNullOrEmptyString(moduleSource) && moduleSource.equalsIgnoreCase(CardToBankTransfer.class.getSimpleName())){
            onBackPressed();
            EventBus.getDefault().post(eventMessage);
        } else {
            moduleContainerCallback.jumpTo(MyBankAccounts.class.getSimpleName());
        }
    }

    @Override
    protected void onTextChanged() {
        super.onTextChanged();
        // Marks the confirm field valid only when it is non-empty and exactly equals the account;
        // e.g. "123" against "12" is invalid and "123" against "123" is valid with its error
        // hidden.
        if (bankAccount != null && confirmBankAccount != null &&
                !BaseMethods.isNullOrEmptyString(confirmBankAccount.getText())
                && bankAccount.getText().equals(confirmBankAccount.getText())) {
            confirmBankAccount.changeStates(true);
            confirmBankAccount.hideError();
        } else {
            if (confirmBankAccount != null) {
                confirmBankAccount.changeStates(false);
            }
        }
    }

    /**
     * Reads defaultCard without a null check, so callers must only call it with a card present, as
     * setMenuVisibility does.
     */
    private void getTermsAndConditionsData() {
        Call<ServerResponse<TermsConditionResponse>> call = AppManager.getServiceManager().getService(
                BankAccountApi.class).fetchTermsAndConditionInfo(
                tncLocationCode, defaultCard.getCardReferenceNo());
        showProgressDialog();

        call.enqueue(new RetrofitCallback<ServerResponse<TermsConditionResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<TermsConditionResponse> responseObject) {
                hideProgressDialog();
                if (responseObject != null && responseObject.getResponsePayload() != null) {
                    termsConditionResponse = responseObject.getResponsePayload();
                    mblTermsAndConditionData = termsConditionResponse.getFileBytesData();
                    mblTermsAndConditionExt = termsConditionResponse.getFileExtType();
                    // Without a file type, the data is kept but no link map is built and the terms
                    // widget is not initialised.
                    if (mblTermsAndConditionExt != null) {
                        setTermsConditionsData(termsConditionResponse.getFileExtType(), termsConditionResponse);
                        termsCondsHtmlWidget.initData(htmlWidgetTermsArray, AddBankAccount.this);
                    }
                }
            }

            @Override
            protected void onError(ResponseCodes errorCode) {
                hideProgressDialog();
                super.onError(errorCode);
            }
        });
    }

    /**
     * A fresh map is made on each call. HTML stores the text and PDF the bytes under "a"; any
     * other type leaves the map empty.
     */
    private void setTermsConditionsData(String termsAndConditionsType, TermsConditionResponse responseObject) {
        htmlWidgetTermsArray = new HashMap<>();
        if ("HTML".equalsIgnoreCase(termsAndConditionsType)) {
            htmlWidgetTermsArray.put("a", responseObject.getFileData());
        } else if ("PDF".equalsIgnoreCase(termsAndConditionsType)) {
            htmlWidgetTermsArray.put("a", responseObject.getFileBytesData());
        }
    }


    /**
     * True only when the card exists and its add-bank-account terms flag is a non-empty true
     * value.
     */
    private boolean isTermsVisible() {
        return (
                defaultCard != null &&
                        !BaseMethods.isNullOrEmptyString(defaultCard.getShowTermsAndCondAddBankAcc()) &&
                        Methods.isTrueValue(defaultCard.getShowTermsAndCondAddBankAcc())
        );
    }

    private void submitTermsAndConditionInfo(boolean termsAccepted) {

        // Acceptance is sent as "Y" or "N". The user id and terms instance id fall back to "" when
        // there is no session user or no terms response yet.
        String userAccepted = (termsAccepted) ? "Y" : "N";

        String userId = "";

        if (SessionCacheManager.getInstance() != null && SessionCacheManager.getInstance().getUser() != null) {
            userId = SessionCacheManager.getInstance().getUser().getUserId();
        }


        String tncInstId = "";
        if (termsConditionResponse != null) {
            tncInstId = termsConditionResponse.getTncInstId();
        }

        Call<ServerResponse<String>> serverCall = AppManager.getServiceManager().getService(BankAccountApi.class).submitTermsAndConditionInfo(
                defaultCard.getCardReferenceNo(), tncLocationCode, userId, userAccepted, tncInstId);
        showProgressDialog();

        serverCall.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            public void showFailureError(ResponseCodes errorCode) {
                // On failure the generic error dialog with message "10531" is shown, and
                // actionOnTermsFailed switches the toggle off without a second submit and clears
                // the account fields.
                DialogManager.genericErrorDialog(AddBankAccount.this.getContext(), null,
                        BaseMethods.getMessages(AddBankAccount.this.activity, "10531"));
                hideProgressDialog();
                actionOnTermsFailed();
            }

            @Override
            protected void onSuccess(ServerResponse<String> responseObject) {
                hideProgressDialog();
                // On success the form's text-change handling runs again, so the confirm-field
                // state is rechecked after acceptance.
                onTextChanged();
            }
        });
    }


}
