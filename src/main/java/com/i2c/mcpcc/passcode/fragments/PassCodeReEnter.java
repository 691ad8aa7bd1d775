/*
 * Confirms a new passcode by having it typed a second time and comparing it with the first entry,
 * which is read from the container's shared widget data under "passCode". Input events come in
 * through onDataSelectorSelected. A match stores the status flag "Y" and the encrypted passcode
 * under the user's id, then shows the "PassCodeSet" dialog with this fragment as its callback.
 * That dialog's button press lands in onButtonClick, which either finishes a pending login setup
 * task and goes home, or returns to PassCodeSettings. A mismatch clears the fields and shows an
 * error instead.
 */
package com.i2c.mcpcc.passcode.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.login.model.LoginSetupFlags;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.KeyboardWidget;
import com.i2c.mobile.base.widget.SeparatedInputWidget;

public class PassCodeReEnter extends MCPBaseFragment implements DialogCallback {

    private SeparatedInputWidget separatorInputWidget;
    private ButtonWidget crossButton;

    /**
     * get previous pin
     *
     * @return the pin entered on the previous screen, or an empty string
     */
    private String getPreviousPin() {
        // Returns an empty string instead of null when nothing was shared, so the comparison in
        // onDataSelectorSelected can call equals on the result without a null check.
        String prevPin = moduleContainerCallback.getWidgetSharedData("passCode");
        return prevPin != null ? prevPin : "";
    }

    /**
     * Init Views
     */
    private void initView(@NonNull View view) {
        // Each widget is wrapped in a BaseWidgetView, so the real widget is unwrapped with
        // getWidgetView before casting.
        crossButton = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.crossButton)).getWidgetView();

        separatorInputWidget = (SeparatedInputWidget) ((BaseWidgetView) view.findViewById(R.id.separatorInputWidget)).getWidgetView();

        KeyboardWidget keyboardWidget = (KeyboardWidget) ((BaseWidgetView) view.findViewById(R.id.keyboardWidget)).getWidgetView();
        // Only the top padding is changed, to the keyboard's heightAdjustment of "30"; the left
        // and right padding are kept as they were.
        keyboardWidget.setPadding(keyboardWidget.getPaddingLeft(),
                keyboardWidget.heightAdjustment("30"),
                keyboardWidget.getPaddingRight(),
                keyboardWidget.getPaddingLeft());
    }

    /**
     * set Listeners
     */
    private void setListeners() {
        crossButton.setOnClickListener(this);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Stores the inflated view in contentView, because onActivityCreated builds the widgets
        // from that field.
        return contentView = inflater.inflate(R.layout.fragment_re_type_pass_code, container, false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Widgets must be looked up before setListeners runs, or crossButton would still be null
        // when the listener is attached.
        initView(contentView);
        setListeners();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Closing this screen always goes back to PassCodeSettings without saving anything.
        if (v.equals(crossButton)) {
            moduleContainerCallback.jumpTo(PassCodeSettings.class.getSimpleName());
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The screen identifier is assigned before super.onCreate runs, so it is already in place
        // for the base class.
        vc_id = PassCodeReEnter.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair item, String groupId) {
        super.onDataSelectorSelected(item, groupId);
        // Events from group "SeparatedInputWgt" carry the whole entry to check; a value from any
        // other group is passed to enterInput on the input widget instead.
        if (groupId.equals("SeparatedInputWgt")) {
            if (getPreviousPin() != null && item.getValue() != null) {
                // For example, a first entry of "1234" and a second of "1234" saves the passcode,
                // while a second entry of "1243" clears the fields and shows message "11500".
                if (getPreviousPin().equals(item.getValue())) {
                    // save Pin in Shared Preferences
                    Methods.saveSharedPreference(activity, "passCodeStatus", "Y");
                    EUtil eUtil = new EUtil();
                    // The stored value is the EUtil-encrypted form, kept under the user id as key;
                    // PassCodeValidate encrypts each new entry and compares it with this string.
                    Methods.saveSharedPreference(activity, MCPAppManager.getMcpManager().getUser().getUserId(),
                            eUtil.encrypt(item.getValue()));

                    // show success dialog
                    moduleContainerCallback.showDialogVC("PassCodeSet", this);
                } else {
                    // show error message that wrong pin entered
                    separatorInputWidget.clearAllFields();
                    separatorInputWidget.showError(BaseMethods.getMessages(getActivity(), "11500"));


                }
            }
        } else {
            separatorInputWidget.enterInput(item.getValue());
        }
    }

    @Override
    public void onTextChange(String s) {

    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // setMenuVisibility can run before initView, so the null check skips the reset until the
        // widgets exist; after that, every visibility change shows an empty, error-free input.
        if (separatorInputWidget != null) {
            // reset the pin view
            separatorInputWidget.hideError();
            separatorInputWidget.clearAllFields();
        }
    }

    @Override
    public void onButtonClick(String s, String btnCode) {
        // Runs when a button in the "PassCodeSet" dialog is pressed: with a login setup task
        // pending, the top flag is marked done, written back to the manager, and the app goes
        // home; otherwise control returns to the settings screen.
        if (Methods.hasNextTask()) {
            LoginSetupFlags loginSetupFlags = MCPAppManager.getMcpManager().getLoginSetupFlags();
            loginSetupFlags.markTopFlagDone();
            MCPAppManager.getMcpManager().setLoginSetupFlags(loginSetupFlags);

            MCPMethods.navigateToHome(activity, this);

        } else {
            moduleContainerCallback.jumpTo(PassCodeSettings.class.getSimpleName());
        }
    }
}
