/*
 * Collects one supplementary cardholder's details on a form built at runtime, then stores them as
 * an AdditionalCards entry in the shared "AdditionalCards" list. onActivityCreated wires the Save
 * and Cancel buttons and reads the name length limit and the previous screen id. Each time the
 * page becomes visible, setMenuVisibility either clears the form or restores stored values, then
 * setUI draws the fields and finds them by tag. Text listeners keep name-length counters that
 * decide whether the name-on-card field is shown. Save reads every field into keyMap, then either
 * replaces or appends the card in the shared list and moves on; Cancel empties that list and jumps
 * back.
 */
package com.i2c.mcpcc.memberList.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.memberList.responses.AdditionalCards;
import com.i2c.mcpcc.memberList.responses.CardProgram;
import com.i2c.mcpcc.memberList.responses.SuppCardInfoField;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.response.ProcGroup;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.MandatoryInputWidgetListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Inherits the form helpers used below (drawVerificationFields, getParametersValues,
 * clearParametersValues, showHideDynamicWidget, loadSourceData) and the moduleContainerCallback
 * and baseModuleCallBack objects, through which screens share data.
 */
public class AdditionalCardDetails extends DynamicVerificationFragment {
    public static final String ADDITIONAL_CARD_OBJ = "additionalCardObj";
    public static final String CARD_PRG_ID = "requestBean.cardProgramId" ;
    /**
     * Key of the shared CardProgram object whose age limits bound the date-of-birth picker in
     * setMinMaxAge.
     */
    private static final String SELECTED_CARD_PROGRAM = "selectedCardProgram";
    /**
     * Key of the shared KeyValuePair list that getValueForKey searches to turn the suffix field's
     * value into the value stored on the card.
     */
    private static final String SUFFIX_PAIR = "SuffixPairs";
    private LinearLayout dynamicContainer;
    /**
     * Filled by setFields from the widget tags; each stays null when the drawn form has no widget
     * with that tag, so every use below checks for null first.
     */
    BaseWidgetView tglShippingAddress, defaultInputAddress1, defaultInputAddress2, defaultInputCity, defaultInputZipCode,
            selectorCountryWidget, selectorStateWidget, firstName, middleName, lastName, suffix, nameOnCard, email, dateOfBirth, ssn;
    /**
     * Previous screen id, read once in onActivityCreated; Cancel jumps back to it, and Save writes
     * it back to "prevVc" before moving forward.
     */
    private String previousVc;
    ButtonWidget btnSave;
    /**
     * Replaced on every Save with the form values, keyed by widget tag, and kept on the card
     * through setCacheMap.
     */
    ConcurrentMap<String, String> keyMap = new ConcurrentHashMap<>();
    /**
     * Used by setFields to preselect the date-of-birth picker in Edit mode, and only when its
     * value is non-empty.
     */
    KeyValuePair selectedDOB = new KeyValuePair();
    /**
     * Name part lengths kept by the text listeners. maxLength comes from the "NameOnCard" data and
     * stays 0 when that data is absent, so any non-empty name then shows the name-on-card field.
     */
    int firstLength = 0, secondLength = 0, lastLength = 0, maxLength = 0;
    /**
     * Set to true only while a Save click is handled, so that handleNameOnCard leaves the
     * name-on-card visibility alone while values are read.
     */
    boolean isCalledThroughButton = false;
    /**
     * Decides in putMapToObject whether the card name is the typed business name or is built from
     * the first, middle and last names.
     */
    boolean isNameOnCardEnabled = false;
    boolean callNameOnCard = false;
    String showSuffix;
    /**
     * True after a country with no states is chosen, and false after one with states is chosen and
     * no stored state exists.
     */
    boolean isStateNull = false;
    /**
     * Shipping address widgets that the shipping toggle shows or hides together.
     */
    List<BaseWidgetView> addressFieldsList = new ArrayList<>();
    /**
     * Reference to the shared card list. putMapToObject changes it in place, then stores it back.
     */
    List<AdditionalCards> additionalCardsList;

