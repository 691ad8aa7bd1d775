/*
 * Shows the user's primary credit cards in a swipeable pager and the selected card's statement
 * figures, with buttons to pay the card or pay its supplementary cards. When a page is selected,
 * that card becomes currentCard, its figures are written as strings into the shared CacheManager
 * widget data, date rows are shown or hidden, and the labels re-apply their properties.
 * onActivityCreated fixes the call order: find the views, build the adapter and pick the initial
 * card, then attach the page listener and the click handlers. With no primary credit cards, the
 * screen backs out and shows the no-cards screen instead.
 */
package com.i2c.mcpcc.creditpayment.makepayment.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.adapter.ViewPagerCardAdapter;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.customview.ViewPagerWrapContent;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.PagerIndicatorWidget;

import java.util.ArrayList;
import java.util.List;

public class MakePaymentSummary extends MCPBaseFragment {

    /**
     * Used twice: to check whether the secure menus contain this task, and to build the menu item
     * whose fragment handles supplementary card payment.
     */
    private static final String ADDITIONAL_CARD_PAYMENT_TASK_ID = "m_SuppCardPmt";
    private ButtonWidget btnMakePayment;
    private LinearLayout deferredBalanceLyt;
    /**
     * These are widget wrappers; updateViews calls reApplyProperties on the inner LabelWidget of
     * most of them after addDataInToCache writes the cache keys.
     */
    private BaseWidgetView dueDate, dueDateLbl, lastStmtDate, asOfLbl, minPaymentDueAmount, creditLine, availableCreditAmount, lastStatementBalanceAmount, recentPaymentsCreditsAmount, pendingPaymentsAmount, infoAboveLabels;
    private ViewPagerWrapContent cardViewPager;
    private BaseWidgetView dotsIndicator;
    private ButtonWidget btnAdditionalCards;
    /**
     * Loaded in setCardAdapter, and the same list backs the pager adapter, so a pager position is
     * also an index into this list.
     */
    private List<CardDao> creditCards;
    /**
     * The card on the selected page, set in setCardAdapter and on each page change, then handed to
     * the MakePayment flow and the supplementary card module.
     */
    public CardDao currentCard;

