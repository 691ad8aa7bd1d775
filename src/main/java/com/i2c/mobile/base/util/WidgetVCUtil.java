package com.i2c.mobile.base.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.i2c.mobile.R;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.selector.callback.MultiDataSelectorCallback;
import com.i2c.mobile.base.widget.AbstractSelectorWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.List;
import java.util.Map;

/**
 * Static helpers that inflate a layout, apply widget properties to it and append it to a parent
 * LinearLayout, publishing shared data to the fragment's module callback first.
 */
public final class WidgetVCUtil {

    /**
     * private constructor to hide the implicit public one.
     */
    private WidgetVCUtil() {

    }

    /**
     * Create widget VC.
     *
     * @param parentView       the parent view
     * @param layoutId         the layout id
     * @param sharedData       the shared data
     * @param baseFragment     the base fragment
     * @param widgetViewTypeId the widget view type id
     */
    public static void createWidgetVC(LinearLayout parentView, int layoutId, Map<String, String> sharedData, final BaseFragment baseFragment, String widgetViewTypeId) {
        // Nothing is inflated or added when the fragment or its context is null, so callers get no
        // view and no error in that case.
        if (baseFragment != null && baseFragment.getContext() != null) {
            // Properties are looked up by widget view type id before inflation so they can be
            // applied to the fresh view tree in one pass.
            Map<String, Map<String, String>> propertiesMap = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(widgetViewTypeId);
            // Shared data is pushed only when both the map and the module callback exist; a
            // duplicate key is handed to addWidgetSharedData once per entry.
            if (!(sharedData == null || baseFragment.baseModuleCallBack == null)) {
                for (Map.Entry<String, String> entry : sharedData.entrySet()) {
                    baseFragment.baseModuleCallBack.addWidgetSharedData(entry.getKey(), entry.getValue());
                }
            }
            // Inflated with a null root, so layout params from the XML root are not applied; the
            // parent's defaults are used on addView.
            ViewGroup submittedView = (ViewGroup) LayoutInflater.from(baseFragment.getContext()).inflate(layoutId, null);
            BaseMethods.assignWidgetProperties(submittedView, propertiesMap, baseFragment);
            // Added last, after properties are assigned, so the view enters the hierarchy already
            // configured.
            parentView.addView(submittedView);
        }
    }


    /**
     * @param parentView                the parent view
     * @param layoutId                  the layout id
     * @param sharedData                the shared data
     * @param baseFragment              the base fragment
     * @param widgetViewTypeId          the widget view type id
     * @param titleText                 title
     * @param callback                  the callback
     * @param multiDataSelectorCallback the multi data selector callback
     * @param selectedValue             the selected value
     * @param selectedKey               the selectedKey value
     * @param propertiesMap             the properties applied to the selector widget
     */
    public static void createWidgetVC(LinearLayout parentView, int layoutId, List<KeyValuePair> sharedData, final BaseFragment baseFragment, String widgetViewTypeId, String titleText, DataSelectorCallback callback, MultiDataSelectorCallback multiDataSelectorCallback, KeyValuePair selectedValue, String selectedKey, Map<String, String> propertiesMap) {
        // Builds a titled selector row: the layout must contain R.id.title holding a LabelWidget
        // and R.id.selector holding a BaseWidgetView, or the casts and lookups fail.
        if (baseFragment != null && baseFragment.getContext() != null) {
            Map<String, Map<String, String>> listPropertiesMap = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(widgetViewTypeId);
            // List entries are published in order, so a later pair with the same key is passed
            // after an earlier one.
            if (!(sharedData == null || baseFragment.baseModuleCallBack == null)) {
                for (int i = 0; i < sharedData.size(); i++) {
                    baseFragment.baseModuleCallBack.addWidgetSharedData(sharedData.get(i).getKey(), sharedData.get(i).getValue());
                }
            }
            ViewGroup submittedView = (ViewGroup) LayoutInflater.from(baseFragment.getContext()).inflate(layoutId, null);
            BaseMethods.assignWidgetProperties(submittedView, listPropertiesMap, baseFragment);
            ((LabelWidget) ((BaseWidgetView) submittedView.findViewById(R.id.title)).getWidgetView()).setText(titleText);
            BaseWidgetView selectorWidget = submittedView.findViewById(R.id.selector);
            // The "separator" tag is temporary; it is replaced by selectedKey before the view is
            // added.
            selectorWidget.setTag("separator");
            // Caller properties are applied on top of the database ones, and redrawWidget runs
            // only when any were given.
            if (propertiesMap != null){
                for (Map.Entry<String,String> entry : propertiesMap.entrySet()){
                    selectorWidget.getWidgetView().putPropertyValue(entry.getKey(),entry.getValue());
                }
                selectorWidget.redrawWidget();
            }
            // Data list and callbacks are set before selectedData so setSelectedValue can resolve
            // the selection against the loaded list.
            if (selectorWidget.getWidgetView() instanceof AbstractSelectorWidget) {
                ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setDataList(callback, multiDataSelectorCallback, sharedData, null);
                ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setMultiDataSelectorCallback(multiDataSelectorCallback);
                if (selectorWidget.getWidgetView() instanceof AbstractSelectorWidget) {
                    ((AbstractSelectorWidget) selectorWidget.getWidgetView()).selectedData = selectedValue;
                }
                ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setSelectedValue();
            }
            // For a DefaultInputWidget selectedValue must be non-null, since its value is read
            // directly.
            if (selectorWidget.getWidgetView() instanceof DefaultInputWidget) {
                ((DefaultInputWidget) selectorWidget.getWidgetView()).setText(selectedValue.getValue());
            }
            // The final tag is selectedKey, which callers can use to find this selector later.
            selectorWidget.setTag(selectedKey);
            parentView.addView(submittedView);
        }
    }

