/*
 * Base class for screens whose form fields come from stored widget properties. Once the activity
 * is created, the properties for getVCID() are loaded and sorted into dynamicData. setDynamicField
 * lays widgets out in that order: plain ones stack vertically, and those whose order value
 * contains a dot are grouped into horizontal rows keyed by the part before the dot.
 * dynamicFormLayout remembers the last container filled; refreshUI clears it and getFieldsData
 * reads input values back from it. drawDynamicPersonalInfo separately inflates one row for each
 * PersonalInfoCellDetails.
 */
package com.i2c.mcpcc.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.PersonalInfoCellDetails;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.DynamicHelper;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractInputWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DynamicFormFragment extends MCPBaseFragment {

    /**
     * Widget type that gets centred layout gravity when its text alignment is "center" and it is
     * placed vertically.
     */
    private static final String WIDGET_TYPE_AMOUNT_LBL = "Amount_Label";
    /**
     * Separator in the order value that marks a widget as part of a horizontal row.
     */
    private static final String DECIMAL = ".";
    /**
     * Container last filled by setDynamicField. It is null until then, so refreshUI and
     * getFieldsData need it set first.
     */
    protected ViewGroup dynamicFormLayout;


    protected abstract String getVCID();

    protected abstract int getViewResId();

    /**
     * Hook that subclasses may override; the default only logs.
     */
    protected void updateUI() {
        BaseMethods.debugLogI("INFO", "Empty Method");
    }

    protected void loadDynamicData() {
        // DynamicHelper does the sorting, and setDynamicField relies on dynamicData keeping that
        // order.
        dynamicData = DynamicHelper.Companion.getSortedDynamicDataForVC(appWidgetsProperties);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /**
         * lets load the widgets properties for vc and sort list as per order
         */
        if (!BaseMethods.isNullOrEmptyString(getVCID())) {
            // Runs only when getVCID() is non-empty. Otherwise dynamicData is not loaded here, and
            // setDynamicField returns without adding views.
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(getVCID());
            loadDynamicData();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Stored in contentView so setManualDataFL(int) can later find containers by id.
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    public void setManualDataFL(int frameLayoutId) {
        setManualDataFL((ViewGroup) contentView.findViewById(frameLayoutId));
    }

    public void setManualDataFL(final ViewGroup frameLayout) {
        setDynamicField(frameLayout);
    }

    /**
     * Clears the previous container, then rebuilds into the container with this id. If the two
     * differ, the old one is left empty.
     */
    public void refreshUI(final int layoutId) {
        dynamicFormLayout.removeAllViews();
        setManualDataFL(layoutId);
    }

    public void refreshUI(LinearLayout linearLayout) {
        dynamicFormLayout.removeAllViews();
        setDynamicField(linearLayout);
    }

    /**
     * Walks dynamicData once, with rowLayout tracking the current horizontal row. Example: orders
     * 1, 2.1, 2.2, 3 give a widget, then one row with two widgets, then another widget.
     */
    public void setDynamicField(ViewGroup linearLayout) {
        if (dynamicData == null)
            return;
        /**
         * adding our views in layout as per order
         */
        this.dynamicFormLayout = linearLayout;


        BaseWidgetView widgetView = null;

        LinearLayout rowLayout = null;

        for (Map.Entry<String, Map<String, String>> entry : dynamicData.entrySet()) {
            Map<String, String> widgetProperties = entry.getValue();
            widgetView = new BaseWidgetView(getContext(), this);
            widgetView.setWidgetIdentifier(widgetProperties.get(PropertyId.WIDGET_ID.getPropertyId()));
            widgetView.setTag(widgetProperties.get(PropertyId.WIDGET_ID.getPropertyId()));

            // Any value other than "0", including a missing one, counts as visible.
            boolean isVisible = !"0".equalsIgnoreCase(widgetProperties.get(PropertyId.IS_VISIBLE.getPropertyId()));
            boolean isAmountLabelCentered = WIDGET_TYPE_AMOUNT_LBL.equalsIgnoreCase(widgetProperties.get(PropertyId.WIDGET_TYPE_ID.getPropertyId())) && "center".equalsIgnoreCase(widgetProperties.get(PropertyId.TEXT_ALIGNMENT.getPropertyId()));

            String tag = widgetProperties.get(PropertyId.DYNAMIC_WIDGET_ORDER.getPropertyId());
            // Hidden row members are never added, whereas hidden vertical widgets are added and
            // then set to GONE.
            if (tag != null && tag.contains(DECIMAL)) {
                // need to use horizontal layout
                // the part of the order before the first dot is the row number
                if (isVisible)
                    rowLayout = addChildToRow(linearLayout, rowLayout, widgetView, tag.split("\\" + DECIMAL)[0]);
            } else {
                // need to use vertical layout add as it is l1,l2...
                linearLayout.addView(widgetView);
                // Resetting ends the current row, so a later dotted entry starts a new row even if
                // its row number matches the earlier one.
                rowLayout = null;

                if(isAmountLabelCentered){
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    widgetView.setLayoutParams(params);
                }

                if (!isVisible)
                    widgetView.setVisibility(View.GONE);

            }
            // Properties are applied after the view is placed, whichever branch placed it.
            widgetView.setAppWidgetsProperties(dynamicData);
        }

    }

    /**
     * Returns the row the widget was placed in, which the caller keeps so the next dotted entry
     * can compare row numbers. A different row number recurses once with a null row to start a new
     * one.
     */
    private LinearLayout addChildToRow(ViewGroup parentLayout, LinearLayout rowLayout, BaseWidgetView widgetView, String rowNo) {
        if (rowLayout == null) {
            //create new row layout
            rowLayout = createRowLayout(rowNo);
            parentLayout.addView(rowLayout);
            rowLayout.addView(widgetView);
        } else if (rowNo.equalsIgnoreCase((String) rowLayout.getTag())) {
            // add view to existing row
            rowLayout.addView(widgetView);
        } else {
            // create new row layout and add view to it
            rowLayout = addChildToRow(parentLayout, null, widgetView, rowNo);
        }

        return rowLayout;
    }

    private LinearLayout createRowLayout(String rowNo) {
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row number stored in the tag is what addChildToRow compares against.
        rowLayout.setTag(rowNo);
        return rowLayout;
    }


    /**
     * Builds a new widget that is not attached to any layout, instead of finding one on screen.
     * Returns null when dynamicData is null or empty.
     */
    public BaseWidgetView getDynamicWidgetById(String widgetId) {

        BaseWidgetView tr = null;

        if (null != dynamicData && !dynamicData.isEmpty()) {

            tr = new BaseWidgetView(getContext(), this);

            tr.setWidgetIdentifier(dynamicData.get(widgetId).get(PropertyId.WIDGET_ID.getPropertyId()));

            tr.setAppWidgetsProperties(dynamicData);

            tr.setTag(PropertyId.WIDGET_ID.getPropertyId());

        }

        return tr;
    }

    /**
     * Replaces the container's children with one inflated row per cell and applies widgetsData to
     * each row. Does nothing if any input is null or empty.
     */
    public void drawDynamicPersonalInfo(final MCPBaseFragment context, LinearLayout container,
                                        Map<String, Map<String, String>> widgetsData,
                                        final List<PersonalInfoCellDetails> cellDetailList) {
        if (container == null || widgetsData == null || widgetsData.isEmpty() || cellDetailList == null || cellDetailList.isEmpty())
            return;
        if (container.getChildCount() > 0)
            container.removeAllViews();
        ViewGroup widgetContainer;
        ImageWidget ivCell;
        LabelWidget tvCellHeader, tvCellValue;
        ImageWidget ivEdit;
        View vSeparator;

        for (int i = 0; i < cellDetailList.size(); i++) {
            widgetContainer = (ViewGroup) LayoutInflater.from(context.getContext()).inflate(R.layout.layout_dynamic_personal_info, null);
            BaseMethods.assignWidgetProperties(widgetContainer, widgetsData, context);
            ivCell = (ImageWidget) ((BaseWidgetView) widgetContainer.findViewById(com.i2c.mcpcc.lascoV32.R.id.ivCell)).getWidgetView();
            tvCellHeader = (LabelWidget) ((BaseWidgetView) widgetContainer.findViewById(com.i2c.mcpcc.lascoV32.R.id.tvCellName)).getWidgetView();
            tvCellValue = (LabelWidget) ((BaseWidgetView) widgetContainer.findViewById(com.i2c.mcpcc.lascoV32.R.id.tvCellValue)).getWidgetView();
            ivEdit = (ImageWidget) ((BaseWidgetView) widgetContainer.findViewById(com.i2c.mcpcc.lascoV32.R.id.ivEdit)).getWidgetView();

            final PersonalInfoCellDetails cellDetails = cellDetailList.get(i);

            // Set Primary Image
            String primaryImgName = cellDetailList.get(i).getPrimaryImgName();
            int primaryResId;
            if (!BaseMethods.isNullOrEmptyString(primaryImgName)) {
                // Image names are looked up as drawable resource names at runtime. getIdentifier
                // returns 0 when nothing matches, so an unknown name leaves the default image.
                primaryResId = getResources().getIdentifier(primaryImgName, "drawable", activity.getPackageName());
                if (primaryResId > 0)
                    ivCell.setImageResource(primaryResId);
            }

            // Set Title
            if (!BaseMethods.isNullOrEmptyString(cellDetails.getCellHeader()))
                tvCellHeader.setText(cellDetails.getCellHeader());
            // Set Detail
            if (!BaseMethods.isNullOrEmptyString(cellDetails.getCellValue()))
                tvCellValue.setText(cellDetails.getCellValue());

            // Secondary img
            String secondaryImgName = cellDetailList.get(i).getSecondaryImgName();
            int secondaryResId;
            if (!BaseMethods.isNullOrEmptyString(secondaryImgName)) {
                secondaryResId = getResources().getIdentifier(secondaryImgName, "drawable", activity.getPackageName());
                // The edit click is wired only when the secondary image resolves, and it hands
                // this cell back to the cell's own callback.
                if (secondaryResId > 0) {
                    ivEdit.setImageResource(secondaryResId);
                    ivEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cellDetails.getCallBack().customClick(cellDetails);
                        }
                    });
                }
            }


            // Only the last row hides its separator.
            if (i == cellDetailList.size() - 1) {
                vSeparator = widgetContainer.findViewById(com.i2c.mcpcc.lascoV32.R.id.vSeparator);
                vSeparator.setVisibility(View.GONE);
            }


            container.addView(widgetContainer);
        }
    }

    /**
     * method to get form fields data
     *
     * @return values of the visible input widgets keyed by their placeholder
     */
    public Map<String, String> getFieldsData() {
        // Keys are the widgets' placeholder values, so when two widgets share a placeholder the
        // later child overwrites the earlier one.
        Map<String, String> dynamicInputs = new ConcurrentHashMap<>();
        for (int i = 0; i <= dynamicFormLayout.getChildCount(); i++) {
            View child = dynamicFormLayout.getChildAt(i);
            String widgetId = null;
            String isVisible = null;
            BaseWidgetView widgetView = null;
            if (child != null) {

                // findViewWithTag matches the child itself first, so a directly added widget
                // returns itself.
                widgetView = ((BaseWidgetView) child.findViewWithTag(child.getTag()));
                if (widgetView != null){
                    widgetId = widgetView.getWidgetView().getPropertyValue(PropertyId.WIDGET_TYPE_ID.getPropertyId());
                    isVisible = widgetView.getWidgetView().getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId());
                }
            }


            // Only visible, typed, non-button widgets qualify. A missing visibility value counts
            // as visible, matching the rule in setDynamicField.
            if (widgetView != null &&                       //widget view can be null in case in error message widget is visible
                    !BaseMethods.isNullOrEmptyString(widgetId)                  // widget type can be null for button and container widgets
                    && (isVisible == null || "1".equalsIgnoreCase(isVisible))
                    && !(widgetView.getWidgetView() instanceof ButtonWidget)

            ) {
                String key = widgetView.getWidgetView().getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId());
                if (widgetView.getWidgetView() instanceof AbstractInputWidget) {// if widget is input widget
                    String widgetValue = ((AbstractInputWidget) widgetView.getWidgetView()).getText();
                    // Empty input values are left out of the result.
                    if (!BaseMethods.isNullOrEmptyString(widgetValue))
                        dynamicInputs.put(key, widgetValue);
                }

            }
        }
        return dynamicInputs;
    }


}
