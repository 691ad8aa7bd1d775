/*
 * ViewPager page transformer that shrinks each page and pulls it toward the centre, based on how
 * far the page's centre sits from the pager's centre. The pager is taken from the first
 * transformed page's parent and cached.
 */
package com.i2c.mobile.Carousel;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * Use transformer to change the shape of view when sliding.
 * The side pages are zoomed out and translated towards the middle page.
 */
public class CarouselTransformer implements ViewPager.PageTransformer {

    private final int maxTranslateOffsetX;
    private ViewPager viewPager;

    public CarouselTransformer(Context context) {
        this.maxTranslateOffsetX = dp2px(context, 180);
    }

    private int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void transformPage(@NonNull View view, float position) {
        if (viewPager == null) {
            viewPager = (ViewPager) view.getParent();
        }

        int leftInScreen = view.getLeft() - viewPager.getScrollX();
        int centerXInViewPager = leftInScreen + view.getMeasuredWidth() / 2;
        int offsetX = centerXInViewPager - viewPager.getMeasuredWidth() / 2;
        // Example: a pager 1000 px wide with a page centre 500 px to the right gives offsetRate
        // 0.19 and scale 0.81. With a 360 px maximum offset, the shift is -360*3*0.19, about -205
        // px.
        float offsetRate = (float) offsetX * 0.38f / viewPager.getMeasuredWidth();
        float scaleFactor = 1 - Math.abs(offsetRate);
        if (scaleFactor > 0) {
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setTranslationX(-maxTranslateOffsetX * 3 * offsetRate);
        }
        // Elevation follows scale, so the centre page draws above its neighbours.
        ViewCompat.setElevation(view, scaleFactor);
    }
}
