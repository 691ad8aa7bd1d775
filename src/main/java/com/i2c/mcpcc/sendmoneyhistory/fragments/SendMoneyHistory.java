/*
 * Shows a paged list of send and receive money history for the selected card and lets the user
 * reclaim a transfer. Selecting or loading a card resets paging state through defaultSetting and
 * requests page one. Each successful page is appended to sendMoneyHistList, which is passed to the
 * adapter, and the page counter advances only while the server's total count exceeds the rows
 * held. Scrolling the NestedScrollView to its bottom requests the next page once per advance,
 * gated by isLoadNext. A successful reclaim shows a dialog whose button click empties the list and
 * refreshes the card list, which then reloads the refreshed card and its history.
 */
package com.i2c.mcpcc.sendmoneyhistory.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.SendMoneyHistoryResponse;
import com.i2c.mcpcc.model.SendReceiveMoneyHistoryDAO;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mcpcc.sendmoneyhistory.adapter.SendMoneyHistoryAdapter;
import com.i2c.mcpcc.sendmoney.api2.SendMoneyService;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LoadingWidget;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SendMoneyHistory extends MCPBaseFragment implements SendMoneyHistoryAdapter.OnReclaimListener, DialogCallback {

    /**
     * Dialog id passed to showDialogVC after a successful reclaim; this fragment is given as the
     * callback, so the dialog's button click arrives in onButtonClick.
     */
    private static final String dialogVcId = "SendMoneyHistorySuccess";
    private EndlessRecyclerView rvSendMoneyHistory;
    private BaseWidgetView emptyViewContainer;
    /**
     * Rows of every page fetched so far for the current card, and the list the adapter is built
     * on. It stays null until the first page with a non-zero total arrives.
     */
    private List<SendReceiveMoneyHistoryDAO> sendMoneyHistList;
    /**
     * Total row count reported by the server; it is compared with the list size to decide whether
     * another page exists.
     */
    private int totalItemCount = 0;
    /**
     * Next page to request, starting at 1. Page 1 shows the full-screen progress dialog, while
     * later pages show the inline loading widget.
     */
    private int pageNum = 1;
    /**
     * Gate for scroll-triggered loading. It is set true only after a page leaves rows unfetched,
     * and it is cleared as soon as a request starts, so repeated scroll events at the bottom do
     * not send duplicate requests.
     */
    private boolean isLoadNext = false;
    private SendMoneyService service;
    private SendMoneyHistoryAdapter sendMoneyHistoryAdapter;
    private CardDao selectedCard;
    private LinearLayout cardBg;
    private NestedScrollView sendMoneyHistoryScrollView;
    private BaseWidgetView loadingView;

    /**
     * Returns paging to its first-page state and empties the list. In fetchSendMoneyHistory the
     * list is created just before populateHistoryResponse builds the adapter, so a non-null list
     * here means the adapter exists to be notified.
     */
    private void defaultSetting() {
        pageNum = 1;
        isLoadNext = false;
        totalItemCount = 0;
        if (sendMoneyHistList != null) {
            sendMoneyHistList.clear();
            sendMoneyHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests one page of history for selectedCard, which must already be set. The progress
     * indicator is chosen from the field pageNum, while the request uses the argument; every
     * caller passes the field, so the two match.
     */
    private void fetchSendMoneyHistory(int pageNum) {
        if (this.pageNum == 1) {
            showProgressDialog();
        } else {
            loadingView.setVisibility(View.VISIBLE);
            ((LoadingWidget) loadingView.getWidgetView()).show();
        }
        if (service == null) {
            service = AppManager.getServiceManager().getService(SendMoneyService.class);
        }

        Call<ServerResponse<SendMoneyHistoryResponse>> sendMoneyHistoryServerCall = service.fetchSendReceiveMoneyHistory(selectedCard.getCardReferenceNo(), "Y", pageNum);
        sendMoneyHistoryServerCall.enqueue(new RetrofitCallback<ServerResponse<SendMoneyHistoryResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<SendMoneyHistoryResponse> serverResponse) {
                hideProgressDialog();
                ((LoadingWidget) loadingView.getWidgetView()).hide();
                loadingView.setVisibility(View.GONE);
                // When the payload lacks either the row list or the total count, no rows are added
                // and only the paging check below runs.
                if (serverResponse.getResponsePayload().getSendReceiveMoneyResObjList() == null || serverResponse.getResponsePayload().getTransTotalCount() == null) {
                } else {
                    totalItemCount = serverResponse.getResponsePayload().getTransTotalCount();
                    // A total of zero shows the empty view and returns before the paging check, so
                    // no further page is enabled.
                    if (totalItemCount == 0) {
                        hideViewOnEmptyData();
                        return;
                    } else {
                        isLoadNext = false;
                        visibleViewsOnData();

                        if (sendMoneyHistList == null) {
                            sendMoneyHistList = new ArrayList<>();
                        }
                        // Rows are appended rather than replaced, so each page extends the list;
                        // only defaultSetting clears it between cards.
                        sendMoneyHistList.addAll(serverResponse.getResponsePayload().getSendReceiveMoneyResObjList());
                        populateHistoryResponse(sendMoneyHistList);

                    }
                }
                // Advances the page only while rows remain. Example: a total of 45 with 20 rows
                // per page gives 20 < 45 after page 1, so pageNum becomes 2 and loading is
                // enabled. After the third page the list holds 45, so neither changes and
                // scrolling stops fetching.
                if (sendMoneyHistList != null && totalItemCount > sendMoneyHistList.size()) {
                    // Qualified with the outer instance because the method parameter pageNum
                    // shadows the field; an unqualified increment would change only the local
                    // parameter.
                    SendMoneyHistory.this.pageNum += 1;
                    isLoadNext = true;
                }
            }

            @Override
            protected void onError(ResponseCodes error) {
                // Paging fields are left as they were, so after a failed later page isLoadNext
                // stays false and further scrolling does not retry on its own.
                super.onError(error);
                loadingView.setVisibility(View.GONE);
                hideProgressDialog();
            }
        });
    }

    private void hideViewOnEmptyData() {
        emptyViewContainer.setVisibility(View.VISIBLE);
        rvSendMoneyHistory.setVisibility(View.GONE);
    }

    private void initViews(View view) {
        rvSendMoneyHistory = view.findViewById(R.id.ervSendMoneyHistory);
        cardBg = view.findViewById(R.id.sendMoneyHistoryCardVw);
        rvSendMoneyHistory.setLayoutManager(new LinearLayoutManager(activity));
        emptyViewContainer = view.findViewById(R.id.emptyViewContainer);
        loadingView = view.findViewById(R.id.loadingView);
        sendMoneyHistoryScrollView = view.findViewById(R.id.sendMoneyHistoryScrollView);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Builds the adapter on the first call, using the fragment's list, and attaches it to the
     * recycler view. Later calls only notify the existing adapter that the data changed.
     */
    private void populateHistoryResponse(List<SendReceiveMoneyHistoryDAO> sendMoneyHistoryResObjList) {
        if (sendMoneyHistoryAdapter == null) {
            sendMoneyHistoryAdapter = new SendMoneyHistoryAdapter(SendMoneyHistory.this, selectedCard, SendMoneyHistory.this, sendMoneyHistoryResObjList, appWidgetsProperties);
            rvSendMoneyHistory.setAdapter(sendMoneyHistoryAdapter);
        } else {
            sendMoneyHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReclaim(int position) {
        // The adapter reports a row position, which is used as an index into sendMoneyHistList to
        // get the trace audit number of the transfer to reclaim.
        reclaimTransferItem(sendMoneyHistList.get(position).getDebitTraceAuditNo());
    }

    /**
     * Sends a reclaim for one transfer on the selected card. On success it shows a dialog instead
     * of reloading, and the reload happens when the user presses the dialog's button.
     */
    private void reclaimTransferItem(Long debitTraceAuditNo) {
        showProgressDialog();
        if (service == null) {
            service = AppManager.getServiceManager().getService(SendMoneyService.class);
        }
        Call<ServerResponse> sendReceiveMoney = service.reclaimMoney(selectedCard.getCardReferenceNo(), debitTraceAuditNo);
        sendReceiveMoney.enqueue(new RetrofitCallback<ServerResponse>(activity) {
            @Override
            protected void onSuccess(ServerResponse serverResponse) {
                hideProgressDialog();
                moduleContainerCallback.showDialogVC(dialogVcId, SendMoneyHistory.this);
            }

            @Override
            protected void onError(ResponseCodes error) {
                super.onError(error);
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onButtonClick(String dialogId, String clickedButtonID) {
        // Neither the dialog id nor the button id is checked, so any button on a dialog reporting
        // here triggers the reload.
        updateHistoryAfterReclaim();
    }

    /**
     * Clears paging and rows first, then refreshes the card list. onRefreshSuccess then reloads
     * the card, which fetches page one into the now-empty list.
     */
    private void updateHistoryAfterReclaim() {
        defaultSetting();
        refreshCardList();
    }

    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
        onCardSelected(cardDao);
    }

    /**
     * Views are bound before the listeners are attached, because both listener setters use the
     * bound views.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(contentView);
        setScrollingListener();
        setListeners();
    }

    private void setListeners() {
        // Tapping the card area opens the card picker with the current card; the choice comes back
        // through onCardSelected.
        cardBg.setOnClickListener(v -> openCardPicker(selectedCard, null, "showAllCards", ""));
    }

    private void setScrollingListener() {
        sendMoneyHistoryScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child is the scrolled content, and diff is how far it can scroll.
                // Example: content 2400 px tall in a 1600 px view gives a diff of 800, so the
                // bottom is reached at a scrollY of 800 or more.
                View view = v.getChildAt(v.getChildCount() - 1);

                if (view != null) {
                    int diff = (view.getMeasuredHeight() - v.getMeasuredHeight());

                    if (scrollY >= diff) {
                        // Only downward movement counts, so an upward scroll that ends at the
                        // bottom does not trigger a fetch.
                        if (scrollY > oldScrollY) {
                            if (isLoadNext) {
                                fetchSendMoneyHistory(pageNum);
                                // Cleared after the request starts; onSuccess sets it again only
                                // if more rows remain.
                                isLoadNext = false;
                            }
                        }
                    }


                }
            }
        });
    }

    @Override
    public void onCardSelected(CardDao cardDao) {
        super.onCardSelected(cardDao);
        selectedCard = cardDao;
        setCardData();
        defaultSetting();
        fetchSendMoneyHistory(pageNum);
    }

    /**
     * An inactive card shows the empty view and an active one shows the list area. The fetch that
     * follows can still switch views, since a zero total shows the empty view and rows show the
     * list.
     */
    private void setCardData() {
        if (selectedCard != null) {
            if (selectedCard.isActive()) {
                visibleViewsOnData();
            } else {
                hideViewOnEmptyData();
            }
            CardVCUtil.renderCardFromDao(selectedCard, cardBg, R.layout.vc_widget_card_picker, SendMoneyHistory.this, "CardPickerView");
        }
    }

    private void visibleViewsOnData() {
        emptyViewContainer.setVisibility(View.GONE);
        rvSendMoneyHistory.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before the superclass onCreate so that it is already set during that
        // call.
        vc_id = SendMoneyHistory.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_send_money_history, container, false);
        return contentView;
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // When this page becomes visible, the parent navigation and background image are updated;
        // when it is hidden, the background image is turned off.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), SendMoneyHistory.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }

    }

    /**
     * Replaces selectedCard with the entry in the session card list that has the same reference
     * number, so refreshed card data is used. If the list is null or has no match, the current
     * card is kept. selectedCard must be non-null here.
     */
    private CardDao updateSelectedCard() {
        List<CardDao> cardDaoList = SessionCacheManager.getInstance().getCardList();
        if (cardDaoList != null) {
            for (int i = 0; i < cardDaoList.size(); i++) {
                if (selectedCard.getCardReferenceNo().equals(cardDaoList.get(i).getCardReferenceNo())) {
                    selectedCard = cardDaoList.get(i);
                    return selectedCard;
                }
            }
        }
        return selectedCard;
    }

    @Override
    protected void onRefreshSuccess(ServerResponse<RefreshCardListResponse> response) {
        super.onRefreshSuccess(response);
        // After the card list refresh, passes the matching card to onCardLoad, which resets paging
        // and fetches history again.
        onCardLoad(updateSelectedCard());
    }

    @Override
    public void onTextChange(String textCurrentlyDisplayed) {

    }
}
