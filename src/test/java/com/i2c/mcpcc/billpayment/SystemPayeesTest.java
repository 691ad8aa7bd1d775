/*
 * Opens m_AddEditSystemPayee and walks its nested lists: the groups in rvSystemPayee, the
 * categories in rvSystemPayeeCategories inside a group's row, and the payees in
 * rvSystemPayeeDetail. Once the Utilities group shows, it is tapped open only if Electricity is
 * not yet shown. The Electricity category is then tapped, and shown gathers the texts of every
 * payee row to check which payees are listed. row and shown both scroll to each position and wait
 * for its holder, because RecyclerView binds only rows near the visible area.
 */
package com.i2c.mcpcc.billpayment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.billpayment.fragments.payees.SystemPayee;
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

import java.util.ArrayList;
import java.util.List;

/**
 * System payees from the start (m_AddEditSystemPayee): the stand-in's payee groups and their
 * categories, and a category's payees.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class SystemPayeesTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    /** The stand-in's groups and categories, a category's payees. */
    @Test
    public void systemPayees() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_AddEditSystemPayee");
        SystemPayee screen = StartApp.waitForScreen(module, SystemPayee.class);
        try {
            // The screen is printed even when Utilities never shows, so a failed wait leaves a
            // picture of the screen.
            StartApp.waitUntil(() -> StartApp.texts(screen.getView()).contains("Utilities"));
        } finally {
            StartApp.printScreen("m_AddEditSystemPayee", secure);
        }
        // Utilities is tapped only when Electricity is not yet shown, so a group already open is
        // left as it is.
        if (!StartApp.texts(screen.getView()).contains("Electricity")) {
            StartApp.tap(row((RecyclerView) screen.getView().findViewById(R.id.rvSystemPayee), "Utilities"));
        }
        StartApp.waitUntil(() -> StartApp.texts(screen.getView()).contains("Electricity"));
        // The inner row call finds the group row whose texts include Electricity, its categories
        // among them. The outer call finds the Electricity row in that row's own category list and
        // taps it.
        StartApp.tap(row((RecyclerView) row((RecyclerView) screen.getView().findViewById(R.id.rvSystemPayee), "Electricity").findViewById(R.id.rvSystemPayeeCategories), "Electricity"));
        StartApp.printScreen("system-payees", secure);
        List<String> payees = shown((RecyclerView) screen.getView().findViewById(R.id.rvSystemPayeeDetail));
        assertTrue(payees.contains("City Power"));
        assertTrue(payees.contains("Sunrise Electric"));
        // Metro Water must not be among Electricity's payees.
        assertFalse(payees.contains("Metro Water"));
    }

    /** The texts of every row of the list, each scrolled to as a user would. */
    private static List<String> shown(RecyclerView list) {
        List<String> seen = new ArrayList<>();
        StartApp.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Visits every position in order, so the result holds the texts of row 0, then row 1, and
        // so on.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            int shown = position;
            list.scrollToPosition(shown);
            // Each position is scrolled to and waited on until its holder exists, because rows far
            // from view have no holder.
            StartApp.waitUntil(() -> list.findViewHolderForAdapterPosition(shown) != null);
            seen.addAll(StartApp.texts(list.findViewHolderForAdapterPosition(shown).itemView));
        }
        return seen;
    }

    /** The row of the list that shows the text (scrolled to, as a user would), once the list shows it. */
    private static View row(RecyclerView list, String text) {
        List<String> seen = new ArrayList<>();
        StartApp.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Returns the first row whose texts include the given text, scanning from position 0.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            int shown = position;
            list.scrollToPosition(shown);
            StartApp.waitUntil(() -> list.findViewHolderForAdapterPosition(shown) != null);
            View item = list.findViewHolderForAdapterPosition(shown).itemView;
            seen.addAll(StartApp.texts(item));
            if (StartApp.texts(item).contains(text)) {
                return item;
            }
        }
        // The error lists the texts of all the rows passed before giving up.
        throw new AssertionError("no row of " + text + " in " + seen);
    }
}
