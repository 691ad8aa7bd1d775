package com.i2c.mobile.social;

import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.e_2;
import com.twitt4droid.activity.WebLoginActivity;

import social.twitter.TwitterAuthHelper;

import twitter4j.s0.a;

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
		Intent intent = new Intent(context, WebLoginActivity.class);
		return intent;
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
		AccessToken currentAccessToken = AccessToken.g();
		// A present token that fails the t() check counts as not usable, so null is returned for
		// it.
		if (currentAccessToken != null && !currentAccessToken.t())
		{
			token = currentAccessToken.q();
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
		a session = TwitterAuthHelper.getSession(context);
		return session != null ? session.c() : null;
	}

	/**
	 * Gets the Twitter Access Token secret
	 * 
	 * @param context
	 * @return
	 */
	public static String getTwitterAccessTokenSecret(Context context)
	{
		a session = TwitterAuthHelper.getSession(context);
		return session != null ? session.d() : null;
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
		AccessToken accessToken = AccessToken.g();
		if (accessToken != null && !accessToken.t())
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
		e_2.e().n();
	}

	public static void logoutTwitterUser(Context context)
	{
		// The session is cleared before the cache.
		TwitterAuthHelper.clearSession(context);
		TwitterAuthHelper.clearCache(context);
	}
}
