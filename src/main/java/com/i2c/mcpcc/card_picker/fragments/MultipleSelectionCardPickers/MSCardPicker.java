/*
 * Multiple-selection card picker that builds its rows from the card picker state reached through
 * moduleContainerCallback, then lets the user tick cards one at a time or all at once through a
 * select-all header row. arrangeCardsList fills cardsList from the state, or from a fallback
 * lookup when the state has none, then filters and sorts it and copies every card into
 * cardsModelList, which the adapter binds through getItemViewTypes, getItemView and
 * cardBindViewHolder. Taps change the selected flags on those copies and update the state's
 * selected-cards list. onSubmitClick writes cardsModelList back to the state as its available
 * cards. A row with child cards opens a nested ModuleContainer on top that shares the same picker
 * contract, so the child screen sees the same state and copies.
 */
package com.i2c.mcpcc.card_picker.fragments.MultipleSelectionCardPickers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.i2c.mcpcc.card_picker.fragments.BaseCardPicker;
import com.i2c.mcpcc.cardpicker.filter.CardListSorter;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class MSCardPicker extends BaseCardPicker {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so any use of vc_id during the base class's creation already
        // sees this class's simple name; the same value ends the view tags set in
        // cardBindViewHolder.
        vc_id = MSCardPicker.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void arrangeCardsList() {
        // Without a picker contract nothing is rebuilt, and cardsList and cardsModelList keep
        // whatever they held before.
        if (moduleContainerCallback != null && moduleContainerCallback.getCardPickerContract() != null) {
            cardsList = moduleContainerCallback.getCardPickerContract().getCardPickerDao().getAvailableCards();
            // Fallback when the state offers no cards: the menu item's cards-filter-allowed value
            // picks between primary cards for the task and a type-based lookup.
            if (cardsList == null || cardsList.isEmpty()) {
                if ("".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getMenuItem().getCardsFilterAllowed())) {

                    cardsList = Methods.getPrimaryCardsForTask(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getMenuItem().getTaskId());
                } else {
                    cardsList = Methods.getCardsByType("");
                }
            }
            // Only the two named filter modes narrow the list by category; any other mode, or a
            // null mode, leaves it unchanged.
            String filterType = moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode();
                if ("showDebitCards".equalsIgnoreCase(filterType)) {
                    cardsList = MCPMethods.filterCardsByCategory(cardsList, "");
                } else if ("showCreditCards".equalsIgnoreCase(filterType)) {
                    cardsList = MCPMethods.filterCardsByCategory(cardsList, "");
                }
            // Sorting happens before copying, so cardsModelList keeps the sorted order.
            cardsList = CardListSorter.sort(cardsList);

            // Each card is copied with SerializationUtils.clone, so toggling selection here does
            // not touch the state's card objects until onSubmitClick hands cardsModelList back.
            // For example, three source cards give three separate copies, and four rows once the
            // header is added.
            cardsModelList = new ArrayList<>();
            for (CardDao cardDao : cardsList) {
                CardDao cardModel = SerializationUtils.clone(cardDao);
                cardsModelList.add(cardModel);
            }

            // When the state already holds a to-card, the copied list is filtered against it
            // before the header is added.
            final CardDao selectedToCard = moduleContainerCallback.getCardPickerContract().getCardPickerDao().getToCard();
            if (selectedToCard != null) {
                filterCardsAccordingToSelectedFromCard(selectedToCard, cardsModelList);
            }
            setAllCardsHeaderView(cardsModelList); // adds the select-all header card view at the top of all cards
        }
    }





    /**
     * Binds one row. A holder with a childCard view is a card row: its child section, badges and
     * drill-down click are set up there. A holder without one only mirrors isSelected on its
     * button and refreshes the apply button. Every row gets the shared click handler and tags.
     */
    @Override
    protected void cardBindViewHolder(final CardsListAdaptor.ItemViewHolder holder, final int position, final CardDao cardDao) {
        // The masked number is stored as the label's message property, and reApplyProperties makes
        // the widget render the new value.
        if (!BaseMethods.isNullOrEmptyString(cardDao.getFullMaskedCardNo())) {
            if (holder.cardMaskedNoTV != null) {
                holder.cardMaskedNoTV.getWidgetView().putPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId(), cardDao.getFullMaskedCardNo());
                ((LabelWidget) holder.cardMaskedNoTV.getWidgetView()).reApplyProperties();
            }
        }


        if (holder.availableBalanceTV != null)
            ((LabelWidget) holder.availableBalanceTV.getWidgetView()).setAmountText(cardDao.getCurrencyCode(), cardDao.getCurrencySymbol(), cardDao.getAvailableBalance());

        // The cardholder name line appears only when the app property is non-empty and matches the
        // compared value, and the card has a name; the masked-number label then gets its margins
        // adjusted.
        if (!BaseMethods.isNullOrEmptyString(Methods.getAppProperty("")) && "".equalsIgnoreCase(Methods.getAppProperty(""))) {
            if (holder.cardHolderNameTV != null && !BaseMethods.isNullOrEmptyString(cardDao.getCardHolderName())) {
                holder.cardHolderNameTV.setVisibility(View.VISIBLE);
                ((LabelWidget) holder.cardHolderNameTV.getWidgetView()).setText(cardDao.getCardHolderName());
                if (holder.cardMaskedNoTV != null) {
                    holder.cardMaskedNoTV.getWidgetView().applyMargins("");
                }
            }
        }



        if (holder.childCard != null) {

            setRoundButtonSelectionState(cardDao, holder.cardSelect);

            // Null child lists count as zero. For example, 2 supplementary cards and 1 purse give
            // a child count of 3.
            int suppCardCount = cardDao.getSupplementeryCardsList() != null ? cardDao.getSupplementeryCardsList().size() : 0;
            int sharedSameProfCardCount = cardDao.getSharedBalSameProfCardsList() != null ? cardDao.getSharedBalSameProfCardsList().size() : 0;
            int sharedDiffProfCardCount = cardDao.getSharedBalDiffProfCardsList() != null ? cardDao.getSharedBalDiffProfCardsList().size() : 0;
            int purseCount = cardDao.getPurseAccountList() != null ? cardDao.getPurseAccountList().size() : 0;
            int availablePurseCount = cardDao.getAvailablePurseAccountList() != null ? cardDao.getAvailablePurseAccountList().size() : 0;
            int cardPickerChildCardsCount = suppCardCount + sharedSameProfCardCount + sharedDiffProfCardCount + purseCount + availablePurseCount;

            // With no children both the child section and its selector are hidden. In the three
            // named filter modes, a card for which isOnlyAvailablePursesPresent is true is hidden
            // as well. In any other case both are shown.
            if (cardPickerChildCardsCount <= 0) {
                holder.childCard.setVisibility(View.GONE);
                holder.layoutChildCardSelect.setVisibility(View.GONE);
            } else if ("showAllCardsWithoutAvailablePurses".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())
                    || "showAllSupCardsAndAttachPurses".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())
                    || "showAttachWalletsOnly".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())) {

                if (isOnlyAvailablePursesPresent(cardDao)) {
                    holder.childCard.setVisibility(View.GONE);
                    holder.layoutChildCardSelect.setVisibility(View.GONE);
                } else {
                    holder.childCard.setVisibility(View.VISIBLE);
                    holder.layoutChildCardSelect.setVisibility(View.VISIBLE);
                }

            } else {
                holder.childCard.setVisibility(View.VISIBLE);
                holder.layoutChildCardSelect.setVisibility(View.VISIBLE);
            }


            // The drill-down entry stays active when the wallet flag differs from the compared
            // value, or when the card has supplementary or shared-balance children; purse lists
            // alone do not count here.
            final boolean isWalletShow = !"".equalsIgnoreCase(moduleContainerCallback.getData("showCardPickerWallet")) || isChildCardsAvailable(cardDao);


            if (isWalletShow) {
                setCountOfSecondaryAndWallets(holder, cardDao);
                holder.layoutChildCardSelect.setOnClickListener(v -> {
                    // The selector is disabled for 500 ms, so quick repeated taps cannot stack
                    // several containers on top.
                    holder.layoutChildCardSelect.setEnabled(false);
                    holder.layoutChildCardSelect.postDelayed(() -> holder.layoutChildCardSelect.setEnabled(true), 500L);
                    // The new container shares the picker contract. The state is pointed at this
                    // card as the default and selected card, and at the current cardsModelList, so
                    // the child screen works on the same copies.
                    ModuleContainer moduleContainer = new ModuleContainer();
                    moduleContainer.setCardPickerContract(moduleContainerCallback.getCardPickerContract());
                    moduleContainerCallback.getCardPickerContract().getCardPickerDao().setMenuItem(getDashboardMenuItem());
                    moduleContainerCallback.getCardPickerContract().getCardPickerDao().setDefaultCard(cardDao);
                    moduleContainerCallback.getCardPickerContract().getCardPickerDao().setCardNumber(cardDao.getMaskedCardNo());
                    moduleContainerCallback.getCardPickerContract().getCardPickerDao().setSelectedCard(cardDao);
                    moduleContainerCallback.getCardPickerContract().getCardPickerDao().setAvailableCards(cardsModelList);
                    if (moduleContainerCallback.getData("showCardPickerWallet").equalsIgnoreCase("")) {
                        moduleContainer.addData("showCardPickerWallet", "");
                        List<String> fragmentList = new ArrayList<>();
                        fragmentList.add("MSCardPickerW");// to remove wallet from fragmentManager stack on back
                        moduleContainer.setToRemoveVcIdList(fragmentList);
                    }
                    if(moduleContainerCallback.getSharedObjData("showPrimaryCardAsPurse")!=null){
                        moduleContainer.addSharedDataObj("showPrimaryCardAsPurse",moduleContainerCallback.getSharedObjData("showPrimaryCardAsPurse"));
                    }
                    // The child screen is chosen only by this task id on a fresh menu item.
                    DashboardMenuItem menuItem = new DashboardMenuItem();
                    menuItem.setTaskId("m_MSCardPickerSC");
                    moduleContainer.setDashboardMenuItem(menuItem);
                    addFragmentOnTop(moduleContainer);
                });
            } else {
                holder.layoutChildCardSelect.setVisibility(View.GONE);
            }
        } else {
            // Rows without a childCard view, such as the header, only reflect isSelected and then
            // refresh the apply button.
            if (cardDao.isSelected()) holder.cardSelect.setButtonState(ButtonWidget.SELECTED_STATE);
            else holder.cardSelect.setButtonState(ButtonWidget.ACTIVE_STATE);
            setApplyButtonState();
        }

        holder.rlSelectCard.setOnClickListener(v -> {
            // Tapping the header flips its own flag and pushes that value through every row and
            // its children. A normal card is toggled through handleCardSelection only when its
            // selector is enabled, it is selectable and forcefully selectable, and a contract
            // exists.
            if (cardDao.isAllCardView())
                if (cardDao.isSelected()) {
                    cardDao.setSelected(false);
                    setAllCardsSelected(cardsModelList, false);
                } else {
                    cardDao.setSelected(true);
                    setAllCardsSelected(cardsModelList, true);
                }
            else if (holder.layoutCardSelect.isEnabled() && cardDao.isSelectable() && cardDao.isForcefullySelectable() && moduleContainerCallback.getCardPickerContract() != null) {
                handleCardSelection(cardDao, cardsModelList, moduleContainerCallback);
            }
            // The whole list is redrawn, because a single header tap can change every row.
            cardsListAdaptor.notifyDataSetChanged();

        });

        // Tags end with vc_id, for example "Card:MSCardPicker", which tells these rows apart from
        // those of other pickers. The content description follows the current button state, and
        // replaceFirst drops the first space of the selected-state message.
        holder.layoutCardSelect.setTag("CardSelector:" + vc_id);
        if (holder.cardSelect != null && holder.cardSelect.getCurrentState() == ButtonWidget.SELECTED_STATE) {
            holder.layoutCardSelect.setContentDescription(BaseMethods.getMessages(getContext(), "13083").replaceFirst(" ", ""));
        } else {
            holder.layoutCardSelect.setContentDescription(BaseMethods.getMessages(getContext(), "11093"));
        }

        if (holder.layoutChildCardSelect != null)
            holder.layoutChildCardSelect.setTag("CardChildSelector:" + vc_id);


        holder.itemView.setTag("Card:" + vc_id);

    }


    @Override
    protected void updateAdapterWhereNeeded() {
        refreshAdapter();
    }

    /**
     * The header layout is used only for TYPE_HEADER and the item layout only for TYPE_ITEM; any
     * other view type yields null.
     */
    @Override
    protected View getItemView(LayoutInflater inflater, ViewGroup container, int viewType) {

        if (viewType == TYPE_HEADER) {
            return inflater.inflate(R.layout.card_list_item_fl_header, container, false);
        } else if (viewType == TYPE_ITEM) {
            return inflater.inflate(R.layout.card_list_item_fl_new, container, false);
        }

        return null;
    }

    @Override
    public void onResume() {
        // The adapter is redrawn on resume, so changes a child screen made to the shared copies
        // show up when the user returns.
        refreshAdapter();
        super.onResume();
    }

    @Override
    protected void onSubmitClick() {
        // The state is updated before super.onSubmitClick, so the base submit logic already sees
        // the edited copies. The picker closes only when isApplyChangesAllowed returns true.
        moduleContainerCallback.getCardPickerContract().getCardPickerDao().setAvailableCards(cardsModelList); // set changes to original object
        super.onSubmitClick();
        if (isApplyChangesAllowed())
            removeContentFragment();

    }


    @Override
    protected int getItemViewTypes(int position) {
        // Only position 0 can be the header, and only when the first model is an all-card view.
        // For example, with [header, A, B], position 0 is TYPE_HEADER and positions 1 and 2 are
        // TYPE_ITEM.
        if (position == 0) {
            if (cardsModelList != null && !cardsModelList.isEmpty()) {
                CardDao cardDao = cardsModelList.get(0);
                if (cardDao.isAllCardView()) {
                    return TYPE_HEADER;
                }
            }
        }
        return TYPE_ITEM;
    }


    /**
     * True when any supplementary or shared-balance list is non-empty; purse and available-purse
     * lists are not checked.
     */
    private boolean isChildCardsAvailable(CardDao cardDao) {
        return cardDao.getSupplementeryCardsList() != null && !cardDao.getSupplementeryCardsList().isEmpty()
                || cardDao.getSharedBalDiffProfCardsList() != null && !cardDao.getSharedBalDiffProfCardsList().isEmpty()
                || cardDao.getSharedBalSameProfCardsList() != null && !cardDao.getSharedBalSameProfCardsList().isEmpty();
    }

    private void refreshAdapter() {
        if (cardsListAdaptor != null) {
            cardsListAdaptor.notifyDataSetChanged();
        }
    }

    private void setAllCardsHeaderView(List<CardDao> cardsList) {
        // The header is added only for a non-empty list with purses enabled. The early return
        // keeps repeated calls from adding a second header. For example, [A, B] becomes [header,
        // A, B] with A selected.
        if (cardsList != null && !cardsList.isEmpty() && moduleContainerCallback.getCardPickerContract().getCardPickerDao().isPurseEnabled()) { // header card only shown if cards list contain cards
            if (cardsList.get(0).isAllCardView()) {
                return;
            }
            CardDao selectAllCardDao = new CardDao(true, true);
            cardsList.add(0, selectAllCardDao);
            if (cardsList.size() > NumberUtils.INTEGER_ONE.intValue()) { // select first card in all card view
                cardsList.get(1).setSelected(true);
            }
        }
    }

    /**
     * Walks the list recursively through the supplementary, both shared-balance and purse lists;
     * available-purse lists are not visited. When selecting, a card is added to the state's
     * selected cards only if containsObjectRefNo does not find it, and the header itself is never
     * added. When deselecting, removeSpecificCardObject removes it.
     */
    private void setAllCardsSelected(List<CardDao> cardsList, final boolean isSelected) {
        for (CardDao cardDao : cardsList) {
            cardDao.setSelected(isSelected);
            if (isSelected) {
                if (!containsObjectRefNo(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCards(), cardDao)) {
                    if (!cardDao.isAllCardView())
                        moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCards().add(cardDao); // if object not contain in list than add it
                }
            } else {
                removeSpecificCardObject(cardDao); // remove object from list if exists
            }
            if (cardDao.getSupplementeryCardsList() != null && !cardDao.getSupplementeryCardsList().isEmpty()) {
                setAllCardsSelected(cardDao.getSupplementeryCardsList(), isSelected);
            }
            if (cardDao.getSharedBalDiffProfCardsList() != null && !cardDao.getSharedBalDiffProfCardsList().isEmpty()) {
                setAllCardsSelected(cardDao.getSharedBalDiffProfCardsList(), isSelected);
            }
            if (cardDao.getSharedBalSameProfCardsList() != null && !cardDao.getSharedBalSameProfCardsList().isEmpty()) {
                setAllCardsSelected(cardDao.getSharedBalSameProfCardsList(), isSelected);
            }
            if (cardDao.getPurseAccountList() != null && !cardDao.getPurseAccountList().isEmpty()) {
                setAllCardsSelected(cardDao.getPurseAccountList(), isSelected);
            }


        }
    }

    /**
     * Shows badges for secondary cards and wallets and decides whether the selected-cards
     * container appears. The counter is set to 1 for a shown secondary badge, raised by a shown
     * wallet badge and lowered by a hidden one. For example, 2 secondary and 0 wallets give 0, so
     * the container shows; 0 and 0 give -1, so it is hidden; 0 and 3 give 1, so it shows. If the
     * card is not among the selected cards, its button is highlighted, or set to
     * inactive-highlighted when its current state equals -1.
     */
    private void setCountOfSecondaryAndWallets(CardsListAdaptor.ItemViewHolder itemViewHolder, CardDao cardDao) {
        // counter: raised for a shown badge, lowered for a hidden wallet badge
        int secondaryAndWallets = 0;
        // Nested calls: the supplementary count is passed into the shared-balance count, and that
        // result is passed into the back-up count.
        int secondaryCount = getBackUpCardsCount(cardDao, getSharedBalanceCount(cardDao, getSupplementaryCardsCount(cardDao)));
        if (itemViewHolder.suppCardCount != null) {
            if (secondaryCount > 0) {
                secondaryAndWallets = 1;
                itemViewHolder.suppCardCount.setVisibility(View.VISIBLE);
                itemViewHolder.suppCardCount.getWidgetView().setBadgeCount(String.valueOf(secondaryCount));
            } else
                itemViewHolder.suppCardCount.setVisibility(View.GONE);
        }

        if (itemViewHolder.walletCardCount != null) {
            int walletsCount = getWalletCardsCount(cardDao);
            if (walletsCount > 0) {
                secondaryAndWallets++;
                itemViewHolder.walletCardCount.setVisibility(View.VISIBLE);
                itemViewHolder.walletCardCount.getWidgetView().setBadgeCount(String.valueOf(walletsCount));
            } else {
                itemViewHolder.walletCardCount.setVisibility(View.GONE);
                secondaryAndWallets--;
            }
        }

        if (itemViewHolder.selectedCardsContainer != null) {
            if (secondaryAndWallets >= 0) {
                itemViewHolder.selectedCardsContainer.setVisibility(View.VISIBLE);
                if (!containsObjectRefNo(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCards(), cardDao)) {
                    if (-1 == itemViewHolder.cardSelect.getCurrentState()) {
                        itemViewHolder.cardSelect.setButtonState(ButtonWidget.INACTIVE_HIGHLIGHTED_STATE);
                    } else {
                        itemViewHolder.cardSelect.setButtonState(ButtonWidget.HIGHLIGHTED_STATE);
                    }
                }
            } else
                itemViewHolder.selectedCardsContainer.setVisibility(View.GONE);
        }
    }


}
