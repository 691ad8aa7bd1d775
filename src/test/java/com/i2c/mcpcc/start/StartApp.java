package com.i2c.mcpcc.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.fragment.ProgressVC;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.splash.Splash;
import com.i2c.mcpcc.splash.fragments.SplashFragment;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.service.RetrofitServiceManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import server.StandInServer;

/**
 * Shared test helper: starts the stand-in server, points the app at it (setting mcp.baseUrl) and
 * goes through the program as a user would: Splash, the public activity with the login screens,
 * sign in, the secure activity with the dashboard. Every job's test starts from {@link #login()}.
 */
public final class StartApp {

    public static final String USER_ID = "jdoe01";
    public static final String PASSWORD = "Secret#2024";
    private static final long WAIT_MS = 60_000;

    private static StandInServer server;

    private StartApp() {
    }

    /** Starts the stand-in server once per test JVM; call before the app is created (@BeforeClass). */
    public static synchronized StandInServer startServer() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        }
        System.setProperty("mcp.baseUrl", server.getBaseUrl());
        System.setProperty("mcp.sdk.baseUrl", server.getSdkBaseUrl());
        return server;
    }

    /** Launches Splash and returns the public (login) activity that it starts. */
    public static MCPPublicActivity launch() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = waitForStartedActivity(splash);
        MCPPublicActivity publicActivity = Robolectric.buildActivity(MCPPublicActivity.class, next).setup().get();
        waitUntil(() -> publicActivity.findViewById(R.id.btnLogin) != null || publicActivity.findViewById(R.id.edtUserId) != null);
        // The splash screen lies over the login until the app has its configuration: wait, as a user would.
        waitUntil(() -> !holds(publicActivity.getSupportFragmentManager(), SplashFragment.class));
        return publicActivity;
    }

    private static boolean holds(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) || (fragment.isAdded() && holds(fragment.getChildFragmentManager(), type))) {
                return true;
            }
        }
        return false;
    }

    /** Launches the app and signs in with the stand-in's user; returns the secure activity on the dashboard. */
    public static MCPSecureActivity login() {
        return login(USER_ID, PASSWORD);
    }

    /** Launches the app and signs in with another of the stand-in's users; returns the secure activity on the dashboard. */
    public static MCPSecureActivity login(String userId, String password) {
        MCPPublicActivity publicActivity = launch();
        signIn(publicActivity, userId, password);
        return secureActivity(publicActivity);
    }

    /** The secure activity that the public activity starts after a successful sign-in. */
    public static MCPSecureActivity secureActivity(MCPPublicActivity publicActivity) {
        Intent next;
        try {
            next = waitForStartedActivity(publicActivity);
        } catch (AssertionError e) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            throw new AssertionError("sign-in did not reach the secure activity; screen: " + screenTexts(publicActivity)
                    + (dialog != null && dialog.isShowing() ? "; dialog: " + texts(dialog.getWindow().getDecorView()) : ""), e);
        }
        MCPSecureActivity secure = Robolectric.buildActivity(MCPSecureActivity.class, next).setup().get();
        idle();
        return secure;
    }

    /**
     * Opens a menu task the way the dashboard's menus do (the secure activity's menu listener, with
     * the item of the stand-in's secure menus) and waits until the module shows its first screen.
     */
    public static ModuleContainer openTask(MCPSecureActivity secure, String taskId) {
        menu(secure, taskId);
        try {
            waitUntil(() -> module(secure, taskId) != null && currentScreen(module(secure, taskId)) != null);
        } catch (AssertionError e) {
            CharSequence toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
            throw new AssertionError(taskId + ": " + (module(secure, taskId) == null
                    ? "no module shown" + (toast != null ? " (toast: " + toast + ")" : "")
                    : "its module shows no screen (are the VC rows and classes of the task in?)")
                    + "; screen: " + screenTexts(secure), e);
        }
        return module(secure, taskId);
    }

    /**
     * Opens a task of the public (pre-login) menus as their menu does (the public activity's menu
     * listener) and waits until the module shows its first screen.
     */
    public static ModuleContainer openPublicTask(MCPPublicActivity publicActivity, String taskId) {
        DashboardMenuItem item = Methods.getPublicMenuItem(taskId);
        if (item == null) {
            throw new AssertionError(taskId + " is not in the public menus of the stand-in (stubs/server/data.json)");
        }
        publicActivity.getDashboardConfig().getListener().onMenuClicked(item, null, null, -1, -1);
        idle();
        try {
            waitUntil(() -> module(publicActivity, taskId) != null && currentScreen(module(publicActivity, taskId)) != null);
        } catch (AssertionError e) {
            throw new AssertionError(taskId + ": no screen shown; screen: " + screenTexts(publicActivity), e);
        }
        return module(publicActivity, taskId);
    }

    /** Taps a menu item of the dashboard (e.g. m_LogOut): the secure activity's menu listener. */
    public static void menu(MCPSecureActivity secure, String taskId) {
        DashboardMenuItem item = Methods.getSecureMenuItem(taskId);
        if (item == null) {
            throw new AssertionError(taskId + " is not in the secure menus of the stand-in (stubs/server/data.json)");
        }
        secure.getDashboardConfig().getListener().onMenuClicked(item, null, null, -1, -1);
        idle();
    }

    /** The shown module (ModuleContainer) of the task, or null. */
    public static ModuleContainer module(FragmentActivity activity, String taskId) {
        ModuleContainer found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ModuleContainer && fragment.isResumed() && fragment.getView() != null
                    && ((ModuleContainer) fragment).getDashboardMenuItem() != null
                    && taskId.equalsIgnoreCase(((ModuleContainer) fragment).getDashboardMenuItem().getTaskId())) {
                found = (ModuleContainer) fragment;
            }
        }
        return found;
    }

    /** The screen (VC fragment) the module shows now, or null while it has none. */
    public static MCPBaseFragment currentScreen(ModuleContainer module) {
        MCPBaseFragment screen;
        try {
            screen = module.getCurrentFragment();
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
        return screen != null && screen.isResumed() && screen.getView() != null ? screen : null;
    }

    /** Waits until the module shows the screen of the given class and returns it. */
    public static <T extends MCPBaseFragment> T waitForScreen(ModuleContainer module, Class<T> type) {
        waitUntil(() -> type.isInstance(currentScreen(module)));
        return type.cast(currentScreen(module));
    }

    /** Taps the visible view that shows the text (a label, a button's title, a menu item). */
    public static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view under root (e.g. a dialog's window) that shows the text. */
    public static void tapText(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the screen: " + texts(root));
        }
        View target = view;
        while (target.getParent() instanceof View && !target.hasOnClickListeners() && touchListener(target) == null) {
            target = (View) target.getParent();
        }
        tap(target.hasOnClickListeners() || touchListener(target) != null ? target : view);
    }

    /** Taps the selector field and, on the list it opens, the entry; waits until the list is gone. */
    public static void pick(View selector, String entry) {
        tap(selector);
        Dialog sheet = waitForDialog();
        tapText(sheet.getWindow().getDecorView(), entry);
        waitUntil(() -> !sheet.isShowing());
    }

    static View withText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Goes from the intro to the login screen (if not there yet). */
    public static void showLogin(Activity activity) {
        if (activity.findViewById(R.id.edtUserId) == null) {
            click(activity.findViewById(R.id.btnLogin));
            waitUntil(() -> activity.findViewById(R.id.edtUserId) != null);
        }
    }

    /** Goes from the intro to the login screen (if shown), types the credentials and taps sign in. */
    public static void signIn(Activity activity, String userId, String password) {
        showLogin(activity);
        type(activity.findViewById(R.id.edtUserId), userId);
        type(activity.findViewById(R.id.edtPassword), password);
        click(activity.findViewById(R.id.btnSignIn));
        idle();
    }

    /** The dialog the app shows last, once it is shown. */
    public static Dialog waitForDialog() {
        waitUntil(StartApp::appDialogShows);
        return ShadowDialog.getLatestDialog();
    }

    /** The showing dialog whose texts hold the text. */
    public static View dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog.getWindow().getDecorView();
            }
        }
        return null;
    }

    /** No loader (ProgressVC) shows: the app's calls have answered, as a user waits for them. */
    public static boolean noLoader() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ProgressVC && dialog.isShowing());
    }

    /**
     * No call of the app is still on its way and each answer has reached its screen (a screen may
     * fetch twice, and an answer that comes late changes what a later step does).
     */
    public static boolean callsAnswered() {
        Retrofit retrofit = ReflectionHelpers.getStaticField(RetrofitServiceManager.class, "retrofit");
        if (retrofit == null) {
            return true;
        }
        Dispatcher calls = ((OkHttpClient) retrofit.callFactory()).dispatcher();
        if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
            return false;
        }
        idle();
        return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
    }

    /**
     * The latest dialog shows, has texts (a dialog of the app gets its words from the config database
     * after it shows) and is not a progress dialog
     * (ProgressVC, or the one of a call still running).
     */
    private static boolean appDialogShows() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressVC)
                && dialog.findViewById(R.id.txtProgressMessage) == null
                && !texts(dialog.getWindow().getDecorView()).isEmpty();
    }

    /** Text of the dialog the app shows last (e.g. the error of a wrong password), or null. */
    public static String waitForDialogText() {
        waitUntil(StartApp::appDialogShows);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return String.join(" | ", texts(dialog.getWindow().getDecorView()));
    }

    /**
     * Prints what the screen shows (its texts, in layout order) and, under NATIVE graphics
     * (-Drobolectric.graphicsMode=NATIVE), saves it as target/screens/NAME.png.
     */
    public static List<String> printScreen(String name, Activity activity) {
        idle();
        List<String> texts = screenTexts(activity);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : texts) {
            System.out.println("   " + text);
        }
        if ("NATIVE".equalsIgnoreCase(System.getProperty("robolectric.graphicsMode"))) {
            saveScreenshot(name, activity.getWindow().getDecorView());
        }
        return texts;
    }

    private static void saveScreenshot(String name, View root) {
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("   screenshot: target/screens/" + name + ".png");
        } catch (IOException e) {
            System.out.println("   screenshot failed: " + e);
        }
    }

    /** The texts a person sees on the activity's screen, in layout order. */
    public static List<String> screenTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static Intent waitForStartedActivity(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Waits until the condition holds and the app's calls are answered, as a person waits for the
     * screen to settle before the next step.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            idle();
            if (condition.getAsBoolean() && callsAnswered() && condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
            // The app's clock goes on with the wait, so its delayed steps (postDelayed) run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view (or the first one in it that reacts to clicks or touches) as a finger would. */
    public static void tap(View view) {
        click(view);
    }

    /**
     * Taps the view as tap does but goes on at once: the app's answers wait on the main looper, so
     * a next tap comes before the answer of this one (a quick user on a slow network).
     */
    public static void tapBeforeAnswers(View view) {
        click(view, false);
    }

    private static void click(View view) {
        click(view, true);
    }

    private static void click(View view, boolean waitForAnswers) {
        View target = firstClickable(view);
        if (target == null) {
            // The app's buttons (ButtonWidget) react to touches, not clicks: press and release.
            View touchable = firstTouchable(view);
            if (touchable == null) {
                throw new AssertionError("nothing to tap in " + view);
            }
            long now = android.os.SystemClock.uptimeMillis();
            touchable.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
            touchable.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
            if (waitForAnswers) {
                idle();
            }
            return;
        }
        // as under a finger, a disabled view takes the touch without a click
        if (target.isEnabled()) {
            target.performClick();
        }
        if (waitForAnswers) {
            idle();
        }
    }

    private static View firstTouchable(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (touchListener(view) != null) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstTouchable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Object touchListener(View view) {
        Object info = org.robolectric.util.ReflectionHelpers.getField(view, "mListenerInfo");
        return info == null ? null : org.robolectric.util.ReflectionHelpers.getField(info, "mOnTouchListener");
    }

    /** Types the text into the input widget (its first text field), as a user would. */
    public static void type(View widget, String text) {
        EditText editText = first(widget, EditText.class);
        if (editText == null) {
            throw new AssertionError("no text field in " + widget);
        }
        editText.requestFocus();
        editText.setText(text);
        idle();
    }

    private static View firstClickable(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.isClickable() && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstClickable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = view instanceof EditText ? ((EditText) view).getHint() : ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
