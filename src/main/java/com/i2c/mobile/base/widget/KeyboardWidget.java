/*
 * Turns a configurable on-screen key grid into input for one text field, or into key events for
 * its parent fragment. getView inflates the layout and picks up the locale decimal separator,
 * applyProperties styles the field and builds the grid adapter, and setView applies the length
 * limit and hint. Each key press goes through onGridItemClick, which picks amount editing,
 * passcode forwarding or plain insertion by keyboard type. Amount editing keeps one separator,
 * strips leading zeros, caps integer digits and trims fraction digits to the precision. Precision
 * and max length should be set before setView, since its length filter is computed from both.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.i2c.mobile.R;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.customview.FullHeightGridView;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;

public class KeyboardWidget extends AbstractWidget {
    private static final String KEYBOARD_TYPE_PASSCOD = "passcode";
    private static final String KEYBOARD_TYPE_AMOUNT = "amount";
    private static final String ZERO_CHAR = "0";

    /**
     * Static, so it is shared by every instance; init overwrites it with the locale's decimal
     * separator each time a view is built.
     */
    private static String DOT_OPERATOR = ".";
    private char[] keyBoardArray;
    private String lblFontSize, lblFont, lblColor;
    private String currencyCode;
    private String keyboardType, maxLength;
    private int precision;
    private boolean isSecureInput;
    private String decimalOprtr;
    /**
     * Key label treated as backspace; defaults to "<" unless the DELETE_OPERATOR property replaces
     * it.
     */
    private String deleteOprtr = "<";
    /**
     * Cached field text, refreshed by each getInputText call; methods that read it rely on
     * getInputText having run first.
     */
    private Editable editable;
    private FullHeightGridView gridView;
    private EditText mEditField;
    private LinearLayout labelLayout;


    public KeyboardWidget(Context context, Map<String, String> dataMap, BaseFragment parentFragment) {
        super(context, dataMap, parentFragment);
    }

    /**
     * Drops a leading zero once a digit key is pressed. For example, "0" followed by "5" removes
     * the zero so the result is "5". In "0.25" the zero is removed only when the cursor sits right
     * after it (selectionEnd 1), so a digit typed there replaces it.
     */
    private void checkForStartingZero(String item, String inputText, Editable editable, int selectionEnd) {
        if (inputText.startsWith(ZERO_CHAR) && !item.equals(decimalOprtr) && !item.equals(deleteOprtr)) {
            if (!inputText.startsWith(ZERO_CHAR + DOT_OPERATOR)) {
                editable.delete(0, 1);
            } else {
                if (selectionEnd == 1) {
                    editable.delete(0, 1);
                }
            }
        }
    }

    /**
     * Removes the range [start, end) only when it is non-empty and starts at zero or later. If the
     * text then begins with the separator, a "0" is inserted at the current selection start, so
     * deleting the "5" from "5.2" is meant to leave "0.2".
     */
    private void deleteStr(Editable editable, int start, int end) {
        if (end > start) {
            if (start >= 0) {
                editable.delete(start, end);
                if (editable.toString().startsWith(DOT_OPERATOR)) {
                    insertStr(ZERO_CHAR, mEditField);
                }
            }
        }
    }

    /**
     * Trims fraction digits beyond the precision. With precision 2, "12.345" has its separator at
     * index 2, so the range from 5 to 6 is deleted, leaving "12.34".
     */
    private void handlePrecision(String inputText) {
        if (isInValidPrecision(inputText)) {
            deleteStr(editable, inputText.indexOf(DOT_OPERATOR) + getPrecision() + 1, inputText.length());
        }

        // Only when the prelogin response flag is "Y" is the text re-read after the trim and
        // rewritten through BaseMethods formatting. Whole numbers are reformatted, a number ending
        // in the separator is reformatted and the separator is put back, and text with fraction
        // digits is written back unchanged.
        if ((CacheManager.getInstance().getPreloginInfoResponse() != null && "Y".equalsIgnoreCase(CacheManager.getInstance().getPreloginInfoResponse().getShowAmountSeperatorForInput()))) {
            inputText = getInputText();
            if (!BaseMethods.isNullOrEmptyString(inputText)) {
                if (inputText.contains(String.valueOf(DOT_OPERATOR))) {
                    if (inputText.endsWith(String.valueOf(DOT_OPERATOR))) {
                        inputText = BaseMethods.formatDecimals(BaseMethods.parseToDecimal(inputText, 0), 0).concat(String.valueOf(DOT_OPERATOR));
                    }
                } else {
                    inputText = BaseMethods.formatDecimals(BaseMethods.parseToDecimal(inputText, 0), 0);
                }
                editable.replace(0, editable.toString().length(), inputText);
            }
        }
    }

    /**
     * Also refreshes the shared separator from the locale, so the amount logic compares against
     * the current locale's mark.
     */
    private View init() {
        View keyboardView = getLayoutInflater().inflate(R.layout.keyboard_widget, null);
        gridView = keyboardView.findViewById(R.id.gridview);
        mEditField = keyboardView.findViewById(R.id.edt_field);
        labelLayout = keyboardView.findViewById(R.id.labelLayout);
        DOT_OPERATOR = String.valueOf(BaseMethods.getDecimalSeparatorWRTLocale());
        return keyboardView;
    }

    /**
     * Needs keyBoardArray and the label styles, so it runs at the end of applyProperties; the
     * adapter is handed this widget along with them.
     */
    private void initViews() {
        KeyBoardGridAdapter gridItemAdapter = new KeyBoardGridAdapter(this, context, keyBoardArray, lblFontSize, lblFont, lblColor);
        gridView.setAdapter(gridItemAdapter);
    }

    /**
     * True only for the delete key when there is at least one character to remove.
     */
    private boolean isDeleteAble(Editable editable, String item) {
        return deleteOprtr.equalsIgnoreCase(item) && editable != null && editable.length() > 0;
    }

    /**
     * Counts the characters after the separator as length - 1 - index. "12.345" gives 6 - 1 - 2 =
     * 3, which is invalid when the precision is 2.
     */
    private boolean isInValidPrecision(String inputText) {
        return inputText.contains(DOT_OPERATOR) && getPrecision() < (inputText.length() - 1 - inputText.indexOf(DOT_OPERATOR));
    }

    /**
     * A separator may be added only when precision is positive, the key is the decimal key and the
     * text has no separator yet, so a second separator press does nothing.
     */
    private boolean isValidDecimal(String item, String inputText, Editable editable) {
        if (!(precision > 0 && item.equalsIgnoreCase(decimalOprtr) && editable != null)) {
            return false;
        }
        return !inputText.contains(DOT_OPERATOR);
    }

    /**
     * appendFlag is taken before the leading-zero check because that check can shorten the text.
     * The cursor is read again afterwards so that delete removes the character just before the
     * adjusted cursor.
     */
    private void onAmountItemClick(String item) {
        int selectionEnd = this.mEditField.getSelectionEnd();
        String inputText = getInputText();
        boolean appendFlag = inputText.length() == selectionEnd;
        checkForStartingZero(item, inputText, editable, selectionEnd);
        int end = this.mEditField.getSelectionEnd();
        int start = Math.max(end - 1, 0);
        if (isValidDecimal(item, inputText, editable)) {
            if (editable.length() > 0) {
                insertStr(DOT_OPERATOR, mEditField);
            } else {
                // An empty field gets "0." rather than a bare separator, with the cursor placed at
                // the end.
                mEditField.setText(ZERO_CHAR.concat(DOT_OPERATOR));
                mEditField.setSelection(mEditField.getText().length());
                mEditField.requestFocus();
            }
        } else if (isDeleteAble(editable, item)) {
            deleteStr(editable, start, end);
        } else if (!item.equals(decimalOprtr) && !item.equals(deleteOprtr)) {
            // Once a separator is present, digits are not capped here; only handlePrecision and
            // insertStr limit them. Before that, the integer part must be shorter than maxLength,
            // so with maxLength 6 a seventh integer digit is ignored.
            if (mEditField.getText().toString().contains(DOT_OPERATOR) ||
                    BaseMethods.parseToDecimal(getInputText(),0).length() < Integer.parseInt(maxLength)) {
                if (appendFlag) {
                    mEditField.append(item);
                } else {
                    insertStr(item, mEditField);
                }
            }
        }

        // Runs after every key, including delete, so the precision and grouping rules hold after
        // each change.
        handlePrecision(getInputText());
    }

    /**
     * Plain editing for keyboards that are neither amount nor passcode. Delete removes the
     * character before the cursor, and any other key is appended at the end or inserted at the
     * cursor.
     */
    private void onOtherItemClick(String item) {
        int sEnd = mEditField.getSelectionEnd();
        boolean appendFlag = getInputText().length() == sEnd;
        int end = mEditField.getSelectionEnd();
        int start = Math.max(end - 1, 0);
        if (isDeleteAble(editable, item)) {
            deleteStr(editable, start, end);
        } else if (!item.equals(deleteOprtr)) {
            if (appendFlag) {
                mEditField.append(item);
            } else {
                insertStr(item, mEditField);
            }
        }
    }

    /**
     * Refuses to insert once the text reaches maxLength, or maxLength + 1 + precision when
     * precision is positive; 6 and 2 give 9 characters, as in "123456.78". A separator inserted at
     * position 0 becomes "0" plus the separator, and the cursor is moved past the inserted text.
     * The append path in the callers skips this cap and is limited only by the setView filter.
     */
    private void insertStr(String item, EditText mEditField) {
        int maxLen = precision > 0 ? (Integer.parseInt(maxLength) + 1 + precision) : Integer.parseInt(maxLength);
        if (mEditField.getText().length() < maxLen) {
            String editString = mEditField.getText().toString();
            int insertPos = Math.max(mEditField.getSelectionStart(), 0);
            StringBuilder ed = new StringBuilder(editString);
            if ((insertPos == 0) && (item.equals(DOT_OPERATOR))) {
                item = ZERO_CHAR + DOT_OPERATOR;
            }
            ed.insert(insertPos, item);
            mEditField.setText(ed.toString());
            mEditField.setSelection(insertPos + item.length());
        }
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        if (isPropertyConfigured(PropertyId.KEYBOARD_TYPE.getPropertyId())) {
            keyboardType = getPropertyValue(PropertyId.KEYBOARD_TYPE.getPropertyId());
            if (KEYBOARD_TYPE_PASSCOD.equalsIgnoreCase(keyboardType)) {
                labelLayout.setVisibility(View.GONE);
            }
        }
        // Checked outside the configured test, so it uses whatever keyboardType already holds.
        if (KEYBOARD_TYPE_AMOUNT.equalsIgnoreCase(keyboardType)) {
            mEditField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        if (isPropertyConfigured(PropertyId.SECURE_INPUT.getPropertyId())) {
            isSecureInput = getPropertyValue(PropertyId.SECURE_INPUT.getPropertyId()).equalsIgnoreCase("1");
            // Set after the amount input type, so secure input replaces the decimal flags with a
            // numeric password type.
            if (isSecureInput) {
                mEditField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }
        }
        if (isPropertyConfigured(PropertyId.DATA_SOURCE.getPropertyId()))
            keyBoardArray = getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId()).toCharArray();
        if (isPropertyConfigured(PropertyId.LBL_FONT_SIZE.getPropertyId()))
            lblFontSize = getPropertyValue(PropertyId.LBL_FONT_SIZE.getPropertyId());
        if (isPropertyConfigured(PropertyId.LBL_FONT.getPropertyId()))
            lblFont = getPropertyValue(PropertyId.LBL_FONT.getPropertyId());
        if (isPropertyConfigured(PropertyId.LBL_TEXT_COLOR.getPropertyId()))
            lblColor = getPropertyValue(PropertyId.LBL_TEXT_COLOR.getPropertyId());
        else
            lblColor = "#000000";
        if (isPropertyConfigured(PropertyId.DECIMAL_OPERATOR.getPropertyId())) {
            decimalOprtr = getPropertyValue(PropertyId.DECIMAL_OPERATOR.getPropertyId());
            if (decimalOprtr.equals(DOT_OPERATOR)) decimalOprtr = "\u2022";
            else decimalOprtr = ",";
        }
        if (isPropertyConfigured(PropertyId.DELETE_OPERATOR.getPropertyId())) {
            deleteOprtr = getPropertyValue(PropertyId.DELETE_OPERATOR.getPropertyId());
        }
        if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId())) {
            Typeface typeFace = BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId()));
            mEditField.setTypeface(typeFace);
        }
        if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId()))
            mEditField.setTextSize(textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));

        if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId())) {
            mEditField.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.HINT_COLOR.getPropertyId())) {
            mEditField.setHintTextColor(Color.parseColor(getPropertyValue(PropertyId.HINT_COLOR.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId()))
            gridView.setBackgroundColor(Color.parseColor(getPropertyValue(PropertyId.BG_COLOR.getPropertyId())));

        // Long press is disabled and the system soft keyboard is kept from showing on focus, so
        // the grid is the only source of input while the cursor stays visible.
        mEditField.setLongClickable(false);
        mEditField.setShowSoftInputOnFocus(false);
        mEditField.setCursorVisible(true);
        initViews();
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Returns "" for an empty field and refreshes the editable cache as a side effect.
     */
    public String getInputText() {
        editable = mEditField.getText();
        if (editable != null && editable.length() > 0) {
            return mEditField.getText().toString();
        }
        return "";
    }

    public String getMaxLength() {
        return maxLength;
    }

    public int getPrecision() {
        return precision;
    }

    @Override
    protected View getView() {
        return init();
    }

    public void onGridItemClick(String item) {
        // Passcode keys never touch the field; each press is sent to the parent fragment as a
        // KeyValuePair tagged "KeyboardWgt".
        if (KEYBOARD_TYPE_AMOUNT.equalsIgnoreCase(keyboardType)) {
            onAmountItemClick(item);
        } else if (KEYBOARD_TYPE_PASSCOD.equalsIgnoreCase(keyboardType)) {
            KeyValuePair keyValuePair = new KeyValuePair();
            keyValuePair.setValue(item);
            parentFragment.onDataSelectorSelected(keyValuePair, "KeyboardWgt");
        } else {
            onOtherItemClick(item);
        }
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setMaxLength(String length) {
        maxLength = length;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setText(String text) {
        if (mEditField != null) {
            // For amount keyboards, a value that parses to zero clears the field so the hint can
            // show instead.
            mEditField.setText(KEYBOARD_TYPE_AMOUNT.equalsIgnoreCase(keyboardType) && Double.parseDouble(BaseMethods.parseToDecimal(text, getPrecision())) == 0 ? "" : text);
            mEditField.requestFocus();
        }
    }

    public void setView() {
        // Falls back to the MAX_LENGTH property only when no max length was set by the caller.
        if (BaseMethods.isNullOrEmptyString(getMaxLength())) {
            setMaxLength(getPropertyValue(PropertyId.MAX_LENGTH.getPropertyId()));
        }

        // With precision positive the filter allows maxLength + 1 + 2 + precision characters (6
        // and 2 give 11), two more than the insertStr cap.
        mEditField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(precision > 0 ? Integer.parseInt(maxLength) + 1 + 2 + precision : Integer.parseInt(maxLength))});
        if (isPropertyConfigured(PropertyId.HINT_MSG.getPropertyId())) {
            String hint = getPropertyValue(PropertyId.HINT_MSG.getPropertyId());
            hint = KEYBOARD_TYPE_AMOUNT.equalsIgnoreCase(keyboardType) ? BaseMethods.parseToDecimal(hint, getPrecision()) : hint;
            mEditField.setHint(hint);
        }
    }



}
