/*
 * Drives the mailing-address step of card registration: each time the page becomes visible it
 * reads the request map and earlier server response shared through the module container, and uses
 * them to set up the form. When the clear flag is "Y", it chooses which address, state/country
 * selector, terms and captcha widgets are shown and applies the per-field settings from the
 * response. updateFieldsProcOptData then rebuilds the layout, looks up the Next, Cancel and
 * captcha widgets again, attaches listeners and pre-fills address values, in that order. On Next,
 * form values are merged into the shared request map and sent to the card registration service.
 * The action in the reply decides whether to advance, open the user-registration module or show a
 * success dialog.
 */
package com.i2c.mcpcc.registercard.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.cardapi.CardVerificationApi;
import com.i2c.mcpcc.widgetvisibility.WidgetVisibilityUtil;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.ActivateRegisterUserCreationGenericResponse;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.registercard.response.RegisterCardGenericListData;
import com.i2c.mcpcc.registercard.response.RegisterCardProcOptFields;
import com.i2c.mcpcc.registercard.response.TermsAndConditionsResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.CaptchaWidgetCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.CaptchaWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.HTMLWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * Acts as the DataFetcherCallback for the terms HTML widget, whose link taps arrive in
 * onDataFetched. Acts as the CaptchaWidgetCallback for the captcha widget, whose load result
 * arrives in onCaptchaLoaded.
 */
