/*
 * Searches the merchant locator for an address and checks the load centers listed for it, and the
 * error shown for an address with none. search opens m_MerchantLocator, types the address, taps
 * apply and runs pending work. The first test then keeps tapping the List button until the list
 * dialog shows a known center, because the list only has entries once the search has answered.
 */
package com.i2c.mcpcc.rewards;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.merchantlocator.fragments.MerchantLocator;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * Merchant locator (m_MerchantLocator) from the start: an address searched, the stand-in's load centers near it
 * in the list (the map's tiles can't be had here); an address with none gets the screen's error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class MerchantLocatorJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void theLoadCentersNearAnAddressAreListed() {
        MCPSecureActivity secure = StartApp.login();
        search(secure, "12 Main Street Springfield");
        // the List button shows the centers once the search has answered (before, it has none to show)
        View listButton = secure.getWindow().getDecorView().findViewWithTag("List");
        // The tap sits inside the wait so it is retried until the results are in. Each poll checks
        // the latest dialog for "QuickLoad Main Street".
        StartApp.waitUntil(() -> {
            StartApp.tap(listButton);
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && StartApp.texts(dialog.getWindow().getDecorView()).contains("QuickLoad Main Street");
        });
        // Reads the text of the dialog left showing by the successful poll.
        String list = StartApp.waitForDialogText();
        System.out.println("LoadCentersList: " + list);
        assertTrue(list, list.contains("QuickLoad Main Street"));
        assertTrue(list, list.contains("CashPoint Market"));
        // a center in another city is not near the address
        assertFalse(list, list.contains("QuickLoad Lakeside"));
    }

    @Test
    public void anAddressWithNoLoadCenterGetsTheError() {
        MCPSecureActivity secure = StartApp.login();
        search(secure, "1 Nowhere Lane Smallville");
        // The error arrives as a dialog rather than as text on the screen.
        assertTrue(StartApp.waitForDialogText().contains("No load center found!"));
    }

    private static MerchantLocator search(MCPSecureActivity secure, String address) {
        ModuleContainer module = StartApp.openTask(secure, "m_MerchantLocator");
        MerchantLocator screen = StartApp.waitForScreen(module, MerchantLocator.class);
        StartApp.type(screen.getView().findViewById(R.id.addressField), address);
        StartApp.tap(screen.getView().findViewById(R.id.applyBtn));
        // Running pending work lets the search call start and answer before the caller looks for
        // results or an error.
        StartApp.idle();
        return screen;
    }
}
