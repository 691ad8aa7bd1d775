/*
 * Shows a row of tabs in a ViewPager inflated from layout_tabs_widget and keeps it in step with a
 * separate content ViewPager. getView inflates the layout and creates the widgetProperties map.
 * applyProperties then copies the configured styling properties into that map, sets margins and
 * hooks page selection to recolor tabs. A setPropertiesAndAdapter overload hands the items and the
 * map to a TabsPagerAdapter, which calls back through onMethodCallback when a tab is chosen; that
 * callback moves the content pager or opens a dialog for an info-icon entry.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.i2c.mobile.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.adapter.TabsPagerAdapter;
import com.i2c.mobile.base.customview.ViewPagerWrapContent;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.TabPagerCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.OrderedFragment;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabsWidget extends AbstractWidget implements TabPagerCallback {
    private View view;
    private ViewPagerWrapContent vpTabs;
    /**
     * Tab entries in adapter order; handleTabsTextColor indexes it by child position and
     * onMethodCallback checks its last entry for the info icon.
     */
    private List<OrderedFragment> items;
    private ViewPager moduleContainer;
    /**
     * Styling values copied from the widget's properties and shared with TabsPagerAdapter; a key
     * absent here means that styling is left untouched.
     */
    private Map<String, String> widgetProperties;
    /**
     * Class name passed to BaseMethods.createFragmentWithConstructor in onMethodCallback to build
     * the dialog for the trailing info-icon entry.
     */
    String class_path = "com.i2c.mcpcc.cardsummary.dialogbox.CashBackSummaryDialog";

    public TabsWidget(Context context, Map<String, String> properties, BaseFragment containerFragment) {
        super(context, properties, containerFragment);
    }

    public ViewPagerWrapContent getViewPager() {
        return vpTabs;
    }

    public void setViewPager(ViewPagerWrapContent vpTabs) {
        this.vpTabs = vpTabs;
    }

    /**
     * Must run after getView, since view, vpTabs and widgetProperties are created there and used
     * here without null checks.
     */
    @Override
    protected void applyProperties() {
        super.applyProperties();
        // Only configured properties enter widgetProperties, so handleTabsTextColor and the
        // adapter read an absent key as nothing to apply.
        if (isPropertyConfigured(PropertyId.TEXT_COLOR_SELECTED.getPropertyId())) {
            widgetProperties.put(PropertyId.TEXT_COLOR_SELECTED.getPropertyId(),
                    getPropertyValue(PropertyId.TEXT_COLOR_SELECTED.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.TEXT_COLOR_UNSELECTED.getPropertyId())) {
            widgetProperties.put(PropertyId.TEXT_COLOR_UNSELECTED.getPropertyId(),
                    getPropertyValue(PropertyId.TEXT_COLOR_UNSELECTED.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId())) {
            widgetProperties.put(PropertyId.FONT_SIZE.getPropertyId(),
                    getPropertyValue(PropertyId.FONT_SIZE.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId())) {
            widgetProperties.put(PropertyId.FONT_NAME.getPropertyId(),
                    getPropertyValue(PropertyId.FONT_NAME.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId())) {
            widgetProperties.put(PropertyId.FONT_NAME.getPropertyId(),
                    getPropertyValue(PropertyId.FONT_NAME.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.TAB_BAR_SCROLL.getPropertyId())) {
            widgetProperties.put(PropertyId.TAB_BAR_SCROLL.getPropertyId(),
                    getPropertyValue(PropertyId.TAB_BAR_SCROLL.getPropertyId()));
        }
            // SHW_INFO_ICON is also refreshed later by reApplyProperties.
            if (isPropertyConfigured(PropertyId.SHW_INFO_ICON.getPropertyId())) {
            widgetProperties.put(PropertyId.SHW_INFO_ICON.getPropertyId(),
                    getPropertyValue(PropertyId.SHW_INFO_ICON.getPropertyId()));
        }
        // The Android-specific margin wins only when it is configured and non-empty; otherwise the
        // generic WIDGET_MARGIN is used, and with neither, margins stays empty.
        String margins = "";
        if (isPropertyConfigured(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId())
            && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId()))) {
            margins = getPropertyValue(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId());
        } else if (isPropertyConfigured(PropertyId.WIDGET_MARGIN.getPropertyId())) {
            margins = getPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId());
        }
        String leftMargin = "0";
        String topMargin = "0";
        String rightMargin = "0";
        String bottomMargin = "0";
        // Margins are left,top,right,bottom separated by commas, so "8,4,8,4" gives left 8, top 4,
        // right 8, bottom 4; any other count of parts keeps all four at "0".
        if (!BaseMethods.isNullOrEmptyString(margins)) {
            String [] marginsArr = margins.split(",");
            if (marginsArr.length == 4) {
                leftMargin = marginsArr[0];
                topMargin = marginsArr[1];
                rightMargin = marginsArr[2];
                bottomMargin = marginsArr[3];
            }
        }
        // The cast needs the view to already carry margin layout params; horizontal margins go
        // through widthAdjustment and vertical ones through heightAdjustment.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(
                widthAdjustment(leftMargin),
                heightAdjustment(topMargin),
                widthAdjustment(rightMargin),
                heightAdjustment(bottomMargin));
        vpTabs.setSwipeDisabled(true);
        // Recolors the tabs whenever a page becomes selected, so the highlighted title follows the
        // pager.
        vpTabs.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                handleTabsTextColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Posted so it runs after the pager has laid out its children, since before that there may
        // be no child to color; it starts with the first tab shown as selected.
        vpTabs.post(new Runnable() {
            @Override
            public void run() {
                handleTabsTextColor(0);
                if (widgetProperties.containsKey(PropertyId.TEXT_COLOR_SELECTED.getPropertyId())) {
                    String textColor = widgetProperties.get(PropertyId.TEXT_COLOR_SELECTED.getPropertyId());
                    setTextColorInPager(vpTabs.getChildAt(0), textColor);
                }
            }
        });
    }

    @Override
    protected View getView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        view = inflater.inflate(R.layout.layout_tabs_widget, null);
        vpTabs = view.findViewById(R.id.selectorTabs);
        // Right-to-left locales mirror the whole widget by rotating it 180 degrees around the Y
        // axis.
        if(AppManager.getCacheManager().getLocaleRTL()){
            view.setRotationY(180);
        }
        // Created anew on every getView, so values copied by an earlier applyProperties are
        // dropped.
        widgetProperties = new HashMap<>();
        return view;
    }

    /**
     * Refreshes only the info-icon flag in widgetProperties; the other styling keys keep what
     * applyProperties stored.
     */
    public void reApplyProperties() {
        if (isPropertyConfigured(PropertyId.SHW_INFO_ICON.getPropertyId())) {
            widgetProperties.put(PropertyId.SHW_INFO_ICON.getPropertyId(),
                    getPropertyValue(PropertyId.SHW_INFO_ICON.getPropertyId()));
        }
    }

    public void setPropertiesAndAdapter(List<OrderedFragment> items, Context context, int itemType,
                                        ViewPager moduleContainer, float tabsSpacing) {
        this.moduleContainer = moduleContainer;
        this.items = items;
        // Spacing comes from TAB_SPACING_ANDROID parsed as a float, so a non-numeric value throws
        // NumberFormatException; it is 0 when that property is not configured.
        float spacing = 0;
        if (isPropertyConfigured(PropertyId.TAB_SPACING_ANDROID.getPropertyId())) {
            spacing = Float.parseFloat(getPropertyValue(PropertyId.TAB_SPACING_ANDROID.getPropertyId()));
        }
        TabsPagerAdapter tabsPagerAdapter = new TabsPagerAdapter(items, context, itemType, vpTabs, widgetProperties, spacing, this);
        // An offscreen limit equal to the item count keeps every tab page attached, so
        // handleTabsTextColor can reach each one through getChildAt.
        vpTabs.setOffscreenPageLimit(items.size());
        vpTabs.setAdapter(tabsPagerAdapter);
    }

    public void setPropertiesAndAdapter(List<OrderedFragment> items, Context context, int itemType,
                                        ViewPager moduleContainer, float spacing, boolean isInfoIconConfigured, int infoIconPosition) {
        // When requested, an image-only OrderedFragment is inserted into the caller's own list at
        // infoIconPosition, and a position past the list size throws IndexOutOfBoundsException.
        // onMethodCallback opens the dialog only if this entry ends up last. For example, with
        // three tabs and infoIconPosition 3 the list holds four items, and a tap on index 3 shows
        // the dialog.
        if (isInfoIconConfigured) {
            OrderedFragment infoFragment = new OrderedFragment();
            infoFragment.setImage(true);
            items.add(infoIconPosition, infoFragment);
        }
        this.moduleContainer = moduleContainer;
        this.items = items;
        // The spacing argument is used as given here, not read from a property.
        TabsPagerAdapter tabsPagerAdapter = new TabsPagerAdapter(items, context, itemType, vpTabs, widgetProperties, spacing, this);
        vpTabs.setOffscreenPageLimit(items.size());
        vpTabs.setAdapter(tabsPagerAdapter);
    }

    /**
     * First resets every child to the unselected color, focusable, important for accessibility and
     * not selected, then styles the child at position as selected. items.get(row) needs the list
     * to hold at least as many entries as the pager has children.
     */
    public void handleTabsTextColor(int position) {
        for (int row = 0; row < vpTabs.getChildCount(); row++) {
            if (widgetProperties.containsKey(PropertyId.TEXT_COLOR_UNSELECTED.getPropertyId())) {
                String textColor = widgetProperties.get(PropertyId.TEXT_COLOR_UNSELECTED.getPropertyId());
                setTextColorInPager(vpTabs.getChildAt(row), textColor);
            }
            vpTabs.getChildAt(row).setFocusable(true);
            vpTabs.getChildAt(row).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            // The description joins the text of message 13147 with spaces removed, the tab title,
            // and messages 13206 and 13139.
            vpTabs.getChildAt(row)
                    .setContentDescription(BaseMethods.getMessages(getContext(),"13147").replaceAll(" ","")+", "+items.get(row).getTitleMsg()+BaseMethods.getMessages(getContext(),"13206")+", "+BaseMethods.getMessages(getContext(),"13139"));
            vpTabs.getChildAt(row).setSelected(false);

        }
        // The selected state and its shorter description are applied only when TEXT_COLOR_SELECTED
        // is configured; without it, every tab stays unselected.
        if (widgetProperties.containsKey(PropertyId.TEXT_COLOR_SELECTED.getPropertyId())) {
            String textColor = widgetProperties.get(PropertyId.TEXT_COLOR_SELECTED.getPropertyId());
            setTextColorInPager(vpTabs.getChildAt(position), textColor);
            // Skips a position that has no laid-out child yet.
            if(vpTabs.getChildAt(position)!=null && items.get(position)!=null)
            {
                vpTabs.getChildAt(position).
                        setContentDescription(items.get(position).getTitleMsg()+" "+BaseMethods.getMessages(getContext(),"13206")+", "+BaseMethods.getMessages(getContext(),"13139"));
                vpTabs.getChildAt(position).setSelected(true);
            }
        }

    }

    /**
     * Does nothing for a null child, a child without txtTabsTitle, or an empty color; a color
     * string Color.parseColor cannot read throws IllegalArgumentException.
     */
    public void setTextColorInPager(View childAt, String textColor) {
        if (childAt != null) {
            TextView txtTabsTitle = childAt.findViewById(R.id.txtTabsTitle);
            if (txtTabsTitle != null && !BaseMethods.isNullOrEmptyString(textColor)) {
                txtTabsTitle.setTextColor(Color.parseColor(textColor));
            }
        }
    }

    /**
     * position is the chosen tab's index and size is the tab count. Only the last index can open
     * the dialog, and only when its entry is the image placeholder; if the dialog comes back null,
     * nothing is shown. Any other non-negative index moves moduleContainer to the same page
     * number, so tabs and content pages share indices.
     */
    @Override
    public void onMethodCallback(int position, int size) {
        if (position == size - 1) {
            if (items.get(position).isImage()) {
                DynamicDialog dialog = (DynamicDialog) BaseMethods.createFragmentWithConstructor(class_path, Context.class, (BaseActivity) context);
                if (dialog != null) {
                    ((BaseActivity) context).  showBlurredDialog(dialog);
                }
            } else if (position > -1) {
                moduleContainer.setCurrentItem(position);
            }
        } else if (position > -1) {
            moduleContainer.setCurrentItem(position);
        }
    }
}
