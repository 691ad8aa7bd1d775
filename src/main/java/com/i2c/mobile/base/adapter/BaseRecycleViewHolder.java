/*
 * Applies config widget properties to a list cell as soon as the holder is built. Every
 * constructor ends in assignProperties, passing either the whole itemView or only the given
 * included views. Only the fragment constructor keeps a parent fragment, and that choice decides
 * which BaseMethods overload styles plain view groups.
 */
package com.i2c.mobile.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base holder of list cells built from config widgets: the widget properties of the cell's VC are
 * applied to the cell's BaseWidgetViews when the holder is created, so subclasses can read
 * {@code getWidgetView()} of their widgets right after {@code super(...)}.
 * When included views are given, only those views get the properties.
 *
 * @param <T> the item type the cell shows
 */
public class BaseRecycleViewHolder<T> extends ParentViewHolder {

    /**
     * A null map skips all property assignment.
     */
    private final Map<String, Map<String, String>> widgetsProperties;
    /**
     * Stays null in the two included-view constructors, so widgets there receive a null fragment.
     */
    private BaseFragment parentFragment;

    public BaseRecycleViewHolder(View itemView, Map<String, Map<String, String>> appWidgetsProperties) {
        // The cast picks the fragment constructor, since a bare null would also match the View and
        // List overloads.
        this(itemView, appWidgetsProperties, (BaseFragment) null);
    }

    public BaseRecycleViewHolder(View itemView, Map<String, Map<String, String>> appWidgetsProperties, BaseFragment baseFragment) {
        super(itemView);
        this.widgetsProperties = appWidgetsProperties;
        this.parentFragment = baseFragment;
        // Runs after both fields are set because assignProperties reads them.
        assignProperties(Collections.singletonList(itemView));
    }

    public BaseRecycleViewHolder(View itemView, Map<String, Map<String, String>> appWidgetsProperties, View includedView) {
        this(itemView, appWidgetsProperties, Collections.singletonList(includedView));
    }

    public BaseRecycleViewHolder(View itemView, Map<String, Map<String, String>> appWidgetsProperties, List<View> includedViews) {
        super(itemView);
        this.widgetsProperties = appWidgetsProperties;
        assignProperties(includedViews);
    }

    private void assignProperties(List<View> views) {
        if (widgetsProperties == null || views == null) {
            return;
        }
        // Each listed view gets one pass: a widget gets the map directly, another ViewGroup goes
        // to BaseMethods, and any other view is skipped.
        for (View view : views) {
            if (view instanceof BaseWidgetView) {
                ((BaseWidgetView) view).setAppWidgetsProperties(widgetsProperties, parentFragment);
            } else if (view instanceof ViewGroup) {
                if (parentFragment != null) {
                    BaseMethods.assignWidgetProperties((ViewGroup) view, widgetsProperties, parentFragment);
                } else {
                    BaseMethods.assignWidgetProperties((ViewGroup) view, widgetsProperties);
                }
            }
        }
    }
}
