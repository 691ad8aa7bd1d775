/*
 * Fragment that shows a filter panel for transfer history over a blurred background bitmap: a
 * SliderWidget of child filter pages kept in step with a TabsWidget, plus cancel, apply/OK and
 * date-screen back buttons. Child pages share one ConcurrentHashMap through addData, getData and
 * removeData. The map comes in through setSelectedData along with a snapshot copy, which is later
 * used to tell whether anything changed. The apply button's tag picks its mode: OK commits the
 * open date-range widget into the map, and Apply validates a date range and then hands the map, or
 * null, to the DataSelectionListener2 before sliding the panel down and popping. The callback,
 * hide flags and background bitmap are read during onActivityCreated or on clicks, so they must be
 * set before then.
 */
package com.i2c.mcpcc.trasnferhistory.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.transactions.listeners.DataChangeListener;
import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2;
import com.i2c.mcpcc.transactions.enums.ButtonType;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.transfers.model.DateRangeType;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.enums.FilterTypes;
import com.i2c.mobile.base.enums.TransferHistoryFilterTypes;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Filter screen for transfer history.
 * Passes the selected filters back through the filter callback.
 */
public class TransferHistoryFilterVC extends MCPBaseFragment implements FiltersContainerCallback {

    /**
     * Panel that slides up in adjustScreen and slides down on cancel, apply or back.
     */
    private LinearLayout containerWgt;
    private BaseWidgetView closeWithOutSavingFiltersBtn;
    private ButtonWidget applyFiltersBtn;

    /**
     * The slider holds the filter pages and the tabs mirror its page; pageChangeListener keeps
     * them in step.
     */
    private SliderWidget filtersScreens;
    private TabsWidget filtersTabs;

    /**
     * Pages with titles, taken from the slider in setTabWidgetProps; onPageScrolled indexes it by
     * pager position.
     */
    private List<OrderedFragment> childVCMsgs;

    /**
     * Recomputed on every page scroll; true only while the scrolled page is the period filter and
     * a period value is stored.
     */
    private boolean animateHeight;
    /**
     * Pixel height pushed by a child through changeScreenHeight(int); 0 means keep the default of
     * a quarter of the screen.
     */
    private int newViewHeight = 0;

    private static final int BLUR_RADIUS = 25;


    /**
     * Must be assigned before onActivityCreated, because adjustScreen blurs it into the root
     * background.
     */
    public Bitmap backgroundBitmap;

