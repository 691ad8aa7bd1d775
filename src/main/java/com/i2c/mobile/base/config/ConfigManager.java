/*
 * Abstract contract for reading app configuration (module, bottom-bar, source, app, widget and
 * theme properties, messages and parameters), plus copying the configuration store into place and
 * checking that it exists. It extends BaseManager, and SQLiteConfigManager answers these calls
 * from a local database file.
 */
package com.i2c.mobile.base.config;

import android.content.Context;

import com.i2c.mobile.base.databases.WidgetProperties.WidgetInfo;
import com.i2c.mobile.base.manager.BaseManager;

import java.util.List;
import java.util.Map;

public abstract class ConfigManager extends BaseManager {
    public static final String DATABASE_FILE_PATH = "/download/";
    public static final String DATABASE_FILE_NAME = "config";
    public static final int REQUEST_EXTERNAL_STORAGE = 1;

    public abstract String get_input_widget_style(Context currentActivity);

    public abstract void saveConfigurationLocally(Context context);

    public abstract List<WidgetInfo> getModuleProperties(Context context, String title);

    public abstract List<String> getSourceProperties(Context context, String sourceID);

    public abstract List<WidgetInfo> getBottomBarProperties(Context context, String title);

    public abstract Map<String, String> getAppProperties(Context context);

    /**
     * Implementations receive these five strings by position, and the SQLite one names them
     * module, page, widgetId, propertyId and widgetType, so callers must keep this order.
     */
    public abstract Map<String, String> getWidgetProperties(Context context, String pageName, String widgetClass, String widgetName, String widgetProperty, String callerElement);

    public abstract String getMessages(Context context, String messageId);

    public abstract boolean isConfigAvailable(Context context);

    public abstract String getConfigParams(Context context, String key);

    public abstract Map<String, String> getThemeConfigs(Context context);
}
