/*
 * Shows the user's linked bank accounts in a list and sends each row action (delete, edit, verify,
 * transfer) to the matching dialog or screen. When a card loads it requests the account list and
 * the add-account config, and the config can in turn trigger a bank-name request that fills a
 * selector data set. Adding an account goes either to the manual add screen or through Plaid Link:
 * a link token is fetched, Link is launched through an activity result launcher, and the returned
 * public token is exchanged for accounts that are handed to the m_ACHPlaid module. The fields
 * nrfVisibility and plaidWebViewVisibility, written by these async callbacks, decide after a short
 * delay whether the "Add" menu button is shown.
 */
package com.i2c.mcpcc.manage_bank_account.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.bankaccount.api.BankAccountApi;
import com.i2c.mcpcc.callbacks.ResultCallback;
import com.i2c.mcpcc.status.VerificationState;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_bank_account.adapters.MyBankAccountAdapter;
import com.i2c.mcpcc.manage_bank_account.fragment.PlaidWebViewFragment;
import com.i2c.mcpcc.manage_bank_account.response.FetchAddAchAcctConfigModel;
import com.i2c.mcpcc.manage_bank_account.response.FetchBanksListModel;
import com.i2c.mcpcc.manage_bank_account.response.ManageBankAccountResponse;
import com.i2c.mcpcc.manage_bank_account.response.PlaidAccountResponse;
import com.i2c.mcpcc.manage_bank_account.response.PlaidViewResponse;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.ReloadAccountsDAO;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.rewards_catalog.fragments.InstantCashVC;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.EventMessage;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.plaid.link.OpenPlaidLink;
import com.plaid.link.Plaid;
import com.plaid.link.configuration.LinkTokenConfiguration;
import com.plaid.link.result.LinkExit;
import com.plaid.link.result.LinkSuccess;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;

import static com.i2c.mobile.base.enums.WidgetSource.ACH_EDIT_ACCOUNT_BANK_NAME;
import static com.i2c.mobile.base.enums.WidgetSource.ACH_EDIT_ACCOUNT_COMMENTS;
import static com.i2c.mobile.base.enums.WidgetSource.ACH_EDIT_ACCOUNT_LEGAL_NAME;
import static com.i2c.mobile.base.enums.WidgetSource.ACH_EDIT_ACCOUNT_NICK_NAME;
import static com.i2c.mobile.base.enums.WidgetSource.ACH_EDIT_ACCOUNT_NUM;
import static com.i2c.mobile.base.enums.WidgetSource.ACH_EDIT_ACCOUNT_ROUTING_NUM;
import static com.i2c.mobile.base.enums.WidgetSource.ACH_EDIT_ACCOUNT_TYPE;
import static com.i2c.mobile.base.enums.WidgetSource.ACH_VERIFY_ACCOUNT_BANK_NAME;
import static com.i2c.mobile.base.enums.WidgetSource.ACH_VERIFY_ACCOUNT_COMMENTS;
import static com.i2c.mobile.base.enums.WidgetSource.ACH_VERIFY_ACCOUNT_LEGAL_NAME;
import static com.i2c.mobile.base.enums.WidgetSource.ACH_VERIFY_ACCOUNT_NICK_NAME;
import static com.i2c.mobile.base.enums.WidgetSource.ACH_VERIFY_ACCOUNT_NUM;
import static com.i2c.mobile.base.enums.WidgetSource.ACH_VERIFY_ACCOUNT_ROUTING_NUM;
import static com.i2c.mobile.base.util.BaseConstants.Values.LOCALE;
import static com.i2c.mobile.base.util.BaseMethods.getFragmentForTaskId;
import static com.i2c.mobile.base.util.BaseMethods.isNullOrEmptyString;

/**
 * Row taps from the adapter and the delete dialogs come back through callback(action, position);
 * the Plaid screens report back through fetchExternalAchAccountsList, goBack and
 * showManuallyAddDialog.
 */
public class MyBankAccounts extends MCPBaseFragment implements ResultCallback, PlaidWebViewFragment.PlaidCallbacks {

