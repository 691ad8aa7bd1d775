/*
 * Shows a summary screen for the user's cards: a swipeable card pager, and below it either a debit
 * panel (balance, last credit and debit, masked card number, expiry and CVV, a shortcut grid) or a
 * credit panel (tabbed slider pages and a shortcut grid). onActivityCreated runs handleView, which
 * binds the views, builds the card adapter that picks currentCard, then draws the matching panel.
 * Each page swipe picks a new currentCard and draws again. Network calls fetch the last posted
 * debit, cashback attributes, decrypted card data and a card-detail PDF, and each reply updates
 * the views. The static currentCard and the card list and reference map held by MCPAppManager are
 * shared beyond this fragment.
 */
package com.i2c.mcpcc.cardsummary.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.i2c.mcpcc.accountactivity.response.transactionHistory.TransactionHistoryResponse;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.cards.network.MyCardService;
import com.i2c.mcpcc.cardsummary.adapters.BottomOptionsAdapter;
import com.i2c.mcpcc.cardsummary.adapters.CardAdapter;
import com.i2c.mcpcc.cardsummary.model.CashBackAttributes;
import com.i2c.mcpcc.cashback.CashbackApi;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.mycard.dao.CardMenuButton;
import com.i2c.mcpcc.mycard.dao.FetchCardDataDao;
import com.i2c.mcpcc.statement.api.StatementApi;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.customview.ViewPagerWrapContent;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.enums.MultiStateActionType;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.MultiStateWidgetClickListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.FiltersContainerCallback;
import com.i2c.mobile.base.model.OrderedFragment;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EncryptionUtils;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.LoadingWidget;
import com.i2c.mobile.base.widget.PagerIndicatorWidget;
import com.i2c.mobile.base.widget.SliderWidget;
import com.i2c.mobile.base.widget.TabsWidget;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Behaviour depends on the module container's shared data. When "is_from_mycards" is "Y", only the
 * card passed as "selectedCard" is shown, together with the shared CVV, expiry and card number.
 * Otherwise the pager runs over the app's primary cards. The FiltersContainerCallback methods near
 * the end are mostly empty.
 */
public class CardSummary extends MCPBaseFragment implements FiltersContainerCallback {
    private NestedScrollView nestedScrollView;
    private TabsWidget vpTabsView;
    private BaseWidgetView dotsIndicator;
    private RecyclerView bottomCreditContainer;
    private ViewPagerWrapContent cardViewPager;
    private LabelWidget balance;
    private ContainerWidget balanceContainer;
    private BaseWidgetView orderPlasticCardButton;
    private LabelWidget lastDebit;
    private LinearLayout debitCardInfoContainer;
    private LinearLayout creditCardInfoContainer;
    private CardAdapter cardAdapter;
    private ButtonWidget fetchCardDatBtn;
    /**
     * Static, so the card chosen here is shared by every CardSummary instance and read elsewhere
     * through getCurrentCard. setCardAdapter sets it first, and each page swipe replaces it.
     */
    private static CardDao currentCard;
    /**
     * Static copy of the shared "is_from_mycards" value. loadView writes it in My Cards mode,
     * setIsFromMyCards can also write it, and getIsFromMyCards reads it.
     */
    private static String isFromMyCards;
    /**
     * Shortcut buttons for a bottom grid. initializeDebitMenuShortcuts and
     * initializeCreditMenuShortcuts each replace it with a new list before a BottomOptionsAdapter
     * is built from it.
     */
    private List<CardMenuButton> menuShortcuts;
    /**
     * Card list taken from MCPAppManager. handlingCardSummaryPageScroll indexes it with the
     * selected pager position to choose currentCard.
     */
    private List<CardDao> primaryCards;
    private BaseWidgetView loadingWgt;
    private SliderWidget sliderWidget;
    /**
     * Holds the card shared as "selectedCard". It is the adapter's data in My Cards mode, so the
     * pager then shows that single entry.
     */
    private final List<CardDao> cardSelectedFromMyCards = new ArrayList<>();
    /**
     * Set true when fetchCardData succeeds, so the fetch button and the masked labels stop calling
     * the service. Each page swipe sets it back to false so the next card can be fetched.
     */
    private boolean dataAlreadyFetched = false;
    /**
     * Plain card values. In My Cards mode loadView fills them from shared data; after
     * fetchCardData they hold the decrypted server values. setCardAdapter copies them onto
     * currentCard in My Cards mode.
     */
    private String cardCvv;
    private String cardExpiryDate;
    private String cardNo;
    LabelWidget lblAccountNo;
    LabelWidget lblCardNo;
    LabelWidget expiry;
    LabelWidget cvv;
    private LinearLayout lytCardNo;
    private LinearLayout lytExpiry;
    private LinearLayout lytCvv;
    /**
     * These texts go into the CVV, card number and expiry labels, with masking disabled, when
     * there is no shared value and the screen is not in My Cards mode. Tapping such a label then
     * fetches the real data.
     */
    private static final String DEFAULT_CVV = "123";
    private static final String DEFAULT_CARD_NO = "1234 5678 9101 2345";
    private static final String DEFAULT_EXPIRY = "12 345";
    /**
     * Codes written by enableDisableMasking into the label's TOGGLE_ACTION_TYPE and
     * TOGGLE_CLICK_TYPE properties. The two pairs use the same two strings but are written to
     * different properties.
     */
    private static final String ENABLE_MASKING = "00100";
    private static final String DISABLE_MASKING = "00200";
    private static final String ENABLE_CLICK_TYPE = "00100";
    private static final String ENABLE_TOUCH_AND_HOLD_TYPE = "00200";
    /**
     * File name used when BaseMethods.getFileName can't take one from the content-disposition
     * header of the PDF reply.
     */
    private static final String DEFAULT_FILE_NAME = "virtualCardDetail.pdf";
    /**
     * Header names and the media type checked in fetchVirtualCardPDF before the body is saved as a
     * file.
     */
    private static final String HEADER_CONTENT_TYPE = "content-type";
    private static final String HEADER_CONTENT_TYPE_PDF = "application/pdf";
    private static final String HEADER_CONTENT_DISPOSITION = "content-disposition";
    /**
     * Starts at DEFAULT_PROMOTION_TYPE and is replaced by any non-empty promotion type from
     * fetchCashbackAttributes. setSliderWidgetProps compares it case-insensitively to choose which
     * slider page to remove.
     */
    private String promotionType = "C";
    private static final String DEFAULT_PROMOTION_TYPE = "C";
    /**
     * True once a cashback reply has carried a promotion type. A swipe to a credit card then
     * redraws without fetching again. Nothing sets it back to false, so it holds for every credit
     * card for the rest of the fragment's life.
     */
    private boolean isCashBackAttributeFetched;
    /**
     * Records whether showMoreOption last made the Download menu button visible, so onResume can
     * show it again.
     */
    private boolean downloadVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout goes into the base class's contentView, which every findViewById below uses.
        // No view is bound until onActivityCreated.
        contentView = inflater.inflate(R.layout.card_summary_layout, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // activity is set before handleView because loadView reads an app property with it and
        // passes it to widgets and adapters.
        activity = getActivity();
        handleView();
    }

