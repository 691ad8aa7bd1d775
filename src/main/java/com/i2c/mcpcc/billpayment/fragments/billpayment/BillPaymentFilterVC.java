/*
 * Shows a bottom filter panel over a blurred copy of the previous screen, with filter sub-screens
 * in a slider whose tabs follow the current page, and reports the chosen filters through a
 * BackPressListener. Child screens read and write the shared map sharedModuleData through addData,
 * getData and removeData, and can swap the done button's tag, text and the slider height. Callers
 * must call setSelectedData with a non-null map, setFilterCallback and set backgroundBitmap before
 * the view is created. Apply compares the live map against the snapshot taken in setSelectedData
 * to decide whether anything changed. Every close path slides the panel down and pops the fragment
 * after a short delay.
 */
package com.i2c.mcpcc.billpayment.fragments.billpayment;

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

import com.i2c.mcpcc.common.type.ButtonType;
import com.i2c.mcpcc.common.type.DateRangeCode;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.listener2.BackPressListener;
import com.i2c.mcpcc.listener2.DataChangeListener;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.enums.BillPaymentEnums;
import com.i2c.mobile.base.enums.FilterTypes;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.model.FiltersContainerCallback;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.model.OrderedFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.MultiColumnSelectorWidget;
import com.i2c.mobile.base.widget.SliderWidget;
import com.i2c.mobile.base.widget.TabsWidget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class BillPaymentFilterVC extends MCPBaseFragment implements FiltersContainerCallback {

    /**
     * Radius passed to BaseMethods.getBlurredBackground when the screen behind the panel is
     * blurred in adjustScreen.
     */
    private static final int BLUR_RADIUS = 25;
    private LinearLayout containerWgt;
    private BaseWidgetView closeWithOutSavingFiltersBtn;
    private ButtonWidget applyFiltersBtn;
    private SliderWidget filtersScreens;
    private TabsWidget filtersTabs;
    /**
     * Snapshot of the screen behind the panel; adjustScreen blurs it, so it must be set before
     * onActivityCreated runs.
     */
    public Bitmap backgroundBitmap;
    /**
     * Live filter values keyed by filter-type strings; setSelectedData replaces it, addData
     * creates it if absent, and child screens write to it through the callback methods.
     */
    private ConcurrentHashMap<String, Object> sharedModuleData;
    /**
     * Copy of the entries taken in setSelectedData; onApplyButtonClicked compares it with
     * sharedModuleData to detect changes.
     */
    private ConcurrentHashMap<String, Object> dataSavedState;
    private ButtonWidget backDateFilterBtn;
    /**
     * Recomputed on every page scroll: true only when the page at that position hosts
     * BillPaymentPeriodFilterVC and the shared map holds a CREDIT_TRANSACTION_PERIOD entry.
     */
    private boolean animateHeight;
    private boolean isHideTypeSelector;
    private boolean isHideStatusSelector;
    private boolean isHidePeriodSelector;
    private String defaultFilterAmount;
    private String defaultFilterNick;
    private KeyValuePair defaultType;
    private KeyValuePair defaultStatus;
    private KeyValuePair defaultPeriod;

    /**
     * Receives the result: null on cancel or an unchanged apply, the live map on a changed apply,
     * and onBackBtnPress on the hardware back key.
     */
    private BackPressListener selectedFilters;

    /**
     * Slider pages with their titles, in page order; onPageScrolled indexes it by page position.
     */
    private List<OrderedFragment> childVCMsgs;

    /**
     * Height pushed by a child through changeScreenHeight(int); 0 means no height was given, so
     * the slider falls back to a quarter of the screen.
     */
    private int newViewHeight = 0;

    private void adjustScreen() {
        // Set the blur background for the dialog.
        LinearLayout rootView = contentView.findViewById(R.id.rootView);
        rootView.setBackground(new BitmapDrawable(getResources(), BaseMethods.getBlurredBackground(backgroundBitmap, BLUR_RADIUS)));
        // Slide Animate Filter list Container.
        BaseMethods.slideUp(containerWgt);

        // onResume repeats these two calls so the panel keeps covering the screen after the
        // fragment resumes.
        hideActionBar();
        appControlActivityController().hideBottomMenu();
    }

    /**
     * Adds a one-shot layout listener that sizes the slider after the next layout pass. It uses
     * the child-supplied height only when one was given and animateHeight is true; otherwise it
     * uses 25% of the screen, e.g. a 2000 px screen gives 500 px.
     */
    private void changeScreenHeight() {
        filtersScreens.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int newSliderHeight;
                double screenHeight = BaseMethods.getScreenHeight(BillPaymentFilterVC.this.activity);
                if (newViewHeight != 0 && animateHeight) {
                    newSliderHeight = newViewHeight;
                } else {
                    newSliderHeight = (int) (0.250 * screenHeight);
                }
                FrameLayout.LayoutParams slidelp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, newSliderHeight);
                filtersScreens.setLayoutParams(slidelp);
                // The listener removes itself, so each call resizes once; every page-scroll event
                // registers a new one.
                filtersScreens.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Reads the text inputs on slider pages 0 and 1 and copies them into the shared map under the
     * AMOUNT and NICK_NAME keys. Each page root must be a LinearLayout whose first child is a
     * BaseWidgetView wrapping a DefaultInputWidget, or the casts throw.
     */
    private void getWidgetDataFromFirstView() {
        BaseWidgetView fraction = (BaseWidgetView) ((LinearLayout) filtersScreens.getViewPager().getViewAtPosition(0)).getChildAt(0);
        DefaultInputWidget amtWdgt = (DefaultInputWidget) fraction.getWidgetView();
        if (amtWdgt != null) {
            sharedModuleData.put(BillPaymentEnums.BillPaymentFilterTypes.AMOUNT.getValue(), amtWdgt.getText());
        }

        DefaultInputWidget nickWdgt = (DefaultInputWidget) ((BaseWidgetView) ((LinearLayout) filtersScreens.getViewPager().getViewAtPosition(1)).getChildAt(0)).getWidgetView();
        if (nickWdgt != null) {
            sharedModuleData.put(BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue(), nickWdgt.getText());
        }
    }

    /**
     * Collects both inputs through getWidgetDataFromFirstView, then stores the page-1 nickname
     * text under NICK_NAME again.
     */
    private void getWidgetDataFromSecondView() {
        getWidgetDataFromFirstView();
        DefaultInputWidget nickWdgt = (DefaultInputWidget) ((BaseWidgetView) ((LinearLayout) filtersScreens.getViewPager().getViewAtPosition(1)).getChildAt(0)).getWidgetView();
        if (nickWdgt != null) {
            sharedModuleData.put(BillPaymentEnums.BillPaymentFilterTypes.NICK_NAME.getValue(), nickWdgt.getText());
        }
    }

    /**
     * Order matters: adjustScreen needs containerWgt, setTabWidgetProps needs the page list loaded
     * by setSliderWidgetProps, and the back button must be bound before it is hidden.
     */
    private void initialize() {
        this.containerWgt = contentView.findViewById(R.id.containerWgt);
        this.closeWithOutSavingFiltersBtn = contentView.findViewById(R.id.iv_cancel);
        this.applyFiltersBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.doneBtn)).getWidgetView();
        this.backDateFilterBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.backButton)).getWidgetView();
        this.filtersScreens = (SliderWidget) ((BaseWidgetView) contentView.findViewById(R.id.selector)).getWidgetView();
        this.filtersTabs = (TabsWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.vpTabs)).getWidgetView();

        this.adjustScreen();
        this.setSliderWidgetProps();
        this.setTabWidgetProps();
        this.changeBackButtonVisibility(false);
        this.setClickListeners();

    }

    /**
     * For pages 0 to 3 the typed inputs are copied into the shared map first, so the change check
     * below sees them; any other page position reads no inputs.
     */
    private void onApplyButtonClicked() {

        if (filtersScreens.getViewPager().getCurrentItem() == 0) {
            getWidgetDataFromFirstView();
        }

        if (1 == filtersScreens.getViewPager().getCurrentItem()) {
            getWidgetDataFromSecondView();
        }

        if (2 == filtersScreens.getViewPager().getCurrentItem() || 3 == filtersScreens.getViewPager().getCurrentItem()) {
            getWidgetDataFromSecondView();
        }
        // To check if any modification has been made to the selected filters.
        final boolean isEqual = dataSavedState.equals(sharedModuleData);
        boolean canApply = true;

        if (!isEqual) {
            // The date check runs only when the maps differ, the period entry's key is the
            // DATE_RANGE code, and both date labels are present.
            if (sharedModuleData.containsKey(BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue())) {
                if (((KeyValuePair) sharedModuleData.get(BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue())).getKey() != null) {
                    if (((KeyValuePair) sharedModuleData.get(BillPaymentEnums.BillPaymentFilterTypes.PAYMENT_PERIOD.getValue())).getKey().equalsIgnoreCase(DateRangeCode.DATE_RANGE.getCode())) {
                        if (sharedModuleData.containsKey("lblFromDate") && sharedModuleData.containsKey("lblToDate")) {
                            String fromDate = (String) sharedModuleData.get("lblFromDate");
                            String toDate = (String) sharedModuleData.get("lblToDate");
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy", Locale.getDefault());
                            try {
                                // Dates are parsed as "MMM dd,yyyy" in the device locale; apply is
                                // allowed only when the from date is before or equal to the to
                                // date. A from date one day after the to date gives false for both
                                // tests, so canApply becomes false. A parse failure leaves
                                // canApply true.
                                canApply = dateFormat.parse(fromDate).before(dateFormat.parse(toDate)) || dateFormat.parse(fromDate).equals(dateFormat.parse(toDate));
                            } catch (ParseException e) {
                                e.getLocalizedMessage();
                            }
                        }
                    }
                }
            }
        }
        if (!canApply) {
            // The message is looked up by its code; the dialog cannot be dismissed by cancelling,
            // gets a transparent window and is shown only while the activity is alive, and the
            // panel stays open.
            GenericErrorDialog dialog = new GenericErrorDialog(activity, BaseMethods.getMessages(activity, "10661"));
            dialog.setCancelable(false);
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (activity != null && !activity.isFinishing()) {
                dialog.show();
            }
        }

        // An unchanged filter set is reported as null; a changed one passes the live map itself,
        // not a copy.
        if (canApply) {
            if (isEqual) {
                selectedFilters.onDataSelected(null);
            } else {
                selectedFilters.onDataSelected(sharedModuleData);
            }
            // Slides the panel down first; triggerBackPress pops the fragment after a delay so the
            // slide can run.
            BaseMethods.slideDown(containerWgt);
            triggerBackPress();

        }
    }

    /**
     * Runs when the done button is tagged OK. If a child stored its MultiColumnSelectorWidget
     * under "dateRangeWidget", the selection is committed, its key and value are stored in the
     * shared map, the widget entry is removed and the back button is clicked, which runs
     * dateScreenBackClicked. Without that entry, nothing happens.
     */
    private void onOkButtonClicked() {
        if (sharedModuleData != null) {
            Object object = getData("dateRangeWidget");
            if (null != object) {
                MultiColumnSelectorWidget dateRangeWdgt = (MultiColumnSelectorWidget) object;
                dateRangeWdgt.setSelectedValue();
                KeyValuePair dateValuePair = dateRangeWdgt.selectedData;
                sharedModuleData.put(dateValuePair.getKey(), dateValuePair.getValue());
                removeData("dateRangeWidget");
                backDateFilterBtn.performClick();
            }
        }
    }

    private void setClickListeners() {
        closeWithOutSavingFiltersBtn.setOnClickListener(onCancelClicked);
        applyFiltersBtn.setTouchListener(onDoneClicked);
        // The done button starts in apply mode; children switch it through onButtonTagChanged.
        applyFiltersBtn.setTag(ButtonType.BUTTON_APPLY.getLabel());
        backDateFilterBtn.setOnClickListener(dateScreenBackClicked);
    }

    /**
     * The view needs focus in touch mode for key events to reach its listener.
     */
    private void setOnBackListener() {
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the back key's ACTION_DOWN, so one press closes once. The listener
                // returns true for every key and action, so all key events are consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    BaseMethods.slideDown(containerWgt);
                    triggerBackPress();
                    selectedFilters.onBackBtnPress();
                }
                return true;
            }
        });
    }

    /**
     * Loads the pages, builds the adapter with this fragment as the children's callback, then
     * calls onPageSelected for the starting page so the tabs match it from the start.
     */
    private void setSliderWidgetProps() {
        this.filtersScreens.loadWidgetVClist();
        this.filtersScreens.setAdapter(getChildFragmentManager(), BillPaymentFilterVC.this);
        this.filtersScreens.getViewPager().addOnPageChangeListener(pageChangeListener);
        this.pageChangeListener.onPageSelected(filtersScreens.getViewPager().getCurrentItem());
    }

    /**
     * Tabs are set up only when the slider returned at least one page.
     */
    private void setTabWidgetProps() {
        this.childVCMsgs = this.filtersScreens.getVCListWithTitles();
        if (this.childVCMsgs != null && !this.childVCMsgs.isEmpty()) {
            this.filtersTabs.setPropertiesAndAdapter(this.childVCMsgs, this.activity, BaseMethods.getScreenSize(activity), this.filtersScreens.getViewPager(), 0.3F);
        }
    }

    /**
     * Cancel reports null, the same result as applying without changes.
     */
    private final View.OnClickListener onCancelClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            selectedFilters.onDataSelected(null);
            BaseMethods.slideDown(containerWgt);
            triggerBackPress();
        }
    };

    /**
     * Dispatches on the button tag: OK confirms a date range, APPLY applies filters, and a null or
     * other tag does nothing.
     */
    private final IWidgetTouchListener onDoneClicked = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            if (applyFiltersBtn.getTag() != null && ButtonType.BUTTON_OK.getLabel().equalsIgnoreCase((String) applyFiltersBtn.getTag())) {
                onOkButtonClicked();
            } else if (applyFiltersBtn.getTag() != null && ButtonType.BUTTON_APPLY.getLabel().equalsIgnoreCase((String) applyFiltersBtn.getTag())) {
                onApplyButtonClicked();
            }
        }
    };

    /**
     * Leaving the date screen re-enables swiping, hides the back button and runs the
     * DataChangeListener a child stored under "callback". The entry is removed before the call, so
     * it runs once per registration.
     */
    private final View.OnClickListener dateScreenBackClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            swipeEnable(true);
            changeBackButtonVisibility(false);
            Object dataObj = getData("callback");
            if (dataObj != null) {
                removeData("callback");
                if (dataObj instanceof DataChangeListener) {
                    ((DataChangeListener) dataObj).onDataChanges();
                }
            }
        }
    };

    final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Each scroll event recomputes animateHeight for the page at that position and
            // schedules a slider resize.
            OrderedFragment vcMsg = childVCMsgs.get(position);
            animateHeight = vcMsg.getFragment() instanceof BillPaymentPeriodFilterVC && (getData(FilterTypes.CREDIT_TRANSACTION_PERIOD.getValue()) != null);
            changeScreenHeight();

        }
        @Override
        public void onPageSelected(int position) {
            // Keeps the tab pager on the same page as the slider.
            filtersTabs.getViewPager().setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // contentView is already inflated by onCreateView here; the back listener is set before
        // the widgets are bound.
        setOnBackListener();
        this.initialize();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.bill_payment_main_filter, container, false);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        hideActionBar();
        appControlActivityController().hideBottomMenu();
    }

    @Override
    public void addData(String fieldKey, Object fieldValue) {
        // ConcurrentHashMap rejects null keys and values, so null arguments are ignored instead of
        // stored.
        if (this.sharedModuleData == null) {
            this.sharedModuleData = new ConcurrentHashMap<>();
        }
        if (fieldKey != null && fieldValue != null) {
            this.sharedModuleData.put(fieldKey, fieldValue);
        }
    }

    @Override
    public Object getData(String fieldKey) {
        // Returns null when the map is missing, empty or lacks the key.
        if (null != this.sharedModuleData && this.sharedModuleData.size() > 0 && this.sharedModuleData.containsKey(fieldKey)) {
            return this.sharedModuleData.get(fieldKey);
        }
        return null;
    }

    @Override
    public void removeData(String fieldKey) {
        // removeData and clearData need sharedModuleData to exist, through setSelectedData or an
        // earlier addData.
        this.sharedModuleData.remove(fieldKey);
    }

    @Override
    public void clearData() {
        this.sharedModuleData.clear();
    }

    @Override
    public void swipeEnable(boolean enableSwipe) {
        this.filtersScreens.setSwipeEnable(enableSwipe);
    }

    @Override
    public void changeBackButtonVisibility(boolean show) {
        if (show) {
            this.backDateFilterBtn.setVisibility(View.VISIBLE);
        } else {
            this.backDateFilterBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public List<Object> getCreditFiltersData() {
        // Returns a new empty list on every call.
        return new ArrayList<>();
    }

    @Override
    public void goNext() {

    }

    @Override
    public void onDataChange(String key) {

    }

    @Override
    public void onButtonTagChanged(String tag) {
        // This tag decides what onDoneClicked runs next.
        this.applyFiltersBtn.setTag(tag);
    }

    @Override
    public void onButtonTextChanged(String text) {
        this.applyFiltersBtn.setText(text);
    }

    /**
     * The no-argument Handler posts to the calling thread's looper; these calls come from click
     * and key handlers. The 350 ms delay lets the slide-down run before onBackPressed pops the
     * fragment.
     */
    public void triggerBackPress() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        }, 350);
    }

    public void setCardFilterVc(String vc_id) {
        this.vc_id = vc_id;
    }

    @Override
    public void changeScreenHeight(int height) {
        // Only stored here; the next changeScreenHeight() layout pass uses it when animateHeight
        // is true.
        newViewHeight = height;
    }

    /**
     * A null map is ignored. A non-null map becomes the live map itself, so later edits go into
     * the caller's map, and a shallow copy of its entries becomes the snapshot for change
     * detection.
     */
    public void setSelectedData(ConcurrentHashMap<String, Object> dataMap) {
        if (dataMap != null) {
            this.sharedModuleData = dataMap;
            this.dataSavedState = new ConcurrentHashMap<>(this.sharedModuleData);
        }
    }

    /**
     * Must be set before any close, apply or back action, since each calls this listener.
     */
    public void setFilterCallback(BackPressListener selectedFilters) {
        this.selectedFilters = selectedFilters;
    }


    /**
     * Sizes the slider after the next layout pass: 38% of the screen only when both the argument
     * and the animateHeight field are true, otherwise 25%. On a 2000 px screen that is 760 px or
     * 500 px. The field is reached through the outer-class name because the parameter hides it.
     */
    @Override
    public void onChangeScreenHeight(boolean animateHeight) {
        filtersScreens.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int newHeight;
                double screenHeight = BaseMethods.getScreenHeight(BillPaymentFilterVC.this.activity);
                if (animateHeight && BillPaymentFilterVC.this.animateHeight) {
                    newHeight = (int) (0.380 * screenHeight);
                } else {
                    newHeight = (int) (0.250 * screenHeight);
                }
                FrameLayout.LayoutParams slidelp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, newHeight);
                filtersScreens.setLayoutParams(slidelp);
                filtersScreens.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    public KeyValuePair getDefaultType() {
        return defaultType;
    }

    public void setDefaultType(KeyValuePair defaultType) {
        this.defaultType = defaultType;
    }

    public KeyValuePair getDefaultStatus() {
        return defaultStatus;
    }

    public void setDefaultStatus(KeyValuePair defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    public KeyValuePair getDefaultPeriod() {
        return defaultPeriod;
    }

    public void setDefaultPeriod(KeyValuePair defaultPeriod) {
        this.defaultPeriod = defaultPeriod;
    }

    public boolean isHideTypeSelector() {
        return isHideTypeSelector;
    }

    public void setHideTypeSelector(boolean hideTypeSelector) {
        isHideTypeSelector = hideTypeSelector;
    }

    public boolean isHideStatusSelector() {
        return isHideStatusSelector;
    }

    public void setHideStatusSelector(boolean hideStatusSelector) {
        isHideStatusSelector = hideStatusSelector;
    }

    public boolean isHidePeriodSelector() {
        return isHidePeriodSelector;
    }

    public void setHidePeriodSelector(boolean hidePeriodSelector) {
        isHidePeriodSelector = hidePeriodSelector;
    }

    public String getDefaultFilterAmount() {
        return defaultFilterAmount;
    }

    public void setDefaultFilterAmount(String defaultFilterAmount) {
        this.defaultFilterAmount = defaultFilterAmount;
    }

    public String getDefaultFilterNick() {
        return defaultFilterNick;
    }

    public void setDefaultFilterNick(String defaultFilterNick) {
        this.defaultFilterNick = defaultFilterNick;
    }

}
