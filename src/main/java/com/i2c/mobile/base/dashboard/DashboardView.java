/*
 * Hosts the dashboard menu. Once a DashboardConfig is supplied through setConfigurations, it
 * inflates the configured layout, sets up a main menu RecyclerView and a child menu RecyclerView,
 * and binds the configured menus through a RecyclerExpandableAdapter. In bottom-sheet mode both
 * lists are grids, and expanding a parent swaps the main grid for a child grid holding that
 * parent's sub-menus. Otherwise the main list is a divided vertical list with optional header and
 * footer views, where only the tapped parent stays expanded. onBackPressed swaps back to the main
 * list, and widget properties and the expand callback must be set before they are read.
 */
package com.i2c.mobile.base.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.i2c.mobile.R;
import com.i2c.mobile.base.adapter.RecyclerExpandableAdapter;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.listener.MenuExpandCallback;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.viewholders.SimpleDividerItemDecoration;

import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.animators.FadeInDownAnimator;

public class DashboardView extends FrameLayout {

    /**
     * Main (parent) menu list; it is hidden while a child menu is shown and made visible again by
     * onBackPressed.
     */
    RecyclerView menuListView;
    /**
     * Shows the sub-menus of one parent; showChildMenus is the only code here that gives it an
     * adapter.
     */
    RecyclerView childMenuListView;
    private DashboardConfig config;
    /**
     * Notified when a child menu opens; showChildMenus calls it without a null check, so it must
     * be set before a parent with sub-menus is expanded in bottom-sheet mode.
     */
    private MenuExpandCallback expandMenuCallBack;
    /**
     * Handed to both adapters this view creates and read only when an adapter is built, so a later
     * change reaches only adapters created afterwards.
     */
    private Map<String, Map<String, String>> appWidgetProperties;

