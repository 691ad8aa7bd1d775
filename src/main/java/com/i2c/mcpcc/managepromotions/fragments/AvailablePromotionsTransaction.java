/*
 * Shows a paged list of transactions that qualify for a chosen promotion and lets the user tick
 * some of them. On Continue it asks the server to verify the selection, then hands off to the
 * review screen. Each time the fragment becomes visible, setMenuVisibility reloads the card,
 * promotion, request map and selected rate from the module container, and it requests page 1 when
 * the "shouldFetchAvailableTransactions" flag is "Y". Each page is appended to
 * availablePromoTrans, and scrolling to the last row asks for the next page while fewer rows are
 * held than the server's qualified count. The adapter calls selectedTransactionList, which keeps
 * selectedTransList and the Continue button in step; Cancel and back clear both lists and return
 * to the detail screen.
 */
package com.i2c.mcpcc.managepromotions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.adapters.AvailablePromotionTransactionAdapter;
import com.i2c.mcpcc.managepromotions.dao.TransactionsResponse;
import com.i2c.mcpcc.managepromotions.models.AvailablePromotionVerifyDetailsAdvance;
import com.i2c.mcpcc.managepromotions.models.PromotionDao;
import com.i2c.mcpcc.managepromotions.models.TransactionItem;
import com.i2c.mcpcc.managepromotions.service.PromoService;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class AvailablePromotionsTransaction extends MCPBaseFragment {

    private EndlessRecyclerView rvTransactionList;

    private ButtonWidget btnCancel;
    private ButtonWidget btnContinue;
    private LinearLayout btnLayout;

    /**
     * Replaced in setMenuVisibility by the shared "availablePromotion" object, which supplies
     * usecaseId and promotionId.
     */
    private PromotionDao availablePromotionDao = new PromotionDao();
    private CardDao selectedCard;
    private AvailablePromotionTransactionAdapter transactionsAdapter;
    /**
     * Accumulates every page loaded so far and is handed to the adapter; it is only emptied by
     * onLeftButtonClicked.
     */
    private List<TransactionItem> availablePromoTrans;
    /**
     * Final, so it is never null. Insertion order fixes the index each transaction gets in the
     * request keys and its position in the comma-joined list.
     */
    private final List<TransactionItem> selectedTransList = new ArrayList<>();

    private BaseWidgetView nrfContainer;

    /**
     * Set before a scroll-triggered page request and cleared in both callbacks, so repeated
     * onScrolled events issue at most one such request at a time.
     */
    private boolean isTransactionLoading;
    /**
     * totalTransCount is the server's qualified transaction count and gates paging; it is updated
     * only when the response reports a positive count. promotionId comes from the shared
     * promotion.
     */
    private int totalTransCount, promotionId;
    /**
     * The last page whose request succeeded; the next scroll request asks for pageNo + 1.
     */
    private int pageNo;
    private String usecaseId = "";
    /**
     * Read from the "SelectedAPRRate" data and sent as the installment or deferred month,
     * depending on the use case.
     */
    private String selectedAprRate = "";

    /**
     * Sent as the avail-mode value for both the installment and the deferred use case.
     */
    public static final String T = "T";
    /**
     * Prefix for indexed keys; for example, the second selected transaction is stored under
     * "promotionBean.selectedTraceAuditList[1]".
     */
    private static final String transAuditItem = "promotionBean.selectedTraceAuditList[";
    /**
     * Shared-data key under which reqMap is both read in setMenuVisibility and written back before
     * review.
     */
    private static final String requestMap = "requestMap";

    /**
     * Swapped for the shared map in setMenuVisibility; its "cardReferenceNo" and
     * "promotionBean.promoId" entries drive every page request.
     */
    private Map<String, String> reqMap = new ConcurrentHashMap<>();

    /**
     * Writes one indexed key per selected transaction into reqMap, which is then handed to the
     * review step. Keys from an earlier, longer selection are removed.
     */
    private void addSelectedTrans() {
        if (selectedTransList != null && !selectedTransList.isEmpty()
                && reqMap != null) {
            // Example: with three selected items, keys [0] to [2] receive their trace audit
            // numbers; if an earlier selection had five, the next loop removes [3] and [4] and
            // stops at the first absent key, [5].
            for (int i = 0; i < selectedTransList.size(); i++) {
                reqMap.put(transAuditItem + i + "]", selectedTransList.get(i).getTraceAuditNo());
            }
            for (int i = selectedTransList.size(); reqMap.remove(transAuditItem + i + "]") != null; i++) {
                // Drops indexed keys left over from an earlier selection.
            }
        }
    }

    private void clickListener() {

        // The indexed keys are written into reqMap before verification, so the map published for
        // review carries the current selection.
        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                addSelectedTrans();
                fetchAvailablePromotionsInfo();
            }
        });

        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                selectedTransList.clear();
                onLeftButtonClicked();
            }
        });
    }

    /**
     * Joins the selected trace audit numbers with commas in selection order; for example, items
     * numbered 11 and 22 give "11,22". An empty selection gives an empty string.
     */
    private String getSelectedTrans() {
        StringBuilder selectedTrans = new StringBuilder();

        if (selectedTransList != null && !selectedTransList.isEmpty()) {
            for (TransactionItem item : selectedTransList) {
                if (BaseMethods.isNullOrEmptyString(selectedTrans.toString())) {
                    selectedTrans.append(item.getTraceAuditNo());
                } else {
                    selectedTrans.append(",");
                    selectedTrans.append(item.getTraceAuditNo());
                }
            }
        }
        return selectedTrans.toString();
    }

    /**
     * Needs contentView from onCreateView, so it runs from onActivityCreated. The list is created
     * here, before any fetch can append to it.
     */
    private void initialize() {
        nrfContainer = contentView.findViewById(R.id.nrfContainer);
        rvTransactionList = contentView.findViewById(R.id.rvTransactions);
        btnLayout = contentView.findViewById(R.id.btnLayout);
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        availablePromoTrans = new ArrayList<>();

        //Setting rv bottom padding
        int paddingPixel = BaseMethods.heightAdjustment("180", getContext());
        rvTransactionList.setPadding(0, 0, 0, paddingPixel);
        rvTransactionList.requestLayout();

        // Both listeners use the views found above, so they must be attached after them.
        setScrollingListener();
        clickListener();
    }

    private void setScrollingListener() {
        rvTransactionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // A next-page request needs all of these: no page load pending, the last adapter
                // row visible, fewer rows held than totalTransCount, and a downward scroll. For
                // example, with 20 of 45 rows held after page 2, a downward scroll to the end
                // requests page 3.
                if (!isTransactionLoading
                        && recyclerView.getAdapter().getItemCount() - 1 == mLayoutManager.findLastVisibleItemPosition()) {
                    if (availablePromoTrans != null && totalTransCount > availablePromoTrans.size()) {
                        if (dy > 0) {
                            isTransactionLoading = true;
                            fetchAvailablePromotionsTransaction(reqMap.get("cardReferenceNo"),
                                    reqMap.get("promotionBean.promoId"), pageNo + 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * After a page is appended, marks every held item whose trace audit number matches a selected
     * one (ignoring case), so selections show on rows passed again to the adapter. It never clears
     * a selected flag.
     */
    private void setSelectedItems() {
        if (availablePromoTrans != null && !availablePromoTrans.isEmpty()) {
            if (selectedTransList != null && !selectedTransList.isEmpty()) {
                for (TransactionItem trans : availablePromoTrans) {
                    for (TransactionItem selectedTrans : selectedTransList) {
                        if (trans.getTraceAuditNo().equalsIgnoreCase(selectedTrans.getTraceAuditNo())) {
                            trans.setSelected(true);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh request rather than reusing reqMap. The selection goes in as one comma-joined
     * value here, while reqMap carries it as indexed keys.
     */
    public void fetchAvailablePromotionsInfo() {

        Map<String, String> requestMap = new ConcurrentHashMap<>();
        requestMap.put("cardReferenceNo", selectedCard.getCardReferenceNo());
        requestMap.put("promotionBean.promoId", String.valueOf(promotionId));
        requestMap.put("promotionBean.useCaseId", usecaseId);
        requestMap.put("promotionBean.selectedTransactions", getSelectedTrans());

        // Only these two use cases add a month and mode; any other use case sends neither.
        if (usecaseId.equalsIgnoreCase("PostPurchaseInstallment")) {
            requestMap.put("promotionBean.installmentMonth", selectedAprRate);
            requestMap.put("promotionBean.availInstallmentMode", T);
        } else if (usecaseId.equalsIgnoreCase("DeferredInterest")){
            requestMap.put("promotionBean.deferredMonth", selectedAprRate);
            requestMap.put("promotionBean.availDeferredMode", T);
        }

        Call<ServerResponse<AvailablePromotionVerifyDetailsAdvance>> serverCall = MCPAppManager.getServiceManager()
                .getService(PromoService.class)
                .verifyDetailsAdvance(requestMap);

        // The dialog is hidden in both the success and error callbacks.
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<AvailablePromotionVerifyDetailsAdvance>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<AvailablePromotionVerifyDetailsAdvance> result) {
                hideProgressDialog();
                // On a non-null result it publishes the verify payload, card, reqMap and selection
                // to shared data, then jumps to "AvailablePromotionsReview". With a null result it
                // stays on this screen.
                if (result != null) {
                    AvailablePromotionVerifyDetailsAdvance responsePayload = result.getResponsePayload();
                    moduleContainerCallback.addSharedDataObj("availablePromotionDetailInfo",
                            responsePayload);
                    moduleContainerCallback.addData("cardReferenceNo", selectedCard.getCardReferenceNo());
                    moduleContainerCallback.addSharedDataObj("CardDao", selectedCard);
                    moduleContainerCallback.addSharedDataObj(AvailablePromotionsTransaction.requestMap, reqMap);
                    moduleContainerCallback.addSharedDataObj("selectedTransactionList", selectedTransList);
                    moduleContainerCallback.jumpTo("AvailablePromotionsReview");
                }
            }

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }
        });
    }

    /**
     * The pageNo parameter shadows the field, so the success callback copies it across explicitly.
     * On error, neither pageNo nor the list changes, so the next qualifying scroll requests the
     * same page again.
     */
    public void fetchAvailablePromotionsTransaction(String cardReferenceNo, String promoId, int pageNo) {

        Call<ServerResponse<TransactionsResponse>> getTransactionsListing = MCPAppManager.getServiceManager()
                .getService(PromoService.class).fetchPromotionTransactions(cardReferenceNo, promoId,  pageNo);

        showProgressDialog();
        getTransactionsListing.enqueue(new RetrofitCallback<ServerResponse<TransactionsResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<TransactionsResponse> result) {
                hideProgressDialog();
                isTransactionLoading = false;
                // Recorded even when the payload is null or empty, so a later scroll continues
                // from this page.
                AvailablePromotionsTransaction.this.pageNo = pageNo;
                if (result != null) {
                    TransactionsResponse transactionsResponse = result.getResponsePayload();
                    // A null payload or an empty page shows the no-records container and hides the
                    // list and buttons, but leaves previously loaded items in the list.
                    if (transactionsResponse == null) {
                        nrfContainer.setVisibility(View.VISIBLE);
                        rvTransactionList.setVisibility(View.GONE);
                        btnLayout.setVisibility(View.GONE);
                    } else {
                        if (transactionsResponse.getQualifiedTransactionCount() > 0) {
                            totalTransCount = transactionsResponse.getQualifiedTransactionCount();
                        }
                        if (transactionsResponse.getTransactionsList().isEmpty()) {
                            nrfContainer.setVisibility(View.VISIBLE);
                            rvTransactionList.setVisibility(View.GONE);
                            btnLayout.setVisibility(View.GONE);
                        } else {
                            nrfContainer.setVisibility(View.GONE);
                            rvTransactionList.setVisibility(View.VISIBLE);
                            btnLayout.setVisibility(View.VISIBLE);
                            availablePromoTrans.addAll(transactionsResponse.getTransactionsList());
                            // The first non-empty page creates the adapter and layout manager.
                            // Later pages re-mark selected items and pass the whole accumulated
                            // list through updateDataSet.
                            if (transactionsAdapter == null) {
                                transactionsAdapter = new AvailablePromotionTransactionAdapter(RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("AvailablePromotionsTransaction"),
                                        availablePromoTrans, selectedCard, AvailablePromotionsTransaction.this);
                                rvTransactionList.setAdapter(transactionsAdapter);
                                rvTransactionList.setLayoutManager(new LinearLayoutManager(activity));
                            } else {
                                setSelectedItems();
                                transactionsAdapter.updateDataSet(availablePromoTrans, selectedCard);
                            }
                        }
                    }
                }
            }

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
                // Clearing the flag lets a later scroll retry the failed page.
                isTransactionLoading = false;
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = AvailablePromotionsTransaction.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_available_promotion_transactions, container, false);
        return contentView;
    }

    /**
     * Dropping the adapter reference makes the next first page build a new one. The emptied list
     * also makes the next visible call reset pageNo to 1, and "navFrom" tells the detail screen
     * where navigation came from.
     */
    @Override
    public boolean onLeftButtonClicked() {
        availablePromoTrans.clear();
        selectedTransList.clear();
        rvTransactionList.removeAllViews();
        transactionsAdapter = null;
        moduleContainerCallback.jumpTo("AvailablePromotionsDetail");
        btnContinue.setEnable(false);
        moduleContainerCallback.addData("navFrom", "AvailablePromotionsTransaction");
        return true;
    }

    /**
     * Adapter callback for a ticked (true) or unticked (false) row; removal relies on
     * TransactionItem equality. Continue is enabled exactly when at least one transaction is
     * selected.
     */
    public void selectedTransactionList(TransactionItem inqTransactionItem, boolean state) {
        if (selectedTransList != null) {
            if (state) {
                selectedTransList.add(inqTransactionItem);
            } else {
                selectedTransList.remove(inqTransactionItem);
            }
            if (selectedTransList.isEmpty()) {
                btnContinue.setEnable(false);
            } else {
                btnContinue.setEnable(true);
            }
        } else {
            btnContinue.setEnable(false);
        }
    }

    /**
     * Used as the "screen shown" hook; shared objects are re-read on every show, so changes made
     * on other screens are picked up.
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the fragment is shown with no loaded items, paging restarts; the shared
            // state is read again from the module container.
            if (availablePromoTrans == null || availablePromoTrans.isEmpty()) {
                pageNo = 1;
            }
            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
            availablePromotionDao = (PromotionDao) moduleContainerCallback.getSharedObjData("availablePromotion");
            reqMap = (Map<String, String>) moduleContainerCallback.getSharedObjData(requestMap);
            selectedAprRate = moduleContainerCallback.getData("SelectedAPRRate");

            if (availablePromotionDao != null) {
                if (!BaseMethods.isNullOrEmptyString(availablePromotionDao.getUseCaseId())) {
                    usecaseId = availablePromotionDao.getUseCaseId();
                }
                promotionId = availablePromotionDao.getPromoId();
            }

            // The flag is compared case-insensitively with the literal as receiver, so an absent
            // value is just skipped. It is removed before fetching, so it triggers only one page-1
            // request.
            String shouldFetchAvailableTransactionsString = moduleContainerCallback.getData("shouldFetchAvailableTransactions");
            if ("Y".equalsIgnoreCase(shouldFetchAvailableTransactionsString)) {
                moduleContainerCallback.removeData("shouldFetchAvailableTransactions");
                fetchAvailablePromotionsTransaction(
                        reqMap.get("cardReferenceNo"), reqMap.get("promotionBean.promoId"), 1);
            }
        }
    }
}
