/*
 * Shows a module's groups of screens as tabs in a RecyclerView. getView creates the list with a
 * horizontal layout. initTabWgtProperties must run after it to choose the direction, read the cell
 * widgets' properties and install a NavigationWizardStepAdapter. update and animateTabAdapter then
 * work on that adapter and do nothing before it exists. The tab_type property is read at init
 * time, so a change to it shows only on the next init.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.base.adapter.BaseNavigationWgtAdapter;
import com.i2c.mobile.base.adapter.NavigationWizardStepAdapter;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.OrderedFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.List;
import java.util.Map;

/**
 * Tab bar of a module's screens ("NavigationWgt"): one cell per group of screens, laid out in a
 * row, or in a column for the vertical tab type ("VS"). The cells' widgets come from the VC that
 * child_vc_id names; a tap on a cell goes to the navigation callback.
 */
public class NavigationWidget extends AbstractWidget {

    public enum TabTypes {
        HorizontalSelector("HS"), VerticalSelector("VS"), TextSelector("TS");

        /**
         * Code stored in the tab_type property; only VerticalSelector's code is checked in this
         * class.
         */
        private final String type;

        TabTypes(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    private RecyclerView rvTabs;
    private BaseNavigationWgtAdapter tabAdapter;

    public NavigationWidget(Context context, Map<String, String> properties, BaseFragment fragment) {
        super(context, properties, fragment);
    }

    @Override
    protected View getView() {
        rvTabs = new RecyclerView(context);
        rvTabs.setTag("Navigation:" + vcId + widgetId);
        // A placeholder direction until initTabWgtProperties picks the real one.
        rvTabs.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        return rvTabs;
    }

    public RecyclerView getRvTabs() {
        return rvTabs;
    }

    private boolean isVertical() {
        // Exact, case-sensitive match on "VS"; a missing property or any other value gives
        // horizontal tabs.
        return TabTypes.VerticalSelector.getType().equals(getPropertyValue(PropertyId.TAB_TYPE.getPropertyId()));
    }

    /**
     * Builds the tabs for the given groups of screens. Without scrolling all tabs share the width.
     */
    public void initTabWgtProperties(BaseNavigationWgtAdapter.NavigationCallback callback,
                                     List<List<OrderedFragment>> fragmentsList,
                                     boolean isScrollEnabled, boolean isFragmentUpdated) {
        // getView has not run yet, so there is no list to fill.
        if (rvTabs == null) {
            return;
        }
        rvTabs.setLayoutManager(new LinearLayoutManager(context,
                isVertical() ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false));
        Map<String, Map<String, String>> cellProperties = null;
        String cellVcId = getPropertyValue(PropertyId.CHILD_VC_ID.getPropertyId());
        if (!BaseMethods.isNullOrEmptyString(cellVcId)) {
            // cellProperties stays null when child_vc_id is empty, and is passed to the adapter as
            // is.
            cellProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(cellVcId);
        }
        NavigationWizardStepAdapter adapter = new NavigationWizardStepAdapter(context, fragmentsList, cellProperties, callback);
        if (!isScrollEnabled && fragmentsList != null && !fragmentsList.isEmpty()) {
            // Example: 4 groups with scrolling off pass "4" as the visible count. With scrolling
            // on, the adapter's own count is kept.
            adapter.setVisibleVcsCount(String.valueOf(fragmentsList.size()));
        }
        tabAdapter = adapter;
        rvTabs.setAdapter(adapter);
        if (isFragmentUpdated) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the new groups of screens in the existing tabs.
     */
    public void update(List<List<OrderedFragment>> fragmentsList) {
        if (tabAdapter != null) {
            // Does nothing before initTabWgtProperties has installed an adapter.
            tabAdapter.update(fragmentsList);
        }
    }

    /**
     * Brings the tab at the position into view; the direction ("L"/"R") only tells which way the
     * module moved.
     */
    public void animateTabAdapter(int childPos, String direction) {
        // Out-of-range positions and calls made before init are ignored.
        if (rvTabs == null || tabAdapter == null || childPos < 0 || childPos >= tabAdapter.getItemCount()) {
            return;
        }
        rvTabs.smoothScrollToPosition(childPos);
        // Rebinds every tab after the scroll starts, so all cells are drawn again for the new
        // position.
        tabAdapter.notifyDataSetChanged();
    }
}
