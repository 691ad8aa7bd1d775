/*
 * Replaces GraphRequest under Robolectric so no Graph call leaves the test. newMeRequest and the
 * five-argument constructor store a token and one callback in the request's shadow. executeAsync
 * then posts the answer to the main looper. A me request gets the profile only while its token is
 * the same object ShadowFacebookToken holds as current; every other request completes with a null
 * response.
 */
package com.i2c.mcpcc.start;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Test shadow, a stand-in for the Facebook Graph API (no network here): the "me" request of a
 * signed-in user answers with the test user's profile; any other request (the permissions one
 * before a logout) answers with no data. Answers come on the main looper, as the SDK's do.
 */
@Implements(GraphRequest.class)
public class ShadowFacebookGraph {

    private AccessToken token;
    /**
     * Set only by newMeRequest; when present it wins over callback in executeAsync.
     */
    private GraphRequest.GraphJSONObjectCallback meCallback;
    private GraphRequest.Callback callback;

    /**
     * Empty body, so building a request runs none of the SDK's constructor logic.
     */
    @Implementation
    protected void __constructor__() {
    }

    /**
     * graphPath, parameters and httpMethod are ignored: every request built this way gets the same
     * null answer.
     */
    @Implementation
    protected void __constructor__(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, GraphRequest.Callback requestCallback) {
        token = accessToken;
        callback = requestCallback;
    }

    @Implementation
    protected static GraphRequest newMeRequest(AccessToken accessToken, GraphRequest.GraphJSONObjectCallback jsonCallback) {
        // newInstanceOf builds the request with this shadow attached, and extract returns that
        // shadow so this static method can fill its fields.
        GraphRequest request = Shadow.newInstanceOf(GraphRequest.class);
        ShadowFacebookGraph shadow = Shadow.extract(request);
        shadow.token = accessToken;
        shadow.meCallback = jsonCallback;
        return request;
    }

    @Implementation
    protected GraphRequestAsyncTask executeAsync() {
        // The callback runs only when the test idles the main looper, after the caller has
        // returned; the null return gives callers no task to wait on.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (meCallback != null) {
                // The check is by reference. After logOut, current is null and the callback gets
                // null. After a second login, a request still holding the first token also gets
                // null.
                meCallback.onCompleted(token != null && token == ShadowFacebookToken.current ? me() : null, null);
            } else if (callback != null) {
                callback.onCompleted(null);
            }
        });
        return null;
    }

    private static JSONObject me() {
        try {
            return new JSONObject()
                    .put("id", ShadowFacebookLogin.USER_ID)
                    .put("name", "Jane Doe")
                    .put("first_name", "Jane")
                    .put("last_name", "Doe")
                    .put("birthday", "04/12/1988")
                    .put("email", "jane.doe@example.com")
                    .put("gender", "female");
        } catch (JSONException e) {
            // Rethrows put's checked exception as an unchecked one, so me() can be called inside
            // the posted lambda.
            throw new IllegalStateException(e);
        }
    }
}
