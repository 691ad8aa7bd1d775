/*
 * Lets the enrolling user pick how to fund a security deposit. The card button jumps to the
 * card/debit payment screen. The bank button requests a link token and launches Plaid Link, and a
 * successful link then runs three steps in a chain. The public token fetches the linked ACH
 * accounts, a non-empty account list triggers a service-fee request, and the fee response first
 * computes totalFee and then opens the m_ACHPlaid module with the accounts and fees attached.
 * Which buttons show depends on the payment-method code held in the shared "Screen_info"
 * enrollment response.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.api.cardenrollment.CardEnrollmentApi;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.manage_bank_account.fragment.PlaidWebViewFragment;
import com.i2c.mcpcc.manage_bank_account.response.ConfirmationMsgModel;
import com.i2c.mcpcc.manage_bank_account.response.PlaidAccountResponse;
import com.i2c.mcpcc.manage_bank_account.response.PlaidViewResponse;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mobile.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.EventMessage;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SelectorButtonWidget;
import com.plaid.link.OpenPlaidLink;
import com.plaid.link.Plaid;
import com.plaid.link.configuration.LinkTokenConfiguration;
import com.plaid.link.result.LinkSuccess;

import java.util.List;
import java.util.Map;

import kotlin.Unit;

import retrofit2.Call;

/*
Security Deposit source screen to collect payment source for deposit.
 */
public class CardEnrSecDepositSrc extends MCPBaseFragment implements DialogCallback, PlaidWebViewFragment.PlaidCallbacks {
    /**
     * Written by setFeeForPlaidReview and published as a string by goToPlaidModule. It stays 0
     * until a fee response arrives, so goToPlaidModule must run after setFeeForPlaidReview.
     */
    private float totalFee;
    /**
     * Codes compared case-insensitively with getSecureCardPaymentMethods(); "B" is also the
     * fallback when no enrollment response is shared.
     */
    private static final String PAYMENT_METHOD_TYPE_CARD = "C";
    private static final String PAYMENT_METHOD_TYPE_BANK = "A";
    private static final String PAYMENT_METHOD_TYPE_BOTH = "B";
    /**
     * Margin spec passed to applyMargins on whichever payment button stays visible when the other
     * is hidden.
     */
    private static final String PAYMENT_METHOD_TYPE_BTN_MARGIN = "21,30,21,0";
    /**
     * Only this tag is acted on in onButtonClick; any other tag, including TAG_CANCEL_NO, triggers
     * nothing here.
     */
    public static final String TAG_CANCEL_YES = "4";
    public static final String TAG_CANCEL_NO = "5";
    /**
     * Shared-data key for the deposit amount; CardEnrSecurityDeposit stores the entered amount
     * under this same key when its form is saved.
     */
    private static final String CARD_ENR_SECURITY_DEPOSIT_FEE = "mblDepositAmount";

    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to run
     * during fragment initialization, before the fragment is created. Only a LinkSuccess result
     * continues the flow; any other result ends it here.
     */
    private final ActivityResultLauncher<LinkTokenConfiguration> linkAccountToPlaid = registerForActivityResult(
            new OpenPlaidLink(), linkResult -> {
                linkResult.toString();

                if (linkResult instanceof LinkSuccess) {
                    // On success, fetch the linked accounts using the public token.
                    fetchPlaidACHAccountsList(((LinkSuccess) linkResult).getPublicToken());
                }
            });

