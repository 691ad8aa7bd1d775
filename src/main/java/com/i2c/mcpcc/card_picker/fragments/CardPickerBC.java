/*
 * Lists the cards that share a balance with the currently selected card under the same profile,
 * one row per card, for the card picker. arrangeCardsList reads that list from the shared card
 * picker state. cardBindViewHolder fills each row: the balance, the selection button state, the
 * child-account indicator, an optional wallets link, and a tap handler that reports the chosen
 * card through the card picker contract and then closes picker screens. onCreate sets vc_id to
 * this class's simple name, and the row tags and the first-screen check in onActivityCreated both
 * use it.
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

public class CardPickerBC extends BaseCardPicker {

    @Override
    protected void arrangeCardsList() {
        // The rows are the same-profile shared-balance cards of whichever card is selected in the
        // shared state at the moment the list is arranged.
        cardsModelList = moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCard().getSharedBalSameProfCardsList();
    }

    @Override
    protected int getItemViewTypes(int position) {
        // Every row uses one view type, so getItemView does not need to look at its viewType
        // argument.
        return 1;
    }

    @Override
    protected View getItemView(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        // The row is inflated without attaching (false) so that the list attaches it itself, while
        // passing parent still lets the layout parameters resolve.
        return layoutInflater.inflate(R.layout.card_list_item_fl, parent, false);
    }

    @Override
    protected void cardBindViewHolder(CardsListAdaptor.ItemViewHolder holder, int position, CardDao cardsModel) {
        // The masked number label shows the full masked number when one exists; otherwise it stays
        // as BaseCardPicker cleared it.
        if (!BaseMethods.isNullOrEmptyString(cardsModel.getFullMaskedCardNo())) {
            holder.cardMaskedNoTV.getWidgetView().putPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId(), cardsModel.getFullMaskedCardNo());
            ((LabelWidget) holder.cardMaskedNoTV.getWidgetView()).reApplyProperties();
        }

        String availableBal;
        // A null or empty balance is shown as "0.0", so the amount label always gets a number
        // string.
        if (!BaseMethods.isNullOrEmptyString(cardsModel.getAvailableBalance())) {
            availableBal = cardsModel.getAvailableBalance();
        } else {
            availableBal = "0.0";
        }

        // The row layout may lack a balance label, so it is only filled when present.
        if (holder.availableBalanceTV != null) {
            ((LabelWidget) holder.availableBalanceTV.getWidgetView())
                    .setAmountText(cardsModel.getCurrencyCode(), cardsModel.getCurrencySymbol(), availableBal);
        }

        // A row is active or selected only when the card is flagged selectable and is not the
        // current "to" card, matched by reference number ignoring case. Example: the to card has
        // ref "AB12" and the row has ref "ab12", so the row is IN_ACTIVE even if it is selectable.
        // A row with a null reference number is never taken for the to card.
        if (cardsModel.isSelectable() && (moduleContainerCallback.getCardPickerContract().getCardPickerDao().getToCard() == null
                || cardsModel.getCardReferenceNo() == null
                || !cardsModel.getCardReferenceNo()
                .equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getToCard().getCardReferenceNo()))) {
            // Among the usable rows, the one whose reference number matches the selected card
            // (ignoring case) is SELECTED, and every other row is ACTIVE.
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

        // A null child list counts as size 0, so the checks below need no null tests.
        int supplementeryCardsListSize = cardsModel.getSupplementeryCardsList() != null ? cardsModel.getSupplementeryCardsList().size() : 0;
        int sharedBalSameProfCardsListSize = cardsModel.getSharedBalSameProfCardsList() != null ? cardsModel.getSharedBalSameProfCardsList().size() : 0;
        int sharedBalDiffProfCardsListSize = cardsModel.getSharedBalDiffProfCardsList() != null ? cardsModel.getSharedBalDiffProfCardsList().size() : 0;
        int purseAccountListSize = cardsModel.getPurseAccountList() != null ? cardsModel.getPurseAccountList().size() : 0;
        int availablePurseAccountListSize = cardsModel.getAvailablePurseAccountList() != null ? cardsModel.getAvailablePurseAccountList().size() : 0;

        // Any one of the five lists being non-empty counts as having child accounts. For example,
        // a card with no supplementary or shared cards but one available purse still gets true.
        boolean isChildAccountPresent = supplementeryCardsListSize > 0
                || sharedBalSameProfCardsListSize > 0
                || sharedBalDiffProfCardsListSize > 0
                || purseAccountListSize > 0
                || availablePurseAccountListSize > 0;

        //setting cards visibility
        if (!isChildAccountPresent) {
            holder.childCard.setVisibility(View.GONE);

        } else if ("showAllCardsWithoutAvailablePurses".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode()) ||
                "showAllSupCardsAndAttachPurses".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())
                || "showAttachWalletsOnly".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())) {
            // Under these three filter modes, a card whose children are judged by
            // isOnlyAvailablePursesPresent to be only available purses gets no child indicator. In
            // any other mode, any child account shows the indicator.
            if (isOnlyAvailablePursesPresent(cardsModel)) {
                holder.childCard.setVisibility(View.GONE);
            } else {
                holder.childCard.setVisibility(View.VISIBLE);
            }
        } else {
            holder.childCard.setVisibility(View.VISIBLE);
        }

        //handle attach purse click
        if (!"N".equalsIgnoreCase(moduleContainerCallback.getData("showCardPickerWallet"))) {
            // The wallets link shows unless the module data "showCardPickerWallet" is "N" in any
            // case. A missing value leaves the link shown.
            holder.layoutChildCardSelect.setVisibility(View.VISIBLE);
            holder.layoutChildCardSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link is disabled for 500 ms so that a quick double tap cannot push the
                    // wallets screen twice.
                    holder.layoutChildCardSelect.setEnabled(false);
                    holder.layoutChildCardSelect.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.layoutChildCardSelect.setEnabled(true);
                        }
                    }, 500);
                    // cardPickerDao is created on first use so that setMenuItem below always has a
                    // target.
                    if (cardPickerDao == null) {
                        cardPickerDao = new CardPickerState();
                    }
                    ModuleContainer moduleContainer = new ModuleContainer();
                    // The new container shares this picker's contract, so a choice made on the
                    // wallets screen reaches the same listener.
                    moduleContainer.setCardPickerContract(moduleContainerCallback.getCardPickerContract());

                    cardPickerDao.setMenuItem(getDashboardMenuItem());
                    // The tapped card must become the selected card in the shared state before the
                    // wallets screen is added, because that screen reads the selected card.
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
                // selectable.
                if (holder.layoutCardSelect.isEnabled() && cardsModel.isSelectable()) {
                    if (moduleContainerCallback.getCardPickerContract() != null) {
                        moduleContainerCallback.getCardPickerContract().onCardSelected(cardsModel);
                        if (getActivity() != null) {
                            // After a selection, the "showAllSupCardsAndAttachPurses" mode removes
                            // one content fragment and every other mode removes two. The
                            // getActivity check skips removal once the fragment is detached.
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

        // Each tag joins a fixed prefix with vc_id, for example "CardSelector:CardPickerBC", so
        // each row's views can be found by tag.
        holder.layoutCardSelect.setTag("CardSelector:" + vc_id);
        holder.layoutChildCardSelect.setTag("CardChildSelector:" + vc_id);
        holder.itemView.setTag("Card:" + vc_id);


        // The holder name appears only when the app property "ShwNameInCrdPckr" is "Y" and the
        // card has a name. The masked-number label's margins are then set to a fixed margin
        // string.
        if (!BaseMethods.isNullOrEmptyString(Methods.getAppProperty("ShwNameInCrdPckr")) && "Y".equalsIgnoreCase(Methods.getAppProperty("ShwNameInCrdPckr"))) {
            if (holder.cardHolderNameTV != null && !BaseMethods.isNullOrEmptyString(cardsModel.getCardHolderName())) {
                holder.cardHolderNameTV.setVisibility(View.VISIBLE);
                ((LabelWidget) holder.cardHolderNameTV.getWidgetView()).setText(cardsModel.getCardHolderName());
                holder.cardMaskedNoTV.getWidgetView().applyMargins("21,45,1,8");
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // jumpToVcId runs only when this screen is first in the container's order, posted 50 ms
        // later on the current thread's looper.
        if (moduleContainerCallback.getVCOrderOfVC(vc_id) == 1)
            new Handler().postDelayed(this::jumpToVcId, 50L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate runs.
        vc_id = CardPickerBC.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }
}
