/*
 * Builds a numeric entry field split into horizontal boxes, one EditText per block, each with an
 * underline and spacers between, plus a label row, error text and an optional info button.
 * Property values, with server overrides, set the block size, block count, length limits, regex
 * and colors, and onParentAttached or reApplyProperties then build the views through init. Each
 * box's LengthFilter, TextWatcher and key listener share the box and underline maps to push
 * overflow into the next box, pull text back after deletes, move focus, and add blocks beyond the
 * pattern while maxLength allows, removing them again. getText joins all boxes and validate checks
 * that text.
 */
package com.i2c.mobile.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.SeparatedInputWidgetDialogue;
import com.i2c.mobile.base.enums.InputStyleOptions;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.DeleteCallback;
import com.i2c.mobile.base.listener.DoneCallback;
import com.i2c.mobile.base.listener.SIWidgetListener;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.validation.InputWidgetValidator;

import java.util.Map;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements DoneCallback and DeleteCallback so a custom keyboard supplied by the parent fragment
 * can close itself and send deletes into the focused box.
 */
public class SeparatedInputWidget extends AbstractInputWidget implements DoneCallback, DeleteCallback {

    /**
     * Alignment keywords; the label alignment is matched case-insensitively in getBlockView, while
     * the error alignment switch compares exactly and centers any other value.
     */
    private static final String center = "center";
    private static final String left = "left";
    private static final String right = "right";
    /**
     * Action-type value for which tapping the info button opens SeparatedInputWidgetDialogue.
     */
    private static final String show_dialogue = "1";
    /**
     * Optional listener told about editor actions and focus changes of each box, together with
     * that box's index.
     */
    SIWidgetListener siWidgetListener;
    /**
     * Raised by clear() while it empties the boxes, so each box's TextWatcher skips its focus
     * moves, refills and forwarding meanwhile.
     */
    private boolean isClearingField = false;
    private LinearLayout mainLinearLayout;
    /**
     * Horizontal row whose children run block, spacer, block and so on; removeLastEditText relies
     * on this order to drop the last pair.
     */
    private LinearLayout blockLinearLayout;
    private String label_message_id;
    private String error_alignment;
    private float error_font_size;
    private boolean isMandatory;
    private boolean isReadOnly;
    private boolean isSecureInput;
    private String error_txt_color;
    /**
     * Minimum and maximum length as text are passed to InputWidgetValidator; server values, when
     * set, win over the property map in applyProperties.
     */
    private String minLength;
    private String server_MinLength;
    private String server_MaxLength;
    private String info_btn_vcid;
    private String error_font;
    private String regex;
    private String label_font_name;
    private String label_font_size;
    private String label_font_color;
    private String focusedColor;
    private String focusedOutColor;
    /**
     * Limit on total digits across all boxes; LengthFilter rejects input once it is reached, and
     * it caps how many extra blocks can be added.
     */
    private int maxLength;
    /**
     * Spacer width between blocks, from BLOCK_SPACING through getEmptyViewWidth, or 5 by default.
     */
    private int separatorWidth;
    /**
     * Underline view of each box, keyed by block index like editTexts.
     */
    private SparseArray<View> underLineList;
    private String hint;
    private String font_name;
    private String hint_color;
    /**
     * Characters per block, counted as '#' in the pattern, or maxLength in single-field mode.
     */
    private int defaultLength;
    /**
     * Identity hash of the box that last overflowed in LengthFilter, or -1; it decides whether
     * spilled text goes in at that box's caret or at the start of a box.
     */
    private int currentViewRef = -1;
    /**
     * Next box to fill when keys arrive through enterInput, which puts one character in each box.
     */
    private int currentIndex = 0;
    private int inputType;
    /**
     * Block count from the pattern; numberOfBlock can grow past it, and extra blocks are removed
     * only while the box count exceeds it.
     */
    private int defaultNoOfBlocks;
    private int numberOfBlock;
    /**
     * Per-block capacity overrides; a block with no entry uses defaultLength.
     */
    private SparseIntArray lengths = new SparseIntArray();
    private SparseArray<EditText> editTexts = new SparseArray<>();
    private TextView tvErrorMessage;
    private String server_Pattern;
    /**
     * External TextWatcher that receives events for the whole widget text rather than for one box.
     */
    private TextWatcher watcher;
    /**
     * Remembered enabled state; boxes created later and boxes unlocked in afterTextChanged follow
     * it.
     */
    private boolean isEnabled = true;
    private String show_info_btn;
    private String txt_lbl_alignment;
    private String info_btn_action_type;
    private String textColor;

    public SeparatedInputWidget(Context context, Map<String, String> properties, BaseFragment parentFragment) {
        super(context, properties, parentFragment);
    }

    /**
     * Styles the error text from the error properties, so it must run after getBlockView has
     * created tvErrorMessage. Right and left map to end and start gravity; any other value centers
     * the text.
     */
    private void addErrorMsgProperties() {
        tvErrorMessage.setTextColor(Color.parseColor(error_txt_color));
        tvErrorMessage.setTextSize(error_font_size);
        tvErrorMessage.setTypeface(BaseMethods.get(context, error_font));

        switch (error_alignment) {

            case right:
                tvErrorMessage.setGravity(Gravity.END);
                break;

            case left:
                tvErrorMessage.setGravity(Gravity.START);
                break;

            default:
                tvErrorMessage.setGravity(Gravity.CENTER);


        }
    }

    /**
     * Creates the box and underline for one block, or reuses them when editTexts already holds one
     * at this index, and appends the block to the row. The wrapper's layout weight is the block's
     * capacity, so a 4-character block is twice as wide as a 2-character one. Text and key
     * listeners go only on new boxes and only when not read-only, so a reused box is not wired
     * twice. The block at numberOfBlock - 1 gets the Done action, which is why addNewEditText
     * raises numberOfBlock before calling this.
     */
    private void addNewBlock(final int index) {

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                getAllCharsLength(index));
        linearLayout.setLayoutParams(params);

        RelativeLayout innerLL = new RelativeLayout(context);
        innerLL.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        EditText singleInputBox = new EditText(getContext());
        View underLine = new View(context);

        if (editTexts.get(index) == null) {

            if (!isReadOnly) {
                if (parentFragment != null) {
                    // When the custom keyboard property is configured and no keyboard is visible
                    // yet, value "2" switches this box to the parent's custom keyboard right away.
                    if (parentFragment.baseModuleCallBack != null && !parentFragment.baseModuleCallBack.isKeyboardVisible() && isPropertyConfigured(PropertyId.SHOW_CUSTOM_KEYBOARD.getPropertyId())) {
                        if ("2".equals(getPropertyValue(PropertyId.SHOW_CUSTOM_KEYBOARD.getPropertyId()))) {
                            setKeyboardProps(singleInputBox, index);
                        }
                    }
                }
                singleInputBox.addTextChangedListener(createTextChangeListener(singleInputBox, index));
                singleInputBox.setOnKeyListener(createKeyListener(singleInputBox, index));
            }

            editTexts.put(index, singleInputBox);
            underLineList.put(index, underLine);

        } else {
            singleInputBox = editTexts.get(index);
            underLine = underLineList.get(index);
        }

        // The filter is set on new and reused boxes alike and keeps this index so it can find its
        // own capacity and neighbours.
        singleInputBox.setFilters(new InputFilter[]{new LengthFilter(singleInputBox, index)});

        RelativeLayout.LayoutParams editTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        editTextParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        singleInputBox.setBackground(null);
        // A fresh id is needed because the underline is placed BELOW this id.
        singleInputBox.setId(View.generateViewId());
        // The box starts empty; init puts the earlier text back afterwards through setInitialText.
        singleInputBox.setText(null);
        singleInputBox.setEnabled(isEnabled);
        singleInputBox.setInputType(inputType);

