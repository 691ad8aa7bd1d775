/*
 * Replaces LoginManager so a sign-in completes without any Facebook UI. A single static manager
 * keeps the last registered callback. logInWithReadPermissions makes a new token, stores it as
 * ShadowFacebookToken's current token before the success answer is posted, and posts onSuccess to
 * the main looper. The callback therefore runs only when the test idles the main looper. logOut
 * clears only the token.
 */
package com.i2c.mcpcc.start;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/**
 * Test shadow, a stand-in for the Facebook sign-in (no Facebook app or web login here): a login
 * with read permissions signs the test's Facebook user in at once (a current access token, then
 * the registered callback's onSuccess); logOut drops the token.
 */
@Implements(LoginManager.class)
public class ShadowFacebookLogin {

    /** The signed-in Facebook user of the tests. */
    public static final String USER_ID = "100001234567890";
    public static final String APP_ID = "000000000000001";

    /**
     * One manager per test JVM, created on the first getInstance call.
     */
    private static LoginManager instance;
    /**
     * Static, so the latest registration holds for every caller until another one replaces it;
     * logOut leaves it in place.
     */
    private static FacebookCallback<LoginResult> callback;

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = Shadow.newInstanceOf(LoginManager.class);
        }
        return instance;
    }

    @Implementation
    protected void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> loginCallback) {
        // callbackManager is ignored, because the answer goes straight to loginCallback.
        callback = loginCallback;
    }

    @Implementation
    protected void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        // nanoTime makes each login's token string different. The permissions asked for are all
        // granted, none are declined or expired, and the token expires 60 days after now.
        AccessToken token = new AccessToken("test-token-" + System.nanoTime(), APP_ID, USER_ID, permissions,
                Collections.emptySet(), Collections.emptySet(), AccessTokenSource.WEB_VIEW,
                new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60)), new Date(), null);
        // Set before the post, so a me request made inside onSuccess passes ShadowFacebookGraph's
        // identity check against this token.
        ShadowFacebookToken.current = token;
        // Taken at call time, so a later registerCallback cannot redirect this answer; if nothing
        // was registered, the posted lambda fails when it runs.
        FacebookCallback<LoginResult> loginCallback = callback;
        new Handler(Looper.getMainLooper()).post(() ->
                loginCallback.onSuccess(new LoginResult(token, new HashSet<>(permissions), new HashSet<>())));
    }

    @Implementation
    protected void logOut() {
        // Any request still holding the old token now gets a null profile.
        ShadowFacebookToken.current = null;
    }
}
