/*
 * Saves the address and form body that the app's code passes to postUrl, and loads nothing. The
 * test replays them later through openPostedPage over a real HTTP connection, then passes the
 * client the address pulled from the returned page. postUrl must have run first, since
 * openPostedPage reads only the two fields it sets.
 */
package com.i2c.mcpcc.appprovisioning;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test-only shadow of WebView, which loads nothing under Robolectric: it keeps the page and form that
 * postUrl is given, and {@link #openPostedPage()} does what the phone's browser would: posts the form
 * to the page and hands the address that the page sends it on to (its refresh) to the web view's client.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {

    /**
     * The view that the client is told asked for the load.
     */
    @RealObject
    private WebView webView;
    /**
     * Hold only the latest post; each postUrl call replaces both.
     */
    private String postedUrl;
    private byte[] postedData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = postData;
    }

    public void openPostedPage() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(postedUrl).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Closing the output stream ends the request body before the response is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(postedData);
        }
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(page);
        }
        // Takes the text after the first "url=" up to the next double quote, so
        // content="0;url=/done" yields /done; when nothing matches, the client is handed null.
        Matcher refresh = Pattern.compile("url=([^\"]*)\"").matcher(page.toString(StandardCharsets.UTF_8.name()));
        getWebViewClient().shouldOverrideUrlLoading(webView, refresh.find() ? refresh.group(1) : null);
    }
}
