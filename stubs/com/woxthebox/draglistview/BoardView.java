// Stand-in for DragListView's BoardView (com.woxthebox, customised fork: getmDragItem(), scrollColumn(step)):
// columns of draggable lists side by side in a horizontal scroll. A long press picks an item up, the
// drag item follows the finger, the item moves within its column or into another one where the board
// callback allows it, and the board listener hears each step; scrolling snaps to a column.
package com.woxthebox.draglistview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BoardView extends HorizontalScrollView {

    public enum ColumnSnapPosition { LEFT, CENTER, RIGHT }

    public interface BoardCallback {
        boolean canDragItemAtPosition(int column, int row);

        boolean canDropItemAtPosition(int oldColumn, int oldRow, int newColumn, int newRow);
    }

    public interface BoardListener {
        void onItemDragStarted(int column, int row);

        void onItemDragEnded(int fromColumn, int fromRow, int toColumn, int toRow);

        void onItemChangedPosition(int oldColumn, int oldRow, int newColumn, int newRow);

        void onItemChangedColumn(int oldColumn, int newColumn);

        void onFocusedColumnChanged(int oldColumn, int newColumn);

        /**
         * Never called in this stub, which has no column dragging; the DragListView library's
         * BoardView calls the three column-drag methods when a column is dragged.
         */
        void onColumnDragStarted(int position);

        void onColumnDragChangedPosition(int oldPosition, int newPosition);

        void onColumnDragEnded(int position);
    }

    private final FrameLayout mRootLayout;
    private final LinearLayout mColumnLayout;
    private final List<RecyclerView> mLists = new ArrayList<>();
    private final List<DragItemAdapter> mAdapters = new ArrayList<>();
    private DragItem mDragItem;
    private BoardCallback mBoardCallback;
    private BoardListener mBoardListener;
    private ColumnSnapPosition mSnapPosition = ColumnSnapPosition.CENTER;
    private boolean mSnapToColumnsWhenScrolling = true;
    private boolean mSnapToColumnWhenDragging = true;
    private boolean mSnapDragItemToTouch = true;
    private boolean mSnapToColumnInLandscape;
    private int mFocusedColumn;

    private boolean mDragging;
    private long mDragItemId = RecyclerView.NO_ID;
    private int mDragStartColumn;
    private int mDragStartRow;
    private int mCurrentColumn;
    private int mCurrentRow;

    public BoardView(Context context) {
        this(context, null);
    }

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRootLayout = new FrameLayout(context);
        mColumnLayout = new LinearLayout(context);
        mColumnLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRootLayout.addView(mColumnLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mRootLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setFillViewport(true);
    }

    // ----- settings -----

    public void setSnapToColumnsWhenScrolling(boolean snap) {
        mSnapToColumnsWhenScrolling = snap;
    }

    public void setSnapToColumnWhenDragging(boolean snap) {
        mSnapToColumnWhenDragging = snap;
    }

    public void setSnapDragItemToTouch(boolean snap) {
        mSnapDragItemToTouch = snap;
    }

    public void setSnapToColumnInLandscape(boolean snap) {
        mSnapToColumnInLandscape = snap;
    }

    public void setColumnSnapPosition(ColumnSnapPosition position) {
        mSnapPosition = position;
    }

    public void setBoardCallback(BoardCallback callback) {
        mBoardCallback = callback;
    }

    public void setBoardListener(BoardListener listener) {
        mBoardListener = listener;
    }

    public void setCustomDragItem(DragItem dragItem) {
        if (mDragItem != null) {
            mRootLayout.removeView(mDragItem.getmDragView());
        }
        mDragItem = dragItem;
        View dragView = dragItem.getmDragView();
        if (dragView.getParent() instanceof ViewGroup) {
            ((ViewGroup) dragView.getParent()).removeView(dragView);
        }
        mRootLayout.addView(dragView);
    }

    public DragItem getmDragItem() {
        return mDragItem;
    }

    // ----- columns -----

    private int columnWidth() {
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        return (int) (screenWidth * (portrait ? 0.87f : 0.5f));
    }

    public RecyclerView addColumn(ColumnProperties properties) {
        final int column = mLists.size();
        RecyclerView list = new RecyclerView(getContext());
        list.setMotionEventSplittingEnabled(false);
        list.setLayoutManager(properties.mLayoutManager != null ? properties.mLayoutManager
                : new LinearLayoutManager(getContext()));
        list.setHasFixedSize(properties.mHasFixedItemSize);
        list.setBackgroundColor(properties.mItemsSectionBackgroundColor);
        DragItemAdapter adapter = properties.mDragItemAdapter;
        adapter.setDragStartCallback(new DragItemAdapter.DragStartCallback() {
            @Override
            public boolean startDrag(View itemView, long itemId, float rawX, float rawY) {
                return startItemDrag(mLists.indexOf(list), itemView, itemId, rawX, rawY);
            }

            @Override
            public boolean isDragging() {
                return mDragging;
            }
        });
        list.setAdapter(adapter);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(properties.mColumnBackgroundColor);
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mColumnLayout.addView(layout, new LinearLayout.LayoutParams(columnWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        mLists.add(list);
        mAdapters.add(adapter);
        return list;
    }

    public void clearBoard() {
        mColumnLayout.removeAllViews();
        mLists.clear();
        mAdapters.clear();
        mFocusedColumn = 0;
        mDragging = false;
        scrollTo(0, 0);
    }

    public DragItemAdapter getAdapter(int column) {
        return column >= 0 && column < mAdapters.size() ? mAdapters.get(column) : null;
    }

    public int getColumnCount() {
        return mLists.size();
    }

    public int getFocusedColumn() {
        return mFocusedColumn;
    }

    /** Scrolls by this many columns from the focused one (negative: to the left). */
    public void scrollColumn(int step) {
        scrollToColumn(Math.max(0, Math.min(mLists.size() - 1, mFocusedColumn + step)), true);
    }

    private void scrollToColumn(int column, boolean animate) {
        if (column < 0 || column >= mLists.size()) {
            return;
        }
        View columnView = mColumnLayout.getChildAt(column);
        int target;
        if (mSnapPosition == ColumnSnapPosition.LEFT) {
            target = columnView.getLeft();
        } else if (mSnapPosition == ColumnSnapPosition.RIGHT) {
            target = columnView.getRight() - getWidth();
        } else {
            target = columnView.getLeft() - (getWidth() - columnView.getWidth()) / 2;
        }
        target = Math.max(0, target);
        if (animate) {
            smoothScrollTo(target, 0);
        } else {
            scrollTo(target, 0);
        }
        setFocusedColumn(column);
    }

    private void setFocusedColumn(int column) {
        if (column != mFocusedColumn) {
            int old = mFocusedColumn;
            mFocusedColumn = column;
            if (mBoardListener != null) {
                mBoardListener.onFocusedColumnChanged(old, column);
            }
        }
    }

    private int closestColumn() {
        int center = getScrollX() + getWidth() / 2;
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < mColumnLayout.getChildCount(); i++) {
            View child = mColumnLayout.getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - center);
            if (distance < bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        return best;
    }

    private boolean snapsToColumns() {
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        return mSnapToColumnsWhenScrolling && (portrait || mSnapToColumnInLandscape);
    }

    // ----- dragging -----

    private boolean startItemDrag(int column, View itemView, long itemId, float rawX, float rawY) {
        DragItemAdapter adapter = getAdapter(column);
        if (adapter == null || mDragItem == null) {
            return false;
        }
        int row = adapter.getPositionForItemId(itemId);
        if (row == RecyclerView.NO_POSITION
                || (mBoardCallback != null && !mBoardCallback.canDragItemAtPosition(column, row))) {
            return false;
        }
        mDragging = true;
        mDragItemId = itemId;
        mDragStartColumn = mCurrentColumn = column;
        mDragStartRow = mCurrentRow = row;
        float[] touch = toRoot(rawX, rawY);
        float[] item = toRoot(itemView);
        mDragItem.startDrag(itemView, touch[0], touch[1], mSnapDragItemToTouch, item[0], item[1]);
        mDragItem.getmDragView().bringToFront();
        adapter.setDragItemId(itemId);
        adapter.notifyItemChanged(row);
        requestDisallowInterceptTouchEvent(true);
        if (mBoardListener != null) {
            mBoardListener.onItemDragStarted(column, row);
        }
        return true;
    }

    private float[] toRoot(float rawX, float rawY) {
        int[] location = new int[2];
        mRootLayout.getLocationOnScreen(location);
        return new float[]{rawX - location[0], rawY - location[1]};
    }

    private float[] toRoot(View view) {
        int[] viewLocation = new int[2];
        int[] rootLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        mRootLayout.getLocationOnScreen(rootLocation);
        return new float[]{viewLocation[0] - rootLocation[0], viewLocation[1] - rootLocation[1]};
    }

    /**
     * The drag never scrolls the board or a column's list by itself here, unlike the DragListView
     * library's BoardView, which auto-scrolls while the drag item is near an edge.
     */
    private void moveDrag(float rawX, float rawY) {
        float[] touch = toRoot(rawX, rawY);
        mDragItem.setPosition(touch[0], touch[1]);
        int column = columnAt(touch[0]);
        if (column < 0) {
            return;
        }
        RecyclerView list = mLists.get(column);
        int[] listLocation = new int[2];
        list.getLocationOnScreen(listLocation);
        View under = list.findChildViewUnder(rawX - listLocation[0], rawY - listLocation[1]);
        DragItemAdapter target = mAdapters.get(column);
        int row = under != null ? list.getChildAdapterPosition(under) : target.getItemCount();
        if (column == mCurrentColumn) {
            row = Math.min(row, target.getItemCount() - 1);
            if (row != RecyclerView.NO_POSITION && row != mCurrentRow && canDrop(column, row)) {
                target.changeItemPosition(mCurrentRow, row);
                notifyPositionChanged(column, row);
            }
        } else if (canDrop(column, row)) {
            DragItemAdapter source = mAdapters.get(mCurrentColumn);
            Object item = source.removeItem(mCurrentRow);
            source.setDragItemId(RecyclerView.NO_ID);
            target.setDragItemId(mDragItemId);
            target.addItem(Math.max(0, Math.min(row, target.getItemCount())), item);
            int oldColumn = mCurrentColumn;
            notifyPositionChanged(column, Math.max(0, Math.min(row, target.getItemCount() - 1)));
            if (mBoardListener != null) {
                mBoardListener.onItemChangedColumn(oldColumn, column);
            }
            if (mSnapToColumnWhenDragging) {
                scrollToColumn(column, true);
            }
        }
    }

    private boolean canDrop(int column, int row) {
        return mBoardCallback == null
                || mBoardCallback.canDropItemAtPosition(mDragStartColumn, mDragStartRow, column, row);
    }

    private void notifyPositionChanged(int column, int row) {
        int oldColumn = mCurrentColumn;
        int oldRow = mCurrentRow;
        mCurrentColumn = column;
        mCurrentRow = row;
        if (mBoardListener != null) {
            mBoardListener.onItemChangedPosition(oldColumn, oldRow, column, row);
        }
    }

    private int columnAt(float rootX) {
        for (int i = 0; i < mColumnLayout.getChildCount(); i++) {
            View child = mColumnLayout.getChildAt(i);
            if (rootX >= child.getLeft() && rootX < child.getRight()) {
                return i;
            }
        }
        return -1;
    }

    private void endDrag() {
        mDragging = false;
        mDragItem.endDrag();
        DragItemAdapter adapter = getAdapter(mCurrentColumn);
        if (adapter != null) {
            adapter.setDragItemId(RecyclerView.NO_ID);
            adapter.notifyDataSetChanged();
        }
        mDragItemId = RecyclerView.NO_ID;
        if (mBoardListener != null) {
            mBoardListener.onItemDragEnded(mDragStartColumn, mDragStartRow, mCurrentColumn, mCurrentRow);
        }
    }

    // ----- touch -----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragging) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    moveDrag(ev.getRawX(), ev.getRawY());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    endDrag();
                    break;
                default:
                    break;
            }
            return true;
        }
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && snapsToColumns()) {
            scrollToColumn(closestColumn(), true);
        }
        return handled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!mDragging && !snapsToColumns()) {
            setFocusedColumn(closestColumn());
        }
    }
}
