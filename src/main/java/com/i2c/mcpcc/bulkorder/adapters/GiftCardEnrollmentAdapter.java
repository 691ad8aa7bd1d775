/*
 * Pager adapter that serves a given list of GiftCardEnrollmentCarousel fragments, one per page,
 * with no page titles.
 */
package com.i2c.mcpcc.bulkorder.adapters;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.i2c.mcpcc.bulkorder.fragments.GiftCardEnrollmentCarousel;
import com.i2c.mcpcc.fragment.MCPBaseFragment;

import java.util.List;

public class GiftCardEnrollmentAdapter extends FragmentPagerAdapter {


    private List<GiftCardEnrollmentCarousel> vcList;

    public GiftCardEnrollmentAdapter(FragmentManager fragmentManager,
                                     List<GiftCardEnrollmentCarousel> list) {
        super(fragmentManager);
        if (list != null) {
            this.vcList = list;
        }
    }

    @Override
    public int getCount() {
        return vcList.size();
    }


    @Override
    public MCPBaseFragment getItem(int position) {
        // Returns the stored fragment instance itself. FragmentPagerAdapter calls getItem only
        // when it has no existing fragment for that position.
        return vcList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets an empty title.
        return "";
    }
}
