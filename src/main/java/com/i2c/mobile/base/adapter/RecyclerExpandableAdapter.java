/*
 * Shows dashboard menus as an expandable two-level list on top of the expandablerecyclerview
 * library, with DashboardMenuItem objects as both parents and children. Parent rows get a
 * drop-down arrow, icon, colours and selection from the DashboardConfig; child rows get a name,
 * icon and a click forwarded to the IOnMenuClickListener. Parent clicks are detected on touch-up
 * and forwarded only for view-controller menus or rows that cannot expand; touch events are not
 * consumed, so the library's own expand handling still sees them. setMenuClickListener must be
 * called before any row is clicked.
 */
package com.i2c.mobile.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.i2c.mobile.R;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.dashboard.DashboardConfig;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.viewholders.MainViewHolder;
import com.i2c.mobile.base.viewholders.SubViewHolder;
import com.i2c.mobile.modules.dashboard.IOnMenuClickListener;

import java.util.List;
import java.util.Map;

public class RecyclerExpandableAdapter extends ExpandableRecyclerAdapter<MainViewHolder, SubViewHolder> {
    private final Context ctx;
    private DashboardConfig config;
    /**
     * Task id written onto view-controller menus before they are forwarded.
     */
    public static final String VC_MENU_TASK_ID = "m_SubMenu";
    private IOnMenuClickListener menuClickListener;
    private Map<String, Map<String, String>> appWidgetsProperties;
    private final LayoutInflater mInflater;


    /**
     * Both constructors do the same work and differ only in parameter order.
     */
    public RecyclerExpandableAdapter(Context context, DashboardConfig dashboardConfig, Map<String, Map<String, String>> appWidgetsProperties) {
        // The raw cast lets the config's menu list serve as the library's parent list; its
        // elements must be ParentListItem instances, as onBindParentViewHolder casts them to
        // DashboardMenuItem.
        super((List) dashboardConfig.getMenus());
        this.ctx = context;
        this.config = dashboardConfig;
        this.appWidgetsProperties = appWidgetsProperties;
        mInflater = LayoutInflater.from(context);
    }

    public RecyclerExpandableAdapter(Context context, Map<String, Map<String, String>> appWidgetsProperties, DashboardConfig dashboardConfig) {
        super((List) dashboardConfig.getMenus());
        this.ctx = context;
        this.config = dashboardConfig;
        this.appWidgetsProperties = appWidgetsProperties;
        mInflater = LayoutInflater.from(context);
    }

    public DashboardConfig getConfig() {
        return config;
    }

