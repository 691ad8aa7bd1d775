/*
 * Lets a user who is being activated choose a new password, checks it on the device, and then
 * sends it to the activation service. The layout is inflated in onCreateView, and the widgets are
 * looked up and wired in onActivityCreated, so the listeners rely on that order. Save runs the
 * local checks and then callActivateUserService, which sends both passwords and the userId,
 * externalCodeId and verificationCode held by the module container as one asynchronous call behind
 * a progress dialog. On success the module moves forward; on failure the ActivateUserFailure
 * dialog is shown, and its back button leads through onButtonClick to the ActivateUser screen.
 */
package com.i2c.mcpcc.activateUser.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.activation.api.ActivateUserApi;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.PasswordWidget;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * This is ActivateUserSetNewPwd Screen to setup the new password for the user.
 * The password needs to be validated against the password setup rules.
 */
public class ActivateUserSetNewPwd extends MCPBaseFragment implements DialogCallback {

    /**
     * Button tag that onButtonClick compares against, together with the ActivateUserFailure
     * action.
     */
    public static final String TAG_BACK = "5";
    /**
     * Keys of the activation request map. The values read from moduleContainerCallback below are
     * looked up with their own string literals, not with these constants.
     */
    private static final String USER_ID = "userId";
    private static final String EXTERNAL_CODE_ID = "externalCodeId";
    private static final String USER_PASSWORD = "userPassword";
    private static final String USER_CONFIRM_PASSWORD = "userConfirmPassword";
    private static final String EXTERNAL_CODE = "externalCode";


    /**
     * Widgets unwrapped in initializeViews. They stay null until onActivityCreated has run.
     */
    private PasswordWidget passwordWidgetSetNewPwd;
    private DefaultInputWidget edtSetNewPwdPassword,edtSetNewPwdConfirmPassword;
    private ButtonWidget btnSetNewPwdSave,btnSetNewPwdCancel;

    /**
     * Public no-argument constructor, which the framework uses when it re-creates the fragment.
     */
    public ActivateUserSetNewPwd() {
    }

    /**
     * Calls the Activate user API and navigates to the next screen
     * on successful completion of activation
     */
    private void callActivateUserService(){
        ActivateUserApi activateUserApi = AppManager.getServiceManager().getService(ActivateUserApi.class);
        // A ConcurrentHashMap throws NullPointerException on a null value, so every put below is
        // guarded by a null check.
        Map<String, String> params = new ConcurrentHashMap<>();
        String password=edtSetNewPwdPassword.getText(), conPassword=edtSetNewPwdConfirmPassword.getText();
        if(password!=null) {
            params.put(USER_PASSWORD, password);
        }
        // If the confirm field returns null, the password itself is sent as the confirmation. If
        // both are null, neither key is sent.
        if(conPassword!=null) {
            params.put(USER_CONFIRM_PASSWORD, conPassword);
        }else {
            if(password!=null)
                params.put(USER_CONFIRM_PASSWORD, password);
        }
        if(moduleContainerCallback.getData("userId")!=null)
            params.put(USER_ID, moduleContainerCallback.getData("userId"));
        if(moduleContainerCallback.getData("externalCodeId")!=null)
            params.put(EXTERNAL_CODE_ID, moduleContainerCallback.getData("externalCodeId"));
        // The stored verificationCode value is sent under the externalCode key.
        if(moduleContainerCallback.getData("verificationCode")!=null)
            params.put(EXTERNAL_CODE, moduleContainerCallback.getData("verificationCode"));
        Call<ServerResponse<String>> activateUserCall = activateUserApi.activateUser(params);
        showProgressDialog();
        activateUserCall.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                // The base class's error handling runs first, and then the progress dialog is
                // dismissed.
                super.onError(responseCodes);
                ActivateUserSetNewPwd.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> serverResponse) {
                // The dialog is hidden before goNext so that it does not outlive this screen.
                ActivateUserSetNewPwd.this.hideProgressDialog();
                moduleContainerCallback.goNext();
            }

