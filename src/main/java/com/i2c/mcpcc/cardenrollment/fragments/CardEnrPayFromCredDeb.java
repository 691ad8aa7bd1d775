/*
 * A card-enrollment step that draws server-defined form fields for the card used to pay and
 * submits their values, built on DynamicVerificationFragment. When it becomes visible, setUI finds
 * this screen's entry in the shared "Screen_info" response, keeps its field list and screen bean,
 * and draws the fields. Continue gathers the field values, adds the screen's proc group id and
 * posts them; a payload marks the payment screen done and goes to the confirmation screen. Cancel
 * and back choose between the confirmation and deposit-source screens from the response's payment
 * method setting.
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
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CardEnrPayFromCredDeb extends DynamicVerificationFragment {

    //Class Member Variables
    private List<ProcOptFieldList> procGroupFieldsList = new ArrayList<>();
    /**
     * The enrollment flow response set by setUI; the back handling depends on it being set.
     */
    private EnrollmentResponse enrollmentFlowResp;
    /**
     * The screen bean that matched this screen in setUI; its proc group id is sent as the screen
     * id.
     */
    private EnrScreenBean enrScreenBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the id is already set while the base onCreate runs.
        vc_id = CardEnrPayFromCredDeb.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_enrollment_pay_credit, container, false);
        return contentView;
    }

    @Override
    protected int getViewResId() {
        return R.id.llMainEditInfo;
    }

    @Override
    protected String getVCID() {
        return CardEnrPayFromCredDeb.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            moduleContainerCallback.updateParentNavigation(getContext(), CardEnrPayFromCredDeb.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            setUI();
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    private void initUI() {
        //Cancel and Continue Buttons are found in the Layout.
        final ButtonWidget btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        final ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // A null or empty map sends no request.
                final Map<String, String> parametersMap = getParametersValues();
                if (parametersMap != null && parametersMap.size() > 0) {
                    saveCardEnrollDepositSrcCardInfo(parametersMap);
                }
            }
        });


        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                onLeftButtonClicked();
            }
        });
    }

    @Override
    public boolean onLeftButtonClicked() {
        // When the payment method setting matches PaymentScreenType.C's string form, ignoring
        // case, back goes to the confirmation screen; any other value goes to the deposit-source
        // screen.
        if (enrollmentFlowResp.getSecureCardPaymntMthds()
                .equalsIgnoreCase(CardEnrConfirmation.PaymentScreenType.C.toString()))
            moduleContainerCallback.jumpTo(CardEnrConfirmation.class.getSimpleName());
        else
            moduleContainerCallback.jumpTo(CardEnrSecDepositSrc.class.getSimpleName());
        return true;
    }

    private void saveCardEnrollDepositSrcCardInfo(Map<String, String> paramValues) {
        // The screen id is written into the caller's map, so the map sent includes it.
        paramValues.put("requestBean.screenId", enrScreenBean.getProcGroupId());

        Call<ServerResponse<String>> call =
                MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class).saveDepositSourceCardInfo(paramValues);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onError(ResponseCodes codes) {
                super.onError(codes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> response) {
                if (response != null && response.getResponsePayload() != null) {
                    // The shared flag tells later screens that this payment step is complete.
                    moduleContainerCallback.addSharedDataObj("PaymentScreenCompleted", true);
                    moduleContainerCallback.jumpTo(CardEnrConfirmation.class.getSimpleName());
                }
                hideProgressDialog();
            }
        });
    }

    private void setUI() {
        //Get Enrollment Flow Properties and Extract Required properties here from the Response.
        enrollmentFlowResp = ((EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info"));
        if (enrollmentFlowResp != null) {
            // Takes the first bean whose VC name matches this class's simple name, ignoring case.
            // If none matches, the field list and screen bean keep their earlier values, which
            // start as an empty list and null.
            for (EnrScreenBean screenBean : enrollmentFlowResp.getScreenInfoBeanList()) {
                if (screenBean.getVCName().equalsIgnoreCase(CardEnrPayFromCredDeb.class.getSimpleName())) {
                    procGroupFieldsList = screenBean.getProcOptFieldList();
                    enrScreenBean = screenBean;
                    break;
                }
            }
            // Fields are drawn only when the matched screen has at least one.
            if (procGroupFieldsList != null && !procGroupFieldsList.isEmpty())
                drawVerificationFields(procGroupFieldsList);
        }
    }
}
