/*
 * Shows one card linked under a parent card: the card face, its recent transactions and a bottom
 * grid of option buttons. The calls must come in order. onCreate reads the CardDao from the module
 * parameters. onActivityCreated then binds the views and calls populateCardView, which renders the
 * card, loads its transactions, builds the buttons and updates the navigation bar. Transactions
 * come from a map keyed by card reference number that MCPAppManager holds, so a card already in
 * the cache is not requested again. Choosing another card in the picker reruns populateCardView
 * for that card, and tapping the detail container requests the card data and opens the card
 * summary screen.
 */
package com.i2c.mcpcc.mycard.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.cards.enums.CardFeature;
import com.i2c.mcpcc.cards.network.MyCardService;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.mycard.adapters.BottomOptionsAdapter;
import com.i2c.mcpcc.mycard.adapters.RecentTransactionsAdapter;
import com.i2c.mcpcc.mycard.dao.CardMenuButton;
import com.i2c.mcpcc.mycard.dao.FetchCardDataDao;
import com.i2c.mcpcc.mycard.dao.MiniStatementDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EncryptionUtils;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class ChildCardDetail extends MCPBaseFragment {
    /**
     * Card shown on this screen; it is set in onCreate from the "CardDao" parameter and replaced
     * in onCardSelected. The rendering, request and button methods all read it, so it must be set
     * before initialize runs.
     */
    private CardDao currentCard;
    private RecyclerView recentTransactionsView, cardButtonView;
    private RecentTransactionsAdapter transactionsAdapter;
    private BottomOptionsAdapter cardButtonsAdapters;
    /**
     * Latest mini-statement result; a successful response overwrites it, and it is set to null
     * when the response has no payload.
     */
    private List< MiniStatementDao > lastTransOfCurrentCard;
    private RelativeLayout transTitleLyt;
    private LinearLayout cardViewlyt;
    private ContainerWidget viewCardDetailContainer;
    private LinearLayout scrollingContainer;
    private ContainerWidget transactionContainer;
    private ButtonWidget viewAllBtn;
    private BaseWidgetView nrfContainer;
    private BaseWidgetView loadingWgt;
    /**
     * Maps a card reference number to its transaction list. It starts as an empty map in
     * initialize and is swapped for the session cache's map once MCPAppManager holds recent
     * transactions, then written back to MCPAppManager.
     */
    private Map< String, List< MiniStatementDao > > transactionsMap;

    /**
     * Requests the full card data for currentCard and, on success, opens the screen for task id
     * m_CardSummary on top of this one. The progress dialog shown below is hidden in both the
     * failure and the success callback.
     */
    private void fetchCardData() {
        Call call = MCPAppManager.getServiceManager().getService(MyCardService.class).
                fetchCardData(currentCard.getCardReferenceNo());
        showProgressDialog();
        RetrofitCallback< ServerResponse< FetchCardDataDao > > callback = new RetrofitCallback< ServerResponse< FetchCardDataDao > >(activity) {
            @Override
            public void showFailureError(ResponseCodes responseCode) {
                hideProgressDialog();
                super.showFailureError(responseCode);
            }

            @Override
            protected void onSuccess(ServerResponse< FetchCardDataDao > response) {
                hideProgressDialog();
                if (response != null && response.getResponsePayload() != null) {
                    DashboardMenuItem ayMenu = new DashboardMenuItem();
                    ayMenu.setTaskId("m_CardSummary");
                    BaseFragment cardSummaryFrag = BaseMethods.getFragmentForTaskId(activity, ayMenu);
                    // The payload is checked for null above, so a response with no payload opens
                    // nothing.
                    String cardNo = EncryptionUtils.getInstance().decryptField(response.getResponsePayload().getEncCardNo());
                    String expiry = EncryptionUtils.getInstance().decryptField(response.getResponsePayload().getEncExpiryDate());
                    String cvv = EncryptionUtils.getInstance().decryptField(response.getResponsePayload().getEncCvv());
                    // Only a ModuleContainer result is filled and opened; any other fragment type
                    // leaves the user on this screen.
                    if (cardSummaryFrag instanceof ModuleContainer) {
                        // With no view-detail map, none of card_cvv, card_expiry, card_cardNo or
                        // current_card is shared, but is_from_mycards and selectedCard still are.
                        // With a map, each decrypted field is passed only when its flag is "Y" in
                        // any case; a null or other flag passes null. Example: showCard "Y" with
                        // showCvv "N" sends the card number and sets card_cvv to null.
                        if (currentCard.getCardViewDetailMap() != null) {
                            ((ModuleContainer) cardSummaryFrag).addWidgetSharedData("card_cvv", currentCard.getCardViewDetailMap().getShowCvv() == null ? null :
                                    ("Y".equalsIgnoreCase(currentCard.getCardViewDetailMap().getShowCvv()) ? cvv : null));
                            ((ModuleContainer) cardSummaryFrag).addWidgetSharedData("card_expiry", currentCard.getCardViewDetailMap().getShowExpiry() == null ?
                                    null : ("Y".equalsIgnoreCase(currentCard.getCardViewDetailMap().getShowExpiry()) ? expiry : null));
                            ((ModuleContainer) cardSummaryFrag).addWidgetSharedData("card_cardNo", currentCard.getCardViewDetailMap().getShowCard() == null ?
                                    null : ("Y".equalsIgnoreCase(currentCard.getCardViewDetailMap().getShowCard()) ? cardNo : null));
                            ((ModuleContainer) cardSummaryFrag).addSharedDataObj("current_card", currentCard);
                        }
                        ((ModuleContainer) cardSummaryFrag).addWidgetSharedData("is_from_mycards", "Y");
                        ((ModuleContainer) cardSummaryFrag).addSharedDataObj("selectedCard", currentCard);
                        addFragmentOnTopWithFadeAnimation(cardSummaryFrag);
                    }
                }
            }
        };
        // Tags the callback with the reference number of the card the request was made for.
        callback.setTag(currentCard.getCardReferenceNo());
        call.enqueue(callback);
    }

    /**
     * Attached to the view-card-detail container in setupListener.
     */
    View.OnClickListener cardDetailClickListener = view -> fetchCardData();

    private final IWidgetTouchListener viewAllBtnListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // Opens transaction history for whichever card is current at the moment of the tap.
            addFragmentOnTop(Methods.createModuleContainer("m_TransHistory", currentCard));
        }
    };

    /**
     * Binds views from contentView, so it must run after onCreateView has inflated the layout. It
     * ends with populateCardView, which needs cardViewlyt, loadingWgt, scrollingContainer and
     * cardButtonView already bound.
     */
    private void initialize() {
        viewAllBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.myCardsViewAllBtn)).getWidgetView();
        recentTransactionsView = contentView.findViewById(R.id.transactionsRecycleView);
        transTitleLyt = contentView.findViewById(R.id.transTitleLyt);
        nrfContainer = contentView.findViewById(R.id.nrfContainer);
        transactionContainer = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.transactionContainer)).getWidgetView();
        loadingWgt = contentView.findViewById(R.id.loadingWgt);
        cardButtonView = contentView.findViewById(R.id.bottomOptionsContainer);
        transactionsMap = new HashMap<>();
        scrollingContainer = contentView.findViewById(R.id.scrollingContainer);
        cardViewlyt = contentView.findViewById(R.id.cardBg);
        // The loading widget starts hidden; fetchCurrentCardLastTransactions shows it only while a
        // mini-statement request is pending.
        loadingWgt.setVisibility(View.GONE);
        viewCardDetailContainer =(ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.viewCardDetailContainer)).getWidgetView();

        // Gives every row the separator offset except the last one, so no dotted line is drawn
        // below the final transaction.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (pos == parent.getAdapter().getItemCount() - 1)
                    outRect.setEmpty();
                else
                    super.getItemOffsets(outRect, view, parent, state);
            }
        };


        // Pads the button grid by 16 on the left and right and 25 on the top and bottom, each
        // scaled to the screen by the BaseMethods width and height helpers.
        cardButtonView.setPadding(BaseMethods.widthAdjustment("16", getContext()), BaseMethods.
                        heightAdjustment("25", getContext()), BaseMethods.widthAdjustment("16", getContext()),
                BaseMethods.heightAdjustment("25", getContext()));
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dotted_seperator));
        recentTransactionsView.addItemDecoration(dividerItemDecoration);
        recentTransactionsView.setLayoutManager(new LinearLayoutManager(activity));

        // The transaction list stays hidden until populateTransaction finds at least one
        // transaction for the card.
        transactionContainer.setVisibility(View.GONE);
        populateCardView();
    }

    /**
     * Rebuilds everything tied to currentCard, so it runs both at start-up and whenever another
     * card is selected. Old views are removed from the card layout first so the new card face does
     * not stack on the previous one.
     */
    private void populateCardView() {
        cardViewlyt.removeAllViewsInLayout();
        // Each value falls back to "" when its card field is null or empty, so the template gets a
        // string for every key. ConcurrentHashMap would throw on a null value.
        Map< String, String > cardMap = new ConcurrentHashMap<>();
        cardMap.put("card.cardHolderName", BaseMethods.isNullOrEmptyString(currentCard.getFullName()) ? "" : currentCard.getFullName());
        cardMap.put("card.statusAbrv", BaseMethods.isNullOrEmptyString(currentCard.getCardStatusAbrv()) ? "" : currentCard.getCardStatusAbrv());
        cardMap.put("card.fullMaskedCardNo", BaseMethods.isNullOrEmptyString(currentCard.getFullMaskedCardNo()) ? "" : currentCard.getFullMaskedCardNo());
        cardMap.put("card.status", BaseMethods.isNullOrEmptyString(currentCard.getStatusCode()) ? "" : currentCard.getStatusCode());
        cardMap.put("card.cardPrgId", BaseMethods.isNullOrEmptyString(currentCard.getCardProgrameName()) ? "" : currentCard.getCardProgrameName());
        cardMap.put("card.balance", BaseMethods.isNullOrEmptyString(Methods.getBalanceToShow(currentCard)) ? "" : Methods.getBalanceToShow(currentCard));
        cardMap.put("currency_code", !BaseMethods.isNullOrEmptyString(currentCard.getCurrencyCode()) ? currentCard.getCurrencyCode() : "");
        cardMap.put("currency_symbol", !BaseMethods.isNullOrEmptyString(currentCard.getCurrencySymbol()) ? currentCard.getCurrencySymbol() : "");
        CardVCUtil.renderCardWithData(cardViewlyt, R.layout.vc_widget_card_picker, cardMap, ChildCardDetail.this, "CardPickerView");
        fetchCurrentCardLastTransactions();
        initializeCardButtons();
        // The detail container is shown only when showViewCardDetail is "Y" in any case; null or
        // any other value hides it.
        if ("Y".equalsIgnoreCase(currentCard.getShowViewCardDetail()))
            viewCardDetailContainer.setVisibility(View.VISIBLE);
        else
            viewCardDetailContainer.setVisibility(View.GONE);
        updateVcNavigationBar();
    }

    private void setupListener() {
        cardViewlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCardPicker(currentCard, null, "showAllSupCardsAndAttachPurses", currentCard.getCardLinkType());
                // Disables the card face for 200 ms after a tap, so a quick second tap cannot open
                // the card picker twice.
                v.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 200);
            }
        });
        viewAllBtn.setTouchListener(viewAllBtnListener);
        viewCardDetailContainer.setOnClickListener(cardDetailClickListener);
    }

    /**
     * Puts the parent card's masked number on the upper-left navigation button and a title chosen
     * by link type, then pushes the map to the parent navigation. It expects findParentCard with
     * "p" to return a parent for currentCard.
     */
    private void updateVcNavigationBar() {
        CardDao parentCardDao = Methods.findParentCard(currentCard, "p");
        vc_id = ChildCardDetail.class.getSimpleName();
        Map< String, ViewControllerDao > vcMap = moduleContainerCallback.getUpdatedVCProps(vc_id);

        // An existing left-button entry is updated in place; a missing one is created with this
        // screen's vc_id and task id m_ChildCardDetail.
        ViewControllerDao vcDao = vcMap.get("upr_lft_btn_msg_id");
        if (vcDao != null) {
            vcDao.setValueType("value");
            vcDao.setPropertyValue(parentCardDao.getMaskedCardNo());
            vcMap.put("upr_lft_btn_msg_id", vcDao);
        } else {
            vcDao = new ViewControllerDao();
            vcDao.setValueType("value");
            vcDao.setPropertyId("upr_lft_btn_msg_id");
            vcDao.setPropertyValue(parentCardDao.getMaskedCardNo());
            vcDao.setVcId(vc_id);
            vcDao.setTaskId("m_ChildCardDetail");
            vcMap.put("upr_lft_btn_msg_id", vcDao);
        }


        // Unlike the left button, a missing title entry is not created. For link types other than
        // B, D or S, an existing title keeps its value but still has its value type set to
        // "value".
        vcDao = vcMap.get("vc_title_msg_id");
        if (vcDao != null) {
            vcDao.setValueType("value");
            if ("B".equalsIgnoreCase(currentCard.getCardLinkType())) {
                vcDao.setPropertyValue(BaseMethods.getMessages(activity, "10345"));
            } else if ("D".equalsIgnoreCase(currentCard.getCardLinkType())) {
                vcDao.setPropertyValue(BaseMethods.getMessages(activity, "10346"));
            } else if ("S".equalsIgnoreCase(currentCard.getCardLinkType())) {
                vcDao.setPropertyValue(BaseMethods.getMessages(activity, "10344"));
            }
            vcMap.put("vc_title_msg_id", vcDao);
        }
        moduleContainerCallback.updateParentNavigation(getContext(), vcMap, vc_id, true, true);
    }


    /**
     * Add menu item.
     *
     * @param cardMenuButtonList   the card menu button list
     * @param parentCardType       the parent card type
     * @param cardFeaturesMaskCode the card features mask code
     * @param description          the description
     * @param imgId                the img id
     * @param cardType             the card type
     */
    public void addMenuItem(List< CardMenuButton > cardMenuButtonList, String parentCardType,
                            String cardFeaturesMaskCode, String description, String imgId, String cardType) {
        // Builds one button description and appends it to the caller's list. The widget id carries
        // the feature id, and vc_id ties the button to this screen.
        CardMenuButton cardMenuButton = new CardMenuButton();
        cardMenuButton.setParentCardType(parentCardType);
        cardMenuButton.setWidgetId(cardFeaturesMaskCode);
        cardMenuButton.setMenuName(description);
        cardMenuButton.setImgId(imgId);
        cardMenuButton.setCardType(cardType);
        cardMenuButton.setVcId(vc_id);
        cardMenuButtonList.add(cardMenuButton);
    }

    /**
     * Fetch current card last transactions.
     */
    public void fetchCurrentCardLastTransactions() {
        // Does nothing when there is no card or the card has no reference number, so the
        // transaction views keep their previous state.
        if (currentCard != null && !BaseMethods.isNullOrEmptyString(currentCard.getCardReferenceNo())) {
            // A request is made when MCPAppManager holds no recent-transaction map or the session
            // cache has no entry for this card; otherwise the cached list is shown at once. An
            // entry stored as null counts as missing, so a card whose response had no payload is
            // requested again next time.
            if (MCPAppManager.getMcpManager().getRecentTransactions() == null ||
                    SessionCacheManager.getInstance().getRecentTransactions().get(currentCard.getCardReferenceNo()) == null) {
                MyCardService myCardService = MCPAppManager.getServiceManager().getService(MyCardService.class);
                // The scrolling content is hidden and the loading widget shown until one of the
                // callbacks restores them.
                scrollingContainer.setVisibility(View.GONE);
                loadingWgt.setVisibility(View.VISIBLE);
                Call ministatementCall =
                        myCardService.fetchMiniStatement(currentCard.getCardReferenceNo());
                RetrofitCallback< ServerResponse< ArrayList< MiniStatementDao > > > retrofitCallback = new RetrofitCallback< ServerResponse< ArrayList< MiniStatementDao > > >(activity) {
                    @Override
                    protected void onError(ResponseCodes responseCode) {
                        super.onError(responseCode);
                        // On error the views are restored, and populateTransaction shows whatever
                        // is cached for this card, or the no-records view if nothing is.
                        scrollingContainer.setVisibility(View.VISIBLE);
                        loadingWgt.setVisibility(View.GONE);
                        populateTransaction();
                    }

                    @Override
                    protected void onSuccess(ServerResponse< ArrayList< MiniStatementDao > > response) {
                        scrollingContainer.setVisibility(View.VISIBLE);
                        loadingWgt.setVisibility(View.GONE);
                        if (response != null && response.getResponsePayload() != null) {
                            // If the payload is null, lastTransOfCurrentCard is cleared so no
                            // list from an earlier card is kept.
                            lastTransOfCurrentCard = response.getResponsePayload();
                        } else {
                            lastTransOfCurrentCard = null;
                        }
                        // When a shared map already exists, the result goes into it rather than
                        // the local map, so lists already cached for other cards are kept.
                        if (MCPAppManager.getMcpManager().getRecentTransactions() != null)
                            transactionsMap = SessionCacheManager.getInstance().getRecentTransactions();
                        // If currentCard changed while the request was pending, the result is
                        // stored under the reference in the callback's tag. That tag names the
                        // card the request was made for, so the result is not filed under the new
                        // card.
                        if (getTag().equalsIgnoreCase(currentCard.getCardReferenceNo()))
                            transactionsMap.put(currentCard.getCardReferenceNo(), lastTransOfCurrentCard);
                        else
                            transactionsMap.put(getTag(), lastTransOfCurrentCard);
                        // populateTransaction reads back from MCPAppManager, so the map must be
                        // stored before it runs.
                        MCPAppManager.getMcpManager().setRecentTransactions(transactionsMap);
                        populateTransaction();
                    }
                };
                retrofitCallback.setTag(currentCard.getCardReferenceNo());
                ministatementCall.enqueue(retrofitCallback);
            } else {
                populateTransaction();
            }
        }
    }

    /**
     * Initialize card buttons.
     */
    public void initializeCardButtons() {
        // With no purse accounts, the grid is emptied and its adapter removed. With one or more, a
        // single button for feature code "V" is built.
        List< CardMenuButton > cardMenuButtonList = new ArrayList<>();
        List< CardDao > cardPurseList = currentCard.getPurseAccountList();
        if (cardPurseList == null || cardPurseList.isEmpty()) {
            cardButtonView.removeAllViewsInLayout();
            cardButtonView.setAdapter(null);
            cardMenuButtonList.clear();
        } else {
            addMenuItem(cardMenuButtonList, null, CardFeature.idFromCode("V"), null, null, "V");
            if (!cardMenuButtonList.isEmpty()) {
                cardButtonsAdapters = new BottomOptionsAdapter(activity, cardMenuButtonList,
                        this, appWidgetsProperties, currentCard, moduleContainerCallback);

                // Two-column grid: items of view type 0 span both columns and items of type 1 take
                // one.
                final GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (cardButtonsAdapters != null) {
                            switch (cardButtonsAdapters.getItemViewType(position)) {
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
                cardButtonView.setLayoutManager(gridLayoutManager);
                cardButtonView.setAdapter(cardButtonsAdapters);
            }
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initialize must come before setupListener, because the listeners are attached to views
        // that initialize binds.
        super.onActivityCreated(savedInstanceState);
        initialize();
        setupListener();
    }

    @Override
    public void onCardSelected(CardDao changedCard) {
        super.onCardSelected(changedCard);
        // Selecting a card of type "v" (any case) opens its transaction history 50 ms later and
        // leaves this screen unchanged. Any other card becomes currentCard, and the whole screen
        // is rebuilt for it.
        if ("v".equalsIgnoreCase(changedCard.getType())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    addFragmentOnTop(Methods.createModuleContainer("m_TransHistory", changedCard));
                }
            }, 50);
        } else {
            currentCard = changedCard;
            populateCardView();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id and currentCard are set before super.onCreate runs. currentCard stays as it was
        // (null on a new fragment) when the parameters have no "CardDao" entry.
        vc_id = ChildCardDetail.class.getSimpleName();
        if (moduleContainerCallback.getParameters().containsKey("CardDao"))
            currentCard = (CardDao) moduleContainerCallback.getParameters().getSerializable("CardDao");
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_child_card_detail, container, false);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        controller().showFadingEdge();
    }

    /**
     * Populate transaction.
     */
    public void populateTransaction() {
        // Reads the list for currentCard from the map held by MCPAppManager, not from the local
        // field or the session cache.
        List< MiniStatementDao > transactionsList = null;
        Map< String, List< MiniStatementDao > > transactionsMapsTemp = MCPAppManager.getMcpManager().getRecentTransactions();
        if (transactionsMapsTemp != null)
            transactionsList = transactionsMapsTemp.get(currentCard.getCardReferenceNo());
        // A null or empty list hides the title and the list and shows the no-records container
        // instead.
        if (transactionsList == null || transactionsList.isEmpty()) {
            transTitleLyt.setVisibility(View.GONE);
            transactionContainer.setVisibility(View.GONE);
            nrfContainer.setVisibility(View.VISIBLE);
        } else {
            transTitleLyt.setVisibility(View.VISIBLE);
            transactionContainer.setVisibility(View.VISIBLE);
            nrfContainer.setVisibility(View.GONE);
        }
        // The adapter is created once and later given new lists, including null, through
        // updateDataSet.
        if (transactionsAdapter != null) {
            transactionsAdapter.updateDataSet(transactionsList);
        } else {
            transactionsAdapter = new RecentTransactionsAdapter(getActivity(),
                    appWidgetsProperties, transactionsList, currentCard);
            recentTransactionsView.setAdapter(transactionsAdapter);
        }
    }

}
