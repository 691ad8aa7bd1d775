/*
 * Runs the card-upgrade step where the user chooses whether to order a new plastic card, which
 * shipping method to use and where to ship it. Each time the fragment becomes visible, setupScreen
 * reads the upgrade data and selected card from the module container, fills the shipping method,
 * then applies the order-plastic toggle, which cascades into the same-address toggle and the
 * drawing or removal of dynamic address fields. The fields sameAsPrimary, plasticToggleOn and
 * selectedShippingMethodObj hold choices across these redraws. A different shipping method is
 * picked in a separate module that reports back through onTaskComplete, and onResume then
 * refreshes the labels. Continue builds the request and review maps, stores the request under
 * "cardUpgOrderPlasticDataReq" and advances the module.
 */
package com.i2c.mcpcc.upgradecard.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.upgradecard.dao.Address;
import com.i2c.mcpcc.upgradecard.dao.DataListDao;
import com.i2c.mcpcc.upgradecard.dao.ShippingMethodObj;
import com.i2c.mcpcc.upgradecard.dao.UpGradeCardDao;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * CardUpgOrderPlastic extends the DynamicVerificationFragment and represents
 * the ordering of plastic while upgrading card.
 */
public class CardUpgOrderPlastic extends DynamicVerificationFragment implements MCPBaseFragment.TaskCompleteListener {

    /**
     * Widget id of the selector whose selection makes onDataSelectorSelected rebuild the state
     * list.
     */
    public static final String TAG_11 = "11";
    /**
     * Cache keys of the selector data sets for states and countries, used with the cache manager
     * and ProcOptionsUtils.
     */
    public static final String STATE_SELECTOR_DATA_SOURCE = "states";
    public static final String COUNTRY_SELECTOR_DATA_SOURCE = "countries";
    /**
     * View tags used to find the country and state selectors among the drawn dynamic fields.
     */
    public static final String COUNTRY_SELECTOR_WIDGET_TYPE_ID = "mblCountry";
    public static final String STATE_SELECTOR_WIDGET_TYPE_ID = "mblState";

    private ToggleBtnWgt orderPlasticToggle;
    private BaseWidgetView toggleTitle;
    private LabelWidget toggleDescription;
    private ContainerWidget orderPlasticContainer;
    private ToggleBtnWgt sameAddressToggle;
    private LinearLayout addressInfoDynmicContnr;
    private LinearLayout primaryAddressContainer;
    private LabelWidget primaryAddressLbl;
    private LabelWidget shippingMthdNameLbl;
    private LabelWidget shippingMthdTimeDescLbl;
    private BaseWidgetView shippingMthdAmntLbl;
    private ContainerWidget shippingMethodContainer;
    private ButtonWidget btnCancel;
    private ButtonWidget btnContinue;
    /**
     * Set by setDynamicLists from the shared "miscListData"; onDataSelectorSelected derives a
     * country's states from it and skips that step while it is null or empty.
     */
    private List<ListResponse> countryStateList;

    private ContainerWidget mainShippingContainer;
    /**
     * Defaults to the first sorted method in initShippingMethod and is replaced by onTaskComplete;
     * stays null while the upgrade data has no shipping methods.
     */
    private ShippingMethodObj selectedShippingMethodObj;
    private List<ShippingMethodObj> shippingMethodObjList;
    private CardDao selectedCard;
    private UpGradeCardDao upgradeCardData;
    /**
     * Replaced by the shared "shippingAddressProcList" in initDynamicAddressFields; until then it
     * is empty, so the loops over it do nothing.
     */
    private List<ProcOptFieldList> addressProcFieldsList = new ArrayList<>();
    /**
     * Remembered toggle states, reapplied to the widgets each time the screen is set up again, and
     * read by the Continue handler and the request builders.
     */
    private Boolean sameAsPrimary = false;
    private Boolean plasticToggleOn = false;
    /**
     * Filled from the proc fields in manageDynamicFieldsData when KYC is not required, and used by
     * handleSameAsPri in that case.
     */
    private final Address procAddressObj = new Address();
    /**
     * Free-text state saved by initializeDynamicSelectorData when the state selector has no
     * selected value; written back once by onDataSelectorSelected when the chosen country has no
     * state list, then reset to empty.
     */
    private String manualState = "";
    private BaseWidgetView mblCountrySelector;
    private BaseWidgetView mblStateSelector;

