/*
 * Base Android FrameLayout for widgets built from a string-keyed property map, with each value
 * read as text and turned into pixels, colors, drawables, margins or actions. A subclass supplies
 * its content view through getView; onParentAttached then validates the font property, wraps and
 * adds that view, applies visibility, margins, a badge and focusability, and runs the overridable
 * hooks in that fixed order. Sizes written against a 375-wide, 812-high reference screen are
 * scaled to the current window by widthAdjustment and heightAdjustment, and margins swap left and
 * right when the cached locale is right-to-left. Touches end in handleTouchEvent, which either
 * calls back to the fragment or opens a module, a bottom dialog or a transaction-details dialog
 * named by the ACTION_CONTEXT property.
 */
package com.i2c.mobile.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.TextGravity;
import com.i2c.mobile.base.fragment.BaseBottomDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.OnWidgetClickListener;
import com.i2c.mobile.base.util.OnWidgetTouchListener;
import com.i2c.mobile.base.validation.WidgetPropertiesValidator;

import io.devlight.xtreeivi.cornercutlinearlayout.CornerCutLinearLayout;

import java.util.List;
import java.util.Map;

/**
 * Shared base for property-driven widgets; the property map passed in is held by reference and
 * mutated in place by putPropertyValue and validateProperties.
 */
public abstract class AbstractWidget extends FrameLayout {
    /**
     * Value that marks a flag property as on: IS_VISIBLE, IS_FOCUSABLE and REPLACE_PLACEHOLDER are
     * compared against it ignoring case.
     */
    protected static final String TRUE = "1";
    public static final char PLUS = '+', DASH = '-';
    public static final String SPACE = " ",
            DELIMITER = ",";
    public static final String ADD = "+", DOT = ".";
    protected static final String MIN_TEXT_SIZE = "8",
            DEFAULT_CARD_FORMAT = "X",
            LEFT = "left",
            RIGHT = "right";
    protected static final String DISCARD_PROPERTY = "-1";
    protected static final String YES = "Y", FALSE = "0";
    protected static final String defaultDrawable = "ic_default";
    protected static final String drawableType = "drawable";
    protected static final String layoutType = "layout";
    protected static final String CARD_TYPE = "card_type";
    /**
     * All three default to the empty string and are replaced in the constructors only when the
     * matching property holds a non-empty value.
     */
    protected String vcId = "", widgetId = "", widgetTypeId = "";
    /**
     * Suffix used with DELIMITER to build the key of a value-type entry, so type "abc" is looked
     * up under "abc,parent_map".
     */
    protected String PARENT_TYPE_SOURCE = "parent_map";
    protected String replacementChar = "•";
    protected String NOT_ALLOWED_PATTERN = "\\*";
    protected String IS_FIELD_ENABLED = "1";
    protected String MASKING_FONT = "SFProText-Regular";
    /**
     * Created only by addBadger, so it stays null for widgets whose content view is not an
     * ImageView, RelativeLayout or ButtonWidget, and the badge setters then do nothing.
     */
    protected BadgeView badge;
    protected BaseFragment parentFragment;
    protected Context context;
    protected Map<String, String> widgetKeyValueMap;
    /**
     * Wrapper that carries the custom shadow; non-null only when addCustomViewForShadow ran before
     * configureView.
     */
    protected CornerCutLinearLayout cornerCutLinearLayout;
    /**
     * The subclass content view, filled by configureView; applyProperties reads it, so it is null
     * until onParentAttached has begun.
     */
    View viewToAdd;
    private boolean swipeDirection = false;
    /**
     * Created lazily by applyTouchProperties and reused for every view passed there;
     * setSwipeDirection forwards to it only once it exists.
     */
    OnWidgetTouchListener touchListener = null;
    /**
     * Final reference to the caller's map; getWidgetProperties returns this same map, so changes
     * made through either side are seen by both.
     */
    private final Map<String, String> widgetProperties;
    boolean isToAddCustomShadow = false;
    private OnCustomWidgetTouchListener onWidgetTouchListener;
    private AbstractWidgetCallback abstractWidgetCallback;

    /**
     * @param context    context
     * @param properties map representing widget properties
     */
    public AbstractWidget(Context context, Map<String, String> properties, BaseFragment baseFragment) {
        // The property map must be non-null here, since the checks below call get on it right
        // away.
        super(context);
        this.context = context;
        this.widgetProperties = properties;
        this.parentFragment = baseFragment;
        // The identifiers are read before any subclass field is set, so overridden methods that
        // read them later see these values.
        if (isPropertyConfigured(PropertyId.VC_ID.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.VC_ID.getPropertyId()))) {
            vcId = getPropertyValue(PropertyId.VC_ID.getPropertyId());
        }

