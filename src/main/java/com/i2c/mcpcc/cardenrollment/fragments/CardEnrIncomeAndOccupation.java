/*
 * Shows the card-enrollment income and occupation screen. When the fragment becomes visible, it
 * finds its own screen definition in the shared "Screen_info" enrollment response. It then draws
 * the dynamic fields from that definition, loads the state list for the card program's country and
 * may lock the occupation selector. Continue posts the collected field values with the screen's
 * proc group id and, on a success with a payload, jumps to the next enrollment screen.
 * enrollmentFlowResp and enrScreenBean are only filled by setUI, so saving and back navigation
 * depend on the screen having been shown first.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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

public class CardEnrIncomeAndOccupation extends DynamicVerificationFragment implements DialogCallback {

    /**
     * Compared with the identifier passed to onDataSelectorSelected; a selection on that selector
     * rebuilds the state list.
     */
    private static final String TAG_COUNTRY_IDENTIFIER = "9";
    private static final String TAG_OCCUPATION_SELECTOR = "mblOccupation";
    /**
     * Starts empty and is replaced by the matching screen's field list in setUI, which may itself
     * be null.
     */
    private List<ProcOptFieldList> procGroupFieldsList = new ArrayList<>();
    private EnrollmentResponse enrollmentFlowResp;
    private EnrScreenBean enrScreenBean;


    /**
     * vc_id is assigned ahead of super.onCreate, so anything the base onCreate reads from it
     * already holds this class's simple name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = CardEnrIncomeAndOccupation.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getVCID() {
        return CardEnrIncomeAndOccupation.class.getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_enrollment_occupation_info, container, false);
        return contentView;
    }

    /**
     * Returns early without touching the fields when no enrollment response is shared. If no
     * screen's VC name matches this class, ignoring case, enrScreenBean stays null and the
     * previous field list is kept.
     */
    private void setUI() {
        enrollmentFlowResp = (EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info");
        if (enrollmentFlowResp == null) {
            return;
        }

        for (EnrScreenBean screen : enrollmentFlowResp.getScreenInfoBeanList()) {
            if (screen.getVCName().equalsIgnoreCase(CardEnrIncomeAndOccupation.class.getSimpleName())) {
                procGroupFieldsList = screen.getProcOptFieldList();
                enrScreenBean = screen;
                break;
            }
        }

        // Guards against a screen whose field list is null or empty, so no fields are drawn in
        // that case.
        if (procGroupFieldsList != null && !procGroupFieldsList.isEmpty()) {
            drawVerificationFields(procGroupFieldsList);
        }
        // Preloads the "states" selector data for the card program's country before the user picks
        // any country.
        setStatesOfCountry(enrollmentFlowResp.getCardPrgCountryCode());

        BaseWidgetView mblOccupationView = contentView.findViewWithTag(TAG_OCCUPATION_SELECTOR);
        if (mblOccupationView != null) {
            // The occupation selector is locked only when the flag equals "N", ignoring case; a
            // null, empty or any other value leaves it selectable.
            if (!BaseMethods.isNullOrEmptyString(enrollmentFlowResp.getShowOccupationDropdown()) && "N".equalsIgnoreCase(enrollmentFlowResp.getShowOccupationDropdown())) {
                SelectorInputWidget mblOccupationSelector = (SelectorInputWidget) mblOccupationView.getWidgetView();
                mblOccupationSelector.changeSelectableState(false);
            }
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    /**
     * Called from onActivityCreated, after onCreateView has set contentView, so both buttons can
     * be found.
     */
    private void initUI() {
        BaseWidgetView btnContinueView = contentView.findViewById(R.id.btnContinue);
        BaseWidgetView btnCancelView = contentView.findViewById(com.i2c.mobile.R.id.btnCancel);

        ButtonWidget btnContinue = (ButtonWidget) btnContinueView.getWidgetView();
        ButtonWidget btnCancel = (ButtonWidget) btnCancelView.getWidgetView();

        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                clearSavedVCWidgetSourcesMap();
                Map<String, String> parametersValues = getParametersValues();
                // The save request goes out only when the collected map is non-null and non-empty;
                // otherwise the click does nothing further here.
                if (parametersValues != null && parametersValues.size() > 0) {
                    saveIncomeAndOccupationInfo(parametersValues);
                }
            }
        });

        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                confirmCancelEnrollment();
            }
        });
    }

    private void confirmCancelEnrollment() {
        // No dialog is shown once the activity is gone or closing, since it could no longer host
        // one.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        GenericInfoDialog dialog = new GenericInfoDialog(activity, "CancelCardEnrollment", this);
        ((BaseActivity) activity).showBlurredDialog(dialog);
        dialog.setClickCallBack(this);
    }

    @Override
    public void onButtonClick(String key, String message) {
        // Only key "4" from the confirmation dialog cancels enrollment; every other key is
        // ignored.
        if ("4".equals(key)) {
            cancelCardEnrollment();
        }
    }

    @Override
    public void onTextChange(String viewTag) {

    }

    /**
     * Goes to the previous enrollment screen when one exists. Otherwise it either leaves the
     * module, when the skip-carousel value is set, or falls back to the type screen, or to the
     * package design screen if that was displayed. It always returns true, so the back press is
     * consumed.
     */
    @Override
    public boolean onLeftButtonClicked() {

        String moduleCode = Methods.getPreviousEnrScreen(enrollmentFlowResp, vc_id);
        if (BaseMethods.isNullOrEmptyString(moduleCode)) {

            if (!BaseMethods.isNullOrEmptyString(CardEnrType.getSkipCarousel())) {
                clearBackStackInclusive(null);
                return true;
            } else {

                Class<?> cls = CardEnrType.class;
                if (CardEnrType.isPackageDesignDisplayed())
                    cls = CardEnrPackageDesign.class;
                moduleCode = cls.getSimpleName();

            }

        }
        moduleContainerCallback.jumpTo(moduleCode);
        return true;

    }

    /**
     * The base handling runs first; only the selector tagged "9" also triggers the country logic.
     */
    @Override
    public void onDataSelectorSelected(String tagIdentifier) {
        super.onDataSelectorSelected(tagIdentifier);
        if (TAG_COUNTRY_IDENTIFIER.equals(tagIdentifier)) {
            onCountrySelected();
        }
    }

    /**
     * Does nothing unless both the country and state widgets exist. States are looked up in the
     * shared "StatesMap" by the selected country key. When no list exists, the state selector is
     * cleared, locked and shows the stored "mblState" text as fixed content. When a list exists,
     * the selection is reset and the selector is made selectable again.
     */
    private void onCountrySelected() {
        if (contentView.findViewWithTag("mblCountry") == null || contentView.findViewWithTag("mblState") == null) {
            return;
        }
        SelectorInputWidget mblCountry = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewWithTag("mblCountry")).getWidgetView();
        SelectorInputWidget mblState = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewWithTag("mblState")).getWidgetView();

        Map<String, List> countryStatesMap = (Map<String, List>) moduleContainerCallback.getSharedObjData("StatesMap");
        List states = null;
        if (countryStatesMap != null && !countryStatesMap.isEmpty() && countryStatesMap.get(mblCountry.getSelectedKey()) != null) {
            states = countryStatesMap.get(mblCountry.getSelectedKey());
            // The list is cached as the "states" data set so the state selector offers the new
            // country's entries.
            AppManager.getCacheManager().addSelectorDataSets("states", states);
        }


        if (states == null || states.isEmpty()) {
            mblState.clearSelection();
            mblState.changeSelectableState(false);
            mblState.setText(moduleContainerCallback.getData("mblState"));
        } else {
            mblState.onDataSelected(null);
            mblState.changeSelectableState(true);
        }

    }

    @Override
    protected int getViewResId() {
        return R.id.llMainEditInfo;
    }

    /**
     * Used as the screen's enter and leave hook, so setUI reruns on every display and redraws
     * fields from the current shared data.
     */
    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), CardEnrIncomeAndOccupation.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            setUI();
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    private void saveIncomeAndOccupationInfo(Map<String, String> additionalParams) {
        // Adds the screen id into the caller's map, so the value is part of the request
        // parameters.
        additionalParams.put("requestBean.screenId", enrScreenBean.getProcGroupId());
        Call<ServerResponse<String>> serverCall = MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class).saveIncomeInfo(additionalParams);
        showProgressDialog();
        // Progress is hidden on error after the base error handling runs, and on success whether
        // or not navigation happens.
        serverCall.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {

            @Override
            protected void onError(ResponseCodes errorObject) {
                super.onError(errorObject);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> response) {
                if (response != null && response.getResponsePayload() != null) {
                    // Navigation happens only when the response carries a payload; the next screen
                    // is resolved from the screen list by this class's id.
                    String moduleCode = Methods.getNextEnrScreen(enrollmentFlowResp.getScreenInfoBeanList(), getVCID());
                    moduleContainerCallback.jumpTo(moduleCode);
                }
                hideProgressDialog();
            }
        });
    }

    /**
     * A country that is absent from the map stores a null list under "states"; a missing or empty
     * map leaves the cache untouched.
     */
    private void setStatesOfCountry(String cardProgramCountry) {
        Map<String, List> countryStatesMap = (Map<String, List>) moduleContainerCallback.getSharedObjData("StatesMap");
        if (countryStatesMap != null && !countryStatesMap.isEmpty()) {
            List states = countryStatesMap.get(cardProgramCountry);
            AppManager.getCacheManager().addSelectorDataSets("states", states);
        }
    }


}
