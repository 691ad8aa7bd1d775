/*
 * Horizontal swipe-to-reveal row built on ViewDragHelper. onInterceptTouchEvent claims a gesture
 * only for a mostly horizontal move past the touch slop, and all events feed the drag helper. The
 * helper's callback clamps the surface between closed and fully open for the current edge, places
 * the bottom views after each move and turns moves into listener events. open and close either
 * settle through the helper, driven frame by frame from computeScroll, or jump at once and raise
 * the same events themselves. previousStatus is the shared state that lets only status changes be
 * reported.
 */
package com.i2c.mcpcc.view.swipeRecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * List row that slides sideways to show action views. The last child is the surface (the row
 * itself); the views given to addDrag lie under it at the left or right edge and show when the
 * surface is dragged away from that edge. PullOut moves them in with the surface, LayDown keeps
 * them in place under it.
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Left, Right
    }

    /** Edge of the row whose actions a swipe shows (the same as DragEdge). */
    public enum SwipeDirection {
        Left, Right
    }

    public enum ShowMode {
        LayDown, PullOut
    }

    /**
     * Close means the surface sits at the left padding, Open means it has moved by the whole width
     * of the current bottom view, and Middle is anything between.
     */
    public enum Status {
        Middle, Open, Close
    }

    /**
     * For each status change the order is onStartOpen or onStartClose, then onUpdate, then onOpen
     * or onClose. onUpdate comes on every move, with offsets relative to the padding, and
     * onHandRelease comes when a dragged surface is let go.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final ViewDragHelper dragHelper;
    private final int touchSlop;
    /**
     * Bottom view per edge, at most one each. Only the view of currentDragEdge is shown or used
     * for the drag distance.
     */
    private final Map<DragEdge, View> dragEdges = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    /**
     * Edge of the latest addDrag call. Opening, clamping and the release decision all use this
     * edge alone.
     */
    private DragEdge currentDragEdge = DragEdge.Right;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, used to measure how far the finger has
     * moved.
     */
    private float downX;
    private float downY;
    /**
     * True once the gesture is taken as a swipe. From then on, touches are intercepted from the
     * children.
     */
    private boolean isBeingDragged;
    /**
     * Status at the last dispatch. It starts as Close, changes only in dispatchSwipeEvent after
     * listeners run, and onLayout reads it to keep an open row open.
     */
    private Status previousStatus = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Field initializers run before the constructor body, so dragCallback is already set here
        // even though it is declared further down.
        dragHelper = ViewDragHelper.create(this, dragCallback);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addDrag(DragEdge dragEdge, View child) {
        dragEdges.put(dragEdge, child);
        // Adding a second edge makes it current. The first edge's view is kept but stays hidden.
        currentDragEdge = dragEdge;
        requestLayout();
    }

    public void addDrag(SwipeDirection direction, View child) {
        // Relies on both enums having the same constant names; valueOf throws
        // IllegalArgumentException for a name DragEdge lacks.
        addDrag(DragEdge.valueOf(direction.name()), child);
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
        requestLayout();
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    /** The row itself: the last child. */
    public View getSurfaceView() {
        // FrameLayout draws children in order, so the last one is on top and covers the bottom
        // views.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getCurrentBottomView() {
        return dragEdges.get(currentDragEdge);
    }

    public Status getOpenStatus() {
        View surface = getSurfaceView();
        if (surface == null) {
            return Status.Close;
        }
        int left = surface.getLeft();
        if (left == getPaddingLeft()) {
            return Status.Close;
        }
        // Example with padding 0 and a 120 px bottom view: a left of -120 or 120 is Open and -60
        // is Middle. Before measuring, dragDistance is 0, so any moved surface counts as Middle.
        return Math.abs(left - getPaddingLeft()) == dragDistance() ? Status.Open : Status.Middle;
    }

    public void open(boolean smooth) {
        View surface = getSurfaceView();
        // Without a current bottom view the distance would be 0 and the surface could not move.
        if (surface == null || getCurrentBottomView() == null) {
            return;
        }
        // For the Left edge the surface slides right to uncover the left view; for the Right edge
        // it slides left. Example with padding 16 and width 120: the target is 136 or -104.
        int target = currentDragEdge == DragEdge.Left ? getPaddingLeft() + dragDistance() : getPaddingLeft() - dragDistance();
        moveSurface(surface, target, smooth);
    }

    public void close(boolean smooth) {
        View surface = getSurfaceView();
        if (surface != null) {
            moveSurface(surface, getPaddingLeft(), smooth);
        }
    }

    public void close() {
        close(true);
    }

    private void moveSurface(View surface, int left, boolean smooth) {
        if (smooth) {
            // smoothSlideViewTo returns true while movement remains. The posted frame reaches
            // computeScroll, which keeps settling, and each step comes back through
            // onViewPositionChanged.
            if (dragHelper.smoothSlideViewTo(surface, left, getPaddingTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Without the drag helper nothing calls onViewPositionChanged, so bottom views and
            // listener events are updated here by hand.
            surface.offsetLeftAndRight(left - surface.getLeft());
            layoutBottomViews();
            dispatchSwipeEvent(surface.getLeft(), surface.getTop(), false);
        }
    }

    private int dragDistance() {
        View bottom = getCurrentBottomView();
        // Uses the measured width, so the distance is 0 until the bottom view has been measured.
        // Opening, clamping and status all depend on this value.
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout puts every child back at its own position, which would snap an open surface
        // closed on any relayout.
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        // Only a fully open row is restored. A row in Middle is laid out closed.
        if (surface != null && previousStatus == Status.Open) {
            int target = currentDragEdge == DragEdge.Left ? getPaddingLeft() + dragDistance() : getPaddingLeft() - dragDistance();
            surface.offsetLeftAndRight(target - surface.getLeft());
        }
        layoutBottomViews();
    }

    /** Places the bottom views for the surface's current offset and show mode. */
    private void layoutBottomViews() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // The offset is positive when the surface moved right (left edge open) and negative when
        // it moved left.
        int offset = surface.getLeft() - getPaddingLeft();
        for (Map.Entry<DragEdge, View> entry : dragEdges.entrySet()) {
            View bottom = entry.getValue();
            if (bottom == null || bottom == surface) {
                continue;
            }
            int width = bottom.getMeasuredWidth();
            int l;
            if (entry.getKey() == DragEdge.Left) {
                // In PullOut mode the left view starts just off the left side and follows the
                // surface. Example with padding 0, width 120 and offset 60: l = -60, so its right
                // half shows up to the surface edge at 60.
                l = showMode == ShowMode.PullOut ? getPaddingLeft() - width + Math.max(offset, 0) : getPaddingLeft();
            } else {
                // In PullOut mode the right view starts just past the right side. With width 1080,
                // padding 0 and offset -120, a 120 px view is laid at 960 and ends at 1080. In
                // LayDown mode it stays at 1080 - width, under the surface.
                l = showMode == ShowMode.PullOut ? getMeasuredWidth() - getPaddingRight() + Math.min(offset, 0) : getMeasuredWidth() - getPaddingRight() - width;
            }
            // Top and bottom keep FrameLayout's own placement; only the horizontal place changes.
            bottom.layout(l, bottom.getTop(), l + width, bottom.getBottom());
            // INVISIBLE rather than GONE keeps the view measured, so dragDistance still gets its
            // width, while an edge not in use cannot show through.
            bottom.setVisibility(entry.getKey() == currentDragEdge && offset != 0 ? VISIBLE : INVISIBLE);
        }
    }

    private void dispatchSwipeEvent(int left, int top, boolean open) {
        Status status = getOpenStatus();
        // Start events go out before onUpdate and end events after it, so a listener sees start,
        // then moves, then end.
        if (status != previousStatus) {
            // A copy is walked so a listener may add or remove listeners during the call without a
            // ConcurrentModificationException.
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                // A jump straight from Close to Open, as in open(false), raises onStartOpen,
                // onUpdate and onOpen in one call. Moving from Middle to an end state sends only
                // the end event, because the start event went out on leaving Close or Open.
                if (previousStatus == Status.Close && status != Status.Close) {
                    listener.onStartOpen(this);
                } else if (previousStatus == Status.Open && status != Status.Open) {
                    listener.onStartClose(this);
                }
            }
        }
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            listener.onUpdate(this, left - getPaddingLeft(), top - getPaddingTop());
        }
        if (status != previousStatus) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                if (status == Status.Open) {
                    listener.onOpen(this);
                } else if (status == Status.Close) {
                    listener.onClose(this);
                }
            }
            previousStatus = status;
        }
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the surface is dragged, and only once at least one bottom view has been added.
            return swipeEnabled && child == getSurfaceView() && !dragEdges.isEmpty();
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // The helper also uses this range to time its settle animations; it is 0 when the
            // bottom view is missing or unmeasured.
            return dragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            int distance = dragDistance();
            if (currentDragEdge == DragEdge.Left) {
                // Keeps the surface between closed and fully open for the current edge. Example
                // with padding 0, distance 120 and the Left edge: a move to 200 stops at 120, and
                // a move to -30 stops at 0.
                return Math.max(getPaddingLeft(), Math.min(left, getPaddingLeft() + distance));
            }
            // The Right edge mirrors this: a move to -200 stops at -120, and a move to 30 stops at
            // 0.
            return Math.min(getPaddingLeft(), Math.max(left, getPaddingLeft() - distance));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // The surface never moves up or down.
            return getPaddingTop();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // Runs for user drags and for settling animations alike, so bottom views and events
            // keep up with both.
            layoutBottomViews();
            dispatchSwipeEvent(left, top, dx > 0);
            invalidate();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            int offset = Math.abs(releasedChild.getLeft() - getPaddingLeft());
            // Opening means moving right for the Left edge and left for the Right edge.
            boolean towardsOpen = currentDragEdge == DragEdge.Left ? xvel > 0 : xvel < 0;
            // A fling faster than the helper's minimum velocity is decided by its direction; a
            // slow release opens past half the distance. Example with width 120: a slow release at
            // offset 70 opens, and a release at 40 with xvel -2000 on the Right edge also opens.
            if (Math.abs(xvel) > dragHelper.getMinVelocity() ? towardsOpen : offset > dragDistance() / 2) {
                open(true);
            } else {
                close(true);
            }
        }
    };

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances the settle started by smoothSlideViewTo one step per frame and asks for the
        // next frame until it is done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                isBeingDragged = false;
                // The helper must see the down event, or it could not capture the surface when a
                // later move becomes a drag.
                dragHelper.processTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // Claims the gesture only for a move that is mostly horizontal and longer than the
                // touch slop, so vertical scrolling of the list still works.
                if (!isBeingDragged && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    isBeingDragged = true;
                    if (getParent() != null) {
                        // Keeps the parent list from intercepting the rest of the gesture as a
                        // scroll.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                dragHelper.processTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    dragHelper.processTouchEvent(ev);
                } else {
                    // A tap that never became a drag ends the helper's tracking without moving the
                    // surface, and the tap goes on to the child under it.
                    dragHelper.cancel();
                }
                break;
            default:
                dragHelper.processTouchEvent(ev);
        }
        // Returning false lets children keep getting events until a swipe starts; true sends the
        // rest of the gesture to onTouchEvent.
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE && !isBeingDragged
                && Math.abs(event.getRawX() - downX) > touchSlop) {
            isBeingDragged = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean wasDragged = isBeingDragged;
            isBeingDragged = false;
            // A gesture that never dragged counts as a click on the row.
            if (!wasDragged && action == MotionEvent.ACTION_UP) {
                performClick();
            }
        }
        // Returning true keeps this view receiving the gesture after a down that no child took.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