    /**
     * None of the constructors builds the view; the layout is only inflated once setConfigurations
     * runs.
     */
    public DashboardView(Context context) {
        super(context);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the config's layout into this frame and wires both lists. The config must already
     * be non-null, and the layout must contain menuListView and childMenuListView, while
     * headerFrame and footerFrame may be absent.
     */
    private void initView() {
        View.inflate(getContext(), config.getViewResId(), this);

        menuListView = (RecyclerView) findViewById(R.id.menuListView);
        childMenuListView = (RecyclerView) findViewById(R.id.childMenuListView);
        FrameLayout headerFrame = findViewById(R.id.headerFrame);

        // Bottom-sheet mode lays both lists out as grids with getMenusInRow columns; for example,
        // 3 gives three menu tiles per row.
        if (config.isBottomSheetMenu()) {
            menuListView.setLayoutManager(new GridLayoutManager(BaseApplication.getContext(), config.getMenusInRow()));
            childMenuListView.setLayoutManager(new GridLayoutManager(BaseApplication.getContext(), config.getMenusInRow()));
        } else {
            // List mode shows one item per row, separated by dividers.
            menuListView.setLayoutManager(new LinearLayoutManager(BaseApplication.getContext()));
            menuListView.addItemDecoration(new SimpleDividerItemDecoration(BaseApplication.getContext()));

            // A header or footer is attached only when the layout has the frame and the config
            // supplies a view; both use wrap-content width and match-parent height.
            if(headerFrame != null && config.getHeaderView() != null)
                headerFrame.addView(config.getHeaderView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

            FrameLayout footerFrame = findViewById(R.id.footerFrame);

            if(footerFrame != null && config.getFooterView() != null)
                footerFrame.addView(config.getFooterView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        menuListView.hasFixedSize();
        // Items fade in from above with a slight overshoot, and each animation phase (add, remove,
        // move, change) lasts 100 ms.
        menuListView.setItemAnimator(new FadeInDownAnimator(new OvershootInterpolator(1f)));
        menuListView.getItemAnimator().setAddDuration(100);
        menuListView.getItemAnimator().setRemoveDuration(100);
        menuListView.getItemAnimator().setMoveDuration(100);
        menuListView.getItemAnimator().setChangeDuration(100);

        if (config != null) {
            // With no menus no adapter is attached, so the main list stays empty.
            if (config.getMenus() != null && config.getMenus().size() > 0) {
                final RecyclerExpandableAdapter crimeExpandableAdapter = new RecyclerExpandableAdapter(getContext(), config, appWidgetProperties);
                crimeExpandableAdapter.setMenuClickListener(config.getListener());
                // Expansion is acted on only when the config is expandable; collapse events are
                // ignored.
                crimeExpandableAdapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
                    @Override
                    public void onListItemExpanded(int position) {
                        if (config.isExpandable()) {
                            // In bottom-sheet mode the tapped parent opens its sub-menus in the
                            // child grid instead of expanding in place, so all parents are
                            // collapsed again.
                            if (config.isBottomSheetMenu()) {
                                showChildMenus(position);
                                crimeExpandableAdapter.collapseAllParents();

                            } else {
                                // Collapsing everything before expanding the tapped position keeps
                                // only that parent open.
                                crimeExpandableAdapter.collapseAllParents();
                                crimeExpandableAdapter.expandParent(position);

                            }
                        }
                    }

                    @Override
                    public void onListItemCollapsed(int position) {
                    }
                });
                menuListView.setAdapter(crimeExpandableAdapter);
            }
        }
    }

    public RecyclerView getChildMenuListView() {
        return childMenuListView;
    }

    public DashboardConfig getConfig() {
        return config;
    }

    public RecyclerView getMenuListView() {
        return menuListView;
    }

    /**
     * Returns from the child menu to the main menu. With isAnimation, the main list slides in from
     * the left while the child list leaves to the right over 700 ms. The main adapter is then
     * refreshed so its items rebind after being hidden.
     */
    public void onBackPressed(boolean isAnimation) {
        if(isAnimation){
            Animation inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_left);
            Animation outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_right);
            outAnimation.setDuration(700);
            menuListView.setAnimation(inAnimation);
            childMenuListView.setAnimation(outAnimation);
        }
        childMenuListView.setVisibility(GONE);
        menuListView.setVisibility(VISIBLE);
        if(menuListView.getAdapter() != null)
            menuListView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Stores the config only and builds no views, unlike setConfigurations; showChildMenus still
     * reads this config.
     */
    public void setConfig(DashboardConfig config) {
        this.config = config;
    }

    /**
     * Must be called to show the dashboard; set widget properties first, since initView hands them
     * to the adapter it creates.
     */
    public void setConfigurations(DashboardConfig config) {
        this.config = config;
        initView();
    }

    public void setExpandMenuCallBack(MenuExpandCallback expandMenuCallBack) {
        this.expandMenuCallBack = expandMenuCallBack;
    }

    public void setWidgetProperties(Map<String, Map<String, String>> widgetProperties) {
        this.appWidgetProperties = widgetProperties;
    }

    /**
     * parentPosition indexes config.getMenus(), and that element must be a DashboardMenuItem. A
     * parent with null or empty sub-menus changes nothing. Otherwise the main list slides out to
     * the left, the child list slides in from the right, the callback is told with true, and a new
     * adapter for the sub-menus is bound.
     */
    public void showChildMenus(int parentPosition) {
        DashboardMenuItem selectedMenu = (DashboardMenuItem) config.getMenus().get(parentPosition);
        List<DashboardMenuItem> subMenus = ((DashboardMenuItem) config.getMenus().get(parentPosition)).getSubMenus();
        if (subMenus != null && !subMenus.isEmpty()) {
            childMenuListView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.in_from_right));
            Animation outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_left);
            outAnimation.setDuration(700);
            menuListView.setAnimation(outAnimation);
            menuListView.setVisibility(GONE);
            childMenuListView.setVisibility(VISIBLE);
            expandMenuCallBack.expandMenuCallback(selectedMenu, true);

            // The child list gets its own config: the sub-menu item layout for its items, plus the
            // parent's icon flag and click listener. Grid mode is forced on and expansion off, so
            // tapping a child does not drill down further.
            DashboardConfig dashboardConfig = new DashboardConfig();
            dashboardConfig.setViewResId(config.getViewResId());
            dashboardConfig.setMenuItemResId(config.getSubMenuItemResId());
            dashboardConfig.setShouldShowMenuIcon(config.isShouldShowMenuIcon());
            dashboardConfig.setSubMenuItemResId(config.getSubMenuItemResId());
            dashboardConfig.setListener(config.getListener());
            dashboardConfig.setBottomSheetMenu(true);
            dashboardConfig.setMenus(subMenus);
            dashboardConfig.setExpandable(false);

            // The parent config's selected menu is copied only when one is set.
            if (config.getSelectedMenu() != null)
                dashboardConfig.setSelectedMenu(config.getSelectedMenu());

            childMenuListView.setAdapter(new RecyclerExpandableAdapter(getContext(), dashboardConfig, appWidgetProperties));
            ((RecyclerExpandableAdapter) childMenuListView.getAdapter()).setMenuClickListener(config.getListener());
        }
    }
}
