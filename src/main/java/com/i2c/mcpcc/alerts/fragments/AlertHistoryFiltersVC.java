/*
 * Hosts the alert-history filter screens as a bottom sheet that cannot be dismissed by dragging: a
 * SliderWidget pager of child filter fragments kept in step with a tab strip. Child screens use
 * FiltersContainerCallback to read and write the shared key-value map, toggle swiping and the back
 * button, and retag the done button. Done acts on that tag. OK commits the date picker and presses
 * back, which makes the registered "callback" reopen its previous screen. Apply hands the map to
 * the DataSelectionListener2, or hands it null when the map still equals the snapshot taken in
 * setSelectedData.
 */
package com.i2c.mcpcc.alerts.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class is default bottom dialog to present filters of custom screens
 * with ViewPager  having sub screens containing the custom filters.
 */
public class AlertHistoryFiltersVC extends BaseBottomDialog implements FiltersContainerCallback {
    private SliderWidget filtersScreens;
    private BaseWidgetView backDateFilterBtn;
    protected TabsWidget filtersTabs;
    private DataSelectionListener2 selectedFilters;
    private BaseWidgetView applyFiltersBtn;
    /**
     * Shared filter data read and written by the child screens. After setSelectedData it is the
     * caller's own map, so changes land there directly.
     */
    private ConcurrentHashMap<String, Object> sharedModuleData;
    /**
     * Copy taken in setSelectedData, which Apply uses to tell whether anything changed.
     */
    private ConcurrentHashMap<String, Object> dataSavedState;
    private BaseWidgetView closeWithOutSavingFiltersBtn;
    private final IWidgetTouchListener onDoneClicked = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // The OK tag is set while the date picker is open and Apply otherwise, with Apply as
            // the default from setClickListeners. Any other or missing tag does nothing.
            if (applyFiltersBtn.getTag() != null && ButtonType.BUTTON_OK.getLabel().equalsIgnoreCase((String) applyFiltersBtn.getTag())) {
                onOkButtonClicked();
            } else if (applyFiltersBtn.getTag() != null && ButtonType.BUTTON_APPLY.getLabel().equalsIgnoreCase((String) applyFiltersBtn.getTag())) {
                onApplyButtonClicked();
            }
        }
    };

    private final View.OnClickListener onCancelClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Null tells the listener that no filters were chosen.
            selectedFilters.onDataSelected(null);
            triggerBackPress();
        }
    };
    private final View.OnClickListener dateScreenBackClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The entry is removed before use, so a second back press does nothing until a screen
            // registers itself again. The registered screen then restores its previous view.
            Object dataChangeListenerObject = getData("callback");
            if (dataChangeListenerObject != null) {
                removeData("callback");
                if (dataChangeListenerObject instanceof DataChangeListener) {
                    DataChangeListener dataChangeListener = (DataChangeListener) dataChangeListenerObject;
                    dataChangeListener.onDataChanges();
                }
            }

        }
    };

    /**
     * Keeps the tabs in step with the selected filter screen.
     */
    final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Moves the tab strip's pager to the slider's page so the highlighted tab follows the
            // screen.
            filtersTabs.getViewPager().setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The slider must be set up before the tabs, which take their titles and pager from it. The
     * back button starts hidden for the root screen.
     */
    private void initialize() {
        closeWithOutSavingFiltersBtn = contentView.findViewById(R.id.iv_cancel);
        applyFiltersBtn = contentView.findViewById(R.id.doneBtn);
        backDateFilterBtn = contentView.findViewById(com.i2c.mobile.R.id.backButton);
        filtersScreens = ((SliderWidget) ((BaseWidgetView) contentView.findViewById(R.id.selector)).getWidgetView());
        filtersTabs = (TabsWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.vpTabs)).getWidgetView();
        LinearLayout menuVisibilityView = contentView.findViewById(R.id.lytSelector);
        mainMenuDisplayed(menuVisibilityView);
        setSliderWidgetProps();

        setTabWidgetProps();

        changeBackButtonVisibility(false);

        setClickListeners();

        ((ButtonWidget) applyFiltersBtn.getWidgetView()).setEnable(true);

    }

    private void mainMenuDisplayed(View menuVisibilityView) {
        menuVisibilityView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                menuVisibilityView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void onApplyButtonClicked() {

        // A null snapshot counts as changed. Example: snapshot {d=A} and map {d=B} sends the map,
        // while a map still at {d=A} sends null, meaning nothing changed.
        boolean changeSaved = dataSavedState != null ? dataSavedState.equals(sharedModuleData) : false;

        if (changeSaved) {
            selectedFilters.onDataSelected(null);
        } else {
            selectedFilters.onDataSelected(sharedModuleData);
        }
        triggerBackPress();
    }

    /**
     * Puts the picker's selected key and value into the shared map and drops the widget entry. It
     * then clicks back so the date screen's onDataChanges reopens the range screen. Nothing
     * happens without a shared map or a registered picker widget.
     */
    private void onOkButtonClicked() {
        if (sharedModuleData != null) {
            Object multiColumnWidget = getData("dateRangeWidget");
            if (null != multiColumnWidget) {
                MultiColumnSelectorWidget selectorWidget = (MultiColumnSelectorWidget) multiColumnWidget;
                selectorWidget.setSelectedValue();
                KeyValuePair selectedDateFilterValue = selectorWidget.selectedData;
                // ConcurrentHashMap rejects null keys and values, so the picker must hold a
                // complete selection here.
                sharedModuleData.put(selectedDateFilterValue.getKey(), selectedDateFilterValue.getValue());
                removeData("dateRangeWidget");
                backDateFilterBtn.performClick();
            }
        }

    }

    private void setClickListeners() {
        this.closeWithOutSavingFiltersBtn.setOnClickListener(onCancelClicked);
        ((ButtonWidget) this.applyFiltersBtn.getWidgetView()).setTouchListener(onDoneClicked);
        applyFiltersBtn.setTag(ButtonType.BUTTON_APPLY.getLabel());
        backDateFilterBtn.setOnClickListener(dateScreenBackClicked);
    }

    private void setOnBackListener() {
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The dialog closes on the key-down of back, and the matching key-up is
                    // consumed as well.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        triggerBackPress();
                    }
                    return true;
                } else {
                    return true;
                }
            }
        });
    }

    private void setSliderWidgetProps() {
        filtersScreens.loadWidgetVClist();
        filtersScreens.setAdapter(getChildFragmentManager(), this);
        filtersScreens.getViewPager().addOnPageChangeListener(pageChangeListener);
        // Called once by hand so the tabs match the slider's starting page, since the listener
        // fires only on later page changes.
        pageChangeListener.onPageSelected(filtersScreens.getViewPager().getCurrentItem());

    }

    private void setTabWidgetProps() {
        List<OrderedFragment> listVCproperties = filtersScreens.getVCListWithTitles();
        // Tabs are configured only when the slider supplies at least one titled screen.
        if (listVCproperties != null && !listVCproperties.isEmpty()) {
            filtersTabs.setPropertiesAndAdapter(listVCproperties, activity, BaseMethods.getScreenSize(activity), filtersScreens.getViewPager(), 0.3f);
        }

    }

    /**
     * Locks the sheet open: outside taps and back cannot cancel it, it cannot be hidden, and any
     * drag snaps back to expanded. BottomSheetBehavior.from throws unless the root view's parent
     * carries a bottom-sheet behavior.
     */
    private void stopSlideDown() {
        View bottomSheet = (View) ((LinearLayout) contentView.findViewById(R.id.rootView)).getParent();
        setCancelable(false);
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setHideable(false);
        behavior.setFitToContents(true);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    private void triggerBackPress() {

        dismiss();
    }

    @Override
    public void addData(String key, Object object) {
        // The map is created lazily, and null keys or values are skipped because ConcurrentHashMap
        // rejects them.
        if (sharedModuleData == null)
            sharedModuleData = new ConcurrentHashMap<String, Object>();

        if (key != null && object != null)
            sharedModuleData.put(key, object);
    }

    @Override
    public void changeBackButtonVisibility(boolean check) {

        if (check) {
            backDateFilterBtn.setVisibility(View.VISIBLE);
        } else
            backDateFilterBtn.setVisibility(View.GONE);
    }

    @Override
    public void changeScreenHeight(int choice) {

    }

    @Override
    public void clearData() {
        sharedModuleData.clear();

    }

    @Override
    public List<Object> getCreditFiltersData() {
        return new ArrayList<Object>();
    }

    @Override
    public Object getData(String key) {
        Object obj = null;
        // Returns null when the map is absent, empty or lacks the key.
        if (sharedModuleData != null && sharedModuleData.size() > 0 && sharedModuleData.containsKey(key)) {
            obj = sharedModuleData.get(key);
        }
        return obj;
    }

    @Override
    public void goNext() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setOnBackListener();
        initialize();
        stopSlideDown();

    }

    @Override
    public void onButtonTagChanged(String value) {
        applyFiltersBtn.setTag(value);
    }

    @Override
    public void onButtonTextChanged(String value) {
        ((ButtonWidget) this.applyFiltersBtn.getWidgetView()).setText(value);
    }

    @Override
    public void onChangeScreenHeight(boolean makeBig) {
        mainMenuDisplayed(contentView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.alert_history_filter_vc, container, false);
        return contentView;
    }

    @Override
    public void onDataChange(String data) {

    }

    @Override
    public void removeData(String key) {
        sharedModuleData.remove(key);
    }

    @Override
    public void swipeEnable(boolean enable) {
        filtersScreens.setSwipeEnable(enable);
    }

    /**
     * Sets both the filter result listener and the dialog listener, while setFilterCallback sets
     * only the former.
     */
    public void setCallBack(DataSelectionListener2 selectedFilters, DialogListener callBack) {
        this.callBack = callBack;
        this.selectedFilters = selectedFilters;
    }

    public void setFilterCallback(DataSelectionListener2 selectedFilters) {
        this.selectedFilters = selectedFilters;
    }

    /**
     * Only a non-null map replaces the shared data. The snapshot is a shallow copy, so Apply
     * compares entry by entry against the values passed in here.
     */
    public void setSelectedData(ConcurrentHashMap<String, Object> selectedData) {
        if (selectedData != null) {
            this.sharedModuleData = selectedData;
            dataSavedState = new ConcurrentHashMap<>(this.sharedModuleData);
        }
    }

    /**
     * Turns off slide-down before fetching the widget properties for the given screen id and
     * theme.
     */
    public void setVcID(String vcId, String selectedTheme) {
        this.vcId = vcId;
        this.selectedTheme = selectedTheme;
        this.shouldSlideDown = false;
        fetchVcWidgetsProps();
    }
}
