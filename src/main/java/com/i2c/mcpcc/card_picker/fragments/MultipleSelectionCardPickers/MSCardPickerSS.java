/*
 * Shows the selected card's supplementary cards as selectable rows in a BaseCardPicker, optionally
 * narrowed to debit or credit cards and then sorted. arrangeCardsList reads the list from the card
 * picker DAO in the module container's contract. cardBindViewHolder fills each row with the masked
 * number, optional holder name, balance, selection state and a child-card area that can open a
 * wallet screen for that row's card. Row taps go through handleCardSelection and redraw the whole
 * list. The contract's filter mode drives the category filter, which rows show the child area and
 * how many content fragments are removed on submit.
 */
package com.i2c.mcpcc.card_picker.fragments.MultipleSelectionCardPickers;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.card_picker.fragments.BaseCardPicker;
import com.i2c.mcpcc.cardpicker.filter.CardListSorter;
import com.i2c.mcpcc.cardpicker.state.CardPickerState;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.LabelWidget;

/**
 * <h1>Multiple Card Picker for Showing Supplementary Cards</h1>
 *
 * The MSCardPickerSS extend CardPicker to show
 * context for User Cases showing Supplementary Card.
 *
 */
public class MSCardPickerSS extends BaseCardPicker {

    @Override
    protected int getItemViewTypes(int position) {
        // One view type for all rows, so a single layout is inflated.
        return 1;
    }

