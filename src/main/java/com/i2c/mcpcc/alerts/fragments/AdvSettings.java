/*
 * Edits three settings of one alert in a bottom dialog: whether it is active, whether the card
 * member may edit it, and which of three notify options ("P", "C" or "B") applies.
 * setAlertResponse stores the given response and a clone of it. The toggles and selector buttons
 * write only to the clone, and after each change changeUpdateButton compares the clone with the
 * original to set the update button. Pressing update copies the three values from the clone into
 * the original object, hands that object and the stored position to the registered callback, and
 * dismisses. The response, callback and position must be set before update is pressed.
 */
package com.i2c.mcpcc.alerts.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.alerts.response.AccountAlertResponse;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.fragment.BaseBottomDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SelectorButtonWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

public class AdvSettings extends BaseBottomDialog {

    private ToggleBtnWgt tBtnAllowCardMemberToEdit;
    private ToggleBtnWgt tBtnIsActive;
    private SelectorButtonWidget sBtnPrimaryAccount;
    private SelectorButtonWidget sBtnCardMember;
    private SelectorButtonWidget sBtnBothOptions;
    private ButtonWidget btnUpdateAdvSettings;
    private ButtonWidget btnCancelAdvSettings;
    private int position;
    /**
     * The object given by the caller; update writes into it directly, so the caller's own instance
     * changes as well as being passed to the callback.
     */
    private AccountAlertResponse alertResponse = null;
    /**
     * Working clone that the controls edit, so the original keeps the saved values until update is
     * pressed.
     */
    private AccountAlertResponse alertResponseCopy = null;

    private AdvSettings.UpdateAlertCallback advSettingsCallback;

    public AdvSettings() {
    }

    /**
     * Maps the switch to "Y" or "N" on the clone only, then re-evaluates the update button.
     */
    private final SwitchStateChangeListener tBtnIsActiveToggleListener = new SwitchStateChangeListener() {
        @Override
        public void onSwitchStateChanged(boolean isOn) {
            if (isOn) {
                alertResponseCopy.setActive("Y");
            } else {
                alertResponseCopy.setActive("N");
            }
            changeUpdateButton();
        }
    };

    private final SwitchStateChangeListener tBtnAllowCardMemberToEditToggleListener = new SwitchStateChangeListener() {
        @Override
        public void onSwitchStateChanged(boolean isOn) {
            if (isOn) {
                alertResponseCopy.setAllowChEdit("Y");
            } else {
                alertResponseCopy.setAllowChEdit("N");
            }
            changeUpdateButton();
        }
    };

