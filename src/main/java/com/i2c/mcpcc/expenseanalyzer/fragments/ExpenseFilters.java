/*
 * Runs a bottom-sheet dialog of filter screens, shown as slider pages with matching tabs, and
 * reports the chosen filters to a DataSelectionListener2. The child screens reach it through
 * FiltersContainerCallback: they read and write the shared sharedModuleData map, switch the done
 * button's tag and text, toggle swipe and the back button, and ask for a shorter pager.
 * setSelectedData hands in the caller's map and takes a snapshot of it. Cancel restores that
 * snapshot, while apply reports null when nothing changed and the edited map otherwise.
 * setFilterCallback has to be called before the buttons are used, since cancel calls the listener
 * without a null check.
 */
package com.i2c.mcpcc.expenseanalyzer.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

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

public class ExpenseFilters extends BaseBottomDialog implements FiltersContainerCallback {

    private BaseWidgetView closeWithOutSavingFiltersBtn;
    private ButtonWidget applyFiltersBtn;
    private ButtonWidget backDateFilterBtn;
    private BaseWidgetView containerWgt;
    private SliderWidget filtersScreens;
    /**
     * Titled child screens taken from the slider; the list index matches the pager position, so
     * onPageSelected looks up the page with get(position).
     */
    private List<OrderedFragment> childVCMsgs;
    public Bitmap backgroundBitmap;
    private TabsWidget filtersTabs;
    /**
     * Once setSelectedData runs, this is the caller's own map, so edits made by child screens show
     * up in it directly; otherwise addData creates it lazily.
     */
    private ConcurrentHashMap<String, Object> sharedModuleData;
    /**
     * Copy of the selections as they stood when setSelectedData ran; cancel uses it to undo and
     * apply uses it to spot changes.
     */
    private ConcurrentHashMap<String, Object> dataSavedState;
    private DataSelectionListener2 selectedFilters;
    /**
     * True while the current page should use the shorter fixed pager height;
     * filterScreenLayoutListener reads it.
     */
    private boolean changeScreenHeight;
    private List<Object> statementFilters;

