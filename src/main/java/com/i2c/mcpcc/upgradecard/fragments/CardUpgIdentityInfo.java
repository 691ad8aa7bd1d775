/*
 * Runs one card-upgrade step where the user picks an identification type and enters the matching
 * identity details. Each time the page becomes visible with the reset flag set, it redraws its
 * inputs from the proc-option group stored under "procGroupKey". It then finds the widgets by tag,
 * decrypts encrypted prefill values with the session key, fills the selectors and hides all
 * type-specific fields. Choosing SSN, DL or FI in the type selector shows only that type's fields.
 * Continue checks the inputs and confirm pairs, publishes the selector display values, stores the
 * parameters under IDENTITY_INFO_DATA_REQ and moves to the next step.
 */
package com.i2c.mcpcc.upgradecard.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EncryptionUtils;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CardUpgIdentityInfo extends DynamicVerificationFragment {
    /**
     * Key under which the collected parameter map is handed to later steps through the module
     * container.
     */
    public static final String IDENTITY_INFO_DATA_REQ = "identityInfoDataReq";
    /**
     * Data flag that another step sets to "Y" to make this page rebuild its dynamic fields the
     * next time it becomes visible.
     */
    public static final String RESET_CARD_IDENTIFICATION_SCREEN = "resetCardIdentificationScreen";
    /**
     * Key into the "procGroupKey" map that selects the field list this page draws.
     */
    public static final String IDENTIFICATION_INFO_GROUP_ID = "10001013";
    /**
     * Keys of shared widget data that removeHideFieldsValue clears before
     * setDisplayDataForSelector publishes fresh values.
     */
    private static final String SSN_PLACEHOLDER = "updateCardRequest.mblSocialSecurityNo";
    private static final String CONFIRM_SSN_PLACEHOLDER = "updateCardRequest.mblConfirmSSN";
    private static final String ID_TYPE_SELECTOR_PLACEHOLDER = "updateCardRequest.mblIdentificationType";
    private static final String FOREIGN_ID_TYPE_SELECTOR_PLACEHOLDER = "updateCardRequest.mblForeignIdType";
    private static final String FOREIGN_ID_COUNTRY_SELECTOR_PLACEHOLDER = "updateCardRequest.mblForeignIdCountry";
    private static final String FID_PLACEHOLDER = "updateCardRequest.mblForeignId";
    private static final String DL_PLACEHOLDER = "updateCardRequest.mblDriversLicense";
    private static final String DL_CONFIRM_PLACEHOLDER = "updateCardRequest.mblConfirmDriversLicense";
    private static final String DL_STATE_SELECTOR_PLACEHOLDER = "updateCardRequest.mblDriversLicenseState";
    /**
     * View tags that dynamicContentInitialization uses to find the drawn widgets; the same tag
     * strings are passed to the selector setup.
     */
    private static final String IDENTIFICATION_SELECTOR_TAG = "mblIdentificationType";
    private static final String SSN_TAG = "ssn";
    private static final String CONFIRM_SSN_TAG = "mblConfirmSocialSecurityNo";
    private LinearLayout identificationInfoContainer;
    private ButtonWidget btnContinue;
    private ButtonWidget btnCancel;
    private BaseWidgetView ssn;
    private BaseWidgetView confirmSsn;
    private BaseWidgetView identificationTypeSelector;
    private BaseWidgetView fidSelector;
    private BaseWidgetView fidNumber;
    private BaseWidgetView fidCountry;
    private BaseWidgetView driverLicense;
    private BaseWidgetView confirmDriverLicense;
    private BaseWidgetView dlState;

    private static final String DRIVER_LICENSE = "driversLicense";
    private static final String FOREIGN_ID = "foreignId";
    private static final String DRIVER_LICENSE_STATE = "driversLicenseState";
    private static final String CONFIRM_DRIVER_LICENSE = "mblConfirmDriversLicense";
    /**
     * Holds the field list of the last rebuild and is empty until the first one. Decryption and
     * selector setup read it, so it must be set before they run.
     */
    private List<ProcOptFieldList> procGroupFieldsList = new ArrayList<>();

    @Override
    protected String getVCID() {
        return CardUpgIdentityInfo.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the id is already in place while the base class
        // creates the fragment.
        vc_id = CardUpgIdentityInfo.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.card_upgrade_identification_information, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before setupListeners, because that method attaches listeners to the buttons
        // this call finds.
        initialize();
        setupListeners();
    }

    private void setupListeners() {
        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> inputParams = getParametersValues();
                // An empty map means a field failed its check, and nothing is stored or navigated.
                if (inputParams.isEmpty())
                    return;
                // The checks short-circuit: if the driver's licence pair differs, the SSN pair is
                // not compared, so only one error shows at a time.
                if (isConfirmFieldMatches(driverLicense, confirmDriverLicense, "10534") &&
                        isConfirmFieldMatches(ssn, confirmSsn, "10719")) {
                    // Selector display values are published before the map is stored and the step
                    // advances.
                    setDisplayDataForSelector(inputParams);
                    moduleContainerCallback.addSharedDataObj(IDENTITY_INFO_DATA_REQ, inputParams);
                    moduleContainerCallback.goNext();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moduleContainerCallback.goPrev();
            }
        });
    }

    /**
     * Returns true when either field is missing or not visible, so confirm pairs of an unselected
     * type never block. Texts are compared ignoring case, so "ab12" and "AB12" match. On a
     * mismatch the message for errorMsg is shown on the confirm field.
     */
    private boolean isConfirmFieldMatches(BaseWidgetView originalField, BaseWidgetView confirmField,
                                          String errorMsg) {
        if (originalField != null && confirmField != null &&
                originalField.getVisibility() == View.VISIBLE &&
                confirmField.getVisibility() == View.VISIBLE) {
            if (((DefaultInputWidget) originalField.getWidgetView()).getText().equalsIgnoreCase(
                    ((DefaultInputWidget) confirmField.getWidgetView()).getText())
            ) {
                return true;
            }
            ((DefaultInputWidget) confirmField.getWidgetView()).showError(
                    BaseMethods.getMessages(getContext(), errorMsg));
            return false;
        }
        return true;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Sets "resetCardPersonalScreen" to "N" before the base class handles the left button.
        moduleContainerCallback.addData("resetCardPersonalScreen", "N");
        return super.onLeftButtonClicked();
    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Used as the hook for this page becoming the visible page.
        if (menuVisible) {
            moduleContainerCallback.updateNavigation(getContext(), CardUpgIdentityInfo.class.getSimpleName());
            // The flag is removed right away, so one request causes one rebuild. Old views are
            // cleared first so fields are not drawn twice.
            if ("Y".equalsIgnoreCase(moduleContainerCallback.getData(RESET_CARD_IDENTIFICATION_SCREEN))) {
                moduleContainerCallback.removeData(RESET_CARD_IDENTIFICATION_SCREEN);
                identificationInfoContainer.removeAllViews();
                // Unchecked cast; a missing map or group leaves the container empty and the widget
                // fields unchanged.
                Map<String, List<ProcOptFieldList>> procGroupsInfo = (Map<String, List<ProcOptFieldList>>) moduleContainerCallback.getSharedObjData("procGroupKey");
                if (procGroupsInfo != null) {
                    List<ProcOptFieldList> procFieldsList = procGroupsInfo.get(IDENTIFICATION_INFO_GROUP_ID);
                    if (procFieldsList != null) {
                        // Stored before drawing because decryption and selector setup read the
                        // field list.
                        procGroupFieldsList = procFieldsList;
                        drawVerificationFields(procFieldsList);
                        // Runs after drawing, since tag lookups only find widgets already in the
                        // view tree.
                        dynamicContentInitialization();
                    }
                }
            }
            // A separate one-shot flag, checked after any rebuild, that wipes the sensitive text
            // inputs.
            if ("Y".equalsIgnoreCase(moduleContainerCallback.getData("shouldClearIdentitySecureData"))) {
                moduleContainerCallback.removeData("shouldClearIdentitySecureData");
                clearSecureFields();
            }
        }
    }

    /**
     * Only free-text inputs are cleared; selector choices stay as they were. Each widget is
     * null-checked because a group may not draw it.
     */
    private void clearSecureFields() {
        if (driverLicense != null) {
            ((DefaultInputWidget) driverLicense.getWidgetView()).clear();
        }
        if (confirmDriverLicense != null) {
            ((DefaultInputWidget) confirmDriverLicense.getWidgetView()).clear();
        }

        if (fidNumber != null) {
            ((DefaultInputWidget) fidNumber.getWidgetView()).clear();
        }
        if (ssn != null) {
            ((DefaultInputWidget) ssn.getWidgetView()).clear();
        }
        if (confirmSsn != null) {
            ((DefaultInputWidget) confirmSsn.getWidgetView()).clear();
        }
    }

    private void initialize() {
        identificationInfoContainer = contentView.findViewById(R.id.identityInfoDynmicContnr);
        BaseWidgetView continueWidget = contentView.findViewById(R.id.btnContinue);
        btnContinue = (ButtonWidget) continueWidget.getWidgetView();
        BaseWidgetView cancelWidget = contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
        btnCancel = (ButtonWidget) cancelWidget.getWidgetView();
        // Keeps the other paddings and sets only the bottom padding from the adjusted height for
        // "40".
        identificationInfoContainer.setPadding(
                identificationInfoContainer.getPaddingLeft(),
                identificationInfoContainer.getPaddingTop(),
                identificationInfoContainer.getPaddingRight(),
                BaseMethods.heightAdjustment("40", getContext()));
    }

    @Override
    protected int getViewResId() {
        // Returns the same container id that initialize looks up for identificationInfoContainer.
        return R.id.identityInfoDynmicContnr;
    }

    private void dynamicContentInitialization() {
        // Any lookup returns null when the drawn group has no widget with that tag. The methods
        // below null-check before use.
        identificationTypeSelector = contentView.findViewWithTag(IDENTIFICATION_SELECTOR_TAG);
        fidSelector = contentView.findViewWithTag("mblForeignIdType");
        fidNumber = contentView.findViewWithTag(FOREIGN_ID);
        fidCountry = contentView.findViewWithTag("mblForeignIdCountry");
        driverLicense = contentView.findViewWithTag(DRIVER_LICENSE);
        confirmDriverLicense = contentView.findViewWithTag(CONFIRM_DRIVER_LICENSE);
        dlState = contentView.findViewWithTag(DRIVER_LICENSE_STATE);
        ssn = contentView.findViewWithTag(SSN_TAG);
        confirmSsn = contentView.findViewWithTag(CONFIRM_SSN_TAG);
        // Order matters: prefill values are decrypted, then selectors are filled and the type
        // fields hidden, then mandatory widgets are set up.
        decryptPrepopulatedValues();
        managePrePopulatedSelectorValues();
        initMandatoryWidgets();
    }

    private void hideAllFields() {
        // With no foreign ID type selector present, nothing is hidden. The identification type
        // selector itself is never hidden here.
        if (fidSelector == null)
            return;
        showHideDynamicWidget(fidSelector, false);
        showHideDynamicWidget(fidNumber, false);
        showHideDynamicWidget(fidCountry, false);
        showHideDynamicWidget(driverLicense, false);
        showHideDynamicWidget(confirmDriverLicense, false);
        showHideDynamicWidget(dlState, false);
        showHideDynamicWidget(ssn, false);
        showHideDynamicWidget(confirmSsn, false);
    }

    /**
     * A widget matches a field when its type id equals, ignoring case, the field's alias or its
     * id. If several fields match one widget, the last encrypted non-empty value wins.
     */
    private void decryptPrepopulatedValues() {
        // handle here decryption logic for prefill data
        for (ProcOptFieldList procGroupField : procGroupFieldsList) {
            if (fidNumber != null && (
                    fidNumber.getWidgetTypeId().equalsIgnoreCase(procGroupField.getProcFieldAlias()) ||
                            fidNumber.getWidgetTypeId().equalsIgnoreCase(procGroupField.getProcFieldId()))
            ) {
                setDecryptedValue(fidNumber, procGroupField);
            }
            if (ssn != null && (
                    ssn.getWidgetTypeId().equalsIgnoreCase(procGroupField.getProcFieldAlias()) ||
                            ssn.getWidgetTypeId().equalsIgnoreCase(procGroupField.getProcFieldId()))
            ) {
                setDecryptedValue(ssn, procGroupField);
            }
            if (confirmSsn != null && (
                    confirmSsn.getWidgetTypeId().equalsIgnoreCase(procGroupField.getProcFieldAlias()) ||
                            confirmSsn.getWidgetTypeId().equalsIgnoreCase(procGroupField.getProcFieldId()))
            ) {
                setDecryptedValue(confirmSsn, procGroupField);
            }
            if (driverLicense != null && (
                    driverLicense.getWidgetTypeId().equalsIgnoreCase(procGroupField.getProcFieldAlias()) ||
                            driverLicense.getWidgetTypeId().equalsIgnoreCase(procGroupField.getProcFieldId()))
            ) {
                setDecryptedValue(driverLicense, procGroupField);
            }
            if (confirmDriverLicense != null && (
                    confirmDriverLicense.getWidgetTypeId().equalsIgnoreCase(procGroupField.getProcFieldAlias()) ||
                            confirmDriverLicense.getWidgetTypeId().equalsIgnoreCase(procGroupField.getProcFieldId()))
            ) {
                setDecryptedValue(confirmDriverLicense, procGroupField);
            }
        }
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair selectedItem, SelectorInputWidget identifier) {
        // A null selection is ignored before the base class sees it.
        if (selectedItem == null) return;
        super.onDataSelectorSelected(selectedItem, identifier);
        // widget id of the identification type selector
        if ("2".equalsIgnoreCase(identifier.getWidgetId())) {
            // Hiding everything first means switching from DL to SSN leaves only the two SSN
            // fields visible. A key other than SSN, DL or FI leaves all of them hidden, and the
            // switch matches keys case-sensitively.
            hideAllFields();
            switch (selectedItem.getKey()) {
                case "SSN":
                    showHideDynamicWidget(ssn, true);
                    showHideDynamicWidget(confirmSsn, true);
                    break;
                case "DL":
                    showHideDynamicWidget(driverLicense, true);
                    showHideDynamicWidget(confirmDriverLicense, true);
                    showHideDynamicWidget(dlState, true);
                    break;
                case "FI":
                    showHideDynamicWidget(fidSelector, true);
                    showHideDynamicWidget(fidNumber, true);
                    showHideDynamicWidget(fidCountry, true);
                    break;
            }
        }
    }

    private void managePrePopulatedSelectorValues() {
        // Type-specific fields start hidden and appear only after a type is chosen in the
        // selector.
        hideAllFields();
        ProcOptionsUtils.initSelectorWidget(identificationTypeSelector, IDENTIFICATION_SELECTOR_TAG,
                IDENTIFICATION_SELECTOR_TAG, procGroupFieldsList);
        ProcOptionsUtils.initSelectorWidget(fidSelector, "mblForeignIdType",
                "mblForeignIdType", procGroupFieldsList);
        ProcOptionsUtils.initSelectorWidget(fidCountry, "mblForeignIdCountry",
                "mblForeignIdCountry", procGroupFieldsList);
        ProcOptionsUtils.initSelectorWidget(dlState, "DriversLicenseState",
                DRIVER_LICENSE_STATE, procGroupFieldsList);
    }

    private void setDisplayDataForSelector(Map<String, String> inputParams) {
        // The parameters are copied so the map stored under IDENTITY_INFO_DATA_REQ does not
        // receive the selector display values added here.
        Map<String, String> inputDataMap = new ConcurrentHashMap<>();
        inputDataMap.putAll(inputParams);
        // A selector's display value is added only while it is visible. For example, after
        // choosing DL only the type and state values are added.
        if (identificationTypeSelector != null && identificationTypeSelector.getVisibility() == View.VISIBLE) {
            inputDataMap.put(ID_TYPE_SELECTOR_PLACEHOLDER,
                    ((SelectorInputWidget) identificationTypeSelector.getWidgetView()).getSelectedValue());
        }
        if (fidSelector != null && fidSelector.getVisibility() == View.VISIBLE) {
            inputDataMap.put(FOREIGN_ID_TYPE_SELECTOR_PLACEHOLDER,
                    ((SelectorInputWidget) fidSelector.getWidgetView()).getSelectedValue());
        }
        if (fidCountry != null && fidCountry.getVisibility() == View.VISIBLE) {
            inputDataMap.put(FOREIGN_ID_COUNTRY_SELECTOR_PLACEHOLDER,
                    ((SelectorInputWidget) fidCountry.getWidgetView()).getSelectedValue());
        }
        if (dlState != null && dlState.getVisibility() == View.VISIBLE) {
            inputDataMap.put(DL_STATE_SELECTOR_PLACEHOLDER,
                    ((SelectorInputWidget) dlState.getWidgetView()).getSelectedValue());
        }
        // All placeholders are removed before the new map is added, so keys left from a type
        // chosen earlier do not linger.
        removeHideFieldsValue();
        ProcOptionsUtils.addWidgetSharedData(inputDataMap, baseModuleCallBack);
    }

    private void removeHideFieldsValue() {
        // Covers every placeholder, including text inputs, so each publish starts from an empty
        // set of these keys.
        List<String> placeHolderList = new ArrayList<>();
        placeHolderList.add(ID_TYPE_SELECTOR_PLACEHOLDER);
        placeHolderList.add(SSN_PLACEHOLDER);
        placeHolderList.add(CONFIRM_SSN_PLACEHOLDER);
        placeHolderList.add(FOREIGN_ID_TYPE_SELECTOR_PLACEHOLDER);
        placeHolderList.add(FID_PLACEHOLDER);
        placeHolderList.add(FOREIGN_ID_COUNTRY_SELECTOR_PLACEHOLDER);
        placeHolderList.add(DL_PLACEHOLDER);
        placeHolderList.add(DL_CONFIRM_PLACEHOLDER);
        placeHolderList.add(DL_STATE_SELECTOR_PLACEHOLDER);
        for (String placeHolder :
                placeHolderList) {
            baseModuleCallBack.removeWidgetSharedData(placeHolder);
        }
    }

    private void setDecryptedValue(BaseWidgetView widgetView, ProcOptFieldList procField) {
        // Only encrypted, non-empty values are decrypted and set. Otherwise the widget keeps
        // whatever text it already has.
        if (procField.isEncrypted() && !BaseMethods.isNullOrEmptyString(procField.getFieldValue())) {
            String encryptedValue = procField.getFieldValue();
            String decryptedValue = EncryptionUtils.getInstance().decryptFieldUsingSessionKey(encryptedValue);
            ((DefaultInputWidget) widgetView.getWidgetView()).setText(decryptedValue);
        }
    }
}