        if (index == numberOfBlock - 1) {
            singleInputBox.setSingleLine(true);
            singleInputBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        singleInputBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (siWidgetListener != null) {
                    siWidgetListener.onEditorAction(textView, i, keyEvent, index);
                }
                // Returning false lets the box still run its default handling for the action after
                // the listener is told.
                return false;
            }
        });
        final EditText focusedInputBox = singleInputBox;
        singleInputBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (siWidgetListener != null) {
                    siWidgetListener.onFocusChangeListener(view, b, index);
                }

                // On gaining focus, the custom keyboard, when present, is bound to this box for
                // both typing and deletes.
                if (b) {
                    if (parentFragment != null) {
                        if (parentFragment.baseModuleCallBack != null && parentFragment.baseModuleCallBack.getKeyboard() != null) {
                            InputConnection inputConnection = focusedInputBox.onCreateInputConnection(new EditorInfo());
                            parentFragment.baseModuleCallBack.getKeyboard().setDeleteCallback(SeparatedInputWidget.this, (EditText) view, index);

                            parentFragment.baseModuleCallBack.getKeyboard().setInputConnection(parentFragment, inputConnection, SeparatedInputWidget.this);
                        }
                    }
                }
            }
        });

        if (isSecureInput) {
            singleInputBox.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        singleInputBox.setLayoutParams(editTextParams);

        // The underline is 3 pixels tall and sits directly under the box.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 3);
        lineParams.addRule(RelativeLayout.BELOW, singleInputBox.getId());
        underLine.setLayoutParams(lineParams);
        singleInputBox.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        innerLL.addView(singleInputBox);
        // The underline is left out only when the input style option is configured as material.
        if (!isPropertyConfigured(PropertyId.INPUT_STYLE_OPTS.getPropertyId())) {
            innerLL.addView(underLine);
        } else if (!getPropertyValue(PropertyId.INPUT_STYLE_OPTS.getPropertyId()).equalsIgnoreCase(InputStyleOptions.material.toString())) {
            innerLL.addView(underLine);
        }


        linearLayout.addView(innerLL);
        if (isPropertyConfigured(PropertyId.TOUCH_DELEGATE_MARGIN.getPropertyId())) {
            adjustTouchTarget(singleInputBox, getPropertyValue(PropertyId.TOUCH_DELEGATE_MARGIN.getPropertyId()));
        }

        blockLinearLayout.addView(linearLayout);
    }

    /**
     * Appends one block after all current ones are full; pos is the box whose filter is handling
     * the keystroke. numberOfBlock is raised first so addSeparatorWithInEditTexts lets the spacer
     * through and addNewBlock treats the new box as last. The caret position in the whole text is
     * defaultLength * pos plus the caret in that box, e.g. pos 3 with caret 4 gives 16;
     * addProperties restores it, restyles all boxes at size 16 and lights underlines through index
     * curIndex + 1.
     */
    private void addNewEditText(int pos) {

        int curIndex = editTexts.size();
        numberOfBlock++;

        addSeparatorWithInEditTexts(curIndex - 1);

        addNewBlock(curIndex);

        int prevFocus = defaultLength * pos + editTexts.get(pos).getSelectionEnd();

        addProperties(prevFocus, curIndex + 1, 16);

    }

    /**
     * Reapplies shared styling to every existing box: caret placement through setSelection, input
     * type, text size, font, hints and underline colors; prevPosition -1 paints every underline
     * with the focus-out color.
     */
    private void addProperties(int position, int prevPosition, int fontSize) {
        setSelection(position);
        setInputType(inputType);
        setTextSize(fontSize);
        setTypeFace(font_name);
        setHint(hint);
        setUnderLineColor(focusedColor, prevPosition, focusedOutColor);
    }

    /**
     * Adds a spacer after block prevPosition unless it is the last block; with 4 blocks the calls
     * for 0, 1 and 2 add spacers and the call for 3 returns.
     */
    private void addSeparatorWithInEditTexts(int prevPosition) {
        // Don't add separator to end
        if ((prevPosition + 1) >= numberOfBlock) {
            return;
        }

        TextView empty = new BaseTextView(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(separatorWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        empty.setLayoutParams(params);

        blockLinearLayout.addView(empty);
    }

    /**
     * This and the two other private forwarders pass whole-widget events to the external watcher
     * only when one is set.
     */
    private void afterTextChanged(Editable editable) {
        if (watcher != null) {
            watcher.afterTextChanged(editable);
        }
    }

    private void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        if (watcher != null) {
            watcher.beforeTextChanged(charSequence, i, i1, i2);
        }
    }

    private void clearAllFocus() {
        for (int i = 0; i < editTexts.size(); i++) {
            editTexts.get(i).clearFocus();
        }
    }

    /**
     * Handles the delete key for one box so that deleting at the start of a box carries on into
     * the previous box. Only ACTION_DOWN does work; other actions of the key are consumed.
     * Returning false at the end lets the box perform its own delete when the caret is past
     * position 1.
     */
    private View.OnKeyListener createKeyListener(final EditText editText, final int index) {
        return new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DEL) {

                    if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                        return true;

                    // Caret at 0 or 1: the deletion is done by hand here and focus moves back one
                    // box.
                    if (editText.getSelectionStart() <= 1 && editText.getSelectionEnd() <= 1) {

                        // Underlines up to the previous block keep the focused color; for box 0
                        // only the first one does.
                        setUnderLineColor(focusedColor, (index == 0) ? 0 : index - 1, focusedOutColor);

                        EditText prevEditText = editTexts.get(index - 1);
                        EditText currentEditText = editTexts.get(index);

                        if (prevEditText != null) {
                            prevEditText.requestFocus();

                            // Caret at 0 removes the last character of the previous box; caret at
                            // 1 removes the character before the caret here and parks the caret at
                            // the end of the previous box.
                            if (editText.getSelectionStart() == 0 && editText.getSelectionEnd() == 0)
                                setCursorOnPrevEditText(prevEditText);
                            else
                                setCursorOnThisEditText(currentEditText, prevEditText);

                            // An extra block beyond the pattern is dropped again, which
                            // removeLastEditText does only when that last box is empty.
                            if (editTexts.size() > getDefaultNoOfBlocks())
                                removeLastEditText();

                            // Consumed so the box does not delete a second character itself.
                            return true;
                        }
                    } else {
                        // Caret further in: the box's own delete runs once this listener returns
                        // false.
                        setUnderLineColor(focusedColor, index, focusedOutColor);

                        // Tries to drop an extra last block holding at most one character;
                        // removeLastEditText itself still requires it to be empty.
                        if (editTexts.get(editTexts.size() - 1) != null && editTexts.get(editTexts.size() - 1).getText().length() <= 1 && editTexts.size() > getDefaultNoOfBlocks()) {
                            removeLastEditText();
                        }
                    }


                    // Rebinds the custom keyboard's input connection to this box after any focus
                    // change above.
                    if (parentFragment != null) {
                        if (parentFragment.baseModuleCallBack != null && parentFragment.baseModuleCallBack.getKeyboard() != null) {
                            InputConnection inputConnection = editText.onCreateInputConnection(new EditorInfo());
                            parentFragment.baseModuleCallBack.getKeyboard().setInputConnection(parentFragment, inputConnection, SeparatedInputWidget.this);
                        }
                    }

                }


                return false;

            }
        };

    }

    /**
     * Watches one box: before a change it reports the old whole text to the external watcher,
     * after it hides the error and unlocks the next box, and on the change itself it posts work
     * that moves focus and refills this box from the next one.
     */
    private TextWatcher createTextChangeListener(final EditText singleInputBox, final int index) {
        return new TextWatcher() {
            // Whole-widget text as of the last posted onTextChanged run; beforeTextChanged reports
            // it as the old text.
            CharSequence temp = "";
            CharSequence beforeTextChangedCharSequence = "";
            int cursor = 0;
            int start, count;
            int afterTextChangedSelectionPos = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                if (!isClearingField) {
                    // cursor keeps this box's length before the change so the posted run can tell
                    // growth from shrinkage; the caret is kept to restore it after a refill.
                    cursor = s.length();
                    afterTextChangedSelectionPos = singleInputBox.getSelectionStart();
                    beforeTextChangedCharSequence = temp;

                    // start here is the method parameter, so adding the capacities of earlier
                    // blocks turns the offset in this box into an offset in the whole text: index
                    // 1, offset 1, blocks of 4 gives 5.
                    for (int i = 0; i < index; i++)
                        start += getAllCharsLength(i);

                    this.start = start;
                    this.count = beforeTextChangedCharSequence.length();

                    // The after-count is the old whole length plus the net change: old text of 5,
                    // nothing removed and 1 added gives 6.
                    SeparatedInputWidget.this.beforeTextChanged(beforeTextChangedCharSequence, this.start, this.count, count - before + this.count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isClearingField) {
                    hideError();

                    EditText nextEditText = editTexts.get(index + 1);
                    if (nextEditText != null) {
                        // The next box becomes editable only once this one reaches its capacity,
                        // and only while the widget is enabled.
                        nextEditText.setEnabled(isEnabled && s.length() >= getAllCharsLength(index));
                    }

                    SeparatedInputWidget.this.afterTextChanged(s);
                }
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

                // Posted with zero delay so the work runs after this edit and its filters have
                // finished and the box holds its final text.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (!isClearingField) {

                            EditText nextEditText = editTexts.get(index + 1);
                            EditText prevEditText = editTexts.get(index - 1);

                            // Text grew: with focus here and the caret at the end of a now full
                            // box, focus advances to an empty next box.
                            if (s.length() > cursor) {

                                if (singleInputBox.isFocused() && singleInputBox.getSelectionStart() == getAllCharsLength(index)) {

                                    if (s.length() == getAllCharsLength(index) && nextEditText != null && nextEditText.getText().length() == 0) {
                                        nextEditText.setEnabled(true);
                                        nextEditText.requestFocus();
                                    } else if (s.length() == 0 && prevEditText != null)
                                        prevEditText.requestFocus();
                                }

                            }
                            // Box below capacity after the change, for example after a delete.
                            if (s.length() < getAllCharsLength(index)) {

                                // Caret at the start of the box sends focus to the end of the
                                // previous box.
                                if (singleInputBox.getSelectionStart() == 0 && singleInputBox.isFocused() && prevEditText != null) {
                                    prevEditText.requestFocus();
                                    prevEditText.setSelection(prevEditText.getText().length());
                                }

                                // Pulls characters from the front of the next box to refill this
                                // one: capacity 4, this box now "12" and next "5678" gives
                                // dataBalance 2, so this box becomes "1256" and the next "78".
                                // Setting the next box's text fires its own watcher, so the shift
                                // ripples through later boxes.
                                if (nextEditText != null && !nextEditText.getText().toString().isEmpty()) {

                                    int dataBalance = getAllCharsLength(index) - s.length();
                                    // No more can be pulled than the next box holds.
                                    if (dataBalance > nextEditText.getText().length()) {
                                        dataBalance = nextEditText.getText().length();
                                    }

                                    Editable charSequence = nextEditText.getText();
                                    String data = charSequence.toString().substring(0, dataBalance);
                                    Editable editable = charSequence.delete(0, dataBalance);
                                    singleInputBox.append(data);
                                    singleInputBox.setSelection(afterTextChangedSelectionPos);
                                    nextEditText.setText(editable);
                                }
                            }

                            // temp is updated after refills so the next beforeTextChanged reports
                            // the settled whole text.
                            String text = getText();
                            temp = text;
                            if (mandatoryInputWidgetListener != null) {
                                mandatoryInputWidgetListener.onTextChange();
                            }

                            // Listeners get the whole text, while start and before stay in this
                            // box's own offsets.
                            SeparatedInputWidget.this.onTextChanged(text, start, before, text.length());
                        }
                    }
                }, 0);
            }

        };
    }

    private ViewGroup.LayoutParams createWidthMatchParentLayoutParams() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Read-only mode: focus shows neither soft keyboard nor caret; each box requests focus in
     * turn, so the last one ends up focused.
     */
    private void disabledInputView() {

        for (int i = 0; i < editTexts.size(); i++) {
            editTexts.get(i).setShowSoftInputOnFocus(false);
            editTexts.get(i).setCursorVisible(false);
            editTexts.get(i).requestFocus();
        }
    }

    /**
     * Capacity of one block, not its current length; from lengths, else defaultLength.
     */
    private int getAllCharsLength(int index) {
        return lengths.get(index, defaultLength);
    }

    /**
     * Characters currently entered across all boxes, as opposed to the per-block capacity returned
     * by the overload taking an index.
     */
    private int getAllCharsLength() {
        int length = 0;

        for (int i = 0; i < editTexts.size(); i++)
            if (editTexts.get(i) != null)
                length += editTexts.get(i).getText().length();

        return length;
    }

    /**
     * Builds the vertical container: an optional label row with label, mandatory marker and info
     * button, then the block row, then the hidden error text. It also creates blockLinearLayout
     * and tvErrorMessage, so it must run before initMultipleEdittextLayout and
     * addErrorMsgProperties. The label row is added only when LBL_MSG_ID is configured; margins
     * here are raw pixels.
     */
    private LinearLayout getBlockView() {
        LinearLayout blockLL = new LinearLayout(getContext());
        blockLL.setOrientation(LinearLayout.VERTICAL);
        blockLL.setLayoutParams(createWidthMatchParentLayoutParams());

        RelativeLayout innerLL = new RelativeLayout(getContext());

        if (center.equalsIgnoreCase(txt_lbl_alignment)) {
            innerLL.setGravity(Gravity.CENTER);
        }
        if (left.equalsIgnoreCase(txt_lbl_alignment)) {
            innerLL.setGravity(Gravity.LEFT);
        }
        if (right.equalsIgnoreCase(txt_lbl_alignment)) {
            innerLL.setGravity(Gravity.RIGHT);
        }


        RelativeLayout.LayoutParams innerLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams tvPrams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams mandatoryFlagLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams infoBtnLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        TextView labelTextView = new TextView(getContext());
        labelTextView.setId(R.id.separator_widget_message_label);
        labelTextView.setText(label_message_id);
        if (isPropertyConfigured(PropertyId.LBL_FONT_SIZE.getPropertyId())) {
            labelTextView.setTextSize(Float.parseFloat(label_font_size));
        }
        if (isPropertyConfigured(PropertyId.LBL_FONT.getPropertyId())) {
            labelTextView.setTypeface(BaseMethods.get(getContext(), label_font_name));
        }
        if (isPropertyConfigured(PropertyId.LBL_FONT_COLOR.getPropertyId())) {
            labelTextView.setTextColor(Color.parseColor(label_font_color));
        }

        ImageView mandatoryViewFlag = new ImageView(getContext());
        mandatoryViewFlag.setId(R.id.is_mandatory_img_);
        mandatoryViewFlag.setImageResource(R.drawable.ic_oval);
        ImageView infoBtn = new ImageView(getContext());
        infoBtn.setId(R.id.info_img_button);
        if (isPropertyConfigured(PropertyId.INFO_BTN_IMG.getPropertyId())) {
            String imgName = getPropertyValue(PropertyId.INFO_BTN_IMG.getPropertyId());
            // The image is looked up by drawable name from INFO_BTN_IMG; getIdentifier returns 0
            // when no drawable has that name.
            infoBtn.setImageResource(getResources().getIdentifier(imgName, "drawable", context.getPackageName()));
        }
        infoBtn.setOnClickListener(new OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           // The dialog opens only when the action type matches
                                           // show_dialogue, and it is shown through the hosting
                                           // BaseActivity of parentFragment.
                                           if (show_dialogue.equalsIgnoreCase(info_btn_action_type)) {
                                               Dialog dialog = new SeparatedInputWidgetDialogue(context, SeparatedInputWidget.this);
                                               dialog.setCancelable(false);
                                               ((BaseActivity) parentFragment.activity).showBlurredDialog(dialog);
                                           }
                                       }
                                   }
        );

        innerLP.setMargins(0, 35, 0, 25);

        // The marker sits right of the label and the info button right of the marker, both through
        // the ids set above.
        mandatoryFlagLayoutParams.addRule(RelativeLayout.RIGHT_OF, labelTextView.getId());

        mandatoryFlagLayoutParams.setMargins(12, 10, 0, 0);

        infoBtnLayoutParams.addRule(RelativeLayout.RIGHT_OF, mandatoryViewFlag.getId());
        infoBtnLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        infoBtnLayoutParams.setMargins(21, 0, 0, 0);


        blockLinearLayout = new LinearLayout(getContext());
        blockLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        blockLinearLayout.setLayoutParams(createWidthMatchParentLayoutParams());


        tvErrorMessage = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 6, 0, 0);

        tvErrorMessage.setLayoutParams(params);
        tvErrorMessage.setFocusable(true);
        tvErrorMessage.setVisibility(View.GONE);
        innerLL.addView(labelTextView, tvPrams);
        if (isMandatory) {
            innerLL.addView(mandatoryViewFlag, mandatoryFlagLayoutParams);
        }
        if (isPropertyConfigured(PropertyId.SHOW_INFO_BTN.getPropertyId())) {
            if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.SHOW_INFO_BTN.getPropertyId()))) {
                show_info_btn = getPropertyValue(PropertyId.SHOW_INFO_BTN.getPropertyId());
                if ("1".equalsIgnoreCase(show_info_btn)) {
                    innerLL.addView(infoBtn, infoBtnLayoutParams);
                }
            }
        }

        if (isPropertyConfigured(PropertyId.LBL_MSG_ID.getPropertyId())) {
            blockLL.addView(innerLL, innerLP);
        }
        blockLL.addView(blockLinearLayout);
        blockLL.addView(tvErrorMessage);

        // The material_hint style adds side padding from widthAdjustment("8") and a 1 dp bordered
        // background around the whole widget.
        if (isPropertyConfigured(PropertyId.INPUT_STYLE_OPTS.getPropertyId())) {
            if (getPropertyValue(PropertyId.INPUT_STYLE_OPTS.getPropertyId()).equalsIgnoreCase(InputStyleOptions.material_hint.getValue())) {
                blockLL.setPadding(widthAdjustment("8"), 0, widthAdjustment("8"), 0);
                GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bg_default_input_field_framework);
                gradientDrawable.setStroke(BaseMethods.dpToPx(1), getResources().getColor(R.color.input_border_color));
                blockLL.setBackground(gradientDrawable);
            }
        }

        return blockLL;

    }

    private int getDefaultNoOfBlocks() {
        return defaultNoOfBlocks;
    }


    /**
     * Converts a percentage of the window width into density-independent units: pixel width
     * divided by density, scaled by percent. Example: 1080 px at density 3 is 360, so percent 5
     * gives 18. API 30 and later read the current window bounds and the configuration density;
     * older versions read the default display metrics. The result becomes the spacer width in
     * layout params.
     */
    private int getEmptyViewWidth(int percent) {
        Activity activity = getActivity();

        WindowManager wm = (activity == null) ? ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)) : activity.getWindowManager();
        float density = 0;
        float width = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            density = (float) context.getResources().getConfiguration().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
            width = wm.getCurrentWindowMetrics().getBounds().width();
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
            density = metrics.density;
        }
        width = (int) (percent / 100.0 * (width / density));
        return (int) width;
    }

    /**
     * Total capacity of the boxes that exist now, unlike the maxLength field, which caps entered
     * digits.
     */
    private int getMaxLength() {
        int sum = 0;
        for (int i = 0; i < editTexts.size(); i++)
            sum += getAllCharsLength(i);

        return sum;
    }

    /**
     * Sets block size and count. Single-field mode makes one block whose capacity is maxLength, so
     * maxLength must be set first. Otherwise the part before the first underscore gives the size
     * by counting '#' and the number in braces in the next part gives the count: "####_{4}" gives
     * 4 blocks of 4. A non-numeric count is caught after the size is already set, leaving the
     * block count as it was.
     */
    private void getPattern(String pattern) {

        if (isPropertyConfigured(PropertyId.IS_SINGLE_FIELD.getPropertyId()) && "1".equals(getPropertyValue(PropertyId.IS_SINGLE_FIELD.getPropertyId()))) {
            numberOfBlock = 1;
            setDefaultNoOfBlocks(1);
            defaultLength = maxLength;
            return;
        }

        if (!BaseMethods.isNullOrEmptyString(pattern)) {
            try {
                String[] patternArray = pattern.split("_");
                defaultLength = StringUtils.countMatches(patternArray[0], "#");
                // The replaceAll keeps only the text between the last '{' and the '}' after it.
                numberOfBlock = Integer.parseInt(patternArray[1].replaceAll(".*\\{(.*?)\\}.*", "$1"));
                setDefaultNoOfBlocks(numberOfBlock);

            } catch (PatternSyntaxException | NumberFormatException e) {
                e.getLocalizedMessage();
            }
        }
    }

    /**
     * Rebuilds the whole widget. The current text is read before the maps are replaced and put
     * back through setInitialText. Boxes are numeric, with the password variation for secure
     * input. addProperties(0, -1, 22) puts the caret at the start, sets size 22 and paints every
     * underline with the focus-out color, then focus is cleared from all boxes and read-only mode
     * locks them.
     */
    private void init() {
        String inputText = getText();
        lengths = new SparseIntArray();
        editTexts = new SparseArray<>();
        underLineList = new SparseArray<>();


        if (isSecureInput) {
            inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        } else {
            inputType = InputType.TYPE_CLASS_NUMBER;
        }

        mainLinearLayout = getBlockView();
        addView(mainLinearLayout);
        initMultipleEdittextLayout();
        setInitialText(inputText);
        addProperties(0, -1, 22);
        addErrorMsgProperties();
        clearAllFocus();
        if (isReadOnly) {
            disabledInputView();
        }

    }

    /**
     * Adds block and spacer pairs for numberOfBlock blocks, drops box entries at or beyond
     * numberOfBlock, and reinserts the text the boxes held when it started.
     */
    private void initMultipleEdittextLayout() {
        blockLinearLayout.removeAllViews();
        String inputText = getText();

        int i;
        for (i = 0; i < numberOfBlock; i++) {

            addNewBlock(i);
            addSeparatorWithInEditTexts(i);
        }

        while (i < editTexts.size()) {
            editTexts.remove(i);
        }
        setInitialText(inputText);
    }

    /**
     * In enterInput the key "<" means delete.
     */
    private boolean isDelKey(String key) {
        return key.equals("<");
    }

    /**
     * True when every current block is full, e.g. 16 characters with 4 blocks of 4; LengthFilter
     * then adds a block if maxLength allows more.
     */
    private boolean isToAddNewBlock() {
        return getAllCharsLength() == numberOfBlock * defaultLength;
    }

    private void onTextChanged(CharSequence s, int start, int before, int count) {
        if (watcher != null) {
            watcher.onTextChanged(s, start, before, count);
        }
    }

    /**
     * Drops the last box only when it is empty. The last two children of the row are removed,
     * which are that block and the spacer addNewEditText added before it. Remaining boxes go back
     * to text size 22.
     */
    private void removeLastEditText() {
        if (BaseMethods.isNullOrEmptyString(String.valueOf(editTexts.get(editTexts.size() - 1).getText())) || editTexts.get(editTexts.size() - 1).getText().length() < 1) {
            editTexts.remove(editTexts.size() - 1);
            blockLinearLayout.removeViewAt(blockLinearLayout.getChildCount() - 1);
            blockLinearLayout.removeViewAt(blockLinearLayout.getChildCount() - 1);
            numberOfBlock--;

            setTextSize(22);
        }
    }

    /**
     * Deletes the last character of prevEditText with the caret placed before it. On an empty box
     * setSelection(-1) throws IndexOutOfBoundsException, which is caught so the box stays as it
     * was.
     */
    private void setCursorOnPrevEditText(EditText prevEditText) {

        try {
            prevEditText.setSelection(prevEditText.getText().length() - 1);
            prevEditText.getEditableText().delete(prevEditText.getText().length() - 1, prevEditText.getText().length());
        } catch (IndexOutOfBoundsException e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Deletes the character before the caret in the current box, together with any selection, and
     * moves the caret to the end of the previous box.
     */
    private void setCursorOnThisEditText(EditText currentEditText, EditText prevEditText) {

        if (currentEditText != null) {
            currentEditText.getEditableText().delete(currentEditText.getSelectionStart() - 1, currentEditText.getSelectionEnd());
        }

        prevEditText.setSelection(prevEditText.getText().length());
    }

    private void setDefaultNoOfBlocks(int defaultNoOfBlocks) {
        this.defaultNoOfBlocks = defaultNoOfBlocks;
    }

    /**
     * Single-field mode repeats the hint maxLength times in box 0. Otherwise every box gets the
     * hint, cut to the characters left once a box would pass maxLength: hint "••••", maxLength 10
     * and blocks of 4 leaves box 2 with "••". The parameter is reassigned, so later boxes keep the
     * shortened hint. The text color is set only when the app property supplied one.
     */
    private void setHint(String hint) {


        if (isPropertyConfigured(PropertyId.IS_SINGLE_FIELD.getPropertyId()) && "1".equals(getPropertyValue(PropertyId.IS_SINGLE_FIELD.getPropertyId()))) {
            EditText singleInputBox = editTexts.get(0);
            StringBuilder hint1 = new StringBuilder();
            for (int i = 0; i < maxLength; i++) {
                hint1.append(hint);
            }
            singleInputBox.setHint(hint1);
            singleInputBox.setHintTextColor(Color.parseColor(hint_color));
            if (!BaseMethods.isNullOrEmptyString(textColor)) {
                singleInputBox.setTextColor(Color.parseColor(textColor));
            }
            return;
        }

        int tempPoint = 0;
        for (int i = 0; i < editTexts.size(); i++) {
            EditText singleInputBox = editTexts.get(i);
            if (tempPoint + defaultLength >= maxLength) {
                hint = hint.substring(0, Math.min(hint.length(), maxLength - tempPoint));
            }
            tempPoint += defaultLength;
            singleInputBox.setHint(hint);
            singleInputBox.setHintTextColor(Color.parseColor(hint_color));
            if (!BaseMethods.isNullOrEmptyString(textColor)) {
                singleInputBox.setTextColor(Color.parseColor(textColor));
            }
        }


    }

    private void setInputType(int inputType) {
        this.inputType = inputType;

        for (int i = 0; i < editTexts.size(); i++) {
            EditText singleInputBox = editTexts.get(i);
            singleInputBox.setInputType(inputType);
            if (isSecureInput) {
                singleInputBox.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    /**
     * Switches a box to the parent's custom keyboard: the system soft keyboard is suppressed and
     * hidden, and the custom keyboard is shown at the box's bottom edge on screen, its top y plus
     * height. KEYBOARD_TYPE picks the layout, "0" when unset, and the keyboard is then bound to
     * this box for typing and deletes.
     */
    private void setKeyboardProps(EditText singleInputBox, int index) {
        singleInputBox.setTextIsSelectable(true);
        singleInputBox.setShowSoftInputOnFocus(false);
        singleInputBox.setRawInputType(InputType.TYPE_CLASS_TEXT);
        parentFragment.baseModuleCallBack.hideSoftKeyboard((Activity) context);
        InputConnection inputConnection = singleInputBox.onCreateInputConnection(new EditorInfo());
        int location[] = new int[2];
        int height = singleInputBox.getHeight();
        singleInputBox.getLocationOnScreen(location);
        String layout = "0";
        if (isPropertyConfigured(PropertyId.KEYBOARD_TYPE.getPropertyId())) {
            layout = getPropertyValue(PropertyId.KEYBOARD_TYPE.getPropertyId());
        }
        singleInputBox.requestFocus();
        parentFragment.baseModuleCallBack.showKeyboard(location[1] + height, layout);
        parentFragment.baseModuleCallBack.getKeyboard().setInputConnection(parentFragment, inputConnection, this);
        parentFragment.baseModuleCallBack.getKeyboard().setDeleteCallback(this, singleInputBox, index);
    }

    /**
     * Places the caret at a position in the whole text by walking blocks and subtracting each
     * capacity: position 6 with blocks of 4 skips block 0, becomes 2, and lands at caret 2 in box
     * 1, whose underline turns the focused color. If setSelection throws because the box holds
     * less text, the exception is caught and the walk goes on to the following blocks.
     */
    private void setSelection(int position) {

        for (int i = 0; i < editTexts.size(); i++) {
            int blockSize = getAllCharsLength(i);

            if (position < blockSize)
                try {
                    EditText editText = editTexts.get(i);
                    editText.setInputType(inputType);
                    if (isSecureInput) {
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    editText.setEnabled(true);
                    editText.setSelection(position);

                    underLineList.get(i).setBackgroundColor(Color.parseColor(focusedColor));
                    break;
                } catch (IndexOutOfBoundsException e) {
                    e.getLocalizedMessage();
                }
            position -= blockSize;
        }
    }

    private void setTextSize(float size) {

        for (int i = 0; i < editTexts.size(); i++)
            setTextSize(editTexts.get(i), size);
    }

    /**
     * Sizes of 0 or less are ignored; others go through BaseMethods.getAdjustedTextSize first.
     */
    private void setTextSize(EditText editText, float size) {

        if (size > 0) {
            editText.setTextSize(BaseMethods.getAdjustedTextSize(String.valueOf(size), context));
        }
    }

    private void setTypeFace(String fontName) {

        for (int i = 0; i < editTexts.size(); i++) {
            editTexts.get(i).setTypeface(BaseMethods.get(context, fontName));
        }
    }

    /**
     * Paints underlines 0 through prevPosition with color and the rest with focusOutColor;
     * prevPosition 1 of 4 lights the first two, and -1 paints all of them with focusOutColor.
     */
    private void setUnderLineColor(String color, int prevPosition, String focusOutColor) {

        try {
            for (int i = 0; i < underLineList.size(); i++) {
                if (i <= prevPosition && prevPosition != -1)
                    underLineList.get(i).setBackgroundColor(Color.parseColor(color));
                else
                    underLineList.get(i).setBackgroundColor(Color.parseColor(focusOutColor));
            }
        } catch (IndexOutOfBoundsException e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Reads configured properties into fields after the base class applies its own. Values set
     * through setServer_MaxLength, setServer_Pattern and setServer_MinLength win over the property
     * map. maxLength is read before the pattern because single-field mode copies it into the block
     * size. Only non-empty values overwrite a field, so earlier values stay otherwise. The input
     * text color comes from an app-wide property rather than this widget's map.
     */
    @Override
    protected void applyProperties() {
        super.applyProperties();

        if (!BaseMethods.isNullOrEmptyString(getServer_MaxLength())) {
            maxLength = Integer.parseInt(getServer_MaxLength());
        } else if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.MAX_LENGTH.getPropertyId()))) {
            maxLength = Integer.parseInt(getPropertyValue(PropertyId.MAX_LENGTH.getPropertyId()));
        }
        if (!BaseMethods.isNullOrEmptyString(server_Pattern)) {
            getPattern(server_Pattern);
        } else if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.PATTERN.getPropertyId()))) {
            getPattern(getPropertyValue(PropertyId.PATTERN.getPropertyId()));
        }

        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.BLOCK_SPACING.getPropertyId()))) {
            // BLOCK_SPACING is read as a percentage of the window width.
            separatorWidth = getEmptyViewWidth(Integer.parseInt(getPropertyValue(PropertyId.BLOCK_SPACING.getPropertyId())));
        }
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.DIVIDER_FOCUSED_COLOR.getPropertyId()))) {
            focusedColor = getPropertyValue(PropertyId.DIVIDER_FOCUSED_COLOR.getPropertyId());
        }
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.DIVIDER_FOCUS_OUT_COLOR.getPropertyId()))) {
            focusedOutColor = getPropertyValue(PropertyId.DIVIDER_FOCUS_OUT_COLOR.getPropertyId());
        }
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId()))) {
            isMandatory = "1".equalsIgnoreCase(getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId()));
        }
        if (!BaseMethods.isNullOrEmptyString(getServer_MinLength())) {
            minLength = getServer_MinLength();
        } else if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.MIN_LENGTH.getPropertyId()))) {
            minLength = getPropertyValue(PropertyId.MIN_LENGTH.getPropertyId());
        }
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.REGEX_ANDROID.getPropertyId()))) {
            regex = getPropertyValue(PropertyId.REGEX_ANDROID.getPropertyId());
        }

        //View error
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.ERROR_ALIGNMENT.getPropertyId()))) {
            error_alignment = getPropertyValue(PropertyId.ERROR_ALIGNMENT.getPropertyId());
        }
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.ERROR_TXT_COLOR.getPropertyId()))) {
            error_txt_color = getPropertyValue(PropertyId.ERROR_TXT_COLOR.getPropertyId());
        }
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.ERROR_FONT_SIZE.getPropertyId()))) {
            error_font_size = Float.parseFloat(getPropertyValue(PropertyId.ERROR_FONT_SIZE.getPropertyId()));
        }
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.ERROR_FONT.getPropertyId()))) {
            error_font = getPropertyValue(PropertyId.ERROR_FONT.getPropertyId());
        }

        //View Ui
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.HINT_MSG.getPropertyId()))) {
            hint = getPropertyValue(PropertyId.HINT_MSG.getPropertyId());
        }

        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.FONT_NAME.getPropertyId()))) {
            font_name = getPropertyValue(PropertyId.FONT_NAME.getPropertyId());
        }
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.HINT_COLOR.getPropertyId()))) {
            hint_color = getPropertyValue(PropertyId.HINT_COLOR.getPropertyId());
        }
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()))) {
            label_message_id = getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId());
        }
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.LBL_FONT.getPropertyId()))) {
            label_font_name = getPropertyValue(PropertyId.LBL_FONT.getPropertyId());
        }
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.LBL_FONT_SIZE.getPropertyId()))) {
            label_font_size = getPropertyValue(PropertyId.LBL_FONT_SIZE.getPropertyId());
        }
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.LBL_FONT_COLOR.getPropertyId()))) {
            label_font_color = getPropertyValue(PropertyId.LBL_FONT_COLOR.getPropertyId());
        }
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.SHOW_INFO_BTN.getPropertyId()))) {
            show_info_btn = getPropertyValue(PropertyId.SHOW_INFO_BTN.getPropertyId());
        }
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.INFO_BTN_ACTION_TYPE.getPropertyId()))) {
            info_btn_action_type = getPropertyValue(PropertyId.INFO_BTN_ACTION_TYPE.getPropertyId());
        }

        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.INFO_BTN_VCID.getPropertyId()))) {
            info_btn_vcid = getPropertyValue(PropertyId.INFO_BTN_VCID.getPropertyId());
        }
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.LBL_ALIGNMENT.getPropertyId()))) {
            txt_lbl_alignment = getPropertyValue(PropertyId.LBL_ALIGNMENT.getPropertyId());
        }

        // Secure input and read-only are only switched on here; nothing in this method sets them
        // back to false.
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.SECURE_INPUT.getPropertyId())) && getPropertyValue(PropertyId.SECURE_INPUT.getPropertyId()).equalsIgnoreCase("1")) {
            isSecureInput = true;
        }

        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.IS_READ_ONLY.getPropertyId())) && getPropertyValue(PropertyId.IS_READ_ONLY.getPropertyId()).equalsIgnoreCase("1")) {
            isReadOnly = true;
        }
        if (!BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty(PropertyId.SPRTD_INPUT_TEXT_CLR.getPropertyId()))) {
            textColor = BaseMethods.getAppProperty(PropertyId.SPRTD_INPUT_TEXT_CLR.getPropertyId());
        }

    }

    /**
     * Empties every box while isClearingField mutes the watchers, leaves only box 0 enabled, and
     * resets caret, size 22 and underlines. The flag is lowered after addProperties, then at most
     * one extra block is removed.
     */
    public void clear() {
        if (editTexts != null && editTexts.size() > 0) {
            for (int i = 0; i < editTexts.size(); i++) {
                EditText singleInputBox = editTexts.get(i);
                isClearingField = true;
                singleInputBox.getText().clear();
                singleInputBox.clearFocus();
                singleInputBox.setEnabled(i == 0);
            }
            addProperties(0, -1, 22);
            isClearingField = false;
            if (editTexts.size() > getDefaultNoOfBlocks()) {
                removeLastEditText();
            }
        }
    }

    /**
     * Empties boxes from last to first, resets the enterInput position to box 0, then restores
     * caret, size 22 and underline colors.
     */
    public void clearAllFields() {
        currentIndex = 0;
        for (int i = editTexts.size() - 1; i >= 0; i--) {
            editTexts.get(i).clearFocus();
            editTexts.get(i).setText(null);
            setCursorOnPrevEditText(editTexts.get(i));
        }
        addProperties(0, -1, 22);
    }

    /**
     * On each touch-down in the widget, picks the last enabled box and after 100 ms focuses it and
     * asks for the system soft keyboard. When SHOW_CUSTOM_KEYBOARD is configured and no keyboard
     * is visible, the run returns early instead, opening the custom keyboard only for value "2".
     * The event is passed on to super in every case so the touched child still receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            for (int i = editTexts.size() - 1; i >= 0; i--) {
                final EditText editText = editTexts.get(i);
                if (editText.isEnabled()) {
                    final int index = i;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (parentFragment != null) {
                                if (parentFragment.baseModuleCallBack != null && !parentFragment.baseModuleCallBack.isKeyboardVisible() && isPropertyConfigured(PropertyId.SHOW_CUSTOM_KEYBOARD.getPropertyId())) {
                                    if ("2".equals(getPropertyValue(PropertyId.SHOW_CUSTOM_KEYBOARD.getPropertyId()))) {
                                        setKeyboardProps(editText, index);
                                    }
                                    return;
                                }
                            }
                            editText.requestFocus();
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }, 100);


                    break;
                }
            }

        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Keypad entry path that puts one character in each box, tracked by currentIndex; input beyond
     * defaultNoOfBlocks boxes is ignored. A key sets the current box's text and advances, and
     * filling the last box sends the whole text to parentFragment.onDataSelectorSelected tagged
     * "SeparatedInputWgt". "<" steps back, clears the previous box and lights underlines up to the
     * one before it.
     */
    public void enterInput(String key) {
        EditText currentEditText = editTexts.get(currentIndex);
        EditText prevEditText = null;
        if (currentIndex > 0) {
            prevEditText = editTexts.get(currentIndex - 1);
        }

        if (currentIndex >= defaultNoOfBlocks) {
            return;
        }
        if (!isDelKey(key)) {
            currentEditText.setText(key);
            setUnderLineColor(focusedColor, currentIndex, focusedOutColor);
            hideError();
            currentIndex++;
            if (currentIndex == defaultNoOfBlocks) {
                KeyValuePair keyValuePair = new KeyValuePair();
                keyValuePair.setValue(getText());
                parentFragment.onDataSelectorSelected(keyValuePair, "SeparatedInputWgt");
            }
        } else {
            if (prevEditText != null) {
                currentIndex--;
                currentEditText.clearFocus();
                prevEditText.requestFocus();
                prevEditText.setText(null);
                setUnderLineColor(focusedColor, currentIndex - 1, focusedOutColor);
                setCursorOnPrevEditText(prevEditText);
            }
        }
    }

    public String getDialogueBoxVCid() {
        return info_btn_vcid;
    }

    public String getServer_MaxLength() {
        return server_MaxLength;
    }

    /**
     * These server values are read by applyProperties, so they apply on its next run, such as
     * through reApplyProperties.
     */
    public void setServer_MaxLength(String server_MaxLength) {
        this.server_MaxLength = server_MaxLength;
    }

    public String getServer_MinLength() {
        return server_MinLength;
    }

    public void setServer_MinLength(String server_MinLength) {
        this.server_MinLength = server_MinLength;
    }

    public String getServer_Pattern() {
        return server_Pattern;
    }

    public void setServer_Pattern(String server_Pattern) {
        this.server_Pattern = server_Pattern;
    }

    /**
     * Joins all boxes in index order; empty when no boxes exist yet.
     */
    @Override
    public String getText() {
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < editTexts.size(); i++) {
            EditText singleInputBox = editTexts.get(i);

            if (singleInputBox != null)
                value.append(singleInputBox.getText());
        }

        return value.toString();
    }

    /**
     * Tags are set only on views that already exist when this runs.
     */
    @Override
    protected View getView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.block_input_widget,
                null, false);
        if (tvErrorMessage != null) {
            tvErrorMessage.setTag("Error:" + vcId + widgetId);
        }
        if (edInputField != null) {
            edInputField.setTag("Input:" + vcId + widgetId);
        }
        return rootView;
    }

    @Override
    public void hideError() {
        tvErrorMessage.setVisibility(View.GONE);

    }

    /**
     * Passes the info dialog's dismissal on to the hosting BaseActivity.
     */
    public void onBlurredDialogueDismissed() {
        ((BaseActivity) parentFragment.activity).onDialogDismissed();
    }

    @Override
    protected void onInputTextChanged(String text) {

    }

    /**
     * Custom keyboard deletes become a synthetic KEYCODE_DEL down event, so the box's key listener
     * handles them like a hardware delete.
     */
    @Override
    public void onDeleteKeyClicked(EditText singleInputBox, int position) {
        singleInputBox.dispatchKeyEvent(new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0));
    }

    @Override
    public void onDoneClicked() {
        parentFragment.baseModuleCallBack.hideKeyboard();
    }

    /**
     * When the widget gains focus while an error is shown, the message is announced again for
     * accessibility services.
     */
    @Override
    protected void onFocusChanged(boolean isFocused) {
        if (isFocused) {
            if (isErrorShown) {
                tvErrorMessage.announceForAccessibility(tvErrorMessage.getText());
            }
        }
    }

    /**
     * Views are built only once the widget has a parent.
     */
    @Override
    public void onParentAttached() {
        super.onParentAttached();
        init();
        setAccessibilityData();
    }

    /**
     * Empties and detaches the old container, re-reads properties and rebuilds through init, which
     * adds a fresh container and carries the current text over from the old boxes.
     */
    @Override
    public void reApplyProperties() {
        mainLinearLayout.removeAllViews();
        if (mainLinearLayout.getParent() != null)
            ((ViewGroup) mainLinearLayout.getParent()).removeView(mainLinearLayout);
        removeAllViews();
        addView(mainLinearLayout);
        applyProperties();
        init();
        setAccessibilityData();
    }

    /**
     * Only box 0 gets the delegate, so it carries the spoken description for the whole widget.
     * Non-secure text is passed through BaseMethods.getSeparatedDigits and followed by the
     * TalkBack label, and box 0's hint is cleared so it is not read too. Before API 26 the label
     * is given through setLabelFor with a detached TextView.
     */
    @Override
    protected final void setAccessibilityData() {
        super.setAccessibilityData();

        if (editTexts != null && editTexts.get(0) != null) {

            editTexts.get(0).setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    if (isSecureInput) {
                        // Secure input is announced as a password field, and its digits are
                        // left out of the text below.
                        info.setPassword(true);
                    }
                    String description = getTalkBackLabel();


                    TextView textView = new TextView(context);
                    textView.setText(description);


                    if (!isSecureInput && editTexts.get(0).getText() != null && editTexts.get(0).getText().length() > 0) {
                        editTexts.get(0).setHint("");
                        info.setText(BaseMethods.getSeparatedDigits(getText()) + " " + description);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            info.setHintText(BaseMethods.getSeparatedDigits(getText()) + " " + description);
                        } else {
                            info.setLabelFor(textView);
                        }
                    } else {
                        info.setText(description);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            info.setHintText(description);
                        } else {
                            info.setLabelFor(textView);
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores the flag for boxes added later and applies it to the current ones.
     */
    @Override
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;

        for (int i = 0; i < editTexts.size(); i++) {
            editTexts.get(i).setEnabled(enabled);
        }

    }

    public void setInitialText(String text) {
        for (int i = 0; i < editTexts.size(); i++) {
            editTexts.get(i).setText(null);
        }

        if (text != null) {
            // Every box is first cleared and then the text is inserted into box 0; the length
            // filters decide what stays where.
            editTexts.get(0).getEditableText().insert(0, text);
        }
    }

    public void setSiWidgetListener(SIWidgetListener siWidgetListener) {
        this.siWidgetListener = siWidgetListener;
    }

    /**
     * After clear(), puts character i of text into box i, one character per box, as far as there
     * are boxes.
     */
    @Override
    public void setText(String text) {
        clear();
        for (int i = 0; i < editTexts.size(); i++) {
            EditText editText = editTexts.get(i);

            if (text.length() > i) {
                editText.setText(String.valueOf(text.charAt(i)));
            }
        }
    }

    public void setWatcher(TextWatcher listener) {
        watcher = listener;
    }

    @Override
    public void showError(String errorMsg) {

        tvErrorMessage.setVisibility(View.VISIBLE);
        tvErrorMessage.setText(errorMsg);
        tvErrorMessage.announceForAccessibility(tvErrorMessage.getText());

    }

    /**
     * Hidden widgets, IS_VISIBLE "0", pass. Otherwise three checks run on the whole text: empty
     * while mandatory, length outside minLength to maxLength, and regex mismatch, each counting
     * only when its message property is configured. The first failing check's message is shown,
     * e.g. an empty mandatory field shows EMPTY_MSG_ID though length also fails. isErrorShown lets
     * onFocusChanged announce it again.
     */
    @Override
    public boolean validate() {
        boolean isValid = true;
        String errValue = null;
        if (isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId()) && "0".equals(getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId()))) {
            return true;
        }

        if (isMandatory && BaseMethods.isNullOrEmptyString(getText()) && isPropertyConfigured(PropertyId.EMPTY_MSG_ID.getPropertyId())) {
            isValid = false;
            errValue = getPropertyValue(PropertyId.EMPTY_MSG_ID.getPropertyId());
        }
        if (!InputWidgetValidator.isValidLength(minLength, String.valueOf(maxLength), getText()) && isPropertyConfigured(PropertyId.ERROR_MSG.getPropertyId())) {
            isValid = false;
            if (errValue == null) {
                errValue = getPropertyValue(PropertyId.ERROR_MSG.getPropertyId());
            }
        }
        if (!InputWidgetValidator.isValidRegex(regex, getText()) && isPropertyConfigured(PropertyId.ERROR_MSG.getPropertyId())) {
            isValid = false;
            if (errValue == null) {
                errValue = getPropertyValue(PropertyId.ERROR_MSG.getPropertyId());
            }
        }
        if (!isValid) {
            isErrorShown = true;
            showError(errValue);
        }
        return isValid;
    }

    /**
     * Fills defaults for properties absent from the configuration: 16 digits, 4 blocks of 4,
     * spacer 5, minimum 12, mandatory, "•" hint, regex ".*", and fixed colors and error styling;
     * applyProperties overwrites fields only with non-empty configured values.
     */
    @Override
    protected void validateProperties() {
        if (!isPropertyConfigured(PropertyId.MAX_LENGTH.getPropertyId())) {
            maxLength = 16;
        }
        if (!isPropertyConfigured(PropertyId.PATTERN.getPropertyId())) {
            defaultLength = 4;
            numberOfBlock = 4;
            setDefaultNoOfBlocks(4);
        }

        if (!isPropertyConfigured(PropertyId.BLOCK_SPACING.getPropertyId())) {
            separatorWidth = 5;
        }
        if (!isPropertyConfigured(PropertyId.DIVIDER_FOCUSED_COLOR.getPropertyId())) {
            focusedColor = "#e33c4f";
        }

        if (!isPropertyConfigured(PropertyId.ERROR_TXT_COLOR.getPropertyId())) {
            error_txt_color = "#FF0000";
        }

        if (!isPropertyConfigured(PropertyId.ERROR_ALIGNMENT.getPropertyId())) {
            error_alignment = "center";
        }

        if (!isPropertyConfigured(PropertyId.REGEX_ANDROID.getPropertyId())) {
            regex = ".*";
        }

        if (!isPropertyConfigured(PropertyId.MIN_LENGTH.getPropertyId())) {
            minLength = "12";
        }

        if (!isPropertyConfigured(PropertyId.ERROR_FONT_SIZE.getPropertyId())) {
            error_font_size = 16f;
        }

        if (!isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId())) {
            isMandatory = true;
        }

        if (!isPropertyConfigured(PropertyId.DIVIDER_FOCUS_OUT_COLOR.getPropertyId())) {
            focusedOutColor = "#d2d2d2";
        }

        if (!isPropertyConfigured(PropertyId.HINT_MSG.getPropertyId())) {
            hint = "•";
        }

        if (!isPropertyConfigured(PropertyId.LBL_FONT_SIZE.getPropertyId())) {
            label_font_size = "14";
        }

    }

    /**
     * Input filter for one box that enforces its capacity and moves overflow into the next box. It
     * also drives growth: a digit typed when every block is full adds a block while maxLength
     * allows. When it rewrites text itself through setText or insert it returns an empty string so
     * the original edit is dropped; returning null keeps the edit as typed.
     */
    private class LengthFilter implements InputFilter {
        private final int index;
        private final EditText editText;

        public LengthFilter(EditText editText, int index) {
            this.index = index;
            this.editText = editText;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            CharSequence out;

            // Focus and block handling runs only when the first inserted character is a digit per
            // BaseMethods.isNumber.
            if (source.length() > 0 && BaseMethods.isNumber(String.valueOf(source.charAt(start)))) {

                setUnderLineColor(focusedColor, index, focusedOutColor);

                // The widget already holds maxLength characters, so the input is rejected.
                if (getAllCharsLength() >= maxLength)
                    return "";

                if (isToAddNewBlock() && maxLength > getAllCharsLength()) {
                    addNewEditText(index);
                } else

                    if (editTexts.get(index).getSelectionEnd() + 1 >= defaultLength) {

                        // The caret is at or beside the end of this block, so the next underline
                        // is lit; exactly at the end, the next box takes focus.
                        setUnderLineColor(focusedColor, index + 1, focusedOutColor);

                        // Force switch to next editText
                        if (editTexts.get(index).getSelectionEnd() == defaultLength && editTexts.get(index + 1) != null) {
                            editTexts.get(index + 1).requestFocus();
                        }

                    } else {

                        // Otherwise the selection collapses to its start, except in the last
                        // pattern block.
                        if (index != defaultNoOfBlocks - 1)
                            editTexts.get(index).setSelection(editTexts.get(index).getSelectionStart());
                    }
            }

            // Boxes with the widget's input type keep digits only; others keep word characters.
            if (editText.getInputType() == inputType)
                out = String.valueOf(source).replaceAll("[\\D]", "");
            else
                out = String.valueOf(source).replaceAll("[\\W]", "");

            final int allBlockLength = getAllCharsLength(index);
            // all is the room left after the replacement: capacity 4, box "12", nothing selected
            // gives 2; a full box gives 0.
            final int all = allBlockLength - (dest.length() - (dend - dstart));
            final EditText nextEditText = editTexts.get(index + 1);

            // Nothing left after stripping: null keeps the source as it came, per the InputFilter
            // contract.
            if (out.length() == 0) {

                return null;

            } else if (all <= 0) {

                // Box full: the first overflowing box is remembered so its caret decides where new
                // text goes; spilled text arriving in other boxes goes to their start.
                if (currentViewRef <= 0) {
                    currentViewRef = editText.hashCode();
                }

                // Rebuilds the box text with the new characters inserted at the caret, keeps the
                // first capacity characters here and inserts the rest at the front of the next
                // box, whose filter cascades further. Example: capacity 4, box "1234", caret 2,
                // typed "9" gives "12934", so this box becomes "1293" and "4" moves on, with the
                // caret after "9". Skipped when the widget is at total capacity.
                if (nextEditText != null && getText().length() < getMaxLength()) {
                    String temp = editText.getText().toString();
                    int dataPos = currentViewRef == editText.hashCode() ? editText.getSelectionStart() : 0;
                    String combinedData = temp.substring(0, dataPos) + out + temp.substring(dataPos);


                    editText.setText(combinedData.substring(0, allBlockLength));
                    String data = combinedData.substring(allBlockLength);

                    // The caret stays here when the insertion fits, otherwise focus moves to the
                    // next box.
                    if ((out.length() + dataPos) <= allBlockLength) {
                        editText.setSelection(dataPos + out.length());
                    } else {
                        nextEditText.requestFocus();
                        nextEditText.setSelection(0);
                    }
                    if (data.length() > 0) {
                        nextEditText.getEditableText().insert(0, data);
                        int nextMax = getAllCharsLength(index + 1);
                        // The next box's caret goes after the spilled text, capped at that block's
                        // capacity.
                        nextEditText.setSelection(data.length() < nextMax ? data.length() : nextMax);
                    } else {
                        nextEditText.setSelection(0);
                    }
                }

                // The empty result drops the original edit, since the text was already rewritten
                // above.
                out = "";

            } else if (all >= end - start) {
                // The edit fits in the remaining room and is accepted as typed; the remembered box
                // is forgotten when this box is not it.
                if (currentViewRef != editTexts.get(index).hashCode()) { //reset ref after completing single key press
                    currentViewRef = -1;
                }
                return null;

            } else {
                // An edit larger than the room, such as a paste, with a next box and space in the
                // widget is split the same way as for a full box.
                if (out.length() > all && nextEditText != null && getText().length() < getMaxLength()) {
                    String temp = editText.getText().toString();
                    int dataPos = editText.getSelectionStart();
                    String combinedData = temp.substring(0, dataPos) + out + temp.substring(dataPos);


                    editText.setText(combinedData.substring(0, allBlockLength));
                    String data = combinedData.substring(allBlockLength);

                    if ((out.length() + dataPos) <= allBlockLength) {
                        editText.setSelection(dataPos + out.length());
                    } else {
                        nextEditText.requestFocus();
                        nextEditText.setSelection(0);
                    }
                    if (data.length() > 0) {
                        nextEditText.getEditableText().insert(0, data);
                        int nextMax = getAllCharsLength(index + 1);
                        nextEditText.setSelection(data.length() < nextMax ? data.length() : nextMax);
                    } else {
                        nextEditText.setSelection(0);
                    }

                    return "";
                } else {

                    // Otherwise only as many characters as fit are kept: room 2, start 0 and out
                    // "345" keeps "34". A trailing high surrogate is dropped so a pair is not
                    // split, and if that leaves nothing the edit is rejected.
                    int keep = Math.min(all + start, out.length());
                    if (Character.isHighSurrogate(out.charAt(keep - 1))) {
                        if (--keep == start) {
                            return "";
                        }
                    }
                    return out.subSequence(start, keep);
                }
            }

            return out;
        }
    }


}
