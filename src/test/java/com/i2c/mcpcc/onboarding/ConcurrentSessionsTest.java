/*
 * Checks the concurrent-session screen that the app opens on its own after login for a user with
 * other sessions on record. Each test deep-copies the profile's session list first and puts the
 * copy back in finally, because ending sessions empties or shrinks the same JSON array the next
 * test reads. One test ends all sessions, then logs in again and expects the home module instead
 * of the session screen. The other ends one session and expects exactly one left.
 */
package com.i2c.mcpcc.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.concurrentSession.fragments.ManageConSessions;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * Concurrent sessions (m_ConUserSes): a user signed in elsewhere is shown the other sessions right
 * after login and ends them; the app left there, the next login goes to the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class ConcurrentSessionsTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    @Test
    public void endsTheOtherSessionsAfterLogin() {
        JsonObject profile = server.getStore().user("tnash06").getAsJsonObject("profile");
        // deepCopy keeps a saved list that is separate from the array the server edits.
        JsonArray sessions = profile.getAsJsonArray("userSessions").deepCopy();
        try {
            MCPSecureActivity secure = StartApp.login("tnash06", "Session#2026");
            // The module is opened by the app after login, so it is polled for.
            StartApp.waitUntil(() -> StartApp.module(secure, "m_ConUserSes") != null);
            ModuleContainer module = StartApp.module(secure, "m_ConUserSes");
            StartApp.waitForScreen(module, ManageConSessions.class);
            // The screen must list a session that the store holds.
            assertTrue(StartApp.screenTexts(secure).contains("203.0.113.17"));
            StartApp.tap(secure.findViewById(R.id.btnKillAllSessions));

            StartApp.waitUntil(() -> Steps.shownMessages().contains("All other sessions have been ended."));
            // Ending all sessions must empty the stored list, not merely hide the rows.
            assertEquals(0, profile.getAsJsonArray("userSessions").size());

            // The first secure activity is finished before the second login, so the second login
            // starts its own.
            secure.finish();
            MCPSecureActivity next = StartApp.login("tnash06", "Session#2026");
            // Waits for either module, so the assertion below can tell which one the app chose
            // instead of timing out.
            StartApp.waitUntil(() -> StartApp.module(next, "m_ConUserSes") != null || StartApp.module(next, "m_Home") != null);
            assertNull(StartApp.module(next, "m_ConUserSes"));
        } finally {
            // add replaces the emptied or shortened array under the same key with the saved copy.
            profile.add("userSessions", sessions);
        }
    }

    @Test
    public void endsOneSessionOfTheList() {
        JsonObject profile = server.getStore().user("tnash06").getAsJsonObject("profile");
        JsonArray sessions = profile.getAsJsonArray("userSessions").deepCopy();
        try {
            MCPSecureActivity secure = StartApp.login("tnash06", "Session#2026");
            StartApp.waitUntil(() -> StartApp.module(secure, "m_ConUserSes") != null);
            StartApp.waitForScreen(StartApp.module(secure, "m_ConUserSes"), ManageConSessions.class);
            // findViewById returns the first kill button in the window, which belongs to one row;
            // the store must then keep only the other session.
            StartApp.tap(secure.findViewById(R.id.btnKillSession));

            StartApp.waitUntil(() -> Steps.shownMessages().contains("The session has been ended."));
            assertEquals(1, profile.getAsJsonArray("userSessions").size());
            assertEquals("88002", profile.getAsJsonArray("userSessions").get(0).getAsJsonObject().get("loginSerialNo").getAsString());
        } finally {
            profile.add("userSessions", sessions);
        }
    }
}
