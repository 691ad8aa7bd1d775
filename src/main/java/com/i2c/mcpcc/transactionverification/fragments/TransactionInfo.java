/*
 * Displays a pending 3DS transaction fetched from the server and lets the user approve it through
 * biometric authentication or decline it. On activity creation, initView binds the widgets and the
 * biometric delegate. fetchData then requests the transaction detail only when the cache marks the
 * 3DS flow as required and holds an encrypted token. populateData fills the card, merchant and
 * amount widgets and stores the same values as shared objects in the module container for the next
 * screen. Confirming passes through showBiometric, whose success callback posts the "Y" params,
 * while declining posts the "N" params directly; a confirmed result jumps to TransactionSuccess,
 * and a declined result or any failure shows a dialog whose button "4" leads home.
 */
package com.i2c.mcpcc.transactionverification.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.biometric.BiometricAuthListener;
import com.i2c.mcpcc.biometric.BiometricConstants;
import com.i2c.mcpcc.biometric.BiometricManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.transactionverification.model.TransDetail;
import com.i2c.mcpcc.utils.AppVersion;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mcpcc.verification.api.ThreeDsApi;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.CardType;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shows the details of a 3DS transaction and lets the user confirm it with biometric verification
 * or decline it. Without biometric enrollment or registration the user is sent to the
 * TransactionAuthentication screen.
 */
public class TransactionInfo extends MCPBaseFragment implements BiometricAuthListener {

    /**
     * Created in initView, which must run before any tap reaches showBiometric, since
     * showBiometric reads its status and calls authenticate on it.
     */
    private BiometricManager biometricManager;

    /**
     * Cache widget-data key that receives the merchant name just before merchantStoreName is
     * redrawn; TransactionSuccess uses the same key string.
     */
    private static final String MERCHANT_STORE_NAME = "merchantsStoreName";
    /**
     * App property looked up to fill the $AppName$ placeholder in the transaction description.
     */
    private static final String APP_KEY = "app_name";
    /**
     * Time of the last accepted confirm tap in milliseconds; starting at 0 lets the first tap
     * through, because the current clock is far more than 1000 ms past zero.
     */
    private long touchIdVerificationBtnLastClickTime = 0;

    /**
     * Container into which CardVCUtil renders the card visual.
     */
    private LinearLayout cardBg;

    /**
     * Label whose template text has its placeholders replaced once the masked card number is
     * known.
     */
    private LabelWidget transDesc;
    /**
     * Kept as the outer BaseWidgetView because it is refreshed through redrawWidget after the
     * cache entry changes, not set directly.
     */
    private BaseWidgetView merchantStoreName;
    private LabelWidget merchantsPayment;

    /**
     * Touch listener which starts biometric verification before the transaction is confirmed.
     */
    private final IWidgetTouchListener confirmBtnClickListener = new IWidgetTouchListener() {

        @Override
        public void onClick(View widgetView) {
            showBiometric();
        }
    };

    /**
     * Declining sends the "N" params straight away with no biometric prompt, and the false flag
     * routes the success response to the info dialog instead of TransactionSuccess.
     */
    private final IWidgetTouchListener declineTouchListener = new IWidgetTouchListener() {

        @Override
        public void onClick(View widgetView) {
            confirm3DSTransaction(false, getParams("N"));
        }
    };


