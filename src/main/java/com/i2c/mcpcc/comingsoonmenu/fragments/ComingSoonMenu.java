/*
 * Shows a placeholder coming-soon layout titled with the name of the menu item stored under
 * ChildMenu's shared-data key. The title is set by writing the name into this screen's updated
 * view-controller properties under vc_title_msg_id. The map is then handed back to the container's
 * navigation update.
 */
package com.i2c.mcpcc.comingsoonmenu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.childmenu.fragments.ChildMenu;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;

public class ComingSoonMenu extends MCPBaseFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = ComingSoonMenu.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView = inflater.inflate(R.layout.fragment_coming_soon, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the same shared key as ChildMenu, so the item must be stored beforehand; without
        // it, the title stays unchanged.
        DashboardMenuItem menuItem = (DashboardMenuItem) moduleContainerCallback.getSharedObjData(ChildMenu.TAG_PARENT_MENU_NAME);
        if (null != menuItem) {
            changeModuleTitle(menuItem);
        }
    }

    /**
     * to set title of menu
     *
     * @param parentMenuItem : DashboardMenuItem whose name becomes the title
     */
    private void changeModuleTitle(DashboardMenuItem parentMenuItem) {
        if (!BaseMethods.isNullOrEmptyString(vc_id)) {
            Map<String, ViewControllerDao> updatedVCProps = moduleContainerCallback.getUpdatedVCProps(vc_id);
            ViewControllerDao viewControllerDao = new ViewControllerDao();
            viewControllerDao.setValueType("value");
            viewControllerDao.setPropertyValue(parentMenuItem.getMenuName());
            // The name replaces any entry already under vc_title_msg_id in the map returned for
            // this vc_id before the map is passed on.
            updatedVCProps.put("vc_title_msg_id", viewControllerDao);
            moduleContainerCallback.updateParentNavigation(getContext(), updatedVCProps, vc_id, true, true);

        }
    }


}
