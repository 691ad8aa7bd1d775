/*
 * Collects a card number, and a captcha when the prelogin info's show-captcha flag is "Y", and
 * sends them to the card activation service. The response's action then picks the next step:
 * continue inside the current module, open the card registration or user registration module, or
 * show an error dialog. The fragment passes the response to later screens through
 * moduleContainerCallback shared data ("responseObject", "clear"), and it reads "refresh_data" to
 * decide whether an earlier response is restored. Captcha visibility is set from the prelogin
 * flag, and after each load it is hidden when the cached "m_ActivateCard" counter is a non-zero
 * integer.
 */
package com.i2c.mcpcc.activatecard.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.api.activation.CardActivationApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Implements CaptchaWidgetCallback so the captcha widget can call onCaptchaLoaded after each
 * loadCaptchaDetails request, which is how the progress dialog shown before a captcha load gets
 * hidden.
 */
public class ActivateCardNumber extends MCPBaseFragment implements CaptchaWidgetCallback {
    private CardInputWidget cardInputView;
    private ButtonWidget btnNext, btnCancel;
    private CaptchaWidget captchaView;
    /**
     * Filled only from the shared "responseObject" when "refresh_data" is "Y". It is set back to
     * null every other time the page becomes visible.
     */
    private ActivateRegisterUserCreationGenericResponse responseTree;

    /**
     * Sent as the isFromMyProfile argument only when the current menu task is
     * m_SpUserRegistration. In every other case an empty string is sent.
     */
    private static final String SEP_USER_REG_PARAM_VALUE = "UR";
    private static final String ACTIVATED_USER_DIALOG_VC_ID = "ActivatedUserDialog";
    private static final String ALL_DONE_DIALOG_VC_ID = "ActivatedCardDialog";
    private static final String ALL_DONE_CODE_LBL_SOURCE = "allDoneResponseCode";

