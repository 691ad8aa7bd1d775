/*
 * Shows a bottom sheet that cannot be dismissed by dragging, holding a slider of date-selector
 * pages with matching tabs, and returns the chosen date range through a DataSelectionListener2.
 * The caller passes the current selection with setSelectedData, the listeners with setCallBack and
 * the view config id with setVcID; onActivityCreated then wires the back key and the widgets, and
 * locks dragging. Child widgets share state through the sharedModuleData map via addData, getData
 * and removeData. On Apply, the date-range widget stored in that map is turned into a plain
 * key/value entry before the map is compared with the snapshot taken by setSelectedData.
 */
package com.i2c.mcpcc.alerts.selector;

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
import com.i2c.mobile.base.widget.SliderWidget;
import com.i2c.mobile.base.widget.TabsWidget;
import com.i2c.mobile.base.widget.TimeSelectorWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A specialized bottomsheet using {@link BaseBottomDialog} to show date selectors
 */
public class TimeSelectorAlerts extends BaseBottomDialog
        implements FiltersContainerCallback
{
    private BaseWidgetView closeBtn;
    private TabsWidget tabsWdgt;
    private ButtonWidget applyBtn;

    private SliderWidget pagerWdgt;
    /**
     * Close button reports null, the same value Apply reports for an unchanged selection, and then
     * dismisses. dialogCallback is only set by setCallBack, so that must run before either button
     * can be pressed.
     */
    private final View.OnClickListener onCancelClicked = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            dialogCallback.onDataSelected(null);
            triggerBackPress();
        }
    };
    private final IWidgetTouchListener onDoneClicked = new IWidgetTouchListener()
    {
        @Override
        public void onClick(View v)
        {
            // Folds the date-range widget's current choice into sharedModuleData first, so the
            // comparison below sees the new value.
            getDateFromWidget();
            // Reports null when the map still equals the snapshot taken in setSelectedData, so the
            // caller can tell "nothing changed" from a new selection. If setSelectedData never got
            // a non-null map, there is no snapshot and the current map is reported.
            if (dataSavedState != null && dataSavedState.equals(sharedModuleData))
            {
                dialogCallback.onDataSelected(null);
            }
            else
            {
                dialogCallback.onDataSelected(sharedModuleData);
            }
            triggerBackPress();
        }
    };

    /**
     * Receives the result of Apply or Close; dismissing with the back key does not call it.
     */
    private DataSelectionListener2 dialogCallback;

    /**
     * Data shared with child widgets; after setSelectedData this is the caller's own map, not a
     * copy, so writes here change the caller's map too.
     */
    private ConcurrentHashMap<String, Object> sharedModuleData;
    /**
     * Shallow copy of the map given to setSelectedData; stays null if no non-null map was given.
     */
    private ConcurrentHashMap<String, Object> dataSavedState;


    /**
     * Takes the TimeSelectorWidget a child stored under "dateRangeWidget", asks it to commit its
     * selection, writes that selection's key and value into the map and drops the widget entry,
     * leaving only plain data. Does nothing when the map is null or has no such entry; that entry
     * must be a TimeSelectorWidget for the cast to work.
     */
    private void getDateFromWidget()
    {
        if (this.sharedModuleData != null)
        {
            Object filters = getData("dateRangeWidget");
            if (filters != null)
            {
                TimeSelectorWidget widget = (TimeSelectorWidget) filters;
                widget.setSelectedValue();
                KeyValuePair selectedData = widget.selectedData;
                this.sharedModuleData.put(selectedData.getKey(), selectedData.getValue());
                removeData("dateRangeWidget");
            }
        }

    }

    /**
     * Needs contentView from onCreateView. The slider is loaded and given its adapter before the
     * tabs are set up, because setTabWidgetProps reads the slider's titled page list and its view
     * pager.
     */
    private void initialize()
    {
        closeBtn = (BaseWidgetView) contentView.findViewById(R.id.iv_cancel);
        applyBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.doneBtn)).getWidgetView();

        pagerWdgt = (SliderWidget) ((BaseWidgetView) contentView.findViewById(R.id.selector)).getWidgetView();
        tabsWdgt = (TabsWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.vpTabs)).getWidgetView();

        mainMenuDisplayed(contentView);
        setSliderWidgetProps();
        setTabWidgetProps();
        changeBackButtonVisibility(false);
        setClickListeners();
    }

    /**
     * Runs once after the first layout pass and caps the sheet at 60% of the screen height: on a
     * 2000 px screen the cap is 1200, so content measured at 1500 px is set to 1200 px, while 900
     * px content is left alone.
     */
    private void mainMenuDisplayed(final View contentView)
    {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Removed first so that later layout passes, including the one caused by the new
                // params, do not run this again.
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int maxHeight = (int) (BaseMethods.getScreenHeight(activity) * 0.60);
                if (contentView.getHeight() >= maxHeight)
                {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxHeight);
                    contentView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    private void setClickListeners()
    {
        closeBtn.setOnClickListener(onCancelClicked);
        applyBtn.setTouchListener(onDoneClicked);
        applyBtn.setTag(ButtonType.BUTTON_APPLY.getLabel());
    }

    /**
     * stopSlideDown makes the dialog non-cancelable, so the back key is handled here on the
     * focused content view instead.
     */
    private void setOnBackListener()
    {
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        contentView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Dismisses on key-down only; key-up and every other key still return true, so all
                // key events reaching this view are consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    if (event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        triggerBackPress();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Loads the slider's pages, attaches its adapter using the child fragment manager with this
     * dialog as container, and listens for page changes. Calling onPageSelected once by hand lines
     * the tabs up with the starting page, since the listener only fires on later changes.
     */
    private void setSliderWidgetProps()
    {
        pagerWdgt.loadWidgetVClist();
        pagerWdgt.setAdapter(getChildFragmentManager(), this);
        pagerWdgt.getViewPager().addOnPageChangeListener(pageChangeListener);
        pageChangeListener.onPageSelected(pagerWdgt.getViewPager().getCurrentItem());

    }

    private void setTabWidgetProps()
    {
        List<OrderedFragment> tabTitleList = pagerWdgt.getVCListWithTitles();
        // Tabs are set up only when the slider reports at least one titled page.
        if (tabTitleList != null && !tabTitleList.isEmpty())
        {
            tabsWdgt.setPropertiesAndAdapter(tabTitleList, this.activity, BaseMethods.getScreenSize(this.activity), pagerWdgt.getViewPager(), .3f);
        }
    }

    /**
     * Moves the tab widget's pager to whatever page the slider has selected.
     */
    final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            tabsWdgt.getViewPager().setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }
    };

    /**
     * The bottom sheet container is the parent of the layout's root view. It is made
     * non-cancelable and non-hideable, and any drag is answered by setting the state back to
     * expanded.
     */
    private void stopSlideDown()
    {
        View frameLayout = (View) ((LinearLayout) contentView.findViewById(R.id.rootView)).getParent();
        this.setCancelable(false);
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
        behavior.setHideable(false);
        behavior.setFitToContents(true);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback()
        {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState)
            {
                // if the sheet starts being dragged, keep it expanded
                if (newState == BottomSheetBehavior.STATE_DRAGGING)
                {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset)
            {
            }
        });
    }

    @Override
    public List<Object> getCreditFiltersData()
    {
        return new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView = inflater.inflate(R.layout.time_selector_alerts, container, false);
        return contentView;
    }

    @Override
    public void goNext()
    {

    }

    @Override
    public void onButtonTagChanged(String tag)
    {
    }

    @Override
    public void changeBackButtonVisibility(boolean visibility)
    {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setOnBackListener();
        initialize();
        stopSlideDown();
    }

    @Override
    public void onButtonTextChanged(String title)
    {

    }

    @Override
    public void onChangeScreenHeight(boolean isShowing)
    {

    }

    @Override
    public void changeScreenHeight(int h)
    {
    }

    @Override
    public void swipeEnable(boolean isEnable)
    {

    }

    @Override
    public void onDataChange(String json)
    {

    }

    /**
     * Creates the map lazily on first use; a null key or value is skipped, since ConcurrentHashMap
     * rejects both.
     */
    @Override
    public void addData(String key, Object data)
    {
        if (sharedModuleData == null)
        {
            sharedModuleData = new ConcurrentHashMap<>();
        }
        if (key != null && data != null)
            sharedModuleData.put(key, data);
    }

    /**
     * Returns null when the map is absent or lacks the key.
     */
    @Override
    public Object getData(String key)
    {
        Object object = null;
        if (sharedModuleData != null)
        {
            if (sharedModuleData.size() > 0 && sharedModuleData.containsKey(key))
                object = sharedModuleData.get(key);
        }
        return object;
    }

    @Override
    public void clearData()
    {
        sharedModuleData.clear();
    }

    @Override
    public void removeData(String key)
    {
        sharedModuleData.remove(key);
    }

    public void setCallBack(DataSelectionListener2 dialogCallback, DialogListener callBack)
    {
        this.callBack = callBack;
        this.dialogCallback = dialogCallback;
    }

    public void triggerBackPress()
    {
        dismiss();
    }

    /**
     * A null argument is ignored and keeps any earlier map and snapshot. The snapshot is taken
     * now, so it is the baseline that Apply compares against.
     */
    public void setSelectedData(ConcurrentHashMap<String, Object> data)
    {
        if (data != null)
        {
            sharedModuleData = data;
            dataSavedState = new ConcurrentHashMap<>(sharedModuleData);
        }
    }

    /**
     * method to set vc id form the outside source,
     * after which the dialog fetches the vc details it needs to display on its own
     */
    public void setVcID(String vcID, String tag)
    {
        this.vcId = vcID;
        this.selectedTheme = tag;
        fetchVcWidgetsProps();
    }
}
