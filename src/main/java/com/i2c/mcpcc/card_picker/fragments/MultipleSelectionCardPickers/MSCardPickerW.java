/*
 * Shows the purse accounts of the selected card as selectable rows in a BaseCardPicker, optionally
 * led by a primary card found in the container's shared data. Rows use the card_list_item_fl
 * layout, hide the program name and bind only the masked number, optional holder name, balance and
 * selection state, with no child-card or wallet entry. Row taps go through handleCardSelection and
 * redraw the list, and submitting removes content fragments according to the contract's filter
 * mode.
 */
package com.i2c.mcpcc.card_picker.fragments.MultipleSelectionCardPickers;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.card_picker.fragments.BaseCardPicker;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>Multiple Card Picker For Purse Card(Wallet) List</h1>
 *
 * The MSCardPickerW extend CardPicker to show
 * context for User Cases showing Purse card list.
 *
 */
public class MSCardPickerW extends BaseCardPicker {
    @Override
    protected int getItemViewTypes(int position) {
        return 1;
    }

    @Override
    protected View getItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The binder null-checks the optional labels of this layout but uses rlSelectCard,
        // layoutCardSelect and layoutChildCardSelect directly.
        return inflater.inflate(R.layout.card_list_item_fl, parent, false);
    }


    @Override
    protected void onSubmitClick() {
        // The base submit finishes before onDone decides how many content fragments to remove.
        super.onSubmitClick();
        onDone();
    }

    @Override
    protected void arrangeCardsList() {

        List<CardDao> cardDaoList;
        // A new list is built, so adding the primary card never changes the selected card's own
        // purse list.
        List<CardDao> sortedCardDaoList = new ArrayList<>();

        cardDaoList = moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCard()
                .getPurseAccountList();
        // Only a CardDao stored under "showPrimaryCardAsPurse" is used, and instanceof already
        // rejects null; e.g. a primary card plus two purses gives three rows with the primary at
        // index 0.
        if (moduleContainerCallback.getSharedObjData("showPrimaryCardAsPurse") != null
                && moduleContainerCallback.getSharedObjData("showPrimaryCardAsPurse") instanceof CardDao) {
            sortedCardDaoList.add(((CardDao) moduleContainerCallback.getSharedObjData("showPrimaryCardAsPurse")));
        }

        // A null or empty purse list leaves just the primary card, or an empty list when there is
        // none.
        if (cardDaoList != null && !cardDaoList.isEmpty())
            sortedCardDaoList.addAll(cardDaoList);

        cardsModelList = sortedCardDaoList;
    }

    @Override

    protected void cardBindViewHolder(CardsListAdaptor.ItemViewHolder holder, int position, CardDao cardDao) {
        // The program name is hidden on every row.
        if (holder.cardProgramNameTV != null)
            holder.cardProgramNameTV.setVisibility(View.GONE);

        // The holder name is considered only when a masked number exists and its view is present,
        // since the margin change targets that view.
        if (!BaseMethods.isNullOrEmptyString(cardDao.getFullMaskedCardNo())) {
            if (holder.cardMaskedNoTV != null) {
                holder.cardMaskedNoTV.getWidgetView().putPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId(), cardDao.getFullMaskedCardNo());
                ((LabelWidget) holder.cardMaskedNoTV.getWidgetView()).reApplyProperties();

                // show the card holder name when the app property enables it
                if (!BaseMethods.isNullOrEmptyString(Methods.getAppProperty("ShwNameInCrdPckr")) && "Y".equalsIgnoreCase(Methods.getAppProperty("ShwNameInCrdPckr"))
                        && holder.cardHolderNameTV != null && !BaseMethods.isNullOrEmptyString(cardDao.getCardHolderName())) {
                    holder.cardHolderNameTV.setVisibility(View.VISIBLE);
                    ((LabelWidget) holder.cardHolderNameTV.getWidgetView()).setText(cardDao.getCardHolderName());
                    holder.cardMaskedNoTV.getWidgetView().applyMargins("21,45,1,8");
                }
            }
        }

        // A missing balance is shown as "0.0" with the card's currency code and symbol.
        String availableBalance = BaseMethods.isNullOrEmptyString(cardDao.getAvailableBalance()) ? "0.0" : cardDao.getAvailableBalance();
        if (holder.availableBalanceTV != null)
            ((LabelWidget) holder.availableBalanceTV.getWidgetView())
                    .setAmountText(cardDao.getCurrencyCode(), cardDao.getCurrencySymbol(), availableBalance);

        setRoundButtonSelectionState(cardDao, holder.cardSelect);

        // Selection needs an enabled selector layout and a card that is both selectable and
        // forcefully selectable; afterwards every row is redrawn.
        holder.rlSelectCard.setOnClickListener(v -> {
            if (holder.layoutCardSelect.isEnabled() && cardDao.isSelectable() && cardDao.isForcefullySelectable()) {
                if (moduleContainerCallback.getCardPickerContract() != null) {
                    handleCardSelection(cardDao, moduleContainerCallback.getCardPickerContract().getCardPickerDao().getAvailableCards(), moduleContainerCallback);
                    cardsListAdaptor.notifyDataSetChanged();
                }
            }
        });

        // Tags use vc_id, e.g. "Card:MSCardPickerW", including one on the child selector.
        holder.layoutCardSelect.setTag("CardSelector:" + vc_id);
        holder.layoutChildCardSelect.setTag("CardChildSelector:" + vc_id);
        holder.itemView.setTag("Card:" + vc_id);
    }

    /**
     * Skipped when detached; mode showAllSupCardsAndAttachPurses passes 1 to
     * removeContentFragments, any other mode 2.
     */
    private void onDone() {
        if (getActivity() != null) {
            if ("showAllSupCardsAndAttachPurses".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode()))
                removeContentFragments(1);
            else
                removeContentFragments(2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and reused for the VC order check and the row tags.
        vc_id = MSCardPickerW.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When this picker is first in the VC order, jumpToVcId is posted 50 ms later.
        if (moduleContainerCallback.getVCOrderOfVC(vc_id) == 1) {
            new Handler().postDelayed(() -> jumpToVcId(), 50);
        }
    }
}
