/*
 * Shows a bottom-sheet dialog of swipeable filter pages with matching tabs, and shares one
 * key/value map with those pages through the FiltersContainerCallback methods. The caller passes
 * the current filters to setSelectedData, which also keeps a snapshot copy. Pages write their
 * choices into the shared map with addData. On apply, the map is compared with the snapshot by
 * string form: the DataSelectionListener2 gets null when they match, and the map otherwise. The
 * apply button also acts as an OK button for a date-range sub-screen, and its tag decides which of
 * the two roles a press takes.
 */
package com.i2c.mcpcc.transactionhistory.fragments;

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
import com.i2c.mobile.base.enums.FilterTypes;
import com.i2c.mobile.base.fragment.BaseBottomDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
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

public class CardActivityFilterVC extends BaseBottomDialog implements FiltersContainerCallback {
    /**
     * Child pages with titles, read from the slider in the same order as its view pager, so
     * onPageSelected can index this list by page position.
     */
    private List<OrderedFragment> childVCMsgs;
    /**
     * Copy of the map as it was passed to setSelectedData, used only to tell on apply whether
     * anything changed.
     */
    private ConcurrentHashMap<String, Object> dataSavedState;
    private BaseWidgetView closeWithOutSavingFiltersBtn;
    private ButtonWidget applyFiltersBtn;
    private ButtonWidget backDateFilterBtn;
    private SliderWidget filtersScreens;
    protected TabsWidget filtersTabs;
    /**
     * Defaults to true, so the activity page is removed from the slider unless
     * setHideTransActSelector(false) is called before the view is built.
     */
    private boolean hideTransactionActivity = true;
    private boolean hideTypeSelector;
    /**
     * Holds the very instance passed to setSelectedData, so pages' additions are visible through
     * the caller's reference too; addData creates it if it was never set.
     */
    private ConcurrentHashMap<String, Object> sharedModuleData;
    private DataSelectionListener2 selectedFilters;
    private List<Object> statementFilters;
    /**
     * Set on each page change; the quarter-screen height applies only while both this and
     * changeScreenHeight are true.
     */
    private boolean setCreditHeight;
    private boolean changeScreenHeight;
    private static final String TRUE = "1";

    // The framework's constructor on recreation; ModuleContainer.onCreate then restarts the app.
    public CardActivityFilterVC() {
    }

    /**
     * ctor for filter dialog
     */
    public CardActivityFilterVC(String vc_id) {
        // vcId is assigned before the widget-property fetch runs.
        this.vcId = vc_id;
        fetchVcWidgetsPropsAwait();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is null when the fragment is not shown as a dialog, so the window animation
        // is set only when a dialog window exists.
        if (getDialog() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.BottomSheetDialogTheme;
        }
        // Order matters: setDefaultHeight uses filtersScreens, which initialize assigns, so it
        // must come after initialize.
        setOnBackListener();
        initialize();
        stopSlideDown(contentView.findViewById(R.id.rootView));
        setDefaultHeight();
    }

