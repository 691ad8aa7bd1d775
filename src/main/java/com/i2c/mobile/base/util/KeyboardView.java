/*
 * Builds an on-screen keyboard whose key layouts come from app properties and are randomly
 * shuffled each time a layout is built. The key characters for a layout are read from a property
 * and split into rows and non-space key counts by fetchDataForKeyPad. The letter, number and
 * special-character layouts then add their own control keys to the third row and bind it through
 * NumericPadAdapter (setAdapter); the phone layout does the same through NumKeyPadAdapter
 * (setNumAdapter). Adapter callbacks send typed text to the InputConnection supplied by
 * setInputConnection, and deletes go to an optional DeleteCallback. The keypad may be rebuilt, and
 * so reshuffled, after key presses. The Done, space and layout-switch buttons are wired in init(),
 * which does nothing until keyboardKey is non-empty.
 */
package com.i2c.mobile.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.enums.CustomKeyboardType;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.DeleteCallback;
import com.i2c.mobile.base.listener.DoneCallback;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the adapters' keys through the two adapter listener interfaces
 * it implements.
 */
public class KeyboardView extends LinearLayout implements View.OnClickListener, NumericPadAdapter.ItemClickListener, NumKeyPadAdapter.onKeyPadListener {

    public static final String KEY_DELETE_BTU = "DELETE";
    public static final String KEY_DELETE_BOTTOM_BTU = "DELETE_BOTTOM";
    public static final String KEY_SHIFT_BTU = "SHIFT";
    public static final String KEY_SYMBOLIC_BTU = "#+=";
    public static final String KEY_NUMBER_BTN = "123";
    public static final String KEY_ALPHA_BTN = "ABC";
    public static final String KEY_EMPTY_BTU = "EMPTY";
    /**
     * These values are compared with CustomKeyboardType.getShuffleType(). "0" shuffles all four
     * property segments together, "1" shuffles the first row apart from rows two and three, and
     * "2" shuffles the first three rows together.
     */
    public static final String SHUFFLE_ALL = "0";
    public static final String SHUFFLE_HALF = "1";
    public static final String SHUFFLE_QUARTER = "2";
    /**
     * Compared with the secure_keyboard_shuffling property, not with a shuffle type, even though
     * it shares the value "2" with SHUFFLE_QUARTER.
     */
    public static final String ON_EVERY_KEY_PRESS = "2";
    /**
     * Shift state pushed into every NumericPadAdapter on each rebind or refresh; switching to the
     * number layout clears it.
     */
    private boolean SHIFT_BUTTON_FILLED = false;
    private int noOfColumns3Row;
    private int noOfColumns2Row;
    private int noOfColumns1Row;
    /**
     * Stays "1" unless the secure_keyboard_shuffling app property is non-empty when init() runs.
     */
    private String secureKeyboardShuffling = "1";
    private String keyboardKey;
    /**
     * Set only by the shuffle-all case, as the last key after shuffling; the phone layout places
     * it in its third row.
     */
    private String keyPadBtn;
    private int index;
    private List<String> thirdRowData;
    private List<String> secondRowData;
    private List<String> firstRowData;
    private Context context;
    private InputConnection inputConnection;
    private DoneCallback callback;
    private ButtonWidget doneButtonTop;
    private ButtonWidget doneButtonBottom;
    private ButtonWidget btnSpace;
    private ButtonWidget btnNumbers;
    private LinearLayout defaultForthRow;
    private RelativeLayout doneView;
    private RecyclerView firstRow;
    private RecyclerView secondRow;
    private RecyclerView thirdRow;
    private DeleteCallback deleteCallback;
    private EditText editText;
    /**
     * Adapters for the letter, number and special-character layouts. Each is created once and
     * later given new row data.
     */
    NumericPadAdapter numPadAdapter1;
    NumericPadAdapter numPadAdapter2;
    NumericPadAdapter numPadAdapter3;
    private BaseFragment parentFragment;
    /**
     * Adapters for the phone layout, one per row, also created once and then updated.
     */
    NumKeyPadAdapter numKeyPadAdapter1;
    NumKeyPadAdapter numKeyPadAdapter2;
    NumKeyPadAdapter numKeyPadAdapter3;

