/*
 * Collects the credentials for a new online account (user id, email, password, secret questions,
 * mobile number and terms acceptance), checks whether the user id is free, and registers the user.
 * Setup runs in onActivityCreated through initView, then setUI with showHideFields, then
 * callLoadCaptcha; the widgets come from the dynamic form by tag and are shaped by the shared
 * "responseObject". On submit, when availability checks are allowed, the password fields are
 * checked first and combineSubmitCall is set; the availability result, or the captcha screen's
 * answer read back in setMenuVisibility, then leads to submitData or to a not-available dialog.
 * The flags combineSubmitCall, continueFlowOnFoucsOut,
 * implicitCallToCheckUserAvailabilityWithCaptcha and the static checkUserAvailabilityWithCaptcha
 * carry this flow across focus changes, network callbacks and screen jumps.
 */
package com.i2c.mcpcc.setupaccountinformation.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.availability.api.UserAvailabilityApi;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.login.listener.LoginSuccessListener;
import com.i2c.mcpcc.login.model.LoginDetails;
import com.i2c.mcpcc.login.response.CreditLoginResponse;
import com.i2c.mcpcc.misc.api.MiscApi;
import com.i2c.mcpcc.model.ActivateRegisterUserCreationGenericResponse;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.registercard.response.TermsAndConditionsResponse;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.setupaccountinformation.model.UserAvailability;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.utils.MessagePlaceholders;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.CaptchaModel;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.networking.service.RetrofitServiceManager;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.validation.InputWidgetValidator;
import com.i2c.mobile.base.widget.AbstractInputWidget;
import com.i2c.mobile.base.widget.AbstractWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.HTMLWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.PasswordWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

/**
 * Acts as the LoginSuccessListener that MCPMethods.onLoginResponse calls back after registration,
 * and as the DataFetcherCallback handed to the terms widget in setUI, so taps on terms links
 * arrive in onDataFetched.
 */
