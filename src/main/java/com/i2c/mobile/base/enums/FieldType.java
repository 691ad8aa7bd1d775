/*
 * Formats the raw value stored under the MESSAGE property id for display, with one constant per
 * kind of field overriding getFormattedText; the base version returns null. Amount,
 * ExchangeRateAmount and Fee strip a leading sign, write '-' around an optional currency symbol
 * and pass the digits to BaseMethods.formatDecimals. The digit count comes from the currency code,
 * the cached app precision or the value itself. Date reparses the value between two patterns,
 * Default overlays a character mask, and the rest return fixed or unchanged text.
 */
package com.i2c.mobile.base.enums;

import android.util.Log;

import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.util.BaseMethods;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public enum FieldType {
    Default {
        // Characters of TEXT_FORMAT that appear in the app property text_formatter_replace_chars
        // are slots, each filled by one message character, and all other mask characters are
        // copied as literals. With no format the message is returned as is, and with no message
        // the result is an empty string.
        @Override
        public String getFormattedText(Map<String, String> propertiesMap) {
            Map<String, String> appProperties;
            String textFormatterReplaceChars = null;
            if (AppManager.getCacheManager().getAppProperties() != null) {
                appProperties = AppManager.getCacheManager().getAppProperties();
                textFormatterReplaceChars = appProperties.get("text_formatter_replace_chars");
            }
            // An absent property becomes an empty set, which makes every mask character a literal.
            if (textFormatterReplaceChars == null) {
                textFormatterReplaceChars = "";
            }
            StringBuilder formattedText = new StringBuilder("");
            String message = propertiesMap.get(PropertyId.MESSAGE.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(message)) {
                String textFormat = propertiesMap.get(PropertyId.TEXT_FORMAT.getPropertyId());
                if (!BaseMethods.isNullOrEmptyString(textFormat)) {
                    char messageChar, formatChar;
                    // Both indexes advance together, so each slot consumes one message character.
                    // Past the end of the mask the rest of the message is appended plainly, and
                    // literals after the last message character are never written. With slot "#",
                    // mask "###-###" and message "123456", the result is "123-456".
                    for (int messageIndex = 0, formatIndex = 0; messageIndex < message.length(); messageIndex++, formatIndex++) {
                        if (formatIndex < textFormat.length() && !(textFormatterReplaceChars.contains(String.valueOf(textFormat.charAt(formatIndex))))) {
                            // Copies a whole run of literals before the next message character;
                            // with no slot characters, mask "ab" and message "12" give "ab12".
                            do {
                                formatChar = textFormat.charAt(formatIndex);
                                formattedText.append(formatChar);
                                formatIndex++;
                            } while (formatIndex < textFormat.length() && !(textFormatterReplaceChars.contains(String.valueOf(textFormat.charAt(formatIndex)))));
                        }
                        messageChar = message.charAt(messageIndex);
                        formattedText.append(messageChar);
                    }
                } else {
                    formattedText.append(message);
                }
            }
            return formattedText.toString();
        }
    },
    Amount {
        // A leading '-' goes first in a left-to-right locale and last in a right-to-left one, and
        // a leading '+' is dropped. For example, "-12.5" with symbol "$" yields '-', '$', then the
        // digits in LTR, or '$', the digits, then '-' in RTL.
        @Override
        public String getFormattedText(Map<String, String> propertiesMap) {
            String message = propertiesMap.get(PropertyId.MESSAGE.getPropertyId());
            StringBuilder buffer = new StringBuilder("");
            if (!BaseMethods.isNullOrEmptyString(message)) {
                char c = '-';
                if (!AppManager.getCacheManager().getLocaleRTL() && c == message.charAt(0)) {
                    buffer.append('-');

                }
                // The symbol is written when SHOW_CURRENCY_SYMBOL is present with any value and
                // currency_symbol is present; Fee and ExchangeRateAmount use the same test.
                String isCustomSymbol = propertiesMap.get(PropertyId.SHOW_CURRENCY_SYMBOL.getPropertyId());
                String currencySymbol = propertiesMap.get("currency_symbol");
                if (isCustomSymbol != null && currencySymbol != null) {
                    buffer.append(propertiesMap.get("currency_symbol"));
                }
                String currencyCode = propertiesMap.get("currency_code");
                // Both branches pick the digit count the same way: a non-empty currency_code
                // first, then the cached app precision, then 2. They differ only in cutting off
                // the sign character.
                if ('-' != message.charAt(0) && '+' != message.charAt(0)) {

                    if (currencyCode != null && !BaseMethods.isNullOrEmptyString(propertiesMap.get("currency_code"))) {
                        buffer.append(BaseMethods.formatDecimals(message, getPercisionForCurrency(propertiesMap)));
                    } else {
                        if (BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getPrecision()))
                            buffer.append(BaseMethods.formatDecimals(message, 2));
                        else
                            buffer.append(BaseMethods.formatDecimals(message, Integer.parseInt(CacheManager.getInstance().getPrecision())));
                    }

                } else {
                    if (currencyCode != null && !BaseMethods.isNullOrEmptyString(propertiesMap.get("currency_code"))) {
                        buffer.append(BaseMethods.formatDecimals(message.substring(1), getPercisionForCurrency(propertiesMap)));
                    } else {
                        if (BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getPrecision()))
                            buffer.append(BaseMethods.formatDecimals(message.substring(1), 2));
                        else
                            buffer.append(BaseMethods.formatDecimals(message.substring(1), Integer.parseInt(CacheManager.getInstance().getPrecision())));
                    }
                }
                if (AppManager.getCacheManager().getLocaleRTL() && c == message.charAt(0)) {
                    buffer.append('-');

                }
            }
            return buffer.toString();
        }
    },
    ExchangeRateAmount {
        // Keeps the value's own precision: after the sign is removed, the characters after the
        // first '.' set the digit count, or 2 if there is no dot. For example, "-1.23456" writes
        // '-' then formatDecimals("1.23456", 5), and "3." gives 0.
        @Override
        public String getFormattedText(Map<String, String> propertiesMap) {
            String message = propertiesMap.get(PropertyId.MESSAGE.getPropertyId());
            StringBuilder buffer = new StringBuilder("");
            if (!BaseMethods.isNullOrEmptyString(message)) {
                if ('-' == message.charAt(0))
                    buffer.append('-');
                int fractionalDigitCount = 2;
                String isCustomSymbol = propertiesMap.get(PropertyId.SHOW_CURRENCY_SYMBOL.getPropertyId());
                String currencySymbol = propertiesMap.get("currency_symbol");
                if (isCustomSymbol != null && currencySymbol != null) {
                    buffer.append(propertiesMap.get("currency_symbol"));
                }

                if ('-' == message.charAt(0) || '+' == message.charAt(0))
                    message = message.substring(1);
                if (message.contains(".")) {

                    int pos = message.indexOf('.');
                    fractionalDigitCount = message.substring(pos + 1).length();

                }
                buffer.append(BaseMethods.formatDecimals(message, fractionalDigitCount));

            }
            return buffer.toString();
        }
    },
    ExchangeRate {
        // Ignores the map and always returns "1".
        @Override
        public String getFormattedText(Map<String, String> propertiesMap) {
            return "1";
        }
    },
    ExchangeRate2 {
        // Ignores the map and always returns an empty string.
        @Override
        public String getFormattedText(Map<String, String> propertiesMap) {
            return "";
        }
    },
    Fee {
        // Writes a leading '-' before the symbol in every locale and drops '+', always taking the
        // digit count from the currency_code helper.
        @Override
        public String getFormattedText(Map<String, String> propertiesMap) {

            String message = propertiesMap.get(PropertyId.MESSAGE.getPropertyId());
            StringBuilder buffer = new StringBuilder("");
            if (!BaseMethods.isNullOrEmptyString(message)) {
                if ('-' == message.charAt(0))
                    buffer.append('-');
                String isCustomSymbol = propertiesMap.get(PropertyId.SHOW_CURRENCY_SYMBOL.getPropertyId());
                String currencySymbol = propertiesMap.get("currency_symbol");
                if (isCustomSymbol != null && currencySymbol != null) {
                    buffer.append(propertiesMap.get("currency_symbol"));
                }
                if ('-' == message.charAt(0) || '+' == message.charAt(0))
                    buffer.append(BaseMethods.formatDecimals(message.substring(1), getPercisionForCurrency(propertiesMap)));
                else
                    buffer.append(BaseMethods.formatDecimals(message, getPercisionForCurrency(propertiesMap)));
            }
            return buffer.toString();
        }
    },
    Date {
        // Converts the message from DATE_FROM_FORMAT to DATE_TO_FORMAT. If any of the three values
        // is null or empty, or parsing fails, the result is empty, and a failure is only logged.
        @Override
        public String getFormattedText(Map<String, String> propertiesMap) {
            SimpleDateFormat parser;
            SimpleDateFormat formatter = null;
            // The parser always uses Locale.forLanguageTag on the default language, and the
            // formatter uses new Locale on the same value unless it is empty.
            String dateLocaleRefId = AppManager.getCacheManager().getAppDefaultLanguage();
            StringBuilder buffer = new StringBuilder("");
            String message = propertiesMap.get(PropertyId.MESSAGE.getPropertyId());
            String dateFromFormat = propertiesMap.get(PropertyId.DATE_FROM_FORMAT.getPropertyId());
            String dateToFormat = propertiesMap.get(PropertyId.DATE_TO_FORMAT.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(message) &&
                    !BaseMethods.isNullOrEmptyString(dateFromFormat) &&
                    !BaseMethods.isNullOrEmptyString(dateToFormat)) {
                parser = new SimpleDateFormat(dateFromFormat, Locale.forLanguageTag(AppManager.getCacheManager().getAppDefaultLanguage()));

                try {

                    if (BaseMethods.isNullOrEmptyString(dateLocaleRefId)) {
                        formatter = new SimpleDateFormat(dateToFormat, Locale.forLanguageTag(AppManager.getCacheManager().getAppDefaultLanguage()));

                    } else {
                        formatter = new SimpleDateFormat(dateToFormat, new Locale(dateLocaleRefId));

                    }


                    Date date = parser.parse(message);
                    if (date != null)
                        buffer.append(formatter.format(date));
                } catch (ParseException e) {
                    BaseMethods.debugLogE(FieldType.class.getSimpleName(), Log.getStackTraceString(e));
                }
            }
            return buffer.toString();
        }
    },
    Currency {
        // Returns the message unchanged, or null when MESSAGE is absent.
        @Override
        public String getFormattedText(Map<String, String> propertiesMap) {
            return propertiesMap.get(PropertyId.MESSAGE.getPropertyId());
        }
    },
    Html {
        // Also returns the message unchanged, markup included.
        @Override
        public String getFormattedText(Map<String, String> propertiesMap) {
            return propertiesMap.get(PropertyId.MESSAGE.getPropertyId());
        }
    };

    /**
     * Looks up the precision string for currency_code; anything Integer.parseInt rejects, null
     * included, is logged and gives 2.
     */
    private static int getPercisionForCurrency(Map<String, String> propertiesMap) {
        String currencyPrecision = BaseMethods.getCurrencyPrecision(propertiesMap.get("currency_code"));
        int fractionalDigitCount = 2;
        try {
            fractionalDigitCount = Integer.parseInt(currencyPrecision);
        } catch (NumberFormatException e) {
            BaseMethods.debugLogE(FieldType.class.getSimpleName(), Log.getStackTraceString(e));
        }
        return fractionalDigitCount;
    }

    /**
     * Only reached by a constant without its own override; every constant here overrides it.
     */
    public String getFormattedText(Map<String, String> propertiesMap) {
        return null;
    }
}
