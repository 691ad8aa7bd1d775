/*
 * Turns Retrofit replies into calls on BaseCallback's hooks and shows error dialogs. onResponse
 * and onFailure first store the Call, because the last URL segment (the action name) steers which
 * replies count as success. Failures flow through handleError or the transport onFailure into
 * showFailureError, which calls onError and then picks a dialog. The constructor reads the
 * subclass's generic type argument, unwrapping one level, and each ServerResponse is given that
 * type. A response whose message dialog type is HTML sets isHTMLDialog, which then selects the web
 * view dialog.
 */
package com.i2c.mobile.base.networking.callback;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.i2c.mobile.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;

import retrofit2.Call;
import retrofit2.Response;

public abstract class RetrofitCallback<T> extends BaseCallback<T> {

    //actions whose failures may show the error dialog with contact info
    private static final String ACTIONS = "updateUserProfileSecQuestonInfo.action,logDispute.action,addSecretQuestions.action," +
            "reissueCard.action,userregistration.action,activateSecureCardV2.action,editDispute.action,cardregistration.action";

    /**
     * Both this list and ACTIONS are matched with String.contains, so any substring of the joined
     * text also matches, e.g. the VC id "Security".
     */
    private static final String VC_IDS =
            "SecurityQuestions,LogDisputeConfirmation,SecurityQuestion,MyCards,SetUpAccountInformation,SecureActivateCard,EditDisputeConfirmation,RegisterCardMailingAddress,RegisterCardPersonalInformation";
    /**
     * Element type handed to ServerResponse.setType, e.g. Card for a callback typed
     * ServerResponse<Card>.
     */
    private Type type;
    private final Context ctx;
    /**
     * Null until the first Retrofit callback arrives, so getAction returns "" and
     * showContactErrorOnAction returns false before then.
     */
    private Call call;
    private String tag;
    private boolean isHTMLDialog;

    /**
     * Must be created as a subclass with a concrete type argument (named or anonymous); otherwise
     * getGenericSuperclass is not a ParameterizedType and the cast throws.
     */
    public RetrofitCallback(final Context context) {
        this.ctx = context;
        this.type = ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        if (this.type instanceof ParameterizedType) {
            this.type = ((ParameterizedType) this.type).getActualTypeArguments()[0];
        }
    }


    /**
     * For example ".../service/logout.action" splits on "/" and yields "logout.action".
     */
    private String getAction() {
        if (this.call != null) {
            String inputs[] = this.call.request().url().toString().split("/");
            return inputs[inputs.length - 1];
        }
        return "";
    }

    /**
     * Searches the container_body fragment's children from the last added backwards for one that
     * is added and visible. If none qualifies, it falls back to the last child. It returns null
     * when the container is missing or hidden, or has no children.
     */
    private Fragment getVisibleFragment(BaseActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
        if (fragment != null && fragment.isVisible()) {
            int count = fragment.getChildFragmentManager().getFragments().size() - 1;
            for (int index = count; index >= 0; index--) {
                Fragment frag = fragment.getChildFragmentManager().getFragments().get(index);
                if (frag != null && frag.isAdded() && frag.isVisible())
                    return frag;
            }
            if (count >= 0) {
                return fragment.getChildFragmentManager().getFragments().get(count);
            }
        }
        return null;
    }


    /**
     * A null code falls back to SYSTEM_MALFUNCTION. The server response is passed along so its
     * HTML dialog type can apply. The analytics report is sent only when a listener is registered
     * and a raw response exists.
     */
    private void handleError(Response<T> rawResponse, ResponseCodes responseCodes, ServerResponse<T> serverResponse) {
        if (ctx != null) {
            showFailureError(responseCodes != null ? responseCodes : ResponseCodes.SYSTEM_MALFUNCTION, (T) serverResponse);
        }
        if (GoogleAnalyticCallBackHandler.getInstance().getInterfaceObj() != null && rawResponse != null && rawResponse.raw() != null)
            GoogleAnalyticCallBackHandler.getInstance().getInterfaceObj().requestCallBack("Fail response from server", "Sampleapp server Invalid response", rawResponse.raw().toString() + ", " + serverResponse.getResponsePayload() + ", " + serverResponse.getResponseCode() + ", " + serverResponse.getResponseDescription() + ", " + rawResponse.body());
    }

