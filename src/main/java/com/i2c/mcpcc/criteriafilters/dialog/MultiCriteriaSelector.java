/*
 * Shows a bottom dialog that holds a slider of filter pages and a two-column grid of buttons, one
 * per page, that jumps between them. Setup runs in onActivityCreated once the view exists: the
 * slider loads its pages, a button is built from each page title, and the listeners are attached.
 * On Done, every page's non-empty parameter values are collected, written to the CacheManager
 * widget data, and compared with the snapshot taken in setSelectedData. The callback gets null on
 * cancel or when nothing changed, and the new map otherwise. A static map from page VC id to a
 * stored key outlives the dialog and marks pages CHECKED the next time it opens.
 */
package com.i2c.mcpcc.criteriafilters.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.listener.MapListener;
import com.i2c.mcpcc.pairs.NameIdPair;
import com.i2c.mcpcc.criteriafilters.adapter.CriteriaSelectionBtnAdapter;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.enums.CriteriaSelectorState;
import com.i2c.mobile.base.fragment.BaseBottomDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.model.FiltersContainerCallback;
import com.i2c.mobile.base.model.OrderedFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SliderWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class MultiCriteriaSelector extends BaseBottomDialog implements FiltersContainerCallback, CriteriaSelectionBtnAdapter.FilterSelectionListener {

    private SliderWidget sliderWidget;
    private BaseWidgetView closeWithOutSavingFiltersBtn;
    private ButtonWidget applyFiltersBtn;
    private RecyclerView rvFilterButtons;
    /**
     * Given to the slider as its TASK_ID property in initialize, so setTaskID has to be called
     * before the view is created.
     */
    private String taskID = "";
    private CriteriaSelectionBtnAdapter criteriaSelectionBtnAdapter = null;
    private List<NameIdPair> filterItemButtonList = null;
    private Map<String, String> sharedModuleData;
    /**
     * Copy of the data supplied through setSelectedData; Done compares against it to decide
     * whether anything changed.
     */
    private Map<String, String> dataSavedState;
    private List<OrderedFragment> orderedFragmentList;
    private MapListener criteriaSelectorCallback;

    /**
     * Static, so it is shared by all instances; Done rebuilds it, and for each page it keeps only
     * the last non-empty key that page returned.
     */
    private static Map<String, String> vcSourceList;


    /*
    Sets the VC id of this dialog and loads its widget properties
     */
    public MultiCriteriaSelector() {
        // vcId is set first because fetchVcWidgetsProps loads the properties for that id.
        vcId = MultiCriteriaSelector.class.getSimpleName();
        fetchVcWidgetsProps();
    }


    /*
    Initilizing the Views of fragment and setting
    listeners on required widgets
     */
    private void initialize() {
        closeWithOutSavingFiltersBtn = (BaseWidgetView) contentView.findViewById(R.id.iv_cancel);
        applyFiltersBtn = (ButtonWidget) ((BaseWidgetView) contentView.
                findViewById(R.id.doneBtn)).getWidgetView();
        sliderWidget = (SliderWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.sliderWidget)).getWidgetView();
        rvFilterButtons = contentView.findViewById(com.i2c.mobile.R.id.rvFilterButtons);
        // The task id is set before setSliderWidgetProps loads the page list.
        sliderWidget.putPropertyValue(PropertyId.TASK_ID.getPropertyId(), taskID);
        setSliderWidgetProps();
        setCriteriaButtons();
        setClickListeners();
        // Resizes the dialog window when the soft keyboard opens, so that inputs on the pages stay
        // reachable.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /*
    Method to set the Click Listeners to the Cancel and Confirm Buttons
     */
    private void setClickListeners() {
        closeWithOutSavingFiltersBtn.setOnClickListener(onCancelClicked);
        applyFiltersBtn.setTouchListener(onDoneClicked);
    }


    private void setCriteriaButtons() {
        // Each call builds a new list, and every button starts with id 0 before the states are
        // applied.
        filterItemButtonList = new ArrayList<>();
        orderedFragmentList = sliderWidget.getVCListWithTitles();
        if (orderedFragmentList != null && !orderedFragmentList.isEmpty()) {
            for (OrderedFragment fragment : orderedFragmentList) {
                filterItemButtonList.add(new NameIdPair(fragment.getTitleMsg(), 0));
            }
            // The first button is marked SELECTED to match the slider's first page.
            filterItemButtonList.get(0).setId(CriteriaSelectorState.SELECTED.getValue());
        }
        if(orderedFragmentList!=null) {
            // Starting at 1 leaves the first button SELECTED even when its page already has data.
            for (int i = 1; i < orderedFragmentList.size(); ++i) {

                if (vcSourceList != null && vcSourceList.containsKey(orderedFragmentList.get(i).getVcId())) {
                    // A page is CHECKED only if the static map holds a key for its VC id and the
                    // cache still contains that key; for example, if page B's key was stored at
                    // the last Done and is still cached, button B shows the image.
                    if (CacheManager.getInstance().getWidgetData().containsKey(vcSourceList.get(orderedFragmentList.get(i).getVcId()))) {
                        filterItemButtonList.get(i).setId(CriteriaSelectorState.CHECKED.getValue());

                    }
                }
            }
        }
        criteriaSelectionBtnAdapter = new CriteriaSelectionBtnAdapter(activity, appWidgetsProperties, filterItemButtonList, this);


        // Two buttons per row.
        rvFilterButtons.setLayoutManager(new GridLayoutManager(activity, 2));
        rvFilterButtons.setAdapter(criteriaSelectionBtnAdapter);

    }


//  Render UI for SliderWidget
private void setSliderWidgetProps() {
    sliderWidget.loadWidgetVClist();
    // This dialog is passed as the slider's container, so its pages reach getData and the button
    // callbacks below.
    sliderWidget.setAdapter(this.getChildFragmentManager(), this);
    // Swiping is off, so only the grid buttons change pages and keep the button states in step.
    sliderWidget.setSwipeEnable(false);

}


    @Override
    public void addData(String key, Object object) {
    }


    /*
     Method to access the MultiCriteria Data Object exposing
     to Multicriteria Slider VC's
     */
    @Override
    public Object getData(String key) {
        // Returns the same map for any key; it is null if setSelectedData never received non-null
        // data.
        return sharedModuleData;
    }


    @Override
    public void removeData(String key) {

    }


    @Override
    public void clearData() {
        // No Implementation
    }

    @Override
    public void goNext() {
        //No Implementation
    }

    @Override
    public void changeBackButtonVisibility(boolean isVisible) {
        //No Implementation
    }


    @Override
    public void onChangeScreenHeight(boolean fullScreen) {
        //No Implementation
    }


    @Override
    public void changeScreenHeight(int screenHeight) {
        //No Implementation

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /*
     Method to inflate the view of the MultiCriteria dialog
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(com.i2c.mobile.R.layout.fragment_multi_criteria_selector_dialog, container, false);
        return contentView;
    }


    /*
    Method which will be called after the onCreateViewMethod
    and After the Creation of activity is completed
    Here we will initialize our layout views
    */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }


    /*
    Click Listener of the Cancel Button to dismiss the dialog
    without applying the filters
    */
    private final View.OnClickListener onCancelClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel reports null, which is the same signal Done sends when nothing has changed.
            criteriaSelectorCallback.onResult(null);
            dismiss();
        }
    };

    /*
     Method to set the click Listener to Confirm
     Button to Dismiss the dialog and to hit callback
     for client Vc
     */
    private final IWidgetTouchListener onDoneClicked = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            ConcurrentHashMap<String, String> data = new ConcurrentHashMap<>();
            // Replacing the static map means a page with no data at this Done loses its CHECKED
            // mark the next time the dialog opens.
            vcSourceList = new ConcurrentHashMap<>();
                    for (int i = 0; i < orderedFragmentList.size(); ++i) {
                        // Every page fragment is assumed to be an MCPBaseFragment.
                        Map<String, String> params = ((MCPBaseFragment) orderedFragmentList.get(i).getFragment()).getParametersValues();
                        if(params!=null) {
                            for (Map.Entry<String, String> entry : params.entrySet()) {
                                // A non-empty value is stored in both the result and the cache,
                                // while a null or empty value is removed from the cache and left
                                // out of the result; if two pages return the same key, the later
                                // page wins.
                                if (!BaseMethods.isNullOrEmptyString(entry.getValue())) {
                                    data.put(entry.getKey(), entry.getValue());
                                    CacheManager.getInstance().addWidgetData(entry.getKey(), entry.getValue());
                                    vcSourceList.put(orderedFragmentList.get(i).getVcId(), entry.getKey());
                                } else
                                    CacheManager.getInstance().removeWidgetData(entry.getKey());
                            }
                        }
                    }
                    // Map equality compares entries, so a snapshot of {a=1} against a collected
                    // {a=1} reports null. If no snapshot was ever set, even an empty result counts
                    // as a change and is sent.
                    if (Objects.equals(dataSavedState, data))
                        criteriaSelectorCallback.onResult(null);
                    else {
                        criteriaSelectorCallback.onResult(data);
                    }
            dismiss();
        }
    };



    @Override
    public void onButtonTextChanged(String buttonText) {
        // The pages can relabel the Done button through this callback.
        applyFiltersBtn.setText(buttonText);
    }


    @Override
    public void onDataChange(String eventIdentifier) {
    }


    @Override
    public void onButtonTagChanged(String buttonTag) {
        //No Implementation
    }


    @Override
    public List<Object> getCreditFiltersData() {
        // A new empty list is returned on every call.
        return new ArrayList<>();
    }


    /**
     * Marks the selected filter button, flags the previous page as checked
     * when it holds any data, and moves the slider to the selected page
     */
    @Override
    public void onFilterSelected(int position) {
        hideKeyboard();
        // The current pager item is the page being left, which is the button that was SELECTED.
        int previousIndex = sliderWidget.getViewPager().getCurrentItem();
        // The button being left is reset first, so it only stays marked if its page has data.
        filterItemButtonList.get(previousIndex).setId(CriteriaSelectorState.DEAFULT.getValue());
        // Reselecting the current button skips the data check and simply marks it SELECTED again
        // below.
        if (position != previousIndex) {
            Map<String,String> params = ((MCPBaseFragment) orderedFragmentList.get(previousIndex).getFragment()).getParametersValues();
            if(params!=null && !params.isEmpty()) {
                // if any params of previous page has any data thn set have parameters flag
                boolean paramsFlag=false;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Null values are treated as empty, matching the check used when applying.
                    if (!BaseMethods.isNullOrEmptyString(entry.getValue())) {
                        paramsFlag=true;
                        break;
                    }
                }
                if(paramsFlag)
                    filterItemButtonList.get(previousIndex).setId(CriteriaSelectorState.CHECKED.getValue());
            }
        }
        // The new button is marked after the old one, so when both indexes are the same the button
        // ends up SELECTED.
        filterItemButtonList.get(position).setId(CriteriaSelectorState.SELECTED.getValue());
        criteriaSelectionBtnAdapter.notifyDataSetChanged();
        // The page change is animated only between neighbouring pages: going from 0 to 1 scrolls
        // smoothly, while going from 0 to 3 jumps.
        sliderWidget.getViewPager().setCurrentItem(position, Math.abs(position - previousIndex) == 1);

    }


    @Override
    public void swipeEnable(boolean isSwipeEnable) {
        // The argument is ignored and swiping stays off, for the same reason it was turned off in
        // setSliderWidgetProps.
        sliderWidget.setSwipeEnable(false);
    }


    public String getTaskID() {
        return taskID;
    }



    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }



    //-----------------------------------------static assignment of data from container to this fragment-------------------------------------
    public void setSelectedData(Map<String,String> data){
        // Null data is ignored, so both the shared map and the snapshot keep their earlier values.
        if (data != null) {
            sharedModuleData = data;
            // The copy keeps the snapshot apart from the shared map, which the pages can reach
            // through getData.
            dataSavedState = new ConcurrentHashMap<>(sharedModuleData);
        }
    }
    public void setFilterCallback(MapListener callBack){
        criteriaSelectorCallback = callBack;
    }
    public void setBlurredListener(DialogListener callBack){
        // Stores the listener in the callBack field that this class inherits from
        // BaseBottomDialog.
        this.callBack=callBack;
    }


}
