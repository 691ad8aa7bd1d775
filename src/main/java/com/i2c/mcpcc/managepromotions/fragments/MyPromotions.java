/*
 * Shows the promotions of the current card as a list, fetched from PromoService by the card's
 * reference number each time a card is loaded or picked. The list adapter calls back into the
 * public handlers for details, cancelling, payment and editing. Each handler either fetches more
 * data and puts it into the module container's shared data before moving on, or switches to
 * another promotion task through PromotionHelper or a freshly built fragment. Cancelling a
 * deferred-interest promotion goes through a confirmation dialog whose callback depends on
 * terminatePromo being set first. Each time the list is replaced, assignUniqueId renumbers the
 * entries before the adapter receives them.
 */
package com.i2c.mcpcc.managepromotions.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.PromotionHelper;
import com.i2c.mcpcc.managepromotions.adapters.MyPromosAdapter;
import com.i2c.mcpcc.managepromotions.dao.MyPromotionDetailsDao;
import com.i2c.mcpcc.managepromotions.dao.MyPromotionsDao;
import com.i2c.mcpcc.managepromotions.dao.TransactionsResponse;
import com.i2c.mcpcc.managepromotions.models.AvailablePromotionsDetailsDao;
import com.i2c.mcpcc.managepromotions.models.PromoData;
import com.i2c.mcpcc.managepromotions.models.PromotionDao;
import com.i2c.mcpcc.managepromotions.service.PromoService;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Module screen that keeps the selected card, the last fetched promotion list and the adapter
 * between network calls, and reuses the adapter across card changes.
 */
public class MyPromotions extends MCPBaseFragment {
    public RecyclerView promosRecyclerView;
    /**
     * Replaced wholesale by populatePromotions, terminatePromotion and setMenuVisibility, and
     * renumbered after each replacement.
     */
    private List<PromotionDao> myPromotionsList;
    /**
     * Null until a current card exists in the session or the card picker returns one; every
     * service call reads its reference number.
     */
    private CardDao selectedCard;
    private LinearLayout cardView;
    private BaseWidgetView nrfContainer;
    private MyPromosAdapter myPromosAdapter;

    /**
     * Promotion waiting for termination, set by openTerminateDialog and read later by
     * terminatePromotion when the dialog button fires.
     */
    private PromotionDao terminatePromo;

