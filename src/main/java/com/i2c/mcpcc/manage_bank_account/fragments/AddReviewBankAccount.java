/*
 * Shows a review of the bank account entered earlier and submits it to create an ACH account. Each
 * time the page becomes visible, setMenuVisibility picks up any fetched title model, fills shared
 * widget data from module data and builds dynamic rows from the stored properties of
 * "AddReviewBankAccountDynamic". The confirm button calls generateAchAccount. On success, the
 * "AddBank" module value decides whether to return to a calling module, post on the EventBus, or
 * advance the module. The back button and the left button both jump to AddBankAccount.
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
import com.i2c.mcpcc.autoreload.fragments.BankToCardTransfer;
import com.i2c.mcpcc.bankaccount.api.BankAccountApi;
import com.i2c.mcpcc.cardtobankfacelift.fragments.CardToBankTransfer;
import com.i2c.mcpcc.creditpayment.makepayment.fragments.MakePayment;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_bank_account.response.FetchAchAccountTileModel;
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
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.Map;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;

public class AddReviewBankAccount extends MCPBaseFragment {

    /**
     * View-controller name used to load the property map for the dynamic review rows.
     */
    private static final String ADD_REVIEW_BANK_ACCOUNT_DYNAMIC_VC = "AddReviewBankAccountDynamic";
    private LinearLayout reviewBankAccountDynamic;

    /**
     * Non-null only while shared data holds "accountTileModel"; it decides which title and bank
     * name are used.
     */
    FetchAchAccountTileModel accountTileModel;
    private LabelWidget addReviewBankFeeLbl;
    private ScrollView addReviewScroll;

    /**
     * The account title comes from the fetched model when there is one, and otherwise from the
     * entered "achAccount.accountTitle".
     */
    private void confirmReviewValues() {

        String accountTitle = isEnabledFetchAccountTitle() ? accountTileModel.getAccountTitle() : moduleContainerCallback.getData("achAccount.accountTitle");

        // Arguments are positional. The routing number and account number each appear twice, so
        // any reordering changes what the server receives.
        Call<ServerResponse<ReloadAccountsDAO>> call = AppManager.getServiceManager().getService(BankAccountApi.class).generateAchAccount(
                accountTitle,
                moduleContainerCallback.getData("achAccount.accountNickName"),
                moduleContainerCallback.getData("achAccount.bankName"),
                moduleContainerCallback.getData("achAccount.accountType"),
                moduleContainerCallback.getData("achAccount.accountNo"),
                moduleContainerCallback.getData("achAccount.routingNo"),
                moduleContainerCallback.getData("achType"),
                moduleContainerCallback.getData("achAccount.routingNo"),
                moduleContainerCallback.getData("achAccount.accountNo"),
                moduleContainerCallback.getData("achAccount.comments"),
                moduleContainerCallback.getData("achAccount.bankCode")

        );

        // The dialog is shown before the request starts and hidden on every path: on error, on a
        // usable payload, and on a null response or payload.
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<ReloadAccountsDAO>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<ReloadAccountsDAO> serverResponse) {

                // With a null response or payload, only the progress dialog is hidden.
                if (serverResponse != null && serverResponse.getResponsePayload() != null) {

                    // Reload accounts are refreshed from the payload before any navigation, so
                    // later screens see the new account.
                    Methods.setupReloadAccounts(serverResponse.getResponsePayload());

                    // Only a case-insensitive "Y" stores the response description under the
                    // success-message key. AddBankAccountSuccess later reads that key into its
                    // subtitle.
                    if (!BaseMethods.isNullOrEmptyString(serverResponse.getResponsePayload().getShowSuccessMsg())
                            && (serverResponse.getResponsePayload().getShowSuccessMsg().equalsIgnoreCase("Y"))) {
                        moduleContainerCallback.addData(WidgetSource.SUCCESS_MESSAGE_KEY.getValue(), serverResponse.getResponseDescription());
                    }

                    hideProgressDialog();
                    String moduleName = moduleContainerCallback.getData("AddBank");
                    // The event carries the nickname, the account number masked by
                    // Methods.maskCardNumber, and the new account serial number, so the caller can
                    // select the new account.
                    EventMessage message = new EventMessage(true);
                    message.setBankName(moduleContainerCallback.getData("achAccount.accountNickName"));
                    String achAccountNumber = Methods.maskCardNumber(moduleContainerCallback.getData("achAccount.accountNo"));
                    message.setBankLast4No(achAccountNumber);
                    message.setAchSrNo(serverResponse.getResponsePayload().getAccountSerialNo());

                    // The first branch needs a module callback and a module name equal, ignoring
                    // case, to one of three screens. A null name matches none of them and falls
                    // through to the later checks.
                    if (moduleContainerCallback.moduleCallBack() != null && (BankToCardTransfer.class.getSimpleName().equalsIgnoreCase(moduleName) || MakePayment.class.getSimpleName().equalsIgnoreCase(moduleName) || AdditionalCardPmtCardSelection.class.getSimpleName().equalsIgnoreCase(moduleName))) {
                        // This page is popped before the caller's onSuccess runs.
                        onBackPressed();
                        moduleContainerCallback.moduleCallBack().onSuccess(message);
                    } else if (!BaseMethods.isNullOrEmptyString(moduleName) && moduleName.equalsIgnoreCase(CardToBankTransfer.class.getSimpleName())) {
                        onBackPressed();
                        EventBus.getDefault().post(message);
                    } else {
                        // With any other origin, including no "AddBank" value, the module moves on
                        // to its next page.
                        moduleContainerCallback.goNext();
                    }
                } else {
                    hideProgressDialog();
                }
            }
        });
    }

    private void initView() {
        addReviewScroll = (ScrollView) contentView.findViewById(R.id.addReviewScroll);
        reviewBankAccountDynamic = (LinearLayout) contentView.findViewById(R.id.addReviewBankAccountDynamic);
        // Each widget sits inside a BaseWidgetView found by resource id and is reached through
        // getWidgetView.
        ButtonWidget addReviewBankBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.reviewAddBankBtn)).getWidgetView();
        addReviewBankFeeLbl = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.addReviewBankFeeLbl)).getWidgetView();
        ButtonWidget addReviewBankBackBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.addReviewBankBackBtn)).getWidgetView();
        addReviewBankBtn.setTouchListener(addBankBtnListener);
        addReviewBankBackBtn.setTouchListener(backBtnListener);
    }

    /**
     * True exactly when setMenuVisibility found a fetched title model in shared data.
     */
    private boolean isEnabledFetchAccountTitle() {
        return accountTileModel != null;
    }

    private final IWidgetTouchListener addBankBtnListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            confirmReviewValues();
        }
    };
    private final IWidgetTouchListener backBtnListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            moduleContainerCallback.jumpTo(AddBankAccount.class.getSimpleName());
        }
    };

    /**
     * The account type is read from the "achAccount.accountType.value" key, not the raw type key.
     */
    private void setDynamicView() {
        addReviewBankFeeLbl.setText(moduleContainerCallback.getData("addBankFeeDesc"));
        baseModuleCallBack.addWidgetSharedData(WidgetSource.ACH_REVIEW_ACCOUNT_TYPE.getValue(), moduleContainerCallback.getData("achAccount.accountType" + ".value"));
        baseModuleCallBack.addWidgetSharedData(WidgetSource.ACH_REVIEW_ACCOUNT_NICK_NAME.getValue(), moduleContainerCallback.getData("achAccount.accountNickName"));
        baseModuleCallBack.addWidgetSharedData(WidgetSource.ACH_REVIEW_ACCOUNT_LEGAL_NAME.getValue(), moduleContainerCallback.getData("achAccount.accountTitle"));
        baseModuleCallBack.addWidgetSharedData(WidgetSource.ACH_REVIEW_ACCOUNT_BANK_NAME.getValue(), moduleContainerCallback.getData("achAccount.bankName") );
        baseModuleCallBack.addWidgetSharedData(WidgetSource.ACH_REVIEW_ACCOUNT_NUM.getValue(), moduleContainerCallback.getData("achAccount.accountNo") );
        baseModuleCallBack.addWidgetSharedData(WidgetSource.ACH_REVIEW_ACCOUNT_ROUTING_NUM.getValue(), moduleContainerCallback.getData("achAccount.routingNo") );
        baseModuleCallBack.addWidgetSharedData(WidgetSource.ACH_REVIEW_ACCOUNT_COMMENTS.getValue(), moduleContainerCallback.getData("achAccount.comments") );

        // With a fetched model, the bank name and legal name written above are overwritten. The
        // shared "bankName" and the model's title take their place, so these lines must stay after
        // the defaults.
        if (isEnabledFetchAccountTitle()) {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.ACH_REVIEW_ACCOUNT_BANK_NAME.getValue(), moduleContainerCallback.getWidgetSharedData("bankName"));
            baseModuleCallBack.addWidgetSharedData(WidgetSource.ACH_REVIEW_ACCOUNT_LEGAL_NAME.getValue(), accountTileModel.getAccountTitle());
        }

        // Properties are sorted before population, which gives the dynamic rows their order inside
        // reviewBankAccountDynamic.
        Map<String, Map<String, String>> properties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(ADD_REVIEW_BANK_ACCOUNT_DYNAMIC_VC);
        properties = Methods.getSortedDynamicData(properties);
        Methods.populateDynamicWidgets(this, reviewBankAccountDynamic, properties, baseModuleCallBack, false, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = AddReviewBankAccount.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView = inflater.inflate(R.layout.fragment_add_review_bank_account, container, false);
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(AddBankAccount.class.getSimpleName());
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), AddReviewBankAccount.class.getSimpleName());
            // Each time the page is shown it scrolls back to the top, even if it was scrolled on
            // an earlier visit.
            addReviewScroll.fullScroll(ScrollView.FOCUS_UP);
            // A fetched title model hides the fee label; without one, accountTileModel is cleared
            // and the fee label shown again.
            if (moduleContainerCallback.getSharedObjData("accountTileModel") != null) {
                accountTileModel = (FetchAchAccountTileModel) moduleContainerCallback.getSharedObjData("accountTileModel");
                addReviewBankFeeLbl.setVisibility(View.GONE);
            } else {
                accountTileModel = null;
                addReviewBankFeeLbl.setVisibility(View.VISIBLE);
            }
            // Runs after accountTileModel is set, because setDynamicView and the confirm request
            // both depend on it.
            setDynamicView();
        }
    }
}
