/*
 * Shows one level of a menu tree as a vertical RecyclerView list of the given parent's visible
 * children. The parent menu, the listeners and the owning ChildMenu come only from the constructor
 * and are never written to saved state, so only instances built by ChildMenu have them. On start
 * it asks the owning ChildMenu to show the parent's name as the title. It then installs a
 * ChildMenusVCAdapter that forwards clicks and submenu expansion to the given listeners.
 */
package com.i2c.mcpcc.childmenu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.childmenu.adapter.ChildMenusVCAdapter;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mobile.base.listener.MenuExpandCallback;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.modules.dashboard.IOnMenuClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChildMenuListView extends MCPBaseFragment {

    private RecyclerView rvMenus;
    /**
     * Read by ChildMenu.expandMenuCallback through getParentMenuItem to tell the root level apart
     * from deeper ones.
     */
    private final DashboardMenuItem parentMenu;
    private final IOnMenuClickListener menuClickListener;
    private final ModuleContainer2 moduleContainerCallback;
    private final MenuExpandCallback expandListener;
    private final ChildMenu parenfragment;

    // The framework's constructor on recreation; ModuleContainer.onCreate then restarts the app.
    public ChildMenuListView() {
        this(null, null, null, null, null);
    }

    public ChildMenuListView(DashboardMenuItem parentMenu, IOnMenuClickListener menuClickListener, ModuleContainer2 moduleContainerCallback, MenuExpandCallback expandListener, ChildMenu parenfragment) {
        this.parentMenu = parentMenu;
        this.menuClickListener = menuClickListener;
        this.moduleContainerCallback = moduleContainerCallback;
        this.expandListener = expandListener;
        this.parenfragment = parenfragment;
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            moduleContainerCallback.updateParentNavigation(activity,vc_id);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Uses ChildMenu's name as vc_id, so setMenuVisibility refreshes navigation for the same
        // screen id as the host fragment.
        vc_id = ChildMenu.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return contentView = inflater.inflate(R.layout.fragment_child_menu, container, false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout manager is attached once the view exists. The title update runs before the
        // null check, because changeModuleTitle itself ignores a null menu.
        rvMenus = contentView.findViewById(R.id.rvMenus);
        rvMenus.setLayoutManager(new LinearLayoutManager(activity));
        parenfragment.changeModuleTitle(parentMenu);
        if (null != parentMenu) {
            showChildMenus(parentMenu);
        }
    }


    private void showChildMenus(DashboardMenuItem menuItem) {

        if (null != menuItem) {
            List<DashboardMenuItem> childMenus = menuItem.getChildMenu();
            List<DashboardMenuItem> mMenuList = new ArrayList<>();
            // An item is listed when showMenuOpts is null, empty or any value other than "0". For
            // example, of options "0", "1" and "", the second and third are kept. An empty or
            // missing child list still installs an adapter, one with no rows.
            if (null != childMenus && !childMenus.isEmpty()) {
                for (DashboardMenuItem item : childMenus) {
                    if (BaseMethods.isNullOrEmptyString(item.getShowMenuOpts())
                            || !"0".equalsIgnoreCase(item.getShowMenuOpts())) {
                        mMenuList.add(item);
                    }
                }
            }
            ChildMenusVCAdapter adapter = new ChildMenusVCAdapter(activity, mMenuList, appWidgetsProperties, menuClickListener, expandListener);
            rvMenus.setAdapter(adapter);
        }


    }


    public void closeModule() {
        onBackPressed();
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Here the left button closes the module directly instead of stepping back one level.
        closeModule();
        return true;
    }

    public DashboardMenuItem getParentMenuItem() {
        return parentMenu;
    }
}
