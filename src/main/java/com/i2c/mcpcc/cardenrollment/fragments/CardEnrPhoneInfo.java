/*
 * Runs the phone-number step of card enrollment, with input fields built from the shared
 * "Screen_info" enrollment response. initUI, called once the view exists, wires Continue and
 * Cancel. setUI runs each time the screen becomes visible: it finds this screen's entry, draws its
 * fields and looks up the mobile and confirm-mobile widgets. Continue reads the field values and
 * checks that the two numbers match. It then posts them through saveContactInfo and moves to the
 * next enrollment screen when the reply has a payload. Back moves to the previous enrollment
 * screen, or to a fallback when there is none.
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
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CardEnrPhoneInfo extends DynamicVerificationFragment implements DialogCallback {

    /**
     * Read from the shared "Screen_info" data in setUI. onSuccess and onLeftButtonClicked use it
     * to find the next and previous screens.
     */
    private EnrollmentResponse enrollmentFlowResp;
    private EnrScreenBean enrScreenBean;


    /**
     * Stays an empty list until setUI finds a screen entry whose VC name matches this class. After
     * that it holds that entry's field list, which may be null.
     */
    private List<ProcOptFieldList> procGroupFieldsList = new ArrayList<>();

    /**
     * Found by tag after the fields are drawn. Either one is null when the screen's field list has
     * no widget with that tag, and validateFields then skips the match check.
     */
    private BaseWidgetView mobileNo, confirmMobileNo;

    public CardEnrPhoneInfo() {
        // Required empty public constructor
    }

    @Override
    protected String getVCID() {
        return CardEnrPhoneInfo.class.getSimpleName();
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
        // Assigned before super.onCreate, so vc_id already holds this screen's name while the base
        // class's onCreate runs.
        vc_id = CardEnrPhoneInfo.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView's caller because contentView has already been
        // inflated, so the button lookups in initUI can find their views.
        initUI();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_enrollment_phone_info, container, false);

        return contentView;
    }

    private void setUI() {

        enrollmentFlowResp = (EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info");

        if (enrollmentFlowResp != null) {

            for (EnrScreenBean enrScreenBean : enrollmentFlowResp.getScreenInfoBeanList()) {
                // Matches the class's simple name without regard to case. The break keeps the
                // first matching entry.
                if (enrScreenBean.getVCName().equalsIgnoreCase(CardEnrPhoneInfo.class.getSimpleName())) {
                    procGroupFieldsList = enrScreenBean.getProcOptFieldList();
                    this.enrScreenBean = enrScreenBean;
                    break;
                }
            }

            // A null or empty field list draws nothing, and the tag lookups below then return
            // null.
            if (procGroupFieldsList != null && !procGroupFieldsList.isEmpty()) {
                drawVerificationFields(procGroupFieldsList);
            }

            mobileNo = (BaseWidgetView) contentView.findViewWithTag("cellPhoneNumber");
            confirmMobileNo = (BaseWidgetView) contentView.findViewWithTag("mblConfirmMobilePhone");

        }


    }

    private void initUI() {

        ButtonWidget btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // An empty or null parameter map stops the submit before validation. Validation
                // must pass before the request is sent.
                Map<String, String> map = getParametersValues();
                if (map != null && map.size() > 0) {
                    if (validateFields()) {
                        savePhoneInfo(map);
                    }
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


    private void savePhoneInfo(Map<String, String> map) {
        // The screen id comes from the entry matched in setUI, so setUI must have run and found a
        // match before Continue is pressed.
        map.put("requestBean.screenId", enrScreenBean.getProcGroupId());

        Call<ServerResponse<String>> saveContactInfo = MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class).saveContactInfo(map);
        showProgressDialog();
        saveContactInfo.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> response) {
                // Navigation happens only when the reply carries a payload. The progress dialog is
                // hidden on this path whether or not it moves on, and on the error path too.
                if (response != null && response.getResponsePayload() != null) {
                    String nextScreen = Methods.getNextEnrScreen(enrollmentFlowResp.getScreenInfoBeanList(), getVCID());
                    moduleContainerCallback.jumpTo(nextScreen);
                }

                hideProgressDialog();

            }
        });

    }

    /**
     * Both numbers must pass their own widget validation first. They are then compared ignoring
     * case. For example, "5551234" against "5551235" shows message "13046" on the confirm field
     * and returns false.
     */
    private boolean validateFields() {
        if (mobileNo == null || confirmMobileNo == null) return true;
        if (!((DefaultInputWidget) mobileNo.getWidgetView()).validate() ||
                !((DefaultInputWidget) confirmMobileNo.getWidgetView()).validate()) {
            return false;
        }

        if (!((DefaultInputWidget) mobileNo.getWidgetView()).getText().equalsIgnoreCase(
                ((DefaultInputWidget) confirmMobileNo.getWidgetView()).getText())) {
            ((DefaultInputWidget) confirmMobileNo.getWidgetView()).showError(BaseMethods.getMessages(getActivity(), "13046"));
            return false;
        }

        return true;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // setUI runs again on every show, so the screen re-reads the shared response and redraws
        // its fields each time it becomes visible.
        if (visible) {
            moduleContainerCallback.updateParentNavigation(getContext(), CardEnrPhoneInfo.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            setUI();
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    @Override
    public void onButtonClick(String key, String value) {

        // Only the key "4" triggers cancelCardEnrollment; any other key from the dialog does
        // nothing.
        if ("4".equals(key)) {
            cancelCardEnrollment();
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // With no previous enrollment screen, a non-empty skip-carousel value clears the back
        // stack and stays. Otherwise the package design screen is the target if it was shown, or
        // the card type screen if not.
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
        // Showing a dialog on a missing, finishing or destroyed activity is skipped.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        GenericInfoDialog errorDialog = new GenericInfoDialog(activity, "CancelCardEnrollment", this);

        ((BaseActivity) activity).showBlurredDialog(errorDialog);
        errorDialog.setClickCallBack(this);
    }

}
