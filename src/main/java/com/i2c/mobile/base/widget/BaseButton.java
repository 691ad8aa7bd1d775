/*
 * A button whose caption, text colors, font, size, visibility, clickability and rounded background
 * are driven by configured widget properties, not by its layout styling. The XML constructor only
 * records either a widget identifier or a set of numeric and string ids, and nothing is styled
 * until initializeProperties runs. That method builds a property map from one of those keys and
 * applies the entries in a fixed order. enableButton and disableButton each rebuild the background
 * from the color, radius and border fields that initializeProperties fills. The plain-string
 * setters only store values and never restyle the view.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.DatabaseHandler;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.databases.WidgetProperties.WidgetInfo;
import com.i2c.mobile.base.databases.WidgetProperties.WidgetPropertyInfo;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.fragment.WidgetPropertiesObserver;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseButton extends AppCompatButton implements WidgetPropertiesObserver {

    private static final String TAG = BaseButton.class.getName();
    /**
     * While this is null, the identifier branch of initializeProperties leaves properties empty,
     * so nothing gets styled.
     */
    private List<WidgetInfo> widgetInfo;
    /**
     * Maps property ids to values from the last initializeProperties call. It is null until then
     * and is exposed by getProperties.
     */
    Map<String, String> properties = null;

    /**
     * Configured flags and colors are kept as raw strings. "0" and "1" are the flag values the
     * code tests, and the colors are parsed with Color.parseColor only when a background is drawn.
     */
    protected String isEnabled;
    protected String isMandatory;
    protected String isVisible;
    protected String bgColor;
    protected String disabledColor;
    protected String cornerRadius;
    protected String btnBorderColor;

    private String vcWidgetId;
    private String taskId;
    private int widgetId;
    private int widgetType;
    private String vcId;
    private String selectedBtnMsgId;
    private String widget_identifier;
    private String btn_msg_id;
    private String textColor;
    private String selectedTextColor;
    private String fontName;
    private String fontSize;
    private String isTitleUnderlined;
    private Context ctx;

    /**
     * Builds a two-entry color list: the selected state maps to selected, and every other state
     * maps to normal. The empty state array matches any state, and a ColorStateList takes the
     * first match, so the selected entry must come first. For example, ("#000000", "#FFFFFF")
     * gives white text while the button is selected and black otherwise. If either string fails
     * Color.parseColor, an IllegalArgumentException is thrown.
     */
    public ColorStateList makeSelectorForColors(String normal, String selected) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected}, // selected
                new int[]{}, // default

        };

        int[] colors = new int[]{
                Color.parseColor(selected),
                Color.parseColor(normal)

        };
        return new ColorStateList(states, colors);
    }

    public String getBtn_msg_id() {
        return btn_msg_id;
    }

    public String getFontName() {
        return fontName;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getIsVisible() {
        return isVisible;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public String getSelectedBtnMsgId() {
        return selectedBtnMsgId;
    }

    public String getTextColor() {
        return textColor;
    }

    private String getTaskId() {
        return taskId;
    }

    public String getVcId() {
        return vcId;
    }

    private String getVcWidgetId() {
        return vcWidgetId;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public int getWidgetType() {
        return widgetType;
    }

    private String getWidget_identifier() {
        return widget_identifier;
    }

    /**
     * Paints the disabled look: a GradientDrawable filled with disabledColor, stroked 5 px with
     * btnBorderColor when that is set, and given corners of cornerRadius times ten. If
     * disabledColor and cornerRadius are both null or empty, it returns without touching the
     * background, even when a border color is set.
     */
    public void disableButton() {

        if (BaseMethods.isNullOrEmptyString(disabledColor) && BaseMethods.isNullOrEmptyString(cornerRadius))
            return;

        GradientDrawable gd = new GradientDrawable();
        if (!BaseMethods.isNullOrEmptyString(btnBorderColor)) {
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setStroke(5, Color.parseColor(btnBorderColor));
        }
        if (!BaseMethods.isNullOrEmptyString(disabledColor))
            gd.setColor(Color.parseColor(disabledColor));
        // The radius string must parse as a float and is scaled by ten, so "0.8" gives 8 px
        // corners.
        if (cornerRadius != null)
            gd.setCornerRadius(Float.parseFloat(cornerRadius) * 10);

        // setBackground exists from API 16 onward; older versions use setBackgroundDrawable
        // instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            setBackground(gd);
        else
            setBackgroundDrawable(gd);
    }

    /**
     * Built the same way as disableButton but filled with bgColor. initializeProperties calls it
     * after reading the colors, so it also draws the initial background.
     */
    public void enableButton() {

        if (BaseMethods.isNullOrEmptyString(bgColor) && BaseMethods.isNullOrEmptyString(cornerRadius))
            return;

        GradientDrawable gd = new GradientDrawable();
        if (!BaseMethods.isNullOrEmptyString(btnBorderColor)) {
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setStroke(5, Color.parseColor(btnBorderColor));
        }
        if (!BaseMethods.isNullOrEmptyString(bgColor))
            gd.setColor(Color.parseColor(bgColor));
        if (cornerRadius != null)
            gd.setCornerRadius(Float.parseFloat(cornerRadius) * 10);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            setBackground(gd);
        else
            setBackgroundDrawable(gd);
    }

    public void setBtn_msg_id(String btn_msg_id) {
        this.btn_msg_id = btn_msg_id;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    /**
     * Shows the text with a trailing asterisk only when isMandatory is exactly "1", so "Submit"
     * becomes "Submit*". Null or empty text leaves the current caption unchanged.
     */
    public void setMandatoryText(String text) {
        if (BaseMethods.isNullOrEmptyString(text))
            return;

        setText(BaseMethods.isNullOrEmptyString(isMandatory) || !"1".equals(isMandatory) ? text : text.concat("*"));
    }

    /**
     * The observer callbacks are empty, so properties pushed through WidgetPropertiesObserver
     * leave the button unchanged; styling comes only from initializeProperties.
     */
    @Override
    public void setAppWidgetsProperties(Map<String, Map<String, String>> widgetProperties) {

    }

    @Override
    public void setAppWidgetsProperties(Map<String, Map<String, String>> widgetProperties, BaseFragment baseFragment) {
    }

    @Override
    public void setListIndexing(String cur_index) {

    }

    public void setSelectedBtnMsgId(String unSelectedBtnMsgId) {
        this.selectedBtnMsgId = unSelectedBtnMsgId;
    }

    private void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    private void setVcId(String vcId) {
        this.vcId = vcId;
    }

    /**
     * Overloads TextView.setTextColor with a String and only records the value. The shown color
     * changes only through the int or ColorStateList overloads that initializeProperties uses.
     */
    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    private void setVcWidgetId(String vcWidgetId) {
        this.vcWidgetId = vcWidgetId;
    }

    private void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    private void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }

    private void setWidget_identifier(String widget_identifier) {
        this.widget_identifier = widget_identifier;
    }

    /**
     * Set to true once initializeProperties has found a non-empty property map; it stays false
     * when the lookup returns nothing.
     */
    boolean isInitialized;

    /**
     * Builds properties from one of two sources, then applies them. With a widget identifier, each
     * widgetInfo entry carrying that identifier adds one property, and a later entry with the same
     * property id replaces an earlier one. Without an identifier, the config manager is queried by
     * the ids read from XML. The constructors do not call this method, so a caller must run it
     * after construction.
     */
    public void initializeProperties() {
        if (!BaseMethods.isNullOrEmptyString(getWidget_identifier())) {


            properties = new HashMap<>();
            if (widgetInfo != null) {
                for (int i = 0; i < widgetInfo.size(); i++) {

                    if (getWidget_identifier().equals(widgetInfo.get(i).get_widget_identifier())) {
                        WidgetPropertyInfo widgetPropInfo = widgetInfo.get(i).getWidgetProperties();

                        // A msg_id value is a message key resolved through the config manager, and
                        // an app_property value is a key looked up through DatabaseHandler. Any
                        // other value type is stored as given.
                        if ("msg_id".equalsIgnoreCase(widgetPropInfo.get_value_type())) {
                            String messageIdValue = AppManager.getConfigManager().getMessages(ctx, widgetPropInfo.get_property_value());
                            properties.put(widgetPropInfo.get_property_id(), messageIdValue);
                        } else if ("app_property".equalsIgnoreCase(widgetPropInfo.get_value_type())) {
                            String appTypeValue = new DatabaseHandler(ctx).getAppProperty(widgetPropInfo.get_property_value());
                            properties.put(widgetPropInfo.get_property_id(), appTypeValue);
                        } else {
                            properties.put(widgetPropInfo.get_property_id(), widgetPropInfo.get_property_value());
                        }
                    }
                }
            }
        } else {

            // The int widget type and id are turned into the string forms that the config lookup
            // takes.
            String widgetTypeId = BaseMethods.getWidgetTypeId(getWidgetType());
            String widgetId = BaseMethods.getWidgetId(getWidgetId());
            properties = AppManager.getConfigManager().getWidgetProperties(ctx, getVcWidgetId(), getTaskId(), getVcId(), widgetId, widgetTypeId);
        }
        // With no properties, the button keeps its XML appearance and isInitialized stays false.
        if (properties == null || properties.isEmpty()) {
            return;
        }
        // Color.parseColor and Float.parseFloat throw IllegalArgumentException
        // (NumberFormatException is a subclass), which ends this block; every step after the
        // failing one is not applied.
        try {

            isInitialized = true;
            // The BUTTON property holds the caption. It is shown here and shown again below once
            // the mandatory marker is settled.
            btn_msg_id = properties.get(PropertyId.BUTTON.getPropertyId());
            setText(btn_msg_id);
            fontName = properties.get(PropertyId.FONT_NAME.getPropertyId());
            isTitleUnderlined = properties.get(PropertyId.IS_TITLE_UNDERLINED.getPropertyId());

            // The underline flag is only OR-ed in and never cleared, so a later call with "0"
            // keeps an earlier underline.
            if (!BaseMethods.isNullOrEmptyString(isTitleUnderlined) && "1".equalsIgnoreCase(isTitleUnderlined))
                setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            textColor = properties.get(PropertyId.TEXT_COLOR.getPropertyId());
            // The selected color is read only when a normal text color exists, and its selector
            // replaces the plain color just applied.
            if (!BaseMethods.isNullOrEmptyString(textColor)) {
                setTextColor(Color.parseColor(textColor));

                selectedTextColor = properties.get(PropertyId.SELECTED_TEXT_COLOR.getPropertyId());
                if (!BaseMethods.isNullOrEmptyString(selectedTextColor)) {
                    setTextColor(makeSelectorForColors(textColor, selectedTextColor));
                }
            }

            // isNumber guards parseFloat. setTextSize(float) takes scaled pixels, so "14" gives
            // 14sp.
            if (BaseMethods.isNumber(properties.get(PropertyId.FONT_SIZE.getPropertyId()))) {
                fontSize = properties.get(PropertyId.FONT_SIZE.getPropertyId());
                setTextSize(Float.parseFloat(fontSize));
            }

            isVisible = properties.get(PropertyId.IS_VISIBLE.getPropertyId());
            // "0" hides the button with GONE, which also frees its layout space. Any other
            // non-empty value shows it, and null or empty leaves visibility as it was.
            if (!BaseMethods.isNullOrEmptyString(isVisible)) {
                if ("0".equals(isVisible)) {
                    setVisibility(View.GONE);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }

            isEnabled = properties.get(PropertyId.ENABLED.getPropertyId());
            // Only clickability follows the enabled flag; the background is still drawn by
            // enableButton below.
            if (!BaseMethods.isNullOrEmptyString(isEnabled)) {
                if ("0".equals(isEnabled)) {
                    setClickable(false);
                } else {
                    setClickable(true);
                }
            }


            // These four fields must be read before enableButton, which draws from them.
            bgColor = properties.get(PropertyId.BG_COLOR.getPropertyId());
            disabledColor = properties.get(PropertyId.DISABLED_COLOR.getPropertyId());
            cornerRadius = properties.get(PropertyId.CORNER_RADIUS.getPropertyId());
            btnBorderColor = properties.get(PropertyId.BTN_BORDER_COLOR.getPropertyId());
            isMandatory = properties.get(PropertyId.IS_MANDATORY.getPropertyId());

            enableButton();

            // Here, any non-empty value other than "0" marks the caption mandatory, whereas
            // setMandatoryText needs exactly "1". "0" strips every asterisk, so "Pay*" becomes
            // "Pay". Otherwise one asterisk is added if none is present, so "Pay" becomes "Pay*".
            if (!BaseMethods.isNullOrEmptyString(isMandatory) && btn_msg_id != null) {
                if ("0".equals(isMandatory)) {
                    if (btn_msg_id.contains("*")) {
                        btn_msg_id = btn_msg_id.replace("*", "");
                    }
                } else {
                    if (!btn_msg_id.contains("*")) {
                        btn_msg_id = btn_msg_id.concat("*");
                    }
                }
                setText(btn_msg_id);
            }

            // The typeface is applied last, from fontName through BaseMethods.get.
            if (!BaseMethods.isNullOrEmptyString(fontName))
                setTypeface(BaseMethods.get(ctx, fontName));

        } catch (IllegalArgumentException ex) {
            Arrays.toString(ex.getStackTrace());
        }
    }



    /**
     * XML constructor that passes the borderless button style as the default style attribute. It
     * reads the WidgetProperties attributes: the widget identifier if present, otherwise widgetId
     * and widgetType (0 when absent) and the string ids (null when absent).
     */
    public BaseButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.borderlessButtonStyle);
        ctx = context;

        // Loading the attributes for the custom view
        TypedArray xmlAttrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WidgetProperties, 0, 0);

        try {
            setWidget_identifier(xmlAttrs.getString(R.styleable.WidgetProperties_widget_identifier));
            // Only a null identifier selects the id branch; an empty string stays on the
            // identifier path.
            if (getWidget_identifier() != null) {
                String.valueOf(getWidget_identifier());
            } else {
                setWidgetId(xmlAttrs.getInteger(R.styleable.WidgetProperties_widgetId, 0));
                setWidgetType(xmlAttrs.getInteger(R.styleable.WidgetProperties_widgetType, 0));
                setTaskId(xmlAttrs.getString(R.styleable.WidgetProperties_taskId));
                setVcWidgetId(xmlAttrs.getString(R.styleable.WidgetProperties_vcWidgetId));
                setVcId(xmlAttrs.getString(R.styleable.WidgetProperties_vcId));
            }
            // Clearing the transformation method shows captions as given, rather than transformed
            // by the button style, for example into all caps.
            setTransformationMethod(null);
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            xmlAttrs.recycle();
        }
    }

    /**
     * Keeps the given context in ctx, so initializeProperties on a view built this way passes it
     * to its lookups.
     */
    public BaseButton(Context context){
        super(context, null);
        ctx = context;
    }
}
