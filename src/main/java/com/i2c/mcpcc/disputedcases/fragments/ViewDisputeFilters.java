/*
 * Hosts the dispute filter screens in a bottom dialog: a slider of child screens kept in step with
 * a tab strip, plus apply, cancel and back buttons. The dialog is the screens' container callback,
 * so they read and write one shared map through addData, getData and removeData, and can change
 * the done button's tag and text. setFilterCallback must be called before any button is pressed,
 * and setSelectedData keeps the caller's map as the live shared data and a copy as a snapshot. On
 * apply, the live map is compared to the snapshot and the listener gets either the map or null,
 * while cancel always reports null.
 */
package com.i2c.mcpcc.disputedcases.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.i2c.mcpcc.transactions.listeners.DataChangeListener;
import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2;
import com.i2c.mcpcc.transactions.enums.ButtonType;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.fragment.BaseBottomDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.model.FiltersContainerCallback;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.model.OrderedFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.MultiColumnSelectorWidget;
import com.i2c.mobile.base.widget.SliderWidget;
import com.i2c.mobile.base.widget.TabsWidget;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ViewDisputeFilters extends BaseBottomDialog implements FiltersContainerCallback {

    private SliderWidget filtersScreens;
    private TabsWidget filtersTabs;
    private ButtonWidget applyFiltersBtn, backDateFilterBtn;
    private BaseWidgetView closeWithOutSavingFiltersBtn, containerWgt;
    public Bitmap backgroundBitmap;
    /**
     * Live filter state shared with the child screens; after setSelectedData it is the caller's
     * own map, so edits land there directly.
     */
    private ConcurrentHashMap<String, Object> sharedModuleData;
    /**
     * Copy of the filter state taken in setSelectedData, used by apply to tell whether anything
     * changed.
     */
    private ConcurrentHashMap<String, Object> dataSavedState;

    private DataSelectionListener2 selectedFilters;
    private List<Object> statementFilters;


    public ViewDisputeFilters() {
        this.vcId = ViewDisputeFilters.class.getSimpleName();
        this.fetchVcWidgetsProps();
    }


    private void initialize() {
        this.containerWgt = contentView.findViewById(R.id.containerWgt);

        this.closeWithOutSavingFiltersBtn = contentView.findViewById(R.id.iv_cancel);
        this.applyFiltersBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.doneBtn)).getWidgetView();
        BaseWidgetView backDateFilterBtn = contentView.findViewById(com.i2c.mobile.R.id.backButton);
        this.backDateFilterBtn = (ButtonWidget) backDateFilterBtn.getWidgetView();
        this.filtersScreens = (SliderWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorParent)).getWidgetView();
        this.filtersTabs = (TabsWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.vpTabs)).getWidgetView();
        // The slider is set up first because the tabs are built from its VC list and bound to its
        // ViewPager.
        this.setSliderWidgetProps();
        this.setTabWidgetProps();
        // The date back button starts hidden and is shown again only through
        // changeBackButtonVisibility(true).
        changeBackButtonVisibility(false);
        setClickListeners();
    }

    private void onApplyButtonClicked() {
        if (dataSavedState != null && sharedModuleData != null) {
            // Compared by string form. For example, a snapshot {status=Open} and a live map
            // {status=Open} give equal strings, so null is sent to mean no change; adding a
            // selectedDate entry makes them differ, and the live map is sent.
            if (dataSavedState.toString().equals(sharedModuleData.toString())) {
                selectedFilters.onDataSelected(null);
            } else {
                this.selectedFilters.onDataSelected(sharedModuleData);
            }
        }
        // Runs even when either map is null; in that case the listener gets no call, but the
        // dialog still closes.
        BaseMethods.slideDown(containerWgt);
        triggerBackPress();
    }

    private void onOkButtonClicked() {

        if (sharedModuleData != null) {
            Object dt = getData("dateRangeWidget");
            // Acts only when a dateRangeWidget entry is in the shared map; otherwise the OK press
            // does nothing.
            if (dt != null) {
                ((MultiColumnSelectorWidget) dt).setSelectedValue();
                KeyValuePair kvp = ((MultiColumnSelectorWidget) dt).selectedData;
                // The chosen range is stored under selectedDate and the widget entry is dropped.
                // The back button is then clicked, so dateScreenBackClicked runs.
                sharedModuleData.put("selectedDate", kvp);
                removeData("dateRangeWidget");
                backDateFilterBtn.performClick();
            }
        }
    }

    private void setSliderWidgetProps() {
        filtersScreens.loadWidgetVClist();
        filtersScreens.setAdapter(getChildFragmentManager(), this);
        filtersScreens.getViewPager().addOnPageChangeListener(pageChangeListener);
        // Called directly because the listener only hears later page changes; this syncs the tabs
        // to the starting page.
        pageChangeListener.onPageSelected(this.filtersScreens.getViewPager().getCurrentItem());
    }

    private void setTabWidgetProps() {
        List<OrderedFragment> tabFormatter = this.filtersScreens.getVCListWithTitles();
        if (tabFormatter != null && !tabFormatter.isEmpty()) {
            this.filtersTabs.setPropertiesAndAdapter(
                    tabFormatter,
                    activity,
                    BaseMethods.getScreenSize(activity),
                    filtersScreens.getViewPager(),
                    0.3f
            );
        }
    }

    private void setClickListeners() {
        closeWithOutSavingFiltersBtn.setOnClickListener(onCancelClicked);
        applyFiltersBtn.setTouchListener(onDoneClicked);
        // The done button starts in apply mode; onButtonTagChanged can switch it to OK mode, which
        // routes presses to the date range step.
        applyFiltersBtn.setTag(ButtonType.BUTTON_APPLY.getLabel());
        backDateFilterBtn.setOnClickListener(dateScreenBackClicked);
    }

    private final View.OnClickListener onCancelClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            selectedFilters.onDataSelected(null);
            BaseMethods.slideDown(containerWgt);
            triggerBackPress();
        }
    };
    private final IWidgetTouchListener onDoneClicked = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // The tag picks the action: OK finishes the date range step and Apply reports the
            // filters. A null or any other tag makes the press do nothing.
            if (applyFiltersBtn.getTag() != null && ButtonType.BUTTON_OK.getLabel().equalsIgnoreCase((String) applyFiltersBtn.getTag())) {
                onOkButtonClicked();
            } else if (applyFiltersBtn.getTag() != null && ButtonType.BUTTON_APPLY.getLabel().equalsIgnoreCase((String) applyFiltersBtn.getTag())) {
                onApplyButtonClicked();
            }
        }
    };
    private final View.OnClickListener dateScreenBackClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A callback placed in the shared map under callback is removed before use, so each
            // stored listener fires at most once.
            Object obj = getData("callback");
            if (obj != null) {
                removeData("callback");
                if (obj instanceof DataChangeListener)
                    ((DataChangeListener) obj).onDataChanges();
            }
        }
    };

    final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int postion, float v, int i1) {

        }

        @Override
        public void onPageSelected(final int position) {
            // Moves the tab strip's pager to the slider's page so both show the same screen.
            filtersTabs.getViewPager().setCurrentItem(position);

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private void setOnBackListener() {
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

                    BaseMethods.slideDown(containerWgt);
                    triggerBackPress();
                }
                // Returns true for every key, so this listener consumes all key events; only a
                // back key press closes the dialog.
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setOnBackListener();
        initialize();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_exp_filter, container, false);
        return contentView;
    }

    @Override
    public void addData(String key, Object value) {
        // The map is created lazily, so data can be added even when setSelectedData was never
        // called. Null keys and values are skipped, which ConcurrentHashMap would reject anyway.
        if (this.sharedModuleData == null) {
            this.sharedModuleData = new ConcurrentHashMap<>();
        }
        if (key != null && value != null) {
            this.sharedModuleData.put(key, value);
        }
    }

    @Override
    public void changeBackButtonVisibility(boolean isVisible) {
        if (isVisible) {
            backDateFilterBtn.setVisibility(View.VISIBLE);
        } else {
            backDateFilterBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearData() {
        // Needs sharedModuleData to exist, through setSelectedData or an earlier addData.
        sharedModuleData.clear();
    }

    @Override
    public void onChangeScreenHeight(boolean isDateScreen) {

    }

    @Override
    public void changeScreenHeight(int heightRatio) {

    }

    @Override
    public void onButtonTagChanged(String tag) {
        applyFiltersBtn.setTag(tag);
    }

    @Override
    public void onButtonTextChanged(String btnText) {
        applyFiltersBtn.setText(btnText);
    }

    @Override
    public List<Object> getCreditFiltersData() {
        if (statementFilters == null) {
            return null;
        } else {
            return statementFilters;
        }
    }

    @Override
    public Object getData(String key) {
        // Returns null when the map is missing or empty, or when it lacks the key.
        if (this.sharedModuleData != null && this.sharedModuleData.size() > 0) {
            if (this.sharedModuleData.containsKey(key)) {
                return this.sharedModuleData.get(key);
            }
        }
        return null;
    }

    @Override
    public void goNext() {

    }

    @Override
    public void onDataChange(String key) {

    }

    @Override
    public void removeData(String key) {
        // Like clearData, this needs the shared map to exist.
        this.sharedModuleData.remove(key);
    }

    public void setBlurredListener(DialogListener callBack) {
        // Stores the listener in the callBack field inherited from BaseBottomDialog.
        this.callBack = callBack;
    }

    public void setCreditFilterData(List<Object> statementFilters) {
        // A null list is ignored, so any list set earlier stays in place.
        if (statementFilters != null) {
            this.statementFilters = statementFilters;
        }
    }

    public void setFilterCallback(DataSelectionListener2 listenerCallback) {
        this.selectedFilters = listenerCallback;
    }

    public void setSelectedData(ConcurrentHashMap<String, Object> selectedData) {
        if (selectedData != null) {
            this.sharedModuleData = selectedData;
            // This copy is the snapshot that apply compares against; later edits go only to the
            // live map.
            this.dataSavedState = new ConcurrentHashMap<>(sharedModuleData);
        }
    }

    @Override
    public void swipeEnable(boolean enableSwipe) {
        filtersScreens.setSwipeEnable(enableSwipe);
    }

    public void triggerBackPress() {
        // Apply, cancel and the back key all slide the container down before calling this to
        // dismiss.
        dismiss();
    }

}
