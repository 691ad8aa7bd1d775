/*
 * Runs the card-activation verification step. It shows the card being activated and collects the
 * verification answers the server asked for. It then does one of three things: hands the answers
 * to the set-PIN step, opens the card registration module, or posts them to the activation
 * service. Each time the fragment becomes visible, setMenuVisibility reads the shared
 * "responseObject" and the "clear" flag from the module container. When clear is "Y" it builds the
 * form in one of two modes: proc-opt fields taken from the response when
 * verificationOptsTech4ActReg is "2", or the predefined dynamic widgets filtered by the activation
 * options. Both modes end in clickListener, which wires Next and Cancel to whatever widget
 * references were looked up last. activateCard then routes on the server's action.
 */
package com.i2c.mcpcc.activatecard.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.activatecard.response.CardActOption;
import com.i2c.mcpcc.api.activation.CardActivationApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.config.verification.VerificationSettings;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.ActivateRegisterUserCreationGenericResponse;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.procoptsfieldlocaldb.response.ResponsePayload;
import com.i2c.mcpcc.response.ProcGroup;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.CaptchaWidgetCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractInputWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.CaptchaWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * Registers itself as the captcha listener, so onCaptchaLoaded can hide the captcha based on the
 * cached counter for m_ActivateCard.
 */
public class ActivateCardAccountVerification extends DynamicVerificationFragment implements CaptchaWidgetCallback {

    /*
     * widgetType Ids for Activation Options from parent
     * */
    private static final String CARD_ACCESS_CODE = "mblAccessCode";
    /**
     * showHideFields maps each server colName to one of these ids and compares it with each
     * widget's WIDGET_TYPE_ID property. Any widget whose type id is not in the resulting list is
     * hidden.
     */
    private static final String CARD_SECURITY_CODE = "Card_Security_Code";
    private static final String EXPIRY_DATE_SELECTOR = "Expiray_Date_Selector";
    private static final String DOB_SELECTOR = "DOB_Selector";
    private static final String SOCIAL_SECURITY_NO = "Social_Security_No";
    private static final String CARD_PIN = "Card_Pin";
    private static final String SSN_LAST_4 = "Ssn_Last_4";
    private static final String HOME_PHONE_LAST_4 = "Home_Phone_Last_4";
    private static final String MOBILE_LAST_4 = "Mobile_Last_4";
    private static final String ZIP_CODE = "Zip_Code";


    /*
     * Place holders for activation Options
     * */
    private static final String PLACE_HOLDER_EXPIRY = "cardActivationRequestObject.cardActivationBean.expiryDate";
    /**
     * These keys are request parameter names produced by the dynamic widgets. The Next handler
     * rewrites the expiry, DOB and SSN values under them before sending, and stores the captcha's
     * encrypted id under the last one.
     */
    private static final String PLACE_HOLDER_DOB = "cardActivationRequestObject.cardActivationBean.dob";
    private static final String PLACE_HOLDER_SSN = "cardActivationRequestObject.cardActivationBean.last4SSNDigit";
    private static final String PLACE_HOLDER_CAPTCHA_REQUEST = "cardActivationRequestObject.encCaptchaVerId";

    /**
     * The same expiry and DOB fields under the proc-opt key names. The Next handler converts
     * values under these keys as well as under the placeholder keys, so a date is reformatted
     * whichever naming the form uses.
     */
    private static final String PROC_FIELDS_EXPIRY_PARAM = "cardVerificationBean.expiryDate";
    private static final String PROC_FIELDS_DOB_PARAM = "cardVerificationBean.dob";

    /**
     * VC id that getVCID returns in proc-opt mode.
     */
    private static final String ACTIVATE_VERIFICATION_PROC_OPT_VC = "ActivateVerificationProcOpts";
    /**
     * Request key under which the card reference from responseTree is added to the submitted
     * values.
     */
    private static final String CARD_REFERENCE_NO = "cardReferenceNo";
    /**
     * Starts as an empty response so getVCID and getViewResId can read it before setMenuVisibility
     * replaces it with the shared "responseObject".
     */
    private ActivateRegisterUserCreationGenericResponse responseTree = new ActivateRegisterUserCreationGenericResponse();
    private BaseWidgetView btnNext, btnCancel;
    private CaptchaWidget captchaWidget;
    /**
     * Parameters sent by activateCard; the Next handler merges the current form values into it
     * with putAll. Being a ConcurrentHashMap, it throws on a null key or value.
     */
    private final Map<String, String> cardActivationParams = new ConcurrentHashMap<>();
    private LinearLayout cardContainer;
    /**
     * Filled from the first non-empty of the full masked, masked and masked card number fields.
     * The card view is re-rendered only when this and cardPrg are both non-empty.
     */
    private String maskCardNumber = "";
    private String cardPrg = "";
    private final Map<String, String> cardData = new ConcurrentHashMap<>();
    /**
     * Copy of the container's "clear" flag. "Y" triggers the form rebuild and is forwarded to
     * later steps as clearSetPinFields.
     */
    private String clearFieldsData = "N";
    /**
     * When verificationOptsTech4ActReg equals this value, the form is built from proc-opt fields
     * instead of the predefined dynamic widgets.
     */
    private static final String VERIFICATION_PROC_OPT_VALUE = "2";


