/*
 * Runs a screen that activates the current session card: it collects dynamic verification fields,
 * an optional captcha and an optional promo code that lowers a membership fee. After initialize
 * binds the views, a card load or selection calls loadParamService. A successful fetch draws the
 * fields, decides whether the captcha shows and lays out the fee section. Save or Next either
 * hands the entered values to the set-PIN screen or calls activateCardRequest. That call refreshes
 * the card list on success, and onRefreshSuccess then publishes card data and moves to the success
 * screen. selectedCard, responsePayload, promoCode and promoCodeDetail are shared by all of these
 * steps, and promoCode is sent with every activation request.
 */
package com.i2c.mcpcc.secure_activate_card.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.api3.SecureActivateCardApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.procoptsfieldlocaldb.response.ResponsePayload;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mcpcc.secure_activate_card.model.PromoCode;
import com.i2c.mcpcc.secure_activate_card.model.PromoCodeDetail;
import com.i2c.mcpcc.secure_activate_card.model.SecureActivateCardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.libraries.InputAccessoryView.InputAccessoryViewHandler;
import com.i2c.mobile.base.listener.CaptchaWidgetCallback;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.CaptchaWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * Extends the dynamic verification fragment for field drawing and card picking, and implements
 * CaptchaWidgetCallback so the captcha widget can report through onCaptchaLoaded.
 */
