/*
 * Wraps a SwitchCompat: getView builds the switch, applyProperties styles it and sets its start
 * state, and every change then passes through onStateChanged to the listeners. The field checked
 * mirrors the switch and holds the state while no view exists, so setState works before getView.
 * Listeners hear only real changes, and validate and getSelectedValue read checked, not the view.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;

/**
 * On/off switch widget ("ToggleBtnWgt"). Its caption (lbl_msg_id) shows beside the switch, its
 * thumb and track colours come from the widget properties (switch_color / bg_color, and their
 * _active variants for the on state), its start state from initial_state_active. Every change, by the user or by {@link #setState(boolean)}, is
 * reported to the state change listener and to the mandatory-field callback.
 */
public class ToggleBtnWgt extends AbstractWidget {

    private static final String SELECTED_VALUE = "Y", UNSELECTED_VALUE = "N";
    private static final float DISABLED_ALPHA = 0.5f;

    private SwitchCompat toggle;
    /**
     * Read by isChecked, validate and getSelectedValue, even while toggle is null.
     */
    private boolean checked;
    private SwitchStateChangeListener stateChangeListener;
    private Callback callback;

    public ToggleBtnWgt(Context context, Map<String, String> properties, BaseFragment fragment) {
        super(context, properties, fragment);
    }

    @Override
    protected View getView() {
        toggle = new SwitchCompat(context);
        toggle.setTag("Toggle:" + vcId + widgetId);
        // The state is applied before the listener is attached, so building the view fires no
        // notification.
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener((buttonView, isChecked) -> onStateChanged(isChecked));
        return toggle;
    }

    @Override
    public void applyProperties() {
        super.applyProperties();
        // There is nothing to style until getView has made the switch.
        if (toggle == null) {
            return;
        }
        // Goes through setState, so a start state that differs from the current one is reported
        // like any other change.
        if (isPropertyConfigured(PropertyId.INITIAL_STATE_ACTIVE.getPropertyId())) {
            setState(TRUE.equals(getPropertyValue(PropertyId.INITIAL_STATE_ACTIVE.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.TOGGLE_ON_TEXT.getPropertyId())) {
            toggle.setTextOn(getPropertyValue(PropertyId.TOGGLE_ON_TEXT.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.TOGGLE_OFF_TEXT.getPropertyId())) {
            toggle.setTextOff(getPropertyValue(PropertyId.TOGGLE_OFF_TEXT.getPropertyId()));
        }
        // Unset track colours fall back to the matching thumb colour: with only the active thumb
        // colour set, the checked track uses it and the unchecked track uses the default thumb
        // colour.
        int thumbOn = getColor(PropertyId.THUMB_COLOR_ACTIVE.getPropertyId(), ContextCompat.getColor(context, R.color.default_thumb_color_active));
        int thumbOff = getColor(PropertyId.THUMB_COLOR.getPropertyId(), ContextCompat.getColor(context, R.color.default_thumb_color));
        int trackOn = getColor(PropertyId.TRACK_COLOR_ACTIVE.getPropertyId(), thumbOn);
        int trackOff = getColor(PropertyId.TRACK_COLOR.getPropertyId(), thumbOff);
        // The first matching entry wins; the empty set matches any state, so it acts as the
        // unchecked case.
        int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};
        toggle.setThumbTintList(new ColorStateList(states, new int[]{thumbOn, thumbOff}));
        toggle.setTrackTintList(new ColorStateList(states, new int[]{trackOn, trackOff}));
        if (isPropertyConfigured(PropertyId.LBL_MSG_ID.getPropertyId())) {
            toggle.setText(getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()));
            toggle.setContentDescription(getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()));
        }
    }

    private int getColor(String propertyId, int defaultColor) {
        String color = getPropertyValue(propertyId);
        // An empty value also falls back to the default; Color.parseColor throws
        // IllegalArgumentException on text it cannot parse, and nothing here catches it.
        if (isPropertyConfigured(propertyId) && !BaseMethods.isNullOrEmptyString(color)) {
            return Color.parseColor(color);
        }
        return defaultColor;
    }

    private void onStateChanged(boolean isChecked) {
        // Set before the listeners run, so they see the new state through isChecked.
        checked = isChecked;
        if (stateChangeListener != null) {
            stateChangeListener.onSwitchStateChanged(isChecked);
        }
        if (callback != null) {
            callback.toggleStatus(isChecked);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Same as {@link #isChecked()}: whether the switch is on now.
     */
    public boolean checkToggleStatus() {
        return checked;
    }

    public void setState(boolean state) {
        // setChecked fires the switch's listener, which calls onStateChanged, so onStateChanged is
        // not called again here.
        if (toggle != null && toggle.isChecked() != state) {
            toggle.setChecked(state);
        } else if (checked != state) {
            onStateChanged(state);
        }
    }

    public void setState(Boolean state) {
        // Null counts as off.
        setState(state != null && state);
    }

    public void setStateChangeListener(SwitchStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * A mandatory toggle ("is_mandatory" = 1) is valid only when it is on.
     */
    public boolean validate() {
        // Unless the mandatory property is set to TRUE, both states are valid.
        return checked || !(isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId())
                && TRUE.equals(getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId())));
    }

    /**
     * The value sent to the server for this toggle: "Y" when on, "N" when off.
     */
    public String getSelectedValue() {
        return checked ? SELECTED_VALUE : UNSELECTED_VALUE;
    }

    public void setToggleBtnEnable(boolean enable) {
        if (toggle != null) {
            // With no switch yet, only the opacity changes.
            toggle.setEnabled(enable);
        }
        setAlpha(enable);
    }

    /**
     * Shows the toggle as usable (full opacity) or as disabled (half opacity).
     */
    public void setAlpha(boolean enable) {
        setAlpha(enable ? 1f : DISABLED_ALPHA);
    }

    /**
     * Told when the toggle changes, so a screen can re-check its mandatory fields.
     */
    public interface Callback {
        void toggleStatus(boolean enable);
    }
}
