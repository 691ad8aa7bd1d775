/*
 * Runs the prior-address step of card enrollment, with fields built from the shared "Screen_info"
 * enrollment response each time the screen becomes visible. setUI draws the fields and loads
 * states for the card program's country. It also preselects that country when none is chosen.
 * Picking a country in widget "14" reloads the state list from the shared "StatesMap", keyed by
 * country code. setStates caches the states and enables or disables the state selector. Continue
 * posts the field values through savePriorAddressInfo and then moves to the next enrollment
 * screen. Back and Cancel follow the same rules as the other enrollment screens.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.api.cardenrollment.CardEnrollmentApi;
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
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CardEnrPriorAddress extends DynamicVerificationFragment implements DialogCallback {

    /**
     * The selector id compared in onDataSelectorSelected; selecting this widget triggers the state
     * refresh in onCountrySelected.
     */
    public static final String WIDGET_ID_14 = "14";
    private EnrollmentResponse enrollmentFlowResp;
    private EnrScreenBean enrScreenBean;
    private List<ProcOptFieldList> procGroupFieldsList = new ArrayList<>();
    /**
     * Set in setUI, and again in onCountrySelected, from the widget tagged "mblState". While it is
     * null, setStates only updates the cache.
     */
    private SelectorInputWidget stateSelector;

    public CardEnrPriorAddress() {
        // Required empty public constructor
    }

    @Override
    protected String getVCID() {
        return CardEnrPriorAddress.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.id.llMainEditInfo;
    }

    @Override
    public void onTextChange(String id) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = CardEnrPriorAddress.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_enrollment_prior_address, container, false);

        return contentView;
    }

    private void setUI() {

        // Re-read on every show, so changes to the shared response appear the next time the screen
        // is displayed.
        enrollmentFlowResp = (EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info");

        if (enrollmentFlowResp != null) {

            for (EnrScreenBean enrScreenBean : enrollmentFlowResp.getScreenInfoBeanList()) {
                // Matches by simple class name, ignoring case. The first match wins.
                if (enrScreenBean.getVCName().equalsIgnoreCase(CardEnrPriorAddress.class.getSimpleName())) {
                    procGroupFieldsList = enrScreenBean.getProcOptFieldList();
                    this.enrScreenBean = enrScreenBean;
                    break;
                }
            }

            if (procGroupFieldsList != null && !procGroupFieldsList.isEmpty()) {
                drawVerificationFields(procGroupFieldsList);
            }

            // The state widget exists only if the drawn fields include the "mblState" tag.
            if (contentView.findViewWithTag("mblState") != null) {
                stateSelector = ((SelectorInputWidget) ((BaseWidgetView) contentView.findViewWithTag("mblState")).getWidgetView());
            }

            // isInit is true on this path, so state text already in the selector is kept rather
            // than cleared.
            setStatesOfCountry(enrollmentFlowResp.getCardPrgCountryCode());
        }

        /**
         * Preselect the card program's country if no country is selected yet
         */
        BaseWidgetView countryDetailWidget = (BaseWidgetView) contentView.findViewWithTag("mblCountry");

        // The countries come from the selector cache under "countries". A null list skips the
        // preselect.
        List<KeyValuePair> countryList = AppManager.getCacheManager().getSelectorDataSet("countries");

        // Runs only when no country is selected, so a user's choice survives a redraw. The loop
        // has no break, so every entry whose key matches the program's country code is applied.
        if (countryList != null && countryDetailWidget != null && ((SelectorInputWidget) countryDetailWidget.getWidgetView()).getSelectedKeyValue() == null) {
            for (KeyValuePair keyValuePair : countryList) {
                if (keyValuePair.getKey().equalsIgnoreCase(enrollmentFlowResp.getCardPrgCountryCode())) {
                    ((SelectorInputWidget) countryDetailWidget.getWidgetView()).initSelector(keyValuePair);
                    ((SelectorInputWidget) countryDetailWidget.getWidgetView()).setCustomDataSelected(keyValuePair.getValue());
                }
            }
        }
    }

    private void initUI() {

        ButtonWidget btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // An empty or null parameter map means nothing is submitted. No extra cross-field
                // validation is done on this screen.
                Map<String, String> map = getParametersValues();
                if (map != null && map.size() > 0) {
                    savePriorAddressInfo(map);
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


    private void savePriorAddressInfo(Map<String, String> map) {
        // The request relies on the enrScreenBean found in setUI, so the screen must have been
        // shown first.
        map.put("requestBean.screenId", enrScreenBean.getProcGroupId());

        Call<ServerResponse<String>> savePriorAddressInfo = MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class).savePriorAddressInfo(map);
        showProgressDialog();
        savePriorAddressInfo.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> response) {
                // Moves on only when the reply has a payload. The progress dialog is hidden either
                // way.
                if (response != null && response.getResponsePayload() != null) {
                    String nextScreen = Methods.getNextEnrScreen(enrollmentFlowResp.getScreenInfoBeanList(), getVCID());
                    moduleContainerCallback.jumpTo(nextScreen);
                }

                hideProgressDialog();

            }
        });

    }

    @Override
    public void onDataSelectorSelected(String id) {
        // The base handling runs first. Only id "14" adds the state refresh.
        super.onDataSelectorSelected(id);
        if (WIDGET_ID_14.equals(id)) {
            onCountrySelected();
        }
    }

    private void onCountrySelected() {
        // Without both the country and state widgets there is nothing to refresh.
        if (contentView.findViewWithTag("mblCountry") == null || contentView.findViewWithTag("mblState") == null) {
            return;
        }
        SelectorInputWidget countryWidget = ((SelectorInputWidget) ((BaseWidgetView) contentView.findViewWithTag("mblCountry")).getWidgetView());
        stateSelector = ((SelectorInputWidget) ((BaseWidgetView) contentView.findViewWithTag("mblState")).getWidgetView());

        Map<String, List<KeyValuePair>> countryStateMap = (Map<String, List<KeyValuePair>>) moduleContainerCallback.getSharedObjData("StatesMap");
        // Passes the selected country's states, or null when the map is missing or empty or has no
        // entry for that key. isInit is false, so the state selection is always reset.
        setStates((countryStateMap != null && !countryStateMap.isEmpty() && countryStateMap.get(countryWidget.getSelectedKey()) != null) ? countryStateMap.get(countryWidget.getSelectedKey()) : null, false);

    }

    /**
     * Example: a country with states clears and enables the selector. A country with none clears
     * and disables it, then puts the saved "mblState" value in as text. With isInit true and text
     * already present, the selector is left alone.
     */
    private void setStates(List<KeyValuePair> states, boolean isInit) {
        if (states != null) {
            // The cache under "mblPriorState" is updated before the selector check, so it changes
            // even when no state widget is shown.
            AppManager.getCacheManager().addSelectorDataSets("mblPriorState", states);
        }
        if (stateSelector == null) {
            return;
        }

        if (isInit && !stateSelector.getText().isEmpty()) {
            return;
        }

        if (states == null || states.isEmpty()) {
            stateSelector.clearSelection();
            stateSelector.changeSelectableState(false);
            stateSelector.setText(moduleContainerCallback.getData("mblState"));
        } else {
            stateSelector.clearSelection();
            stateSelector.onDataSelected(null);
            stateSelector.changeSelectableState(true);
        }
    }

    /**
     * When the shared map is missing or empty, setStates is not called and the selector keeps its
     * current state.
     */
    private void setStatesOfCountry(String countrycode) {
        Map<String, List<KeyValuePair>> countryStateMap = (Map<String, List<KeyValuePair>>) moduleContainerCallback.getSharedObjData("StatesMap");
        List<KeyValuePair> selectedCountryStates = null;

        if (countryStateMap != null && !countryStateMap.isEmpty()) {
            selectedCountryStates = countryStateMap.get(countrycode);
            setStates(selectedCountryStates, true);
        }

    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            moduleContainerCallback.updateParentNavigation(getContext(), CardEnrPriorAddress.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            // setUI runs on each show, redrawing fields and re-applying country and state
            // defaults.
            setUI();

        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    @Override
    public void onButtonClick(String key, String value) {

        // Only key "4" cancels the enrollment; other keys are ignored.
        if ("4".equals(key)) {
            cancelCardEnrollment();
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // With no previous screen, a non-empty skip-carousel value clears the back stack.
        // Otherwise the package design screen is chosen if it was displayed, or the card type
        // screen if not.
        String screenToMoved = Methods.getPreviousEnrScreen(enrollmentFlowResp, vc_id);
        if (BaseMethods.isNullOrEmptyString(screenToMoved)) {
            // No previous enrollment screen
            String displayCarousal = CardEnrType.getSkipCarousel();
            if (!BaseMethods.isNullOrEmptyString(displayCarousal)) {
                clearBackStackInclusive(null);
                return true;
            } else if (CardEnrType.isPackageDesignDisplayed()) {
                screenToMoved = CardEnrPackageDesign.class.getSimpleName();
            } else {
                screenToMoved = CardEnrType.class.getSimpleName();
            }
        }
        moduleContainerCallback.jumpTo(screenToMoved);
        return true;
    }

    private void confirmCancelEnrollment() {
        // The cancel dialog needs a live activity, so a missing, finishing or destroyed one
        // returns without showing it.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        GenericInfoDialog errorDialog = new GenericInfoDialog(activity, "CancelCardEnrollment", this);

        ((BaseActivity) activity).showBlurredDialog(errorDialog);
        errorDialog.setClickCallBack(this);
    }

}