    /**
     * Address from the shared "adddressinfoScreenAddObj", used as the shipping source when KYC is
     * required.
     */
    private Address addInfoScrObj = new Address();

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getVCID() {
        // Same simple class name that onCreate assigns to vc_id and setMenuVisibility passes to
        // updateNavigation.
        return CardUpgOrderPlastic.class.getSimpleName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize must come first: setupListeners attaches to the widget fields that initialize
        // looks up in contentView.
        initialize();
        setupListeners();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before the superclass call, so it is already set while super.onCreate
        // runs.
        vc_id = CardUpgOrderPlastic.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Assigns contentView, which initialize and onDataSelectorSelected search for widgets.
        return contentView = inflater.inflate(R.layout.card_upgrade_order_plastic_card, container, false);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onDataSelectorSelected(KeyValuePair keyValPair, SelectorInputWidget inputWidget) {
        super.onDataSelectorSelected(keyValPair, inputWidget);
        // Only a change on the selector with widget id TAG_11 triggers the state refresh; other
        // selectors get just the superclass handling.
        if (inputWidget != null && TAG_11.equalsIgnoreCase(inputWidget.getWidgetId())) {
            BaseWidgetView mblCountrySelectorWgt = (BaseWidgetView) contentView.findViewWithTag(COUNTRY_SELECTOR_WIDGET_TYPE_ID);
            BaseWidgetView mblStateSelectorWgt = (BaseWidgetView) contentView.findViewWithTag(STATE_SELECTOR_WIDGET_TYPE_ID);
            // Both selectors exist only once the dynamic address fields are drawn; otherwise
            // nothing further happens.
            if (mblCountrySelectorWgt != null && mblStateSelectorWgt != null) {
                SelectorInputWidget mblStateSlctWigVal = (SelectorInputWidget) mblStateSelectorWgt.getWidgetView();
                List<KeyValuePair> stateDataSet = new ArrayList<>();
                // stateDataSet stays an empty list when there is no country/state list or no
                // selected pair, which leads to the disabled-state branch below.
                if (countryStateList != null && !countryStateList.isEmpty() && keyValPair != null) {
                    stateDataSet = ProcOptionsUtils.getStateListByKey(countryStateList, keyValPair.getKey());
                    AppManager.getCacheManager().addSelectorDataSets(STATE_SELECTOR_DATA_SOURCE, stateDataSet);
                }
                // The state value carried by the proc fields, used to preselect a state when the
                // new list has entries.
                KeyValuePair stateKeyValPair = ProcOptionsUtils.getSelectedKeyValuePair(STATE_SELECTOR_DATA_SOURCE, STATE_SELECTOR_WIDGET_TYPE_ID, addressProcFieldsList);

                // Example: a country with no states gives an empty list, so the state selector is
                // cleared and disabled and any saved manualState text is shown once; resetting
                // manualState keeps a later country change from showing it again.
                if (stateDataSet.isEmpty()) {
                    mblStateSlctWigVal.clearSelection();
                    mblStateSlctWigVal.changeSelectableState(false);
                    if (!BaseMethods.isNullOrEmptyString(manualState)) {
                        mblStateSlctWigVal.setText(manualState);
                        manualState = "";
                    }
                } else {
                    // Clearing before onDataSelected drops the previous country's state before the
                    // proc-field state is preselected and the selector is enabled.
                    mblStateSlctWigVal.clearSelection();
                    mblStateSlctWigVal.onDataSelected(stateKeyValPair);
                    mblStateSlctWigVal.changeSelectableState(true);
                }
                // The list is stored again even when empty, so the state data source in the cache
                // does not keep the previous country's states.
                AppManager.getCacheManager().addSelectorDataSets(STATE_SELECTOR_DATA_SOURCE, stateDataSet);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        // After returning from the shipping method list, onTaskComplete may have replaced the
        // selection, so the labels are redrawn; nothing happens while no method was ever selected.
        if (selectedShippingMethodObj != null) {
            fillSelectedShipMthdView();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void onTaskCancel() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTaskComplete(Object... results) {

        // updates selected shippingMethod with the user choice from listing.
        if (results[0] instanceof ShippingMethodObj)
            selectedShippingMethodObj = (ShippingMethodObj) results[0];

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getViewResId() {
        // Same container id that initialize assigns to addressInfoDynmicContnr, where the dynamic
        // address fields are drawn.
        return R.id.cardUpgOrdrPlstcDynamicAddressFields;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // Nothing is set up while the fragment is hidden.
        if (visible) {
            moduleContainerCallback.updateNavigation(getContext(), CardUpgOrderPlastic.class.getSimpleName());
            // Coming back from the review screen consumes the "fromReviewScreen" flag and skips
            // setupScreen, so the fields and toggles keep what the user entered; any other visit
            // rebuilds the screen.
            if ("Y".equalsIgnoreCase(moduleContainerCallback.getData("fromReviewScreen"))) {
                moduleContainerCallback.removeData("fromReviewScreen");
            } else {
                setupScreen();
            }
        }
    }

    /**
     * This Method fills the data of shipping method.
     */
    private void fillSelectedShipMthdView() {

        // Needs selectedCard for the currency and the views found in initialize; the fee label
        // stays a wrapper so it can be redrawn before its inner LabelWidget gets the amount.
        shippingMthdAmntLbl.redrawWidget();
        shippingMthdNameLbl.setText(selectedShippingMethodObj.getShippingMethodAbrv());
        shippingMthdTimeDescLbl.setText(selectedShippingMethodObj.getShippingMethodDesc());

        // shows zero when the fee is missing or not positive.
        if (BaseMethods.isNullOrEmptyString(selectedShippingMethodObj.getShippingMethodFee()) || !(Float.parseFloat(selectedShippingMethodObj.getShippingMethodFee()) > 0)) {
            ((LabelWidget) shippingMthdAmntLbl.getWidgetView()).setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), "0");
        } else {
            ((LabelWidget) shippingMthdAmntLbl.getWidgetView()).setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), selectedShippingMethodObj.getShippingMethodFee());
        }
    }

    /**
     * Hides the containers when no upgrade card data is available.
     */
    private void handleEmptyScreen() {
        // INVISIBLE hides both containers but keeps their layout space, unlike the GONE used
        // elsewhere.
        mainShippingContainer.setVisibility(View.INVISIBLE);
        orderPlasticContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * This method sets the data according to the same as primary address toggle.
     *
     * @param newPlasticDataReq map that receives the shipping address fields.
     */
    private void handleSameAsPri(Map<String, String> newPlasticDataReq) {

        // Every shipping key gets a value, with "" in place of null; with KYC the address comes
        // from the address info screen object (country and state name), otherwise from
        // procAddressObj, whose state is its key.
        if (upgradeCardData.isKYCRequired()) {
            newPlasticDataReq.put("updateCardRequest.mblShipAddressLine1", addInfoScrObj.getAddress1() == null ? "" : addInfoScrObj.getAddress1());
            newPlasticDataReq.put("updateCardRequest.mblShipAddressLine2", addInfoScrObj.getAddress2() == null ? "" : addInfoScrObj.getAddress2());
            newPlasticDataReq.put("updateCardRequest.mblShipCity", addInfoScrObj.getCity() == null ? "" : addInfoScrObj.getCity());
            newPlasticDataReq.put("updateCardRequest.mblShipZip", addInfoScrObj.getZipCode() == null ? "" : addInfoScrObj.getZipCode());
            newPlasticDataReq.put("updateCardRequest.mblShipCountry", addInfoScrObj.getCountry() == null ? "" : addInfoScrObj.getCountry());
            newPlasticDataReq.put("updateCardRequest.mblShipState", addInfoScrObj.getState() == null ? "" : addInfoScrObj.getState());
        } else {
            newPlasticDataReq.put("updateCardRequest.mblShipAddressLine1", procAddressObj.getAddress1() == null ? "" : procAddressObj.getAddress1());
            newPlasticDataReq.put("updateCardRequest.mblShipAddressLine2", procAddressObj.getAddress2() == null ? "" : procAddressObj.getAddress2());
            newPlasticDataReq.put("updateCardRequest.mblShipCity", procAddressObj.getCity() == null ? "" : procAddressObj.getCity());
            newPlasticDataReq.put("updateCardRequest.mblShipZip", procAddressObj.getZipCode() == null ? "" : procAddressObj.getZipCode());
            newPlasticDataReq.put("updateCardRequest.mblShipCountry", procAddressObj.getCountry() == null ? "" : procAddressObj.getCountry());
            newPlasticDataReq.put("updateCardRequest.mblShipState", procAddressObj.getStateKey() == null ? "" : procAddressObj.getStateKey());
        }
    }

    /**
     * This Method Sets the shipping address according to the list widgets.
     */
    private void initDynamicAddressFields() {

        // Without a shared proc field list no dynamic fields are drawn; if KYC is required and an
        // address info screen address exists, that address is shown and the same-address toggle
        // becomes mandatory.
        if (moduleContainerCallback.getSharedObjData("shippingAddressProcList") == null) {
            addressInfoDynmicContnr.setVisibility(View.GONE);
            if (upgradeCardData.isKYCRequired() && moduleContainerCallback.getSharedObjData("adddressinfoScreenAddObj") != null) {
                addInfoScrObj = (Address) moduleContainerCallback.getSharedObjData("adddressinfoScreenAddObj");
                primaryAddressLbl.setText(addInfoScrObj.getCompleteAddress() == null ? "" : addInfoScrObj.getCompleteAddress());
                // The property is only put on the widget; applyProperties is what makes the
                // mandatory setting take effect.
                sameAddressToggle.putPropertyValue(PropertyId.IS_MANDATORY.getPropertyId(), "1");
                sameAddressToggle.applyProperties();
            }
        } else {
            // Unchecked cast of the shared object to the proc field list that the later steps
            // read.
            addressProcFieldsList = (List<ProcOptFieldList>) moduleContainerCallback.getSharedObjData("shippingAddressProcList");

            // Removes the dynamic address fields before drawing them again.
            addressInfoDynmicContnr.removeAllViews();
            // Caches the country list and keeps the country/state list for later use.
            setDynamicLists();
            // Order matters: shared data and the address label are set first, then the fields are
            // drawn, then the selectors are looked up by tag among the drawn fields, and only then
            // are the mandatory widgets refreshed.
            manageDynamicFieldsData();
            drawVerificationFields(addressProcFieldsList);
            initializeDynamicSelectorData();
            initMandatoryWidgets();

        }
    }

    /**
     * This Method Initializes the ordering plastic toggle.
     */
    private void initPlasticToggle() {

        // When the plastic option is disabled by module data, the toggle is forced on and hidden
        // along with its title, and the description is replaced by message "12437" with its top
        // padding adjusted; otherwise the saved plasticToggleOn state is restored.
        if ("true".equals(moduleContainerCallback.getData("plasticOptionDisabled"))) {
            orderPlasticToggle.setState(true);
            manageOrderPlasticToggle();
            orderPlasticToggle.setVisibility(View.GONE);
            toggleTitle.setVisibility(View.GONE);
            // Only the top padding changes, to the value heightAdjustment gives for "10"; the
            // other sides keep their current padding.
            toggleDescription.setPadding(toggleDescription.getPaddingLeft(), BaseMethods.heightAdjustment("10", activity), toggleDescription.getPaddingRight(), toggleDescription.getPaddingBottom());
            toggleDescription.setText(BaseMethods.getMessages(activity, "12437"));
        } else {
            orderPlasticToggle.setVisibility(View.VISIBLE);
            toggleTitle.setVisibility(View.VISIBLE);
            toggleDescription.reApplyProperties();
            orderPlasticToggle.setState(plasticToggleOn);
            manageOrderPlasticToggle();
        }
    }

    /**
     * This Method Initializes the shipping method.
     */
    private void initShippingMethod() {
        // With no shipping methods the container is hidden and the selection is left as it was,
        // null on a first setup.
        if (upgradeCardData.getShippingMethods() == null || upgradeCardData.getShippingMethods().size() == 0) {
            shippingMethodContainer.setVisibility(View.GONE);
        } else {
            shippingMethodObjList = upgradeCardData.getShippingMethodObjSortedList();

            // only at first creation initial value will be assigned.
            if (selectedShippingMethodObj == null) {
                selectedShippingMethodObj = shippingMethodObjList.get(0);
            }
            fillSelectedShipMthdView();
        }
    }

    /**
     * Initialises the field values.
     */
    private void initialize() {

        // Each widget is found as a BaseWidgetView wrapper and then unwrapped with getWidgetView;
        // toggleTitle and shippingMthdAmntLbl stay wrappers because the code works on the wrapper
        // itself.
        BaseWidgetView orderPlasticToggleView = (BaseWidgetView) contentView.findViewById(R.id.orderPlasticToggle);
        orderPlasticToggle = (ToggleBtnWgt) orderPlasticToggleView.getWidgetView();
        BaseWidgetView toggleDescriptionView = (BaseWidgetView) contentView.findViewById(R.id.toggleDescription);
        toggleDescription = (LabelWidget) toggleDescriptionView.getWidgetView();
        BaseWidgetView orderPlasticContainerView = (BaseWidgetView) contentView.findViewById(R.id.orderPlasticToggleContainer);
        orderPlasticContainer = (ContainerWidget) orderPlasticContainerView.getWidgetView();
        toggleTitle = (BaseWidgetView) contentView.findViewById(R.id.toggleTitle);

        BaseWidgetView mainShippingContainerView = (BaseWidgetView) contentView.findViewById(R.id.mainShippingContainer);
        mainShippingContainer = (ContainerWidget) mainShippingContainerView.getWidgetView();
        BaseWidgetView sameAddressToggleView = (BaseWidgetView) contentView.findViewById(R.id.sameAddressToggle);
        sameAddressToggle = (ToggleBtnWgt) sameAddressToggleView.getWidgetView();
        addressInfoDynmicContnr = (LinearLayout) contentView.findViewById(R.id.cardUpgOrdrPlstcDynamicAddressFields);
        primaryAddressContainer = (LinearLayout) contentView.findViewById(R.id.primaryAddressLabelContainer);
        BaseWidgetView primaryAddressLblView = (BaseWidgetView) contentView.findViewById(R.id.primaryAddressLabel);
        primaryAddressLbl = (LabelWidget) primaryAddressLblView.getWidgetView();

        BaseWidgetView shippingMthdNameLblView = (BaseWidgetView) contentView.findViewById(R.id.shippingMethodName);
        shippingMthdNameLbl = (LabelWidget) shippingMthdNameLblView.getWidgetView();
        shippingMthdAmntLbl = (BaseWidgetView) contentView.findViewById(R.id.shippingFeeAmtLbl);
        BaseWidgetView shippingMthdTimeDescLblView = (BaseWidgetView) contentView.findViewById(R.id.shippingTimeDesc);
        shippingMthdTimeDescLbl = (LabelWidget) shippingMthdTimeDescLblView.getWidgetView();
        BaseWidgetView shippingMethodContainerView = (BaseWidgetView) contentView.findViewById(R.id.shippingMethodContainer);
        shippingMethodContainer = (ContainerWidget) shippingMethodContainerView.getWidgetView();

        BaseWidgetView btnContinueView = (BaseWidgetView) contentView.findViewById(R.id.continueBtn);
        btnContinue = (ButtonWidget) btnContinueView.getWidgetView();
        BaseWidgetView btnCancelView = (BaseWidgetView) contentView.findViewById(R.id.cancelBtn);
        btnCancel = (ButtonWidget) btnCancelView.getWidgetView();

    }

    /**
     * Initializes the country and state selectors of the dynamic fields.
     */
    private void initializeDynamicSelectorData() {

        // Looked up inside the dynamic container, so both are null when the fields are not drawn
        // or lack those tags.
        mblCountrySelector = (BaseWidgetView) addressInfoDynmicContnr.findViewWithTag(COUNTRY_SELECTOR_WIDGET_TYPE_ID);
        mblStateSelector = (BaseWidgetView) addressInfoDynmicContnr.findViewWithTag(STATE_SELECTOR_WIDGET_TYPE_ID);

        // Builds a list of clones that the KYC overrides and the selector setup below work on.
        List<ProcOptFieldList> procOptDynamicCustomChange = new ArrayList<>(addressProcFieldsList.size());
        try {
            for (ProcOptFieldList customObj : addressProcFieldsList) {
                procOptDynamicCustomChange.add(customObj.clone());
            }
        } catch (CloneNotSupportedException e) {
            e.getLocalizedMessage();
        }

        // With KYC, fields whose alias contains "Country" or "country" take the address info
        // country key, and those containing "State" or "state" take its state; the country check
        // comes first, so an alias matching both counts as country.
        if (upgradeCardData.isKYCRequired()) {

            for (ProcOptFieldList list : procOptDynamicCustomChange) {
                if (list.getProcFieldAlias().contains("Country") || list.getProcFieldAlias().contains("country")) {
                    list.setFieldValue(addInfoScrObj.getCountryKey() != null ? addInfoScrObj.getCountryKey() : "");
                } else if (list.getProcFieldAlias().contains("State") || list.getProcFieldAlias().contains("state")) {
                    list.setFieldValue(addInfoScrObj.getState() != null ? addInfoScrObj.getState() : "");
                }
            }

        }

        // The country and state selectors are initialised from their cached data sources and the
        // field values in the cloned list.
        ProcOptionsUtils.initSelectorWidget(mblCountrySelector, COUNTRY_SELECTOR_DATA_SOURCE, COUNTRY_SELECTOR_WIDGET_TYPE_ID, procOptDynamicCustomChange);
        ProcOptionsUtils.initSelectorWidget(mblStateSelector, STATE_SELECTOR_DATA_SOURCE, STATE_SELECTOR_WIDGET_TYPE_ID, procOptDynamicCustomChange);

        // When the state selector ends up with no selected value, the value of the last
        // state-alias field is kept in manualState so onDataSelectorSelected can show it as text.
        if (mblStateSelector != null && BaseMethods.isNullOrEmptyString(((SelectorInputWidget) mblStateSelector.getWidgetView()).getSelectedValue())) {
            for (ProcOptFieldList procOptFieldList : procOptDynamicCustomChange) {
                if (procOptFieldList.getProcFieldAlias().contains("State") || procOptFieldList.getProcFieldAlias().contains("state")) {
                    manualState = procOptFieldList.getFieldValue();
                }
            }
        }

    }

    /**
     * To get all the data for all Dynamic fields.
     */
    private void manageDynamicFieldsData() {
        // With KYC the address info screen object feeds the mblShip* widget shared data and the
        // primary address label; the country is given as its key here.
        if (upgradeCardData.isKYCRequired()) {
            Address sharedAddObj = (Address) moduleContainerCallback.getSharedObjData("adddressinfoScreenAddObj");
            if (sharedAddObj != null) {
                addInfoScrObj = sharedAddObj;

                baseModuleCallBack.addWidgetSharedData("mblShipAddressLine1", addInfoScrObj.getAddress1() == null ? "" : addInfoScrObj.getAddress1());
                baseModuleCallBack.addWidgetSharedData("mblShipAddressLine2", addInfoScrObj.getAddress2() == null ? "" : addInfoScrObj.getAddress2());
                baseModuleCallBack.addWidgetSharedData("mblShipCity", addInfoScrObj.getCity() == null ? "" : addInfoScrObj.getCity());
                baseModuleCallBack.addWidgetSharedData("mblShipZip", addInfoScrObj.getZipCode() == null ? "" : addInfoScrObj.getZipCode());
                baseModuleCallBack.addWidgetSharedData("mblShipCountry", addInfoScrObj.getCountryKey() == null ? "" : addInfoScrObj.getCountryKey());
                baseModuleCallBack.addWidgetSharedData("mblShipState", addInfoScrObj.getState() == null ? "" : addInfoScrObj.getState());
                primaryAddressLbl.setText(addInfoScrObj.getCompleteAddress() == null ? "" : addInfoScrObj.getCompleteAddress());

            }

        } else {
            // Without KYC each proc field's value is shared under its field id, and procAddressObj
            // is rebuilt from the same fields to fill the primary address label.
            for (ProcOptFieldList fieldsList : addressProcFieldsList) {
                baseModuleCallBack.addWidgetSharedData(fieldsList.getProcFieldId(), fieldsList.getFieldValue());
            }
            procAddressObj.buildCompAddressFromProcFields(addressProcFieldsList);

            primaryAddressLbl.setText(procAddressObj.getCompleteAddress() == null ? "" : procAddressObj.getCompleteAddress());
        }

    }

    /**
     * This Method Manages the Order Plastic toggle behavior.
     * Sets the next view according to the toggle state which is currently ON/OFF
     */
    private void manageOrderPlasticToggle() {

        // Records the toggle in plasticToggleOn, which manageSameAddressToggle reads next to
        // decide whether address fields are drawn.
        if (orderPlasticToggle.isChecked()) {
            mainShippingContainer.setVisibility(View.VISIBLE);
            plasticToggleOn = true;
        } else {
            mainShippingContainer.setVisibility(View.GONE);
            plasticToggleOn = false;
        }
        // Reapplies the saved same-address state.
        sameAddressToggle.setState(sameAsPrimary);
        manageSameAddressToggle();
    }

    /**
     * This Method Manages the Same Address toggle behavior.
     * Sets the next view according to the toggle state which is currently ON/OFF
     */
    private void manageSameAddressToggle() {

        // On: the primary address label is shown and the dynamic fields are removed. Off: the
        // dynamic container is shown but is filled only while plastic ordering is on, so with both
        // toggles off it stays visible and empty.
        if (sameAddressToggle.isChecked()) {
            addressInfoDynmicContnr.setVisibility(View.GONE);
            primaryAddressContainer.setVisibility(View.VISIBLE);
            sameAsPrimary = true;
            removeDynamicAddressFields();
        } else {
            addressInfoDynmicContnr.setVisibility(View.VISIBLE);
            primaryAddressContainer.setVisibility(View.GONE);
            sameAsPrimary = false;
            // Dynamic address fields are only drawn while the plastic toggle is on.
            if (plasticToggleOn) {
                initDynamicAddressFields();
            } else {
                removeDynamicAddressFields();
            }
        }
    }

    /**
     * Clears the dynamic address fields and refreshes the mandatory widgets.
     */
    private void removeDynamicAddressFields() {
        // Runs whenever the address fields are not wanted, so the mandatory widgets are refreshed
        // after the views are gone.
        addressInfoDynmicContnr.removeAllViews();
        initMandatoryWidgets();
    }

    /**
     * To set the Shipping address data for Review screen.
     *
     * @param newPlasticDataReq {@link Map} of data set all dynamic data in the map against the widgetIds or Field Ids.
     */
    private void setDataForReviewScreen(Map<String, String> newPlasticDataReq) {

        // The map here is the review copy, which holds entries only when plastic is on and the
        // address is not the primary one; the country selector's selected value is stored, when
        // that selector exists.
        if (mblCountrySelector != null)
            newPlasticDataReq.put("updateCardRequest.mblShipCountry", ((SelectorInputWidget) mblCountrySelector.getWidgetView()).getSelectedValue());
        if (mblStateSelector != null) {
            // A state typed as free text has no selected value, so the selector's text is used
            // instead.
            if (BaseMethods.isNullOrEmptyString(((SelectorInputWidget) mblStateSelector.getWidgetView()).getSelectedValue())) {
                newPlasticDataReq.put("updateCardRequest.mblShipState", ((SelectorInputWidget) mblStateSelector.getWidgetView()).getText());
            } else {
                newPlasticDataReq.put("updateCardRequest.mblShipState", ((SelectorInputWidget) mblStateSelector.getWidgetView()).getSelectedValue());
            }
        }

        // handleSameAsPri runs after the selector values and overwrites the same shipping keys
        // with the primary address.
        if (sameAsPrimary) {
            handleSameAsPri(newPlasticDataReq);
        }
        // Every entry of the map is pushed into the widget shared data.
        ProcOptionsUtils.addWidgetSharedData(newPlasticDataReq, baseModuleCallBack);

        // By Java precedence this reads "true" OR ("false" AND plasticToggleOn): "true" always
        // gives "true", "false" with the toggle on gives "true", and a missing or other value
        // gives "false" whatever the toggle says.
        if (("true".equals(moduleContainerCallback.getData("plasticOptionDisabled"))) || "false".equals(moduleContainerCallback.getData("plasticOptionDisabled")) && plasticToggleOn) {
            moduleContainerCallback.addData("generateNewPlastic", "true");
        } else {
            moduleContainerCallback.addData("generateNewPlastic", "false");
        }

        // Fee and name are stored for the review screen only when a method is selected.
        if (selectedShippingMethodObj != null) {
            moduleContainerCallback.addData("shippingMethodFee", selectedShippingMethodObj.getShippingMethodFee());
            moduleContainerCallback.addData("shippingMethodName", selectedShippingMethodObj.getShippingMethodAbrv());
        }
    }

    /**
     * Caches the country selector data and keeps the country/state list.
     */
    private void setDynamicLists() {
        if (moduleContainerCallback.getSharedObjData("miscListData") != null) {

            DataListDao miscListData = (DataListDao) moduleContainerCallback.getSharedObjData("miscListData");
            List<KeyValuePair> countryDataSet = ProcOptionsUtils.convertToKeyValuePairs(miscListData.getCountriesList());
            countryStateList = miscListData.getCountryStateList();
            AppManager.getCacheManager().addSelectorDataSets(COUNTRY_SELECTOR_DATA_SOURCE, countryDataSet);
        }
    }

    /**
     * Sets parameters to the {@link Map} which is further passed into the next fragment request as arguments.
     *
     * @param newPlasticDataReq {@link Map} contains the all data set to compile the API request.
     */
    private void setParamReq(Map<String, String> newPlasticDataReq) {
        // The method id is sent only when a shipping method is selected.
        if (selectedShippingMethodObj != null) {
            newPlasticDataReq.put("updateCardRequest.shippingMethod", selectedShippingMethodObj.getShippingMethodId());
        }
        // Same condition as in setDataForReviewScreen, so both maps agree on generateNewPlastic.
        if (("true".equals(moduleContainerCallback.getData("plasticOptionDisabled"))) || "false".equals(moduleContainerCallback.getData("plasticOptionDisabled")) && plasticToggleOn) {

            newPlasticDataReq.put("updateCardRequest.generateNewPlastic", "true");

            // With a new plastic, CardUpgSuccess goes into the shared remove list and
            // CardUpgChangePrgSuccess is taken out; the branch below does the reverse, so the
            // module keeps one of the two success screens; the contains check keeps a name from
            // being added twice.
            if (!CardUpgSelectProgram.getRemoveList().contains(CardUpgSuccess.class.getSimpleName())) {
                CardUpgSelectProgram.getRemoveList().add(CardUpgSuccess.class.getSimpleName());
            }
            CardUpgSelectProgram.getRemoveList().remove(CardUpgChangePrgSuccess.class.getSimpleName());

        } else {
            newPlasticDataReq.put("updateCardRequest.generateNewPlastic", "false");

            if (!CardUpgSelectProgram.getRemoveList().contains(CardUpgChangePrgSuccess.class.getSimpleName())) {
                CardUpgSelectProgram.getRemoveList().add(CardUpgChangePrgSuccess.class.getSimpleName());
            }
            CardUpgSelectProgram.getRemoveList().remove(CardUpgSuccess.class.getSimpleName());
        }

        // Applies the updated remove list to the module's screens.
        moduleContainerCallback.removeVCFromModule(CardUpgSelectProgram.getRemoveList());

        // "Y" or "N" mirrors the same-address toggle.
        if (sameAsPrimary) {
            newPlasticDataReq.put("updateCardRequest.shippingAddSameAsPri", "Y");
        } else {
            newPlasticDataReq.put("updateCardRequest.shippingAddSameAsPri", "N");
        }
    }

    /**
     * Sets the on click listeners and widget perspective.
     */
    private void setupListeners() {
        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> newPlasticDataReq;
                Map<String, String> sharedPlasticDataReq = new ConcurrentHashMap<>();
                // With plastic off or the address the same as the primary one, the request starts
                // empty and no field values are read; otherwise the field values are collected and
                // an empty result stops here, leaving the user on the screen.
                if (!plasticToggleOn || sameAsPrimary) {
                    newPlasticDataReq = new ConcurrentHashMap<>();
                } else {
                    newPlasticDataReq = getParametersValues();
                    if (newPlasticDataReq.isEmpty()) {
                        return;
                    }
                    // The review copy gets the field values before setParamReq runs, so the flags
                    // and shipping method id added there appear only in newPlasticDataReq.
                    sharedPlasticDataReq.putAll(newPlasticDataReq);
                }

                setParamReq(newPlasticDataReq);

                setDataForReviewScreen(sharedPlasticDataReq);

                // The request map is shared for a later screen before moving on.
                moduleContainerCallback.addSharedDataObj("cardUpgOrderPlasticDataReq", newPlasticDataReq);

                moduleContainerCallback.goNext();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel steps back within the module without saving anything.
                moduleContainerCallback.goPrev();
            }
        });
        shippingMethodContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the shipping method list for task id "m_UpgradeCardShipMth", giving it the
                // sorted methods, the current method id, the selected card and this fragment,
                // whose onTaskComplete receives the chosen method.
                DashboardMenuItem menuItem = new DashboardMenuItem();
                menuItem.setTaskId("m_UpgradeCardShipMth");

                // To get the VC Fragment and array list of all shipping methods.
                BaseFragment vc = BaseMethods.getFragmentForTaskId(activity, menuItem);
                if (vc instanceof ModuleContainer) {
                    ((ModuleContainer) vc).addSharedDataObj("shippingMethodsList", shippingMethodObjList);
                    ((ModuleContainer) vc).addData("SELECTED_METHOD_ID", selectedShippingMethodObj.getShippingMethodId());
                    ((ModuleContainer) vc).addSharedDataObj("selectedCard", selectedCard);
                    ((ModuleContainer) vc).addSharedDataObj("CardUpgOrderPlasticCallBack", CardUpgOrderPlastic.this);
                }

                // The returned fragment is added on top even when it is not a ModuleContainer and
                // got no data.
                addFragmentOnTopWithFadeAnimation(vc);
            }
        });
        orderPlasticToggle.setStateChangeListener(new SwitchStateChangeListener() {
            @Override
            public void onSwitchStateChanged(boolean isOn) {
                // The new state is set on the widget before the handler reads isChecked.
                orderPlasticToggle.setState(isOn);
                manageOrderPlasticToggle();

            }
        });
        sameAddressToggle.setStateChangeListener(new SwitchStateChangeListener() {
            @Override
            public void onSwitchStateChanged(boolean isOn) {
                // Same pattern for the same-address toggle.
                sameAddressToggle.setState(isOn);
                manageSameAddressToggle();

            }
        });
    }

    /**
     * Setup all the screen as per data.
     */
    private void setupScreen() {

        // With no module data the containers are hidden and nothing else is set up.
        if (moduleContainerCallback.getSharedObjData("upgradeCardModuleData") == null) {
            // Without upgrade module data both containers are hidden and setup stops.
            handleEmptyScreen();
            return;
        } else {
            upgradeCardData = (UpGradeCardDao) moduleContainerCallback.getSharedObjData("upgradeCardModuleData");
        }
        // Without a shared card, selectedCard keeps any value from an earlier setup.
        if (moduleContainerCallback.getSharedObjData("selectedCard") != null) {

            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("selectedCard");
        }
        // The shipping method is filled first, then the toggle handling shows or hides the
        // shipping section and draws or removes the address fields.
        initShippingMethod();
        initPlasticToggle();
    }
}
