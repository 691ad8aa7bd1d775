// Stand-in for jfeinstein's SlidingMenu: a menu laid behind the activity's content, uncovered by dragging
// the content sideways (LEFT mode: the menu is on the left). k() (the call the app makes after setMenu)
// attaches it to the activity given to the constructor, moving the activity's content above the menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private static final int ANIMATION_DURATION = 250;

    private final FrameLayout behind;
    private final FrameLayout above;
    /**
     * A built-in shadow is drawn once a width is set; the library draws none until
     * setShadowDrawable gives one.
     */
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
            new int[]{0x66000000, Color.TRANSPARENT});
    private final int touchSlop;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;
    private int shadowWidth;
    private int behindOffset;
    private float fadeDegree;
    private float downX;
    private float startTranslation;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public void setMode(int mode) {
        // Any value is kept; the library throws IllegalStateException for a mode other than LEFT,
        // RIGHT or LEFT_RIGHT.
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setMenu(int layoutRes) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
    }

    /** Attaches the menu to the constructor's activity: its content goes above the menu. */
    public void k() {
        // Returns silently when already attached, where the library's attachToActivity throws
        // IllegalStateException; all content children move, not only the first.
        if (!(getContext() instanceof Activity) || getParent() != null) {
            return;
        }
        ViewGroup contentParent = ((Activity) getContext()).findViewById(android.R.id.content);
        while (contentParent.getChildCount() > 0) {
            View child = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            above.addView(child);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int openWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private void setOpenAmount(float translation) {
        float clamped = Math.max(0, Math.min(openWidth(), translation));
        above.setTranslationX(mode == LEFT ? clamped : -clamped);
        float fraction = openWidth() == 0 ? 0 : clamped / openWidth();
        // Fades by lowering the menu's alpha; the library darkens it with a black overlay instead.
        behind.setAlpha(1f - fadeDegree * (1f - fraction));
        invalidate();
    }

    private void animateTo(boolean open) {
        float target = open ? openWidth() : 0;
        above.animate().translationX(mode == LEFT ? target : -target).setDuration(ANIMATION_DURATION)
                .setUpdateListener(animation -> invalidate()).start();
        behind.setAlpha(open ? 1f : 1f - fadeDegree);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchModeAbove != TOUCHMODE_FULLSCREEN) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = Math.abs(above.getTranslationX());
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float delta = mode == LEFT ? ev.getX() - downX : downX - ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return touchModeAbove == TOUCHMODE_FULLSCREEN;
            case MotionEvent.ACTION_MOVE:
                setOpenAmount(startTranslation + delta);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Settles by position alone after a fixed 250 ms; the library also weighs fling
                // velocity.
                animateTo(Math.abs(above.getTranslationX()) > openWidth() / 2f);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowWidth > 0 && above.getTranslationX() != 0) {
            int edge = (int) (above.getLeft() + above.getTranslationX());
            if (mode == LEFT) {
                shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
            } else {
                shadow.setBounds(edge + getWidth(), 0, edge + getWidth() + shadowWidth, getHeight());
            }
            shadow.draw(canvas);
        }
    }
}