public class SecureActivateCard extends DynamicVerificationFragment
        implements CaptchaWidgetCallback {

    /**
     * Screen identifier returned by getVCID.
     */
    public static final String SEC_ACT_CARD_VC_ID = "SecActCardVerView";
    /**
     * Parameter-map key for the user's captcha selections; it is added only when the captcha is
     * visible and validates.
     */
    public static final String CAPTCHA_SELECTED_ITEMS = "secureActivateCardReqObj.userCaptchaItems";
    /**
     * Parameter-map key for the encrypted captcha verification id, added under the same condition
     * as the selections.
     */
    public static final String ENC_CAPTCHA_VER_ID = "secureActivateCardReqObj.encCaptchaVerId";
    private LinearLayout cardPickerView;
    private LinearLayout scView;
    private LinearLayout emptyLyt, llMainSecureActivateCard;
    private CaptchaWidget captchaView;
    private ButtonWidget btnSave, btnCancel;
    private ButtonWidget btnActivateCardNext, btnActivateCardCancel;
    private BaseWidgetView activateFeeContainer;
    private LabelWidget activateMembershipFeeAmount, activateCardTotalFeeAmount;
    private ButtonWidget activateCardPromoBtn;
    private LabelWidget activateCardPromoErrorLabel;
    /**
     * Parameter response for the current card; the fee, set-PIN and promo decisions all read it,
     * so it stays null until a fetch succeeds with verification fields.
     */
    private ResponsePayload responsePayload;
    /**
     * Promo code typed by the user and passed to both the promo lookup and the activation call; it
     * is null until first entered and reset to an empty string when a lookup fails.
     */
    private String promoCode;
    /**
     * Result of the last successful promo lookup; when it is non-null, the promo discount is added
     * to the success data.
     */
    private PromoCodeDetail promoCodeDetail;
    private RelativeLayout secureActivatePromoCodeLayout;
    private LabelWidget secureActivatePromoCodeName, secureActivatePromoCodeAmount;
    private CardDao selectedCard;
    private LinearLayout promoLayout;
    public static final String DISCOUNT_NEGATIVE_SYMBOL = "-";
    /**
     * Handle for the promo-code input accessory, created in setupPromoCode and shown by the promo
     * button.
     */
    private InputAccessoryViewHandler.Handle promoCodeKeyBoard;
    /**
     * Status value placed in shared data for the success screen.
     */
    public static final String CARD_STATUS = "Activated";


    /**
     * Sends the verification values in dataMap, the selected card's reference number and promoCode
     * to the activation API, showing a progress dialog until a callback hides it.
     */
    private void activateCardRequest(final Map<String, String> dataMap) {
        Call<ServerResponse<SecureActivateCardDao>> serverCall = MCPAppManager.getServiceManager().
                getService(SecureActivateCardApi.class).activateSecureCard(selectedCard.getCardReferenceNo(),
                        dataMap, promoCode);
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<SecureActivateCardDao>>(activity) {
            @Override
            protected void onError(final ResponseCodes error) {
                super.onError(error);
                SecureActivateCard.this.hideProgressDialog();
                // Each failed attempt decrements the captcha counter stored under "m_ActSecCard".
                Methods.decrementCaptchaCounter(captchaView, "m_ActSecCard");
                // If the captcha is still visible, a new one is loaded and progress is shown
                // again; onCaptchaLoaded hides it once loading finishes, and mandatory widgets are
                // reinitialised for the new captcha.
                if (captchaView.getVisibility() == View.VISIBLE) {
                    SecureActivateCard.this.showProgressDialog();
                    captchaView.resetCaptcha();
                    captchaView.loadCaptchaDetails("m_ActSecCard");
                    initMandatoryWidgets();
                } else {
                    SecureActivateCard.this.hideProgressDialog();
                }
            }

            @Override
            public void showFailureError(ResponseCodes responseCodes) {
                // Only the ICF response code combined with a true "show_actv_crd_insfcnt_blnc_51"
                // app property routes to the load-funds failure screen, passing the server
                // description under "failure_msg"; any other failure uses the default error
                // display.
                if (ResponseCodes.ICF.getCode().equalsIgnoreCase(responseCodes.getCode()) && Methods.isTrueValue(Methods.getAppProperty("show_actv_crd_insfcnt_blnc_51"))) {
                    baseModuleCallBack.addWidgetSharedData("failure_msg", responseCodes.getDescription());
                    moduleContainerCallback.jumpTo(ActivateCardLoadFundsFailure.class.getSimpleName());
                } else {
                    super.showFailureError(responseCodes);
                }
                SecureActivateCard.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(final ServerResponse<SecureActivateCardDao> response) {
                // Success only starts a card-list refresh, and navigation to the success screen
                // happens in onRefreshSuccess.
                refreshCardList();
            }
        });
    }

    /**
     * Looks up promoCode for the selected card; on success with a non-null payload and detail, it
     * stores the detail and recalculates the fee lines through setFeeData.
     */
    private void fetchPromoCode() {
        Call<ServerResponse<PromoCode>> serverCall = MCPAppManager.getServiceManager().
                getService(SecureActivateCardApi.class).fetchPromoCodeDetail(selectedCard.getCardReferenceNo(), promoCode);
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<PromoCode>>(activity) {
            @Override
            protected void onSuccess(final ServerResponse<PromoCode> response) {
                SecureActivateCard.this.hideProgressDialog();
                if (response.getResponsePayload() != null) {
                    promoCodeDetail = response.getResponsePayload().getPromoCodeDetail();
                    if (promoCodeDetail != null) {
                        setFeeData();
                    }
                }
            }

            @Override
            public void showFailureError(ResponseCodes failureCode, final ServerResponse<PromoCode> response) {
                // Clearing promoCode here means a rejected code is not sent with the later
                // activation request.
                promoCode = "";
                SecureActivateCard.this.hideProgressDialog();
                // The failure description is cached under "promoErrorDesc" for the
                // "SecureActivateCardPromoError" dialog shown next.
                CacheManager.getInstance().addWidgetData("promoErrorDesc", failureCode.getDescription());
                GenericInfoDialog genericInfoDialog = new GenericInfoDialog(SecureActivateCard.this.activity, "SecureActivateCardPromoError", SecureActivateCard.this);
                ((BaseActivity) SecureActivateCard.this.activity).showBlurredDialog(genericInfoDialog);
                if (response.getResponsePayload() != null) {
                    // The server's remaining-attempts flag enables or disables the promo button
                    // and its error label.
                    showHiderPromoError(response.getResponsePayload().getPromoCodeAttemptAllowed());
                }
            }
        });

    }

    /**
     * Prefixes the promo amount with "-" only when it parses as a float and is non-zero: "5.00"
     * becomes "-5.00", while "0" and a non-numeric "abc" come back unchanged.
     */
    private String getPromoAmountWithNegativeSign() {
        String promoAmount = promoCodeDetail.getPromoAmount();
        return BaseMethods.isFloatNumber(promoAmount) ? Float.parseFloat(promoAmount) != 0 ? (DISCOUNT_NEGATIVE_SYMBOL + promoAmount) : promoAmount : promoAmount;
    }

    /**
     * Hides the soft keyboard using the window token of the given field; a null input manager
     * leaves the keyboard as is.
     */
    private void hideDialogKeyboard(final EditText search) {
        // Hide Keyboard
        final InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(search.getWindowToken(), 0);
        }
    }

    /**
     * Closes the promo-code accessory input if it has been created.
     */
    private void hideSearchView() {
        if (promoCodeKeyBoard != null) {
            promoCodeKeyBoard.hide();
        }
    }

    /**
     * Binds all views from contentView, unwrapping widgets held in BaseWidgetView containers, then
     * renders the session's current card into the picker area. It must run before any listener
     * setup because every later method uses these fields.
     */
    private void initialize() {
        cardPickerView = contentView.findViewById(R.id.bg_view);
        scView = contentView.findViewById(R.id.svVerFields);
        emptyLyt = contentView.findViewById(R.id.emptyLyt);
        llMainSecureActivateCard = contentView.findViewById(R.id.llMainSecureActivateCard);
        captchaView = (CaptchaWidget) ((BaseWidgetView) contentView.findViewById(R.id.captchaView)).getWidgetView();
        btnSave = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnSave)).getWidgetView();
        // This cancel button's id comes from the base library's resource class, not the app's.
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        activateFeeContainer = contentView.findViewById(R.id.activateFeeContainer);
        activateMembershipFeeAmount = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.activateMembershipFeeAmount)).getWidgetView();
        activateCardPromoBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.activateCardPromoBtn)).getWidgetView();
        activateCardTotalFeeAmount = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.activateCardTotalFeeAmount)).getWidgetView();
        secureActivatePromoCodeLayout = contentView.findViewById(R.id.secureActivatePromoCodeLayout);
        promoLayout = contentView.findViewById(R.id.promoLayout);
        secureActivatePromoCodeName = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.secureActivatePromoCodeName)).getWidgetView();
        secureActivatePromoCodeAmount = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.secureActivatePromoCodeAmount)).getWidgetView();
        activateCardPromoErrorLabel = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.activateCardPromoErrorLabel)).getWidgetView();
        btnActivateCardNext = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnActivateCardNext)).getWidgetView();
        btnActivateCardCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnActivateCardCancel)).getWidgetView();
        selectedCard = SessionCacheManager.getInstance().getCurrentCard();
        CardVCUtil.renderCardFromDao(selectedCard, (ViewGroup) contentView.findViewById(R.id.bg_view),
                R.layout.vc_widget_card_picker, this, "CardPickerView");
    }

    /**
     * Loads captcha details only when the captcha is visible; the result arrives in
     * onCaptchaLoaded.
     */
    private void loadCaptcha() {
        if (captchaView.getVisibility() == View.VISIBLE) {
            captchaView.loadCaptchaDetails("m_ActSecCard");
        }
    }

    /**
     * Fetches the activation parameters for one card; a network error or a payload without
     * verification fields shows the empty layout instead of the form.
     */
    private void loadParamService(final String cardReferenceNo) {
        Call<ServerResponse<ResponsePayload>> serverCall = MCPAppManager.getServiceManager().
                getService(SecureActivateCardApi.class).loadSecureActivateCardParams(cardReferenceNo);
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<ResponsePayload>>(activity) {
            @Override
            protected void onError(ResponseCodes error) {
                super.onError(error);
                emptyLyt.setVisibility(View.VISIBLE);
                scView.setVisibility(View.GONE);
                SecureActivateCard.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<ResponsePayload> response) {
                if (response != null && response.getResponsePayload() != null && response.getResponsePayload().getVerificationFields() != null && response.getResponsePayload().getVerificationFields().size() > 0) {
                    scView.setVisibility(View.VISIBLE);
                    emptyLyt.setVisibility(View.GONE);
                    // The progress dialog stays up here because onSuccessResponse either hides it
                    // or leaves it for onCaptchaLoaded.
                    onSuccessResponse(response);
                } else {
                    emptyLyt.setVisibility(View.VISIBLE);
                    scView.setVisibility(View.GONE);
                    SecureActivateCard.this.hideProgressDialog();
                }
            }
        });
    }

    /**
     * selectedCard is updated before loadParamService so that the fee display and activation calls
     * use the new card's reference and currency; previous input is cleared so values from the old
     * card are not submitted.
     */
    private void onCardChanged(CardDao cardDao) {
        selectedCard = cardDao;
        setCurrentCard(cardDao);
        Map<String, String> cardDataMap = CardVCUtil.buildCardDataMap(cardDao);
        CardVCUtil.updateCardView(cardPickerView, cardDataMap);
        clearInputData();
        loadParamService(selectedCard.getCardReferenceNo());

    }

    /**
     * Shows and loads the captcha only when the payload flag equals "Y" in any case, leaving the
     * progress dialog for onCaptchaLoaded to hide. Otherwise it hides the progress dialog and the
     * captcha and sets a 25 dp bottom margin on the main layout.
     */
    private void onSuccessResponse(ServerResponse<ResponsePayload> response) {
        if (response.getResponsePayload() != null && !BaseMethods.isNullOrEmptyString(response.getResponsePayload().getShowCapOnSecActCrd())
                && "Y".equalsIgnoreCase(response.getResponsePayload().getShowCapOnSecActCrd())) {
            captchaView.setCaptchaWidgetListener(this);
            captchaView.setVisibility(View.VISIBLE);
            captchaView.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
            loadCaptcha();
        } else {
            hideProgressDialog();
            captchaView.setVisibility(View.GONE);
            captchaView.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            ((LinearLayout.LayoutParams) llMainSecureActivateCard.getLayoutParams()).bottomMargin = Methods.dpToPx(25);
        }
        // Stored before setFeeContainer and the click handlers read it.
        responsePayload = response.getResponsePayload();
        responsePayload.getVerificationFields();
        drawVerificationFields(responsePayload);
        setFeeContainer();
    }

    /**
     * When the membership fee applies, both the fee and the total show the full fee, because no
     * promo has been applied yet. The promo button replaces the promo result row, and the promo
     * area is shown only if the payload allows promo codes.
     */
    private void setFeeContainer() {
        if (responsePayload != null && Methods.isTrueValue(responsePayload.getIsMembershipFeeApplicable())) {
            activateFeeContainer.setVisibility(View.VISIBLE);
            activateMembershipFeeAmount.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), responsePayload.getMembershipFee());
            activateCardTotalFeeAmount.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), responsePayload.getMembershipFee());
            showHidePromoBtnAndAmountLayout(true);
            showHiderPromoError(responsePayload.getPromoCodeAttemptAllowed());
            promoLayout.setVisibility(Methods.isTrueValue(responsePayload.getAllowPromoCode()) ? View.VISIBLE : View.GONE);
        } else {
            activateFeeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the promo button for the promo result row and recomputes the total as the fee minus
     * the promo amount. For example, a fee of "10" and a promo of "3" display "7.0"; if either
     * value is not a float, the total shown is "0.0".
     */
    private void setFeeData() {
        showHidePromoBtnAndAmountLayout(false);
        float totalAmount = (BaseMethods.isFloatNumber(responsePayload.getMembershipFee()) && BaseMethods.isFloatNumber(promoCodeDetail.getPromoAmount())) ? Float.parseFloat(responsePayload.getMembershipFee()) - Float.parseFloat(promoCodeDetail.getPromoAmount()) : 0f;
        secureActivatePromoCodeName.setText(promoCode);
        secureActivatePromoCodeAmount.setAmountText(promoCodeDetail.getPromoCurrency(), promoCodeDetail.getPromoCurrencySymbol(), getPromoAmountWithNegativeSign());
        activateCardTotalFeeAmount.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), String.valueOf(totalAmount));
    }

    /**
     * Re-reads the card from the refreshed list so the success screen shows updated balance and
     * status fields. If the card is not found, selectedCard becomes null and the card entries are
     * skipped, while the fee and discount entries still depend only on their own fields.
     */
    private void setSuccessItems() {
        CardDao cardDao = Methods.findCardAnyLevel(selectedCard.getCardReferenceNo());
        selectedCard = cardDao;
        if (cardDao != null) {
            moduleContainerCallback.addSharedDataObj("selectedCard", selectedCard);
            baseModuleCallBack.addWidgetSharedData("secureName", selectedCard.getFullName());
            baseModuleCallBack.addWidgetSharedData("secureCardNumber", selectedCard.getMaskedCardNo());
            baseModuleCallBack.addWidgetSharedData("status", CARD_STATUS);
            baseModuleCallBack.addWidgetSharedData("secureExpiryDate", selectedCard.getExpiryDate());
            baseModuleCallBack.addWidgetSharedData("secureAvailableBalance", selectedCard.getAvailableBalance());
        }
        if (responsePayload != null)
            baseModuleCallBack.addWidgetSharedData("membershipFee", responsePayload.getMembershipFee());

        if (promoCodeDetail != null)
            baseModuleCallBack.addWidgetSharedData("promoDiscount", getPromoAmountWithNegativeSign());
    }

    /**
     * Wires the card picker, both button pairs and the promo button; it runs after initialize so
     * every button field is bound.
     */
    private void setupClickListeners() {

        cardPickerView.setOnClickListener(view -> openCardPicker(selectedCard, null,
                "showAllCards", ""));

        btnSave.setTouchListener(view -> {
            Map<String, String> parmsMap = getParametersValues();
            // An empty parameter map stops the submission with no request sent.
            if (parmsMap.isEmpty()) {
                return;
            }
            // Captcha values join the map only when the captcha is visible and validate returns
            // true.
            if (captchaView.getVisibility() == View.VISIBLE && captchaView.validate()) {
                String selectedIds = captchaView.getSelectedIds();
                String encCapthcaVerId = captchaView.getEncCaptchaId();
                parmsMap.put(CAPTCHA_SELECTED_ITEMS, selectedIds);
                parmsMap.put(ENC_CAPTCHA_VER_ID, encCapthcaVerId);
            }
            // A "true" showSetPin flag in any case defers activation to the set-PIN screen, which
            // receives the collected map and the card through shared data.
            if (responsePayload != null && "true".equalsIgnoreCase(responsePayload.getShowSetPin())) {
                moduleContainerCallback.addSharedDataObj("secureActiveSetPinData", parmsMap);
                moduleContainerCallback.addSharedDataObj("cardDao", selectedCard);
                moduleContainerCallback.jumpTo(SecureActiveSetPin.class.getSimpleName());
            } else {
                activateCardRequest(parmsMap);
            }
        });
        btnCancel.setTouchListener(v -> closeModule());
        // Follows the same set-PIN or direct-activation branching as Save, but always with an
        // empty parameter map.
        btnActivateCardNext.setTouchListener(view -> {
            if (responsePayload != null && "true".equalsIgnoreCase(responsePayload.getShowSetPin())) {
                moduleContainerCallback.addSharedDataObj("secureActiveSetPinData", new ConcurrentHashMap<>());
                moduleContainerCallback.addSharedDataObj("cardDao", selectedCard);
                moduleContainerCallback.jumpTo(SecureActiveSetPin.class.getSimpleName());
            } else {
                activateCardRequest(new ConcurrentHashMap<>());
            }
        });
        btnActivateCardCancel.setTouchListener(v -> clearBackStackInclusive(null));
        // Opens the promo-code accessory input when it exists.
        activateCardPromoBtn.setOnClickListener(v -> {
            if (promoCodeKeyBoard != null) {
                promoCodeKeyBoard.show();
            }
        });
    }

    /**
     * Builds the promo-code accessory view with its hint taken from message "11116", and attaches
     * it to the screen so the promo button and the trigger view can open it.
     */
    private void setupPromoCode() {
        View v = LayoutInflater.from(activity).inflate(R.layout.accessory_view, null);
        EditText searchEditText = v.findViewById(R.id.searchEditText);
        searchEditText.setHint(BaseMethods.getMessages(getContext(), "11116"));
        ImageButton backButton = v.findViewById(R.id.imgBackBtn);
        backButton.setOnClickListener((view -> hideSearchView()));
        searchEditText.addTextChangedListener(new TextWatcher() {
            private Timer timer = new Timer();

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                timer.cancel();
                timer = new Timer();
                long DELAY = 500L; //Milliseconds
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                    }
                }, DELAY);
            }
        });
        // A GO or DONE action with non-empty text closes the keyboard and accessory, stores the
        // text as promoCode and looks it up. Both actions are consumed even when the field is
        // empty, and any other action is passed on.
        searchEditText.setOnEditorActionListener((v1, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                if (!BaseMethods.isNullOrEmptyString(searchEditText.getText().toString())) {
                    hideDialogKeyboard(searchEditText);
                    hideSearchView();
                    promoCode = searchEditText.getText().toString();
                    fetchPromoCode();

                }
                return true;
            }
            return false;
        });
        // The handler ties the accessory view to this fragment, opens it from the btnSearchh view
        // and focuses the search field.
        promoCodeKeyBoard = new InputAccessoryViewHandler(activity)
                .with(this)
                .accessoryView(v)
                .trigger(contentView.findViewById(R.id.btnSearchh))
                .focus(searchEditText)
                .handle();
    }

    /**
     * Passing true shows the promo button and hides the applied-promo row, and passing false does
     * the reverse; the two are never visible together.
     */
    private void showHidePromoBtnAndAmountLayout(boolean isHide) {
        activateCardPromoBtn.setVisibility(isHide ? View.VISIBLE : View.GONE);
        secureActivatePromoCodeLayout.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    /**
     * A truthy attempts value enables the promo button and hides the error label; any other value,
     * including null, disables the button and shows the error.
     */
    private void showHiderPromoError(final String remainingPromoAttempts) {
        if (Methods.isTrueValue(remainingPromoAttempts)) {
            activateCardPromoBtn.setButtonState(ButtonWidget.ACTIVE_STATE);
            activateCardPromoErrorLabel.setVisibility(View.GONE);
        } else {
            activateCardPromoBtn.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
            activateCardPromoErrorLabel.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Leaves the module by clearing the back stack, including this screen.
     */
    public void closeModule() {
        clearBackStackInclusive(null);

    }

    /**
     * Runs initialize first because the listener and promo setup that follow depend on the views
     * it binds.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();

        setupClickListeners();
        setupPromoCode();

    }

    @Override
    public void onCaptchaLoaded(boolean isSuccess) {
        // The progress dialog shown while the captcha loads is hidden whatever the outcome.
        hideProgressDialog();
        // The captcha is hidden only when the cached "m_ActSecCard" value parses as an integer
        // other than zero; a non-integer or zero leaves it as is.
        if (Methods.isInteger(CacheManager.getInstance().getEncryptData("m_ActSecCard"))) {
            if (Integer.parseInt(CacheManager.getInstance().getEncryptData("m_ActSecCard")) != 0) {
                captchaView.setVisibility(View.GONE);
                captchaView.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            }
        }
    }

    @Override
    public void onCardLoad(final CardDao cardDao) {
        super.onCardLoad(cardDao);
        // A null card from the base class is ignored, so the screen keeps whatever it showed
        // before.
        if (cardDao != null) {
            onCardChanged(cardDao);
        }
    }

    @Override
    public void onCardSelected(final CardDao cardDao) {
        super.onCardSelected(cardDao);
        // A picked card goes through the same reload path as the initial card load.
        onCardChanged(cardDao);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is set before super.onCreate, so the base class sees this screen's identifier
        // during creation.
        vc_id = SecureActivateCard.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView is kept in a field for the later findViewById calls in initialize.
        contentView = inflater.inflate(R.layout.secure_activate_card, container, false);
        return contentView;
    }

    @Override
    protected void onRefreshSuccess(ServerResponse<RefreshCardListResponse> response) {
        super.onRefreshSuccess(response);
        hideProgressDialog();
        setSuccessItems();
        moduleContainerCallback.jumpTo(SecureActivateCardSuccess.class.getSimpleName());
    }

    @Override
    protected String getVCID() {
        return SEC_ACT_CARD_VC_ID;
    }

    /**
     * Returns the main layout id passed to the base fragment.
     */
    @Override
    protected int getViewResId() {
        return R.id.llMainSecureActivateCard;
    }
}