    /**
     * Only onPageSelected does anything; scroll progress and state changes are ignored.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            handlingCardSummaryPageScroll(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * The isEmpty guard keeps get(position) from running against an empty list.
     */
    private void handlingCardSummaryPageScroll(int position) {
        if (!creditCards.isEmpty()) {
            currentCard = creditCards.get(position);
            addDataInToCache(currentCard);
            handleAddAdditionPaymentBtn();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The simple class name identifies this screen, and openMakePaymentModule passes the same
        // name as prevScreen and to removeVCFromModule.
        vc_id = MakePaymentSummary.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container, and kept in contentView so initView can
        // look up every child view.
        contentView = inflater.inflate(R.layout.fragment_make_payment_summary, container, false);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress dialog hides itself on a fixed timer (see showLoadingView), whatever the
        // state of loading.
        showLoadingView();
        // initView must run first, because setCardAdapter and addDataInToCache use the views it
        // finds.
        initView();
        setCardAdapter();
        // The listener is attached only after setCardAdapter has positioned the pager, so that
        // first jump does not trigger handlingCardSummaryPageScroll; setCardAdapter sets up the
        // initial card itself.
        cardViewPager.addOnPageChangeListener(pageChangeListener);
        setListeners();
    }

    private void initView() {
        cardViewPager = contentView.findViewById(R.id.cardBg);
        dotsIndicator = contentView.findViewById(R.id.pageIndicatorView);
        dueDate = contentView.findViewById(R.id.dueDate);
        dueDateLbl = contentView.findViewById(R.id.dueDateLbl);
        minPaymentDueAmount = contentView.findViewById(R.id.minPaymentDueAmount);
        creditLine = contentView.findViewById(R.id.creditLine);
        availableCreditAmount = contentView.findViewById(R.id.availableCreditAmount);
        lastStmtDate = contentView.findViewById(R.id.lastStmtDate);
        asOfLbl = contentView.findViewById(R.id.asOfLbl);
        lastStatementBalanceAmount = contentView.findViewById(R.id.lastStatementBalanceAmount);
        recentPaymentsCreditsAmount = contentView.findViewById(R.id.recentPaymentsCreditsAmount);
        pendingPaymentsAmount = contentView.findViewById(R.id.pendingPaymentsAmount);
        deferredBalanceLyt = contentView.findViewById(R.id.deferredBalanceLyt);
        // Each button sits inside a BaseWidgetView, and getWidgetView unwraps it to the
        // ButtonWidget that takes the touch listener.
        btnMakePayment = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnMakePayment)).getWidgetView());
        infoAboveLabels = contentView.findViewById(R.id.infoAboveLabels);
        btnAdditionalCards = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnAdditionalCards)).getWidgetView());
    }

    private void setCardAdapter() {
        // Either the cards are shown, or, when the list is null or empty, the else branch leaves
        // the screen.
        creditCards = MCPAppManager.getMcpManager().getPrimaryCreditCards();
        if (creditCards != null && !creditCards.isEmpty()) {
            ViewPagerCardAdapter viewPagerCardAdapter = new ViewPagerCardAdapter(activity, creditCards, appWidgetsProperties, this);
            cardViewPager.setAdapter(viewPagerCardAdapter);
            setCardViewPagerProperties();
            ((PagerIndicatorWidget) dotsIndicator.getWidgetView()).getPageIndicator().setViewPager(cardViewPager, 0);
            // With a single card the indicator would show one dot, so it is hidden when the
            // adapter holds one page or fewer.
            if (cardViewPager.getAdapter() != null && cardViewPager.getAdapter().getCount() <= 1) {
                dotsIndicator.setVisibility(View.GONE);
            }
            // A caller can preselect a card under the key selectedCard; the pager then moves to
            // it. Without one, the card at the pager's current item is used, which is page 0 on a
            // fresh adapter.
            if (moduleContainerCallback.getSharedObjData("selectedCard") != null
                    && moduleContainerCallback.getSharedObjData("selectedCard") instanceof CardDao) {
                currentCard = (CardDao) moduleContainerCallback.getSharedObjData("selectedCard");
                setViewPagerPosition(cardViewPager, creditCards, currentCard);
                handleAddAdditionPaymentBtn();
            } else {
                currentCard = viewPagerCardAdapter.getItem(cardViewPager.getCurrentItem());
                handleAddAdditionPaymentBtn();
            }
            // selectedCard is removed so the preselection is used once, and the chosen card is
            // shared as CardDao for the screens that follow.
            moduleContainerCallback.removeWidgetSharedData("selectedCard");
            moduleContainerCallback.addSharedDataObj("CardDao", currentCard);
            
            addDataInToCache(currentCard);
        } else {
            // No credit cards: leave this screen and show the "no cards" screen instead
            new Handler().postDelayed(() -> {
                onBackPressed();
                showNoCardsFoundFragment("11446");
            }, 100L);
        }
    }

    /**
     * Matches by card reference number and stops at the first match; the reference number of
     * currentCard must be non-null. With no match the pager stays on its current item.
     */
    private void setViewPagerPosition(ViewPagerWrapContent cardViewPager, List<CardDao> creditCards, CardDao currentCard) {
        for (int i = 0; i < creditCards.size(); i++) {
            if (currentCard.getCardReferenceNo().equals(creditCards.get(i).getCardReferenceNo())) {
                cardViewPager.setCurrentItem(i, true);
                break;
            }
        }
    }

    private void setCardViewPagerProperties() {
        cardViewPager.setClipToPadding(false);
        // Converts -35 dp to pixels; at a density of 2.0 that is -70 px. The negative margin, with
        // clipToPadding off, lets neighbouring cards overlap into view beside the centred one.
        cardViewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -35, getResources().getDisplayMetrics()));
    }

    /**
     * Does nothing when the card or its statement is null, so the cache and views keep the
     * previous card's values.
     */
    private void addDataInToCache(CardDao card) {
        if (card != null && card.getCreditCardStatementVo() != null) {

            CacheManager.getInstance().addWidgetData("currency_code", BaseMethods.isNullOrEmptyString(String.valueOf(card.getCurrencyCode())) ? null : String.valueOf(card.getCurrencyCode()));
            CacheManager.getInstance().addWidgetData("currency_symbol", !BaseMethods.isNullOrEmptyString(String.valueOf(card.getCurrencySymbol())) ? String.valueOf(card.getCurrencySymbol()) : null);

            // Each value goes into the shared widget cache as a string under a fixed key;
            // updateViews runs at the end, after every key has been written.
            CacheManager.getInstance().addWidgetData("due_date", String.valueOf(card.getCreditCardStatementVo().getPaymentDueDate()));
            CacheManager.getInstance().addWidgetData("MinPaymentDue", card.getMinPaymentDue());
            CacheManager.getInstance().addWidgetData("CreditLine", String.valueOf(card.getCreditCardStatementVo().getCreditLimit()));

            // By default this is the statement's available credit limit. When the user flag below
            // is "Y", the actual credit limit is shown instead when the statement has one.
            double availableCredit = card.getCreditCardStatementVo().getAvailableCreditLimit();

            // Example: with the flag "y" (compared without regard to case) and an actual limit of
            // 500.0, AvailableCredit becomes "500.0"; with the flag "N", or with no actual limit,
            // the statement's available limit is kept.
            if (SessionCacheManager.getInstance().getUser().getShowCreditLimitAsAvailableBalance() != null
                    && "Y".equalsIgnoreCase(SessionCacheManager.getInstance().getUser().getShowCreditLimitAsAvailableBalance())
                    && card.getCreditCardStatementVo().getAvailableActualCreditLimit() != null) {
                // This unboxes a wrapper value, so it runs only when the actual limit is present.
                availableCredit = card.getCreditCardStatementVo().getAvailableActualCreditLimit().doubleValue();
            }

            // String.valueOf on a double gives text such as "1250.5", with no currency formatting.
            CacheManager.getInstance().addWidgetData("AvailableCredit", String.valueOf(availableCredit));
            CacheManager.getInstance().addWidgetData("LastStmtBalance", String.valueOf(card.getCreditCardStatementVo().getStatementBalance()));
            CacheManager.getInstance().addWidgetData("LastStmtDate", card.getCreditCardStatementVo().getStatementDate());
            CacheManager.getInstance().addWidgetData("PendingPayment", String.valueOf(card.getTotalPendingPayments()));
            CacheManager.getInstance().addWidgetData("RecentPayments", String.valueOf(card.getCreditCardStatementVo().getPstTotCredits()));

            // The statement date and its "as of" label are shown or hidden together, depending on
            // whether the date is null or empty.
            if (BaseMethods.isNullOrEmptyString(card.getCreditCardStatementVo().getStatementDate())) {
                lastStmtDate.setVisibility(View.GONE);
                asOfLbl.setVisibility(View.GONE);
            } else {
                lastStmtDate.setVisibility(View.VISIBLE);
                asOfLbl.setVisibility(View.VISIBLE);
            }

            // The due date and its label are toggled as a pair in the same way.
            if (BaseMethods.isNullOrEmptyString(card.getCreditCardStatementVo().getPaymentDueDate())) {
                dueDate.setVisibility(View.GONE);
                dueDateLbl.setVisibility(View.GONE);
            } else {
                dueDate.setVisibility(View.VISIBLE);
                dueDateLbl.setVisibility(View.VISIBLE);
            }

            updateViews();

        }
    }

    /**
     * Static, and removes the amount, date, pay-from and pay-to keys of the payment flows,
     * including the rp-prefixed ones. None of the keys that addDataInToCache writes are removed.
     */
    public static void clearCacheData() {

        CacheManager.getInstance().removeWidgetData("MinimumPayment");
        CacheManager.getInstance().removeWidgetData("LastStmtBlnce");
        CacheManager.getInstance().removeWidgetData("CurrentBalance");
        CacheManager.getInstance().removeWidgetData("OtherAmount");
        CacheManager.getInstance().removeWidgetData("payFrom");
        CacheManager.getInstance().removeWidgetData("payDate");
        CacheManager.getInstance().removeWidgetData("PaymentAmount");
        CacheManager.getInstance().removeWidgetData("AmountType");
        CacheManager.getInstance().removeWidgetData("payTo");
        CacheManager.getInstance().removeWidgetData("rp_payfrom");
        CacheManager.getInstance().removeWidgetData("rp_payDate");
        CacheManager.getInstance().removeWidgetData("rpTotalAmount");
        CacheManager.getInstance().removeWidgetData("rpAmountType");
    }

    private void setListeners() {
        // The click handler is set on the first child of the info widget's inner view, not on the
        // wrapper itself.
        infoAboveLabels.getWidgetView().getChildAt(0).setOnClickListener(v -> {

            // Swapped for another message tag when the user flag is "Y", the same flag that
            // changes the available credit value in addDataInToCache.
            String cnsmrMindLnTag = "11482";

            if (SessionCacheManager.getInstance().getUser() != null
                    && SessionCacheManager.getInstance().getUser().getShowCreditLimitAsAvailableBalance() != null
                    && "Y".equalsIgnoreCase(SessionCacheManager.getInstance().getUser().getShowCreditLimitAsAvailableBalance())) {
                cnsmrMindLnTag = "13372";
            }

            StringBuilder summaryDialogDescription = new StringBuilder();

            // Builds HTML-style text: four pairs of a bold heading and a message body, split by
            // double line breaks.
            summaryDialogDescription.append("<b>").append(BaseMethods.getMessages(activity, "11264")).append("</b>")
                    .append("<br><br>")
                    .append(BaseMethods.getMessages(activity, "11484"))
                    .append("<br><br>")
                    .append("<b>").append(BaseMethods.getMessages(activity, "10220")).append("</b>")
                    .append("<br><br>")
                    .append(BaseMethods.getMessages(activity, cnsmrMindLnTag))
                    .append("<br><br>")
                    .append("<b>").append(BaseMethods.getMessages(activity, "10221")).append("</b>")
                    .append("<br><br>")
                    .append(BaseMethods.getMessages(activity, "11483"))
                    .append("<br><br>")
                    .append("<b>").append(BaseMethods.getMessages(activity, "10213")).append("</b>")
                    .append("<br><br>")
                    .append(BaseMethods.getMessages(activity, "11485"));

            // The text is put into the widget cache before the dialog is opened by its name.
            CacheManager.getInstance().addWidgetData("InfoDesc", summaryDialogDescription.toString());

            moduleContainerCallback.showDialogVC("MakePaymentScrollableDialog", null);
        });

        btnMakePayment.setTouchListener(view -> openMakePaymentModule());
        btnAdditionalCards.setTouchListener(view -> openAdditionPaymentModule());
    }

    /**
     * Order: clear the old payment-flow keys and SelectedBank, share the current card and the
     * previous screen name, take this screen out of the module, then jump to MakePayment.
     */
    private void openMakePaymentModule() {
        clearCacheData();
        CacheManager.getInstance().removeWidgetData("SelectedBank");
        moduleContainerCallback.addSharedDataObj("CardDao", currentCard);
        moduleContainerCallback.addWidgetSharedData("prevScreen", MakePaymentSummary.class.getSimpleName());
        List<String> vcIds = new ArrayList<>();
        vcIds.add(MakePaymentSummary.class.getSimpleName());
        moduleContainerCallback.removeVCFromModule(vcIds);
        moduleContainerCallback.jumpTo("MakePayment");
    }

    /**
     * The fragment comes from a menu item built with the supplementary payment task id. The
     * current card is passed as selectedCard only when the fragment is a ModuleContainer and a
     * card is set; the fragment is added on top in every case.
     */
    private void openAdditionPaymentModule() {
        DashboardMenuItem item = new DashboardMenuItem();
        item.setTaskId(ADDITIONAL_CARD_PAYMENT_TASK_ID);
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, item);
        if (fragment instanceof ModuleContainer)
            if (currentCard != null) {
                ((ModuleContainer) fragment).addSharedDataObj("selectedCard", currentCard);
            }
        addFragmentOnTopWithFadeAnimation(fragment);
    }

    /**
     * Eight value labels are refreshed; dueDateLbl and asOfLbl only have their visibility changed.
     */
    private void updateViews() {
        ((LabelWidget) dueDate.getWidgetView()).reApplyProperties();
        ((LabelWidget) minPaymentDueAmount.getWidgetView()).reApplyProperties();
        ((LabelWidget) creditLine.getWidgetView()).reApplyProperties();
        ((LabelWidget) availableCreditAmount.getWidgetView()).reApplyProperties();
        ((LabelWidget) lastStmtDate.getWidgetView()).reApplyProperties();
        ((LabelWidget) lastStatementBalanceAmount.getWidgetView()).reApplyProperties();
        ((LabelWidget) recentPaymentsCreditsAmount.getWidgetView()).reApplyProperties();
        ((LabelWidget) pendingPaymentsAmount.getWidgetView()).reApplyProperties();
        // The deferred balance section is hidden for every card.
        deferredBalanceLyt.setVisibility(View.GONE);
    }

    /**
     * Visible only when the secure menus contain the supplementary payment task and the current
     * card has at least one supplementary card; currentCard must be non-null here.
     */
    private void handleAddAdditionPaymentBtn() {
        boolean isPageExist = MCPMethods.findMenuItemById(ADDITIONAL_CARD_PAYMENT_TASK_ID, CacheManager.getInstance().getSecureMenus()) != null;
        if (isPageExist && currentCard.getSupplementeryCardsList() != null && !currentCard.getSupplementeryCardsList().isEmpty()) {
            btnAdditionalCards.setVisibility(View.VISIBLE);
        } else {
            btnAdditionalCards.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the progress dialog and hides it 3000 ms later on a timer, whether or not anything has
     * finished loading.
     */
    private void showLoadingView() {
        showProgressDialog();
        new Handler().postDelayed(this::hideProgressDialog, 3000);
    }
}
