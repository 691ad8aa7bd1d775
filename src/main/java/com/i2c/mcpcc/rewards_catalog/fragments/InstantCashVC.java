/*
 * Shows instant-cash reward products together with the card's paged redemption history, in one of
 * two modes picked from the module container's "Bank Account" flag each time the fragment becomes
 * visible. setMenuVisibility runs the sequence: reset the lists and paging, bind views, then
 * handleData, which loads bank accounts first in bank mode or goes straight to products in catalog
 * mode. Each product response leads to a history request, and populateServerResponse builds or
 * refreshes one adapter over the shared product and history lists. The scroll listener advances
 * pageNo to load more history. redeemRewardPoints posts a redemption for a product index, and an
 * EventBus subscription reloads accounts after one is added.
 */
package com.i2c.mcpcc.rewards_catalog.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.autoreload.response.ReloadBankDAO;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.rewards_catalog.adapters.InstantCashProductAdapter;
import com.i2c.mcpcc.rewards_catalog.model.RedeemRewardHistory;
import com.i2c.mcpcc.rewards_catalog.model.RedeemRewardHistoryResponse;
import com.i2c.mcpcc.rewards_catalog.model.ResponsePayload;
import com.i2c.mcpcc.rewards_catalog.model.RewardProduct;
import com.i2c.mcpcc.rewards_catalog.model.RewardPromotionInfo;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.rewards.api.RewardsApi;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.EventMessage;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.LoadingWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InstantCashVC extends MCPBaseFragment {
    /**
     * Key under which the module container holds the ResponsePayload read in initView; summary and
     * selector logic depend on it.
     */
    public static final String INSTANT_CASH_VC_RESPONSE = "InstantCash";
    /**
     * VC id whose stored widget properties lay out the show-more summary block.
     */
    private static final String SUMMARY_VIEW_VC = "InstantCashSummary";

    private RecyclerView ervInstantCashProducts;
    private ResponsePayload rewardCatalogResponse;
    private LinearLayout instantCashSummaryView, noBankAccountView;
    private ButtonWidget btnShowMore;
    private CardDao card;
    /**
     * Size of the last non-empty history page; populateServerResponse advances pageNo only while
     * it is above zero, and resetDataOnReload sets it back to zero.
     */
    private int currentCount;
    /**
     * Next history page to request, starting at 1; a value above 1 means an adapter already exists
     * and only needs notifying.
     */
    private int pageNo = 1;
    private InstantCashProductAdapter instantCashProductAdapter;
    /**
     * Replaced by the server's list on a successful product fetch, so it is the same list object
     * the adapter is later built with.
     */
    private List<RewardProduct> rewardProductArrayList = new ArrayList<>();
    private List<ReloadBankDAO> bankAccountsList;
    /**
     * Accumulates every loaded history page; the adapter holds this same instance, so appending
     * and calling notifyDataSetChanged shows later pages.
     */
    private final List<RedeemRewardHistory> redeemRewardHistoryArrayList = new ArrayList<>();
    private ContainerWidget instantCashSummaryContainer, containerWgt;
    private BaseWidgetView emptyViewContainer;
    private LoadingWidget instantCashLoadingView;
    private LabelWidget txtAvailablePoints, txtAvailablePointslbl;
    private double availablePoints;
    /**
     * Expanded state of the summary block, toggled by the show-more button and passed to the
     * summary layout builder.
     */
    boolean isExpand;
    private List<RewardPromotionInfo> promotionList;
    /**
     * True when the container's "Bank Account" data is "Y" (any case); it switches the product
     * category code, the redeem target field and the bank-account flow.
     */
    private boolean isRedeemBankAccout;
    /**
     * Kept so setScrollingListener can remove the previous listener before adding a new one, which
     * stops listeners from piling up across visibility passes.
     */
    private RecyclerView.OnScrollListener historyScrollListener;

    /**
     * Cache key for the promotion selector entries built in makeKeyValuePair.
     */
    public static final String DOC_TYPE = "promotionsListData";
    private Map<String, Map<String, String>> appWidgetsPropertiesInstantCashItemVC, appWidgetsPropertiesInstantCashHistoryVC;
    /**
     * Cache key for the bank account selector entries built in populateBankAccountSelector.
     */
    public static final String BANK_ACCOUNTS = "bank_accounts";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_instant_cash_vc, container, false);
        return contentView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Gives this fragment's id as its simple class name; the same id keys getUpdatedVCProps
        // and updateParentNavigation later.
        vc_id = InstantCashVC.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Binds every widget and reads the card, points and catalog response from shared container
     * data; runs again on each visibility pass, so the views and values are re-read every time.
     */
    private void initView() {
        containerWgt = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.cardBg)).getWidgetView();
        emptyViewContainer = contentView.findViewById(R.id.emptyViewNRF);
        instantCashLoadingView = (LoadingWidget) ((BaseWidgetView) contentView.findViewById(R.id.instantCashLoadingView)).getWidgetView();
        txtAvailablePoints = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.txtAvailablePoints)).getWidgetView();
        txtAvailablePointslbl = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.txtAvailablePointslbl)).getWidgetView();
        ervInstantCashProducts = contentView.findViewById(R.id.ervInstantCashProducts);
        ervInstantCashProducts.setLayoutManager(new LinearLayoutManager(activity));
        // The shared "availablePoints" entry must be a non-null Double; anything else fails this
        // cast and unboxing.
        availablePoints = (double) (moduleContainerCallback.getSharedObjData("availablePoints"));
        card = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
        appWidgetsPropertiesInstantCashItemVC = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("InstantCashItemVC");
        appWidgetsPropertiesInstantCashHistoryVC = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("InstantCashHistoryItemVC");
        // Formats with two decimals in the default locale, for example 1234.5 becomes "1234.50".
        txtAvailablePoints.setText(String.format("%.2f", availablePoints));
        // A fresh list each pass, so bank accounts from an earlier pass are not carried into the
        // new adapter.
        bankAccountsList = new ArrayList<>();
        instantCashSummaryView = contentView.findViewById(R.id.llInstantCashSummary);
        noBankAccountView = contentView.findViewById(R.id.noBankAccountView);
        instantCashSummaryContainer = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.cashSummaryContainer)).getWidgetView();
        btnShowMore = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnShowMore)).getWidgetView();
        btnShowMore.setTouchListener(btnShowMoreListener);
        ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.addBankAccountBtn)).getWidgetView()).setTouchListener(addBankAccountBtnListener);
        // May be null; isShowSelector and setInstantCashSummaryView check for that before use.
        rewardCatalogResponse = (ResponsePayload) moduleContainerCallback.getSharedObjData(INSTANT_CASH_VC_RESPONSE);
    }


    private final IWidgetTouchListener btnShowMoreListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // Flip the state first so both the button look and the rebuilt summary use the new
            // value.
            isExpand = !isExpand;
            animateShwMoreBtn(isExpand);
            setInstantCashSummaryView();
        }
    };

    private final IWidgetTouchListener addBankAccountBtnListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            addBankAccountManually();
        }
    };

    /**
     * Opens the bank account list module on top of this screen so the user can add an account; a
     * later EventBus message from that flow reaches onMessageEvent.
     */
    private void addBankAccountManually() {

        // The progress dialog is posted to show 100 ms later; the fragment lookup and transition
        // below run first, and the post happens even when no ModuleContainer is found.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showProgressDialog();
            }
        }, 100);

        // Only a ModuleContainer result is handled; for any other result no screen is opened.
        BaseFragment accounts = BaseMethods.getFragmentForTaskId(getContext(), "m_ACHList", false);
        if (accounts instanceof ModuleContainer) {
            List<String> vcs = new ArrayList<>();
            // "MyBankAccounts" is passed as a VC to remove, and "AddBank" records this class name
            // as the caller in the container's data.
            vcs.add("MyBankAccounts");
            ((ModuleContainer) accounts).setToRemoveVcIdList(vcs);
            ((ModuleContainer) accounts).addData("AddBank", InstantCashVC.class.getSimpleName());
            addFragmentOnTopWithFadeAnimation(accounts);
        }
    }

    /**
     * Shows the button and maps the expand state to the selected (expanded) or active (collapsed)
     * button state.
     */
    private void animateShwMoreBtn(boolean isExpand) {
        btnShowMore.setVisibility(View.VISIBLE);
        if (isExpand) {
            btnShowMore.setButtonState(ButtonWidget.SELECTED_STATE);
        } else {
            btnShowMore.setButtonState(ButtonWidget.ACTIVE_STATE);
        }
    }

    /**
     * In the bank account mode, products are fetched only after at least one account comes back;
     * the catalog mode fetches them at once. Each call replaces the list's scroll listener.
     */
    private void handleData() {
        if (isRedeemBankAccout) {
            initRedeemBankAccountView();
            fetchRedeemPointsACHAccounts();
        } else {
            fetchProductList();
        }
        // The load-more listener is attached in both modes and replaces any listener from a
        // previous pass.
        setScrollingListener();
        // Runs synchronously while the network calls above are still pending, so promotionList is
        // ready before populateServerResponse hands it to the adapter.
        isShowSelector();
    }

    /**
     * Builds the promotion selector only when the catalog response marks segregated points with
     * "Y" (any case); otherwise promotionList keeps its prior value.
     */
    private void isShowSelector() {
        if (rewardCatalogResponse != null && rewardCatalogResponse.getInstantCashShowSegregatedPoints() != null &&
                "Y".equalsIgnoreCase(rewardCatalogResponse.getInstantCashShowSegregatedPoints())) {
            promotionList = new ArrayList<>();
            initializePromotionsArray();
        }
    }

    /**
     * Switches the screen into bank account mode: replaces the navigation title property with
     * message 13050, refreshes the navigation, shows the points labels and hides the summary block
     * and show-more button.
     */
    private void initRedeemBankAccountView() {
        Map<String, ViewControllerDao> updatedProperties = moduleContainerCallback.getUpdatedVCProps(vc_id);
        ViewControllerDao view = new ViewControllerDao();
        view.setValueType("value");
        view.setPropertyValue(BaseMethods.getMessages(activity, "13050"));
        updatedProperties.put("vc_title_msg_id", view);
        moduleContainerCallback.updateParentNavigation(getContext(), updatedProperties, vc_id, true, true);
        moduleContainerCallback.updateNavigationTabPager();
        txtAvailablePoints.setVisibility(View.VISIBLE);
        txtAvailablePointslbl.setVisibility(View.VISIBLE);
        instantCashSummaryContainer.setVisibility(View.GONE);
        instantCashSummaryView.setVisibility(View.GONE);
        btnShowMore.setVisibility(View.GONE);
    }

    /**
     * Loads the user's bank accounts; only a non-empty list moves on to the product fetch, and a
     * null or empty result shows the no-bank-account layout.
     */
    private void fetchRedeemPointsACHAccounts() {

        Call<ServerResponse<List<ReloadBankDAO>>> call = AppManager.getServiceManager().getService(RewardsApi.class)
                .fetchAchAccounts();
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<List<ReloadBankDAO>>>(activity) {

            @Override
            protected void onSuccess(ServerResponse<List<ReloadBankDAO>> response) {
                if (response != null && response.getResponsePayload() != null && response.getResponsePayload().size() > 0) {
                    // Appended, not replaced, to the list that the adapter and the selector both
                    // use.
                    bankAccountsList.addAll(response.getResponsePayload());
                    // Products, and then history, are fetched only after at least one account
                    // exists.
                    fetchProductList();
                    populateBankAccountSelector(bankAccountsList);
                } else {
                    showNoBankView();
                }
                hideProgressDialog();
            }

            @Override
            protected void onError(ResponseCodes code) {
                super.onError(code);
                hideProgressDialog();
            }
        });
    }

    /**
     * Hides the points labels and the product list so only the add-account prompt remains;
     * onMessageEvent reverses each of these.
     */
    private void showNoBankView() {
        noBankAccountView.setVisibility(View.VISIBLE);
        txtAvailablePointslbl.setVisibility(View.GONE);
        txtAvailablePoints.setVisibility(View.GONE);
        ervInstantCashProducts.setVisibility(View.GONE);
    }

    /**
     * Merges the two promotion lists, those with a redeem value amount first, into promotionList
     * and publishes them as selector data.
     */
    private void initializePromotionsArray() {
        if (rewardCatalogResponse.getRwPromotionsListWithRedValAmt() != null) {
            promotionList.addAll(rewardCatalogResponse.getRwPromotionsListWithRedValAmt());
        }
        if (rewardCatalogResponse.getRwPromotionsListWithoutRedValAmt() != null) {
            for (int i = 0; i < rewardCatalogResponse.getRwPromotionsListWithoutRedValAmt().size(); i++) {
                // Promotions without an amount are flagged as reward programs on the response's
                // own objects before being added.
                rewardCatalogResponse.getRwPromotionsListWithoutRedValAmt().get(i).setRewardProgram(true);
                promotionList.add(rewardCatalogResponse.getRwPromotionsListWithoutRedValAmt().get(i));
            }
        }
        if (promotionList != null) {
            makeKeyValuePair(promotionList);
        }
    }


    /**
     * Builds id-to-name selector entries, skipping any promotion whose id or name is null or
     * empty; an empty list is still written to the cache under DOC_TYPE.
     */
    private void makeKeyValuePair(List<RewardPromotionInfo> promotionList) {
        List<KeyValuePair> keyValuePairs = new ArrayList<>();
        if (promotionList != null) {
            for (RewardPromotionInfo promotionInfo : promotionList) {
                if (!BaseMethods.isNullOrEmptyString(promotionInfo.getPromotionId()) && !BaseMethods.isNullOrEmptyString(promotionInfo.getPromotionName())) {
                    keyValuePairs.add(new KeyValuePair(promotionInfo.getPromotionId(), promotionInfo.getPromotionName()));
                }
            }
        }
        AppManager.getCacheManager().addSelectorDataSets(DOC_TYPE,
                keyValuePairs);
    }


    /**
     * Builds selector entries keyed by account serial number with the nickname and masked number
     * as the label, for example "Savings" and "****1234" give "Savings ****1234"; accounts missing
     * any of the three fields are left out.
     */
    private void populateBankAccountSelector(List<ReloadBankDAO> array) {
        List<KeyValuePair> keyValuePairs = new ArrayList<>();
        if (array != null && !array.isEmpty()) {
            for (ReloadBankDAO dao : array) {
                if (!BaseMethods.isNullOrEmptyString(dao.getAccountNickName()) && !BaseMethods.isNullOrEmptyString(dao.getAccountSerialNo()) && !BaseMethods.isNullOrEmptyString(dao.getMaskedAccountNo()))
                    keyValuePairs.add(new KeyValuePair(dao.getAccountSerialNo(), dao.getAccountNickName() + " " + dao.getMaskedAccountNo()));
            }
        }
        AppManager.getCacheManager().addSelectorDataSets(BANK_ACCOUNTS,
                keyValuePairs);
    }

    /**
     * Requests the product list for the card and mode category, then always goes on to the first
     * history request, on success or failure, so the screen settles either way.
     */
    private void fetchProductList() {
        showProgressDialog();

        ConcurrentHashMap<String, String> requestParam = new ConcurrentHashMap<>();
        if (card != null && !BaseMethods.isNullOrEmptyString(card.getCardReferenceNo())) {
            requestParam.put("cardReferenceNo", card.getCardReferenceNo());
        }

        setRewardProductCatId(requestParam);

        Call<ServerResponse<List<RewardProduct>>> call = AppManager.getServiceManager().getService(RewardsApi.class)
                .fetchProducts(requestParam);

        call.enqueue(new RetrofitCallback<ServerResponse<List<RewardProduct>>>(activity) {

            @Override
            protected void onSuccess(ServerResponse<List<RewardProduct>> response) {
                // A null response or payload leaves the earlier list in place rather than clearing
                // it.
                if (response != null && response.getResponsePayload() != null) {
                    rewardProductArrayList = response.getResponsePayload();
                }
                fetchRewardRedeemHistory(pageNo);
            }

            @Override
            public void showFailureError(ResponseCodes code) {
                fetchRewardRedeemHistory(pageNo);
            }
        });
    }


    /**
     * Loads one page of redemption history and appends it; shared by the first load and by the
     * scroll listener.
     */
    private void fetchRewardRedeemHistory(int pageNo) {
        // Later pages show the inline loading footer; the first page relies on the progress dialog
        // already shown by fetchProductList.
        if (pageNo > 1) {
            instantCashLoadingView.setVisibility(View.VISIBLE);
        }

        ConcurrentHashMap<String, String> requestParam = new ConcurrentHashMap<>();
        if (card != null && !BaseMethods.isNullOrEmptyString(card.getCardReferenceNo())) {
            requestParam.put("cardReferenceNo", card.getCardReferenceNo());
        }

        setRewardProductCatId(requestParam);


        // The page number is sent as a string with the card and category params.
        requestParam.put("rewardRedeemRequest.pageNo", String.valueOf(pageNo));

        Call<ServerResponse<RedeemRewardHistoryResponse>> call = AppManager.getServiceManager().getService(RewardsApi.class)
                .fetchPointsHistory(requestParam);


        call.enqueue(new RetrofitCallback<ServerResponse<RedeemRewardHistoryResponse>>(activity) {

            @Override
            protected void onError(ResponseCodes code) {
                // Even on error the result is rendered, so the empty view or the existing list is
                // shown and the dialog hidden.
                super.onError(code);
                populateServerResponse();
            }

            @Override
            protected void onSuccess(ServerResponse<RedeemRewardHistoryResponse> response) {
                hideProgressDialog();
                if (response != null && response.getResponsePayload() != null && response.getResponsePayload().getRedeemRewardHistoryInfo() != null && !response.getResponsePayload().getRedeemRewardHistoryInfo().isEmpty()) {
                    // currentCount changes only for a non-empty page, and that page is appended to
                    // the shared history list.
                    currentCount = response.getResponsePayload().getRedeemRewardHistoryInfo().size();
                    redeemRewardHistoryArrayList.addAll(response.getResponsePayload().getRedeemRewardHistoryInfo());
                }
                populateServerResponse();
            }
        });
    }


    /**
     * Renders the current data. If both lists are empty it shows the empty view. Otherwise it
     * creates the adapter on page 1 or notifies it on later pages, then moves pageNo on. For
     * example, page 1 with 10 entries builds the adapter and sets pageNo to 2; page 2 with 5
     * entries grows the list to 15, notifies, and sets pageNo to 3.
     */
    private void populateServerResponse() {
        if (redeemRewardHistoryArrayList.isEmpty() && rewardProductArrayList.isEmpty()) {
            handleEmptyView(true);
        } else {
            // pageNo passes 1 only after the else branch has built an adapter, so the notify
            // branch always has one.
            if (pageNo > 1) {
                instantCashProductAdapter.notifyDataSetChanged();
                instantCashLoadingView.setVisibility(View.GONE);
            } else {
                // The adapter receives this fragment and the same list instances, so later changes
                // to those lists reach it through notifyDataSetChanged.
                instantCashProductAdapter = new InstantCashProductAdapter(this, rewardProductArrayList, redeemRewardHistoryArrayList, appWidgetsPropertiesInstantCashItemVC, appWidgetsPropertiesInstantCashHistoryVC, card, availablePoints, promotionList, bankAccountsList, isRedeemBankAccout);
                ervInstantCashProducts.setAdapter(instantCashProductAdapter);
            }
            if (currentCount > 0) {
                this.pageNo++;
            }
        }
        hideProgressDialog();
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        controller().hideRightMenuBtn();
    }

    @Override
    public void onResume() {
        super.onResume();
        controller().hideRightMenuBtn();
        controller().hideFadingEdge();
    }


    /**
     * Switches between the empty view and the normal layout. Showing it also hides the left menu
     * button and bottom menu; hiding it brings back only the bottom menu.
     */
    private void handleEmptyView(boolean showEmptyView) {
        if (showEmptyView) {
            containerWgt.setVisibility(View.GONE);
            instantCashSummaryContainer.setVisibility(View.GONE);
            ervInstantCashProducts.setVisibility(View.GONE);
            emptyViewContainer.setVisibility(View.VISIBLE);
            controller().hideLeftMenuBtn();
            controller().hideBottomMenu();
        } else {
            containerWgt.setVisibility(View.VISIBLE);
            instantCashSummaryContainer.setVisibility(View.VISIBLE);
            ervInstantCashProducts.setVisibility(View.VISIBLE);
            emptyViewContainer.setVisibility(View.GONE);
            controller().showBottomMenu();
        }
    }


    /**
     * Redeems pointsRedeem points on the product at index in rewardProductArrayList, which must be
     * a valid index. On success it jumps to InstantCashSuccessVC.
     */
    public void redeemRewardPoints(int index, String pointsRedeem) {
        RewardProduct rewardProduct = rewardProductArrayList.get(index);

        showProgressDialog();

        // ConcurrentHashMap rejects null values, so the product fields and the container's
        // bankAccountNo or promoID must be non-null here, or put throws NullPointerException; the
        // card reference is checked first for that reason.
        ConcurrentHashMap<String, String> requestParam = new ConcurrentHashMap<>();
        if (card != null && !BaseMethods.isNullOrEmptyString(card.getCardReferenceNo())) {
            requestParam.put("cardReferenceNo", card.getCardReferenceNo());
        }
        requestParam.put("rewardRedeemRequest.rewardRedeemProduct.productCatId", rewardProduct.getProductCatId());
        requestParam.put("rewardRedeemRequest.rewardRedeemProduct.programCategory", rewardProduct.getProgramCategory());
        requestParam.put("rewardRedeemRequest.rewardRedeemProduct.rwPoints", pointsRedeem);
        requestParam.put("rewardRedeemRequest.rewardRedeemProduct.productId", rewardProduct.getProductId());

        // Bank mode sends the selected bank account number; catalog mode sends the selected
        // promotion id instead.
        if (isRedeemBankAccout) {
            requestParam.put("rewardRedeemRequest.bankAcctNo", moduleContainerCallback.getData("bankAccountNo"));
        } else {
            requestParam.put("rewardRedeemRequest.promotionId", moduleContainerCallback.getData("promoID"));
        }

        Call<ServerResponse> call = AppManager.getServiceManager().getService(RewardsApi.class)
                .redeemPoints(requestParam);

        call.enqueue(new RetrofitCallback<ServerResponse>(activity) {
            @Override
            protected void onError(ResponseCodes code) {
                super.onError(code);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse response) {
                hideProgressDialog();
                // After a redemption the card list is refreshed, and the selected "$bank_account$"
                // value, when present, is copied into the widget cache before moving to the
                // success screen.
                refreshCardList();
                if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("$bank_account$"))) {
                    CacheManager.getInstance().addWidgetData("$bank_account$", moduleContainerCallback.getData("$bank_account$"));
                }
                moduleContainerCallback.jumpTo("InstantCashSuccessVC");
            }
        });
    }

    /**
     * Sets the category code used by the product and history requests: "B" in bank account mode,
     * "C" otherwise.
     */
    private void setRewardProductCatId(ConcurrentHashMap<String, String> requestParam) {
        if (isRedeemBankAccout) {
            requestParam.put("rewardRedeemRequest.rewardRedeemProduct.productCatId", "B");
        } else {
            requestParam.put("rewardRedeemRequest.rewardRedeemProduct.productCatId", "C");
        }
    }

    /**
     * Prepares for a new visibility pass: restores the non-empty layout, empties both data lists,
     * and restarts paging at page 1 with no counted entries.
     */
    private void resetDataOnReload() {
        // On the very first pass neither the adapter nor the views are bound yet, so both checks
        // fail and handleEmptyView, which uses the views, is not called.
        if (instantCashProductAdapter != null) {
            handleEmptyView(false);
            instantCashProductAdapter.notifyDataSetChanged();
        } else if (emptyViewContainer != null) {
            // An earlier pass that loaded nothing left the empty view shown.
            handleEmptyView(false);
        }
        if (rewardProductArrayList != null) {
            rewardProductArrayList.clear();
        }
        if (redeemRewardHistoryArrayList != null) {
            redeemRewardHistoryArrayList.clear();
        }
        pageNo = 1;
        currentCount = 0;
    }

    /**
     * Handles the scrolling of RecyclerView to fetch more data
     **/
    private void setScrollingListener() {
        if (historyScrollListener != null) {
            ervInstantCashProducts.removeOnScrollListener(historyScrollListener);
        }
        historyScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Bottom reached when the list cannot scroll further down; every scroll state
                // change at the bottom requests the page held in pageNo.
                if (!recyclerView.canScrollVertically(1)) {
                    fetchRewardRedeemHistory(pageNo);
                }
            }
        };
        ervInstantCashProducts.addOnScrollListener(historyScrollListener);
    }

    /**
     * Publishes the catalog's point and cashback summary values to widget shared data and builds
     * the show-more summary layout. This happens only when the segregated-points flag is present;
     * "Y" shows the summary, and any other value shows the plain card container.
     */
    private void setInstantCashSummaryView() {
        if (rewardCatalogResponse != null && rewardCatalogResponse.getInstantCashShowSegregatedPoints() != null) {
            if ("Y".equalsIgnoreCase(rewardCatalogResponse.getInstantCashShowSegregatedPoints())) {
                // Each value is added when present and removed when missing, so a value from an
                // earlier pass never stays behind.
                if (!BaseMethods.isNullOrEmptyString(rewardCatalogResponse.getAvailablePoints())) {
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.TOTAL_AVAILABLE_POINTS.getValue(), rewardCatalogResponse.getAvailablePoints());
                } else {
                    baseModuleCallBack.removeWidgetSharedData(WidgetSource.TOTAL_AVAILABLE_POINTS.getValue());
                }

                if (!BaseMethods.isNullOrEmptyString(rewardCatalogResponse.getTotalPromotionPoints())) {
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.PROMOTION_POINT_SUMMARY.getValue(), rewardCatalogResponse.getTotalPromotionPoints());
                } else {
                    baseModuleCallBack.removeWidgetSharedData(WidgetSource.PROMOTION_POINT_SUMMARY.getValue());
                }

                if (!BaseMethods.isNullOrEmptyString(rewardCatalogResponse.getTotalProgramBasedPoints())) {
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.REWARD_POINT_SUMMARY.getValue(), rewardCatalogResponse.getTotalProgramBasedPoints());
                } else {
                    baseModuleCallBack.removeWidgetSharedData(WidgetSource.REWARD_POINT_SUMMARY.getValue());
                }

                if (rewardCatalogResponse.getTotalPromotionAmount() != null) {
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.PROMOTION_CASHBACK_AMOUNT.getValue(), String.valueOf(rewardCatalogResponse.getTotalPromotionAmount()));
                } else {
                    baseModuleCallBack.removeWidgetSharedData(WidgetSource.PROMOTION_CASHBACK_AMOUNT.getValue());
                }

                if (rewardCatalogResponse.getTotalProgramBasedAmount() != null) {
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.REWARD_BASED_CASHBACK_AMOUNT.getValue(), String.valueOf(rewardCatalogResponse.getTotalProgramBasedAmount()));
                } else {
                    baseModuleCallBack.removeWidgetSharedData(WidgetSource.REWARD_BASED_CASHBACK_AMOUNT.getValue());
                }

                // The total is removed only when both amounts are missing. For example, a
                // promotion amount of 12.5 with no program amount publishes "12.5".
                if (rewardCatalogResponse.getTotalPromotionAmount() == null && rewardCatalogResponse.getTotalProgramBasedAmount() == null) {
                    baseModuleCallBack.removeWidgetSharedData(WidgetSource.TOTAL_CASHBACK_AMOUNT.getValue());
                } else {
                    // A missing amount counts as zero in the total
                    double totalCashBackAmt = (rewardCatalogResponse.getTotalPromotionAmount() != null ? rewardCatalogResponse.getTotalPromotionAmount() : 0)
                            + (rewardCatalogResponse.getTotalProgramBasedAmount() != null ? rewardCatalogResponse.getTotalProgramBasedAmount() : 0);
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.TOTAL_CASHBACK_AMOUNT.getValue(), String.valueOf(totalCashBackAmt));

                }
                containerWgt.setVisibility(View.GONE);
                instantCashSummaryContainer.setVisibility(View.VISIBLE);
                // The summary layout is driven by the stored InstantCashSummary widget properties,
                // sorted first; if none are stored, the summary rows are not built.
                Map<String, Map<String, String>> widgetsList = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(SUMMARY_VIEW_VC);
                if (widgetsList != null && !widgetsList.isEmpty()) {
                    widgetsList = Methods.getSortedDynamicData(widgetsList);
                    // The callback sets the show-more button to visible on success and to gone on
                    // failure.
                    Methods.populateShowMoreLayout(this,instantCashSummaryView, widgetsList, baseModuleCallBack, true, 1, isExpand, new BaseFragment.FragmentCallback() {
                        @Override
                        public void onSuccess(Object... args) {
                            btnShowMore.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFailure() {
                            btnShowMore.setVisibility(View.GONE);
                        }
                    });
                }
            } else {
                instantCashSummaryContainer.setVisibility(View.GONE);
                containerWgt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called on the main thread for every EventMessage; only events from the add-bank-account flow
     * are acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event.isFromAddBankAccount()) {
            // Undoes showNoBankView, then fetches the accounts again.
            noBankAccountView.setVisibility(View.GONE);
            txtAvailablePointslbl.setVisibility(View.VISIBLE);
            txtAvailablePoints.setVisibility(View.VISIBLE);
            ervInstantCashProducts.setVisibility(View.VISIBLE);
            fetchRedeemPointsACHAccounts();
            // Runs at once with the current list, before the new fetch returns; the fetch callback
            // rebuilds the selector again with the accounts it adds.
            populateBankAccountSelector(bankAccountsList);
        }
    }

    @Override
    public void onDetach() {
        // Pairs with the registration in setMenuVisibility so a detached fragment no longer
        // receives events.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * Main entry point for loading. Each time the fragment becomes visible, it rereads the mode,
     * resets the data, rebinds the views and starts the fetches.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Read before the reset and load steps, since each of them branches on the mode.
            isRedeemBankAccout = "Y".equalsIgnoreCase(moduleContainerCallback.getData("Bank Account"));
            if (EventBus.getDefault() != null && !EventBus.getDefault().isRegistered(this)) {
                // Registered only once, because visibility can turn on many times before onDetach.
                EventBus.getDefault().register(this);
            }
            controller().hideFadingEdge();
            resetDataOnReload();
            initView();
            handleData();
            // The summary block is built only in catalog mode; bank mode hides it in
            // initRedeemBankAccountView.
            if(!isRedeemBankAccout)
            setInstantCashSummaryView();
        }
    }
}
