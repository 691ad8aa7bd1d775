/*
 * Shows views that already exist inside a container as the pages of a ViewPager, one page per id
 * passed in, and moves each view into the pager when its page is created.
 */
package com.i2c.mobile.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

public class ViewPageAdapter extends PagerAdapter {

    private final View container;
    private final int[] viewIds;
    private final View[] views;

    public ViewPageAdapter(View container, int... ids) {
        this.container = container;
        // The ids are copied so later changes to the caller's array do not change the pages.
        this.viewIds = Arrays.copyOf(ids, ids.length);
        this.views = new View[ids.length];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return view == (View) object;
    }

    @Override
    public int getCount() {
        return (viewIds == null) ? 0 : viewIds.length;
    }

    @Override
    public void destroyItem(ViewGroup view, int i, Object obj) {
        ((ViewPager) view).removeView((View) obj);
    }

    /**
     * Pages are existing children looked up once in the container, not inflated; each view is
     * detached from any current parent before it is added.
     */
    public Object instantiateItem(ViewGroup view, int i) {
        if (views[i] == null) {
            views[i] = container.findViewById(viewIds[i]);
        }
        View item = views[i];
        if (item.getParent() instanceof ViewGroup) {
            ((ViewGroup) item.getParent()).removeView(item);
        }
        ((ViewPager) view).addView(item);

        return item;
    }
}
