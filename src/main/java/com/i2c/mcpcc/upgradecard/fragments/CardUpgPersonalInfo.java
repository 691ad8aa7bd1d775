/*
 * Shows the personal-information step of a card upgrade flow, with its input fields built from a
 * shared proc-options map and its selector lists pushed into the app cache before drawing. When
 * the page becomes visible with the reset flag set to "Y", renderScreenView caches the country,
 * state and identification-type lists from shared list data, clears the container, draws the
 * fields for PERSONAL_INFO_GROUP_ID, and then fills the date-of-birth and gender selectors.
 * Continue collects the entered values, passes a copy with the gender selection added to the
 * widget shared data, stores the values under PERSONAL_INFO_DATA_REQ and moves forward, while
 * Cancel moves back. All data passes through moduleContainerCallback's shared store, so no fields
 * appear unless an earlier step placed "procGroupKey" there.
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
import com.i2c.mcpcc.upgradecard.dao.DataListDao;
import com.i2c.mcpcc.upgradecard.dao.UpGradeCardProgramObj;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Card Upgrade personal information class for the user to enter personal details
 */
public class CardUpgPersonalInfo extends DynamicVerificationFragment {

    /**
     * Key into the shared "procGroupKey" map; renderScreenView draws only the field list stored
     * under this group.
     */
    public static final String PERSONAL_INFO_GROUP_ID = "10001011";
    /**
     * Shared-data key under which Continue stores the entered values for the following steps.
     */
    public static final String PERSONAL_INFO_DATA_REQ = "personalInfoDataReq";
    /**
     * Read in setMenuVisibility, where a "Y" value triggers a full redraw; renderScreenView
     * removes it, so one setting causes one redraw.
     */
    public static final String RESET_CARD_PERSONAL_SCREEN = "resetCardPersonalScreen";

    /**
     * Key tags for the selectors
     */
    private static final String FI_KEY_TAG = "FI", DL_KEY_TAG = "DL", SSN_KEY_TAG = "SSN";
    /**
     * The gender selector place holder.
     */
    private static final String GENDER_SELECTOR_PLACEHOLDER = "updateCardRequest.mblGender";
    /**
     * The selector widget type ids
     */
    public static final String GENDER_SELECTOR_WIDGET_TYPE_ID = "mblGender", DOB_SELECTOR_WIDGET_TYPE_ID = "mblDateOfBirth";

    /**
     * Selector data sources for Country and driver's license state
     */
    public static final String
            COUNTRY_SELECTOR_DATA_SOURCE = "countries";
    /**
     * Both manageListData and manageIdentificationTypeList write this key, and the second runs
     * later, so a state list for the program's country replaces the general driver's license list.
     */
    public static final String DL_STATE_SELECTOR_DATA_SOURCE = "DriversLicenseState";

    /**
     * Parameter identification type list
     */
    public static final String IDENTIFICATION_TYPE_LIST_KEY = "mblIdentificationType";
    /**
     * Widgets container for holding widgets
     */
    private LinearLayout personalInfoContainer;

    /**
     * The widget views.
     */
    private BaseWidgetView genderSelector;

    /**
     * The list of fields to be displayed on the dynamic verification
     */
    private List<ProcOptFieldList> procGroupFieldsList = new ArrayList<>();

    /**
     * Resolved in initialize, which onActivityCreated calls before setupListeners attaches their
     * listeners.
     */
    private ButtonWidget btnContinue, btnCancel;

    /**
     * Intitalize the view
     */
    private void initialize() {
        personalInfoContainer = contentView.findViewById(R.id.perosnalInfoDynmicContnr);
        BaseWidgetView btnContinueTxt = contentView.findViewById(R.id.btnContinue);
        btnContinue = (ButtonWidget) btnContinueTxt.getWidgetView();
        BaseWidgetView cancelButton = contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
        btnCancel = (ButtonWidget) cancelButton.getWidgetView();

        // Only the bottom padding changes, to "40" scaled by heightAdjustment for this context;
        // the other three sides are kept.
        personalInfoContainer.setPadding(personalInfoContainer.getPaddingLeft(), personalInfoContainer.getPaddingTop(), personalInfoContainer.getPaddingRight(),
                BaseMethods.heightAdjustment("40", getContext()));
    }

    /**
     * Set gender and date selectors data
     */
    private void initializeDynamicContent() {
        // Both lookups go by tag inside the container, so they find nothing until
        // drawVerificationFields has added the widgets; a tag missing from the configured group
        // gives null.
        BaseWidgetView dobSelector = personalInfoContainer.findViewWithTag(DOB_SELECTOR_WIDGET_TYPE_ID);
        genderSelector = personalInfoContainer.findViewWithTag(GENDER_SELECTOR_WIDGET_TYPE_ID);


        manageSelectedDOB(dobSelector);
        // genderSelector is kept in a field so setDisplayDataForSelector can read its selected
        // value when Continue is pressed.
        ProcOptionsUtils.initSelectorWidget(genderSelector, "enrGender", GENDER_SELECTOR_WIDGET_TYPE_ID, procGroupFieldsList);
    }

