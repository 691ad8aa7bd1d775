/*
 * Runs the address step of a card enrollment flow, with fields drawn from a server-supplied field
 * list. Each time the page becomes visible, setMenuVisibility calls setUI, which reads the shared
 * "Screen_info" flow, finds this screen's entry, draws its fields, loads states from the shared
 * "StatesMap" and preselects the program's country. Two toggles add or remove the shipping-address
 * and prior-address screens in the module's flow, set their skip flags and write the flow object
 * back to shared data. Continue posts the field values and jumps to the next screen on success,
 * while Cancel opens a confirmation dialog whose button "4" cancels enrollment.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.os.Bundle;
import android.os.Handler;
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

public class CardEnrAddressInfo extends DynamicVerificationFragment implements DialogCallback {

    /**
     * Selector id for which onDataSelectorSelected reloads the state list through
     * onCountrySelected.
     */
    private static final String WIDGET_ID_9 = "9";
    /**
     * View tags looked up with findViewWithTag on the drawn fields; a tag missing from this
     * screen's field list returns null, and each use below checks for that before touching the
     * widget.
     */
    private static final String TAG_SAME_SHIP_ADDRESS = "mblShipAddressSameAsPhysical";
    private static final String TAG_COUNTRY = "mblCountry";
    private static final String TAG_YEAR_OF_ADDRESS = "mblYearsOfResidence";
    /**
     * This screen's entry in the flow, set by setUI; saveAddressInfo sends its proc group id as
     * the screen id, so setUI must have run before Continue is pressed.
     */
    private EnrScreenBean enrScreenBean;
    /**
     * Shared flow object read from "Screen_info"; the toggle handlers change skip flags on this
     * same object and store it back under that key.
     */
    private EnrollmentResponse enrollmentFlowResp;
    private SelectorInputWidget stateSelector;
    private List<ProcOptFieldList> procGroupFieldsList = new ArrayList<ProcOptFieldList>();
    /**
     * Set by fragmentCallback.onSuccess so the next setMenuVisibility(true) only refreshes
     * navigation and skips setUI; it is cleared again after that single use.
     */
    private boolean handleJustNavigation = false;
    /**
     * Toggle widget whose visibility follows the same-as-physical toggle and whose state adds or
     * removes the prior-address screen.
     */
    private BaseWidgetView tglYearOfResidence;

    /**
     * The base class handles the selection first; only the country selector id also refreshes the
     * dependent state selector.
     */
    @Override
    public void onDataSelectorSelected(String id) {
        super.onDataSelectorSelected(id);
        if (WIDGET_ID_9.equals(id)) {
            onCountrySelected();
        }
    }

    @Override
    public void onTextChange(String value) {

    }

    @Override
    protected int getViewResId() {
        return R.id.llMainEditInfo;
    }


    @Override
    protected String getVCID() {
        return CardEnrAddressInfo.class.getSimpleName();
    }


    /**
     * vc_id is assigned before super.onCreate so it already holds this class name while the base
     * onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = CardEnrAddressInfo.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    /**
     * contentView was inflated in onCreateView, so the button lookups in initUI find their views
     * here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_enrollment_address_info, container, false);
        return contentView;
    }

    /**
     * Goes back to the previous screen of the flow; when none exists, a non-empty skip-carousel
     * value clears the whole back stack, otherwise the package design screen or the type screen is
     * chosen. Returning true marks the press as handled.
     */
    @Override
    public boolean onLeftButtonClicked() {
        String PreviousEnrScreen = Methods.getPreviousEnrScreen(enrollmentFlowResp, vc_id);
        if (BaseMethods.isNullOrEmptyString(PreviousEnrScreen)) {
            if (!BaseMethods.isNullOrEmptyString(CardEnrType.getSkipCarousel())) {
                clearBackStackInclusive(null);
                return true;
            } else
                PreviousEnrScreen
                        = CardEnrType.isPackageDesignDisplayed() ? CardEnrPackageDesign.class.getSimpleName() : CardEnrType.class.getSimpleName();
        }
        moduleContainerCallback.jumpTo(PreviousEnrScreen);

        return true;
    }

    private void initUI() {

        // Continue submits the entered values and Cancel asks for confirmation; each listener is
        // attached once per created view.
        ButtonWidget btContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        ButtonWidget btCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        btContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> params = getParametersValues();
                // A null or empty parameter map sends no request and leaves the user on this page.
                if (params != null && !params.isEmpty())
                    saveAddressInfo(params);
            }
        });

        btCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                confirmCancelEnrollment();
            }
        });
    }

    /**
     * Adds this screen's id to the field map and posts it; a response with a payload moves to the
     * screen after this one in the flow, while a null payload or an error keeps the page. The
     * progress dialog is hidden in both callbacks.
     */
    private void saveAddressInfo(Map<String, String> params) {
        params.put("requestBean.screenId", enrScreenBean.getProcGroupId());
        Call<ServerResponse<String>> call = MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class).saveAddressInfo(params);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<String> resource) {
                if (resource != null && resource.getResponsePayload() != null) {
                    String screenId = Methods.getNextEnrScreen(enrollmentFlowResp.getScreenInfoBeanList(), getVCID());
                    moduleContainerCallback.jumpTo(screenId);
                }
                hideProgressDialog();
            }

            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }
        });
    }


    /**
     * Visibility of the page drives its refresh: becoming visible updates the parent's navigation
     * and background and redraws the fields through setUI unless handleJustNavigation was set, and
     * hiding only turns the background off.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), CardEnrAddressInfo.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            if (!handleJustNavigation)
                setUI();
            handleJustNavigation = false;
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    /**
     * Rebuilds the page from the shared flow. The first screen entry whose view-controller name
     * matches this class case-insensitively supplies the field list; with no match the previous
     * list (empty at first) is kept.
     */
    private void setUI() {
        enrollmentFlowResp = (EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info");
        if (enrollmentFlowResp != null && enrollmentFlowResp.getScreenInfoBeanList() != null) {
            for (EnrScreenBean enrScreenBean : enrollmentFlowResp.getScreenInfoBeanList()) {
                if (enrScreenBean.getVCName().equalsIgnoreCase(CardEnrAddressInfo.class.getSimpleName())) {
                    procGroupFieldsList = enrScreenBean.getProcOptFieldList();
                    CardEnrAddressInfo.this.enrScreenBean = enrScreenBean;
                    break;
                }
            }

            if (procGroupFieldsList != null && !procGroupFieldsList.isEmpty()) {
                drawVerificationFields(procGroupFieldsList);
            }
            // The state selector is cached so setStates can enable, disable or prefill it later.
            if (contentView.findViewWithTag("mblState") != null)
                stateSelector = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewWithTag("mblState")).getWidgetView();
            setStatesOfCountry(enrollmentFlowResp.getCardPrgCountryCode());
        }
        BaseWidgetView bViewCountry = (BaseWidgetView) contentView.findViewWithTag(TAG_COUNTRY);

        List<KeyValuePair> countries = AppManager.getCacheManager().getSelectorDataSet("countries");

        if (countries != null && !countries.isEmpty() && bViewCountry != null) {
            // The program's country is preselected only while no state is chosen, so redrawing the
            // page keeps a state the user already picked.
            if (stateSelector != null && stateSelector.getSelectedKeyValue() == null) {
                for (KeyValuePair countr : countries) {
                    if (countr.getKey().equalsIgnoreCase(enrollmentFlowResp.getCardPrgCountryCode())) {
                        ((SelectorInputWidget) bViewCountry.getWidgetView()).initSelector(countr);
                        ((SelectorInputWidget) bViewCountry.getWidgetView()).setCustomDataSelected(countr.getValue());

                    }
                }
            }
        }

        // The same-as-physical toggle sets the initial visibility of the years-of-residence toggle
        // from its checked state and, when changed, adds or removes the shipping-address screen.
        BaseWidgetView bWidgetView = (BaseWidgetView) contentView.findViewWithTag(TAG_SAME_SHIP_ADDRESS);
        tglYearOfResidence = (BaseWidgetView) contentView.findViewWithTag(TAG_YEAR_OF_ADDRESS);

        if (bWidgetView != null) {
            ((ToggleBtnWgt) bWidgetView.getWidgetView()).setStateChangeListener(new SwitchStateChangeListener() {
                @Override
                public void onSwitchStateChanged(boolean state) {
                    handleShippingAddressScreen(state);
                }
            });
            showHideDynamicWidgetNonMandatory(tglYearOfResidence, ((ToggleBtnWgt) bWidgetView.getWidgetView()).isChecked());
        }
        if (tglYearOfResidence != null) {

            ((ToggleBtnWgt) tglYearOfResidence.getWidgetView()).setStateChangeListener(new SwitchStateChangeListener() {
                @Override
                public void onSwitchStateChanged(boolean state) {
                    handleYearofResidenceScreen(state);
                }
            });
        }

    }

    /**
     * Looks up states for the newly selected country key in the shared map; an unknown key or a
     * missing map passes null, which disables the state selector.
     */
    private void onCountrySelected() {
        if (contentView.findViewWithTag(TAG_COUNTRY) != null && contentView.findViewWithTag("mblState") != null) {
            BaseWidgetView mbCountry = (BaseWidgetView) contentView.findViewWithTag(TAG_COUNTRY);
            SelectorInputWidget selectorInputWidget = (SelectorInputWidget) mbCountry.getWidgetView();
            Map<String, List<KeyValuePair>> statesMap = (Map<String, List<KeyValuePair>>)
                    moduleContainerCallback.getSharedObjData("StatesMap");
            List<KeyValuePair> states = null;
            if (statesMap != null && !statesMap.isEmpty()) {
                if (statesMap.get(selectorInputWidget.getSelectedKey()) != null) {
                    states = statesMap.get(selectorInputWidget.getSelectedKey());
                }
            }
            setStates(states, false);
        }
    }


    /**
     * Initial state load for the program country; when the shared map is null or empty, setStates
     * is not called and the selector is left as it is.
     */
    private void setStatesOfCountry(String countryCode) {
        Map<String, List<KeyValuePair>> statesMap = (Map<String, List<KeyValuePair>>)
                moduleContainerCallback.getSharedObjData("StatesMap");
        List<KeyValuePair> states = null;
        if (statesMap != null && !statesMap.isEmpty()) {
            states = statesMap.get(countryCode);
            setStates(states, true);
        }
    }

    /**
     * Caches any non-null list under "states" as the selector's data set. During an initial load
     * (Isloading true) a selector that already has text is left untouched; otherwise a non-empty
     * list clears the choice and makes it selectable, and a null or empty list clears it, disables
     * picking and refills it with the container's "mblState" value.
     */
    private void setStates(List<KeyValuePair> states, boolean Isloading) {
        if (states != null)
            AppManager.getCacheManager().addSelectorDataSets("states", states);
        if (stateSelector == null) return;

        if (Isloading && !stateSelector.getText().isEmpty())
            return;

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
     * Skips the dialog when the activity is gone or finishing; this fragment is the click
     * callback, so the dialog's buttons arrive in onButtonClick.
     */
    private void confirmCancelEnrollment() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        GenericInfoDialog dialog = new GenericInfoDialog(activity, "CancelCardEnrollment", this);
        ((BaseActivity) activity).showBlurredDialog(dialog);
        dialog.setClickCallBack(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * With isRemove false, finds the prior-address screen in the flow and inserts it after the
     * name Methods.lastVisibleScreen returns for the screens before it, falling back to the screen
     * directly before. For example, with the list [Type, AddressInfo, PriorAddress] and no visible
     * screen found, it is added after AddressInfo. If the screen is not in the list, nothing is
     * added. With isRemove true, both the prior-address and shipping screens are removed.
     */
    private void handleYearofResidenceScreen(boolean isRemove) {
        String HandleOnActivity = CardEnrPriorAddress.class.getSimpleName();
        if (!isRemove) {
            List<EnrScreenBean> screenList = enrollmentFlowResp.getScreenInfoBeanList();
            int i = 0;
            String addBefore = null;
            while (i < screenList.size()) {
                if (HandleOnActivity.equalsIgnoreCase(screenList.get(i).getVCName())) {
                    List<EnrScreenBean> list = screenList.subList(0, i);
                    String vsScreen = Methods.lastVisibleScreen(list);
                    if (vsScreen == null) {
                        addBefore = screenList.get(--i).getVCName();
                    } else {
                        addBefore = vsScreen;
                    }
                    break;
                }
                i++;
            }
            if (!BaseMethods.isNullOrEmptyString(addBefore)) {
                moduleContainerCallback.addViewControllerAfter(HandleOnActivity, addBefore, fragmentCallback);
            }
        } else {
            removeVCFromModule(HandleOnActivity);
        }
        // The skip flag mirrors isRemove so the flow's next and previous lookups pass over a
        // removed screen, and the flow is stored back for other screens to read.
        if (enrollmentFlowResp != null) {
            for (EnrScreenBean screenInfoBean : enrollmentFlowResp.getScreenInfoBeanList()) {
                if (screenInfoBean.getVCName().equalsIgnoreCase(HandleOnActivity)) {
                    screenInfoBean.setSkipScreen(isRemove);
                    break;
                }
            }
        }
        moduleContainerCallback.addSharedDataObj("Screen_info", enrollmentFlowResp);
    }

    /**
     * A true state removes the shipping screen, shows the years-of-residence toggle and re-adds
     * the prior-address screen. A false state inserts the shipping screen using the same position
     * search, hides that toggle and, after 200 ms, unchecks it if it is checked.
     */
    private void handleShippingAddressScreen(boolean isRemove) {
        String HandleOnActivity = CardEnrShippingAddress.class.getSimpleName();

        if (!isRemove) {
            List<EnrScreenBean> screenList = enrollmentFlowResp.getScreenInfoBeanList();
            int i = 0;
            String addBefore = null;
            while (i < screenList.size()) {
                if (HandleOnActivity.equalsIgnoreCase(screenList.get(i).getVCName())) {
                    List<EnrScreenBean> list = screenList.subList(0, i);
                    addBefore = Methods.lastVisibleScreen(list);
                    if (addBefore == null) {
                        addBefore = screenList.get(i - 1).getVCName();
                    }
                    break;
                }
                i++;
            }
            // Without an insertion point the method returns early, so neither the skip flag nor
            // the shared flow changes.
            if (BaseMethods.isNullOrEmptyString(addBefore)) {
                return;
            }

            moduleContainerCallback.addViewControllerAfter(HandleOnActivity, addBefore, fragmentCallback);
            if (tglYearOfResidence != null) {
                showHideDynamicWidgetNonMandatory(tglYearOfResidence, false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (((ToggleBtnWgt) tglYearOfResidence.getWidgetView()).isChecked())
                            ((ToggleBtnWgt) tglYearOfResidence.getWidgetView()).setState(false);
                    }
                }, 200);
            }
        } else {
            removeVCFromModule(HandleOnActivity);
            showHideDynamicWidgetNonMandatory(tglYearOfResidence, true);
            handleYearofResidenceScreen(false);
        }
        if (enrollmentFlowResp != null) {
            for (EnrScreenBean screenInfoBean : enrollmentFlowResp.getScreenInfoBeanList()) {
                if (screenInfoBean.getVCName().equalsIgnoreCase(HandleOnActivity)) {
                    screenInfoBean.setSkipScreen(isRemove);
                    break;
                }
            }
        }
        moduleContainerCallback.addSharedDataObj("Screen_info", enrollmentFlowResp);
    }

    /**
     * All names go to the container in one call together with fragmentCallback, so navigation is
     * refreshed once the removal is done.
     */
    private void removeVCFromModule(String HandleOnActivity) {
        List<String> vcToBeRemoved = new ArrayList<>();
        vcToBeRemoved.add(HandleOnActivity);
        //also remove shipping address having condition on prior screen

        if (HandleOnActivity.equalsIgnoreCase(CardEnrPriorAddress.class.getSimpleName()))
            vcToBeRemoved.add(CardEnrShippingAddress.class.getSimpleName());

        moduleContainerCallback.removeVCFromModule(vcToBeRemoved, fragmentCallback);
    }

    @Override
    public void onButtonClick(String buttonId, String submissionText) {
        // Only button id "4" from the cancel dialog cancels enrollment; any other id does nothing.
        if ("4".equals(buttonId)) {
            cancelCardEnrollment();
        }
    }

    /**
     * Called by the container after screens are added or removed: it refreshes navigation for this
     * screen and reruns setMenuVisibility without redrawing fields, because handleJustNavigation
     * is set first.
     */
    final FragmentCallback fragmentCallback = new FragmentCallback() {
        @Override
        public void onSuccess(Object... data) {
            handleJustNavigation = true;
            moduleContainerCallback.updateNavigation(activity, vc_id);
            setMenuVisibility(true);
        }

        @Override
        public void onFailure() {

        }
    };
}
