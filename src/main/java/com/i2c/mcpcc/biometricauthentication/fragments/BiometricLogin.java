/*
 * A login screen with user id and password fields. Each time it resumes or becomes visible, it
 * fills in the remembered user id. The sign-in button checks the fields and builds a LoginDetails,
 * which goes to signInUser from the parent fragment. The parent then calls onLoginSuccess, which
 * saves or clears the remembered id according to the user id field's toggle, or onLoginFail, which
 * shows the server's error.
 */
package com.i2c.mcpcc.biometricauthentication.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.login.fragment.LoginParentFragment;
import com.i2c.mcpcc.login.model.LoginDetails;
import com.i2c.mcpcc.utils.AppCredentialKeys;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.MultiStateWidgetClickListener;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class BiometricLogin extends LoginParentFragment {
    /**
     * Storage key for the remembered user id, built from the app's credential key prefix.
     */
    private final String USER_ID_KEY = AppCredentialKeys.KEY_PREFIX + "_userId";
    private DefaultInputWidget edtUserId;
    private DefaultInputWidget edtPassword;
    private BaseWidgetView tvError;
    /**
     * Follows the user id field's toggle; also set true when a remembered id is filled in.
     */
    private boolean saveUserId;

    private final MultiStateWidgetClickListener userIdStateChangeListener = new MultiStateWidgetClickListener() {
        @Override
        public void onNeutralStateClick() {

        }

        @Override
        public void onToggleState(boolean selectedState) {
            saveUserId = selectedState;
        }
    };
    private final MultiStateWidgetClickListener passwordStateChangeListener = new MultiStateWidgetClickListener() {
        @Override
        public void onToggleState(boolean selectedState) {

        }

        @Override
        public void onNeutralStateClick() {

        }
    };
    private final IWidgetTouchListener mBtnSignInClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // The button always uses the password path, not the stored session id path.
            validateFields(false);
        }
    };

    private void onResumeTasks() {
        if (activity == null) {
            return;
        }
        // With a remembered id, the field is filled, its toggle is turned on and focus moves to
        // the password. Otherwise both fields are cleared and the user id gets focus. The password
        // is cleared in both cases.
        final String rememberedUserId = getRememberedUserId();
        if (!BaseMethods.isNullOrEmptyString(rememberedUserId)) {
            edtUserId.setText(rememberedUserId);
            edtUserId.changeStates(true);
            saveUserId = true;
            edtPassword.requestFocus();
            edtPassword.setText("");
        } else {
            edtUserId.setText("");
            edtUserId.requestFocus();
            edtPassword.setText("");
        }
    }

    private void rememberUserIdOnDevice(String rcn) {
        // Writing an empty string makes getRememberedUserId return empty, so the field starts
        // blank next time.
        if (saveUserId) {
            Methods.writeToStorage(activity, USER_ID_KEY, rcn);
        } else {
            Methods.writeToStorage(activity, USER_ID_KEY, "");
        }
    }

    public String getRememberedUserId() {

        return Methods.readFromStorage(activity, USER_ID_KEY);
    }

    /**
     * Without the passcode option, both fields must validate. With it, the user id must validate
     * and a stored session id must exist. The password goes into branch code, the session id into
     * customer id, and retry count is set to 101. Status is "P" when there is no stored session id
     * and "T" otherwise.
     */
    private void validateFields(boolean isPassCode) {
        String sessionId = Methods.readStoredSessionId(activity);

        if (edtUserId.validate() && ((!isPassCode && edtPassword.validate()) ||
                (isPassCode && !BaseMethods.isNullOrEmptyString(sessionId)))) {

            LoginDetails loginDetails = new LoginDetails();
            loginDetails.setAccountNumber(edtUserId.getText());
            loginDetails.setBranchCode(edtPassword.getText());
            loginDetails.setCustomerId(sessionId);
            loginDetails.setRetryCount(101);

            if (BaseMethods.isNullOrEmptyString(sessionId))
                loginDetails.setStatus("P");
            else
                loginDetails.setStatus("T");
            signInUser(loginDetails);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_biometric_login, container, false);
        return contentView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvError = contentView.findViewById(R.id.tvError);
        ButtonWidget btnSignIn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnSignIn)).getWidgetView();
        edtUserId = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.edtUserId)).getWidgetView();
        edtPassword = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.edtPassword)).getWidgetView();

        edtUserId.setMultiStateWidgetClickListener(userIdStateChangeListener);
        edtPassword.setMultiStateWidgetClickListener(passwordStateChangeListener);
        btnSignIn.setTouchListener(mBtnSignInClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is set before super.onCreate so the base class can use it.
        vc_id = BiometricLogin.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeTasks();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // On becoming visible, this updates navigation, fills the fields again and turns the
        // background image on; when hidden, it turns the image off.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), BiometricLogin.class.getSimpleName());
            onResumeTasks();
            moduleContainerCallback.updateBackGroundImage(true);
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    @Override
    public void onLoginSuccess(LoginDetails loginDetail) {
        // The account number holds the user id field's text set in validateFields.
        rememberUserIdOnDevice(loginDetail.getAccountNumber());
    }

    @Override
    public void onLoginFail(ResponseCodes errorCodes) {
        // Clears the password, shows the server's description, and marks both fields with an empty
        // error.
        edtPassword.setText("");
        ((LabelWidget) tvError.getWidgetView()).setText(errorCodes.getDescription());
        tvError.setVisibility(View.VISIBLE);
        edtUserId.showError("");
        edtPassword.showError("");
    }

}