    /**
     * Set identification type list
     */
    private void manageIdentificationTypeList() {
        // manageListData stores this raw list just before renderScreenView calls this method.
        List countryList = (List) moduleContainerCallback.getSharedObjData("CountryStateList");
        UpGradeCardProgramObj obj = (UpGradeCardProgramObj) moduleContainerCallback.getSharedObjData("selectedCardProgram");

        // With no selected program, neither the identification types nor the program-country
        // states are refreshed in the cache, so the data sets from manageListData stay as they
        // are.
        if (obj == null) {
            //return if no UpGradeCardProgram is selected.
            return;
        }

        List<KeyValuePair> identificationTypes = new ArrayList<>();

        // Each type is offered only when its program flag equals "Y", ignoring case, in the fixed
        // order foreign ID, driver's license, SSN; with all three flags off, an empty list is
        // cached.
        if ("Y".equalsIgnoreCase(obj.getApplyForeignId())) identificationTypes.add(new KeyValuePair(FI_KEY_TAG, BaseMethods.getMessages(activity, "10930")));
        if ("Y".equalsIgnoreCase(obj.getApplyDL()))  identificationTypes.add(new KeyValuePair(DL_KEY_TAG, BaseMethods.getMessages(activity, "11072")));
        if ("Y".equalsIgnoreCase(obj.getApplySSN())) identificationTypes.add(new KeyValuePair(SSN_KEY_TAG, BaseMethods.getMessages(activity, "10435")));

        //Updating identification type list
        AppManager.getCacheManager().addSelectorDataSets(IDENTIFICATION_TYPE_LIST_KEY, identificationTypes);

        /*
        * Add the Driver's license states data set to the cache manager
        * */
        List<KeyValuePair> stateList = ProcOptionsUtils.getStateListByKey(countryList, obj.getCountryCode());
        // A null result leaves the driver's license state list cached by manageListData in place.
        if(stateList != null) AppManager.getCacheManager().addSelectorDataSets(DL_STATE_SELECTOR_DATA_SOURCE, stateList);
    }

    /**
     * Cache dao list data
     *
     * @param countryStateObject the list dao
     */
    private void manageListData(DataListDao countryStateObject) {
        // A null conversion result skips caching that data set, so any earlier set under the same
        // key stays.
        List<KeyValuePair> countryList = ProcOptionsUtils.convertToKeyValuePairs(countryStateObject.getCountriesList());
        // Put in the shared store rather than the selector cache, so manageIdentificationTypeList
        // can pick the states for the program's country.
        moduleContainerCallback.addSharedDataObj("CountryStateList", countryStateObject.getCountryStateList());
        List<KeyValuePair> stateList = ProcOptionsUtils.convertToKeyValuePairs(countryStateObject.getDriversLicenseStateList());
        List<KeyValuePair> foreignIdCountryList = ProcOptionsUtils.convertToKeyValuePairs(countryStateObject.getForeignIdCountryList());
        List<KeyValuePair> foreignIdTypeList = ProcOptionsUtils.convertToKeyValuePairs(countryStateObject.getForeignIdTypeList());

        if (countryList != null) AppManager.getCacheManager().addSelectorDataSets(COUNTRY_SELECTOR_DATA_SOURCE, countryList);
        if (stateList != null) AppManager.getCacheManager().addSelectorDataSets(DL_STATE_SELECTOR_DATA_SOURCE, stateList);
        if (foreignIdCountryList != null) AppManager.getCacheManager().addSelectorDataSets("mblForeignIdCountry", foreignIdCountryList);
        if (foreignIdTypeList != null) AppManager.getCacheManager().addSelectorDataSets("mblForeignIdType", foreignIdTypeList);
    }

    /**
     * Manage the date of birth selector data
     *
     * @param dobSelector The date of birth selector
     */
    private void manageSelectedDOB(BaseWidgetView dobSelector) {
        // The date-of-birth field may be absent from the configured group, in which case nothing
        // is prefilled.
        if (dobSelector == null) return;

        SelectorInputWidget dobWidget = (SelectorInputWidget) dobSelector.getWidgetView();
        // A missing format property becomes an empty string that is passed to formatDate below.
        String dobRequestDateFormat = dobWidget.isPropertyConfigured(PropertyId.REQUEST_DATE_FORMAT.getPropertyId()) ? dobWidget.getPropertyValue(PropertyId.REQUEST_DATE_FORMAT.getPropertyId()) : "";
        String dateFormat = dobWidget.isPropertyConfigured(PropertyId.DATE_FORMAT.getPropertyId()) ? dobWidget.getPropertyValue(PropertyId.DATE_FORMAT.getPropertyId()) : "";

        //get the user's date of birth if not null
        KeyValuePair dobKey = ProcOptionsUtils.getSelectedKeyValuePair("", DOB_SELECTOR_WIDGET_TYPE_ID, procGroupFieldsList);

        // An empty stored date leaves the selector blank.
        if (!BaseMethods.isNullOrEmptyString(dobKey.getValue())) {
            //Format the date to match that of request format
            dobKey.setKey(Methods.formatDate(dobKey.getValue(), dobRequestDateFormat));
            dobKey.setValue(Methods.formatDate(dobKey.getValue(), dateFormat));

            dobWidget.initSelector(dobKey);
            dobWidget.setCustomDataSelected(dobKey.getValue());
        }
    }

