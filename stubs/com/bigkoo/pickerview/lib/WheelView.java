// Stand-in for Android-PickerView (customised fork): one wheel column. It draws its labels around a
// centre band (centre text larger and coloured apart), scrolls and flings with the finger, settles on the
// nearest item and tells its listener which item is selected.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelView wheel, int index);
    }

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private List<String> items = new ArrayList<>();
    private int visibleCount = 5;
    private float lineSpacing = 1.6f;
    private boolean cyclic;
    private int gravity = Gravity.CENTER;
    private int selected;
    /** Scroll offset from the selected item, in pixels (positive = towards later items). */
    private float offset;
    private int lastFlingY;
    private OnItemSelectedListener listener;

    /**
     * Only a Context constructor exists in this stub, so it cannot be inflated from an XML layout,
     * unlike the library's WheelView, which also has a constructor taking an AttributeSet.
     */
    public WheelView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        centerPaint.setTextSize(18 * density);
        centerPaint.setColor(0xFF2A2A2A);
        outerPaint.setTextSize(16 * density);
        outerPaint.setColor(0xFFA8A8A8);
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStrokeWidth(Math.max(1, density));
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollBy(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastFlingY = 0;
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<>();
        offset = 0;
        selected = items == null || this.items.isEmpty() ? 0 : Math.max(0, Math.min(selected, this.items.size() - 1));
        requestLayout();
        invalidate();
    }

    public List<String> getItems() {
        return items;
    }

    public int getCurrentItem() {
        return selected;
    }

    /** Moves the wheel to the item (clamped to the list) without telling the listener. */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        offset = 0;
        selected = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        invalidate();
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount % 2 == 0 ? visibleCount + 1 : Math.max(1, visibleCount);
        requestLayout();
    }

    public void setLineSpacingMultiplier(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setTextSizeCenter(float px) {
        centerPaint.setTextSize(px);
        requestLayout();
    }

    public void setTextSizeOut(float px) {
        outerPaint.setTextSize(px);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        outerPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    private float itemHeight() {
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        return (fm.descent - fm.ascent) * lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, centerPaint.measureText(item));
        }
        int width = resolveSize((int) widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) Math.ceil(itemHeight() * visibleCount), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private void scrollBy(float dy) {
        if (items.isEmpty()) {
            return;
        }
        float h = itemHeight();
        offset += dy;
        while (offset > h / 2) {
            if (!cyclic && selected >= items.size() - 1) {
                offset = Math.min(offset, h / 2);
                break;
            }
            offset -= h;
            selected = (selected + 1) % items.size();
        }
        while (offset < -h / 2) {
            if (!cyclic && selected <= 0) {
                offset = Math.max(offset, -h / 2);
                break;
            }
            offset += h;
            selected = (selected - 1 + items.size()) % items.size();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        if (action == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastFlingY);
            lastFlingY = y;
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void settle() {
        offset = 0;
        invalidate();
        if (listener != null && !items.isEmpty()) {
            listener.onItemSelected(this, selected);
        }
    }

    /**
     * This stub draws the items flat and evenly spaced around the centre band, whereas the
     * library's WheelView draws them bent as on a turning drum.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float bandTop = centerY - h / 2;
        float bandBottom = centerY + h / 2;
        canvas.drawLine(0, bandTop, getWidth(), bandTop, dividerPaint);
        canvas.drawLine(0, bandBottom, getWidth(), bandBottom, dividerPaint);
        int half = visibleCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selected + i;
            if (cyclic) {
                index = ((index % items.size()) + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + i * h - offset;
            Paint paint = Math.abs(y - centerY) < h / 2 ? centerPaint : outerPaint;
            String text = items.get(index);
            float textWidth = paint.measureText(text);
            float x;
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT || horizontal == Gravity.START) {
                x = getPaddingLeft();
            } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
                x = getWidth() - getPaddingRight() - textWidth;
            } else {
                x = (getWidth() - textWidth) / 2f;
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