    /**
     * Button tags that the info dialog passes as the first callback argument. "4" closes the
     * content and reports module success, while "5" only clears the card input and dismisses.
     */
    private static final String DIALOG_FILLED_BTN_TAG = "4";
    private static final String DIALOG_OUTLINED_BTN_TAG = "5";
    /**
     * Compared against getVerificationOptsTech4ActReg in the success handler to choose between the
     * card-info error and the activation branch.
     */
    private static final String VERIFICATION_PROC_OPT_VALUE = "2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so vc_id already holds the class name while the base class's
        // onCreate runs.
        vc_id = ActivateCardNumber.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMenuVisibility(final boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        // Used as a became-visible hook, so everything below runs each time the page is shown, not
        // only the first time.
        if (isVisibleToUser) {
            moduleContainerCallback.handleModuleTitle(false);

            String isRefreshData = moduleContainerCallback.getData("refresh_data");
            // Any value other than "Y" (case-insensitive), including null or empty, discards the
            // saved response.
            if (BaseMethods.isNullOrEmptyString(isRefreshData) || !"Y".equalsIgnoreCase(isRefreshData)) {
                responseTree = null;
            } else { //set response here .
                responseTree = (ActivateRegisterUserCreationGenericResponse) moduleContainerCallback.getSharedObjData("responseObject");
            }

            // A restored response whose action is "Activation" skips card entry. It is shared
            // again with "clear" = "Y", and the module moves straight to the next screen.
            if (null != responseTree && !BaseMethods.isNullOrEmptyString(responseTree.getAction()) && responseTree.getAction().equalsIgnoreCase("Activation")) { //skip validation and goto next fragment.
                moduleContainerCallback.addSharedDataObj("responseObject", responseTree);
                moduleContainerCallback.addData("clear", "Y");
                moduleContainerCallback.goNext();
            } else {
                // The null check covers calls that arrive before onActivityCreated has looked up
                // the widget.
                if (captchaView != null) {
                    if (!BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptaOnCrdInpt()) &&
                            "Y".equalsIgnoreCase(AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptaOnCrdInpt())) {
                        captchaView.setVisibility(View.VISIBLE);
                        captchaView.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                        // The progress dialog opened here is closed by onCaptchaLoaded once the
                        // captcha finishes loading.
                        showProgressDialog();
                        captchaView.resetCaptcha();
                        captchaView.loadCaptchaDetails("m_ActivateCard");
                    } else {
                        captchaView.setVisibility(View.GONE);
                        captchaView.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                    }
                }
                if (BaseMethods.isNullOrEmptyString(vc_id))
                    vc_id = "ActivateCardNumber";
                // Runs only when card entry is not skipped, so the parent navigation follows this
                // page only while it is the active step.
                moduleContainerCallback.updateParentNavigation(getActivity(), vc_id);
            }
            // Clears the card input on every show, whichever branch was taken above.
            if (null != cardInputView)
                cardInputView.clear();

            // Overrides the title with message "11662" when m_SpUserRegistration is a public menu
            // task but the current task is a different one.
            if (Methods.isPublicMenuTask("m_SpUserRegistration") && !getDashboardMenuItem().getTaskId().equalsIgnoreCase("m_SpUserRegistration")) {
                moduleContainerCallback.updateCurrentVCTitle(BaseMethods.getMessages(activity, "11662"));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != cardInputView) {
            cardInputView.clear();
        }
        // On resume, the captcha is reloaded only if it is visible and the user had already
        // selected something. An untouched captcha is kept as it is.
        if (null != captchaView && captchaView.getVisibility() == View.VISIBLE && !BaseMethods.isNullOrEmptyString(captchaView.getSelectedIds())) {
            showProgressDialog();
            captchaView.resetCaptcha();
            captchaView.loadCaptchaDetails("m_ActivateCard");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        contentView = inflater.inflate(com.i2c.mcpcc.lascoV32.R.layout.activate_card_number, container, false);
        return contentView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each layout entry is a BaseWidgetView wrapper, and the real widget comes from
        // getWidgetView. The cancel button's id is taken from the base library's resources, not
        // the app's.
        cardInputView = (CardInputWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.bg_view)).getWidgetView();
        captchaView = ((CaptchaWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.captchaView)).getWidgetView());
        btnNext = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.btnNext)).getWidgetView();
        btnCancel = (ButtonWidget) (((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView());
        btnCancel.adjustTouchTarget("0,30,0,30");

        // The captcha listener is registered only in this branch, so onCaptchaLoaded is not wired
        // up when the prelogin flag is not "Y".
        if (!BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptaOnCrdInpt()) && "Y".equalsIgnoreCase(AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptaOnCrdInpt())) {
            captchaView.setCaptchaWidgetListener(this);
            captchaView.setVisibility(View.VISIBLE);
            captchaView.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
        } else {
            captchaView.setVisibility(View.GONE);
            captchaView.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
        }

        clickListeners();
        initMandatoryWidgets();
    }


    @Override
    public boolean onLeftButtonClicked() {
        // The left button and the cancel button behave the same way: both clear the back stack
        // including this fragment. Returning true reports the click as handled.
        clearBackStackInclusive(null);
        return true;
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        moduleContainerCallback.handleModuleTitle(false);
    }

    /***
     * <b>clickListeners</b>
     * * <p>
     * On click listeners for the widget
     * </p>
     */
    private void clickListeners() {

        //When the next button is pressed validate the input and make the request for validation
        btnNext.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                BaseMethods.hideKeyboard(activity);
                // An invalid card number stops here and no request is sent.
                if (cardInputView.validate(cardInputView.getText())) {
                    String cardCode = cardInputView.getText();
                    // A visible captcha must validate first, and then its selected ids and
                    // encrypted captcha id go with the request. A GONE captcha sends nulls for
                    // both.
                    if (captchaView.getVisibility() == View.VISIBLE) {
                        if (captchaView.validate()) {
                            String captchaCode = captchaView.getSelectedIds();
                            String captchaId = captchaView.getEncCaptchaId();
                            requestCardValidation(cardCode, captchaCode, captchaId);
                        }
                    } else if (captchaView.getVisibility() == View.GONE) {
                        requestCardValidation(cardCode, null, null);
                    }

                }

            }
        });

        /*
         * Cancel Button listener
         */
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBackStackInclusive(null);
            }
        });
    }

    /**
     * <b>requestCardValidation</b>
     * <p>
     * This method will launch the service call for the card number
     * </p>
     *
     * @param cardNumber
     */

    private void requestCardValidation(final String cardNumber, String noCaptachaKey, String noCaptchaId) {
        String isFromMyProfile = "";
        if ("m_SpUserRegistration".equalsIgnoreCase(getDashboardMenuItem().getTaskId())) {
            isFromMyProfile = SEP_USER_REG_PARAM_VALUE;
        }
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(activity);
        // Reads the push registration id from default shared preferences. It is null if none was
        // ever stored, and it is sent along with the app package name.
        String firebaseId = preference.getString("registrationId", null);
        Call<ServerResponse<ActivateRegisterUserCreationGenericResponse>> call = MCPAppManager.getServiceManager().getService(CardActivationApi.class).loadCardData(cardNumber, null, noCaptachaKey, noCaptchaId, isFromMyProfile, firebaseId, activity.getPackageName());
        // The progress dialog shown here is closed in onSuccess, or in the failure path either
        // directly or through a captcha reload.
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<ActivateRegisterUserCreationGenericResponse>>(activity) {
            @Override
            public void showFailureError(ResponseCodes responseCodes) {

                // The ALD response code gets a custom dialog: the user-flow variant under
                // m_SpUserRegistration and the all-done variant otherwise. All other codes go to
                // the default failure handling.
                if (null != responseCodes &&
                        ResponseCodes.ALD.getCode().equalsIgnoreCase(responseCodes.getCode()) &&
                        "m_SpUserRegistration".equalsIgnoreCase(getDashboardMenuItem().getTaskId())) {
                    showfailureDialog(responseCodes, true);
                } else if (null != responseCodes && ResponseCodes.ALD.getCode().equalsIgnoreCase(responseCodes.getCode())) {
                    showfailureDialog(responseCodes, false);
                } else {
                    super.showFailureError(responseCodes);
                }
                // After any failure the captcha counter is decremented. A visible captcha is then
                // reloaded and the progress dialog stays up until onCaptchaLoaded; otherwise the
                // dialog is hidden right away.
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
            protected void onSuccess(ServerResponse<ActivateRegisterUserCreationGenericResponse> success) {
                hideProgressDialog();
                // A successful call resets the captcha counter for this task.
                Methods.resetCaptchaCounter("m_ActivateCard");
                ActivateRegisterUserCreationGenericResponse serResp = (null != success && null != success.getResponsePayload()) ? success.getResponsePayload() : null;
                if (null != success && null != success.getResponsePayload()) {
                    // Stores the payload's stop-email/mobile-update flag in the widget cache so
                    // later screens can read it.
                    CacheManager.getInstance().addWidgetData("stopEmailMblUpdteOnUsrCrtn", success.getResponsePayload().getStopEmailMblUpdteOnUsrCrtn());
                }
                //handle user creation blocked.
                if (serResp != null && null != serResp.getUserCreationBlocked() && "Y".equalsIgnoreCase(serResp.getUserCreationBlocked())) {
                    BaseFragment baseFragment = BaseMethods.getFragmentForTaskId(getContext(), "m_UserRegistration", false);
                    if (baseFragment instanceof ModuleContainer) {
                        ((ModuleContainer) baseFragment).addSharedDataObj("blocked", serResp.getUserCreationBlocked());
                        addFragmentOnTop(baseFragment);
                    }
                } else {
                    // Every non-blocked success caches the entered card number before the routing
                    // below, including the paths that end in an error.
                    AppManager.getCacheManager().setActivatedCardNumber(cardNumber);
                    // The branches are checked in order. For example, verification option "2" with
                    // a null or empty proc-field list shows the card-info error, even when the
                    // action is "Activation".
                    if (serResp != null &&
                            null != serResp.getVerificationOptsTech4ActReg() &&
                            VERIFICATION_PROC_OPT_VALUE.equals(serResp.getVerificationOptsTech4ActReg()) &&
                            (null == serResp.getProcOptVerFields() || serResp.getProcOptVerFields().size() == 0)) { //check card info.
                        showCardInfoError();
                    } else if (serResp != null && null != serResp.getAction() && !BaseMethods.isNullOrEmptyString(serResp.getAction()) && (serResp.getAction().equals("Activation") || serResp.getAction().equals("ActivationRegistration")) && ((null != serResp.getActivationOptions() && serResp.getActivationOptions().size() > 0) || VERIFICATION_PROC_OPT_VALUE.equals(serResp.getVerificationOptsTech4ActReg()))) {
                        moduleContainerCallback.addSharedDataObj("responseObject", serResp);
                        moduleContainerCallback.addData("clear", "Y");
                        /**set Pin done or not . if already set pin then we dont need ActivatePin Module*/
                        if (serResp.isSetPin()) {
                            moduleContainerCallback.removeVCFromModule(null); //keep all vc .
                        } else {
                            // When isSetPin is false, the "ActivateCardPinSet" screen is removed
                            // from the module. When it is true, removeVCFromModule(null) removes
                            // nothing.
                            List<String> TagList = new ArrayList<>();
                            TagList.add("ActivateCardPinSet");
                            moduleContainerCallback.removeVCFromModule(TagList);
                        }
                        moduleContainerCallback.goNext();
                    } else if (serResp != null && null != serResp.getAction() && !BaseMethods.isNullOrEmptyString(serResp.getAction()) && (serResp.getAction().equals("VerificationRegistration") || serResp.getAction().equals("UserRegistration") || serResp.getAction().equals("Registration"))) {
                        // "VerificationRegistration", "UserRegistration" and "Registration" open
                        // the m_RegisterCard module, which receives the response as
                        // "responseObject".
                        DashboardMenuItem itemMenu = new DashboardMenuItem();
                        itemMenu.setTaskId("m_RegisterCard");
                        BaseFragment fragmentPin;
                        fragmentPin = BaseMethods.getFragmentForTaskId(activity, itemMenu);
                        ((ModuleContainer) fragmentPin).addSharedDataObj("responseObject", serResp);
                        addFragmentOnTop(fragmentPin);
                    } else if (serResp != null && null != serResp.getAction() && !BaseMethods.isNullOrEmptyString(serResp.getAction()) && (serResp.getAction().equals("UserCreation"))) {
                        startUserCreationModule(serResp);
                    } else {
                        // Reached for a null payload, a missing action, or any action not matched
                        // above.
                        showCardInfoError();
                    }
                }
            }
        });

    }

    private void showCardInfoError() {
        // Shows message "10512" in a generic error dialog. A visible captcha is then refreshed,
        // because a fresh one is needed for another attempt.
        String message = BaseMethods.getMessages(activity, "10512");
        DialogManager.genericErrorDialog(getContext(), null, message);
        if (captchaView.getVisibility() == View.VISIBLE) {
            showProgressDialog();
            captchaView.resetCaptcha();
            captchaView.loadCaptchaDetails("m_ActivateCard");
            initMandatoryWidgets();
        }
    }

    private void showfailureDialog(ResponseCodes responseCodes, boolean isUserFlow) {
        // The dialog's view id is chosen by isUserFlow, which gives two layouts for the same ALD
        // response.
        GenericInfoDialog dialog = new GenericInfoDialog(activity, isUserFlow ? ACTIVATED_USER_DIALOG_VC_ID : ALL_DONE_DIALOG_VC_ID, this);

        // The response description is placed in the widget cache under the "allDoneResponseCode"
        // label source so the dialog can show it. An empty description leaves any earlier value in
        // place.
        if (!BaseMethods.isNullOrEmptyString(responseCodes.getDescription())) {
            CacheManager.getInstance().addWidgetData(ALL_DONE_CODE_LBL_SOURCE, responseCodes.getDescription());
        }
        ((BaseActivity) activity).showBlurredDialog(dialog);
        dialog.setClickCallBack(new DialogCallback() {
            @Override
            public void onButtonClick(String s, String s1) {
                // A null button tag is ignored, and tags other than "4" and "5" have no effect
                // either.
                if (s == null)
                    return;
                if (DIALOG_FILLED_BTN_TAG.equals(s)) {
                    dialog.dismiss();
                    // The filled button dismisses the dialog and removes this content. It then
                    // reports success through the module callback, but only when both the
                    // container and its callback exist.
                    removeContentFragment();
                    ModuleContainer2 moduleContainerCallback = ActivateCardNumber.this.moduleContainerCallback;
                    if (moduleContainerCallback != null && moduleContainerCallback.moduleCallBack() != null) {
                        ActivateCardNumber.this.moduleContainerCallback.moduleCallBack().onSuccess();
                    }
                } else if (DIALOG_OUTLINED_BTN_TAG.equals(s)) {
                    if (null != cardInputView)
                        cardInputView.clear();
                    dialog.dismiss();
                }
            }

            @Override
            public void onTextChange(String s) {

            }
        });


    }

    @Override
    public void onCaptchaLoaded(boolean loaded) {
        hideProgressDialog();
        // Hides the captcha when the cached "m_ActivateCard" value is an integer other than 0. For
        // example, "3" hides it, while "0", an empty value or a non-numeric value leaves it
        // visible.
        if (!BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getEncryptData("m_ActivateCard")) && Methods.isInteger(CacheManager.getInstance().getEncryptData("m_ActivateCard")) && Integer.parseInt(CacheManager.getInstance().getEncryptData("m_ActivateCard")) != 0) {
            captchaView.setVisibility(View.GONE);
            captchaView.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
        }
    }

    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
        // A card load reloads the captcha only when it is showing, and the progress dialog waits
        // for onCaptchaLoaded.
        if (captchaView.getVisibility() == View.VISIBLE) {
            //show loading to load captcha
            showProgressDialog();
            captchaView.loadCaptchaDetails("m_ActivateCard");
        }
    }


    private void startUserCreationModule(ActivateRegisterUserCreationGenericResponse serResp) {
        BaseFragment baseFragment;
        // Looks up the public m_UserRegistration menu item. The module opens, with the response
        // shared, only if the resulting fragment is a ModuleContainer; otherwise nothing happens.
        DashboardMenuItem itemMenu = Methods.getPublicMenuItem("m_UserRegistration");
        baseFragment = BaseMethods.getFragmentForTaskId(activity, itemMenu);
        if (baseFragment instanceof ModuleContainer) {
            ((ModuleContainer) baseFragment).addSharedDataObj("responseObject", serResp);
            addFragmentOnTop(baseFragment);
        }
    }
}
