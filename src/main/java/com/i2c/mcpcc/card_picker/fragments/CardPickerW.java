/*
 * Lists the purse accounts of the card picker's selected card. The list holds, in this order, an
 * optional primary card taken from shared object data, then the attached purses, then the
 * available purses unless the filter mode excludes them. cardBindViewHolder shows an available
 * purse of type "v" by its program name and any other entry by its masked number, with a
 * last-four-digits description for accessibility. Selection state is matched by program id when
 * both the row and the DAO's primary card are available purses, and by reference number otherwise.
 * A row tap reports the card through the shared contract and removes content fragments.
 */
package com.i2c.mcpcc.card_picker.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;

public class CardPickerW extends BaseCardPicker {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees "CardPickerW" from the start.
        vc_id = CardPickerW.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedState) {
        super.onActivityCreated(savedState);
        int order = 1;
        // When this controller is first in the container's order, jumpToVcId is posted 50 ms later
        // instead of being called at once.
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
        // One view type for every position, matching the single layout above.
        return 1;
    }

    @Override
    protected void arrangeCardsList() {
        // Example: a shared primary card, 2 attached purses and 3 available purses give 6 rows in
        // the default mode, but only 3 in "showAttachWalletsOnly", because available purses are
        // then skipped.
        List<CardDao> accountsList = new ArrayList<>();
        List<CardDao> attachPurseAccountList = this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCard().getPurseAccountList();
        List<CardDao> availablePurseAccountList = this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCard().getAvailablePurseAccountList();
        //Add Primary Card in list
        if (moduleContainerCallback.getSharedObjData("showPrimaryCardAsPurse") != null &&
                moduleContainerCallback.getSharedObjData("showPrimaryCardAsPurse") instanceof CardDao) {
            // The instanceof test also rejects null, so only a CardDao stored under
            // "showPrimaryCardAsPurse" becomes the first row.
            CardDao primaryCard = (CardDao) moduleContainerCallback.getSharedObjData("showPrimaryCardAsPurse");
            accountsList.add(primaryCard);
        }
        //add attach purses
        if (attachPurseAccountList != null && !attachPurseAccountList.isEmpty()) {
            accountsList.addAll(attachPurseAccountList);
        }
        //add available purses
        if (!"showAllCardsWithoutAvailablePurses".equalsIgnoreCase(this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())
                && !"showAllSupCardsAndAttachPurses".equalsIgnoreCase(this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())
                && !"showAttachWalletsOnly".equalsIgnoreCase(this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())) {
            if (availablePurseAccountList != null && !availablePurseAccountList.isEmpty()) {
                accountsList.addAll(availablePurseAccountList);
            }
        }

        // A new list replaces cardsModelList on every call, so earlier contents never carry over.
        this.cardsModelList = accountsList;
    }

    @Override
    protected void cardBindViewHolder(BaseCardPicker.CardsListAdaptor.ItemViewHolder itemViewHolder, int position, CardDao currentCard) {
        String availableBalance;
        // The type is compared with "v" case-sensitively, and the row also has to be an available
        // purse; any other entry takes the masked-number branch.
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
                itemViewHolder.cardMaskedNoTV.getWidgetView().putPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId(), currentCard.getFullMaskedCardNo());
                ((LabelWidget) itemViewHolder.cardMaskedNoTV.getWidgetView()).reApplyProperties();
                // add description with the last four digits of the card
                String cardLast4Digits = BaseMethods.getCardLast4Digits(currentCard.getFullMaskedCardNo());
                if(!BaseMethods.isNullOrEmptyString(cardLast4Digits))
                    ((LabelWidget) itemViewHolder.cardMaskedNoTV.getWidgetView()).setLabelDescription(BaseMethods.getMessages(getContext(), "13086") + " " + cardLast4Digits);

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

        // A missing or empty balance is shown as "0.0".
        availableBalance = !BaseMethods.isNullOrEmptyString(currentCard.getAvailableBalance()) ? currentCard.getAvailableBalance() : "0.0";


        //Set available balance with currency code and currency symbol
        if (itemViewHolder.availableBalanceTV != null) {
            ((LabelWidget) itemViewHolder.availableBalanceTV.getWidgetView()).setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), availableBalance);
        }
        //Check and set card select state
        if (!currentCard.isSelectable() || (moduleContainerCallback.getCardPickerContract().getCardPickerDao().getToCard() != null &&
                currentCard.getCardReferenceNo() != null && currentCard.getCardReferenceNo().equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getToCard().getCardReferenceNo()))) {

            // Inactive covers both unselectable cards and the card already chosen as the "to"
            // card.
            itemViewHolder.cardSelect.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
        } else {
            if (this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getPrimaryCard() != null) {
                // When both the row and the primary card are available purses, rows are matched by
                // program id ignoring case. So a row with program "P1" is marked selected whenever
                // the primary purse is also "P1", even if their reference numbers differ.
                if (currentCard.isAvailablePurse() && moduleContainerCallback.getCardPickerContract().getCardPickerDao().getPrimaryCard().isAvailablePurse()) {
                    if (this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getPrimaryCard() != null && currentCard.getCardProgramId().equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getPrimaryCard().getCardProgramId())) {
                        itemViewHolder.cardSelect.setButtonState(ButtonWidget.SELECTED_STATE);
                    } else {
                        itemViewHolder.cardSelect.setButtonState(ButtonWidget.ACTIVE_STATE);
                    }
                } else {
                    // Here getCardReferenceNo() is null-checked, as in the "to"
                    // card test above.
                    if (this.moduleContainerCallback.getCardPickerContract().getCardPickerDao().getPrimaryCard() != null && currentCard.getCardReferenceNo() != null && currentCard.getCardReferenceNo().equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getPrimaryCard().getCardReferenceNo())) {
                        itemViewHolder.cardSelect.setButtonState(ButtonWidget.SELECTED_STATE);
                    } else {
                        itemViewHolder.cardSelect.setButtonState(ButtonWidget.ACTIVE_STATE);
                    }
                }
            }
        }


        itemViewHolder.rlSelectCard.setOnClickListener(v -> {
            // Perform selection only if the card layout is enabled
            if(itemViewHolder.layoutCardSelect.isEnabled() && currentCard.isSelectable()) {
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

        itemViewHolder.layoutCardSelect.setTag("CardSelector:" + vc_id);
        itemViewHolder.layoutChildCardSelect.setTag("CardChildSelector:" + vc_id);
        // Tags read, for example, "Card:CardPickerW".
        itemViewHolder.itemView.setTag("Card:" + vc_id);

        // Setting content description for card select state
        if (itemViewHolder.cardSelect != null && itemViewHolder.cardSelect.getCurrentState() == ButtonWidget.SELECTED_STATE) {
            itemViewHolder.layoutCardSelect.setContentDescription(BaseMethods.getMessages(getContext(), "13083").replaceFirst(" ",""));
        } else {
            itemViewHolder.layoutCardSelect.setContentDescription(BaseMethods.getMessages(getContext(), "11093"));
        }

    }
}
