/*
 * Lists the promotions available on the selected card and sends a chosen promotion to the right
 * detail screen. onActivityCreated calls initialize, which binds the views and, when the module's
 * shared data marks an edit of a stored promotion, jumps straight to that promotion's detail
 * screen. It then renders the session's current card. A card load or selection calls
 * fetchAvailablePromotions, which filters the response and hands it to the adapter.
 * callNextFragment takes a chosen PromotionDao: balance transfers chain fetchList and then
 * fetchAvailablePromotionsDetails, while other types fetch details directly or jump. selectedCard
 * and the module's shared-data keys carry state between these steps, and setUpVCs prunes the
 * module's screens before each jump.
 */
package com.i2c.mcpcc.managepromotions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.adapters.AvailablePromotionsAdapter;
import com.i2c.mcpcc.managepromotions.models.AvailablePromotionsDetailsDao;
import com.i2c.mcpcc.managepromotions.models.PromotionBean;
import com.i2c.mcpcc.managepromotions.models.PromotionDao;
import com.i2c.mcpcc.managepromotions.service.PromoService;
import com.i2c.mcpcc.misc.api.MiscApi;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class AvailablePromotions extends MCPBaseFragment {

    /**
     * Key under which fetchList caches the country key-value pairs as a selector data set.
     */
    static final String PROMOTION_COUNTRIES = "promotionCountries";
    /**
     * Module data key for the balance-transfer auto-payment flag taken from the promotion detail
     * response.
     */
    static final String BALANCE_TRANSFER_AUTO_PAYMENT = "getBalTrnsfrAutoPayment";

    /**
     * No-results container; every path that hides the recycler view shows this instead, and the
     * reverse.
     */
    private ContainerWidget nrfContainer;

    private LinearLayout availablePromotionsbg;
    private RecyclerView rvAvailablePromotions;

    /**
     * Card whose reference number drives both promotion requests. It is set from the session in
     * onActivityCreated and again in onCardSelected, and callNextFragment and fetchList
     * dereference it, so it must be set before a promotion is chosen.
     */
    private CardDao selectedCard;

    private AvailablePromotionsAdapter availablePromotionsAdapter;

    /**
     * Replaced by the filtered list on each successful fetch; the adapter is rebuilt around the
     * new list.
     */
    private List<PromotionDao> availablePromotionDaoList = new ArrayList<>();

    /**
     * Maps each country key to its state pairs. getCountriesList rebuilds it and fetchList
     * publishes it under "STATES".
     */
    private Map<String, List<KeyValuePair>> statesMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is also the entry that setUpVCs removes from the module when editing a balance
        // transfer.
        vc_id = AvailablePromotions.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_available_promotion, container, false);
        return contentView;
    }

    /**
     * Binds the views, then either resumes an edit flow from shared data or stays on the list; in
     * both cases the card-area click listener is attached at the end.
     */
    private void initialize() {
        availablePromotionsbg = contentView.findViewById(R.id.AvailablePromotionsbg);
        nrfContainer = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.nrfContainer))
                .getWidgetView();
        rvAvailablePromotions = contentView.findViewById(R.id.rv_available_promotions);
        // The list starts visible with the no-results container hidden, until a fetch decides
        // otherwise.
        if (rvAvailablePromotions != null) {
            nrfContainer.setVisibility(View.GONE);
            rvAvailablePromotions.setVisibility(View.VISIBLE);
            rvAvailablePromotions.setLayoutManager(new LinearLayoutManager(activity));
        }

            // Edit mode needs both shared keys present and editAvailablePromotion equal to "Y" in
            // any case. The stored detail's bank name, nickname, address, account number and
            // requested amount are then copied into widget shared data for the next screens before
            // jumping.
            if (moduleContainerCallback.getSharedObjData("availablePromotionDetail") != null && moduleContainerCallback.getSharedObjData("editAvailablePromotion") != null
                    && "Y".equalsIgnoreCase((String) moduleContainerCallback.getSharedObjData("editAvailablePromotion"))) {
                AvailablePromotionsDetailsDao availablePromoDetail = (AvailablePromotionsDetailsDao) moduleContainerCallback.getSharedObjData("availablePromotionDetail");
                baseModuleCallBack.addWidgetSharedData("Payee_To", availablePromoDetail.getPursePromotionBean().getChBankName());
                baseModuleCallBack.addWidgetSharedData("accountNickName", availablePromoDetail.getPursePromotionBean().getPromotionNickName());
                baseModuleCallBack.addWidgetSharedData("payee.address", availablePromoDetail.getPursePromotionBean().getChBankAddr());
                baseModuleCallBack.addWidgetSharedData("accountNumber", availablePromoDetail.getPursePromotionBean().getChBankActNo());
                baseModuleCallBack.addWidgetSharedData("payee.requested.amount", availablePromoDetail.getPursePromotionBean().getChReqAmt());
                // A null promotionDao skips the isInstAllowed check in setUpVCs, so
                // AvailablePromotionsDetail is never removed on this path.
                setUpVCs(availablePromoDetail.getPursePromotionBean().getUseCaseId(), null);
                // Balance transfers go to their own detail screen; every other use case goes to
                // the installment screen.
                if("BalanceTransfer".equalsIgnoreCase(availablePromoDetail.getPursePromotionBean().getUseCaseId())) {
                    moduleContainerCallback.jumpTo("AvailablePromoBlncTrnsfrDetail");
                } else {
                    moduleContainerCallback.jumpTo("AvailablePromotionsInstallment");
                }
            }

        clickListener();

    }

    /**
     * Builds the list of module screens that do not apply to this use case and removes them in one
     * call.
     */
    private void setUpVCs(String useCase, PromotionDao promotionDao) {
        List<String> removeVcs = new ArrayList<>();
        if (!removeVcs.isEmpty()) {
            removeVcs.clear();
        }
        // Only in edit mode for a balance transfer is this fragment's own screen removed as well.
        if (moduleContainerCallback.getSharedObjData("availablePromotionDetail") != null && moduleContainerCallback.getSharedObjData("editAvailablePromotion") != null
                && "Y".equalsIgnoreCase((String) moduleContainerCallback.getSharedObjData("editAvailablePromotion"))) {
            if("BalanceTransfer".equalsIgnoreCase(useCase)) {
                removeVcs.add(vc_id);
            }
        }
        // Example: BalanceTransfer with isInstAllowed "N" removes four screens, the three below
        // plus AvailablePromotionsDetail. PostPurchaseInstallment or DeferredInterest removes two.
        // Any other use case leaves the list empty.
        if ("BalanceTransfer".equalsIgnoreCase(useCase)) {
            removeVcs.add("AvailablePromotionsInstallment");
            removeVcs.add("AvailablePromotionsTransaction");
            removeVcs.add("AvlDuringPrchsePromoDtl");
            if (promotionDao != null && !BaseMethods.isNullOrEmptyString(promotionDao.getIsInstAllowed())
                    && "N".equalsIgnoreCase(promotionDao.getIsInstAllowed())) {
                removeVcs.add("AvailablePromotionsDetail");
            }
        } else if ("PostPurchaseInstallment".equalsIgnoreCase(useCase)
                || "DeferredInterest".equalsIgnoreCase(useCase)) {
            removeVcs.add("AvailablePromoBlncTrnsfrDetail");
            removeVcs.add("AvlDuringPrchsePromoDtl");
        }
        // Called even with an empty list, for example for DuringPurchaseInstallment.
        moduleContainerCallback.removeVCFromModule(removeVcs);
    }

    private void clickListener() {
        // Tapping the card area opens the card picker with all cards, passing the current
        // selection.
        availablePromotionsbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCardPicker(selectedCard, null, "showAllCards", "");
            }
        });
    }

    /*
     * Following are the Available Promotions.
     * BALANCE TRANSFER,POST PURCHASE INSTALLMENT,DEFERRED INTEREST,DURING PURCHASE INSTALLMENT,AMEX INSTALLMENT
     * */

    private List<PromotionDao> filterPromotionList(List<PromotionDao> promotionBeans) {
        // Keeps only entries whose use case id matches one of the five types above, ignoring case
        // and preserving order. Null or empty ids are dropped. Example: [BalanceTransfer, Other,
        // null] gives [BalanceTransfer]. The input must not be null.
        List<PromotionDao> filteredList = new ArrayList<>();
        for (PromotionDao promotionBean : promotionBeans) {
            if (!BaseMethods.isNullOrEmptyString(promotionBean.getUseCaseId())) {
                if ("PostPurchaseInstallment".equalsIgnoreCase(promotionBean.getUseCaseId())
                        || "BalanceTransfer".equalsIgnoreCase(promotionBean.getUseCaseId())
                        || "DeferredInterest".equalsIgnoreCase(promotionBean.getUseCaseId())
                        || "DuringPurchaseInstallment".equalsIgnoreCase(promotionBean.getUseCaseId())
                        || "AMEXInstallmentPlan".equalsIgnoreCase(promotionBean.getUseCaseId())) {
                    filteredList.add(promotionBean);
                }
            }
        }
        return filteredList;
    }

    private void getCountriesList(List<ListResponse> listStates) {
        // A new map is made on every call, so states from an earlier fetch are discarded, and a
        // null or empty input leaves the map empty.
        statesMap = new ConcurrentHashMap<>();
        if (listStates != null && !listStates.isEmpty()) {
            for (ListResponse listResponse : listStates) {
                // A country is added only when its key and value are non-null and its state list
                // is non-empty. A repeated country key overwrites the earlier entry.
                if (listResponse != null && listResponse.getKey() != null && listResponse.getValue() != null) {
                    String country = listResponse.getKey();
                    if (listResponse.getExtrasList() != null && listResponse.getExtrasList().getStateList() != null && listResponse.getExtrasList().getStateList().size() > 0) {
                        List<ListResponse> states = listResponse.getExtrasList().getStateList();
                        statesMap.put(country, getKeyValueList(states));
                    }
                }
            }
        }
    }

    /**
     * Copies each state's key, value and showOtherOption flag into a KeyValuePair; a null list
     * gives an empty list.
     */
    private List<KeyValuePair> getKeyValueList(List<ListResponse> states) {
        List<KeyValuePair> stateKeyValuePairs = new ArrayList<>();
        if (states == null)
            return stateKeyValuePairs;
        for (ListResponse state : states) {
            KeyValuePair kv = new KeyValuePair(state.getKey(), state.getValue());
            kv.setShowOtherOption(state.isShowOtherOption());
            stateKeyValuePairs.add(kv);
        }
        return stateKeyValuePairs;
    }

    /**
     * Publishes the card and the promotion under three shared keys before branching, then
     * dispatches by use case. A balance transfer makes two chained requests, the two
     * deferred-style types make one detail request, and during-purchase and AMEX types jump with
     * no request. A null or empty use case only stores the shared data and the approval-days
     * placeholder.
     */
    public void callNextFragment(PromotionDao promotionDao) {
        if (promotionDao != null) {
            moduleContainerCallback.addSharedDataObj("Card", selectedCard);
            moduleContainerCallback.addSharedDataObj("availablePromotion", promotionDao);
            moduleContainerCallback.addSharedDataObj("availablePromotionListItem", promotionDao);
            if (!BaseMethods.isNullOrEmptyString(promotionDao.getUseCaseId())) {
                if ("BalanceTransfer".equalsIgnoreCase(promotionDao.getUseCaseId())) {
                    // The balance transfer needs the country and state lists first; fetchList then
                    // calls the detail fetch itself.
                    fetchList(promotionDao);
                } else if ("PostPurchaseInstallment".equalsIgnoreCase(promotionDao.getUseCaseId())
                        || "DeferredInterest".equalsIgnoreCase(promotionDao.getUseCaseId())) {
                    if ("PostPurchaseInstallment".equalsIgnoreCase(promotionDao.getUseCaseId())) {
                        // Records which of the two detail-fetching types was picked, for the
                        // screens that follow.
                        moduleContainerCallback.addData("availablePromotionType", "PostPurchaseInstallment");
                    } else if ("DeferredInterest".equalsIgnoreCase(promotionDao.getUseCaseId())) {
                        moduleContainerCallback.addData("availablePromotionType", "DeferredInterest");
                    }
                    // selectedCard must be non-null here.
                    fetchAvailablePromotionsDetails(selectedCard.getCardReferenceNo(), promotionDao);
                } else if ("DuringPurchaseInstallment".equalsIgnoreCase(promotionDao.getUseCaseId())
                        || "AMEXInstallmentPlan".equalsIgnoreCase(promotionDao.getUseCaseId())) {
                    // Re-stores the same promotion and also stores the card under "CardDao" for
                    // the during-purchase detail screen.
                    moduleContainerCallback.addSharedDataObj("availablePromotion", promotionDao);
                    moduleContainerCallback.addSharedDataObj("CardDao", selectedCard);
                    moduleContainerCallback.jumpTo(AvlDuringPrchsePromoDtl.class.getSimpleName());
                }
            }
            // Fills the working-days placeholder: an empty approval-days value gives "some",
            // otherwise the value is used as is, e.g. "5" gives "5".
            if (BaseMethods.isNullOrEmptyString(promotionDao.getApprovalDays())) {
                baseModuleCallBack.addWidgetSharedData("$WorkingPromoDays$", "some");
            } else {
                baseModuleCallBack.addWidgetSharedData("$WorkingPromoDays$", promotionDao.getApprovalDays());
            }
        }
    }

    /**
     * Pushes the given module container on top of this fragment; a null container is ignored.
     */
    public void callWebView(ModuleContainer moduleContainer) {
        if (moduleContainer != null) {
            addFragmentOnTop(moduleContainer);
        }
    }

    @Override
    public void onCardLoad(CardDao defaultCard) {
        super.onCardLoad(defaultCard);
        // A null default card is ignored; otherwise it goes through the same path as a manual
        // selection.
        if (defaultCard != null) {
            onCardSelected(defaultCard);
        }
    }

    @Override
    public void onCardSelected(CardDao cardDao) {
        super.onCardSelected(cardDao);
        // A null card leaves the previous selection and list in place.
        if (cardDao != null) {
            selectedCard = cardDao;
            CardVCUtil.renderCardFromDao(selectedCard, availablePromotionsbg, R.layout.vc_widget_card_picker, this, "CardPickerView");
            // With a null or empty reference number, the card is rendered but the promotions shown
            // for the earlier card stay on screen.
            if (!BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
                fetchAvailablePromotions(selectedCard.getCardReferenceNo());
            }
        }
    }

    /**
     * Shows a progress dialog and fetches asynchronously. An error, a null response, a missing
     * payload or an empty promotion list each show the no-results container.
     */
    public void fetchAvailablePromotions(String cardReferenceNumber) {
        Call<ServerResponse<PromotionBean>> availablePromotionResponseCall = MCPAppManager.getServiceManager().getService(PromoService.class).fetchAvailablePromotions(cardReferenceNumber);
        showProgressDialog();
        availablePromotionResponseCall.enqueue(new RetrofitCallback<ServerResponse<PromotionBean>>(activity) {
            @Override
            protected void onError(ResponseCodes error) {
                super.onError(error);
                hideProgressDialog();
                nrfContainer.setVisibility(View.VISIBLE);
                rvAvailablePromotions.setVisibility(View.GONE);

            }

            @Override
            protected void onSuccess(ServerResponse<PromotionBean> response) {
                hideProgressDialog();
                if (response == null) {
                    nrfContainer.setVisibility(View.VISIBLE);
                    rvAvailablePromotions.setVisibility(View.GONE);
                } else {
                    PromotionBean responseObj = response.getResponsePayload();
                    if (responseObj != null && responseObj.getPursePromotionBeanList() != null && !responseObj.getPursePromotionBeanList().isEmpty()) {
                        // filterPromotionList never returns null, so this branch shows the list;
                        // when every entry is filtered out, the adapter is simply empty.
                        availablePromotionDaoList = filterPromotionList(responseObj.getPursePromotionBeanList());
                        if (availablePromotionDaoList != null) {
                            rvAvailablePromotions.setVisibility(View.VISIBLE);
                            nrfContainer.setVisibility(View.GONE);
                            // The adapter gets this fragment along with the list and the widget
                            // properties.
                            availablePromotionsAdapter = new AvailablePromotionsAdapter(activity, availablePromotionDaoList, appWidgetsProperties,
                                    AvailablePromotions.this);
                            rvAvailablePromotions.setAdapter(availablePromotionsAdapter);
                        } else {
                            nrfContainer.setVisibility(View.VISIBLE);
                            rvAvailablePromotions.setVisibility(View.GONE);
                        }
                    } else {
                        nrfContainer.setVisibility(View.VISIBLE);
                        rvAvailablePromotions.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Fetches one promotion's detail by its numeric id, sent as a string. On success it stores the
     * detail and the auto-payment flag, prunes the screens, then navigates. An error only hides
     * the dialog, so the user stays on the list.
     */
    public void fetchAvailablePromotionsDetails(String cardReferencenumber, final PromotionDao promotionDao) {
        if (promotionDao != null) {
            int promoId = promotionDao.getPromoId();
            final String useCaseId = promotionDao.getUseCaseId();
            Call<ServerResponse<AvailablePromotionsDetailsDao>> availablePromotionDetailResponseCall = MCPAppManager.getServiceManager().getService(PromoService.class)
                    .fetchAvailablePromotionDetail(cardReferencenumber, String.valueOf(promoId));
            showProgressDialog();
            availablePromotionDetailResponseCall.enqueue(new RetrofitCallback<ServerResponse<AvailablePromotionsDetailsDao>>(activity) {
                @Override
                protected void onError(ResponseCodes error) {
                    super.onError(error);
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<AvailablePromotionsDetailsDao> response) {
                    hideProgressDialog();
                    if (response != null && response.getResponsePayload() != null) {
                        AvailablePromotionsDetailsDao responsePayloadObj = response.getResponsePayload();
                        moduleContainerCallback.addData(BALANCE_TRANSFER_AUTO_PAYMENT, responsePayloadObj.getBalTransferAutoPayAllowed());
                        moduleContainerCallback.addSharedDataObj("availablePromotionDetail", responsePayloadObj);
                        // For every type except balance transfer, the promotion stored by
                        // callNextFragment is replaced with the detail's own promotion bean.
                        if (!"BalanceTransfer".equalsIgnoreCase(useCaseId)) {
                            moduleContainerCallback.addSharedDataObj("availablePromotion", responsePayloadObj.getPursePromotionBean());
                        }
                        // Screens are pruned before navigating so the jump or goNext lands on a
                        // screen for this use case.
                        setUpVCs(useCaseId, promotionDao);
                        if("BalanceTransfer".equalsIgnoreCase(useCaseId)) {
                            moduleContainerCallback.jumpTo("AvailablePromoBlncTrnsfrDetail");
                        } else {
                            // Non-balance-transfer promotions advance only when the detail has at
                            // least one installment option; otherwise nothing navigates.
                            if(responsePayloadObj.getPursePromotionBean() != null && responsePayloadObj.getPursePromotionBean().getAvailInstallmentList() != null && !responsePayloadObj.getPursePromotionBean().getAvailInstallmentList().isEmpty()) {
                                moduleContainerCallback.goNext();
                            }
                        }
                    }
                }
            });
        }
    }

    public void fetchList(final PromotionDao promotionDao) {
        if (promotionDao != null) {
            // Requests the country list and the country-state list in one call, under the
            // available-promotions task key.
            Call<ServerResponse<MiscListOfDataResponse>> fetchListResponseCall = MCPAppManager.getServiceManager().getService(MiscApi.class).fetchSecureMiscListForTask("CountriesList,CountryStateList", "m_AvlbPromotions");
            showProgressDialog();
            fetchListResponseCall.enqueue(new RetrofitCallback<ServerResponse<MiscListOfDataResponse>>(activity) {
                @Override
                protected void onError(ResponseCodes error) {
                    super.onError(error);
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<MiscListOfDataResponse> response) {
                    // Country pairs copy only key and value. The state map is built and published
                    // under "STATES", and the countries are cached as a selector data set.
                    if (response != null && response.getResponsePayload() != null) {
                        List<ListResponse> countries = response.getResponsePayload().getCountriesList();
                        List<KeyValuePair> countryKeyValuePairs = new ArrayList<>();
                        if (countries != null && !countries.isEmpty()) {
                            for (ListResponse country : countries) {
                                KeyValuePair keyValuePair = new KeyValuePair(country.getKey(), country.getValue());
                                countryKeyValuePairs.add(keyValuePair);
                            }
                        }
                        List<ListResponse> listStates = response.getResponsePayload().getCountryStateList();
                        getCountriesList(listStates);
                        AppManager.getCacheManager().addSelectorDataSets(PROMOTION_COUNTRIES, countryKeyValuePairs);
                        moduleContainerCallback.addSharedDataObj("STATES", statesMap);
                    }
                    // Runs even when the response or its payload is null, so the detail fetch goes
                    // ahead without country data. The error path above does not reach it.
                    fetchAvailablePromotionsDetails(selectedCard.getCardReferenceNo(), promotionDao);
                }
            });
        }
    }

    /**
     * initialize runs first because the card rendering below needs the bound card container view.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();

        DashboardMenuItem item = getDashboardMenuItem();
        if (item != null) {
            // The menu item takes the task id of its parent from the secure slider menus. When the
            // parent is not found, the item is left unchanged.
            DashboardMenuItem parentRef = MCPMethods.findMenuItemById(item.getParentMenuId(), CacheManager.getInstance().getSecureSliderMenus());
            if (parentRef != null) {
                item.setTaskId(parentRef.getTaskId());
                setDashboardMenuItem(item);
            }
        }

        // Taking the session's current card here gives callNextFragment a card even before the
        // picker is used; the card is rendered into the header container.
        if (SessionCacheManager.getInstance() != null && SessionCacheManager.getInstance().getCurrentCard() != null) {
            selectedCard = SessionCacheManager.getInstance().getCurrentCard();
            CardVCUtil.CardVCUtilConfiguration cardVCConfig = new CardVCUtil.CardVCUtilConfiguration();
            cardVCConfig.setCardContainerView(availablePromotionsbg);
            cardVCConfig.setBaseFragment(this);
            CardVCUtil.renderCard(cardVCConfig);
        }
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

    }
}
