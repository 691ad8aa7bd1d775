/*
 * Shows a review of a single-currency card load, submits it, and handles the 3-D Secure result
 * that comes back. Each time the screen becomes visible, populateLabels copies the amount, target
 * card, funding method and entered card details from the module container into fields and labels.
 * Confirm then runs executeCardLoadFunds, which sends those fields as explicit arguments in the
 * public flow or as a parameter map otherwise. For funding ids "q" and "s" a successful response
 * opens a web view instead of finishing, and on return onResume finds the 3-D Secure map in the
 * session cache and hands it to manage3dSecureResponse. Results reach the next screen as the
 * shared "successDao" object.
 */
package com.i2c.mcpcc.loadfundsinglecurrency.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.MultiLoadFndsSuccessDao;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PaymentType;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PurseLoadFundsResponse;
import com.i2c.mcpcc.loadfunds.service.LoadFundsApi;
import com.i2c.mcpcc.loadfunds.state.LoadFundsState;
import com.i2c.mcpcc.loadfunds.util.LoadFundsUtil;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.enums.Flags;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EncryptionUtils;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.math.NumberUtils;
import retrofit2.Call;

public class LoadFndsCCardReview extends MCPBaseFragment {

    private LabelWidget lblCurrencyCode, fundingSourceVal, cardNumVal, dateVal, fundingAmountVal, valFee, totalAmount;
    private ButtonWidget btnConfirm, btnCancel;
    private boolean isPublicFlow = false;
    /**
     * Request values filled by populateLabels; which ones are read depends on cardSavedType, and
     * most fields that type does not use are set to null so values from an earlier visit are not
     * sent again.
     */
    private String toAmount, creditCardNumber, securityCode, expMonth, expYear, saveCard, nickName, cardType, creditCardIndex, termsAndCondAccepted;
    private PaymentType fundingMethod;
    private BaseWidgetView lblCardNumber, sprtrCardNumber;
    /**
     * Kept as a field because manage3dSecureResponse shares it after the web-view round trip, long
     * after the request callback that set it has finished.
     */
    private MultiLoadFndsSuccessDao successDao;
    private ImageWidget imgCurrencyFlag;
    private CardDao currentCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The simple class name is the same identifier form that handleBackNavigation passes to
        // jumpTo, and it is handed to updateParentNavigation when the screen is shown.
        vc_id = LoadFndsCCardReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.load_funds_single_currency_ccard_review, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // The stored "neutralState" entry is dropped before going back; the Cancel button goes
        // back the same way but keeps that entry.
        moduleContainerCallback.removeData("neutralState");
        handleBackNavigation();
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize must run before setupListener, because the listeners are attached to the
        // buttons it looks up from contentView.
        initialize();
        setupListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null map means a 3-D Secure result is waiting in the session cache;
        // manage3dSecureResponse clears it, so later resumes skip this.
        Map<String, String> response3DSec = SessionCacheManager.getInstance().getThreeDSecure();
        if (response3DSec != null) {
            manage3dSecureResponse();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs each time the screen is made visible in the container, so the public-flow flag,
        // terms acceptance, labels and request fields are rebuilt from whatever earlier screens
        // stored, not read once at creation.
        if (menuVisible) {
            isPublicFlow = LoadFundsUtil.getInstance().isPublicFlow(moduleContainerCallback);
            termsAndCondAccepted = moduleContainerCallback.getData("termsAndCondAccepted");
            moduleContainerCallback.updateParentNavigation(getContext(), vc_id);
            populateLabels();
        }
    }

