package com.i2c.mcpcc.timeRestrictions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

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
import com.i2c.mcpcc.timeRestrictions.fragments.AddTimeRestrictions;
import com.i2c.mcpcc.timeRestrictions.fragments.EditTimeRestrictions;
import com.i2c.mcpcc.timeRestrictions.fragments.TimeRestrictions;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.TimeSelectorWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * Time restrictions (m_TimeRestrictions): the card's schedule from the stand-in shows on the week
 * day's timeline; a restriction opened from it and deleted is gone at the stand-in; adding one on a
 * week day outside the schedule's dates is refused; one added on the day, its times picked on the time sheet, is kept
 * at the stand-in and listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TimeRestrictionsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void restrictionListedThenDeleted() {
        schedule("Gym", "2026-01-01T00:00:00", "2026-12-31T00:00:00", "8");
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_TimeRestrictions");
        TimeRestrictions screen = StartApp.waitForScreen(module, TimeRestrictions.class);
        StartApp.waitUntil(() -> screen.getView().findViewById(R.id.lytTimeRestrictionsTimeline).isShown());
        StartApp.printScreen("time restrictions", secure);
        StartApp.waitUntil(() -> StartApp.texts(screen.getView()).contains("Gym"));

        StartApp.tap(screen.getView().findViewById(R.id.lytTimeline).findViewById(R.id.containerSlotDescription));
        EditTimeRestrictions edit = StartApp.waitForScreen(module, EditTimeRestrictions.class);
        StartApp.printScreen("edit time restriction", secure);
        StartApp.tap(edit.getView().findViewById(R.id.editTimeRestrictionsBtnDelete));
        StartApp.waitForDialog();
        StartApp.printScreen("delete time restriction", secure);
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "Yes");
        assertEquals("The time restriction has been deleted. | OK", StartApp.waitForDialogText());
        assertEquals(0, stored().size());
    }

    @Test
    public void addOnDayOutsideScheduleRefused() {
        schedule("Lunch", "2026-03-02T00:00:00", "2026-03-03T00:00:00", "2");
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_TimeRestrictions");
        TimeRestrictions screen = StartApp.waitForScreen(module, TimeRestrictions.class);
        StartApp.waitUntil(() -> StartApp.texts(screen.getView()).contains("02 Mar 26 - 03 Mar 26"));
        StartApp.tap(secure.getWindow().getDecorView().findViewWithTag("Add"));
        assertEquals("You are not allowed to add restriction against the selected day | OK", StartApp.waitForDialogText());
        assertTrue(StartApp.currentScreen(module) instanceof TimeRestrictions);
        assertEquals(1, stored().size());
    }

    @Test
    public void restrictionAddedAndListed() {
        schedule("Gym", "2026-01-01T00:00:00", "2026-12-31T00:00:00", "8");
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_TimeRestrictions");
        TimeRestrictions screen = StartApp.waitForScreen(module, TimeRestrictions.class);
        StartApp.waitUntil(() -> StartApp.texts(screen.getView()).contains("Gym"));
        StartApp.tap(secure.getWindow().getDecorView().findViewWithTag("Add"));
        View form = StartApp.waitForScreen(module, AddTimeRestrictions.class).getView();
        StartApp.type(form.findViewById(R.id.titleInput), "Night");
        StartApp.tap(form.findViewById(R.id.selectStartTime));
        StartApp.waitUntil(() -> StartApp.waitForDialog().findViewById(R.id.endTime) != null);
        View sheet = StartApp.waitForDialog().getWindow().getDecorView();
        StartApp.printScreen("time restriction times", secure);
        ((TimeSelectorWidget) ((BaseWidgetView) sheet.findViewById(R.id.selector)).getWidgetView()).setSelectedTime(new KeyValuePair("", "02:00 AM"));
        ((TimeSelectorWidget) ((BaseWidgetView) sheet.findViewById(R.id.endTime)).getWidgetView()).setSelectedTime(new KeyValuePair("", "03:00 AM"));
        StartApp.tap(sheet.findViewById(R.id.doneBtn));
        StartApp.tap(form.findViewById(R.id.addTimeRestrictionsItemBtnSave));
        assertEquals("The time restriction has been added. | OK", StartApp.waitForDialogText());
        StartApp.tapText(StartApp.waitForDialog().getWindow().getDecorView(), "OK");
        TimeRestrictions list = StartApp.waitForScreen(module, TimeRestrictions.class);
        // the day's timeline lists its half hours: the Gym row, 01:30, then the new one (rows are laid out as they come into view)
        StartApp.waitUntil(() -> StartApp.texts(list.getView()).contains("Sun") && StartApp.texts(list.getView()).contains("2"));
        ((RecyclerView) ((ViewGroup) list.getView().findViewById(R.id.lytTimeline)).getChildAt(0)).scrollToPosition(2);
        StartApp.waitUntil(() -> StartApp.texts(list.getView()).contains("Night"));
        StartApp.printScreen("time restriction added", secure);
        JsonObject added = stored().get(1).getAsJsonObject();
        assertEquals("Night 8 2016-05-08T02:00:00 2016-05-08T03:00:00", added.get("title").getAsString() + " " + added.get("day").getAsString()
                + " " + added.get("start").getAsString() + " " + added.get("end").getAsString());
    }

    /** Gives each of the user's cards a schedule of the range with one restriction on the day (2..8, Sunday 8), 00:00 to 01:00. */
    private static void schedule(String title, String startDate, String endDate, String day) {
        try {
            JsonObject user = StartApp.startServer().getStore().user(StartApp.USER_ID);
            JsonObject jobs = user.getAsJsonObject("restrictionJobs");
            if (jobs == null) {
                jobs = new JsonObject();
                user.add("restrictionJobs", jobs);
            }
            JsonObject byCard = new JsonObject();
            for (JsonElement card : StartApp.startServer().getStore().cards(user)) {
                JsonObject restriction = new JsonObject();
                restriction.addProperty("id", "1");
                restriction.addProperty("day", day);
                restriction.addProperty("title", title);
                restriction.addProperty("start", "2016-05-0" + day + "T00:00");
                restriction.addProperty("end", "2016-05-0" + day + "T01:00");
                JsonArray list = new JsonArray();
                list.add(restriction);
                JsonObject schedule = new JsonObject();
                schedule.addProperty("startDate", startDate);
                schedule.addProperty("endDate", endDate);
                schedule.addProperty("timeZone", "EST");
                schedule.add("timeRestrictionsList", list);
                byCard.add(card.getAsJsonObject().get("cardReferenceNo").getAsString(), schedule);
            }
            jobs.add("timeRestrictions", byCard);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The restrictions the stand-in keeps for the card the screen showed (the one whose schedule changed last: not its one seeded restriction). */
    private static JsonArray stored() {
        try {
            JsonObject jobs = StartApp.startServer().getStore().user(StartApp.USER_ID).getAsJsonObject("restrictionJobs");
            JsonArray fewest = null;
            for (java.util.Map.Entry<String, JsonElement> card : jobs.getAsJsonObject("timeRestrictions").entrySet()) {
                JsonArray list = card.getValue().getAsJsonObject().getAsJsonArray("timeRestrictionsList");
                if (fewest == null || list.size() != 1) {
                    fewest = list;
                }
            }
            return fewest;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
