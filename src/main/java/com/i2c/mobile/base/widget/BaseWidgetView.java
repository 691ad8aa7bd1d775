/*
 * Hosts one configured widget inside a FrameLayout and rebuilds it on demand. A map of property
 * maps keyed by identifier arrives through setAppWidgetsProperties; initializeProperties picks
 * this view's entry by widgetIdentifier (set from the XML attribute or a setter) and merges it
 * into widgetProperties. initView then applies layout params, tag and visibility, and builds the
 * widget through the Widget enum. For a ContainerWidget, a child that was already here is moved
 * into the widget's card view and remembered, so redrawWidget can take it back before building
 * again. The identifier must be set before properties arrive, and updateWidgetProperties changes
 * nothing on screen until redrawWidget runs.
 */
package com.i2c.mobile.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.TextGravity;
import com.i2c.mobile.base.enums.Widget;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.fragment.WidgetPropertiesObserver;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class will be treated as the Base for all the Widget Views.
 */
public class BaseWidgetView extends FrameLayout implements WidgetPropertiesObserver {

    //region --> Class Members
    private final Context context;
    /**
     * Merged properties for this widget: putAll keeps keys from earlier calls unless they are
     * overwritten. ConcurrentHashMap throws NullPointerException on a null key or value, both here
     * and in updateWidgetProperties.
     */
    private final Map<String, String> widgetProperties = new ConcurrentHashMap<>();
    /**
     * Handed only to the four input and label widgets that initView builds with the longer
     * getWidget overload.
     */
    private final Map<String, String> widgetKeyValueMap = new ConcurrentHashMap<>();
    /**
     * Passed to the widget factory; it stays null after the first two constructors unless a setter
     * or the two-argument setAppWidgetsProperties sets it.
     */
    private BaseFragment parentFragment;
    private String widgetId;
    private String widgetIdentifier;
    private String widgetTypeId;
    private AbstractWidget widgetView;
    /**
     * The pre-existing child moved into the container's card view; redrawWidget needs it to put
     * the child back before rebuilding.
     */
    private View movedChild;
    /**
     * True only while this view is GONE because IS_VISIBLE was "0".
     */
    private boolean hiddenByProperty;
    //endregion

