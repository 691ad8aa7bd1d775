/*
 * Builds a container widget: it inflates a card layout with a drag bar, a corner image, a bottom
 * image and a stack strip, styles it from configured properties, and fills the card with child
 * widgets from a child VC. getView inflates the layout and caches its child views, so every other
 * method here depends on it having run first. applyProperties sets touch handling, margins,
 * images, shadow and the border drawable, then applies margins last. drawDynamicChildsVC loads the
 * child VC's properties, choosing the first or second CHILD_VC_ID entry by isExpanded, and either
 * binds them to a custom layout or builds BaseWidgetView rows. setIsExpanded clears and redraws
 * that content, and animateContainer animates the change once a height is known.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.i2c.mobile.R;
import com.i2c.mobile.animation.AnimationListener;
import com.i2c.mobile.animation.Animator;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.BorderType;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.fragment.DynamicHelper;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Iterator;
import java.util.Map;

/**
 * The type Container widget.
 */
public class ContainerWidget extends AbstractWidget {

    /**
     * Selection flag of this ContainerWidget. setSelectedView changes which border colour it
     * picks the next time addBorderIfEnabled runs.
     */
    private boolean isSelected = false;
    /**
     * Root view inflated in getView; applyProperties puts the shadow or border background on it,
     * and hideContainer clears that background.
     */
    protected View containerView;
    /**
     * The App widgets properties.
     */
    Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * The Dynamic data.
     */
    Map<String, Map<String, String>> dynamicData;
    /**
     * The Card view.
     */
    private FrameLayout cardView;
    /**
     * Looked up by id from the inflated layout in getView; they stay null until getView runs.
     */
    private LinearLayout llDragBar, containerWgt, dragIndicator, llStacks;
    private ImageView zigzagView;
    private ImageView ivUprRightImg;
    /**
     * Chooses which CHILD_VC_ID entry drawDynamicChildsVC loads when more than one id is
     * configured: false loads the first, true the second.
     */
    private boolean isExpanded;
    /**
     * Bottom margin after shadow padding is subtracted but before it is clamped to zero, so it can
     * be negative. For example, a bottom margin that adjusts to 6 minus a padding that adjusts to
     * 10 stores -4, while the margin actually applied is 0.
     */
    private int shadowBottom = 0;


    /**
     * Instantiates a new Container widget.
     *
     * @param context        the context
     * @param appProperties  the app properties
     * @param widgetFragment  the widget fragment
     */
    public ContainerWidget(Context context, Map<String, String> appProperties, BaseFragment widgetFragment) {
        super(context, appProperties, widgetFragment);
    }

