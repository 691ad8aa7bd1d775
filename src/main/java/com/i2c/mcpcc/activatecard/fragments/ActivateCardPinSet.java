/*
 * Collects a new card PIN and its confirmation during card activation, optionally behind a
 * captcha, then either sends the activation request or hands off to a registration module. Each
 * time the page becomes visible, setMenuVisibility pulls the shared parameter map and the earlier
 * response object from the module container. It uses them to size the PIN fields, decide whether
 * the captcha shows, and redraw the card preview. The Next button runs getData to validate and
 * store the PINs, adds the captcha answer, and copies the parameters without the clear flags into
 * the request map before calling activateCard or moduleCall. The outcome is routed through the
 * module container: going back, jumping to another page, or showing a dialog or module on top.
 */
package com.i2c.mcpcc.activatecard.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.api.activation.CardActivationApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.ActivateRegisterUserCreationGenericResponse;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.CaptchaWidgetCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.SIWidgetListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractInputWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.CaptchaWidget;
import com.i2c.mobile.base.widget.SeparatedInputWidget;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * <h2>ActivateCardPinSet</h2>
 * <p>
 * <b>Description</b>&nbsp This fragment lets the user set the PIN while
 * activating a card.
 * </p>
 */
public class ActivateCardPinSet extends DynamicFormFragment implements CaptchaWidgetCallback {
    /**
     * Request key under which the captcha's encrypted id is sent alongside the user's captcha
     * answer.
     */
    private static final String PLACE_HOLDER_CAPTCHA_REQUEST = "cardActivationRequestObject.encCaptchaVerId";
    /**
     * Found by tag in initializeView; later code casts the PIN widgets to SeparatedInputWidget and
     * the captcha widget to CaptchaWidget.
     */
    private BaseWidgetView verificationCodeWidget, verificationCodeConfirmWidget, captchaWidget;
    /**
     * Starts empty but is replaced in setMenuVisibility by the map returned from the module
     * container's getData, so it holds that step's shared values plus the PINs and captcha answer
     * written on Next.
     */
    private Map<String, String> cardActivationParams = new ConcurrentHashMap<>();
    private BaseWidgetView btnCancel, btnNext;
    /**
     * Replaced from the shared object "responseObject" whenever the page becomes visible; it sets
     * the PIN length, captcha display and button text, and decides whether Next registers or
     * activates.
     */
    private ActivateRegisterUserCreationGenericResponse responseTree =
            new ActivateRegisterUserCreationGenericResponse();
    /**
     * Keeps the last non-empty masked card number; the card preview is redrawn only once this and
     * cardPrg are both set.
     */
    private String maskCardNumber = "";
    private String cardPrg = "";
    /**
     * Data handed to the card preview renderer under the keys the preview reads.
     */
    private final Map<String, String> cardData = new ConcurrentHashMap<>();
    private LinearLayout cardContainer;
    /**
     * Rebuilt from cardActivationParams on every Next click, without the "clear" and
     * "clearSetPinFields" entries; it is sent to the server or passed to the registration module
     * as "requestMap".
     */
    private final Map<String, String> activateCardRequestParams = new ConcurrentHashMap<>();
    /**
     * Copy of the container's "clearSetPinFields" flag; a value of "Y" makes setMenuVisibility
     * empty the form.
     */
    private String clearSetPinFieldsData = "N";

