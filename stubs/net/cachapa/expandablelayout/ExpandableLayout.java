// Stand-in for net.cachapa ExpandableLayout: a FrameLayout whose height follows an expansion fraction
// (0 = collapsed, 1 = expanded), animated between the two. Vertical only, the members the app calls.
package net.cachapa.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class ExpandableLayout extends FrameLayout {
    private static final int DEFAULT_DURATION = 300;

    private float expansion;
    private boolean expanded;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expand(true);
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    public void setExpanded(boolean expand) {
        setExpanded(expand, true);
    }

    private void setExpanded(boolean expand, boolean animate) {
        if (expand == expanded && animator == null && expansion == (expand ? 1f : 0f)) {
            return;
        }
        expanded = expand;
        float target = expand ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (animate && isLaidOut()) {
            animator = ValueAnimator.ofFloat(expansion, target);
            animator.setDuration(DEFAULT_DURATION);
            animator.setInterpolator(new FastOutSlowInInterpolator());
            animator.addUpdateListener(animation -> setExpansion((float) animation.getAnimatedValue()));
            animator.addListener(new AnimatorListenerAdapter() {
                private boolean canceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!canceled) {
                        animator = null;
                        setExpansion(target);
                    }
                }
            });
            animator.start();
        } else {
            setExpansion(target);
        }
    }

    private void setExpansion(float value) {
        expansion = value;
        setVisibility(expansion == 0f && !expanded ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), Math.round(height * expansion));
    }
}
