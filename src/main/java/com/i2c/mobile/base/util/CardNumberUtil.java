/*
 * Maps a card number to a brand by removing spaces and dashes, then testing each enum pattern in
 * declaration order against the start of the number and returning the first brand that matches.
 */
package com.i2c.mobile.base.util;

/**
 * Card brand of a card number from its leading digits (IIN ranges), so masked numbers such as
 * "3712 34** **** 1234" are recognised too.
 */
public class CardNumberUtil {

    public enum CardType {
        VISA("^4"),
        MASTERCARD("^(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[01]|2720)"),
        AMEX("^3[47]"),
        DINERS("^3(0[0-5]|[689])"),
        DISCOVER("^6(011|5|4[4-9])"),
        JCB("^35(2[89]|[3-8])"),
        UNION_PAY("^62"),
        /**
         * UNKNOWN has no pattern, so the loop skips it and it is returned only as the fallback.
         */
        UNKNOWN(null);

        private final String pattern;

        CardType(String pattern) {
            this.pattern = pattern;
        }
    }

    /**
     * UNKNOWN for an empty or unmatched number. Spaces and dashes are ignored.
     */
    public static CardType findCardType(String cardNumber) {
        if (BaseMethods.isNullOrEmptyString(cardNumber)) {
            return CardType.UNKNOWN;
        }
        String number = cardNumber.replaceAll("[\\s-]", "");
        for (CardType cardType : CardType.values()) {
            // The leading ^ anchors each find to the first digit, so masked digits later in the
            // number never change the result.
            if (cardType.pattern != null && java.util.regex.Pattern.compile(cardType.pattern).matcher(number).find()) {
                return cardType;
            }
        }
        return CardType.UNKNOWN;
    }
}
