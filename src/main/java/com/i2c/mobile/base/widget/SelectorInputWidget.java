/*
 * Implements a pick-from-a-list input field: taps on the field or its toggle open a selector
 * dialog, and the chosen key-value pair is kept in selectedData. applyProperties and
 * onParentAttached attach click handlers that call handleTouch. handleTouch either hands the tap
 * to the parent fragment or builds a SelectorFragment (or DateTimeSelectorFragment), configures it
 * and shows it in a bottom dialog. The dialog reports back through onDataSelected, which updates
 * the text, selectedData, dependent widgets, the parent fragment, an optional
 * DataSelectionListener and EventBus subscribers. Flags set by removeButtons,
 * updateSelectorWidgetProperties and setViewControllerListener take effect only on the next
 * handleTouch, so they must be set before the user taps.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.i2c.mobile.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.SelectorLayoutOptions;
import com.i2c.mobile.base.enums.WidgetDependentActions;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.listener.DataSelectionListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.selector.fragment.DateTimeSelectorFragment;
import com.i2c.mobile.base.selector.fragment.SelectorFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * The implementation of selector field widget on client side
 *
 * This class contains the logic of the widget for selecting a value in it and setting its value.
 * It extends the {@link DefaultInputWidget} class, which provides the default input field behaviour.
 *
 * @see DefaultInputWidget
 */
public class SelectorInputWidget extends DefaultInputWidget implements DataSelectorCallback {
    /**
     * The app property key holding the bank account field fill option
     * For more detail see {@link BankSelection}
     */
    private static final String BANK_ACCOUNT_FIELD_FILL_OPTIONS = "bank_acc_selector_opts";
    /**
     * The property value for the true
     */
    private static final String TRUE = "1";
    /**
     * The property value if the toggle/Panel click event is not set
     */
    public static final String TOGGLE_EVENT_NOT_SET = "00000";
    /**
     * The time in milliseconds for which the toggle and input field stay disabled after a click
     */
    private static final int disableTimer = 2000;
    /**
     * When true, handleTouch passes the tap to the parent fragment instead of opening a selector
     * dialog; set through setViewControllerListener.
     */
    boolean parentClickListener = false;
    /**
     * Set by removeButtons and never reset here, so it applies to every selector fragment built
     * afterwards.
     */
    boolean isRemoveButtons = false;
    /**
     * The last selector dialog built by handleTouch; it is null until the first tap, and
     * clearSelection and getSelectorValue choose their path by checking it.
     */
    SelectorFragment selectorFragment;
    /**
     * Assigned in getView only when LAYOUT_OPTS is configured; onDataSelected uses it only under
     * that same condition, for the Custom layout.
     */
    SelectorLayoutOptions selectorLayoutOptions;
    /**
     * The current selection; it may be non-null yet have an empty key or value, which the getters
     * treat as no selection.
     */
    public KeyValuePair selectedData;
    /**
     * Set to true in onParentAttached when IS_TO_FILTER_DATA_SOURCE is "1", and passed to each
     * selector fragment.
     */
    private boolean isToFilterData;
    /**
     * Holds the field's key listener, saved in applyProperties before it is removed for
     * non-Horizontal layouts; for Horizontal layouts it stays null. changeSelectableState(false)
     * puts it back.
     */
    private KeyListener listener;
    /**
     * When false, taps do nothing, loadSourceText skips its lookup and getSelectorValue returns
     * the typed text.
     */
    private boolean isSelectable = true;
    /**
     * The view controller name that makes handleTouch open a DateTimeSelectorFragment instead of
     * the list selector.
     */
    private String SELECT_DATE = "SelectDate";
    /**
     * Set together with updatedProps by updateSelectorWidgetProperties; both are forwarded to each
     * new selector fragment and never cleared.
     */
    boolean updateSelectorProps = false;
    List<KeyValuePair> updatedProps = null;
    /**
     * An optional extra listener that onDataSelected notifies after the parent fragment; a later
     * setSelectionListener call replaces it.
     */
    private DataSelectionListener selectionCallback;

    public SelectorInputWidget(Context context, Map<String, String> widgetDs, BaseFragment fragment) {
        super(context, widgetDs, fragment);
    }

