/*
 * Builds the verification-channel picker: it inflates the given layout, applies widget properties
 * looked up by key, and attaches the result to the parent. It then wires the SMS and email
 * selector buttons and the send and cancel buttons. Selection state lives only in the two selector
 * widgets and is read when send is clicked. Send and cancel only act when the hosting fragment is
 * a WalletInAppOTPVerification.
 */
package com.i2c.mcpcc.appprovisioning;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.i2c.mcpcc.appprovisioning.fragments.WalletInAppOTPVerification;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SelectorButtonWidget;

import app.otp.ChannelType;

import java.util.Map;

public final class OtpChannelBinder {

    /**
     * Properties are fetched and applied before the widgets are looked up, and the default
     * selection is set after that. The layout must contain all four widget ids, because each
     * lookup is cast and dereferenced at once. A missing id throws NullPointerException, and a
     * different widget type throws ClassCastException.
     */
    public static void addVerificationView(ViewGroup parent, final int resId, final BaseFragment viewData, String key) {
        Map<String, Map<String, String>> vcPropertiesMap;
        vcPropertiesMap = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(key);
        // Inflating with a null root drops the root element's XML layout params, so the view gets
        // the parent's default params when addView runs.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(viewData.getContext()).inflate(resId, null);
        BaseMethods.assignWidgetProperties(viewGroup, vcPropertiesMap, viewData);
        // Each id resolves to a BaseWidgetView wrapper, and getWidgetView returns the inner widget
        // that carries the selection state and click handling.
        SelectorButtonWidget smsSbwVerChannel = (SelectorButtonWidget) ((BaseWidgetView) viewGroup.findViewById(R.id.sbwVerChannelsSmsCode)).getWidgetView();
        SelectorButtonWidget emailSbwVerChannel = (SelectorButtonWidget) ((BaseWidgetView) viewGroup.findViewById(R.id.sbwVerChannelsEmailCode)).getWidgetView();
        ButtonWidget  btnSndVerCode = (ButtonWidget) ((BaseWidgetView) viewGroup.findViewById(R.id.btnSndVerCode)).getWidgetView();
        ButtonWidget btnVerChannelCancel = (ButtonWidget) ((BaseWidgetView) viewGroup.findViewById(R.id.btnVerChannelsCancel)).getWidgetView();
        // Email is the channel selected by default
        emailSbwVerChannel.setSelected(true);
        smsSbwVerChannel.setSelected(false);


        // The listeners capture the widget objects directly, so binding them after the view is
        // attached does not affect which views they act on.
        parent.addView(viewGroup);
        bindClickListeners(smsSbwVerChannel, emailSbwVerChannel, btnSndVerCode, btnVerChannelCancel, viewData);

    }


    /**
     * Each selector click selects itself and clears the other, so the pair stays mutually
     * exclusive.
     */
    private static void bindClickListeners(final SelectorButtonWidget smsButton, final SelectorButtonWidget emailButton, final ButtonWidget sendButton, final ButtonWidget cancelButton, final BaseFragment otpFragment) {

        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // SMS is checked first. With email selected by default and the selector listeners,
                // exactly one is selected, giving "SMS" or "EMAIL". ChannelType.valueOf expects
                // the exact constant name.
                String channelType =  smsButton.isSelected() == true ? "SMS" : emailButton.isSelected() == true ? "EMAIL" : "";
                // Fragments of any other type ignore the click.
                if(otpFragment instanceof WalletInAppOTPVerification) {
                    ((WalletInAppOTPVerification) otpFragment).setChannel(ChannelType.valueOf(channelType));
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel goes back through the fragment's module container callback.
                if(otpFragment instanceof WalletInAppOTPVerification) {
                    ((WalletInAppOTPVerification) otpFragment).moduleContainerCallback.goPrev();
                }
            }
        });

    }



}
