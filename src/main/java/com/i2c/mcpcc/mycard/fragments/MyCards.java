/*
 * Shows the user's primary cards in a swipeable pager and fills the rest of the screen for
 * whichever card is in view: balances, a credit statement block for credit cards, security deposit
 * state, benefit recipient details, a grid of menu buttons, and a list of recent transactions or
 * direct deposits. Selecting a page calls handlingCardScroll, which sets currentCard, redraws the
 * sections and starts an asynchronous chain: fetchCurrentCardLastTransactions, then
 * fetchACCTSummaryEnableSection, then optionally fetchRecentDeposit, ending in
 * populateRecentTransaction. Fetched lists are cached per card reference number on the shared app
 * manager and session cache, and pull-to-refresh or a forced reload on resume clears them. Most
 * buttons open other modules through ModuleContainer and pass currentCard as shared data.
 */
package com.i2c.mcpcc.mycard.fragments;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.cards.enums.CardFeature;
import com.i2c.mcpcc.cards.network.MyCardService;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.mycard.adapters.BottomOptionsAdapter;
import com.i2c.mcpcc.mycard.adapters.CardViewAdapter;
import com.i2c.mcpcc.mycard.adapters.CustomRecyclerViewDivider;
import com.i2c.mcpcc.mycard.adapters.RecentDepositTransAdapter;
import com.i2c.mcpcc.mycard.adapters.RecentTransactionsAdapter;
import com.i2c.mcpcc.mycard.dao.CardMenuButton;
import com.i2c.mcpcc.mycard.dao.DirectDepositDao;
import com.i2c.mcpcc.mycard.dao.FetchCardDataDao;
import com.i2c.mcpcc.mycard.dao.MiniStatementDao;
import com.i2c.mcpcc.mycard.dialog.OrderPlasticCardDialog;
import com.i2c.mcpcc.mycard.response.ReissueCardResponse;
import com.i2c.mcpcc.processingstatus.ProcessingStatus;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.MessagePlaceholders;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.customview.AnimateViewPager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.MenuShowOptions;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EncryptionUtils;
import com.i2c.mobile.base.util.WidgetVCUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.PagerIndicatorWidget;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.scwang.smart.refresh.header.ClassicsHeader;
import retrofit2.Call;

public class MyCards extends MCPBaseFragment {

    /**
     * Menu task handled specially in onCreditMenuClick: when no fragment maps to it and it has a
     * URL, it opens in a web view with getInvestUrl's suffix instead of the coming-soon screen.
     */
    private static final String INVEST_TASK_ID = "m_Invest";
    /**
     * One generator shared by every instance of the fragment; getRandomNo draws from it for the
     * digits appended to the invest URL.
     */
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();
    /**
     * Used twice: the number of digits getInvestUrl appends, and the exclusive upper bound of each
     * digit, so every digit falls in 0 to 9.
     */
    private static final int COUNT_OF_RANDOM_NO = 10;

    /**
     * Made visible while a mini statement request is in flight and hidden again by
     * populateRecentTransaction, which ends every branch of the fetch chain that reaches it.
     */
    private BaseWidgetView                loadingWgt;
    /**
     * Card whose details fill the screen. It stays null until handlingCardScroll or
     * reloadAdaptersData resolves it by reference number, and nearly every listener and fetch
     * below reads it at the moment it runs.
     */
    private CardDao                       currentCard;
    private BaseWidgetView                availableBalanceLbl;
    private LabelWidget                   availableBalance;
    private LabelWidget                   currentBalance;
    private AnimateViewPager              cardViewPager;
    private CardViewAdapter               cardAdapter;
    private RecyclerView                  cardButtonView;
    private RecyclerView                  recentTransactionsView;
    private RecyclerView                  recentTransDepositView;
    private RecentDepositTransAdapter     depositTransAdapter;
    private BottomOptionsAdapter          cardButtonsAdapters;
    /**
     * Cards of type "p" shown in the pager. In a right-to-left locale the list is reversed, so the
     * pager's last position holds the first card.
     */
    private List<CardDao>                 primaryCards;
    private RecentTransactionsAdapter     transactionsAdapter;
    /**
     * Mini statement lists keyed by card reference number. After a fetch it is replaced by the
     * session cache's map whenever the app manager already holds recent transactions, and is then
     * written back to the app manager.
     */
    private Map<String, List<MiniStatementDao>> transactionsMap;
    private RelativeLayout                benefitDetailLyt;
    private BaseWidgetView                benefitDetailContainer;
    private ButtonWidget                  benefitDetailsBtn;
    private BaseWidgetView                cardPagerIndicator;
    private BaseWidgetView                recipientLbl;
    private BaseWidgetView                recipientVal;
    private BaseWidgetView                benefitDetailsLbl;
    private LinearLayout                  scrollingContainer;
    private ButtonWidget                  viewAllBtn;
    private ButtonWidget                  fetchCardDataButton;
    private ButtonWidget                  fetchCardDataButtonCredit;
    private ContainerWidget               viewCurrentBalance;
    private ContainerWidget               transactionContainer;
    private ContainerWidget               viewCardDetailContainer;
    private ContainerWidget               orderPlasticCrdContainer;
    private RefreshLayout                 refreshLayout;
    private LinearLayout                  transTitleLyt;
    private BaseWidgetView                creditSection;
    private BaseWidgetView                minPaymentDueDateLbl;
    private BaseWidgetView                minDueAmount;
    private BaseWidgetView                creditLineVal;
    private BaseWidgetView                availableCreditAmount;
    private BaseWidgetView                lstStmtBlncDate;
    private BaseWidgetView                lstStmtAmount;
    private BaseWidgetView                recentPurchaseAmount;
    private BaseWidgetView                recentPaymentAmount;
    private BaseWidgetView                totalOutstandingBlncVal;
    private BaseWidgetView                lastPaymentDateLbl;
    private BaseWidgetView                lastPaymentAmount;
    private BaseWidgetView                pendingPaymentAmount;
    private ButtonWidget                  minPaymentDuePaymentBtn;
    /**
     * Direct deposit lists keyed by card reference number, handled the same way as transactionsMap
     * but for fetchRecentDeposit.
     */
    private Map<String, List<DirectDepositDao>> depositsMap;
    private ButtonWidget                  btnRecentDeposit;
    private ButtonWidget                  btnViewAll;
    private ButtonWidget                  btnRecentTransaction;
    private BaseWidgetView                nrfContainer;
    /**
     * Latest deposit payload. A response without a payload leaves the earlier value in place, and
     * that value is what gets stored in depositsMap for the tagged card.
     */
    private List<DirectDepositDao>        directDepositsTransactions;
    private ButtonWidget                  orderPlasticCrdBtn;
    /**
     * Latest mini statement payload; set to null when the response or its payload is missing, so
     * the cache entry for that card becomes null.
     */
    private List<MiniStatementDao>        lastTransOfCurrentCard;
    /**
     * Task id read from the "my_cards_top_right_menu_task" property. openShortCutMenu can
     * overwrite it with "m_SecureContactUs", and the icon's click listener reads this field on
     * each tap, so the change sticks.
     */
    private String                        shortutMenuTaskId;
    /**
     * Widget id given to every button that setMyCardsMenus builds from the dashboard menus.
     */
    private static final String DASH_BOARD_MENU_BUTTON_WIDGET_ID = "47";
    private                BaseWidgetView         currentBalanceLbl;
    private                BaseWidgetView         containerMyCardsSecurityDeposit;
    private                FrameLayout            myCardsFrameItems;
    private                LabelWidget            amountMyCardsSecurityDeposit;
    private                ButtonWidget           btnForwardMyCardsSecurityDeposit;
    private                BaseWidgetView         infoMyCardsSecurityDeposit;
    /**
     * Sent as the reissue option in the order request, and also accepted alongside "1" as a value
     * of the "ShwOrdrPlasticCard" property that shows the order section.
     */
    private static final String REISSUE_OPT = "3";
    /**
     * Tag of the order dialog button that sends the reissue request; any other tag is ignored.
     */
    private static final String TAG_CONTINUE_BUTTON = "4";
    private static final String SHIPPING_MTHD_SERVICE_ID = "CARD_REISSUE";
    /**
     * Threshold for the button grid: with fewer than two buttons the grid is marked not important
     * for accessibility.
     */
    private static final int LIMIT_FOR_AODA_CHECK = 2;
    /**
     * Filtered menu list rebuilt by setMyCardsMenus on each initializeCardButtons call.
     * onCreditMenuClick(String) searches it, so the buttons must be built for the current card
     * before that method can find anything.
     */
    private List<DashboardMenuItem> menuItemsWithoutMyCardsMenus;

    /**
     * Shared by the view-card-detail container; the two fetch buttons use the touch-listener form
     * below. All of them call fetchCardData for currentCard.
     */
    private final View.OnClickListener cardDetailClickListener = view -> fetchCardData();
    /**
     * Opens the benefit detail module and passes currentCard through the fragment's argument
     * bundle, keyed by the simple class name of CardDao, instead of through shared data.
     */
    private final IWidgetTouchListener benefitDetailsBtnListener = new IWidgetTouchListener() {
        @Override
        public void onClick(final View view) {
            final Bundle bundle = new Bundle();
            bundle.putSerializable(CardDao.class.getSimpleName(), currentCard);
            final ModuleContainer moduleContainer = new ModuleContainer();

            final DashboardMenuItem menuItem = new DashboardMenuItem();
            menuItem.setTaskId("m_BenefitDetail");
            moduleContainer.setDashboardMenuItem(menuItem);
            moduleContainer.setArguments(bundle);
            addFragmentOnTop(moduleContainer);
        }
    };
    private final IWidgetTouchListener cardDataBtnListener           = view -> fetchCardData();
    /**
     * Opens the make-payment module with currentCard as "selectedCard". If the task does not
     * resolve to a ModuleContainer, the tap does nothing.
     */
    private final IWidgetTouchListener minPaymentDuePaymentBtnListener = new IWidgetTouchListener() {
        @Override
        public void onClick(final View view) {
            final DashboardMenuItem dashboardMenuItem = new DashboardMenuItem().setTaskId("m_CrMakePayment");
            final BaseFragment fragment = BaseMethods.getFragmentForTaskId(getContext(), dashboardMenuItem);
            if (fragment instanceof ModuleContainer) {
                ((ModuleContainer) fragment).addSharedDataObj("selectedCard", currentCard);
                addFragmentOnTopWithFadeAnimation(fragment);
            }
        }
    };

