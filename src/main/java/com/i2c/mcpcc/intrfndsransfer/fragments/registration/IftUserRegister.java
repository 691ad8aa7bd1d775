/*
 * Decides on each card load whether the customer must register before continuing. onCreateView
 * inflates the layout, and onActivityCreated hides the registration view and wires the register
 * button. onCardLoad then asks the server for the registration status: registered customers, and
 * empty responses, go to beneficiary management, while others see the fee message and the
 * registration view made visible. Pressing register calls the registration service; a "Success"
 * description advances with goNext, and anything else opens beneficiary management. Every request
 * shows a progress dialog that each callback path hides.
 */
package com.i2c.mcpcc.intrfndsransfer.fragments.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.DynamicDialogFragment;
import com.i2c.mcpcc.iftregistration.api.IftRegistrationApi;
import com.i2c.mcpcc.intrfndsransfer.fragments.ProfileInfoGuidelines;
import com.i2c.mcpcc.intrfndsransfer.fragments.datamodels.RegistrationStatusResponse;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class IftUserRegister extends DynamicDialogFragment {

    LinearLayout llMain;
    LinearLayout regView;
    private ButtonWidget btnRegister;
    /**
     * Token replaced by the currency symbol and fee inside message 12742, and also the key of the
     * shared widget value set in onActivityCreated.
     */
    private static final String FEE_PLACEHOLDER = "$Fee$";

    private void checkRegistrationStatus() {
        showProgressDialog();
        MCPAppManager.getServiceManager().getService(IftRegistrationApi.class).checkCustIftRegStatus().enqueue(new RetrofitCallback<ServerResponse<RegistrationStatusResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onFailure(ResponseCodes responseCodes) {
                super.onFailure(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<RegistrationStatusResponse> response) {
                hideProgressDialog();
                // A null response or payload takes the same path as a registered user instead of
                // showing the registration view.
                if (response != null && response.getResponsePayload() != null) {
                    if (response.getResponsePayload().userRegistered) {
                        startManageBeneficiaryModule();
                    } else {
                        setUI(response.getResponsePayload().userRegFee);
                        // Shown only after setUI has written the fee text and bound the
                        // disclaimer.
                        regView.setVisibility(View.VISIBLE);

                    }
                } else
                    startManageBeneficiaryModule();
            }
        });
    }

    private void clickListener() {
        btnRegister.setTouchListener(view -> registerUser());
    }

    private void registerUser() {
        showProgressDialog();
        MCPAppManager.getServiceManager().getService(IftRegistrationApi.class).registerCustForIft().enqueue(new RetrofitCallback<ServerResponse<RegistrationStatusResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onFailure(ResponseCodes responseCodes) {
                super.onFailure(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<RegistrationStatusResponse> response) {
                hideProgressDialog();
                // Only a description equal to "Success", ignoring case, advances to the next step;
                // any other description, or a null response, opens beneficiary management instead.
                if (response != null && response.getResponseDescription().equalsIgnoreCase("Success"))
                    moduleContainerCallback.goNext();
                else
                    startManageBeneficiaryModule();
            }
        });
    }

    private void setDisclaimerView() {
        ProfileInfoGuidelines profileInfoGuidelines = contentView.findViewById(R.id.profileInfoRegGuidelines);
        ProfileInfoGuidelines.ProfileInfoConfig profileInfoConfig = new ProfileInfoGuidelines.ProfileInfoConfig();
        profileInfoConfig.setManageEnabled(true);
        profileInfoGuidelines.bindDisclaimer(this, profileInfoConfig);
    }

    private void setUI(String fee) {
        // Here tag "5" must resolve to a BaseWidgetView that wraps a LabelWidget.
        LabelWidget labelWidget = ((LabelWidget) ((BaseWidgetView) contentView.findViewWithTag("5")).getWidgetView());
        // Example: currency symbol "$" and fee "5.00" turn "$Fee$" in message 12742 into "$5.00".
        // String.replace matches the token literally, so its dollar signs need no escaping.
        labelWidget.setText(BaseMethods.getMessages(getContext(), "12742").replace(FEE_PLACEHOLDER, SessionCacheManager.getInstance().getUser().getDefaultCurrencySymbol() + fee));

        setDisclaimerView();

    }

    /**
     * Unlike the dialogue version, the beneficiary fragment is added without the add-beneficiary
     * flag; the current module is still popped first.
     */
    private void startManageBeneficiaryModule() {
        moduleContainerCallback.popCurrentModule();
        DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
        dashboardMenuItem.setTaskId("m_IftMngBeneficiary");
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);
        addFragmentOnTopWithFadeAnimation(fragment);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stores a shared widget value under the placeholder key before setManualDataFL runs on
        // llMain below.
        baseModuleCallBack.addWidgetSharedData(FEE_PLACEHOLDER, "1.11");
        regView = contentView.findViewById(R.id.reg_view);
        // INVISIBLE, not GONE, keeps the view's space in the layout while it stays hidden until
        // the status check finds an unregistered user.
        regView.setVisibility(View.INVISIBLE);
        llMain = contentView.findViewById(R.id.llMain);
        setManualDataFL(llMain);
        // Tag "6" must resolve to a BaseWidgetView that wraps a ButtonWidget, and btnRegister is
        // assigned before clickListener uses it.
        btnRegister = ((ButtonWidget) ((BaseWidgetView) contentView.findViewWithTag("6")).getWidgetView());
        clickListener();
    }

    @Override
    public void onCardLoad(CardDao selectedCard) {
        super.onCardLoad(selectedCard);
        // The status is checked again on every card load, so each card load starts a new request
        // and a new progress dialog.
        checkRegistrationStatus();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = IftUserRegister.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_ift_user_register, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisibility) {

        super.setMenuVisibility(menuVisibility);
    }

}
