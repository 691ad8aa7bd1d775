/*
 * Declares what a configuration source must provide: saving configuration from a file or a JSON
 * string, and reading theme settings, widget properties and single parameters. It also keeps
 * static, process-wide settings for the configuration database's file name, folder and path, plus
 * a map of text placeholders. This static state is shared by all subclasses and stays unset until
 * the setters or initializePlaceHolder run.
 */
package com.i2c.mobile.base.databases;

import android.content.Context;

import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.util.BaseMethods;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides methods to get or save the mobile app configuration.
 */
public abstract class IConfigurationManager {

    public abstract void saveConfigurationLocally(File configurationFile, Context context);

    public abstract void saveConfigurationLocally(String jsonString, Context context);

    public abstract Map<String, String> getThemeConfigs();

    /**
     * Widget properties are looked up by taskId together with vcId.
     */
    public abstract Map<String, String> getWidgetProperties(String taskId, String vcId);

    public abstract String getConfigParams(String propertyId);

    /**
     * Database configuration
     */
    private static String DATABASE_FILE_NAME = "config";
    /**
     * Both stay null until their setters are called.
     */
    private static String CURRENT_DATABASE_FOLDER_NAME;
    private static String CURRENT_DATABASE_FILE_PATH;
    /**
     * Null until initializePlaceHolder or setPlaceHoldersMap runs.
     */
    private static Map<String, String> placeHoldersMap;

    public static String getCurrentDatabaseFilePath() {
        return CURRENT_DATABASE_FILE_PATH;
    }

    public static String getCurrentDatabaseFolderName() {
        return CURRENT_DATABASE_FOLDER_NAME;
    }

    public static String getDatabaseFileName() {
        return DATABASE_FILE_NAME;
    }

    public static Map<String, String> getPlaceHoldersMap() {
        return placeHoldersMap;
    }

    /**
     * Replaces any existing map with a fresh one, so earlier entries are dropped. The three
     * biometric tokens take localized text from BaseMethods.getMessages through the application
     * context, which must already be available. The other three tokens are registered with empty
     * values.
     */
    public static void initializePlaceHolder() {
        setPlaceHoldersMap(new HashMap<>());
        getPlaceHoldersMap().put("$BiometryType$", BaseMethods.getMessages(BaseApplication.getContext(), "10147"));
        getPlaceHoldersMap().put("$BiometricType$", BaseMethods.getMessages(BaseApplication.getContext(), "10174"));
        getPlaceHoldersMap().put("$BiometricImpression$", BaseMethods.getMessages(BaseApplication.getContext(), "11546"));
        getPlaceHoldersMap().put("$LoadFundsMinAmount$", "");
        getPlaceHoldersMap().put("$LoadFundsMaxAmount$", "");
        getPlaceHoldersMap().put("$CardType$", "");
    }

    public static void setCurrentDatabaseFilePath(String filePath) {
        IConfigurationManager.CURRENT_DATABASE_FILE_PATH = filePath;
    }

    // The argument is ignored; the folder is always the fixed current one.
    public static void setCurrentDatabaseFolderName(String currentDatabaseFolderName) {
        IConfigurationManager.CURRENT_DATABASE_FOLDER_NAME = "/app_Current/";
    }

    /**
     * Overrides the default name config for all users of this class.
     */
    public static void setDatabaseFileName(String databaseFileName) {
        IConfigurationManager.DATABASE_FILE_NAME = databaseFileName;
    }

    public static void setPlaceHoldersMap(Map<String, String> placeHoldersMap) {
        IConfigurationManager.placeHoldersMap = placeHoldersMap;
    }

}
