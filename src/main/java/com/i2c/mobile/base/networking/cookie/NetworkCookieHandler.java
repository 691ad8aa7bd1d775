/*
 * saveFromResponse copies each response cookie into the shared cookie manager by name, value and
 * path, noting the session id along the way. loadForRequest stamps the call time, merges the
 * manager's cookies for the URL with those read from shared preferences, and rebuilds them as
 * client cookies. The two static fields are shared by every instance of the class.
 */
package com.i2c.mobile.base.networking.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.networking.httpclient.HttpClientConfig;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie jar of the HTTP client. Cookies the server sets are kept in the cookie manager; the
 * session id the server gives is kept in {@link #jSessionId}, and every request stamps
 * {@link #lastCallTime}, which the idle checks compare with the session timeout. The cookies that
 * login writes to the "base_pref" preference "base_cookie_pref" (e.g. "JSESSIONID=token;") are
 * sent too, and win over a stored cookie of the same name.
 */
public class NetworkCookieHandler implements CookieJar {
    private static final String PREF_NAME = "base_pref";
    private static final String PREF_COOKIES = "base_cookie_pref";
    private static final String KEY_J_SESSION_ID = "JSESSIONID";

    /**
     * Session id of the last response that set one; null before the first.
     */
    public static String jSessionId;
    /**
     * Time in ms of the last request sent through the client; 0 before the first.
     */
    public static long lastCallTime;

    private final CookieManager cookieManager;

    /**
     * The client configuration is taken for the client's other parts; cookies do not depend on it.
     */
    public NetworkCookieHandler(CookieManager cookieManager, HttpClientConfig clientConfig) {
        this.cookieManager = cookieManager;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        URI uri = url.uri();
        for (Cookie cookie : cookies) {
            // The name match ignores case, so "jsessionid" also updates jSessionId, and the cookie
            // is stored in either case.
            if (KEY_J_SESSION_ID.equalsIgnoreCase(cookie.name())) {
                jSessionId = cookie.value();
            }
            // Only name, value and path carry over, so domain, expiry and flags of the response
            // cookie are not kept. Version 0 marks it as a Netscape-style cookie.
            HttpCookie httpCookie = new HttpCookie(cookie.name(), cookie.value());
            httpCookie.setPath(cookie.path());
            httpCookie.setVersion(0);
            // The cookie is stored against the request URI, so a later get for that URI returns
            // it.
            cookieManager.getCookieStore().add(uri, httpCookie);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // Stamped before any cookie work on every request, including requests that end up carrying
        // no cookies.
        lastCallTime = System.currentTimeMillis();
        // The LinkedHashMap keeps first-seen order, and a later put of the same name replaces the
        // earlier value.
        Map<String, String> values = new LinkedHashMap<>();
        for (HttpCookie httpCookie : cookieManager.getCookieStore().get(url.uri())) {
            values.put(httpCookie.getName(), httpCookie.getValue());
        }
        // A stored JSESSIONID=a and a preference entry JSESSIONID=b send only JSESSIONID=b.
        values.putAll(readStoredCookies());

        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // Each pair is parsed again against the request URL, so it takes that URL's host as
            // its domain. Pairs okhttp cannot parse are dropped.
            Cookie cookie = Cookie.parse(url, entry.getKey() + "=" + entry.getValue());
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    /**
     * Reads "NAME=value;" entries of the stored cookie set; an entry without a name is skipped.
     */
    private Map<String, String> readStoredCookies() {
        Map<String, String> stored = new LinkedHashMap<>();
        // Without an application context, no preference cookies are added.
        if (BaseApplication.getContext() == null) {
            return stored;
        }
        SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Set<String> cookieSet = preferences.getStringSet(PREF_COOKIES, null);
        if (cookieSet == null) {
            return stored;
        }
        for (String entry : cookieSet) {
            String cookie = entry.trim();
            // Trimming happens first and then one trailing semicolon is stripped, so "
            // JSESSIONID=token; " becomes "JSESSIONID=token".
            if (cookie.endsWith(";")) {
                cookie = cookie.substring(0, cookie.length() - 1);
            }
            int index = cookie.indexOf('=');
            // index > 0 skips entries without "=" and entries starting with "=". The split is at
            // the first "=", so "a=b=c" gives name a and value "b=c".
            if (index > 0) {
                stored.put(cookie.substring(0, index), cookie.substring(index + 1));
            }
        }
        return stored;
    }
}
