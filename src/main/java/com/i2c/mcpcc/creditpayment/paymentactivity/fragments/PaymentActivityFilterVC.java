/*
 * Shows a payment activity filter sheet: a blurred copy of backgroundBitmap sits behind a tab
 * strip and a swipeable pager of filter pages, and the hide flags can drop some of those pages.
 * The filter pages read and write values through the FiltersContainerCallback methods, all backed
 * by sharedModuleData. They can also switch the main button between Apply and OK, show a back
 * button and report a height. Callers supply the selections, hide flags, listener and bitmap
 * before onActivityCreated runs initialize. Apply checks the date range and reports the map, or
 * null when nothing changed. Cancel reports null, and the back key closes the sheet without
 * reporting.
 */
package com.i2c.mcpcc.creditpayment.paymentactivity.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.i2c.mcpcc.creditpayment.callback.OnDataChangesListener;
import com.i2c.mcpcc.creditpayment.callback.OnDataSelectedListener;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.enums.ButtonTypes;
import com.i2c.mobile.base.enums.PaymentActivityFilterTypes;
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

public class PaymentActivityFilterVC extends MCPBaseFragment implements FiltersContainerCallback {

    /**
     * Must be set before onActivityCreated, because adjustScreen blurs it into the root
     * background.
     */
    public Bitmap backgroundBitmap;
    /**
     * Working copy of the filters shared with the pages. Besides filter values it holds
     * short-lived entries such as "callback" and "dateRangeWidget".
     */
    private ConcurrentHashMap<String, Object> sharedModuleData;
    private TabsWidget filtersTabs;
    private SliderWidget filtersScreens;
    private ButtonWidget applyFiltersBtn;
    private OnDataSelectedListener selectedFilters;
    private ButtonWidget backDateFilterBtn;
    private BaseWidgetView closeWithOutSavingFiltersBtn, containerWgt;
    /**
     * Radius passed to BaseMethods.getBlurredBackground for the sheet background.
     */
    private static final int BLUR_RADIUS = 25;
    /**
     * Copy of the selections taken in setSelectedData. Apply compares against it to tell whether
     * anything changed, and setSelectedData is the only place it is created.
     */
    private ConcurrentHashMap<String, Object> dataSavedState;
    /**
     * Lets the resize methods use the taller height. It is set to false on every pager scroll.
     */
    private boolean animateHeight;
    /**
     * Height in pixels stored through changeScreenHeight(int). Zero means no height has been
     * stored.
     */
    private int newViewHeight;
    /**
     * When true the payment type page is removed even if isHideTypeSelector is false.
     */
    private boolean toRemovePaymentTypeVC = false;

    /**
     * The hide flags are read only in setSliderWidgetProps, so changing them after initialize does
     * not change which pages are shown.
     */
    private boolean isHideDateSelector;
    private boolean isHideSchDateSelector;
    private boolean isHideStatusSelector;
    private boolean isHideBankSelector;
    private boolean isHideTypeSelector;
    /**
     * These defaults are only stored and returned by this class.
     */
    private KeyValuePair defaultStatus;
    private KeyValuePair defaultBank;
    private KeyValuePair defaultType;


    /**
     * Reports null to the listener, slides the sheet down and closes it after the delay in
     * triggerBackPress.
     */
    private final View.OnClickListener onCancelClicked = view -> {
        selectedFilters.onDataSelected(null);
        BaseMethods.slideDown(containerWgt);
        triggerBackPress();
    };


