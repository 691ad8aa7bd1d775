/*
 * Shows a selected promotion's scheduled payments as two paged lists, one-time and recurring, with
 * a button for each. Each time the fragment becomes visible, it reads the promotion, its details
 * and the card from the session cache and fills the header. On its first showing, it also requests
 * page 1 of the one-time list. Every fetched page passes through fetchPaymentActivities into
 * populateActivities, which appends it to the list whose button is selected and either creates the
 * adapter or swaps its data set. The scroll listener, fetch callbacks and delete callback share
 * per-list page counters, more-records flags and a loading flag.
 */
package com.i2c.mcpcc.managepromotions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.PromotionHelper;
import com.i2c.mcpcc.managepromotions.adapters.PaymentActivityAdapter;
import com.i2c.mcpcc.managepromotions.dao.MyPromotionDetailsDao;
import com.i2c.mcpcc.managepromotions.dao.PaymentActivityDao;
import com.i2c.mcpcc.managepromotions.models.PaymentActivityListItem;
import com.i2c.mcpcc.managepromotions.models.PromoData;
import com.i2c.mcpcc.managepromotions.models.PromotionDao;
import com.i2c.mcpcc.managepromotions.service.PromoService;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ScheduledPayment extends MCPBaseFragment {

    private LabelWidget lblTotalAmt, lblTotalAmtVal, lblTitleDescription, lblSectionTitle;
    private ButtonWidget btnOneTime, btnRecurring;
    /**
     * Each list keeps its own page counter, so switching buttons does not lose the other list's
     * paging position.
     */
    private int oneTimeListPageNo = 1;
    private int recurringListPageNo = 1;
    /**
     * Set from each returned page; once a page has fewer than 25 rows, the scroll listener stops
     * asking for that list.
     */
    private boolean shouldFetchOneTimeList = true;
    private boolean shouldFetchRecurringList = true;
    private CardDao selectedCard;
    /**
     * Set only by the scroll listener before it requests a later page, so repeated scroll events
     * do not start duplicate requests; cleared on any populated response or a failed later page.
     */
    private boolean areActivitiesLoading;
    private BaseWidgetView nrfContainer;
    public EndlessRecyclerView paymentActivityRecyclerView;
    private PaymentActivityAdapter paymentActivityAdapter;
    /**
     * Each list accumulates every page fetched for it; the adapter is always given the list that
     * matches the selected button.
     */
    private List<PaymentActivityListItem> oneTimeList, recurringList;
    private MyPromotionDetailsDao myPromotionDetailsDao;
    private PromotionDao selectedPromo;


    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = layoutInflater.inflate(R.layout.my_promotion_scheduled_payment_fragment, container, false);
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it is already set while the base fragment's
        // onCreate runs.
        vc_id = ScheduledPayment.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize has to run first, because the listener setup and scroll setup both
        // dereference the widgets and lists it creates.
        initialize();
        setupListeners();
        setScrollingListener();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Session data is read again on every showing, so the header and later requests use the
        // currently selected promotion and card.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), ScheduledPayment.class.getSimpleName());
            myPromotionDetailsDao = (MyPromotionDetailsDao) SessionCacheManager.getInstance().getPromoData("selectedPromoDetails");
            selectedCard = (CardDao) SessionCacheManager.getInstance().getPromoData("selectedCard");
            selectedPromo = (PromotionDao) SessionCacheManager.getInstance().getPromoData("selectedPromoItem");
            populateTitleContainer(myPromotionDetailsDao, selectedCard);
            // The adapter is created only when a non-empty page arrives, so an empty first result
            // leaves it null and the one-time fetch repeats on the next showing.
            if (paymentActivityAdapter == null) {
                fetchPaymentActivities(selectedCard, oneTimeListPageNo, selectedPromo.getReqId(), "T");
            }
        }
    }

    /**
     * Each widget sits inside a BaseWidgetView, and getWidgetView unwraps it. The one-time button
     * starts selected, so the page logic treats one-time as the current list until recurring is
     * tapped.
     */
    private void initialize() {
        lblTitleDescription = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.sectionDescription)).getWidgetView();
        lblSectionTitle = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.sectionTitle)).getWidgetView();
        lblTotalAmt = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblTotalAmt)).getWidgetView();
        lblTotalAmtVal = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblTotalAmtVal)).getWidgetView();
        btnOneTime = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnOneTime)).getWidgetView();
        btnRecurring = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnRecurring)).getWidgetView();
        nrfContainer = (BaseWidgetView) contentView.findViewById(R.id.nrfScheduledPayment);
        paymentActivityRecyclerView = (EndlessRecyclerView) contentView.findViewById(R.id.paymentActivityView);
        oneTimeList = new ArrayList<>();
        recurringList = new ArrayList<>();
        btnOneTime.setButtonState(ButtonWidget.SELECTED_STATE);
    }

    /**
     * The amount labels are filled only when promo data is cached; a null card gives an empty
     * currency code and symbol.
     */
    private void populateTitleContainer(MyPromotionDetailsDao myPromotionDetailsDao, CardDao cardDao) {
        PromoData selectedPromoData = (PromoData) SessionCacheManager.getInstance().getPromoData("selectedPromoData");
        lblTitleDescription.setText(myPromotionDetailsDao.getPursePromotionBean().getDisplayName());
        lblSectionTitle.setText(myPromotionDetailsDao.getPursePromotionBean().getPromotionNickName());
        if (selectedPromoData != null) {
            lblTotalAmt.setText(selectedPromoData.getAmountTxt());
            lblTotalAmtVal.setAmountText(cardDao == null ? "" : cardDao.getCurrencyCode(), cardDao == null ? "" : cardDao.getCurrencySymbol(), selectedPromoData.getAmountVal());
        }
        // The first child of each amount label is asked to lay out again after its text changes.
        lblTotalAmt.getChildAt(0).requestLayout();
        lblTotalAmtVal.getChildAt(0).requestLayout();
    }

    private void setupListeners() {
        btnOneTime.setOnClickListener(v -> {
            btnOneTime.setButtonState(ButtonWidget.SELECTED_STATE);
            btnRecurring.setButtonState(ButtonWidget.ACTIVE_STATE);
            // The no-records view is hidden only when the one-time list already has rows; the
            // one-time list is never fetched again from here.
            if (nrfContainer.getVisibility() == View.VISIBLE && oneTimeList != null && !oneTimeList.isEmpty())
                hideNrf();
            if (paymentActivityAdapter != null)
                paymentActivityAdapter.updateDataSet(oneTimeList, selectedCard);
        });
        btnRecurring.setOnClickListener(v -> {
            btnOneTime.setButtonState(ButtonWidget.ACTIVE_STATE);
            // The else branch relies on an invariant: rows reach the lists only in
            // populateActivities, which creates the adapter, so a non-empty recurring list means
            // the adapter exists.
            btnRecurring.setButtonState(ButtonWidget.SELECTED_STATE);
            // The recurring list is fetched only on its first selection, with the promo id from
            // the details rather than selectedPromo.getReqId(), which the one-time list uses.
            if (recurringList.isEmpty())
                fetchPaymentActivities(selectedCard, recurringListPageNo, myPromotionDetailsDao.getPursePromotionBean().getPromoId(), "R");
            else
                paymentActivityAdapter.updateDataSet(recurringList, selectedCard);
        });
    }

    private void setScrollingListener() {
        paymentActivityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Uses the one-time flag when one-time is selected, otherwise the recurring flag
                // when recurring is selected, and false when neither is selected.
                boolean shouldFetch = btnOneTime.getCurrentState() == ButtonWidget.SELECTED_STATE ? shouldFetchOneTimeList : btnRecurring.getCurrentState() == ButtonWidget.SELECTED_STATE ? shouldFetchRecurringList : false;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires when the last visible position equals the last adapter position. For
                // example, with 25 items, a last visible position of 24 triggers a fetch if
                // nothing is loading and the selected list may have more.
                if (!areActivitiesLoading && recyclerView.getAdapter().getItemCount() - 1 == linearLayoutManager.findLastVisibleItemPosition() && shouldFetch) {
                    // Only a downward scroll starts a fetch, so scroll callbacks with dy of zero
                    // or less never do.
                    if (dy > 0) {
                        areActivitiesLoading = true;
                        // The page counter is pre-incremented before the call, so after the first
                        // page of 1 the next request asks for page 2; the counter is rolled
                        // back if the call fails.
                        fetchPaymentActivities(selectedCard, btnOneTime.getCurrentState() == ButtonWidget.SELECTED_STATE ? ++oneTimeListPageNo : ++recurringListPageNo, btnOneTime.getCurrentState() == ButtonWidget.SELECTED_STATE ? selectedPromo.getReqId() : myPromotionDetailsDao.getPursePromotionBean().getPromoId(), btnOneTime.getCurrentState() == ButtonWidget.SELECTED_STATE ? "T" : "R");
                    }
                }
            }
        });
    }

    /**
     * The loading flag is cleared first for every response; a null or empty response then leaves
     * the lists, flags and adapter unchanged.
     */
    private void populateActivities(PaymentActivityDao activitiesResponse) {
        areActivitiesLoading = false;
        if (activitiesResponse != null && activitiesResponse.getPaymentActivitiesList() != null && !activitiesResponse.getPaymentActivitiesList().isEmpty()) {
            if (btnOneTime.getCurrentState() == ButtonWidget.SELECTED_STATE) {
                // The more-records flag is taken from this page alone, so a short page ends paging
                // for the list that is selected when the response arrives.
                shouldFetchOneTimeList = shouldFetchMoreRecords(activitiesResponse);
                oneTimeList.addAll(activitiesResponse.getPaymentActivitiesList());
            } else {
                shouldFetchRecurringList = shouldFetchMoreRecords(activitiesResponse);
                recurringList.addAll(activitiesResponse.getPaymentActivitiesList());
            }
            if (paymentActivityAdapter == null) {
                paymentActivityRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                paymentActivityRecyclerView.setHasFixedSize(true);
                // The adapter is built around the list reference of the selected button, and later
                // updates pass whichever list is then selected.
                paymentActivityAdapter = new PaymentActivityAdapter(this, RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("PaymentActivityItem"), btnOneTime.getCurrentState() == ButtonWidget.SELECTED_STATE ? oneTimeList : recurringList, selectedCard, "s");
                paymentActivityRecyclerView.setAdapter(paymentActivityAdapter);
            } else
                paymentActivityAdapter.updateDataSet(btnOneTime.getCurrentState() == ButtonWidget.SELECTED_STATE ? oneTimeList : recurringList, selectedCard);
        }
    }

    // A full page of 25 records means more may follow.
    private boolean shouldFetchMoreRecords(PaymentActivityDao activitiesResponse) {
        // For example, 25 rows gives true, while 24 rows, a null list or a null response gives
        // false.
        return activitiesResponse == null || activitiesResponse.getPaymentActivitiesList() == null || activitiesResponse.getPaymentActivitiesList().size() < 25 ? false : true;
    }

    private void hideNrf() {
        nrfContainer.setVisibility(View.GONE);
        paymentActivityRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Deletes by the card reference and the row's two transaction ids, then rebuilds the selected
     * list from the delete response's payload.
     */
    public void deleteScheduledActivity(PaymentActivityListItem activityListItem) {
        PromoService promoService = AppManager.getServiceManager().getService(PromoService.class);
        Call<ServerResponse<PaymentActivityDao>> fetchActivities = promoService.deletePayment(selectedCard.getCardReferenceNo(), activityListItem.getRecTransId(), activityListItem.getRecurringTransId());
        showProgressDialog();
        fetchActivities.enqueue(new RetrofitCallback<ServerResponse<PaymentActivityDao>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<PaymentActivityDao> response) {
                hideProgressDialog();
                // The list is cleared, then refilled when the delete response carries a
                // non-empty list; otherwise the no-records view is shown.
                if (btnOneTime.getCurrentState() == ButtonWidget.SELECTED_STATE)
                    oneTimeList.clear();
                else
                    recurringList.clear();
                // Because the list was just cleared, populateActivities leaves it holding exactly
                // the payload's rows and recomputes that list's more-records flag from them.
                if (response.getResponsePayload() != null && response.getResponsePayload().getPaymentActivitiesList() != null && !response.getResponsePayload().getPaymentActivitiesList().isEmpty()) {
                    populateActivities(response.getResponsePayload());
                } else {
                    paymentActivityAdapter.updateDataSet(btnOneTime.getCurrentState() == ButtonWidget.SELECTED_STATE ? oneTimeList : recurringList, selectedCard);
                    showNrf();
                }
            }

        });
    }

    /**
     * The type is "T" for the one-time list and "R" for the recurring list, as the callers pass
     * it, and it also picks which page counter a failure rolls back.
     */
    private void fetchPaymentActivities(CardDao cardDto, int pageNo, int reqId, String type) {
        PromoService promoService = AppManager.getServiceManager().getService(PromoService.class);
        Call<ServerResponse<PaymentActivityDao>> fetchActivities = promoService.fetchDeferredPaymentActivity(cardDto.getCardReferenceNo(), pageNo, reqId, type, true);
        showProgressDialog();
        fetchActivities.enqueue(new RetrofitCallback<ServerResponse<PaymentActivityDao>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
                // Only later pages roll back, because only the scroll listener pre-increments a
                // counter and sets the loading flag. For example, if page 3 fails, the counter
                // returns to 2 and the next scroll asks for page 3 again.
                if (pageNo > 1) {
                    areActivitiesLoading = false;
                    if ("T".equals(type))
                        oneTimeListPageNo = pageNo - 1;
                    else
                        recurringListPageNo = pageNo - 1;
                }
            }

            @Override
            protected void onSuccess(ServerResponse<PaymentActivityDao> response) {
                hideProgressDialog();
                hideProgressDialog();
                // The no-records view appears only for an empty first page. An empty later page
                // just hides the view, and populateActivities then ignores it, so the displayed
                // rows stay as they were.
                if (pageNo == 1 && (response.getResponsePayload() == null || response.getResponsePayload().getPaymentActivitiesList() == null || response.getResponsePayload().getPaymentActivitiesList().size() == 0)) {
                    showNrf();
                } else hideNrf();

                populateActivities(response.getResponsePayload());
            }

        });
    }

    private void showNrf() {
        nrfContainer.setVisibility(View.VISIBLE);
        paymentActivityRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Copies values from the promotion and from the chosen row into the widget cache and session
     * cache as strings, then opens the make-payment task, which can read them by key.
     */
    public void openMakePaymentFlow(PaymentActivityListItem activityListItem) {
        SessionCacheManager.getInstance().putPromoData("isNewMakePaymentFlow", Boolean.FALSE);
        CacheManager.getInstance().addWidgetData("piValDeferredExpiry", String.valueOf(selectedPromo.getDeferredPeriod()));
        CacheManager.getInstance().addWidgetData("piValDeferredBalance", String.valueOf(selectedPromo.getPaidDeferredAmount()));
        CacheManager.getInstance().addWidgetData("piValRemainingBalance", String.valueOf(selectedPromo.getPaymentAmount()));
        CacheManager.getInstance().addWidgetData("piValPayTo", selectedPromo.getDisplayName());

        SessionCacheManager.getInstance().putPromoData("selectedPromoItem", selectedPromo);
        CacheManager.getInstance().addWidgetData("valPayFrom", String.valueOf(activityListItem.getAccountSrNo()));
        CacheManager.getInstance().addWidgetData("valPayableAmt", String.valueOf(activityListItem.getFormattedAmount()));
        // A row without a payment type id is passed on as "O".
        CacheManager.getInstance().addWidgetData("valPayFrq", activityListItem.getPaymentTypeId() == null ? "O" : activityListItem.getPaymentTypeId());
        CacheManager.getInstance().addWidgetData("valPayDate", String.valueOf(activityListItem.getPaymentDate()));
        // The payment date goes into both caches, and the row itself is stored so the next screen
        // has the whole activity.
        SessionCacheManager.getInstance().putPromoData("valPayDate", String.valueOf(activityListItem.getPaymentDate()));
        SessionCacheManager.getInstance().putPromoData("selectedTransActivity", activityListItem);
        // Navigation comes last so that every cached value is in place before the make-payment
        // task starts.
        PromotionHelper.navigateToPromotionTask(this, "m_MyPromoMakePayment", "0");
    }
}
