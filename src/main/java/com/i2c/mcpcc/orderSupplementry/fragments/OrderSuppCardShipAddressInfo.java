/*
 * A single screen in the supplementary-card ordering flow that collects the shipping address and,
 * where allowed, a shipping method. Each time it becomes visible, setUI reads the shared screen
 * response, draws the dynamic fields listed for this screen, finds the address widgets by tag, and
 * decides whether the address is editable or pre-filled read-only. Continue pushes the entered
 * values, the selectors' display text and the chosen shipping method into shared widget data, then
 * jumps to the next screen. The shipping-method button first stashes the current entries under
 * USER_DATA and opens the selector screen; on return, setShippingMethod restores them. All
 * cross-screen state passes through moduleContainerCallback and baseModuleCallBack.
 */
package com.i2c.mcpcc.orderSupplementry.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.orderSupplementry.model.CardLinkType;
import com.i2c.mcpcc.orderSupplementry.model.CardProgram;
import com.i2c.mcpcc.orderSupplementry.model.OrderSuppScreenResponse;
import com.i2c.mcpcc.orderSupplementry.model.OrderSupplementaryUtils;
import com.i2c.mcpcc.orderSupplementry.model.ScreenInfoBeanList;
import com.i2c.mcpcc.orderSupplementry.model.SupplementaryCardType;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OrderSuppCardShipAddressInfo extends DynamicVerificationFragment {

    /**
     * Button tags that the same-address dialog reports in onButtonClick; "4" is also compared with
     * a selector's widget ID in onDataSelectorSelected.
     */
    private static final String TAG_ENABLE_SHIPPING_ADDRESS = "4";
    private static final String TAG_DIABLE_SHIPPING_ADDRESS = "5";
    /**
     * Tag of the dynamically drawn "same as primary" toggle; it is looked up inside
     * llMainEditInfo, so it is null when the field list has no such entry.
     */
    private static final String TAG_SAME_SHIP_ADDRESS = "mblAddressSameAsPrimary";

    /**
     * Tags used with findViewWithTag to locate the dynamic address widgets; the state data source
     * and the state widget tag are the same string, "mblShipState".
     */
    public static final String COUNTRY_SELECTOR_WIDGET_TYPE_ID = "mblCountry";
    public static final String STATE_SELECTOR_WIDGET_TYPE_ID = "mblShipState";
    public static final String MBL_ADDRESS_1_WIDGET_TYPE_ID = "mblShipAddressLine1";
    public static final String MBL_ADDRESS_2__WIDGET_TYPE_ID = "mblShipAddressLine2";
    public static final String MBL_SHIP_CITY_WIDGET_TYPE_ID = "mblShipCity";
    public static final String MBL_SHIP_ZIP_WIDGET_TYPE_ID = "mblShipZip";
    public static final String COUNTRY_SELECTOR_DATA_SOURCE = "countries";
    public static final String STATE_SELECTOR_DATA_SOURCE = "mblShipState";
    private static final String DEFAULT_INPUT_WGT = "DefaultInputWgt";
    private static final String INPUT_SELECTOR_WGT = "InputSelectorWgt";
    /**
     * Shared-data keys that receive the selectors' display values (not their keys) when Continue
     * is pressed.
     */
    private static final String COUNTRY_SELECTOR_PLACEHOLDER = "updateCardRequest.mblCountry";
    private static final String STATE_SELECTOR_PLACEHOLDER = "updateCardRequest.mblState";

    private BaseWidgetView mblCountrySelector;
    private BaseWidgetView mblStateSelector;
    private ButtonWidget btnContinue;

    private BaseWidgetView shipToPrimaryInfoWidget;
    private BaseWidgetView mblAddressLine1;
    private BaseWidgetView mblAddressLine2;
    private BaseWidgetView mblCity;
    private BaseWidgetView mblZip;
    private BaseWidgetView tglSameShippingAddress;

    /**
     * Loaded from the shared "screenInfoBeanList" entry in setUI; both navigation methods read it,
     * so it must be set before either runs.
     */
    private OrderSuppScreenResponse screenResponse;
    /**
     * Replaced by the matching screen entry's field list; if no entry matches, it keeps its
     * earlier value, which starts as an empty list.
     */
    private List<ProcOptFieldList> procGroupFieldsList = new ArrayList<>();
    /**
     * Set to true only on the editable-address path, where it stops onDataSelectorSelected from
     * re-selecting the configured state after a country change.
     */
    private boolean clearPrePopulatedData;

    /**
     * Key under which the entered field values are stashed before the shipping-method selector
     * opens, and from which useDataFromCard("user") reads them back.
     */
    public static final String KEY_CHOOSE_USER_DATA = "USER_DATA";
    public static final String SELECTED_SHIPPING_METHOD = "selectedShippingMethod";

    private CardLinkType cardLinkType;
    private LinearLayout llMainEditInfo;
    private BaseWidgetView llSelectedShippingMethod;
    private BaseWidgetView btnShippingMethod;
    private BaseWidgetView ivArrowSelectedShippMethod;
    private BaseWidgetView tvTitleShippingMethod;
    private BaseWidgetView tvInfoShippingMethod;
    private BaseWidgetView tvAmountLabel;
    /**
     * The method chosen on the selector screen, read from shared data; when non-null,
     * saveAdditionalInfo adds its key, description and fee to the saved values.
     */
    private ListResponse selectedShippingMethod;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is matched against the screen entries' VC names in setUI and drives the next- and
        // previous-screen lookups.
        vc_id = OrderSuppCardShipAddressInfo.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in contentView, which every later view lookup and the visibility check use.
        contentView = inflater.inflate(R.layout.fragment_supp_card_shipping_info, container, false);
        return contentView;
    }

    @Override
    protected int getViewResId() {
        // Root of the area holding the dynamically drawn fields, the same layout setMenuVisibility
        // empties before redrawing.
        return R.id.llMainEditInfo;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only the static views and listeners are wired here; the dynamic fields are drawn later
        // in setUI, each time the screen becomes visible.
        initUI();

    }

    private void initUI() {

        // The listeners attach to the inner ButtonWidget, not to the BaseWidgetView wrapper; the
        // cancel button's ID comes from the base library's R class.
        btnContinue = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView());
        ButtonWidget btnCancel = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView());
        llMainEditInfo = contentView.findViewById(R.id.llMainEditInfo);
        btnShippingMethod = contentView.findViewById(R.id.btn_shipping_method);
        llSelectedShippingMethod = contentView.findViewById(R.id.llSelectedShippingMethod);

        tvTitleShippingMethod = llSelectedShippingMethod.findViewById(R.id.tvTitleShippingMethod);
        tvInfoShippingMethod = llSelectedShippingMethod.findViewById(R.id.tvInfoShippingMethod);
        tvAmountLabel = llSelectedShippingMethod.findViewById(R.id.tvAmountLabel);
        ivArrowSelectedShippMethod = llSelectedShippingMethod.findViewById(R.id.ivArrowSelectedShippMethod);


        // Does nothing when no values are returned. The display values are stored first because
        // saveAdditionalInfo navigates away as its last step.
        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> parametersValues = getParametersValues();
                if (null != parametersValues && !parametersValues.isEmpty()) {
                    setDisplayDataForSelector(parametersValues);
                    saveAdditionalInfo(parametersValues);
                }
            }
        });

        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                onLeftButtonClicked();
            }
        });

        // The summary row of an already chosen method and the plain button both open the selector,
        // so the user can change the choice.
        llSelectedShippingMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callShippingMethods();
            }
        });

        ((ButtonWidget) btnShippingMethod.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                callShippingMethods();
            }
        });
    }

    /**
     * Stashes the current entries so they survive the trip to the selector screen. If the map is
     * empty, nothing new is stored, but navigation still happens.
     */
    private void callShippingMethods() {
        Map<String, String> parametersValues = getParametersValues();
        if (null != parametersValues && !parametersValues.isEmpty()) {
            moduleContainerCallback.addSharedDataObj(KEY_CHOOSE_USER_DATA, parametersValues);
        }

        moduleContainerCallback.jumpTo(SuppCrdShippingMethodSelectr.class.getSimpleName());
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            if (contentView != null && llMainEditInfo.getChildCount() > 0) {
                llMainEditInfo.removeAllViews();
            }
            setUI();
        }
    }

    /**
     * For backup cards the button is hidden and Continue enabled at once; otherwise the button
     * shows only when selectShippingMethod is "Y", and then Continue waits for
     * setShippingMethodSelected to enable it.
     */
    private void setShippingMethod() {
        FrameLayout shipMethodInfoWidget = contentView.findViewById(R.id.shipMethodInfoWidget);
        cardLinkType = (CardLinkType) moduleContainerCallback.getSharedObjData("orderSuppCardInfo.cardLinkType");
        if (cardLinkType.getLinkId().equalsIgnoreCase(SupplementaryCardType.BACK_UP.getCode())) {
            btnShippingMethod.setVisibility(View.GONE);
            btnContinue.setEnable(true);
        } else {
            if ("Y".equalsIgnoreCase(screenResponse.getSelectShippingMethod())) {
                btnShippingMethod.setVisibility(View.VISIBLE);
            } else {
                btnShippingMethod.setVisibility(View.GONE);
                btnContinue.setEnable(true);
            }
        }
        // A method already in shared data means the user is back from the selector screen, so the
        // summary is shown and the entries stashed by callShippingMethods are restored.
        selectedShippingMethod = (ListResponse) moduleContainerCallback.getSharedObjData(SELECTED_SHIPPING_METHOD);
        if (selectedShippingMethod != null) {
            shipMethodInfoWidget.setVisibility(View.VISIBLE);
            llSelectedShippingMethod.setVisibility(View.VISIBLE);
            setShippingMethodSelected(selectedShippingMethod, false);
            useDataFromCard("user");
        } else {
            shipMethodInfoWidget.setVisibility(View.GONE);
            llSelectedShippingMethod.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the summary row in place of the button: the title comes from the method's value and
     * the info text from its description.
     */
    private void setShippingMethodSelected(ListResponse result, boolean hideArrow) {
        if (result == null) {
            return;
        }
        llSelectedShippingMethod.setVisibility(View.VISIBLE);
        btnShippingMethod.setVisibility(View.GONE);
        ((LabelWidget) tvTitleShippingMethod.getWidgetView()).setText(result.getValue());
        ((LabelWidget) tvInfoShippingMethod.getWidgetView()).setText(result.getDesc());
        CardProgram cardProgram = (CardProgram) moduleContainerCallback.getSharedObjData("orderSuppCardInfo.mblCardProgram");
        // The amount label is filled only when a non-empty fix rate exists; a label that already
        // has text is redrawn first so the new amount replaces it. Both currency arguments use the
        // card program's country code.
        if(result.getExtras() != null){
            if(!BaseMethods.isNullOrEmptyString(result.getExtras().getFixRate())){
                if(!BaseMethods.isNullOrEmptyString(((LabelWidget)tvAmountLabel.getWidgetView()).getText())){
                    tvAmountLabel.redrawWidget();
                }
                ((LabelWidget)tvAmountLabel.getWidgetView()).setAmountText(cardProgram.getCardProgCountryCode(), cardProgram.getCardProgCountryCode(), result.getExtras().getFixRate());
            }
        }
        // The arrow is hidden only when hideArrow is true; the one caller here passes false.
        ivArrowSelectedShippMethod.getWidgetView().setVisibility(hideArrow ? View.GONE : View.VISIBLE);
        btnContinue.setEnable(true);
    }

    private void setUI() {

        // Builds the dynamic part of the screen, and only when the shared screen response exists.
        screenResponse = (OrderSuppScreenResponse) moduleContainerCallback.getSharedObjData("screenInfoBeanList");
        cardLinkType = (CardLinkType) moduleContainerCallback.getSharedObjData("orderSuppCardInfo.cardLinkType");
        if (screenResponse != null) {
            // Takes the first entry whose VC name equals vc_id, ignoring case.
            for (ScreenInfoBeanList item : screenResponse.getScreenInfoBeanList()) {
                if (item.getVCName().equalsIgnoreCase(vc_id)) {
                    procGroupFieldsList = item.getProcOptFieldList();
                    break;
                }
            }
            // The widgets are bound only when fields were drawn. The shipping-method state is set
            // next, and the mandatory-field tracking is reset and rebuilt over the whole content
            // view last, so it covers the freshly drawn widgets.
            if (procGroupFieldsList != null && !procGroupFieldsList.isEmpty()) {
                drawVerificationFields(procGroupFieldsList);
                intializeDynamicContent();
            }
            setShippingMethod();
            clearMandatoryWidgets();
            initMandatoryWidgets((ViewGroup) contentView);
        }

    }

    /**
     * This method used to Bind the Data to Widgets
     */
    private void intializeDynamicContent() {
        // Each lookup returns null when the field list has no widget with that tag;
        // shipToPrimaryInfoWidget instead comes from the static layout.
        mblCountrySelector = ((BaseWidgetView) llMainEditInfo.findViewWithTag(COUNTRY_SELECTOR_WIDGET_TYPE_ID));
        mblStateSelector = ((BaseWidgetView) llMainEditInfo.findViewWithTag(STATE_SELECTOR_WIDGET_TYPE_ID));
        mblAddressLine1 = ((BaseWidgetView) llMainEditInfo.findViewWithTag(MBL_ADDRESS_1_WIDGET_TYPE_ID));
        mblAddressLine2 = ((BaseWidgetView) llMainEditInfo.findViewWithTag(MBL_ADDRESS_2__WIDGET_TYPE_ID));
        mblCity = ((BaseWidgetView) llMainEditInfo.findViewWithTag(MBL_SHIP_CITY_WIDGET_TYPE_ID));
        mblZip = ((BaseWidgetView) llMainEditInfo.findViewWithTag(MBL_SHIP_ZIP_WIDGET_TYPE_ID));
        tglSameShippingAddress = ((BaseWidgetView) llMainEditInfo.findViewWithTag(TAG_SAME_SHIP_ADDRESS));
        shipToPrimaryInfoWidget = ((BaseWidgetView) contentView.findViewById(R.id.shipToPrimaryInfoWidget));


        // Checking the toggle records "Y" and opens a confirmation dialog. Tag "4" fills the
        // address from the card, locks the fields and loads the selectors; tag "5" restores the
        // user's entries, unchecks the toggle, records "N" and unlocks the fields. Closing the
        // dialog through any other tag leaves the toggle checked and "Y" recorded.
        if (tglSameShippingAddress != null) {
            ((ToggleBtnWgt) tglSameShippingAddress.getWidgetView()).setStateChangeListener(new SwitchStateChangeListener() {
                @Override
                public void onSwitchStateChanged(boolean isChecked) {
                    if (isChecked) {
                        baseModuleCallBack.addWidgetSharedData("orderSuppCardInfo.mblAddressSameAsPrimary", "Y");
                        showHideDynamicWidget(shipToPrimaryInfoWidget,false);
                        GenericInfoDialog shipAddressInfoDialog = new GenericInfoDialog(activity, OrderSuppCardShippingDialog.class.getSimpleName(), OrderSuppCardShipAddressInfo.this);
                        ((BaseActivity) activity).showBlurredDialog(shipAddressInfoDialog);
                        shipAddressInfoDialog.setClickCallBack(new DialogCallback() {
                            @Override
                            public void onButtonClick(String btnTag, String userInput) {

                                switch (btnTag) {
                                    case TAG_ENABLE_SHIPPING_ADDRESS:
                                        useDataFromCard("card");
                                        nonEditableFieldsForBackupOnly();
                                        loadDynamicContent();
                                        btnContinue.setEnable(true);
                                        break;
                                    case TAG_DIABLE_SHIPPING_ADDRESS:
                                        useDataFromCard("user");
                                        ((ToggleBtnWgt) tglSameShippingAddress.getWidgetView()).setState(false);
                                        baseModuleCallBack.addWidgetSharedData("orderSuppCardInfo.mblAddressSameAsPrimary", "N");
                                        showHideDynamicWidget(shipToPrimaryInfoWidget,true);
                                        removePrePopulatedData();
                                        btnContinue.setEnable(true);
                                        break;
                                }

                            }

                            @Override
                            public void onTextChange(String charSequence) {

                            }
                        });

                    } else {
                        showHideDynamicWidget(shipToPrimaryInfoWidget, true);
                        ((ToggleBtnWgt) tglSameShippingAddress.getWidgetView()).setState(false);
                        baseModuleCallBack.addWidgetSharedData("orderSuppCardInfo.mblAddressSameAsPrimary", "N");
                        removePrePopulatedData();
                    }
                }
            });
            // Syncs the shared flag and the info widget to the toggle's current state without
            // showing the dialog.
            if (!((ToggleBtnWgt) tglSameShippingAddress.getWidgetView()).isChecked()) {
                showHideDynamicWidget(shipToPrimaryInfoWidget, true);
                baseModuleCallBack.addWidgetSharedData("orderSuppCardInfo.mblAddressSameAsPrimary", "N");
            } else {
                baseModuleCallBack.addWidgetSharedData("orderSuppCardInfo.mblAddressSameAsPrimary", "Y");
                showHideDynamicWidget(shipToPrimaryInfoWidget,false);
            }
        } else {
            // no toggle on the screen
            baseModuleCallBack.addWidgetSharedData("orderSuppCardInfo.mblAddressSameAsPrimary", "Y");
        }

        // The address is editable for backup cards when allowEditSBSPAddress is "Y", and for other
        // card types when shipToPrimaryOnly is "N". For example, a non-backup card with
        // shipToPrimaryOnly "Y" takes the else branch: the toggle is hidden, the fields become
        // read-only and the selectors are loaded.
        if ((SupplementaryCardType.BACK_UP.getCode().equalsIgnoreCase(cardLinkType.getLinkId()) && "Y".equalsIgnoreCase(screenResponse.getAllowEditSBSPAddress())) ||
                (!SupplementaryCardType.BACK_UP.getCode().equalsIgnoreCase(cardLinkType.getLinkId()) && "N".equalsIgnoreCase(screenResponse.getShipToPrimaryOnly()))) {
            removePrePopulatedData();
            hideShippingToggle(false);
            clearPrePopulatedData = true;
        } else {
            hideShippingToggle(true);
            nonEditableFieldsForBackupOnly();
            loadDynamicContent();
        }

    }

    /**
     * Shows or hides the same-address toggle and the ship-to-primary info.
     */
    private void hideShippingToggle(boolean hide) {
        // Hidden first so that only backup cards can ever show the info widget; for other card
        // types it stays gone whatever hide is.
        shipToPrimaryInfoWidget.setVisibility(View.GONE);
        if (SupplementaryCardType.BACK_UP.getCode().equalsIgnoreCase(cardLinkType.getLinkId())) {
            shipToPrimaryInfoWidget.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        if (tglSameShippingAddress != null) {
            tglSameShippingAddress.setVisibility(!hide ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Loads data into the country and state selectors.
     */
    private void loadDynamicContent() {
        // Fills the country and state selectors from procGroupFieldsList; both selector fields
        // must already be bound by intializeDynamicContent.
        OrderSupplementaryUtils.initSelectorWidget(mblCountrySelector, COUNTRY_SELECTOR_DATA_SOURCE, COUNTRY_SELECTOR_WIDGET_TYPE_ID, procGroupFieldsList);
        OrderSupplementaryUtils.initSelectorWidget(mblStateSelector, STATE_SELECTOR_DATA_SOURCE, STATE_SELECTOR_WIDGET_TYPE_ID, procGroupFieldsList);
    }

    /**
     * Acts only for backup cards and a non-null view; for any other card type the call does
     * nothing. Every caller here passes shipToPrimaryInfoWidget, whatever the parameter name says.
     */
    @Override
    protected void showHideDynamicWidget(BaseWidgetView tglSameShippingAddress, boolean b) {
        if (tglSameShippingAddress != null && SupplementaryCardType.BACK_UP.getCode().equalsIgnoreCase(cardLinkType.getLinkId())) {
            super.showHideDynamicWidget(tglSameShippingAddress, b);
        }
    }

    /**
     * Makes the shipping address input fields read-only.
     */
    public void nonEditableFieldsForBackupOnly() {

        // Turns off the selectors' toggle property, then marks every plain input and
        // input-selector widget of this screen read-only. Each one is redrawn so the property
        // change is shown.
        List<BaseWidgetView> baseWidgetViewList = getVCWidgets();
        mblCountrySelector.updateWidgetProperties(PropertyId.SHOW_TOGGLE.getPropertyId(), "0");
        mblStateSelector.updateWidgetProperties(PropertyId.SHOW_TOGGLE.getPropertyId(), "0");

        for (int i = 0; i < baseWidgetViewList.size(); i++) {

            BaseWidgetView widgetView = baseWidgetViewList.get(i);
            if (DEFAULT_INPUT_WGT.equalsIgnoreCase(widgetView.getWidgetId())
                    || INPUT_SELECTOR_WGT.equalsIgnoreCase(widgetView.getWidgetId())) {
                widgetView.updateWidgetProperties(PropertyId.IS_READ_ONLY.getPropertyId(), "1");
                widgetView.redrawWidget();
            }
        }
    }

    /**
     * Makes the shipping address input fields editable and clears the saved widget sources.
     */
    public void removePrePopulatedData() {

        // Reverses nonEditableFieldsForBackupOnly and also clears the saved widget sources, so
        // pre-filled values are not shown again when the widgets redraw.
        List<BaseWidgetView> baseWidgetViewList = getVCWidgets();
        mblCountrySelector.updateWidgetProperties(PropertyId.SHOW_TOGGLE.getPropertyId(), "1");
        mblStateSelector.updateWidgetProperties(PropertyId.SHOW_TOGGLE.getPropertyId(), "1");
        clearSavedVCWidgetSourcesMap();
        for (int i = 0; i < baseWidgetViewList.size(); i++) {

            BaseWidgetView widgetView = baseWidgetViewList.get(i);
            if (DEFAULT_INPUT_WGT.equalsIgnoreCase(widgetView.getWidgetId())
                    || INPUT_SELECTOR_WGT.equalsIgnoreCase(widgetView.getWidgetId())) {
                widgetView.updateWidgetProperties(PropertyId.IS_READ_ONLY.getPropertyId(), "0");
                widgetView.redrawWidget();

            }
        }
        // Continue is enabled even though the fields may now be empty;
        // buttonWgtCheckMandatoryFields still governs the button through the base class.
        btnContinue.setEnable(true);
    }

    /**
     * Stores the entered data and the selected shipping method, then moves to the next screen.
     */
    private void saveAdditionalInfo(Map<String, String> map) {

        // Stores the program name and the card-type title for later screens. This also adds
        // entries to the caller's map before it is pushed to shared data.
        CardProgram cardProgram = (CardProgram) moduleContainerCallback.getSharedObjData("orderSuppCardInfo.mblCardProgram");
        baseModuleCallBack.addWidgetSharedData("orderSuppCardInfo.mblCardProgram", cardProgram.getCardProgName());
        baseModuleCallBack.addWidgetSharedData("orderSuppCardInfo.cardType", cardLinkType.getTitle());
        if(selectedShippingMethod!=null){
            map.put("orderSuppCardInfo.shipMethod", selectedShippingMethod.getKey());
            map.put(WidgetSource.SHIPPING_METHOD.getValue(), selectedShippingMethod.getDesc());
            if (selectedShippingMethod.getExtras() != null){
                // The fee key is added only when the method carries a non-empty fix rate, matching
                // the summary display in setShippingMethodSelected.
                if(!BaseMethods.isNullOrEmptyString(selectedShippingMethod.getExtras().getFixRate()))
                    map.put("shippingMethodFee", selectedShippingMethod.getExtras().getFixRate());
            }
        }

        OrderSupplementaryUtils.addSharedWidgetData(map, baseModuleCallBack);
        // The next screen is found from this screen's position in the screen list, by vc_id.
        String screen = MCPMethods.getNextScreenName(screenResponse.getScreenInfoBeanList(), vc_id);
        moduleContainerCallback.jumpTo(screen);
    }

    /**
     * set display data for user
     */
    private void setDisplayDataForSelector(Map<String, String> map) {
        // Works on a copy so the caller's map is left without the display entries; the selectors'
        // visible text is stored under the placeholder keys alongside the submitted keys.
        Map<String, String> objMap = new ConcurrentHashMap<>();
        objMap.putAll(map);
        if (mblCountrySelector != null) {
            objMap.put(COUNTRY_SELECTOR_PLACEHOLDER, ((SelectorInputWidget) mblCountrySelector.getWidgetView()).getSelectedValue());
        }
        if (mblStateSelector != null) {
            objMap.put(STATE_SELECTOR_PLACEHOLDER, ((SelectorInputWidget) mblStateSelector.getWidgetView()).getSelectedValue());
        }

        OrderSupplementaryUtils.addSharedWidgetData(objMap, baseModuleCallBack);
    }


    /**
     * Redraws the four text address widgets so they show the values just written to shared data;
     * the selectors are set separately.
     */
    private void redrawWidgetsToLoadData() {
        mblAddressLine1.redrawWidget();
        mblAddressLine2.redrawWidget();
        mblZip.redrawWidget();
        mblCity.redrawWidget();
    }

    /**
     * this for populate data on selector,which need state key  not only State value.
     */
    @Override
    public void onDataSelectorSelected(KeyValuePair selectedPair, SelectorInputWidget selector) {
        super.onDataSelectorSelected(selectedPair, selector);
        if (selector != null && TAG_ENABLE_SHIPPING_ADDRESS.equalsIgnoreCase(selector.getWidgetId())) {

            if (contentView.findViewWithTag(COUNTRY_SELECTOR_WIDGET_TYPE_ID) != null && contentView.findViewWithTag(STATE_SELECTOR_WIDGET_TYPE_ID) != null) {

                BaseWidgetView mblStateWgt = contentView.findViewWithTag(STATE_SELECTOR_WIDGET_TYPE_ID);
                SelectorInputWidget stateSelector = (SelectorInputWidget) mblStateWgt.getWidgetView();
                Map statesMap = (Map) moduleContainerCallback.getSharedObjData("StatesMap");
                List stateList = new ArrayList<>();
                // stateList stays an empty list when StatesMap is missing or empty, and becomes
                // null when the selected key has no entry; either case falls to the branch that
                // clears and disables the state selector.
                if (statesMap != null && !statesMap.isEmpty() && selectedPair != null) {
                    stateList = (List) statesMap.get(selectedPair.getKey());
                    if (stateList != null && !stateList.isEmpty()) {
                        AppManager.getCacheManager().addSelectorDataSets(STATE_SELECTOR_DATA_SOURCE, stateList);
                    }
                }

                KeyValuePair selectedState = OrderSupplementaryUtils.getSelectedItemObj(STATE_SELECTOR_DATA_SOURCE, STATE_SELECTOR_WIDGET_TYPE_ID, procGroupFieldsList);

                // With states available, the selection is cleared and, unless the address is on
                // the editable path, reset to the configured state; the selector is then enabled.
                if (stateList != null && !stateList.isEmpty()) {
                    stateSelector.clearSelection();
                    if(!clearPrePopulatedData)
                        stateSelector.onDataSelected(selectedState);
                    stateSelector.changeSelectableState(true);
                } else {
                    stateSelector.clearSelection();
                    stateSelector.changeSelectableState(false);
                }
            }
        }
    }


    @Override
    protected boolean buttonWgtCheckMandatoryFields() {
        // Returns true whenever any field value exists, whatever the base check decides; the base
        // result is used only when the map is null or empty. The base check still runs in every
        // case.
        Map<String, String> parametersValues = getParametersValues();
        boolean checkMandatoryFields = super.buttonWgtCheckMandatoryFields();
        if (null != parametersValues && !parametersValues.isEmpty()) {
            return true;
        }
        return checkMandatoryFields;
    }


    @Override
    protected String getVCID() {
        return OrderSuppCardShipAddressInfo.class.getSimpleName();
    }

    @Override
    public boolean onLeftButtonClicked() {
        // The previous screen is found from vc_id, using the screen response that setUI loaded.
        String screen = MCPMethods.getPreviousScreenName(screenResponse.getScreenInfoBeanList(), vc_id);
        moduleContainerCallback.jumpTo(screen);
        return true;
    }

    /**
     * Pre-populates the shipping address fields from the card ("card")
     * or from data the user entered earlier ("user").
     */
    private void useDataFromCard(String type) {

        // "card" copies address lines, city and ZIP from the shared CardDao. Country and state are
        // not set here; the dialog path loads them afterwards through loadDynamicContent.
        if ("card".equals(type)) {
            CardDao objCardDao = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
            baseModuleCallBack.addWidgetSharedData(MBL_ADDRESS_1_WIDGET_TYPE_ID, objCardDao.getAddress1());
            baseModuleCallBack.addWidgetSharedData(MBL_ADDRESS_2__WIDGET_TYPE_ID, objCardDao.getAddress2());
            baseModuleCallBack.addWidgetSharedData(MBL_SHIP_CITY_WIDGET_TYPE_ID, objCardDao.getCity());
            baseModuleCallBack.addWidgetSharedData(MBL_SHIP_ZIP_WIDGET_TYPE_ID, objCardDao.getZipCode());
            redrawWidgetsToLoadData();
            return;

        } else if ("user".equals(type)) {
            // "user" maps the stashed "orderSuppCardInfo." keys back onto widget tags; country and
            // state are set on their selectors by key. Keys it does not know are skipped, and any
            // type other than "card" or "user" does nothing.
            Map<String, String> objMap = (Map<String, String>) moduleContainerCallback.getSharedObjData(KEY_CHOOSE_USER_DATA);
            if (null != objMap && !objMap.isEmpty()) {
                for (Map.Entry<String, String> entry : objMap.entrySet()) {

                    if (entry.getKey().equalsIgnoreCase("orderSuppCardInfo.mblShipAddressLine1")){
                        baseModuleCallBack.addWidgetSharedData(MBL_ADDRESS_1_WIDGET_TYPE_ID, entry.getValue());
                    } else if (entry.getKey().equalsIgnoreCase("orderSuppCardInfo.mblShipAddressLine2")){
                        baseModuleCallBack.addWidgetSharedData(MBL_ADDRESS_2__WIDGET_TYPE_ID, entry.getValue());
                    } else if (entry.getKey().equalsIgnoreCase("orderSuppCardInfo.mblShipCity")){
                        baseModuleCallBack.addWidgetSharedData(MBL_SHIP_CITY_WIDGET_TYPE_ID, entry.getValue());
                    } else if (entry.getKey().equalsIgnoreCase("orderSuppCardInfo.mblShipZip")){
                        baseModuleCallBack.addWidgetSharedData(MBL_SHIP_ZIP_WIDGET_TYPE_ID, entry.getValue());
                    } else if (entry.getKey().equalsIgnoreCase("orderSuppCardInfo.mblShipCountry")) {
                        OrderSupplementaryUtils.initSelectorByKey(mblCountrySelector,COUNTRY_SELECTOR_DATA_SOURCE,COUNTRY_SELECTOR_WIDGET_TYPE_ID,entry.getValue());
                    } else if (entry.getKey().equalsIgnoreCase("orderSuppCardInfo.mblShipState")){
                        OrderSupplementaryUtils.initSelectorByKey(mblStateSelector,STATE_SELECTOR_DATA_SOURCE,STATE_SELECTOR_DATA_SOURCE,entry.getValue());
                    }
                    // The text widgets are redrawn after every entry, not once after the loop.
                    redrawWidgetsToLoadData();
                }
            }
        }

    }


}
