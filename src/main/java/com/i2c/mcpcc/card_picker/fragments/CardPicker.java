/*
 * Card picker screen that builds the list of pickable cards and binds each row of it.
 * arrangeCardsList picks the source cards from the menu item and filter mode, then sorts them. It
 * copies them into cardsModelList with selection flags set and narrows that list against the
 * to-card. cardBindViewHolder fills each row with the masked number, holder name, balance,
 * selection state and child-card entry point. Both methods read and change the card picker DAO
 * reached through moduleContainerCallback.getCardPickerContract(), which is also the object
 * notified when a card is chosen. onCreate must set vc_id before the base class is created.
 */
package com.i2c.mcpcc.card_picker.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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

public class CardPicker extends BaseCardPicker {

    @Override
    protected void cardBindViewHolder(final BaseCardPicker.CardsListAdaptor.ItemViewHolder holder, int position, CardDao cardDao) {
        // The masked number is written only when the row has that label and the card has a
        // non-empty number. The same number also feeds the accessibility description below.
        if (holder.cardMaskedNoTV != null && !BaseMethods.isNullOrEmptyString(cardDao.getFullMaskedCardNo())) {
            holder.cardMaskedNoTV.getWidgetView().putPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId(), cardDao.getFullMaskedCardNo());
            ((LabelWidget) holder.cardMaskedNoTV.getWidgetView()).reApplyProperties();

            String maskedCardNo = cardDao.getFullMaskedCardNo();
            String last4Digits = BaseMethods.getCardLast4Digits(maskedCardNo);
            // The description is set only when a last-four value can be taken from the masked
            // number. Otherwise the label keeps whatever description it already had.
            if (!BaseMethods.isNullOrEmptyString(last4Digits)) {
                ((LabelWidget) (holder.cardMaskedNoTV.getWidgetView())).setLabelDescription(
                        BaseMethods.getMessages(getContext(), "13086") + " " + last4Digits + ". ");
            }
        }
        // The holder name row is shown only when the app property ShwNameInCrdPckr equals "Y",
        // ignoring case, and the card has a name. When it is shown, the masked-number label gets a
        // different fixed margin set.
        if ("Y".equalsIgnoreCase(Methods.getAppProperty("ShwNameInCrdPckr"))) {
            if (holder.cardHolderNameTV != null && !BaseMethods.isNullOrEmptyString(cardDao.getCardHolderName())) {
                holder.cardHolderNameTV.setVisibility(View.VISIBLE);
                ((LabelWidget) holder.cardHolderNameTV.getWidgetView()).setText(cardDao.getCardHolderName());
                if (holder.cardMaskedNoTV != null) {
                    holder.cardMaskedNoTV.getWidgetView().applyMargins("21,45,1,8");
                }
            }
        }
        // The balance is formatted from the card's own currency code, symbol and amount.
        if (holder.availableBalanceTV != null)
            ((LabelWidget) holder.availableBalanceTV.getWidgetView())
                    .setAmountText(cardDao.getCurrencyCode(), cardDao.getCurrencySymbol(), cardDao.getAvailableBalance());

