/*
 * Shows a card-registration personal-information form whose widgets are reconfigured from a server
 * response shared through the module container. When the page becomes visible with the "clear"
 * flag set to "Y", setMenuVisibility reads that response, draws the masked card, caches the
 * selector option lists and builds mData from the processing-option fields.
 * updateFieldsProcOptData then rewrites each widget's properties and visibility, rebuilds the
 * layout, looks up the buttons and terms widgets, wires the click handlers and prefills known
 * values. On Next, the form values are either sent to the registerCard service or stored as shared
 * data for the following step, depending on shouldSkipNextScreen. The server reply then decides
 * which dialog, module or success step comes next.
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
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.fragment.BaseFragment;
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
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.HTMLWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class RegisterCardPersonalInformation extends DynamicFormFragment implements DataFetcherCallback {

    /**
     * Key of the KeyValuePair given to the date-of-birth selector in setData.
     */
    private static final String SELECTED_DATE = "selectedDate";
    /**
     * Field data type that selects a numeric keyboard in updateFieldData; it is compared ignoring
     * case.
     */
    private static final String NUMERIC = "N";
    private static final String REQUEST_MAP = "requestMap";
    /**
     * Tags used to find the terms toggle and its HTML widget in the rebuilt dynamicFormLayout.
     */
    private static final String TERM_AND_CONDITION_TOGGLE_WIDGET_ID = "20";
    private static final String TERM_AND_CONDITION_HTML_WIDGET_ID = "21";
    /**
     * Values compared with a selector widget's DATA_SOURCE property. setDataMap also uses them as
     * cache keys for the option lists and as entries in visibleComboList.
     */
    private static final String DATA_SOURCE_FOREIGN_ID_TYPE = "foreignIdType";
    private static final String DATA_SOURCE_FOREIGN_ID_COUNTRY = "foreignIdCountry";
    private static final String DATA_SOURCE_DRIVER_LICENSE_STATE = "driversLicenseState";
    private static final String DATA_SOURCE_GENDER = "regCardGender";
    private static final String FOREIGN_ID_TYPE_DATA_SELECTOR = "foreignIdType";
    private static final String GENDER_DATA_SELECTOR = "regCardGender";
    private static final String FOREIGN_ID_COUNTRY_DATA_SELECTOR = "foreignIdCountry";
    private static final String DRIVING_LICENSE_STATE_DATA_SELECTOR = "driversLicenseState";
    /**
     * Values of a widget's WIDGET_TYPE_ID property. updateFieldsProcOptData matches these,
     * ignoring case, to choose which processing-option field configures the widget.
     */
    private static final String FIRST_NAME = "First_Name";
    private static final String MIDDLE_NAME = "Middle_Name";
    private static final String LAST_NAME = "Last_Name";
    private static final String EMAIL = "Email";
    private static final String DATA_SELECTOR = "DATA_SELECTOR";
    private static final String DOB_SELECTOR = "DOB_SELECTOR";
    private static final String SOCIAL_SECURITY_NO = "Social_Security_No";
    private static final String ID_NUMBER = "ID_Number";
    private static final String DRIVING_LICENSE_NUMBER = "Driving_License_Number";
    private static final String CELL_PHONE_NUMBER = "Cell_Phone_Number";
    private static final String LAND_LINE_PHONE_NUMBER = "LandLine_Phone_Number";
    /**
     * Request-map keys. The date of birth is reformatted before it is sent, and the terms key is
     * added only when the toggle is checked.
     */
    private static final String DOB_PLACEHOLDER = "cardRegistration.dateOfBirth";
    private static final String TERMS_AND_CONDITIONS_PLACEHOLDER = "cardRegistration.agreeWithTermsAndConditions";
    /**
     * Masked card number and program handed to the card renderer in updateCardView; it is cleared
     * before each refill.
     */
    private final Map<String, String> cardData = new ConcurrentHashMap<>();
    /**
     * Data sources whose option lists arrived non-empty in the response. A DATA_SELECTOR widget is
     * shown only when its source is listed here.
     */
    private final List<String> visibleComboList = new ArrayList<>();
    /**
     * Terms content keyed "a-HTML" or "a-PDF", built by initData. onDataFetched looks it up again
     * with the key that the HTML widget returns.
     */
    Map<String, Object> htmlWidgetArray;
    private ActivateRegisterUserCreationGenericResponse registerCardData;
    private LinearLayout cardContainer;
    /**
     * Value of the container's "clear" flag; only "Y" causes the form to be rebuilt.
     */
    private String clearFormData = "N";
    private String maskCardNumber = "";
    private String cardPrg = "";
    private BaseWidgetView btnNext, btnCancel;
    private ToggleBtnWgt tdToggle;
    /**
     * Set when the number of processing-option fields equals the visible widget count minus three.
     * Next then submits directly instead of moving to the next step.
     */
    private boolean shouldSkipNextScreen;
    private HTMLWidget htmlWidget;
    /**
     * Processing-option fields keyed by procFieldId. setData prefills a widget only when its key
     * is present here.
     */
    private Map<String, RegisterCardProcOptFields> mData = new ConcurrentHashMap<>();
    /**
     * Request values shared under REQUEST_MAP by an earlier step. For the ActivationRegistration
     * action they are merged into this form's request.
     */
    private ConcurrentHashMap dataMap = new ConcurrentHashMap();
    /**
     * Date-of-birth selector, assigned in setData only when the response carries a date of birth.
     * The Next handler reformats the date only when this is set.
     */
    private SelectorInputWidget dob;
    /**
     * The container's "isFirst" value; "N" makes the back button close the fragment instead of
     * returning to the previous step.
     */
    String skipVerificationScreen = null;

    /**
     * Stores the simple class name in vc_id as well as returning it. onCreate relies on this to
     * set vc_id before the superclass runs.
     */
    @Override
    protected String getVCID() {
        return vc_id = RegisterCardPersonalInformation.class.getSimpleName();
    }

    /**
     * Copies server-side limits into one widget's property map. Keyboard type, max length, min
     * length and the mandatory flag are written only when the map already has that property, so
     * widgets without it keep their setup. The regex and order are added whenever they are
     * present. A null updatedData leaves the map unchanged.
     */
    protected void updateFieldData(Map<String, String> currentWidgetData, RegisterCardProcOptFields updatedData) {
        if (updatedData != null) {
            if (!BaseMethods.isNullOrEmptyString(updatedData.getFieldDataType()) &&
                    currentWidgetData.containsKey(PropertyId.KEYBOARD_TYPE.getPropertyId())) {

                // Numeric fields get keyboard "2" on cell and landline phone widgets and "1" on
                // other widgets. Any other non-empty data type gets "5". For example, data type
                // "n" on a Cell_Phone_Number widget yields "2".
                if (NUMERIC.equalsIgnoreCase(updatedData.getFieldDataType())) {
                    if (CELL_PHONE_NUMBER.equalsIgnoreCase(currentWidgetData.get(
                            PropertyId.WIDGET_TYPE_ID.getPropertyId()))
                            || LAND_LINE_PHONE_NUMBER.equalsIgnoreCase(currentWidgetData.get(
                            PropertyId.WIDGET_TYPE_ID.getPropertyId()))) {
                        currentWidgetData.put(
                                PropertyId.KEYBOARD_TYPE.getPropertyId(),
                                "2");
                    } else {
                        currentWidgetData.put(
                                PropertyId.KEYBOARD_TYPE.getPropertyId(),
                                "1");
                    }
                } else {
                    currentWidgetData.put(
                            PropertyId.KEYBOARD_TYPE.getPropertyId(),
                            "5");
                }
            }
            if (!BaseMethods.isNullOrEmptyString(updatedData.getFieldMaxLength()) &&
                    currentWidgetData.containsKey(PropertyId.MAX_LENGTH.getPropertyId())) {
                currentWidgetData.put(
                        PropertyId.MAX_LENGTH.getPropertyId(),
                        updatedData.getFieldMaxLength());
            }
            if (!BaseMethods.isNullOrEmptyString(updatedData.getFieldMinLength()) &&
                    currentWidgetData.containsKey(PropertyId.MIN_LENGTH.getPropertyId())) {
                currentWidgetData.put(
                        PropertyId.MIN_LENGTH.getPropertyId(),
                        updatedData.getFieldMinLength());
            }
            // "Y" in any case maps to "1", and any other non-empty value maps to "0".
            if (!BaseMethods.isNullOrEmptyString(updatedData.getIsMandatory()) &&
                    currentWidgetData.containsKey(PropertyId.IS_MANDATORY.getPropertyId())) {
                if (updatedData.getIsMandatory().equalsIgnoreCase("Y")) {
                    currentWidgetData.put(
                            PropertyId.IS_MANDATORY.getPropertyId(),
                            "1");
                } else {
                    currentWidgetData.put(
                            PropertyId.IS_MANDATORY.getPropertyId(),
                            "0");
                }
            }
            if (!BaseMethods.isNullOrEmptyString(updatedData.getFieldValidRegex())) {
                currentWidgetData.put(
                        PropertyId.REGEX.getPropertyId(),
                        updatedData.getFieldValidRegex());
            }
            // An order of 0 counts as unset, so the widget keeps its layout-defined order.
            if (updatedData.getOrderBy() != 0) {
                currentWidgetData.put(
                        PropertyId.DYNAMIC_WIDGET_ORDER.getPropertyId(),
                        String.valueOf(updatedData.getOrderBy()));
            }
        }
    }

    /**
     * Attaches handlers to Next and Cancel when init has found them. It runs near the end of
     * updateFieldsProcOptData, after the layout rebuild, so the listeners go onto the current
     * button views.
     */
    private void clickListener() {
        if (btnNext != null) {
            ((ButtonWidget) btnNext.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View widget) {
                    // With no processing-option fields there is nothing to submit, so message
                    // 10512 is shown in an error dialog instead.
                    if (registerCardData == null
                            || registerCardData.getProcOptFieldsList() == null
                            || registerCardData.getProcOptFieldsList().isEmpty()) {
                        String message = BaseMethods.getMessages(activity, "10512");
                        DialogManager.genericErrorDialog(getContext(), null, message);
                    } else {
                        Map<String, String> reqMap = getData();
                        // An empty map from the superclass ends the click here, with no request,
                        // navigation or message.
                        if (!reqMap.isEmpty()) {

                            if (null != registerCardData
                                    && !BaseMethods.isNullOrEmptyString(registerCardData.getAction())
                                    && registerCardData.getAction().equalsIgnoreCase("ActivationRegistration")) {
                                // Values from the earlier step are merged in last, so on any
                                // shared key they replace this form's value.
                                if (!dataMap.isEmpty()) {
                                    reqMap.putAll(dataMap);
                                }
                            }

                            // The selector holds its date as "MMM dd, yyyy", but the request
                            // carries "MM/dd/yyyy". For example, "Mar 05, 1990" becomes
                            // "03/05/1990". This runs only when the form produced a non-empty date
                            // and setData assigned dob.
                            if (!BaseMethods.isNullOrEmptyString(reqMap.get(DOB_PLACEHOLDER))
                                    && dob != null) {
                                reqMap.put(DOB_PLACEHOLDER,
                                        Methods.convertDate(
                                                dob.getSelectedKeyValue().getValue(),
                                                "MMM dd, yyyy",
                                                "MM/dd/yyyy"));
                            }

                            // On the final screen the request is sent immediately. Otherwise the
                            // request map and the original response are stored as shared data
                            // under REQUEST_MAP and "responseObject" for the next step to read.
                            if (shouldSkipNextScreen) {
                                if (null != tdToggle && tdToggle.isChecked()) {
                                    reqMap.put(TERMS_AND_CONDITIONS_PLACEHOLDER, "true");
                                }
                                verifyCardService(reqMap);
                            } else {
                                moduleContainerCallback.addSharedDataObj(REQUEST_MAP, reqMap);
                                moduleContainerCallback.addSharedDataObj(
                                        "responseObject", registerCardData);
                                moduleContainerCallback.goNext();
                            }
                        }
                    }
                }
            });
        }
        // The Cancel button's touch target is adjusted, and its click closes this fragment without
        // collecting any values.
        if (btnCancel != null) {
            ((ButtonWidget) btnCancel.getWidgetView())
                    .adjustTouchTarget("0,30,0,30");
            ((ButtonWidget) btnCancel.getWidgetView()).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    removeContentFragment();
                }
            });
        }
    }

    /**
     * Indexes the fields by procFieldId; a later field with the same id replaces an earlier one. A
     * ConcurrentHashMap rejects null keys and values, so a field with a null id throws a
     * NullPointerException here.
     */
    private Map<String, RegisterCardProcOptFields>
    createMapFromList(List<RegisterCardProcOptFields> fieldList) {
        Map<String, RegisterCardProcOptFields> fieldMap = new ConcurrentHashMap<>();
        for (RegisterCardProcOptFields field : fieldList) {
            fieldMap.put(field.getProcFieldId(), field);
        }
        return fieldMap;
    }

    /**
     * Delegates to the superclass's getParametersValues. The Next handler then adds to and
     * overwrites entries in the returned map.
     */
    private Map<String, String> getData() {
        return getParametersValues();
    }

    /**
     * Visits every widget definition in dynamicData and shows it only if a matching
     * processing-option field exists. Text widgets are matched by WIDGET_TYPE_ID, and
     * DATA_SELECTOR widgets by DATA_SOURCE. Toggle and HTML widgets are shown, buttons keep their
     * visibility and anything unmatched is hidden. After the loop the layout is rebuilt and
     * re-read, so this must run before setData and clickListener use the widgets.
     */
    protected void updateFieldsProcOptData(Map<String, RegisterCardProcOptFields> payload) {
        for (Map.Entry<String, Map<String, String>> entry : dynamicData.entrySet()) {
            boolean widgetVisibility = false;
            Map<String, String> currentWidgetProp = entry.getValue();
            if (payload.get("firstName") != null &&
                    FIRST_NAME.equalsIgnoreCase(currentWidgetProp.get(PropertyId.WIDGET_TYPE_ID.getPropertyId()))) {
                updateFieldData(currentWidgetProp, payload.get("firstName"));
                WidgetVisibilityUtil.Companion.setWidgetVisibility(currentWidgetProp, true);
                widgetVisibility = true;
            }
            if (payload.get("middleName") != null &&
                    MIDDLE_NAME.equalsIgnoreCase(currentWidgetProp.get(PropertyId.WIDGET_TYPE_ID.getPropertyId()))) {

                updateFieldData(currentWidgetProp, payload.get("middleName"));
                WidgetVisibilityUtil.Companion.setWidgetVisibility(currentWidgetProp, true);
                widgetVisibility = true;
            }
            if (payload.get("lastName") != null &&
                    LAST_NAME.equalsIgnoreCase(currentWidgetProp.get(PropertyId.WIDGET_TYPE_ID.getPropertyId()))) {

                updateFieldData(currentWidgetProp, payload.get("lastName"));
                WidgetVisibilityUtil.Companion.setWidgetVisibility(currentWidgetProp, true);
                widgetVisibility = true;
            }
            if (payload.get("email") != null &&
                    EMAIL.equalsIgnoreCase(currentWidgetProp.get(PropertyId.WIDGET_TYPE_ID.getPropertyId()))) {
                updateFieldData(currentWidgetProp, payload.get("email"));
                WidgetVisibilityUtil.Companion.setWidgetVisibility(currentWidgetProp, true);
                widgetVisibility = true;
            }
            if (payload.get("dateOfBirth") != null &&
                    DOB_SELECTOR.equalsIgnoreCase(currentWidgetProp.get(PropertyId.WIDGET_TYPE_ID.getPropertyId()))) {
                updateFieldData(currentWidgetProp, payload.get("dateOfBirth"));
                WidgetVisibilityUtil.Companion.setWidgetVisibility(currentWidgetProp, true);
                widgetVisibility = true;
            }
            if (payload.get("socialSecurityNo") != null &&
                    SOCIAL_SECURITY_NO.equalsIgnoreCase(currentWidgetProp.get(PropertyId.WIDGET_TYPE_ID.getPropertyId()))) {
                updateFieldData(currentWidgetProp, payload.get("socialSecurityNo"));
                WidgetVisibilityUtil.Companion.setWidgetVisibility(currentWidgetProp, true);
                widgetVisibility = true;
            }

            if (payload.get("foreignId") != null &&
                    ID_NUMBER.equalsIgnoreCase(currentWidgetProp.get(PropertyId.WIDGET_TYPE_ID.getPropertyId()))) {
                updateFieldData(currentWidgetProp, payload.get("foreignId"));
                WidgetVisibilityUtil.Companion.setWidgetVisibility(currentWidgetProp, true);
                widgetVisibility = true;
            }

            if (payload.get("driversLicense") != null &&
                    DRIVING_LICENSE_NUMBER.equalsIgnoreCase(currentWidgetProp.get(PropertyId.WIDGET_TYPE_ID.getPropertyId()))) {
                updateFieldData(currentWidgetProp, payload.get("driversLicense"));
                WidgetVisibilityUtil.Companion.setWidgetVisibility(currentWidgetProp, true);
                widgetVisibility = true;
            }

            if (payload.get("mobileNo") != null &&
                    CELL_PHONE_NUMBER.equalsIgnoreCase(currentWidgetProp.get(PropertyId.WIDGET_TYPE_ID.getPropertyId()))) {
                updateFieldData(currentWidgetProp, payload.get("mobileNo"));
                WidgetVisibilityUtil.Companion.setWidgetVisibility(currentWidgetProp, true);
                widgetVisibility = true;
            }

            if (payload.get("homePhone") != null &&
                    LAND_LINE_PHONE_NUMBER.equalsIgnoreCase(currentWidgetProp.get(PropertyId.WIDGET_TYPE_ID.getPropertyId()))) {
                updateFieldData(currentWidgetProp, payload.get("homePhone"));
                WidgetVisibilityUtil.Companion.setWidgetVisibility(currentWidgetProp, true);
                widgetVisibility = true;
            }

            // All selectors share one WIDGET_TYPE_ID, so DATA_SOURCE decides which option list
            // applies. For example, if the payload has gender but the response's gender list was
            // empty, regCardGender is missing from visibleComboList and that selector is hidden.
            if ((payload.get("gender") != null ||
                    payload.get("foreignIdCountry") != null ||
                    payload.get("foreignIdType") != null ||
                    payload.get("driversLicenseState") != null) &&
                            DATA_SELECTOR.equalsIgnoreCase(currentWidgetProp.get(PropertyId.WIDGET_TYPE_ID.getPropertyId()))) {

                if ((DATA_SOURCE_GENDER.equalsIgnoreCase(currentWidgetProp.get(PropertyId.DATA_SOURCE.getPropertyId())))) {
                    if (visibleComboList.contains(DATA_SOURCE_GENDER)) {
                        updateFieldData(currentWidgetProp, payload.get("gender"));
                        WidgetVisibilityUtil.Companion.setWidgetVisibility(currentWidgetProp, true);
                    } else
                        WidgetVisibilityUtil.Companion.setWidgetVisibility(currentWidgetProp, false);
                    // Set even when the selector is hidden, so the catch-all rule below leaves
                    // this widget alone.
                    widgetVisibility = true;
                }
                if ((DATA_SOURCE_FOREIGN_ID_COUNTRY.equalsIgnoreCase(currentWidgetProp.get(PropertyId.DATA_SOURCE.getPropertyId())))) {
                    if (visibleComboList.contains(DATA_SOURCE_FOREIGN_ID_COUNTRY)) {
                        updateFieldData(currentWidgetProp, payload.get("foreignIdCountry"));
                        WidgetVisibilityUtil.Companion.setWidgetVisibility(currentWidgetProp, true);
                    }
                    else
                        WidgetVisibilityUtil.Companion.setWidgetVisibility(currentWidgetProp, false);
                    widgetVisibility = true;
                }
                if ((DATA_SOURCE_FOREIGN_ID_TYPE.equalsIgnoreCase(currentWidgetProp.get(PropertyId.DATA_SOURCE.getPropertyId())))) {
                    if(visibleComboList.contains(DATA_SOURCE_FOREIGN_ID_TYPE)) {
                        updateFieldData(currentWidgetProp, payload.get("foreignIdType"));
                        WidgetVisibilityUtil.Companion.setWidgetVisibility(currentWidgetProp, true);
                    }
                    else
                        WidgetVisibilityUtil.Companion.setWidgetVisibility(currentWidgetProp, false);
                    widgetVisibility = true;
                }
                if ((DATA_SOURCE_DRIVER_LICENSE_STATE.equalsIgnoreCase(currentWidgetProp.get(PropertyId.DATA_SOURCE.getPropertyId())))) {
                    if(visibleComboList.contains(DATA_SOURCE_DRIVER_LICENSE_STATE)) {
                        updateFieldData(currentWidgetProp, payload.get("driversLicenseState"));
                        WidgetVisibilityUtil.Companion.setWidgetVisibility(currentWidgetProp, true);
                    } else
                        WidgetVisibilityUtil.Companion.setWidgetVisibility(currentWidgetProp, false);
                    widgetVisibility = true;
                }
            }
                // Toggle and HTML widgets are made visible here so that they exist after
                // refreshUI. hideShowTermAndCondtion later decides their final state.
                if ("ToggleBtnWgt".equalsIgnoreCase(currentWidgetProp.get(PropertyId.VC_WIDGET_ID.getPropertyId()))
                        || "HtmlWgt".equalsIgnoreCase(currentWidgetProp.get(PropertyId.VC_WIDGET_ID.getPropertyId()))) {
                    WidgetVisibilityUtil.Companion.setWidgetVisibility(currentWidgetProp, true);
                    widgetVisibility = true;
                }
                // Widgets that matched no field are hidden. Buttons are excluded and keep the
                // visibility their definition gives them.
                if (!widgetVisibility
                        && !"ButtonWgt".equalsIgnoreCase(currentWidgetProp.get(PropertyId.VC_WIDGET_ID.getPropertyId()))) {
                    WidgetVisibilityUtil.Companion.setWidgetVisibility(currentWidgetProp, false);
                }
            }

            // Rebuilds the form from the updated property maps. The init call and the tag lookups
            // that follow read views from this rebuilt layout.
            refreshUI(R.id.llMain);
            init();

            // The lookups below expect widgets tagged 20 and 21 in the rebuilt layout.
            this.htmlWidget = null;
            tdToggle = (ToggleBtnWgt) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TERM_AND_CONDITION_TOGGLE_WIDGET_ID)).getWidgetView();
            htmlWidget = (HTMLWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TERM_AND_CONDITION_HTML_WIDGET_ID)).getWidgetView();
            // Compares the field count with the number of visible children minus three. For
            // example, 8 fields with 11 visible children marks this as the final screen and sets
            // the Next label to message 10523. Otherwise Next gets message 10087 and the terms
            // stay hidden.
            if (registerCardData.getProcOptFieldsList().size() == getVisibleChildCount() - 3) {
                shouldSkipNextScreen = true;
                ((ButtonWidget) btnNext.getWidgetView()).setText(BaseMethods.getMessages(getContext(), "10523"));
                // Terms appear only when the server flag is "Y". initData has to fill
                // htmlWidgetArray before htmlWidget.initData reads it. A null file type is treated
                // as "", which leaves the map empty.
                if ("Y".equalsIgnoreCase(registerCardData.getShowTermsOnCardRegistration())) {
                    initData(registerCardData.getFileExtType() == null ? "" : registerCardData.getFileExtType());
                    hideShowTermAndCondtion(true);
                    htmlWidget.initData(htmlWidgetArray, this);
                } else {
                    hideShowTermAndCondtion(false);
                }
            } else {
                shouldSkipNextScreen = false;
                hideShowTermAndCondtion(false);
                ((ButtonWidget) btnNext.getWidgetView()).setText(
                        BaseMethods.getMessages(getContext(), "10087"));
            }
            // Mandatory markers, then listeners, then prefilled values, all applied to the widgets
            // of the freshly rebuilt layout.
            initMandatoryWidgets();
            clickListener();
            setData();
    }
    /**
     * Counts only the direct children of dynamicFormLayout whose visibility is VISIBLE; INVISIBLE
     * and GONE children are both excluded.
     */
    private int getVisibleChildCount() {
        int visibleCount = 0;
        for (int i = 0; i < dynamicFormLayout.getChildCount(); i++) {
            if (dynamicFormLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                visibleCount++;
            }
        }
        return visibleCount;
    }

    /**
     * Changes nothing unless both the HTML widget and the toggle were found. GONE removes them
     * from the layout rather than just hiding them.
     */
    private void hideShowTermAndCondtion(boolean visibility) {
        if (null != htmlWidget && null != tdToggle)
            if (visibility) {
                htmlWidget.setVisibility(View.VISIBLE);
                tdToggle.setVisibility(View.VISIBLE);
            } else {
                htmlWidget.setVisibility(View.GONE);
                tdToggle.setVisibility(View.GONE);
            }
    }

    /**
     * Replaces htmlWidgetArray on each call. For "HTML", the terms bytes are decoded as UTF-8 and
     * stored under "a-HTML". For "PDF", getShowTermsAndConditions is stored under "a-PDF". Any
     * other type leaves the map empty. Matching ignores case.
     */
    private void initData(String fileExtType) {
        htmlWidgetArray = new HashMap<>();
        if (fileExtType.equalsIgnoreCase("HTML")) {
            String s = new String(registerCardData.getTermsAndCondtions(), StandardCharsets.UTF_8);
            htmlWidgetArray.put("a-HTML", s);
        } else if (fileExtType.equalsIgnoreCase("PDF")) {
            htmlWidgetArray.put("a-PDF", registerCardData.getShowTermsAndConditions());
        }
    }


    /**
     * Prefills each widget from the response when the value is non-empty and mData has the field's
     * key, trimming text values. The widgets are found by tag: date of birth "6", email "7", first
     * name "2", middle name "3", last name "4", home phone "10" and mobile "11".
     */
    private void setData() {
        if (registerCardData != null) {
            if (!BaseMethods.isNullOrEmptyString(registerCardData.getDateOfBirth())
                    && mData.containsKey("dateOfBirth")) {
                dob = (SelectorInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("6")).getWidgetView();
                // The response date arrives as "yyyy-MM-dd" and is shown as "MMM dd, yyyy". For
                // example, "1990-03-05" becomes "Mar 05, 1990", and the Next handler converts it
                // back before sending.
                String date = Methods.convertDate(this.registerCardData.getDateOfBirth(),
                        "yyyy-MM-dd", "MMM dd, yyyy");
                dob.setSelectedData(
                        new KeyValuePair(SELECTED_DATE, date));
                dob.loadSourceText();
            }
            if (!BaseMethods.isNullOrEmptyString(registerCardData.getEmail())
                    && mData.containsKey("email")) {
                ((DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("7")).getWidgetView()).setText(this.registerCardData.getEmail().trim());
            }
            if (!BaseMethods.isNullOrEmptyString(registerCardData.getFirstName())
                    && mData.containsKey("firstName")) {
                ((DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("2")).getWidgetView()).setText(this.registerCardData.getFirstName().trim());
            }
            if (!BaseMethods.isNullOrEmptyString(registerCardData.getHomePhone())
                    && mData.containsKey("homePhone")) {
                ((DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("10")).getWidgetView()).setText(
                        this.registerCardData.getHomePhone().trim());
            }
            if (!BaseMethods.isNullOrEmptyString(registerCardData.getLastName())
                    && mData.containsKey("lastName")) {
                ((DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("4")).getWidgetView()).setText(
                        this.registerCardData.getLastName().trim());
            }
            if (!BaseMethods.isNullOrEmptyString(registerCardData.getMiddleName())
                    && mData.containsKey("middleName")) {
                ((DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("3")).getWidgetView()).setText(
                        this.registerCardData.getMiddleName().trim());
            }
            if (!BaseMethods.isNullOrEmptyString(registerCardData.getMobileNo())
                    && mData.containsKey("mobileNo")) {
                ((DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("11")).getWidgetView()).setText(
                        this.registerCardData.getMobileNo().trim());
            }
        }
    }

    /**
     * Finds Next by tag "25" and Cancel by tag "26". updateFieldsProcOptData calls this after
     * refreshUI so the references point to the rebuilt layout.
     */
    public void init() {
        btnNext = (BaseWidgetView) dynamicFormLayout.findViewWithTag("25");
        btnCancel = (BaseWidgetView) dynamicFormLayout.findViewWithTag("26");
    }

    /**
     * Opens the module for the task id moduleName after popping this fragment, and passes the
     * response as shared data. For a UserRegistration action it also sets "isFirst" to "N" on that
     * module. The fragment returned for the task id is cast to ModuleContainer.
     */
    public void moduleCall(String moduleName, ActivateRegisterUserCreationGenericResponse responseObject) {
        DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
        dashboardMenuItem.setTaskId(moduleName);
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);
        if (null != responseObject && responseObject.getAction().equalsIgnoreCase("UserRegistration"))
            ((ModuleContainer) fragment).addData("isFirst", "N");
        ((ModuleContainer) fragment).addSharedDataObj("responseObject", responseObject);
        onBackPressed();
        addFragmentOnTop(fragment);
    }

    /**
     * Registers llMain as the form's container and keeps bg_view, which updateCardView clears and
     * draws the card into.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.llMain);
        cardContainer = contentView.findViewById(R.id.bg_view);
    }

    /**
     * vc_id is assigned before super.onCreate runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = getVCID();
        super.onCreate(savedInstanceState);

    }

    /**
     * This fragment is passed to htmlWidget.initData as the data callback. The first pair's value
     * is either a link or a key into htmlWidgetArray, and the second pair's value is the title, so
     * at least two pairs are needed. The chosen content, the title and task id "m_WebUrl" are then
     * handed to the web-view module, which is opened on top.
     */
    @Override
    public void onDataFetched(List<KeyValuePair> keyValuePairList) {
        ModuleContainer webViewFragment = (ModuleContainer) BaseMethods.getWebViewActivity(activity, getDashboardMenuItem());
        if (webViewFragment != null) {
            String htmlData = keyValuePairList.get(0).getValue();
            String title = keyValuePairList.get(1).getValue();
            if (Methods.isValidUrl(htmlData)) {
                getDashboardMenuItem().setMenuUrl(htmlData);
            } else {
                // For example, the key "a-HTML" contains "HTML" and maps to the UTF-8 text from
                // initData, which is passed on as "HTML".
                if (htmlData.contains("HTML") && !BaseMethods.isNullOrEmptyString((String) htmlWidgetArray.get(htmlData))) {
                    webViewFragment.addData("HTML", (String) htmlWidgetArray.get(htmlData));
                }
                if (htmlData.contains("URL") && htmlWidgetArray.containsKey(htmlData)) {
                    getDashboardMenuItem().setMenuUrl(htmlData);
                }
                // For a PDF key, the user-creation terms bytes are wrapped in a
                // TermsAndConditionsResponse and shared as "PDF", and the key itself becomes the
                // menu URL.
                if (htmlData.contains("PDF") && htmlWidgetArray.containsKey(htmlData)) {
                    TermsAndConditionsResponse tandC = new TermsAndConditionsResponse();
                    if (registerCardData.getCreateUserTermsAndCondtions() != null) {
                        tandC.setFileBytesDataMbl(registerCardData.getCreateUserTermsAndCondtions());
                    }
                    webViewFragment.addSharedDataObj("PDF", tandC);
                    getDashboardMenuItem().setMenuUrl(htmlData);
                }
            }
            webViewFragment.addData("TITLE", title);
            getDashboardMenuItem().setWebViewTaskId("m_WebUrl");
            webViewFragment.setDashboardMenuItem(getDashboardMenuItem());
            addFragmentOnTop(webViewFragment);
        }
    }

    /**
     * When "isFirst" is "N", this fragment is closed. Any other value, including null, goes to the
     * previous step. Returning true marks the back action as handled.
     */
    @Override
    public boolean onLeftButtonClicked() {
        if (!BaseMethods.isNullOrEmptyString(skipVerificationScreen)
                && "N".equalsIgnoreCase(skipVerificationScreen)) {
            removeContentFragment();
        } else {
            moduleContainerCallback.goPrev();
        }
        return true;
    }

    /**
     * Runs each time this page's visibility changes. Only when it is visible, "clear" is "Y" and a
     * response is shared is the form rebuilt. The navigation title is handled on both show and
     * hide.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            clearFormData = moduleContainerCallback.getData("clear");
            registerCardData = (ActivateRegisterUserCreationGenericResponse)
                    moduleContainerCallback.getSharedObjData("responseObject");

            skipVerificationScreen = moduleContainerCallback.getData("isFirst");
            if (clearFormData.equalsIgnoreCase("Y") && null != registerCardData) {
                // Draws the card first, then loads the option lists and rebuilds the fields in
                // setDataMap.
                updateCardView();
                setDataMap();
            }

            if (BaseMethods.isNullOrEmptyString(vc_id))
                vc_id = "RegisterCardPersonalInformation";
            // On the final screen, the unselected navigation titles are turned transparent;
            // otherwise the parent's colour is restored.
            if (shouldSkipNextScreen) {
                updateUnSelectedTitleColor(true);
            } else {
                updateUnSelectedTitleColor(false);
            }
        }
        moduleContainerCallback.handleModuleTitle(true);
    }

    /**
     * For ActivationRegistration, the earlier step's request map is taken from shared data.
     * visibleComboList is rebuilt from scratch, so a list missing from this response also hides
     * its selector. The option lists must be cached and listed before updateFieldsProcOptData
     * reads them at the end.
     */
    private void setDataMap() {
        if (!BaseMethods.isNullOrEmptyString(registerCardData.getAction()) &&
                registerCardData.getAction().equalsIgnoreCase("ActivationRegistration")) {
            dataMap = (ConcurrentHashMap) moduleContainerCallback.getSharedObjData(REQUEST_MAP);
        }

        if (!visibleComboList.isEmpty()) {
            visibleComboList.clear();
        }
        if (registerCardData.getComboListMap() != null && registerCardData.getComboListMap().getGender() != null && !registerCardData.getComboListMap().getGender().isEmpty()) {
            AppManager.getCacheManager().addSelectorDataSets(DATA_SOURCE_GENDER, valuesList(registerCardData.getComboListMap().getGender()));
            visibleComboList.add(DATA_SOURCE_GENDER);
        }
        if (registerCardData.getComboListMap() != null && registerCardData.getComboListMap().getForeignIdCountry() != null && !registerCardData.getComboListMap().getForeignIdCountry().isEmpty()) {
            AppManager.getCacheManager().addSelectorDataSets(DATA_SOURCE_FOREIGN_ID_COUNTRY, valuesList(registerCardData.getComboListMap().getForeignIdCountry()));
            visibleComboList.add(DATA_SOURCE_FOREIGN_ID_COUNTRY);
        }
        if (registerCardData.getComboListMap() != null && registerCardData.getComboListMap().getForeignIdType() != null && !registerCardData.getComboListMap().getForeignIdType().isEmpty()) {
            AppManager.getCacheManager().addSelectorDataSets(DATA_SOURCE_FOREIGN_ID_TYPE, valuesList(registerCardData.getComboListMap().getForeignIdType()));
            visibleComboList.add(DATA_SOURCE_FOREIGN_ID_TYPE);
        }

        // The driver's license state selector uses its own list and falls back to the general
        // state list. In the fallback case the source is cached but not added to visibleComboList,
        // so the selector stays hidden.
        if (registerCardData.getComboListMap() != null && registerCardData.getComboListMap().getDriversLicenseState() != null && !registerCardData.getComboListMap().getDriversLicenseState().isEmpty())
        {
            AppManager.getCacheManager().addSelectorDataSets(DATA_SOURCE_DRIVER_LICENSE_STATE, valuesList(registerCardData.getComboListMap().getDriversLicenseState()));
            visibleComboList.add(DATA_SOURCE_DRIVER_LICENSE_STATE);
        }

        else if (registerCardData.getComboListMap() != null && registerCardData.getComboListMap().getState() != null && !registerCardData.getComboListMap().getState().isEmpty())
        {
            AppManager.getCacheManager().addSelectorDataSets(DATA_SOURCE_DRIVER_LICENSE_STATE, valuesList(registerCardData.getComboListMap().getState()));
        }

        // Without a field list, mData keeps its earlier contents and the widgets are not
        // reconfigured.
        if (null != registerCardData.getProcOptFieldsList()) {
            mData = createMapFromList(registerCardData.getProcOptFieldsList());
            updateFieldsProcOptData(mData);
        }

    }


    /**
     * Takes the first non-empty value among the masked, full-masked and mask card numbers, plus
     * the program name. The card is redrawn only when both are known; otherwise the previous
     * values and drawing stay in place.
     */
    private void updateCardView() {
        if (!BaseMethods.isNullOrEmptyString(registerCardData.getMaskedCardNo())) {
            maskCardNumber = registerCardData.getMaskedCardNo();
        } else if (!BaseMethods.isNullOrEmptyString(registerCardData.getFullMaskCardNo())) {
            maskCardNumber = registerCardData.getFullMaskCardNo();
        } else if (!BaseMethods.isNullOrEmptyString(registerCardData.getMaskCardNo())) {
            maskCardNumber = registerCardData.getMaskCardNo();
        }

        if (!BaseMethods.isNullOrEmptyString(registerCardData.getCardProgramName())) {
            cardPrg = registerCardData.getCardProgramName();
        }

        if (!BaseMethods.isNullOrEmptyString(maskCardNumber) && !BaseMethods.isNullOrEmptyString(cardPrg)) {
            cardData.clear();
            cardData.put("card.fullMaskedCardNo", maskCardNumber);
            cardData.put("card.cardPrgId", cardPrg);
            cardContainer.removeAllViews();
            CardVCUtil.renderCardWithData(cardContainer, R.layout.pre_active_card_view, cardData, this, "PreActiveCardView");
        }
    }

    /**
     * Builds navigation property overrides for this vc_id. When the flag is true, a copy of the
     * parent's unselected colour gets "#00000000"; when false, the parent's own entry is put back.
     * The result is pushed to the container.
     */
    private void updateUnSelectedTitleColor(Boolean isUnSelected) {
        Map<String, ViewControllerDao> parentVC = moduleContainerCallback.getParentVCMap();
        Map<String, ViewControllerDao> modifiedData = moduleContainerCallback.getUpdatedVCProps(vc_id);
        if (isUnSelected) {
            // A copy of the parent's property gets the transparent color, so the parent keeps its
            // own color to restore.
            ViewControllerDao fgTitle = parentVC.get("nav_bar_unselected_color");
            fgTitle = new ViewControllerDao(fgTitle.getSrNo(), fgTitle.getVcId(), fgTitle.getTaskId(), fgTitle.getPropertyId(), "#00000000", fgTitle.getValueType());
            modifiedData.put("nav_bar_unselected_color", fgTitle);
        } else {
            modifiedData.put("nav_bar_unselected_color", parentVC.get("nav_bar_unselected_color"));
        }
        moduleContainerCallback.updateParentNavigation(getContext(), modifiedData, vc_id, false, true);
    }

    /**
     * Maps each item's id to key and desc to value, keeping the list order; an empty list gives an
     * empty result.
     */
    private List<KeyValuePair> valuesList(List<RegisterCardGenericListData> genList) {
        List<KeyValuePair> kvList = new ArrayList<>();
        for (RegisterCardGenericListData gen : genList) {
            KeyValuePair kv = new KeyValuePair();
            kv.setKey(gen.getId());
            kv.setValue(gen.getDesc());
            kvList.add(kv);
        }
        return kvList;
    }

    /**
     * Sends the request map through registerCard. The progress dialog is shown before enqueue and
     * hidden in both the error and the success callback.
     */
    private void verifyCardService(Map<String, String> reqMap) {
        Call<ServerResponse<ActivateRegisterUserCreationGenericResponse>> serverCall = MCPAppManager.getServiceManager()
                .getService(CardVerificationApi.class).registerCard(reqMap);
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<ActivateRegisterUserCreationGenericResponse>>(activity) {

            @Override
            protected void onError(ResponseCodes responseCodesObj) {
                super.onError(responseCodesObj);
                RegisterCardPersonalInformation.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<ActivateRegisterUserCreationGenericResponse> serverResponse) {
                RegisterCardPersonalInformation.this.hideProgressDialog();
                if (null != serverResponse && serverResponse.getResponseObject() != null) {
                    ActivateRegisterUserCreationGenericResponse response = serverResponse.getResponsePayload();
                    // A "Y" blocked flag opens the m_UserRegistration module with "blocked" set.
                    // Otherwise the action chooses the dialog's module: UserCreation gives
                    // m_UserRegistration, Activation gives m_ActivateCard and UserRegistration
                    // gives m_RegisterCard. Any other non-empty action shows nothing. An empty
                    // action or a missing response jumps to RegisterCardSuccess.
                    if (null != response.getUserCreationBlocked()
                            && "Y".equalsIgnoreCase(response.getUserCreationBlocked())) {
                        BaseFragment fragment = BaseMethods.getFragmentForTaskId(RegisterCardPersonalInformation.this.getContext(), "m_UserRegistration", false);
                        if (fragment instanceof ModuleContainer) {
                            ((ModuleContainer) fragment).addSharedDataObj("blocked", response.getUserCreationBlocked());
                            addFragmentOnTop(fragment);
                        }
                    } else if (!BaseMethods.isNullOrEmptyString(response.getAction())) {
                        // The card reference number from the original response is copied onto the
                        // reply, so the dialog and the next module receive it.
                        if (registerCardData != null && !BaseMethods.isNullOrEmptyString(registerCardData.getCardReferenceNo())) {
                            response.setCardReferenceNo(registerCardData.getCardReferenceNo());
                        }
                        if ("UserCreation".equalsIgnoreCase(response.getAction())) {
                            RegisterCardSuccessDialog dialog = new RegisterCardSuccessDialog(RegisterCardPersonalInformation.this.getContext(), RegisterCardPersonalInformation.this,
                                    "m_UserRegistration", response, RegisterCardPersonalInformation.this);
                            showDialogWithBlurredBackground(dialog);
                        } else if ("Activation".equalsIgnoreCase(response.getAction())) {
                            RegisterCardSuccessDialog dialog = new RegisterCardSuccessDialog(RegisterCardPersonalInformation.this.getContext(), RegisterCardPersonalInformation.this,
                                    "m_ActivateCard", response, RegisterCardPersonalInformation.this);
                            showDialogWithBlurredBackground(dialog);
                        } else if ("UserRegistration".equalsIgnoreCase(response.getAction())) {
                            RegisterCardSuccessDialog dialog = new RegisterCardSuccessDialog(RegisterCardPersonalInformation.this.getContext(), RegisterCardPersonalInformation.this,
                                    "m_RegisterCard", response, RegisterCardPersonalInformation.this);
                            showDialogWithBlurredBackground(dialog);
                        }
                    } else {
                        moduleContainerCallback.jumpTo("RegisterCardSuccess");
                    }
                } else {
                    moduleContainerCallback.jumpTo("RegisterCardSuccess");
                }
            }
        });
    }

    /**
     * Layout that the superclass inflates for this fragment; it holds the llMain form container
     * and the bg_view card area.
     */
    @Override
    protected int getViewResId() {
        return R.layout.register_card_personal_information;
    }

}
