// Stand-in for DragListView (com.woxthebox, customised fork: DragItem takes its view, getmDragItem(),
// scrollColumn(step)): a RecyclerView adapter over a list of items; a long press (or a touch) on
// an item's grab view asks the board to start dragging it, and the dragged item stays hidden in the list.
package com.woxthebox.draglistview;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class DragItemAdapter<T, VH extends DragItemAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** How an item's holder asks for a drag. */
    interface DragStartCallback {
        boolean startDrag(View itemView, long itemId, float rawX, float rawY);

        boolean isDragging();
    }

    protected List<T> mItemList = new ArrayList<>();
    private DragStartCallback mDragStartCallback;
    private long mDragItemId = RecyclerView.NO_ID;

    public DragItemAdapter() {
        setHasStableIds(true);
    }

    public abstract long getUniqueItemId(int position);

    public void setItemList(List<T> itemList) {
        mItemList = itemList != null ? itemList : new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<T> getItemList() {
        return mItemList;
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public long getItemId(int position) {
        return getUniqueItemId(position);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        long itemId = getItemId(position);
        holder.mItemId = itemId;
        holder.itemView.setVisibility(mDragItemId == itemId ? View.INVISIBLE : View.VISIBLE);
        holder.setDragStartCallback(mDragStartCallback);
    }

    int getPositionForItemId(long id) {
        for (int i = 0; i < getItemCount(); i++) {
            if (id == getItemId(i)) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    T removeItem(int pos) {
        T item = mItemList.remove(pos);
        notifyItemRemoved(pos);
        return item;
    }

    void addItem(int pos, T item) {
        mItemList.add(pos, item);
        notifyItemInserted(pos);
    }

    void changeItemPosition(int fromPos, int toPos) {
        T item = mItemList.remove(fromPos);
        mItemList.add(toPos, item);
        notifyItemMoved(fromPos, toPos);
    }

    void setDragItemId(long dragItemId) {
        mDragItemId = dragItemId;
    }

    long getDragItemId() {
        return mDragItemId;
    }

    void setDragStartCallback(DragStartCallback dragStartCallback) {
        mDragStartCallback = dragStartCallback;
    }

    /**
     * Unlike the library's holder, this one gives subclasses only click and long-click hooks and
     * no touch hook. Touches on the grab view only record the raw position and, when dragging is
     * not on long press, start a drag on ACTION_DOWN.
     */
    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        public View mGrabView;
        public long mItemId;
        private DragStartCallback mDragStartCallback;
        private float mLastRawX;
        private float mLastRawY;

        public ViewHolder(final View itemView, int handleResId, boolean dragOnLongPress) {
            super(itemView);
            mGrabView = itemView.findViewById(handleResId);
            if (mGrabView == null) {
                mGrabView = itemView;
            }
            mGrabView.setOnTouchListener((v, event) -> {
                mLastRawX = event.getRawX();
                mLastRawY = event.getRawY();
                if (!dragOnLongPress && event.getActionMasked() == MotionEvent.ACTION_DOWN
                        && mDragStartCallback != null && !mDragStartCallback.isDragging()) {
                    return mDragStartCallback.startDrag(itemView, mItemId, mLastRawX, mLastRawY);
                }
                return false;
            });
            if (dragOnLongPress) {
                mGrabView.setOnLongClickListener(v -> {
                    if (mDragStartCallback != null && !mDragStartCallback.isDragging()
                            && mDragStartCallback.startDrag(itemView, mItemId, mLastRawX, mLastRawY)) {
                        return true;
                    }
                    return itemView == mGrabView && onItemLongClicked(v);
                });
            }
            itemView.setOnClickListener(this::onItemClicked);
            if (itemView != mGrabView) {
                itemView.setOnLongClickListener(this::onItemLongClicked);
            }
        }

        void setDragStartCallback(DragStartCallback dragStartCallback) {
            mDragStartCallback = dragStartCallback;
        }

        public void onItemClicked(View view) {
        }

        public boolean onItemLongClicked(View view) {
            return false;
        }
    }
}
