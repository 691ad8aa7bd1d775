/*
 * Serves configuration lookups from a local SQLite database through one shared DatabaseHandler,
 * and installs that database file on the device. saveConfigurationLocally copies a database file
 * into the app's database directory, and the query methods then delegate to getDb(), which builds
 * the handler on first use if init() has not already done so. The Context arguments of the query
 * methods are ignored, because init and getDb both build the handler from BaseApplication's
 * context.
 */
package com.i2c.mobile.base.config;

import android.content.Context;

import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.databases.DatabaseHandler;
import com.i2c.mobile.base.databases.IConfigurationManager;
import com.i2c.mobile.base.databases.WidgetProperties.WidgetInfo;
import com.i2c.mobile.base.util.BaseMethods;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLiteConfigManager extends ConfigManager {

    private static final String TAG = SQLiteConfigManager.class.getName();
    /**
     * Created lazily by getInstance; each later call returns this same object.
     */
    private static SQLiteConfigManager instance;
    DatabaseHandler db = null;

    public static SQLiteConfigManager getInstance() {
        if (instance == null)
            instance = new SQLiteConfigManager();
        return instance;
    }

    @Override
    public void init() {
        // Replaces any existing handler. Calling init is optional, because getDb creates a handler
        // whenever db is still null.
        db = new DatabaseHandler(BaseApplication.getContext());
    }

    @Override
    public void saveConfigurationLocally(final Context context) {
        // Without a context neither the stored paths nor the bundled asset can be read, so nothing
        // is copied.
        if (context == null)
            return;
        String databaseDirectory = BaseMethods.getDatabasePath(context);
        File filesDirectory = new File(databaseDirectory);
        // mkdir returns false when the directory already exists, so the block below runs only when
        // the directory is first created.
        boolean isDirCreated = filesDirectory.mkdir();
        if (isDirCreated) {
            try {
                filesDirectory.createNewFile();
            } catch (IOException e) {
                String stackTrace = Arrays.toString(e.getStackTrace());
            }
        }
        // The database directory is joined to the file name with no separator added, so
        // getDatabasePath must return a path that ends in one.
        String destinationPath = databaseDirectory + IConfigurationManager.getDatabaseFileName();
        String currentDbPath = BaseMethods.readFromStorage(context, "current_db_path");
        // Sources are tried in this order: the stored current_db_path if that file exists, then
        // backup_db_path if that file exists, then the bundled asset. For example, a current path
        // whose file was deleted, together with an empty backup path, leads to a copy from assets.
        if (BaseMethods.isNullOrEmptyString(currentDbPath)) {
            saveDatabaseInApplicationContext(context, null, destinationPath);
        } else {
            if (new File(currentDbPath).exists()) { // current db path available
                saveDatabaseInApplicationContext(context, currentDbPath, destinationPath);
            } else {
                String backupDbPath = BaseMethods.readFromStorage(context, "backup_db_path");
                if (BaseMethods.isNullOrEmptyString(backupDbPath)) {
                    saveDatabaseInApplicationContext(context, null, destinationPath);
                } else {
                    if (new File(backupDbPath).exists()) {
                        saveDatabaseInApplicationContext(context, backupDbPath, destinationPath);
                    } else {
                        saveDatabaseInApplicationContext(context, null, destinationPath);
                    }
                }
            }
        }
    }

    @Override
    public List<WidgetInfo> getModuleProperties(Context context, String moduleId) {
        return getDb().getModuleProperties(moduleId);
    }

    @Override
    public List<String> getSourceProperties(Context context, String sourceId) {
        return getDb().getSourceProperties(sourceId);
    }

    @Override
    public List<WidgetInfo> getBottomBarProperties(Context context, String moduleId) {
        return getDb().getBottomBarProperties(moduleId);
    }

    @Override
    public Map<String, String> getAppProperties(Context context) {
        return getDb().getAppProperties();
    }

    @Override
    public Map<String, String> getWidgetProperties(Context context, String module, String page, String widgetId, String propertyId, String widgetType) {
        return getDb().getPopertyValue(module, page, widgetId, propertyId, widgetType);
    }

    @Override
    public String get_input_widget_style(Context currentActivity) {
        // Looks up the fixed key Input_widget_style; the activity argument is not used.
        return getDb().get_input_widget_style("Input_widget_style");
    }

    @Override
    public String getMessages(Context context, String monitorId) {
        return getDb().publicGetMessages(monitorId);
    }

    public DatabaseHandler getDb() {
        if (db == null)
            db = new DatabaseHandler(BaseApplication.getContext());
        return db;
    }

    @Override
    public boolean isConfigAvailable(Context context) {
        // True only when a file exists at the same path saveConfigurationLocally writes to; the
        // file's contents are not checked.
        String destinationPath = BaseMethods.getDatabasePath(context) + IConfigurationManager.getDatabaseFileName();
        File fileDir = new File(destinationPath);
        return fileDir.exists();
    }

    /**
     * Opens the given file, or the asset that has the database's name when sourcePath is null or
     * empty, and copies it to destinationPath through BaseMethods.copyFile. An IOException, such
     * as a missing source, is caught here and not rethrown, so saveConfigurationLocally returns
     * normally even when nothing was copied.
     */
    private void saveDatabaseInApplicationContext(Context context, String sourcePath, String destinationPath) {
        try {
            InputStream inputStream;
            if (!BaseMethods.isNullOrEmptyString(sourcePath)) {
                inputStream = new FileInputStream(sourcePath);
            } else {
                inputStream = context.getAssets().open(IConfigurationManager.getDatabaseFileName());
            }
            BaseMethods.copyFile(context, inputStream, IConfigurationManager.getDatabaseFileName(), destinationPath);
        } catch (IOException e) {
            String message = "saveConfigurationLocally: " + e.getLocalizedMessage();
        }
    }

    @Override
    public HashMap<String, String> getThemeConfigs(Context context) {
        // Returns a new empty map on each call, so this implementation supplies no theme entries.
        return new HashMap<String, String>();
    }

    @Override
    public String getConfigParams(Context context, String configKey) {
        // Returns null for every key.
        return null;
    }
}
