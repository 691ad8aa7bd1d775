/*
 * Sets the credit user's posting method from payment preferences: open the posting screen, try
 * Save with nothing chosen, choose the first method, save, and confirm in the dialog. The methods
 * list is used by position, with the choice in row 0 and Save in row 2. The test then reads the
 * saved method from the user's creditPostingPreference in the store and waits for the preferences
 * to show it.
 */
package com.i2c.mcpcc.creditpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.creditpayment.paymentpreferences.fragments.PaymentPreferences;
import com.i2c.mcpcc.creditpayment.postingpreferences.fragments.PaymentPreferencesPosting;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * Posting preferences from the start with the credit card user: payment preferences (m_PaymentPreferences) open
 * the posting methods the stand-in offers; Save does nothing until one is chosen; the chosen method is saved in the
 * stand-in and the preferences then show it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class PostingPreferencesTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void choosePostingMethod() throws Exception {
        MCPSecureActivity secure = StartApp.login(MakePaymentTest.CREDIT_USER, MakePaymentTest.CREDIT_PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_PaymentPreferences");
        StartApp.waitForScreen(module, PaymentPreferences.class);
        // The link text appears only after the preferences load, so the tap waits for it.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Set Up Posting Preferences"));
        StartApp.tapText(secure, "Set Up Posting Preferences");
        PaymentPreferencesPosting posting = StartApp.waitForScreen(module, PaymentPreferencesPosting.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Even Distribution"));
        StartApp.printScreen("m_PaymentPreferences posting", secure);
        RecyclerView methods = posting.getView().findViewById(R.id.distributionRecyclerView);
        // Save lives in row 2; this view is used for the attempt with nothing chosen.
        View save = methods.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnDistSave);

        // nothing chosen: Save does not save
        StartApp.tap(save);
        // With nothing chosen, the posting screen must still be current.
        assertTrue(StartApp.currentScreen(module) instanceof PaymentPreferencesPosting);

        // Row 0 is the method that must come out as PROPORTIONAL_DIST in the store and as
        // Proportional Distribution on screen.
        StartApp.tap(methods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardSelect));
        StartApp.tap(methods.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnDistSave));
        // The wait needs the latest dialog to be showing and to hold the control tagged "5", so an
        // earlier dialog or one not yet built is not taken.
        StartApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("5") != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(StartApp.waitForDialogText().contains("Proportional Distribution"));
        StartApp.tap(done.getWindow().getDecorView().findViewWithTag("5"));
        // Once the dialog's control is tapped, the store must already hold the code; the screen
        // then shows its label, not the code.
        assertEquals("PROPORTIONAL_DIST", StartApp.startServer().getStore().user(MakePaymentTest.CREDIT_USER)
                .getAsJsonObject("creditPostingPreference").get("paymentDistributionMethod").getAsString());
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Proportional Distribution"));
        StartApp.printScreen("m_PaymentPreferences saved", secure);
    }
}
