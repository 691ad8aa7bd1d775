/*
 * Builds and drives a configurable text-input widget whose look and behaviour come from a string
 * property map: getView inflates a material or default layout and binds its views,
 * validateProperties fills in default divider colors and font sizes, and applyProperties turns the
 * configured properties into fonts, label style, keyboards, images, utility buttons and a country
 * selector. After setup, the base class's focus and text hooks (onFocusChanged,
 * onInputTextChanged) move a floating label, update a character counter and colour or fill a
 * divider. The divider is a ProgressBar in the default layout and a border stroke in the material
 * layouts. A MultiStatesWidget toggle and optional utility buttons switch masking or password
 * reveal through pressed and released, while showError, hideError and the on/off/neutral state
 * methods change the divider. Amount fields also listen on EventBus for a card-update event and
 * unregister when detached.
 */
package com.i2c.mobile.base.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.i2c.mobile.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.AmountKeyboard;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.InputStyleOptions;
import com.i2c.mobile.base.enums.MultiStateActionType;
import com.i2c.mobile.base.enums.MultiStateWidgetTypes;
import com.i2c.mobile.base.enums.TalkBackStyle;
import com.i2c.mobile.base.enums.UtilButtonNames;
import com.i2c.mobile.base.enums.UtilityButtonActionType;
import com.i2c.mobile.base.enums.UtilityButtonClickType;
import com.i2c.mobile.base.enums.WidgetDependentActions;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.BaseSelectorCallback;
import com.i2c.mobile.base.listener.DefaultInputWidgetCallbacks;
import com.i2c.mobile.base.listener.DoneCallback;
import com.i2c.mobile.base.listener.MultiStateWidgetClickListener;
import com.i2c.mobile.base.listener.TextChangeCallback;
import com.i2c.mobile.base.listener.ToggleInputWidgetInterface;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.CountryDetailDao;
import com.i2c.mobile.base.ui.CustomTypefaceSpan;
import com.i2c.mobile.base.util.BaseMethods;

