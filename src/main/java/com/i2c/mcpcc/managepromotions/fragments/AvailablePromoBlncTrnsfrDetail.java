/*
 * Collects the details for a balance-transfer promotion and sends the user on to the next step of
 * the promotion flow. init wires the widgets and sets which tagged fields show, based on the
 * shared "editAvailablePromotion" flag. In non-edit mode, becoming visible loads the card and
 * promotion from shared data and restores the country and state choices. Picking a country swaps
 * the state list using the shared "STATES" map. Continue gathers the form values and stores them
 * as "requestMap", then either jumps straight to the details step or calls verifyDetailsAdvance
 * and moves to the review step on success.
 */
package com.i2c.mcpcc.managepromotions.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.models.AvailablePromotionVerifyDetailsAdvance;
import com.i2c.mcpcc.managepromotions.models.AvailablePromotionsDetailsDao;
import com.i2c.mcpcc.managepromotions.models.PromotionDao;
import com.i2c.mcpcc.managepromotions.service.PromoService;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.listener.DefaultInputWidgetCallbacks;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class AvailablePromoBlncTrnsfrDetail extends DynamicFormFragment implements DefaultInputWidgetCallbacks {

    /**
     * Shared-data key under which Continue stores the form values; setCountryState reads the same
     * key back to restore the state choice.
     */
    private static final String requestMap = "requestMap";
    /**
     * Form-value keys for the address parts, used by concatAddress (in this order) and by
     * setCountryState for the state code.
     */
    static final String PROMOTION_ADDRESS_1 = "promotionBean.pursePromotionBean.fullAddress";
    static final String PROMOTION_ADDRESS_2 = "promotionBean.pursePromotionBean.address2";
    static final String PROMOTION_CITY = "promotionBean.pursePromotionBean.city";
    static final String PROMOTION_COUNTRY_CODE = "promotionBean.pursePromotionBean.countryCode";
    static final String PROMOTION_STATE_CODE = "promotionBean.pursePromotionBean.stateCode";
    static final String PROMOTION_ZIP_CODE = "promotionBean.pursePromotionBean.zipCode";

    /**
     * Stays empty when the selected card has no reference number, and is then sent as an empty
     * value in the request map.
     */
    private String cardReferenceNo = "";
    private CardDao selectedCard;
    private Map<String, List<KeyValuePair>> statesMap;
    /**
     * Starts empty so that getSelectedStateValue returns null before any country has been picked.
     */
    private List<KeyValuePair> selectedCountryStates = new ArrayList<>();

    /**
     * Holds 0 until balanceTransferViewSetUp copies the promotion's id.
     */
    private int promotionId;
    private ButtonWidget btnContinue, btnCancel;
    /**
     * setData replaces this default with a shared object that may be null, so every later use
     * checks it for null first.
     */
    private PromotionDao availablePromotionDao = new PromotionDao();
    private LinearLayout formLayout;
    private String usecaseId = "";
    private LabelWidget lblValidDate;
    private String termsAndConditions = "";
    private BaseWidgetView countrySelector;
    private SelectorInputWidget stateSelector;
    private AvailablePromotionsDetailsDao availablePromotionsDetailsDao = new AvailablePromotionsDetailsDao();

    @Override
    protected String getVCID() {
        // Also assigns vc_id as a side effect, so any call to this method sets the field.
        vc_id = AvailablePromoBlncTrnsfrDetail.class.getSimpleName();
        return vc_id;
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_available_promotions_balance_transfer_details;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Assigned before super.onCreate so the id is already set while the base class handles
        // creation.
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init looks up views in contentView and dynamicFormLayout, so it runs only after the base
        // class has finished activity creation.
        init();
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);

        // Only non-edit mode (flag absent or "N") reloads data and the country/state choices each
        // time the screen becomes visible; in edit mode init loads the data once instead.
        if (isVisibleToUser && (moduleContainerCallback.getSharedObjData("editAvailablePromotion") == null
                || "N".equalsIgnoreCase((String) moduleContainerCallback.getSharedObjData("editAvailablePromotion")))) {
            setData();
            setCountryState();
        }
    }

    @Override
    public void onErrorTriggered(String s) {

    }

    @Override
    public boolean onLeftButtonClicked() {

        // Only an absent flag clears the form and jumps to AvailablePromotions; any set value,
        // including "N", goes back through onBackPressed. The method returns true in both cases.
        if (moduleContainerCallback.getSharedObjData("editAvailablePromotion") == null
                && !"Y".equalsIgnoreCase((String) moduleContainerCallback.getSharedObjData("editAvailablePromotion"))) {
            clearParametersValues(formLayout);
            moduleContainerCallback.jumpTo("AvailablePromotions");
        } else {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onDataSelectorSelected(String id) {
        super.onDataSelectorSelected(id);
        // Tag "10" is the country selector (see init), so a new country refreshes the state list.
        if ("10".equalsIgnoreCase(id))
            onCountrySelected();
    }

    @Override
    public void onUtilityButtonClicked(String utilityButton) {
        // Each known button puts its own message under "info.desc" in the widget cache, and
        // buttons 8 and 9 share one. Any other number leaves the cache unchanged, and non-numeric
        // text makes parseInt throw NumberFormatException.
        if (Integer.parseInt(utilityButton) == 7) {
            CacheManager.getInstance().addWidgetData("info.desc", getFormattedText(BaseMethods.getMessages(activity, "12846")));
        } else if (Integer.parseInt(utilityButton) == 8 || Integer.parseInt(utilityButton) == 9) {
            CacheManager.getInstance().addWidgetData("info.desc", getFormattedText(BaseMethods.getMessages(activity, "12847")));
        } else if (Integer.parseInt(utilityButton) == 14) {
            CacheManager.getInstance().addWidgetData("info.desc", getFormattedText(BaseMethods.getMessages(activity, "12845")));
        } else if (Integer.parseInt(utilityButton) == 18) {
            CacheManager.getInstance().addWidgetData("info.desc", getFormattedText(BaseMethods.getMessages(activity, "13164")));
        } else if (Integer.parseInt(utilityButton) == 19) {
            CacheManager.getInstance().addWidgetData("info.desc", getFormattedText(BaseMethods.getMessages(activity, "13159")));
        }
    }

    /**
     * Turns each literal backslash-n pair into a real newline. For example, the five characters a,
     * backslash, n, b, c become "a", a line break, then "bc". A null input throws at contains.
     */
    public String getFormattedText(String unformattedHtml) {

        if (unformattedHtml.contains("\\n")) {
            return unformattedHtml.replaceAll("\\\\n", "\n");
        } else {
            return unformattedHtml;
        }
    }

    public void init() {
        setManualDataFL(R.id.llMain);
        formLayout = (LinearLayout) contentView.findViewById(R.id.formLayout);
        BaseWidgetView baseWidgetView = (BaseWidgetView) contentView.findViewById(R.id.lblPromotionDateValue);
        lblValidDate = (LabelWidget) baseWidgetView.getWidgetView();
        BaseWidgetView linearWidget = (BaseWidgetView) contentView.findViewById(R.id.btnContinue);
        ButtonWidget baseContinueWidget = (ButtonWidget) linearWidget.getWidgetView();
        btnContinue = baseContinueWidget;
        ButtonWidget cancelWidget = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        btnCancel = cancelWidget;
        // The widgets tagged "10" and "11" must exist in dynamicFormLayout; otherwise the cast or
        // getWidgetView call fails at startup.
        countrySelector = (BaseWidgetView) dynamicFormLayout.findViewWithTag("10");
        stateSelector = (SelectorInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("11")).getWidgetView();
        // The mandatory-widget set is cleared and rebuilt from formLayout before
        // chkButtonWidgetsState runs and before the listeners are attached.
        clearMandatoryWidgets();
        initMandatoryWidgets(formLayout);
        chkButtonWidgetsState();
        clickListeners();
        // Non-edit mode shows the address and country/state fields (tags 8–13) and hides tag 21;
        // edit mode does the reverse. In edit mode setData runs before the hiding, so tag 9 stays
        // hidden even when balanceTransferViewSetUp had just shown it.
        if (moduleContainerCallback.getSharedObjData("editAvailablePromotion") == null
                || "N".equalsIgnoreCase((String) moduleContainerCallback.getSharedObjData("editAvailablePromotion"))) {
            contentView.findViewWithTag("8").setVisibility(View.VISIBLE);
            contentView.findViewWithTag("9").setVisibility(View.VISIBLE);
            contentView.findViewWithTag("12").setVisibility(View.VISIBLE);
            contentView.findViewWithTag("13").setVisibility(View.VISIBLE);
            contentView.findViewWithTag("10").setVisibility(View.VISIBLE);
            contentView.findViewWithTag("11").setVisibility(View.VISIBLE);
            contentView.findViewWithTag("21").setVisibility(View.GONE);
        } else {
            setData();
            contentView.findViewWithTag("8").setVisibility(View.GONE);
            contentView.findViewWithTag("9").setVisibility(View.GONE);
            contentView.findViewWithTag("12").setVisibility(View.GONE);
            contentView.findViewWithTag("13").setVisibility(View.GONE);
            contentView.findViewWithTag("10").setVisibility(View.GONE);
            contentView.findViewWithTag("11").setVisibility(View.GONE);
            contentView.findViewWithTag("21").setVisibility(View.VISIBLE);
        }
    }

    private void setCountryState() {

        // The states map is loaded from shared "STATES" only while it is missing or empty. The
        // unchecked cast assumes country keys that map to lists of state pairs.
        if (statesMap == null || statesMap.isEmpty()) {
            statesMap = (Map<String, List<KeyValuePair>>) moduleContainerCallback.getSharedObjData("STATES");
        }

        // With exactly one country, the selector is made read-only, its toggle is hidden, and that
        // country is selected. A null data set would throw at size().
        List<KeyValuePair> countries = AppManager.getCacheManager().getSelectorDataSet("promotionCountries");
        if (countries.size() == 1) {
            countrySelector.updateWidgetProperties(PropertyId.SHOW_TOGGLE.getPropertyId(), "0");
            countrySelector.updateWidgetProperties(PropertyId.IS_READ_ONLY.getPropertyId(), "1");
            countrySelector.redrawWidget();
            KeyValuePair keyValuePair = new KeyValuePair(countries.get(0).getKey(), countries.get(0).getValue());
            SelectorInputWidget selectorInputWidget = (SelectorInputWidget) countrySelector.getWidgetView();
            selectorInputWidget.onDataSelected(keyValuePair);
        }

        // A view tagged "mblState", when present, replaces the state selector used by setStates.
        if (contentView.findViewWithTag("mblState") != null) {
            stateSelector = (SelectorInputWidget) contentView.findViewWithTag("mblState");
        }

        // Restores the state chosen on an earlier Continue, but only when that saved state code is
        // non-empty.
        Map<String, String> dataMap = (Map<String, String>) moduleContainerCallback.getSharedObjData(requestMap);
        if (dataMap != null && !BaseMethods.isNullOrEmptyString(dataMap.get(PROMOTION_STATE_CODE))) {
            setStates(dataMap.get(PROMOTION_STATE_CODE));
        }
    }

    /**
     * Case-insensitive linear search of the current country's states, so "ca" matches key "CA".
     * Returns null for an empty list or when nothing matches.
     */
    private KeyValuePair getSelectedStateValue(String stateCode) {

        if (selectedCountryStates != null && !selectedCountryStates.isEmpty()) {
            for (KeyValuePair keyValuePair : selectedCountryStates) {
                if (keyValuePair.getKey().equalsIgnoreCase(stateCode)) {
                    return keyValuePair;
                }
            }
        }

        return null;
    }

    private void setStates(String stateCode) {

        // An empty code clears and disables the selector. Any other code selects the matching pair
        // (possibly null) and enables the selector.
        if (stateSelector == null) {
            return;
        }

        if (stateCode.isEmpty()) {
            stateSelector.clearSelection();
            stateSelector.changeSelectableState(false);
            stateSelector.onDataSelected(null);
        } else {
            stateSelector.onDataSelected(getSelectedStateValue(stateCode));
            stateSelector.changeSelectableState(true);
        }
    }

    private void onCountrySelected() {

        // Reads the tag "11" widget directly, not the field that setCountryState may have replaced
        // with "mblState".
        SelectorInputWidget stateSelector = (SelectorInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("11")).getWidgetView();
        if (statesMap != null && !statesMap.isEmpty()) {
            // Without a states map, the previous country's list is kept, and nothing new is pushed
            // to the "states" data set.
            selectedCountryStates = statesMap.get(((SelectorInputWidget) countrySelector.getWidgetView()).getSelectedKey());
            AppManager.getCacheManager().addSelectorDataSets("states", selectedCountryStates);
        }
        // Both branches clear the selection, but only a non-empty state list makes the selector
        // selectable.
        if (selectedCountryStates != null && !selectedCountryStates.isEmpty()) {
            stateSelector.clearSelection();
            stateSelector.onDataSelected(null);
            stateSelector.changeSelectableState(true);
        } else {
            stateSelector.clearSelection();
            stateSelector.changeSelectableState(false);
        }
    }

    private Map<String, String> getData() {

        return getParametersValues();
    }

    private void balanceTransferViewSetUp() {
        // The card reference is copied only when present; otherwise the previous value, "" at
        // first, is kept.
        if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
            cardReferenceNo = selectedCard.getCardReferenceNo();
        }
        if(availablePromotionDao != null){
            // A terms URL takes priority over terms text; when both are empty, the previous
            // termsAndConditions value is kept.
            if(!BaseMethods.isNullOrEmptyString(availablePromotionDao.getTermAndConditionsUrl())){
                termsAndConditions = availablePromotionDao.getTermAndConditionsUrl();
            }else if (!BaseMethods.isNullOrEmptyString(availablePromotionDao.getTermAndConditions())){
                termsAndConditions = availablePromotionDao.getTermAndConditions();
            }
            if(lblValidDate != null && !BaseMethods.isNullOrEmptyString(availablePromotionDao.getValidDate()))
                lblValidDate.setText(availablePromotionDao.getValidDate());
            promotionId = availablePromotionDao.getPromoId();
            if(!BaseMethods.isNullOrEmptyString(availablePromotionDao.getUseCaseId())){
                usecaseId = availablePromotionDao.getUseCaseId();
            }
        }

        // Auto-payment "Y" hides tags 9, 14 and 15 and shows 18, 19 and 20; any other value,
        // including null, does the opposite.
        if ("Y".equalsIgnoreCase(moduleContainerCallback.getData("getBalTrnsfrAutoPayment"))) {
            contentView.findViewWithTag("9").setVisibility(View.GONE);
            contentView.findViewWithTag("14").setVisibility(View.GONE);
            contentView.findViewWithTag("15").setVisibility(View.GONE);
            contentView.findViewWithTag("18").setVisibility(View.VISIBLE);
            contentView.findViewWithTag("19").setVisibility(View.VISIBLE);
            contentView.findViewWithTag("20").setVisibility(View.VISIBLE);
        } else {
            contentView.findViewWithTag("18").setVisibility(View.GONE);
            contentView.findViewWithTag("19").setVisibility(View.GONE);
            contentView.findViewWithTag("20").setVisibility(View.GONE);
            contentView.findViewWithTag("9").setVisibility(View.VISIBLE);
            contentView.findViewWithTag("14").setVisibility(View.VISIBLE);
            contentView.findViewWithTag("15").setVisibility(View.VISIBLE);
        }
    }

    private void setData() {

        // All three shared objects are cast without checks and may be null.
        // balanceTransferViewSetUp then applies them to the fields and widgets.
        selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("Card");
        availablePromotionDao = (PromotionDao) moduleContainerCallback.getSharedObjData("availablePromotionListItem");
        availablePromotionsDetailsDao = (AvailablePromotionsDetailsDao) moduleContainerCallback.getSharedObjData("availablePromotionDetail");
        balanceTransferViewSetUp();
    }

    private void clickListeners() {
        if (btnContinue != null) {
            btnContinue.setTouchListener(view -> {

                // An empty form map makes Continue do nothing: nothing is stored and no navigation
                // happens.
                Map<String, String> dataMap = getData();
                if (!dataMap.isEmpty()) {
                    dataMap.put("cardReferenceNo", cardReferenceNo);
                    dataMap.put("promotionBean.promoId", String.valueOf(promotionId));
                    dataMap.put("promotionBean.useCaseId", usecaseId);
                    // The single-line address is added only in non-edit mode, the only mode where
                    // the address widgets are shown.
                    if (moduleContainerCallback.getSharedObjData("editAvailablePromotion") == null
                            || "N".equalsIgnoreCase((String) moduleContainerCallback.getSharedObjData("editAvailablePromotion")))
                        dataMap.put("promotionBean.pursePromotionBean.chBankAddr", concatAddress(dataMap));
                    // Stored before navigating so that the next screen and setCountryState can
                    // read the values.
                    moduleContainerCallback.addSharedDataObj(requestMap, dataMap);
                    moduleContainerCallback.addData("termAndConditons", termsAndConditions);
                    moduleContainerCallback.addData("useCaseId", usecaseId);
                    moduleContainerCallback.addSharedDataObj("availablePromotionDetail", availablePromotionsDetailsDao);
                    //Instant Availability Check
                    if (availablePromotionDao != null && !BaseMethods.isNullOrEmptyString(availablePromotionDao.getIsInstAllowed())
                            && "Y".equalsIgnoreCase(availablePromotionDao.getIsInstAllowed())) {
                        moduleContainerCallback.jumpTo("AvailablePromotionsDetail");
                    } else {
                        fetchAvailablePromotionsInfo(dataMap);
                    }
                }
            });
        }
        if (btnCancel != null) {
            btnCancel.setTouchListener(view -> onLeftButtonClicked());
        }
    }

    /**
     * Concatenates the address fields into a single line.
     */
    private String concatAddress(Map<String, String> data) {

        // Appends the address parts that are present in a fixed order, each followed by ", ", and
        // ends the zip with a period. For example, address1 "1 Main", city "Springfield", state
        // "IL" and zip "62701", with address2 and country absent, give "1 Main, Springfield, IL,
        // 62701.". An empty-string part still adds its separator, and a missing zip leaves a
        // trailing ", ".
        StringBuilder address = new StringBuilder();

        if (data.get(PROMOTION_ADDRESS_1) != null) {
            address.append(data.get(PROMOTION_ADDRESS_1));
            address.append(", ");
        }
        if (data.get(PROMOTION_ADDRESS_2) != null) {
            address.append(data.get(PROMOTION_ADDRESS_2));
            address.append(", ");
        }
        if (data.get(PROMOTION_CITY) != null) {
            address.append(data.get(PROMOTION_CITY));
            address.append(", ");
        }
        if (data.get(PROMOTION_STATE_CODE) != null) {
            address.append(data.get(PROMOTION_STATE_CODE));
            address.append(", ");
        }
        if (data.get(PROMOTION_COUNTRY_CODE) != null) {
            address.append(data.get(PROMOTION_COUNTRY_CODE));
            address.append(", ");
        }
        if (data.get(PROMOTION_ZIP_CODE) != null) {
            address.append(data.get(PROMOTION_ZIP_CODE));
            address.append('.');
        }

        return address.toString();
    }

    private void fetchAvailablePromotionsInfo(Map<String, String> data) {

        // ConcurrentHashMap rejects null values. If the requested amount is missing, put throws a
        // NullPointerException before the request is sent; a missing card reference is left out.
        Map<String, String> headers = new ConcurrentHashMap<>();

        if (selectedCard.getCardReferenceNo() != null)
            headers.put("cardReferenceNo", selectedCard.getCardReferenceNo());
        // The promotion id and use-case id come from the fields that balanceTransferViewSetUp set,
        // not from the form map.
        headers.put("promotionBean.promoId", String.valueOf(promotionId));
        headers.put("promotionBean.useCaseId", usecaseId);
        headers.put("promotionBean.pursePromotionBean.chReqAmt", data.get("promotionBean.pursePromotionBean.chReqAmt"));


        // initiating the service
        Call<ServerResponse<AvailablePromotionVerifyDetailsAdvance>> getCreditLineIncreaseConfirmResponseCall =
                MCPAppManager.getServiceManager().getService(PromoService.class)
                        .verifyDetailsAdvance(headers);

        // Shown before the call is queued; each callback hides it.
        showProgressDialog();

        // enqueueing the service call
        getCreditLineIncreaseConfirmResponseCall.enqueue(new RetrofitCallback<ServerResponse<AvailablePromotionVerifyDetailsAdvance>>(activity) {

            @Override
            protected void onError(ResponseCodes err) {
                // The base callback handles the error, and the dialog is then hidden. The user
                // stays on this screen with the form intact.
                super.onError(err);
                AvailablePromoBlncTrnsfrDetail.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<AvailablePromotionVerifyDetailsAdvance> response) {
                AvailablePromoBlncTrnsfrDetail.this.hideProgressDialog();
                // The response body is not read; success only moves to the review step, which
                // relies on the request map stored earlier.
                AvailablePromoBlncTrnsfrDetail.this.moduleContainerCallback.jumpTo("AvailablePromotionsReview");
            }
        });
    }
}
