/*
 * Final activation screen: tapping Continue signs the user in through the login flow inherited
 * from LoginParentFragment. A successful sign-in, or the left navigation button, closes the module
 * by clearing the back stack. A failed sign-in is ignored, so the screen stays open.
 */
package com.i2c.mcpcc.activateUser.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.login.fragment.LoginParentFragment;
import com.i2c.mcpcc.login.model.LoginDetails;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class ActivateUserSuccess extends LoginParentFragment {

    ButtonWidget btnContinueSub;

    IWidgetTouchListener btnContinueClickListener = v -> {
        loginUser();
    };

    /**
     * Builds a fresh LoginDetails with only the retry count set, to 100 + 1 = 101, and passes it
     * to signInUser. The inherited flow then reports back through onLoginSuccess or onLoginFail.
     */
    private void loginUser() {
        LoginDetails loginDetails = new LoginDetails();
        loginDetails.setRetryCount(100 + 1);
        signInUser(loginDetails);
    }

    @Override
    public void onLoginSuccess(LoginDetails loginDetails) {
        closeModule();
    }

    /**
     * Left empty, so a failed login leaves the user on this screen with no local reaction.
     */
    @Override
    public void onLoginFail(ResponseCodes responseCodes) {

    }

    public ActivateUserSuccess() {

    }

    /**
     * Removes this screen and everything above it from the back stack. The success path and the
     * left button both use it.
     */
    public void closeModule() {
        clearBackStackInclusive(null);
    }

    public void initViews() {
        btnContinueSub = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnSuccessActivateUser)).getWidgetView();
        btnContinueSub.setTouchListener(btnContinueClickListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = ActivateUserSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onLeftButtonClicked() {
        closeModule();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragments_activate_user_success, container, false);
        return contentView;
    }

}
