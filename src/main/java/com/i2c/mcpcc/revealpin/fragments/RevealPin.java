/*
 * Requests the PIN of the selected card and, on success, hands it to the next screen. Each call to
 * onCardChanged, from a card load, a card picked in the picker, and setMenuVisibility when the
 * shared SEND_API_REQUEST_ON_BACK_PRESS flag is true, sends a revealCardPin.action request built
 * from currentCard and the TalkBack state. onSuccessVerification turns the response into pin text
 * and stores the card, pin, display time and optional audio under the shared keys below. It then
 * calls goNext, so RevealPinSuccess can read them. A captcha, when the dynamic form holds one, is
 * loaded each time the fragment becomes visible.
 */
package com.i2c.mcpcc.revealpin.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.config.verification.VerificationSettings;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.revealpin.model.RevealPinRequest;
import com.i2c.mcpcc.revealpin.model.RevealPinResponse;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.listener.CaptchaWidgetCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.Base64;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EncryptionUtils;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.CaptchaWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.HashMap;
import java.util.Map;

public class RevealPin extends DynamicVerificationFragment implements CaptchaWidgetCallback {
    /**
     * Action name passed to sendApiRequest for every reveal request from this fragment.
     */
    public static final String REVEAL_PIN_ACTION = "revealCardPin.action";
    public static final String TASK_ID = "m_RevealPin";
    public static final String REVEAL_PIN_LABEL = "revealPinLabel";
    /**
     * Shared-data key for the display time, stored as a string of seconds that RevealPinSuccess
     * parses.
     */
    public static final String REVEAL_PIN_DISPLAY_TIME = "revealPinTimerDisplayTime";
    public static final String REVEAL_PIN_CAPTCHA_TAG = "mblCaptcha";
    /**
     * Shared-data key for a Boolean flag that RevealPinSuccess sets to true on back or timer end;
     * while true, the next visibility of this fragment re-sends the request.
     */
    public static final String SEND_API_REQUEST_ON_BACK_PRESS = "sendApiRequestOnBack";
    public static final String REVEAL_PIN_SELECTED_CARD = "revealPinSelectedCard";
    public static final String AUDIO_FILE = "revealPinAudioFile";
    /**
     * Found by tag in setMenuVisibility; onCaptchaLoaded dereferences it, so the captcha must be
     * located before its load callback arrives.
     */
    private BaseWidgetView captchaWidget;
    private LinearLayout cardPkrPrntLyt;
    private LinearLayout dynamicContainer;