    @Override
    public void onCardSelected(CardDao card) {
        super.onCardSelected(card);
        // A card whose type is "V", or the card already in currentCard, opens transaction history
        // for that card. Any other card opens the "m_ChildCardDetail" module with the card in its
        // arguments. Both fragments are added 50 ms later through a new Handler, so the add runs
        // after this callback has returned.
        if ("V".equalsIgnoreCase(card.getType()) || card.getCardReferenceNo().equalsIgnoreCase(currentCard.getCardReferenceNo())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    addFragmentOnTop(Methods.createModuleContainer("m_TransHistory", card));
                }
            }, 50);
        } else {
            final ModuleContainer moduleContainer = new ModuleContainer();
            Bundle bundle = new Bundle();
            bundle.putSerializable("CardDao", card);
            DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
            dashboardMenuItem.setTaskId("m_ChildCardDetail");
            moduleContainer.setDashboardMenuItem(dashboardMenuItem);
            moduleContainer.setArguments(bundle);
            moduleContainer.setDashboardMenuItem(dashboardMenuItem);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    addFragmentOnTop(moduleContainer);
                }
            }, 50);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it already holds the class's simple name
        // while the base class's onCreate runs.
        vc_id = CardSummary.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns true when there is no module container callback or when the callback has no
     * "is_from_mycards" entry. Otherwise the result comes from the shared "current_card" object's
     * view-card-detail flag. loadView uses this to decide whether the fetch button and the copy
     * button get their listeners.
     */
    private boolean isToShowViewCardDetails() {
     return    moduleContainerCallback == null ||  moduleContainerCallback.getWidgetSharedData("is_from_mycards") ==null ||
             (moduleContainerCallback.getSharedObjData("current_card") != null &&
                     moduleContainerCallback.getSharedObjData("current_card") instanceof CardDao &&
                     BaseMethods.isNullOrEmptyString(((CardDao) moduleContainerCallback.getSharedObjData("current_card")).getShowViewCardDetail())
                     && "Y".equalsIgnoreCase(((CardDao) moduleContainerCallback.getSharedObjData("current_card")).getShowViewCardDetail()) );
    }

    /**
     * True only when a callback exists and either "is_from_mycards" is "Y", or the shared
     * "current_card" is a CardDao whose view-card-detail flag is "N". For example,
     * "is_from_mycards" = null with a current card flagged "N" still counts as My Cards mode.
     */
    private boolean isFromMyCardsModule() {
        return moduleContainerCallback != null && ("Y".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData("is_from_mycards")) ||
                (moduleContainerCallback.getSharedObjData("current_card") != null &&
                moduleContainerCallback.getSharedObjData("current_card") instanceof CardDao && "N".equalsIgnoreCase(((CardDao) moduleContainerCallback.getSharedObjData("current_card")).getShowViewCardDetail())));
    }

    private void loadView() {
        // The Download menu is hidden first. It reappears only if a debit or credit panel, or a
        // successful card-data fetch, calls showMoreOption.
        hideMoreOptions();
        debitCardInfoContainer = contentView.findViewById(R.id.debitCardInfoContainer);
        creditCardInfoContainer = contentView.findViewById(R.id.creditCardInfoContainer);
        BaseWidgetView copyBtnContainer = contentView.findViewById(R.id.copyBtnContainer);
        loadingWgt = contentView.findViewById(R.id.loadingWgt);
        nestedScrollView = contentView.findViewById(R.id.nestedScrollView);
        fetchCardDatBtn = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.fetchCardDatBtn)).getWidgetView());
        cardViewPager = contentView.findViewById(R.id.cardBg);
        dotsIndicator = contentView.findViewById(R.id.pageIndicatorView);
        orderPlasticCardButton = contentView.findViewById(R.id.orderPlasticCardButton);
        // The click builds the fragment for task "m_OrderPlasticCard". When that fragment is a
        // ModuleContainer, it receives "isFromCardSummary" = "Y" and currentCard, which is read at
        // click time, so the card on screen at the moment of the tap is the one passed.
        orderPlasticCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
                dashboardMenuItem.setTaskId("m_OrderPlasticCard");
                final BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);
                if (fragment instanceof ModuleContainer) {
                    ((ModuleContainer) fragment).addWidgetSharedData("isFromCardSummary", "Y");
                    ((ModuleContainer) fragment).addSharedDataObj("cardfromcardSummary", currentCard);
                }
                addFragmentOnTopWithFadeAnimation(fragment);
            }
        });
        balanceContainer = (ContainerWidget)((BaseWidgetView) contentView.findViewById(R.id.balanceContainer)).getWidgetView();
        ButtonWidget copyButton =((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnCopyCardNumber)).getWidgetView());
        // The app property decides whether the copy-card-number container is shown. Any value
        // other than "Y", or no value, hides it.
        String copy_card_num = Methods.readAppProperty(activity, "is_to_show_copy_card_num");
        //Below condition is to handle the visibility of copy card number
        copyBtnContainer.setVisibility("Y".equalsIgnoreCase(copy_card_num) ? View.VISIBLE: View.GONE);
        // In My Cards mode the fetch button is hidden and the shared CVV, expiry and card number
        // are copied into fields. Only non-empty shared values overwrite what the fields already
        // hold.
        if (isFromMyCardsModule()) {
            fetchCardDatBtn.setVisibility(View.GONE);
            isFromMyCards = moduleContainerCallback.getWidgetSharedData("is_from_mycards");
            //Below condition is to handle verification CVV
            if (!BaseMethods.isNullOrEmptyString((moduleContainerCallback.getWidgetSharedData("card_cvv")))) {
                cardCvv = moduleContainerCallback.getWidgetSharedData("card_cvv");
            }
            //Below condition is to handle verification of card expiry date
            if (!BaseMethods.isNullOrEmptyString((moduleContainerCallback.getWidgetSharedData("card_expiry")))) {
               cardExpiryDate = moduleContainerCallback.getWidgetSharedData("card_expiry");
            }
            //Below condition is to handle verification of card number
            if (!BaseMethods.isNullOrEmptyString((moduleContainerCallback.getWidgetSharedData("card_cardNo")))) {
                cardNo = moduleContainerCallback.getWidgetSharedData("card_cardNo");
            }
        }
        // The fetch button is shown and wired only when isToShowViewCardDetails holds. The copy
        // button gets its listener under the same check, so outside that case tapping it calls
        // nothing here.
        if (isToShowViewCardDetails()) {
            fetchCardDatBtn.setVisibility(View.VISIBLE);
            fetchCardDatBtn.setTouchListener(cardDataBtnListener);
        }
        if (isToShowViewCardDetails())
        copyButton.setTouchListener(copyCardNumberListener);
        ((LoadingWidget) loadingWgt.getWidgetView()).hide();
    }

    private void handleView() {
        loadView();
        setCardAdapter();
        // Only onPageSelected does work. It hands the new position to
        // handlingCardSummaryPageScroll, which picks the card and redraws its panel.
        ViewPager.OnPageChangeListener cardPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                handlingCardSummaryPageScroll(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
        cardViewPager.addOnPageChangeListener(cardPageListener);
        // setView must run after setCardAdapter because it reads the currentCard that
        // setCardAdapter chooses.
        setView();
        // With fewer than two cards there is nothing to swipe, so the pager is left out of
        // accessibility traversal.
        if (null != cardAdapter && cardAdapter.getCount() < 2) {
            cardViewPager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    /**
     * listener to handle the page scrolling
     */
    private void handlingCardSummaryPageScroll(int i) {
        // Each swipe resets the fetched flag and hides Download, so the new card starts masked and
        // without a download option.
        dataAlreadyFetched = false;
        hideMoreOptions();
        // An empty list leaves currentCard as it was; otherwise the pager position indexes
        // primaryCards.
        if (!primaryCards.isEmpty()) {
            currentCard = primaryCards.get(i);
        }
        if (currentCard != null && currentCard.isDebitCard()) {
            displayDebitCardContainer();
            // For a debit card without a cached last debit, the service is called when the
            // reference map is null or empty, or when the map lacks this card. If the map already
            // has the card, "0.00" is shown. A card with a cached value shows it directly. For
            // example, if the map holds {A} and the swipe lands on card B with no value, the call
            // is made; landing on A shows "0.00". A null map always takes the first branch, so
            // checkIfHit only runs on a non-null map.
            if (BaseMethods.isNullOrEmptyString(currentCard.getLastDebitPosted()) && (MCPAppManager.getMcpManager().getCardSummaryReferences() == null || MCPAppManager.getMcpManager().getCardSummaryReferences().size() == 0)) {
                getLastDebitPosted();
            } else if (BaseMethods.isNullOrEmptyString(currentCard.getLastDebitPosted()) && !checkIfHit()) {
                getLastDebitPosted();
            } else if (BaseMethods.isNullOrEmptyString(currentCard.getLastDebitPosted()) && checkIfHit()) {
                lastDebit.setAmountText(currentCard.getCurrencyCode(),currentCard.getCurrencySymbol(),"0.00");
            } else {
                loadingWgt.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);
                lastDebit.setAmountText(currentCard.getCurrencyCode(),currentCard.getCurrencySymbol(),currentCard.getLastDebitPosted());
            }
        } else if (currentCard != null && currentCard.isCreditCard()) {
            // Credit cards redraw at once after a cashback reply has been stored; otherwise the
            // attributes are fetched first, and their reply draws the panel.
            if(isCashBackAttributeFetched){
                displayCreditCardContainer();
            }else {
                fetchCashbackAttributes();
            }
        }
    }

    /**
     * sets view
     */
    private void setView() {
        // The order-plastic button shows only for a card with virtual flag "Y" while the app
        // property "ShwOrdrPlasticCard" equals "2". In every other case, including a null card, it
        // is hidden.
        if (currentCard != null && "Y".equalsIgnoreCase(currentCard.getIsVirtualCard()) && "2".equalsIgnoreCase(Methods.readAppProperty(activity, "ShwOrdrPlasticCard"))) {
            orderPlasticCardButton.setVisibility(View.VISIBLE);
        } else {
            orderPlasticCardButton.setVisibility(View.GONE);
        }
        // On first display a debit card with no cached last debit always calls the service,
        // without the reference-map check used on swipes. A credit card always fetches its
        // cashback attributes here.
        if (currentCard != null && currentCard.isDebitCard()) {
            displayDebitCardContainer();
            if (BaseMethods.isNullOrEmptyString(currentCard.getLastDebitPosted())) {
                getLastDebitPosted();
            } else {
                lastDebit.setAmountText(currentCard.getCurrencyCode(),currentCard.getCurrencySymbol(),currentCard.getLastDebitPosted());
            }
        } else if (currentCard != null && currentCard.isCreditCard()) {
            fetchCashbackAttributes();
        }
    }

    private boolean checkIfHit() {
        // True when the shared reference map already holds the current card's reference, meaning
        // an earlier last-debit request for it has finished. The map must be non-null; callers
        // check that before calling.
        return MCPAppManager.getMcpManager().getCardSummaryReferences().containsKey(currentCard.getCardReferenceNo());
    }

    private void displayCreditCardContainer() {
        // The credit views are looked up again on every call, because both the first display and
        // later swipes come through here.
        sliderWidget = (SliderWidget) ((BaseWidgetView) contentView.findViewById(R.id.selector)).getWidgetView();
        vpTabsView = (TabsWidget) ((BaseWidgetView) contentView.findViewById(R.id.crTabBar)).getWidgetView();
        bottomCreditContainer = contentView.findViewById(R.id.bottomOptionsCreditContainer);
        balance = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.crBalance)).getWidgetView();
        loadingWgt.setVisibility(View.GONE);
        ((LoadingWidget) loadingWgt.getWidgetView()).hide();
        nestedScrollView.setVisibility(View.VISIBLE);
        debitCardInfoContainer.setVisibility(View.GONE);
        creditCardInfoContainer.setVisibility(View.VISIBLE);
        // The outstanding ledger balance and the currency code and symbol are written into
        // CacheManager widget data. Empty values become "0.00" for the balance and "" for the
        // currency fields. balance.reApplyProperties runs after these writes.
        CacheManager.getInstance().addWidgetData("Card.OutStandingLedgerBalance", BaseMethods.isNullOrEmptyString(String.valueOf(currentCard.getCreditCardStatementVo().getOutStandingLedgerBalance())) ? "0.00" : String.valueOf(currentCard.getCreditCardStatementVo().getOutStandingLedgerBalance()));
        CacheManager.getInstance().addWidgetData("currency_code", BaseMethods.isNullOrEmptyString(String.valueOf(currentCard.getCurrencyCode())) ? "" : String.valueOf(currentCard.getCurrencyCode()));
        CacheManager.getInstance().addWidgetData("currency_symbol", !BaseMethods.isNullOrEmptyString(String.valueOf(currentCard.getCurrencySymbol())) ? String.valueOf(currentCard.getCurrencySymbol()) : "");
        balance.reApplyProperties();
        // In My Cards mode the fetch button is hidden. The Download menu is offered only when the
        // card also allows the card-info PDF download.
        if (moduleContainerCallback != null && moduleContainerCallback.getWidgetSharedData("is_from_mycards") != null
                && "Y".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData("is_from_mycards"))) {
            fetchCardDatBtn.setVisibility(View.GONE);
        }
        if (moduleContainerCallback != null && moduleContainerCallback.getWidgetSharedData("is_from_mycards") != null
                && "Y".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData("is_from_mycards"))) {
            if ("Y".equalsIgnoreCase(currentCard.getAlwCardInfoPDFDwnlod())) {
                showMoreOption();
                // The Download handler reads the shared "current_card" at click time and fetches
                // the PDF for that card's reference. Nothing happens when that entry is null.
                moduleContainerCallback.setMenuBtnListener("Download", view -> {
                    if (moduleContainerCallback.getSharedObjData("current_card") != null) {
                        fetchVirtualCardPDF(((CardDao) moduleContainerCallback.getSharedObjData("current_card")).getCardReferenceNo());
                    }
                });
            } else {
                hideMoreOptions();
            }
        } else {
            hideMoreOptions();
        }
        // The slider is set up first because setTabWidgetProps takes the slider's page list and
        // pager. The shortcuts come next, and the first tab's text colour is handled last.
        setSliderWidgetProps();
        setTabWidgetProps();
        setBottomCreditOptionsContainer();
        vpTabsView.handleTabsTextColor(0);
    }

    /**
     * sets slider widget properties and keeps the tabs in sync with the slider pages
     */
    private void setSliderWidgetProps() {
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Selecting a slider page moves the tabs' pager to the same index, so the tab bar
                // follows swipes on the slider.
                if (vpTabsView != null) {
                    vpTabsView.getViewPager().setCurrentItem(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        sliderWidget.loadWidgetVClist();
        // The page list is reloaded, then one page is removed. Promotion type "C" drops the
        // RewardSummary page and sets the tabs' info-icon property to "1". Any other type drops
        // CashbackSummary and sets it to "0".
        if (DEFAULT_PROMOTION_TYPE.equalsIgnoreCase(promotionType)) {
            sliderWidget.removeSpecificVCFromList("com.i2c.mcpcc.cardsummary.fragments.RewardSummary");
            vpTabsView.putPropertyValue(PropertyId.SHW_INFO_ICON.getPropertyId(), "1");
        } else {
            sliderWidget.removeSpecificVCFromList("com.i2c.mcpcc.cardsummary.fragments.CashbackSummary");
            vpTabsView.putPropertyValue(PropertyId.SHW_INFO_ICON.getPropertyId(), "0");
        }
        vpTabsView.reApplyProperties();
        sliderWidget.setAdapter(getChildFragmentManager(), this);
        // With more than one page, the offscreen limit equals the page count, so every slider page
        // stays loaded. For example, three pages give a limit of 3.
        if (sliderWidget.getVCList() != null && sliderWidget.getVCList().size() > 1) {
            sliderWidget.getViewPager().setOffscreenPageLimit(sliderWidget.getVCList().size());
        }
        if (sliderWidget.getViewPager().getAdapter() != null) {
            sliderWidget.getViewPager().getAdapter().notifyDataSetChanged();
        }
        sliderWidget.getViewPager().addOnPageChangeListener(onPageChangeListener);
        // Called by hand because adding a listener does not fire it for the page already shown;
        // this syncs the tabs with the current slider page.
        onPageChangeListener.onPageSelected(sliderWidget.getViewPager().getCurrentItem());
    }

    private void setTabWidgetProps() {
        List<OrderedFragment> vcList = sliderWidget.getVCListWithTitles();
        if (vcList != null && !vcList.isEmpty()) {
            // The tabs are built only when the slider has titled pages. They are bound to the
            // slider's pager, with the tab count equal to the number of pages.
            vpTabsView.setPropertiesAndAdapter(vcList, activity, BaseMethods.getScreenSize(activity), sliderWidget.getViewPager(), 0.18f, true, vcList.size());
        }
    }

    private void setBottomCreditOptionsContainer() {
        // Nested scrolling is turned off so the grid scrolls with the surrounding NestedScrollView
        // instead of on its own.
        bottomCreditContainer.setNestedScrollingEnabled(false);
        initializeCreditMenuShortcuts();
        final BottomOptionsAdapter adapter = new BottomOptionsAdapter(activity, menuShortcuts, this, appWidgetsProperties, currentCard, moduleContainerCallback);
        // A two-column grid. Items of view type 0 span both columns, and items of view type 1 take
        // one column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (adapter != null) {
                    switch (adapter.getItemViewType(i)) {
                        case 0:
                            return 2;
                        case 1:
                            return 1;
                        default:
                            return -1;
                    }
                }
                return -1;
            }
        });
        bottomCreditContainer.setLayoutManager(gridLayoutManager);
        bottomCreditContainer.setAdapter(adapter);
    }

    /**
     * This method init the adapter and set it to viewPager
     */
    private void setCardAdapter() {
        // The app-wide primary card list is read before any adapter is chosen.
        primaryCards = MCPAppManager.getMcpManager().getPrimaryCards();
        if (moduleContainerCallback != null) {
            // The shared "selectedCard" is added to the My Cards list whenever a callback exists,
            // even when that entry is absent.
            cardSelectedFromMyCards.add((CardDao) moduleContainerCallback.getSharedObjData("selectedCard"));
        }
        // In My Cards mode the adapter shows only cardSelectedFromMyCards; otherwise it shows all
        // primary cards.
        if (moduleContainerCallback != null && "Y".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData("is_from_mycards"))) {
            cardAdapter = new CardAdapter(activity, cardSelectedFromMyCards, appWidgetsProperties, this);
        } else {
            cardAdapter = new CardAdapter(activity, primaryCards, appWidgetsProperties, this);
        }
        cardViewPager.setAdapter(cardAdapter);
        setCardViewPagerProperties();
        primaryCards = MCPAppManager.getMcpManager().getPrimaryCards();
        ((PagerIndicatorWidget) dotsIndicator.getWidgetView()).getPageIndicator().setViewPager(cardViewPager, 0);
        if (cardViewPager.getAdapter() != null && cardViewPager.getAdapter().getCount() <= 1) {
            dotsIndicator.setVisibility(View.GONE);
        }
        // A shared "selectedCard" that is a CardDao wins; otherwise the card at the pager's
        // current item becomes currentCard.
        if (moduleContainerCallback != null && moduleContainerCallback.getSharedObjData("selectedCard") != null && moduleContainerCallback.getSharedObjData("selectedCard") instanceof CardDao) {
            currentCard = (CardDao) moduleContainerCallback.getSharedObjData("selectedCard");
        } else {
            currentCard = cardAdapter.getItem(cardViewPager.getCurrentItem());
        }
        // In My Cards mode a field whose shared entry was empty receives whatever cardExpiryDate,
        // cardCvv or cardNo already held, which may be null.
        if(currentCard != null && isFromMyCardsModule()) {
            // In My Cards mode these overwrite the card's fields with the values from shared
            // data.
            currentCard.setExpiryDate(cardExpiryDate);
            currentCard.setCvv(cardCvv);
            currentCard.setCardNo(cardNo);
        }
    }

    private void setCardViewPagerProperties() {
        cardViewPager.setClipToPadding(false);
        // -35 dp is converted to pixels for the current screen density; at density 2.0 that is -70
        // px. A negative page margin makes neighbouring pages overlap, and clipToPadding false
        // keeps content in the padding drawn.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -35, getResources().getDisplayMetrics());
        cardViewPager.setPageMargin(px);
    }

    private void createMenuShortcut(String name, String tag, String img, String cardType) {
        // Appends one button to menuShortcuts, so the list must already have been created by one
        // of the initialize methods.
        CardMenuButton button = new CardMenuButton();
        button.setMenuName(name);
        button.setMenuUniqueTag(tag);
        button.setCardType(cardType);
        button.setImgId(img);
        menuShortcuts.add(button);
    }

    private void initializeDebitMenuShortcuts() {
        menuShortcuts = new ArrayList<>();
        // Transaction history is always the first debit shortcut. Each later entry is added only
        // when its condition holds: the benefit flag is "Y", or the related card list for this
        // card reference is non-empty. Those entries have an empty tag and a card-type code of
        // "B", "D", "S" or "V" instead.
        createMenuShortcut(BaseMethods.getMessages(activity, "10185"), "m_TransHistory",
                getString(R.string.img_card_activity), "");
        if ("Y".equalsIgnoreCase(currentCard.getBenefitRecipientDetailToShow())) {
            createMenuShortcut(BaseMethods.getMessages(activity, "10092"), "m_BenefitDetail",
                    getString(R.string.img_benefit_details), "");
        }
        if (!Methods.getSharedSameProfCardsByParent(currentCard.getCardReferenceNo()).isEmpty()) {
            createMenuShortcut(BaseMethods.getMessages(activity, "10094"), "", getString(R.string.img_backup_cards), "B");
        }
        if (!Methods.getDebitLinkedCardsByParent(currentCard.getCardReferenceNo()).isEmpty()) {
            createMenuShortcut(BaseMethods.getMessages(activity, "10096"), "", getString(R.string.img_share_balance_cards), "D");
        }
        if (!Methods.getSupplementaryCardsByParent(currentCard.getCardReferenceNo()).isEmpty()) {
            createMenuShortcut(BaseMethods.getMessages(activity, "10095"), "", getString(R.string.img_secondary_cards), "S");
        }
        if (!(Methods.getCardsByParentRef(currentCard.getCardReferenceNo()).isEmpty())) {
            createMenuShortcut(BaseMethods.getMessages(activity, "10187"), "", getString(R.string.img_wallets), "V");
        }
    }

    private void initializeCreditMenuShortcuts(){
        // Credit cards get a single transaction-history shortcut.
        menuShortcuts = new ArrayList<>();
        createMenuShortcut(BaseMethods.getMessages(activity, "10185"), "m_TransHistory",
                getString(R.string.img_card_activity), "");
    }


    /**
     * Decrypts the CVV and shows it with masking enabled
     *
     * @param contentVal encrypted CVV
     */
    private void setCardMaskedDetailsView(String contentVal) {
        // The encrypted CVV from the server is decrypted. If decryption gives null, the row and
        // label keep their previous state; otherwise the row is shown with masking on.
        cardCvv = EncryptionUtils.getInstance().decryptField(contentVal);
        if (cardCvv != null) {
            lytCvv.setVisibility(View.VISIBLE);
            cvv.setText(cardCvv);
            enableDisableMasking(cvv, true);
        }
    }

    /**
     * Decrypts the expiry date and shows it with masking enabled
     *
     * @param contentVal encrypted expiry date
     */
    private void setCardExpiryDetailsView(String contentVal) {
        cardExpiryDate = EncryptionUtils.getInstance().decryptField(contentVal);
        if (cardExpiryDate != null) {
            lytExpiry.setVisibility(View.VISIBLE);
            // The decrypted expiry is read as "yyyy-MM-dd" and shown as "MM yyyy".
            expiry.setText(Methods.convertDate(cardExpiryDate, "yyyy-MM-dd", "MM yyyy"));
            enableDisableMasking(expiry,true);
        }
    }

    /**
     * Decrypts the card number and shows it with masking enabled
     *
     * @param contentVal encrypted card number
     */
    private void setCardNoDetailsView(String contentVal) {
        cardNo = EncryptionUtils.getInstance().decryptField(contentVal);
        if (cardNo != null) {
            lytCardNo.setVisibility(View.VISIBLE);
            // A space is inserted after every four characters, then the trailing space is trimmed.
            // For example, "1234567890123456" becomes "1234 5678 9012 3456", and "12345" becomes
            // "1234 5".
            lblCardNo.setText(cardNo.replaceAll("(.{4})", "$1 ").trim());
            enableDisableMasking(lblCardNo, true);
        }
    }

    private final IWidgetTouchListener copyCardNumberListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // Decrypts the card number stored on currentCard at click time and copies it to the
            // clipboard, with "m_CardSummary" passed as the label.
            MCPMethods.copyToClipboard(EncryptionUtils.getInstance().decryptField(currentCard.getCardNo()), getActivity(), "m_CardSummary");
        }
    };

    private final IWidgetTouchListener cardDataBtnListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // Button path: it passes a null widget, so a successful fetch reveals all three
            // labels.
            if (!dataAlreadyFetched) {
                fetchCardData(null);
            }
        }
    };

    private void enableDisableMasking(LabelWidget widget, boolean isEnable) {
        // Enabling sets the masking action with touch-and-hold, enables the widget and removes any
        // click listener. Disabling sets the other action with a plain click, disables the widget
        // and installs a listener. A neutral-state tap on that listener fetches the card data for
        // this widget alone, unless the data was already fetched. initMultiStatesWidgetWgt runs
        // after the properties are written in both branches.
        if (isEnable) {
            //Enable Masking
            widget.putPropertyValue(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId(), ENABLE_MASKING);
            widget.putPropertyValue(PropertyId.TOGGLE_CLICK_TYPE.getPropertyId(), ENABLE_TOUCH_AND_HOLD_TYPE);
            widget.setEnabled(true);
            widget.initMultiStatesWidgetWgt();
            widget.setMultiStateWidgetClickListener(null);
        } else {
            //Disable Masking
            widget.putPropertyValue(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId(), DISABLE_MASKING);
            widget.putPropertyValue(PropertyId.TOGGLE_CLICK_TYPE.getPropertyId(), ENABLE_CLICK_TYPE);
            widget.setEnabled(false);
            widget.initMultiStatesWidgetWgt();
            widget.setMultiStateWidgetClickListener(new MultiStateWidgetClickListener() {
                @Override
                public void onNeutralStateClick() {
                    if (!dataAlreadyFetched) {
                        fetchCardData(widget);
                    }
                }

                @Override
                public void onToggleState(boolean isToggled) {
                }
            });
        }
    }

    private void hideMoreOptions() {
        if (moduleContainerCallback != null) {
            // downloadVisible is cleared before the menu is updated, so onResume no longer
            // restores the button. With no callback, nothing changes, not even the flag.
            downloadVisible = false;
            moduleContainerCallback.updateChildVCProperty(CardSummary.class.getSimpleName(), "ryt_menu_btn_visibility", "0");
            moduleContainerCallback.setMenuBtnState("Download", false);
            moduleContainerCallback.setMenuBtnVisibility("Download", downloadVisible);
        }
    }

    private void showMoreOption() {
        if (moduleContainerCallback != null) {
            // Shows the Download button in the container's menu in the disabled state false, and
            // records this in downloadVisible for onResume.
            downloadVisible = true;
            moduleContainerCallback.updateChildVCProperty(CardSummary.class.getSimpleName(), "ryt_menu_btn_visibility", "1");
            moduleContainerCallback.setMenuBtnState("Download", false);
            moduleContainerCallback.setMenuBtnVisibility("Download", downloadVisible);
        }
    }

    /**
     * Shows dialogue box with message in case of file not saved successfully on save location or can't locate the file
     */
    @Override
    protected void fileNotSavedDialog() {
        // Called for a PDF that could not be saved or found. It shows the message read with id
        // "11551".
        showErrorDialogueBox(BaseMethods.getMessages(activity, "11551"));
    }

    /**
     * Shows generic error dialog box
     */
    private void showErrorDialogueBox(String errorMessage) {
        // The dialog can't be cancelled, has a transparent window background, and is shown only
        // while the activity exists and is not finishing.
        GenericErrorDialog genericErrorDialog = new GenericErrorDialog(activity, errorMessage);
        genericErrorDialog.setCancelable(false);
        if (genericErrorDialog.getWindow() != null) {
            genericErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        if (null != activity && !activity.isFinishing()) {
            genericErrorDialog.show();
        }
    }

    @Override
    public List<Object> getCreditFiltersData() {
        // No credit filters are offered, so callers always get a new empty list.
        return new ArrayList<>();
    }

    private void getLastDebitPosted() {
        // Asks for transaction history of type "B" for the current card. The range runs from a
        // date made by Methods.formatDateWithMonthOffset with a -1 month offset up to today, both
        // in "MM/dd/yyyy".
        final Call<ServerResponse<List<TransactionHistoryResponse>>> call = MCPAppManager.getServiceManager()
                .getService(StatementApi.class)
                .fetchTransactionHistory(currentCard.getCardReferenceNo(), "B", Methods.formatDateWithMonthOffset("MM/dd/yyyy", -1, 1),
                        Methods.getCurrentDate("MM/dd/yyyy"),"0");
        // The loading widget replaces the scroll content until one of the callbacks below restores
        // it.
        loadingWgt.setVisibility(View.VISIBLE);
        ((LoadingWidget) loadingWgt.getWidgetView()).show();
        nestedScrollView.setVisibility(View.GONE);
        RetrofitCallback<ServerResponse<List<TransactionHistoryResponse>>> retrofitCallback = new RetrofitCallback<ServerResponse<List<TransactionHistoryResponse>>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<List<TransactionHistoryResponse>> response) {
                String amount = "0.00";
                // The tag is the card reference at request time. If the user is still on that
                // card, its first negative amount, skipping message type "0722", becomes the last
                // debit. Otherwise the value is stored on the matching card in the primary list.
                // For example, amounts "15.00", "-4.20", "-9.00" give "-4.20". An amount that is
                // not numeric makes Double.parseDouble throw.
                if (getTag().equalsIgnoreCase(currentCard.getCardReferenceNo())) {
                    if (response != null && (response.getResponsePayload() !=null)) {
                        for (TransactionHistoryResponse txnHistory : response.getResponsePayload()) {
                            if ((Double.parseDouble(txnHistory.getAmount()) < 0) && (!"0722".equalsIgnoreCase(txnHistory.getMessageTypeIdentifier()))) {
                                currentCard.setLastDebitPosted(txnHistory.getAmount());
                                break;
                            }
                        }
                    }
                    // When no matching debit is found, the card gets "0.00", so later swipes treat
                    // it as having a cached value.
                    if (BaseMethods.isNullOrEmptyString(currentCard.getLastDebitPosted())) {
                        currentCard.setLastDebitPosted("0.00");
                    }
                    lastDebit.setAmountText(currentCard.getCurrencyCode(),currentCard.getCurrencySymbol(),currentCard.getLastDebitPosted());
                    cacheLastDebitAmountForCard(currentCard.getCardReferenceNo(), currentCard.getLastDebitPosted());
                } else {
                    // Despite its name, this holds the first qualifying negative amount. When none
                    // is found, amount stays "0.00".
                    String lastPositiveAmount ="";
                    if (response != null && (response.getResponsePayload() !=null)) {
                        List<TransactionHistoryResponse> lastTxn = response.getResponsePayload();
                        for (TransactionHistoryResponse txnHistory : lastTxn) {
                            if ((Double.parseDouble(txnHistory.getAmount()) < 0) && (!"0722".equalsIgnoreCase(txnHistory.getMessageTypeIdentifier()))) {
                                lastPositiveAmount = txnHistory.getAmount();
                                break;
                            }
                        }
                    }
                    if (!BaseMethods.isNullOrEmptyString(lastPositiveAmount)) {
                        amount = lastPositiveAmount;
                    }

                    // Saving Last Debited amount for the card the request was made for
                    if (MCPAppManager.getMcpManager().getPrimaryCards() != null) {
                        for (int index = 0; index < MCPAppManager.getMcpManager().getPrimaryCards().size(); index++) {
                            if (getTag().equalsIgnoreCase(MCPAppManager.getMcpManager().getPrimaryCards().get(index).getCardReferenceNo())) {
                                MCPAppManager.getMcpManager().getPrimaryCards().get(index).setLastDebitPosted(amount);
                                break;
                            }
                        }
                    }
                }
                loadingWgt.setVisibility(View.GONE);
                ((LoadingWidget) loadingWgt.getWidgetView()).hide();
                nestedScrollView.setVisibility(View.VISIBLE);
                // The shared reference map is created on first use as a ConcurrentHashMap. The
                // current card's reference is recorded with an empty value, and checkIfHit then
                // treats that card as already requested.
                if (MCPAppManager.getMcpManager().getCardSummaryReferences() == null) {
                    MCPAppManager.getMcpManager().setCardSummaryReferences(new ConcurrentHashMap<String, String>());
                }
                MCPAppManager.getMcpManager().getCardSummaryReferences().put(currentCard.getCardReferenceNo(), "");
            }

            @Override
            protected void onError(ResponseCodes responseCodes) {
                // If the user is still on the requested card, the label shows "0.00". Only an NRF
                // code also caches "0.00" on the card; other errors leave it empty, so a swipe
                // back falls through to the reference-map check.
                if (getTag().equalsIgnoreCase(currentCard.getCardReferenceNo())) {
                    if (ResponseCodes.NRF.getCode().equalsIgnoreCase(responseCodes.getCode())) {
                        currentCard.setLastDebitPosted("0.00");
                        cacheLastDebitAmountForCard(currentCard.getCardReferenceNo(), currentCard.getLastDebitPosted());
                    }
                    lastDebit.setAmountText(currentCard.getCurrencyCode(),currentCard.getCurrencySymbol(),"0.00");
                }
                loadingWgt.setVisibility(View.GONE);
                ((LoadingWidget) loadingWgt.getWidgetView()).hide();
                nestedScrollView.setVisibility(View.VISIBLE);
                if (MCPAppManager.getMcpManager().getCardSummaryReferences() == null) {
                    MCPAppManager.getMcpManager().setCardSummaryReferences(new ConcurrentHashMap<String, String>());
                }
                MCPAppManager.getMcpManager().getCardSummaryReferences().put(currentCard.getCardReferenceNo(), "");
            }

            @Override
            public void showFailureError(ResponseCodes responseCodes) {
                // Same handling as onError for failures reported through showFailureError: the
                // label is reset, the loader is hidden, and the card is recorded in the reference
                // map.
                if (getTag().equalsIgnoreCase(currentCard.getCardReferenceNo())) {
                    if (ResponseCodes.NRF.getCode().equalsIgnoreCase(responseCodes.getCode())) {
                        currentCard.setLastDebitPosted("0.00");
                        cacheLastDebitAmountForCard(currentCard.getCardReferenceNo(), currentCard.getLastDebitPosted());
                    }
                    lastDebit.setAmountText(currentCard.getCurrencyCode(),currentCard.getCurrencySymbol(),"0.00");
                }
                loadingWgt.setVisibility(View.GONE);
                ((LoadingWidget) loadingWgt.getWidgetView()).hide();
                nestedScrollView.setVisibility(View.VISIBLE);
                if (MCPAppManager.getMcpManager().getCardSummaryReferences() == null) {
                    MCPAppManager.getMcpManager().setCardSummaryReferences(new ConcurrentHashMap<String, String>());
                }
                MCPAppManager.getMcpManager().getCardSummaryReferences().put(currentCard.getCardReferenceNo(), "");
            }
        };
        // Tagging with the card reference lets each callback tell whether the user has since
        // swiped to another card.
        retrofitCallback.setTag(currentCard.getCardReferenceNo());
        call.enqueue(retrofitCallback);
    }

    /**
     * Stores the last debit amount on the matching card of the cached card list
     */
    private void cacheLastDebitAmountForCard(String accountNo, String balance) {
        // Only non-empty amounts and references are stored. The first primary card with a matching
        // reference, compared case-insensitively, gets the amount, and the loop stops there.
        if (!BaseMethods.isNullOrEmptyString(balance) && !BaseMethods.isNullOrEmptyString(accountNo)
                && MCPAppManager.getMcpManager().getPrimaryCards()!= null) {
            List<CardDao> permanentCardsList = MCPAppManager.getMcpManager().getPrimaryCards();
            for (int i = 0; i < permanentCardsList.size(); i++) {
                if (accountNo.equalsIgnoreCase(permanentCardsList.get(i).getCardReferenceNo())) {
                    permanentCardsList.get(i).setLastDebitPosted(balance);
                    break;
                }
            }
        }
    }

    private void fetchCashbackAttributes(){
        // The card reference is sent as both arguments. A progress dialog shows until either
        // callback hides it.
        final Call<ServerResponse<CashBackAttributes>> call = MCPAppManager.getServiceManager()
                .getService(CashbackApi.class)
                .fetchCashbackAttributes(currentCard.getCardReferenceNo(),currentCard.getCardReferenceNo());
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<CashBackAttributes>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<CashBackAttributes> response) {
                // Only a payload with a non-empty promotion type changes promotionType and marks
                // the attributes as fetched. Both success and error then draw the credit panel,
                // with the previous promotion type when none came back.
                if (response.getResponsePayload() != null && !BaseMethods.isNullOrEmptyString(response.getResponsePayload().getPromotionType())) {
                    promotionType = response.getResponsePayload().getPromotionType();
                    isCashBackAttributeFetched = true;
                }
                CardSummary.this.hideProgressDialog();
                displayCreditCardContainer();
            }

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                CardSummary.this.hideProgressDialog();
                displayCreditCardContainer();
            }
        });
    }

    private void displayDebitCardContainer() {
        // Shows the debit panel, binds its views and fills them from currentCard and shared data,
        // then builds the shortcut grid. In My Cards mode it finally reveals the card fields.
        loadingWgt.setVisibility(View.GONE);
        ((LoadingWidget) loadingWgt.getWidgetView()).hide();
        nestedScrollView.setVisibility(View.VISIBLE);
        debitCardInfoContainer.setVisibility(View.VISIBLE);
        creditCardInfoContainer.setVisibility(View.GONE);
        RecyclerView bottomOptionsContainer = contentView.findViewById(R.id.bottomOptionsContainer);
        LinearLayout lytRecipient = contentView.findViewById(R.id.lytRecipient);
        LinearLayout lytAccountNo = contentView.findViewById(R.id.lytAccountNo);
        lytCardNo = contentView.findViewById(R.id.lytCardNo);
        lytExpiry = contentView.findViewById(R.id.lytExpiry);
        lytCvv = contentView.findViewById(R.id.lytCvv);
        // The card and account number labels come from the com.i2c.mobile library's resource ids;
        // the others come from this app's R.
        lblCardNo = (LabelWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.cardNo)).getWidgetView();
        lblAccountNo = (LabelWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.accountNo)).getWidgetView();
        expiry = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.expiry)).getWidgetView();
        cvv = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.cvv)).getWidgetView();
        LabelWidget lastCredit = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lastCredit)).getWidgetView();
        LabelWidget recipient = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.recipient)).getWidgetView();
        lastDebit = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lastDebit)).getWidgetView();
        balance = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.balance)).getWidgetView();
        boolean shwViewCardDetailsLnk = false;
        // In My Cards mode the fields are later revealed unmasked. The Download menu is offered
        // when the card allows the card-info PDF download.
        if (moduleContainerCallback != null && moduleContainerCallback.getWidgetSharedData("is_from_mycards") != null
                && "Y".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData("is_from_mycards"))) {
            shwViewCardDetailsLnk = true;
            if ("Y".equalsIgnoreCase(currentCard.getAlwCardInfoPDFDwnlod())) {
                showMoreOption();
                moduleContainerCallback.setMenuBtnListener("Download", view -> {
                    if (moduleContainerCallback.getSharedObjData("current_card") != null) {
                        fetchVirtualCardPDF(((CardDao) moduleContainerCallback.getSharedObjData("current_card")).getCardReferenceNo());
                    }
                });
            } else {
                hideMoreOptions();
            }
        }
        // Without a card view detail map, the account, card number, expiry and CVV rows and the
        // fetch button are all hidden. With a map, each row is hidden when its own flag is null or
        // "N".
        if (currentCard.getCardViewDetailMap() == null) {
            lytAccountNo.setVisibility(View.GONE);
            lytCardNo.setVisibility(View.GONE);
            lytExpiry.setVisibility(View.GONE);
            lytCvv.setVisibility(View.GONE);
            fetchCardDatBtn.setVisibility(View.GONE);
        } else {
            // The account number row needs the card's on-screen task list to contain
            // "m_CardSummary".
            if (null == currentCard.getcHShwDdaOnScrnTask() || !currentCard.getcHShwDdaOnScrnTask().contains("m_CardSummary")) {
                lytAccountNo.setVisibility(View.GONE);
            }
            //The card number row is shown only when it is enabled for the card
            if (null == currentCard.getCardViewDetailMap().getShowCard() || "N".equalsIgnoreCase(currentCard.getCardViewDetailMap().getShowCard())) {
                lytCardNo.setVisibility(View.GONE);
            }
            //The expiry date row is shown only when it is enabled for the card
            if (null == currentCard.getCardViewDetailMap().getShowExpiry() || "N".equalsIgnoreCase(currentCard.getCardViewDetailMap().getShowExpiry())) {
                lytExpiry.setVisibility(View.GONE);
            }
            //The cvv row is shown only when it is enabled for the card
            if (null == currentCard.getCardViewDetailMap().getShowCvv() || "N".equalsIgnoreCase(currentCard.getCardViewDetailMap().getShowCvv())) {
                lytCvv.setVisibility(View.GONE);
            }
        }

        // With no shared CVV and not in My Cards mode, the default text is shown with masking
        // disabled, so tapping it fetches the real value. Otherwise the label gets the shared
        // value, or null when there is no callback. The expiry and card number blocks below follow
        // the same rule.
        if(moduleContainerCallback != null && BaseMethods.isNullOrEmptyString(moduleContainerCallback.getWidgetSharedData("card_cvv")) && moduleContainerCallback.getWidgetSharedData("is_from_mycards") == null){
            cvv.setText(DEFAULT_CVV);
            enableDisableMasking(cvv,false);
        }else{
            cvv.setText(moduleContainerCallback != null ? moduleContainerCallback.getWidgetSharedData("card_cvv") : null);
        }

        if(moduleContainerCallback != null && BaseMethods.isNullOrEmptyString(moduleContainerCallback.getWidgetSharedData("card_expiry")) && moduleContainerCallback.getWidgetSharedData("is_from_mycards") == null){
            expiry.setText(DEFAULT_EXPIRY);
            enableDisableMasking(expiry,false);
        }else{
            // The shared expiry is converted from "yyyy-MM-dd" to "MM yyyy". A null value leaves
            // the label untouched.
            if (moduleContainerCallback != null && moduleContainerCallback.getWidgetSharedData("card_expiry") != null) {
                expiry.setText(Methods.convertDate(moduleContainerCallback.getWidgetSharedData("card_expiry"), "yyyy-MM-dd", "MM yyyy"));
            }
        }

        if(moduleContainerCallback != null && BaseMethods.isNullOrEmptyString(moduleContainerCallback.getWidgetSharedData("card_cardNo")) && moduleContainerCallback.getWidgetSharedData("is_from_mycards") == null){
            lblCardNo.setText(DEFAULT_CARD_NO);
            enableDisableMasking(lblCardNo,false);
        }else{
            // Reached with "is_from_mycards" set but no shared card number,
            // getWidgetSharedData("card_cardNo") may be null here, and the label then keeps its text.
            String sharedCardNo = moduleContainerCallback != null ? moduleContainerCallback.getWidgetSharedData("card_cardNo") : null;
            lblCardNo.setText(sharedCardNo != null ? sharedCardNo.replaceAll("(.{4})", "$1 ").trim() : null);
        }

        // Outside My Cards mode the fetch button appears only when the card's view-card-detail
        // flag is "Y".
        if (moduleContainerCallback != null && moduleContainerCallback.getWidgetSharedData("is_from_mycards") == null &&
                !BaseMethods.isNullOrEmptyString(currentCard.getShowViewCardDetail()) && "Y".equalsIgnoreCase(currentCard.getShowViewCardDetail()) ) {
            fetchCardDatBtn.setVisibility(View.VISIBLE);
            fetchCardDatBtn.setTouchListener(cardDataBtnListener);

        }

        // The account number comes from the card's DDA number, and only when the task list
        // includes "m_CardSummary" and that number is non-empty.
        if (currentCard.getcHShwDdaOnScrnTask() != null && currentCard.getcHShwDdaOnScrnTask().contains("m_CardSummary")) {
            if (!BaseMethods.isNullOrEmptyString(currentCard.getdDaNo())) {
                lblAccountNo.setText(currentCard.getdDaNo());
            }
        }

        if (!BaseMethods.isNullOrEmptyString(currentCard.getBenefitRecipientName())) {
            recipient.setText(currentCard.getBenefitRecipientName());
        } else {
            recipient.setText("");
        }
        // Last credit and last debit fall back to "0.00" when the card has no value. The balance
        // text comes from Methods.getBalanceToShow.
        if (!BaseMethods.isNullOrEmptyString(currentCard.getLastDepositAmount())) {
            lastCredit.setAmountText(currentCard.getCurrencyCode(),currentCard.getCurrencySymbol(),currentCard.getLastDepositAmount());
        } else {
            lastCredit.setAmountText(currentCard.getCurrencyCode(),currentCard.getCurrencySymbol(),"0.00");
        }

        if (!BaseMethods.isNullOrEmptyString(currentCard.getLastDebitPosted())) {
            lastDebit.setAmountText(currentCard.getCurrencyCode(),currentCard.getCurrencySymbol(),currentCard.getLastDebitPosted());
        } else {
            lastDebit.setAmountText(currentCard.getCurrencyCode(),currentCard.getCurrencySymbol(),"0.00");
        }
        balance.setAmountText(currentCard.getCurrencyCode(),currentCard.getCurrencySymbol(), Methods.getBalanceToShow(currentCard));
        // A balance-to-show flag of "N" hides the whole balance container. Nothing here shows it
        // again, so a later card keeps it hidden.
        if("N".equalsIgnoreCase(currentCard.getBalanceToShow())){
            balanceContainer.setVisibility(View.GONE);
        }

        // The recipient row needs both the benefit flag "Y" and a non-empty recipient name.
        if ("Y".equalsIgnoreCase(currentCard.getBenefitRecipientDetailToShow())
                && !BaseMethods.isNullOrEmptyString(currentCard.getBenefitRecipientName())) {
            lytRecipient.setVisibility(View.VISIBLE);
        } else {
            lytRecipient.setVisibility(View.GONE);
        }
        // Same two-column grid as the credit panel, built from the debit shortcuts for
        // currentCard.
        bottomOptionsContainer.setNestedScrollingEnabled(false);
        initializeDebitMenuShortcuts();
        final BottomOptionsAdapter adapter = new BottomOptionsAdapter(activity, menuShortcuts, this, appWidgetsProperties, currentCard, moduleContainerCallback);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (adapter != null) {
                    switch (adapter.getItemViewType(i)) {
                        case 0:
                            return 2;
                        case 1:
                            return 1;
                        default:
                            return -1;
                    }
                }
                return -1;
            }
        });
        bottomOptionsContainer.setLayoutManager(gridLayoutManager);
        bottomOptionsContainer.setAdapter(adapter);

        // In My Cards mode, each label with text gets the reveal-text press and a toggle, so the
        // shared values show unmasked.
        if(shwViewCardDetailsLnk){
            if(cvv!=null && !BaseMethods.isNullOrEmptyString(cvv.getText())){
                cvv.pressed(MultiStateActionType.REVEAL_TEXT.getValue());
                cvv.toggleMultiState();
            }
            if(expiry!=null && !BaseMethods.isNullOrEmptyString(expiry.getText())){
                expiry.pressed(MultiStateActionType.REVEAL_TEXT.getValue());
                expiry.toggleMultiState();
            }
            if(lblCardNo!=null && !BaseMethods.isNullOrEmptyString(lblCardNo.getText())){
                lblCardNo.pressed(MultiStateActionType.REVEAL_TEXT.getValue());
                lblCardNo.toggleMultiState();
            }
        }
    }


    /**
     * Returns the same identifier that onCreate stores in vc_id.
     */
    protected String getVCID() {
        return CardSummary.class.getSimpleName();
    }

    /**
     * Method to fetch card data
     */
    private void fetchCardData(LabelWidget labelWidget) {
        // labelWidget is null when called from the fetch button, or the tapped label when called
        // from a masked label. It decides what is revealed on success.
        final Call<ServerResponse<FetchCardDataDao>> call = MCPAppManager.getServiceManager()
                .getService(MyCardService.class)
                .fetchCardData(currentCard.getCardReferenceNo());
        showProgressDialog();
        RetrofitCallback<ServerResponse<FetchCardDataDao>> callback = new RetrofitCallback<ServerResponse<FetchCardDataDao>>(activity) {

            // On failure the progress dialog is closed before the base class shows its error.
            // dataAlreadyFetched stays false, so another tap can retry.
            @Override
            public void showFailureError(ResponseCodes responseCodes) {
                CardSummary.this.hideProgressDialog();
                super.showFailureError(responseCodes);
            }

            @Override
            protected void onSuccess(ServerResponse<FetchCardDataDao> response) {
                CardSummary.this.hideProgressDialog();
                // The fetched flag and the inactive button state stop further requests for this
                // card until a swipe resets the flag.
                dataAlreadyFetched = true;
                fetchCardDatBtn.setButtonState(ButtonWidget.IN_ACTIVE_STATE);

                // After a successful fetch the Download option follows the card's PDF-download
                // flag. Its handler uses currentCard as it is at click time, not the shared
                // "current_card".
                if ("Y".equalsIgnoreCase(currentCard.getAlwCardInfoPDFDwnlod())) {
                    showMoreOption();
                    moduleContainerCallback.setMenuBtnListener("Download", view -> {
                        if (currentCard != null) {
                            fetchVirtualCardPDF(currentCard.getCardReferenceNo());
                        }
                    });
                } else {
                    hideMoreOptions();
                }
                // Each encrypted field is decrypted and shown with masking enabled. A field that
                // decrypts to null leaves its row as it was.
                if (response != null) {
                    FetchCardDataDao fetchCardDataDao = response.getResponsePayload();
                    setCardMaskedDetailsView(fetchCardDataDao.getEncCvv());
                    setCardExpiryDetailsView(fetchCardDataDao.getEncExpiryDate());
                    setCardNoDetailsView(fetchCardDataDao.getEncCardNo());
                }
                // A tapped label is revealed alone; the button path reveals the CVV, expiry and
                // card number labels together.
                if(labelWidget!=null){
                    labelWidget.pressed(MultiStateActionType.REVEAL_TEXT.getValue());
                    labelWidget.toggleMultiState();
                }else{
                    cvv.pressed(MultiStateActionType.REVEAL_TEXT.getValue());
                    cvv.toggleMultiState();
                    expiry.pressed(MultiStateActionType.REVEAL_TEXT.getValue());
                    expiry.toggleMultiState();
                    lblCardNo.pressed(MultiStateActionType.REVEAL_TEXT.getValue());
                    lblCardNo.toggleMultiState();
                }
            }
        };
        // Tagged with the card reference at request time, like the last-debit request.
        callback.setTag(currentCard.getCardReferenceNo());
        call.enqueue(callback);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Becoming visible updates the parent navigation with this class's name. The Download menu
        // is hidden on every visibility change.
        if (visible) {
            moduleContainerCallback.updateParentNavigation(activity, CardSummary.class.getSimpleName());
        }
        hideMoreOptions();
    }

    @Override
    public void onResume() {
        super.onResume();
        controller().showFadingEdge();
        // If Download was last shown, the container's action buttons are reset and the Download
        // button is shown again in the disabled state false.
        if(downloadVisible){
            moduleContainerCallback.resetActionButtons();
            moduleContainerCallback.setMenuBtnState("Download", false);
            moduleContainerCallback.setMenuBtnVisibility("Download", true);
        }
    }

    /**
     * Method to fetch virtual card pdf file
     */
    private void fetchVirtualCardPDF(String cardRefNo) {
        // The progress dialog is shown before the request. Every path in onResponse and in
        // onFailure hides it.
        showProgressDialog();
        final Call<ResponseBody> call = AppManager.getServiceManager()
                .getService(MyCardService.class)
                .fetchVirtualCardPdf(cardRefNo);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String error = null;
                if (response.isSuccessful()) {
                    String contentType = response.headers().get(HEADER_CONTENT_TYPE);
                    String contentDisposition = response.headers().get(HEADER_CONTENT_DISPOSITION);
                    // The file is saved only when the reply is a PDF with a content-disposition
                    // header; otherwise the progress dialog is closed and an error is shown.
                    if (!BaseMethods.isNullOrEmptyString(contentDisposition) && !BaseMethods.isNullOrEmptyString(contentType) && contentType.contains(HEADER_CONTENT_TYPE_PDF)) {
                        // The file name is taken from content-disposition, falling back to
                        // DEFAULT_FILE_NAME. It is stored as shared "serverFileName" before the
                        // body is read.
                        String fileName = BaseMethods.getFileName(contentDisposition, DEFAULT_FILE_NAME);
                        moduleContainerCallback.addSharedDataObj("serverFileName", fileName);
                        if (response.body() != null) {
                            hideProgressDialog();
                            // The body's stream is handed over as shared "inputStream", and
                            // createNewFile is called with the name. A missing body shows the
                            // "11551" message instead.
                            InputStream stream = response.body().source().inputStream();
                            moduleContainerCallback.addSharedDataObj("inputStream", stream);
                            createNewFile(fileName);
                        } else {
                            hideProgressDialog();
                            showErrorDialogueBox(BaseMethods.getMessages(activity, "11551"));
                        }
                    } else {
                        hideProgressDialog();
                        showErrorDialogueBox(BaseMethods.getMessages(activity, "11551"));
                    }
                } else {
                    // For an error reply, the body text is parsed as JSON and
                    // responseObject.responseDescription is shown. If parsing fails, the raw body
                    // text is kept. If reading the body fails, or there is no error body, the
                    // dialog gets null.
                    hideProgressDialog();
                    try {
                        if (response.errorBody() != null) {
                            error = response.errorBody().string();
                            JSONObject jsonObject = new JSONObject(error);
                            error = jsonObject.getJSONObject("responseObject").getString("responseDescription");
                        }

                    } catch (IOException | JSONException e) {
                        getVCID();
                        Arrays.toString(e.getStackTrace());
                    }
                    showErrorDialogueBox(error);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure only closes the progress dialog; no message is shown.
                hideProgressDialog();
            }
        });
    }

    /**
     * Gives other classes the card most recently chosen on any CardSummary, or null before one is
     * chosen.
     */
    public static CardDao getCurrentCard() {
        return currentCard;
    }

    /**
     * Writes the static flag also set by loadView in My Cards mode.
     */
    public static void setIsFromMyCards(String isFromMyCards) {
        CardSummary.isFromMyCards = isFromMyCards;
    }

    public static String getIsFromMyCards() {
        return CardSummary.isFromMyCards;
    }

    public void populateData(String taskId) {
        // With no current card, nothing happens. Otherwise the card reference is added to the
        // container's data when present, and the module for taskId is opened on top with the card
        // in its arguments. If Methods.getSecureSliderMenuItem returns null, a plain menu item
        // with that task id is used.
        if (currentCard == null) return;
        Map<String, String> values = new ConcurrentHashMap<String, String>();
        if (!BaseMethods.isNullOrEmptyString(currentCard.getCardReferenceNo())) {
            values.put("cardRefNo", currentCard.getCardReferenceNo());
        }
        moduleContainerCallback.addData(values);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CardDao", currentCard);
        ModuleContainer moduleContainer = new ModuleContainer();
        DashboardMenuItem dashboardMenuItem = Methods.getSecureSliderMenuItem(taskId);
        if(dashboardMenuItem == null) {
            dashboardMenuItem = new DashboardMenuItem();
            dashboardMenuItem.setTaskId(taskId);
        }
        moduleContainer.setDashboardMenuItem(dashboardMenuItem);
        moduleContainer.setArguments(bundle);
        addFragmentOnTop(moduleContainer);
    }

    /**
     * The FiltersContainerCallback methods from here down have empty bodies. Calls to them change
     * nothing on this screen.
     */
    @Override
    public void goNext() {
    }

    @Override
    public void changeScreenHeight(int height) {
    }

    @Override
    public void onChangeScreenHeight(boolean reduceAndLock) {
    }

    @Override
    public void changeBackButtonVisibility(boolean show) {
    }

    @Override
    public void swipeEnable(boolean enabled) {
    }

    @Override
    public void addData(String key, Object object) {
    }

    @Override
    public void clearData() {
    }

    @Override
    public void removeData(String key) {
    }

    /**
     * No data is stored by this fragment, so any key returns null.
     */
    @Override
    public Object getData(String key) {
        return null;
    }

    @Override
    public void onButtonTextChanged(String text) {
    }

    @Override
    public void onButtonTagChanged(String tag) {
    }

    /**
     * Data change notifications are ignored here.
     */
    @Override
    public void onDataChange(String data) {

    }
}