    /**
     * Registers a listener for Plaid Link events.
     */
    private void setOptionalEventListener() {
        // The listener is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        Plaid.setLinkEventListener((linkEvent) -> {
            linkEvent.toString();
            return Unit.INSTANCE;
        });
    }

    /**
     * Reached from the Link launcher after a successful link, or through
     * fetchExternalAchAccountsList. A failure only hides the progress dialog.
     */
    public void fetchPlaidACHAccountsList(String publicToken) {
        Call<ServerResponse<List<PlaidAccountResponse>>> call =
                AppManager.getServiceManager().getService(CardEnrollmentApi.class)
                        .fetchPublicExternalAchAccounts(publicToken);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<List<PlaidAccountResponse>>>(activity) {

            @Override
            public void showFailureError(ResponseCodes responseCodes) {
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<List<PlaidAccountResponse>> response) {
                hideProgressDialog();
                // A null or empty payload ends the flow silently. For example, one returned
                // account proceeds to fetchServiceFee, while zero accounts does nothing.
                if (response.getResponsePayload() != null && response.getResponsePayload().size() > 0) {
                    fetchServiceFee(response.getResponsePayload());
                }
            }
        });
    }

    /**
     * The account list is captured by the callback so that goToPlaidModule receives it together
     * with the fee response. On error, super.onError runs first so the base error handling
     * applies, and then the dialog is hidden.
     */
    private void fetchServiceFee(List<PlaidAccountResponse> plaidAccount) {
        Call<ServerResponse<ConfirmationMsgModel>> call =
                AppManager.getServiceManager().getService(CardEnrollmentApi.class)
                        .fetchEnrollmentServiceFee();
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<ConfirmationMsgModel>>(activity) {
            @Override
            protected void onError(ResponseCodes responses) {
                super.onError(responses);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<ConfirmationMsgModel> response) {
                hideProgressDialog();
                if (response.getResponsePayload() != null) {
                    // Order matters: totalFee must be computed before goToPlaidModule copies it
                    // into the module's shared data.
                    setFeeForPlaidReview(response.getResponsePayload());
                    goToPlaidModule(response.getResponsePayload(), plaidAccount);
                }
            }
        });
    }

    /**
     * Resolves the fragment for task id "m_ACHPlaid"; if it is not a ModuleContainer, nothing is
     * shown. The module receives the account list as a shared object, an "AddBank" marker holding
     * this class's simple name, the plain service fee, and five widget values: bank fee, card fee,
     * deposit amount, shipping fee and total.
     */
    private void goToPlaidModule(ConfirmationMsgModel confirmationMsgModel, List<PlaidAccountResponse> plaidAccount) {
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(getContext(), "m_ACHPlaid", false);
        if (fragment instanceof ModuleContainer) {
            ModuleContainer plaidModule = (ModuleContainer) fragment;
            plaidModule.addSharedDataObj("plaidAccList", plaidAccount);
            plaidModule.addData("AddBank", CardEnrSecDepositSrc.class.getSimpleName());
            plaidModule.addData("plaidFee", confirmationMsgModel.getServiceFee());
            plaidModule.addWidgetSharedData(WidgetSource.CARD_ENR_PLAID_BANK_FEE.getValue(), confirmationMsgModel.getServiceFeeAch());
            plaidModule.addWidgetSharedData(WidgetSource.CARD_ENR_PLAID_CARD_FEE.getValue(), confirmationMsgModel.getServiceFeeB2C());
            // The deposit amount and shipping fee are read from this module's shared data, and
            // they are the same values setFeeForPlaidReview added into totalFee.
            plaidModule.addWidgetSharedData(WidgetSource.CARD_ENR_SECURITY_DEPOSIT_FEE.getValue(), baseModuleCallBack.getWidgetSharedData(CARD_ENR_SECURITY_DEPOSIT_FEE));
            plaidModule.addWidgetSharedData(WidgetSource.CARD_ENR_SHIPPING_METHOD_FEE.getValue(), baseModuleCallBack.getWidgetSharedData(WidgetSource.ENROLL_SHIP_MTHD_FEE.getValue()));
            plaidModule.addWidgetSharedData(WidgetSource.CARD_ENR_PLAID_TOTAL_FEE.getValue(), String.valueOf(totalFee));
            fragment.setFragmentCallback(new BaseFragment.FragmentCallback() {
                @Override
                public void onSuccess(Object... data) {
                    // The first callback argument is cast to EventMessage. A non-null message
                    // flags "plaidAccountCallBack" = "Y" on the enrollment module and moves to the
                    // confirmation screen through onLeftButtonClicked.
                    EventMessage eventMessage = (EventMessage) data[0];
                    if (eventMessage != null) {
                        moduleContainerCallback.addData("plaidAccountCallBack", "Y");
                        onLeftButtonClicked();
                    }
                }

                @Override
                public void onFailure() {

                }
            });
            addFragmentOnTop(fragment);
        }
    }

    /**
     * Needs contentView, so it runs only after onCreateView. Both selector buttons start selected.
     */
    private void initUI() {
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnCancel)).getWidgetView();
        SelectorButtonWidget btnPaymentFromCardDebit = (SelectorButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.btnPaymentFromDebit)).getWidgetView();
        SelectorButtonWidget btnPaymentFromBank = (SelectorButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.btnPaymentFromBank)).getWidgetView();
        btnPaymentFromCardDebit.setSelected(true);
        btnPaymentFromBank.setSelected(true);
        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                confirmCancelEnrollment();
            }
        });

        btnPaymentFromCardDebit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moduleContainerCallback.jumpTo(CardEnrPayFromCredDeb.class.getSimpleName());
            }
        });

        btnPaymentFromBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchLinkToken();
            }
        });

        // With code "a" or "A", the card button is removed and the bank button gets the margins;
        // with "C" it is the reverse. With "B", an unknown code or null (equalsIgnoreCase(null) is
        // false), both buttons stay.
        if(PAYMENT_METHOD_TYPE_BANK.equalsIgnoreCase(getSecureCardPaymentMethods())) {
            btnPaymentFromCardDebit.setVisibility(View.GONE);
            btnPaymentFromBank.applyMargins(PAYMENT_METHOD_TYPE_BTN_MARGIN);
        } else if (PAYMENT_METHOD_TYPE_CARD.equalsIgnoreCase(getSecureCardPaymentMethods())) {
            btnPaymentFromBank.setVisibility(View.GONE);
            btnPaymentFromCardDebit.applyMargins(PAYMENT_METHOD_TYPE_BTN_MARGIN);
        }
    }

    /**
     * Skips the dialog when the activity is gone or finishing. This fragment is passed as the
     * dialog's callback and also set as its click callback, so the tapped button's tag arrives in
     * onButtonClick.
     */
    private void confirmCancelEnrollment() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            GenericInfoDialog dialog = new GenericInfoDialog(activity, "CancelCardEnrollment", this);
            ((BaseActivity) activity).showBlurredDialog(dialog);
            dialog.setClickCallBack(this);
        }
    }

    /**
     * Sends the app's package name to obtain a link token. A null payload or blank token launches
     * nothing and shows no message.
     */
    private void fetchLinkToken() {
        showProgressDialog();
        Call<ServerResponse<PlaidViewResponse>> call =
                AppManager.getServiceManager().getService(CardEnrollmentApi.class)
                        .fetchPublicLinkToken(requireContext().getApplicationContext().getPackageName());
        call.enqueue(new RetrofitCallback<ServerResponse<PlaidViewResponse>>(activity) {
            @Override
            public void showFailureError(ResponseCodes responses) {
                hideProgressDialog();
                super.onError(responses);
            }

            @Override
            protected void onSuccess(ServerResponse<PlaidViewResponse> response) {
                hideProgressDialog();
                if (response != null && response.getResponsePayload() != null) {
                    String linkToken = response.getResponsePayload().getLinkToken();
                    if (!BaseMethods.isNullOrEmptyString(linkToken)) {
                        LinkTokenConfiguration configuration = new LinkTokenConfiguration.Builder()
                                .token(linkToken)
                                .build();

                        // Set on every launch attempt, just before Link opens.
                        setOptionalEventListener();

                        linkAccountToPlaid.launch(configuration);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI runs here because the widgets it looks up live in contentView, which onCreateView
        // inflated earlier.
        initUI();
    }

    @Override
    public void onTextChange(String value) {

    }

    @Override
    public void onButtonClick(String button, String id) {
        // A matching tag cancels the whole enrollment; other taps leave the user on this screen.
        if (TAG_CANCEL_YES.equalsIgnoreCase(button)) {
            cancelCardEnrollment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = CardEnrSecDepositSrc.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(com.i2c.mcpcc.lascoV32.R.layout.fragment_enrollment_deposit_src, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Back always goes to the confirmation screen, whatever screen came before. The Plaid
        // success callback reuses this method, and it returns true in every case.
        moduleContainerCallback.jumpTo(CardEnrConfirmation.class.getSimpleName());
        return true;
    }

    @Override
    public void setMenuVisibility(boolean isVisible) {
        super.setMenuVisibility(isVisible);
        // Visibility within the module container decides navigation and background: showing the
        // screen updates the parent navigation and turns the background image on, and hiding it
        // turns the image off.
        if (isVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), CardEnrSecDepositSrc.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    /**
     * Returns "B" when no "Screen_info" object is shared. Otherwise it returns the response's
     * value as is, which may be null.
     */
    public String getSecureCardPaymentMethods() {
        EnrollmentResponse enrollmentFlowResp = (EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info");
        String paymentMethod = PAYMENT_METHOD_TYPE_BOTH;
        if (enrollmentFlowResp != null) {
            paymentMethod = enrollmentFlowResp.getSecureCardPaymntMthds();
        }

        return paymentMethod;
    }

    @Override
    public void showManuallyAddDialog() {
    }

    @Override
    public void fetchExternalAchAccountsList(Map<String, String> responseMap) {
        // The map key is taken from the public_token string resource. The token then follows the
        // same account fetch as the Link launcher path.
        String publicToken = responseMap.get(getContext().getResources().getString(com.i2c.mcpcc.lascoV32.R.string.public_token));
        fetchPlaidACHAccountsList(publicToken);
    }

    @Override
    public void goBack() {

    }

    /**
     * Adds five amounts, treating any value that fails isFloatNumber as 0. Example: deposit "50",
     * shipping "5.5", service fee "2", ACH fee missing, B2C fee "1" gives 58.5, which
     * goToPlaidModule passes on as "58.5".
     */
    private void setFeeForPlaidReview(ConfirmationMsgModel confirmationMsgModel) {
        String securityDepositFee = baseModuleCallBack.getWidgetSharedData(CARD_ENR_SECURITY_DEPOSIT_FEE);
        String shippingFee = baseModuleCallBack.getWidgetSharedData(WidgetSource.ENROLL_SHIP_MTHD_FEE.getValue());
        totalFee = (BaseMethods.isFloatNumber(securityDepositFee) ? Float.parseFloat(securityDepositFee): 0)
                + (BaseMethods.isFloatNumber(shippingFee) ? Float.parseFloat(shippingFee): 0)
                + (BaseMethods.isFloatNumber(confirmationMsgModel.getServiceFee()) ? Float.parseFloat(confirmationMsgModel.getServiceFee()) : 0)
                + (BaseMethods.isFloatNumber(confirmationMsgModel.getServiceFeeAch()) ? Float.parseFloat(confirmationMsgModel.getServiceFeeAch()) : 0)
                + (BaseMethods.isFloatNumber(confirmationMsgModel.getServiceFeeB2C()) ? Float.parseFloat(confirmationMsgModel.getServiceFeeB2C()) : 0);
    }
}
