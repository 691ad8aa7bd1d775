/*
 * Presents the extra authentication step that a server response asks for, then resends the
 * original request with the user's answers. onCreate sets vc_id, and onActivityCreated reads the
 * server model from the module container's shared data. It then builds one form by auth method id:
 * 2 draws secret question inputs, 3 draws procedure option fields, and 1 draws OTP channel
 * selection, with the action buttons hidden until verificationCodeSent. The continue button
 * gathers values for the active method, and verifyFields merges them into the shared request
 * parameters and posts them. A success is converted to the shared response class and handed to the
 * shared previous callback.
 */
package com.i2c.mcpcc.UserAdditionalAuthentication.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.i2c.mcpcc.UserAdditionalAuthentication.model.SecretQuestion;
import com.i2c.mcpcc.UserAdditionalAuthentication.model.VerificationFields;
import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.base.MCPArrayList;
import com.i2c.mcpcc.config.verification.VerificationSettings;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.procoptsfieldlocaldb.response.ResponsePayload;
import com.i2c.mcpcc.response.ProcGroup;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.verification.api2.VerificationCodeApi;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * This class is used as a user additional authentication view
 * It extends @{@link DynamicVerificationFragment} because
 * user may get the request for card holder fields and depending on the information,
 * the app should provide the field to user for entry.
 */
public class UserAdditionalAuth extends DynamicVerificationFragment {

    /**
     * Passed as prefix and suffix to getSecretQuestionParams, which names each secret question
     * answer parameter with them.
     */
    private static final String secretKeyPart1 = "chAuthenticationBean.secretQuestionsAnswerList[";
    private static final String secretKeyPart2 = "]";
    private ButtonWidget authCodeContinueBtn;
    private ButtonWidget authCodeCancelBtn;
    /**
     * Holds the continue and cancel buttons. For method 1 it is hidden while the channel is chosen
     * and shown again by verificationCodeSent.
     */
    private LinearLayout btnParent;
    /**
     * {@link BaseModel} instance to read the response model sent
     * from backend
     */
    private BaseModel baseModel;

    /**
     * Key into appWidgetsProperties for the property template that every secret question input is
     * cloned from.
     */
    private static final String SECRET_QUESTION_FIELD_TAG = "3";

    /**
     * Picks how to read the entered values from the auth method id: 2 reads secret question
     * answers, 1 reads the OTP fields and merges the codes, and anything else reads the procedure
     * option fields.
     */
    final IWidgetTouchListener authCodeContinueBtnTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            Map<String, String> params = null;
            // check for cardholder authentication
            if (baseModel != null && baseModel.getAddAuthVerificationFields() != null &&
                    2 == baseModel.getAddAuthVerificationFields()
                            .getAuthMethodId().intValue()) {
                // contentView is searched for the dynamic secret question inputs built in
                // setSecretQuestionFields.
                params = getSecretQuestionParams((ViewGroup) contentView,
                        secretKeyPart1, secretKeyPart2);
                // check for masked channel authentication
            } else if (baseModel != null && baseModel.getAddAuthVerificationFields() != null &&
                    1 == baseModel.getAddAuthVerificationFields()
                            .getAuthMethodId().intValue()) {
                // Stored in the field rather than a local because handleOTPValue reads and
                // rewrites this same map.
                requestVerificationMap = getParametersValues();
                handleOTPValue();
                params = requestVerificationMap;
            } else {
                // default process opt field verification
                params = getParametersValues();
            }

