/*
 * Shows the PIN that RevealPin placed in shared data, together with the card and a countdown. When
 * the countdown ends, or the home or left button is used, it leaves the screen. Both the timer end
 * and the left button also set SEND_API_REQUEST_ON_BACK_PRESS, so RevealPin re-requests on return.
 * With TalkBack on, the PIN label is hidden from the reader and a focusable frame stands in for
 * it. The frame plays the pin audio through a cache file when it gets focus, and the timer is
 * extended by AUDIO_FILE_DURATION seconds.
 */
package com.i2c.mcpcc.revealpin.fragments;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.TimerWidget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RevealPinSuccess extends MCPBaseFragment {
    private TimerWidget timerWidget;
    private ButtonWidget btnHome;
    private LinearLayout cardViewPrntLyt;
    private FrameLayout flPin;
    private LabelWidget pinLblView;
    /**
     * Seconds added to the countdown when TalkBack is on.
     */
    private static final int AUDIO_FILE_DURATION = 20;
    /**
     * Audio bytes from shared data; null means focus on the PIN frame plays nothing.
     */
    private byte[] pinAudio;
    /**
     * One fixed cache file name, so each playback overwrites the previous audio.
     */
    private static final String AUDIO_FILE_NAME = "pinAudio.ogg";
    /**
     * Created lazily by the flPin delegate and reused for later playbacks.
     */
    private MediaPlayer mediaPlayer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.reveal_pin_fragment_success, container, false);
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = RevealPinSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cardViewPrntLyt = contentView.findViewById(R.id.cardBg);
        flPin = contentView.findViewById(R.id.flPin);
        btnHome = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnHome)).getWidgetView());
        btnHome.adjustTouchTarget("0,15,0,15");
        pinLblView = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.LblWidgetRevealPin)).getWidgetView());
        timerWidget = ((TimerWidget) ((BaseWidgetView) contentView.findViewById(R.id.timerWidgetRevealPin)).getWidgetView());
        setupClickListeners();
        // Both calls use the views found above, so they must stay after the lookups.
        setAccessibilityData();
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Reads what RevealPin.onSuccessVerification stored. If the time, the pin or the card
            // is missing, nothing is shown and the timer is not started.
            final CardDao card = (CardDao) moduleContainerCallback.getSharedObjData(RevealPin.REVEAL_PIN_SELECTED_CARD);
            double timeInSeconds = 0;
            if (moduleContainerCallback.getSharedObjData(RevealPin.REVEAL_PIN_DISPLAY_TIME) != null && moduleContainerCallback.getSharedObjData(RevealPin.REVEAL_PIN_LABEL) != null && card != null) {
                // Non-positive values clamp to zero; "30" gives 30 and "-5" gives 0. A non-numeric
                // string makes Double.parseDouble throw NumberFormatException.
                timeInSeconds = Double.parseDouble((String) moduleContainerCallback.getSharedObjData(RevealPin.REVEAL_PIN_DISPLAY_TIME)) > 0 ? Double.parseDouble((String) moduleContainerCallback.getSharedObjData(RevealPin.REVEAL_PIN_DISPLAY_TIME)) : 0;
                final String label = (String) moduleContainerCallback.getSharedObjData(RevealPin.REVEAL_PIN_LABEL);
                pinLblView.setText(label);
                CardVCUtil.renderCardFromDao(card, cardViewPrntLyt, R.layout.card_info_balance_view, this, "CardPickerView");
                // Set back to null when no audio is shared, so audio from an earlier reveal is not
                // replayed.
                if (moduleContainerCallback.getSharedObjData(RevealPin.AUDIO_FILE) != null) {
                    pinAudio = (byte[]) moduleContainerCallback.getSharedObjData(RevealPin.AUDIO_FILE);
                } else {
                    pinAudio = null;
                }

                final boolean isTalkbackOn = ((AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE)).isTouchExplorationEnabled();
                if (isTalkbackOn) {
                    moduleContainerCallback.updateChildVCProperty(RevealPinSuccess.class.getSimpleName(), "upr_lft_btn_opts", "1");
                    moduleContainerCallback.updateNavigation(activity, RevealPinSuccess.class.getSimpleName());
                    // One second later, event type 8 is sent to flPin. Its delegate starts
                    // playback only for the two focus event types it checks.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flPin.sendAccessibilityEvent(8);
                        }
                    }, 1000);
                }

                // With TalkBack on, extend the display time to leave room for the pin audio
                if (timeInSeconds > 0) {
                    // Example: 30 seconds with TalkBack on gives 30000 + 20000 = 50000 ms; with
                    // TalkBack off it gives 30000 ms.
                    timerWidget.setTime((long) ((timeInSeconds * 1000) + (isTalkbackOn ? ((AUDIO_FILE_DURATION * 1000)) : 0)));
                }
                // Started even when timeInSeconds is 0, in which case the widget keeps whatever
                // time it already had.
                timerWidget.startCountDown();

            }
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Sets the flag so RevealPin sends a fresh request when it becomes visible. The timer is
        // stopped so its onFinish cannot navigate a second time.
        moduleContainerCallback.addSharedDataObj(RevealPin.SEND_API_REQUEST_ON_BACK_PRESS, true);
        timerWidget.stopCountDown();
        return super.onLeftButtonClicked();
    }

    private void setAccessibilityData() {
        // The PIN label is hidden from accessibility services; flPin speaks a fixed message and
        // plays audio instead.
        pinLblView.setTextAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        pinLblView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        flPin.setFocusable(true);
        flPin.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        flPin.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The node text is replaced by message 10690 from BaseMethods.getMessages, so the
                // reader never voices the PIN label.
                info.setText(BaseMethods.getMessages(getContext(), "10690"));
            }

            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                // On either focus event with audio available, any current playback is stopped and
                // the audio restarts from the file.
                if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED || eventType == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
                    if (pinAudio != null) {
                        if (mediaPlayer == null) {
                            mediaPlayer = new MediaPlayer();
                        }
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        playAudioFile();
                    }
                }
                // The event is forwarded in every case after the audio handling.
                super.sendAccessibilityEvent(host, eventType);
            }
        });

        contentView.findViewById(R.id.timerWidgetRevealPin).setFocusable(true);
        contentView.findViewById(R.id.timerWidgetRevealPin).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // This delegate makes no super call, so the timer view's events end here. Only
        // accessibility focus triggers an announcement of the timer's description.
        contentView.findViewById(R.id.timerWidgetRevealPin).setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    if (timerWidget != null) {
                        contentView.findViewById(R.id.timerWidgetRevealPin).announceForAccessibility(timerWidget.getItemDescription());
                    }
                }
            }
        });
    }

    /**
     * Writes pinAudio to the cache file and resets the player so a new data source is allowed. It
     * then prepares synchronously and starts playback. mediaPlayer must already exist; its only
     * caller creates it first. IOException is logged, not rethrown.
     */
    private void playAudioFile() {
        try {
            if (pinAudio != null) {
                File tempAudio = new File(activity.getCacheDir(), AUDIO_FILE_NAME);
                tempAudio.createNewFile();
                tempAudio.deleteOnExit();
                FileOutputStream fos = new FileOutputStream(tempAudio);
                fos.write(pinAudio);
                fos.close();
                mediaPlayer.reset();
                FileInputStream fis = new FileInputStream(tempAudio);
                mediaPlayer.setDataSource(fis.getFD());
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (IOException e) {
            BaseMethods.debugLogE(RevealPinSuccess.class.getSimpleName(), e.getMessage());
        }

    }

    private void setupClickListeners() {
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is stopped before going back so onFinish cannot also navigate.
                timerWidget.stopCountDown();
                onBackPressed();
            }
        });

        timerWidget.setCountDownTimerCallback(new TimerWidget.CountDownTimerCallback() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Playback is stopped before leaving. The flag is set so RevealPin re-requests,
                // and goPrev returns to that screen.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                moduleContainerCallback.addSharedDataObj(RevealPin.SEND_API_REQUEST_ON_BACK_PRESS, true);
                moduleContainerCallback.goPrev();
            }
        });
    }


}