public class SetUpAccountInformation extends DynamicFormFragment implements

        LoginSuccessListener, DataFetcherCallback {


    private final static String DEVICE_PLATFORM = "devicePlatform";
    private final static String USER_ID = "userBean.userId";
    private final static String M_SECRET_QUESTION_MAP_KEY = "SecretQuestion";
    /**
     * Each TAG_ value is the tag that initView passes to findViewWithTag on dynamicFormLayout to
     * find one form widget; the submit and cancel tags are bound to the two touch listeners below.
     */
    private final static String TAG_SUBMIT_BUTTON = "12";
    private final static String TAG_CANCEL_BUTTON = "13";
    private final static String TAG_NEW_PASSWORD = "5";
    private final static String TAG_CONFIRM_PASSWORD = "7";
    private final static String TAG_PASSWORD_STRENGTH = "6";
    private final static String TAG_SECRET_QUESTION = "8";
    private final static String TAG_MOBILE_NUMBER = "14";
    private final static String TAG_SECRET_ANSWER = "9";
    private final static String TAG_TOGGLE = "10";
    private final static String TAG_TERMS_CONDITION = "11";
    private final static String TAG_EMAIL = "4";
    private final static String TAG_USER_ID = "2";
    private final static String TAG_USER_ID_AS_EMAIL = "3";
    private final static String CARD_REFERENCE_NO = "cardReferenceNo";
    /**
     * The extra secret question and answer widgets use consecutive tags starting here, two tags
     * per pair with the selector first. For example, with three pairs the tags run from 15 to 20
     * and the selectors are 15, 17 and 19.
     */
    private static final int SECRET_QUES_PAIR_STARTING_IDENTIFIER = 15;
    /**
     * When getShowSecretQuestionV2 equals this value, the form switches to the numbered question
     * and answer pairs. The single question and answer widgets are then hidden.
     */
    private static final String SHOW_SECRET_QUESTIONS = "2";
    public final static String DEVICE_NAME = "deviceName";
    /**
     * Used as the task id for the captcha request. The same literal also serves as the cache key
     * for the stored count of wrong tries left.
     */
    private static final String TASK_ID = "m_UserAvailability";
    /**
     * This is static, so its value is shared by every instance of the fragment. setMenuVisibility
     * overwrites it with the module container's "FromCaptchaScreen" value each time the screen
     * becomes visible.
     */
    private static String fromCaptcha = "N";
    /**
     * Holds "A" or "NA" after an availability response and starts as "NC". The success callback
     * compares it to decide between submitting and showing the not-available dialog.
     */
    private static String userAvailable = "NC";
    /**
     * While this is true, callForCheckAvailability sends the user to the captcha screen instead of
     * calling the availability API. It becomes true when the cached tries-left count is 0 or the
     * server asks for a captcha, and false when the server answers "N". Being static, it keeps its
     * value across instances.
     */
    private static boolean checkUserAvailabilityWithCaptcha;
    private PasswordWidget passwordStrengthMeter;
    private ToggleBtnWgt termsConditionToggleBtn;
    private SelectorInputWidget secretQuestionWidget;
    private DefaultInputWidget secretAnswerWidget;
    private BaseWidgetView lblInfo;
    private BaseWidgetView cntrFullName;
    private LabelWidget lblFullName;
    private DefaultInputWidget edEmail, edUserAsEmail;
    private DefaultInputWidget edMobile;
    private HTMLWidget termsConditionWidget;
    private DefaultInputWidget edUserId;
    private DefaultInputWidget edNewPassword;
    private DefaultInputWidget edConfirmPassword;
    private LinearLayout llCardsView;
    private LinearLayout llNumberInfo;
    /**
     * Starts as an empty response so the null checks below pass before setUI replaces it with the
     * shared "responseObject".
     */
    ActivateRegisterUserCreationGenericResponse userCreationReqObj = new ActivateRegisterUserCreationGenericResponse();
    /**
     * Filled by setWebViewData under the keys "a-PDF", "a-HTML" and "b-URL". onDataFetched looks
     * these keys up when a terms link is tapped.
     */
    Map<String, Object> termDataArray;
    private List<KeyValuePair> dataList;
    /**
     * combineSubmitCall is true while a submit is waiting on an availability result; every exit
     * path of that flow resets it to false. isErrorShown is set by validate and lets the
     * focus-gain handler clear a stale user-id error.
     */
    boolean combineSubmitCall, isErrorShown;
    /**
     * While true, losing focus on the user-id field starts an availability check. The submit click
     * sets it false so the focus change caused by the tap does not start a second check; the next
     * focus event sets it back to true.
     */
    boolean continueFlowOnFoucsOut = true;
    /**
     * Counts the automatic re-run after the server first asks for a captcha. It goes from 0 to 1
     * on that first response, then to -1 when the re-run starts, so the re-run happens at most
     * once per fragment instance.
     */
    private int implicitCallToCheckUserAvailabilityWithCaptcha;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        // Flags the user id as the user types, showing an error whenever any character falls
        // outside letters, digits, underscore and dot. For example, "john.doe_1" clears the error,
        // while "john doe" shows it because of the space.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence != null) {
                String userId = charSequence.toString();
                if (checkSpecialCharacter(userId)) {
                    edUserId.showError(BaseMethods.getMessages(activity, "12269"));
                } else {
                    edUserId.hideError();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Multi-state value 4 is the only state that leads to a check: it goes through the captcha
     * screen when captcha mode is on, and through the API otherwise. With a pending submit, state
     * 0 submits at once and state 1 shows the not-available dialog. In any other state, the
     * pending submit is dropped.
     */
    private void callForCheckAvailability(String userId) {
        boolean toBeChecked = (edUserId.getMultiStatesWidget().getCurrentState() == 4);
        if (toBeChecked) {
            if (checkUserAvailabilityWithCaptcha) {
                showProgressDialog();
                // Before jumping to the captcha screen, this stores the user id, the card
                // reference and a preset "UserAvailability" of "NA". setMenuVisibility reads these
                // values back when this screen is shown again; there, "NA" matches neither "Y" nor
                // "N" and so stays "NA".
                moduleContainerCallback.addData("UserAvailability", "NA");
                moduleContainerCallback.addData(USER_ID, userId);
                if (userCreationReqObj != null && !BaseMethods.isNullOrEmptyString(userCreationReqObj.getCardReferenceNo())) {
                    moduleContainerCallback.addData(CARD_REFERENCE_NO, userCreationReqObj.getCardReferenceNo());
                }
                // The jump is posted 300 ms later on the looper of the calling thread, and the
                // progress dialog stays up until then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        hideKeyborad();
                        moduleContainerCallback.jumpTo(SetupAccountCaptcha.class.getSimpleName());
                    }
                }, 300);
            } else {
                checkUserAvailability(userId);
            }
        } else {
            if (edUserId.getMultiStatesWidget().getCurrentState() == 0 && combineSubmitCall) {
                submitData();
            } else if (1 == edUserId.getMultiStatesWidget().getCurrentState() && combineSubmitCall) {
                showUserNotAvailableDialog(userId);
            } else {
                combineSubmitCall = false;
            }
        }
    }

    /**
     * Fetches the captcha details for the availability task and caches wrongTriesLeft as an
     * encrypted string. The focus-out handler reads this value, and a count of 0 forces the
     * captcha route. Failures are ignored, so any earlier cached value stays in place.
     */
    private void callLoadCaptcha() {
        RetrofitServiceManager.getInstance().
                getService(MiscApi.class).loadCaptchaDetails(TASK_ID).enqueue(new RetrofitCallback<ServerResponse<CaptchaModel>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<CaptchaModel> response) {
                if (response.getResponsePayload() != null) {
                    CacheManager.getInstance().addEncryptData("m_UserAvailability", String.valueOf(response.getResponsePayload().getWrongTriesLeft()));
                }
            }

            @Override
            public void showFailureError(ResponseCodes responseCodes) {
                // failures are ignored here
            }
        });
    }

    /**
     * Returns true when at least one character is not a letter, digit, underscore or dot, so an
     * empty string returns false. The pattern is compiled again on every call, including every
     * keystroke.
     */
    private boolean checkSpecialCharacter(String text) {
        String pattern = "[^a-zA-Z0-9_.]";
        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(text);
        return matcher.find();
    }

    private final IWidgetTouchListener mSubmitBtnTouchListener = new IWidgetTouchListener() {

        @Override
        public void onClick(View v) {
            // Availability checking applies only when getUsrAvlblAlwd is "Y"; otherwise the form
            // is submitted directly, and submitData then runs its own password checks.
            if (userCreationReqObj != null && !BaseMethods.isNullOrEmptyString(userCreationReqObj.getUsrAvlblAlwd())
                    && "Y".equalsIgnoreCase(userCreationReqObj.getUsrAvlblAlwd())) {
                // This is cleared before anything else, so the focus loss from tapping submit does
                // not also start a check from the focus listener.
                continueFlowOnFoucsOut = false;
                // A null result from getParametersValues stops the submit here. An empty user id
                // also does nothing, because no check is started and combineSubmitCall stays
                // false.
                if (getParametersValues() != null) {
                    boolean isValid = verifyPasswordFields();
                    if (!isValid) {
                        return;
                    } else {
                        String userId = edUserId.getEdInputField().getText().toString();
                        if (!BaseMethods.isNullOrEmptyString(userId)) {
                            combineSubmitCall = true;
                            callForCheckAvailability(userId);
                        }
                    }
                }
            } else {
                submitData();
            }
        }
    };

    private final IWidgetTouchListener mCancelBtnTouchListener = new IWidgetTouchListener() {

        @Override
        public void onClick(View v) {
            clearBackStackInclusive(null);
        }
    };

    /**
     * Runs the layout animation of the scroll view, which is found by the base library's
     * scrollView id.
     */
    public void animateView() {
        ScrollView scrollview = contentView.findViewById(com.i2c.mobile.R.id.scrollView);
        scrollview.scheduleLayoutAnimation();
    }

    @Override
    protected String getVCID() {
        return vc_id;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_setup_account_information, container, false);
        return contentView;
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_setup_account_information;
    }

    /**
     * vc_id is set before super.onCreate runs, so anything the base class reads during onCreate
     * already holds this class's simple name. getVCID returns the same value.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = SetUpAccountInformation.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A shared "blocked" flag of "Y" sends the user to the blocked screen and skips all form
        // setup.
        if ("Y".equalsIgnoreCase((String) moduleContainerCallback.getSharedObjData("blocked"))) {
            moduleContainerCallback.jumpTo(UserCreationBlocked.class.getSimpleName());
        } else {
            // The order matters: initView needs the dynamic form in place, setUI needs the widgets
            // from initView, and the captcha count is loaded last.
            setManualDataFL(R.id.llDynamicView);
            initView();
            setUI();
            callLoadCaptcha();
            // This runs after setUI, so its visibility choices win. With starting type "P", the
            // full-name container is shown even if setUI hid it because both names were empty.
            String startingType = AppManager.getCacheManager().getPreloginInfoResponse().getStartingInputTypeOnActivation();
            if ("P".equalsIgnoreCase(startingType)) {
                showHideDynamicWidget(edEmail, false);
                llCardsView.setVisibility(View.GONE);
                cntrFullName.setVisibility(View.VISIBLE);
                lblInfo.setVisibility(View.VISIBLE);
            } else {
                llCardsView.setVisibility(View.VISIBLE);
                cntrFullName.setVisibility(View.GONE);
                lblInfo.setVisibility(View.GONE);
            }

        }
    }

    private void initView() {

        llCardsView = contentView.findViewById(R.id.cardBg);
        llNumberInfo = contentView.findViewById(R.id.llNumberInfo);
        cntrFullName = contentView.findViewById(R.id.cntrFullName);
        lblInfo = contentView.findViewById(R.id.lblInfo);
        // Every lookup here casts the tagged view without a null check, so each of these tags must
        // exist in the form. The mobile number (tag 14) is the only optional widget.
        lblFullName = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblFullName)).getWidgetView();
        ButtonWidget btnSubmit = (ButtonWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_SUBMIT_BUTTON)).getWidgetView();
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_CANCEL_BUTTON)).getWidgetView();
        edNewPassword = (DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_NEW_PASSWORD)).getWidgetView();
        edConfirmPassword = (DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_CONFIRM_PASSWORD)).getWidgetView();
        passwordStrengthMeter = (PasswordWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_PASSWORD_STRENGTH)).getWidgetView();
        secretQuestionWidget = (SelectorInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_SECRET_QUESTION)).getWidgetView();
        secretAnswerWidget = (DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_SECRET_ANSWER)).getWidgetView();
        termsConditionWidget = (HTMLWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_TERMS_CONDITION)).getWidgetView();
        termsConditionToggleBtn = (ToggleBtnWgt) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_TOGGLE)).getWidgetView();
        edEmail = (DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_EMAIL)).getWidgetView();
        if (dynamicFormLayout.findViewWithTag(TAG_MOBILE_NUMBER) != null) {
            edMobile = (DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_MOBILE_NUMBER)).getWidgetView();
        }
        edUserId = (DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_USER_ID)).getWidgetView();
        edUserAsEmail = (DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_USER_ID_AS_EMAIL)).getWidgetView();
        edUserId.getEdInputField().addTextChangedListener(textWatcher);
        edUserId.setSkipRole(true);
        // The strength meter is linked to the new-password field only when it exists.
        if (passwordStrengthMeter != null)
            edNewPassword.setPasswordWidget(passwordStrengthMeter);
        btnSubmit.setTouchListener(mSubmitBtnTouchListener);
        btnCancel.setTouchListener(mCancelBtnTouchListener);
        termsConditionToggleBtn.setContentDescription(BaseMethods.getMessages(getContext(), "13117"));
    }

    /**
     * Method to remove selected values from other secret questions list
     */
    private void removeSelectedValues(final KeyValuePair clickedItem, SelectorInputWidget clickedWidget) {
        // Visits only the selector tags: 15, 17 and so on, up to twice the configured number of
        // pairs. Each selected pair is removed from dataList with List.remove(Object), so matching
        // depends on KeyValuePair.equals; items that are not found are ignored.
        for (int i = SECRET_QUES_PAIR_STARTING_IDENTIFIER; i < SECRET_QUES_PAIR_STARTING_IDENTIFIER + (2 * Integer.parseInt(userCreationReqObj.getNoOfSecretQuestions())); i = i + 2) {
            // For the widget just tapped, the clicked item is removed directly rather than read
            // back from the widget's current selection.
            if (String.valueOf(i).equals(clickedWidget.getWidgetId())) {
                dataList.remove(clickedItem);
            } else {
                dataList.remove(((SelectorInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(String.valueOf(i))).getWidgetView()).getSelectedKeyValue());
            }
        }
    }

    @Override
    public void onDataSelectorSelected(final KeyValuePair clickedItem, SelectorInputWidget clickedWidget) {
        super.onDataSelectorSelected(clickedItem, clickedWidget);
        // Only in multi-pair mode, and only for selector ids of 15 or more, is the question list
        // rebuilt in full, stripped of every current selection and stored back under the same
        // cache key. A widget id that is not numeric would make parseInt throw, but the mode check
        // runs first.
        if (userCreationReqObj!= null && SHOW_SECRET_QUESTIONS.equals(userCreationReqObj.getShowSecretQuestionV2()) &&
                Integer.parseInt(clickedWidget.getWidgetId()) >= SECRET_QUES_PAIR_STARTING_IDENTIFIER) {
            setSecretQuestionSelector();
            removeSelectedValues(clickedItem, clickedWidget);
            AppManager.getCacheManager().addSelectorDataSets(M_SECRET_QUESTION_MAP_KEY, dataList);
        }
    }

    private void setSecretQuestionSelector() {
        // If the map is null or empty, dataList and the cached selector data are left as they
        // were.
        if (userCreationReqObj.getSecretQuestionsMap() != null && userCreationReqObj.getSecretQuestionsMap().size() > 0) {
            dataList = new ArrayList<>();
            for (Map.Entry<String, String> entry : userCreationReqObj.getSecretQuestionsMap().entrySet()) {
                if (entry != null &&
                        !BaseMethods.isNullOrEmptyString(entry.getKey()) &&
                        !BaseMethods.isNullOrEmptyString(entry.getValue())) {
                    dataList.add(new KeyValuePair(entry.getKey(), entry.getValue()));
                }
            }
            AppManager.getCacheManager().addSelectorDataSets(M_SECRET_QUESTION_MAP_KEY, dataList);
        }
    }

    private void setUI() {
        if (moduleContainerCallback != null
                && moduleContainerCallback.getSharedObjData("responseObject") != null) {
            // All of the configuration below comes from this shared object. Without it, only the
            // number-info row is hidden.
            userCreationReqObj = (ActivateRegisterUserCreationGenericResponse) moduleContainerCallback.getSharedObjData("responseObject");

            // Any value other than empty, "N" or "0" loads the question list, including the
            // multi-pair value "2".
            if (!BaseMethods.isNullOrEmptyString(userCreationReqObj.getShowSecretQuestionV2())
                    && !"N".equalsIgnoreCase(userCreationReqObj.getShowSecretQuestionV2()) && !"0".equalsIgnoreCase(userCreationReqObj.getShowSecretQuestionV2())) {
                setSecretQuestionSelector();
            }

            displayCardView();

            // Server limits override the form's own properties, and each change is applied right
            // away with reApplyProperties. The allowed character set and the maximum length are
            // copied to both password fields so they accept the same input.
            if (!BaseMethods.isNullOrEmptyString(userCreationReqObj.getPwdFldAllwdCharac())) {
                edNewPassword.putPropertyValue(PropertyId.ALLOWED_CHARACTER_SET.getPropertyId(), userCreationReqObj.getPwdFldAllwdCharac());
                edNewPassword.reApplyProperties();
                edConfirmPassword.putPropertyValue(PropertyId.ALLOWED_CHARACTER_SET.getPropertyId(), userCreationReqObj.getPwdFldAllwdCharac());
                edConfirmPassword.reApplyProperties();
            }
            if (!BaseMethods.isNullOrEmptyString(userCreationReqObj.getPasswordMaxLength())) {
                edNewPassword.putPropertyValue(PropertyId.MAX_LENGTH.getPropertyId(), userCreationReqObj.getPasswordMaxLength());
                edNewPassword.reApplyProperties();
                edConfirmPassword.putPropertyValue(PropertyId.MAX_LENGTH.getPropertyId(), userCreationReqObj.getPasswordMaxLength());
                edConfirmPassword.reApplyProperties();
            }
            if (!BaseMethods.isNullOrEmptyString(userCreationReqObj.getUserIdMaxLength())) {
                edUserId.putPropertyValue(PropertyId.MAX_LENGTH.getPropertyId(), userCreationReqObj.getUserIdMaxLength());
                edUserId.reApplyProperties();
            }

            // setWebViewData must run first, because initData receives the map it builds.
            setWebViewData();
            termsConditionWidget.initData(termDataArray, this);
            showHideFields();
            if (userCreationReqObj != null) {
                if (!BaseMethods.isNullOrEmptyString(userCreationReqObj.getUsrAvlblAlwd()) && "Y".equalsIgnoreCase(userCreationReqObj.getUsrAvlblAlwd())) {
                    // The focus listener is installed only when availability checks are allowed.
                    // Gaining focus hides the keyboard, clears a stale error once the text has no
                    // disallowed characters, and re-arms the focus-out check. Losing focus
                    // validates the non-empty user id and, if it is valid, checks its
                    // availability.
                    edUserId.getEdInputField().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            if (hasFocus) {
                                hideKeyborad();
                                if (isErrorShown) {
                                    isErrorShown = false;
                                    String userId = edUserId.getEdInputField().getText().toString();
                                    boolean isValid = checkSpecialCharacter(userId);
                                    if (!isValid) {
                                        edUserId.hideError();
                                    }
                                }
                                continueFlowOnFoucsOut = true;
                            } else {
                                if (continueFlowOnFoucsOut) {
                                    String userId = edUserId.getEdInputField().getText().toString();
                                    DefaultInputWidget defaultInputWidget = edUserId;
                                    if (!BaseMethods.isNullOrEmptyString(userId)) {
                                        boolean isValid = validate(defaultInputWidget, userId);
                                        if (isValid) {
                                            // A cached tries-left value of 0 switches to captcha
                                            // mode before the check. A cached value that is not
                                            // numeric would make parseInt throw.
                                            if (CacheManager.getInstance().getEncryptData("m_UserAvailability") != null &&
                                                    Integer.parseInt(CacheManager.getInstance().getEncryptData("m_UserAvailability")) == 0) {
                                                checkUserAvailabilityWithCaptcha = true;
                                            }
                                            callForCheckAvailability(userId);
                                        } else {
                                            edUserId.getEdInputField().setFocusableInTouchMode(true);
                                        }
                                    }
                                } else {

                                    // A focus loss caused by the submit click only re-arms the
                                    // flag; no check starts.
                                    continueFlowOnFoucsOut = true;
                                }

                            }

                        }
                    });
                }
                // The first name gets a trailing space only when it is present. For example, "Ann"
                // and "Lee" give "Ann Lee", and a last name alone gives "Lee". When both are
                // empty, the container is hidden.
                String fName = BaseMethods.isNullOrEmptyString(userCreationReqObj.getFirstName()) ? "" : (userCreationReqObj.getFirstName() + " ");
                String lName = BaseMethods.isNullOrEmptyString(userCreationReqObj.getLastName()) ? "" : userCreationReqObj.getLastName();
                if (BaseMethods.isNullOrEmptyString(fName) && BaseMethods.isNullOrEmptyString(lName)) {
                    cntrFullName.setVisibility(View.GONE);
                } else {
                    cntrFullName.setVisibility(View.VISIBLE);
                    lblFullName.setText(fName + lName);
                }
            }
        }
        // The number-info row is always hidden, whether or not a response object was found.
        llNumberInfo.setVisibility(View.GONE);
    }

    private void displayCardView() {
        if (!BaseMethods.isNullOrEmptyString(userCreationReqObj.getMaskedCardNo()) && !BaseMethods.isNullOrEmptyString(userCreationReqObj.getCardProgramName())) {
            // Rendering needs both the masked card number and the program name. Missing status
            // fields are mapped to "" because ConcurrentHashMap rejects null values.
            Map<String, String> cardMap = new ConcurrentHashMap<>();
            cardMap.put("card.fullMaskedCardNo", BaseMethods.isNullOrEmptyString(userCreationReqObj.getMaskedCardNo()) ? "" : userCreationReqObj.getMaskedCardNo());
            cardMap.put("card.statusAbrv", BaseMethods.isNullOrEmptyString(userCreationReqObj.getCardStatusDesc()) ? "" : userCreationReqObj.getCardStatusDesc());
            cardMap.put("card.status", BaseMethods.isNullOrEmptyString(userCreationReqObj.getCardStatus()) ? "" : userCreationReqObj.getCardStatus());
            cardMap.put("card.cardPrgId", BaseMethods.isNullOrEmptyString(userCreationReqObj.getCardProgramName()) ? "" : userCreationReqObj.getCardProgramName());

            CardVCUtil.renderCardWithData(llCardsView, R.layout.pre_active_card_view, cardMap, this, "PreActiveCardView");
        }
    }

    private void setWebViewData() {
        termDataArray = new HashMap<>();
        // A fresh map is built on every call. The terms bytes go under "a-PDF" as raw bytes, or
        // under "a-HTML" decoded as UTF-8 if the result is not empty, depending on the file type.
        // Any other file type adds no "a-" entry.
        if (userCreationReqObj.getCreateUserTermsAndCondtions() != null) {
            if (!BaseMethods.isNullOrEmptyString(userCreationReqObj.getFileExtType()) &&
                    "PDF".equalsIgnoreCase(userCreationReqObj.getFileExtType())) {
                termDataArray.put("a-PDF", userCreationReqObj.getCreateUserTermsAndCondtions());
            }

            if (!BaseMethods.isNullOrEmptyString(userCreationReqObj.getFileExtType()) &&
                    "HTML".equalsIgnoreCase(userCreationReqObj.getFileExtType())) {
                if (userCreationReqObj.getCreateUserTermsAndCondtions() != null) {
                    String html;
                    html = new String(userCreationReqObj.getCreateUserTermsAndCondtions(), StandardCharsets.UTF_8);
                    if (!BaseMethods.isNullOrEmptyString(html)) {
                        termDataArray.put("a-HTML", html);
                    }
                }
            }
        }
        // The privacy URL is added whenever it is present, whatever the terms file type.
        if (!BaseMethods.isNullOrEmptyString(userCreationReqObj.getPrivacyUrl())) {
            termDataArray.put("b-URL", userCreationReqObj.getPrivacyUrl());
        }
    }

    public void showHideFields() {
        // This is a widget-data flag. When it is "Y", an email or mobile number that the response
        // already holds is made read-only.
        String stopEmailMblUpdte = CacheManager.getInstance().getWidgetData().get("stopEmailMblUpdteOnUsrCrtn");

        // The single question and answer pair is hidden for empty, "N", "0" and the multi-pair
        // value. It stays visible only for other values, such as "1".
        if (BaseMethods.isNullOrEmptyString(userCreationReqObj.getShowSecretQuestionV2()) || "N".equalsIgnoreCase(userCreationReqObj.getShowSecretQuestionV2())
                || "0".equalsIgnoreCase(userCreationReqObj.getShowSecretQuestionV2()) || SHOW_SECRET_QUESTIONS.equals(userCreationReqObj.getShowSecretQuestionV2())) {
            showHideDynamicWidget(secretQuestionWidget, false);
            showHideDynamicWidget(secretAnswerWidget, false);
        }
        // In multi-pair mode, all 2n numbered widgets are shown instead.
        if (!BaseMethods.isNullOrEmptyString(userCreationReqObj.getShowSecretQuestionV2()) && SHOW_SECRET_QUESTIONS.equals(userCreationReqObj.getShowSecretQuestionV2())) {
            showSecretQuestionAnswersPairs(userCreationReqObj.getNoOfSecretQuestions());
        }
        if (BaseMethods.isNullOrEmptyString(userCreationReqObj.getShowTermAndConditions()) || "N".equalsIgnoreCase(userCreationReqObj.getShowTermAndConditions())) {
            showHideDynamicWidget(termsConditionToggleBtn, false);
            showHideDynamicWidget(termsConditionWidget, false);
        } else {
            // When the terms are shown but there is no privacy URL, the widget's HTML is replaced
            // by message "10839".
            if (BaseMethods.isNullOrEmptyString(userCreationReqObj.getPrivacyUrl())) {
                termsConditionWidget.setHTML(BaseMethods.getMessages(activity, "10839"));
            }
        }
        if (BaseMethods.isNullOrEmptyString(userCreationReqObj.getUserIdAsEmail()) || !"Y".equalsIgnoreCase(userCreationReqObj.getUserIdAsEmail())) {
            // A separate user id is used and no email is known, so the user-as-email field is
            // hidden. The user id needs at least 4 characters, and email becomes optional but
            // checked against the prelogin regex when there is one.
            if (BaseMethods.isNullOrEmptyString(userCreationReqObj.getEmail())) {
                showHideDynamicWidget(edUserAsEmail, false);
                edUserId.putPropertyValue(PropertyId.MIN_LENGTH.getPropertyId(), "4");
                edUserId.reApplyProperties();
                if (edEmail != null && MCPAppManager.getMcpManager().getPreloginInfoResponse() != null
                        && !BaseMethods.isNullOrEmptyString(MCPAppManager.getMcpManager().getPreloginInfoResponse().getEmailRegex())) {
                    edEmail.putPropertyValue(PropertyId.REGEX_ANDROID.getPropertyId(), MCPAppManager.getMcpManager().getPreloginInfoResponse().getEmailRegex());
                    edEmail.putPropertyValue(PropertyId.IS_MANDATORY.getPropertyId(), "0");
                    edEmail.reApplyProperties();
                }

            } else {
                // The email is prefilled and editable only when getAlwEmailChg is exactly "Y". The
                // stop-update flag is applied afterwards, so it can still force the field to
                // read-only.
                if (!BaseMethods.isNullOrEmptyString(userCreationReqObj.getAlwEmailChg()) && userCreationReqObj.getAlwEmailChg().equals("Y")) {
                    edEmail.putPropertyValue(PropertyId.IS_READ_ONLY.getPropertyId(), "0");
                } else {
                    edEmail.putPropertyValue(PropertyId.IS_READ_ONLY.getPropertyId(), "1");
                }
                edEmail.setText(userCreationReqObj.getEmail());
                if (MCPAppManager.getMcpManager().getPreloginInfoResponse() != null
                        && !BaseMethods.isNullOrEmptyString(MCPAppManager.getMcpManager().getPreloginInfoResponse().getEmailRegex())) {
                    edEmail.putPropertyValue(PropertyId.REGEX_ANDROID.getPropertyId(), MCPAppManager.getMcpManager().getPreloginInfoResponse().getEmailRegex());
                }
                if (!BaseMethods.isNullOrEmptyString(stopEmailMblUpdte) && "Y".equalsIgnoreCase(stopEmailMblUpdte) && !BaseMethods.isNullOrEmptyString(userCreationReqObj.getEmail())) {
                    edEmail.putPropertyValue(PropertyId.IS_READ_ONLY.getPropertyId(), "1");
                }
                edEmail.reApplyProperties();
                showHideDynamicWidget(edUserAsEmail, false);
            }
        } else {
            // In user-id-as-email mode, the email and user-id fields are both hidden. The
            // user-as-email field gets either the email regex or the known email, prefilled and
            // editable.
            if (BaseMethods.isNullOrEmptyString(userCreationReqObj.getEmail())) {
                showHideDynamicWidget(edEmail, false);
                showHideDynamicWidget(edUserId, false);
                if (edUserAsEmail != null && MCPAppManager.getMcpManager().getPreloginInfoResponse() != null
                        && !BaseMethods.isNullOrEmptyString(MCPAppManager.getMcpManager().getPreloginInfoResponse().getEmailRegex())) {
                    edUserAsEmail.putPropertyValue(PropertyId.REGEX_ANDROID.getPropertyId(), MCPAppManager.getMcpManager().getPreloginInfoResponse().getEmailRegex());
                    edUserAsEmail.reApplyProperties();
                }

            } else {
                showHideDynamicWidget(edEmail, false);
                showHideDynamicWidget(edUserId, false);
                edUserAsEmail.putPropertyValue(PropertyId.IS_READ_ONLY.getPropertyId(), "0");
                edUserAsEmail.setText(userCreationReqObj.getEmail());
                edUserAsEmail.reApplyProperties();
            }
        }

        // Everything below, including the user-id prefill for starting type "P", runs only when
        // the form has a mobile widget.
        if (edMobile != null && userCreationReqObj != null) {
            if (userCreationReqObj.getVerificationList() != null) {
                for (ProcOptFieldList procListField : userCreationReqObj.getVerificationList()) {
                    // Takes the length limits from the first verification entry whose alias
                    // matches the mobile placeholder, ignoring case. An entry with a null alias
                    // would throw here.
                    if (procListField.getProcFieldAlias().equalsIgnoreCase(edMobile.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()))) {
                        edMobile.putPropertyValue(PropertyId.MAX_LENGTH.getPropertyId(), procListField.getFieldMaxLength());
                        edMobile.putPropertyValue(PropertyId.MIN_LENGTH.getPropertyId(), procListField.getFieldMinLength());
                        break;
                    }
                }

            }
            // "M" makes the mobile field visible and mandatory, "V" makes it visible and optional,
            // and anything else hides it.
            if ("M".equalsIgnoreCase(userCreationReqObj.getShwMblNoOnScreen())) {
                edMobile.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                edMobile.putPropertyValue(PropertyId.IS_MANDATORY.getPropertyId(), "1");
            } else if ("V".equalsIgnoreCase(userCreationReqObj.getShwMblNoOnScreen())) {
                edMobile.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                edMobile.putPropertyValue(PropertyId.IS_MANDATORY.getPropertyId(), "0");
            } else {
                edMobile.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            }

            if (!BaseMethods.isNullOrEmptyString(stopEmailMblUpdte) && "Y".equalsIgnoreCase(stopEmailMblUpdte) && !BaseMethods.isNullOrEmptyString(userCreationReqObj.getMobileNo())) {
                edMobile.putPropertyValue(PropertyId.IS_READ_ONLY.getPropertyId(), "1");
            }
            // applyProperties runs once, after all mobile property changes, and before the known
            // number is filled in.
            edMobile.applyProperties();
            if (!BaseMethods.isNullOrEmptyString(userCreationReqObj.getMobileNo()))
                edMobile.setText(userCreationReqObj.getMobileNo());

            String startingType = AppManager.getCacheManager().getPreloginInfoResponse().getStartingInputTypeOnActivation();
            if ("P".equalsIgnoreCase(startingType)) {

                if (!BaseMethods.isNullOrEmptyString(userCreationReqObj.getUserId()))
                    edUserId.setText(userCreationReqObj.getUserId());
                // With starting type "P", a getDisableUserId of "Y" locks the prefilled user id
                // against editing and focus; any other value unlocks it.
                if ("Y".equalsIgnoreCase(userCreationReqObj.getDisableUserId())) {
                    edUserId.getEdInputField().setEnabled(false);
                    edUserId.getEdInputField().setFocusable(false);
                } else {
                    edUserId.getEdInputField().setEnabled(true);
                    edUserId.getEdInputField().setFocusable(true);
                }
            }
        }
        // Runs last, after every IS_MANDATORY change above.
        initMandatoryWidgets();
    }

    private void showSecretQuestionAnswersPairs(String numberOfQuestionPair) {
        // Shows every widget of the first n pairs. For example, "2" shows tags 15 to 18. A value
        // that is not numeric makes parseInt throw.
        for (int i = SECRET_QUES_PAIR_STARTING_IDENTIFIER; i < SECRET_QUES_PAIR_STARTING_IDENTIFIER + (2 * Integer.parseInt(numberOfQuestionPair)); i++) {
            showHideDynamicWidget(((BaseWidgetView) dynamicFormLayout.findViewWithTag(String.valueOf(i))).getWidgetView(), true);
        }
    }

    private void showHideDynamicWidget(AbstractWidget widget, boolean isShow) {
        // Visibility and mandatory status always move together, so a hidden widget is never
        // required. validate also treats a widget with IS_VISIBLE "0" as valid.
        widget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), isShow ? "1" : "0");
        widget.putPropertyValue(PropertyId.IS_MANDATORY.getPropertyId(), isShow ? "1" : "0");
        widget.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showUserNotAvailableDialog(String userId) {
        continueFlowOnFoucsOut = true;
        combineSubmitCall = false;
        // Re-arms the focus check and drops the pending submit. The user id goes into the shared
        // placeholder map so that message "11583" can be filled with it. The dialog is shown only
        // while the activity exists and is not finishing.
        MessagePlaceholders.placeholders.put("$username$", userId);
        GenericErrorDialog dialog = new GenericErrorDialog(activity,
                Methods.getDynamicMessages(BaseMethods.getMessages(activity, "11583"), "$username$"));
        dialog.setCancelable(false);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (activity != null && !activity.isFinishing())
            dialog.show();
    }

    private void checkUserAvailability(String userId) {
        UserAvailabilityApi userAvailabilityApi = AppManager.getServiceManager().getService(UserAvailabilityApi.class);
        // An empty user id sends no request and shows no progress dialog. Otherwise the request
        // carries the user id, plus the activated card number and the card reference when each is
        // present.
        Map<String, String> params = new ConcurrentHashMap<>();
        if (!BaseMethods.isNullOrEmptyString(userId)) {
            params.put(USER_ID, userId);
            if (AppManager.getCacheManager() != null
                    && !BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getActivatedCardNumber())) {
                params.put("cardNo", AppManager.getCacheManager().getActivatedCardNumber());
            }
            if (userCreationReqObj != null && !BaseMethods.isNullOrEmptyString(userCreationReqObj.getCardReferenceNo())) {
                params.put(CARD_REFERENCE_NO, userCreationReqObj.getCardReferenceNo());
            }

            Call<ServerResponse<UserAvailability>> responseCall = userAvailabilityApi.checkUserAvailability(params);
            showProgressDialog();
            responseCall.enqueue(new RetrofitCallback<ServerResponse<UserAvailability>>(activity) {

                @Override
                protected void onSuccess(ServerResponse<UserAvailability> response) {
                    hideProgressDialog();
                    continueFlowOnFoucsOut = true;
                    boolean needToShowDialog = true;
                    // An available id turns the widget state off and sets "A"; an unavailable id
                    // turns it on and sets "NA". Either way, the compound drawables are cleared.
                    if (response != null && response.getResponsePayload() != null) {
                        UserAvailability userAvailability = response.getResponsePayload();
                        if (userAvailability.isUserAvailable()) {
                            edUserId.changeStates(false);
                            userAvailable = "A";
                        } else if (!userAvailability.isUserAvailable()) {
                            edUserId.changeStates(true);
                            userAvailable = "NA";
                        }
                        edUserId.getEdInputField().setCompoundDrawablePadding(0);
                        edUserId.getEdInputField().setCompoundDrawables(null, null, null, null);
                        // A "Y" resets the captcha counter and turns on captcha mode. A "N" turns
                        // it off, and an empty value leaves it unchanged. On the first "Y", a
                        // pending submit also blocks the next focus-out check.
                        if (!BaseMethods.isNullOrEmptyString(userAvailability.getShowCaptcha())) {
                            if ("Y".equalsIgnoreCase(userAvailability.getShowCaptcha())) {
                                Methods.resetCaptchaCounter("m_UserAvailability");
                                checkUserAvailabilityWithCaptcha = true;
                                if (implicitCallToCheckUserAvailabilityWithCaptcha == 0) {
                                    implicitCallToCheckUserAvailabilityWithCaptcha = 1;
                                    if (combineSubmitCall) {
                                        continueFlowOnFoucsOut = false;
                                    }
                                }
                            } else if ("N".equalsIgnoreCase(userAvailability.getShowCaptcha())) {
                                checkUserAvailabilityWithCaptcha = false;
                            }
                        }
                        // Example: the first response asks for a captcha, so the counter goes from
                        // 0 to 1. Here it becomes -1, the widget is put into its special state and
                        // callForCheckAvailability runs again, taking the captcha route if the
                        // state is now 4. The return skips both the submit and the dialog for this
                        // response.
                        if (implicitCallToCheckUserAvailabilityWithCaptcha == 1) {
                            implicitCallToCheckUserAvailabilityWithCaptcha = -1;
                            edUserId.getMultiStatesWidget().specialState();
                            callForCheckAvailability(userId);
                            return;
                        }
                        // With a pending submit, "NA" shows the dialog and "A" submits. Without a
                        // pending submit, neither happens.
                        if (combineSubmitCall && "NA".equals(userAvailable) && 1 != implicitCallToCheckUserAvailabilityWithCaptcha) {
                            showUserNotAvailableDialog(userId);
                        } else {
                            needToShowDialog = false;
                        }

                        if (!needToShowDialog && combineSubmitCall && "A".equals(userAvailable)) {
                            submitData();
                        }

                    }

                }

                @Override
                protected void onError(ResponseCodes response) {
                    // A failed check clears the pending submit and re-arms the focus check.
                    super.onError(response);
                    hideProgressDialog();
                    continueFlowOnFoucsOut = true;
                    combineSubmitCall = false;

                }
            });
        }
    }

    private void submitData() {
        // The flags are reset first, so every return below leaves no pending submit.
        continueFlowOnFoucsOut = true;
        combineSubmitCall = false;
        UserAvailabilityApi userAvailabilityApi = AppManager.getServiceManager().getService(UserAvailabilityApi.class);
        Map<String, String> params = getParametersValues();
        // Each of these three checks ends the submit quietly or with a field error: empty form
        // parameters, a strength score other than 100, and a confirmation that differs from the
        // new password.
        if (params == null || params.isEmpty()) {
            return;
        }
        int passwordStrength = passwordStrengthMeter.validate(edNewPassword.getText());
        if (passwordStrength != 100) {
            edNewPassword.showError(BaseMethods.getMessages(getActivity(), "10064"));
            return;
        }
        if (!edConfirmPassword.getText().equals(edNewPassword.getText())) {
            edConfirmPassword.showError(BaseMethods.getMessages(activity, "10123"));
            return;
        }
        if (AppManager.getCacheManager() != null
                && !BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getActivatedCardNumber())) {
            params.put("cardNo", AppManager.getCacheManager().getActivatedCardNumber());
        }

        if (!BaseMethods.isNullOrEmptyString(userCreationReqObj.getCardReferenceNo())) {
            params.put(CARD_REFERENCE_NO, userCreationReqObj.getCardReferenceNo());
        }
        // Besides the form values, the request carries the activated card number and the card
        // reference when present, the fixed platform "android", and the device model.
        params.put(DEVICE_PLATFORM, "android");
        params.put(DEVICE_NAME, android.os.Build.MODEL);
        Call<ServerResponse<CreditLoginResponse>> responseCall = userAvailabilityApi.registerUser(params);
        showProgressDialog();
        responseCall.enqueue(new RetrofitCallback<ServerResponse<CreditLoginResponse>>(activity) {

            @Override
            protected void onSuccess(ServerResponse<CreditLoginResponse> response) {
                hideProgressDialog();
                // An empty payload marks the login intro to be skipped and moves on to the success
                // screen. A payload is treated as a login response, with status "P" and retry
                // count 101 and this fragment as both listeners.
                if (response.getResponsePayload() == null) {
                    Methods.writeToStorage(getContext(), "skipLoginIntroScreen", "Y");
                    moduleContainerCallback.jumpTo(SetUpAccountInformationSuccess.class.getSimpleName());
                } else {
                    LoginDetails details = new LoginDetails();
                    details.setStatus("P");
                    details.setRetryCount(101);
                    MCPMethods.onLoginResponse(response, details, SetUpAccountInformation.this, SetUpAccountInformation.this, moduleContainerCallback);
                }

            }

            @Override
            protected void onError(ResponseCodes response) {
                super.onError(response);
                hideProgressDialog();
            }
        });

    }

    private boolean verifyPasswordFields() {
        // Runs the same two checks as submitData but does not send anything. Strength is checked
        // first, so a mismatch error appears only once the strength score is 100, and only the
        // first failing field shows an error.
        boolean isValid = true;
        int passwordStrength = passwordStrengthMeter.validate(edNewPassword.getText());
        if (passwordStrength != 100) {
            isValid = false;
            edNewPassword.showError(BaseMethods.getMessages(getActivity(), "10064"));

        } else if (!edConfirmPassword.getText().equals(edNewPassword.getText())) {
            isValid = false;
            edConfirmPassword.showError(BaseMethods.getMessages(activity, "10123"));
        }
        return isValid;
    }

    /**
     * On login success, the back stack is cleared with a null argument. On failure, back is
     * pressed only while an activity is attached.
     */
    @Override
    public void onLoginSuccess(LoginDetails loginDetails) {
        clearBackStackInclusive(null);
    }

    public void onLoginFail(ResponseCodes responseCode) {
        if (null != activity) {
            activity.onBackPressed();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            continueFlowOnFoucsOut = true;
            moduleContainerCallback.updateParentNavigation(getContext(), SetUpAccountInformation.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            if (userCreationReqObj != null && !BaseMethods.isNullOrEmptyString(userCreationReqObj.getUsrAvlblAlwd()) && "Y".equalsIgnoreCase(userCreationReqObj.getUsrAvlblAlwd())) {
                // On return from the captcha screen with "Y", a missing availability value just
                // moves focus to the email field. Otherwise "Y" maps to "A" and "N" to "NA", the
                // widget state is updated, and a pending submit either continues or shows the
                // dialog if the user id is not empty.
                fromCaptcha = moduleContainerCallback.getData("FromCaptchaScreen");
                String getUserAvailability = moduleContainerCallback.getData("UserAvailability");
                if ("Y".equalsIgnoreCase(fromCaptcha)) {
                    if (BaseMethods.isNullOrEmptyString(getUserAvailability)) {
                        edEmail.getEdInputField().requestFocus();
                    } else {
                        if (getUserAvailability.equalsIgnoreCase("Y")) {
                            edUserId.changeStates(false);
                            getUserAvailability = "A";
                        } else if (getUserAvailability.equalsIgnoreCase("N")) {
                            edUserId.changeStates(true);
                            getUserAvailability = "NA";
                        }
                        edUserId.getEdInputField().setCompoundDrawablePadding(0);
                        edUserId.getEdInputField().setCompoundDrawables(null, null, null, null);
                        if (combineSubmitCall && "A".equals(getUserAvailability)) {
                            submitData();
                        } else if (combineSubmitCall && "NA".equals(getUserAvailability) && !BaseMethods.isNullOrEmptyString(edUserId.getText())) {
                            showUserNotAvailableDialog(edUserId.getText());
                        }

                    }
                } else if ("NA".equalsIgnoreCase(fromCaptcha)) {
                    // With "NA", focus goes back to whichever email field is visible. Setting the
                    // existing text again and placing the cursor at its end puts the caret after
                    // the last character.
                    if (edEmail.getVisibility() == View.VISIBLE) {
                        if (BaseMethods.isNullOrEmptyString(edEmail.getText())) {
                            edEmail.setText("");
                        } else {
                            String text = edEmail.getText();
                            edEmail.setText(text);
                            edEmail.setSelection(text.length());
                        }
                        edEmail.getEdInputField().requestFocus();
                    } else if (edUserAsEmail.getVisibility() == View.VISIBLE) {
                        if (BaseMethods.isNullOrEmptyString(edUserAsEmail.getText())) {
                            edUserAsEmail.setText("");
                        } else {
                            String text = edUserAsEmail.getText();
                            edUserAsEmail.setText(text);
                            edUserAsEmail.setSelection(text.length());
                        }
                        edUserAsEmail.getEdInputField().requestFocus();
                    }
                }

            }
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Drops any pending submit before going back, and returns true.
        combineSubmitCall = false;
        onBackPressed();
        return true;
    }

    @Override
    public void onDataFetched(List<KeyValuePair> selectedArray) {
        DashboardMenuItem data = new DashboardMenuItem();
        data.setWebViewTaskId("m_WebUrl");
        ModuleContainer moduleContainer = (ModuleContainer) BaseMethods.getWebViewActivity(activity, data);
        if (moduleContainer != null) {
            // selectedArray must hold at least two items: the first is a URL or a termDataArray
            // key, and the second is the page title.
            String urlOrKey = selectedArray.get(0).getValue();
            String termTitle = selectedArray.get(1).getValue();
            // A real URL is opened as given. Otherwise the value is matched by substring; for
            // example, "b-URL" contains "URL", so the privacy link is loaded.
            if (Methods.isValidUrl(urlOrKey)) {
                data.setMenuUrl(urlOrKey);
            } else {
                Object termValue = termDataArray.get(urlOrKey);
                if (urlOrKey.contains("HTML")) {
                    if (termValue instanceof String) {
                        moduleContainer.addData("HTML", (String) termValue);
                    }
                }
                if (urlOrKey.contains("URL")) {
                    if (termValue instanceof String) {
                        data.setMenuUrl((String) termValue);
                        // When the terms widget's OPEN_EXTERNAL_BROWSER property is "Y", the URL
                        // opens through ACTION_VIEW, and the method returns without adding the
                        // in-app container.
                        if ("Y".equalsIgnoreCase(termsConditionWidget.getPropertyValue(PropertyId.OPEN_EXTERNAL_BROWSER.getPropertyId()))) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getMenuUrl()));
                            activity.startActivity(intent);
                            return;
                        }
                    }
                }
                // The PDF bytes are passed on only when a "PDF" key was stored by setWebViewData.
                if (urlOrKey.contains("PDF") && termDataArray.containsKey(urlOrKey)) {
                    TermsAndConditionsResponse normalResponse = new TermsAndConditionsResponse();
                    if (userCreationReqObj.getCreateUserTermsAndCondtions() != null) {
                        normalResponse.setFileBytesDataMbl(userCreationReqObj.getCreateUserTermsAndCondtions());
                    }
                    moduleContainer.addSharedDataObj("PDF", normalResponse);
                }
            }


            // The title is set on every path that reaches this point, and the container is then
            // added on top.
            moduleContainer.addData("TITLE", termTitle);
            addFragmentOnTop(moduleContainer);
        }
    }

    public boolean validate(AbstractInputWidget widget, String input) {
        boolean valid = true;
        String message = null;

        // A property that is not configured counts as absent: not mandatory, and no format, length
        // or regex rule.
        boolean isMandatory = widget.isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId()) ?
                widget.getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId()).equalsIgnoreCase("1") : false;
        String textFormat = "";
        if (widget.isPropertyConfigured(PropertyId.TEXT_FORMAT.getPropertyId())) {
            textFormat = widget.getPropertyValue(PropertyId.TEXT_FORMAT.getPropertyId());
        }
        // A widget that is configured as hidden is always valid, and no error is shown or cleared.
        if (widget.isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId())
                && "0".equals(widget.getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId()))) {
            return true;
        }

        String minLength = "";
        if (widget.isPropertyConfigured(PropertyId.MIN_LENGTH.getPropertyId())) {
            minLength = widget.getPropertyValue(PropertyId.MIN_LENGTH.getPropertyId());
        }
        String mMaxLength = "";
        if (widget.isPropertyConfigured(PropertyId.MAX_LENGTH.getPropertyId())) {
            mMaxLength = widget.getPropertyValue(PropertyId.MAX_LENGTH.getPropertyId());
        }

        String mRegex = "";
        if (widget.isPropertyConfigured(PropertyId.REGEX_ANDROID.getPropertyId())) {
            mRegex = widget.getPropertyValue(PropertyId.REGEX_ANDROID.getPropertyId());
        }


        // With masking enabled and a text format set, the format characters are removed before the
        // checks, so length is measured on the bare input.
        if (!BaseMethods.isNullOrEmptyString(textFormat)
                && widget.isPropertyConfigured(PropertyId.MASKING_ENABLED.getPropertyId())
                && "1".equals(widget.getPropertyValue(PropertyId.MASKING_ENABLED.getPropertyId()))) {
            input = BaseMethods.removeUnwantedCharSet(input, null, textFormat);
        }

        // The message priority is as follows: the empty-field message first, then the length
        // message only if no message is set yet. A regex failure replaces either one with message
        // "12269".
        if (isMandatory && BaseMethods.isNullOrEmptyString(input)) {
            valid = false;

            if (widget.isPropertyConfigured(PropertyId.EMPTY_MSG_ID.getPropertyId())) {
                message = widget.getPropertyValue(PropertyId.EMPTY_MSG_ID.getPropertyId());
            }
        }
        if (!InputWidgetValidator.isValidLength(minLength, mMaxLength, input)) {
            valid = false;

            if (widget.isPropertyConfigured(PropertyId.ERROR_MSG.getPropertyId()) && message == null) {
                message = widget.getPropertyValue(PropertyId.ERROR_MSG.getPropertyId());
            }
        }

        if (!InputWidgetValidator.isValidRegex(mRegex, input)) {
            valid = false;
            message = BaseMethods.getMessages(activity, "12269");
        }

        // Whatever the widget argument, the result is shown on the user-id field, and isErrorShown
        // records whether an error is showing.
        message = widget.replacePlaceHolder(message);

        if (valid) {
            isErrorShown = false;
            edUserId.hideError();
        } else {
            isErrorShown = true;
            edUserId.showErrorTemp(message);
        }

        return valid;
    }
}
