/*
 * Shows the selected card's balance and, when the card has purse accounts, a list of its wallets
 * with their exchange rates. It also lets the user move on to the delivery-options step.
 * onActivityCreated binds the widgets and renders the card picker, which fills selectedCardDao and
 * cardVCUtilConfig. onCardLoad and onCardSelected then branch: a card with purses triggers
 * fetchPurseDetails, which merges server balances into the card's purse list and shows up to three
 * wallets behind a More toggle. A card without purses shows only its own balance, drops the
 * delivery-options view controller and loads delivery options directly, setting removed so a later
 * purse card can add that controller back.
 */
package com.i2c.mcpcc.allcashout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.allcashout.adapters.AllCashOutWalletsAdapter;
import com.i2c.mcpcc.allcashout.api.AllCashoutApi;
import com.i2c.mcpcc.allcashout.model.CardDetails;
import com.i2c.mcpcc.allcashout.model.PurseDetails;
import com.i2c.mcpcc.allcashout.servicemodel.FetchListServiceModel;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;

public class AllCashOut extends MCPBaseFragment {

    /**
     * Bound in initRecyclerView; null until the first successful fetch or initRecyclerView, which
     * the null checks in onCardSelected rely on.
     */
    public RecyclerView allCashOutRecyclerView;
    public RecyclerView deliveryRecyclerView;
    /**
     * Holds either the first three purses or all of them, depending on the More toggle;
     * fetchPurseDetails reuses it instead of rebuilding it when it already has a list.
     */
    private AllCashOutWalletsAdapter allCashOutWalletAdapter;
    private ContainerWidget walletBalanceDetails;
    private ContainerWidget llDeliveryContainer;
    private LabelWidget tvTotalAvailableBalance;
    private LabelWidget tvCardAvailableBalance;
    private LabelWidget tvAccumulativeBalance;
    private LabelWidget tvAvailableCurrencies;
    private LinearLayout llBtnsView;
    private ButtonWidget btnContinue;
    private ButtonWidget btnMore;
    /**
     * Loaded in onActivityCreated and played on llBtnsView when the purse list expands (down) or
     * collapses (up).
     */
    Animation animationDown;
    Animation animationUp;
    /**
     * Shared with the adapter indirectly through its purse account list, which
     * updateCardBalanceDetails mutates in place with server balances.
     */
    private CardDao selectedCardDao;
    /**
     * Created only in initCardPickerView, so onCardSelected depends on that having run before it
     * re-renders the card.
     */
    private CardVCUtil.CardVCUtilConfiguration cardVCUtilConfig;
    /**
     * True after onCardSelected has removed AllCashoutDeliveryOptions for a card without purses; a
     * later successful purse fetch re-adds that controller after this one and clears the flag, so
     * it is added at most once per removal.
     */
    private boolean removed = false;


    /**
     * Continue hands control to the module container, which advances to the next view controller
     * in its flow.
     */
    private final IWidgetTouchListener btnContinueListener = view ->

            moduleContainerCallback.goNext();