    private void executeCardLoadFunds() {
        Call<ServerResponse<MultiLoadFndsSuccessDao>> responseCall;

        LoadFundsApi apiService = AppManager.getServiceManager().getService(LoadFundsApi.class);

        // The public flow passes the card fields positionally plus the terms acceptance flag,
        // which the map path does not send; the signed-in path sends getLoadFundsParams instead.
        if (isPublicFlow) {
            responseCall = apiService.executePublicLoadFunds(creditCardNumber, securityCode, expMonth, expYear, toAmount,
                    nickName, saveCard, fundingMethod.getId(), termsAndCondAccepted);
        } else {
            responseCall = apiService.executeCardLoadFunds(getLoadFundsParams());
        }
        // Both callbacks below hide this progress dialog, so it is closed on success and on error.
        showProgressDialog();
        responseCall.enqueue(new RetrofitCallback<ServerResponse<MultiLoadFndsSuccessDao>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<MultiLoadFndsSuccessDao> serverResponse) {
                hideProgressDialog();
                successDao = serverResponse.getResponsePayload();
                // For "q" and "s" the server answers with a redirect URL or encrypted page content
                // rather than a finished load, so the user is sent to a web view, and the load is
                // completed later by settleCardLoadFunds.
                if (isQPayOrCyberSource()) {
                    DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
                    dashboardMenuItem.setWebViewTaskId("m_FileViewer");
                    dashboardMenuItem.setUrlTarget("B");

                    String html = null;
                    // The URL wins when both are present; when neither is present the web view is
                    // opened with no URL and no HTML.
                    if (!BaseMethods.isNullOrEmptyString(successDao.getPayGatewayRedirectUrl())) {
                        dashboardMenuItem.setMenuUrl(successDao.getPayGatewayRedirectUrl());
                    } else if (!BaseMethods.isNullOrEmptyString(successDao.getPayGatewayRedirectContent())) {
                        // the redirect content is decrypted with a key derived from the reversed user id
                        EncryptionUtils.getInstance().init(Methods.hashWithSecurityToken(Methods.reverseString(SessionCacheManager.getInstance()
                                .getUser().getUserId())));
                        // The decrypted text is written back into successDao, so from here on it
                        // holds the plain page content.
                        successDao.setPayGatewayRedirectContent(EncryptionUtils.getInstance().decryptField(successDao.getPayGatewayRedirectContent()));
                        html = successDao.getPayGatewayRedirectContent();
                    }

                    BaseFragment baseFragment = BaseMethods.getWebViewActivity(LoadFndsCCardReview.this.getContext(), dashboardMenuItem);
                    // Data is attached and the fragment shown only when the helper returns a
                    // ModuleContainer; for any other result nothing is displayed.
                    if (baseFragment instanceof ModuleContainer) {
                        if (!BaseMethods.isNullOrEmptyString(html)) {
                            ((ModuleContainer) baseFragment).addData("HTML", html);
                        }
                        ((ModuleContainer) baseFragment).addData("TOKEN", "Y");
                        ((ModuleContainer) baseFragment).addData("TITLE", fundingMethod.getDescription());
                        addFragmentOnTopWithFadeAnimation(baseFragment);
                    }
                } else {
                    // The response is shared before navigating so the following screen can read
                    // it.
                    moduleContainerCallback.addSharedDataObj("successDao", successDao);
                    if (isPublicFlow) {
                        //public load funds
                        onBackPressed();
                        moduleContainerCallback.moduleCallBack().onSuccess(new LoadFundsState(true, toAmount));
                    } else {
                        moduleContainerCallback.goNext();
                    }
                }
            }
        });
    }


    /**
     * Builds the form map for the signed-in request. Every put is guarded by a null or empty
     * check, which ConcurrentHashMap needs because it throws NullPointerException on null values,
     * so missing values are simply left out. For example, a non-redirect method with cardSavedType
     * "2" sends only methodId, cardReferenceNo, toAmount and creditCardIndex.
     */
    private Map<String, String> getLoadFundsParams() {
        Map<String, String> loadFundParams = new ConcurrentHashMap<>();
        if (fundingMethod != null && !BaseMethods.isNullOrEmptyString(fundingMethod.getId())) {
            loadFundParams.put("loadBalanceReqObj.methodId", fundingMethod.getId());
        }

        if (currentCard != null && !BaseMethods.isNullOrEmptyString(currentCard.getCardReferenceNo())) {
            loadFundParams.put("loadBalanceReqObj.cardReferenceNo", currentCard.getCardReferenceNo());
        }

        if (!BaseMethods.isNullOrEmptyString(toAmount)) {
            loadFundParams.put("loadBalanceReqObj.toAmount", toAmount);
        }

        // Card details are left out for "q" and "s", because those methods continue through the
        // gateway redirect instead.
        if (!isQPayOrCyberSource()) {
            if (!BaseMethods.isNullOrEmptyString(creditCardNumber)) {
                loadFundParams.put("loadBalanceReqObj.creditCardNumber", creditCardNumber);
            }
            if (!BaseMethods.isNullOrEmptyString(securityCode)) {
                loadFundParams.put("loadBalanceReqObj.securityCode", securityCode);
            }
            if (!BaseMethods.isNullOrEmptyString(expMonth)) {
                loadFundParams.put("loadBalanceReqObj.expMonth", expMonth);
            }
            if (!BaseMethods.isNullOrEmptyString(expYear)) {
                loadFundParams.put("loadBalanceReqObj.expYear", expYear);
            }
            if (!BaseMethods.isNullOrEmptyString(cardType)) {
                loadFundParams.put("loadBalanceReqObj.cardType", cardType);
            }
            if (!BaseMethods.isNullOrEmptyString(saveCard)) {
                loadFundParams.put("loadBalanceReqObj.saveCardDetails", saveCard);
            }
            if (!BaseMethods.isNullOrEmptyString(creditCardIndex)) {
                loadFundParams.put("loadBalanceReqObj.creditCardIndex", creditCardIndex);
            }
            if (!BaseMethods.isNullOrEmptyString(nickName)) {
                loadFundParams.put("loadBalanceReqObj.nickName", nickName);
            }
        }

        return loadFundParams;
    }

    private void handleBackNavigation() {
        // "1" means the funding method screen was skipped on the way in, so back goes straight to
        // amount input; any other value, including null, returns to the funding method screen.
        if ("1".equalsIgnoreCase(moduleContainerCallback.getData("skipFundingMethodScreen"))) {
            moduleContainerCallback.jumpTo(LoadFndsAmtInput.class.getSimpleName());
        } else {
            moduleContainerCallback.jumpTo(LoadFndsFundlingMethod.class.getSimpleName());
        }
    }

    private void initialize() {
        // The layout holds BaseWidgetView wrappers and getWidgetView unwraps the inner widget;
        // lblCardNumber and sprtrCardNumber stay wrapped so their whole row can be hidden.
        btnConfirm = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnConfirm)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        lblCurrencyCode = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblCurrencyCodeMain)).getWidgetView();
        imgCurrencyFlag = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.imgCurrencyFlag)).getWidgetView();
        fundingSourceVal = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valFundingSource)).getWidgetView();
        lblCardNumber = (BaseWidgetView) contentView.findViewById(R.id.lblCardNumber);
        sprtrCardNumber = (BaseWidgetView) contentView.findViewById(R.id.sprtrCardNumber);
        cardNumVal = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valCardNumber)).getWidgetView();
        dateVal = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valDate)).getWidgetView();
        fundingAmountVal = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valFundingAmount)).getWidgetView();
        valFee = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valFee)).getWidgetView();
        totalAmount = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valTotalAmount)).getWidgetView();

        btnConfirm.adjustTouchTarget("0,30,0,10");
        btnCancel.adjustTouchTarget("0,10,0,30");
    }

    /**
     * True only for funding ids "q" or "s", case-insensitive; false while fundingMethod is still
     * null, before populateLabels has set it.
     */
    private boolean isQPayOrCyberSource() {
        return fundingMethod != null &&
                ("q".equalsIgnoreCase(fundingMethod.getId()) ||
                        "s".equalsIgnoreCase(fundingMethod.getId()));
    }

    private void manage3dSecureResponse() {
        Map<String, String> response3DSec = SessionCacheManager.getInstance().getThreeDSecure();
        // For "q" and "s" the result is forwarded to the server. For other methods the response
        // code is compared with SUCCESS, and on a match the successDao stored by
        // executeCardLoadFunds is passed on.
        if (isQPayOrCyberSource()) {
            settleCardLoadFunds();
        } else if (response3DSec.get("responseCode") != null && ResponseCodes.SUCCESS.getCode().equalsIgnoreCase(response3DSec.get("responseCode"))) {
            moduleContainerCallback.addSharedDataObj("successDao", successDao);
            moduleContainerCallback.goNext();
        } else {
            // A missing or non-success code shows the returned description in a dialog that cannot
            // be cancelled; it is shown only while the activity exists and is not finishing.
            GenericErrorDialog errorDialog = new GenericErrorDialog(activity, response3DSec.get("responseDescription"));
            errorDialog.setCancelable(false);
            if (errorDialog.getWindow() != null)
                errorDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
            if (activity != null && !activity.isFinishing())
                errorDialog.show();
        }
        // Clearing the cache stops the next onResume from handling the same result again;
        // settleCardLoadFunds clears it too, before its request returns.
        SessionCacheManager.getInstance().setThreeDSecure(null);
    }

    private void populateLabels() {


        // These shared objects are stored by earlier screens; currentCard is dereferenced below
        // without a null check, so it must be present.
        PurseLoadFundsResponse fundsData = (PurseLoadFundsResponse) moduleContainerCallback.getSharedObjData("loadFundsData");
        currentCard = (CardDao) moduleContainerCallback.getSharedObjData("currentCard");
        fundingMethod = (PaymentType) moduleContainerCallback.getSharedObjData("fundingMethodDesc");

        Date date = new Date();
        // Locale.US fixes the digits and pattern of the displayed date, whatever the device
        // locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        String todaysDate = simpleDateFormat.format(date);
        String expDate = moduleContainerCallback.getWidgetSharedData("loadFundsReqObj.expDate");
        if (!BaseMethods.isNullOrEmptyString(expDate)) {
            // Expects month and year separated by "/". The first part goes to expMonth and the
            // second to expYear; without a "/" the split yields one element, and both fields keep
            // their previous values.
            String arrCardExpDate[] = expDate.split("/");
            if (arrCardExpDate.length > NumberUtils.INTEGER_ONE.intValue()) {
                expMonth = arrCardExpDate[0];
                expYear = arrCardExpDate[1];
            }
        }

        String cardSavedType = moduleContainerCallback.getWidgetSharedData("cardSavedType");
        currentCard = (CardDao) moduleContainerCallback.getSharedObjData("currentCard");
        toAmount = moduleContainerCallback.getData("enteredLoadAmt");

        lblCurrencyCode.setText(currentCard.getCurrencyCode());


        int rdrawable = 0;
        // Flags maps a currency code to an enum whose value names a drawable. getIdentifier
        // returns 0 when no such drawable exists, and then the flag from the layout is left in
        // place.
        if (Flags.findByValue(currentCard.getCurrencyCode()) != null) {
            rdrawable = getResources().getIdentifier(Flags.findByValue(currentCard.getCurrencyCode()).getValue(), "drawable", activity.getPackageName());
        }
        if (rdrawable != 0) {
            imgCurrencyFlag.setImage(rdrawable);
        }

        // "0" reads a fully entered card, "1" reads a stored index with a security code, and "2"
        // reads only the index and clears the expiry. Any other value leaves the fields from the
        // previous visit.
        if ("0".equalsIgnoreCase(cardSavedType)) {
            creditCardNumber = moduleContainerCallback.getWidgetSharedData("loadFundsReqObj.creditCardNumber");
            securityCode = moduleContainerCallback.getWidgetSharedData("loadFundsReqObj.securityCode");
            cardType = moduleContainerCallback.getWidgetSharedData("cardType");
            saveCard = moduleContainerCallback.getWidgetSharedData("saveCard");
            nickName = moduleContainerCallback.getWidgetSharedData("loadFundsReqObj.nickName");
            creditCardIndex = null;
        } else if ("1".equalsIgnoreCase(cardSavedType)) {
            creditCardIndex = moduleContainerCallback.getWidgetSharedData("loadFundsReqObj.creditCardIndex");
            securityCode = moduleContainerCallback.getWidgetSharedData("loadFundsReqObj.securityCode");

            creditCardNumber = null;
            cardType = null;
            saveCard = null;
            nickName = null;
        } else if ("2".equalsIgnoreCase(cardSavedType)) {
            creditCardIndex = moduleContainerCallback.getWidgetSharedData("loadFundsReqObj.creditCardIndex");

            creditCardNumber = null;
            securityCode = null;
            cardType = null;
            saveCard = null;
            nickName = null;
            expMonth = null;
            expYear = null;
        }
        if (fundingMethod != null) {
            fundingSourceVal.setText(BaseMethods.isNullOrEmptyString(fundingMethod.getDescription()) ? "" : fundingMethod.getDescription());
            // The card number row is hidden for "q" and "s", since no card number is sent for
            // them.
            if (isQPayOrCyberSource()) {
                cardNumVal.setVisibility(View.GONE);
                lblCardNumber.setVisibility(View.GONE);
                sprtrCardNumber.setVisibility(View.GONE);
            }
        }

        String ccNum = moduleContainerCallback.getWidgetSharedData("loadFundsReqObj.creditCardNumber");
        if (!BaseMethods.isNullOrEmptyString(ccNum)) {
            // Only the last four digits are shown; for example, "1234567812345678" becomes "**
            // 5678".
            ccNum = "** " + ccNum.substring(ccNum.length() - 4);
            cardNumVal.setText(ccNum);
        }

        dateVal.setText(todaysDate);
        fundingAmountVal.setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), toAmount);

        if (fundsData != null && !BaseMethods.isNullOrEmptyString(fundsData.getServiceFee())) {
            valFee.setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), fundsData.getServiceFee());

            // The total is the amount minus the fee; for example, amount "100.00" and fee "2.50"
            // give 97.5. If either value fails to parse, calcToAmount stays 0.0 and the total
            // shows that.
            double calcToAmount = 0.0;
            try {
                double dFee = Double.parseDouble(fundsData.getServiceFee());
                double dAmt = Double.parseDouble(toAmount);
                calcToAmount = dAmt - dFee;
            } catch (NumberFormatException nfe) {
                BaseMethods.debugLogE("LOADFUNDSSINGLE: fee or amount formatting exception", nfe.toString());
            }

            totalAmount.setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), (String.valueOf(calcToAmount)));
        } else {
            // With no fee, the total equals the entered amount and the fee is shown as 0.00.
            totalAmount.setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), toAmount);
            valFee.setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), "0.00");
            valFee.requestLayout();
        }
    }

    private void settleCardLoadFunds() {
        // The card reference is added to the 3-D Secure result map itself, and that map is posted
        // as the settle request.
        Map<String, String> response3DSec = SessionCacheManager.getInstance().getThreeDSecure();
        if (currentCard != null)
            response3DSec.put("loadBalanceReqObj.cardReferenceNo", currentCard.getCardReferenceNo());

        Call<ServerResponse<MultiLoadFndsSuccessDao>> responseCall =
                AppManager.getServiceManager().getService(LoadFundsApi.class).settleCardLoadFunds(response3DSec);
        // The cache is cleared right after the call is built, so a resume while the request is in
        // flight does not settle again; the Call still holds the map.
        SessionCacheManager.getInstance().setThreeDSecure(null);

        showProgressDialog();
        responseCall.enqueue(new RetrofitCallback<ServerResponse<MultiLoadFndsSuccessDao>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<MultiLoadFndsSuccessDao> serverResponse) {
                hideProgressDialog();
                successDao = serverResponse.getResponsePayload();
                moduleContainerCallback.addSharedDataObj("successDao", successDao);
                // The server's description is shared as "successMessage" alongside successDao,
                // which the direct success path in executeCardLoadFunds does not add.
                moduleContainerCallback.addSharedDataObj("successMessage", serverResponse.getResponseDescription());
                moduleContainerCallback.goNext();
            }
        });

    }

    private void setupListener() {

        // Confirm sends a new load request on each tap; Cancel uses the same back navigation as
        // the toolbar button.
        btnConfirm.setOnClickListener(view -> {
            executeCardLoadFunds();
        });

        btnCancel.setOnClickListener(v -> handleBackNavigation());
    }
}