    /**
     * Receives the filter map on a changed apply, and null on cancel or an unchanged apply; must
     * be set before any button is used.
     */
    private DataSelectionListener2 selectedFilters;
    /**
     * Working map shared with child pages; it also carries transient entries such as
     * "dateRangeWidget" and "callback", which are removed once consumed.
     */
    private ConcurrentHashMap<String, Object> sharedModuleData;
    /**
     * Copy of the map taken in setSelectedData, compared with the working map on apply to detect
     * changes.
     */
    private ConcurrentHashMap<String, Object> dataSavedState;
    private ButtonWidget backDateFilterBtn;
    private KeyValuePair defaultStatus;
    private KeyValuePair defaultType;
    private KeyValuePair defaultPeriod;
    /**
     * The hide flags are read once, in setSliderWidgetProps, so changing them after the view is
     * built has no effect.
     */
    private boolean isHideStatusSelector;
    private boolean isHideTypeSelector;
    private boolean isHidePeriodSelector;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.transfer_history_filter, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both calls use contentView from onCreateView; initialize also reads the hide flags and
        // background bitmap set beforehand.
        setOnBackListener();
        initialize();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume rather than only once in adjustScreen.
        hideActionBar();
        appControlActivityController().hideBottomMenu();
    }

    /**
     * Set blurred background, slide up the container and hide action bar and bottom menu
     */
    private void adjustScreen() {
        // Blurred copy of the previous screen as background
        LinearLayout mainWgt = contentView.findViewById(R.id.rootView);
        // Blurs the bitmap with radius BLUR_RADIUS (25) and uses the result as the whole root's
        // background.
        mainWgt.setBackground(new BitmapDrawable(getResources(),
                BaseMethods.getBlurredBackground(backgroundBitmap, BLUR_RADIUS)));

        BaseMethods.slideUp(containerWgt);
        // Make action bar hidden
        hideActionBar();
        // Hide bottom menu
        appControlActivityController().hideBottomMenu();
    }

    private void changeScreenHeight() {

        // The work waits for the next global layout, and the listener removes itself, so each call
        // resizes the slider exactly once.
        filtersScreens.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // Default height is a quarter of the display, e.g. 1920 px tall gives 480 px.
                int height = (int) (displayMetrics.heightPixels * 0.25);

                // A pushed height wins only when animateHeight is true; e.g. newViewHeight 700 on
                // a non-period page still gives 480.
                if (newViewHeight != 0 && animateHeight) {
                    height = newViewHeight;
                }

                FrameLayout.LayoutParams placeViewLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                filtersScreens.setLayoutParams(placeViewLayout);
                filtersScreens.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    private void initialize() {
        containerWgt = contentView.findViewById(R.id.containerWgt);
        closeWithOutSavingFiltersBtn = contentView.findViewById(R.id.iv_cancel);
        BaseWidgetView applyFilteredDataBtn = contentView.findViewById(R.id.doneBtn);
        // Button widgets are wrapped in BaseWidgetView and unwrapped through getWidgetView.
        applyFiltersBtn = (ButtonWidget) applyFilteredDataBtn.getWidgetView();

        // The back button and tabs ids come from the base library's R, not the app's.
        BaseWidgetView backFilterButton = contentView.findViewById(com.i2c.mobile.R.id.backButton);
        backDateFilterBtn = (ButtonWidget) backFilterButton.getWidgetView();

        BaseWidgetView selector = contentView.findViewById(R.id.selector);
        filtersScreens = (SliderWidget) selector.getWidgetView();

        BaseWidgetView vpTabs = contentView.findViewById(com.i2c.mobile.R.id.vpTabs);
        filtersTabs = (TabsWidget) vpTabs.getWidgetView();

        // adjustScreen needs containerWgt, which is assigned above.
        adjustScreen();

        // The slider is set up before the tabs, because setTabWidgetProps reads the slider's page
        // list and view pager.
        setSliderWidgetProps();
        setTabWidgetProps();
        // The back button starts hidden; a child page shows it through
        // changeBackButtonVisibility(true).
        changeBackButtonVisibility(false);
        setClickListeners();
    }

    @Override
    public void onButtonTagChanged(String tag) {
        // The tag decides which branch onDoneClicked runs.
        applyFiltersBtn.setTag(tag);
    }

    @Override
    public void onButtonTextChanged(String text) {
        applyFiltersBtn.setText(text);
    }

    private void setClickListeners() {
        closeWithOutSavingFiltersBtn.setOnClickListener(onCancelClicked);
        applyFiltersBtn.setTouchListener(onDoneClicked);
        // The button starts in Apply mode; children switch it to OK through onButtonTagChanged.
        applyFiltersBtn.setTag(ButtonType.BUTTON_APPLY.getLabel());
        backDateFilterBtn.setOnClickListener(dateScreenBackClicked);

    }

    private final View.OnClickListener onCancelClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Null tells the caller there are no new filters.
            selectedFilters.onDataSelected(null);
            BaseMethods.slideDown(containerWgt);
            // The pop runs 350 ms later, after slideDown has begun.
            triggerBackPress();
        }
    };

    @Override
    public void onDataChange(String value) {

    }

    private final IWidgetTouchListener onDoneClicked = new IWidgetTouchListener() {
        @Override
        public void onClick(View widgetView) {
            // Tags are compared case-insensitively; a null tag or any other label makes the click
            // do nothing.
            if ((applyFiltersBtn.getTag() != null) && ButtonType.BUTTON_OK.getLabel().equalsIgnoreCase((String) applyFiltersBtn.getTag())) {
                onOkButtonClicked();
            } else if ((applyFiltersBtn.getTag() != null) && ButtonType.BUTTON_APPLY.getLabel().equalsIgnoreCase((String) applyFiltersBtn.getTag())) {
                onApplyButtonClicked();
            }

        }
    };

    private void onOkButtonClicked() {
        if (sharedModuleData != null) {
            // The "dateRangeWidget" entry is placed by a child page while its date screen is open;
            // without it OK does nothing.
            Object dateWgt = getData("dateRangeWidget");
            if (dateWgt != null) {
                MultiColumnSelectorWidget dateRangeWidget = (MultiColumnSelectorWidget) dateWgt;
                // setSelectedValue fills selectedData, whose key and value are then written into
                // the shared map.
                dateRangeWidget.setSelectedValue();
                KeyValuePair selectedData = dateRangeWidget.selectedData;
                sharedModuleData.put(selectedData.getKey(), selectedData.getValue());
                // Removing the widget object keeps it out of the change comparison and out of the
                // map handed back on apply.
                removeData("dateRangeWidget");
                // Runs dateScreenBackClicked, which re-enables swiping, hides the back button and
                // fires any pending "callback".
                backDateFilterBtn.performClick();
            }
        }
    }

    private void onApplyButtonClicked() {
        // equals compares entries; if setSelectedData never received data, the snapshot is null
        // and the selection always counts as changed.
        boolean isSelectedDataSame = (dataSavedState != null) && (dataSavedState.equals(sharedModuleData));
        boolean valid = true;
        if (!isSelectedDataSame && (sharedModuleData != null)) {
            String periodKey = TransferHistoryFilterTypes.TRANSFER_PERIOD.getValue();
            // Dates are checked only when the period entry's KeyValuePair key equals the
            // DATE_RANGE code; the entry is cast to KeyValuePair.
            if (sharedModuleData.containsKey(periodKey) && ((KeyValuePair) sharedModuleData.get(periodKey)).getKey() != null &&
                    ((KeyValuePair) sharedModuleData.get(periodKey)).getKey().equalsIgnoreCase(DateRangeType.DATE_RANGE.getCode())) {

                // If either label is missing, no check is made and the selection stays valid.
                if (sharedModuleData.containsKey("lblFromDate") && sharedModuleData.containsKey("lblToDate")) {

                    String from_date_str = (String) sharedModuleData.get("lblFromDate");
                    String to_date_str = (String) sharedModuleData.get("lblToDate");
                    // The pattern is abbreviated month, day, comma and four-digit year with no
                    // space after the comma, parsed in the default locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy", Locale.getDefault());
                    try {
                        // Valid when the from date is before or equal to the to date; a from date
                        // after the to date sets valid to false.
                        if (sdf.parse(from_date_str).before(sdf.parse(to_date_str)) || sdf.parse(from_date_str).equals(sdf.parse(to_date_str))) {
                        } else {
                            valid = false;
                        }
                    } catch (ParseException ex) {
                        // A parse failure leaves valid true, so the filters are still applied.
                        ex.getLocalizedMessage();
                    }

                }

            }
        }

        if (!valid) {
            // The dialog text is looked up by message key "10661" and is shown only while the
            // activity is not finishing.
            GenericErrorDialog errorDailog = new GenericErrorDialog(activity, BaseMethods.getMessages(activity, "10661"));
            errorDailog.setCancelable(false);
            if(errorDailog.getWindow()!=null) errorDailog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            if(activity!=null && !activity.isFinishing())
                errorDailog.show();

        }

        if (valid) {
            // A changed selection passes the live shared map itself; an unchanged one passes null.
            if (!isSelectedDataSame) {
                selectedFilters.onDataSelected(sharedModuleData);
            } else {
                selectedFilters.onDataSelected(null);
            }
            BaseMethods.slideDown(containerWgt);
            triggerBackPress();
        }

    }

    @Override
    public List<Object> getCreditFiltersData() {
        // This screen supplies no credit filters.
        return new ArrayList<Object>();
    }

    public void setCardFilterVc(String vc_id) {
        // vc_id is a field inherited from the base fragment.
        this.vc_id = vc_id;
    }

    public void setFilterCallback(DataSelectionListener2 selectedFilters) {
        this.selectedFilters = selectedFilters;
    }

    public void setDefaultPeriod(KeyValuePair defaultPeriod) {
        this.defaultPeriod = defaultPeriod;
    }

    public void setDefaultStatus(KeyValuePair defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    public void setDefaultType(KeyValuePair defaultType) {
        this.defaultType = defaultType;
    }

    public boolean isHideStatusSelector() {
        return isHideStatusSelector;
    }

    public void setHideStatusSelector(boolean hideStatusSelector) {
        isHideStatusSelector = hideStatusSelector;
    }

    public boolean isHideTypeSelector() {
        return isHideTypeSelector;
    }

    public void setHideTypeSelector(boolean hideTypeSelector) {
        isHideTypeSelector = hideTypeSelector;
    }

    public boolean isHidePeriodSelector() {
        return isHidePeriodSelector;
    }

    public void setHidePeriodSelector(boolean hidePeriodSelector) {
        isHidePeriodSelector = hidePeriodSelector;
    }

    public KeyValuePair getDefaultStatus() {
        return defaultStatus;
    }

    public KeyValuePair getDefaultPeriod() {
        return defaultPeriod;
    }

    public KeyValuePair getDefaultType() {
        return defaultType;
    }

    /**
     * Set both received and savedState data to perform required actions
     *
     * @param data
     */
    public void setSelectedData(ConcurrentHashMap<String, Object> data) {
        // A null argument is ignored and the earlier map kept; a non-null map is shared by
        // reference, so child edits land in the caller's map, while the snapshot is a separate
        // copy.
        if (data != null) {
            sharedModuleData = data;
            dataSavedState = new ConcurrentHashMap<String, Object>(sharedModuleData);
        }
    }

    // set on back listener
    private void setOnBackListener() {
        // The view needs focus so the key listener receives the back key.
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    BaseMethods.slideDown(containerWgt);
                    triggerBackPress();
                }
                // Returning true consumes every key event, not only back presses.
                return true;
            }
        });
    }

    // Slider widget settings
    private void setSliderWidgetProps() {
        // The full page list is loaded first, then hidden pages are removed by class name before
        // the adapter is built from what remains.
        filtersScreens.loadWidgetVClist();
        if (isHidePeriodSelector()) {
            filtersScreens.removeSpecificVCFromList("com.i2c.mcpcc.trasnferhistory.fragments.TransferHistoryPeriodFilterVC");
        }
        if (isHideStatusSelector()) {
            filtersScreens.removeSpecificVCFromList("com.i2c.mcpcc.trasnferhistory.fragments.TransferHistoryStatusFilterVC");
        }
        if (isHideTypeSelector()) {
            filtersScreens.removeSpecificVCFromList("com.i2c.mcpcc.trasnferhistory.fragments.TransferHistoryTypeFilterVC");
        }
        filtersScreens.setAdapter(getChildFragmentManager(), this);
        filtersScreens.getViewPager().addOnPageChangeListener(pageChangeListener);
        // Called once by hand so the tabs match the starting page before any swipe happens.
        pageChangeListener.onPageSelected(filtersScreens.getViewPager().getCurrentItem());
    }

    // Tab widget setting
    private void setTabWidgetProps() {
        childVCMsgs = filtersScreens.getVCListWithTitles();
        if (childVCMsgs != null && !childVCMsgs.isEmpty()) {
            // Tabs are configured only when the slider reports at least one page.
            filtersTabs.setPropertiesAndAdapter(childVCMsgs, activity, BaseMethods.getScreenSize(activity),
                    filtersScreens.getViewPager(), 0.3f);
        }
    }

    // SliderWidgetPager change event
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Moves the tabs' pager to the slider's selected page.
            filtersTabs.getViewPager().setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // The check uses the CREDIT_TRANSACTION_PERIOD key; it runs on every scroll callback,
            // and each run queues another one-shot layout listener.
            if ((childVCMsgs.get(position).getFragment() instanceof TransferHistoryPeriodFilterVC) &&
                    getData(FilterTypes.CREDIT_TRANSACTION_PERIOD.getValue()) != null) {
                animateHeight = true;
                changeScreenHeight();
            } else {
                animateHeight = false;
                changeScreenHeight();
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Back button of the date range screen: re-enable swipe, hide the button and notify the pending callback
     */
    private final View.OnClickListener dateScreenBackClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Swiping is re-enabled before the pending child callback runs.
            swipeEnable(true);
            changeBackButtonVisibility(false);
            // The "callback" entry is removed before it is invoked, so it fires at most once.
            Object callbackListener = getData("callback");

            if (callbackListener != null) {
                removeData("callback");
                if (callbackListener instanceof DataChangeListener) {
                    ((DataChangeListener) callbackListener).onDataChanges();
                }
            }
        }
    };

    /**
     * Show or hide back button for date widget or VC
     *
     * @param isVisible boolean
     */
    @Override
    public void changeBackButtonVisibility(boolean isVisible) {
        if (isVisible) {
            backDateFilterBtn.setVisibility(View.VISIBLE);
        } else {
            backDateFilterBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void swipeEnable(boolean enable) {
        filtersScreens.setSwipeEnable(enable);
    }

    // Get saved child data
    @Override
    public Object getData(String value) {
        // Returns null when the map is missing, empty or lacks the key.
        if (sharedModuleData != null && sharedModuleData.size() > 0 && sharedModuleData.containsKey(value)) {
            return sharedModuleData.get(value);
        }
        return null;
    }

    @Override
    public void goNext() {
        // Do nothing
    }

    /**
     * Trigger back press after a short delay
     */
    public void triggerBackPress() {
        // Handler() binds to the calling thread's looper, so onBackPressed runs on that thread
        // after 350 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        }, 350);
    }

    // Save child selected data
    @Override
    public void addData(String key, Object value) {
        if (sharedModuleData == null) {
            sharedModuleData = new ConcurrentHashMap<>();
        }
        // The map is created on first use; null keys or values are skipped because
        // ConcurrentHashMap rejects nulls.
        if (key != null && value != null) {
            sharedModuleData.put(key, value);
        }
    }

    @Override
    public void removeData(String key) {
        // Expects the map to exist, i.e. setSelectedData or addData has run first.
        sharedModuleData.remove(key);
    }

    @Override
    public void onChangeScreenHeight(boolean isAnimate) {
        filtersScreens.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                double activityHeight = displayMetrics.heightPixels;

                // Height is 25% of the display, or 38% when both isAnimate and animateHeight hold;
                // e.g. 2000 px gives 500 or 760.
                int height = (int) (activityHeight * 0.25);
                if (isAnimate && animateHeight) {
                    height = (int) (activityHeight * 0.38);
                }

                FrameLayout.LayoutParams placeViewLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                filtersScreens.setLayoutParams(placeViewLayout);
                filtersScreens.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });
    }

    @Override
    public void changeScreenHeight(int height) {
        // Only stores the height; it is applied on the next changeScreenHeight() layout pass
        // triggered by a page scroll.
        this.newViewHeight = height;
    }

    @Override
    public void clearData() {
        // Clears the shared map, which may be the caller's own map; the snapshot copy stays as it
        // was.
        sharedModuleData.clear();
    }

}
