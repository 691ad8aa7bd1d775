/*
 * Shows and edits a numeric amount or percentage without the soft keyboard: taps on the display
 * open an AmountKeyboard dialog, and the dialog sends its result back through onDataSelected,
 * while the left and right images step the value down or up by operatorValue within minValue and
 * maxValue. Every displayed value goes through the same path: getFormattedText adds the sign, the
 * symbol and the decimals, getSpannableText styles the symbol or adds "%", and setSpannableText
 * writes the result into both edInputField and tvInputField. getInputText reads the value back
 * from edInputField and strips that decoration. getView must have found the views before
 * applyProperties styles them, and the methods that branch on fieldType rely on applyProperties
 * having read it from FIELD_TYPE. Precision is shared through CacheManager, so one widget's
 * setPrecision becomes the fallback for the others.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.i2c.mobile.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.AmountKeyboard;
import com.i2c.mobile.base.enums.InputStyleOptions;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.BaseSelectorCallback;
import com.i2c.mobile.base.listener.TextChangeCallback;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.ui.CustomTypefaceSpan;
import com.i2c.mobile.base.util.BaseMethods;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements BaseSelectorCallback so that openCustomKeyboard can hand this instance to the
 * keyboard, which reports the chosen value through onDataSelected.
 */
public class NumberInputWidget extends AbstractInputWidget implements BaseSelectorCallback {

    /**
     * Added after percentage values for display, and removed again by getInputText.
     */
    private static final String SIGN_PERCENTAGE = "%";
    /**
     * The bottom info label and the error label swap places: showError hides the info label and
     * hideError shows it again when it is enabled.
     */
    private TextView tvErrorMessage, tvBottomInfoMessage;
    /**
     * Read by showError to recolour the text; it stays null unless ERROR_TXT_COLOR is configured,
     * and then the error does not recolour the text.
     */
    private String errorTextColor;
    /**
     * Set from outside; when not empty, setByDefaultValueToField displays it in place of the
     * default amount.
     */
    private String textToEdit;
    /**
     * The tappable display that mirrors edInputField; taps here open the custom keyboard.
     */
    private TextView tvInputField;
    /**
     * Compared without regard to case against "Amount" and "Percentage"; any other value gets
     * neither symbol nor percent handling.
     */
    private String fieldType;
    private String textColor;
    /**
     * Passed to the AmountKeyboard constructor each time the keyboard opens.
     */
    private String vcName;
    /**
     * Percentage fields always format to this one decimal place, whatever the currency precision.
     */
    private static final String percentage_precision = "1";
    /**
     * An explicit precision; when it is empty, getPrecision falls back to the cached precision and
     * then to "2".
     */
    private String precision;
    /**
     * When set, selections are reported to the parent fragment under this key in place of
     * widgetId.
     */
    private String identifier;
    /**
     * Starts as "$" and is replaced by the CURRENCY property or by setCurrencySign or
     * setAmountWithCurrencySign; getInputText removes it before parsing.
     */
    private String currencySign = "$";
    /**
     * showCurrSymbol decides whether the symbol is put before the amount; isShowBottomMsg records
     * that the info label is enabled, so hideError can show it again.
     */
    private boolean showCurrSymbol, isShowBottomMsg = false;
    protected TextChangeCallback callback;
    /**
     * The step that each tap on an operator image adds or subtracts; it is also the lower bound
     * below which the left image turns inactive.
     */
    private int operatorValue = 1;
    private ImageView ivRightImg, ivLeftImg;
    /**
     * When false, applyProperties hides both operator images and setImagesState returns at once.
     */
    private boolean isShowOperators;
    /**
     * The fallback value: getInputText returns it for an empty field, and setDefaultValue and
     * setCurrencySign replace it.
     */
    private String defaultAmount = "0";
    /**
     * Holds the font, size and colour of the currency symbol, read from properties;
     * getSpannableText uses it to style the symbol prefix.
     */
    private Map<String, String> currencySymbolHashMap;

    public NumberInputWidget(Context context, Map<String, String> propKeyValuePairs, BaseFragment
            baseFragment) {
        // All set-up is left to the base class.
        super(context, propKeyValuePairs, baseFragment);
    }

    /**
     * Disable Field for two seconds
     */
    private void disableKeyBoardForDoubleClick() {
        // Turned off for 2000 ms so a second tap cannot open a second keyboard dialog; the Handler
        // posts the re-enable to the looper of the thread that made it.
        tvInputField.setEnabled(false);
        new Handler().postDelayed(() -> tvInputField.setEnabled(true), 2000);
    }

    private void disableTextViewForDoubleClick() {
        // The same 2000 ms guard as for the input field, applied to the info label, which also
        // opens the keyboard.
        tvBottomInfoMessage.setEnabled(false);
        new Handler().postDelayed(() -> tvBottomInfoMessage.setEnabled(true), 2000);
    }

    /**
     * Typing is blocked: there is no soft keyboard, no cursor and a null input type, so the value
     * changes only through the keyboard dialog or the operator images. Focus is still requested on
     * the field.
     */
    private void disabledInputView() {
        edInputField.setShowSoftInputOnFocus(false);
        edInputField.setCursorVisible(false);
        edInputField.setInputType(InputType.TYPE_NULL);
        edInputField.requestFocus();
    }

    /**
     * Amount fields pass the symbol flag, the symbol and the current precision to the map-based
     * formatter. Other field types pass only the text with one decimal place, so no symbol is ever
     * added to them.
     */
    private String getFormattedText(String inputText) {
        Map<String, String> formattedTextMap = new ConcurrentHashMap<>();
        formattedTextMap.put(PropertyId.MESSAGE.getPropertyId(), inputText);
        if (fieldType.equalsIgnoreCase("Amount")) {
            formattedTextMap.put(PropertyId.SHOW_CURRENCY_SYMBOL.getPropertyId(), (!showCurrSymbol) ?
                    "0" : "1");
            formattedTextMap.put("currency_symbol", currencySign);
            return getFormattedText(formattedTextMap, getPrecision());
        } else {
            return getFormattedText(formattedTextMap, percentage_precision);
        }
    }

