/*
 * Masks a display string in one of several styles, each constant overriding getMaskedText and
 * getValue, whose base versions return null. All styles use the bullet in replacementChar and
 * return an empty string for null or empty input. Some replace characters in place and keep the
 * length, while the last-four styles shorten the text to a short prefix plus the tail.
 */
package com.i2c.mobile.base.enums;

import com.i2c.mobile.base.util.BaseMethods;

public enum MaskingType {
    // Replaces alpha-numeric characters with the specific value

    maskAll {
        // Replaces each ASCII letter and digit and leaves separators, so "AB-12" becomes "••-••".
        @Override
        public String getMaskedText(String text) {
            if (BaseMethods.isNullOrEmptyString(text)) {
                return "";
            }

            text = text.replaceAll("[a-zA-Z0-9]", replacementChar);
            return text;
        }

        public String getValue() {
            return "maskAll";
        }
    },

    // Replaces everything except last 4 characters with the specific value

    last4Chars {
        // Keeps the last four characters behind one bullet and a space, whatever the length. For
        // example, "1234567890" gives "• 7890" and "1234" gives "• 1234", while fewer than four
        // characters are returned as is.
        @Override
        public String getMaskedText(String text) {
            if (BaseMethods.isNullOrEmptyString(text)) {
                return "";
            }

            if (text.length() < 4) {
                return text;
            }

            text = "\u2022" + " " + text.substring(text.length() - 4);

            return text;
        }

        public String getValue() {
            return "last4Chars";
        }
    },

    // Replaces everything except last 4 characters with the specific value

    last4CharsWith2Dots {
        // Makes the same cut as last4Chars but with two bullets and no space, so "1234567890"
        // gives "••7890".
        @Override
        public String getMaskedText(String text) {
            if (BaseMethods.isNullOrEmptyString(text)) {
                return "";
            }

            if (text.length() < 4) {
                return text;
            }

            text = "\u2022\u2022" + text.substring(text.length() - 4);

            return text;
        }

        public String getValue() {
            return "last4Chars";
        }
    },

    // Replaces everything except first 2 and last 2 characters with the specific value

    firstNlast2Digit {
        // Keeps two characters at each end and puts one bullet per inner character, so the length
        // is unchanged. For example, "12345678" gives "12••••78", and a four-character input comes
        // back unchanged.
        @Override
        public String getMaskedText(String text) {
            if (BaseMethods.isNullOrEmptyString(text)) {
                return "";
            }

            if (text.length() < 4) {
                return text;
            }

            StringBuilder textBuilder = new StringBuilder();
            textBuilder.append(text.substring(0, 2));

            for (int loop = 0; loop < text.length() - 4; loop++) {
                textBuilder.append(replacementChar);
            }

            textBuilder.append(text.substring(text.length() - 2));

            return textBuilder.toString();
        }

        public String getValue() {
            return "firstNlast2Digit";
        }
    },

    // Replaces * with the specific value

    cardMasking {
        // Replaces only '*' characters, so an already starred value such as "****1234" becomes
        // "••••1234".
        @Override
        public String getMaskedText(String text) {
            if (BaseMethods.isNullOrEmptyString(text)) {
                return "";
            }

            text = text.replaceAll("\\*", replacementChar);

            return text;
        }

        public String getValue() {
            return "maskAsterik";
        }
    },

    // Replaces alpha-numeric characters with the specific value

    maskAcc2Format {
        // Uses the same rule as maskAll: every ASCII letter and digit becomes a bullet.
        @Override
        public String getMaskedText(String text) {
            if (BaseMethods.isNullOrEmptyString(text)) {
                return "";
            }

            text = text.replaceAll("[a-zA-Z0-9]", replacementChar);
            return text;
        }

        public String getValue() {
            return "maskAcc2Format";
        }
    },

    // Replaces * with the specific value

    maskAsterik {
        // Behaves the same as cardMasking: only '*' characters are replaced.
        @Override
        public String getMaskedText(String text) {
            if (BaseMethods.isNullOrEmptyString(text)) {
                return "";
            }

            text = text.replaceAll("\\*", replacementChar);

            return text;
        }

        public String getValue() {
            return "maskAsterik";
        }
    },

    maskEmail {
        @Override
        public String getMaskedText(String text) {

            if (BaseMethods.isNullOrEmptyString(text)) {
                return "";
            }

            int index = text.indexOf('@') - 1;

            // Keep the first character and the one before '@', mask the rest of the local part
            if (index >= 2) {
                char character = text.charAt(index);
                String updatedText = text.replaceAll("(?<=.{1}).(?=.*@)", replacementChar);
                StringBuilder stringBuilder = new StringBuilder(updatedText);
                stringBuilder.setCharAt(index, character);
                return stringBuilder.toString();
            } else {
                return text.replaceAll("(?=.*@)", replacementChar);
            }
        }

        public String getValue() {
            return "maskEmail";
        }
    },

    maskMobileNo {
        @Override
        public String getMaskedText(String text) {
            if (BaseMethods.isNullOrEmptyString(text)) {
                return "";
            }

            StringBuilder stringBuilder = new StringBuilder(text);

            // For more than five characters the first one and the last four stay and the middle is
            // bulleted, so "12345678901" gives "1••••••8901". Five or fewer are bulleted entirely,
            // so "12345" gives "•••••".
            if (text.length() > 5) {
                StringBuilder toReplace = new StringBuilder(text.substring(1, text.length() - 4));

                for (int i = 0; i < toReplace.length(); i++) {
                    toReplace.setCharAt(i, replacementChar.charAt(0));
                }

                stringBuilder = stringBuilder.replace(1, text.length() - 4, toReplace.toString().trim());
            } else {
                // If string length is 5 or less, mask all of it
                for (int i = 0; i < stringBuilder.length(); i++) {
                    stringBuilder.setCharAt(i, replacementChar.charAt(0));
                }
            }

            return stringBuilder.toString().trim();
        }

        public String getValue() {
            return "maskMobileNo";
        }
    };


    /**
     * A single character, so in-place replacements keep positions and maskMobileNo can take
     * charAt(0).
     */
    private static final String replacementChar = "\u2022";

    public String getMaskedText(String text) {
        return null;
    }

    public String getValue() {
        return null;
    }

}