        // button state: 1 = checked, 0 = unchecked, -1 = not selectable
        if (cardDao.isSelectable() &&
                (moduleContainerCallback.getCardPickerContract().getCardPickerDao().getToCard() == null ||
                        cardDao.getCardReferenceNo() == null || !cardDao.getCardReferenceNo()
                        .equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().
                                getCardPickerDao().getToCard().getCardReferenceNo()))) {

            // Reached only for a selectable card that is not the current to-card, or when either
            // reference is missing. For example, a to-card reference "A1" matches a row reference
            // "a1" ignoring case, so that row goes to IN_ACTIVE instead. Here, the row whose
            // reference matches the selected card is marked SELECTED and every other row ACTIVE.
            if (moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCard() != null
                    && cardDao.getCardReferenceNo() != null && cardDao.getCardReferenceNo()
                    .equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao()
                            .getSelectedCard().getCardReferenceNo())) {

                holder.cardSelect.setButtonState(ButtonWidget.SELECTED_STATE);
            } else {
                holder.cardSelect.setButtonState(ButtonWidget.ACTIVE_STATE);
            }

        } else {
            // Covers cards flagged as not selectable and the card that is already the to-card.
            holder.cardSelect.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
        }

        // Decides if the child-card entry is visible. showOnlyPrimaryCards always hides it.
        // Otherwise it shows only when at least one of the five linked lists is non-empty, and a
        // null list counts as size 0.
        if ("showOnlyPrimaryCards".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())) {
            holder.childCard.setVisibility(View.GONE);
            holder.layoutChildCardSelect.setVisibility(View.GONE);
        } else if (((cardDao.getSupplementeryCardsList() != null ? cardDao.getSupplementeryCardsList().size() : 0) > 0)
                || ((cardDao.getSharedBalSameProfCardsList() != null ? cardDao.getSharedBalSameProfCardsList().size() : 0) > 0)
                || ((cardDao.getSharedBalDiffProfCardsList() != null ? cardDao.getSharedBalDiffProfCardsList().size() : 0) > 0)
                || ((cardDao.getPurseAccountList() != null ? cardDao.getPurseAccountList().size() : 0) > 0)
                || ((cardDao.getAvailablePurseAccountList() != null ? cardDao.getAvailablePurseAccountList().size() : 0) > 0)) {
            // In these three filter modes the entry is hidden again when
            // isOnlyAvailablePursesPresent returns true for the card.
            if ("showAllCardsWithoutAvailablePurses".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode()) ||
                    "showAllSupCardsAndAttachPurses".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode()) ||
                    "showAttachWalletsOnly".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())) {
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
        } else {
            holder.childCard.setVisibility(View.GONE);
            holder.layoutChildCardSelect.setVisibility(View.GONE);
        }

        // This second gate can hide a selector made visible above. When showCardPickerWallet is
        // "N" and the card has no supplementary or shared-balance cards, the selector is hidden
        // and no click listener is attached. Purse lists are not checked here.
        if (("N".equalsIgnoreCase(moduleContainerCallback.getData("showCardPickerWallet")) &&
                !(cardDao.getSupplementeryCardsList() != null && !cardDao.getSupplementeryCardsList().isEmpty()) &&
                !(cardDao.getSharedBalDiffProfCardsList() != null && !cardDao.getSharedBalDiffProfCardsList().isEmpty()) &&
                !(cardDao.getSharedBalSameProfCardsList() != null && !cardDao.getSharedBalSameProfCardsList().isEmpty()))) {

            holder.layoutChildCardSelect.setVisibility(View.GONE);

        } else {

            // Opens a nested picker for this card on top of the current screen.
            holder.layoutChildCardSelect.setOnClickListener(view -> {
                // The entry is disabled for 500 ms so repeated taps cannot push several nested
                // containers.
                holder.layoutChildCardSelect.setEnabled(false);
                holder.layoutChildCardSelect.postDelayed(() -> holder.layoutChildCardSelect.setEnabled(true), 500);
                // The nested container reuses the same contract, so a selection made inside it
                // reaches the same listener.
                ModuleContainer moduleContainer = new ModuleContainer();
                moduleContainer.setCardPickerContract(moduleContainerCallback.getCardPickerContract());

                // These calls change the shared DAO before the nested screen opens, making this
                // card the default and selected card there.
                moduleContainerCallback.getCardPickerContract().getCardPickerDao().setMenuItem(getDashboardMenuItem());
                moduleContainerCallback.getCardPickerContract().getCardPickerDao().setDefaultCard(cardDao);
                moduleContainerCallback.getCardPickerContract().getCardPickerDao().setCardNumber(cardDao.getMaskedCardNo());
                moduleContainerCallback.getCardPickerContract().getCardPickerDao().setSelectedCard(cardDao);

                // With wallet display off, the flag is passed on and the "CardPickerW" view
                // component is listed for removal in the nested container.
                if (moduleContainerCallback.getData("showCardPickerWallet").equalsIgnoreCase("N")) {
                    moduleContainer.addData("showCardPickerWallet", "N");
                    List<String> vcList = new ArrayList<>();
                    vcList.add("CardPickerW");
                    moduleContainer.setToRemoveVcIdList(vcList);
                }

                // The shared object is forwarded only when this container actually holds one.
                if (moduleContainerCallback.getSharedObjData("showPrimaryCardAsPurse") != null) {
                    moduleContainer.addSharedDataObj("showPrimaryCardAsPurse", moduleContainerCallback.getSharedObjData("showPrimaryCardAsPurse"));
                }

                DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
                dashboardMenuItem.setTaskId("m_CardPickerSC");
                moduleContainer.setDashboardMenuItem(dashboardMenuItem);
                addFragmentOnTop(moduleContainer);
            });
        }

        // A row tap selects the card only while the select layout is enabled, the card is
        // selectable and a contract exists. After notifying the contract, the picker removes its
        // own content fragment.
        holder.rlSelectCard.setOnClickListener(view -> {
            if (holder.layoutCardSelect.isEnabled()) {
                if (cardDao.isSelectable() && moduleContainerCallback.getCardPickerContract() != null) {
                    moduleContainerCallback.getCardPickerContract().onCardSelected(cardDao);
                    removeContentFragment();
                }
            }
        });
        // The tags embed vc_id, so inside this class they read like "CardSelector:CardPicker".
        holder.layoutCardSelect.setTag("CardSelector:" + vc_id);
        holder.layoutChildCardSelect.setTag("CardChildSelector:" + vc_id);
        holder.itemView.setTag("Card:" + vc_id);
        // Reads back the state set above to pick the announced text. The first space of the
        // SELECTED message is removed before it is used.
        if (holder.cardSelect.getCurrentState() == ButtonWidget.SELECTED_STATE) {
            holder.layoutCardSelect.setContentDescription(BaseMethods.getMessages(getContext(), "13083").replaceFirst(" ", ""));
        } else if (holder.cardSelect.getCurrentState() == ButtonWidget.IN_ACTIVE_STATE){
            // Inactive rows also stop taking clicks, on top of the state check inside the click
            // listener.
            holder.rlSelectCard.setClickable(false);
            holder.layoutCardSelect.setContentDescription(BaseMethods.getMessages(getContext(),"12073"));
        }
        else{
            holder.layoutCardSelect.setContentDescription(BaseMethods.getMessages(getContext(), "11093"));
        }
        // Built from three messages plus the last four digits of the card at this position in
        // cardsList.
        holder.layoutChildCardSelect.setContentDescription(BaseMethods.getMessages(activity, "12251") + " " +
                BaseMethods.getMessages(getContext(), "12170") +
                BaseMethods.getMessages(activity, "13080") + " " +
                BaseMethods.getCardLast4Digits(cardsList.get(position).getMaskedCardNo()));
        // Announced to accessibility services as a button.
        Methods.setAccessibilityClassName(holder.layoutChildCardSelect, Button.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs. The row tags built in cardBindViewHolder read this
        // value.
        vc_id = CardPicker.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getItemViewTypes(int position) {
        // Every row uses the same layout, so a single view type is returned.
        return 1;
    }

    @Override
    protected View getItemView(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        // Inflated without attaching to the parent, which the list view does itself.
        return inflater.inflate(R.layout.card_list_item_fl, viewGroup, false);
    }

    @Override
    protected void arrangeCardsList() {
        // The source list is rebuilt only when a callback and contract exist; otherwise the
        // earlier cardsList is kept. A menu item whose cardsFilterAllowed is "1" uses the primary
        // cards for its task id, and any other value uses cards of type "p".
        if (moduleContainerCallback != null && moduleContainerCallback.getCardPickerContract() != null) {
            if (moduleContainerCallback != null && moduleContainerCallback.getCardPickerContract() != null && "1".equalsIgnoreCase(
                    moduleContainerCallback.getCardPickerContract().getCardPickerDao().getMenuItem().getCardsFilterAllowed())) {
                cardsList = Methods.getPrimaryCardsForTask(moduleContainerCallback.getCardPickerContract()
                        .getCardPickerDao().getMenuItem().getTaskId());
            } else {
                cardsList = Methods.getCardsByType("p");
            }

            String cardFilter = moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode();
            // showDebitCards keeps category "p" and showCreditCards keeps category "C". Any other
            // mode keeps all cards, and the result is sorted either way.
            if ("showDebitCards".equalsIgnoreCase(cardFilter)) {
                cardsList = MCPMethods.filterCardsByCategory(cardsList, "p");
            } else if ("showCreditCards".equalsIgnoreCase(cardFilter)) {
                cardsList = MCPMethods.filterCardsByCategory(cardsList, "C");
            }
            cardsList = CardListSorter.sort(cardsList);
        }
        // Rebuilt on every call. Cards without a reference number are dropped. The selected flag
        // goes on the card whose reference matches the selected card, ignoring case.
        cardsModelList = new ArrayList<>();
        for (CardDao cardModel : cardsList) {
            if (cardModel.getCardReferenceNo() != null) {

                if (moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCard() != null &&
                        cardModel.getCardReferenceNo().equalsIgnoreCase(moduleContainerCallback
                                .getCardPickerContract().getCardPickerDao().getSelectedCard().getCardReferenceNo())) {
                    cardModel.setSelected(true);
                }
                // When selection is not allowed, subscribed cards are made non-selectable.
                if (!moduleContainerCallback.getCardPickerContract().getCardPickerDao().isSelectionAllowed()
                        && cardModel.isCardSubscribed()) {
                    cardModel.setSelectable(false);
                }
                // These flags are set on the cardsList object itself, then a serialized deep copy
                // is stored, so later edits to cardsModelList do not reach cardsList.
                cardsModelList.add(SerializationUtils.clone(cardModel));
            }
        }
        // When a to-card exists, the list is first narrowed against it. A non-empty card program
        // id then narrows it further by that program.
        if (moduleContainerCallback != null && moduleContainerCallback.getCardPickerContract() != null) {

            String cardProgramId = moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardId();
            CardDao cardInfo = moduleContainerCallback.getCardPickerContract().getCardPickerDao().getToCard();
            if (cardInfo != null) {
                filterCardsAccordingToSelectedFromCard(cardInfo, cardsModelList);
            }
            if (!BaseMethods.isNullOrEmptyString(cardProgramId) && cardInfo != null) {
                filterCardsAccordingToCardProgramOfSelectedCard(cardInfo, cardProgramId, cardsModelList);
            }


        }
    }
}
