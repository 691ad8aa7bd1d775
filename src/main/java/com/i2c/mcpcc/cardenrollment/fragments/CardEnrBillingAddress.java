/*
 * Renders the server-defined billing address fields for one card enrollment step, submits them,
 * and moves the user to the next enrollment screen. Each time the fragment becomes visible,
 * setMenuVisibility calls setUI. setUI reads the shared "Screen_info" EnrollmentResponse, finds
 * this screen's bean, draws its fields, and fills the country and state selectors from the cached
 * country list and the shared "StatesMap". The continue button posts the collected values with
 * this screen's id and, on a payload, jumps to the next screen in the bean list. A toggle can drop
 * the prior address screen from the module flow or re-insert it, and the changed skip flag is
 * written back into the shared response.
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
import com.i2c.mcpcc.cardenrollment.model.EnrollmentResponse;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CardEnrBillingAddress extends DynamicVerificationFragment implements DialogCallback {
    /**
     * Tag of the toggle widget whose state decides whether the prior address screen stays in the
     * enrollment flow.
     */
    private static final String PRIOR_ADDRESS_TAG = "mblYearsOfResidence";
    /**
     * Selector key for which onDataSelectorSelected reloads the state list from the newly chosen
     * country.
     */
    private static final String WIDGET_ID_9 = "9";
    /**
     * Found by the tag "mblState" in setUI. It stays null when the drawn form has no such widget,
     * and then setStates only caches the list.
     */
    private SelectorInputWidget stateSelector;
    private EnrollmentResponse enrollmentFlowResp;
    private List<ProcOptFieldList> procGroupFieldsList = new ArrayList<>();
    private EnrScreenBean enrScreenBean;
    /**
     * True when setMenuVisibility runs only to refresh navigation after the flow changed. In that
     * case setUI is not rerun, so the drawn fields and entered values stay as they are. The flag
     * is reset after one use.
     */
    private boolean handleJustNavigation = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before delegating, so vc_id already holds the screen name when super.onCreate
        // runs.
        vc_id = CardEnrBillingAddress.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is kept because setUI, setStates and onCountrySelected look up widgets in it
        // by tag.
        contentView = inflater.inflate(R.layout.fragment_enrollment_shipping_address, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the buttons are wired here; the dynamic fields are drawn later, when the fragment
        // becomes visible.
        initUI();
    }

    private void initUI() {
        BaseWidgetView btnContinue = (BaseWidgetView) contentView.findViewById(R.id.btnContinue);
        ButtonWidget continueButtonWidget = (ButtonWidget) btnContinue.getWidgetView();
        BaseWidgetView btnCancel = (BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
        ButtonWidget cancelButtonWidget = (ButtonWidget) btnCancel.getWidgetView();

        continueButtonWidget.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> paramsValues = getParametersValues();
                // A null or empty map sends no request, and the user stays on the screen.
                if (paramsValues != null && !paramsValues.isEmpty()) {
                    saveEnrShippingAddressInfo(paramsValues);
                }
            }
        });
        cancelButtonWidget.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                confirmCancelEnrollment();
            }
        });
    }

    private void saveEnrShippingAddressInfo(Map<String, String> paramsValues) {
        // The screen id comes from the bean that setUI matched to this screen, so setUI must have
        // run before the first submit.
        paramsValues.put("requestBean.screenId", enrScreenBean.getProcGroupId());
        Call<ServerResponse<String>> call = MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class).saveBillAddressInfo(paramsValues);

        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {

            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                // After an error the base class handles it, only the progress dialog is hidden,
                // and no navigation happens.
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> response) {
                // The app navigates only when a payload is present; the progress dialog is hidden
                // in both cases.
                if (response != null && response.getResponsePayload() != null) {
                    // The next screen is resolved from this screen's VC id within the ordered
                    // screen list of the shared response.
                    String nextEnrScreen = Methods.getNextEnrScreen(enrollmentFlowResp.getScreenInfoBeanList(), getVCID());
                    moduleContainerCallback.jumpTo(nextEnrScreen);
                }
                hideProgressDialog();
            }
        });
    }

    private void confirmCancelEnrollment() {
        // No dialog is shown while the activity is missing, finishing or destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The fragment is the dialog's callback, so the dialog's button presses come back through
        // onButtonClick.
        GenericInfoDialog genericInfoAlert = new GenericInfoDialog(activity, "CancelCardEnrollment", this);
        ((BaseActivity) activity).showBlurredDialog(genericInfoAlert);
        genericInfoAlert.setClickCallBack(this);
    }

    @Override
    protected int getViewResId() {
        return R.id.llMainEditInfo;
    }

    @Override
    protected String getVCID() {
        return CardEnrBillingAddress.class.getSimpleName();
    }

    @Override
    public String getVCid() {
        return CardEnrBillingAddress.class.getSimpleName();
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Back navigation goes to the previous screen in the flow. When there is none, a set
        // skip-carousel value clears the back stack and stays put. Otherwise it falls back to the
        // package design screen if that screen was shown, else to the card type screen.
        String previousEnrScreen = Methods.getPreviousEnrScreen(enrollmentFlowResp, vc_id);
        if (BaseMethods.isNullOrEmptyString(previousEnrScreen)) {
            if (!BaseMethods.isNullOrEmptyString(CardEnrType.getSkipCarousel())) {
                clearBackStackInclusive(null);
                return true;
            } else if (CardEnrType.isPackageDesignDisplayed())
                previousEnrScreen = CardEnrPackageDesign.class.getSimpleName();
            else
                previousEnrScreen = CardEnrType.class.getSimpleName();
        }
        moduleContainerCallback.jumpTo(previousEnrScreen);
        return true;
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // When shown, it updates the parent navigation and background and, unless this is only a
        // navigation refresh, rebuilds the UI.
        if (visible) {
            moduleContainerCallback.updateParentNavigation(getContext(), CardEnrBillingAddress.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            if (!handleJustNavigation) {
                setUI();
            }
            handleJustNavigation = false;
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    private void setUI() {
        // The loop keeps the first bean whose VC name equals this class name, ignoring case. Its
        // field list and the bean itself are stored for drawing and submitting.
        enrollmentFlowResp = (EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info");
        if (enrollmentFlowResp != null) {
            List<EnrScreenBean> screenInfoBeanList = enrollmentFlowResp.getScreenInfoBeanList();
            for (EnrScreenBean enrScreenBean : screenInfoBeanList) {
                if (enrScreenBean.getVCName().equalsIgnoreCase(CardEnrBillingAddress.class.getSimpleName())) {
                    procGroupFieldsList = enrScreenBean.getProcOptFieldList();
                    this.enrScreenBean = enrScreenBean;
                    break;
                }
            }
            // Fields are drawn only when the matched screen has a non-empty field list.
            if (procGroupFieldsList != null && !procGroupFieldsList.isEmpty()) {
                drawVerificationFields(procGroupFieldsList);
            }

            if (contentView.findViewWithTag("mblState") != null) {
                BaseWidgetView stateWgt = (BaseWidgetView) contentView.findViewWithTag("mblState");
                stateSelector = (SelectorInputWidget) stateWgt.getWidgetView();
            }
            // States are loaded for the card program country with setPreviousState true, so a
            // state already typed or chosen is left untouched.
            setStatesOfCountry(enrollmentFlowResp.getCardPrgCountryCode());
        }
        // The country selector defaults to the card program country only when nothing is selected
        // yet, so a user's earlier choice survives later visits.
        BaseWidgetView countryWgt = (BaseWidgetView) contentView.findViewWithTag("mblCountry");
        List<KeyValuePair> countries = AppManager.getCacheManager().getSelectorDataSet("countries");
        if (countries != null && countryWgt != null) {
            SelectorInputWidget countrySelectorWgt = (SelectorInputWidget) countryWgt.getWidgetView();
            if (countrySelectorWgt.getSelectedKeyValue() == null) {
                for (KeyValuePair keyValuePair : countries) {
                    if (keyValuePair.getKey().equalsIgnoreCase(enrollmentFlowResp.getCardPrgCountryCode())) {
                        countrySelectorWgt.initSelector(keyValuePair);
                        countrySelectorWgt.setCustomDataSelected(keyValuePair.getValue());
                    }
                }
            }
        }

        if (contentView.findViewWithTag(PRIOR_ADDRESS_TAG) != null) {
            BaseWidgetView instnTypeWgt = (BaseWidgetView) contentView.findViewWithTag(PRIOR_ADDRESS_TAG);
            ToggleBtnWgt toggleBtnWgt = (ToggleBtnWgt) instnTypeWgt.getWidgetView();
            // Each toggle change adds or removes the prior address screen in the flow.
            toggleBtnWgt.setStateChangeListener(new SwitchStateChangeListener() {
                @Override
                public void onSwitchStateChanged(boolean isChecked) {
                    handleBillingAddressScreen(isChecked);
                }
            });
        }
    }



    @Override
    public void onTextChange(String dataId) {

    }


    @Override
    public void onDataSelectorSelected(String key) {
        super.onDataSelectorSelected(key);
        // Only the country selector's key reloads states; every key is first passed to the base
        // class.
        if (WIDGET_ID_9.equals(key)) {
            onCountrySelected();
        }
    }

    @Override
    public void onButtonClick(String buttonId, String entryID) {
        // Only button id "4" from the confirmation dialog cancels the enrollment; other ids are
        // ignored.
        if ("4".equals(buttonId)) {
            cancelCardEnrollment();
        }
    }

    /////////////countries data///////////////////////////////////

    private void setStatesOfCountry(String countryId) {
        // The shared map is keyed by country code, and each entry holds that country's state
        // pairs. A country with no entry yields null states.
        Map<String, List<KeyValuePair>> countryStateMap =
                (Map<String, List<KeyValuePair>>) moduleContainerCallback.getSharedObjData("StatesMap");
        if (countryStateMap != null && !countryStateMap.isEmpty()) {
            List<KeyValuePair> states = countryStateMap.get(countryId);
            setStates(states, true);
        }
    }


    private void onCountrySelected() {
        // Both the country widget and the state widget must exist; otherwise there is nothing to
        // update.
        if (contentView.findViewWithTag("mblCountry") == null || contentView.findViewWithTag("mblState") == null) {
            return;
        }
        SelectorInputWidget countryWgt = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewWithTag("mblCountry")).getWidgetView();
        Map<String, List<KeyValuePair>> countryStateMap =
                (Map<String, List<KeyValuePair>>) moduleContainerCallback.getSharedObjData("StatesMap");
        List<KeyValuePair> states = null;

        // States stay null when the map is absent or empty, or when the selected country has no
        // entry.
        if (countryStateMap != null && !countryStateMap.isEmpty() && countryStateMap.get(countryWgt.getSelectedKey()) != null) {
            states = countryStateMap.get(countryWgt.getSelectedKey());

        }
        // setPreviousState is false here, so any earlier state is cleared for the new country.
        setStates(states, false);
    }

    /**
     * Caches non-null states under "mblBillState", then updates the selector. With
     * setPreviousState true and text already present, it returns unchanged. A non-empty list
     * clears the selection and makes the selector selectable. A null or empty list clears it,
     * disables it and sets its text to the module value "mblState".
     */
    private void setStates(List<KeyValuePair> states, boolean setPreviousState) {
        if (states != null) {
            // A null list leaves any earlier cached data set in place.
            AppManager.getCacheManager().addSelectorDataSets("mblBillState", states);
        }
        if (stateSelector == null) {
            return;
        }
        if (setPreviousState) {
            if (!stateSelector.getText().isEmpty()) {
                return;
            }
        }
        if (states != null && !states.isEmpty()) {
            stateSelector.clearSelection();
            stateSelector.onDataSelected(null);
            stateSelector.changeSelectableState(true);
        } else {
            stateSelector.clearSelection();
            stateSelector.changeSelectableState(false);
            stateSelector.setText(moduleContainerCallback.getData("mblState"));

        }
    }

    /**
     * With skipScreen true, the prior address screen is removed from the module. Otherwise it is
     * inserted after the last visible screen before it. Example: if it sits at index 3 and
     * lastVisibleScreen over indices 0 to 2 returns null, the VC at index 2 is used. If no bean
     * matches, previousVCName stays null.
     */
    private void handleBillingAddressScreen(boolean skipScreen) {
        String screenName = CardEnrPriorAddress.class.getSimpleName();
        if (skipScreen) {
            removeVCFromModule(screenName);
        } else {
            List<EnrScreenBean> screenInfoBeanList = enrollmentFlowResp.getScreenInfoBeanList();
            String previousVCName = null;
            for (int i = 0; i < screenInfoBeanList.size(); i++) {
                if (screenName.equalsIgnoreCase(screenInfoBeanList.get(i).getVCName())) {
                    previousVCName = Methods.lastVisibleScreen(screenInfoBeanList.subList(0, i));
                    if (previousVCName == null)
                        previousVCName = screenInfoBeanList.get(i - 1).getVCName();
                    break;
                }
            }
            moduleContainerCallback.addViewControllerAfter(screenName, previousVCName, fragmentCallback);
        }

        // The skip flag is stored on the matching bean, and the response is republished under
        // "Screen_info" so other screens read the updated flow.
        if (enrollmentFlowResp != null) {
            List<EnrScreenBean> screenInfoBeanList = enrollmentFlowResp.getScreenInfoBeanList();
            for (EnrScreenBean enrScreenBean : screenInfoBeanList) {
                if (enrScreenBean.getVCName().equalsIgnoreCase(screenName)) {
                    enrScreenBean.setSkipScreen(skipScreen);
                    break;
                }
            }
        }
        moduleContainerCallback.addSharedDataObj("Screen_info", enrollmentFlowResp);
    }

    /**
     * Runs after the module adds or removes a screen. It refreshes navigation and calls
     * setMenuVisibility with handleJustNavigation set, so the fields are not redrawn. Failures are
     * ignored.
     */
    final BaseFragment.FragmentCallback fragmentCallback = new BaseFragment.FragmentCallback() {
        @Override
        public void onSuccess(Object... data) {
            moduleContainerCallback.updateNavigation(activity, vc_id);
            handleJustNavigation = true;
            CardEnrBillingAddress.this.setMenuVisibility(true);
        }

        @Override
        public void onFailure() {

        }
    };

    private void removeVCFromModule(String currentViewControllerId) {
        // The module API takes a list, so the single VC id is wrapped in one.
        List<String> removingViewControllers = new ArrayList<String>();
        removingViewControllers.add(currentViewControllerId);
        moduleContainerCallback.removeVCFromModule(removingViewControllers, fragmentCallback);
    }

}
