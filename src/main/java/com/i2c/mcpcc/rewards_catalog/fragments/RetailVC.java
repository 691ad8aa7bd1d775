/*
 * Shows a card's retail reward products and its paged redemption history in one list inside a
 * scroll view. When the screen becomes visible with shared "isRefreshing" set to "true", it reads
 * the card, the available points and the item widget properties from shared data and resets
 * paging. It then fetches products, and after that fetches history page one whether or not the
 * product call succeeded. Each non-empty history page is appended to the shared list, re-arms
 * isLoadNext and lets pageNo advance, and the scroll listener spends isLoadNext on one request for
 * the next page. Tapping a product checks its point cost against the available points and either
 * moves on to the shipping address screen or shows a failure dialog.
 */
package com.i2c.mcpcc.rewards_catalog.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.rewards_catalog.adapters.RetailProductsAdapter;
import com.i2c.mcpcc.rewards_catalog.model.RedeemRewardHistory;
import com.i2c.mcpcc.rewards_catalog.model.RedeemRewardHistoryResponse;
import com.i2c.mcpcc.rewards_catalog.model.RewardProduct;
import com.i2c.mcpcc.rewards.api.RewardsApi;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.LoadingWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class RetailVC extends MCPBaseFragment implements RetailProductsAdapter.ProductClickListener {
    /**
     * Replaced by the product response payload rather than appended to, so the adapter built for
     * page one sees the latest products.
     */
    private List<RewardProduct> rewardProductArrayList;
    /**
     * Grows across history pages; the adapter holds this same list, so addAll followed by
     * notifyDataSetChanged shows later pages.
     */
    private List<RedeemRewardHistory> redeemRewardHistories;
    private RetailProductsAdapter retailProductsAdapter;
    private EndlessRecyclerView productRecyclerView;
    private ContainerWidget retailNRF;
    private LoadingWidget retailLoadingView;
    private LabelWidget scoreValue;
    private CardDao cardDao=null;
    /**
     * Set true after a non-empty history page and cleared as soon as the scroll listener requests
     * the next page, so each page triggers at most one request.
     */
    private boolean isLoadNext=false;
    /**
     * Next history page to request; starts at 1 and is advanced in populateResponse.
     */
    private int pageNo=1;
    /**
     * Size of the last non-empty history page; it is set back to 0 only in resetDataOnReload.
     */
    private int currentCount=0;
    /**
     * Parsed as a double in onProductClicked.
     */
    private String availablePointsStr=null;
    private RelativeLayout mainContainer;
    private NestedScrollView nestedScrollView;
    /**
     * Widget properties loaded for "RetailItemVC" and handed to the products adapter.
     */
    private Map<String,Map<String, String>> appWidgetsRetailAdapterVC;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView=inflater.inflate(R.layout.fragment_retail_vc,container,false);
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = RetailVC.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize reads views from contentView, so it runs here, after onCreateView has
        // inflated the layout.
        initialize(contentView);
    }
    private void initialize(View contentView) {
        // The layout holds BaseWidgetView wrappers, and getWidgetView unwraps the concrete widget
        // inside each one.
        retailNRF=(ContainerWidget) ((BaseWidgetView)contentView.findViewById(R.id.retailNRF)).getWidgetView();
        scoreValue=(LabelWidget) ((BaseWidgetView)contentView.findViewById(R.id.scoreValue)).getWidgetView();
        retailLoadingView=(LoadingWidget)((BaseWidgetView)contentView.findViewById(R.id.retailLoadingView)).getWidgetView();
        productRecyclerView = contentView.findViewById(R.id.productRecyclerView);
        // This id comes from the base library's R class, not the app's.
        mainContainer = contentView.findViewById(com.i2c.mobile.R.id.mainContainer);
        nestedScrollView = contentView.findViewById(R.id.retailVcScrollView);
        // The lists are created here; the reset logic and the network callbacks rely on them being
        // non-null.
        rewardProductArrayList = new ArrayList<>();
        redeemRewardHistories = new ArrayList<>();
        initializeRecyclerView();
        setScrollingListener();
    }

    private void initializeRecyclerView() {
        if (productRecyclerView != null){
            productRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // A reload happens only when the screen becomes visible and shared "isRefreshing" is
        // "true". If no card is shared, the view is still reset but nothing is fetched.
        if (menuVisible) {
            if (moduleContainerCallback.getWidgetSharedData("isRefreshing").equals("true")) {

                cardDao = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
                availablePointsStr = moduleContainerCallback.getWidgetSharedData(WidgetSource.REWARD_AVAILABLE_POINTS.getValue());
                // Loads the item properties synchronously before the adapter can be built.
                appWidgetsRetailAdapterVC = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("RetailItemVC");
                scoreValue.setText(availablePointsStr);
                resetDataOnReload();
                if (cardDao != null) {
                    fetchProducts();
                }
            }
        }
    }

    private void resetDataOnReload(){
        // On the first load the adapter is still null, so nothing is cleared and the paging fields
        // keep their initial values.
        if(retailProductsAdapter!=null && rewardProductArrayList!=null && redeemRewardHistories!=null) {
            rewardProductArrayList.clear();
            redeemRewardHistories.clear();
            pageNo=1;
            currentCount=0;
            isLoadNext=false;
            retailProductsAdapter.notifyDataSetChanged();
        }
    }
    // Loads the next history page once the scroll view reaches its bottom while scrolling down
    private void setScrollingListener(){
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child's height minus the viewport height is the largest possible
                // scrollY. For example, with a 2000 px child and an 800 px viewport, this fires at
                // scrollY >= 1200, and only while scrollY is growing.
                if(v.getChildAt(v.getChildCount() - 1)!=null && ((scrollY>= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) && scrollY > oldScrollY)){
                    if(isLoadNext) {
                        fetchRewardRedeemHistory(pageNo);
                        // Clearing the flag right away stops repeated scroll events at the bottom
                        // from sending duplicate requests; only a non-empty page sets it again.
                        isLoadNext = false;
                    }
                }
            }
        });
    }

    private void fetchProducts(){
        // The dialog stays up across both requests and is hidden in the history callbacks.
        showProgressDialog();
        ConcurrentHashMap<String, String> queryMap = new ConcurrentHashMap<>();
        queryMap.put("cardReferenceNo",cardDao.getCardReferenceNo());
        // Category "P" is also sent with the history request.
        queryMap.put("rewardRedeemRequest.rewardRedeemProduct.productCatId","P");
        Call<ServerResponse<List<RewardProduct>>> fetchProducts= AppManager.getServiceManager().getService(RewardsApi.class).fetchProducts(queryMap);
        fetchProducts.enqueue(new RetrofitCallback<ServerResponse<List<RewardProduct>>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<List<RewardProduct>> response) {
                if (response!=null && response.getResponsePayload()!=null) {
                    // The cast assumes the payload list is an ArrayList.
                    rewardProductArrayList = (ArrayList<RewardProduct>) response.getResponsePayload();
                }
                // History is always requested after the products arrive, so populateResponse can
                // see both lists.
                fetchRewardRedeemHistory(pageNo);
            }

            @Override
            public void showFailureError(ResponseCodes responseCodes) {
                // On failure, history is still fetched and the products list keeps its current
                // contents.
                fetchRewardRedeemHistory(pageNo);
            }
        });
    }

    private void fetchRewardRedeemHistory(int pageNo){
        // Only pages after the first show the inline loading view, and this if governs only that
        // statement; page one relies on the progress dialog.
        if(pageNo>1)
            retailLoadingView.setVisibility(View.VISIBLE);
            ConcurrentHashMap<String, String> queryMap = new ConcurrentHashMap<>();
            queryMap.put("cardReferenceNo", cardDao.getCardReferenceNo());
            queryMap.put("rewardRedeemRequest.rewardRedeemProduct.productCatId", "P");
            queryMap.put("rewardRedeemRequest.pageNo", String.valueOf(pageNo));
            Call<ServerResponse<RedeemRewardHistoryResponse>> fetchRewardHistory = AppManager.getServiceManager().getService(RewardsApi.class).fetchPointsHistory(queryMap);
            fetchRewardHistory.enqueue(new RetrofitCallback<ServerResponse<RedeemRewardHistoryResponse>>(activity) {
                @Override
                protected void onSuccess(ServerResponse<RedeemRewardHistoryResponse> response) {
                    // A missing or empty page leaves isLoadNext false, which stops further paging.
                    if (response != null && response.getResponsePayload() != null && response.getResponsePayload().getRedeemRewardHistoryInfo() != null && response.getResponsePayload().getRedeemRewardHistoryInfo().size()>0) {
                        currentCount=response.getResponsePayload().getRedeemRewardHistoryInfo().size();
                        isLoadNext = true;
                        redeemRewardHistories.addAll(response.getResponsePayload().getRedeemRewardHistoryInfo());
                    }

                    // The list is shown if either history or products has entries; otherwise the
                    // no-results view replaces it.
                    if(redeemRewardHistories!=null && (!redeemRewardHistories.isEmpty() || !rewardProductArrayList.isEmpty()))
                        populateResponse();
                    else handleNRF(true);
                    hideProgressDialog();
                }

                @Override
                protected void onError(ResponseCodes responseCodes) {
                    super.onError(responseCodes);
                    // On a history error, only the products list decides between the list and the
                    // no-results view.
                    if(!rewardProductArrayList.isEmpty())
                        populateResponse();
                    else handleNRF(true);
                    hideProgressDialog();
                }
            });


    }
    /**
     * On page one, builds a new adapter over the two shared lists; on later pages, refreshes the
     * existing adapter and hides the loading view. For example, a first page of 10 entries sets
     * currentCount to 10, so the adapter is created and pageNo becomes 2, and scrolling to the
     * bottom then requests page 2 with the loading view showing.
     */
    private void populateResponse() {
        handleNRF(false);
        if(pageNo>1) {
            retailProductsAdapter.notifyDataSetChanged();
            retailLoadingView.setVisibility(View.GONE);
        }
        else {
            retailProductsAdapter = new RetailProductsAdapter(this,cardDao,redeemRewardHistories,rewardProductArrayList, appWidgetsRetailAdapterVC,this);
            productRecyclerView.setAdapter(retailProductsAdapter);
        }
        if(currentCount>0) {
            this.pageNo++;
        }
    }
    /**
     * Shows exactly one of the no-results container and the main container.
     */
    private void handleNRF(boolean isShown){
        if(isShown){
            retailNRF.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
        }else{
            retailNRF.setVisibility(View.GONE);
            mainContainer.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public boolean onLeftButtonClicked() {
        // Returns to the catalog screen, addressed by its simple class name.
        moduleContainerCallback.jumpTo(RewardsCatalog.class.getSimpleName());
        return true;
    }

    @Override
    public void onProductClicked(RewardProduct rewardProduct) {
        if(cardDao!=null){
            double account_avaliable_points=Double.parseDouble(availablePointsStr);
            double reward_fto_points=0,reward_regular_points=0;
            boolean continueProcess=false;
            if(!BaseMethods.isNullOrEmptyString(rewardProduct.getRwFtoPoints()))
                reward_fto_points=Double.parseDouble(rewardProduct.getRwFtoPoints());
            if(!BaseMethods.isNullOrEmptyString(rewardProduct.getRwPoints()))
                reward_regular_points=Double.parseDouble(rewardProduct.getRwPoints());
            if("Y".equalsIgnoreCase(rewardProduct.getFtoTrackOption()))
                continueProcess=account_avaliable_points>= reward_fto_points;
            else continueProcess = account_avaliable_points >= reward_regular_points;

            if(continueProcess){
                // Passes the product and its FTO option to the shipping screen. It also clears the
                // cached country list and personal data, and sets "refreshshipping" to "Y".
                moduleContainerCallback.addSharedDataObj("rewardProduct",rewardProduct);
                moduleContainerCallback.addData("ftoEnabled",rewardProduct.getFtoTrackOption());
                moduleContainerCallback.addSharedDataObj("countryList", null);
                moduleContainerCallback.addSharedDataObj("personal", null);
                moduleContainerCallback.addData("refreshshipping", "Y");
                moduleContainerCallback.jumpTo("RetailShippingAddressVC");
            }else{
                RetailRewardFailure retailRewardFailure=new RetailRewardFailure(getContext());
                retailRewardFailure.setCancelable(false);
                retailRewardFailure.show();
            }



        }
    }
}