    /**
     * Opens the security deposit module with currentCard and an "isOpenFromModule" flag of "Y".
     * Unlike the payment listener, it adds the fragment even when it is not a ModuleContainer, and
     * then no data is attached.
     */
    private final IWidgetTouchListener btnForwardMyCardsSecurityDepositListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            final DashboardMenuItem dashboardMenuItem = new DashboardMenuItem().setTaskId("m_SecurityDeposit");
            final BaseFragment fragment = BaseMethods.getFragmentForTaskId(getContext(), dashboardMenuItem);
            if (fragment instanceof ModuleContainer) {
                ((ModuleContainer) fragment).addSharedDataObj("selectedCard", currentCard);
                ((ModuleContainer) fragment).addData("isOpenFromModule", "Y");
            }
            addFragmentOnTopWithFadeAnimation(fragment);
        }
    };

    /**
     * Shared by the top and bottom view-all buttons; does nothing until currentCard is resolved.
     */
    private final IWidgetTouchListener viewAllBtnListener      = view -> {
        if (currentCard != null) {
            addFragmentOnTop(Methods.createModuleContainer("m_TransHistory", currentCard));
        }
    };

    /**
     * Only page selection matters here. The index is the pager position, which in a right-to-left
     * locale refers to the reversed primaryCards list.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
            // Empty Method
        }

        @Override
        public void onPageSelected(int i) {
            handlingCardScroll(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // Empty Method
        }
    };

    /**
     * Switch the list under the cards between recent transactions and direct deposits, using data
     * already cached for currentCard; neither starts a request.
     */
    private final IWidgetTouchListener onRecentTransactionClicked = view -> populateRecentTransaction();
    private final IWidgetTouchListener onRecentDepositClicked     = view -> populateRecentDeposit();
    /**
     * Receives button taps from the order plastic card dialog; only the continue tag leads on to
     * generateRequestForPlasticCard.
     */
    private final DialogCallback oderPlasticCardDialogCallBack = new DialogCallback() {
        @Override
        public void onButtonClick(String tag, String buttonId) {
            if (TAG_CONTINUE_BUTTON.equalsIgnoreCase(tag)) {
                generateRequestForPlasticCard();
            }
        }

        @Override
        public void onTextChange(String newText) {
            // Method not to be implemented
        }
    };
    /**
     * Builds the dialog text from currentCard's address before showing it; a null description
     * becomes an empty string, so the dialog gets no null text.
     */
    private final IWidgetTouchListener               orderPlasticCardListener      = view -> {
        final String description = getDialogDescription();
        final String strDescription = BaseMethods.isNullOrEmptyString(description) ? "" : description;
        showDialogWithBlurredBackground(new OrderPlasticCardDialog((BaseActivity) activity, strDescription, oderPlasticCardDialogCallBack));
    };

    /**
     * initialize must run first, because setupListener attaches listeners to the views that
     * initialize looks up.
     */
    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        setupListener();
    }

    /**
     * Called back from the card adapter when a card is tapped. A card of type "V", or the card
     * already in view, opens its transaction history; any other card opens the child card detail
     * module with the card in the argument bundle. Both open after a 50 ms delay on a Handler.
     */
    @Override
    public void onCardSelected(final CardDao selectedCard) {
        super.onCardSelected(selectedCard);
        if (("V".equalsIgnoreCase(selectedCard.getType()))
                || (selectedCard.getCardReferenceNo().equalsIgnoreCase(currentCard.getCardReferenceNo()))) {
            new Handler().postDelayed(() -> addFragmentOnTop(Methods.createModuleContainer("m_TransHistory", selectedCard)), 50);
        } else {
            final ModuleContainer container = new ModuleContainer();
            final Bundle bundle = new Bundle();
            bundle.putSerializable(CardDao.class.getSimpleName(), selectedCard);
            final DashboardMenuItem menuItem = new DashboardMenuItem();
            menuItem.setTaskId("m_ChildCardDetail");
            container.setDashboardMenuItem(menuItem);
            container.setArguments(bundle);
            container.setDashboardMenuItem(menuItem);
            new Handler().postDelayed(() -> addFragmentOnTop(container), 50);
        }
        // The amount shown comes from selectedCard, but setDepositData takes the deposit status
        // from currentCard.
        setDepositData(selectedCard);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set while the base method runs.
        super.vc_id = MyCards.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without attaching to the container; the view is kept in contentView, which
        // initialize and later lookups search.
        contentView = inflater.inflate(R.layout.fragment_my_card, container, false);
        return contentView;
    }

    /**
     * Opens a credit menu entry by task id. It finds the matching entry in
     * menuItemsWithoutMyCardsMenus, ignoring case, copies its name and task id, and picks a route.
     * Entries with child menus become "m_ChildMenu". An entry with no mapped fragment becomes
     * "m_ComingSoonMenu", except the invest task with a URL, which opens in a web view and returns
     * early. The copy then goes to the private overload. A null or empty id, or an id with no
     * match, does nothing.
     */
    public void onCreditMenuClick(final String taskId) {
        DashboardMenuItem selectedMenuItem = null;
        if (!BaseMethods.isNullOrEmptyString(taskId)) {
            for (DashboardMenuItem menuItem : menuItemsWithoutMyCardsMenus) {
                if (menuItem.getTaskId().equalsIgnoreCase(taskId)) {
                    selectedMenuItem = menuItem;
                    break;
                }
            }
        }

        if (selectedMenuItem != null) {
            // The fragment is looked up for the original entry only to decide whether the
            // coming-soon fallback is needed; the overload resolves its own fragment for the
            // copied item.
            BaseFragment baseFragment = BaseMethods.getFragmentForTaskId(activity, selectedMenuItem);
            DashboardMenuItem menuItem = new DashboardMenuItem();
            menuItem.setMenuName(selectedMenuItem.getMenuName());
            menuItem.setTaskId(selectedMenuItem.getTaskId());
            // Child menus are checked before the fragment lookup, so an entry with children goes
            // to the child menu screen even when a fragment exists for its task id.
            if (selectedMenuItem.getChildMenu() != null && !selectedMenuItem.getChildMenu().isEmpty()) {
                menuItem.setTaskId("m_ChildMenu");
                menuItem.setChildMenu(selectedMenuItem.getChildMenu());
            }
            else if (baseFragment == null) {
                if (INVEST_TASK_ID.equalsIgnoreCase(selectedMenuItem.getTaskId()) && !BaseMethods.isNullOrEmptyString(selectedMenuItem.getMenuUrl())) {
                    // Example: an invest URL U becomes U followed by ten random digits and then
                    // the card reference number, as built by getInvestUrl.
                    menuItem.setMenuUrl(getInvestUrl(selectedMenuItem.getMenuUrl()));
                    MCPBaseFragment fragment = (MCPBaseFragment) BaseMethods.getWebViewActivity(activity, menuItem);
                    if (fragment != null) {
                        addFragmentOnTop(fragment);
                    }
                    return;
                } else {
                    menuItem.setTaskId("m_ComingSoonMenu");
                }
            }
            onCreditMenuClick(menuItem);
        }
    }

    @Override
    protected void onRefereshFailure() {
        super.onRefereshFailure();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        populateRecentTransaction();
    }

    @Override
    protected void onRefreshSuccess(ServerResponse<RefreshCardListResponse> serverResponse) {
        super.onRefreshSuccess(serverResponse);
        Methods.clearServicesCache();
        reloadAdaptersData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A forced reload clears all three per-card caches on the app manager, so the fetch chain
        // started by reloadAdaptersData requests transactions, the section flag and deposits
        // again. The flag is then reset, so this happens once for each request.
        if (SessionCacheManager.getInstance().isForceReload()) {
            Methods.clearServicesCache();
            MCPAppManager.getMcpManager().setRecentTransactions(null);
            MCPAppManager.getMcpManager().setRecentDeposits(null);
            MCPAppManager.getMcpManager().setDirectDepositSectionEnable(null);
            SessionCacheManager.getInstance().setForceReload(false);
            reloadAdaptersData();
        }
        controller().showFadingEdge();
    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        // On becoming visible, vc_id is restored if empty before the parent navigation is updated
        // with it.
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if (BaseMethods.isNullOrEmptyString(vc_id)) {
                vc_id = MyCards.class.getSimpleName();
            }
            moduleContainerCallback.updateParentNavigation(getActivity(), vc_id);
            
            // "refreshUI" is a one-shot flag passed from child modules. It is reset to false after
            // it is handled, so the card view rebuilds only once for each request. In RTL mode the
            // list is reversed again here before the index of the current card is looked up.
            if (moduleContainerCallback.getSharedObjData("refreshUI") != null) {
                if ((Boolean) moduleContainerCallback.getSharedObjData("refreshUI")) {
                    if (primaryCards != null && !primaryCards.isEmpty() && currentCard != null) {
                        if (AppManager.getCacheManager().getLocaleRTL()) {
                            Collections.reverse(primaryCards);   
                        }
                        handlingCardScroll(primaryCards.indexOf(currentCard));
                    }
                }
                moduleContainerCallback.addSharedDataObj("refreshUI", false);
            }
        }
    }

    /**
     * Builds one button from positional values in this order: parent card type, widget id, menu
     * name, image id, card type, task id. Any of them may be null, but fewer than six values
     * throws ArrayIndexOutOfBoundsException. Each button carries this fragment's vc_id.
     */
    private void addMenuItem(final List<CardMenuButton> menuButtons, final String... data) {
        final CardMenuButton card = new CardMenuButton();
        card.setParentCardType(data[0]);
        card.setWidgetId(data[1]);
        card.setMenuName(data[2]);
        card.setImgId(data[3]);
        card.setCardType(data[4]);
        card.setTaskId(data[5]);
        card.setVcId(vc_id);
        menuButtons.add(card);
    }

    /**
     * Returns true when the account summary sections include "m_DDStatement", ignoring case; an
     * empty list gives false.
     */
    private boolean checkActiveTask(final List<String> serviceList) {
        for (String service : serviceList) {
            if ("m_DDStatement".equalsIgnoreCase(service)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the three security deposit views from the card's status. The card frame shows when the
     * status is empty or NOT_PENDING, the deposit container shows when it is FAILED, and the info
     * message shows when it is IN_PROGRESS. Any positive numeric deposit amount then overrides
     * this and shows only the frame. Example: status FAILED with amount "25.00" first shows the
     * container, then hides it again and shows the frame.
     */
    private void checkDepositPaymentStatus(CardDao cardDao) {
        showHideFieldsForSecurityDepositStatus(
                BaseMethods.isNullOrEmptyString(cardDao.getSecurityDepositStatus()) ||
                        ProcessingStatus.NOT_PENDING.getCode().equalsIgnoreCase(cardDao.getSecurityDepositStatus()),
                ProcessingStatus.FAILED.getCode().equalsIgnoreCase(cardDao.getSecurityDepositStatus()),
                ProcessingStatus.IN_PROGRESS.getCode().equalsIgnoreCase(cardDao.getSecurityDepositStatus())
        );

        if (BaseMethods.isFloatNumber(cardDao.getSecurityDepositAmount()) && Float.parseFloat(cardDao.getSecurityDepositAmount()) > 0) {
            showHideFieldsForSecurityDepositStatus(true, false, false);
        }
    }

    /**
     * Decides whether the deposit tab exists. The answer is cached on the app manager as "Y" or
     * "N", and null means it has not been fetched yet. On the first call it asks the server for
     * the account summary sections, stores the flag, and continues to fetchRecentDeposit or
     * populateRecentTransaction. A failure goes straight to the transaction list. A successful
     * response without a payload leaves the flag unset and renders nothing. Nothing happens
     * without a current card reference.
     */
    private void fetchACCTSummaryEnableSection() {
        if (currentCard != null && !BaseMethods.isNullOrEmptyString(currentCard.getCardReferenceNo())) {
            if (MCPAppManager.getMcpManager().getDirectDepositSectionEnable() == null) {
                Call<ServerResponse<List<String>>> call = MCPAppManager.getServiceManager().getService(MyCardService.class).fetchAccountSummarySections(currentCard.getCardReferenceNo());
                RetrofitCallback<ServerResponse<List<String>>> callback = new RetrofitCallback<ServerResponse<List<String>>>(activity) {
                    @Override
                    public void showFailureError(final ResponseCodes responseCodes) {
                        populateRecentTransaction();
                    }

                    @Override
                    protected void onSuccess(final ServerResponse<List<String>> serverResponse) {
                        if (serverResponse != null && serverResponse.getResponsePayload() !=null) {
                            boolean checkActiveTask = checkActiveTask(serverResponse.getResponsePayload());
                            MCPAppManager.getMcpManager().setDirectDepositSectionEnable(checkActiveTask ? "Y" : "N");
                            if (checkActiveTask) {
                                fetchRecentDeposit();
                            } else {
                                populateRecentTransaction();
                            }
                        }
                    }
                };
                // The tag records which card reference this request was made for.
                callback.setTag(currentCard.getCardReferenceNo());
                call.enqueue(callback);
            } else {
                // Any cached value other than "N", including "Y", leads to the deposit fetch.
                if ("N".equalsIgnoreCase(MCPAppManager.getMcpManager().getDirectDepositSectionEnable())) {
                    populateRecentTransaction();
                } else {
                    fetchRecentDeposit();
                }
            }
        }
    }

    /**
     * Fetches currentCard's encrypted number, expiry and CVV, decrypts them, and opens the card
     * summary module. Each value is passed only when its flag in the card's view-detail map is
     * "Y"; otherwise an empty string is passed. The progress dialog is hidden on both success and
     * failure. currentCard must be set before this is called.
     */
    private void fetchCardData() {
        final Call<ServerResponse<FetchCardDataDao>> call = MCPAppManager.getServiceManager().getService(MyCardService.class).fetchCardData(currentCard.getCardReferenceNo());
        showProgressDialog();
        RetrofitCallback<ServerResponse<FetchCardDataDao>> callback = new RetrofitCallback<ServerResponse<FetchCardDataDao>>(activity) {
            @Override
            public void showFailureError(final ResponseCodes responseCodes) {
                hideProgressDialog();
                super.showFailureError(responseCodes);
            }

            @Override
            protected void onSuccess(final ServerResponse<FetchCardDataDao> serverResponse) {
                hideProgressDialog();
                if (serverResponse != null) {
                    final DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
                    dashboardMenuItem.setTaskId("m_CardSummary");
                    final BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);
                    // All three fields are decrypted before the fragment type is checked, so they
                    // are decrypted even when the summary module does not resolve to a
                    // ModuleContainer.
                    final String cardNo = EncryptionUtils.getInstance().decryptField(serverResponse.getResponsePayload().getEncCardNo());
                    final String expiry = EncryptionUtils.getInstance().decryptField(serverResponse.getResponsePayload().getEncExpiryDate());
                    final String cvv = EncryptionUtils.getInstance().decryptField(serverResponse.getResponsePayload().getEncCvv());
                    if (fragment instanceof ModuleContainer) {
                        // Without a view-detail map, no card fields and no "current_card" are
                        // shared; the module still gets "is_from_mycards" and "selectedCard".
                        if (currentCard.getCardViewDetailMap() != null) {
                            ((ModuleContainer) fragment).addWidgetSharedData("card_cvv",
                                    "Y".equalsIgnoreCase(currentCard.getCardViewDetailMap().getShowCvv()) ? cvv : "");
                            ((ModuleContainer) fragment).addWidgetSharedData("card_expiry",
                                    "Y".equalsIgnoreCase(currentCard.getCardViewDetailMap().getShowExpiry()) ? expiry : "");
                            ((ModuleContainer) fragment).addWidgetSharedData("card_cardNo",
                                    "Y".equalsIgnoreCase(currentCard.getCardViewDetailMap().getShowCard()) ? cardNo : "");
                            ((ModuleContainer) fragment).addSharedDataObj("current_card", currentCard);
                        }
                        ((ModuleContainer) fragment).addWidgetSharedData("is_from_mycards", "Y");
                        ((ModuleContainer) fragment).addSharedDataObj("selectedCard", currentCard);
                        addFragmentOnTopWithFadeAnimation(fragment);
                    }
                }
            }
        };
        callback.setTag(currentCard.getCardReferenceNo());
        call.enqueue(callback);
    }

    /**
     * Requests the direct deposit statement when the app manager has no deposit cache or the
     * session cache has no entry for currentCard. Either way it ends in populateRecentTransaction,
     * so the transactions tab stays selected and deposits appear only when the user taps their
     * tab. A request error also falls back to the transaction list.
     */
    private void fetchRecentDeposit() {
        if (currentCard != null && !BaseMethods.isNullOrEmptyString(currentCard.getCardReferenceNo())) {

            if (MCPAppManager.getMcpManager().getRecentDeposits() == null || SessionCacheManager.getInstance().getRecentDeposits().get(currentCard.getCardReferenceNo()) == null) {
                Call<ServerResponse<List<DirectDepositDao>>> call = MCPAppManager.getServiceManager().getService(MyCardService.class).fetchDirectDepositStatement(currentCard.getCardReferenceNo());
                RetrofitCallback<ServerResponse<List<DirectDepositDao>>> callback = new RetrofitCallback<ServerResponse<List<DirectDepositDao>>>(activity) {
                    @Override
                    protected void onError(final ResponseCodes responseCodes) {
                        super.onError(responseCodes);
                        populateRecentTransaction();
                    }

                    @Override
                    protected void onSuccess(final ServerResponse<List<DirectDepositDao>> serverResponse) {
                        if (serverResponse != null && serverResponse.getResponsePayload() != null) {
                            directDepositsTransactions = serverResponse.getResponsePayload();
                        }

                        // When the app manager already holds deposits, the session cache's map
                        // replaces the fragment's own map before the new entry is added.
                        if (MCPAppManager.getMcpManager().getRecentDeposits() != null) {
                            depositsMap = SessionCacheManager.getInstance().getRecentDeposits();
                        }

                        if (depositsMap != null) {
                            // The entry goes under the tag's card reference. Example: a request is
                            // sent for card A and the user swipes to card B before it returns; the
                            // tag "A" differs from B, so the list is stored under A. If the tag
                            // matches, the key is the same reference either way.
                            depositsMap.put(getTag().equalsIgnoreCase(currentCard.getCardReferenceNo())?currentCard.getCardReferenceNo():getTag(), directDepositsTransactions);
                        }

                        //update mcp cache
                        MCPAppManager.getMcpManager().setRecentDeposits(depositsMap);
                        populateRecentTransaction();
                    }
                };
                callback.setTag(currentCard.getCardReferenceNo());
                call.enqueue(callback);
            } else {
                populateRecentTransaction();
            }
        }
    }

    /**
     * Turns the cached credit score into a grade index. The "credit_score" property holds
     * comma-separated thresholds, which are parsed into floats. A missing property or a
     * non-numeric score gives grade 0. A threshold that is not a number makes Float.parseFloat
     * throw NumberFormatException.
     */
    private int getCreditScoreGradeIndex(final String creditScore) {
        final String creditScoreRange = Methods.getAppProperty("credit_score");
        float[] gradeValues = null;
        if (!BaseMethods.isNullOrEmptyString(creditScoreRange)) {
            final List<String> list = Arrays.asList(creditScoreRange.split(","));
            gradeValues = new float[list.size()];
            for (int i = 0; i < list.size(); i++) {
                gradeValues[i] = Float.parseFloat(list.get(i));
            }
        }

        if (!BaseMethods.isFloatNumber(creditScore) || gradeValues == null) {
            return 0;
        } else {
            final float currentScore = Float.parseFloat(creditScore);
            return getGradeValueIndex(currentScore, gradeValues);
        }
    }

    /**
     * Builds the order dialog text. The card's address, or an empty string, fills
     * "$CompleteAddress$" in one message. "$UserProfile$" is then filled with a second message's
     * text, or with the personal info menu's name when that menu exists. Both values are written
     * into the static placeholder map, so they stay there after this call. Returns null when there
     * is no current card.
     */
    private String getDialogDescription() {
        String description = null;
        if (currentCard != null) {
            final String completeAddress = BaseMethods.isNullOrEmptyString(currentCard.getCompleteAddress()) ? "" : currentCard.getCompleteAddress();
            MessagePlaceholders.placeholders.put("$CompleteAddress$", completeAddress);

            final String messages1 = BaseMethods.getMessages(activity, "11801");
            description = Methods.getDynamicMessages(messages1, "$CompleteAddress$");

            final String messages2 = BaseMethods.getMessages(activity, "11803");
            MessagePlaceholders.placeholders.put("$UserProfile$", messages2);
            final String profileLabel = Methods.getMenuNameForTask("m_PersonalInfo");
            if (!BaseMethods.isNullOrEmptyString(profileLabel)) {
                MessagePlaceholders.placeholders.put("$UserProfile$", profileLabel);
            }

            description = Methods.getDynamicMessages(description, "$UserProfile$");
        }
        return description;
    }

    /**
     * Finds the band that holds the score, the index i with thresholds[i] <= score <
     * thresholds[i+1]. Scores below the first threshold give 0, and scores at or above the last
     * give length minus 2, the top band. Example with thresholds 300,580,670,740,850: a score of
     * 700 stops at i=3 and returns 2; 850 returns 3; 200 returns 0.
     */
    private int getGradeValueIndex(final float currentScore, final float[] gradeValues) {
        if (currentScore >= gradeValues[gradeValues.length - 1]) {
            return gradeValues.length - 2;
        }
        if (currentScore < gradeValues[0]) {
            return 0;
        }
        for (int i = 1; i < gradeValues.length; i++) {
            if (currentScore < gradeValues[i]) {
                return i - 1;
            }
        }
        return -1;
    }

    /**
     * Appends ten random digits, then the card reference number when it is not empty, to the menu
     * URL. Example: URL U with reference R becomes U + "4019273386" + R, with different digits on
     * each call.
     */
    private String getInvestUrl(final String menuUrl) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < COUNT_OF_RANDOM_NO; i++) {
            builder.append(getRandomNo());
        }
        if (!BaseMethods.isNullOrEmptyString(currentCard.getCardReferenceNo())) {
            builder.append(currentCard.getCardReferenceNo());
        }
        return menuUrl.concat(builder.toString());
    }

    /**
     * Minimum payment due as a number; a value that BaseMethods.isDigit rejects counts as 0, which
     * hides the make-payment arrow.
     */
    private double getMinPaymentDue() {
        return (BaseMethods.isDigit(currentCard.getMinPaymentDue()) ? Double.parseDouble(currentCard.getMinPaymentDue()) : 0);
    }

    /**
     * Request parameters for the card reissue call: the current card's reference, the shipping
     * service id and the reissue option.
     */
    private ConcurrentHashMap<String, String> getOrderPlasticCardParameters() {
        final ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        map.put("cardReferenceNo", currentCard.getCardReferenceNo());
        map.put("serviceId", SHIPPING_MTHD_SERVICE_ID);
        map.put("reissueOption", REISSUE_OPT);
        return map;
    }

    /**
     * Returns one digit from 0 to 9 inclusive, since nextInt excludes its bound.
     */
    private int getRandomNo() {
        return SECURE_RANDOM.nextInt(COUNT_OF_RANDOM_NO);
    }

    /**
     * Chooses between the benefit detail block and the plain view-card-detail container. When the
     * card's recipient-detail flag is "Y", the benefit block shows, the plain container hides, and
     * the fetch button inside the block shows only when ShowViewCardDetail is "Y" and
     * DisableCardDetail is "N". Otherwise the benefit block hides and the plain container follows
     * the same two flags.
     */
    private void handleBenefitDetailContainer() {
        if (currentCard != null) {
            final String recipientName = currentCard.getBenefitRecipientName();
            if (currentCard != null && "Y".equalsIgnoreCase(currentCard.getBenefitRecipientDetailToShow())) {
                benefitDetailContainer.setVisibility(VISIBLE);
                viewCardDetailContainer.setVisibility(GONE);
                if (currentCard != null && currentCard.getShowViewCardDetail() != null && "Y".equalsIgnoreCase(currentCard.getShowViewCardDetail()) && "N".equalsIgnoreCase(currentCard.getDisableCardDetail())) {
                    fetchCardDataButton.setVisibility(VISIBLE);
                } else {
                    fetchCardDataButton.setVisibility(GONE);
                }
                // With no recipient name, the benefit label is centred vertically and the
                // recipient rows hide. With a name, the label moves to the top left and the name
                // is shown under it.
                if (BaseMethods.isNullOrEmptyString(recipientName)) {
                    final RelativeLayout.LayoutParams lpLabel = (RelativeLayout.LayoutParams) benefitDetailsLbl.getLayoutParams();
                    lpLabel.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    lpLabel.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    lpLabel.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    benefitDetailLyt.setGravity(Gravity.CENTER_VERTICAL);
                    recipientLbl.setVisibility(GONE);
                    recipientVal.setVisibility(GONE);
                } else {
                    final RelativeLayout.LayoutParams lpLabel = (RelativeLayout.LayoutParams) benefitDetailsLbl.getLayoutParams();
                    lpLabel.removeRule(RelativeLayout.CENTER_VERTICAL);
                    lpLabel.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    lpLabel.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    final LabelWidget labelWidget = (LabelWidget) recipientVal.getWidgetView();
                    labelWidget.setText(recipientName);
                    recipientLbl.setVisibility(VISIBLE);
                    recipientVal.setVisibility(VISIBLE);
                    benefitDetailsLbl.setLayoutParams(lpLabel);
                }
            } else {
                benefitDetailContainer.setVisibility(GONE);
                if (currentCard != null && currentCard.getShowViewCardDetail() != null && "Y".equalsIgnoreCase(currentCard.getShowViewCardDetail()) && "N".equalsIgnoreCase(currentCard.getDisableCardDetail())) {
                    viewCardDetailContainer.setVisibility(VISIBLE);
                } else {
                    viewCardDetailContainer.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * The payment arrow shows only when "m_CrMakePayment" is among the secure menus and the
     * minimum payment due is above zero.
     */
    private void handleMakePaymentArrow() {
        if (Methods.containsMenuItem("m_CrMakePayment",
                AppManager.getCacheManager().getSecureMenus()) && getMinPaymentDue() > 0) {
            minPaymentDuePaymentBtn.setVisibility(VISIBLE);
        } else {
            minPaymentDuePaymentBtn.setVisibility(GONE);
        }
    }

    /**
     * The order section shows when the "ShwOrdrPlasticCard" property is "1" or REISSUE_OPT,
     * ignoring case; any other value, or none, hides it.
     */
    private void handleOrderPlasticCard() {
        final boolean isPropertyConfigured = "1".equalsIgnoreCase(Methods.readAppProperty(activity, "ShwOrdrPlasticCard"))
                || REISSUE_OPT.equalsIgnoreCase(Methods.readAppProperty(activity, "ShwOrdrPlasticCard"));
        orderPlasticCrdContainer.setVisibility(isPropertyConfigured?VISIBLE:GONE);
    }

    /**
     * This reads the second reward entry, so the section is hidden unless there are at least two
     * rewards.
     */
    private void handleRewardsSection() {
        final String showRewardSmryInMyCards = Methods.readAppProperty(activity,
                "shw_rwrd_smry_in_my_cards");
        final LinearLayout rewardsLayout = contentView.findViewById(R.id.rewardsLayout);
        if ("1".equalsIgnoreCase(showRewardSmryInMyCards)) {
            if (currentCard.getRewardInfo() == null || currentCard.getRewardInfo().size() < 2) {
                rewardsLayout.setVisibility(GONE);
            } else {
                ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.chRewardImpactAmount)).getWidgetView())
                        .setText(currentCard.getAvailablePoints());

                ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.mRewardImpactAmount)).getWidgetView())
                        .setText(currentCard.getRewardInfo().get(1).getValue());

                ((BaseWidgetView) contentView.findViewById(R.id.mRewardImpactImg)).setOnClickListener(v -> {
                    // The click listener reads currentCard when it is tapped, not when it was
                    // attached, and puts the second reward's subtitle and its resolved subtitle
                    // message into widget data before the dialog is built.
                    CacheManager.getInstance().addWidgetData("StakeholderName", currentCard.getRewardInfo().get(1).getSubtitle());
                    CacheManager.getInstance().addWidgetData("StakeholderTitle", BaseMethods.getMessages(activity, currentCard.getRewardInfo().get(1).getSubtitleInfo()));
                    final GenericInfoDialog infoDialog = new GenericInfoDialog(activity,
                            "RewardSummaryDialog",
                            () -> ((BaseActivity) activity).onDialogDismissed());
                    ((BaseActivity) activity).showBlurredDialog(infoDialog);
                });
            }
        } else {
            rewardsLayout.setVisibility(GONE);
        }
    }

    /**
     * Makes the card at a pager index current and redraws every section for it. A null adapter
     * item stops here, and a reference that Methods.findCardByReference cannot resolve leaves the
     * screen as it was. The benefit block is drawn twice, the second time after the card is looked
     * up again. The transaction fetch comes last because it is asynchronous and ends by rendering
     * the list.
     */
    private void handlingCardScroll(int index) {
        if (cardAdapter != null) {
            if (cardAdapter.getItem(index) == null) {
                return;
            }
            currentCard = Methods.findCardByReference(cardAdapter.getItem(index).getCardReferenceNo());
            if (currentCard != null) {
                setDepositData(currentCard);
                handleBenefitDetailContainer();
                handleMakePaymentArrow();
                handleOrderPlasticCard();
                if (Methods.findCardByReference(cardAdapter.getItem(index).getCardReferenceNo()) != null) {
                    currentCard = Methods.findCardByReference(cardAdapter.getItem(index).getCardReferenceNo());
                }
                handleBenefitDetailContainer();
                // Credit cards (category "c") get the statement section. When card details are
                // viewable, the detail entry moves to the credit section's own fetch button and
                // the other two detail entries hide.
                if ("c".equalsIgnoreCase(currentCard.getCardCategory())) {
                    creditSection.setVisibility(VISIBLE);
                    populateCreditSection();
                    if ((currentCard.getShowViewCardDetail() != null) && ("Y".equalsIgnoreCase(currentCard.getShowViewCardDetail()) && "N".equalsIgnoreCase(currentCard.getDisableCardDetail()))) {
                        fetchCardDataButton.setVisibility(GONE);
                        viewCardDetailContainer.setVisibility(GONE);
                        fetchCardDataButtonCredit.setVisibility(VISIBLE);
                    } else {
                        fetchCardDataButtonCredit.setVisibility(GONE);
                    }
                } else {
                    creditSection.setVisibility(GONE);
                }
                setAvailableBalance();
                setCurrentBalance();
                initializeCardButtons();
                fetchCurrentCardLastTransactions();
            }
        }
    }

    /**
     * Looks up and caches every view, applies configuration-driven visibility, attaches adapters
     * and layout managers, and schedules the first card load. It runs once from onActivityCreated,
     * before any listener is attached.
     */
    private void initialize() {
        // No card list yields an empty list, so the adapter and index arithmetic below still get a
        // non-null list.
        primaryCards = (MCPAppManager.getMcpManager().getCardList() == null) ? new ArrayList<>() : Methods.getCardsByType("p");
        cardViewPager = contentView.findViewById(R.id.cardBg);
        final boolean rtlLocale = AppManager.getCacheManager().getLocaleRTL();
        // Reversed for right-to-left locales, and the pager is later moved to the last position so
        // the first card appears at the right-hand start.
        if(rtlLocale){
            Collections.reverse(primaryCards);
        }
        cardAdapter =  new CardViewAdapter(activity, primaryCards, this);
        availableBalanceLbl = contentView.findViewById(R.id.availableBalanceLbl);
        availableBalance = (LabelWidget) (((BaseWidgetView) contentView.findViewById(R.id.availableBalance)).getWidgetView());
        currentBalance = (LabelWidget) (((BaseWidgetView) contentView.findViewById(R.id.current_balance)).getWidgetView());
        transTitleLyt = contentView.findViewById(R.id.transTitleLyt);
        recentTransactionsView = contentView.findViewById(R.id.transactionsRecycleView);
        recentTransDepositView = contentView.findViewById(R.id.transactionsDepositRecycleView);
        benefitDetailContainer = contentView.findViewById(R.id.benefitDetailContainer);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        viewCurrentBalance = (ContainerWidget) (((BaseWidgetView) contentView.findViewById(R.id.current_balance_container)).getWidgetView());
        transactionContainer = (ContainerWidget) (((BaseWidgetView) contentView.findViewById(R.id.transactionContainer)).getWidgetView());
        viewCardDetailContainer = (ContainerWidget) (((BaseWidgetView) contentView.findViewById(R.id.viewCardDetailContainer)).getWidgetView());
        orderPlasticCrdContainer = (ContainerWidget) (((BaseWidgetView) contentView.findViewById(R.id.orderPlasticCardContainer)).getWidgetView());
        benefitDetailsBtn = (ButtonWidget) (((BaseWidgetView) contentView.findViewById(R.id.benefitDetailsBtn)).getWidgetView());
        loadingWgt = ((BaseWidgetView) contentView.findViewById(R.id.loadingWgt));
        cardButtonView = contentView.findViewById(R.id.bottomOptionsContainer);
        transactionsMap = new HashMap<>();
        depositsMap = new HashMap<>();
        scrollingContainer = contentView.findViewById(R.id.scrollingContainer);
        cardPagerIndicator = (BaseWidgetView) contentView.findViewById(R.id.cardViewIndicator);
        recipientLbl = (BaseWidgetView) contentView.findViewById(R.id.recipientLbl);
        recipientVal = (BaseWidgetView) contentView.findViewById(R.id.recipientVal);
        benefitDetailsLbl = (BaseWidgetView) contentView.findViewById(R.id.benefitDetailsLbl);
        benefitDetailLyt = contentView.findViewById(R.id.benefitDetailLyt);
        viewAllBtn = (ButtonWidget) (((BaseWidgetView) contentView.findViewById(R.id.tvMyCardsViewAll)).getWidgetView());
        fetchCardDataButton = (ButtonWidget) (((BaseWidgetView) contentView.findViewById(R.id.btnviewCardDetailsSection)).getWidgetView());
        fetchCardDataButtonCredit = (ButtonWidget) (((BaseWidgetView) contentView.findViewById(R.id.fetchCardDatBtnCredit)).getWidgetView());
        orderPlasticCrdBtn = (ButtonWidget) (((BaseWidgetView) contentView.findViewById(R.id.btnOrderPlasticCard)).getWidgetView());
        ImageWidget shortCutIcon = (ImageWidget) (((BaseWidgetView) contentView.findViewById(R.id.ivShortCutMenu)).getWidgetView());
        creditSection = (BaseWidgetView) contentView.findViewById(R.id.creditSection);
        minPaymentDueDateLbl = (BaseWidgetView) contentView.findViewById(R.id.minPaymentDueDateLbl);
        minDueAmount = (BaseWidgetView) contentView.findViewById(R.id.minDueAmount);
        creditLineVal = (BaseWidgetView) contentView.findViewById(R.id.creditLineVal);
        availableCreditAmount = (BaseWidgetView) contentView.findViewById(R.id.availableCreditAmount);
        lstStmtBlncDate = (BaseWidgetView) contentView.findViewById(R.id.lstStmtBlncDate);
        lstStmtAmount = (BaseWidgetView) contentView.findViewById(R.id.lstStmtAmount);
        recentPurchaseAmount = (BaseWidgetView) contentView.findViewById(R.id.recentPurchaseAmount);
        recentPaymentAmount = (BaseWidgetView) contentView.findViewById(R.id.recentPaymentAmount);
        totalOutstandingBlncVal = (BaseWidgetView) contentView.findViewById(R.id.totalOutstandingBlncVal);
        lastPaymentDateLbl = (BaseWidgetView) contentView.findViewById(R.id.lastPaymentDateLbl);
        lastPaymentAmount = (BaseWidgetView) contentView.findViewById(R.id.lastPaymentAmount);
        pendingPaymentAmount = (BaseWidgetView) contentView.findViewById(R.id.pendingPaymentAmount);
        minPaymentDuePaymentBtn = (ButtonWidget) (((BaseWidgetView) contentView.findViewById(R.id.minPaymentDuePaymentBtn)).getWidgetView());
        btnRecentDeposit = (ButtonWidget) (((BaseWidgetView) contentView.findViewById(R.id.btnRecentDeposit)).getWidgetView());
        btnViewAll = (ButtonWidget) (((BaseWidgetView) contentView.findViewById(R.id.btnViewAll)).getWidgetView());
        btnRecentTransaction = (ButtonWidget) (((BaseWidgetView) contentView.findViewById(R.id.btnRecentTransaction)).getWidgetView());
        nrfContainer = contentView.findViewById(R.id.nrfContainer);
        currentBalanceLbl = contentView.findViewById(R.id.current_balance_lbl);
        myCardsFrameItems = contentView.findViewById(R.id.myCardsFrameItems);
        containerMyCardsSecurityDeposit = contentView.findViewById(R.id.containerMyCardsSecurityDeposit);
        amountMyCardsSecurityDeposit = (LabelWidget) (((BaseWidgetView) contentView.findViewById(R.id.amountMyCardsSecurityDeposit)).getWidgetView());
        btnForwardMyCardsSecurityDeposit = (ButtonWidget) (((BaseWidgetView) contentView.findViewById(R.id.btnForwardMyCardsSecurityDeposit)).getWidgetView());
        infoMyCardsSecurityDeposit = contentView.findViewById(R.id.infoMyCardsSecurityDeposit);

        ImageWidget imgLogo = (ImageWidget) (((BaseWidgetView) contentView.findViewById(R.id.myCardsLogo)).getWidgetView());
        if (imgLogo != null && !BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty(PropertyId.APP_LOGO_DESCRIPTION.getPropertyId()))) {
            imgLogo.setFocusable(true);
            imgLogo.setContentDescription(BaseMethods.getAppProperty(PropertyId.APP_LOGO_DESCRIPTION.getPropertyId()));
        }

        final LinearLayout lstStmtBlncLyt = contentView.findViewById(R.id.lstStmtBlncLyt);
        final LinearLayout recentPurchaseLyt = contentView.findViewById(R.id.recentPurchaseLyt);
        final LinearLayout lastPaymentLyt = contentView.findViewById(R.id.lastPaymentLyt);
        final LinearLayout pendingPaymentLyt = contentView.findViewById(R.id.pendingPaymentLyt);
        BaseWidgetView lstStmtBlncLbl = contentView.findViewById(R.id.lstStmtBlncLbl);
        BaseWidgetView recentPurchaseLbl = contentView.findViewById(R.id.recentPurchaseLbl);
        BaseWidgetView lastPaymentLbl = contentView.findViewById(R.id.lastPaymentLbl);
        BaseWidgetView pendingPaymentLbl = contentView.findViewById(R.id.pendingPaymentLbl);
        // Each statement row copies the visibility that configuration gave its label. The second
        // separator shows unless both the last payment row and the pending payment row are gone.
        lstStmtBlncLyt.setVisibility(lstStmtBlncLbl.getVisibility());
        recentPurchaseLyt.setVisibility(recentPurchaseLbl.getVisibility());
        lastPaymentLyt.setVisibility(lastPaymentLbl.getVisibility());
        pendingPaymentLyt.setVisibility(pendingPaymentLbl.getVisibility());
        ImageView imgSeperator2 = contentView.findViewById(R.id.imgSeperator2);
        int vis = GONE;
        if ((GONE == lastPaymentLyt.getVisibility()) && (GONE == pendingPaymentLyt.getVisibility())) {
            vis = GONE;
        } else {
            vis = VISIBLE;
        }
        imgSeperator2.setVisibility(vis);

        loadingWgt.setVisibility(GONE);
        // One divider instance decorates both lists.
        final CustomRecyclerViewDivider dividerDrawable = new CustomRecyclerViewDivider(ContextCompat.getDrawable(activity, R.drawable.dotted_seperator));
        recentTransactionsView.addItemDecoration(dividerDrawable);
        recentTransDepositView.addItemDecoration(dividerDrawable);
        cardButtonView.setPadding(BaseMethods.widthAdjustment("16", getContext()), BaseMethods.heightAdjustment("0", getContext()), BaseMethods.widthAdjustment("16", getContext()), BaseMethods.heightAdjustment("25", getContext()));
        // Margin and offscreen limit are set before the adapter is attached; the offscreen limit
        // depends on primaryCards, which is already filled.
        setCardViewPagerProperties();
        cardViewPager.setAdapter(cardAdapter);
        if (rtlLocale) {
            cardViewPager.setCurrentItem(primaryCards.size() - 1);
        }
        // The page indicator shows only with more than one card. In right-to-left locales it is
        // mirrored with a 180 degree Y rotation to match the reversed order.
        if (primaryCards != null && primaryCards.size() > 1) {
            cardPagerIndicator.setVisibility(VISIBLE);
            ((PagerIndicatorWidget) cardPagerIndicator.getWidgetView()).getPageIndicator().setViewPager(cardViewPager, 0);
            if (rtlLocale) {
                cardPagerIndicator.setRotationY(180f);
            }
        } else {
            cardPagerIndicator.setVisibility(View.GONE);
        }

        // The page change listener is attached later in setupListener, so setting the current item
        // fires no selection callback. This posted call loads the first visible card after the
        // pager has been laid out: the last index in RTL, 0 otherwise.
        if (rtlLocale) {
            cardViewPager.post(()-> handlingCardScroll(primaryCards.size()-1));
        } else {
            cardViewPager.post(()-> handlingCardScroll(0));
        }

        // Sets up the top-right shortcut only when the property names a task; the icon changes
        // only when a resource id above 0 is found.
        shortutMenuTaskId = Methods.getAppProperty("my_cards_top_right_menu_task");
        if (!BaseMethods.isNullOrEmptyString(shortutMenuTaskId)) {
            int resId = MCPMethods.getMenuIconResId(activity, shortutMenuTaskId);
            if (resId > 0) {
                shortCutIcon.setImageResource(resId);
            }
            final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) shortCutIcon.getLayoutParams();
            lp.setMargins(0, BaseMethods.widthAdjustment("44", activity), BaseMethods.widthAdjustment("20", activity), 0);
            shortCutIcon.setOnClickListener(v -> openShortCutMenu(shortutMenuTaskId));
        }
        final ClassicsHeader header = new ClassicsHeader(activity);
        header.setPrimaryColorId(R.color.toggleColor);
        refreshLayout.setRefreshHeader(header);
        recentTransactionsView.setLayoutManager(new LinearLayoutManager(activity));
        recentTransDepositView.setLayoutManager(new LinearLayoutManager(activity));
        // The list container stays hidden until a fetch reports data for the current card.
        transactionContainer.setVisibility(GONE);
        viewAllBtn.setTouchListener(viewAllBtnListener);
        btnViewAll.setTouchListener(viewAllBtnListener);
        // The bottom view-all button's spoken description is its text followed by a configured
        // message.
        btnViewAll.putPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId(), btnViewAll.getText() + " " + BaseMethods.getMessages(activity, "10090"));
        btnViewAll.setAccessibilityData();
        btnRecentTransaction.setTouchListener(onRecentTransactionClicked);
        btnRecentTransaction.setManualAccessibilityData(btnRecentTransaction.getText() + " ," + BaseMethods.getMessages(activity, "13139"));
        btnRecentDeposit.setTouchListener(onRecentDepositClicked);

        // An optional header view is added when "show_mycards_header" is exactly "Y"; the
        // comparison here is case-sensitive.
        if ("Y".equals(Methods.getAppProperty("show_mycards_header"))) {
            final LinearLayout llFDIC = contentView.findViewById(R.id.llFDIC);
            llFDIC.setVisibility(VISIBLE);
            WidgetVCUtil.createWidgetVC(llFDIC, R.layout.view_my_cards_header, null,
                    this, "MyCardsHeader");
        }

        // The detail container's content description is set only when its configured item
        // description exists and is not empty.
        if (viewCardDetailContainer.isPropertyConfigured(PropertyId.ITEM_DESCRIPTION.getPropertyId()) &&
                !BaseMethods.isNullOrEmptyString(viewCardDetailContainer.getPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId()))) {
            viewCardDetailContainer.setContentDescription(viewCardDetailContainer.getPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId()));
        }

        // Builds the credit score cell. The cached score picks a grade index, which sets the grade
        // label's text and colour, and the "showCreditScoreSection" widget value decides whether
        // the cell is visible.
        final LinearLayout linearLayout = contentView.findViewById(R.id.creditScoreView);
        WidgetVCUtil.createWidgetVC(linearLayout, R.layout.item_credit_score, null,
                this, "CreditScoreCell");
        linearLayout.findViewById(R.id.creditScoreMenuBtn).setOnClickListener((((View view) -> addFragmentOnTop("m_CreditScore"))));
        final LabelWidget creditScoreGradeLbl = (LabelWidget) ((BaseWidgetView) linearLayout.findViewById(R.id.creditScoreGradeLbl)).getWidgetView();
        final String currentCreditScore = CacheManager.getInstance().getWidgetData().get(WidgetSource.CURRENT_SCORE.getValue());
        setCreditGradeProperties(getCreditScoreGradeIndex(currentCreditScore), creditScoreGradeLbl);
        linearLayout.setVisibility(Methods.isTrueValue(CacheManager.getInstance().getWidgetData().get("showCreditScoreSection")) ? VISIBLE : GONE);
    }

    /**
     * Opens the shortcut's menu. An entry with children opens the child menu screen with the entry
     * as its parent. The contact entry is switched to its secure variant, and the field is
     * rewritten so later taps look up the secure id directly. An id that does not resolve to a
     * secure slider menu item does nothing.
     */
    private void openShortCutMenu(final String shortcutMenuTaskId) {
        final DashboardMenuItem menuItem = Methods.getSecureSliderMenuItem(shortcutMenuTaskId);
        if (menuItem != null) {
            if (menuItem.getChildMenu() != null && !menuItem.getChildMenu().isEmpty()) {
                final DashboardMenuItem parentMenu = new DashboardMenuItem();
                parentMenu.setTaskId("m_ChildMenu");
                final BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, parentMenu);
                if (fragment instanceof ModuleContainer) {
                    ((ModuleContainer) fragment).addSharedDataObj("parent_menu_name", menuItem);
                }
                addFragmentOnTop(fragment);
            } else {
                if ("m_ContactUs".equalsIgnoreCase(menuItem.getTaskId())) {
                    menuItem.setTaskId("m_SecureContactUs");
                    shortutMenuTaskId = "m_SecureContactUs";
                }
                addFragmentOnTop(menuItem.getTaskId());
            }
        }
    }

    /**
     * Fills the credit statement labels from currentCard's statement object, formatting amounts
     * with the card's currency code and symbol. Available credit shows the actual available limit
     * instead of the normal one when the user's show-credit-limit flag is "Y" and that value
     * exists. The rewards section is handled last.
     */
    private void populateCreditSection() {
        ((LabelWidget) minPaymentDueDateLbl.getWidgetView()).setText(currentCard.getCreditCardStatementVo().getPaymentDueDate());
        ((LabelWidget) minDueAmount.getWidgetView()).setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), currentCard.getMinPaymentDue());
        ((LabelWidget) creditLineVal.getWidgetView()).setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), currentCard.getCreditCardStatementVo().getCreditLimit().toString());
        String availBalToShow = currentCard.getCreditCardStatementVo().getAvailableCreditLimit().toString();
        if (SessionCacheManager.getInstance().getUser().getShowCreditLimitAsAvailableBalance() != null && "Y".equalsIgnoreCase(SessionCacheManager.getInstance().getUser().getShowCreditLimitAsAvailableBalance())
                && currentCard.getCreditCardStatementVo().getAvailableActualCreditLimit() != null) {
            availBalToShow = currentCard.getCreditCardStatementVo().getAvailableActualCreditLimit().toString();
        }
        ((LabelWidget) availableCreditAmount.getWidgetView()).setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), availBalToShow);
        ((LabelWidget) lstStmtBlncDate.getWidgetView()).setText(currentCard.getCreditCardStatementVo().getStatementDate());
        ((LabelWidget) lstStmtAmount.getWidgetView()).setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), currentCard.getCreditCardStatementVo().getStatementBalance().toString());
        ((LabelWidget) recentPurchaseAmount.getWidgetView()).setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), currentCard.getCreditCardStatementVo().getCurrentCharges().toString());
        ((LabelWidget) recentPaymentAmount.getWidgetView()).setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), currentCard.getCreditCardStatementVo().getPstTotCredits().toString());
        ((LabelWidget) totalOutstandingBlncVal.getWidgetView()).setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), currentCard.getCreditCardStatementVo().getOutStandingLedgerBalance().toString());
        ((LabelWidget) lastPaymentDateLbl.getWidgetView()).setText(currentCard.getCreditCardStatementVo().getLastPaymentReceiveDate());
        ((LabelWidget) lastPaymentAmount.getWidgetView()).setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), currentCard.getCreditCardStatementVo().getLastPaymentReceivedAmount().toString());
        ((LabelWidget) pendingPaymentAmount.getWidgetView()).setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), currentCard.getTotalPendingPayments().toString());
        handleRewardsSection();
    }

    /**
     * Switches the list area to direct deposits for currentCard using only cached data. An empty
     * or missing list shows the no-record container instead. The adapter is created on the first
     * call and updated with the new list afterwards.
     */
    private void populateRecentDeposit() {
        viewAllBtn.setVisibility(View.GONE);
        recentTransactionsView.setVisibility(View.GONE);
        recentTransDepositView.setVisibility(VISIBLE);

        btnRecentDeposit.setButtonState(ButtonWidget.SELECTED_STATE);
        btnRecentTransaction.setButtonState(ButtonWidget.IN_ACTIVE_STATE);

        final Map<String, List<DirectDepositDao>> directDepositMap = MCPAppManager.getMcpManager().getRecentDeposits();
        List<DirectDepositDao> directDeposits = null;
        if (directDepositMap != null) {
            directDeposits = directDepositMap.get(currentCard.getCardReferenceNo());
        }

        if (directDeposits != null && !directDeposits.isEmpty()) {
            transTitleLyt.setVisibility(VISIBLE);
            transactionContainer.setVisibility(VISIBLE);
            nrfContainer.setVisibility(GONE);
        } else {
            transactionContainer.setVisibility(GONE);
            nrfContainer.setVisibility(VISIBLE);
        }

        if (depositTransAdapter == null) {
            depositTransAdapter = new RecentDepositTransAdapter(getActivity(), appWidgetsProperties, directDeposits);
            recentTransDepositView.setAdapter(depositTransAdapter);
        } else {
            depositTransAdapter.updateDataSet(directDeposits);
        }
    }

    /**
     * Switches the list area to recent transactions and ends the loading state. When the deposit
     * flag is "N", the deposit tab hides and the bottom view-all button replaces the top one. Any
     * other value, including null, shows the deposit tab and the top view-all button. An empty or
     * missing cached list shows the no-record container.
     */
    private void populateRecentTransaction() {
        btnRecentDeposit.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
        btnRecentTransaction.setButtonState(ButtonWidget.SELECTED_STATE);
        viewAllBtn.setVisibility(View.VISIBLE);

        recentTransDepositView.setVisibility(View.GONE);
        recentTransactionsView.setVisibility(View.VISIBLE);

        if ("N".equalsIgnoreCase(MCPAppManager.getMcpManager().getDirectDepositSectionEnable())) {
            btnRecentDeposit.setVisibility(View.GONE);
            btnViewAll.setVisibility(View.VISIBLE);
            viewAllBtn.setVisibility(View.GONE);
        } else {
            btnRecentDeposit.setVisibility(View.VISIBLE);
            btnViewAll.setVisibility(View.GONE);
        }

        Map<String, List<MiniStatementDao>> miniStatementMap = MCPAppManager.getMcpManager().getRecentTransactions();
        List<MiniStatementDao> miniStatementDaoList = null;

        if (miniStatementMap != null && currentCard != null) {
            miniStatementDaoList = miniStatementMap.get(currentCard.getCardReferenceNo());
        }
        if (miniStatementDaoList != null && !miniStatementDaoList.isEmpty()) {
            transTitleLyt.setVisibility(VISIBLE);
            transactionContainer.setVisibility(VISIBLE);
            nrfContainer.setVisibility(GONE);
        } else {
            transactionContainer.setVisibility(GONE);
            nrfContainer.setVisibility(VISIBLE);
        }

        if (transactionsAdapter == null) {
            // The adapter gets the card it was created with; later updates pass only the new list.
            transactionsAdapter = new RecentTransactionsAdapter(getActivity(), appWidgetsProperties, miniStatementDaoList, currentCard);
            recentTransactionsView.setAdapter(transactionsAdapter);
        } else {
            transactionsAdapter.updateDataSet(miniStatementDaoList);
        }

        scrollingContainer.setVisibility(VISIBLE);
        loadingWgt.setVisibility(GONE);
    }

    /**
     * Rebuilds the pager after a refresh and redraws the current card. If the number of primary
     * cards is unchanged, the adapter is updated in place. Otherwise a new adapter is attached and
     * the indicator is reset. Example: two cards before the refresh and three after means a new
     * adapter and a visible indicator. currentCard is then resolved from the pager's current
     * position.
     */
    private void reloadAdaptersData() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }

        if (primaryCards != null) {
            final int prevSize = primaryCards.size();
            primaryCards = (MCPAppManager.getMcpManager().getCardList() == null) ? new ArrayList<>() : Methods.getCardsByType("p");
            if (prevSize == primaryCards.size()) {
                cardAdapter.updateData(primaryCards);
            } else {
                cardAdapter =  new CardViewAdapter(activity, primaryCards, this);
                cardViewPager.setAdapter(cardAdapter);
                if (primaryCards != null && primaryCards.size() > 1) {
                    cardPagerIndicator.setVisibility(View.VISIBLE);
                    ((PagerIndicatorWidget) cardPagerIndicator.getWidgetView()).getPageIndicator().setViewPager(cardViewPager, 0);
                } else {
                    cardPagerIndicator.setVisibility(View.GONE);
                }
            }
            if (cardAdapter.getItem(cardViewPager.getCurrentItem()) != null
                    && cardAdapter.getItem(cardViewPager.getCurrentItem()).getCardReferenceNo() != null) {
                currentCard = Methods.findCardByReference(cardAdapter.getItem(cardViewPager.getCurrentItem()).getCardReferenceNo());
            }
        }
        if (currentCard != null) {
            setDepositData(currentCard);
            setAvailableBalance();
            setCurrentBalance();
            handleBenefitDetailContainer();
            fetchCurrentCardLastTransactions();
            initializeCardButtons();
        }
    }

    /**
     * Top balance, shown only when "show_blnc_on_myCards_top" is "Y". Credit cards show the
     * outstanding ledger balance under one label. Other cards hide both views when BalanceToShow
     * is "N"; otherwise they show Methods.getBalanceToShow under another label.
     */
    private void setAvailableBalance() {
        if (!BaseMethods.isNullOrEmptyString(Methods.getAppProperty("show_blnc_on_myCards_top"))
                && "Y".equalsIgnoreCase(Methods.getAppProperty("show_blnc_on_myCards_top"))) {
            if ("c".equalsIgnoreCase(currentCard.getCardCategory())) {
                availableBalance.setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), currentCard.getCreditCardStatementVo().getOutStandingLedgerBalance().toString());
                ((LabelWidget) availableBalanceLbl.getWidgetView())
                        .setText(BaseMethods.getMessages(getContext(), "10215"));
            } else {
                if ("N".equalsIgnoreCase(currentCard.getBalanceToShow())) {
                    availableBalanceLbl.setVisibility(View.GONE);
                    availableBalance.setVisibility(View.GONE);
                } else {
                    availableBalance.setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), Methods.getBalanceToShow(currentCard));
                    ((LabelWidget) availableBalanceLbl.getWidgetView())
                            .setText(BaseMethods.getMessages(getContext(), "10088"));
                    availableBalanceLbl.setVisibility(VISIBLE);
                    availableBalance.setVisibility(View.VISIBLE);
                }
            }
        } else {
            availableBalanceLbl.setVisibility(GONE);
            availableBalance.setVisibility(GONE);
        }
    }

    /**
     * Adds one tile for each non-empty related-card list, in a fixed order: same-profile shared
     * balance (B), different-profile shared balance (D), supplementary (S) and purse accounts (V).
     * Each tile carries only a widget id and a card type.
     */
    private void setCardLevelTiles(final List<CardMenuButton> cardMenu) {
        final List<CardDao> balSharingCard = currentCard.getSharedBalSameProfCardsList();
        if (balSharingCard != null && !balSharingCard.isEmpty()) {
            addMenuItem(cardMenu, null, CardFeature.idFromCode("B"), null, null, "B", null);
        }
        final List<CardDao> balSharingDiffCard = currentCard.getSharedBalDiffProfCardsList();
        if (balSharingDiffCard != null && !balSharingDiffCard.isEmpty()) {
            addMenuItem(cardMenu, null, CardFeature.idFromCode("D"), null, null, "D", null);
        }
        final List<CardDao> supplimentaryCard = currentCard.getSupplementeryCardsList();
        if (supplimentaryCard != null && !supplimentaryCard.isEmpty()) {
            addMenuItem(cardMenu, null, CardFeature.idFromCode("S"), null, null, "S", null);
        }
        final List<CardDao> purseAccountList = currentCard.getPurseAccountList();
        if (purseAccountList != null && !purseAccountList.isEmpty()) {
            addMenuItem(cardMenu, null, CardFeature.idFromCode("V"), null, null, "V", null);
        }
    }

    /**
     * Pages overlap through a negative margin of 35 dp converted to pixels. Example: at a display
     * density of 2.0 the margin is -70 px, so the neighbouring cards peek in. The offscreen limit
     * equals the card count, so every card page stays built.
     */
    private void setCardViewPagerProperties() {
        cardViewPager.setClipToPadding(false);
        float pixels = -35f;
        int offsetPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, getResources().getDisplayMetrics());
        cardViewPager.setPageMargin(offsetPx);
        cardViewPager.setOffscreenPageLimit(primaryCards.size());
    }

    /**
     * The grade index selects an entry from the comma-separated message ids and arc colours. Each
     * list needs more entries than the index, or List.get throws. Color.parseColor throws
     * IllegalArgumentException for a colour string it cannot read.
     */
    private void setCreditGradeProperties(final int gradeIndex, final LabelWidget creditScoreGradeLbl) {
        final String scoresMsgIds = Methods.getAppProperty("score_msgs_ids");
        final String outerArchColors = Methods.getAppProperty("outer_arc_colors");

        if (!BaseMethods.isNullOrEmptyString(scoresMsgIds)) {
            final List<String> msgIds = Arrays.asList(scoresMsgIds.split(","));
            final String gradeDescription = BaseMethods.getMessages(activity, msgIds.get(gradeIndex));
            creditScoreGradeLbl.setText(gradeDescription);

        }
        if (!BaseMethods.isNullOrEmptyString(outerArchColors)) {
            final List<String> colorList = Arrays.asList(outerArchColors.split(","));
            int colorCodeValue = Color.parseColor(colorList.get(gradeIndex));
            creditScoreGradeLbl.setTextColor(colorCodeValue);
        }
    }

    /**
     * The ledger balance shows only when both "shw_balc_on_card_Actvty" (case-sensitive "Y") and
     * "show_blnc_on_myCards_top" are set. An empty ledger balance is shown as "0.00". Otherwise
     * the label and value hide, as long as the container was found.
     */
    private void setCurrentBalance() {
        final String showOnBalance = Methods.readAppProperty(activity, "shw_balc_on_card_Actvty");
        if (!BaseMethods.isNullOrEmptyString(showOnBalance) && "Y".equals(showOnBalance)
                && currentCard != null && viewCurrentBalance != null && currentBalance != null
                && !BaseMethods.isNullOrEmptyString(Methods.getAppProperty("show_blnc_on_myCards_top"))
                && "Y".equalsIgnoreCase(Methods.getAppProperty("show_blnc_on_myCards_top"))) {
            currentBalance.setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), BaseMethods.isNullOrEmptyString(currentCard.getLedgerBalance()) ? "0.00" : currentCard.getLedgerBalance());
            viewCurrentBalance.setVisibility(View.VISIBLE);
        } else {
            if (viewCurrentBalance != null) {
                currentBalanceLbl.setVisibility(GONE);
                currentBalance.setVisibility(GONE);
            }
        }
    }

    /**
     * Publishes the current card's plastic details to shared widget data, then refreshes the card
     * list. The name joins first and last with a space when both exist, and falls back to
     * whichever one is present. Example: "First" and "Last" become "First Last". An empty balance
     * or expiry is stored as null.
     */
    private void setDefaultData() {
        final StringBuilder cardName = new StringBuilder();
        if (!BaseMethods.isNullOrEmptyString(currentCard.getFirstName()) && !BaseMethods.isNullOrEmptyString(currentCard.getLastName())) {
            cardName.append(currentCard.getFirstName());
            cardName.append(" ");
            cardName.append(currentCard.getLastName());
        } else if (BaseMethods.isNullOrEmptyString(currentCard.getLastName())) {
            cardName.append(currentCard.getFirstName());
        } else if (BaseMethods.isNullOrEmptyString(currentCard.getFirstName())) {
            cardName.append(currentCard.getLastName());
        }

        final String cardBalance = !BaseMethods.isNullOrEmptyString(currentCard.getAvailableBalance()) ? currentCard.getAvailableBalance() : null;
        final String status = BaseMethods.getMessages(activity, "11830");
        final String expiry = !BaseMethods.isNullOrEmptyString(currentCard.getExpiryDate()) ? currentCard.getExpiryDate() : null;
        baseModuleCallBack.addWidgetSharedData(WidgetSource.PLASTIC_NAME.getValue(), cardName.toString());
        baseModuleCallBack.addWidgetSharedData(WidgetSource.PLASTIC_BALANCE.getValue(), cardBalance);
        baseModuleCallBack.addWidgetSharedData(WidgetSource.PLASTIC_STATUS.getValue(), status);
        baseModuleCallBack.addWidgetSharedData(WidgetSource.PLASTIC_EXPIRY.getValue(), expiry);
        refreshCardList();
    }

    /**
     * The visibility logic reads currentCard, and the amount shown comes from the card passed in.
     */
    private void setDepositData(CardDao cardDao) {
        checkDepositPaymentStatus(currentCard);
        amountMyCardsSecurityDeposit.setAmountText(cardDao.getCurrencyCode(), cardDao.getCurrencySymbol(), cardDao.getPendingSecurityDepositAmount());
    }

    /**
     * Turns the secure slider menus filtered for this option into buttons. Each button gets the
     * credit parent type, the shared widget id, the menu name and an icon name taken from its task
     * id. The filtered list is also kept for onCreditMenuClick.
     */
    private void setMyCardsMenus(final List<CardMenuButton> cardMenu, final String menuShowOption) {
        menuItemsWithoutMyCardsMenus = BaseMethods.getFilteredMyCardsMenus(CacheManager.getInstance().getSecureSliderMenus(), menuShowOption);
        if (!menuItemsWithoutMyCardsMenus.isEmpty()) {
            for (DashboardMenuItem menuItem : menuItemsWithoutMyCardsMenus) {
                addMenuItem(cardMenu, CardFeature.idFromCode("c"), DASH_BOARD_MENU_BUTTON_WIDGET_ID, menuItem.getMenuName(), MCPMethods.getMenuIconName(menuItem.getTaskId()), null, menuItem.getTaskId());
            }
        }
    }

    private void setupListener() {
        cardViewPager.addOnPageChangeListener(pageChangeListener);
        benefitDetailsBtn.setTouchListener(benefitDetailsBtnListener);
        benefitDetailsBtn.setAccessibilityData();
        benefitDetailsBtn.setClickable(true);
        fetchCardDataButton.setTouchListener(cardDataBtnListener);
        viewCardDetailContainer.setOnClickListener(cardDetailClickListener);
        orderPlasticCrdBtn.setTouchListener(orderPlasticCardListener);
        fetchCardDataButtonCredit.setTouchListener(cardDataBtnListener);
        minPaymentDuePaymentBtn.setTouchListener(minPaymentDuePaymentBtnListener);
        // Pull-to-refresh drops both per-card caches, hides the list and empties the adapter
        // before refreshCardList. onRefreshSuccess or onRefereshFailure then stops the spinner and
        // redraws.
        refreshLayout.setOnRefreshListener(layout -> {
            MCPAppManager.getMcpManager().setRecentTransactions(null);
            MCPAppManager.getMcpManager().setRecentDeposits(null);
            transactionContainer.setVisibility(View.GONE);
            transTitleLyt.setVisibility(GONE);
            if (transactionsAdapter != null) {
                transactionsAdapter.updateDataSet(null);
            }
            refreshCardList();
        });
        btnForwardMyCardsSecurityDeposit.setTouchListener(btnForwardMyCardsSecurityDepositListener);
    }

    private void showHideFieldsForSecurityDepositStatus(boolean myCardsFrameItemsVisibility, boolean containerVisibility, boolean infoMessage) {
        myCardsFrameItems.setVisibility(myCardsFrameItemsVisibility? VISIBLE: GONE);
        containerMyCardsSecurityDeposit.setVisibility(containerVisibility? VISIBLE: GONE);
        infoMyCardsSecurityDeposit.setVisibility(infoMessage? VISIBLE: GONE);
    }

    /**
     * Loads currentCard's recent transactions, then continues to the section-flag check. A request
     * is made only when the app manager has no transaction cache or the session cache lacks this
     * card. While it runs, the scroll area hides and the loading widget shows. Success caches the
     * list under the tag's card reference, and an error continues the chain without caching.
     */
    public void fetchCurrentCardLastTransactions() {
        if (currentCard != null && !BaseMethods.isNullOrEmptyString(currentCard.getCardReferenceNo())) {

            if (MCPAppManager.getMcpManager().getRecentTransactions() == null || SessionCacheManager.getInstance().getRecentTransactions().get(currentCard.getCardReferenceNo()) == null) {

                // get current card transactions to show in section
                final MyCardService cardService = MCPAppManager.getServiceManager().getService(MyCardService.class);
                scrollingContainer.setVisibility(GONE);
                loadingWgt.setVisibility(VISIBLE);
                final Call<ServerResponse<ArrayList<MiniStatementDao>>> call = cardService.fetchMiniStatement(currentCard.getCardReferenceNo());
                RetrofitCallback<ServerResponse<ArrayList<MiniStatementDao>>> callback = new RetrofitCallback<ServerResponse<ArrayList<MiniStatementDao>>>(activity) {
                    @Override
                    protected void onError(final ResponseCodes errorCodes) {
                        super.onError(errorCodes);
                        fetchACCTSummaryEnableSection();
                    }

                    @Override
                    protected void onSuccess(final ServerResponse<ArrayList<MiniStatementDao>> serverResponse) {
                        if (serverResponse != null && serverResponse.getResponsePayload() != null) {
                            lastTransOfCurrentCard = serverResponse.getResponsePayload();
                        } else {
                            lastTransOfCurrentCard = null;
                        }
                        // Without a cache on the app manager, the fragment's own map created in
                        // initialize receives the entry.
                        if (MCPAppManager.getMcpManager().getRecentTransactions() != null) {
                            transactionsMap = SessionCacheManager.getInstance().getRecentTransactions();
                        }
                        // The callback tag holds the card reference the request was made for. If
                        // the user swiped to another card meanwhile, the result is stored under
                        // the tag's reference and not under the card now showing. The
                        // lastTransOfCurrentCard field is cleared when the response is empty.
                        transactionsMap.put(getTag().equalsIgnoreCase(currentCard.getCardReferenceNo())?currentCard.getCardReferenceNo():getTag(), lastTransOfCurrentCard);

                        //update mcp cache
                        MCPAppManager.getMcpManager().setRecentTransactions(transactionsMap);
                        fetchACCTSummaryEnableSection();
                    }
                };
                callback.setTag(currentCard.getCardReferenceNo());
                call.enqueue(callback);
            } else {
                fetchACCTSummaryEnableSection();
            }
        }
    }

    /**
     * Sends the reissue request built from currentCard. On success it publishes the card's plastic
     * data and jumps to the success screen. The progress dialog is hidden on both error and
     * success.
     */
    public void generateRequestForPlasticCard() {
        final ConcurrentHashMap<String, String> parameters = getOrderPlasticCardParameters();
        final Call<ServerResponse<ReissueCardResponse>> call = AppManager.getServiceManager().getService(MyCardService.class).reissueCard(parameters);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<ReissueCardResponse>>(activity) {
            @Override
            protected void onError(final ResponseCodes errorCodes) {
                super.onError(errorCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(final ServerResponse<ReissueCardResponse> serverResponse) {
                hideProgressDialog();
                setDefaultData();
                moduleContainerCallback.jumpTo("OrderPlasticCardSuccess");
            }
        });
    }

    /**
     * Rebuilds the bottom button grid for currentCard. Credit cards get only the credit dashboard
     * menus. Other cards get the debit menus and the related-card tiles, with the menus first only
     * when "ShowMyCardsMenusFirst" is "Y". The grid has two columns, and a new adapter is built on
     * every call.
     */
    public void initializeCardButtons() {
        final ArrayList<CardMenuButton> cardMenu = new ArrayList<>();
        if ("c".equalsIgnoreCase(currentCard.getCardCategory())) {
            //credit, show credit in myCards list
            setMyCardsMenus(cardMenu, MenuShowOptions.MY_CARD_CREDIT_MENUS.getValue());
        } else {
            if ("Y".equalsIgnoreCase(Methods.getAppProperty("ShowMyCardsMenusFirst"))) {
                setMyCardsMenus(cardMenu, MenuShowOptions.MY_CARD_DEBIT_MENUS.getValue());
                setCardLevelTiles(cardMenu);
            } else {
                setCardLevelTiles(cardMenu);
                setMyCardsMenus(cardMenu, MenuShowOptions.MY_CARD_DEBIT_MENUS.getValue());
            }
        }
        cardButtonsAdapters = new BottomOptionsAdapter(activity, cardMenu, this, appWidgetsProperties, currentCard, moduleContainerCallback);
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (cardButtonsAdapters == null) {
                    return -1;
                }
                // view type 0 spans both columns, view type 1 takes one
                switch (cardButtonsAdapters.getItemViewType(position)) {
                    case 0:
                        return 2;
                    case 1:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        cardButtonView.setLayoutManager(layoutManager);
        cardButtonView.setAdapter(cardButtonsAdapters);

        // With fewer than two buttons the grid is marked not important for accessibility; this
        // call does not set it back when there are more.
        if (cardButtonsAdapters.getItemCount() < LIMIT_FOR_AODA_CHECK) {
            cardButtonView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    /**
     * Resolves the fragment for the chosen item and, when it is a ModuleContainer, passes the
     * current card as "selectedCard" and the item as "parent_menu_name". The fragment is added
     * with a fade either way.
     */
    private void onCreditMenuClick(final DashboardMenuItem menuItem) {
        final BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, menuItem);
        if (currentCard != null && fragment instanceof ModuleContainer) {
            ((ModuleContainer) fragment).addSharedDataObj("selectedCard", currentCard);
        }
        if (fragment instanceof ModuleContainer) {
            ((ModuleContainer) fragment).addSharedDataObj("parent_menu_name", menuItem);
        }
        addFragmentOnTopWithFadeAnimation(fragment);
    }
}
