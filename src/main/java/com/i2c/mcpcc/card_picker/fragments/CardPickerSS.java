/*
 * Shows the supplementary cards of the card picker's selected card as a selectable list, built on
 * BaseCardPicker's adapter. arrangeCardsList reads the selected card from the shared card picker
 * DAO, which it reaches through moduleContainerCallback.getCardPickerContract(). It keeps debit or
 * credit cards according to the DAO's filter mode, then sorts them. cardBindViewHolder fills each
 * row. A row tap reports the card through onCardSelected and removes content fragments. The wallet
 * area instead writes the tapped card into the same DAO and pushes a new ModuleContainer on top.
 */
package com.i2c.mcpcc.card_picker.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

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
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class CardPickerSS extends BaseCardPicker {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so anything the base class does with it during
        // creation already sees "CardPickerSS"; the same name later forms the row tags.
        vc_id = CardPickerSS.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedState) {
        super.onActivityCreated(savedState);
        // Scroll to this view controller when its order matches
        int order = org.apache.commons.lang3.math.NumberUtils.INTEGER_ONE.intValue();
        // INTEGER_ONE is 1, so jumpToVcId is posted only when this controller is first in the
        // container's order, and it runs 50 ms later through a new Handler instead of at once.
        if (moduleContainerCallback.getVCOrderOfVC(vc_id) == order) {
            new Handler().postDelayed(this::jumpToVcId, 50L);
        }
    }

    @Override
    protected View getItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.card_list_item_fl, parent, false);
    }

    @Override
    protected int getItemViewTypes(int position) {
        // Returning 1 for every position keeps the adapter to a single view type and one layout.
        return 1;
    }

    @Override
    protected void arrangeCardsList() {
        // Precondition: the DAO must hold a selected card, because getSelectedCard() is
        // dereferenced directly; its supplementary list replaces cardsModelList.
        cardsModelList = this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCard().getSupplementeryCardsList();
        String cardFilter = this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode();
        // Modes are matched ignoring case: "showDebitCards" keeps category "p", "showCreditCards"
        // keeps "C", and any other mode, null included, keeps every card; sorting runs in all
        // cases.
        if ("showDebitCards".equalsIgnoreCase(cardFilter)) {
            this.cardsModelList = MCPMethods.filterCardsByCategory(this.cardsModelList, "p");
        } else if ("showCreditCards".equalsIgnoreCase(cardFilter)) {
            this.cardsModelList = MCPMethods.filterCardsByCategory(this.cardsModelList, "C");
        }
        this.cardsModelList = CardListSorter.sort(this.cardsModelList);
    }

    @Override
    protected void cardBindViewHolder(BaseCardPicker.CardsListAdaptor.ItemViewHolder itemViewHolder, int position, CardDao currentCard) {
        // When the masked number is empty, the label is left untouched.
        if (!BaseMethods.isNullOrEmptyString(currentCard.getFullMaskedCardNo())) {
            itemViewHolder.cardMaskedNoTV.getWidgetView().putPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId(), currentCard.getFullMaskedCardNo());
            ((LabelWidget) itemViewHolder.cardMaskedNoTV.getWidgetView()).reApplyProperties();
        }

        // A missing or empty balance is shown as "0.0".
        String availableBalance = !BaseMethods.isNullOrEmptyString(currentCard.getAvailableBalance()) ? currentCard.getAvailableBalance() : "0.0";

        // The name shows only if ShwNameInCrdPckr is "Y" in any case, the row has a name label and
        // the card has a name; only then does the masked number get margins "21,45,1,8".
        if (!BaseMethods.isNullOrEmptyString(Methods.getAppProperty("ShwNameInCrdPckr")) && "Y".equalsIgnoreCase(
                Methods.getAppProperty("ShwNameInCrdPckr"))) {
            if (itemViewHolder.cardHolderNameTV != null && !BaseMethods.isNullOrEmptyString(currentCard.getCardHolderName())) {
                itemViewHolder.cardHolderNameTV.setVisibility(View.VISIBLE);
                ((LabelWidget) itemViewHolder.cardHolderNameTV.getWidgetView()).setText(currentCard.getCardHolderName());
                itemViewHolder.cardMaskedNoTV.getWidgetView().applyMargins("21,45,1,8");
            }
        }

        if (itemViewHolder.availableBalanceTV != null) {
            ((LabelWidget) itemViewHolder.availableBalanceTV.getWidgetView()).setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), availableBalance);
        }


        // A card that is not selectable, or whose reference number matches the "to" card's
        // ignoring case, is inactive. Otherwise a match with the primary card's reference number
        // makes it selected, and anything else makes it active. Example: primary "AB12" and
        // current "ab12" give SELECTED.
        if (!currentCard.isSelectable() || (moduleContainerCallback.getCardPickerContract().getCardPickerDao().getToCard() != null &&
                currentCard.getCardReferenceNo() != null && currentCard.getCardReferenceNo().equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getToCard().getCardReferenceNo()))) {
            itemViewHolder.cardSelect.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
        } else {
            if (this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getPrimaryCard() != null && currentCard.getCardReferenceNo() != null && currentCard.getCardReferenceNo().equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getPrimaryCard().getCardReferenceNo())) {
                itemViewHolder.cardSelect.setButtonState(ButtonWidget.SELECTED_STATE);
            } else {
                itemViewHolder.cardSelect.setButtonState(ButtonWidget.ACTIVE_STATE);
            }
        }

        int primaryCardPurseCount = (currentCard.getSupplementeryCardsList() != null ? currentCard.getSupplementeryCardsList().size() : 0);
        int primaryCardSharedSameBalCount = (currentCard.getSharedBalSameProfCardsList() != null ? currentCard.getSharedBalSameProfCardsList().size() : 0);
        int primaryCardSharedDiffBalCount = (currentCard.getSharedBalDiffProfCardsList() != null ? currentCard.getSharedBalDiffProfCardsList().size() : 0);
        int primaryCardAttachPursesCount = (currentCard.getPurseAccountList() != null ? currentCard.getPurseAccountList().size() : 0);
        int primaryCardAvailablePursesCount = (currentCard.getAvailablePurseAccountList() != null ? currentCard.getAvailablePurseAccountList().size() : 0);

        // Null lists count as 0. Example: 2 supplementary cards plus 3 available purses give 5, so
        // the child indicator is considered.
        int cardChildCount = primaryCardPurseCount + primaryCardSharedSameBalCount + primaryCardSharedDiffBalCount + primaryCardAttachPursesCount + primaryCardAvailablePursesCount;

        if (cardChildCount > 0) {
            // In these three modes CardPickerW and CardPickerWallets leave available purses out of
            // their lists, so a card whose only children are available purses gets no child
            // indicator; in other modes a positive count shows it.
            if ("showAllCardsWithoutAvailablePurses".equalsIgnoreCase(this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())
                    || "showAllSupCardsAndAttachPurses".equalsIgnoreCase(this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())
                    || "showAttachWalletsOnly".equalsIgnoreCase(this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())) {
                if (isOnlyAvailablePursesPresent(currentCard)) {
                    itemViewHolder.childCard.setVisibility(View.GONE);
                } else {
                    itemViewHolder.childCard.setVisibility(View.VISIBLE);
                }
            }else {
                itemViewHolder.childCard.setVisibility(View.VISIBLE);
            }
        } else {
            itemViewHolder.childCard.setVisibility(View.GONE);
        }
        
        // "N" hides the wallet entry; any other value, null included, wires its click.
        if("N".equalsIgnoreCase(moduleContainerCallback.getData("showCardPickerWallet"))){
            itemViewHolder.layoutChildCardSelect.setVisibility(View.GONE);
        }else {
            itemViewHolder.layoutChildCardSelect.setOnClickListener(v -> {
                // Disabling the entry for 500 ms keeps a quick second tap from pushing a second
                // ModuleContainer.
                itemViewHolder.layoutChildCardSelect.setEnabled(false);
                itemViewHolder.layoutChildCardSelect.postDelayed(() -> itemViewHolder.layoutChildCardSelect.setEnabled(true), 500L);
                if (this.cardPickerDao == null)
                    this.cardPickerDao = new CardPickerState();
                ModuleContainer moduleContainer = new ModuleContainer();
                moduleContainer.setCardPickerContract(this.moduleContainerCallback.getCardPickerContract());
                this.cardPickerDao.setMenuItem(this.getDashboardMenuItem());
                // The card must be stored before the push, because CardPickerWallets builds its
                // list from getSelectedCard(); its left button later resets the card number from
                // the default card.
                this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().setSelectedCard(currentCard);
                this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().setCardNumber(currentCard.getMaskedCardNo());
                DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
                dashboardMenuItem.setTaskId("m_CardPickerWallets");
                moduleContainer.setDashboardMenuItem(dashboardMenuItem);
                addFragmentOnTop(moduleContainer);
            });
        }

        itemViewHolder.rlSelectCard.setOnClickListener(v -> {
            // Selection needs an enabled select layout and a selectable card. Afterwards 1
            // fragment is removed in "showAllSupCardsAndAttachPurses" mode and 2 otherwise, and
            // none are removed once the fragment has no activity.
            if (itemViewHolder.layoutCardSelect.isEnabled() && currentCard.isSelectable()) {
                if (this.moduleContainerCallback.getCardPickerContract() != null) {
                    this.moduleContainerCallback.getCardPickerContract().onCardSelected(currentCard);
                    if (getActivity() != null) {
                        if ("showAllSupCardsAndAttachPurses".equalsIgnoreCase(this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())) {
                            this.removeContentFragments(1);
                        } else {
                            this.removeContentFragments(2);
                        }
                    }
                }
            }
        });

        // Tags read, for example, "CardSelector:CardPickerSS".
        itemViewHolder.layoutCardSelect.setTag("CardSelector:" + vc_id);
        itemViewHolder.layoutChildCardSelect.setTag("CardChildSelector:" + vc_id);
        itemViewHolder.itemView.setTag("Card:" + vc_id);
    }
}