    /**
     * Create widget VC.
     *
     * @param parentView       the parent view
     * @param layoutId         the layout id
     * @param sharedData       the shared data
     * @param baseFragment     the base fragment
     * @param widgetViewTypeId the widget view type id
     */
    public static void createWidgetVC(LinearLayout parentView, int layoutId, List<KeyValuePair> sharedData, final BaseFragment baseFragment, String widgetViewTypeId, String separatorKey, String separatorText, Boolean isVisible) {
        // Builds a separator row: the title shows separatorText and the whole row is tagged with
        // separatorKey; separatorKey text and visibility flag are not used beyond that.
        if (baseFragment != null && baseFragment.getContext() != null) {
            Map<String, Map<String, String>> propertiesMap = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(widgetViewTypeId);
            if (!(sharedData == null || baseFragment.baseModuleCallBack == null)) {
                for (int i = 0; i < sharedData.size(); i++) {
                    baseFragment.baseModuleCallBack.addWidgetSharedData(sharedData.get(i).getKey(), sharedData.get(i).getValue());
                }
            }
            ViewGroup submittedView = (ViewGroup) LayoutInflater.from(baseFragment.getContext()).inflate(layoutId, null);
            BaseMethods.assignWidgetProperties(submittedView, propertiesMap, baseFragment);
            ((LabelWidget) ((BaseWidgetView) submittedView.findViewById(R.id.title)).getWidgetView()).setText(separatorText);

            // Properties are assigned a second time after the title text is set, with the same
            // map.
            BaseMethods.assignWidgetProperties(submittedView, propertiesMap, baseFragment);
            submittedView.setTag(separatorKey);

            BaseWidgetView selectorWidget = submittedView.findViewById(R.id.selector);
            // Unlike the row, the inner selector keeps the "separator" tag.
            selectorWidget.setTag("separator");
            if (selectorWidget.getWidgetView() instanceof SelectorInputWidget) {
                // Only the first pair of sharedData is shown; an empty or null list leaves the
                // selector without data.
                if (sharedData != null && sharedData.size() > 0) {
                    ((SelectorInputWidget) selectorWidget.getWidgetView()).setWidgetData(sharedData.get(0));
                }
            }
            parentView.addView(submittedView);
        }
    }

    /**
     * Create widget VC.
     *
     * @param parentView          the parent view
     * @param layoutId            the layout id
     * @param sharedData          the shared data
     * @param baseFragment        the base fragment
     * @param widgetPropertiesMap the widget properties map
     */
    public static void createWidgetVC(LinearLayout parentView, int layoutId, Map<String, String> sharedData, BaseFragment baseFragment, Map<String, Map<String, String>> widgetPropertiesMap, View.OnClickListener onClickListener, String viewTag) {
        // Uses a caller-supplied properties map instead of a database lookup, and makes the whole
        // row clickable under viewTag.
        if (baseFragment != null && baseFragment.getContext() != null) {
            if (!(sharedData == null || baseFragment.baseModuleCallBack == null)) {
                for (Map.Entry<String, String> entry : sharedData.entrySet()) {
                    baseFragment.baseModuleCallBack.addWidgetSharedData(entry.getKey(), entry.getValue());
                }
            }
            ViewGroup submittedView = (ViewGroup) LayoutInflater.from(baseFragment.getContext()).inflate(layoutId, null);
            BaseMethods.assignWidgetProperties(submittedView, widgetPropertiesMap, baseFragment);
            submittedView.setTag(viewTag);
            submittedView.setOnClickListener(onClickListener);
            parentView.addView(submittedView);
        }
    }

    /**
     * Create widget VC.
     *
     * @param parentView       the parent view
     * @param layoutId         the layout id
     * @param sharedData       the shared data
     * @param baseFragment     the base fragment
     * @param widgetViewTypeId the widget view type id
     */
    public static void createWidgetVC(LinearLayout parentView, int layoutId, Map<String, String> sharedData, BaseFragment baseFragment, String widgetViewTypeId, ViewGroup.LayoutParams layoutParam) {
        // Same as the basic variant but applies layoutParam to the inflated root, since inflating
        // with a null root drops the XML params.
        if (baseFragment != null && baseFragment.getContext() != null) {
            Map<String, Map<String, String>> propertiesMap = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(widgetViewTypeId);
            if (!(sharedData == null || baseFragment.baseModuleCallBack == null)) {
                for (Map.Entry<String, String> entry : sharedData.entrySet()) {
                    baseFragment.baseModuleCallBack.addWidgetSharedData(entry.getKey(), entry.getValue());
                }
            }
            ViewGroup submittedView = (ViewGroup) LayoutInflater.from(baseFragment.getContext()).inflate(layoutId, null);
            // Set before addView so the parent uses these params rather than generating defaults.
            submittedView.setLayoutParams(layoutParam);
            BaseMethods.assignWidgetProperties(submittedView, propertiesMap, baseFragment);
            parentView.addView(submittedView);
        }
    }
}
