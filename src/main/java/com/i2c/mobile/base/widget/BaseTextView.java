/*
 * A text view whose caption, color, size, font, visibility, background and underline are driven by
 * configured widget properties, with an app-wide default font as the fallback. The XML constructor
 * applies a font from the attributes and, when configuration is available, records a widget
 * identifier or numeric and string ids through loadConfig. initializeProperties then builds a
 * property map from those keys and applies its entries in a fixed order. The id-based map is
 * cached unless a refresh is forced. Source, hint color and the current-date flag are only stored,
 * and setHintColor later turns the stored hint color into the text color.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.DatabaseHandler;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.databases.WidgetProperties.WidgetInfo;
import com.i2c.mobile.base.databases.WidgetProperties.WidgetPropertyInfo;
import com.i2c.mobile.base.font.FontManager;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.fragment.WidgetPropertiesObserver;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseTextView extends AppCompatTextView implements WidgetPropertiesObserver {

    public static final String DEFAULT_BUTTON_COLOR = "default_button_color";
    private static final String TAG = BaseTextView.class.getName();
    /**
     * App property key that names the fallback font. It is used when no FONT_NAME property is set
     * and when no properties are found at all.
     */
    public static final String DEFAULT_TEXT_FONT = "default_text_font";
    private String vcWidgetId;
    private String taskId;
    private int widgetId;
    private int widgetType;
    private String vcId;
    protected String bgColor;
    protected String isVisible;
    protected String isMandatory;
    private String txt_msg_id;
    private String textColor;
    protected String isTitleUnderlined;
    private String fontName;
    private String fontSize;
    private String widget_identifier;
    protected String currentDateAllowed;
    private Context context;
    /**
     * Searched by widget identifier. It is set through setWidgetInfo and read only in the
     * identifier branch of initializeProperties.
     */
    private List<WidgetInfo> widgetInfo;
    private String hintColor;
    private String source;
    /**
     * When true, initializeProperties strips asterisks from the caption before deciding whether to
     * add the mandatory marker.
     */
    private boolean removeEsteric;
    /**
     * The last property map. On the id path it is reused across calls unless forceRefresh is true.
     */
    Map<String, String> properties = null;

    public String getBgColor() {
        return bgColor;
    }

    public String getCurrentDateAllowed() {
        return currentDateAllowed;
    }

    public String getFontName() {
        return fontName;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getHintColor() {
        return hintColor;
    }

    public String getIsVisible() {
        return isVisible;
    }

    public String getSource() {
        return source;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTxt_msg_id() {
        return txt_msg_id;
    }

    public String getVcId() {
        return vcId;
    }

    public String getVcWidgetId() {
        return vcWidgetId;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public int getWidgetType() {
        return widgetType;
    }

    public String getWidget_identifier() {
        return widget_identifier;
    }

    /**
     * forceRefresh matters only on the id path, where a non-null map from an earlier call is kept
     * unless it is true. The identifier path rebuilds the map from widgetInfo on every call, and
     * later entries with the same property id replace earlier ones. msg_id and app_property values
     * are resolved as lookups, and all other values are stored as given.
     */
    public void initializeProperties(boolean forceRefresh) {

        if (!BaseMethods.isNullOrEmptyString(getWidget_identifier())) {
            properties = new HashMap<>();
            if (widgetInfo != null) {
                for (int i = 0; i < widgetInfo.size(); i++) {

                    if (getWidget_identifier().equals(widgetInfo.get(i).get_widget_identifier())) {
                        WidgetPropertyInfo widgetPropInfo = widgetInfo.get(i).getWidgetProperties();

                        if ("msg_id".equalsIgnoreCase(widgetPropInfo.get_value_type())) {
                            String messageIdValue = AppManager.getConfigManager().getMessages(context, widgetPropInfo.get_property_value());
                            properties.put(widgetPropInfo.get_property_id(), messageIdValue);
                        } else if ("app_property".equalsIgnoreCase(widgetPropInfo.get_value_type())) {
                            String appTypeValue = new DatabaseHandler(context).getAppProperty(widgetPropInfo.get_property_value());
                            properties.put(widgetPropInfo.get_property_id(), appTypeValue);
                        } else {
                            properties.put(widgetPropInfo.get_property_id(), widgetPropInfo.get_property_value());
                        }
                    }
                }
            }
        } else {

            String widgetTypeId = BaseMethods.getWidgetTypeId(getWidgetType());
            String widgetId = BaseMethods.getWidgetId(getWidgetId());

            if (properties == null || forceRefresh)
                properties = AppManager.getConfigManager().getWidgetProperties(context, getVcWidgetId(), getTaskId(), getVcId(), widgetId, widgetTypeId);
        }
        // With nothing to apply, only the default font app property is used, if it is set. The
        // caption and all other styling stay as they are.
        if (properties == null || properties.isEmpty()) {
            if (!BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty(DEFAULT_TEXT_FONT))) {
                fontName = BaseMethods.getAppProperty(DEFAULT_TEXT_FONT);
                setTypeface(BaseMethods.get(context, fontName));
            }
            return;
        }

        // If Color.parseColor or Float.parseFloat throws IllegalArgumentException, the block ends,
        // so later steps, including the typeface, are skipped.
        try {
            txt_msg_id = properties.get(PropertyId.LBL_MSG_ID.getPropertyId());

            // Stripping runs first so that the mandatory check can re-add a single marker. With
            // removeEsteric true and isMandatory "1", "Name*" becomes "Name" and then "Name*".
            // Only "1" adds the marker.
            if (isRemoveEsteric() && txt_msg_id != null)
                txt_msg_id = txt_msg_id.replace("*", "");

            isMandatory = properties.get(PropertyId.IS_MANDATORY.getPropertyId());
            if ("1".equals(isMandatory) && !BaseMethods.isNullOrEmptyString(txt_msg_id) && !txt_msg_id.contains("*"))
                txt_msg_id = txt_msg_id.concat("*");

            setText(txt_msg_id);

            // A FONT_NAME property wins over the default font. If neither is set, fontName keeps
            // any earlier value, which is applied at the end.
            if (!BaseMethods.isNullOrEmptyString(properties.get(PropertyId.FONT_NAME.getPropertyId())))
                fontName = properties.get(PropertyId.FONT_NAME.getPropertyId());
            else if (!BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty(DEFAULT_TEXT_FONT))) {
                fontName = BaseMethods.getAppProperty(DEFAULT_TEXT_FONT);
            }

            // Only a non-empty color is applied, through the int overload. This class's
            // setTextColor(String) would only store it.
            textColor = properties.get(PropertyId.TEXT_COLOR.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(textColor))
                setTextColor(Color.parseColor(textColor));

            // isNumber guards parseFloat. The size is in scaled pixels, so "16" gives 16sp.
            if (BaseMethods.isNumber(properties.get(PropertyId.FONT_SIZE.getPropertyId()))) {
                fontSize = properties.get(PropertyId.FONT_SIZE.getPropertyId());
                setTextSize(Float.parseFloat(fontSize));
            }

            // currentDateAllowed is only stored. For visibility, "0" maps to GONE and any other
            // non-empty value to VISIBLE.
            isVisible = properties.get(PropertyId.IS_VISIBLE.getPropertyId());
            currentDateAllowed = properties.get(PropertyId.CURRENT_DATE_ALLOWED.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(isVisible)) {
                if ("0".equals(isVisible))
                    setVisibility(View.GONE);
                else
                    setVisibility(View.VISIBLE);
            }

            // The background becomes a flat color only when one is configured; otherwise the
            // existing background stays.
            bgColor = properties.get(PropertyId.BG_COLOR.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(bgColor))
                setBackgroundColor(Color.parseColor(bgColor));

            isTitleUnderlined = properties.get(PropertyId.IS_TITLE_UNDERLINED.getPropertyId());
            // The underline flag is only added, never cleared, by later calls.
            if (!BaseMethods.isNullOrEmptyString(isTitleUnderlined) && "1".equals(isTitleUnderlined))
                setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // source and hintColor are only stored for callers. hintColor takes effect only when
            // setHintColor is called.
            source = properties.get(PropertyId.SOURCE.getPropertyId());
            hintColor = properties.get(PropertyId.HINT_COLOR.getPropertyId());

            if (!BaseMethods.isNullOrEmptyString(fontName))
                setTypeface(BaseMethods.get(context, fontName));

        } catch (IllegalArgumentException ex) {
            Arrays.toString(ex.getStackTrace());
        }
    }

    public boolean isEmptyTextAllowed() {

        return false;
    }

    public boolean isRemoveEsteric() {
        return removeEsteric;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setCurrentDateAllowed(String currentDateAllowed) {
        this.currentDateAllowed = currentDateAllowed;
    }

    public void setFont(String font) {
        FontManager.INSTANCE.setFont(this, font);
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Applies hintColor as the text color, or the lbl_def_color resource when no hint color is
     * stored. It dereferences context, which both constructors set.
     */
    public void setHintColor() {
        if (!BaseMethods.isNullOrEmptyString(getHintColor())) {
            setTextColor(Color.parseColor(hintColor));
        } else {
            setTextColor(ContextCompat.getColor(context, R.color.lbl_def_color));
        }
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    /**
     * Adds a trailing asterisk only when isMandatory is exactly "1", using the value from the last
     * initializeProperties call. Null or empty text leaves the view unchanged.
     */
    public void setMandatoryText(String text) {
        if (BaseMethods.isNullOrEmptyString(text))
            return;

        setText(BaseMethods.isNullOrEmptyString(isMandatory) || !"1".equals(isMandatory) ? text : text.concat("*"));
    }

    public void setRemoveEsteric(boolean removeEsteric) {
        this.removeEsteric = removeEsteric;
    }

    /**
     * The observer callbacks are empty, so pushed properties leave this view unchanged.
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

    public void setSource(String source) {
        this.source = source;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Only stores the string and does not recolor the view, unlike the inherited int overload.
     */
    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTxt_msg_id(String txt_msg_id) {
        this.txt_msg_id = txt_msg_id;
    }

    public void setVcId(String vcId) {
        this.vcId = vcId;
    }

    public void setVcWidgetId(String vcWidgetId) {
        this.vcWidgetId = vcWidgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    /**
     * The list reference is kept as passed. It takes effect on the next initializeProperties call
     * when a widget identifier is set.
     */
    public void setWidgetInfo(List<WidgetInfo> widgetInfoList) {
        this.widgetInfo = widgetInfoList;
    }

    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }

    public void setWidget_identifier(String widget_identifier) {
        this.widget_identifier = widget_identifier;
    }

    /**
     * Reads the WidgetProperties attributes from XML. An empty or missing identifier selects the
     * id branch, which records widgetId and widgetType (0 when absent) and the string ids, then
     * applies the default font at once. The identifier branch applies no font here. The TypedArray
     * is recycled in finally.
     */
    private void loadConfig(AttributeSet attrs) {
        TypedArray xmlAttrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WidgetProperties, 0, 0);

        try {
            setWidget_identifier(xmlAttrs.getString(R.styleable.WidgetProperties_widget_identifier));
            if (!BaseMethods.isNullOrEmptyString(getWidget_identifier())) {
                String.valueOf(getWidget_identifier());
            } else {
                setWidgetId(xmlAttrs.getInteger(R.styleable.WidgetProperties_widgetId, 0));
                setWidgetType(xmlAttrs.getInteger(R.styleable.WidgetProperties_widgetType, 0));
                setTaskId(xmlAttrs.getString(R.styleable.WidgetProperties_taskId));
                setVcWidgetId(xmlAttrs.getString(R.styleable.WidgetProperties_vcWidgetId));
                setVcId(xmlAttrs.getString(R.styleable.WidgetProperties_vcId));

                if (!BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty(DEFAULT_TEXT_FONT))) {
                    fontName = BaseMethods.getAppProperty(DEFAULT_TEXT_FONT);
                    setTypeface(BaseMethods.get(context, fontName));
                }
            }
        } finally {
            xmlAttrs.recycle();
        }
    }

    /**
     * Both setFont overloads hand the font to FontManager and leave the fontName field unchanged.
     */
    public void setFont(int fontResId) {
        FontManager.INSTANCE.setFont(this, fontResId);
    }

    /**
     * Stores context, which initializeProperties, setHintColor and loadConfig all dereference.
     */
    public BaseTextView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The font from the XML attributes is applied first. loadConfig then runs only when the config
     * manager reports configuration available; otherwise the ids keep their defaults.
     * initializeProperties is not called here, so callers must run it to apply properties.
     */
    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        FontManager.INSTANCE.setFont(this, attrs);
        if (AppManager.getConfigManager().isConfigAvailable(context))
            loadConfig(attrs);

    }

}
