/*
 * Address-information step of a card upgrade flow. Each time the fragment becomes visible it can
 * redraw its dynamic fields from the shared "procGroupKey" map, and it fetches the terms and
 * conditions until a response is held. The terms payload becomes a small keyed map for the HTML
 * widget, and a tapped entry is opened through a web-view container in onDataFetched. Choosing a
 * country rebuilds the state selector's data set. Continue publishes the field values and an
 * Address object to the module container and moves forward, while Cancel moves back.
 */
package com.i2c.mcpcc.upgradecard.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.TermsConditionResponse;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.p2.upgradecard.UpgradeCardApi;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.registercard.response.TermsAndConditionsResponse;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.upgradecard.dao.Address;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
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
import com.i2c.mobile.base.widget.HTMLWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class CardUpgAddressInfo extends DynamicVerificationFragment implements SwitchStateChangeListener, DataFetcherCallback {

    /**
     * Found by tag inside the dynamic container by initializeDynamicContent. They stay null until
     * then, or when no widget with that tag was drawn, so later uses check for null.
     */
    private BaseWidgetView mblCountrySelector, mblStateSelector;
    private HTMLWidget termsConditionWidget;
    public static final String RESET_ADDRESS_INFO_SCREEN = "resetAddressInfoScreen";
    public static final String ADDRESS_INFO_DATA_REQ = "addressInfoDataReq";
    /**
     * Key into the shared "procGroupKey" map that picks this screen's field group.
     */
    public static final String ADDRESS_INFO_GROUP_ID = "10001012";
    public static final String STATE_SELECTOR_WIDGET_TYPE_ID = "mblState";
    public static final String COUNTRY_SELECTOR_WIDGET_TYPE_ID = "mblCountry";
    public static final String STATE_SELECTOR_DATA_SOURCE = "states";
    /**
     * Widget shared-data keys under which setDisplayDataForSelector publishes the chosen state and
     * country display values.
     */
    private static final String STATE_SELECTOR_PLACEHOLDER = "updateCardRequest.mblState";
    private static final String COUNTRY_SELECTOR_PLACEHOLDER = "updateCardRequest.mblCountry";
    /**
     * Starts empty and is replaced by the configured group on a reset. It is used to find selector
     * defaults.
     */
    private List<ProcOptFieldList> procGroupFieldsList = new ArrayList<>();
    private TermsConditionResponse termsConditions;
    /**
     * Built by initDataForHTMLWidget with at most one entry, "a-PDF" or "a-HTML". It is null until
     * the first terms response arrives, and onDataFetched skips its key lookups while it is null.
     */
    private Map<String, Object> termDataArray;
    private LinearLayout addressInfoDynmicContnr;
    private ButtonWidget btnContinue;
    private ButtonWidget btnCancel;

    /**
     * Requests the terms for the current card with type "UC". It expects a CardDao under
     * "currentCard" in the module container's shared objects.
     */
    private void fetchTermsAndConditionRequest() {
        CardDao card = (CardDao) moduleContainerCallback.getSharedObjData("currentCard");
        Call<ServerResponse<TermsConditionResponse>> call = AppManager.getServiceManager()
                .getService(UpgradeCardApi.class).fetchTermsAndConditionInfo(card.getCardReferenceNo(), "UC");
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<TermsConditionResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes codes) {
                // On either failure path termsConditions stays null, so the next visible call of
                // setMenuVisibility requests the terms again.
                super.onError(codes);
                hideProgressDialog();
            }

            @Override
            public void showFailureError(ResponseCodes codes) {
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<TermsConditionResponse> response) {
                hideProgressDialog();
                // The payload may be null; initDataForHTMLWidget then hands the widget an empty
                // map.
                termsConditions = response.getResponsePayload();
                initDataForHTMLWidget();
            }
        });
    }

    /**
     * PDF wins over HTML. When bytes exist and the extension type is "PDF" (any case), only
     * "a-PDF" is stored; otherwise non-empty HTML text is stored as "a-HTML". A new map is made on
     * each call, so earlier entries never remain.
     */
    private void initDataForHTMLWidget() {
        termDataArray = new ConcurrentHashMap<>();
        if (termsConditions != null && termsConditions.getFileBytesData() != null
                && "PDF".equalsIgnoreCase(termsConditions.getFileExtType())) {
            termDataArray.put("a-PDF", termsConditions.getFileBytesData());
        } else if (termsConditions != null && !BaseMethods.isNullOrEmptyString(termsConditions.getFileData())) {
            termDataArray.put("a-HTML", termsConditions.getFileData());
        }
        termsConditionWidget.initData(termDataArray, this);
    }

    @Override
    public void onSwitchStateChanged(boolean isChecked) {
    }

    @Override
    protected String getVCID() {
        return CardUpgAddressInfo.class.getSimpleName();
    }

    private void initialize() {
        this.addressInfoDynmicContnr = (LinearLayout) contentView.findViewById(R.id.addressInfoDynmicContnr);
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        // Keeps the existing left, top and right padding and only replaces the bottom padding with
        // the adjusted "40" value.
        addressInfoDynmicContnr.setPadding(addressInfoDynmicContnr.getPaddingLeft(), addressInfoDynmicContnr.getPaddingTop(),
                addressInfoDynmicContnr.getPaddingRight(), BaseMethods.heightAdjustment("40", getContext()));
        // The "$AppName$" placeholder is filled from the cached app properties, and the terms
        // widget then refreshes its placeholders. Both steps are skipped when no properties are
        // cached.
        termsConditionWidget = (HTMLWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnAgreement)).getWidgetView();

        Map<String, String> appProperties = CacheManager.getInstance().getAppProperties();
        if (appProperties != null) {
            baseModuleCallBack.addWidgetSharedData("$AppName$", appProperties.get("app_name"));
            termsConditionWidget.updatePlaceHolderValue();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize must run first because setupListeners attaches to the buttons it looks up.
        initialize();
        setupListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate runs, so it is already set during the base
        // class's onCreate.
        vc_id = CardUpgAddressInfo.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        contentView = inflater.inflate(R.layout.card_upgrade_address_information, container, false);

        return contentView;
    }

    @Override
    protected int getViewResId() {
        // This is the same container that initialize keeps as addressInfoDynmicContnr and that the
        // reset path clears.
        return R.id.addressInfoDynmicContnr;
    }


    /**
     * Must run after drawVerificationFields, because the selectors are located by tag among the
     * drawn views.
     */
    private void initializeDynamicContent() {
        mblCountrySelector = addressInfoDynmicContnr.findViewWithTag(COUNTRY_SELECTOR_WIDGET_TYPE_ID);
        mblStateSelector = addressInfoDynmicContnr.findViewWithTag(STATE_SELECTOR_WIDGET_TYPE_ID);
        ProcOptionsUtils.initSelectorWidget(mblCountrySelector, "countries", COUNTRY_SELECTOR_WIDGET_TYPE_ID, procGroupFieldsList);
        ProcOptionsUtils.initSelectorWidget(mblStateSelector, STATE_SELECTOR_DATA_SOURCE, STATE_SELECTOR_WIDGET_TYPE_ID, procGroupFieldsList);
    }

    @Override
    public void onDataFetched(List<KeyValuePair> values) {
        DashboardMenuItem menuItem = new DashboardMenuItem();
        menuItem.setWebViewTaskId("m_WebUrl");
        ModuleContainer moduleContainer = (ModuleContainer) BaseMethods.getWebViewActivity(activity, menuItem);
        // If no container is returned, nothing happens.
        if (moduleContainer == null)
            return;
        String value = values.get(0).getValue();
        // Message id "10829" supplies the title shown on the pushed container.
        String otpCaption = BaseMethods.getMessages(getActivity(), "10829");
        if (Methods.isValidUrl(value)) {
            menuItem.setMenuUrl(value);
        } else if (termDataArray != null) {
            if (value.contains("HTML")) {
                Object data = termDataArray.get(value);
                if (data instanceof String)
                    moduleContainer.addData("HTML", (String) data);
            }
            if (value.contains("PDF") && termDataArray.containsKey(value)) {
                TermsAndConditionsResponse carTermsAndConditionsResponse = new TermsAndConditionsResponse();
                if (termsConditions != null && termsConditions.getFileBytesData() != null) {
                    carTermsAndConditionsResponse.setFileBytesDataMbl(termsConditions.getFileBytesData());
                }
                moduleContainer.addSharedDataObj("PDF", carTermsAndConditionsResponse);
            }
            if (value.contains("HTML") || value.contains("URL") || value.contains("PDF")) {
                moduleContainer.addData("TITLE", otpCaption);
                addFragmentOnTop(moduleContainer);
            }
        }
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair val, SelectorInputWidget selectorInputWidget) {
        super.onDataSelectorSelected(val, selectorInputWidget);
        // Country selection changed: refresh the state selector's data set for the chosen country
        if (selectorInputWidget != null && "4".equalsIgnoreCase(selectorInputWidget.getWidgetId())) {
            // Runs only when both selectors are present in the view.
            if (contentView.findViewWithTag(COUNTRY_SELECTOR_WIDGET_TYPE_ID) != null
                    && contentView.findViewWithTag(STATE_SELECTOR_WIDGET_TYPE_ID) != null) {
                SelectorInputWidget mblStateSEl = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewWithTag(STATE_SELECTOR_WIDGET_TYPE_ID)).getWidgetView();
                // The full country and state list is filtered by the selected country's key. When
                // the list or selection is missing, stateList stays empty.
                List allStatesList = (List) moduleContainerCallback.getSharedObjData("CountryStateList");
                List<KeyValuePair> stateList = new ArrayList<>();

                if (allStatesList != null && !allStatesList.isEmpty() && val != null) {
                    stateList = ProcOptionsUtils.getStateListByKey(allStatesList, val.getKey());
                    AppManager.getCacheManager().addSelectorDataSets(STATE_SELECTOR_DATA_SOURCE, stateList);
                }

                // The configured default state, applied only when states exist.
                KeyValuePair selectedVal = ProcOptionsUtils.getSelectedKeyValuePair(STATE_SELECTOR_DATA_SOURCE, STATE_SELECTOR_WIDGET_TYPE_ID, procGroupFieldsList);

                // With no states the selector is cleared and made not selectable. Otherwise it is
                // cleared, given the default, and made selectable again.
                if (stateList.isEmpty()) {
                    mblStateSEl.clearSelection();
                    mblStateSEl.changeSelectableState(false);
                } else {
                    mblStateSEl.clearSelection();
                    mblStateSEl.onDataSelected(selectedVal);
                    mblStateSEl.changeSelectableState(true);
                }

                // Written again even when empty, so a country without states does not keep the
                // previous country's "states" data set.
                AppManager.getCacheManager().addSelectorDataSets(STATE_SELECTOR_DATA_SOURCE, stateList);
            }
        }
    }

    /**
     * Works on a copy of the field values, adds the selector display values, and publishes the
     * result as widget shared data. When the state has no selected value but has typed text, the
     * text is published instead; for example, selected value "" with text "X" publishes "X".
     */
    private void setDisplayDataForSelector(Map<String, String> addressInfoDataReq) {
        Map<String, String> map = new ConcurrentHashMap<>(addressInfoDataReq);
        if (mblCountrySelector != null) {
            map.put(COUNTRY_SELECTOR_PLACEHOLDER, ((SelectorInputWidget) mblCountrySelector.getWidgetView()).getSelectedValue());
        }
        if (mblStateSelector != null) {
            SelectorInputWidget selectorInputWidget = ((SelectorInputWidget) mblStateSelector.getWidgetView());
            map.put(STATE_SELECTOR_PLACEHOLDER, selectorInputWidget.getSelectedValue());
            if (BaseMethods.isNullOrEmptyString(selectorInputWidget.getSelectedValue()) && !BaseMethods.isNullOrEmptyString(selectorInputWidget.getText())) {
                map.put(STATE_SELECTOR_PLACEHOLDER, selectorInputWidget.getText());

            }
        }
        ProcOptionsUtils.addWidgetSharedData(map, baseModuleCallBack);
    }

    private void setupListeners() {

        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> addressInfoDataReq = getParametersValues();
                // An empty result from getParametersValues (a field failed) stops navigation, so the
                // user stays on this screen.
                if (!addressInfoDataReq.isEmpty()) {
                    // The values are published first. setDataForOrderPlasticScreen then reads the
                    // address lines, city and zip code from widget shared data, and the raw values
                    // are stored under ADDRESS_INFO_DATA_REQ before goNext.
                    setDisplayDataForSelector(addressInfoDataReq);
                    setDataForOrderPlasticScreen();
                    moduleContainerCallback.addSharedDataObj(ADDRESS_INFO_DATA_REQ, addressInfoDataReq);

                    moduleContainerCallback.goNext();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moduleContainerCallback.goPrev();
            }
        });
    }

    /**
     * Builds the address for the next screen. The state key is set only when one is selected;
     * otherwise only the typed state text is used. The result is shared under
     * "adddressinfoScreenAddObj".
     */
    public void setDataForOrderPlasticScreen() {
        Address orderPlasticAddress = new Address();
        orderPlasticAddress.setAddress1(baseModuleCallBack.getWidgetSharedData("updateCardRequest.mblAddressLine1"));
        orderPlasticAddress.setAddress2(baseModuleCallBack.getWidgetSharedData("updateCardRequest.mblAddressLine2"));
        orderPlasticAddress.setCity(baseModuleCallBack.getWidgetSharedData("updateCardRequest.mblCity"));
        orderPlasticAddress.setZipCode(baseModuleCallBack.getWidgetSharedData("updateCardRequest.mblZipCode"));
        if (mblCountrySelector != null) {
            orderPlasticAddress.setCountry(((SelectorInputWidget) mblCountrySelector.getWidgetView()).getSelectedValue());
            orderPlasticAddress.setCountryKey(((SelectorInputWidget) mblCountrySelector.getWidgetView()).getSelectedKey());
        }
        if (mblStateSelector != null) {
            if (BaseMethods.isNullOrEmptyString(((SelectorInputWidget) mblStateSelector.getWidgetView()).getSelectedKey()))
                orderPlasticAddress.setState(((SelectorInputWidget) mblStateSelector.getWidgetView()).getText());
            else {
                orderPlasticAddress.setStateKey(((SelectorInputWidget) mblStateSelector.getWidgetView()).getSelectedKey());
                orderPlasticAddress.setState(((SelectorInputWidget) mblStateSelector.getWidgetView()).getSelectedValue());
            }
        }

        // Called after every part is set, so the combined address includes all of them.
        orderPlasticAddress.buildCompleteAddress();
        moduleContainerCallback.addSharedDataObj("adddressinfoScreenAddObj", orderPlasticAddress);
    }

    @Override
    public void setMenuVisibility(boolean menuVisibility) {
        super.setMenuVisibility(menuVisibility);
        // Everything below runs only when the fragment becomes visible.
        if (menuVisibility) {
            moduleContainerCallback.updateNavigation(getContext(), CardUpgAddressInfo.class.getSimpleName());
            if ("Y".equalsIgnoreCase(moduleContainerCallback.getData(RESET_ADDRESS_INFO_SCREEN))) {
                // The reset flag is removed at once, so each "Y" causes a single redraw. Old views
                // are removed before drawing so fields are not duplicated.
                moduleContainerCallback.removeData(RESET_ADDRESS_INFO_SCREEN);
                addressInfoDynmicContnr.removeAllViews();
                Map<String, List<ProcOptFieldList>> procMap = (Map<String, List<ProcOptFieldList>>) moduleContainerCallback.getSharedObjData("procGroupKey");
                if (procMap != null) {
                    List<ProcOptFieldList> configGroup = procMap.get(ADDRESS_INFO_GROUP_ID);
                    if (configGroup != null) {
                        // The field list is replaced only when the group exists. Otherwise the old
                        // list stays, with an empty container.
                        procGroupFieldsList = configGroup;
                        // Order matters: draw the fields, then locate the selectors by tag, then
                        // set up the mandatory widgets.
                        drawVerificationFields(configGroup);
                        initializeDynamicContent();
                        initMandatoryWidgets();
                    }
                }
            }

            // Retries on every visible call until a non-null terms payload has been received.
            if (termsConditions == null) {
                fetchTermsAndConditionRequest();
            }
        }

    }
}
