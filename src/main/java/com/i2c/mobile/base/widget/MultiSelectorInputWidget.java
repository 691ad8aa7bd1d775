/*
 * Extends the single selector so several options can be chosen, each shown as a removable chip in
 * a FlexboxLayout and kept in selectedOptions. On touch, the full option list is remembered in
 * allOptions. The cached data set under dataSourceKey is then replaced with only the unchosen
 * options before the parent opens its picker. Each selection builds a chip from the view-config
 * properties named by SELECTED_OPTION_VC_ID, and the chip's remove button drops both the chip and
 * the option. getView must run before any selection arrives, since it assigns llSelectedOptions.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexboxLayout;
import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.MandatoryInputWidgetListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiSelectorInputWidget extends SelectorInputWidget {

    private String dataSourceKey;
    private List<KeyValuePair> selectedOptions = new ArrayList<>();
    /**
     * Property map for each chip; while null, no chip is built and selections are not recorded.
     */
    private Map<String, Map<String, String>> selectedOptionWidgetsProperties;
    private FlexboxLayout llSelectedOptions;
    private MandatoryInputWidgetListener callback;
    /**
     * Holds the full list, because handleTouch overwrites the cached data set with a filtered one.
     * Without it, an option chosen and later removed could not be offered again.
     */
    private List<KeyValuePair> allOptions;

    @SuppressWarnings("unused")
    public MultiSelectorInputWidget(Context context, Map<String, String> widgetProperties,
                                    BaseFragment parentFragment) {
        super(context, widgetProperties, parentFragment);
    }

    @Override
    public void applyProperties() {
        super.applyProperties();

        if (isPropertyConfigured(PropertyId.DATA_SOURCE.getPropertyId()))
            dataSourceKey = getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId());

        if (isPropertyConfigured(PropertyId.SELECTED_OPTION_VC_ID.getPropertyId()))
            selectedOptionWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(getPropertyValue(PropertyId.SELECTED_OPTION_VC_ID.getPropertyId()));

    }

    public List<KeyValuePair> getSelectedOptions() {
        return selectedOptions;
    }

    @Override
    protected View getView() {
        View view = super.getView();
        llSelectedOptions = view.findViewById(R.id.llSelectedOptions);
        llSelectedOptions.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void handleTouch(Map<String, String> widgetData, BaseFragment mobileAppFragment) {
        if (allOptions == null || allOptions.isEmpty())
            allOptions = AppManager.getCacheManager().getSelectorDataSet(dataSourceKey);

        List<KeyValuePair> data = new ArrayList<>();
        // contains relies on KeyValuePair equality. Example: options A, B, C with B chosen leave A
        // and C in the data set the picker reads.
        for (KeyValuePair option : allOptions) {
            if (selectedOptions.isEmpty())
                data.add(option);
            else if (!selectedOptions.contains(option))
                data.add(option);
        }

        AppManager.getCacheManager().addSelectorDataSets(dataSourceKey, data);
        super.handleTouch(widgetData, mobileAppFragment);
    }

    @Override
    public void onDataSelected(KeyValuePair data) {
        // A selection is recorded only when its chip can be built, which keeps selectedOptions and
        // the chips in step.
        View widgetVC = createWidgetVC(data);
        if (widgetVC != null) {
            llSelectedOptions.addView(widgetVC);
            selectedOptions.add(data);
        }
        if (callback != null && selectedOptions != null && !selectedOptions.isEmpty())
            callback.onTextChange();
    }

    @Override
    public void setMandatoryInputWidgetListener(MandatoryInputWidgetListener callback) {
        this.callback = callback;
    }

    /**
     * Loads chip properties lazily if applyProperties did not. The chip container carries the
     * option as its tag and the remove button carries the container, so a click reaches the option
     * through two tags and removes both.
     */
    private View createWidgetVC(KeyValuePair data) {
        if (selectedOptionWidgetsProperties == null && isPropertyConfigured(PropertyId.SELECTED_OPTION_VC_ID.getPropertyId()))
            selectedOptionWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(getPropertyValue(PropertyId.SELECTED_OPTION_VC_ID.getPropertyId()));

        if (selectedOptionWidgetsProperties != null) {
            // To convert corresponding widgets into respective view
            ViewGroup widgetVC = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_selector_selected_value_view, null);
            BaseMethods.assignWidgetProperties(widgetVC, selectedOptionWidgetsProperties, parentFragment);
            widgetVC.setTag(data);
            BaseWidgetView baseTextView = widgetVC.findViewById(R.id.tvSelectedOptText);
            LabelWidget sot = (LabelWidget) baseTextView.getWidgetView();
            sot.setText(data.getValue());
            BaseWidgetView childAt = widgetVC.findViewById(R.id.btnRemove);
            childAt.setTag(widgetVC);
            childAt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewGroup parent = (ViewGroup) v.getTag();
                    selectedOptions.remove((KeyValuePair) parent.getTag());
                    llSelectedOptions.removeView(parent);
                    if (callback != null)
                        callback.onTextChange();

                }
            });
            return widgetVC;
        }
        return null;
    }

    public void setSelectedOptions(List<KeyValuePair> selectedOptions) {
        if (selectedOptions == null || selectedOptions.isEmpty()) {
            llSelectedOptions.removeAllViews();
            this.selectedOptions.clear();
        } else {
            llSelectedOptions.removeAllViews();
            for (KeyValuePair data : selectedOptions) {
                // Entries with a null pair or an empty key or value get no chip, but they still
                // stay in the stored list.
                if (data != null && !BaseMethods.isNullOrEmptyString(data.getKey()) && !BaseMethods.isNullOrEmptyString(data.getValue())) {
                    View widgetVC = createWidgetVC(data);
                    if (widgetVC != null)
                        llSelectedOptions.addView(widgetVC);
                }
            }
            // Keeps the caller's list itself rather than a copy, so later changes through either
            // reference are shared.
            this.selectedOptions = selectedOptions;
        }
    }
}