    private BaseWidgetView nRFContainer;
    private RecyclerView myBankAccountsView;
    private MyBankAccountAdapter myBankAccountAdapter;
    /**
     * Replaced as a whole by each successful fetchACHAccountsList; adapter positions index into
     * it, so it must be the same list the current adapter was built with.
     */
    private List<ManageBankAccountResponse> bankAccountsList;
    /**
     * Set only when fetchAddAchAcctConfig succeeds, so it is null until that response arrives or
     * if it fails.
     */
    private FetchAddAchAcctConfigModel fetchAddAchAcctConfigModel;
    /**
     * Position of the last tapped row; deleteAccount reads it later, after the confirm dialog,
     * instead of taking a position argument.
     */
    private int bankAccountClickPos;
    /**
     * Starts true so the Add menu button stays hidden until a non-empty account list has loaded.
     */
    private boolean nrfVisibility = true;
    /**
     * Message key looked up in the local message table when the Plaid failover options are turned
     * off.
     */
    private static final String CONTACT_SUPPORT_ERROR = "11563";
    private String editAcctTitle;
    /**
     * Compared with the tag the AddBankDialogue dialog passes to onButtonClick;
     * ADD_BANK_MANUALLY_TAG_2 plays the same role for the NoBankAccountFound dialog.
     */
    private static final String ADD_BANK_MANUALLY_TAG = "3";
    private static final String ADD_BANK_MANUALLY_TAG_2 = "5";
    /**
     * True while the Plaid account-selection module sits on top of this screen; it keeps
     * handleMenuBtnVisibility from showing the Add button again.
     */
    private boolean plaidWebViewVisibility;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both views are looked up here because the fetch callbacks later call setVisibility and
        // setAdapter on them.
        initNRFView();
        initBankAccountView();
    }

    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
        // Two independent requests; their responses can arrive in either order and neither depends
        // on the other.
        fetchACHAccountsList();
        fetchAddAchAcctConfig();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate so it is already set while the base class runs.
        vc_id = MyBankAccounts.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_my_bank_account, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // If the "AddBank" session message names InstantCashVC, this screen is popped and
        // EventMessage(true) is posted on the default EventBus; otherwise
        // clearBackStackInclusive(null) is used. Either way the click is reported as handled by
        // returning true.
        String prefixVC = SessionCacheManager.getInstance().getMessage("AddBank");
        if (!isNullOrEmptyString(prefixVC) && prefixVC.equalsIgnoreCase(InstantCashVC.class.getSimpleName())) {
            EventMessage eventMessage = new EventMessage(true);
            onBackPressed();
            EventBus.getDefault().post(eventMessage);
        } else {
            clearBackStackInclusive(null);
        }
        return true;
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        handleMenuBtnVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        handleMenuBtnVisibility();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs each time this page becomes visible again: the Plaid flag is cleared, navigation is
        // updated, and if another screen left achListRefreshAfterSuccess as "Y" the list is
        // re-fetched once and the flag is set back to "N" so the refresh does not repeat.
        if (menuVisible) {
            plaidWebViewVisibility = false;
            moduleContainerCallback.updateParentNavigation(getContext(), MyBankAccounts.class.getSimpleName());
            if ("Y".equals(moduleContainerCallback.getData("achListRefreshAfterSuccess"))) {
                fetchACHAccountsList();
                moduleContainerCallback.addData("achListRefreshAfterSuccess", "N");
            }
            handleMenuBtnVisibility();
        }
    }

    /**
     * On success it always jumps to VerifyBankAccount, even when the payload is empty; on error it
     * stays on this screen and only hides the progress dialog.
     */
    private void fetchAmountFields() {
        Call<ServerResponse<Map<String, String>>> mcpServiceCall =
                AppManager.getServiceManager().getService(BankAccountApi.class).fetchAmountFields();
        showProgressDialog();
        mcpServiceCall.enqueue(new RetrofitCallback<ServerResponse<Map<String, String>>>(activity) {
            @Override
            protected void onError(ResponseCodes resp) {
                super.onError(resp);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<Map<String, String>> response) {
                hideProgressDialog();
                // A non-empty payload is merged into the container data before the jump so the
                // next screen can read those values.
                if (response != null && response.getResponsePayload() != null && !response.getResponsePayload().isEmpty()) {
                    moduleContainerCallback.addData(response.getResponsePayload());
                }
                moduleContainerCallback.jumpTo(VerifyBankAccount.class.getSimpleName());
            }
        });
    }

    /**
     * The link token request carries the app's package name. A null payload or an empty token ends
     * the flow quietly after hiding progress; only a non-empty token launches Plaid Link.
     */
    private void fetchLinkToken() {
        showProgressDialog();
        AppManager.getServiceManager().getService(BankAccountApi.class)
                .fetchLinkToken(this.requireContext().getApplicationContext().getPackageName())
                .enqueue(new RetrofitCallback<ServerResponse<PlaidViewResponse>>(activity) {
                    // Progress is hidden in both onError and showFailureError so the spinner is
                    // not left up whichever failure path RetrofitCallback takes.
                    @Override
                    protected void onError(ResponseCodes resp) {
                        hideProgressDialog();
                        super.onError(resp);
                    }

                    @Override
                    public void showFailureError(ResponseCodes resp) {
                        hideProgressDialog();
                        super.showFailureError(resp);
                    }

                    @Override
                    protected void onSuccess(ServerResponse<PlaidViewResponse> responsePayload) {
                        hideProgressDialog();
                        if (responsePayload != null && responsePayload.getResponsePayload() != null) {
                            String linkToken = responsePayload.getResponsePayload().getLinkToken();
                            if (!isNullOrEmptyString(linkToken)) {
                                LinkTokenConfiguration configuration = new LinkTokenConfiguration.Builder()
                                        .token(linkToken)
                                        .build();
                                // The event listener is registered before the launch so it is
                                // already in place when Link starts reporting events.
                                setOptionalEventListener();
                                linkAccountToPlaid.launch(configuration);
                            }
                        }
                    }
                });
    }

    /**
     * true shows nRFContainer and hides the list, false does the opposite; the flag is stored so
     * the delayed menu logic sees the same state.
     */
    private void handleEmptyView(boolean show) {
        nrfVisibility = show;
        nRFContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        myBankAccountsView.setVisibility(show ? View.GONE : View.VISIBLE);
        handleMenuBtnVisibility();
    }

    private void handleMenuBtnVisibility() {
        // Menu button state is applied after a short delay
        new Handler().postDelayed(() -> {
            // nrfVisibility true hides Add; false with no Plaid screen on top shows Add and
            // re-attaches its listener; false with the Plaid screen on top leaves the button as it
            // is.
            if (nrfVisibility)
                moduleContainerCallback.setMenuBtnVisibility("Add", Boolean.FALSE);
            else {
                if (!plaidWebViewVisibility) {
                    moduleContainerCallback.setMenuBtnVisibility("Add", Boolean.TRUE);
                    setRightMenuButtonListener();
                }
            }
        }, 100L);
    }

    /**
     * Module choice from the row flags: C2B and B2C gives m_ManageTransfer, only C2B gives
     * m_WithdrawFunds, only B2C gives m_LoadFunds, neither opens nothing. The serial number is
     * cached under "accountSerialNumber" before the module is pushed.
     */
    private void handleTransferModule(int accountIndex) {
        String transferModuleName;
        transferModuleName = null;
        if (bankAccountsList.get(accountIndex).isC2BAllowed() && bankAccountsList.get(accountIndex).isB2CAllowed()) {
            transferModuleName = "m_ManageTransfer";
        } else if (bankAccountsList.get(accountIndex).isC2BAllowed() && !bankAccountsList.get(accountIndex).isB2CAllowed()) {
            transferModuleName = "m_WithdrawFunds";
        } else if (!bankAccountsList.get(accountIndex).isC2BAllowed() && bankAccountsList.get(accountIndex).isB2CAllowed()) {
            transferModuleName = "m_LoadFunds";
        }

        if (!isNullOrEmptyString(transferModuleName)) {
            String manageSerialNumber = bankAccountsList.get(accountIndex).getAccountSerialNo();
            CacheManager.getInstance().addWidgetData("accountSerialNumber", manageSerialNumber);
            addFragmentOnTop(transferModuleName);
        }
    }

    private void initBankAccountView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        myBankAccountsView = contentView.findViewById(R.id.myBankAccountsView);
        myBankAccountsView.setLayoutManager(layoutManager);
    }

    private void initNRFView() {
        nRFContainer = contentView.findViewById(R.id.nRFContainer);
        BaseWidgetView containerWidget = this.contentView.findViewById(R.id.nRFAddBankAccountBtn);
        ButtonWidget addBankAccountButton = (ButtonWidget) containerWidget.getWidgetView();
        setRightMenuButtonListener();
        addBankAccountButton.setTouchListener(addBankAccountListener);

    }

    /**
     * Only banks with both a code and a name become code-to-name pairs; for example three banks
     * where one has an empty name yield two pairs, stored as the "bankNames" selector data set.
     */
    private void makeListForBankNames(List<FetchBanksListModel> bankList) {
        List<KeyValuePair> bankNamesList = new ArrayList<>();
        for (FetchBanksListModel bankModel : bankList) {
            if (!isNullOrEmptyString(bankModel.getBankCode()) && !isNullOrEmptyString(bankModel.getBankName()))
                bankNamesList.add(new KeyValuePair(bankModel.getBankCode(), bankModel.getBankName()));
        }
        AppManager.getCacheManager().addSelectorDataSets("bankNames", bankNamesList);
    }

    /**
     * Account types other than empty, "11" and "01" are title-cased for display, e.g. "SAVINGS"
     * becomes "Savings"; those three values are turned into text through
     * VerificationState.fromCode instead.
     */
    private void openEditBank(int adapterPos) {
        ManageBankAccountResponse manageBankAccountResponse = bankAccountsList.get(adapterPos);
        String accountTypeName;
        if (!isNullOrEmptyString(manageBankAccountResponse.getAccountType()) &&
                !"11".equals(manageBankAccountResponse.getAccountType()) &&
                !"01".equals(manageBankAccountResponse.getAccountType())) {
            String data = manageBankAccountResponse.getAccountType().toLowerCase(LOCALE);
            accountTypeName = data.substring(0, 1).toUpperCase(LOCALE) + data.substring(1);
        } else {
            accountTypeName = VerificationState.fromCode(manageBankAccountResponse.getAccountType()).getMessage(activity);
        }

        baseModuleCallBack.addWidgetSharedData(ACH_EDIT_ACCOUNT_TYPE.getValue(), accountTypeName);
        // Null or empty account fields are written as "" so every edit widget receives a string.
        baseModuleCallBack.addWidgetSharedData(ACH_EDIT_ACCOUNT_NICK_NAME.getValue(), isNullOrEmptyString(manageBankAccountResponse.getAccountNickName()) ? "" : manageBankAccountResponse.getAccountNickName());
        baseModuleCallBack.addWidgetSharedData(ACH_EDIT_ACCOUNT_LEGAL_NAME.getValue(), isNullOrEmptyString(manageBankAccountResponse.getAccountTitle()) ? "" : manageBankAccountResponse.getAccountTitle());
        baseModuleCallBack.addWidgetSharedData(ACH_EDIT_ACCOUNT_BANK_NAME.getValue(), isNullOrEmptyString(manageBankAccountResponse.getBankName()) ? "" : manageBankAccountResponse.getBankName());
        baseModuleCallBack.addWidgetSharedData(ACH_EDIT_ACCOUNT_NUM.getValue(), isNullOrEmptyString(manageBankAccountResponse.getMaskedAccountNo()) ? "" : manageBankAccountResponse.getMaskedAccountNo());
        baseModuleCallBack.addWidgetSharedData(ACH_EDIT_ACCOUNT_ROUTING_NUM.getValue(), isNullOrEmptyString(manageBankAccountResponse.getMaskedRoutingNo()) ? "" : manageBankAccountResponse.getMaskedRoutingNo());
        baseModuleCallBack.addWidgetSharedData(ACH_EDIT_ACCOUNT_COMMENTS.getValue(), !isNullOrEmptyString(manageBankAccountResponse.getComments()) ? manageBankAccountResponse.getComments() : "");
        // Type, status, serial number and the verification flag go to the container data, not the
        // widget data, before the jump to EditBankAccount.
        moduleContainerCallback.addData("achType", manageBankAccountResponse.getAchType());
        moduleContainerCallback.addData("accountStatus", manageBankAccountResponse.getStatus());
        moduleContainerCallback.addData("achAccount.accountSerialNo", manageBankAccountResponse.getAccountSerialNo());
        moduleContainerCallback.addData("isVerificationAllow", manageBankAccountResponse.getVerificationAllowed());
        moduleContainerCallback.jumpTo(EditBankAccount.class.getSimpleName());
    }

    /**
     * Fills the verify widgets and stores the serial number; the jump to VerifyBankAccount happens
     * only after fetchAmountFields succeeds.
     */
    private void openVerifyBank(int adapterPos) {
        ManageBankAccountResponse accountResponse = bankAccountsList.get(adapterPos);
        baseModuleCallBack.addWidgetSharedData(ACH_VERIFY_ACCOUNT_NICK_NAME.getValue(), accountResponse.getAccountNickName());
        baseModuleCallBack.addWidgetSharedData(ACH_VERIFY_ACCOUNT_LEGAL_NAME.getValue(), accountResponse.getAccountTitle());
        baseModuleCallBack.addWidgetSharedData(ACH_VERIFY_ACCOUNT_BANK_NAME.getValue(), accountResponse.getBankName());
        baseModuleCallBack.addWidgetSharedData(ACH_VERIFY_ACCOUNT_NUM.getValue(), accountResponse.getMaskedAccountNo());
        baseModuleCallBack.addWidgetSharedData(ACH_VERIFY_ACCOUNT_ROUTING_NUM.getValue(), accountResponse.getMaskedRoutingNo());
        baseModuleCallBack.addWidgetSharedData(ACH_VERIFY_ACCOUNT_COMMENTS.getValue(), accountResponse.getComments());
        moduleContainerCallback.addData("achAccount.accountSerialNo", accountResponse.getAccountSerialNo());
        fetchAmountFields();
    }

    /**
     * Returning Unit.INSTANCE satisfies the Kotlin function type the Plaid listener expects.
     */
    private void setOptionalEventListener() {
        Plaid.setLinkEventListener(linkEvent -> {
            linkEvent.toString();
            return Unit.INSTANCE;
        });
    }

    /**
     * Menu clicks on Add go to addBankOption, the same entry point as nRFAddBankAccountBtn.
     */
    private void setRightMenuButtonListener() {
        moduleContainerCallback.setMenuBtnState("Add", false);
        moduleContainerCallback.setMenuBtnListener("Add", view -> addBankOption());
    }

    /**
     * The dialog is shown before progress is hidden, so the spinner started in deleteAccount stays
     * up until the success dialog is in place.
     */
    private void showDeleteSuccessDialog() {
        DeleteBankAccountSuccess successDialog = new DeleteBankAccountSuccess(getContext(), this, this);
        showDialogWithBlurredBackground(successDialog);
        hideProgressDialog();
    }

    private void showNoPlaidAccountFoundAlert() {
        // When the app property alw_plaid_failover_bank_opts is "Y" in any case, an info dialog
        // offers manual entry through tag "5" and any other button dismisses it; any other value
        // shows a plain error dialog with the CONTACT_SUPPORT_ERROR message text.
        if ("Y".equalsIgnoreCase(Methods.readAppProperty(activity, "alw_plaid_failover_bank_opts"))) {
            GenericInfoDialog genericErrorDialog = new GenericInfoDialog(activity, "NoBankAccountFound", this, new DialogCallback() {

                @Override
                public void onButtonClick(String s, String text) {
                    if (ADD_BANK_MANUALLY_TAG_2.equals(s)) {
                        addBankAccManually();
                    } else {
                        dismissDialog();
                    }
                }

                @Override
                public void onTextChange(String s) {
                }
            });
            ((BaseActivity) activity).showBlurredDialog(genericErrorDialog);
        } else {
            GenericErrorDialog genericErrorDialog = new GenericErrorDialog(activity, RoomDataBaseUtil.Companion.getMessageText(CONTACT_SUPPORT_ERROR));
            genericErrorDialog.show();
        }
    }

    public void addBankAccManually() {
        // The config model is passed on as it is, so it is null if fetchAddAchAcctConfig has not
        // yet succeeded.
        moduleContainerCallback.addSharedDataObj("fetchAddAchAcctConfigModel", fetchAddAchAcctConfigModel);
        moduleContainerCallback.jumpTo(AddBankAccount.class.getSimpleName());
    }

    /**
     * achType rule: C2B "Y" with B2C "N" stores "2"; both "Y" or both empty leave achType
     * untouched; any other mix stores "1", e.g. C2B "N" with B2C "Y" gives "1".
     */
    public void addBankOption() {
        String isC2BAllow = Methods.readAppProperty(activity, "c2bCreationAllowed");
        String isB2CAllow = Methods.readAppProperty(activity, "b2cCreationAllowed");

        if ("Y".equalsIgnoreCase(isC2BAllow) && "Y".equalsIgnoreCase(isB2CAllow) ||
                (isNullOrEmptyString(isB2CAllow) && isNullOrEmptyString(isC2BAllow))) {
            System.out.println("do something");
        } else if ("Y".equalsIgnoreCase(isC2BAllow) && "N".equalsIgnoreCase(isB2CAllow)) {
            moduleContainerCallback.addData("achType", "2");
        } else {
            moduleContainerCallback.addData("achType", "1");
        }
        // The Plaid route is taken only when the cached flag is "Y" in any case; empty or any
        // other value goes to manual entry with the reset flag and editAcctTitle stored first.
        if (isNullOrEmptyString(AppManager.getCacheManager().isCallAchPlaidApi())) {
            moduleContainerCallback.addData("addbankAccountTermReset", "Y");
            moduleContainerCallback.addData("editAcctTitle", editAcctTitle);
            addBankAccManually();
        } else if ("Y".equalsIgnoreCase(AppManager.getCacheManager().isCallAchPlaidApi())) {
            fetchLinkToken();
        } else {
            moduleContainerCallback.addData("addbankAccountTermReset", "Y");
            moduleContainerCallback.addData("editAcctTitle", editAcctTitle);
            addBankAccManually();
        }
    }

    @Override
    public void callback(String action, int position) {
        // -1 means no valid row, so nothing is stored and no action runs.
        if (-1 == position)
            return;
        bankAccountClickPos = position;
        int actionIndex = -1;
        // An unknown action string leaves actionIndex at -1, so nothing runs, though
        // bankAccountClickPos has already been updated.
        switch (action) {
            case "verifyBtnClick":
                actionIndex = 2;
                break;
            case "transferBtnClick":
                actionIndex = 3;
                break;
            case "deleteBtnClick":
                actionIndex = 0;
                break;
            case "editBtnClick":
                actionIndex = 1;
                break;
        }

        switch (actionIndex) {
            case 0: {
                // The masked account number is cached under "$last4OfAcct$" before the delete
                // dialog opens, with "" when it is missing.
                CacheManager.getInstance().addWidgetData("$last4OfAcct$", isNullOrEmptyString(bankAccountsList.get(position).getMaskedAccountNo()) ? "" : bankAccountsList.get(position).getMaskedAccountNo());
                DeleteBankAccount deleteBankAccountDialog = new DeleteBankAccount(getContext(), this, this);
                showDialogWithBlurredBackground(deleteBankAccountDialog);
            }
            break;
            case 1: {
                openEditBank(position);
            }
            break;
            case 2: {
                openVerifyBank(position);
            }
            break;
            case 3: {
                handleTransferModule(position);
            }
            break;
        }
    }

    public void deleteAccount() {
        showProgressDialog();
        // The account deleted is the one at bankAccountClickPos, the position stored by the last
        // callback.
        Call<ServerResponse<ReloadAccountsDAO>> mcpServiceCall = AppManager.getServiceManager().getService(BankAccountApi.class).deleteAchAccount(bankAccountsList.get(bankAccountClickPos).getAccountSerialNo());
        mcpServiceCall.enqueue(new RetrofitCallback<ServerResponse<ReloadAccountsDAO>>(activity) {
            @Override
            protected void onError(ResponseCodes resp) {
                super.onError(resp);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<ReloadAccountsDAO> response) {
                // Reload accounts are refreshed only when a payload comes back, but the success
                // dialog is shown in both cases.
                if (null != response && response.getResponsePayload() != null)
                    Methods.setupReloadAccounts(response.getResponsePayload());
                showDeleteSuccessDialog();
            }
        });
    }

    public void deleteSuccessfully() {
        // Re-fetching rebuilds the adapter from the server list, so the deleted row drops out and
        // positions stay aligned.
        fetchACHAccountsList();
    }

    /**
     * A failure shows nRFContainer through handleEmptyView(true). A success with rows builds a new
     * adapter each time, so adapter positions always match the newly stored list; a null or empty
     * list shows nRFContainer.
     */
    public void fetchACHAccountsList() {
        Call<ServerResponse<List<ManageBankAccountResponse>>> mcpServiceCall = AppManager.getServiceManager().getService(BankAccountApi.class).fetchAchAccountsList();

        showProgressDialog();
        mcpServiceCall.enqueue(new RetrofitCallback<ServerResponse<List<ManageBankAccountResponse>>>(activity) {
            @Override
            public void showFailureError(ResponseCodes resp) {
                hideProgressDialog();
                handleEmptyView(true);
            }

            @Override
            protected void onSuccess(ServerResponse<List<ManageBankAccountResponse>> response) {
                hideProgressDialog();
                bankAccountsList = response.getResponsePayload();
                if (bankAccountsList != null && !bankAccountsList.isEmpty()) {
                    handleEmptyView(false);
                    myBankAccountAdapter = new MyBankAccountAdapter(activity, MyBankAccounts.this,
                            bankAccountsList, appWidgetsProperties, baseModuleCallBack, MyBankAccounts.this);
                    myBankAccountsView.setAdapter(myBankAccountAdapter);
                } else {
                    handleEmptyView(true);
                }
            }
        });
    }

    /**
     * No progress dialog and no error shown; on failure the config stays as it was. The bank list
     * is requested only when the config's fetchExternalBankList value passes Methods.isTrueValue.
     */
    public void fetchAddAchAcctConfig() {
        Call<ServerResponse<FetchAddAchAcctConfigModel>> mcpServiceCall = AppManager.getServiceManager().getService(BankAccountApi.class).fetchAddAchAcctConfig();
        mcpServiceCall.enqueue(new RetrofitCallback<ServerResponse<FetchAddAchAcctConfigModel>>(activity) {
            @Override
            public void showFailureError(ResponseCodes resp) {
            }

            @Override
            protected void onSuccess(ServerResponse<FetchAddAchAcctConfigModel> response) {
                if (response != null && response.getResponsePayload() != null) {
                    fetchAddAchAcctConfigModel = response.getResponsePayload();
                    // editAcctTitle is copied here and later stored as container data when manual
                    // entry is chosen in addBankOption.
                    editAcctTitle = response.getResponsePayload().getEditAcctTitle();
                    if (Methods.isTrueValue(fetchAddAchAcctConfigModel.getFetchExternalBankList())) {
                        fetchBanksList();
                    }
                }
            }
        });
    }

    /**
     * Failures are silent, leaving the "bankNames" selector data set as it was.
     */
    public void fetchBanksList() {
        Call<ServerResponse<List<FetchBanksListModel>>> mcpServiceCall = AppManager.getServiceManager().getService(BankAccountApi.class).fetchBanksList();
        mcpServiceCall.enqueue(new RetrofitCallback<ServerResponse<List<FetchBanksListModel>>>(activity) {
            @Override
            public void showFailureError(ResponseCodes resp) {
            }

            @Override
            protected void onSuccess(ServerResponse<List<FetchBanksListModel>> response) {
                if (response != null && response.getResponsePayload() != null) {
                    makeListForBankNames(response.getResponsePayload());
                }
            }
        });
    }

    @Override
    public void fetchExternalAchAccountsList(Map<String, String> publicTokenDataMap) {
        plaidWebViewVisibility = false;
        // The public token is read from the map under the key given by the public_token string
        // resource.
        fetchPlaidACHAccountsList(publicTokenDataMap.get(activity.getResources().getString(R.string.public_token)));
    }

    /**
     * The public token is sent with the current card's program id, or "" when there is no current
     * card. A non-empty account list goes to the m_ACHPlaid module; an empty list or a failure
     * falls back to showNoPlaidAccountFoundAlert.
     */
    public void fetchPlaidACHAccountsList(String publicToken) {
        BankAccountApi bankAccountApi = AppManager.getServiceManager().getService(BankAccountApi.class);
        CardDao currentCard = MCPAppManager.getMcpManager().getCurrentCard();
        Call<ServerResponse<List<PlaidAccountResponse>>> mcpServiceCall =
                bankAccountApi.fetchExternalAchAccountsList(publicToken, currentCard == null ? "" : currentCard.getCardProgramId());

        showProgressDialog();
        mcpServiceCall.enqueue(new RetrofitCallback<ServerResponse<List<PlaidAccountResponse>>>(activity) {
            @Override
            public void showFailureError(ResponseCodes resp) {
                hideProgressDialog();
                showNoPlaidAccountFoundAlert();
            }

            @Override
            protected void onSuccess(ServerResponse<List<PlaidAccountResponse>> plaidAccountResponse) {
                hideProgressDialog();
                if (plaidAccountResponse.getResponsePayload() != null && !plaidAccountResponse.getResponsePayload().isEmpty()) {

                    // Set before the module is pushed so a delayed menu update does not re-show
                    // Add over the Plaid screen.
                    plaidWebViewVisibility = true;
                    BaseFragment baseFragment = getFragmentForTaskId(getContext(), "m_ACHPlaid", false);
                    // The account list is stored as "plaidAccList" on that module's shared data
                    // before it is added, so it is already there when the module starts; any other
                    // fragment type pushes nothing.
                    if (baseFragment instanceof ModuleContainer) {
                        ((ModuleContainer) baseFragment).addSharedDataObj("plaidAccList", plaidAccountResponse.getResponsePayload());
                        addFragmentOnTop(baseFragment);
                    }
                } else {
                    showNoPlaidAccountFoundAlert();
                }
            }
        });
    }

    @Override
    public void goBack() {
        // Clearing the flag lets the Add button be shown again on the next menu update.
        plaidWebViewVisibility = false;
    }

    /**
     * The launcher is created in a field initializer because AndroidX requires
     * registerForActivityResult to be called before the fragment is created. LinkSuccess exchanges
     * its public token for accounts, LinkExit offers manual entry, and any other result shows the
     * no-account alert.
     */
    private final ActivityResultLauncher<LinkTokenConfiguration> linkAccountToPlaid =
            registerForActivityResult(new OpenPlaidLink(), linkAccountToPlaidResult -> {
                        linkAccountToPlaidResult.toString();

                        if (linkAccountToPlaidResult instanceof LinkSuccess) {
                            fetchPlaidACHAccountsList(((LinkSuccess) linkAccountToPlaidResult).getPublicToken());
                        } else if (linkAccountToPlaidResult instanceof LinkExit) {
                            showManuallyAddDialog();
                        } else {
                            showNoPlaidAccountFoundAlert();
                        }

                    }
            );

    /**
     * The button inside nRFContainer runs the same addBankOption flow as the Add menu button.
     */
    private final IWidgetTouchListener addBankAccountListener = (widgetCode) -> addBankOption();

    @Override
    public void showManuallyAddDialog() {
        // The dialog appears when alw_plaid_failover_bank_opts is empty or "Y" in any case; any
        // other value shows nothing.
        String isInstantAllowed = Methods.readAppProperty(activity, "alw_plaid_failover_bank_opts");
        if (isNullOrEmptyString(isInstantAllowed) || (!isNullOrEmptyString(isInstantAllowed) && "Y".equalsIgnoreCase(isInstantAllowed))) {
            moduleContainerCallback.showDialogVC("AddBankDialogue", new DialogCallback() {
                @Override
                public void onButtonClick(String s, String object) {
                    // Tag "3" goes to manual entry; any other button just dismisses the dialog.
                    if (ADD_BANK_MANUALLY_TAG.equals(s)) {
                        addBankAccManually();
                    } else {
                        dismissDialog();
                    }

                }

                @Override
                public void onTextChange(String s) {

                }
            });
        }
    }
}
