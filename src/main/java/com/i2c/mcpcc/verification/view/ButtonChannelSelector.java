/*
 * Builds the two-button verification channel chooser: it inflates the layout, applies the screen's
 * stored widget properties and attaches the result to the parent. Email starts selected and SMS
 * active, and tapping either button selects it and returns the other to active. Send turns the
 * selection into a channel code and passes it to VerificationCodeView.selectChannel. For a
 * DynamicVerificationFragment, send also asks the fragment to send the code, and cancel hands off
 * to the fragment's btnCancel.
 */
package com.i2c.mcpcc.verification.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.Map;

public final class ButtonChannelSelector {

    public static void inflate(ViewGroup parentView, int layoutId, BaseFragment fragment, String screenName) {
        Map<String, Map<String, String>> propMap2 = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(screenName);
        // Inflated without a parent, so the properties are applied to the detached tree before
        // addView attaches it.
        ViewGroup root = (ViewGroup) LayoutInflater.from(fragment.getContext()).inflate(layoutId, null);
        BaseMethods.assignWidgetProperties(root, propMap2, fragment);
        ButtonWidget smsButton = (ButtonWidget) ((BaseWidgetView) root.findViewById(R.id.sbwVerChannelsSmsCode)).getWidgetView();
        ButtonWidget emailButton = (ButtonWidget) ((BaseWidgetView) root.findViewById(R.id.sbwVerChannelsEmailCode)).getWidgetView();
        ButtonWidget sendButton = (ButtonWidget) ((BaseWidgetView) root.findViewById(R.id.btnSndVerCode)).getWidgetView();
        ButtonWidget cancelButton = (ButtonWidget) ((BaseWidgetView) root.findViewById(R.id.btnVerChannelsCancel)).getWidgetView();
        LinearLayout channelView=(LinearLayout)root.findViewById(R.id.channelSelectionView);
        // With these initial states, a send before any tap yields channel "E".
        emailButton.setButtonState(ButtonWidget.SELECTED_STATE);
        smsButton.setButtonState(ButtonWidget.ACTIVE_STATE);

        parentView.addView(root);
        bindListeners(smsButton, emailButton, sendButton, cancelButton, fragment, channelView);
    }

    private static void bindListeners(ButtonWidget smsButton, ButtonWidget emailButton, ButtonWidget sendButton, ButtonWidget cancelButton, BaseFragment fragment, LinearLayout view) {
        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsButton.setButtonState(ButtonWidget.SELECTED_STATE);
                emailButton.setButtonState(ButtonWidget.ACTIVE_STATE);
            }
        });

        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailButton.setButtonState(ButtonWidget.SELECTED_STATE);
                smsButton.setButtonState(ButtonWidget.ACTIVE_STATE);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Email is checked first and SMS second, so if both were selected "S" wins. If
                // neither is selected, the channel stays empty.
                String channel = "";
                if (emailButton.getCurrentState() == ButtonWidget.SELECTED_STATE) {
                    channel = "E";
                }
                if (smsButton.getCurrentState() == ButtonWidget.SELECTED_STATE) {
                    channel = "S";
                }

                // For "S" or "E", selectChannel changes the code screen's containers, so
                // VerificationCodeView.show must have run first, or its static containers are
                // null.
                VerificationCodeView.selectChannel(channel);
                if (fragment instanceof DynamicVerificationFragment) {
                    ((DynamicVerificationFragment) fragment).sendVerificationCode(channel,view);
                }

            }
        });

        // Unlike send, cancel casts without an instanceof check, so the fragment must be a
        // DynamicVerificationFragment or the tap throws ClassCastException.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DynamicVerificationFragment) fragment).btnCancel();
            }
        });

    }


}