    /**
     * Both buttons share this call; isConfirmButtonClicked only changes what happens on success,
     * and both outcomes hide the progress dialog shown here.
     */
    private void confirm3DSTransaction(final boolean isConfirmButtonClicked, Map<String, String> params) {
        showProgressDialog();
        AppManager.getServiceManager().getService(ThreeDsApi.class)
                .verify3DSTransaction(params)
                .enqueue(new RetrofitCallback<ServerResponse<ResponseCodes>>(activity) {

                    @Override
                    public void showFailureError(ResponseCodes errorCodes) {
                        hideProgressDialog();
                        showErrorDialogue(errorCodes);
                    }

                    @Override
                    protected void onSuccess(ServerResponse<ResponseCodes> serverResponse) {
                        hideProgressDialog();
                        if (isConfirmButtonClicked) {
                            // TransactionSuccess reads the shared objects that populateData stored
                            // earlier, so the success screen shows the same card, merchant and
                            // amount.
                            moduleContainerCallback.jumpTo(TransactionSuccess.class.getSimpleName());
                        } else {
                            // The message text is placed in the widget cache before the dialog is
                            // created and shown.
                            CacheManager.getInstance().addWidgetData("message0", BaseMethods.getMessages(activity, "12395"));
                            GenericInfoDialog dialog = new GenericInfoDialog(activity, "GenericSuccessDialog", TransactionInfo.this);
                            ((BaseActivity) activity).showBlurredDialog(dialog);
                            dialog.setClickCallBack(new DialogCallback() {
                                @Override
                                public void onButtonClick(String buttonId, String buttonValue) {
                                    // Only button id "4" navigates home; any other id does nothing
                                    // in this callback.
                                    if ("4".equalsIgnoreCase(buttonId)) {
                                        goToHome();
                                    }
                                }

                                @Override
                                public void onTextChange(String text) {
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Unlike confirm3DSTransaction, the spinner is shown through a delayed post, which is
     * cancelled when the response arrives, so a very fast response leaves no dialog behind.
     */
    private void fetch3DSTransactionDetail(String encryptedTransToken) {
        // The spinner is shown after 80 ms, unless the response has already arrived.
        showProgressDialogDelayed(80);
        AppManager.getServiceManager().getService(ThreeDsApi.class)
                .fetch3DSTransactionDetail(encryptedTransToken)
                .enqueue(new RetrofitCallback<ServerResponse<TransDetail>>(activity) {

                    @Override
                    public void showFailureError(ResponseCodes errorCodes) {
                        hideProgressDialog();
                        showErrorDialogue(errorCodes);
                    }

                    @Override
                    protected void onSuccess(ServerResponse<TransDetail> serverResponse) {
                        hideProgressDialog();
                        // A null response or payload leaves the widgets as their templates and
                        // stores no shared objects for TransactionSuccess.
                        if (serverResponse != null && serverResponse.getResponsePayload() != null) {
                            TransDetail transDetail = serverResponse.getResponsePayload();
                            populateData(transDetail);
                        }
                    }
                });
    }

    private void fetchData() {
        // Both conditions must hold; otherwise no request is made and the screen stays
        // unpopulated.
        if (AppManager.getCacheManager().isIs3DSFlowRequired() && !BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getEncryptedTransToken())) {
            fetch3DSTransactionDetail(AppManager.getCacheManager().getEncryptedTransToken());
        }
    }

    /**
     * Example: "4111********1234" gives "1234"; a value of four characters or fewer, or a null or
     * empty one, is returned unchanged.
     */
    private String getCardLast4Digits(String maskedCardNo) {
        if (!BaseMethods.isNullOrEmptyString(maskedCardNo) && maskedCardNo.length() > 4) {
            maskedCardNo = maskedCardNo.substring(maskedCardNo.length() - 4);
        }
        return maskedCardNo;
    }

    /**
     * Returns the first character as a string (e.g. "4" for "4111********1234"), or null for a
     * null or empty input; CardType maps it to a network name.
     */
    private String getCardNoFirstletter(String maskedCardNo) {
        if (!BaseMethods.isNullOrEmptyString(maskedCardNo)) {
            return String.valueOf(Objects.requireNonNull(maskedCardNo).charAt(0));
        }
        return null;
    }

    /**
     * "N" yields the status plus loginAuthMode "P". "Y" also adds the user id from the stored
     * secure flag and the stored session id as touchIdToken, with mode "T". Any other value yields
     * an empty map. ConcurrentHashMap rejects null values, so a null stored flag throws
     * NullPointerException, as requireNonNull does for a missing session id.
     */
    private Map<String, String> getParams(String verificationStatus) {
        Map<String, String> params = new ConcurrentHashMap<>();

        if ("N".equalsIgnoreCase(verificationStatus)) {
            params.put("secureTransactionBean.verificationStatus", verificationStatus);
            params.put("loginAuthMode", "P");
        } else if ("Y".equalsIgnoreCase(verificationStatus)) {
            params.put("secureTransactionBean.userId", Methods.readStoredSecureFlag(activity));
            params.put("secureTransactionBean.verificationStatus", verificationStatus);
            params.put("loginAuthMode", "T");
            params.put("touchIdToken", Objects.requireNonNull(Methods.readStoredSessionId(activity)));
        }

        return params;
    }


    /**
     * For a logged-in user, the default screen is used when one is set and the 3DS flag is
     * cleared. Without a user, the task is "m_login" when the framework version matches FACE_LIFT.
     * Otherwise it is the login task string, or "m_LoginNew" when login_screen_opts is "2".
     * Navigation happens only if the activity is a BaseActivity and the resolved fragment is a
     * ModuleContainer; otherwise nothing changes.
     */
    private void goToHome() {

        DashboardMenuItem homeMenuItem = new DashboardMenuItem();
        if (MCPAppManager.getMcpManager().getUser() != null) {
            if (!BaseMethods.isNullOrEmptyString(MCPAppManager.getMcpManager().getDefaultScreen())) {
                homeMenuItem.setTaskId(MCPAppManager.getMcpManager().getDefaultScreen());
            }
            AppManager.getCacheManager().setIs3DSFlowRequired(false);
        } else {
            if (!BaseMethods.isNullOrEmptyString(Methods.readAppProperty(getContext(), "app_framework_version")) &&
                    AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(Methods.readAppProperty(getContext(), "app_framework_version"))) {
                homeMenuItem.setTaskId("m_login");
            } else {
                String homeTaskId = getString(R.string.task_Login);
                if (!BaseMethods.isNullOrEmptyString(Methods.getAppProperty("login_screen_opts")) && "2".equals(Methods.getAppProperty("login_screen_opts"))) {
                    homeTaskId = "m_LoginNew";
                }
                homeMenuItem.setTaskId(homeTaskId);
            }
        }

        if (activity instanceof BaseActivity) {
            BaseFragment homeFragment = BaseMethods.getFragmentForTaskId(activity, homeMenuItem);
            if (homeFragment instanceof ModuleContainer) {
                ((BaseActivity) activity).replaceFragment(homeFragment);
            }
        }
    }

    /**
     * Needs contentView from onCreateView. This fragment is registered with the delegate and also
     * implements BiometricAuthListener, whose callbacks below receive the results.
     */
    private void initView() {
        biometricManager = new BiometricManager();
        biometricManager.createDelegate(this, this);

        cardBg = (LinearLayout) contentView.findViewById(R.id.cardbg);
        BaseWidgetView transDescBaseWidget = (BaseWidgetView) contentView.findViewById(R.id.transDesc);
        // Each layout element is a BaseWidgetView wrapper, and getWidgetView returns the inner
        // widget that is cast to its concrete type.
        transDesc = (LabelWidget) transDescBaseWidget.getWidgetView();


        merchantStoreName = (BaseWidgetView) contentView.findViewById(R.id.merchantStoreName);

        BaseWidgetView merchantsPaymentBaseWidget = (BaseWidgetView) contentView.findViewById(R.id.merchantsPayment);
        merchantsPayment = (LabelWidget) merchantsPaymentBaseWidget.getWidgetView();

        BaseWidgetView confirmBtnBaseWidget = (BaseWidgetView) contentView.findViewById(R.id.confirmBtn);
        ButtonWidget confirmBtnWidget = (ButtonWidget) confirmBtnBaseWidget.getWidgetView();

        BaseWidgetView declineBtnBaseWidget = (BaseWidgetView) contentView.findViewById(R.id.declineBtn);
        ButtonWidget declineBtnWidget = (ButtonWidget) declineBtnBaseWidget.getWidgetView();

        confirmBtnWidget.setTouchListener(confirmBtnClickListener);
        declineBtnWidget.setTouchListener(declineTouchListener);
    }

    /**
     * Returns false when less than 1000 ms have passed since the last accepted tap, and only
     * accepted taps move the timestamp. Example: taps at 5000, 5600 and 6000 ms are accepted,
     * rejected and accepted (6000 − 5000 = 1000 is not below the delay).
     */
    private boolean isLastClickOccurredBeforeDelayTime() {
        long currentTime = System.currentTimeMillis();
        long delay = 1000;
        if (currentTime - touchIdVerificationBtnLastClickTime < delay) {
            return false;
        }
        touchIdVerificationBtnLastClickTime = currentTime;
        return true;
    }


    /**
     * Copies only the non-empty fields into a fresh CardDao, then renders and shares it. Merchant
     * name, amount, ACS transaction and redirect URL are each shared only when non-empty.
     */
    private void populateData(TransDetail transDetail) {
        CardDao cardDao = new CardDao();
        if (!BaseMethods.isNullOrEmptyString(transDetail.getMaskedCardNo())) {
            setTransDesc(transDetail.getMaskedCardNo());
            cardDao.setFullMaskedCardNo(transDetail.getMaskedCardNo());
        }
        if (!BaseMethods.isNullOrEmptyString(transDetail.getFirstName())) {
            cardDao.setFirstName(transDetail.getFirstName());
        }
        if (!BaseMethods.isNullOrEmptyString(transDetail.getLastName())) {
            cardDao.setLastName(transDetail.getLastName());
        }
        // Runs after the first and last names are set, so getFullName sees them.
        cardDao.setCardHolderName(cardDao.getFullName());
        if (!BaseMethods.isNullOrEmptyString(transDetail.getCardProgrameName())) {
            cardDao.setCardProgrameName(transDetail.getCardProgrameName());
        }
        if (!BaseMethods.isNullOrEmptyString(transDetail.getStatusCode())) {
            cardDao.setStatusCode(transDetail.getStatusCode());
        }
        if (!BaseMethods.isNullOrEmptyString(transDetail.getCardStatusAbrv())) {
            cardDao.setCardStatusAbrv(transDetail.getCardStatusAbrv());
        }

        // The card is rendered and shared even when every field was empty.
        setCardView(cardDao);
        moduleContainerCallback.addSharedDataObj("CARD_SHARED_OBJ", cardDao);

        if (!BaseMethods.isNullOrEmptyString(transDetail.getMerchantName())) {
            setMerchantsStorename(transDetail.getMerchantName());
            moduleContainerCallback.addSharedDataObj("MERCHANTS_STORE_NAME", transDetail.getMerchantName());
        }

        if (!BaseMethods.isNullOrEmptyString(transDetail.getAmount())) {
            // The currency code and symbol are passed and shared alongside a non-empty amount,
            // even if they are themselves empty; TransactionSuccess checks only AMOUNT before
            // reading them.
            setAvailableBalance(transDetail.getCurrencyCode(), transDetail.getCurrencySymbol(), transDetail.getAmount());
            moduleContainerCallback.addSharedDataObj("AMOUNT", transDetail.getAmount());
            moduleContainerCallback.addSharedDataObj("CURRENCY_CODE", transDetail.getCurrencyCode());
            moduleContainerCallback.addSharedDataObj("CURRENCY_SYMBOL", transDetail.getCurrencySymbol());
        }

        if (!BaseMethods.isNullOrEmptyString(transDetail.getAcsTrans())) {
            moduleContainerCallback.addSharedDataObj("ACS_TRANS", transDetail.getAcsTrans());
        }

        if (!BaseMethods.isNullOrEmptyString(transDetail.getRedirectUrl())) {
            moduleContainerCallback.addSharedDataObj("REDIRECT_URL", transDetail.getRedirectUrl());
        }
    }

    private void setAvailableBalance(String currencyCode, String currencySymbol, String amount) {
        merchantsPayment.setAmountText(currencyCode, currencySymbol, amount);
    }

    /**
     * Renders with the same "CardInfoView" configuration that TransactionSuccess uses, so both
     * screens draw the card alike.
     */
    private void setCardView(CardDao cardDao) {
        if (cardDao == null) {
            return;
        }
        CardVCUtil.CardVCUtilConfiguration configuration = new CardVCUtil.CardVCUtilConfiguration();
        configuration.setCardContainerView(cardBg);
        configuration.setBaseFragment(this);
        configuration.setCardVcId("CardInfoView");
        configuration.setCardData(cardDao);
        CardVCUtil.renderCard(configuration);
    }


    /**
     * The cache write must come before redrawWidget, which refreshes the widget after the entry
     * changes.
     */
    private void setMerchantsStorename(String merchantsStorename) {
        AppManager.getCacheManager().addWidgetData(MERCHANT_STORE_NAME, merchantsStorename);
        merchantStoreName.redrawWidget();
    }


    /**
     * Replaces the placeholders in the label's current text only when the first letter, last four
     * digits and network name are all non-empty; otherwise the template is left unchanged.
     */
    private void setTransDesc(String cardNumber) {

        String cardFirstLetter = getCardNoFirstletter(cardNumber);
        String cardLast4Digit = getCardLast4Digits(cardNumber);
        String cardName = CardType.getCardNetworkName(cardFirstLetter);

        if (!BaseMethods.isNullOrEmptyString(cardFirstLetter) && !BaseMethods.isNullOrEmptyString(cardLast4Digit) && !BaseMethods.isNullOrEmptyString(cardName)) {
            transDesc.setText(transDesc.getText()
                    .replace("$AppName$", BaseMethods.getAppProperty(APP_KEY))
                    .replace("$CardType$", cardName)
                    .replace("$LastFourDigits$", cardLast4Digit));
        }
    }


    /**
     * The order of checks matters: debounce first, then a silent return on unavailable hardware,
     * then a jump to TransactionAuthentication when nothing is enrolled. After that, authenticate
     * runs if the stored device flag allows it, and otherwise registration starts.
     */
    private void showBiometric() {

        if (!isLastClickOccurredBeforeDelayTime())
            return;

        if (BiometricConstants.BIOMETRIC_ERROR_HW_UNAVAILABLE == biometricManager.getStatus()) {
            return;
        }

        if (BiometricConstants.BIOMETRIC_ERROR_NONE_ENROLLED == biometricManager.getStatus()) {
            onBiometricNotEnrolled();
            return;
        }

        if (Methods.isTouchIdEnabledInDevice(activity)) {
            biometricManager.authenticate();

        } else {
            startBiometricRegistration();
        }
    }

    private void startBiometricRegistration() {
        // Jump to TransactionAuthentication for biometric registration
        moduleContainerCallback.jumpTo(TransactionAuthentication.class.getSimpleName());
    }

    /**
     * The description is stored under "errorMsg" before the dialog is built; button "4" sends the
     * user home, as in the decline dialog.
     */
    private void showErrorDialogue(ResponseCodes errorCodes) {
        CacheManager.getInstance().addWidgetData("errorMsg", errorCodes.getDescription());
        GenericInfoDialog dialog = new GenericInfoDialog(activity, GenericErrorDialog.class.getSimpleName(), TransactionInfo.this);
        ((BaseActivity) activity).showBlurredDialog(dialog);
        dialog.setClickCallBack(new DialogCallback() {
            @Override
            public void onButtonClick(String buttonId, String buttonValue) {
                if ("4".equalsIgnoreCase(buttonId)) {
                    goToHome();
                }
            }

            @Override
            public void onTextChange(String text) {
            }
        });
    }

    /*======================== Life Cycle ===================== */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must precede fetchData, because the response writes into the widgets bound
        // there.
        initView();
        fetchData();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        // Assigned before super.onCreate, so the value is already set when the base class's
        // onCreate runs.
        this.vc_id = TransactionInfo.class.getSimpleName();
        super.onCreate(savedInstance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_transaction_info, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        return true;
    }

    /**
     * Initialization failure, cancellation, unavailable hardware and failed or erroring
     * authentication all leave the screen unchanged, so the user can tap confirm again.
     */
    @Override
    public void onInitializationFailure(Exception e) {

    }

    @Override
    public void onUserCanceled(int reason) {

    }

    /**
     * Takes the same route as startBiometricRegistration.
     */
    @Override
    public void onBiometricNotEnrolled() {
        // Jump to TransactionAuthentication
        moduleContainerCallback.jumpTo(TransactionAuthentication.class.getSimpleName());
    }

    @Override
    public void onHardwareNotAvailable() {

    }

    @Override
    public void onAuthenticationSucceeded() {
        // Successful biometric authentication is the only route that sends the "Y" confirmation.
        confirm3DSTransaction(true, getParams("Y"));
    }

    @Override
    public void onAuthenticationFailed() {

    }

    @Override
    public void onAuthenticationError(int code, String error) {

    }

    @Override
    public void onFingerPrintChange() {

        // Acts only when the cache flag is "Y": it shows message "3256" after passing it through
        // getDynamicMessages with the $BiometryType$ placeholder, then stores a false touch-ID
        // flag.
        if ("Y".equalsIgnoreCase(AppManager.getCacheManager().getShowDisableTouchId())) {
            String errorMsg = Methods.getDynamicMessages(BaseMethods.getMessages(activity, "3256"), "$BiometryType$");
            DialogManager.genericErrorDialog(activity, null, errorMsg);
            Methods.saveTouchIdFlag(activity, false);
        }
    }
}
