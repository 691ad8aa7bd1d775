/*
 * Checks the bank-link path of m_ACHList's Add, where Add starts an activity for result instead of
 * opening the manual form. openAdd logs in, sets callAchPlaidApi to Y in the cache manager and
 * waits until Add has started that activity. Each test then hands back a result through
 * Robolectric's shadow of the activity: either a LinkSuccess carrying a public token taken from
 * the server's linkedBanks, or RESULT_CANCELED. On success the flow moves to the m_ACHPlaid module
 * and ends with the account in the user's store. On cancel, a dialog leads to the manual form.
 * bankLinkOff puts N back after each test.
 */
package com.i2c.mcpcc.bankift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_bank_account.fragments.AddBankAccount;
import com.i2c.mcpcc.manage_bank_account.fragments.AddBankAccountSuccess;
import com.i2c.mcpcc.manage_bank_account.fragments.PlaidAccountReview;
import com.i2c.mcpcc.manage_bank_account.fragments.PlaidAccounts;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.manager.AppManager;
import com.plaid.link.result.LinkInstitution;
import com.plaid.link.result.LinkSuccess;
import com.plaid.link.result.LinkSuccessMetadata;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;

import server.StandInServer;

/**
 * Adding a bank account through the bank-link SDK (m_ACHList's Add when the pre-login setting
 * callAchPlaidApi asks for it): the app gets a link token from the stand-in and launches the SDK's link screen, whose
 * service can't be reached here; the test answers for that screen with the SDK's own result (a
 * public token of a bank the stand-in knows, or the user leaving it). The app then lists the linked
 * bank's accounts (m_ACHPlaid) and adds the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class BankLinkTest {

    /** The result code with which the SDK's link screen hands back a linked bank. */
    private static final int LINK_SUCCESS = 96171;

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    /** Back to the stand-in's pre-login setting (callAchPlaidApi "N": bank accounts are added by hand). */
    @After
    public void bankLinkOff() {
        // Runs after a failed test too, so no later test starts with the link on.
        AppManager.getCacheManager().setCallAchPlaidApi("N");
    }

    @Test
    public void addLinkedBankAccount() {
        MCPSecureActivity secure = openAdd();
        // Takes the activity Add started; openAdd cleared the earlier ones, so this is the link
        // screen.
        ShadowActivity.IntentForResult link = shadowOf(secure).getNextStartedActivityForResult();
        // Uses the first key of the server's linkedBanks as the public token, so the token always
        // names a bank the server knows.
        String publicToken = server.getStore().section("bankIft").getAsJsonObject().getAsJsonObject("linkedBanks").keySet().iterator().next();
        // Packs the token and the institution's metadata into a LinkSuccess under the link_result
        // extra.
        Intent result = new Intent().putExtra("link_result", new LinkSuccess(publicToken,
                new LinkSuccessMetadata(new LinkInstitution("ins_standin", "Lakeside Credit Union"), Collections.emptyList(), "session-1", "{}")));
        // Delivering LINK_SUCCESS against the started intent makes the app handle the result as if
        // the link screen had finished.
        shadowOf(secure).receiveResult(link.intent, LINK_SUCCESS, result);

        // The accounts open in a separate module, which must exist before it can be searched.
        StartApp.waitUntil(() -> StartApp.module(secure, "m_ACHPlaid") != null);
        ModuleContainer plaid = StartApp.module(secure, "m_ACHPlaid");
        StartApp.waitForScreen(plaid, PlaidAccounts.class);
        // *** 5077 is one of the accounts the server lists for the linked bank.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("*** 5077"));
        StartApp.printScreen("linked-accounts", secure);
        // the row's container (the box around its labels) takes the tap
        ArrayList<View> shown = new ArrayList<>();
        secure.getWindow().getDecorView().findViewsWithText(shown, "*** 5077", View.FIND_VIEWS_WITH_TEXT);
        View row = shown.get(0);
        // Climbs from the label's view through its parents until one of them holds
        // myBankAccountContainer.
        while (row.findViewById(R.id.myBankAccountContainer) == null) {
            row = (View) row.getParent();
        }
        StartApp.tap(row.findViewById(R.id.myBankAccountContainer));
        StartApp.waitForScreen(plaid, PlaidAccountReview.class);
        StartApp.printScreen("linked-account-review", secure);
        StartApp.tapText(secure, "Add Account");
        StartApp.waitForScreen(plaid, AddBankAccountSuccess.class);
        assertTrue(StartApp.printScreen("linked-account-added", secure).contains("Bank account *5077 has been added."));
        JsonObject added = null;
        for (JsonElement element : server.getStore().user(StartApp.USER_ID).getAsJsonObject("bankIft").getAsJsonArray("achAccounts")) {
            // String.valueOf gives the element's JSON text, quotes included, which replace strips;
            // a missing field gives "null" and no match. The loop does not stop, so the last match
            // wins.
            if ("enc-lk-55077".equals(String.valueOf(element.getAsJsonObject().get("encryptedAccountNo")).replace("\"", ""))) {
                added = element.getAsJsonObject();
            }
        }
        assertNotNull(added);
        // The linked account is stored as active at once, unlike a hand-added one, which starts as
        // P.
        assertEquals("A", added.get("status").getAsString());
    }

    /** Leaving the link screen without a bank offers adding the account by hand. */
    @Test
    public void leavingTheLinkOffersAddingByHand() {
        MCPSecureActivity secure = openAdd();
        ShadowActivity.IntentForResult link = shadowOf(secure).getNextStartedActivityForResult();
        // RESULT_CANCELED with no data is the result of the user leaving the link screen.
        shadowOf(secure).receiveResult(link.intent, Activity.RESULT_CANCELED, null);
        assertTrue(StartApp.waitForDialogText().contains("Your bank was not linked. You can add the account by hand."));
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "Add Manually");
        // The manual form opens inside m_ACHList itself, not in a new module.
        StartApp.waitForScreen(StartApp.module(secure, "m_ACHList"), AddBankAccount.class);
    }

    /**
     * Logs in, turns the bank link on (as a pre-login answer with callAchPlaidApi "Y" would), opens
     * the bank accounts and taps Add: the link screen is started.
     */
    private static MCPSecureActivity openAdd() {
        MCPSecureActivity secure = StartApp.login();
        // a phone's screen: the SDK opens its link screen only on a device with portrait mode
        shadowOf(secure.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SCREEN_PORTRAIT, true);
        // Set after login and before the task opens, so Add reads Y when tapped.
        AppManager.getCacheManager().setCallAchPlaidApi("Y");
        StartApp.openTask(secure, "m_ACHList");
        View add = secure.getWindow().getDecorView().findViewWithTag("Add");
        // Add must be visible and wired before the tap, or nothing is started.
        StartApp.waitUntil(() -> add.getVisibility() == View.VISIBLE && add.hasOnClickListeners());
        // the activities started so far (the login's) are not the link screen
        shadowOf(secure).clearNextStartedActivities();
        StartApp.tap(add);
        // peek leaves the started activity queued, so the test can still take it with
        // getNextStartedActivityForResult.
        StartApp.waitUntil(() -> shadowOf(secure).peekNextStartedActivityForResult() != null);
        return secure;
    }
}
