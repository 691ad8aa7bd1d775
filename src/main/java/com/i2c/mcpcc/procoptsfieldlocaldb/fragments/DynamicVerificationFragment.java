/*
 * Builds a one-time-passcode verification form from server field definitions and submits it to a
 * configurable endpoint. Each drawVerificationFields overload stores the fields and calls
 * setManualDataFL. That method merges each field's rules (regex, messages, lengths, mandatory
 * flag, order, visibility) into the matching widget property maps in dynamicData, then inflates a
 * channel selector and a container of OTP widgets. sendVerificationCode asks the server for a
 * code, and on success it reveals the chosen channel's fields and starts the countdown.
 * sendApiRequest posts the collected values together with the request bean and routes the reply to
 * an ApiCallback, or redraws the form when more verification is required.
 */
package com.i2c.mcpcc.procoptsfieldlocaldb.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.i2c.mcpcc.UserAdditionalAuthentication.fragments.UserAdditionalAuth;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.config.verification.VerificationSettings;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.procoptsfieldlocaldb.response.ResponsePayload;
import com.i2c.mcpcc.response.LabelValueBean;
import com.i2c.mcpcc.response.ProcGroup;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.verification.api2.VerificationCodeApi;
import com.i2c.mcpcc.verification.channel.VerificationChannel;
import com.i2c.mcpcc.verification.view.ButtonChannelSelector;
import com.i2c.mcpcc.verification.view.SelectorChannelSelector;
import com.i2c.mcpcc.verification.view.VerificationCodeView;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.fragment.DynamicHelper;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.CaptchaWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * Subclasses supply the layout and the hooks (isFilterEnabled, manageModuleTitle,
 * handleViewControllerOnVerificationRequired). They also choose which drawVerificationFields
 * overload feeds the fields. dynamicData, dynamicFormLayout, contentView and baseModuleCallBack
 * come from DynamicFormFragment.
 */
public abstract class DynamicVerificationFragment extends DynamicFormFragment {
    /**
     * The tag constants below match widget type ids. They are used both as view tags for
     * findViewWithTag and as keys in the entered-value map.
     */
    public static final String ACCESS_CODE_TAG = "mblAccessCode";
    public static final String VERIFICATION_CODE_TAG = "mblVerificationCode";
    public static final String MBL_CAPTCHA_TAG = "mblCaptcha";
    public static final String GLOBAL_OTP_TAG = "mblVerGlobal";
    public static final String SMS_OTP_TAG = "mblVerSms";
    public static final String EMAIL_OTP_TAG = "mblVerEmail";
    public static final String AUTH_ACCESS_CODE_TAG = "accessCode";
    public static final String EXTERNAL_ID = "externalId";
    public static final String NEXT_BTN_TAG = "Filled_Btn";
    public static final String CANCEL_BTN_TAG = "Cancel_Btn";
    public static final String TOP_INFO_LBL_TAG = "channelInfoLabel";
    /**
     * Request key under which handleOTPValue puts the combined passcode before the form is
     * submitted.
     */
    public static final String OTP_KEY = "cardValidationBean.mblVerificationCode";
    public static final String CHANNEL_SELECTION_VIEW_VC_ID = "ChannelSelectionView";
    public static final String CHANNEL_SELECTION_V2_VC_ID = "ChannelSelectionV2";
    public static final String CHANNEL_INFO_VIEW_VC_ID = "ChannelInfoView";
    /**
     * Field type codes compared with ProcOptFieldList.getFieldType(). Constant fields can carry
     * toggle texts, and when isFilterEnabled() is true both constant and hidden fields are dropped
     * from the drawn form.
     */
    protected static final String FIELD_TYPE_CONSTANT = "C";
    protected static final String FIELD_TYPE_HIDE = "H";
    public static final String BANK_CODE = "bankCode";
    public static final String SEPARATED_INPUT_WIDGET_ID = "SeparatedInputWgt";
    public static final String PROC_FIELD_DOB_KEY = "cardValidationBean.mblDateOfBirth";
    public static final String PROC_FIELD_EXPIRY_KEY = "cardValidationBean.mblExpiryDate";
    private static final String TRUE = "true";
    /**
     * Keys tried in olRequestParams when prefilling the code request. Each match overwrites the
     * previous one, so the last key found in this list wins.
     */
    private static final List<String> mobilePossibleFields = Arrays.asList("userBean.mobileNo", "appReqBean.mobilePhone");
    private static final List<String> emailPossibleFields = Arrays.asList("userBean.email", "appReqBean.email");
    private String actionUrl;
    private List<ProcGroup> verificationFields;
    private LinearLayout channelSelectionView;
    private ApiCallback apiCallback;
    private VerificationSettings configurations;
    private String selectedChannel;
    private LinearLayout dynamicFieldContainer;
    private CardDao currentCard;
    /**
     * Raw map converted by Jackson from the request bean. It is the base of every submit, and
     * entered values are merged into it.
     */
    private Map requestParametersMap;
    /**
     * Values collected from the form on submit. When it is null, the private sendApiRequest treats
     * the call as the initial request and clears the layout.
     */
    private Map<String, String> requestVerificationMap;
    private String externalId;
    private String prefReqLvlDataParam;
    private String maskeMobileNo;
    private String maskedEmail;
    private CaptchaWidget captchaWidget;
    // BACK UP VC STATIC PROPERTIES
    private Map<String, Map<String, String>> backupDynamicWidgets;
    /**
     * Set only by the BaseModel overload of drawVerificationFields. It is read only when
     * prefReqLvlDataParam is "Y".
     */
    private Map<String, Object> olRequestParams = null;
    /**
     * Reference to the calling fragment in the user additional auth flow
     */
    private BaseFragment baseFragment;
    /**
     * When true, setManualDataFL skips inflating the info view and the widget container.
     * Subclasses then draw the widgets themselves.
     */
    protected boolean vcSelfDraw = false;

