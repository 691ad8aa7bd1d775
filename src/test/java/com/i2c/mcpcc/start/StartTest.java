/*
 * Runs the app's start through Robolectric against the server that StartApp.startServer brings up
 * once for the class. One test builds Splash alone and checks that the intent it starts names the
 * public activity. The other goes from StartApp.launch through the intro slider, the login form
 * and sign-in to the secure dashboard, then opens a menu task and checks the screen shown in the
 * module container. Each screen is printed with StartApp.printScreen, and every step that waits on
 * the app goes through StartApp's wait helpers.
 */
package com.i2c.mcpcc.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.splash.Splash;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The start: Splash checks the app against the stand-in server (configuration, health checks) and
 * starts the public activity; the run from there through sign-in to the dashboard and its menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void splashStartsThePublicActivity() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Under Robolectric, Splash only records its next intent, so the test reads that intent
        // rather than a launched activity.
        Intent next = StartApp.waitForStartedActivity(splash);
        assertEquals(MCPPublicActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The run: Splash, the login entry, sign-in, the dashboard and a task of its menu, each screen printed. */
    @Test
    public void launchLoginDashboardMenu() {
        MCPPublicActivity publicActivity = StartApp.launch();
        List<String> publicTexts = StartApp.printScreen("public", publicActivity);
        // the slider shows its first page over its indicator, and a swipe brings the next page
        View intro = (View) publicActivity.findViewById(R.id.sliderWidget).getParent();
        ViewPager slider = StartApp.first(intro.findViewById(R.id.sliderWidget), ViewPager.class);
        // The collected public texts are the failure message, so a mismatch shows what was on
        // screen.
        assertEquals(publicTexts.toString(), Arrays.asList("Your card, anywhere", "See your balance and transactions at a glance."), page(slider));
        assertTrue("the slider's indicator is hidden", intro.findViewById(R.id.indicator).isShown());
        // The swipe starts at 90% of the width and at mid-height. Eight moves 20 ms apart each
        // step 10% further left, so the eighth move sits at 0.9w − 0.8w = 0.1w, and the up lands
        // there at 180 ms. With a width of 1000 the path runs 900, 800, … 100: a fast, long drag
        // that flips to the next page.
        float x = slider.getWidth() * 0.9f, y = slider.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            slider.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x - i * slider.getWidth() * 0.1f, y, 0));
        }
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 180, MotionEvent.ACTION_UP, slider.getWidth() * 0.1f, y, 0));
        // The page change is animated, so the test waits for the second page's texts instead of
        // reading them at once.
        StartApp.waitUntil(() -> page(slider).equals(Arrays.asList("Pay and transfer", "Load funds and pay bills in a few taps.")));
        View signIn = publicActivity.findViewById(R.id.btnLogin);
        // getLocationInWindow fills [x, y]; only y plus the height is compared with the decor
        // view's height.
        int[] at = new int[2];
        signIn.getLocationInWindow(at);
        assertTrue("Sign In lies outside the screen at " + at[1] + ", " + signIn.getHeight() + " px high",
                signIn.getHeight() > 0 && at[1] + signIn.getHeight() <= publicActivity.getWindow().getDecorView().getHeight());
        StartApp.showLogin(publicActivity);
        StartApp.printScreen("login", publicActivity);
        StartApp.signIn(publicActivity, StartApp.USER_ID, StartApp.PASSWORD);
        // The dashboard is started from the public activity after sign-in, so it is looked up
        // through that activity.
        MCPSecureActivity dashboard = StartApp.secureActivity(publicActivity);
        List<String> texts = StartApp.printScreen("dashboard", dashboard);
        assertTrue(texts.toString(), texts.contains("Logout"));
        View menuButton = dashboard.findViewById(R.id.lft_menu_btn);
        assertTrue("the menu button is hidden or covers the bottom bar",
                menuButton.isShown() && menuButton.getBottom() <= dashboard.findViewById(R.id.footerView).getTop());
        // Before any task is opened, the dashboard's current menu item is m_Home.
        assertEquals("m_Home", dashboard.getDashboardMenuItem().getTaskId());
        ModuleContainer module = StartApp.openTask(dashboard, "m_SecureContactUs");
        StartApp.printScreen("menu m_SecureContactUs", dashboard);
        assertEquals("ContactUs", StartApp.currentScreen(module).getClass().getSimpleName());
    }

    /** The texts of the slider's current page (the page it shows, or scrolls to after a swipe). */
    private static List<String> page(ViewPager slider) {
        // The pager's children are not kept in page order, so the current page is found by
        // position: page n's child sits at left n × width. For example, with current item 1 and a
        // width of 1080, it is the child whose left is 1080.
        for (int i = 0; i < slider.getChildCount(); i++) {
            if (slider.getChildAt(i).getLeft() == slider.getCurrentItem() * slider.getWidth()) {
                return StartApp.texts(slider.getChildAt(i));
            }
        }
        // The list is empty when no child lines up, such as mid-scroll, so waitUntil keeps
        // polling.
        return Collections.emptyList();
    }
}
