/*
 * Shows a promotion's payment activity, paged from the fetchDeferredPaymentActivity service, under
 * a header with the promotion's name and amount. On becoming visible, setMenuVisibility reads the
 * card, promotion details and promotion item from SessionCacheManager, fills the header, and
 * requests page 1 if no adapter exists yet. Later pages are requested by the scroll listener, and
 * each successful page is appended to paymentActivities. A page with fewer than 25 items ends
 * paging, and an empty first page shows the no-records container instead of the list.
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
import com.i2c.mcpcc.managepromotions.adapters.PaymentActivityAdapter;
import com.i2c.mcpcc.managepromotions.dao.MyPromotionDetailsDao;
import com.i2c.mcpcc.managepromotions.dao.PaymentActivityDao;
import com.i2c.mcpcc.managepromotions.models.MyPromotionsListItem;
import com.i2c.mcpcc.managepromotions.models.PaymentActivityListItem;
import com.i2c.mcpcc.managepromotions.models.PromoData;
import com.i2c.mcpcc.managepromotions.service.PromoService;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PaymentActivity extends MCPBaseFragment {

    public EndlessRecyclerView paymentActivityRecyclerView;
    private LabelWidget lblTitleDescription;
    private LabelWidget lblSectionTitle;
    private LabelWidget lblTotalAmt;
    private LabelWidget lblTotalAmtVal;
    private BaseWidgetView nrfContainer;
    private List<PaymentActivityListItem> paymentActivities;
    private PaymentActivityAdapter paymentActivityAdapter;
    /**
     * Set when a scroll starts a request and cleared on error or in populateActivities, so
     * scrolling does not start a second request while one is pending.
     */
    private boolean areActivitiesLoading;
    /**
     * Cleared once a page returns fewer than 25 items; after that, scrolling requests nothing
     * more.
     */
    private boolean shouldRequestForNewRecords = true;
    /**
     * Stays -1 until the first visible transition, is set to 1 for the first request, and is
     * pre-incremented for each later page.
     */
    private int pageNo = -1;
    private CardDao selectedCard;
    private MyPromotionDetailsDao myPromotionDetailsDao;
    private MyPromotionsListItem selectedPromo;

    /**
     * Shows a progress dialog, then enqueues the request and handles the result in the callbacks.
     * The pageNo parameter shadows the field, so the callbacks check the page that was requested,
     * not the field's current value.
     */
    private void fetchPaymentActivities(CardDao selectedCard, int pageNo, int reqId) {

        Call<ServerResponse<PaymentActivityDao>> call = AppManager.getServiceManager().getService(PromoService.class).fetchDeferredPaymentActivity(selectedCard.getCardReferenceNo(), pageNo, reqId, null, false);

        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<PaymentActivityDao>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                PaymentActivity.this.hideProgressDialog();
                // On failure the field steps back so the next scroll retries the same page: a
                // failed page 3 sets it to 2, and the next scroll requests 3 again. A failed page
                // 1 leaves it at 1, and since no adapter exists yet, the next visible transition
                // requests page 1 again.
                if (pageNo > 1) {
                    PaymentActivity.this.pageNo = pageNo - 1;
                }
                areActivitiesLoading = false;
            }

            @Override
            protected void onSuccess(ServerResponse<PaymentActivityDao> response) {
                PaymentActivity.this.hideProgressDialog();
                // Only an empty first page shows the no-records view; an empty later page leaves
                // the list visible.
                if (pageNo == 1 && (response.getResponsePayload() == null || response.getResponsePayload().getPaymentActivitiesList() == null || response.getResponsePayload().getPaymentActivitiesList().size() == 0)) {
                    showNrf();
                } else {
                    hideNrf();
                }

                // 25 is treated as a full page, so 25 items keep paging on while 24 items or a
                // null list stop it.
                if (response.getResponsePayload() == null || response.getResponsePayload().getPaymentActivitiesList() == null || response.getResponsePayload().getPaymentActivitiesList().size() < 25) {
                    shouldRequestForNewRecords = false;
                }
                // The payload is passed on even when null; populateActivities ignores null or
                // empty payloads.
                populateActivities(response.getResponsePayload());
            }
        });
    }

    private void hideNrf() {

        nrfContainer.setVisibility(View.GONE);
        paymentActivityRecyclerView.setVisibility(View.VISIBLE);
    }

    private void initialize() {

        lblTitleDescription = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.sectionDescription)).getWidgetView();

        lblSectionTitle = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.sectionTitle)).getWidgetView();

        lblTotalAmt = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblTotalAmt)).getWidgetView();

        lblTotalAmtVal = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblTotalAmtVal)).getWidgetView();

        nrfContainer = (BaseWidgetView) contentView.findViewById(R.id.nrfPaymentActivity);


        paymentActivityRecyclerView = contentView.findViewById(R.id.paymentActivityView);

        paymentActivities = new ArrayList<>();
    }

    /**
     * The first non-empty page sets up the layout manager and adapter. Later pages append to the
     * same list and pass it to updateDataSet. An empty page changes nothing but still clears the
     * loading flag.
     */
    private void populateActivities(PaymentActivityDao paymentActivityDao) {
        areActivitiesLoading = false;
        if (paymentActivityDao != null && paymentActivityDao.getPaymentActivitiesList() != null && paymentActivityDao.getPaymentActivitiesList().size() > 0) {

            if (paymentActivityAdapter == null) {
                paymentActivities.addAll(paymentActivityDao.getPaymentActivitiesList());
                paymentActivityRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                paymentActivityRecyclerView.setHasFixedSize(true);

                paymentActivityAdapter = new PaymentActivityAdapter(this, RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("PaymentActivityItem"), paymentActivities, selectedCard, "p");

                paymentActivityRecyclerView.setAdapter(paymentActivityAdapter);
            } else {

                paymentActivities.addAll(paymentActivityDao.getPaymentActivitiesList());
                paymentActivityAdapter.updateDataSet(paymentActivities, selectedCard);
            }
        }
    }

    /**
     * Reads promoData from SessionCacheManager and fills the description with the display name and
     * the title with the nickname. Amount labels keep their old text when promoData is null, and
     * get an empty currency code and symbol when there is no card.
     */
    private void populateTitleContainer(MyPromotionDetailsDao myPromotionDetailsDao) {

        PromoData promoData = (PromoData) (SessionCacheManager.getInstance().getPromoData("selectedPromoData"));
        lblTitleDescription.setText(myPromotionDetailsDao.getPursePromotionBean().getDisplayName());

        lblSectionTitle.setText(myPromotionDetailsDao.getPursePromotionBean().getPromotionNickName());

        if (promoData != null) {
            lblTotalAmt.setText(promoData.getAmountTxt());
            lblTotalAmtVal.setAmountText(selectedCard == null ? "" : selectedCard.getCurrencyCode(), selectedCard != null ? selectedCard.getCurrencySymbol() : "", promoData.getAmountVal());
        }

        lblTotalAmt.getChildAt(0).requestLayout();
        lblTotalAmtVal.getChildAt(0).requestLayout();
    }

    /**
     * A fetch starts only when nothing is loading, more records are expected, the user is
     * scrolling down (dy > 0), and the last adapter position is the last visible one; for example,
     * with 25 items that is when position 24 becomes visible.
     */
    private void setScrollingListener() {
        paymentActivityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (!areActivitiesLoading && recyclerView.getAdapter().getItemCount() - 1 == layoutManager.findLastVisibleItemPosition() && shouldRequestForNewRecords && dy > 0) {

                    areActivitiesLoading = true;
                    fetchPaymentActivities(selectedCard, ++pageNo, selectedPromo.getReqId());
                }
            }
        });
    }

    private void showNrf() {
        nrfContainer.setVisibility(View.VISIBLE);
        paymentActivityRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        // Must follow initialize, because the listener is attached to the recycler view found
        // there.
        setScrollingListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = PaymentActivity.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        contentView = inflater.inflate(R.layout.my_promotion_payment_activity_fragment, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), PaymentActivity.class.getSimpleName());
            selectedCard = (CardDao) (SessionCacheManager.getInstance().getPromoData("selectedCard"));
            myPromotionDetailsDao = (MyPromotionDetailsDao) (SessionCacheManager.getInstance().getPromoData("selectedPromoDetails"));
            selectedPromo = (MyPromotionsListItem) (SessionCacheManager.getInstance().getPromoData("selectedPromoItem"));
            populateTitleContainer(myPromotionDetailsDao);
            // Only the first visible transition requests page 1; later ones just refresh the
            // header and keep the loaded list.
            if (paymentActivityAdapter == null) {
                pageNo = 1;
                fetchPaymentActivities(selectedCard, pageNo, selectedPromo.getReqId());
            }
        }
    }
}