    public void setMenuClickListener(IOnMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    @Override
    public void onBindChildViewHolder(SubViewHolder crimeChildViewHolder, final int position,
                                      Object childListItem) {
        final DashboardMenuItem menuItem = (DashboardMenuItem) childListItem;
        crimeChildViewHolder.txtMenuName.setText(menuItem.getMenuName());
        crimeChildViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Child clicks pass the clicked view's id as the last argument.
                menuClickListener.onMenuClicked(menuItem, null, v, position, v.getId());
            }
        });

        // Same icon rule as parents: shown only when the flag equals "1" and the task id maps to a
        // non-zero resource, otherwise hidden when icons are off.
        if ("1".equalsIgnoreCase(config.isShouldShowMenuIcon())) {
            if (!BaseMethods.isNullOrEmptyString(menuItem.getTaskId()) && BaseApplication.getMenuIconResIdForTaskId(menuItem.getTaskId()) != 0) {
                crimeChildViewHolder.setMenuIcon(BaseApplication.getMenuIconResIdForTaskId(menuItem.getTaskId()), config);
            }
        } else {
            if (crimeChildViewHolder.getImgMenu() != null) {
                crimeChildViewHolder.getImgMenu().setVisibility(View.GONE);
            }
        }
        crimeChildViewHolder.itemView.setTag("ChildMenu:" + menuItem.getTaskId());
    }

    @Override
    public void onBindParentViewHolder(final MainViewHolder crimeParentViewHolder,
                                       final int position, ParentListItem parentListItem) {
        final DashboardMenuItem menuItem = (DashboardMenuItem) parentListItem;
        // The arrow and colour change apply only when the item has at least one sub-menu and the
        // config allows expanding; all other rows hide the arrow.
        if (menuItem.getSubMenus() != null && menuItem.getSubMenus().size() != 0 && config.isExpandable()) {
            if (config.isExpandable()) {
                crimeParentViewHolder.setDropDownArrowVisibility(View.VISIBLE);
                crimeParentViewHolder.setChangeColor(true);
            }
        } else {
            crimeParentViewHolder.setDropDownArrowVisibility(View.GONE);
            crimeParentViewHolder.setChangeColor(false);
        }
        if ("1".equalsIgnoreCase(config.isShouldShowMenuIcon())) {
            if (!BaseMethods.isNullOrEmptyString(menuItem.getTaskId()) && BaseApplication.getMenuIconResIdForTaskId(menuItem.getTaskId()) != 0) {
                crimeParentViewHolder.setMenuIcon(BaseApplication.getMenuIconResIdForTaskId(menuItem.getTaskId()), config);
            }
        } else {
            if (crimeParentViewHolder.getImgMenu() != null) {
                crimeParentViewHolder.getImgMenu().setVisibility(View.GONE);
            }
        }

        // Expanded colour is set only when configured, while the unselected colour is always
        // black.
        if (!BaseMethods.isNullOrEmptyString(config.getExpandedMenuColor())) {
            crimeParentViewHolder.setSelectedColor(Color.parseColor(config.getExpandedMenuColor()));
        }
        crimeParentViewHolder.setUnSelectedColor(ResourcesCompat.getColor(ctx.getResources(), R.color.black, null));
        // Bottom-sheet selection compares task ids ignoring case; a missing selected menu marks
        // the row unselected.
        if (config.isBottomSheetMenu()) {
            if (config.getSelectedMenu() != null && config.getSelectedMenu().getTaskId() != null &&
                    config.getSelectedMenu().getTaskId().equalsIgnoreCase(menuItem.getTaskId()))
                crimeParentViewHolder.setSelected();
            else
                crimeParentViewHolder.setUnSelected();
        }
        crimeParentViewHolder.setMenuName(menuItem.getMenuName());
        crimeParentViewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event acts; returning false lets the touch go on to the row's
                // normal click and expand handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (menuItem.openAsViewControllerMenu()) {
                        // The item keeps this task id afterwards, and the row is marked selected
                        // and everything rebound before the listener is told.
                        menuItem.setTaskId(VC_MENU_TASK_ID);
                        if (config.isBottomSheetMenu()) {
                            crimeParentViewHolder.setSelected();
                        }
                        notifyDataSetChanged();
                        menuClickListener.onMenuClicked(menuItem, null, v, position, v.getId());
                    } else if (menuItem.getSubMenus() == null || menuItem.getSubMenus().isEmpty() || !config.isExpandable()) {
                        if (config.isBottomSheetMenu()) {
                            crimeParentViewHolder.setSelected();
                        }
                        notifyDataSetChanged();
                        menuClickListener.onMenuClicked(menuItem, null, v, position, v.getId());
                    }
                }
                return false;
            }
        });
        // Re-expands the row when the config records this position as the one already expanded.
        if (config.getAlreadyExpandedPosition() == position && config.isAlreadyExpanded()) {
            crimeParentViewHolder.setExpanded(true);
        }
        // Tags the row with its task id under a "Menu:" prefix, while children use "ChildMenu:".
        crimeParentViewHolder.itemView.setTag("Menu:" + menuItem.getTaskId());
    }

    @Override
    public SubViewHolder onCreateChildViewHolder(ViewGroup parent) {
        // Child and parent layouts both come from the config, so their views must match what
        // SubViewHolder and MainViewHolder look up.
        View view = mInflater.inflate(config.getSubMenuItemResId(), parent, false);
        return new SubViewHolder(view, ctx);
    }

    @Override
    public MainViewHolder onCreateParentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(config.getMenuItemResId(), parent, false);
        return new MainViewHolder(view, ctx, appWidgetsProperties);
    }
}