    /**
     * <b>activateCard</b>
     * <p>
     * Performs the activate card server call.
     *
     * @param params hashmap of parameters
     */
    private void activateCard(Map<String, String> params) {
        // Only builds the call; nothing goes out until enqueue below.
        Call<ServerResponse<ActivateRegisterUserCreationGenericResponse>> service = MCPAppManager.getServiceManager()
                .getService(CardActivationApi.class)
                .activateCard(params);
        // The progress dialog shown here is hidden in both the error and the success callback.
        showProgressDialog();
        service.enqueue(new RetrofitCallback<ServerResponse<ActivateRegisterUserCreationGenericResponse>>(activity) {

            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
                // After the base error handling, the captcha counter for m_ActivateCard is reset
                // and the typed values are cleared. The stored PINs are set to null and "clear" to
                // "Y" before going back, so the earlier step finds no PIN and a clear flag.
                Methods.resetCaptchaCounter("m_ActivateCard");
                clearParametersValues((ViewGroup) contentView);
                moduleContainerCallback.addData("newPin", null);
                moduleContainerCallback.addData("confirmPin", null);
                moduleContainerCallback.addData("clear", "Y");
                moduleContainerCallback.goPrev();

            }

            @Override
            protected void onSuccess(ServerResponse<ActivateRegisterUserCreationGenericResponse> genericResponse) {

                hideProgressDialog();
                ActivateRegisterUserCreationGenericResponse responseObj = genericResponse.getResponsePayload();
                // A missing payload or a payload with no action counts as plain success and just
                // advances to the next page.
                if (responseObj == null || responseObj.getAction() == null) {
                    moduleContainerCallback.goNext();
                } else {
                    // Blocked user creation opens the m_UserRegistration module on top with the
                    // "blocked" flag and returns without a dialog. If that fragment is not a
                    // ModuleContainer, nothing is shown.
                    if (responseObj.getUserCreationBlocked() != null &&
                            "Y".equalsIgnoreCase(responseObj.getUserCreationBlocked())) {
                        BaseFragment fragment = BaseMethods.getFragmentForTaskId(getContext(), "m_UserRegistration", false);
                        if (fragment instanceof ModuleContainer) {
                            ((ModuleContainer) fragment).addSharedDataObj("blocked", responseObj.getUserCreationBlocked());
                            addFragmentOnTop(fragment);
                        }
                        return;
                    }
                    // A non-empty card reference number from the earlier response overwrites the
                    // one in this payload, so the dialog carries it.
                    if (responseTree != null && !BaseMethods.isNullOrEmptyString(responseTree.getCardReferenceNo())) {
                        responseObj.setCardReferenceNo(responseTree.getCardReferenceNo());
                    }
                    // Actions are compared ignoring case. UserCreation opens the success dialog
                    // aimed at m_UserRegistration, and the three registration actions aim it at
                    // m_RegisterCard. Any other action shows nothing and leaves the user on this
                    // page.
                    if (!BaseMethods.isNullOrEmptyString(responseObj.getAction()) && responseObj.getAction().equalsIgnoreCase("UserCreation")) {
                        ActivateCardSuccessDialog loadAlert = new ActivateCardSuccessDialog(getContext(), ActivateCardPinSet.this, "m_UserRegistration", responseObj,
                                ActivateCardPinSet.this);
                        showDialogWithBlurredBackground(loadAlert);
                    } else if (!BaseMethods.isNullOrEmptyString(responseObj.getAction()) && (responseObj.getAction().equalsIgnoreCase("Registration") ||
                            responseObj.getAction().equalsIgnoreCase("VerificationRegistration") ||
                            responseObj.getAction().equalsIgnoreCase("UserRegistration"))) {
                        ActivateCardSuccessDialog loadAlert = new ActivateCardSuccessDialog(getContext(), ActivateCardPinSet.this, "m_RegisterCard", responseObj,
                                ActivateCardPinSet.this);
                        showDialogWithBlurredBackground(loadAlert);
                    }
                }
            }
        });
    }

    /**
     * <b>initializeView</b>
     * <p>
     * Method to initialize view.
     */
    private void initializeView() {
        setManualDataFL(R.id.llMain);
        initMandatoryWidgets();
        cardContainer = contentView.findViewById(R.id.bg_view);
        // First render has no card data; setMenuVisibility redraws the preview once the masked
        // number and program name are known.
        CardVCUtil.renderCardWithData(cardContainer, R.layout.pre_active_card_view, null, this, "PreActiveCardView");
        // The widgets are looked up by their layout tags: new PIN, confirm PIN, captcha, Next and
        // Cancel.
        verificationCodeWidget = dynamicFormLayout.findViewWithTag("5");

        verificationCodeConfirmWidget = dynamicFormLayout.findViewWithTag("7");
        captchaWidget = dynamicFormLayout.findViewWithTag("9");
        btnNext = dynamicFormLayout.findViewWithTag("10");
        btnCancel = dynamicFormLayout.findViewWithTag("11");
        // Listeners are attached only after the lookups, because setListeners dereferences these
        // fields.
        setListeners();
        btnCancel.getWidgetView().adjustTouchTarget();
    }

    /**
     * <b>setListeners</b>
     * <p>Sets listeners on the view objects.</p>
     */
    private void setListeners() {

        if (btnNext != null) {
            ((ButtonWidget)
                    btnNext.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View v) {
                    // getData validates both PIN fields and writes them into cardActivationParams;
                    // on false the click stops, with the field errors already shown.
                    if (getData()) {
                        // The captcha is checked only while it is visible; a failed validation
                        // stops the click.
                        if (captchaWidget != null && captchaWidget.getWidgetView().getVisibility() == View.VISIBLE) {
                            if (!((CaptchaWidget) captchaWidget.getWidgetView()).validate()) {
                                return;
                            }

                            // The answer is stored under the widget's own placeholder key, and the
                            // encrypted captcha id under the fixed request key.
                            String captchaValue = ((CaptchaWidget) captchaWidget.getWidgetView()).getSelectedIds();
                            String captchaRequestKey = captchaWidget.getWidgetView().getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId());
                            cardActivationParams.put(captchaRequestKey, captchaValue);
                            cardActivationParams.put(PLACE_HOLDER_CAPTCHA_REQUEST, ((CaptchaWidget) captchaWidget.getWidgetView()).getEncCaptchaId());
                        }

                        // Cleared first so entries from an earlier click do not linger in the
                        // request.
                        if (activateCardRequestParams != null && !activateCardRequestParams.isEmpty()) {
                            activateCardRequestParams.clear();
                        }

                        for (Map.Entry<String, String> data : cardActivationParams.entrySet()) {

                            // Keys are compared ignoring case, so any casing of the two flag keys
                            // is left out of the request.
                            if (!data.getKey().equalsIgnoreCase("clear") && !data.getKey().equalsIgnoreCase("clearSetPinFields")) {
                                activateCardRequestParams.put(data.getKey(), data.getValue());
                            }

                        }

                        // In the ActivationRegistration flow no activation call is made here; the
                        // request map goes to the m_RegisterCard module instead.
                        if (responseTree != null && !BaseMethods.isNullOrEmptyString(responseTree.getAction()) &&
                                responseTree.getAction().equalsIgnoreCase("ActivationRegistration")) {
                            moduleCall("m_RegisterCard", responseTree);
                        } else {
                            activateCard(activateCardRequestParams);
                        }

                    }
                }
            });
        }
        if (btnCancel != null) {
            btnCancel.getWidgetView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel just removes this content fragment, without clearing the stored PINs.
                    removeContentFragment();
                }
            });
        }
        ((SeparatedInputWidget) verificationCodeWidget.getWidgetView()).setSiWidgetListener(newPinSIWidgetListener);
    }

    /**
     * This method is used to clear all edit text values
     */
    public void clearData() {

        // Visits each child of the dynamic form and finds its widget host by the child's own tag.
        // Input widgets are emptied and captchas reset; other widgets are left alone.
        for (int indexWidgets = 0; indexWidgets <= dynamicFormLayout.getChildCount(); indexWidgets++) {
            View mViewGroup = dynamicFormLayout.getChildAt(indexWidgets);
            BaseWidgetView mWidgetHost = null;
            if (mViewGroup != null) {
                mWidgetHost = (BaseWidgetView) mViewGroup.findViewWithTag(mViewGroup.getTag());
            }
            if (mWidgetHost != null) {
                if (mWidgetHost.getWidgetView() instanceof AbstractInputWidget) {
                    AbstractInputWidget abstractInputWidget = (AbstractInputWidget) mWidgetHost.getWidgetView();
                    abstractInputWidget.setText("");
                } else if (mWidgetHost.getWidgetView() instanceof CaptchaWidget) {
                    ((CaptchaWidget) mWidgetHost.getWidgetView()).resetCaptcha();
                }
            }
        }
    }

    /**
     * <b>getData</b>
     * <p>
     * This method provide handling for data to be posted on server.
     */
    public boolean getData() {

        // Returns true only when both fields pass their own validation, the new PIN is not an
        // arithmetic sequence, and the two texts are equal.
        SeparatedInputWidget siwNewPin = ((SeparatedInputWidget) verificationCodeWidget.getWidgetView());
        SeparatedInputWidget siwConfirmPin = ((SeparatedInputWidget) verificationCodeConfirmWidget.getWidgetView());
        boolean validateForm = false;

        if (siwNewPin != null && siwNewPin.validate() && siwConfirmPin != null && siwConfirmPin.validate()) {
            // A sequence PIN shows error 11636 on the new PIN field and leaves the result false.
            if (Methods.isArithmeticSequence(siwNewPin.getText())) {
                siwNewPin.showError(BaseMethods.getMessages(activity, "11636"));
            } else {
                // Both PINs start at zero and are parsed as integers; they must match as
                // text, and the stored value is the raw text so leading zeros are kept.
                int pin = 0;
                int reEnterPin = 0;
                if (!BaseMethods.isNullOrEmptyString(siwNewPin.getText())) {
                    pin = Integer.parseInt(siwNewPin.getText());
                }
                if (!BaseMethods.isNullOrEmptyString(siwConfirmPin.getText())) {
                    reEnterPin = Integer.parseInt(siwConfirmPin.getText());
                }
                // For example, a new PIN 5081 that passes the sequence check against a confirm of
                // 5018 fails here, and message 11398 appears on the confirm field.
                if (TextUtils.equals(siwNewPin.getText(), siwConfirmPin.getText())) {
                    // Each value is stored under its widget's placeholder property, which becomes
                    // its key in the request.
                    String key = siwNewPin.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId());
                    String key2 = siwConfirmPin.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId());
                    cardActivationParams.put(key, siwNewPin.getText());
                    cardActivationParams.put(key2, siwConfirmPin.getText());
                    validateForm = true;
                } else {
                    siwConfirmPin.showError(AppManager.getConfigManager().getMessages(getContext(), "11398"));
                }
            }
        }
        // Stays false on every path except a full match.
        return validateForm;
    }

    @Override
    protected int getViewResId() {
        // Layout inflated for this page.
        return R.layout.activate_card_pin_set;
    }

    @Override
    protected String getVCID() {
        // Also assigns vc_id as a side effect, so any caller of getVCID sets the field to
        // "ActivateCardPinSet".
        return vc_id = ActivateCardPinSet.class.getSimpleName();
    }

    /**
     * <b>moduleCall</b>
     * <p>
     * Opens the module for the given task id and passes the response to it.
     *
     * @param id            string parameter.
     * @param responseModel ActivateRegisterUserCreationGenericResponse parameter.
     */
    public void moduleCall(String id, ActivateRegisterUserCreationGenericResponse responseModel) {
        // A menu item carrying only the task id is enough to resolve the target fragment.
        DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
        dashboardMenuItem.setTaskId(id);
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);
        // The casts below assume the resolved fragment is a ModuleContainer.
        // ActivationRegistration passes isFirst Y, the response and the request map, and leaves
        // this page where it is.
        if ("ActivationRegistration".equalsIgnoreCase(responseModel.getAction())) {
            ((ModuleContainer) fragment).addData("isFirst", "Y");
            ((ModuleContainer) fragment).addSharedDataObj("responseObject", responseModel);
            ((ModuleContainer) fragment).addSharedDataObj("requestMap", activateCardRequestParams);
        } else {
            // Registration and UserCreation pass isFirst Y, while VerificationRegistration and
            // UserRegistration pass N. Any other action passes no data.
            if ("Registration".equalsIgnoreCase(responseModel.getAction()) || "UserCreation".equalsIgnoreCase(responseModel.getAction())) {
                ((ModuleContainer) fragment).addData("isFirst", "Y");
                ((ModuleContainer) fragment).addSharedDataObj("responseObject", responseModel);
            } else if ("VerificationRegistration".equalsIgnoreCase(responseModel.getAction()) ||
                    "UserRegistration".equalsIgnoreCase(responseModel.getAction())) {
                ((ModuleContainer) fragment).addData("isFirst", "N");
                ((ModuleContainer) fragment).addSharedDataObj("responseObject", responseModel);
            }
            // Outside ActivationRegistration, the stored PINs are cleared and refresh_data set to
            // N. The container then jumps to "ActivateCardNumber" before the new module is added
            // on top.
            this.moduleContainerCallback.addData("newPin", null);
            this.moduleContainerCallback.addData("confirmPin", null);
            this.moduleContainerCallback.addData("refresh_data", "N");
            this.moduleContainerCallback.jumpTo("ActivateCardNumber");
        }
        addFragmentOnTop(fragment);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initializeView runs after the base setup because it reads contentView and
        // dynamicFormLayout.
        super.onActivityCreated(savedInstanceState);
        initializeView();
    }

    @Override
    public void onCaptchaLoaded(boolean isLoaded) {
        // Hides the progress dialog shown in setMenuVisibility when captcha loading started.
        hideProgressDialog();

        // When the cached value for m_ActivateCard is an integer other than 0, the captcha is
        // hidden and marked invisible, whatever isLoaded says. For example, "2" hides it, while
        // "0" or a non-numeric value leaves it visible.
        if (!BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getEncryptData("m_ActivateCard")) &&
                Methods.isInteger(CacheManager.getInstance().getEncryptData("m_ActivateCard")) && Integer.parseInt(CacheManager.getInstance().getEncryptData("m_ActivateCard")) != 0) {
            captchaWidget.getWidgetView().setVisibility(View.GONE);
            captchaWidget.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before the base onCreate runs, so the id is already in place there.
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Saves the typed PINs under newPin and confirmPin; setMenuVisibility writes them back
        // into the fields when the page is shown again.
        this.moduleContainerCallback.addData("newPin", ((SeparatedInputWidget) verificationCodeWidget.getWidgetView()).getText());
        this.moduleContainerCallback.addData("confirmPin", ((SeparatedInputWidget) verificationCodeConfirmWidget.getWidgetView()).getText());
        this.moduleContainerCallback.goPrev();
        return true;
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {

        // Runs on every visibility change, but only becoming visible reloads the shared data.
        super.setMenuVisibility(isVisibleToUser);

        if (isVisibleToUser) {

            cardActivationParams = this.moduleContainerCallback.getData();
            responseTree = (ActivateRegisterUserCreationGenericResponse) this.moduleContainerCallback.getSharedObjData("responseObject");
            clearSetPinFieldsData = this.moduleContainerCallback.getData("clearSetPinFields");
            // The flag is read and then reset to N, so a clear request takes effect only once.
            this.moduleContainerCallback.addData("clearSetPinFields", "N");

            if (responseTree != null) {
                // For a PIN length of "6", both fields get max and min length 6 and the pattern
                // "#_{6}"; reApplyProperties then puts the new values into effect.
                if (!BaseMethods.isNullOrEmptyString(responseTree.getChPinLength()) && Integer.parseInt(responseTree.getChPinLength()) > 0) {
                    verificationCodeWidget.getWidgetView().putPropertyValue(PropertyId.MAX_LENGTH.getPropertyId(), responseTree.getChPinLength());
                    verificationCodeWidget.getWidgetView().putPropertyValue(PropertyId.MIN_LENGTH.getPropertyId(), responseTree.getChPinLength());
                    verificationCodeWidget.getWidgetView().putPropertyValue(PropertyId.PATTERN.getPropertyId(), "#_{" + responseTree.getChPinLength() + "}");
                    verificationCodeConfirmWidget.getWidgetView().putPropertyValue(PropertyId.MAX_LENGTH.getPropertyId(), responseTree.getChPinLength());
                    verificationCodeConfirmWidget.getWidgetView().putPropertyValue(PropertyId.MIN_LENGTH.getPropertyId(), responseTree.getChPinLength());
                    verificationCodeConfirmWidget.getWidgetView().putPropertyValue(PropertyId.PATTERN.getPropertyId(), "#_{" + responseTree.getChPinLength() + "}");
                    ((SeparatedInputWidget) verificationCodeWidget.getWidgetView()).reApplyProperties();
                    ((SeparatedInputWidget) verificationCodeConfirmWidget.getWidgetView()).reApplyProperties();
                }
                if (captchaWidget != null && captchaWidget.getWidgetView() != null) {
                    // The captcha shows only when ShwCapOnActOpts is Y; the progress dialog stays
                    // up until onCaptchaLoaded.
                    if (!BaseMethods.isNullOrEmptyString(responseTree.getShwCapOnActOpts()) && "Y".equalsIgnoreCase(responseTree.getShwCapOnActOpts())) {
                        captchaWidget.getWidgetView().setVisibility(View.VISIBLE);
                        showProgressDialog();
                        ((CaptchaWidget) captchaWidget.getWidgetView()).setCaptchaWidgetListener(this);
                        ((CaptchaWidget) captchaWidget.getWidgetView()).loadCaptchaDetails("m_ActivateCard");
                    } else {
                        // Marking the captcha hidden also makes the Next handler skip the captcha
                        // check.
                        captchaWidget.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                        captchaWidget.getWidgetView().setVisibility(View.GONE);
                    }
                }

                // Empty response values leave the previous masked number and program name in
                // place.
                if (!BaseMethods.isNullOrEmptyString(responseTree.getFullMaskCardNo())) {
                    maskCardNumber = responseTree.getFullMaskCardNo();
                }

                if (!BaseMethods.isNullOrEmptyString(responseTree.getCardProgramName())) {
                    cardPrg = responseTree.getCardProgramName();
                }

            }

            if (!BaseMethods.isNullOrEmptyString(maskCardNumber) && !BaseMethods.isNullOrEmptyString(cardPrg)) {
                cardData.put("card.fullMaskedCardNo", maskCardNumber);
                cardData.put("card.cardPrgId", cardPrg);
                // Old preview views are removed before rendering so the card is not drawn twice.
                cardContainer.removeAllViews();
                CardVCUtil.renderCardWithData(cardContainer, R.layout.pre_active_card_view, cardData, this, "PreActiveCardView");
            }

            // The Next label changes to message 10087 only in the ActivationRegistration flow.
            if (btnNext != null && btnNext.getWidgetView() != null && responseTree != null && "ActivationRegistration".equalsIgnoreCase(responseTree.getAction())) {
                ((ButtonWidget) btnNext.getWidgetView()).setText(BaseMethods.getMessages(activity, "10087"));
            }

            if (verificationCodeWidget != null && verificationCodeConfirmWidget != null) {
                // Restores PINs saved by the back button; a null value leaves the field as it is,
                // which is what follows an activation error.
                String newPin = cardActivationParams.get("newPin");
                if (newPin != null)
                    ((SeparatedInputWidget) verificationCodeWidget.getWidgetView()).setText(newPin);
                String confirmPin = cardActivationParams.get("confirmPin");
                if (confirmPin != null)
                    ((SeparatedInputWidget) verificationCodeConfirmWidget.getWidgetView()).setText(confirmPin);
            }


            // Puts focus on the new PIN field each time the page is shown.
            if (verificationCodeWidget != null && verificationCodeWidget.getWidgetView() != null) {
                verificationCodeWidget.getWidgetView().setFocusable(true);
                verificationCodeWidget.getWidgetView().requestFocus();
            }

            // Falls back to the class name so the parent navigation always gets an id.
            if (BaseMethods.isNullOrEmptyString(vc_id)) vc_id = "ActivateCardPinSet";
            moduleContainerCallback.updateParentNavigation(getActivity(), vc_id);

        }

        // The title is handled whether the page is being shown or hidden.
        moduleContainerCallback.handleModuleTitle(true);
        // Runs after the PINs are restored, so a "Y" flag wipes them. The field keeps its last
        // read value, so hiding the page also clears the form if the flag was Y.
        if (!BaseMethods.isNullOrEmptyString(clearSetPinFieldsData) && "Y".equalsIgnoreCase(clearSetPinFieldsData)) {
            clearData();
            initMandatoryWidgets();

        }
    }

    /**
     * Attached only to the new PIN widget in setListeners.
     */
    final SIWidgetListener newPinSIWidgetListener = new SIWidgetListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event, int edgesTouched) {
            // Only handled for the last box (index 3) on done or unspecified IME actions
            if (edgesTouched == 3 && (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED)) {
                SeparatedInputWidget siwPin = (SeparatedInputWidget) verificationCodeWidget.getWidgetView();
                // A 4-character sequence PIN hides the keyboard and drops focus so the user stays
                // on the new PIN; otherwise focus moves on to the confirm field.
                if (siwPin.getText().length() == 4 && Methods.isArithmeticSequence(siwPin.getText())) {
                    BaseMethods.hideKeyboard(getActivity());
                    verificationCodeWidget.getWidgetView().clearFocus();
                } else {
                    verificationCodeConfirmWidget.getWidgetView().requestFocus();
                }

                // Returning true consumes the IME action; other actions return false and keep
                // their default handling.
                return true;
            }
            return false;
        }

        @Override
        public void onFocusChangeListener(View v, boolean hasFocus, int boxNo) {
            // Leaving the last box with a 4-character sequence PIN shows the same error getData
            // would show, before Next is pressed.
            if (boxNo == 3 && !hasFocus) {
                SeparatedInputWidget siwPin = (SeparatedInputWidget) verificationCodeWidget.getWidgetView();
                if (siwPin.getText().length() == 4 && Methods.isArithmeticSequence(siwPin.getText())) {
                    siwPin.showError(BaseMethods.getMessages(getContext(), "11636"));
                }
            }
        }
    };

}