            @Override
            public void showFailureError(ResponseCodes responseCodes) {
                // Shows the failure dialog with this fragment as its callback, so its buttons come
                // back to onButtonClick.
                moduleContainerCallback.showDialogVC("ActivateUserFailure",ActivateUserSetNewPwd.this);
                ActivateUserSetNewPwd.this.hideProgressDialog();
            }
        });

    }

    @Override
    public void onTextChange(String text) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeViews();
        setListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the screen id is already in place when the base class's
        // onCreate runs.
        vc_id= ActivateUserSetNewPwd.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView=inflater.inflate(R.layout.fragments_activate_user_set_new_pwd,container,false);
        return contentView;
    }


    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // Each time the page becomes visible, the navigation is updated and stale errors are
        // cleared. The null check covers calls made before initializeViews has assigned the
        // widgets.
        if (visible) {
            moduleContainerCallback.updateParentNavigation(getActivity(), ActivateUserSetNewPwd.class.getSimpleName());
            if (edtSetNewPwdConfirmPassword != null && edtSetNewPwdPassword != null) {
                edtSetNewPwdConfirmPassword.hideError();
                edtSetNewPwdPassword.hideError();
            }
        }
    }

    private void initializeViews(){
        // Each layout id holds a BaseWidgetView wrapper. getWidgetView returns the inner widget,
        // which is cast to its concrete type, so contentView from onCreateView must already exist.
        edtSetNewPwdPassword = (DefaultInputWidget) ((BaseWidgetView)contentView.findViewById(R.id.edtSetNewPwdPassword)).getWidgetView();
        edtSetNewPwdConfirmPassword = (DefaultInputWidget) ((BaseWidgetView)contentView.findViewById(R.id.edtSetNewPwdConfirmPassword)).getWidgetView();
        passwordWidgetSetNewPwd = (PasswordWidget) ((BaseWidgetView)contentView.findViewById(R.id.passwordWidgetSetNewPwd)).getWidgetView();
        btnSetNewPwdSave = (ButtonWidget) ((BaseWidgetView)contentView.findViewById(R.id.btnSetNewPwdSave)).getWidgetView();
        btnSetNewPwdCancel = (ButtonWidget) ((BaseWidgetView)contentView.findViewById(R.id.btnSetNewPwdCancel)).getWidgetView();

    }
    private void setListeners(){
        // Attaches the strength widget to the password input. The same widget later scores the
        // text on save.
        edtSetNewPwdPassword.setPasswordWidget(passwordWidgetSetNewPwd);
        btnSetNewPwdSave.setTouchListener(mBtnSetNewPwdSaveTouchListener);
        btnSetNewPwdCancel.setTouchListener(mBtnSetNewPwdCancelTouchListener);
    }
    private final IWidgetTouchListener mBtnSetNewPwdSaveTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // Each check must pass in turn. If either input fails validate, nothing further
            // happens here.
            if (edtSetNewPwdPassword.validate()&&edtSetNewPwdConfirmPassword.validate()) {
                int passwordStrength = passwordWidgetSetNewPwd.validate( edtSetNewPwdPassword.getText());
                // Only a score of exactly 100 counts as valid; for example, 99 falls through to
                // the error on the password field.
                boolean isPasswordValid = (passwordStrength == 100);
                if (isPasswordValid) {
                    // The allowed-character check is applied to the confirm field's text.
                    if (Methods.isPasswordCharsAllowed(edtSetNewPwdConfirmPassword.getText())) {
                        hideKeyborad();
                        // The keyboard is already hidden here, so both the mismatch message and
                        // the service call appear with the keyboard down.
                        if (edtSetNewPwdPassword.getText().equals(edtSetNewPwdConfirmPassword.getText())) {
                            callActivateUserService();
                        } else {
                            edtSetNewPwdConfirmPassword.showError(BaseMethods.getMessages(activity,"11429"));
                        }
                    } else {
                        edtSetNewPwdPassword.showError();
                    }
                } else {
                    edtSetNewPwdPassword.showError();
                }
            }

        }
    };

    /**
     * Cancel clears the back stack, including this screen.
     */
    private final IWidgetTouchListener mBtnSetNewPwdCancelTouchListener = v -> clearBackStackInclusive(null);

    @Override
    public void onButtonClick(String buttonTag, String buttonAction) {
        // Only the back tag combined with the ActivateUserFailure action is handled. Any other
        // button from the dialog does nothing here.
        if (TAG_BACK.equals(buttonTag) && "ActivateUserFailure".equals(buttonAction)) {
            moduleContainerCallback.jumpTo(ActivateUser.class.getSimpleName());
        }
    }

}