import io.devlight.xtreeivi.cornercutlinearlayout.CornerCutLinearLayout;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DefaultInputWidget extends AbstractInputWidget implements ToggleInputWidgetInterface, BaseSelectorCallback, DoneCallback, CountryCodeSelectorVC.CountryCodeSelectorCallback {
    /**
     * Duration in milliseconds shared by the divider progress animators and by both the label
     * translation and the text-size animation in startLabelAnimation.
     */
    private static final int animationDuration = 300;
    /**
     * App-property key whose value, when non-empty, replaces the default bullet as the mandatory
     * sign that loadMandatoryDot appends and hideMandatoryIconFromLabel removes.
     */
    private static final String MANDATORY_FIELDS_TEXT_APP_PROPERTY = "mandatory_field_text";
    /**
     * Milliseconds used both to ignore repeat taps that would open the custom amount keyboard and
     * to keep a single-click utility button disabled after it fires.
     */
    private static final int disableTimer = 1000;
    protected LinearLayout llAnimate;
    protected TextView tvLabel;
    protected TextView tvLabelAnimate;
    protected TextView tvErrorMessage, tvCharacterInfo;
    protected ProgressBar dividerView;
    protected ImageView ivLeftImg;
    protected ImageView ivRightBottomImg;
    protected TextChangeCallback callback;
    protected MultiStatesWidget multiStatesWidget;
    /**
     * Style string from INPUT_STYLE_OPTS; read in getView before the layout is inflated and again
     * in applyProperties and onInputTextChanged, and every isMaterial/isMaterialInput check
     * compares against it.
     */
    private String labelType;
    private TextView tvBottomHint;
    /**
     * When true the divider reflects password strength from passwordWidget instead of focus and
     * validation; set by setPasswordWidget or by a DIVIDER_DEFAULT_PROGRESS value other than "1".
     */
    private boolean isCustomProgressEnabled;
    /**
     * Set by the input's accessibility delegate once the field is secure or masking is on; the
     * toggle's delegate then describes an empty toggle as a show/hide control instead of hiding it
     * from accessibility.
     */
    private boolean isSecureMasking;
    /**
     * True while the value is revealed through pressed and false after released; isSecureAndMasked
     * and the toggle's content description read it to decide whether the field is announced as
     * hidden.
     */
    private boolean isMaskingOnAccessibility;
    /**
     * When true the toggle's accessibility node gets no class name instead of being reported as a
     * Button.
     */
    private boolean skipRole;
    private ImageView ivClearText;
    private RelativeLayout defaultInputBorderLayout;
    private CornerCutLinearLayout cornerCutLinearLayout;
    private View tempView;
    /**
     * Text from the last onInputTextChanged call for the floating_hint and material_hint styles;
     * it decides whether the label must float up again and is returned first by getFormattedText
     * when non-empty.
     */
    private String previouString;
    /**
     * Border color currently drawn in material layouts, recorded by setBorderColor so
     * setDividerProgress can tell whether the focus or the error color is showing before reverting
     * to the background color.
     */
    private int selectedColor;
    /**
     * This and the next two fields keep the progress, secondary and background colors passed to
     * createIndeterminateProgressDrawable in material styles, where no ProgressBar layers hold
     * them.
     */
    private int progressColorBorder;
    private int secProgressColorBorder;
    private int backgroundColourBorder;
    /**
     * elapsedRealtime of the last accepted tap on a custom-keyboard field; the initial 0 lets the
     * first tap through.
     */
    private long mLastClickTime = 0;
    private PasswordWidget passwordWidget;
    /**
     * When set through setMultiWIdgetMandatory, toggle changes in changeStates ask the parent
     * fragment to re-check its button widgets.
     */
    private boolean isMandatoryMultiWgt = false;
    /**
     * Latest field text while MASKING_ENABLED is on; released restores it when masking is turned
     * back on, and clear empties it.
     */
    private String maskedString = "";
    protected RelativeLayout selectorView;
    /**
     * Created lazily on the first selector tap and kept, so later taps reuse the same bottom sheet
     * and its selected data.
     */
    private CountryCodeSelectorVC countrySelector = null;
    /**
     * Non-null only when the parent fragment implements the callback interface; error and
     * popup-button notifications are skipped otherwise.
     */
    private DefaultInputWidgetCallbacks defaultInputWidgetCallbacks;
    private TextView tvMidLabel;
    private ImageView ivMidImg;
    private LinearLayout utilityBtnLyt;

    /**
     * Instantiates a new base input widget.
     *
     * @param context          the context
     * @param attrs            the attrs
     * @param widgetProperties the widget properties
     * @param parentFragment   the parent fragment
     */
    public DefaultInputWidget(Context context, Map<String, String> attrs, Map<String, String> widgetProperties, BaseFragment parentFragment) {
        super(context, attrs, widgetProperties, parentFragment);
        // The parent fragment doubles as the callback target when it implements
        // DefaultInputWidgetCallbacks; the three-argument constructor at the end never sets it, so
        // widgets built that way send no error or utility-button notifications.
        if (parentFragment instanceof DefaultInputWidgetCallbacks) {
            defaultInputWidgetCallbacks = (DefaultInputWidgetCallbacks) parentFragment;
        }
    }

    /**
     * Handling actions performed on focus state change of widget.
     * On focus gain the error message and character info are announced and the divider is filled,
     * on focus loss the value is validated and the divider colors are updated accordingly.
     *
     * @param hasFocus the has focus
     */
    private void checkOnFocusChanged(boolean hasFocus) {
        // Spoken only on focus gain, so a screen reader user landing on a field in error hears the
        // message currently shown.
        if (hasFocus && isErrorShown) {
            tvErrorMessage.announceForAccessibility(tvErrorMessage.getText().toString());
        }
        if (hasFocus && tvCharacterInfo != null && !BaseMethods.isNullOrEmptyString(tvCharacterInfo.getText().toString())) {
            tvCharacterInfo.announceForAccessibility(tvCharacterInfo.getText().toString());
        }
        // Dependent-widget mode: with dependent ids and an action type of "equal", focus loss runs
        // the dependent action instead of the divider logic below; the action name is read from
        // the property and passed to WidgetDependentActions.valueOf.
        if (isPropertyConfigured(PropertyId.DEPENDENT_WIDGET_IDS.getPropertyId()) && isPropertyConfigured(PropertyId.DEPENDENT_WIDGET_ACTION_TYPE.getPropertyId()) &&
                getPropertyValue(PropertyId.DEPENDENT_WIDGET_ACTION_TYPE.getPropertyId()).equalsIgnoreCase("equal")) {
            // disableShowError is a one-shot flag: clearText sets it, then its clearFocus produces
            // a focus-loss call that lands in the else branch and resets it, so clearing a field
            // does not trigger the comparison; any focus gain also resets it.
            if (!hasFocus && !disableShowError) {
                WidgetDependentActions.valueOf(getPropertyValue(PropertyId.DEPENDENT_WIDGET_ACTION_TYPE.getPropertyId())).performAction(false, this);
            } else {
                disableShowError = false;
            }
        } else {
            // Password-strength dividers are driven from onInputTextChanged, so focus changes
            // leave them alone.
            if (!isCustomProgressEnabled) {
                if (hasFocus && !isErrorShown) {
                    // Focus gain fills the secondary (focus-colored) layer; while an error is
                    // shown the error fill is kept instead.
                    setDividerProgress(100, true);
                } else if (!isErrorShown) {
                    // Validation on focus loss runs only when there is no toggle, the toggle is
                    // not in its on state, or it sits in the neutral or dirty state, so a toggle
                    // already on keeps its own divider colors.
                    if (multiStatesWidget == null || !multiStatesWidget.isOnStateActive() || multiStatesWidget.getCurrentState() == MultiStateWidgetTypes.NEUTRAL_STATE.getValue() || multiStatesWidget.getCurrentState() == MultiStateWidgetTypes.DIRTY_STATE.getValue()) {
                        // Posted 80 ms later on the current thread's looper; a valid value then
                        // flashes the success colors, and setDividerFilledColor resets the divider
                        // two seconds after that.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (validate()) {
                                    setDividerSuccessColor();
                                    setDividerFilledColor();
                                }
                            }
                        }, 80);
                    }
                }
            }
        }
        //Setting visibility of Clear Text Icon
        if (edInputField.isFocusableInTouchMode() && (!isPropertyConfigured(PropertyId.MULTILINE.getPropertyId()) || !("1".equals(getPropertyValue(PropertyId.MULTILINE.getPropertyId()))))) {
            // Deferred by 100 ms; focus loss always hides the clear icon, while focus gain shows
            // it only if the field has text. Multiline fields and fields not focusable in touch
            // mode never get the icon.
            new Handler().postDelayed(() -> {
                if (!hasFocus) {
                    ivClearText.setVisibility(View.GONE);
                } else if (!BaseMethods.isNullOrEmptyString(getText())) {
                    ivClearText.setVisibility(View.VISIBLE);
                }
            }, 100);
        }
    }

    /**
     * Method to create a clip <code>Drawable</code> for <code>ProgressBar</code> with passed
     * parameter color
     *
     * @param color color to set.
     * @return ClipDrawable with passed color.
     */
    private Drawable createClipDrawable(@ColorInt int color) {
        // The ProgressBar drives a ClipDrawable through its level, so with START gravity and
        // HORIZONTAL orientation a progress of 40 out of 100 shows the left 40% of the colored
        // shape.
        ShapeDrawable shapeDrawable = createShapeDrawable(color);
        return new ClipDrawable(shapeDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
    }


    /**
     * Method to set the divider colors. For material styles the border color is set,
     * otherwise the layers of the <code>ProgressBar</code> drawable are replaced.
     *
     * @param backgroundColour       the background color.
     * @param progressColor          the progress color.
     * @param secondaryProgressColor the secondary progress color.
     */
    private void createIndeterminateProgressDrawable(@ColorInt int backgroundColour, @ColorInt int progressColor, @ColorInt int secondaryProgressColor) {

        // Material layouts have no visible ProgressBar divider, so only the background color is
        // drawn now, as the border stroke, and all three colors are kept for setDividerProgress to
        // choose from later.
        if (isMaterialInput() || isMaterial()) {
            setBorderColor(backgroundColour); // setting the border color
            this.backgroundColourBorder = backgroundColour;
            this.progressColorBorder = progressColor;
            this.secProgressColorBorder = secondaryProgressColor;
        } else {
            // Relies on the divider's drawable being a LayerDrawable with background, progress and
            // secondaryProgress layers, as the progress_horizontal drawable set in getView
            // provides; layers are swapped by id so the bar keeps its current progress values.
            LayerDrawable layerDrawable = (LayerDrawable) dividerView.getProgressDrawable();

            if (layerDrawable != null) {
                // Obtain MutableState to ensure sub-drawables have their own drawable-states
                layerDrawable.mutate();
                //Replace placeholder Drawables with our custom ones
                layerDrawable.setDrawableByLayerId(android.R.id.background, createShapeDrawable(backgroundColour));
                // The progress layer takes the second argument, which callers pass as the error
                // color, and the secondary layer the third, the focused or on color;
                // setDividerProgress animates the two layers separately.
                layerDrawable.setDrawableByLayerId(android.R.id.progress, createClipDrawable(progressColor));
                layerDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, createClipDrawable(secondaryProgressColor));
            }
        }
    }

    /**
     * Method to create <code>Drawable</code> for <code>ProgressBar</code> with passed
     * parameter color
     *
     * @param color color to set.
     * @return ShapeDrawable with passed color.
     */
    private ShapeDrawable createShapeDrawable(@ColorInt int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        // Using a rectangle-shaped Drawable
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    /**
     * Method to return resource id of given icon name
     *
     * @param iconName the icon-name
     * @return resource of the given icon-name
     */
    private int getDrawableResId(String iconName) {
        // Looks up a drawable by its resource name in the app's own package; the result is 0 when
        // no drawable has that name.
        return getResources().getIdentifier(iconName, "drawable", context.getPackageName());
    }

    /**
     * Styles only the final character, which loadMandatoryDot has made the mandatory sign: it is
     * raised, colored with R.color.mandatory_oval and sized at FLOATING_HINT_FONT_SIZE in dip.
     * Input from loadMandatoryDot is at least two characters, so length() - 1 is a valid start; a
     * multi-character sign has only its last character styled.
     */
    private Spannable getMandatoryIconAsText(String labelMsg) {
        Spannable word = new SpannableString(labelMsg);
        word.setSpan(new SuperscriptSpan(), word.length() - 1, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mandatory_oval)), word.length() - 1, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        word.setSpan(new AbsoluteSizeSpan((int) textSizeAdjustment(PropertyId.FLOATING_HINT_FONT_SIZE.getPropertyId()), true), word.length() - 1, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return word;
    }

    /**
     * True for the plain material style; unlike material_hint it hides tvLabel entirely instead of
     * floating it.
     */
    private boolean isMaterial() {
        return InputStyleOptions.material.getValue().equalsIgnoreCase(labelType);
    }

    /**
     * Checks Input is material_hint type.
     *
     * @return the boolean
     */
    private boolean isMaterialInput() {
        return InputStyleOptions.material_hint.getValue().equalsIgnoreCase(labelType);
    }

    /**
     * True when SECURE_INPUT is "1" and the value is not currently revealed; the accessibility
     * delegate then announces the label and the character count instead of the characters.
     */
    private boolean isSecureAndMasked() {
        return isPropertyConfigured(PropertyId.SECURE_INPUT.getPropertyId()) &&
                "1".equalsIgnoreCase(getPropertyValue(PropertyId.SECURE_INPUT.getPropertyId())) && !isMaskingOnAccessibility;
    }

    /**
     * Load mandatory dot.
     *
     * @param labelMsg the label msg
     * @return the label with the mandatory sign appended
     */
    private String loadMandatoryDot(String labelMsg) {
        // Example: label "Email" with no app property gives "Email •"; with the property set to
        // "*" it gives "Email *". The space before the sign keeps the result at least two
        // characters long.
        String appProp = BaseMethods.getAppProperty(MANDATORY_FIELDS_TEXT_APP_PROPERTY);
        String sign = BaseMethods.isNullOrEmptyString(appProp) ? "\u2022" : appProp;
        return labelMsg.concat(" ".concat(sign));
    }

    /**
     * Apply masking.
     */
    private void loadMaskProperty() {
        // Works on the text already in the field, which loadSourceAndMaskProperty loads just
        // before calling this.
        String etText = edInputField.getText().toString();
        //Replace '*' with the masking character and style it
        if (!BaseMethods.isNullOrEmptyString(etText) && isPropertyConfigured(PropertyId.MASKING_ENABLED.getPropertyId())
                && IS_FIELD_ENABLED.equals(getPropertyValue(PropertyId.MASKING_ENABLED.getPropertyId()))) {
            // Every '*' becomes replacementChar and the whole text is written back through setText
            // before any span is added, because the spans must index the new text.
            etText = etText.replaceAll("\\*", replacementChar);
            setText(etText);
            try {
                Typeface typeFace = BaseMethods.get(context, MASKING_FONT);
                // One span from the first to the last replacement character gives them the masking
                // font; e.g. "****1234" with one-character replacements covers offsets 0 to 4, and
                // any other characters between those positions are covered too. If indexOf finds
                // nothing the start is -1 and the catch below logs the exception, leaving the
                // replaced text unstyled.
                edInputField.getEditableText().setSpan(new CustomTypefaceSpan("", typeFace), etText.indexOf(replacementChar), etText.lastIndexOf(replacementChar) + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                if (isPropertyConfigured(PropertyId.MASK_CHAR_COLOR.getPropertyId())) {
                    String maskCharColor = getPropertyValue(PropertyId.MASK_CHAR_COLOR.getPropertyId());
                    // MASK_CHAR_COLOR must be a string Color.parseColor accepts, such as
                    // "#RRGGBB"; it colors the same range as the font span.
                    edInputField.getEditableText().setSpan(new ForegroundColorSpan(Color.parseColor(maskCharColor)), etText.indexOf(replacementChar), etText.lastIndexOf(replacementChar) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (IndexOutOfBoundsException exception) {
                BaseMethods.debugLogE("Exception", exception.getLocalizedMessage());
            }
        }
    }

    private void onLeftSelectorClick() {
        if (countrySelector == null)
            countrySelector = new CountryCodeSelectorVC();

        // Skips showing when the sheet is already visible or added, so a double tap cannot add the
        // same fragment twice; each show re-attaches the blur listener, the current country and
        // this widget as the selection callback.
        if (!countrySelector.isVisible() && !countrySelector.isAdded()) {
            countrySelector.setBlurredListener(parentFragment);
            countrySelector.setSelectedData(countryDetailObj);
            countrySelector.setCountryCodeSelectorCallback(this);
            ((BaseActivity) parentFragment.activity).showBottomBlurredDialog(parentFragment.getChildFragmentManager(), countrySelector);
        }
    }

    /**
     * Opens custom keyboard on widget click
     */
    private void openCustomKeyboard(String vcName) {
        // Requires the context to be a BaseActivity; the keyboard is shown on the child fragment
        // manager of the activity's visible fragment, not of parentFragment.
        BaseActivity baseActivity = (BaseActivity) context;
        // The keyboard starts from the current field text plus, when configured, MAX_LENGTH and
        // the VC_TITLE_MSG_ID title, and gets this widget as its callback.
        AmountKeyboard customKeyboard = new AmountKeyboard(vcName);
        customKeyboard.setTextToEdit(edInputField.getText().toString());
        if (isPropertyConfigured(PropertyId.MAX_LENGTH.getPropertyId()))
            customKeyboard.setMaxLength(getPropertyValue(PropertyId.MAX_LENGTH.getPropertyId()));
        customKeyboard.setTitle(getPropertyValue(PropertyId.VC_TITLE_MSG_ID.getPropertyId()));
        customKeyboard.setCallBack(this, (BaseActivity) context);
        baseActivity.showBottomBlurredDialog(baseActivity.getVisibleFragment().getChildFragmentManager(), customKeyboard);
    }

    /**
     * <p>Method to set the stroke color of defaultInputBorderLayout.
     *
     * @param color        the color of Border.
     */
    private void setBorderColor(int color) {
        // No-op on layouts without the border view. Otherwise the background must be a
        // GradientDrawable; its 1 dp stroke is recolored in place and selectedColor records the
        // choice for setDividerProgress.
        if (defaultInputBorderLayout != null) {
            selectedColor = color;
            GradientDrawable drawable = (GradientDrawable) defaultInputBorderLayout.getBackground();
            drawable.setStroke(BaseMethods.dpToPx(1), color);
        }
    }

    private void setCharacterInfoTextColor(int leftChars) {
        // At zero characters left the counter takes ERROR_TXT_COLOR; any other count, including a
        // negative one, takes BOTTOM_INFO_TXT_COLOR. When the matching color is not configured the
        // previous color stays.
        if (leftChars == 0) {
            if (isPropertyConfigured(PropertyId.ERROR_TXT_COLOR.getPropertyId())) {
                String errorColor = getPropertyValue(PropertyId.ERROR_TXT_COLOR.getPropertyId());
                tvCharacterInfo.setTextColor(Color.parseColor(errorColor));
            }
        } else {
            if (isPropertyConfigured(PropertyId.BOTTOM_INFO_TXT_COLOR.getPropertyId())) {
                String bottomInfoColor = getPropertyValue(PropertyId.BOTTOM_INFO_TXT_COLOR.getPropertyId());
                tvCharacterInfo.setTextColor(Color.parseColor(bottomInfoColor));
            }
        }
    }

    /**
     * Method to reset the divider colors and progress after a delay.
     */
    private void setDividerFilledColor() {
        // Two seconds after a successful validation the success colors are replaced by the normal
        // focus-out, error and focused colors and the secondary fill empties, so the success flash
        // is temporary.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createIndeterminateProgressDrawable(Color.parseColor(getPropertyValue(PropertyId.DIVIDER_FOCUS_OUT_COLOR.getPropertyId())),
                        Color.parseColor(getPropertyValue(PropertyId.DIVIDER_ERROR_COLOR.getPropertyId())),
                        Color.parseColor(getPropertyValue(PropertyId.DIVIDER_FOCUSED_COLOR.getPropertyId())));
                setDividerProgress(0, true);
            }
        }, 2000);

    }

    /**
     * Method to set color and behaviour of divider when text type in input view is as expected.
     */
    private void setDividerSuccessColor() {
        // The app-wide THEME_TEXT_COLOR serves as both background and secondary color, so the
        // whole divider shows that color; the fill is then requested at 0 and at 100 so the
        // secondary bar animates to full.
        String textColor = BaseMethods.getAppProperty(PropertyId.THEME_TEXT_COLOR.getPropertyId());
        createIndeterminateProgressDrawable(Color.parseColor(textColor),
                Color.parseColor(getPropertyValue(PropertyId.DIVIDER_ERROR_COLOR.getPropertyId())),
                Color.parseColor(textColor));
        setDividerProgress(0, true);
        setDividerProgress(100, true);
    }

    /**
     * Sets input params.
     *
     * @param isEmpty the is empty
     */
    private void setInputParams(boolean isEmpty) {
        // Only material_hint reflows the input. Empty text centers the selector row vertically
        // with no top padding while the label sits inside it; once text exists the row moves below
        // tvLabel with 1 dp of top padding. addRule(verb, 0) removes that rule.
        if (isMaterialInput()) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) selectorView.getLayoutParams();
            if (isEmpty) {
                edInputField.setPadding(0, 0, 0, 0);
                relativeParams.addRule(RelativeLayout.BELOW, 0);
                relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                edInputField.setPadding(0, BaseMethods.dpToPx(1), 0, 0);
                relativeParams.addRule(RelativeLayout.BELOW, tvLabel.getId());
                relativeParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            }
        }
    }

    private void setKeyboardProps() {
        // An InputConnection created from the field with a fresh EditorInfo is handed to the
        // in-app keyboard, so its key presses edit this field.
        InputConnection ic = edInputField.onCreateInputConnection(new EditorInfo());
        int height = edInputField.getHeight();
        int[] coordinates = new int[2];
        // The keyboard is told the field height plus the divider's on-screen top; e.g. a 120 px
        // field whose divider sits at y = 800 yields 920. KEYBOARD_TYPE falls back to "0" when
        // unset.
        dividerView.getLocationOnScreen(coordinates);
        String keyboardType = isPropertyConfigured(PropertyId.KEYBOARD_TYPE.getPropertyId()) ? getPropertyValue(PropertyId.KEYBOARD_TYPE.getPropertyId()) : "0";
        parentFragment.baseModuleCallBack.showKeyboard(height + coordinates[1], keyboardType);

        parentFragment.baseModuleCallBack.getKeyboard().setInputConnection(parentFragment, ic, this);
    }

    /**
     * Writes the same text to the static and the animated label; mandatory fields get the sign
     * appended and styled, so both views then carry a Spannable with a styled last character.
     */
    private void setMandatorylabelText(String propertyId) {
        String labelMsg = getPropertyValue(propertyId);
        if (isMandatory) {
            labelMsg = loadMandatoryDot(labelMsg);
            Spannable word = getMandatoryIconAsText(labelMsg);
            tvLabel.setText(word);
            tvLabelAnimate.setText(word);
        } else {
            tvLabel.setText(labelMsg);
            tvLabelAnimate.setText(labelMsg);
        }
    }

    /**
     * Sets the max character info text.
     *
     * @param editText the string
     * @param maxChar  the property value
     */
    private StringBuilder setMaxCharInfoText(String editText, int maxChar) {
        // Example with maxChar 20: empty text gives "20 " plus MAX_CHAR_MSG; "hello" gives "15 "
        // plus LEFT_CHAR_MSG and recolors the counter, which turns to the error color once exactly
        // 20 characters are typed.
        StringBuilder bottomInfo = new StringBuilder();
        if (editText.length() > 0) {
            int leftChars = maxChar - editText.length();
            bottomInfo.append(leftChars);
            bottomInfo.append(" ");
            bottomInfo.append(getPropertyValue(PropertyId.LEFT_CHAR_MSG.getPropertyId()));
            setCharacterInfoTextColor(leftChars);
        } else {
            bottomInfo.append(maxChar);
            bottomInfo.append(" ");
            bottomInfo.append(getPropertyValue(PropertyId.MAX_CHAR_MSG.getPropertyId()));
        }
        return bottomInfo;
    }

    /**
     * Apply properties.
     */
    @Override
    public void applyProperties() {
        // The base class applies its shared properties first; everything below reads the property
        // map, which is why makeReadOnly, makeEditable and setStateInactive change a property and
        // then re-apply.
        super.applyProperties();

        //Show if SHOW_TOGGLE is set to true
        String showToggle = getPropertyValue(PropertyId.SHOW_TOGGLE.getPropertyId());
        // A SHOW_TOGGLE of "1" hands the same property map to the toggle and registers this widget
        // for its pressed, released, on and off calls; any other value hides it.
        if (!BaseMethods.isNullOrEmptyString(showToggle) &&
                showToggle.equalsIgnoreCase("1")) {
            multiStatesWidget.setVisibility(View.VISIBLE);
            multiStatesWidget.setWidgetProperties(getWidgetProperties());
            multiStatesWidget.applyProperties();
            multiStatesWidget.setInputWidgetInterface(this);

        } else {
            multiStatesWidget.setVisibility(View.GONE);
        }

        //If Label is mandatory (mark it with the mandatory sign)
        if (isPropertyConfigured(PropertyId.LBL_MSG_ID.getPropertyId())) {
            setMandatorylabelText(PropertyId.LBL_MSG_ID.getPropertyId());
        }

        //Setting label fonts, size and color
        if (isPropertyConfigured(PropertyId.LBL_FONT.getPropertyId())) {
            tvLabel.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.LBL_FONT.getPropertyId())));
            tvLabelAnimate.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.LBL_FONT.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.LBL_FONT_SIZE.getPropertyId())) {
            tvLabel.setTextSize(textSizeAdjustment(PropertyId.LBL_FONT_SIZE.getPropertyId()));
            // The animated in-field label follows FONT_SIZE, the input text size, while tvLabel
            // follows LBL_FONT_SIZE; the floating styles below then set both to FONT_SIZE.
            tvLabelAnimate.setTextSize(textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.LBL_FONT_COLOR.getPropertyId())) {
            tvLabel.setTextColor(Color.parseColor(getPropertyValue(PropertyId.LBL_FONT_COLOR.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.HINT_COLOR.getPropertyId())) {
            tvLabelAnimate.setTextColor(Color.parseColor(getPropertyValue(PropertyId.HINT_COLOR.getPropertyId())));
        }

        //Setting error-message fonts, size and color
        if (isPropertyConfigured(PropertyId.ERROR_FONT.getPropertyId())) {
            tvErrorMessage.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.ERROR_FONT.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.ERROR_FONT_SIZE.getPropertyId())) {
            tvErrorMessage.setTextSize(textSizeAdjustment(PropertyId.ERROR_FONT_SIZE.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.ERROR_TXT_COLOR.getPropertyId())) {
            tvErrorMessage.setTextColor(Color.parseColor(getPropertyValue(PropertyId.ERROR_TXT_COLOR.getPropertyId())));
        }

        //Setting divider color and backgroundColor
        createIndeterminateProgressDrawable(Color.parseColor(getPropertyValue(PropertyId.DIVIDER_FOCUS_OUT_COLOR.getPropertyId())),
                Color.parseColor(getPropertyValue(PropertyId.DIVIDER_ERROR_COLOR.getPropertyId())),
                Color.parseColor(getPropertyValue(PropertyId.DIVIDER_FOCUSED_COLOR.getPropertyId())));

        // if divider must be at default progress
        if (isPropertyConfigured(PropertyId.DIVIDER_DEFAULT_PROGRESS.getPropertyId())) {
            // Custom progress is enabled when DIVIDER_DEFAULT_PROGRESS is set to anything other than 1
            this.isCustomProgressEnabled = !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.DIVIDER_DEFAULT_PROGRESS.getPropertyId())) &&
                    !"1".equalsIgnoreCase(getPropertyValue(PropertyId.DIVIDER_DEFAULT_PROGRESS.getPropertyId()));
        }

        // setting divider for material style.
        if (isMaterialInput() || isMaterial()) {
            // Material layouts get a 60-unit container height, 14-unit side padding and a 10-unit
            // gap after the left image, all scaled by the adjustment helpers. This block uses
            // labelType as set in getView, since labelType is re-read only further below.
            tempView.getLayoutParams().height = heightAdjustment("60");
            defaultInputBorderLayout.setPadding(widthAdjustment("14"), 0, widthAdjustment("14"), 0);
            ((RelativeLayout.LayoutParams) ivLeftImg.getLayoutParams()).rightMargin = widthAdjustment("10");
            // A configured shadow color turns on the corner-cut layout's custom shadow with
            // automatic padding.
            if (isPropertyConfigured(PropertyId.MATERIAL_SHADOW_COLOR.getPropertyId())) {
                cornerCutLinearLayout.setCustomShadowAutoPaddingEnabled(true);
                cornerCutLinearLayout.setCustomShadowColor(Color.parseColor(getPropertyValue(PropertyId.MATERIAL_SHADOW_COLOR.getPropertyId())));
            }
        }

        //Setting label animation
        if (isPropertyConfigured(PropertyId.INPUT_STYLE_OPTS.getPropertyId())) {
            // Three groups of styles: floating_hint, material_hint and material use llAnimate as
            // the in-field label; input puts the HINT_MSG text into the labels and hides both; any
            // other value hides llAnimate only.
            labelType = getPropertyValue(PropertyId.INPUT_STYLE_OPTS.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(labelType) && (labelType.equalsIgnoreCase(InputStyleOptions.floating_hint.getValue())
                    || isMaterialInput() || isMaterial())) {
                // Both labels start at the input font size; startLabelAnimation later shrinks
                // tvLabel to FLOATING_HINT_FONT_SIZE as it floats up.
                if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId())) {
                    tvLabel.setTextSize(textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));
                    tvLabelAnimate.setTextSize(textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));
                }

                if (isPropertyConfigured(PropertyId.LBL_FONT_COLOR.getPropertyId())) {
                    edInputField.setHintTextColor(Color.parseColor(getPropertyValue(PropertyId.LBL_FONT_COLOR.getPropertyId())));
                }

                //if Material, then hide the tvLabel
                if (isMaterial())
                    tvLabel.setVisibility(View.GONE);
                else
                    tvLabel.setVisibility(View.INVISIBLE);

                // llAnimate holds the in-field label shown while the field is empty; for the
                // floating styles tvLabel was left INVISIBLE rather than GONE so its space stays
                // reserved for the floated label.
                llAnimate.setVisibility(View.VISIBLE);
                edInputField.setHint(""); // as we must not see two hints in an input field

            } else if (!BaseMethods.isNullOrEmptyString(labelType) && labelType.equalsIgnoreCase(InputStyleOptions.input.getValue())) {
                // Input style uses HINT_MSG as the label text, with the mandatory sign when
                // required; onInputTextChanged shows llAnimate again for mandatory fields whose
                // text is empty.
                if (isPropertyConfigured(PropertyId.HINT_MSG.getPropertyId())) {
                    setMandatorylabelText(PropertyId.HINT_MSG.getPropertyId());
                }

                tvLabel.setVisibility(View.GONE);
                llAnimate.setVisibility(View.GONE);
            } else {
                //setting label visibility
                llAnimate.setVisibility(View.GONE);
            }
        }

        //Setting bottom Info fonts, size and color
        if (isPropertyConfigured(PropertyId.BOTTOM_INFO_FONT.getPropertyId())) {
            tvCharacterInfo.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.BOTTOM_INFO_FONT.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.BOTTOM_INFO_FONT_SIZE.getPropertyId())) {
            tvCharacterInfo.setTextSize(textSizeAdjustment(PropertyId.BOTTOM_INFO_FONT_SIZE.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.BOTTOM_INFO_TXT_COLOR.getPropertyId())) {
            tvCharacterInfo.setTextColor(Color.parseColor(getPropertyValue(PropertyId.BOTTOM_INFO_TXT_COLOR.getPropertyId())));

        }

        //Setting bottom Hint fonts, size and color
        if (isPropertyConfigured(PropertyId.BOTTOM_HINT_FONT.getPropertyId())) {
            tvBottomHint.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.BOTTOM_HINT_FONT.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.BOTTOM_HINT_FONT_SIZE.getPropertyId())) {
            tvBottomHint.setTextSize(textSizeAdjustment(PropertyId.BOTTOM_HINT_FONT_SIZE.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.BOTTOM_HINT_TXT_COLOR.getPropertyId())) {
            tvBottomHint.setTextColor(Color.parseColor(getPropertyValue(PropertyId.BOTTOM_HINT_TXT_COLOR.getPropertyId())));
        }

        //Adjusting touch targets
        if (isPropertyConfigured(PropertyId.TOUCH_DELEGATE_MARGIN.getPropertyId())) {
            // The same margin string enlarges the touch areas of both the text field and the
            // selector row.
            adjustTouchTarget(edInputField, getPropertyValue(PropertyId.TOUCH_DELEGATE_MARGIN.getPropertyId()));
            adjustTouchTarget(selectorView, getPropertyValue(PropertyId.TOUCH_DELEGATE_MARGIN.getPropertyId()));
        }

        //Setting custom keyboard on input field
        if (isPropertyConfigured(PropertyId.SHOW_CUSTOM_KEYBOARD.getPropertyId())) {
            // This is to prevent device keyboard to open , when custom keyboard is opened
            edInputField.setShowSoftInputOnFocus(false);
            edInputField.setFocusable(false);

            // Any SHOW_CUSTOM_KEYBOARD value turns off the system keyboard and focus just above;
            // "1" then opens the amount keyboard on tap when VC_NAME is set, "2" uses the in-app
            // keyboard, and other values attach no click handling here.
            String keyboardType = getPropertyValue(PropertyId.SHOW_CUSTOM_KEYBOARD.getPropertyId());
            if (keyboardType.equals("1")) {
                if (isPropertyConfigured(PropertyId.VC_NAME.getPropertyId())) {
                    edInputField.setShowSoftInputOnFocus(false);
                    edInputField.setFocusable(false);

                    edInputField.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Prevents double clicks
                            if (SystemClock.elapsedRealtime() - mLastClickTime < disableTimer)
                                return;

                            // Example: taps at 5000 ms and 5600 ms of elapsed time open one
                            // keyboard, since 600 is below the 1000 ms window; a tap at 6100 ms
                            // opens it again because 1100 ms have passed since the accepted tap.
                            mLastClickTime = SystemClock.elapsedRealtime();

                            // The keyboard opens only while the field is clickable.
                            if (edInputField.isClickable())
                                openCustomKeyboard(getPropertyValue(PropertyId.VC_NAME.getPropertyId()));
                        }
                    });
                }
            } else if ("2".equals(keyboardType)) {
                // Type "2": text stays selectable and the soft keyboard never opens on focus;
                // setRawInputType changes the input type without changing the transformation
                // method, and any soft keyboard already showing is hidden.
                edInputField.setTextIsSelectable(true);
                edInputField.setShowSoftInputOnFocus(false);
                edInputField.setRawInputType(InputType.TYPE_CLASS_TEXT);
                //hiding soft keyboard if already visible
                parentFragment.baseModuleCallBack.hideSoftKeyboard((Activity) context);

                edInputField.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps open the in-app keyboard only when it is not already showing, so
                        // the input connection is not re-bound on every tap.
                        if (parentFragment != null && parentFragment.baseModuleCallBack != null) {
                            if (!parentFragment.baseModuleCallBack.isKeyboardVisible())
                                setKeyboardProps();
                        }
                    }
                });
            }
        }

        //Show max character, if property is defined
        if (isPropertyConfigured(PropertyId.SHOW_MAX_CHAR.getPropertyId()) &&
                "1".equalsIgnoreCase(getPropertyValue(PropertyId.SHOW_MAX_CHAR.getPropertyId()))) {
            // The initial counter shows the full allowance, e.g. MAX_LENGTH "50" gives "50 " plus
            // MAX_CHAR_MSG; onInputTextChanged rewrites it as characters are typed.
            if (isPropertyConfigured(PropertyId.MAX_LENGTH.getPropertyId())) {
                tvCharacterInfo.setVisibility(View.VISIBLE);
                String maxChar = getPropertyValue(PropertyId.MAX_LENGTH.getPropertyId());
                StringBuilder bottomInfo = new StringBuilder();
                bottomInfo.append(maxChar);
                bottomInfo.append(" ");
                bottomInfo.append(getPropertyValue(PropertyId.MAX_CHAR_MSG.getPropertyId()));
                tvCharacterInfo.setText(bottomInfo);
            }
        }

        //setting bottom hint message if present
        if (isPropertyConfigured(PropertyId.BOTTOM_HINT_MSG.getPropertyId())) {
            String bottomHint = getPropertyValue(PropertyId.BOTTOM_HINT_MSG.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(bottomHint)) {
                tvBottomHint.setVisibility(View.VISIBLE);
                tvBottomHint.setText(bottomHint);
            }
        }

        //setting value from cached widget data if present
        if (isPropertyConfigured(PropertyId.SOURCE.getPropertyId())) {
            // When the SOURCE key is in the widget cache, the cached value fills the field and
            // becomes serverValue; loadSourceAndMaskProperty below reads SOURCE again and prefers
            // the parent's shared data over this cache.
            if (CacheManager.getInstance().getWidgetData().containsKey(getPropertyValue(PropertyId.SOURCE.getPropertyId()))) {
                String prefValue = "";
                if (CacheManager.getInstance().getWidgetData().containsKey(getPropertyValue(PropertyId.SOURCE.getPropertyId()))) {
                    prefValue = CacheManager.getInstance().getWidgetData().get(getPropertyValue(PropertyId.SOURCE.getPropertyId()));
                }
                edInputField.setText(prefValue);
                serverValue = prefValue;
            }
        }

        //setting readOnly properties for the fields that are readonly
        if (isPropertyConfigured(PropertyId.IS_READ_ONLY.getPropertyId())) {
            // Read-only fields hide the divider and toggle unless the input is secure, in which
            // case the toggle stays and can still reveal the value.
            if (getPropertyValue(PropertyId.IS_READ_ONLY.getPropertyId()).equalsIgnoreCase("1")) {
                dividerView.setVisibility(isSecureInput ? View.VISIBLE : View.GONE);
                multiStatesWidget.setVisibility(isSecureInput ? View.VISIBLE : View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
                multiStatesWidget.setVisibility(View.VISIBLE);
            }
        }

        //Disable Auto-correct for the field /Set secure property if modifed through property
        if (isPropertyConfigured(PropertyId.AUTO_CORRECT_ENABLED.getPropertyId()) && (getPropertyValue(PropertyId.AUTO_CORRECT_ENABLED.getPropertyId()).equalsIgnoreCase("0"))) {
            // Both variants turn suggestions off: secure input keeps the hidden password
            // variation, while other fields use the visible-password variation, which shows the
            // characters.
            if (isSecureInput) {
                //Password variation without suggestions
                edInputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                //Visible password variation, which shows no suggestions
                edInputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        }

        //Setting left image
        if (isPropertyConfigured(PropertyId.LEFT_IMAGE.getPropertyId())) {
            ivLeftImg.setVisibility(View.VISIBLE);
            // Layout is requested once, and only if a width or height override was applied.
            boolean requestLayout = false;
            if (isPropertyConfigured(PropertyId.LEFT_IMAGE_WIDTH.getPropertyId())) {
                ivLeftImg.getLayoutParams().width = widthAdjustment(getPropertyValue(PropertyId.LEFT_IMAGE_WIDTH.getPropertyId()));
                requestLayout = true;
            }
            if (isPropertyConfigured(PropertyId.LEFT_IMAGE_HEIGHT.getPropertyId())) {
                ivLeftImg.getLayoutParams().height = heightAdjustment(getPropertyValue(PropertyId.LEFT_IMAGE_HEIGHT.getPropertyId()));
                requestLayout = true;
            }
            if (requestLayout) {
                ivLeftImg.requestLayout();
            }

            String leftImage = getPropertyValue(PropertyId.LEFT_IMAGE.getPropertyId());
            // When a selected-state image is configured and both names resolve, a
            // StateListDrawable becomes the background; otherwise a single resolvable image is set
            // as the image resource, and an unresolved name (identifier 0) sets nothing.
            int leftImageResource = getResources().getIdentifier(leftImage, "drawable", context.getPackageName());

            if (isPropertyConfigured(PropertyId.LEFT_IMAGE_Selected.getPropertyId())) {
                //Making imageSelector for left Image
                String leftImageSelected = getPropertyValue(PropertyId.LEFT_IMAGE_Selected.getPropertyId());
                int leftImageSelectedResource = getResources().getIdentifier(leftImageSelected, "drawable", context.getPackageName());
                if (leftImageResource != 0 && leftImageSelectedResource != 0) {
                    ivLeftImg.setBackground(makeLeftImgSelector(leftImageResource, leftImageSelectedResource));
                }

            } else if (leftImageResource != 0) {
                ivLeftImg.setImageResource(leftImageResource);
            }

            //setting clickListener if LEFT_IMAGE_ACTION is set to true
            if (isPropertyConfigured(PropertyId.LEFT_IMAGE_ACTION.getPropertyId())) {
                String actionById = getPropertyValue(PropertyId.LEFT_IMAGE_ACTION.getPropertyId());
                if ("1".equals(actionById)) {
                    // With LEFT_IMAGE_ACTION "1" the parent fragment is told of each tap along
                    // with the image's current selected state, which setIvLeftImgState controls.
                    ivLeftImg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            parentFragment.inputLeftImgClicked(vcId, ivLeftImg.isSelected());
                        }
                    });
                }
            }
        }
        // Divider height is one unit scaled by heightAdjustment; loadSourceAndMaskProperty then
        // fills the field and runs the text-change logic once, so label and divider match the
        // loaded value.
        dividerView.getLayoutParams().height = heightAdjustment("1");
        loadSourceAndMaskProperty();

        //registering with event bus only if Input type is amount
        if (isAmountField && !EventBus.getDefault().isRegistered(this)) {
            // Guarded by isRegistered so re-applying properties never registers twice;
            // onSelectorInputEvent is the subscriber method.
            EventBus.getDefault().register(this);
        }

        // Utility buttons appear only when SHW_UTILITY_BTNS is "1" and ids are configured; passing
        // the full id list to setSocialButton requests every configured button.
        if (isPropertyConfigured(PropertyId.SHW_UTILITY_BTNS.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.SHW_UTILITY_BTNS.getPropertyId())) &&
                "1".equalsIgnoreCase(getPropertyValue(PropertyId.SHW_UTILITY_BTNS.getPropertyId())) &&
                isPropertyConfigured(PropertyId.UTILITY_BTN_IDS.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.UTILITY_BTN_IDS.getPropertyId())))
            setSocialButton(Arrays.asList(getPropertyValue(PropertyId.UTILITY_BTN_IDS.getPropertyId()).split(",")));

        if (isPropertyConfigured(PropertyId.INPUT_UNDER_LINE.getPropertyId())) {
            if ("1".equals(getPropertyValue(PropertyId.INPUT_UNDER_LINE.getPropertyId()))) {
                dividerView.setVisibility(View.GONE);
            }
        }

        // In right-to-left locales the field is forced to RTL direction with text aligned to the
        // view's start edge.
        if (edInputField != null && AppManager.getCacheManager().getLocaleRTL()) {
            edInputField.setTextDirection(View.TEXT_DIRECTION_RTL);
            edInputField.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }
        // Left country selector: the dial-code label and arrow image become visible and tappable,
        // the flag image is fixed at 18 by 22 scaled units, and the code label uses the input
        // font, font size and hint color until a country is picked.
        if (hasLeftSelector()) {
            tvMidLabel.setVisibility(View.VISIBLE);
            ivMidImg.setVisibility(View.VISIBLE);
            ivLeftImg.getLayoutParams().width = BaseMethods.widthAdjustment("18", context);
            ivLeftImg.getLayoutParams().height = BaseMethods.heightAdjustment("22", context);
            if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId()))
                tvMidLabel.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId())));
            if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId()))
                tvMidLabel.setTextSize(textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));
            if (isPropertyConfigured(PropertyId.HINT_COLOR.getPropertyId()))
                tvMidLabel.setTextColor(Color.parseColor(getPropertyValue(PropertyId.HINT_COLOR.getPropertyId())));
            if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.LEFT_SELECTOR_HINT.getPropertyId())))
                tvMidLabel.setText(getPropertyValue(PropertyId.LEFT_SELECTOR_HINT.getPropertyId()));
            if (isPropertyConfigured(PropertyId.LEFT_SELECTOR_IMG.getPropertyId())) {
                int imageRes = getResources().getIdentifier(getPropertyValue(PropertyId.LEFT_SELECTOR_IMG.getPropertyId()), "drawable", context.getPackageName());
                // getIdentifier returns 0 for an unknown name, so the arrow image is replaced only
                // by a resolved drawable.
                if (imageRes > 0)
                    ivMidImg.setImageResource(imageRes);
            }
            tvMidLabel.setOnClickListener(v -> onLeftSelectorClick());
            ivMidImg.setOnClickListener(v -> onLeftSelectorClick());
            //Populating the initialized country data again only on reapply property so that data can be mapped.
            if (countryDetailObj != null)
                onCountrySelected(countryDetailObj);
        }

    }

    /**
     * Change states.
     *
     * @param state the state
     */
    public void changeStates(boolean state) {
        // true forwards to the toggle's onState and false to offState; without a toggle nothing is
        // forwarded, but the mandatory check below still runs.
        if (multiStatesWidget != null) {
            if (state)
                multiStatesWidget.onState();
            else
                multiStatesWidget.offState();
        }
        //checking if mandatoryMultiWgt and enabling or disabling bottom buttons.
        if (isMandatoryMultiWgt()) {
            parentFragment.chkButtonWidgetsState();
        }
    }

    /**
     * Clear.
     */
    public void clear() {
        // Resets the masked and unmasked copies along with the field, so a later pressed or
        // released cannot bring back the old value.
        maskedString = "";
        originalString = "";
        setText("");
    }

    /**
     * Sequence: clear the value, set the one-shot disableShowError flag, drop focus so
     * checkOnFocusChanged consumes the flag without running a dependent comparison, then take
     * focus back so the user can type again. The clear icon's click calls this.
     */
    public void clearText() {
        clear();
        disableShowError = true;
        clearFocus();
        requestFieldFocus();
    }

    public void disableCountrySelector() {
        // Only the dial-code label and arrow image stop responding; the flag image and the typed
        // number are left as they are.
        if (!hasLeftSelector())
            return;

        tvMidLabel.setEnabled(false);
        ivMidImg.setEnabled(false);
    }

    /**
     * Gets divider view.
     *
     * @return the divider view
     */
    public ProgressBar getDividerView() {
        return dividerView;
    }

    /**
     * Returns the complete number when a valid country is selected, otherwise the last entered
     * text or the user input text.
     *
     * @return the formatted text
     */
    public String getFormattedText() {
        // Priority: a selected country with a valid number returns its complete number; else the
        // last text seen by onInputTextChanged for floating styles; else userInputText.
        if (hasLeftSelector() && countryDetailObj != null && countryDetailObj.isValidNumber())
            return countryDetailObj.getCompleteNumber();
        if (!BaseMethods.isNullOrEmptyString(previouString)) {
            return previouString;
        }
        return userInputText;
    }

    /**
     * Gets iv left img.
     *
     * @return the iv left img
     */
    public ImageView getIvLeftImg() {
        return ivLeftImg;
    }

    /**
     * Getter for right bottom imageView
     *
     * @return ImageView which maps to right bottom imageView
     */
    public ImageView getIvRightBottomImg() {
        return ivRightBottomImg;
    }

    /**
     * Gets multi states widget.
     *
     * @return the multi states widget
     */
    public MultiStatesWidget getMultiStatesWidget() {
        return multiStatesWidget;
    }

    /**
     * Gets tv character info.
     *
     * @return the tv character info
     */
    public TextView getTvCharacterInfo() {
        return tvCharacterInfo;
    }

    public LinearLayout getUtilityBtnLyt() {
        return utilityBtnLyt;
    }

    /**
     * Init views.
     */
    @Override
    protected View getView() {

        // Runs before applyProperties, so labelType is read here already to choose between the
        // material and the default layout; every view field is then bound from the inflated root.
        View rootView;
        labelType = getPropertyValue(PropertyId.INPUT_STYLE_OPTS.getPropertyId());
        if (isMaterialInput() || isMaterial()) {
            rootView = getLayoutInflater().inflate(R.layout.material_input_widget, null);
        } else {
            rootView = getLayoutInflater().inflate(R.layout.default_input_widget, null);
        }
        tvLabel = rootView.findViewById(R.id.tvLabel);
        tvErrorMessage = rootView.findViewById(R.id.tvErrorMessage);
        tvCharacterInfo = rootView.findViewById(R.id.tvCharacterInfo);
        tvBottomHint = rootView.findViewById(R.id.tvBottomHint);
        edInputField = rootView.findViewById(R.id.edInputField);
        tvMidLabel = rootView.findViewById(R.id.tvMidLabel);
        ivMidImg = rootView.findViewById(R.id.ivMidImg);
        ivLeftImg = rootView.findViewById(R.id.ivLeftImg);
        ivRightBottomImg = rootView.findViewById(R.id.ivRightBottomImg);
        dividerView = rootView.findViewById(R.id.dividerView);
        multiStatesWidget = rootView.findViewById(R.id.toggleBtn);
        // The toggle starts focusable and important for accessibility; its accessibility delegate
        // later removes both when it has nothing to announce.
        multiStatesWidget.setFocusable(true);
        multiStatesWidget.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        ivClearText = rootView.findViewById(R.id.ivClearText);
        // The clear icon gets an enlarged touch area and clears the field through clearText, which
        // also refocuses it.
        adjustTouchTarget(ivClearText, "25,35,25,35");
        ivClearText.setOnClickListener(v -> clearText());
        llAnimate = rootView.findViewById(R.id.llAnimate);
        tvLabelAnimate = rootView.findViewById(R.id.tvLabelAnimate);
        tempView = rootView.findViewById(R.id.tempView);
        selectorView = rootView.findViewById(R.id.selectorView);
        defaultInputBorderLayout = rootView.findViewById(R.id.defaultInputBorderLayout);
        cornerCutLinearLayout = rootView.findViewById(R.id.cornerCutLinearLayout);
        // Starts the divider from the platform's horizontal progress drawable, whose background,
        // progress and secondaryProgress layers createIndeterminateProgressDrawable recolors.
        dividerView.setProgressDrawable(getResources().getDrawable(android.R.drawable.progress_horizontal));

        // Tags join a role prefix with vcId and widgetId, e.g. vcId "v1" and widgetId "w2" give
        // "Input:v1w2" for the field.
        tvLabel.setTag("Label:" + vcId + widgetId);
        tvErrorMessage.setTag("Error:" + vcId + widgetId);
        edInputField.setTag("Input:" + vcId + widgetId);
        multiStatesWidget.setTag("ToggleButton:" + vcId + widgetId);
        ivLeftImg.setTag("Image:" + vcId + widgetId);
        tvCharacterInfo.setPadding(widthAdjustment("0"), heightAdjustment("7"), widthAdjustment("0"), heightAdjustment("0"));
        tvBottomHint.setPadding(widthAdjustment("0"), heightAdjustment("7"), widthAdjustment("0"), heightAdjustment("0"));
        return rootView;
    }

    /**
     * Hides error message
     */
    @Override
    public void hideError() {
        // Empties the progress (error) layer; in material styles the border reverts to the
        // background color if it is showing the error color. Clearing isErrorShown lets focus
        // changes fill and validate the divider again.
        tvErrorMessage.setVisibility(GONE);
        setDividerProgress(0, false);
        isErrorShown = false;
    }

    public void hideMandatoryIconFromLabel() {
        // Removes every occurrence of the sign from both labels but leaves the space added by
        // loadMandatoryDot, e.g. "Email •" becomes "Email "; setting plain strings also drops the
        // sign's styling spans.
        String mandatoryText = BaseMethods.getAppProperty(MANDATORY_FIELDS_TEXT_APP_PROPERTY);
        if (BaseMethods.isNullOrEmptyString(mandatoryText)) {
            mandatoryText = "\u2022"; //Bullet sign
        }

        if (tvLabel.getText().toString().contains(mandatoryText)) {
            String label = tvLabel.getText().toString().replace(mandatoryText, "");
            tvLabel.setText(label);
        }
        if (tvLabelAnimate.getText().toString().contains(mandatoryText)) {
            String label = tvLabelAnimate.getText().toString().replace(mandatoryText, "");
            tvLabelAnimate.setText(label);
        }
    }

    /**
     * Is mandatory multi wgt boolean.
     *
     * @return the boolean
     */
    public boolean isMandatoryMultiWgt() {
        return isMandatoryMultiWgt;
    }

    /**
     * Load input text and mask property.
     */
    public void loadSourceAndMaskProperty() {
        loadSourceText();
        loadMaskProperty();
        // Text-change handling runs explicitly on the loaded text so the label, counter and
        // divider reflect it.
        onInputTextChanged(edInputField.getText().toString());
        //reset divider progress after a delay of 350 milliseconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // At 350 ms this runs after the 300 ms fill animations requested by
                // onInputTextChanged, so a freshly loaded field ends with an empty secondary
                // layer.
                setDividerProgress(0, true);
            }
        }, 350);
    }

    /**
     * Load input text from source property.
     */
    protected void loadSourceText() {
        if (isPropertyConfigured(PropertyId.SOURCE.getPropertyId())) {
            // Parent shared data, when non-null, wins over the widget cache; both paths set
            // serverValue and the field text, and a SOURCE found in neither leaves the field as it
            // is.
            if (parentFragment != null && parentFragment.baseModuleCallBack != null
                    && (parentFragment.baseModuleCallBack.getWidgetSharedData(getPropertyValue(PropertyId.SOURCE.getPropertyId())) != null)) {
                serverValue = parentFragment.baseModuleCallBack.getWidgetSharedData(getPropertyValue(PropertyId.SOURCE.getPropertyId()));
                setText(serverValue);
            } else if (CacheManager.getInstance().getWidgetData().containsKey(getPropertyValue(PropertyId.SOURCE.getPropertyId()))) {
                String widgetId = getPropertyValue(PropertyId.SOURCE.getPropertyId());
                serverValue = CacheManager.getInstance().getWidgetData().get(widgetId);
                String value = CacheManager.getInstance().getWidgetData().get(widgetId);
                setText(value);
            }
        }
    }

    /**
     * Make editable.
     */
    public void makeEditable() {
        // Enables the field directly and then re-applies properties with IS_READ_ONLY "0", which
        // makes the divider and toggle visible again in applyProperties.
        edInputField.setEnabled(true);
        edInputField.setFocusable(true);
        //putting property value and re-applying property so that hex values explicitly assigned in xml don't get reset.
        putPropertyValue(PropertyId.IS_READ_ONLY.getPropertyId(), "0");
        reApplyProperties();
    }

    /**
     * Make returns a drawable selector based on the passed.
     *
     * @param selectedResource,unselectedResource Resources
     * @return state drawable
     */
    public StateListDrawable makeLeftImgSelector(int unselectedResource, int selectedResource) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Order matters: a StateListDrawable uses the first matching entry and the empty state set
        // matches everything, so the selected entry must be added before the default one.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(selectedResource));
        stateListDrawable.addState(new int[]{}, getResources().getDrawable(unselectedResource));
        return stateListDrawable;
    }

    /**
     * Make readonly.
     */
    public void makeReadOnly() {
        //putting property value and re-applying property so that hex values explicitly assigned in xml don't get reset.
        putPropertyValue(PropertyId.IS_READ_ONLY.getPropertyId(), "1");
        // With IS_READ_ONLY "1", applyProperties hides the divider and toggle unless the field is
        // secure; the field's enabled and focusable state is not changed here.
        reApplyProperties();
    }

    /**
     * Make returns a drawable selector based on the passed.
     *
     * @param selectedResource,unselectedResource Resources file name
     * @return state drawable
     */
    public StateListDrawable makeSelector(String selectedResource, String unselectedResource) {
        // Arguments arrive as (selected, unselected) names and are swapped to match
        // makeLeftImgSelector's (unselected, selected) order.
        return makeLeftImgSelector(getDrawableResId(unselectedResource), getDrawableResId(selectedResource));
    }

    /**
     * Method invoked when toggle status must be Off.
     */
    @Override
    public void offState() {
        // The off state shows the focused color on the secondary layer; onState differs only by
        // using DIVIDER_ON_COLOR there.
        createIndeterminateProgressDrawable(Color.parseColor(getPropertyValue(PropertyId.DIVIDER_FOCUS_OUT_COLOR.getPropertyId())),
                Color.parseColor(getPropertyValue(PropertyId.DIVIDER_ERROR_COLOR.getPropertyId())),
                Color.parseColor(getPropertyValue(PropertyId.DIVIDER_FOCUSED_COLOR.getPropertyId())));
        //animate the divider progress to 99 and then 100
        setDividerProgress(99, true);
        setDividerProgress(100, true);
    }

    @Override
    public void onCountrySelected(CountryDetailDao countryDetailObj) {
        // Ignored unless the widget has a left selector.
        if (!hasLeftSelector())
            return;

        ivLeftImg.setVisibility(View.VISIBLE);
        if (countrySelector != null) {
            // Picking a country whose two-letter code differs, case-insensitively, from the
            // current one clears the typed number; the first pick or reselecting the same country
            // keeps it. The sheet is updated and dismissed only if it was ever opened.
            if (this.countryDetailObj != null && !BaseMethods.isNullOrEmptyString(countryDetailObj.getCountry2DgtCode()) && !countryDetailObj.getCountry2DgtCode().equalsIgnoreCase(this.countryDetailObj.getCountry2DgtCode()))
                clearText();
            countrySelector.setSelectedData(countryDetailObj);
            countrySelector.dismiss();
        }
        this.countryDetailObj = countryDetailObj;
        // The dial code is written only when TEXT_COLOR is configured, and it takes that color in
        // place of the hint color set in applyProperties.
        if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(countryDetailObj.getDialUpCode())) {
            tvMidLabel.setText(countryDetailObj.getDialUpCode());
            tvMidLabel.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
        }
        // The flag is loaded from assets by the lower-cased three-letter code, using Locale.US so
        // the case conversion does not depend on the device locale.
        if (!BaseMethods.isNullOrEmptyString(countryDetailObj.getCountry3DgtCode()))
            ivLeftImg.setImageDrawable(BaseMethods.getCountryFlagFromAssets(countryDetailObj.getCountry3DgtCode().toLowerCase(Locale.US), parentFragment.getContext()));
    }

    /**
     * Sets the selected data as the input text.
     *
     * @param data       the data
     * @param isAppBlurr the is app blurr
     */
    @Override
    public void onDataSelected(String data, boolean isAppBlurr) {
        // The selected text becomes both the stored user input and the field text, then the
        // focus-loss path runs to validate and color the divider as if the user had left the
        // field.
        this.userInputText = data;
        edInputField.setText(data);
        checkOnFocusChanged(false);
    }

    /**
     * Method to unregister EventBus.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Balances the EventBus registration made in applyProperties for amount fields.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handling event on Done key of keyboard.
     */
    @Override
    public void onDoneClicked() {
        //Hide the keyboard
        parentFragment.baseModuleCallBack.hideKeyboard();
    }

    @Override
    protected void onFocusChanged(boolean hasFocus) {
        checkOnFocusChanged(hasFocus);
    }

    /**
     * Apply masking and if character is not empty then remove label hint.
     */
    @Override
    protected void onInputTextChanged(String editable) {
        //If masking is enabled then keep the masked string
        if (edInputField != null && isPropertyConfigured(PropertyId.MASKING_ENABLED.getPropertyId()) && IS_FIELD_ENABLED.equals(getPropertyValue(PropertyId.MASKING_ENABLED.getPropertyId()))) {
            // The copy kept here is what released restores; pressed shows originalString instead.
            maskedString = editable;
        }


        //Show max character, if property is defined
        if (isPropertyConfigured(PropertyId.SHOW_MAX_CHAR.getPropertyId()) &&
                "1".equalsIgnoreCase(getPropertyValue(PropertyId.SHOW_MAX_CHAR.getPropertyId()))) {
            if (isPropertyConfigured(PropertyId.MAX_LENGTH.getPropertyId())) {
                String maxChar = getPropertyValue(PropertyId.MAX_LENGTH.getPropertyId());
                // MAX_LENGTH must be an integer string, since it is parsed on every change.
                tvCharacterInfo.setText(setMaxCharInfoText(editable, Integer.parseInt(maxChar)));
            }
        }

        // labelType is re-read from the property on each change, so a style changed through
        // putPropertyValue takes effect here right away.
        if (!BaseMethods.isNullOrEmptyString(labelType = getPropertyValue(PropertyId.INPUT_STYLE_OPTS.getPropertyId()))
                && (labelType.equalsIgnoreCase(InputStyleOptions.floating_hint.getValue()) || isMaterialInput())) {
            if (BaseMethods.isNullOrEmptyString(editable)) {
                // Floating styles: emptying the field drops the label back inside unless tvLabel
                // is already INVISIBLE; text floats it up when llAnimate still shows or the
                // previous text was empty. Example: typing "a" into an empty field floats it once;
                // typing "ab" next skips the animation because llAnimate is GONE and previouString
                // is "a".
                if (tvLabel.getVisibility() != View.INVISIBLE) {
                    startLabelAnimation(false);
                    setInputParams(true);
                }
            } else if (llAnimate.getVisibility() != View.GONE || BaseMethods.isNullOrEmptyString(previouString)) {
                startLabelAnimation(true);
                setInputParams(false);
            }
            previouString = editable;
        } else if (!BaseMethods.isNullOrEmptyString(labelType)
                && labelType.equalsIgnoreCase(InputStyleOptions.input.getValue()) && isMandatory) {
            // Input style shows the in-field label again only for mandatory fields with empty
            // text; once text exists the label text is refreshed from HINT_MSG and both labels are
            // hidden, llAnimate keeping its space as INVISIBLE.
            if (BaseMethods.isNullOrEmptyString(editable)) {
                llAnimate.setVisibility(View.VISIBLE);
            } else {
                if (isPropertyConfigured(PropertyId.HINT_MSG.getPropertyId())) {
                    setMandatorylabelText(PropertyId.HINT_MSG.getPropertyId());
                }
                tvLabel.setVisibility(View.GONE);
                llAnimate.setVisibility(View.INVISIBLE);
            }
        } else if (isMaterial()) {
            // Material style never shows tvLabel, so llAnimate simply shows while the field is
            // empty and is hidden, keeping its space, once text exists.
            if (BaseMethods.isNullOrEmptyString(editable)) {
                llAnimate.setVisibility(View.VISIBLE);
            } else {
                llAnimate.setVisibility(View.INVISIBLE);
            }
        }

        //handling divider for password fields
        if (isCustomProgressEnabled) {
            if (passwordWidget != null) {
                // Password strength: the password widget's result for the current text is used
                // directly as the secondary progress, drawn in DIVIDER_ON_COLOR.
                int progress = passwordWidget.validate(editable);
                createIndeterminateProgressDrawable(Color.parseColor(getPropertyValue(PropertyId.DIVIDER_FOCUS_OUT_COLOR.getPropertyId())),
                        Color.parseColor(getPropertyValue(PropertyId.DIVIDER_ON_COLOR.getPropertyId())),
                        Color.parseColor(getPropertyValue(PropertyId.DIVIDER_ON_COLOR.getPropertyId())));
                setDividerProgress(progress, true);
            }
        } else {
            // Visible toggle and empty text: the toggle returns to neutral and, if it was on, the
            // divider recolors to the focused color.
            if (BaseMethods.isNullOrEmptyString(editable) && multiStatesWidget.getVisibility() == View.VISIBLE) { // #### Input is empty as a result toggle is set to neutral state  ####
                multiStatesWidget.switchBetweenNeutralAndOnOff(true);
                if (multiStatesWidget.isOnStateActive()) {
                    //set the neutral state colors
                    createIndeterminateProgressDrawable(Color.parseColor(getPropertyValue(PropertyId.DIVIDER_FOCUS_OUT_COLOR.getPropertyId())),
                            Color.parseColor(getPropertyValue(PropertyId.DIVIDER_ERROR_COLOR.getPropertyId())),
                            Color.parseColor(getPropertyValue(PropertyId.DIVIDER_FOCUSED_COLOR.getPropertyId())));
                    setDividerProgress(99, true);
                    setDividerProgress(100, true);
                }
            } else { // #### Text exists in the input so set the toggle  valid state	####
                // Text present: the toggle leaves neutral; the filled secondary layer takes
                // DIVIDER_ON_COLOR when the toggle is on and the focused color otherwise.
                multiStatesWidget.switchBetweenNeutralAndOnOff(false);
                if (multiStatesWidget.isOnStateActive()) {
                    createIndeterminateProgressDrawable(Color.parseColor(getPropertyValue(PropertyId.DIVIDER_FOCUS_OUT_COLOR.getPropertyId())),
                            Color.parseColor(getPropertyValue(PropertyId.DIVIDER_ERROR_COLOR.getPropertyId())),
                            Color.parseColor(getPropertyValue(PropertyId.DIVIDER_ON_COLOR.getPropertyId())));
                    setDividerProgress(99, true);
                    setDividerProgress(100, true);
                } else {
                    createIndeterminateProgressDrawable(Color.parseColor(getPropertyValue(PropertyId.DIVIDER_FOCUS_OUT_COLOR.getPropertyId())),
                            Color.parseColor(getPropertyValue(PropertyId.DIVIDER_ERROR_COLOR.getPropertyId())),
                            Color.parseColor(getPropertyValue(PropertyId.DIVIDER_FOCUSED_COLOR.getPropertyId())));
                    setDividerProgress(99, true);
                    setDividerProgress(100, true);
                }
            }
        }
        // Same eligibility as in checkOnFocusChanged but applied at once: the clear icon shows
        // only while the focused field has text.
        if (edInputField.isFocusableInTouchMode() && (!isPropertyConfigured(PropertyId.MULTILINE.getPropertyId()) || !("1".equals(getPropertyValue(PropertyId.MULTILINE.getPropertyId()))))) {
            if (!BaseMethods.isNullOrEmptyString(editable) && edInputField.hasFocus()) {
                ivClearText.setVisibility(View.VISIBLE);
            } else {
                ivClearText.setVisibility(View.GONE);
            }
        }
        //Callback on input action, for widgets who can set/get its value from its parent VC.
        if (callback != null) {
            // The registered callback gets the widget's getText() value after all the UI updates
            // above.
            callback.onTextChanged(getText());
        }

        // With touch exploration on, a focused multiline field speaks its updated counter after
        // each change.
        if (tvCharacterInfo != null && edInputField.hasFocus() &&
                ((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE)).isTouchExplorationEnabled()
                && (isPropertyConfigured(PropertyId.MULTILINE.getPropertyId()) && "1".equals(getPropertyValue(PropertyId.MULTILINE.getPropertyId())))) {
            String info = tvCharacterInfo.getText().toString();
            tvCharacterInfo.announceForAccessibility(info);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectorInputEvent(String event) {
        // Every String posted on the default EventBus arrives here on the main thread; only
        // "CardUpdated", matched case-insensitively, acts. Amount fields recompute their decimal
        // places and re-set their text, while other fields re-set their current text.
        String eventExecution = "CardUpdated";
        if (eventExecution.equalsIgnoreCase(event)) {
            if (isAmountField) {
                setDecimalPlaces();
                setText(getText());
            } else {
                setText(edInputField.getText().toString());
            }
        }

    }

    /**
     * Method invoked when toggle status must be On.
     */
    @Override
    public void onState() {
        // Colors the secondary layer with DIVIDER_ON_COLOR and requests it at 99 then 100, the
        // same pair used in onInputTextChanged.
        createIndeterminateProgressDrawable(Color.parseColor(getPropertyValue(PropertyId.DIVIDER_FOCUS_OUT_COLOR.getPropertyId())),
                Color.parseColor(getPropertyValue(PropertyId.DIVIDER_ERROR_COLOR.getPropertyId())),
                Color.parseColor(getPropertyValue(PropertyId.DIVIDER_ON_COLOR.getPropertyId())));

        setDividerProgress(99, true);
        setDividerProgress(100, true);
    }

    public void populateCountryCode(String code) {
        // A code that BaseMethods cannot resolve leaves countryDetailObj null and shows nothing; a
        // resolved one goes through onCountrySelected like a user pick.
        if (!hasLeftSelector())
            return;

        countryDetailObj = BaseMethods.getCountryDetailByCode(code);
        if (countryDetailObj != null)
            onCountrySelected(countryDetailObj);
    }

    /**
     * Performs action when toggle button is in pressed state.
     */
    @Override
    public void pressed(String value) {
        // Two reveal modes: TOGGLE_MASKING swaps in the unmasked originalString and turns
        // isMaskingOn off; any other value on a secure field replaces the password transformation
        // with a visible one. Both put the cursor at the end and mark the value as revealed for
        // accessibility.
        if (edInputField != null && value.equalsIgnoreCase(MultiStateActionType.TOGGLE_MASKING.getValue())) {
            isMaskingOn = false;
            isMaskingOnAccessibility = true;
            edInputField.setText(originalString);
            edInputField.setSelection(edInputField.getText().length());
        } else if (edInputField != null && isSecureInput) {
            edInputField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            //put cursor at last character
            edInputField.setSelection(edInputField.getText().length());
            isMaskingOnAccessibility = true;
        }
    }

    /**
     * Performs action when toggle button is in released state.
     */
    @Override
    public void released(String value) {
        // Mirror of pressed: TOGGLE_MASKING restores maskedString and turns masking on, while
        // other values re-apply password dots on secure fields and align the text to the start.
        if (edInputField != null && value.equalsIgnoreCase(MultiStateActionType.TOGGLE_MASKING.getValue())) {
            isMaskingOn = true;
            isMaskingOnAccessibility = false;
            edInputField.setText(maskedString);
            edInputField.setSelection(edInputField.getText().length());
        } else if (edInputField != null && isSecureInput) {
            isMaskingOnAccessibility = false;
            edInputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edInputField.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            //put cursor at last character
            edInputField.setSelection(edInputField.getText().length());
        }
    }

    /**
     * Request field focus.
     */
    public void requestFieldFocus() {
        edInputField.requestFocus();
    }

    /**
     * Reset mandatory widget.
     */
    public void resetMandatoryWidget() {
        // Re-reads IS_MANDATORY, where only "1" counts, case-insensitively, and rebuilds both
        // labels from LBL_MSG_ID, adding or dropping the sign.
        if (isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId())) {
            isMandatory = getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId()).equalsIgnoreCase("1");
        }
        //If Label is mandatory (mark it with the mandatory sign)
        setMandatorylabelText(PropertyId.LBL_MSG_ID.getPropertyId());

    }

    /**
     * Reset utility buttons.
     */
    public void resetUtilityBtns() {
        String[] utilityBtnsId = null;
        if (isPropertyConfigured(PropertyId.UTILITY_BTN_IDS.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.UTILITY_BTN_IDS.getPropertyId())))
            utilityBtnsId = getPropertyValue(PropertyId.UTILITY_BTN_IDS.getPropertyId()).split(",");
        if (utilityBtnsId != null && utilityBtnsId.length > 0) {
            // Every configured button found by its tag gets the unselected tint, "#FFFFFF" when
            // UTILITY_BTN_UNSELECTED_CLR is not set; ids with no button in the view are skipped.
            String unselectedColor = "#FFFFFF";
            if (isPropertyConfigured(PropertyId.UTILITY_BTN_UNSELECTED_CLR.getPropertyId()))
                unselectedColor = getPropertyValue(PropertyId.UTILITY_BTN_UNSELECTED_CLR.getPropertyId());
            ImageView ivTag;
            for (String id : utilityBtnsId) {
                if ((ivTag = findViewWithTag(id)) != null)
                    ivTag.setColorFilter(Color.parseColor(unselectedColor));
            }
        }
    }

    /**
     * Retain  Masking Count for Input Widget
     *
     * @param retainMaskingChars True/False
     */
    public void retainMaskingChars(Boolean retainMaskingChars) {
        this.shouldRetainMaskingChars = retainMaskingChars;
    }

    /**
     * Sets accessibility delegates and descriptions for the input views.
     */
    @Override
    protected void setAccessibilityData() {
        super.setAccessibilityData();
        // Runs on each accessibility query, so the node text tracks the current value, masking
        // state and label visibility.
        edInputField.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo nodeInfo) {
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);

                String talkBackText = "";
                if (isSecureInput || isMaskingOn) {
                    isSecureMasking = true;
                }
                // Secure fields are not reported as password nodes; the text written below decides
                // what is spoken instead.
                if (isSecureInput) {
                    nodeInfo.setPassword(false);
                }
                String const_label = getTalkBackLabel();

                // Spoken value: selector widgets with a value get message 12183 as a prefix;
                // amount fields read the currency symbol, the value and the currency code digit by
                // digit; other fields read the value.
                if (DefaultInputWidget.this instanceof SelectorInputWidget && !BaseMethods.isNullOrEmptyString(getText())) {
                    talkBackText = BaseMethods.getMessages(context, "12183") + ", " + getText();
                } else if (isAmountField) {
                    talkBackText = getCurrencySymbol() + getText() + BaseMethods.getSeparatedDigits(getCurrencyCode());
                } else {
                    talkBackText = getText();
                }
                // if text exist
                if (!BaseMethods.isNullOrEmptyString(talkBackText)) {
                    // TALK_BACK_OPTS can shorten the value to its last four digits or split it
                    // into separate digits before it is spoken.
                    if (isPropertyConfigured(PropertyId.TALK_BACK_OPTS.getPropertyId()) && TalkBackStyle.LAST_4.getValue().equalsIgnoreCase(
                            getPropertyValue(PropertyId.TALK_BACK_OPTS.getPropertyId()))) {
                        talkBackText = BaseMethods.getCardLast4Digits(talkBackText);
                    } else if (isPropertyConfigured(PropertyId.TALK_BACK_OPTS.getPropertyId()) && TalkBackStyle.ALL_SEPARATE.getValue().equalsIgnoreCase(
                            getPropertyValue(PropertyId.TALK_BACK_OPTS.getPropertyId()))) {
                        talkBackText = BaseMethods.getSeparatedDigits(talkBackText);
                    }

                    // Example: a secure field with value "1234" and label "PIN" reads "PIN, 4 "
                    // plus message 10076 while hidden; once revealed it reads "1234 PIN".
                    if (isSecureAndMasked())
                        nodeInfo.setText(const_label + ", " + talkBackText.length() + " " + BaseMethods.getMessages(context, "10076"));
                    else
                        nodeInfo.setText(talkBackText + " " + const_label);
                } else {
                    nodeInfo.setText(const_label);
                }

                //Set content description for the Label
                if (!BaseMethods.isNullOrEmptyString(talkBackText)) {
                    // A visible static label carries the same information as its content
                    // description; for selector widgets the label and value are joined without a
                    // space.
                    if (tvLabel.getVisibility() == View.VISIBLE) {
                        if (isSecureAndMasked()) {
                            tvLabel.setContentDescription(const_label + ", " + talkBackText.length() + " " + BaseMethods.getMessages(context, "10076") + ". ");
                        } else {
                            if (DefaultInputWidget.this instanceof SelectorInputWidget && !BaseMethods.isNullOrEmptyString(getText())) {
                                tvLabel.setContentDescription(const_label + talkBackText);
                            } else {
                                tvLabel.setContentDescription(const_label + " " + talkBackText);
                            }
                        }
                    }
                }
                // The in-field label is described by the label text only while shown and is
                // removed from accessibility otherwise.
                if (tvLabelAnimate.getVisibility() == View.VISIBLE) {
                    tvLabelAnimate.setContentDescription(const_label + ". ");
                } else {
                    tvLabelAnimate.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
            }
        });

        multiStatesWidget.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo nodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, nodeInfo);
                // A toggle with no text is described as a show or hide control for secure or
                // masked fields, choosing the message by isMaskingOnAccessibility, and is
                // otherwise taken out of focus and accessibility altogether.
                if (multiStatesWidget.length() <= 0) {
                    if (isSecureMasking) {
                        if (!isMaskingOnAccessibility)
                            multiStatesWidget.setContentDescription(BaseMethods.getMessages(context, "13059") + " " + (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId())) ? getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()) : " "));
                        else
                            multiStatesWidget.setContentDescription(BaseMethods.getMessages(context, "13060") + " " + (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId())) ? getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()) : " "));
                    } else {
                        multiStatesWidget.setFocusable(false);
                        multiStatesWidget.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                } else if (multiStatesWidget.length() > 0) {
                    // Toggle texts that match known messages get a fuller description that adds
                    // the in-field label; any other text is read as it is.
                    if (multiStatesWidget.getText().equals(BaseMethods.getMessages(context, "10016"))) {
                        multiStatesWidget.setContentDescription(BaseMethods.getMessages(context, "10140") + " " + tvLabelAnimate.getText() + " " + BaseMethods.getMessages(context, "13132"));
                    } else if (multiStatesWidget.getText().equals(BaseMethods.getMessages(context, "10015"))) {
                        multiStatesWidget.setContentDescription(BaseMethods.getMessages(context, "10140") + " " + tvLabelAnimate.getText() + " " + BaseMethods.getMessages(context, "13133"));
                        nodeInfo.setSelected(false);
                    } else if (multiStatesWidget.getText().equals(BaseMethods.getMessages(context, "10014"))) {
                        multiStatesWidget.setContentDescription(BaseMethods.getMessages(context, "10014").replace("?", " ") + " " + tvLabelAnimate.getText() + " ?");
                    } else if (multiStatesWidget.getText().equals(BaseMethods.getMessages(context, "11163"))) {
                        multiStatesWidget.setContentDescription(BaseMethods.getMessages(context, "11174") + " " + BaseMethods.getMessages(context, "11163"));
                    } else {
                        multiStatesWidget.setContentDescription(multiStatesWidget.getText());
                    }
                }

                // SHOW_TOGGLE "0" hides the toggle and removes it from accessibility again on
                // every query.
                if (isPropertyConfigured(PropertyId.SHOW_TOGGLE.getPropertyId()) && getPropertyValue(PropertyId.SHOW_TOGGLE.getPropertyId()).equals("0")) {
                    multiStatesWidget.setVisibility(View.GONE);
                    multiStatesWidget.setFocusable(false);
                    multiStatesWidget.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                if (skipRole) {
                    nodeInfo.setClassName(null);
                } else {
                    nodeInfo.setClassName(Button.class.getName());
                }

            }
        });

        // Error and counter texts are made focusable so screen readers can reach them; the divider
        // is decoration only and is hidden from accessibility.
        if (tvErrorMessage != null) {
            tvErrorMessage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            tvErrorMessage.setFocusable(true);
        }

        if (tvCharacterInfo != null) {
            tvCharacterInfo.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            tvCharacterInfo.setFocusable(true);
        }

        if (dividerView != null) {
            dividerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        if (ivClearText != null) {
            // The clear icon's description joins message 13148, the current label text and message
            // 13149, separated by the message looked up for ", ".
            ivClearText.setContentDescription(BaseMethods.getMessages(context, "13148") + (!BaseMethods.isNullOrEmptyString(tvLabel.getText().toString()) ? tvLabel.getText().toString() : "") + BaseMethods.getMessages(context, ", ") + BaseMethods.getMessages(context, "13149"));
        }
    }

    /**
     * Sets the bottom hint message from the BOTTOM_HINT_MSG property.
     */
    public void setBottomHintMessage() {
        // Unlike the hint set in applyProperties, this one passes through replacePlaceHolder
        // before it is shown; an empty or unset hint leaves the view unchanged.
        if (isPropertyConfigured(PropertyId.BOTTOM_HINT_MSG.getPropertyId())) {
            String bottomHint = getPropertyValue(PropertyId.BOTTOM_HINT_MSG.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(bottomHint)) {
                tvBottomHint.setVisibility(View.VISIBLE);
                tvBottomHint.setText(replacePlaceHolder(bottomHint));
            }
        }
    }

    /**
     * Shows or hides the bottom hint.
     */
    public void setBottomHintVisibility(boolean isVisible) {
        if (tvBottomHint != null)
            tvBottomHint.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets callback.
     *
     * @param callback the callback
     */
    public void setCallback(TextChangeCallback callback) {
        this.callback = callback;
    }

    /**
     * Method to Set divider.
     *
     * @param progress   the progress
     * @param isFilling  the is filling
     */
    public void setDividerProgress(int progress, boolean isFilling) {
        if (dividerView != null) {
            ObjectAnimator animator = null;
            // isFilling targets the secondary layer (focus or on color) and false targets the
            // progress layer (error color). Default layouts animate that ProgressBar property over
            // 300 ms with deceleration; material layouts recolor the border instead.
            if (isFilling) {

                if (isMaterialInput() || isMaterial()) {
                    // Material example: setDividerProgress(100, false) paints the border in the
                    // error color and records it, and setDividerProgress(0, false) then restores
                    // the background color. A zero request reverts the border only if it currently
                    // shows that layer's own color.
                    if ((progress == 0) && (selectedColor == secProgressColorBorder)) {
                        setBorderColor(backgroundColourBorder);
                    } else if ((progress != 0)) {
                        selectedColor = secProgressColorBorder;
                        setBorderColor(selectedColor);
                    }
                } else {
                    animator = ObjectAnimator.ofInt(dividerView, "secondaryProgress", progress);
                }
            } else {
                if (isMaterialInput() || isMaterial()) {
                    if ((progress == 0) && (selectedColor == progressColorBorder)) {
                        setBorderColor(backgroundColourBorder);
                    } else if (progress != 0) {
                        selectedColor = progressColorBorder;
                        setBorderColor(selectedColor);
                    }
                } else {
                    animator = ObjectAnimator.ofInt(dividerView, "progress", progress);
                }

            }

            if (animator != null) {
                animator.setDuration(animationDuration);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();
            }
        }
    }

    /**
     * Sets divider view.
     *
     * @param dividerView the divider view
     */
    public void setDividerView(ProgressBar dividerView) {
        this.dividerView = dividerView;
    }

    /**
     * Sets ime action.
     *
     * @param hasLastAction  the has last action
     * @param nextInputField the next input field
     */
    public void setImeAction(boolean hasLastAction, DefaultInputWidget nextInputField) {
        //Setting ImeAction options
        if (!hasLastAction) {
            // The last field gets Done and the others Next. Next moves focus to the given widget
            // and consumes the action; Done, or Next without a target, returns false so the
            // default editor handling runs.
            edInputField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else {
            edInputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        //moving focus on next EditText when Next Button clicked
        edInputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT && nextInputField != null) {
                    nextInputField.requestFieldFocus();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sets input focus.
     *
     * @param isFocusable whether the input is focusable in touch mode
     */
    public void setInputFocus(boolean isFocusable) {
        edInputField.setFocusableInTouchMode(isFocusable);
    }

    /**
     * Sets iv left img.
     *
     * @param ivLeftImg the iv left img
     */
    public void setIvLeftImg(ImageView ivLeftImg) {
        this.ivLeftImg = ivLeftImg;
    }

    /**
     * Sets IvLeftImg just selection state.
     *
     * @param state the state
     */
    public void setIvLeftImgState(boolean state) {
        // Changes which drawable a selector set on the left image shows.
        ivLeftImg.setSelected(state);
    }

    /**
     * Sets iv right bottom img.
     *
     * @param ivRightBottomImg the iv right bottom img
     */
    public void setIvRightBottomImg(ImageView ivRightBottomImg) {
        this.ivRightBottomImg = ivRightBottomImg;
    }

    /**
     * Set's labelMsg_id after validating that it's not null.
     */
    public void setLabelMsgId() {
        //If Label is mandatory (mark it with the mandatory sign)
        if (isPropertyConfigured(PropertyId.LBL_MSG_ID.getPropertyId())) {
            setMandatorylabelText(PropertyId.LBL_MSG_ID.getPropertyId());
        }
    }

    /**
     * Sets multi state widget click listener.
     *
     * @param multiStateWidgetClickListener the multi state widget click listener
     */
    public void setMultiStateWidgetClickListener(MultiStateWidgetClickListener multiStateWidgetClickListener) {
        if (multiStatesWidget != null && multiStateWidgetClickListener != null) {
            multiStatesWidget.setMultiStateWidgetClickListener(multiStateWidgetClickListener);
        }
    }

    /**
     * Sets multi states widget.
     *
     * @param multiStatesWidget the multi states widget
     */
    public void setMultiStatesWidget(MultiStatesWidget multiStatesWidget) {
        this.multiStatesWidget = multiStatesWidget;
    }

    /**
     * Sets multi wIdget mandatory.
     */
    public void setMultiWIdgetMandatory() {
        isMandatoryMultiWgt = true;
    }

    /**
     * Sets password widget.
     *
     * @param passwordWidget the password widget
     */
    public void setPasswordWidget(PasswordWidget passwordWidget) {
        // Once a password widget is attached, the divider tracks its strength result on every text
        // change instead of focus and validation.
        isCustomProgressEnabled = true;
        this.passwordWidget = passwordWidget;
    }

    public void setRightBottomImage() {
        // Always shows the image at 18 by 18 scaled units; RIGHT_IMAGE and RIGHT_IMAGE_SELECTED
        // resolve as for the left image, and an unresolved name leaves the image empty.
        ivRightBottomImg.setVisibility(View.VISIBLE);
        ivRightBottomImg.getLayoutParams().width = widthAdjustment("18");
        ivRightBottomImg.getLayoutParams().height = heightAdjustment("18");

        String rightImage = getPropertyValue(PropertyId.RIGHT_IMAGE.getPropertyId());
        if (!BaseMethods.isNullOrEmptyString(rightImage)) {
            int rightImageResource = getResources().getIdentifier(rightImage, "drawable", context.getPackageName());
            if (isPropertyConfigured(PropertyId.RIGHT_IMAGE_SELECTED.getPropertyId())) {
                //Making imageSelector for right Image
                String rightImageSelected = getPropertyValue(PropertyId.RIGHT_IMAGE_SELECTED.getPropertyId());
                int rightImageSelectedResource = getResources().getIdentifier(rightImageSelected, "drawable", context.getPackageName());
                if (rightImageResource != 0 && rightImageSelectedResource != 0) {
                    ivRightBottomImg.setBackground(makeLeftImgSelector(rightImageResource, rightImageSelectedResource));
                }

            } else if (rightImageResource != 0) {
                ivRightBottomImg.setImageResource(rightImageResource);
            }
        }

        ivRightBottomImg.requestLayout();
    }


    /**
     * Sets the cursor position when editText is not empty
     *
     * @param position
     */
    public void setSelection(int position) {
        // Skipped for empty text, where any position other than 0 would be out of range for
        // setSelection.
        if (edInputField != null && edInputField.getText() != null && !BaseMethods.isNullOrEmptyString(edInputField.getText().toString()))
            edInputField.setSelection(position);
    }

    /**
     * Disables or enables accessibility role of the Toggle Button.
     *
     * @param skipRole
     */
    public void setSkipRole(boolean skipRole) {
        this.skipRole = skipRole;

    }

    /**
     * Sets social button.
     *
     * @param socialIDs the social I ds
     */
    public void setSocialButton(List<String> socialIDs) {
        // Button height defaults to "18" scaled units; the final copies below exist because the
        // anonymous listeners can only capture effectively final locals.
        String utilityBtnHeight;
        if (isPropertyConfigured(PropertyId.UTILITY_BTN_HEIGHT.getPropertyId()))
            utilityBtnHeight = getPropertyValue(PropertyId.UTILITY_BTN_HEIGHT.getPropertyId());
        else
            utilityBtnHeight = "18";
        String finalImageHeight = utilityBtnHeight; //for usage in ClickListener
        // The utility layout is emptied first, so repeated calls rebuild the buttons instead of
        // adding duplicates.
        utilityBtnLyt = findViewById(R.id.utilityBtnsLyt);
        utilityBtnLyt.setFocusable(true);
        utilityBtnLyt.removeAllViews();
        String[] utilityBtnsId = null;
        String[] utilityBtnImages = null;
        String[] utilityBtnSelectedImg = null;

        if (isPropertyConfigured(PropertyId.UTILITY_BTN_IDS.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.UTILITY_BTN_IDS.getPropertyId())))
            utilityBtnsId = getPropertyValue(PropertyId.UTILITY_BTN_IDS.getPropertyId()).split(",");

        if (isPropertyConfigured(PropertyId.UTILITY_BTN_IMAGES.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.UTILITY_BTN_IMAGES.getPropertyId())))
            utilityBtnImages = getPropertyValue(PropertyId.UTILITY_BTN_IMAGES.getPropertyId()).split(",");

        if (isPropertyConfigured(PropertyId.UTILITY_BTN_SELECTED_IMG.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.UTILITY_BTN_SELECTED_IMG.getPropertyId())))
            utilityBtnSelectedImg = getPropertyValue(PropertyId.UTILITY_BTN_SELECTED_IMG.getPropertyId()).split(",");

        // index walks the configured ids in order and is the position used in every parallel list;
        // e.g. ids "info,eye" with images "ic_info,ic_eye" pair eye with ic_eye at index 1.
        int index = 0;
        // 1.) Utility button ids must not be null and must have atleast 1 id ,
        // 2.) utility btn images name must not be null and must have atleast 1 entry
        // 3.) there must be same number of utility ids as the image source names , else the data provided is not valid
        if ((utilityBtnsId != null) && (utilityBtnsId.length >= 1) && (utilityBtnImages != null) && (utilityBtnImages.length >= 1) && (utilityBtnsId.length == utilityBtnImages.length)) {
            // The right-end container is moved to sit before the utility layout instead of at the
            // parent's end, making room for the buttons.
            RelativeLayout.LayoutParams multiStateParam = (RelativeLayout.LayoutParams) findViewById(R.id.rlRightEnd).getLayoutParams();
            multiStateParam.addRule(RelativeLayout.START_OF, R.id.utilityBtnsLyt);
            multiStateParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
            multiStatesWidget.setLayoutParams(multiStateParam);
            utilityBtnLyt.setVisibility(VISIBLE);
            String buttonSpacing = isPropertyConfigured(PropertyId.UTILITY_BTN_SPACING.getPropertyId()) ? getPropertyValue(PropertyId.UTILITY_BTN_SPACING.getPropertyId()) : "0";
            String[] utilityBtnClickType;
            if (isPropertyConfigured(PropertyId.UTILITY_BTN_CLICK_TYPE.getPropertyId()))
                utilityBtnClickType = getPropertyValue(PropertyId.UTILITY_BTN_CLICK_TYPE.getPropertyId()).split(",");
            else {
                // Without UTILITY_BTN_CLICK_TYPE every button defaults to single click.
                utilityBtnClickType = new String[utilityBtnsId.length];
                Arrays.fill(utilityBtnClickType, UtilityButtonClickType.SINGLE_CLICK.getValue());
            }
            String[] finalUtilityBtnClickType = utilityBtnClickType; //for usage in ClickListener
            for (String id : utilityBtnsId) {
                // Only ids present in socialIDs get a button, compared case-insensitively, and the
                // break stops after the first match, so a repeated requested id still adds one
                // button. Example: ids "info,eye" with socialIDs ["eye"] add one button built from
                // index 1.
                for (String requestedId : socialIDs) {
                    // the index of the matching id is used later to get the actionType, images and colors for that specific Id
                    if (id.equalsIgnoreCase(requestedId)) {
                        String[] finalUtilityBtnSelectedImg = utilityBtnSelectedImg; // for usage in ClickListener
                        String finalUnselectedColor = isPropertyConfigured(PropertyId.UTILITY_BTN_UNSELECTED_CLR.getPropertyId()) ? getPropertyValue(PropertyId.UTILITY_BTN_UNSELECTED_CLR.getPropertyId()) : null; // for usage in ClickListener
                        String finalSelectedColor = isPropertyConfigured(PropertyId.UTILITY_BTN_SELECTED_CLR.getPropertyId()) ? getPropertyValue(PropertyId.UTILITY_BTN_SELECTED_CLR.getPropertyId()) : null;
                        String[] finalUtilityBtnImages = utilityBtnImages;

                        ImageView socialButton = new ImageView(getContext());
                        // Info and eye images get spoken descriptions from messages; the eye's
                        // also appends the label text.
                        if (utilityBtnImages[index].equals(UtilButtonNames.INFO_BUTTON.getValue())) {
                            socialButton.setContentDescription(BaseMethods.getMessages(context, "13058"));
                        } else if (utilityBtnImages[index].equals(UtilButtonNames.EYE_BUTTON.getValue())) {
                            socialButton.setContentDescription(BaseMethods.getMessages(context, "13059") + getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()));
                        }
                        int imageRes = getResources().getIdentifier(utilityBtnImages[index], "drawable", context.getPackageName());
                        // Spacing is applied as left padding from the second added button on, so
                        // the first sits flush.
                        if (utilityBtnLyt.getChildCount() > 0)
                            socialButton.setPadding(widthAdjustment(buttonSpacing), 0, 0, 0);
                        Drawable drawable = BaseMethods.resizeImage(context, imageRes, heightAdjustment(utilityBtnHeight));
                        String[] idString = utilityBtnsId;
                        String unselectedColor = finalUnselectedColor;
                        // A selected-image list long enough for this index gives a
                        // selected/unselected StateListDrawable; otherwise the resized plain image
                        // is used.
                        if (utilityBtnSelectedImg != null && utilityBtnSelectedImg.length > index)
                            socialButton.setImageDrawable(makeSelector(utilityBtnSelectedImg[index], utilityBtnImages[index]));
                        else
                            socialButton.setImageDrawable(drawable);
                        // The tag is the button id; the touch handler and resetUtilityBtns find
                        // buttons again by it.
                        socialButton.setTag(id);
                        int finalIndex = index;
                        socialButton.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Single-click buttons act on finger up only; touch-and-hold
                                // buttons act on both down and up, so press and release each
                                // trigger the action.
                                if ((event.getAction() == MotionEvent.ACTION_UP && UtilityButtonClickType.SINGLE_CLICK.getValue().equalsIgnoreCase(finalUtilityBtnClickType[finalIndex]))
                                        || ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN) && UtilityButtonClickType.TOUCH_AND_HOLD.getValue().equalsIgnoreCase(finalUtilityBtnClickType[finalIndex]))) {
                                    if (event.getAction() == MotionEvent.ACTION_UP && UtilityButtonClickType.SINGLE_CLICK.getValue().equalsIgnoreCase(finalUtilityBtnClickType[finalIndex])) {
                                        // After a single click the button is disabled for 1000 ms
                                        // to swallow repeat taps.
                                        v.setEnabled(false);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                v.setEnabled(true);
                                            }
                                        }, disableTimer);
                                    }
                                    String[] utilityBtnActionType = null;
                                    if (isPropertyConfigured(PropertyId.UTILITY_BTN_ACTN_TYPE.getPropertyId())) {
                                        utilityBtnActionType = getPropertyValue(PropertyId.UTILITY_BTN_ACTN_TYPE.getPropertyId()).split(",");
                                    }
                                    int selectedIndex = -1;
                                    // Tints the tapped button with the selected color and every
                                    // other button with the unselected one, and records the tapped
                                    // id's position for the action lookup.
                                    for (int index = 0; index < idString.length; index++) {
                                        if (!idString[index].equalsIgnoreCase((String) v.getTag())) {
                                            ImageView unselectedButton = findViewWithTag(idString[index]);
                                            if (unselectedButton != null && !BaseMethods.isNullOrEmptyString(unselectedColor))
                                                unselectedButton.setColorFilter(Color.parseColor(unselectedColor));
                                        } else {
                                            selectedIndex = index;
                                            ImageView selectedImageView = (ImageView) v;
                                            if (!BaseMethods.isNullOrEmptyString(finalSelectedColor)) {
                                                selectedImageView.setColorFilter(Color.parseColor(finalSelectedColor));
                                            }
                                        }
                                    }
                                    // With no action types configured, or the tag not found among
                                    // the ids, the parent gets the id with a null widget type.
                                    if (utilityBtnActionType == null || selectedIndex < 0) {
                                        parentFragment.onUtilityBtnClicked((String) v.getTag(), null);
                                        return true;
                                    }
                                    if (UtilityButtonActionType.CALLBACK.getValue().equalsIgnoreCase(utilityBtnActionType[selectedIndex])) {
                                        parentFragment.onUtilityBtnClicked((String) v.getTag(), getPropertyValue(PropertyId.WIDGET_TYPE_ID.getPropertyId()));
                                    } else if (UtilityButtonActionType.PWD_REVEAL.getValue().equalsIgnoreCase(utilityBtnActionType[selectedIndex])) {
                                        // Password reveal follows the current state, not the touch
                                        // phase: a secure field showing dots is revealed,
                                        // otherwise hidden again. For touch-and-hold, down reveals
                                        // and up hides; for a single click, each tap flips the
                                        // state.
                                        ImageView imageView = (ImageView) v;
                                        // The unselected image is restored first and replaced by
                                        // the selected image only when the value is being
                                        // revealed.
                                        if (selectedIndex < finalUtilityBtnImages.length) {
                                            int imageIfPwdReveal = getResources().getIdentifier(finalUtilityBtnImages[selectedIndex], "drawable", context.getPackageName());
                                            if (imageIfPwdReveal > 0)
                                                imageView.setImageDrawable(BaseMethods.resizeImage(context, imageIfPwdReveal, heightAdjustment(finalImageHeight)));
                                        }
                                        if (isSecureInput) {
                                            if (edInputField.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                                                imageView.setContentDescription(BaseMethods.getMessages(context, "13060") + getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()));
                                                pressed(MultiStateActionType.NONE.getValue());
                                                if (finalUtilityBtnSelectedImg != null && selectedIndex < finalUtilityBtnSelectedImg.length) {
                                                    int imageIfPwdReveal = getResources().getIdentifier(finalUtilityBtnSelectedImg[selectedIndex], "drawable", context.getPackageName());
                                                    if (imageIfPwdReveal > 0) {
                                                        imageView.setImageDrawable(BaseMethods.resizeImage(context, imageIfPwdReveal, heightAdjustment(finalImageHeight)));
                                                    }
                                                }
                                            } else {
                                                imageView.setContentDescription(BaseMethods.getMessages(context, "13059") + getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()));
                                                released(MultiStateActionType.NONE.getValue());
                                            }
                                        } else if (isMaskingOn) {
                                            // Non-secure fields flip masking through
                                            // TOGGLE_MASKING instead, chosen by the current
                                            // isMaskingOn value.
                                            imageView.setContentDescription(BaseMethods.getMessages(context, "13060") + getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()));
                                            pressed(MultiStateActionType.TOGGLE_MASKING.getValue());
                                            if (finalUtilityBtnSelectedImg != null && selectedIndex < finalUtilityBtnSelectedImg.length) {
                                                int imageIfPwdReveal = getResources().getIdentifier(finalUtilityBtnSelectedImg[selectedIndex], "drawable", context.getPackageName());
                                                if (imageIfPwdReveal > 0) {
                                                    imageView.setImageDrawable(BaseMethods.resizeImage(context, imageIfPwdReveal, heightAdjustment(finalImageHeight)));
                                                }
                                            }
                                        } else {
                                            imageView.setContentDescription(BaseMethods.getMessages(context, "13059") + getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()));
                                            released(MultiStateActionType.TOGGLE_MASKING.getValue());
                                        }
                                    } else if (UtilityButtonActionType.POPUP.getValue().equalsIgnoreCase(utilityBtnActionType[selectedIndex])) {
                                        // Popups need UTILITY_TARGET_VC_ID; the callback hears
                                        // about the tap first, then the target at the button's
                                        // position opens in a non-cancelable info dialog.
                                        if (isPropertyConfigured(PropertyId.UTILITY_TARGET_VC_ID.getPropertyId())) {
                                            String[] targetVCs = getPropertyValue(PropertyId.UTILITY_TARGET_VC_ID.getPropertyId()).split(",");
                                            if (!BaseMethods.isNullOrEmptyString(widgetId) && defaultInputWidgetCallbacks != null) {
                                                defaultInputWidgetCallbacks.onUtilityButtonClicked(widgetId);
                                            }
                                            if (selectedIndex < targetVCs.length) {
                                                Dialog info = new GenericInfoDialog(context,
                                                        targetVCs[selectedIndex],
                                                        new DialogListener() {
                                                            @Override
                                                            public void onDialogDismissed() {
                                                                ((BaseActivity) parentFragment.activity).onDialogDismissed();
                                                            }
                                                        });
                                                info.setCancelable(false);
                                                ((BaseActivity) parentFragment.activity).showBlurredDialog(info);
                                            }
                                        }
                                    }
                                }
                                // Every touch event is consumed, so the button never gets the
                                // normal click handling.
                                return true;
                            }
                        });
                        socialButton.setFocusable(true);
                        // Reported to accessibility as a Button and made focusable so it can be
                        // reached.
                        BaseMethods.setAccessibilityClassName(socialButton, Button.class);
                        utilityBtnLyt.addView(socialButton);
                        break;
                    }
                }
                index++;
            }
        }
    }

    /**
     * Sets widget state to inactive by setting text color to inactive text color
     */
    public void setStateInactive() {
        //putting property value and re-applying property so that hex values explicitly assigned in xml don't get reset.
        putPropertyValue(PropertyId.IS_READ_ONLY.getPropertyId(), "1");
        // With INACTIVE_TEXT_COLOR set, it overwrites TEXT_COLOR in the property map, so the
        // inactive color also holds on later re-applies.
        if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.INACTIVE_TEXT_COLOR.getPropertyId())))
            putPropertyValue(PropertyId.TEXT_COLOR.getPropertyId(), getPropertyValue(PropertyId.INACTIVE_TEXT_COLOR.getPropertyId()));
        reApplyProperties();
    }

    /**
     * Sets tv character info.
     *
     * @param tvCharacterInfo the tv character info
     */
    public void setTvCharacterInfo(TextView tvCharacterInfo) {
        this.tvCharacterInfo = tvCharacterInfo;
    }

    public void showDirtyState() {
        // Only a visible toggle changes state; the same holds for the neutral and special state
        // methods below.
        if (multiStatesWidget.getVisibility() == View.VISIBLE)
            multiStatesWidget.dirtyState();
    }

    @Override
    public void showError(String error) {
        // Fills the progress layer in the error color and, for a non-empty message, shows and
        // announces it; a visible toggle goes dirty and the parent callback, when present, is told
        // which widget failed.
        setDividerProgress(100, false);
        if (!BaseMethods.isNullOrEmptyString(error)) {
            tvErrorMessage.setVisibility(VISIBLE);
            tvErrorMessage.setText(error);
            tvErrorMessage.announceForAccessibility(error);
        }
        if (multiStatesWidget.getVisibility() == View.VISIBLE) {
            multiStatesWidget.dirtyState();
        }
        if (!BaseMethods.isNullOrEmptyString(widgetId) && defaultInputWidgetCallbacks != null) {
            defaultInputWidgetCallbacks.onErrorTriggered(widgetId);
        }
    }

    /**
     * This method when called sets only the passed error, without announcing it or notifying callbacks.
     *
     * @param error
     */
    public void showErrorTemp(String error) {
        setDividerProgress(100, false);
        if (!BaseMethods.isNullOrEmptyString(error)) {
            tvErrorMessage.setVisibility(VISIBLE);
            tvErrorMessage.setText(error);
        }
        if (multiStatesWidget.getVisibility() == View.VISIBLE) {
            multiStatesWidget.dirtyState();
        }
    }

    public void showNeutralState() {
        if (multiStatesWidget.getVisibility() == View.VISIBLE)
            multiStatesWidget.neutralState();
    }

    /**
     * Shows icon to warn users of entered data i.e card info
     */
    public void showSpecialState() {
        if (multiStatesWidget.getVisibility() == View.VISIBLE)
            multiStatesWidget.specialState();
    }

    /**
     * Method to change position and style of label with animation.
     *
     * @param startAnimation the start animation
     */
    public void startLabelAnimation(boolean startAnimation) {
        float y, h;
        // material_hint moves the label by llAnimate's top less 8 dp with no horizontal shift;
        // other styles move it by the field height less 6 dp and, with a left selector, sideways
        // by the flag, code and arrow widths so it lines up with the typed text.
        if (isMaterialInput()) {
            h = llAnimate.getTop() - BaseMethods.dpToPx(8);
            y = 0;
        } else {
            h = edInputField.getHeight() - BaseMethods.dpToPx(6);
            y = hasLeftSelector() ? ivLeftImg.getWidth() + tvMidLabel.getWidth() + ivMidImg.getWidth() : 0;
        }
        TranslateAnimation animation;
        final ValueAnimator textSizeAnim;
        if (startAnimation) {
            // Floating up: the label translates from the in-field offset (y, h) to its own place
            // while its size shrinks from FONT_SIZE to FLOATING_HINT_FONT_SIZE; at the start the
            // label appears and the in-field label hides.
            animation = new TranslateAnimation(y, 0f, h, 0f);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    tvLabel.setVisibility(View.VISIBLE);
                    llAnimate.setVisibility(View.GONE);
                    edInputField.setHint(""); // as we must not see two hints in an input field
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

            });
            textSizeAnim = ValueAnimator.ofFloat(textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()), textSizeAdjustment(PropertyId.FLOATING_HINT_FONT_SIZE.getPropertyId()));
        } else {
            // Dropping down mirrors it: the label travels to (y, h), grows back to FONT_SIZE and,
            // at the end, is hidden again when HINT_MSG is configured while the in-field label
            // returns.
            animation = new TranslateAnimation(0f, y, 0f, h);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (isPropertyConfigured(PropertyId.HINT_MSG.getPropertyId())) {
                        tvLabel.setVisibility(View.INVISIBLE);
                    }
                    llAnimate.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

            });
            textSizeAnim = ValueAnimator.ofFloat(textSizeAdjustment(PropertyId.FLOATING_HINT_FONT_SIZE.getPropertyId()), textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));
        }
        textSizeAnim.setDuration(animationDuration);
        textSizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Each frame rebuilds the label span at the animated size; for mandatory labels
                // the last character, the sign, is left out so it keeps the size set by
                // getMandatoryIconAsText.
                float animatedValue = (float) animation.getAnimatedValue();
                if (!BaseMethods.isNullOrEmptyString(tvLabel.getText().toString())) {
                    Spannable word = new SpannableString(tvLabel.getText());
                    if (isMandatory) {
                        word.setSpan(new AbsoluteSizeSpan((int) animatedValue, true), 0, word.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        word.setSpan(new AbsoluteSizeSpan((int) animatedValue, true), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // When a custom mandatory sign is configured, add top padding to the label
                    String mandatoryText = BaseMethods.getAppProperty(MANDATORY_FIELDS_TEXT_APP_PROPERTY);
                    if (!BaseMethods.isNullOrEmptyString(mandatoryText)) {
                        tvLabel.setPadding(0, heightAdjustment("7"), 0, 0);
                    }
                    tvLabel.setText(word);
                }
            }

        });

        // Both animations share the 300 ms duration, so position and size change together.
        animation.setDuration(animationDuration);
        tvLabel.startAnimation(animation);
        textSizeAnim.start();
    }

    /**
     * Switch between neutral and on off.
     *
     * @param switchState     the current state when on or neutral
     */
    public void switchBetweenNeutralAndOnOff(boolean switchState) {
        multiStatesWidget.switchBetweenNeutralAndOnOff(switchState);
    }

    /**
     * Call to allow for switching the states to obtain colors as per parameters provided.
     *
     * @param textColour       Widget text colour to set.
     * @param hintColour       Widget hint colour to set.
     * @param solidBorderColor Widget divider colour to set.
     */
    public void switchWgtState(String textColour, String hintColour, String solidBorderColor) {
        // All three colors must be strings Color.parseColor accepts; the border color is also used
        // as the corner-cut layout's shadow color.
        tvLabel.setTextColor(Color.parseColor(textColour));
        tvBottomHint.setTextColor(Color.parseColor(hintColour));
        edInputField.setTextColor(Color.parseColor(textColour));
        setBorderColor(Color.parseColor(solidBorderColor));
        cornerCutLinearLayout.setCustomShadowColor(Color.parseColor(solidBorderColor));
    }

    /**
     * Method to validate & {@link DefaultInputWidget} object by validating its properties.
     */
    @Override
    protected void validateProperties() {
        // Defaults fill only unset keys, so configured values win; once this has run, the divider
        // color keys and both font sizes have values for the Color.parseColor and
        // textSizeAdjustment calls elsewhere.
        super.validateProperties();

        //Default divider colors and font sizes when not configured
        if (!isPropertyConfigured(PropertyId.DIVIDER_FOCUS_OUT_COLOR.getPropertyId())) {
            putPropertyValue(PropertyId.DIVIDER_FOCUS_OUT_COLOR.getPropertyId(), "#E6E6E6");
        }

        if (!isPropertyConfigured(PropertyId.DIVIDER_ERROR_COLOR.getPropertyId())) {
            putPropertyValue(PropertyId.DIVIDER_ERROR_COLOR.getPropertyId(), "#F99A8A");
        }

        if (!isPropertyConfigured(PropertyId.DIVIDER_FOCUSED_COLOR.getPropertyId())) {
            putPropertyValue(PropertyId.DIVIDER_FOCUSED_COLOR.getPropertyId(), "#909090");
        }

        if (!isPropertyConfigured(PropertyId.DIVIDER_ON_COLOR.getPropertyId())) {
            putPropertyValue(PropertyId.DIVIDER_ON_COLOR.getPropertyId(), "#00937F");
        }

        if (!isPropertyConfigured(PropertyId.FLOATING_HINT_FONT_SIZE.getPropertyId())) {
            putPropertyValue(PropertyId.FLOATING_HINT_FONT_SIZE.getPropertyId(), "13");
        }

        if (!isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId())) {
            putPropertyValue(PropertyId.FONT_SIZE.getPropertyId(), "18");
        }
    }

    /**
     * Overload that shows a caller-supplied message, but only when BOTTOM_HINT_MSG is configured
     * at all; the message passes through replacePlaceHolder.
     */
    public void setBottomHintMessage(String message) {
        if (isPropertyConfigured(PropertyId.BOTTOM_HINT_MSG.getPropertyId())) {
            if (!BaseMethods.isNullOrEmptyString(message)) {
                tvBottomHint.setVisibility(View.VISIBLE);
                tvBottomHint.setText(replacePlaceHolder(message));
            }
        }
    }

    /**
     * Three-argument constructor; unlike the other one, it does not check the parent for
     * DefaultInputWidgetCallbacks.
     */
    public DefaultInputWidget(Context context, Map<String, String> widgetProperties, BaseFragment parentFragment) {
        super(context, widgetProperties, parentFragment);
    }

    /**
     * Fills the error layer and shows ERROR_MSG when set, without announcing it or calling the
     * error callback, unlike showError(String).
     */
    public void showError() {
        String errorMsg = null;
        if (isPropertyConfigured(PropertyId.ERROR_MSG.getPropertyId()))
            errorMsg = getPropertyValue(PropertyId.ERROR_MSG.getPropertyId());
        setDividerProgress(100, false);
        if (!BaseMethods.isNullOrEmptyString(errorMsg)) {
            tvErrorMessage.setVisibility(VISIBLE);
            tvErrorMessage.setText(errorMsg);
        }
        if (multiStatesWidget.getVisibility() == View.VISIBLE) {
            multiStatesWidget.dirtyState();
        }
    }
}
