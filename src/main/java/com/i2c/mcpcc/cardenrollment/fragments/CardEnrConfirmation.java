/*
 * Runs the confirmation step of card enrollment. It builds a summary list of the earlier
 * enrollment screens, grouped by screen type, and submits the enrollment request.
 * setMenuVisibility acts as the page-enter hook: it calls confirmCardEnrollRequest, which
 * publishes addresses to widget shared data and then calls setUI, or it calls
 * submitEnrollmentRequest or submitCardEnrollRequest. Those two may first route to a payment
 * screen, then read the server response to choose a failure dialog, manual review, load funds or
 * the success screen. Screens share state through moduleContainerCallback shared objects and
 * baseModuleCallBack widget data. otpViewEnabled swaps the list for a verification view.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.api.cardenrollment.CardEnrollmentApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.cardenrollment.adapters.EnrConfirmationAdapter;
import com.i2c.mcpcc.cardenrollment.dialogs.CardEnrFailure;
import com.i2c.mcpcc.cardenrollment.dialogs.CardEnrLoadFundsDialog;
import com.i2c.mcpcc.cardenrollment.model.CardEnrSuccessResp;
import com.i2c.mcpcc.cardenrollment.model.CardType2;
import com.i2c.mcpcc.cardenrollment.model.ConfirmCardEnrBean;
import com.i2c.mcpcc.cardenrollment.model.ESignTermAndConditionDao;
import com.i2c.mcpcc.cardenrollment.model.EnrScreenBean;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentPackage;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentResponse;
import com.i2c.mcpcc.cardenrollment.model.SupplementaryCardView;
import com.i2c.mcpcc.config.verification.VerificationSettings;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfunds.state.LoadFundsState;
import com.i2c.mcpcc.loadfundsinglecurrency.fragments.LoadFndsCCardSuccess;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.cookie.NetworkCookieHandler;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EncryptionUtils;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.orbis.biokyc.Results.BiometricResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * Extends the dynamic verification fragment so a verification form can replace the summary list
 * inside the same layout. It also takes button clicks from its own dialogs and the load-funds
 * choice from CardEnrLoadFundsDialog.
 */
public class CardEnrConfirmation extends DynamicVerificationFragment implements DialogCallback, CardEnrLoadFundsDialog.LoadFundsCallback {
    public static final String TAG_OK = "10";
    /**
     * Request parameter that carries Y or N for e-communication acceptance; it is only added on
     * the ORBIS document validation path.
     */
    private static final String TAG_COMM_ACCEPTANCE = "cardEnrollment.eCommAccepted";
    /**
     * Compared with the button label reported by the CardEnrFailure dialog; a match cancels the
     * enrollment.
     */
    public static final String TAG_RESTART = "9";
    /**
     * Key under which the submit response is stored, both in this module's shared data and in the
     * load-funds module container.
     */
    public static final String ENR_SUCCESS_RESP = "EnrSuccessResp";
    /**
     * Module data flag read on each page entry: "Y" makes entry submit the enrollment, and "N"
     * makes entry do nothing. It is set to "N" just before jumping to KYC verification.
     */
    private static final String KYC = "KYC";
    public static final String DEVICE_NAME = "deviceName";
    private static final String DEVICE_PLATFORM = "devicePlatform";
    private static final String ADDRESS_TAG = "completeAddress";
    private static final String SHIPPING_ADDRESS_TAG = "completeShippingAddress";
    private static final String BILLING_ADDRESS_TAG = "completeBillingAddress";
    private static final String PRIOR_ADDRESS_TAG = "completePriorShipAddress";
    /**
     * Fixed receive-money option sent with every enrollment submit.
     */
    private static final String RECEIVE_MONEY_OPT = "H";
    private static final String CRD_ENROLL_SCORE = "cardEnrollment.eKYCScore";
    private static final String ACTION_URL = "submitCardEnrollRequest.action";
    /**
     * Shared-data key; when it holds Boolean true, getPaymentScreen returns null so the submit no
     * longer detours through a payment screen.
     */
    public static final String TAG_PAYMENT_STEP_COMPLETED = "PaymentScreenCompleted";
    private ContainerWidget llParentOTPView;
    private LabelWidget tvOTPText;
    private RecyclerView rvEnrConfirmation;
    private EnrollmentResponse enrollmentFlowResp;
    /**
     * True while the verification form replaces the list. It changes the VC id reported by getVCID
     * and makes page entry do nothing, so the form is not torn down by a refetch.
     */
    private boolean otpViewEnabled = false;
    /**
     * Created on the first setUI call and reused afterwards; tncLocId also calls into it to fill
     * the terms footer.
     */
    private EnrConfirmationAdapter adapter = null;