    /**
     * Posts the collected parameters to the activation service behind a progress dialog; the
     * callback hides the dialog on both outcomes.
     */
    private void activateCard(Map<String, String> map) {
        Call<ServerResponse<ActivateRegisterUserCreationGenericResponse>> request = MCPAppManager.getServiceManager()
                .getService(CardActivationApi.class).activateCard(map);
        showProgressDialog();

        request.enqueue(new RetrofitCallback<ServerResponse<ActivateRegisterUserCreationGenericResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                // A failed attempt wipes the entered values and lowers the captcha counter for
                // m_ActivateCard. If the captcha is visible, a new challenge is requested and the
                // mandatory widgets are initialised again.
                clearParametersValues((ViewGroup) contentView);
                Methods.decrementCaptchaCounter(captchaWidget, "m_ActivateCard");
                hideProgressDialog();

                if (captchaWidget != null && captchaWidget.getVisibility() == View.VISIBLE) {
                    captchaWidget.loadCaptchaDetails("m_ActivateCard");
                    initMandatoryWidgets();
                }

            }

            @Override
            protected void onSuccess(ServerResponse<ActivateRegisterUserCreationGenericResponse> responseObject) {
                hideProgressDialog();
                ActivateRegisterUserCreationGenericResponse responsePayload = responseObject.getResponsePayload();
                if (responsePayload != null) {

                    // A "Y" userCreationBlocked flag sends the user to the m_UserRegistration
                    // module with "blocked" shared, instead of any success screen. If that task
                    // does not resolve to a ModuleContainer, nothing is shown.
                    if (responsePayload.getUserCreationBlocked() != null
                            && "Y".equalsIgnoreCase(responsePayload.getUserCreationBlocked())) {
                        BaseFragment fragmentForTaskId = BaseMethods.getFragmentForTaskId(getContext(), "m_UserRegistration", false);
                        if (fragmentForTaskId instanceof ModuleContainer) {
                            ((ModuleContainer) fragmentForTaskId).addSharedDataObj("blocked", responsePayload.getUserCreationBlocked());
                            addFragmentOnTop(fragmentForTaskId);
                        }
                    } else {
                        // Whenever the earlier response has a non-empty card reference, it
                        // replaces the reply's own, so the dialog and module that follow work with
                        // that reference.
                        if (responseTree != null && !BaseMethods.isNullOrEmptyString(responseTree.getCardReferenceNo())) {
                            responsePayload.setCardReferenceNo(responseTree.getCardReferenceNo());
                        }
                        // The three registration actions open the success dialog for
                        // m_RegisterCard, UserCreation opens it for m_UserRegistration, and any
                        // other or null action takes the plain success step. Matching ignores
                        // case, so "verificationregistration" opens the m_RegisterCard dialog.
                        if (responsePayload.getAction() != null && (responsePayload.getAction().equalsIgnoreCase("Registration") || responsePayload.getAction().equalsIgnoreCase("VerificationRegistration") || responsePayload.getAction().equalsIgnoreCase("UserRegistration"))) {
                            ActivateCardSuccessDialog dialog = new ActivateCardSuccessDialog(getContext(), ActivateCardAccountVerification.this, "m_RegisterCard", responsePayload, ActivateCardAccountVerification.this);
                            showDialogWithBlurredBackground(dialog);
                        } else if (responsePayload.getAction() != null && responsePayload.getAction().equalsIgnoreCase("UserCreation")) {
                            // show success dialog
                            ActivateCardSuccessDialog dialog = new ActivateCardSuccessDialog(getContext(), ActivateCardAccountVerification.this, "m_UserRegistration", responsePayload, ActivateCardAccountVerification.this);
                            showDialogWithBlurredBackground(dialog);
                        } else {
                            //NormalSuccess
                            if (clearFieldsData.equalsIgnoreCase("Y")) {
                                moduleContainerCallback.addData("clearSetPinFields", "Y");
                            } else {
                                moduleContainerCallback.addData("clearSetPinFields", "N");
                            }
                            moduleContainerCallback.jumpTo("ActivateCardSuccess");
                        }

                    }
                }

            }
        });
    }

    /**
     * Works on the inflated layout before any form is built: it fetches the captcha and buttons by
     * static ids and hides them. showProcFieldsFromParents shows the buttons again in proc-opt
     * mode, while dynamic mode replaces these references in init.
     */
    private void initHideProcOptFromParent() {
        // Captcha
        captchaWidget = (CaptchaWidget) ((BaseWidgetView) contentView.findViewById(R.id.captchaWidget)).getWidgetView();

        // button
        btnNext = (BaseWidgetView) contentView.findViewById(R.id.btnNext);
        // Cancel uses an id from the base library's resources, not the app's R.
        btnCancel = (BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel);


        captchaWidget.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);


    }

    /**
     * Wraps the server's proc-opt fields in a single ProcGroup inside a ResponsePayload, so
     * drawVerificationFields can render them like any dynamic verification response. A null list
     * draws nothing.
     */
    private void setProcOptFields(List<ProcOptFieldList> procOptVerFields) {
        if (procOptVerFields != null) {
            // Email and SMS are enabled on the verification settings before anything is drawn.
            VerificationSettings verificationSettings = new VerificationSettings();
            verificationSettings.setEmailEnabled(true);
            verificationSettings.setSmsEnabled(true);
            setConfigurations(verificationSettings);
            // setting data for procOpt like a dynamic widget
            ResponsePayload responsePayload = new ResponsePayload();

            List<ProcGroup> procGroupList = new ArrayList<>();
            ProcGroup procGroup = new ProcGroup();
            procGroup.setProcOptFieldList(procOptVerFields);
            procGroupList.add(procGroup);
            responsePayload.setVerificationFields(procGroupList);
            // calling drawVerification Fields from DynamicVerificationFragment Class
            redrawVCPropsForProcOpt();
            resetDynamicFieldsVisibility();
            drawVerificationFields(responsePayload);
            setImeActionProc();

        }
    }

    /**
     * Returns whether the captcha is shown, keeping its IS_VISIBLE property in step with the view.
     * It is hidden when a PIN will be set or the response does not ask for captcha on activation
     * options. Example: isSetPin false and shwCapOnActOpts "y" shows it and returns true. A null
     * captchaWidget returns false.
     */
    private boolean showHideCaptcha() {

        if (captchaWidget != null) {

            if (responseTree.isSetPin() || !"Y".equalsIgnoreCase(responseTree.getShwCapOnActOpts())) {
                captchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                captchaWidget.setVisibility(View.GONE);
                return false;
            } else {
                captchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                captchaWidget.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return false;
    }


    /**
     * Empties every input widget in the dynamic form by looking up each child's own tagged
     * BaseWidgetView. Non-input widgets such as buttons are left alone.
     */
    public void clearData() {


        for (int i = 0; i <= dynamicFormLayout.getChildCount(); i++) {
            View view = dynamicFormLayout.getChildAt(i);
            BaseWidgetView validatedWidgetView = null;
            if (view != null) {
                Object tag = view.getTag();
                validatedWidgetView = view.findViewWithTag(tag);
            }

            if (validatedWidgetView != null && validatedWidgetView.getWidgetView() instanceof AbstractInputWidget) {
                ((AbstractInputWidget) validatedWidgetView.getWidgetView()).setText("");
            }

        }
    }

    /**
     * Attaches handlers to whatever btnNext and btnCancel currently reference. It must therefore
     * run after init or initHideProcOptFromParent has set those fields.
     */
    public void clickListener() {
        // btn Next
        if (btnNext != null) {
            ((ButtonWidget) btnNext.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View view) {
                    if (responseTree != null) {
                        // Nothing happens when the form yields no values.
                        Map<String, String> valueMap = getParametersValues();

                        if (!valueMap.isEmpty()) {
                            // Dates are reformatted for the request. With these patterns an expiry
                            // of "Mar, 2027" becomes "0327", and a DOB of "Jan 05, 1990" becomes
                            // "01/05/1990".
                            if (valueMap.get(PROC_FIELDS_EXPIRY_PARAM) != null) {
                                valueMap.put(PROC_FIELDS_EXPIRY_PARAM, Methods.convertDate(valueMap.get(PROC_FIELDS_EXPIRY_PARAM), "MMM, yyyy", "MMyy"));
                            }
                            if (valueMap.get(PROC_FIELDS_DOB_PARAM) != null) {
                                valueMap.put(PROC_FIELDS_DOB_PARAM, Methods.convertDate(valueMap.get(PROC_FIELDS_DOB_PARAM), "MMM dd, yyyy", "MM/dd/yyyy"));
                            }
                            // The earlier response's card reference travels with the values on
                            // every path below.
                            if (!BaseMethods.isNullOrEmptyString(responseTree.getCardReferenceNo())) {
                                valueMap.put(CARD_REFERENCE_NO, responseTree.getCardReferenceNo());
                            }

                            String expiryDate = valueMap.get(PLACE_HOLDER_EXPIRY);
                            if (expiryDate != null) {
                                valueMap.put(PLACE_HOLDER_EXPIRY, Methods.convertDate(expiryDate, "MMM, yyyy", "MMyy"));
                            }
                            String dobDate = valueMap.get(PLACE_HOLDER_DOB);
                            if (dobDate != null) {
                                valueMap.put(PLACE_HOLDER_DOB, Methods.convertDate(dobDate, "MMM dd, yyyy", "MM/dd/yyyy"));
                            }
                            // Dashes are stripped from the SSN digits, so "12-34" becomes "1234".
                            String ssn = valueMap.get(PLACE_HOLDER_SSN);
                            if (ssn != null) {
                                ssn = ssn.replace("-", "");
                                valueMap.put(PLACE_HOLDER_SSN, ssn);
                            }
                            // show SETPIN


                            if (!BaseMethods.isNullOrEmptyString(responseTree.getAction()) && !"ActivationRegistration".equalsIgnoreCase(responseTree.getAction()) && responseTree.isSetPin()
                                    ||
                                    "ActivationRegistration".equalsIgnoreCase(responseTree.getAction()) && responseTree.isShowSetPin()) {

                                // Reached when a PIN step follows. For actions other than
                                // ActivationRegistration isSetPin decides; for
                                // ActivationRegistration isShowSetPin decides (&& binds tighter
                                // than ||). Example: "ActivationRegistration" with isShowSetPin
                                // true lands here even when isSetPin is false. The values are
                                // stored in the container for the following step, and the keyboard
                                // is hidden before moving on.
                                moduleContainerCallback.addData(valueMap);
                                if (clearFieldsData.equalsIgnoreCase("Y")) {
                                    moduleContainerCallback.addData("clearSetPinFields", "Y");
                                } else {
                                    moduleContainerCallback.addData("clearSetPinFields", "N");
                                }
                                hideKeyborad();
                                moduleContainerCallback.goNext();

                            } else {
                                // Without a PIN step, the values are merged into
                                // cardActivationParams for submission from here.
                                cardActivationParams.putAll(valueMap);


                                if (!BaseMethods.isNullOrEmptyString(responseTree.getShwCapOnActOpts())
                                        && responseTree.getShwCapOnActOpts().equalsIgnoreCase("Y")) {
                                    // The captcha answer is added only when the response asked for
                                    // captcha and the widget is visible. The answer goes under the
                                    // widget's own placeholder key, and its encrypted id under
                                    // PLACE_HOLDER_CAPTCHA_REQUEST.
                                    if (captchaWidget != null && captchaWidget.getVisibility() == View.VISIBLE) {
                                        String enteredCaptcha = captchaWidget.getSelectedIds();
                                        String placeHolder = captchaWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId());
                                        captchaWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId());
                                        cardActivationParams.put(placeHolder, enteredCaptcha);
                                        cardActivationParams.put(PLACE_HOLDER_CAPTCHA_REQUEST, captchaWidget.getEncCaptchaId());
                                    }
                                }
                                // ActivationRegistration skips the activation call and opens the
                                // m_RegisterCard module on top. It hands that module the request
                                // values, isFirst "Y" and the whole response. Every other action
                                // calls activateCard.
                                if (!BaseMethods.isNullOrEmptyString(responseTree.getAction()) && responseTree.getAction().equalsIgnoreCase("ActivationRegistration")) {
                                    DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
                                    dashboardMenuItem.setTaskId("m_RegisterCard");

                                    BaseFragment baseFragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);

                                    if (!valueMap.isEmpty()) {
                                        ((ModuleContainer) baseFragment).addSharedDataObj("requestMap", valueMap);
                                    }

                                    ((ModuleContainer) baseFragment).addData("isFirst", "Y");
                                    ((ModuleContainer) baseFragment).addSharedDataObj("responseObject", responseTree);
                                    addFragmentOnTop(baseFragment);
                                } else {
                                    activateCard(cardActivationParams);
                                }

                            }

                        }
                    }
                }
            });
        }
        // btn Cancel
        if (btnCancel != null) {
            // Enlarges the Cancel touch area; Cancel removes this content fragment without
            // submitting anything.
            btnCancel.getWidgetView().adjustTouchTarget("0,20,0,20");
            btnCancel.getWidgetView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeContentFragment();
                }
            });

        }
    }


    /**
     * Proc-opt mode returns ACTIVATE_VERIFICATION_PROC_OPT_VC without touching vc_id. Otherwise
     * the class's simple name is stored in vc_id and returned.
     */
    @Override
    protected String getVCID() {
        if (VERIFICATION_PROC_OPT_VALUE.equals(responseTree.getVerificationOptsTech4ActReg())) {
            return ACTIVATE_VERIFICATION_PROC_OPT_VC;
        }
        vc_id = ActivateCardAccountVerification.class.getSimpleName();
        return vc_id;
    }

    /**
     * The layout is inflated directly: getViewResId names the llMain view in proc-opt mode.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView = inflater.inflate(R.layout.activate_card_account_verification, container, false);
    }

    /**
     * Both branches read responseTree, so the result depends on whether setMenuVisibility has
     * already stored the shared response.
     */
    @Override
    protected int getViewResId() {
        if (VERIFICATION_PROC_OPT_VALUE.equals(responseTree.getVerificationOptsTech4ActReg())) {
            return R.id.llMain;
        }
        return R.layout.activate_card_account_verification;
    }

    /**
     * Looks up the captcha and buttons again inside the dynamic form, by widget id "11" and tags
     * "12" and "13". showHideFields and setMenuVisibility call it after the form is set or
     * refreshed, so later listeners and visibility changes reach the current views.
     */
    public void init() {
        //CaptchaWidget widget ById
        captchaWidget = (CaptchaWidget) getDynamicWidgetById("11").getWidgetView();

        btnNext = (BaseWidgetView) dynamicFormLayout.findViewWithTag("12");
        btnCancel = (BaseWidgetView) dynamicFormLayout.findViewWithTag("13");

    }


    /**
     * Opens the module for taskId on top with the response shared, after resetting this container.
     * The PIN values are cleared, refresh_data is set to "N", and the container jumps back to
     * ActivateCardNumber. isFirst is "Y" for Registration, "N" for VerificationRegistration or
     * UserRegistration, and is not set for any other action.
     */
    public void moduleCall(String taskId, ActivateRegisterUserCreationGenericResponse response) {
        DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
        dashboardMenuItem.setTaskId(taskId);
        BaseFragment baseFragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);
        ((ModuleContainer) baseFragment).addSharedDataObj("responseObject", response);
        if ("Registration".equalsIgnoreCase(response.getAction())) {
            ((ModuleContainer) baseFragment).addData("isFirst", "Y");
        } else if ("VerificationRegistration".equalsIgnoreCase(response.getAction())
                || "UserRegistration".equalsIgnoreCase(response.getAction())) {
            ((ModuleContainer) baseFragment).addData("isFirst", "N");
        }
        moduleContainerCallback.addData("newPin", null);
        moduleContainerCallback.addData("confirmPin", null);
        moduleContainerCallback.addData("refresh_data", "N");

        moduleContainerCallback.jumpTo("ActivateCardNumber");
        addFragmentOnTop(baseFragment);
    }

    /**
     * Binds the card container, hides the static captcha and buttons, then renders the card view
     * with no data. setMenuVisibility re-renders it once a masked number and a program name are
     * known.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // card widget
        cardContainer = (LinearLayout) contentView.findViewById(R.id.bg_view);

        initHideProcOptFromParent();

        CardVCUtil.renderCardWithData(cardContainer, R.layout.pre_active_card_view, null, this, "PreActiveCardView");
    }

    /**
     * The isLoaded flag is not read. Instead, a cached m_ActivateCard value that parses as a
     * nonzero integer hides the captcha and marks it invisible. For example, "3" hides it, while
     * "0", "" or "abc" leave it as it is.
     */
    @Override
    public void onCaptchaLoaded(boolean isLoaded) {
        if (!BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getEncryptData("m_ActivateCard"))
                && Methods.isInteger(CacheManager.getInstance().getEncryptData("m_ActivateCard"))
                && Integer.parseInt(CacheManager.getInstance().getEncryptData("m_ActivateCard")) != 0) {
            captchaWidget.setVisibility(View.GONE);
            captchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
        }
    }

    /**
     * vc_id is set before super.onCreate runs. At this point responseTree holds whatever it had
     * before setMenuVisibility assigned it, normally the empty initial response.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = getVCID();
        super.onCreate(savedInstanceState);

    }

    /**
     * Clears the PIN values and the shared response before stepping back, so the previous step
     * starts without them; returns true.
     */
    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.addData("newPin", null);
        moduleContainerCallback.addData("confirmPin", null);
        moduleContainerCallback.addSharedDataObj("responseObject", null);
        moduleContainerCallback.goPrev();
        return true;
    }

    /**
     * Runs on every menu-visibility change. The setup below runs only when the fragment becomes
     * visible, while the title handling and accessibility focus run on every call.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {

            // response
            responseTree = (ActivateRegisterUserCreationGenericResponse) moduleContainerCallback.getSharedObjData("responseObject");
            // The clear flag is consumed: it is read once and reset to "N". The form is therefore
            // rebuilt and emptied only on the first visit after the flag is set to "Y".
            clearFieldsData = moduleContainerCallback.getData("clear");
            moduleContainerCallback.addData("clear", "N");

            if (responseTree != null) {

                if (!BaseMethods.isNullOrEmptyString(responseTree.getFullMaskCardNo())) {
                    maskCardNumber = responseTree.getFullMaskCardNo();
                } else if (!BaseMethods.isNullOrEmptyString(responseTree.getMaskCardNo())) {
                    maskCardNumber = responseTree.getMaskCardNo();
                } else if (!BaseMethods.isNullOrEmptyString(responseTree.getMaskedCardNo())) {
                    maskCardNumber = responseTree.getMaskedCardNo();
                }

                if (!BaseMethods.isNullOrEmptyString(responseTree.getCardProgramName())) {
                    cardPrg = responseTree.getCardProgramName();
                }

                if (clearFieldsData.equalsIgnoreCase("Y")) {

                    // Proc-opt mode draws the server's fields and shows the static buttons.
                    // Otherwise the predefined dynamic widgets are laid out in llMain, filtered by
                    // showHideFields, and emptied.
                    if (VERIFICATION_PROC_OPT_VALUE.equals(responseTree.getVerificationOptsTech4ActReg())) {
                        setProcOptFields(responseTree.getProcOptVerFields());
                        showProcFieldsFromParents();
                    } else {
                        // setDynamicField Verification Options
                        setDynamicField((ViewGroup) contentView.findViewById(R.id.llMain));
                        init();

                        // The access-code length is cached under a widget-data key before
                        // showHideFields sets it as the access code's max length.
                        if (!BaseMethods.isNullOrEmptyString(responseTree.getAccessCodeLength())) {
                            CacheManager.getInstance().addWidgetData("$AccessCodeLength$", responseTree.getAccessCodeLength());
                        }
                        showHideFields();
                        // remove previous value of the widget
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // Clearing is posted 50 ms later on the current thread's looper
                                // rather than run at once. It therefore runs after this visibility
                                // callback and the refresh above have returned.
                                clearData();
                            }
                        }, 50);
                    }


                }

                // In dynamic mode the captcha reference is refreshed from tag "11" before this
                // fragment registers as its listener and a challenge is loaded.
                if (captchaWidget != null && captchaWidget.getVisibility() == View.VISIBLE) {

                    if (!VERIFICATION_PROC_OPT_VALUE.equals(responseTree.getVerificationOptsTech4ActReg())) {
                        captchaWidget = (CaptchaWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("11")).getWidgetView();
                    }
                    captchaWidget.setCaptchaWidgetListener(this);
                    captchaWidget.loadCaptchaDetails("m_ActivateCard");
                }
            }

            // The card view is rebuilt only when both the masked number and the program name are
            // known. The same values are stored under two key styles for the card layout.
            if (!BaseMethods.isNullOrEmptyString(maskCardNumber) && !BaseMethods.isNullOrEmptyString(cardPrg)) {
                // render Card
                cardData.clear();

                cardData.put("card.fullMaskedCardNo", maskCardNumber);
                cardData.put("card.cardPrgId", cardPrg);
                // tags
                cardData.put(WidgetSource.CARD_MASKEDNO.getValue(), maskCardNumber);
                cardData.put(WidgetSource.CARD_CH_NAME.getValue(), cardPrg);

                cardContainer.removeAllViews();
                CardVCUtil.renderCardWithData(cardContainer, R.layout.pre_active_card_view, cardData, ActivateCardAccountVerification.this, "PreActiveCardView");
            }
            // Fallback VC id when none has been set.
            if (BaseMethods.isNullOrEmptyString(vc_id)) {
                vc_id = ActivateCardAccountVerification.class.getSimpleName();
            }

        }
        // Runs on every call, whether the fragment is visible or not.
        moduleContainerCallback.handleModuleTitle(true);

        // With touch exploration on, focus moves to the container's left button and a focus event
        // is sent, so accessibility services are told it has focus.
        AccessibilityManager accessibilityManager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager.isTouchExplorationEnabled()) {
            if (moduleContainerCallback.getLeftButton() != null) {
                moduleContainerCallback.getLeftButton().setFocusable(true);
                moduleContainerCallback.getLeftButton().setFocusableInTouchMode(true);
                moduleContainerCallback.getLeftButton().requestFocus();
                moduleContainerCallback.getLeftButton().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }
    }


    /**
     * Builds the visible and mandatory widget-type lists from the response's activation options
     * and hides every non-button widget whose type id is not listed. It then rewrites the dynamic
     * property maps to match, refreshes llMain, and rewires the widgets and listeners. Example:
     * accessCode (mandatory "Y") and dob (mandatory "N") give visible [mblAccessCode,
     * DOB_Selector] and mandatory [mblAccessCode]; a Zip_Code widget is hidden.
     */
    public void showHideFields() {
        List<String> verificationOptions = new ArrayList<>();
        List<String> mandatoryOptions = new ArrayList<>();
        List<CardActOption> activationOptions = responseTree.getActivationOptions();
        if (activationOptions != null && !(responseTree.getActivationOptions().isEmpty())) {
            List<CardActOption> cardActOptions = responseTree.getActivationOptions();
            if (cardActOptions != null && !cardActOptions.isEmpty()) {
                for (int i = 0; i < cardActOptions.size(); i++) {
                    CardActOption option = cardActOptions.get(i);
                    if (option != null) {
                        // Matching ignores case, and unknown column names add nothing. Both ssn
                        // and FullSSN map to the full SSN widget.
                        if ("accessCode".equalsIgnoreCase(option.getColName())) {
                            verificationOptions.add(CARD_ACCESS_CODE);
                            if ("Y".equalsIgnoreCase(option.getIsMandatory())) {
                                mandatoryOptions.add(CARD_ACCESS_CODE);
                            }
                        } else if ("dob".equalsIgnoreCase(option.getColName())) {
                            verificationOptions.add(DOB_SELECTOR);
                            if ("Y".equalsIgnoreCase(option.getIsMandatory())) {
                                mandatoryOptions.add(DOB_SELECTOR);
                            }
                        } else if ("expiryDate".equalsIgnoreCase(option.getColName())) {
                            verificationOptions.add(EXPIRY_DATE_SELECTOR);
                            if ("Y".equalsIgnoreCase(option.getIsMandatory())) {
                                mandatoryOptions.add(EXPIRY_DATE_SELECTOR);
                            }
                        } else if ("securityCode".equalsIgnoreCase(option.getColName())) {
                            verificationOptions.add(CARD_SECURITY_CODE);
                            if ("Y".equalsIgnoreCase(option.getIsMandatory())) {
                                mandatoryOptions.add(CARD_SECURITY_CODE);
                            }
                        } else if ("pin".equalsIgnoreCase(option.getColName())) {
                            verificationOptions.add(CARD_PIN);
                            if ("Y".equalsIgnoreCase(option.getIsMandatory())) {
                                mandatoryOptions.add(CARD_PIN);
                            }
                        } else if ("homePhone".equalsIgnoreCase(option.getColName())) {
                            verificationOptions.add(HOME_PHONE_LAST_4);
                            if ("Y".equalsIgnoreCase(option.getIsMandatory())) {
                                mandatoryOptions.add(HOME_PHONE_LAST_4);
                            }
                        } else if ("ssn".equalsIgnoreCase(option.getColName()) || "FullSSN".equalsIgnoreCase(option.getColName())) {
                            verificationOptions.add(SOCIAL_SECURITY_NO);
                            if ("Y".equalsIgnoreCase(option.getIsMandatory())) {
                                mandatoryOptions.add(SOCIAL_SECURITY_NO);
                            }
                        } else if ("Last4SSNDigits".equalsIgnoreCase(option.getColName())) {
                            verificationOptions.add(SSN_LAST_4);
                            if ("Y".equalsIgnoreCase(option.getIsMandatory())) {
                                mandatoryOptions.add(SSN_LAST_4);
                            }
                        } else if ("zipCode".equalsIgnoreCase(option.getColName())) {
                            verificationOptions.add(ZIP_CODE);
                            if ("Y".equalsIgnoreCase(option.getIsMandatory())) {
                                mandatoryOptions.add(ZIP_CODE);
                            }
                        } else if ("last4CellNo".equalsIgnoreCase(option.getColName())) {
                            verificationOptions.add(MOBILE_LAST_4);
                            if ("Y".equalsIgnoreCase(option.getIsMandatory())) {
                                mandatoryOptions.add(MOBILE_LAST_4);
                            }
                        }

                    }
                }
            }
        }


        // A shown captcha is added by its type id, so the hiding pass below keeps it.
        if (showHideCaptcha()) {
            verificationOptions.add("Visual_Verification");
        }

        for (int i = 0; i <= dynamicFormLayout.getChildCount(); i++) {
            View view = dynamicFormLayout.getChildAt(i);
            BaseWidgetView validatedWidgetView = null;
            String widgetTypeId = null;
            if (view != null) {
                Object tag = view.getTag();
                validatedWidgetView = view.findViewWithTag(tag);
                widgetTypeId = validatedWidgetView.getWidgetView().getPropertyValue(PropertyId.WIDGET_TYPE_ID.getPropertyId());
            }


            // Buttons are never hidden here, and widgets without a type id are left untouched.
            if (validatedWidgetView != null && !BaseMethods.isNullOrEmptyString(widgetTypeId) && !(validatedWidgetView.getWidgetView() instanceof ButtonWidget)
                    && !verificationOptions.contains(widgetTypeId)) {

                validatedWidgetView.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                validatedWidgetView.getWidgetView().setVisibility(View.GONE);

            }

        }

        // changing  widgets data
        //dynamicData
        for (Map.Entry<String, Map<String, String>> entry : dynamicData.entrySet()) {
            // Only property maps with both IS_DYNAMIC and VC_WIDGET_ID set are changed.
            Map<String, String> propertyMap = entry.getValue();
            if (!BaseMethods.isNullOrEmptyString(propertyMap.get(PropertyId.IS_DYNAMIC.getPropertyId())) && !BaseMethods.isNullOrEmptyString(propertyMap.get(PropertyId.VC_WIDGET_ID.getPropertyId()))) {
                if ("ButtonWgt".equalsIgnoreCase(propertyMap.get(PropertyId.VC_WIDGET_ID.getPropertyId()))) {

                    // The Next button (widget id "12") gets message text 10087 for
                    // ActivationRegistration. For other actions it gets text 10347 when no PIN is
                    // set, and keeps its text otherwise. The text is replaced only where a
                    // BTN_MSG_ID key already exists.
                    if ("12".equalsIgnoreCase(propertyMap.get(PropertyId.WIDGET_ID.getPropertyId()))) { //next
                        if (!BaseMethods.isNullOrEmptyString(responseTree.getAction()) && "ActivationRegistration".equalsIgnoreCase(responseTree.getAction())) {
                            if (propertyMap.containsKey(PropertyId.BTN_MSG_ID.getPropertyId())) {
                                propertyMap.put(PropertyId.BTN_MSG_ID.getPropertyId(), RoomDataBaseUtil.Companion.getMessageText("10087"));
                            }
                        } else {
                            // else when no pin verification
                            if (propertyMap.containsKey(PropertyId.BTN_MSG_ID.getPropertyId()) && !responseTree.isSetPin()) {
                                propertyMap.put(PropertyId.BTN_MSG_ID.getPropertyId(), RoomDataBaseUtil.Companion.getMessageText("10347"));
                            }
                        }
                    }

                } else {
                    // mandatory

                    if (mandatoryOptions.contains(propertyMap.get(PropertyId.WIDGET_TYPE_ID.getPropertyId()))) {
                        // Every non-button widget gets explicit mandatory and visible flags from
                        // the lists, so options the server left out end up optional and hidden.
                        propertyMap.put(PropertyId.IS_MANDATORY.getPropertyId(), "1");
                    } else {
                        propertyMap.put(PropertyId.IS_MANDATORY.getPropertyId(), "0");
                    }

                    if (verificationOptions.contains(propertyMap.get(PropertyId.WIDGET_TYPE_ID.getPropertyId()))) {
                        propertyMap.put(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                    } else {
                        propertyMap.put(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                    }

                    if (CARD_ACCESS_CODE.equalsIgnoreCase(propertyMap.get(PropertyId.WIDGET_TYPE_ID.getPropertyId()))) {
                        // The access code's max length is taken directly from the response's
                        // accessCodeLength.
                        propertyMap.put(PropertyId.MAX_LENGTH.getPropertyId(), responseTree.getAccessCodeLength());
                    }


                }
            }

        }

        // The refresh comes first, then mandatory setup, then init and clickListener. This way the
        // button and captcha references, and their listeners, belong to the refreshed form.
        refreshUI((LinearLayout) contentView.findViewById(R.id.llMain));
        initMandatoryWidgets();
        init();
        clickListener();
    }

    /**
     * Proc-opt counterpart of showHideFields: it shows the static Next and Cancel buttons, applies
     * the captcha rule and wires the listeners. It relies on initHideProcOptFromParent having set
     * the button fields.
     */
    public void showProcFieldsFromParents() {
        btnNext.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        showHideCaptcha();
        clickListener();
    }
}
