/*
 * Lists the cards that share a balance with the currently selected card under a different profile,
 * one row per card, for the card picker. arrangeCardsList reads that list from the shared card
 * picker state. cardBindViewHolder fills each row with the balance, selection button state,
 * child-account indicator, an optional wallets link and a tap handler that reports the chosen card
 * through the card picker contract. It also sets accessibility text: a spoken description with the
 * card's last four digits, the child link's accessibility importance, and a content description
 * taken from the final button state. onCreate sets vc_id, which the row tags and
 * onActivityCreated's order check use.
 */
package com.i2c.mcpcc.card_picker.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.cardpicker.state.CardPickerState;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class CardPickerSB extends BaseCardPicker {

    @Override
    protected int getItemViewTypes(int position) {
        // Every row has the same view type, so getItemView does not need to look at viewType.
        return 1;
    }

    @Override
    protected void arrangeCardsList() {
        // The rows are the different-profile shared-balance cards of the card selected in the
        // shared state when the list is arranged.
        cardsModelList = moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCard().getSharedBalDiffProfCardsList();
    }

    @Override
    protected View getItemView(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        return layoutInflater.inflate(R.layout.card_list_item_fl, parent, false);
    }

    @Override
    protected void cardBindViewHolder(CardsListAdaptor.ItemViewHolder holder, int position, CardDao cardsModel) {
        // The label text and description change only when a full masked number exists, so a card
        // without one keeps the label's earlier values.
        if (!BaseMethods.isNullOrEmptyString(cardsModel.getFullMaskedCardNo())) {
            holder.cardMaskedNoTV.getWidgetView().putPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId(), cardsModel.getFullMaskedCardNo());
            ((LabelWidget) holder.cardMaskedNoTV.getWidgetView()).reApplyProperties();
            // The spoken description is message "13086", a space, the last four digits and ". ".
            // It is set only when getCardLast4Digits returns a non-empty value.
            String last4digitNo = BaseMethods.getCardLast4Digits(cardsModel.getFullMaskedCardNo());
            if (!BaseMethods.isNullOrEmptyString(last4digitNo))
                ((LabelWidget) holder.cardMaskedNoTV.getWidgetView()).setLabelDescription(BaseMethods.getMessages(getContext(), "13086") + " " + last4digitNo + ". ");
        }

        String availableBal;
        // A null or empty balance is shown as "0.0", so the amount label always gets a number
        // string.
        if (!BaseMethods.isNullOrEmptyString(cardsModel.getAvailableBalance())) {
            availableBal = cardsModel.getAvailableBalance();
        } else {
            availableBal = "0.0";
        }
        if (holder.availableBalanceTV != null) {
            ((LabelWidget) holder.availableBalanceTV.getWidgetView())
                    .setAmountText(cardsModel.getCurrencyCode(), cardsModel.getCurrencySymbol(), availableBal);
        }

        // A row can be chosen only when the card is selectable and its reference number does not
        // match the "to" card, ignoring case. A null reference number never matches. Example: to
        // card "AB12" and row "ab12" gives IN_ACTIVE.
        if (cardsModel.isSelectable() && (moduleContainerCallback.getCardPickerContract().getCardPickerDao().getToCard() == null
                || cardsModel.getCardReferenceNo() == null
                || !cardsModel.getCardReferenceNo()
                .equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getToCard().getCardReferenceNo()))) {
            // Within the usable rows, a reference match with the selected card gives SELECTED, and
            // anything else gives ACTIVE.
            if (moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCard() != null
                    && cardsModel.getCardReferenceNo() != null
                    && cardsModel.getCardReferenceNo()
                    .equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCard().getCardReferenceNo())) {
                holder.cardSelect.setButtonState(ButtonWidget.SELECTED_STATE);
            } else {
                holder.cardSelect.setButtonState(ButtonWidget.ACTIVE_STATE);
            }
        } else {
            holder.cardSelect.setButtonState(ButtonWidget.IN_ACTIVE_STATE);

        }

        // A null child list counts as size 0.
        int supplementeryCardsListSize = cardsModel.getSupplementeryCardsList() != null ? cardsModel.getSupplementeryCardsList().size() : 0;
        int sharedBalSameProfCardsListSize = cardsModel.getSharedBalSameProfCardsList() != null ? cardsModel.getSharedBalSameProfCardsList().size() : 0;
        int sharedBalDiffProfCardsListSize = cardsModel.getSharedBalDiffProfCardsList() != null ? cardsModel.getSharedBalDiffProfCardsList().size() : 0;
        int purseAccountListSize = cardsModel.getPurseAccountList() != null ? cardsModel.getPurseAccountList().size() : 0;
        int availablePurseAccountListSize = cardsModel.getAvailablePurseAccountList() != null ? cardsModel.getAvailablePurseAccountList().size() : 0;

        // Any non-empty list among the five makes this true. A single available purse is enough.
        boolean isChildAccountPresent = supplementeryCardsListSize > 0
                || sharedBalSameProfCardsListSize > 0
                || sharedBalDiffProfCardsListSize > 0
                || purseAccountListSize > 0
                || availablePurseAccountListSize > 0;

        //setting cards visibility
        if (!isChildAccountPresent) {
            holder.childCard.setVisibility(View.GONE);
            // In every branch, the child link's accessibility importance follows the indicator's
            // visibility, so screen readers skip a link that is not shown.
            holder.layoutChildCardSelect.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else if ("showAllCardsWithoutAvailablePurses".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode()) ||
                "showAllSupCardsAndAttachPurses".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())
                || "showAttachWalletsOnly".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())) {
            // Under these three filter modes, a card whose children are only available purses, as
            // isOnlyAvailablePursesPresent judges, shows no indicator.
            if (isOnlyAvailablePursesPresent(cardsModel)) {
                holder.childCard.setVisibility(View.GONE);
                holder.layoutChildCardSelect.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            } else {
                holder.childCard.setVisibility(View.VISIBLE);
                holder.layoutChildCardSelect.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        } else {
            holder.childCard.setVisibility(View.VISIBLE);
            holder.layoutChildCardSelect.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        //handle attach purse click
        if (!"N".equalsIgnoreCase(moduleContainerCallback.getData("showCardPickerWallet"))) {
            // This branch only attaches the listener. Unlike the "N" case below, it does not
            // change the link's visibility.
            holder.layoutChildCardSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link is disabled for 500 ms to block a double tap from adding the
                    // wallets screen twice.
                    holder.layoutChildCardSelect.setEnabled(false);
                    holder.layoutChildCardSelect.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.layoutChildCardSelect.setEnabled(true);
                        }
                    }, 500);
                    // The state object is created on first use so that setMenuItem has a target.
                    if (cardPickerDao == null) {
                        cardPickerDao = new CardPickerState();
                    }
                    ModuleContainer moduleContainer = new ModuleContainer();
                    moduleContainer.setCardPickerContract(moduleContainerCallback.getCardPickerContract());

                    cardPickerDao.setMenuItem(getDashboardMenuItem());
                    // The tapped card is stored as selected before the wallets container is added,
                    // so that screen works on this card.
                    moduleContainerCallback.getCardPickerContract().getCardPickerDao().setSelectedCard(cardsModel);
                    moduleContainerCallback.getCardPickerContract().getCardPickerDao().setCardNumber(cardsModel.getMaskedCardNo());
                    DashboardMenuItem menuItem = new DashboardMenuItem();
                    menuItem.setTaskId("m_CardPickerWallets");
                    moduleContainer.setDashboardMenuItem(menuItem);
                    addFragmentOnTop(moduleContainer);
                }
            });
        } else {
            holder.layoutChildCardSelect.setVisibility(View.GONE);
        }

        holder.rlSelectCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while the select layout is disabled or the card is not
                // selectable. After a selection, one content fragment is removed under
                // "showAllSupCardsAndAttachPurses" and two otherwise, and none once the fragment
                // is detached.
                if (holder.layoutCardSelect.isEnabled() && cardsModel.isSelectable()) {
                    if (moduleContainerCallback.getCardPickerContract() != null) {
                        moduleContainerCallback.getCardPickerContract().onCardSelected(cardsModel);
                        if (getActivity() != null) {
                            if ("showAllSupCardsAndAttachPurses".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())) {
                                removeContentFragments(1);
                            } else {
                                removeContentFragments(2);
                            }
                        }
                    }
                }
            }
        });

        // Each tag joins a prefix with vc_id, for example "Card:CardPickerSB", so each row's views
        // can be found by tag.
        holder.layoutCardSelect.setTag("CardSelector:" + vc_id);
        holder.layoutChildCardSelect.setTag("CardChildSelector:" + vc_id);
        holder.itemView.setTag("Card:" + vc_id);

        // The holder name appears only when "ShwNameInCrdPckr" is "Y" and the card has a name. The
        // masked-number margins are then set to a fixed margin string.
        if (!BaseMethods.isNullOrEmptyString(Methods.getAppProperty("ShwNameInCrdPckr")) && "Y".equalsIgnoreCase(Methods.getAppProperty("ShwNameInCrdPckr"))) {
            if (holder.cardHolderNameTV != null && !BaseMethods.isNullOrEmptyString(cardsModel.getCardHolderName())) {
                holder.cardHolderNameTV.setVisibility(View.VISIBLE);
                ((LabelWidget) holder.cardHolderNameTV.getWidgetView()).setText(cardsModel.getCardHolderName());
                holder.cardMaskedNoTV.getWidgetView().applyMargins("21,45,1,8");
            }
        }

        // This must come after the button state is set above, because the description is read from
        // that final state. The SELECTED text is message "13083" with its first space removed, and
        // any other state uses message "11093".
        if (holder.cardSelect.getCurrentState() == ButtonWidget.SELECTED_STATE) {
            holder.layoutCardSelect.setContentDescription(BaseMethods.getMessages(getContext(), "13083").replaceFirst(" ", ""));
        } else {
            holder.layoutCardSelect.setContentDescription(BaseMethods.getMessages(getContext(), "11093"));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // jumpToVcId runs only when this screen is first in the container's order, posted 50 ms
        // later.
        if (moduleContainerCallback.getVCOrderOfVC(vc_id) == 1)
            new Handler().postDelayed(this::jumpToVcId, 50L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate runs.
        vc_id = CardPickerSB.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }
}
