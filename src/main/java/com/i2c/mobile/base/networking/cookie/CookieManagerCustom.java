/*
 * Passing null as the store makes CookieManager create its own default store, and ACCEPT_ALL skips
 * the domain check that the default policy applies.
 */
package com.i2c.mobile.base.networking.cookie;

import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * In-memory cookie store of the HTTP client. It accepts every cookie the server sends, so the
 * session cookie is kept whatever domain the server names.
 */
public class CookieManagerCustom extends CookieManager {

    public CookieManagerCustom() {
        super(null, CookiePolicy.ACCEPT_ALL);
    }
}
