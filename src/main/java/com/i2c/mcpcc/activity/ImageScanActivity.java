/*
 * Shows the image-scanner module full screen with no title bar. It builds a menu item for the
 * scanner task id, resolves it to a module container and pushes that fragment on top. Nothing is
 * added when the lookup returns null.
 */
package com.i2c.mcpcc.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;

public class ImageScanActivity extends MCPBaseActivity {
    @Override
    protected FragmentManager.OnBackStackChangedListener getListener() {
        // Back-stack changes need no handling here, so the listener is an empty lambda.
        return () -> {
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so the no-title and
        // full-screen flags are set ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        DashboardMenuItem menuItem = new DashboardMenuItem();
        menuItem.setTaskId("m_ImageScanner");
        // A cards-filter value of "0" goes along with the task id when the module is looked up.
        menuItem.setCardsFilterAllowed("0");
        ModuleContainer moduleContainer = (ModuleContainer) BaseMethods
                .getFragmentForTaskId(ImageScanActivity.this, menuItem);
        if (moduleContainer != null) {
            addFragmentOnTop(moduleContainer);
        }
    }
}
