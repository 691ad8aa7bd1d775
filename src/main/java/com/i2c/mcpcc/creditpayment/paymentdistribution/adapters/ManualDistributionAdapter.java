/*
 * Drives a screen where a payment total is split by hand across cards. Row 0 shows the amount
 * still left to distribute. Items marked as footers get a Cancel/Continue view. The other rows
 * expand into an amount input with Save and Close. Expanded flags and entered amounts are stored
 * on the CardDao objects, so the click handlers change the list and then call
 * notifyDataSetChanged, and onBindViewHolder redraws each row from that state. Continue checks the
 * sum against the rpTotalAmount value from the module callback and passes the filled cards on to
 * the review screen.
 */
package com.i2c.mcpcc.creditpayment.paymentdistribution.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.creditpayment.paymentdistribution.fragments.ManualDistribution;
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

public class ManualDistributionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final ManualDistribution fragment;
    /**
     * Held as passed in, not copied. Expand flags and entered amounts are written into these
     * objects, and index 0 holds the remaining-balance card.
     */
    private final List<CardDao> cardDaoList;
    /**
     * View type for items whose isFooterCheck is true; all other items use type 0 and get a
     * MyViewHolder.
     */
    private static final int FOOTER_VIEW = 1;

    public ManualDistributionAdapter(ManualDistribution fragment, Context context, Map<String, Map<String, String>> widgetAlias,
                                     List<CardDao> cardDaoList) {
        mLayoutInflater = LayoutInflater.from(context);
        appWidgetsProperties = widgetAlias;
        this.cardDaoList = cardDaoList;
        this.fragment = fragment;

    }

    /**
     * Runs on every bind. Header and Close read the holder's stored position when clicked, while
     * Save uses the CardDao captured at bind time.
     */
    private void setListener(final ManualDistributionAdapter.MyViewHolder viewHolder, final CardDao cardDao) {

        viewHolder.headerContainer.setOnClickListener(view -> changeStateOfItems(viewHolder.getItemPosition()));

        viewHolder.btnClose.setOnClickListener(view -> {
            collapseView(viewHolder);
            // Close only clears this row's flag and collapses this holder; no rebind follows, so
            // the other rows keep their current look.
            cardDaoList.get(viewHolder.getItemPosition()).setExpanded(false);
        });

        viewHolder.btnSave.setOnClickListener(view -> onSaveAmount(viewHolder, cardDao));
    }

    /**
     * Makes the clicked row the only expanded one: it flips that row's flag and clears every other
     * flag, so clicking an open header closes it. With row 2 open, clicking row 3 leaves only row
     * 3 expanded, and clicking row 3 again leaves none. Position 0 is ignored, so the
     * remaining-balance row never opens from its header.
     */
    private void changeStateOfItems(int position) {

        if (position != 0) {
            for (int i = 0; i < cardDaoList.size(); i++) {
                if (i == position) {
                    boolean isExpanded = cardDaoList.get(position).isExpanded();
                    cardDaoList.get(position).setExpanded(!isExpanded);
                } else {
                    cardDaoList.get(i).setExpanded(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Shows the input area for a row, filled with its saved amount or left empty. This card's
     * currency code and symbol are put in CacheManager first, replacing the values stored for any
     * earlier card.
     */
    private void expandView(ManualDistributionAdapter.MyViewHolder viewHolder, CardDao cardDao) {

        CacheManager.getInstance().addWidgetData("currency_code", cardDao.getCurrencyCode());
        CacheManager.getInstance().addWidgetData("currency_symbol", cardDao.getCurrencySymbol());

        if (viewHolder.getItemPosition() != 0) {
            // Non-first rows get a custom border from the corner array 10,10,0,0, and their cutter
            // view is hidden while open.
            viewHolder.headerContainer.addCustomBorder(new String[]{"10", "10", "0", "0"}, false);
            viewHolder.imgCardCutter.setVisibility(View.GONE);
        }

        viewHolder.inputWidget.setText(cardDao.getManualDistributedAmount() != null ? cardDao.getManualDistributedAmount() : "");
        viewHolder.childContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Reapplies the configured properties of the header and child containers, dropping the styling
     * that expandView added, and then hides the input area.
     */
    private void collapseView(ManualDistributionAdapter.MyViewHolder viewHolder) {

        viewHolder.headerContainer.reApplyProperties();
        viewHolder.childContainer.reApplyProperties();

        // Row 0's summary look is applied again after the properties are reapplied, so that look
        // is what remains once the reset is done.
        if (viewHolder.getItemPosition() == 0) {
            handleFirstContainer(viewHolder);
        }

        viewHolder.childContainer.setVisibility(View.GONE);
    }

    /**
     * Styles row 0 as the summary card: a card background drawable, alternate text colors on its
     * labels and a white card icon.
     */
    private void handleFirstContainer(MyViewHolder viewHolder) {

        Context mContext = fragment.activity;
        viewHolder.headerContainer.setBackground(mContext.getResources().getDrawable(R.drawable.bg_card_small));

        viewHolder.cardName.setAlternateTextColor();
        viewHolder.cardNumber.setAlternateTextColor();
        viewHolder.lblDistBalance.setAlternateTextColor();
        viewHolder.lblCurrentBlnce.setAlternateTextColor();
        viewHolder.lblCurrent.setAlternateTextColor();
        viewHolder.imgCard.setImage(R.drawable.ic_card_white);

    }

    /**
     * Styles every other row with the BG_COLOR property background and one shared text color on
     * all labels; the card number gets a separate mask color.
     */
    private void handleOtherContainers(MyViewHolder viewHolder) {

        viewHolder.headerContainer.setBackgroundColor(PropertyId.BG_COLOR.getPropertyId());

        viewHolder.cardName.setTextColor(-101);
        viewHolder.cardNumber.setTextAndMaskColor(-101, "#CDC4C3");
        viewHolder.lblDistBalance.setTextColor(-101);
        viewHolder.lblCurrentBlnce.setTextColor(-101);
        viewHolder.lblCurrent.setTextColor(-101);

    }

    /**
     * Saves the typed amount. It collapses the row, stores the text on the row's CardDao, and then
     * recomputes row 0 as the amount still left. The text must be stored before
     * getAccumulativeAmount runs, because that method sums the list and would otherwise miss the
     * new value. The rebind at the end redraws row 0 and every label from the updated list.
     */
    private void onSaveAmount(MyViewHolder myViewHolder, CardDao cardDao) {

        collapseView(myViewHolder);
        cardDaoList.get(myViewHolder.getItemPosition()).setExpanded(false);

        myViewHolder.lblDistBalance.setAmountText(cardDao.getCurrencyCode(), cardDao.getCurrencySymbol(), myViewHolder.inputWidget.getText());

        // A non-first row with a non-empty entry shows its card image as active.
        if (myViewHolder.getItemPosition() != 0 && !BaseMethods.isNullOrEmptyString(myViewHolder.inputWidget.getText())) {
            myViewHolder.imgCard.showImage(true);
        }

        cardDaoList.get(myViewHolder.getItemPosition()).setManualDistributedAmount(myViewHolder.inputWidget.getText());
        cardDaoList.get(0).setManualDistributedAmount(String.valueOf(getAccumulativeAmount(cardDaoList)));

        notifyDataSetChanged();

    }

    /**
     * Returns true only when rpTotalAmount passes BaseMethods.isDigit and is smaller than the sum
     * of the amounts from index 1 onward that pass the same check. Index 0 is skipped because it
     * holds the computed remainder. For example, a total of 500 with entries of 300 and 250 sums
     * to 550, so the result is true. If the total fails the check, the result is false whatever
     * the entries are.
     */
    public boolean isInValidAmounts(List<CardDao> cardDaoList) {

        double distributedAmount = 0;
        if (cardDaoList.size() > 1) {
            for (int i = 1; i < cardDaoList.size(); i++) {
                if (BaseMethods.isDigit(cardDaoList.get(i).getManualDistributedAmount())) {
                    distributedAmount += (Double.parseDouble(cardDaoList.get(i).getManualDistributedAmount()));
                }
            }
        }

        if (BaseMethods.isDigit(fragment.moduleContainerCallback.getData("rpTotalAmount"))) {
            if (distributedAmount > Double.parseDouble(fragment.moduleContainerCallback.getData("rpTotalAmount"))) {
                return true;
            }
        } else {
            return false;
        }

        return false;
    }

    /**
     * Computes what is still left to distribute: the total minus the sum of the non-empty amounts
     * from index 1, floored at zero. A total of 500 with 200 and 150 gives 150, while 400 and 200
     * give 0 rather than -100. If rpTotalAmount fails BaseMethods.isDouble, the result is 0.
     */
    private double getAccumulativeAmount(List<CardDao> cardDaoList) {
        double accAmt = 0;
        for (int i = 1; i < cardDaoList.size(); i++) {
            CardDao cardDao = cardDaoList.get(i);
            accAmt = accAmt + (BaseMethods.isNullOrEmptyString(cardDao.getManualDistributedAmount()) ? 0 :
                    Double.parseDouble(cardDao.getManualDistributedAmount()));
        }

        if (BaseMethods.isDouble(fragment.moduleContainerCallback.getData("rpTotalAmount")))
            return Math.max(Double.parseDouble(fragment.moduleContainerCallback.getData("rpTotalAmount")) - accAmt, 0.0);

        return 0;
    }

    @Override
    public int getItemCount() {
        return ((cardDaoList != null) ? cardDaoList.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is chosen per item from its flag, not from its position in the list.
        if (cardDaoList.get(position).isFooterCheck()) {
            return FOOTER_VIEW;
        }
        return 0;
    }

    /**
     * Holders are reused, so each bind resets every visual state of the row from its CardDao.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, final int position) {

        if (h instanceof FooterViewHolder) {
            final FooterViewHolder holder = (FooterViewHolder) h;
            // The footer only needs its position and the two shared button listeners.
            holder.setItemPosition(position);
            holder.btnCancel.setTouchListener(btnCancelListener);
            holder.btnContinue.setTouchListener(btnContinueListener);

        } else {

            final MyViewHolder viewHolder = (MyViewHolder) h;
            // The position stored here is the one the click listeners read later.
            viewHolder.setItemPosition(position);
            final CardDao cardDao = cardDaoList.get(position);

            if (cardDao != null) {

                CacheManager.getInstance().addWidgetData("currency_code", cardDao.getCurrencyCode());
                CacheManager.getInstance().addWidgetData("currency_symbol", cardDao.getCurrencySymbol());

                viewHolder.cardName.setText(cardDao.getFullName());
                viewHolder.cardNumber.setText(cardDao.getFullMaskedCardNo());
                // The current and statement balances both come from the card's statement object
                // and are shown in the card's own currency.
                viewHolder.lblCurrentBlnce.setAmountText(cardDao.getCurrencyCode(), cardDao.getCurrencySymbol(), String.valueOf(cardDao.getCreditCardStatementVo().getOutStandingLedgerBalance()));
                viewHolder.lblStmtBalance.setAmountText(cardDao.getCurrencyCode(),cardDao.getCurrencySymbol(),String.valueOf(cardDao.getCreditCardStatementVo().getStatementBalance()));

                // With no amount, the distributed label is cleared and non-first rows show the
                // inactive card image; otherwise the amount is shown and the card image is made
                // active.
                if (BaseMethods.isNullOrEmptyString(cardDao.getManualDistributedAmount())) {
                    viewHolder.lblDistBalance.removeText();
                    if (position != 0) {
                        viewHolder.imgCard.setImage(R.drawable.ic_card_inactive);
                    }
                } else {
                    viewHolder.lblDistBalance.setAmountText(cardDao.getCurrencyCode(), cardDao.getCurrencySymbol(), cardDao.getManualDistributedAmount());
                    if (position != 0) {
                        viewHolder.imgCard.showImage(true);
                    }
                }
            }

            if (position == 0) {
                handleFirstContainer(viewHolder);
            } else {
                handleOtherContainers(viewHolder);
            }

            setListener(viewHolder, cardDao);

            // The expanded state comes from the CardDao flag set by changeStateOfItems, so after a
            // rebind only the chosen row shows its input.
            if (cardDao.isExpanded()) {
                expandView(viewHolder, cardDao);
            } else {
                collapseView(viewHolder);
            }

            // Save starts disabled on each bind and is enabled when the input widget's
            // mandatory-input listener fires.
            viewHolder.btnSave.setEnable(false);

            viewHolder.inputWidget.setMandatoryInputWidgetListener(() -> viewHolder.btnSave.setEnable(true));
            viewHolder.inputWidget.setImeAction(true, null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == FOOTER_VIEW) {
            View footerView = mLayoutInflater.inflate(R.layout.item_manual_distribution_footer, parent, false);
            return new ManualDistributionAdapter.FooterViewHolder(footerView);
        }

        View itemView = mLayoutInflater.inflate(R.layout.item_manual_distribution, parent, false);
        return new ManualDistributionAdapter.MyViewHolder(itemView);
    }

    /**
     * Keeps, in order, only the cards whose amount is a non-empty number above zero. Because this
     * runs on the whole copy, index 0 is also dropped when its remaining amount is empty or zero.
     */
    private List<CardDao> removeUnAddedCards(List<CardDao> cardDaoList) {
        List<CardDao> tempCardsList = new ArrayList<>();
        for (int i = 0; i < cardDaoList.size(); i++) {
            String distributedAmount = cardDaoList.get(i).getManualDistributedAmount();
            if (!BaseMethods.isNullOrEmptyString(distributedAmount) && BaseMethods.isDouble(distributedAmount) && (Double.parseDouble(distributedAmount) > 0)) {
                tempCardsList.add(cardDaoList.get(i));
            }
        }
        return tempCardsList;
    }

    /**
     * Shows the fragment's error dialog when the entries exceed the total. Otherwise it records
     * this screen as prevScreenNew, builds the list for review and jumps to
     * ReviewPaymentDistribution.
     */
    private final IWidgetTouchListener btnContinueListener = new IWidgetTouchListener() {

        @Override
        public void onClick(View view) {

            if (isInValidAmounts(cardDaoList)) {
                fragment.showErrorDialog();
            } else {
                fragment.moduleContainerCallback.addData("prevScreenNew", "ManualDistribution");
                // Works on a copy so the adapter's own list keeps its last item. The last index is
                // removed, and then the unfilled cards are filtered out before the list is shared
                // as UPDATED_CARD_LIST.
                List<CardDao> tempCardDaoList = new ArrayList<>(cardDaoList);
                tempCardDaoList.remove(getItemCount() - 1);
                tempCardDaoList = removeUnAddedCards(tempCardDaoList);
                fragment.moduleContainerCallback.addSharedDataObj("UPDATED_CARD_LIST", tempCardDaoList);
                fragment.moduleContainerCallback.jumpTo("ReviewPaymentDistribution");
            }
        }
    };

    /**
     * Cancel returns to whatever screen name is stored under prevScreen.
     */
    private final IWidgetTouchListener btnCancelListener = new IWidgetTouchListener() {

        @Override
        public void onClick(View view) {
            fragment.moduleContainerCallback.jumpTo(fragment.moduleContainerCallback.getData("prevScreen"));
        }
    };

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }

    /**
     * Holds the widgets of one card row, unwrapped from their BaseWidgetView wrappers, along with
     * the position the row was last bound to.
     */
    private class MyViewHolder extends BaseRecycleViewHolder {
        private final LabelWidget cardName, cardNumber, lblCurrent, lblCurrentBlnce, lblDistBalance, lblStmtBalance;
        private final ContainerWidget headerContainer, childContainer;
        private final ButtonWidget btnSave, btnClose;
        private final DefaultInputWidget inputWidget;
        private final ImageWidget imgCard;
        private final View imgCardCutter;
        /**
         * Set in onBindViewHolder and read by click handlers that run later.
         */
        private int position;

        public MyViewHolder(View itemView) {

            super(itemView, appWidgetsProperties);
            headerContainer = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.headerContainer)).getWidgetView();
            cardName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.card_name)).getWidgetView();
            imgCard = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.imgCard)).getWidgetView();
            cardNumber = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.card_number)).getWidgetView();
            lblCurrent = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblCurrent)).getWidgetView();
            lblCurrentBlnce = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblCurrentBlnce)).getWidgetView();
            lblDistBalance = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblDistBalance)).getWidgetView();
            imgCardCutter = itemView.findViewById(R.id.imgCardCutter);

            childContainer = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.childContainer)).getWidgetView();
            lblStmtBalance = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblStmtBalance)).getWidgetView();
            inputWidget = (DefaultInputWidget) ((BaseWidgetView) itemView.findViewById(R.id.amntInptWgt)).getWidgetView();
            btnSave = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnSave)).getWidgetView();
            btnClose = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnClose)).getWidgetView();

        }

        public int getItemPosition() {
            return position;
        }

        public void setItemPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Continue is found in this app's resources and Cancel in the com.i2c.mobile library's
     * resources.
     */
    private class FooterViewHolder extends BaseRecycleViewHolder {
        private final ButtonWidget btnContinue, btnCancel;
        private int position;

        public FooterViewHolder(View itemView) {

            super(itemView, appWidgetsProperties);
            btnContinue = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnContinue)).getWidgetView();
            btnCancel = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        }

        public int getItemPosition() {
            return position;
        }

        public void setItemPosition(int position) {
            this.position = position;
        }
    }
}
