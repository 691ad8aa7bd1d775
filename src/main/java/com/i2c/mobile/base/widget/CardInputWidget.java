/*
 * A card-number input widget configured from a property map. getView inflates the layout and binds
 * the views, so it has to run before applyProperties. applyProperties styles those views and picks
 * single-card or multiple-card mode from the configured card lengths. On each text change,
 * onInputTextChanged draws a formatted copy of the input into a separate hint view, padding
 * unfilled positions with X and optionally styling masking characters, and sets a card-network
 * icon from the unmasked number. When custom secure input is "1", pressed and released swap the
 * edit field between the unmasked and masked text, and validate checks the digit count against the
 * configured lengths.
 */
package com.i2c.mobile.base.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.CardStates;
import com.i2c.mobile.base.enums.CardType;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.ToggleInputWidgetInterface;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.ui.CustomTypefaceSpan;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Implements ActionMode.Callback so the edit field's selection menu can be refused, and
 * ToggleInputWidgetInterface so the secure-input toggle can call pressed and released on this
 * widget.
 */
public class CardInputWidget extends AbstractInputWidget implements ActionMode.Callback, ToggleInputWidgetInterface {

    /**
     * Fills every position not yet typed in the hint view; for example, a cardMaxLength of 16
     * gives sixteen of these before formatting.
     */
    public static final String HINT_CHARACTER = "X";
    /**
     * Set only through overrideFontSizes; when true, the single-card text size comes from
     * FONT_SIZE instead of the built-in sizes.
     */
    boolean isOverRidePropsFromVC;
    /**
     * Read by setText to build the typeface span for masking characters, so it holds FONT_NAME
     * only after applyProperties has run.
     */
    private String fontName;
    private TextView tvCardWidgetHeader, customHintText, tvCardWidgetError, tvFieldInfoLabel;
    private ImageView ivCardWidgetViewType, imgInfo, ivCardWidgetViewLogo;
    private LinearLayout lytCardWidgetError;
    private RelativeLayout backgroundView, lytCardWidgetView;
    /**
     * maskedString keeps the edit-field text captured in secure mode and is restored by released;
     * customSecureInput "1" enables the toggle; shwFieldInfoLabel "1" lets the info label replace
     * the hint while the field is empty and unfocused.
     */
    private String maskedString, customSecureInput, shwFieldInfoLabel;
    /**
     * Raw strings from CARD_LENGTHS split on commas; validate compares them verbatim with
     * String.valueOf of the digit count, so "16,19" accepts lengths 16 and 19.
     */
    private List cardLengths;
    private MultiStatesWidget multiStatesWidget;
    private CardStates selectedCardState;
    /**
     * bg_color and border_color get defaults in validateProperties when unconfigured, are
     * overwritten in applyProperties when configured, and are then drawn onto backgroundView.
     */
    private int bg_color;
    private int border_color;

    public CardInputWidget(Context context, Map<String, String> viewModelProperties, BaseFragment parentFragment) {
        super(context, viewModelProperties, parentFragment);
    }

    private void initializeView(final View view) {
        edInputField = view.findViewById(R.id.etCardWidgetView);
        tvCardWidgetHeader = view.findViewById(R.id.tvCardWidgetHeader);
        tvCardWidgetError = view.findViewById(R.id.tvCardWidgetError);
        backgroundView = view.findViewById(R.id.backgroundView);
        ivCardWidgetViewType = view.findViewById(R.id.ivCardWidgetViewType);
        customHintText = view.findViewById(R.id.dummyHintText);
        tvFieldInfoLabel = view.findViewById(R.id.tvFieldInfoLabel);
        lytCardWidgetError = view.findViewById(R.id.lytCardWidgetError);
        ivCardWidgetViewLogo = view.findViewById(R.id.ivCardWidgetViewLogo);
        multiStatesWidget = view.findViewById(R.id.toggleBtn);
        lytCardWidgetView = view.findViewById(R.id.lytCardWidgetView);
        imgInfo = view.findViewById(R.id.imgInfo);

        // The error row starts hidden; only showError makes it visible, and hideError or a text
        // change hides it again.
        lytCardWidgetError.setVisibility(View.GONE);
        // Long-press and selection are switched off, and this class's onCreateActionMode returns
        // false, so no copy or paste menu appears over the card number.
        edInputField.setLongClickable(false);

        edInputField.setCustomSelectionActionModeCallback(this);
        edInputField.setTextIsSelectable(false);
        multiStatesWidget.setVisibility(View.VISIBLE);

        // Set Automation Tags
        tvCardWidgetHeader.setTag("Label:" + vcId + widgetId);
        tvCardWidgetError.setTag("Error:" + vcId + widgetId);
        ivCardWidgetViewType.setTag("Image:" + vcId + widgetId);
        edInputField.setTag("Input:" + vcId + widgetId);
        imgInfo.setTag("Image:" + vcId + widgetId);

        // WIDGET_MARGIN must hold exactly four comma-separated integers; with any other count both
        // margins stay 0, and a non-integer entry throws NumberFormatException.
        int startMarginInt = 0, endMarginInt = 0;
        if (isPropertyConfigured(PropertyId.WIDGET_MARGIN.getPropertyId())) {
            String widgetMargins = getPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(widgetMargins)) {
                String[] widgetMarginArray = widgetMargins.split(",");
                if (widgetMarginArray.length == 4) {
                    endMarginInt = Integer.parseInt(widgetMarginArray[1]);
                    startMarginInt = Integer.parseInt(widgetMarginArray[3]);
                }
            }
        }

