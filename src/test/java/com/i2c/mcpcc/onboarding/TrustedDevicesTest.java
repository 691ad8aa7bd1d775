/*
 * Drives the trusted-devices screen of the logged-in activity against a shared in-process server
 * whose JSON store the tests read and change directly. Each test snapshots the user's
 * trustedDevices array and takes the first device's model. It then uses askToRemove to reach the
 * removal confirmation. One test confirms and checks that the store lost one device; the other
 * cancels and checks that the count is unchanged. The finally blocks put the snapshot back, so
 * later tests find the same devices whatever the outcome.
 */
package com.i2c.mcpcc.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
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

import java.util.List;

import server.StandInServer;

/** Trusted devices (m_TrustedDevices, security menu): the user's devices listed, one removed; Cancel keeps it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class TrustedDevicesTest {

    // Started once for the class in @BeforeClass and shared by every test; its store is live state
    // that the tests change and then restore.
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    /** Opens the list, unfolds the row of the device's model and taps its Remove; returns the confirmation. */
    private static Dialog askToRemove(MCPSecureActivity secure, String model) {
        StartApp.openTask(secure, "m_TrustedDevices");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains(model));
        View list = secure.findViewById(R.id.rvDeviceList);
        // Starts as the list itself, so if no child shows the model the taps below search the
        // whole list; if several children show it, the loop keeps overwriting and the last match
        // wins.
        View row = list;
        for (int i = 0; i < ((android.view.ViewGroup) list).getChildCount(); i++) {
            if (StartApp.texts(((android.view.ViewGroup) list).getChildAt(i)).contains(model)) {
                row = ((android.view.ViewGroup) list).getChildAt(i);
            }
        }
        // The model is tapped first, and the Remove button is then looked up inside that same row,
        // so another row's button cannot be hit.
        StartApp.tapText(row, model);
        StartApp.tap(row.findViewById(R.id.btnRemoveDevice));
        return StartApp.waitForDialog();
    }

    @Test
    public void removesATrustedDevice() {
        JsonObject user = server.getStore().user(StartApp.USER_ID);
        // A deep copy, so changes the server later makes to the user's live array cannot reach the
        // snapshot that the finally block puts back.
        JsonArray devices = user.getAsJsonArray("trustedDevices").deepCopy();
        String model = devices.get(0).getAsJsonObject().get("deviceModel").getAsString();
        try {
            MCPSecureActivity secure = StartApp.login();
            Dialog confirm = askToRemove(secure, model);
            List<String> asked = StartApp.texts(confirm.getWindow().getDecorView());
            // The whole text list is the failure message, so a mismatch shows what the dialog
            // actually said.
            assertTrue(asked.toString(), asked.contains("Remove " + model + " from your trusted devices?"));
            StartApp.tapText(confirm.getWindow().getDecorView(), "Remove");

            StartApp.waitUntil(() -> Steps.shownMessages().contains(model + " has been removed from your trusted devices."));
            // Reads the live array from the user object again rather than the copy; for example, 3
            // devices before must leave 2.
            assertEquals(devices.size() - 1, user.getAsJsonArray("trustedDevices").size());
        } finally {
            // Restores the full list even when an assertion failed, so the other test still finds
            // the first device.
            user.add("trustedDevices", devices);
        }
    }

    @Test
    public void cancelKeepsTheDevice() {
        JsonObject user = server.getStore().user(StartApp.USER_ID);
        JsonArray devices = user.getAsJsonArray("trustedDevices").deepCopy();
        String model = devices.get(0).getAsJsonObject().get("deviceModel").getAsString();
        try {
            MCPSecureActivity secure = StartApp.login();
            Dialog confirm = askToRemove(secure, model);
            StartApp.tapText(confirm.getWindow().getDecorView(), "Cancel");

            // Waiting for the dialog to close gives Cancel time to take effect before the count is
            // compared with the untouched snapshot's size.
            StartApp.waitUntil(() -> !confirm.isShowing());
            assertEquals(devices.size(), user.getAsJsonArray("trustedDevices").size());
        } finally {
            user.add("trustedDevices", devices);
        }
    }
}
