/*
 * Entry screen for card activation by card number or mobile number, with an optional image
 * captcha. Prelogin settings decide which input and whether the captcha are shown. The Next button
 * validates the form and captcha, then requestCardValidation calls loadCardDataBasic and routes
 * the reply: handleSuccessResponse opens the user-registration, m_RegisterCard or user-creation
 * module, while an ALD failure code opens an info dialog. Captcha state is tied to a cached
 * "m_ActivateCard" counter, and each captcha reload opens a progress dialog that onCaptchaLoaded
 * closes. setMenuVisibility can skip the screen by forwarding a cached "Activation" response to
 * the module's next step.
 */
package com.i2c.mcpcc.activatecard.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.api.activation.CardActivationApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.ActivateRegisterUserCreationGenericResponse;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.CaptchaWidgetCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.CaptchaWidget;
import com.i2c.mobile.base.widget.CardInputWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;

import java.util.Map;

import retrofit2.Call;

public class ActivateCardUsingPhone extends MCPBaseFragment implements CaptchaWidgetCallback {

    /**
     * Vc ids for the failure dialog: the all-done one is used for ALD on ordinary tasks, the
     * activated-user one for ALD under m_SpUserRegistration.
     */
    private static final String ALL_DONE_DIALOG_VC_ID = "ActivatedCardDialog";
    private static final String ACTIVATED_USER_DIALOG_VC_ID = "ActivatedUserDialog";
    private static final String DIALOG_FILLED_BTN_TAG = "4";
    private static final String DIALOG_OUTLINED_BTN_TAG = "5";
    /**
     * Cache key under which showfailureDialog stores the failure description for the dialog to
     * read.
     */
    private static final String ALL_DONE_CODE_LBL_SOURCE = "allDoneResponseCode";
    /**
     * Sent only for the m_SpUserRegistration and m_SpPhUsrRgstrt tasks; every other task sends an
     * empty string.
     */
    private static final String SEP_USER_REG_PARAM_VALUE = "UR";
    private ButtonWidget btnNext, btnCancel;
    private CaptchaWidget captchaView;
    private CardInputWidget cardInputView;
    /**
     * Restored from module shared data in setMenuVisibility, and reset to null whenever
     * refresh_data is not "Y".
     */
    private ActivateRegisterUserCreationGenericResponse responseTree;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each layout id holds a BaseWidgetView wrapper, and getWidgetView unwraps the inner
        // control; the casts assume those ids hold these widget types.
        cardInputView = (CardInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.bg_view)).getWidgetView();
        captchaView = (CaptchaWidget) ((BaseWidgetView) contentView.findViewById(R.id.captchaView)).getWidgetView();
        btnNext = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnNext)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        DefaultInputWidget mobileNoInput = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.mobileNoInput)).getWidgetView();
        BaseWidgetView mobileNoLabel = (BaseWidgetView) contentView.findViewById(R.id.mobileNoLabel);

        // The captcha shows only when ShwCaptaOnCrdInpt equals "Y", ignoring case; null, empty or
        // any other value hides it. The IS_VISIBLE property is kept in step with the view ("1"
        // shown, "0" hidden).
        if (BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptaOnCrdInpt()) == false &&
                "Y".equalsIgnoreCase(AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptaOnCrdInpt())) {
            captchaView.setCaptchaWidgetListener(this);
            captchaView.setVisibility(View.VISIBLE);
            captchaView.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
        } else {
            captchaView.setVisibility(View.GONE);
            captchaView.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
        }

        // A starting input type of "P" shows the mobile number field and its label; any other
        // value, null included, shows the card input instead.
        if ("P".equalsIgnoreCase(AppManager.getCacheManager().getPreloginInfoResponse().getStartingInputTypeOnActivation())) {
            cardInputView.setVisibility(View.GONE);
            mobileNoInput.setVisibility(View.VISIBLE);
            mobileNoLabel.setVisibility(View.VISIBLE);
        } else {
            cardInputView.setVisibility(View.VISIBLE);
            mobileNoInput.setVisibility(View.GONE);
            mobileNoLabel.setVisibility(View.GONE);
        }


        // Runs after every widget field above is assigned, because the click handlers set up here
        // dereference btnNext and btnCancel.
        clickListeners();
        initMandatoryWidgets();
    }

    private void clickListeners() {
        btnNext.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View widgetView) {
                BaseMethods.hideKeyboard(activity);
                // A null parameter map stops the request. Otherwise the mobile number is read from
                // the "cardActivationRequestObject.mobileNo" entry and passed on as is, even if it
                // is null.
                Map<String, String> request = getParametersValues();
                if (request != null) {
                    String mobileNumber = request.get("cardActivationRequestObject.mobileNo");
                    // A captcha view in the INVISIBLE state matches neither branch, so no request
                    // is sent.
                    if (captchaView.getVisibility() == View.VISIBLE) {

                        if (captchaView.validate()) {
                            // if Captcha is visible it need to be Selected
                            final String captchaSelectedIds = captchaView.getSelectedIds();
                            final String encryptedCaptchaId = captchaView.getEncCaptchaId();
                            requestCardValidation(mobileNumber, captchaSelectedIds, encryptedCaptchaId);
                        }
                    } else if (captchaView.getVisibility() == View.GONE) {
                        // captcha is hidden, so no captcha values are sent
                        requestCardValidation(mobileNumber, null,null);
                    }
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and onLeftButtonClicked both call clearBackStackInclusive with null.
                clearBackStackInclusive(null);
            }
        });
    }

    private void handleSuccessResponse(@Nullable ActivateRegisterUserCreationGenericResponse responseTree) {
        // Every successful reply resets the captcha counter before routing, whatever the payload
        // holds.
        Methods.resetCaptchaCounter("m_ActivateCard");

        // Checked in this order, so a blocked flag of "Y" wins over any action. For example,
        // userCreationBlocked "Y" with action "UserCreation" still goes to m_UserRegistration with
        // "blocked" in shared data; if that fragment is not a ModuleContainer, nothing opens.
        if (responseTree != null && responseTree.getUserCreationBlocked() != null &&
                "Y".equalsIgnoreCase(responseTree.getUserCreationBlocked())) {

            BaseFragment trackFragment = BaseMethods.getFragmentForTaskId(getContext(), "m_UserRegistration", false);

            if (trackFragment instanceof ModuleContainer) {
                ((ModuleContainer) trackFragment).addSharedDataObj("blocked", responseTree.getUserCreationBlocked());
                addFragmentOnTop(trackFragment);
            }
        } else if (responseTree != null && responseTree.getAction() != null &&
                !BaseMethods.isNullOrEmptyString(responseTree.getAction()) &&
                (responseTree.getAction().equals("VerificationRegistration") ||
                        responseTree.getAction().equals("UserRegistration") ||
                        responseTree.getAction().equals("Registration"))) {

            DashboardMenuItem menuItem = new DashboardMenuItem();
            menuItem.setTaskId("m_RegisterCard");
            BaseFragment trackFragment = BaseMethods.getFragmentForTaskId(activity, menuItem);
            ((ModuleContainer) trackFragment).addSharedDataObj("responseObject", responseTree);
            addFragmentOnTop(trackFragment);
        } else if (responseTree != null && responseTree.getAction() != null &&
                !BaseMethods.isNullOrEmptyString(responseTree.getAction()) &&
                (responseTree.getAction().equals("UserCreation"))) {

            startUserCreationModule(responseTree);

        } else {
            // Reached for a null payload, or when the blocked flag is not "Y" and the action is
            // null, empty or not one of the four handled names.
            showCardInfoError();
        }
    }

    private void requestCardValidation(String phoneNumber, String captchaSelectedIds, String encryptedCaptchaId) {
        String sepUserRegistrationParamValue = "";
        // For example, task m_SpPhUsrRgstrt sends "UR", while any other task id sends "".
        if ("m_SpUserRegistration".equalsIgnoreCase(getDashboardMenuItem().getTaskId()) ||
                "m_SpPhUsrRgstrt".equalsIgnoreCase(getDashboardMenuItem().getTaskId())) {
            sepUserRegistrationParamValue = SEP_USER_REG_PARAM_VALUE;
        }
        Call<ServerResponse<ActivateRegisterUserCreationGenericResponse>> call = MCPAppManager.getServiceManager().getService(CardActivationApi.class).loadCardDataBasic(null, phoneNumber, captchaSelectedIds, encryptedCaptchaId, sepUserRegistrationParamValue);
        // This progress dialog is closed in onSuccess, or in showFailureError either directly or
        // through onCaptchaLoaded after the captcha reload.
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<ActivateRegisterUserCreationGenericResponse>>(activity) {

            @Override
            public void showFailureError(ResponseCodes responseCode) {
                // ALD under m_SpUserRegistration opens the activated-user dialog, and ALD under
                // any other task opens the all-done dialog. Any other code, or a null one, falls
                // back to the default error display.
                if (responseCode != null && ResponseCodes.ALD.getCode().equalsIgnoreCase(responseCode.getCode()) && "m_SpUserRegistration".equalsIgnoreCase(getDashboardMenuItem().getTaskId())) {
                    showfailureDialog(responseCode, true);
                } else if (responseCode != null && ResponseCodes.ALD.getCode().equalsIgnoreCase(responseCode.getCode())) {
                    showfailureDialog(responseCode, false);
                } else {
                    super.showFailureError(responseCode);
                }
                // Each failure decrements the stored captcha counter. A visible captcha is then
                // reset and reloaded so the next attempt uses a fresh challenge, and the progress
                // dialog stays up until onCaptchaLoaded closes it.
                Methods.decrementCaptchaCounter(captchaView, "m_ActivateCard");
                if (captchaView.getVisibility() == View.VISIBLE) {
                    showProgressDialog();
                    captchaView.resetCaptcha();
                    captchaView.loadCaptchaDetails("m_ActivateCard");
                    initMandatoryWidgets();

                } else {
                    hideProgressDialog();
                }
            }

            @Override
            protected void onSuccess(final ServerResponse<ActivateRegisterUserCreationGenericResponse> response) {
                hideProgressDialog();
                // The payload may be null; handleSuccessResponse then falls through to the
                // card-info error.
                handleSuccessResponse(response.getResponsePayload());
            }
        });
    }

    private void showCardInfoError() {
        // The text is looked up by message key "10512" and shown in a generic error dialog with a
        // null title.
        String errorMessage = BaseMethods.getMessages(activity, "10512");
        DialogManager.genericErrorDialog(getContext(), null, errorMessage);
        // Only a visible captcha is reset and reloaded, with the progress dialog left for
        // onCaptchaLoaded to close.
        if (captchaView.getVisibility() == View.VISIBLE) {
            showProgressDialog();
            captchaView.resetCaptcha();
            captchaView.loadCaptchaDetails("m_ActivateCard");
            initMandatoryWidgets();
        }
    }

    private void showfailureDialog(ResponseCodes responseCode, boolean isForUserRegistration) {

        final GenericInfoDialog genericInfoDialog =
                new GenericInfoDialog(activity, isForUserRegistration ? ACTIVATED_USER_DIALOG_VC_ID : ALL_DONE_DIALOG_VC_ID, ActivateCardUsingPhone.this);
        // The description is cached only when it is non-empty; an empty one leaves whatever value
        // the key already held.
        if (!BaseMethods.isNullOrEmptyString(responseCode.getDescription())) {
            CacheManager.getInstance().addWidgetData(ALL_DONE_CODE_LBL_SOURCE, responseCode.getDescription());
        }
        ((BaseActivity) activity).showBlurredDialog(genericInfoDialog);
        genericInfoDialog.setClickCallBack(new DialogCallback() {

            @Override
            public void onButtonClick(String tag, String desc) {
                // Null tags are ignored. Tag "4" closes the dialog, removes this fragment and
                // reports success to the module callback when one exists. Tag "5" clears the card
                // input and only closes the dialog, keeping the user on this screen.
                if (tag == null) {
                    return;
                }
                if (DIALOG_FILLED_BTN_TAG.equals(tag)) {
                    genericInfoDialog.dismiss();
                    removeContentFragment();
                    if (moduleContainerCallback != null && moduleContainerCallback.moduleCallBack() != null) {
                        moduleContainerCallback.moduleCallBack().onSuccess();
                    }
                } else if (DIALOG_OUTLINED_BTN_TAG.equals(tag)) {
                    if (cardInputView != null) {
                        cardInputView.clear();
                    }
                    genericInfoDialog.dismiss();
                }
            }

            @Override
            public void onTextChange(String widgetTag) {
            }
        });

    }

    private void startUserCreationModule(ActivateRegisterUserCreationGenericResponse responseTree) {
        // The user-creation module comes from the public menu item m_UserRegistration; if the
        // resulting fragment is not a ModuleContainer, the response is dropped and nothing opens.
        DashboardMenuItem menuItem = Methods.getPublicMenuItem("m_UserRegistration");
        BaseFragment userCreationFragment = BaseMethods.getFragmentForTaskId(activity, menuItem);
        if (userCreationFragment instanceof ModuleContainer) {
            ((ModuleContainer) userCreationFragment).addSharedDataObj("responseObject", responseTree);
            addFragmentOnTop(userCreationFragment);
        }
    }

    @Override
    public void onCaptchaLoaded(boolean doLoadCaptcha) {
        // Closes the progress dialog that is opened before each loadCaptchaDetails call.
        hideProgressDialog();
        // hide the captcha while the stored counter for this task is a non-zero number
        if (!(BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getEncryptData("m_ActivateCard"))) && Methods.isInteger(CacheManager.getInstance().getEncryptData("m_ActivateCard")) &&
                (Integer.parseInt(CacheManager.getInstance().getEncryptData("m_ActivateCard")) != 0)) {
            captchaView.setVisibility(View.GONE);
            captchaView.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
        }

    }

    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
        // The captcha loads once card data arrives, and only when the captcha is shown.
        if (captchaView.getVisibility() == View.VISIBLE) {
            showProgressDialog();
            captchaView.loadCaptchaDetails("m_ActivateCard");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it is already set when the base class
        // lifecycle runs.
        vc_id = ActivateCardUsingPhone.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view returned by super is discarded; this layout becomes contentView, from which
        // onActivityCreated reads its widgets.
        super.onCreateView(inflater, container, savedInstanceState);
        contentView = inflater.inflate(R.layout.activate_card_using_phone, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        clearBackStackInclusive(null);
        return true;
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The card input is wiped on every resume. The captcha is reloaded only if the user had
        // already picked images, so an untouched challenge is kept.
        if (cardInputView != null) {
            cardInputView.clear();
        }
        if (captchaView != null && captchaView.getVisibility() == View.VISIBLE && !BaseMethods.isNullOrEmptyString(captchaView.getSelectedIds())) {
            showProgressDialog();
            captchaView.resetCaptcha();
            captchaView.loadCaptchaDetails("m_ActivateCard");
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Shared data is read only when refresh_data is "Y"; otherwise any earlier response is
            // dropped.
            String isRefresh = moduleContainerCallback.getData("refresh_data");
            if (!BaseMethods.isNullOrEmptyString(isRefresh) && "Y".equalsIgnoreCase(isRefresh)) {
                responseTree = (ActivateRegisterUserCreationGenericResponse) moduleContainerCallback.getSharedObjData("responseObject");

            } else {
                responseTree = null;
            }

            // A restored response whose action is "Activation", ignoring case, skips this screen.
            // It is passed on as "responseObject" with clear set to "Y", and the module moves to
            // its next step.
            if (responseTree != null && !BaseMethods.isNullOrEmptyString(responseTree.getAction()) && responseTree.getAction().equalsIgnoreCase("Activation")) {

                moduleContainerCallback.addSharedDataObj("responseObject", responseTree);
                moduleContainerCallback.addData("clear", "Y");
                moduleContainerCallback.goNext();
            } else {
                if (captchaView != null) {
                    // Otherwise the captcha setting is re-read on every show, and a fresh
                    // challenge is loaded when the captcha is enabled.
                    if (BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptaOnCrdInpt()) == false &&
                            "Y".equalsIgnoreCase(AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptaOnCrdInpt())) {
                        captchaView.setVisibility(View.VISIBLE);
                        captchaView.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                        showProgressDialog();
                        captchaView.resetCaptcha();
                        captchaView.loadCaptchaDetails("m_ActivateCard");
                    } else {
                        captchaView.setVisibility(View.GONE);
                        captchaView.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                    }
                }
                // Falls back to "ActivateCardNumber" when vc_id is null or empty, before the
                // parent navigation is updated.
                if (BaseMethods.isNullOrEmptyString(vc_id)) {
                    vc_id = "ActivateCardNumber";
                }
                moduleContainerCallback.updateParentNavigation(getActivity(), vc_id);
            }
            // The card input is cleared whenever the screen is shown, in both branches.
            if (cardInputView != null) {
                cardInputView.clear();
            }
        }
    }
}