    /**
     * Runs the default property handling first, then adds the selector behaviour: a toggle click
     * handler, removal of the key listener and an ellipsis for non-Horizontal layouts, and an
     * optional left image.
     */
    @Override
    public void applyProperties() {
        super.applyProperties();

        // The toggle gets this click handler only when SHOW_TOGGLE is "1" and both its click type
        // and action type are configured as "00000", which means no other toggle event is set.
        if (isPropertyConfigured(PropertyId.SHOW_TOGGLE.getPropertyId())
                && TRUE.equals(getPropertyValue(PropertyId.SHOW_TOGGLE.getPropertyId()))
                && isPropertyConfigured(PropertyId.TOGGLE_CLICK_TYPE.getPropertyId())
                && isPropertyConfigured(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId())
                && TOGGLE_EVENT_NOT_SET.equals(getPropertyValue(PropertyId.TOGGLE_CLICK_TYPE.getPropertyId()))
                && TOGGLE_EVENT_NOT_SET.equals(getPropertyValue(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId()))) {
            // Removes any touch listener already on the toggle, so only the click handler below
            // reacts to it.
            multiStatesWidget.setOnTouchListener(null);
            multiStatesWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selector opens only when IS_READ_ONLY is absent or "0"; any other value,
                    // such as "1", turns the tap into a no-op.
                    if (!isPropertyConfigured(PropertyId.IS_READ_ONLY.getPropertyId())
                            || (isPropertyConfigured(PropertyId.IS_READ_ONLY.getPropertyId())
                            && "0".equalsIgnoreCase(getPropertyValue(PropertyId.IS_READ_ONLY.getPropertyId())))) {
                        handleTouch(getWidgetProperties(), getParentFragment());
                        // Both views stay disabled for disableTimer (2000 ms), so a quick second
                        // tap cannot open a second dialog; the Handler posts the re-enable on the
                        // looper of the thread that handles the click.
                        multiStatesWidget.setEnabled(false);
                        edInputField.setEnabled(false);
                        new Handler().postDelayed(() -> {
                            multiStatesWidget.setEnabled(true);
                            edInputField.setEnabled(true);
                        }, disableTimer);
                    }
                }
            });
        }

        // Horizontal layouts allow multi-line text and keep typing. All other layouts save and
        // remove the key listener so the field cannot be typed into, and cut long values with an
        // ellipsis at the end.
        if (isPropertyConfigured(PropertyId.LAYOUT_OPTS.getPropertyId())
                && "Horizontal".equalsIgnoreCase(getPropertyValue(PropertyId.LAYOUT_OPTS.getPropertyId()))) {
            edInputField.setSingleLine(false);
        } else {
            listener = edInputField.getKeyListener();
            edInputField.setKeyListener(null);
            edInputField.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (isPropertyConfigured(PropertyId.LEFT_IMAGE.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.LEFT_IMAGE.getPropertyId()))) {
            ivLeftImg.setVisibility(View.VISIBLE);
            // The property holds a drawable resource name that is resolved at runtime;
            // getIdentifier returns 0 when no drawable has that name.
            int id = getResources().getIdentifier(getPropertyValue(PropertyId.LEFT_IMAGE.getPropertyId()), "drawable", context.getPackageName());
            ivLeftImg.setImageResource(id);
        }
    }

    /**
     * true shows the toggle and blocks typing. false hides the toggle and restores the key
     * listener saved in applyProperties, so the field acts as plain text input whose text
     * getSelectorValue returns.
     */
    public void changeSelectableState(boolean isSelectable) {
        this.isSelectable = isSelectable;
        if (isSelectable) {
            multiStatesWidget.setVisibility(View.VISIBLE);
            edInputField.setFocusableInTouchMode(false);
            edInputField.setKeyListener(null);
        } else {
            multiStatesWidget.setVisibility(View.GONE);
            edInputField.setFocusableInTouchMode(true);
            edInputField.setKeyListener(listener);
        }

    }

    /**
     * Does nothing for read-only widgets (IS_READ_ONLY "1"). Otherwise it drops the selection; if
     * a selector fragment exists, clearing is left to that fragment, else the text is blanked
     * here.
     */
    public void clearSelection() {
        if (isPropertyConfigured(PropertyId.IS_READ_ONLY.getPropertyId())
                && "1".equalsIgnoreCase(getPropertyValue(PropertyId.IS_READ_ONLY.getPropertyId()))) {
            return;
        }
        selectedData = null;
        if (selectorFragment != null) {
            selectorFragment.clearSelection();
        } else {
            setText("");
        }
    }

    /**
     * Returns the key only when both key and value are non-empty; for example, the pair ("",
     * "Checking") yields "".
     */
    public String getSelectedKey() {
        String selectedKey = "";
        if (selectedData != null && !BaseMethods.isNullOrEmptyString(selectedData.getKey())
                && !BaseMethods.isNullOrEmptyString(selectedData.getValue())) {
            selectedKey = selectedData.getKey();
        }
        return selectedKey;
    }

    public KeyValuePair getSelectedKeyValue() {
        return selectedData;
    }

    /**
     * Follows the same completeness rule as getSelectedKey; a pair missing either part yields "".
     */
    public String getSelectedValue() {
        String selectedValue = "";
        if (selectedData != null && !BaseMethods.isNullOrEmptyString(selectedData.getKey())
                && !BaseMethods.isNullOrEmptyString(selectedData.getValue())) {
            selectedValue = selectedData.getValue();
        }
        return selectedValue;
    }

    /**
     * For CheckedSelectorWgt or DataSelectorWgt selectors, or when REQUEST_DATE_FORMAT is set, the
     * key is returned, otherwise the display value; for example, ("01", "Savings") in a plain list
     * returns "Savings". Without a selector fragment, as when the value was preselected by
     * loadSourceText, it falls back to getSelectedKey.
     */
    public String getSelectorValue() {
        String selectedValue = null;
        if (selectedData != null && selectorFragment != null) {
            selectedValue = ("CheckedSelectorWgt".equalsIgnoreCase(selectorFragment.getSelectorWidget().getWidgetId()) || "DataSelectorWgt".equalsIgnoreCase(selectorFragment.getSelectorWidget().getWidgetId())
                    || isPropertyConfigured(PropertyId.REQUEST_DATE_FORMAT.getPropertyId()))
                    ? selectedData.getKey() : selectedData.getValue();
        } else {
            selectedValue = getSelectedKey();
        }

        // A non-selectable widget always reports its trimmed typed text and ignores any stored
        // selection.
        if (!isSelectable) {
            selectedValue = edInputField.getText().toString().trim();
        }
        return selectedValue;
    }

    /**
     * Wraps the base label in leading commas and appends message 13146 with its first space
     * removed.
     */
    @Override
    public String getTalkBackLabel() {
        return ", " + super.getTalkBackLabel() + ", " + BaseMethods.getMessages(context, "13146").replaceFirst(" ", "");
    }

    /**
     * Copies the configured layout, divider, hint, image, toggle and read-only properties into a
     * map, together with a margin from widthAdjustment("12"). It then lets the
     * SelectorLayoutOptions constant named by LAYOUT_OPTS draw the view; without LAYOUT_OPTS the
     * base view comes back unchanged.
     */
    @Override
    protected View getView() {
        View view = super.getView();
        Map<String, String> propertyMap = new ConcurrentHashMap<>();
        if (isPropertyConfigured(PropertyId.LAYOUT_OPTS.getPropertyId())) {
            propertyMap.put(PropertyId.LAYOUT_OPTS.getPropertyId(), getPropertyValue(PropertyId.LAYOUT_OPTS.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.DIVIDER_ENABLED.getPropertyId())) {
            propertyMap.put(PropertyId.DIVIDER_ENABLED.getPropertyId(), getPropertyValue(PropertyId.DIVIDER_ENABLED.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.HINT_MSG.getPropertyId())) {
            propertyMap.put(PropertyId.HINT_MSG.getPropertyId(), getPropertyValue(PropertyId.HINT_MSG.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.HINT_COLOR.getPropertyId())) {
            propertyMap.put(PropertyId.HINT_COLOR.getPropertyId(), getPropertyValue(PropertyId.HINT_COLOR.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.LEFT_IMAGE.getPropertyId())) {
            propertyMap.put(PropertyId.LEFT_IMAGE.getPropertyId(), getPropertyValue(PropertyId.LEFT_IMAGE.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.SHOW_TOGGLE.getPropertyId())) {
            propertyMap.put(PropertyId.SHOW_TOGGLE.getPropertyId(), getPropertyValue(PropertyId.SHOW_TOGGLE.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.IS_READ_ONLY.getPropertyId())) {
            propertyMap.put(PropertyId.IS_READ_ONLY.getPropertyId(), getPropertyValue(PropertyId.IS_READ_ONLY.getPropertyId()));
        }
        propertyMap.put(StringUtil.MARGIN, String.valueOf(widthAdjustment("12")));
        if (isPropertyConfigured(PropertyId.LAYOUT_OPTS.getPropertyId())) {
            // valueOf needs LAYOUT_OPTS to match a constant name exactly, including case, and
            // throws IllegalArgumentException for any other name.
            selectorLayoutOptions = SelectorLayoutOptions.valueOf(getPropertyValue(PropertyId.LAYOUT_OPTS.getPropertyId()));
            selectorLayoutOptions.drawView(view, propertyMap, context);
        }
        return view;
    }

    /**
     * Does nothing when the widget is not selectable. With parentClickListener set, the parent
     * fragment receives the widget id and this widget. Since instanceof is false for null, a null
     * fragment in that mode ignores the tap. Otherwise a fresh selector fragment is built and
     * shown on every tap.
     */
    public void handleTouch(Map<String, String> map, BaseFragment fragment) {
        if (isSelectable) {
            if (parentClickListener && fragment instanceof BaseFragment) {
                fragment.setSelectorWidgetListener(widgetId);
                fragment.setSelectorWidgetListener(this, widgetId);
            } else if (!parentClickListener) {
                // A VC_NAME of "SelectDate" (any case) opens a date-time picker; any other name
                // opens a list selector for that name. The map must contain VC_NAME.
                if (map.get(PropertyId.VC_NAME.getPropertyId()).equalsIgnoreCase(SELECT_DATE)) {
                    selectorFragment = new DateTimeSelectorFragment(SELECT_DATE);
                } else {
                    selectorFragment = new SelectorFragment(map.get(PropertyId.VC_NAME.getPropertyId()));
                }
                if (isPropertyConfigured(PropertyId.REQUEST_DATE_FORMAT.getPropertyId())) {
                    selectorFragment.setServerDateFormat(map.get(PropertyId.REQUEST_DATE_FORMAT.getPropertyId()));
                }
                // Before showing, the fragment receives the current selection, this widget as
                // owner and callback, the filter flag, and any pending button removal or property
                // updates.
                selectorFragment.setSelectedData(selectedData);
                selectorFragment.setWidgetSelector(this);
                selectorFragment.setCallback(this);
                selectorFragment.setToFilterData(isToFilterData);
                if (isRemoveButtons) {
                    selectorFragment.removeButtons();
                }
                if (updateSelectorProps) {
                    selectorFragment.updateSelectorWidgetProps(updatedProps);
                }
                // context must be a BaseActivity; the dialog goes into the child fragment manager
                // of the activity's visible fragment, and the activity acts as its blur listener.
                selectorFragment.setBlurredListener((BaseActivity) context);
                ((BaseActivity) context).showBottomBlurredDialog(((BaseActivity) context).getVisibleFragment().getChildFragmentManager(), selectorFragment);
            }
        }
    }

    /**
     * Sets the toggle's (multiStatesWidget) visibility and takes a View constant such as
     * View.GONE.
     */
    public void hideLeftImage(int visibility) {
        multiStatesWidget.setVisibility(visibility);
    }

    /**
     * Applies a selection without opening the dialog. Dependent widgets are updated, and the
     * parent is notified for any non-null pair, even an incomplete one. A pair with non-empty key
     * and value replaces selectedData and its value is shown; otherwise the previous complete
     * selection's value is shown, or the field is blanked.
     */
    public void initSelector(KeyValuePair selectedData) {
        showHideFields(selectedData);
        if (selectedData != null) {
            parentFragment.onDataSelectorSelected(selectedData, SelectorInputWidget.this);
        }
        if (selectedData != null && !BaseMethods.isNullOrEmptyString(selectedData.getKey())
                && !BaseMethods.isNullOrEmptyString(selectedData.getValue())) {
            setText(selectedData.getValue());
            this.selectedData = selectedData;
        } else if (this.selectedData != null && !BaseMethods.isNullOrEmptyString(this.selectedData.getKey())
                && !BaseMethods.isNullOrEmptyString(this.selectedData.getValue())) {
            setText(this.selectedData.getValue());
        } else {
            setText("");
        }
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    /**
     * Preselects from the SOURCE property: the parent's shared module data is tried first, then
     * CacheManager widget data, and the result lands in serverValue. It then takes the first
     * DATA_SOURCE pair whose key (cache) or value (shared data) equals it; for example, shared
     * "Savings" matches ("01", "Savings"). With no match selectedData keeps its earlier value, and
     * initSelector runs either way.
     */
    @Override
    public void loadSourceText() {
        if (isSelectable) {
            // shared module data is matched by value, cached widget data by key
            boolean isKey = true;
            if (isPropertyConfigured(PropertyId.SOURCE.getPropertyId())) {
                // getWidgetSharedData is called twice, once to test for null and once to read the
                // value.
                if (parentFragment != null && parentFragment.baseModuleCallBack != null && parentFragment.baseModuleCallBack.getWidgetSharedData(getPropertyValue(PropertyId.SOURCE.getPropertyId())) != null) {
                    serverValue = parentFragment.baseModuleCallBack.getWidgetSharedData(getPropertyValue(PropertyId.SOURCE.getPropertyId()));
                    isKey = false;
                } else if (CacheManager.getInstance().getWidgetData().containsKey(getPropertyValue(PropertyId.SOURCE.getPropertyId()))) {
                    serverValue = CacheManager.getInstance().getWidgetData().get(getPropertyValue(PropertyId.SOURCE.getPropertyId()));
                }
            }
            if (!BaseMethods.isNullOrEmptyString(serverValue) && isPropertyConfigured(PropertyId.DATA_SOURCE.getPropertyId())) {
                List<KeyValuePair> keyValuePairs = AppManager.getCacheManager().getSelectorDataSet(getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId()));
                if (keyValuePairs != null && !keyValuePairs.isEmpty()) {
                    for (KeyValuePair keyValuePair : keyValuePairs) {
                        if (isKey && serverValue.equals(keyValuePair.getKey())) {
                            selectedData = keyValuePair;
                            break;
                        } else if (!isKey && serverValue.equals(keyValuePair.getValue())) {
                            selectedData = keyValuePair;
                            break;
                        }
                    }
                }
            }
            initSelector(selectedData);
        }
    }

    /**
     * Called by the selector fragment and by setDefaultValue. A complete pair with KeyValuePair
     * custom data shows "value - custom", using the custom pair's string form; a complete plain
     * pair shows its value; otherwise the previous complete selection, or empty text, is shown.
     * Notifications fire on every call, even for null or incomplete pairs.
     */
    @Override
    public void onDataSelected(KeyValuePair keyValuePair) {
        showHideFields(keyValuePair);

        if (keyValuePair != null && !BaseMethods.isNullOrEmptyString(keyValuePair.getKey())
                && !BaseMethods.isNullOrEmptyString(keyValuePair.getValue())) {
            if (keyValuePair.getCustomData() != null && keyValuePair.getCustomData() instanceof KeyValuePair) {
                KeyValuePair customData = (KeyValuePair) keyValuePair.getCustomData();
                setText("");
                setText(keyValuePair.getValue() + " - " + customData);
            } else {
                setText(keyValuePair.getValue());
            }
            selectedData = keyValuePair;

        } else if (selectedData != null && !BaseMethods.isNullOrEmptyString(selectedData.getKey())
                && !BaseMethods.isNullOrEmptyString(selectedData.getValue())) {
            setText(selectedData.getValue());
        } else {
            setText("");
        }
        // The parent is notified twice, once with the pair and this widget and once with the
        // widget id, before the optional listener and the EventBus post.
        if (parentFragment != null) {
            parentFragment.onDataSelectorSelected(keyValuePair, SelectorInputWidget.this);
            parentFragment.onDataSelectorSelected(widgetId);
        }
        if (selectionCallback != null) {
            selectionCallback.onDataSelected(keyValuePair, widgetId);
        }
        // post the selection to event bus subscribers
        EventBus.getDefault().post(new SelectorInputEvent(keyValuePair));
        // In the Custom layout the label is blanked after each selection and the divider width is
        // worked out again, using the constant set in getView.
        if (isPropertyConfigured(PropertyId.LAYOUT_OPTS.getPropertyId())
                && "Custom".equalsIgnoreCase(getPropertyValue(PropertyId.LAYOUT_OPTS.getPropertyId()))) {
            tvLabel.setText("");
            selectorLayoutOptions.setDividerWidth(selectorView, dividerView, getPropertyValue(PropertyId.LAYOUT_OPTS.getPropertyId()));
        }
    }

    /**
     * Stops the field from being focusable in touch mode, so a tap reaches the click listener
     * instead of only taking focus. It reads the filter flag and applies the same read-only check
     * and two-second lock as the toggle handler.
     */
    @Override
    public void onParentAttached() {
        super.onParentAttached();
        edInputField.setFocusableInTouchMode(false);
        if (isPropertyConfigured(PropertyId.IS_TO_FILTER_DATA_SOURCE.getPropertyId()) && TRUE.equalsIgnoreCase(getPropertyValue(PropertyId.IS_TO_FILTER_DATA_SOURCE.getPropertyId()))) {
            isToFilterData = true;
        }
        edInputField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPropertyConfigured(PropertyId.IS_READ_ONLY.getPropertyId())
                        || (isPropertyConfigured(PropertyId.IS_READ_ONLY.getPropertyId())
                        && "0".equalsIgnoreCase(getPropertyValue(PropertyId.IS_READ_ONLY.getPropertyId())))) {
                    handleTouch(getWidgetProperties(), getParentFragment());
                    edInputField.setEnabled(false);
                    multiStatesWidget.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            edInputField.setEnabled(true);
                            multiStatesWidget.setEnabled(true);
                        }
                    }, disableTimer);
                }
            }
        });
    }

    /**
     * Only records the request; the buttons are removed from each selector fragment that
     * handleTouch builds afterwards.
     */
    public void removeButtons() {
        isRemoveButtons = true;
    }

    /**
     * The toggle is focusable and exposed to accessibility services only for secure input;
     * otherwise it is hidden from them.
     */
    @Override
    protected void setAccessibilityData() {
        super.setAccessibilityData();
        if (multiStatesWidget != null) {
            if (isSecureInput) {
                multiStatesWidget.setFocusable(true);
                multiStatesWidget.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            } else {
                multiStatesWidget.setFocusable(false);
                multiStatesWidget.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        }
    }

    /**
     * Changes only the text; selectedData is left as it is, so the getters still report the
     * earlier selection.
     */
    public void setCustomDataSelected(String line) {
        setText(line);
    }

    /**
     * The app property bank_acc_selector_opts must be exactly "first" or "none", because valueOf
     * throws for any other name and for null. With "first" and exactly one account in the
     * DATA_SOURCE set, that account is selected through onDataSelected, which fires all
     * notifications; otherwise nothing changes.
     */
    public void setDefaultValue() {
        BankSelection bankSelection = BankSelection.valueOf(BaseMethods.getAppProperty(BANK_ACCOUNT_FIELD_FILL_OPTIONS));
        KeyValuePair keyValuePair = bankSelection.getBankAccount(getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId()));
        if (keyValuePair != null) {
            onDataSelected(keyValuePair);
        }
    }

    /**
     * Acts only when both DEPENDENT_WIDGET_IDS and DEPENDENT_WIDGET_ACTION_TYPE are configured. It
     * passes true to the named action when the pair is non-null and shows the other option; a null
     * pair or any other pair gives false.
     */
    private void showHideFields(KeyValuePair keyValuePair) {

        if (isPropertyConfigured(PropertyId.DEPENDENT_WIDGET_IDS.getPropertyId()) &&
                isPropertyConfigured(PropertyId.DEPENDENT_WIDGET_ACTION_TYPE.getPropertyId())) {
            WidgetDependentActions actionType = WidgetDependentActions.valueOf(getPropertyValue(PropertyId.DEPENDENT_WIDGET_ACTION_TYPE.getPropertyId()));
            if (actionType != null) {
                if (keyValuePair == null || !keyValuePair.isShowOtherOption()) {
                    actionType.performAction(false, this);
                } else if (keyValuePair.isShowOtherOption()) {
                    actionType.performAction(true, this);
                }
            }
        }
    }

    /**
     * Replaces the selection without updating the text or notifying anyone.
     */
    public void setSelectedData(KeyValuePair keyValuePair) {
        this.selectedData = keyValuePair;
    }

    /**
     * Holds a single listener; a later call replaces the earlier one, and passing null stops
     * notifications.
     */
    public void setSelectionListener(DataSelectionListener dataSelectionListener) {
        this.selectionCallback = dataSelectionListener;
    }

    /**
     * true routes later taps to the parent fragment instead of opening a selector dialog.
     */
    public void setViewControllerListener(boolean isViewControllerListenerImplemented) {
        parentClickListener = isViewControllerListenerImplemented;
    }

    /**
     * Uses the same text rule as onDataSelected but sends no notifications and does not touch
     * dependent widgets. Incomplete or null pairs are ignored, so the old text and selection
     * remain. Custom data, when present, must be a KeyValuePair.
     */
    public void setWidgetData(KeyValuePair keyValuePair) {
        if (keyValuePair != null && !BaseMethods.isNullOrEmptyString(keyValuePair.getKey())
                && !BaseMethods.isNullOrEmptyString(keyValuePair.getValue())) {
            if (keyValuePair.getCustomData() != null) {
                KeyValuePair customData = (KeyValuePair) keyValuePair.getCustomData();
                setText(keyValuePair.getValue() + " - " + customData);
            } else {
                setText(keyValuePair.getValue());
            }
            selectedData = keyValuePair;
        }
    }

    /**
     * Only stores the pairs; they are applied to each selector fragment built afterwards.
     */
    public void updateSelectorWidgetProperties(List<KeyValuePair> pairs) {
        updateSelectorProps = true;
        updatedProps = pairs;
    }

    /**
     * Adds the fragment over R.id.container_body, using its simple class name as both tag and back
     * stack name, so Back removes it. executePendingTransactions carries out the commit at once,
     * so the fragment is added by the time the method returns.
     */
    public void addFragmentOnTop(Fragment fragment) {
        FragmentManager fragmentManager = ((BaseActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container_body, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }

    /**
     * The event class of the selector widget
     */
    public static class SelectorInputEvent {
        /**
         * The name-value pair object of selected data
         */
        private KeyValuePair selectedData;

        /**
         * The constructor of the class
         *
         * @param selectedData The selected name value pair
         */
        public SelectorInputEvent(KeyValuePair selectedData) {
            this.selectedData = selectedData;
        }

        /**
         * May return null or an incomplete pair, because onDataSelected posts whatever pair it
         * received.
         */
        public KeyValuePair getSelectedData() {
            return selectedData;
        }

        public void setSelectedData(KeyValuePair selectedData) {
            this.selectedData = selectedData;
        }
    }

    /**
     * The options for filling the bank account field by default: {@code first} picks the account
     * when the data set holds exactly one, {@code none} picks nothing
     */
    public enum BankSelection {
        /**
         * Returns the only account when the cached set holds exactly one. A missing set, an empty
         * set or one with several entries gives null; for example, two accounts yield null.
         */
        first {
            @Override
            public KeyValuePair getBankAccount(String dataSet) {
                List<KeyValuePair> bankAccounts = AppManager.getCacheManager().getSelectorDataSet(dataSet);
                if (bankAccounts != null && bankAccounts.size() == 1) {
                    return bankAccounts.get(0);
                }
                return null;
            }
        },
        /**
         * Turns off preselection: no account is ever chosen.
         */
        none {
            @Override
            public KeyValuePair getBankAccount(String dataSet) {
                return null;
            }
        };

        /**
         * Returns the bank account to preselect for the given data set
         *
         * @param dataSet The name of the data set
         * @return The name-value pair of the bank info, or null if none is preselected
         */
        public KeyValuePair getBankAccount(String dataSet) {
            // Fallback for constants that do not override it; both constants above override it.
            return null;
        }
    }
}