public class RegisterCardMailingAddress extends DynamicFormFragment implements DataFetcherCallback,
        CaptchaWidgetCallback {


    /**
     * Request key set to "true" only when the toggle widget tagged "10" is checked at the moment
     * Next is pressed.
     */
    private static final String TERMS_AND_CONDITIONS_PLACEHOLDER = "cardRegistration.agreeWithTermsAndConditions";
    /**
     * Request key that carries the captcha widget's encrypted captcha id alongside the user's
     * selected answer.
     */
    private static final String PLACE_HOLDER_CAPTCHA_REQUEST = "cardActivationRequestObject.encCaptchaVerId";
    /**
     * Key under which the module container holds the request map built by an earlier step;
     * setMenuVisibility loads it into dataMap.
     */
    private static final String REQUEST_MAP = "requestMap";
    /**
     * Does two jobs: it is the numeric data-type code tested in updateFieldData, and it is the
     * value the container's "clear" flag is reset to after each show.
     */
    private static final String NUMERIC = "N";
    /**
     * Keyboard-type values written by updateFieldData: ONE when the field's data type is numeric,
     * FIVE for any other non-empty type.
     */
    private static final String ONE = "1";
    private static final String FIVE = "5";
    /**
     * These two names are used for the cached selector data sets and as entries in
     * visibleComboList, so updateFieldsProcOptData can tell which lists the response actually
     * supplied.
     */
    private static final String DATA_SOURCE_COUNTRIES = "countries";
    private static final String DATA_SOURCE_STATES = "states";
    /**
     * Widget type ids compared case-insensitively against each config's WIDGET_TYPE_ID to find the
     * address, city, zip and selector widgets.
     */
    private static final String ADDRESS_1 = "Address_1";
    private static final String ADDRESS_2 = "Address_2";
    private static final String CITY = "City";
    private static final String ZIP_CODE = "Zip_Code";
    private static final String DATA_SELECTOR = "Data_Selector";
    /**
     * Compared against a selector widget's DATA_SOURCE property; the text is the same as the
     * DATA_SOURCE_ constants above.
     */
    private static final String STATES = "states";
    private static final String COUNTRIES = "countries";
    private static final String CARD_REFERENCE_NO = "cardReferenceNo";
    /**
     * Receives the container's "clear" flag on each show; only "Y" runs the full setup of card
     * view, selectors and field settings.
     */
    private String clearFormData = "N";
    /**
     * Values handed to CardVCUtil to draw the card preview; cleared before each fill so only the
     * current number and program are passed.
     */
    private final Map<String, String> cardData = new ConcurrentHashMap<>();
    /**
     * Data sources that had a non-empty list in the current response; a state or country selector
     * is shown only when its source is listed here.
     */
    private final List<String> visibleComboList = new ArrayList<>();
    private LinearLayout cardContainer;
    private String maskCardNumber = "";
    private String cardPrg = "";
    private BaseWidgetView btnNext;
    private BaseWidgetView btnCancel;
    private BaseWidgetView captchaWidget;
    /**
     * Maps link keys "a-HTML" or "a-PDF" to terms content; initData rebuilds it and onDataFetched
     * looks links up in it.
     */
    private Map<String, Object> htmlWidgetArray;
    /**
     * Request parameters for the registration call; replaced on every show by the container's
     * shared request map, and extended with form values, terms flag and captcha data on Next.
     */
    private Map<String, String> dataMap = new ConcurrentHashMap<>();
    /**
     * Earlier step's response, read from the container on each show; it supplies the card details,
     * combo lists, field settings, captcha and terms flags.
     */
    private ActivateRegisterUserCreationGenericResponse registerCardData;

    /**
     * Per-field settings keyed by proc field id such as "address1" or "zipCode"; setData pre-fills
     * an input only when its id is present here.
     */
    private Map<String, RegisterCardProcOptFields> mData = new ConcurrentHashMap<>();


    /**
     * Current form values from getParametersValues, refreshed on every Next press before they are
     * merged into dataMap.
     */
    private Map<String, String> keyMapValue = new ConcurrentHashMap<>();

    /**
     * sets up the next and cancel button listeners
     */
    private void clickListener() {

        // The Next widget is looked up by tag "20" in init and may be absent from the layout,
        // hence the null check.
        if (btnNext != null) {
            ((ButtonWidget) btnNext.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View view) {
                    // Tag "10" is the terms toggle; an unchecked toggle adds nothing to the
                    // request.
                    if (dynamicFormLayout.findViewWithTag("10") != null) {
                        if (((ToggleBtnWgt) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("10")).getWidgetView()).isChecked()) {
                            dataMap.put(TERMS_AND_CONDITIONS_PLACEHOLDER, "true");
                        }
                    }
                    // Collects the current form values before anything is merged, so the request
                    // reflects what is on screen at the click.
                    setParamValues();
                    // With no form values collected, the click does nothing and no request is
                    // sent.
                    if (keyMapValue != null && !keyMapValue.isEmpty()) {
                        // The card reference number from the earlier response goes into the
                        // request whenever it is non-empty.
                        if (!BaseMethods.isNullOrEmptyString(registerCardData.getCardReferenceNo())) {
                            keyMapValue.put(CARD_REFERENCE_NO, registerCardData.getCardReferenceNo());
                        }
                        dataMap.putAll(keyMapValue);
                        // A visible captcha must pass validate() before the call is made; a failed
                        // validation sends nothing. The answer is stored under the widget's own
                        // placeholder key and the encrypted id under PLACE_HOLDER_CAPTCHA_REQUEST.
                        if (captchaWidget != null && captchaWidget.getWidgetView().getVisibility() == View.VISIBLE) {
                            if (((CaptchaWidget) captchaWidget.getWidgetView()).validate()) {
                                String selectedAns = ((CaptchaWidget) captchaWidget.getWidgetView()).getSelectedIds();
                                String requestLabel = captchaWidget.getWidgetView().getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId());
                                dataMap.put(requestLabel, selectedAns);
                                dataMap.put(PLACE_HOLDER_CAPTCHA_REQUEST, ((CaptchaWidget) captchaWidget.getWidgetView()).getEncCaptchaId());
                                verifyCardService(dataMap);
                            }
                        } else {
                            verifyCardService(dataMap);
                        }

                    }

                }
            });
        }

        // Cancel leaves the flow by removing this content fragment; no request is sent.
        if (btnCancel != null) {
            ((ButtonWidget) btnCancel.getWidgetView()).adjustTouchTarget("0,30,0,30");
            ((ButtonWidget) btnCancel.getWidgetView()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeContentFragment();
                }
            });
        }


    }

    /**
     * Indexes the field settings by proc field id; when two items share an id, the later one wins.
     * ConcurrentHashMap rejects null keys and values, so an item with a null id throws
     * NullPointerException here.
     */
    private Map<String, RegisterCardProcOptFields> createMapFromList(List<RegisterCardProcOptFields> optFieldsList) {
        Map<String, RegisterCardProcOptFields> dataMap = new ConcurrentHashMap<>();

        for (RegisterCardProcOptFields item : optFieldsList) {
            dataMap.put(item.getProcFieldId(), item);
        }

        return dataMap;
    }

    /**
     * initialize values for terms and conditions
     *
     * @param fileExtType file type of the terms and conditions
     */
    private void initData(String fileExtType) {

        // A fresh map on every call, so a link from an earlier response cannot survive when the
        // file type changes.
        htmlWidgetArray = new HashMap<>();
        // HTML terms are decoded from the response bytes as UTF-8 text and kept only if the result
        // is non-empty. PDF stores the show-terms value under "a-PDF". Any other type leaves the
        // map empty, so no link lookup will match.
        if (fileExtType.equalsIgnoreCase("HTML")) {
            if (registerCardData.getTermsAndCondtions() != null) {
                String termsCondition = new String(registerCardData.getTermsAndCondtions(), StandardCharsets.UTF_8);
                if (!BaseMethods.isNullOrEmptyString(termsCondition)) {
                    htmlWidgetArray.put("a-HTML", termsCondition);
                }
            }
        } else if (fileExtType.equalsIgnoreCase("PDF")) {
            htmlWidgetArray.put("a-PDF", registerCardData.getShowTermsAndConditions());
        }
    }

    private void setData() {
        if (registerCardData != null) {
            if (!BaseMethods.isNullOrEmptyString(registerCardData.getAddrLine1()) && mData.containsKey("address1")) {
                ((DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("2")).getWidgetView()).setText(registerCardData.getAddrLine1());
            }
            if (!BaseMethods.isNullOrEmptyString(registerCardData.getAddrLine2()) && mData.containsKey("address2")) {
                ((DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("3")).getWidgetView()).setText(registerCardData.getAddrLine2());
            }
            if (!BaseMethods.isNullOrEmptyString(registerCardData.getCity()) && mData.containsKey("city")) {
                ((DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("4")).getWidgetView()).setText(registerCardData.getCity());
            }
            if (!BaseMethods.isNullOrEmptyString(registerCardData.getZipCode()) && mData.containsKey("zipCode")) {
                ((DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("7")).getWidgetView()).setText(registerCardData.getZipCode());
            }
        }
    }

    /**
     * set parameter values
     */
    private void setParamValues() {
        // Empties the previous values map and then swaps in the new one from getParametersValues.
        // Values already copied into dataMap by putAll are unaffected.
        if (keyMapValue != null) {
            keyMapValue.clear();
        }
        keyMapValue = getParametersValues();
    }

    /**
     * Picks the card number by priority: masked number first, then full masked, then mask. For
     * example, an empty masked number with a non-empty full masked number uses the full masked
     * one. If all three are empty, the earlier value of maskCardNumber is kept.
     */
    private void updateCardView() {
        if (BaseMethods.isNullOrEmptyString(registerCardData.getMaskedCardNo())) {
            if (BaseMethods.isNullOrEmptyString(registerCardData.getFullMaskCardNo())) {
                if (!BaseMethods.isNullOrEmptyString(registerCardData.getMaskCardNo())) {
                    maskCardNumber = registerCardData.getMaskCardNo();
                }
            } else {
                maskCardNumber = registerCardData.getFullMaskCardNo();
            }
        } else {
            maskCardNumber = registerCardData.getMaskedCardNo();
        }

        if (!BaseMethods.isNullOrEmptyString(registerCardData.getCardProgramName())) {
            cardPrg = registerCardData.getCardProgramName();
        }

        // The card preview is drawn only when both a number and a program name are known;
        // otherwise the card container is left as it is.
        if (!BaseMethods.isNullOrEmptyString(maskCardNumber) && !BaseMethods.isNullOrEmptyString(cardPrg)) {
            cardData.clear();
            cardData.put("card.fullMaskedCardNo", maskCardNumber);
            cardData.put("card.cardPrgId", cardPrg);
            // Clears the container first so repeated shows replace the preview instead of stacking
            // another card view.
            cardContainer.removeAllViews();
            CardVCUtil.renderCardWithData(cardContainer, R.layout.pre_active_card_view, cardData, this, "PreActiveCardView");

        }
    }

    /**
     * Turns each combo entry into a pair of id and description, keeping the list order, for the
     * selector data sets.
     */
    private List<KeyValuePair> valuesList(List<RegisterCardGenericListData> registerCardGenericListData) {
        List<KeyValuePair> keyValuePairs = new ArrayList<>();
        for (RegisterCardGenericListData data : registerCardGenericListData) {
            keyValuePairs.add(new KeyValuePair(data.getId(), data.getDesc()));
        }
        return keyValuePairs;
    }

    /**
     * service call for verify card
     *
     * @param map params map
     */
    private void verifyCardService(Map<String, String> map) {

        // Sends the request map to the registerCard endpoint asynchronously; the progress dialog
        // opened here is closed in both onError and onSuccess.
        Call<ServerResponse<ActivateRegisterUserCreationGenericResponse>> call = MCPAppManager.getServiceManager().getService(CardVerificationApi.class).registerCard(map);

        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<ActivateRegisterUserCreationGenericResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes errorResponse) {
                super.onError(errorResponse);
                hideProgressDialog();
                if (captchaWidget != null && captchaWidget.getWidgetView() != null) {
                    Methods.decrementCaptchaCounter((CaptchaWidget) captchaWidget.getWidgetView(), "m_RegisterCard");
                    if (((CaptchaWidget) captchaWidget.getWidgetView()).getVisibility() == View.VISIBLE) {
                        ((CaptchaWidget) captchaWidget.getWidgetView()).loadCaptchaDetails("m_RegisterCard");
                        initMandatoryWidgets();
                    }
                }

            }


            @Override
            protected void onSuccess(ServerResponse<ActivateRegisterUserCreationGenericResponse> response) {
                hideProgressDialog();
                if (response != null && response.getResponsePayload() != null) {
                    ActivateRegisterUserCreationGenericResponse registerUserCreation = response.getResponsePayload();
                    // A "Y" blocked flag opens the user-registration module with "blocked" in its
                    // shared data. If that lookup does not return a ModuleContainer, nothing
                    // further happens.
                    if (registerUserCreation.getUserCreationBlocked() != null && "Y".equalsIgnoreCase(registerUserCreation.getUserCreationBlocked())) {
                        BaseFragment container = BaseMethods.getFragmentForTaskId(getContext(), "m_UserRegistration", false);
                        if (container instanceof ModuleContainer) {
                            ((ModuleContainer) container).addSharedDataObj("blocked", registerUserCreation.getUserCreationBlocked());
                            addFragmentOnTop(container);
                        }
                    } else if (BaseMethods.isNullOrEmptyString(registerUserCreation.getAction())) {
                        moduleContainerCallback.goNext();
                    } else {
                        // Copies the card reference number from the earlier response onto the new
                        // one, so the dialog and any later module receive it.
                        if (registerCardData != null) {
                            if (!BaseMethods.isNullOrEmptyString(registerCardData.getCardReferenceNo())) {
                                registerUserCreation.setCardReferenceNo(registerCardData.getCardReferenceNo());
                            }
                        }

                        // Each action opens the same success dialog with a different task id:
                        // "UserCreation" uses m_UserRegistration, "Activation" uses m_ActivateCard
                        // and "UserRegistration" uses m_RegisterCard. Any other non-empty action
                        // shows nothing.
                        if ("UserCreation".equalsIgnoreCase(registerUserCreation.getAction())) {
                            //call create user
                            RegisterCardSuccessDialog dialog = new RegisterCardSuccessDialog(getContext(), RegisterCardMailingAddress.this, "m_UserRegistration", registerUserCreation, RegisterCardMailingAddress.this);
                            showDialogWithBlurredBackground(dialog);

                        } else if ("Activation".equalsIgnoreCase(registerUserCreation.getAction())) {
                            //call Activate card
                            RegisterCardSuccessDialog dialog = new RegisterCardSuccessDialog(getContext(), RegisterCardMailingAddress.this, "m_ActivateCard", registerUserCreation, RegisterCardMailingAddress.this);
                            showDialogWithBlurredBackground(dialog);

                        } else if ("UserRegistration".equalsIgnoreCase(registerUserCreation.getAction())) {
                            //call registration
                            RegisterCardSuccessDialog dialog = new RegisterCardSuccessDialog(getContext(), RegisterCardMailingAddress.this, "m_RegisterCard", registerUserCreation, RegisterCardMailingAddress.this);
                            showDialogWithBlurredBackground(dialog);
                        }
                    }
                } else {
                    moduleContainerCallback.goNext();
                }


            }
        });
    }

    @Override
    protected String getVCID() {
        // Also stores the name in vc_id as a side effect, which onCreate relies on before calling
        // super.
        vc_id = RegisterCardMailingAddress.class.getSimpleName();
        return vc_id;
    }

    @Override
    protected int getViewResId() {
        return R.layout.register_card_mailing_address;
    }

    /**
     * Finds Next ("20"), Cancel ("21") and captcha ("12") by tag in the current layout. Each may
     * be null when that widget is missing, so it has to run again after every layout refresh.
     */
    public void init() {
        btnNext = (BaseWidgetView) dynamicFormLayout.findViewWithTag("20");
        btnCancel = (BaseWidgetView) dynamicFormLayout.findViewWithTag("21");
        captchaWidget = (BaseWidgetView) dynamicFormLayout.findViewWithTag("12");
    }


    /**
     * Opens the module for a task id and hands it the response under "responseObject". A
     * "UserRegistration" action also sets "isFirst" to "N". Going back first takes this screen off
     * before the new container is pushed on top.
     */
    public void moduleCall(String task_id, ActivateRegisterUserCreationGenericResponse registerUserCreation) {
        // open the module registered for the given task id
        DashboardMenuItem item = new DashboardMenuItem();
        item.setTaskId(task_id);
        BaseFragment container = BaseMethods.getFragmentForTaskId(activity, item);
        if (registerUserCreation != null && registerUserCreation.getAction().equalsIgnoreCase("UserRegistration")) {
            ((ModuleContainer) container).addData("isFirst", "N");
        }
        ((ModuleContainer) container).addSharedDataObj("responseObject", registerUserCreation);
        onBackPressed();
        addFragmentOnTop(container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // llMain is the container that refreshUI later rebuilds; bg_view hosts the card preview
        // drawn by updateCardView.
        setManualDataFL(R.id.llMain);
        cardContainer = contentView.findViewById(R.id.bg_view);
    }

    @Override
    public void onCaptchaLoaded(boolean isFailed) {
        // The "m_RegisterCard" cache entry is read as an integer counter, the same key onError
        // decrements. A non-zero value such as "2" hides the captcha and marks it not visible.
        // Zero, an empty value or a non-integer leaves it shown; isFailed is not consulted.
        if (!BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getEncryptData("m_RegisterCard")) && Methods.isInteger(CacheManager.getInstance().getEncryptData("m_RegisterCard"))) {
            if (Integer.parseInt(CacheManager.getInstance().getEncryptData("m_RegisterCard")) != 0) {
                captchaWidget.getWidgetView().setVisibility(View.GONE);
                captchaWidget.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is in place before the base class's onCreate runs.
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDataFetched(List<KeyValuePair> dataSids) {
        // The fetched list is read by position: index 0 holds the link key or URL and index 1 the
        // title, so fewer than two entries throws. Nothing happens when no web view container is
        // found.
        ModuleContainer webViewContainer = (ModuleContainer) BaseMethods.getWebViewActivity(activity, getDashboardMenuItem());
        if (webViewContainer != null) {
            String taskId = dataSids.get(0).getValue();
            String titleId = dataSids.get(1).getValue();
            // A valid URL is opened directly. Otherwise the key is matched by substring against
            // the terms map built in initData.
            if (Methods.isValidUrl(taskId)) {
                getDashboardMenuItem().setMenuUrl(taskId);
            } else {
                if (taskId.contains("HTML")) {
                    Object object = htmlWidgetArray.get(taskId);
                    if (object instanceof String) {
                        webViewContainer.addData("HTML", (String) object);
                    }
                }
                if (taskId.contains("URL") && htmlWidgetArray.containsKey(taskId)) {
                    getDashboardMenuItem().setMenuUrl(taskId);
                }

                // For PDF terms the create-user terms bytes are preferred; the general terms bytes
                // are used only when the first are missing or empty.
                if (taskId.contains("PDF") && htmlWidgetArray.containsKey(taskId)) {
                    TermsAndConditionsResponse tC = new TermsAndConditionsResponse();
                    if (registerCardData.getCreateUserTermsAndCondtions() != null && registerCardData.getCreateUserTermsAndCondtions().length > 0) {
                        tC.setFileBytesDataMbl(registerCardData.getCreateUserTermsAndCondtions());
                    } else if (registerCardData.getTermsAndCondtions() != null && registerCardData.getTermsAndCondtions().length > 0) {
                        tC.setFileBytesDataMbl(registerCardData.getTermsAndCondtions());
                    }
                    webViewContainer.addSharedDataObj("PDF", tC);
                    getDashboardMenuItem().setMenuUrl(taskId);

                }
            }
            // Title, web-view task id and menu item are set before the container is pushed, so it
            // opens with the chosen content.
            webViewContainer.addData("TITLE", titleId);
            getDashboardMenuItem().setWebViewTaskId("m_WebUrl");
            webViewContainer.setDashboardMenuItem(getDashboardMenuItem());
            addFragmentOnTop(webViewContainer);
        }

    }

    @Override
    public boolean onLeftButtonClicked() {
        // Back in the title bar moves the module to its previous step and reports the click as
        // handled.
        moduleContainerCallback.goPrev();
        return true;
    }

    @Override
    public void setMenuVisibility(boolean isVisible) {
        // Used as the page-shown hook: all setup below runs only when the fragment becomes
        // visible, while the title update at the end also runs when it is hidden.
        super.setMenuVisibility(isVisible);
        if (isVisible) {
            dataMap = (Map) moduleContainerCallback.getSharedObjData(REQUEST_MAP);
            // The flag is read and then reset to "N", so the full setup runs once per "Y" set by
            // another step. Later shows only refresh the captcha state.
            clearFormData = moduleContainerCallback.getData("clear");
            moduleContainerCallback.addData("clear", NUMERIC);
            registerCardData = (ActivateRegisterUserCreationGenericResponse) moduleContainerCallback.getSharedObjData("responseObject");
            if (registerCardData != null) {
                if (!BaseMethods.isNullOrEmptyString(registerCardData.getCountry())) {
                    AppManager.getCacheManager().addWidgetData("country", registerCardData.getCountry());
                }
            }
            // Full setup: card preview, captcha, selector data sets and per-field settings.
            if (clearFormData.equalsIgnoreCase("Y")) {
                if (registerCardData != null) {
                    updateCardView();

                    if (captchaWidget != null && captchaWidget.getWidgetView() != null) {
                        // The captcha is shown only when the response asks for it and the action
                        // is "Registration" or "ActivationRegistration". For example, show flag
                        // "Y" with action "Activation" hides it, and IS_VISIBLE is written to
                        // match the real visibility.
                        if (!BaseMethods.isNullOrEmptyString(registerCardData.getShowCptchaOnRegistration()) && "Y".equalsIgnoreCase(registerCardData.getShowCptchaOnRegistration())) {
                            if (!BaseMethods.isNullOrEmptyString(registerCardData.getAction()) && (registerCardData.getAction().equalsIgnoreCase("Registration") || registerCardData.getAction().equalsIgnoreCase("ActivationRegistration"))) {
                                captchaWidget.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                                captchaWidget.getWidgetView().setVisibility(View.VISIBLE);
                                ((CaptchaWidget) captchaWidget.getWidgetView()).setCaptchaWidgetListener(this);
                                ((CaptchaWidget) captchaWidget.getWidgetView()).loadCaptchaDetails("m_RegisterCard");
                            } else {
                                captchaWidget.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                                captchaWidget.getWidgetView().setVisibility(View.GONE);

                            }
                        } else {
                            captchaWidget.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                            captchaWidget.getWidgetView().setVisibility(View.GONE);
                        }
                    }
                    // Emptied before refilling so a source from an earlier response cannot keep
                    // its selector visible.
                    if (visibleComboList != null&& !visibleComboList.isEmpty()){
                        visibleComboList.clear();
                    }

                    if (registerCardData.getComboListMap() != null && registerCardData.getComboListMap().getState() != null && registerCardData.getComboListMap().getState().size() > 0) {
                        AppManager.getCacheManager().addSelectorDataSets(DATA_SOURCE_STATES, valuesList(registerCardData.getComboListMap().getState()));
                        visibleComboList.add(DATA_SOURCE_STATES);
                    }

                    if (registerCardData.getComboListMap() != null && registerCardData.getComboListMap().getCountry() != null && registerCardData.getComboListMap().getCountry().size() > 0) {
                        AppManager.getCacheManager().addSelectorDataSets(DATA_SOURCE_COUNTRIES, valuesList(registerCardData.getComboListMap().getCountry()));
                        visibleComboList.add(DATA_SOURCE_COUNTRIES);
                    }

                    // The layout rebuild, widget lookup, listener wiring and pre-fill all happen
                    // inside updateFieldsProcOptData, so on this path they run only when the field
                    // list has entries.
                    if (registerCardData.getProcOptFieldsList() != null && registerCardData.getProcOptFieldsList().size() > 0) {
                        mData = createMapFromList(registerCardData.getProcOptFieldsList());
                        updateFieldsProcOptData(mData);
                    }
                }

            } else {
                // Without the clear flag, only the captcha state is refreshed, using the same rule
                // as above.
                if (captchaWidget != null && captchaWidget.getWidgetView() != null) {
                    if (!BaseMethods.isNullOrEmptyString(registerCardData.getShowCptchaOnRegistration()) && "Y".equalsIgnoreCase(registerCardData.getShowCptchaOnRegistration())) {
                        if (!BaseMethods.isNullOrEmptyString(registerCardData.getAction()) && (registerCardData.getAction().equalsIgnoreCase("Registration") || registerCardData.getAction().equalsIgnoreCase("ActivationRegistration"))) {
                            captchaWidget.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                            captchaWidget.getWidgetView().setVisibility(View.VISIBLE);
                            ((CaptchaWidget) captchaWidget.getWidgetView()).setCaptchaWidgetListener(this);
                            ((CaptchaWidget) captchaWidget.getWidgetView()).loadCaptchaDetails("m_RegisterCard");
                        } else {
                            captchaWidget.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                            captchaWidget.getWidgetView().setVisibility(View.GONE);

                        }
                    } else {
                        captchaWidget.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                        captchaWidget.getWidgetView().setVisibility(View.GONE);
                    }
                }
            }

            // Terms are set up only when the response carries non-empty terms bytes. The HTML
            // widget tagged "11" gets the link map and this fragment as callback, so its link taps
            // arrive in onDataFetched.
            if (registerCardData != null && registerCardData.getTermsAndCondtions() != null && registerCardData.getTermsAndCondtions().length > 0) {
                initData(registerCardData.getFileExtType());
                ((HTMLWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("11")).getWidgetView()).initData(htmlWidgetArray, this);
            }
            // Fallback identifier for the parent navigation update if vc_id was never set.
            if (BaseMethods.isNullOrEmptyString(vc_id)) {
                vc_id = "RegisterCardMailingAddress";
            }
            moduleContainerCallback.updateParentNavigation(getActivity(), vc_id);
        }

        moduleContainerCallback.handleModuleTitle(true);

    }

    /**
     * Only overrides properties that already exist in the widget config. For example, data type
     * "N" sets keyboard "1" and "A" sets "5". Mandatory "Y" gives "1" and any other non-empty
     * value "0". An order of 0 keeps the configured position. Null settings change nothing.
     */
    protected void updateFieldData(Map<String, String> fieldConfig, RegisterCardProcOptFields optionalData) {
        if (optionalData == null) {
            return;
        }
        if (!BaseMethods.isNullOrEmptyString(optionalData.getFieldDataType()) && fieldConfig.containsKey((PropertyId.KEYBOARD_TYPE.getPropertyId()))) {
            if (NUMERIC.equalsIgnoreCase(optionalData.getFieldDataType())) {
                fieldConfig.put(PropertyId.KEYBOARD_TYPE.getPropertyId(), ONE);
            } else {
                fieldConfig.put(PropertyId.KEYBOARD_TYPE.getPropertyId(), FIVE);
            }
        }

        if (!BaseMethods.isNullOrEmptyString(optionalData.getFieldMaxLength()) && fieldConfig.containsKey((PropertyId.MAX_LENGTH.getPropertyId()))) {
            fieldConfig.put(PropertyId.MAX_LENGTH.getPropertyId(), optionalData.getFieldMaxLength());

        }
        if (!BaseMethods.isNullOrEmptyString(optionalData.getFieldMinLength()) && fieldConfig.containsKey((PropertyId.MIN_LENGTH.getPropertyId()))) {
            fieldConfig.put(PropertyId.MIN_LENGTH.getPropertyId(), optionalData.getFieldMinLength());

        }
        if (!BaseMethods.isNullOrEmptyString(optionalData.getFieldValidRegex()) && fieldConfig.containsKey((PropertyId.REGEX.getPropertyId()))) {
            fieldConfig.put(PropertyId.REGEX.getPropertyId(), optionalData.getFieldValidRegex());

        }
        if (!BaseMethods.isNullOrEmptyString(optionalData.getIsMandatory()) && fieldConfig.containsKey((PropertyId.IS_MANDATORY.getPropertyId()))) {
            if (optionalData.getIsMandatory().equalsIgnoreCase("Y")) {
                fieldConfig.put(PropertyId.IS_MANDATORY.getPropertyId(), "1");
            } else {
                fieldConfig.put(PropertyId.IS_MANDATORY.getPropertyId(), "0");
            }

        }
        if (optionalData.getOrderBy() != 0) {
            fieldConfig.put(PropertyId.DYNAMIC_WIDGET_ORDER.getPropertyId(), String.valueOf(optionalData.getOrderBy()));
        }
    }

    /**
     * Visits every widget config in dynamicData. Address, city and zip widgets are always shown,
     * with response settings applied when present. A selector is shown only if its source had
     * data. The terms toggle and HTML widget follow the show-terms flag. Every other widget is
     * hidden.
     */
    protected void updateFieldsProcOptData(Map<String, RegisterCardProcOptFields> registerCardProcOptFieldsMap) {
        RegisterCardProcOptFields address1=registerCardProcOptFieldsMap.get("address1");
        RegisterCardProcOptFields address2=registerCardProcOptFieldsMap.get("address2");
        RegisterCardProcOptFields city=registerCardProcOptFieldsMap.get("city");
        RegisterCardProcOptFields zipCode=registerCardProcOptFieldsMap.get("zipCode");
        RegisterCardProcOptFields state=registerCardProcOptFieldsMap.get("state");
        RegisterCardProcOptFields country=registerCardProcOptFieldsMap.get("country");
        for (Map.Entry<String, Map<String, String>> fieldEntry : dynamicData.entrySet()) {
            Map<String, String> fieldConfig = fieldEntry.getValue();
            // Marks that a rule above decided this widget, not that it is visible. A selector
            // hidden for lack of data still sets it, so the final check does not touch it again.
            boolean isVisible = false;
            if (ADDRESS_1.equalsIgnoreCase(fieldConfig.get(PropertyId.WIDGET_TYPE_ID.getPropertyId()))) {
                updateFieldData(fieldConfig,address1);
                WidgetVisibilityUtil.Companion.setWidgetVisibility(fieldConfig, true);
                isVisible = true;
            }
            if (ADDRESS_2.equalsIgnoreCase(fieldConfig.get(PropertyId.WIDGET_TYPE_ID.getPropertyId()))) {
                updateFieldData(fieldConfig,address2);
                WidgetVisibilityUtil.Companion.setWidgetVisibility(fieldConfig, true);
                isVisible = true;
            }
            if(CITY.equalsIgnoreCase(fieldConfig.get(PropertyId.WIDGET_TYPE_ID.getPropertyId()))){
                updateFieldData(fieldConfig,city);
                WidgetVisibilityUtil.Companion.setWidgetVisibility(fieldConfig, true);
                isVisible = true;
            }
            if(ZIP_CODE.equalsIgnoreCase(fieldConfig.get(PropertyId.WIDGET_TYPE_ID.getPropertyId()))){
                updateFieldData(fieldConfig,zipCode);
                WidgetVisibilityUtil.Companion.setWidgetVisibility(fieldConfig, true);
                isVisible = true;
            }
            if (DATA_SELECTOR.equalsIgnoreCase(fieldConfig.get(PropertyId.WIDGET_TYPE_ID.getPropertyId()))&&
                    STATES.equalsIgnoreCase(fieldConfig.get(PropertyId.DATA_SOURCE.getPropertyId()))){
                if(visibleComboList.contains(DATA_SOURCE_STATES)){
                    updateFieldData(fieldConfig,state);
                    WidgetVisibilityUtil.Companion.setWidgetVisibility(fieldConfig, true);
                    
                }
                else {
                    WidgetVisibilityUtil.Companion.setWidgetVisibility(fieldConfig, false);
                }
                isVisible = true;
            }
            if (DATA_SELECTOR.equalsIgnoreCase(fieldConfig.get(PropertyId.WIDGET_TYPE_ID.getPropertyId()))&&
                    COUNTRIES.equalsIgnoreCase(fieldConfig.get(PropertyId.DATA_SOURCE.getPropertyId()))){
                if(visibleComboList.contains(DATA_SOURCE_COUNTRIES)){
                    updateFieldData(fieldConfig,country);
                    WidgetVisibilityUtil.Companion.setWidgetVisibility(fieldConfig, true);
                }
                else {
                    WidgetVisibilityUtil.Companion.setWidgetVisibility(fieldConfig, false);

                }
                isVisible = true;
            }


            
            // Matched by VC widget id instead of type id; only a "Y" show-terms flag on the
            // response makes them visible.
            if ("ToggleBtnWgt".equalsIgnoreCase(fieldConfig.get(PropertyId.VC_WIDGET_ID.getPropertyId())) || "HtmlWgt".equalsIgnoreCase(fieldConfig.get(PropertyId.VC_WIDGET_ID.getPropertyId()))) {
                if ("Y".equalsIgnoreCase(registerCardData.getShowTermsOnCardRegistration())) {
                    WidgetVisibilityUtil.Companion.setWidgetVisibility(fieldConfig, true);
                } else {
                    WidgetVisibilityUtil.Companion.setWidgetVisibility(fieldConfig, false);
                }
                isVisible = true;
            }

            if (!isVisible) {
                WidgetVisibilityUtil.Companion.setWidgetVisibility(fieldConfig, false);
            }
        }
        // The captcha config follows the show-captcha flag alone, without the action check used in
        // setMenuVisibility.
        boolean isCaptchaVisible=false;
        if (registerCardData != null && !BaseMethods.isNullOrEmptyString(registerCardData.getShowCptchaOnRegistration()) &&
                "Y".equalsIgnoreCase(registerCardData.getShowCptchaOnRegistration())) {

            isCaptchaVisible=true;
        }
        // Only the first config whose widget id is "CaptchaWgt" and which has an IS_VISIBLE key is
        // updated. The loop stops there.
        for (Map.Entry<String, Map<String, String>> fieldEntry : dynamicData.entrySet()) {
            Map<String, String> fieldConfig = fieldEntry.getValue();
            if ("CaptchaWgt".equalsIgnoreCase(fieldConfig.get(PropertyId.VC_WIDGET_ID.getPropertyId())) &&
                    fieldConfig.containsKey(PropertyId.IS_VISIBLE.getPropertyId())) {
                if (isCaptchaVisible) {
                    fieldConfig.put(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                } else {
                    fieldConfig.put(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                }
                break;
            }
        }
        // Rebuilds the layout from the edited configs, then sets up the mandatory widgets and
        // looks the widgets up again. After that it reloads a visible captcha, attaches listeners
        // to the new buttons and pre-fills addresses. Listeners and text must come after the
        // rebuild so they land on the views now on screen.
        refreshUI(R.id.llMain);
        initMandatoryWidgets();
        init();
        if (captchaWidget != null && captchaWidget.getWidgetView() != null) {
            if (((CaptchaWidget) captchaWidget.getWidgetView()).getVisibility() == View.VISIBLE) {
                ((CaptchaWidget) captchaWidget.getWidgetView()).setCaptchaWidgetListener(this);
                ((CaptchaWidget) captchaWidget.getWidgetView()).loadCaptchaDetails("m_RegisterCard");
            }
        }
        clickListener();
        setData();
    }



    
}