    /**
     * Taken from the session in initialize and replaced by onCardChanged; its reference number
     * goes into each request and the card itself is shared with RevealPinSuccess.
     */
    private CardDao currentCard;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.reveal_pin_fragment, container, false);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate so the id already holds this class name when the base
        // onCreate runs.
        vc_id = RevealPin.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize must run first because setupClickListeners attaches to cardPkrPrntLyt, which
        // initialize looks up.
        initialize();
        setupClickListeners();


    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(this.getContext(), RevealPin.class.getSimpleName());
            if (dynamicFormLayout != null) {
                // The captcha is optional: only a widget tagged mblCaptcha in the dynamic form is
                // loaded. The progress dialog shown here stays up until onCaptchaLoaded hides it.
                if (dynamicFormLayout.findViewWithTag(REVEAL_PIN_CAPTCHA_TAG) != null) {
                    showProgressDialog();
                    captchaWidget = dynamicFormLayout.findViewWithTag(REVEAL_PIN_CAPTCHA_TAG);
                    CaptchaWidget widget = (CaptchaWidget) captchaWidget.getWidgetView();
                    widget.setCaptchaWidgetListener(this);
                    widget.loadCaptchaDetails(TASK_ID);
                }
            }
            // The null check keeps the Boolean cast from unboxing null when the flag was never
            // set.
            if (moduleContainerCallback.getSharedObjData(SEND_API_REQUEST_ON_BACK_PRESS) != null && (Boolean) moduleContainerCallback.getSharedObjData(SEND_API_REQUEST_ON_BACK_PRESS)) {
                // TalkBack touch exploration decides whether the server is asked for pin audio.
                final boolean isTalkbackOn = ((AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE)).isTouchExplorationEnabled();
                final RevealPinRequest revealPinRequest = new RevealPinRequest();
                revealPinRequest.setCardReferenceNo(currentCard.getCardReferenceNo());
                revealPinRequest.setAudioRequired(isTalkbackOn);
                sendApiRequest(REVEAL_PIN_ACTION, revealPinRequest, new ApiCallback<RevealPinResponse>(RevealPinResponse.class) {
                    @Override
                    public void onSuccess(final RevealPinResponse response, final ServerResponse<HashMap<String, Object>> rawData) {
                        onSuccessVerification(response);
                    }
                });
                // Cleared right after sending, not after the response, so later visibility changes
                // do not repeat the request.
                moduleContainerCallback.addSharedDataObj(SEND_API_REQUEST_ON_BACK_PRESS, false);
            }
        }

    }

    @Override
    public void onCaptchaLoaded(boolean success) {
        // Runs whether or not loading succeeded, closing the dialog opened in setMenuVisibility.
        super.hideProgressDialog();
        if (moduleContainerCallback != null && moduleContainerCallback.getLeftButton() != null) {
            moduleContainerCallback.getLeftButton().setFocusable(true);
            moduleContainerCallback.getLeftButton().setFocusableInTouchMode(true);
            moduleContainerCallback.getLeftButton().requestFocus();
            moduleContainerCallback.getLeftButton().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }

        // The captcha is hidden only when the cached value for TASK_ID is a non-empty integer
        // other than zero. For example, "2" hides it, while "0", "" or "abc" leave it visible.
        // IS_VISIBLE is set to "0" so the widget's property agrees with its hidden state.
        if (!BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getEncryptData(TASK_ID)) && Methods.isInteger(CacheManager.getInstance().getEncryptData(TASK_ID)) && Integer.parseInt(CacheManager.getInstance().getEncryptData(TASK_ID)) != 0) {
            captchaWidget.getWidgetView().setVisibility(View.GONE);
            captchaWidget.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
        }
    }

    @Override
    public void onCardLoad(final CardDao card) {
        super.onCardLoad(card);
        // A null card is ignored here, whereas onCardSelected passes its card on unchecked.
        if (card != null) {
            onCardChanged(card);
        }
    }

    @Override
    public void onCardSelected(final CardDao card) {
        super.onCardSelected(card);
        onCardChanged(card);
    }


    @Override
    protected int getViewResId() {
        // Id of the container that holds the dynamic form fields, later cleared in
        // onSuccessVerification.
        return R.id.revealPinDynamicContainer;
    }

    private void initialize() {
        cardPkrPrntLyt = contentView.findViewById(R.id.cardBg);
        dynamicContainer = contentView.findViewById(R.id.revealPinDynamicContainer);
        VerificationSettings verificationSettings = new VerificationSettings();
        LabelWidget emailLabel = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.topLabel)).getWidgetView();
        ButtonWidget phone = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnLabel)).getWidgetView();
        verificationSettings.setMaskedPhone(emailLabel.getText());
        verificationSettings.setMaskedEmail(phone.getText());
        setConfigurations(verificationSettings);
        // Renders the session's current card into cardBg with the picker layout, inside the scroll
        // view.
        currentCard = SessionCacheManager.getInstance().getCurrentCard();
        CardVCUtil.renderCardFromDaoWithView(currentCard, cardPkrPrntLyt, R.layout.vc_widget_card_picker, this, "CardPickerView", contentView.findViewById(R.id.revealPinDynamicScrollView));
    }

    /**
     * Every card change sends a new reveal request at once, so picking a card both updates the
     * card view and fetches its PIN.
     */
    private void onCardChanged(CardDao card) {
        currentCard = card;
        setCurrentCard(card);
        final Map<String, String> map = CardVCUtil.buildCardDataMap(card);
        CardVCUtil.updateCardView(cardPkrPrntLyt, map);
        final boolean isTalkbackOn = ((AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE)).isTouchExplorationEnabled();
        final RevealPinRequest revealPinRequest = new RevealPinRequest();
        revealPinRequest.setCardReferenceNo(currentCard.getCardReferenceNo());
        revealPinRequest.setAudioRequired(isTalkbackOn);

        sendApiRequest(REVEAL_PIN_ACTION, revealPinRequest, new DynamicVerificationFragment.ApiCallback<RevealPinResponse>(RevealPinResponse.class) {
            @Override
            public void onSuccess(final RevealPinResponse response, final ServerResponse<HashMap<String, Object>> rawData) {
                onSuccessVerification(response);
            }
        });
    }

    protected void onSuccessVerification(final RevealPinResponse response) {
        // Form fields are cleared before the response is checked. A null response, or one with
        // neither pin field, ends here with no dialog and no navigation.
        clearParametersValues(dynamicContainer);
        if (response != null && (response.getEncPin() != null || response.getPin() != null)) {
            String timerDisplayTimeInSeconds = null;
            final String encPin = response.getEncPin();
            String label = null;
            // A missing display time becomes "0", which still passes the check below.
            // RevealPinSuccess then skips setting the timer length.
            timerDisplayTimeInSeconds = !BaseMethods.isNullOrEmptyString(response.getPinDispTimeSecconds()) ? response.getPinDispTimeSecconds() : "0";
            if (!BaseMethods.isNullOrEmptyString(encPin)) {
                label = EncryptionUtils.getInstance().decryptField(encPin);
            }
            // Fall back to the Base64-encoded pin when no encrypted pin could be decrypted
            if (BaseMethods.isNullOrEmptyString(label)) {
                byte[] decode = Base64.decode(response.getPin());
                label = new String(decode);
            }
            // Navigation needs non-empty pin text and a card; otherwise the INV response-code
            // dialog is shown.
            if (!BaseMethods.isNullOrEmptyString(label) && currentCard != null && !BaseMethods.isNullOrEmptyString(timerDisplayTimeInSeconds)) {
                moduleContainerCallback.addSharedDataObj(REVEAL_PIN_SELECTED_CARD, currentCard);
                moduleContainerCallback.addSharedDataObj(REVEAL_PIN_LABEL, label);
                moduleContainerCallback.addSharedDataObj(REVEAL_PIN_DISPLAY_TIME, timerDisplayTimeInSeconds);
                // When audio is present it is shared, and RevealPinSuccess's upr_lft_btn_opts
                // property is set to "0".
                if (response.getPinAudio() != null) {
                    moduleContainerCallback.addSharedDataObj(AUDIO_FILE, response.getPinAudio());
                    moduleContainerCallback.updateChildVCProperty(RevealPinSuccess.class.getSimpleName(), "upr_lft_btn_opts", "0");
                }
                // Moves to the next screen, which reads the shared values above in its own
                // setMenuVisibility.
                moduleContainerCallback.goNext();
            } else {
                DialogManager.showDialog(this.getContext(), ResponseCodes.INV);
            }
        }
    }

    private void setupClickListeners() {
        // Tapping the card opens the picker with all cards; a new choice comes back through
        // onCardSelected.
        cardPkrPrntLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCardPicker(currentCard, null, "showAllCards", "");
            }
        });
    }


}
