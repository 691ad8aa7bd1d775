/*
 * Builds a configurable text label from a string-keyed property map. getView reads FIELD_TYPE to
 * set the field-kind flags, then builds one of three views: a plain text view, an HTML text view,
 * or an inflated layout that pairs the text with a multi-state toggle. applyProperties styles that
 * view and fills propMap with the message, currency symbol and code, alternate styling and date
 * formats, taking values from the parent fragment's shared data first and the cache manager
 * second. It then routes the text by field kind to the amount, fee, currency, exchange-rate, HTML,
 * date or plain renderer, which format, mask, add spans and set accessibility text.
 * reApplyProperties repeats the text part for refreshed data, and the toggle's pressed and
 * released callbacks swap between the raw MESSAGE and its masked form.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.TextViewCompat;

import com.i2c.mobile.R;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.FieldType;
import com.i2c.mobile.base.enums.Flags;
import com.i2c.mobile.base.enums.MaskingType;
import com.i2c.mobile.base.enums.TalkBackStyle;
import com.i2c.mobile.base.enums.TextEllipsize;
import com.i2c.mobile.base.enums.TextGravity;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.MultiStateWidgetClickListener;
import com.i2c.mobile.base.listener.ToggleInputWidgetInterface;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.ui.CustomTypefaceSpan;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * The Class LabelWidget.
 */
public class LabelWidget extends AbstractWidget implements ToggleInputWidgetInterface {

    /**
     * The text view.
     */
    private TextView textView;

    /**
     * The multi states toggle widget.
     */
    private MultiStatesWidget multiStatesWidget;

    /**
     * The is html field.
     */
    private boolean isHtmlField;

    /**
     * The is amount field.
     */
    private boolean isAmountField;

    /**
     * The is exchange rate field.
     */
    private boolean isExchangeRate;

    /**
     * The is exchange rate (second style) field.
     */
    private boolean isExchangeRate2;

    /**
     * The is fee field.
     */
    private boolean isFeeField;

    /**
     * The is toggle field.
     */
    private boolean isToggleField;

    /**
     * The is date field.
     */
    private boolean isDateField;

    /**
     * The is secure input.
     */
    protected boolean isSecureInput;

    /**
     * Set by getView when FIELD_TYPE is the name of FieldType.Currency; applyProperties and
     * reApplyProperties then render through setCurrencyText instead of the plain path.
     */
    private boolean isCurrencyField;

    /**
     * Color value that resets the text color to the configured one.
     */
    public static final int NO_ID = -101;

    /**
     * Working text built in applyProperties from the formatted field, the masking and the MESSAGE
     * fallback. replacePlaceHolder rewrites it in place, so each call starts from the result of
     * the previous substitution.
     */
    private String labelText;

    /**
     * Resolved values that the FieldType formatting and the renderers read, keyed by property ids
     * plus the currency keys. It is created lazily in applyProperties or reApplyProperties, and
     * several text setters dereference it, so one of those two must have run first.
     */
    private Map<String, String> propMap;

    /**
     * The Constant FREE_TEXT MSG ID shown for a zero fee.
     */
    private static final String FREE_TEXT = "10377";

    /**
     * The Constant KEY_CURRENCYSYMBL to get currency_symbol key
     */
    public static final String KEY_CURRENCYSYMBL = "currency_symbol";

    /**
     * The Constant KEY_CURRENCYCODE to get currency_code key
     */
    public static final String KEY_CURRENCYCODE = "currency_code";

    /**
     * The Constant KEY_EXRATE to get Exchange_Rate key
     */
    private static final String KEY_EXRATE = "Exchange_Rate";

    /**
     * The Constant KEY_FROMCURRENCY to get From_Currency key
     */
    private static final String KEY_FROMCURRENCY = "From_Currency";

    /**
     * The Constant KEY_TOCURRENCY to get To_Currency key
     */
    private static final String KEY_TOCURRENCY = "To_Currency";

    /**
     * The Constant KEY_FROMCURRENCY_SYM to get From_CurrencySymbol key
     */
    private static final String KEY_FROMCURRENCY_SYM = "From_CurrencySymbol";

    /**
     * The Constant KEY_TOCURRENCY_SYM to get To_CurrencySymbol key
     */
    private static final String KEY_TOCURRENCY_SYM = "To_CurrencySymbol";

    /**
     * Instantiates a new label widget.
     *
     * @param ctx        the ctx
     * @param properties the properties
     * @param defaultProp the default prop
     * @param fragment the fragment
     */
    public LabelWidget(Context ctx, Map<String, String> properties, Map<String, String> defaultProp, BaseFragment fragment) {
        super(ctx, properties, defaultProp, fragment);
    }

    /**
     * validating properties.
     */
    @Override
    protected void validateProperties() {
        // isToggleField is decided here because getView reads it to choose between the inflated
        // toggle layout and a bare text view. It only checks that SHOW_TOGGLE is configured;
        // initMultiStatesWidgetWgt later checks whether the value is "1".
        super.validateProperties();
        isToggleField = isPropertyConfigured(PropertyId.SHOW_TOGGLE.getPropertyId());
    }

    /**
     * Sets the text color.
     *
     * @param value the value
     */
    @Override
    public void setTextColor(String value) {
        // Here value is a property id, not a color: the id is validated, and its configured value
        // is parsed as a color string after the base class has handled its own part.
        super.setTextColor(value);
        if (validateProperty(value)) {
            textView.setTextColor(Color.parseColor(getPropertyValue(value)));
        }
    }