    /**
     * The main button's tag picks the action: OK commits a date range choice and Apply submits all
     * filters. A null or unknown tag does nothing.
     */
    private final IWidgetTouchListener onDoneClicked = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            if (applyFiltersBtn.getTag() != null && ButtonTypes.BUTTON_OK.getValue().equalsIgnoreCase((String) applyFiltersBtn.getTag())) {
                onOkButtonClicked();
            } else if (applyFiltersBtn.getTag() != null && ButtonTypes.BUTTON_APPLY.getValue().equalsIgnoreCase((String) applyFiltersBtn.getTag())) {
                onApplyButtonClicked();
            }
        }
    };

    private void onApplyButtonClicked() {
        if (sharedModuleData != null) {
            // A date range needs both ends. A lone from or to date is dropped together with the
            // PAYMENT_DATE entry, so a half range is never reported.
            if (sharedModuleData.containsKey("lblFromDate") && !sharedModuleData.containsKey("lblToDate")) {
                sharedModuleData.remove("lblFromDate");
                sharedModuleData.remove(PaymentActivityFilterTypes.PAYMENT_DATE.getValue());
            }
            if (sharedModuleData.containsKey("lblToDate") && !sharedModuleData.containsKey("lblFromDate")) {
                sharedModuleData.remove("lblToDate");
                sharedModuleData.remove(PaymentActivityFilterTypes.PAYMENT_DATE.getValue());
            }
        }
        // The callback entry is a listener object, not a filter value. Removing it from both maps
        // keeps it out of the comparison and out of the reported map.
        removeData("callback");
        dataSavedState.remove("callback");
        // ConcurrentHashMap.equals compares entries, so changing a value and then restoring it
        // still counts as unchanged.
        boolean isEquals = dataSavedState.equals(sharedModuleData);
        boolean isValid = true;
        // Dates are checked only when something changed, and only when both ends are present.
        if (!isEquals) {
            if (sharedModuleData.containsKey("lblFromDate") && sharedModuleData.containsKey("lblToDate")) {
                String fromDate = (String) sharedModuleData.get("lblFromDate");
                String toDate = (String) sharedModuleData.get("lblToDate");

                // Parses with the default locale's month names, and the pattern has no space after
                // the comma.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy", Locale.getDefault());

                try {
                    // The range is invalid only when from is strictly after to, so equal dates
                    // form a valid one-day range. A date that fails to parse leaves isValid true,
                    // and the filters are then reported without the check.
                    if (!dateFormat.parse(fromDate).before(dateFormat.parse(toDate)) && !dateFormat.parse(fromDate).equals(dateFormat.parse(toDate))) {
                        isValid = false;
                    }
                } catch (ParseException e) {
                    e.getLocalizedMessage();
                }
            }
        }
        if (!isValid) {
            // The message is looked up by its code. The dialog cannot be cancelled by back or an
            // outside touch, and it is shown only while the activity is not finishing.
            GenericErrorDialog dialog = new GenericErrorDialog(activity, BaseMethods.getMessages(activity, "10661"));
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            if (activity != null && !activity.isFinishing())
                dialog.show();
        }
        if (isValid) {
            // An unchanged map reports null, the same value Cancel sends.
            if (isEquals) {
                selectedFilters.onDataSelected(null);
            } else {
                selectedFilters.onDataSelected(sharedModuleData);
            }
            BaseMethods.slideDown(containerWgt);
            triggerBackPress();
        }
    }


    /**
     * Leaves the date picker view: swiping is turned back on, the back button is hidden and any
     * stored change listener is run.
     */
    private final View.OnClickListener dateScreenBackClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            swipeEnable(true);
            changeBackButtonVisibility(false);
            Object dataCallback = getData("callback");
            if (dataCallback != null) {
                // The entry is removed before the listener runs, so a callback stored by that
                // listener is not wiped afterwards.
                removeData("callback");
                if (dataCallback instanceof OnDataChangesListener) {
                    ((OnDataChangesListener) dataCallback).onDataChanges();
                }
            }
        }
    };

    /**
     * Sets the vc_id field inherited from MCPBaseFragment.
     */
    public void setCardFilterVc(String vc_id) {
        this.vc_id = vc_id;
    }

    /**
     * contentView exists by this point, so the key listener and widgets can be bound.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setOnBackListener();
        initialize();
    }


    @Override
    public void addData(String key, Object data) {
        // Creates the map lazily when setSelectedData supplied none. A null key or value is
        // ignored, since ConcurrentHashMap would reject it.
        if (sharedModuleData == null) {
            sharedModuleData = new ConcurrentHashMap<>();
        }
        if (key != null && data != null) {
            sharedModuleData.put(key, data);
        }
    }

    @Override
    public void changeBackButtonVisibility(boolean flag) {
        if (flag) {
            backDateFilterBtn.setVisibility(View.VISIBLE);
        } else {
            backDateFilterBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearData() {
        // Empties the working map in place. That map is the caller's own object when it came from
        // setSelectedData, while the snapshot stays intact.
        sharedModuleData.clear();
    }

    @Override
    public List<Object> getCreditFiltersData() {
        // Returns a new empty list on every call.
        return new ArrayList<>();
    }

    @Override
    public Object getData(String key) {
        // Returns null when the key is missing and also when the map is absent or empty.
        if (sharedModuleData != null && sharedModuleData.size() > 0 &&
                sharedModuleData.containsKey(key)) {
            return sharedModuleData.get(key);
        }
        return null;
    }

    @Override
    public void goNext() {

    }

    @Override
    public void removeData(String key) {
        sharedModuleData.remove(key);
    }

    @Override
    public void onButtonTagChanged(String type) {
        applyFiltersBtn.setTag(type);
    }

    @Override
    public void onButtonTextChanged(String text) {
        applyFiltersBtn.setText(text);
    }

    @Override
    public void onDataChange(String fragType) {

    }

    /**
     * Order matters: the widgets are found first, the slider is set up before the tabs because the
     * tabs use its page list, and the listeners are attached last.
     */
    private void initialize() {

        containerWgt = (BaseWidgetView) contentView.findViewById(R.id.containerWgt);
        filtersTabs = (TabsWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.vpTabs)).getWidgetView();
        filtersScreens = (SliderWidget) ((BaseWidgetView) contentView.findViewById(R.id.selector)).getWidgetView();
        applyFiltersBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.doneBtn)).getWidgetView();
        closeWithOutSavingFiltersBtn = (BaseWidgetView) contentView.findViewById(R.id.iv_cancel);
        backDateFilterBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.backButton)).getWidgetView();
        adjustScreen();
        setSliderWidgetProps();
        setTabWidgetProps();

        setClickListeners();
        changeBackButtonVisibility(false);
    }

    private void adjustScreen() {
        ((LinearLayout) contentView.findViewById(R.id.rootView))
                .setBackground(new BitmapDrawable(getResources(), BaseMethods.getBlurredBackground(backgroundBitmap, BLUR_RADIUS)));
        // Starts the sheet's slide-up as the screen is set up, and hides the action bar and bottom
        // menu behind it.
        BaseMethods.slideUp(containerWgt);
        hideActionBar();
        appControlActivityController().hideBottomMenu();
    }

    private void setClickListeners() {
        closeWithOutSavingFiltersBtn.setOnClickListener(onCancelClicked);
        applyFiltersBtn.setTouchListener(onDoneClicked);
        // The button starts in Apply mode; pages can switch it through onButtonTagChanged.
        applyFiltersBtn.setTag(ButtonTypes.BUTTON_APPLY.getValue());
        backDateFilterBtn.setOnClickListener(dateScreenBackClicked);
    }

    /**
     * Loads the full page list and removes hidden pages by class name before setAdapter. The
     * adapter, and later the tabs, see only the remaining pages.
     */
    private void setSliderWidgetProps() {
        filtersScreens.loadWidgetVClist();
        if (isHideStatusSelector()) {
            filtersScreens.removeSpecificVCFromList("com.i2c.mcpcc.creditpayment.paymentactivity.fragments.PaymentActivityStatusFilterVC");
        }
        if (isHideBankSelector()) {
            filtersScreens.removeSpecificVCFromList("com.i2c.mcpcc.creditpayment.paymentactivity.fragments.PaymentActivityBankFilterVC");
        }
        // The type page goes when either its hide flag or toRemovePaymentTypeVC is set.
        if (isHideTypeSelector() || isToRemovePaymentTypeVC()) {
            filtersScreens.removeSpecificVCFromList("com.i2c.mcpcc.creditpayment.paymentactivity.fragments.PaymentActivityTypeFilterVC");
        }
        if (isHideDateSelector()) {
            filtersScreens.removeSpecificVCFromList("com.i2c.mcpcc.creditpayment.paymentactivity.fragments.PaymentActivityDateFilterVC");
        }

        if(isHideSchDateSelector()) {
            filtersScreens.removeSpecificVCFromList("com.i2c.mcpcc.creditpayment.paymentactivity.fragments.PaymentActivitySchDateFilterVC");
        }
        filtersScreens.setAdapter(getChildFragmentManager(), this);
        filtersScreens.getViewPager().addOnPageChangeListener(pageChangeListener);
        // Fired once by hand so the tab strip starts on the pager's current page.
        pageChangeListener.onPageSelected(filtersScreens.getViewPager().getCurrentItem());
        swipeEnable(true);
    }

    private void setTabWidgetProps() {
        List<OrderedFragment> list = filtersScreens.getVCListWithTitles();
        // With no pages left, the tab strip is not configured.
        if (list != null && !list.isEmpty()) {
            filtersTabs.setPropertiesAndAdapter(list, activity,
                    BaseMethods.getScreenSize(activity), filtersScreens.getViewPager(), 0.3f);
        }
    }

    /**
     *
     * This method is used to set height of filters screen(initially 0.25)
     * @param animateConstraint : when true vc height of filters screen will change(expand or shrink)
     */
    @Override
    public void onChangeScreenHeight(boolean animateConstraint) {
        // The new size is applied on the next global layout pass, and the listener then removes
        // itself, so each call resizes once. Example: a 2000 px tall screen gives 500 px, or 760
        // px when both animateConstraint and animateHeight are true.
        ViewTreeObserver observer = filtersScreens.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                double screenHeight = BaseMethods.getScreenHeight(activity);
                int heightPx = !animateConstraint || !animateHeight ? (int) (screenHeight * 0.25) : (int) (screenHeight * 0.38);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
                filtersScreens.setLayoutParams(params);
                filtersScreens.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    // Uses the stored height when set and animated, otherwise a quarter of the screen height
    private void changeScreenHeight() {
        // Runs once on the next layout pass. Example: on a 2000 px screen with animateHeight
        // false, the pager gets 500 px whatever newViewHeight holds.
        filtersScreens.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int defaultHeight = (int) (BaseMethods.getScreenHeight(activity) * 0.25);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        newViewHeight != 0 && animateHeight ? newViewHeight : defaultHeight);
                filtersScreens.setLayoutParams(params);
                filtersScreens.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Every scroll callback clears animateHeight before queuing the resize, so scrolling
            // always brings the pager back to a quarter of the screen.
            animateHeight = false;
            changeScreenHeight();
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab strip's pager on the same position as the filter pager.
            filtersTabs.getViewPager().setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    public void triggerBackPress() {
        // A Handler made without a Looper binds to the calling thread's looper, so this must be
        // called on a thread that has one, such as the main thread. The 350 ms delay lets the
        // slide-down started just before begin ahead of onBackPressed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        }, 350);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is kept for initialize and setOnBackListener, which run later in
        // onActivityCreated.
        return contentView = inflater.inflate(R.layout.payment_activity_filter, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void onOkButtonClicked() {
        if (sharedModuleData != null) {
            // Does nothing unless a page has stored its date range widget.
            Object dateRangeWidget = getData("dateRangeWidget");
            if (dateRangeWidget != null) {
                MultiColumnSelectorWidget widget = ((MultiColumnSelectorWidget) dateRangeWidget);
                // Called before selectedData is read. The pair's key and value are then stored as
                // an ordinary filter entry.
                widget.setSelectedValue();
                KeyValuePair widgetData = widget.selectedData;
                sharedModuleData.put(widgetData.getKey(), widgetData.getValue());
                removeData("dateRangeWidget");
                // Reuses the back button's handler to leave the picker: swiping is turned back on,
                // the back button is hidden and the stored callback is run.
                backDateFilterBtn.performClick();
            }
        }
    }

    private void setOnBackListener() {
        // The view needs focus in touch mode to receive hardware key events.
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only back key-down closes the sheet, and it reports nothing to the listener.
                // Returning true consumes every key event, including back key-up, so no other
                // handler sees it.
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    BaseMethods.slideDown(containerWgt);
                    triggerBackPress();
                }
                return true;
            }
        });
    }

    public void setSelectedData(ConcurrentHashMap<String, Object> selectedData) {
        if (selectedData != null) {
            // Keeps the given map by reference as the working copy and takes a separate copy as
            // the snapshot. A null map leaves both fields unchanged.
            this.sharedModuleData = selectedData;
            this.dataSavedState = new ConcurrentHashMap<>(sharedModuleData);
        }
    }

    @Override
    public void changeScreenHeight(int height) {
        // Only stores the height for changeScreenHeight(); nothing is resized here.
        newViewHeight = height;
    }

    @Override
    public void swipeEnable(boolean isEnable) {
        // The date picker's back button turns swiping back on.
        filtersScreens.setSwipeEnable(isEnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the hiding done in adjustScreen each time the fragment resumes.
        hideActionBar();
        appControlActivityController().hideBottomMenu();
    }

    public void setFilterCallback(OnDataSelectedListener selectedFilters) {
        // Receives the result of Apply and Cancel, and must be set before either button is used.
        this.selectedFilters = selectedFilters;
    }

    public void setToRemovePaymentTypeVC(boolean toRemovePaymentTypeVC) {
        // Read in setSliderWidgetProps, so it must be set before the fragment initializes.
        this.toRemovePaymentTypeVC = toRemovePaymentTypeVC;
    }

    public boolean isToRemovePaymentTypeVC() {
        return toRemovePaymentTypeVC;
    }

    public boolean isHideDateSelector() {
        return isHideDateSelector;
    }

    public boolean isHideSchDateSelector() {
        return isHideSchDateSelector;
    }

    public boolean isHideStatusSelector() {
        return isHideStatusSelector;
    }

    public boolean isHideBankSelector() {
        return isHideBankSelector;
    }

    public boolean isHideTypeSelector() {
        return isHideTypeSelector;
    }

    public KeyValuePair getDefaultStatus() {
        return defaultStatus;
    }

    public void setDefaultStatus(KeyValuePair defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    public KeyValuePair getDefaultBank() {
        return defaultBank;
    }

    public void setDefaultBank(KeyValuePair defaultBank) {
        this.defaultBank = defaultBank;
    }

    public KeyValuePair getDefaultType() {
        return defaultType;
    }

    public void setDefaultType(KeyValuePair defaultType) {
        this.defaultType = defaultType;
    }

    public void setHideDateSelector(boolean hideDateSelector) {
        isHideDateSelector = hideDateSelector;
    }

    public void setHideSchDateSelector(boolean hideSchDateSelector) {
        isHideSchDateSelector = hideSchDateSelector;
    }

    public void setHideStatusSelector(boolean hideStatusSelector) {
        isHideStatusSelector = hideStatusSelector;
    }

    public void setHideBankSelector(boolean hideBankSelector) {
        isHideBankSelector = hideBankSelector;
    }

    public void setHideTypeSelector(boolean hideTypeSelector) {
        isHideTypeSelector = hideTypeSelector;
    }
}
