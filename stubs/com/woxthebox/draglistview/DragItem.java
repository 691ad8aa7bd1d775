// Stand-in for DragListView (com.woxthebox, customised fork: DragItem takes its view, getmDragItem(),
// scrollColumn(step)): the floating copy of an item that follows the finger during a drag.
package com.woxthebox.draglistview;

import android.view.View;

public class DragItem {
    private final View mDragView;
    private float mOffsetX;
    private float mOffsetY;

    public DragItem(View dragView) {
        mDragView = dragView;
        mDragView.setVisibility(View.GONE);
    }

    protected View getmDragView() {
        return mDragView;
    }

    /** Fills the drag view from the item that is picked up. */
    public void onBindDragView(View clickedView, View dragView) {
    }

    /** Sizes the drag view; by default to the picked item's size. */
    public void onMeasureDragView(View clickedView, View dragView) {
        dragView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(clickedView.getMeasuredWidth(),
                clickedView.getMeasuredHeight()));
        dragView.measure(View.MeasureSpec.makeMeasureSpec(clickedView.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(clickedView.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
    }

    public void onStartDragAnimation(View dragView) {
    }

    public void onEndDragAnimation(View dragView) {
    }

    void startDrag(View clickedView, float touchX, float touchY, boolean snapToTouch, float itemX, float itemY) {
        onBindDragView(clickedView, mDragView);
        onMeasureDragView(clickedView, mDragView);
        mDragView.setVisibility(View.VISIBLE);
        if (snapToTouch) {
            mOffsetX = -mDragView.getMeasuredWidth() / 2f;
            mOffsetY = -mDragView.getMeasuredHeight() / 2f;
        } else {
            mOffsetX = itemX - touchX;
            mOffsetY = itemY - touchY;
        }
        setPosition(touchX, touchY);
        onStartDragAnimation(mDragView);
    }

    void setPosition(float touchX, float touchY) {
        mDragView.setX(touchX + mOffsetX);
        mDragView.setY(touchY + mOffsetY);
    }

    void endDrag() {
        onEndDragAnimation(mDragView);
        mDragView.setVisibility(View.GONE);
    }
}