    /**
     * Render screen view
     */
    private void renderScreenView() {
        if (moduleContainerCallback.getSharedObjData("miscListData") != null) {
            manageListData((DataListDao) moduleContainerCallback.getSharedObjData("miscListData"));
            manageIdentificationTypeList();
        }

        // Emptying the container first keeps repeated renders from stacking duplicate widgets.
        personalInfoContainer.removeAllViews();
        moduleContainerCallback.removeData(RESET_CARD_PERSONAL_SCREEN);
        // If the map or the group entry is missing, the container stays empty and
        // procGroupFieldsList keeps its previous list.
        Map<String, List<ProcOptFieldList>> procOptList = (Map<String, List<ProcOptFieldList>>) moduleContainerCallback.getSharedObjData("procGroupKey");
        if (procOptList != null) {
            List<ProcOptFieldList> fieldsList = procOptList.get(PERSONAL_INFO_GROUP_ID);
            if (fieldsList != null) {
                procGroupFieldsList = fieldsList;
                drawVerificationFields(procGroupFieldsList);
                initializeDynamicContent();
            }
        }
    }

    /**
     * Set gender key in the selected display data
     *
     * @param displayDataMap the key value pair
     */
    private void setDisplayDataForSelector(final Map<String, String> displayDataMap) {
        // The copy keeps the gender entry out of displayDataMap, which Continue stores separately;
        // a ConcurrentHashMap rejects null keys and values with a NullPointerException, so every
        // entry and the selected gender must be non-null.
        Map<String, String> commonBackendDisplayDataMap = new ConcurrentHashMap<>();
        commonBackendDisplayDataMap.putAll(displayDataMap);

        if (genderSelector != null) {
            String ugGender = ((SelectorInputWidget) genderSelector.getWidgetView()).getSelectedValue();

            // The display placeholder key is given the gender's selected value.
            commonBackendDisplayDataMap.put(GENDER_SELECTOR_PLACEHOLDER, ugGender);
        }

        ProcOptionsUtils.addWidgetSharedData(commonBackendDisplayDataMap, baseModuleCallBack);
    }

    /**
     * Setup the listeners
     */
    private void setupListeners() {
        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> displayDataMap = getParametersValues();

                // An empty map from getParametersValues (a field failed) stops navigation; nothing is
                // shared and the user stays on this screen.
                if (!displayDataMap.isEmpty()) {
                    // Display data and the request map are shared before goNext, so the next step
                    // can read both.
                    setDisplayDataForSelector(displayDataMap);
                    moduleContainerCallback.addSharedDataObj(PERSONAL_INFO_DATA_REQ, displayDataMap);
                    moduleContainerCallback.goNext();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back without storing anything entered on this screen.
                moduleContainerCallback.goPrev();
            }
        });
    }

    @Override
    protected int getViewResId() {
        // Id of the container that holds the dynamically drawn fields.
        return R.id.perosnalInfoDynmicContnr;
    }

    @Override
    protected String getVCID() {
        // Matches the vc_id assigned in onCreate.
        return CardUpgPersonalInfo.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        setupListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it is already set while the base class's onCreate
        // runs.
        vc_id = CardUpgPersonalInfo.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in contentView, which initialize searches once onActivityCreated runs.
        contentView = inflater.inflate(R.layout.card_upgrade_personal_information, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs on every switch to this page: the navigation is updated each time, and the screen
        // is rebuilt only when the reset flag is "Y".
        if (menuVisible) {
            moduleContainerCallback.updateNavigation(getContext(), CardUpgPersonalInfo.class.getSimpleName());

            if ("Y".equalsIgnoreCase(moduleContainerCallback.getData(RESET_CARD_PERSONAL_SCREEN))) {
                renderScreenView();
            }
            /*
             * Clear DOB value when the personal secure data is flagged to be cleared.
             * */
            if("Y".equalsIgnoreCase(moduleContainerCallback.getData("shouldClearPersonalSecureData"))){
                // The flag is removed before clearing, so the clear happens once per flag setting.
                moduleContainerCallback.removeData("shouldClearPersonalSecureData");
                BaseWidgetView dobSelector = personalInfoContainer.findViewWithTag(DOB_SELECTOR_WIDGET_TYPE_ID);
                if(dobSelector != null){
                    SelectorInputWidget dobWidget = (SelectorInputWidget) dobSelector.getWidgetView();
                    // Only the date of birth is cleared; the other fields keep their values.
                    dobWidget.clear();
                }
            }
        }
    }
}
