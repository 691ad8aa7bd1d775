package com.i2c.mcpcc.bankift;

import android.view.MotionEvent;
import android.view.View;
import android.os.SystemClock;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.modules.dashboard.IOnMenuClickListener;

import java.lang.reflect.Method;

/** Opens a secure menu task as the dashboard menu does (until StartApp.openTask lands), taps widgets. */
final class Tasks {
    static void open(MCPSecureActivity secure, String taskId, int firstViewId) {
        DashboardMenuItem item = Methods.getSecureMenuItem(taskId);
        try {
            Method m = MCPSecureActivity.class.getDeclaredMethod("getMenuClickListener");
            m.setAccessible(true);
            ((IOnMenuClickListener) m.invoke(secure)).onMenuClicked(item, null, null, 0, 0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        waitFor(() -> secure.findViewById(firstViewId) != null);
    }

    /** Waits for the app while letting its clock run (frames, delayed posts). */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        StartApp.waitUntil(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Task ids of the modules on the activity's stack, bottom first. */
    static java.util.List<String> openTasks(MCPSecureActivity secure) {
        java.util.List<String> tasks = new java.util.ArrayList<>();
        for (androidx.fragment.app.Fragment f : secure.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer) {
                tasks.add(((com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer) f).getTaskId());
            }
        }
        return tasks;
    }

    static View widget(MCPSecureActivity secure, int id) {
        return ((BaseWidgetView) secure.findViewById(id)).getWidgetView();
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        StartApp.idle();
    }
}
