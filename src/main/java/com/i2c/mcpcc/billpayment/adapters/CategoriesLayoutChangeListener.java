/*
 * Animates the payee category list's height from the height captured before a show more/less
 * toggle to the height the list takes after the next layout pass, then restores wrap-content
 * sizing. ShowMoreLessClickListener registers it just before refreshing the categories adapter, so
 * the first layout change it sees carries the new content.
 */
package com.i2c.mcpcc.billpayment.adapters;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.i2c.mobile.animation.Animator;

class CategoriesLayoutChangeListener implements View.OnLayoutChangeListener {
    final int initialHeight;
    final ShowMoreLessClickListener listener;

    CategoriesLayoutChangeListener(ShowMoreLessClickListener showMoreLessClickListener, int initialHeight) {
        this.listener = showMoreLessClickListener;
        this.initialHeight = initialHeight;
    }

    @Override
    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        // Removes itself first, because each height write below calls requestLayout and would
        // otherwise start another animation on every frame.
        listener.payee.rvSystemPayeeCategories.removeOnLayoutChangeListener(this);
        final int viewHeight = listener.payee.rvSystemPayeeCategories.getHeight();
        Animator.animate(listener.payee.itemView)
                .interpolator(new DecelerateInterpolator())
                .duration(300L)
                .custom((target, value) -> {
                    listener.payee.rvSystemPayeeCategories.getLayoutParams().height = (int) value;
                    listener.payee.rvSystemPayeeCategories.requestLayout();
                }, initialHeight, viewHeight)
                .onStop(() -> {
                    listener.payee.rvSystemPayeeCategories.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    listener.payee.rvSystemPayeeCategories.requestLayout();
                }).start();
    }
}
