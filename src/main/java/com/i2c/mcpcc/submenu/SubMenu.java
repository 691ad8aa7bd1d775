/*
 * Shows the child items of this fragment's dashboard menu entry as widgets and opens the one
 * clicked. onCreateView inflates the layout into contentView. onActivityCreated then adds one
 * widget per item kept by getSubmenus, each wired to menuClickListener. Becoming visible pushes
 * the parent menu's name as the navigation title, and a click passes the tag's task id to
 * openMenu.
 */
package com.i2c.mcpcc.submenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.dashboard.DashboardConfig;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.WidgetVCUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubMenu extends MCPBaseFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // This relies on contentView having been set by onCreateView, which the fragment lifecycle
        // runs before onActivityCreated.
        LinearLayout llContentView = (LinearLayout) contentView.findViewById(R.id.llContentView);

        List<DashboardMenuItem> subMenuItem = getSubmenus();


        if (!subMenuItem.isEmpty()) {
            for (DashboardMenuItem menuItem : subMenuItem) {
                // The image and title are written as shared data right before each createWidgetVC
                // call, so each pass overwrites the previous item's values.
                moduleContainerCallback.addWidgetSharedData("taskImage",
                        BaseApplication.getMenuIconNameResIdForTaskId(menuItem.getTaskId()));
                moduleContainerCallback.addWidgetSharedData("taskTitle",
                        menuItem.getMenuName());
                WidgetVCUtil.createWidgetVC(llContentView, R.layout.item_vc_sub_menu, null,
                        this, appWidgetsProperties, menuClickListener, menuItem.getTaskId());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate, so the identifier is already in place while the base
        // class's onCreate runs.
        vc_id = SubMenu.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_sub_menu, container, false);
        return contentView;
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // When visible, the title entry keyed vc_title_msg_id goes into the map returned for
            // this fragment, replacing any entry with that key, and the map is then passed to the
            // parent navigation update.
            final Map<String, ViewControllerDao> vcDaoList = moduleContainerCallback.
                    getUpdatedVCProps(SubMenu.class.getSimpleName());
            final ViewControllerDao vcDao = new ViewControllerDao();
            vcDao.setValueType("value");
            vcDao.setPropertyValue(getDashboardMenuItem().getMenuName());
            vcDao.setPropertyId("vc_title_msg_id");
            vcDao.setVcId(SubMenu.class.getSimpleName());
            vcDao.setTaskId(getDashboardMenuItem().getTaskId());
            vcDaoList.put("vc_title_msg_id", vcDao);
            moduleContainerCallback.updateParentNavigation(
                    getContext(), vcDaoList,
                    SubMenu.class.getSimpleName(), true, false);
        }
    }


    private final View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is cast to String, so a view with a non-String tag would throw
            // ClassCastException; a null tag reaches openMenu, which then returns early.
            String taskId = (String)v.getTag();
            openMenu(taskId);
        }
    };

    // Collects the sub menus whose show option is "5" into a new list
    private List<DashboardMenuItem> getSubmenus() {
        // Returns an empty list when there is no menu item or it has no sub menus; the match
        // ignores case and keeps the original order.
        List<DashboardMenuItem> subMenuItem = new ArrayList<>();
        DashboardMenuItem menuItem = getDashboardMenuItem();
        if (menuItem != null && menuItem.getSubMenus() != null && !menuItem.getSubMenus().isEmpty()) {
            for (DashboardMenuItem item : menuItem.getSubMenus()) {
                if (item.getShowMenuOpts().equalsIgnoreCase("5")) {
                    subMenuItem.add(item);
                }
            }
        }
        return subMenuItem;
    }

    private void openMenu(String taskId) {
        DashboardConfig dashboardConfig = null;
        if (activity instanceof MCPPublicActivity){
            dashboardConfig = ((MCPPublicActivity)activity).getDashboardConfig();
        } else if (activity instanceof MCPSecureActivity) {
            dashboardConfig = ((MCPSecureActivity)activity).getDashboardConfig();
        }
        // The parent menu is marked selected before the task id is checked, so this happens even
        // when the click carries no task id.
        if (dashboardConfig != null) {
            dashboardConfig.setSelectedMenu(getDashboardMenuItem());
        }
        if (BaseMethods.isNullOrEmptyString(taskId)) {
            return;
        }
        // Only the task id and a false menu-enable flag are set on this new item before it is used
        // to look up the fragment.
        DashboardMenuItem menuItem = new DashboardMenuItem();
        menuItem.setTaskId(taskId);
        menuItem.setMenuEnable(false);

        addFragmentOnTopWithFadeAnimation(BaseMethods.getFragmentForTaskId(activity, menuItem));
    }
}
