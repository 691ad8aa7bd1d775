/*
 * Builds server-configured screens, looked up by vc_id, on top of a hosting BaseActivity. onCreate
 * loads the widget property maps for vc_id and sorts them into dynamicData. onActivityCreated
 * applies those properties to the inflated contentView, then walks its view tree to collect input
 * widgets into VCWidgets and gating buttons into mandatoryButtonWidgets. Listeners attached during
 * that walk call chkButtonWidgetsState on each change, which enables or disables the gating
 * buttons from the current widget values. Submit paths read the same VCWidgets list to build
 * placeholder-to-value maps and push values into shared data through baseModuleCallBack, while
 * other methods forward navigation, drawer and toolbar work to the activity and run the progress
 * dialog, permissions and preferences.
 */
package com.i2c.mobile.base.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.i2c.mobile.R;
import com.i2c.mobile.base.activities.AppControlsActivity;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.listener.MandatoryInputWidgetListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.CaptchaModel;
import com.i2c.mobile.base.model.FiltersContainerCallback;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.toolbar.CenterTitleToolbar;
import com.i2c.mobile.base.util.BaseCache;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractInputWidget;
import com.i2c.mobile.base.widget.AbstractSelectorWidget;
import com.i2c.mobile.base.widget.BaseButton;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.CaptchaWidget;
import com.i2c.mobile.base.widget.CheckedSelectorWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.ImageSelectorWidget;
import com.i2c.mobile.base.widget.MultiSelectorInputWidget;
import com.i2c.mobile.base.widget.RadioBtnSelectorWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.i2c.mobile.base.widget.SliderProgressWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;
import com.i2c.mobile.base.widget.calendar.CalendarWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Toolbar left-button clicks become a back press and dialog dismissals are passed on to the
 * activity; the many empty hook methods below let subclasses override only the widget events they
 * care about.
 */
public class BaseFragment extends Fragment implements CenterTitleToolbar.CenterTitleToolbarClickListener, DialogListener {

    /**
     * Layout types for initializeFLVerifyScreen; only DYNAMIC_VERTICAL changes the label layout,
     * any other value keeps the positions defined in item_dynamic_layout.
     */
    public static final int DYNAMIC_HORIZONTAL = 1;
    public static final int DYNAMIC_VERTICAL = 2;
    /**
     * Default request code used by the one-argument requestAppPermissions and handed back through
     * onPermissionsGranted.
     */
    public static final int REQUEST_PERMISSION = 2211;
    /**
     * Radius passed to BaseMethods.getBlurredBackground when a background bitmap was supplied.
     */
    private static final int BLUR_RADIUS = 20;
    /**
     * TRUE and FALSE are the strings a toggle reports in checkParametersValues; ZERO and ONE are
     * how widget properties encode flags such as is_visible, is_mandatory and the button gating
     * properties.
     */
    private static final String FALSE = "false";
    private static final String ZERO = "0";
    private static final String TRUE = "true";
    private static final String ONE = "1";
    /**
     * When set, the next onResume re-sorts dynamicData from appWidgetsProperties and then clears
     * the flag, so the refresh happens once per setting.
     */
    public boolean isHitAgain = false;
    public String vc_id;
    public Activity activity;
    public String[] statesArray;
    public Map<String, String[]> selectorValues = new ConcurrentHashMap<>();
    public Map<String, String[]> selectorKeys = new ConcurrentHashMap<>();
    public String progressDialogLabel = "";
    public Map<String, String> selectorCurrentSelectValue;
    /**
     * A non-null bitmap is blurred and set as the content view's background at the end of
     * onActivityCreated.
     */
    public Bitmap blurredBitmap = null;
    public Map<String, String> moduleWidgetSharedValues;
    protected FiltersContainerCallback containerCallback;
    /**
     * Set by requestAppPermissions when any permission needed a rationale;
     * onRequestPermissionsResult reads it so a denial after the rationale dialog does not also
     * open the settings dialog.
     */
    boolean showRequestPermission;
    /**
     * Widgets collected from the content view in tree order by initMandatoryWidgets; the mandatory
     * checks, parameter builders and IME chaining all iterate this list, so it must at least be
     * created by clearMandatoryWidgets before any of them run.
     */
    private List<BaseWidgetView> VCWidgets;
    /**
     * Output of generateSecretParams; getSecretQuestionParams recreates it before each walk.
     */
    private Map<String, String> widgetsValuesMap = null;
    /**
     * Running suffix for the keys generateSecretParams writes; kept as a field so numbering
     * continues across the recursive calls into nested groups.
     */
    int paramKeyIndex = 0;
    private DashboardMenuItem dashboardMenuItem;
    private ProgressDialog pd;
    /**
     * Bound to the main looper so delayed progress shows run on the UI thread; hideProgressDialog
     * drops anything still queued here.
     */
    private final Handler delayedProgressHandler = new Handler(Looper.getMainLooper());
    /**
     * Widget identifier mapped to that widget's property map, loaded for vc_id in onCreate.
     */
    public Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Buttons whose enabled state depends on the other widgets; filled by initMandatoryWidgets and
     * updated by chkButtonWidgetsState.
     */
    private List<ButtonWidget> mandatoryButtonWidgets;
    /**
     * Supplies VC properties and holds data shared between widgets and screens, keyed by each
     * widget's source property.
     */
    public BaseModuleContainerCallback baseModuleCallBack;
    /**
     * Sorted copy of the property maps produced by DynamicHelper; initializeFLVerifyScreen reads
     * it as alternating hint and source entries.
     */
    public Map<String, Map<String, String>> dynamicData;
    private FragmentCallback fragmentCallback;
    /**
     * Root view inflated in onCreateView; assignWidgetProperties, initMandatoryWidgets and
     * clearInputData start their tree walks here.
     */
    public View contentView;

    private String title;
    /**
     * When true, getParametersValues sends a single space instead of an empty value, so the
     * placeholder still gets an entry with content.
     */
    public boolean spaceForEmptyFieldAllowed = false;


    /**
     * Enables a button only when mandatory fields pass and at least one visible input differs from
     * its server value. A visible input counts as unchanged when both its text and server value
     * are empty, or when it has text and compareServerWithUserInput() returns true; the first
     * input matching neither returns true at once. For example, a field whose server value is
     * "abc" and whose text was cleared matches neither case and enables the button. With no
     * visible input widgets the mandatory result stands, and an empty VCWidgets list gives true.
     */
    private boolean buttonWgtCheckFieldStateChange() {
        boolean isEnabled = true;
        if (!VCWidgets.isEmpty()) {
            isEnabled = buttonWgtCheckMandatoryFields();
            if (isEnabled) {
                for (BaseWidgetView widget : VCWidgets) {
                    if (widget.getVisibility() == View.VISIBLE &&
                            widget.getWidgetView() instanceof AbstractInputWidget) {
                        AbstractInputWidget widget1 = (AbstractInputWidget) widget.getWidgetView();
                        if ((BaseMethods.isNullOrEmptyString(widget1.getText())
                                && BaseMethods.isNullOrEmptyString(widget1.getServerValue()))
                                || (!BaseMethods.isNullOrEmptyString(widget1.getText()) && widget1.compareServerWithUserInput())) {
                            isEnabled = false;
                        } else {
                            return true;
                        }
                    }
                }
            }
        }
        return isEnabled;
    }

    /**
     * Gives the next entry, or null once the iterator is used up; initializeFLVerifyScreen calls
     * it twice per row to take a hint entry and then its source entry.
     */
    private Map.Entry<String, Map<String, String>> getWidgetProps(Iterator<Map.Entry<String, Map<String, String>>> itr) {
        return itr.hasNext() ? itr.next() : null;
    }

    /**
     * Replaces dynamicData with the sorted form of the given maps rather than of the fragment's
     * own appWidgetsProperties.
     */
    private void setDynamicData(Map<String, Map<String, String>> appWidgetsProperties) {
        dynamicData = DynamicHelper.Companion.getSortedDynamicDataForVC(appWidgetsProperties);
    }

    /**
     * These navigation helpers cast activity to BaseActivity, so the fragment must be attached to
     * one before they are called.
     */
    public void addFragmentOnTop(Fragment fragment) {
        ((BaseActivity) activity).addFragmentOnTop(fragment);
    }

    public void addFragmentOnTopWithFadeAnimation(Fragment fragment) {
        ((BaseActivity) activity).addFragmentOnTopWithFadeAnimation(fragment);
    }

    public void addFragmentOnTopWithoutAnimation(Fragment fragment) {
        ((BaseActivity) activity).addFragmentOnTopWithoutAnimation(fragment);
    }

    /**
     * Goes to the same activity method as addFragmentOnTopWithFadeAnimation.
     */
    public void addFragmentWithFadeAnimation(Fragment fragment) {
        ((BaseActivity) activity).addFragmentOnTopWithFadeAnimation(fragment);
    }

    /**
     * Casts the host to AppControlsActivity, so callers may use it only when the fragment is
     * hosted by one.
     */
    public AppControlsActivity appControlActivityController() {
        return ((AppControlsActivity) activity);
    }

