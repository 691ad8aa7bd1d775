// Stand-in for the outside Twitter session helper social.twitter.TwitterAuthHelper (twitt4droid's
// session store): the access token saved by WebLoginActivity, kept in shared preferences.
package social.twitter;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import twitter4j.auth.AccessToken;

public final class TwitterAuthHelper {
    private static final String PREFS_NAME = "twitter_session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOKEN_SECRET = "token_secret";

    private TwitterAuthHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Stores the token that the login screen obtained. */
    public static void saveSession(Context context, AccessToken accessToken) {
        prefs(context).edit()
                .putString(KEY_TOKEN, accessToken.getToken())
                .putString(KEY_TOKEN_SECRET, accessToken.getTokenSecret())
                .apply();
    }

    /** The saved token, or null when nobody is logged in. */
    public static AccessToken getSession(Context context) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString(KEY_TOKEN, null);
        String secret = prefs.getString(KEY_TOKEN_SECRET, null);
        if (token == null || secret == null) {
            return null;
        }
        return new AccessToken(token, secret);
    }

    public static boolean isLoggedIn(Context context) {
        return getSession(context) != null;
    }

    public static void clearSession(Context context) {
        prefs(context).edit().clear().apply();
    }

    /** Forgets the login page's cookies, so the next login asks for the account again. */
    public static void clearCache(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