    @Override
    public void manageModuleTitle() {
        // Hides the previous-screen title and navigation indicators on this screen, then sets the
        // title from a message key.
        moduleContainerCallback.handlePreviousVCTitle(false);
        moduleContainerCallback.handleNavigationalIndicators(false);
        changeModuleTitle("10133");
    }

    /**
     * Resolves the message key through BaseMethods.getMessages; a null or empty key leaves the
     * current title untouched.
     */
    private void changeModuleTitle(String title) {
        // Changing module contianer title
        if (!BaseMethods.isNullOrEmptyString(title)) {
            String enrollmentConfrmtn = BaseMethods.getMessages(activity, title);
            moduleContainerCallback.updateCurrentVCTitle(enrollmentConfrmtn);
        }
    }

    @Override
    protected int getViewResId() {
        // Hands the verification base class the id of the OTP verification container in this
        // layout.
        return R.id.llOTPVerification;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the id is in place when the superclass's onCreate runs;
        // setUI later binds the trailing footer cell to this same id.
        vc_id = CardEnrConfirmation.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getVCID() {
        // While the verification form is showing, a different VC id is reported.
        // redrawVCPropsForProcOpt is called right after each change of otpViewEnabled so the drawn
        // properties follow the reported id.
        if (otpViewEnabled) {
            return "ProcFieldsView";
        }
        return CardEnrConfirmation.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in contentView because onActivityCreated looks up the list and verification views
        // from it.
        return contentView = inflater.inflate(R.layout.fragment_confirmation_enrollment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rvEnrConfirmation = contentView.findViewById(R.id.rvEnrConfirmation);
        // The layout holds BaseWidgetView wrappers; the real widget is taken from getWidgetView
        // and cast to its concrete type.
        llParentOTPView = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.llParentOTPView)).getWidgetView();
        tvOTPText = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvOTPText)).getWidgetView();
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        // Keeps the previous-title and navigation indicators hidden after a refresh while the
        // verification form is up, matching handleViewControllerOnVerificationRequired.
        if (otpViewEnabled) {
            moduleContainerCallback.handlePreviousVCTitle(false);
            moduleContainerCallback.handleNavigationalIndicators(false);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The checks are ordered. The plaid callback flag wins and is reset to "N" before
        // submitting, so the next entry does not submit again. Then the KYC flag is checked, then
        // the verification view, and only then does a plain entry refetch.
        if (menuVisible) {
            if (Methods.isTrueValue(moduleContainerCallback.getData("plaidAccountCallBack"))) {
                moduleContainerCallback.addData("plaidAccountCallBack", "N");
                submitCardEnrollRequest();
            } else if ("Y".equalsIgnoreCase(moduleContainerCallback.getData(KYC))) {
                submitEnrollmentRequest();
            } else if ("N".equalsIgnoreCase(moduleContainerCallback.getData(KYC))) {
                return;
            } else if (otpViewEnabled) {
                return;
            } else {
                moduleContainerCallback.updateParentNavigation(getContext(), CardEnrConfirmation.class.getSimpleName());
                moduleContainerCallback.updateBackGroundImage(true);
                String fromTermsCondition = (String) moduleContainerCallback.getSharedObjData("fromTermsConditions");
                if (!BaseMethods.isNullOrEmptyString(fromTermsCondition) && "true".equalsIgnoreCase(fromTermsCondition)) {
                    // The flag is cleared so only the single return from the terms screen skips
                    // the refetch; any later entry reloads addresses and rebuilds the list.
                    moduleContainerCallback.addSharedDataObj("fromTermsConditions", "false");
                } else {
                    confirmCardEnrollRequest();
                }
            }
        } else {
            // On leaving this page, the navigation indicators and previous title are restored and
            // a different title key is shown.
            moduleContainerCallback.handlePreviousVCTitle(true);
            moduleContainerCallback.handleNavigationalIndicators(true);
            changeModuleTitle("11298");
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    public void editSupplementaryCard(ConfirmCardEnrBean confirmCardEnrBean) {
        // The supplementary cards screen reads this position to know which card to edit; it comes
        // from the card object attached in getSuppCardScreenBean.
        moduleContainerCallback.addSharedDataObj("UpdateSupplCardPosition", confirmCardEnrBean.getSuppCardObj().getPosition());
        moduleContainerCallback.jumpTo(EnrScreenBean.ScreenFragment.CreditSupplementaryCards.getFragmentName());
    }

    @Override
    public void onButtonClick(String btnLabel, String buttonMatch) {
        // "CancelCardEnrollment" is the match string given to the GenericInfoDialog in
        // confirmCancelEnrollment. For each dialog only one label cancels; every other label is
        // ignored.
        if ("CancelCardEnrollment".equalsIgnoreCase(buttonMatch)) {
            if ("4".equals(btnLabel)) {
                cancelCardEnrollment();
            }
        } else if (CardEnrFailure.class.getSimpleName().equalsIgnoreCase(buttonMatch)) {
            if (TAG_RESTART.equals(btnLabel)) {
                cancelCardEnrollment();
            }
        }
    }

    @Override
    public void onTextChange(String enteredText) {
    }

    public void confirmCardEnrollRequest() {
        // The progress dialog is shown once the call is built and hidden in both the error and
        // success callbacks.
        Call<ServerResponse<Map<String, String>>> call = MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class).confirmCardEnrollRequest();
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<Map<String, String>>>(activity) {

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<Map<String, String>> serverResponse) {
                hideProgressDialog();
                // An empty payload writes no addresses, but setUI still runs below, so the list is
                // rebuilt from whatever shared data already holds.
                if (serverResponse != null && serverResponse.getResponsePayload().size() > 0) {
                    String address = serverResponse.getResponsePayload().get(ADDRESS_TAG);
                    String shippingAddress = serverResponse.getResponsePayload().get(SHIPPING_ADDRESS_TAG);
                    String billingAddress = serverResponse.getResponsePayload().get(BILLING_ADDRESS_TAG);
                    String priorAddress = serverResponse.getResponsePayload().get(PRIOR_ADDRESS_TAG);
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.CURRENT_ADDRESS.getValue(), address);
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.SHIPPING_ADDRESS.getValue(), shippingAddress);
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.BILLING_ADDRESS.getValue(), billingAddress);
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.PRIOR_ADDRESS.getValue(), priorAddress);
                    // The ship-to value prefers the shipping address and falls back to the current
                    // address; for example, an empty shipping address with a current address of "1
                    // Main St" stores "1 Main St".
                    if (!BaseMethods.isNullOrEmptyString(shippingAddress)) {
                        baseModuleCallBack.addWidgetSharedData(WidgetSource.SHIPPING_TO.getValue(), shippingAddress);
                    } else {
                        baseModuleCallBack.addWidgetSharedData(WidgetSource.SHIPPING_TO.getValue(), address);
                    }
                }
                setUI();
            }
        });
    }

    private void setUI() {
        // Coming back from verification, the flag is cleared and the VC properties are redrawn
        // before the list replaces the verification form.
        if (llParentOTPView.getVisibility() == View.VISIBLE) {
            otpViewEnabled = false;
            redrawVCPropsForProcOpt();
            llParentOTPView.setVisibility(View.GONE);
            rvEnrConfirmation.setVisibility(View.VISIBLE);
        }
        // The enrollment flow response comes from shared data under "Screen_info". If it is
        // absent, nothing is rebuilt and the list keeps its previous contents.
        enrollmentFlowResp = (EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info");
        if (enrollmentFlowResp == null) {
            return;
        }
        List<ConfirmCardEnrBean> enrConfList = new ArrayList<>();
        ConfirmCardEnrBean confirmCardEnrBean;
        // Adding data to Model considering number of cells
        for (EnrScreenBean enrScrBean : enrollmentFlowResp.getScreenInfoBeanList()) {
            boolean isExists = false;
            // skipping VC
            if (enrScrBean.isSkipScreen()) {
                continue;
            }
            if (enrScrBean.getVCName().equalsIgnoreCase(CardEnrSuppCards.class.getSimpleName())) {
                getSuppCardsBean(enrConfList);
                continue;
            }
            for (ConfirmCardEnrBean scrBean : enrConfList) {
                // Screen types are enum values, so == compares them; any existing cell with the
                // same type absorbs the VC name.
                if (enrScrBean.getScreenType() == scrBean.getScreenType()) {
                    scrBean.getVcIds().add(enrScrBean.getVCName());
                    isExists = true;
                }
            }
            if (!isExists) {
                confirmCardEnrBean = new ConfirmCardEnrBean();
                confirmCardEnrBean.setTitle(enrScrBean.getScreenType().name());
                confirmCardEnrBean.setScreenType(enrScrBean.getScreenType());
                confirmCardEnrBean.setExpandedViewVCId(enrScrBean.getScreenType().name());
                confirmCardEnrBean.getVcIds().add(enrScrBean.getVCName());
                enrConfList.add(confirmCardEnrBean);
            }
        }
        // The flag goes on the last summary cell before the footer is appended, so it never marks
        // the footer.
        enrConfList.get(enrConfList.size() - 1).setLastCell(true);
        // Trailing cell bound to this screen's own VC id
        confirmCardEnrBean = new ConfirmCardEnrBean();
        // The footer cell has no title or screen type; only its expanded-view id ties it to this
        // screen.
        confirmCardEnrBean.setExpandedViewVCId(vc_id);
        enrConfList.add(confirmCardEnrBean);
        // Expanding first item by default
        if (enrConfList.size() > 1) {
            enrConfList.get(0).setExpanded(true);
        }
        // A new layout manager is set on every rebuild.
        rvEnrConfirmation.setLayoutManager(new LinearLayoutManager(activity));
        // The terms, e-sign, captcha and e-comm flags are passed only when the adapter is first
        // built; later rebuilds replace the list only.
        if (adapter == null) {
            adapter = new EnrConfirmationAdapter(activity, enrConfList, appWidgetsProperties,
                    CardEnrConfirmation.this, "true".equalsIgnoreCase(enrollmentFlowResp.getTermsAvailable()),
                    enrollmentFlowResp.getShowESign()
                    , enrollmentFlowResp.getEsignLocId(), enrollmentFlowResp.getShwCaptchaOnCrdEnrol()
                    , enrollmentFlowResp.getShowECommToggle());
            rvEnrConfirmation.setAdapter(adapter);
        } else {
            adapter.updateRecyclerView(enrConfList);
        }
    }

    private void getSuppCardsBean(List<ConfirmCardEnrBean> enrConfList) {
        // Adds a title-section cell followed by one cell per supplementary card; adds nothing when
        // the list is absent or empty.
        if (moduleContainerCallback.getSharedObjData("SupplementaryCards") != null) {
            List<SupplementaryCardView> suppCardsList = (List<SupplementaryCardView>) moduleContainerCallback.getSharedObjData("SupplementaryCards");
            if (suppCardsList == null || suppCardsList.isEmpty()) {
                return;
            }
            ConfirmCardEnrBean confCardBean = new ConfirmCardEnrBean();
            confCardBean.setTitle(EnrScreenBean.ConfirmationType.EnrSupplementaryCardCell.getTitle(activity));
            confCardBean.setScreenType(EnrScreenBean.ConfirmationType.CardEnrConfirmation);
            confCardBean.setTitleSection(true);
            enrConfList.add(confCardBean);
            for (SupplementaryCardView suppCardObj : suppCardsList) {
                enrConfList.add(getSuppCardScreenBean(suppCardObj));
            }
        }
    }

    private ConfirmCardEnrBean getSuppCardScreenBean(SupplementaryCardView suppCardObj) {
        // Each card cell carries its SupplementaryCardView, which editSupplementaryCard later
        // reads for the card position.
        ConfirmCardEnrBean confCardBean = new ConfirmCardEnrBean();
        confCardBean.setScreenType(EnrScreenBean.ConfirmationType.EnrSupplementaryCardCell);
        confCardBean.setSuppCardObj(suppCardObj);
        confCardBean.getVcIds().add(EnrScreenBean.ConfirmationType.EnrSupplementaryCardCell.getLabel());
        return confCardBean;
    }

    /**
     * Once the payment step is marked complete, getPaymentScreen returns null, so returning here
     * sends the request instead of jumping again.
     */
    public void submitEnrollmentRequest() {
        String enrPaymentScreenName = getPaymentScreen();
        if (!BaseMethods.isNullOrEmptyString(enrPaymentScreenName)) {
            moduleContainerCallback.jumpTo(enrPaymentScreenName);
        } else {
            submitCardEnrollRequest();
        }
    }

    private String getPaymentScreen() {
        String screenName = null;
        // A completed payment step short-circuits with null before the package is read.
        if (moduleContainerCallback.getSharedObjData(TAG_PAYMENT_STEP_COMPLETED) != null
                && (Boolean) moduleContainerCallback.getSharedObjData(TAG_PAYMENT_STEP_COMPLETED)) {
            return null;
        }

        EnrollmentPackage enrollmentPackage = (EnrollmentPackage) moduleContainerCallback.getSharedObjData("selected_package");
        // Only a secure card package ("Y") gets a payment screen. The payment method code is
        // matched case-insensitively against the constant names A, B and C; A and B both lead to
        // the deposit-source screen, and any other code returns null so the request is submitted
        // directly.
        if (!BaseMethods.isNullOrEmptyString(enrollmentPackage.getIsSecureCardProgram())
                && "Y".equalsIgnoreCase(enrollmentPackage.getIsSecureCardProgram())) {
            if (enrollmentFlowResp.getSecureCardPaymntMthds().equalsIgnoreCase(PaymentScreenType.A.toString())) {
                screenName = PaymentScreenType.A.getScreenName();
            } else if (enrollmentFlowResp.getSecureCardPaymntMthds().equalsIgnoreCase(PaymentScreenType.B.toString())) {
                screenName = PaymentScreenType.B.getScreenName();
            } else if (enrollmentFlowResp.getSecureCardPaymntMthds().equalsIgnoreCase(PaymentScreenType.C.toString())) {
                screenName = PaymentScreenType.C.getScreenName();
            }
        }
        return screenName;
    }

    private void submitCardEnrollRequest() {
        // A ConcurrentHashMap rejects null values, which is why packageName and deviceToken are
        // checked before they are added.
        Map<String, String> parameters = new ConcurrentHashMap<>();
        parameters.put("cardEnrollment.receiveMoneyOption", RECEIVE_MONEY_OPT);
        parameters.put(DEVICE_PLATFORM, "android");
        parameters.put(DEVICE_NAME, Build.MODEL);
        // The captcha answer and its verification id are read from widget shared data and sent
        // only when the flow enables captcha.
        if ("Y".equalsIgnoreCase(enrollmentFlowResp.getShwCaptchaOnCrdEnrol())) {
            parameters.put("userCaptchaItems", baseModuleCallBack.getWidgetSharedData("userCaptchaItems"));
            parameters.put("encCaptchaVerId", baseModuleCallBack.getWidgetSharedData("encCaptchaVerId"));
        }
        if ("Y".equalsIgnoreCase(enrollmentFlowResp.getShowESign())) {
            parameters.put("eSignRequired", "Y");
        }
        if (!BaseMethods.isNullOrEmptyString(activity.getPackageName())) {
            parameters.put("packageName", activity.getPackageName());
        }

        // On the ORBIS path, the biometric match score is turned into a string and encrypted with
        // the session cookie value before it is sent. E-comm acceptance is "Y" only when the
        // shared "showECommToggle" object is Boolean true; when it is absent or false, "N" is
        // sent.
        if (!BaseMethods.isNullOrEmptyString(enrollmentFlowResp.getDocValidationMethod())
                && "ORBIS".equalsIgnoreCase(enrollmentFlowResp.getDocValidationMethod())) {
            String jSessionId = "";
            if (!BaseMethods.isNullOrEmptyString(NetworkCookieHandler.jSessionId)) {
                jSessionId = NetworkCookieHandler.jSessionId;
            }

            String kycScore = String.valueOf(BiometricResult.MatchScore);
            kycScore = EncryptionUtils.getInstance().encryptData(kycScore, jSessionId);
            parameters.put(CRD_ENROLL_SCORE, kycScore);
            String comAccepted = "N";
            if (moduleContainerCallback.getSharedObjData("showECommToggle") != null) {
                if ((Boolean) moduleContainerCallback.getSharedObjData("showECommToggle")) {
                    comAccepted = "Y";
                }
            }
            parameters.put(TAG_COMM_ACCEPTANCE, comAccepted);
        }
        // The registration id stored in default shared preferences is sent as the device token
        // only when present.
        String deviceToken = PreferenceManager.getDefaultSharedPreferences(activity).getString("registrationId", null);
        if (!BaseMethods.isNullOrEmptyString(deviceToken)) {
            parameters.put("deviceToken", deviceToken);
        }
        // The response is mapped to CardEnrSuccessResp; a normal completion arrives in onSuccess,
        // and a KYC demand arrives in onKycRequired.
        sendApiRequest(ACTION_URL, parameters, new ApiCallback<CardEnrSuccessResp>(CardEnrSuccessResp.class) {
            @Override
            public void onSuccess(CardEnrSuccessResp response, ServerResponse<HashMap<String, Object>> optSuccessResp) {
                // The response description is stored under both the manual-review description key
                // and the success message key.
                if (optSuccessResp != null && !BaseMethods.isNullOrEmptyString(optSuccessResp.getResponseDescription())) {
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.MRDescription.getValue(), optSuccessResp.getResponseDescription());
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.ENR_SUCCESS_MSG.getValue(), optSuccessResp.getResponseDescription());
                }
                // The issue date is today's date, formatted yyyy-MM-dd.
                baseModuleCallBack.addWidgetSharedData(WidgetSource.ISSUE_DATE.getValue(), BaseMethods.convertToDateString(new Date(), "yyyy-MM-dd"));
                // The name on the card becomes "FIRST LAST" only when both parts are present. On
                // the ORBIS path it is then overwritten with the first name alone, so FIRST and
                // LAST give "FIRST".
                if (!BaseMethods.isNullOrEmptyString(response.getFirstName()) && !BaseMethods.isNullOrEmptyString(response.getLastName())) {
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.NAME_ON_CARD.getValue(), response.getFirstName() + " " + response.getLastName());
                }
                if (enrollmentFlowResp.getDocValidationMethod() != null && "ORBIS".equalsIgnoreCase(enrollmentFlowResp.getDocValidationMethod())) {
                    if (!BaseMethods.isNullOrEmptyString(response.getFirstName())) {
                        baseModuleCallBack.addWidgetSharedData(WidgetSource.NAME_ON_CARD.getValue(), response.getFirstName());
                    }
                }
                if (!BaseMethods.isNullOrEmptyString(response.getEmail())) {
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.EMAIL.getValue(), response.getEmail());
                }
                // The ship-to value prefers the returned shipping address, then the complete
                // address; if both are empty, the value set by confirmCardEnrollRequest stays.
                if (!BaseMethods.isNullOrEmptyString(response.getCompleteShippingAddress())) {
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.SHIPPING_TO.getValue(), response.getCompleteShippingAddress());
                } else if (!BaseMethods.isNullOrEmptyString(response.getCompleteAddress())) {
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.SHIPPING_TO.getValue(), response.getCompleteAddress());
                }
                if (!BaseMethods.isNullOrEmptyString(response.getShippingMessage())) {
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.DELIVERY_TIME.getValue(), response.getShippingMessage());
                }
                if (!BaseMethods.isNullOrEmptyString(response.getMaskedCardNumber())) {
                    // The masked number gets a "** " prefix, so "1234" is stored as "** 1234".
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_MASKEDNO.getValue(), "** " + response.getMaskedCardNumber());
                }
                if (!BaseMethods.isNullOrEmptyString(response.getFullMaskedCardNumber())) {
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_FULL_MASKED_NUMBER.getValue(), response.getFullMaskedCardNumber());
                }
                if (!BaseMethods.isNullOrEmptyString(response.getReferenceId())) {
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.REFERENCE_NUMBER.getValue(), response.getReferenceId());
                }
                // The whole response is stored for later screens and for loadFunds.
                moduleContainerCallback.addSharedDataObj(ENR_SUCCESS_RESP, response);
                // Outcomes are checked in order: re-auth "Y" shows the failure dialog, then the
                // manual-review flag, then the load-funds button, and otherwise the success
                // screen. Re-auth therefore wins even when the response is also marked for manual
                // review.
                if ("Y".equalsIgnoreCase(response.getAllowReAuth()) && optSuccessResp != null) {
                    // The branding phone is cached as the contact only when every link of the
                    // prelogin chain is present; the failure dialog is shown only while the
                    // activity is alive.
                    if (MCPAppManager.getMcpManager().getPreloginInfoResponse() != null
                            && MCPAppManager.getMcpManager().getPreloginInfoResponse().getMblBrandingVO() != null
                            && !BaseMethods.isNullOrEmptyString(MCPAppManager.getMcpManager().getPreloginInfoResponse().getMblBrandingVO().getPhone())) {
                        CacheManager.getInstance().addWidgetData("contact", MCPAppManager.getMcpManager().getPreloginInfoResponse().getMblBrandingVO().getPhone());
                    }
                    CacheManager.getInstance().addWidgetData(WidgetSource.ENR_FAILURE_MSG.getValue(), optSuccessResp.getResponseDescription());
                    CacheManager.getInstance().addWidgetData(WidgetSource.REFERENCE_NUMBER.getValue(), response.getReferenceId());
                    if (CardEnrConfirmation.this.activity != null && !CardEnrConfirmation.this.activity.isFinishing()
                            && !CardEnrConfirmation.this.activity.isDestroyed()) {
                        CardEnrFailure cardEnrFailure = new CardEnrFailure(CardEnrConfirmation.this.activity, CardEnrConfirmation.this);
                        ((BaseActivity) CardEnrConfirmation.this.activity).showBlurredDialog(cardEnrFailure);
                    }
                } else if (optSuccessResp != null && optSuccessResp.getResponseObject().isMR()) {
                    // For manual review, the card-type text uses one message key for credit cards
                    // and another for all other card types.
                    CacheManager.getInstance().addWidgetData("$AppName$", Methods.getAppProperty("app_name"));
                    String reAuthMrMsg = BaseMethods.getMessages(CardEnrConfirmation.this.activity, "11164");
                    String cardType = (String) moduleContainerCallback.getSharedObjData("selectedCardType");
                    if (CardType2.Credit.getSymbol().equalsIgnoreCase(cardType)) {
                        reAuthMrMsg = BaseMethods.getMessages(CardEnrConfirmation.this.activity, "12443");
                    }

                    CacheManager.getInstance().addWidgetData("$Card_Type$", reAuthMrMsg);
                    moduleContainerCallback.jumpTo(CardEnrManualReviewSuccess.class.getSimpleName());
                } else if (!BaseMethods.isNullOrEmptyString(response.getEnableLoadFundsBtn())
                        && "Y".equalsIgnoreCase(response.getEnableLoadFundsBtn())) {
                    // This fragment is passed both as the dialog callback and as the
                    // LoadFundsCallback, so the dialog's load choice comes back through loadFunds.
                    CardEnrLoadFundsDialog loadFundsDialog = new CardEnrLoadFundsDialog(CardEnrConfirmation.this.activity, CardEnrConfirmation.this, moduleContainerCallback, CardEnrConfirmation.this);
                    ((BaseActivity) CardEnrConfirmation.this.activity).showBlurredDialog(loadFundsDialog);
                } else {
                    moduleContainerCallback.jumpTo(CardEnrSuccess.class.getSimpleName());
                }
            }

            @Override
            public void onKycRequired(CardEnrSuccessResp response, ServerResponse<HashMap<String, Object>> optSuccessResp) {
                super.onKycRequired(response, optSuccessResp);
                hideProgressDialog();

                // A flow that skips KBA goes straight to the KBA failure screen. With no document
                // validation method, a KYC confirmation dialog is shown. Otherwise the server
                // description is shown as an error.
                if (!BaseMethods.isNullOrEmptyString(enrollmentFlowResp.getSkipKBAFlow()) && "Y".equalsIgnoreCase(enrollmentFlowResp.getSkipKBAFlow())) {
                    moduleContainerCallback.jumpTo(CardEnrKBAFailure.class.getSimpleName());
                } else if (BaseMethods.isNullOrEmptyString(enrollmentFlowResp.getDocValidationMethod())) {
                    moduleContainerCallback.showDialogVC("KycConfirmationDialog", new DialogCallback() {
                        @Override
                        public void onButtonClick(String btnLabel, String buttonMatch) {
                            // On this label, KYC is set to "N" so returning to this page triggers
                            // nothing, and the flow jumps to KYC verification; the dialog is
                            // dismissed for any button.
                            if ("5".equals(btnLabel)) {
                                moduleContainerCallback.addData(KYC, "N");
                                moduleContainerCallback.jumpTo(CardEnrKYCVerification.class.getSimpleName());
                            }
                            dismissDialog();
                        }

                        @Override
                        public void onTextChange(String enteredText) {
                        }
                    });
                } else {
                    showAuthError(optSuccessResp.getResponseDescription());
                }
            }
        });
    }

    void showAuthError(String message) {
        // The dialog is non-cancelable and drawn on a transparent window background; nothing is
        // shown once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        GenericErrorDialog dialog;
        dialog = new GenericErrorDialog(getActivity(), message);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void btnCancel() {
        // Asks for confirmation first; the actual cancel happens in onButtonClick.
        confirmCancelEnrollment();
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Clears the verification flag and returns to the previous enrollment screen computed from
        // the flow response. With no previous screen, the default back handling applies.
        otpViewEnabled = false;
        String previousScreen = Methods.getPreviousEnrScreen(enrollmentFlowResp, CardEnrConfirmation.class.getSimpleName());
        if (!BaseMethods.isNullOrEmptyString(previousScreen)) {
            moduleContainerCallback.jumpTo(previousScreen);
            moduleContainerCallback.handlePreviousVCTitle(true);
            return true;
        } else {
            return super.onLeftButtonClicked();
        }
    }

    private void confirmCancelEnrollment() {
        // The match string "CancelCardEnrollment" is what onButtonClick checks. The callback is
        // given both in the constructor and through setClickCallBack.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        GenericInfoDialog genericInfoDialog = new GenericInfoDialog(activity, "CancelCardEnrollment", this);
        ((BaseActivity) activity).showBlurredDialog(genericInfoDialog);
        genericInfoDialog.setClickCallBack(this);
    }

    @Override
    public void handleViewControllerOnVerificationRequired() {
        // The flag and VC properties are switched before the verification form replaces the list.
        // The masked phone is taken from the current text of tvOTPText, SMS is disabled, the
        // message is a placeholder token, and the masked email text comes from a message key.
        otpViewEnabled = true;
        redrawVCPropsForProcOpt();
        llParentOTPView.setVisibility(View.VISIBLE);
        rvEnrConfirmation.setVisibility(View.GONE);
        VerificationSettings verificationSettings = new VerificationSettings();
        verificationSettings.setMaskedPhone(tvOTPText.getText());
        verificationSettings.setSmsEnabled(false);
        verificationSettings.setVerificationMessage("$OtpChannelSelection$");
        verificationSettings.setMaskedEmail(BaseMethods.getMessages(activity, "10087"));
        setConfigurations(verificationSettings);
        changeModuleTitle("10129");
        moduleContainerCallback.handlePreviousVCTitle(false);
        moduleContainerCallback.handleNavigationalIndicators(false);
    }

    public void saveCardEnrollTermsAgreement(BaseFragment.FragmentCallback callback) {
        // Saves terms acceptance as "true" and reports the result to the caller's callback after
        // hiding the progress dialog.
        Call<ServerResponse<String>> call = MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class).saveTermsAgreement("true");
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
                callback.onFailure();
            }

            @Override
            protected void onSuccess(ServerResponse<String> serverResponse) {
                hideProgressDialog();
                callback.onSuccess();
            }
        });

    }

    /**
     * Opens the terms screen; coming back, the flag makes this screen skip its refetch.
     */
    public void showTermsAndConditions() {
        moduleContainerCallback.addSharedDataObj(CardEnrTerms.FROM_TERMS_AND_CONDS, "true");
        moduleContainerCallback.jumpTo(CardEnrTerms.class.getSimpleName());
    }

    /**
     * getPaymentScreen selects a constant by comparing the package's payment method code with
     * these constant names.
     */
    public enum PaymentScreenType {
        // Constant names are matched against the secure card payment method codes
        N {
            @Override
            public String getScreenName() {
                return CardEnrSuccess.class.getSimpleName();
            }
        },
        A {
            @Override
            public String getScreenName() {
                return CardEnrSecDepositSrc.class.getSimpleName();
            }
        },
        C {
            @Override
            public String getScreenName() {
                return CardEnrPayFromCredDeb.class.getSimpleName();
            }
        },
        B {
            @Override
            public String getScreenName() {
                return CardEnrSecDepositSrc.class.getSimpleName();
            }
        };

        /**
         * Each constant returns the simple class name that jumpTo expects.
         */
        public abstract String getScreenName();

    }

    public void tncLocId(String locId, EnrConfirmationAdapter.EnrConfirmFooterViewHolder holderView) {
        // Fetches the terms for a location id, stores them under "eSignTNCObj", then calls
        // setWebViewData with the given footer holder; the data is stored before that call.
        Call<ServerResponse<ESignTermAndConditionDao>> call = MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class).fetchPublicTermsAndConditions(locId);

        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<ESignTermAndConditionDao>>(activity) {

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<ESignTermAndConditionDao> serverResponse) {
                hideProgressDialog();
                moduleContainerCallback.addSharedDataObj("eSignTNCObj", serverResponse.getResponsePayload());
                adapter.setWebViewData(holderView);
            }
        });
    }

    @Override
    public void loadFunds(CardEnrSuccessResp successResp) {
        // Resolves the load-balance module for this task id and continues only when it is a
        // ModuleContainer. Its own load-funds success screen is removed from the flow, the
        // container is marked as coming from card enrollment, and the success response is passed
        // to it.
        String taskId = "m_LoadBlncCard";
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(getContext(), taskId, false);
        if (fragment instanceof ModuleContainer) {
            List<String> successLoadFunds = new ArrayList<>();
            successLoadFunds.add(LoadFndsCCardSuccess.class.getSimpleName());
            ((ModuleContainer) fragment).setToRemoveVcIdList(successLoadFunds);
            ((ModuleContainer) fragment).addData("fromCardEnr", "Y");
            ((ModuleContainer) fragment).addSharedDataObj(ENR_SUCCESS_RESP, successResp);
            fragment.setFragmentCallback(new BaseFragment.FragmentCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    // The first callback argument is a LoadFundsState. The loaded amount is saved
                    // only when that state is enabled, and either way the flow jumps to the
                    // enrollment success screen; failure does nothing.
                    LoadFundsState loadFundsState = ((LoadFundsState) objects[0]);
                    if (loadFundsState.isEnabled()) {
                        baseModuleCallBack.addWidgetSharedData(WidgetSource.LOADED_AMOUNT.getValue(), loadFundsState.getLoadAmount());
                    }
                    moduleContainerCallback.jumpTo(CardEnrSuccess.class.getSimpleName());
                }

                @Override
                public void onFailure() {

                }
            });
            addFragmentOnTop(fragment);
        }
    }
}
