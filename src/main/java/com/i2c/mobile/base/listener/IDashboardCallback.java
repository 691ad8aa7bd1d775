package com.i2c.mobile.base.listener;

import com.i2c.mobile.base.fragment.BaseFragment;

/**
 * Host that places fragments in the content, left and right areas and controls the title, menus
 * and action bar.
 */
public interface IDashboardCallback {

    /**
     * Sets content fragment.
     *
     * @param fragment the fragment
     */
    void setContentFragment(BaseFragment fragment);

    /**
     * Replace contet fragment.
     *
     * @param fragment the fragment
     */
    void replaceContetFragment(BaseFragment fragment);


    /**
     * Sets right fragment.
     *
     * @param fragment the fragment
     */
    void setRightFragment(BaseFragment fragment);

    /**
     * Sets left fragment.
     *
     * @param fragment the fragment
     */
    void setLeftFragment(BaseFragment fragment);

    /**
     * Sets title.
     *
     * @param title the title
     */
    void setTitle(String title);

    /**
     * Remove content fragment.
     */
    void removeContentFragment();

    /**
     * Remove left fragment.
     */
    void removeLeftFragment();

    /**
     * Remove right fragment.
     */
    void removeRightFragment();

    /**
     * Add content fragment on top.
     *
     * @param fragment the fragment
     */
    void addContentFragmentOnTop(BaseFragment fragment);

    /**
     * The reset methods swap in a fragment for the content, left or right area; the remove methods
     * clear those areas.
     */
    void resetContentFragment(BaseFragment fragment);

    void resetLeftFragment(BaseFragment fragment);

    void resetRightFragment(BaseFragment fragment);

    /**
     * Clears the content back stack, with the int given as a margin.
     */
    void clearContentBackstackWithMargin(int value);

    void removeFragmentBackStack(BaseFragment fragment);

    void setActionBarVisiblity(boolean result);

    void setLeftMenuEnabled(boolean result);

    /**
     * Enables or disables the right menu; setMenuEnable takes a single flag.
     */
    void setRightMneuEnabled(boolean result);

    void setMenuEnable(boolean result);
}
