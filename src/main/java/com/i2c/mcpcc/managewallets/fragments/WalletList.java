/*
 * Shows the current card's wallets on a two-column drag board and keeps that board in step with
 * the purse services. Column 0 holds the linked wallets, and column 1 holds the wallets in a
 * chosen order; column 1 exists only when the secure slider menus include "m_PurseChain". A card
 * load or selection runs onCardChange, which fetches preferences, builds both lists and then calls
 * resetBoard to rebuild the columns. A finished drag sends column 1's order to the server and then
 * either adopts the board's lists (successfulDrag) or puts the dragged card back (failDrag).
 * Delete, enable and disable requests from the adapter each open a dialog whose callback calls the
 * matching purse API and then updates the lists.
 */
package com.i2c.mcpcc.managewallets.fragments;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managewallets.UpdatedLinearLayoutManger;
import com.i2c.mcpcc.managewallets.adapter.WalletAdapter;
import com.i2c.mcpcc.managewallets.api.PurseApi;
import com.i2c.mcpcc.managewallets.dao.CardDaoCustom;
import com.i2c.mcpcc.managewallets.response.AddRemovePurseResponse;
import com.i2c.mcpcc.managewallets.response.PursePreference;
import com.i2c.mcpcc.managewallets.response.PursePreferenceResponse;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.libraries.InputAccessoryView.InputAccessoryViewHandler;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.InfoWgt;
import com.i2c.mobile.base.widget.LabelWidget;
import com.woxthebox.draglistview.BoardView;
import com.woxthebox.draglistview.ColumnProperties;
import com.woxthebox.draglistview.DragItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class WalletList extends MCPBaseFragment {

    public static final String INACTIVE_PURSE_STATUS = "I";
    public static final String ACTIVE_PURSE_STATUS_B = "B";
    public static final String ACTIVE_PURSE_STATUS_S = "S";

    /**
     * Key under which the selected card is handed to the AddWallet screen from the right footer
     * button.
     */
    private static final String SELECTED_CARD = "selected_card";
    private BaseWidgetView btnLinkedWallet, btnSpecifyOrder, linkedWalletInfoWgt, nrfLinkedCard, nrfSpecifyOrder;
    private BaseWidgetView specifyOrderInfoWgt, nrfContainer;
    private BoardView dragContainer;
    /**
     * The two column lists: order for column 1 and linked for column 0. After a successful drag
     * they are replaced by the adapters' own item lists.
     */
    private List<CardDaoCustom> orderWalletsList, linkedWalletsList;
    private LinearLayout manageWalletbg;
    private InputAccessoryViewHandler.Handle handle;
    /**
     * Default funding order from fetchDefaultPursePreference; when it is empty, the left footer
     * button stays hidden and it is what openWalletFundingOrder passes on.
     */
    private List<PursePreference> defaultFundingOrderList;

    private CardDao selectedCard;
    /**
     * Cards held between a UI event and its later callback: the card being dragged, and the
     * targets of the three confirmation dialogs.
     */
    private CardDaoCustom draggedCard, deletedWallet, disabledWallet, enabledWallet;
    private GenericInfoDialog deleteWalletDialog, disableWalletDialog, enableWalletDialog;


    /**
     * Running screen id counter for assignUniqueId. The code only ever increments it, so ids stay
     * distinct across both lists and across every rebuild.
     */
    private int numberOfWallets = 0;
    /**
     * True when the preference response's show-available-purses value is "2" or "3";
     * getLinkedWalletsList then appends the card's available purses.
     */
    private boolean isShowAvailablepurses;

    /**
     * Payload of a successful delete, kept until onRefreshSuccess uses it and sets it back to
     * null.
     */
    private AddRemovePurseResponse updatedWalletResponse;
    /**
     * Set by onCardChange from the purse-chain menu check; it decides whether resetBoard adds
     * column 1 and whether the left footer button may show.
     */
    private boolean isShowSpecifyOrder;

    /**
     * Limit checked when a card is dragged out of column 0. It keeps its old value (0 at first)
     * when the response has no limit size.
     */
    private int maxNoOfOrderWallets;

    //region < CallBacks >
    private final DialogCallback deleteWalletDialogClickCallback = new DialogCallback() {
        // Action codes arrive as strings: "5" deletes the stored wallet, "6" opens the
        // "m_WalletTransfer" task on top, and "7" dismisses the dialog. A null code is ignored.
        @Override
        public void onButtonClick(String actionCode, String nextScreenID) {
            if (actionCode == null) {
                return;
            }
            if ("5".equals(actionCode)) {
                if (deletedWallet != null)
                    deleteWallet(deletedWallet);
            } else if ("6".equals(actionCode)) {
                DashboardMenuItem menuItem = new DashboardMenuItem();
                menuItem.setTaskId("m_WalletTransfer");
                BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, menuItem);
                addFragmentOnTopWithFadeAnimation(fragment);
            } else if ("7".equals(actionCode)) {
                if (deleteWalletDialog != null)
                    deleteWalletDialog.dismiss();
            }

        }

        @Override
        public void onTextChange(String stringBuilder) {

        }
    };


    private final DialogCallback enableWalletDialogClickCallback = new DialogCallback() {
        // Confirmation handler for enabling: "4" runs enableWallet on the stored wallet and "5"
        // dismisses the dialog.
        @Override
        public void onButtonClick(String actionCode, String nextScreenID) {
            if (actionCode == null) {
                return;
            }
            if ("4".equals(actionCode)) {
                if (enabledWallet != null)
                    enableWallet(enabledWallet);
            } else if ("5".equals(actionCode)) {
                if (enableWalletDialog != null)
                    enableWalletDialog.dismiss();
            }

        }

        @Override
        public void onTextChange(String stringBuilder) {

        }
    };

    private final DialogCallback disableWalletDialogClickCallback = new DialogCallback() {
        // Confirmation handler for disabling: "4" runs disableWallet on the stored wallet and "5"
        // dismisses the dialog.
        @Override
        public void onButtonClick(String actionCode, String nextScreenID) {
            if (actionCode == null) {
                return;
            }
            if ("4".equals(actionCode)) {
                if (disabledWallet != null)
                    disableWallet(disabledWallet);
            } else if ("5".equals(actionCode)) {
                if (disableWalletDialog != null)
                    disableWalletDialog.dismiss();
            }

        }

        @Override
        public void onTextChange(String stringBuilder) {

        }
    };
    //endregion

    //region < Private Methods >
    private void addColumn(List<CardDaoCustom> list, boolean isSpecifyListOrder) {
        // Wraps the list in a WalletAdapter and appends it as the next board column. resetBoard
        // clears the board first, so the first call becomes column 0 and the second becomes column
        // 1. It also rebuilds the footer each time.
        setupBottomMenu(true);
        final WalletAdapter listAdapter = new WalletAdapter(getContext(), list, selectedCard, this,
                R.layout.item_manage_wallet, R.id.item_layout, true, isSpecifyListOrder);
        UpdatedLinearLayoutManger layoutManger = new UpdatedLinearLayoutManger(getContext());
        final ColumnProperties columnProperties = ColumnProperties.Builder.newBuilder(listAdapter)
                .setLayoutManager(layoutManger)
                .setHasFixedItemSize(false)
                .setColumnBackgroundColor(Color.TRANSPARENT)
                .setItemsSectionBackgroundColor(Color.TRANSPARENT)
                .build();

        dragContainer.addColumn(columnProperties);
    }

    /**
     * Wraps each CardDao with a screen id taken from the shared counter and an order that restarts
     * at 0 on every call. Example: three purses get ids 0,1,2 with order 0,1,2, and two available
     * purses added next get ids 3,4 with order 0,1. Null or empty input returns null.
     */
    private List<CardDaoCustom> assignUniqueId(List<CardDao> list) {
        int order = 0;
        if (list != null && !list.isEmpty()) {
            List<CardDaoCustom> cardDaoCustomList = new ArrayList<>();
            for (CardDao item : list) {
                CardDaoCustom cardDao = new CardDaoCustom();
                cardDao.setCardDao(item);
                cardDao.setScreenItemId(numberOfWallets);
                cardDao.setOrder(order);
                numberOfWallets++;
                order++;
                cardDaoCustomList.add(cardDao);
            }
            return cardDaoCustomList;
        }

        return null;
    }

    private void checkForLeftMenuButtonWithPurseChain() {
        if (!Methods.containsMenuItem("m_PurseChain", AppManager.getCacheManager().getSecureSliderMenus())) {
            // Without the purse-chain menu item, the left menu button is hidden through the
            // container's child property for this screen.
            moduleContainerCallback.updateChildVCProperty(WalletList.class.getSimpleName(), "lft_menu_btn_visibility", "0");
        }
    }

    private void deleteWallet(CardDaoCustom deleteWallet) {

        // Deletes by the wallet's card reference number. The progress dialog is hidden on every
        // outcome before the base callback handles errors.
        Call<ServerResponse<AddRemovePurseResponse>> call =
                AppManager.getServiceManager().getService(PurseApi.class)
                        .deletePurse(deleteWallet.getCardDao().getCardReferenceNo());

        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<AddRemovePurseResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes errorResponse) {
                WalletList.this.hideProgressDialog();
                super.onError(errorResponse);
            }

            @Override
            protected void onFailure(ResponseCodes errorCodes) {
                WalletList.this.hideProgressDialog();
                super.onFailure(errorCodes);
            }

            @Override
            protected void onSuccess(ServerResponse<AddRemovePurseResponse> responseObj) {
                WalletList.this.hideProgressDialog();
                // Starts a card-list refresh and stores the payload. onRefreshSuccess applies the
                // removal only when updatedWalletResponse is non-null, so this stored payload is
                // what links this delete to the refresh.
                refreshCardList();
                if (responseObj != null) {
                    updatedWalletResponse = responseObj.getResponsePayload();
                }
            }
        });
    }

    private void disableWallet(CardDaoCustom disableWallet) {

        Call<ServerResponse<AddRemovePurseResponse>> call =
                AppManager.getServiceManager().getService(PurseApi.class)
                        .inactivatePurse(disableWallet.getCardDao().getCardReferenceNo());

        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<AddRemovePurseResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes errorResponse) {
                WalletList.this.hideProgressDialog();
                super.onError(errorResponse);
            }

            @Override
            protected void onFailure(ResponseCodes errorCodes) {
                WalletList.this.hideProgressDialog();
                super.onFailure(errorCodes);
            }

            @Override
            protected void onSuccess(ServerResponse<AddRemovePurseResponse> responseObj) {
                WalletList.this.hideProgressDialog();

                // The response carries the card's full purse list. It replaces selectedCard's
                // list, copies the new status onto the disabled wallet by program id, and pushes
                // that status into whichever column holds it.
                if (responseObj != null && responseObj.getResponsePayload() != null) {
                    List<CardDao> updatedWalletList = responseObj.getResponsePayload().getPurseAccountList();
                    selectedCard.setPurseAccountList(updatedWalletList);
                    setUpdatedStatus(disableWallet, updatedWalletList);
                    updateWalletFromLists(disableWallet, false, true);
                    disableWalletDialog = new GenericInfoDialog(activity, "WalletDisableSuccessDialog", WalletList.this);
                    ((BaseActivity) activity).showBlurredDialog(disableWalletDialog);
                }
            }
        });
    }

    private void enableWallet(CardDaoCustom enableWallet) {

        Call<ServerResponse<AddRemovePurseResponse>> call =
                AppManager.getServiceManager().getService(PurseApi.class)
                        .activatePurse(enableWallet.getCardDao().getCardReferenceNo());

        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<AddRemovePurseResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes errorResponse) {
                WalletList.this.hideProgressDialog();
                super.onError(errorResponse);
            }

            @Override
            protected void onFailure(ResponseCodes errorCodes) {
                WalletList.this.hideProgressDialog();
                super.onFailure(errorCodes);
            }

            @Override
            protected void onSuccess(ServerResponse<AddRemovePurseResponse> responseObj) {
                WalletList.this.hideProgressDialog();

                // Same flow as disableWallet, using the activate call and the enable success
                // dialog.
                if (responseObj != null && responseObj.getResponsePayload() != null) {
                    List<CardDao> updatedWalletList = responseObj.getResponsePayload().getPurseAccountList();
                    selectedCard.setPurseAccountList(updatedWalletList);
                    setUpdatedStatus(enableWallet, updatedWalletList);
                    updateWalletFromLists(enableWallet, false, true);
                    enableWalletDialog = new GenericInfoDialog(activity, "WalletEnableSuccessDialog", WalletList.this);
                    ((BaseActivity) activity).showBlurredDialog(enableWalletDialog);
                }
            }
        });
    }

    /**
     * Rolls back a rejected or failed drop. When the card has left its source column, it is taken
     * out of the other list and appended back to its source. Both lists are then sorted by their
     * order fields, which successfulDrag last renumbered, and the board is rebuilt.
     */
    private void failDrag(int fromColumn) {
        List<CardDaoCustom> currentFromList = fromColumn == 0 ? orderWalletsList : linkedWalletsList;
        // A reorder within one column leaves the card in its source list; only the sort below is
        // needed then.
        boolean changedColumn = !(fromColumn == 0 ? linkedWalletsList : orderWalletsList).contains(draggedCard);
        if (changedColumn) {
            removeFromNewList(currentFromList);
        }
        // An emptied order list shows the no-order message before the board is rebuilt.
        if (orderWalletsList.isEmpty()) {
            manageNoSpecifyOrderListLayout(true);
        }
        if (changedColumn && fromColumn == 0) {
            linkedWalletsList.add(draggedCard);
            setupNoLinkedWalletFoundLayout(false);
        } else if (changedColumn) {
            orderWalletsList.add(draggedCard);
            manageNoSpecifyOrderListLayout(false);
        }

        Collections.sort(linkedWalletsList, new CardDaoCustom.OrderComparator());
        Collections.sort(orderWalletsList, new CardDaoCustom.OrderComparator());
        resetBoard();

    }

    /**
     * Loads the default funding order that the left footer button opens. With no entries, the left
     * button is hidden and deactivated here, and setupBottomMenu keeps it hidden later.
     */
    private void fetchDefaultPursePreference() {
        if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
            Call<ServerResponse<PursePreferenceResponse>> call =
                    AppManager.getServiceManager().getService(PurseApi.class)
                            .fetchDefaultPursePreference(selectedCard.getCardReferenceNo());

            showProgressDialog();

            call.enqueue(new RetrofitCallback<ServerResponse<PursePreferenceResponse>>(activity) {
                @Override
                protected void onError(ResponseCodes errorResponse) {
                    super.onError(errorResponse);
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<PursePreferenceResponse> responseObj) {
                    hideProgressDialog();
                    defaultFundingOrderList = responseObj.getResponsePayload().getPursePreference();
                    if (defaultFundingOrderList == null || defaultFundingOrderList.isEmpty()) {
                        controller().hideLeftMenuBtn();
                        controller().deActivateLeftMenuBtn();
                        moduleContainerCallback.setLeftMenuButtonState(false);
                    }
                }
            });
        }
    }

    /**
     * Main loader for the board. It decides whether available purses are included, builds the
     * linked list and then the ordered list in that order (generateOrderedList needs the linked
     * list), reads the order limit, shares it as "$WalletsCount$", and rebuilds the board.
     */
    private void fetchPursePreference() {
        if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
            Call<ServerResponse<PursePreferenceResponse>> call =
                    AppManager.getServiceManager().getService(PurseApi.class)
                            .fetchPursePreference(selectedCard.getCardReferenceNo());

            showProgressDialog();

            call.enqueue(new RetrofitCallback<ServerResponse<PursePreferenceResponse>>(activity) {
                @Override
                protected void onError(ResponseCodes errorResponse) {
                    super.onError(errorResponse);
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<PursePreferenceResponse> responseObj) {
                    hideProgressDialog();
                    if (responseObj != null && responseObj.getResponsePayload() != null) {
                        isShowAvailablepurses = "2".equalsIgnoreCase(responseObj.getResponsePayload().getShowAvailablePurses()) ||
                                "3".equalsIgnoreCase(responseObj.getResponsePayload().getShowAvailablePurses());

                        getLinkedWalletsList();
                        generateOrderedList(responseObj.getResponsePayload().getPursePreference());
                        Map<String, String> data = CacheManager.getInstance().getAppProperties();
                        if (!(BaseMethods.isNullOrEmptyString(responseObj
                                .getResponsePayload().getPurseChainLimitSize()))) {
                            maxNoOfOrderWallets = Integer.parseInt(responseObj
                                    .getResponsePayload().getPurseChainLimitSize());
                        }
                        if (data != null) {
                            // The limit is stored as widget data so the order info widget can
                            // refill its placeholder text right after.
                            baseModuleCallBack.addWidgetSharedData("$WalletsCount$", responseObj
                                    .getResponsePayload().getPurseChainLimitSize());
                            ((InfoWgt) specifyOrderInfoWgt.getWidgetView()).updatePlaceHolder();
                        }
                        resetBoard();

                        // A "Y" show-CP-level-preference value shows the left menu button; any
                        // other value hides it.
                        if ("Y".equalsIgnoreCase(responseObj.getResponsePayload().getShowCPLevelPreference())) {
                            controller().showLeftMenuBtn();
                        } else {
                            controller().hideLeftMenuBtn();
                        }
                    }
                }
            });
        }
    }

    /**
     * Finds the wallet by screen id and applies a removal and/or a status copy. It then refreshes
     * the matching column's adapter (order list → column 1, linked list → column 0) and returns
     * true. It returns false when no entry matches.
     */
    private boolean findAndUpdateWallet(List<CardDaoCustom> list, CardDaoCustom updatedWallet,
                                        boolean isOrderSpecify, boolean isDelete, boolean hasStatusChanged) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getScreenItemId() == updatedWallet.getScreenItemId()) {
                if (isDelete) {
                    list.remove(i);
                }
                if (hasStatusChanged) {
                    list.get(i).getCardDao().setStatusCode(updatedWallet.getCardDao().getStatusCode());
                }
                WalletAdapter walletAdapter1;
                if (isOrderSpecify)
                    walletAdapter1 = (WalletAdapter) dragContainer.getAdapter(1);
                else
                    walletAdapter1 = (WalletAdapter) dragContainer.getAdapter(0);
                walletAdapter1.updateDataSet(list);
                return true;
            }

        }
        return false;
    }

    /**
     * Builds column 1 in preference order. For each preference, every linked wallet whose program
     * id matches it, ignoring case, is appended. Example: preferences [B, A] with linked [A, B, C]
     * give order [B, A]. Those wallets are then removed from the linked list by program id,
     * leaving [C]. With no preferences, the order list keeps its current contents.
     */
    private void generateOrderedList(List<PursePreference> arrList) {

        if (linkedWalletsList != null && arrList != null && !arrList.isEmpty()) {

            orderWalletsList = new ArrayList<>();
            for (PursePreference preference : arrList) {
                for (int i = 0; i < linkedWalletsList.size(); i++) {
                    CardDaoCustom linkedWallet = linkedWalletsList.get(i);
                    if (!BaseMethods.isNullOrEmptyString(linkedWallet.getCardDao().getCardProgramId()) &&
                            linkedWallet.getCardDao().getCardProgramId().equalsIgnoreCase(
                                    preference.getCardPrgId())) {
                        orderWalletsList.add(linkedWallet);
                    }
                }
            }
        }

        if (orderWalletsList != null && !orderWalletsList.isEmpty()) {
            for (CardDaoCustom newWallet : orderWalletsList) {
                for (int i = 0; i < linkedWalletsList.size(); i++) {
                    CardDaoCustom linkedWallet = linkedWalletsList.get(i);
                    if (!BaseMethods.isNullOrEmptyString(linkedWallet.getCardDao().getCardProgramId()) &&
                            linkedWallet.getCardDao().getCardProgramId().equalsIgnoreCase(
                                    newWallet.getCardDao().getCardProgramId())) {
                        linkedWalletsList.remove(i);
                    }
                }
            }
        }
        if (linkedWalletsList == null || linkedWalletsList.isEmpty()) {
            setupNoLinkedWalletFoundLayout(true);
        }
    }

    /**
     * Rebuilds the linked list from selectedCard's purses. When the card has no purses, the old
     * list is left cleared (or null) rather than replaced. Available purses are appended with
     * fresh screen ids when enabled.
     */
    private List<CardDaoCustom> getLinkedWalletsList() {
        if (linkedWalletsList != null) {
            linkedWalletsList.clear();
        }
        if (selectedCard != null && selectedCard.getPurseAccountList() != null && !selectedCard.getPurseAccountList().isEmpty()) {
            linkedWalletsList = assignUniqueId(selectedCard.getPurseAccountList());
        }
        if (isShowAvailablepurses && selectedCard.getAvailablePurseAccountList() != null) {
            if (linkedWalletsList == null) {
                linkedWalletsList = new ArrayList<>();
            }
            List<CardDaoCustom> availableWalletsList = assignUniqueId(selectedCard.getAvailablePurseAccountList());
            if (availableWalletsList != null && !availableWalletsList.isEmpty()) {
                linkedWalletsList.addAll(availableWalletsList);
            }
            ((ButtonWidget) btnLinkedWallet.getWidgetView())
                    .setText(BaseMethods.getMessages(activity, "12247"));
        }
        return linkedWalletsList;
    }

    /**
     * Request body for the order update, in column order. A wallet without a reference number is
     * sent by its program id instead.
     */
    private List<String> getWalletListReferenceNo(List<CardDaoCustom> list) {
        List<String> dataSet = new ArrayList<>();
        for (CardDaoCustom item : list) {
            if (!BaseMethods.isNullOrEmptyString(item.getCardDao().getCardReferenceNo()))
                dataSet.add(item.getCardDao().getCardReferenceNo());
            else
                dataSet.add(item.getCardDao().getCardProgramId());
        }

        return dataSet;
    }

    /**
     * Hides and deactivates both footer buttons and clears their states in the container. Callers
     * use it before leaving the screen or covering it.
     */
    private void hideFooterView() {
        controller().deActivateLeftMenuBtn();
        controller().hideLeftMenuBtn();
        moduleContainerCallback.setLeftMenuButtonState(false);
        controller().deActivateRightMenuBtn();
        controller().hideRightMenuBtn();
        moduleContainerCallback.setRightMenuButtonState(false);
        controller().hideFadingEdge();
    }

    private void initUi() {

        manageWalletbg = (LinearLayout) contentView.findViewById(R.id.ManageWalletbg);

        btnLinkedWallet = (BaseWidgetView) contentView.findViewById(R.id.btnLinkedWallet);
        btnSpecifyOrder = (BaseWidgetView) contentView.findViewById(R.id.btnSpecifyOrder);

        linkedWalletInfoWgt = (BaseWidgetView) contentView.findViewById(R.id.linkedWalletInfoWgt);
        specifyOrderInfoWgt = (BaseWidgetView) contentView.findViewById(R.id.specifyOrderInfoWgt);

        nrfContainer = (BaseWidgetView) contentView.findViewById(R.id.llNrfContainer);
        nrfLinkedCard = (BaseWidgetView) contentView.findViewById(R.id.nrfLinkedCard);
        nrfSpecifyOrder = (BaseWidgetView) contentView.findViewById(R.id.nrfSpecifyOrder);

        // Starts column 1 as an empty list so the board and the emptiness checks work before any
        // preference arrives.
        orderWalletsList = new ArrayList<>();

        specifyOrderInfoWgt.setVisibility(View.GONE);

        ((ButtonWidget) btnSpecifyOrder.getWidgetView()).setButtonState(ButtonWidget.IN_ACTIVE_STATE);
        ((ButtonWidget) btnLinkedWallet.getWidgetView()).setButtonState(ButtonWidget.SELECTED_STATE);

        // Shows the linked-wallet info and rebuilds the footer. onFocusedColumnChanged sets the
        // button highlight states when the column changes.
        btnLinkedWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dragContainer.scrollColumn(-1);
                linkedWalletInfoWgt.setVisibility(View.VISIBLE);
                specifyOrderInfoWgt.setVisibility(View.GONE);

                setupBottomMenu(true);

            }
        });

        btnSpecifyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                specifyOrderInfoWgt.setVisibility(View.VISIBLE);
                dragContainer.scrollColumn(1);
                linkedWalletInfoWgt.setVisibility(View.GONE);
            }
        });

        // The session's current card, when present, is the card the header renders and the lists
        // are built from.
        if (SessionCacheManager.getInstance().getCurrentCard() != null) {
            selectedCard = SessionCacheManager.getInstance().getCurrentCard();
        }
        CardVCUtil.CardVCUtilConfiguration cardVCUtilConfiguration = new CardVCUtil.CardVCUtilConfiguration();

        if (selectedCard != null && contentView.findViewById(R.id.ManageWalletbg) != null) {

            cardVCUtilConfiguration.setCardContainerView(contentView.findViewById(R.id.ManageWalletbg));

            cardVCUtilConfiguration.setBaseFragment(WalletList.this);
            cardVCUtilConfiguration.setCardData(selectedCard);

            CardVCUtil.renderCard(cardVCUtilConfiguration);

            moduleContainerCallback.updateBackArcHeight(manageWalletbg, 45);

        }

        // Tapping the card header opens the card picker. onCardSelected and onCardLoad both lead
        // to onCardChange.
        manageWalletbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moduleContainerCallback.addData("showCardPickerWallet", "N");
                openCardPicker(selectedCard, null,
                        "showAllCardsWithoutPurses", "");
            }
        });
    }

    private void initializeDraggingBoard() {
        dragContainer = (BoardView) contentView.findViewById(R.id.dragContainer);
        dragContainer.setSnapToColumnsWhenScrolling(true);
        dragContainer.setSnapToColumnWhenDragging(true);
        dragContainer.setSnapDragItemToTouch(true);
        dragContainer.setSnapToColumnInLandscape(false);
        dragContainer.setColumnSnapPosition(BoardView.ColumnSnapPosition.CENTER);
        dragContainer.setHorizontalScrollBarEnabled(false);
        // Listener for board events: focus changes keep the tab buttons, info widgets and empty
        // message matched to the visible column, and drag events drive the server order update.
        dragContainer.setBoardListener(new BoardView.BoardListener() {
            @Override
            public void onFocusedColumnChanged(int oldColumn, int newColumn) {
                if (newColumn == 1) {
                    ((ButtonWidget) btnSpecifyOrder.getWidgetView()).setButtonState(ButtonWidget.SELECTED_STATE);
                    ((ButtonWidget) btnLinkedWallet.getWidgetView()).setButtonState(ButtonWidget.IN_ACTIVE_STATE);
                    specifyOrderInfoWgt.setVisibility(View.VISIBLE);
                    linkedWalletInfoWgt.setVisibility(View.GONE);
                    manageNoSpecifyOrderListLayout(orderWalletsList == null || orderWalletsList.isEmpty());
                } else {
                    ((ButtonWidget) btnSpecifyOrder.getWidgetView()).setButtonState(ButtonWidget.IN_ACTIVE_STATE);
                    ((ButtonWidget) btnLinkedWallet.getWidgetView()).setButtonState(ButtonWidget.SELECTED_STATE);
                    specifyOrderInfoWgt.setVisibility(View.GONE);
                    linkedWalletInfoWgt.setVisibility(View.VISIBLE);
                    setupNoLinkedWalletFoundLayout(linkedWalletsList == null || linkedWalletsList.isEmpty());

                }
            }

            @Override
            public void onItemDragStarted(int column, int row) {
                // Remembers the dragged card for failDrag and removeFromNewList, and fills the
                // floating drag view's amount, holder name and currency text from it. The currency
                // text is message "12313" with "$currencyCode$" replaced.
                List mItemArray = dragContainer.getAdapter(column).getItemList();
                draggedCard = (CardDaoCustom) mItemArray.get(row);
                WalletDragItem dragItem = (WalletDragItem) dragContainer.getmDragItem();
                LabelWidget tvWltAmt = (LabelWidget)
                        ((BaseWidgetView) dragItem.getmDragView().findViewById(R.id.lblBalanceAmount)).getWidgetView();
                LabelWidget tvWltDesc = (LabelWidget)
                        ((BaseWidgetView) dragItem.getmDragView().findViewById(R.id.tvWalletTitle)).getWidgetView();
                LabelWidget tvCurrencyCd = (LabelWidget)
                        ((BaseWidgetView) dragItem.getmDragView().findViewById(R.id.tvCurrencyCode)).getWidgetView();

                tvWltAmt.setAmountText(draggedCard.getCardDao().getCurrencyCode(), draggedCard.getCardDao().getCurrencySymbol(),
                        draggedCard.getCardDao().getAvailableBalance());
                tvWltDesc.setText(draggedCard.getCardDao().getCardHolderName());
                if (draggedCard.getCardDao() != null) {
                    tvCurrencyCd.setText(BaseMethods.getMessages(getContext(), "12313").replace("$currencyCode$",
                            String.valueOf(draggedCard.getCardDao().getCurrencyCode())));
                } else {
                    tvCurrencyCd.setVisibility(View.GONE);
                }

            }

            @Override
            public void onItemDragEnded(int fromColumn, int fromRow, int toColumn, int toRow) {
                // A drop back at its starting position changes nothing and sends no request.
                if (fromColumn != toColumn || fromRow != toRow) {

                    // Only drags that start in column 0 are limited. Example: with a limit of 3,
                    // an order list of 4 entries gives 4 - 1 = 3 >= 3, so the error dialog shows
                    // and failDrag puts the card back.
                    if (fromColumn == 0 && orderWalletsList != null &&
                            ((orderWalletsList.size() - 1) >= maxNoOfOrderWallets)) {
                        GenericErrorDialog genericErrorDialog = new GenericErrorDialog(getContext(), BaseMethods.getMessages(getContext(), "12255"), "GenericErrorDialog");
                        genericErrorDialog.setCancelable(false);

                        if (genericErrorDialog.getWindow() != null) {
                            genericErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        genericErrorDialog.show();
                        failDrag(fromColumn);
                        return;
                    } else {
                        // Sends column 1's item order as the new preference; success and failure
                        // then choose successfulDrag or failDrag.
                        updatePursePreference(fromColumn, toColumn, getWalletListReferenceNo(dragContainer.getAdapter(1).getItemList()));
                    }
                }
            }

            @Override
            public void onItemChangedColumn(int oldColumn, int newColumn) {

            }

            @Override
            public void onItemChangedPosition(int oldColumn, int oldRow, int newColumn, int newRow) {

            }

            @Override
            public void onColumnDragStarted(int position) {

            }

            @Override
            public void onColumnDragChangedPosition(int oldPosition, int newPosition) {

            }

            @Override
            public void onColumnDragEnded(int position) {

            }

        });

        dragContainer.setBoardCallback(new BoardView.BoardCallback() {
            @Override
            public boolean canDragItemAtPosition(int column, int dragPosition) {
                return true;
            }

            // Rejects only drops from column 0 back into column 0, so linked wallets cannot be
            // reordered among themselves. Moves between columns and reorders within column 1 are
            // allowed.
            @Override
            public boolean canDropItemAtPosition(int oldColumn, int oldRow, int newColumn, int newRow) {
                return !(oldColumn == 0 && oldColumn == newColumn);
            }
        });
    }

    /**
     * Shares nrfContainer with setupNoLinkedWalletFoundLayout. True shows the no-order message and
     * hides the order info; false hides the whole container.
     */
    private void manageNoSpecifyOrderListLayout(boolean status) {
        if (status) {
            nrfContainer.setVisibility(View.VISIBLE);
            nrfLinkedCard.setVisibility(View.GONE);
            nrfSpecifyOrder.setVisibility(View.VISIBLE);
            specifyOrderInfoWgt.setVisibility(View.GONE);
        } else {
            nrfContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Resets for a new card: hides empty messages, renders the card, clears the order list and
     * scrolls the board. The default order is always fetched. With the purse-chain menu,
     * fetchPursePreference builds both columns when it responds; without it, only the linked
     * column is built right away. Both requests may be running at once.
     */
    private void onCardChange(CardDao card) {
        nrfContainer.setVisibility(View.GONE);
        selectedCard = card;
        CardVCUtil.updateCardView(manageWalletbg, CardVCUtil.buildCardDataMap(card));

        if (orderWalletsList != null) {
            orderWalletsList.clear();
        }
        if (dragContainer != null) {
            dragContainer.scrollColumn(-1);
        }
        fetchDefaultPursePreference();

        if (Methods.containsMenuItem("m_PurseChain", AppManager.getCacheManager().getSecureSliderMenus())) {
            isShowSpecifyOrder = true;
            fetchPursePreference();
        } else {
            getLinkedWalletsList();
            isShowSpecifyOrder = false;
            resetBoard();
            controller().hideLeftMenuBtn();
        }
    }

    /**
     * Renumbers each entry's order to its current position, so a later failDrag sort restores this
     * last accepted layout.
     */
    private void reassignLocalOrder(List<CardDaoCustom> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setOrder(i);
        }
    }

    private void removeFromNewList(List<CardDaoCustom> list) {
        for (int i = 0; i < list.size(); i++) {
            CardDaoCustom cardList = list.get(i);
            // Matches by screen id, which is unique, so only the dragged card is dropped.
            if (draggedCard != null && draggedCard.getScreenItemId() == cardList.getScreenItemId()) {
                list.remove(i);
                // Stops at the first match, so each call removes at most one entry.
                break;
            }
        }
    }

    /**
     * Clears the board and builds a fresh floating drag item as wide as the screen, styled from
     * the "ManageWalletView" properties. It then adds column 0 and, when specify-order is on,
     * column 1. Calling it without both lists set up gives columns that do not match the
     * fragment's state.
     */
    private void resetBoard() {
        if (orderWalletsList == null || orderWalletsList.isEmpty()) {
            if (linkedWalletsList == null || linkedWalletsList.isEmpty()) {
                setupNoLinkedWalletFoundLayout(true);
            }
        }
        dragContainer.clearBoard();
        View dragPositionView = View.inflate(getContext(), R.layout.item_manage_wallet, null);
        FrameLayout dragLayoutContainer = (FrameLayout) dragPositionView.findViewById(R.id.item_layout);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        dragLayoutContainer.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
        BaseMethods.assignWidgetProperties(dragLayoutContainer, RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ManageWalletView"), this);
        dragContainer.setCustomDragItem(new WalletDragItem(dragPositionView));

        addColumn(linkedWalletsList, false);
        if (isShowSpecifyOrder) {
            addColumn(orderWalletsList, true);
            btnSpecifyOrder.setVisibility(View.VISIBLE);
        } else {
            btnSpecifyOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the status of the first response purse whose program id matches, ignoring case.
     * Without a match the wallet's status is unchanged.
     */
    private void setUpdatedStatus(CardDaoCustom updatedWallet, List<CardDao> updatedWalletList) {
        for (int i = 0; i < updatedWalletList.size(); i++) {
            if (updatedWallet.getCardDao().getCardProgramId().equalsIgnoreCase(updatedWalletList.get(i).getCardProgramId())) {
                updatedWallet.getCardDao().setStatusCode(updatedWalletList.get(i).getStatusCode());
                return;
            }
        }
    }

    /**
     * Sets up the footer view.
     *
     * @param shouldEnableDeleteBtn <b>True</b> to show and wire the footer buttons, otherwise only the right button is deactivated.
     */
    private void setupBottomMenu(boolean shouldEnableDeleteBtn) {
        // The right button is deactivated first in both cases. With false, nothing else changes,
        // so the right button keeps its last visibility.
        controller().deActivateRightMenuBtn();
        if (shouldEnableDeleteBtn) {
            controller().showRightMenuBtn();
            moduleContainerCallback.setRightMenuButtonState(false);
            controller().setRightMenuBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideFooterView();
                    moduleContainerCallback.addSharedDataObj(SELECTED_CARD, selectedCard);
                    moduleContainerCallback.jumpTo(AddWallet.class.getSimpleName());
                }
            });

            controller().setLeftMenuBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (handle != null) {
                        handle.show();
                    }
                    openWalletFundingOrder();
                }
            });

            // The left button needs both a non-empty default order and specify-order mode. The
            // purse-chain check below can still hide it.
            if (defaultFundingOrderList != null && !defaultFundingOrderList.isEmpty() && isShowSpecifyOrder) {
                controller().showLeftMenuBtn();
            } else {
                controller().hideLeftMenuBtn();
                controller().deActivateLeftMenuBtn();
            }
            checkForLeftMenuButtonWithPurseChain();
            moduleContainerCallback.setLeftMenuButtonState(false);
        }
    }

    /**
     * True shows the no-linked-wallet message, hides the linked info, and hides and deactivates
     * the left button; false hides the shared container.
     */
    private void setupNoLinkedWalletFoundLayout(boolean status) {
        if (status) {
            nrfContainer.setVisibility(View.VISIBLE);
            nrfLinkedCard.setVisibility(View.VISIBLE);
            nrfSpecifyOrder.setVisibility(View.GONE);
            linkedWalletInfoWgt.setVisibility(View.GONE);
            controller().hideLeftMenuBtn();
            controller().deActivateLeftMenuBtn();
            moduleContainerCallback.setLeftMenuButtonState(false);
        } else {
            nrfContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the adapters' item lists the fragment's lists, so later changes to either are shared.
     * It then renumbers orders and shows the info widget of the column that received the card.
     */
    private void successfulDrag(int toColumn) {

        linkedWalletsList = dragContainer.getAdapter(0).getItemList();
        orderWalletsList = dragContainer.getAdapter(1).getItemList();
        if (orderWalletsList.isEmpty()) {
            manageNoSpecifyOrderListLayout(true);
        }
        reassignLocalOrder(linkedWalletsList);
        reassignLocalOrder(orderWalletsList);
        if (nrfContainer.getVisibility() == View.VISIBLE) {
            nrfContainer.setVisibility(View.GONE);
        }
        if (toColumn == 0 && linkedWalletInfoWgt.getVisibility() == View.GONE)
            linkedWalletInfoWgt.setVisibility(View.VISIBLE);
        if (toColumn == 1 && specifyOrderInfoWgt.getVisibility() == View.GONE)
            specifyOrderInfoWgt.setVisibility(View.VISIBLE);
    }

    private void updatePursePreference(final int fromColumn, final int toColumn, List<String> cardList) {
        // Without a selected card reference, no request is sent and neither successfulDrag nor
        // failDrag runs.
        if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
            Call<ServerResponse> call =
                    AppManager.getServiceManager().getService(PurseApi.class)
                            .updatePursePreference(selectedCard.getCardReferenceNo(), cardList);

            showProgressDialog();

            call.enqueue(new RetrofitCallback<ServerResponse>(activity) {
                @Override
                protected void onError(ResponseCodes errorResponse) {
                    super.onError(errorResponse);
                    hideProgressDialog();
                    failDrag(fromColumn);
                }

                @Override
                protected void onSuccess(ServerResponse responseObj) {
                    hideProgressDialog();
                    // A card that left column 1 has its source adapter's data set refreshed from
                    // its current items.
                    if (fromColumn == 1) {
                        WalletAdapter walletAdapter = (WalletAdapter) dragContainer.getAdapter(fromColumn);
                        walletAdapter.updateDataSet(dragContainer.getAdapter(fromColumn).getItemList());
                    }
                    successfulDrag(toColumn);
                }

            });
        }
    }

    /**
     * Searches the order list first and only falls back to the linked list when no entry there has
     * the wallet's screen id.
     */
    private void updateWalletFromLists(CardDaoCustom updatedWallet, boolean isDelete, boolean hasStatusChanged) {

        if (findAndUpdateWallet(orderWalletsList, updatedWallet, true, isDelete, hasStatusChanged))
            return;
        findAndUpdateWallet(linkedWalletsList, updatedWallet, false, isDelete, hasStatusChanged);
    }
    //endregion

    //region < Public Methods >
    public void deleteWalletDialog(CardDaoCustom delete) {

        // Picks the dialog for the request. With a holder name and a balance above 0: "Y" cash-out
        // gives the confirmation dialog, and any other value shows an error dialog and returns
        // without a callback. A zero or empty balance, or no holder name, gives the no-balance
        // dialog. Example: balance "12.50" with cash-out "N" shows the error.
        deletedWallet = delete;
        if (deletedWallet != null && deletedWallet.getCardDao() != null && !BaseMethods.isNullOrEmptyString(deletedWallet.getCardDao().getCardHolderName())) {
            // The holder name is stored as "$WalletName$" widget data so the dialog text can
            // include it.
            CacheManager.getInstance().addWidgetData("$WalletName$", deletedWallet.getCardDao().getCardHolderName());
            if (!BaseMethods.isNullOrEmptyString(deletedWallet.getCardDao().getAvailableBalance()) && Double.parseDouble(deletedWallet.getCardDao().getAvailableBalance()) > 0.00) {
                if ("Y".equalsIgnoreCase(deletedWallet.getCardDao().getPurseCashOutAlwd())) {
                    deleteWalletDialog = new GenericInfoDialog(activity, "ConfirmWalletRemoveDialog", WalletList.this);
                } else {
                    GenericErrorDialog genericErrorDialog = new GenericErrorDialog(activity, BaseMethods.getMessages(activity, "12372"), WalletList.this);
                    ((BaseActivity) activity).showBlurredDialog(genericErrorDialog);
                    return;
                }
            } else {
                deleteWalletDialog = new GenericInfoDialog(activity, "NoBlncRmvDialog", WalletList.this);
            }
        } else {
            deleteWalletDialog = new GenericInfoDialog(activity, "NoBlncRmvDialog", WalletList.this);
        }
        ((BaseActivity) activity).showBlurredDialog(deleteWalletDialog);
        deleteWalletDialog.setClickCallBack(deleteWalletDialogClickCallback);
    }

    public void disableWalletDialog(CardDaoCustom disable) {
        // Stores the wallet for the callback, which runs disableWallet only after the user
        // confirms.
        disabledWallet = disable;
        disableWalletDialog = new GenericInfoDialog(activity, "ConfirmWalletDisableDialog", WalletList.this);
        ((BaseActivity) activity).showBlurredDialog(disableWalletDialog);
        disableWalletDialog.setClickCallBack(disableWalletDialogClickCallback);
    }

    public void enableWalletDialog(CardDaoCustom enable) {
        // Stores the wallet for the callback, which runs enableWallet only after the user
        // confirms.
        enabledWallet = enable;
        enableWalletDialog = new GenericInfoDialog(activity, "ConfirmWalletEnableDialog", WalletList.this);
        ((BaseActivity) activity).showBlurredDialog(enableWalletDialog);
        enableWalletDialog.setClickCallBack(enableWalletDialogClickCallback);
    }
    //endregion

    //region < Inherit Methods >
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The board is set up before initUi assigns the widgets and listeners that both rely on.
        initializeDraggingBoard();
        initUi();
    }

    @Override
    public void onCardLoad(CardDao card) {
        super.onCardLoad(card);
        onCardChange(card);
    }

    @Override
    public void onCardSelected(CardDao card) {
        super.onCardSelected(card);
        onCardChange(card);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The screen id is set before super.onCreate, so the base class already has it during that
        // call.
        vc_id = WalletList.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_manage_wallet_list, container, false);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Clears the footer buttons before the view goes away so they do not stay on the
        // container.
        hideFooterView();
        super.onDestroyView();
    }

    @Override
    public boolean onLeftButtonClicked() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onRefreshSuccess(ServerResponse<RefreshCardListResponse> responseObj) {
        super.onRefreshSuccess(responseObj);

        // Runs only after a delete has stored its payload. The card is reloaded by serial from the
        // refreshed data and given the payload's purse list, and the payload is cleared so later
        // refreshes skip this. An empty list shows the no-linked message with only the add button.
        // Otherwise the deleted wallet is removed from its column.
        if (updatedWalletResponse != null) {
            selectedCard = Methods.findCardBySerial(selectedCard.getCardSerialNo());
            List<CardDao> walletList = updatedWalletResponse.getPurseAccountList();
            updatedWalletResponse = null;
            selectedCard.setPurseAccountList(walletList);
            if (walletList.isEmpty()) {
                setupNoLinkedWalletFoundLayout(true);
                setupBottomMenu(false);
                controller().showRightMenuBtn();
                moduleContainerCallback.setRightMenuButtonState(false);

            } else {

                updateWalletFromLists(deletedWallet, true, false);

            }
            deleteWalletDialog = new GenericInfoDialog(activity, "WalletRemoveSuccessDialog", WalletList.this);
            ((BaseActivity) activity).showBlurredDialog(deleteWalletDialog);
        }
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        // Footer buttons are wired only while linked wallets exist; otherwise only the right
        // button is deactivated.
        setupBottomMenu(linkedWalletsList != null && !linkedWalletsList.isEmpty());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        // Hides the left menu button again on resume when the purse-chain menu item is absent.
        checkForLeftMenuButtonWithPurseChain();
    }

    /**
     * Opens the Wallet Funding Order Screen.
     */
    protected void openWalletFundingOrder() {
        // Clears the footer, then opens the default-order screen over this one with the screen
        // background and the fetched default order.
        hideFooterView();
        DefaultFundingOrder fragment = new DefaultFundingOrder();
        fragment.backgroundBitmap = BaseMethods.getBackGroundView(activity);
        fragment.setWalletsList(defaultFundingOrderList);
        addFragmentOnTop(fragment);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs when this page becomes visible. An "addSuccessFlag" of "1" reloads the card by
        // reference and rebuilds everything, and the flag is removed so this happens only once.
        // The footer is rebuilt after a 50 ms delay.
        if (menuVisible) {
            moduleContainerCallback.updateNavigation(activity, WalletList.class.getSimpleName());
            if ("1".equalsIgnoreCase(moduleContainerCallback.getData("addSuccessFlag"))) {

                selectedCard = Methods.findCardAnyLevel(selectedCard.getCardReferenceNo());
                onCardChange(selectedCard);

                moduleContainerCallback.removeData("addSuccessFlag");
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupBottomMenu(linkedWalletsList != null && !linkedWalletsList.isEmpty());
                }
            }, 50);
        }
    }
    //endregion


    private class WalletDragItem extends DragItem {

        /**
         * Floating view shown while a wallet row is dragged; it copies the row's flag image and
         * size and raises its elevation for the length of the drag.
         */
        WalletDragItem(View layoutId) {
            super(layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            ImageWidget imgFlag = (ImageWidget) ((BaseWidgetView) dragView.findViewById(R.id.img_countryFlag)).getWidgetView();
            ImageWidget originalImgFlag = (ImageWidget) ((BaseWidgetView) clickedView.findViewById(R.id.img_countryFlag)).getWidgetView();
            imgFlag.getImageView().setImageDrawable(originalImgFlag.getImageView().getDrawable());
        }

        @Override
        public void onMeasureDragView(View clickedView, View dragView) {
            FrameLayout dragCard = (FrameLayout) dragView.findViewById(R.id.item_layout);
            FrameLayout clickedCard = (FrameLayout) clickedView.findViewById(R.id.item_layout);

            // Matches the drag view to the touched row, adjusted for padding. Example: a 300×120
            // row with 8/8 side padding and a drag card with 16/16 side padding gives widthDiff 16
            // and width 316. Both sizes are then applied as exact measure specs.
            int widthDiff = dragCard.getPaddingLeft() - clickedCard.getPaddingLeft() + dragCard.getPaddingRight() -
                    clickedCard.getPaddingRight();
            int heightDiff = dragCard.getPaddingTop() - clickedCard.getPaddingTop() + dragCard.getPaddingBottom() -
                    clickedCard.getPaddingBottom();

            int width = clickedView.getMeasuredWidth() + widthDiff;
            int height = clickedView.getMeasuredHeight() + heightDiff;
            dragView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            dragView.measure(widthSpec, heightSpec);

        }

        @Override
        public void onStartDragAnimation(View dragView) {
            FrameLayout dragCard = (FrameLayout) dragView.findViewById(R.id.item_layout);
            // ObjectAnimator looks up a setCardElevation setter on the item layout and animates it
            // to 40 over 250 ms with a decelerating curve. The end animation brings it back to 6.
            ObjectAnimator anim = ObjectAnimator.ofFloat(dragCard, "CardElevation", 40.0F);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(250L);
            anim.start();
        }

        @Override
        public void onEndDragAnimation(View dragView) {
            FrameLayout dragCard = (FrameLayout) dragView.findViewById(R.id.item_layout);
            ObjectAnimator anim = ObjectAnimator.ofFloat(dragCard, "CardElevation", 6.0F);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(250L);
            anim.start();
        }

        /**
         * Returns the base drag view unchanged; onItemDragStarted reads the labels it fills from
         * this view.
         */
        @Override
        protected View getmDragView() {
            return super.getmDragView();
        }
    }
}
