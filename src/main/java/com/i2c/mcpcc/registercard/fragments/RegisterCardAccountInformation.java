/*
 * Collects card-verification answers for card registration or user registration, posts them to the
 * card verification API, and routes the result to the next module step. The screen mode comes from
 * the shared "responseObject": when its verification option equals "2", the inputs are drawn from
 * proc-option fields; otherwise, dynamic form widgets are filtered by the registration
 * verification code. onActivityCreated finds the fixed views and calls updateView, which builds
 * the inputs and attaches click handlers. The Next handler gathers the values, reformats dates and
 * SSN, adds captcha data and calls verifyCardService. setMenuVisibility reloads responseTree and
 * the card details each time the page becomes visible, and may skip ahead automatically. The
 * button, captcha and placeholder fields are shared across these methods, so they must be looked
 * up before listeners are attached.
 */
package com.i2c.mcpcc.registercard.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.cardapi.CardVerificationApi;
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
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractInputWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.CaptchaWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * Implements CaptchaWidgetCallback so that a captcha shown by this fragment reports back through
 * onCaptchaLoaded; form drawing and parameter reading come from DynamicVerificationFragment.
 */
public class RegisterCardAccountInformation extends DynamicVerificationFragment implements CaptchaWidgetCallback {
    /**
     * These are widget type ids that showHideFields compares with each widget's WIDGET_TYPE_ID to
     * decide which inputs stay visible for a verification code.
     */
    private static final String CARD_ACCESS_CODE = "mblAccessCode";
    private static final String CARD_SECURITY_CODE = "Card_Security_Code";
    private static final String CARD_PIN = "Card_Pin";
    private static final String CARD_REFERENCE_NO = "cardReferenceNo";
    private static final String HOME_PHONE_LAST_4 = "Home_Phone_Last_4";
    /**
     * TAG_DOB and DOB_SELECTOR hold the same text, so codes D and B match the same date-of-birth
     * widget. TAG_DOB is also the view tag that setProcOptFields looks up.
     */
    private static final String TAG_DOB = "DOB_Selector";
    private static final String DOB_SELECTOR = "DOB_Selector";
    private static final String EXPIRY_DATE_SELECTOR = "Expiray_Date_Selector";
    /**
     * Fixed request key under which the captcha's encrypted id is sent next to the captcha answer.
     */
    private static final String PLACE_HOLDER_CAPTCHA_REQUEST = "cardActivationRequestObject.encCaptchaVerId";
    /**
     * Not final: getFieldsData overwrites these with the placeholder names it finds. Because they
     * are static, the new names are seen by every instance. clickListener uses them to find the
     * entries to reformat.
     */
    private static String PLACE_HOLDER_EXPIRY = "cardActivationRequestObject.expiryDate";
    private static String PLACE_HOLDER_DOB = "cardActivationRequestObject.dob";
    private static String PLACE_HOLDER_SSN = "cardActivationRequestObject.ssn";
    private static final String SSN_LAST_4 = "Ssn_Last_4";
    /**
     * Keys used by proc-option fields; clickListener reformats the values found under them before
     * the request is sent.
     */
    private static final String PROC_FIELDS_EXPIRY_PARAM = "cardVerificationBean.expiryDate";
    private static final String PROC_FIELDS_DOB_PARAM = "cardVerificationBean.dob";
    /**
     * Starts as an empty response so that methods running before setMenuVisibility have an object.
     * setMenuVisibility replaces it with the shared "responseObject", which may be null.
     */
    private ActivateRegisterUserCreationGenericResponse responseTree = new ActivateRegisterUserCreationGenericResponse();
    private BaseWidgetView btnCancel;
    private BaseWidgetView btnNext;
    private BaseWidgetView captchaWidget;
    private String maskCardNumber = "";
    private String cardPrg = "";
    private String regVerOpts = "";
    private BaseWidgetView lblInfo;
    private BaseWidgetView lblInfoPhoneNo;
    /**
     * When the response's verification option equals this value, the proc-option layout and the
     * ACTIVATE_VERIFICATION_PROC_OPT_VC id are used instead of the dynamic form.
     */
    private static final String VERIFICATION_PROC_OPT_VALUE = "2";
    private static final String ACTIVATE_VERIFICATION_PROC_OPT_VC = "ActivateVerificationProcOpts";
    /**
     * Keys and values for the pre-active card view; updateView clears and refills it before each
     * render.
     */
    private final Map<String, String> cardData = new ConcurrentHashMap<>();
    /**
     * Filled by getFieldsData and returned as the same instance. It is not cleared there, so
     * entries from earlier calls remain.
     */
    private final Map<String, String> cardRegParams = new ConcurrentHashMap<>();
    private LinearLayout cardContainer;
    /**
     * Copy of the response action taken in setMenuVisibility; a UserRegistration value changes the
     * module title.
     */
    private String action = "";

    private static final String MODULE_TITLE_ID_PROPERTY_KEY = "module_title_msg_id";

