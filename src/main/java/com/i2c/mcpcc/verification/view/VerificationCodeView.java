/*
 * Shows the verification-code entry screen and drives its countdown, holding one screen's
 * containers, buttons, timer and channel in static fields. show inflates the layout, applies
 * stored widget properties, fills the masked phone and email labels, picks the visible containers
 * via selectChannel and binds the timer, back and resend actions. startTimer shows the countdown
 * and disables back and resend, and when the timer ends, onTimerFinished hides it and re-enables
 * them. show must run before selectChannel, startTimer or onTimerFinished. A later show replaces
 * the fields, so only the newest screen is controlled.
 */
package com.i2c.mcpcc.verification.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.verification.channel.VerificationChannel;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.FormattingType;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.TimerWidget;

import java.util.Map;

public final class VerificationCodeView  {
    /**
     * Code of the channel last shown, which the resend button reads at click time.
     */
    private static String currentChannel = "";
    private static LinearLayout smsContainer;

    /**
     * Assumes the wrapped widget is a ButtonWidget.
     */
    private static void setButtonState(BaseWidgetView view, int state) {
        ButtonWidget button = (ButtonWidget) view.getWidgetView();
        button.setButtonState(state);
    }


    private static BaseWidgetView backButton;
    private static BaseWidgetView resendButton;
    private static BaseWidgetView timerWidget;
    private static LinearLayout emailContainer;


    /**
     * Masks the card's mobile number and email here, then delegates to show.
     */
    public static void showForCard(LinearLayout parentView, int layoutId, BaseFragment fragment, String screenName, CardDao cardDao, String channel) {
        String maskedPhone = MCPMethods.maskString(cardDao.getMoibleNo());
        String maskedEmail = Methods.maskEmail(cardDao.getEmail());
        show(parentView, layoutId, fragment, screenName, maskedPhone, maskedEmail, channel);
    }

    public static void show(LinearLayout parentView, int layoutId, BaseFragment fragment, String screenName, String maskedPhone, String maskedEmail, String channel) {
        Map<String, Map<String, String>> propMap2 = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(screenName);
        ViewGroup root = (ViewGroup) LayoutInflater.from(fragment.getContext()).inflate(layoutId, null);
        BaseMethods.assignWidgetProperties(root, propMap2, fragment);
        smsContainer=(LinearLayout)root.findViewById(R.id.smsChannelContainer);
        emailContainer=(LinearLayout)root.findViewById(R.id.emailChannelContainer);
        timerWidget = (BaseWidgetView) root.findViewById(R.id.timerWidgetVerifyCode);
        backButton = (BaseWidgetView) root.findViewById(R.id.btnBack);
        resendButton = (BaseWidgetView) root.findViewById(R.id.btnVerifyCodeSendAgain);
        LabelWidget smsAddress = (LabelWidget) ((BaseWidgetView) root.findViewById(R.id.tvVerifyCodeMaskedSMS)).getWidgetView();
        LabelWidget emailAddress = (LabelWidget) ((BaseWidgetView) root.findViewById(R.id.tvVerifyCodeMaskedEmail)).getWidgetView();
     currentChannel=channel;
        // When formatting is on, the masked phone goes through BaseMethods.addSign before display,
        // while the email is always shown as given.
        if (FormattingType.Companion.doFormatting()) {
            smsAddress.setText(BaseMethods.addSign(maskedPhone));
        } else {
            smsAddress.setText(maskedPhone);
        }
        emailAddress.setText(maskedEmail);

       selectChannel(channel);
        parentView.addView(root);
        // Actions are bound after selectChannel, so the back button check in bindActions sees the
        // channel passed in.
        bindActions(fragment);

    }
    public static void onTimerFinished(){
        timerWidget.setVisibility(View.GONE);
        setButtonState(backButton, ButtonWidget.ACTIVE_STATE);
        setButtonState(resendButton, ButtonWidget.ACTIVE_STATE);
        // Only when the resend button has an item description does this extend its spoken
        // description with a space and the message for key 13037.
        if (!(resendButton.getWidgetView().getPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId()) == null)) {
            resendButton.getWidgetView().setContentDescription(
                    resendButton.getWidgetView().getPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId()).concat(" ")
                            .concat(BaseMethods.getMessages(resendButton.getContext(), "13037")));
        }
        // Moves accessibility focus to resend so a screen reader announces it once it is usable
        // again.
        resendButton.getWidgetView().performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);

    }
    /**
     * Matching ignores case: "S" shows only SMS, "E" only email and "B" both. Any other code
     * leaves visibility unchanged but still becomes currentChannel.
     */
    public static void selectChannel(String channel){
        if ("S".equalsIgnoreCase(channel)) {
            smsContainer.setVisibility(View.VISIBLE);
            emailContainer.setVisibility(View.GONE);
        } else if ("E".equalsIgnoreCase(channel)) {
            smsContainer.setVisibility(View.GONE);
            emailContainer.setVisibility(View.VISIBLE);
        } else if ("B".equalsIgnoreCase(channel)) {
            smsContainer.setVisibility(View.VISIBLE);
            emailContainer.setVisibility(View.VISIBLE);
        }
        currentChannel=channel;

    }


    private static void bindActions(BaseFragment fragment) {
        TimerWidget countDownTimer =(TimerWidget) timerWidget.getWidgetView();
        ButtonWidget back =(ButtonWidget) backButton.getWidgetView();
        ButtonWidget resend =(ButtonWidget) resendButton.getWidgetView();

        // Ticks are ignored, and only the finish event matters, re-enabling the buttons through
        // onTimerFinished.
        countDownTimer.setCountDownTimerCallback(new TimerWidget.CountDownTimerCallback() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
               onTimerFinished();
            }

        });
        //clicks
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DynamicVerificationFragment)fragment).btnBackClick();
            }
        });
        // Resends on currentChannel as it is at tap time, passing no channel view.
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DynamicVerificationFragment)fragment).sendVerificationCode(currentChannel,null);
                }
        });
        // Unless the channel is the OPTION code "O", back is hidden and resend gets new margins. A
        // null channel here throws NullPointerException.
        if(!currentChannel.equalsIgnoreCase(VerificationChannel.OPTION.getCode())){
            backButton.setVisibility(View.GONE);
            resend.applyMargins("20,19,20,20");
        }
    }

    /**
     * Only a DynamicVerificationFragment starts the countdown, and back and resend stay inactive
     * until onTimerFinished restores them. The timer widget is still cast first, so show must have
     * run.
     */
    public static void startTimer(BaseFragment fragment) {
        TimerWidget countDownTimer =(TimerWidget) timerWidget.getWidgetView();
        if(fragment instanceof DynamicVerificationFragment) {
            timerWidget.setVisibility(View.VISIBLE);
            countDownTimer.startCountDown();
            setButtonState(backButton, ButtonWidget.IN_ACTIVE_STATE);
            setButtonState(resendButton, ButtonWidget.IN_ACTIVE_STATE);
        }
    }
}
