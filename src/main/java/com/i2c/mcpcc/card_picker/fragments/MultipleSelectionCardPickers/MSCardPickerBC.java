/*
 * Single-level picker that lists the shared-balance same-profile cards of the card currently
 * selected in the picker state. Rows show the number and balance and are toggled through
 * handleCardSelection against the state's available cards. When the wallet flag differs from the
 * compared value, a row can open a wallet container on top. If this view comes first in the
 * container's order, onActivityCreated posts a jump to another view. On submit the base logic
 * runs, then one or two content fragments are removed depending on the filter mode.
 */
package com.i2c.mcpcc.card_picker.fragments.MultipleSelectionCardPickers;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.card_picker.fragments.BaseCardPicker;
import com.i2c.mcpcc.cardpicker.state.CardPickerState;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.LabelWidget;

public class MSCardPickerBC extends BaseCardPicker {



    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = MSCardPickerBC.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The jump is posted with a 50 ms delay rather than run inline, so it happens after the
        // current creation pass has returned.
        int index = moduleContainerCallback.getVCOrderOfVC(vc_id);
        if (index == 1) { // first in order: jump to the target vc after a short delay
            new Handler().postDelayed(this::jumpToVcId, 50);
        }
    }

    @Override
    protected void arrangeCardsList() {
        final CardDao cardDao = moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCard();
        // Needs a selected card in the state. The rows are that card's own shared-balance list,
        // not a copy, so selection changes apply directly to objects the state already holds.
        cardsModelList = cardDao.getSharedBalSameProfCardsList();

    }

    @Override
    protected int getItemViewTypes(int position) {
        // Every row has the same view type, so no header row exists here.
        return 1;
    }

    @Override
    protected void cardBindViewHolder(final CardsListAdaptor.ItemViewHolder holder, final int position, final CardDao cardDao) {
        if (!BaseMethods.isNullOrEmptyString(cardDao.getFullMaskedCardNo())) {
            if (holder.cardMaskedNoTV != null) {
                holder.cardMaskedNoTV.getWidgetView().putPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId(), cardDao.getFullMaskedCardNo());
                ((LabelWidget) holder.cardMaskedNoTV.getWidgetView()).reApplyProperties();
            }
        }


        // A null or empty balance is shown as "0.0" instead of being passed on.
        String availableBalance = "0.0";
        if (!BaseMethods.isNullOrEmptyString(cardDao.getAvailableBalance())) {
            availableBalance = cardDao.getAvailableBalance();
        }
        if (holder.availableBalanceTV != null)
            ((LabelWidget) holder.availableBalanceTV.getWidgetView()).setAmountText(cardDao.getCurrencyCode(), cardDao.getCurrencySymbol(), availableBalance);


        setRoundButtonSelectionState(cardDao, holder.cardSelect);


        int suppCardCount = cardDao.getSupplementeryCardsList() != null ? cardDao.getSupplementeryCardsList().size() : 0;
        int sharedSameProfCardCount = cardDao.getSharedBalSameProfCardsList() != null ? cardDao.getSharedBalSameProfCardsList().size() : 0;
        int sharedDiffProfCardCount = cardDao.getSharedBalDiffProfCardsList() != null ? cardDao.getSharedBalDiffProfCardsList().size() : 0;
        int purseCount = cardDao.getPurseAccountList() != null ? cardDao.getPurseAccountList().size() : 0;
        int availablePurseCount = cardDao.getAvailablePurseAccountList() != null ? cardDao.getAvailablePurseAccountList().size() : 0;
        int cardPickerChildCardsCount = suppCardCount + sharedSameProfCardCount + sharedDiffProfCardCount + purseCount + availablePurseCount;

        // Same child-section rules as the multiple-selection picker, but only the childCard view
        // is toggled here.
        if (cardPickerChildCardsCount <= 0) {
            holder.childCard.setVisibility(View.GONE);
        } else if ("showAllCardsWithoutAvailablePurses".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())
                || "showAllSupCardsAndAttachPurses".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())
                || "showAttachWalletsOnly".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode())) {

            if (isOnlyAvailablePursesPresent(cardDao)) {
                holder.childCard.setVisibility(View.GONE);
            } else {
                holder.childCard.setVisibility(View.VISIBLE);
            }

        } else {
            holder.childCard.setVisibility(View.VISIBLE);
        }
        if (!"".equalsIgnoreCase(moduleContainerCallback.getData("showCardPickerWallet"))) {
            holder.layoutChildCardSelect.setVisibility(View.VISIBLE);

            setCountForWallets(cardDao, holder);
            holder.layoutChildCardSelect.setOnClickListener(v -> {
                holder.layoutChildCardSelect.setEnabled(false);
                holder.layoutChildCardSelect.postDelayed(() -> holder.layoutChildCardSelect.setEnabled(true), 500L);
                // The cardPickerDao field is created lazily. The menu item goes onto that field,
                // while the selected card and card number go onto the shared state.
                if (cardPickerDao == null) {
                    cardPickerDao = new CardPickerState();
                }
                ModuleContainer moduleContainer = new ModuleContainer();
                moduleContainer.setCardPickerContract(moduleContainerCallback.getCardPickerContract());
                cardPickerDao.setMenuItem(getDashboardMenuItem());
                moduleContainerCallback.getCardPickerContract().getCardPickerDao().setSelectedCard(cardDao);
                moduleContainerCallback.getCardPickerContract().getCardPickerDao().setCardNumber(cardDao.getMaskedCardNo());
                DashboardMenuItem menuItem = new DashboardMenuItem();
                // The wallet screen is chosen only by this task id on a fresh menu item.
                menuItem.setTaskId("m_MSCardPickerWallet");
                moduleContainer.setDashboardMenuItem(menuItem);
                addFragmentOnTop(moduleContainer);
            });
        } else {
            holder.layoutChildCardSelect.setVisibility(View.GONE);
        }
        holder.rlSelectCard.setOnClickListener(v -> {

            // Selection is checked against the state's available cards, not cardsModelList, and
            // the list is redrawn only when a selection was actually handled.
            if (holder.layoutCardSelect.isEnabled() && cardDao.isSelectable() && cardDao.isForcefullySelectable() && moduleContainerCallback.getCardPickerContract() != null) {
                handleCardSelection(cardDao, moduleContainerCallback.getCardPickerContract().getCardPickerDao().getAvailableCards(), moduleContainerCallback);
                cardsListAdaptor.notifyDataSetChanged();
            }
        });

        // The cardholder name appears only when the app property is non-empty and matches the
        // compared value, and the card has a name.
        if (!BaseMethods.isNullOrEmptyString(Methods.getAppProperty(""))) {
            if (("".equalsIgnoreCase(Methods.getAppProperty("")))) {
                if (holder.cardHolderNameTV != null && !BaseMethods.isNullOrEmptyString(cardDao.getCardHolderName())) {
                    holder.cardHolderNameTV.setVisibility(View.VISIBLE);
                    ((LabelWidget) holder.cardHolderNameTV.getWidgetView()).setText(cardDao.getCardHolderName());
                    holder.cardMaskedNoTV.getWidgetView().applyMargins("");
                }
            }
        }


        // Tags end with vc_id, for example "Card:MSCardPickerBC", to tell these rows apart from
        // other pickers' rows.
        holder.layoutCardSelect.setTag("CardSelector:" + vc_id);
        holder.layoutChildCardSelect.setTag("CardChildSelector:" + vc_id);
        holder.itemView.setTag("Card:" + vc_id);


    }

    @Override
    protected View getItemView(LayoutInflater inflater, ViewGroup container, int viewType) {
        return inflater.inflate(R.layout.card_list_item_fl_new, container, false);
    }

    @Override
    protected void onSubmitClick() {
        super.onSubmitClick();
        onDone();
    }

    /**
     * Does nothing when the fragment has no activity. In showAllSupCardsAndAttachPurses mode one
     * content fragment is removed; in every other mode two are removed.
     */
    private void onDone() {
        if (getActivity() != null) {
            if ("showAllSupCardsAndAttachPurses".equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardFilterMode()))

                removeContentFragments(1);// 1 because we have to remove one fragment

            else
                removeContentFragments(2); //2 because we have to remove two fragments
        }
    }

    @Override
    public void onResume() {
        // Redrawn on resume, so selections changed on a wallet screen opened from here are shown
        // on return.
        refreshAdapter();
        super.onResume();
    }

    @Override
    protected void updateAdapterWhereNeeded() {
        refreshAdapter();
    }

    private void refreshAdapter() {
        if (cardsListAdaptor != null) {
            cardsListAdaptor.notifyDataSetChanged();
        }
    }
}
