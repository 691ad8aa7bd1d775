/*
 * Drives the travel plans module through the whole app under Robolectric and checks each action
 * against the JSON that the in-process server keeps for the logged-in user. Every test logs in
 * again through openPlans, which also sets the shared secure field that the other helpers use to
 * find the m_TravelPlans module, so openPlans must run first in each test. The server is started
 * once for the class, and its store is shared and changed by the tests. Counts are therefore read
 * before an action and compared afterwards instead of being fixed. A plan counts as in force
 * unless it is marked completed, and the list on screen is expected to show exactly those plans.
 */
package com.i2c.mcpcc.cardmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mcpcc.travelPlans.fragments.AddTravelPlan;
import com.i2c.mcpcc.travelPlans.fragments.ReviewTravelPlan;
import com.i2c.mcpcc.travelPlans.fragments.TravelPlans;

import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.MultiColumnSelectorWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import server.StandInServer;

/**
 * Travel plans from the start: log in, open the menu task, and the plans in force that the stand-in
 * keeps for the card are listed; a plan is edited (its e-mail alert turned on or off) through its form
 * and review, and one is deleted from its row after the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class TravelPlansJobTest {

    // Started once for the class. Deletions, edits and additions all change its store, so a test
    // that runs later sees the earlier changes.
    private static StandInServer server;
    // Reassigned by every openPlans call and read by the helpers, so it refers to the activity of
    // the current test's login.
    private static MCPSecureActivity secure;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    @Test
    public void travelPlansListsTheCardsPlans() {
        RecyclerView plans = openPlans();
        // The adapter count must equal the number of plans that are not completed, so completed
        // plans in the store must be left out of the list.
        assertEquals(plansInForce(), plans.getAdapter().getItemCount());
    }

    @Test
    public void deleteTravelPlanAfterItsConfirmation() {
        RecyclerView plans = openPlans();
        // Counted before the delete because earlier tests may already have added or removed plans.
        int before = plansInForce();
        // Rows are bound after the adapter is set, so the first child may not exist yet when
        // openPlans returns.
        StartApp.waitUntil(() -> plans.getChildCount() > 0);
        View row = plans.getChildAt(0);
        StartApp.tap(row.findViewById(R.id.itemMainContainer));
        // The delete button is looked up on the current first child after the row tap, not on the
        // row reference taken before it.
        StartApp.tap(plans.getChildAt(0).findViewById(R.id.btnTravelPlanDelete));
        // The confirmation is recognised by the view tagged "4" in its decor view, and that same
        // tagged view is tapped to confirm.
        Dialog confirm = dialogWithTag("4");
        StartApp.tap(confirm.getWindow().getDecorView().findViewWithTag("4"));
        // The result dialog is recognised by a view tagged "5". Its text is checked, and then that
        // view is tapped to dismiss it.
        Dialog done = dialogWithTag("5");
        String text = StartApp.waitForDialogText();
        assertTrue(text, text.contains("Your travel plan has been deleted."));
        StartApp.tap(done.getWindow().getDecorView().findViewWithTag("5"));
        // The store already holds one plan in force fewer at this point, but the list may refresh
        // later, so the next line waits instead of asserting.
        assertEquals(before - 1, plansInForce());
        StartApp.waitUntil(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == before - 1);
    }

    @Test
    public void editTravelPlanTurnsItsEmailAlertOnOrOff() {
        RecyclerView plans = openPlans();
        JsonObject plan = firstPlanInForce();
        // Reads the flag before the edit. A missing cardNotifyViaEmail counts as "N", so in that
        // case the edit is expected to store "Y".
        boolean email = "Y".equals(plan.has("cardNotifyViaEmail") ? plan.get("cardNotifyViaEmail").getAsString() : "N");
        StartApp.waitUntil(() -> plans.getChildCount() > 0);
        StartApp.tap(plans.getChildAt(0).findViewById(R.id.itemMainContainer));
        StartApp.tap(plans.getChildAt(0).findViewById(R.id.btnTravelPlanEdit));
        // The edit form opens inside the same m_TravelPlans container, so the module is found by
        // that name.
        ModuleContainer module = StartApp.module(secure, "m_TravelPlans");
        View form = StartApp.waitForScreen(module, AddTravelPlan.class).getView();
        // A single tap on the e-mail channel toggles the alert, so the stored value must become
        // the opposite of the one read above.
        StartApp.tap(form.findViewById(R.id.btnTravelPlanAlertChannelEmail));
        StartApp.tap(form.findViewById(R.id.btnSave));
        View review = StartApp.waitForScreen(module, ReviewTravelPlan.class).getView();
        StartApp.tap(review.findViewById(R.id.btnSave));
        Dialog done = dialogWithTag("5");
        String text = StartApp.waitForDialogText();
        assertTrue(text, text.contains("Your travel plan has been updated."));
        StartApp.tap(done.getWindow().getDecorView().findViewWithTag("5"));
        // Reads the same store object taken before the edit, so this passes only if the server
        // changes that object in place.
        assertEquals(email ? "N" : "Y", plan.get("cardNotifyViaEmail").getAsString());
    }

    @Test
    public void addTravelPlanWithADestinationAndItsStartAndEnd() {
        RecyclerView plans = openPlans();
        // Counts every plan of the card, completed ones included, because an addition is appended
        // to this raw array.
        int before = server.getStore().user(StartApp.USER_ID).getAsJsonObject("travelPlans").getAsJsonArray("100000000001").size();
        View form = openAddForm();
        // The first cached country is used: the test taps its display value, and the stored plan
        // must carry its key.
        KeyValuePair country = AppManager.getCacheManager().getSelectorDataSet("iftCountriesCurrency").get(0);
        Calendar nextYear = fillAddForm(form, country);
        StartApp.tap(form.findViewById(R.id.btnSave));
        ModuleContainer module = StartApp.module(secure, "m_TravelPlans");
        View review = StartApp.waitForScreen(module, ReviewTravelPlan.class).getView();
        StartApp.tap(review.findViewById(R.id.btnSave));
        Dialog done = dialogWithTag("5");
        String text = StartApp.waitForDialogText();
        assertTrue(text, text.contains("Your travel plan has been added."));
        StartApp.tap(done.getWindow().getDecorView().findViewWithTag("5"));
        JsonArray stored = server.getStore().user(StartApp.USER_ID).getAsJsonObject("travelPlans").getAsJsonArray("100000000001");
        assertEquals(before + 1, stored.size());
        // The new plan is expected to be the last element, that is, appended.
        JsonObject added = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals(country.getKey(), added.getAsJsonArray("locIdList").get(0).getAsString());
        // Only the year is compared. The first four characters of expiryDate must equal the year
        // of the end date set one year ahead, so a start year of 2030 must give "2031".
        assertEquals(String.valueOf(nextYear.get(Calendar.YEAR)), added.get("expiryDate").getAsString().substring(0, 4));
    }

    @Test
    public void addTravelPlanEndingWhenItStartsIsRefused() {
        RecyclerView plans = openPlans();
        int before = server.getStore().user(StartApp.USER_ID).getAsJsonObject("travelPlans").getAsJsonArray("100000000001").size();
        View form = openAddForm();
        // The sheet is confirmed without any change, so the end stays equal to the start and
        // saving must be refused.
        View sheet = openDateTimeSheet(form);
        StartApp.tap(sheet.findViewById(R.id.doneBtn));
        StartApp.tap(form.findViewById(R.id.btnSave));
        // The dialog text is its message joined to its button label. The form must stay on
        // AddTravelPlan and the store must keep its count.
        assertEquals("The end of the trip must be after its start. | OK", StartApp.waitForDialogText());
        assertTrue(StartApp.currentScreen(StartApp.module(secure, "m_TravelPlans")) instanceof AddTravelPlan);
        assertEquals(before, server.getStore().user(StartApp.USER_ID).getAsJsonObject("travelPlans").getAsJsonArray("100000000001").size());
    }

    @Test
    public void addTravelPlanEditedTwiceFromItsReviewIsStillAdded() {
        // Only the side effects are needed here: the login, the secure field and the open list.
        openPlans();
        int before = server.getStore().user(StartApp.USER_ID).getAsJsonObject("travelPlans").getAsJsonArray("100000000001").size();
        fillAddForm(openAddForm(), AppManager.getCacheManager().getSelectorDataSet("iftCountriesCurrency").get(0));
        ModuleContainer module = StartApp.module(secure, "m_TravelPlans");
        // saved to its review and taken back to the form by Edit, twice, then saved and confirmed
        for (int edits = 0; edits < 2; edits++) {
            StartApp.tap(StartApp.waitForScreen(module, AddTravelPlan.class).getView().findViewById(R.id.btnSave));
            StartApp.tap(StartApp.waitForScreen(module, ReviewTravelPlan.class).getView().findViewById(R.id.btnEdit));
        }
        // After the loop the form is showing again. This save reaches the review, and the review's
        // save submits the plan.
        StartApp.tap(StartApp.waitForScreen(module, AddTravelPlan.class).getView().findViewById(R.id.btnSave));
        StartApp.tap(StartApp.waitForScreen(module, ReviewTravelPlan.class).getView().findViewById(R.id.btnSave));
        // Only waits for the result dialog. It is not dismissed because nothing afterwards uses
        // the list.
        dialogWithTag("5");
        String text = StartApp.waitForDialogText();
        assertTrue(text, text.contains("Your travel plan has been added."));
        // Exactly one plan must be added even though the review was reached three times, so the
        // two Edit round trips submitted nothing.
        assertEquals(before + 1, server.getStore().user(StartApp.USER_ID).getAsJsonObject("travelPlans").getAsJsonArray("100000000001").size());
    }

    /** Add on the list: the empty form. */
    private static View openAddForm() {
        // Relies on secure having been set by openPlans.
        ModuleContainer module = StartApp.module(secure, "m_TravelPlans");
        // The current screen must be the TravelPlans list, which holds the add button.
        StartApp.tap(StartApp.currentScreen(module).getView().findViewById(R.id.addTravelPlansBtn));
        return StartApp.waitForScreen(module, AddTravelPlan.class).getView();
    }

    /**
     * Fills the add form with the country as destination and the end a year after the start
     * (turning the end date's year wheel); returns that end.
     */
    private static Calendar fillAddForm(View form, KeyValuePair country) {
        StartApp.tap(form.findViewById(R.id.countriesSelector));
        // The country selector opens a dialog, and the row is picked by the country's display
        // text.
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), country.getValue());
        // Waits until the form shows the chosen country before the date sheet is opened, so that
        // the selection has been applied.
        StartApp.waitUntil(() -> StartApp.texts(form).contains(country.getValue()));
        View sheet = openDateTimeSheet(form);
        // The end date widget sits inside a BaseWidgetView wrapper, and the cast reaches the wheel
        // selector inside it.
        MultiColumnSelectorWidget endDate = (MultiColumnSelectorWidget) ((BaseWidgetView) sheet.findViewById(R.id.endDate)).getWidgetView();
        // The end is one year after now: Calendar.add moves only the year field and adjusts the
        // day when it does not exist in that month.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        // Formatted with the US locale so that the month abbreviation matches the English pattern
        // whatever the device locale is.
        endDate.setSelectedDate(new KeyValuePair("", new SimpleDateFormat("MMM dd,yyyy", Locale.US).format(nextYear.getTime())));
        StartApp.tap(sheet.findViewById(R.id.doneBtn));
        // Returned so that the caller can check the stored expiry year.
        return nextYear;
    }

    /** The start's selector opens the start and end sheet. */
    private static View openDateTimeSheet(View form) {
        StartApp.tap(form.findViewById(R.id.selectStartDateTime));
        // Waits until the latest dialog contains endDate, so the sheet is really the start and end
        // sheet and not an earlier dialog.
        StartApp.waitUntil(() -> StartApp.waitForDialog().findViewById(R.id.endDate) != null);
        View sheet = StartApp.waitForDialog().getWindow().getDecorView();
        StartApp.printScreen("m_TravelPlans date and time", secure);
        return sheet;
    }

    private static RecyclerView openPlans() {
        secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_TravelPlans");
        // The plans list uses the view id rv_restrictions on the TravelPlans screen.
        RecyclerView plans = StartApp.waitForScreen(module, TravelPlans.class).getView().findViewById(R.id.rv_restrictions);
        // Waits for the adapter because the plans arrive from the server after the screen is
        // shown.
        StartApp.waitUntil(() -> plans.getAdapter() != null);
        StartApp.printScreen("m_TravelPlans", secure);
        return plans;
    }

    private static Dialog dialogWithTag(String tag) {
        // Every poll checks the latest dialog for the tag, so a dialog that is still showing from
        // an earlier step cannot be taken for the expected one, for example the confirmation "4"
        // instead of the result "5".
        StartApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(tag) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The first plan in force of the module's card (the first row), as the stand-in keeps it. */
    private static JsonObject firstPlanInForce() {
        // Uses the same in-force filter as plansInForce and returns the first match in store
        // order.
        for (JsonElement plan : server.getStore().user(StartApp.USER_ID).getAsJsonObject("travelPlans").getAsJsonArray("100000000001")) {
            if (!plan.getAsJsonObject().has("completed") || !plan.getAsJsonObject().get("completed").getAsBoolean()) {
                return plan.getAsJsonObject();
            }
        }
        // Fails the test when every plan is completed, because editing needs a plan in force.
        throw new AssertionError("no plan in force");
    }

    /** The plans of the module's card (the first one) that are not completed, as the stand-in keeps them. */
    private static int plansInForce() {
        JsonArray all = server.getStore().user(StartApp.USER_ID).getAsJsonObject("travelPlans").getAsJsonArray("100000000001");
        int count = 0;
        for (JsonElement plan : all) {
            // A plan counts when it has no completed field or completed is false. For example, {},
            // {completed:true} and {completed:false} give 2.
            if (!plan.getAsJsonObject().has("completed") || !plan.getAsJsonObject().get("completed").getAsBoolean()) {
                count++;
            }
        }
        return count;
    }
}
