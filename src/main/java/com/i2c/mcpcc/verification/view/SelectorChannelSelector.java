/*
 * Verification channel chooser built on selector buttons: it inflates the layout, applies the
 * screen's stored widget properties and attaches the result to the parent. The selected flag of
 * each SelectorButtonWidget carries the choice. Email starts selected, and tapping one button
 * selects it and clears the other. Send maps the choice to a channel code for
 * VerificationCodeView.selectChannel and, for a DynamicVerificationFragment, for the fragment's
 * send call. Cancel calls the fragment's btnCancel.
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
import com.i2c.mobile.base.widget.SelectorButtonWidget;

import java.util.Map;

public final class SelectorChannelSelector {

    public static void inflate(ViewGroup parentView, int layoutId, BaseFragment fragment, String screenName) {
        Map<String, Map<String, String>> propMap2 = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(screenName);
        // Inflated detached, so properties are assigned before addView places it in the parent.
        ViewGroup root = (ViewGroup) LayoutInflater.from(fragment.getContext()).inflate(layoutId, null);
        BaseMethods.assignWidgetProperties(root, propMap2, fragment);
        SelectorButtonWidget smsButton = (SelectorButtonWidget) ((BaseWidgetView) root.findViewById(R.id.sbwVerChannelsSmsCode)).getWidgetView();
        SelectorButtonWidget emailButton = (SelectorButtonWidget) ((BaseWidgetView) root.findViewById(R.id.sbwVerChannelsEmailCode)).getWidgetView();
        ButtonWidget sendButton = (ButtonWidget) ((BaseWidgetView) root.findViewById(R.id.btnSndVerCode)).getWidgetView();
        ButtonWidget cancelButton = (ButtonWidget) ((BaseWidgetView) root.findViewById(R.id.btnVerChannelsCancel)).getWidgetView();
        LinearLayout channelView=(LinearLayout)root.findViewById(R.id.channelSelectionView);
        emailButton.setSelected(true);
        smsButton.setSelected(false);

        parentView.addView(root);
        bindListeners(smsButton, emailButton, sendButton, cancelButton, fragment, channelView);
    }

    private static void bindListeners(SelectorButtonWidget smsButton, SelectorButtonWidget emailButton, ButtonWidget sendButton, ButtonWidget cancelButton, BaseFragment fragment, LinearLayout view) {
        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the other button keeps only one channel selected after any tap.
                emailButton.setSelected(false);
                smsButton.setSelected(true);
            }
        });

        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailButton.setSelected(true);
                smsButton.setSelected(false);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // SMS is tested first with else-if, so it wins if both flags are set. With neither
                // set, the channel stays empty.
                String channel = "";
                if (smsButton.isSelected()) {
                    channel = "S";
                }else if (emailButton.isSelected()) {
                    channel = "E";
                }

                // For "S" or "E", this touches VerificationCodeView's static containers, which
                // exist only after VerificationCodeView.show has run.
                VerificationCodeView.selectChannel(channel);
                if (fragment instanceof DynamicVerificationFragment) {
                    ((DynamicVerificationFragment) fragment).sendVerificationCode(channel,view);
                }

            }

        });

        // The cast is unchecked here, so cancel needs a DynamicVerificationFragment, and any other
        // fragment makes the tap throw ClassCastException.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DynamicVerificationFragment) fragment).btnCancel();
            }
        });

    }


}
