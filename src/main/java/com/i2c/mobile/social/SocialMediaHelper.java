package com.i2c.mobile.social;

import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.twitt4droid.activity.WebLoginActivity;

import social.twitter.TwitterAuthHelper;


/**
 * Static helpers for Facebook and Twitter login state and tokens. The context parameters are only
 * used by the Twitter helpers.
 */
public final class SocialMediaHelper
{
	private SocialMediaHelper()
	{
	}

	public static Intent createTwitterLoginIntent(Context context)
	{
		return new Intent(context, WebLoginActivity.class);
	}

	/**
	 * Gets the Facebook access token
	 * 
	 * @param context
	 * @return
	 */
	public static String getFacebookAccessToken(Context context)
	{
		String token = null;
		AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
		// A present token that fails the t() check counts as not usable, so null is returned for
		// it.
		if (currentAccessToken != null && !currentAccessToken.isExpired())
		{
			token = currentAccessToken.getToken();
		}

		return token;
	}

	/**
	 * Gets the Twitter access token
	 * 
	 * @param context
	 * @return
	 */
	public static String getTwitterAccessToken(Context context)
	{
		// A missing session gives null, not an exception.
		twitter4j.auth.AccessToken session = TwitterAuthHelper.getSession(context);
		return session != null ? session.getToken() : null;
	}

	/**
	 * Gets the Twitter Access Token secret
	 * 
	 * @param context
	 * @return
	 */
	public static String getTwitterAccessTokenSecret(Context context)
	{
		twitter4j.auth.AccessToken session = TwitterAuthHelper.getSession(context);
		return session != null ? session.getTokenSecret() : null;
	}

	/**
	 * Tells whether Facebook user is already logged in with valid account
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isFacebookUserLoggedIn(Context context)
	{
		boolean loggedIn = false;
		// This uses the same check as getFacebookAccessToken, so the two methods always agree.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null && !accessToken.isExpired())
		{
			loggedIn = true;
		}
		return loggedIn;
	}

	/**
	 * Tells whether Twitter user is already logged in with valid account
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isTwitterUserLoggedIn(Context context)
	{
		return TwitterAuthHelper.isLoggedIn(context);
	}

	public static void logoutFacebookUser(Context context)
	{
		LoginManager.getInstance().logOut();
	}

	public static void logoutTwitterUser(Context context)
	{
		// The session is cleared before the cache.
		TwitterAuthHelper.clearSession(context);
		TwitterAuthHelper.clearCache(context);
	}
}
