/*
 * Builds the whole pop-over once, in the constructor. A vertical frame holds a small rotated
 * square, the arrow, above the content, and that frame becomes the body of a focusable
 * PopupWindow. The border drawable stays with the content view, so setBackground restyles the
 * frame and arrow in place. show, dismiss and isShowing only forward to the window.
 */
package com.i2c.mobile.base.thirdparty.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Pop-over showing a content view below an anchor view, framed in the given border colour, with
 * an optional small arrow pointing up at the anchor's left side.
 */
public class Popover {

    private static final int ARROW_SIZE_DP = 10;
    private static final int BORDER_DP = 1;

    private final Context context;
    private final View contentView;
    private final PopupWindow window;
    private final View arrow;
    private final LinearLayout frame;
    private final GradientDrawable border = new GradientDrawable();

    public Popover(Context context, View contentView) {
        this.context = context;
        this.contentView = contentView;
        // The content is first detached from any current parent, because a view can have only one
        // parent and adding it to the frame would otherwise throw.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        frame = new LinearLayout(context);
        frame.setOrientation(LinearLayout.VERTICAL);
        arrow = new View(context);
        int arrowSize = dpToPx(ARROW_SIZE_DP);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(arrowSize, arrowSize);
        // The square is turned 45 degrees so it shows as a diamond. The left margin sets it one
        // arrow size in from the left edge. The negative bottom margin lets the content, drawn
        // after it, cover its lower half, leaving an upward point. For example, at density 2: a 20
        // px square, 20 px in, 10 px covered.
        arrowParams.leftMargin = arrowSize;
        arrowParams.bottomMargin = -arrowSize / 2;
        arrow.setRotation(45f);
        frame.addView(arrow, arrowParams);
        // The default frame is a white fill with a 1 dp light grey stroke, the same grey as the
        // arrow.
        border.setColor(Color.WHITE);
        border.setStroke(dpToPx(BORDER_DP), Color.LTGRAY);
        contentView.setBackground(border);
        frame.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        arrow.setBackgroundColor(Color.LTGRAY);
        // A transparent window background lets the frame's own shapes show, and together with
        // outside touch it lets a tap outside close the window.
        window = new PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    private int dpToPx(int dp) {
        // Converts using the display density and truncates the result. For example, 10 dp at
        // density 2.625 is 26.25, which becomes 26 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Colour of the frame around the content and of the arrow.
     */
    public void setBackground(int borderColor) {
        // Only the stroke and the arrow change colour; the fill stays white.
        border.setStroke(dpToPx(BORDER_DP), borderColor);
        contentView.setBackground(border);
        arrow.setBackgroundColor(borderColor);
    }

    public void setArrowVisibility(boolean visible) {
        // GONE also removes the arrow's margins from the layout, so the content moves up to the
        // top of the frame.
        arrow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the pop-over below the anchor, moved by the given offsets (pixels).
     */
    public void show(View anchor, int xOffset, int yOffset) {
        // The offsets are measured from the anchor's bottom start corner, and the arrow sits one
        // arrow size in from that edge.
        window.showAsDropDown(anchor, xOffset, yOffset, Gravity.START);
    }

    public void dismiss() {
        window.dismiss();
    }

    public boolean isShowing() {
        return window.isShowing();
    }
}
