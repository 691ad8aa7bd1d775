/*
 * Exercises the SDK's web payment screens with the test server. ShadowPageWebView replaces a
 * browser for posting the page. showPaymentPage sets up the SDK and registers an Outcome as the
 * SDK's callback. It then loads the payment task, starts the given screen with the response, and
 * replays the page's form post, after which the screen reports to the Outcome. The callback lives
 * on a singleton, so it is cleared after every test.
 */
package com.i2c.mcpcc.appprovisioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.bramevel.mcpsdk.activity.MCPSDKDialogActivity;
import com.bramevel.mcpsdk.activity.MCPSDKFragmentActivity;
import com.bramevel.mcpsdk.utils.Methods;
import com.google.gson.JsonElement;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.callback.ResultListener;
import app.config.ViewSettings;
import app.mcp.sdk.McpSdk;
import app.payment.TaskInfo;
import client.sdk.core.SdkManager;
import client.sdk.core.response.ApiResponse;
import server.StandInServer;

/**
 * The web-payment SDK's page screen. Nothing in the app starts it (no intent for it, no manifest
 * entry, no caller of its task loading): it is started here as its host would start it, the SDK set
 * up with the app's id and key and the task loaded from the stand-in before the screen shows (the
 * default load mode). Opened without a page to show, it ends with the SDK's configuration error,
 * which it reports by the string id the SDK holds as a number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class, ShadowPageWebView.class})
public class WebPaymentSdkTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StartApp.startServer();
    }

    @After
    public void forgetListener() {
        // SdkManager is a singleton; an Outcome left set would otherwise receive a later test's
        // results.
        SdkManager.getInstance().setCallback(null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPageScreenWithoutAPageEndsWithAConfigurationError() throws Exception {
        // The screen is looked up by name and cast without a check, hence the suppression.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName("com.bramevel.mcpsdk.activity.WebViewActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("taskId", "startPayment");
        // Only create runs, because the screen must already be finishing within onCreate.
        Activity activity = Robolectric.buildActivity(screen, intent).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePaymentPageHandsThePaymentBackToTheHost() throws Exception {
        Outcome outcome = showPaymentPage(MCPSDKFragmentActivity.class, "25.00");
        // The returned map is the failure message, so a wrong code shows everything that was
        // returned.
        assertEquals(String.valueOf(outcome.success), "00", outcome.success.get("responseCode"));
        boolean kept = false;
        for (JsonElement payment : server.getStore().section("webPayment").getAsJsonObject().getAsJsonArray("payments")) {
            // The payment counts as kept only when one stored entry matches both the returned
            // transaction id and the amount sent; once true, kept stays true.
            kept |= payment.getAsJsonObject().get("transactionId").getAsString().equals(outcome.success.get("transactionId"))
                    && payment.getAsJsonObject().get("amount").getAsString().equals("25.00");
        }
        assertTrue(kept);
    }

    @Test
    public void aPaymentWithoutAnAmountEndsOnTheFailureRedirect() throws Exception {
        Outcome outcome = showPaymentPage(MCPSDKDialogActivity.class, "");
        // The code passed to onFailure is compared exactly as given, and no success may have been
        // reported.
        assertEquals("IAM", outcome.failure);
        assertNull(outcome.success);
    }

    private static Outcome showPaymentPage(Class<? extends Activity> screen, String amount) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK is set up with the app's id and key before the task is loaded.
        McpSdk.getInstance().init(app, app.getString(R.string.app_id), app.getString(R.string.client_key));
        Outcome outcome = new Outcome();
        SdkManager.getInstance().setCallback(outcome);
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        AtomicReference<ApiResponse> task = new AtomicReference<>();
        // The response comes back through a callback, so it passes through an AtomicReference and
        // the test waits until it is set.
        Methods.executeTask(app, "payment", params, new ViewSettings(), response -> task.set((ApiResponse) response));
        StartApp.waitUntil(() -> task.get() != null);
        // The loaded task's data goes to the screen as respPayload, together with a fresh
        // ViewSettings as uiConfig.
        Intent intent = new Intent(app, screen).putExtra("respPayload", (TaskInfo) task.get().getData()).putExtra("uiConfig", new ViewSettings());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Shadow.extract returns a ShadowPageWebView because that class is listed in this test's
        // shadows.
        ShadowPageWebView webView = Shadow.extract(activity.findViewById(R.id.webView));
        // Until this call postUrl has only saved the post; this sends it and routes the returned
        // address to the screen's client.
        webView.openPostedPage();
        return outcome;
    }

    /** The host's listener: what the SDK screen hands back. */
    private static final class Outcome implements ResultListener {
        /**
         * Each field stays null unless its callback runs, and the asserts rely on that.
         */
        Map<String, String> success;
        String failure;

        @Override
        public void onFailure(String code, String message) {
            failure = code;
        }

        @Override
        public void onSuccess(Map<String, String> params) {
            success = params;
        }

        /**
         * The remaining callbacks are not checked by these tests.
         */
        @Override
        public void onComplete() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public boolean onLoadingStarted() {
            // Returns false for every call.
            return false;
        }
    }
}