    /**
     * Lets a widget added outside the initMandatoryWidgets walk trigger button re-checks on text
     * change; widgets that are not inputs are left unchanged.
     */
    public void assignWidgetMandatoryListener(BaseWidgetView baseWidgetView) {
        if (baseWidgetView.getWidgetView() instanceof AbstractInputWidget) {
            ((AbstractInputWidget) baseWidgetView.getWidgetView()).setMandatoryInputWidgetListener(mandatoryInputWidgetListener);
        }
    }

    /**
     * Hands the view tree and this fragment's property maps to BaseMethods, which configures the
     * widgets found under vg.
     */
    public void assignWidgetProperties(ViewGroup vg) {
        BaseMethods.assignWidgetProperties(vg, appWidgetsProperties,this);
    }

    /**
     * Returns false at the first visible widget that is mandatory (is_mandatory configured and
     * equal to "1") yet has no value, and true otherwise; hidden widgets are skipped. What counts
     * as a value depends on the type: selected options for multi-selectors, text for other inputs,
     * selected IDs for captchas, the checked state for toggles, a chosen image, a selected radio
     * key, or a moved slider.
     */
    protected boolean buttonWgtCheckMandatoryFields() {
        for (BaseWidgetView widget : VCWidgets) {
            if (widget.getVisibility() == View.VISIBLE) {
                if (widget.getWidgetView() instanceof AbstractInputWidget) {
                    AbstractInputWidget widget1 = ((AbstractInputWidget) widget.getWidgetView());
                    // Multi-selectors are judged only by their selected options, so the text check
                    // in the next branch never applies to them.
                    if (widget1 instanceof MultiSelectorInputWidget) {
                        MultiSelectorInputWidget selectorInputWidget = (MultiSelectorInputWidget) widget1;
                        if ((selectorInputWidget.getSelectedOptions() == null || selectorInputWidget.getSelectedOptions().isEmpty())
                                && widget1.isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId()) &&
                                ONE.equalsIgnoreCase(widget1.getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId())))
                            return false;
                    } else if (BaseMethods.isNullOrEmptyString(widget1.getText()) &&
                            widget1.isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId()) &&
                            ONE.equalsIgnoreCase(widget1.getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId())))
                        return false;
                    else if (widget1 instanceof DefaultInputWidget) {
                        // A default input that has text still fails when it carries a mandatory
                        // multi-state widget whose on state is active.
                        DefaultInputWidget defaultInputWidget = (DefaultInputWidget) widget1;
                        if (defaultInputWidget.getMultiStatesWidget() != null &&
                                defaultInputWidget.isMandatoryMultiWgt() && defaultInputWidget.getMultiStatesWidget().isOnStateActive())
                            return false;
                    }
                } else if (widget.getWidgetView() instanceof CaptchaWidget) {
                    CaptchaWidget captchaWgt = ((CaptchaWidget) widget.getWidgetView());
                    // A mandatory captcha needs at least two comma-separated IDs: an empty value
                    // fails, as does "4" (split gives one element), while "4,9" passes.
                    if (BaseMethods.isNullOrEmptyString(captchaWgt.getSelectedIds()) &&
                            widget.getWidgetView().isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId()) &&
                            ONE.equalsIgnoreCase(captchaWgt.getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId()))) {
                        return false;
                    } else if (!BaseMethods.isNullOrEmptyString(captchaWgt.getSelectedIds()) &&
                            captchaWgt.getSelectedIds().split(",").length < 2 &&
                            widget.getWidgetView().isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId()) &&
                            ONE.equalsIgnoreCase(captchaWgt.getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId()))) {
                        return false;
                    }
                } else if (widget.getWidgetView() instanceof ToggleBtnWgt) {
                    ToggleBtnWgt toggleBtnWgt = (ToggleBtnWgt) widget.getWidgetView();
                    if (!toggleBtnWgt.isChecked() &&
                            widget.getWidgetView().isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId()) &&
                            ONE.equalsIgnoreCase(toggleBtnWgt.getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId()))) {
                        return false;
                    }
                } else if (widget.getWidgetView() instanceof ImageSelectorWidget) {
                    ImageSelectorWidget imageSelector = (ImageSelectorWidget) widget.getWidgetView();
                    if (!imageSelector.isImageSelected() &&
                            widget.getWidgetView().isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId()) &&
                            ONE.equalsIgnoreCase(imageSelector.getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId()))) {
                        return false;
                    }
                } else if (widget.getWidgetView() instanceof RadioBtnSelectorWidget) {
                    RadioBtnSelectorWidget radioBtnSelectorWidget = (RadioBtnSelectorWidget) widget.getWidgetView();
                    if (!radioBtnSelectorWidget.isSingleKeySelected() &&
                            widget.getWidgetView().isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId()) &&
                            ONE.equalsIgnoreCase(radioBtnSelectorWidget.getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId()))) {
                        return false;
                    }
                } else if (widget.getWidgetView() instanceof SliderProgressWidget) {
                    SliderProgressWidget sliderProgressWidget = (SliderProgressWidget) widget.getWidgetView();
                    if (!sliderProgressWidget.isProgressUpdated() &&
                            widget.getWidgetView().isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId()) &&
                            ONE.equalsIgnoreCase(sliderProgressWidget.getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId()))) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Collects placeholder-to-value pairs from the visible widgets but stops at the first failing
     * one, returning what it gathered so far rather than an empty map. An input fails when its
     * is_visible is "0", it does not validate, or its text is empty; it is skipped instead when
     * is_visible is configured and is not "1". For example, a valid "amount" input followed by an
     * empty mandatory "memo" input gives a map with amount alone. Selectors contribute their
     * selector value and toggles "true" or "false"; widgets without a placeholder add nothing.
     */
    public Map<String, String> checkParametersValues() {
        Map<String, String> parametersValues = new ConcurrentHashMap<>();

        for (BaseWidgetView widget : VCWidgets) {
            if (widget.getVisibility() == View.VISIBLE) {
                if (widget.getWidgetView() instanceof AbstractInputWidget) {
                    AbstractInputWidget inputWidget = (AbstractInputWidget) widget.getWidgetView();
                    if (ZERO.equals(inputWidget.getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId())) ||
                            !inputWidget.validate() || BaseMethods.isNullOrEmptyString(inputWidget.getText())) {
                        if (inputWidget.isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId()) &&
                                !ONE.equals(inputWidget.getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId())))
                            continue;
                        else
                            return parametersValues;
                    } else if (!BaseMethods.isNullOrEmptyString(inputWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()))) {
                        if (widget.getWidgetView() instanceof SelectorInputWidget) {
                            parametersValues.put(inputWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()),
                                    ((SelectorInputWidget) inputWidget).getSelectorValue());
                        } else {
                            parametersValues.put(inputWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()),
                                    inputWidget.getText());
                        }
                    }
                } else if (widget.getWidgetView() instanceof CaptchaWidget) {
                    CaptchaWidget captchaWidget = (CaptchaWidget) widget.getWidgetView();
                    if (captchaWidget != null && captchaWidget.validate()) {
                        if (!BaseMethods.isNullOrEmptyString(captchaWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()))) {
                            parametersValues.put(captchaWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()),
                                    captchaWidget.getSelectedIds());
                        }
                    } else {
                        return parametersValues;
                    }
                } else if (widget.getWidgetView() instanceof ToggleBtnWgt) {
                    ToggleBtnWgt toggleBtnWgt = (ToggleBtnWgt) widget.getWidgetView();
                    if (toggleBtnWgt != null && toggleBtnWgt.validate()) {
                        if (!BaseMethods.isNullOrEmptyString(toggleBtnWgt.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()))) {
                            parametersValues.put(toggleBtnWgt.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()),
                                    toggleBtnWgt.isChecked() ? TRUE : FALSE);
                        }
                    } else {
                        return parametersValues;
                    }
                }
            }
        }
        return parametersValues;
    }

    /**
     * Creates the two lists on first use and empties them on later calls, so repeating
     * initMandatoryWidgets does not add duplicates.
     */
    protected void clearMandatoryWidgets() {
        if (VCWidgets == null)
            VCWidgets = new ArrayList<>();
        else
            VCWidgets.clear();
        if (mandatoryButtonWidgets == null)
            mandatoryButtonWidgets = new ArrayList<>();
        else
            mandatoryButtonWidgets.clear();
    }

    /**
     * For each gating button, check_field_state_change takes precedence: when it is "1" the
     * change-detection check decides, otherwise check_mandatory_fields "1" selects the plain
     * mandatory check. A button with neither flag keeps its current state. The list must exist,
     * which clearMandatoryWidgets ensures.
     */
    public void chkButtonWidgetsState() {
        for (ButtonWidget widget : mandatoryButtonWidgets) {
            if (widget.isPropertyConfigured(PropertyId.CHECK_FIELD_STATE_CHANGE.getPropertyId()) && ONE.equalsIgnoreCase(widget.getPropertyValue(PropertyId.CHECK_FIELD_STATE_CHANGE.getPropertyId()))) {
                widget.setEnable(buttonWgtCheckFieldStateChange());
            } else if (widget.isPropertyConfigured(PropertyId.CHECK_MANDATORY_FIELDS.getPropertyId()) && ONE.equalsIgnoreCase(widget.getPropertyValue(PropertyId.CHECK_MANDATORY_FIELDS.getPropertyId()))) {
                widget.setEnable(buttonWgtCheckMandatoryFields());
            }
        }
    }

    /**
     * Like the other activity forwarders here, fetches the activity again when the field is still
     * null before casting it to BaseActivity.
     */
    public void clearBackStackInclusive(String tag) {
        if (activity == null) {
            activity = getActivity();
        }
        ((BaseActivity) activity).clearBackStackInclusive(tag);
    }

    /**
     * Clears only inputs without a source property, so values filled from shared data survive.
     */
    public void clearInputData() {
        clearInputData((ViewGroup) contentView);
    }

    /**
     * Recursively resets each input under vg that has a placeholder: selectors lose their
     * selection and other inputs are emptied, while a captcha is reset only when it validates.
     * Only ViewGroup children are examined, and a matched widget is not descended into.
     */
    public void clearParametersValues(ViewGroup vg) {
        if (vg == null) {
            return;
        }
        for (int i = 0; i < vg.getChildCount(); i++) {

            View v = vg.getChildAt(i);

            if (v instanceof ViewGroup) {
                if (v instanceof AbstractInputWidget) {
                    AbstractInputWidget inputWidget = (AbstractInputWidget) v;
                    if (!BaseMethods.isNullOrEmptyString(inputWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()))) {
                        if (v instanceof SelectorInputWidget) {
                            ((SelectorInputWidget) inputWidget).clearSelection();
                        } else {
                            inputWidget.setText("");
                        }
                    }
                } else if (v instanceof CaptchaWidget) {
                    CaptchaWidget captchaWidget = (CaptchaWidget) v;
                    if (captchaWidget != null && captchaWidget.validate()) {
                        if (!BaseMethods.isNullOrEmptyString(captchaWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()))) {
                            captchaWidget.resetCaptcha();
                        }
                    }
                } else {
                    clearParametersValues((ViewGroup) v);
                }
            }
        }
    }

    /**
     * Writes an empty string into the shared data under each collected widget's source key, so
     * later screens do not read values from this screen; baseModuleCallBack must be set whenever a
     * widget has a source.
     */
    protected void clearSavedVCWidgetSourcesMap() {
        if (VCWidgets == null || VCWidgets.isEmpty()) {
            return;
        }
        for (BaseWidgetView baseWidgetView : VCWidgets) {
            if (baseWidgetView.getWidgetView().isPropertyConfigured(PropertyId.SOURCE.getPropertyId())) {
                baseModuleCallBack.addWidgetSharedData(baseWidgetView.getWidgetView().getPropertyValue(PropertyId.SOURCE.getPropertyId()), "");
            }
        }
    }

    public void disableDrawer() {
        if (activity == null) {
            activity = getActivity();
        }
        ((BaseActivity) activity).disableDrawer();
    }

    public void disableRightDrawer() {
        if (activity == null) {
            activity = getActivity();
        }
        ((BaseActivity) activity).disableRightDrawer();
    }

    /**
     * Dismisses only the local dialog; the activity's progress view used in the is_app_v4 mode is
     * handled by hideProgressDialog.
     */
    public void dismissDialog() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * Walks vg recursively and writes each valid widget that has a placeholder into
     * widgetsValuesMap under paramKey + paramKeyIndex + paramLabel, with "placeholder,value" as
     * the value. For example, paramKey "q", paramLabel "_a", index 0 and an input with placeholder
     * "answer" and text "blue" give q0_a = "answer,blue", after which the index is 1. Toggles
     * write "true" when checked and "N" otherwise. The returned flag turns false, and stays false
     * through the recursion, when a required input or any captcha or toggle fails;
     * widgetsValuesMap must already exist.
     */
    public boolean generateSecretParams(ViewGroup vg, boolean isProceed, String paramKey, String paramLabel) {

        if (vg == null) {
            return isProceed;
        }
        for (int i = 0; i < vg.getChildCount(); i++) {

            View v = vg.getChildAt(i);

            if (v instanceof ViewGroup) {
                if (v instanceof AbstractInputWidget) {
                    AbstractInputWidget inputWidget = (AbstractInputWidget) v;
                    if (!ZERO.equals(inputWidget.getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId())) &&
                            inputWidget.validate()) {

                        if (!BaseMethods.isNullOrEmptyString(inputWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()))) {
                            if (v instanceof SelectorInputWidget) {
                                widgetsValuesMap.put(paramKey + paramKeyIndex + paramLabel, inputWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId())
                                        + "," + ((SelectorInputWidget) inputWidget).getSelectorValue());
                            } else {
                                widgetsValuesMap.put(paramKey + paramKeyIndex + paramLabel, inputWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId())
                                        + "," + inputWidget.getText());
                            }
                            paramKeyIndex = paramKeyIndex + 1;
                        }
                    } else {
                        // An invalid or hidden input blocks only when is_visible is explicitly
                        // configured as "1"; without that property it is simply left out of the
                        // map.
                        if (inputWidget.isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId()) && ONE.equals(inputWidget.getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId())))
                            isProceed = false;
                    }
                } else if (v instanceof CaptchaWidget) {
                    CaptchaWidget captchaWidget = (CaptchaWidget) v;
                    if (captchaWidget.validate()) {
                        if (!BaseMethods.isNullOrEmptyString(captchaWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()))) {
                            widgetsValuesMap.put(paramKey + paramKeyIndex + paramLabel, captchaWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId())
                                    + "," + captchaWidget.getSelectedIds());
                            paramKeyIndex = paramKeyIndex + 1;
                        }
                    } else {
                        isProceed = false;
                    }
                } else if (v instanceof ToggleBtnWgt) {
                    ToggleBtnWgt toggleBtnWgt = (ToggleBtnWgt) v;
                    if (toggleBtnWgt.validate()) {
                        if (!BaseMethods.isNullOrEmptyString(toggleBtnWgt.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()))) {
                            widgetsValuesMap.put(paramKey + paramKeyIndex + paramLabel, toggleBtnWgt.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId())
                                    + "," + (toggleBtnWgt.isChecked() ? TRUE : "N"));
                            paramKeyIndex = paramKeyIndex + 1;
                        }
                    } else {
                        isProceed = false;
                    }
                } else {
                    // The flag is threaded through the nested call so a failure deep in the tree
                    // reaches the caller.
                    isProceed = generateSecretParams(((ViewGroup) v), isProceed, paramKey, paramLabel);
                }
            }
        }
        return isProceed;
    }

    public DashboardMenuItem getDashboardMenuItem() {
        return dashboardMenuItem;
    }

    /**
     * Copies the recognised keys from a widget's property map into a PropertySelector; missing
     * keys keep the holder's defaults (null, "1" for is_current_date_allowed, "" for date_format).
     * The map key "future_dates_enabled" feeds the future_date_enabled field.
     */
    protected PropertySelector getData_source(Map<String, String> propFields) {
        PropertySelector propertySelector = new PropertySelector();

        if (propFields.get("selector_type") != null) {
            propertySelector.setSelector_type(propFields.get("selector_type"));
        }
        if (propFields.get("data_source") != null) {
            propertySelector.setData_source(propFields.get("data_source"));
        }
        if (propFields.get("source") != null) {
            propertySelector.setSource(propFields.get("source"));
        }
        if (propFields.get("lbl_msg_id") != null) {
            propertySelector.setLbl_msg_id(propFields.get("lbl_msg_id"));
        }
        if (propFields.get("is_visible") != null) {
            propertySelector.setIs_visible(propFields.get("is_visible"));
        }
        if (propFields.get("future_dates_enabled") != null) {
            propertySelector.setFuture_date_enabled(propFields.get("future_dates_enabled"));
        }
        if (propFields.get("past_dates_enabled") != null) {
            propertySelector.setPast_date_enabled(propFields.get("past_dates_enabled"));
        }
        if (propFields.get("is_current_date_allowed") != null) {
            propertySelector.setIs_current_date_allowed(propFields.get("is_current_date_allowed"));
        }
        if (propFields.get("date_format") != null) {
            propertySelector.setDate_format(propFields.get("date_format"));
        }
        if (propFields.get("selector_title") != null) {
            propertySelector.setSelectorTitle(propFields.get("selector_title"));
        }
        if (propFields.get("is_readonly") != null) {
            propertySelector.setIs_ReadOnly(propFields.get("is_readonly"));
        }
        if (propFields.get("hint_msg_id") != null) {
            propertySelector.setHintMsg(propFields.get("hint_msg_id"));
        }
        if (propFields.get("show_toggle_secure_input_btn") != null) {
            propertySelector.setShow_toggle_secure_input_btn(propFields.get("show_toggle_secure_input_btn"));
        }
        return propertySelector;
    }

    /**
     * Re-sorts the fragment's own appWidgetsProperties; called from onCreate and from onResume
     * when isHitAgain is set.
     */
    protected void getDynamicData() {
        dynamicData = DynamicHelper.Companion.getSortedDynamicDataForVC(appWidgetsProperties);
    }

    public FragmentCallback getFragmentCallback() {
        return fragmentCallback;
    }

    public void setFragmentCallback(FragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    /**
     * Looks up a fragment by VC id through the activity's back stack.
     */
    public Fragment getFragmentFromBackStack(String vc_id) {
        if (activity == null) {
            activity = getActivity();
        }
        return ((BaseActivity) activity).getFragmentFromBackStack(vc_id);
    }

    /**
     * All-or-nothing counterpart of checkParametersValues: the first failing widget stops the loop
     * and the map is cleared, so callers get either every visible value or an empty map, never
     * null. Alongside the placeholder map it pushes values into shared data under each widget's
     * source key. Checked selectors must have a selection and toggles must validate regardless of
     * their mandatory setting. For example, with spaceForEmptyFieldAllowed set, an optional valid
     * input with empty text is sent as " ".
     */
    @NonNull
    public Map<String, String> getParametersValues() {
        Map<String, String> parametersValues = new ConcurrentHashMap<>();
        boolean isProceed = true;

        for (BaseWidgetView widget : VCWidgets) {
            if (widget.getVisibility() == View.VISIBLE) {
                if (widget.getWidgetView() instanceof AbstractInputWidget) {
                    AbstractInputWidget inputWidget = (AbstractInputWidget) widget.getWidgetView();
                    if (ZERO.equals(inputWidget.getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId())) ||
                            !inputWidget.validate()) {
                        if (inputWidget.isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId()) &&
                                !ONE.equals(inputWidget.getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId())))
                            continue;
                        // Any other failing input aborts the whole collection; the partial map is
                        // cleared after the loop.
                        isProceed = false;
                        break;
                    } else if (!BaseMethods.isNullOrEmptyString(inputWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()))) {
                        // plain inputs only share their value when a source is configured
                        boolean shareSource = baseModuleCallBack != null
                                && !BaseMethods.isNullOrEmptyString(inputWidget.getPropertyValue(PropertyId.SOURCE.getPropertyId()));
                        String val;
                        // For selectors, the selected key-value's value is shared when present. A
                        // non-selectable selector shares its display value instead. Nothing is
                        // shared when baseModuleCallBack is null.
                        if (widget.getWidgetView() instanceof SelectorInputWidget) {
                            SelectorInputWidget selectorInputWidget = ((SelectorInputWidget) inputWidget);
                            val = selectorInputWidget.getSelectorValue();
                            if (baseModuleCallBack != null && selectorInputWidget.getSelectedKeyValue() != null &&
                                    !BaseMethods.isNullOrEmptyString(selectorInputWidget.getSelectedKeyValue().getValue())) {
                                baseModuleCallBack.addWidgetSharedData(inputWidget.getPropertyValue(PropertyId.SOURCE.getPropertyId()),
                                        selectorInputWidget.getSelectedKeyValue().getValue());
                            } else if (baseModuleCallBack != null && !selectorInputWidget.isSelectable()) {
                                baseModuleCallBack.addWidgetSharedData(inputWidget.getPropertyValue(PropertyId.SOURCE.getPropertyId()),
                                        val);
                            }
                        } else {
                            val = inputWidget.getText();
                            // A non-empty formatted text is shared in place of the raw text, while
                            // the raw text is what goes into the parameter map; the cast requires
                            // a non-selector input here to be a DefaultInputWidget.
                            if (shareSource) {
                                baseModuleCallBack.addWidgetSharedData(inputWidget.getPropertyValue(PropertyId.SOURCE.getPropertyId()),
                                        BaseMethods.isNullOrEmptyString(((DefaultInputWidget) inputWidget).getFormattedText()) ? val : ((DefaultInputWidget) inputWidget).getFormattedText());
                            }
                        }
                        if (spaceForEmptyFieldAllowed && BaseMethods.isNullOrEmptyString(val)) {
                            val = " ";
                        }
                        parametersValues.put(inputWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()), val);
                    }
                } else if (widget.getWidgetView() instanceof CheckedSelectorWidget) {
                    // A checked selector sends its selected key, and having no selection fails the
                    // whole collection.
                    CheckedSelectorWidget checkedSelectorWidget = (CheckedSelectorWidget) widget.getWidgetView();
                    if (checkedSelectorWidget != null && checkedSelectorWidget.selectedData != null) {
                        if (!BaseMethods.isNullOrEmptyString(checkedSelectorWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()))) {
                            parametersValues.put(checkedSelectorWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId())
                                    , checkedSelectorWidget.selectedData.getKey());
                        }
                    } else {
                        isProceed = false;
                        break;
                    }
                } else if (widget.getWidgetView() instanceof CaptchaWidget) {
                    CaptchaWidget captchaWidget = (CaptchaWidget) widget.getWidgetView();
                    if (captchaWidget != null && captchaWidget.validate()) {
                        if (!BaseMethods.isNullOrEmptyString(captchaWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()))) {
                            parametersValues.put(captchaWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()),
                                    captchaWidget.getSelectedIds());
                        }
                    } else {
                        isProceed = false;
                        break;
                    }
                } else if (widget.getWidgetView() instanceof ToggleBtnWgt) {
                    // The parameter is getSelectedValue(), while the shared value is "Yes" or "No"
                    // from the checked state.
                    ToggleBtnWgt toggleBtnWgt = (ToggleBtnWgt) widget.getWidgetView();
                    if (toggleBtnWgt != null && toggleBtnWgt.validate()) {
                        if (!BaseMethods.isNullOrEmptyString(toggleBtnWgt.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()))) {
                            parametersValues.put(toggleBtnWgt.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()),
                                    toggleBtnWgt.getSelectedValue());
                        }
                        if(baseModuleCallBack != null && !BaseMethods.isNullOrEmptyString(toggleBtnWgt.getPropertyValue(PropertyId.SOURCE.getPropertyId()))) {
                            baseModuleCallBack.addWidgetSharedData(toggleBtnWgt.getPropertyValue(PropertyId.SOURCE.getPropertyId()), toggleBtnWgt.isChecked() ? "Yes" : "No");
                        }
                    } else {
                        isProceed = false;
                        break;
                    }
                }
            }
        }
        // Turns any partial result into an empty map.
        if (!isProceed) {
            parametersValues.clear();
        }
        return parametersValues;
    }

    public DashboardMenuItem getParentDashboardMenuItem() {
        if (activity == null) {
            activity = getActivity();
        }
        return ((BaseActivity) activity).getParentDashboardMenuItem();
    }

    /**
     * Resets the map and counter, runs generateSecretParams from vg, and returns the map only when
     * every required widget passed; null signals failure, distinct from an empty map when nothing
     * had a placeholder.
     */
    public Map<String, String> getSecretQuestionParams(ViewGroup vg, String paramKey, String paramLabel) {
        widgetsValuesMap = new ConcurrentHashMap<>();
        paramKeyIndex = 0;
        Boolean isProceed = generateSecretParams(vg, true, paramKey, paramLabel);
        if (isProceed)
            return widgetsValuesMap;
        else
            return null;
    }

    /**
     * Reads from the private preferences file named after the app_name string; returns "" when key
     * is null, the fragment has no context, or nothing is stored.
     */
    public String getSharedPreferences(String key) {
        if (activity == null) {
            activity = getActivity();
        }
        if (key != null && getContext() != null) {
            SharedPreferences prefs = activity.getSharedPreferences(getContext().getString(R.string.app_name), Context.MODE_PRIVATE);
            if (prefs.getString(key, "") != null) {
                return prefs.getString(key, "");
            }
        }
        return "";
    }

    public String getTitle() {
        return title;
    }

    protected List<BaseWidgetView> getVCWidgets() {
        return VCWidgets;
    }

    public void onDynamicWidgetSelected(String identifier, String sharedData) {
    }

    public String getVCid() {
        return vc_id;
    }

    /**
     * For each identifier in order, adds the first collected widget whose identifier matches it
     * and whose VC id matches this fragment's vc_id, both compared case-insensitively. Identifiers
     * without a match are skipped, so the list can be shorter than the array, and a repeated
     * identifier adds the same widget twice; null or empty input gives an empty list.
     */
    public List<BaseWidgetView> getWidgets(String[] identifiers) {
        List<BaseWidgetView> baseWidgets = new ArrayList<>();
        if (identifiers != null && VCWidgets != null && identifiers.length > 0 && !VCWidgets.isEmpty()) {
            for (String identifier : identifiers) {
                for (BaseWidgetView baseWidgetView : VCWidgets) {
                    if (baseWidgetView.getWidgetIdentifier() != null && baseWidgetView.getVC_Id() != null &&
                            baseWidgetView.getWidgetIdentifier().equalsIgnoreCase(identifier) && baseWidgetView.getVC_Id().equalsIgnoreCase(vc_id)) {
                        baseWidgets.add(baseWidgetView);
                        break;
                    }
                }
            }
        }
        return baseWidgets;
    }


    public void goToFirstFragment() {
        if (activity == null) {
            activity = getActivity();
        }
        ((BaseActivity) activity).goToFirstFragment();
    }

    public void goToFragment(String identifier) {
        if (activity == null) {
            activity = getActivity();
        }
        ((BaseActivity) activity).goToFragment(identifier);
    }

    /**
     * Requires an AppCompatActivity host that has a support action bar.
     */
    public void hideActionBar(){
        if(activity==null){
            activity=getActivity();
        }
        if(activity!=null) {
            ((AppCompatActivity) activity).getSupportActionBar().hide();
        }
    }

    /**
     * Does nothing unless the host is a BaseActivity.
     */
    protected void hideFooter() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideFooter();
        }
    }

    /**
     * Sets the window to keep the keyboard hidden and also hides it from the focused view's
     * window; with no focused view only the soft input mode changes. An IllegalStateException is
     * logged and swallowed.
     */
    public void hideKeyborad() {
        try {
            if (this.activity == null) {
                this.activity = getActivity();
            }

            if (this.activity != null && this.activity.getWindow() != null) {
                Window window = this.activity.getWindow();
                if (window != null) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }

                InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                View currentFocus = this.activity.getCurrentFocus();

                if (currentFocus != null) {
                    IBinder windowToken = currentFocus.getWindowToken();
                    if (inputMethodManager instanceof InputMethodManager && windowToken != null) {
                        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                    }
                }
            }
        } catch (IllegalStateException e) {
            BaseMethods.debugLogE(this.getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * A show still pending from showProgressDialogDelayed is dropped first. When the is_app_v4
     * resource flag is set on a BaseActivity, the activity's own progress view is used. Otherwise
     * the local dialog is cancelled.
     */
    public void hideProgressDialog() {
        delayedProgressHandler.removeCallbacksAndMessages(null);
        // When is_app_v4 is set but the host is not a BaseActivity, control falls through to the
        // local dialog.
        if (this.activity != null && this.activity.getResources().getBoolean(R.bool.is_app_v4)) {
            if (this.activity instanceof BaseActivity) {
                ((BaseActivity) this.activity).hideProgressDialogVC();
                return;
            }
        }
        if (this.pd != null && this.pd.isShowing()) {
            this.pd.cancel();
        }
    }

    /**
     * Order matters: the lists are reset, the tree is walked to collect widgets and attach
     * listeners, buttons get their initial enabled state, and only then are source values loaded
     * into the inputs.
     */
    protected void initMandatoryWidgets() {
        clearMandatoryWidgets();
        initMandatoryWidgets((ViewGroup) contentView);
        chkButtonWidgetsState();
        loadSourceData();
    }

    /**
     * Uses the current dynamicData and makes source labels clickable.
     */
    public void initializeFLVerifyScreen(LinearLayout mLayout, boolean isLast, int layoutType) {
        initializeFLVerifyScreen(mLayout, isLast, layoutType,true);
    }


    public void inputLeftImgClicked(String type, boolean isValidate) {
    }

    /**
     * Recursive worker for clearInputData(): a BaseWidgetView wrapping a DefaultInputWidget
     * without a source is cleared (selection or text) and not descended into; any other ViewGroup
     * is searched further.
     */
    private void clearInputData(ViewGroup vg) {
        if (vg != null) {
            for (int i = 0; i < vg.getChildCount(); i++) {
                View v = vg.getChildAt(i);
                if (v instanceof BaseWidgetView && (((BaseWidgetView) v).getWidgetView() instanceof DefaultInputWidget) &&
                        BaseMethods.isNullOrEmptyString(((BaseWidgetView) v).getWidgetView().getPropertyValue(PropertyId.SOURCE.getPropertyId()))) {
                    if (((BaseWidgetView) v).getWidgetView() instanceof SelectorInputWidget) {
                        ((SelectorInputWidget) ((BaseWidgetView) v).getWidgetView()).clearSelection();
                    } else {
                        ((DefaultInputWidget) ((BaseWidgetView) v).getWidgetView()).setText("");
                    }
                } else if (v instanceof ViewGroup) {
                    clearInputData(((ViewGroup) v));
                }
            }
        }
    }


    /**
     * Selectors are tested before default inputs so they take loadSourceText; default inputs load
     * their source value and mask, and other widget types are untouched.
     */
    protected void loadSourceData() {
        for (BaseWidgetView v : VCWidgets) {
            if (v.getWidgetView() instanceof SelectorInputWidget) {
                ((SelectorInputWidget) v.getWidgetView()).loadSourceText();
            } else if (v.getWidgetView() instanceof DefaultInputWidget) {
                ((DefaultInputWidget) v.getWidgetView()).loadSourceAndMaskProperty();
            }
        }
    }

    /**
     * Exceptions from property assignment or widget collection are logged and passed to
     * appCrashedDuringVCLoading rather than rethrown; the blurred background is applied either
     * way.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            assignWidgetProperties((ViewGroup) contentView);
            initMandatoryWidgets();
        } catch (Exception e) {
            BaseMethods.debugLogE(BaseFragment.class.getSimpleName(),Log.getStackTraceString(e));
            appCrashedDuringVCLoading(e);
        }

        if (blurredBitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), BaseMethods.getBlurredBackground(blurredBitmap, BLUR_RADIUS));
            contentView.setBackground(drawable);
        }
    }

    /**
     * Empty hook that receives the exception from a failed screen setup in onActivityCreated.
     */
    public void appCrashedDuringVCLoading(Exception e) {
    }

    /**
     * Stores the host; the cast requires the context passed in to be an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    public void onAmountFocusChanged(boolean hasFocus){

    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Skips the module restriction check for the "m_Login" task, and pops the top back stack entry
     * at once when the check reports isRestricted "Y".
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getDashboardMenuItem() != null && getDashboardMenuItem().getTaskId() != null &&
                !("m_Login").equals(getDashboardMenuItem().getTaskId())) {
            Map<String, String> stringStringMap = BaseMethods.checkModuleRestrictions(activity, getDashboardMenuItem().getTaskId(), true);
            if ("Y".equals(stringStringMap.get("isRestricted"))) {
                ((AppCompatActivity) activity).getSupportFragmentManager().popBackStackImmediate();
            }
        }
        if (!BaseMethods.isNullOrEmptyString(vc_id)) {
            // Properties from the callback win; the database is queried only when the callback
            // gives null or empty, or, without a callback, when the field was not filled
            // beforehand.
            if (baseModuleCallBack != null) {
                appWidgetsProperties = baseModuleCallBack.getVCProperties(vc_id);
                if (appWidgetsProperties == null || appWidgetsProperties.isEmpty()) {
                    appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(vc_id);
                }
            } else if (appWidgetsProperties == null || appWidgetsProperties.isEmpty()) {
                appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(vc_id);
            }
            getDynamicData();
            // Created only when vc_id is set, so it stays null for fragments without one.
            selectorCurrentSelectValue = new HashMap<>();
        }
    }

    /**
     * Inflates activity_base with no parent, leaving the container argument unused, and keeps it
     * as contentView for the later tree walks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = getActivity().getLayoutInflater().inflate(R.layout.activity_base, null);
        return contentView;
    }

    /**
     * Dismisses the local dialog so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onDialogDismissed() {
        ((BaseActivity) activity).onDialogDismissed();
    }

    public void onCharSelected(KeyValuePair selectedValue) {
    }

    @Override
    public void onLeftButtonClicked(BaseButton widget) {
        activity.onBackPressed();
    }

    public void onContainerSelected(KeyValuePair selectedValue) {
    }

    public void onDataSelectorSelected(KeyValuePair selectedValue, String type) {
    }

    public void onDataSelectorSelected(KeyValuePair selectedValue, SelectorInputWidget selectorInputWidget) {

    }

    public void onDataSelectorSelected(String type) {
    }

    protected void onMultiWidgetStateChanged() {
        chkButtonWidgetsState();
    }

    public void onPermissionsGranted(int requestCode) {
    }

    /**
     * PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum of results is 0 only when
     * every permission was granted; for [0, -1] it is -1. An empty result array, as when the
     * request is interrupted, takes the denied path. On denial the enable-in-settings dialog
     * appears unless a rationale was shown for this request or is_app_v4 is set.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int grantSum = 0;
        for (int grantResult : grantResults) {
            grantSum += grantResult;
        }
        if (grantResults.length > 0
                && grantSum == 0) {
            onPermissionsGranted(requestCode);
        } else {
            if (!showRequestPermission && !activity.getResources().getBoolean(R.bool.is_app_v4)) {
                showPermissionDialog(requestCode, R.string.txt_enable_permission, permissions);
            }
        }
    }

    /**
     * Re-sorts dynamicData once after isHitAgain is set, and in the is_app_v4 mode restarts the
     * activity's progress view animation.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!BaseMethods.isNullOrEmptyString(vc_id) && isHitAgain) {
            getDynamicData();
            isHitAgain = false;
        }
        if (this.activity != null && this.activity.getResources().getBoolean(R.bool.is_app_v4)) {
            if (this.activity instanceof BaseActivity) {
                ((BaseActivity) this.activity).resetProgressDialogVCAnimation();
            }
        }
    }

    @Override
    public void onRightButtonClicked(BaseButton widget) {
    }

    public void onSegmentControlSelectorChanged(String selectedId, int selectedIndex) {
    }

    public void onSliderProgressChanged(String id, int progress) {

    }

    /**
     * Called by the input text-change listener; overrides that still want the button checks must
     * call super.
     */
    protected void onTextChanged() {
        chkButtonWidgetsState();
    }

    public void onUtilityBtnClicked(String logicId, String selectedBenfId) {
    }

    public void onVCStateRestored() {
    }

    public void openDrawer(int gravity) {
        if (activity == null) {
            activity = getActivity();
        }
        ((BaseActivity) activity).openDrawer(gravity);
    }

    /**
     * Pops the top entry of this fragment's manager and returns false when the stack is empty; the
     * pop is queued, not applied at once.
     */
    public boolean removeCurrentFragment() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            int count = fm.getBackStackEntryCount();
            if (count > 0) {
                fm.popBackStack();
                return true;
            }
        }

        return false;
    }

    /**
     * Queues count pops, returning false as soon as the stack reports empty before a pop; count 0
     * returns true. getFragmentManager() must be non-null here.
     */
    public boolean removeNoOfFragments(int count) {
        FragmentManager fm = getFragmentManager();
        for (int i = 0; i < count; i++) {
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            } else {
                return false;
            }
        }
        return true;
    }

    public void removeTopFragment() {
        ((BaseActivity) activity).removeTopFragment(this);
    }

    public void removeTopFragments() {
        ((BaseActivity) activity).removeTopFragments(this);
    }

    public void replaceFragment(Fragment fragment) {
        ((BaseActivity) activity).replaceFragment(fragment);
    }

    public void requestAppPermissions(final String[] requestedPermissions) {
        requestAppPermissions(requestedPermissions, REQUEST_PERMISSION);
    }

    /**
     * Adds up checkSelfPermission results across the array, so any denied (-1) makes the total
     * non-zero; two permissions with one denied give -1. If any permission wants a rationale, the
     * grant dialog comes first and its Yes button makes the request; otherwise the system request
     * starts directly. When all are granted, onPermissionsGranted runs at once with no request.
     */
    public void requestAppPermissions(final String[] requestedPermissions, final int requestCode) {
        // Reset per request so onRequestPermissionsResult sees only this request's rationale
        // state.
        showRequestPermission = false;
        int permissionCheck = 0;
        for (String permission : requestedPermissions) {
            permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(getActivity(), permission);
            showRequestPermission = showRequestPermission || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission);
        }

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (showRequestPermission) {
                showPermissionDialog(requestCode, R.string.txt_grant_permission, requestedPermissions);
            } else {
                requestPermissions(requestedPermissions, requestCode);
            }
        } else {
            onPermissionsGranted(requestCode);
        }
    }

    /**
     * Writes to the same preferences file getSharedPreferences reads; apply() stores the value
     * asynchronously, and nothing is saved when there is no context.
     */
    public void saveSharedPreference(String key, String value) {
        if (activity == null) {
            activity = getActivity();
        }
        if (getContext() != null) {
            SharedPreferences prefs = activity.getSharedPreferences(getContext().getString(R.string.app_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    public void setBlurredBackgroundBitmap(Bitmap blurredBitmap) {
        this.blurredBitmap = blurredBitmap;
    }

    /**
     * Also records the item's task ID in BaseCache.currentTaskId, so the item must be non-null.
     */
    public void setDashboardMenuItem(DashboardMenuItem dashboardMenuItem) {
        this.dashboardMenuItem = dashboardMenuItem;
        BaseCache.currentTaskId = dashboardMenuItem.getTaskId();
    }

    public void setFragmentVisibility(int visibility) {
        if (contentView != null) {
            contentView.setVisibility(visibility);
        }
    }

    /**
     * Gives each default input in VCWidgets its IME action: the last entry in the list is marked
     * last, and the next widget is passed only when the very next entry is also a default input.
     * For [A input, B toggle, C input], A gets (false, null) and C gets (true, null).
     */
    protected void setImeAction() {
        if (VCWidgets != null) {
            for (int i = 0; i < VCWidgets.size(); i++) {
                BaseWidgetView baseWidgetView = VCWidgets.get(i);
                if (baseWidgetView.getWidgetView() instanceof DefaultInputWidget) {
                    DefaultInputWidget inputWidget = (DefaultInputWidget) baseWidgetView.getWidgetView();
                    inputWidget.setImeAction(i == VCWidgets.size() - 1,
                            (i == VCWidgets.size() - 1 ||
                                    !(VCWidgets.get(i + 1).getWidgetView() instanceof DefaultInputWidget)) ? null
                                    : (DefaultInputWidget) VCWidgets.get(i + 1).getWidgetView());
                }
            }
        }
    }

    /**
     * Same as setImeAction, except that an input followed by a widget with show_custom_keyboard
     * "1" or by a selector is treated as last with no next widget, so its keyboard action ends
     * there instead of moving focus on.
     */
    protected void setImeActionProc() {
        if (VCWidgets != null) {
            for (int i = 0; i < VCWidgets.size(); i++) {
                BaseWidgetView baseWidgetView = VCWidgets.get(i);
                BaseWidgetView nextWidgetView = i == VCWidgets.size() - 1 ? null : VCWidgets.get(i + 1);
                if (baseWidgetView.getWidgetView() instanceof DefaultInputWidget) {
                    if (nextWidgetView != null && (ONE.equals(nextWidgetView.getWidgetView().getPropertyValue(PropertyId.SHOW_CUSTOM_KEYBOARD.getPropertyId())) ||
                            nextWidgetView.getWidgetView() instanceof SelectorInputWidget)) {
                        DefaultInputWidget inputWidget = (DefaultInputWidget) baseWidgetView.getWidgetView();
                        inputWidget.setImeAction(true, null);
                    } else {
                        DefaultInputWidget inputWidget = (DefaultInputWidget) baseWidgetView.getWidgetView();
                        inputWidget.setImeAction(i == VCWidgets.size() - 1,
                                (i == VCWidgets.size() - 1 ||
                                        !(VCWidgets.get(i + 1).getWidgetView() instanceof DefaultInputWidget)) ? null
                                        : (DefaultInputWidget) VCWidgets.get(i + 1).getWidgetView());
                    }
                }
            }
        }
    }

    public void setModuleContainerCallback(FiltersContainerCallback callback) {
        this.containerCallback = callback;
    }

    public void setRightMenu(View menu) {
        if (activity == null) {
            activity = getActivity();
        }
        ((BaseActivity) activity).setRightMenu(menu);
    }

    public void setSelectorWidgetListener(SelectorInputWidget selectorWidget, String groupType) {
        //to handle selector callback
    }

    public void setSelectorWidgetListener(String identifier) {
        //to handle selector callback
    }

    /**
     * Resolves the title text through BaseActivity.getLabelProperties, so the host must be a
     * BaseActivity, then sets it on the support action bar when one exists.
     */
    public void setTitle(String heading, String labelProperties, String activityControlID) {
        String title = ((BaseActivity) this.activity).getLabelProperties(getContext(), heading, labelProperties, activityControlID);
        if (activity != null) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }

        }
    }

    public boolean shouldPutInBackStack() {
        return false;
    }

    public void showActionBar(){
        if(activity==null){
            activity=getActivity();
        }
        if(activity!=null) {
            ((AppCompatActivity) activity).getSupportActionBar().show();
        }
    }

    protected void showFooter() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showFooter();
        }
    }

    /**
     * Yes/No dialog titled with app_name. For txt_enable_permission the Yes button opens this
     * app's details page in system settings; for txt_grant_permission it repeats the permission
     * request with the same code. Any other message id does nothing, and No or cancel just close
     * the dialog.
     */
    void showPermissionDialog(final int rcode, final int stringId, final String[] requestedPermissions) {
        DialogManager.getCustomAlertDialog(
                getActivity(), R.string.app_name, stringId, R.string.btn_yes,
                R.string.btn_no, new DialogManager.BaseDialogOnClickListener() {
                    @Override
                    public void onNegativeButtonClicked(View view) {
                    }

                    @Override
                    public void onCancelButtonClicked(View view) {
                    }

                    @Override
                    public void onPositiveButtonClicked(View view) {
                        if (R.string.txt_enable_permission == stringId) {
                            //Open setting screen, Enable permission in app details
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The "package:" URI with this app's package name selects which app
                            // the details settings screen shows.
                            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);
                        } else if (R.string.txt_grant_permission == stringId) {
                            requestPermissions(requestedPermissions, rcode);
                        }
                    }
                }).show();
    }

    /**
     * Shows the progress dialog delayMillis later on the main looper, unless hideProgressDialog
     * runs first, so the dialog never opens after the answer came.
     */
    public void showProgressDialogDelayed(long delayMillis) {
        delayedProgressHandler.postDelayed(this::showProgressDialog, delayMillis);
    }

    /**
     * Hides the keyboard first. In the is_app_v4 mode with a BaseActivity host the activity's own
     * view is shown; otherwise one non-cancelable indeterminate dialog is created on first use
     * with progressDialogLabel, or the processing string when that is empty, and reshown on later
     * calls, so a label changed after creation is not applied. A missing resource is logged.
     */
    public void showProgressDialog() {
        try {
            hideKeyborad();

            if (activity == null) {
                activity = getActivity();
            }
            if (activity != null && activity.getResources().getBoolean(R.bool.is_app_v4) && (activity instanceof BaseActivity)) {
                ((BaseActivity) activity).showProgressDialogVC();
            } else if (pd == null && activity != null) {
                pd = new ProgressDialog(activity);
                pd.setIndeterminate(true);
                pd.setCancelable(false);
                pd.setMessage(BaseMethods.isNullOrEmptyString(
                        progressDialogLabel) ? getString(R.string.processing) : progressDialogLabel);
                pd.show();
            } else if (activity != null) {
                pd.show();
            }
        } catch (Resources.NotFoundException e) {
            BaseMethods.debugLogE(this.getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * Rebuilds mLayout from appProps: dynamicData is replaced with the sorted maps and read two
     * entries per row, first a hint label then its source label. A row is added only when the
     * source entry's source key has non-empty shared data in baseModuleCallBack. Six entries give
     * widgetId 0, 2 and 4, so three rows at most. When isLast is set, the separator of the last
     * row added is hidden.
     */
    public void initializeFLVerifyScreen(LinearLayout mLayout, boolean isLast, int layoutType, Map<String, Map<String, String>> appProps) {
        setDynamicData(appProps);
        if (mLayout != null && this.dynamicData != null && !this.dynamicData.isEmpty()) {
            if (mLayout.getChildCount() > 0) {
                mLayout.removeAllViews();
            }

            Iterator<Map.Entry<String, Map<String, String>>> iterator = this.dynamicData.entrySet().iterator();
            View separator = null;
            // Steps by 2 because each row uses two entries.
            for (int widgetId = 0; widgetId < this.dynamicData.size(); widgetId += 2) {
                View itemView = LayoutInflater.from(activity).inflate(R.layout.item_dynamic_layout, null);
                Map.Entry<String, Map<String, String>> hintProps = getWidgetProps(iterator);
                Map.Entry<String, Map<String, String>> sourceProps = getWidgetProps(iterator);
                if (sourceProps.getValue() != null && getData_source(sourceProps.getValue()).getSource() != null
                        && !BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData(getData_source(sourceProps.getValue()).getSource()))) {
                    BaseWidgetView hintLbl = ((BaseWidgetView) itemView.findViewById(R.id.hintLblWidget));
                    BaseWidgetView sourceLbl = (BaseWidgetView) itemView.findViewById(R.id.sourceLblWidget);
                    hintLbl.setWidgetIdentifier(hintProps.getKey());
                    hintLbl.setParentFragment(this);
                    hintLbl.setAppWidgetsProperties(dynamicData);
                    hintLbl.setTag(hintProps.getValue().get(PropertyId.WIDGET_ID.getPropertyId()));

                    sourceLbl.setWidgetIdentifier(sourceProps.getKey());
                    sourceLbl.setParentFragment(this);
                    sourceLbl.setAppWidgetsProperties(dynamicData);
                    sourceLbl.setTag(sourceProps.getValue().get(PropertyId.WIDGET_ID.getPropertyId()));

                    // Vertical layout puts the source label below the hint; horizontal keeps the
                    // positions from the item layout.
                    if (layoutType == DYNAMIC_VERTICAL) {
                        hintLbl.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params2.addRule(RelativeLayout.BELOW, R.id.hintLblWidget);
                        sourceLbl.setLayoutParams(params2);
                    }
                    // Remembers the separator of the most recent row so only that one can be
                    // hidden after the loop.
                    separator = itemView.findViewById(R.id.separator);
                    mLayout.addView(itemView);
                }
            }
            if (isLast && separator != null) {
                separator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Like the overload above but uses the existing dynamicData. A value shared under the source
     * key plus "TB" (for "cardNo", under "cardNoTB") becomes the source label's item description.
     * With isClickEnable, tapping the source label calls onDynamicWidgetSelected with the widget
     * id and the shared value read at tap time.
     */
    public void initializeFLVerifyScreen(LinearLayout mLayout, boolean isLast, int layoutType, boolean isClickEnable) {
        if (mLayout != null && this.dynamicData != null && !this.dynamicData.isEmpty()) {
            if (mLayout.getChildCount() > 0) {
                mLayout.removeAllViews();
            }

            Iterator<Map.Entry<String, Map<String, String>>> iterator = this.dynamicData.entrySet().iterator();
            View separator = null;
            for (int widgetId = 0; widgetId < this.dynamicData.size(); widgetId += 2) {
                View itemView = LayoutInflater.from(activity).inflate(R.layout.item_dynamic_layout, null);
                Map.Entry<String, Map<String, String>> hintProps = getWidgetProps(iterator);
                Map.Entry<String, Map<String, String>> sourceProps = getWidgetProps(iterator);
                if (sourceProps.getValue() != null && getData_source(sourceProps.getValue()).getSource() != null) {
                    String lblValue = baseModuleCallBack.getWidgetSharedData(getData_source(sourceProps.getValue()).getSource());
                    String tbValue = baseModuleCallBack.getWidgetSharedData(getData_source(sourceProps.getValue()).getSource()+"TB");
                    if (!BaseMethods.isNullOrEmptyString(lblValue)) {
                        BaseWidgetView hintLbl = ((BaseWidgetView) itemView.findViewById(R.id.hintLblWidget));
                        final BaseWidgetView sourceLbl = (BaseWidgetView) itemView.findViewById(R.id.sourceLblWidget);
                        if(!BaseMethods.isNullOrEmptyString(tbValue)){
                            sourceLbl.updateWidgetProperties(PropertyId.ITEM_DESCRIPTION.getPropertyId(),tbValue);
                        }
                        hintLbl.setWidgetIdentifier(hintProps.getKey());
                        hintLbl.setParentFragment(this);
                        hintLbl.setAppWidgetsProperties(dynamicData);
                        hintLbl.setTag(hintProps.getValue().get(PropertyId.WIDGET_ID.getPropertyId()));

                        sourceLbl.setWidgetIdentifier(sourceProps.getKey());
                        sourceLbl.setParentFragment(this);
                        sourceLbl.setAppWidgetsProperties(dynamicData);
                        sourceLbl.setTag(sourceProps.getValue().get(PropertyId.WIDGET_ID.getPropertyId()));
                        if (isClickEnable){
                            sourceLbl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onDynamicWidgetSelected(sourceProps.getValue().get(PropertyId.WIDGET_ID.getPropertyId()), baseModuleCallBack.getWidgetSharedData(getData_source(sourceProps.getValue()).getSource()));

                                }
                            });
                        }

                        if (layoutType == DYNAMIC_VERTICAL) {
                            hintLbl.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params2.addRule(RelativeLayout.BELOW, R.id.hintLblWidget);
                            sourceLbl.setLayoutParams(params2);
                        }
                        separator = itemView.findViewById(R.id.separator);
                        mLayout.addView(itemView);
                    }
                }
            }
            if (isLast && separator != null) {
                separator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Recursively collects widgets under vg. A BaseWidgetView is handled by what it wraps, except
     * that container widgets are searched like ordinary ViewGroups, and a handled widget is not
     * descended into. Multi-selectors, toggles, image selectors, radio selectors and sliders get a
     * re-check listener only when mandatory, other inputs and captchas always get one, and
     * checked, generic selector and calendar widgets are collected without one. Buttons are kept
     * only when check_mandatory_fields or check_field_state_change is "1".
     */
    public void initMandatoryWidgets(ViewGroup vg) {
        if (vg == null) {
            return;
        }
        for (int i = 0; i < vg.getChildCount(); i++) {

            View v = vg.getChildAt(i);

            if (v instanceof BaseWidgetView && !(((BaseWidgetView) v).getWidgetView() instanceof ContainerWidget)) {
                // The multi-selector case is tested before the general input case so it gets the
                // mandatory-only listener.
                if (v instanceof BaseWidgetView && ((BaseWidgetView) v).getWidgetView() instanceof MultiSelectorInputWidget) {
                    BaseWidgetView widget = ((BaseWidgetView) v);
                    if (widget.getWidgetView().isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId())
                            && ONE.equalsIgnoreCase(widget.getWidgetView().getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId()))) {
                        ((MultiSelectorInputWidget) widget.getWidgetView()).setMandatoryInputWidgetListener(mandatoryInputWidgetListener);
                    }
                    VCWidgets.add(widget);
                } else if (v instanceof BaseWidgetView && ((BaseWidgetView) v).getWidgetView() instanceof AbstractInputWidget) {
                    BaseWidgetView widget = ((BaseWidgetView) v);
                    ((AbstractInputWidget) widget.getWidgetView()).setMandatoryInputWidgetListener(mandatoryInputWidgetListener);
                    VCWidgets.add(widget);
                } else if (v instanceof BaseWidgetView && ((BaseWidgetView) v).getWidgetView() instanceof CaptchaWidget) {
                    CaptchaWidget widget = ((CaptchaWidget) ((BaseWidgetView) v).getWidgetView());
                    widget.setCallback(mandatoryCaptchaWidgetListener);
                    VCWidgets.add((BaseWidgetView) v);
                } else if (v instanceof BaseWidgetView && ((BaseWidgetView) v).getWidgetView() instanceof ToggleBtnWgt) {
                    BaseWidgetView widget = ((BaseWidgetView) v);
                    if (widget.getWidgetView().isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId())
                            && ONE.equalsIgnoreCase(widget.getWidgetView().getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId()))) {
                        ((ToggleBtnWgt) widget.getWidgetView()).setCallback(mandatoryToggleBtnWidgetListener);
                    }
                    VCWidgets.add(widget);
                } else if (v instanceof BaseWidgetView && ((BaseWidgetView) v).getWidgetView() instanceof ButtonWidget &&
                        ((((BaseWidgetView) v).getWidgetView().isPropertyConfigured(PropertyId.CHECK_MANDATORY_FIELDS.getPropertyId()) &&
                                ONE.equalsIgnoreCase(((BaseWidgetView) v).getWidgetView().getPropertyValue(PropertyId.CHECK_MANDATORY_FIELDS.getPropertyId()))) ||
                                (((BaseWidgetView) v).getWidgetView().isPropertyConfigured(PropertyId.CHECK_FIELD_STATE_CHANGE.getPropertyId()) &&
                                        ONE.equalsIgnoreCase(((BaseWidgetView) v).getWidgetView().getPropertyValue(PropertyId.CHECK_FIELD_STATE_CHANGE.getPropertyId()))))) {
                    mandatoryButtonWidgets.add((ButtonWidget) ((BaseWidgetView) v).getWidgetView());
                } else if (v instanceof BaseWidgetView && ((BaseWidgetView) v).getWidgetView() instanceof CheckedSelectorWidget) {
                    VCWidgets.add((BaseWidgetView) v);
                } else if (v instanceof BaseWidgetView && ((BaseWidgetView) v).getWidgetView() instanceof ImageSelectorWidget) {
                    BaseWidgetView widget = ((BaseWidgetView) v);
                    if (widget.getWidgetView().isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId())
                            && ONE.equalsIgnoreCase(widget.getWidgetView().getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId()))) {
                        ((ImageSelectorWidget) widget.getWidgetView()).setCallback(mandatoryImageSelectorWidgetListener);
                    }
                    VCWidgets.add(widget);
                } else if (v instanceof BaseWidgetView && ((BaseWidgetView) v).getWidgetView() instanceof RadioBtnSelectorWidget) {
                    BaseWidgetView widget = ((BaseWidgetView) v);
                    if (widget.getWidgetView().isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId())
                            && ONE.equalsIgnoreCase(widget.getWidgetView().getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId()))) {
                        ((RadioBtnSelectorWidget) widget.getWidgetView()).setCallback(mandatoryRadioBtnSelectorWidgetListener);
                    }
                    VCWidgets.add(widget);
                } else if (v instanceof BaseWidgetView && ((BaseWidgetView) v).getWidgetView() instanceof SliderProgressWidget) {
                    BaseWidgetView widget = ((BaseWidgetView) v);
                    if (widget.getWidgetView().isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId())
                            && ONE.equalsIgnoreCase(widget.getWidgetView().getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId()))) {
                        ((SliderProgressWidget) widget.getWidgetView()).setCallback(mandatorySliderProgressWidgetListener);
                    }
                    VCWidgets.add(widget);
                } else if (v instanceof BaseWidgetView && (((BaseWidgetView) v).getWidgetView() instanceof AbstractSelectorWidget)) {
                    BaseWidgetView widget = ((BaseWidgetView) v);
                    VCWidgets.add(widget);
                } else if (v instanceof BaseWidgetView && (((BaseWidgetView) v).getWidgetView() instanceof CalendarWidget)) {
                    BaseWidgetView widget = ((BaseWidgetView) v);
                    VCWidgets.add(widget);
                }
            } else if (v instanceof ViewGroup) {
                initMandatoryWidgets((ViewGroup) v);
            }
        }
    }

    /**
     * Holder for the selector properties read by getData_source; every value is kept as a string.
     */
    protected class PropertySelector {

        private String data_source;
        private String future_date_enabled;
        private String hintMsg;
        private String is_ReadOnly;
        private String is_visible;
        private String lbl_msg_id;
        private String past_date_enabled;
        private String selectorTitle;
        private String selector_type;
        private String show_toggle_secure_input_btn;
        private String source;
        /**
         * Defaults that remain when getData_source finds no such key: the current-date flag on and
         * an empty date format.
         */
        private String is_current_date_allowed = "1";
        private String date_format = "";

        public String getData_source() {
            return data_source;
        }

        public String getDate_format() {
            return date_format;
        }

        public String getFuture_date_enabled() {
            return future_date_enabled;
        }

        public String getHintMsg() {
            return hintMsg;
        }

        public String getIs_ReadOnly() {
            return is_ReadOnly;
        }

        public String getIs_current_date_allowed() {
            return is_current_date_allowed;
        }

        public String getIs_visible() {
            return is_visible;
        }

        public String getLbl_msg_id() {
            return lbl_msg_id;
        }

        public String getPast_date_enabled() {
            return past_date_enabled;
        }

        public String getSelectorTitle() {
            return selectorTitle;
        }

        public String getSelector_type() {
            return selector_type;
        }

        public String getShow_toggle_secure_input_btn() {
            return show_toggle_secure_input_btn;
        }

        public String getSource() {
            return source;
        }

        public void setData_source(String data_source) {
            this.data_source = data_source;
        }

        public void setDate_format(String date_format) {
            this.date_format = date_format;
        }

        public void setFuture_date_enabled(String future_date_enabled) {
            this.future_date_enabled = future_date_enabled;
        }

        public void setHintMsg(String hintMsg) {
            this.hintMsg = hintMsg;
        }

        public void setIs_ReadOnly(String is_ReadOnly) {
            this.is_ReadOnly = is_ReadOnly;
        }

        public void setIs_current_date_allowed(String is_current_date_allowed) {
            this.is_current_date_allowed = is_current_date_allowed;
        }

        public void setIs_visible(String is_visible) {
            this.is_visible = is_visible;
        }

        public void setLbl_msg_id(String lbl_msg_id) {
            this.lbl_msg_id = lbl_msg_id;
        }

        public void setPast_date_enabled(String past_date_enabled) {
            this.past_date_enabled = past_date_enabled;
        }

        public void setSelectorTitle(String selectorTitle) {
            this.selectorTitle = selectorTitle;
        }

        public void setSelector_type(String selector_type) {
            this.selector_type = selector_type;
        }

        public void setShow_toggle_secure_input_btn(String show_toggle_secure_input_btn) {
            this.show_toggle_secure_input_btn = show_toggle_secure_input_btn;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }

    /**
     * Each listener below ends in chkButtonWidgetsState; text changes go through onTextChanged so
     * subclasses can hook them.
     */
    private final MandatoryInputWidgetListener mandatoryInputWidgetListener = new MandatoryInputWidgetListener() {
        @Override
        public void onTextChange() {
            onTextChanged();
        }
    };

    private final CaptchaWidget.Callback mandatoryCaptchaWidgetListener = new CaptchaWidget.Callback() {
        @Override
        public void validate(CaptchaModel valueView) {
            chkButtonWidgetsState();
        }
    };

    private final ToggleBtnWgt.Callback mandatoryToggleBtnWidgetListener = new ToggleBtnWgt.Callback() {
        @Override
        public void toggleStatus(boolean enable) {
            chkButtonWidgetsState();
        }
    };

    private final RadioBtnSelectorWidget.Callback mandatoryRadioBtnSelectorWidgetListener = new RadioBtnSelectorWidget.Callback() {

        @Override
        public void radioSelectorChange(String attachment) {
            chkButtonWidgetsState();
        }
    };

    private final SliderProgressWidget.Callback mandatorySliderProgressWidgetListener = new SliderProgressWidget.Callback() {
        @Override
        public void sliderChange(String logicID) {
            chkButtonWidgetsState();
        }
    };

    public ImageSelectorWidget.ImageSelectorCallback mandatoryImageSelectorWidgetListener = new ImageSelectorWidget.ImageSelectorCallback() {
        @Override
        public void toggleStatus(boolean enable) {
            chkButtonWidgetsState();
        }
    };

    /**
     * Result callback a caller can set through setFragmentCallback; onSuccess takes any number of
     * result objects.
     */
    public interface FragmentCallback {
        void onSuccess(Object... data);

        void onFailure();

    }

}
