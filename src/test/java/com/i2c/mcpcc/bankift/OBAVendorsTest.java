package com.i2c.mcpcc.bankift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.obaVendor.fragments.OBAVendorList;
import com.i2c.mcpcc.obaVendor.fragments.OBAVendorDetail;
import com.i2c.mcpcc.obaVendor.fragments.OBAVendorDisableSuccess;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Service providers (m_OBAVendors): the card's linked providers from the stand-in; disabling one
 * (detail, confirmation dialog, delink call) shows the success screen with its name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class OBAVendorsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    /** Launched as a new process: the session's card lists by task (static) hold no earlier test user's card. */
    @Before
    public void newProcess() {
        SessionCacheManager.getInstance().setCardsByReference(null);
    }

    @Test
    public void disableLinkedProvider() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_OBAVendors");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("QuickPay Wallet"));
        assertTrue(StartApp.printScreen("oba-vendors", secure).contains("Budget Planner"));

        StartApp.tapText(secure, "Budget Planner");
        StartApp.waitForScreen(module, OBAVendorDetail.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Disable"));
        StartApp.tapText(secure, "Disable");
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "Disable");
        StartApp.waitForScreen(module, OBAVendorDisableSuccess.class);
        assertTrue(StartApp.printScreen("oba-vendor-disabled", secure).contains("Budget Planner has been disabled."));
    }

    /** The card's only provider disabled, and no longer listed: back on the list, the empty state shows instead of it (user ovale17). */
    @Test
    public void disablingTheLastProviderShowsTheEmptyList() {
        MCPSecureActivity secure = StartApp.login("ovale17", "Vendor#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_OBAVendors");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Savings Tracker"));
        StartApp.tapText(secure, "Savings Tracker");
        StartApp.waitForScreen(module, OBAVendorDetail.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Disable"));
        StartApp.tapText(secure, "Disable");
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "Disable");
        View success = StartApp.waitForScreen(module, OBAVendorDisableSuccess.class).getView();
        StartApp.tap(success.findViewById(R.id.btnBackToServiceProvider));
        View list = StartApp.waitForScreen(module, OBAVendorList.class).getView();
        StartApp.waitUntil(StartApp::noLoader);
        assertEquals(View.VISIBLE, list.findViewById(R.id.lytEmpty).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.obaVendorDescription).getVisibility());
    }

    /** A provider whose link is still pending cannot be disabled: its detail has no Disable button. */
    @Test
    public void pendingProviderHasNoDisable() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_OBAVendors");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("QuickPay Wallet"));
        StartApp.tapText(secure, "QuickPay Wallet");
        StartApp.waitForScreen(module, OBAVendorDetail.class);
        assertFalse(StartApp.screenTexts(secure).contains("Disable"));
    }

    /** The pending provider was never accessed: a holder that showed the other provider's date shows none for it. */
    @Test
    public void aProviderWithoutAccessDateShowsNoneInARecycledRow() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_OBAVendors");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("QuickPay Wallet"));
        RecyclerView rows = StartApp.waitForScreen(module, OBAVendorList.class).getView().findViewById(R.id.obaVendorDescription);
        RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
        assertTrue(StartApp.texts(first.itemView).contains("12/08/2026"));

        // scrolled: the first row's holder shows the pending provider
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter()).bindViewHolder(first, 1);
        assertTrue(StartApp.texts(first.itemView).contains("QuickPay Wallet"));
        assertFalse(StartApp.texts(first.itemView).toString(), StartApp.texts(first.itemView).contains("12/08/2026"));
    }
}