    /**
     * Attaches handlers to whichever btnNext and btnCancel references are current, so it must run
     * after init() or initProcParentFields has set them. A null reference gets no handler.
     */
    private void clickListener() {
        if (btnNext != null) {
            ((ButtonWidget) btnNext.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View v) {
                    // A null result stops here with no request. An empty map reaches the isEmpty
                    // check below and also sends nothing.
                    Map<String, String> params = getParametersValues();
                    if (params == null) {
                        return;
                    }
                   /*Changing the Expiry and dOB Format After validation to Proper format useable to API*/
                    if (params.get(PROC_FIELDS_EXPIRY_PARAM) != null) {
                        // Values arrive in the picker's display form. The expiry "MMM, yyyy"
                        // becomes a two-digit month plus a two-digit year ("MMyy"), and the date
                        // of birth "MMM dd, yyyy" becomes "MM/dd/yyyy".
                        params.put(PROC_FIELDS_EXPIRY_PARAM, Methods.convertDate(params.get(PROC_FIELDS_EXPIRY_PARAM), "MMM, yyyy", "MMyy"));
                    }
                    if (params.get(PROC_FIELDS_DOB_PARAM) != null) {
                        params.put(PROC_FIELDS_DOB_PARAM, Methods.convertDate(params.get(PROC_FIELDS_DOB_PARAM), "MMM dd, yyyy", "MM/dd/yyyy"));
                    }
                    // PLACE_HOLDER_* may already have been set by getFieldsData to the form's real
                    // parameter name. That method converts only the values it keeps in
                    // cardRegParams; params holds the entered values, so they are converted once here.
                    if (params.containsKey(PLACE_HOLDER_EXPIRY)) {
                        String dateTobeCutFromted = params.get(PLACE_HOLDER_EXPIRY);
                        params.put(PLACE_HOLDER_EXPIRY, Methods.convertDate(dateTobeCutFromted, "MMM, yyyy", "MMyy"));
                    }
                    if (params.containsKey(PLACE_HOLDER_DOB)) {
                        String dobToCutFormat = params.get(PLACE_HOLDER_DOB);
                        params.put(PLACE_HOLDER_DOB, Methods.convertDate(dobToCutFormat, "MMM dd, yyyy", "MM/dd/yyyy"));
                    }
                    // Every dash is removed from the SSN so only the other characters are sent; a
                    // null value under the key becomes an empty string.
                    if (params.containsKey(PLACE_HOLDER_SSN)) {
                        String ssnToCutFormat = params.get(PLACE_HOLDER_SSN);
                        ssnToCutFormat = (ssnToCutFormat != null) ? ssnToCutFormat.replace("-", "") : "";
                        params.put(PLACE_HOLDER_SSN, ssnToCutFormat);
                    }

                    if (!params.isEmpty()) {
                        // Captcha entries are added only when the widget is on screen and
                        // validate() returns true. When validate() returns false, the request
                        // still goes out without them.
                        if (captchaWidget != null && captchaWidget.getWidgetView().getVisibility() == View.VISIBLE) {
                            if (((CaptchaWidget) captchaWidget.getWidgetView()).validate()) {
                                // The answer is sent under the name held in the widget's
                                // placeholder property, so the request key follows the form
                                // configuration.
                                String captchaParamName = captchaWidget.getWidgetView().
                                        getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId());
                                String captchaParamValue = ((CaptchaWidget) captchaWidget.getWidgetView()).getSelectedIds();

                                params.put(captchaParamName, captchaParamValue);
                                params.put(PLACE_HOLDER_CAPTCHA_REQUEST, ((CaptchaWidget) captchaWidget.getWidgetView()).getEncCaptchaId());
                            }
                        }
                        // Carries the card reference number from the earlier step into this
                        // request when the response holds one.
                        if(responseTree!=null && !BaseMethods.isNullOrEmptyString(responseTree.getCardReferenceNo())){
                            params.put(CARD_REFERENCE_NO, responseTree.getCardReferenceNo());
                        }
                        verifyCardService(params);
                    }
                }

            });
        }

        // Cancel clears the back stack through clearBackStackInclusive(null) and sends no request.
        if (btnCancel != null) {
            ((ButtonWidget) btnCancel.getWidgetView()).adjustTouchTarget("0,30,0,30");
            ((ButtonWidget) btnCancel.getWidgetView()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearBackStackInclusive(null);
                }
            });
        }
    }

    /**
     * Returns today moved back by the given number of years, formatted as "MMM dd, yyyy" in the US
     * locale; for 18 it gives today's month and day eighteen years earlier. If formatting throws
     * IllegalArgumentException, the error is logged and an empty string is returned.
     */
    private String getFromDate(int years) {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -years);
        String fromDate = "";
        try {
            final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
            fromDate = sdf.format(cal.getTime());
        } catch (IllegalArgumentException ex) {
            BaseMethods.debugLogE(RegisterCardAccountInformation.class.getSimpleName(), ex.getLocalizedMessage());
        }
        return fromDate;
    }

    /**
     * Opens the module for taskId with the response shared as "responseObject". onBackPressed runs
     * before the new fragment is added on top. If the fragment for the task is not a
     * ModuleContainer, nothing happens.
     */
    private void moduleCall(String taskId, ActivateRegisterUserCreationGenericResponse response) {
        DashboardMenuItem moduleMenuItem = new DashboardMenuItem();
        moduleMenuItem.setTaskId(taskId);
        BaseFragment nextFragment = BaseMethods.getFragmentForTaskId(activity, moduleMenuItem);
        if (nextFragment instanceof ModuleContainer) {
            ((ModuleContainer) nextFragment).addSharedDataObj("responseObject", response);
            onBackPressed();
            addFragmentOnTop(nextFragment);
        }
    }

    /**
     * After 500 ms this marks the flow as no longer first, asks the next step to clear, shares
     * responseTree and moves on. Setting isFirst to N stops setMenuVisibility from scheduling
     * another jump when this page is shown again.
     */
    private void setDelayForNextPage() {
        new Handler().postDelayed(() -> {
            moduleContainerCallback.addData("isFirst", "N");
            moduleContainerCallback.addData("clear", "Y");
            moduleContainerCallback.addSharedDataObj("responseObject", responseTree);
            moduleContainerCallback.goNext();
        }, 500);
    }

    /**
     * Draws the proc-option inputs; a null list leaves the screen unchanged. Otherwise the list is
     * wrapped in one ProcGroup inside a ResponsePayload, and email and SMS are enabled in the
     * settings. The view properties are redrawn and visibility is reset before
     * drawVerificationFields runs.
     */
    private void setProcOptFields(List<ProcOptFieldList> procOptFields) {
        if (procOptFields != null) {
            VerificationSettings configurationModel = new VerificationSettings();
            configurationModel.setEmailEnabled(true);
            configurationModel.setSmsEnabled(true);
            setConfigurations(configurationModel);

            ResponsePayload responsePayload = new ResponsePayload();
            List<ProcGroup> pocGroups = new ArrayList<>();
            ProcGroup pocGroup = new ProcGroup();
            pocGroup.setProcOptFieldList(procOptFields);
            pocGroups.add(pocGroup);
            responsePayload.setVerificationFields(pocGroups);

            redrawVCPropsForProcOpt();

            resetDynamicFieldsVisibility();
            drawVerificationFields(responsePayload);

            // set dob fields in register fields
            BaseWidgetView dobWidget = (BaseWidgetView) contentView.findViewWithTag(TAG_DOB);
            // The date-of-birth range is set only when the DOB widget exists and the
            // min_age_dob_activation property is non-empty.
            String minAgeForActivation = Methods.getAppProperty("min_age_dob_activation");
            if (dobWidget != null && !BaseMethods.isNullOrEmptyString(minAgeForActivation)) {
                List<KeyValuePair> properties = new ArrayList<>();
                // The oldest allowed birth date is fixed at 100 years ago and becomes START_DATE.
                String maxAgeForActivation = "100";
                if (!BaseMethods.isNullOrEmptyString(maxAgeForActivation)) {
                    if (Methods.isInteger(maxAgeForActivation)) {
                        maxAgeForActivation = getFromDate(Integer.parseInt(maxAgeForActivation));
                        properties.add(new KeyValuePair(PropertyId.START_DATE.getPropertyId(),
                                Methods.toSlashDateFormatUs(maxAgeForActivation)));
                    }
                }
                // A non-integer minimum age falls back to 18, and the variable is reused to hold
                // the latest birth date. With a property of "21", the widget receives END_DATE as
                // today minus 21 years and START_DATE as today minus 100 years.
                minAgeForActivation = Methods.isInteger(minAgeForActivation) ? minAgeForActivation : "18";
                maxAgeForActivation = getFromDate(Integer.parseInt(minAgeForActivation));
                properties.add(new KeyValuePair(PropertyId.END_DATE.getPropertyId(),
                        Methods.toSlashDateFormatUs(maxAgeForActivation)));
                ((SelectorInputWidget) dobWidget.getWidgetView()).updateSelectorWidgetProperties(properties);
            }
        }
    }

    /**
     * Shows the captcha and returns true only when the response flag is Y and the action is
     * UserRegistration or VerificationRegistration. Otherwise it hides the captcha and returns
     * false, as it also does when the widget or its view is null. IS_VISIBLE is set along with the
     * view visibility, which getFieldsData reads.
     */
    private boolean showHideCaptcha() {
        if (captchaWidget != null && captchaWidget.getWidgetView() != null) {
            if (!BaseMethods.isNullOrEmptyString(responseTree.getShwCapOnVrfctionRegistration()) &&
                    "Y".equalsIgnoreCase(responseTree.getShwCapOnVrfctionRegistration()) &&
                    !BaseMethods.isNullOrEmptyString(responseTree.getAction()) && (responseTree.getAction().equalsIgnoreCase("UserRegistration") ||
                    responseTree.getAction().equalsIgnoreCase("VerificationRegistration"))) {
                captchaWidget.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                ((CaptchaWidget) captchaWidget.getWidgetView()).setCaptchaWidgetListener(this);
                captchaWidget.getWidgetView().setVisibility(View.VISIBLE);
                // The captcha task id follows the action: m_UserRegistration for user registration
                // and m_RegisterCard for everything else.
                if (!BaseMethods.isNullOrEmptyString(responseTree.getAction()) && responseTree.getAction().equalsIgnoreCase("UserRegistration")) {
                    ((CaptchaWidget) captchaWidget.getWidgetView()).loadCaptchaDetails("m_UserRegistration");
                } else {
                    ((CaptchaWidget) captchaWidget.getWidgetView()).loadCaptchaDetails("m_RegisterCard");
                }
                return true;
            } else {
                captchaWidget.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                captchaWidget.getWidgetView().setVisibility(View.GONE);
            }
        }
        return false;
    }

    /**
     * Maps the one-letter verification code to the widget type ids that stay visible, hides the
     * rest and refreshes the form. For "S", the card security code and expiry selector stay. An
     * empty or unknown code keeps no inputs, but a shown captcha still adds Visual_Verification.
     */
    private void showHideFields(String regReqOpts) {
        List<String> regTypes = new ArrayList<>();
        switch (BaseMethods.isNullOrEmptyString(regReqOpts) ? "" : regReqOpts) {
            case "A":
                regTypes.add(CARD_ACCESS_CODE);
                break;
            case "N":
                regTypes.add(SSN_LAST_4);
                break;
            case "P":
                regTypes.add(CARD_PIN);
                break;
            case "D":
                regTypes.add(TAG_DOB);
                regTypes.add(HOME_PHONE_LAST_4);
                regTypes.add(EXPIRY_DATE_SELECTOR);
                break;
            case "S":
                regTypes.add(CARD_SECURITY_CODE);
                regTypes.add(EXPIRY_DATE_SELECTOR);
                break;
            case "C":
                regTypes.add(CARD_SECURITY_CODE);
                break;
            case "B":
                regTypes.add(DOB_SELECTOR);
                break;
            case "T":
                regTypes.add(CARD_SECURITY_CODE);
                regTypes.add(CARD_PIN);
                break;
            default:
                break;
        }
        // showHideCaptcha also loads the captcha here, before the form is refreshed.
        if (showHideCaptcha()) {
            regTypes.add("Visual_Verification");
        }
        if (dynamicFormLayout != null) {
            String widgetType;

            BaseWidgetView baseWidgetView;
            // The loop runs one index past the last child; getChildAt returns null there, and the
            // null check skips it.
            for (int counter = 0; counter <= dynamicFormLayout.getChildCount(); counter++) {
                baseWidgetView = null;
                widgetType = null;
                View view = dynamicFormLayout.getChildAt(counter);
                if (view != null) {
                    baseWidgetView = view.findViewWithTag(view.getTag());
                    widgetType = baseWidgetView.getWidgetView().getPropertyValue(PropertyId.WIDGET_TYPE_ID.getPropertyId());
                }
                if (baseWidgetView != null && !BaseMethods.isNullOrEmptyString(widgetType)) {
                    // Buttons are never hidden by this pass, whatever their type id.
                    if (baseWidgetView.getWidgetView() instanceof ButtonWidget) {
                        continue;
                    }
                    // This pass only hides widgets. Making a widget visible again happens through
                    // the property maps updated below.
                    if (!regTypes.contains(widgetType)) {
                        baseWidgetView.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                        baseWidgetView.getWidgetView().setVisibility(View.GONE);
                    }
                }
            }

            // For each dynamic widget other than buttons and labels, the stored IS_VISIBLE
            // property is set to 1 or 0 from regTypes before the form is refreshed.
            for (Map.Entry<String, Map<String, String>> entry : dynamicData.entrySet()) {
                Map<String, String> propertiesMap = entry.getValue();
                if (!BaseMethods.isNullOrEmptyString(propertiesMap.get(PropertyId.IS_DYNAMIC.getPropertyId())) &&
                        !propertiesMap.get(PropertyId.VC_WIDGET_ID.getPropertyId()).equalsIgnoreCase("ButtonWgt") &&
                        !propertiesMap.get(PropertyId.VC_WIDGET_ID.getPropertyId()).equalsIgnoreCase("LabelWgt")) {
                    if (CARD_ACCESS_CODE.equalsIgnoreCase(propertiesMap.get(PropertyId.VC_WIDGET_ID.getPropertyId()))) {
                        // The access code's max length is replaced with the response's length only
                        // when the map already has a max-length entry.
                        if (propertiesMap.containsKey(PropertyId.MAX_LENGTH.getPropertyId())) {
                            propertiesMap.put(PropertyId.MAX_LENGTH.getPropertyId(), responseTree.getAccessCodeLength());
                        }
                    }
                    if (regTypes.contains(propertiesMap.get(PropertyId.WIDGET_TYPE_ID.getPropertyId()))) {
                        propertiesMap.put(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                    } else {
                        propertiesMap.put(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                    }
                }
            }
            // After the refresh, init() reads the tagged buttons and captcha again and the captcha
            // is reloaded if visible. clickListener then attaches handlers to these current
            // references.
            refreshUI((LinearLayout) contentView.findViewById(R.id.llMain));
            initMandatoryWidgets();
            chkButtonWidgetsState();
            init();

            if (captchaWidget != null && captchaWidget.getWidgetView() != null && ((CaptchaWidget) captchaWidget.getWidgetView()).getVisibility() == View.VISIBLE) {
                if (!BaseMethods.isNullOrEmptyString(responseTree.getAction()) && responseTree.getAction().equalsIgnoreCase("UserRegistration")) {
                    ((CaptchaWidget) captchaWidget.getWidgetView()).loadCaptchaDetails("m_UserRegistration");
                } else {
                    ((CaptchaWidget) captchaWidget.getWidgetView()).loadCaptchaDetails("m_RegisterCard");
                }
            }
            clickListener();
        }


    }

    /**
     * Builds the inputs for the current mode: proc-option fields when the response option is "2",
     * otherwise dynamic fields filtered by regVerOpts. An empty regVerOpts builds nothing in the
     * dynamic mode. It then takes the card number from the full, masked or mask getter, in that
     * order, and renders the card only when both the number and the program name are set.
     */
    private void updateView() {
        if (responseTree != null && VERIFICATION_PROC_OPT_VALUE.equals(responseTree.getVerificationOptsTech4ActReg())) {
            setProcOptFields(responseTree.getProcOptVerFields());
            showProcParentFields();
        } else {
            if (!BaseMethods.isNullOrEmptyString(regVerOpts)) {

                // init() runs right after the form is built, so btnNext, btnCancel and
                // captchaWidget point at the tagged form widgets rather than the fixed layout
                // views.
                setDynamicField((ViewGroup) contentView.findViewById(R.id.llMain));
                init();
                if (responseTree != null) {
                    if (!BaseMethods.isNullOrEmptyString(responseTree.getAccessCodeLength())) {
                        // The access code length is cached under $AccessCodeLength$ before
                        // showHideFields runs.
                        CacheManager.getInstance().addWidgetData("$AccessCodeLength$", responseTree.getAccessCodeLength());
                    }
                }
                showHideFields(regVerOpts);
            }
        }
        if (responseTree != null) {
            if (!BaseMethods.isNullOrEmptyString(responseTree.getFullMaskCardNo())) {
                maskCardNumber = responseTree.getFullMaskCardNo();
            } else if (!BaseMethods.isNullOrEmptyString(responseTree.getMaskedCardNo())) {
                maskCardNumber = responseTree.getMaskedCardNo();
            } else if (!BaseMethods.isNullOrEmptyString(responseTree.getMaskCardNo())) {
                maskCardNumber = responseTree.getMaskCardNo();
            }
            if (!BaseMethods.isNullOrEmptyString(responseTree.getCardProgramName())) {
                cardPrg = responseTree.getCardProgramName();
            }
        }

        if (!BaseMethods.isNullOrEmptyString(maskCardNumber) && !BaseMethods.isNullOrEmptyString(cardPrg)) {
            // cardData is cleared and the container emptied first, so a repeated render shows one
            // card with no leftover keys.
            cardData.clear();
            cardData.put("card.fullMaskedCardNo", maskCardNumber);
            cardData.put("card.cardPrgId", cardPrg);
            cardData.put(WidgetSource.CARD_MASKEDNO.getValue(), maskCardNumber);
            cardData.put(WidgetSource.CARD_CH_NAME.getValue(), cardPrg);
            cardContainer.removeAllViews();
            CardVCUtil.renderCardWithData(cardContainer, R.layout.pre_active_card_view, cardData,
                    this, "PreActiveCardView");
        }
        if (!BaseMethods.isNullOrEmptyString(action) && action.equalsIgnoreCase("UserRegistration")) {
            // For user registration, the parent title property is set to a fixed message id.
            moduleContainerCallback.updateParentVCProp(MODULE_TITLE_ID_PROPERTY_KEY, "10723");
        }
    }

    /**
     * Returns the proc-option VC id in mode "2" and the class's simple name otherwise; a null
     * responseTree gives the simple name.
     */
    @Override
    protected String getVCID() {
        if (responseTree != null && VERIFICATION_PROC_OPT_VALUE.equals(responseTree.getVerificationOptsTech4ActReg())) {
            return ACTIVATE_VERIFICATION_PROC_OPT_VC;
        }
        return RegisterCardAccountInformation.class.getSimpleName();
    }

    /**
     * Mode "2" returns the llMain container id; other modes return the register layout.
     */
    @Override
    protected int getViewResId() {
        if (VERIFICATION_PROC_OPT_VALUE.equals(responseTree.getVerificationOptsTech4ActReg())) {
            return R.id.llMain;
        } else {
            return R.layout.register_card_account_information;
        }
    }

    /**
     * Reads each visible, non-button input from dynamicFormLayout into cardRegParams under its
     * placeholder name, skipping empty text. Placeholders containing expiryDate, dob or ssn are
     * reformatted here, and their names are saved in the static PLACE_HOLDER_* fields for
     * clickListener.
     */
    @Override
    public Map<String, String> getFieldsData() {
        String widgetType, isVisible;
        BaseWidgetView baseWidgetView;

        for (int counter = 0; counter <= dynamicFormLayout.getChildCount(); counter++) {
            baseWidgetView = null;
            widgetType = null;
            isVisible = null;
            View view = dynamicFormLayout.getChildAt(counter);
            if (view != null) {
                baseWidgetView = view.findViewWithTag(view.getTag());
                if (baseWidgetView != null) {
                    widgetType = baseWidgetView.getWidgetView().getPropertyValue(PropertyId.WIDGET_TYPE_ID.getPropertyId());
                    isVisible = baseWidgetView.getWidgetView().getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId());
                }
            }
            if (baseWidgetView != null && !BaseMethods.isNullOrEmptyString(widgetType)) {
                // A widget with no IS_VISIBLE property counts as visible; any value other than 1
                // skips it.
                if (!(isVisible == null || "1".equalsIgnoreCase(isVisible))) {
                    continue;
                }
                if (baseWidgetView.getWidgetView() instanceof ButtonWidget) {
                    continue;
                }
                String paramName = baseWidgetView.getWidgetView().getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId());
                if ((baseWidgetView.getWidgetView()) instanceof AbstractInputWidget) {
                    String text = ((AbstractInputWidget) baseWidgetView.getWidgetView()).getText();
                    if (!BaseMethods.isNullOrEmptyString(text)) {
                        // Matching uses contains and is checked in the order expiryDate, dob, ssn,
                        // so the first match in that order decides the format.
                        if (paramName.contains("expiryDate")) {
                            cardRegParams.put(paramName,Methods.convertDate(text, "MMM, yyyy", "MMyy"));
                            PLACE_HOLDER_EXPIRY =paramName;
                        } else if (paramName.contains("dob")) {
                            cardRegParams.put(paramName,Methods.convertDate(text, "MMM dd, yyyy", "MM/dd/yyyy"));
                            PLACE_HOLDER_DOB =paramName;
                        } else if (paramName.contains("ssn")) {
                            String ssnWithoutDash = text.replace("-", "");
                            cardRegParams.put(paramName,ssnWithoutDash);
                            PLACE_HOLDER_SSN =paramName;
                        }else{
                            cardRegParams.put(paramName,text);
                        }
                    }
                }
            }
        }
        return cardRegParams;
    }

    /*METHOD INITIALISES THE ELEMENTS FOR THE CARD*/
    public void init() {
        // Tags 13, 14 and 12 pick the Next, Cancel and captcha widgets from the dynamic form.
        // Without a form, the earlier references stay.
        if (dynamicFormLayout != null) {
            btnNext = dynamicFormLayout.findViewWithTag("13");
            btnCancel = dynamicFormLayout.findViewWithTag("14");
            captchaWidget = dynamicFormLayout.findViewWithTag("12");
        }
    }

    /*METHOD INITIALISES THE ELEMENTS FOR THE CARD*/
    public void initProcParentFields() {
        // Finds the fixed layout views and hides them until showProcParentFields shows them in
        // mode "2"; the cancel id comes from the base library's R class.
        lblInfo = contentView.findViewById(R.id.lblInfo);
        lblInfoPhoneNo = contentView.findViewById(R.id.lblInfoPhoneNo);
        captchaWidget = contentView.findViewById(R.id.captchaWidget);
        btnNext = contentView.findViewById(R.id.btnNext);
        btnCancel = contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
        lblInfo.setVisibility(View.GONE);
        captchaWidget.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // cardContainer must be found before updateView, which clears and fills it.
        // initProcParentFields must also run first, since the proc-option path shows the views it
        // finds.
        cardContainer = contentView.findViewById(R.id.bg_view);

        initProcParentFields();
        updateView();
        //Checking if the Prelogin starting card login is P    if yes then hide label and preactive
        if ("P".equalsIgnoreCase(
                AppManager.getCacheManager().getPreloginInfoResponse().getStartingInputTypeOnActivation())) {
            // When the prelogin starting input type is P, the card view and info label are hidden
            // and the phone-number label is shown instead.
            cardContainer.setVisibility(View.GONE);
            lblInfo.setVisibility(View.GONE);
            lblInfoPhoneNo.setVisibility(View.VISIBLE);
        } else {
            lblInfoPhoneNo.setVisibility(View.GONE);
            cardContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the progress dialog, then hides the captcha when the cached value for the task is an
     * integer other than zero. A cached "2" hides it; "0", an empty value or a non-numeric value
     * leaves it as it is.
     */
    @Override
    public void onCaptchaLoaded(boolean isError) {
        hideProgressDialog();
        String taskId;
        if (BaseMethods.isNullOrEmptyString(responseTree.getAction()) || !responseTree.getAction().equalsIgnoreCase("UserRegistration")) {
            taskId = "m_RegisterCard";
        } else {
            taskId = "UserRegistration";
        }
        if (!BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getEncryptData(taskId)) &&
                Methods.isInteger(CacheManager.getInstance().getEncryptData(taskId)) &&
                (Integer.parseInt(CacheManager.getInstance().getEncryptData(taskId)) != 0)) {
            captchaWidget.getWidgetView().setVisibility(View.GONE);
            captchaWidget.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
        }
    }

    /**
     * Posts the request map to the card verification API with a progress dialog shown until a
     * callback runs. Failures reload the captcha and clear the inputs; success routes to the next
     * screen.
     */
    private void verifyCardService(Map<String, String> requestMap) {
        Call<ServerResponse<ActivateRegisterUserCreationGenericResponse>> registerCardOnly =
                MCPAppManager.getServiceManager().getService(CardVerificationApi.class).verifyCard(requestMap);
        this.showProgressDialog();
        registerCardOnly.enqueue(new RetrofitCallback<ServerResponse<ActivateRegisterUserCreationGenericResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
                // On error, the captcha counter for the task is decremented. If the captcha is on
                // screen, a new challenge is loaded and the mandatory widgets are checked again.
                if (captchaWidget != null && captchaWidget.getWidgetView() != null) {
                    if(!BaseMethods.isNullOrEmptyString(responseTree.getAction()) && responseTree.getAction().equalsIgnoreCase("UserRegistration")){
                        Methods.decrementCaptchaCounter(((CaptchaWidget) captchaWidget.getWidgetView()),"UserRegistration");
                    }else{
                        Methods.decrementCaptchaCounter(((CaptchaWidget) captchaWidget.getWidgetView()), "m_RegisterCard");
                    }
                    if (((CaptchaWidget) captchaWidget.getWidgetView()).getVisibility() == View.VISIBLE) {
                        if(!BaseMethods.isNullOrEmptyString(responseTree.getAction()) && responseTree.getAction().equalsIgnoreCase("UserRegistration")){
                            Methods.decrementCaptchaCounter(((CaptchaWidget) captchaWidget.getWidgetView()),"UserRegistration");
                            ((CaptchaWidget) captchaWidget.getWidgetView()).loadCaptchaDetails("m_UserRegistration");
                        }else{
                            Methods.decrementCaptchaCounter(((CaptchaWidget) captchaWidget.getWidgetView()), "m_RegisterCard");
                            ((CaptchaWidget) captchaWidget.getWidgetView()).loadCaptchaDetails("m_RegisterCard");
                        }
                        initMandatoryWidgets();
                    }
                }
                // All entered values are cleared after a failed attempt.
                clearParametersValues((ViewGroup) contentView);
            }

            @Override
            protected void onSuccess(ServerResponse<ActivateRegisterUserCreationGenericResponse> response) {
                hideProgressDialog();
                // Only the m_RegisterCard counter is reset, whatever the action; a null response
                // or payload does nothing further.
                Methods.resetCaptchaCounter("m_RegisterCard");
                if (response != null && response.getResponsePayload()!=null){
                    ActivateRegisterUserCreationGenericResponse cardActivationPayloadResponse = response.getResponsePayload();
                    // A blocked user creation opens the m_UserRegistration module with the blocked
                    // flag instead of continuing.
                    if (cardActivationPayloadResponse.getUserCreationBlocked()!= null &&
                            "Y".equalsIgnoreCase(cardActivationPayloadResponse.getUserCreationBlocked())) {
                        final BaseFragment fragment = BaseMethods.getFragmentForTaskId(getContext(), "m_UserRegistration",false);
                        if (fragment instanceof ModuleContainer) {
                            ((ModuleContainer)fragment).addSharedDataObj("blocked",
                                    cardActivationPayloadResponse.getUserCreationBlocked());
                            addFragmentOnTop(fragment);
                        }
                    }else{
                        // The new payload receives the card reference number from the earlier
                        // response, so later steps keep it.
                        if(responseTree!=null && !BaseMethods.isNullOrEmptyString(responseTree.getCardReferenceNo())){
                            cardActivationPayloadResponse.setCardReferenceNo(responseTree.getCardReferenceNo());
                        }
                        // UserCreation switches to the user registration module. Any other action
                        // continues in this container with clear set to Y and isFirst set to N.
                        if (!BaseMethods.isNullOrEmptyString(cardActivationPayloadResponse.getAction()) && cardActivationPayloadResponse.getAction().equalsIgnoreCase("UserCreation")) {
                            moduleCall("m_UserRegistration", cardActivationPayloadResponse);
                        } else {
                            moduleContainerCallback.addSharedDataObj("responseObject", cardActivationPayloadResponse);
                            moduleContainerCallback.addData("clear", "Y");
                            moduleContainerCallback.addData("isFirst", "N");
                            moduleContainerCallback.goNext();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it already holds the class name while the
        // superclass runs.
        vc_id = RegisterCardAccountInformation.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same register layout is inflated in every mode and kept in contentView, which the
        // other methods search for views.
        return contentView = inflater.inflate(R.layout.register_card_account_information, container, false);
    }

    /**
     * Each time the page becomes visible, this reloads responseTree, regVerOpts, the captcha
     * state, the card number and the program, then updates navigation and may skip ahead. The
     * title update and handleModuleTitle also run when the page is hidden.
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            responseTree = (ActivateRegisterUserCreationGenericResponse) moduleContainerCallback.getSharedObjData("responseObject");
            if (responseTree != null) {

                // regVerOpts keeps its previous value when the new response has none.
                if (!BaseMethods.isNullOrEmptyString(responseTree.getRegVerificationOpt())) {
                    regVerOpts = responseTree.getRegVerificationOpt();
                }

                if (captchaWidget != null && captchaWidget.getWidgetView() != null) {
                    if (!BaseMethods.isNullOrEmptyString(responseTree.getShwCapOnVrfctionRegistration()) &&
                            "Y".equalsIgnoreCase(responseTree.getShwCapOnVrfctionRegistration()) &&
                            !BaseMethods.isNullOrEmptyString(responseTree.getAction()) && (responseTree.getAction().equalsIgnoreCase("UserRegistration") ||
                            responseTree.getAction().equalsIgnoreCase("VerificationRegistration"))) {
                        captchaWidget.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                        captchaWidget.getWidgetView().setVisibility(View.VISIBLE);
                        if (!BaseMethods.isNullOrEmptyString(responseTree.getAction()) && responseTree.getAction().equalsIgnoreCase("UserRegistration")) {
                            ((CaptchaWidget) captchaWidget.getWidgetView()).loadCaptchaDetails("m_UserRegistration");
                        } else {
                            ((CaptchaWidget) captchaWidget.getWidgetView()).loadCaptchaDetails("m_RegisterCard");
                        }
                    } else {
                        captchaWidget.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                        captchaWidget.getWidgetView().setVisibility(View.GONE);
                    }
                }
                // Only the full and mask getters are tried here; updateView also tries the
                // masked-card getter.
                if (!BaseMethods.isNullOrEmptyString(responseTree.getFullMaskCardNo())) {
                    maskCardNumber = responseTree.getFullMaskCardNo();
                } else if (!BaseMethods.isNullOrEmptyString(responseTree.getMaskCardNo())) {
                    maskCardNumber = responseTree.getMaskCardNo();
                }
                if (!BaseMethods.isNullOrEmptyString(responseTree.getCardProgramName())) {
                    cardPrg = responseTree.getCardProgramName();
                }
            }
            if (BaseMethods.isNullOrEmptyString(vc_id)) {
                vc_id = "RegisterCardAccountInformation";
            }
            moduleContainerCallback.updateParentNavigation(getActivity(), vc_id);
            if (responseTree != null && !BaseMethods.isNullOrEmptyString(responseTree.getAction())) {
                action = responseTree.getAction();
            }
            // On the first visit, activation and plain registration skip this screen, and
            // setDelayForNextPage moves on after 500 ms. getData("isFirst") must return a non-null
            // value here.
            if (!BaseMethods.isNullOrEmptyString(action) && (action.equalsIgnoreCase("ActivationRegistration") ||
                    action.equalsIgnoreCase("Registration")) &&
                    moduleContainerCallback.getData("isFirst").equalsIgnoreCase("Y")) {
                if (action.equalsIgnoreCase("ActivationRegistration")) {
                    // For ActivationRegistration, the existing requestMap is put back under the
                    // same key.
                    moduleContainerCallback.addSharedDataObj("requestMap",
                            (ConcurrentHashMap<String, String>) moduleContainerCallback.getSharedObjData("requestMap"));
                }
                setDelayForNextPage();
            }
            // Inputs are cleared on every transition to visible, so returning to the page starts
            // empty.
            clearParametersValues((ViewGroup) contentView);
        }
        if (!BaseMethods.isNullOrEmptyString(action) && action.equalsIgnoreCase("UserRegistration")) {
            moduleContainerCallback.updateParentVCProp(MODULE_TITLE_ID_PROPERTY_KEY, "10723");
        }
        moduleContainerCallback.handleModuleTitle(true);
    }

    /**
     * Shows the fixed info label and buttons in mode "2", decides the captcha, then attaches click
     * handlers. It relies on initProcParentFields having set these views.
     */
    public void showProcParentFields() {
        lblInfo.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        showHideCaptcha();
        clickListener();
    }
}