    @Override
    protected View getItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.card_list_item_fl_new, parent, false);
    }

    @Override
    protected void arrangeCardsList() {
        // The source list belongs to the card currently stored as selected in the shared DAO.
        cardsModelList = moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCard()
                .getSupplementeryCardsList();
        // Mode "showDebitCards" keeps category "p", "showCreditCards" keeps "C", and any other
        // mode, including null, keeps the list unfiltered.
        String filterMode = moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode();
        if ("showDebitCards".equalsIgnoreCase(filterMode)){
            cardsModelList = MCPMethods.filterCardsByCategory(cardsModelList,"p");
        } else if("showCreditCards".equalsIgnoreCase(filterMode)){
            cardsModelList = MCPMethods.filterCardsByCategory(cardsModelList,"C");
        }
        // Sorting runs after filtering in every mode, so it only orders the cards that remain.
        cardsModelList = CardListSorter.sort(cardsModelList);
    }

    @Override
    protected void cardBindViewHolder(CardsListAdaptor.ItemViewHolder holder, int position, CardDao cardDao) {
        // The masked number is pushed into the label's message property and reApplyProperties
        // redraws it; an empty number leaves the label untouched.
        if (!BaseMethods.isNullOrEmptyString(cardDao.getFullMaskedCardNo()) && holder.cardMaskedNoTV != null) {
            holder.cardMaskedNoTV.getWidgetView().putPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId(), cardDao.getFullMaskedCardNo());
            ((LabelWidget) holder.cardMaskedNoTV.getWidgetView()).reApplyProperties();
        }
        // A null or empty balance is shown as "0.0".
        String availableBalance = BaseMethods.isNullOrEmptyString(cardDao.getAvailableBalance()) ? "0.0" : cardDao.getAvailableBalance();

        // show the card holder name when the app property enables it
        if (!BaseMethods.isNullOrEmptyString(Methods.getAppProperty("ShwNameInCrdPckr")) && "Y".equalsIgnoreCase(Methods.getAppProperty("ShwNameInCrdPckr"))
                && holder.cardHolderNameTV != null && !BaseMethods.isNullOrEmptyString(cardDao.getCardHolderName())) {
            holder.cardHolderNameTV.setVisibility(View.VISIBLE);
            ((LabelWidget) holder.cardHolderNameTV.getWidgetView()).setText(cardDao.getCardHolderName());
            // Here the margin change is guarded against a missing masked-number view.
            if (holder.cardMaskedNoTV != null)
                holder.cardMaskedNoTV.getWidgetView().applyMargins("21,45,1,8");
        }

        if (holder.availableBalanceTV != null)
            ((LabelWidget) holder.availableBalanceTV.getWidgetView())
                    .setAmountText(cardDao.getCurrencyCode(), cardDao.getCurrencySymbol(), availableBalance);

        setRoundButtonSelectionState(cardDao, holder.cardSelect);

        // Null lists count as 0; any non-empty supplementary, shared-balance, purse or
        // available-purse list makes the row a candidate for the child area.
        int sharedBalAccountSize = cardDao.getSupplementeryCardsList() != null ? cardDao.getSupplementeryCardsList().size() : 0;
        if (sharedBalAccountSize > 0 ||
                ((cardDao.getSharedBalSameProfCardsList() != null ? cardDao.getSharedBalSameProfCardsList().size() : 0) > 0) ||
                ((cardDao.getSharedBalDiffProfCardsList() != null ? cardDao.getSharedBalDiffProfCardsList().size() : 0) + sharedBalAccountSize) > 0 ||
                ((cardDao.getPurseAccountList() != null ? cardDao.getPurseAccountList().size() : 0) > 0) ||
                ((cardDao.getAvailablePurseAccountList() != null ? cardDao.getAvailablePurseAccountList().size() : 0) > 0)) {
            // Outside the three named filter modes the child area is always shown; inside them it
            // is hidden when isOnlyAvailablePursesPresent returns true for this card.
            if (!"showAllCardsWithoutAvailablePurses".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())
                    && !"showAllSupCardsAndAttachPurses".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())
                    && !"showAttachWalletsOnly".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())) {
                holder.childCard.setVisibility(View.VISIBLE);

            } else if (isOnlyAvailablePursesPresent(cardDao))
                holder.childCard.setVisibility(View.GONE);
            else
                holder.childCard.setVisibility(View.VISIBLE);
        } else {
            // Cards with no child lists always get the area hidden.
            holder.childCard.setVisibility(View.GONE);
        }
        // The wallet entry is on unless the container data says "N" in any case; a null value
        // leaves it on.
        if (!"N".equalsIgnoreCase(moduleContainerCallback.getData("showCardPickerWallet"))) {
            setCountForWallets(cardDao, holder);
            holder.layoutChildCardSelect.setOnClickListener(v -> {
                // The 500 ms disable window drops extra taps so one tap opens one container.
                holder.layoutChildCardSelect.setEnabled(false);
                holder.layoutChildCardSelect.postDelayed(() -> holder.layoutChildCardSelect.setEnabled(true), 500);
                // The base field is created lazily before setMenuItem writes to it.
                if (cardPickerDao == null) cardPickerDao = new CardPickerState();
                ModuleContainer fragment = new ModuleContainer();
                fragment.setCardPickerContract(moduleContainerCallback.getCardPickerContract());

                cardPickerDao.setMenuItem(getDashboardMenuItem());
                // The tapped card and its masked number are stored in the shared DAO, which the
                // new container reaches through the same contract.
                moduleContainerCallback.getCardPickerContract().getCardPickerDao().setSelectedCard(cardDao);
                moduleContainerCallback.getCardPickerContract().getCardPickerDao().setCardNumber(cardDao.getMaskedCardNo());
                DashboardMenuItem item = new DashboardMenuItem();
                // The container gets a fresh menu item whose only setting is the task id
                // m_MSCardPickerWallet, and is then pushed on top.
                item.setTaskId("m_MSCardPickerWallet");
                fragment.setDashboardMenuItem(item);
                addFragmentOnTop(fragment);
            });
        } else {
            // Without the wallet the child selector is hidden and has no click handler.
            holder.layoutChildCardSelect.setVisibility(View.GONE);
        }
        holder.rlSelectCard.setOnClickListener(v -> {
            // Selection needs an enabled selector layout and both selectable flags on the card;
            // the full notifyDataSetChanged then refreshes every row's selector.
            if (holder.layoutCardSelect.isEnabled() && cardDao.isSelectable() && cardDao.isForcefullySelectable()) {
                if (moduleContainerCallback.getCardPickerContract() != null) {
                    handleCardSelection(cardDao, moduleContainerCallback.getCardPickerContract().getCardPickerDao().getAvailableCards(), moduleContainerCallback);
                    cardsListAdaptor.notifyDataSetChanged();
                }
            }
        });
        // Each tag is a prefix plus vc_id, e.g. "CardSelector:MSCardPickerSS".
        holder.layoutCardSelect.setTag("CardSelector:" + vc_id);
        holder.layoutChildCardSelect.setTag("CardChildSelector:" + vc_id);
        holder.itemView.setTag("Card:" + vc_id);
    }

    /**
     * Does nothing once detached; mode showAllSupCardsAndAttachPurses passes 1 to
     * removeContentFragments, any other mode passes 2.
     */
    private void onDone() {
        if (getActivity() != null) {
            if ("showAllSupCardsAndAttachPurses".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())) {
                removeContentFragments(1);
            } else {
                removeContentFragments(2);
            }
        }
    }

    @Override
    protected void onSubmitClick() {
        // onDone runs only after the base submit returns.
        super.onSubmitClick();
        onDone();
    }

    @Override
    public void onResume() {
        // Redraws the list on each resume before the base onResume.
        refreshAdapter();
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate; the same value later drives the VC order check and the row
        // tags.
        vc_id = MSCardPickerSS.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // NumberUtils.INTEGER_ONE.intValue() is 1, so jumpToVcId is posted 50 ms later only when
        // this picker is first in the VC order.
        if (moduleContainerCallback.getVCOrderOfVC(vc_id) == org.apache.commons.lang3.math.NumberUtils.INTEGER_ONE.intValue()) {
            new Handler().postDelayed(() -> jumpToVcId(), 50);
        }
    }

    @Override
    protected void updateAdapterWhereNeeded() {
        // Base-class update requests are served by redrawing the whole list.
        refreshAdapter();
    }

    private void refreshAdapter() {
        // Skipped while no adapter is set.
        if (cardsListAdaptor != null)
            cardsListAdaptor.notifyDataSetChanged();
    }
}
