/*
 * Shows a bottom dialog that hosts one selector widget, fills it with key/value options and
 * reports the user's choice through a DataSelectorCallback. Callers configure it with the setters
 * before it is shown. onActivityCreated then wires the inflated layout: title, done and cancel
 * buttons, height caps and default dates. It also starts an asynchronous fetch from
 * SelectorDataController when a data source property is set. Fetched lists arrive in onDataFetched
 * and selections arrive in onDataSelected, which either enables the done button or, in one-tap
 * modes, forwards the choice and closes at once. selectedData, dataSet and isEnable are shared by
 * these paths, and the done, cancel and back paths all end in dismiss.
 */
package com.i2c.mobile.base.selector.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.enums.TalkBackStyle;
import com.i2c.mobile.base.fragment.BaseBottomDialog;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.SelectorDataController;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractSelectorWidget;
import com.i2c.mobile.base.widget.AbstractWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.CheckedSelectorWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.MultiColumnSelectorWidget;
import com.i2c.mobile.base.widget.MultiSelectorWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.i2c.mobile.base.widget.TimeSelectorWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SelectorFragment extends BaseBottomDialog implements DataFetcherCallback, DataSelectorCallback {

    /**
     * Key of the pair that setCustomSelection sends to the callback; its value is always empty.
     */
    public static final String CUSTOMBUTTON = "CustomButton";
    /**
     * Public widget ids, compared case-insensitively with selectorWidget.getWidgetId() to pick
     * layout height and tap behaviour.
     */
    public static final String CHECKED_SELECTOR_WGT = "CheckedSelectorWgt";
    public static final String PURSE_SELECTOR_WGT = "PurseSelectorWgt";
    public static final String DAY_SELECTOR_WGT = "DaySelectorWgt";
    public static final String DATA_SELECTOR_WGT = "DataSelectorWgt";
    /**
     * When the DOB default year property equals this, and nothing is selected, the default date is
     * one year before today, since parseInt("-1") adds -1 to the year.
     */
    private static final String DOB_END_YEAR = "-1";
    private static final String EXPIRY_END_YEAR = "1";
    /**
     * When vcId equals this (ignoring case), the checked selector is switched into card mode.
     */
    private static final String CARD_SELECTOR = "CardSelector";
    protected BaseWidgetView containerWgt, selectorWidget;
    protected KeyValuePair selectedData;
    protected DataSelectorCallback callback;
    protected ButtonWidget doneBtn;
    protected LinearLayout lytContent;
    private String widgetType;
    private String serverDateFormat;
    /**
     * Gates every branch of the done button's click handler; starts true, and is recomputed on
     * each selection and for the checked selector at start-up.
     */
    private boolean isEnable = true;
    /**
     * Set true only by a done click on a CheckedSelectorWidget; dismiss reads it to decide whether
     * to reset a day selection.
     */
    private boolean daySelected = false;
    private List<KeyValuePair> dataSet;
    /**
     * isToFilterData applies updateDataSet to fetched lists only; isRemoveButtons hides the done
     * button and makes purse taps commit directly.
     */
    private boolean isToFilterData, isRemoveButtons = false;
    /**
     * Widget that opened this selector; its properties take precedence for data source, button
     * title, title text and alignment, and supply the default DOB or expiry year.
     */
    private AbstractWidget selectorInputWidget;
    private String selectorTitleMsgId, btnMsgId;
    /**
     * Applied to the selector widget only for multi-column or time selectors, and only when
     * serverDateFormat is set.
     */
    private List<KeyValuePair> updatedProperties = null;

    public SelectorFragment() {
    }

    public SelectorFragment(String vcId) {
        this.vcId = vcId;
        fetchVcWidgetsPropsAwait();
    }

    public SelectorFragment(String vcId, Map<String, Map<String, String>> appWidgetsProperties) {
        this.vcId = vcId;
        this.appWidgetsProperties = appWidgetsProperties;
        getDynamicData();
    }

    /**
     * Joins the keys and the values of all selected entries into two comma-separated strings in
     * list order. For example, selected A/Apple and C/Cherry give key "A,C" and value
     * "Apple,Cherry". With no selection the key is never set, which onDataSelected treats as "done
     * disabled". When updateSelectionStates is true, each entry's toggle flag is first synced to
     * its selected flag. This is done only on the done click. dataSet must be non-null.
     */
    private KeyValuePair getSelectedDataOfMultiSelectorWidget(boolean updateSelectionStates) {
        KeyValuePair selectorWidgetSelectedData = new KeyValuePair();
        for (int i = 0; i < dataSet.size(); i++) {
            if (updateSelectionStates)
                dataSet.get(i).setToggleSelected(dataSet.get(i).isSelected());
            if (dataSet.get(i).isSelected()) {
                // An empty or null running key means "first item", so an entry with an empty key
                // is replaced by the next selected key instead of being joined to it.
                selectorWidgetSelectedData.setKey(BaseMethods.isNullOrEmptyString(selectorWidgetSelectedData.getKey()) ? dataSet.get(i).getKey() : (selectorWidgetSelectedData.getKey() + "," + dataSet.get(i).getKey()));
                selectorWidgetSelectedData.setValue(BaseMethods.isNullOrEmptyString(selectorWidgetSelectedData.getValue()) ? dataSet.get(i).getValue() : (selectorWidgetSelectedData.getValue() + "," + dataSet.get(i).getValue()));
            }
        }
        return selectorWidgetSelectedData;
    }

    /**
     * Sends the CUSTOMBUTTON pair 260 ms later on a Handler bound to the calling thread's Looper.
     * In the done path this runs after triggerBackPress has already dismissed the dialog.
     */
    private void setCustomSelection(final DataSelectorCallback callback) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onDataSelected(new KeyValuePair(CUSTOMBUTTON, ""));
            }
        }, 260);
    }

    /**
     * The view must be focusable and focused to receive key events. Back on ACTION_DOWN dismisses.
     * Returning true for every key consumes all key events, including other keys and back's
     * ACTION_UP.
     */
    private void setOnBackListener() {
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
                    triggerBackPress();
                return true;
            }
        });
    }

    /**
     * Keeps unselected entries plus the selected entry whose key matches selectedData, ignoring
     * case. For example, A (selected), B, C (selected) with selectedData key "c" become B, C. With
     * selectedData null, every selected entry is dropped.
     */
    private void updateDataSet() {
        List<KeyValuePair> dataSet = new ArrayList<>();
        if (this.dataSet != null && !this.dataSet.isEmpty()) {
            for (KeyValuePair keyValuePair : this.dataSet) {
                // Drop selected entries other than the current selection
                if (keyValuePair.isSelected() && (selectedData == null || !selectedData.getKey().equalsIgnoreCase(keyValuePair.getKey())))
                    continue;
                dataSet.add(keyValuePair);
            }
        }
        // If filtering would remove everything, the previous list is kept, so filtering never
        // leaves the selector empty.
        if (!dataSet.isEmpty())
            this.dataSet = dataSet;
    }

    /**
     * Reports a null selection, so the callback must accept null.
     */
    public void clearSelection() {
        callback.onDataSelected(null);
    }

    // Resets the day selection to "-1" when dismissed without confirming a day.
    @Override
    public void dismiss() {
        // Only the day selector is reset, and only when done was never pressed. The change is made
        // in place on the shared KeyValuePair, so the object passed to setSelectedData also ends
        // up with "-1" as key and value.
        if (DAY_SELECTOR_WGT.equalsIgnoreCase(selectorWidget.getWidgetId())) {
            if (selectedData != null && !daySelected) {
                selectedData.setKey("-1");
                selectedData.setValue("-1");
            }
        }
        super.dismiss();
    }

    public List<KeyValuePair> getDataSet() {
        return dataSet;
    }

    public BaseWidgetView getSelectorWidget() {
        return selectorWidget;
    }

    public String getServerDateFormat() {
        return serverDateFormat;
    }

    public String getWidgetType() {
        return widgetType;
    }

    /**
     * Needs contentView from onCreateView and all setters applied beforehand. Steps run in order:
     * find views, set the title, apply date properties, configure the widget type, start a fetch,
     * attach the done handler, override titles, then supply data and the adapter.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setOnBackListener();
        containerWgt = contentView.findViewById(R.id.containerWgt);
        doneBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.doneBtn)).getWidgetView();
        if (doneBtn != null)
            doneBtn.adjustTouchTarget("0,15,0,15");
        lytContent = contentView.findViewById(R.id.lytSelector);
        selectorWidget = contentView.findViewById(R.id.selector);
        ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setParentFragmentContext(this);
        BaseWidgetView title = contentView.findViewById(R.id.title);
        if (title != null && title.getWidgetView() instanceof LabelWidget) {
            title.getWidgetView().putPropertyValue(PropertyId.TALK_BACK_OPTS.getPropertyId(), TalkBackStyle.EXPANDED_HEADING.getValue());
        }
        // Title precedence: the explicit message id first, then the selector widget's own
        // SELECTOR_TITLE. A SELECTOR_TITLE on selectorInputWidget, set further down, overrides
        // both.
        if (title != null && !BaseMethods.isNullOrEmptyString(selectorTitleMsgId)) {
            ((LabelWidget) title.getWidgetView()).setText(BaseMethods.getMessages(activity, selectorTitleMsgId));
        } else if (title != null && selectorWidget.getWidgetView().getPropertyValue(PropertyId.SELECTOR_TITLE.getPropertyId()) != null) {
            ((LabelWidget) title.getWidgetView()).setText(selectorWidget.getWidgetView().getPropertyValue(PropertyId.SELECTOR_TITLE.getPropertyId()));
        }

        if ((selectorWidget.getWidgetView() instanceof MultiColumnSelectorWidget || selectorWidget.getWidgetView() instanceof TimeSelectorWidget) && !BaseMethods.isNullOrEmptyString(this.serverDateFormat)) {
            // The request date format is pushed before the extra properties, and the widget is
            // redrawn only when extra properties exist.
            selectorWidget.updateWidgetProperties(PropertyId.REQUEST_DATE_FORMAT.getPropertyId(), this.serverDateFormat);
            if (this.updatedProperties != null && !this.updatedProperties.isEmpty()) {
                for (KeyValuePair keyValuePair : this.updatedProperties) {
                    selectorWidget.updateWidgetProperties(keyValuePair.getKey(), keyValuePair.getValue());
                }
                selectorWidget.redrawWidget();
            }
        }

        BaseWidgetView cancelWgt = contentView.findViewById(R.id.iv_cancel);
        if (cancelWgt != null && cancelWgt.getWidgetView() != null) {
            cancelWgt.getWidgetView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    triggerBackPress();
                }
            });
        }
        // Screen height is captured once and used by both height-capping layout listeners below.
        int height = BaseMethods.getScreenHeight(activity);
        if (CHECKED_SELECTOR_WGT.equalsIgnoreCase(selectorWidget.getWidgetId())) {
            // After the first layout, content taller than 35% of the screen is clamped. For
            // example, on a 2000 px screen the cap is 700, so 900 px of content shrinks to 700 and
            // 500 px stays as it is. The listener removes itself so it runs only once.
            lytContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int layoutHeight = (int) (height * 0.35);
                    if (lytContent.getHeight() >= layoutHeight) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
                        lytContent.setLayoutParams(params);
                    }
                    lytContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            ((AbstractSelectorWidget) selectorWidget.getWidgetView()).selectedData = selectedData;
            ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setSelectedValue();
            if (CARD_SELECTOR.equalsIgnoreCase(vcId))
                ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setCardSelector(true);
            // The done button is enabled at start only in one-tap mode, meaning IS_ONE_TAP_ENABLED
            // is configured and equals "1". Otherwise it waits for onDataSelected to enable it.
            isEnable = selectorWidget.getWidgetView().isPropertyConfigured(PropertyId.IS_ONE_TAP_ENABLED.getPropertyId()) && "1".equalsIgnoreCase(selectorWidget.getWidgetView().getPropertyValue(PropertyId.IS_ONE_TAP_ENABLED.getPropertyId()));
            if (doneBtn != null) doneBtn.setEnable(isEnable);
        } else if (PURSE_SELECTOR_WGT.equalsIgnoreCase(selectorWidget.getWidgetId())) {
            // Same one-time clamp as above, but at half the screen: 2000 px gives a 1000 px cap.
            lytContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int layoutHeight = (int) (height * 0.5);
                    if (lytContent.getHeight() >= layoutHeight) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
                        lytContent.setLayoutParams(params);
                    }
                    lytContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else if (selectorWidget.getWidgetView() instanceof TimeSelectorWidget) {
            ((TimeSelectorWidget) selectorWidget.getWidgetView()).setSelectedTime(selectedData);
        } else if (selectorWidget.getWidgetView() instanceof MultiColumnSelectorWidget) {
            // With a DOB default year configured, the year is passed to the widget as its end
            // year. The default date is built only for the "-1" setting and only when nothing is
            // selected yet.
            if (selectorInputWidget.isPropertyConfigured(PropertyId.DOB_DEFAULT_YEAR.getPropertyId())) {
                String endDobYear = selectorInputWidget.getPropertyValue(PropertyId.DOB_DEFAULT_YEAR.getPropertyId());
                if (selectedData == null && DOB_END_YEAR.equalsIgnoreCase(endDobYear)) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + Integer.parseInt(endDobYear));
                    // The date uses the input widget's DATE_FORMAT with Locale.US, so digits and
                    // month names do not depend on the device locale; key and value get the same
                    // text.
                    SimpleDateFormat sdf = new SimpleDateFormat(selectorInputWidget.getPropertyValue(PropertyId.DATE_FORMAT.getPropertyId()), Locale.US);
                    selectedData = new KeyValuePair();
                    selectedData.setKey(sdf.format(calendar.getTime()));
                    selectedData.setValue(sdf.format(calendar.getTime()));
                }
                ((MultiColumnSelectorWidget) selectorWidget.getWidgetView()).setEndYear(endDobYear);
                ((MultiColumnSelectorWidget) selectorWidget.getWidgetView()).setSelectedDate(selectedData);
            } else if (selectorInputWidget.isPropertyConfigured(PropertyId.EXPIRY_DEFAULT_YEAR.getPropertyId())) {
                String endExpiryYear = selectorInputWidget.getPropertyValue(PropertyId.EXPIRY_DEFAULT_YEAR.getPropertyId());
                // A default date is made only when nothing is selected, so an existing selection is
                // kept; the setting must parse as an int or parseInt
                // throws.
                if (selectedData == null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + Integer.parseInt(endExpiryYear));
                    // The same app format is passed to setSelectedDate, so the widget reads the
                    // default date with the pattern it was written in.
                    SimpleDateFormat sdf = new SimpleDateFormat(BaseMethods.getAppProperty("dateformate_small"), Locale.US);
                    selectedData = new KeyValuePair();
                    selectedData.setKey(sdf.format(calendar.getTime()));
                    selectedData.setValue(sdf.format(calendar.getTime()));
                }
                ((MultiColumnSelectorWidget) selectorWidget.getWidgetView()).setSelectedDate(selectedData, BaseMethods.getAppProperty("dateformate_small"));
            }
        }
        // selectorInputWidget wins whenever it configures DATA_SOURCE, even with an empty value.
        // In that case no fetch happens and the selector widget's own source is not consulted.
        String dataSource = null;
        if (selectorInputWidget != null && selectorInputWidget.isPropertyConfigured(PropertyId.DATA_SOURCE.getPropertyId()))
            dataSource = selectorInputWidget.getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId());
        else if (selectorWidget.getWidgetView() != null && selectorWidget.getWidgetView().isPropertyConfigured(PropertyId.DATA_SOURCE.getPropertyId()) && !BaseMethods.isNullOrEmptyString(selectorWidget.getWidgetView().getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId())))
            dataSource = selectorWidget.getWidgetView().getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId());
        // The fetch result arrives later in onDataFetched, which replaces the list set below.
        if (!BaseMethods.isNullOrEmptyString(dataSource))
            SelectorDataController.getInstance().getData(activity, dataSource, this);
        if (doneBtn != null)
            doneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Multi-selector: sends the comma-joined selection, syncing toggle flags, then
                    // closes.
                    if (isEnable && selectorWidget.getWidgetView() instanceof MultiSelectorWidget) {
                        callback.onDataSelected(getSelectedDataOfMultiSelectorWidget(true));
                        triggerBackPress();
                    } else if (isEnable && selectorWidget != null && selectorWidget.getWidgetView() instanceof CheckedSelectorWidget) {
                        // Marks the day as confirmed so dismiss does not reset it.
                        daySelected = true;
                        // Without an image name or one-tap mode, the value is read back from the
                        // widget's own selection.
                        if (!selectorWidget.getWidgetView().isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId()) && !((selectorWidget.getWidgetView().isPropertyConfigured(PropertyId.IS_ONE_TAP_ENABLED.getPropertyId())) && "1".equalsIgnoreCase(selectorWidget.getWidgetView().getPropertyValue(PropertyId.IS_ONE_TAP_ENABLED.getPropertyId())))) {
                            ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setSelectedValue();
                            callback.onDataSelected(((AbstractSelectorWidget) selectorWidget.getWidgetView()).selectedData);
                        } else {
                            // Otherwise the fragment's selectedData is copied into the input
                            // widget. When that is null, or one-tap is on, the delayed
                            // CUSTOMBUTTON pair is sent instead.
                            if (selectorInputWidget instanceof SelectorInputWidget) {
                                ((SelectorInputWidget) selectorInputWidget).selectedData = selectedData;
                            }
                            if (selectedData != null && !((selectorWidget.getWidgetView().isPropertyConfigured(PropertyId.IS_ONE_TAP_ENABLED.getPropertyId())) && "1".equalsIgnoreCase(selectorWidget.getWidgetView().getPropertyValue(PropertyId.IS_ONE_TAP_ENABLED.getPropertyId())))) {
                                callback.onDataSelected(selectedData);
                            } else {
                                setCustomSelection(callback);
                            }
                        }
                        triggerBackPress();
                    } else if (isEnable && selectorWidget != null) {
                        ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setSelectedValue();
                        callback.onDataSelected(((AbstractSelectorWidget) selectorWidget.getWidgetView()).selectedData);
                        triggerBackPress();
                    }
                }
            });
        // btnMsgId wins over the input widget's SELECTOR_BUTTON_TITLE, which is also stored as the
        // button's BTN_MSG_ID property when used.
        if (!BaseMethods.isNullOrEmptyString(btnMsgId))
            doneBtn.setText(BaseMethods.getMessages(activity, btnMsgId));
        else if (selectorInputWidget != null && selectorInputWidget.isPropertyConfigured(PropertyId.SELECTOR_BUTTON_TITLE.getPropertyId())) {
            doneBtn.putPropertyValue(PropertyId.BTN_MSG_ID.getPropertyId(), selectorInputWidget.getPropertyValue(PropertyId.SELECTOR_BUTTON_TITLE.getPropertyId()));
            doneBtn.setText(selectorInputWidget.getPropertyValue(PropertyId.SELECTOR_BUTTON_TITLE.getPropertyId()));
        }
        if (title != null && selectorInputWidget != null && selectorInputWidget.isPropertyConfigured(PropertyId.SELECTOR_TITLE.getPropertyId()))
            ((LabelWidget) title.getWidgetView()).setText(selectorInputWidget.getPropertyValue(PropertyId.SELECTOR_TITLE.getPropertyId()));
        if (title != null && selectorInputWidget != null && selectorInputWidget.isPropertyConfigured(PropertyId.TITLE_TEXT_ALIGNMENT.getPropertyId()))
            ((LabelWidget) title.getWidgetView()).setGravity(selectorInputWidget.getPropertyValue(PropertyId.TITLE_TEXT_ALIGNMENT.getPropertyId()));
        // Hiding the button also changes tap handling: purse taps commit at once, and one-tap
        // checked taps click the hidden button programmatically.
        if (isRemoveButtons && doneBtn != null) {
            doneBtn.setVisibility(View.GONE);
        }
        // A list from setDataSet is shown immediately and is not filtered; setAdapter runs even
        // without a list.
        if (dataSet != null) {
            ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setDataList(this, dataSet, selectedData);
        }
        ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setAdapter();
        if (title != null)
            ((LabelWidget) title.getWidgetView()).setAccessibilityData();
        stopSlideDown(contentView.findViewById(R.id.rootView));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView = inflater.inflate(R.layout.fragment_selector, container, false);
    }

    @Override
    public void onDataFetched(List<KeyValuePair> data) {
        if (data == null || data.isEmpty())
            return;
        dataSet = data;
        // Filtering uses selectedData as it stands when the data arrives.
        if (isToFilterData)
            updateDataSet();
        ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setDataList(this, dataSet, selectedData);
    }

    @Override
    public void onDataSelected(KeyValuePair data) {
        if (selectorWidget.getWidgetView() instanceof MultiSelectorWidget) {
            // Done is active only while at least one entry is selected; toggle flags are not
            // touched here.
            isEnable = !BaseMethods.isNullOrEmptyString(getSelectedDataOfMultiSelectorWidget(false).getKey());
            if (isEnable) {
                doneBtn.setButtonState(ButtonWidget.ACTIVE_STATE);
            } else {
                doneBtn.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
            }
        } else if (data.equals(selectedData)) {
            if (CHECKED_SELECTOR_WGT.equalsIgnoreCase(selectorWidget.getWidgetId())) {
                if (selectorWidget.getWidgetView().isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId()) || (selectorWidget.getWidgetView().isPropertyConfigured(PropertyId.IS_ONE_TAP_ENABLED.getPropertyId())) && "1".equalsIgnoreCase(selectorWidget.getWidgetView().getPropertyValue(PropertyId.IS_ONE_TAP_ENABLED.getPropertyId()))) {
                    ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setSelectedValue();
                    callback.onDataSelected(((AbstractSelectorWidget) selectorWidget.getWidgetView()).selectedData);
                    triggerBackPress();
                } else {
                    isEnable = false;
                    if (doneBtn != null) doneBtn.setEnable(isEnable);
                }
            } else {
                isEnable = false;
                if (doneBtn != null)
                    doneBtn.setEnable(isEnable);
            }
        } else if (PURSE_SELECTOR_WGT.equalsIgnoreCase(selectorWidget.getWidgetId())) {
            // A purse tap commits only when removeButtons hid the done button; with the button
            // visible, the tap leaves it unchanged.
            if (doneBtn.getVisibility() == View.GONE) {
                ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setSelectedValue();
                callback.onDataSelected(((AbstractSelectorWidget) selectorWidget.getWidgetView()).selectedData);
                triggerBackPress();
            }
        } else if (CHECKED_SELECTOR_WGT.equalsIgnoreCase(selectorWidget.getWidgetId())) {
            // Image or one-tap mode commits a new checked item immediately. Otherwise done is
            // enabled and, when the input widget is one-tap with buttons removed, clicked
            // programmatically through the CheckedSelectorWidget branch of the done handler.
            if (selectorWidget.getWidgetView().isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId()) || (selectorWidget.getWidgetView().isPropertyConfigured(PropertyId.IS_ONE_TAP_ENABLED.getPropertyId())) && "1".equalsIgnoreCase(selectorWidget.getWidgetView().getPropertyValue(PropertyId.IS_ONE_TAP_ENABLED.getPropertyId()))) {
                ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setSelectedValue();
                callback.onDataSelected(((AbstractSelectorWidget) selectorWidget.getWidgetView()).selectedData);
                triggerBackPress();
            } else {
                isEnable = true;
                doneBtn.setEnable(isEnable);
                if (selectorInputWidget != null && isRemoveButtons && selectorInputWidget.isPropertyConfigured(PropertyId.IS_ONE_TAP_ENABLED.getPropertyId()) && "1".equals(selectorInputWidget.getPropertyValue(PropertyId.IS_ONE_TAP_ENABLED.getPropertyId()))) {
                    doneBtn.performClick();
                }
            }
        } else {
            // Any other widget just enables done for the new item.
            isEnable = true;
            if (doneBtn != null)
                doneBtn.setEnable(isEnable);
        }
    }

    /**
     * Must be called before onActivityCreated to hide the button; the flag is also read on later
     * taps.
     */
    public void removeButtons() {
        isRemoveButtons = true;
    }

    /**
     * Message id whose text takes precedence over the selector widget's SELECTOR_TITLE in the
     * dialog title.
     */
    public void selectorTitleMsgId(String msgId) {
        selectorTitleMsgId = msgId;
    }

    public void setBlurredListener(DialogListener callBack) {
        this.callBack = callBack;
    }

    public void setButtonMsgId(String msgId) {
        btnMsgId = msgId;
    }

    public void setCallback(DataSelectorCallback callback) {
        this.callback = callback;
    }

    /**
     * Shown as-is when the view is set up; only fetched lists go through updateDataSet.
     */
    public void setDataSet(List<KeyValuePair> dataSet) {
        this.dataSet = dataSet;
    }

    /**
     * Shared with the caller: dismiss may overwrite its key and value for the day selector, and
     * onActivityCreated may replace a null value with a default date.
     */
    public void setSelectedData(KeyValuePair data) {
        selectedData = data;
    }

    /**
     * Non-empty values enable the date-format and extra-property updates for multi-column and time
     * selectors.
     */
    public void setServerDateFormat(String serverDateFormat) {
        this.serverDateFormat = serverDateFormat;
    }

    /**
     * Affects only lists received in onDataFetched.
     */
    public void setToFilterData(boolean val) {
        isToFilterData = val;
    }

    public void setWidgetSelector(AbstractWidget widget) {
        selectorInputWidget = widget;
    }

    public void setWidgetType(String widgetType) {
        this.widgetType = widgetType;
    }

    /**
     * Back key, cancel icon, done button and one-tap commits all close through dismiss, so the
     * day-reset rule applies to each of them.
     */
    public void triggerBackPress() {
        dismiss();
    }

    /**
     * Takes effect only if set before onActivityCreated and only alongside a non-empty
     * serverDateFormat.
     */
    public void updateSelectorWidgetProps(List<KeyValuePair> updatedProperties) {
        this.updatedProperties = updatedProperties;
    }
}
