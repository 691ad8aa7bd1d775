/*
 * Drives the shipping-address step of card enrollment. When the page becomes visible, it reads the
 * shared "Screen_info" enrollment response, draws this screen's dynamic fields, and fills the
 * country and state selectors from cached data and the shared "StatesMap". Continue posts the
 * entered values to the save-shipping-address service and then jumps to the next screen. Two
 * toggles add or remove the prior-address and billing-address screens in the module flow, update
 * their skip flags, and republish the response. setUI must have run before Continue or a toggle is
 * used, because those paths read enrScreenBean and enrollmentFlowResp.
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

public class CardEnrShippingAddress extends DynamicVerificationFragment implements DialogCallback {

    /**
     * Compared with the id passed to onDataSelectorSelected; a selection from widget "13" is
     * treated as a country change and reloads the state list.
     */
    private static final String WIDGET_ID_13 = "13";
    /**
     * Tag of the toggle whose listener calls handleShippingAddressScreen, which acts on the
     * CardEnrBillingAddress screen.
     */
    private static final String BILLING_ADDRESS_TAG = "mblBillAddrSameAsShip";
    /**
     * Tag of the toggle whose listener calls handlePriorAddressScreen.
     */
    private static final String PRIOR_ADDRESS_TAG = "mblYearsOfResidence";

    /**
     * Replaced in setUI by the field list of this screen's bean, which may be null; it is drawn
     * only when it is non-null and non-empty.
     */
    private List<ProcOptFieldList> procGroupFieldsList = new ArrayList<>();
    /**
     * Set in setUI when a flow bean's VC name matches this class; its proc group id is sent as the
     * screen id on save, so it must be set before Continue is pressed.
     */
    private EnrScreenBean enrScreenBean;
    /**
     * Set by fragmentCallback so that the next visible call to setMenuVisibility refreshes
     * navigation without running setUI; that call always clears it again.
     */
    private boolean handleJustNavigation = false;
    /**
     * Loaded from shared data in setUI; the toggle handlers change its skip flags and store it
     * back under the same key.
     */
    private EnrollmentResponse enrollmentFlowResp;
    /**
     * Found by the "mblState" tag after the fields are drawn; if it is null, setStates only caches
     * the list.
     */
    private SelectorInputWidget stateSelector;

    @Override
    protected int getViewResId() {
        return R.id.llMainEditInfo;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The id is assigned before the superclass onCreate runs, so it is already in place there.
        vc_id = CardEnrShippingAddress.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_enrollment_shipping_address, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI needs contentView, which onCreateView inflates before this callback runs.
        initUI();
    }

    private void initUI() {
        ButtonWidget btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // A request is sent only when the base class returns a non-null, non-empty map;
                // otherwise the click does nothing.
                Map<String, String> params = getParametersValues();
                if (params != null && params.size() > 0) {
                    saveEnrShippingAddressInfo(params);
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

    @Override
    protected String getVCID() {
        return CardEnrShippingAddress.class.getSimpleName();
    }

    @Override
    public String getVCid() {
        return CardEnrShippingAddress.class.getSimpleName();
    }

    @Override
    public void onTextChange(String s) {
    }

    /**
     * Only button id "4" from the cancel dialog acts; every other id is ignored.
     */
    @Override
    public void onButtonClick(String s, String s1) {
        if ("4".equals(s)) {
            //This is added for canceling enrollment
            cancelCardEnrollment();
        }
    }

    private void confirmCancelEnrollment() {
        // The dialog is shown only while the activity is alive; otherwise Cancel does nothing.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            GenericInfoDialog genericInfoDialog = new GenericInfoDialog(activity, "CancelCardEnrollment", this);
            ((BaseActivity) activity).showBlurredDialog(genericInfoDialog);
            // Registering this fragment routes the dialog's button choice to onButtonClick.
            genericInfoDialog.setClickCallBack(this);
        }
    }

    private void removeVCFromModule(String vcName) {
        List<String> vcToRemove = new ArrayList<>();
        vcToRemove.add(vcName);
        // The module callback takes a list, so the single name is wrapped in one.
        moduleContainerCallback.removeVCFromModule(vcToRemove, fragmentCallback);
    }

    /**
     * Turning the toggle off re-inserts CardEnrPriorAddress after the last visible screen before
     * it; turning it on removes it. For example, with flow [A, B, Prior] and B as the last visible
     * screen in [A, B], Prior is added after B. The skip flag then mirrors the toggle.
     */
    private void handlePriorAddressScreen(boolean isOn) {
        String currentScreen = CardEnrPriorAddress.class.getSimpleName();
        if (!isOn) {
            // No null check is made here, so enrollmentFlowResp must already have been loaded by
            // setUI.
            List<EnrScreenBean> enrScreens = enrollmentFlowResp.getScreenInfoBeanList();
            int currentScreenIndex = -1;
            for (int i = 0; i < enrScreens.size(); i++) {
                if (currentScreen.equalsIgnoreCase(enrScreens.get(i).getVCName())) {
                    currentScreenIndex = i;
                    break;
                }
            }

            String lastVisibleScreen = null;
            if (currentScreenIndex != -1) {
                // This is a view of the screens that come before the prior-address screen.
                List<EnrScreenBean> subList = enrScreens.subList(0, currentScreenIndex);
                lastVisibleScreen = Methods.lastVisibleScreen(subList);
                if (lastVisibleScreen == null) {
                    // If no visible screen is found, the screen directly before it is used as the
                    // anchor.
                    lastVisibleScreen = enrScreens.get(currentScreenIndex - 1).getVCName();
                }
            }

            // If the screen is not in the flow, the anchor stays null and is passed on as null.
            moduleContainerCallback.addViewControllerAfter(currentScreen, lastVisibleScreen, fragmentCallback);
        } else {
            removeVCFromModule(currentScreen);
        }

        if (enrollmentFlowResp != null) {
            for (EnrScreenBean screenBean : enrollmentFlowResp.getScreenInfoBeanList()) {
                if (screenBean.getVCName().equalsIgnoreCase(currentScreen)) {
                    screenBean.setSkipScreen(isOn);
                    break;
                }
            }
        }

        // Republishing lets other screens that read "Screen_info" see the changed skip flag.
        moduleContainerCallback.addSharedDataObj("Screen_info", enrollmentFlowResp);
    }

    /**
     * Same steps as handlePriorAddressScreen, applied to the CardEnrBillingAddress screen: on
     * means it is removed and flagged skipped, off means it is re-added after the last visible
     * screen before it.
     */
    private void handleShippingAddressScreen(boolean isOn) {
        String currentScreen = CardEnrBillingAddress.class.getSimpleName();
        if (!isOn) {
            List<EnrScreenBean> enrScreens = enrollmentFlowResp.getScreenInfoBeanList();
            int currentScreenIndex = -1;
            for (int i = 0; i < enrScreens.size(); i++) {
                if (currentScreen.equalsIgnoreCase(enrScreens.get(i).getVCName())) {
                    currentScreenIndex = i;
                    break;
                }
            }

            String lastVisibleScreen = null;
            if (currentScreenIndex != -1) {
                List<EnrScreenBean> subList = enrScreens.subList(0, currentScreenIndex);
                lastVisibleScreen = Methods.lastVisibleScreen(subList);
                if (lastVisibleScreen == null) {
                    lastVisibleScreen = enrScreens.get(currentScreenIndex - 1).getVCName();
                }
            }

            moduleContainerCallback.addViewControllerAfter(currentScreen, lastVisibleScreen, fragmentCallback);
        } else {
            removeVCFromModule(currentScreen);
        }

        if (enrollmentFlowResp != null) {
            for (EnrScreenBean screenBean : enrollmentFlowResp.getScreenInfoBeanList()) {
                if (screenBean.getVCName().equalsIgnoreCase(currentScreen)) {
                    screenBean.setSkipScreen(isOn);
                    break;
                }
            }
        }

        moduleContainerCallback.addSharedDataObj("Screen_info", enrollmentFlowResp);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Visible means the parent navigation and background are updated, and the fields are
        // redrawn unless a flow change has just completed.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), CardEnrShippingAddress.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            if (!handleJustNavigation) {
                setUI();
            }
            handleJustNavigation = false;
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    /**
     * Passed to the add and remove calls. On success it refreshes navigation for this screen and
     * re-runs the visible path with handleJustNavigation set, so setUI is not called again.
     * Failures are ignored.
     */
    final BaseFragment.FragmentCallback fragmentCallback = new BaseFragment.FragmentCallback() {
        @Override
        public void onSuccess(Object... params) {
            moduleContainerCallback.updateNavigation(activity, vc_id);
            handleJustNavigation = true;
            setMenuVisibility(true);
        }

        @Override
        public void onFailure() {
        }
    };

    private void setUI() {
        enrollmentFlowResp = (EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info");
        if (enrollmentFlowResp != null) {
            // The bean for this screen is the first one whose VC name matches this class name,
            // compared without regard to case.
            for (EnrScreenBean bean : enrollmentFlowResp.getScreenInfoBeanList()) {
                if (bean.getVCName().equalsIgnoreCase(CardEnrShippingAddress.class.getSimpleName())) {
                    procGroupFieldsList = bean.getProcOptFieldList();
                    enrScreenBean = bean;
                    break;
                }
            }
            if (procGroupFieldsList != null && !procGroupFieldsList.isEmpty()) {
                drawVerificationFields(procGroupFieldsList);
            }
            // The state widget exists only after drawVerificationFields has created the fields, so
            // it is looked up after drawing.
            if (contentView.findViewWithTag("mblState") != null) {
                stateSelector = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewWithTag("mblState")).getWidgetView();
            }
            // The initial states come from the card program country; because fromInitialization is
            // true, any state text already entered is kept.
            setStatesOfCountry(enrollmentFlowResp.getCardPrgCountryCode());
        }
        BaseWidgetView countrySelectorWgt = (BaseWidgetView) contentView.findViewWithTag("mblCountry");
        List<KeyValuePair> countries = AppManager.getCacheManager().getSelectorDataSet("countries");
        // A default country is chosen only when none is selected yet, so the user's choice
        // survives redraws. The loop does not break, so if several keys match, the last match
        // wins.
        if (countries != null && countrySelectorWgt != null && ((SelectorInputWidget) countrySelectorWgt.getWidgetView()).getSelectedKeyValue() == null) {
            for (KeyValuePair pair : countries) {
                if (pair.getKey().equalsIgnoreCase(enrollmentFlowResp.getCardPrgCountryCode())) {
                    ((SelectorInputWidget) countrySelectorWgt.getWidgetView()).initSelector(pair);
                    ((SelectorInputWidget) countrySelectorWgt.getWidgetView()).setCustomDataSelected(pair.getValue());
                }
            }
        }
        if (contentView.findViewWithTag(PRIOR_ADDRESS_TAG) != null) {
            ((ToggleBtnWgt) ((BaseWidgetView) contentView.findViewWithTag(PRIOR_ADDRESS_TAG)).getWidgetView()).setStateChangeListener(new SwitchStateChangeListener() {
                @Override
                public void onSwitchStateChanged(boolean isOn) {
                    handlePriorAddressScreen(isOn);
                }
            });
        }
        if (contentView.findViewWithTag(BILLING_ADDRESS_TAG) != null) {
            ((ToggleBtnWgt) ((BaseWidgetView) contentView.findViewWithTag(BILLING_ADDRESS_TAG)).getWidgetView()).setStateChangeListener(new SwitchStateChangeListener() {
                @Override
                public void onSwitchStateChanged(boolean isOn) {
                    handleShippingAddressScreen(isOn);
                }
            });
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // When there is no previous enrollment screen, back either clears the back stack (if a
        // skip-carousel value is set) or jumps to the package design screen or the card type
        // screen. It always returns true.
        String prevVCID = Methods.getPreviousEnrScreen(enrollmentFlowResp, vc_id);

        if (BaseMethods.isNullOrEmptyString(prevVCID)) {
            if (!BaseMethods.isNullOrEmptyString(CardEnrType.getSkipCarousel())) {
                clearBackStackInclusive(null);
                return true;
            } else {
                prevVCID = CardEnrType.isPackageDesignDisplayed() ?
                        CardEnrPackageDesign.class.getSimpleName() : CardEnrType.class.getSimpleName();
            }
        }
        moduleContainerCallback.jumpTo(prevVCID);
        return true;
    }

    @Override
    public void onDataSelectorSelected(String widgetId) {
        // Base handling runs first; only widget "13" then triggers a state reload.
        super.onDataSelectorSelected(widgetId);
        if (WIDGET_ID_13.equals(widgetId)) {
            onCountrySelected();
        }
    }

    private void onCountrySelected() {
        if (contentView.findViewWithTag("mblCountry") != null && contentView.findViewWithTag("mblState") != null) {
            SelectorInputWidget countryWgt = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewWithTag("mblCountry")).getWidgetView();
            Map<String, List<KeyValuePair>> statesMap = (Map<String, List<KeyValuePair>>) moduleContainerCallback.getSharedObjData("StatesMap");
            // If the map is null or empty, or has no entry for the selected country key, null is
            // passed, which disables the state selector.
            setStates((statesMap == null || statesMap.isEmpty() || statesMap.get(countryWgt.getSelectedKey()) == null) ? null : statesMap.get(countryWgt.getSelectedKey()), false);
        }
    }

    private void setStatesOfCountry(String countryCode) {
        Map<String, List<KeyValuePair>> statesMap = (Map<String, List<KeyValuePair>>) moduleContainerCallback.getSharedObjData("StatesMap");
        // Nothing happens when the map is null or empty; a country that is not in the map passes
        // null.
        if (statesMap != null && !statesMap.isEmpty()) {
            setStates(statesMap.get(countryCode), true);
        }
    }

    private void setStates(List<KeyValuePair> statesList, boolean fromInitialization) {
        if (statesList != null) {
            // Any non-null list, even an empty one, is cached as the "mblShipState" selector data
            // before the selector is checked.
            AppManager.getCacheManager().addSelectorDataSets("mblShipState", statesList);
        }
        if (stateSelector == null) {
            return;
        }
        // During initialization, state text the selector already holds is left untouched.
        if (fromInitialization && !stateSelector.getText().isEmpty()) {
            return;
        }
        // With no states, the selector is cleared, made non-selectable, and its text is set from
        // the module's "mblState" data. For a country with a state list, it is cleared, reset, and
        // made selectable.
        if (statesList == null || statesList.isEmpty()) {
            stateSelector.clearSelection();
            stateSelector.changeSelectableState(false);
            stateSelector.setText(moduleContainerCallback.getData("mblState"));
        } else {
            stateSelector.clearSelection();
            stateSelector.onDataSelected(null);
            stateSelector.changeSelectableState(true);
        }
    }

    private void saveEnrShippingAddressInfo(Map<String, String> params) {
        // The screen id is added to the caller's map, which changes that map.
        params.put("requestBean.screenId", enrScreenBean.getProcGroupId());
        Call<ServerResponse<String>> serverCall = MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class).saveShipAddressInfo(params);
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onError(ResponseCodes code) {
                super.onError(code);
                // The base class handles the error first; the progress dialog is then hidden and
                // the screen stays.
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> response) {
                // Navigation happens only when the response and its payload are non-null; in
                // either case the progress dialog is hidden afterward.
                if (response != null && response.getResponsePayload() != null) {
                    // The next screen is looked up in the flow list relative to this screen's VC
                    // id.
                    String nextVCId = Methods.getNextEnrScreen(enrollmentFlowResp.getScreenInfoBeanList(), getVCID());
                    moduleContainerCallback.jumpTo(nextVCId);
                }
                hideProgressDialog();
            }
        });

    }
}
