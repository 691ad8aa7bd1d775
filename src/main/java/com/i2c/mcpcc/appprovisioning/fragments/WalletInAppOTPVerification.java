/*
 * Runs the one-time passcode step of in-app wallet provisioning in one of two modes, chosen each
 * time the fragment becomes visible. When the shared preferred channel has code O and isFirst is
 * true, it shows a channel-selection view and sends the chosen ChannelType to the stored
 * ChannelSelectionListener. Otherwise it shows the code-entry view, sizes the code input from
 * verCodeLength, starts or skips the resend timer, and fills in the channel text and the masked
 * email or mobile number. Continue hands the entered code to the shared OtpCodeCallback; Send
 * Again clears the input and runs the ResendAction given to setEnableButtonCallback.
 */
package com.i2c.mcpcc.appprovisioning.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.utils.MessagePlaceholders;
import com.i2c.mcpcc.appprovisioning.OtpChannelBinder;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.enums.FormattingType;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SeparatedInputWidget;
import com.i2c.mobile.base.widget.TimerWidget;

import app.otp.ChannelType;
import app.otp.PreferredChannel;
import app.sdk.callback.WalletCallback.ChannelSelectionListener;
import app.sdk.callback.WalletCallback.OtpCodeCallback;
import app.sdk.callback.WalletCallback.ResendAction;

import java.util.Map;

public class WalletInAppOTPVerification extends MCPBaseFragment {

    private LabelWidget tvVerifyCodeSentBy, tvVerifyCodeMaskedEmailOrNumber;
    private ImageWidget ivVerifyCodeChannelImage;
    private ButtonWidget btnVerifyCodeSendAgain, btnVerifyCodeContinue, btnVerifyCodeCancel;
    private SeparatedInputWidget edtVerifyCodeVerificationCode;
    private TimerWidget timerWidgetVerifyCode;
    private ChannelType channelType;

    private LinearLayout infoViewContainer, channelSelectionView;

    /**
     * These fields are static, so both callbacks are shared by every instance of this fragment.
     * Each is read from the module container's shared objects in its own branch of
     * setMenuVisibility.
     */
    private static ChannelSelectionListener selectOTPChannelCallback;
    private static OtpCodeCallback otpCodeCallback;
    /**
     * Set only through setEnableButtonCallback; while it is null, Send Again just clears the
     * input.
     */
    private ResendAction resendOTPChannelCallback;

