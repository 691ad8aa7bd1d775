/*
 * Builds one enrollment step's input fields from the shared enrollment flow data and submits the
 * entered values to the server. Each time the fragment becomes visible, setUI reads the
 * "Screen_info" object and finds the screen entry whose VC name matches this class's simple name.
 * It then draws that entry's field list. Continue gathers the field values, adds the entry's group
 * id as the screen id, calls saveCardInfo, and moves to the next flow screen when a payload comes
 * back. Back and Cancel work from the same flow data, so both depend on setUI having run first.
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
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class EnrCardDetails extends DynamicVerificationFragment implements DialogCallback {

    /**
     * Flow definition taken from the shared "Screen_info" object; both the next-screen and
     * previous-screen lookups work from it.
     */
    private EnrollmentResponse enrollmentFlowResp;
    private List<ProcOptFieldList> procGroupFieldsList = new ArrayList<>();
    /**
     * Entry matched to this screen in setUI; its group id is sent as requestBean.screenId when
     * saving.
     */
    private EnrScreenBean enrScreenBean;

    @Override
    protected String getVCID() {
        return EnrCardDetails.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.id.llMainEditInfo;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so vc_id is already set while the base class's onCreate
        // runs.
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_enr_card_details, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    private void initUI() {
        ButtonWidget btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> fieldMap = getParametersValues();
                // A null or empty map sends no request, and Continue then does nothing visible.
                if (fieldMap != null && fieldMap.size() > 0) {
                    savePhoneInfo(fieldMap);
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

    private void savePhoneInfo(Map<String, String> fieldMap) {

        // Adds the screen id to the same map returned by getParametersValues, so it goes out with
        // the field values.
        fieldMap.put("requestBean.screenId", enrScreenBean.getProcGroupId());
        Call<ServerResponse<String>> apiCall = MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class).saveCardInfo(fieldMap);

        showProgressDialog();
        apiCall.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                // Runs the base error handling first and then always hides the progress dialog
                // opened before enqueue.
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> val) {
                // A null response or payload leaves the user on this screen, but the progress
                // dialog is still hidden below.
                if (val != null && val.getResponsePayload() != null) {
                    // The next screen is worked out from where this VCID sits in the flow's screen
                    // list.
                    String screenId = Methods.getNextEnrScreen(enrollmentFlowResp.getScreenInfoBeanList(), getVCID());
                    moduleContainerCallback.jumpTo(screenId);
                }
                hideProgressDialog();
            }
        });
    }

    @Override
    public boolean onLeftButtonClicked() {
        // With no previous screen in the flow, a non-empty skip-carousel value clears the back
        // stack and stops. Otherwise the target becomes CardEnrPackageDesign if the package design
        // was shown, else CardEnrType.
        String previousScreen = Methods.getPreviousEnrScreen(enrollmentFlowResp, vc_id);
        if (BaseMethods.isNullOrEmptyString(previousScreen)) {
            if (!BaseMethods.isNullOrEmptyString(CardEnrType.getSkipCarousel())) {
                clearBackStackInclusive(null);
                return true;
            }
            previousScreen = CardEnrType.isPackageDesignDisplayed() ? CardEnrPackageDesign.class.getSimpleName() : CardEnrType.class.getSimpleName();
        }
        moduleContainerCallback.jumpTo(previousScreen);
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The fields are reloaded and redrawn on every show, so changes to the shared flow data
        // are picked up each time.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), getVCID());
            moduleContainerCallback.updateBackGroundImage(true);
            setUI();
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    private void setUI() {
        enrollmentFlowResp = (EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info");
        if (enrollmentFlowResp != null) {
            for (EnrScreenBean enrScreenBean : enrollmentFlowResp.getScreenInfoBeanList()) {
                if (enrScreenBean.getVCName().equalsIgnoreCase(getVCID())) {
                    // If no entry matches, both this list and enrScreenBean keep their earlier
                    // values.
                    procGroupFieldsList = enrScreenBean.getProcOptFieldList();
                    this.enrScreenBean = enrScreenBean;
                    break;
                }
            }
            if (procGroupFieldsList != null && !procGroupFieldsList.isEmpty()) {
                drawVerificationFields(procGroupFieldsList);
            }
        }
    }

    @Override
    public void onButtonClick(String s, String s1) {
        // Only the dialog button identified as "4" cancels the enrollment; any other button does
        // nothing here.
        if ("4".equals(s)) {
            cancelCardEnrollment();
        }
    }

    @Override
    public void onTextChange(String s) {

    }

    private void confirmCancelEnrollment(){
        // The dialog is shown only while the activity is still alive, which avoids showing it on a
        // finishing or destroyed activity.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

            GenericInfoDialog genericInfoDialog = new GenericInfoDialog(activity, "CancelCardEnrollment", this);
            ((BaseActivity) activity).showBlurredDialog(genericInfoDialog);
            // Sets this fragment as the click callback, so the dialog's buttons reach
            // onButtonClick.
            genericInfoDialog.setClickCallBack(this);
        }
    }
}
