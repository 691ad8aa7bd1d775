/*
 * Drives a property-configured EditText used by form input widgets. applyProperties copies
 * properties into fields (lengths, limits, regex, masking, amount mode, currency decimal places)
 * and sets input types and length filters. onParentAttached then attaches the focus listener and
 * one watcher: amountFormatter if isAmountField is already set, otherwise textFormatter.
 * textFormatter rebuilds the text on each edit, filling the '*' slots of textFormat, masking
 * characters while originalString keeps the real text, or formatting phone numbers;
 * amountFormatter limits separators and decimals, and focus changes swap between the plain amount
 * and a currency display. getText and validate read the state the watchers leave in userInputText,
 * userInputAmountText and originalString.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.i2c.mobile.R;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.FormattingType;
import com.i2c.mobile.base.enums.KeyboardType;
import com.i2c.mobile.base.enums.MultiStateActionType;
import com.i2c.mobile.base.filter.DecimalDigitsInputFilter;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.MandatoryInputWidgetListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.CountryDetailDao;
import com.i2c.mobile.base.model.CurrencyDetail;
import com.i2c.mobile.base.ui.CustomTypefaceSpan;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.validation.InputWidgetValidator;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractInputWidget extends AbstractWidget {
    /**
     * Message id resolved through BaseMethods.getMessages and appended to the TalkBack label when
     * the widget is mandatory.
     */
    protected static final String MSG_REQUIRED = "12979";
    /**
     * Regular expression for a literal asterisk; passed as the removal set to derive separatorStr
     * from textFormat, and used with replaceAll in loadMaskProperty.
     */
    private static final String REGEX = "\\*";
    /**
     * Key under which the currency code is read from fragment shared data or the CacheManager
     * widget data.
     */
    private static final String KEY_CURRENCYCODE = "currency_code";
    /**
     * Key under which the currency symbol is read from the CacheManager widget data.
     */
    private static final String KEY_CURRENCYSYMBL = "currency_symbol";

    /**
     * The field every listener, filter and formatter works on; applyProperties and
     * initInputFieldType do nothing to it while it is null, so it must be assigned before they
     * run.
     */
    protected EditText edInputField;
    /**
     * When this equals "1", each typed character is shown as maskingCharacter while the real text
     * is kept in originalString.
     */
    protected String customSecureInput;
    /**
     * Compared case-insensitively with getText in compareServerWithUserInput.
     */
    protected String serverValue;
    /**
     * Length limits are kept as strings; maxLength is parsed with Integer.parseInt wherever it is
     * used, and amount code falls back to 9 when it is empty.
     */
    protected String minLength;
    protected String maxLength;
    protected String minValue;
    protected String maxValue;
    protected boolean isMandatory;
    protected boolean isSecureInput;
    protected boolean isAmountField;
    /**
     * Pattern checked by InputWidgetValidator.isValidRegex during validate.
     */
    protected String regex;
    /**
     * Characters to keep; the watchers and applyFormatter remove every other character before
     * formatting.
     */
    protected String allowedCharacterSet;
    /**
     * Format pattern in which each '*' is a slot for one input character and any other character
     * is a literal inserted before the next input character, e.g. "**-**" turns "1234" into
     * "12-34".
     */
    protected String textFormat;
    /**
     * Last text produced by a watcher or setText; textFormatter compares its length with the new
     * text to detect deletions, and getText returns it in the plain case.
     */
    protected String userInputText;
    /**
     * One-shot suppression: validate does not show an error while this is true and resets it to
     * false.
     */
    protected boolean disableShowError;
    /**
     * Set when validate shows an error, so the next edit in either watcher clears it and calls
     * hideError.
     */
    protected boolean isErrorShown;
    /**
     * Unmasked, formatted text kept alongside a masked display; applyProperties resets it to an
     * empty string.
     */
    protected String originalString;
    protected CountryDetailDao countryDetailObj;
    protected static final String DEPENDENT_WIDGET_ACTION_TYPE_EQUAL = "equal";
    /**
     * Maximum card number length without separators, replaced by the largest CARD_LENGTHS entry in
     * setCardLength.
     */
    protected int cardMaxLength = 16;
    /**
     * applyProperties sets this to true; while true the masking branches write maskingCharacter
     * instead of the typed character.
     */
    protected boolean isMaskingOn;
    protected MandatoryInputWidgetListener mandatoryInputWidgetListener;
    /**
     * The bullet character drawn in place of each masked input character.
     */
    protected String maskingCharacter = "\u2022";
    /**
     * textFormat with the '*' slots removed, i.e. only its literal separators; its length widens
     * the length filter and its first character is used to detect a deleted separator.
     */
    protected String separatorStr;
    /**
     * Plain amount parsed to decimalPlaces, without currency symbol, code or grouping; getText
     * returns it for amount fields.
     */
    private String userInputAmountText;
    /**
     * Number of fraction digits allowed in amounts; reset to 2 by applyProperties and overridden
     * by the currency detail when one is found.
     */
    private int decimalPlaces;
    /**
     * Selection end captured in beforeTextChanged, i.e. the cursor before the edit;
     * onSaveOriginalString inserts pasted text at this index.
     */
    private int inputSelection;
    /**
     * True while an amount field is unfocused; amountFormatter only strips currency and limits
     * decimals while it is false.
     */
    private boolean amountFocusout = true;
    /**
     * Cursor index shared by both watchers and onSaveOriginalString; each step that removes or
     * inserts a character shifts it so the final setSelection lands correctly.
     */
    private int cursorPosition;

    /**
     * When true, masking characters in newly typed input are kept in the text inserted into
     * originalString instead of being dropped.
     */
    protected boolean shouldRetainMaskingChars = false;

    /**
     * Both constructors only forward to AbstractWidget; the listeners below are attached later by
     * onParentAttached.
     */
    public AbstractInputWidget(Context context, Map<String, String> properties,
                               BaseFragment parentFragment) {
        super(context, properties, parentFragment);
    }

    public AbstractInputWidget(Context context, Map<String, String> properties,
                               Map<String, String> values, BaseFragment parentFragment) {
        super(context, properties, values, parentFragment);
    }

    /**
     * For amount fields, gaining focus shows the bare amount for editing and losing focus shows
     * the currency display; every focus change is then passed to onFocusChanged.
     */
    private final View.OnFocusChangeListener onFocusChangeListener =
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    /**
                     * Only amount fields reformat their text on focus changes
                     */
                    if (isAmountField) {
                        String userText = edInputField.getText().toString();
                        String prevData = edInputField.getText().toString();
                        // remove currency symbol and code
                        if (hasFocus) {
                            // Setting a filter replaces the whole filter array, so this one length
                            // limit is all that stays in force while the field is focused.
                            if (isPropertyConfigured(PropertyId.MAX_LENGTH.getPropertyId())) {
                                InputFilter[] filterArray = new InputFilter[1];
                                // Room for separators and fraction digits while editing, e.g.
                                // maxLength "7" with decimalPlaces 2 gives 7 + 3 + 2 = 12
                                // characters, and with 0 decimal places gives 7.
                                filterArray[0] = new InputFilter.LengthFilter(decimalPlaces > 0 ? (Integer.parseInt(maxLength) + 3 + decimalPlaces) : Integer.parseInt(maxLength));

                                edInputField.setFilters(filterArray);
                            }
                            // With removeDecimal true trailing fraction zeros are dropped too,
                            // e.g. "10.50" becomes "10.5" and "10.00" becomes "10" when the
                            // decimal separator is '.'.
                            userText = removeCurrencyConfig(userText, true);

                            // The watcher is detached so that replacing the whole text here is not
                            // reprocessed as a user edit.
                            edInputField.removeTextChangedListener(amountFormatter);
                            edInputField.getEditableText().replace(0, prevData.length(), userText);
                            edInputField.addTextChangedListener(amountFormatter);
                            // From now on amountFormatter applies its separator and decimal limits
                            // to what the user types.
                            amountFocusout = false;
                        }
                        //adding currency symbol and code for display purpose
                        else {
                            // The display is rebuilt from userInputAmountText, the last parsed
                            // amount, not from the visible text.
                            StringBuilder displayString = addAmountConfig(userInputAmountText);
                            amountFocusout = true;
                            edInputField.removeTextChangedListener(amountFormatter);
                            edInputField.setText(displayString.toString());
                            edInputField.addTextChangedListener(amountFormatter);
                        }
                        // Lets the parent fragment react to amount focus changes.
                        if (parentFragment != null) {
                            parentFragment.onAmountFocusChanged(hasFocus);
                        }
                    }
                    onFocusChanged(hasFocus);
                }
            };

    /**
     * Watcher used for non-amount fields: after every change it rebuilds the entire text and
     * writes it back, so isRunning stops the nested afterTextChanged calls caused by its own
     * setText.
     */
    private final TextWatcher textFormatter = new TextWatcher() {

        private boolean isRunning = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Remembers the cursor before the edit so a paste can be inserted at the right place
            // in originalString.
            inputSelection = edInputField.getSelectionEnd();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Re-entrant call triggered by this watcher's own setText or setSelection; ignored.
            if (isRunning) {
                return;
            }
            isRunning = true;
            // Cursor after the edit; later steps shift it as characters are removed.
            cursorPosition = edInputField.getSelectionEnd();
            String input = s.toString();
            // Text as the user left it, used at the end to decide whether the cursor stays or
            // moves to the end.
            String finalText = s.toString();

            // Custom secure input: onSaveOriginalString updates originalString from the masked
            // text and returns the input it adjusted.
            if (!BaseMethods.isNullOrEmptyString(customSecureInput) && "1".equalsIgnoreCase(customSecureInput)) {
                input = onSaveOriginalString(input);
            } else if (isPropertyConfigured(PropertyId.MASKING_ENABLED.getPropertyId()) && IS_FIELD_ENABLED.equals(getPropertyValue(PropertyId.MASKING_ENABLED.getPropertyId()))
                    && isPropertyConfigured(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId())) &&
                    getPropertyValue(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId()).length() >= 3
                    && MultiStateActionType.TOGGLE_MASKING.getValue().equalsIgnoreCase(String.valueOf(getPropertyValue(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId()).charAt(2)))) {
                // Same bookkeeping when masking is enabled and the third character of the
                // toggle-action property equals the TOGGLE_MASKING value; the length check keeps
                // charAt(2) in range.
                input = onSaveOriginalString(input);
            } else if (!BaseMethods.isNullOrEmptyString(textFormat) && !BaseMethods.isNullOrEmptyString(userInputText) && separatorStr != null && !separatorStr.isEmpty() && (userInputText.length() > input.length())) {
                // Example with format "**-**": backspace after '-' in "12-34" leaves "1234" with
                // cursor 2; the old text has '-' at 2, so cursor becomes 1, "134" remains and is
                // shown as "13-4".
                if (userInputText.charAt(cursorPosition) == separatorStr.toCharArray()[0]) {
                    StringBuilder finalStringBuilder = new StringBuilder(input);
                    cursorPosition = cursorPosition - 1;
                    try {
                        input = finalStringBuilder.deleteCharAt(cursorPosition).toString();
                    } catch (IndexOutOfBoundsException ex) {
                        BaseMethods.debugLogE("IndexOutOfBounds0", cursorPosition + "-" + input);
                    }
                }
            }

            // remove the unwanted character set
            if (!BaseMethods.isNullOrEmptyString(allowedCharacterSet)) {
                // Keeps only the configured characters.
                input = BaseMethods.removeUnwantedCharSet(input, allowedCharacterSet, null);
            }

            // Strips the literals of textFormat so the loop below inserts each of them exactly
            // once.
            if (!BaseMethods.isNullOrEmptyString(textFormat)) {
                // remove the formatting characters
                input = BaseMethods.removeUnwantedCharSet(input, null, textFormat);
            }

            // Phone input keeps only the characters FormattingType allows.
            if (hasLeftSelector()) {
                input = BaseMethods.removeUnwantedCharSet(input, FormattingType.Companion.getAllowedCharacters(), null);
            }

            // Over maxLength: the character just before the cursor, normally the one just typed,
            // is removed, e.g. maxLength "4" and "12345" with cursor 5 gives "1234".
            if (!BaseMethods.isNullOrEmptyString(maxLength) && (input.length() > (BaseMethods.isNullOrEmptyString(maxLength) ? 9 : Integer.parseInt(maxLength)))) {
                input = input.substring(0, cursorPosition - 1) + (input.length() >= cursorPosition ? input.substring(cursorPosition) : "");
                cursorPosition = cursorPosition - 1;
            }

            // i walks the input and j walks textFormat; j also skips over the literals it appends,
            // so every input character lands in a '*' slot.
            StringBuilder stringBuilder = new StringBuilder();
            // Trailing literals after the last input character are not appended, e.g. "12" with
            // "**-**" stays "12".
            for (int i = 0, j = 0; i < input.length(); i++, j++) {

                if (!BaseMethods.isNullOrEmptyString(textFormat) && j < textFormat.length()) {
                    // insert the literal characters of the text format before the next input character
                    if (textFormat.charAt(j) != '*') {
                        do {
                            stringBuilder.append(textFormat.charAt(j)); // add the non star character
                            j++;
                        } while (j < textFormat.length() && textFormat.charAt(j) != '*');
                    }
                }

                // Masked modes write maskingCharacter per input character; the real characters are
                // in originalString.
                if (!BaseMethods.isNullOrEmptyString(customSecureInput) && "1".equalsIgnoreCase(customSecureInput) && isMaskingOn) {
                    stringBuilder.append(maskingCharacter);
                } else if (isPropertyConfigured(PropertyId.MASKING_ENABLED.getPropertyId()) && IS_FIELD_ENABLED.equals(getPropertyValue(PropertyId.MASKING_ENABLED.getPropertyId()))
                        && isMaskingOn && isPropertyConfigured(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId())) &&
                        getPropertyValue(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId()).length() >= 3
                        && MultiStateActionType.TOGGLE_MASKING.getValue().equalsIgnoreCase(String.valueOf(getPropertyValue(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId()).charAt(2)))) {
                    stringBuilder.append(maskingCharacter);
                } else {
                    stringBuilder.append(input.charAt(i));
                }
            }
            // Stored before any phone formatting, so the next edit compares against the formatted
            // or masked text.
            userInputText = stringBuilder.toString();
            // Phone numbers are formatted only when a country is selected and both the input and
            // the dial code are non-empty.
            if (hasLeftSelector() && countryDetailObj != null && !BaseMethods.isNullOrEmptyString(input) && !BaseMethods.isNullOrEmptyString(countryDetailObj.getDialUpCode())) {

                // A number that BaseMethods.validateNumber accepts is displayed in the form it
                // returns and marked valid for validate.
                CountryDetailDao countryDetailDao = BaseMethods.validateNumber(countryDetailObj.getDialUpCode() + stringBuilder.toString(), false);
                String number;

                if (countryDetailDao != null && countryDetailDao.isValidNumber()) {
                    countryDetailObj.setValidNumber(true);
                    countryDetailObj.setNumber(countryDetailDao.getNumber());
                    number = countryDetailDao.getNumber();
                } else {
                    String result = stringBuilder.toString();
                    // Otherwise libphonenumber's AsYouTypeFormatter for the country's two-letter
                    // region formats the digits as typed and the number is marked invalid.
                    final AsYouTypeFormatter asYouTypeFormatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryDetailObj.getCountry2DgtCode());
                    countryDetailObj.setValidNumber(false);
                    result = BaseMethods.removeUnwantedCharSet(result, "0123456789", null);
                    number = "";

                    // inputDigit returns the progressively formatted number, so only the result
                    // after the last digit is kept.
                    for (final char aChar : (countryDetailObj.getDialUpCode() + result).toCharArray()) {
                        number = asYouTypeFormatter.inputDigit(aChar);
                    }
                }

                if (number != null) {
                    // The dial code is stripped from the display; getText prepends it again.
                    edInputField.setText(number.replace(countryDetailObj.getDialUpCode(), "").trim());
                }

            } else {
                // setText calls this watcher again, which the isRunning flag absorbs.
                edInputField.setText(stringBuilder.toString());
            }

            // With masking switched off the display is the real text, so originalString is synced
            // to it.
            if (!BaseMethods.isNullOrEmptyString(customSecureInput) && "1".equalsIgnoreCase(customSecureInput) && !isMaskingOn) {
                originalString = stringBuilder.toString();
            } else if (isPropertyConfigured(PropertyId.MASKING_ENABLED.getPropertyId()) && IS_FIELD_ENABLED.equals(getPropertyValue(PropertyId.MASKING_ENABLED.getPropertyId()))
                    && isPropertyConfigured(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId())) &&
                    getPropertyValue(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId()).length() >= 3
                    && MultiStateActionType.TOGGLE_MASKING.getValue().equalsIgnoreCase(String.valueOf(getPropertyValue(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId()).charAt(2)))
                    && !isMaskingOn) {
                originalString = stringBuilder.toString();
            }

            // The cursor stays where it was unless it was at the old end of the text; then it goes
            // to the new end, which inserted literals may have moved.
            if (cursorPosition <= edInputField.getText().length() && cursorPosition != finalText.length()) {
                try {
                    edInputField.setSelection(cursorPosition);
                } catch (IndexOutOfBoundsException ex) {
                    BaseMethods.debugLogE("IndexOutOfBounds3", cursorPosition + "-" + input + "--" + ex.getLocalizedMessage());
                }
            } else {
                edInputField.setSelection(edInputField.getText().length());
            }

            // Listeners and the subclass see the rebuilt text, and any error shown by validate is
            // cleared on the next edit.
            if (mandatoryInputWidgetListener != null) {
                mandatoryInputWidgetListener.onTextChange();
            }

            onInputTextChanged(stringBuilder.toString());

            if (isErrorShown) {
                isErrorShown = false;
                hideError();
            }
            isRunning = false;

        }
    };

    /**
     * Installs the amount watcher; called from initInputFieldType instead of initTextFormatter.
     */
    private void initAmountInputField() {
        // Text Format for Amounts
        edInputField.addTextChangedListener(amountFormatter);
    }

    /**
     * Applies the same '*' slot layout as textFormatter, without masking, length limits or cursor
     * handling; onSaveOriginalString uses it to rebuild originalString.
     */
    @NonNull
    protected String applyFormatter(String input) {
        if (!BaseMethods.isNullOrEmptyString(allowedCharacterSet)) {
            // remove the unwanted character set
            input = BaseMethods.removeUnwantedCharSet(input, allowedCharacterSet, null);
        }

        // Change the format of the string
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Example with format "**-**": input "1234" gives "12-34"; j jumps past '-' after
        // appending it, so the next input character fills the next '*'.
        for (int i = 0, j = 0; i < input.length(); i++, j++) {

            if (!BaseMethods.isNullOrEmptyString(textFormat) && j < textFormat.length()) {
                // insert the literal characters of the text format before the next input character
                if (textFormat.charAt(j) != '*') {
                    do {
                        stringBuilder.append(textFormat.charAt(j));
                        j++;
                    } while (j < textFormat.length() && textFormat.charAt(j) != '*');
                }
            }

            stringBuilder.append(input.charAt(i));
        }
        return stringBuilder.toString();
    }

    /**
     * Watcher for amount fields; it rewrites the text in place, so isRunning blocks the nested
     * calls caused by its own edits.
     */
    private final TextWatcher amountFormatter = new TextWatcher() {

        private boolean isRunning = false;
        // Separators follow the locale at the time this widget is created; later locale changes
        // are not seen by this instance.
        private final char groupingSeparator = BaseMethods.getGroupingSeparatorWRTLocale();
        private final char decimalSeparator = BaseMethods.getDecimalSeparatorWRTLocale();

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isRunning) {
                return;
            }
            isRunning = true;

            // Cursor after the edit; shifted as characters are removed or a leading zero is
            // inserted.
            cursorPosition = edInputField.getSelectionEnd();
            String input = s.toString();
            String finalString = s.toString();

            // remove space or digital separator if deleting a character
            if (cursorPosition > 0 && ((' ' == input.charAt(cursorPosition - 1)) || (groupingSeparator == input.charAt(cursorPosition - 1)))) {
                input = input.substring(0, cursorPosition - 1) + input.substring(cursorPosition);
                cursorPosition = cursorPosition - 1;
            }

            /**
             *  applying this logic when user has focus on the field
             *  e.g on amount field focusin status this block will be executed
             */
            if (!amountFocusout) {
                // While focused, currency symbol and code are removed but the typed fraction
                // digits are kept.
                input = removeCurrencyConfig(input, false);

                // check for decimal places limit
                if (input.contains(String.valueOf(decimalSeparator))) {
                    // A second decimal separator cuts the text at the last one, e.g. "12.5."
                    // becomes "12.5".
                    if (input.lastIndexOf(decimalSeparator) != input.indexOf(decimalSeparator))
                        input = input.substring(0, input.lastIndexOf(decimalSeparator));

                    if (decimalPlaces > 0) {

                        // Extra fraction digits are dropped, e.g. "3.456" with decimalPlaces 2
                        // becomes "3.45".
                        if (input.substring(input.indexOf(decimalSeparator) + 1).length() > decimalPlaces) {
                            input = input.substring(0, input.indexOf(decimalSeparator) + 1 + decimalPlaces);
                        }
                    } else {
                        // With no decimal places the separator and everything after it are
                        // removed, e.g. "3." becomes "3".
                        input = input.substring(0, input.indexOf(decimalSeparator));
                    }
                } else if (BaseMethods.parseToDecimal(input, 0).length() > (BaseMethods.isNullOrEmptyString(maxLength) ? 9 : Integer.parseInt(maxLength))) {
                    input = input.substring(0, cursorPosition - 1) + input.substring(cursorPosition);
                    cursorPosition = cursorPosition - 1;
                }
            }

            // if user input starts with decimal place
            if (isAmountField && !BaseMethods.isNullOrEmptyString(input) && input.startsWith(String.valueOf(decimalSeparator))) {
                finalString = "0" + finalString;
                input = "0" + input;

                // The zero is written straight into the field; the nested watcher call returns at
                // the isRunning check.
                edInputField.getEditableText().insert(0, "0");

                cursorPosition = cursorPosition + 1;
                edInputField.setSelection(cursorPosition);
            }

            // Grouping separators are shown while typing only when the prelogin response flag is
            // "Y".
            if (CacheManager.getInstance().getPreloginInfoResponse() != null && "Y".equalsIgnoreCase(CacheManager.getInstance().getPreloginInfoResponse().getShowAmountSeperatorForInput())) {

                if (!BaseMethods.isNullOrEmptyString(input)) {
                    if (input.contains(String.valueOf(decimalSeparator))) {
                        // A trailing separator is kept by formatting the whole part and appending
                        // the separator again.
                        if (input.endsWith(String.valueOf(decimalSeparator))) {
                            input = BaseMethods.formatDecimals(BaseMethods.parseToDecimal(input, 0), 0) + decimalSeparator;
                        }
                    } else {
                        // Whole amounts are reformatted with formatDecimals on every edit.
                        input = BaseMethods.formatDecimals(BaseMethods.parseToDecimal(input, 0), 0);
                    }
                }
            }

            // Both the displayed-text field and the plain amount get the parsed decimal string;
            // getText and addAmountConfig read these.
            userInputText = userInputAmountText = BaseMethods.parseToDecimal(removeCurrencyConfig(input, false), decimalPlaces);
            // Replaces the whole text the user left with the rebuilt string, keeping the Editable
            // instance.
            edInputField.getEditableText().replace(0, finalString.length(), input);

            // Same cursor rule as the text watcher: keep the cursor unless it was at the old end.
            if (cursorPosition <= edInputField.getText().length() && cursorPosition != finalString.length()) {
                try {
                    edInputField.setSelection(cursorPosition);
                } catch (IndexOutOfBoundsException ex) {
                    BaseMethods.debugLogE("IndexOutOfBounds4", cursorPosition + "-" + input + "--" + ex.getLocalizedMessage());

                }
            } else {
                edInputField.setSelection(edInputField.getText().length());
            }

            if (mandatoryInputWidgetListener != null) {
                mandatoryInputWidgetListener.onTextChange();
            }
            // Unlike userInputText, the subclass hook receives the displayed text, with grouping
            // if shown.
            onInputTextChanged(input);

            if (isErrorShown) {
                isErrorShown = false;
                hideError();
            }
            isRunning = false;
        }
    };

    /**
     * Installs the general text watcher for non-amount fields.
     */
    private void initTextFormatter() {
        edInputField.addTextChangedListener(textFormatter);
    }

    /**
     * Installs the focus listener and exactly one watcher; isAmountField must already be set by
     * applyProperties, otherwise textFormatter is installed.
     */
    private void initInputFieldType() {
        if (edInputField != null) {
            edInputField.setOnFocusChangeListener(onFocusChangeListener);

            if (isAmountField) {
                initAmountInputField();
            } else {
                initTextFormatter();
            }
        }
    }

    /**
     * Applies the widget's properties again, e.g. after putPropertyValue changed some of them.
     */
    public void reApplyProperties() {
        // Fields that are only assigned when their property is configured, such as isAmountField,
        // isSecureInput or regex, keep their earlier values if that property is removed.
        applyProperties();
    }

    @Override
    protected void applyProperties() {
        // Base properties first, then the state the watchers rely on is reset.
        super.applyProperties();
        originalString = "";
        decimalPlaces = 2;
        isMaskingOn = true;

        if (edInputField != null) {
            // Single line is the default; only MULTILINE "1" turns it off.
            edInputField.setSingleLine(true);

            if (isPropertyConfigured(PropertyId.MULTILINE.getPropertyId())) {
                if ("1".equals(getPropertyValue(PropertyId.MULTILINE.getPropertyId()))) {
                    edInputField.setSingleLine(false);
                }
            }
            // Setting CUSTOM_SECURE_INPUT also restores the bullet masking character.
            if (isPropertyConfigured(PropertyId.CUSTOM_SECURE_INPUT.getPropertyId())) {
                customSecureInput = getPropertyValue(PropertyId.CUSTOM_SECURE_INPUT.getPropertyId());
                maskingCharacter = "\u2022";
            }

            if (isPropertyConfigured(PropertyId.REGEX_ANDROID.getPropertyId())) {
                regex = getPropertyValue(PropertyId.REGEX_ANDROID.getPropertyId());
            }
            if (isPropertyConfigured(PropertyId.MIN_LENGTH.getPropertyId())) {
                minLength = getPropertyValue(PropertyId.MIN_LENGTH.getPropertyId());
            }

            if (isPropertyConfigured(PropertyId.MAX_LENGTH.getPropertyId())) {
                maxLength = getPropertyValue(PropertyId.MAX_LENGTH.getPropertyId());
            }
            if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId())) {
                // BaseMethods.get resolves the configured font name to a Typeface.
                edInputField.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId())));
            }
            if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId())) {
                edInputField.setTextSize(textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));
            }
            if (isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId())) {
                // Color.parseColor throws IllegalArgumentException for a value it cannot parse,
                // and that exception leaves applyProperties.
                edInputField.setBackgroundColor(Color.parseColor(getPropertyValue(PropertyId.BG_COLOR.getPropertyId())));
            }
            if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId())) {
                edInputField.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
            }
            if (isPropertyConfigured(PropertyId.HINT_MSG.getPropertyId())) {
                edInputField.setHint(getPropertyValue(PropertyId.HINT_MSG.getPropertyId()));
            }
            if (isPropertyConfigured(PropertyId.HINT_COLOR.getPropertyId())) {
                edInputField.setHintTextColor(Color.parseColor(getPropertyValue(PropertyId.HINT_COLOR.getPropertyId())));
            }
            // The field is made non-focusable when IS_KEYBOARD_ENABLED has any non-empty value
            // other than "1".
            if (isPropertyConfigured(PropertyId.IS_KEYBOARD_ENABLED.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.IS_KEYBOARD_ENABLED.getPropertyId())) && !getPropertyValue(PropertyId.IS_KEYBOARD_ENABLED.getPropertyId()).equalsIgnoreCase("1")) {
                edInputField.setFocusable(false);
            }
            // Read-only "1" disables the field; any other configured value re-enables and makes it
            // focusable, including in touch mode.
            if (isPropertyConfigured(PropertyId.IS_READ_ONLY.getPropertyId())) {
                String isReadOnly = getPropertyValue(PropertyId.IS_READ_ONLY.getPropertyId());
                if (!BaseMethods.isNullOrEmptyString(isReadOnly) && isReadOnly.equalsIgnoreCase("1")) {
                    edInputField.setFocusable(false);
                    edInputField.setEnabled(false);
                } else {
                    edInputField.setFocusable(true);
                    edInputField.setEnabled(true);
                    edInputField.setFocusableInTouchMode(true);
                }
            }
            // isMandatory is only changed when the property is present.
            if (isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId())) {
                isMandatory = getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId()).equalsIgnoreCase("1");
            }
            // isSecureInput is set before the keyboard type because KeyboardType.getEnum takes it
            // into account.
            if (isPropertyConfigured(PropertyId.SECURE_INPUT.getPropertyId()) && getPropertyValue(PropertyId.SECURE_INPUT.getPropertyId()).equalsIgnoreCase("1")) {
                isSecureInput = true;
            }
            if (isPropertyConfigured(PropertyId.KEYBOARD_TYPE.getPropertyId())) {
                // Integer.parseInt throws NumberFormatException if the keyboard type is not a
                // number.
                int keyboardTypeId = Integer.parseInt(getPropertyValue(PropertyId.KEYBOARD_TYPE.getPropertyId()));
                edInputField.setInputType(KeyboardType.getEnum(keyboardTypeId, isSecureInput));
            }

            // setTextFormat runs first because the two length steps read textFormat; setCardLength
            // runs last, so when CARD_LENGTHS is configured its filter replaces the max-length
            // filter.
            setTextFormat();
            setMaxLengthSeparator();
            setCardLength();
            // The currency code comes from fragment shared data first and from the CacheManager
            // widget data otherwise.
            String currencyCode = "";
            if ((parentFragment != null && parentFragment.baseModuleCallBack != null && !BaseMethods.isNullOrEmptyString(parentFragment.baseModuleCallBack.getWidgetSharedData(KEY_CURRENCYCODE))))
                currencyCode = parentFragment.baseModuleCallBack.getWidgetSharedData(KEY_CURRENCYCODE);
            else if (CacheManager.getInstance().getWidgetData().containsKey(KEY_CURRENCYCODE))
                currencyCode = CacheManager.getInstance().getWidgetData().get(KEY_CURRENCYCODE);

            if (!BaseMethods.isNullOrEmptyString(currencyCode)) {
                CurrencyDetail currencyDetail = CacheManager.getInstance().getCurrencyDetails().get(currencyCode);
                // decimalPlaces changes only for a numeric value on a known currency; otherwise it
                // keeps the default of 2.
                if (currencyDetail != null && !BaseMethods.isNullOrEmptyString(currencyDetail.getDecimalPlaces()) && BaseMethods.isNumber(currencyDetail.getDecimalPlaces()))
                    decimalPlaces = Integer.parseInt(currencyDetail.getDecimalPlaces());
            }

            // Check for the Amount field
            if (isPropertyConfigured(PropertyId.IS_AMOUNT_FIELD.getPropertyId())) {
                // Amount mode: digits-only input, a key listener limited to the amount_filter
                // characters, and a length limit.
                if (getPropertyValue(PropertyId.IS_AMOUNT_FIELD.getPropertyId()).equalsIgnoreCase("1")) {
                    isAmountField = true;

                    // MAX_LENGTH defaults to 9 when empty, e.g. with no MAX_LENGTH at most 9
                    // characters are accepted until the field gains focus.
                    int maxAmountLength = BaseMethods.isNullOrEmptyString(maxLength) ? 9 : Integer.parseInt(maxLength);

                    edInputField.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(maxAmountLength - (decimalPlaces) - 1, decimalPlaces)});
                    edInputField.setInputType(InputType.TYPE_CLASS_NUMBER);
                    edInputField.setKeyListener(DigitsKeyListener.getInstance(context.getString(R.string.amount_filter)));

                    edInputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxAmountLength)});
                }
            }

            if (isPropertyConfigured(PropertyId.ALLOWED_CHARACTER_SET.getPropertyId())) {
                allowedCharacterSet = getPropertyValue(PropertyId.ALLOWED_CHARACTER_SET.getPropertyId());
            }
            // Secure input hides characters with the password transformation, aligns to view start
            // in right-to-left locales and puts the cursor at the end.
            if (isPropertyConfigured(PropertyId.SECURE_INPUT.getPropertyId()) && getPropertyValue(PropertyId.SECURE_INPUT.getPropertyId()).equalsIgnoreCase("1")) {
                isSecureInput = true;
                edInputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                if (AppManager.getCacheManager().getLocaleRTL())
                    edInputField.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                edInputField.setSelection(edInputField.getText().length());
            }

            // MIN_VALUE can be redirected to the shared value of the same id when its value type
            // is PARENT_TYPE_SOURCE; the result is published as "$minLimit$" so replacePlaceHolder
            // can put it into error messages.
            if (isPropertyConfigured(PropertyId.MIN_VALUE.getPropertyId())) {
                minValue = getPropertyValue(PropertyId.MIN_VALUE.getPropertyId());

                if (isValueTypeExist(PropertyId.MIN_VALUE.getPropertyId()) && PARENT_TYPE_SOURCE.equals(getValueType(PropertyId.MIN_VALUE.getPropertyId()))) {

                    if (parentFragment != null && parentFragment.baseModuleCallBack != null && parentFragment.baseModuleCallBack.getWidgetSharedData(PropertyId.MIN_VALUE.getPropertyId()) != null) {
                        minValue = parentFragment.baseModuleCallBack.getWidgetSharedData(PropertyId.MIN_VALUE.getPropertyId());
                    } else if (CacheManager.getInstance().getWidgetData().containsKey(PropertyId.MIN_VALUE.getPropertyId()) && CacheManager.getInstance().getWidgetData().get(PropertyId.MIN_VALUE.getPropertyId()) != null) {
                        minValue = CacheManager.getInstance().getWidgetData().get(PropertyId.MIN_VALUE.getPropertyId());
                    }
                }
                if (!BaseMethods.isNullOrEmptyString(minValue))
                    CacheManager.getInstance().addWidgetData("$minLimit$", minValue);
            }
            // Same lookup for MAX_VALUE, published as "$maxLimit$".
            if (isPropertyConfigured(PropertyId.MAX_VALUE.getPropertyId())) {
                maxValue = getPropertyValue(PropertyId.MAX_VALUE.getPropertyId());

                if (isValueTypeExist(PropertyId.MAX_VALUE.getPropertyId()) && PARENT_TYPE_SOURCE.equals(getValueType(PropertyId.MAX_VALUE.getPropertyId()))) {
                    if (parentFragment != null && parentFragment.baseModuleCallBack != null && parentFragment.baseModuleCallBack.getWidgetSharedData(PropertyId.MAX_VALUE.getPropertyId()) != null)
                        maxValue = parentFragment.baseModuleCallBack.getWidgetSharedData(PropertyId.MAX_VALUE.getPropertyId());
                    else if (CacheManager.getInstance().getWidgetData().containsKey(PropertyId.MAX_VALUE.getPropertyId()) && CacheManager.getInstance().getWidgetData().get(PropertyId.MAX_VALUE.getPropertyId()) != null)
                        maxValue = CacheManager.getInstance().getWidgetData().get(PropertyId.MAX_VALUE.getPropertyId());
                }
                if (!BaseMethods.isNullOrEmptyString(maxValue))
                    CacheManager.getInstance().addWidgetData("$maxLimit$", maxValue);
            }

            // Toggle masking limits typing to the characters of the number_space_dot resource.
            if (isPropertyConfigured(PropertyId.MASKING_ENABLED.getPropertyId()) && IS_FIELD_ENABLED.equals(getPropertyValue(PropertyId.MASKING_ENABLED.getPropertyId())) &&
                    isPropertyConfigured(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId())) &&
                    getPropertyValue(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId()).length() >= 3
                    && MultiStateActionType.TOGGLE_MASKING.getValue().equalsIgnoreCase(String.valueOf(getPropertyValue(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId()).charAt(2)))) {
                edInputField.setKeyListener(DigitsKeyListener.getInstance(context.getString(R.string.number_space_dot)));
            }
        }
    }

    /**
     * Keeps originalString, the real text behind a masked display, in step with each edit, using
     * that the display and originalString share the same textFormat layout so cursor indexes
     * match; returns the input, shortened when a separator was deleted.
     */
    private String onSaveOriginalString(String input) {

        // Clearing the field also clears the stored real text.
        if (BaseMethods.isNullOrEmptyString(input)) {
            originalString = "";
        }
        // Deletion: the character at the cursor is removed from originalString, e.g. "12-34" shown
        // as "••-••" loses its last character and becomes "12-3".
        if (originalString.length() > input.length()) {
            StringBuilder finalStringBuilder = new StringBuilder(originalString);
            // If the removed position holds a separator, the cursor steps back and both the input
            // character before it and two characters of originalString are removed.
            if (separatorStr != null && !separatorStr.isEmpty() && (originalString.charAt(cursorPosition) == separatorStr.toCharArray()[0])) {
                input = new StringBuilder(input).deleteCharAt(--cursorPosition).toString();
                originalString = finalStringBuilder.deleteCharAt(cursorPosition).deleteCharAt(cursorPosition).toString();
            } else {
                originalString = finalStringBuilder.deleteCharAt(cursorPosition).toString();
            }
        } else if (originalString.length() < input.length()) {
            // Insertion: literals and already masked characters are stripped, leaving only the
            // newly typed characters, capped at maxLength.
            input = BaseMethods.removeUnwantedCharSet(input, null, textFormat);
            StringBuilder finalStringBuilder = new StringBuilder(originalString);
            String inputString = shouldRetainMaskingChars ? input : input.replaceAll(maskingCharacter, "");
            int length = inputString.length();

            if (!BaseMethods.isNullOrEmptyString(maxLength) && (length > Integer.parseInt(maxLength))) {
                length = Integer.parseInt(maxLength);
            }
            // A paste (more than one new character) goes in at the cursor from before the edit; a
            // single character goes just before the current cursor.
            if (inputString.length() > 1) {
                try {
                    // Example: "12-3" shown as "••-•", typing '4' leaves "••-•4", the new part is
                    // "4", and it is inserted at index 4, giving "12-34".
                    finalStringBuilder.insert(inputSelection, inputString, 0, length);
                } catch (IndexOutOfBoundsException ex) {
                    BaseMethods.debugLogE("IndexOutOfBounds1", inputSelection + "-" + inputString.length() + "-" + length + "-" + originalString.length());
                }
            } else {
                try {
                    // Out-of-range insert positions are caught and logged, leaving originalString
                    // unchanged for this edit.
                    finalStringBuilder.insert(cursorPosition - 1, inputString, 0, length);
                } catch (IndexOutOfBoundsException ex) {
                    BaseMethods.debugLogE("IndexOutOfBounds2", cursorPosition + "-" + inputString.length() + "-" + length + "-" + originalString.length());
                }
            }
            originalString = finalStringBuilder.toString();
        }
        // Whatever happened above, originalString is stripped of literals and laid out through
        // textFormat again.
        originalString = BaseMethods.removeUnwantedCharSet(originalString, null, textFormat);
        originalString = applyFormatter(originalString);

        return input;
    }

    /**
     * Adds to the base accessibility setup: ACCESSIBILITY_ENABLED "0" hides the input field from
     * accessibility services.
     */
    @Override
    protected void setAccessibilityData() {
        super.setAccessibilityData();
        if (edInputField != null) {
            if (isPropertyConfigured(PropertyId.ACCESSIBILITY_ENABLED.getPropertyId())) {
                if ("0".equalsIgnoreCase(getPropertyValue(PropertyId.ACCESSIBILITY_ENABLED.getPropertyId())))
                    edInputField.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        }
    }

    /**
     * remove the TextWatcher for Amount
     */
    protected void removeTextChangedListener() {
        // Detaches only the amount watcher; textFormatter, when installed, stays attached.
        if (edInputField != null) {
            edInputField.removeTextChangedListener(amountFormatter);
        }
    }

    /**
     * The originalString parameter shadows the field: the first originalString.length() characters
     * of edInput are replaced by metReplacement.
     */
    public void setText(EditText edInput, String originalString, StringBuilder metReplacement) {
        edInput.getEditableText().replace(0, originalString.length(), metReplacement.toString());
    }

    /**
     * Remove Currency symbol and Currency Code
     *
     * @param text          the displayed amount text
     * @param removeDecimal whether the decimal part is trimmed as well
     * @return the amount without currency symbol and code
     */
    private String removeCurrencyConfig(String text, boolean removeDecimal) {
        // The symbol is removed only when getCurrencySymbol returns one, i.e. when
        // SHOW_CURRENCY_SYMBOL is "1".
        String symbol = getCurrencySymbol();
        if (!BaseMethods.isNullOrEmptyString(symbol)) {
            text = text.replace(symbol, "");
        }

        // The code is read from the cache directly, so it is removed even when SHOW_CURRENCY_CODE
        // is not set.
        String code = "";
        if (CacheManager.getInstance().getWidgetData().containsKey(KEY_CURRENCYCODE))
            code = CacheManager.getInstance().getWidgetData().get(KEY_CURRENCYCODE);

        if (!BaseMethods.isNullOrEmptyString(code))
            text = text.replace(code, "").trim();

        // Trailing zeros are stripped only when a fraction is present and the text does not end in
        // the separator, e.g. "100" is left as it is.
        if (removeDecimal) {
            char decimalSep = BaseMethods.getDecimalSeparatorWRTLocale();
            if (text.contains(String.valueOf(decimalSep)) && !(text.endsWith(String.valueOf(decimalSep)))) {
                text = StringUtils.stripEnd(text, "0");
                // drop a dangling decimal separator
                if (text.endsWith(String.valueOf(decimalSep))) {
                    text = text.substring(0, text.indexOf(decimalSep));
                }
            }
        }
        return text;
    }

    /**
     * Adding the Currency Symbol and Currency Code with amount
     *
     * @param userInput the plain amount
     * @return the amount prepared for display
     */
    private StringBuilder addAmountConfig(String userInput) {
        // Builds the unfocused display of an amount: optional symbol prefix, formatted amount and
        // optional " code" suffix; empty input gives an empty builder and changes nothing else.
        StringBuilder stringBuilder = new StringBuilder();

        if (!BaseMethods.isNullOrEmptyString(userInput)) {
            int currencySymbolLength = 0, amountLength, currencyCodeLength = 0;
            String symbol = "", amountAlongWithSeparator, code = "";

            if (isPropertyConfigured(PropertyId.SHOW_CURRENCY_SYMBOL.getPropertyId()) &&
                    getPropertyValue(PropertyId.SHOW_CURRENCY_SYMBOL.getPropertyId()).equalsIgnoreCase("1")) {

                if (CacheManager.getInstance().getWidgetData().containsKey(KEY_CURRENCYSYMBL)) {
                    symbol = CacheManager.getInstance().getWidgetData().get(KEY_CURRENCYSYMBL);
                }

                // A symbol already inside the input is not added twice.
                if (!BaseMethods.isNullOrEmptyString(symbol) && !userInput.contains(symbol)) {
                    stringBuilder.append(symbol);
                    currencySymbolLength = symbol.length();
                }
            }

            // Grouping separators are included only when the prelogin flag is "Y"; both variants
            // format to decimalPlaces.
            if (CacheManager.getInstance().getPreloginInfoResponse() != null && "Y".equalsIgnoreCase(CacheManager.getInstance().getPreloginInfoResponse().getShowAmountSeperatorForInput())) {
                amountAlongWithSeparator = BaseMethods.formatDecimals(userInput, decimalPlaces);
            } else
                amountAlongWithSeparator = BaseMethods.formatDecimalsWithoutGroupingSeparator(userInput, decimalPlaces);

            amountLength = amountAlongWithSeparator.length();
            stringBuilder.append(amountAlongWithSeparator);

            // The code is appended after a space and counts one extra character for it.
            if (isPropertyConfigured(PropertyId.SHOW_CURRENCY_CODE.getPropertyId()) &&
                    getPropertyValue(PropertyId.SHOW_CURRENCY_CODE.getPropertyId()).equalsIgnoreCase("1")) {
                if (CacheManager.getInstance().getWidgetData().containsKey(KEY_CURRENCYCODE)) {
                    code = CacheManager.getInstance().getWidgetData().get(KEY_CURRENCYCODE);
                }
                if (!BaseMethods.isNullOrEmptyString(code) && !amountAlongWithSeparator.contains(code)) {
                    stringBuilder.append(" ").append(code);
                    currencyCodeLength = code.length() + 1;
                }
            }

            // Example: "$", "12.50" and "USD" give "$12.50 USD" and a filter of 1 + 5 + 4 = 10
            // characters.
            if (isPropertyConfigured(PropertyId.MAX_LENGTH.getPropertyId())) {
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(amountLength + currencySymbolLength + currencyCodeLength);

                edInputField.setFilters(filterArray);
            }

            // userInputText holds the display string here; getText replaces it with
            // userInputAmountText for amount fields.
            userInputText = stringBuilder.toString();
        }
        return stringBuilder;
    }

    /**
     * Get the EditText for current widget
     *
     * @return EditText
     */
    public EditText getEdInputField() {
        return edInputField;
    }

    /**
     * Set the EditText for current widget
     *
     * @param edInputField EditText
     */
    public void setEdInputField(EditText edInputField) {
        this.edInputField = edInputField;
    }

    /**
     * Fetch the text from input text
     */
    public String getText() {
        // Returns "" when nothing has been entered or IS_VISIBLE is "0"; otherwise picks the value
        // by mode: phone, custom secure, masking toggle, or plain text.
        if (userInputText != null && (!isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId()) || !(getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId()).equals("0")))) {
            if (isAmountField) {
                // For amount fields userInputText is overwritten with the plain amount as a side
                // effect.
                userInputText = userInputAmountText;
            }
            // Phone value: dial code plus the visible national part, filtered to the characters
            // FormattingType allows.
            if (hasLeftSelector() && countryDetailObj != null) {
                return BaseMethods.removeUnwantedCharSet(countryDetailObj.getDialUpCode() + edInputField.getText(), FormattingType.Companion.getAllowedCharacters(), null);
            } else if (!BaseMethods.isNullOrEmptyString(customSecureInput) && "1".equalsIgnoreCase(customSecureInput)) {
                // Masked values come from originalString with textFormat literals removed, not
                // from the bullets on screen.
                return BaseMethods.removeUnwantedCharSet(originalString, null, textFormat);
            } else if (isPropertyConfigured(PropertyId.MASKING_ENABLED.getPropertyId()) && IS_FIELD_ENABLED.equals(getPropertyValue(PropertyId.MASKING_ENABLED.getPropertyId()))) {
                if (isPropertyConfigured(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId())) &&
                        getPropertyValue(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId()).length() >= 3
                        && MultiStateActionType.TOGGLE_MASKING.getValue().equalsIgnoreCase(String.valueOf(getPropertyValue(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId()).charAt(2)))) {
                    // Same for the masking toggle; with masking enabled but no toggle, the stored
                    // text is returned.
                    return BaseMethods.removeUnwantedCharSet(originalString, null, textFormat);
                } else {
                    return userInputText;
                }
            } else {
                return userInputText;
            }
        } else {
            return "";
        }
    }

    /**
     * Returns the value received from the server
     */
    public String getServerValue() {
        return serverValue;
    }

    /**
     * Set the text externally on input text
     *
     * @param userInputText String
     */
    public void setText(String userInputText) {
        // null text is ignored; masking, amount and phone modes each have their own path before
        // plain setText.
        if (edInputField != null && userInputText != null) {
            this.userInputText = userInputText;
            // With masking enabled, '*' characters in the text are shown through loadMaskProperty.
            if (isPropertyConfigured(PropertyId.MASKING_ENABLED.getPropertyId()) && IS_FIELD_ENABLED.equals(getPropertyValue(PropertyId.MASKING_ENABLED.getPropertyId()))) {
                loadMaskProperty(userInputText);
            } else if (isAmountField) {
                // An amount is parsed to decimalPlaces after removing currency symbol, code and
                // trailing zeros.
                userInputAmountText = BaseMethods.parseToDecimal(removeCurrencyConfig(userInputText, true), decimalPlaces);
                StringBuilder displayString = addAmountConfig(userInputAmountText);
                // The watcher is detached while the display is set, so listeners and the subclass
                // hook are notified by hand below.
                edInputField.removeTextChangedListener(amountFormatter);
                edInputField.setText(displayString.toString());
                if (mandatoryInputWidgetListener != null) {
                    mandatoryInputWidgetListener.onTextChange();
                }
                onInputTextChanged(displayString.toString());
                if (amountFormatter != null)
                    edInputField.addTextChangedListener(amountFormatter);
            } else if (hasLeftSelector()) {
                // A number that BaseMethods.validateNumber accepts replaces countryDetailObj and
                // is shown in its returned form; anything else is shown as given.
                CountryDetailDao countryDetailDao = BaseMethods.validateNumber(userInputText, true);
                if (countryDetailDao != null && countryDetailDao.isValidNumber()) {
                    countryDetailObj = countryDetailDao;
                    edInputField.setText(countryDetailDao.getNumber());
                } else {
                    edInputField.setText(userInputText);
                }
            } else {
                // This setText goes through textFormatter when it is installed, so the text is
                // reformatted like typed input.
                edInputField.setText(userInputText);
            }
        }
    }

    protected boolean hasLeftSelector() {
        // The country selector is active only when its property is "Y" and FormattingType allows
        // formatting.
        return "Y".equalsIgnoreCase(getPropertyValue(PropertyId.SHOW_COUNTRY_CODE_SELECTOR.getPropertyId())) && FormattingType.Companion.doFormatting();
    }

    /**
     * Compare the server value with the user input
     *
     * @return boolean
     */
    public boolean compareServerWithUserInput() {
        // Case-insensitive comparison with getText; false when no server value is set.
        if (!BaseMethods.isNullOrEmptyString(serverValue))
            return serverValue.equalsIgnoreCase(getText());
        return false;
    }

    public void setMandatoryInputWidgetListener(MandatoryInputWidgetListener mandatoryInputWidgetListener) {
        this.mandatoryInputWidgetListener = mandatoryInputWidgetListener;
    }

    @Override
    protected String getTalkBackLabel() {
        // The label is the first configured of item description, label message and hint, followed
        // by a read-only or mandatory suffix.
        StringBuilder talkBackText = new StringBuilder();
        if (isPropertyConfigured(PropertyId.ITEM_DESCRIPTION.getPropertyId())) {
            talkBackText.append(getPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId()));
        } else if (isPropertyConfigured(PropertyId.LBL_MSG_ID.getPropertyId())) {
            talkBackText.append(getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()));
        } else if (isPropertyConfigured(PropertyId.HINT_MSG.getPropertyId())) {
            talkBackText.append(getPropertyValue(PropertyId.HINT_MSG.getPropertyId()));
        }

        // Message 13155 is appended when the field is read-only.
        if (isPropertyConfigured(PropertyId.IS_READ_ONLY.getPropertyId()) && "1".equalsIgnoreCase(getPropertyValue(PropertyId.IS_READ_ONLY.getPropertyId()))) {
            talkBackText.append(", ").append(BaseMethods.getMessages(context, "13155")).append(", ");
        } else if (edInputField != null && !edInputField.isFocusableInTouchMode() && edInputField.getAlpha() == 0.5f) {
            talkBackText.append(", ").append(BaseMethods.getMessages(context, "13155")).append(", ");
        } else if (isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId()) && "1".equalsIgnoreCase(getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId()))) {
            talkBackText.append(", ").append(BaseMethods.getMessages(context, MSG_REQUIRED));
        }

        return talkBackText.toString();
    }

    /**
     * Hidden widgets pass without touching the error state; otherwise each check runs in order and
     * the first message set is kept, because later checks only set it while it is still null.
     */
    public boolean validate() {
        if ((isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId()) && "0".equals(getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId()))) || getVisibility() != VISIBLE)
            return true;

        String message = null;
        boolean isValid = true;

        // getText also refreshes userInputText, e.g. to the plain amount for amount fields.
        userInputText = getText();

        // Literals are removed before checking; with MASKING_ENABLED "1" the real text comes from
        // originalString.
        if (!BaseMethods.isNullOrEmptyString(textFormat)) {
            if (isPropertyConfigured(PropertyId.MASKING_ENABLED.getPropertyId()) && "1".equals(getPropertyValue(PropertyId.MASKING_ENABLED.getPropertyId())))
                userInputText = BaseMethods.removeUnwantedCharSet(originalString, null, textFormat);
            else
                userInputText = BaseMethods.removeUnwantedCharSet(userInputText, null, textFormat);
        }

        // Empty mandatory input fails; the message stays null if EMPTY_MSG_ID is absent.
        if (isMandatory && BaseMethods.isNullOrEmptyString(userInputText)) {
            if (isPropertyConfigured(PropertyId.EMPTY_MSG_ID.getPropertyId())) {
                message = getPropertyValue(PropertyId.EMPTY_MSG_ID.getPropertyId());
            }
            isValid = false;
        }
        // Length is not checked for phone input; for amounts with decimals the max is widened,
        // e.g. maxLength "7" with 2 decimals allows 7 + 1 + 2 = 10.
        if (!hasLeftSelector())
            if (!InputWidgetValidator.isValidLength(minLength, isAmountField && decimalPlaces > 0 && !BaseMethods.isNullOrEmptyString(maxLength) ? String.valueOf((Integer.parseInt(maxLength) + 1 + decimalPlaces)) : maxLength, userInputText) && isPropertyConfigured(PropertyId.ERROR_MSG.getPropertyId()) && message == null) {
                message = getPropertyValue(PropertyId.ERROR_MSG.getPropertyId());
                isValid = false;
            }

        // Phone input fails without a dial code or without a number marked valid by the watcher or
        // setText; other input is checked against the regex.
        if (hasLeftSelector()) {
            if (countryDetailObj == null || BaseMethods.isNullOrEmptyString(countryDetailObj.getDialUpCode()) || !countryDetailObj.isValidNumber()) {
                if (isPropertyConfigured(PropertyId.ERROR_MSG.getPropertyId()) && message == null) {
                    message = getPropertyValue(PropertyId.ERROR_MSG.getPropertyId());
                }
                isValid = false;
            }
        } else if (!InputWidgetValidator.isValidRegex(regex, userInputText) && isPropertyConfigured(PropertyId.ERROR_MSG.getPropertyId()) && message == null) {
            message = getPropertyValue(PropertyId.ERROR_MSG.getPropertyId());
            isValid = false;
        }

        // Range messages: MAX_ERROR_MSG when no minimum is set, MIN_ERROR_MSG when no maximum is
        // set, then MIN_MAX_ERROR_MSG, then ERROR_MSG.
        if (isAmountField && !InputWidgetValidator.isValidValue(minValue, maxValue, userInputText)) {
            if (isPropertyConfigured(PropertyId.MAX_ERROR_MSG.getPropertyId()) && BaseMethods.isNullOrEmptyString(minValue) && message == null)
                message = getPropertyValue(PropertyId.MAX_ERROR_MSG.getPropertyId());
            else if (isPropertyConfigured(PropertyId.MIN_ERROR_MSG.getPropertyId()) & BaseMethods.isNullOrEmptyString(maxValue) && message == null)
                message = getPropertyValue(PropertyId.MIN_ERROR_MSG.getPropertyId());
            else if (isPropertyConfigured(PropertyId.MIN_MAX_ERROR_MSG.getPropertyId()) && message == null)
                message = getPropertyValue(PropertyId.MIN_MAX_ERROR_MSG.getPropertyId());
            else if (isPropertyConfigured(PropertyId.ERROR_MSG.getPropertyId()) && message == null)
                message = getPropertyValue(PropertyId.ERROR_MSG.getPropertyId());
            isValid = false;
        }
        // Placeholders such as "$minLimit$" are filled; message can still be null when no matching
        // message property is configured.
        message = replacePlaceHolder(message);
        // Invalid input shows the error unless suppression is on; the else branch hides any error
        // and turns suppression off.
        if (!isValid && !disableShowError) {
            isErrorShown = true;
            showError(message);
        } else {
            disableShowError = false;
            hideError();
        }
        return isValid;
    }

    /**
     * Splits each "key:value" entry on ':', e.g. {"V:****-****", "X:****"} maps V and X to their
     * formats; a later duplicate key wins, and an entry without ':' throws
     * ArrayIndexOutOfBoundsException.
     */
    public ConcurrentHashMap<String, String> getCardFormatMap(String[] FormatArr) {
        ConcurrentHashMap<String, String> CardMap = new ConcurrentHashMap<>();
        for (String s : FormatArr) {
            String[] s_pair = s.split("[:]", 0);
            CardMap.put(s_pair[0], s_pair[1]);
        }
        return CardMap;
    }

    /**
     * Picks the format for the card type in the fragment's "card_type" shared data, or for key "X"
     * when none is set; an unknown type gives null.
     */
    public String getCardTextFormat(String cardTextFormat) {
        if (cardTextFormat != null) {
            String[] FormatArr = cardTextFormat.split("[,]", 0);
            ConcurrentHashMap<String, String> CardMap = getCardFormatMap(FormatArr);
            // parentFragment and its baseModuleCallBack are dereferenced here; setTextFormat
            // checks both before calling.
            return !BaseMethods.isNullOrEmptyString(parentFragment.baseModuleCallBack.getWidgetSharedData("card_type")) ?
                    CardMap.get(parentFragment.baseModuleCallBack.getWidgetSharedData("card_type")) :
                    CardMap.get("X");
        } else {
            return null;
        }
    }

    /**
     * Recomputes format and filters after the card type changes; setMaxLength runs after
     * setCardLength, so with MAX_LENGTH configured its filter is the one left in force.
     */
    public void setCardFormat() {
        setTextFormat();
        setCardLength();
        setMaxLength();
        setMaxLengthSeparator();
    }

    /**
     * The card format is used only when CARD_TEXT_FORMAT is comma-separated and yields a format
     * for the current card type; otherwise TEXT_FORMAT is used.
     */
    public void setTextFormat() {
        if (parentFragment != null && parentFragment.baseModuleCallBack != null && isPropertyConfigured(PropertyId.CARD_TEXT_FORMAT.getPropertyId()) && isPropertyCommaSeparated(PropertyId.CARD_TEXT_FORMAT.getPropertyId()) && getCardTextFormat(getPropertyValue(PropertyId.CARD_TEXT_FORMAT.getPropertyId())) != null)
            textFormat = getCardTextFormat(getPropertyValue(PropertyId.CARD_TEXT_FORMAT.getPropertyId()));
        else
            textFormat = getPropertyValue(PropertyId.TEXT_FORMAT.getPropertyId());
    }

    /**
     * Limits the field to the longest configured card length plus the number of separators in
     * textFormat.
     */
    private void setCardLength() {
        if (isPropertyConfigured(PropertyId.CARD_LENGTHS.getPropertyId())) {
            // Example: "15,16" gives a cardMaxLength of 16; entries are compared as strings by
            // Collections.max.
            List<String> cardLengthsList = Arrays.asList(getPropertyValue(PropertyId.CARD_LENGTHS.getPropertyId()).split(","));
            if (!cardLengthsList.isEmpty()) {
                cardMaxLength = Integer.parseInt(Collections.max(cardLengthsList));
            }

            int filterLen = 0;
            if (!BaseMethods.isNullOrEmptyString(textFormat)) {
                // textFormat is recomputed so that separatorStr matches the current card type.
                setTextFormat();
                separatorStr = BaseMethods.removeUnwantedCharSet(textFormat, null, REGEX);
                if (separatorStr != null) {
                    filterLen = separatorStr.length();
                }
            }
            // Example: 16 digits with "****-****-****-****" gives 16 + 3 = 19 characters.
            edInputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardMaxLength + filterLen)});
        }
    }

    /**
     * Same MAX_LENGTH filter as setMaxLengthSeparator, but separatorStr here is a local and the
     * field is left unchanged.
     */
    private void setMaxLength() {
        if (isPropertyConfigured(PropertyId.MAX_LENGTH.getPropertyId())) {
            int filterLen = 0;
            if (!BaseMethods.isNullOrEmptyString(textFormat)) {
                setTextFormat();
                String separatorStr = BaseMethods.removeUnwantedCharSet(textFormat, null, REGEX);
                filterLen = separatorStr.length();
            }
            // Example: maxLength "4" with "**-**" allows 4 + 1 = 5 characters.
            edInputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(getPropertyValue(PropertyId.MAX_LENGTH.getPropertyId())) + filterLen)});
        }
    }

    /**
     * Sets the MAX_LENGTH filter, widened by the separator count, and stores separatorStr for the
     * deletion logic in the watchers.
     */
    private void setMaxLengthSeparator() {
        if (isPropertyConfigured(PropertyId.MAX_LENGTH.getPropertyId())) {
            int filterLen = 0;
            if (!BaseMethods.isNullOrEmptyString(textFormat)) {
                setTextFormat();
                separatorStr = BaseMethods.removeUnwantedCharSet(textFormat, null, REGEX);
                if (separatorStr != null) {
                    filterLen = separatorStr.length();
                }
            }
            edInputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(getPropertyValue(PropertyId.MAX_LENGTH.getPropertyId())) + filterLen)});
        }
    }

    /**
     * Called when validate passes or an edit follows a shown error.
     */
    protected abstract void hideError();

    /**
     * Listeners are attached only once the widget has a parent, after applyProperties has had a
     * chance to set isAmountField.
     */
    @Override
    public void onParentAttached() {
        super.onParentAttached();
        // In right-to-left locales the text direction follows the first strong character.
        initInputFieldType();
        if (AppManager.getCacheManager().getLocaleRTL() && edInputField != null)
            edInputField.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
    }

    /**
     * Receives every focus change after any amount reformatting is done.
     */
    protected abstract void onFocusChanged(boolean hasFocus);

    /**
     * Called after each rebuilt edit and after setText for amounts, with the displayed text.
     */
    protected abstract void onInputTextChanged(String text);

    /**
     * Like the currency step in applyProperties, but reads the code only from the CacheManager
     * widget data; decimalPlaces is left unchanged when no usable detail is found.
     */
    protected void setDecimalPlaces() {
        String currencyCode = "";
        if (CacheManager.getInstance().getWidgetData().containsKey(KEY_CURRENCYCODE))
            currencyCode = CacheManager.getInstance().getWidgetData().get(KEY_CURRENCYCODE);

        if (!BaseMethods.isNullOrEmptyString(currencyCode)) {
            CurrencyDetail currencyDetail = CacheManager.getInstance().getCurrencyDetails().get(currencyCode);
            if (currencyDetail != null && !BaseMethods.isNullOrEmptyString(currencyDetail.getDecimalPlaces()) && BaseMethods.isNumber(currencyDetail.getDecimalPlaces()))
                decimalPlaces = Integer.parseInt(currencyDetail.getDecimalPlaces());
        }
    }

    /**
     * Returns the currency code from the cache
     * when the widget is configured to show it
     */
    protected String getCurrencyCode() {
        // Empty unless SHOW_CURRENCY_CODE is "1" and the cache holds a code.
        String code = "";
        if (isPropertyConfigured(PropertyId.SHOW_CURRENCY_CODE.getPropertyId()) && getPropertyValue(PropertyId.SHOW_CURRENCY_CODE.getPropertyId()).equalsIgnoreCase("1") && CacheManager.getInstance().getWidgetData().containsKey(KEY_CURRENCYCODE))
            code = CacheManager.getInstance().getWidgetData().get(KEY_CURRENCYCODE);
        return code;
    }

    /**
     * Returns the currency symbol from the cache
     * when the widget is configured to show it
     */
    protected String getCurrencySymbol() {
        // Empty unless SHOW_CURRENCY_SYMBOL is "1" and the cache holds a symbol;
        // removeCurrencyConfig relies on this.
        String symbol = "";
        if (isPropertyConfigured(PropertyId.SHOW_CURRENCY_SYMBOL.getPropertyId()) && getPropertyValue(PropertyId.SHOW_CURRENCY_SYMBOL.getPropertyId()).equalsIgnoreCase("1") && CacheManager.getInstance().getWidgetData().containsKey(KEY_CURRENCYSYMBL))
            symbol = CacheManager.getInstance().getWidgetData().get(KEY_CURRENCYSYMBL);
        return symbol;
    }

    /**
     * This method is defined to load the mask property
     * by dynamically initializing properties against it
     *
     * @param text the text whose '*' characters are shown masked
     */
    private void loadMaskProperty(String text) {
        // Shows text whose '*' characters are replaced by replacementChar, styled with
        // MASKING_FONT and the optional mask colour.
        if (isPropertyConfigured(PropertyId.MASKING_ENABLED.getPropertyId()) && IS_FIELD_ENABLED.equals(getPropertyValue(PropertyId.MASKING_ENABLED.getPropertyId()))) {
            // replacementChar is used as a replaceAll replacement string.
            String maskedText = text.replaceAll(REGEX, replacementChar);
            edInputField.setText(maskedText);
            try {
                Typeface typeface = BaseMethods.get(context, MASKING_FONT);
                // The span runs from the first to the last replacement character, covering
                // anything between them; text without '*' gives a start of -1, and the resulting
                // IndexOutOfBoundsException is caught and logged.
                edInputField.getEditableText().setSpan(new CustomTypefaceSpan("", typeface), maskedText.indexOf(replacementChar), maskedText.lastIndexOf(replacementChar) + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                if (isPropertyConfigured(PropertyId.MASK_CHAR_COLOR.getPropertyId())) {
                    String colorCode = getPropertyValue(PropertyId.MASK_CHAR_COLOR.getPropertyId());
                    edInputField.getEditableText().setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), maskedText.indexOf(replacementChar), maskedText.lastIndexOf(replacementChar) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (IndexOutOfBoundsException e) {
                BaseMethods.debugLogE("Exception", e.getLocalizedMessage());
            }
        }
    }

    /**
     * This method is defined to fetch
     * placeholder dynamically from the cache
     *
     * @param strValue text that may contain $placeholders$
     * @return the text with the known placeholders replaced
     */
    public String replacePlaceHolder(String strValue) {
        // replacing the place holder
        if (!BaseMethods.isNullOrEmptyString(strValue) && (isPropertyConfigured(PropertyId.REPLACE_PLACEHOLDER.getPropertyId())
                && getPropertyValue(PropertyId.REPLACE_PLACEHOLDER.getPropertyId()).equalsIgnoreCase("1"))) {
            // Splitting on '$' turns "Max is $maxLimit$" into "Max is " and "maxLimit"; each piece
            // is tried as "$piece$", fragment shared data first and the cache second, giving e.g.
            // "Max is 500".
            String[] wordsMsgs = strValue.split("\\$");
            if (wordsMsgs.length > 0) {
                for (String wordsMsg : wordsMsgs) {
                    String placeHolderText = "$" + wordsMsg + "$";
                    String placeHolderReplacement = null;
                    // Pieces that are not placeholder names find no value and are left as they
                    // are.
                    if (parentFragment != null && parentFragment.baseModuleCallBack != null && parentFragment.baseModuleCallBack.getWidgetSharedData(placeHolderText) != null) {
                        placeHolderReplacement = parentFragment.baseModuleCallBack.getWidgetSharedData(placeHolderText);
                    } else if (CacheManager.getInstance().getWidgetData().containsKey(placeHolderText) && CacheManager.getInstance().getWidgetData().get(placeHolderText) != null) {
                        placeHolderReplacement = CacheManager.getInstance().getWidgetData().get(placeHolderText);
                    }
                    if (placeHolderReplacement != null) {
                        strValue = strValue.replace(placeHolderText, placeHolderReplacement);
                    }
                }
            }
        }

        return strValue;
    }

    /**
     * Receives the resolved message from validate, which may be null.
     */
    public abstract void showError(final String message);
}
