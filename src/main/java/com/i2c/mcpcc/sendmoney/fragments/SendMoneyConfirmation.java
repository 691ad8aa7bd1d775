/*
 * Runs the final confirmation step of the send-money flow. Each time the screen becomes visible,
 * it stores the formatted fee and the masked account number under placeholder keys in widget
 * shared data, then builds the transfer-details form and the account-summary form. Continue builds
 * a request from container data and SendMoney's static selections and submits it through
 * SendMoneyApi. On success it refreshes the card list, and onRefreshSuccess then moves to the next
 * screen. Cancel clears data and jumps back to SendMoney. Back either jumps there directly or
 * records a back-press flag.
 */
package com.i2c.mcpcc.sendmoney.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mcpcc.sendmoney.api.SendMoneyApi;
import com.i2c.mcpcc.sendmoney.response.SendMoneySuccessResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.manager.AppManager;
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

public class SendMoneyConfirmation extends MCPBaseFragment {

    // region Member Variables
    private static final String FEE_PLACEHOLDER = "$Fee$";
    /**
     * Keys under which setMenuVisibility stores the formatted fee and the masked card number in
     * widget shared data.
     */
    private static final String ACCOUNT_PLACEHOLDER = "$Account$";
    /**
     * Id of the view configuration whose properties define the account-summary form.
     */
    private static final String DYNAMIC_FORM_AMOUNT_SUMMARY_VC = "SendMoneyAccountSummary";
    private static final String FIRST_NAME_KEY = "sendReceiveMoney.recFirstName";
    private static final String MIDDLE_NAME_KEY = "sendReceiveMoney.recMiddleName";
    private static final String LAST_NAME_KEY = "sendReceiveMoney.recLastName";
    private static final String TO_CARD_REFERENCE_NUMBER_KEY = "sendReceiveMoney.toCardReferenceNo";
    private static final String COMMENTS_KEY = "sendReceiveMoney.comments";
    /**
     * Package-visible shared-data key, set to true on an ordinary back press from this screen.
     */
    static final String CONFIRMATION_BACK_PRESS = "confirmationBackPress";
    /**
     * Containers that the dynamic forms fill in setMenuVisibility.
     */
    private LinearLayout accSummaryDynamicLyt, transferDetailsDynamicLyt;
    private ButtonWidget contBtn;
    private ButtonWidget cancelBtn;
    // endregion

    /*
    * initialize
    * method to initialize all the views
    */
    private void initialize() {
        // contentView is assigned in onCreateView, so this lookup only works once initialize runs
        // from onActivityCreated.
        transferDetailsDynamicLyt = contentView.findViewById(R.id.transferDetailsView);
        accSummaryDynamicLyt = contentView.findViewById(R.id.accountSummaryView);

        BaseWidgetView headerContBtn = contentView.findViewById(R.id.contBtn);
        contBtn = (ButtonWidget) headerContBtn.getWidgetView();

        BaseWidgetView headerCancelBtn = contentView.findViewById(R.id.cancelBtn);
        cancelBtn = (ButtonWidget) headerCancelBtn.getWidgetView();
    }

