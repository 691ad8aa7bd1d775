/*
 * Hosts a bottom-sheet dialog whose input and button widgets are configured from stored per-screen
 * properties looked up by vcId. A subclass sets vcId and contentView and loads the properties
 * first, with fetchVcWidgetsProps or fetchVcWidgetsPropsAwait. Then onActivityCreated applies them
 * to the views, walks the view tree into the shared VCWidgets and mandatoryButtonWidgets lists,
 * and wires theme-specific window animations and sheet behaviour. Text changes in mandatory inputs
 * re-run the button checks, and getParametersValues later reads the same VCWidgets list. Runtime
 * permission requests take one of two routes: the legacy requestPermissions callback or an
 * ActivityResultLauncher.
 */
package com.i2c.mobile.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.enums.ThemeType;
import com.i2c.mobile.base.listener.MandatoryInputWidgetListener;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractInputWidget;
import com.i2c.mobile.base.widget.AbstractWidgetCallback;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseBottomDialog extends BottomSheetDialogFragment {
    protected View contentView;
    protected Map<String, Map<String, String>> appWidgetsProperties;
    protected Map<String, Map<String, String>> dynamicData;
    protected AbstractWidgetCallback abstractWidgetCallback;
    protected String selectedTheme;
    protected DialogListener callBack = null;
    protected boolean shouldSlideDown = true;
    public Activity activity;
    public String vcId;
    private static final String ONE = "1";
    private static final String ZERO = "0";
    private List<BaseWidgetView> VCWidgets;
    private List<ButtonWidget> mandatoryButtonWidgets;
    /**
     * Set by requestAppPermissions and read later by onRequestPermissionsResult, so it holds
     * whether a rationale was due on the most recent request.
     */
    boolean showRequestPermission;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes attaching to a non-Activity context throw ClassCastException, so the host
        // must be an Activity.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the custom bottom-sheet style to
        // take effect.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    public void assignWidgetProperties(ViewGroup parent) {
        // Reads appWidgetsProperties, so the properties must already be loaded when this runs.
        BaseMethods.assignWidgetProperties(parent, this.appWidgetsProperties);
    }

    /**
     * supports fetching properties inside a thread but assigning widget properties must be after this method
     */
    protected void fetchVcWidgetsProps() {
        // The load runs on a background thread and this method returns at once, so
        // appWidgetsProperties and dynamicData may still be unset when the caller continues.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMap(vcId);
            getDynamicData();
        });
    }

    protected void fetchVcWidgetsPropsAwait() {
        // Loads on the caller's thread, so both fields are ready when the method returns.
        appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(vcId);
        getDynamicData();
    }

    protected void getDynamicData() {
        // Derived from appWidgetsProperties, so it must run after that map is assigned, as both
        // fetch methods do.
        dynamicData = DynamicHelper.Companion.getSortedDynamicDataForVC(appWidgetsProperties);
    }

    /**
     * Returns a map from each valid visible input's placeholder property to its entered value, or
     * null if a visible input fails. It needs VCWidgets, so initMandatoryWidgets must have run
     * first.
     */
    public Map<String, String> getParametersValues() {
        Map<String, String> parameters = new ConcurrentHashMap<>();
        boolean passed = true;
        for (BaseWidgetView baseWidgetView : VCWidgets) {
            if (baseWidgetView.getVisibility() == View.VISIBLE && baseWidgetView.getWidgetView() instanceof AbstractInputWidget) {
                AbstractInputWidget abstractInputWidget = (AbstractInputWidget) baseWidgetView.getWidgetView();
                // Takes this branch when the input is flagged hidden ("0") or fails validate().
                if (ZERO.equals(abstractInputWidget.getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId())) || !abstractInputWidget.validate()) {
                    // A failing input fails the whole form unless IS_VISIBLE is configured to
                    // something other than "1". Example: IS_VISIBLE "0" falls to continue and is
                    // skipped. IS_VISIBLE unset with validate() false gives passed = false, so
                    // null is returned.
                    if (!abstractInputWidget.isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId()) || ONE.equals(abstractInputWidget.getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId()))) {
                        passed = false;
                        break;
                    } else {
                        continue;
                    }
                } else {
                    // Inputs without a placeholder are validated but contribute no entry, so keys
                    // are never empty.
                    if (!BaseMethods.isNullOrEmptyString(abstractInputWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()))) {
                        String value;
                        // Selector inputs report their selected value rather than their text.
                        if (baseWidgetView.getWidgetView() instanceof SelectorInputWidget) {
                            SelectorInputWidget selectorWgt = (SelectorInputWidget) abstractInputWidget;
                            value = selectorWgt.getSelectorValue();
                        } else {
                            value = abstractInputWidget.getText();
                        }
                        parameters.put(abstractInputWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()), value);
                    }
                }
            }
        }
        // Null, rather than an empty map, lets callers tell a failed form from one with no
        // parameters.
        return passed ? parameters : null;
    }

    public void setWidgetCallback(AbstractWidgetCallback presenter) {
        this.abstractWidgetCallback = presenter;
    }

    @Override
    public void dismiss() {
        // The listener is told even when super.dismiss() is skipped below.
        if (callBack != null) {
            callBack.onDialogDismissed();
        }
        // DialogFragment.dismiss after state is saved throws IllegalStateException, so the
        // dismissal is skipped in that case.
        if (!isStateSaved()) {
            super.dismiss();
        }
    }

    @Override
    public int getTheme() {
        // MENU_THEME is the fallback for a null or unmatched selectedTheme. Matching is
        // case-insensitive against each theme's type string.
        int theme = ThemeType.MENU_THEME.getThemeValue();
        if (selectedTheme != null) {
            if (selectedTheme.equalsIgnoreCase(ThemeType.SELECTOR_THEME.getThemeTypes())) {
                theme = ThemeType.SELECTOR_THEME.getThemeValue();
            } else if (selectedTheme.equalsIgnoreCase(ThemeType.SELECTOR_THEME_WITHOUT_CORNERS.getThemeTypes())) {
                theme = ThemeType.SELECTOR_THEME_WITHOUT_CORNERS.getThemeValue();
            } else if (selectedTheme.equalsIgnoreCase(ThemeType.SELECTOR_THEME_WHITE.getThemeTypes())) {
                theme = ThemeType.SELECTOR_THEME_WHITE.getThemeValue();
            }
        }
        return theme;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Only the menu theme gets its window animation in this first check. The chain below
            // handles the three selector variants.
            if (selectedTheme != null && selectedTheme.equalsIgnoreCase(ThemeType.MENU_THEME.getThemeTypes())) {
                getDialog().getWindow().getAttributes().windowAnimations = ThemeType.MENU_THEME.getThemeValue();
            }
        }
        // Only SELECTOR_THEME wires the bottom sheet behaviour. The other two selector variants
        // change only the window animation.
        if (getDialog() != null && getDialog().getWindow() != null && selectedTheme != null && selectedTheme.equalsIgnoreCase(ThemeType.SELECTOR_THEME.getThemeTypes())) {
            getDialog().getWindow().getAttributes().windowAnimations = ThemeType.SELECTOR_THEME.getThemeValue();
            final FrameLayout bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
            final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            // With shouldSlideDown false the sheet cannot be hidden, and any drag is snapped back
            // to expanded in the callback below.
            if(!shouldSlideDown){
                bottomSheetBehavior.setHideable(false);
                bottomSheetBehavior.setFitToContents(true);
            }
            BottomSheetBehavior.from(bottomSheet).addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // Swiping the sheet away goes through this class's dismiss, so callBack is
                        // notified.
                        dismiss();
                    }
                    if(!shouldSlideDown && newState == BottomSheetBehavior.STATE_DRAGGING) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        }else if (getDialog() != null && getDialog().getWindow() != null && selectedTheme != null && selectedTheme.equalsIgnoreCase(ThemeType.SELECTOR_THEME_WITHOUT_CORNERS.getThemeTypes())) {
            getDialog().getWindow().getAttributes().windowAnimations = ThemeType.SELECTOR_THEME_WITHOUT_CORNERS.getThemeValue();
        }else if (getDialog() != null && getDialog().getWindow() != null && selectedTheme != null && selectedTheme.equalsIgnoreCase(ThemeType.SELECTOR_THEME_WHITE.getThemeTypes())) {
            getDialog().getWindow().getAttributes().windowAnimations = ThemeType.SELECTOR_THEME_WHITE.getThemeValue();
        }

        // Properties are applied before widgets are collected, because collection reads
        // IS_MANDATORY and the button flags from those properties. contentView must already be
        // set, or nothing is collected.
        assignWidgetProperties((ViewGroup) contentView);
        initMandatoryWidgets();
        if (getDialog() != null) {
            // Back-press and outside-touch cancels are routed through dismiss so callBack fires.
            getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismiss();
                }
            });
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (getDialog() != null) {
                        FrameLayout bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
                        // Opens the sheet fully on show instead of at its peek height.
                        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            });
        }
    }

    protected void initMandatoryWidgets() {
        // Lists are reused and cleared so repeated calls do not collect widgets twice.
        if (VCWidgets == null) {
            VCWidgets = new ArrayList<>();
        } else {
            VCWidgets.clear();
        }
        if (mandatoryButtonWidgets == null) {
            mandatoryButtonWidgets = new ArrayList<>();
        } else {
            mandatoryButtonWidgets.clear();
        }
        initMandatoryWidgets((ViewGroup) contentView);
        // Sets each gating button's initial enabled state before any text change arrives.
        chkButtonWidgetsState();
        loadSourceData();
    }

    protected void loadSourceData() {
        // Asks each selector or default input to load its source text. Other input types are left
        // alone.
        for (BaseWidgetView mandatoryVCWidget : VCWidgets) {
            if (mandatoryVCWidget.getWidgetView() instanceof SelectorInputWidget) {
                SelectorInputWidget selectorWgt = ((SelectorInputWidget) mandatoryVCWidget.getWidgetView());
                selectorWgt.loadSourceText();
            } else if (mandatoryVCWidget.getWidgetView() instanceof DefaultInputWidget) {
                DefaultInputWidget editText = ((DefaultInputWidget) mandatoryVCWidget.getWidgetView());
                editText.loadSourceAndMaskProperty();
            }
        }
    }

    /**
     * Walks the tree depth-first. Plain ViewGroups and container widgets are descended into, and
     * any other BaseWidgetView is treated as a leaf, so its children are not visited.
     */
    private void initMandatoryWidgets(ViewGroup wgtRoot) {
        if (wgtRoot != null) {
            for (int i = 0; i < wgtRoot.getChildCount(); i++) {
                View view = wgtRoot.getChildAt(i);
                if (!(view instanceof BaseWidgetView) || (((BaseWidgetView) view).getWidgetView() instanceof ContainerWidget)) {
                    if (view instanceof ViewGroup) {
                        initMandatoryWidgets((ViewGroup) view);
                    }
                } else {
                    BaseWidgetView baseWidgetView = (BaseWidgetView) view;
                    if (baseWidgetView.getWidgetView() instanceof AbstractInputWidget) {
                        // here one is for setting listener and VCWidgets to update on both places.
                        if (baseWidgetView.getWidgetView().isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId()) && ONE.equalsIgnoreCase(baseWidgetView.getWidgetView().getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId()))) {
                            ((AbstractInputWidget) baseWidgetView.getWidgetView()).setMandatoryInputWidgetListener(mandatoryInputWidgetListener);
                        }
                        // Every input widget is tracked, mandatory or not; only mandatory ones
                        // also get the change listener.
                        VCWidgets.add(baseWidgetView);
                    } else if (baseWidgetView.getWidgetView() instanceof ButtonWidget) {
                        if ((baseWidgetView.getWidgetView().isPropertyConfigured(PropertyId.CHECK_MANDATORY_FIELDS.getPropertyId()) && ONE.equalsIgnoreCase(baseWidgetView.getWidgetView().getPropertyValue(PropertyId.CHECK_MANDATORY_FIELDS.getPropertyId())))
                                ||
                                (baseWidgetView.getWidgetView().isPropertyConfigured(PropertyId.CHECK_FIELD_STATE_CHANGE.getPropertyId()) && ONE.equalsIgnoreCase(baseWidgetView.getWidgetView().getPropertyValue(PropertyId.CHECK_FIELD_STATE_CHANGE.getPropertyId())))
                        ) {
                            // Buttons enter the gated list only if CHECK_MANDATORY_FIELDS or
                            // CHECK_FIELD_STATE_CHANGE is "1". Other widget types are ignored.
                            mandatoryButtonWidgets.add((ButtonWidget) baseWidgetView.getWidgetView());
                        }
                    }
                }
            }
        }
    }

    /**
     * Each text change in a mandatory input re-evaluates every gated button.
     */
    private final MandatoryInputWidgetListener mandatoryInputWidgetListener = new MandatoryInputWidgetListener() {
        @Override
        public void onTextChange() {
            chkButtonWidgetsState();
        }
    };

    public void chkButtonWidgetsState() {
        for (ButtonWidget mandatoryButtonWidget : mandatoryButtonWidgets) {
            // When both flags are "1", the field-state-change rule wins over the mandatory-fields
            // rule.
            if (mandatoryButtonWidget.isPropertyConfigured(PropertyId.CHECK_FIELD_STATE_CHANGE.getPropertyId()) && ONE.equalsIgnoreCase(mandatoryButtonWidget.getPropertyValue(PropertyId.CHECK_FIELD_STATE_CHANGE.getPropertyId()))) {
                mandatoryButtonWidget.setEnable(buttonWgtCheckFieldStateChange());
            } else if (mandatoryButtonWidget.isPropertyConfigured(PropertyId.CHECK_MANDATORY_FIELDS.getPropertyId()) && ONE.equalsIgnoreCase(mandatoryButtonWidget.getPropertyValue(PropertyId.CHECK_MANDATORY_FIELDS.getPropertyId()))) {
                mandatoryButtonWidget.setEnable(buttonWgtCheckMandatoryFields());
            }
        }
    }

    // true as soon as one visible input differs from its server value; false if none does
    private boolean buttonWgtCheckFieldStateChange() {
        boolean areChanged = true;
        // With no inputs the result is true. A failed mandatory check returns false before the
        // loop. If no input is visible, areFilled stays true. Example: the first visible input is
        // empty and the second has text where compareServerWithUserInput() is false, so true is
        // returned at the second.
        if (!VCWidgets.isEmpty()) {
            boolean areFilled = buttonWgtCheckMandatoryFields();
            if (areFilled) {
                for (BaseWidgetView view : VCWidgets) {
                    if (view.getVisibility() == View.VISIBLE && view.getWidgetView() instanceof AbstractInputWidget) {
                        AbstractInputWidget widget = (AbstractInputWidget) view.getWidgetView();
                        if (BaseMethods.isNullOrEmptyString(widget.getText()) || (!BaseMethods.isNullOrEmptyString(widget.getText()) && widget.compareServerWithUserInput())) {
                            areFilled = false;
                        } else {
                            return true;
                        }
                    }
                }
            }
            areChanged = areFilled;
        }
        return areChanged;
    }

    protected boolean buttonWgtCheckMandatoryFields() {
        // Returns false at the first visible input that is mandatory and empty, or that is a
        // default input with a mandatory multi-state widget in its on state. Hidden widgets and an
        // empty list give true.
        for (BaseWidgetView view : VCWidgets) {
            if (view.getVisibility() != View.VISIBLE)
                continue;
            if (view.getWidgetView() instanceof AbstractInputWidget) {
                AbstractInputWidget widget = (AbstractInputWidget) view.getWidgetView();
                if (
                        (
                                BaseMethods.isNullOrEmptyString(widget.getText()) &&
                                        widget.isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId())
                                        && ONE.equalsIgnoreCase(widget.getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId()))
                        )
                                ||
                                (
                                        widget instanceof DefaultInputWidget
                                                && ((DefaultInputWidget) widget).getMultiStatesWidget() != null
                                                && ((DefaultInputWidget) widget).isMandatoryMultiWgt()
                                                && ((DefaultInputWidget) widget).getMultiStatesWidget().isOnStateActive()
                                )
                ) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onPermissionsGranted(int requestCode) {
    }

    public void onPermissionsGranted(Map<String, Boolean> result) {
    }

    public void requestAppPermissions(String[] requestedPermissions, final int requestCode) {
        showRequestPermission = false;
        // Results are summed. PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum
        // stays 0 only if every permission is granted. Example: two permissions, one denied, gives
        // -1.
        int permissionCheck = 0;
        for (String permission : requestedPermissions) {
            permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(getActivity(),
                    permission);
            // True if any permission in the set needs a rationale.
            showRequestPermission = (showRequestPermission || ActivityCompat
                    .shouldShowRequestPermissionRationale(getActivity(),
                            permission));
        }

        if ((permissionCheck != PackageManager.PERMISSION_GRANTED)) {
            if (showRequestPermission) {
                // The rationale dialog (case 0) re-requests through the legacy requestPermissions,
                // whose result arrives in onRequestPermissionsResult.
                showPermissionDialog(requestCode, BaseMethods.getMessages(activity, "2700"), requestedPermissions, 0);
            } else {
                // Without a rationale the launcher is used, and its result goes to the map
                // overload of onPermissionsGranted.
                requestPermissions.launch(requestedPermissions);
            }
        } else {
            // Everything already granted skips the prompt and calls the request-code overload
            // directly.
            onPermissionsGranted(requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permissionCheck = 0;
        for (int result : grantResults) {
            permissionCheck = permissionCheck + result;
        }

        // An empty grantResults array, as from an interrupted request, counts as not granted
        // through the length check.
        if ((grantResults.length > 0) && permissionCheck == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted(requestCode);
        } else {
            // Offers the settings dialog (case 1) only when the last request needed no rationale.
            if (!showRequestPermission) {
                showPermissionDialog(requestCode, BaseMethods.getMessages(activity, "2702"), permissions, 1);
            }
        }
    }

    /**
     * Registered at field initialisation because registerForActivityResult must be called before
     * the fragment is created.
     */
    private final ActivityResultLauncher<String[]> requestPermissions =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                // Any denial leaves the callback silent. Only an all-granted result is forwarded.
                if (!result.containsValue(false)) {
                    onPermissionsGranted(result);
                }
            });

    void showPermissionDialog(final int rcode, String msg, final String[] requestedPermissions, final int caseID) {
        DialogManager.getCustomAlertDialog
                (getActivity(),
                        getString(R.string.app_name),
                        msg,
                        BaseMethods.getMessages(activity,"329"),
                        BaseMethods.getMessages(activity,"605"), null, new DialogManager.BaseDialogOnClickListener() {
                    @Override
                    public void onPositiveButtonClicked(View view) {
                        // Case 1 opens the settings page and case 0 re-requests the permissions.
                        // Other caseID values and the negative and cancel buttons do nothing.
                        if (caseID == 1) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The package URI points the settings screen at this app's own details
                            // page.
                            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);
                        } else if (caseID == 0) {
                            requestPermissions(requestedPermissions, rcode);
                        }
                    }

                    @Override
                    public void onNegativeButtonClicked(View view) {
                    }

                    @Override
                    public void onCancelButtonClicked(View view) {
                    }
                }).show();
    }

    /**
     * hides the soft keyboard if a view inside the dialog currently has focus
     */
    protected void hideKeyboard() {
        // With no focused view there is no window token to hide the keyboard from.
        if (getDialog().getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getDialog().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void stopSlideDown(View contentView){
        // The content view's parent is the sheet container that BottomSheetBehavior is attached
        // to, so this must run after contentView is placed in the dialog.
        View parent = ((View) contentView.getParent());
        // Also blocks back-press and outside-touch cancellation, in addition to blocking
        // swipe-to-hide.
        setCancelable(false);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setFitToContents(true);

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Any drag is forced back to expanded, so the sheet cannot be pulled down.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }
}
