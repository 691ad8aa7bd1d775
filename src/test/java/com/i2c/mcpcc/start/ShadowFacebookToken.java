/*
 * Keeps the current Facebook access token in one static field. The SDK's getter and setter and
 * ShadowFacebookLogin all read and write that field, so they always agree.
 */
package com.i2c.mcpcc.start;

import com.facebook.AccessToken;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow, with ShadowFacebookLogin: the current Facebook access token is the one its login
 * made (none before a login or after logOut), kept here instead of the SDK's token cache.
 */
@Implements(AccessToken.class)
public class ShadowFacebookToken {

    /**
     * Package-private, so ShadowFacebookLogin can assign it directly, without going through
     * setCurrentAccessToken.
     */
    static AccessToken current;

    @Implementation
    protected static AccessToken getCurrentAccessToken() {
        return current;
    }

    @Implementation
    protected static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