    /**
     * Add border if enabled gradient drawable.
     *
     * @param radiusArray the radius array
     * @param isAlt       the is alt
     * @return the gradient drawable
     */
    private GradientDrawable addBorderIfEnabled(String[] radiusArray, boolean isAlt) {
        // Returns a new GradientDrawable on every path. Corners come from radiusArray, or from
        // CONTAINER_CORNER_RADIUS when radiusArray is null. The fill comes from ALT_BG_COLOR when
        // isAlt is true and from BG_COLOR otherwise. A stroke is added only when BORDER_TYPE is
        // configured and is not "0".
        float[] cornerRadii = null;
        int radius = 0;
        if (radiusArray == null) {
            if (isPropertyConfigured(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId())) {
                String[] radiusArrays = getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()).split(",");
                // Only one or four comma-separated values count. Any other count, such as "8,8",
                // leaves radius at 0 and cornerRadii null, so the corners are square.
                if (radiusArrays.length == 1) {
                    radius = widthAdjustment(getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()));
                } else if (radiusArrays.length == 4) {
                    cornerRadii = new float[]{widthAdjustment(radiusArrays[0]), widthAdjustment(radiusArrays[1]), widthAdjustment(radiusArrays[2]), widthAdjustment(radiusArrays[3])};
                }
            }
        } else {
            if (radiusArray.length == 1) {
                // For a single value the radius is read again from the CONTAINER_CORNER_RADIUS
                // property string, not from radiusArray[0].
                radius = widthAdjustment(getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()));
            } else if (radiusArray.length == 4) {
                cornerRadii = new float[]{widthAdjustment(radiusArray[0]), widthAdjustment(radiusArray[1]), widthAdjustment(radiusArray[2]), widthAdjustment(radiusArray[3])};
            }
        }
        String bgColor;
        if (isAlt) {
            bgColor = getPropertyValue(PropertyId.ALT_BG_COLOR.getPropertyId());
        } else {
            bgColor = getPropertyValue(PropertyId.BG_COLOR.getPropertyId());
        }
        GradientDrawable gradientDrawable = new GradientDrawable();

        if (cornerRadii != null) {
            // setCornerRadii expects an x,y pair per corner in the order top-left, top-right,
            // bottom-right, bottom-left. Each value is repeated so every corner is circular.
            gradientDrawable.setCornerRadii(new float[]{cornerRadii[0], cornerRadii[0], cornerRadii[1], cornerRadii[1], cornerRadii[2], cornerRadii[2], cornerRadii[3], cornerRadii[3]});
            //Attention: This array must have precisely 8 elements.

        } else {
            gradientDrawable.setCornerRadius(radius);
        }
        String[] colorArray = null;
        if (!BaseMethods.isNullOrEmptyString(bgColor)) {
            colorArray = bgColor.split(",");
            // One colour gives a solid fill. Two colours, such as "#FF0000,#0000FF", give a linear
            // gradient from the first colour at the bottom-right to the second at the top-left.
            // Any other count leaves the drawable unfilled. Color.parseColor throws
            // IllegalArgumentException on an unparseable entry.
            if (colorArray.length == 1) {
                gradientDrawable.setColor(Color.parseColor(colorArray[0]));
            } else if (colorArray.length == 2) {
                gradientDrawable.setColors(new int[]{
                        Color.parseColor(colorArray[0]),
                        Color.parseColor(colorArray[1])
                });
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                gradientDrawable.setOrientation(GradientDrawable.Orientation.BR_TL);
            }
        }
        if (isPropertyConfigured(PropertyId.BORDER_TYPE.getPropertyId()) && !"0".equals(getPropertyValue(PropertyId.BORDER_TYPE.getPropertyId()))) {
            int borderColor;
            int borderWidth = 0;
            // The default stroke colour is the first background colour, or fully transparent
            // "#00ffffff" when no background colour is set. The branch below replaces it only when
            // the matching colour property is configured.
            borderColor = Color.parseColor(colorArray == null || BaseMethods.isNullOrEmptyString(colorArray[0]) ? "#00ffffff" : colorArray[0]);
            // borderWidth stays 0 without BORDER_WIDTH. A plain border then draws no stroke, but a
            // dashed border still calls setStroke with width 0.
            if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId())) {
                borderWidth = widthAdjustment(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId()));
            }

            // This instance's selection flag decides between SELECTED_BORDER_COLOR and
            // BORDER_COLOR.
            if (isSelected) {
                if (isPropertyConfigured(PropertyId.SELECTED_BORDER_COLOR.getPropertyId())) {
                    borderColor = Color.parseColor(getPropertyValue(PropertyId.SELECTED_BORDER_COLOR.getPropertyId()));
                }
            } else {
                if (isPropertyConfigured(PropertyId.BORDER_COLOR.getPropertyId())) {
                    borderColor = Color.parseColor(getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId()));
                }
            }
            // A BORDER_TYPE value that matches neither the plain nor the dashed BorderType value
            // leaves the drawable without a stroke.
            if (getPropertyValue(PropertyId.BORDER_TYPE.getPropertyId()).equals(BorderType.PLAIN_BORDER.getValue())) {
                //setStroke(int width, int color)
                if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId())) {
                    gradientDrawable.setStroke(borderWidth, borderColor);
                }

            } else if (getPropertyValue(PropertyId.BORDER_TYPE.getPropertyId()).equals(BorderType.DASHED_BORDER.getValue())) {
                //setStroke(int width, int color,float dashWidth,float dashGap)
                gradientDrawable.setStroke(borderWidth, borderColor, BaseMethods.dpToPx(8), BaseMethods.dpToPx(6));
            }
        }
        return gradientDrawable;
    }

    /**
     * Groups widgets whose DYNAMIC_WIDGET_ORDER shares a prefix into one horizontal row. It
     * compares the new tag only with the row passed in, which is the last row created, ignoring
     * case. On a mismatch or a null row it creates a tagged row and adds it to layoutView. The
     * returned row must be passed back on the next call. For example, prefixes 1, 1, 2 produce two
     * rows, but 1, 2, 1 produce three, because row "1" is not found again.
     */
    private LinearLayout addChildToRow(ViewGroup layoutView, LinearLayout row, BaseWidgetView baseWidgetView, String newTag) {
        if (row == null) {
            row = createRowLayout(newTag);
            layoutView.addView(row);
            row.addView(baseWidgetView);
        } else {
            if (newTag.equalsIgnoreCase((String) row.getTag())) {
                row.addView(baseWidgetView);
            } else {
                row = addChildToRow(layoutView, null, baseWidgetView, newTag);
            }
        }
        return row;
    }

    /**
     * Chooses the animation from ANIMATION_TYPE_OPTS. 1 scales the card. 2 slides only when there
     * is a previous height. 3 scales on the first show, when the previous height is 0, and slides
     * otherwise. 4 fades and slides the whole view. Other numbers do nothing, and a non-numeric
     * value makes Integer.parseInt throw NumberFormatException.
     */
    private void animateView(int previousContainerHeight) {
        if (isPropertyConfigured(PropertyId.ANIMATION_TYPE_OPTS.getPropertyId())) {
            switch (Integer.parseInt(getPropertyValue(PropertyId.ANIMATION_TYPE_OPTS.getPropertyId()))) {
                case 1: {
                    scaleAnimation();
                    break;
                }
                case 2: {
                    if (previousContainerHeight != 0) {
                        translateYAnimation(previousContainerHeight);
                    }
                    break;
                }
                case 3: {
                    if (previousContainerHeight == 0) {
                        scaleAnimation();
                    } else {
                        translateYAnimation(previousContainerHeight);
                    }
                    break;
                }
                case 4: {
                    translateYAnimation();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    private void applyDragProperties() {
        // With the indicator shown, touch handling goes on the drag bar; otherwise it goes on
        // containerWgt. In both cases it is applied only when TOUCH_TYPE and ACTION_TYPE are both
        // configured. This branch never hides the bar; setDragIndicatorVisibility does that.
        if (isPropertyConfigured(PropertyId.SHOW_DRAG_INDICATOR.getPropertyId())
                && "1".equals(getPropertyValue(PropertyId.SHOW_DRAG_INDICATOR.getPropertyId()))) {
            llDragBar.setVisibility(VISIBLE);
            if (isPropertyConfigured(PropertyId.TOUCH_TYPE.getPropertyId()) &&
                    isPropertyConfigured(PropertyId.ACTION_TYPE.getPropertyId())) {
                applyTouchProperties(llDragBar);
            }
            if (isPropertyConfigured(PropertyId.DRAG_TOUCH_HEIGHT.getPropertyId())) {
                // Sets the touch area's height from DRAG_TOUCH_HEIGHT, full width and centred
                // horizontally, separately from the visible indicator's size.
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                BaseMethods.heightAdjustment
                                        (getPropertyValue(PropertyId.DRAG_TOUCH_HEIGHT.getPropertyId()),
                                                getActivity()));
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                llDragBar.setLayoutParams(layoutParams);
            }

            if (isPropertyConfigured(PropertyId.DRAG_HEIGHT.getPropertyId()) && isPropertyConfigured(PropertyId.DRAG_WIDTH.getPropertyId())) {
                // Replaces the indicator's layout params, which discards any earlier margins.
                // DRAG_MARGINS is applied after this step so the margins survive.
                dragIndicator.setLayoutParams(new LinearLayout.LayoutParams(
                        BaseMethods.widthAdjustment(getPropertyValue(PropertyId.DRAG_WIDTH.getPropertyId()), context),
                        BaseMethods.heightAdjustment(getPropertyValue(PropertyId.DRAG_HEIGHT.getPropertyId()), context)
                ));
            }
            if (isPropertyConfigured(PropertyId.DRAG_MARGINS.getPropertyId())) {
                String[] margins = getPropertyValue(PropertyId.DRAG_MARGINS.getPropertyId()).split(",");
                // Margins are "left,top,right,bottom". Left and right go through widthAdjustment
                // and top and bottom through heightAdjustment. Any count other than four is
                // ignored.
                if (margins.length == 4) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dragIndicator.getLayoutParams();
                    layoutParams.setMargins(widthAdjustment(margins[0]),
                            heightAdjustment(margins[1]),
                            widthAdjustment(margins[2]),
                            heightAdjustment(margins[3]));
                }
            }
            if (isPropertyConfigured(PropertyId.DRAG_COLOR.getPropertyId())) {
                dragIndicator.setBackgroundColor(Color.parseColor(getPropertyValue(PropertyId.DRAG_COLOR.getPropertyId())));
            }

        } else {// drag indicator not shown: the whole container takes the touch
            if (isPropertyConfigured(PropertyId.TOUCH_TYPE.getPropertyId()) &&
                    isPropertyConfigured(PropertyId.ACTION_TYPE.getPropertyId())) {
                applyClickListener(containerWgt);
            }
        }
    }

    /**
     * Full-width horizontal row whose tag is the order prefix that addChildToRow compares against,
     * ignoring case.
     */
    private LinearLayout createRowLayout(String row) {

        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setTag(row);

        return linearLayout;
    }

    /**
     * Same shape logic as addBorderIfEnabled, but the colours, type and width come from the
     * arguments. bgColor is parsed as a single colour and is not split into a gradient. A plain
     * stroke is drawn only if this widget has BORDER_WIDTH configured, even though the width
     * itself is a parameter. borderType is compared as its decimal string, so 0 gives no stroke.
     */
    private GradientDrawable getDrawableWithRadius(float[] cornerRadius, float radius, String bgColor, int borderType, int borderWidth, String borderColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();

        if (cornerRadius != null) {
            gradientDrawable.setCornerRadii(new float[]{cornerRadius[0], cornerRadius[0], cornerRadius[1], cornerRadius[1], cornerRadius[2], cornerRadius[2], cornerRadius[3], cornerRadius[3]});
            //Attention: This array must have precisely 8 elements.

        } else {
            gradientDrawable.setCornerRadius(radius);
        }
        if (!BaseMethods.isNullOrEmptyString(bgColor)) {
            gradientDrawable.setColor(Color.parseColor(bgColor));
        }
        if (String.valueOf(borderType).equals(BorderType.PLAIN_BORDER.getValue())) {
            //setStroke(int width, int color)
            if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId())) {
                gradientDrawable.setStroke(borderWidth, Color.parseColor(borderColor));
            }
        } else if (String.valueOf(borderType).equals(BorderType.DASHED_BORDER.getValue())) {
            gradientDrawable.setStroke(borderWidth, Color.parseColor(borderColor), BaseMethods.dpToPx(8), BaseMethods.dpToPx(6));
            //setStroke(int width, int color,float dashWidth,float dashGap)
        }
        return gradientDrawable;
    }

    private boolean isShadowEnable() {
        // True when ELEVATION or SHADOW_SPREAD is a positive integer. The check short-circuits, so
        // SHADOW_SPREAD is not parsed when the elevation is positive. Non-numeric values throw
        // NumberFormatException.
        return (isPropertyConfigured(PropertyId.ELEVATION.getPropertyId()) &&
                Integer.parseInt
                        (getPropertyValue(PropertyId.ELEVATION.getPropertyId())) > 0) ||
                ((isPropertyConfigured(PropertyId.SHADOW_SPREAD.getPropertyId())) &&
                        Integer.parseInt(getPropertyValue(PropertyId.SHADOW_SPREAD.getPropertyId())) > 0);
    }

    private void loadDynamicData() {
        // Needs appWidgetsProperties to be loaded first, as drawDynamicChildsVC does. The sorted
        // order matters because addChildToRow only groups consecutive entries.
        dynamicData = DynamicHelper.Companion.getSortedDynamicDataForVC(appWidgetsProperties);
    }

    private void scaleAnimation() {
        // Scales the card through 0.8, 0.9 and 1 with a duration of 300. Only cardView is
        // animated, not the drag bar or the images around it.
        Animator.animate(cardView)
                .scale(0.8f, 0.9f, 1)
                .duration(300)
                .start();
    }

    private void translateYAnimation() {
        // Fades containerView from 0 to 1 and slides it from 100 down to 0, chained with
        // andAnimate. It is used for option 4, which needs no previous height.
        Animator.animate(containerView)
                .alpha(0F, 1F)
                .duration(300)
                .andAnimate(containerView)
                .translationY(100F, 0F)
                .duration(300)
                .start();
    }

    /**
     * Add custom border.
     *
     * @param radiusArray the radius array
     * @param isAlt       the is alt
     */
    public void addCustomBorder(String[] radiusArray, boolean isAlt) {
        // Unlike applyProperties, which puts the border drawable on containerView, this puts it on
        // cardView. Passing isAlt true uses ALT_BG_COLOR for the fill.
        GradientDrawable gradientDrawable = addBorderIfEnabled(radiusArray, isAlt);
        if (gradientDrawable != null)
            cardView.setBackground(gradientDrawable);
    }

    /**
     * Animate container.
     *
     * @param previousContainerHeight the previous container height
     */
    public void animateContainer(final int previousContainerHeight) {
        // A height of 0 means the view has not been laid out yet, and translateYAnimation needs
        // the current height to compute its delta. The listener removes itself first, so the
        // animation runs only on the first layout change.
        if (getHeight() == 0) {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    removeOnLayoutChangeListener(this);
                    animateView(previousContainerHeight);
                }
            });
        } else {
            animateView(previousContainerHeight);
        }
    }

    @Override
    public void applyProperties() {
        // Runs after the base class's properties. Margins start at 0 and are used only when
        // WIDGET_MARGIN_OPTS is configured and is not "2". The shadow step can then shrink them,
        // and they are applied once at the end.
        super.applyProperties();

        applyDragProperties();

        int wgtMgnLft = 0;
        int wgtMgnRgt = 0;
        int wgtMgnTp = 0;
        int wgtMgnBt = 0;
        if (isPropertyConfigured(PropertyId.WIDGET_MARGIN_OPTS.getPropertyId()) && !"2".equals(getPropertyValue(PropertyId.WIDGET_MARGIN_OPTS.getPropertyId()))) {
            if (isPropertyConfigured(PropertyId.WIDGET_MARGIN.getPropertyId()) || isPropertyConfigured(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId())) {
                String widgetMargin;
                // A non-empty WIDGET_MARGIN_ANDROID takes precedence over WIDGET_MARGIN. Both use
                // the "left,top,right,bottom" format, and any count other than four leaves all
                // margins at 0.
                if (isPropertyConfigured(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId())
                        && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId()))) {
                    widgetMargin = getPropertyValue(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId());
                } else {
                    widgetMargin = getPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId());
                }
                if (!BaseMethods.isNullOrEmptyString(widgetMargin)) {
                    String[] margins = widgetMargin.split(",");
                    if (margins.length == 4) {
                        wgtMgnLft = widthAdjustment(margins[0]);
                        wgtMgnTp = heightAdjustment(margins[1]);
                        wgtMgnRgt = widthAdjustment(margins[2]);
                        wgtMgnBt = heightAdjustment(margins[3]);
                    }
                }
            }
        }
        if (isPropertyConfigured(PropertyId.BOTTOM_IMG_NAME.getPropertyId()) &&
                isPropertyConfigured(PropertyId.SHOW_BOTTOM_IMG.getPropertyId()) &&
                "1".equals(getPropertyValue(PropertyId.SHOW_BOTTOM_IMG.getPropertyId()))) {
            String imageName = getPropertyValue(PropertyId.BOTTOM_IMG_NAME.getPropertyId());
            // Looks up a drawable by resource name at runtime. getIdentifier returns 0 when no
            // drawable has that name.
            int imageResId = getResources().getIdentifier(
                    imageName, "drawable", context.getPackageName());
            zigzagView.setImageResource(imageResId);
            zigzagView.setVisibility(VISIBLE);
        }
        if (isPropertyConfigured(PropertyId.UPR_RYT_IMG_NAME.getPropertyId())
                && !BaseMethods.isNullOrEmptyString(PropertyId.UPR_RYT_IMG_NAME.getPropertyId())) {
            String imageName = getPropertyValue(PropertyId.UPR_RYT_IMG_NAME.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(imageName)) {
                int imageResId = getResources().getIdentifier(
                        imageName, "drawable", context.getPackageName());
                // Sets only the corner image and its margins; whether it is shown is left to
                // setCornerImageVisibility.
                ivUprRightImg.setImageResource(imageResId);

                if (isPropertyConfigured(PropertyId.UPR_RYT_IMG_MARGIN.getPropertyId())
                        && !BaseMethods.isNullOrEmptyString(PropertyId.UPR_RYT_IMG_MARGIN.getPropertyId())) {
                    String uprRytImgMargin = getPropertyValue(PropertyId.UPR_RYT_IMG_MARGIN.getPropertyId());
                    if (!BaseMethods.isNullOrEmptyString(uprRytImgMargin)) {
                        String[] margins = uprRytImgMargin.split(",");
                        if (margins.length == 4) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivUprRightImg.getLayoutParams();
                            layoutParams.setMargins(widthAdjustment(margins[0]),
                                    heightAdjustment(margins[1]),
                                    widthAdjustment(margins[2]),
                                    heightAdjustment(margins[3]));
                        }
                    }
                }
            }
        }
        // The shadow padding, from SHADOW_PADDING_ANDROID or 10 per side by default, is subtracted
        // from the margins so the shadow uses space the margins would otherwise take. For example,
        // with all margins 0 and no padding property, each side becomes minus the adjusted 10,
        // shadowBottom keeps that negative value, and every margin is clamped to 0.
        if (isShadowEnable()) {
            addShadowToView();

            if (isPropertyConfigured(PropertyId.SHADOW_PADDING_ANDROID.getPropertyId())) {
                String[] shadowPadding = getPropertyValue(PropertyId.SHADOW_PADDING_ANDROID.getPropertyId()).split(",");
                if (shadowPadding.length == 4) {
                    wgtMgnLft = wgtMgnLft - widthAdjustment(shadowPadding[0]);
                    wgtMgnTp = wgtMgnTp - heightAdjustment(shadowPadding[1]);
                    wgtMgnRgt = wgtMgnRgt - widthAdjustment(shadowPadding[2]);
                    wgtMgnBt = wgtMgnBt - heightAdjustment(shadowPadding[3]);
                }
            } else {
                wgtMgnLft = wgtMgnLft - widthAdjustment("10");
                wgtMgnRgt = wgtMgnRgt - widthAdjustment("10");
                wgtMgnBt = wgtMgnBt - heightAdjustment("10");
                wgtMgnTp = wgtMgnTp - heightAdjustment("10");
            }
            shadowBottom = wgtMgnBt;
            wgtMgnLft = (wgtMgnLft > 0) ? wgtMgnLft : 0;
            wgtMgnRgt = (wgtMgnRgt > 0) ? wgtMgnRgt : 0;
            wgtMgnBt = (wgtMgnBt > 0) ? wgtMgnBt : 0;
            wgtMgnTp = (wgtMgnTp > 0) ? wgtMgnTp : 0;

        } else {
            containerView.setBackground(null);
        }
        // Uses the normal colours and this instance's selection flag, and replaces containerView's
        // background whether or not a shadow was set up.
        GradientDrawable gradientDrawable = addBorderIfEnabled(null, false);
        if (gradientDrawable != null) {
            containerView.setBackground(gradientDrawable);
        }
        if (isPropertyConfigured(PropertyId.BG_IMAGE.getPropertyId())) {
            String imageName = getPropertyValue(PropertyId.BG_IMAGE.getPropertyId());
            int imageResId = getResources().getIdentifier(
                    imageName, "drawable", context.getPackageName());
            // A configured BG_IMAGE replaces cardView's background with the drawable from
            // resizeImageDrawable called with 0, 0. containerView keeps the border drawable.
            cardView.setBackground(BaseMethods.resizeImageDrawable(context, imageResId, 0, 0));
        }
        // Applied last so the shadow-adjusted, non-negative margins are the ones used.
        applyMargins(wgtMgnLft, wgtMgnTp, wgtMgnRgt, wgtMgnBt);
    }

    /**
     * Clear child vc.
     */
    public void clearChildVC() {
        // Removes everything in the card, including the child VC layout that drawDynamicChildsVC
        // added. setIsExpanded calls it before redrawing so the layouts do not pile up.
        if (cardView != null) {
            cardView.removeAllViews();
            cardView.requestLayout();
        }
    }

    @Override
    public void drawDynamicChildsVC() {
        super.drawDynamicChildsVC();
        // Requires both CHILD_VC_ID and a non-empty VC_ID. If CHILD_LAYOUT_ID names an existing
        // layout resource (getIdentifier greater than 0), that layout is inflated and its root
        // must be a LinearLayout for the cast. Otherwise a vertical, centred LinearLayout is built
        // here.
        if (isPropertyConfigured(PropertyId.CHILD_VC_ID.getPropertyId())) {
            if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.VC_ID.getPropertyId()))) {
                boolean isCustomLayout = true;
                LinearLayout view;
                if (isPropertyConfigured(PropertyId.CHILD_LAYOUT_ID.getPropertyId())
                        && this.context.getResources().getIdentifier(getPropertyValue(PropertyId.CHILD_LAYOUT_ID.getPropertyId()),
                        "layout", this.context.getPackageName()) > 0) {
                    int layoutId = this.context.getResources().getIdentifier(getPropertyValue(PropertyId.CHILD_LAYOUT_ID.getPropertyId()),
                            "layout", this.context.getPackageName());
                    view = (LinearLayout) LayoutInflater.from(parentFragment.getContext()).inflate(layoutId, null);
                } else {
                    isCustomLayout = false;
                    view = new LinearLayout(this.context);
                    FrameLayout.LayoutParams layoutParamBtn = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(layoutParamBtn);
                    view.setGravity(Gravity.CENTER);
                    view.setOrientation(LinearLayout.VERTICAL);
                }

                // With a single id, that id is always loaded. With two or more, the first is the
                // collapsed content and the second the expanded one; later ids are never read. For
                // example, "A,B" loads B when isExpanded is true.
                String[] vcIds = getPropertyValue(PropertyId.CHILD_VC_ID.getPropertyId()).split(",");
                if (vcIds.length == 1) {
                    appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait
                            (vcIds[0]);
                } else {
                    if (!isExpanded) {
                        appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait
                                (vcIds[0]);
                    } else {
                        appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait
                                (vcIds[1]);
                    }
                }

                // A custom layout gets the properties bound by assignWidgetProperties. The built
                // layout instead receives sorted BaseWidgetView children through loadDynamicData
                // and setDynamicField.
                if (isCustomLayout) {
                    BaseMethods.assignWidgetProperties(view, appWidgetsProperties, parentFragment);
                } else {
                    loadDynamicData();
                    setDynamicField(view);
                }
                // Each call adds another view to the card, so the card must be cleared before
                // drawing again.
                cardView.addView(view);
            }
        }
    }

    /**
     * Gets is expanded.
     *
     * @return the is expanded
     */
    public boolean getIsExpanded() {
        return isExpanded;
    }

    /**
     * Gets shadow drawable padding bottom.
     *
     * @return the shadow drawable padding bottom
     */
    public int getShadowDrawablePaddingBottom() {
        // Stays 0 until applyProperties runs with a shadow enabled; otherwise it is the unclamped
        // value described on shadowBottom and can be negative.
        return shadowBottom;
    }

    @Override
    protected View getView() {
        // Inflates without a parent and caches the child views. The shadow view is added only if
        // the shadow properties are already set when this runs.
        containerView = getLayoutInflater().inflate(R.layout.container_widget, null, false);
        cardView = containerView.findViewById(R.id.cardView);
        llDragBar = containerView.findViewById(R.id.llDragBar);
        dragIndicator = containerView.findViewById(R.id.dragIndicator);
        zigzagView = containerView.findViewById(R.id.zigzagView);
        ivUprRightImg = containerView.findViewById(R.id.ivUprRightImg);
        llStacks = containerView.findViewById(R.id.llStacks);
        containerWgt = containerView.findViewById(R.id.containerWgt);

        if (isShadowEnable()) {
            addCustomViewForShadow();
        }

        return containerView;
    }

    /**
     * Hide container.
     *
     * @param strokeColor the stroke color
     */
    public void hideContainer(String strokeColor) {
        // The card is drawn with strokeColor as both fill and border colour and a border width of
        // 0, and the outer shadow or border background is removed.
        setPlainBackground(strokeColor, strokeColor);

        if (containerView != null)
            containerView.setBackground(null);
    }

    public void reApplyProperties() {

        // Redraws the border on cardView with the current selection flag. A configured BG_IMAGE
        // then replaces it through setBackgroundResource, without the resizing that
        // applyProperties uses.
        GradientDrawable gradientDrawable = addBorderIfEnabled(null, false);
        if (gradientDrawable != null) {
            cardView.setBackground(gradientDrawable);
        }
        if (isPropertyConfigured(PropertyId.BG_IMAGE.getPropertyId())) {
            String imageName = getPropertyValue(PropertyId.BG_IMAGE.getPropertyId());
            int imageResId = getResources().getIdentifier(
                    imageName, "drawable", context.getPackageName());
            cardView.setBackgroundResource(imageResId);
        }
    }

    /**
     * Reset background color.
     */
    public void resetBackgroundColor() {
        float[] cornerRadius = null;
        int radius = 0;
        if (isPropertyConfigured(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId())) {
            String[] radiusArray = getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()).split(",");
            if (radiusArray.length == 1) {
                radius = widthAdjustment(getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()));
            } else if (radiusArray.length == 4) {
                cornerRadius = new float[]{widthAdjustment(radiusArray[0]), widthAdjustment(radiusArray[1]), widthAdjustment(radiusArray[2]), widthAdjustment(radiusArray[3])};
            }
        }

        // When four corner values were parsed, cornerRadius takes precedence in
        // getDrawableWithRadius, so this radius matters only for a single value.
        radius = isPropertyConfigured(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()) ? widthAdjustment(getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId())) : radius;
        String bgColor = isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId()) ? getPropertyValue(PropertyId.BG_COLOR.getPropertyId()) : null;
        String borderColor = null;
        int borderType = isPropertyConfigured(PropertyId.BORDER_TYPE.getPropertyId()) ? Integer.parseInt(getPropertyValue(PropertyId.BORDER_TYPE.getPropertyId())) : 0;
        // BORDER_WIDTH is parsed raw with Integer.parseInt and is not passed through
        // widthAdjustment as it is in addBorderIfEnabled.
        int borderWidth = isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId()) ? Integer.parseInt(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId())) : 0;
        borderColor = isPropertyConfigured(PropertyId.BORDER_COLOR.getPropertyId()) ? getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId()) : borderColor;
        cardView.setBackground(getDrawableWithRadius(cornerRadius, radius, bgColor, borderType, borderWidth, borderColor));
    }

    /**
     * Sets alternate background.
     */
    public void setAlternateBackground() {
        float[] cornerRadius = null;
        int radius = 0;
        if (isPropertyConfigured(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId())) {
            String[] radiusArray = getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()).split(",");
            if (radiusArray.length == 1) {
                radius = widthAdjustment(getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()));
            } else if (radiusArray.length == 4) {
                cornerRadius = new float[]{widthAdjustment(radiusArray[0]), widthAdjustment(radiusArray[1]), widthAdjustment(radiusArray[2]), widthAdjustment(radiusArray[3])};
            }
        }

        // Same as resetBackgroundColor except that the fill and border colours come from
        // ALT_BG_COLOR and ALT_BORDER_COLOR, and the radius is not read a second time.
        String bgColor = isPropertyConfigured(PropertyId.ALT_BG_COLOR.getPropertyId()) ? getPropertyValue(PropertyId.ALT_BG_COLOR.getPropertyId()) : null;
        String borderColor = null;
        int borderType = isPropertyConfigured(PropertyId.BORDER_TYPE.getPropertyId()) ? Integer.parseInt(getPropertyValue(PropertyId.BORDER_TYPE.getPropertyId())) : 0;
        int borderWidth = isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId()) ? Integer.parseInt(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId())) : 0;
        borderColor = isPropertyConfigured(PropertyId.ALT_BORDER_COLOR.getPropertyId()) ? getPropertyValue(PropertyId.ALT_BORDER_COLOR.getPropertyId()) : borderColor;
        cardView.setBackground(getDrawableWithRadius(cornerRadius, radius, bgColor, borderType, borderWidth, borderColor));
    }

    @Override
    public void setBackground(Drawable drawable) {
        // Redirects background changes to the card, so callers restyle the card rather than the
        // outer widget. cardView must already exist.
        cardView.setBackground(drawable);
    }

    @Override
    public void setBackgroundColor(String key) {
        // key is a property id. After the base handling, BG_COLOR, matched ignoring case, redraws
        // the normal background and ALT_BG_COLOR the alternate one, and only when validateProperty
        // accepts the key.
        super.setBackgroundColor(key);
        if (validateProperty(key)) {
            if (PropertyId.BG_COLOR.getPropertyId().equalsIgnoreCase(key)) {
                resetBackgroundColor();
            } else if (PropertyId.ALT_BG_COLOR.getPropertyId().equalsIgnoreCase(key)) {
                setAlternateBackground();
            }
        }
    }

    /**
     * Sets corner image visibility.
     *
     * @param cnfg the cnfg
     */
    public void setCornerImageVisibility(boolean cnfg) {
        // Only toggles visibility; the image and its margins are set in applyProperties.
        ivUprRightImg.setVisibility(cnfg ? VISIBLE : GONE);
    }

    /**
     * Sets drag indicator visibility.
     *
     * @param show the show
     */
    public void setDragIndicatorVisibility(boolean show) {
        // Showing re-runs applyDragProperties, which makes the bar visible only when
        // SHOW_DRAG_INDICATOR is "1", and it also re-attaches the touch handling.
        if (show) {
            applyDragProperties();
        } else {
            llDragBar.setVisibility(GONE);
        }
    }

    /**
     * Setup views.
     */
    public void setDynamicField(ViewGroup layoutView) {
        // Creates one BaseWidgetView per entry in map order, keyed and tagged by the entry key and
        // given the whole map. Entries whose IS_VISIBLE is "0" are skipped without ending the
        // current row. An order such as "2.1" joins row "2". An order without a dot is added
        // directly and ends the row. For example, "1.1", "1.2", "3", "1.3" give row 1, then widget
        // 3, then a new row 1.
        if (dynamicData == null) return;
        LinearLayout row = null;
        for (Map.Entry<String, Map<String, String>> option : dynamicData.entrySet()) {
            BaseWidgetView baseWidgetView = new BaseWidgetView(context, parentFragment);
            Map<String, String> properties = option.getValue();
            baseWidgetView.setWidgetIdentifier(option.getKey());
            baseWidgetView.setAppWidgetsProperties(dynamicData);
            baseWidgetView.setTag(option.getKey());

            if (!"0".equalsIgnoreCase(properties.get(PropertyId.IS_VISIBLE.getPropertyId()))) {
                String widgetOrder = properties.get(PropertyId.DYNAMIC_WIDGET_ORDER.getPropertyId());
                if (widgetOrder != null && widgetOrder.contains(".")) {
                    // The dot is escaped because String.split takes a regular expression, where an
                    // unescaped "." matches any character.
                    String[] mOrder = widgetOrder.split("\\.");
                    row = addChildToRow(layoutView, row, baseWidgetView, mOrder[0]);
                } else {
                    layoutView.addView(baseWidgetView);
                    row = null;
                }
            }
        }
    }

    /**
     * Sets is expanded.
     *
     * @param isExpanded the is expanded
     */
    public void setIsExpanded(boolean isExpanded) {
        // The flag must be set before the redraw because drawDynamicChildsVC reads it to pick the
        // VC id. The card is then cleared, the old dynamic entries dropped, the content redrawn
        // and a layout pass requested.
        this.isExpanded = isExpanded;
        clearChildVC();
        if (dynamicData != null) {
            dynamicData.clear();
        }
        drawDynamicChildsVC();
        cardView.requestLayout();
    }

    /**
     * Sets plain background.
     *
     * @param color the color
     * @param s     the border color
     */
    public void setPlainBackground(String color, String s) {
        // Uses the given fill and border colours with a border width of 0, and the border type
        // still comes from BORDER_TYPE.
        float[] cornerRadius = null;
        int radius = 0;
        if (isPropertyConfigured(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId())) {
            String[] radiusArray = getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()).split(",");
            if (radiusArray.length == 1) {
                radius = widthAdjustment(getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()));
            } else if (radiusArray.length == 4) {
                cornerRadius = new float[]{widthAdjustment(radiusArray[0]), widthAdjustment(radiusArray[1]), widthAdjustment(radiusArray[2]), widthAdjustment(radiusArray[3])};
            }
        }

        String bgColor = color;
        String borderColor = s;
        int borderType = isPropertyConfigured(PropertyId.BORDER_TYPE.getPropertyId()) ? Integer.parseInt(getPropertyValue(PropertyId.BORDER_TYPE.getPropertyId())) : 0;
        int borderWidth = 0;
        cardView.setBackground(getDrawableWithRadius(cornerRadius, radius, bgColor, borderType, borderWidth, borderColor));
    }

    /**
     * Sets selected view.
     *
     * @param selected whether this container is selected
     */
    public void setSelectedView(boolean selected) {
        // Nothing is redrawn here; the new border colour appears only after applyProperties,
        // addCustomBorder or reApplyProperties runs.
        isSelected = selected;
    }

    /**
     * Sets upr right img touch listener.
     *
     * @param listener the listener
     */
    public void setUprRightImgTouchListener(View.OnClickListener listener) {
        ivUprRightImg.setOnClickListener(listener);
    }

    /**
     * Shows stacks.
     *
     * @param noOfStacks the no of stacks
     */
    public void showStacks(int noOfStacks) {
        // Rebuilds the stack strip with one row per stack; 0 or a negative count just empties it.
        // Each row holds a strip using the "shadow_updated" drawable, with side margins of 5 times
        // the index plus 10, and a white strip with square top corners, bottom corners of 30 and
        // side margins of 10 times the index plus 10. For example, index 2 gives margins of 20 and
        // 30, so deeper stacks are narrower.
        if (llStacks != null) {
            if (llStacks.getChildCount() > 0) {
                llStacks.removeAllViews();
            }
            for (int i = 0; i < noOfStacks; i++) {
                RelativeLayout relativeLayout = new RelativeLayout(this.context);
                RelativeLayout.LayoutParams layoutParamBtn = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                relativeLayout.setLayoutParams(layoutParamBtn);

                RelativeLayout.LayoutParams uprImgLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        heightAdjustment("9"));
                uprImgLayoutParam.setMargins(heightAdjustment(String.valueOf((i * 5) + 10)), heightAdjustment("2"),
                        heightAdjustment(String.valueOf((i * 5) + 10)), 0);
                uprImgLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                uprImgLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                View boundView = new View(this.context);
                boundView.setBackground(ContextCompat.getDrawable(context, getResources().getIdentifier("shadow_updated",
                        "drawable", context.getPackageName())));
                boundView.setLayoutParams(uprImgLayoutParam);

                RelativeLayout.LayoutParams uprImgLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        heightAdjustment("9"));
                uprImgLayout.setMargins(heightAdjustment(String.valueOf((i * 10) + 10)), heightAdjustment("1"),
                        heightAdjustment(String.valueOf((i * 10) + 10)), 0);
                uprImgLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                uprImgLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                View centerView = new View(this.context);
                centerView.setBackground(getDrawableWithRadius(new float[]{0, 0, 30, 30}, 0,
                        "#FFFFFF", 0, 2, "#ffffff"));
                centerView.setLayoutParams(uprImgLayout);

                relativeLayout.addView(boundView);
                relativeLayout.addView(centerView);
                llStacks.addView(relativeLayout);
            }
        }
    }

    private void translateYAnimation(int previousContainerHeight) {
        // The delta is the previous height minus the current one. For example, going from 800 to
        // 500 gives 300, which collapses through a 300-high spacer shrinking to 0. Going from 400
        // to 600 gives -200, which expands the card from 400 to 600. A delta of 0 takes the expand
        // path and does not move.
        int animationDelta = previousContainerHeight - this.getHeight();
        if (animationDelta > 0) { //Collapse animation
            // The spacer goes into the card's second child, which must be a ViewGroup.
            // ViewGroup.getChildAt returns null for an index out of range, so a card with one
            // child skips the collapse animation.
            if (cardView != null && cardView.getChildCount() > 0 && cardView.getChildAt(1) != null) {
                final View animationDummyView = new View(context);
                animationDummyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, animationDelta));
                // The animation starts on the child's next layout change because the spacer's
                // starting value, its measured height, is 0 until it has been laid out.
                cardView.getChildAt(1).addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        cardView.getChildAt(1).removeOnLayoutChangeListener(this);
                        Animator.animate(animationDummyView)
                                .interpolator(new DecelerateInterpolator())
                                .custom(new AnimationListener.Update() {
                                    @Override
                                    public void update(View view, float v) {
                                        animationDummyView.getLayoutParams().height = (int) v;
                                        animationDummyView.requestLayout();
                                    }
                                }, animationDummyView.getHeight(), 0).duration(300L)
                                .start()
                                .onStop(animationStopListener);
                    }
                });
                ((ViewGroup) cardView.getChildAt(1)).addView(animationDummyView);
            }
        } else { //Expand animation
            Animator.animate(cardView)
                    .interpolator(new DecelerateInterpolator())
                    .custom(new AnimationListener.Update() {
                        @Override
                        public void update(View view, float v) {
                            cardView.getLayoutParams().height = (int) v;
                            cardView.requestLayout();
                        }
                    }, cardView.getHeight() + animationDelta, cardView.getHeight())
                    .duration(300L)
                    .start()
                    .onStop(animationStopListener);
        }
    }
    /**
     * Both height animations pin a fixed height on cardView. Resetting it to WRAP_CONTENT when
     * they stop lets the card follow its content again.
     */
    AnimationListener.Stop animationStopListener = new AnimationListener.Stop() {
        @Override
        public void onStop() {
            cardView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    };
}
