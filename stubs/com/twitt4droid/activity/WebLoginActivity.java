// Stand-in for twitt4droid's WebLoginActivity: Twitter's OAuth login in a WebView (twitter4j does the
// OAuth calls). The consumer key and secret come from the app's string resources
// "twitter_consumer_key" and "twitter_consumer_secret"; without them the screen closes as cancelled.
// On success the access token is saved through social.twitter.TwitterAuthHelper and RESULT_OK returned.
package com.twitt4droid.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import social.twitter.TwitterAuthHelper;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class WebLoginActivity extends Activity {
    private static final String CALLBACK_URL = "twitt4droid://login";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Twitter twitter;
    private RequestToken requestToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String consumerKey = stringResource("twitter_consumer_key");
        String consumerSecret = stringResource("twitter_consumer_secret");
        if (consumerKey == null || consumerSecret == null) {
            finishWith(RESULT_CANCELED);
            return;
        }
        final WebView webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(CALLBACK_URL)) {
                    onCallback(Uri.parse(url));
                    return true;
                }
                return false;
            }
        });
        twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer(consumerKey, consumerSecret);
        new Thread(() -> {
            try {
                requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
                final String authorizationUrl = requestToken.getAuthorizationURL();
                mainHandler.post(() -> webView.loadUrl(authorizationUrl));
            } catch (TwitterException e) {
                mainHandler.post(() -> finishWith(RESULT_CANCELED));
            }
        }).start();
    }

    private void onCallback(Uri uri) {
        final String verifier = uri.getQueryParameter("oauth_verifier");
        if (verifier == null || requestToken == null) {
            finishWith(RESULT_CANCELED);
            return;
        }
        new Thread(() -> {
            try {
                AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                TwitterAuthHelper.saveSession(getApplicationContext(), accessToken);
                mainHandler.post(() -> finishWith(RESULT_OK));
            } catch (TwitterException e) {
                mainHandler.post(() -> finishWith(RESULT_CANCELED));
            }
        }).start();
    }

    private String stringResource(String name) {
        int id = getResources().getIdentifier(name, "string", getPackageName());
        return id == 0 ? null : getString(id);
    }

    private void finishWith(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
