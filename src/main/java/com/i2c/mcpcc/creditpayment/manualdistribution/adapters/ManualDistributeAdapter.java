/*
 * Drives the manual payment-distribution screen as a RecyclerView list of cards. The first row is
 * a summary of the amount still left to distribute, and any CardDao flagged as footer gets a
 * layout with Cancel and Continue buttons. Tapping a card header expands it to an amount input,
 * and Save writes the amount into that CardDao, recomputes the remainder stored on row 0 and
 * refreshes every row. All state lives on the entries of cardDaoList (expanded flag and
 * distributed amount), and every bind reads it back from there. Continue checks the amounts
 * against the fragment's rpTotalAmount value, then passes the cards with positive amounts onward
 * through the module container callback.
 */
package com.i2c.mcpcc.creditpayment.manualdistribution.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.creditpayment.manualdistribution.fragments.ManualDistribute;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ManualDistributeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type returned for rows whose CardDao is flagged as footer; every other row gets the
     * default type from the base adapter, which is 0.
     */
    private static final int FOOTER_VIEW = 1;
    private final ManualDistribute fragment;
    private final LayoutInflater mLayoutInflater;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * The list reference is kept, not copied, and this adapter changes its entries' expanded flag
     * and distributed amount directly, so the caller's list reflects each edit.
     */
    private final List<CardDao> cardDaoList;


    public ManualDistributeAdapter(ManualDistribute fragment, Context context,
                                   Map<String, Map<String, String>> appWidgetsProperties,
                                   List<CardDao> cardDaoList) {
        mLayoutInflater = LayoutInflater.from(context);
        this.appWidgetsProperties = appWidgetsProperties;
        this.cardDaoList = cardDaoList;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == FOOTER_VIEW) {
            View view = mLayoutInflater.inflate(R.layout.item_manual_distribution_footer, parent, false);
            return new FooterViewHolder(view);
        }

        View mView = mLayoutInflater.inflate(R.layout.item_manual_distribution, parent, false);
        return new MyViewHolder(mView);
    }

    /**
     * The position is used as the id, so a row's id changes whenever rows are inserted or moved.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so nothing is drawn.
        return cardDaoList == null ? 0 : cardDaoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike getItemCount, this reads the list without a null check, so it needs a non-null
        // entry at every position.
        if (cardDaoList.get(position).isFooterCheck()) {
            return FOOTER_VIEW;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            footerHolder.setItemPosition(position);
            footerHolder.btnCancel.setTouchListener(btnCancelListener);
            footerHolder.btnContinue.setTouchListener(btnContinueListener);
            // Continue is enabled as soon as one row after the first holds a positive numeric
            // amount. Row 0 is skipped because it holds the computed remainder, not user input. If
            // no row qualifies, the last pass leaves the button disabled. With a single-item list
            // the loop never runs and the button keeps its previous state.
            for (int i = 1; i < cardDaoList.size(); i++) {
                CardDao cardList = cardDaoList.get(i);
                if (!BaseMethods.isNullOrEmptyString(cardList.getManualDistributedAmount()) && BaseMethods.isDigit(cardList.getManualDistributedAmount())
                        && Double.parseDouble(cardList.getManualDistributedAmount()) > 0.0) {
                    footerHolder.btnContinue.setEnable(true);
                    break;
                } else {
                    footerHolder.btnContinue.setEnable(false);
                }
            }
        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            // The position is stored on the holder so that click listeners read the row the holder
            // was last bound to at click time.
            myHolder.setItemPosition(position);
            CardDao cardList = cardDaoList.get(position);
            if (cardList != null) {
                // Each bind overwrites these cache entries, so the cache holds the currency of
                // whichever row was bound last.
                CacheManager.getInstance().addWidgetData("currency_code", cardList.getCurrencyCode());
                CacheManager.getInstance().addWidgetData("currency_symbol", cardList.getCurrencySymbol());
                myHolder.cardName.setText(cardList.getFullName());
                myHolder.cardNumber.setText(cardList.getFullMaskedCardNo());
                myHolder.lblCurrentBlnce.setAmountText(cardList.getCurrencyCode(), cardList.getCurrencySymbol(),
                        String.valueOf(cardList.getCreditCardStatementVo().getOutStandingLedgerBalance()));
                myHolder.lblStmtBalance.setAmountText(cardList.getCurrencyCode(), cardList.getCurrencySymbol(),
                        String.valueOf(cardList.getCreditCardStatementVo().getStatementBalance()));
                // A blank, non-numeric or non-positive amount clears the distributed label and
                // shows the inactive icon. A positive amount shows the value and the active icon.
                // Row 0 keeps the icon set by handleFirstContainer.
                if (BaseMethods.isNullOrEmptyString(cardList.getManualDistributedAmount())) {
                    myHolder.lblDistBalance.removeText();
                    if (position != 0) {
                        myHolder.imgCard.setImage(R.drawable.ic_card_inactive);
                    }
                } else if (!BaseMethods.isDigit(cardList.getManualDistributedAmount()) || Double.parseDouble(cardList.getManualDistributedAmount()) <= 0) {
                    myHolder.lblDistBalance.removeText();
                    if (position != 0) {
                        myHolder.imgCard.setImage(R.drawable.ic_card_inactive);
                    }
                } else {
                    myHolder.lblDistBalance.setAmountText(cardList.getCurrencyCode(), cardList.getCurrencySymbol(),
                            cardList.getManualDistributedAmount());
                    if (position != 0) {
                        myHolder.imgCard.showImage(true);
                    }
                }

                // Row 0 is the summary row. It is restyled, and its current-balance label is
                // overwritten with the outstanding balance instead of the ledger balance. Its
                // distributed label shows the remainder from getAccumulativeAmount, or is passed
                // null when that remainder is exactly 0.
                if (position == 0) {
                    handleFirstContainer(myHolder);
                    myHolder.lblCurrentBlnce.setAmountText(cardList.getCurrencyCode(), cardList.getCurrencySymbol(),
                            String.valueOf(cardList.getCreditCardStatementVo().getOutstandingBalance()));
                    myHolder.lblDistBalance.setAmountText(cardList.getCurrencyCode(), cardList.getCurrencySymbol(),
                            getAccumulativeAmount(cardDaoList) == 0 ?
                                    null : String.valueOf(getAccumulativeAmount(cardDaoList)));

                } else {
                    // Card rows are restyled on every bind because a recycled holder may still
                    // carry row 0's summary styling.
                    handleOtherContainers(myHolder);
                }
                // Listeners are rebound on every bind so that Save captures this row's CardDao
                // rather than the one from an earlier bind.
                setListener(myHolder, cardList);

                if (cardList.isExpanded()) {
                    expandView(myHolder, cardList);
                } else {
                    collapseView(myHolder);
                }
                // Save starts disabled on every bind and becomes enabled only when the input
                // widget invokes its mandatory-input listener.
                myHolder.btnSave.setEnable(false);
                myHolder.inputWidget.setMandatoryInputWidgetListener(() -> {
                    myHolder.btnSave.setEnable(true);
                });

                myHolder.inputWidget.setImeAction(true, null);

            }

        }

    }

    /**
     * Works as an accordion: it flips the tapped row's expanded flag, collapses every other row,
     * then rebinds all rows so onBindViewHolder applies the flags. Row 0 is never toggled, so
     * tapping the summary header does nothing.
     */
    private void changeStateOfItems(int position) {
        if (position != 0) {
            for (int i = 0; i < cardDaoList.size(); i++) {
                if (i == position) {
                    boolean isExpanded = cardDaoList.get(i).isExpanded();
                    cardDaoList.get(i).setExpanded(!isExpanded);
                } else {
                    cardDaoList.get(i).setExpanded(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    private void setListener(MyViewHolder holder, final CardDao cardDao) {

        holder.headerContainer.setOnClickListener(view -> changeStateOfItems(holder.getItemPosition()));

        // Close collapses the row at once and clears its flag without touching the stored amount,
        // so any typed text is dropped and the next expand reloads the saved value.
        holder.btnClose.setOnClickListener(view -> {
            collapseView(holder);
            cardDaoList.get(holder.getItemPosition()).setExpanded(false);
        });

        holder.btnSave.setOnClickListener(v -> {
            onSaveAmount(holder, cardDao);
        });
    }

    /**
     * reApplyProperties resets both containers to their configured properties. Row 0 then needs
     * its summary styling put back on top, and the child area is hidden.
     */
    private void collapseView(MyViewHolder holder) {
        holder.headerContainer.reApplyProperties();
        holder.childContainer.reApplyProperties();
        if (holder.getItemPosition() == 0) {
            handleFirstContainer(holder);
        }
        holder.childContainer.setVisibility(View.GONE);
    }

    /**
     * The input is prefilled with the saved amount, or empty text when none is stored. Card rows,
     * but not row 0, also get a custom header border and have the cutter view hidden.
     */
    private void expandView(MyViewHolder holder, CardDao card) {
        CacheManager.getInstance().addWidgetData("currency_code", card.getCurrencyCode());
        CacheManager.getInstance().addWidgetData("currency_symbol", card.getCurrencySymbol());
        if (holder.getItemPosition() != 0) {
            holder.headerContainer.addCustomBorder(new String[]{"10", "10", "0", "0"}, false);
            holder.imgCardCutter.setVisibility(View.GONE);
        }
        holder.inputWidget.setText(card.getManualDistributedAmount() != null ?
                card.getManualDistributedAmount() : "");
        holder.childContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Worked example: with rpTotalAmount 100 and another card holding 50, saving 30 stores "30" on
     * this card, and row 0 then gets String.valueOf(20.0), which is "20.0". A blank, non-numeric
     * or zero input clears this card's amount to null and hides its icon. The final full refresh
     * redraws row 0 and the footer's Continue state.
     */
    private void onSaveAmount(MyViewHolder holder, CardDao cardDao) {
        collapseView(holder);

        cardDaoList.get(holder.getItemPosition()).setExpanded(false);
        if (BaseMethods.isDigit(holder.inputWidget.getText()) && Double.parseDouble(holder.inputWidget.getText()) > 0) {
            holder.lblDistBalance.setAmountText(cardDao.getCurrencyCode(), cardDao.getCurrencySymbol(),
                    holder.inputWidget.getText());
            if (holder.getItemPosition() != 0) {
                holder.imgCard.showImage(true);
            }
            cardDaoList.get(holder.getItemPosition()).setManualDistributedAmount(holder.inputWidget.getText());
        } else {
            holder.lblDistBalance.removeText();
            holder.imgCard.showImage(false);
            cardDaoList.get(holder.getItemPosition()).setManualDistributedAmount(null);
        }

        // The remainder is computed twice. A result of exactly 0 is stored as null so that row 0
        // shows no amount.
        cardDaoList.get(0).setManualDistributedAmount(getAccumulativeAmount(cardDaoList) == 0 ?
                null : String.valueOf(getAccumulativeAmount(cardDaoList)));

        notifyDataSetChanged();
    }

    /**
     * Returns rpTotalAmount minus the sum of the amounts on rows 1 onward, floored at 0, and
     * returns 0 when rpTotalAmount is not a double. Blank amounts count as 0. Example: a total of
     * 100 with cards holding 70 and 50 gives max(100 - 120, 0) = 0, so an over-distribution shows
     * up as no remainder rather than a negative one.
     */
    private double getAccumulativeAmount(List<CardDao> cardDaoList) {
        double distBalance = 0;
        for (int i = 1; i < cardDaoList.size(); i++) {
            CardDao card = cardDaoList.get(i);
            String manualDistAmount = card.getManualDistributedAmount();
            double amount = BaseMethods.isNullOrEmptyString(manualDistAmount) ? 0 : Double.parseDouble(manualDistAmount);
            distBalance = distBalance + amount;
        }
        if (BaseMethods.isDouble(fragment.moduleContainerCallback.getData("rpTotalAmount")) ) {
            return Math.max(Double.parseDouble(fragment.moduleContainerCallback.getData("rpTotalAmount")) - distBalance, 0);
        } else {
            return 0;
        }

    }


    /**
     * Applies the summary styling for row 0: a card background drawable, alternate text colours on
     * the labels and the white card icon.
     */
    private void handleFirstContainer(MyViewHolder holder) {
        Context context = fragment.activity;
        holder.headerContainer.setBackground(context.getResources().getDrawable(R.drawable.bg_card_small));
        holder.cardName.setAlternateTextColor();
        holder.cardNumber.setAlternateTextColor();
        holder.lblDistBalance.setAlternateTextColor();
        holder.lblCurrentBlnce.setAlternateTextColor();
        holder.lblCurrent.setAlternateTextColor();
        holder.imgCard.setImage(R.drawable.ic_card_white);
    }


    /**
     * Styling for ordinary card rows. Every label gets the same colour value, and the card number
     * also gets a separate mask colour.
     */
    private void handleOtherContainers(MyViewHolder holder) {
        holder.headerContainer.setBackgroundColor(PropertyId.BG_COLOR.getPropertyId());
        holder.cardName.setTextColor(-101);
        holder.cardNumber.setTextAndMaskColor(-101, "#CDC4C3");
        holder.lblDistBalance.setTextColor(-101);
        holder.lblCurrentBlnce.setTextColor(-101);
        holder.lblCurrent.setTextColor(-101);
    }

    /**
     * Returns true when the sum of the numeric amounts on rows 1 onward exceeds rpTotalAmount, for
     * example 60 + 50 = 110 against 100. Amounts that fail isDigit are skipped rather than
     * counted. A total that fails isDigit makes the method return false, which lets the flow
     * continue. The method is public, so callers outside the adapter can run the same check.
     */
    public boolean isInValidAmounts(List<CardDao> cardDaoList) {

        double addPaymentAmount = 0;
        if (cardDaoList.size() > 1) {
            for (int i = 1; i < cardDaoList.size(); i++) {
                if (BaseMethods.isDigit(cardDaoList.get(i).getManualDistributedAmount())) {
                    addPaymentAmount += Double.parseDouble(cardDaoList.get(i).getManualDistributedAmount());
                }
            }
        }
        if (BaseMethods.isDigit(fragment.moduleContainerCallback.getData("rpTotalAmount"))) {
            return addPaymentAmount > Double.parseDouble(fragment.moduleContainerCallback.getData("rpTotalAmount"));

        } else
            return false;

    }

    private final IWidgetTouchListener btnContinueListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // An over-distribution stops the flow with the fragment's error dialog, and nothing is
            // shared.
            if (isInValidAmounts(cardDaoList)) {
                fragment.showErrorDialog();
            } else {
                // The last item (getItemCount() - 1) is removed from a copy, so the adapter's own
                // list is left untouched. Only cards with a positive amount are then shared under
                // UPDATED_CARD_LIST. If no card qualifies, tapping Continue does nothing.
                List<CardDao> sendCardList = new ArrayList<>(cardDaoList);
                sendCardList.remove(getItemCount() - 1);
                List<CardDao> updatedCardList = removeUnAddedCards(sendCardList);

                if (!updatedCardList.isEmpty()) {
                    ((MCPBaseFragment) fragment).moduleContainerCallback.addSharedDataObj("UPDATED_CARD_LIST", updatedCardList);
                    ((MCPBaseFragment) fragment).moduleContainerCallback.goNext();
                }

            }
        }

    };

    private final IWidgetTouchListener btnCancelListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            ((MCPBaseFragment) fragment).moduleContainerCallback.goPrev();
        }
    };

    /**
     * Keeps entries in their original order when the amount is non-blank, parses as a double and
     * is above 0. Row 0 is kept whenever its stored remainder is positive.
     */
    private List<CardDao> removeUnAddedCards(List<CardDao> cardList) {
        List<CardDao> updateCardList = new ArrayList<>();

        for (int i = 0; i < cardList.size(); i++) {
            String acc = cardList.get(i).getManualDistributedAmount();
            if (!BaseMethods.isNullOrEmptyString(acc) && BaseMethods.isDouble(acc) && Double.parseDouble(acc) > 0) {
                updateCardList.add(cardList.get(i));
            }
        }
        return updateCardList;
    }

    /**
     * Looks up each widget from the row layout once. Every widget is wrapped in a BaseWidgetView,
     * and the inner widget is cast to its concrete type.
     */
    private class MyViewHolder extends BaseRecycleViewHolder {

        private final ContainerWidget headerContainer;
        private final LabelWidget cardName;
        private final ImageWidget imgCard;
        private final LabelWidget lblCurrent;
        private final LabelWidget cardNumber;
        private final LabelWidget lblCurrentBlnce;
        private final LabelWidget lblDistBalance;
        private final View imgCardCutter;
        private final ContainerWidget childContainer;
        private final LabelWidget lblStmtBalance;
        private final DefaultInputWidget inputWidget;
        private final ButtonWidget btnSave;
        private final ButtonWidget btnClose;
        /**
         * Holds the last adapter position passed in by onBindViewHolder. The listeners read it
         * when they fire.
         */
        private int position;

        public MyViewHolder(View view) {
            super(view, appWidgetsProperties, fragment);
            headerContainer = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.headerContainer)).getWidgetView();
            cardName = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.card_name)).getWidgetView();
            imgCard = (ImageWidget) ((BaseWidgetView) view.findViewById(R.id.imgCard)).getWidgetView();
            cardNumber = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.card_number)).getWidgetView();
            lblCurrent = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblCurrent)).getWidgetView();
            lblCurrentBlnce = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblCurrentBlnce)).getWidgetView();
            lblDistBalance = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblDistBalance)).getWidgetView();
            imgCardCutter = view.findViewById(R.id.imgCardCutter);
            childContainer = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.childContainer)).getWidgetView();
            lblStmtBalance = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblStmtBalance)).getWidgetView();
            inputWidget = (DefaultInputWidget) ((BaseWidgetView) view.findViewById(R.id.amntInptWgt)).getWidgetView();
            btnSave = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnSave)).getWidgetView();
            btnClose = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnClose)).getWidgetView();
        }

        public int getItemPosition() {
            return position;
        }

        public void setItemPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Holder for the footer row, which has only the Continue and Cancel buttons. Its touch
     * listeners are attached in onBindViewHolder.
     */
    private class FooterViewHolder extends BaseRecycleViewHolder {

        private final ButtonWidget btnContinue;
        private final ButtonWidget btnCancel;
        private int position;

        public FooterViewHolder(View view) {
            super(view, appWidgetsProperties, fragment);
            this.btnContinue = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnContinue)).getWidgetView();
            // Cancel is looked up through the base library's resource ids, while Continue uses
            // this app's ids.
            this.btnCancel = (ButtonWidget) ((BaseWidgetView) view.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        }

        public int getItemPosition() {
            return position;
        }

        public void setItemPosition(int position) {
            this.position = position;
        }
    }

}