    /**
     * Confirmation dialog handler: a null button id is ignored, only id "3" starts the termination
     * call, and any other button does nothing here.
     */
    DialogCallback terminatePromotionDialogCallBack = new DialogCallback() {
        @Override
        public void onButtonClick(String btnId, String btnText) {
            if (btnId == null) {
                return;
            }

            if ("3".equals(btnId)) {
                terminatePromotion();
            }
        }


        @Override
        public void onTextChange(String s) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the id is already in place when the base
        // implementation runs.
        vc_id = MyPromotions.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.my_promotions_fragment, container, false);
        return contentView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The menu item takes its parent's task id when the parent is found in the secure slider
        // menus; otherwise it is left as it is.
        DashboardMenuItem menuItem = getDashboardMenuItem();
        if (menuItem != null) {
            DashboardMenuItem parentMenuItem = MCPMethods.findMenuItemById(menuItem.getParentMenuId(), CacheManager.getInstance().getSecureSliderMenus());
            if (parentMenuItem != null) {
                menuItem.setTaskId(parentMenuItem.getTaskId());
                this.setDashboardMenuItem(menuItem);
            }
        }
        // initialize runs here because it reads views from contentView, which onCreateView
        // inflated.
        initialize();
    }

    private void initialize() {
        cardView = contentView.findViewById(R.id.myPromoAnchorId);
        promosRecyclerView = contentView.findViewById(R.id.myPromosRecyclerView);
        nrfContainer = contentView.findViewById(R.id.nrfContainer);
        // selectedCard is replaced only when the session holds a current card; otherwise it stays
        // as it was and no card is drawn.
        if (SessionCacheManager.getInstance().getCurrentCard() != null) {
            selectedCard = SessionCacheManager.getInstance().getCurrentCard();
        }


        CardVCUtil.CardVCUtilConfiguration config = new CardVCUtil.CardVCUtilConfiguration();

        // The card is rendered into the anchor only when both a card and the anchor view exist;
        // the back arc height is adjusted after rendering, against the same card view.
        if (selectedCard != null && contentView.findViewById(R.id.myPromoAnchorId) != null) {
            config.setCardContainerView((ViewGroup) contentView.findViewById(R.id.myPromoAnchorId));
            config.setBaseFragment(this);
            config.setCardData(selectedCard);
            CardVCUtil.renderCard(config);
            moduleContainerCallback.updateBackArcHeight(cardView,45);

        }

        // The click handler is attached even when no card was rendered, so the picker can still be
        // opened from an empty anchor.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked card comes back through onCardSelected, which reloads the list.
                openCardPicker(selectedCard, null, "showAllCardsWithoutPurses", "");
            }
        });
    }

    @Override
    public void onCardLoad(CardDao card) {
        // Routes the first card load through onCardSelected, so the initial load and later picks
        // refresh the list the same way.
        super.onCardLoad(card);
        onCardSelected(card);
    }

    @Override
    public void onCardSelected(CardDao card) {
        super.onCardSelected(card);
        // The card is kept in three places, the field, module shared data and session promo data,
        // all under "selectedCard", so later screens and tasks can each read it from the store
        // they use.
        selectedCard = card;
        moduleContainerCallback.addSharedDataObj("selectedCard", card);
        SessionCacheManager.getInstance().putPromoData("selectedCard", selectedCard);

        CardVCUtil.updateCardView(cardView, CardVCUtil.buildCardDataMap(selectedCard));
        // The old list stays hidden until fetchMyPromotions brings data for the new card; if that
        // data is empty the list stays hidden.
        promosRecyclerView.setVisibility(View.GONE);
        fetchMyPromotions();
    }


    private void fetchMyPromotions() {
        // Needs selectedCard to be non-null, since its reference number is read before the call is
        // made.
        Call<ServerResponse<MyPromotionsDao>> serverCall = AppManager.getServiceManager().getService(PromoService.class).fetchMyPromotions(selectedCard.getCardReferenceNo());

        // The progress dialog shown here is hidden in both the error and the success callback.
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<MyPromotionsDao>>(activity) {
            @Override
            protected void onError(ResponseCodes rc) {
                super.onError(rc);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<MyPromotionsDao> response) {

                MyPromotionsDao data = response.getResponsePayload();
                // A null payload is handled inside populatePromotions, which then returns without
                // changes.
                populatePromotions(data);

                hideProgressDialog();
            }
        });
    }

    /**
     * isIntentToCancel picks where to go after the details arrive: true jumps to CancelPromotion,
     * false opens the detail view for the use case.
     */
    private void fetchSelectedPromoDetails(PromotionDao promoItem, PromoData promoData, boolean isIntentToCancel) {
        Call<ServerResponse<MyPromotionDetailsDao>> serverCall = AppManager.getServiceManager().getService(PromoService.class)
                .fetchMyPromotionDetail(selectedCard.getCardReferenceNo(), String.valueOf(promoItem.getPromoId()), String.valueOf(promoItem.getReqId()));

        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<MyPromotionDetailsDao>>(activity) {
            @Override
            protected void onError(ResponseCodes rc) {
                super.onError(rc);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<MyPromotionDetailsDao> response) {
                // When the response or its payload is null, only the progress dialog is hidden and
                // no navigation happens.
                hideProgressDialog();
                if (response != null && response.getResponsePayload() != null) {
                    // Details, the display data and the item are stored before branching, so each
                    // target screen reads them under the same three keys.
                    moduleContainerCallback.addSharedDataObj("selectedPromoDetails", response.getResponsePayload());
                    moduleContainerCallback.addSharedDataObj("selectedPromoData", promoData);
                    moduleContainerCallback.addSharedDataObj("selectedPromoItem", promoItem);

                    if (isIntentToCancel) {
                        moduleContainerCallback.jumpTo(CancelPromotion.class.getSimpleName());
                    } else {
                        // Deferred-interest details leave this module for another task, through
                        // manageDeferredDetailsData and the session cache.
                        if ("deferredinterest".equalsIgnoreCase(promoItem.getUseCaseId())) {
                            manageDeferredDetailsData(response.getResponsePayload(), promoData, promoItem);

                        } else {
                            // if it is intent to see promotions details
                            // then just navigate in module
                            moduleContainerCallback.goNext();
                            moduleContainerCallback.addSharedDataObj("transactionList", response.getResponsePayload().getTransactionsList());
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the list from a fetched payload. A null payload, or a null or empty list, changes
     * no views, so the recycler stays hidden and the no-records container keeps its state.
     */
    private void populatePromotions(MyPromotionsDao myPromotionsDao) {
        if (myPromotionsDao == null) {
            return;
        }

        myPromotionsList = myPromotionsDao.getPursePromotionBeanList();
        if (myPromotionsList != null && !myPromotionsList.isEmpty()) {
            nrfContainer.setVisibility(View.GONE);
            promosRecyclerView.setVisibility(View.VISIBLE);
            assignUniqueId();

            // The adapter is built only once, with the auto-pay flag from this first payload.
            // Later loads only call updateDataSet, so that flag is not refreshed.
            if (myPromosAdapter == null) {
                myPromosAdapter = new MyPromosAdapter(getContext(), selectedCard, appWidgetsProperties, myPromotionsList,
                        MyPromotions.this, myPromotionsDao.getBalTransferAutoPayAllowed());

                promosRecyclerView.setAdapter(myPromosAdapter);
                promosRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            } else {
                promosRecyclerView.removeAllViews();
                myPromosAdapter.updateDataSet(myPromotionsList, selectedCard);
            }
        }
    }

    private void assignUniqueId() {
        // Each entry gets its position as its identifier, so three promotions get 0, 1 and 2. This
        // must run after every replacement of myPromotionsList.
        for (int i = 0; i < myPromotionsList.size(); i++) {
            myPromotionsList.get(i).setUniqueIdentifier(i);
        }
    }

    /**
     * Called from the adapter. Deferred-interest plans are confirmed through the local terminate
     * dialog; every other use case first fetches details with cancel intent and then jumps to
     * CancelPromotion.
     */
    public void manageCancelPlanBtnClick(PromotionDao promo, PromoData data) {
        if ("deferredinterest".equalsIgnoreCase(promo.getUseCaseId())) {
            openTerminateDialog(getActivity(), promo, data);
        } else {
            fetchSelectedPromoDetails(promo, data, true);
        }
    }

    /**
     * Called from the adapter; fetches the details with view intent, so navigation depends on the
     * use case.
     */
    public void manageDetailBtnClick(PromotionDao promo, PromoData promoData) {
        fetchSelectedPromoDetails(promo, promoData, false);

    }

    /**
     * Sends the promotion into edit. BalanceTransfer, PostPurchaseInstallment and DeferredInterest
     * load edit details from the server first, and the last two also record their type.
     * DuringPurchaseInstallment jumps straight to its detail screen. Any other use case stores the
     * shared data but navigates nowhere.
     */
    public void callNextFragment(PromotionDao promo) {

        if (promo != null) {
            moduleContainerCallback.addSharedDataObj("Card", selectedCard);
            moduleContainerCallback.addSharedDataObj("availablePromotion", promo);
            if (!BaseMethods.isNullOrEmptyString(promo.getUseCaseId()) && "BalanceTransfer".equalsIgnoreCase(promo.getUseCaseId())) {
                loadEditOptInPromotion(selectedCard.getCardReferenceNo(), promo);
            } else if (!BaseMethods.isNullOrEmptyString(promo.getUseCaseId()) && ("PostPurchaseInstallment".equalsIgnoreCase(promo.getUseCaseId()) || "DeferredInterest".equalsIgnoreCase(promo.getUseCaseId()))) {
                if ("PostPurchaseInstallment".equalsIgnoreCase(promo.getUseCaseId())) {
                    moduleContainerCallback.addData("availablePromotionType", "PostPurchaseInstallment");
                } else if ("DeferredInterest".equalsIgnoreCase(promo.getUseCaseId())) {
                    moduleContainerCallback.addData("availablePromotionType", "DeferredInterest");
                }
                loadEditOptInPromotion(selectedCard.getCardReferenceNo(), promo);

            } else if ("DuringPurchaseInstallment".equalsIgnoreCase(promo.getUseCaseId())) {
                moduleContainerCallback.addSharedDataObj("availablePromotion", promo);
                moduleContainerCallback.addSharedDataObj("CardDao", selectedCard);
                moduleContainerCallback.jumpTo(AvlDuringPrchsePromoDtl.class.getSimpleName());

            }
            // The working-days widget value falls back to the literal "some" when the promotion
            // has no approval days.
            if (BaseMethods.isNullOrEmptyString(promo.getApprovalDays())) {
                this.baseModuleCallBack.addWidgetSharedData("$WorkingPromoDays$", "some");
            } else {
                this.baseModuleCallBack.addWidgetSharedData("$WorkingPromoDays$", promo.getApprovalDays());
            }
        }
    }

    /**
     * Stores the payment values first, so they are already cached when the make-payment task
     * opens.
     */
    public void openMakePaymentBtn(PromotionDao promotionDao, PromoData promoData) {

        manageMakePaymentData(promotionDao);

        PromotionHelper.navigateToPromotionTask(this, "m_MyPromoMakePayment", "0");
    }

    /**
     * Puts the data into SessionCacheManager, not this module's shared data, before switching to
     * the deferred-details task, and uses the same three keys as fetchSelectedPromoDetails.
     */
    private void manageDeferredDetailsData(MyPromotionDetailsDao deferredDetailsDao, PromoData promoData, PromotionDao promotionItem) {
        SessionCacheManager.getInstance().putPromoData("selectedPromoDetails", deferredDetailsDao);
        SessionCacheManager.getInstance().putPromoData("selectedPromoData", promoData);
        SessionCacheManager.getInstance().putPromoData("selectedPromoItem", promotionItem);
        PromotionHelper.navigateToPromotionTask(this, "m_MyPromoDeferredDet", "0");
    }

    /**
     * Public entry that stores a transactions response and moves to the next screen in the module.
     */
    public void manageTransactionResponse(TransactionsResponse response) {
        moduleContainerCallback.addSharedDataObj("transactionDao", response);

        moduleContainerCallback.goNext();
    }

    private void manageMakePaymentData(PromotionDao promoItem) {

        // Marks the payment as coming from this screen, then copies expiry, paid deferred amount,
        // payment amount and display name into widget data as strings.
        SessionCacheManager.getInstance().putPromoData("isNewMakePaymentFlow", true);

        CacheManager.getInstance().addWidgetData("piValDeferredExpiry", String.valueOf(promoItem.getDeferredPeriodExpiry()));
        CacheManager.getInstance().addWidgetData("piValDeferredBalance", String.valueOf(promoItem.getPaidDeferredAmount()));
        CacheManager.getInstance().addWidgetData("piValRemainingBalance", String.valueOf(promoItem.getPaymentAmount()));
        CacheManager.getInstance().addWidgetData("piValPayTo", promoItem.getDisplayName());
        SessionCacheManager.getInstance().putPromoData("selectedPromoItem", promoItem);

    }


    private void openTerminateDialog(Context context, PromotionDao promo, PromoData promoData) {
        // Kept in the field because the dialog callback has no parameters that carry the
        // promotion.
        terminatePromo = promo;

        CacheManager.getInstance().addWidgetData("earlyTerminationFeeVal", promo.getPromoTerminationFee());
        // Option "F" shows the rate with a percent sign, so a rate of "12.5" becomes "12.5%". Any
        // other option shows the localized message with id "13467". getAprOption must not be null.
        String aprVal = promo.getAprOption().equalsIgnoreCase("F") ? promo.getAprRate() + "%" : BaseMethods.getMessages(context, "13467");
        CacheManager.getInstance().addWidgetData("aprVal", aprVal);
        CacheManager.getInstance().addWidgetData("totalAmountVal", promoData.getAmountVal());
        moduleContainerCallback.showDialogVC("MyPromotionsTerminate", terminatePromotionDialogCallBack);
        CacheManager.getInstance().addWidgetData("$promotionSuccessTag$", promo.getPromotionNickName());
    }


    /**
     * Ends the promotion held in terminatePromo; if that field is null, empty strings are sent as
     * the promotion and request ids.
     */
    private void terminatePromotion() {
        Call<ServerResponse<MyPromotionsDao>> serverCall = AppManager.getServiceManager().getService(PromoService.class)
                .terminatePromotion(selectedCard.getCardReferenceNo(), terminatePromo != null ? String.valueOf(terminatePromo.getPromoId()) : "",
                        terminatePromo != null ? String.valueOf(terminatePromo.getReqId()) : "");

        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<MyPromotionsDao>>(activity) {
            @Override
            protected void onError(ResponseCodes rc) {
                super.onError(rc);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<MyPromotionsDao> response) {
                hideProgressDialog();
                if (response != null && response.getResponsePayload() != null) {
                    // The server returns the updated list. A null list becomes an empty one, so
                    // the adapter is cleared instead of receiving null.
                    myPromotionsList = response.getResponsePayload().getPursePromotionBeanList();
                    if (myPromotionsList == null) {
                        myPromotionsList = new ArrayList<>();
                    }
                    assignUniqueId();
                    myPromosAdapter.updateDataSet(myPromotionsList, selectedCard);
                }
                // The success dialog is shown whenever the call succeeds, even when the payload
                // was null and the list was left unchanged.
                moduleContainerCallback.showDialogVC("MyPromotionsTerminateSuccess", null);
            }
        });
    }

    /**
     * Loads a promotion's opt-in details for editing and opens the available-promotions task (menu
     * disabled) preset to edit that promotion.
     */
    public void loadEditOptInPromotion(String cardReferenceNo, final PromotionDao data) {

        Call<ServerResponse<AvailablePromotionsDetailsDao>> serverCall = MCPAppManager.getServiceManager().getService(PromoService.class)
                .loadEditOptInPromotion(cardReferenceNo, String.valueOf(data.getPromoId()), String.valueOf(data.getReqId()));

        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<AvailablePromotionsDetailsDao>>(activity) {
            @Override
            protected void onError(ResponseCodes rc) {
                super.onError(rc);
                hideProgressDialog();

            }

            @Override
            protected void onSuccess(ServerResponse<AvailablePromotionsDetailsDao> response) {
                hideProgressDialog();
                // A null response opens nothing; a null payload still opens the fragment, but
                // without the shared data set up below.
                if (response != null) {
                    AvailablePromotionsDetailsDao availablePromotionsDetailsDao = response.getResponsePayload();

                    DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
                    dashboardMenuItem.setTaskId("m_AvlbPromotions");
                    dashboardMenuItem.setMenuEnable(false);
                    BaseFragment requiredFragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);

                    if (requiredFragment instanceof ModuleContainer && availablePromotionsDetailsDao != null) {
                        ModuleContainer moduleContainer = (ModuleContainer) requiredFragment;
                        // setUpVCs lists the screens of that module to skip for this use case; the
                        // rest of the block seeds the data those screens read, including
                        // "editAvailablePromotion" set to "Y".
                        moduleContainer.setToRemoveVcIdList(setUpVCs(availablePromotionsDetailsDao.getPursePromotionBean().getUseCaseId(), availablePromotionsDetailsDao));
                        moduleContainer.addData("getBalTrnsfrAutoPayment", availablePromotionsDetailsDao.getBalTransferAutoPayAllowed());
                        moduleContainer.addSharedDataObj("availablePromotionDetail", availablePromotionsDetailsDao);
                        moduleContainer.addSharedDataObj("availablePromotion", availablePromotionsDetailsDao.getPursePromotionBean());
                        moduleContainer.addSharedDataObj("availablePromotionListItem", data);
                        moduleContainer.addSharedDataObj("Card", selectedCard);
                        moduleContainer.addSharedDataObj("editAvailablePromotion", "Y");
                        moduleContainer.addData("availablePromotionType", availablePromotionsDetailsDao.getPursePromotionBean().getUseCaseId());
                        setUpSource(availablePromotionsDetailsDao, moduleContainer);
                    }

                    addFragmentOnTopWithFadeAnimation(requiredFragment);
                }

            }


        });
    }

    /**
     * Copies the payee fields of the promotion into widget shared data; null or empty fields are
     * not written.
     */
    private void setUpSource(AvailablePromotionsDetailsDao availablePromotionsDetailsDao, ModuleContainer moduleContainer) {// set payee
        if (availablePromotionsDetailsDao.getPursePromotionBean() != null) {

            PromotionDao promotionDao = availablePromotionsDetailsDao.getPursePromotionBean();

            if (!BaseMethods.isNullOrEmptyString(promotionDao.getChBankName())) {

                moduleContainer.addWidgetSharedData("Payee_To", promotionDao.getChBankName());
            }
            if (!BaseMethods.isNullOrEmptyString(promotionDao.getPromotionNickName())) {
                moduleContainer.addWidgetSharedData("accountNickName", promotionDao.getPromotionNickName());
            }
            if (!BaseMethods.isNullOrEmptyString(promotionDao.getChBankAddr())) {
                moduleContainer.addWidgetSharedData("payee.address", promotionDao.getChBankAddr());
            }
            if (!BaseMethods.isNullOrEmptyString(promotionDao.getChBankActNo())) {
                moduleContainer.addWidgetSharedData("accountNumber", promotionDao.getChBankActNo());
            }
            if (!BaseMethods.isNullOrEmptyString(promotionDao.getChReqAmt())) {
                moduleContainer.addWidgetSharedData("payee.requested.amount", promotionDao.getChReqAmt());

            }

        }
    }

    // VC ids to be skipped in the available promotions module for the given use case
    private List<String> setUpVCs(String useCaseId, AvailablePromotionsDetailsDao availablePromotionsDetails) {
        // "AvailablePromotions" is always skipped. BalanceTransfer also skips the installment,
        // detail, transaction and during-purchase screens. PostPurchaseInstallment and
        // DeferredInterest skip the balance-transfer detail and during-purchase screens. Any other
        // use case skips only the first one.
        List<String> toRemoveVCsList = new ArrayList<>();
        toRemoveVCsList.add("AvailablePromotions");
        if ("BalanceTransfer".equalsIgnoreCase(useCaseId)) {
            toRemoveVCsList.add("AvailablePromotionsInstallment");
            toRemoveVCsList.add("AvailablePromotionsDetail");
            toRemoveVCsList.add("AvailablePromotionsTransaction");
            toRemoveVCsList.add("AvlDuringPrchsePromoDtl");
            if ((availablePromotionsDetails != null
                    && availablePromotionsDetails.getPursePromotionBean() != null
                    && !BaseMethods.isNullOrEmptyString(availablePromotionsDetails.getPursePromotionBean().getIsInstAllowed())
                    && "N".equalsIgnoreCase(availablePromotionsDetails.getPursePromotionBean().getIsInstAllowed()))) {
                toRemoveVCsList.add("AvailablePromotionsDetail");
            }
        } else {
            if ("PostPurchaseInstallment".equalsIgnoreCase(useCaseId) || "DeferredInterest".equalsIgnoreCase(useCaseId)) {
                toRemoveVCsList.add("AvailablePromoBlncTrnsfrDetail");
                toRemoveVCsList.add("AvlDuringPrchsePromoDtl");
            }
        }
        return toRemoveVCsList;
    }


    /**
     * Refreshes the list when the screen becomes visible after a cancellation elsewhere. The flag
     * is removed first, so the refresh runs once for each "Y". The shared object is used only if
     * it is a List, and its elements are assumed to be PromotionDao.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (menuVisible && "Y".equalsIgnoreCase(moduleContainerCallback.getData("RefreshListAfterCancelSuccess"))) {
            moduleContainerCallback.removeData("RefreshListAfterCancelSuccess");

            Object updatePackagesResponse = moduleContainerCallback.getSharedObjData("ResponseAfterCancelSuccess");
            if (updatePackagesResponse instanceof List) {
                myPromotionsList = (List<PromotionDao>) updatePackagesResponse;
                assignUniqueId();
                myPromosAdapter.updateDataSet(myPromotionsList, selectedCard);
            }
        }
    }
}
