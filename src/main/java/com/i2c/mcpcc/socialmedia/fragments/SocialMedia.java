/*
 * Base fragment that logs the user in with Facebook and turns the logged-in profile into a Contact
 * for a SocialMediaCallback. loginWithFacebook registers a login callback and starts the login.
 * The result comes back through onActivityResult, which forwards it to the CallbackManager only
 * while isFacebookLogin is set. On success, or on cancel while an unexpired token exists,
 * sendGraphReq asks the Graph API for the current user and reports the Contact or a failure.
 * Subclasses set the callback before login; without one, outcomes are dropped.
 */
package com.i2c.mcpcc.socialmedia.fragments;

import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mobile.base.bo.Contact;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialMedia extends MCPBaseFragment {
    private static final String EMAIL = "email";
    private static final String ID = "id";
    private static final String FIRST_NAME = "first_name";
    private static final String GENDER = "gender";
    private static final String LAST_NAME = "last_name";
    private static final String NAME = "name";
    private static final String BIRTHDAY = "birthday";
    /**
     * Used by subclasses as the site name value in their server requests.
     */
    public static final String SOCIAL_MEDIA_APP_ID_FACEBOOK = "FACEBOOK";

    /**
     * Created anew on each login; it stays null until the first login, and onActivityResult uses
     * it only while isFacebookLogin is set.
     */
    private CallbackManager callbackManager;
    private SocialMediaCallback callback;
    /**
     * Set just before a login starts and cleared by the next onActivityResult, so at most one
     * activity result per login reaches the CallbackManager.
     */
    private boolean isFacebookLogin;

    /**
     * Facebook login with read permissions; on success or on cancel with a valid token
     * the user profile is requested.
     */
    private void facebookLogin() {
        // Each login registers its callback with a new CallbackManager, which onActivityResult
        // later feeds with the activity result.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onError(FacebookException error) {
                if (callback != null) {
                    callback.onFacebookLoginFailed(error);
                }
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                // Reads the SDK's current token rather than the one in loginResult. A missing or
                // expired token ends the flow here without notifying the callback.
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if (accessToken != null && !accessToken.isExpired()) {
                    sendGraphReq(accessToken);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    // A cancelled login still counts as logged in when the SDK holds an unexpired
                    // token, so the profile is fetched instead of reporting cancellation.
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    if (accessToken != null && !accessToken.isExpired()) {
                        sendGraphReq(accessToken);
                    } else {
                        callback.onFacebookLoginCancelled();
                    }
                }
            }
        });
        isFacebookLogin = true;
        // When the fragment is attached, login starts from the fragment so the result returns to
        // its onActivityResult; otherwise it starts from the hosting activity.
        if (isAdded()) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", EMAIL, "user_birthday"));
        } else {
            LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile", "user_friends", EMAIL, "user_birthday"));
        }
    }

    private void sendGraphReq(AccessToken accessToken) {
        // Requests the current user's profile with the given token. The request runs
        // asynchronously, so onCompleted fires later, after this method has returned.
        GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object means no profile came back, and it is reported as a
                        // loading failure.
                        if (object != null) {
                            Contact contact = new Contact();
                            // Id and name are required; the other fields may be absent from the
                            // response and are then left null.
                            try {
                                contact.setId(object.getString(ID));
                                contact.setName(object.getString(NAME));
                                contact.setFirstName(object.optString(FIRST_NAME, null));
                                contact.setLastName(object.optString(LAST_NAME, null));
                                contact.setDateOfBirth(object.optString(BIRTHDAY, null));
                                contact.setEmail(object.optString(EMAIL, null));
                                contact.setGender(object.optString(GENDER, null));
                                // The picture URL is built from the id.
                                contact.setProfilePictureURL("https://graph.facebook.com/" + contact.getId()
                                        + "/picture?type=large");
                            } catch (JSONException e) {
                                // A missing id or name aborts the whole contact: the error is
                                // logged and reported, and no partial Contact is delivered.
                                BaseMethods.debugLogE("Error", Log.getStackTraceString(e));
                                if (callback != null) {
                                    callback.onFacebookUserProfileLoadingFailed();
                                }
                                return;
                            }
                            // The type is set only after all fields parsed, so a delivered Contact
                            // is always tagged as a Facebook one.
                            contact.setContactType(Contact.ContactType.FACEBOOK);
                            if (callback != null) {
                                callback.onFacebookUserProfileLoaded(contact);
                            }

                        } else {
                            if (callback != null) {
                                callback.onFacebookUserProfileLoadingFailed();
                            }
                        }
                    }
                }).executeAsync();
    }

    /**
     * Disconnect Facebook account.
     */
    public void disconnectFromFacebook() {

        // Without a current token there is nothing to log out of, so the method returns before
        // sending any request.
        if (AccessToken.getCurrentAccessToken() == null) {
            return; // no current token
        }

        // The logout runs in this GET request's completion callback whatever the response, so it
        // happens only after the request finishes.
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/{user-id}/permissions/", null, HttpMethod.GET, new GraphRequest.Callback() {

            @Override
            public void onCompleted(GraphResponse response) {
                LoginManager.getInstance().logOut();
            }
        }).executeAsync();
    }

    /**
     * Facebook login
     */
    public void loginWithFacebook() {
        facebookLogin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flag is cleared before forwarding, so a later result not tied to a login started
        // here is not passed on. The super call runs in every case.
        if (isFacebookLogin) {
            isFacebookLogin = false;
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setCallback(SocialMediaCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives login and profile outcomes from the SDK callbacks above; no method is called when a
     * successful login yields no valid token.
     */
    public interface SocialMediaCallback {

        void onFacebookLoginCancelled();

        void onFacebookLoginFailed(FacebookException error);

        void onFacebookUserProfileLoaded(Contact contact);

        void onFacebookUserProfileLoadingFailed();

    }

}
