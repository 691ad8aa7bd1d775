/*
 * Shows whether a passcode is on and routes the user to the screen that enables, disables or
 * changes it. setPassCodeStatus reads the "passCodeStatus" preference and sets the toggle and the
 * change button to match. While it does this it turns off the toggle's navigation, so the state it
 * sets itself does not count as a user action. A user turning the toggle on opens PassCodeEnter,
 * turning it off opens PassCodeDisable, and the change button opens PassCodeChange. The status is
 * read again each time the fragment's visibility changes.
 */
package com.i2c.mcpcc.passcode.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

public class PassCodeSettings extends MCPBaseFragment {

    private ToggleBtnWgt passCodeToggle;
    private ButtonWidget changePassCode;
    /**
     * False only while setPassCodeStatus is setting the toggle, so the state-change listener
     * ignores those changes.
     */
    private boolean isChangeListenerRequired = true;

    private void hideShowPasswordBtn(boolean flag) {
        if (flag) {
            changePassCode.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the button but keeps its space in the layout, so the rest of the
            // screen does not shift when the passcode is off.
            changePassCode.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Init Views
     */
    private void initView(@NonNull View view) {
        passCodeToggle = (ToggleBtnWgt) ((BaseWidgetView) view.findViewById(R.id.passCodeToggle)).getWidgetView();
        changePassCode = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.changePassCode)).getWidgetView();
    }

    private void initializeListener() {
        passCodeToggle.setStateChangeListener(new SwitchStateChangeListener() {
            @Override
            public void onSwitchStateChanged(boolean isCheck) {
                // Without this guard, setting the toggle from the stored status would jump
                // straight to the enable or disable screen.
                if (isChangeListenerRequired) {
                    if (isCheck) {
                        moduleContainerCallback.jumpTo(PassCodeEnter.class.getSimpleName());
                    } else {
                        moduleContainerCallback.jumpTo(PassCodeDisable.class.getSimpleName());
                    }
                }
            }
        });

        changePassCode.setOnClickListener(this);
    }

    private void setPassCodeStatus() {
        isChangeListenerRequired = false;
        // Only the exact value "Y" counts as enabled; any other stored value shows the toggle off
        // and hides the change button.
        if (Methods.readSharedPreference(activity, "passCodeStatus").equals("Y")) {
            // make passCode toggle Button on
            passCodeToggle.setState(true);

            // show View Change passCode
            hideShowPasswordBtn(true);
        } else {
            // Make passCode toggle button off and no need to show ViewChange passCode
            passCodeToggle.setState(false);

            hideShowPasswordBtn(false);
        }
        // The flag is restored only after setState, so later toggles made by the user navigate
        // again.
        isChangeListenerRequired = true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return contentView = inflater.inflate(R.layout.fragment_passcode_settings2, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the shared flag "isBackground" is "Y", the passcode check screen is opened. Setup
        // below still runs, so this screen is ready when the user comes back.
        String isBackground = moduleContainerCallback.getWidgetSharedData("isBackground");
        if (!BaseMethods.isNullOrEmptyString(isBackground)) {
            if (isBackground.equals("Y")) {
                moduleContainerCallback.jumpTo(PassCodeValidate.class.getSimpleName());
            }
        }

        initView(contentView);


        // The status is applied before the listener is registered, so the initial toggle state
        // never triggers navigation.
        setPassCodeStatus();

        initializeListener();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.equals(changePassCode)) {
            moduleContainerCallback.jumpTo(PassCodeChange.class.getSimpleName());
        }
    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Both widgets exist only after initView; until then, visibility changes skip the refresh.
        if (passCodeToggle != null && changePassCode != null) {
            setPassCodeStatus();
        }

        // Parent navigation is updated only when the fragment becomes visible, not when it is
        // hidden.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), PassCodeSettings.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = PassCodeSettings.class.getSimpleName();
        super.onCreate(savedInstanceState);


    }
}
