/*
 * Runs the card enrollment step where the user picks a user id or email and a password, built from
 * the form fields listed for this screen in the shared enrollment response.
 * setMenuVisibility(true) calls setUI to draw and bind the widgets, then setToggle to apply any
 * result brought back from the captcha screen. Leaving the id field triggers validate and
 * callForCheckAvailability, which either calls the availability service directly or jumps to the
 * captcha screen. handleUserAvailabiltyResponse then decides whether to re-run the check, submit,
 * or show the not-available dialog. The continue button checks the passwords and calls
 * saveUserInfo, which moves on to the next enrollment screen.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.api.cardenrollment.CardEnrollmentApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.availability.api.UserAvailabilityApi;
import com.i2c.mcpcc.cardenrollment.model.EnrScreenBean;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentResponse;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.misc.api.MiscApi;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.setupaccountinformation.model.UserAvailability;
import com.i2c.mcpcc.utils.MessagePlaceholders;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.CaptchaModel;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.networking.service.RetrofitServiceManager;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.validation.InputWidgetValidator;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.PasswordWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * Card enrollment screen where the user creates the account credentials
 * (user id or email, and password).
 */
public class CardEnrCreateAccount extends DynamicVerificationFragment implements DialogCallback {

    /**
     * Key under which saveUserInfo adds the proc group id of this screen's bean to the request
     * map.
     */
    public static final String SCREEN_ID_FILED = "requestBean.screenId";
    /**
     * Serves two roles: the task name sent to loadCaptchaDetails, and the cache key under which
     * the remaining wrong-tries count is stored as a string for the focus listener to read.
     */
    private static final String TASK_ID = "m_UserAvailability";
    /**
     * Request keys for the checked value. They are used both in the direct availability request
     * and when the value is handed to the captcha screen through addData.
     */
    private static final String USER_ID = "requestBean.userId";
    private static final String EMAIL = "requestBean.emailId";
    /**
     * Widget tags looked up by setUI: the user id and email tags on dynamicFormLayout, the three
     * password tags on contentView.
     */
    private static final String TAG_USER_ID = "User_ID";
    private static final String TAG_EMAIL = "mblEmail";
    private static final String TAG_NEW_PWD = "mblPassword";
    private static final String TAG_CONFIRM_PWD = "Confirm_Password";
    private static final String TAG_PWD_STRENGTH_WGT = "Password_Strength";

    /**
     * Tag of an optional toggle whose checked state decides which doc scan message id saveUserInfo
     * caches.
     */
    private static final String MBL_HOST_COUNTRY_NATIVE = "mblHostCountryNative";
    /**
     * Static, so the value is shared by all instances of this fragment. When true, an availability
     * check goes through the captcha screen instead of a direct request.
     */
    private static boolean checkUserAvailabilityWithCaptcha;
    /**
     * Static and sticky: once a response asks for a captcha, every later response forces
     * checkUserAvailabilityWithCaptcha back to true. Nothing in this class clears it.
     */
    private static boolean ONCE_CAPTCHA_DISPLAYED;
    private static final String DOC_SCAN_MSG = "docScanMsg";
    private PasswordWidget passwordStrengthWidget;
    private List<ProcOptFieldList> procGroupFieldsList = new ArrayList<>();
    private DefaultInputWidget edUserId;
    private DefaultInputWidget edEmail;
    private DefaultInputWidget edtNewPassword;
    private DefaultInputWidget edtConfirmPassword;

    /**
     * Holds "NC" at first, then "A" or "NA" after a check. setToggle briefly stores the raw
     * captcha result here before mapping "Y" and "N".
     */
    private static String userAvailable = "NC";
    /**
     * Last value checked or seen on focus gain. A focus-out whose text matches it, ignoring case,
     * sends no request.
     */
    private String previousValue = "";
    private static final String NOT_AVAILABLE = "NA";
    private static final String USER_AVAILABLE = "A";
    /**
     * Set by validate when it shows an error, so the next focus gain hides that error once.
     */
    boolean isErrorShown = false;
    private EnrollmentResponse enrollmentFlowResp;
    private EnrScreenBean enrScreenBean;
    /**
     * When true, an availability result carries on into submitData or the not-available dialog
     * instead of stopping at the widget state.
     */
    boolean combineSubmitCall = false;
    /**
     * When false, the next focus-out skips the check once and sets this back to true.
     */
    boolean continueFlowOnFoucsOut = true;
    /**
     * Takes three values: 0 means no captcha was asked for yet, 1 means the first request just
     * arrived and one re-run is due, and -1 means the re-run was done and will not happen again.
     */
    private int implicitCallToCheckUserAvailabilityWithCaptcha = 0;

