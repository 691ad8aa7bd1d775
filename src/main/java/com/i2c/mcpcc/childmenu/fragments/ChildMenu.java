/*
 * Hosts a drill-down menu screen: it reads the root DashboardMenuItem from the module container's
 * shared data and shows its children in a ChildMenuListView inside the manuContainer view. Opening
 * a submenu swaps in a new list for that item. Every list after the first is pushed on the child
 * fragment back stack, so going back pops lists until the root list shows and then closes the
 * module. Clicks on leaf items open either a web view fragment or a secure slider screen on top.
 */
package com.i2c.mcpcc.childmenu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.MenuExpandCallback;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.modules.dashboard.IOnMenuClickListener;

public class ChildMenu extends MCPBaseFragment implements IOnMenuClickListener, MenuExpandCallback {
    private static final String MENU_TAG = "MENU_TAG";
    public static final String TAG_PARENT_MENU_NAME = "parent_menu_name";
    /**
     * Root of the menu tree, read once in onActivityCreated. expandMenuCallback compares list ids
     * against it, so it must be set before any back step.
     */
    private DashboardMenuItem extremeParentMenu = null;

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        // The container's navigation bar is refreshed for this screen's vc_id only when the
        // fragment becomes visible.
        if (isVisibleToUser) {
            moduleContainerCallback.updateParentNavigation(activity,vc_id);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the base onCreate already sees this screen's id.
        vc_id = ChildMenu.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return contentView = inflater.inflate(R.layout.fragment_screen_menus_parent, container, false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The root menu must already be stored under TAG_PARENT_MENU_NAME before this runs. This
        // fragment serves as the list's click listener, its expand callback and its owning parent.
        extremeParentMenu = (DashboardMenuItem) moduleContainerCallback.getSharedObjData(
                ChildMenu.TAG_PARENT_MENU_NAME);
        //get menu container fragment and other listeners and pass these to child menu list view fragment instance
        ChildMenuListView fragment = new ChildMenuListView(extremeParentMenu, this, moduleContainerCallback, this, this);
        // Added without addToBackStack, so the root list is the bottom entry and popBackStack
        // never removes it.
        transaction.add(R.id.manuContainer, fragment, MENU_TAG);
        transaction.commit();

    }

    public void closeModule() {
        onBackPressed();
    }


    public void changeModuleTitle(DashboardMenuItem parentMenuItem) {
        // The title changes only when vc_id is set and an item is given. Each ChildMenuListView
        // calls this with its own parent menu, so every level shows its own menu name.
        if (!BaseMethods.isNullOrEmptyString(vc_id) && null != parentMenuItem) {
            moduleContainerCallback
                    .updateCurrentVCTitle(parentMenuItem.getMenuName());
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // The left button acts as one back step; with collapse false the item argument is never
        // read, so null is fine.
        expandMenuCallback(null, false);
        return true;
    }

    @Override
    public void expandMenuCallback(DashboardMenuItem item, boolean collapse) {
        // A true flag drills into item: a new list for it replaces the current one with a slide
        // animation and is recorded under MENU_TAG, so back returns to the previous level.
        if (collapse) {
            ChildMenuListView fragment = new ChildMenuListView(item, this, moduleContainerCallback, this, this);
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            transaction.replace(R.id.manuContainer, fragment).addToBackStack(MENU_TAG);
            transaction.commit();
        } else {
            // Going back pops the shown list unless its menu is the root (ids compared ignoring
            // case) or has an empty id; in those cases the module closes. With no list or no
            // parent menu, nothing happens.
            ChildMenuListView fragment = (ChildMenuListView) getChildFragmentManager().findFragmentById(R.id.manuContainer);
            if (null != fragment && null != fragment.getParentMenuItem()) {
                if (!BaseMethods.isNullOrEmptyString(fragment.getParentMenuItem().getMenuId()) &&
                        !fragment.getParentMenuItem().getMenuId().equalsIgnoreCase(extremeParentMenu.getMenuId()))
                    getChildFragmentManager().popBackStack();
                else
                    closeModule();
            }

        }
    }

    @Override
    public void onMenuClicked(DashboardMenuItem dashboardMenuItem, DashboardMenuItem dashboardMenuFirstItemInRow, View menuView, int position, long rowId) {

        // The task id is rewritten on the clicked item itself, so the change persists in the menu
        // tree it came from.
        if ("m_ContactUs".equalsIgnoreCase(dashboardMenuItem.getTaskId())) {
            dashboardMenuItem.setTaskId("m_SecureContactUs");
        }
        BaseFragment baseFragment = BaseMethods.getWebViewActivity(activity, dashboardMenuItem);
        // A non-empty menu URL selects the web view path. Otherwise the task id is looked up as a
        // secure slider menu item. A failed lookup, or a null web view fragment, leaves the screen
        // unchanged.
        if (!BaseMethods.isNullOrEmptyString(dashboardMenuItem.getMenuUrl())) {
            if (baseFragment != null) {
                baseFragment.setDashboardMenuItem(dashboardMenuItem);
                addFragmentOnTopWithFadeAnimation(baseFragment);
            }
        } else {
            DashboardMenuItem secureMenuItem = Methods
                    .getSecureSliderMenuItem(dashboardMenuItem.getTaskId());
            if (secureMenuItem != null) {
                addFragmentOnTop(secureMenuItem);
            }
        }
    }
}
