/*
 * Contract for a dashboard screen: building left, right and content views, configuring a sliding
 * menu, and swapping content fragments.
 */
package com.i2c.mobile.modules.dashboard;

import android.os.Bundle;

import com.i2c.mobile.base.fragment.BaseFragment;

public interface IDashboard {

    void setupLeftView();

    void setupRightView();

    void setupContentView(Bundle savedInstanceState);

    void configureSlidingMenu();

    void switchContentFragment(BaseFragment baseFragment, boolean isDashboardFragment);
}