    @Override
    protected String getVCID() {
        return AdditionalCardDetails.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The form container; getViewResId returns the same id.
        dynamicContainer = (LinearLayout) contentView.findViewById(R.id.procOptForm);
        BaseWidgetView btnCancel = (BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
        ButtonWidget buttonWidget = (ButtonWidget) btnCancel.getWidgetView();
        buttonWidget.setTouchListener(mBtnCancelClickListener);
        // Integer.parseInt throws NumberFormatException if the stored "NameOnCard" value is not a
        // whole number.
        if (moduleContainerCallback.getData("NameOnCard") != null) {
            maxLength = Integer.parseInt(moduleContainerCallback.getData("NameOnCard"));
        }
        btnSave = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnSave)).getWidgetView();
        btnSave.setTouchListener(mBtnSaveClickListener);
        // Captured here, before the page is shown, because setFields and putMapToObject read
        // "prevVc" again later, and putMapToObject overwrites it.
        previousVc = moduleContainerCallback.getData("prevVc");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate runs, so the id is already in place during the
        // base class's creation.
        vc_id = AdditionalCardDetails.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        contentView = inflater.inflate(R.layout.fragment_additional_card_details, container, false);
        return contentView;
    }

    @Override
    /**
     * Called on the selection of a value from a dropdown list; updates states when the country changes.
     */
    public void onDataSelectorSelected(KeyValuePair keyValuePair, SelectorInputWidget selectorWidget) {
        super.onDataSelectorSelected(keyValuePair, selectorWidget);
        // Only the selector whose widget id is "14" triggers reloading of the state list.
        if("14".equalsIgnoreCase(selectorWidget.getWidgetId())){
            onCountrySelected();
        }
    }

    /**
     * Cancel handler, also reached through mBtnCancelClickListener. It always returns true, and it
     * jumps back only when previousVc is non-empty.
     */
    @Override
    public boolean onLeftButtonClicked() {
        List<AdditionalCards> additionalCardsList = null;
        if (moduleContainerCallback.getSharedObjData("AdditionalCards") != null) {
            additionalCardsList = (List<AdditionalCards>) moduleContainerCallback.getSharedObjData("AdditionalCards");
        }
        if (additionalCardsList != null && !additionalCardsList.isEmpty()) {
            // clear previous included/added cards from list
            additionalCardsList.clear();
            moduleContainerCallback.addSharedDataObj("AdditionalCards", additionalCardsList);
            moduleContainerCallback.addData("Button", "");
        }
        if(!BaseMethods.isNullOrEmptyString(previousVc)){
            moduleContainerCallback.jumpTo(previousVc);
        }
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisibile) {
        super.setMenuVisibility(menuVisibile);
        if (menuVisibile) {
            moduleContainerCallback.updateNavigation(activity, AdditionalCardDetails.class.getSimpleName());
            if (moduleContainerCallback.getSharedObjData("AdditionalCards") != null)
                additionalCardsList = (List<AdditionalCards>) moduleContainerCallback.getSharedObjData("AdditionalCards");
            if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("prevVc"))) {
                String prevVC = moduleContainerCallback.getData("prevVc");
                String sClickedButton = null;
                if(!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("Button"))) {
                    sClickedButton = moduleContainerCallback.getData("Button");
                }
                // && binds tighter than ||, so the form is cleared when prevVc is
                // AddAdditionalCards or ManageAdditionalCards, and also whenever Button is
                // "AddAnother", whatever prevVc holds.
                if (prevVC != null && (prevVC.equalsIgnoreCase(AddAdditionalCards.class.getSimpleName()) || prevVC.equalsIgnoreCase(ManageAdditionalCards.class.getSimpleName())) || "AddAnother".equals(sClickedButton)) {
                    clearParametersValues(dynamicContainer);
                    if(tglShippingAddress != null && tglShippingAddress.getWidgetView() != null) {
                        ((ToggleBtnWgt) tglShippingAddress.getWidgetView()).setState(false);
                    }
                } else if("Edit".equals(sClickedButton)) {
                    // Edit path: restores the stored widget values. The address fields are shown
                    // only when the stored toggle value is "N", meaning the shipping address
                    // differs from the physical one.
                    loadSourceData();
                    if(baseModuleCallBack.getWidgetSharedData("mblShipAddressSameAsPhysi")!=null) {
                        showHideDynamicWidgetList(addressFieldsList, "N".equalsIgnoreCase(baseModuleCallBack.getWidgetSharedData("mblShipAddressSameAsPhysi")));
                    }

                    /**
                     * Reinitializing widgets to show the stored values in widget UI
                     */
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 250 ms later through a Handler bound to the current thread's
                            // looper, after the widgets built by setUI below exist.
                            initMandatoryWidgets();
                        }
                    },250);
                }
                // Runs in every branch, including when Button is neither "AddAnother" nor "Edit",
                // but only when "prevVc" is non-empty.
                setUI();
            }
        }
    }

    // To set up the UI of the page.
    private void setUI() {
        // Requires the "SUPPLEMENTARY_CARDS_RESP" shared entry to be present; only the first
        // ProcGroup of its field list is drawn.
        SuppCardInfoField suppCardInfoField = (SuppCardInfoField) moduleContainerCallback.getSharedObjData("SUPPLEMENTARY_CARDS_RESP");
        if (suppCardInfoField.getSuppCardInfoFields() != null && !suppCardInfoField.getSuppCardInfoFields().isEmpty()) {
            ProcGroup procGroup = suppCardInfoField.getSuppCardInfoFields().get(0);
            List<ProcOptFieldList> widgetConfig = procGroup.getProcOptFieldList();
            if (widgetConfig != null) {
                // The order matters: fields must be drawn before setFields can find them by tag,
                // listeners need those references, and handleNameOnCard then applies the current
                // name lengths.
                drawVerificationFields(widgetConfig);
                setFields();
                setOnFocusChangeListeners();
                handleNameOnCard();
            }
        }
    }

    // Sets text change listeners on the name and SSN fields to refresh the save button and name on card state
    private void setOnFocusChangeListeners() {
        // Each name listener re-checks the mandatory fields to enable Save, updates its length
        // counter, then re-evaluates the name-on-card field. The SSN listener only updates Save.
        if (firstName != null) {
            ((DefaultInputWidget) firstName.getWidgetView()).setMandatoryInputWidgetListener(new MandatoryInputWidgetListener() {
                @Override
                public void onTextChange() {
                    btnSave.setEnable(buttonWgtCheckMandatoryFields());
                    String value = ((DefaultInputWidget) firstName.getWidgetView()).getEdInputField().getText().toString();
                    if(!BaseMethods.isNullOrEmptyString(value)) {
                        // The raw text length, spaces included, since the text is not trimmed.
                        firstLength = value.length();
                    } else {
                        firstLength = 0;
                    }
                    handleNameOnCard();
                }
            });
        }
        if (middleName != null) {
            ((DefaultInputWidget) middleName.getWidgetView()).setMandatoryInputWidgetListener(new MandatoryInputWidgetListener() {
                @Override
                public void onTextChange() {
                    btnSave.setEnable(buttonWgtCheckMandatoryFields());
                    String value = ((DefaultInputWidget) middleName.getWidgetView()).getEdInputField().getText().toString();
                    if(!BaseMethods.isNullOrEmptyString(value)) {
                        secondLength = value.length();
                    } else {
                        secondLength = 0;
                    }
                    handleNameOnCard();
                }
            });
        }
        if (lastName != null) {
            ((DefaultInputWidget) lastName.getWidgetView()).setMandatoryInputWidgetListener(new MandatoryInputWidgetListener() {
                @Override
                public void onTextChange() {
                    btnSave.setEnable(buttonWgtCheckMandatoryFields());
                    String value = ((DefaultInputWidget) lastName.getWidgetView()).getEdInputField().getText().toString();
                    if(!BaseMethods.isNullOrEmptyString(value)) {
                        lastLength = value.length();
                    } else {
                        lastLength = 0;
                    }
                    handleNameOnCard();
                }
            });
        }
        if (ssn != null) {
            ((DefaultInputWidget) ssn.getWidgetView()).setMandatoryInputWidgetListener(new MandatoryInputWidgetListener() {
                @Override
                public void onTextChange() {
                    btnSave.setEnable(buttonWgtCheckMandatoryFields());
                }
            });
        }
    }

    /**
     * Sets the maximum age and minimum age of date of birth from selected card program
     */
    private void setMinMaxAge() {
        // The start date is maxAge years back and the end date is minAge years back. For example,
        // maxAge "65" and minAge "21" allow only birth dates from 65 to 21 years ago. Empty or
        // non-integer values fall back to 100 and 18. Nothing changes when no card program is
        // shared.
        if (dateOfBirth != null && dateOfBirth.getWidgetView() != null) {
            CardProgram cardProgram = null;
            if (moduleContainerCallback.getSharedObjData(SELECTED_CARD_PROGRAM) != null)
                cardProgram = (CardProgram) moduleContainerCallback.getSharedObjData(SELECTED_CARD_PROGRAM);
            if (cardProgram == null)
                return;
            List<KeyValuePair> properties = new ArrayList<>();
            String maxAge = "100";
            if (!BaseMethods.isNullOrEmptyString(cardProgram.getMaxAge())) {
                maxAge = cardProgram.getMaxAge();
            }
            int max = 100;
            if(Methods.isInteger(maxAge)) {
                max = Integer.parseInt(maxAge) ;
            }
            // Computed from max, which need not be 100, and converted to US slash format for the
            // START_DATE property.
            String hundredYearsAgo = MCPMethods.formatDateYearsAgo(max);
            properties.add(new KeyValuePair(PropertyId.START_DATE.getPropertyId(),
                    Methods.toSlashDateFormatUs(hundredYearsAgo)));
            String minAge = "18";
            if (!BaseMethods.isNullOrEmptyString(cardProgram.getMinAge())) {
                minAge = cardProgram.getMinAge();
            }
            if (!BaseMethods.isNullOrEmptyString(minAge)) {
                int min = 18;
                if(Methods.isInteger(minAge)) {
                    min = Integer.parseInt(minAge) ;
                }
                String eighteenYearsAgo = MCPMethods.formatDateYearsAgo(min);
                // Both bounds are applied together in a single updateSelectorWidgetProperties
                // call.
                properties.add(new KeyValuePair(PropertyId.END_DATE.getPropertyId(), Methods.toSlashDateFormatUs(eighteenYearsAgo)));
                ((SelectorInputWidget) dateOfBirth.getWidgetView()).updateSelectorWidgetProperties(properties);
            }
        }
    }

    /**
     * Shows the suffix field when the ShowSuffix flag is set to Y
     */
    private void handleSuffixField(){
        // Resets showSuffix, then shows the suffix field only when "ShowSuffix" is exactly "Y" and
        // the suffix widget exists. This method never hides the field.
        showSuffix = null;
        if(moduleContainerCallback.getData("ShowSuffix")!=null && !BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("ShowSuffix")) && suffix!=null){
            if(!BaseMethods.isNullOrEmptyString(showSuffix = moduleContainerCallback.getData("ShowSuffix"))&&showSuffix.equals("Y")){
                BaseWidgetView baseWidgetView = (BaseWidgetView) contentView.findViewWithTag("mblSuffix");
                showHideDynamicWidgetNonMandatory(baseWidgetView, true);
            }
        }
    }

    /**
     * Gets the value corresponding to key from the shared key value list
     */
    private String getValueForKey(String value, String SHARED_DATA_SET) {
        List<KeyValuePair> valueForKey = new ArrayList<>();
        if(moduleContainerCallback.getSharedObjData(SHARED_DATA_SET) != null) {
            valueForKey = (List<KeyValuePair>) moduleContainerCallback.getSharedObjData(SHARED_DATA_SET);
        }
        if (valueForKey != null && !valueForKey.isEmpty() && !BaseMethods.isNullOrEmptyString(value)) {
            for(int i=0;i<valueForKey.size();i++){
                if(valueForKey.get(i).getKey().equals(value)){
                    return valueForKey.get(i).getValue();
                }
            }
        }
        return null;
    }


    /**
     * Shows the name on card field when the full name is longer than the allowed length
     */
    private void handleNameOnCard() {
        // Counts the length of "first middle last", adding one separator only for each non-empty
        // middle or last part. For example, "Ann" with no middle name and "Lee" gives 3+0+1+3 = 7,
        // so with maxLength 6 the name-on-card field is shown and marked enabled.
        if (!isCalledThroughButton) {
            int fullNameLength = firstLength;
            if (secondLength > 0) {
                fullNameLength++;
            }
            fullNameLength = fullNameLength + secondLength;
            if (lastLength > 0) {
                fullNameLength++;
            }
            fullNameLength = fullNameLength + lastLength;
            if (fullNameLength > maxLength) {
                showHideDynamicWidget(nameOnCard, true);
                isNameOnCardEnabled = true;
            } else {
                showHideDynamicWidget(nameOnCard, false);
                isNameOnCardEnabled = false;
            }
        }
    }

    /**
     * Sets the fields of individual card holder
     */
    private void setFields() {

        // Widgets are found by their tag. The address widgets are also gathered into
        // addressFieldsList for the shipping toggle.
        if (contentView.findViewWithTag("mblShipAddressSameAsPhysical") != null) {
            tglShippingAddress = (BaseWidgetView) contentView.findViewWithTag("mblShipAddressSameAsPhysical");
            ((ToggleBtnWgt) tglShippingAddress.getWidgetView()).setStateChangeListener(hideAddressFields);
        }
        if (contentView.findViewWithTag("mblAddress1") != null) {
            defaultInputAddress1 = (BaseWidgetView) contentView.findViewWithTag("mblAddress1");
            addressFieldsList.add(defaultInputAddress1);
        }
        if (contentView.findViewWithTag("mblAddress2") != null) {
            defaultInputAddress2 = (BaseWidgetView) contentView.findViewWithTag("mblAddress2");
            addressFieldsList.add(defaultInputAddress2);
        }
        if (contentView.findViewWithTag("mblCity") != null) {
            defaultInputCity = (BaseWidgetView) contentView.findViewWithTag("mblCity");
            addressFieldsList.add(defaultInputCity);
        }
        if (contentView.findViewWithTag("mblZipCode") != null) {
            defaultInputZipCode = (BaseWidgetView) contentView.findViewWithTag("mblZipCode");
            addressFieldsList.add(defaultInputZipCode);
        }
        if (contentView.findViewWithTag("mblCountry") != null) {
            selectorCountryWidget = (BaseWidgetView) contentView.findViewWithTag("mblCountry");

            // The country can't be changed when a card country code is preset and country
            // selection is turned off with "N".
            if(!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("selectedCardCountryCode")) &&
                    "N".equalsIgnoreCase(moduleContainerCallback.getData("countryCodeSelectionEnabled"))){
                selectorCountryWidget.updateWidgetProperties(PropertyId.IS_READ_ONLY.getPropertyId(),"1");
            }
            addressFieldsList.add(selectorCountryWidget);
        }
        if (contentView.findViewWithTag("mblState") != null) {
            selectorStateWidget = (BaseWidgetView) contentView.findViewWithTag("mblState");
            addressFieldsList.add(selectorStateWidget);
        }
        if (contentView.findViewWithTag("mblFirstName") != null) {
            firstName = (BaseWidgetView) contentView.findViewWithTag("mblFirstName");
        }
        if (contentView.findViewWithTag("mblMiddleName") != null) {
            middleName = (BaseWidgetView) contentView.findViewWithTag("mblMiddleName");
        }
        if (contentView.findViewWithTag("mblLastName") != null) {
            lastName = (BaseWidgetView) contentView.findViewWithTag("mblLastName");
        }
        if (contentView.findViewWithTag("mblSuffix") != null) {
            suffix = (BaseWidgetView) contentView.findViewWithTag("mblSuffix");
        }else{
            // With no suffix widget, "ShowSuffix" is set to "N" so later reads see the field as
            // off.
            moduleContainerCallback.addData("ShowSuffix","N");
        }
        handleSuffixField();
        if (contentView.findViewWithTag("mblBusinessNameOnCard") != null) {
            nameOnCard = (BaseWidgetView) contentView.findViewWithTag("mblBusinessNameOnCard");
            // Requires the "Button" data to be non-null. Outside Edit the field starts hidden; in
            // Edit it is hidden only when isNameOnCardEnabled is false, and otherwise left as
            // drawn.
            if (!moduleContainerCallback.getData("Button").equals("Edit")) {
                showHideDynamicWidget(nameOnCard, false);
            } else {
                if (!isNameOnCardEnabled) {
                    showHideDynamicWidget(nameOnCard, false);
                }
            }
        }
        if (contentView.findViewWithTag("mblEmail") != null) {
            email = (BaseWidgetView) contentView.findViewWithTag("mblEmail");
        }
        if (contentView.findViewWithTag("mblDateOfBirth") != null) {
            dateOfBirth = (BaseWidgetView) contentView.findViewWithTag("mblDateOfBirth");
            // The stored birth date is restored only when editing a card opened from
            // AdditionalCardsList and selectedDOB has a value.
            if (moduleContainerCallback.getData("prevVc").equals(AdditionalCardsList.class.getSimpleName())) {
                if (moduleContainerCallback.getData("Button").equals("Edit")) {
                    if (selectedDOB != null) {
                        if (!BaseMethods.isNullOrEmptyString(selectedDOB.getValue())) {
                            ((SelectorInputWidget) dateOfBirth.getWidgetView()).initSelector(selectedDOB);
                            ((SelectorInputWidget) dateOfBirth.getWidgetView()).setCustomDataSelected(selectedDOB.getValue());
                        }
                    }
                }
            }
            // Applied on every setup, so the picker's range always follows the currently shared
            // card program.
            setMinMaxAge();
        }
    }

    IWidgetTouchListener mBtnCancelClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            onLeftButtonClicked();
        }
    };

    /**
     * If shipping address is equal to residential address shipping address show or hide shipping address fields
     */
    SwitchStateChangeListener hideAddressFields = new SwitchStateChangeListener() {
        @Override
        public void onSwitchStateChanged(boolean isOn) {
            // Ignores isOn and reads the toggle's checked state: checked (same as the physical
            // address) hides the address fields, and unchecked shows them.
            showHideDynamicWidgetList(addressFieldsList, !((ToggleBtnWgt) tglShippingAddress.getWidgetView()).isChecked());
        }
    };

    IWidgetTouchListener mBtnSaveClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // The flag blocks handleNameOnCard while getParametersValues runs and is cleared
            // afterwards. putMapToObject, which calls goNext, runs only when a map is returned.
            isCalledThroughButton = true;
            keyMap = (ConcurrentMap<String, String>) getParametersValues();
            if (keyMap != null) {
                putMapToObject();
            }
            isCalledThroughButton = false;
        }
    };

    /**
     * Puts the values of all the fields in a card object, saves the card list as shared data and moves to the next screen
     */
    private void putMapToObject() {
        // A new card is the default. When the shared list holds exactly one card and the mode is
        // not "AddAnother", that card is changed in place instead.
        AdditionalCards additionalCards = new AdditionalCards();
        if (keyMap != null && !keyMap.isEmpty()) {
            String sClickedButton = null;
            if(!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("Button"))) {
                sClickedButton = moduleContainerCallback.getData("Button");
            }
            int position = 0;
            if(!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("position"))) {
                // "position" picks the entry to replace below and defaults to 0; a non-numeric
                // value makes parseInt throw.
                position = Integer.parseInt(moduleContainerCallback.getData("position"));
            }
            if (moduleContainerCallback.getSharedObjData("AdditionalCards") != null) {
                additionalCardsList = (List<AdditionalCards>) moduleContainerCallback.getSharedObjData("AdditionalCards");
            }
            if (additionalCardsList == null){
                additionalCardsList = new ArrayList<>();
            } else if(additionalCardsList.size() == 1 && !"AddAnother".equals(sClickedButton)) {
                additionalCards = additionalCardsList.get(0);
            }
            additionalCards.setFirstName(keyMap.get("mblFirstName"));
            additionalCards.setMiddleName(keyMap.get("mblMiddleName"));
            additionalCards.setLastName(keyMap.get("mblLastName"));
            if (!isNameOnCardEnabled) {
                // Builds the card name from the parts, e.g. "Ann", "" and "Lee" give "Ann Lee",
                // while "Ann", "B" and "Lee" give "Ann B Lee".
                additionalCards.setNameOnCard(keyMap.get("mblFirstName") + " " + (!BaseMethods.isNullOrEmptyString(keyMap.get("mblMiddleName")) ?
                        keyMap.get("mblMiddleName") + " " : "") + keyMap.get("mblLastName"));
            } else {
                additionalCards.setNameOnCard(keyMap.get("mblBusinessNameOnCard"));
            }
            additionalCards.setEmail(keyMap.get("mblEmail"));
            if(dateOfBirth!=null && dateOfBirth.getWidgetView()!=null) {
                // Keeps both the picker's selected data and the string value under the
                // "mblDateOfBirth" key.
                additionalCards.setDob(((SelectorInputWidget) dateOfBirth.getWidgetView()).selectedData);
            }
            additionalCards.setDateOfBirth(keyMap.get("mblDateOfBirth"));
            additionalCards.setToggleBtn(keyMap.get("mblShipAddressSameAsPhysi"));
            additionalCards.setSsn(keyMap.get("mblSsn"));
            if (!BaseMethods.isNullOrEmptyString(keyMap.get("mblHomePhone"))) {
                additionalCards.setHomePhone(keyMap.get("mblHomePhone"));
            }
            if (!BaseMethods.isNullOrEmptyString(keyMap.get("mblMobilePhone"))) {
                additionalCards.setCellPhone(keyMap.get("mblMobilePhone"));
            }
            if (!BaseMethods.isNullOrEmptyString(keyMap.get("mblWorkPhone"))) {
                additionalCards.setWorkPhone(keyMap.get("mblWorkPhone"));
            }
            // The suffix is stored as the matching value from the SUFFIX_PAIR list, or null when
            // no pair matches.
            additionalCards.setSuffix(getValueForKey(keyMap.get("mblSuffix"), SUFFIX_PAIR));
            if(tglShippingAddress!=null && tglShippingAddress.getWidgetView()!=null) {
                // Address values are copied only when the toggle is unchecked, meaning the
                // shipping address differs from the physical one.
                if (!((ToggleBtnWgt) tglShippingAddress.getWidgetView()).isChecked()) {
                    additionalCards.setDefaultInputAddress1(keyMap.get("mblAddressLine1"));
                    additionalCards.setDefaultInputAddress2(keyMap.get("mblAddressLine2"));
                    additionalCards.setDefaultInputCity(keyMap.get("mblCity"));
                    additionalCards.setDefaultInputZipCode(keyMap.get("mblZipCode"));
                    additionalCards.setSelectorStateWidget(keyMap.get("mblState"));
                    additionalCards.setSelectorCountryWidget(keyMap.get("mblCountry"));
                }
            }
            String sPrevVC = null;
            if(!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("prevVc"))) {
                sPrevVC = moduleContainerCallback.getData("prevVc");
            }
            // The whole tag-to-value map is kept so the form can be refilled when this card is
            // edited later.
            additionalCards.setCacheMap(keyMap);
            // Replaces the card at "position" when editing from AdditionalCardsList, or when
            // arriving back from the phone info, list or review screens. Otherwise, and always for
            // "AddAnother", the card is appended. Replacement needs "position" to index an existing
            // entry of the list.
            if (!"AddAnother".equals(sClickedButton) && ((!additionalCardsList.isEmpty() && !BaseMethods.isNullOrEmptyString(sPrevVC) && ("Edit".equalsIgnoreCase(sClickedButton) && sPrevVC.equals(AdditionalCardsList.class.getSimpleName())))
                    || (!BaseMethods.isNullOrEmptyString(sPrevVC) && (sPrevVC.equalsIgnoreCase(AdditionalCardsPhoneInfo.class.getSimpleName()) || sPrevVC.equalsIgnoreCase(AdditionalCardsList.class.getSimpleName()) || sPrevVC.equalsIgnoreCase(AdditionalCardsReview.class.getSimpleName()))))) {
                // For example, with three cards and "position" "1", the second card is overwritten
                // and the list size stays three.
                additionalCardsList.set(position, additionalCards);
            } else {
                additionalCardsList.add(additionalCards);
            }
            // The list is stored back and "prevVc" is reset to the value captured in
            // onActivityCreated before moving to the next screen.
            moduleContainerCallback.addSharedDataObj("AdditionalCards", additionalCardsList);
            moduleContainerCallback.addData("prevVc", previousVc);
            moduleContainerCallback.goNext();
        }
    }

    /**
     * On change of country selection state list is filtered as per selected country.
     */
    private void onCountrySelected() {
        // Needs both the country and state widgets. The state list is looked up by the selected
        // country key in the shared "StatesMap" and cached as "states" in both the cache manager
        // and the shared data.
        if (contentView.findViewWithTag("mblCountry") != null &&
                    contentView.findViewWithTag("mblState") != null) {
            SelectorInputWidget selectorCountry = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewWithTag("mblCountry")).getWidgetView();
            SelectorInputWidget selectorState = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewWithTag("mblState")).getWidgetView();
            Map<String, List<KeyValuePair>> statesMap = (Map<String, List<KeyValuePair>>) moduleContainerCallback.getSharedObjData("StatesMap");
            // The state field is shown whenever the country selector is visible, before it is
            // known whether the country has states.
            if (selectorStateWidget != null && selectorCountry != null && selectorCountry.getVisibility() == View.VISIBLE)
                showHideDynamicWidget(selectorStateWidget, true);
            List<KeyValuePair> states = null;
            if (statesMap != null && !statesMap.isEmpty()&&statesMap.get(selectorCountry.getSelectedKey())!=null) {
                states = statesMap.get(selectorCountry.getSelectedKey());
                AppManager.getCacheManager().addSelectorDataSets("states",states);
                moduleContainerCallback.addSharedDataObj("states",states);
            }
            // With no states, the selector is cleared and locked, and its text is set from the
            // "mblState" data. Otherwise a stored "mblState" value is reloaded, or the selector is
            // reset and unlocked for a new choice.
            if (states == null || states.isEmpty()) {
                selectorState.clearSelection();
                selectorState.changeSelectableState(false);
                selectorState.setText(moduleContainerCallback.getData("mblState"));
                isStateNull = true;
            } else {
                if (baseModuleCallBack != null && !BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("mblState"))) {
                    selectorState.loadSourceText();
                } else {
                    selectorState.clearSelection();
                    selectorState.onDataSelected(null);
                    selectorState.changeSelectableState(true);
                    isStateNull = false;
                }
            }
        }
    }

    @Override
    protected int getViewResId() {
        // Id of the same container used as dynamicContainer.
        return R.id.procOptForm;
    }

    /**
     * Show or hide shipping address fields depending upon similar to physical address flag status
     */
    private void showHideDynamicWidgetList(List<BaseWidgetView> dynamicWidgets, boolean isShowing) {
        // A null list does nothing, and entries without an inner view are skipped. Hidden widgets
        // use GONE rather than INVISIBLE, so they take no layout space. The IS_VISIBLE property is
        // set to "1" or "0" to match the shown state.
        if (dynamicWidgets == null) {
            return;
        }
        for (int i = 0; i < dynamicWidgets.size(); i++) {
            if (dynamicWidgets.get(i).getWidgetView() != null) {
                dynamicWidgets.get(i).getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), isShowing ? "1" : "0");
                dynamicWidgets.get(i).setVisibility(isShowing ? View.VISIBLE : View.GONE);
                dynamicWidgets.get(i).getWidgetView().setVisibility(isShowing ? View.VISIBLE : View.GONE);
            }
        }
    }
}
