/*
 * Shows a bottom-sheet dialog that walks the user through export filter screens. The screens sit
 * in a non-swipeable slider with synced tabs. Child screens fill a shared key-value map through
 * the FiltersContainerCallback methods, and any successful addData enables the done button. On the
 * first page, done either advances to the second page or, when the stored file type is E or C,
 * finishes at once. Finishing hands the map to the DataSelectionListener2 (cancel hands it null),
 * slides the container down and dismisses, while the slider height is reset through one-shot
 * global layout listeners.
 */
package com.i2c.mcpcc.expenseanalyzer.fragments.export_chart;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.transactionhistory.fragments.TransactionPeriodFilterVC;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.enums.FilterTypes;
import com.i2c.mobile.base.fragment.BaseBottomDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.model.FiltersContainerCallback;
import com.i2c.mobile.base.model.OrderedFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SliderWidget;
import com.i2c.mobile.base.widget.TabsWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ExpenseAnalysisExport extends BaseBottomDialog implements FiltersContainerCallback {

    public Bitmap backgroundBitmap;
    /**
     * Receives the collected map on done, or null on cancel; it must be set through
     * setFilterCallback before either button is pressed.
     */
    private DataSelectionListener2 selectedFilters;
    private BaseWidgetView closeWithOutSavingFiltersBtn;
    private ButtonWidget applyFiltersBtn, backDateFilterBtn;
    private BaseWidgetView containerWgt;
    private SliderWidget filtersScreens;
    private TabsWidget filtersTabs;
    /**
     * Height in pixels supplied by a child screen through changeScreenHeight(int); zero means
     * none, so changeScreenHeight falls back to 25% of the display.
     */
    private int newViewHeight = 0;
	
    /**
     * Shown on the second page only when the cached bar count exceeds the cached day count.
     */
    private BaseWidgetView tvDisclaimer;


    private List<OrderedFragment> childVCMsgs;

    /**
     * Stays null until the first addData call; as a ConcurrentHashMap it cannot hold null keys or
     * values.
     */
    private ConcurrentHashMap<String, Object> sharedModuleData;


    /**
     * Cancels without a selection: the listener gets null rather than a map, then the sheet slides
     * down and closes.
     */
    private final View.OnClickListener onCancelClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedFilters.onDataSelected(null);
            BaseMethods.slideDown(containerWgt);
            triggerBackPress();
        }
    };

    private final IWidgetTouchListener onDoneClicked = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
		
			// The file type chosen on the first page decides whether the second page is needed.
			String fileType = null;
			if (sharedModuleData != null && sharedModuleData.containsKey("requestBean.expenseFileType")) {
				fileType = (String) sharedModuleData.get("requestBean.expenseFileType");
			}
            // Example: on page 0 with the file type absent or anything other than E or C, the
            // button gets its alternate label, the pager moves to page 1, and the button is
            // disabled until a page-1 screen calls addData.
            if (filtersScreens.getViewPager().getCurrentItem() == 0 && !"E".equals(fileType) && !"C".equals(fileType)) {
                applyFiltersBtn.setText(applyFiltersBtn.getPropertyValue(PropertyId.ALTRNT_MSG_ID.getPropertyId()));
				
					
                filtersScreens.getViewPager().setCurrentItem(1, true);
                applyFiltersBtn.setEnable(false);
				 // Both cache values are parsed as ints: $days$ 30 with totalBars 31 shows the
				 // disclaimer, while 30 with 30 hides it; if either key is missing it stays
				 // hidden.
				 if (CacheManager.getInstance().getWidgetData().containsKey("$days$") && CacheManager.getInstance().getWidgetData().containsKey("totalBars")) {
					int days =Integer.parseInt(CacheManager.getInstance().getWidgetData().get("$days$"));
					int bars =Integer.parseInt(CacheManager.getInstance().getWidgetData().get("totalBars"));
					if (bars>days) {
						tvDisclaimer.setVisibility(View.VISIBLE);
					}else {
						tvDisclaimer.setVisibility(View.GONE);
					}
				}else {
					tvDisclaimer.setVisibility(View.GONE);
				}
            } else {
                
				// Defaults the info type to T unless a child screen already set one, then hands
				// the whole map to the listener.
				sharedModuleData.putIfAbsent("requestBean.expenseInfoType","T");
                selectedFilters.onDataSelected(sharedModuleData);
                BaseMethods.slideDown(containerWgt);
                triggerBackPress();
            }
		
        }
    };

    /**
     * The stored callback is taken out of the shared map before it runs, so it fires at most once
     * for each time it is added.
     */
    private final View.OnClickListener dateScreenBackClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object object = getData("callback");
            if (object != null) {
                removeData("callback");
                if (object instanceof DataChangeListener)
                    ((DataChangeListener) object).onDataChanges();

            }

        }
    };

    /**
     * Makes the root view focusable and focused so it receives key events; a back key-down closes
     * the sheet like the other exits, and every other key event is consumed as well.
     */
    private void setOnBackListener() {
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    BaseMethods.slideDown(containerWgt);
                    triggerBackPress();
                    return true;
                } else {
                    return true;
                }
            }
        });


    }
    /**
     * True when the scrolled page holds a TransactionPeriodFilterVC and a credit transaction
     * period is stored; both height methods read it.
     */
    private boolean animateHeight;
    final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Runs on every scroll callback, so the height is recomputed as the user moves between
            // pages.
            if (childVCMsgs.get(position).getFragment() instanceof TransactionPeriodFilterVC
                    && getData(FilterTypes.CREDIT_TRANSACTION_PERIOD.getValue()) != null) {
                animateHeight = true;
                changeScreenHeight();
            } else {
                animateHeight = false;
                changeScreenHeight();
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab strip's pager on the same page as the slider.
            filtersTabs.getViewPager().setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Needs setSliderWidgetProps first, since the tab titles come from the slider's fragment list;
     * with no fragments the tabs get no adapter.
     */
    private void setTabWidgetProps() {
        childVCMsgs = filtersScreens.getVCListWithTitles();
        if (childVCMsgs != null && !childVCMsgs.isEmpty()) {
            filtersTabs.setPropertiesAndAdapter(childVCMsgs, activity, BaseMethods.getScreenSize(activity),
                    filtersScreens.getViewPager(), 0.3f);
        }
    }

    private void setSliderWidgetProps() {
        // Loads the child fragment list, then attaches the adapter with this dialog as the
        // container callback the children use.
        filtersScreens.loadWidgetVClist();
        filtersScreens.setAdapter(getChildFragmentManager(), this);
        filtersScreens.getViewPager().addOnPageChangeListener(pageChangeListener);
        // Called once by hand so the tabs match the slider's starting page before any scroll
        // happens.
        pageChangeListener.onPageSelected(filtersScreens.getViewPager().getCurrentItem());
        filtersScreens.setSwipeEnable(false);
    }

    private void initialize() {
        containerWgt = contentView.findViewById(R.id.containerWgt);
        closeWithOutSavingFiltersBtn = contentView.findViewById(R.id.iv_cancel);
        applyFiltersBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.doneBtn)).getWidgetView();
        backDateFilterBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.backButton)).getWidgetView();
        filtersScreens = (SliderWidget) ((BaseWidgetView) contentView.findViewById(R.id.selector)).getWidgetView();
        filtersTabs = (TabsWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.vpTabs)).getWidgetView();
		tvDisclaimer = (BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.tvDisclaimer);
        // Slider before tabs, because setTabWidgetProps reads the childVCMsgs the slider produces;
        // the done button starts disabled until a child stores data.
        setSliderWidgetProps();
        setTabWidgetProps();
        changeBackButtonVisibility(false);
        setClickListeners();
        applyFiltersBtn.setEnable(false);
        tvDisclaimer.setVisibility(View.GONE);

    }


    private void setClickListeners() {
        closeWithOutSavingFiltersBtn.setOnClickListener(onCancelClicked);
        applyFiltersBtn.setTouchListener(onDoneClicked);
        backDateFilterBtn.setOnClickListener(dateScreenBackClicked);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout must contain every view id that initialize looks up, or those casts and calls
        // fail.
        contentView = inflater.inflate(com.i2c.mobile.R.layout.fragment_expense_snalysis_export,
                container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has inflated contentView, which both steps use.
        setOnBackListener();
        initialize();
    }

    public void setBlurredListener(DialogListener callBack) {
        this.callBack = callBack;
    }

    public void setFilterCallback(DataSelectionListener2 selectedFilters) {
        this.selectedFilters = selectedFilters;
    }


    @Override
    public void swipeEnable(boolean enable) {
        // Swiping stays disabled whatever enable is, so pages change only through the done button.
        filtersScreens.setSwipeEnable(false);
    }

    public void triggerBackPress() {
        dismiss();
    }

    @Override
    public void removeData(String key) {
        sharedModuleData.remove(key);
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
        sharedModuleData.clear();
    }

    @Override
    public List<Object> getCreditFiltersData() {
        // Always a new empty list; this dialog keeps no credit filters.
        return new ArrayList<>();
    }



    @Override
    public Object getData(String key) {
        // Returns null when the map does not exist yet, is empty, or lacks the key.
        if (sharedModuleData != null && sharedModuleData.size() > 0 && sharedModuleData.containsKey(key)) {
            return sharedModuleData.get(key);
        } else {
            return null;
        }
    }

    @Override
    public void addData(String key, Object value) {
        // Creates the map lazily on first write; null keys or values are ignored, and any stored
        // pair enables the done button.
        if (sharedModuleData == null) {
            sharedModuleData = new ConcurrentHashMap<>();
        }
        if (key != null && value != null) {
            sharedModuleData.put(key, value);
            applyFiltersBtn.setEnable(true);
        }

    }

    public String getVCid() {
        return "ExpenseAnalysisDownload";
    }

    {
        // Instance initializer: runs at construction, before any lifecycle method, so vcId is set
        // when widget properties are fetched.
        vcId = getVCid();
        fetchVcWidgetsProps();
    }
    private void changeScreenHeight() {

        // Applies the height on the next layout pass. With a 2000 px display, newViewHeight 900
        // and animateHeight true give 900; otherwise the result is 500.
        filtersScreens.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = (int) (displayMetrics.heightPixels * 0.25);
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (newViewHeight != 0 && animateHeight) ? newViewHeight : height);
                filtersScreens.setLayoutParams(params1);
                // remove the global layout listener
                // to prevent this to called multiple times.
                filtersScreens.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }



    @Override
    public void onChangeScreenHeight(final boolean isAnimateHeight) {

        // Uses 38% of the display only when both the argument and animateHeight are true, else
        // 25%; for 2000 px that is 760 or 500.
        filtersScreens.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = !isAnimateHeight || !animateHeight ? (int) (displayMetrics.heightPixels * 0.25) :
                        (int) (displayMetrics.heightPixels * 0.38);
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height);
                filtersScreens.setLayoutParams(params1);
                // remove the global layout listener
                // to prevent this to called multiple times.
                filtersScreens.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void changeScreenHeight(int newHeight) {
        // Only stored here; it takes effect on the next changeScreenHeight call made from a page
        // scroll.
        this.newViewHeight = newHeight;
    }

    @Override
    public void onButtonTextChanged(String buttonText) {
        applyFiltersBtn.setText(buttonText);
    }

    @Override
    public void onButtonTagChanged(String tagKey) {
        applyFiltersBtn.setTag(tagKey);
    }
    @Override
    public void onDataChange(String value) {
		
			String fileType = value;
            // Relabels the done button as soon as the file type changes: on page 0, E or C gets
            // the alternate label, and anything else gets the regular label.
            if (filtersScreens.getViewPager().getCurrentItem() == 0 && ("E".equals(fileType) || "C".equals(fileType))) {
                applyFiltersBtn.setText(applyFiltersBtn.getPropertyValue(PropertyId.ALTRNT_MSG_ID.getPropertyId()));
            } else {
                applyFiltersBtn.setText(applyFiltersBtn.getPropertyValue(PropertyId.BTN_MSG_ID.getPropertyId()));
            }
    }

    @Override
    public void goNext() {
    }
}