    /**
     * Depends on callback having been set through setInputConnection.
     */
    private final OnClickListener onDoneButtonClicked = new OnClickListener() {
        @Override
        public void onClick(View view) {
            callback.onDoneClicked();
        }
    };
    private final OnClickListener onSpaceButtonClicked = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (inputConnection == null) return;
            // The space key commits a space character.
            inputConnection.commitText(" ", 1);
        }
    };
    private final OnClickListener onAlphaNumberPadButtonClicked = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The branch depends on the label the button shows now. A label matching neither
            // constant leaves the keypad as it is.
            if (KEY_NUMBER_BTN.equalsIgnoreCase(btnNumbers.getText())) {
                btnNumbers.showAlternativeText(true);
                onNumbersKeyPadClick();
            } else if (KEY_ALPHA_BTN.equalsIgnoreCase(btnNumbers.getText())) {
                btnNumbers.showAlternativeText(false);
                showAlphabeticKeypad();
            }
        }
    };

    /**
     * keyboardKey is assigned before init(context) so that init() can choose a layout; an empty
     * key leaves the view without keys or button listeners.
     */
    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr, String keyboardKey) {
        super(context, attrs, defStyleAttr);
        this.keyboardKey = keyboardKey;
        init(context);
    }

    /**
     * Splits the given string into single-character strings.
     *
     * @param str  The characters to split.
     * @param size The size of the resulting array.
     * @return The characters of {@code str} as strings.
     */
    private String[] convertToStringArray(String str, int size) {
        // The array length is the caller's non-space count, and only the non-space characters of
        // str are copied in turn.
        String[] columnName = new String[size];
        // j advances only for kept characters, so spaces in str leave no gaps. For example, "a b
        // c" with size 3 gives {"a","b","c"}. A size smaller than the kept count would overflow
        // the array.
        int j = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != BaseConstants.Values.SPACE) columnName[j++] = String.valueOf(str.charAt(i));
        }
        return columnName;
    }

    /**
     * Loads the rows of the current keypad and shuffles them according to its shuffle type.
     */
    private void fetchDataForKeyPad() {
        int shuffleType = -1;
        // The property holds row segments separated by ":#". Rows one to three are always read,
        // and a fourth segment is read only by the shuffle-all case.
        String[] columnNames = BaseMethods.getAppProperty(CustomKeyboardType.findByKey(keyboardKey).getPropName()).split(":#", 0);
        List<String> allKeys = null;
        // Spaces in a segment are not counted, so these counts are the key counts of each row and
        // become the grid column counts.
        noOfColumns1Row = getSizeOfStringArray(columnNames[0]);
        noOfColumns2Row = getSizeOfStringArray(columnNames[1]);
        noOfColumns3Row = getSizeOfStringArray(columnNames[2]);

        // An unmatched shuffle type leaves shuffleType at -1, so neither switch builds allKeys.
        switch (CustomKeyboardType.findByKey(keyboardKey).getShuffleType()) {
            case SHUFFLE_QUARTER:
                shuffleType = 2;
                break;

            case SHUFFLE_ALL:
                shuffleType = 0;
                break;

            case SHUFFLE_HALF:
                shuffleType = 1;
                break;
        }

        switch (shuffleType) {
            case 0:
                // For example, "1 2 3:#4 5 6:#7 8 9:#0" gives counts 3, 3, 3 and 1, and all ten
                // digits are shuffled together.
                allKeys = new ArrayList<>(Arrays.asList(convertToStringArray(columnNames[0] + columnNames[1] + columnNames[2] + columnNames[3], noOfColumns1Row + noOfColumns2Row + noOfColumns3Row + getSizeOfStringArray(columnNames[3]))));
                Collections.shuffle(allKeys);
                // The row slices below take only the first n1+n2+n3 keys. In the example, the one
                // digit left over becomes keyPadBtn.
                keyPadBtn = allKeys.get(allKeys.size() - 1);
                break;

            case 1:
                // The first row is shuffled only within itself. Rows two and three are shuffled as
                // one pool and then split again by their counts.
                String[] concatAll = convertToStringArray(columnNames[1] + columnNames[2], noOfColumns2Row + noOfColumns3Row);
                String[] firstRow = convertToStringArray(columnNames[0], noOfColumns1Row);

                List<String> keysList = new ArrayList<>(Arrays.asList(concatAll));
                allKeys = new ArrayList<>(Arrays.asList(firstRow));

                Collections.shuffle(allKeys);
                Collections.shuffle(keysList);
                allKeys.addAll(keysList);
                break;

            case 2:
                allKeys = new ArrayList<>(Arrays.asList(convertToStringArray(columnNames[0] + columnNames[1] + columnNames[2], noOfColumns1Row + noOfColumns2Row + noOfColumns3Row)));
                Collections.shuffle(allKeys);
                break;
        }

        // With no allKeys, the row lists keep whatever the previous call left in them. The new
        // ArrayList copies let callers add control keys without changing allKeys.
        if (allKeys != null) {
            firstRowData = new ArrayList<>(allKeys.subList(0, noOfColumns1Row));
            secondRowData = new ArrayList<>(allKeys.subList(noOfColumns1Row, noOfColumns1Row + noOfColumns2Row));
            thirdRowData = new ArrayList<>(allKeys.subList(noOfColumns1Row + noOfColumns2Row, noOfColumns1Row + noOfColumns2Row + noOfColumns3Row));
        }
    }

    /**
     * Counts the non-space characters of the given string.
     */
    private int getSizeOfStringArray(String str) {
        int count = 0;

        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != BaseConstants.Values.SPACE) count++;
        }
        return count;
    }

    /**
     * Inflation and view lookup must come before init(), which uses the looked-up buttons.
     */
    private void init(Context context) {
        this.context = context;
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.keyboard_view, this, true);
        initialize(this.context, inflatedView);
        init();
    }

    private void initialize(Context context, View view) {
        // Widget properties stored under this class's simple name are applied to the inflated tree
        // before any child is looked up.
        Map<String, Map<String, String>> widgetData = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(KeyboardView.class.getSimpleName());
        BaseMethods.assignWidgetProperties((ViewGroup) view, widgetData);
        secondRow = findViewById(R.id.keyboardSecondRow);
        firstRow = findViewById(R.id.keyboardFirstRow);
        thirdRow = findViewById(R.id.keyboardThirdRow);
        defaultForthRow = findViewById(R.id.fourthRowByDefault);
        // These ids point to BaseWidgetView wrappers, and the button inside each is taken from
        // getWidgetView().
        doneButtonTop = (ButtonWidget) ((BaseWidgetView) findViewById(R.id.btnDoneTop)).getWidgetView();
        doneButtonBottom = (ButtonWidget) ((BaseWidgetView) findViewById(R.id.doneButtonBottom)).getWidgetView();
        btnSpace = (ButtonWidget) ((BaseWidgetView) findViewById(R.id.btnSpace)).getWidgetView();
        btnNumbers = (ButtonWidget) ((BaseWidgetView) findViewById(R.id.btnNumbers)).getWidgetView();
        doneView = findViewById(R.id.doneView);
    }

    /**
     * @desc The function to handle click events on delete button
     **/
    private void onDeleteClicked() {
        // The selection is read before the callback check, so inputConnection must be set even
        // when a DeleteCallback handles the key.
        CharSequence selectedText = inputConnection.getSelectedText(0);
        if (deleteCallback != null) {
            deleteCallback.onDeleteKeyClicked(editText, index);
        } else {
            // With no selection, one character before the cursor is removed. With a selection,
            // committing "" replaces it.
            if (TextUtils.isEmpty(selectedText)) {
                inputConnection.deleteSurroundingText(1, 0);
            } else {
                inputConnection.commitText("", 1);
            }
        }
    }

    /**
     * Shows the numeric keypad.
     **/
    private void onNumKeyPad() {
        fetchDataForKeyPad();
        // noOfColumns3Row is not raised for these three keys, so they wrap onto another grid line
        // below the third row. With counts 3, 3 and 3, that row shows 7 8 9 and then EMPTY,
        // keyPadBtn and DELETE_BOTTOM.
        thirdRowData.add(thirdRowData.size(), KEY_EMPTY_BTU);
        thirdRowData.add(thirdRowData.size(), keyPadBtn);
        thirdRowData.add(thirdRowData.size(), KEY_DELETE_BOTTOM_BTU);
        // The phone layout shows doneView and hides the default fourth row of space and switch
        // buttons.
        doneView.setVisibility(VISIBLE);
        defaultForthRow.setVisibility(GONE);
        setNumAdapter();
    }

    /**
     * Redraws the current keys with the new shift state without fetching or reshuffling.
     */
    private void refreshAdapter() {
        if (numPadAdapter1 != null) {
            numPadAdapter1.setShiftBtnEnabled(SHIFT_BUTTON_FILLED);
            numPadAdapter1.notifyDataSetChanged();
        }
        if (numPadAdapter2 != null) {
            numPadAdapter2.setShiftBtnEnabled(SHIFT_BUTTON_FILLED);
            numPadAdapter2.notifyDataSetChanged();
        }
        if (numPadAdapter3 != null) {
            numPadAdapter3.setShiftBtnEnabled(SHIFT_BUTTON_FILLED);
            numPadAdapter3.notifyDataSetChanged();
        }
    }

    /**
     * Rebinds the letter, number or special-character rows. Layout managers are rebuilt each time
     * because column counts change between layouts.
     */
    private void setAdapter() {
        firstRow.setLayoutManager(new GridLayoutManager(context, noOfColumns1Row));
        secondRow.setLayoutManager(new GridLayoutManager(context, noOfColumns2Row));
        thirdRow.setLayoutManager(new GridLayoutManager(context, noOfColumns3Row));

        // Only a new adapter is attached to the RecyclerView. An existing one is given the new
        // rows and the current shift state.
        if (numPadAdapter1 == null) {
            numPadAdapter1 = new NumericPadAdapter(firstRowData, context, parentFragment, this);
            firstRow.setAdapter(numPadAdapter1);
        } else {
            numPadAdapter1.setData(firstRowData);
            numPadAdapter1.setShiftBtnEnabled(SHIFT_BUTTON_FILLED);
            numPadAdapter1.notifyDataSetChanged();
        }
        if (numPadAdapter2 == null) {
            numPadAdapter2 = new NumericPadAdapter(secondRowData, context, parentFragment, this);
            secondRow.setAdapter(numPadAdapter2);
        } else {
            numPadAdapter2.setData(secondRowData);
            numPadAdapter2.setShiftBtnEnabled(SHIFT_BUTTON_FILLED);
            numPadAdapter2.notifyDataSetChanged();
        }
        if (numPadAdapter3 == null) {
            numPadAdapter3 = new NumericPadAdapter(thirdRowData, context, parentFragment, this);
            thirdRow.setAdapter(numPadAdapter3);
        } else {
            numPadAdapter3.setData(thirdRowData);
            numPadAdapter3.setShiftBtnEnabled(SHIFT_BUTTON_FILLED);
            numPadAdapter3.notifyDataSetChanged();
        }
    }

    /**
     * Does the same for the phone layout without any shift state, and uses the unraised third-row
     * count.
     */
    private void setNumAdapter() {
        firstRow.setLayoutManager(new GridLayoutManager(context, noOfColumns1Row));
        secondRow.setLayoutManager(new GridLayoutManager(context, noOfColumns2Row));
        thirdRow.setLayoutManager(new GridLayoutManager(context, noOfColumns3Row));

        if (numKeyPadAdapter1 == null) {
            numKeyPadAdapter1 = new NumKeyPadAdapter(firstRowData, context, parentFragment, this);
            firstRow.setAdapter(numKeyPadAdapter1);
        } else {
            numKeyPadAdapter1.setData(firstRowData);
            numKeyPadAdapter1.notifyDataSetChanged();
        }
        if (numKeyPadAdapter2 == null) {
            numKeyPadAdapter2 = new NumKeyPadAdapter(secondRowData, context, parentFragment, this);
            secondRow.setAdapter(numKeyPadAdapter2);
        } else {
            numKeyPadAdapter2.setData(secondRowData);
            numKeyPadAdapter2.notifyDataSetChanged();
        }
        if (numKeyPadAdapter3 == null) {
            numKeyPadAdapter3 = new NumKeyPadAdapter(thirdRowData, context, parentFragment, this);
            thirdRow.setAdapter(numKeyPadAdapter3);
        } else {
            numKeyPadAdapter3.setData(thirdRowData);
            numKeyPadAdapter3.notifyDataSetChanged();
        }
    }

    private void showAlphabeticKeypad() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(secondRow.getLayoutParams());

        // Switching layouts changes keyboardKey, and onItemClick uses that key to decide which
        // layout to rebuild.
        keyboardKey = CustomKeyboardType.Alphabets.getKey();
        fetchDataForKeyPad();
        // SHIFT goes first and DELETE last, so the third row has two more keys than its segment.
        thirdRowData.add(0, KEY_SHIFT_BTU);
        thirdRowData.add(thirdRowData.size(), KEY_DELETE_BTU);

        // Raising the column count by two keeps SHIFT and DELETE on the same grid line as the
        // letters.
        noOfColumns3Row += 2;
        // Margins are in pixels and inset the second row. onShiftKeyClick applies the same inset,
        // and the number layout removes it.
        layoutParams.setMargins(20, 0, 20, 0);
        secondRow.setLayoutParams(layoutParams);
        btnNumbers.showAlternativeText(false);
        setAdapter();
    }

    @Override
    public void onChangeKeyPadClick() {
        // Builds the special-character layout. Its first control key, labeled with KEY_NUMBER_BTN,
        // is added in place of SHIFT.
        keyboardKey = CustomKeyboardType.SPECIAL_CHAR_KEYPAD.getKey();
        fetchDataForKeyPad();
        thirdRowData.add(0, KEY_NUMBER_BTN);
        thirdRowData.add(thirdRowData.size(), KEY_DELETE_BTU);
        // The two added control keys need two extra columns.
        noOfColumns3Row += 2;
        setAdapter();
    }

    @Override
    public void onClick(View view) {
        if (inputConnection == null) return;

        if (view.getId() == R.id.doneBtn) {
            callback.onDoneClicked();
        }
    }

    @Override
    public void onControlKeyClick(View view, int position) {
        // The adapters put each key's label in the view tag, and the delete keys are matched by
        // that label.
        String text = (String) view.getTag();
        if (KEY_DELETE_BTU.equalsIgnoreCase(text) || KEY_DELETE_BOTTOM_BTU.equalsIgnoreCase(text)) {
            onDeleteClicked();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (inputConnection == null) return;

        String text = (String) view.getTag();
        inputConnection.commitText(text, 1);
        // Only when the property equals ON_EVERY_KEY_PRESS is the current layout rebuilt, and so
        // reshuffled, after each typed character. Keys other than "2", "3" and "4" are not
        // rebuilt.
        if (secureKeyboardShuffling.equalsIgnoreCase(ON_EVERY_KEY_PRESS)) {
            switch (keyboardKey) {
                case "2":
                    showAlphabeticKeypad();
                    break;
                case "3":
                    onNumbersKeyPadClick();
                    break;
                case "4":
                    onChangeKeyPadClick();
                    break;
            }
        }
    }

    /**
     * Phone keys reshuffle after every press, whatever the shuffling property says.
     */
    @Override
    public void onNumPadClicked(View view) {
        if (inputConnection == null) return;

        String text = (String) view.getTag();
        inputConnection.commitText(text, 1);
        onNumKeyPad();
    }

    @Override
    public void onNumbersKeyPadClick() {

        // Shows the number layout, whose first control key is labeled KEY_SYMBOLIC_BTU.
        keyboardKey = CustomKeyboardType.NumberSpecialCharPad.getKey();
        fetchDataForKeyPad();
        thirdRowData.add(0, KEY_SYMBOLIC_BTU);
        thirdRowData.add(thirdRowData.size(), KEY_DELETE_BTU);
        noOfColumns3Row += 2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(secondRow.getLayoutParams());
        layoutParams.setMargins(0, 0, 0, 0);
        secondRow.setLayoutParams(layoutParams);
        // Shift is cleared here so that returning to the letter layout starts unshifted.
        SHIFT_BUTTON_FILLED = false;
        setAdapter();
    }

    @Override
    public void onShiftKeyClick(boolean flipButton) {
        // The new state only reaches the keys through refreshAdapter, which keeps the current key
        // order.
        this.SHIFT_BUTTON_FILLED = flipButton;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(secondRow.getLayoutParams());
        layoutParams.setMargins(20, 0, 20, 0);
        secondRow.setLayoutParams(layoutParams);
        refreshAdapter();
    }

    /**
     * Sets the callback that handles the delete key instead of the default deletion.
     *
     * @param deleteCallback The callback to notify on delete.
     * @param editText       The field passed to the callback.
     * @param index          The index passed to the callback.
     */
    public void setDeleteCallback(DeleteCallback deleteCallback, EditText editText, int index) {
        // Once set, the callback replaces the default deletion in onDeleteClicked, and editText
        // and index are passed back to it unchanged.
        this.deleteCallback = deleteCallback;
        this.editText = editText;
        this.index = index;
    }

    /**
     * Sets the input connection and done callback.
     *
     * @param inputConnection Input connection of recipient {@link android.widget.EditText}
     *                        object.
     * @param callback        The callback to be triggered when user clicks "done" button.
     */
    public void setInputConnection(BaseFragment fragment, InputConnection inputConnection, DoneCallback callback) {
        // The callback is used by the Done buttons, and the fragment is handed to adapters created
        // after this call.
        this.inputConnection = inputConnection;
        this.callback = callback;
        this.parentFragment = fragment;
    }

    /**
     * Sets the keyboard key to be displayed.
     *
     * @param keyboardKey The keyboard key to target.
     */
    public void setKeyboardKey(String keyboardKey) {
        this.keyboardKey = keyboardKey;
    }

    /**
     * Initializes the view with default values, and sets event handler for the buttons.
     */
    public void init() {
        // Callers that build the view with an empty key can set one with setKeyboardKey and then
        // call init() again.
        if (BaseMethods.isNullOrEmptyString(this.keyboardKey)) {
            return;
        }
        btnNumbers.showAlternativeText(true);
        // The property is read here, so later changes to it take effect only on the next init().
        if (!BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty("secure_keyboard_shuffling"))) {
            secureKeyboardShuffling = BaseMethods.getAppProperty("secure_keyboard_shuffling");
        }
        // PHONE_KEYPAD selects the numeric grid, and every other key starts on the letter layout.
        if (CustomKeyboardType.PHONE_KEYPAD.getKey().equalsIgnoreCase(this.keyboardKey)) {
            onNumKeyPad();
        } else {
            showAlphabeticKeypad();
        }
        doneButtonBottom.setEnable(true);
        doneButtonTop.setOnClickListener(onDoneButtonClicked);
        doneButtonBottom.setOnClickListener(onDoneButtonClicked);
        btnSpace.setOnClickListener(onSpaceButtonClicked);
        btnNumbers.setOnClickListener(onAlphaNumberPadButtonClicked);
    }
}
