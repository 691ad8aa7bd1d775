/*
 * Robolectric tests of the Alert History tab of m_Alerts, logged in as StartApp's default user.
 * openHistory opens the tab and waits until this month's alert is listed; filter opens the
 * footer's Filter, picks a page and option of the filter sheet and applies it; sheet finds that
 * filter fragment among the history's child fragments. One test applies a period and then a
 * channel and switches card, checking which alert texts stay in the list, and the other counts the
 * channel rows of one alert.
 */
package com.i2c.mcpcc.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.alerts.fragments.AlertHistory;
import com.i2c.mcpcc.alerts.fragments.AlertHistoryFiltersVC;
import com.i2c.mcpcc.alerts.fragments.ManageAlerts;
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

/**
 * Card alerts (m_Alerts), its Alert History tab: this month's sent alerts from the stand-in, then the
 * filters (a longer period brings an older alert in; a channel leaves out the alerts not sent on it),
 * then another card's own history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class}, qualifiers = "h1200dp")
public class AlertHistoryTest {

    // Message texts of two alerts in the server's history; rows are told apart by these exact
    // strings, so they must match the server data.
    private static final String THIS_MONTH = "A purchase of 42.10 at City Grocers.";
    private static final String FORTY_DAYS_AGO = "A purchase of 820.00 at Hometech Store.";

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void historyFilteredByPeriodAndChannel() {
        MCPSecureActivity secure = StartApp.login();
        AlertHistory history = openHistory(secure);
        StartApp.printScreen("alert history", secure);
        // No wait is needed: openHistory already waited for this month's alert, so the list for
        // the default period is loaded.
        assertFalse(StartApp.texts(history.getView()).contains(FORTY_DAYS_AGO));

        filter(secure, history, "Period", "Last 3 Months");
        StartApp.waitUntil(() -> StartApp.texts(history.getView()).contains(FORTY_DAYS_AGO));
        StartApp.printScreen("last 3 months", secure);

        filter(secure, history, "Channels", "Push Notification");
        // After the channel filter the older alert is gone, while this month's alert, which also
        // went out by push, stays.
        StartApp.waitUntil(() -> !StartApp.texts(history.getView()).contains(FORTY_DAYS_AGO));
        StartApp.printScreen("push notifications of the last 3 months", secure);
        StartApp.waitUntil(() -> StartApp.texts(history.getView()).contains(THIS_MONTH));

        // another card of the user: its own history, without the first card's alerts
        StartApp.tap(history.getView().findViewById(R.id.card_view));
        StartApp.waitUntil(() -> StartApp.module(secure, "m_CardPicker") != null);
        StartApp.tapText(StartApp.module(secure, "m_CardPicker").getView(), "4111 **** **** 7730");
        // Waits both for the new card's digits in the list and for no loader, so the other card's
        // history has finished loading before the assertion.
        StartApp.waitUntil(() -> StartApp.texts(history.getView()).toString().contains("7730") && StartApp.noLoader());
        // The failure message is the list's texts, to show what was on screen.
        assertFalse(StartApp.texts(history.getView()).toString(), StartApp.texts(history.getView()).contains(THIS_MONTH));
    }

    @Test
    public void eachChannelOfAnAlertHasItsOwnRow() {
        MCPSecureActivity secure = StartApp.login();
        AlertHistory history = openHistory(secure);
        // this month's alert went out by e-mail and push: a row each, not one row off the screen
        ViewGroup list = history.getView().findViewById(R.id.rvActions);
        // Stays -1 if no row shows the alert, so the assertion fails then as well.
        int rows = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartApp.texts(list.getChildAt(i)).contains(THIS_MONTH)) {
                // Counts the children of the row's designLayout, one per channel; if several rows
                // match, the last one decides.
                rows = ((ViewGroup) list.getChildAt(i).findViewById(com.i2c.mobile.R.id.designLayout)).getChildCount();
            }
        }
        assertEquals(2, rows);
    }

    /** Alerts' Alert History, with this month's alert shown. */
    private static AlertHistory openHistory(MCPSecureActivity secure) {
        ModuleContainer module = StartApp.openTask(secure, "m_Alerts");
        StartApp.waitForScreen(module, ManageAlerts.class);
        // Tabs are picked by their visible text anywhere in the activity.
        StartApp.tapText(secure, "Alert History");
        AlertHistory history = StartApp.waitForScreen(module, AlertHistory.class);
        StartApp.waitUntil(() -> StartApp.texts(history.getView()).contains(THIS_MONTH));
        return history;
    }

    /** The footer's Filter, the page of the filter sheet, its option, Apply. */
    private static void filter(MCPSecureActivity secure, AlertHistory history, String page, String option) {
        // The Filter button is found by its tag in the activity's decor view, not by id.
        StartApp.tap(secure.getWindow().getDecorView().findViewWithTag("Filter"));
        // sheet is asked twice: it returns null until a resumed filter fragment exists, and that
        // fragment's view may still be null just after.
        StartApp.waitUntil(() -> sheet(history) != null && sheet(history).getView() != null);
        View sheet = sheet(history).getView();
        StartApp.tapText(sheet, page);
        StartApp.waitUntil(() -> StartApp.texts(sheet).contains(option));
        StartApp.printScreen("filters", secure);
        StartApp.tapText(sheet, option);
        StartApp.tap(sheet.findViewById(R.id.doneBtn));
    }

    private static AlertHistoryFiltersVC sheet(AlertHistory history) {
        for (Fragment fragment : history.getChildFragmentManager().getFragments()) {
            // Only a resumed fragment counts, so a filter sheet that is still listed but no longer
            // resumed is skipped.
            if (fragment instanceof AlertHistoryFiltersVC && fragment.isResumed()) {
                return (AlertHistoryFiltersVC) fragment;
            }
        }
        // Null means no open sheet; filter keeps waiting on this.
        return null;
    }
}
