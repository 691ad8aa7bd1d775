/*
 * Lists the attached purses of the card picker's selected card, plus its available purses unless
 * the filter mode excludes them. Each row is bound by program name for an available purse of type
 * "v" and by masked number otherwise. The selection state follows the program-id or
 * reference-number matching used in CardPickerW. A row tap reports the card through the shared
 * contract and removes 1, 2 or 3 content fragments depending on the filter mode. The left button
 * first resets the DAO's card number to the default card's masked number and then hands the click
 * to the base class.
 */
package com.i2c.mcpcc.card_picker.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;

public class CardPickerWallets extends BaseCardPicker {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The class name is assigned before super.onCreate; there is no onActivityCreated
        // override, so this picker never posts jumpToVcId itself.
        vc_id = CardPickerWallets.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected View getItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.card_list_item_fl, parent, false);
    }

    @Override
    protected int getItemViewTypes(int position) {
        // Every position uses the single layout inflated above.
        return 1;
    }

    @Override
    protected void arrangeCardsList() {
        List<CardDao> accountsList = new ArrayList<>();
        // Precondition: the DAO must hold a selected card. CardPickerSS's wallet entry stores the
        // tapped card there before pushing its container.
        List<CardDao> attachPurseAccountList = this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCard().getPurseAccountList();
        List<CardDao> availablePurseAccountList = this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCard().getAvailablePurseAccountList();

        // Null or empty lists add nothing, so the result can be an empty list but never null.
        if (attachPurseAccountList != null && !attachPurseAccountList.isEmpty()) {
            accountsList.addAll(attachPurseAccountList);
        }

        // Modes are compared ignoring case; a null mode fails all three comparisons, so available
        // purses are added. Example: 2 attached and 3 available purses give 5 rows by default and
        // 2 in "showAllCardsWithoutAvailablePurses".
        if (!"showAllCardsWithoutAvailablePurses".equalsIgnoreCase(this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())
                && !"showAllSupCardsAndAttachPurses".equalsIgnoreCase(this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())
                && !"showAttachWalletsOnly".equalsIgnoreCase(this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())) {
            if (availablePurseAccountList != null && !availablePurseAccountList.isEmpty()) {
                accountsList.addAll(availablePurseAccountList);
            }
        }

        this.cardsModelList = accountsList;
    }

    @Override
    protected void cardBindViewHolder(BaseCardPicker.CardsListAdaptor.ItemViewHolder itemViewHolder, int position, CardDao currentCard) {


        // The type must equal "v" exactly and the entry must be an available purse to be shown by
        // program name; the masked number is hidden for it.
        if ("v".equals(currentCard.getType()) && currentCard.isAvailablePurse()) {
            //Hide maskedNoTv for this type of card
            itemViewHolder.cardMaskedNoTV.setVisibility(View.GONE);

            //set Card Program Name
            ((LabelWidget) itemViewHolder.cardProgramNameTV.getWidgetView()).setText(!BaseMethods.isNullOrEmptyString(currentCard.getCardProgrameName()) ? currentCard.getCardProgrameName() : "");

            // Show Name Under Purse
            if (!BaseMethods.isNullOrEmptyString(Methods.getAppProperty("ShwNameInCrdPckr")) && "Y".equalsIgnoreCase(
                    Methods.getAppProperty("ShwNameInCrdPckr"))) {
                if (itemViewHolder.cardHolderNameTV != null && !BaseMethods.isNullOrEmptyString(currentCard.getCardHolderName())) {
                    itemViewHolder.cardHolderNameTV.setVisibility(View.VISIBLE);
                    ((LabelWidget) itemViewHolder.cardHolderNameTV.getWidgetView()).setText(currentCard.getCardHolderName());
                    itemViewHolder.cardProgramNameTV.getWidgetView().applyMargins("21,45,1,8");
                }
            }
        } else {

            //Hide cardProgramNameTv
            itemViewHolder.cardProgramNameTV.setVisibility(View.GONE);

            //set Card MaskedNumber
            if (!BaseMethods.isNullOrEmptyString(currentCard.getFullMaskedCardNo())) {
                // For other entries the masked number is shown only when non-empty, and the holder
                // name only beneath a shown number.
                itemViewHolder.cardMaskedNoTV.getWidgetView().putPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId(), currentCard.getFullMaskedCardNo());
                ((LabelWidget) itemViewHolder.cardMaskedNoTV.getWidgetView()).reApplyProperties();

                // Show Name Under Card Number
                if (!BaseMethods.isNullOrEmptyString(Methods.getAppProperty("ShwNameInCrdPckr")) && "Y".equalsIgnoreCase(
                        Methods.getAppProperty("ShwNameInCrdPckr"))) {
                    if (itemViewHolder.cardHolderNameTV != null && !BaseMethods.isNullOrEmptyString(currentCard.getCardHolderName())) {
                        itemViewHolder.cardHolderNameTV.setVisibility(View.VISIBLE);
                        ((LabelWidget) itemViewHolder.cardHolderNameTV.getWidgetView()).setText(currentCard.getCardHolderName());
                        itemViewHolder.cardMaskedNoTV.getWidgetView().applyMargins("21,45,1,8");
                    }
                }
            }
        }

        //Set available balance with currency code and currency symbol
        if (itemViewHolder.availableBalanceTV != null) {
            ((LabelWidget) itemViewHolder.availableBalanceTV.getWidgetView()).setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), currentCard.getAvailableBalance());
        }


        //Check and set card select state
        if (!currentCard.isSelectable() || (moduleContainerCallback.getCardPickerContract().getCardPickerDao().getToCard() != null &&
                (currentCard.getCardReferenceNo() != null) && currentCard.getCardReferenceNo().equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getToCard().getCardReferenceNo()))) {
            // Inactive covers unselectable cards and the card already chosen as the "to" card.
            itemViewHolder.cardSelect.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
        } else {
            if (this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getPrimaryCard() != null) {
                // Two available purses are matched by program id, so any purse of the primary
                // purse's program is marked selected; otherwise the reference numbers are
                // compared.
                if (currentCard.isAvailablePurse() && moduleContainerCallback.getCardPickerContract().getCardPickerDao().getPrimaryCard().isAvailablePurse()) {
                    if (this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getPrimaryCard() != null && currentCard.getCardProgramId().equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getPrimaryCard().getCardProgramId())) {
                        itemViewHolder.cardSelect.setButtonState(ButtonWidget.SELECTED_STATE);
                    } else {
                        itemViewHolder.cardSelect.setButtonState(ButtonWidget.ACTIVE_STATE);
                    }
                } else {
                    if (this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getPrimaryCard() != null && currentCard.getCardReferenceNo() != null && currentCard.getCardReferenceNo().equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getPrimaryCard().getCardReferenceNo())) {
                        itemViewHolder.cardSelect.setButtonState(ButtonWidget.SELECTED_STATE);
                    } else {
                        itemViewHolder.cardSelect.setButtonState(ButtonWidget.ACTIVE_STATE);
                    }
                }
            }
        }


        itemViewHolder.rlSelectCard.setOnClickListener(v -> {
            // The number of fragments removed depends on the mode: "showAttachWalletsOnly" removes
            // 1, "showAllSupCardsAndAttachPurses" removes 2 and any other mode removes 3. Nothing
            // is removed when the fragment has no activity.
            if (itemViewHolder.layoutCardSelect.isEnabled() && currentCard.isSelectable()) {
                if (this.moduleContainerCallback.getCardPickerContract() != null) {
                    this.moduleContainerCallback.getCardPickerContract().onCardSelected(currentCard);
                    if (getActivity() != null) {
                        if ("showAttachWalletsOnly".equalsIgnoreCase(this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())) {
                            this.removeContentFragments(1);
                        } else if ("showAllSupCardsAndAttachPurses".equalsIgnoreCase(this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())) {
                            this.removeContentFragments(2);
                        } else {
                            this.removeContentFragments(3);
                        }
                    }
                }

            }
        });

        itemViewHolder.layoutCardSelect.setTag("CardSelector:" + vc_id);
        itemViewHolder.layoutChildCardSelect.setTag("CardChildSelector:" + vc_id);
        // Tags read, for example, "CardSelector:CardPickerWallets".
        itemViewHolder.itemView.setTag("Card:" + vc_id);
    }

    @Override
    public boolean onLeftButtonClicked() {
        // CardPickerSS set the card number to the tapped card's masked number before opening
        // wallets; leaving through the left button puts the default card's number back. This
        // requires the DAO to hold a default card.
        moduleContainerCallback.getCardPickerContract().getCardPickerDao().setCardNumber(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getDefaultCard().getMaskedCardNo());
        return super.onLeftButtonClicked();
    }
}
