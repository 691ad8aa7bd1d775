/*
 * Exercises the time restrictions task through the UI against the server that StartApp.startServer
 * starts; the server is kept in a static field so tests can read what it stored. Each test logs
 * in, opens m_TimeRestrictions and first calls schedule, which creates the card's schedule from
 * the empty screen; only then can restrictions be added. The first test adds a restriction, checks
 * the JSON the server keeps and deletes the restriction again. The other two check that an add on
 * a day outside the schedule is refused, and that a save without picked times is refused.
 */
package com.i2c.mcpcc.timeRestrictions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mcpcc.timeRestrictions.fragments.AddTimeRestrictions;
import com.i2c.mcpcc.timeRestrictions.fragments.EditTimeRestrictions;
import com.i2c.mcpcc.timeRestrictions.fragments.TimeRestrictions;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.MultiColumnSelectorWidget;
import com.i2c.mobile.base.widget.TimeSelectorWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import server.StandInServer;

/**
 * Time restrictions (m_TimeRestrictions): a card without a schedule gets one on its empty screen,
 * its time zone and its dates picked on their sheets; a restriction added on the day, its times
 * picked on the time sheet, is kept at the stand-in with the schedule and listed, then opened from
 * the day's timeline and deleted; adding one on a week day outside the schedule's dates is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class TimeRestrictionsTest {

    // Set once in the class setup and read by stored() to see what the server kept.
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    /** tcole15's card has no schedule: the one made here runs from today to a year on. */
    @Test
    public void scheduleMadeThenRestrictionAddedAndDeleted() {
        // This user differs from the other tests' users and is the one stored() reads, so the list
        // checked at the end holds only this test's restriction.
        MCPSecureActivity secure = StartApp.login("tcole15", "Time#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_TimeRestrictions");
        // A year from today is the schedule's end; the later assertion expects that same day as
        // the stored endDate.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        schedule(StartApp.waitForScreen(module, TimeRestrictions.class), end);
        StartApp.printScreen("time restrictions schedule", secure);

        // The Add button is found by its tag anywhere in the window, not only inside the list
        // fragment.
        StartApp.tap(secure.getWindow().getDecorView().findViewWithTag("Add"));
        View form = StartApp.waitForScreen(module, AddTimeRestrictions.class).getView();
        StartApp.type(form.findViewById(R.id.titleInput), "Night");
        StartApp.tap(form.findViewById(R.id.selectStartTime));
        // The time sheet is a dialog that shows later; waiting for its end-time view makes sure
        // the sheet is inflated before its widgets are read.
        StartApp.waitUntil(() -> StartApp.waitForDialog().findViewById(R.id.endTime) != null);
        // Both time widgets are set directly rather than by turning wheels, giving 12:00 AM to
        // 01:00 AM, one hour; each pair's key is left empty.
        View sheet = StartApp.waitForDialog().getWindow().getDecorView();
        ((TimeSelectorWidget) ((BaseWidgetView) sheet.findViewById(R.id.selector)).getWidgetView()).setSelectedTime(new KeyValuePair("", "12:00 AM"));
        ((TimeSelectorWidget) ((BaseWidgetView) sheet.findViewById(R.id.endTime)).getWidgetView()).setSelectedTime(new KeyValuePair("", "01:00 AM"));
        StartApp.tap(sheet.findViewById(R.id.doneBtn));
        StartApp.tap(form.findViewById(R.id.addTimeRestrictionsItemBtnSave));
        // The dialog text comes back as the message and its button joined by " | ".
        assertEquals("The time restriction has been added. | OK", StartApp.waitForDialogText());
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "OK");
        TimeRestrictions list = StartApp.waitForScreen(module, TimeRestrictions.class);
        // The list reloads after the dialog closes, so the test waits until the new title shows.
        StartApp.waitUntil(() -> StartApp.texts(list.getView()).contains("Night"));
        StartApp.printScreen("time restriction added", secure);
        JsonObject kept = stored();
        JsonObject added = kept.getAsJsonArray("timeRestrictionsList").get(0).getAsJsonObject();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Start date, end date, time zone and title are joined so one assertion covers all four.
        // Dates are kept as yyyy-MM-dd followed by T00:00:00 (today and a year on), and the
        // "Eastern Time" picked in schedule is kept as EST.
        assertEquals(day.format(Calendar.getInstance().getTime()) + "T00:00:00 " + day.format(end.getTime()) + "T00:00:00 EST Night",
                kept.get("startDate").getAsString() + " " + kept.get("endDate").getAsString() + " " + kept.get("timeZone").getAsString()
                        + " " + added.get("title").getAsString());

        // The restriction's slot on the day's timeline opens the edit screen, which holds the
        // delete button.
        StartApp.tap(list.getView().findViewById(R.id.lytTimeline).findViewById(R.id.containerSlotDescription));
        EditTimeRestrictions edit = StartApp.waitForScreen(module, EditTimeRestrictions.class);
        StartApp.tap(edit.getView().findViewById(R.id.editTimeRestrictionsBtnDelete));
        // Deleting asks for confirmation first; "Yes" sends the delete.
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "Yes");
        assertEquals("The time restriction has been deleted. | OK", StartApp.waitForDialogText());
        // The store is read again: the list is still there but empty.
        assertEquals(0, stored().getAsJsonArray("timeRestrictionsList").size());
    }

    /** jdoe01's card gets a schedule of today alone, which another week day is outside of. */
    @Test
    public void addOnDayOutsideScheduleRefused() {
        // Uses the default user, whose schedule here starts and ends today.
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_TimeRestrictions");
        TimeRestrictions screen = StartApp.waitForScreen(module, TimeRestrictions.class);
        schedule(screen, Calendar.getInstance());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // the week's days (Sun..Sat) in a row, scrolled to tomorrow's as a finger would
        RecyclerView week = screen.getView().findViewWithTag("Selector:TimeRestrictionstimeRestrictionsWeekView");
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), while the row's adapter positions
        // start at 0. So, for example, a Wednesday tomorrow (4) is position 3.
        int index = tomorrow.get(Calendar.DAY_OF_WEEK) - 1;
        // The row is a RecyclerView, so the day's holder exists only once it is scrolled into
        // view; the wait covers the layout pass.
        week.scrollToPosition(index);
        StartApp.waitUntil(() -> week.findViewHolderForAdapterPosition(index) != null);
        // The day is tapped by its short English name, such as "Wed", inside that holder.
        StartApp.tapText(week.findViewHolderForAdapterPosition(index).itemView, new SimpleDateFormat("EEE", Locale.US).format(tomorrow.getTime()));
        StartApp.tap(secure.getWindow().getDecorView().findViewWithTag("Add"));
        assertEquals("You are not allowed to add restriction against the selected day | OK", StartApp.waitForDialogText());
        // The refusal leaves the list screen in place.
        assertTrue(StartApp.currentScreen(module) instanceof TimeRestrictions);
    }

    /** gwood11's card gets a schedule; a restriction saved before its times are picked is refused. */
    @Test
    public void restrictionSavedWithoutItsTimesRefused() {
        MCPSecureActivity secure = StartApp.login("gwood11", "Dispute#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_TimeRestrictions");
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        schedule(StartApp.waitForScreen(module, TimeRestrictions.class), end);
        StartApp.tap(secure.getWindow().getDecorView().findViewWithTag("Add"));
        View form = StartApp.waitForScreen(module, AddTimeRestrictions.class).getView();
        // Save is pressed straight away, with no time picked.
        StartApp.tap(form.findViewById(R.id.addTimeRestrictionsItemBtnSave));
        assertEquals("Please select a start time before the end time. | OK", StartApp.waitForDialogText());
        // After the refusal the add form stays current.
        assertTrue(StartApp.currentScreen(module) instanceof AddTimeRestrictions);
    }

    /**
     * Makes the card's schedule from its empty screen: the time zone picked on its list, the dates
     * on the date sheet (today, and the end's wheels turned to the end), then saved.
     */
    private static void schedule(TimeRestrictions screen, Calendar end) {
        View view = screen.getView();
        // The empty-state button shows only once the screen has loaded and found no schedule.
        StartApp.waitUntil(() -> view.findViewById(R.id.emptyTimeRestrictionsBtn).isShown());
        StartApp.tap(view.findViewById(R.id.emptyTimeRestrictionsBtn));
        // The time zone is chosen by its shown text in the selector.
        StartApp.pick(view.findViewById(R.id.addTimeRestrictionsTimeZoneSelector), "Eastern Time");
        StartApp.tap(view.findViewById(R.id.selectStartDate));
        // The date sheet counts as ready once its end-date view exists, the same wait as for the
        // time sheet.
        StartApp.waitUntil(() -> StartApp.waitForDialog().findViewById(R.id.endDate) != null);
        // Only the end date is set, through the widget and in the "MMM dd, yyyy" form; the start
        // date keeps what the sheet shows, which the first test expects to be today.
        View sheet = StartApp.waitForDialog().getWindow().getDecorView();
        ((MultiColumnSelectorWidget) ((BaseWidgetView) sheet.findViewById(R.id.endDate)).getWidgetView())
                .setSelectedDate(new KeyValuePair("", new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(end.getTime())));
        StartApp.tap(sheet.findViewById(R.id.doneBtn));
        StartApp.tap(view.findViewById(R.id.addTimeRestrictionsBtnSave));
        // The timeline showing means the save went through and the screen left its empty state.
        StartApp.waitUntil(() -> view.findViewById(R.id.lytTimeRestrictionsTimeline).isShown());
    }

    /** The schedule the stand-in keeps for tcole15's card. */
    private static JsonObject stored() {
        // The store keeps the schedule per user under restrictionJobs, then timeRestrictions, then
        // the key 970000000001.
        JsonObject jobs = server.getStore().user("tcole15").getAsJsonObject("restrictionJobs");
        return jobs.getAsJsonObject("timeRestrictions").getAsJsonObject("970000000001");
    }
}
