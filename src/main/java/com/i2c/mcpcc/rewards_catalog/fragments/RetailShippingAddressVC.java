/*
 * Collects the shipping address for a retail reward redemption from server-driven fields and hands
 * it to the review step. Each time the page becomes visible, setMenuVisibility reloads the card,
 * product and FTO toggle from the module container. If no country list is shared yet,
 * fetchSelectorData caches countries and a country-to-states map, then chains to fetchProfileData.
 * Otherwise fetchProfileData runs alone, and only while no "personal" data exists.
 * fetchProfileData draws the fields, keeps the profile country and state values, and preselects
 * the country and then the state selectors. The continue listener copies the entered values and
 * the points or FTO figures into shared data, then jumps to RetailReviewVC.
 */
package com.i2c.mcpcc.rewards_catalog.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse;
import com.i2c.mcpcc.billpayment.network.MiscDataApi;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.rewards.api.RewardsApi;
import com.i2c.mcpcc.rewards_catalog.model.ProfileDataForRedeemPointsResponse;
import com.i2c.mcpcc.rewards_catalog.model.RewardProduct;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class RetailShippingAddressVC extends DynamicVerificationFragment {

    /**
     * For this key and the state key below, the continue handler shares the selector's selected
     * value instead of the value in the parameter map.
     */
    public static final String COUNTRY_SERVER_KEY = "rewardRedeemRequest.rewardAddressInfo.country";
    public static final String STATE_SERVER_KEY = "rewardRedeemRequest.rewardAddressInfo.state";
    /**
     * Container key for the map from country key to its state pairs; getCountriesStatesList writes
     * it and onStateSelected reads it.
     */
    public static final String STATES_MAP = "StatesMap";
    /**
     * Comma-separated list names sent to fetchMiscListOfData; only getCountryStateList is read
     * from the response.
     */
    private final String miscListParams = "CountriesList,CountryStateList";

    private CardDao cardDao;
    private List<ListResponse> countriesList;
    private List<KeyValuePair> countryValuePairList;
    private RewardProduct rewardProduct;
    private List<ProcOptFieldList> procGroupFieldsList = new ArrayList<>();
    /**
     * Raw "ftoEnabled" container value; "Y" in any case makes continue share the FTO amount and
     * FTO points instead of plain points.
     */
    private String isFToEnableToggleValue;
    /**
     * True when a country list was already shared. fetchProfileData then shows its own progress
     * dialog; otherwise the dialog from fetchSelectorData is still up, and fetchProfileData hides
     * it.
     */
    private boolean useCachedCountries = false;

    private final IWidgetTouchListener continueBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // cardDao is assigned only in setMenuVisibility, so taps before the page was shown do
            // nothing.
            if (cardDao == null)
                return;

            Map<String, String> map = getParametersValues();
            // A null or empty map means nothing is shared and no navigation happens.
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, String> entryMap : map.entrySet()) {
                    // Entries with an empty key or value are skipped, so a cleared field leaves
                    // any value shared earlier for that key in place.
                    if (BaseMethods.isNullOrEmptyString(entryMap.getKey()) ||
                            BaseMethods.isNullOrEmptyString(entryMap.getValue()))
                        continue;
                    if (COUNTRY_SERVER_KEY.equalsIgnoreCase(entryMap.getKey())) {
                        // The widget is cast without a null check, so a mblCountry widget must
                        // exist whenever the country key is in the map.
                        final BaseWidgetView widgetView = contentView.findViewWithTag("mblCountry");
                        final SelectorInputWidget selectorInputWidgetView = (SelectorInputWidget) widgetView.getWidgetView();
                        baseModuleCallBack.addWidgetSharedData(entryMap.getKey(), selectorInputWidgetView.getSelectedValue());
                    } else if (STATE_SERVER_KEY.equalsIgnoreCase(entryMap.getKey())) {
                        final BaseWidgetView widgetView = contentView.findViewWithTag("mblState");
                        final SelectorInputWidget selectorInputWidgetView = (SelectorInputWidget) widgetView.getWidgetView();
                        baseModuleCallBack.addWidgetSharedData(entryMap.getKey(), selectorInputWidgetView.getSelectedValue());
                    } else
                        baseModuleCallBack.addWidgetSharedData(entryMap.getKey(), entryMap.getValue());
                }

                //persist points
                int points = BaseMethods.isNullOrEmptyString(rewardProduct.getRwPoints()) ?
                        0 : (int) Double.parseDouble(rewardProduct.getRwPoints());
                // Amounts arrive as strings and are parsed as doubles; points are truncated to
                // int, so "1500.75" gives 1500 and an empty string gives 0. ftoAmount is non-zero
                // only when the product's own FTO flag is "Y" and it has an amount.
                double ftoAmount = "Y".equalsIgnoreCase(rewardProduct.getFtoEnabled())
                        && !BaseMethods.isNullOrEmptyString(rewardProduct.getRwFtoAmount()) ?
                        Double.parseDouble(rewardProduct.getRwFtoAmount()) : (double) 0;

                // The user's toggle, not the product flag, picks the branch. With FTO, the amount
                // and FTO points are shared and plain points are set to null. Without it, only
                // plain points are shared. Nulling the other keys stops values from an earlier
                // visit through the other branch from remaining.
                if ("Y".equalsIgnoreCase(isFToEnableToggleValue)) {
                    int ftoPoints = BaseMethods.isNullOrEmptyString(rewardProduct.getRwFtoPoints()) ?
                            0 : (int) Double.parseDouble(rewardProduct.getRwFtoPoints());

                    baseModuleCallBack.addWidgetSharedData(WidgetSource.RETAIL_REWARD_FTO_AMOUNT_REVIEW.getValue(),
                            String.valueOf(ftoAmount));

                    baseModuleCallBack.addWidgetSharedData(WidgetSource.RETAIL_REWARD_FTO_PIONTS_REVIEW.getValue(),
                            String.valueOf(ftoPoints));

                    baseModuleCallBack.addWidgetSharedData(WidgetSource.RETAIL_REWARD_PIONTS_REVIEW.getValue(), null);
                } else {
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.RETAIL_REWARD_FTO_PIONTS_REVIEW.getValue(), null);
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.RETAIL_REWARD_PIONTS_REVIEW.getValue(), String.valueOf(points));
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.RETAIL_REWARD_FTO_AMOUNT_REVIEW.getValue(), null);
                }

                // The whole field map is also stored under "list" before moving on to the review
                // page.
                moduleContainerCallback.addSharedDataObj("list", map);
                moduleContainerCallback.jumpTo("RetailReviewVC");
            }

        }
    };
    private final IWidgetTouchListener cancelBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    protected String getVCID() {
        return RetailShippingAddressVC.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        // Returns the view id of the shippingProcFields container rather than a layout resource;
        // setMenuVisibility clears this same container on refresh.
        return R.id.shippingProcFields;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so vc_id is already set while the base onCreate runs.
        vc_id = RetailShippingAddressVC.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_retail_shipping_address_vc, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs contentView from onCreateView; it runs again after every profile load.
        initView();
    }

    @SuppressWarnings(value = "rawtypes")
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Card, product and toggle are re-read on each show, because other pages of the module can
        // change them between visits.
        if (menuVisible) {
            cardDao = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
            rewardProduct = (RewardProduct) moduleContainerCallback.getSharedObjData("rewardProduct");
            isFToEnableToggleValue = moduleContainerCallback.getData("ftoEnabled");

            // A "refreshshipping" value of "Y" removes the drawn fields so the next load redraws
            // them. The flag is reset to "N" so this happens once per request.
            if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("refreshshipping"))) {
                if ("Y".equalsIgnoreCase(moduleContainerCallback.getData("refreshshipping"))) {
                    // If the view is not created yet, nothing is removed, but the flag is still
                    // reset.
                    if (contentView != null) {
                        final LinearLayout linearLayout = contentView.findViewById(R.id.shippingProcFields);
                        if (linearLayout.getChildCount() > 0)
                            linearLayout.removeAllViews();
                    }
                    moduleContainerCallback.addData("refreshshipping", "N");
                }
            }

            // Without a card, no data is loaded on this visit.
            if (cardDao != null) {
                if (moduleContainerCallback.getSharedObjData("countryList") != null) {
                    useCachedCountries = true;
                    // With cached countries, profile fields are fetched only while
                    // getData("personal") is null.
                    if (moduleContainerCallback.getData("personal") == null) {
                        fetchProfileData();
                    }
                } else {
                    useCachedCountries = false;
                    // The lists must load first; fetchSelectorData calls fetchProfileData on
                    // success.
                    fetchSelectorData();
                }
            }
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // The left button clears "isRefreshing" and returns to RetailVC, consuming the press.
        moduleContainerCallback.addWidgetSharedData("isRefreshing", "false");
        moduleContainerCallback.jumpTo("RetailVC");
        return true;
    }

    @Override
    public void onDataSelectorSelected(String vcId) {
        super.onDataSelectorSelected(vcId);
        // For vcId "4", when both selectors exist, setCountryWidget is re-run with the current
        // country key. If a country is already selected, it skips matching and only rebuilds the
        // state selector through onStateSelected.
        if (vcId != null && vcId.equalsIgnoreCase("4")) {
            if (contentView.findViewWithTag("mblCountry") != null
                    && contentView.findViewWithTag("mblState") != null) {
                final BaseWidgetView countryListWidget = contentView.findViewWithTag("mblCountry");
                final SelectorInputWidget selectorInputWidgetView = (SelectorInputWidget) countryListWidget.getWidgetView();
                //set the selected WIdget
                setCountryWidget(selectorInputWidgetView.getSelectedKey());
            }
        }
    }

    private void fetchProfileData() {
        if ((cardDao != null && !BaseMethods.isNullOrEmptyString(cardDao.getCardReferenceNo()))) {
            if (useCachedCountries)
                showProgressDialog();
            ConcurrentHashMap<String, String> requestMap = new ConcurrentHashMap<>();
            requestMap.put("cardReferenceNo", cardDao.getCardReferenceNo());
            RewardsApi api = AppManager.getServiceManager().getService(RewardsApi.class);
            api.fetchProfileData(requestMap).enqueue(new RetrofitCallback<ServerResponse<List<ProfileDataForRedeemPointsResponse>>>(activity) {
                @Override
                protected void onSuccess(ServerResponse<List<ProfileDataForRedeemPointsResponse>> object) {
                    // Only the first payload element's field list is used. An empty payload draws
                    // nothing but still rebinds the buttons and hides the progress dialog.
                    if (object != null) {
                        if (object.getResponsePayload() != null && object.getResponsePayload().size() > 0) {
                            procGroupFieldsList = object.getResponsePayload().get(0).getProcOptFieldList();
                            //share the fields through the container
                            moduleContainerCallback.addSharedDataObj("personal", procGroupFieldsList);
                            //Will set the views data
                            populateProcOPtsFields(procGroupFieldsList);
                        }
                    }
                    // initView runs after drawing, so the button listeners are set once the fields
                    // are in place.
                    initView();
                    hideProgressDialog();
                }

                @Override
                public void showFailureError(ResponseCodes error) {
                    // A failure only hides the dialog; no fields are drawn and the previous field
                    // list stays.
                    hideProgressDialog();
                }
            });
        }
    }

    private void initView() {
        // Both button widgets are cast without null checks, so the layout must contain
        // submitButtonWgt and cancelButtonWgt.
        BaseWidgetView widgetButton = contentView.findViewById(R.id.submitButtonWgt);
        ButtonWidget buttonWidget = (ButtonWidget) widgetButton.getWidgetView();
        buttonWidget.setTouchListener(continueBtnClickListener);

        BaseWidgetView baseWidgetView = contentView.findViewById(R.id.cancelButtonWgt);
        ButtonWidget cancelButtonWidget = (ButtonWidget) baseWidgetView.getWidgetView();
        cancelButtonWidget.setTouchListener(cancelBtnClickListener);
    }

    private void populateProcOPtsFields(List<ProcOptFieldList> list) {
        if (list == null || list.isEmpty())
            return;

        drawVerificationFields(list);
        // Only mblCountry and mblState with non-empty values are kept as container data; every
        // other field id is removed. For example, mblCity with a value is removed, while
        // mblCountry "US" is stored. Later getData("mblCountry") and getData("mblState") reads
        // therefore reflect the profile.
        for (ProcOptFieldList fieldList : list) {
            if (fieldList == null || BaseMethods.isNullOrEmptyString(fieldList.getProcFieldId()))
                continue;
            //Add the fieldCode and fieldData to the container to be shared with other children Vc
            if (BaseMethods.isNullOrEmptyString(fieldList.getFieldValue()) ||
                    !fieldList.getProcFieldId().equalsIgnoreCase("mblCountry") &&
                            !fieldList.getProcFieldId().equalsIgnoreCase("mblState")) {
                moduleContainerCallback.removeData(fieldList.getProcFieldId());
            } else {
                moduleContainerCallback.addData(fieldList.getProcFieldId(), fieldList.getFieldValue());
            }
        }
        if (contentView != null) {
            // Preselects the country stored from the profile, which then drives the state
            // selector.
            setCountryWidget(moduleContainerCallback.getData("mblCountry"));
        }
    }

    private void setCountryWidget(String selectedCountryKey) {
        if (contentView.findViewWithTag("mblCountry") != null) {
            final BaseWidgetView countryListWidget = contentView.findViewWithTag("mblCountry");
            final SelectorInputWidget selectorInputWidgetView = (SelectorInputWidget) countryListWidget.getWidgetView();
            // Reads the country pairs that fetchSelectorData cached under "countries"; the loop
            // below expects this list to be non-null.
            countryValuePairList = AppManager.getCacheManager().getSelectorDataSet("countries");
            // An existing user choice is kept. Only an empty selector is matched,
            // case-insensitively, and a key with no match leaves it empty.
            if (selectorInputWidgetView.getSelectedKeyValue() == null) {
                //select the matching country only when nothing is selected yet
                for (KeyValuePair pair : countryValuePairList) {
                    if (pair.getKey().equalsIgnoreCase(selectedCountryKey)) {
                        selectorInputWidgetView.initSelector(pair);
                        selectorInputWidgetView.setCustomDataSelected(pair.getValue());
                    }
                }
            }
            // The state selector is rebuilt for the current country whether or not a match was
            // made.
            onStateSelected(selectorInputWidgetView);
        }
    }

    private void fetchSelectorData() {
        Call<ServerResponse<MiscListOfDataResponse>> caller = MCPAppManager.getServiceManager()
                .getService(MiscDataApi.class).fetchMiscListOfData(miscListParams);

        // This dialog is hidden by onError here, or by fetchProfileData's callbacks after success.
        showProgressDialog();
        caller.enqueue(new RetrofitCallback<ServerResponse<MiscListOfDataResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                hideProgressDialog();
                super.onError(responseCode);
            }

            @Override
            protected void onSuccess(ServerResponse<MiscListOfDataResponse> object) {
                //Get the countries list
                countriesList = object.getResponsePayload().getCountryStateList();
                // setCountryWidget reads the countries from the "countries" cache. Building this
                // list also publishes the states map as a side effect.
                AppManager.getCacheManager().addSelectorDataSets("countries", getCountriesStatesList());
                // The profile is fetched only after the lists are cached, so country matching can
                // find its key.
                fetchProfileData();
            }
        });
    }

    /**
     * Pairs with a null key or value are skipped. A country gets a states entry only when its
     * state list is non-empty. For example, countries A with two states and B with none give two
     * pairs and a map holding only A. An empty or null countriesList still publishes an empty map,
     * replacing any earlier one.
     */
    private List<KeyValuePair> getCountriesStatesList() {
        List<KeyValuePair> mList = new ArrayList<>();
        ConcurrentHashMap<String,List<KeyValuePair>> statesList = new ConcurrentHashMap<>();
        if (countriesList != null && !countriesList.isEmpty()) {
            for (ListResponse response : countriesList) {
                if (response != null && response.getKey() != null && response.getValue() != null) {
                    mList.add(new KeyValuePair(response.getKey(), response.getValue()));
                    //Add the States
                    if (response.getExtrasList() != null && response.getExtrasList().getStateList() != null
                            && response.getExtrasList().getStateList().size() > 0) {
                        statesList.put(response.getKey(), getKeyValueList(response.getExtrasList().getStateList()));
                    }
                }
            }
        }
        moduleContainerCallback.addSharedDataObj(STATES_MAP, statesList);
        return mList;
    }

    /**
     * Copies every entry as given, including null keys or values; onStateSelected skips such pairs
     * when matching.
     */
    private List<KeyValuePair> getKeyValueList(List<ListResponse> listResponses) {
        List<KeyValuePair> list = new ArrayList<>();
        for (ListResponse listResponse : listResponses) {
            list.add(new KeyValuePair(listResponse.getKey(), listResponse.getValue()));
        }
        return list;
    }

    private void onStateSelected(SelectorInputWidget countrySelectInputWidget) {
        if (contentView.findViewWithTag("mblState") == null)
            return;
        final BaseWidgetView widgetView = contentView.findViewWithTag("mblState");
        final SelectorInputWidget selectorInputWidgetView = (SelectorInputWidget) widgetView.getWidgetView();
        KeyValuePair selectedKey = null;
        List<KeyValuePair> list = null;
        Map<String, List<KeyValuePair>> statesMap = (Map<String, List<KeyValuePair>>) moduleContainerCallback.getSharedObjData(STATES_MAP);
        // The state list is looked up by the selected country key and also cached under "states".
        if (statesMap != null && !statesMap.isEmpty() && statesMap.get(countrySelectInputWidget.getSelectedKey()) != null) {
            list = statesMap.get(countrySelectInputWidget.getSelectedKey());
              AppManager.getCacheManager().addSelectorDataSets("states", list);
        }
        if (list != null) {
            // Preselects the state whose key matches the container's mblState, case-insensitively.
            // The last match wins, and no match leaves selectedKey null.
            for (KeyValuePair pair : list) {
                if (pair.getKey() != null && pair.getValue() != null) {
                    if (pair.getKey()
                            .equalsIgnoreCase(moduleContainerCallback.getData("mblState")))
                        selectedKey = pair;
                }
            }

        }
        // With a list, the selector is enabled and given the match, which may be null. Without
        // one, the selection is cleared, the selector is disabled, and the raw mblState text is
        // shown. A country with no state list therefore shows the profile state as plain text.
        if (list != null) {
            //set the selected key
            selectorInputWidgetView.onDataSelected(selectedKey);
            selectorInputWidgetView.changeSelectableState(true);
        } else {
            selectorInputWidgetView.clearSelection();
            //no statelist so make the state is not selectable
            selectorInputWidgetView.changeSelectableState(false);
            selectorInputWidgetView.setText(moduleContainerCallback.getData("mblState"));
        }
    }
}
