/*
 * FragmentPagerAdapter over lists held by reference from construction. The page count follows the
 * fragment list, getItem returns the stored fragment, and titles are looked up by position.
 */
package com.i2c.mcpcc.cardenrollment.adapters;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.i2c.mcpcc.fragment.MCPBaseFragment;

import java.util.List;

/**
 * Pager of the card enrollment carousel, one page per card type fragment; a page's title comes
 * from titles when given, else it is empty.
 */
public class EnrCarouselAdapter extends FragmentPagerAdapter {

    private final List<MCPBaseFragment> vcList;
    private final List<String> titles;

    public EnrCarouselAdapter(FragmentManager fragmentManager, List<MCPBaseFragment> list, List<String> titles) {
        super(fragmentManager);
        this.vcList = list;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages.
        return vcList == null ? 0 : vcList.size();
    }

    @Override
    public MCPBaseFragment getItem(int position) {
        // Not null-checked; the pager asks only for positions below getCount.
        return vcList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or shorter title list yields empty titles. For example, three pages with two
        // titles leave the third page untitled.
        return titles != null && position < titles.size() ? titles.get(position) : "";
    }
}
