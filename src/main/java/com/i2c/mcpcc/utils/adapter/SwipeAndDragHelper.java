/*
 * Acts as an ItemTouchHelper callback that allows only vertical drags and enables no swipe
 * direction. It fades a row while it is being swiped. It forwards move, swipe, select and clear
 * events to a SwipeAndDragListener passed in by the owner, which must update its adapter data
 * itself.
 */
package com.i2c.mcpcc.utils.adapter;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Used for swipe to delete and move functionality implementation.
 */
public class SwipeAndDragHelper extends ItemTouchHelper.Callback {

    private final SwipeAndDragListener contract;

    public SwipeAndDragHelper(SwipeAndDragListener contract) {
        this.contract = contract;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // This restores full opacity after the fade in onChildDraw, so a recycled holder does not
        // stay see-through.
        viewHolder.itemView.setAlpha(1.0f);
        contract.onItemClear(viewHolder);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // The swipe flags are 0, so rows can only be dragged up or down.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press dragging off, a drag starts only when ItemTouchHelper.startDrag is
        // called for a holder.
        return false;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // For example, dX of 270 on a 1080-pixel-wide list gives alpha 1 - 0.25 = 0.75, and at
            // dX equal to the width the row is fully transparent.
            float alpha = 1f - Math.abs(dX) / (float) recyclerView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int sourcePosition = source.getAdapterPosition();
        int targetPosition = target.getAdapterPosition();
        contract.onViewMoved(sourcePosition, targetPosition, source, target);
        // Returning true accepts every move, so the listener has to reorder its data and notify
        // the adapter.
        return true;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state is reported with a null holder, so the listener only hears about drag or
        // swipe selections.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            contract.onItemSelected(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        contract.onViewSwiped(viewHolder.getAdapterPosition());
    }

    public interface SwipeAndDragListener {

        void onViewMoved(int fromPosition, int targetPosition, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

        void onViewSwiped(int adapterPosition);

        void onItemSelected(RecyclerView.ViewHolder viewHolder);

        void onItemClear(RecyclerView.ViewHolder viewHolder);
    }

}