    /**
     * initial findViewByIds
     * here we will set default selected page by slider
     */
    private void initialize() {
        closeWithOutSavingFiltersBtn = contentView.findViewById(R.id.iv_cancel);
        applyFiltersBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.doneBtn)).getWidgetView();
        backDateFilterBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.backButton)).getWidgetView();
        filtersScreens = (SliderWidget) ((BaseWidgetView) contentView.findViewById(R.id.selector)).getWidgetView();
        filtersTabs = (TabsWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.vpTabs)).getWidgetView();
        // In right-to-left locales the slider is forced to left-to-right and mirrored 180 degrees
        // around its Y axis, and a "reversedPager" flag is stored in the cache manager.
        if (AppManager.getCacheManager().getLocaleRTL()) {
            AppManager.getCacheManager().addMessage("reversedPager", "1");
            filtersScreens.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            filtersScreens.setRotationY(180);
        }
        // The slider is set up first because setTabWidgetProps reads the slider's page list and
        // view pager; the back button starts hidden until a page asks for it.
        setSliderWidgetProps();
        setTabWidgetProps();
        changeBackButtonVisibility(false);
        setClickListeners();
    }

    /**
     * called when apply button is clicked
     * if map is modified then it calls interface
     * with applied filters, otherwise with null
     */

    private void onApplyButtonClicked() {
        // If either map is null, no callback is made, but the dialog is still dismissed below.
        // Example: snapshot {type=A} against current {type=B} gives different strings, so the
        // listener receives the shared map.
        if (dataSavedState != null && sharedModuleData != null) {
            if (dataSavedState.toString().equals(sharedModuleData.toString())) {
                selectedFilters.onDataSelected(null);
            } else {
                selectedFilters.onDataSelected(sharedModuleData);
            }
        }
        triggerBackPress();
    }

    /**
     * Commits a date-range sub-screen: a page stores its MultiColumnSelectorWidget under
     * "dateRangeWidget", and here its selected pair is written into the shared map under the
     * pair's own key. Nothing happens when that entry is absent.
     */
    private void onOkButtonClicked() {
        if (sharedModuleData != null) {
            Object dateRangeWidget = getData("dateRangeWidget");
            if (dateRangeWidget != null) {
                MultiColumnSelectorWidget dateRange = (MultiColumnSelectorWidget) dateRangeWidget;
                dateRange.setSelectedValue();
                KeyValuePair keyValuePair = dateRange.selectedData;
                sharedModuleData.put(keyValuePair.getKey(), keyValuePair.getValue());
                // The widget entry is removed so it does not stay among the filter data; the
                // simulated back click then runs dateScreenBackClicked.
                removeData("dateRangeWidget");
                backDateFilterBtn.performClick();
            }
        }
    }

    /**
     * Pages change the apply button's label and tag; the tag is what onDoneClicked checks to
     * choose OK or Apply handling.
     */
    @Override
    public void onButtonTextChanged(String text) {
        applyFiltersBtn.setText(text);
    }

    @Override
    public void onButtonTagChanged(String tag) {
        applyFiltersBtn.setTag(tag);
    }

    /**
     * we setup here all click listeners
     */
    private void setClickListeners() {
        closeWithOutSavingFiltersBtn.setOnClickListener(onCancelClicked);
        applyFiltersBtn.setTouchListener(onDoneClicked);
        // The initial tag is the Apply label, so a press applies filters until a page switches the
        // tag to OK.
        applyFiltersBtn.setTag(ButtonType.BUTTON_APPLY.getLabel());
        backDateFilterBtn.setOnClickListener(dateScreenBackClicked);
    }

    /**
     * Set by child pages; it has an effect only through filterScreenLayoutListener, which is
     * registered only while setCreditHeight is true.
     */
    @Override
    public void onChangeScreenHeight(boolean changed){
        changeScreenHeight = changed;
    }

    /**
     * on click listener for clearing changes to Filters
     * then we dismiss the dialog by sending null to
     * callback so nothing changes at parent Fragment
     */
    private final View.OnClickListener onCancelClicked = view -> {
        // Sending null tells the parent to keep its current filters.
        selectedFilters.onDataSelected(null);
        triggerBackPress();
    };

    @Override
    public void goNext() {

    }

    @Override
    public void addData(String key, Object val) {
        // Null keys or values are skipped, because ConcurrentHashMap rejects nulls with a
        // NullPointerException.
        if (sharedModuleData == null) {
            sharedModuleData = new ConcurrentHashMap<>();
        }
        if (key != null && val != null) {
            sharedModuleData.put(key, val);
        }
    }

    @Override
    public void removeData(String key) {
        // Requires the map to exist, meaning setSelectedData or addData has run first.
        sharedModuleData.remove(key);
    }

    @Override
    public void clearData() {
        sharedModuleData.clear();
    }

    @Override
    public Object getData(String key) {
        // Returns null when there is no map, when it is empty, or when the key is missing.
        if (sharedModuleData != null && !sharedModuleData.isEmpty() &&
                sharedModuleData.containsKey(key)) {
            return sharedModuleData.get(key);
        }
        return null;
    }

    @Override
    public void changeBackButtonVisibility(boolean visible) {
        if (visible) {
            backDateFilterBtn.setVisibility(View.VISIBLE);
        } else {
            backDateFilterBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeScreenHeight(int screenHeight) {

    }

    @Override
    public List<Object> getCreditFiltersData() {
        // Gives the list stored by setCreditFilterData, or null if none was set.
        if(statementFilters!=null){
            return statementFilters;
        }
        return null;
    }
    private final IWidgetTouchListener onDoneClicked = new IWidgetTouchListener() {
        @Override
        public void onClick(View textView) {
            // The tag is compared case-insensitively against the OK and Apply labels; a null tag
            // or any other tag makes the press do nothing.
            if (applyFiltersBtn.getTag() != null && ButtonType.BUTTON_OK.getLabel().equalsIgnoreCase((String) applyFiltersBtn.getTag())) {
                onOkButtonClicked();
            } else if (applyFiltersBtn.getTag() != null && ButtonType.BUTTON_APPLY.getLabel().equalsIgnoreCase((String) applyFiltersBtn.getTag())) {
                onApplyButtonClicked();
            }
        }
    };

    private final View.OnClickListener dateScreenBackClicked = view -> {
        // A page's "callback" entry fires once: it is removed first, then notified only if it is a
        // DataChangeListener, and any other object is dropped.
        Object dateRangeCallback = getData("callback");
        if (dateRangeCallback != null) {
            removeData("callback");
            if (dateRangeCallback instanceof DataChangeListener) {
                ((DataChangeListener) dateRangeCallback).onDataChanges();
            }
        }
    };

    /**
     * here we adjust our manual height for child view.
     * when both credit height and screen height change are flagged,
     * height is a quarter of the screen, otherwise wrap content
     */
    ViewTreeObserver.OnGlobalLayoutListener filterScreenLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Example: on a 2000-pixel-high screen the slider becomes 500 pixels high when both
            // flags are set; otherwise it wraps its content. This runs on every layout pass while
            // registered.
            int heightOfScreen = (int) (BaseMethods.getScreenHeight(activity) * 0.25);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (setCreditHeight&&changeScreenHeight) ? heightOfScreen : ViewGroup.LayoutParams.WRAP_CONTENT);
            filtersScreens.setLayoutParams(params);

        }
    };

    private void setDefaultHeight(){
        // One-shot: the slider is reset to wrap content at its first layout, and the listener then
        // unregisters itself so it does not override later heights.
        filtersScreens.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                filtersScreens.setLayoutParams(params);
                filtersScreens.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * pageChangeListener to be setup with slider
     * no onPageScrolled now
     * set tab selection
     * check if page is transaction period page with period data and set height as flag
     * if flag is set then change height of slider
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {
            // Keeps the tab strip on the same page as the slider.
            filtersTabs.getViewPager().setCurrentItem(i);
            if (childVCMsgs!=null) {
                OrderedFragment fragment = childVCMsgs.get(i);
                // True only when the selected page is a TransactionPeriodFilterVC and the shared
                // map holds a credit or regular transaction-period entry.
                setCreditHeight = fragment.getFragment() instanceof TransactionPeriodFilterVC &&
                        (getData(FilterTypes.CREDIT_TRANSACTION_PERIOD.getValue()) != null
                        || getData(FilterTypes.TRANSACTION_PERIOD.getValue()) != null);

                ViewTreeObserver viewTreeObserver = filtersScreens.getViewTreeObserver();
                if (setCreditHeight) {
                    viewTreeObserver.addOnGlobalLayoutListener(filterScreenLayoutListener);
                } else {
                    viewTreeObserver.removeOnGlobalLayoutListener(filterScreenLayoutListener);
                }
            }
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * here we set a key listener that consumes all key events;
     * back press dismisses the dialog
     */
    private void setOnBackListener() {
        // The view must be focusable and focused to receive key events at all.
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        contentView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                triggerBackPress();
            }
            // Returning true consumes every key event, not just back; only a back key-down
            // dismisses the dialog.
            return true;
        });

    }

    /**
     * function to setup slider adapter
     * @hideTypeSelector - check if we want to hide type
     * @hideTransactionActivity - check if we want to hide activity from filter
     */
    private void setSliderWidgetProps() {
        if (filtersScreens != null) {
            // Pages are loaded before the removals and the adapter is set after them, so hidden
            // pages never reach the pager; removal matches fully qualified class names.
            filtersScreens.loadWidgetVClist();
            if (hideTypeSelector) {
                filtersScreens.removeSpecificVCFromList("com.i2c.mcpcc.transactionhistory.fragments.TransactionTypeFilterVC");
            }
            if (hideTransactionActivity) {
                filtersScreens.removeSpecificVCFromList("com.i2c.mcpcc.transactionhistory.fragments.TransactionActivityFilterVC");
            }
            filtersScreens.setAdapter(getChildFragmentManager(), this);
            filtersScreens.getViewPager().addOnPageChangeListener(pageChangeListener);
            // Called by hand because ViewPager does not report the initial page through
            // onPageSelected, so the height flag would otherwise stay unset for it.
            pageChangeListener.onPageSelected(filtersScreens.getViewPager().getCurrentItem());
        }
    }

    /**
     * fetch child view models from widgets list
     * then set them on tabs widget with the slider's view pager
     */
    private void setTabWidgetProps() {
        childVCMsgs = filtersScreens.getVCListWithTitles();
        // Tabs are built only when the slider reports at least one page.
        if (childVCMsgs != null && !childVCMsgs.isEmpty()) {
            filtersTabs.setPropertiesAndAdapter(childVCMsgs, activity, BaseMethods.getScreenSize(activity), filtersScreens.getViewPager(), 0.3f);
        }
    }

    /**
     * this method is used to set up all the filter data to be opened here
     *
     * @param sharedModuleData
     */
    public void setSelectedData(ConcurrentHashMap<String, Object> sharedModuleData) {
        // A null argument is ignored, so any previous map and snapshot are kept.
        if (sharedModuleData != null) {
            this.sharedModuleData = sharedModuleData;
            dataSavedState = new ConcurrentHashMap<>(this.sharedModuleData);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(com.i2c.mobile.R.layout.card_activity_filter, container, false);
        return (contentView);
    }

    public void setBlurredListener(DialogListener callBack) {
        // Stores the listener in the base dialog's callBack field.
        this.callBack = callBack;
    }

    /**
     * using this method to set filters for this dialog
     *
     * @param dataSelectionListener callback for this dialog filters
     */
    public void setFilterCallback(DataSelectionListener2 dataSelectionListener) {

        this.selectedFilters = dataSelectionListener;
    }

    /**
     * hides the transaction type filter page when set to true
     *
     * @param hide if we want to hide type
     */
    public void setHideTypeSelector(boolean hide) {
        hideTypeSelector = hide;
    }

    public void setCreditFilterData(List<Object> creditObjectList){
        // A null list is ignored, keeping any earlier list.
        if(creditObjectList!=null){
            this.statementFilters = creditObjectList;
        }
    }

    /**
     * hides the transaction activity filter page when set to true
     *
     * @param hide if we want to hide transaction activity
     */
    public void setHideTransActSelector(boolean hide) {
        hideTransactionActivity = hide;
    }

    public void triggerBackPress() {
        dismiss();
    }

    @Override
    public void onDataChange(String vc_id) {

    }

    @Override
    public void swipeEnable(boolean swipeEnable){
        // Forwards the swipe setting from a page to the slider.
        filtersScreens.setSwipeEnable(swipeEnable);
    }
}
