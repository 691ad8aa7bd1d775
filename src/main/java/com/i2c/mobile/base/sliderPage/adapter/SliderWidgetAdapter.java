/*
 * Feeds a fragment pager from a fixed list of fragments, and wires the shared container callback
 * into each BaseFragment page as the pager asks for it.
 */
package com.i2c.mobile.base.sliderPage.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.FiltersContainerCallback;

import java.util.List;

/**
 * Pages of a slider widget: one fragment a page, in list order. Each page that is a BaseFragment
 * gets the container callback through which the pages share their data.
 */
public class SliderWidgetAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;
    private final FiltersContainerCallback callback;

    public SliderWidgetAdapter(FragmentManager fm, List<Fragment> fragments, FiltersContainerCallback callback) {
        super(fm);
        this.fragments = fragments;
        this.callback = callback;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The callback is set each time the pager requests this position, not at construction, so
        // a page gets it only once it is requested. Pages that are not a BaseFragment are returned
        // unchanged.
        Fragment fragment = fragments.get(position);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).setModuleContainerCallback(callback);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of throwing.
        return fragments == null ? 0 : fragments.size();
    }
}
