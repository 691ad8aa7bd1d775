/*
 * Shows the user's cards as a list that can be reordered by dragging, with a footer row holding
 * Continue and Cancel. A long-press on a card row calls startDrag on the ItemTouchHelper given
 * through setTouchHelper. The SwipeAndDragHelper callbacks then highlight the row, move the card
 * inside the shared list, and clear the highlight. No card can be dropped on the last index.
 * Continue copies the ordered list, drops its last entry, puts the primary card first, stores the
 * result as shared data and jumps to ReviewPaymentDistribution.
 */
package com.i2c.mcpcc.creditpayment.paymentdistribution.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.creditpayment.paymentdistribution.fragments.PriorityDistribution;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.adapter.SwipeAndDragHelper;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PriorityDistributionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SwipeAndDragHelper.SwipeAndDragListener {
    /**
     * Row type for footer entries; every other row gets the default type 0 from
     * super.getItemViewType.
     */
    private static final int FOOTER_VIEW = 1;
    private final LayoutInflater mLayoutInflater;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Held by reference; onViewMoved reorders this list in place, so the card order on screen and
     * in the list stay the same.
     */
    private final List<CardDao> cardDaoList;
    private final PriorityDistribution fragment;
    private final CardDao primaryCard;
    /**
     * Stays null until setTouchHelper is called, and a long-press on a card row dereferences it.
     */
    private ItemTouchHelper touchHelper;

    public PriorityDistributionAdapter(PriorityDistribution fragment, Context context, Map<String, Map<String, String>> appWidgetsProperties, List<CardDao> cardDaoList, CardDao primaryCard) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.appWidgetsProperties = appWidgetsProperties;
        this.cardDaoList = cardDaoList;
        this.fragment = fragment;
        this.primaryCard = primaryCard;
    }


    /**
     * Reached through onItemSelected when a drag starts: alternate background, a raised elevation,
     * and the move and logo images shown.
     */
    private void highlightSelectedCardItems(RecyclerView.ViewHolder holder) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.topContainer.setAlternateBackground();
        myViewHolder.topContainer.setElevation(BaseMethods.dpToPx(50));
        myViewHolder.imgMove.showImage(true);
        myViewHolder.imgCardLogo.showImage(true);
    }

    /**
     * Reached through onItemClear; it undoes highlightSelectedCardItems by reapplying the
     * container's configured properties and hiding both images.
     */
    private void removeHighlightedState(RecyclerView.ViewHolder holder) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.topContainer.reApplyProperties();
        myViewHolder.imgMove.showImage(false);
        myViewHolder.imgCardLogo.showImage(false);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so RecyclerView never calls getItemViewType or
        // onBindViewHolder, which read the list without a null check.
        return cardDaoList == null ? 0 : cardDaoList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the card's footer flag, not from its position, so a footer entry
        // can sit at any index.
        if (cardDaoList.get(position).isFooterCheck())
            return FOOTER_VIEW;
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows only need their two buttons wired; they show no card data.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = ((FooterViewHolder) holder);
            footerViewHolder.btnCancel.setTouchListener(btnCancelListener);
            footerViewHolder.btnContinue.setTouchListener(btnContinueListener);
        } else {
            MyViewHolder myViewHolder = ((MyViewHolder) holder);
            CardDao cardDao = cardDaoList.get(position);
            myViewHolder.lblCardHolderName.setText(cardDao.getFullName());
            myViewHolder.lblMaskedCardNo.setText(cardDao.getFullMaskedCardNo());
            myViewHolder.lblCardBalance.setAmountText(cardDao.getCurrencyCode(), cardDao.getCurrencySymbol(), cardDao.getAvailableBalance());
            // The position is captured when the row is bound; a row bound at the last index never
            // starts a drag.
            myViewHolder.topContainer.setOnLongClickListener((v) -> {
                if (position != getItemCount() - 1)
                    touchHelper.startDrag(holder);
                // Returning true consumes the long-press, so no click follows it.
                return true;
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Only the footer type is matched; any other type falls through to the card layout below.
        switch (viewType) {
            case FOOTER_VIEW:
                view = mLayoutInflater.inflate(R.layout.item_priorty_distribution_footer, parent, false);
                return new FooterViewHolder(view);
        }
        view = mLayoutInflater.inflate(R.layout.item_priority_distribution, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder) {
        removeHighlightedState(viewHolder);
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
        highlightSelectedCardItems(viewHolder);
    }

    @Override
    public void onViewMoved(int oldPosition, int newPosition, RecyclerView.ViewHolder firstHolder, RecyclerView.ViewHolder target) {
        // Moves into the last index are ignored. Example with three cards and a footer (4 items):
        // moving 0 to 3 does nothing, while moving 0 to 2 removes the card at 0 and reinserts it
        // at 2, giving order B, C, A, footer.
        if (newPosition != getItemCount() - 1) {
            CardDao movedCard = cardDaoList.get(oldPosition);
            cardDaoList.remove(oldPosition);
            cardDaoList.add(newPosition, movedCard);
            notifyItemMoved(oldPosition, newPosition);
        }
    }

    @Override
    public void onViewSwiped(int position) {

    }

    /**
     * Must be called before the user long-presses a card row.
     */
    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }


    /**
     * Holder for card rows; each widget is taken out of its BaseWidgetView wrapper via
     * getWidgetView.
     */
    private class MyViewHolder extends BaseRecycleViewHolder {


        final ContainerWidget topContainer;
        final LabelWidget lblCardHolderName;
        final LabelWidget lblMaskedCardNo;
        final LabelWidget lblCardBalance;
        final ImageWidget imgMove;
        final ImageWidget imgCardLogo;

        public MyViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);

            topContainer = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.topContainer)).getWidgetView();
            lblCardHolderName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblCardHolderName)).getWidgetView();
            lblMaskedCardNo = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblMaskedCardNo)).getWidgetView();
            lblCardBalance = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblCardBlnce)).getWidgetView();
            imgMove = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.imgMove)).getWidgetView();
            imgCardLogo = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.imgCardLogo)).getWidgetView();

        }
    }

    private class FooterViewHolder extends BaseRecycleViewHolder {

        final ButtonWidget btnContinue;
        final ButtonWidget btnCancel;

        public FooterViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);
            btnContinue = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnContinue)).getWidgetView();
            // The cancel button id comes from the base library's resources, not from the app's R.
            btnCancel = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        }
    }

    /**
     * Sets prevScreenNew to PriorityDistribution before handing the reordered list to the review
     * screen.
     */
    private final IWidgetTouchListener btnContinueListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            ((MCPBaseFragment) fragment).moduleContainerCallback.addData("prevScreenNew", "PriorityDistribution");
            // Works on a copy, so the adapter's own list keeps its footer entry.
            List<CardDao> cardDaoList = new ArrayList<>(PriorityDistributionAdapter.this.cardDaoList);
            // Removes the last entry, which is the footer when the list ends with one.
            cardDaoList.remove(getItemCount() - 1);
            // The primary card goes to the front. Example: with primary A and the list B, C,
            // footer, the shared list becomes A, B, C.
            cardDaoList.add(0, primaryCard);
            ((MCPBaseFragment) fragment).moduleContainerCallback.addSharedDataObj("UPDATED_CARD_LIST", cardDaoList);
            ((MCPBaseFragment) fragment).moduleContainerCallback.jumpTo("ReviewPaymentDistribution");
        }
    };

    /**
     * Returns to whatever screen name is stored under prevScreen.
     */
    private final IWidgetTouchListener btnCancelListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            ((MCPBaseFragment) fragment).moduleContainerCallback.jumpTo(((MCPBaseFragment) fragment).moduleContainerCallback.getData("prevScreen"));
        }
    };
}