        if (isPropertyConfigured(PropertyId.WIDGET_ID.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.WIDGET_ID.getPropertyId()))) {
            widgetId = getPropertyValue(PropertyId.WIDGET_ID.getPropertyId());
        }

        if (isPropertyConfigured(PropertyId.WIDGET_TYPE_ID.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.WIDGET_TYPE_ID.getPropertyId()))) {
            widgetTypeId = getPropertyValue(PropertyId.WIDGET_TYPE_ID.getPropertyId());
        }
    }

    /**
     * Same setup as the three-argument constructor, also keeping the key-value map that subclasses
     * may read for widget data.
     */
    public AbstractWidget(Context context, Map<String, String> properties, Map<String, String> widgetKeyValueMap, BaseFragment baseFragment) {
        super(context);
        this.context = context;
        this.widgetProperties = properties;
        this.widgetKeyValueMap = widgetKeyValueMap;
        this.parentFragment = baseFragment;
        if (isPropertyConfigured(PropertyId.VC_ID.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.VC_ID.getPropertyId()))) {
            vcId = getPropertyValue(PropertyId.VC_ID.getPropertyId());
        }

        if (isPropertyConfigured(PropertyId.WIDGET_ID.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.WIDGET_ID.getPropertyId()))) {
            widgetId = getPropertyValue(PropertyId.WIDGET_ID.getPropertyId());
        }

        if (isPropertyConfigured(PropertyId.WIDGET_TYPE_ID.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.WIDGET_TYPE_ID.getPropertyId()))) {
            widgetTypeId = getPropertyValue(PropertyId.WIDGET_TYPE_ID.getPropertyId());
        }
    }

    /**
     * Badges go only on image, relative-layout or button content; the margin uses the view's
     * current width, which is 0 before the view has been laid out.
     */
    private void addBadger(View viewToAdd) {
        if (viewToAdd instanceof ImageView || viewToAdd instanceof RelativeLayout || viewToAdd instanceof ButtonWidget) {
            badge = new BadgeView(context, viewToAdd);
            badge.setBadgeBackgroundColor(Color.parseColor("#449A69"));
            badge.setTextSize(BaseMethods.getAdjustedTextSize("11", context));
            badge.setBadgeMargin(viewToAdd.getWidth(), 0);
        }
    }

    /**
     * getView's result is detached from any earlier parent first, because adding a view that
     * already has a parent throws IllegalStateException.
     */
    private void configureView() {
        viewToAdd = getView();
        if (viewToAdd.getParent() != null) {
            ViewGroup vg = (ViewGroup) viewToAdd.getParent();
            vg.removeView(viewToAdd);
        }
        // The flag must be set by addCustomViewForShadow before onParentAttached, or the content
        // is added directly and addShadowToView later does nothing.
        if (this.isToAddCustomShadow) {
            cornerCutLinearLayout = new CornerCutLinearLayout(context);
            cornerCutLinearLayout.setCustomShadowAutoPaddingEnabled(false);
            cornerCutLinearLayout.addView(viewToAdd);
            addView(cornerCutLinearLayout);
        } else
            addView(viewToAdd);
    }

    /**
     * Call before onParentAttached; it only sets the flag that configureView reads.
     */
    public void addCustomViewForShadow() {
        this.isToAddCustomShadow = true;
    }

    /**
     * Needs the wrapper built by configureView; the padding makes room for the shadow drawn around
     * the content.
     */
    public void addShadowToView() {
        if (cornerCutLinearLayout != null) {
            int shadowTop = 0, shadowRight = 0, shadowBottom = 0,
                    shadowLeft = 0;
            if (isPropertyConfigured(PropertyId.SHADOW_PADDING_ANDROID.getPropertyId())) {
                // Padding is read as "left,top,right,bottom" in reference units; any other count
                // leaves all four at 0 while the padding is still applied.
                String[] shadowPaddings = getPropertyValue(PropertyId.SHADOW_PADDING_ANDROID.getPropertyId()).split(DELIMITER);
                if (shadowPaddings.length == 4) {
                    shadowLeft = widthAdjustment(shadowPaddings[0]);
                    shadowTop = heightAdjustment(shadowPaddings[1]);
                    shadowRight = widthAdjustment(shadowPaddings[2]);
                    shadowBottom = heightAdjustment(shadowPaddings[3]);
                }
                cornerCutLinearLayout.setPadding(shadowLeft, shadowTop, shadowRight, shadowBottom);
            } else {
                // Default padding in reference units; on a 1080-pixel-wide window the horizontal
                // 10 becomes 10 / 375 * 1080 = 28 pixels after truncation.
                cornerCutLinearLayout.setPadding(widthAdjustment("10"), heightAdjustment("5"), widthAdjustment("10"), heightAdjustment("12"));
            }

            cornerCutLinearLayout.setCouldDrawCustomShadowOverUserDefinedPadding(true);
            // Spread and color are taken from properties only when both are set; otherwise the
            // built-in radius and color are used together.
            if (isPropertyConfigured(PropertyId.SHADOW_SPREAD_ANDROID.getPropertyId()) && isPropertyConfigured(PropertyId.SHADOW_COLOR.getPropertyId())) {
                cornerCutLinearLayout.setCustomShadowRadius(widthAdjustment(getPropertyValue(PropertyId.SHADOW_SPREAD_ANDROID.getPropertyId())));
                cornerCutLinearLayout.setCustomShadowColor(Color.parseColor(getPropertyValue(PropertyId.SHADOW_COLOR.getPropertyId())));
            } else {
                cornerCutLinearLayout.setCustomShadowRadius(widthAdjustment("5"));
                cornerCutLinearLayout.setCustomShadowColor(Color.parseColor("#0D000000"));
            }

            if (isPropertyConfigured(PropertyId.SHADOW_OFFSET_ANDROID.getPropertyId())) {
                // Offsets are parsed only when the value has four comma-separated parts, and only
                // the first two serve as dx and dy.
                String[] shadowOffsets = getPropertyValue(PropertyId.SHADOW_OFFSET_ANDROID.getPropertyId()).split(DELIMITER);
                int offsetDx = 0, offsetDy = 0;
                if (shadowOffsets.length == 4) {
                    offsetDx = widthAdjustment(shadowOffsets[0]);
                    offsetDy = heightAdjustment(shadowOffsets[1]);
                }
                // The offsets, already scaled by width and height adjustment, are passed through
                // dpToPx as well.
                cornerCutLinearLayout.setCustomShadowOffsetDx(BaseMethods.dpToPx(offsetDx));
                cornerCutLinearLayout.setCustomShadowOffsetDy(BaseMethods.dpToPx(offsetDy));
            } else {
                cornerCutLinearLayout.setCustomShadowOffsetDx(BaseMethods.dpToPx(0));
                cornerCutLinearLayout.setCustomShadowOffsetDy(BaseMethods.dpToPx(5));
            }
        }
    }

    /**
     * Does nothing unless TOUCH_DELEGATE_MARGIN is set; the whole widget becomes the delegated
     * view inside its own parent.
     */
    public void adjustTouchTarget() {
        if (isPropertyConfigured(PropertyId.TOUCH_DELEGATE_MARGIN.getPropertyId())) {
            adjustTouchTarget(this, getPropertyValue(PropertyId.TOUCH_DELEGATE_MARGIN.getPropertyId()));
        }
    }

    /**
     * Each call builds a new OnWidgetClickListener bound to this widget; a null view is ignored.
     */
    protected void applyClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(new OnWidgetClickListener(this));
        }
    }

    /**
     * Takes "left,top,right,bottom" in reference units; under a right-to-left locale the first and
     * third values swap, so "16,8,4,0" puts the scaled 4 on the left and the scaled 16 on the
     * right. Needs FrameLayout layout params to be already set on this widget, and a string
     * without exactly four parts is ignored.
     */
    public void applyMargins(String widgetMargin) {
        if (!BaseMethods.isNullOrEmptyString(widgetMargin)) {
            String[] widgetMargins = widgetMargin.split(DELIMITER);
            if (widgetMargins.length == 4) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                if (AppManager.getCacheManager().getLocaleRTL()) {
                    layoutParams.setMargins(widthAdjustment(widgetMargins[2]), heightAdjustment(widgetMargins[1]), widthAdjustment(widgetMargins[0]), heightAdjustment(widgetMargins[3]));
                } else {
                    layoutParams.setMargins(widthAdjustment(widgetMargins[0]), heightAdjustment(widgetMargins[1]), widthAdjustment(widgetMargins[2]), heightAdjustment(widgetMargins[3]));
                }
            }
        }
    }

    /**
     * Runs after configureView so that viewToAdd is set for the badge and focus steps.
     */
    protected void applyProperties() {
        if (isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId())) {
            // Any configured value other than "1" hides the widget, which also hides a
            // BaseWidgetView parent through the overridden setVisibility.
            if (!TRUE.equalsIgnoreCase(getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId())))
                setVisibility(View.GONE);
        }

        // Container widgets stop here, so they get no margins, badge or focus setting from this
        // method.
        if (isPropertyConfigured(PropertyId.VC_WIDGET_ID.getPropertyId()) && "ContainerWgt".equalsIgnoreCase(getPropertyValue(PropertyId.VC_WIDGET_ID.getPropertyId())))
            return;

        // The Android-specific margin wins when non-empty; otherwise the generic margin is used.
        String widgetMargin = null;
        if (isPropertyConfigured(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId())))
            widgetMargin = getPropertyValue(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId());
        else if (isPropertyConfigured(PropertyId.WIDGET_MARGIN.getPropertyId()))
            widgetMargin = getPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId());

        if (!BaseMethods.isNullOrEmptyString(widgetMargin)) {
            String[] widgetMargins = widgetMargin.split(DELIMITER);
            if (widgetMargins.length == 4) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();

                if (AppManager.getCacheManager().getLocaleRTL()) {
                    // Besides swapping the sides, the params are marked right-to-left.
                    layoutParams.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    layoutParams.setMargins(widthAdjustment(widgetMargins[2]), heightAdjustment(widgetMargins[1]), widthAdjustment(widgetMargins[0]), heightAdjustment(widgetMargins[3]));
                } else {
                    layoutParams.setMargins(widthAdjustment(widgetMargins[0]), heightAdjustment(widgetMargins[1]), widthAdjustment(widgetMargins[2]), heightAdjustment(widgetMargins[3]));
                }
            }
        }
        addBadger(viewToAdd);

        // Only "0" and "1" change focusability; other values leave the view's default.
        if (isPropertyConfigured(PropertyId.IS_FOCUSABLE.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.IS_FOCUSABLE.getPropertyId()))) {
            if (FALSE.equalsIgnoreCase(getPropertyValue(PropertyId.IS_FOCUSABLE.getPropertyId())))
                this.viewToAdd.setFocusable(false);
            else if (TRUE.equalsIgnoreCase(getPropertyValue(PropertyId.IS_FOCUSABLE.getPropertyId()))) {
                this.viewToAdd.setFocusable(true);
            }
        }
    }

    /**
     * Sets the view's margins from the widget margin, minus the padding of the shadow drawable
     * used as the view's background, so the drawn shadow fills part of the margin.
     */
    public void applyShadow(View v) {
        // The margin is null when the margin-options property is "2" and no Android-specific
        // margin is set, which leaves all four margins at 0.
        String widgetMargin = getWidgetMargins();
        int shadowTop = 0, shadowRight = 0, shadowBottom = 0,
                shadowLeft = 0;
        boolean isWidgetMarginApplicable = false;
        if (!BaseMethods.isNullOrEmptyString(widgetMargin)) {
            String[] widgetMargins = widgetMargin.split(DELIMITER);
            if (widgetMargins.length == 4) {
                shadowLeft = BaseMethods.widthAdjustment(widgetMargins[0], context);
                shadowTop = BaseMethods.heightAdjustment(widgetMargins[1], context);
                shadowRight = BaseMethods.widthAdjustment(widgetMargins[2], context);
                shadowBottom = BaseMethods.heightAdjustment(widgetMargins[3], context);
            }
            // The flag is set for any non-empty margin, even one without four parts, in which case
            // the zero sides are clamped back to 0 below.
            isWidgetMarginApplicable = true;
        }
        Rect backgroundShadowPadding = new Rect();

        Drawable shadow = null;
        // With no shadow-image property the background is cleared; with one that names no
        // drawable, the background is left as it was and the margins are not reduced.
        if (isPropertyConfigured(PropertyId.SHADOW_IMAGE_ANDROID.getPropertyId())) {
            String shadowImageName = getPropertyValue(PropertyId.SHADOW_IMAGE_ANDROID.getPropertyId());
            int resourceId = getResources().getIdentifier(shadowImageName, drawableType, context.getPackageName());
            if (resourceId > 0) {
                shadow = ContextCompat.getDrawable(context, resourceId);
                v.setBackground(shadow);
            }
        } else
            v.setBackground(null);
        if (shadow != null) {
            // Example: a 20-pixel left margin over a drawable with 8 pixels of left padding leaves
            // 12; a drawable padding larger than the margin yields 0, never a negative margin.
            shadow.getPadding(backgroundShadowPadding);
            if (isWidgetMarginApplicable) {
                shadowLeft -= backgroundShadowPadding.left;
                shadowRight -= backgroundShadowPadding.right;
                shadowBottom -= backgroundShadowPadding.bottom;
                shadowTop -= backgroundShadowPadding.top;
                if (shadowLeft < 0) shadowLeft = 0;
                if (shadowRight < 0) shadowRight = 0;
                if (shadowBottom < 0) shadowBottom = 0;
                if (shadowTop < 0) shadowTop = 0;
            }
        }

        // The view's layout params must be MarginLayoutParams or the cast throws.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        marginParams.setMargins(shadowLeft, shadowTop, shadowRight, shadowBottom);
        v.setLayoutParams(marginParams);
    }

    /**
     * A null view is skipped, but the shared listener is still created on the first call.
     */
    protected void applyTouchProperties(View viewToAdd) {
        if (touchListener == null) {
            touchListener = new OnWidgetTouchListener(this);
        }
        if (viewToAdd != null) {
            viewToAdd.setOnTouchListener(touchListener);
        }
    }

    /**
     * true gives wrap-content width and match-parent height on the BaseWidgetView parent, false
     * the reverse; no other parent type is changed.
     */
    public void changeLayoutParams(Boolean changeable) {
        if (this.getParent() instanceof BaseWidgetView) {
            ViewGroup.LayoutParams layoutParams = ((BaseWidgetView) getParent()).getLayoutParams();
            layoutParams.width = changeable ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
            layoutParams.height = changeable ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Divides by the density scale: 30 pixels at 480 dpi is 30 / (480 / 160) = 10 dp.
     */
    public float convertPixelsToDp(float px, Context context) {
        return px / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Hook run by onParentAttached after applyProperties; here it only logs.
     */
    protected void drawDynamicChildsVC() {
        BaseMethods.debugLogI("INFO", "Empty Method");
    }

    /**
     * The search reuses the context field, so after the call it holds the Activity when one is
     * found, or else the last base context reached.
     */
    public Activity getActivity() {
        context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The border color defaults to the background color, or a fully transparent color when none is
     * set, and is replaced by the selected or normal border color property; the stroke is drawn
     * only when BORDER_WIDTH is configured. Color.parseColor throws IllegalArgumentException on a
     * malformed color value.
     */
    public GradientDrawable getBorderIfEnabled(boolean isSelected) {
        int cornerRadius = 0, borderWidth = 0;
        if (isPropertyConfigured(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId())) {
            cornerRadius = BaseMethods.widthAdjustment(getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()), context);
        }
        String bgColor = getPropertyValue(PropertyId.BG_COLOR.getPropertyId());
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(cornerRadius);
        if (!BaseMethods.isNullOrEmptyString(bgColor))
            gradientDrawable.setColor(Color.parseColor(bgColor));
        int borderColor = Color.parseColor(BaseMethods.isNullOrEmptyString(bgColor) ? "#00ffffff" : bgColor);
        if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId()))
            borderWidth = BaseMethods.widthAdjustment(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId()), context);

        if (isSelected) {
            if (isPropertyConfigured(PropertyId.SELECTED_BORDER_COLOR.getPropertyId()))
                borderColor = Color.parseColor(getPropertyValue(PropertyId.SELECTED_BORDER_COLOR.getPropertyId()));
        } else {
            if (isPropertyConfigured(PropertyId.BORDER_COLOR.getPropertyId()))
                borderColor = Color.parseColor(getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId()))
            gradientDrawable.setStroke(borderWidth, borderColor);

        return gradientDrawable;
    }

    /**
     * getIdentifier returns 0 for an unknown name, in which case the drawable named by
     * defaultDrawable is returned.
     */
    protected Drawable getDrawable(String drawable) {
        int image = getResources().getIdentifier(drawable, drawableType, context.getPackageName());
        if (image != 0) {
            return getContext().getDrawable(image);
        } else {
            image = getResources().getIdentifier(defaultDrawable, drawableType, context.getPackageName());
            return getContext().getDrawable(image);
        }
    }

    /**
     * Returns null for an empty name or one that matches no drawable.
     */
    public Drawable getDrawableFromImageName(String imgName) {
        if (!BaseMethods.isNullOrEmptyString(imgName)) {
            int resourceId = getResources().getIdentifier(imgName, drawableType, context.getPackageName());
            if (resourceId > 0) {
                return context.getDrawable(resourceId);
            }
        }
        return null;
    }

    /**
     * Returns an empty array when the property is unset; otherwise each comma-separated entry maps
     * through TextGravity.getEnum, so "left,top" gives a two-element array.
     */
    protected int[] getGravityList(String propertyId) {
        int[] gravityList = new int[]{};
        if (validateProperty(propertyId)) {
            String[] gravities = getPropertyValue(propertyId).split(",");
            gravityList = new int[gravities.length];
            for (int i = 0; i < gravities.length; i++) {
                gravityList[i] = TextGravity.getEnum(gravities[i]);
            }
        }
        return gravityList;
    }

    /**
     * Returns null when the property is unset or its value names no drawable.
     */
    protected Drawable getImageDrawable(String imageKeyId) {
        Drawable imageResource = null;
        if (!BaseMethods.isNullOrEmptyString(imageKeyId) && isPropertyConfigured(imageKeyId)) {
            String imageName = getPropertyValue(imageKeyId);
            int resourceId = getResources().getIdentifier(imageName, drawableType, context.getPackageName());
            if (resourceId > 0) {
                imageResource = getResources().getDrawable(resourceId);
            }
        }
        return imageResource;
    }

    /**
     * Returns -1 when the property is unset and 0 when its value names no drawable, so callers
     * must treat both as missing.
     */
    protected int getImageResource(String imageKeyId) {
        int resourceId = -1;
        if (!BaseMethods.isNullOrEmptyString(imageKeyId) && isPropertyConfigured(imageKeyId)) {
            String imageName = getPropertyValue(imageKeyId);
            resourceId = getResources().getIdentifier(imageName, drawableType, context.getPackageName());
        }
        return resourceId;
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    public OnCustomWidgetTouchListener getOnWidgetTouchListener() {
        return onWidgetTouchListener;
    }

    public BaseFragment getParentFragment() {
        return parentFragment;
    }

    /**
     * Returns null when the property is absent; final, so subclasses cannot change how properties
     * are read.
     */
    public final String getPropertyValue(String propertyId) {
        return widgetProperties.get(propertyId);
    }

    /**
     * Reports the left padding of the view's background drawable, or 0 when the view or its
     * background is null.
     */
    public int getShadowPaddingLeft(View shadowedView) {
        if (shadowedView != null) {
            Drawable shadowDrawable = shadowedView.getBackground();
            if (shadowDrawable != null) {
                Rect shadowPadding = new Rect();
                shadowDrawable.getPadding(shadowPadding);
                return shadowPadding.left;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Hook for subclasses; this base version logs and returns an empty label.
     */
    protected String getTalkBackLabel() {
        BaseMethods.debugLogI("INFO", "Empty Method");
        return "";
    }

    /**
     * Supplies the content view; configureView calls it once per onParentAttached and adds its
     * result to this layout.
     */
    protected abstract View getView();

    public String getVCId() {
        return vcId;
    }

    /**
     * Reads the value-type entry stored under type + "," + "parent_map"; type must be non-null.
     */
    public String getValueType(String type) {
        return widgetProperties.get(type.concat(DELIMITER).concat(PARENT_TYPE_SOURCE));
    }

    public AbstractWidgetCallback getWidgetCallback() {
        return abstractWidgetCallback;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public String getWidgetMargins() {
        return isPropertyConfigured(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId()) ? getPropertyValue(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId()) : (isPropertyConfigured(PropertyId.WIDGET_MARGIN_OPTS.getPropertyId()) && "2".equalsIgnoreCase(getPropertyValue(PropertyId.WIDGET_MARGIN_OPTS.getPropertyId())) ? null : (isPropertyConfigured(PropertyId.WIDGET_MARGIN.getPropertyId()) ? getPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId()) : null));
    }

    public Map<String, String> getWidgetProperties() {
        return widgetProperties;
    }

    public String getWidgetTypeId() {
        return widgetTypeId;
    }

    /**
     * Returns null for an empty id list; otherwise the comma-separated ids are resolved by the
     * parent fragment, which must be set.
     */
    public List<BaseWidgetView> getWidgetsList(String widgetIds) {
        List<BaseWidgetView> widgetList = null;
        if (!BaseMethods.isNullOrEmptyString(widgetIds)) {
            String[] widgetId = widgetIds.split(DELIMITER);
            widgetList = parentFragment.getWidgets(widgetId);
        }
        return widgetList;
    }

    /**
     * Maps the mode string to a case number and then acts on it; an unknown mode does nothing, and
     * a null mode throws NullPointerException because Java switches on a String by calling
     * hashCode.
     */
    public void handleTouchEvent(final String modeType, Boolean isLongClickMode) {
        int loopType;
        switch (modeType) {
            case "vc_callback":
                loopType = 0;
                break;
            case "open_module":
                loopType = 1;
                break;
            case "open_dialog":
                loopType = 2;
                break;
            case "open_transaction":
                loopType = 3;
                break;
            default:
                loopType = -1;
        }

        switch (loopType) {
            case 0:
                // A listener set through setOnWidgetTouchListener takes precedence over the
                // fragment's module callback.
                if (onWidgetTouchListener == null)
                    parentFragment.baseModuleCallBack.onWidgetTouchPerformed(isLongClickMode, this);
                else
                    onWidgetTouchListener.onWidgetTouchPerformed(isLongClickMode);
                break;

            case 1:
                // Opens the fragment for the task id held in ACTION_CONTEXT; the fragment's
                // activity must be a BaseActivity.
                if (isPropertyConfigured(PropertyId.ACTION_CONTEXT.getPropertyId())) {
                    ((BaseActivity) parentFragment.activity).addFragmentOnTop(BaseMethods.getFragmentForTaskId(parentFragment.activity, getPropertyValue(PropertyId.ACTION_CONTEXT.getPropertyId()), false));
                }
                break;
            case 2:
                if (isPropertyConfigured(PropertyId.ACTION_CONTEXT.getPropertyId())) {
                    // ACTION_CONTEXT names the dialog class to create; it is shown only when not
                    // already added and the child fragment manager has not saved state, since a
                    // commit after state save throws IllegalStateException.
                    BaseBottomDialog baseBottomDialog = (BaseBottomDialog) BaseMethods.createClassInstanceByName(getPropertyValue(PropertyId.ACTION_CONTEXT.getPropertyId()));
                    if (baseBottomDialog != null && !baseBottomDialog.isAdded() && !parentFragment.getChildFragmentManager().isStateSaved()) {
                        baseBottomDialog.show(parentFragment.getChildFragmentManager().beginTransaction(), baseBottomDialog.vcId);
                    }
                }
                break;
            case 3:
                if (isPropertyConfigured(PropertyId.ACTION_CONTEXT.getPropertyId())) {
                    // The dialog class is fixed here and ACTION_CONTEXT supplies its vcId; the
                    // widget's tag must be a String map, whose entries are copied into the
                    // module's shared data before the dialog is shown.
                    BaseBottomDialog transactionDetailBottomDialog = (BaseBottomDialog) BaseMethods.createClassInstanceByName("com.i2c.mcpcc.fragment.TransactionDetailsBottomDialog");
                    if (transactionDetailBottomDialog != null && getTag() instanceof Map) {
                        Map<String, String> widgetData = (Map<String, String>) getTag();
                        transactionDetailBottomDialog.vcId = getPropertyValue(PropertyId.ACTION_CONTEXT.getPropertyId());
                        transactionDetailBottomDialog.setWidgetCallback(abstractWidgetCallback);
                        for (Map.Entry<String, String> entry : widgetData.entrySet()) {
                            parentFragment.baseModuleCallBack.addWidgetSharedData(entry.getKey(), entry.getValue());
                        }
                        if (!transactionDetailBottomDialog.isAdded() && !parentFragment.getChildFragmentManager().isStateSaved()) {
                            transactionDetailBottomDialog.show(parentFragment.getChildFragmentManager().beginTransaction(), transactionDetailBottomDialog.vcId);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Scales a reference height to the current window: "20" on a 1624-pixel-high window gives 20 /
     * 812 * 1624 = 40 pixels. The value must parse as a float or NumberFormatException is thrown.
     */
    public int heightAdjustment(String height) {
        int displayHeight;
        Activity activity = getActivity();
        WindowManager windowManager;
        if (activity == null) {
            windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        } else {
            windowManager = activity.getWindowManager();
        }
        // From API 30 the bounds of the current window are used; older versions use the default
        // display's metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
            displayHeight = windowMetrics.getBounds().height();
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            displayHeight = metrics.heightPixels;
        }
        // Scales against a reference screen height of 812
        int widgetSize = (int) ((float) (Float.parseFloat(height) / 812.0) * displayHeight);
        return widgetSize;
    }

    /**
     * Converts dp directly with no screen scaling; the value must be an integer string.
     */
    protected int heightAdjustmentBtn(String height) {
        return BaseMethods.dpToPx(Integer.parseInt(height));
    }

    /**
     * True only when the property has a non-empty value containing a comma.
     */
    public boolean isPropertyCommaSeparated(String propertyId) {
        String propertyValue = widgetProperties.get(propertyId);
        return (!BaseMethods.isNullOrEmptyString(propertyValue)) && (propertyValue.contains(DELIMITER));
    }

    /**
     * A property counts as configured only when its value passes the isNullOrEmptyString check, so
     * an empty string is treated like an absent key.
     */
    public final boolean isPropertyConfigured(String propertyId) {
        return !BaseMethods.isNullOrEmptyString(widgetProperties.get(propertyId));
    }

    public boolean isSwipeDirection() {
        return swipeDirection;
    }

    /**
     * Checks for the same composed key that getValueType reads, and guards against a null id or
     * map.
     */
    public boolean isValueTypeExist(String propertyId) {
        return !BaseMethods.isNullOrEmptyString(propertyId) && widgetProperties != null && widgetProperties.containsKey(propertyId.concat(DELIMITER).concat(PARENT_TYPE_SOURCE));
    }

    /**
     * Order matters: fonts are fixed before the view is built, configureView sets viewToAdd before
     * applyProperties reads it, and the two hooks run last.
     */
    public void onParentAttached() {
        validateProperties();
        configureView();
        applyProperties();
        drawDynamicChildsVC();
        setAccessibilityData();
    }

    /**
     * Returns the value previously stored under the key, or null if there was none.
     */
    public String putPropertyValue(String prop, String propValue) {
        return widgetProperties.put(prop, propValue);
    }

    /**
     * Runs only when REPLACE_PLACEHOLDER is "1". The text is split on "$" and each piece, wrapped
     * back as "$piece$", is looked up first in the fragment's shared data and then in the cache's
     * widget data; a found value replaces every occurrence. Example: "Pay $amount$" with
     * "$amount$" mapped to "10" becomes "Pay 10".
     */
    protected String replacePlaceHolderValue(String keyToReplace) {

        if (!BaseMethods.isNullOrEmptyString(keyToReplace) && isPropertyConfigured(PropertyId.REPLACE_PLACEHOLDER.getPropertyId()) && TRUE.equalsIgnoreCase(getPropertyValue(PropertyId.REPLACE_PLACEHOLDER.getPropertyId()))) {

            String[] keyArray = keyToReplace.split("\\$");
            if (keyArray.length > 0) {
                for (String key : keyArray) {
                    key = "$" + key + "$";
                    String keyValue = null;
                    if (parentFragment != null && parentFragment.baseModuleCallBack != null && parentFragment.baseModuleCallBack.getWidgetSharedData(key) != null) {
                        keyValue = parentFragment.baseModuleCallBack.getWidgetSharedData(key);
                    } else if (CacheManager.getInstance().getWidgetData().containsKey(key) && CacheManager.getInstance().getWidgetData().get(key) != null) {
                        keyValue = CacheManager.getInstance().getWidgetData().get(key);
                    }
                    if (keyValue != null) {
                        keyToReplace = keyToReplace.replace(key, keyValue);
                    }
                }
            }
        }
        return keyToReplace;
    }

    /**
     * Hook run last by onParentAttached; this base version only logs.
     */
    protected void setAccessibilityData() {
        BaseMethods.debugLogI("INFO", "Empty Method");
    }

    public void setBackgroundColor(String color) {
        BaseMethods.debugLogI("INFO", "Empty Method");
    }

    /**
     * The count must parse as an integer or NumberFormatException is thrown; a count of 0 or below
     * hides the badge.
     */
    public void setBadgeCount(String value) {
        if (badge != null) {
            if (Integer.parseInt(value) > 0) {
                badge.setText(value);
                badge.show();
            } else {
                badge.hide();
            }
        }
    }

    /**
     * The color is applied before the count, so the badge is shown in its new color; a null badge
     * skips both.
     */
    public void setBadgeCountWithColor(String value, String color) {
        if (badge != null) {
            badge.setBadgeBackgroundColor(Color.parseColor(color));
        }
        setBadgeCount(value);
    }

    /**
     * Sets the image named by IMG_NAME when it exists and then tints whatever drawable the view
     * holds with IMG_COLOR; nothing happens when IMG_NAME is unset.
     */
    protected void setImageDrawable(ImageView imageView) {
        if (isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId())) {
            String imageName = getPropertyValue(PropertyId.IMG_NAME.getPropertyId());
            int resourceId = getResources().getIdentifier(imageName, drawableType, context.getPackageName());
            if (resourceId > 0) {
                imageView.setImageResource(resourceId);
            }

            if (isPropertyConfigured(PropertyId.IMG_COLOR.getPropertyId())) {
                String widgetBgColor = getPropertyValue(PropertyId.IMG_COLOR.getPropertyId());
                Drawable drawable = imageView.getDrawable();
                if (drawable != null)
                    DrawableCompat.setTint(drawable, Color.parseColor(widgetBgColor));
            }
        }
    }

    public void setOnWidgetTouchListener(OnCustomWidgetTouchListener onWidgetTouchListener) {
        this.onWidgetTouchListener = onWidgetTouchListener;
    }

    public void setParentFragment(BaseFragment baseFragment) {
        parentFragment = baseFragment;
    }

    /**
     * The value is also pushed to the touch listener when it already exists.
     */
    public void setSwipeDirection(boolean swipeDirection) {
        this.swipeDirection = swipeDirection;
        if (touchListener != null)
            touchListener.setSwipeDirection(swipeDirection);
    }

    public void setTagSuffix(String current) {
        BaseMethods.debugLogI("INFO", "Empty Method");
    }

    public void setTextColor(String color) {
        BaseMethods.debugLogI("INFO", "Empty Method");
    }

    /**
     * Mirrors visibility onto a BaseWidgetView parent so that the wrapper hides and shows with the
     * widget.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (getParent() instanceof BaseWidgetView)
            ((BaseWidgetView) getParent()).setVisibility(visibility);
    }

    public void setWidgetCallback(AbstractWidgetCallback abstractWidgetCallback) {
        this.abstractWidgetCallback = abstractWidgetCallback;
    }

    /**
     * The argument is a property id, not a margin string; the height becomes wrap-content and,
     * unlike applyMargins, left and right are never swapped for right-to-left locales.
     */
    public void setWidgetMargin(String widgetMargin) {
        if (isPropertyConfigured(widgetMargin)) {
            String margins = getPropertyValue(widgetMargin);
            String[] widgetMargins = margins.split(DELIMITER);
            if (widgetMargins.length == 4) {
                FrameLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                layoutParams.height = LayoutParams.WRAP_CONTENT;
                layoutParams.setMargins(widthAdjustment(widgetMargins[0]), heightAdjustment(widgetMargins[1]), widthAdjustment(widgetMargins[2]), heightAdjustment(widgetMargins[3]));
            }
        }
    }

    /**
     * The argument is a property id whose value is passed to getAdjustedTextSize.
     */
    public float textSizeAdjustment(String size) {
        return BaseMethods.getAdjustedTextSize(getPropertyValue(size), context);
    }

    /**
     * Replaces the font property with the app's default text font when the configured font fails
     * validation.
     */
    protected void validateProperties() {
        if (!WidgetPropertiesValidator.isValidFont(widgetProperties.get(PropertyId.FONT_NAME.getPropertyId()))) {
            widgetProperties.put(PropertyId.FONT_NAME.getPropertyId(), BaseMethods.getAppProperty(PropertyId.DEFAULT_TEXT_FONT.getPropertyId()));
        }
    }

    /**
     * Same as isPropertyConfigured, with an extra guard against a null or empty property name.
     */
    protected boolean validateProperty(String propertyName) {
        return !BaseMethods.isNullOrEmptyString(propertyName) && isPropertyConfigured(propertyName);
    }

    /**
     * Scales a reference width to the current window the same way heightAdjustment does, using
     * width instead of height.
     */
    protected int widthAdjustment(String width) {
        int displayWidth;
        Activity activity = getActivity();
        WindowManager windowManager;
        if (activity == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        } else {
            windowManager = activity.getWindowManager();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
            displayWidth = windowMetrics.getBounds().width();
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            displayWidth = metrics.widthPixels;
        }

        // Scales against a reference screen width of 375
        int widgetSize = (int) ((float) (Float.parseFloat(width) / 375.0) * displayWidth);

        return widgetSize;
    }

    /**
     * Values are already in pixels and apply in left, top, right, bottom order, with left and
     * right swapped under a right-to-left locale.
     */
    public void applyMargins(int margin1, int margin2, int margin3, int margin4) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        if (AppManager.getCacheManager().getLocaleRTL()) {
            layoutParams.setMargins(margin3, margin2, margin1, margin4);
        } else {
            layoutParams.setMargins(margin1, margin2, margin3, margin4);
        }
    }

    @Deprecated
    public void adjustTouchTarget(final String targetMargin) {
        adjustTouchTarget(this, targetMargin);
    }

    /**
     * Enlarges the view's touch area inside its parent by scaled "left,top,right,bottom" margins;
     * it does nothing when the view has no parent.
     */
    @Deprecated
    public void adjustTouchTarget(final View view, final String targetMargin) {
        if (view != null && view.getParent() != null) {
            int top = 0;
            int bottom = 0;
            int right = 0;
            int left = 0;
            final View parent = (View) view.getParent();
            if (!BaseMethods.isNullOrEmptyString(targetMargin)) {
                String[] widgetMargins = targetMargin.split(DELIMITER);
                if (widgetMargins.length == 4) {
                    left = widthAdjustment(widgetMargins[0]);
                    top = heightAdjustment(widgetMargins[1]);
                    right = widthAdjustment(widgetMargins[2]);
                    bottom = heightAdjustment(widgetMargins[3]);
                }
            }
            final int finalTop = top;
            final int finalBottom = bottom;
            final int finalLeft = left;
            final int finalRight = right;
            // Posted so the hit rectangle is read after layout, when the view's bounds are known;
            // the new delegate replaces any delegate the parent already had.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    // The bounds for the delegate view
                    Rect delegateArea = new Rect();
                    view.getHitRect(delegateArea);
                    // Extend the touch area of the view beyond its bounds
                    delegateArea.top -= finalTop;
                    delegateArea.bottom += finalBottom;
                    delegateArea.left -= finalLeft;
                    delegateArea.right += finalRight;
                    TouchDelegate touchDelegate = new TouchDelegate(delegateArea, view);
                    parent.setTouchDelegate(touchDelegate);
                }
            });
        }
    }

    /**
     * Lets a caller take over the vc_callback touch mode instead of the fragment's module
     * callback.
     */
    public interface OnCustomWidgetTouchListener {
        void onWidgetTouchPerformed(boolean isLongClickEvent);

    }

}
