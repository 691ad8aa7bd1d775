/*
 * Checks two lookups of BaseMethods in Robolectric, under an application whose configuration is a
 * dynamic proxy. getMessages must return the same text as the app_messages table of the config
 * database, and "" for an unknown or null id. getFragmentForTaskId must build the screen the
 * configuration names for a task, or give null. setUp sets the config database file name and the
 * default language before each test. The expected message is read from the SQLite file itself, so
 * the test compares the lookup with the database rather than with a fixed text.
 */
package com.i2c.mobile.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.i2c.mobile.base.application.AppConfiguration;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.databases.IConfigurationManager;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/**
 * The lookups the screens rest on: message texts from the config database, the screen a task
 * opens, and the field and passcode encodings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseMethodsTest.TestApplication.class)
public class BaseMethodsTest {

    /**
     * The proxy configuration maps only this task id to a screen; every other id, for example
     * "m_NoScreen", gets null.
     */
    private static final String TEST_TASK = "m_TestTask";
    /**
     * setUp passes this file name to IConfigurationManager, and readMessage appends it to the
     * database path, so both use the same file.
     */
    private static final String CONFIG_DB = "MCPCreditConfig";

    /**
     * A screen the test configuration names for TEST_TASK.
     */
    public static class TestScreen extends BaseFragment {
    }

    /**
     * Application whose configuration maps TEST_TASK to TestScreen and knows no other task.
     */
    public static class TestApplication extends BaseApplication {
        /**
         * Every override in this class returns a fixed value, so each test runs with logs and
         * pinning off, a fixed device id and app id, and a loopback base URL.
         */
        @Override
        protected boolean isShowRequestLogs() {
            return false;
        }

        @Override
        protected boolean isSSLPinningEnabled() {
            return false;
        }

        @Override
        public boolean isTwoWaySSLPinningEnabled() {
            return false;
        }

        @Override
        protected String getAppDeviceId() {
            return "test-device";
        }

        @Override
        protected String getBaseUrl() {
            return "http://127.0.0.1/";
        }

        @Override
        protected AppConfiguration getApplicationConfiguration() {
            // The proxy implements the AppConfiguration interface without writing out its methods;
            // the handler answers each call by the method's name alone.
            return (AppConfiguration) Proxy.newProxyInstance(AppConfiguration.class.getClassLoader(), new Class<?>[]{AppConfiguration.class},
                    (proxy, method, args) -> {
                        if ("getFragmentNameForTaskId".equals(method.getName())) {
                            // getFragmentNameForTaskId("m_TestTask") gives the class name of
                            // TestScreen; any other argument, or null, gives null.
                            return TEST_TASK.equals(args[0]) ? TestScreen.class.getName() : null;
                        }
                        if ("getPackageId".equals(method.getName())) {
                            return getPackageName();
                        }
                        // Every other method gets 0 for an int result, false for a boolean result
                        // and null for any other type. A proxy must not return null where the
                        // method returns an int or a boolean, because the proxy call then throws
                        // NullPointerException.
                        Class<?> type = method.getReturnType();
                        return type == int.class ? 0 : type == boolean.class ? false : null;
                    });
        }

        @Override
        public String getAppId() {
            return "test";
        }
    }

    private Context context;

    @Before
    public void setUp() {
        // This is the TestApplication instance named in @Config, so getFragmentForTaskId sees the
        // proxy configuration above.
        context = RuntimeEnvironment.getApplication();
        // The file name is set before any config manager call, so the manager and readMessage work
        // on the same database file.
        IConfigurationManager.setDatabaseFileName(CONFIG_DB);
        AppManager.getCacheManager().setAppDefaultLanguage("en");
    }

    @Test
    public void messageTextComesFromTheConfigDatabase() {
        // The test relies on this call to place the config database on disk. readMessage opens
        // that file read-only afterwards and cannot create it.
        AppManager.getConfigManager().saveConfigurationLocally(context);
        String expected = readMessage("10369");

        // Without this check the test could pass with no such row, since readMessage would give ""
        // and the lookup could give "" too.
        assertFalse(expected.isEmpty());
        assertEquals(expected, BaseMethods.getMessages(context, "10369"));
        // An unknown id and a null id both give an empty string, not null, so callers can use the
        // result without a null check.
        assertEquals("", BaseMethods.getMessages(context, "no-such-message"));
        assertEquals("", BaseMethods.getMessages(context, null));
    }

    @Test
    public void taskOpensTheScreenItsConfigurationNames() {
        // setTaskId returns the item itself, which is why the call can be chained onto the
        // constructor.
        DashboardMenuItem menuItem = new DashboardMenuItem().setTaskId(TEST_TASK);

        BaseFragment screen = BaseMethods.getFragmentForTaskId(context, menuItem);

        assertTrue(screen instanceof TestScreen);
        // The screen holds the very item it was built from, not a copy.
        assertSame(menuItem, screen.getDashboardMenuItem());
        // The lookup also records the task id in BaseCache.currentTaskId.
        assertEquals(TEST_TASK, BaseCache.currentTaskId);
        // This overload takes only a task id string, yet the screen still carries a menu item
        // whose task id is TEST_TASK.
        assertEquals(TEST_TASK, BaseMethods.getFragmentForTaskId(context, TEST_TASK, false).getDashboardMenuItem().getTaskId());
        // No screen is configured for "m_NoScreen", and a null item is also accepted; both give
        // null instead of throwing.
        assertNull(BaseMethods.getFragmentForTaskId(context, new DashboardMenuItem().setTaskId("m_NoScreen")));
        assertNull(BaseMethods.getFragmentForTaskId(context, null));
    }

    private String readMessage(String messageId) {
        // The file name is joined without a separator, so this relies on getDatabasePath returning
        // a path that ends in one.
        String path = BaseMethods.getDatabasePath(context) + CONFIG_DB;
        // Try-with-resources closes the cursor first and then the database, the reverse of the
        // order they were opened.
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = database.rawQuery("select message_text from app_messages where message_id = ?", new String[]{messageId})) {
            // moveToFirst is false when no row matches, so an id missing from app_messages gives
            // "".
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }
}