    /**
     * For send money
     */
    private void sendMoney() {
        // ConcurrentHashMap rejects null values, so every value put without a check here must be
        // non-null or put throws. Optional fields are left out rather than sent empty.
        ConcurrentHashMap<String, String> sendMoneyRequest = new ConcurrentHashMap<>();
        sendMoneyRequest.put("cardReferenceNo", moduleContainerCallback.getData("cardReferenceNo"));
        sendMoneyRequest.put("sendReceiveMoney.amount", moduleContainerCallback.getData("sendReceiveMoney.amount"));
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData(COMMENTS_KEY))) {
            sendMoneyRequest.put(COMMENTS_KEY, moduleContainerCallback.getData(COMMENTS_KEY));
        }
        sendMoneyRequest.put("sendReceiveMoney.sendMoneyOption", SendMoney.getSelectedSendMoneyOption());
        // The recipient card reference is sent only when a recipient is selected and has a
        // non-empty reference number.
        if (SendMoney.getSelectedRecipient() != null && !BaseMethods.isNullOrEmptyString(SendMoney.getSelectedRecipient().getCardReferenceNo()))
            sendMoneyRequest.put(TO_CARD_REFERENCE_NUMBER_KEY, SendMoney.getSelectedRecipient().getCardReferenceNo());

        // Any option other than "F", compared case-insensitively, sends the entered contact as a
        // mobile number for "M" or "m" and as an email address for every other value.
        if (!"F".equalsIgnoreCase(SendMoney.getSelectedSendMoneyOption())) {
            sendMoneyRequest.put("M".equalsIgnoreCase(SendMoney.getSelectedSendMoneyOption()) ?
                    "sendReceiveMoney.mobileNo" : "sendReceiveMoney.emailAddress", moduleContainerCallback.getData("sendMoneyContact"));
        } else {
            // In the "F" branch, the user id and each non-empty name part are added only when a
            // contact is selected. The site and app names below are sent either way.
            if (SendMoney.getSelectedSocialMediaContact() != null) {
                sendMoneyRequest.put("sendReceiveMoney.sclMdiaUserId", SendMoney.getSelectedSocialMediaContact().getUserId());

                if (!BaseMethods.isNullOrEmptyString(SendMoney.getSelectedSocialMediaContact().getFirstName()))
                    sendMoneyRequest.put(FIRST_NAME_KEY, SendMoney.getSelectedSocialMediaContact().getFirstName());
                if (!BaseMethods.isNullOrEmptyString(SendMoney.getSelectedSocialMediaContact().getMiddleName()))
                    sendMoneyRequest.put(MIDDLE_NAME_KEY, SendMoney.getSelectedSocialMediaContact().getMiddleName());
                if (!BaseMethods.isNullOrEmptyString(SendMoney.getSelectedSocialMediaContact().getLastName()))
                    sendMoneyRequest.put(LAST_NAME_KEY, SendMoney.getSelectedSocialMediaContact().getLastName());
            }
            sendMoneyRequest.put("sendReceiveMoney.sclMdiaSiteName", "FACEBOOK");
            // The app name is a localized message looked up by id, not a literal.
            sendMoneyRequest.put("sendReceiveMoney.sclMdiaAppName", BaseMethods.getMessages(activity, "11423"));
        }
        Call<ServerResponse<SendMoneySuccessResponse>> call = AppManager.getServiceManager().getService(SendMoneyApi.class).submitSendMoney(sendMoneyRequest);
        // The dialog is hidden on error. The success path leaves it to the card-list refresh that
        // follows.
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<SendMoneySuccessResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                // Base error handling runs first, then this screen drops its progress dialog.
                super.onError(responseCode);

                SendMoneyConfirmation.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<SendMoneySuccessResponse> serverResponse) {
                // After a successful transfer, the card list is refreshed. Navigation continues
                // only when that refresh succeeds, in onRefreshSuccess.
                refreshCardList();
            }
        });
    }

    /**
     * For setting dynamic view in form layout
     *
     * @param dynamicLayout : Layout for dynamic form
     */
    private void setDynamicView(LinearLayout dynamicLayout) {
        // Loads the stored properties for the summary configuration, sorts them and inflates the
        // matching widgets into the given layout.
        Methods.populateDynamicWidgets(this, dynamicLayout, Methods.getSortedDynamicData(
                RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(DYNAMIC_FORM_AMOUNT_SUMMARY_VC))
                , baseModuleCallBack, true, 1);
    }

    /**
     * Listener Setup for different views
     */
    private void setupClickListeners() {
        contBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMoney();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel resets the flow: it clears container data if any exists, clears shared
                // widget data, sets a clearData flag to true and jumps to the SendMoney screen.
                if (moduleContainerCallback.getData() != null) {
                    moduleContainerCallback.clearData();
                }
                baseModuleCallBack.clearSharedData();
                moduleContainerCallback.addSharedDataObj("clearData", Boolean.TRUE);
                moduleContainerCallback.jumpTo(SendMoney.class.getSimpleName());
            }
        });
    }

    //region Lifecycle Methods
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initialize();
        setupClickListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view-configuration id is set before super.onCreate so it is already in place when
        // the base class runs.
        vc_id = SendMoneyConfirmation.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_send_money_confirmation, container, false);
        return contentView;
    }
    //endregion

    //region Override Methods
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // This is used as a became-visible hook, so the screen is rebuilt each time it is shown.
        if (visible) {
            moduleContainerCallback.updateParentNavigation(getContext(), SendMoneyConfirmation.class.getSimpleName());
            // Each time the screen is shown, its scrollable content returns to the top.
            if (contentView.findViewById(R.id.cardBg) != null) {
                contentView.findViewById(R.id.cardBg).scrollTo(0, 0);
            }
            // The "selectedCard" shared object must be present, because it is cast and
            // dereferenced here without a null check.
            CardDao cardDao = (CardDao) moduleContainerCallback.getSharedObjData("selectedCard");
            String transferFee = this.baseModuleCallBack.getWidgetSharedData("transferFee");
            this.baseModuleCallBack.addWidgetSharedData(FEE_PLACEHOLDER, Methods.formatAmountWithLabel(cardDao.getCurrencySymbol(),
                    transferFee, cardDao.getCurrencyCode()));
            this.baseModuleCallBack.addWidgetSharedData(ACCOUNT_PLACEHOLDER, cardDao.getMaskedCardNo());
            // Both forms are built after the fee and account placeholders are stored.
            initializeFLVerifyScreen(transferDetailsDynamicLyt, true, 1);
            setDynamicView(accSummaryDynamicLyt);
        }
    }

    @Override
    protected void onRefreshSuccess(ServerResponse<RefreshCardListResponse> serverResponse) {
        super.onRefreshSuccess(serverResponse);
        // Reached only after the post-transfer refresh succeeds, and advances the flow.
        moduleContainerCallback.goNext();
    }

    @Override
    public boolean onLeftButtonClicked() {
        // If an earlier step marked that exactly one contact was found, back skips intermediate
        // screens and jumps straight to SendMoney. Otherwise it flags the back press and uses the
        // default behaviour.
        if (moduleContainerCallback.getSharedObjData("oneContactFound") != null &&
                (boolean) moduleContainerCallback.getSharedObjData("oneContactFound")) {
            moduleContainerCallback.jumpTo(SendMoney.class.getSimpleName());
            return true;
        }
        else {
            moduleContainerCallback.addSharedDataObj(CONFIRMATION_BACK_PRESS, true);
            return super.onLeftButtonClicked();
        }
    }
    //endregion
}
