/*
 * Walks the app from launch through the intro, login, dashboard, the menu dialog and Card Summary,
 * checking each screen before moving on. Each step goes through touch, which sends a down and up
 * pair at the view's centre to the root view, so whichever view lies on top there receives it;
 * waiting and typing come from StartApp. check walks the tree depth first and passes down whether
 * any ancestor scrolls. assertUsable collects every fault first, so one failure names them all.
 */
package com.i2c.mcpcc.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens within three touches of the start on a phone of 360 by 740 dp: each step is a touch at the
 * control's centre through its window (a covered control does not get it), and each screen's controls and
 * texts must have a size and lie on the screen (or in a list or scroller that brings them there).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp", shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class ScreenWalkTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any activity is built, so the URL system properties the app reads are
        // already set.
        StartApp.startServer();
    }

    @Test
    public void walkFromTheStart() {
        MCPPublicActivity publicActivity = StartApp.launch();
        assertUsable("intro", publicActivity.getWindow().getDecorView());
        touch(publicActivity.findViewById(R.id.btnLogin));
        // The login button swaps the screen through the main looper, so the user-id field is
        // polled for rather than assumed present.
        StartApp.waitUntil(() -> publicActivity.findViewById(R.id.edtUserId) != null);
        assertUsable("login", publicActivity.getWindow().getDecorView());
        StartApp.type(publicActivity.findViewById(R.id.edtUserId), StartApp.USER_ID);
        StartApp.type(publicActivity.findViewById(R.id.edtPassword), StartApp.PASSWORD);
        touch(publicActivity.findViewById(R.id.btnSignIn));
        // Waits for the intent the public activity starts on sign-in and builds the secure
        // activity from it; on a timeout the failure lists the screen's texts and any showing
        // dialog.
        MCPSecureActivity dashboard = StartApp.secureActivity(publicActivity);
        assertUsable("dashboard", dashboard.getWindow().getDecorView());
        touch(dashboard.findViewById(R.id.lft_menu_btn));
        // The menu opens as a dialog, so its window's decor view, not the activity's, is the root
        // that is checked and searched.
        Dialog sheet = StartApp.waitForDialog();
        View menu = sheet.getWindow().getDecorView();
        assertUsable("menu", menu);
        // dialogWith scans every showing dialog, not only the sheet returned above.
        assertNotNull("the menu has no Log Out", StartApp.dialogWith("Log Out"));
        // withText returns null when the label is absent, and touch then fails on its own
        // assertion.
        touch(StartApp.withText(menu, "Card Summary"));
        // The module can be resumed before it has pushed its first screen, so both conditions are
        // required.
        StartApp.waitUntil(() -> StartApp.module(dashboard, "m_CardSummary") != null
                && StartApp.currentScreen(StartApp.module(dashboard, "m_CardSummary")) != null);
        assertUsable("Card Summary", dashboard.getWindow().getDecorView());
    }

    /** Touches the view's centre through its window, as a finger: whatever lies on top there gets the touch. */
    private static void touch(View view) {
        // A null, hidden or zero-size view would send the touch to whatever else lies at that
        // point, so it fails here instead.
        assertTrue("nothing to touch: " + view, view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        // Window coordinates match the space the root view hit-tests in; e.g. a 200x80 button at
        // 40,600 is touched at 140,640.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time, and the up comes 50 ms later in event time;
        // dispatching through the root keeps normal hit testing.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handlers that the touch posted to the main looper.
        StartApp.idle();
    }

    /** Each shown control (a button, a field, a view that takes clicks) and each shown text has a size and lies on the screen. */
    private static void assertUsable(String screen, View root) {
        // Idles first so that pending layout passes have run before any size is read.
        StartApp.idle();
        List<String> faults = new ArrayList<>();
        check(root, root, false, faults);
        assertTrue(screen + ": " + faults, faults.isEmpty());
    }

    private static void check(View view, View root, boolean scrolled, List<String> faults) {
        // The return comes before the recursion, so a gone or invisible view hides its whole
        // subtree from the check.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-blank text counts; a TextView showing spaces is treated as no text.
        boolean text = view instanceof TextView && String.valueOf(((TextView) view).getText()).trim().length() > 0;
        if (text || view instanceof EditText || view.hasOnClickListeners()) {
            // the place of its box in the window, before its own scaling (a button's text is drawn 1% wider)
            View parent = (View) view.getParent();
            // The parent's window position plus the view's layout offset, minus the parent's
            // scroll; e.g. a parent at y 100 scrolled by 50 with a child at top 300 gives y 350.
            int[] at = new int[2];
            parent.getLocationInWindow(at);
            at[0] += view.getLeft() - parent.getScrollX();
            at[1] += view.getTop() - parent.getScrollY();
            String name = view.getClass().getSimpleName() + (text ? " \"" + ((TextView) view).getText() + "\"" : "")
                    + (view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "");
            // A zero-size view reports only that fault. Otherwise, outside a scroller, any edge
            // past the root fails; e.g. x 1000 plus width 100 in a 1080 px root ends at 1100.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is " + view.getWidth() + "x" + view.getHeight() + " px");
            } else if (!scrolled && (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > root.getWidth()
                    || at[1] + view.getHeight() > root.getHeight())) {
                faults.add(name + " lies off the screen at " + at[0] + "," + at[1]);
            }
        }
        // Once true, this stays true for every descendant; ViewPager counts because its other
        // pages lie beside the screen.
        boolean scrolls = scrolled || view instanceof ScrollView || view instanceof NestedScrollView || view instanceof HorizontalScrollView
                || view instanceof RecyclerView || view instanceof AbsListView || view instanceof ViewPager;
        // The instanceof test in the loop condition makes leaf views run zero iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            check(((ViewGroup) view).getChildAt(i), root, scrolls, faults);
        }
    }
}
