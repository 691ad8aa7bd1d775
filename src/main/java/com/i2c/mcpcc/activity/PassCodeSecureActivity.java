/*
 * Shows the passcode module on its own. It looks up the m_PassCode slider menu item, turns off its
 * card filter, builds its module container marked with isBackground "Y" and puts it on top. When
 * the menu item is missing, the activity finishes at once.
 */
package com.i2c.mcpcc.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;

public class PassCodeSecureActivity extends MCPBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DashboardMenuItem dashboardMenuItem = Methods.getSecureSliderMenuItem("m_PassCode");
        if (dashboardMenuItem != null) {
            dashboardMenuItem.setCardsFilterAllowed("0");
        }

        if (dashboardMenuItem != null) {
            ModuleContainer mc = (ModuleContainer) BaseMethods.getFragmentForTaskId(this, dashboardMenuItem);
            if (mc != null) {
                mc.addWidgetSharedData("isBackground", "Y");
                addFragmentOnTop(mc);
            }
        } else {
            finish();
        }
    }

    @Override
    protected FragmentManager.OnBackStackChangedListener getListener() {
        return new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
            }
        };
    }
}