            // When no parameter map comes back, nothing is sent and the screen stays as it is.
            if (params != null)
                verifyFields(params);
        }
    };

    private String getPropertyValue(LabelWidget labelWidget, String propertyId) {
        return labelWidget.getPropertyValue(propertyId);
    }

    /**
     * Folds the separate OTP inputs into the single verification code parameter, written as email
     * code, a comma, then SMS code. With email 1234 and SMS 5678 the result is "1234,5678"; email
     * alone gives "1234,"; SMS alone gives ",5678".
     */
    private void handleOTPValue() {
        if (requestVerificationMap == null)
            return;
        String paramName = "chAuthenticationBean.mblVerificationCode";

        // global verification code
        String concatenatedValue = "";
        // A global code takes precedence: it is sent as "code," and the email and SMS keys are not
        // examined.
        String value = requestVerificationMap.get("mblVerGlobal");

        if (value != null) {
            requestVerificationMap.put(paramName, value + ",");
            requestVerificationMap.remove("mblVerGlobal");
            return;
        }

        // email verification code
        value = requestVerificationMap.get("mblVerEmail");
        // Putting the key here is what makes the SMS step below append without a leading comma.
        if (value != null) {
            concatenatedValue = value + ",";
            requestVerificationMap.put(paramName, concatenatedValue);
            requestVerificationMap.remove("mblVerEmail");
        }

        // SMS verification code
        value = requestVerificationMap.get("mblVerSms");
        // If the key is absent, no email code came first, so the comma is put in front to keep the
        // SMS code in the second slot.
        if (value != null) {
            if (requestVerificationMap.containsKey(paramName))
                concatenatedValue += value;
            else
                concatenatedValue += "," + value;
            requestVerificationMap.put(paramName, concatenatedValue);
            requestVerificationMap.remove("mblVerSms");
        }
    }

    private static final String PROC_FIELDS_VC_ID = "UserAdditionalAuthProcOpt";
    private static final String PROC_FIELDS_EXPIRY_PARAM = "chAuthenticationBean.expiryDate";
    private static final String VERIFICATION_CODE_PARAM = "chAuthenticationBean.mblVerificationCode";
    private static final String EXTERNAL_ID_PARAM = "externalId";
    /**
     * Filled only on the method 1 path of the continue button; stays null otherwise.
     */
    private Map<String, String> requestVerificationMap;

    /**
     * True only for method 1 when the server also sent a field list. The continue button and
     * failure handler check method 1 without requiring that list.
     */
    private boolean isChannelFields() {
        return baseModel != null && baseModel.getAddAuthVerificationFields() != null &&
                baseModel.getAddAuthVerificationFields().getAdditionaAuthVerificationFields() != null &&
                1 == baseModel.getAddAuthVerificationFields()
                        .getAuthMethodId().intValue();
    }

    /**
     * Builds the OTP channel selection form for method 1. Email and SMS are both enabled, and the
     * placeholder text is passed as the masked contact line.
     */
    private void setChannelFields(BaseModel baseModel, Map<String, Object> reqParams) {
        // if masked channel verification required
        if (isChannelFields()) {
            contentView.findViewById(R.id.channelSelection).setVisibility(View.VISIBLE);
            // The buttons stay hidden until verificationCodeSent reports that a code went out.
            btnParent.setVisibility(View.GONE);
            LabelWidget placeHolder = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.channelPlaceHolderLabel)).getWidgetView();
            if (!BaseMethods.isNullOrEmptyString(baseModel.getAddAuthTitleMsgId())) {
                placeHolder.setText(BaseMethods.getMessages(activity, baseModel.getAddAuthTitleMsgId()));
            }
            VerificationSettings settings = new VerificationSettings();
            settings.setMaskedPhone(placeHolder.getText());
            settings.setSmsEnabled(true);
            settings.setEmailEnabled(true);
            settings.setVerificationMessage("$OtpChannelSelection$");
            setConfigurations(settings);
            // Passing this fragment lets the verification widgets call back into
            // verificationCodeSent.
            drawVerificationFields(baseModel, reqParams, this);
        }
    }

    /**
     * Builds the method 3 form by wrapping the server's field list in a one-group ResponsePayload,
     * the shape drawVerificationFields expects.
     */
    private void setProcOptFields(VerificationFields verificationFields) {
        // if procedure opt verification required
        if (verificationFields != null && verificationFields.getAdditionaAuthVerificationFields() != null &&
                3 == verificationFields.getAuthMethodId().intValue()) {
            contentView.findViewById(R.id.channelSelection).setVisibility(View.VISIBLE);
            LabelWidget placeHolder = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.procOptTitle)).getWidgetView();
            VerificationSettings settings = new VerificationSettings();
            // Fills the $MaskedCardNo$ token in the title with the masked card number, or with an
            // empty string when none was sent.
            String ver_msg = placeHolder.getText().replace("$MaskedCardNo$",
                    BaseMethods.isNullOrEmptyString(verificationFields.getMaskedCardNo()) ?
                            "" : verificationFields.getMaskedCardNo());
            settings.setMaskedPhone(ver_msg);
            settings.setSmsEnabled(true);
            setConfigurations(settings);
            ResponsePayload resPayload = new ResponsePayload();
            List<ProcGroup> list = new ArrayList<>();
            ProcGroup group = new ProcGroup();
            group.setProcOptFieldList(verificationFields.getAdditionaAuthVerificationFields());
            list.add(group);
            resPayload.setVerificationFields(list);
            // getVCID returns PROC_FIELDS_VC_ID here because the method is not 2, so the proc
            // option widget properties are loaded.
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(getVCID());
            // A state list, when present, is cached under this selector key so a state picker
            // among the fields can read it.
            if(verificationFields.getStateList() != null)
                AppManager.getCacheManager().addSelectorDataSets("UserAuthDriversStates",
                        verificationFields.getStateList());
            drawVerificationFields(resPayload);
        }
    }

    /**
     * Builds one input per secret question from the tag 3 template. Widget ids run from 100 and
     * display order from 1, so two questions give widgets 100 and 101 with orders 1 and 2.
     */
    private void setSecretQuestionFields(VerificationFields verificationFields) {
        // if secret question verification required
        if (verificationFields != null && verificationFields.getSecretQuestions() != null &&
                2 == verificationFields.getAuthMethodId().intValue()) {
            contentView.findViewById(R.id.secretFieldsParent).setVisibility(View.VISIBLE);
            // Each copy below is a new HashMap, so changes for one question don't touch the
            // template or the other questions.
            Map<String, String> procFieldProperties = appWidgetsProperties.get(SECRET_QUESTION_FIELD_TAG);

            dynamicData = new HashMap<>();
            int dynamicFormStart = 100;
            int order = 1;
            for (SecretQuestion item : verificationFields.getSecretQuestions()) {
                Map<String, String> properties = new HashMap<>(procFieldProperties);
                properties.put(PropertyId.WIDGET_ID.getPropertyId(), String.valueOf(dynamicFormStart));
                properties.put(PropertyId.WIDGET_PLACEHOLDER.getPropertyId(), item.getQuestionId());
                properties.put(PropertyId.DYNAMIC_WIDGET_ORDER.getPropertyId(), String.valueOf(order));
                properties.put(PropertyId.IS_DYNAMIC.getPropertyId(), String.valueOf(order));
                dynamicData.put(String.valueOf(dynamicFormStart), properties);
                dynamicFormStart++;
                order++;
            }
            // Must run before the label loop below, which looks up the widgets this call creates
            // by their numeric tags.
            setDynamicField((ViewGroup) contentView.findViewById(R.id.secretFieldsLayout));

            // Tags and list indexes advance together from 100 and 0, so the widget tagged 100 + i
            // gets the description of question i.
            int questionId = 100;
            for (int i = 0; i < dynamicData.size(); i++) {
                BaseWidgetView baseWidgetView = (BaseWidgetView) dynamicFormLayout.findViewWithTag(String.valueOf(questionId));
                baseWidgetView.getWidgetView().putPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId(),
                        verificationFields.getSecretQuestions().get(i).getQuestionDesc());
                ((DefaultInputWidget) baseWidgetView.getWidgetView()).setLabelMsgId();
                questionId++;
            }
            // Run after the inputs exist so the new widgets are included in the mandatory check
            // and the keyboard action chain.
            initMandatoryWidgets();
            setImeAction();
        }
    }

    /**
     * Styles the channel title like the drawn channelInfoLabel widget, copying its margin, colour,
     * font, size and alignment. The title text comes from the server message id when one is given,
     * otherwise from the $OtpChannelSelection$ token.
     */
    private void setTitleButton() {
        LabelWidget placeHolder = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.channelPlaceHolderLabel)).getWidgetView();

        setReplaceHolderValueForTitle();

        LabelWidget channelInfoLabel = (LabelWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("channelInfoLabel")).getWidgetView();
        if (channelInfoLabel != null) {
            // apply properties
            placeHolder.putPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId(), channelInfoLabel.getWidgetMargins());
            placeHolder.putPropertyValue(PropertyId.TEXT_COLOR.getPropertyId(), getPropertyValue(channelInfoLabel, PropertyId.TEXT_COLOR.getPropertyId()));
            placeHolder.putPropertyValue(PropertyId.FONT_NAME.getPropertyId(), getPropertyValue(channelInfoLabel, PropertyId.FONT_NAME.getPropertyId()));
            placeHolder.putPropertyValue(PropertyId.FONT_SIZE.getPropertyId(), getPropertyValue(channelInfoLabel, PropertyId.FONT_SIZE.getPropertyId()));
            placeHolder.putPropertyValue(PropertyId.TEXT_ALIGNMENT.getPropertyId(), getPropertyValue(channelInfoLabel, PropertyId.TEXT_ALIGNMENT.getPropertyId()));
            placeHolder.applyProperties();
        }

        if (!BaseMethods.isNullOrEmptyString(baseModel.getAddAuthTitleMsgId())) {
            placeHolder.setText(BaseMethods.getMessages(activity, baseModel.getAddAuthTitleMsgId()));
        } else {
            placeHolder.setText(Methods.replaceWidgetPlaceholders("$OtpChannelSelection$",
                    placeHolder.getText(), baseModuleCallBack));
        }

        // The label only shows after a code has been sent, since this method runs only from
        // verificationCodeSent.
        contentView.findViewById(R.id.channelPlaceHolderLabel).setVisibility(View.VISIBLE);
    }

    /**
     * Any model whose method is not 2 uses the proc option VC id. Method 2, or no model yet, falls
     * back to vc_id, the class's simple name set in onCreate.
     */
    @Override
    protected String getVCID() {
        if (baseModel != null && 2 !=
                baseModel.getAddAuthVerificationFields().getAuthMethodId().intValue()) {
            return PROC_FIELDS_VC_ID;
        } else {
            return vc_id;
        }
    }

    /**
     * Mirrors getVCID: models whose method is not 2 use the channelSelection id, while method 2 or
     * no model uses the card holder verification layout.
     */
    @Override
    protected int getViewResId() {
        if (baseModel != null && 2 !=
                baseModel.getAddAuthVerificationFields().getAuthMethodId().intValue()) {
            return R.id.channelSelection;
        } else {
            return R.layout.fragment_card_holder_verification;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (moduleContainerCallback != null) {
            // Set before the superclass setup runs, so that getVCID and getViewResId, which branch
            // on baseModel, see the server model rather than falling back to their null defaults.
            baseModel =
                    (BaseModel) ((ServerResponse) moduleContainerCallback.getSharedObjData("authResponsePayload"))
                            .getResponsePayload();
        }
        super.onActivityCreated(savedInstanceState);

        authCodeContinueBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.authCodeContinueBtn)).getWidgetView();
        authCodeCancelBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.authCodeCancelBtn)).getWidgetView();
        btnParent = contentView.findViewById(R.id.btnParent);

        setupClickListeners();

        // Only one of the next three calls draws anything, because each checks for its own auth
        // method id.
        if (moduleContainerCallback != null) {
            Map<String, Object> reqParams =
                    (Map<String, Object>) moduleContainerCallback.getSharedObjData("requestParams");
            setSecretQuestionFields(baseModel.getAddAuthVerificationFields());
            setProcOptFields(baseModel.getAddAuthVerificationFields());
            setChannelFields(baseModel, reqParams);
        }
    }

    /**
     * Cancel leaves the screen through onBackPressed without sending anything.
     */
    final IWidgetTouchListener authCodeCancelBtnTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the class name is in place while the superclass creation
        // runs.
        vc_id = UserAdditionalAuth.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Called after a verification code is sent. It shows the buttons, and for channel fields also
     * styles and fills the title.
     */
    public void verificationCodeSent() {
        btnParent.setVisibility(View.VISIBLE);
        if (isChannelFields()) {
            setTitleButton();
        }
    }

    private void setupClickListeners() {
        authCodeContinueBtn.setTouchListener(authCodeContinueBtnTouchListener);
        authCodeCancelBtn.setTouchListener(authCodeCancelBtnTouchListener);
    }

    /**
     * Sends the collected values merged over the original request parameters to the stored URL,
     * adding externalId on every call, empty when the model has none.
     */
    private void verifyFields(Map<String, String> params) {
        showProgressDialog();
        String url = (String) moduleContainerCallback.getSharedObjData("requestParamsURL");
        Map<String, Object> reqParams =
                (Map<String, Object>) moduleContainerCallback.getSharedObjData("requestParams");

        // Entries in params overwrite same-named original parameters.
        reqParams.putAll(params);
        // The expiry is entered in "MMM dd, yyyy" form and sent as month and year digits "MMyy".
        if (reqParams.get(PROC_FIELDS_EXPIRY_PARAM) != null) {
            reqParams.put(PROC_FIELDS_EXPIRY_PARAM,
                    Methods.convertDate((String) reqParams.get(PROC_FIELDS_EXPIRY_PARAM),
                            "MMM dd, yyyy", "MMyy"));
        }
        reqParams.put(EXTERNAL_ID_PARAM, BaseMethods.isNullOrEmptyString(baseModel.getExternalId()) ? "" :
                baseModel.getExternalId());
        // The class the first response was meant to parse into and the callback that made the
        // first request, both read from shared data, so the verified response can finish that
        // first call.
        final Class responseDao = (Class) moduleContainerCallback
                .getSharedObjData("authOriginalDao");
        final RetrofitCallback retrofitCallback = (RetrofitCallback) moduleContainerCallback
                .getSharedObjData("prevCallBack");
        Call<ServerResponse<Object>> call =
                AppManager.getServiceManager().getService(VerificationCodeApi.class)
                        .requestAction(url, reqParams);
        call.enqueue(new RetrofitCallback<ServerResponse<Object>>(activity) {

            @Override
            protected void onSuccess(ServerResponse<Object> serverResponse) {
                // Unknown JSON properties are ignored, so extra server fields don't make the
                // conversion fail.
                ObjectMapper m = new ObjectMapper();
                m.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

                ServerResponse<Object> serverResp = new ServerResponse<>();
                serverResp.setMobileSecurityToken(serverResponse.getMobileSecurityToken());
                serverResp.setResponseObject(serverResponse.getResponseObject());
                // List payloads are converted element by element into a list of responseDao; other
                // payloads convert to one responseDao object.
                if (serverResponse.getResponsePayload() instanceof List) {
                    CollectionType listType = m.getTypeFactory().
                            constructCollectionType(List.class, responseDao);
                    serverResp.getResponseObject().setResponsePayload(new MCPArrayList<>().
                            add((Collection) m.convertValue(serverResponse.getResponsePayload(), listType)));
                } else {
                    Object obj = m.convertValue(serverResponse.getResponsePayload(), responseDao);
                    serverResp.getResponseObject().setResponsePayload(obj);
                }
                // Closes this screen before handing the converted response to the original
                // callback.
                onBackPressed();
                retrofitCallback.onAdditionalAuthVerified(serverResp);
            }

            // Three outcomes: ADAUHL stores the message for later display and logs out, ADAUHE
            // stays on screen for another try, and any other code closes the screen and passes the
            // error to the original callback.
            @Override
            public void showFailureError(ResponseCodes responseCode) {
                hideProgressDialog();
                if (ResponseCodes.ADAUHL.getCode().equalsIgnoreCase(responseCode.getCode())) {
                    CacheManager.setIsPendingDialogMsg(responseCode.getDescription());
                    Methods.logout(activity);
                } else if (ResponseCodes.ADAUHE.getCode().equalsIgnoreCase(responseCode.getCode())) {
                    // clear all fields for masked channel verification fields
                    if (baseModel != null && baseModel.getAddAuthVerificationFields() != null &&
                            1 == baseModel.getAddAuthVerificationFields()
                                    .getAuthMethodId().intValue()) {
                        clearParametersValues((ViewGroup) contentView);
                    }
                    // Shows the error through the default handling while the user stays on this
                    // screen.
                    super.showFailureError(responseCode);
                } else {
                    onBackPressed();
                    retrofitCallback.showFailureError(responseCode, null);
                }
            }
        });
    }

    /**
     * For method 1, going back hides the buttons again, so they reappear only after the next
     * verificationCodeSent.
     */
    @Override
    public void btnBackClick() {
        super.btnBackClick();
        if (btnParent != null && baseModel != null && baseModel.getAddAuthVerificationFields() != null
                && 1 ==
                baseModel.getAddAuthVerificationFields().getAuthMethodId().intValue()) {
            btnParent.setVisibility(View.GONE);
        }
    }
}