    private final IWidgetTouchListener mBtnVerifyCodeSendAgainTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // Clicks are ignored while the countdown is running.
            if (!timerWidgetVerifyCode.isTimerRunning()) {
                edtVerifyCodeVerificationCode.clear();
                if (resendOTPChannelCallback != null) {
                    showProgressDialog();
                    resendOTPChannelCallback.run();
                }
            }
        }
    };

    private final IWidgetTouchListener mBtnVerifyCodeContinueTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // The previous screen is restored before the entered code goes to otpCodeCallback,
            // which is the one stored by the code-entry branch of setMenuVisibility.
            showProgressDialog();
            moduleContainerCallback.goPrev();
            otpCodeCallback.onMessage(edtVerifyCodeVerificationCode.getText());
        }
    };

    private final IWidgetTouchListener mBtnVerifyCodeCancelTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            moduleContainerCallback.goPrev();
        }
    };

    private void initializeViews() {
        tvVerifyCodeSentBy = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvVerifyCodeSentBy)).getWidgetView();
        ivVerifyCodeChannelImage = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.ivVerifyCodeChannelImage)).getWidgetView();
        tvVerifyCodeMaskedEmailOrNumber = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvVerifyCodeMaskedEmailOrNumber)).getWidgetView();
        btnVerifyCodeSendAgain = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnVerifyCodeSendAgain)).getWidgetView();
        edtVerifyCodeVerificationCode = (SeparatedInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.edtVerifyCodeVerificationCode)).getWidgetView();
        btnVerifyCodeContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnVerifyCodeContinue)).getWidgetView();
        btnVerifyCodeCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnVerifyCodeCancel)).getWidgetView();
        timerWidgetVerifyCode = (TimerWidget) ((BaseWidgetView) contentView.findViewById(R.id.timerWidgetVerifyCode)).getWidgetView();
        infoViewContainer = contentView.findViewById(R.id.infoViewContainer);
        channelSelectionView = contentView.findViewById(R.id.channelSelectionView);
        // Send Again starts disabled. It is enabled by the timer's onFinish or when prevScreen is
        // 4.
        btnVerifyCodeSendAgain.setEnable(false);
    }

    /**
     * Builds the label text from the label's current content. For EMAIL, the $VerificationChannel$
     * placeholder becomes message 10156; for SMS it becomes message 10157, and the matching masked
     * address or number and icon are shown. $CodeExpiryTime$ is then replaced with expiryInMins,
     * so an expiryInMins of 5 puts 5 in that spot. When the fragment is hidden, setMenuVisibility
     * resets the label to message 10134, so the next call starts from that text rather than the
     * already-filled one.
     */
    private void setChannelData() {
        String content = tvVerifyCodeSentBy.getText();
        if (channelType != null && channelType.getValue().equals("EMAIL")) {
            MessagePlaceholders.placeholders.put("$VerificationChannel$", BaseMethods.getMessages(getContext(), "10156"));
            content = Methods.getDynamicMessages(content, "$VerificationChannel$");
            tvVerifyCodeMaskedEmailOrNumber.setText(moduleContainerCallback.getData("maskedEmailAddress"));
            ivVerifyCodeChannelImage.setImageResource(R.drawable.ic_mail);
        } else if (channelType != null && channelType.getValue().equals("SMS")) {
            MessagePlaceholders.placeholders.put("$VerificationChannel$", BaseMethods.getMessages(getContext(), "10157"));
            content = Methods.getDynamicMessages(content, "$VerificationChannel$");
            // When formatting is enabled, the masked mobile number goes through
            // BaseMethods.addSign before it is displayed.
            if (FormattingType.Companion.doFormatting())
                tvVerifyCodeMaskedEmailOrNumber.setText(BaseMethods.addSign(moduleContainerCallback.getData("maskedMobileNumber")));
            else
                tvVerifyCodeMaskedEmailOrNumber.setText(moduleContainerCallback.getData("maskedMobileNumber"));
            ivVerifyCodeChannelImage.setImageResource(R.drawable.ic_sms);
        }

        // The expiry value is stored in the shared placeholder map and is also replaced directly
        // in this text.
        MessagePlaceholders.placeholders.put("$CodeExpiryTime$", moduleContainerCallback.getData("expiryInMins"));
        content = content.replace("$CodeExpiryTime$", moduleContainerCallback.getData("expiryInMins"));

        tvVerifyCodeSentBy.setText(content);
    }

    private void setListeners() {

        btnVerifyCodeSendAgain.setTouchListener(mBtnVerifyCodeSendAgainTouchListener);

        btnVerifyCodeContinue.setTouchListener(mBtnVerifyCodeContinueTouchListener);

        btnVerifyCodeCancel.setTouchListener(mBtnVerifyCodeCancelTouchListener);

        // When the countdown ends, the timer is hidden and Send Again is enabled; individual ticks
        // do nothing.
        timerWidgetVerifyCode.setCountDownTimerCallback(new TimerWidget.CountDownTimerCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                timerWidgetVerifyCode.setVisibility(View.GONE);
                btnVerifyCodeSendAgain.setEnable(true);
            }
        });
    }

    /**
     * Replaces the vc_title_msg_id entry of this view controller's properties with a
     * ViewControllerDao of value type value, so the given title is shown as plain text. It then
     * pushes the updated properties to the parent navigation and refreshes the tab pager.
     */
    public void changeModuleTitle(String title) {
        // Override the title property with a plain value
        Map<String, ViewControllerDao> array = moduleContainerCallback.getUpdatedVCProps(vc_id);
        ViewControllerDao obj = new ViewControllerDao();
        obj.setValueType("value");
        obj.setPropertyValue(title);
        array.put("vc_title_msg_id", obj);
        moduleContainerCallback.updateParentNavigation(getContext(), array, vc_id, true, true);
        moduleContainerCallback.updateNavigationTabPager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_in_app_o_t_p, container, false);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is set before super.onCreate so the base fragment sees this class name as the view
        // controller id.
        vc_id = WalletInAppOTPVerification.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeViews();
        setListeners();
    }

    /**
     * Records the chosen channel and forwards it to the stored ChannelSelectionListener after
     * showing a progress dialog. The listener must already have been stored by the selection
     * branch of setMenuVisibility.
     */
    public void setChannel(ChannelType channel) {
        showProgressDialog();
        channelType = channel;
        selectOTPChannelCallback.onResult(channelType);

    }

    public void setEnableButtonCallback(ResendAction resendAction) {
        this.resendOTPChannelCallback = resendAction;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            PreferredChannel preferredChannel = (PreferredChannel) moduleContainerCallback.getSharedObjData("channels");
            Boolean isFirst = (Boolean) moduleContainerCallback.getSharedObjData("isFirst");
            // Selection mode needs a non-empty preferred channel code equal to O together with
            // isFirst true. Every other combination, including a null channel, takes the
            // code-entry branch.
            if (preferredChannel != null && !BaseMethods.isNullOrEmptyString(preferredChannel.getCode()) && "O".equals(preferredChannel.getCode()) && isFirst) {
                selectOTPChannelCallback = (ChannelSelectionListener) moduleContainerCallback.getSharedObjData("selectOTPChannelCallback");
                infoViewContainer.setVisibility(View.GONE);
                channelSelectionView.setVisibility(View.VISIBLE);
                // The selection layout is added into channelSelectionView, with this fragment
                // passed to the binder.
                OtpChannelBinder.addVerificationView(channelSelectionView, R.layout.one_time_passcode_util_layout_v2,this, "ChannelSelectionV2");
            } else {
                otpCodeCallback = (OtpCodeCallback) moduleContainerCallback.getSharedObjData("otpCodeCallback");
                channelSelectionView.setVisibility(View.GONE);
                infoViewContainer.setVisibility(View.VISIBLE);
                // verCodeLength sets the input's pattern, maximum length and minimum length
                // together. For a length of 6, the pattern becomes #_{6} and both limits become 6,
                // and reApplyProperties makes the widget take up the new values.
                if (moduleContainerCallback.getData("verCodeLength")!=null){
                    String verCodeLength = moduleContainerCallback.getData("verCodeLength");
                    if (((BaseWidgetView) contentView.findViewById(R.id.edtVerifyCodeVerificationCode)).getWidgetView()!= null){
                        ((SeparatedInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.edtVerifyCodeVerificationCode)).getWidgetView()).setServer_Pattern("#_{"+verCodeLength+"}");
                        ((SeparatedInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.edtVerifyCodeVerificationCode)).getWidgetView()).setServer_MaxLength(verCodeLength);
                        ((SeparatedInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.edtVerifyCodeVerificationCode)).getWidgetView()).setServer_MinLength(verCodeLength);

                        // re-apply widget properties
                        ((SeparatedInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.edtVerifyCodeVerificationCode)).getWidgetView()).reApplyProperties();
                    }

                }
                // A prevScreen of 4 stops and hides the countdown, so a new code can be requested
                // at once. Any other value restarts the timer and keeps Send Again disabled until
                // it finishes.
                if ("4".equals(moduleContainerCallback.getData("prevScreen"))) {
                    timerWidgetVerifyCode.setVisibility(View.GONE);
                    timerWidgetVerifyCode.stopCountDown();
                    btnVerifyCodeSendAgain.setEnable(true);
                } else {
                    timerWidgetVerifyCode.setVisibility(View.VISIBLE);
                    timerWidgetVerifyCode.startCountDown();
                    btnVerifyCodeSendAgain.setEnable(false);
                }

                // Only E and S set channelType. Any other non-empty code keeps the previous value,
                // for example one recorded by setChannel, and setChannelData still runs. With no
                // code at all, the channel text is left unchanged.
                if (preferredChannel != null && !BaseMethods.isNullOrEmptyString(preferredChannel.getCode())) {
                    if ("E".equals(preferredChannel.getCode())) {
                        channelType = ChannelType.EMAIL;
                    } else if ("S".equals(preferredChannel.getCode())) {
                        channelType = ChannelType.SMS;
                    }

                    setChannelData();
                }

            }
            // The module title is set to the issuer name string in both modes.
            changeModuleTitle(getString(R.string.issuer_name));
        } else {
            // When the fragment is hidden, the label goes back to message 10134. The null check
            // covers calls made before onActivityCreated has bound the views.
            if (tvVerifyCodeSentBy != null) {
                tvVerifyCodeSentBy.setText(BaseMethods.getMessages(getActivity(), "10134"));
            }
        }
    }

}
