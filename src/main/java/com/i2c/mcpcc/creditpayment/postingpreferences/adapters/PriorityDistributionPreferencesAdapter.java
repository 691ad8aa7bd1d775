/*
 * Shows the current card's priority list as draggable rows and hands the new order back when the
 * user saves. The host wires an ItemTouchHelper in through setTouchHelper. A long press on a card
 * row starts a drag; the SwipeAndDragListener callbacks highlight the dragged row, and onViewMoved
 * reorders cardDaoList in place. Moves, long presses and save all treat the last position as the
 * footer row that holds save and cancel. Moves onto it are refused, a long press on it does
 * nothing, and save drops it before handing the list to the PriorityDistributionPreferences
 * fragment.
 */
package com.i2c.mcpcc.creditpayment.postingpreferences.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.creditpayment.postingpreferences.fragments.PriorityDistributionPreferences;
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

public class PriorityDistributionPreferencesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeAndDragHelper.SwipeAndDragListener {

    private final LayoutInflater mLayoutInflater;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Stored by reference and changed in place by drags, so whoever passed it in sees the new
     * order as well.
     */
    private final List<CardDao> cardDaoList;
    private final static int FOOTER_VIEW = 1;
    /**
     * Must be set before any card row is long-pressed, because the long-press handler calls
     * startDrag on it without a null check.
     */
    private ItemTouchHelper touchHelper;
    private final MCPBaseFragment fragment;


    public PriorityDistributionPreferencesAdapter(MCPBaseFragment fragment, Context context, Map<String, Map<String, String>> appWidgetsProperties, List<CardDao> cardDaoList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.appWidgetsProperties = appWidgetsProperties;
        this.cardDaoList = cardDaoList;
        this.fragment = fragment;
    }


    /**
     * Raised look for the row being dragged: the alternate background, an elevation of 50 dp
     * converted to pixels, and the move and logo images shown.
     */
    private void highlightSelectedCardItems(RecyclerView.ViewHolder myHolder) {
        MyViewHolder myHold = (MyViewHolder) myHolder;
        myHold.topContainer.setAlternateBackground();
        myHold.topContainer.setElevation(BaseMethods.dpToPx(50));
        myHold.imgMove.showImage(true);
        myHold.imgCardLogo.showImage(true);
    }

    /**
     * Removes the drag highlight by reapplying the container's properties and hiding both images.
     */
    private void removeHighlightedState(RecyclerView.ViewHolder myHolder) {

        MyViewHolder myHold = (MyViewHolder) myHolder;
        myHold.topContainer.reApplyProperties();
        myHold.imgMove.showImage(false);
        myHold.imgCardLogo.showImage(false);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder myHolder) {
        removeHighlightedState(myHolder);
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder myHolder) {
        highlightSelectedCardItems(myHolder);
    }

    /**
     * Swipes are ignored, so the list never loses items this way.
     */
    @Override
    public void onViewSwiped(int adapterPosition) {
        // NO impl
    }

    @Override
    public void onViewMoved(int oldPosition, int newPosition, RecyclerView.ViewHolder target, RecyclerView.ViewHolder dragged) {

        // Example with [A, B, footer]: moving 0 to 1 gives [B, A, footer], while any move whose
        // newPosition is 2 is dropped so the footer stays last. notifyItemMoved runs after the
        // list changes so the view matches the data.
        if (newPosition != getItemCount() - 1) {
            CardDao item = cardDaoList.get(oldPosition);
            cardDaoList.remove((oldPosition));
            cardDaoList.add((newPosition), item);
            notifyItemMoved(oldPosition, newPosition);
        }
    }

    public void setTouchHelper(ItemTouchHelper touch) {
        touchHelper = touch;

    }

    private class MyViewHolder extends BaseRecycleViewHolder {

        final ContainerWidget topContainer;
        final LabelWidget lblCardHolderName;
        final LabelWidget lblMaskedCardNo;
        final LabelWidget lblCardBalance;
        final ImageWidget imgMove;
        final ImageWidget imgCardLogo;

        public MyViewHolder(View view) {
            super(view, appWidgetsProperties);
            topContainer = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.topContainer)).getWidgetView();
            lblCardHolderName = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblCardHolderName)).getWidgetView();
            lblMaskedCardNo = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblMaskedCardNo)).getWidgetView();
            lblCardBalance = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblCardBlnce)).getWidgetView();
            imgMove = (ImageWidget) ((BaseWidgetView)view.findViewById(R.id.imgMove)).getWidgetView();
            imgCardLogo = (ImageWidget) ((BaseWidgetView)view.findViewById(R.id.imgCardLogo)).getWidgetView();

        }
    }


    private class FooterViewHolder extends BaseRecycleViewHolder {
        private final ButtonWidget btnSave;
        private final ButtonWidget btnCancel;

        public FooterViewHolder(View view) {
            super(view, appWidgetsProperties);
            btnSave = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnContinue)).getWidgetView();
            // The cancel button's id comes from the base library's R class rather than the app's.
            btnCancel = (ButtonWidget) ((BaseWidgetView) view.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        }
    }

    @Override
    public int getItemCount() {
        return null == cardDaoList ? 0 : cardDaoList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The footer type comes from the item's isFooterCheck flag, while the move, long-press and
        // save logic rely on the footer being the last item.
        if (cardDaoList.get(position).isFooterCheck())
            return FOOTER_VIEW;
        else return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FooterViewHolder) {
            FooterViewHolder myFooterViewHolder = (FooterViewHolder) holder;
            myFooterViewHolder.btnCancel.setTouchListener(btnCancelListener);
            myFooterViewHolder.btnSave.setTouchListener(btnSaveListener);

        } else {
            MyViewHolder myHold = (MyViewHolder) holder;
            CardDao numberShift = cardDaoList.get(position);
            myHold.lblCardHolderName.setText(numberShift.getFullName());
            myHold.lblMaskedCardNo.setText(numberShift.getFullMaskedCardNo());
            myHold.lblCardBalance.setText(numberShift.getAvailableBalance());

            // Returning true consumes the long press, so no plain click follows it; the last
            // position never starts a drag.
            myHold.topContainer.setOnLongClickListener(view -> {
                if (position != getItemCount() - 1)
                    touchHelper.startDrag(holder);
                return true;
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it does not follow a card when rows are dragged.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == FOOTER_VIEW) {
            int resLayout = R.layout.item_priorty_distribution_footer;
            View itemView = mLayoutInflater.inflate(resLayout, parent, false);
            return new FooterViewHolder(itemView);
        } else {
            int resLayout = R.layout.item_priority_distribution;
            View itemView = mLayoutInflater.inflate(resLayout, parent, false);
            return new MyViewHolder(itemView);
        }
    }

    private final IWidgetTouchListener btnSaveListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // Copies the list and removes the last element, the footer, so the fragment gets only
            // cards: [A, B, footer] becomes [A, B]. Working on a copy leaves the displayed list
            // unchanged.
            List<CardDao> prioritylist = new ArrayList<>(cardDaoList);
            prioritylist.remove(getItemCount() - 1);
            ((PriorityDistributionPreferences) fragment).updatePostingPreferences(prioritylist);
        }
    };
    private final IWidgetTouchListener btnCancelListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // Cancel saves nothing and returns to the PaymentPreferencesPosting screen. Any
            // reordering already applied stays in the cardDaoList object.
            fragment.moduleContainerCallback.jumpTo("PaymentPreferencesPosting");
        }
    };
}