        LinearLayout lytCardWidgetViewLayout = view.findViewById(R.id.cardInputWidgetLayout);
        // In right-to-left locales the row is forced to left-to-right, so card digits and icons
        // keep their left-to-right order.
        if( AppManager.getCacheManager().getLocaleRTL() ) {
            lytCardWidgetViewLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // Element 1 becomes the top margin and element 3 the bottom margin; for example,
        // "0,10,0,20" gives top 10 and bottom 20 with no side margins.
        setMargins(lytCardWidgetViewLayout, 0, endMarginInt, 0, startMarginInt);
        setMargins(lytCardWidgetView, widthAdjustment("22"), 0, widthAdjustment("22"), 0);
        edInputField.setPadding(widthAdjustment("15"), 0, 0, 0);
        customHintText.setPadding(widthAdjustment("15"), 0, 0, 0);
        tvFieldInfoLabel.setPadding(widthAdjustment("15"), 0, 0, 0);
        // Unlike the padding around it, these values are raw pixels and do not go through
        // widthAdjustment.
        multiStatesWidget.setPadding(2, 0, 25, 0);

        setMargins(backgroundView, widthAdjustment("15"), heightAdjustment("30"), widthAdjustment("15"), heightAdjustment("15"));
        setMargins(imgInfo, widthAdjustment("-5"), heightAdjustment("30"), widthAdjustment("17"), heightAdjustment("15"));
        ivCardWidgetViewLogo.setPadding(widthAdjustment("30"), heightAdjustment("34"), 0, 0);
        ivCardWidgetViewType.setPadding(0, heightAdjustment("34"), widthAdjustment("30"), 0);

        // Done or a plain enter hides the keyboard, drops focus and consumes the event; any other
        // action returns false so default handling continues.
        edInputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    BaseMethods.hideKeyboard((Activity) context);
                    edInputField.clearFocus();
                    return true;
                }
                return false;
            }
        });
    }

    private void setListener() {
        // The click sends the info icon's tag to the parent fragment, which identifies this widget
        // by its vcId and widgetId.
        imgInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                parentFragment.onUtilityBtnClicked(imgInfo.getTag().toString(), null);
            }
        });
    }

    /**
     * Only views whose layout params support margins are changed; any other view is left as it is
     * without error.
     */
    private void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override public void applyProperties() {
        super.applyProperties();

        // CURSOR_COLOR is used as the edit field's text color.
        if (isPropertyConfigured(PropertyId.CURSOR_COLOR.getPropertyId())) {
            edInputField.setTextColor(Color.parseColor(getPropertyValue(PropertyId.CURSOR_COLOR.getPropertyId())));
        }

        if (isPropertyConfigured(PropertyId.HINT_MSG.getPropertyId())) {
            edInputField.setHint(getPropertyValue(PropertyId.HINT_MSG.getPropertyId()));
        }

        if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId())) {
            fontName = getPropertyValue(PropertyId.FONT_NAME.getPropertyId());
        }

        // The toggle is hidden when CUSTOM_SECURE_INPUT is missing or "0". This must happen before
        // the size branch below, because that branch reads the toggle's visibility.
        if (isPropertyConfigured(PropertyId.CUSTOM_SECURE_INPUT.getPropertyId())) {
            customSecureInput = getPropertyValue(PropertyId.CUSTOM_SECURE_INPUT.getPropertyId());
            if (customSecureInput.equalsIgnoreCase("0")) {
                multiStatesWidget.setVisibility(View.GONE);
            }
        } else {
            multiStatesWidget.setVisibility(View.GONE);
        }

        if (isPropertyConfigured(PropertyId.CARD_LENGTHS.getPropertyId())) {
            cardLengths = Arrays.asList(getPropertyValue(PropertyId.CARD_LENGTHS.getPropertyId()).split(","));
        } else {
            cardLengths = Collections.emptyList();
        }

        // More than one configured length selects MULTIPLE_CARDS; zero or one selects SINGLE_CARD.
        // For example, "16,19" gives multiple, while "16" or no property gives single.
        selectedCardState = (!cardLengths.isEmpty() && cardLengths.size() > 1) ? CardStates.MULTIPLE_CARDS : CardStates.SINGLE_CARD;

        // Multiple-card mode uses the edit field's own hint and hides the overlay only when
        // HINT_MSG is configured.
        if (selectedCardState == CardStates.MULTIPLE_CARDS) {
            if (isPropertyConfigured(PropertyId.HINT_MSG.getPropertyId())) {
                edInputField.setHint(getPropertyValue(PropertyId.HINT_MSG.getPropertyId()));
                customHintText.setVisibility(View.GONE);
            }
        } else {
            // Single-card mode clears the native hint and shows the overlay instead, filled with
            // cardMaxLength X characters and passed through applyFormatter so it takes the same
            // grouping as typed digits.
            edInputField.setHint("");
            String hintStr = "";
            customHintText.setVisibility(View.VISIBLE);
            customHintText.setInputType(InputType.TYPE_NULL);
            for (int i = 0; i < cardMaxLength; i++) {
                hintStr = hintStr.concat(HINT_CHARACTER);
            }
            hintStr = applyFormatter(hintStr);
            customHintText.setText(hintStr);

            // Set text appearance for masked string
            float textSizeNew = 0f;
            // With the override on but no FONT_SIZE, textSizeNew stays 0f. Otherwise, for a length
            // up to 16 the toggle gives 20 and no toggle gives 23; for a longer number it gives 18
            // or 20.
            if (isOverRidePropsFromVC) {
                if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId())) {
                    textSizeNew = BaseMethods.getAdjustedTextSize(getPropertyValue(PropertyId.FONT_SIZE.getPropertyId()), context);
                }
            } else {
                if (cardMaxLength <= 16) {
                    textSizeNew = BaseMethods.getAdjustedTextSize(
                            multiStatesWidget.getVisibility() == View.VISIBLE ? Float.toString(20f) : Float.toString(23f), context);
                } else {
                    textSizeNew = BaseMethods.getAdjustedTextSize(
                            multiStatesWidget.getVisibility() == View.VISIBLE ? Float.toString(18f) : Float.toString(20f), context);
                }
            }
            // The overlay, edit field and info label get one shared size, so the formatted hint
            // and typed digits render at the same scale.
            customHintText.setTextSize(textSizeNew);
            edInputField.setTextSize(textSizeNew);
            tvFieldInfoLabel.setTextSize(textSizeNew);
        }

        if (isPropertyConfigured(PropertyId.LBL_FONT.getPropertyId())) {
            // This local variable shadows the fontName field, so the label font never reaches
            // setText.
            String fontName = getPropertyValue(PropertyId.LBL_FONT.getPropertyId());
            tvCardWidgetHeader.setTypeface(BaseMethods.get(context, fontName));
        }

        if (isPropertyConfigured(PropertyId.LBL_FONT_COLOR.getPropertyId())) {
            tvCardWidgetHeader.setTextColor(Color.parseColor(getPropertyValue(PropertyId.LBL_FONT_COLOR.getPropertyId())));
        }

        if (isPropertyConfigured(PropertyId.LBL_FONT_SIZE.getPropertyId())) {
            tvCardWidgetHeader.setTextSize(Float.parseFloat(getPropertyValue(PropertyId.LBL_FONT_SIZE.getPropertyId())));
        }

        // The header is hidden entirely when no label message is configured.
        if (isPropertyConfigured(PropertyId.LBL_MSG_ID.getPropertyId())) {
            tvCardWidgetHeader.setText(getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()));
        }else{
            tvCardWidgetHeader.setVisibility(View.GONE);
        }

        if (isPropertyConfigured(PropertyId.ERROR_FONT.getPropertyId())) {
            String fontName = getPropertyValue(PropertyId.ERROR_FONT.getPropertyId());
            tvCardWidgetError.setTypeface(BaseMethods.get(context, fontName));
        }

        if (isPropertyConfigured(PropertyId.ERROR_FONT_SIZE.getPropertyId())) {
            tvCardWidgetError.setTextSize(Float.parseFloat(getPropertyValue(PropertyId.ERROR_FONT_SIZE.getPropertyId())));
        }

        if (isPropertyConfigured(PropertyId.ERROR_MSG.getPropertyId())) {
            tvCardWidgetError.setText(getPropertyValue(PropertyId.ERROR_MSG.getPropertyId()));
        }

        if (isPropertyConfigured(PropertyId.ERROR_TXT_COLOR.getPropertyId())) {
            tvCardWidgetError.setTextColor(Color.parseColor(getPropertyValue(PropertyId.ERROR_TXT_COLOR.getPropertyId())));
        }

        if (isPropertyConfigured(PropertyId.ERROR_BG_COLOR.getPropertyId())) {
            int errorBgColor = Color.parseColor(getPropertyValue(PropertyId.ERROR_BG_COLOR.getPropertyId()));
            BaseMethods.setCustomBGView(lytCardWidgetError, errorBgColor, errorBgColor, 1, 0);
        }

        if (isPropertyConfigured(PropertyId.BORDER_COLOR.getPropertyId())) {
            border_color = Color.parseColor(getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId()));
        }

        if (isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId())) {
            bg_color = Color.parseColor(getPropertyValue(PropertyId.BG_COLOR.getPropertyId()));
        }
        // Runs whether or not the colors were configured, using either the configured values or
        // the defaults from validateProperties, with 2 and 0 as the last two arguments.
        BaseMethods.setCustomBGView(backgroundView, bg_color, border_color, 2, 0);

        // Only the value "1" passes this widget's properties to the toggle and registers this
        // widget as its listener; any other configured value hides it, and an unconfigured
        // property keeps the GONE set earlier.
        if (isPropertyConfigured(PropertyId.CUSTOM_SECURE_INPUT.getPropertyId())) {
            String customSecureInput = getPropertyValue(PropertyId.CUSTOM_SECURE_INPUT.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(customSecureInput) && customSecureInput.equalsIgnoreCase("1")) {
                multiStatesWidget.setWidgetProperties(getWidgetProperties());
                multiStatesWidget.applyProperties();
                multiStatesWidget.setInputWidgetInterface(this);
            } else {
                multiStatesWidget.setVisibility(View.GONE);
            }
        }


        // FONT_NAME styles the overlay and info label here; the edit field's own typeface is not
        // set in this method.
        if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId())) {
            customHintText.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId())));
            tvFieldInfoLabel.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId())));
        }

        if (isPropertyConfigured(PropertyId.HINT_COLOR.getPropertyId())) {
            customHintText.setTextColor(Color.parseColor(getPropertyValue(PropertyId.HINT_COLOR.getPropertyId())));
        }

        if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId())) {
            if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())))
                tvFieldInfoLabel.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
        }

        if (isPropertyConfigured(PropertyId.INFO_IMG_NAME.getPropertyId())) {
            String infoImageName = getPropertyValue(PropertyId.INFO_IMG_NAME.getPropertyId());
            // getIdentifier returns 0 for an unknown drawable name, and that id is passed on to
            // setImageResource.
            int infoImageResId = getResources().getIdentifier(infoImageName, "drawable", context.getPackageName());
            imgInfo.setImageResource(infoImageResId);
        }

        int bgImageResId = getImageResource(PropertyId.BG_IMAGE.getPropertyId());
        // The background image is applied only when getImageResource returns a positive id.
        if (bgImageResId > 0) {
            lytCardWidgetView.setBackgroundResource(bgImageResId);
        }

        Drawable logoImageDrawable = getImageDrawable(PropertyId.LOGO_IMAGE.getPropertyId());
        if (logoImageDrawable != null) {
            ivCardWidgetViewLogo.setImageDrawable(logoImageDrawable);
        }

        if (isPropertyConfigured(PropertyId.SHW_FIELD_INFO_LBL.getPropertyId())) {
            shwFieldInfoLabel = getPropertyValue(PropertyId.SHW_FIELD_INFO_LBL.getPropertyId());
        }

        if (isPropertyConfigured(PropertyId.FIELD_INFO_MSG.getPropertyId())) {
            if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.FIELD_INFO_MSG.getPropertyId())))
                tvFieldInfoLabel.setText(getPropertyValue(PropertyId.FIELD_INFO_MSG.getPropertyId()));
        }

        // In info-label mode the label replaces the hint and toggle until onFocusChanged swaps
        // them back.
        if ("1".equalsIgnoreCase(shwFieldInfoLabel)) {
            tvFieldInfoLabel.setVisibility(View.VISIBLE);
            customHintText.setVisibility(View.GONE);
            multiStatesWidget.setVisibility(View.GONE);
        }

        // The three text views lose their default backgrounds, so the custom background drawn on
        // backgroundView is what shows behind them.
        edInputField.setBackground(null);
        customHintText.setBackground(null);
        tvFieldInfoLabel.setBackground(null);
        setAccessibilityData();
    }

    /**
     * Clears Input Field.
     */
    public void clear() {
        // Both cached copies are emptied before setText(""), so neither the toggle nor getText can
        // bring back earlier digits.
        maskedString = "";
        originalString = "";
        setText("");
        BaseMethods.hideKeyboard((Activity) context);
        edInputField.clearFocus();
        if ("1".equalsIgnoreCase(shwFieldInfoLabel)) {
            tvFieldInfoLabel.setVisibility(View.VISIBLE);
            customHintText.setVisibility(View.GONE);
            multiStatesWidget.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the error shown by Input Field
     */
    public void clearError() {
        hideError();
    }

    /**
     * ITEM_DESCRIPTION wins over FIELD_INFO_MSG; with neither configured the label is an empty
     * string.
     */
    @Override protected String getTalkBackLabel() {
        StringBuilder talkBackLabel = new StringBuilder();
        if (isPropertyConfigured(PropertyId.ITEM_DESCRIPTION.getPropertyId())) {
            talkBackLabel.append(getPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId()));
        } else if (isPropertyConfigured(PropertyId.FIELD_INFO_MSG.getPropertyId())) {
            talkBackLabel.append(getPropertyValue(PropertyId.FIELD_INFO_MSG.getPropertyId()));
        }
        return talkBackLabel.toString();
    }

    /**
     * Returns user input field
     *
     * @return String obj
     */
    @Override
    public String getText() {
        // Returns "" when nothing was entered and IS_VISIBLE is "0". In secure mode it returns
        // originalString after removeUnwantedCharSet with textFormat. Otherwise it returns
        // userInputText as it stands, which can be null.
        if (userInputText == null && (isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId()) && "0".equals(getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId())))) {
            return "";
        } else if ("1".equalsIgnoreCase(customSecureInput)) {
            return BaseMethods.removeUnwantedCharSet(originalString, null, textFormat);
        } else {
            return userInputText;
        }
    }

    @Override
    public View getView() {
        // Inflating Widget Layout View Using Layout Inflater
        View view = getLayoutInflater().inflate(R.layout.card_input_widget, null, false);
        // The widget itself is sized to match its parent; the inflated view is created without a
        // parent and handed back to the caller to attach.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        initializeView(view);
        setListener();
        return view;// Returning Created View.
    }

    @Override
    protected void hideError() {
        lytCardWidgetError.setVisibility(View.GONE);
    }

    /**
     * Decides from edInputField.hasFocus() instead of the hasFocus argument. The label shows only
     * when the field is both unfocused and empty; otherwise the hint shows and the toggle returns
     * only in secure mode.
     */
    @Override protected void onFocusChanged(boolean hasFocus) {
        if ("1".equalsIgnoreCase(shwFieldInfoLabel)) {
            if (!edInputField.hasFocus() && BaseMethods.isNullOrEmptyString(edInputField.getText().toString())) {
                tvFieldInfoLabel.setVisibility(View.VISIBLE);
                customHintText.setVisibility(View.GONE);
                multiStatesWidget.setVisibility(View.GONE);
            } else {
                tvFieldInfoLabel.setVisibility(View.GONE);
                customHintText.setVisibility(View.VISIBLE);
                multiStatesWidget.setVisibility("1".equalsIgnoreCase(customSecureInput) ? View.VISIBLE : View.GONE);
            }
        }
    }
    @Override public void onState() {

    }

    @Override public void offState() {

    }


    /**
     * Builds what the overlay shows. In secure mode the edit field holds masked text, so it is
     * saved as maskedString and the card network is read from originalString instead.
     */
    @Override protected void onInputTextChanged(String input) {
        String cardNumber = input;

        if (!BaseMethods.isNullOrEmptyString(customSecureInput) && customSecureInput.equalsIgnoreCase("1")) {
            this.maskedString = input;
            cardNumber = originalString;
        } else {
            cardNumber = input;
        }

        // In single-card mode the typed digits are padded from the current hint. For example, a
        // formatted sixteen-X hint and input "4111" become "4111XXXXXXXXXXXX", which is formatted
        // again, so the overlay keeps its full length as digits arrive.
        if (!BaseMethods.isNullOrEmptyString(textFormat) && (selectedCardState == CardStates.SINGLE_CARD)) {
            String maskedStr = customHintText.getText().toString();
            String hintString = BaseMethods.removeUnwantedCharSet(maskedStr, null, textFormat);
            String inputString = BaseMethods.removeUnwantedCharSet(input, null, textFormat);
            SpannableStringBuilder sb = new SpannableStringBuilder(inputString);
            for (int i = inputString.length(); i < hintString.length(); i++) {
                sb.insert(i, HINT_CHARACTER);
            }
            input = applyFormatter(sb.toString());
        }
        // Colour and typeface spans cover the first to the last masking character. If none is
        // present, indexOf returns -1 and setSpan throws, which is caught and logged, and the text
        // is still shown without styling.
        if (!BaseMethods.isNullOrEmptyString(customSecureInput) && ("1".equalsIgnoreCase(customSecureInput)) && isMaskingOn) {
            Spannable sa = new SpannableString(input);
            try {
                if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId())) {
                    String fontName = getPropertyValue(PropertyId.FONT_NAME.getPropertyId());
                    Typeface fontTypeface = BaseMethods.get(context, fontName);
                    if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId())) {
                        String fontColor = getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId());
                        sa.setSpan(new ForegroundColorSpan(Color.parseColor(fontColor)),
                                input.indexOf(maskingCharacter), input.lastIndexOf(maskingCharacter) + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    sa.setSpan(new CustomTypefaceSpan("", fontTypeface), input.indexOf(maskingCharacter),
                            input.lastIndexOf(maskingCharacter) + 1,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            } catch (IndexOutOfBoundsException ie) {
                BaseMethods.debugLogE("Exception", ie.getMessage());
            }
            customHintText.setText(sa);
            customHintText.setVisibility(View.VISIBLE);
        } else {
            customHintText.setText(input);
        }

        // The icon is replaced only for a positive resource id, so an unrecognised prefix keeps
        // the previous icon; empty input clears it.
        if (!BaseMethods.isNullOrEmptyString(cardNumber)) {
            int cardNetworkImage = CardType.getEnum(BaseMethods.getCardNetworkId(cardNumber));
            if (cardNetworkImage > 0) {
                ivCardWidgetViewType.setImageResource(cardNetworkImage);
            }
        } else {
            ivCardWidgetViewType.setImageResource(0);
        }

        // Any edit dismisses a visible error.
        if (lytCardWidgetError != null && lytCardWidgetError.getVisibility() == View.VISIBLE)
            clearError();
    }

    /**
     * This method will be used for overriding font size of hint text and input text
     *
     * @param isVCTablet true to take the font size from the FONT_SIZE property
     */
    public void overrideFontSizes(boolean isVCTablet) {
        // Has effect only if called before applyProperties, which is the only place the flag is
        // read.
        this.isOverRidePropsFromVC = isVCTablet;
    }

    /**
     * While the toggle is held, masking is turned off, the unmasked number is shown and the cursor
     * moves to the end.
     */
    @Override
    public void pressed(String id) {
        if (edInputField != null && customSecureInput.equalsIgnoreCase("1")) {
            isMaskingOn = false;
            edInputField.setText(originalString);
            edInputField.setSelection(edInputField.getText().length());
        }
    }

    /**
     * On release, masking is turned back on and the edit field shows the masked text saved by
     * onInputTextChanged.
     */
    @Override
    public void released(String id) {
        if (edInputField != null && customSecureInput.equalsIgnoreCase("1")) {
            isMaskingOn = true;
            edInputField.setText(maskedString);
            edInputField.setSelection(edInputField.getText().length());
        }

    }

    /**
     * If APP_LOGO_DESCRIPTION is set, the logo becomes focusable and uses it as its content
     * description.
     */
    @Override protected void setAccessibilityData() {
        super.setAccessibilityData();
        if (!BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty(PropertyId.APP_LOGO_DESCRIPTION.getPropertyId()))) {
            ivCardWidgetViewLogo.setFocusable(true);
            ivCardWidgetViewLogo.setContentDescription(BaseMethods.getAppProperty(PropertyId.APP_LOGO_DESCRIPTION.getPropertyId()));
        }
        edInputField.setAccessibilityDelegate(new View.AccessibilityDelegate() {

            @Override public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                String talkBackDesc = getTalkBackLabel();
                // Digits are appended to the spoken label only while masking is off, and they are
                // spaced by getSeparatedDigits so they are read one by one.
                if(!BaseMethods.isNullOrEmptyString(getText()) && !isMaskingOn)
                    talkBackDesc = talkBackDesc + BaseMethods.getSeparatedDigits(getText());
                info.setText(talkBackDesc);
                customHintText.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                tvFieldInfoLabel.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        });

        // The toggle's description is built from message entries chosen by isMaskingOn, and it is
        // reported to accessibility services as a Button.
        multiStatesWidget.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (isMaskingOn)
                    multiStatesWidget.setContentDescription(BaseMethods.getMessages(context, "13059") + " " + BaseMethods.getMessages(context, "10363"));
                else
                    multiStatesWidget.setContentDescription(BaseMethods.getMessages(context, "13060") + " " + BaseMethods.getMessages(context, "10363"));
                info.setClassName(Button.class.getName());
            }
        });
    }

    @Override
    public void setText(EditText et, String text, StringBuilder unmaskedStr) {
        // The text argument is replaced by unmaskedStr. In secure mode with masking on, the
        // masking characters get the TEXT_COLOR and fontName typeface spans, and a missing mask
        // character is caught the same way as in onInputTextChanged.
        text = unmaskedStr.toString();
        if (!BaseMethods.isNullOrEmptyString(customSecureInput) && ("1".equalsIgnoreCase(customSecureInput)) && isMaskingOn) {
            Spannable sa = new SpannableString(text);
            try {
                Typeface fontTypeface = BaseMethods.get(context, fontName);
                if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId())) {
                    String fontColor = getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId());
                    sa.setSpan(new ForegroundColorSpan(Color.parseColor(fontColor)),
                            text.indexOf(maskingCharacter), text.lastIndexOf(maskingCharacter) + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                sa.setSpan(new CustomTypefaceSpan("", fontTypeface), text.indexOf(maskingCharacter),
                        text.lastIndexOf(maskingCharacter) + 1,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } catch (IndexOutOfBoundsException io) {
                BaseMethods.debugLogE("Exception", io.getMessage());
            }
            et.setText(sa);
        } else {
            et.setText(text);
        }
    }

    @Override
    public void showError(String errorMsg) {
        lytCardWidgetError.setVisibility(View.VISIBLE);
        tvCardWidgetError.setText(errorMsg);
    }

    public void showInfoIcon() {
        imgInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Validates the Input against defined rules under properties
     *
     * @param input String Obj
     * @return boolean Obj
     */
    public boolean validate(String input) {
        if (!BaseMethods.isNullOrEmptyString(textFormat)) {
            input = BaseMethods.removeUnwantedCharSet(input, null, textFormat);
        }
        if (cardLengths.contains(String.valueOf(input.length()))) {
            return true;
        } else {
            showError(getPropertyValue(PropertyId.ERROR_MSG.getPropertyId()));
            return false;
        }
    }

    @Override
    protected void validateProperties() {
        // Defaults are set only for colors not configured, so applyProperties can still draw
        // backgroundView with valid colors.
        super.validateProperties();
        if (!isPropertyConfigured(PropertyId.BORDER_COLOR.getPropertyId())) {
            border_color = Color.parseColor("#4CB468");
        }

        if (!isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId())) {
            bg_color = Color.parseColor("#189759");
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }
}