    @Override
    protected int getViewResId() {
        return R.id.llMainEditInfo;
    }

    /**
     * Set true in setMenuVisibility when the session value is "Y", and never set back to false
     * here. It decides whether edEmail or edUserId is the checked field throughout.
     */
    private boolean isUseEmailAsUserIdAllowed = false;
    ToggleBtnWgt tglValidQID;

    /**
     * Attached by setUI to exactly one of the email or user id fields, so edEmail or edUserId is
     * non-null whenever this listener fires.
     */
    final View.OnFocusChangeListener userFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            DefaultInputWidget widgetInputView;
            if (isUseEmailAsUserIdAllowed) widgetInputView = edEmail;
            else widgetInputView = edUserId;
            if (!hasFocus) {
                // Pushes the current text into the widget before it is read back for validation.
                widgetInputView.onDataSelected(widgetInputView.getText(), false);
                if (continueFlowOnFoucsOut) {
                    String id = widgetInputView.getEdInputField().getText().toString();
                    // Skips empty text and unchanged text. Example: previousValue "Alice" and text
                    // "alice" make no request.
                    if (!BaseMethods.isNullOrEmptyString(id) && (previousValue == null || !previousValue.equalsIgnoreCase(id))) {
                        if (validate(widgetInputView, id)) {
                            // The count cached by callLoadCaptcha. A value of 0 forces the captcha
                            // route. If no count is cached, the static flag keeps whatever value
                            // it had.
                            if (CacheManager.getInstance().getEncryptData(TASK_ID) != null &&
                                    Integer.parseInt(CacheManager.getInstance().getEncryptData(TASK_ID)) == 0)
                                checkUserAvailabilityWithCaptcha = true;
                            callForCheckAvailability(widgetInputView);

                        } else
                            widgetInputView.getEdInputField().setFocusableInTouchMode(true);
                    }
                } else {
                    // Consumes the one-time skip set by handleUserAvailabiltyResponse.
                    continueFlowOnFoucsOut = true;
                }

            } else {
                // On focus gain, records the current text as previousValue so leaving the field
                // unchanged triggers no request.
                hideKeyborad();
                if (isErrorShown) {
                    isErrorShown = false;
                    widgetInputView.hideError();
                }
                if (!BaseMethods.isNullOrEmptyString(widgetInputView.getText())) {
                    previousValue = widgetInputView.getText();
                }
                continueFlowOnFoucsOut = true;
            }
        }
    };


    /**
     * Dispatches on the widget's multi-state value. State 4 starts a check. States 0 and 1 act
     * only while combineSubmitCall is set: 0 submits and 1 shows the dialog. Any other state
     * clears combineSubmitCall.
     */
    private void callForCheckAvailability(DefaultInputWidget widgetInputView) {
        if ((widgetInputView.getMultiStatesWidget().getCurrentState() == 4)) {
            if (checkUserAvailabilityWithCaptcha) {
                showProgressDialog();
                // Pre-sets the shared "UserAvailability" value to NA and stores the id under its
                // request key before jumping. setMenuVisibility reads this key back on return.
                moduleContainerCallback.addData("UserAvailability", NOT_AVAILABLE);
                if (isUseEmailAsUserIdAllowed) {
                    moduleContainerCallback.addData(EMAIL, widgetInputView.getText());
                } else moduleContainerCallback.addData(USER_ID, widgetInputView.getText());
                moduleContainerCallback.jumpTo(CardEnrCaptcha.class.getSimpleName());
            } else
                checkUserAvailability(widgetInputView);
        } else if (widgetInputView.getMultiStatesWidget().getCurrentState() == 0 && combineSubmitCall) {
            submitData();
        } else if (1 == widgetInputView.getMultiStatesWidget().getCurrentState() && combineSubmitCall) {
            showUserNotAvailableDialog(widgetInputView.getText());
        } else
            combineSubmitCall = false;
    }

    /**
     * Loads the captcha counter once per activity creation. Continue saves only when the parameter
     * map is non-empty and validateFields passes. Cancel asks for confirmation first.
     */
    private void initUI() {

        ButtonWidget btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        callLoadCaptcha();
        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> mapStringMap = getParametersValues();
                if (mapStringMap != null && mapStringMap.size() > 0) {
                    if (validateFields()) {
                        saveUserInfo(mapStringMap);
                    }
                }
            }
        });
        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                confirmCancelEnrollment();
            }
        });
    }

    /**
     * On success, caches the wrong-tries-left count as a string under TASK_ID. A null payload or a
     * failure leaves the cached value as it was.
     */
    private void callLoadCaptcha() {
        RetrofitServiceManager.getInstance().getService(MiscApi.class).loadCaptchaDetails(TASK_ID).enqueue(new RetrofitCallback<ServerResponse<CaptchaModel>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<CaptchaModel> response) {
                if (response.getResponsePayload() != null)
                    CacheManager.getInstance().addEncryptData(TASK_ID, String.valueOf(response.getResponsePayload().getWrongTriesLeft()));
            }

            @Override
            public void showFailureError(ResponseCodes errorCode) {

            }
        });
    }

    /**
     * Function overridden
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super so contentView, inflated in onCreateView, already holds the buttons.
        initUI();
    }

    @Override
    protected String getVCID() {
        return CardEnrCreateAccount.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it is already set when the base class's
        // onCreate runs.
        vc_id = CardEnrCreateAccount.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_enrollment_create_account, container, false);
        return contentView;
    }

    @Override
    public void onTextChange(String value) {

    }

    /**
     * Function overridden
     *
     * @return boolean value
     */
    @Override
    public boolean onLeftButtonClicked() {
        // Finds the screen before this one in the flow. If there is none and a skip-carousel value
        // is set, the whole enrollment back stack is cleared. Otherwise it falls back to the
        // package design or type screen. Every path returns true.
        String previousScreen = Methods.getPreviousEnrScreen(enrollmentFlowResp, vc_id);

        if (BaseMethods.isNullOrEmptyString(previousScreen)) {

            if (!BaseMethods.isNullOrEmptyString(CardEnrType.getSkipCarousel())) {
                //clears all the card enrollment screens
                clearBackStackInclusive(null);
                return true;
            } else
                previousScreen = CardEnrType.isPackageDesignDisplayed() ? CardEnrPackageDesign.class.getSimpleName() : CardEnrType.class.getSimpleName();
        }
        moduleContainerCallback.jumpTo(previousScreen);
        return true;
    }

    /**
     * Function overridden
     *
     * @param isVisibleToUser is visible to user
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        // Each time the page becomes visible it re-reads the email flag and rebuilds the bindings.
        // setUI must run before setToggle because it assigns edEmail and edUserId.
        if (isVisibleToUser) {
            moduleContainerCallback.updateParentNavigation(getContext(), CardEnrCreateAccount.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            if ("Y".equalsIgnoreCase(SessionCacheManager.getInstance().getUseEmailAsUserId())) {
                isUseEmailAsUserIdAllowed = true;
            }
            setUI();
            moduleContainerCallback.handleModuleTitle(true);
            String fromCaptchaScreen = moduleContainerCallback.getData("FromCaptchaScreen");
            String availabilityCheck = moduleContainerCallback.getData("UserAvailability");
            if (isUseEmailAsUserIdAllowed) {
                setToggle(edEmail, fromCaptchaScreen, availabilityCheck);
            } else {
                setToggle(edUserId, fromCaptchaScreen, availabilityCheck);
            }
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    /**
     * Sends a single-key map holding either the email or the user id. Empty text sends nothing and
     * shows no progress dialog. The text is checked non-empty first because a ConcurrentHashMap
     * rejects null values.
     */
    private void checkUserAvailability(DefaultInputWidget widgetInputView) {
        UserAvailabilityApi userAvailableCall = AppManager.getServiceManager().getService(UserAvailabilityApi.class);
        Map<String, String> data = new ConcurrentHashMap<>();
        if (!BaseMethods.isNullOrEmptyString(widgetInputView.getText())) {
            if (isUseEmailAsUserIdAllowed) {
                data.put(EMAIL, widgetInputView.getText());
            } else {
                data.put(USER_ID, widgetInputView.getText());
            }

            Call<ServerResponse<UserAvailability>> call = userAvailableCall.checkUserIdAvailable(data);
            showProgressDialog();
            call.enqueue(new RetrofitCallback<ServerResponse<UserAvailability>>(activity) {
                @Override
                protected void onError(ResponseCodes errorCode) {
                    super.onError(errorCode);
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<UserAvailability> response) {
                    // Records the checked value and re-enables focus-out checks before the
                    // null-payload early return, so those two resets happen even when the payload
                    // is missing.
                    previousValue = widgetInputView.getText();
                    hideProgressDialog();
                    continueFlowOnFoucsOut = true;

                    if (response == null || response.getResponsePayload() == null)
                        return;
                    handleUserAvailabiltyResponse(response.getResponsePayload(), widgetInputView);

                }
            });
        }
    }

    private void confirmCancelEnrollment() {
        // Returns without a dialog when the activity is gone or finishing.
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;

        final GenericInfoDialog cancelDialogue = new GenericInfoDialog(activity, "CancelCardEnrollment", this);
        ((BaseActivity) activity).showBlurredDialog(cancelDialogue);
        // This fragment is the dialog's callback, so the button ids arrive in onButtonClick.
        cancelDialogue.setClickCallBack(this);
    }

    /**
     * This function is called on clicking dialog buttons
     *
     * @param id dialog button id
     */
    @Override
    public void onButtonClick(String id, String checkBoxValue) {
        // Only id "4" cancels the enrollment. Other ids do nothing.
        if ("4".equals(id)) {
            cancelCardEnrollment();
        }
    }

    /**
     * Sets the widget state and userAvailable from the response, then applies the captcha flags.
     * Trace: the first "Y" from showCaptcha while the counter is 0 sets the counter to 1; the
     * block below then sets it to -1 and re-runs callForCheckAvailability, and submission is
     * skipped for this response.
     */
    private void handleUserAvailabiltyResponse(UserAvailability responsePayload, DefaultInputWidget widgetInputView) {
        boolean isLastItemPerformed = false;
        previousValue = widgetInputView.getText();
        if (responsePayload.isUserAvailable()) {
            widgetInputView.changeStates(false);
            userAvailable = USER_AVAILABLE;
        } else if (!responsePayload.isUserAvailable()) {
            widgetInputView.changeStates(true);
            userAvailable = NOT_AVAILABLE;
        }
        widgetInputView.getEdInputField().setCompoundDrawablePadding(0);
        widgetInputView.getEdInputField().setCompoundDrawables(null, null, null, null);


        if (!BaseMethods.isNullOrEmptyString(responsePayload.getShowCaptcha())) {
            if ("Y".equalsIgnoreCase(responsePayload.getShowCaptcha())) {
                Methods.resetCaptchaCounter(TASK_ID);
                checkUserAvailabilityWithCaptcha = true;
                ONCE_CAPTCHA_DISPLAYED = true;
                if (implicitCallToCheckUserAvailabilityWithCaptcha == 0) {
                    implicitCallToCheckUserAvailabilityWithCaptcha = 1;
                    if (combineSubmitCall) {
                        // With combineSubmitCall set, the focus-out that follows the captcha
                        // re-run is told not to check again.
                        continueFlowOnFoucsOut = false;
                    }

                }

            } else if ("N".equalsIgnoreCase(responsePayload.getShowCaptcha())) {
                checkUserAvailabilityWithCaptcha = false;
            }
        }
        if (ONCE_CAPTCHA_DISPLAYED)
            checkUserAvailabilityWithCaptcha = true;

        // The one-time re-run happens after specialState is applied to the multi-state widget. It
        // sets isLastItemPerformed so the submit below is skipped.
        if (implicitCallToCheckUserAvailabilityWithCaptcha == 1) {
            implicitCallToCheckUserAvailabilityWithCaptcha = -1;
            widgetInputView.getMultiStatesWidget().specialState();
            callForCheckAvailability(widgetInputView);
            isLastItemPerformed = true;

        } else if (combineSubmitCall && NOT_AVAILABLE.equals(userAvailable)) {
            if (1 != implicitCallToCheckUserAvailabilityWithCaptcha)
                showUserNotAvailableDialog(widgetInputView.getText());

        }

        // Submits only when no re-run started and the value came back available.
        if (!isLastItemPerformed)
            if (combineSubmitCall && USER_AVAILABLE.equals(userAvailable)) {
                submitData();
            }

    }

    /**
     * Applies a result handed back by the captcha screen. With "Y", an availability of "Y" marks
     * the value available as "A" and "N" marks it not available as "NA". Other non-empty values
     * are stored unchanged. An empty value is copied into userAvailable with no widget change.
     */
    private void setToggle(DefaultInputWidget widgetInputView, String fromCaptchaScreen, String availabilityCheck) {
        if ("Y".equalsIgnoreCase(fromCaptchaScreen)) {
            userAvailable = availabilityCheck;
            if (!BaseMethods.isNullOrEmptyString(availabilityCheck)) {
                previousValue = widgetInputView.getText();
                if (userAvailable.equalsIgnoreCase("Y")) {
                    widgetInputView.changeStates(false);
                    userAvailable = "A";
                } else if (userAvailable.equalsIgnoreCase("N")) {
                    widgetInputView.changeStates(true);
                    userAvailable = "NA";
                }
                widgetInputView.getEdInputField().setCompoundDrawablePadding(0);
                widgetInputView.getEdInputField().setCompoundDrawables(null, null, null, null);

                if (combineSubmitCall && USER_AVAILABLE.equals(userAvailable)) {
                    // combineSubmitCall is cleared before submitting so the next visibility change
                    // does not submit again.
                    combineSubmitCall = false;
                    submitData();
                }
            }
        } else if ("NA".equalsIgnoreCase(fromCaptchaScreen)) {
            // A captcha result of "NA" marks the widget not available without changing
            // userAvailable.
            widgetInputView.changeStates(true);
            widgetInputView.getEdInputField().setCompoundDrawablePadding(0);
            widgetInputView.getEdInputField().setCompoundDrawables(null, null, null, null);
        }
    }

    private void setUI() {
        // If no shared response exists, enrScreenBean stays null and only the widget lookups below
        // run.
        enrollmentFlowResp = (EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info");


        if (enrollmentFlowResp != null) {
            // find this screen's bean and its fields
            for (EnrScreenBean bean : enrollmentFlowResp.getScreenInfoBeanList()) {
                // Takes the first bean whose VC name matches this class's name, ignoring case.
                if (bean.getVCName().equalsIgnoreCase(CardEnrCreateAccount.class.getSimpleName())) {
                    enrScreenBean = bean;
                    procGroupFieldsList = bean.getProcOptFieldList();
                    break;
                }
            }
            // draw verification fields
            if (procGroupFieldsList != null && !procGroupFieldsList.isEmpty()) {
                drawVerificationFields(procGroupFieldsList);
            }

            if (contentView.findViewWithTag(MBL_HOST_COUNTRY_NATIVE) != null) {
                tglValidQID = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewWithTag(MBL_HOST_COUNTRY_NATIVE)).getWidgetView();
                if (tglValidQID != null) {
                    tglValidQID.setStateChangeListener(new SwitchStateChangeListener() {
                        @Override
                        public void onSwitchStateChanged(boolean isChecked) {
                            moduleContainerCallback.addWidgetSharedData("LOAD_FIRST_TIME_ONLY", "Y");
                            moduleContainerCallback.addWidgetSharedData("LOAD_DOCUMENTSFIRST_TIME_ONLY", "Y");

                        }
                    });
                }
            }
        }

        if (dynamicFormLayout.findViewWithTag(TAG_USER_ID) != null) {
            edUserId = (DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_USER_ID)).getWidgetView();

        }
        if (dynamicFormLayout.findViewWithTag(TAG_EMAIL) != null) {
            edEmail = (DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_EMAIL)).getWidgetView();
        }
        // Binds the password widgets only when all three tags exist. validateFields relies on
        // these bindings.
        if (contentView.findViewWithTag(TAG_NEW_PWD) != null && contentView.findViewWithTag(TAG_CONFIRM_PWD) != null && contentView.findViewWithTag(TAG_PWD_STRENGTH_WGT) != null) {
            edtNewPassword = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewWithTag(TAG_NEW_PWD)).getWidgetView();
            edtConfirmPassword = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewWithTag(TAG_CONFIRM_PWD)).getWidgetView();
            passwordStrengthWidget = (PasswordWidget) ((BaseWidgetView) contentView.findViewWithTag(TAG_PWD_STRENGTH_WGT)).getWidgetView();
            edtNewPassword.setPasswordWidget(passwordStrengthWidget);
        }

        // Only one field gets the focus listener. Email is chosen when it exists, the cache value
        // is "Y" and email-as-id is on. Otherwise the user id field is chosen when it exists and
        // the same cache value is "Y".
        if (edEmail != null && "Y".equalsIgnoreCase(AppManager.getCacheManager().getUserAvailabiltyAllowed())
                && isUseEmailAsUserIdAllowed) {
            edEmail.setMultiWIdgetMandatory();
            // SHOW_TOGGLE is forced to "1" only when the widget already has that property
            // configured.
            if (edEmail.isPropertyConfigured(PropertyId.SHOW_TOGGLE.getPropertyId())) {
                edEmail.putPropertyValue(PropertyId.SHOW_TOGGLE.getPropertyId(), "1");
                edEmail.applyProperties();
            }
            edEmail.getEdInputField().setOnFocusChangeListener(userFocusChangeListener);

        } else if (edUserId != null && "Y".equalsIgnoreCase(AppManager.getCacheManager().getUserAvailabiltyAllowed())) {
            edUserId.setMultiWIdgetMandatory();
            edUserId.getEdInputField().setOnFocusChangeListener(userFocusChangeListener);

        }
    }

    private void saveUserInfo(Map<String, String> data) {
        // Reads enrScreenBean, which setUI sets only when the flow response lists this screen.
        data.put(SCREEN_ID_FILED, enrScreenBean.getProcGroupId());
        CardEnrollmentApi service = MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class);
        Call<ServerResponse<String>> call = service.saveUserInfo(data);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onError(ResponseCodes errorCode) {
                super.onError(errorCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> response) {
                // Moves on only when the payload is non-null, otherwise the user stays on this
                // screen. A missing or unchecked toggle stores false and selects the second
                // message id. The progress dialog is hidden in both cases.
                if (response != null && response.getResponsePayload() != null) {
                    moduleContainerCallback.addSharedDataObj("ValidQID", tglValidQID != null && tglValidQID.isChecked());
                    CacheManager.getInstance().addWidgetData(DOC_SCAN_MSG, tglValidQID != null && tglValidQID.isChecked() ? "13588" : "13587");
                    String nextScreen = Methods.getNextEnrScreen(enrollmentFlowResp.getScreenInfoBeanList(), getVCID());
                    moduleContainerCallback.jumpTo(nextScreen);
                }

                hideProgressDialog();
            }
        });
    }

    /**
     * Both fields must pass their own validation, the strength widget must return exactly 100, and
     * the two entries must match ignoring case. Example: "Secret1!" and "secret1!" pass.
     */
    private boolean validateFields() {
        if ((edtNewPassword.validate() && edtConfirmPassword.validate())) {
            if (passwordStrengthWidget.validate(edtNewPassword.getText()) == 100) {
                if (!edtNewPassword.getText().equalsIgnoreCase(edtConfirmPassword.getText())) {
                    edtConfirmPassword.showError(BaseMethods.getMessages(getActivity(), "10123"));
                    return false;
                }
                return true;
            } else {
                edtNewPassword.showError(BaseMethods.getMessages(getActivity(), "10064"));
                return false;
            }
        }

        return false;
    }


    /**
     * Method to display alert dialog if user availability check fails.
     *
     * @param userId UserId text
     */
    private void showUserNotAvailableDialog(String userId) {
        // Resets both flags so the next focus-out checks again and no automatic submit is pending.
        continueFlowOnFoucsOut = true;
        combineSubmitCall = false;
        // Puts the checked id into the shared placeholder map under "$username$" before the
        // message is built from it.
        MessagePlaceholders.placeholders.put("$username$", userId);
        GenericErrorDialog errorDialog = null;
        errorDialog = new GenericErrorDialog(activity, Methods.getDynamicMessages(BaseMethods.getMessages(activity, "11583"), "$username$"));
        errorDialog.setCancelable(false);
        if (errorDialog.getWindow() != null) {
            errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The dialog is built in any case but shown only while the activity is not finishing.
        if (activity != null && !activity.isFinishing()) {
            errorDialog.show();
        }
    }

    /**
     * Submits the screen's parameter values when there are any.
     */
    private void submitData() {
        Map<String, String> mapStringMap = getParametersValues();
        if (mapStringMap != null && !mapStringMap.isEmpty()) {
            saveUserInfo(mapStringMap);
        }
    }


    /**
     * Reads the widget's configured properties and then checks mandatory, length and regex in
     * order. The first message id found wins. Example: mandatory, minimum length 6, value "": the
     * empty-message id is chosen, and the failed length check does not replace it.
     */
    public boolean validate(DefaultInputWidget widget, String value) {

        boolean isValid = true, isMandatory = false;
        String minLength = "", maxLength = "", regexpr = "", textFormat = "", errorMsgId = null, isMasking = null;

        if (widget.isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId())) {
            String mandatory = widget.getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId());
            // A field counts as mandatory only when the property value is "1".
            isMandatory = mandatory.equalsIgnoreCase("1");
        }

        if (widget.isPropertyConfigured(PropertyId.TEXT_FORMAT.getPropertyId())) {
            textFormat = widget.getPropertyValue(PropertyId.TEXT_FORMAT.getPropertyId());
        }

        // A hidden widget counts as valid and its error display is left untouched.
        if (widget.isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId()) &&
                ("0").equals(widget.getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId()))) {
            return true;
        }

        if (widget.isPropertyConfigured(PropertyId.MIN_LENGTH.getPropertyId())) {
            minLength = widget.getPropertyValue(PropertyId.MIN_LENGTH.getPropertyId());
        }
        if (widget.isPropertyConfigured(PropertyId.MAX_LENGTH.getPropertyId())) {
            maxLength = widget.getPropertyValue(PropertyId.MAX_LENGTH.getPropertyId());
        }
        if (widget.isPropertyConfigured(PropertyId.REGEX_ANDROID.getPropertyId())) {
            regexpr = widget.getPropertyValue(PropertyId.REGEX_ANDROID.getPropertyId());
        }

        if (!BaseMethods.isNullOrEmptyString(textFormat)) {
            if (widget.isPropertyConfigured(PropertyId.MASKING_ENABLED.getPropertyId())) {
                isMasking = widget.getPropertyValue(PropertyId.MASKING_ENABLED.getPropertyId());
                if ("1".equals(isMasking)) {
                    // With a text format and masking set to "1", format characters are removed
                    // before the checks.
                    value = BaseMethods.removeUnwantedCharSet(value, null, textFormat);
                }
            }
        }

        if (isMandatory && BaseMethods.isNullOrEmptyString(value)) {
            isValid = false;
            if (widget.isPropertyConfigured(PropertyId.EMPTY_MSG_ID.getPropertyId())) {
                errorMsgId = widget.getPropertyValue(PropertyId.EMPTY_MSG_ID.getPropertyId());
            }
        }
        if (!InputWidgetValidator.isValidLength(minLength, maxLength, value)) {
            isValid = false;
            if (widget.isPropertyConfigured(PropertyId.ERROR_MSG.getPropertyId()) && errorMsgId == null) {
                errorMsgId = widget.getPropertyValue(PropertyId.ERROR_MSG.getPropertyId());
            }
        }
        if (!InputWidgetValidator.isValidRegex(regexpr, value)) {
            isValid = false;
            if (widget.isPropertyConfigured(PropertyId.ERROR_MSG.getPropertyId()) && errorMsgId == null) {
                errorMsgId = widget.getPropertyValue(PropertyId.ERROR_MSG.getPropertyId());
            }
        }
        // errorMsgId is null when validation passed or no message property is configured.
        String errorMsg = widget.replacePlaceHolder(errorMsgId);
        if (!isValid) {
            // Marks the error so the focus listener hides it the next time the field gains focus.
            isErrorShown = true;
            widget.showErrorTemp(errorMsg);
        } else {
            isErrorShown = false;
            widget.hideError();
        }
        return isValid;
    }

}
