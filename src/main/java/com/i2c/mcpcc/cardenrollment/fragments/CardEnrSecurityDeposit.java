/*
 * Shows the security-deposit form step of card enrollment, with fields defined by the server. Each
 * time the screen becomes visible, setUI finds this screen's entry in the shared "Screen_info"
 * enrollment response and draws its field list through the inherited drawVerificationFields.
 * Continue collects the field values, shares the deposit amount for the later fee screens, posts
 * the values with the screen id, and on a non-null reply jumps to the next enrollment screen. Back
 * walks to the previous flow screen or to a fallback.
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

public class CardEnrSecurityDeposit extends DynamicVerificationFragment implements DialogCallback {

    /**
     * Replaced in setUI with the matching bean's list, which may be null.
     */
    private List<ProcOptFieldList> procGroupFieldsList = new ArrayList<>();
    /**
     * Both this field and enrollmentFlowResp are set only in setUI. saveSecurityDepoistInfo and
     * onLeftButtonClicked read them, so they rely on setMenuVisibility(true) having run first.
     */
    private EnrScreenBean enrScreenBean;
    private EnrollmentResponse enrollmentFlowResp;
    /**
     * Unprefixed key for sharing the amount. The form field itself is named "cardEnrollment." plus
     * this key, and CardEnrSecDepositSrc reads this same key.
     */
    private static final String amountSource = "mblDepositAmount";

    @Override
    protected String getVCID() {
        return CardEnrSecurityDeposit.class.getSimpleName();
    }

    private void initUI() {
        ButtonWidget btnNext = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView());
        ButtonWidget btnCancel = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView());

        btnNext.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> values = getParametersValues();
                // A null or empty value map sends no request.
                if (values != null && values.size() > 0) {
                    saveSecurityDepoistInfo(values);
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

    /**
     * Only the first key that matches "cardEnrollment.mblDepositAmount", ignoring case, is copied.
     * For example, "CardEnrollment.MblDepositAmount" → "100" is shared as "mblDepositAmount" =
     * "100".
     */
    private void saveSecurityDepoistInfo(Map<String, String> valuesMap) {
        for (String key : valuesMap.keySet()) {
            if (("cardEnrollment." + amountSource).equalsIgnoreCase(key)) {
                baseModuleCallBack.addWidgetSharedData(amountSource, valuesMap.get(key));
                break;
            }
        }
        // The screen id is put into the caller's map, so the map sent to the server also carries
        // "requestBean.screenId".
        valuesMap.put("requestBean.screenId", enrScreenBean.getProcGroupId());
        Call<ServerResponse<String>> call =
                MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class)
                        .saveDepositInfo(valuesMap);
        showProgressDialog();

        call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onError(ResponseCodes responses) {
                super.onError(responses);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> response) {
                // The next screen comes from the flow's screen list relative to this VC id. A null
                // payload keeps the user on this screen. The progress dialog is hidden in both
                // cases.
                if (response != null && response.getResponsePayload() != null) {
                    String nextStep = com.i2c.mcpcc.utils.Methods.getNextEnrScreen(enrollmentFlowResp.getScreenInfoBeanList(), getVCID());
                    moduleContainerCallback.jumpTo(nextStep);
                }
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    public void onTextChange(String value) {

    }

    @Override
    public void onButtonClick(String button, String id) {
        // "4" is the same confirm tag as CardEnrSecDepositSrc.TAG_CANCEL_YES.
        if ("4".equals(button)) {
            cancelCardEnrollment();
        }
    }

    private void confirmCancelEnrollment() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            GenericInfoDialog dialog = new GenericInfoDialog(activity, "CancelCardEnrollment", this);
            ((BaseActivity) activity).showBlurredDialog(dialog);
            dialog.setClickCallBack(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = CardEnrSecurityDeposit.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_enr_card_details, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        Class<?> setlClass;
        // With no previous flow screen, a non-empty skip-carousel value clears the back stack and
        // stops here. Otherwise back goes to the package-design screen if it was displayed, or
        // else to the card type screen.
        String prevScr = com.i2c.mcpcc.utils.Methods.getPreviousEnrScreen(enrollmentFlowResp, vc_id);
        if (BaseMethods.isNullOrEmptyString(prevScr)) {
            if (!BaseMethods.isNullOrEmptyString(CardEnrType.getSkipCarousel())) {
                clearBackStackInclusive(null);
                return true;
            }
            if (CardEnrType.isPackageDesignDisplayed()) {
                setlClass = CardEnrPackageDesign.class;
            } else {
                setlClass = CardEnrType.class;
            }
            prevScr = setlClass.getSimpleName();
        }
        moduleContainerCallback.jumpTo(prevScr);
        return true;
    }

    @Override
    public void setMenuVisibility(boolean isVisible) {
        super.setMenuVisibility(isVisible);
        if (isVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), CardEnrSecurityDeposit.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            setUI();
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    @Override
    protected int getViewResId() {
        return R.id.llMainEditInfo;
    }

    /**
     * Takes the first bean whose VC name equals this class's name, ignoring case. If no bean
     * matches, the earlier list and bean are kept. A missing "Screen_info" object draws nothing,
     * and neither does a null or empty field list.
     */
    private void setUI() {
        enrollmentFlowResp = (EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info");
        if (enrollmentFlowResp != null) {

            for (EnrScreenBean bean : enrollmentFlowResp.getScreenInfoBeanList()) {
                if (bean.getVCName().equalsIgnoreCase(CardEnrSecurityDeposit.class.getSimpleName())) {
                    procGroupFieldsList = bean.getProcOptFieldList();
                    enrScreenBean = bean;
                    break;
                }
            }
            if (procGroupFieldsList != null && !procGroupFieldsList.isEmpty()) {
                drawVerificationFields(procGroupFieldsList);
            }
        }
    }
}