    /**
     * Apply properties.
     */
    @Override
    public void applyProperties() {
        // The base styling runs first. The toggle set-up follows, and when SHOW_TOGGLE is
        // configured it needs the multiStatesWidget that getView took from the inflated layout.
        super.applyProperties();
        initMultiStatesWidgetWgt();
        // ConcurrentHashMap rejects null keys and values, so every put below needs a non-null
        // string. The map survives between calls, so entries from an earlier pass remain unless
        // they are overwritten here.
        if (propMap == null) {
            propMap = new ConcurrentHashMap<>();
        }
        if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId())) {
            textView.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId())) {
            // textSizeAdjustment is given the property id itself, not the configured value.
            textView.setTextSize(textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));
        }
        // LBL_MSG_ID seeds MESSAGE. The SOURCE lookup further down overwrites it when shared data
        // or the cache holds a value for the configured key.
        if (isPropertyConfigured(PropertyId.LBL_MSG_ID.getPropertyId())) {
            propMap.put(PropertyId.MESSAGE.getPropertyId(),
                    BaseMethods.replaceNextLineChar(getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.TEXT_FORMAT.getPropertyId())) {
            propMap.put(PropertyId.TEXT_FORMAT.getPropertyId(), getPropertyValue(PropertyId.TEXT_FORMAT.getPropertyId()));
        }
        // The three background modes are exclusive. BORDER_WIDTH gives a stroked rectangle with an
        // optional radius and fill, CORNER_RADIUS alone gives a filled rounded rectangle, and
        // otherwise BG_COLOR is a flat color. The configured BORDER_WIDTH number is not read here,
        // and the stroke is 1dp in every case.
        if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId())) {
            GradientDrawable gradientDrawableBdr = new GradientDrawable();
            gradientDrawableBdr.setShape(GradientDrawable.RECTANGLE);
            // With value type PARENT_TYPE_SOURCE, the property value is a key into the parent
            // fragment's shared data. The stroke is set only if that key resolves, so a missing
            // parent, callback or entry leaves the drawable without a border.
            if (PARENT_TYPE_SOURCE.equals(getValueType(PropertyId.BORDER_COLOR.getPropertyId()))) {
                if (parentFragment != null) {
                    if (parentFragment.baseModuleCallBack != null &&
                            parentFragment.baseModuleCallBack.getWidgetSharedData(
                                    getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId())) != null) {
                        gradientDrawableBdr.setStroke(BaseMethods.dpToPx(1), Color.parseColor(parentFragment.baseModuleCallBack
                                .getWidgetSharedData(getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId()))));
                    }
                }
            } else {
                gradientDrawableBdr.setStroke(BaseMethods.dpToPx(1), Color.parseColor(getPropertyValue(
                        PropertyId.BORDER_COLOR.getPropertyId())));
            }
            if (isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId())) {
                gradientDrawableBdr.setCornerRadius(isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId())
                        ? heightAdjustment(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId())) : 0);
            }
            if (isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId())) {
                if (PARENT_TYPE_SOURCE.equals(getValueType(PropertyId.BG_COLOR.getPropertyId()))) {
                    if (parentFragment != null) {
                        if (parentFragment.baseModuleCallBack != null &&
                                parentFragment.baseModuleCallBack.getWidgetSharedData(
                                        getPropertyValue(PropertyId.BG_COLOR.getPropertyId())) != null) {
                            gradientDrawableBdr.setColor(Color.parseColor(parentFragment.baseModuleCallBack
                                    .getWidgetSharedData(getPropertyValue(PropertyId.BG_COLOR.getPropertyId()))));
                        }
                    }
                } else {
                    gradientDrawableBdr.setColor(Color.parseColor(getPropertyValue(PropertyId.BG_COLOR.getPropertyId())));
                }
            }
            // Bordered and rounded backgrounds get the same inset: 20 on each side horizontally, 7
            // on top and 8 at the bottom, scaled by widthAdjustment and heightAdjustment, which
            // keeps the text clear of the outline.
            textView.setPadding(widthAdjustment("20"), heightAdjustment("7"), widthAdjustment("20"), heightAdjustment("8"));
            textView.setBackground(gradientDrawableBdr);
        } else if (isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId())) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            if (isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId())) {
                if (PARENT_TYPE_SOURCE.equals(getValueType(PropertyId.BG_COLOR.getPropertyId()))) {
                    if (parentFragment != null) {
                        if (parentFragment.baseModuleCallBack != null &&
                                parentFragment.baseModuleCallBack.getWidgetSharedData(
                                        getPropertyValue(PropertyId.BG_COLOR.getPropertyId())) != null) {
                            shape.setColor(Color.parseColor(parentFragment.baseModuleCallBack.getWidgetSharedData(
                                    getPropertyValue(PropertyId.BG_COLOR.getPropertyId()))));
                        }
                    }
                } else {
                    shape.setColor(Color.parseColor(getPropertyValue(PropertyId.BG_COLOR.getPropertyId())));
                }
            }
            shape.setCornerRadius(isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId())
                    ? heightAdjustment(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId())) : 0);
            textView.setPadding(widthAdjustment("20"), heightAdjustment("7"), widthAdjustment("20"), heightAdjustment("8"));
            textView.setBackground(shape);
        } else if (isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId())) {
            // A flat color leaves the padding as it was, unlike the two shaped modes above.
            textView.setBackgroundColor(Color.parseColor(getPropertyValue(PropertyId.BG_COLOR.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId())) {
            // The text color follows the same shared-data rule as the border. When the key does
            // not resolve, the view keeps its current color.
            if (PARENT_TYPE_SOURCE.equals(getValueType(PropertyId.TEXT_COLOR.getPropertyId()))) {
                if (parentFragment != null) {
                    if (parentFragment.baseModuleCallBack != null &&
                            parentFragment.baseModuleCallBack.getWidgetSharedData(
                                    getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())) != null) {
                        textView.setTextColor(Color.parseColor(parentFragment.baseModuleCallBack.getWidgetSharedData(
                                getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId()))));
                    }
                }
            } else {
                textView.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
            }
        }
        if (isPropertyConfigured(PropertyId.TEXT_ALIGNMENT.getPropertyId())) {
            // TEXT_ALIGNMENT is mapped through TextGravity. Under an RTL locale, the literal
            // values "left" and "right" then override that mapping with Gravity.RIGHT and
            // Gravity.LEFT; other values, such as center, keep the mapped gravity.
            textView.setGravity(TextGravity.getEnum(getPropertyValue(PropertyId.TEXT_ALIGNMENT.getPropertyId())));
            if (AppManager.getCacheManager().getLocaleRTL()) {
                if ("left".equalsIgnoreCase(getPropertyValue(PropertyId.TEXT_ALIGNMENT.getPropertyId()))) {
                    textView.setGravity(Gravity.RIGHT);
                } else if ("right".equalsIgnoreCase(getPropertyValue(PropertyId.TEXT_ALIGNMENT.getPropertyId()))) {
                    textView.setGravity(Gravity.LEFT);
                }
            }
        }
        if (isPropertyConfigured(PropertyId.TEXT_LINE_SPACING.getPropertyId())) {
            // The configured spacing is scaled with heightAdjustment, converted from pixels to dp,
            // and passed as extra spacing with a multiplier of 1. It therefore adds to the normal
            // line height rather than scaling it.
            textView.setLineSpacing(convertPixelsToDp(
                    heightAdjustment(getPropertyValue(PropertyId.TEXT_LINE_SPACING.getPropertyId())), context), 1);
        }

        // The currency symbol is chosen in this order: the alternate symbol from shared data, when
        // USE_ALTRNT_CURRENCY is "1" and that symbol is non-empty. Otherwise, when
        // SHOW_CURRENCY_SYMBOL is "1", the fragment's currency_symbol, then the cached one, then
        // an empty string. It is stored under the SHOW_CURRENCY_SYMBOL id, and setAmountText later
        // copies it to KEY_CURRENCYSYMBL.
        if (isPropertyConfigured(PropertyId.USE_ALTRNT_CURRENCY.getPropertyId()) &&
                "1".equals(getPropertyValue(PropertyId.USE_ALTRNT_CURRENCY.getPropertyId())) &&
                !BaseMethods.isNullOrEmptyString(parentFragment.baseModuleCallBack
                                                         .getWidgetSharedData(WidgetSource.altrnt_currency_symbol.getValue()))) {
            propMap.put(PropertyId.SHOW_CURRENCY_SYMBOL.getPropertyId(),
                    parentFragment.baseModuleCallBack.getWidgetSharedData(WidgetSource.altrnt_currency_symbol.getValue()));
        } else if (isPropertyConfigured(PropertyId.SHOW_CURRENCY_SYMBOL.getPropertyId())) {
            if (getPropertyValue(PropertyId.SHOW_CURRENCY_SYMBOL.getPropertyId()).equalsIgnoreCase("1")) {
                if (parentFragment != null && parentFragment.baseModuleCallBack != null
                        && !BaseMethods.isNullOrEmptyString(
                        parentFragment.baseModuleCallBack.getWidgetSharedData(KEY_CURRENCYSYMBL))) {
                    propMap.put(PropertyId.SHOW_CURRENCY_SYMBOL.getPropertyId(),
                            parentFragment.baseModuleCallBack.getWidgetSharedData(KEY_CURRENCYSYMBL));
                } else {
                    propMap.put(PropertyId.SHOW_CURRENCY_SYMBOL.getPropertyId(),
                            CacheManager.getInstance().getWidgetData().containsKey(KEY_CURRENCYSYMBL) ?
                                    CacheManager.getInstance().getWidgetData().get(KEY_CURRENCYSYMBL) : "");
                }
            }
        }
        // The currency code follows the same precedence with one difference. The non-alternate
        // branch runs only when CURRENCY_CODE_OPTS is configured and the cache already holds a
        // non-empty currency_code; the fragment's value then wins over the cached one.
        if (isPropertyConfigured(PropertyId.USE_ALTRNT_CURRENCY.getPropertyId()) &&
                "1".equals(getPropertyValue(PropertyId.USE_ALTRNT_CURRENCY.getPropertyId())) &&
                !BaseMethods.isNullOrEmptyString(parentFragment.baseModuleCallBack
                                                         .getWidgetSharedData(WidgetSource.altrnt_currency_code.getValue()))) {
            propMap.put(KEY_CURRENCYCODE, parentFragment.baseModuleCallBack
                    .getWidgetSharedData(WidgetSource.altrnt_currency_code.getValue()));
        } else if (isPropertyConfigured(PropertyId.CURRENCY_CODE_OPTS.getPropertyId()) &&
                !BaseMethods.isNullOrEmptyString(CacheManager.getInstance()
                                                         .getWidgetData().get(KEY_CURRENCYCODE))) {
            if (parentFragment != null && parentFragment.baseModuleCallBack != null
                    && !BaseMethods.isNullOrEmptyString(
                    parentFragment.baseModuleCallBack.getWidgetSharedData(KEY_CURRENCYCODE))) {
                propMap.put(KEY_CURRENCYCODE, parentFragment.baseModuleCallBack.getWidgetSharedData(KEY_CURRENCYCODE));
            } else {
                propMap.put(KEY_CURRENCYCODE, CacheManager.getInstance()
                        .getWidgetData().containsKey(KEY_CURRENCYCODE) ?
                        CacheManager.getInstance().getWidgetData().get(KEY_CURRENCYCODE) : "");
            }
        }
        if (isPropertyConfigured(PropertyId.IS_TITLE_UNDERLINED.getPropertyId())) {
            if (getPropertyValue(PropertyId.IS_TITLE_UNDERLINED.getPropertyId()).equalsIgnoreCase("1")) {
                // The underline flag is ORed into the existing paint flags, so flags set earlier
                // are kept.
                textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        }
        if (isPropertyConfigured(PropertyId.SOURCE.getPropertyId())) {
            // SOURCE names a data key. A non-empty value from the fragment's shared data replaces
            // MESSAGE; failing that, a cached entry under the key does, even an empty one. If
            // neither exists, MESSAGE keeps the LBL_MSG_ID text.
            if (parentFragment != null && parentFragment.baseModuleCallBack != null &&
                    !BaseMethods.isNullOrEmptyString(parentFragment.baseModuleCallBack.
                            getWidgetSharedData(getPropertyValue(PropertyId.SOURCE.getPropertyId())))) {
                propMap.put(PropertyId.MESSAGE.getPropertyId(), parentFragment.baseModuleCallBack.
                        getWidgetSharedData(getPropertyValue(PropertyId.SOURCE.getPropertyId())));
            } else if (CacheManager.getInstance().getWidgetData()
                    .containsKey(getPropertyValue(PropertyId.SOURCE.getPropertyId()))) {
                propMap.put(PropertyId.MESSAGE.getPropertyId(), CacheManager.getInstance().getWidgetData()
                        .containsKey(getPropertyValue(PropertyId.SOURCE.getPropertyId())) ? CacheManager.
                        getInstance().getWidgetData().get(getPropertyValue(PropertyId.SOURCE.getPropertyId())) : "");
            }
        }

        // The alternate message and styling entries are copied into propMap because setEmptyData
        // and setAltrntFontColor test propMap, not the configuration, to decide what to apply.
        if (isPropertyConfigured(PropertyId.ALTRNT_MSG_ID.getPropertyId())) {
            propMap.put(PropertyId.ALTRNT_MSG_ID.getPropertyId(), getPropertyValue(PropertyId.ALTRNT_MSG_ID.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.ALTRNT_FONT_COLOR.getPropertyId())) {
            propMap.put(PropertyId.ALTRNT_FONT_COLOR.getPropertyId(), getPropertyValue(PropertyId.ALTRNT_FONT_COLOR.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.SELECTED_TEXT_COLOR.getPropertyId())) {
            propMap.put(PropertyId.SELECTED_TEXT_COLOR.getPropertyId(), getPropertyValue(PropertyId.SELECTED_TEXT_COLOR.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.ALTRNT_FONT_NAME.getPropertyId())) {
            propMap.put(PropertyId.ALTRNT_FONT_NAME.getPropertyId(), getPropertyValue(PropertyId.ALTRNT_FONT_NAME.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.ALTRNT_FONT_SIZE.getPropertyId())) {
            propMap.put(PropertyId.ALTRNT_FONT_SIZE.getPropertyId(), getPropertyValue(PropertyId.ALTRNT_FONT_SIZE.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.ALTRNT_BG_COLOR.getPropertyId())) {
            propMap.put(PropertyId.ALTRNT_BG_COLOR.getPropertyId(), getPropertyValue(PropertyId.ALTRNT_BG_COLOR.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.ALTRNT_CORNER_RADIUS.getPropertyId())) {
            propMap.put(PropertyId.ALTRNT_CORNER_RADIUS.getPropertyId(),
                    getPropertyValue(PropertyId.ALTRNT_CORNER_RADIUS.getPropertyId()));
        }

        // The date formats are read by FieldType formatting when the field is a date.
        if (isPropertyConfigured(PropertyId.DATE_FROM_FORMAT.getPropertyId())) {
            propMap.put(PropertyId.DATE_FROM_FORMAT.getPropertyId(), getPropertyValue(PropertyId.DATE_FROM_FORMAT.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.DATE_TO_FORMAT.getPropertyId())) {
            propMap.put(PropertyId.DATE_TO_FORMAT.getPropertyId(), getPropertyValue(PropertyId.DATE_TO_FORMAT.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.FIELD_TYPE.getPropertyId())) {
            // FieldType.valueOf needs FIELD_TYPE to be the exact name of a constant. The chosen
            // type turns propMap (MESSAGE, currency entries, date formats) into the label text.
            FieldType fieldType = FieldType.valueOf(getPropertyValue(PropertyId.FIELD_TYPE.getPropertyId()));
            if (propMap != null) {
                labelText = fieldType.getFormattedText(propMap);
            }
        }
        if (isPropertyConfigured(PropertyId.MASKING_TYPE.getPropertyId())) {
            MaskingType maskingType = MaskingType.valueOf(getPropertyValue(PropertyId.MASKING_TYPE.getPropertyId()));
            // The masked result later passes through getMaskedSpannableText, which styles the span
            // from the first to the last replacement character.
            labelText = maskingType.getMaskedText(labelText);
        }

        // When formatting gave nothing, or no FIELD_TYPE is set, the raw MESSAGE becomes the text.
        if (BaseMethods.isNullOrEmptyString(labelText) &&
                !BaseMethods.isNullOrEmptyString(propMap.get(PropertyId.MESSAGE.getPropertyId()))) {
            labelText = propMap.get(PropertyId.MESSAGE.getPropertyId());
        }
        if (isPropertyConfigured(PropertyId.REPLACE_PLACEHOLDER.getPropertyId()) &&
                getPropertyValue(PropertyId.REPLACE_PLACEHOLDER.getPropertyId()).equalsIgnoreCase("1")) {
            // replacePlaceHolder rewrites the labelText field and returns it. The result also
            // replaces MESSAGE, so the amount and currency renderers below see the substituted
            // text; an empty result stores an empty string.
            String labelReplacedText = replacePlaceHolder();
            propMap.put(PropertyId.MESSAGE.getPropertyId(), BaseMethods.isNullOrEmptyString(labelReplacedText) ? "" :
                    labelReplacedText);
        }

        // "-1" leaves the line limit unchanged. Any other configured value must parse as an int.
        if (isPropertyConfigured(PropertyId.MAX_LINES.getPropertyId()) &&
                !"-1".equals(getPropertyValue(PropertyId.MAX_LINES.getPropertyId()))) {
            textView.setMaxLines(Integer.parseInt(getPropertyValue(PropertyId.MAX_LINES.getPropertyId())));
        }

        if (isPropertyConfigured(PropertyId.ELLIPSIZE.getPropertyId())) {
            textView.setEllipsize(TextEllipsize.getEnum(getPropertyValue(PropertyId.ELLIPSIZE.getPropertyId())));
        }

        if (isPropertyConfigured(PropertyId.LABEL_HEIGHT.getPropertyId())) {
            // LABEL_HEIGHT caps the height, and ScrollingMovementMethod lets the overflow scroll
            // vertically.
            textView.setMaxHeight(heightAdjustment(getPropertyValue(PropertyId.LABEL_HEIGHT.getPropertyId())));
            textView.setVerticalScrollBarEnabled(true);
            textView.setMovementMethod(new ScrollingMovementMethod());
        }

        // labelText is normalised to a non-null string before spans are built from it.
        labelText = BaseMethods.isNullOrEmptyString(labelText) ? "" : labelText;

        // This local Spannable shadows the labelText field for the rest of the method, while
        // this.labelText still refers to the string. Only the plain branch uses the local
        // spannable; the HTML branch rebuilds it, and the date branch shows the unspanned string.
        Spannable labelText = getMaskedSpannableText(this.labelText, null);

        // Exactly one renderer runs, chosen by the getView flags in this order: amount, fee,
        // currency, exchange rate, HTML, date, plain. Amount and currency render from MESSAGE
        // rather than labelText, and an empty MESSAGE shows the alternate empty state. An empty
        // fee leaves the view as it was.
        if (isAmountField) {
            if (!BaseMethods.isNullOrEmptyString(propMap.get(PropertyId.MESSAGE.getPropertyId()))) {
                setAmountText(propMap.get(KEY_CURRENCYCODE),
                        propMap.get(PropertyId.SHOW_CURRENCY_SYMBOL.getPropertyId()),
                        propMap.get(PropertyId.MESSAGE.getPropertyId()));
            } else {
                setEmptyData();
            }
        } else if (isFeeField) {
            if (!BaseMethods.isNullOrEmptyString(propMap.get(PropertyId.MESSAGE.getPropertyId()))) {
                setAmountText(propMap.get(KEY_CURRENCYCODE),
                        propMap.get(PropertyId.SHOW_CURRENCY_SYMBOL.getPropertyId()),
                        propMap.get(PropertyId.MESSAGE.getPropertyId()));
            }
        } else if (isCurrencyField) {
            if (!BaseMethods.isNullOrEmptyString(propMap.get(PropertyId.MESSAGE.getPropertyId()))) {
                setCurrencyText(propMap.get(KEY_CURRENCYCODE), propMap.get(PropertyId.MESSAGE.getPropertyId()));
            } else {
                setEmptyData();
            }
        } else if (isExchangeRate || isExchangeRate2) {
            // The exchange-rate path reads its codes, symbols and rate from the cache manager, not
            // from propMap.
            setExchangeRateText();
        } else if (isHtmlField) {
            if (!BaseMethods.isNullOrEmptyString(this.labelText)) {
                textView.setText(getMaskedSpannableText(this.labelText, null));
            } else {
                setEmptyData();
            }
        } else if (isDateField) {
            if (!BaseMethods.isNullOrEmptyString(this.labelText)) {
                textView.setText(this.labelText);
            } else {
                setEmptyData();
            }
        } else {
            if (!BaseMethods.isNullOrEmptyString(this.labelText)) {
                textView.setText(labelText);
            } else {
                setEmptyData();
            }
            // Only the plain branch refreshes the talk-back label here. The amount and currency
            // renderers write their own content description.
            setAccessibilityData();
        }

        // isSecureInput is only ever set to true by this method; a later pass with another value
        // does not clear it.
        if (isPropertyConfigured(PropertyId.SECURE_INPUT.getPropertyId())) {
            String isSecure = getPropertyValue(PropertyId.SECURE_INPUT.getPropertyId());
            if (isSecure.equalsIgnoreCase("1")) {
                isSecureInput = true;
            }
        }

        if (isPropertyConfigured(PropertyId.VIEW_GRAVITY.getPropertyId())) {
            // VIEW_GRAVITY replaces the MATCH_PARENT params from getView with wrap-content
            // FrameLayout params that carry the gravity. The text view then shrinks to its content
            // and is placed by that gravity.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = TextGravity.getEnum(
                    getPropertyValue(PropertyId.VIEW_GRAVITY.getPropertyId()));
            textView.setLayoutParams(layoutParams);
        }
    }

    private void setExchangeRateText() {
        // Each of the five cached values defaults to an empty string when absent. The rate is
        // trimmed, and an empty middle-icon name is passed, so no icon is drawn between the
        // currencies.
        String fromCurrency = CacheManager.getInstance().getWidgetData().containsKey(KEY_FROMCURRENCY) ?
                CacheManager.getInstance().getWidgetData().get(KEY_FROMCURRENCY) : "";
        String toCurrency = CacheManager.getInstance().getWidgetData().containsKey(KEY_TOCURRENCY) ?
                CacheManager.getInstance().getWidgetData().get(KEY_TOCURRENCY) : "";
        String exchangeRate = CacheManager.getInstance().getWidgetData().containsKey(KEY_EXRATE) ?
                CacheManager.getInstance().getWidgetData().get(KEY_EXRATE) : "";
        String fromCurrencySymbol = CacheManager.getInstance().getWidgetData().containsKey(KEY_FROMCURRENCY_SYM) ?
                CacheManager.getInstance().getWidgetData().get(KEY_FROMCURRENCY_SYM) : "";
        String toCurrencySymbol = CacheManager.getInstance().getWidgetData().containsKey(KEY_TOCURRENCY_SYM) ?
                CacheManager.getInstance().getWidgetData().get(KEY_TOCURRENCY_SYM) : "";

        if (!BaseMethods.isNullOrEmptyString(exchangeRate)) {
            exchangeRate = exchangeRate.trim();
        }
        setExchangeRateText(fromCurrency, fromCurrencySymbol, exchangeRate, toCurrency, toCurrencySymbol, "");
    }

    public String getLabelText() {
        // Returns the working text, which can differ from what the view shows once formatting,
        // spans or later setText calls have run.
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    /**
     * Sets the spannable text.
     *
     * @param value the new spannable text
     */
    public void setSpannableText(String value) {
        // Auto-size is switched off before the new text is set, so the text is laid out at the
        // configured size. It is switched back on afterwards only when AUTO_RESIZE is "1".
        disableTvAutoResize();
        Spannable sb = new SpannableString(value);
        // A leading minus sign is colored with a fixed red. The span covers only that first
        // character, and an empty value skips the check.
        if (!BaseMethods.isNullOrEmptyString(value) && value.charAt(0) == '-') {
            sb.setSpan(new ForegroundColorSpan(Color.parseColor("#d7282e")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(sb);
        try {
            if (isPropertyConfigured(PropertyId.AUTO_RESIZE.getPropertyId())
                    && getPropertyValue(PropertyId.AUTO_RESIZE.getPropertyId()).equalsIgnoreCase("1")) {
                enableTvAutoResize();
            }
        } catch (IllegalArgumentException ex) {
            BaseMethods.debugLogE(LabelWidget.class.getSimpleName(), Arrays.toString(ex.getStackTrace()));
        }
    }

    /**
     * Sets the amount text.
     *
     * @param currencyCode   the currency code
     * @param currencySymbol the currency symbol
     * @param value          the value
     */
    public void setAmountText(String currencyCode, String currencySymbol, String value) {
        // shouldResetProperties is passed as true, so non-positive fees go through the zero-fee
        // options rather than resetting the style. The amount spans are then applied to whatever
        // text the view ends up showing.
        setAmountText(currencyCode, currencySymbol, value, true);
        applyAmountTheme(currencySymbol, currencyCode);
    }

    /**
     * Sets the amount text.
     *
     * @param currencyCode          the currency code
     * @param currencySymbol        the currency symbol
     * @param value                 the value
     * @param shouldResetProperties false to reset the label properties for a non-positive fee
     */
    public void setAmountText(String currencyCode, String currencySymbol, String value, boolean shouldResetProperties) {

        // An empty value leaves both the view and propMap untouched.
        if (BaseMethods.isNullOrEmptyString(value)) {
            return;
        }
        // MESSAGE is seeded only when absent, so fee branches that return early still leave a
        // message. On the normal path, the unconditional store further down replaces it.
        if (!propMap.containsKey(PropertyId.MESSAGE.getPropertyId())) {
            propMap.put(PropertyId.MESSAGE.getPropertyId(), value);
        }
        if (!BaseMethods.isNullOrEmptyString(currencyCode)) {
            propMap.put(KEY_CURRENCYCODE, currencyCode);
        }
        // With shouldResetProperties false, a non-positive fee restores the configured style and
        // then renders as a normal amount. Otherwise getFeeText decides: an empty result clears
        // the text, a result that differs from value is a message id shown in the alternate empty
        // style, and an unchanged result falls through to formatting. Example: "0" with zero-fee
        // option "2" and no ALTRNT_MSG_ID returns FREE_TEXT, which differs from "0", so that
        // message is shown.
        if (isFeeField) {
            if (!shouldResetProperties && Double.parseDouble(value) <= 0) {
                resetLabelProperties();
            } else {
                String feetxt = getFeeText(value);
                if (BaseMethods.isNullOrEmptyString(feetxt)) {
                    textView.setText("");
                    return;
                } else if (!value.equalsIgnoreCase(feetxt)) {
                    setEmptyData();
                    if (!isPropertyConfigured(PropertyId.ALTRNT_MSG_ID.getPropertyId())) {
                        // When ALTRNT_MSG_ID is configured, setEmptyData has already shown that
                        // message, so the text is not overwritten with the fee message.
                        textView.setText(BaseMethods.getMessages(context, feetxt));
                    }
                    return;
                }
            }
        }
        // MESSAGE and the symbol are stored before getFormattedText because the FieldType
        // formatting reads them from propMap.
        propMap.put(PropertyId.MESSAGE.getPropertyId(), value);
        if (currencySymbol != null) {
            propMap.put(KEY_CURRENCYSYMBL, currencySymbol);
        }
        StringBuilder builder = new StringBuilder();
        String formattedText = getFormattedText();
        if (isPropertyConfigured(PropertyId.CURRENCY_CODE_OPTS.getPropertyId())
                && !BaseMethods.isNullOrEmptyString(currencyCode)) {
            // "flag" adds a flag drawable at the end of the view, "code" appends a space and the
            // code to the visible text, and any other value adds nothing.
            String currencyCodePlacement = getPropertyValue(PropertyId.CURRENCY_CODE_OPTS.getPropertyId());
            if ("flag".equalsIgnoreCase(currencyCodePlacement)) {
                try {
                    // addFlagToTextView returns the same view cast to AppCompatTextView. Any
                    // failure, such as a code with no Flags constant, is logged, and the text
                    // renders without a flag.
                    textView = addFlagToTextView(textView, currencyCode);
                } catch (Exception ex) {
                    BaseMethods.debugLogE(LabelWidget.class.getSimpleName(), ex.getLocalizedMessage());
                }
            } else if ("code".equalsIgnoreCase(currencyCodePlacement)) {
                formattedText = formattedText.concat(" " + currencyCode);
            }
        }
        // The content description gets a space after a leading minus, then a space and the code
        // passed through getSeparatedDigits. For example, "-12.50" with code "USD" becomes "-
        // 12.50 " followed by the separated code. The visible text is set from formattedText
        // without these changes.
        builder.append(formattedText.charAt(0) == '-' ? formattedText.replaceFirst("-", "- ") : formattedText);
        if (!BaseMethods.isNullOrEmptyString(currencyCode)) {
            builder.append(" ");
            builder.append(BaseMethods.getSeparatedDigits(currencyCode));
        }
        setSpannableText(formattedText);
        if (textView != null) {
            textView.setContentDescription(builder);
        }

    }

    /**
     * Stores the amount value, handling zero fees for fee fields.
     *
     * @param value the value
     */
    public void setAmountText(String value) {
        // Stores value as MESSAGE without rendering it, except for fee fields, which apply the
        // zero-fee rules. An empty fee text clears the view, and a message id is shown in the
        // alternate empty style; both return before MESSAGE is overwritten.
        if (BaseMethods.isNullOrEmptyString(value)) {
            return;
        }
        if (!propMap.containsKey(PropertyId.MESSAGE.getPropertyId())) {
            propMap.put(PropertyId.MESSAGE.getPropertyId(), value);
        }
        if (isFeeField) {
            String feetxt = getFeeText(value);
            if (BaseMethods.isNullOrEmptyString(feetxt)) {
                textView.setText("");
                return;
            }
            if (!value.equalsIgnoreCase(feetxt)) {
                setEmptyData();
                if (!isPropertyConfigured(PropertyId.ALTRNT_MSG_ID.getPropertyId())) {
                    textView.setText(BaseMethods.getMessages(context, feetxt));
                }
                return;
            }
        }
        propMap.put(PropertyId.MESSAGE.getPropertyId(), value);
    }

    /**
     * Gets the fee text.
     *
     * @param value the value
     * @return the fee text
     */
    private String getFeeText(String value) {
        Double fee = 0.0;
        String feeText = value;
        try {
            // Input that does not parse leaves fee at 0.0, so it is handled like a zero fee.
            fee = Double.parseDouble(value);
        } catch (NumberFormatException ex) {
            ex.getMessage();
        }
        if (fee <= 0) {
            // For fee <= 0, the app property shw_zero_fee_opts selects the result: "0" returns an
            // empty string, "1" keeps the value, and "2" returns the ALTRNT_MSG_ID value or
            // FREE_TEXT. A missing or unknown option keeps the value, and positive fees are always
            // returned unchanged.
            String widgetBehavior = BaseMethods.getAppProperty("shw_zero_fee_opts");
            if (!BaseMethods.isNullOrEmptyString(widgetBehavior)) {
                switch (widgetBehavior) {
                    case "0":
                        feeText = "";
                        break;

                    case "1":
                        break;

                    case "2":
                        if (isPropertyConfigured(PropertyId.ALTRNT_MSG_ID.getPropertyId())) {
                            feeText = getPropertyValue(PropertyId.ALTRNT_MSG_ID.getPropertyId());
                        } else {
                            feeText = FREE_TEXT;
                        }
                        break;

                    default:
                        break;
                }
            }
        }
        return feeText;
    }

    /**
     * Sets the currency text.
     *
     * @param currencyCode the currency code
     * @param value        the value
     */
    public void setCurrencyText(String currencyCode, String value) {

        // Works like setAmountText but has no fee handling, no currency symbol and no "code"
        // placement; only "flag" adds anything beyond the FieldType formatting. An empty value
        // returns without changes.
        if (BaseMethods.isNullOrEmptyString(value)) {
            return;
        }
        propMap.put(PropertyId.MESSAGE.getPropertyId(), value);
        String formattedText = getFormattedText();
        if (isPropertyConfigured(PropertyId.CURRENCY_CODE_OPTS.getPropertyId())
                && !BaseMethods.isNullOrEmptyString(currencyCode)) {
            String currencyCodePlacement = getPropertyValue(PropertyId.CURRENCY_CODE_OPTS.getPropertyId());
            if ("flag".equalsIgnoreCase(currencyCodePlacement)) {
                try {
                    textView = addFlagToTextView(textView, currencyCode);
                } catch (Exception ex) {
                    BaseMethods.debugLogE(LabelWidget.class.getSimpleName(), ex.getLocalizedMessage());
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append(formattedText.charAt(0) == '-' ? formattedText.replaceFirst("-", "- ") : formattedText);
        if (!BaseMethods.isNullOrEmptyString(currencyCode)) {
            builder.append(" ");
            builder.append(BaseMethods.getSeparatedDigits(currencyCode));
        }
        setSpannableText(formattedText);
        if (textView != null) {
            textView.setContentDescription(builder);
        }
    }

    /**
     * Sets the text.
     *
     * @param value the new text
     */
    public void setText(String value) {
        // A null value or a missing view does nothing. MASKING_FORMAT is applied first, then one
        // branch writes the text. The final setText after the branches replaces that text with
        // value passed through getMaskedSpannableText, so masked fields show the masked string,
        // HTML is rebuilt through Html.fromHtml, and dates show the formatted string.
        if (textView != null && value != null) {
            if (isPropertyConfigured(PropertyId.MASKING_FORMAT.getPropertyId())) {
                value = applyMaskingFormat(value, getPropertyValue(PropertyId.MASKING_FORMAT.getPropertyId()));
            }
            // Toggle and masked fields keep the unmasked value in MESSAGE, so the toggle's pressed
            // callback can show it and released can mask it again.
            if (isToggleField || isPropertyConfigured(PropertyId.MASKING_TYPE.getPropertyId())) {
                propMap.put(PropertyId.MESSAGE.getPropertyId(), value);
                MaskingType maskingType = MaskingType.valueOf(getPropertyValue(PropertyId.MASKING_TYPE.getPropertyId()));
                value = maskingType.getMaskedText(propMap.get(PropertyId.MESSAGE.getPropertyId()));
                textView.setText(value);
            } else {
                if (isHtmlField) {
                    ((HtmlTextView) textView).setHtml(value);
                } else {
                    if (isDateField) {
                        propMap.put(PropertyId.MESSAGE.getPropertyId(), value);
                        // The raw date goes into MESSAGE, and FieldType.Date formats it using the
                        // date formats already in propMap. An empty result falls back to the text
                        // currently shown.
                        value = FieldType.Date.getFormattedText(propMap);
                        if (!BaseMethods.isNullOrEmptyString(value)) {
                            textView.setText(value);
                        } else {
                            value = getText();
                        }
                    } else {
                        textView.setText(value);
                    }
                }
            }
            textView.setText(getMaskedSpannableText(value, null));
            setAccessibilityData();
        }
    }

    /**
     * Sets the text without formatting.
     *
     * @param value the new text
     */
    public void setTextWithoutFormatting(String value) {
        if (textView != null && value != null) {
            // Sets the string as is, with no masking, no HTML handling and no talk-back update.
            textView.setText(value);
        }
    }

    /**
     * Sets the text.
     *
     * @param value     the value
     * @param removeTag true to hide the label when the value is empty
     */
    public void setText(String value, boolean removeTag) {
        // Unlike setText(String), this skips MASKING_FORMAT, date formatting, mask spans and the
        // talk-back update. A non-empty value makes the view visible. An empty one hides it with
        // GONE only when removeTag is true; otherwise the previous text stays.
        if (textView != null) {
            if (!BaseMethods.isNullOrEmptyString(value)) {
                textView.setVisibility(View.VISIBLE);
                if (isToggleField || isPropertyConfigured(PropertyId.MASKING_TYPE.getPropertyId())) {
                    propMap.put(PropertyId.MESSAGE.getPropertyId(), value);
                    MaskingType maskingType = MaskingType.valueOf(getPropertyValue(PropertyId.MASKING_TYPE.getPropertyId()));
                    value = maskingType.getMaskedText(propMap.get(PropertyId.MESSAGE.getPropertyId()));
                    textView.setText(value);
                } else {
                    if (isHtmlField) {
                        ((HtmlTextView) textView).setHtml(value);
                    } else {
                        textView.setText(value);
                    }
                }
            } else if (removeTag) {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gets the text.
     *
     * @return the text
     */
    public String getText() {
        // Returns the shown text as a plain string, without spans; null when there is no text
        // view.
        if (textView != null) {
            return textView.getText().toString();
        }
        return null;
    }

    @Override
    protected String getTalkBackLabel() {
        // The spoken text is ITEM_DESCRIPTION followed by the shown text rendered per
        // TALK_BACK_OPTS: last four digits, separated digits, the plain value, or the value plus a
        // heading or expanded-heading message. With no description and no known style, the shown
        // text is used as is. With a description but an empty text, only the description is
        // spoken.
        StringBuilder talkBackText = new StringBuilder();
        String text = getText();
        if (isPropertyConfigured(PropertyId.ITEM_DESCRIPTION.getPropertyId())) {
            talkBackText.append(getPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId()));
        }
        if (!BaseMethods.isNullOrEmptyString(text) &&
                isPropertyConfigured(PropertyId.TALK_BACK_OPTS.getPropertyId())) {
            String type = getPropertyValue(PropertyId.TALK_BACK_OPTS.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(talkBackText.toString())) {
                talkBackText.append(" ");
            }
            if (TalkBackStyle.LAST_4.getValue().equalsIgnoreCase(type)) {
                talkBackText.append(BaseMethods.getCardLast4Digits(text));
            } else if (TalkBackStyle.ALL_SEPARATE.getValue().equalsIgnoreCase(type)) {
                talkBackText.append(BaseMethods.getSeparatedDigits(text));
            } else if (TalkBackStyle.VALUE.getValue().equalsIgnoreCase(type)) {
                talkBackText.append(text);
            } else if (TalkBackStyle.HEADING.getValue().equalsIgnoreCase(type)) {
                talkBackText.append(text);
                talkBackText.append(", ");
                talkBackText.append(BaseMethods.getMessages(context, "13139"));
            } else if (TalkBackStyle.EXPANDED_HEADING.getValue().equalsIgnoreCase(type)) {
                talkBackText.append(text);
                talkBackText.append(", ");
                talkBackText.append(BaseMethods.getMessages(context, "13135"));
            }
        }
        if (!BaseMethods.isNullOrEmptyString(talkBackText.toString())) {
            text = talkBackText.toString();
        }
        if (!BaseMethods.isNullOrEmptyString(text)) {
            // Every "/" is replaced with the text of message 13108, so a value such as "01/02" is
            // read as "01", that message, "02".
            if (text.contains("/")) {
                text = text.replaceAll("/", BaseMethods.getMessages(context, "13108"));
            }
        }
        return text;
    }

    /**
     * Gets the view.
     *
     * @return the view
     */
    @Override
    protected View getView() {
        // Derives the field-kind flags from FIELD_TYPE, where "Amount" and "ExchangeRateAmount"
        // both count as amount fields. Without a toggle, HTML fields get an HtmlTextView, which
        // setText and reApplyProperties cast to, and the bare text view fills its parent. With a
        // toggle, the text view and MultiStatesWidget come from the inflated default_label_widget
        // layout, and the whole layout is returned. Either way the text view is tagged "Label:" +
        // vcId + widgetId.
        if (isPropertyConfigured(PropertyId.FIELD_TYPE.getPropertyId())) {
            String type = getPropertyValue(PropertyId.FIELD_TYPE.getPropertyId());
            isHtmlField = type.equals(FieldType.Html.name());
            isAmountField = type.equals(FieldType.Amount.name()) || type.equals(FieldType.ExchangeRateAmount.name());
            isFeeField = type.equals(FieldType.Fee.name());
            isDateField = type.equals(FieldType.Date.name());
            isCurrencyField = type.equals(FieldType.Currency.name());
            isExchangeRate = type.equals(FieldType.ExchangeRate.name());
            isExchangeRate2 = type.equals(FieldType.ExchangeRate2.name());
        }
        if (!isToggleField) {
            if (isHtmlField) {
                textView = new HtmlTextView(context);
            } else {
                textView = new AppCompatTextView(context);
            }
            textView.setLayoutParams(
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
            textView.setTag("Label:" + vcId + widgetId);
            return textView;
        } else {
            View view = getLayoutInflater().inflate(R.layout.default_label_widget, null);
            textView = view.findViewById(R.id.textView);
            multiStatesWidget = view.findViewById(R.id.toggleBtn);
            textView.setTag("Label:" + vcId + widgetId);
            return view;
        }

    }

    /**
     * Sets the label selected state.
     *
     * @param isSelected true to apply the highlighted style
     */

    public void setLblSelected(boolean isSelected) {
        // The highlighted font size is parsed as a plain integer in sp, without the
        // textSizeAdjustment that FONT_SIZE goes through. Deselecting restores the configured
        // font, color and size, also clears padding and background, and hides the label from
        // accessibility services.
        if (isSelected) {
            if (isPropertyConfigured(PropertyId.HIGHLITED_FONT_NAME.getPropertyId())) {
                textView.setTypeface(
                        BaseMethods.get(context, getPropertyValue(PropertyId.HIGHLITED_FONT_NAME.getPropertyId())));
            }
            if (isPropertyConfigured(PropertyId.HIGHLITED_TEXT_COLOR.getPropertyId())) {
                textView.setTextColor(Color.parseColor(getPropertyValue(PropertyId.HIGHLITED_TEXT_COLOR.getPropertyId())));
            }
            if (isPropertyConfigured(PropertyId.HIGHLITED_FONT_SIZE.getPropertyId())) {
                textView.setTextSize(Integer.parseInt(getPropertyValue(PropertyId.HIGHLITED_FONT_SIZE.getPropertyId())));
            }
            textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else {
            resetLabelProperties();
            textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        }
    }

    /**
     * Sets the max lines.
     *
     * @param maxLines the max lines
     */

    public void setMaxLines(int maxLines) {
        if (textView != null) {
            textView.setMaxLines(maxLines);
        }
    }

    /**
     * Apply amount theme.
     */
    public void applyAmountTheme(String currSymbol, String currCode) {
        // Spans are rebuilt from the view's plain text, so earlier spans, including the red minus
        // from setSpannableText, are dropped and added again here. Whole-text font, size and color
        // come first. A leading minus is reddened and shifts the symbol range by one. Example:
        // "-$12.50 USD" with "$" and "USD" styles index 0 red, index 1 as the symbol, and indices
        // 8 to 10 as the code.
        String strText = textView.getText().toString();
        if (BaseMethods.isNullOrEmptyString(strText)) {
            return;
        }
        Spannable sb = new SpannableString(strText);
        Typeface tfSemiBold;
        int startDigit = 0;
        if (isPropertyConfigured(PropertyId.AMOUNT_FONT.getPropertyId())) {
            tfSemiBold = BaseMethods.get(context, getPropertyValue(PropertyId.AMOUNT_FONT.getPropertyId()));
            sb.setSpan(new CustomTypefaceSpan("", tfSemiBold), 0, strText.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (isPropertyConfigured(PropertyId.AMOUNT_FONT_SIZE.getPropertyId())) {
            sb.setSpan(new AbsoluteSizeSpan((int) textSizeAdjustment(PropertyId.AMOUNT_FONT_SIZE.getPropertyId()),
                            true), 0,
                    strText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (isPropertyConfigured(PropertyId.AMOUNT_TEXT_COLOR.getPropertyId())) {
            sb.setSpan(new ForegroundColorSpan(Color.parseColor(getPropertyValue(PropertyId.AMOUNT_TEXT_COLOR.getPropertyId()))),
                    0, strText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (strText.charAt(0) == '-') {
            sb.setSpan(new ForegroundColorSpan(Color.parseColor("#d7282e")), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startDigit = 1;
        }
        if (!BaseMethods.isNullOrEmptyString(currSymbol)) {
            if (isPropertyConfigured(PropertyId.CURR_SYM_FONT.getPropertyId())) {
                tfSemiBold = BaseMethods.get(context, getPropertyValue(PropertyId.CURR_SYM_FONT.getPropertyId()));
                sb.setSpan(new CustomTypefaceSpan("", tfSemiBold), startDigit,
                        startDigit + currSymbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (isPropertyConfigured(PropertyId.CURR_SYM_FONT_SIZE.getPropertyId())) {
                sb.setSpan(new AbsoluteSizeSpan((int) textSizeAdjustment(PropertyId.CURR_SYM_FONT_SIZE.getPropertyId()),
                                true), startDigit, startDigit + currSymbol.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (isPropertyConfigured(PropertyId.CURR_SYM_TEXT_COLOR.getPropertyId())) {
                sb.setSpan(new ForegroundColorSpan(Color.parseColor(
                                getPropertyValue(PropertyId.CURR_SYM_TEXT_COLOR.getPropertyId()))),
                        startDigit, startDigit + currSymbol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // The code ranges cover the last currCode.length() characters, which are the code only
        // when the "code" placement appended it at the end.
        if (!BaseMethods.isNullOrEmptyString(currCode)) {
            if (isPropertyConfigured(PropertyId.CURR_CODE_FONT.getPropertyId())) {
                tfSemiBold = BaseMethods.get(context, getPropertyValue(PropertyId.CURR_CODE_FONT.getPropertyId()));
                sb.setSpan(new CustomTypefaceSpan("", tfSemiBold), strText.length() - currCode.length(),
                        strText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (isPropertyConfigured(PropertyId.CURR_CODE_FONT_SIZE.getPropertyId())) {
                sb.setSpan(new AbsoluteSizeSpan((int) textSizeAdjustment(PropertyId.CURR_CODE_FONT_SIZE.getPropertyId()),
                                true), strText.length() - currCode.length(), strText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (isPropertyConfigured(PropertyId.CURR_CODE_TEXT_COLOR.getPropertyId())) {
                sb.setSpan(new ForegroundColorSpan(Color.parseColor(
                                getPropertyValue(PropertyId.CURR_CODE_TEXT_COLOR.getPropertyId()))),
                        strText.length() - currCode.length(), strText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(sb);
    }

    /**
     * Disables auto-resizing of the text.
     *
     */
    private void disableTvAutoResize() {
        // Auto-size is turned off with the platform call from API 26 (O) on, and with
        // TextViewCompat on older versions.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
        } else {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(textView,
                    TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
        }

    }

    /**
     * Enables uniform auto-resizing of the text.
     */
    private void enableTvAutoResize() {
        // The change is posted to the view's message queue, so it runs after the current text
        // change has been handled. The range runs from an adjusted 8 sp up to the adjusted
        // FONT_SIZE in steps of 1. The platform requires the maximum to exceed the minimum, so
        // FONT_SIZE must be configured and larger.
        textView.post(() -> {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                textView.setAutoSizeTextTypeUniformWithConfiguration(
                        (int) BaseMethods.getAdjustedTextSize("8", context),
                        (int) textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()),
                        1, TypedValue.COMPLEX_UNIT_SP);
            } else {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView,
                        (int) BaseMethods.getAdjustedTextSize("8", context),
                        (int) textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()), 1,
                        TypedValue.COMPLEX_UNIT_SP);
            }
        });

    }

    /**
     * Sets the alternate text.
     *
     * @param value True to select alternate text else false to use text from property
     */
    public void setAlternateText(boolean value) {
        // true picks ALTRNT_MSG_ID and false picks LBL_MSG_ID, both passed through
        // replaceNextLineChar. The full setText(String) path then runs, including masking and the
        // talk-back update. Nothing changes when the chosen id is not configured.
        String labelText = null;
        if (value) {
            if (isPropertyConfigured(PropertyId.ALTRNT_MSG_ID.getPropertyId())) {
                labelText = BaseMethods.replaceNextLineChar(getPropertyValue(PropertyId.ALTRNT_MSG_ID.getPropertyId()));
            }
        } else {
            if (isPropertyConfigured(PropertyId.LBL_MSG_ID.getPropertyId())) {
                labelText = BaseMethods.replaceNextLineChar(getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()));
            }
        }
        if (!BaseMethods.isNullOrEmptyString(labelText)) {
            setText(labelText);
        }
    }

    /**
     * Sets the alternate text color.
     */
    public void setAlternateTextColor() {
        // Reads ALTRNT_FONT_COLOR from the configuration directly, whereas setAltrntFontColor
        // reads the copy in propMap.
        if (isPropertyConfigured(PropertyId.ALTRNT_FONT_COLOR.getPropertyId())) {
            textView.setTextColor(Color.parseColor(getPropertyValue(PropertyId.ALTRNT_FONT_COLOR.getPropertyId())));
        }
    }

    public void setSelectedTextColor() {
        if (isPropertyConfigured(PropertyId.SELECTED_TEXT_COLOR.getPropertyId())) {
            textView.setTextColor(Color.parseColor(getPropertyValue(PropertyId.SELECTED_TEXT_COLOR.getPropertyId())));
        }
    }

    /**
     * Gets the paint.
     *
     * @return the paint
     */
    public Paint getPaint() {
        return textView == null ? null : textView.getPaint();
    }

    /**
     * Measure widget.
     */
    public void measureWidget() {
        // Measures with two zero specs, which MeasureSpec reads as UNSPECIFIED, so the view
        // reports its unconstrained content size. getWidgetExpectedHeight and
        // getWidgetExpectedWidth read the measured values, which are 0 until this runs.
        textView.measure(0, 0);
    }

    /**
     * Gets the expected height of the widget including its vertical margins.
     *
     * @return the expected height
     */
    public int getWidgetExpectedHeight() {
        // WIDGET_MARGIN_ANDROID wins over WIDGET_MARGIN when it is non-empty. The margin must be a
        // comma list of exactly four values, and items 1 and 3 are summed for the height, each
        // scaled by heightAdjustment. Example: "16,8,16,12" adds heightAdjustment("8") +
        // heightAdjustment("12"); any other count adds nothing.
        String margin = null;
        if (isPropertyConfigured(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId()) &&
                !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId()))) {
            margin = getPropertyValue(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId());
        } else if (isPropertyConfigured(PropertyId.WIDGET_MARGIN.getPropertyId())) {
            margin = getPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId());
        }
        int heightMargin = 0;
        if (!BaseMethods.isNullOrEmptyString(margin)) {
            String[] marginArray = margin.split(",");
            if (marginArray.length == 4) {
                heightMargin = heightAdjustment(marginArray[1]) + heightAdjustment(marginArray[3]);
            }
        }
        return textView.getMeasuredHeight() + heightMargin;
    }

    /**
     * Uses the same margin selection as getWidgetExpectedHeight, but sums items 0 and 2 of the
     * four-value list through widthAdjustment. Example: "16,8,16,12" adds widthAdjustment("16")
     * twice.
     */
    public int getWidgetExpectedWidth() {
        String margin = null;
        if (isPropertyConfigured(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId()) &&
                !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId()))) {
            margin = getPropertyValue(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId());
        } else if (isPropertyConfigured(PropertyId.WIDGET_MARGIN.getPropertyId())) {
            margin = getPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId());
        }
        int widthMargin = 0;
        if (!BaseMethods.isNullOrEmptyString(margin)) {
            String[] marginArray = margin.split(",");
            if (marginArray.length == 4) {
                widthMargin = widthAdjustment(marginArray[0]) + widthAdjustment(marginArray[2]);
            }
        }
        return textView.getMeasuredWidth() + widthMargin;
    }

    /**
     * Sets the text color.
     *
     * @param colorCode the new text color
     */
    public void setTextColor(int colorCode) {
        if (textView != null) {
            // NO_ID restores the configured TEXT_COLOR, so that property must be configured when
            // NO_ID is passed. Any other value is used as an ARGB color int.
            if (colorCode == NO_ID) {
                textView.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
            } else {
                textView.setTextColor(colorCode);
            }
        }
    }

    /**
     * Sets the ellipsize.
     *
     * @param ellipsize the new ellipsize
     */
    public void setEllipsize(TextUtils.TruncateAt ellipsize) {
        if (textView != null) {
            // A null ellipsize is ignored, so this method cannot clear truncation.
            if (ellipsize != null) {
                textView.setEllipsize(ellipsize);
            }
        }
    }

    /**
     * Sets the gravity of the text.
     *
     * @param gravity the gravity name
     */
    public void setGravity(String gravity) {
        // Sets the mapped gravity without the RTL left and right swap that applyProperties
        // performs.
        textView.setGravity(TextGravity.getEnum(gravity));
    }

    /**
     * Sets the text viewpadding.
     *
     * @param left   the left
     * @param top    the top
     * @param right  the right
     * @param bottom the bottom
     */
    public void setTextViewPadding(int left, int top, int right, int bottom) {
        textView.setPadding(left, top, right, bottom);
    }

    /**
     * Sets the text and mask color.
     *
     * @param colorCode the color code
     * @param maskColor the mask color
     */
    public void setTextAndMaskColor(int colorCode, String maskColor) {
        // Re-spans the currently shown text with maskColor over the replacement characters, then
        // sets the overall color. Because getText returns plain text, any other spans are lost.
        if (textView != null) {
            if (colorCode == NO_ID) {
                textView.setText(getMaskedSpannableText(getText(), maskColor));
                textView.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
            } else {
                textView.setText(getMaskedSpannableText(getText(), maskColor));
                textView.setTextColor(colorCode);
            }
        }
    }

    /**
     * Gets the masked spannable text.
     *
     * @param value     the value
     * @param maskColor the mask color
     * @return the masked spannable text
     */
    private Spannable getMaskedSpannableText(String value, String maskColor) {
        // HTML fields are parsed with Html.fromHtml, so masking is measured on the rendered text,
        // not the markup.
        Spannable sb;
        if (isHtmlField) {
            sb = new SpannableString(Html.fromHtml(value));
        } else {
            sb = new SpannableString(value);
        }
        try {
            // When MASKING_TYPE is configured, the color and the mask font cover the range from
            // the first to the last replacementChar, including any unmasked characters between
            // them.
            if (isPropertyConfigured(PropertyId.MASKING_TYPE.getPropertyId()) &&
                    !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.MASKING_TYPE.getPropertyId()))) {

                Typeface mask = BaseMethods.get(context, "SFProText-Regular");
                // An explicit maskColor wins over MASK_CHAR_COLOR; with neither, only the font
                // span is applied.
                if (BaseMethods.isNullOrEmptyString(maskColor)) {
                    if (isPropertyConfigured(PropertyId.MASK_CHAR_COLOR.getPropertyId())) {
                        sb.setSpan(new ForegroundColorSpan(Color.parseColor(
                                        getPropertyValue(PropertyId.MASK_CHAR_COLOR.getPropertyId()))),
                                sb.toString().indexOf(replacementChar),
                                (sb.toString().lastIndexOf(replacementChar) + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    sb.setSpan(new ForegroundColorSpan(Color.parseColor(maskColor)), sb.toString().indexOf(replacementChar),
                            (sb.toString().lastIndexOf(replacementChar) + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                sb.setSpan(new CustomTypefaceSpan("", mask), sb.toString().indexOf(replacementChar),
                        (sb.toString().lastIndexOf(replacementChar) + 1),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } catch (IndexOutOfBoundsException ex) {
            BaseMethods.debugLogE(LabelWidget.class.getSimpleName(), ex.getLocalizedMessage());
        }
        return sb;
    }

    /**
     * Apply masking format.
     *
     * @param value         the value
     * @param maskingFormat the masking format
     * @return the string
     */
    private String applyMaskingFormat(String value, String maskingFormat) {
        // '#' marks the visible characters and '*' the mask, and both must appear, or value is
        // returned unchanged. With a leading '#' run, the first n value characters are kept and
        // the rest of the format follows: "####****" on "1234567890" gives "1234****". With
        // leading '*' before the '#' run, the prefix is kept and the last n characters follow:
        // "****####" gives "****7890".
        if (value != null && maskingFormat != null) {
            StringBuilder result = new StringBuilder();
            int cardNoMaskStart = maskingFormat.indexOf('#');
            int cardNoMaskEnd = maskingFormat.lastIndexOf('#');
            int prefixMaskStart = maskingFormat.indexOf('*');
            int suffixMaskEnd = maskingFormat.lastIndexOf('*');
            if (prefixMaskStart != -1 && cardNoMaskStart != -1) {
                if (cardNoMaskStart == 0) {
                    if (value.length() > (cardNoMaskEnd - cardNoMaskStart + 1)) {
                        result.append(value.substring(0, cardNoMaskEnd - cardNoMaskStart + 1));
                    } else {
                        result.append(value);
                    }
                    result.append(maskingFormat.substring(cardNoMaskEnd + 1));
                } else if (prefixMaskStart == 0 && suffixMaskEnd < cardNoMaskStart) {
                    result.append(maskingFormat.substring(prefixMaskStart, cardNoMaskStart));
                    if (value.length() > (cardNoMaskEnd - cardNoMaskStart + 1)) {
                        result.append(value.substring(value.length() - (cardNoMaskEnd - cardNoMaskStart + 1)));
                    } else {
                        result.append(value);
                    }
                }
                // When both markers are present but neither layout matches, for example "*#*", the
                // result is an empty string.
                return result.toString();
            }
        }
        return value;

    }

    /**
     * Gets the formatted text.
     *
     * @return the formatted text
     */
    private String getFormattedText() {
        // FIELD_TYPE must be configured with the exact name of a FieldType constant; the type
        // formats the current contents of propMap.
        FieldType fieldType = FieldType.valueOf(getPropertyValue(PropertyId.FIELD_TYPE.getPropertyId()));
        return fieldType.getFormattedText(propMap);
    }

    /**
     * Toggle state changes need no action here; the text swaps happen in pressed and released.
     */
    @Override
    public void onState() {
    }

    @Override
    public void offState() {
    }

    /**
     * Initializes the multi states toggle widget.
     */
    public void initMultiStatesWidgetWgt() {
        // Runs only when SHOW_TOGGLE is configured. A value of "1" shows the toggle, gives it this
        // widget's properties and registers this widget to receive pressed and released. Any other
        // value makes the toggle INVISIBLE, so it still takes up its layout space.
        if (isPropertyConfigured(PropertyId.SHOW_TOGGLE.getPropertyId())) {
            String val = getPropertyValue(PropertyId.SHOW_TOGGLE.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(val) && val.equalsIgnoreCase("1")) {
                multiStatesWidget.setVisibility(View.VISIBLE);
                multiStatesWidget.setWidgetProperties(getWidgetProperties());
                multiStatesWidget.applyProperties();
                multiStatesWidget.setInputWidgetInterface(this);
            } else {
                multiStatesWidget.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sets the multi state widget click listener.
     *
     * @param multiStateWidgetClickListener the new multi state widget click listener.
     */
    public void setMultiStateWidgetClickListener(MultiStateWidgetClickListener multiStateWidgetClickListener) {
        // A null listener, or a label built without the toggle layout, leaves the toggle
        // unchanged.
        if (multiStatesWidget != null && multiStateWidgetClickListener != null) {
            multiStatesWidget.setMultiStateWidgetClickListener(multiStateWidgetClickListener);
        }
    }

    public void toggleMultiState() {
        // Requires the toggle layout, since multiStatesWidget is only assigned there.
        multiStatesWidget.toggleStates();
    }

    /**
     * Apply re-properties of the widget.
     */
    public void reApplyProperties() {
        // Re-runs the text pipeline for refreshed data without redoing backgrounds, alignment,
        // line limits or layout params. It differs from applyProperties in three ways. "<br>" is
        // replaced by newlines here. The currency symbol is refreshed only if applyProperties
        // stored SHOW_CURRENCY_SYMBOL, and it is kept under KEY_CURRENCYSYMBL. The code is
        // refreshed whenever CURRENCY_CODE_OPTS is configured.
        if (propMap == null) {
            propMap = new ConcurrentHashMap<>();
        }
        if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId())) {
            textView.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId())) {
            textView.setTextSize(textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.LBL_MSG_ID.getPropertyId())) {
            // Only exact "<br>" tags become newlines; a value that contains "br" in another form,
            // such as "<br/>", is stored unchanged.
            if (getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()).contains("br")) {
                String labelText = getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()).replaceAll("<br>", "\n");
                propMap.put(PropertyId.MESSAGE.getPropertyId(), labelText);
            } else {
                propMap.put(PropertyId.MESSAGE.getPropertyId(), getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()));
            }
        }
        if (isPropertyConfigured(PropertyId.TEXT_FORMAT.getPropertyId())) {
            propMap.put(PropertyId.TEXT_FORMAT.getPropertyId(), getPropertyValue(PropertyId.TEXT_FORMAT.getPropertyId()));
        }

        if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId())) {
            if (PARENT_TYPE_SOURCE.equals(getValueType(PropertyId.TEXT_COLOR.getPropertyId()))) {
                if (parentFragment != null) {
                    if (parentFragment.baseModuleCallBack != null &&
                            parentFragment.baseModuleCallBack.getWidgetSharedData(
                                    getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())) != null) {
                        textView.setTextColor(Color.parseColor(parentFragment.baseModuleCallBack.getWidgetSharedData(
                                getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId()))));
                    }
                }
            } else {
                textView.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
            }
        }

        if (isPropertyConfigured(PropertyId.SOURCE.getPropertyId())) {
            if (parentFragment != null && parentFragment.baseModuleCallBack != null &&
                    !BaseMethods.isNullOrEmptyString(parentFragment.baseModuleCallBack.getWidgetSharedData(
                            getPropertyValue(PropertyId.SOURCE.getPropertyId())))) {
                propMap.put(PropertyId.MESSAGE.getPropertyId(), parentFragment.baseModuleCallBack.
                        getWidgetSharedData(getPropertyValue(PropertyId.SOURCE.getPropertyId())));
            } else if (CacheManager.getInstance().getWidgetData()
                    .containsKey(getPropertyValue(PropertyId.SOURCE.getPropertyId()))) {
                propMap.put(PropertyId.MESSAGE.getPropertyId(), CacheManager.getInstance().getWidgetData()
                        .containsKey(getPropertyValue(PropertyId.SOURCE.getPropertyId())) ? CacheManager.
                        getInstance().getWidgetData().get(getPropertyValue(PropertyId.SOURCE.getPropertyId())) : "");
            }
        }

        if (isPropertyConfigured(PropertyId.ALTRNT_MSG_ID.getPropertyId())) {
            propMap.put(PropertyId.ALTRNT_MSG_ID.getPropertyId(), getPropertyValue(PropertyId.ALTRNT_MSG_ID.getPropertyId()));
        }
        // This runs after the SOURCE lookup and only fills MESSAGE when nothing has set it yet.
        if (isPropertyConfigured(PropertyId.LBL_MSG_ID.getPropertyId())
                && !propMap.containsKey(PropertyId.MESSAGE.getPropertyId())) {
            propMap.put(PropertyId.MESSAGE.getPropertyId(), getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.ALTRNT_FONT_COLOR.getPropertyId())) {
            propMap.put(PropertyId.ALTRNT_FONT_COLOR.getPropertyId(), getPropertyValue(PropertyId.ALTRNT_FONT_COLOR.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.ALTRNT_FONT_NAME.getPropertyId())) {
            propMap.put(PropertyId.ALTRNT_FONT_NAME.getPropertyId(), getPropertyValue(PropertyId.ALTRNT_FONT_NAME.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.ALTRNT_FONT_SIZE.getPropertyId())) {
            propMap.put(PropertyId.ALTRNT_FONT_SIZE.getPropertyId(), getPropertyValue(PropertyId.ALTRNT_FONT_SIZE.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.ALTRNT_BG_COLOR.getPropertyId())) {
            propMap.put(PropertyId.ALTRNT_BG_COLOR.getPropertyId(), getPropertyValue(PropertyId.ALTRNT_BG_COLOR.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.SELECTED_TEXT_COLOR.getPropertyId())) {
            propMap.put(PropertyId.SELECTED_TEXT_COLOR.getPropertyId(), getPropertyValue(PropertyId.SELECTED_TEXT_COLOR.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.ALTRNT_CORNER_RADIUS.getPropertyId())) {
            propMap.put(PropertyId.ALTRNT_CORNER_RADIUS.getPropertyId(),
                    getPropertyValue(PropertyId.ALTRNT_CORNER_RADIUS.getPropertyId()));
        }

        // Amount and fee rendering below read KEY_CURRENCYSYMBL, so this refresh decides which
        // symbol they show.
        if (propMap.containsKey(PropertyId.SHOW_CURRENCY_SYMBOL.getPropertyId())) {
            if (isPropertyConfigured(PropertyId.USE_ALTRNT_CURRENCY.getPropertyId()) &&
                    "1".equals(getPropertyValue(PropertyId.USE_ALTRNT_CURRENCY.getPropertyId())) &&
                    !BaseMethods.isNullOrEmptyString(parentFragment.baseModuleCallBack
                                                             .getWidgetSharedData(WidgetSource.altrnt_currency_symbol.getValue()))) {
                propMap.put(KEY_CURRENCYSYMBL, parentFragment.baseModuleCallBack
                        .getWidgetSharedData(WidgetSource.altrnt_currency_symbol.getValue()));
            } else {
                propMap.put(KEY_CURRENCYSYMBL, CacheManager.getInstance().getWidgetData()
                        .containsKey(KEY_CURRENCYSYMBL) ? CacheManager.getInstance()
                        .getWidgetData().get(KEY_CURRENCYSYMBL) : "");
            }
        }
        if (isPropertyConfigured(PropertyId.CURRENCY_CODE_OPTS.getPropertyId())) {
            if (isPropertyConfigured(PropertyId.USE_ALTRNT_CURRENCY.getPropertyId()) &&
                    "1".equals(getPropertyValue(PropertyId.USE_ALTRNT_CURRENCY.getPropertyId())) &&
                    !BaseMethods.isNullOrEmptyString(parentFragment.baseModuleCallBack
                                                             .getWidgetSharedData(WidgetSource.altrnt_currency_code.getValue()))) {
                propMap.put(KEY_CURRENCYCODE, parentFragment.baseModuleCallBack
                        .getWidgetSharedData(WidgetSource.altrnt_currency_code.getValue()));
            } else {
                propMap.put(KEY_CURRENCYCODE, CacheManager.getInstance()
                        .getWidgetData().containsKey(KEY_CURRENCYCODE) ?
                        CacheManager.getInstance().getWidgetData().get(KEY_CURRENCYCODE) : "");
            }
        }
        // The value is not tested for "1" here, but replacePlaceHolder does test it and otherwise
        // returns labelText unchanged; MESSAGE then takes whatever it returns.
        if (isPropertyConfigured(PropertyId.REPLACE_PLACEHOLDER.getPropertyId())) {
            String labelReplacedText = replacePlaceHolder();
            propMap.put(PropertyId.MESSAGE.getPropertyId(), labelReplacedText);
        }
        // With FIELD_TYPE, the text comes from FieldType formatting of propMap; otherwise MESSAGE
        // is used as is. Masking applies in both cases.
        String formattedText = isPropertyConfigured(PropertyId.FIELD_TYPE.getPropertyId())
                ? getFormattedText() : propMap.get(PropertyId.MESSAGE.getPropertyId());
        if (isPropertyConfigured(PropertyId.MASKING_TYPE.getPropertyId())) {
            MaskingType maskingType = MaskingType.valueOf(getPropertyValue(PropertyId.MASKING_TYPE.getPropertyId()));
            formattedText = maskingType.getMaskedText(formattedText);
        }
        // Fee fields skip the empty state here and go to setAmountText, which returns without
        // changes for an empty MESSAGE and otherwise applies the zero-fee rules.
        if (BaseMethods.isNullOrEmptyString(formattedText) && !isFeeField) {
            setEmptyData();
        } else {
            // Only the plain branch uses this spannable; the other branches render from propMap or
            // from formattedText.
            Spannable sb = getMaskedSpannableText(formattedText, null);
            if (isAmountField) {
                setAmountText(propMap.get(KEY_CURRENCYCODE), propMap.get(KEY_CURRENCYSYMBL),
                        propMap.get(PropertyId.MESSAGE.getPropertyId()));
            } else if (isFeeField) {
                setAmountText(propMap.get(KEY_CURRENCYCODE), propMap.get(KEY_CURRENCYSYMBL),
                        propMap.get(PropertyId.MESSAGE.getPropertyId()));
            } else if (isHtmlField) {
                ((HtmlTextView) textView).setHtml(formattedText);
            } else if (isCurrencyField) {
                setCurrencyText(propMap.get(KEY_CURRENCYCODE), propMap.get(PropertyId.MESSAGE.getPropertyId()));
            } else if (isDateField) {
                textView.setText(formattedText);
            } else {
                textView.setText(sb);
                setAccessibilityData();
            }
        }
    }

    /**
     * Set empty text according to alternative colour , font , bg etc
     */
    private void setEmptyData() {
        // Shows the empty-state look. Each alternate setting applies only when propMap holds its
        // entry, copied there by applyProperties or reApplyProperties. ALTRNT_CORNER_RADIUS gives
        // a rounded shape, filled with ALTRNT_BG_COLOR if set, with the standard 20/7/20/8
        // padding; otherwise ALTRNT_BG_COLOR alone is a flat color.
        String text = "";
        if (propMap.containsKey(PropertyId.ALTRNT_MSG_ID.getPropertyId())) {
            text = getPropertyValue(PropertyId.ALTRNT_MSG_ID.getPropertyId());
        }
        if (propMap.containsKey(PropertyId.ALTRNT_FONT_COLOR.getPropertyId())) {
            textView.setTextColor(Color.parseColor(propMap.get(PropertyId.ALTRNT_FONT_COLOR.getPropertyId())));
        }
        if (propMap.containsKey(PropertyId.ALTRNT_FONT_NAME.getPropertyId())) {
            textView.setTypeface(BaseMethods.get(context, propMap.get(PropertyId.ALTRNT_FONT_NAME.getPropertyId())));
        }
        if (propMap.containsKey(PropertyId.ALTRNT_FONT_SIZE.getPropertyId())) {
            textView.setTextSize(textSizeAdjustment(PropertyId.ALTRNT_FONT_SIZE.getPropertyId()));
        }
        if (propMap.containsKey(PropertyId.ALTRNT_CORNER_RADIUS.getPropertyId())) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            if (isPropertyConfigured(PropertyId.ALTRNT_BG_COLOR.getPropertyId())) {
                shape.setColor(Color.parseColor(getPropertyValue(PropertyId.ALTRNT_BG_COLOR.getPropertyId())));
            }
            shape.setCornerRadius(isPropertyConfigured(PropertyId.ALTRNT_CORNER_RADIUS.getPropertyId())
                    ? heightAdjustment(getPropertyValue(PropertyId.ALTRNT_CORNER_RADIUS.getPropertyId())) : 0);
            textView.setPadding(widthAdjustment("20"), heightAdjustment("7"), widthAdjustment("20"), heightAdjustment("8"));
            textView.setBackground(shape);
        } else if (propMap.containsKey(PropertyId.ALTRNT_BG_COLOR.getPropertyId())) {
            textView.setBackgroundColor(Color.parseColor(getPropertyValue(PropertyId.ALTRNT_BG_COLOR.getPropertyId())));
        }
        // The ALTRNT_MSG_ID value is treated as a message id. When getMessages resolves nothing
        // for it, the value itself is shown.
        if (!BaseMethods.isNullOrEmptyString(BaseMethods.getMessages(context, text))) {
            textView.setText(BaseMethods.getMessages(context, text));
        } else {
            textView.setText(text);
        }

    }

    /**
     * Reseting label properties
     */
    private void resetLabelProperties() {
        // Restores the configured font color, name and size, and removes padding and background.
        // This undoes the looks from setEmptyData and from the highlight, and also drops any
        // background that applyProperties built.
        resetFontColor();
        resetFontName();
        resetFontSize();
        textView.setPadding(0, 0, 0, 0);
        textView.setBackground(null);
    }

    /**
     * Replace the placeholder inside label's text.
     *
     * @return message string
     */
    private String replacePlaceHolder() {
        // Placeholders are written as $key$, and the lookup key includes the dollar signs.
        // Splitting on "$" and rewrapping each piece also tries the text between placeholders as
        // keys. Example: "Pay $amount$ now" splits into "Pay ", "amount" and " now". "$amount$"
        // resolves from the fragment's shared data before the cache, and a found value replaces
        // every occurrence. Placeholders that do not resolve stay in the text.
        if (!BaseMethods.isNullOrEmptyString(labelText) &&
                isPropertyConfigured(PropertyId.REPLACE_PLACEHOLDER.getPropertyId()) &&
                getPropertyValue(PropertyId.REPLACE_PLACEHOLDER.getPropertyId()).equalsIgnoreCase("1")) {
            String key;
            String[] labelArry = labelText.split("\\$");
            if (labelArry != null) {
                for (String s : labelArry) {
                    String value = null;
                    key = "$" + s + "$";
                    if (parentFragment != null && parentFragment.baseModuleCallBack != null &&
                            parentFragment.baseModuleCallBack.getWidgetSharedData(key) != null) {
                        value = parentFragment.baseModuleCallBack.getWidgetSharedData(key);
                    } else if (CacheManager.getInstance().getWidgetData().containsKey(key) &&
                            CacheManager.getInstance().getWidgetData().get(key) != null) {
                        value = CacheManager.getInstance().getWidgetData().get(key);
                    }

                    if (value != null) {
                        labelText = labelText.replace(key, value);
                    }
                }

            }
        }
        // Returns the rewritten field, so later calls work on text that is already substituted and
        // cannot re-resolve a placeholder that was replaced.
        return labelText;
    }

    /**
     * Replaces the placeholders inside label's text and shows the result.
     *
     * @param enableReplacement true to turn on placeholder replacement first
     */
    public void replacePlaceHolder(boolean enableReplacement) {
        // true sets REPLACE_PLACEHOLDER to "1", which stays set for later calls. With false,
        // nothing is replaced unless the property is already "1". An empty result leaves the view
        // unchanged, and the text is shown without masking or a talk-back update.
        if (enableReplacement) {
            putPropertyValue(PropertyId.REPLACE_PLACEHOLDER.getPropertyId(), "1");
        }
        String labelReplacedText = replacePlaceHolder();
        if (!BaseMethods.isNullOrEmptyString(labelReplacedText)) {
            if (textView != null) {
                if (isHtmlField) {
                    ((HtmlTextView) textView).setHtml(labelReplacedText);
                } else {
                    textView.setText(labelReplacedText);
                }
            }
        }
    }

    /**
     * Sets the exchange rate text.
     */
    public void setExchangeRateText(String fromCurrencyCode, String fromCurrencySymbol,
                                    String exchangeRate, String toCurrencyCode, String toCurrencySymbol, String toFlag) {
        // The base amount comes from FieldType formatting of propMap. Flags and codes are added
        // only when CURRENCY_CODE_OPTS is configured and both codes are non-empty; otherwise the
        // formatted amount is shown alone.
        String formattedText = getFormattedText();
        Spannable spannableText;
        if (isPropertyConfigured(PropertyId.CURRENCY_CODE_OPTS.getPropertyId())
                && !BaseMethods.isNullOrEmptyString(fromCurrencyCode) && !BaseMethods.isNullOrEmptyString(toCurrencyCode)) {
            String currencyCodePlacement = getPropertyValue(PropertyId.CURRENCY_CODE_OPTS.getPropertyId());
            if ("flag".equalsIgnoreCase(currencyCodePlacement)) {
                try {
                    // findByValue returns null for an unknown code, which leaves the resource id
                    // at 0; getIdentifier also returns 0 when no drawable has the looked-up name.
                    Flags fromCurrCodeFlag = Flags.findByValue(fromCurrencyCode.toUpperCase(BaseConstants.Values.LOCALE));
                    int fromFlagId = 0;
                    if (fromCurrCodeFlag != null) {
                        fromFlagId = getResources().getIdentifier(Flags.findByValue(fromCurrencyCode
                                .toUpperCase(BaseConstants.Values.LOCALE)).getValue(), "drawable", context.getPackageName());
                    }
                    int toFlagId;
                    Flags toCurrCodeFlag = Flags.findByValue(toCurrencyCode.toUpperCase(BaseConstants.Values.LOCALE));
                    toFlagId = 0;
                    if (toCurrCodeFlag != null) {
                        toFlagId = getResources().getIdentifier(Flags.findByValue(toCurrencyCode
                                .toUpperCase(BaseConstants.Values.LOCALE)).getValue(), "drawable", context.getPackageName());
                    }
                    Drawable firstFlag = null;
                    Drawable lastFlag = null;

                    if (fromFlagId != 0) {
                        firstFlag = BaseMethods.resizeImage(context, fromFlagId, getFlagSize());
                    }
                    if (toFlagId != 0) {
                        lastFlag = BaseMethods.resizeImage(context, toFlagId, getFlagSize());
                    }
                    // A missing flag falls back to the empty-flag drawable, and every flag is
                    // scaled to getFlagSize.
                    if (firstFlag == null) {
                        firstFlag = BaseMethods.resizeImage(context, R.drawable.ic_flag_empty, getFlagSize());
                    }
                    if (lastFlag == null) {
                        lastFlag = BaseMethods.resizeImage(context, R.drawable.ic_flag_empty, getFlagSize());
                    }
                    if (firstFlag != null && lastFlag != null) {
                        // ExchangeRate shows the from symbol, amount and flag, then " = ", the to
                        // symbol, the rate and the to flag. ExchangeRate2 fixes the amount at "1"
                        // and shows codes, with the optional middle icon. Either way the method
                        // returns here, even when neither exchange-rate flag is set.
                        if (isExchangeRate) {
                            spannableText = appendImage(fromCurrencySymbol, formattedText, firstFlag, " = ",
                                    toCurrencySymbol, exchangeRate, lastFlag);
                            textView.setText(spannableText);
                        } else if (isExchangeRate2) {
                            formattedText = "1";
                            spannableText = exchangeRateWithCurrencyCode(firstFlag, formattedText, fromCurrencyCode,
                                    toFlag, lastFlag, exchangeRate, toCurrencyCode);
                            textView.setText(spannableText);
                        }
                        return;
                    }
                    // Reached only when a fallback flag drawable could not be produced. The
                    // symbols and codes are then joined into plain text.
                    formattedText = appendCurrCodeAndSymbol(fromCurrencySymbol, formattedText, fromCurrencyCode,
                            " = ", toCurrencySymbol, exchangeRate, toCurrencyCode);
                } catch (Exception ex) {
                    // Any failure while building the flags is logged, and the formatted text is
                    // shown by setSpannableText below.
                    BaseMethods.debugLogE(LabelWidget.class.getSimpleName(), ex.getLocalizedMessage());
                }
            } else {
                // Without flags, ExchangeRate2 shows "1", the from code, spaces, the rate and the
                // to code. If message 13131 resolves, the content description becomes "1", the
                // separated from code, that message, the rate and the separated to code.
                if (isExchangeRate2) {
                    spannableText = exchangeRateWithCurrencyCode(null, "1", fromCurrencyCode, toFlag,
                            null, exchangeRate, toCurrencyCode);
                    textView.setText(spannableText);
                    if (!BaseMethods.isNullOrEmptyString(BaseMethods.getMessages(context, "13131"))) {
                        textView.setContentDescription("1 " + BaseMethods.getSeparatedDigits(fromCurrencyCode) + " " +
                                BaseMethods.getMessages(context, "13131") + " " + exchangeRate + " "
                                + BaseMethods.getSeparatedDigits(toCurrencyCode));
                    }
                    return;
                }
                // The parts are joined with no spaces around the codes. For example, a formatted
                // amount "1" with "USD", rate "0.92" and "EUR" gives "1USD = 0.92EUR".
                formattedText = appendCurrCode(formattedText, fromCurrencyCode, " = ", exchangeRate, toCurrencyCode);
                if (!BaseMethods.isNullOrEmptyString(BaseMethods.getMessages(context, "13131"))) {
                    textView.setContentDescription(formattedText + " " + BaseMethods.getSeparatedDigits(fromCurrencyCode)
                            + " " + BaseMethods.getMessages(context, "13131") + " " + exchangeRate + " " +
                            BaseMethods.getSeparatedDigits(toCurrencyCode));
                }
            }
        }
        // Reached when no code placement applies, after the plain code path, or after a failure
        // while building flags.
        setSpannableText(formattedText);

    }

    /**
     * The function to append currency symbol and currency code in Exchange Rate
     *
     * @param fromCurrencySymbol currency symbol
     * @param formattedText      currency amount
     * @param fromCurrencyCode   currency code
     * @param symbol             operator
     * @param toCurrencySymbol   currency symbol
     * @param exchangeRate       currency amount
     * @param toCurrencyCode     currency code
     * @return combine string appended with symbol and code
     */
    private String appendCurrCodeAndSymbol(String fromCurrencySymbol, String formattedText, String fromCurrencyCode,
                                           String symbol, String toCurrencySymbol, String exchangeRate, String toCurrencyCode) {
        // Example: "$", "1", "USD", " = ", "€", "0.92", "EUR" gives "$1USD = €0.92EUR".
        return fromCurrencySymbol + formattedText + fromCurrencyCode + symbol + toCurrencySymbol + exchangeRate + toCurrencyCode;
    }

    /**
     * The function to append currency code in Exchange Rate
     *
     * @param formattedText    currency amount
     * @param fromCurrencyCode currency code
     * @param symbol           operator
     * @param exchangeRate     currency amount
     * @param toCurrencyCode   currency code
     * @return combine string appended with symbol and code
     */
    private String appendCurrCode(String formattedText, String fromCurrencyCode,
                                  String symbol, String exchangeRate, String toCurrencyCode) {

        return formattedText + fromCurrencyCode + symbol + exchangeRate + toCurrencyCode;
    }



    /**
     * The function to append images in Exchange Rate
     *
     * @param s1     currency symbol
     * @param s2     currency amount
     * @param img1   currency flag
     * @param symbol operator
     * @param s3     currency symbol
     * @param s4     currency amount
     * @param img    currency flag
     * @return combine spannable text appended with symbol and code
     */
    private SpannableString appendImage(String s1, String s2, Drawable img1, String symbol,
                                        String s3, String s4, Drawable img) {
        Spannable span1;
        // The three padding spaces are placeholders, and the flag image covers the last two of
        // them. Example: s1 "$", s2 "1" and symbol " = " give "$1    = ", of length 8, so the
        // image spans indices 3 to 5.
        String s = s1 + s2 + "   " + symbol;
        span1 = new SpannableString(s);
        img1.setBounds(0, 0, img1.getIntrinsicWidth(), img1.getIntrinsicHeight());
        span1.setSpan(new ImageSpan(img1, ImageSpan.ALIGN_BASELINE),
                s1.length() + s2.length() + 1, span1.length() - symbol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The second flag covers the last two of the three trailing spaces. For example, "€0.92
        // " has length 8, so the image spans indices 6 to 8.
        s = s3 + s4 + "   ";
        Spannable span2 = new SpannableString(s);
        img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
        span2.setSpan(new ImageSpan(img, ImageSpan.ALIGN_BASELINE), s.length() - 2,
                s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return SpannableString.valueOf(TextUtils.concat(span1, span2));
    }

    /**
     * The function to build the Exchange Rate text with currency codes and optional flags
     *
     * @param img1           from currency flag
     * @param s1             amount
     * @param fromCurrency   from currency code
     * @param toImageAsIcon  drawable name of the icon between both currencies
     * @param img2           to currency flag
     * @param exchangeRate   exchange rate
     * @param toCurrencyCode to currency code
     * @return combine spannable text appended with symbol and code
     */
    private SpannableString exchangeRateWithCurrencyCode(Drawable img1, String s1,
                                                         String fromCurrency, String toImageAsIcon, Drawable img2, String exchangeRate, String toCurrencyCode) {
        Spannable span1;
        // Without img1 the first part is amount, a space, the code and six spaces. With img1, four
        // leading spaces are added and the flag covers indices 0 to 3; for example, "    1 USD
        // " puts the flag before "1 USD".
        String s = s1 + " " + fromCurrency + "      ";
        span1 = new SpannableString(s);
        if (img1 != null) {
            s = "    " + s1 + " " + fromCurrency + "      ";
            span1 = new SpannableString(s);
            img1.setBounds(0, 0, img1.getIntrinsicWidth(), img1.getIntrinsicHeight());
            span1.setSpan(new ImageSpan(img1, ImageSpan.ALIGN_BASELINE), 0, 3,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!BaseMethods.isNullOrEmptyString(toImageAsIcon)) {
            // toImageAsIcon names a drawable resource. It is tinted with TEXT_COLOR when
            // configured and covers the last three of the six trailing spaces of the first part.
            int resourceId = getResources().getIdentifier(toImageAsIcon, "drawable",
                    context.getPackageName());
            Drawable icon = getResources().getDrawable(resourceId);
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId())) {
                DrawableCompat.setTint(icon, Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
            }
            span1.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), span1.length() - 3,
                    span1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Without img2 the second part is " rate CODE". With img2, seven leading spaces are used
        // and the flag covers indices 2 to 5.
        s = " " + exchangeRate + " " + toCurrencyCode;
        Spannable span2 = new SpannableString(s);
        if (img2 != null) {
            s = "       " + exchangeRate + " " + toCurrencyCode;
            span2 = new SpannableString(s);
            img2.setBounds(0, 0, img2.getIntrinsicWidth(), img2.getIntrinsicHeight());
            span2.setSpan(new ImageSpan(img2, ImageSpan.ALIGN_BASELINE), 2,
                    5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return SpannableString.valueOf(TextUtils.concat(span1, span2));
    }

    /**
     * The function of add flag for currency code
     *
     * @param textView     TextView
     * @param currencyCode enum containing code of image
     * @return TextView containing flag image
     */
    private AppCompatTextView addFlagToTextView(TextView textView, String currencyCode) {
        // Flags.valueOf requires the upper-cased code to be the exact name of a constant and
        // throws IllegalArgumentException otherwise; both callers catch and log that. The flag
        // becomes the end compound drawable, replacing any existing compound drawables, with
        // FLAG_PADDING as the gap.
        int resourceId = getResources().getIdentifier(Flags.valueOf(currencyCode
                        .toUpperCase(BaseConstants.Values.LOCALE)).getValue(),
                "drawable", context.getPackageName());
        if (resourceId != 0) {
            if (isPropertyConfigured(PropertyId.FLAG_PADDING.getPropertyId())) {
                textView.setCompoundDrawablePadding(widthAdjustment(getPropertyValue(PropertyId.FLAG_PADDING.getPropertyId())));
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    BaseMethods.resizeImage(context, resourceId, getFlagSize()), null);
        }
        return (AppCompatTextView) textView;
    }

    /**
     * this will get size of flag image according to font size of label
     *
     * @return flag size integer value
     */
    private int getFlagSize() {
        // The flag is as tall as the text size in pixels, capped at widthAdjustment("14"). For
        // example, a 48 px text size with a 42 px cap gives 42.
        int flagWidth;
        int flagMax = widthAdjustment("14");
        flagWidth = (int) textView.getTextSize();
        if (flagWidth > flagMax) {
            flagWidth = flagMax;
        }
        return flagWidth;
    }

    /**
     * Sets the label's content description.
     */
    public void setLabelDescription(String value) {
        if (textView != null) {
            textView.setContentDescription(value);
        }
    }

    /**
     * This function will return label's accessibility string
     */
    public String getLabelDescription() {
        // Returns an empty string when there is no view or no content description.
        String labelDescription = "";
        if (textView != null) {
            if (textView.getContentDescription() != null) {
                labelDescription = textView.getContentDescription().toString();
            }
        }
        return labelDescription;
    }

    /**
     * This function will activate or deactivateTextView's Accessibility
     */
    public void setTextAccessibility(int value) {
        if (textView != null) {
            textView.setImportantForAccessibility(value);
        }
    }

    /**
     * set background color of Status Field
     */
    public void setStatusBackgroundColor(int color) {
        // The tint is applied to whichever background drawable is present, including the
        // ColorDrawable that a flat BG_COLOR creates.
        if (textView.getBackground() != null) {
            textView.getBackground().setTint(color);
        }
    }

    public void setBackGroundColor(String bgHexCode) {
        // Uses the same three modes as applyProperties, but the given color replaces the
        // configured fill. In the flat-color mode the padding is left as it is.
        if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId())) {
            GradientDrawable gradientDrawableBdr = new GradientDrawable();
            gradientDrawableBdr.setShape(GradientDrawable.RECTANGLE);
            if (PARENT_TYPE_SOURCE.equals(getValueType(PropertyId.BORDER_COLOR.getPropertyId()))) {
                if (parentFragment != null) {
                    if (parentFragment.baseModuleCallBack != null &&
                            parentFragment.baseModuleCallBack.getWidgetSharedData(
                                    getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId())) != null) {
                        gradientDrawableBdr.setStroke(BaseMethods.dpToPx(1), Color.parseColor(parentFragment.baseModuleCallBack
                                .getWidgetSharedData(getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId()))));
                    }
                }
            } else {
                gradientDrawableBdr.setStroke(BaseMethods.dpToPx(1), Color.parseColor(getPropertyValue(
                        PropertyId.BORDER_COLOR.getPropertyId())));
            }
            if (isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId())) {
                gradientDrawableBdr.setCornerRadius(isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId())
                        ? heightAdjustment(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId())) : 0);
            }
            gradientDrawableBdr.setColor(Color.parseColor(bgHexCode));
            textView.setPadding(widthAdjustment("20"), heightAdjustment("7"), widthAdjustment("20"), heightAdjustment("8"));
            textView.setBackground(gradientDrawableBdr);
        } else if (isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId())) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setColor(Color.parseColor(bgHexCode));
            shape.setCornerRadius(isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId())
                    ? heightAdjustment(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId())) : 0);
            textView.setPadding(widthAdjustment("20"), heightAdjustment("7"), widthAdjustment("20"), heightAdjustment("8"));
            textView.setBackground(shape);
        } else {
            textView.setBackgroundColor(Color.parseColor(bgHexCode));
        }
    }

    @Override
    public void setTagSuffix(String suffix) {
        // Appends "_" and the suffix to the standard tag, replacing the tag that getView set.
        textView.setTag("Label:" + vcId + widgetId + "_" + suffix);
    }

    /**
     * set textview background with status & focus state
     */
    public void setStatusBackground(String bgHex, String focuseBgHex) {
        // The background must be a GradientDrawable, as built by the shaped modes of
        // applyProperties, setBackGroundColor or setEmptyData. The stroke here is BORDER_WIDTH in
        // dp, defaulting to 1, whereas applyProperties always draws 1dp.
        if (textView.getBackground() != null) {
            GradientDrawable sd = (GradientDrawable) textView.getBackground();
            sd.setColor(Color.parseColor(bgHex));
            int borderWidth = 1;
            if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId())) {
                borderWidth = Integer.parseInt(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId()));
            }
            sd.setStroke(BaseMethods.dpToPx(borderWidth), Color.parseColor(focuseBgHex));
        }
    }

    public void setCustomBackgroundColor(String bgHexCode) {
        if (textView.getBackground() != null) {
            // Tints the existing background; when there is none, the color is not applied.
            textView.getBackground().setTint(Color.parseColor(bgHexCode));
        }
    }

    public void removeText() {
        if (textView != null) {
            // Clears both the text and the compound drawables, which removes a flag added by
            // addFlagToTextView.
            textView.setText(null);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void pressed(String text) {
        if (textView != null) {
            // Called by the toggle. It shows the unmasked MESSAGE and ignores the text argument.
            textView.setText(propMap.get(PropertyId.MESSAGE.getPropertyId()));
        }

    }

    @Override
    public void released(String text) {
        if (textView != null) {
            // Masks MESSAGE again when the toggle is released. MASKING_TYPE must be the name of a
            // MaskingType constant.
            MaskingType maskingType = MaskingType.valueOf(getPropertyValue(PropertyId.MASKING_TYPE.getPropertyId()));
            text = maskingType.getMaskedText(propMap.get(PropertyId.MESSAGE.getPropertyId()));
            textView.setText(text);
        }
    }

    /**
     * Each reset helper restores only what is configured, and resetLabelProperties calls all
     * three.
     */
    public void resetFontColor() {
        if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId())) {
            textView.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
        }
    }

    public void resetFontName() {
        if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId())) {
            textView.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId())));
        }
    }

    public void resetFontSize() {
        if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId())) {
            textView.setTextSize(textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));
        }
    }

    @Override
    public void setAccessibilityData() {
        // The talk-back label replaces the content description only when it is non-empty. A
        // configured TOGGLE_TARGET_VC_ID makes the toggle focusable and announced, using
        // ITEM_DESCRIPTION as its description when present.
        super.setAccessibilityData();
        if (textView != null && !BaseMethods.isNullOrEmptyString(getTalkBackLabel())) {
            textView.setContentDescription(getTalkBackLabel());
        }
        if (isPropertyConfigured(PropertyId.TOGGLE_TARGET_VC_ID.getPropertyId()) &&
                !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.TOGGLE_TARGET_VC_ID.getPropertyId()))) {
            multiStatesWidget.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            multiStatesWidget.setFocusable(true);
            if (isPropertyConfigured(PropertyId.ITEM_DESCRIPTION.getPropertyId()) &&
                    !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId()))) {
                multiStatesWidget.setContentDescription(getPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId()));
            }
        }
    }

    /**
     * Sets the alternate font color kept in the property map.
     */

    public void setAltrntFontColor() {
        // Reads the color from propMap, so it has an effect only after applyProperties or
        // reApplyProperties has copied ALTRNT_FONT_COLOR there.
        if (propMap.containsKey(PropertyId.ALTRNT_FONT_COLOR.getPropertyId())) {
            textView.setTextColor(Color.parseColor(propMap.get(PropertyId.ALTRNT_FONT_COLOR.getPropertyId())));
        }
    }

}
