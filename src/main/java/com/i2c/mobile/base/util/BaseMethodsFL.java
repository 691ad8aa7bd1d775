/*
 * Builds a list of full month names from the date format symbols of the app's cached default
 * language, falling back to the device locale when no language is cached.
 */
package com.i2c.mobile.base.util;

import android.content.Context;

import com.i2c.mobile.base.manager.AppManager;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the face-lift screens.
 */
public class BaseMethodsFL {

    /**
     * Full month names, January first, in the app's language (the device language when none is
     * set).
     */
    public static List<String> getLocalizedMonthList(Context context) {
        String language = AppManager.getCacheManager().getAppDefaultLanguage();
        // The cached value is used as a language code with no country; a null or empty value
        // switches to the device's default locale instead.
        Locale locale = BaseMethods.isNullOrEmptyString(language) ? Locale.getDefault() : new Locale(language);
        List<String> months = new ArrayList<>(Arrays.asList(new DateFormatSymbols(locale).getMonths()));
        // getMonths has a 13th, empty entry for lunar calendars.
        months.removeIf(String::isEmpty);
        return months;
    }
}
