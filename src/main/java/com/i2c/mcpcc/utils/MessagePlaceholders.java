package com.i2c.mcpcc.utils;

import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The {@link MessagePlaceholders} class stores the values of placeholders in the application. These
 * values might not be known at the time of application initialization
 * and hence the values would be set/fill when they'd be known.
 */
public class MessagePlaceholders {

    /**
     * Built once when the class loads; the map is concurrent so values set later can be written
     * and read from any thread.
     */
    public static final Map<String, String> placeholders = buildPlaceholders();

    /**
     * This method collects all placeholders, assigns the known values to them and
     * returns them wrapped inside a 'Map'.
     *
     * @return The initialized placeholders (Map<String, String>{K: placeholder name, V: placeholder value})
     */
    private static Map<String, String> buildPlaceholders() {
        Map<String, String> placeholders = new ConcurrentHashMap<>();

        placeholders.put("$BiometryType$", BaseMethods.getMessages(BaseApplication.getContext(), "10147"));
        placeholders.put("$BiometricType$", BaseMethods.getMessages(BaseApplication.getContext(), "10174"));
        // Both lowercase and impression placeholders read message "11546", so they always start
        // with the same text.
        placeholders.put("$BiometricTypeLowerCase$", BaseMethods.getMessages(BaseApplication.getContext(), "11546"));
        placeholders.put("$BiometricImpression$", BaseMethods.getMessages(BaseApplication.getContext(), "11546"));

        // Keys start empty so they are present before their real values are known and set later.
        placeholders.put("$LoadFundsMinAmount$", "");
        placeholders.put("$LoadFundsMaxAmount$", "");
        placeholders.put("$CompleteAddress$", "");
        placeholders.put("$UserProfile$", "");
        placeholders.put("$CardType$", "");
        placeholders.put("$CholderName$", "");
        placeholders.put("$CardRefNumber$", "");
        placeholders.put("$APP_Name$", "");
        placeholders.put("$PaymentDate$", "");
        return placeholders;
    }
}
