/*
 * Robolectric tests that log in, open the account statements task and follow its Subscription
 * button into the statement subscription task (m_SubStmt), which runs as a separate module beside
 * the statements screen. One test checks that the subscription screen lists the card's delivery
 * fees. The other turns on paper statements for the first card and saves. It then leaves, picks
 * another card and checks that the second card's switches show only that card's own choice.
 */
package com.i2c.mcpcc.history;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mcpcc.statement_delivery.fragments.AccountStmtSubscription;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Statement subscription from the statements screen's Subscription button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class StatementSubscriptionTest {

    // The server starts once, before any test in the class, so every login below has something to
    // answer it.
    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void statementSubscriptionShowsTheCardsDeliveryFees() {
        MCPSecureActivity secure = StartApp.login();
        StartApp.openTask(secure, "m_AcctStmt");
        // A statement date on screen shows that the statements list has loaded, so the
        // Subscription button is there to tap.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Nov 01, 2026"));
        // the statements screen's Subscription button hands the card on to the subscription task
        StartApp.tap(secure.getWindow().getDecorView().findViewWithTag("Subscription"));
        // The subscription opens as its own module; its screen can only be awaited once that
        // module exists.
        StartApp.waitUntil(() -> StartApp.module(secure, "m_SubStmt") != null);
        StartApp.waitForScreen(StartApp.module(secure, "m_SubStmt"), com.i2c.mcpcc.statement_delivery.fragments.AccountStmtSubscription.class);
        // Waiting for the "$1.50" fee shows that the fee data has arrived before the texts are
        // printed and checked for "$0.00".
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("$1.50"));
        List<String> texts = StartApp.printScreen("m_SubStmt", secure);
        assertTrue(texts.toString(), texts.contains("$0.00"));
    }

    @Test
    public void aChoiceSavedForOneCardIsNotShownForAnother() {
        MCPSecureActivity secure = StartApp.login();
        StartApp.openTask(secure, "m_AcctStmt");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Nov 01, 2026"));
        // the first card gets paper statements too, and saves
        StartApp.tap(secure.getWindow().getDecorView().findViewWithTag("Subscription"));
        StartApp.waitUntil(() -> StartApp.module(secure, "m_SubStmt") != null);
        View screen = StartApp.waitForScreen(StartApp.module(secure, "m_SubStmt"), AccountStmtSubscription.class).getView();
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("$1.50"));
        // The switch sits inside the toggle layout, so the first SwitchCompat found there is
        // clicked, and the idle lets its change settle before Save.
        StartApp.first(screen.findViewById(R.id.togglePaperStmt), SwitchCompat.class).performClick();
        StartApp.idle();
        StartApp.tap(screen.findViewById(R.id.btnSave));
        StartApp.tap(StartApp.waitForDialog().getWindow().getDecorView().findViewWithTag("2"));
        // the device's back leaves the subscription
        secure.onBackPressed();
        // Waiting until the module is gone means the next Subscription tap opens a new
        // subscription module for the other card.
        StartApp.waitUntil(() -> StartApp.module(secure, "m_SubStmt") == null);
        // the other card's subscription shows that card's own choice (paperless only)
        StartApp.tap(secure.findViewById(R.id.cardbg));
        // The card background opens the card picker; choosing the masked number closes it and
        // makes that card the current one.
        StartApp.waitUntil(() -> StartApp.module(secure, "m_CardPicker") != null);
        StartApp.tapText(StartApp.module(secure, "m_CardPicker").getView(), "4111 **** **** 7730");
        StartApp.waitUntil(() -> StartApp.module(secure, "m_CardPicker") == null);
        StartApp.tap(secure.getWindow().getDecorView().findViewWithTag("Subscription"));
        StartApp.waitUntil(() -> StartApp.module(secure, "m_SubStmt") != null);
        View other = StartApp.waitForScreen(StartApp.module(secure, "m_SubStmt"), AccountStmtSubscription.class).getView();
        // the fees in the card's own currency
        StartApp.waitUntil(() -> StartApp.texts(other).stream().anyMatch(text -> text.contains("1.50")));
        assertFalse(StartApp.first(other.findViewById(R.id.togglePaperStmt), SwitchCompat.class).isChecked());
        assertTrue(StartApp.first(other.findViewById(R.id.togglePaperlessStmt), SwitchCompat.class).isChecked());
    }
}
