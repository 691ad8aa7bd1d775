/*
 * Shows a review screen for one bank account picked from a list of linked accounts, and registers
 * that account with the server when the user confirms. Each time the fragment becomes visible,
 * setDynamicView reads the selected account from the module container's shared objects. It
 * publishes the account fields and fee values as widget shared data, then builds the dynamic
 * widgets from stored view properties. The save button takes one of two server paths, chosen by
 * the "AddBank" value: saving a card-enrollment deposit source, or creating an ACH account. After
 * success, control goes back to the calling screen through the module callback or an EventBus
 * post, or moves on to a success screen.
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
import com.i2c.mcpcc.api.cardenrollment.CardEnrollmentApi;
import com.i2c.mcpcc.autoreload.fragments.BankToCardTransfer;
import com.i2c.mcpcc.bankaccount.api.BankAccountApi;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrSecDepositSrc;
import com.i2c.mcpcc.cardtobankfacelift.fragments.CardToBankTransfer;
import com.i2c.mcpcc.creditpayment.makepayment.fragments.MakePayment;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_bank_account.response.PlaidAccountResponse;
import com.i2c.mcpcc.model.ReloadAccountsDAO;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.EventMessage;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;

public class PlaidAccountReview extends MCPBaseFragment {
    /**
     * The account under review. setDynamicView sets it on each visit, and it is null until then or
     * when nothing is stored under "plaidSelectedAcc". Both save paths read it.
     */
    PlaidAccountResponse pliadAcc;

    private LinearLayout reviewBankAccountDynamic;

    /**
     * Key used to load the stored view properties that define this screen's dynamic widgets.
     */
    private static final String PLAID_ACCOUNT_REVIEW_DYNAMIC_VC = "PlaidAccountReview";
    /**
     * Screen name passed to jumpTo when the ACH path finishes without a calling screen to return
     * to.
     */
    private static final String PLAID_ACCOUNT_SUCCESS_VC = "PlaidSuccess";

    /**
     * Request field names for the deposit-source save; the matching values below are sent
     * unchanged with every request.
     */
    private static final String CARD_ENROLLMENT_MBL_PAYMENT_PARAM = "cardEnrollment.mblPaymentMethod";
    private static final String CARD_ENROLLMENT_ENCRYPTED_ACCT_PARAM = "cardEnrollment.mblEncAcctNo";
    private static final String CARD_ENROLLMENT_SCREEN_ID_PARAM = "requestBean.screenId";

    private static final String CARD_ENROLLMENT_MBL_PAYMENT_VALUE = "A";
    private static final String CARD_ENROLLMENT_SCREEN_ID_VALUE = "10001113";

    private ScrollView addReviewScroll;

    /**
     * Runs only when the fragment becomes visible. It scrolls back to the top so each visit starts
     * there, and rebuilds the view because PlaidAccounts may have stored a different selection
     * since the last visit.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), PlaidAccountReview.class.getSimpleName());
            addReviewScroll.fullScroll(View.FOCUS_UP);
            setDynamicView();
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Goes to the account list by screen name, not by popping the back stack.
        moduleContainerCallback.jumpTo(PlaidAccounts.class.getSimpleName());
        return true;
    }

    /**
     * If "AddBank" exactly matches the enrollment deposit screen's name, the account is saved as a
     * deposit source, and only when an account is loaded. Any other value, including none, creates
     * an ACH account. For example, "MakePayment" leads to confirmReviewValues.
     */
    private final IWidgetTouchListener addBankBtnListener = view -> {
        String paramVC = moduleContainerCallback.getData("AddBank");
        if (!BaseMethods.isNullOrEmptyString(paramVC) && CardEnrSecDepositSrc.class.getSimpleName().equals(paramVC)) {
            if (pliadAcc != null)
                saveCardEnrollDepositSrcAcctInfo(pliadAcc.getEncryptedAccountNo());
        } else
            confirmReviewValues();

    };

    /**
     * Sends the encrypted account number to create an ACH account. The progress dialog opened
     * before enqueue is closed on every callback branch.
     */
    private void confirmReviewValues() {
        Call<ServerResponse<ReloadAccountsDAO>> serverCall = AppManager.getServiceManager().getService(BankAccountApi.class).generateAchAccountEncrypted(pliadAcc.getEncryptedAccountNo());
        showProgressDialog();

        serverCall.enqueue(new RetrofitCallback<ServerResponse<ReloadAccountsDAO>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<ReloadAccountsDAO> response) {
                // With no payload, the dialog is closed and the user stays on this screen.
                if (response != null && response.getResponsePayload() != null) {
                    // Updates the reload accounts from the payload before any navigation.
                    Methods.setupReloadAccounts(response.getResponsePayload());
                    // The server description becomes the success message only when the flag equals
                    // "Y" in any case; otherwise a single space is stored under the key.
                    if (!BaseMethods.isNullOrEmptyString(response.getResponsePayload().getShowSuccessMsg()) && response.getResponsePayload().getShowSuccessMsg().equalsIgnoreCase("Y")) {
                        moduleContainerCallback.addData(WidgetSource.SUCCESS_MESSAGE_KEY.getValue(), response.getResponseDescription());
                    } else {
                        moduleContainerCallback.addData(WidgetSource.SUCCESS_MESSAGE_KEY.getValue(), " ");
                    }
                    hideProgressDialog();
                    String paramVC = moduleContainerCallback.getData("AddBank");

                    // The event gives the caller the bank name, the masked last digits and the new
                    // account's serial number.
                    EventMessage eventMessage = new EventMessage(true);
                    eventMessage.setBankName(pliadAcc.getBankName());
                    eventMessage.setBankLast4No(Methods.maskCardNumber(pliadAcc.getMaskedAccountNo()));
                    eventMessage.setAchSrNo(response.getResponsePayload().getAccountSerialNo());

                    // Names are compared without case. This branch is taken only when a module
                    // callback exists. The screen closes first, and then the callback receives the
                    // event.
                    if (moduleContainerCallback.moduleCallBack() != null && (BankToCardTransfer.class.getSimpleName().equalsIgnoreCase(paramVC) || MakePayment.class.getSimpleName().equalsIgnoreCase(paramVC) || AdditionalCardPmtCardSelection.class.getSimpleName().equalsIgnoreCase(paramVC))) {
                        onBackPressed();
                        moduleContainerCallback.moduleCallBack().onSuccess(eventMessage);
                    } else if (!BaseMethods.isNullOrEmptyString(paramVC) && paramVC.equalsIgnoreCase(CardToBankTransfer.class.getSimpleName())) {
                        onBackPressed();
                        EventBus.getDefault().post(eventMessage);
                    } else {
                        // Any other caller, including a missing "AddBank", gets the success
                        // screen, which is given the masked account number.
                        moduleContainerCallback.addData("achAccount.accountNo", pliadAcc.getMaskedAccountNo());
                        moduleContainerCallback.jumpTo(PLAID_ACCOUNT_SUCCESS_VC);
                    }
                } else {
                    hideProgressDialog();
                }

            }
        });
    }

    /**
     * Handled the same way as the navigation back button.
     */
    private final IWidgetTouchListener backBtnListener = view -> onLeftButtonClicked();

    /**
     * Needs contentView from onCreateView, so it is called from onActivityCreated. Each button
     * sits inside a BaseWidgetView, and its inner widget is cast to ButtonWidget.
     */
    private void initView() {
        addReviewScroll = contentView.findViewById(R.id.addReviewScroll);
        reviewBankAccountDynamic = contentView.findViewById(R.id.addReviewBankAccountDynamic);

        ButtonWidget btnSave = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.reviewAddBankBtn)).getWidgetView();
        ButtonWidget btnBack = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.addReviewBankBackBtn)).getWidgetView();

        btnSave.setTouchListener(addBankBtnListener);
        btnBack.setTouchListener(backBtnListener);
    }

    /**
     * Closes the screen first and then reports success, the same order the ACH path uses.
     */
    private void pressBack(EventMessage eventMessage) {
        onBackPressed();
        moduleContainerCallback.moduleCallBack().onSuccess(eventMessage);
    }

    private void saveCardEnrollDepositSrcAcctInfo(String encryptedAccountNo) {
        Map<String, String> params = new ConcurrentHashMap<>();
        // A null or empty number is sent as "". Besides keeping the field present, this stops
        // ConcurrentHashMap.put from throwing, since that map rejects null values.
        params.put(CARD_ENROLLMENT_ENCRYPTED_ACCT_PARAM, BaseMethods.isNullOrEmptyString(encryptedAccountNo) ? "" : encryptedAccountNo);
        params.put(CARD_ENROLLMENT_MBL_PAYMENT_PARAM, CARD_ENROLLMENT_MBL_PAYMENT_VALUE);
        params.put(CARD_ENROLLMENT_SCREEN_ID_PARAM, CARD_ENROLLMENT_SCREEN_ID_VALUE);

        Call<ServerResponse<Object>> serverCall = AppManager.getServiceManager().getService(CardEnrollmentApi.class).saveDepositSourceAccountInfo(params);
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<Object>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<Object> response) {
                hideProgressDialog();
                EventMessage eventMessage = new EventMessage(true);
                pressBack(eventMessage);

            }
        });
    }


    /**
     * Every value is published to widget shared data before populateDynamicWidgets runs, so the
     * widgets it builds can read them.
     */
    private void setDynamicView() {
        pliadAcc = (PlaidAccountResponse) moduleContainerCallback.getSharedObjData("plaidSelectedAcc");
        if (pliadAcc != null) {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.PLAID_LEGAL_NAME.getValue(), pliadAcc.getAccountTitle());
            baseModuleCallBack.addWidgetSharedData(WidgetSource.PLAID_BANK_NAME.getValue(), pliadAcc.getBankName());
            // A masked number of two characters or fewer is published as "", so "12" gives "" and
            // "****1234" is shown as is. A null value leaves the key untouched.
            if (pliadAcc.getMaskedAccountNo() != null) {
                if (pliadAcc.getMaskedAccountNo().length() > 2)
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.PLAID_BANK_ACC_NUM.getValue(), pliadAcc.getMaskedAccountNo());
                else
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.PLAID_BANK_ACC_NUM.getValue(), "");
            }
            if (pliadAcc.getMaskedRoutingNo() != null) {
                if (pliadAcc.getMaskedRoutingNo().length() > 2)
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.PLAID_ROUTING_NUM.getValue(), pliadAcc.getMaskedRoutingNo());
                else
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.PLAID_ROUTING_NUM.getValue(), "");
            }
            baseModuleCallBack.addWidgetSharedData(WidgetSource.PLAID_BANK_ACC_TYPE.getValue(), pliadAcc.getAccountTypeName());
            // PlaidAccounts stores "plaidFee" only on the fee-fetching path. On the enrollment
            // path this reads whatever was stored earlier, if anything.
            baseModuleCallBack.addWidgetSharedData(WidgetSource.PLAID_FEE.getValue(), moduleContainerCallback.getData("plaidFee"));

            // Copies the enrollment fee values from the module container's widget data into this
            // fragment's widget data, where the dynamic widgets look them up.
            baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_ENR_PLAID_BANK_FEE.getValue(), moduleContainerCallback.getWidgetSharedData(WidgetSource.CARD_ENR_PLAID_BANK_FEE.getValue()));
            baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_ENR_PLAID_CARD_FEE.getValue(), moduleContainerCallback.getWidgetSharedData(WidgetSource.CARD_ENR_PLAID_CARD_FEE.getValue()));
            baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_ENR_SHIPPING_METHOD_FEE.getValue(), moduleContainerCallback.getWidgetSharedData(WidgetSource.CARD_ENR_SHIPPING_METHOD_FEE.getValue()));
            baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_ENR_SECURITY_DEPOSIT_FEE.getValue(), moduleContainerCallback.getWidgetSharedData(WidgetSource.CARD_ENR_SECURITY_DEPOSIT_FEE.getValue()));
            baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_ENR_PLAID_TOTAL_FEE.getValue(), moduleContainerCallback.getWidgetSharedData(WidgetSource.CARD_ENR_PLAID_TOTAL_FEE.getValue()));

            //Get Dynamic Properties
            Map<String, Map<String, String>> dynamicPropertiesMap = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(PLAID_ACCOUNT_REVIEW_DYNAMIC_VC);
            // The properties map is sorted before the widgets are added to the container.
            dynamicPropertiesMap = Methods.getSortedDynamicData(dynamicPropertiesMap);
            Methods.populateDynamicWidgets(this, reviewBankAccountDynamic, dynamicPropertiesMap, baseModuleCallBack, false, 1);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the id is in place while the base class's onCreate runs.
        vc_id = PlaidAccountReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_plaid_review_account, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Wires the buttons once the view exists. setDynamicView runs later, when the fragment
        // becomes visible.
        initView();

    }

}
