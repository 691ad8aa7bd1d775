/*
 * Edits the credit limit in the spending limits task. A first amount above the card's limit must
 * raise a refusal dialog naming 5,000.00, which the test closes through its OK widget. A second
 * amount below it must end in the success dialog. withText() finds a TextView by its exact trimmed
 * text in a dialog's view tree.
 */
package com.i2c.mcpcc.spendingLimit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.spendingLimit.fragments.SpendingLimitsFragment;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.i2c.mobile.base.widget.BaseWidgetView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Spending limits from the start (m_SpendingLimits): the cardholder's credit limit of the current
 * card is changed through the stand-in; a limit above the card's own is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class SpendingLimitsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void changeTheCreditLimit() {
        MCPSecureActivity dashboard = StartApp.login();
        ModuleContainer module = StartApp.openTask(dashboard, "m_SpendingLimits");
        SpendingLimitsFragment screen = StartApp.waitForScreen(module, SpendingLimitsFragment.class);
        StartApp.printScreen("m_SpendingLimits", dashboard);
        View view = screen.getView();
        // Tapping the credit limit row brings up its amount field and save button.
        StartApp.tap(view.findViewById(R.id.creditLimitInnerContainer));

        // above the card's own limit: the app refuses it without asking the stand-in
        StartApp.type(view.findViewById(R.id.clEditAmount), "6000");
        StartApp.tap(view.findViewById(R.id.clBtnSave));
        // 6000 is above the card's 5,000.00, so the refusal dialog names that figure.
        assertTrue(StartApp.waitForDialogText().contains("5,000.00"));
        Dialog exceeded = ShadowDialog.getLatestDialog();
        View ok = withText(exceeded.getWindow().getDecorView(), "OK");
        // The OK text sits inside a widget, so the loop climbs parents to the enclosing
        // BaseWidgetView, and the tap goes to that widget rather than its label.
        while (!(ok instanceof BaseWidgetView)) {
            ok = (View) ok.getParent();
        }
        StartApp.tap(ok);
        // The dialog must be closed by the OK tap itself.
        assertFalse(exceeded.isShowing());

        // 4000 is under the 5,000.00 limit, so this save goes through to the server.
        StartApp.type(view.findViewById(R.id.clEditAmount), "4000");
        // the app's buttons take a new tap a second after the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartApp.tap(view.findViewById(R.id.clBtnSave));
        // The refusal dialog is no longer showing, so only the new success dialog can satisfy this
        // wait.
        StartApp.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Your limit is updated.") != null);
        StartApp.printScreen("saved", dashboard);
    }

    // Searches depth first and returns the first match; a null text reads as "null" and so never
    // matches.
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
