/*
 * Implements IConfigurationManager with no backing store. Each lookup returns a new empty map, or
 * null for a config parameter, and both save methods do nothing, so callers using this loader see
 * no theme, widget or parameter values.
 */
package com.i2c.mobile.base.databases;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

public class FileConfigLoader extends IConfigurationManager {

    @Override
    public HashMap<String, String> getThemeConfigs() {
        return new HashMap<>();
    }

    @Override
    public HashMap<String, String> getWidgetProperties(String taskId, String vcId) {
        return new HashMap<>();
    }

    @Override
    public String getConfigParams(String propertyId) {
        return null;
    }

    @Override
    public void saveConfigurationLocally(File configFile, Context context) {
    }

    @Override
    public void saveConfigurationLocally(String configJson, Context context) {
    }
}