    /**
     * ACTIVE_STATE means the list is collapsed, so a click then expands; animateAdapter switches
     * the state to SELECTED, so the next click collapses.
     */
    private final IWidgetTouchListener btnMoreListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            animateAdapter(btnMore.getCurrentState() == ButtonWidget.ACTIVE_STATE);
        }
    };

    // Shows all purses when expanded, otherwise only the first three
    private void animateAdapter(boolean expand) {

        // With three or fewer purses there is nothing to expand, so the More button is hidden and
        // the list is left as is.
        if (selectedCardDao.getPurseAccountList() != null && selectedCardDao.getPurseAccountList().size() > 3) {
            btnMore.setVisibility(View.VISIBLE);
            if ((expand)) {

                btnMore.setButtonState(ButtonWidget.SELECTED_STATE);
                // Expanded: the adapter gets the whole list and a remaining count of 0.
                allCashOutWalletAdapter.updatePurseList(selectedCardDao.getPurseAccountList(),
                        0);

                llBtnsView.startAnimation(animationDown);
            } else {
                btnMore.setButtonState(ButtonWidget.ACTIVE_STATE);
                // Collapsed: e.g. with 5 purses the adapter gets purses 0 to 2 and a remaining
                // count of 2.
                allCashOutWalletAdapter.updatePurseList(selectedCardDao.getPurseAccountList().subList(0, 3), selectedCardDao.getPurseAccountList().size() - 3);

                llBtnsView.startAnimation(animationUp);
            }
        }else btnMore.setVisibility(View.GONE);

    }

    /**
     * Calls the purse exchange-rate service for the card; the progress dialog shown here is hidden
     * on both the error and the success path.
     */
    private void fetchPurseDetails(String cardReferenceNo) {


            showProgressDialog();
            AppManager.getServiceManager().getService(AllCashoutApi.class).fetchPurseExchangeRate(cardReferenceNo).enqueue(new RetrofitCallback<ServerResponse<CardDetails>>(activity) {

                @Override
                protected void onError(ResponseCodes responseCodes) {
                    super.onError(responseCodes);
                    hideProgressDialog();
                    hideAllInCaseOfError();
                }

                @Override
                protected void onSuccess(ServerResponse<CardDetails> res) {
                    // Only a payload with a non-empty purse list and a non-null accumulative
                    // balance counts as data; anything else hides the whole balance area as if the
                    // call had failed.
                    if (res.getResponsePayload() != null && (res.getResponsePayload().getPurseList() != null && res.getResponsePayload().getPurseList().size() > 0)
                            && res.getResponsePayload().getAccumulativeBalance() != null) {
                        // Must run before setPurseBalanceDetails, because it rewrites the card's
                        // accumulative balance that the totals are built from.
                        updateCardBalanceDetails(res.getResponsePayload().getPurseList(), res.getResponsePayload());

                        setWidgetVisibilities((res.getResponsePayload().getPurseList() != null && res.getResponsePayload().getPurseList().size() > 0));
                        setPurseBalanceDetails();

                        // Each fetch resets the toggle to collapsed, matching the three-item
                        // sublist passed to the adapter below.
                        btnMore.setButtonState(ButtonWidget.ACTIVE_STATE);
                        // Checks the card's own purse list, not the server list, because that list
                        // is what the adapter displays.
                        if (selectedCardDao.getPurseAccountList().size() <=3)
                            btnMore.setVisibility(View.GONE);

                        if (removed) {
                            moduleContainerCallback.addViewControllerAfter(AllCashoutDeliveryOptions.class.getSimpleName(), AllCashOut.class.getSimpleName(), getFragmentCallback());
                            removed = false;

                        }
                        // The adapter is refreshed in place if it already exists; otherwise
                        // initRecyclerView creates it with the same three-item slice.
                        if (allCashOutWalletAdapter != null && allCashOutWalletAdapter.getPurseList() != null) {

                            allCashOutRecyclerView.setVisibility(View.VISIBLE);
                            allCashOutWalletAdapter.updatePurseList(selectedCardDao.getPurseAccountList().subList(0, Math.min(selectedCardDao.getPurseAccountList().size(), 3)), selectedCardDao.getPurseAccountList().size() - 3);

                        } else {
                            initRecyclerView();
                        }
                    } else {
                        hideAllInCaseOfError();
                    }

                    hideProgressDialog();
                }

            });

    }

    /**
     * Does nothing unless all five widgets are bound; hides the delivery container as well, so an
     * error leaves neither the wallets nor the delivery options visible.
     */
    private void hideAllInCaseOfError() {
        if (llDeliveryContainer != null && walletBalanceDetails != null && btnContinue != null && tvAvailableCurrencies != null && btnMore != null) {
            llDeliveryContainer.setVisibility(View.GONE);
            walletBalanceDetails.setVisibility(View.GONE);
            btnContinue.setVisibility(View.GONE);
            tvAvailableCurrencies.setVisibility(View.GONE);
            btnMore.setVisibility(View.GONE);
        }
    }

    private void initCardPickerView() {
        LinearLayout cardPickerView = contentView.findViewById(R.id.llCardPickerView);
        // The session's current card takes precedence over any card already held by this fragment.
        if (SessionCacheManager.getInstance().getCurrentCard() != null) {
            selectedCardDao = SessionCacheManager.getInstance().getCurrentCard();
        }
        if (selectedCardDao != null && cardPickerView != null) {
            cardVCUtilConfig = new CardVCUtil.CardVCUtilConfiguration();
            cardVCUtilConfig.setCardContainerView(cardPickerView);
            cardVCUtilConfig.setBaseFragment(this);
            cardVCUtilConfig.setCardData(selectedCardDao);
            cardVCUtilConfig.setShowPickerArrowInInfoView(true);
            CardVCUtil.renderCard(cardVCUtilConfig);
            // Tapping the rendered card opens the picker over all cards; the chosen card comes
            // back through onCardSelected.
            cardPickerView.setOnClickListener(v -> openCardPicker(selectedCardDao, null, "showAllCards", ""));
        }
    }

    private void initRecyclerView() {
        allCashOutRecyclerView = contentView.findViewById(R.id.allCashOutRecyclerView);
        allCashOutRecyclerView.setVisibility(View.VISIBLE);
        // Vertical scrolling is turned off for this list, so the list itself never scrolls.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        allCashOutRecyclerView.setLayoutManager(gridLayoutManager);

        // Example: with 2 purses the adapter gets sublist(0, 2) and max(-1, 0) = 0; with 7 it gets
        // the first 3 and 4.
        allCashOutWalletAdapter = new AllCashOutWalletsAdapter(this, selectedCardDao.getPurseAccountList().subList(0, Math.min(selectedCardDao.getPurseAccountList().size(),3)), Math.max(selectedCardDao.getPurseAccountList().size() - 3, 0));
        allCashOutRecyclerView.setAdapter(allCashOutWalletAdapter);
    }

    /**
     * Runs only when currency code, symbol, available balance and accumulative balance are all
     * non-empty; both balances must parse as doubles.
     */
    private void setPurseBalanceDetails() {
        String currencyCode = selectedCardDao.getCurrencyCode();
        String currencySymbol = selectedCardDao.getCurrencySymbol();

        if (!BaseMethods.isNullOrEmptyString(currencyCode) &&
                !BaseMethods.isNullOrEmptyString(currencySymbol)&&
        !BaseMethods.isNullOrEmptyString(selectedCardDao.getAvailableBalance())&&
                !BaseMethods.isNullOrEmptyString(selectedCardDao.getAccumulativeBalance())) {

            // Publishes the card's currency code in upper case for other widgets in the module.
            baseModuleCallBack.addWidgetSharedData("$baseCurrencyCode$", selectedCardDao.getCurrencyCode().toUpperCase(BaseConstants.Values.LOCALE));

            // Adds back the card's own balance that updateCardBalanceDetails subtracted, e.g.
            // accumulative 50.0 plus available 100.0 gives a total of 150.0.
            tvTotalAvailableBalance.setAmountText(currencyCode, currencySymbol, String.valueOf(Double.parseDouble(selectedCardDao.getAccumulativeBalance()) + Double.parseDouble(selectedCardDao.getAvailableBalance())));
            tvAccumulativeBalance.setAmountText(currencyCode, currencySymbol, selectedCardDao.getAccumulativeBalance());
            tvCardAvailableBalance.setAmountText(currencyCode, currencySymbol, selectedCardDao.getAvailableBalance());
        }


    }

    /**
     * dataFound shows the wallet details, Continue, currencies label and More, and hides the
     * delivery container; no data does the reverse. Nothing changes until all five widgets are
     * bound.
     */
    private void setWidgetVisibilities(boolean dataFound) {
        if (llDeliveryContainer != null && walletBalanceDetails != null && btnContinue != null && tvAvailableCurrencies != null && btnMore != null) {
            llDeliveryContainer.setVisibility(dataFound ? View.GONE : View.VISIBLE);
            walletBalanceDetails.setVisibility(dataFound ? View.VISIBLE : View.GONE);
            btnContinue.setVisibility(dataFound ? View.VISIBLE : View.GONE);
            tvAvailableCurrencies.setVisibility(dataFound ? View.VISIBLE : View.GONE);
            btnMore.setVisibility(dataFound ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public String getVCid() {
        return AllCashOut.class.getSimpleName();
    }


    /**
     * Widgets are looked up here, after onCreateView has inflated contentView; initCardPickerView
     * must come last because it needs the bound views.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        walletBalanceDetails = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.walletBalanceDetails)).getWidgetView();
        llDeliveryContainer = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.llDeliveryContainer)).getWidgetView();
        tvTotalAvailableBalance = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvTotalAvailableBalance)).getWidgetView();
        tvCardAvailableBalance = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvCardAvailableBalance)).getWidgetView();
        tvAccumulativeBalance = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvAccumulativeBalance)).getWidgetView();
        tvAvailableCurrencies = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvAvailableCurrencies)).getWidgetView();
        deliveryRecyclerView = contentView.findViewById(R.id.deliveryRecyclerView);
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        btnContinue.setTouchListener(btnContinueListener);
        btnMore = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnMore)).getWidgetView();
        btnMore.setTouchListener(btnMoreListener);
        llBtnsView = contentView.findViewById(R.id.llAnimation);
        animationDown = AnimationUtils.loadAnimation(getContext(), R.anim.custom_slide_down);
        animationUp = AnimationUtils.loadAnimation(getContext(), com.i2c.mobile.R.anim.slide_up);
        initCardPickerView();
    }

    /**
     * Card loading goes through the same path as a user picking a card.
     */
    @Override
    public void onCardLoad(CardDao selectedCardDao) {
        super.onCardLoad(selectedCardDao);
        onCardSelected(selectedCardDao);
    }

    @Override
    public void onCardSelected(CardDao primaryCardDao) {
        super.onCardSelected(primaryCardDao);
        if (primaryCardDao != null) {

            selectedCardDao = primaryCardDao;
            cardVCUtilConfig.setCardData(selectedCardDao);
            CardVCUtil.renderCard(cardVCUtilConfig);
            setWidgetVisibilities(selectedCardDao.getPurseAccountList() != null && selectedCardDao.getPurseAccountList().size() > 0);

            // The server fetch needs both purses and a card reference number; otherwise the card
            // is treated as a single-balance card.
            if (selectedCardDao.getPurseAccountList() != null && selectedCardDao.getPurseAccountList().size() > 0 && selectedCardDao.getCardReferenceNo() != null)
                fetchPurseDetails(selectedCardDao.getCardReferenceNo());
            else {
                // Without purses, the total shown is just the card's available balance.
                if (!BaseMethods.isNullOrEmptyString(selectedCardDao.getCurrencyCode()) && !BaseMethods.isNullOrEmptyString(selectedCardDao.getCurrencySymbol()) && !BaseMethods.isNullOrEmptyString(selectedCardDao.getAvailableBalance())) {
                    tvTotalAvailableBalance.setAmountText(selectedCardDao.getCurrencyCode(), selectedCardDao.getCurrencySymbol(), selectedCardDao.getAvailableBalance());
                }
                List<String> vcToRemove = new ArrayList<>();
                vcToRemove.add(AllCashoutDeliveryOptions.class.getSimpleName());

                // The delivery-options step does not apply to a card without purses, so it is
                // removed, and removed records this for fetchPurseDetails.
                moduleContainerCallback.removeVCFromModule(vcToRemove);
                removed = true;
                // Clears any wallets left over from a previously selected card with purses.
                if ((allCashOutRecyclerView != null) && allCashOutWalletAdapter != null) {
                    allCashOutWalletAdapter.removeAllItems();
                    allCashOutRecyclerView.setVisibility(View.GONE);
                }
                // Delivery options are loaded straight into this fragment's delivery list, but
                // only when the dashboard menu item has a task id.
                if (getDashboardMenuItem() != null && !BaseMethods.isNullOrEmptyString(getDashboardMenuItem().getTaskId()))
                    new FetchListServiceModel().fetchDeliveryOptions(getDashboardMenuItem().getTaskId(), deliveryRecyclerView,this);
                baseModuleCallBack.addWidgetSharedData("AvailableACashoutReview", selectedCardDao.getAvailableBalance());

            }
            // Replaces every session card with the same reference number (compared without case)
            // by the selected card object, so the session list holds the one shown here.
            for (int i = 0; i < SessionCacheManager.getInstance().getAllCards().size(); i++) {
                if (selectedCardDao.getCardReferenceNo() != null && selectedCardDao.getCardReferenceNo().equalsIgnoreCase(SessionCacheManager.getInstance().getAllCards().get(i).getCardReferenceNo())) {
                    SessionCacheManager.getInstance().getAllCards().set(i, selectedCardDao);
                }
            }
            moduleContainerCallback.addSharedDataObj("cardDao", selectedCardDao);
        }

    }

    /**
     * Stores accumulative balance as the server total minus the card's own balance. Example:
     * server 150.00 and card 100.00 give 50.0, while the shared review amount is 50.0 + 100.0 =
     * 150.0.
     */
    private void updateCardBalanceDetails(List<PurseDetails> purseDetailList, CardDetails cardDetails) {
        if (purseDetailList != null && selectedCardDao.getPurseAccountList() != null) {

            List<CardDao> purseListCards = selectedCardDao.getPurseAccountList();
            selectedCardDao.setAccumulativeBalance(String.valueOf(Double.parseDouble(cardDetails.getAccumulativeBalance())-Double.parseDouble(selectedCardDao.getAvailableBalance())));
            baseModuleCallBack.addWidgetSharedData("AvailableACashoutReview", String.valueOf(Double.parseDouble(selectedCardDao.getAccumulativeBalance()) + Double.parseDouble(selectedCardDao.getAvailableBalance())));
            // Matches each purse card to the server purses by reference number, ignoring case, and
            // copies the exchange rate and balance. A card with no match keeps its old values, and
            // if several server purses match, the last one wins.
            for (int cardCount = 0; cardCount < purseListCards.size(); cardCount++) {
                for (int purseCount = 0; purseCount < purseDetailList.size(); purseCount++) {
                    if (purseListCards.get(cardCount).getCardReferenceNo().equalsIgnoreCase(purseDetailList.get(purseCount).getCardReferenceNo())) {
                        purseListCards.get(cardCount).setExchangeRate(purseDetailList.get(purseCount).getExchangeRate());
                        purseListCards.get(cardCount).setAvailableBalance(purseDetailList.get(purseCount).getPurseBalance());
                    }
                }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id has to be set before super.onCreate, which runs with this fragment's id already in
        // place.
        vc_id = getVCid();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_all_cash_out, container, false);

        return contentView;
    }

}
