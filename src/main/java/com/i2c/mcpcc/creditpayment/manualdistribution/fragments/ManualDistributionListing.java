/*
 * Lists the payment distributions of the user's primary credit cards, with a swipeable card pager
 * above the list. After onCardLoad, setCardAdapter binds the pager, picks a card and fetches page
 * 1. Selecting another page resets the paging state and fetches page 1 for that card.
 * EndlessRecyclerView asks shouldLoad and calls loadNextPage to add pages of 25 rows. requestCount
 * makes sure only the newest response changes the screen. Tapping a row with a positive amount
 * loads that payment's per-card split for the child cards, stores the results in the container's
 * shared objects and calls goNext.
 */
package com.i2c.mcpcc.creditpayment.manualdistribution.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.creditpayment.manualdistribution.adapters.ManualListingAdapter;
import com.i2c.mcpcc.creditpayment.manualdistribution.viewModel.ManualViewModel;
import com.i2c.mcpcc.creditpayment.model.ManualDistributionModel;
import com.i2c.mcpcc.creditpayment.model.PaymentDistributionList;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.adapter.ViewPagerCardAdapter;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.customview.ViewPagerWrapContent;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LoadingWidget;
import com.i2c.mobile.base.widget.PagerIndicatorWidget;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ManualDistributionListing extends MCPBaseFragment implements DialogCallback, EndlessRecyclerView.PaginationListener {
    private EndlessRecyclerView mRecyclerView;
    private ViewPagerWrapContent cardViewPager;
    private BaseWidgetView dotsIndicator, containerWdgtNRF, loadingWdgtLoadMore;
    private ManualListingAdapter manualListingAdapter;
    private List<CardDao> creditCardsList;
    private List<PaymentDistributionList> paymentDistributionMainList;
    /**
     * Set while a listing request is in flight, so shouldLoad does not start another page.
     */
    private boolean loading;
    /**
     * A page that comes back with exactly this many rows is taken to mean more pages may follow.
     */
    private static final int ITEMS_ON_PAGE = 25;
    private static final int FIRST_PAGE = 1;
    private int pageNo = FIRST_PAGE;
    /**
     * Holds the size of the most recent page only, not the size of the whole list.
     */
    private int listSize;
    /**
     * Increases with every fetch; each callback compares it with the id it captured and ignores
     * its response if a newer fetch has started.
     */
    private int requestCount;
    private ManualViewModel manualViewModel;
    private CardDao selectedCard;
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
            handlingCardSummaryPageScroll(position);
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }
    };

    protected String getVCID() {
        return ManualDistributionListing.class.getSimpleName();
    }

    protected int getViewResId() {
        return R.layout.fragment_manual_listing;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
        // Scoped to this fragment as the ViewModelStoreOwner, created through the no-argument
        // factory.
        manualViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ManualViewModel.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initialize();
    }

    private void initView() {
        mRecyclerView = contentView.findViewById(R.id.distributionRecyclerView);
        cardViewPager = contentView.findViewById(R.id.bg_view);
        dotsIndicator = contentView.findViewById(R.id.pageIndicatorView);
        containerWdgtNRF = contentView.findViewById(R.id.containerWdgtNRF);
        loadingWdgtLoadMore = contentView.findViewById(R.id.loadingWdgtLoadMore);
    }

    private void initialize() {
        selectedCard = SessionCacheManager.getInstance().getCurrentCard();
        // The load-more indicator starts hidden and is shown only by loadNextPage.
        creditCardsList = MCPAppManager.getMcpManager().getPrimaryCreditCards();
        ((LoadingWidget) loadingWdgtLoadMore.getWidgetView()).hide();
    }

    private void setCardAdapter() {
        // With no primary credit cards, after a 100 ms delay the screen goes back and shows the
        // no-cards screen with message id "11446".
        if (creditCardsList != null && !creditCardsList.isEmpty()) {
            ViewPagerCardAdapter cardsViewPagerAdopter = new ViewPagerCardAdapter(activity, creditCardsList, appWidgetsProperties, this);
            cardViewPager.setAdapter(cardsViewPagerAdopter);
            cardViewPager.addOnPageChangeListener(pageChangeListener);
            setCardViewPagerProperties();
            ((PagerIndicatorWidget) dotsIndicator.getWidgetView()).getPageIndicator().setViewPager(cardViewPager, 0);
            // The dot indicator is hidden when the pager has at most one card.
            if (cardViewPager.getAdapter() != null && cardViewPager.getAdapter().getCount() <= 1) {
                dotsIndicator.setVisibility(View.GONE);
            }
            // A CardDao stored in the shared object "selectedCard" takes priority over the card on
            // the pager's current page.
            if (moduleContainerCallback.getSharedObjData("selectedCard") != null && moduleContainerCallback.getSharedObjData("selectedCard") instanceof CardDao) {
                selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("selectedCard");
            } else {
                selectedCard = cardsViewPagerAdopter.getItem(cardViewPager.getCurrentItem());
            }
            if (selectedCard != null) {
                addDataInToCache(selectedCard);
                fetchManualDistList(selectedCard, FIRST_PAGE, true);
            }
        } else {
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                onBackPressed();
                showNoCardsFoundFragment("11446");
            }, 100);
        }
    }

    private void setCardViewPagerProperties() {
        cardViewPager.setClipToPadding(false);
        // Clipping to padding is turned off and the page margin is set to -35dp converted to
        // pixels, so neighbouring cards are drawn closer together.
        cardViewPager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, -35, getResources().getDisplayMetrics()));
    }

    private void addDataInToCache(CardDao cardDao) {
        // Currency values are cached only for cards that have a statement object; an empty value
        // is stored as "".
        if (cardDao != null && cardDao.getCreditCardStatementVo()!=null) {
            CacheManager.getInstance().addWidgetData("currency_code", BaseMethods.isNullOrEmptyString(String.valueOf(cardDao.getCurrencyCode())) ? "" : String.valueOf(cardDao.getCurrencyCode()));
            CacheManager.getInstance().addWidgetData("currency_symbol", BaseMethods.isNullOrEmptyString(String.valueOf(cardDao.getCurrencySymbol())) ? "" : String.valueOf(cardDao.getCurrencySymbol()));
        }
    }

    @Override
    public void onTextChange(String s) {

    }

    private void handlingCardSummaryPageScroll(int position) {
        // Clearing the list and setting listSize to 0 and pageNo to 1 makes the next setAdapter
        // build a new adapter for the newly selected card instead of adding to the old rows.
        if (!creditCardsList.isEmpty()) {
            paymentDistributionMainList = null;
            listSize = 0;
            pageNo = 1;
            selectedCard = creditCardsList.get(position);
            addDataInToCache(selectedCard);
            fetchManualDistList(selectedCard, FIRST_PAGE, true);
        }
    }

    /**
     * Handles three cases. If a list is already shown, the page is appended and the adapter
     * notified. If no list is shown and the page has rows, the page becomes the list and a new
     * adapter with paging is set up. If both are empty, the no-records view is shown. For example,
     * a first page of 25 rows builds the adapter with listSize 25; a second page of 10 rows is
     * appended, giving 35 rows with listSize 10, which stops paging.
     */
    private void setAdapter(List<PaymentDistributionList> paymentDistributionMainList) {
        hideNRFView();
        listSize = paymentDistributionMainList.size();
        if (this.paymentDistributionMainList != null && !this.paymentDistributionMainList.isEmpty()) {
            // The incoming rows are added to the list object that the first page's response
            // supplied, and that object also backs the adapter.
            this.paymentDistributionMainList.addAll(paymentDistributionMainList);
            manualListingAdapter.notifyDataSetChanged();
        } else if (!paymentDistributionMainList.isEmpty()) {
            this.paymentDistributionMainList = paymentDistributionMainList;
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            manualListingAdapter = new ManualListingAdapter(this, activity, appWidgetsProperties, selectedCard, this.paymentDistributionMainList);
            mRecyclerView.setAdapter(manualListingAdapter);
            // Registers the progress row layout and this fragment as the pager, so the view can
            // call shouldLoad and loadNextPage.
            mRecyclerView.setProgressView(R.layout.item_progress);
            mRecyclerView.setPager(this);
            setRecyclerListener();
        } else {
            showNRfView();
        }
    }

    private void fetchManualDistList(CardDao cardDao, int pageNo, boolean showProgress) {
        if (showProgress) {
            showProgressDialog();
        }
        loading = true;
        // If swipes start fetch 1 and then fetch 2, requestCount is 2 when fetch 1's response
        // arrives, so that response is dropped before any cleanup; the newer response clears
        // loading and the progress views.
        final int requestId = ++requestCount;
        manualViewModel.viewManualListings(cardDao.getCardReferenceNo(), pageNo, activity).observe(getViewLifecycleOwner(),
                viewManualDistModel -> {
                    if (requestId != requestCount) {
                        return;
                    }
                    if (viewManualDistModel != null && viewManualDistModel.getPaymentDistributionList() != null) {
                        setAdapter(viewManualDistModel.getPaymentDistributionList());
                    } else if (this.paymentDistributionMainList == null || this.paymentDistributionMainList.isEmpty()) {
                        showNRfView();
                    }
                    loading = false;
                    if (showProgress) {
                        hideProgressDialog();
                    }
                    ((LoadingWidget) loadingWdgtLoadMore.getWidgetView()).hide();
                    mRecyclerView.setRefreshing(false);
                });

    }

    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
        // The pager and first fetch wait until the base class reports the cards loaded.
        setCardAdapter();
    }

    public void setRecyclerListener() {
        mRecyclerView.setRefreshing(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void loadNextPage() {
        // pageNo is incremented before the fetch, so page 1 is followed by 2. Only the load-more
        // widget shows progress; no full-screen dialog is shown.
        loading = true;
        mRecyclerView.setRefreshing(false);
        ((LoadingWidget) loadingWdgtLoadMore.getWidgetView()).show();
        fetchManualDistList(selectedCard, ++pageNo, false);
    }

    private void showNRfView() {
        containerWdgtNRF.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void hideNRFView() {
        containerWdgtNRF.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldLoad() {
        // For example, with no request in flight, a last page of 25 rows allows another load, but
        // 24 rows or a running request does not.
        return !loading && listSize == ITEMS_ON_PAGE;
    }

    @Override
    public void onButtonClick(String tag, String buttonId) {
        // Any button on a dialog shown with this callback only dismisses the dialog.
        dismissDialog();
    }

    public void fetchManualDistributionData(PaymentDistributionList paymentDistributionList) {
        // Does nothing unless the amount is numeric and greater than zero, so "0" or non-numeric
        // text is ignored.
        if (BaseMethods.isDigit(paymentDistributionList.getTransAmount()) && Double.parseDouble(paymentDistributionList.getTransAmount()) > 0) {
            List<CardDao> childCardsList = SessionCacheManager.getInstance().getChildCardsOf(selectedCard);
            // A selected card with no child cards in the session cache gets the error dialog
            // instead of a request.
            if (childCardsList != null && !childCardsList.isEmpty()) {
                showProgressDialog();
                manualViewModel.getManualPaymentsDist(selectedCard.getCardReferenceNo(), paymentDistributionList.getTransactionId(), activity).observe(getViewLifecycleOwner(),
                        manualDistListResponse -> {
                            hideProgressDialog();
                            // A null response only hides the progress dialog and stays on this
                            // screen.
                            if (manualDistListResponse != null) {
                                for (CardDao childCardDao : childCardsList) {
                                    // Collapses every child card before the next screen shows
                                    // them.
                                    childCardDao.setExpanded(false);
                                }
                                resetCardsList(childCardsList, manualDistListResponse);
                                // The main card carries the full transaction amount, and each
                                // child card gets its own share from resetCardsList. The total is
                                // stored both as container data and in the widget cache under
                                // "rpTotalAmount", and the distribute screen reads "CardDao" and
                                // "SECONDARY_CARDS" after goNext.
                                selectedCard.setManualDistributedAmount(paymentDistributionList.getTransAmount());
                                moduleContainerCallback.addData("rpTotalAmount", paymentDistributionList.getTransAmount());
                                CacheManager.getInstance().addWidgetData("rpTotalAmount", paymentDistributionList.getTransAmount());
                                moduleContainerCallback.addSharedDataObj("CardDao", selectedCard);
                                moduleContainerCallback.addSharedDataObj("M_DISTRIBUTION_DATA", paymentDistributionList);
                                moduleContainerCallback.addSharedDataObj("SECONDARY_CARDS", childCardsList);
                                moduleContainerCallback.goNext();
                            }
                        });
            } else {
                moduleContainerCallback.showDialogVC("ManualDistributionErrorDialog", this);
            }
        }
    }

    /**
     * Maps each card reference in the response to the text of its processed amount, skipping
     * entries with a null reference; for a repeated reference the later entry wins. Every child
     * card found in the map gets that amount, and every other child gets null. For example, a
     * response with entries for cards A and B applied to children A and C gives A its amount and C
     * null.
     */
    private void resetCardsList(List<CardDao> cardDaos, ManualDistributionModel manualDistributionModel) {
        Map<String, String> manualDistMap = new ConcurrentHashMap<>();
        for (int i = 0; i < manualDistributionModel.getManualDistributionList().size(); i++) {
            if (manualDistributionModel.getManualDistributionList().get(i).getCardReferenceNo() != null)
                manualDistMap.put(manualDistributionModel.getManualDistributionList().get(i).getCardReferenceNo(), String.valueOf(manualDistributionModel.getManualDistributionList().get(i).getAmountProcessed()));
        }
        if (cardDaos != null) {
            for (CardDao obj : cardDaos) {
                if (manualDistMap.get(obj.getCardReferenceNo()) != null) {
                    obj.setManualDistributedAmount(manualDistMap.get(obj.getCardReferenceNo()));
                } else {
                    obj.setManualDistributedAmount(null);
                }
            }
        }
    }
}