    private final View.OnClickListener onCancelClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears and refills the same map object rather than replacing it, so the caller, who
            // holds this map, sees it reverted to the snapshot.
            if (dataSavedState != null && sharedModuleData != null) {
                sharedModuleData.clear();
                sharedModuleData.putAll(dataSavedState);
            }
            // Reports null, the same value apply reports when nothing changed.
            selectedFilters.onDataSelected(null);
            BaseMethods.slideDown(containerWgt);
            triggerBackPress();
        }
    };

    private final IWidgetTouchListener onDoneClicked = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {

            // The tag picks the action: OK confirms the date screen, and APPLY closes the dialog
            // with the filters. Matching ignores case, and a null or any other tag does nothing.
            if (applyFiltersBtn.getTag() != null && ButtonType.BUTTON_OK.getLabel().equalsIgnoreCase((String) applyFiltersBtn.getTag())) {
                onOkButtonClicked();
            } else if (applyFiltersBtn.getTag() != null && ButtonType.BUTTON_APPLY.getLabel().equalsIgnoreCase((String) applyFiltersBtn.getTag())) {
                onApplyButtonClicked();
            }
        }
    };

    private final View.OnClickListener dateScreenBackClicked = view -> {
        // The entry is removed before it is invoked, so each stored callback fires at most once;
        // an entry that is not a DataChangeListener is still dropped.
        Object callBack = getData("callback");
        if (callBack != null) {
            removeData("callback");
            if (callBack instanceof DataChangeListener) {
                ((DataChangeListener) callBack).onDataChanges();
            }
        }
    };


    ViewTreeObserver.OnGlobalLayoutListener filterScreenLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // With changeScreenHeight set, the pager gets a fixed height of 35% of the screen, for
            // example 700 px on a 2000 px screen; otherwise it wraps its content. The listener
            // stays registered, so it reapplies this on every layout pass.
            int screenHeight = (int) (BaseMethods.getScreenHeight(activity) * 0.35);
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    !changeScreenHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : screenHeight);
            filtersScreens.setLayoutParams(frameParams);
        }
    };

    final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            filtersTabs.getViewPager().setCurrentItem(position);
            // On the first call, from setSliderWidgetProps, this list is still null because
            // setTabWidgetProps fills it afterwards, so at that point only the tab pager is
            // synced.
            if (childVCMsgs != null) {
                OrderedFragment fragment = childVCMsgs.get(position);
                // Only the category page gets the shorter height. Selecting any other page clears
                // the flag and overrides an earlier onChangeScreenHeight call.
                changeScreenHeight = fragment.getFragment() instanceof ExpenseCategoryFilter;
                filtersScreens.getViewTreeObserver().addOnGlobalLayoutListener(filterScreenLayoutListener);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    private void initialize() {
        containerWgt = contentView.findViewById(R.id.containerWgt);
        closeWithOutSavingFiltersBtn = contentView.findViewById(R.id.iv_cancel);
        applyFiltersBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.doneBtn)).getWidgetView();
        backDateFilterBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.backButton)).getWidgetView();
        filtersScreens = (SliderWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorParent)).getWidgetView();
        filtersTabs = (TabsWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.vpTabs)).getWidgetView();
        // The slider is set up first because the tabs take their pages and their ViewPager from
        // it.
        setSliderWidgetProps();
        setTabWidgetProps();
        // Hidden at the start; child screens show it through changeBackButtonVisibility.
        changeBackButtonVisibility(false);
        setClickListeners();
    }

    private void onApplyButtonClicked() {

        if (dataSavedState != null && sharedModuleData != null) {
            // Compares the string forms of the snapshot and the current map. If a child added
            // selectedDate, the strings differ and the map is passed on; if nothing changed, the
            // listener gets null. When either map is null, the listener is not called but the
            // dialog still closes.
            if (dataSavedState.toString().equals(sharedModuleData.toString())) {
                selectedFilters.onDataSelected(null);
            } else {
                selectedFilters.onDataSelected(sharedModuleData);
            }
        }
        BaseMethods.slideDown(containerWgt);
        triggerBackPress();
    }

    /**
     * on OK button clicked on date selection screen
     */
    private void onOkButtonClicked() {
        if (sharedModuleData != null) {
            Object obj = getData("dateRangeWidget");
            if (obj != null) {
                // The date screen must have stored a MultiColumnSelectorWidget under this key, or
                // the cast fails.
                MultiColumnSelectorWidget widget = (MultiColumnSelectorWidget) obj;
                // Commits the column picks so that selectedData is current before it is read.
                widget.setSelectedValue();
                KeyValuePair selectedValue = widget.selectedData;
                sharedModuleData.put("selectedDate", selectedValue);
                removeData("dateRangeWidget");
                // Goes back through the back button's own listener, so the stored callback runs
                // just as it would on a manual back tap.
                backDateFilterBtn.performClick();
            }
        }
    }


    private void setClickListeners() {
        closeWithOutSavingFiltersBtn.setOnClickListener(onCancelClicked);
        applyFiltersBtn.setTouchListener(onDoneClicked);
        // APPLY is the default action until a child screen changes the tag through
        // onButtonTagChanged.
        applyFiltersBtn.setTag(ButtonType.BUTTON_APPLY.getLabel());
        backDateFilterBtn.setOnClickListener(dateScreenBackClicked);
    }

    private void setDefaultHeight() {

        // Runs once: it resets the pager to wrap its content on the first layout pass and then
        // unregisters itself.
        filtersScreens.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                filtersScreens.setLayoutParams(frameParams);
                filtersScreens.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Setting Click listener on Fragment to perform action when user tries to go back
     */
    private void setOnBackListener() {
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        // Returns true for every key, so the view consumes all key events. Only the back key's
        // down event dismisses the dialog, so the matching up event does not dismiss it a second
        // time.
        contentView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                triggerBackPress();
            }
            return true;
        });
    }

    /**
     * setting slider widget basic propertyValue.
     * Populating Slider Screens with adapter
     */
    private void setSliderWidgetProps() {
        filtersScreens.loadWidgetVClist();
        filtersScreens.setAdapter(getChildFragmentManager(), this);
        filtersScreens.getViewPager().addOnPageChangeListener(pageChangeListener);
        // Applies the page-selected logic to the page showing at the start, since the listener
        // only hears later changes.
        pageChangeListener.onPageSelected(filtersScreens.getViewPager().getCurrentItem());
    }

    /**
     * setting Tabs widget propertyValue.
     * setting Tabs widget datalist / view pager
     */
    private void setTabWidgetProps() {
        childVCMsgs = filtersScreens.getVCListWithTitles();
        if (childVCMsgs != null && !childVCMsgs.isEmpty()) {
            filtersTabs.setPropertiesAndAdapter(childVCMsgs, activity,
                    BaseMethods.getScreenSize(activity), filtersScreens.getViewPager(), 0.3f);
        }
    }

    /**
     * @param key   key for object
     * @param value data  object
     */
    @Override
    public void addData(String key, Object value) {
        if (sharedModuleData == null) {
            sharedModuleData = new ConcurrentHashMap<>();
        }

        // Skips a null key or value, which ConcurrentHashMap would reject with a
        // NullPointerException.
        if (key != null && value != null) {
            sharedModuleData.put(key, value);
        }
    }

    /**
     * change back button's visibility
     *
     * @param visibilityFlag , true for showing and false for hiding back button.
     */
    @Override
    public void changeBackButtonVisibility(boolean visibilityFlag) {
        if (visibilityFlag) {
            backDateFilterBtn.setVisibility(View.VISIBLE);
        } else {
            // Uses GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
            backDateFilterBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeScreenHeight(int height) {

    }

    @Override
    public void clearData() {
        // Needs sharedModuleData to exist already, created by setSelectedData or addData.
        sharedModuleData.clear();
    }

    @Override
    public void onDataChange(String jsonString) {
    }


    @Override
    public List<Object> getCreditFiltersData() {
        return statementFilters != null ? statementFilters : null;
    }

    @Override
    public Object getData(String key) {
        // Returns null alike for a missing map, an empty map or an absent key, so callers cannot
        // tell these cases apart.
        if (sharedModuleData != null && sharedModuleData.size() > 0) {
            if (sharedModuleData.containsKey(key)) {
                return sharedModuleData.get(key);
            }
        }
        return null;
    }


    @Override
    public void goNext() {
        //Nothing to do right now
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setOnBackListener();
        initialize();
        stopSlideDown(contentView.findViewById(R.id.rootView));
        setDefaultHeight();
    }

    @Override
    public void onButtonTagChanged(String newTag) {
        // Changes which branch onDoneClicked takes on the next tap.
        applyFiltersBtn.setTag(newTag);
    }

    @Override
    public void onButtonTextChanged(String newText) {
        applyFiltersBtn.setText(newText);

    }

    @Override
    public void onChangeScreenHeight(boolean change) {
        // filterScreenLayoutListener reads this on its next layout pass, and the next page
        // selection overwrites it.
        changeScreenHeight = change;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_exp_filter, container, false);
        return contentView;
    }

    /**
     * @param key key for object which u want to remove
     */
    @Override
    public void removeData(String key) {
        // Like clearData, this needs the map to exist, and ConcurrentHashMap also throws on a null
        // key.
        sharedModuleData.remove(key);
    }

    public void setBlurredListener(DialogListener callBack) {
        this.callBack = callBack;
    }

    /**
     * @param vcMsgsArray vc id whose widget details are fetched to populate slider screens
     */
    public void setCardFilterVc(String vcMsgsArray) {
        this.vcId = vcMsgsArray;
        fetchVcWidgetsPropsAwait();
    }

    public void setCreditFilterData(List<Object> filtersData) {
        // A null list keeps whatever list was set before.
        if (filtersData != null) {
            statementFilters = filtersData;
        }
    }

    public void setFilterCallback(DataSelectionListener2 listener) {
        this.selectedFilters = listener;
    }

    public void setSelectedData(ConcurrentHashMap<String, Object> sharedModuleData) {
        if (sharedModuleData != null) {
            // Keeps the caller's map rather than a copy, and copies it into dataSavedState so
            // cancel can restore this state; a null map changes nothing.
            this.sharedModuleData = sharedModuleData;
            dataSavedState = new ConcurrentHashMap<>(this.sharedModuleData);
        }
    }

    /**
     * @param enableDisable if true slider will be enable
     *                      if false slider will be disable
     */
    @Override
    public void swipeEnable(boolean enableDisable) {
        if (enableDisable) {
            filtersScreens.setSwipeEnable(true);
        } else {
            filtersScreens.setSwipeEnable(false);
        }
    }

    public void triggerBackPress() {
        // Closes the dialog; cancel, apply and the back key all end here.
        ExpenseFilters.this.dismiss();
    }
}
