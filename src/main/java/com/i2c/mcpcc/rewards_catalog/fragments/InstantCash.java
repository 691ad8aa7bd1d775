/*
 * Lets the user redeem reward points for cash, either into a linked bank account or as
 * promotion-based instant cash. Each time the screen becomes visible, setMenuVisibility reads the
 * mode flag and the selected promotion from the module container, registers for EventBus, resets
 * the old state, rebinds views and then lets handleData choose how to load. In bank mode it
 * fetches ACH accounts first, publishes them as selector options and only then fetches products;
 * otherwise it either shows one placeholder row with a promotion summary or fetches products.
 * Fields set in initView (card, bankAccountsList, view references) are shared by every later step,
 * so initView must run before any load. redeemRewardPoints takes a row position in
 * rewardProductArrayList and submits the redemption.
 */
package com.i2c.mcpcc.rewards_catalog.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.autoreload.response.ReloadBankDAO;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.rewards.api.RewardsApi;
import com.i2c.mcpcc.rewards_catalog.adapters.InstantCashNewProductAdapter;
import com.i2c.mcpcc.rewards_catalog.model.RewardProduct;
import com.i2c.mcpcc.rewards_catalog.model.RewardPromotionInfo;
import com.i2c.mcpcc.utils.Methods;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InstantCash extends MCPBaseFragment {

    public static final String DOC_TYPE = "promotionsListData";
    /**
     * Selector data-set key under which populateBankAccountSelector stores the account options in
     * the cache manager.
     */
    public static final String BANK_ACCOUNTS = "bank_accounts";
    public static final String INSTANT_CASH_VC_RESPONSE = "InstantCash";
    /**
     * Shared-object key for the RewardPromotionInfo read every time the screen becomes visible.
     */
    private static final String SELECTED_PROMOTION_ITEM = "selectedPromotionInfo";
    /**
     * VC name whose stored widget properties build the promotion summary in
     * setPromotionDynamicView.
     */
    private static final String SUMMARY_VIEW_VC = "InstantCashSummary";
    /**
     * Recreated empty by initView on every show, filled from the ACH fetch, and passed to each
     * adapter built here.
     */
    private List<ReloadBankDAO> bankAccountsList;
    private RecyclerView ervInstantCashProducts;
    private CardDao card;
    /**
     * Rows behind the list. It is replaced by the server payload, cleared by resetDataOnReload,
     * and indexed by position in redeemRewardPoints.
     */
    private List<RewardProduct> rewardProductArrayList = new ArrayList<>();
    private InstantCashNewProductAdapter instantCashProductAdapter;
    private RewardPromotionInfo selectedPromotionInfo;
    private Map<String, Map<String, String>> appWidgetsPropertiesInstantCashItemVC;
    private LinearLayout instantCashSummaryView;
    private ButtonWidget btnShowMore;
    private ContainerWidget containerWgt;
    private BaseWidgetView emptyViewContainer;
    private ContainerWidget instantCashSummaryContainer;
    /**
     * True when the container's "Bank Account" value is "Y" in any letter case; it picks the
     * bank-account path in loading, request building and the adapter.
     */
    private boolean isRedeemBankAccount;
    private LinearLayout noBankAccountView;
    boolean isExpand;

    /**
     * Opens the ACH module so the user can link an account when none was found.
     */
    private final IWidgetTouchListener addBankAccountBtnListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            addBankAccountManually();
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the id is already in place while the base class creates the
        // fragment; it names this screen InstantCashVC, not InstantCash.
        vc_id = InstantCashVC.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_instant_cash, container, false);
        return contentView;
    }

    @Override
    public void onDetach() {
        // Registration happens in setMenuVisibility, which can run many times, so this is the
        // single place it is undone.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Back goes straight to the promotions screen instead of the default back handling.
        moduleContainerCallback.jumpTo(InstantCashPromotions.class.getSimpleName());
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event.isFromAddBankAccount()) {
            noBankAccountView.setVisibility(View.GONE);
            ervInstantCashProducts.setVisibility(View.VISIBLE);
            fetchRedeemPointsACHAccounts();
            populateBankAccountSelector(bankAccountsList);
        }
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
     * Builds a flat form map and posts it. In bank mode it sends the row's own category, program
     * and product ids plus the container's "bankAccountNo". Otherwise it sends fixed values ("C",
     * "Instant Cash") and the container's "promoID". position must be a valid index into
     * rewardProductArrayList.
     */
    public void redeemRewardPoints(int position, String points) {
        RewardProduct product = rewardProductArrayList.get(position);
        ConcurrentHashMap<String, String> requestData;
        requestData = new ConcurrentHashMap();
        // The dialog shown here is hidden in both onError and onSuccess.
        showProgressDialog();
        // The card reference is added only when a card with a non-empty reference exists;
        // otherwise the key is left out of the request.
        if (card != null && !BaseMethods.isNullOrEmptyString(card.getCardReferenceNo())) {
            requestData.put("cardReferenceNo", card.getCardReferenceNo());
        }

        requestData.put("rewardRedeemRequest.rewardRedeemProduct.rwPoints", points);
        if (isRedeemBankAccount) {
            requestData.put("rewardRedeemRequest.rewardRedeemProduct.productCatId", product.getProductCatId());
            requestData.put("rewardRedeemRequest.rewardRedeemProduct.programCategory", product.getProgramCategory());
            requestData.put("rewardRedeemRequest.rewardRedeemProduct.productId", product.getProductId());
            requestData.put("rewardRedeemRequest.bankAcctNo", moduleContainerCallback.getData("bankAccountNo"));
        } else {
            requestData.put("rewardRedeemRequest.rewardRedeemProduct.programCategory", "C");
            requestData.put("rewardRedeemRequest.rewardRedeemProduct.productCatId", "Instant Cash");
            requestData.put("rewardRedeemRequest.promotionId", moduleContainerCallback.getData("promoID"));

        }

        AppManager.getServiceManager().getService(RewardsApi.class).redeemPoints(requestData).enqueue(new RetrofitCallback<ServerResponse>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse response) {
                hideProgressDialog();
                // After success the card list is refreshed, a non-empty "$bank_account$" value is
                // copied into the widget cache under the same key, and the flow moves to
                // InstantCashSuccessVC.
                refreshCardList();
                if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("$bank_account$"))) {
                    CacheManager.getInstance().addWidgetData("$bank_account$", moduleContainerCallback.getData("$bank_account$"));

                }

                moduleContainerCallback.jumpTo("InstantCashSuccessVC");

            }
        });
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            // Recomputed on every show, so the mode follows the container's current data: "y"
            // gives true, while null or "N" give false.
            isRedeemBankAccount = "Y".equalsIgnoreCase(moduleContainerCallback.getData("Bank Account"));
            selectedPromotionInfo = (RewardPromotionInfo) moduleContainerCallback.getSharedObjData(SELECTED_PROMOTION_ITEM);
            // The isRegistered check stops a second registration when the screen is shown again
            // before onDetach.
            if (EventBus.getDefault() != null && !EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            controller().hideFadingEdge();
            // Order matters: resetDataOnReload works on views from the previous initView (still
            // null on the first pass), initView then rebinds them and renews bankAccountsList, and
            // only after that does handleData start loading.
            resetDataOnReload();
            initView();
            handleData();
        }
    }


    private void addBankAccountManually() {
        // The progress dialog is posted 100 ms later on the current thread's looper rather than
        // shown at once.
        new Handler().postDelayed(() -> showProgressDialog(), 100);
        // Only when the task "m_ACHList" resolves to a ModuleContainer is "MyBankAccounts" marked
        // for removal, this VC's id stored under "AddBank", and the container shown on top with a
        // fade.
        BaseFragment acHList = BaseMethods.getFragmentForTaskId(getContext(), "m_ACHList", false);
        if (acHList instanceof ModuleContainer) {
            List<String> vcIdList = new ArrayList<>();
            vcIdList.add("MyBankAccounts");
            ((ModuleContainer) acHList).setToRemoveVcIdList(vcIdList);
            ((ModuleContainer) acHList).addData("AddBank", InstantCashVC.class.getSimpleName());
            addFragmentOnTopWithFadeAnimation(acHList);
        }
    }

    /**
     * Asks for products of category "B" or "C" depending on the mode. On failure the empty view is
     * shown. A null payload keeps the list that resetDataOnReload already cleared, so
     * populateServerResponse then shows the empty view too.
     */
    private void fetchProductList() {
        showProgressDialog();
        final ConcurrentHashMap<String, String> requestData;
        requestData = new ConcurrentHashMap();
        if (card != null && !BaseMethods.isNullOrEmptyString(card.getCardReferenceNo())) {
            requestData.put("cardReferenceNo", card.getCardReferenceNo());
        }

        setRewardProductCatId(requestData);

        AppManager.getServiceManager().getService(RewardsApi.class).fetchProducts(requestData).enqueue(new RetrofitCallback<ServerResponse<List<RewardProduct>>>(activity) {
            @Override
            public void showFailureError(ResponseCodes responseCodes) {
                hideProgressDialog();
                handleEmptyView(true);
            }

            @Override
            protected void onSuccess(ServerResponse<List<RewardProduct>> response) {
                if (response != null && response.getResponsePayload() != null) {
                    rewardProductArrayList = response.getResponsePayload();
                }
                hideProgressDialog();
                // The summary and card containers are switched before the adapter or empty view is
                // applied.
                setPromotionDynamicView();
                populateServerResponse();
            }
        });
    }


    /**
     * A non-empty account list is appended, published as selector options, and only then are
     * products fetched, so bank mode never loads products without an account. A null or empty
     * payload shows the no-account view instead.
     */
    private void fetchRedeemPointsACHAccounts() {
        final Call<ServerResponse<List<ReloadBankDAO>>> resp = AppManager.getServiceManager().
                getService(RewardsApi.class).fetchAchAccounts();
        showProgressDialog();
        resp.enqueue(new RetrofitCallback<ServerResponse<List<ReloadBankDAO>>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<List<ReloadBankDAO>> response) {
                if (response != null && response.getResponsePayload() != null && response.getResponsePayload().size() > 0) {
                    bankAccountsList.addAll(response.getResponsePayload());
                    populateBankAccountSelector(bankAccountsList);
                    fetchProductList();
                } else
                    showNoBankView();

                hideProgressDialog();
            }
        });
    }

    /**
     * Bank mode loads accounts and then products. Otherwise the container's "showSegregatedPoints"
     * value decides between a local placeholder row and a server fetch.
     */
    private void handleData() {
        if (isRedeemBankAccount) {
            initRedeemBankAccountView();
            fetchRedeemPointsACHAccounts();
        } else {
            if (Methods.isTrueValue(moduleContainerCallback.getData("showSegregatedPoints"))) {
                setPromotionDynamicView();
                // The list was cleared by resetDataOnReload, so it now holds exactly one blank
                // product and the adapter renders a single row.
                rewardProductArrayList.add(new RewardProduct());
                instantCashProductAdapter = new InstantCashNewProductAdapter(
                        this, rewardProductArrayList, appWidgetsPropertiesInstantCashItemVC, card, selectedPromotionInfo, bankAccountsList, isRedeemBankAccount);
                ervInstantCashProducts.setAdapter(instantCashProductAdapter);
            } else
                fetchProductList();
        }

    }

    /**
     * Showing the empty view hides the card container, the summary and the list, along with the
     * left and bottom menus. Hiding it restores those views and the bottom menu but does not show
     * the left menu button again.
     */
    private void handleEmptyView(boolean show) {
        if (show) {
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
     * Replaces the navigation title with message "13050", pushes it to the parent navigation and
     * tab pager, and hides the summary and show-more views, which are not used in bank mode.
     */
    private void initRedeemBankAccountView() {
        Map<String, ViewControllerDao> data = moduleContainerCallback.getUpdatedVCProps(vc_id);
        ViewControllerDao controllerDao = new ViewControllerDao();
        controllerDao.setValueType("value");
        controllerDao.setPropertyValue(BaseMethods.getMessages(activity, "13050"));
        data.put("vc_title_msg_id", controllerDao);
        moduleContainerCallback.updateParentNavigation(getContext(), data, vc_id, true, true);
        moduleContainerCallback.updateNavigationTabPager();
        instantCashSummaryContainer.setVisibility(View.GONE);
        btnShowMore.setVisibility(View.GONE);
    }

    /**
     * Rebinds every view and reloads the card and item-row properties on each show; the property
     * lookup waits for its result before returning.
     */
    private void initView() {
        containerWgt = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.cardBg)).getWidgetView();
        emptyViewContainer = (BaseWidgetView) contentView.findViewById(R.id.emptyViewNRF);
        ervInstantCashProducts = contentView.findViewById(R.id.ervInstantCashProducts);
        ervInstantCashProducts.setLayoutManager(new LinearLayoutManager(activity));
        card = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
        appWidgetsPropertiesInstantCashItemVC = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("InstantCashItemVC");
        // A fresh list on each show, so accounts from an earlier pass are not carried over.
        bankAccountsList = new ArrayList<>();
        instantCashSummaryView = contentView.findViewById(R.id.llInstantCashSummary);
        noBankAccountView = contentView.findViewById(R.id.noBankAccountView);
        instantCashSummaryContainer = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.cashSummaryContainer)).getWidgetView();
        btnShowMore = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnShowMore)).getWidgetView();
        btnShowMore.setVisibility(View.GONE);
        ButtonWidget addBankBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.addBankAccountBtn)).getWidgetView();
        addBankBtn.setTouchListener(addBankAccountBtnListener);
    }

    /**
     * Only accounts whose nickname, serial number and masked number are all non-empty become
     * options, keyed by serial number with label "nickname masked". For example serial "7",
     * nickname "Savings" and masked "****1234" give ("7", "Savings ****1234"). A null or empty
     * input stores an empty option list.
     */
    private void populateBankAccountSelector(List<ReloadBankDAO> data) {
        List<KeyValuePair> options = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            for (ReloadBankDAO item : data) {
                if (!BaseMethods.isNullOrEmptyString(item.getAccountNickName()) && !BaseMethods.isNullOrEmptyString(item.getAccountSerialNo())
                        && !BaseMethods.isNullOrEmptyString(item.getMaskedAccountNo()))
                    options.add(new KeyValuePair(item.getAccountSerialNo(), item.getAccountNickName() + " " + item.getMaskedAccountNo()));
            }
        }
        AppManager.getCacheManager().addSelectorDataSets(BANK_ACCOUNTS, options);
    }

    /**
     * Builds a new adapter from the current fields whenever rows exist; an empty list shows the
     * empty view instead.
     */
    private void populateServerResponse() {
        if (!rewardProductArrayList.isEmpty()) {
            instantCashProductAdapter = new InstantCashNewProductAdapter(this, rewardProductArrayList,
                    appWidgetsPropertiesInstantCashItemVC, card, selectedPromotionInfo, bankAccountsList, isRedeemBankAccount);
            ervInstantCashProducts.setAdapter(instantCashProductAdapter);
        } else
            handleEmptyView(true);

        hideProgressDialog();
    }

    /**
     * Undoes an empty view left by the previous pass before the new load, then clears the rows so
     * a reload never appends to old data.
     */
    private void resetDataOnReload() {
        if (instantCashProductAdapter != null) {
            handleEmptyView(false);
            instantCashProductAdapter.notifyDataSetChanged();
        } else if (emptyViewContainer != null) {
            // An earlier pass that loaded nothing left the empty view shown.
            handleEmptyView(false);
        }
        if (rewardProductArrayList != null)
            rewardProductArrayList.clear();

    }

    /**
     * In segregated-points mode the promotion name and available points are published as widget
     * data, the card container is swapped for the summary, and the summary widgets are built from
     * the sorted InstantCashSummary properties. This path needs a non-null selectedPromotionInfo.
     * Otherwise only the card container is shown.
     */
    private void setPromotionDynamicView() {
        if (Methods.isTrueValue(moduleContainerCallback.getData("showSegregatedPoints"))) {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.PROMOTION_NAME.getValue(), selectedPromotionInfo.getPromotionName());
            baseModuleCallBack.addWidgetSharedData(WidgetSource.PROMOTION_POINTS.getValue(), String.valueOf(selectedPromotionInfo.getAvailablePoints()));
            containerWgt.setVisibility(View.GONE);
            instantCashSummaryContainer.setVisibility(View.VISIBLE);
            Map<String, Map<String, String>> vcProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(SUMMARY_VIEW_VC);
            if (vcProperties != null && !vcProperties.isEmpty()) {
                Map<String, Map<String, String>> dynamicSortedVCProperties = Methods.getSortedDynamicData(vcProperties);
                Methods.populateDynamicWidgets(this, instantCashSummaryView, dynamicSortedVCProperties, baseModuleCallBack, true, 1);
            }
        } else {
            instantCashSummaryContainer.setVisibility(View.GONE);
            containerWgt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The fetch sends category "B" for bank mode and "C" otherwise, while the instant-cash redeem
     * request sends "Instant Cash" under the same key.
     */
    private void setRewardProductCatId(ConcurrentHashMap<String, String> reqData) {
        if (isRedeemBankAccount) reqData.put("rewardRedeemRequest.rewardRedeemProduct.productCatId", "B");
        else reqData.put("rewardRedeemRequest.rewardRedeemProduct.productCatId", "C");

    }

    /**
     * Shown when the ACH fetch returns no accounts; onMessageEvent reverses it after an account is
     * added.
     */
    private void showNoBankView() {
        noBankAccountView.setVisibility(View.VISIBLE);
        ervInstantCashProducts.setVisibility(View.GONE);
    }

}
