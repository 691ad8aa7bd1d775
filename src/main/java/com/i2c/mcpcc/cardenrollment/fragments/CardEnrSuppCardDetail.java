/*
 * Screen for entering or editing the details of one supplementary card during card enrollment.
 * Each time it becomes visible, it builds the identification-type choices from the selected
 * package and draws its dynamic fields from the screen info registered for CardEnrSuppCards. It
 * then wires the identification and address widgets and sets the date-of-birth range and state
 * lists. On Continue it validates the form and passes the values map to a SuppCardSaveCallback
 * taken from shared data, either updating the card at a stored position or adding a new one. It
 * then jumps to CardEnrSuppCards. Shared-data keys carry the add, update and position flags
 * between the two screens.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.cardenrollment.model.EnrScreenBean;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentPackage;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentResponse;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CardEnrSuppCardDetail extends DynamicVerificationFragment implements DialogCallback {

    /**
     * Shared-data key for the Integer index passed to updateSuppCard; it is read only when
     * UPDATE_SUPP_CARD is true.
     */
    public static final String POS_TO_UPDATE = "updatePosition";
    /**
     * Selector widget ids: id 9 switches which identification field group is shown, and id 25 is
     * handled as a country choice by onCountrySelected.
     */
    public static final String WIDGET_ID_9 = "9";
    public static final String WIDGET_ID_25 = "25";
    /**
     * When this flag is true, clearFieldsInCaseOfAddFlow empties the form and sets the flag back
     * to false, so only the next display after it is set starts blank.
     */
    public static final String ADD_SUPP_CARD_FLOW = "addSuppCardFlow";
    public static final String FROM_DETAIL_SUPP_CARD = "fromSuppCardDetailView";
    /**
     * Shared-data key for the SuppCardSaveCallback. If nothing is stored under it, a valid
     * Continue still navigates back but saves nothing.
     */
    public static final String ENR_SUPP_CALLBACK = "enrSuppCallback";
    /**
     * Boolean flag choosing update over add. It is reset to false after an update so that the next
     * save adds a new card.
     */
    public static final String UPDATE_SUPP_CARD = "updateSuppCard";
    public static final String TAG_EMAIL = "mblEmail";
    public static final String TAG_CONFIRM_EMAIL = "mblConfirmEmail";

    /**
     * Tag of the date-of-birth selector whose allowed range setUI derives from the response's age
     * limits.
     */
    private static final String TAG_DOB = "mblDateOfBirth";

    /**
     * Replaced in setUI by the field list of the screen bean named CardEnrSuppCards. If no bean
     * matches, it keeps its previous value.
     */
    private List<ProcOptFieldList> procGroupFieldsList = new ArrayList<>();
    /**
     * Resolved by tag after the fields are drawn. A widget stays null when its tag is absent from
     * the drawn layout, and the validators then skip its check.
     */
    private BaseWidgetView emailInputWgt, confirmEmailInputWgt, fidSelector, fidNumber, fidCountry,
            driverLicense, confirmDriverLicense, dlState, ssn, confirmSsn, identificationTypeSelector;

    /**
     * Toggle that, when checked, hides every widget in addressFieldsList through
     * hideAddressFields.
     */
    private BaseWidgetView tglShippingAddress;
    private final List<BaseWidgetView> addressFieldsList = new ArrayList<>();

    @Override
    protected int getViewResId() {
        return R.id.llMainEditInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in contentView because every later widget lookup calls findViewWithTag on it.
        contentView = inflater.inflate(R.layout.fragment_enr_supp_card_details, container, false);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate so it is already set while the base class's
        // onCreate runs.
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    protected String getVCID() {
        return CardEnrSuppCardDetail.class.getSimpleName();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Used as the visibility hook: becoming visible rebuilds the identification choices and
        // redraws the form, and becoming hidden only resets the background image.
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), CardEnrSuppCardDetail.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);

            // The package must already be in shared data. FID is enabled by "Y", while DL and SSN
            // are enabled by "1". For example, FID "Y", DL "0" and SSN "1" give the choices FI and
            // SSN, in that order.
            EnrollmentPackage enrollmentPackage = (EnrollmentPackage) moduleContainerCallback.getSharedObjData("selected_package");
            List<KeyValuePair> keyValuePairs = new ArrayList<>();
            if ("Y".equalsIgnoreCase(enrollmentPackage.getApplyFID()))
                keyValuePairs.add(new KeyValuePair("FI", BaseMethods.getMessages(activity, "10930")));

            if ("1".equalsIgnoreCase(enrollmentPackage.getApplyDL()))
                keyValuePairs.add(new KeyValuePair("DL", BaseMethods.getMessages(activity, "11072")));

            if ("1".equalsIgnoreCase(enrollmentPackage.getApplySSN()))
                keyValuePairs.add(new KeyValuePair("SSN", BaseMethods.getMessages(activity, "10435")));

            // The data set is registered before setUI runs. setUI's delayed
            // clearFieldsInCaseOfAddFlow step picks the first entry of this set as the default
            // choice.
            AppManager.getCacheManager().addSelectorDataSets("mblIdentificationType", keyValuePairs);
            setUI();
        } else
            moduleContainerCallback.updateBackGroundImage(false);
    }

    @Override
    public void onTextChange(String text) {

    }

    @Override
    public void onButtonClick(String widgetId, String newText) {
        // Only widget id "4" is handled. It cancels the enrollment directly, with no confirmation
        // dialog, unlike the Cancel button.
        if ("4".equals(widgetId)) {
            cancelCardEnrollment();
        }
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair selectedValue, SelectorInputWidget selectorWidgetView) {

        // A null selection is dropped before the base handler sees it.
        if (selectedValue == null)
            return;

        super.onDataSelectorSelected(selectedValue, selectorWidgetView);

        if (WIDGET_ID_25.equalsIgnoreCase(selectorWidgetView.getWidgetId())) {
            onCountrySelected(selectedValue);
        } else if (WIDGET_ID_9.equalsIgnoreCase(selectorWidgetView.getWidgetId())) {
            // All groups are hidden first, so only the group for the chosen key is visible. A key
            // other than FI, DL or SSN leaves every group hidden.
            hideAllFields();
            switch (selectedValue.getKey()) {
                case "FI":
                    showHideDynamicWidget(fidSelector, true);
                    showHideDynamicWidget(fidNumber, true);
                    showHideDynamicWidget(fidCountry, true);
                    break;
                case "DL":
                    showHideDynamicWidget(driverLicense, true);
                    showHideDynamicWidget(confirmDriverLicense, true);
                    showHideDynamicWidget(dlState, true);
                    break;
                case "SSN":
                    showHideDynamicWidget(ssn, true);
                    showHideDynamicWidget(confirmSsn, true);
                    break;
            }
        }

    }

    private void initUI() {


        ButtonWidget btnNext = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        // The Cancel button id comes from the library's R class, not the app's.
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        btnNext.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> map = getParametersValues();

                // The checks short-circuit from left to right, so an error is shown only on the
                // first mismatching pair. A null or empty values map blocks the save silently.
                if (map != null && map.size() > 0 && isSameEmail() && validateSSNFields() && validateDriverLicenseFields()) {
                    moduleContainerCallback.addSharedDataObj(FROM_DETAIL_SUPP_CARD, true);
                    if (moduleContainerCallback.getSharedObjData(ENR_SUPP_CALLBACK) != null) {
                        SuppCardSaveCallback callback = (SuppCardSaveCallback) moduleContainerCallback.getSharedObjData(ENR_SUPP_CALLBACK);
                        // The stored flag is unboxed only after the null check, and the position
                        // is unboxed from the Integer stored under POS_TO_UPDATE.
                        if (moduleContainerCallback.getSharedObjData(UPDATE_SUPP_CARD) != null && (boolean) moduleContainerCallback.getSharedObjData(UPDATE_SUPP_CARD)) {
                            callback.updateSuppCard((Integer) moduleContainerCallback.getSharedObjData(POS_TO_UPDATE), map);
                            moduleContainerCallback.addSharedDataObj(UPDATE_SUPP_CARD, false);
                        } else
                            callback.addSuppCard(map);
                    }
                    // Navigation back happens after every successful validation, whether or not a
                    // callback was stored.
                    onLeftButtonClicked();
                }


            }
        });
        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // Cancel asks for confirmation first; the dialog's result comes back through this
                // fragment's DialogCallback.
                confirmCancelEnrollment();
            }
        });
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Returns true to mark the back action as handled, after switching to the CardEnrSuppCards
        // screen.
        moduleContainerCallback.jumpTo(CardEnrSuppCards.class.getSimpleName());
        return true;
    }

    private boolean isSameEmail() {

        if (emailInputWgt != null && confirmEmailInputWgt != null) {
            if (emailInputWgt.getVisibility() == View.VISIBLE && confirmEmailInputWgt.getVisibility() == View.VISIBLE) {
                if (((DefaultInputWidget) emailInputWgt.getWidgetView()).validate() && ((DefaultInputWidget) confirmEmailInputWgt.getWidgetView()).validate()) {
                    if (((DefaultInputWidget) emailInputWgt.getWidgetView()).getText().equalsIgnoreCase(
                            ((DefaultInputWidget) confirmEmailInputWgt.getWidgetView()).getText())) {
                        return true;
                    } else {
                        ((DefaultInputWidget) confirmEmailInputWgt.getWidgetView()).showError(BaseMethods.getMessages(getActivity(), "12624"));
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * The nested ifs have no braces, so the else binds to the innermost text comparison. The
     * result is false only when DL is selected, both fields exist and their texts differ, ignoring
     * case.
     */
    private boolean validateDriverLicenseFields() {

        if (identificationTypeSelector != null && ((SelectorInputWidget) identificationTypeSelector.getWidgetView()).getSelectedKeyValue() != null)
            if (((SelectorInputWidget) identificationTypeSelector.getWidgetView()).getSelectedKeyValue().getKey().equalsIgnoreCase("DL"))
                if (driverLicense != null && confirmDriverLicense != null)
                    if (((DefaultInputWidget) driverLicense.getWidgetView()).getText().equalsIgnoreCase(((DefaultInputWidget) confirmDriverLicense.getWidgetView()).getText()))
                        return true;
                    else {
                        ((DefaultInputWidget) confirmDriverLicense.getWidgetView()).showError(BaseMethods.getMessages(getActivity(), "11464"));
                        return false;
                    }
        return true;
    }

    /**
     * Same structure as the driver-licence check, applied to the SSN pair when SSN is the selected
     * identification type.
     */
    private boolean validateSSNFields() {
        if (identificationTypeSelector != null && ((SelectorInputWidget) identificationTypeSelector.getWidgetView()).getSelectedKeyValue() != null)
            if (((SelectorInputWidget) identificationTypeSelector.getWidgetView()).getSelectedKeyValue().getKey().equalsIgnoreCase("SSN"))
                if (ssn != null && confirmSsn != null)
                    if (((DefaultInputWidget) ssn.getWidgetView()).getText().equalsIgnoreCase(((DefaultInputWidget) confirmSsn.getWidgetView()).getText()))
                        return true;
                    else {
                        ((DefaultInputWidget) confirmSsn.getWidgetView()).showError(BaseMethods.getMessages(getActivity(), "10719"));
                        return false;
                    }
        return true;
    }

    private void hideAllFields() {
        // fidSelector stands in for all eight widgets. If it was not found, none are toggled,
        // because showHideDynamicWidget would otherwise receive nulls.
        if (fidSelector == null)
            return;
        showHideDynamicWidget(fidSelector, false);
        showHideDynamicWidget(fidNumber, false);
        showHideDynamicWidget(fidCountry, false);
        showHideDynamicWidget(driverLicense, false);
        showHideDynamicWidget(confirmDriverLicense, false);
        showHideDynamicWidget(dlState, false);
        showHideDynamicWidget(ssn, false);
        showHideDynamicWidget(confirmSsn, false);
    }

    /**
     * Loads the program country's states into both the driver-licence and the shipping state data
     * sets. A country missing from the map still registers its null lookup result.
     */
    private void setStatesOfCountry(String countryCode) {
        Map<String, List<KeyValuePair>> statesMap = (Map<String, List<KeyValuePair>>) moduleContainerCallback.getSharedObjData("StatesMap");

        if (statesMap == null || statesMap.isEmpty())
            return;

        List<KeyValuePair> statesList = statesMap.get(countryCode);

        AppManager.getCacheManager().addSelectorDataSets("DriversLicenseState", statesList);
        AppManager.getCacheManager().addSelectorDataSets("SuppShipStates", statesList);
    }

    private void setUI() {
        // Screen info holds one bean per screen. This screen draws the fields configured for
        // CardEnrSuppCards.
        EnrollmentResponse enrResponse = (EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info");
        if (enrResponse != null) {
            List<EnrScreenBean> screenInfoBeanList = enrResponse.getScreenInfoBeanList();

            for (EnrScreenBean enrScreenBean : screenInfoBeanList)
                if (enrScreenBean.getVCName().equalsIgnoreCase(CardEnrSuppCards.class.getSimpleName())) {
                    procGroupFieldsList = enrScreenBean.getProcOptFieldList();
                    break;
                }
            if (procGroupFieldsList != null && !procGroupFieldsList.isEmpty()) {
                // The fields are drawn first so that the tag lookups that follow can find the
                // widgets.
                drawVerificationFields(procGroupFieldsList);
                setAddressFields();
                initIdentificationSelector();

                emailInputWgt = (BaseWidgetView) contentView.findViewWithTag(TAG_EMAIL);
                confirmEmailInputWgt = (BaseWidgetView) contentView.findViewWithTag(TAG_CONFIRM_EMAIL);

            }
        }
        // Ages become dates: the maximum age gives the earliest allowed date (START_DATE) and the
        // minimum age gives the latest (END_DATE). A non-integer limit falls back to 100 or 18.
        // Properties are pushed to the widget only when a minimum age is present.
        BaseWidgetView dobInputWidget = (BaseWidgetView) contentView.findViewWithTag(TAG_DOB);
        if (dobInputWidget != null) {
            List<KeyValuePair> keyValuePairs = new ArrayList<>();
            String maxDob = enrResponse.getMaxAgeLimit();
            if (!BaseMethods.isNullOrEmptyString(maxDob)) {
                // For example, a maximum of "100" becomes the date exactly 100 years before today,
                // converted to the US slash format.
                maxDob = getFromDate(Integer.parseInt(Methods.isInteger(maxDob) ? maxDob : "100"));
                keyValuePairs.add(new KeyValuePair(PropertyId.START_DATE.getPropertyId(), Methods.toSlashDateFormatUs(maxDob)));
            }
            String minDob = enrResponse.getMinAgeLimit();
            if (!BaseMethods.isNullOrEmptyString(minDob)) {
                minDob = getFromDate(Integer.parseInt(Methods.isInteger(minDob) ? minDob : "18"));
                keyValuePairs.add(new KeyValuePair(PropertyId.END_DATE.getPropertyId(), Methods.toSlashDateFormatUs(minDob)));
                SelectorInputWidget dobWidget = (SelectorInputWidget) dobInputWidget.getWidgetView();
                dobWidget.updateSelectorWidgetProperties(keyValuePairs);
            }

        }

        if (enrResponse != null)
            setStatesOfCountry(enrResponse.getCardPrgCountryCode());

        // Clearing or loading values is deferred by 250 ms on the Handler of the calling thread,
        // after the drawing above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clearFieldsInCaseOfAddFlow();
            }
        }, 250);
    }

    private void initIdentificationSelector() {
        // Tags of the identification-type selector and its three field groups: foreign ID, driver
        // licence and SSN.
        identificationTypeSelector = (BaseWidgetView) contentView.findViewWithTag("mblIdentificationType");
        fidSelector = (BaseWidgetView) contentView.findViewWithTag("mblForeignIdType");
        fidNumber = (BaseWidgetView) contentView.findViewWithTag("foreignId");
        fidCountry = (BaseWidgetView) contentView.findViewWithTag("mblForeignIdCountry");
        driverLicense = (BaseWidgetView) contentView.findViewWithTag("driversLicense");
        confirmDriverLicense = (BaseWidgetView) contentView.findViewWithTag("mblConfirmDriversLicense");
        dlState = (BaseWidgetView) contentView.findViewWithTag("driversLicenseState");
        ssn = (BaseWidgetView) contentView.findViewWithTag("ssn");
        confirmSsn = (BaseWidgetView) contentView.findViewWithTag("mblConfirmSocialSecurityNo");
    }

    private void confirmCancelEnrollment() {
        // The dialog is shown only while the activity is alive. This fragment is the dialog's
        // click callback.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            GenericInfoDialog dialog = new GenericInfoDialog(activity, "CancelCardEnrollment", this);
            ((BaseActivity) activity).showBlurredDialog(dialog);
            dialog.setClickCallBack(this);
        }
    }

    /**
     * Returns the date requiredAge years before now, formatted "MMM dd, yyyy" in the US locale;
     * for example, 18 gives today's date 18 years earlier. It returns an empty string if
     * formatting throws IllegalArgumentException.
     */
    private String getFromDate(int requiredAge) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -requiredAge);
        String toDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
            Date todate = calendar.getTime();
            toDate = sdf.format(todate);
        } catch (IllegalArgumentException e) {
            BaseMethods.debugLogE(CardEnrSuppCardDetail.class.getSimpleName(), e.getLocalizedMessage());
        }
        return toDate;
    }

    /**
     * Works only when both the bill-country and state widgets are on screen. The state selector is
     * refilled for the chosen country, and any previously saved supplementary shipping state is
     * reselected.
     */
    private void onCountrySelected(KeyValuePair selectedValue) {
        String key;
        if (contentView.findViewWithTag("mblBillCountry") != null
                && contentView.findViewWithTag("mblState") != null) {
            key = selectedValue.getKey();
            SelectorInputWidget stateSelector = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewWithTag("mblState")).getWidgetView();
            Map<String, List<KeyValuePair>> statesMap = (Map<String, List<KeyValuePair>>) moduleContainerCallback.getSharedObjData("StatesMap");
            List<KeyValuePair> stateList = null;
            // Known states are cached under SuppShipStates so that the state selector lists the
            // chosen country's states.
            if (statesMap != null && !statesMap.isEmpty() && statesMap.get(key) != null) {
                stateList = statesMap.get(key);
                AppManager.getCacheManager().addSelectorDataSets("SuppShipStates", stateList);
            }
            // With no state list, the selector is cleared and made non-selectable. It then shows
            // the saved supplementary state as free text, or else the module's mblState value.
            if (stateList == null || stateList.isEmpty()) {
                stateSelector.clearSelection();
                stateSelector.changeSelectableState(false);

                String stateKey = baseModuleCallBack.getWidgetSharedData("mblSuplShipState");

                if (!BaseMethods.isNullOrEmptyString(stateKey)) {
                    stateSelector.setText(stateKey);
                } else {
                    stateSelector.setText(moduleContainerCallback.getData("mblState"));
                }
            } else {
                stateSelector.clearSelection();

                String stateKeyFromSharedPrefs = baseModuleCallBack.getWidgetSharedData("mblSuplShipState");
                KeyValuePair newKeyValuePair = null;
                // The saved key is matched without regard to case. If nothing matches, null is
                // passed to onDataSelected and the selector stays empty but selectable.
                if (stateKeyFromSharedPrefs != null) {
                    for (KeyValuePair keyValuePair : stateList) {
                        if (keyValuePair.getKey().equalsIgnoreCase(stateKeyFromSharedPrefs)) {
                            newKeyValuePair = keyValuePair;
                            break;
                        }
                    }
                }
                stateSelector.onDataSelected(newKeyValuePair);
                stateSelector.changeSelectableState(true);
            }
        }

    }


    /**
     * Hooks the same-as-physical toggle and collects up to six address widgets by tag in a fixed
     * order, skipping tags absent from the layout.
     */
    private void setAddressFields() {

        if (contentView.findViewWithTag("mblShipAddressSameAsPhysical") != null) {
            tglShippingAddress = (BaseWidgetView) contentView.findViewWithTag("mblShipAddressSameAsPhysical");
            ((ToggleBtnWgt) tglShippingAddress.getWidgetView()).setStateChangeListener(hideAddressFields);
        }
        if (contentView.findViewWithTag("mblAddress1") != null) {
            BaseWidgetView view = (BaseWidgetView) contentView.findViewWithTag("mblAddress1");
            addressFieldsList.add(view);
        }
        if (contentView.findViewWithTag("mblAddress2") != null) {
            BaseWidgetView view = (BaseWidgetView) contentView.findViewWithTag("mblAddress2");
            addressFieldsList.add(view);
        }
        if (contentView.findViewWithTag("mblCity") != null) {
            BaseWidgetView view = (BaseWidgetView) contentView.findViewWithTag("mblCity");
            addressFieldsList.add(view);
        }
        if (contentView.findViewWithTag("mblZipCode") != null) {
            BaseWidgetView view = (BaseWidgetView) contentView.findViewWithTag("mblZipCode");
            addressFieldsList.add(view);
        }

        if (contentView.findViewWithTag("mblBillCountry") != null) {
            BaseWidgetView view = (BaseWidgetView) contentView.findViewWithTag("mblBillCountry");
            addressFieldsList.add(view);
        }

        if (contentView.findViewWithTag("mblState") != null) {
            BaseWidgetView view = (BaseWidgetView) contentView.findViewWithTag("mblState");
            addressFieldsList.add(view);
        }
    }

    /**
     * Applies the same visibility to every widget in the list; a null list is ignored.
     */
    private void showHideDynamicWidgetList(List<BaseWidgetView> addressFieldsList, boolean showView) {
        if (addressFieldsList == null)
            return;
        for (int index = 0; index < addressFieldsList.size(); index++)
            showHideDynamicWidget(addressFieldsList.get(index), showView);
    }

    final SwitchStateChangeListener hideAddressFields = new SwitchStateChangeListener() {
        @Override
        public void onSwitchStateChanged(boolean on) {
            // The listener ignores its argument and reads the toggle's checked state: checked
            // hides the address fields, unchecked shows them.
            showHideDynamicWidgetList(addressFieldsList, !((ToggleBtnWgt) tglShippingAddress.getWidgetView()).isChecked());
        }
    };

    /**
     * Chooses between a blank form for a new card and loading saved values for an existing one,
     * based on the add-flow flag.
     */
    private void clearFieldsInCaseOfAddFlow() {
        if (moduleContainerCallback.getSharedObjData(ADD_SUPP_CARD_FLOW) != null
                && (boolean) moduleContainerCallback.getSharedObjData(ADD_SUPP_CARD_FLOW)) {
            // Clears every parameter widget, then resets the flag so that a later redisplay keeps
            // the entered values.
            clearParametersValues((ViewGroup) contentView);
            moduleContainerCallback.addSharedDataObj(ADD_SUPP_CARD_FLOW, false);
            if (tglShippingAddress != null && tglShippingAddress.getWidgetView() != null)
                ((ToggleBtnWgt) tglShippingAddress.getWidgetView()).setState(false);
            // If no identification type is selected after clearing, the first entry of the cached
            // set becomes the default choice and its value is shown.
            if (identificationTypeSelector != null && ((SelectorInputWidget) identificationTypeSelector.getWidgetView()).getSelectedKeyValue() == null)
                if (AppManager.getCacheManager().getSelectorDataSet("mblIdentificationType") != null && AppManager.getCacheManager().getSelectorDataSet("mblIdentificationType").size() > 0) {
                    ((SelectorInputWidget) identificationTypeSelector.getWidgetView()).
                            initSelector(AppManager.getCacheManager().getSelectorDataSet("mblIdentificationType").get(0));
                    ((SelectorInputWidget) identificationTypeSelector.getWidgetView()).
                            setCustomDataSelected(AppManager.getCacheManager().getSelectorDataSet("mblIdentificationType")
                                    .get(0).getValue());
                }
        } else {
            // In the edit path, values are loaded and the toggle is set on only when neither saved
            // supplementary shipping address line has text. For example, both lines empty leaves
            // the toggle checked.
            loadSourceData();
            if (tglShippingAddress != null && tglShippingAddress.getWidgetView() != null) {
                boolean suppAddressSaved = !BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("mblSuplShipAddressLine1"))
                        || !BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("mblSuplShipAddressLine2"));
                ((ToggleBtnWgt) tglShippingAddress.getWidgetView()).setState(!suppAddressSaved);
            }
        }
    }

    /**
     * Receiver of the validated form values, found under ENR_SUPP_CALLBACK in shared data.
     */
    public interface SuppCardSaveCallback {
        void addSuppCard(Map<String, String> parametersValues);

        /**
         * whichCard is the Integer read from POS_TO_UPDATE.
         */
        void updateSuppCard(int whichCard, Map<String, String> parametersValues);
    }
}