    /**
     * True only when the payload's runtime class is named HashMap and its "allowReAuth" entry is
     * the string "Y", compared without regard to case; any other value, or a missing key, gives
     * false.
     */
    private boolean isEnrollmentSuccessOF(ServerResponse<T> res) {
        boolean ret = false;
        if (res != null && res.getResponsePayload() != null && res.getResponsePayload().getClass().getSimpleName().equalsIgnoreCase("HashMap")) {

            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            Map map = objectMapper.convertValue(res.getResponsePayload(), Map.class);
            if (map != null) {
                Object allowReAuth = map.get("allowReAuth");
                if (allowReAuth instanceof String && "Y".equalsIgnoreCase((String) allowReAuth)) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * A null fragment gives false, so no contact dialog is shown.
     */
    private boolean showContactError(BaseFragment fragment) {
        return fragment != null && VC_IDS.contains(fragment.getVCid());
    }

    private boolean showContactErrorOnAction() {
        if (this.call != null) {
            String inputs[] = this.call.request().url().toString().split("/");
            String action = inputs[inputs.length - 1];
            return ACTIONS.contains(action);
        }
        return false;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Lets the additional authentication flow deliver its final result through the normal success
     * hook.
     */
    public void onAdditionalAuthVerified(T object) {
        this.onSuccess(object);
    }

    /**
     * Transport failures with no server reply. SSLPeerUnverifiedException maps to NPC, and
     * NetworkErrorException or UnknownHostException maps to NE. Anything else stays EXE, with its
     * description replaced by the localized string when one exists.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        ResponseCodes responseCodes = ResponseCodes.getByCode("EXE");
        this.call = call;

        if (BaseApplication.getContext() != null && BaseApplication.getContext().getResources() != null && !BaseMethods.isNullOrEmptyString(BaseApplication.getContext().getResources().getString(R.string.responseCodeMsg_EXE))) {
            responseCodes.setDescription(BaseApplication.getContext().getResources().getString(R.string.responseCodeMsg_EXE));
        }

        if (t != null && t instanceof SSLPeerUnverifiedException) {
            responseCodes = ResponseCodes.NPC;
        } else if (t != null && (t instanceof NetworkErrorException || t instanceof UnknownHostException)) {
            responseCodes = ResponseCodes.NE;
        }

        // Null response, so the HTML dialog check in showFailureError is skipped.
        showFailureError(responseCodes, null);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        this.call = call;

        // T must be a ServerResponse type for this cast and the later (T) casts to hold.
        final ServerResponse<T> serverResponse = (ServerResponse<T>) response.body();

        // Retrofit leaves the body null for non-2xx replies and empty bodies. onError then
        // receives SYSTEM_MALFUNCTION and a plain dialog is shown. A non-null ctx is cast to
        // Activity here.
        if (serverResponse == null) {
            if (GoogleAnalyticCallBackHandler.getInstance().getInterfaceObj() != null && response.raw() != null)
                GoogleAnalyticCallBackHandler.getInstance().getInterfaceObj().requestCallBack("Fail response from server", "Null response body", response.raw().toString());
            onFailure(ResponseCodes.SYSTEM_MALFUNCTION);
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                DialogManager.showDialog(ctx, "Unable to connect to server, please try again later");
            }
            return;
        }
        ResponseCodes responseCodes = ResponseCodes.getByCode(serverResponse.getResponseCode());
        // Re-serializes the payload to a JSON string with Gson and keeps it on the response.
        serverResponse.setStrPayload(new Gson().toJson(serverResponse.getResponseObject().getResponsePayload()));
        serverResponse.setType(type);
        // A known code takes the server's description. An unknown code that has a description
        // falls back to SERVER_RESPONSE. An unknown code with no description stays null, and
        // handleError later turns it into SYSTEM_MALFUNCTION.
        if (responseCodes != null && !TextUtils.isEmpty(serverResponse.getResponseDescription())) {
            responseCodes.setDescription(serverResponse.getResponseDescription());
        } else if (serverResponse.getResponseDescription() != null && !TextUtils.isEmpty(serverResponse.getResponseDescription())) {
            responseCodes = ResponseCodes.getByCode(ResponseCodes.SERVER_RESPONSE.toString());
            responseCodes.setDescription(serverResponse.getResponseDescription());
        }

        // The reply is treated as success when isSuccess is true, when MR is set, when it is
        // fetchPromoDetail.action with C2, or when it is submitCardEnrollRequest.action with
        // allowReAuth "Y". Any logout.action reply also counts as success, whatever its outcome.
        if ((!serverResponse.getResponseObject().isSuccess()
                && (!(("fetchPromoDetail.action".equalsIgnoreCase(getAction()) && serverResponse.getResponseObject().isC2()))
                && !serverResponse.getResponseObject().isMR()
                && !(("submitCardEnrollRequest.action".equalsIgnoreCase(getAction()) && isEnrollmentSuccessOF(serverResponse))))) && !"logout.action".equalsIgnoreCase(getAction())) {
            // Only the first matching condition in this chain runs, so
            // fetchUserIdentificationInfo.action always goes to the custom-message hook ahead of
            // any flags it carries.
            if (("fetchUserIdentificationInfo.action".equalsIgnoreCase(getAction())) && !serverResponse.getResponseObject().isSuccess()) {
                onShowCustomErrorMessage((T) serverResponse);
            } else if (serverResponse.getResponseObject().isDynamicVerificationRequried()) {
                onVerificationRequired((T) serverResponse);
            } else if (serverResponse.getResponseObject().isKnowledgeBasedAuthenticationRequired()) {
                onKYCRequired((T) serverResponse);
            } else if (serverResponse.getResponseObject().isReKYCRequired()) {
                onReKYC((T) serverResponse);
            } else if (serverResponse.getResponseObject().isKfRequired()) {
                onKF((T) serverResponse);
            } else if (serverResponse.getResponseObject().isF2()) {
                onF2((T) serverResponse);
            } else if (serverResponse.getResponseObject().isAddtionalAuthenticationReq()) {
                // The hook runs first. The loop then unwraps type arguments down to the innermost
                // one, e.g. RetrofitCallback<ServerResponse<Card>> gives ServerResponse<Card> and
                // then Card. If the result is not a Class, the interceptor is skipped; any
                // exception goes to handleError.
                this.onAdditionalAuth((T) serverResponse);
                try {
                    Type type = getClass().getGenericSuperclass();
                    while (type instanceof ParameterizedType && (((ParameterizedType) type).getActualTypeArguments().length > 0)) {
                        type = ((ParameterizedType) type).getActualTypeArguments()[0];
                    }
                    if (type instanceof Class<?>) {
                        // hand the response to the app configuration's interceptor for additional authentication
                        Class<?> actualType = (Class<?>) type;
                        BaseApplication.getAppConfiguration().interceptorCallBack(ctx, serverResponse, call, this, actualType);
                    }
                } catch (Exception e) {
                    this.handleError(response, responseCodes, serverResponse);
                }
            } else if (serverResponse.getResponseObject().isInvalidServiceID()) {
                // When ctx is not a BaseActivity or the code is unknown, nothing is shown and no
                // hook is called.
                if (responseCodes != null && ctx instanceof BaseActivity) {
                    BaseApplication.getAppConfiguration().invalidServiceCallBack((BaseActivity) ctx, responseCodes.getDescription());
                }
            } else if (serverResponse.getResponseObject().isSessionKilled()) {
                // Same guard as above; a session-out reply on a non-BaseActivity context is
                // silently dropped.
                if (responseCodes != null && (ctx instanceof BaseActivity)) {
                    DialogManager.genericErrorDialogSessionOut(ctx, responseCodes);
                }
            } else {
                this.handleError(response, responseCodes, serverResponse);
            }
        } else {
            // The whole ServerResponse, not just its payload, is delivered as T.
            this.onSuccess((T) serverResponse);

        }

    }

    public void setTag(final String tag) {
        this.tag = tag;
    }


    /**
     * onError always runs before any dialog. The styled dialogs need a BaseActivity, the is_app_v4
     * flag and cached app properties; otherwise DialogManager.showDialog is used with the code.
     */
    public void showFailureError(final ResponseCodes responseCodes) {
        this.onError(responseCodes);

        if (ctx instanceof BaseActivity && ctx.getResources().getBoolean(R.bool.is_app_v4) && AppManager.getCacheManager() != null && AppManager.getCacheManager().getAppProperties() != null) {
            if (!isHTMLDialog) {
                Fragment activeFragment = getVisibleFragment((BaseActivity) ctx);
                // The contact dialog needs both an action in ACTIONS and a visible BaseFragment
                // whose VC id is in VC_IDS.
                if (ctx instanceof BaseActivity && activeFragment instanceof BaseFragment && showContactErrorOnAction() && showContactError((BaseFragment) activeFragment)) {
                    //show dialog with contact info
                    GenericErrorDialog dialog = new GenericErrorDialog(ctx, responseCodes.getDescription(), "GenericErrorDialogContact");
                    dialog.setCancelable(false);
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    // The dialog is shown only while the activity is neither finishing nor
                    // destroyed.
                    if (ctx instanceof Activity && !((Activity) ctx).isFinishing() && !((Activity) ctx).isDestroyed())
                        dialog.show();
                } else if (ResponseCodes.HML.getCode().equalsIgnoreCase(responseCodes.getCode())) {
                    //show HTML error dialog
                    DialogManager.genericHtmlErrorDialog(ctx, responseCodes, null);
                } else {
                    //show normal generic error dialog
                    DialogManager.genericErrorDialog(ctx, responseCodes, null);
                }
            } else {
                //show web view dialog to display error description
                DialogManager.genericWebViewErrorDialog(ctx, responseCodes.getDescription());
            }
        } else {
            DialogManager.showDialog(ctx, responseCodes);
        }
    }

    /**
     * An HTML message dialog type with a description sets isHTMLDialog and replaces the code's
     * description with the server's text before the dialog is chosen.
     */
    public void showFailureError(final ResponseCodes responseCodes, T response) {
        if (response instanceof ServerResponse && ((ServerResponse) response).getResponseObject() != null) {
            if ("HTML".equalsIgnoreCase(((ServerResponse) response).getResponseObject().getMsgDialogType()) && ((ServerResponse) response).getResponseObject().getResponseDescription() != null) {
                isHTMLDialog = true;
                responseCodes.setDescription(((ServerResponse) response).getResponseObject().getResponseDescription());
            }
        }
        showFailureError(responseCodes);
    }
}
