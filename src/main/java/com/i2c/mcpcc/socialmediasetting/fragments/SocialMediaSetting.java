/*
 * Settings screen with a single Facebook toggle that links or unlinks the user's Facebook account
 * on the server. On creation it fetches the current settings, shows or hides the Facebook row, and
 * sets the toggle with its listener detached. Flipping the toggle reverts it at once and starts a
 * Facebook login. The loaded profile drives enableDisableSocialMedia, which sends the enable or
 * disable action and on success updates the toggle, background and dialogs. isFacebookEnable holds
 * the last state the server confirmed and picks the next action.
 */
package com.i2c.mcpcc.socialmediasetting.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.FacebookException;
import com.i2c.mcpcc.service.SocialMediaApi;
import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.socialmedia.fragments.SocialMedia;
import com.i2c.mcpcc.socialmedia.fragments.SocialMediaSuccessDialog;
import com.i2c.mcpcc.socialmediasetting.response.SocialMediaResponse;
import com.i2c.mobile.base.bo.Contact;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.enums.BorderType;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;
import com.i2c.mobile.social.SocialMediaHelper;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class SocialMediaSetting extends SocialMedia implements SocialMedia.SocialMediaCallback {
    /**
     * Action names passed to executeAction; the one sent depends on isFacebookEnable at request
     * time.
     */
    private static final String ENABLE_SOCIAL_MEDIA_ACTION = "enableSocialMediaId.action";
    private static final String DISABLE_SOCIAL_MEDIA_ACTION = "disableSocialMediaId.action";
    /**
     * Parameter names for the enable and disable requests; all four are filled for a Facebook
     * contact.
     */
    private static final String ACCESS_TOKEN_MAP_KEY = "socialMediaRequest.accessToken";
    private static final String SOCIAL_MEDIA_SITE_NAME_MAP_KEY = "socialMediaRequest.socialMediaSiteName";
    private static final String SOCIAL_MEDIA_APP_NAME_MAP_KEY = "socialMediaRequest.socialMediaAppName";
    private static final String SOCIAL_MEDIA_USER_ID_MAP_KEY = "socialMediaRequest.socialMediaUserId";
    private BaseWidgetView fbLayout;
    private ToggleBtnWgt fbToggle;
    /**
     * Last state confirmed by the server. True means the next toggle sends the disable action;
     * false means it sends the enable action.
     */
    private boolean isFacebookEnable;
    private ContainerWidget selectableContainer;

    private void enableDisableSocialMedia(Contact contact) {
        SocialMediaApi socialMediaApi = AppManager.getServiceManager().getService(SocialMediaApi.class);
        Map<String, String> request = new ConcurrentHashMap<>();
        String action = null;
        // Only a Facebook contact fills in the action and the parameters; any other type leaves
        // action null and the map empty.
        if (contact.getContactType() == Contact.ContactType.FACEBOOK) {
            action = isFacebookEnable ? DISABLE_SOCIAL_MEDIA_ACTION : ENABLE_SOCIAL_MEDIA_ACTION;
            // A missing token is sent as an empty string because ConcurrentHashMap rejects null
            // values.
            request.put(ACCESS_TOKEN_MAP_KEY, SocialMediaHelper.getFacebookAccessToken(activity) != null ? Objects.requireNonNull(SocialMediaHelper.getFacebookAccessToken(activity)) : "");
            request.put(SOCIAL_MEDIA_SITE_NAME_MAP_KEY, SOCIAL_MEDIA_APP_ID_FACEBOOK);
            request.put(SOCIAL_MEDIA_APP_NAME_MAP_KEY, BaseMethods.getMessages(activity, "11423"));
            request.put(SOCIAL_MEDIA_USER_ID_MAP_KEY, contact.getId());
        }

        // Copied into a final local because action is reassigned above, and the anonymous callback
        // can only read a final value.
        final String actionEvent = action;
        Call<ServerResponse<BaseModel>> serverCallResponse = socialMediaApi.executeAction(action, request);
        showProgressDialog();
        serverCallResponse.enqueue(new RetrofitCallback<ServerResponse<BaseModel>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                // The base callback handles the response codes. On failure only the progress
                // dialog closes, and isFacebookEnable and the toggle keep their previous values.
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<BaseModel> response) {
                if (contact.getContactType() == Contact.ContactType.FACEBOOK) {
                    // The new state comes from the action that was sent, not from the response
                    // body: sending disable gives false, and sending enable gives true.
                    isFacebookEnable = !DISABLE_SOCIAL_MEDIA_ACTION.equalsIgnoreCase(actionEvent);
                    // The listener is removed while the state is set in code, and setupListeners
                    // attaches it again below.
                    fbToggle.setStateChangeListener(null);
                    fbToggle.setState(isFacebookEnable);
                    // When off, it shows the disabled message, restores the plain rounded
                    // background and logs out of Facebook. When on, it shows the enabled message
                    // and uses the alternate background.
                    if (!fbToggle.isChecked()) {
                        showSuccessDialogueBox(BaseMethods.getMessages(activity, "11330"));
                        // Builds the background from the container's configured properties: the
                        // corner radius scaled by widthAdjustment, the background colour, the
                        // border width and the border colour. The border width must be an integer
                        // string for parseInt.
                        GradientDrawable gradientDrawable = SocialMediaSetting.this. getDrawableWithRadius(BaseMethods.widthAdjustment(selectableContainer.getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()), activity), selectableContainer.getPropertyValue(PropertyId.BG_COLOR.getPropertyId()), Integer.parseInt(selectableContainer.getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId())), selectableContainer.getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId()));
                        selectableContainer.setBackground(gradientDrawable);
                        disconnectFromFacebook();
                    } else {
                        showSuccessDialogueBox(BaseMethods.getMessages(activity, "11329"));
                        selectableContainer.setAlternateBackground();
                    }
                }
                setupListeners();
                hideProgressDialog();
            }

        });
    }

    /**
     * Called from onActivityCreated. The response both warns when Facebook is not allowed and
     * updates the row through updateUI.
     */
    private void fetchSocialMediaSettings() {
        SocialMediaApi socialMediaApi = AppManager.getServiceManager().getService(SocialMediaApi.class);
        Call<ServerResponse<SocialMediaResponse>> serverCallResponse = socialMediaApi.fetchSocialMediaSettings();
        showProgressDialog();
        serverCallResponse.enqueue(new RetrofitCallback<ServerResponse<SocialMediaResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<SocialMediaResponse> response) {
                // A null payload leaves the screen as it was inflated and only closes the progress
                // dialog.
                if (response.getResponsePayload() != null) {
                    // When Facebook is not allowed, an error dialog appears and updateUI then
                    // hides the Facebook row.
                    if(!response.getResponsePayload().isFacebookAllowed())
                    {
                        showErrorDialogueBox(BaseMethods.getMessages(activity,"11328"));
                    }
                    updateUI(response.getResponsePayload());
                }
                hideProgressDialog();
            }

        });
    }

    /**
     * Builds a rounded background, filled with color only when one is given. The stroke is added
     * only when both container checks in the condition pass. Color.parseColor throws for an
     * unrecognised colour string.
     */
    private GradientDrawable getDrawableWithRadius(float radius, String color, int strokeWidth, String strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        if (!BaseMethods.isNullOrEmptyString(color)) {
            gradientDrawable.setColor(Color.parseColor(color));
        }
        if (String.valueOf(selectableContainer.isPropertyConfigured(PropertyId.BORDER_TYPE.getPropertyId())).equals(BorderType.PLAIN_BORDER.getValue()) && selectableContainer.isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId())) {
            gradientDrawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        }
        return gradientDrawable;
    }

    /**
     * Must run after onCreateView has set contentView, since every lookup goes through it. It also
     * registers this fragment as its own login callback.
     */
    private void initialize() {
        setCallback(this);
        fbLayout = (BaseWidgetView) contentView.findViewById(R.id.fbContainer);
        fbToggle = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.fbToggle)).getWidgetView();
        selectableContainer = (ContainerWidget) fbLayout.getWidgetView();
    }

    private void setupListeners() {
        fbToggle.setStateChangeListener(new SwitchStateChangeListener() {
            @Override
            public void onSwitchStateChanged(boolean isOn) {
                // The toggle only changes after the server confirms the new state
                fbToggle.setState(!isOn);
                // The login result returns through onActivityResult. Once the profile loads,
                // onFacebookUserProfileLoaded sends the enable or disable request.
                loginWithFacebook();
            }
        });

    }

    /**
     * The dialog cannot be cancelled, and it is shown only while the activity exists and is not
     * finishing.
     */
    private void showErrorDialogueBox(String message) {
        GenericErrorDialog errorDialog = new GenericErrorDialog(activity, message);
        errorDialog.setCancelable(false);
        if (errorDialog.getWindow() != null) {
            errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (activity != null && !activity.isFinishing()) {
            errorDialog.show();
        }
    }

    /**
     * Works like showErrorDialogueBox but uses SocialMediaSuccessDialog, which turns a null or
     * empty message into "Success".
     */
    private void showSuccessDialogueBox(String message) {
        SocialMediaSuccessDialog errorDialog = new SocialMediaSuccessDialog(activity, message);
        errorDialog.setCancelable(false);
        if (errorDialog.getWindow() != null) {
            errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (activity != null && !activity.isFinishing()) {
            errorDialog.show();
        }
    }

    /**
     * Handles state the same way as the success path of enableDisableSocialMedia, but reads it
     * from the server value. "Y" in any case means enabled; anything else, including null, means
     * disabled.
     */
    private void updateUI(SocialMediaResponse response) {
        if (response.isFacebookAllowed()) {
            fbLayout.setVisibility(View.VISIBLE);
            fbToggle.setStateChangeListener(null);
            isFacebookEnable = "Y".equalsIgnoreCase(response.getMovocash_fb());
            fbToggle.setState(isFacebookEnable);
            if (!isFacebookEnable) {
                GradientDrawable gradientDrawable = SocialMediaSetting.this.getDrawableWithRadius(BaseMethods.widthAdjustment(selectableContainer.getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()), activity), selectableContainer.getPropertyValue(PropertyId.BG_COLOR.getPropertyId()), Integer.parseInt(selectableContainer.getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId())), selectableContainer.getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId()));
                selectableContainer.setBackground(gradientDrawable);
                // A disabled setting also logs out of Facebook locally; disconnectFromFacebook
                // does nothing when no token is held.
                disconnectFromFacebook();
            } else {
                selectableContainer.setAlternateBackground();
            }
        } else {
            // GONE removes the row from the layout, yet setupListeners below still attaches the
            // toggle listener.
            fbLayout.setVisibility(View.GONE);
        }
        setupListeners();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        fetchSocialMediaSettings();
    }

    @Override
    public void onCardLoad(CardDao card) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = SocialMediaSetting.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored here because initialize later looks up the Facebook views through contentView in
        // onActivityCreated.
        contentView = inflater.inflate(R.layout.fragment_social_media_settings, container, false);
        return contentView;
    }

    @Override
    public void onFacebookLoginCancelled() {
    }

    @Override
    public void onFacebookLoginFailed(FacebookException error) {
        // Dialogs are skipped when the fragment is detached or has no activity, since this
        // callback can arrive after the screen is gone.
        if (activity != null && isAdded()) {
            showErrorDialogueBox(error.getMessage());
        }
    }

    @Override
    public void onFacebookUserProfileLoaded(Contact contact) {
        // The profile id is sent as the social media user id, and the action depends on
        // isFacebookEnable at this moment.
        enableDisableSocialMedia(contact);
    }

    @Override
    public void onFacebookUserProfileLoadingFailed() {
        if (activity != null && isAdded()) {
            showErrorDialogueBox(BaseMethods.getMessages(activity,"11327"));
        }
    }

}