    /**
     * Each of the three selector listeners keeps exactly one button selected and sets the clone's
     * notify option to "P", "C" or "B" to match. The clone is null-checked here, and the button is
     * re-evaluated either way.
     */
    private final View.OnClickListener sBtnPrimaryAccountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sBtnPrimaryAccount.setSelected(true);
            sBtnCardMember.setSelected(false);
            sBtnBothOptions.setSelected(false);
            if (alertResponseCopy != null) {
                alertResponseCopy.setNotifyOption("P");
            }
            changeUpdateButton();
        }
    };

    private final View.OnClickListener sBtnCardMemberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sBtnPrimaryAccount.setSelected(false);
            sBtnCardMember.setSelected(true);
            sBtnBothOptions.setSelected(false);
            if (alertResponseCopy != null) {
                alertResponseCopy.setNotifyOption("C");
            }
            changeUpdateButton();
        }
    };

    private final View.OnClickListener sBtnBothOptionsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sBtnPrimaryAccount.setSelected(false);
            sBtnCardMember.setSelected(false);
            sBtnBothOptions.setSelected(true);
            if (alertResponseCopy != null) {
                alertResponseCopy.setNotifyOption("B");
            }
            changeUpdateButton();
        }
    };

    /**
     * Only the three edited fields are copied back, so every other field of the original keeps its
     * value; the callback then gets that same object and the position set by setPosition.
     */
    private final IWidgetTouchListener btnUpdateAdvSettingsTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            alertResponse.setActive(alertResponseCopy.getActive());
            alertResponse.setAllowChEdit(alertResponseCopy.getAllowChEdit());
            alertResponse.setNotifyOption(alertResponseCopy.getNotifyOption());
            advSettingsCallback.onUpdatAlertBtnPress(alertResponse, position);

            dismiss();
        }
    };

    private final IWidgetTouchListener btnCancelAdvSettingsTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    /**
     * The button is enabled when either object is missing, when any of the six values is null or
     * empty, or when any of the three values differs between clone and original, compared ignoring
     * case. It is disabled only when all three match. Example: the original has active "Y" and the
     * switch turns the clone to "N"; the active values differ, so setEnable(true).
     */
    private void changeUpdateButton() {
        boolean disableFilterBtn = alertResponse == null || alertResponseCopy == null
                || BaseMethods.isNullOrEmptyString(alertResponse.getNotifyOption())
                || BaseMethods.isNullOrEmptyString(alertResponse.getAllowChEdit())
                || BaseMethods.isNullOrEmptyString(alertResponse.getActive())
                || BaseMethods.isNullOrEmptyString(alertResponseCopy.getNotifyOption())
                || BaseMethods.isNullOrEmptyString(alertResponseCopy.getAllowChEdit())
                || BaseMethods.isNullOrEmptyString(alertResponseCopy.getActive())
                || !alertResponseCopy.getNotifyOption().equalsIgnoreCase(alertResponse.getNotifyOption())
                || !alertResponseCopy.getAllowChEdit().equalsIgnoreCase(alertResponse.getAllowChEdit())
                || !alertResponseCopy.getActive().equalsIgnoreCase(alertResponse.getActive());
        btnUpdateAdvSettings.setEnable(disableFilterBtn);
    }

    /**
     * Each layout entry is a BaseWidgetView wrapper whose inner widget is fetched and cast to its
     * concrete type, so the layout must declare those widget types under these ids.
     */
    private void initializeViews() {
        tBtnAllowCardMemberToEdit = ((ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.tBtnAllowCardMemberToEdit)).getWidgetView());
        tBtnIsActive = ((ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.tBtnIsActive)).getWidgetView());
        sBtnPrimaryAccount = ((SelectorButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.sBtnPrimaryAccount)).getWidgetView());
        sBtnCardMember = ((SelectorButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.sBtnCardMember)).getWidgetView());
        sBtnBothOptions = ((SelectorButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.sBtnBothOptions)).getWidgetView());
        btnUpdateAdvSettings = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnUpdateAdvSettings)).getWidgetView());
        btnCancelAdvSettings = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnCancelAdvSettings)).getWidgetView());
        // The three selector buttons get one shared width and height, each computed by BaseMethods
        // from the same string values and this context.
        sBtnPrimaryAccount.getLayoutParams().width = BaseMethods.widthAdjustment("170", getContext());
        sBtnPrimaryAccount.getLayoutParams().height = BaseMethods.heightAdjustment("120", getContext());
        sBtnCardMember.getLayoutParams().width = BaseMethods.widthAdjustment("170", getContext());
        sBtnCardMember.getLayoutParams().height = BaseMethods.heightAdjustment("120", getContext());
        sBtnBothOptions.getLayoutParams().width = BaseMethods.widthAdjustment("170", getContext());
        sBtnBothOptions.getLayoutParams().height = BaseMethods.heightAdjustment("120", getContext());
    }

    private void setListener() {
        tBtnIsActive.setStateChangeListener(tBtnIsActiveToggleListener);
        tBtnAllowCardMemberToEdit.setStateChangeListener(tBtnAllowCardMemberToEditToggleListener);
        sBtnPrimaryAccount.setOnClickListener(sBtnPrimaryAccountClickListener);
        sBtnCardMember.setOnClickListener(sBtnCardMemberClickListener);
        sBtnBothOptions.setOnClickListener(sBtnBothOptionsClickListener);
        btnUpdateAdvSettings.setTouchListener(btnUpdateAdvSettingsTouchListener);
        btnCancelAdvSettings.setTouchListener(btnCancelAdvSettingsTouchListener);
    }

    /**
     * Sets the controls from the original, not the clone. A notify option other than "P", "C" or
     * "B" (ignoring case) leaves all three selectors as the layout had them. A toggle is on only
     * for "Y", so null or any other value shows it off.
     */
    private void setupScreen() {
        if (alertResponse != null) {
            if ("P".equalsIgnoreCase(alertResponse.getNotifyOption())) {
                sBtnPrimaryAccount.setSelected(true);
                sBtnCardMember.setSelected(false);
                sBtnBothOptions.setSelected(false);
            } else if ("C".equalsIgnoreCase(alertResponse.getNotifyOption())) {
                sBtnPrimaryAccount.setSelected(false);
                sBtnCardMember.setSelected(true);
                sBtnBothOptions.setSelected(false);
            } else if ("B".equalsIgnoreCase(alertResponse.getNotifyOption())) {
                sBtnPrimaryAccount.setSelected(false);
                sBtnCardMember.setSelected(false);
                sBtnBothOptions.setSelected(true);
            }
            tBtnAllowCardMemberToEdit.setState("Y".equalsIgnoreCase(alertResponse.getAllowChEdit()));
            tBtnIsActive.setState("Y".equalsIgnoreCase(alertResponse.getActive()));
        }
    }

    public interface UpdateAlertCallback {
        void onUpdatAlertBtnPress(AccountAlertResponse response, int position);
    }

    /**
     * Views are looked up first and setupScreen then sets their initial state. Listeners are
     * attached last, so the initial setState and setSelected calls run with no listener in place
     * and do not touch the clone.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeViews();
        setupScreen();
        setListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vcId is assigned before super.onCreate, so it is already set while the superclass does
        // its creation work.
        vcId = AdvSettings.class.getSimpleName();
        super.onCreate(savedInstanceState);
        fetchVcWidgetsPropsAwait();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.dialog_alerts_adv_settings, container, false);
        return contentView;
    }

    public void setAdvSettingsCallback(AdvSettings.UpdateAlertCallback advSettingsCallback) {
        this.advSettingsCallback = advSettingsCallback;
    }

    /**
     * The clone lets cancel or dismissal discard edits. If cloning throws, the exception is
     * dropped and the copy field keeps its previous value, which is null on a fresh dialog.
     */
    public void setAlertResponse(AccountAlertResponse response) {
        this.alertResponse = response;
        try {
            this.alertResponseCopy = response.clone();
        } catch (CloneNotSupportedException e) {
            // ignored
        }

    }

    /**
     * Stores the listener in the inherited callBack field.
     */
    public void setBlurredListener(DialogListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Handed back unchanged to the callback on update; the dialog does not use it otherwise.
     */
    public void setPosition(int position) {
        this.position = position;
    }


}
