/*
 * Shows the supplementary cards of the currently selected card and starts the flow for adding new
 * ones. Either the in-page add button or the "Add" menu button calls getCardConfigs, which chains
 * to getCardPrograms and then either fetchProcOptsData, when exactly one program comes back, or a
 * jump to AddAdditionalCards when there are several. Each step stores its results in
 * moduleContainerCallback shared data, in module data or in CacheManager widget data, so later
 * screens in the module can read them. Card load, card selection and visibility changes re-render
 * the card and switch between the supplementary list and the empty-state nrfWidget with its add
 * button.
 */
package com.i2c.mcpcc.memberList.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.additionalcard.api.AdditionalCardApi;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.memberList.adapters.ManageAdditionalCardsAdapter;
import com.i2c.mcpcc.memberList.responses.CardConfigs;
import com.i2c.mcpcc.memberList.responses.CardProgram;
import com.i2c.mcpcc.memberList.responses.CardProgramsRes;
import com.i2c.mcpcc.memberList.responses.Suffixes;
import com.i2c.mcpcc.memberList.responses.SuppCardInfoField;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.response.ProcGroup;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ManageAdditionalCards extends MCPBaseFragment {
    /**
     * Key under which the fetched CardConfigs object is shared with the other screens of the
     * module.
     */
    public static final String CARD_CONFIG_OBJ = "card_config_obj";
    /**
     * Module data key holding the selected card's country code taken from the configs response.
     */
    static final String SELECTED_CARD_COUNTRY_CODE = "selectedCardCountryCode";
    /**
     * Module data key holding the configs flag for whether a country code can be chosen.
     */
    static final String COUNTRY_CODE_SELECTION_ENABLED = "countryCodeSelectionEnabled";
    /**
     * Shared data key for the country key/value pairs built in getCountriesStatesList.
     */
    private static final String COUNTRY_PAIR = "CountryPairs";
    /**
     * Module data key for the first card program's useSsnOrCpf value, set only when several
     * programs are returned.
     */
    private static final String IS_MASK = "isMask";
    /**
     * Shared data key for the suffix key/value pairs built in getSuffixList.
     */
    private static final String SUFFIX_PAIR = "SuffixPairs";
    public RecyclerView manageAdditionalCardsView;
    public CardDao selectedCardDao;
    ButtonWidget btnAddAddtionalCards;
    CardVCUtil.CardVCUtilConfiguration cardVCUtilConfig;
    /**
     * Starts the same config, program and field fetch chain as the "Add" menu button registered in
     * onActivityCreated.
     */
    IWidgetTouchListener btnAddAdditionalCardsClickListener = view -> getCardConfigs();
    CardConfigs cardConfigs;
    List<ListResponse> countriesList;
    /**
     * Starts empty and is replaced only by a non-null, non-empty suffix list from the configs
     * response.
     */
    List<Suffixes> suffixies = new ArrayList<>();
    List<CardProgram> cardPrograms;
    /**
     * Backs the recycler adapter; it is swapped for the selected card's list before each new
     * adapter is built.
     */
    private List<CardDao> supplementeryCardsList = new ArrayList<>();
    /**
     * Filled by the field fetch in fetchProcOptsData and then shared under
     * "SUPPLEMENTARY_CARDS_RESP".
     */
    private SuppCardInfoField supplementaryCardsInfo = null;

    /**
     * Fetches the input field groups for one card program and reshapes the module's screen
     * sequence to match them. A null program or a blank program id returns at once, with no
     * progress dialog and no request.
     */
    private void fetchProcOptsData(CardProgram cardProgram) {
        if (cardProgram == null || BaseMethods.isNullOrEmptyString(cardProgram.getCardProgramId())) {
            return;
        }
        showProgressDialog();
        Map<String, String> params = new ConcurrentHashMap<>();
        params.put("requestBean.cardProgramId", cardProgram.getCardProgramId());

        AppManager.getServiceManager().getService(AdditionalCardApi.class).fetchAdditionalCardsFields(params)
                .enqueue(new RetrofitCallback<ServerResponse<SuppCardInfoField>>(activity) {

                    @Override
                    protected void onError(ResponseCodes responseCodes) {
                        super.onError(responseCodes);
                        hideProgressDialog();

                    }

                    @Override
                    protected void onSuccess(ServerResponse<SuppCardInfoField> response) {
                        // An empty field list leaves the navigation untouched, so the user stays
                        // on this screen.
                        if (response != null && response.getResponsePayload() != null) {
                            supplementaryCardsInfo = response.getResponsePayload();
                            if (!supplementaryCardsInfo.getSuppCardInfoFields().isEmpty()) {
                                boolean isPhoneNo = false;
                                String nextVc;
                                // The phone screen is chosen only when at least two field groups
                                // exist, the second has a screen name, and its proc group id
                                // equals the PhoneNumber code. For example, with two groups whose
                                // second is a phone group, AdditionalCardsPhoneInfo is inserted
                                // after AddAdditionalCards and becomes the next screen.
                                if (supplementaryCardsInfo.getSuppCardInfoFields().size() > 1
                                        && supplementaryCardsInfo.getSuppCardInfoFields().get(1) != null
                                        && !BaseMethods.isNullOrEmptyString(
                                        supplementaryCardsInfo.getSuppCardInfoFields().get(1).getScreenName())
                                        && ProcGroup.ScreenName.PhoneNumber.getCode()
                                        .equals(supplementaryCardsInfo.getSuppCardInfoFields().get(1).getProcGroupId())) {
                                    isPhoneNo = true;
                                    nextVc = AdditionalCardsPhoneInfo.class.getSimpleName();
                                    moduleContainerCallback.addViewControllerAfter(nextVc,
                                            AddAdditionalCards.class.getSimpleName(), null);
                                } else {
                                    nextVc = AdditionalCardDetails.class.getSimpleName();
                                }

                                // AddAdditionalCards is always dropped here, because a single
                                // program leaves nothing to pick on that screen.
                                List<String> ignoreVc = new ArrayList<>();
                                ignoreVc.add(AddAdditionalCards.class.getSimpleName());
                                // the phone info screen is only kept when the second field group is a phone number
                                if (!isPhoneNo) {
                                    ignoreVc.add(AdditionalCardsPhoneInfo.class.getSimpleName());
                                }

                                // Bulk generation is on only for "Y" in any letter case; then
                                // AdditionalCardsList is inserted after the next screen, and any
                                // other value removes it from the flow.
                                if (cardConfigs != null && !BaseMethods.isNullOrEmptyString(cardConfigs.getAlwBulkCardGeneration())
                                        && "Y".equalsIgnoreCase(cardConfigs.getAlwBulkCardGeneration())) {
                                    moduleContainerCallback.removeVCFromModule(ignoreVc);
                                    moduleContainerCallback.addViewControllerAfter(AdditionalCardsList.class.getSimpleName(),
                                            nextVc, null);
                                } else {
                                    ignoreVc.add(AdditionalCardsList.class.getSimpleName());
                                    moduleContainerCallback.removeVCFromModule(ignoreVc);
                                }
                                moduleContainerCallback.addSharedDataObj("SUPPLEMENTARY_CARDS_RESP", supplementaryCardsInfo);
                                moduleContainerCallback.addData("prevVc", ManageAdditionalCards.class.getSimpleName());
                                // The 300 ms delay lets the screen list edits above take effect
                                // before navigation is rebuilt from this screen and the module
                                // advances.
                                new Handler().postDelayed(() -> {
                                    moduleContainerCallback.updateNavigation(activity, ManageAdditionalCards.class.getSimpleName());
                                    moduleContainerCallback.goNext();
                                }, 300);
                            }
                        }
                        // Runs on every successful response, including a null payload or an empty
                        // field list.
                        hideProgressDialog();
                    }
                });
    }

    /**
     * First step of the add flow: fetches the additional card configs for the selected card and
     * passes them on to getCardPrograms. It does nothing without a selected card that has a
     * reference number.
     */
    private void getCardConfigs() {
        if (selectedCardDao == null || BaseMethods.isNullOrEmptyString(selectedCardDao.getCardReferenceNo())) {
            return;
        }
        showProgressDialog();

        // Shared before the request so that setMenuVisibility can restore this card when the
        // screen becomes visible again.
        moduleContainerCallback.addSharedDataObj("selectedCard", selectedCardDao);
        // The card reference number is passed as both request arguments.
        AppManager.getServiceManager().getService(AdditionalCardApi.class).fetchAdditionalCardConfigs(
                selectedCardDao.getCardReferenceNo(),
                selectedCardDao.getCardReferenceNo())
                .enqueue(new RetrofitCallback<ServerResponse<CardConfigs>>(activity) {

                    @Override
                    protected void onError(ResponseCodes responseCodes) {
                        super.onError(responseCodes);
                        hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<CardConfigs> response) {
                        // On success the progress dialog stays visible, because getCardPrograms
                        // hides it when its own response arrives; only a null payload hides it
                        // here.
                        if (response != null && response.getResponsePayload() != null) {
                            cardConfigs = response.getResponsePayload();

                            if (cardConfigs.getCountryStatesList() != null && !cardConfigs.getCountryStatesList().isEmpty()) {
                                countriesList = cardConfigs.getCountryStatesList();
                                // getCountriesStatesList also shares the states map and the
                                // country pairs, so this call publishes three data sets.
                                AppManager.getCacheManager().addSelectorDataSets(
                                        "countries", getCountriesStatesList());
                            }
                            if (cardConfigs.getMaxCardsAllowed() != null
                                    && !BaseMethods.isNullOrEmptyString(cardConfigs.getMaxCardsAllowed())) {
                                moduleContainerCallback.addData("MaxCards", cardConfigs.getMaxCardsAllowed());
                                // The maximum card count is stored twice, as module data
                                // "MaxCards" and as widget data under "$4$".
                                CacheManager.getInstance().addWidgetData("$4$",
                                        cardConfigs.getMaxCardsAllowed());
                            }
                            if (cardConfigs.getNameOnCardLength() != null
                                    && !BaseMethods.isNullOrEmptyString(cardConfigs.getNameOnCardLength())) {
                                moduleContainerCallback.addData("NameOnCard",
                                        cardConfigs.getNameOnCardLength());
                            }
                            if (cardConfigs.getShowAddAnotherCardButton() != null
                                    && !BaseMethods.isNullOrEmptyString(cardConfigs.getShowAddAnotherCardButton())) {
                                moduleContainerCallback.addData("ShowAnotherCard",
                                        cardConfigs.getShowAddAnotherCardButton());
                            }

                            if (cardConfigs.getSuffixesList() != null && !cardConfigs.getSuffixesList().isEmpty()) {
                                suffixies = cardConfigs.getSuffixesList();
                                AppManager.getCacheManager().addSelectorDataSets("Suffix"
                                        , getSuffixList());
                            }
                            moduleContainerCallback.addSharedDataObj(CARD_CONFIG_OBJ, cardConfigs);
                            moduleContainerCallback.addData(COUNTRY_CODE_SELECTION_ENABLED, cardConfigs.getCountryCodeSelectionEnabled());
                            moduleContainerCallback.addData(SELECTED_CARD_COUNTRY_CODE, cardConfigs.getSelectedCardCountryCode());
                            // The card country code is also placed in widget data under
                            // "mblCountry", where widgets can read it directly.
                            CacheManager.getInstance().addWidgetData("mblCountry", cardConfigs.getSelectedCardCountryCode());
                            getCardPrograms();
                        } else {
                            hideProgressDialog();
                        }
                    }
                });
    }

    /**
     * Fetches the card programs available for the selected card and decides the next step: one
     * program goes straight to its field fetch, and several go to the AddAdditionalCards picker. A
     * null or empty result only hides the progress dialog.
     */
    private void getCardPrograms() {
        if (selectedCardDao == null || BaseMethods.isNullOrEmptyString(selectedCardDao.getCardReferenceNo())) {
            return;
        }

        // The masked card number and holder name are placed in widget data under "$CardRefNumber$"
        // and "$CholderName$" before the request is sent.
        CacheManager.getInstance().addWidgetData("$CardRefNumber$", selectedCardDao.getFullMaskedCardNo());
        CacheManager.getInstance().addWidgetData("$CholderName$", selectedCardDao.getCardHolderName());
        AppManager.getServiceManager().getService(AdditionalCardApi.class).fetchAdditionalSuppCardsList(
                selectedCardDao.getCardReferenceNo()).
                enqueue(new RetrofitCallback<ServerResponse<CardProgramsRes>>(activity) {

                    @Override
                    public void showFailureError(ResponseCodes responseCodes) {
                        hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<CardProgramsRes> response) {
                        if (response != null && response.getResponsePayload() != null) {
                            // With a null payload, cardPrograms keeps any list left over from an
                            // earlier call, and that list drives the branch below.
                            cardPrograms = response.getResponsePayload().getCardPrograms();
                        }

                        // fetchProcOptsData shows its own progress dialog and returns before its
                        // response arrives, so the hide call at the end of this method runs while
                        // that field request is still pending.
                        if (cardPrograms != null && cardPrograms.size() == 1) {
                            fetchProcOptsData(cardPrograms.get(0));
                        } else if (cardPrograms != null && !cardPrograms.isEmpty()) {
                            // Suffix visibility and masking come from the first program only, even
                            // when several programs are returned.
                            moduleContainerCallback.addData("ShowSuffix", cardPrograms.get(0).getShowSuffixField());
                            moduleContainerCallback.addData(IS_MASK, cardPrograms.get(0).getUseSsnOrCpf());
                            moduleContainerCallback.addSharedDataObj("cardProgramList", cardPrograms);
                            moduleContainerCallback.jumpTo(AddAdditionalCards.class.getSimpleName());
                        }
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Converts the fetched countries into key/value pairs and builds a map from each country key
     * to its state pairs. Entries that are null or have a null key or value are skipped. For
     * example, ("US", "United States") with two states gives one country pair and a "US" entry
     * holding two state pairs. A repeated country key appears twice in the list, but only its last
     * state list stays in the map.
     */
    private List<KeyValuePair> getCountriesStatesList() {

        // This local list shadows the field of the same name, so the field is read through
        // this.countriesList.
        List<KeyValuePair> countriesList = new ArrayList<>();
        List<KeyValuePair> tempList;
        Map<String, List<KeyValuePair>> statesMap = new ConcurrentHashMap<>();

        if (this.countriesList != null && !this.countriesList.isEmpty()) {

            for (ListResponse countryListResponse : this.countriesList) {
                if (countryListResponse != null && countryListResponse.getKey() != null && countryListResponse.getValue() != null) {
                    countriesList.add(new KeyValuePair(countryListResponse.getKey(), countryListResponse.getValue()));

                    if (countryListResponse.getExtrasList() != null && countryListResponse.getExtrasList().getStateList() != null
                            && !countryListResponse.getExtrasList().getStateList().isEmpty()) {
                        tempList = getKeyValueList(countryListResponse.getExtrasList().getStateList());
                        statesMap.put(countryListResponse.getKey(), tempList);
                    }
                }
            }
        }

        // Both results are shared on every call, as empty collections when there are no countries.
        moduleContainerCallback.addSharedDataObj("StatesMap", statesMap);
        moduleContainerCallback.addSharedDataObj(COUNTRY_PAIR, countriesList);

        return countriesList;
    }

    /**
     * Maps each response entry to a pair as given, without filtering null keys or values. A null
     * input returns an empty list.
     */
    private List<KeyValuePair> getKeyValueList(List<ListResponse> listResponses) {
        List<KeyValuePair> keyValueList = new ArrayList<>();
        if (listResponses == null) {
            return keyValueList;
        }
        for (ListResponse listResponse : listResponses) {
            KeyValuePair obj = new KeyValuePair(listResponse.getKey(), listResponse.getValue());
            keyValueList.add(obj);
        }
        return keyValueList;
    }

    /**
     * Builds the suffix selector pairs and skips any suffix whose key or value is null, then
     * shares the result under SUFFIX_PAIR. For example, three suffixes of which one has a null
     * value give two pairs.
     */
    private List<KeyValuePair> getSuffixList() {

        List<KeyValuePair> list = new ArrayList<>();

        if (suffixies != null && !suffixies.isEmpty()) {
            for (int i = 0; i < suffixies.size(); i++) {
                if (suffixies.get(i).getKey() != null && suffixies.get(i).getValue() != null) {
                    KeyValuePair keyValuePair = new KeyValuePair(suffixies.get(i).getKey(), suffixies.get(i).getValue());
                    list.add(keyValuePair);
                }
            }
        }
        moduleContainerCallback.addSharedDataObj(SUFFIX_PAIR, list);
        return list;
    }


    /*
     *  init the recycler view to set the manage additional cards list
     */
    private void initManageAdditionalCardsView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        manageAdditionalCardsView.setLayoutManager(layoutManager);
        // A new adapter is built on every call, so the list shown always reflects the current
        // supplementeryCardsList. This fragment is passed in two of the parameter positions.
        ManageAdditionalCardsAdapter adapter = new ManageAdditionalCardsAdapter(appWidgetsProperties, this,
                baseModuleCallBack, supplementeryCardsList, this, moduleContainerCallback);
        manageAdditionalCardsView.setAdapter(adapter);
    }

    /**
     * Switches to the list state by hiding the empty-state widget and the in-page add button, then
     * showing the recycler.
     */
    public void hideNrfWidget() {

        contentView.findViewById(R.id.nrfWidget).setVisibility(View.GONE);
        btnAddAddtionalCards.setVisibility(View.GONE);
        manageAdditionalCardsView.setVisibility(View.VISIBLE);
        controller().setBottomRightBtnImage("ic_add_btn");
        // The bottom-right image is set again after 100 ms, together with making the "Add" menu
        // button visible.
        new Handler().postDelayed(() -> {
            moduleContainerCallback.setMenuBtnVisibility("Add", true);
            controller().setBottomRightBtnImage("ic_add_btn");
        }, 100);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        controller().setBottomRightBtnImage("ic_add_btn");
        // The "Add" menu button starts the same flow as the in-page button.
        moduleContainerCallback.setMenuBtnListener("Add", view -> getCardConfigs());
        btnAddAddtionalCards = (ButtonWidget) contentView.<BaseWidgetView>findViewById(R.id.btnAddAdditionalCards).getWidgetView();
        manageAdditionalCardsView = contentView.findViewById(R.id.manageAddtionalCardsView);
        btnAddAddtionalCards.setTouchListener(btnAddAdditionalCardsClickListener);

        // The session's current card becomes the selected card; without one, selectedCardDao keeps
        // any earlier value.
        if (SessionCacheManager.getInstance().getCurrentCard() != null) {
            selectedCardDao = SessionCacheManager.getInstance().getCurrentCard();
        }

        // The card is rendered only when the layout contains the card container, and in that case
        // cardVCUtilConfig exists afterwards.
        if (selectedCardDao != null && contentView.findViewById(R.id.cardBg) != null) {
            createCardVCUtilConfig();
            cardVCUtilConfig.setCardData(selectedCardDao);
            CardVCUtil.renderCard(cardVCUtilConfig);

        }

        // The adapter is created here only when the first card already has supplementary cards.
        // Later updates build an adapter with the new card's list.
        if (selectedCardDao != null && selectedCardDao.getSupplementeryCardsList() != null && !selectedCardDao.getSupplementeryCardsList().isEmpty()) {
            supplementeryCardsList = selectedCardDao.getSupplementeryCardsList();
            contentView.findViewById(R.id.nrfWidget).setVisibility(View.GONE);
            btnAddAddtionalCards.setVisibility(View.GONE);
            manageAdditionalCardsView.setVisibility(View.VISIBLE);
            initManageAdditionalCardsView();
        } else {
            showNrfWidget();
        }
    }

    /**
     * Builds the card view configuration on the card container, whose click opens the card picker.
     * The caller sets the card data and renders it.
     */
    private void createCardVCUtilConfig() {
        cardVCUtilConfig = new CardVCUtil.CardVCUtilConfiguration();
        cardVCUtilConfig.setCardContainerView((ViewGroup) contentView.findViewById(R.id.cardBg));
        cardVCUtilConfig.setBaseFragment(this);
        contentView.findViewById(R.id.cardBg).setOnClickListener(view -> openCardPicker(selectedCardDao, null, "showAllCards", ""));
    }

    @Override
    public void onCardLoad(CardDao selectedCardDao) {
        super.onCardLoad(selectedCardDao);
        onCardSelected(selectedCardDao);
    }

    @Override
    public void onCardSelected(CardDao cardDao) {
        super.onCardSelected(cardDao);
        if (cardDao != null) {
            selectedCardDao = cardDao;
            // This reuses the configuration built in onActivityCreated, or builds it when none exists yet.
            if (cardVCUtilConfig == null && contentView.findViewById(R.id.cardBg) != null) {
                createCardVCUtilConfig();
            }
            if (cardVCUtilConfig != null) {
                cardVCUtilConfig.setCardData(selectedCardDao);
                CardVCUtil.renderCard(cardVCUtilConfig);
            }
            // The selected card's currency code is stored in module data as "CurrCode" for later
            // screens.
            moduleContainerCallback.addData("CurrCode", selectedCardDao.getCurrencyCode());
            if (selectedCardDao != null && selectedCardDao.getSupplementeryCardsList() != null && !selectedCardDao.getSupplementeryCardsList().isEmpty()) {
                supplementeryCardsList = selectedCardDao.getSupplementeryCardsList();
                initManageAdditionalCardsView();
                // The new list starts at the top rather than at the previous card's scroll
                // position.
                manageAdditionalCardsView.scrollToPosition(0);
                hideNrfWidget();
            } else {
                showNrfWidget();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The screen id is set before super.onCreate so that it is already in place while the base
        // class's onCreate runs.
        vc_id = ManageAdditionalCards.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in contentView, which every later findViewById lookup in this
        // class uses.
        contentView = inflater.inflate(R.layout.fragment_manage_additional_cards, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            if (moduleContainerCallback.getSharedObjData("selectedCard") != null) {
                selectedCardDao = (CardDao) moduleContainerCallback.getSharedObjData("selectedCard");
                cardVCUtilConfig.setCardData(selectedCardDao);
                if (SessionCacheManager.getInstance().getAllCards() != null
                        && !SessionCacheManager.getInstance().getAllCards().isEmpty()) {
                    // The shared card is replaced by the session card with the same reference
                    // number, compared without regard to case, so its supplementary list reflects
                    // the session's latest data. With no match, the shared object is used.
                    for (CardDao dao : SessionCacheManager.getInstance().getAllCards()) {
                        if (dao.getCardReferenceNo().equalsIgnoreCase(selectedCardDao.getCardReferenceNo())) {
                            selectedCardDao = dao;
                            break;
                        }
                    }
                }
                if (selectedCardDao != null && selectedCardDao.getSupplementeryCardsList() != null && !selectedCardDao.getSupplementeryCardsList().isEmpty()) {
                    supplementeryCardsList = selectedCardDao.getSupplementeryCardsList();
                    initManageAdditionalCardsView();
                    manageAdditionalCardsView.scrollToPosition(0);
                    hideNrfWidget();
                } else {
                    showNrfWidget();
                }
            }
        }
    }

    /**
     * Switches to the empty state by showing the nrfWidget and the in-page add button and hiding
     * the recycler. The "Add" menu button is hidden 100 ms later, which matches the timing used in
     * hideNrfWidget.
     */
    public void showNrfWidget() {
        contentView.findViewById(R.id.nrfWidget).setVisibility(View.VISIBLE);
        btnAddAddtionalCards.setVisibility(View.VISIBLE);
        manageAdditionalCardsView.setVisibility(View.GONE);
        new Handler().postDelayed(() -> moduleContainerCallback.setMenuBtnVisibility("Add", false), 100);
    }
}
