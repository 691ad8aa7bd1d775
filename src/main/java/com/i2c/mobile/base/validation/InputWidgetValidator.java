package com.i2c.mobile.base.validation;

import com.i2c.mobile.base.util.BaseMethods;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static checks for input widget values; each returns true when the value or the constraint is
 * empty.
 */
public final class InputWidgetValidator {

    private InputWidgetValidator() {

    }


    /**
     * Is valid length boolean.
     *
     * @param minLength the min length
     * @param maxLength the max length
     * @param value     the value
     * @return the boolean
     */
    public static boolean isValidLength(String minLength, String maxLength, String value) {
        boolean isValid = true;
        // Empty or null values pass, so required-field checks must be done elsewhere; a
        // non-numeric minLength or maxLength throws NumberFormatException.
        if (!BaseMethods.isNullOrEmptyString(value)) {
            if (!BaseMethods.isNullOrEmptyString(minLength)) {
                int requiredMinLength = Integer.parseInt(minLength);
                if (value.length() < requiredMinLength) {
                    isValid = false;
                }
            }
            if (!BaseMethods.isNullOrEmptyString(maxLength)) {
                int requiredMaxLength = Integer.parseInt(maxLength);
                if (value.length() > requiredMaxLength) {
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    /**
     * Is valid regex boolean.
     *
     * @param regex the regex
     * @param value     the value
     * @return the boolean
     */
    public static boolean isValidRegex(String regex, String value) {
        // An empty regex or empty value counts as valid.
        if (!BaseMethods.isNullOrEmptyString(regex) && !BaseMethods.isNullOrEmptyString(value)) {
            try {
                // A case-insensitive match is tried first; on failure the case-sensitive
                // String.matches is tried, which can only succeed where the first already did.
                Pattern pattern = Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
                Matcher m = pattern.matcher(value);
                if(!m.matches()){
                   return value.matches(regex);
                }
                return m.matches();
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Is valid value boolean.
     *
     * @param minValue the min value
     * @param maxValue the max value
     * @param value    the value
     * @return the boolean
     */
    public static boolean isValidValue(String minValue, String maxValue, String value) {
        boolean isValid = true;
        if (!BaseMethods.isNullOrEmptyString(value)) {
            try {
                // Bounds are inclusive: with min "1" and max "10", "10" passes and "10.5" fails.
                double currentValue = Double.parseDouble(value);
                if (!BaseMethods.isNullOrEmptyString(minValue)) {
                    double requiredMinValue = Double.parseDouble(minValue);
                    if (currentValue < requiredMinValue) {
                        isValid = false;
                    }
                }
                if (!BaseMethods.isNullOrEmptyString(maxValue)) {
                    double requiredMaxValue = Double.parseDouble(maxValue);
                    // The maximum is taken as its absolute value, so max "-5" allows values up to
                    // 5.
                    double maxValueAmount = Math.abs(requiredMaxValue);
                    if (currentValue > maxValueAmount) {
                        isValid = false;
                    }
                }
            } catch (NumberFormatException ex) {
                ex.getLocalizedMessage();
                return false;
            }
        }
        return isValid;
    }
}
