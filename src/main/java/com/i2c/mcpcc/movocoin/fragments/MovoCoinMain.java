/*
 * Shows the coins linked to the selected card as a list and routes the user's coin actions to
 * other screens of the same module container. Picking a card in onCardSelected stores it under the
 * shared "CardDao" key and calls fetchMovoCoinList, which replaces movoCoinsList and builds a
 * fresh adapter. Taps on a coin arrive through onCoinClickedInterface, and handleExpandCollapse
 * then redraws the list with at most one coin expanded. Other screens report back through shared
 * flags ("success", "showMyCoin", "SELECTED_COIN"), which onRefreshUI reads and resets each time
 * the fragment becomes visible.
 */
package com.i2c.mcpcc.movocoin.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.movocoin.enums.ScreenMode;
import com.i2c.mcpcc.movocoin.network.MovoCoinApi;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.movocoin.adapters.MocoinsAdapter;
import com.i2c.mcpcc.movocoin.model.CVC2Response;
import com.i2c.mcpcc.movocoin.model.MovoCoinPayload;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EncryptionUtils;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class MovoCoinMain extends MCPBaseFragment {

    /**
     * Parent card whose coins are listed; its reference number is the key sent to
     * fetchMovoCoinCards.
     */
    private CardDao selectedCard;
    private RecyclerView movoCoinsView;
    /**
     * Replaced on every successful fetch; it is null until the first fetch returns coins, and
     * handleExpandCollapse iterates it.
     */
    private List<CardDao> movoCoinsList;
    private MocoinsAdapter movoCoinsAdapter;
    private LinearLayout cardBg;
    private BaseWidgetView nRFContainer;
    private EncryptionUtils ecncyptionUtil;
    /**
     * Position of the coin whose QR code was opened, kept so that returning from the QR screen can
     * expand the same row.
     */
    private int selectedCoinPosition;

    /**
     * Expanding a collapsed coin first fetches its CVC2 from the server and then toggles it open;
     * an already expanded coin is toggled closed with no network call.
     */
    private void fetchCVC2(CardDao coin, int pos) {
        if (!coin.isExpanded()) {
            final Call<ServerResponse<CVC2Response>> serverCall = AppManager.getServiceManager()
                    .getService(MovoCoinApi.class)
                    .fetchCVC2(coin.getCardReferenceNo());
            showProgressDialog();
            serverCall.enqueue(new RetrofitCallback<ServerResponse<CVC2Response>>(activity) {
                @Override
                protected void onError(final ResponseCodes responseCode) {
                    // On failure the coin stays collapsed, so swipe is re-enabled and only that
                    // row is redrawn.
                    super.onError(responseCode);
                    hideProgressDialog();
                    coin.setDisableSwipe(false);
                    movoCoinsAdapter.notifyItemChanged(pos);
                }

                @Override
                protected void onSuccess(final ServerResponse<CVC2Response> responseObject) {
                    hideProgressDialog();
                    if (responseObject != null && responseObject.getResponsePayload() != null) {
                        String cvv = responseObject.getResponsePayload().getCvc2();

                        // When the payload carries an encrypted card number, the CVC2 is replaced
                        // by decrypting the encrypted CVC2 with the session key.
                        if (!BaseMethods.isNullOrEmptyString(responseObject.getResponsePayload().getEncCardNo())) {
                            cvv = ecncyptionUtil.decryptFieldUsingSessionKey(responseObject.getResponsePayload().getEncCvc2());
                        }
                        // An empty result leaves any previously stored CVV on the coin unchanged.
                        if (!BaseMethods.isNullOrEmptyString(cvv)) {
                            coin.setCvv(cvv);
                        }

                        handleExpandCollapse(coin, ScreenMode.DETAIL);
                    }
                }
            });
        } else {
            handleExpandCollapse(coin, ScreenMode.DETAIL);
        }
    }

    /**
     * Tapping the card banner opens the picker over all cards; the card chosen there comes back
     * through onCardSelected.
     */
    private final View.OnClickListener mBtnCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            openCardPicker(selectedCard, null, "showAllCards", "");
        }
    };

    /**
     * true shows the empty-state container and hides the list; false does the reverse.
     */
    private void handleEmptyView(final boolean flag) {
        movoCoinsView.setVisibility(!flag ? View.VISIBLE : View.GONE);
        nRFContainer.setVisibility(!flag ? View.GONE : View.VISIBLE);
    }


    /**
     * Keeps at most one coin expanded and toggles the given one. Its previous state is read before
     * the loop because the loop clears it. For example, if B is open and A is tapped: A was
     * closed, the loop closes B, and A opens with swipe disabled. Tapping B again instead leaves
     * every coin closed. A null coin simply collapses all of them.
     */
    private void handleExpandCollapse(final CardDao coinBean, final ScreenMode screenMode) {
        boolean isExpanded = false;
        if (coinBean != null) {
            isExpanded = coinBean.isExpanded();
        }
        for (int i = 0; i < movoCoinsList.size(); i++) {
            movoCoinsList.get(i).setDisableSwipe(false);
            movoCoinsList.get(i).setExpanded(false);
        }
        if (coinBean != null) {
            coinBean.setExpanded(!isExpanded);
            coinBean.setDisableSwipe(!isExpanded);
        }

        // EDIT and DETAIL need an adapter built in that mode, so the adapter is replaced. The
        // layout manager state is saved and restored around the swap to keep the scroll position.
        // Any other mode, including null after a rename, just rebinds the current adapter.
        if (ScreenMode.EDIT == screenMode || ScreenMode.DETAIL == screenMode) {
            final Parcelable recyclerViewState = movoCoinsView.getLayoutManager().onSaveInstanceState();
            movoCoinsAdapter = new MocoinsAdapter(activity, movoCoinsList, appWidgetsProperties, baseModuleCallBack, this, screenMode, onCoinClickedInterface);
            movoCoinsView.setAdapter(movoCoinsAdapter);
            movoCoinsView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
        } else {
            movoCoinsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the actions that the adapter raises for a single coin. The transfer, reload and QR
     * screens read the coin from the shared "SELECTED_COIN" key, so it is stored before each jump.
     */
    private final MocoinsAdapter.ItemChangeListener onCoinClickedInterface = new MocoinsAdapter.ItemChangeListener() {
        @Override
        public void editCard(final CardDao cardDao) {
            handleExpandCollapse(cardDao, ScreenMode.EDIT);
        }

        @Override
        public void transferBalance(final CardDao cardDao) {
            // The coin's nickname and available balance are placed in widget shared data for the
            // transfer screen's form.
            baseModuleCallBack.addWidgetSharedData(WidgetSource.COIN_ACC_NAME.getValue(), cardDao.getNickName());
            baseModuleCallBack.addWidgetSharedData(WidgetSource.COIN_AMOUNT.getValue(), cardDao.getAvailableBalance());
            moduleContainerCallback.addSharedDataObj("SELECTED_COIN", cardDao);
            moduleContainerCallback.jumpTo(MovoCoinTransfer.class.getSimpleName());
        }

        @Override
        public void onCardTap(final CardDao cardDao, final int position) {
            fetchCVC2(cardDao, position);
        }

        @Override
        public void reloadCard(final CardDao cardDao) {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.COIN_ACC_NAME.getValue(), cardDao.getNickName());
            moduleContainerCallback.addSharedDataObj("SELECTED_COIN", cardDao);
            moduleContainerCallback.jumpTo(MovoCoinRelaod.class.getSimpleName());
        }

        @Override
        public void updateNickName(final CardDao cardDao, String newName) {
            onUpdateMovocoinName(cardDao, newName);
        }

        @Override
        public void copyCardNumber(final CardDao cardDao) {
            MCPMethods.copyToClipboard(cardDao.getCardNo(), getActivity(), "m_MovoCoin");
        }

        @Override
        public void showQrCode(CardDao cardDao, int position) {
            moduleContainerCallback.addSharedDataObj("SELECTED_COIN", cardDao);
            selectedCoinPosition = position;
            moduleContainerCallback.jumpTo(MovoCoinQRCode.class.getSimpleName());
        }

    };

    /**
     * Renders the session's current card into the banner if one exists, sets up a vertical list,
     * and binds the right menu button to the create-coin screen.
     */
    private void initMovoCoinView() {
        cardBg = (LinearLayout) contentView.findViewById(R.id.card_view);
        cardBg.setOnClickListener(mBtnCardClickListener);
        ecncyptionUtil = EncryptionUtils.getInstance();
        if (SessionCacheManager.getInstance().getCurrentCard() != null) {
            CardVCUtil.renderCardWithData(cardBg, R.layout.vc_widget_card_picker, Methods.getCardDetailsMap(SessionCacheManager.getInstance().getCurrentCard()), MovoCoinMain.this, "CardPickerView");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        movoCoinsView = (RecyclerView) contentView.findViewById(R.id.movoCoinList);
        movoCoinsView.setLayoutManager(layoutManager);
        moduleContainerCallback.setRightMenuButtonState(false);
        //for setting the right menu button click listener
        controller().setRightMenuBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMovoCoinOption();
            }
        });
    }

    /**
     * The nickname changes locally only after the server accepts it; the list is then redrawn with
     * every coin collapsed.
     */
    private void onUpdateMovocoinName(final CardDao coin, final String newName) {

        final Call<ServerResponse<Object>> serverCall = AppManager.getServiceManager().getService(MovoCoinApi.class)
                .updateMovoNick(coin.getCardReferenceNo(), newName);
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<Object>>(activity) {
            @Override
            protected void onError(final ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(final ServerResponse<Object> responseObject) {
                hideProgressDialog();
                coin.setNickName(newName);
                handleExpandCollapse(coin, null);
            }
        });
    }


    public void addMovoCoinOption() {
        moduleContainerCallback.jumpTo(MovoCoinCreate.class.getSimpleName());
    }

    private void initNRFView() {
        nRFContainer = (BaseWidgetView) contentView.findViewById(R.id.nRFContainer);
    }

    /**
     * Requires selectedCard to be set, because its reference number is read without a null check;
     * callers check it first.
     */
    public void fetchMovoCoinList() {
        final Call<ServerResponse<MovoCoinPayload>> serverCall = AppManager.getServiceManager()
                .getService(MovoCoinApi.class)
                .fetchMovoCoinCards(selectedCard.getCardReferenceNo());
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<MovoCoinPayload>>(activity) {
            // Any failed fetch falls back to the empty-state view.
            @Override
            public void showFailureError(final ResponseCodes responseCode) {
                hideProgressDialog();
                handleEmptyView(true);
            }

            @Override
            protected void onSuccess(final ServerResponse<MovoCoinPayload> responseObject) {

                // The old list is cleared before the field is replaced, so the adapter still
                // holding it sees no stale coins.
                if (movoCoinsList != null) {
                    movoCoinsList.clear();
                }

                movoCoinsList = responseObject != null && responseObject.getResponsePayload() != null
                        ? responseObject.getResponsePayload().getMovoCoins() : null;
                if (movoCoinsList != null && !movoCoinsList.isEmpty()) {
                    // Coins are decrypted in place before the adapter binds them, and the adapter
                    // starts in the default (null) mode.
                    Methods.decryptCards(movoCoinsList);
                    handleEmptyView(false);
                    movoCoinsAdapter = new MocoinsAdapter(activity, movoCoinsList, appWidgetsProperties, baseModuleCallBack, MovoCoinMain.this, null, onCoinClickedInterface);
                    movoCoinsView.setAdapter(movoCoinsAdapter);
                } else {
                    handleEmptyView(true);
                }

                hideProgressDialog();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The empty-state view is looked up first, because the list logic toggles it.
        initNRFView();
        initMovoCoinView();
    }

    @Override
    public void onCardLoad(CardDao card) {
        super.onCardLoad(card);
        // A card loaded by the base class is handled the same way as one the user picks.
        onCardSelected(card);
    }

    @Override
    public void onCardSelected(CardDao currentCard) {
        super.onCardSelected(currentCard);
        selectedCard = currentCard;
        // The card is published under "CardDao" so that sibling screens such as the QR screen
        // render the same parent card.
        moduleContainerCallback.addSharedDataObj("CardDao", selectedCard);
        CardVCUtil.renderCardFromDao(selectedCard, cardBg, R.layout.vc_widget_card_picker,
                MovoCoinMain.this, "CardPickerView");
        if (selectedCard != null && selectedCard.getCardReferenceNo() != null) {
            fetchMovoCoinList();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it is already set while the base class runs
        // its creation.
        vc_id = MovoCoinMain.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_movocoin_main, container, false);
        return contentView;
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();

        // The "success" flag set by another screen makes this screen reload the card from cache,
        // redraw the banner and refetch the coins. The flag is reset to false first, so a single
        // success causes only one refetch.
        if (moduleContainerCallback != null && (moduleContainerCallback).getSharedObjData("CardDao") != null) {
            selectedCard = (CardDao) (moduleContainerCallback).getSharedObjData("CardDao");
            if (selectedCard != null) {
                if ((moduleContainerCallback).getSharedObjData("success") != null) {

                    boolean isResp = (Boolean) (moduleContainerCallback).getSharedObjData("success");

                    CardDao cardDetails = Methods.findCardOrAccount(selectedCard.getCardReferenceNo());

                    if(cardDetails != null) {

                        selectedCard = cardDetails;

                        moduleContainerCallback.addSharedDataObj("CardDao", cardDetails);

                        Map<String,String> cardData = CardVCUtil.buildCardDataMap(selectedCard);
                        CardVCUtil.updateCardView(cardBg, cardData);

                        if (isResp) {
                            (moduleContainerCallback).addSharedDataObj("success", false);
                            if (selectedCard != null && selectedCard.getCardReferenceNo() != null) {
                                fetchMovoCoinList();
                            }
                        }
                    }
                }
            }
        }

        if (selectedCard != null) {
            if (moduleContainerCallback != null) {
                // "showMyCoin" is set by the QR screen's button; it is consumed here and reopens
                // the coin stored under "SELECTED_COIN" at the saved position.
                if (moduleContainerCallback.getSharedObjData("showMyCoin") != null &&
                        (Boolean) moduleContainerCallback.getSharedObjData("showMyCoin")) {
                    moduleContainerCallback.addSharedDataObj("showMyCoin", false);
                    fetchCVC2((CardDao) moduleContainerCallback.getSharedObjData("SELECTED_COIN"), selectedCoinPosition);
                }
            }
        }

        // The bottom menu is shown 100 ms later through a main-thread Handler, not synchronously.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                controller().showBottomMenu();
            }
        }, 100);
    }


    @Override
    public void onResume() {
        super.onResume();
        controller().showRightMenuBtn();
    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), MovoCoinMain.class.getSimpleName());
            onRefreshUI();
        }
    }
}
