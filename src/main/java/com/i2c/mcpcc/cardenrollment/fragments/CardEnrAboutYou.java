/*
 * Runs one step of card enrollment that collects personal details, driven by the flow response
 * stored under "Screen_info". Each time the fragment becomes visible, setUI finds this screen's
 * field list, sets read-only flags by document flow and the shared "ValidQID" flag, and draws the
 * dynamic form. It then bounds the date-of-birth picker by the age limits and, on the first ORBIS
 * load only, prefills birth and expiry dates. Continue checks that the two emails match, runs the
 * ORBIS date rules, posts the values and jumps to the next screen. Back and Cancel move within the
 * module container.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.api.cardenrollment.CardEnrollmentApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.cardenrollment.model.EnrScreenBean;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentResponse;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.log.Logger;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;

public class CardEnrAboutYou extends DynamicVerificationFragment implements DialogCallback {

    /**
     * Maximum length put on the phone widget when the ID is marked valid; the value is kept as a
     * string because widget properties take strings.
     */
    private static final String QID_MAX_LENGTH = "9";
    /**
     * Country code fixed on the phone widget, whose country selector is disabled, when the ID is
     * marked valid.
     */
    private static final String QID_COUNTRY_CODE = "QAT";

    /**
     * Assigned in initUI and enabled or disabled in setUI, so setUI depends on initUI having run
     * first.
     */
    private ButtonWidget btnContinue;
    private BaseWidgetView selectorDOBWidget;
    private BaseWidgetView selectorExpiryWidget;
    private BaseWidgetView emailInputWgt, confirmEmailInputWgt;

    /**
     * Starts empty and is replaced by the field list of the matching screen bean in setUI. If no
     * bean matches, the previous list is kept.
     */
    private List<ProcOptFieldList> procGroupFieldsList = new ArrayList<>();
    /**
     * Kept as a field, so an expiry date read on one setDataForSelector call is still used on a
     * later call when "DATE_OF_EXPIRY" is no longer shared.
     */
    private Date expiryDateID = null;

    /**
     * Screen bean for this step, found in setUI; its proc group id is sent as requestBean.screenId
     * when saving.
     */
    private EnrScreenBean enrScreenBean;
    /**
     * Flow response shared by earlier steps. It gives the validation method, age limits, program
     * country code and screen order, and is reloaded on every setUI call.
     */
    private EnrollmentResponse enrollmentFlowResp;

    @Override
    protected String getVCID() {
        // The simple class name acts as this screen's id and is matched against screen bean VC
        // names.
        return CardEnrAboutYou.class.getSimpleName();

    }

    @Override
    protected int getViewResId() {
        return R.id.llMainEditInfo;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // vc_id is set before super.onCreate, so it already holds a value while the base class's
        // onCreate runs.
        vc_id = CardEnrAboutYou.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_enrollment_about_you, container,
                false);
        return contentView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI needs contentView, which onCreateView has already inflated by this point.
        initUI();
    }

    @Override
    public boolean onLeftButtonClicked() {

        // Looks up the screen before this one in the flow order, using vc_id as the key.
        String previousScreen = Methods.getPreviousEnrScreen(enrollmentFlowResp, vc_id);

        if (BaseMethods.isNullOrEmptyString(previousScreen)) {

            // handle case when card enr type is skipped
            if (!BaseMethods.isNullOrEmptyString(CardEnrType.getSkipCarousel())) {
                // When the type carousel was skipped there is no earlier screen in this module, so
                // the back stack is cleared and the event is reported as handled.
                clearBackStackInclusive(null);

                return true;
            } else {
                // Falls back to the package design screen if CardEnrType showed it, otherwise to
                // the type screen itself.
                previousScreen = CardEnrType.isPackageDesignDisplayed() ? CardEnrPackageDesign.class.getSimpleName() : CardEnrType.class.getSimpleName();
            }
        }

        moduleContainerCallback.jumpTo(previousScreen);
        return true;
    }

    @Override
    public void onButtonClick(final String buttonId, final String enrollmentType) {

        // Reached through DialogCallback from the cancel confirmation dialog opened in
        // confirmCancelEnrollment; only button id "4" triggers cancellation, and other ids do
        // nothing.
        if ("4".equals(buttonId)) {
            // Cancel
            cancelCardEnrollment();
        }
    }

    @Override
    public void onTextChange(final String strChars) {
    }

    private void initUI() {
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        // Saving needs three things: a non-empty parameter map, matching emails, and, for the
        // ORBIS method only, passing date checks. If any of these fails, nothing is sent.
        btnContinue.setTouchListener(v -> {

            Map<String, String> inputData = getParametersValues();

            // isSameEmail also shows the mismatch error on the confirm field, so it is called
            // before the size check is evaluated.
            boolean isSameEmail = isSameEmail();
            if (isSameEmail && inputData.size() > 0) {
                boolean hasError = false;
                if (!BaseMethods.isNullOrEmptyString(enrollmentFlowResp.getDocValidationMethod())) {
                    if ("ORBIS".equalsIgnoreCase(enrollmentFlowResp.getDocValidationMethod())) {
                        hasError = checkValidationForQIDAndExpiry(inputData);
                    }

                }
                if (!hasError) {
                    savePersonalInfo(inputData);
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
     * Returns true when an error was shown and the save must stop. A null map counts as an error.
     * Dates are parsed as MM/dd/yyyy, and an unparsable date shows the same message as an expired
     * document.
     */
    private boolean checkValidationForQIDAndExpiry(Map<String, String> inputData) {
        boolean hasError = false;

        if (inputData == null)
            return true;

        final Calendar localCalendar = Calendar.getInstance();
        final SimpleDateFormat EXPIRY_FORMAT = new SimpleDateFormat("MM/dd/yyyy", BaseConstants.Values.LOCALE);
        Date dateOfExpiry = null;
        Date dateOfBirth = null;
        try {
            dateOfBirth = inputData.get("cardEnrollment.mblDateOfBirth") != null ? EXPIRY_FORMAT.parse(Objects.requireNonNull(inputData.get("cardEnrollment.mblDateOfBirth"))) : null;
            dateOfExpiry = inputData.get("cardEnrollment.mblExpiryDate") != null ? EXPIRY_FORMAT.parse(Objects.requireNonNull(inputData.get("cardEnrollment.mblExpiryDate"))) : null;
        } catch (ParseException e) {
            Logger.d("Exception", e.getMessage());
            String errorMessage = BaseMethods.getMessages(getActivity(), "13552");
            showAuthError(errorMessage);
            return true;
        }

        // The parsed expiry is midnight of that day, and the current time is later in the day. So
        // an expiry equal to today's date compares below now and is rejected. The age check runs
        // only when the expiry passes.
        if (dateOfExpiry != null && dateOfExpiry.compareTo(localCalendar.getTime()) < 0) {
            String errorMessage = BaseMethods.getMessages(getActivity(), "13552");
            showAuthError(errorMessage);
            hasError = true;

        } else if (MCPMethods.isUnder18(dateOfBirth)) {
            String errorMessage = BaseMethods.getMessages(getActivity(), "13586");
            showAuthError(errorMessage);
            hasError = true;
        }
        return hasError;
    }

    private void confirmCancelEnrollment() {
        // The dialog is shown only while the activity exists and is neither finishing nor
        // destroyed.
        if (activity != null && (!activity.isFinishing() && !activity.isDestroyed())) {
            GenericInfoDialog transactionErrorDialog = new GenericInfoDialog(activity, "CancelCardEnrollment", this);
            ((BaseActivity) activity).showBlurredDialog(transactionErrorDialog);
            transactionErrorDialog.setClickCallBack(this);
        }
    }

    /**
     * Returns true when either email widget is absent from the form, or when both are visible,
     * both validate, and their texts match ignoring case. A mismatch sets an error on the confirm
     * field. If a widget is hidden or fails validation, the method returns false.
     */
    private boolean isSameEmail() {
        if (emailInputWgt != null && confirmEmailInputWgt != null) {
            if (emailInputWgt.getVisibility() == View.VISIBLE && confirmEmailInputWgt.getVisibility() == View.VISIBLE && ((DefaultInputWidget) emailInputWgt.getWidgetView()).validate() &&
                    ((DefaultInputWidget) confirmEmailInputWgt.getWidgetView()).validate()) {

                String first = ((DefaultInputWidget) emailInputWgt.getWidgetView()).getText();
                String second = ((DefaultInputWidget) confirmEmailInputWgt.getWidgetView()).getText();
                // Case is ignored, so addresses differing only in letter case count as the same.
                if (first.equalsIgnoreCase(second)) {
                    return true;
                }
                ((DefaultInputWidget) confirmEmailInputWgt.getWidgetView()).showError(BaseMethods.getMessages(getActivity(), "12624"));

            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Modifies the map it is given, adding the screen id and the two secondary ID values from
     * widget shared data when they are present. It then posts the map and shows a progress dialog
     * until the call completes.
     */
    private void savePersonalInfo(final Map<String, String> paramMap) {
        paramMap.put("requestBean.screenId", enrScreenBean.getProcGroupId());
        if (baseModuleCallBack.getWidgetSharedData("cardEnrollment.mblIdNumber2") != null) {
            paramMap.put("cardEnrollment.mblIdNumber2", baseModuleCallBack.getWidgetSharedData("cardEnrollment.mblIdNumber2"));
        }
        if (baseModuleCallBack.getWidgetSharedData("cardEnrollment.mblExpiryDate2") != null) {
            paramMap.put("cardEnrollment.mblExpiryDate2", baseModuleCallBack.getWidgetSharedData("cardEnrollment.mblExpiryDate2"));
        }
        final Call<ServerResponse<String>> call = MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class).savePersonalInfo(paramMap);

        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {

            @Override
            protected void onError(final ResponseCodes errorResponse) {
                super.onError(errorResponse);
                hideProgressDialog();

            }

            @Override
            protected void onSuccess(final ServerResponse<String> DataBeanServerResponse) {
                // Navigation happens only when the response carries a payload. Otherwise the user
                // stays on this screen, though the progress dialog is still hidden.
                if (DataBeanServerResponse != null && DataBeanServerResponse.getResponsePayload() != null) {
                    // The next screen is chosen from the flow's screen list relative to this
                    // screen's id.
                    String nextScreen = Methods.getNextEnrScreen(enrollmentFlowResp.getScreenInfoBeanList(), getVCID());
                    moduleContainerCallback.jumpTo(nextScreen);
                }
                hideProgressDialog();
            }
        });
    }

    /**
     * Used when the ID is not marked valid: ID number and ID type become read-only, and every
     * other field passed in becomes editable.
     */
    private void forPassportFlow(ProcOptFieldList field) {
        if ("mblIdNumber".equalsIgnoreCase(field.getProcFieldId()) || "mblIdType".equalsIgnoreCase(field.getProcFieldId()))
            field.setIsReadOnly("1");
        else
            field.setIsReadOnly("0");
    }

    /**
     * Used when the ID is marked valid: it locks six fields (first name, gender, nationality, ID
     * number, date of birth and ID type) and leaves any other field's flag untouched.
     */
    private void forValidQATAR(ProcOptFieldList field) {
        if ("mblFirstName".equalsIgnoreCase(field.getProcFieldId())
                || "mblGender".equalsIgnoreCase(field.getProcFieldId())
                || "mblNationality".equalsIgnoreCase(field.getProcFieldId())
                || "mblIdNumber".equalsIgnoreCase(field.getProcFieldId())
                || "mblDateOfBirth".equalsIgnoreCase(field.getProcFieldId())
                || "mblIdType".equalsIgnoreCase(field.getProcFieldId())) {
            field.setIsReadOnly("1");
        }
    }

    /**
     * Sets each field's read-only flag for the ORBIS flow. Every flag is first reset to "0", so
     * flags from an earlier visit do not carry over. The result: with ValidQID true, the six
     * fields in forValidQATAR are locked; otherwise only ID number and ID type are locked.
     */
    public void nonEditableFieldsForRespectiveFlow(List<ProcOptFieldList> fieldList) {

        boolean isValidId = false;
        if (moduleContainerCallback.getSharedObjData("ValidQID") != null) {
            // The shared object is cast to boolean, so it must hold a Boolean whenever it is
            // present.
            isValidId = (boolean) moduleContainerCallback.getSharedObjData("ValidQID");
        }

        for (int index = 0; index < fieldList.size(); index++) {
            ProcOptFieldList field = fieldList.get(index);
            field.setIsReadOnly("0");

            if (isValidId) {

                // Place of birth and expiry date always stay editable; they are skipped here after
                // being reset to "0".
                if (!"mblPlaceOfBirth".equalsIgnoreCase(field.getProcFieldId())
                        && !"mblExpiryDate".equalsIgnoreCase(field.getProcFieldId())) {
                    forValidQATAR(field);
                }

            } else {
                // These five fields stay editable in the passport flow. All others go to
                // forPassportFlow, which locks only the ID number and type.
                if (!"mblFirstName".equalsIgnoreCase(field.getProcFieldId())
                        && !"mblGender".equalsIgnoreCase(field.getProcFieldId())
                        && !"mblPlaceOfBirth".equalsIgnoreCase(field.getProcFieldId())
                        && !"mblExpiryDate".equalsIgnoreCase(field.getProcFieldId())
                        && !"mblDateOfBirth".equalsIgnoreCase(field.getProcFieldId())) {
                    forPassportFlow(field);
                }
            }
        }

    }


    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // setUI runs on every transition to visible, so the form is rebuilt each time the user
        // returns to this step.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), CardEnrAboutYou.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            setUI();

        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    private void setUI() {

        // Everything else in this method is skipped when the flow response is missing, and
        // btnContinue keeps its previous state.
        enrollmentFlowResp = (EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info");
        if (enrollmentFlowResp != null) {
            List<EnrScreenBean> screenBeanList = enrollmentFlowResp.getScreenInfoBeanList();

            for (EnrScreenBean temp : screenBeanList) {
                if (temp.getVCName().equalsIgnoreCase(CardEnrAboutYou.class.getSimpleName())) {
                    procGroupFieldsList = temp.getProcOptFieldList();
                    enrScreenBean = temp;
                    break;
                }
            }

            boolean isValidId = false;
            if (moduleContainerCallback.getSharedObjData("ValidQID") != null) {
                isValidId = (boolean) moduleContainerCallback.getSharedObjData("ValidQID");
            }

            if (procGroupFieldsList != null && !procGroupFieldsList.isEmpty()) {
                // check for QID or passport flow
                if (!BaseMethods.isNullOrEmptyString(enrollmentFlowResp.getDocValidationMethod())) {
                    if ("ORBIS".equalsIgnoreCase(enrollmentFlowResp.getDocValidationMethod())) {
                        nonEditableFieldsForRespectiveFlow(procGroupFieldsList);

                        // On the first ORBIS load, any previously drawn form and the shared
                        // nationality value are cleared. This makes drawVerificationFields rebuild
                        // the form with the read-only flags just set.
                        if (moduleContainerCallback.getWidgetSharedData("LOAD_FIRST_TIME_ONLY") != null && "Y".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData("LOAD_FIRST_TIME_ONLY"))) {
                            if (dynamicFormLayout != null && dynamicFormLayout.getChildCount() > 0) {
                                if (baseModuleCallBack.getWidgetSharedData("mblNationality") != null) {
                                    baseModuleCallBack.removeWidgetSharedData("mblNationality");
                                }
                                dynamicFormLayout.removeAllViews();
                            }
                        }
                    }
                }

                drawVerificationFields(procGroupFieldsList); // draw dynamic fields
            }

            // The widgets are found by tag after drawing, because the dynamic form creates them
            // with the proc field ids as tags.
            selectorDOBWidget = (BaseWidgetView) contentView.findViewWithTag("mblDateOfBirth");
            selectorExpiryWidget = (BaseWidgetView) contentView.findViewWithTag("mblExpiryDate");
            BaseWidgetView birthPlaceSelectorWidget = (BaseWidgetView) contentView.findViewWithTag("mblPlaceOfBirth");

            emailInputWgt = (BaseWidgetView) contentView.findViewWithTag("mblEmail");
            confirmEmailInputWgt = (BaseWidgetView) contentView.findViewWithTag("mblConfirmEmail");
            BaseWidgetView phoneWidget = (BaseWidgetView) contentView.findViewWithTag("cellPhoneNumber");


            // The same list collects both date bounds. It is applied to the DOB selector here only
            // when a minimum age is given, and passed again to setDataForSelector.
            List<KeyValuePair> dataSet = new ArrayList<>();

            int maxAge = 100;
            String maxAgeLimit = enrollmentFlowResp.getMaxAgeLimit();
            int minAge = 18;
            String minAgeLimit = enrollmentFlowResp.getMinAgeLimit();
            if (!BaseMethods.isNullOrEmptyString(maxAgeLimit)) {
                // The maximum age gives the earliest selectable birth date. A value rejected by
                // Methods.isInteger falls back to 100, so "abc" yields a date one hundred years
                // ago.
                String fromDate = getFromDate(Integer.parseInt(!Methods.isInteger(maxAgeLimit) ? String.valueOf(maxAge) : maxAgeLimit));
                String toDate = fromDate;

                KeyValuePair data = new KeyValuePair(PropertyId.START_DATE.getPropertyId(), Methods.toSlashDateFormatUs(toDate));
                dataSet.add(data);
            }
            if (!BaseMethods.isNullOrEmptyString(minAgeLimit)) {
                if (selectorDOBWidget != null) {
                    // The minimum age gives the latest selectable birth date. For example, "21"
                    // yields the date twenty-one years before today, and a non-integer falls back
                    // to 18.
                    String fromDate = getFromDate(Integer.parseInt(!Methods.isInteger(minAgeLimit) ? String.valueOf(minAge) : minAgeLimit));
                    String toDate = fromDate;
                    KeyValuePair data = new KeyValuePair(PropertyId.END_DATE.getPropertyId(), Methods.toSlashDateFormatUs(toDate));
                    dataSet.add(data);
                    ((SelectorInputWidget) selectorDOBWidget.getWidgetView()).updateSelectorWidgetProperties(dataSet);
                }
            }

            if (moduleContainerCallback.getWidgetSharedData("LOAD_FIRST_TIME_ONLY") != null && "Y".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData("LOAD_FIRST_TIME_ONLY"))
                    && !BaseMethods.isNullOrEmptyString(enrollmentFlowResp.getDocValidationMethod())
                    && "ORBIS".equalsIgnoreCase(enrollmentFlowResp.getDocValidationMethod())) {
                // The flag is removed before prefilling, so the birth and expiry prefill runs only
                // on the first ORBIS load.
                moduleContainerCallback.removeWidgetSharedData("LOAD_FIRST_TIME_ONLY");
                setDataForSelector(isValidId, dataSet);
            } else {
                List<KeyValuePair> placeOfBirthList = AppManager.getCacheManager().getSelectorDataSet("mblPlaceOfBirth");
                // Runs only when no validation method is set. The place-of-birth selector is
                // preset to the cached entry whose key matches the program country code. The loop
                // does not stop at a match, so the last matching entry wins.
                if (enrollmentFlowResp.getDocValidationMethod() == null && placeOfBirthList != null
                        && !placeOfBirthList.isEmpty() && !BaseMethods.isNullOrEmptyString(enrollmentFlowResp.getCardPrgCountryCode()) && birthPlaceSelectorWidget != null) {
                    for (KeyValuePair pair : placeOfBirthList) {
                        if (pair.getKey().equalsIgnoreCase(enrollmentFlowResp.getCardPrgCountryCode())) {
                            ((SelectorInputWidget) birthPlaceSelectorWidget.getWidgetView()).initSelector(pair);
                            ((SelectorInputWidget) birthPlaceSelectorWidget.getWidgetView()).setCustomDataSelected(pair.getValue());
                        }
                    }
                }

            }

            // For a valid ID, the phone widget is limited to QID_MAX_LENGTH characters and its
            // text format is cleared. Its properties are then reapplied, and its country is fixed
            // to QID_COUNTRY_CODE.
            if (isValidId) {
                if (phoneWidget != null && phoneWidget.getWidgetView() instanceof DefaultInputWidget) {
                    phoneWidget.getWidgetView().putPropertyValue(PropertyId.MAX_LENGTH.getPropertyId(), QID_MAX_LENGTH);
                    phoneWidget.getWidgetView().putPropertyValue(PropertyId.TEXT_FORMAT.getPropertyId(), "");
                    ((DefaultInputWidget) phoneWidget.getWidgetView()).reApplyProperties();
                    ((DefaultInputWidget) phoneWidget.getWidgetView()).disableCountrySelector();
                    ((DefaultInputWidget) phoneWidget.getWidgetView()).populateCountryCode(QID_COUNTRY_CODE);
                }
            }

            // Continue stays disabled until the inherited mandatory-field check passes for the
            // fields just drawn.
            btnContinue.setEnable(buttonWgtCheckMandatoryFields());


        }
    }

    /**
     * Prefills the date of birth and expiry from dates shared by an earlier step, and makes both
     * selectors read-only. A selector is filled only if it exists, is a SelectorInputWidget and is
     * visible.
     */
    private void setDataForSelector(boolean isValidId, List<KeyValuePair> dataSet) {
        //set D.O.B
        final SimpleDateFormat DOB_FORMAT = new SimpleDateFormat("MM/dd/yyyy", BaseConstants.Values.LOCALE);
        Date dateOfBirth = null;
        if (moduleContainerCallback.getSharedObjData("DATE_OF_BIRTH") != null) {
            dateOfBirth = (Date) moduleContainerCallback.getSharedObjData("DATE_OF_BIRTH");
        }
        if (dateOfBirth != null) {
            if (selectorDOBWidget != null && selectorDOBWidget.getWidgetView() instanceof SelectorInputWidget && selectorDOBWidget.getVisibility() == View.VISIBLE) {
                // The key keeps the MM/dd/yyyy form. The displayed value is converted using the
                // widget's REQUEST_DATE_FORMAT and DATE_FORMAT properties.
                String dobValue = DOB_FORMAT.format(dateOfBirth);
                if (!BaseMethods.isNullOrEmptyString(dobValue)) {
                    KeyValuePair defaultSelectedData = new KeyValuePair();
                    // The read-only flag is applied through a redraw. The age bounds are then
                    // applied again, and after that the selection is set.
                    selectorDOBWidget.updateWidgetProperties(PropertyId.IS_READ_ONLY.getPropertyId(), "1");
                    selectorDOBWidget.redrawWidget();
                    if (dataSet != null)
                        ((SelectorInputWidget) selectorDOBWidget.getWidgetView()).updateSelectorWidgetProperties(dataSet);
                    defaultSelectedData.setKey(dobValue);
                    defaultSelectedData.setValue(BaseMethods.convertDate(dobValue, selectorDOBWidget.getWidgetView().getPropertyValue(PropertyId.REQUEST_DATE_FORMAT.getPropertyId()), selectorDOBWidget.getWidgetView().getPropertyValue(PropertyId.DATE_FORMAT.getPropertyId())));
                    ((SelectorInputWidget) selectorDOBWidget.getWidgetView()).initSelector(defaultSelectedData);
                    ((SelectorInputWidget) selectorDOBWidget.getWidgetView()).setSelectedData(defaultSelectedData);
                    ((SelectorInputWidget) selectorDOBWidget.getWidgetView()).setCustomDataSelected(defaultSelectedData.getValue());
                }
            }
        }


        // set date of expiry
        final SimpleDateFormat EXPIRY_FORMAT = new SimpleDateFormat("MM/dd/yyyy", BaseConstants.Values.LOCALE);

        if (moduleContainerCallback.getSharedObjData("DATE_OF_EXPIRY") != null) {
            expiryDateID = (Date) moduleContainerCallback.getSharedObjData("DATE_OF_EXPIRY");
        }

        if (expiryDateID != null) {
            if (selectorExpiryWidget != null && selectorExpiryWidget.getWidgetView() instanceof SelectorInputWidget && selectorExpiryWidget.getVisibility() == View.VISIBLE) {
                // Expiry follows the same key and value conversion as the birth date. It is
                // applied through onDataSelected instead of initSelector and setSelectedData, and
                // no date bounds are applied.
                String expiryValue = EXPIRY_FORMAT.format(expiryDateID);
                if (!BaseMethods.isNullOrEmptyString(expiryValue)) {
                    KeyValuePair defaultSelectedData = new KeyValuePair();
                    selectorExpiryWidget.updateWidgetProperties(PropertyId.IS_READ_ONLY.getPropertyId(), "1");
                    selectorExpiryWidget.redrawWidget();
                    defaultSelectedData.setKey(expiryValue);
                    defaultSelectedData.setValue(BaseMethods.convertDate(expiryValue, selectorExpiryWidget.getWidgetView().getPropertyValue(PropertyId.REQUEST_DATE_FORMAT.getPropertyId()), selectorExpiryWidget.getWidgetView().getPropertyValue(PropertyId.DATE_FORMAT.getPropertyId())));
                    ((SelectorInputWidget) selectorExpiryWidget.getWidgetView()).onDataSelected(defaultSelectedData);
                }
            }
        }

    }

    /**
     * Returns today's date minus the given number of years, formatted "MMM dd, yyyy" in US
     * English. For example, 18 gives the date eighteen years back, with an abbreviated month name.
     * An empty string is returned if formatting throws.
     */
    private String getFromDate(int backYearCount) {
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -backYearCount);
        String fromDate = "";
        try {
            final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
            fromDate = dateFormat.format(c.getTime());
        } catch (IllegalArgumentException e) {
            BaseMethods.debugLogE(CardEnrAboutYou.class.getSimpleName(), e.getLocalizedMessage());
        }
        return fromDate;
    }

    /**
     * Shows a non-cancelable error dialog with a transparent window background. The activity is
     * checked again just before show, and nothing is shown once it is finishing.
     */
    void showAuthError(final String errorMessage) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            final GenericErrorDialog transactionErrorDialog = new GenericErrorDialog(getActivity(), errorMessage);

            transactionErrorDialog.setCancelable(false);
            if (transactionErrorDialog.getWindow() != null) {
                transactionErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            if (getActivity() != null && !getActivity().isFinishing()) {
                transactionErrorDialog.show();
            }
        }
    }
}