    /**
     * Runs only when the cached widget data flag "iftFlowEnable" is "true". It rewrites
     * utility-button properties from three flags: help text present, secure field ("Y"), and
     * lookup data present (selector). Only keys the widget already configures are overwritten, so
     * a property absent from fieldAttrMap is never added. The comma-separated lists written here
     * line up by position. For example, help plus secure on a non-selector gives action types
     * "2,1", images "ic_view,ic_info", ids "tglView,pinInfo" and targets
     * ",AddBeneficiaryInfoDialog".
     */
    private void changePropsForIFTFlow(ProcOptFieldList fieldList, Map<String, String> fieldAttrMap) {
        final boolean isHelpNotEmpty = !BaseMethods.isNullOrEmptyString(fieldList.getHelpMessage());
        final boolean isSecure = !BaseMethods.isNullOrEmptyString(fieldList.getSecureField()) && "Y".equalsIgnoreCase(fieldList.getSecureField());
        final boolean isSelector = fieldList.getLookupData() != null && !fieldList.getLookupData().isEmpty();
        // The utility buttons are shown when any one of the three flags holds, and hidden
        // otherwise.
        if (fieldAttrMap.get(PropertyId.SHW_UTILITY_BTNS.getPropertyId()) != null) {
            if (isHelpNotEmpty || isSecure || isSelector) {
                fieldAttrMap.put(PropertyId.SHW_UTILITY_BTNS.getPropertyId(), "1");
            } else {
                fieldAttrMap.put(PropertyId.SHW_UTILITY_BTNS.getPropertyId(), "0");
            }
        }
        // Selectors always get action "0" first, with "1" appended when help exists. For a
        // non-selector with neither help nor secure, none of the branches match, so the configured
        // value is kept.
        if (fieldAttrMap.get(PropertyId.UTILITY_BTN_ACTN_TYPE.getPropertyId()) != null) {
            if (isSelector) {
                if (isHelpNotEmpty) {
                    fieldAttrMap.put(PropertyId.UTILITY_BTN_ACTN_TYPE.getPropertyId(), "0,1");
                }
                if (!isHelpNotEmpty) {
                    fieldAttrMap.put(PropertyId.UTILITY_BTN_ACTN_TYPE.getPropertyId(), "0");
                }
            } else {
                if (isHelpNotEmpty && isSecure) {
                    fieldAttrMap.put(PropertyId.UTILITY_BTN_ACTN_TYPE.getPropertyId(), "2,1");
                } else if (isHelpNotEmpty) {
                    fieldAttrMap.put(PropertyId.UTILITY_BTN_ACTN_TYPE.getPropertyId(), "1");
                } else if (isSecure) {
                    fieldAttrMap.put(PropertyId.UTILITY_BTN_ACTN_TYPE.getPropertyId(), "2");
                }
            }
        }
        // The selected image is chosen only when exactly one of help or secure holds. When both or
        // neither hold, the widget's own value stays.
        if (fieldAttrMap.get(PropertyId.UTILITY_BTN_SELECTED_IMG.getPropertyId()) != null) {
            if (isHelpNotEmpty && !isSecure) {
                fieldAttrMap.put(PropertyId.UTILITY_BTN_SELECTED_IMG.getPropertyId(), "ic_info");
            } else if (!isHelpNotEmpty && isSecure) {
                fieldAttrMap.put(PropertyId.UTILITY_BTN_SELECTED_IMG.getPropertyId(), "ic_hide");
            }
        }
        if (fieldAttrMap.get(PropertyId.UTILITY_BTN_IMAGES.getPropertyId()) != null) {
            if (isSelector) {
                if (isHelpNotEmpty) {
                    fieldAttrMap.put(PropertyId.UTILITY_BTN_IMAGES.getPropertyId(), "ic_dropdown_arrow,ic_info");
                }
                if (!isHelpNotEmpty) {
                    fieldAttrMap.put(PropertyId.UTILITY_BTN_IMAGES.getPropertyId(), "ic_dropdown_arrow");
                }
            } else {
                if (isHelpNotEmpty && isSecure) {
                    fieldAttrMap.put(PropertyId.UTILITY_BTN_IMAGES.getPropertyId(), "ic_view,ic_info");
                } else if (isHelpNotEmpty) {
                    fieldAttrMap.put(PropertyId.UTILITY_BTN_IMAGES.getPropertyId(), "ic_info");
                } else if (isSecure) {
                    fieldAttrMap.put(PropertyId.UTILITY_BTN_IMAGES.getPropertyId(), "ic_view");
                }
            }
        }
        // Spacing is "10" only when two buttons are shown (selector with help, or help with
        // secure). A single button gets "0".
        if (fieldAttrMap.get(PropertyId.UTILITY_BTN_SPACING.getPropertyId()) != null) {
            if (isSelector) {
                if (isHelpNotEmpty) {
                    fieldAttrMap.put(PropertyId.UTILITY_BTN_SPACING.getPropertyId(), "10");
                }
                if (!isHelpNotEmpty) {
                    fieldAttrMap.put(PropertyId.UTILITY_BTN_SPACING.getPropertyId(), "0");
                }
            } else {
                if (isHelpNotEmpty && isSecure) {
                    fieldAttrMap.put(PropertyId.UTILITY_BTN_SPACING.getPropertyId(), "10");
                } else if (isHelpNotEmpty) {
                    fieldAttrMap.put(PropertyId.UTILITY_BTN_SPACING.getPropertyId(), "0");
                } else if (isSecure) {
                    fieldAttrMap.put(PropertyId.UTILITY_BTN_SPACING.getPropertyId(), "0");
                }
            }
        }
        // The empty leading entry in ",AddBeneficiaryInfoDialog" keeps the dialog target aligned
        // with the second button. The first button (dropdown or toggle) has no target.
        if (fieldAttrMap.get(PropertyId.UTILITY_TARGET_VC_ID.getPropertyId()) != null) {
            if (isSelector) {
                if (isHelpNotEmpty) {
                    fieldAttrMap.put(PropertyId.UTILITY_TARGET_VC_ID.getPropertyId(), ",AddBeneficiaryInfoDialog");
                }
                if (!isHelpNotEmpty) {
                    fieldAttrMap.put(PropertyId.UTILITY_TARGET_VC_ID.getPropertyId(), "");
                }
            } else {
                if (isHelpNotEmpty && isSecure) {
                    fieldAttrMap.put(PropertyId.UTILITY_TARGET_VC_ID.getPropertyId(), ",AddBeneficiaryInfoDialog");
                } else if (isHelpNotEmpty) {
                    fieldAttrMap.put(PropertyId.UTILITY_TARGET_VC_ID.getPropertyId(), "AddBeneficiaryInfoDialog");
                } else if (isSecure) {
                    fieldAttrMap.put(PropertyId.UTILITY_TARGET_VC_ID.getPropertyId(), "");
                }
            }
        }
        if (fieldAttrMap.get(PropertyId.UTILITY_BTN_IDS.getPropertyId()) != null) {
            if (isSelector) {
                if (isHelpNotEmpty) {
                    fieldAttrMap.put(PropertyId.UTILITY_BTN_IDS.getPropertyId(), "tglView,pinInfo");
                }
                if (!isHelpNotEmpty) {
                    fieldAttrMap.put(PropertyId.UTILITY_BTN_IDS.getPropertyId(), "tglView");
                }
            } else {
                if (isHelpNotEmpty && isSecure) {
                    fieldAttrMap.put(PropertyId.UTILITY_BTN_IDS.getPropertyId(), "tglView,pinInfo");
                } else if (isHelpNotEmpty) {
                    fieldAttrMap.put(PropertyId.UTILITY_BTN_IDS.getPropertyId(), "pinInfo");
                } else if (isSecure) {
                    fieldAttrMap.put(PropertyId.UTILITY_BTN_IDS.getPropertyId(), "tglView");
                }
            }
        }
        // Selectors never get SECURE_INPUT changed. For other fields the same "Y" test as isSecure
        // decides between "1" and "0".
        if (fieldAttrMap.get(PropertyId.SECURE_INPUT.getPropertyId()) != null && !isSelector) {
            boolean isSecureField = !BaseMethods.isNullOrEmptyString(fieldList.getSecureField()) && "Y".equalsIgnoreCase(fieldList.getSecureField());
            if (isSecureField) {
                fieldAttrMap.put(PropertyId.SECURE_INPUT.getPropertyId(), "1");
            } else {
                fieldAttrMap.put(PropertyId.SECURE_INPUT.getPropertyId(), "0");
            }
        }
        // For the bankCode field, the selector title becomes message "10462" followed by a space
        // and the field name.
        if (BANK_CODE.equalsIgnoreCase(fieldList.getProcFieldId())
                && fieldAttrMap.get(PropertyId.SELECTOR_TITLE.getPropertyId()) != null) {
            final String selectBankMsg = BaseMethods.getMessages(activity, "10462");
            final String bankTitle = selectBankMsg + " " + fieldList.getFieldName();
            fieldAttrMap.put(PropertyId.SELECTOR_TITLE.getPropertyId(), bankTitle);
        }
        // Lookup entries with a null bean, an empty key or an empty value are skipped. The rest
        // are cached under the data source name that the widget reads.
        if (isSelector
                && fieldAttrMap.get(PropertyId.DATA_SOURCE.getPropertyId()) != null) {
            final List<KeyValuePair> keyValuePairs = new ArrayList<>();
            for (LabelValueBean lv : fieldList.getLookupData()) {
                if (lv != null
                        && !BaseMethods.isNullOrEmptyString(lv.getKey())
                        && !BaseMethods.isNullOrEmptyString(lv.getValue())) {
                    keyValuePairs.add(new KeyValuePair(lv.getKey(), lv.getValue()));
                }
            }
            AppManager.getCacheManager().addSelectorDataSets(fieldAttrMap.get(PropertyId.DATA_SOURCE.getPropertyId()), keyValuePairs);
        }
        // A non-selector that still configures a data source gets an empty list registered under
        // that name.
        if (!isSelector
                && fieldAttrMap.get(PropertyId.DATA_SOURCE.getPropertyId()) != null) {
            final List<KeyValuePair> keyValuePairs = new ArrayList<>();
            AppManager.getCacheManager().addSelectorDataSets(fieldAttrMap.get(PropertyId.DATA_SOURCE.getPropertyId()), keyValuePairs);
        }
    }