    /**
     * The symbol colour starts at a fixed default and can be overridden from
     * currencySymbolHashMap; the map is created here if applyProperties has not run yet.
     */
    private SpannableString getSpannableText(String inputText) {
        if (fieldType.equalsIgnoreCase("Amount")) {
            String symBolTextColor = "#cccccc";
            if (currencySymbolHashMap == null) {
                currencySymbolHashMap = new ConcurrentHashMap<>();
            }
            if (currencySymbolHashMap.containsKey(PropertyId.CURRENCY_SYM_TEXT_COLOR.getPropertyId
                    ()))
                symBolTextColor = currencySymbolHashMap.get(PropertyId.CURRENCY_SYM_TEXT_COLOR.getPropertyId());
            Typeface symbolFont = null;
            if (currencySymbolHashMap.containsKey(PropertyId.CURRENCY_SYM_FONT.getPropertyId()))
                symbolFont = BaseMethods.get(getContext(), currencySymbolHashMap.get(PropertyId
                        .CURRENCY_SYM_FONT.getPropertyId()));
            if (inputText != null) {
                Spannable spannable = new SpannableString(inputText);
                // Styling applies only when the text begins with the current symbol; both spans
                // cover exactly the symbol's characters. For "$12.00", only the first character is
                // coloured.
                if (!BaseMethods.isNullOrEmptyString(currencySign) && inputText.startsWith(currencySign)) {
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor(symBolTextColor)), 0, currencySign.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    if (symbolFont != null)
                        spannable.setSpan(new CustomTypefaceSpan("", symbolFont), 0, currencySign.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    return SpannableString.valueOf(spannable);
                }
            }
            return SpannableString.valueOf(inputText);
        } else if (fieldType.equalsIgnoreCase("Percentage")) {
            // The percent sign is added only for display, for example "12.5" becomes "12.5%".
            return SpannableString.valueOf(inputText + SIGN_PERCENTAGE);
        }
        return SpannableString.valueOf(inputText);
    }