    //region --> Constructor(s)
    public BaseWidgetView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Inflation constructor: reads widget_identifier from XML. Recycling in finally releases the
     * TypedArray even if reading throws.
     */
    public BaseWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WidgetProperties, 0, 0);
        try {
            getPreSetInfo(a);
        } finally {
            a.recycle();
        }
    }

    public BaseWidgetView(Context context, BaseFragment parentFragment) {
        super(context);
        this.context = context;
        this.parentFragment = parentFragment;
    }
    //endregion

    //region --> Private Methods
    private void getPreSetInfo(TypedArray a) {
        setWidgetIdentifier(a.getString(R.styleable.WidgetProperties_widget_identifier));
    }

    /**
     * Runs on every setAppWidgetsProperties and redrawWidget call, always after
     * initializeProperties has filled widgetProperties.
     */
    private void initView() {
        setLayoutParams();
        String widgetTag = widgetProperties.get(PropertyId.WIDGET_TAG.getPropertyId());
        if (widgetTag != null)
            setTag(widgetTag);
        // Without a widget id, only the layout params and the tag are applied and no child is
        // built.
        if (!BaseMethods.isNullOrEmptyString(widgetId)) {
            //region --> set visibility, default is visible
            if (widgetProperties.containsKey(PropertyId.IS_VISIBLE.getPropertyId())) {
                String visibility = widgetProperties.get(PropertyId.IS_VISIBLE.getPropertyId());
                if (!BaseMethods.isNullOrEmptyString(visibility)) {
                    // Only "0" (case does not matter for digits) hides the view; any other
                    // non-empty value shows it again, but only if this flag hid it.
                    if ("0".equalsIgnoreCase(visibility)) {
                        setVisibility(GONE);
                        hiddenByProperty = true;
                    } else if (hiddenByProperty) {
                        // Only a hide made by this property is undone; a hide made by code stays.
                        hiddenByProperty = false;
                        setVisibility(VISIBLE);
                    }
                }
            }
            //endregion

            Widget widget = null;
            try {
                // valueOf needs the exact, case-sensitive enum constant name and throws
                // IllegalArgumentException for anything else.
                widget = Widget.valueOf(widgetId);
            } catch (IllegalArgumentException e) {
                // Unknown widget ids build nothing.
            }
            if (widget != null) {
                // These four ids use the overload that also takes widgetKeyValueMap; every other
                // widget gets only the properties and the fragment.
                if ("DefaultInputWgt".equals(widgetId)
                        || "MultilineInputWgt".equals(widgetId)
                        || "OTPInputWgt".equals(widgetId)
                        || "LabelWgt".equals(widgetId)) {
                    widgetView = widget.getWidget(context, widgetProperties, widgetKeyValueMap, parentFragment);
                } else {
                    widgetView = widget.getWidget(context, widgetProperties, parentFragment);
                }
                addView(widgetView);
                // Called after addView so that the widget already has this layout as its parent.
                widgetView.onParentAttached();
                if (widgetView instanceof ContainerWidget) {
                    // After addView the new widget is the last child, so more than one child means
                    // a view was here before it, at index 0. Example: an XML child plus the widget
                    // gives 2 children, and the XML child moves into the card. Only that one child
                    // is moved.
                    if (getChildCount() > 1) {
                        View shadowLayout = getChildAt(0);
                        removeViewAt(0);
                        if (shadowLayout != null) {
                            movedChild = shadowLayout;
                            // Relies on every ContainerWidget layout having a ViewGroup with id
                            // cardView.
                            ViewGroup vcwContainer = widgetView.findViewById(R.id.cardView);
                            vcwContainer.addView(shadowLayout);
                        }
                    }
                    if (widgetProperties.containsKey(PropertyId.ANIMATION_TYPE_OPTS.getPropertyId())) {
                        String animationTypeOpt = widgetProperties.get(PropertyId.ANIMATION_TYPE_OPTS.getPropertyId());
                        if (!BaseMethods.isNullOrEmptyString(animationTypeOpt)) {
                            // Integer.parseInt throws NumberFormatException on a non-numeric
                            // value; any value above 0 marks the widget with this tag.
                            if (Integer.parseInt(animationTypeOpt) > 0) {
                                widgetView.setTag("toBeMovedInVCProps");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Works only once this view has layout params, that is, after a parent has added it; otherwise
     * it returns without any change.
     */
    private void setLayoutParams() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null)
            return;

        if (widgetProperties.containsKey(PropertyId.WIDTH_ANDROID.getPropertyId())) {
            if (!BaseMethods.isNullOrEmptyString(widgetProperties.get(PropertyId.WIDTH_ANDROID.getPropertyId()))) {
                int width = widthAdjustment(widgetProperties.get(PropertyId.WIDTH_ANDROID.getPropertyId()));
                layoutParams.width = width;
            }
        }
        //region --> For weight, the widget WIDTH must be zero(0)
        if (widgetProperties.containsKey(PropertyId.WEIGHT.getPropertyId())) {
            if (!BaseMethods.isNullOrEmptyString(widgetProperties.get(PropertyId.WEIGHT.getPropertyId()))) {
                // Weight wins over WIDTH_ANDROID: width is forced to 0 so LinearLayout shares
                // space by weight. Example: width "100" and weight "1" give width 0 and weight 1.
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    layoutParams.width = 0;
                    (((LinearLayout.LayoutParams) layoutParams)).weight = Float.parseFloat(widgetProperties.get(PropertyId.WEIGHT.getPropertyId()));
                }
            }
        }
        //endregion

        if (widgetProperties.containsKey(PropertyId.ALIGNMENT.getPropertyId())) {
            if (!BaseMethods.isNullOrEmptyString(widgetProperties.get(PropertyId.ALIGNMENT.getPropertyId()))) {
                String align = widgetProperties.get(PropertyId.ALIGNMENT.getPropertyId());
                if (!BaseMethods.isNullOrEmptyString(align)) {
                    if (layoutParams instanceof LinearLayout.LayoutParams) {
                        (((LinearLayout.LayoutParams) layoutParams)).gravity = TextGravity.getEnum(align);
                    }
                }
            }
        }
        // Setting the params again makes the changes take effect with a new layout pass.
        setLayoutParams(layoutParams);
    }
    //endregion

    //region --> Public Methods
    public String getVC_Id() {
        return widgetProperties.get(PropertyId.VC_ID.getPropertyId());
    }

    public String getWidgetId() {
        return widgetId;
    }

    public String getWidgetIdentifier() {
        return widgetIdentifier;
    }

    public String getWidgetTypeId() {
        return widgetTypeId;
    }

    public AbstractWidget getWidgetView() {
        return widgetView;
    }

    /**
     * Does nothing when there is no identifier or no entry for it. widgetId and widgetTypeId are
     * replaced, and the rest merges into the existing properties.
     */
    public void initializeProperties(Map<String, Map<String, String>> widgetPropertiesMap) {
        if (!BaseMethods.isNullOrEmptyString(getWidgetIdentifier())) {
            Map<String, String> widgetProps = widgetPropertiesMap.get(getWidgetIdentifier());
            if (widgetProps != null) {
                widgetId = widgetProps.get(PropertyId.VC_WIDGET_ID.getPropertyId());
                widgetTypeId = widgetProps.get(PropertyId.WIDGET_TYPE_ID.getPropertyId());
                widgetProperties.putAll(widgetProps);
            }
        }
    }

    // Redraw the widget (Call this only if the properties have been changed using - updateWidgetProperties)
    public void redrawWidget() {
        // Removing all children also detaches the old widget. movedChild is then pulled out of the
        // old card view and added back first, so initView finds it at index 0 and moves it into
        // the new card.
        removeAllViews();
        if (movedChild != null) {
            ViewGroup oldParent = (ViewGroup) movedChild.getParent();
            if (oldParent != null)
                oldParent.removeView(movedChild);
            addView(movedChild);
        }
        initView();
    }

    @Override
    public void setAppWidgetsProperties(Map<String, Map<String, String>> widgetProperties) {
        // A null or empty map leaves the view as it is, with nothing built.
        if (widgetProperties == null || widgetProperties.isEmpty())
            return;

        initializeProperties(widgetProperties);
        initView();
    }

    @Override
    public void setAppWidgetsProperties(Map<String, Map<String, String>> widgetProperties, BaseFragment fragment) {
        // The fragment is stored before the empty check, so it is kept even when no widget is
        // built.
        parentFragment = fragment;

        if (widgetProperties == null || widgetProperties.isEmpty())
            return;

        initializeProperties(widgetProperties);
        initView();
    }

    @Override
    public void setListIndexing(String tagSuffix) {
        // No effect until initView has built a widget.
        if (widgetView != null) {
            widgetView.setTagSuffix(tagSuffix);
        }
    }

    public void setParentFragment(BaseFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public void setWidgetIdentifier(String identifier) {
        widgetIdentifier = identifier;
    }

    public void updateWidgetProperties(String key, String value) {
        widgetProperties.put(key, value);
    }

    /**
     * Scales a width from a 375-unit-wide design to the value BaseMethods.getScreenSize returns.
     * Example: "100" with a screen size of 1080 gives (int)(1080 × 0.2667) = 288. The context must
     * be an Activity, or the cast throws ClassCastException.
     */
    protected int widthAdjustment(String value) {
        float actualWidthValue = Float.parseFloat(value);
        return (int) (BaseMethods.getScreenSize((Activity) context) * (float) (actualWidthValue / 375.0));
    }
    //endregion
}