    /**
     * Merges the server field rules into the widget maps, records the access-code length summary,
     * and prunes OTP widgets for the selected channel. It changes nothing when verificationFields
     * is null, apart from taking the backup.
     */
    private void compareVerificationFieldsWithWidgetProperties() {
        // Shallow backup, taken before any change. The inner maps are shared, so the property
        // edits below survive the restore in setManualDataFL, and only the removals from
        // dynamicData are undone.
        backupDynamicWidgets = new ConcurrentHashMap<>(dynamicData);
        // Lookup keyed by widget type id. Its entries are used only to find the widget id, and the
        // real map is then fetched from dynamicData (below) so the edits land on the maps that
        // will be drawn.
        final Map<String, Map<String, String>> vicAvcIdWgtMap = DynamicHelper.Companion.getSortedDynamicDataForVCWidgetTypeId(dynamicData);
        String maxLengthMobTemp = "", minLengthMobTemp = "";
        if (verificationFields != null) {
            for (ProcGroup procGroup : verificationFields) {
                for (ProcOptFieldList fieldList : procGroup.getProcOptFieldList()) {
                    // The field alias is preferred as the widget type id. The proc field id is
                    // used when the alias is empty.
                    String widgetTypeId = fieldList.getProcFieldAlias();
                    if (BaseMethods.isNullOrEmptyString(widgetTypeId)) {
                        widgetTypeId = fieldList.getProcFieldId();
                    }
                    Map<String, String> fieldAttrMap = vicAvcIdWgtMap.get(widgetTypeId);
                    if (fieldAttrMap != null) {
                        fieldAttrMap = dynamicData.get(fieldAttrMap.get(PropertyId.WIDGET_ID.getPropertyId()));
                        if (!BaseMethods.isNullOrEmptyString(fieldList.getFieldValidRegex())
                                && fieldAttrMap.get(PropertyId.REGEX_ANDROID.getPropertyId()) != null) {
                            fieldAttrMap.put(PropertyId.REGEX_ANDROID.getPropertyId(), fieldList.getFieldValidRegex());
                        }
                        // Each text copied from the server also sets PROPERTY_VALUE_TYPE to
                        // "value" on the same widget.
                        if (!BaseMethods.isNullOrEmptyString(fieldList.getInvalidErrorMessage())
                                && fieldAttrMap.get(PropertyId.ERROR_MSG.getPropertyId()) != null) {
                            fieldAttrMap.put(PropertyId.ERROR_MSG.getPropertyId(), fieldList.getInvalidErrorMessage());
                            fieldAttrMap.put(PropertyId.PROPERTY_VALUE_TYPE.getPropertyId(), "value");
                        }
                        if (!BaseMethods.isNullOrEmptyString(fieldList.getMandatoryErrorMessage())
                                && fieldAttrMap.get(PropertyId.EMPTY_MSG_ID.getPropertyId()) != null) {
                            fieldAttrMap.put(PropertyId.EMPTY_MSG_ID.getPropertyId(), fieldList.getMandatoryErrorMessage());
                            fieldAttrMap.put(PropertyId.PROPERTY_VALUE_TYPE.getPropertyId(), "value");
                        }
                        if(!BaseMethods.isNullOrEmptyString(fieldList.getFieldDataType())
                                && fieldAttrMap.get(PropertyId.KEYBOARD_TYPE.getPropertyId()) != null) {
                            // Data type "N" selects keyboard type "2". Any other non-empty data
                            // type selects "5".
                            fieldAttrMap.put(PropertyId.KEYBOARD_TYPE.getPropertyId(),"N".equalsIgnoreCase(fieldList.getFieldDataType())?"2":"5");
                        }
                        if (!BaseMethods.isNullOrEmptyString(fieldList.getFieldName())
                                && fieldAttrMap.get(PropertyId.LBL_MSG_ID.getPropertyId()) != null) {
                            fieldAttrMap.put(PropertyId.LBL_MSG_ID.getPropertyId(), fieldList.getFieldName());
                            fieldAttrMap.put(PropertyId.PROPERTY_VALUE_TYPE.getPropertyId(), "value");
                        }
                        // SeparatedInputWgt widgets keep their own hint. They also take the
                        // pattern written from the minimum length below.
                        if (!BaseMethods.isNullOrEmptyString(fieldList.getFieldName())
                                && !SEPARATED_INPUT_WIDGET_ID.equalsIgnoreCase(fieldAttrMap.get(PropertyId.VC_WIDGET_ID.getPropertyId()))
                                && fieldAttrMap.get(PropertyId.HINT_MSG.getPropertyId()) != null) {
                            fieldAttrMap.put(PropertyId.HINT_MSG.getPropertyId(), fieldList.getFieldName());
                            fieldAttrMap.put(PropertyId.PROPERTY_VALUE_TYPE.getPropertyId(), "value");
                        }
                        // Applies to constant fields with a regex. For a name such as "Off;On",
                        // the off branch writes "Off" to LBL_MSG_ID and the on branch then
                        // overwrites it with "On" when both toggle properties exist. A name
                        // without ";" leaves the label alone.
                        if (!BaseMethods.isNullOrEmptyString(fieldList.getFieldValidRegex())
                                && fieldAttrMap.get(PropertyId.TOGGLE_OFF_TEXT.getPropertyId()) != null
                                && FIELD_TYPE_CONSTANT.equalsIgnoreCase(fieldList.getFieldType())
                                && fieldList.getFieldName() != null) {
                            //AVC has strings separated with semi-colon.
                            String[] fieldNames = fieldList.getFieldName().split(";");
                            if (fieldNames != null && fieldNames.length > 1) {
                                fieldAttrMap.put(PropertyId.LBL_MSG_ID.getPropertyId(), fieldNames[0]);
                            }
                        }
                        if (!BaseMethods.isNullOrEmptyString(fieldList.getFieldValidRegex())
                                && fieldAttrMap.get(PropertyId.TOGGLE_ON_TEXT.getPropertyId()) != null
                                && FIELD_TYPE_CONSTANT.equalsIgnoreCase(fieldList.getFieldType())
                                && fieldList.getFieldName() != null) {
                            //AVC has strings separated with semi-colon.
                            String[] fieldNames = fieldList.getFieldName().split(";");
                            if (fieldNames != null && fieldNames.length > 1) {
                                fieldAttrMap.put(PropertyId.LBL_MSG_ID.getPropertyId(), fieldNames[1]);
                            }
                        }
                        // For a separated input widget, a minimum of "6" also sets PATTERN to
                        // "#_{6}".
                        if (!BaseMethods.isNullOrEmptyString(fieldList.getFieldMinLength())
                                && fieldAttrMap.get(PropertyId.MIN_LENGTH.getPropertyId()) != null) {
                            fieldAttrMap.put(PropertyId.MIN_LENGTH.getPropertyId(), fieldList.getFieldMinLength());
                            String lengthMin = fieldList.getFieldMinLength();
                            if (SEPARATED_INPUT_WIDGET_ID.equalsIgnoreCase(fieldAttrMap.get(PropertyId.VC_WIDGET_ID.getPropertyId()))) {
                                updatePattern(fieldAttrMap, lengthMin);
                            }
                            if (AUTH_ACCESS_CODE_TAG.equalsIgnoreCase(widgetTypeId)
                                    || ACCESS_CODE_TAG.equalsIgnoreCase(widgetTypeId)) {
                                minLengthMobTemp = fieldList.getFieldMinLength();
                            }
                        }
                        if (!BaseMethods.isNullOrEmptyString(fieldList.getFieldMaxLength())
                                && fieldAttrMap.get(PropertyId.MAX_LENGTH.getPropertyId()) != null) {
                            fieldAttrMap.put(PropertyId.MAX_LENGTH.getPropertyId(), fieldList.getFieldMaxLength());
                            if (AUTH_ACCESS_CODE_TAG.equalsIgnoreCase(widgetTypeId)
                                    || ACCESS_CODE_TAG.equalsIgnoreCase(widgetTypeId)) {
                                maxLengthMobTemp = fieldList.getFieldMaxLength();
                            }
                        }
                        if (!BaseMethods.isNullOrEmptyString(fieldList.getIsMandatory())
                                && fieldAttrMap.get(PropertyId.IS_MANDATORY.getPropertyId()) != null) {
                            if ("Y".equalsIgnoreCase(fieldList.getIsMandatory())) {
                                fieldAttrMap.put(PropertyId.IS_MANDATORY.getPropertyId(), "1");
                            } else {
                                fieldAttrMap.put(PropertyId.IS_MANDATORY.getPropertyId(), "0");
                            }
                        }
                        // isFilterEnabled() is false here unless a subclass overrides it. When
                        // enabled, constant ("C") and hidden ("H") fields are removed from
                        // dynamicData; every other field that has IS_VISIBLE is forced to "1".
                        if (fieldAttrMap.get(PropertyId.IS_VISIBLE.getPropertyId()) != null) {
                            if (isFilterEnabled()
                                    && !BaseMethods.isNullOrEmptyString(fieldList.getFieldType())
                                    && (FIELD_TYPE_CONSTANT.equalsIgnoreCase(fieldList.getFieldType())
                                    || FIELD_TYPE_HIDE.equalsIgnoreCase(fieldList.getFieldType()))) {
                                // remove constant and hidden fields
                                dynamicData.remove(vicAvcIdWgtMap.get(widgetTypeId).get(PropertyId.WIDGET_ID.getPropertyId()));
                            } else {
                                fieldAttrMap.put(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                            }
                        }
                        // The order is parsed as a double, truncated and shifted by one: "2.0"
                        // gives "3" and "0" gives "1". A non-numeric value throws
                        // NumberFormatException.
                        if (!BaseMethods.isNullOrEmptyString(fieldList.getOrderBy())) {
                            fieldAttrMap.put(PropertyId.DYNAMIC_WIDGET_ORDER.getPropertyId(),
                                    Integer.toString(1 + (int) Double.parseDouble(fieldList.getOrderBy())));
                        }
                        if (fieldAttrMap.get(PropertyId.IS_READ_ONLY.getPropertyId()) != null
                                && !BaseMethods.isNullOrEmptyString(fieldList.getIsReadOnly())) {
                            fieldAttrMap.put(PropertyId.IS_READ_ONLY.getPropertyId(), fieldList.getIsReadOnly());
                        }
                        final String iftFlowEnable = CacheManager.getInstance().getWidgetData().get("iftFlowEnable");
                        if (TRUE.equalsIgnoreCase(iftFlowEnable)) {
                            changePropsForIFTFlow(fieldList, fieldAttrMap);
                        }
                        // Plain (non-encrypted) server values are shared under the widget type id,
                        // so they are available to the widget with that id.
                        if (!BaseMethods.isNullOrEmptyString(fieldList.getFieldValue())
                                && !fieldList.isEncrypted()) {
                            baseModuleCallBack.addWidgetSharedData(widgetTypeId, fieldList.getFieldValue());
                        }
                        // After all updates, the access-code length is read back from the widget
                        // itself. This covers the case where the server sent no length and the
                        // widget's configured value is used.
                        if ((AUTH_ACCESS_CODE_TAG.equalsIgnoreCase(widgetTypeId)
                                || ACCESS_CODE_TAG.equalsIgnoreCase(widgetTypeId))
                                && fieldAttrMap.get(PropertyId.MAX_LENGTH.getPropertyId()) != null) {
                            maxLengthMobTemp = fieldAttrMap.get(PropertyId.MAX_LENGTH.getPropertyId());
                        }
                        if ((AUTH_ACCESS_CODE_TAG.equalsIgnoreCase(widgetTypeId)
                                || ACCESS_CODE_TAG.equalsIgnoreCase(widgetTypeId))
                                && fieldAttrMap.get(PropertyId.MIN_LENGTH.getPropertyId()) != null) {
                            minLengthMobTemp = fieldAttrMap.get(PropertyId.MIN_LENGTH.getPropertyId());
                        }
                    } else if (VERIFICATION_CODE_TAG.equalsIgnoreCase(widgetTypeId)) {
                        fieldAttrMap = vicAvcIdWgtMap.get(SMS_OTP_TAG);
                        if (fieldAttrMap != null) {
                            fieldAttrMap = dynamicData.get(fieldAttrMap.get(PropertyId.WIDGET_ID.getPropertyId()));
                            updateOTPProperties(fieldAttrMap, fieldList);
                        }
                        fieldAttrMap = vicAvcIdWgtMap.get(EMAIL_OTP_TAG);
                        if (fieldAttrMap != null) {
                            fieldAttrMap = dynamicData.get(fieldAttrMap.get(PropertyId.WIDGET_ID.getPropertyId()));
                            updateOTPProperties(fieldAttrMap, fieldList);
                        }
                        fieldAttrMap = vicAvcIdWgtMap.get(GLOBAL_OTP_TAG);
                        if (fieldAttrMap != null) {
                            fieldAttrMap = dynamicData.get(fieldAttrMap.get(PropertyId.WIDGET_ID.getPropertyId()));
                            updateOTPProperties(fieldAttrMap, fieldList);
                        }
                        selectedChannel = fieldList.getFieldDataType();
                    }
                }
            }
            // Example: min "4" and max "6" store "4-6", while equal values such as "6" and "6"
            // store "6". When no access-code field matched, both are empty and "" is stored.
            if (!maxLengthMobTemp.equalsIgnoreCase(minLengthMobTemp)) {
                CacheManager.getInstance().addWidgetData("$AccessCodeLength$", minLengthMobTemp + "-" + maxLengthMobTemp);
            } else {
                CacheManager.getInstance().addWidgetData("$AccessCodeLength$", minLengthMobTemp);
            }
            // OTP widgets are pruned only after every field has been processed, so the
            // verification code field's length updates have already reached all three OTP maps.
            updateWidgetProperties(vicAvcIdWgtMap);
        }
    }

    /**
     * Requests a code for the chosen channel. It uses the V2 endpoint with the card reference for
     * a signed-in user, and the public endpoint otherwise. On success the OTP fields replace the
     * channel selector.
     */
    private void generateVerificationCode(String cardReferenceNo, String channelOTP, LinearLayout channelSelectionView) {
        final VerificationCodeApi verificationCodeApi = AppManager.getServiceManager().getService(VerificationCodeApi.class);
        final String prefChannel = VerificationChannel.resolveValue(channelOTP);
        final Map<String, String> request = new ConcurrentHashMap<>();
        // externalId comes from an earlier server response or from the BaseModel overload, and it
        // is sent only when set.
        if (externalId != null) {
            request.put(EXTERNAL_ID, externalId);
        }
        request.put("prefferedChannelOpt", prefChannel);
        // Prefill happens only for prefReqLvlDataParam "Y". Values are cast to String, so a
        // non-String entry in olRequestParams throws ClassCastException.
        if (!BaseMethods.isNullOrEmptyString(prefReqLvlDataParam)
                && "Y".equalsIgnoreCase(prefReqLvlDataParam)) {
            for (String mob : mobilePossibleFields) {
                Object mobilePossible = olRequestParams.get(mob);
                if (mobilePossible != null) {
                    request.put("mobileNo", (String) mobilePossible);
                }
            }
            for (String email : emailPossibleFields) {
                Object emailPossible = olRequestParams.get(email);
                if (emailPossible != null) {
                    request.put("emailAddress", (String) emailPossible);
                }
            }
        }
        final Call<ServerResponse> responseServerCall;
        if (MCPAppManager.getMcpManager().getUser() != null) {
            if (!BaseMethods.isNullOrEmptyString(cardReferenceNo)) {
                request.put("cardReferenceNo", cardReferenceNo);
            }
            responseServerCall = verificationCodeApi.generateVerificationCodeV2(request);
        } else {
            responseServerCall = verificationCodeApi.generatePublicVerificationCode(request);
        }
        // The progress dialog is shown before enqueueing, and both the error path and the success
        // path hide it.
        showProgressDialog();
        responseServerCall.enqueue(new RetrofitCallback<ServerResponse>(activity) {
            @Override
            protected void onError(ResponseCodes errorResponse) {
                super.onError(errorResponse);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse result) {
                // Reveals the email or SMS widget for the channel and re-evaluates mandatory
                // widgets. It then swaps the selector for the field container and starts the
                // resend timer.
                manageOtpFields(channelOTP);
                manageMandatoryFieldsForButton();
                if (channelSelectionView != null) {
                    channelSelectionView.setVisibility(View.GONE);
                    dynamicFieldContainer.setVisibility(View.VISIBLE);
                }
                startCountDown();
                hideProgressDialog();
            }
        });
    }

    /**
     * Folds the separate OTP inputs into OTP_KEY in the form "email,sms". A global "123456"
     * becomes "123456,", email "111" alone gives "111,", SMS "222" alone gives ",222", and both
     * give "111,222". If OTP_KEY already held a value, SMS alone is stored without the leading
     * comma. The source keys are removed.
     */
    private void handleOTPValue() {
        final String GLOBAL_OTP = GLOBAL_OTP_TAG;
        final String SMS_OTP = SMS_OTP_TAG;
        final String EMAIL_OTP = EMAIL_OTP_TAG;
        String value = requestVerificationMap.get(GLOBAL_OTP);
        if (value != null) {
            requestVerificationMap.put(OTP_KEY, value + ",");
            requestVerificationMap.remove(GLOBAL_OTP);
        } else {
            value = "";
            String valueEmail = requestVerificationMap.get(EMAIL_OTP);
            if (valueEmail != null) {
                value = value + valueEmail + ",";
                requestVerificationMap.put(OTP_KEY, value);
                requestVerificationMap.remove(EMAIL_OTP);
            }
            valueEmail = requestVerificationMap.get(SMS_OTP);
            if (valueEmail != null) {
                if (requestVerificationMap.containsKey(OTP_KEY)) {
                    value = value.concat(valueEmail);
                } else {
                    value = value.concat("," + valueEmail);
                }
                requestVerificationMap.put(OTP_KEY, value);
                requestVerificationMap.remove(SMS_OTP);
            }
        }
    }


    private void manageMandatoryFieldsForButton() {
        initMandatoryWidgets();
    }

    /**
     * "E" shows email and hides SMS, and "S" does the reverse. Any other code leaves both widgets
     * as they are.
     */
    private void manageOtpFields(final String channelOTP) {
        if ("E".equalsIgnoreCase(channelOTP)) {
            setChannelFieldsVisibility(EMAIL_OTP_TAG, "1");
            setChannelFieldsVisibility(SMS_OTP_TAG, "0");
        } else if ("S".equalsIgnoreCase(channelOTP)) {
            setChannelFieldsVisibility(EMAIL_OTP_TAG, "0");
            setChannelFieldsVisibility(SMS_OTP_TAG, "1");
        }
    }

    /**
     * The label shows the verification message, with the masked phone substituted, only when email
     * is disabled and both texts and the label exist. Otherwise the label is hidden. The module
     * title hook runs in both cases.
     */
    private void manageTitleTxt() {
        if (configurations != null && !configurations.isEmailEnabled() && !BaseMethods.isNullOrEmptyString(configurations.getVerificationMessage()) && !BaseMethods.isNullOrEmptyString(configurations.getMaskedPhone())
                && dynamicFormLayout.findViewWithTag(TOP_INFO_LBL_TAG) != null) {
            // replace holder with value of channel selected
            setReplaceHolderValueForTitle();
            ((LabelWidget) (((BaseWidgetView) dynamicFormLayout.findViewWithTag(TOP_INFO_LBL_TAG)).getWidgetView()))
                    .setText(Methods.replaceWidgetPlaceholders(configurations.getVerificationMessage(), configurations.getMaskedPhone(), baseModuleCallBack));
        } else {
            ((LabelWidget) (((BaseWidgetView) dynamicFormLayout.findViewWithTag(TOP_INFO_LBL_TAG)).getWidgetView())).setVisibility(View.GONE);
        }
        manageModuleTitle();
    }

    /**
     * Visibility "1" shows the widget and anything else hides it. The value is mirrored into
     * IS_VISIBLE when configured, so the property stays consistent with the view.
     */
    private void setChannelFieldsVisibility(final String channelName, final String visibility) {
        if (dynamicFormLayout.findViewWithTag(channelName) != null) {
            BaseWidgetView baseWidgetView = ((BaseWidgetView) dynamicFormLayout.findViewWithTag(channelName));
            baseWidgetView.setVisibility("1".equalsIgnoreCase(visibility) ? View.VISIBLE : View.GONE);
            if (baseWidgetView.getWidgetView().isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId())) {
                baseWidgetView.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), visibility);
            }
        }
    }

    /**
     * Runs only when SMS is disabled. The Next button then shows the masked email, if one is
     * present, and submits the entered values. An empty value map sends nothing.
     */
    private void setupButtons() {
        if (configurations != null && !configurations.isSmsEnabled()) {
            final ButtonWidget nextBtn = (ButtonWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(NEXT_BTN_TAG)).getWidgetView();
            final ButtonWidget cancelBtn = (ButtonWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(CANCEL_BTN_TAG)).getWidgetView();
            if (configurations != null && !BaseMethods.isNullOrEmptyString(configurations.getMaskedEmail())) {
                nextBtn.getWidgetProperties().put(PropertyId.BTN_MSG_ID.getPropertyId(), configurations.getMaskedEmail());
                nextBtn.setText(configurations.getMaskedEmail());
            }
            nextBtn.setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View view) {
                    requestVerificationMap = getParametersValues();
                    if (!requestVerificationMap.isEmpty()) {
                        handleOTPValue();
                        sendApiRequest();
                    }
                }
            });
            cancelBtn.setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View view) {
                    btnCancel();
                }
            });
        }
    }

    /**
     * Called only after setManualDataFL has checked that configurations is not null. With email
     * disabled, the label falls back to the bare masked phone when no message is configured.
     */
    private void setupTitleLabel() {
        if (!configurations.isEmailEnabled()) {
            final LabelWidget labelWidget = (LabelWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TOP_INFO_LBL_TAG)).getWidgetView();
            if (!BaseMethods.isNullOrEmptyString(configurations.getVerificationMessage())) {
                labelWidget.setText(Methods.replaceWidgetPlaceholders(configurations.getVerificationMessage(), configurations.getMaskedPhone(), baseModuleCallBack));
            } else {
                labelWidget.setText(configurations.getMaskedPhone());
            }
        } else if (dynamicFormLayout.findViewWithTag(TOP_INFO_LBL_TAG) != null) {
            ((LabelWidget) (((BaseWidgetView) dynamicFormLayout.findViewWithTag(TOP_INFO_LBL_TAG)).getWidgetView())).setVisibility(View.GONE);
        }
    }

    /**
     * Hook consulted by compareVerificationFieldsWithWidgetProperties. Overriding it to return
     * true drops constant and hidden fields from the form.
     */
    protected boolean isFilterEnabled() {
        return false;
    }

    /**
     * Both MAX_LENGTH and MIN_LENGTH receive the field's maximum, while the pattern uses its
     * minimum. Min "4" and max "6" give lengths "6" and "6" and pattern "#_{4}".
     */
    private void updateOTPProperties(final Map<String, String> fieldAttrMap, final ProcOptFieldList fieldList) {
        if (fieldAttrMap.get(PropertyId.MAX_LENGTH.getPropertyId()) != null) {
            fieldAttrMap.put(PropertyId.MAX_LENGTH.getPropertyId(), fieldList.getFieldMaxLength());
        }
        if (fieldAttrMap.get(PropertyId.MIN_LENGTH.getPropertyId()) != null) {
            fieldAttrMap.put(PropertyId.MIN_LENGTH.getPropertyId(), fieldList.getFieldMaxLength());
            updatePattern(fieldAttrMap, fieldList.getFieldMinLength());
        }
    }

    private void updatePattern(final Map<String, String> fieldAttrMap, final String lengthMin) {
        if (fieldAttrMap.get(PropertyId.PATTERN.getPropertyId()) != null) {
            fieldAttrMap.put(PropertyId.PATTERN.getPropertyId(), "#_{" + lengthMin + "}");
        }
    }

    /**
     * Keeps only the OTP widgets for the channel. "A" and "O" drop the global widget, "S" keeps
     * SMS, "E" keeps email and "G" keeps global. When no channel is known, all three are removed.
     * The result is re-sorted afterwards.
     */
    private void updateWidgetProperties(final Map<String, Map<String, String>> vicAvcIdWgtMap) {
        if (dynamicData != null) {
            if (!BaseMethods.isNullOrEmptyString(selectedChannel)) {
                if ("A".equalsIgnoreCase(selectedChannel) || "O".equalsIgnoreCase(selectedChannel)) {
                    dynamicData.remove(vicAvcIdWgtMap.get(GLOBAL_OTP_TAG).get(PropertyId.WIDGET_ID.getPropertyId()));
                } else if ("S".equalsIgnoreCase(selectedChannel)) {
                    dynamicData.remove(vicAvcIdWgtMap.get(GLOBAL_OTP_TAG).get(PropertyId.WIDGET_ID.getPropertyId()));
                    dynamicData.remove(vicAvcIdWgtMap.get(EMAIL_OTP_TAG).get(PropertyId.WIDGET_ID.getPropertyId()));
                } else if ("E".equalsIgnoreCase(selectedChannel)) {
                    dynamicData.remove(vicAvcIdWgtMap.get(GLOBAL_OTP_TAG).get(PropertyId.WIDGET_ID.getPropertyId()));
                    dynamicData.remove(vicAvcIdWgtMap.get(SMS_OTP_TAG).get(PropertyId.WIDGET_ID.getPropertyId()));
                } else if ("G".equalsIgnoreCase(selectedChannel)) {
                    dynamicData.remove(vicAvcIdWgtMap.get(EMAIL_OTP_TAG).get(PropertyId.WIDGET_ID.getPropertyId()));
                    dynamicData.remove(vicAvcIdWgtMap.get(SMS_OTP_TAG).get(PropertyId.WIDGET_ID.getPropertyId()));
                }
            } else {
                final Map<String, String> emailWgtmap = vicAvcIdWgtMap.get(EMAIL_OTP_TAG);
                final Map<String, String> smsWgtmap = vicAvcIdWgtMap.get(SMS_OTP_TAG);
                final Map<String, String> globWgtmap = vicAvcIdWgtMap.get(GLOBAL_OTP_TAG);
                if (emailWgtmap != null) {
                    dynamicData.remove(emailWgtmap.get(PropertyId.WIDGET_ID.getPropertyId()));
                }
                if (smsWgtmap != null) {
                    dynamicData.remove(smsWgtmap.get(PropertyId.WIDGET_ID.getPropertyId()));
                }
                if (globWgtmap != null) {
                    dynamicData.remove(globWgtmap.get(PropertyId.WIDGET_ID.getPropertyId()));
                }
            }
        }
        sortArrayMap();
    }

    /**
     * Returns from the OTP fields to the channel selector, and is the inverse of the swap done
     * after a code is sent.
     */
    public void btnBackClick() {
        if (channelSelectionView != null) {
            channelSelectionView.setVisibility(View.VISIBLE);
        }
        if (dynamicFieldContainer != null) {
            this.dynamicFieldContainer.setVisibility(View.GONE);
        }
    }

    public void btnCancel() {
        onBackPressed();
    }

    /**
     * VC id whose stored properties redrawVCPropsForProcOpt reloads.
     */
    @Override
    protected String getVCID() {
        return "ProcFieldsView";
    }

    /**
     * Takes the fields from a server payload and draws them into the layout found by
     * getViewResId().
     */
    protected void drawVerificationFields(ResponsePayload responsePayload) {
        this.verificationFields = responsePayload.getVerificationFields();
        this.dynamicFormLayout = (ViewGroup) contentView.findViewById(getViewResId());
        setManualDataFL(dynamicFormLayout);
    }

    protected void handleViewControllerOnVerificationRequired() {
        BaseMethods.debugLogI("INFO", "Empty Method");
    }

    protected void manageModuleTitle() {
        BaseMethods.debugLogI("INFO", "Empty Method");
    }

    /**
     * Reloads this VC's widget properties through RoomDataBaseUtil, then rebuilds dynamicData with
     * the inherited loaders. It does nothing for an empty VC id.
     */
    protected void redrawVCPropsForProcOpt() {
        if (!BaseMethods.isNullOrEmptyString(getVCID())) {
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(getVCID());
            getDynamicData();
            loadDynamicData();
        }
    }

    /**
     * Sets IS_VISIBLE to "0" on every map, so a following draw adds no widgets.
     */
    @Deprecated
    protected void resetDynamicFieldsVisibility() {
        for (Map.Entry<String, Map<String, String>> entry : dynamicData.entrySet()) {
            entry.getValue().put(PropertyId.IS_VISIBLE.getPropertyId(), "0");
        }
    }

    /**
     * @param actionUrl       is URL used in API Call
     * @param requestDataBean is any dto-bean object for API request
     * @param apiCallback     API callback for customizing API response
     */
    public void sendApiRequest(final String actionUrl, final Object requestDataBean, final ApiCallback apiCallback) {
        this.apiCallback = apiCallback;
        dynamicFormLayout = (ViewGroup)contentView.findViewById(getViewResId());
        this.actionUrl = actionUrl;
        if (requestDataBean != null) {
            final ObjectMapper mapper = new ObjectMapper();
            requestParametersMap = mapper.convertValue(requestDataBean, Map.class);
        }
        requestVerificationMap = null;
        sendApiRequest();
    }

    /**
     * Stores the channel first, because manageTitleTxt and setReplaceHolderValueForTitle read
     * selectedChannel. Entered values are cleared before a new code is requested.
     */
    public void sendVerificationCode(String channelOTP, LinearLayout channelSelectionView) {
        this.selectedChannel = channelOTP;
        // to set title text
        manageTitleTxt();
        clearParametersValues(dynamicFieldContainer);
        if (currentCard != null) {
            generateVerificationCode(currentCard.getCardReferenceNo(), channelOTP, channelSelectionView);
        } else {
            generateVerificationCode(null, channelOTP, channelSelectionView);
        }
    }

    public void setConfigurations(VerificationSettings configurations) {
        this.configurations = configurations;
    }

    public void setCurrentCard(CardDao currentCard) {
        this.currentCard = currentCard;
    }

    /**
     * Draws only into an empty layout, so repeated calls do nothing until the layout is cleared. A
     * current card selects the button-style channel selector, and its absence selects the V2
     * selector. The field rules are merged before any widget is built.
     */
    @Override
    public void setManualDataFL(ViewGroup dynamicFormLayout) {

        if (dynamicFormLayout.getChildCount() > 0)
            return;

        dynamicFieldContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dynamicFieldContainer.setLayoutParams(layoutParams);
        dynamicFieldContainer.setOrientation(LinearLayout.VERTICAL);

        if (currentCard != null) {
            ButtonChannelSelector.inflate(dynamicFormLayout, R.layout.one_time_passcode_util_layout,
                    this, CHANNEL_SELECTION_VIEW_VC_ID);
        } else {
            SelectorChannelSelector.inflate(dynamicFormLayout, R.layout.one_time_passcode_util_layout_v2,
                    this, CHANNEL_SELECTION_V2_VC_ID);
        }
        channelSelectionView = dynamicFormLayout.findViewById(R.id.channelSelectionView);

        compareVerificationFieldsWithWidgetProperties();

        this.dynamicFormLayout = dynamicFormLayout;

        // Skipped for self-drawing subclasses. When a channel is already known, the info view
        // shows the masked phone and email. Without a card, the email is taken from shared EMAIL
        // or else CONTACT_EMAIL data, overriding any value set earlier.
        if (!vcSelfDraw) {
            if (!BaseMethods.isNullOrEmptyString(this.selectedChannel)) {
                if (currentCard != null) {
                    VerificationCodeView.showForCard(dynamicFieldContainer, R.layout.recieve_code_util,
                            this, CHANNEL_INFO_VIEW_VC_ID, currentCard, this.selectedChannel);
                } else {
                    if (baseModuleCallBack != null && baseModuleCallBack.getWidgetSharedData(WidgetSource.EMAIL.getValue()) != null) {
                        this.maskedEmail = Methods.maskEmail(baseModuleCallBack.getWidgetSharedData(WidgetSource.EMAIL.getValue())
                        );
                    } else if (baseModuleCallBack != null && baseModuleCallBack.getWidgetSharedData(WidgetSource.CONTACT_EMAIL.getValue()) != null) {
                        this.maskedEmail = Methods.maskEmail(baseModuleCallBack.getWidgetSharedData(WidgetSource.CONTACT_EMAIL.getValue())
                        );
                    }
                    if (baseModuleCallBack != null && baseModuleCallBack.getWidgetSharedData(WidgetSource.MOBILE_PHONE.getValue()) != null) {
                        // Non-digits are stripped before masking, so a formatted number is masked
                        // as digits only.
                        this.maskeMobileNo = MCPMethods.maskString(BaseMethods.removeNonDigits(baseModuleCallBack.getWidgetSharedData(WidgetSource.MOBILE_PHONE.getValue())));
                    }
                    VerificationCodeView.show(dynamicFieldContainer, R.layout.recieve_code_util, this, CHANNEL_INFO_VIEW_VC_ID, maskeMobileNo, maskedEmail, this.selectedChannel);
                }
            }
            // A widget view is created for every entry, and the captcha reference is kept even
            // when that widget is not shown. Only widgets with IS_VISIBLE "1" are added and bound
            // to the properties.
            for (Map.Entry<String, Map<String, String>> stringMapEntry : dynamicData.entrySet()) {
                final Map<String, String> wp = stringMapEntry.getValue();
                final BaseWidgetView baseWidgetView = new BaseWidgetView(getContext(), this);
                baseWidgetView.setWidgetIdentifier(stringMapEntry.getValue().get(PropertyId.WIDGET_ID.getPropertyId()));
                String tag = stringMapEntry.getValue().get(PropertyId.WIDGET_TYPE_ID.getPropertyId());
                baseWidgetView.setTag(tag);
                if (MBL_CAPTCHA_TAG.equalsIgnoreCase(tag)) {
                    this.captchaWidget = (CaptchaWidget) baseWidgetView.getWidgetView();
                }
                if ("1".equalsIgnoreCase(wp.get(PropertyId.IS_VISIBLE.getPropertyId()))) {
                    this.dynamicFieldContainer.addView(baseWidgetView);
                    baseWidgetView.setAppWidgetsProperties(dynamicData);
                }
            }

            dynamicFormLayout.addView(this.dynamicFieldContainer);
        }

        manageMandatoryFieldsForButton();
        // Channel "O" with fields keeps the selector visible and hides the OTP container until the
        // user picks a channel. Otherwise the selector is hidden and, when a channel is known, the
        // title is set and the countdown starts at once.
        if (this.verificationFields != null
                && ("O".equalsIgnoreCase(this.selectedChannel))) {
            this.dynamicFieldContainer.setVisibility(View.GONE);
        } else {
            this.channelSelectionView.setVisibility(View.GONE);
            if (!BaseMethods.isNullOrEmptyString(this.selectedChannel)) {
                manageTitleTxt();
                startCountDown();
            }
        }
        if (configurations != null) {
            setupButtons();
            setupTitleLabel();
        }
        // Restores the entries removed while drawing. The property edits persist because the
        // backup shares the inner maps.
        dynamicData = new HashMap<>(backupDynamicWidgets);
        sortArrayMap();
    }

    /**
     * Uses the verification message text itself as the shared-data key, so its placeholder
     * resolves to a message chosen by channel code. Any other code adds nothing.
     */
    protected void setReplaceHolderValueForTitle() {
        if ("S".equalsIgnoreCase(selectedChannel)) {
            baseModuleCallBack.addWidgetSharedData(configurations.getVerificationMessage(), BaseMethods.getMessages(getContext(), "10944"));
        } else if ("E".equalsIgnoreCase(selectedChannel)) {
            baseModuleCallBack.addWidgetSharedData(configurations.getVerificationMessage(), BaseMethods.getMessages(getContext(), "10156"));
        } else if ("G".equalsIgnoreCase(selectedChannel) || "A".equalsIgnoreCase(selectedChannel)) {
            baseModuleCallBack.addWidgetSharedData(configurations.getVerificationMessage(), BaseMethods.getMessages(getContext(), "10945"));
        }
    }

    protected void sortArrayMap() {
        dynamicData = DynamicHelper.Companion.getSortedDynamicDataForVC(dynamicData);
    }

    /**
     * Starts the resend timer and tells the calling UserAdditionalAuth fragment, if any, that a
     * code was sent.
     */
    public void startCountDown() {
        VerificationCodeView.startTimer(this);
        if (baseFragment instanceof UserAdditionalAuth) {
            ((UserAdditionalAuth) baseFragment).verificationCodeSent();
        }
    }

    /**
     * Wraps a flat field list into a single ProcGroup so the same merge logic applies.
     */
    protected void drawVerificationFields(List<ProcOptFieldList> dynamicDataList) {
        final List<ProcGroup> procGroupList = new ArrayList<>();
        final ProcGroup procGroup = new ProcGroup();
        procGroup.setProcOptFieldList(dynamicDataList);
        procGroupList.add(procGroup);
        this.verificationFields = procGroupList;
        this.dynamicFormLayout = (ViewGroup) contentView.findViewById(getViewResId());
        setManualDataFL(dynamicFormLayout);
    }

    /**
     * Does nothing when no action URL is set. A submit after the initial request adds externalId
     * and the entered values to requestParametersMap. Entered values overwrite bean keys with the
     * same name, and the map must already exist from a public call made with a non-null bean.
     */
    private void sendApiRequest() {

        if (!BaseMethods.isNullOrEmptyString(actionUrl)) {
            VerificationCodeApi customCodeApi = AppManager.getServiceManager().getService(VerificationCodeApi.class);

            if (requestVerificationMap == null) {
                dynamicFormLayout.removeAllViews();
            } else {
                requestParametersMap.put(EXTERNAL_ID, externalId);
                requestParametersMap.putAll(requestVerificationMap);
            }

            Call<ServerResponse<HashMap<String, Object>>> call = customCodeApi.requestActionMap(actionUrl,
                    requestParametersMap);

            showProgressDialog();

            call.enqueue(new RetrofitCallback<ServerResponse<HashMap<String, Object>>>(activity) {
                @Override
                protected void onSuccess(ServerResponse<HashMap<String, Object>> result) {
                    hideProgressDialog();
                    if (apiCallback != null) {
                        ObjectMapper objectMapper = new ObjectMapper();
                        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                        apiCallback.onSuccess(objectMapper.convertValue(result.getResponsePayload(), apiCallback
                                .getPayloadClass()), result);
                    }
                }


                @Override
                protected void onError(ResponseCodes errorResponse) {
                    hideProgressDialog();
                    super.onError(errorResponse);
                    clearParametersValues(dynamicFieldContainer);
                    if (captchaWidget != null) {
                        captchaWidget.loadCaptchaDetails();
                    }
                    if (ResponseCodes.VE.getCode().equalsIgnoreCase(errorResponse.getCode())) {
                        VerificationCodeView.onTimerFinished();
                    }

                }

                @Override
                protected void onVerificationRequired(ServerResponse<HashMap<String, Object>> result) {
                    super.onVerificationRequired(result);
                    hideProgressDialog();
                    if (result.getResponsePayload() != null) {
                        ObjectMapper objectMapper = new ObjectMapper();
                        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                        ResponsePayload responsePayload = objectMapper.convertValue(result.getResponsePayload(), ResponsePayload.class);
                        if (responsePayload.getVerificationFields().size() > 0) {
                            handleViewControllerOnVerificationRequired();
                            externalId = responsePayload.getExternalId();
                            verificationFields = responsePayload.getVerificationFields();
                            setManualDataFL(dynamicFormLayout);
                            setMenuVisibility(true);
                        }
                    }
                }

                @Override
                protected void onKYCRequired(ServerResponse<HashMap<String, Object>> result) {
                    super.onKYCRequired(result);
                    // Unknown properties are not ignored here, unlike onSuccess. Nothing is
                    // forwarded when apiCallback is not set.
                    if (apiCallback != null) {
                        ObjectMapper objectMapper = new ObjectMapper();
                        apiCallback.onKycRequired(objectMapper.convertValue(result.getResponsePayload(), apiCallback
                                .getPayloadClass()), result);
                    }
                }
            });
        }
    }

    /**
     * Inner, non-static class, so each instance belongs to a fragment. payloadClass is the Jackson
     * target for the payload, and both callbacks do nothing by default.
     */
    public abstract class ApiCallback<Payload> {

        private final Class<Payload> payloadClass;

        public ApiCallback(Class<Payload> payloadClass) {
            this.payloadClass = payloadClass;
        }

        public Class<Payload> getPayloadClass() {
            return payloadClass;
        }

        public void onSuccess(Payload result, ServerResponse<HashMap<String, Object>> fullResult) {
        }

        public void onKycRequired(Payload result, ServerResponse<HashMap<String, Object>> fullResult) {
            BaseMethods.debugLogI("Error", "Empty Method");
        }
    }

    /**
     * Draws the additional auth verification fields and keeps the OL request
     * parameters used to prefill the channel data of the code request.
     *
     * @param baseModel       response holding the additional auth verification fields
     * @param olRequestParams request parameters used for prefilling
     * @param instance        calling fragment
     */
    protected void drawVerificationFields(BaseModel baseModel, final Map<String, Object> olRequestParams, BaseFragment instance) {
        final List<ProcGroup> procGroupList = new ArrayList<>();
        final ProcGroup procGroup = new ProcGroup();
        procGroup.setProcOptFieldList(baseModel.getAddAuthVerificationFields().getAdditionaAuthVerificationFields());
        procGroupList.add(procGroup);

        // The masked values feed the channel info view. Without a card, shared EMAIL or
        // CONTACT_EMAIL data can replace maskedEmail while drawing.
        this.maskedEmail = baseModel.getAddAuthVerificationFields().getMaskedEmail();
        this.maskeMobileNo = baseModel.getAddAuthVerificationFields().getMaskedMobileNo();
        this.prefReqLvlDataParam = baseModel.getAddAuthVerificationFields().getPrefReqLvlDataParam();
        this.externalId = baseModel.getExternalId();

        // Kept for generateVerificationCode's prefill, and the fragment reference is notified from
        // startCountDown.
        this.olRequestParams = olRequestParams;
        this.baseFragment = instance;

        this.verificationFields = procGroupList;
        this.dynamicFormLayout = (ViewGroup) contentView.findViewById(getViewResId());
        setManualDataFL(dynamicFormLayout);
    }
}
