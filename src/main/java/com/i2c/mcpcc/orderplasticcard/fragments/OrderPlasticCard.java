/*
 * Runs the screen for ordering a physical card for the selected card. onCreateView starts a chain
 * of calls: the order configuration request, then the shipping-method list, then jumpToNextScreen.
 * jumpToNextScreen either goes straight to the review screen or shows the form. The form holds the
 * profile rows, the dynamic verification fields and country/state selectors filled by a separate
 * misc-list call. State is kept in fields (the card, the Y/N config flags, the default shipping
 * method) and in the module container's shared data under string keys that the review and
 * shipping-method screens read. The Continue button collects the field values, writes them into
 * the card object and publishes the review data.
 */
package com.i2c.mcpcc.orderplasticcard.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse;
import com.i2c.mcpcc.config.verification.VerificationSettings;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.misc.api.MiscApi;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.orderplasticcard.response.FetchPostageFeeDao;
import com.i2c.mcpcc.orderplasticcard.response.OrderPlasticCardConfigsResponse;
import com.i2c.mcpcc.orderplasticcard.response.VerificationFiledsDao;
import com.i2c.mcpcc.p1.orderplasticcard.OrderPlasticCardApi;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.procoptsfieldlocaldb.response.ResponsePayload;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.response.ProcGroup;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.InfoWgt;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class OrderPlasticCard extends DynamicVerificationFragment {

    /**
     * Identifiers of dynamic widgets, passed to getDynamicWidgetById and compared with
     * getWidgetIdentifier when fields are hidden or reopened for editing.
     */
    public static final String TAG_MBL_FIRST_NAME = "22";
    public static final String TAG_MBL_LAST_NAME = "23";
    public static final String TAG_MBL_EMAIL = "24";
    public static final String TAG_MBL_MOBILE_NO = "25";
    public static final String TAG_COUNTRY_LIST = "28";
    public static final String TAG_STATE_LIST = "29";

    /**
     * Built by setProfileData from the card as loaded, before Continue writes any edits into it,
     * and published as "billingAddress" for review.
     */
    private String billingAddress;

    private ToggleBtnWgt sameAsPrimarytoggle;
    private BaseWidgetView shippingMethodSelector;
    /**
     * countrySelector and stateSelector are found by the view tags "mblCountry"/"mblState" in
     * fetchList, while the IW pair comes from getDynamicWidgetById in initDynamicFields.
     */
    private BaseWidgetView countrySelector;
    private BaseWidgetView stateSelector;
    private BaseWidgetView countrySelectorIW;
    private BaseWidgetView stateSelectorIW;
    private LabelWidget firstNameTxt, lastNameTxt, emailAddressTxt, phoneNoTxt, shippingMethodTitle, shippingMethodInfo;
    private LinearLayout firstNameInfo, lastNameInfo, emailInfo, phoneNumbeInfo;
    private BaseWidgetView shippingMethodFee;
    private ImageWidget shippingMethodArrowImg;
    private ButtonWidget cancelButton, conitueButton;

    /**
     * Set to the matched default shipping method, or to entry 0 when there is no match;
     * setDefaultShippingata publishes it when the user has not picked a method.
     */
    private FetchPostageFeeDao server_shipping_method;
    private String defaultShippingMethod;
    private String defaultCountry;
    private CardDao selected_card;

    /**
     * In this class both lists are only appended to, by each successful fetchList; statesList is
     * what the country and state selector data is built from.
     */
    private final List<ListResponse> countriesList = new ArrayList<>();
    private final List<ListResponse> statesList = new ArrayList<>();
    /**
     * Maps a country key to its state key/value pairs; it stays null until getCountriesStatesList
     * first runs and is rebuilt on each call.
     */
    Map<String, List<KeyValuePair>> statesMap;

    private LinearLayout emptyView;
    private LinearLayout orderPlasticCardView;
    private InfoWgt shippingDetailsDisclaimer;
    /**
     * Becomes true when the toggle is switched on or when the address is not editable; published
     * to review as "same_as_priamry".
     */
    private Boolean sameAsPrimary = false;
    /**
     * Reset to "N" in initUi and set to "Y" only when setFirstVCData ends on the editable-address
     * path; published as "is_shipping_editable".
     */
    private String flagShippingEditable;
    /**
     * These four hold Y/N strings or the fee copied from the configuration response in
     * jumpToNextScreen, and are always compared case-insensitively.
     */
    private String makShpMthdSlctbl4OPC;
    private String edtShpAdrs4OrdrPlstc;
    private String orderPlasticCardServiceFee;
    private String iscipkyccleared;

    /**
     * The Shipping methods list.
     */
    private List<FetchPostageFeeDao> shippingMethodsList;

    private LinearLayout sameAsPrimaryContainer;


    /**
     * Verification field groups from the configuration response; setFirstVCData draws only the
     * first group.
     */
    private VerificationFiledsDao procfileds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Starts the network chain before the layout is inflated; its callbacks use widgets that
        // initUi looks up later in onActivityCreated.
        setFieldsData();

        // The inflated view is kept in contentView, which every later findViewById and
        // findViewWithTag call in this class searches.
        return this.contentView = inflater.inflate(R.layout.order_plastic_card, container, false);
    }

    /**
     * After the base handling, a pick in the country selector refreshes the state selector for the
     * new country.
     */
    @Override
    public void onDataSelectorSelected(String tag) {
        super.onDataSelectorSelected(tag);
        super.onDataSelectorSelected(tag);
        if (TAG_COUNTRY_LIST.equals(tag)) {
            onCountrySelected();
        }
    }

    /**
     * Requests the order configuration for the card's reference number, falling back to the
     * session's current card when no card is set yet. The success path hands off to
     * fetchShippingMethods without hiding the progress dialog. jumpToSecondVC or fetchList's
     * callbacks hide it later.
     */
    private void fetchOrderPlasticCardConfigs() {
        if(selected_card == null) {
            selected_card = SessionCacheManager.getInstance().getCurrentCard();
        }
        Call<ServerResponse<OrderPlasticCardConfigsResponse>> orderPlasticCardConfigsResponseServerCall =
                AppManager.getServiceManager().getService(OrderPlasticCardApi.class).fetchOrderPlasticCardConfigs(selected_card.getCardReferenceNo());
        showProgressDialog();

        orderPlasticCardConfigsResponseServerCall.enqueue(new RetrofitCallback<ServerResponse<OrderPlasticCardConfigsResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes code) {
                hideProgressDialog();
                super.onError(code);
            }

            @Override
            protected void onSuccess(ServerResponse<OrderPlasticCardConfigsResponse> response) {
                // A null response or payload ends the chain here, so neither the shipping list nor
                // the screen choice runs.
                if (response != null && response.getResponsePayload() != null) {
                    fetchShippingMethods(response);
                }
            }
        });
    }

    /**
     * Second call in the chain; the configuration response is passed along so the default method
     * and the flags are read only after both requests have returned.
     */
    private void fetchShippingMethods(ServerResponse<OrderPlasticCardConfigsResponse> orderPlasticCardConfigsResponse) {
        Call<ServerResponse<List<FetchPostageFeeDao>>> listServerCall =  AppManager.getServiceManager().getService(OrderPlasticCardApi.class).fetchShippingMethodList(selected_card.getCardReferenceNo(), selected_card.getCardProgramId());
        showProgressDialog();
        listServerCall.enqueue(new RetrofitCallback<ServerResponse<List<FetchPostageFeeDao>>>(activity) {

            @Override
            protected void onError(ResponseCodes code) {
                hideProgressDialog();
                super.onError(code);
            }

            @Override
            protected void onSuccess(ServerResponse<List<FetchPostageFeeDao>> result) {
                // The list is stored and also shared under "shippingMethodsList", so another
                // screen can read the same instance.
                if (result != null && result.getResponsePayload() != null) {
                    shippingMethodsList = result.getResponsePayload();
                    moduleContainerCallback.addSharedDataObj("shippingMethodsList", shippingMethodsList);
                    // A default method is applied only when the list has entries, but
                    // jumpToNextScreen runs either way.
                    if (shippingMethodsList != null && !shippingMethodsList.isEmpty()) {
                        defaultShippingMethod = orderPlasticCardConfigsResponse.getResponsePayload().getDefaultShippingMethod();
                        getDefaultShippingMethodDetails();
                    }
                    // Decides between going straight to review and showing the form, using the
                    // flags in the configuration response.
                    jumpToNextScreen(orderPlasticCardConfigsResponse);
                }
            }
        });
    }


    /**
     * Builds the country selector pairs from statesList, skipping entries with a null key or
     * value. Entries that carry a nested state list also get a statesMap entry. For example, an
     * entry with key K1 and two nested states yields one pair (K1, its value) and statesMap K1
     * mapping to two pairs. An entry with no nested states yields the pair only.
     */
    private List<KeyValuePair> getCountriesStatesList() {
        List<KeyValuePair> keyValuePairList = new ArrayList<>();
        // ConcurrentHashMap rejects null keys and values; keys are checked non-null above, and
        // getKeyValueList never returns null.
        statesMap = new ConcurrentHashMap<>();
        if (statesList != null && !statesList.isEmpty()) {
            for (ListResponse listResponse : statesList) {
                if (listResponse != null && listResponse.getKey() != null && listResponse.getValue() != null) {
                    keyValuePairList.add(new KeyValuePair(listResponse.getKey(), listResponse.getValue()));
                    // Countries without a nested state list get no map entry, which
                    // onCountrySelected and fetchList treat as "no states": the state selector is
                    // cleared and disabled.
                    if (listResponse.getExtrasList() != null && listResponse.getExtrasList().getStateList() != null && !listResponse.getExtrasList().getStateList().isEmpty()) {
                        statesMap.put(listResponse.getKey(), getKeyValueList(listResponse.getExtrasList().getStateList()));
                    }
                }
            }
        }
        return keyValuePairList;
    }

    /**
     * Scans the list for the first key equal, ignoring case, to defaultShippingMethod. A match
     * fills the title, description and fee, is remembered in server_shipping_method, has its
     * description shared as "selectedShipping", is marked selected, and ends the scan. Each
     * non-matching entry before it calls setDefaultShippingdataInSelector, which shows and marks
     * entry 0. So with the default at index 2, entry 0 is shown and marked twice before entry 2
     * replaces the display. With no match or a null default, entry 0 is what remains.
     */
    private void getDefaultShippingMethodDetails() {
        for (int i = 0; i < shippingMethodsList.size(); i++) {
            if (defaultShippingMethod != null && defaultShippingMethod.equalsIgnoreCase(shippingMethodsList.get(i).getKey())) {
                shippingMethodTitle.setText(shippingMethodsList.get(i).getValue());
                shippingMethodInfo.setText(shippingMethodsList.get(i).getDescription());
                if (shippingMethodsList.get(i).getExtras() != null && shippingMethodsList.get(i).getExtras().getFixRate() != null) {
                    // A fee label that already shows text is redrawn before the new amount is set.
                    if (!BaseMethods.isNullOrEmptyString(((LabelWidget) shippingMethodFee.getWidgetView()).getText()))
                        shippingMethodFee.redrawWidget();
                    ((LabelWidget) shippingMethodFee.getWidgetView()).setAmountText(selected_card.getCurrencyCode(),
                            selected_card.getCurrencySymbol(),shippingMethodsList.get(i).getExtras().getFixRate());
                }
                server_shipping_method = shippingMethodsList.get(i);
                // Here the shared "selectedShipping" widget value is the method's description;
                // setDefaultShippingata later replaces it with the method's value.
                moduleContainerCallback.addWidgetSharedData("selectedShipping", shippingMethodsList.get(i).getDesc());
                shippingMethodsList.get(i).setSelected(true);
                return;
            } else
                setDefaultShippingdataInSelector();
        }
    }

    /**
     * Joins address parts as "address1, city country state" followed directly by the zip with no
     * separator. For example, "1 Main", "Town", "C", "S", "123" gives "1 Main, Town C S123". Java
     * string concatenation writes a null part as "null".
     */
    private String getFullAddress(CardDao selected_card) {
        return selected_card.getAddress1() + ", " + selected_card.getCity() + " " + selected_card.getCountry() + " " + selected_card.getState() + selected_card.getZipCode();
    }

    /**
     * Copies key, value and the show-other-option flag of each entry; a null list gives an empty
     * list.
     */
    private List<KeyValuePair> getKeyValueList(List<ListResponse> data) {
        List<KeyValuePair> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        for (ListResponse obj : data) {
            KeyValuePair keyValuePair = new KeyValuePair(obj.getKey(), obj.getValue());
            keyValuePair.setShowOtherOption(obj.isShowOtherOption());
            result.add(keyValuePair);
        }
        return result;
    }

    @Override
    protected String getVCID() {
        return OrderPlasticCard.class.getSimpleName();
    }

    /**
     * Container where the base class draws the dynamic verification fields; the make-editable and
     * read-only walks search the same container.
     */
    @Override
    protected int getViewResId() {
        return R.id.orderPlasticCardDynamicView;
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
    }

    /**
     * The view-controller id is assigned before delegating to super.onCreate, so it is already set
     * when the base class runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = OrderPlasticCard.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    /**
     * Used as the hook for this page becoming visible. It updates the parent navigation and takes
     * the card another screen shared under "selected_card". It then redraws the shipping section
     * from the shared "selectedShipping" object.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(activity, OrderPlasticCard.class.getSimpleName());
            // The shared card replaces the current one only when present; otherwise the card
            // already held is kept.
            if (moduleContainerCallback.getSharedObjData("selected_card") != null) {
                selected_card = (CardDao) moduleContainerCallback.getSharedObjData("selected_card");
            }
            // Has no effect until a shipping-method object has been shared under
            // "selectedShipping".
            setShippingContainerData();
        }
    }

    /**
     * contentView exists by this point, so the widget lookups in initUi can run.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUi();
    }

    /**
     * Keeps the previous widgets when a lookup returns null; both widgets must exist before the
     * casts that follow, or a NullPointerException is thrown.
     */
    private void initDynamicFields() {
        if (getDynamicWidgetById(TAG_COUNTRY_LIST) != null) {
            countrySelectorIW = getDynamicWidgetById(TAG_COUNTRY_LIST);
        }
        if (getDynamicWidgetById(TAG_STATE_LIST) != null) {
            stateSelectorIW = getDynamicWidgetById(TAG_STATE_LIST);
        }
        ((SelectorInputWidget) countrySelectorIW.getWidgetView()).changeSelectableState(true);
        ((SelectorInputWidget) stateSelectorIW.getWidgetView()).changeSelectableState(true);
    }

    /**
     * Looks up all fixed widgets and wires them. createCardView runs first so that selected_card
     * is resolved before setProfileData reads its fields.
     */
    private void initUi() {
        createCardView();
        orderPlasticCardView = this.contentView.findViewById(R.id.orderPlasticCardView);
        emptyView = this.contentView.findViewById(R.id.emptyView);
        firstNameInfo = this.contentView.findViewById(R.id.firstNameCell);
        // Label values sit inside BaseWidgetView wrappers, so each is unwrapped with getWidgetView
        // and cast to its concrete widget type.
        firstNameTxt = (LabelWidget) ((BaseWidgetView) this.contentView.findViewById(R.id.firstNameValue)).getWidgetView();

        lastNameInfo = this.contentView.findViewById(R.id.lastNameCell);
        lastNameTxt = (LabelWidget) ((BaseWidgetView) this.contentView.findViewById(R.id.lastNameValue)).getWidgetView();

        emailInfo = this.contentView.findViewById(R.id.emailAddressCell);
        emailAddressTxt = (LabelWidget) ((BaseWidgetView) this.contentView.findViewById(R.id.emailAddressValue)).getWidgetView();

        phoneNumbeInfo = this.contentView.findViewById(R.id.phonenoCell);
        phoneNoTxt = (LabelWidget) ((BaseWidgetView) this.contentView.findViewById(R.id.phonenoValue)).getWidgetView();

        sameAsPrimarytoggle = (ToggleBtnWgt) ((BaseWidgetView) this.contentView.findViewById(R.id.sameAsPrimarytoggle)).getWidgetView();

        shippingMethodSelector = this.contentView.findViewById(R.id.shippingMethodSelector);

        shippingMethodArrowImg = (ImageWidget) ((BaseWidgetView) this.contentView.findViewById(R.id.shippingMethodArrowImg)).getWidgetView();

        // The Cancel button's id comes from the base library's R class, not the app's.
        cancelButton = (ButtonWidget) ((BaseWidgetView) this.contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        conitueButton = (ButtonWidget) ((BaseWidgetView) this.contentView.findViewById(R.id.btnContinue)).getWidgetView();

        shippingMethodTitle = (LabelWidget) ((BaseWidgetView) this.contentView.findViewById(R.id.shippingMethodTitle)).getWidgetView();
        shippingMethodFee = this.contentView.findViewById(R.id.shippingMethodFee);
        shippingMethodInfo = (LabelWidget) ((BaseWidgetView) this.contentView.findViewById(R.id.shippingMethodInfo)).getWidgetView();
        shippingDetailsDisclaimer = (InfoWgt) ((BaseWidgetView) this.contentView.findViewById(R.id.shippingDetailsDisclaimer)).getWidgetView();
        sameAsPrimaryContainer = this.contentView.findViewById(R.id.sameAsPrimaryContainer);
        // Starts as not editable; only the editable path of setFirstVCData switches it to "Y".
        flagShippingEditable = "N";

        // Requires the dynamic country and state widgets to be present in the dynamic view at this
        // point.
        initDynamicFields();

        setupItemListeners();
        // Fills the four profile rows and billingAddress from the resolved card, so selected_card
        // must be non-null here.
        setProfileData();
    }

    /**
     * Copies the configuration flags and fee into fields before branching, because later screens
     * and listeners read them.
     */
    private void jumpToNextScreen(ServerResponse<OrderPlasticCardConfigsResponse> orderPlasticCardConfigsResponse) {
        procfileds = orderPlasticCardConfigsResponse.getResponsePayload().getProcOptsFieldList();
        makShpMthdSlctbl4OPC = orderPlasticCardConfigsResponse.getResponsePayload().getMakShpMthdSlctbl4OPC();
        edtShpAdrs4OrdrPlstc = orderPlasticCardConfigsResponse.getResponsePayload().getEdtShpAdrs4OrdrPlstc();
        orderPlasticCardServiceFee = orderPlasticCardConfigsResponse.getResponsePayload().getOrderPlasticCardServiceFee();
        iscipkyccleared = orderPlasticCardConfigsResponse.getResponsePayload().getIsCIPKYCCleared();
        // When neither the shipping address nor the shipping method may be changed, the form is
        // skipped. For example, address "N" with method "Y" still shows the form, with a read-only
        // address and a selectable method.
        if ("N".equalsIgnoreCase(edtShpAdrs4OrdrPlstc) && "N".equalsIgnoreCase(makShpMthdSlctbl4OPC)) {
            jumpToSecondVC();
        } else
            setFirstVCData();
    }

    /**
     * Skips the form: the empty view replaces it, and review data is published before navigating
     * to the review screen.
     */
    private void jumpToSecondVC() {
        this.emptyView.setVisibility(View.VISIBLE);
        // The container's navigation widget is switched off while the empty view is shown.
        this.moduleContainerCallback.handleNavigationWidget(false);
        this.orderPlasticCardView.setVisibility(View.GONE);
        // Marks for the review side that the form was bypassed.
        this.moduleContainerCallback.addWidgetSharedData("direct_to_review_screen", "Y");
        showReviewScreen();
        hideProgressDialog();
    }

    /**
     * Finds the country and state widgets by view tag, and only acts when both are present.
     */
    private void onCountrySelected() {
        if (this.contentView.findViewWithTag("mblCountry") != null && this.contentView.findViewWithTag("mblState") != null) {
            SelectorInputWidget countryWgt = (SelectorInputWidget) ((BaseWidgetView) this.contentView.findViewWithTag("mblCountry")).getWidgetView();
            SelectorInputWidget stateWgt = (SelectorInputWidget) ((BaseWidgetView) this.contentView.findViewWithTag("mblState")).getWidgetView();


            List<KeyValuePair> data = null;
            // States are looked up by the selected country's key; a hit is also cached as the
            // "states" selector data set.
            if (statesMap != null && !statesMap.isEmpty() && statesMap.get(countryWgt.getSelectedKey()) != null) {
                data = statesMap.get(countryWgt.getSelectedKey());
                AppManager.getCacheManager().addSelectorDataSets("states", data);
            }
            // A country with states gets a cleared, selectable state selector.
            if (data != null && !data.isEmpty()) {
                stateWgt.clearSelection();
                stateWgt.onDataSelected(null);
                stateWgt.changeSelectableState(true);
            } else {
                // A country with no states gets a cleared, disabled state selector showing the
                // container's "mblState" value.
                stateWgt.clearSelection();
                stateWgt.changeSelectableState(false);
                stateWgt.setText(moduleContainerCallback.getData("mblState"));
            }
        }


    }

    /**
     * Copies submitted values into selected_card in place, matching each key case-insensitively;
     * unknown keys are ignored, and a null or empty map changes nothing. The card is the same
     * object that showReviewScreen shares as "selected_card".
     */
    private void saveCardData(Map<String, String> parameters) {
        if (parameters != null && !parameters.isEmpty()) {
            for (Map.Entry<String, String> mapElement : parameters.entrySet()) {
                if (mapElement.getKey().equalsIgnoreCase("mblFirstName")) {
                    selected_card.setFirstName(mapElement.getValue());
                }
                if (mapElement.getKey().equalsIgnoreCase("mblLastName")) {
                    selected_card.setLastName(mapElement.getValue());
                }

                if (mapElement.getKey().equalsIgnoreCase("mblEmail")) {
                    selected_card.setEmail(mapElement.getValue());
                }
                if (mapElement.getKey().equalsIgnoreCase("mblMobileNo")) {
                    selected_card.setMoibleNo(mapElement.getValue());
                }

                if (mapElement.getKey().equalsIgnoreCase("mblAddress1")) {
                    selected_card.setAddress1(mapElement.getValue());
                }
                if (mapElement.getKey().equalsIgnoreCase("mblAddress2")) {
                    selected_card.setAddress2(mapElement.getValue());
                }

                if (mapElement.getKey().equalsIgnoreCase("mblCountry")) {
                    selected_card.setCountry(mapElement.getValue());
                }
                if (mapElement.getKey().equalsIgnoreCase("mblCity")) {
                    selected_card.setCity(mapElement.getValue());
                }

                if (mapElement.getKey().equalsIgnoreCase("mblState")) {
                    selected_card.setState(mapElement.getValue());
                }
                if (mapElement.getKey().equalsIgnoreCase("mblZipCode")) {
                    selected_card.setZipCode(mapElement.getValue());
                }
            }
        }
    }

    /**
     * Puts the card's country and state into both the widget cache and the shared data, then
     * reloads the text of both dynamic selectors.
     */
    private void setCountriesAndStates() {
        baseModuleCallBack.addWidgetSharedData("states", selected_card.getState());
        CacheManager.getInstance().addWidgetData("mblShipCountry", selected_card.getCountry());

        moduleContainerCallback.addWidgetSharedData("mblShipState", selected_card.getState());
        ((SelectorInputWidget) countrySelectorIW.getWidgetView()).loadSourceText();
        ((SelectorInputWidget) stateSelectorIW.getWidgetView()).loadSourceText();
        // The state is written to the cache again after the reload.
        CacheManager.getInstance().addWidgetData("mblShipState", selected_card.getState());
        // After the reload, the shared "mblShipCountry" entry is overwritten with defaultCountry,
        // the display value fetchList matched; it is still null when no country matched.
        moduleContainerCallback.addWidgetSharedData("mblShipCountry", defaultCountry);
    }

    /**
     * Resets both selectors to defaultCountry and the card's state and makes them selectable. The
     * toggle calls it for both the on and off states, so switching either way restores these
     * defaults.
     */
    private void setDefaultFieldsData() {
        ((SelectorInputWidget) countrySelector.getWidgetView()).setCustomDataSelected(defaultCountry);
        ((SelectorInputWidget) stateSelector.getWidgetView()).setCustomDataSelected(selected_card.getState());

        ((SelectorInputWidget) countrySelectorIW.getWidgetView()).changeSelectableState(true);
        ((SelectorInputWidget) stateSelectorIW.getWidgetView()).changeSelectableState(true);

        // Publishes the same defaults through baseModuleCallBack before the selectors reload their
        // text.
        baseModuleCallBack.addWidgetSharedData("mblShipCountry", defaultCountry);
        baseModuleCallBack.addWidgetSharedData("mblShipState", selected_card.getState());

        ((SelectorInputWidget) countrySelectorIW.getWidgetView()).loadSourceText();
        ((SelectorInputWidget) stateSelectorIW.getWidgetView()).loadSourceText();

    }

    /**
     * Used when no user-picked method is shared. It publishes the remembered default's value and
     * key. The fee is the fixed rate, or an empty string when there is no default or it has no
     * extras.
     */
    private void setDefaultShippingata() {
        if (server_shipping_method != null) {
            this.moduleContainerCallback.addWidgetSharedData("selectedShipping", server_shipping_method.getValue());
            this.moduleContainerCallback.addWidgetSharedData("selectedShippingKey", server_shipping_method.getKey());
        }
        // When extras exist but carry no fixed rate, the fee passed on is null, not an empty
        // string.
        if (server_shipping_method != null && server_shipping_method.getExtras() != null)
            this.moduleContainerCallback.addWidgetSharedData("selectedShippingFee", server_shipping_method.getExtras().getFixRate());
        else
            this.moduleContainerCallback.addWidgetSharedData("selectedShippingFee", "");
    }

    /**
     * Shows and marks entry 0; it is only reached from the scan loop, so the list has at least one
     * entry.
     */
    private void setDefaultShippingdataInSelector() {
        shippingMethodsList.get(0).setSelected(true);
        shippingMethodTitle.setText(shippingMethodsList.get(0).getValue());
        shippingMethodInfo.setText(shippingMethodsList.get(0).getDescription());
        if (shippingMethodsList.get(0).getExtras() != null && shippingMethodsList.get(0).getExtras().getFixRate() != null) {
            if (!BaseMethods.isNullOrEmptyString(((LabelWidget) shippingMethodFee.getWidgetView()).getText()))
                shippingMethodFee.redrawWidget();
            ((LabelWidget) shippingMethodFee.getWidgetView()).setAmountText(selected_card.getCurrencyCode(),
                    selected_card.getCurrencySymbol(),shippingMethodsList.get(0).getExtras().getFixRate());
        }
        server_shipping_method = shippingMethodsList.get(0);
    }

    /**
     * Pre-fills the name, contact and ship-address fields from the card; country and state are set
     * separately once fetchList has returned.
     */
    private void setDynamicFieldsData() {
        baseModuleCallBack.addWidgetSharedData("mblFirstName", selected_card.getFirstName());
        baseModuleCallBack.addWidgetSharedData("mblLastName", selected_card.getLastName());
        baseModuleCallBack.addWidgetSharedData("mblEmail", selected_card.getEmail());
        baseModuleCallBack.addWidgetSharedData("mblMobileNo", selected_card.getMoibleNo());


        baseModuleCallBack.addWidgetSharedData("mblShipAddressLine1", selected_card.getAddress1());
        baseModuleCallBack.addWidgetSharedData("mblShipAddressLine2", selected_card.getAddress2());
        baseModuleCallBack.addWidgetSharedData("mblShipCity", selected_card.getCity());
        baseModuleCallBack.addWidgetSharedData("mblShipZip", selected_card.getZipCode());

    }

    /**
     * Single entry point for the load chain, used both when the view is created and when another
     * card is selected.
     */
    private void setFieldsData() {
        fetchOrderPlasticCardConfigs();
    }

    /**
     * Shows the form and starts the country/state fetch, which completes later. It pre-fills the
     * dynamic fields and draws the verification fields, leaving out any the card already has
     * values for. Shipping-method and address rules are applied after that.
     */
    private void setFirstVCData() {
        this.emptyView.setVisibility(View.GONE);
        this.orderPlasticCardView.setVisibility(View.VISIBLE);
        fetchList();
        setDynamicFieldsData();
        setSameAsPrimaryToggleVisibility();
        // Requires the configuration to hold at least one verification field group.
        showHideDynamicFields(procfileds.getVerificationFields().get(0).getProcOptFieldList());
        // The arrow is hidden when the method is not selectable; the selector's click listener
        // ignores taps in that case too.
        if ("N".equalsIgnoreCase(makShpMthdSlctbl4OPC)) {
            this.shippingMethodArrowImg.setVisibility(View.GONE);
        }
        // A non-editable address makes the whole dynamic container read-only, then reopens only
        // the name, email and mobile inputs, and returns with the editable flag left at "N". A
        // null contentView falls through to the editable path.
        if ("N".equalsIgnoreCase(edtShpAdrs4OrdrPlstc)) {
            if (contentView != null) {
                makeFieldsNonEditable((ViewGroup) this.contentView.findViewById(R.id.orderPlasticCardDynamicView));
                this.sameAsPrimary = true;
                // Must follow makeFieldsNonEditable, because it undoes that call only for the four
                // mandatory inputs.
                makeMandatoryFieldsEditable((ViewGroup) this.contentView.findViewById(R.id.orderPlasticCardDynamicView));
                shippingDetailsDisclaimer.setVisibility(View.GONE);
                conitueButton.setEnable(true);
                return;
            }
        }
        // Editable-address path: the disclaimer is shown and the shipping address is reported as
        // editable.
        shippingDetailsDisclaimer.setVisibility(View.VISIBLE);
        flagShippingEditable = "Y";
    }

    /**
     * Wraps the field list in a one-group payload so the base class can draw it as verification
     * fields, with email and SMS enabled in the settings. A null list draws nothing.
     */
    private void setProcOptFields(List<ProcOptFieldList> procFiledsList) {
        if (procFiledsList != null) {
            VerificationSettings verificationSettings = new VerificationSettings();
            verificationSettings.setEmailEnabled(true);
            verificationSettings.setSmsEnabled(true);
            setConfigurations(verificationSettings);
            // The payload holds exactly one ProcGroup containing the whole filtered list.
            ResponsePayload responsePayload = new ResponsePayload();
            List<ProcGroup> mProcGroupsList = new ArrayList<>();
            ProcGroup procGroup_obj = new ProcGroup();
            procGroup_obj.setProcOptFieldList(procFiledsList);
            mProcGroupsList.add(procGroup_obj);
            responsePayload.setVerificationFields(mProcGroupsList);
            redrawVCPropsForProcOpt();
            drawVerificationFields(responsePayload);
            setImeActionProc();
        }
    }

    /**
     * Each of the four profile rows is hidden when the card's value is null or empty, and
     * otherwise shown; names are upper-cased with the app's locale.
     */
    private void setProfileData() {
        if (BaseMethods.isNullOrEmptyString(selected_card.getLastName())) {
            lastNameInfo.setVisibility(View.GONE);
        } else {
            lastNameInfo.setVisibility(View.VISIBLE);
            lastNameTxt.setText(selected_card.getLastName().toUpperCase(BaseConstants.Values.LOCALE));
        }
        if (BaseMethods.isNullOrEmptyString(selected_card.getMoibleNo())) {
            phoneNumbeInfo.setVisibility(View.GONE);
        } else {
            phoneNumbeInfo.setVisibility(View.VISIBLE);
            phoneNoTxt.setText(selected_card.getMoibleNo());
        }


        if (BaseMethods.isNullOrEmptyString(selected_card.getFirstName())) {
            firstNameInfo.setVisibility(View.GONE);
        } else {
            firstNameInfo.setVisibility(View.VISIBLE);
            firstNameTxt.setText(selected_card.getFirstName().toUpperCase(BaseConstants.Values.LOCALE));
        }

        if (BaseMethods.isNullOrEmptyString(selected_card.getEmail())) {
            emailInfo.setVisibility(View.GONE);
        } else {
            emailInfo.setVisibility(View.VISIBLE);
            emailAddressTxt.setText(selected_card.getEmail());
        }
        // Computed from the card as it stands now, so later edits made on Continue do not change
        // it.
        billingAddress = getFullAddress(selected_card);
    }

    /**
     * The same-as-primary toggle is offered only when both the KYC flag and the address-edit flag
     * are "Y".
     */
    private void setSameAsPrimaryToggleVisibility() {
        if ("Y".equalsIgnoreCase(iscipkyccleared) && "Y".equalsIgnoreCase(edtShpAdrs4OrdrPlstc)) {
            sameAsPrimaryContainer.setVisibility(View.VISIBLE);
        } else {
            sameAsPrimaryContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the shipping section from the shared "selectedShipping" object, read as a
     * FetchPostageFeeDao. The fee shown is its fixed rate, or "0.0" when it has none. The widget
     * data under the same key then receives the description String.
     */
    private void setShippingContainerData() {
        if (this.moduleContainerCallback.getSharedObjData("selectedShipping") != null) {
            shippingMethodTitle.setText(((FetchPostageFeeDao) this.moduleContainerCallback.getSharedObjData("selectedShipping")).getValue());
            if (((FetchPostageFeeDao) this.moduleContainerCallback.getSharedObjData("selectedShipping")).getExtras() != null && ((FetchPostageFeeDao) this.moduleContainerCallback.getSharedObjData("selectedShipping")).getExtras().getFixRate() != null) {
                if (!BaseMethods.isNullOrEmptyString(((LabelWidget) shippingMethodFee.getWidgetView()).getText()))
                    shippingMethodFee.redrawWidget();
                ((LabelWidget) shippingMethodFee.getWidgetView()).setAmountText(selected_card.getCurrencyCode(),
                        selected_card.getCurrencySymbol(),((FetchPostageFeeDao) this.moduleContainerCallback.getSharedObjData("selectedShipping")).getExtras().getFixRate());
            } else {
                // With no fixed rate, the fee widget is redrawn every time before "0.0" is set.
                shippingMethodFee.redrawWidget();
                ((LabelWidget) shippingMethodFee.getWidgetView()).setAmountText(selected_card.getCurrencyCode(
                ), selected_card.getCurrencySymbol(),"0.0");
            }
            // The description is shown and also published as the "selectedShipping" widget value.
            shippingMethodInfo.setText(((FetchPostageFeeDao) this.moduleContainerCallback.getSharedObjData("selectedShipping")).getDesc());
            this.moduleContainerCallback.addWidgetSharedData("selectedShipping", ((FetchPostageFeeDao) this.moduleContainerCallback.getSharedObjData("selectedShipping")).getDesc());
        }
    }

    /**
     * Publishes the picked method's value, key and fee. The caller only reaches this when the
     * shared object is non-null; the fee is an empty string when the method has no extras.
     */
    private void setUserSelectedShippingData() {
        this.moduleContainerCallback.addWidgetSharedData("selectedShipping", ((FetchPostageFeeDao) this.moduleContainerCallback.getSharedObjData("selectedShipping")).getValue());
        this.moduleContainerCallback.addWidgetSharedData("selectedShippingKey", ((FetchPostageFeeDao) this.moduleContainerCallback.getSharedObjData("selectedShipping")).getKey());
        // As in setDefaultShippingata, extras without a fixed rate pass a null fee.
        if (((FetchPostageFeeDao) this.moduleContainerCallback.getSharedObjData("selectedShipping")).getExtras() != null)
            this.moduleContainerCallback.addWidgetSharedData("selectedShippingFee", ((FetchPostageFeeDao) this.moduleContainerCallback.getSharedObjData("selectedShipping")).getExtras().getFixRate());
        else
            this.moduleContainerCallback.addWidgetSharedData("selectedShippingFee", "");
    }

    private void setupItemListeners() {
        // Toggle on: the disclaimer is hidden, the dynamic fields become read-only, the selectors
        // return to their defaults and Continue is enabled. Toggle off takes effect only when the
        // address is editable; otherwise sameAsPrimary stays true.
        this.sameAsPrimarytoggle.setStateChangeListener(new SwitchStateChangeListener() {
            @Override
            public void onSwitchStateChanged(boolean checked) {
                if (checked) {
                    shippingDetailsDisclaimer.setVisibility(View.GONE);
                    makeFieldsNonEditable((ViewGroup) contentView.findViewById(R.id.orderPlasticCardDynamicView));
                    setDefaultFieldsData();
                    conitueButton.setEnable(true);
                    sameAsPrimary = true;
                } else {
                    // Turning the toggle off reopens the fields but does not change Continue's
                    // enabled state.
                    if ("Y".equalsIgnoreCase(edtShpAdrs4OrdrPlstc)) {
                        shippingDetailsDisclaimer.setVisibility(View.VISIBLE);
                        makeFieldsEditable((ViewGroup) contentView.findViewById(R.id.orderPlasticCardDynamicView));
                        setDefaultFieldsData();
                        sameAsPrimary = false;
                    }
                }
            }
        });

        // The shipping-method screen opens only when the method is selectable.
        shippingMethodSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("Y".equalsIgnoreCase(makShpMthdSlctbl4OPC)) {
                    // The card is shared before navigating, so it can be read on the next screen
                    // and picked back up by setMenuVisibility.
                    moduleContainerCallback.addSharedDataObj("selected_card", selected_card);
                    moduleContainerCallback.jumpTo(OrderPlasticCardShippingMethod.class.getSimpleName());
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Collects the dynamic field values; a null map stops here, with no card update and no
        // navigation.
        conitueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> parameters = getParametersValues();
                // The values are written into the card before the review data is built, so review
                // shows the edited values.
                if (parameters != null) {
                    saveCardData(parameters);
                    showReviewScreen();
                }
            }
        });
    }

    /**
     * Removes from the field list any field whose id matches the widget type of the first name,
     * last name, email or mobile widget when the card already holds that value. The list object
     * itself is changed before it is drawn. For example, a card with a first name and an email has
     * those two fields dropped, and the user fills the rest.
     */
    private void showHideDynamicFields(List<ProcOptFieldList> fields) {
        for (int i = 0; i < fields.size(); i++) {
            if (getDynamicWidgetById(TAG_MBL_FIRST_NAME) != null && !BaseMethods.isNullOrEmptyString(selected_card.getFirstName()) && getDynamicWidgetById(TAG_MBL_FIRST_NAME).getWidgetTypeId().equalsIgnoreCase(fields.get(i).getProcFieldId()))
                fields.remove(fields.get(i));
        }
        for (int i = 0; i < fields.size(); i++) {
            if (getDynamicWidgetById(TAG_MBL_LAST_NAME) != null && !BaseMethods.isNullOrEmptyString(selected_card.getLastName()) && getDynamicWidgetById(TAG_MBL_LAST_NAME).getWidgetTypeId().equalsIgnoreCase(fields.get(i).getProcFieldId()))
                fields.remove(fields.get(i));
        }
        for (int i = 0; i < fields.size(); i++) {
            if (getDynamicWidgetById(TAG_MBL_EMAIL) != null && !BaseMethods.isNullOrEmptyString(selected_card.getEmail()) && getDynamicWidgetById(TAG_MBL_EMAIL).getWidgetTypeId().equalsIgnoreCase(fields.get(i).getProcFieldId()))
                fields.remove(fields.get(i));
        }
        for (int i = 0; i < fields.size(); i++) {
            if (getDynamicWidgetById(TAG_MBL_MOBILE_NO) != null && !BaseMethods.isNullOrEmptyString(selected_card.getMoibleNo()) && getDynamicWidgetById(TAG_MBL_MOBILE_NO).getWidgetTypeId().equalsIgnoreCase(fields.get(i).getProcFieldId()))
                fields.remove(fields.get(i));
        }
        // Only the remaining fields are drawn.
        setProcOptFields(fields);

    }

    /**
     * Publishes the shipping and billing summaries plus the card, flags and fee. It then picks the
     * user-chosen shipping method if one was shared, else the default, and navigates to review.
     */
    private void showReviewScreen() {
        baseModuleCallBack.addWidgetSharedData("shippingAddress", getFullAddress(selected_card));
        baseModuleCallBack.addWidgetSharedData("shippingMobileNo", selected_card.getMoibleNo());
        // Both the first and last names must be non-null here, since each is upper-cased.
        baseModuleCallBack.addWidgetSharedData("billingFullName", (selected_card.getFirstName().toUpperCase(BaseConstants.Values.LOCALE) +
                " " + selected_card.getLastName().toUpperCase(BaseConstants.Values.LOCALE)));
        baseModuleCallBack.addWidgetSharedData("billingEmail", selected_card.getEmail());
        baseModuleCallBack.addWidgetSharedData("billingAddress", billingAddress);
        // The review side must read this exact key.
        moduleContainerCallback.addSharedDataObj("same_as_priamry", sameAsPrimary);
        moduleContainerCallback.addSharedDataObj("selected_card", selected_card);
        moduleContainerCallback.addWidgetSharedData("is_shipping_editable", flagShippingEditable);
        moduleContainerCallback.addWidgetSharedData("postageFee", orderPlasticCardServiceFee);

        // A shared "selectedShipping" object means the user picked a method on the shipping
        // screen; otherwise the default from the server is used.
        if (moduleContainerCallback.getSharedObjData("selectedShipping") != null)
            setUserSelectedShippingData();
        else
            setDefaultShippingata();
        moduleContainerCallback.jumpTo(OrderPlasticCardReview.class.getSimpleName());
    }

    /**
     * Resolves the card: the current one, else the session card, with a card shared as
     * "cardfromcardSummary" overriding both. It then renders the card into the background
     * container. Nothing is rendered when there is no card or no container.
     */
    public void createCardView() {
        LinearLayout container = this.contentView.findViewById(R.id.orderPlasticBg);
        if (selected_card == null) {
            if (SessionCacheManager.getInstance().getCurrentCard() != null) {
                selected_card = SessionCacheManager.getInstance().getCurrentCard();
            }
        }
        // The summary card wins even over a card that was already set.
        if (moduleContainerCallback.getSharedObjData("cardfromcardSummary") != null) {
            selected_card = (CardDao) moduleContainerCallback.getSharedObjData("cardfromcardSummary");
        }
        CardVCUtil.CardVCUtilConfiguration cardVCUtilConfiguration = new CardVCUtil.CardVCUtilConfiguration();
        if (null != selected_card) {
            if (null != contentView.findViewById(R.id.orderPlasticBg)) {
                cardVCUtilConfiguration.setCardContainerView
                        ((ViewGroup) contentView.findViewById(R.id.orderPlasticBg));
                cardVCUtilConfiguration.setBaseFragment(this);

                // When opened from the card summary, a read-only card view is shown with no picker
                // arrow and no tap action.
                if ("Y".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData("isFromCardSummary"))) {

                    cardVCUtilConfiguration.setCardVcId("CardPickerReadOnlyView");
                    cardVCUtilConfiguration.setShowPickerArrowInInfoView(false);
                    cardVCUtilConfiguration.setCardData((CardDao) moduleContainerCallback.getSharedObjData("cardfromcardSummary"));
                } else {
                    cardVCUtilConfiguration.setCardData(selected_card);

                    // Otherwise a tap on the card opens the picker listing all cards without
                    // purses.
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // jump to card picker
                            openCardPicker(selected_card, null, "showAllCardsWithoutPurses", "");
                        }
                    });
                }
                // Renders with whichever configuration branch was filled in above.
                CardVCUtil.renderCard(cardVCUtilConfiguration);
            }
        }
    }

    /**
     * A card shared from the card summary takes priority over the card the base class loaded.
     */
    @Override
    public void onCardLoad(CardDao selectedCard) {
        super.onCardLoad(selectedCard);
        if (moduleContainerCallback.getSharedObjData("cardfromcardSummary") != null) {
            selected_card = (CardDao) moduleContainerCallback.getSharedObjData("cardfromcardSummary");
        } else
            selected_card = selectedCard;
    }

    /**
     * A newly picked card reloads the whole chain, redraws the card view and refreshes the profile
     * rows; createCardView may still replace the card with a summary card.
     */
    @Override
    public void onCardSelected(CardDao selectedCard) {
        super.onCardSelected(selectedCard);
        selected_card = selectedCard;
        // Reruns both network calls and the screen choice for the new card.
        setFieldsData();
        createCardView();
        setProfileData();
    }

    /**
     * Fetches list of countries/state and details.
     */
    public void fetchList() {
        // A single misc request asks for both lists, named in a comma-separated string.
        Call<ServerResponse<MiscListOfDataResponse>> listServerCall = MCPAppManager.getServiceManager().getService(MiscApi.class).fetchMiscList("CountriesList,CountryStateList");
        showProgressDialog();
        listServerCall.enqueue(new RetrofitCallback<ServerResponse<MiscListOfDataResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes code) {
                super.onError(code);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<MiscListOfDataResponse> result) {
                // The dialog is hidden before the payload is checked, so it closes even when the
                // payload is empty.
                hideProgressDialog();
                if (result != null && result.getResponsePayload() != null) {
                    // Both lists in the payload must be non-null, since addAll is called on them.
                    countriesList.addAll(result.getResponsePayload().getCountriesList());
                    statesList.addAll(result.getResponsePayload().getCountryStateList());
                    // The country data set comes from statesList entries, which also fills
                    // statesMap as a side effect.
                    AppManager.getCacheManager().addSelectorDataSets("countries",
                            getCountriesStatesList());
                    // The card's country's states are cached; the value may be null when that
                    // country has no nested states.
                    if (statesMap != null && selected_card.getCountry() != null) {
                        AppManager.getCacheManager().addSelectorDataSets("states",
                                statesMap.get(selected_card.getCountry()));
                    }
                    countrySelector = (BaseWidgetView) contentView.findViewWithTag("mblCountry");
                    stateSelector = (BaseWidgetView) contentView.findViewWithTag("mblState");
                    List<KeyValuePair> countriesList = (AppManager.getCacheManager().getSelectorDataSet("countries"));
                    // A card country without states leaves the state selector cleared and
                    // disabled.
                    if (statesMap != null && statesMap.get(selected_card.getCountry()) == null && stateSelector != null) {
                        ((SelectorInputWidget) stateSelector.getWidgetView()).clearSelection();
                        ((SelectorInputWidget) stateSelector.getWidgetView()).changeSelectableState(false);
                    }


                    // Pre-selects the country whose key equals the card's country, ignoring case,
                    // and then selects the card's state.
                    if (countriesList != null && !countriesList.isEmpty() && countrySelector != null) {

                        for (KeyValuePair obj : countriesList) {
                            if (obj.getKey().equalsIgnoreCase(selected_card.getCountry())) {
                                ((SelectorInputWidget) countrySelector.getWidgetView()).initSelector(obj);
                                ((SelectorInputWidget) countrySelector.getWidgetView()).setCustomDataSelected(obj.getValue());
                                // The matched display value is kept as defaultCountry. For
                                // example, a card country "k1" matching the pair (K1, Name) sets
                                // defaultCountry to Name.
                                defaultCountry = obj.getValue();
                                if (stateSelector != null) {
                                    ((SelectorInputWidget) stateSelector.getWidgetView()).setCustomDataSelected(selected_card.getState());
                                }
                            }
                        }
                    }
                    // Runs whether or not a country matched; with no match, defaultCountry keeps
                    // its earlier value.
                    setCountriesAndStates();
                }
            }
        });
    }

    /**
     * Walks the layout recursively; a null layout does nothing. Only ViewGroup children are
     * examined, so plain views are skipped.
     */
    public void makeMandatoryFieldsEditable(ViewGroup layout) {
        if (layout != null) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);

                if (child instanceof ViewGroup) {
                    // name, e-mail and mobile number inputs become editable; other groups are searched recursively
                    if (child instanceof BaseWidgetView) {
                        BaseWidgetView wgt = (BaseWidgetView) child;
                        if ("DefaultInputWgt".equalsIgnoreCase(wgt.getWidgetId())
                                || "InputSelectorWgt".equalsIgnoreCase(wgt.getWidgetId())) {
                            if (TAG_MBL_EMAIL.equalsIgnoreCase(wgt.getWidgetIdentifier())
                                    || TAG_MBL_FIRST_NAME.equalsIgnoreCase(wgt.getWidgetIdentifier())
                                    || TAG_MBL_LAST_NAME.equalsIgnoreCase(wgt.getWidgetIdentifier())
                                    || TAG_MBL_MOBILE_NO.equalsIgnoreCase(wgt.getWidgetIdentifier())
                            ) {
                                // "0" clears the read-only property, and the redraw applies it;
                                // the widget's own children are not searched further.
                                wgt.updateWidgetProperties(PropertyId.IS_READ_ONLY.getPropertyId(), "0");
                                wgt.redrawWidget();
                                continue;
                            }
                        }
                    }
                    // Widgets that did not match, and other view groups, are searched recursively
                    // when they have children.
                    ViewGroup group = (ViewGroup) child;
                    if (group.getChildCount() > 0)
                        makeMandatoryFieldsEditable(group);
                }
            }
        }
    }
}