    /**
     * Styles the views from the configured properties, then, when FIELD_TYPE is set, loads the
     * type-specific settings, defaults, limits and source value, and attaches the listeners.
     */
    @Override
    public void applyProperties() {
        super.applyProperties();
        // A fresh map on each call, so symbol styling that is no longer configured does not carry
        // over.
        currencySymbolHashMap = new ConcurrentHashMap<>();

        if (isPropertyConfigured(PropertyId.CURRENCY_SYM_FONT.getPropertyId()))
            currencySymbolHashMap.put(PropertyId.CURRENCY_SYM_FONT.getPropertyId(), getPropertyValue(PropertyId.CURRENCY_SYM_FONT.getPropertyId()));
        if (isPropertyConfigured(PropertyId.CURRENCY_SYM_FONT_SIZE.getPropertyId()))
            currencySymbolHashMap.put(PropertyId.CURRENCY_SYM_FONT_SIZE.getPropertyId(), getPropertyValue(PropertyId.CURRENCY_SYM_FONT_SIZE.getPropertyId()));
        if (isPropertyConfigured(PropertyId.CURRENCY_SYM_TEXT_COLOR.getPropertyId()))
            currencySymbolHashMap.put(PropertyId.CURRENCY_SYM_TEXT_COLOR.getPropertyId(), getPropertyValue(PropertyId.CURRENCY_SYM_TEXT_COLOR.getPropertyId()));

        if (isPropertyConfigured(PropertyId.SHOW_OPERATORS.getPropertyId()))
            isShowOperators = getPropertyValue(PropertyId.SHOW_OPERATORS.getPropertyId()).equalsIgnoreCase("1") ? true : false;
        // When operators are shown, only the active images are set here; setImagesState at the end
        // of this method picks active or inactive for the current value.
        if (isShowOperators) {
            if (isPropertyConfigured(PropertyId.IMAGE_LEFT_ACTIVE
                    .getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.IMAGE_LEFT_ACTIVE.getPropertyId())))
                ivLeftImg.setImageDrawable(getDrawable(getPropertyValue(PropertyId.IMAGE_LEFT_ACTIVE.getPropertyId())));
            if (isPropertyConfigured(PropertyId.IMAGE_RIGHT_ACTIVE. getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.IMAGE_RIGHT_ACTIVE.getPropertyId())))
                ivRightImg.setImageDrawable(getDrawable(getPropertyValue(PropertyId
                        .IMAGE_RIGHT_ACTIVE.getPropertyId())));
        } else {
            ivLeftImg.setVisibility(View.GONE);
            ivRightImg.setVisibility(View.GONE);
        }
        // Auto-sizing reuses FONT_SIZE as its upper limit, so it is turned on only when a font
        // size is configured.
        if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId())) {
            edInputField.setTextSize(textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));
            setAutoResizeText();
        }
        if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId())) {
            edInputField.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId())));
            tvInputField.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId())));
        }
        // The text colour is kept for hideError; here it only colours the hints, and HINT_COLOR
        // below replaces them because it runs later.
        if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId())) {
            textColor = getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId());
            edInputField.setHintTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
            tvInputField.setHintTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.MIN_LENGTH.getPropertyId())) {
            minLength = getPropertyValue(PropertyId.MIN_LENGTH.getPropertyId());

        }
        if (isPropertyConfigured(PropertyId.MAX_LENGTH.getPropertyId())) {
            maxLength = getPropertyValue(PropertyId.MAX_LENGTH.getPropertyId());
        }
        if (isPropertyConfigured(PropertyId.HINT_COLOR.getPropertyId())) {
            edInputField.setHintTextColor(Color.parseColor(getPropertyValue(PropertyId.HINT_COLOR.getPropertyId())));
            tvInputField.setHintTextColor(Color.parseColor(getPropertyValue(PropertyId.HINT_COLOR.getPropertyId())));
        }

        if (isPropertyConfigured(PropertyId.ERROR_FONT.getPropertyId()))
            tvErrorMessage.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.ERROR_FONT.getPropertyId())));
        if (isPropertyConfigured(PropertyId.ERROR_FONT_SIZE.getPropertyId()))
            tvErrorMessage.setTextSize(textSizeAdjustment(PropertyId.ERROR_FONT_SIZE.getPropertyId()));
        if (isPropertyConfigured(PropertyId.ERROR_TXT_COLOR.getPropertyId())) {
            errorTextColor = getPropertyValue(PropertyId.ERROR_TXT_COLOR.getPropertyId());
            tvErrorMessage.setTextColor(Color.parseColor(getPropertyValue(PropertyId.ERROR_TXT_COLOR.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.ERROR_MSG.getPropertyId())) {
            tvErrorMessage.setText(getPropertyValue(PropertyId.ERROR_MSG.getPropertyId()));
        }
        // The same margin enlarges the touch area of both the display and the edit field's parent.
        if (isPropertyConfigured(PropertyId.TOUCH_DELEGATE_MARGIN.getPropertyId())) {
            adjustTouchTarget(tvInputField, getPropertyValue(PropertyId.TOUCH_DELEGATE_MARGIN.getPropertyId()));
            adjustTouchTarget(findViewById(R.id.edtInputParent), getPropertyValue(PropertyId
                    .TOUCH_DELEGATE_MARGIN.getPropertyId()));
        }

        // Everything from here depends on FIELD_TYPE; without it no listeners are attached and no
        // default, limits or source value are loaded.
        if (isPropertyConfigured(PropertyId.FIELD_TYPE.getPropertyId())) {
            fieldType = getPropertyValue(PropertyId.FIELD_TYPE.getPropertyId());
            if (fieldType.equalsIgnoreCase("Amount")) {
                if (isPropertyConfigured(PropertyId.SHW_CURR_SYMBOL.getPropertyId()))
                    showCurrSymbol = getPropertyValue(PropertyId.SHW_CURR_SYMBOL.getPropertyId()).equalsIgnoreCase("1") ? true : false;
                if (isPropertyConfigured(PropertyId.CURRENCY.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.CURRENCY.getPropertyId())))
                    currencySign = getPropertyValue(PropertyId.CURRENCY.getPropertyId());
            }
            if (isPropertyConfigured(PropertyId.VC_NAME.getPropertyId())) {
                vcName = getPropertyValue(PropertyId.VC_NAME.getPropertyId());
            }
            // Must be an integer string, because Integer.parseInt throws on any other text.
            if (isPropertyConfigured(PropertyId.OPERATOR_VALUE.getPropertyId()))
                operatorValue = Integer.parseInt(getPropertyValue(PropertyId.OPERATOR_VALUE.getPropertyId()));

            // Shows the cached source value early; loadSourceText below runs again and gives
            // shared data from the parent callback first priority.
            if (isPropertyConfigured(PropertyId.SOURCE.getPropertyId())) {
                if (CacheManager.getInstance().getWidgetData().containsKey(getPropertyValue(PropertyId.SOURCE.getPropertyId()))) {
                    String defautAmt = (CacheManager.getInstance().getWidgetData().containsKey(getPropertyValue(PropertyId.SOURCE.getPropertyId()))) ? CacheManager.getInstance().getWidgetData().get(getPropertyValue(PropertyId.SOURCE.getPropertyId())) : "";
                    setSpannableText(getSpannableText(getFormattedText(defautAmt)));
                }
            }
            // The info label becomes visible only when SHOW_INFO_BTN is "1"; it is styled before
            // it is shown.
            if (isPropertyConfigured(PropertyId.SHOW_INFO_BTN.getPropertyId()) &&
                    getPropertyValue(PropertyId.SHOW_INFO_BTN.getPropertyId()).equalsIgnoreCase("1")) {
                isShowBottomMsg = true;
                if (isPropertyConfigured(PropertyId.BOTTOM_INFO_FONT.getPropertyId()))
                    tvBottomInfoMessage.setTypeface(BaseMethods.get(context, getPropertyValue
                            (PropertyId.BOTTOM_INFO_FONT.getPropertyId())));

                if (isPropertyConfigured(PropertyId.BOTTOM_INFO_TXT_COLOR.getPropertyId()))
                    tvBottomInfoMessage.setTextColor(Color.parseColor(getPropertyValue(PropertyId
                            .BOTTOM_INFO_TXT_COLOR.getPropertyId())));

                if (isPropertyConfigured(PropertyId.BOTTOM_INFO_FONT_SIZE.getPropertyId()))
                    tvBottomInfoMessage.setTextSize(textSizeAdjustment(PropertyId.BOTTOM_INFO_FONT_SIZE.getPropertyId()));

                if (isPropertyConfigured(PropertyId.BOTTOM_INFO_MSG.getPropertyId()))
                    tvBottomInfoMessage.setText(getPropertyValue(PropertyId.BOTTOM_INFO_MSG.getPropertyId()));

                tvBottomInfoMessage.setVisibility(View.VISIBLE);
            }


           /*
            * Set Default Value if available
            */
            if (isPropertyConfigured(PropertyId.HINT_MSG.getPropertyId()))
                setDefaultValue(getPropertyValue(PropertyId.HINT_MSG.getPropertyId()));

            // The minimum comes from the property, then from the parent callback's shared data,
            // then from the cache. It then becomes the default and displayed value, which also
            // replaces any HINT_MSG default set above.
            if (isPropertyConfigured(PropertyId.MIN_VALUE.getPropertyId())) {
                minValue = getPropertyValue(PropertyId.MIN_VALUE.getPropertyId());
                if ((parentFragment != null && parentFragment.baseModuleCallBack != null &&
                        parentFragment.baseModuleCallBack.getWidgetSharedData(PropertyId
                                .MIN_VALUE.getPropertyId()) != null))
                    minValue = parentFragment.baseModuleCallBack.getWidgetSharedData(PropertyId.MIN_VALUE.getPropertyId());
                else if (CacheManager.getInstance().getWidgetData().containsKey(PropertyId
                        .MIN_VALUE.getPropertyId()) && CacheManager.getInstance().getWidgetData
                        ().get(PropertyId.MIN_VALUE.getPropertyId()) != null)
                    minValue = CacheManager.getInstance().getWidgetData().get(PropertyId.MIN_VALUE.getPropertyId());
                setDefaultValue(minValue);

            }

            // The maximum uses the same order of sources, but unlike the minimum it does not
            // change what is displayed.
            if (isPropertyConfigured(PropertyId.MAX_VALUE.getPropertyId())) {
                maxValue = getPropertyValue(PropertyId.MAX_VALUE.getPropertyId());
                if ((parentFragment != null && parentFragment.baseModuleCallBack != null && parentFragment.baseModuleCallBack.getWidgetSharedData(PropertyId.MAX_VALUE.getPropertyId()) != null))
                    maxValue = parentFragment.baseModuleCallBack.getWidgetSharedData(PropertyId.MAX_VALUE.getPropertyId());
                else if (CacheManager.getInstance().getWidgetData().containsKey(PropertyId.MAX_VALUE.getPropertyId()) && CacheManager.getInstance().getWidgetData().get(PropertyId.MAX_VALUE.getPropertyId()) != null)
                    maxValue = CacheManager.getInstance().getWidgetData().get(PropertyId.MAX_VALUE.getPropertyId());

            }

            // Runs after the defaults, so a source value, when one exists, wins over the minimum
            // or hint.
            loadSourceText();

            // Locks typing and then attaches the click handlers, so the keyboard dialog and the
            // operators are the only ways to change the value.
            disabledInputView();
            setListeners();
        }
        // The image state is set from this widget's default amount, which must be numeric here or
        // parsing fails.
        setImagesState(Double.parseDouble(defaultAmount));
    }

    /**
     * Empty or null means selections are reported under widgetId.
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Removes the currency symbol and then normalises the text by field type. With precision 2,
     * "$1,234.5" is passed to parseToDecimal as "1,234.5"; for a percentage, "1,234.5%" becomes
     * "1234.5".
     */
    public String getInputText() {
        String inputText = "";
        if (edInputField.getText() != null)
            inputText = edInputField.getText().toString();
        if (currencySign != null)
            inputText = inputText.replace(currencySign, "");
        // An empty field reports this widget's default amount rather than an empty string.
        if (BaseMethods.isNullOrEmptyString(inputText)) {
            return defaultAmount;
        } else {
            if (fieldType.equalsIgnoreCase("Amount")) {
                return BaseMethods.parseToDecimal(inputText, Integer.parseInt(getPrecision()));
            } else if (fieldType.equalsIgnoreCase("Percentage")) {
                return inputText.replace(",", "").replace(SIGN_PERCENTAGE, "");
            } else {
                return inputText;
            }
        }
    }

    /**
     * Falls back in order: the widget's own precision, then the precision cached in CacheManager,
     * then "2".
     */
    public String getPrecision() {
        if (BaseMethods.isNullOrEmptyString(precision)) {
            return BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getPrecision()) ?
                    "2" : CacheManager.getInstance().getPrecision();
        }
        return precision;
    }

    /**
     * Returns "" only when getInputText is null and IS_VISIBLE is "0"; in every other case it
     * returns getInputText.
     */
    @Override
    public String getText() {
        if (getInputText() == null && isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId()) && "0".equals(getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId()))) {
            return "";
        }
        return getInputText();
    }

    /**
     * Get Text to Edit
     *
     * @return {@link String}
     */
    public String getTextToEdit() {
        // Null until setTextToEdit is called.
        return textToEdit;
    }


    /**
     * Inflates the layout, finds the views and tags each one with a role prefix plus vcId and
     * widgetId; both operator images share the "Image:" tag. The display gets a height adjusted
     * from "60", and the material_hint style adds a bordered background.
     */
    @Override
    protected View getView() {
        View view = getLayoutInflater().inflate(R.layout.amount_input_widget, null);
        tvErrorMessage = (TextView) view.findViewById(R.id.tvErrorMessage);
        tvBottomInfoMessage = (TextView) view.findViewById(R.id.tvBottomInfoMessage);
        edInputField = (EditText) view.findViewById(R.id.edInputField);
        tvInputField = (TextView) view.findViewById(R.id.tvInputField);
        ivRightImg = (ImageView) view.findViewById(R.id.ivRightImg);
        ivLeftImg = (ImageView) view.findViewById(R.id.ivLeftImg);
        tvErrorMessage.setTag("Error:" + vcId + widgetId);
        edInputField.setTag("Input:" + vcId + widgetId);
        ivLeftImg.setTag("Image:" + vcId + widgetId);
        ivRightImg.setTag("Image:" + vcId + widgetId);
        tvBottomInfoMessage.setTag("Label:" + vcId + widgetId);
        LinearLayout.LayoutParams txtFieldLayoutParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("60", parentFragment
                .activity));
        tvInputField.setLayoutParams(txtFieldLayoutParams);
        if (isPropertyConfigured(PropertyId.INPUT_STYLE_OPTS.getPropertyId()) && getPropertyValue(PropertyId.INPUT_STYLE_OPTS.getPropertyId()).equalsIgnoreCase(InputStyleOptions.material_hint.getValue())) {
            GradientDrawable shape = (GradientDrawable) getResources().getDrawable(R
                    .drawable
                    .bg_default_input_field_framework);
            shape.setStroke(BaseMethods.dpToPx(1), getResources().getColor(R.color.input_border_color));
            tvInputField.setBackground(shape);
        }
        return view;
    }

    @Override
    public void hideError() {
        // Restores the normal text colour, or black when none is configured, and shows the info
        // label again if it is enabled.
        tvErrorMessage.setVisibility(View.GONE);
        if (isShowBottomMsg) {
            tvBottomInfoMessage.setVisibility(View.VISIBLE);
        }
        edInputField.setTextColor(Color.parseColor(BaseMethods.isNullOrEmptyString(textColor) ?
                "#000000" : textColor));
        tvInputField.setTextColor(Color.parseColor(!BaseMethods.isNullOrEmptyString(textColor) ? textColor : "#000000"));
    }

    /**
     * Shared data from the parent fragment's callback wins over the cache; when neither has the
     * source key, the display is left as it is.
     */
    public void loadSourceText() {
        if (isPropertyConfigured(PropertyId.SOURCE.getPropertyId())) {
            String source = getPropertyValue(PropertyId.SOURCE.getPropertyId());
            if ((parentFragment != null && parentFragment.baseModuleCallBack != null && parentFragment.baseModuleCallBack.getWidgetSharedData(getPropertyValue(PropertyId.SOURCE.getPropertyId())) != null)) {
                setSpannableText(getSpannableText(getFormattedText(parentFragment
                        .baseModuleCallBack.getWidgetSharedData(getPropertyValue(PropertyId.SOURCE.getPropertyId())))));
            } else if (CacheManager.getInstance().getWidgetData().containsKey(source)) {
                setSpannableText(getSpannableText(getFormattedText(CacheManager.getInstance().getWidgetData().get(source))));
            }
        }
    }

    /**
     * Shows the chosen value and reports it to the parent fragment, then validates and updates the
     * operator images.
     */
    @Override
    public void onDataSelected(String item, boolean isCustomKeyBoardItem) {
        // A null selection is ignored; an empty one resets the field to the default amount, after
        // the symbol when it is shown.
        if (item == null)
            return;
        // Stored before the empty check, so an empty selection leaves userInputText empty until
        // validate refreshes it below.
        userInputText = item;
        KeyValuePair amount = new KeyValuePair();
        if (BaseMethods.isNullOrEmptyString(userInputText)) {
            item = defaultAmount;
            setSpannableText(getSpannableText((showCurrSymbol ? currencySign : "") + defaultAmount));
        } else {
            // The description is "Default" when the raw selection contains the currency symbol,
            // and "Amount" otherwise.
            if (currencySign != null && userInputText.contains(currencySign))
                amount.setDescription("Default");
            else
                amount.setDescription("Amount");
            setSpannableText(getSpannableText(getFormattedText(item)));
        }
        // Typing is locked again and the listeners are attached again after each selection.
        disabledInputView();
        setListeners();
        // Keyboard results are reported with key "Keyboard", other calls with key "Amount"; each
        // goes to identifier when it is set, else to widgetId.
        if (isCustomKeyBoardItem) {
            if (BaseMethods.isNullOrEmptyString(getIdentifier())) {
                amount.setKey("Keyboard");
                amount.setValue(item);
                parentFragment.onDataSelectorSelected(amount, widgetId);
            } else {
                amount.setKey("Keyboard");
                amount.setValue(item);
                parentFragment.onDataSelectorSelected(amount, getIdentifier());
            }
        } else if (BaseMethods.isNullOrEmptyString(getIdentifier())) {
            amount.setKey("Amount");
            amount.setValue(item);
            parentFragment.onDataSelectorSelected(amount, widgetId);
        } else {
            // This path sends a new pair with no description.
            parentFragment.onDataSelectorSelected(new KeyValuePair("Amount", item), getIdentifier());
        }
        // Validation runs before the images update; setImagesState parses getInputText, so the
        // field must then hold a number.
        validate();
        setImagesState(Double.parseDouble(getInputText()));
    }

    @Override
    protected void onFocusChanged(boolean isFocused) {

    }

    @Override
    protected void onInputTextChanged(String newInputText) {
        // Does nothing when no callback has been set.
        if (callback != null)
            callback.onTextChanged(newInputText);
    }

    @Override
    public void onParentAttached() {
        // After the base attach step the text-change listener is removed; text changes still reach
        // the callback through validate and onInputTextChanged.
        super.onParentAttached();
        removeTextChangedListener();
    }



    /**
     * Reloads both limits with the same order of sources as applyProperties, but re-renders the
     * current text rather than the minimum. It then reloads the source value, locks typing and
     * refreshes the operator images from getText, which must be numeric.
     */
    public void resetMinMaxValues() {
        if (isPropertyConfigured(PropertyId.MIN_VALUE.getPropertyId())) {
            minValue = getPropertyValue(PropertyId.MIN_VALUE.getPropertyId());
            if ((parentFragment != null && parentFragment.baseModuleCallBack != null && parentFragment.baseModuleCallBack.getWidgetSharedData(PropertyId.MIN_VALUE.getPropertyId()) != null))
                minValue = parentFragment.baseModuleCallBack.getWidgetSharedData(PropertyId.MIN_VALUE.getPropertyId());
            else if (CacheManager.getInstance().getWidgetData().containsKey(PropertyId.MIN_VALUE.getPropertyId()) && CacheManager.getInstance().getWidgetData().get(PropertyId.MIN_VALUE.getPropertyId()) != null)
                minValue = CacheManager.getInstance().getWidgetData().get(PropertyId.MIN_VALUE.getPropertyId());
            setDefaultValue(getText());

        }

        if (isPropertyConfigured(PropertyId.MAX_VALUE.getPropertyId())) {
            maxValue = getPropertyValue(PropertyId.MAX_VALUE.getPropertyId());
            if ((parentFragment != null && parentFragment.baseModuleCallBack != null && parentFragment.baseModuleCallBack.getWidgetSharedData(PropertyId.MAX_VALUE.getPropertyId()) != null))
                maxValue = parentFragment.baseModuleCallBack.getWidgetSharedData(PropertyId.MAX_VALUE.getPropertyId());
            else if (CacheManager.getInstance().getWidgetData().containsKey(PropertyId.MAX_VALUE.getPropertyId()) && CacheManager.getInstance().getWidgetData().get(PropertyId.MAX_VALUE.getPropertyId()) != null)
                maxValue = CacheManager.getInstance().getWidgetData().get(PropertyId.MAX_VALUE.getPropertyId());
            setDefaultValue(getText());

        }
        loadSourceText();
        disabledInputView();
        setImagesState(Double.parseDouble(getText()));

    }

    /**
     * The first argument replaces the symbol when it is not empty, and the precision is converted
     * by BaseMethods.getCurrencyPrecision. The amount is then redrawn and must parse as a double
     * for the image update.
     */
    public void setAmountWithCurrencySign(String amountWithCurrency, String currencyPrecision, String amount) {
        if (!BaseMethods.isNullOrEmptyString(amountWithCurrency)) {
            currencySign = amountWithCurrency;
        }
        if (!BaseMethods.isNullOrEmptyString(currencyPrecision))
            setPrecision(BaseMethods.getCurrencyPrecision(currencyPrecision));
        setSpannableText(getSpannableText(getFormattedText(amount)));
        setImagesState(Double.parseDouble(amount));
    }

    /**
     * The display shrinks text down to an adjusted size of 8, with FONT_SIZE as the upper limit,
     * in steps of 1 sp. The support-library call covers platforms before O, and an
     * IllegalArgumentException from the configuration is ignored.
     */
    public void setAutoResizeText() {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tvInputField.setAutoSizeTextTypeUniformWithConfiguration((int) BaseMethods.getAdjustedTextSize("8", context),
                        (int) textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()),
                        1, TypedValue.COMPLEX_UNIT_SP);
            } else {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvInputField, (int) BaseMethods
                                .getAdjustedTextSize("8", context),
                        (int) textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()),
                        1, TypedValue.COMPLEX_UNIT_SP);
            }
        } catch (IllegalArgumentException ex) {
            Arrays.toString(ex.getStackTrace());
        }
    }

    /**
     * A non-empty textToEdit is displayed as it is, without a report. Otherwise the default amount
     * goes through onDataSelected, which reports it to the parent fragment and validates.
     */
    public void setByDefaultValueToField() {
        if (!BaseMethods.isNullOrEmptyString(getTextToEdit())) {
            setSpannableText(getSpannableText(getTextToEdit()));
        } else if (fieldType.equalsIgnoreCase("Amount")) {
            onDataSelected(defaultAmount, false);
        } else if (fieldType.equalsIgnoreCase("Percentage")) {
            onDataSelected(defaultAmount, false);
        }
    }

    public void setCallback(TextChangeCallback callback) {
        // Receives each refreshed input text from onInputTextChanged.
        this.callback = callback;
    }

    /**
     * An empty symbol returns without any change. Otherwise the amount already entered is kept as
     * the default and redrawn with the new symbol and precision.
     */
    public void setCurrencySign(String currencySign, String currencyPrecision) {

        if (BaseMethods.isNullOrEmptyString(currencySign))
            return;
        // The amount already entered becomes this widget's default, so switching currency keeps the
        // value and only re-renders it with the new symbol and precision.
        String enteredAmt = getInputText();
        if (!BaseMethods.isNullOrEmptyString(enteredAmt))
            defaultAmount = enteredAmt;
        String decimalPlaces = "";
        if (!BaseMethods.isNullOrEmptyString(currencyPrecision)) {
            decimalPlaces = BaseMethods.getCurrencyPrecision(currencyPrecision);
            setPrecision(decimalPlaces);
        }
        this.currencySign = currencySign;

        // Without a given precision the amount is shown with 2 decimals, for example "10" becomes
        // "10.00" (after the symbol when it is shown).
        setSpannableText(getSpannableText((showCurrSymbol ? currencySign : "") + BaseMethods.formatDecimals(defaultAmount, BaseMethods
                .isNullOrEmptyString(decimalPlaces) ? 2 : Integer.parseInt(decimalPlaces))));
    }

    /**
     * Shows the default first, then setByDefaultValueToField shows it again and reports it, so
     * every call to this method also notifies the parent fragment and validates.
     */
    private void setDefaultValue(String defaultAmount) {
        // The default amount belongs to this instance, so setting it here changes only this
        // widget's fallback value.
        this.defaultAmount = defaultAmount;
        if (fieldType.equalsIgnoreCase("Amount")) {
            setSpannableText(getSpannableText((showCurrSymbol ? currencySign : "") + defaultAmount));
        } else if (fieldType.equalsIgnoreCase("Percentage")) {
            setSpannableText(getSpannableText(defaultAmount));
        }
        setByDefaultValueToField();
    }

    /**
     * The left image is inactive when the value is at or below minValue or below one step. With
     * min "0" and a step of 5, a value of 3 shows it inactive. The right image is inactive only
     * when maxValue is numeric, not -1 and reached: with max "100", 100 is inactive and 99 is
     * active. minValue must parse as a double here.
     */
    private void setImagesState(double inputValue) {
        if (!isShowOperators)
            return;
        if (inputValue <= Double.parseDouble(minValue) || inputValue < operatorValue)
            ivLeftImg.setImageDrawable(getDrawable(getPropertyValue(PropertyId
                    .IMAGE_LEFT_INACTIVE.getPropertyId())));
        else
            ivLeftImg.setImageDrawable(getDrawable(getPropertyValue(PropertyId
                    .IMAGE_LEFT_ACTIVE.getPropertyId())));
        if (BaseMethods.isDigit(maxValue)) {
            if (Double.parseDouble(maxValue) == -1 || inputValue < Double.parseDouble(maxValue))
                ivRightImg.setImageDrawable(getDrawable(getPropertyValue(PropertyId
                        .IMAGE_RIGHT_ACTIVE.getPropertyId())));
            else
                ivRightImg.setImageDrawable(getDrawable(getPropertyValue(PropertyId
                        .IMAGE_RIGHT_INACTIVE.getPropertyId())));
        } else {
            ivRightImg.setImageDrawable(getDrawable(getPropertyValue(PropertyId
                    .IMAGE_RIGHT_ACTIVE.getPropertyId())));
        }
    }

    /**
     * Add listeners to open the custom keyboard and to step the value with the operators
     */
    private void setListeners() {
        // The info label and the display both open the keyboard and clear the error, each with its
        // own 2000 ms guard against double taps.
        tvBottomInfoMessage.setOnClickListener(view -> {
            disableTextViewForDoubleClick();
            openCustomKeyboard();
            hideError();
        });
        tvInputField.setOnClickListener(view -> {
            disableKeyBoardForDoubleClick();
            openCustomKeyboard();
            hideError();
        });

        // Subtracts one step and updates the images, but keeps the new value only if it is at
        // least minValue. userInputText keeps the integer part, while the display is rounded
        // half-up: 12.75 minus 1 gives userInputText "11" and a display of 11.75 with precision 2.
        ivLeftImg.setOnClickListener(view -> {
            if (BaseMethods.isDigit(getInputText())) {
                double inputValue = Double.parseDouble(getInputText()) - operatorValue;
                setImagesState(inputValue);
                if (inputValue >= Double.parseDouble(minValue)) {
                    userInputText = String.valueOf((int) inputValue);
                    if (fieldType.equalsIgnoreCase("Amount")) {
                        setSpannableText(getSpannableText(getFormattedText(new BigDecimal(String
                                .valueOf(inputValue)).setScale(Integer.parseInt(getPrecision()),
                                RoundingMode.HALF_UP).toString())));
                    } else {
                        setSpannableText(getSpannableText(getFormattedText(new BigDecimal(String
                                .valueOf(inputValue)).setScale(Integer.parseInt(percentage_precision),
                                RoundingMode.HALF_UP).toString())));
                    }
                    validate();
                }
            }
        });


        // Adds one step; when maxValue is numeric the result must not exceed it, otherwise there
        // is no upper limit.
        ivRightImg.setOnClickListener(view -> {
            if (BaseMethods.isDigit(getInputText())) {
                double inputValue = Double.parseDouble(getInputText()) + operatorValue;
                setImagesState(inputValue);
                if (BaseMethods.isDigit(maxValue)) {
                    if (BaseMethods.isDigit(maxValue) && inputValue <= Double.parseDouble(maxValue)) {
                        handleAddition(inputValue);
                    }
                }
                else {
                    handleAddition(inputValue);
                }
            }
        });
    }

    /**
     * Applies an accepted increase the same way as a decrease: the right image is set active,
     * userInputText gets the integer part, the value is shown rounded half-up to the field's
     * precision, and validation follows.
     */
    private void handleAddition(double inputValue) {
        ivRightImg.setImageDrawable(getDrawable(getPropertyValue(PropertyId
                .IMAGE_RIGHT_ACTIVE.getPropertyId())));
        userInputText = String.valueOf((int) inputValue);
        if (fieldType.equalsIgnoreCase("Amount")) {
            setSpannableText(getSpannableText(getFormattedText(new BigDecimal(String
                    .valueOf(inputValue)).setScale(Integer.parseInt(getPrecision()),
                    RoundingMode.HALF_UP).toString())));
        } else {
            setSpannableText(getSpannableText(getFormattedText(new BigDecimal(String
                    .valueOf(inputValue)).setScale(Integer.parseInt(percentage_precision),
                    RoundingMode.HALF_UP).toString())));
        }
        validate();
    }

    /**
     * Both views always get the same text; getInputText reads from edInputField, so the EditText
     * holds the value and the TextView shows it.
     */
    private void setSpannableText(SpannableString spannableString) {
        edInputField.setText(spannableString);
        tvInputField.setText(spannableString);
    }

    /**
     * Open Custom Keyboard with selected vc
     */
    private void openCustomKeyboard() {

        // The activity is taken from the parent fragment's context; the dialog is shown only when
        // that is not null.
        BaseActivity activity = (BaseActivity) parentFragment.getContext();

        AmountKeyboard amtKeyboard = new AmountKeyboard(vcName);

        amtKeyboard.setCurrencyCode(currencySign);
        amtKeyboard.currencyVisibility(false);

        // Amount fields use the current precision and every other type uses the single percentage
        // decimal.
        amtKeyboard.setPrecision(Integer.parseInt(fieldType.equalsIgnoreCase("Amount") ?
                getPrecision() : percentage_precision));

        amtKeyboard.setAmountInput(true);


        // Only a value above zero is prefilled; zero, a negative value or text that is not a
        // number opens the keyboard empty.
        try {
            if (Double.parseDouble(getInputText()) > 0) {
                amtKeyboard.setTextToEdit(getInputText());
            } else {
                amtKeyboard.setTextToEdit("");
            }
        } catch (NumberFormatException ex) {
            amtKeyboard.setTextToEdit("");
        }
        amtKeyboard.setCallBack(NumberInputWidget.this, activity);
        if (activity != null) {
            // The dialog is shown in the child fragment manager of the activity's visible
            // fragment.
            activity.showBottomBlurredDialog(activity.getVisibleFragment()
                    .getChildFragmentManager(), amtKeyboard);
        }
    }

    public void setIdentifier(String identifier) {
        // After this, selections are reported under this key.
        this.identifier = identifier;
    }

    public void setLabelAccessibility(String value) {
        // Puts the given label before the spoken text; with "Amount" and a display of "$10.00", a
        // screen reader hears "Amount $10.00".
        tvInputField.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setContentDescription(value + " " + info.getText());
            }
        });
    }

    public void setPrecision(String precision) {
        // Also written to CacheManager, so other widgets without their own precision use this one
        // through getPrecision.
        this.precision = precision;
        CacheManager.getInstance().setPrecision(precision);
    }


    /**
     * Set text to Edit
     *
     * @param textToEdit {@link String}
     */
    public void setTextToEdit(String textToEdit) {
        this.textToEdit = textToEdit;
    }

    @Override
    public void showError(String errorMessage) {
        // An empty message changes nothing; otherwise the error is shown, the text is recoloured
        // when an error colour is configured, and the info label is hidden.
        if (!BaseMethods.isNullOrEmptyString(errorMessage)) {
            tvErrorMessage.setVisibility(View.VISIBLE);
            tvErrorMessage.setText(errorMessage);
            if (!BaseMethods.isNullOrEmptyString(errorTextColor)) {
                edInputField.setTextColor(Color.parseColor(errorTextColor));
                tvInputField.setTextColor(Color.parseColor(errorTextColor));
            }
            tvBottomInfoMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean validate() {
        // Marks the field as an amount for the base validation, refreshes userInputText from the
        // display and tells the callback before the base class validates.
        isAmountField = true;
        userInputText = getInputText();
        onInputTextChanged(userInputText);
        return super.validate();
    }

    /**
     * Builds the display text: a leading "-" is written first, then the symbol when the flag is
     * "1" and a symbol is given. A leading "+" or "-" is removed from the digits, so "+" never
     * appears in the output. Empty or null text gives "".
     */
    public String getFormattedText(Map<String, String> amountInfo, String currency_precision) {

        String inputText = amountInfo.get(PropertyId.MESSAGE.getPropertyId());
        StringBuilder formattedAmount = new StringBuilder();
        if (!BaseMethods.isNullOrEmptyString(inputText)) {
            if (inputText.charAt(0) == '-') {
                formattedAmount.append('-');
            }
            String currency_symbol = amountInfo.get("currency_symbol");
            // The symbol is appended only when the show-symbol flag is "1" and a symbol was
            // supplied.
            if ("1".equals(amountInfo.get(PropertyId.SHOW_CURRENCY_SYMBOL.getPropertyId())) && currency_symbol != null) {
                formattedAmount.append(currency_symbol);
            }
            if (inputText.charAt(0) == '-' || inputText.charAt(0) == '+')
                inputText = inputText.substring(1);

            // The prelogin setting "Y" chooses the formatter that adds grouping separators;
            // without that response, or with any other value, the formatter without grouping
            // separators is used.
            if (Integer.parseInt(currency_precision) > 0) {

                if (CacheManager.getInstance().getPreloginInfoResponse() != null && "Y".equalsIgnoreCase(CacheManager.getInstance().getPreloginInfoResponse().getShowAmountSeperatorForInput())) {
                    formattedAmount.append(BaseMethods.formatDecimals(inputText, Integer.parseInt(currency_precision)));
                } else {
                    formattedAmount.append(BaseMethods.formatDecimalsWithoutGroupingSeparator(inputText, Integer.parseInt(currency_precision)));
                }
            } else {
                // At zero precision any fraction is cut off, not rounded: everything but digits
                // and dots is removed and the result is cast to int, so "12.9" becomes "12".
                if (!BaseMethods.isNullOrEmptyString(inputText) && inputText.contains(".")) {
                    int decimal = (int) Double.parseDouble(inputText.replaceAll("[^\\d.]", ""));

                    if (CacheManager.getInstance().getPreloginInfoResponse() != null && "Y".equalsIgnoreCase(CacheManager.getInstance().getPreloginInfoResponse().getShowAmountSeperatorForInput())) {
                        formattedAmount.append(BaseMethods.formatDecimals(String.valueOf(decimal), 0));
                    } else {
                        formattedAmount.append(BaseMethods.formatDecimalsWithoutGroupingSeparator(String.valueOf(decimal), 0));
                    }
                } else {
                    if (CacheManager.getInstance().getPreloginInfoResponse() != null && "Y".equalsIgnoreCase(CacheManager.getInstance().getPreloginInfoResponse().getShowAmountSeperatorForInput())) {
                        formattedAmount.append(BaseMethods.formatDecimals(inputText, 0));
                    } else {
                        formattedAmount.append(BaseMethods.formatDecimalsWithoutGroupingSeparator(inputText, 0));
                    }
                }
            }
        }
        return formattedAmount.toString();
    }
}
