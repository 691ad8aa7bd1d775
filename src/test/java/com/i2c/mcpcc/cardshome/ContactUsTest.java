/*
 * Drives the contact-us form end to end under Robolectric against a StandInServer that is started
 * once for the class. Each test opens the form's module, fills it through fill() and taps the tag
 * "10" view to send. It then checks the result on screen and in the server's per-user store. The
 * signed-in form takes no email, while the public form needs a captcha, which pick() answers by
 * reading each picture's pixels. Counts from messages() taken before sending show whether exactly
 * one message was stored.
 */
package com.i2c.mcpcc.cardshome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.contactus.fragments.ContactUs;
import com.i2c.mcpcc.contactus.fragments.ContactUsSuccess;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.CaptchaItems;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.CaptchaWidget;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * Contact us before login (m_ContactUs, with the picture captcha) and after (m_SecureContactUs,
 * the user's name and email filled in): the subject from the stand-in's list, the message, the
 * stand-in takes it and the success screen shows; a wrong email address and a wrong captcha pick are refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class ContactUsTest {

    // Set once for the whole class, so every test sees what earlier tests left in the store; tests
    // therefore compare against a count taken before acting instead of assuming an empty list.
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    @Test
    public void aUserSendsAMessageAfterLogin() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_SecureContactUs");
        View form = StartApp.waitForScreen(module, ContactUs.class).getView();
        // The new message is expected at index before, since the server appends to the end of the
        // list.
        int before = messages().size();
        // Email is null because the signed-in form gets the address from the profile, which is
        // what the last assertion compares against.
        fill(form, "Card question", null, "Please send me a new card.");
        StartApp.tap(form.findViewWithTag("10"));

        // Success opens in its own module, so the wait needs that module to exist and its current
        // screen to be ContactUsSuccess; checking only the screen would dereference a missing
        // module.
        StartApp.waitUntil(() -> StartApp.module(secure, "m_ContactUsSuccess") != null
                && StartApp.currentScreen(StartApp.module(secure, "m_ContactUsSuccess")) instanceof ContactUsSuccess);
        assertEquals(before + 1, messages().size());
        JsonObject message = messages().get(before).getAsJsonObject();
        assertEquals("Please send me a new card.", message.get("message").getAsString());
        // The list showed "Card question" (the pair's value, see hasSubject), yet the store holds
        // "CARD", so the form sends a different field of the chosen pair than its shown text.
        assertEquals("CARD", message.get("subject").getAsString());
        assertEquals(server.getStore().user(StartApp.USER_ID).getAsJsonObject("profile").get("email").getAsString(), message.get("email").getAsString());
    }

    @Test
    public void aVisitorSendsAMessageBeforeLogin() throws Exception {
        // a fresh start has no signed-in user (the app restarts its process after logout; tests share one process)
        MCPAppManager.getMcpManager().setUser(null);
        MCPPublicActivity activity = StartApp.launch();
        ModuleContainer module = StartApp.openPublicTask(activity, "m_ContactUs");
        View form = StartApp.waitForScreen(module, ContactUs.class).getView();
        // The tag "9" view is a BaseWidgetView wrapping the CaptchaWidget, so the widget is
        // reached through getWidgetView().
        CaptchaWidget captcha = (CaptchaWidget) ((BaseWidgetView) form.findViewWithTag("9")).getWidgetView();
        // The picture grid only has items once a captcha id has arrived; picking earlier would
        // loop over an empty adapter.
        StartApp.waitUntil(() -> captcha.getEncCaptchaId() != null);
        fill(form, "Other", "visitor@example.com", "When are you open?");
        pickCircles(captcha);
        StartApp.tap(form.findViewWithTag("10"));

        StartApp.waitUntil(() -> StartApp.module(activity, "m_ContactUsSuccess") != null
                && StartApp.currentScreen(StartApp.module(activity, "m_ContactUsSuccess")) instanceof ContactUsSuccess);
    }

    @Test
    public void aWrongCaptchaPickIsRefusedAndANewCaptchaShows() throws Exception {
        MCPAppManager.getMcpManager().setUser(null);
        MCPPublicActivity activity = StartApp.launch();
        ModuleContainer module = StartApp.openPublicTask(activity, "m_ContactUs");
        View form = StartApp.waitForScreen(module, ContactUs.class).getView();
        CaptchaWidget captcha = (CaptchaWidget) ((BaseWidgetView) form.findViewWithTag("9")).getWidgetView();
        StartApp.waitUntil(() -> captcha.getEncCaptchaId() != null);
        // Kept so the refusal can be detected by a change of id after the server rejects the pick.
        String first = captcha.getEncCaptchaId();
        fill(form, "Other", "visitor@example.com", "When are you open?");
        // A deliberately wrong pick: squares instead of circles, see pick().
        pick(captcha, false);
        StartApp.tap(form.findViewWithTag("10"));

        String dialog = StartApp.waitForDialogText();
        assertTrue(dialog, dialog.contains("not correct"));
        // The refused captcha is replaced, shown by a non-null id that differs from the first one.
        StartApp.waitUntil(() -> captcha.getEncCaptchaId() != null && !first.equals(captcha.getEncCaptchaId()));
        assertTrue(StartApp.currentScreen(module) instanceof ContactUs);
    }

    @Test
    public void aWrongEmailAddressIsRefused() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_SecureContactUs");
        View form = StartApp.waitForScreen(module, ContactUs.class).getView();
        int before = messages().size();
        // The address has no part after "example", which the test expects to be refused with
        // nothing stored.
        fill(form, "Transaction question", "jane.doe@example", "Where is my refund?");
        StartApp.tap(form.findViewWithTag("10"));

        String dialog = StartApp.waitForDialogText();
        // Prints the refusal text to the test output so the actual wording is visible when the
        // contains check fails.
        System.out.println("ContactUs refused: " + dialog);
        assertTrue(dialog, dialog.contains("could not send your message"));
        // The count is unchanged, so the refusal happened before anything reached the store.
        assertEquals(before, messages().size());
        assertTrue(StartApp.currentScreen(module) instanceof ContactUs);
    }

    /** Picks the subject from its list (the stand-in's subjects), types the email (if given) and the message. */
    private static void fill(View form, String subject, String email, String message) {
        // The subject list comes from the cached "ContactUsSubject" dataset, so tapping before it
        // holds the subject would open a list without it.
        StartApp.waitUntil(() -> hasSubject(subject));
        // The tag "4" view opens the subject list as a dialog.
        StartApp.tap(form.findViewWithTag("4"));
        Dialog list = StartApp.waitForDialog();
        StartApp.tapText(list.getWindow().getDecorView(), subject);
        // Typing only starts once the list dialog has closed, so the input goes to the form and
        // not to the dialog.
        StartApp.waitUntil(() -> !list.isShowing());
        if (email != null) {
            StartApp.type(form.findViewWithTag("5"), email);
        }
        StartApp.type(form.findViewWithTag("6"), message);
    }

    private static boolean hasSubject(String subject) {
        // Returns false while the dataset is not loaded (null), and matches on the pair's value,
        // which is the text shown in the list.
        List<KeyValuePair> subjects = AppManager.getCacheManager().getSelectorDataSet("ContactUsSubject");
        return subjects != null && subjects.stream().anyMatch(pair -> subject.equals(pair.getValue()));
    }

    private static JsonArray messages() {
        JsonArray messages = server.getStore().user(StartApp.USER_ID).getAsJsonArray("contactMessages");
        // When the user has no "contactMessages" yet, an empty array stands in for it, so size()
        // is 0 before the first send; that array is not attached to the store.
        return messages == null ? new JsonArray() : messages;
    }

    /** Taps the pictures of the captcha that show a circle (what it asks for). */
    private static void pickCircles(CaptchaWidget captcha) throws java.io.IOException {
        pick(captcha, true);
    }

    /** Taps the circles, or (a wrong pick) the first square of each row of four. */
    private static void pick(CaptchaWidget captcha, boolean circles) throws java.io.IOException {
        // Depth-first search for the first GridView inside the widget; the captcha pictures are
        // its adapter items.
        GridView grid = find(captcha, GridView.class);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            boolean circle = isCircle(grid, i);
            // Picking circles taps every circle. Otherwise, per row of four, position 0 is tapped
            // if it is a square, or position 1 if it is a square and position 0 is a circle. For
            // example, circle, square, square, circle taps only position 1, and a row with circles
            // at 0 and 1 taps nothing.
            if (circles ? circle : !circle && (i % 4 == 0 || (i % 4 == 1 && isCircle(grid, i - 1)))) {
                // A fresh view is built for the position with no recycled view, and its ImageView
                // is clicked, which runs whatever listener the adapter sets on it.
                find(grid.getAdapter().getView(i, null, grid), ImageView.class).performClick();
            }
        }
    }

    /** What the user sees: a round picture leaves its corners clear. */
    private static boolean isCircle(GridView grid, int position) throws java.io.IOException {
        byte[] png = ((CaptchaItems) grid.getAdapter().getItem(position)).getCaptchaItemImage();
        // The item bytes are decoded with the JVM's ImageIO, available because Robolectric tests
        // run on a plain JVM.
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(png));
        // getRGB returns ARGB, so shifting right by 24 leaves the alpha: a transparent top-left
        // corner such as 0x00FFFFFF gives 0 and counts as a circle, while an opaque 0xFF000000
        // gives 255.
        return (image.getRGB(0, 0) >>> 24) == 0;
    }

    // Preorder depth-first walk that returns the view itself if it matches, else the first match
    // among its children in order; returns null when nothing in the tree matches.
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
