/*
 * Confirmation step of changing the passcode. The user re-types the new value, which is compared
 * raw with what PassCodeChange1 left in shared data under passCode. On a match, passCodeStatus
 * becomes Y, the encoded passcode is saved under the user id, and the PassCodeUpdate dialog is
 * shown. Because the fragment is the dialog's DialogCallback, any button in that dialog returns to
 * PassCodeSettings. A mismatch clears the field and shows an error, with no limit on attempts.
 */
package com.i2c.mcpcc.passcode.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SeparatedInputWidget;

/**
 * This fragment is for user to enter his new Pass code again
 */
public class PassCodeChange2 extends MCPBaseFragment implements DialogCallback {

    private SeparatedInputWidget separatorInputWidget;
    private ButtonWidget crossButton;

    /**
     * Returns the pending new passcode, or an empty string when shared data holds none, so this
     * method never returns null.
     */
    private String getPreviousPin() {

        String password = moduleContainerCallback.getWidgetSharedData("passCode");
        if (password == null) {
            password = "";
        }
        return password;
    }

    private void initView(View view) {

        crossButton = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.crossButton)).getWidgetView();
        separatorInputWidget =
                (SeparatedInputWidget) ((BaseWidgetView) view.findViewById(R.id.separatorInputWidget))
                        .getWidgetView();
    }

    private void setListeners() {
        crossButton.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        initView(contentView);
        setListeners();
    }

    /**
     * Ignores which button was pressed: leaving the PassCodeUpdate dialog by any button leads to
     * PassCodeSettings.
     */
    @Override
    public void onButtonClick(String name, String button) {

        moduleContainerCallback.jumpTo(PassCodeSettings.class.getSimpleName());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.equals(crossButton)) {
            moduleContainerCallback.jumpTo(PassCodeSettings.class.getSimpleName());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = PassCodeChange2.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.fragment_change_pass_code2, container, false);
        return contentView;
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair result, String widgetId) {
        super.onDataSelectorSelected(result, widgetId);

        if (widgetId.equals("SeparatedInputWgt")) {
            // Because getPreviousPin never returns null, only a null entry fails this check, and
            // such an entry is ignored silently.
            if ((getPreviousPin() != null) && (result.getValue() != null)) {

                if (getPreviousPin().equals(result.getValue())) {
                    // Status Y is what PassCodeChange and PassCodeDisable require before they
                    // verify anything. The encoded value saved under the user id is what they
                    // compare entries against.
                    Methods.saveSharedPreference(activity, "passCodeStatus", "Y");
                    Methods.saveSharedPreference(activity,
                            MCPAppManager.getMcpManager().getUser().getUserId(), new EUtil().encode(result
                                    .getValue()));
                    // The fragment passes itself as the callback, so onButtonClick receives the
                    // dialog's button presses.
                    moduleContainerCallback.showDialogVC("PassCodeUpdate", this);
                } else {
                    // The pending passcode stays in shared data after a mismatch, so the user can
                    // retry the confirmation against the same value. Message 11626 is shown after
                    // the field is cleared.
                    separatorInputWidget.clearAllFields();
                    separatorInputWidget.showError(BaseMethods.getMessages(getActivity(), "11626"));
                }

            }

        } else {

            separatorInputWidget.enterInput(result.getValue());
        }

    }

    @Override
    public void onTextChange(String id) {
    }

    @Override
    public void setMenuVisibility(boolean visible) {

        super.setMenuVisibility(visible);

        // Clears the digits and error on every visibility change. The null check covers calls made
        // before initView has run.
        if (separatorInputWidget != null) {
            separatorInputWidget.hideError();
            separatorInputWidget.clearAllFields();

        }

    }
}
