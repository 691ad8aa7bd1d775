/*
 * Checks how the framework reads its configuration database under Robolectric, using a minimal
 * application subclass. The first test queries the Room database built from the shipped asset, and
 * the RoomDataBaseUtil caches that the application's start fills in the background. The second
 * test drives the legacy SQLite path. SQLiteConfigManager copies the asset into place, and
 * DatabaseHandler saves its row counts as a baseline. Then a changed copy, put in app_Current and
 * recorded under current_db_path, replaces it on the next save, so the health check fails until
 * the counts are saved again.
 */
package com.i2c.mobile.base.repository.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.i2c.mobile.base.application.AppConfiguration;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.config.SQLiteConfigManager;
import com.i2c.mobile.base.databases.DatabaseHandler;
import com.i2c.mobile.base.databases.IConfigurationManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.repository.database.entity.AppMessage;
import com.i2c.mobile.base.repository.database.entity.ViewControllerProperties;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The config database as the app opens it: Room from the shipped asset, the legacy SQLite copy with
 * its row-count baseline, and a downloaded config that replaces that copy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConfigDatabaseTest.ConfigApplication.class)
public class ConfigDatabaseTest {

    /**
     * The framework application as the app extends it, with the config database named as the app
     * names it (App.onCreate); no server is called here.
     */
    public static class ConfigApplication extends BaseApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            // Names the database as the asset is named, MCPCreditConfig, the same asset the second
            // test opens.
            IConfigurationManager.setDatabaseFileName("MCPCreditConfig");
        }

        @Override
        protected boolean isShowRequestLogs() {
            // Each override returns off, empty or null, so the application starts without request
            // logs, pinning or a configuration object.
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
            return "";
        }

        @Override
        protected String getBaseUrl() {
            // A loopback address; nothing in these tests sends a request to it.
            return "http://127.0.0.1/app/";
        }

        @Override
        protected AppConfiguration getApplicationConfiguration() {
            return null;
        }

        @Override
        public String getAppId() {
            return "";
        }
    }

    @Test
    public void roomOpensTheShippedAssetAndTheLookupsReturnItsRows() throws Exception {
        // Room refuses queries on the main thread; the app's non-suspending lookups run off it too
        AppMessage message = Executors.newSingleThreadExecutor().submit(() ->
                MCPLocalDBConfig.Companion.getDataBaseInstanceFromContext().appMessageDao().getMessage("10369")).get();
        // Message 10369 is present in the asset, with type "E".
        assertNotNull(message);
        assertEquals("E", message.getMessageType());

        // the application's start loads the property and message caches in the background
        long until = System.currentTimeMillis() + 10_000;
        while ((RoomDataBaseUtil.Companion.getAppProperty("app_framework_version").isEmpty()
                || RoomDataBaseUtil.Companion.getMessageText("90005").isEmpty()) && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertEquals("4.0", RoomDataBaseUtil.Companion.getAppProperty("app_framework_version"));
        assertEquals("User ID", RoomDataBaseUtil.Companion.getMessageText("90005"));
        // An unknown property gives an empty string, not null.
        assertEquals("", RoomDataBaseUtil.Companion.getAppProperty("no_such_property"));

        List<ViewControllerProperties> loginVcs = RoomDataBaseUtil.Companion.getVcDetailsForTaskIdAwait("m_Login");
        List<String> vcIds = new ArrayList<>();
        // Each row is one property of one view controller, so only the vc_class_name rows are
        // collected, as "id=class".
        for (ViewControllerProperties vc : loginVcs) {
            if ("vc_class_name".equals(vc.getPropertyId())) {
                vcIds.add(vc.getVcId() + "=" + vc.getPropertyValue());
            }
        }
        // Exactly two view controllers belong to m_Login.
        assertEquals(2, vcIds.size());
        assertTrue(vcIds.contains("LoginIntro=com.i2c.mcpcc.login.fragments.LoginIntro"));
        assertTrue(vcIds.contains("Login=com.i2c.mcpcc.login.fragments.Login"));

        // The map is keyed by widget id, then by property id, giving the property value.
        Map<String, Map<String, String>> loginWidgets = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("Login");
        Map<String, String> userId = loginWidgets.get("edtUserId");
        assertNotNull(userId);
        assertEquals("DefaultInputWgt", userId.get(PropertyId.VC_WIDGET_ID.getPropertyId()));
        assertEquals("Login", userId.get(PropertyId.VC_ID.getPropertyId()));
        // a msg_id property comes back as the message text
        assertEquals("User ID", userId.get("hint_msg_id"));
        // Flags come back as the string "1".
        assertEquals("1", userId.get("is_mandatory"));
        assertEquals("1", loginWidgets.get("edtPassword").get("secure_input"));
    }

    @Test
    public void legacyCopyKeepsItsBaselineAndADownloadedConfigThatChangesItIsNoticed() throws Exception {
        // This is the ConfigApplication instance that Robolectric created.
        Context context = RuntimeEnvironment.getApplication();
        // the language the start settles on (app properties selected_language_opt 2, default_language en)
        AppManager.getCacheManager().setAppDefaultLanguage("en");

        // start: the asset is copied into the database folder and its row counts become the baseline
        SQLiteConfigManager.getInstance().saveConfigurationLocally(context);
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        // saveDbCount records the current row counts, and verifyDbHealth compares the database
        // against them.
        databaseHandler.saveDbCount();
        assertTrue(databaseHandler.verifyDbHealth());
        // Reading through SQLiteConfigManager gives the same values that Room gave in the other
        // test.
        assertEquals("4.0", SQLiteConfigManager.getInstance().getAppProperties(context).get("app_framework_version"));
        assertEquals("User ID", SQLiteConfigManager.getInstance().getMessages(context, "90005"));

        // a downloaded config (the asset plus one property) lands in app_Current and is named current
        File currentFolder = context.getDir("Current", Context.MODE_PRIVATE);
        // getDir("Current") gives the app_Current folder; the file is created inside it.
        File downloaded = new File(currentFolder, "db_test_01012026_1");
        try (InputStream in = context.getAssets().open("MCPCreditConfig"); OutputStream out = new FileOutputStream(downloaded)) {
            byte[] buffer = new byte[8192];
            // A plain copy in 8 KB blocks, ending when read returns -1.
            for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
        }
        SQLiteDatabase downloadedDb = SQLiteDatabase.openDatabase(downloaded.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues row = new ContentValues();
        row.put("property_id", "downloaded_config_marker");
        row.put("property_value", "1");
        row.put("value_type", "value");
        // One extra row in app_properties changes that table's row count by one.
        downloadedDb.insert("app_properties", null, row);
        downloadedDb.close();
        // The downloaded file is verified through a separate read-only handle before its path is
        // recorded.
        assertTrue(new DatabaseHandler(context).verifyDownloadedDb(
                SQLiteDatabase.openDatabase(downloaded.getPath(), null, SQLiteDatabase.OPEN_READONLY)));
        // The stored path names the file that the next save takes in place of the asset.
        BaseMethods.writeToStorage(context, "current_db_path", downloaded.getPath());

        // the next save copies the downloaded file over the database; the old baseline no longer matches
        SQLiteConfigManager.getInstance().saveConfigurationLocally(context);
        // The marker row reads back, so the database now holds the downloaded content.
        assertEquals("1", new DatabaseHandler(context).getAppProperty("downloaded_config_marker"));
        // The baseline still holds the old counts, so the extra row makes the check fail.
        assertFalse(new DatabaseHandler(context).verifyDbHealth());

        // Saving the counts again makes the new content the baseline, so the check passes.
        new DatabaseHandler(context).saveDbCount();
        assertTrue(new DatabaseHandler(context).verifyDbHealth());
    }
}
