/*
 * Collects one form of identification during card enrollment: a foreign ID, a driver's license or
 * an SSN. Each time the page becomes visible, setMenuVisibility builds the ID-type options from
 * the selected package's flags and passes them to setUI. setUI caches those options, draws the
 * dynamic fields from the screen bean named after this class in the shared "Screen_info" response,
 * then finds each widget by tag and preselects a type. Picking a type shows only that type's
 * fields. Continue checks that the confirmation fields match and posts the values, jumping to the
 * next enrollment screen on success. Back returns to the previous enrollment screen, or to the
 * package-design or type screen.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.api.cardenrollment.CardEnrollmentApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.cardenrollment.model.EnrScreenBean;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentPackage;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentResponse;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CardEnrIdentificationInfo extends DynamicVerificationFragment implements DialogCallback {

    /**
     * Tags to identify respective selected Identification type.
     */
    public static final String FI_KEY_TAG = "FI";
    public static final String DL_KEY_TAG = "DL";
    public static final String SSN_KEY_TAG = "SSN";

    /**
     * Tags to identify dynamic widgets
     */
    public static final String IDENTIFICATION_SELECTOR_TAG = "mblIdentificationType";
    public static final String FOREIGN_ID_TYPE = "mblForeignIdType";
    public static final String FOREIGN_ID = "foreignId";
    public static final String FOREIGN_ID_COUNTRY = "mblForeignIdCountry";
    public static final String DRIVER_LICENSE = "driversLicense";
    public static final String CONFIRM_DRIVER_LICENSE = "mblConfirmDriversLicense";
    public static final String DRIVER_LICENSE_STATE = "driversLicenseState";
    public static final String SSN_TAG = "ssn";
    public static final String CONFIRM_SSN_TAG = "mblConfirmSocialSecurityNo";
    /**
     * Cache key for the driver's license state list, filled by setStatesOfCountry; it is separate
     * from the DRIVER_LICENSE_STATE widget tag.
     */
    public static final String TAG_SLCTR_DL_STATE = "DriversLicenseState";

    /**
     * All widget fields are resolved by tag in setUI after the dynamic fields are drawn; each
     * stays null if no drawn field carries its tag.
     */
    private BaseWidgetView identificationTypeSelector;
    private BaseWidgetView fidSelector;
    private BaseWidgetView fidNumber;
    private BaseWidgetView fidCountry;
    private BaseWidgetView driverLicense;
    private BaseWidgetView confirmDriverLicense;
    private BaseWidgetView dlState;
    private BaseWidgetView ssn;
    private BaseWidgetView confirmSsn;
    /**
     * Taken from shared data in setUI; it is later used to find the next screen after saving and
     * the previous screen on back.
     */
    private EnrollmentResponse enrollmentFlowResp;
    /**
     * Screen bean whose VC name matches this class; its proc group id is sent as
     * requestBean.screenId.
     */
    private EnrScreenBean enrScreenBean;
    /**
     * Starts empty and is replaced by the matching bean's field list in setUI.
     */
    private List<ProcOptFieldList> procGroupFieldsList = new ArrayList<>();
    /**
     * Becomes false only when setUI hides the type selector; saveIdentificationInfo then supplies
     * the type itself.
     */
    private boolean identificationSelectorDisplayed = true;

    @Override
    protected int getViewResId() {
        return R.id.llMainEditInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate; onLeftButtonClicked later uses it to find the previous
        // screen.
        vc_id = CardEnrIdentificationInfo.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_enrollment_identification_info, container, false);
        return contentView;
    }

    @Override
    protected String getVCID() {
        return CardEnrIdentificationInfo.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the Continue and Cancel buttons are wired here; the identification fields are found
        // later in setUI, once the page is shown.
        initUI();
    }

    private void initUI() {
        BaseWidgetView bwvContinue = contentView.findViewById(R.id.btnContinue);
        BaseWidgetView bwvCancel = contentView.findViewById(com.i2c.mobile.R.id.btnCancel);

        ButtonWidget btContinue = (ButtonWidget) bwvContinue.getWidgetView();
        ButtonWidget btCancel = (ButtonWidget) bwvCancel.getWidgetView();

        btContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // Saved widget sources are cleared before the current field values are read into
                // the request map.
                clearSavedVCWidgetSourcesMap();
                Map<String, String> tempMap = CardEnrIdentificationInfo.this.getParametersValues();
                // Saving needs a non-empty value map and both confirmation checks passing; because
                // of short-circuiting, the license check runs only if the SSN check passed.
                if (tempMap != null && tempMap.size() > 0 && validateSSNFields() && validateDriverLicenseFields()) {
                    saveIdentificationInfo(tempMap);
                }
            }
        });

        btCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                confirmCancelEnrollment();
            }
        });
    }

    private void confirmCancelEnrollment() {
        // The confirmation dialog opens only while the activity is alive; its button clicks come
        // back through onButtonClick.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            GenericInfoDialog dialog = new GenericInfoDialog(activity, "CancelCardEnrollment", this);
            ((BaseActivity) activity).showBlurredDialog(dialog);
            dialog.setClickCallBack(this);
        }
    }

    /**
     * Returns false only when the selected type is DL, both license widgets exist and their texts
     * differ ignoring case (e.g. "ab123" and "AB123" pass). It returns true when there is no
     * selector, no selection, another type or a missing widget.
     */
    private boolean validateDriverLicenseFields() {
        if (identificationTypeSelector != null && ((SelectorInputWidget) identificationTypeSelector.getWidgetView()).getSelectedKeyValue() != null) {
            if (((SelectorInputWidget) identificationTypeSelector.getWidgetView()).getSelectedKeyValue().getKey().equalsIgnoreCase(DL_KEY_TAG)) {
                if (driverLicense != null && confirmDriverLicense != null) {
                    if (((DefaultInputWidget) driverLicense.getWidgetView()).getText().equalsIgnoreCase(((DefaultInputWidget) confirmDriverLicense.getWidgetView()).getText())) {
                        return true;
                    } else {
                        ((DefaultInputWidget) confirmDriverLicense.getWidgetView()).showError(BaseMethods.getMessages(getActivity(), "11464"));
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same rule as the license check, applied to the SSN and confirm-SSN widgets when the selected
     * type is SSN, with its own error message.
     */
    private boolean validateSSNFields() {
        if (identificationTypeSelector != null && ((SelectorInputWidget) identificationTypeSelector.getWidgetView()).getSelectedKeyValue() != null) {
            if (((SelectorInputWidget) identificationTypeSelector.getWidgetView()).getSelectedKeyValue().getKey().equalsIgnoreCase(SSN_KEY_TAG)) {
                if (ssn != null && confirmSsn != null) {
                    if (((DefaultInputWidget) ssn.getWidgetView()).getText().equalsIgnoreCase(((DefaultInputWidget) confirmSsn.getWidgetView()).getText())) {
                        return true;
                    } else {
                        ((DefaultInputWidget) confirmSsn.getWidgetView()).showError(BaseMethods.getMessages(getActivity(), "10719"));
                    }
                    return false;
                }
            }
        }
        return true;
    }

    private void saveIdentificationInfo(Map<String, String> tempMap) {
        tempMap.put("requestBean.screenId", enrScreenBean.getProcGroupId());
        //Setting default Identification selector value
        if (!identificationSelectorDisplayed && AppManager.getCacheManager().getSelectorDataSet(IDENTIFICATION_SELECTOR_TAG) != null && AppManager.getCacheManager().getSelectorDataSet(IDENTIFICATION_SELECTOR_TAG).size() > 0) {
            String selType = AppManager.getCacheManager().getSelectorDataSet(IDENTIFICATION_SELECTOR_TAG).get(0).getKey();
            tempMap.put("cardEnrollment." + IDENTIFICATION_SELECTOR_TAG, BaseMethods.isNullOrEmptyString(selType) ? "" : selType);
        }
        Call<ServerResponse<String>> serverCall = MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class).saveIdentificationInfo(tempMap);
        // The progress dialog is shown before the call is enqueued; both the error and success
        // callbacks hide it.
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> response) {
                // Navigation happens only when a payload is present; otherwise the user stays on
                // this screen, though the progress dialog is still hidden.
                if (response != null && response.getResponsePayload() != null) {
                    // The next screen is looked up from the flow's screen list, relative to this
                    // screen's VC id.
                    String vcId = Methods.getNextEnrScreen(enrollmentFlowResp.getScreenInfoBeanList(), getVCID());
                    moduleContainerCallback.jumpTo(vcId);
                }
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair selected, SelectorInputWidget selectorWidget) {
        // A null selection returns before the base class sees it.
        if (selected == null) {
            return;
        }
        super.onDataSelectorSelected(selected, selectorWidget);
        // Only the selector whose widget id is "2" toggles the field groups; other selectors get
        // only the base handling.
        if ("2".equalsIgnoreCase(selectorWidget.getWidgetId())) {
            // Everything is hidden first, so switching types leaves only the new group visible; a
            // key matching no case leaves all groups hidden.
            hideAllFields();
            switch (selected.getKey()) {
                case FI_KEY_TAG:
                    showHideDynamicWidget(fidSelector, true);
                    showHideDynamicWidget(fidNumber, true);
                    showHideDynamicWidget(fidCountry, true);
                    break;
                case DL_KEY_TAG:
                    showHideDynamicWidget(driverLicense, true);
                    showHideDynamicWidget(confirmDriverLicense, true);
                    showHideDynamicWidget(dlState, true);
                    break;
                case SSN_KEY_TAG:
                    showHideDynamicWidget(ssn, true);
                    showHideDynamicWidget(confirmSsn, true);
                    break;
            }
        }
    }

    private void hideAllFields() {
        // Returns without hiding anything when fidSelector was not found, even if other widgets
        // were.
        if (fidSelector == null) return;
        showHideDynamicWidget(fidSelector, false);
        showHideDynamicWidget(fidNumber, false);
        showHideDynamicWidget(fidCountry, false);
        showHideDynamicWidget(driverLicense, false);
        showHideDynamicWidget(confirmDriverLicense, false);
        showHideDynamicWidget(dlState, false);
        showHideDynamicWidget(ssn, false);
        showHideDynamicWidget(confirmSsn, false);
    }

    private void setUI(List<KeyValuePair> identificationSelector) {
        // The options are cached under the selector's tag so that the drawn selector and the later
        // default-selection step read the same list.
        AppManager.getCacheManager().addSelectorDataSets(IDENTIFICATION_SELECTOR_TAG, identificationSelector);
        enrollmentFlowResp = (EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info");
        if (enrollmentFlowResp != null) {
            List<EnrScreenBean> list = enrollmentFlowResp.getScreenInfoBeanList();
            // The first bean whose VC name matches this class (ignoring case) is used; with no
            // match, the field list and screen bean keep their previous values.
            for (EnrScreenBean bean : list) {
                if (bean.getVCName().equalsIgnoreCase(CardEnrIdentificationInfo.class.getSimpleName())) {
                    procGroupFieldsList = bean.getProcOptFieldList();
                    enrScreenBean = bean;
                    break;
                }
            }
            if (procGroupFieldsList != null && !procGroupFieldsList.isEmpty()) {
                drawVerificationFields(procGroupFieldsList);
            }
        }
        identificationTypeSelector = contentView.findViewWithTag(IDENTIFICATION_SELECTOR_TAG);
        // The selector is hidden only when there is exactly one option and the flow's show flag is
        // non-empty and not "Y". Example: one option with flag "N" hides it; an empty flag keeps
        // it visible.
        if (identificationTypeSelector != null && identificationSelector != null && identificationSelector.size() == 1
                && !BaseMethods.isNullOrEmptyString(enrollmentFlowResp.getChShwIdnTypeSel()) && !"Y".equalsIgnoreCase(enrollmentFlowResp.getChShwIdnTypeSel())) {
            identificationSelectorDisplayed = false;
            identificationTypeSelector.setVisibility(View.GONE);
        }

        // These lookups come after drawVerificationFields so the tagged widgets already exist in
        // contentView.
        fidSelector = contentView.findViewWithTag(FOREIGN_ID_TYPE);
        fidNumber = contentView.findViewWithTag(FOREIGN_ID);
        fidCountry = contentView.findViewWithTag(FOREIGN_ID_COUNTRY);

        driverLicense = contentView.findViewWithTag(DRIVER_LICENSE);
        confirmDriverLicense = contentView.findViewWithTag(CONFIRM_DRIVER_LICENSE);
        dlState = contentView.findViewWithTag(DRIVER_LICENSE_STATE);

        ssn = contentView.findViewWithTag(SSN_TAG);
        confirmSsn = contentView.findViewWithTag(CONFIRM_SSN_TAG);

        //Setting default selected value
        if (identificationTypeSelector != null && ((SelectorInputWidget) identificationTypeSelector.getWidgetView()).getSelectedKeyValue() == null && AppManager.getCacheManager().getSelectorDataSet(IDENTIFICATION_SELECTOR_TAG) != null && AppManager.getCacheManager().getSelectorDataSet(IDENTIFICATION_SELECTOR_TAG).size() > 0) {
            ((SelectorInputWidget) identificationTypeSelector.getWidgetView()).initSelector(AppManager.getCacheManager().getSelectorDataSet(IDENTIFICATION_SELECTOR_TAG).get(0));
            ((SelectorInputWidget) identificationTypeSelector.getWidgetView()).setCustomDataSelected(AppManager.getCacheManager().getSelectorDataSet(IDENTIFICATION_SELECTOR_TAG).get(0).getValue());
        }
        //Setting states of particular country
        if (enrollmentFlowResp != null)
            setStatesOfCountry(enrollmentFlowResp.getCardPrgCountryCode());
    }

    private void setStatesOfCountry(String countryId) {
        // The shared map is keyed by country id. With no map or an empty map the cache is left
        // unchanged; a country with no entry caches a null list.
        Map<String, List<KeyValuePair>> statesMap = (Map<String, List<KeyValuePair>>) moduleContainerCallback.getSharedObjData("StatesMap");
        if (statesMap != null && !statesMap.isEmpty()) {
            List<KeyValuePair> listState = statesMap.get(countryId);
            AppManager.getCacheManager().addSelectorDataSets(TAG_SLCTR_DL_STATE, listState);
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // The options and fields are rebuilt every time the page becomes visible; hiding it only
        // switches the background image off.
        if (visible) {
            moduleContainerCallback.updateParentNavigation(getContext(), CardEnrIdentificationInfo.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            EnrollmentPackage enrollmentPackage = (EnrollmentPackage) moduleContainerCallback.getSharedObjData("selected_package");
            List<KeyValuePair> tempList = new ArrayList<>();
            // The foreign-ID flag is matched against "Y", while the license and SSN flags are
            // matched against "1". The order FI, DL, SSN decides the default choice: for example,
            // flags "Y", "0", "1" give [FI, SSN], and FI is preselected.
            if ("Y".equalsIgnoreCase(enrollmentPackage.getApplyFID()))
                tempList.add(new KeyValuePair(FI_KEY_TAG, BaseMethods.getMessages(activity, "13499")));//Foreign ID
            if ("1".equalsIgnoreCase(enrollmentPackage.getApplyDL()))
                tempList.add(new KeyValuePair(DL_KEY_TAG, BaseMethods.getMessages(activity, "11072")));//Driving License
            if ("1".equalsIgnoreCase(enrollmentPackage.getApplySSN()))
                tempList.add(new KeyValuePair(SSN_KEY_TAG, BaseMethods.getMessages(activity, "10435")));//Social security number
            setUI(tempList);
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    @Override
    public void onButtonClick(String tag, String action) {
        // Only the button tagged "4" in the cancel confirmation dialog cancels enrollment; other
        // tags do nothing.
        if ("4".equals(tag)) {
            cancelCardEnrollment();
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        //go back to the previous enrollment screen
        String previousVcId = Methods.getPreviousEnrScreen(enrollmentFlowResp, vc_id);
        if (BaseMethods.isNullOrEmptyString(previousVcId)){
            if (!BaseMethods.isNullOrEmptyString(CardEnrType.getSkipCarousel())) {
                clearBackStackInclusive(null);
                return true;
            }
            previousVcId = CardEnrType.isPackageDesignDisplayed() ? CardEnrPackageDesign.class.getSimpleName() : CardEnrType.class.getSimpleName();
        }
        moduleContainerCallback.jumpTo(previousVcId);
        // Always returns true, so the back press is consumed here in every case.
        return true;
    }

    @Override
    public void onTextChange(String val) {

    }

}
