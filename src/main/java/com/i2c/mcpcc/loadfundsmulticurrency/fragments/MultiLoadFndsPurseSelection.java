/*
 * First step of the multi-currency load flow: picking the wallet to load. It takes the current
 * card from the session cache and renders it in a card picker. It builds a list of that card's
 * wallets and shows it, or shows a no-records view when the list is empty. When the list is
 * non-empty it also fetches load-funds settings from the server. The chosen card, the settings and
 * the picked wallet go into the module container's shared data under the key constants below, for
 * later steps to read. Picking a wallet records it there and moves the flow to the next step.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfundsmulticurrency.adapter.WalletSelectionAdapter;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PurseLoadFundsResponse;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.loadfundsapi.LoadFundsService;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MultiLoadFndsPurseSelection extends MCPBaseFragment {
    /**
     * Keys into the module container's shared data. Later steps of the flow read the values stored
     * under them.
     */
    public static final String EXCHANGE_RATE_HIT = "exchangeRateHit";
    public static final String WALLET_SELECTION_VIEW_VC = "WalletSelectionView";
    public static final String CURRENT_CARD = "currentCard";
    public static final String LOAD_FUNDS_MODULE_CONFIGS = "loadFundsData";
    public static final String SELECTED_WALLET = "selectedWallet";
    public static final String IS_DEBIT_FLAG_SET = "isDebitFlagSet";
    public static final String REQUEST_FILTER_CARDS = "requestFilterCards";
    private LinearLayout cardPickerLyt;
    private CardDao currentCard;
    private List<CardDao> walletList;
    private RecyclerView walletRecyclerView;
    private WalletSelectionAdapter adapter;
    private BaseWidgetView nrfContainer;
    private BaseWidgetView listTitle;
    private BaseWidgetView listDesc;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        setupListeners();
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            moduleContainerCallback.updateParentNavigation(getContext(),
                    MultiLoadFndsPurseSelection.class.getSimpleName());
            // A later step sets this flag to "Y" to ask for a reload. It is reset to "N" first, so
            // one request triggers exactly one reload.
            if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("shouldFetchLoadParams")) && "Y".equalsIgnoreCase(moduleContainerCallback.getData("shouldFetchLoadParams"))) {
                moduleContainerCallback.addData("shouldFetchLoadParams", "N");
                // The adapter is only built after walletList has been filled, so walletList is
                // non-null here. It is emptied before the card is looked up again and the list
                // rebuilt.
                if (adapter != null) {
                    walletList.clear();
                    adapter.updateDataSet(walletList);
                }
                // currentCard was set in initialize or by a card change. The card is looked up
                // again by reference number so fresh data is used.
                onCardLoad(Methods.findCardAnyLevel(currentCard.getCardReferenceNo()));
            }
        }
    }

    /**
     * Requests load-funds settings for currentCard's reference number while a progress dialog is
     * shown. On success the response payload is stored under LOAD_FUNDS_MODULE_CONFIGS. On error
     * the dialog is hidden and any value stored earlier under that key is left as it was.
     */
    private void fetchLoadFundsData() {
        Call<ServerResponse<PurseLoadFundsResponse>> request =
                AppManager.getServiceManager().getService(LoadFundsService.class).fetchPurseLoadFundsData(currentCard.getCardReferenceNo());
        showProgressDialog();
        request.enqueue(new RetrofitCallback<ServerResponse<PurseLoadFundsResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<PurseLoadFundsResponse> response) {
                hideProgressDialog();
                PurseLoadFundsResponse purseLoadFundsResponse = response.getResponsePayload();
                moduleContainerCallback.addSharedDataObj(LOAD_FUNDS_MODULE_CONFIGS,
                        purseLoadFundsResponse);
            }

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

        });
    }

    /**
     * Must run after onCreateView, because it looks up views in contentView. It draws the
     * session's current card in the picker and publishes that card to shared data before any
     * wallet list exists.
     */
    private void initialize() {
        currentCard = SessionCacheManager.getInstance().getCurrentCard();
        cardPickerLyt = contentView.findViewById(R.id.cardBg);
        walletRecyclerView = contentView.findViewById(R.id.walletRecyclerView);
        nrfContainer = contentView.findViewById(R.id.purseSelectionNRF);
        listTitle = contentView.findViewById(R.id.walletListDescLbL);
        listDesc = contentView.findViewById(R.id.walletListTitleLbL);
        CardVCUtil.renderCardFromDaoWithView(currentCard, cardPickerLyt, R.layout.vc_widget_card_picker,
                this, "CardPickerView", contentView.findViewById(R.id.myCardScrollView));
        moduleContainerCallback.addSharedDataObj(CURRENT_CARD, currentCard);
    }

    /**
     * Tapping the card opens the card picker, first setting showCardPickerWallet to "N" in the
     * container's data.
     */
    private void setupListeners() {
        cardPickerLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moduleContainerCallback.addData("showCardPickerWallet", "N");
                openCardPicker(currentCard, null, "showAllCardsWithoutPurses", "");
            }
        });
    }

    @Override
    public void onCardLoad(CardDao card) {
        super.onCardLoad(card);
        // A null card is ignored, so the screen keeps showing the previous card and its list.
        if (card == null) return;
        onCardChange(card);
    }

    @Override
    public void onCardSelected(CardDao card) {
        super.onCardSelected(card);
        if (card == null) return;
        onCardChange(card);
    }

    /**
     * Rebuilds the wallet list for the given card, in a fixed order. First comes the card itself,
     * only if it is primary and the show_card_as_purse property contains m_LoadBlncPurse. Then its
     * purse accounts, then its available purse accounts. Example: a primary card with that
     * property set, 2 purses and 1 available purse gives 4 entries with the card first. A
     * non-primary card with no purses gives an empty list and the no-records view.
     */
    private void onCardChange(CardDao card) {
        CardVCUtil.updateCardView(cardPickerLyt, CardVCUtil.buildCardDataMap(card));
        currentCard = card;
        // The same list instance is reused and cleared, so an existing adapter that holds it sees
        // the new contents.
        if (walletList == null) {
            walletList = new ArrayList<>();
        } else {
            walletList.clear();
        }

        String showCardAsPurseConfig = Methods.readAppProperty(getActivity(),
                "show_card_as_purse");
        if (currentCard != null && currentCard.isPrimary() && !BaseMethods.isNullOrEmptyString(showCardAsPurseConfig) && showCardAsPurseConfig.contains("m_LoadBlncPurse")) {
            walletList.add(currentCard);
        }
        if (currentCard != null && currentCard.getPurseAccountList() != null
                && !currentCard.getPurseAccountList().isEmpty()) {
            walletList.addAll(currentCard.getPurseAccountList());
        }

        if (currentCard != null && currentCard.getAvailablePurseAccountList() != null
                && !currentCard.getAvailablePurseAccountList().isEmpty()) {
            walletList.addAll(currentCard.getAvailablePurseAccountList());
        }

        if (walletList != null && !walletList.isEmpty()) {
            listTitle.setVisibility(View.VISIBLE);
            listDesc.setVisibility(View.VISIBLE);
            nrfContainer.setVisibility(View.GONE);
            walletRecyclerView.setVisibility(View.VISIBLE);
            // The settings are fetched again on every card change that yields wallets, and never
            // when the list is empty.
            fetchLoadFundsData();
            moduleContainerCallback.addSharedDataObj(CURRENT_CARD, currentCard);
            // A new adapter is created on each non-empty change and replaces the one attached to
            // the RecyclerView.
            initializeWalletAdapter();

        } else {
            listTitle.setVisibility(View.GONE);
            listDesc.setVisibility(View.GONE);
            nrfContainer.setVisibility(View.VISIBLE);
            walletRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.load_funds_multi_currency_wallet_selection, container, false);
        return contentView;
    }

    /**
     * The RecyclerView gets a bottom margin from heightAdjustment("100"). requestLayout makes the
     * new margin take effect.
     */
    private void initializeWalletAdapter() {
        adapter = new WalletSelectionAdapter(activity, walletList, this);
        walletRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        walletRecyclerView.setHasFixedSize(true);
        walletRecyclerView.setAdapter(adapter);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) walletRecyclerView.getLayoutParams();
        params.setMargins(0, 0, 0, BaseMethods.heightAdjustment("100", getContext()));
        walletRecyclerView.setLayoutParams(params);
        walletRecyclerView.requestLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = MultiLoadFndsPurseSelection.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    /**
     * Called by the wallet adapter. It stores the chosen wallet, sets EXCHANGE_RATE_HIT to "1" for
     * the next step, and then advances the flow.
     */
    public void onWalletSelected(CardDao walletItem) {
        moduleContainerCallback.addSharedDataObj(SELECTED_WALLET, walletItem);
        moduleContainerCallback.addData(EXCHANGE_RATE_HIT, "1");
        moduleContainerCallback.goNext();
    }
}
