/*
 * Builds a selectable tile whose text, icon, subtitle and background all come from the widget's
 * property map. getView inflates the layout, binds the child views and fixes orientation, height
 * and btnType. applyProperties then fills in text, fonts, icon and subtitle, and applies the
 * unselected look. setSelected switches between two looks, each a LayerDrawable assembled from
 * GradientDrawables and set as the container background. btnText, iv and btnSubTitle are bound
 * only when IMG_POSITION is configured, and rlLayoutConatiner only in getView, so the styling
 * methods depend on getView having run first.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.ContentAlignment;
import com.i2c.mobile.base.enums.TextGravity;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;

/**
 * Represents selector widget.
 *
 */
public class SelectorButtonWidget extends AbstractWidget {

    /**
     * Compared case-insensitively with the CONTENT_ORIENTATION property value to decide whether
     * the icon and text sit side by side.
     */
    private static final String CONTENT_ORIENTATION_HORIZONTAL = "h";
    /**
     * btnType value for an icon-only tile; getView sets it when IMG_POSITION is center, and
     * applyProperties then styles only the icon.
     */
    private static final String image = "Image";
    private static final String both = "Both";
    private static final String LEFT = "left";
    private static final String RIGHT = "right";
    private static final String TOP = "top";
    private static final String BOTTOM = "bottom";
    private static final String CENTER = "center";
    private static final String TAG_COLOR = "color";
    /**
     * Views bound in getView. btnText, iv and btnSubTitle stay null unless IMG_POSITION is
     * configured; rlLayoutConatiner is always bound and receives every background.
     */
    private LinearLayout llContentContainer;
    private RelativeLayout rlLayoutConatiner;
    private TextView btnText, btnSubTitle;
    private String imgPosition;
    private ImageView iv;
    private ImageView rightArrow;

    boolean flag = false;
    /**
     * Holds the last value passed to setSelected and is reported by isSelected; it changes nothing
     * by itself.
     */
    boolean selected = false;
    /**
     * Null until getView runs; it becomes "Both" when IMG_POSITION is configured and "Image" when
     * that position is center. A null value takes the text branch in applyProperties.
     */
    private String btnType = null;
    /**
     * Starts at 6 and is overwritten with dpToPx(6) before use in the unbordered shadow path of
     * onResetButton.
     */
    private int margin = 6;

    public SelectorButtonWidget(Context context, Map<String, String> map, BaseFragment fragment) {
        super(context, map, fragment);
    }

    /**
     * True only when CONTENT_ORIENTATION exists and equals "h", ignoring case. In single-column
     * mode getView writes this property itself, so the check also reflects that forced value.
     */
    private boolean isContentOrientationHorizontal() {
        return isPropertyConfigured(PropertyId.CONTENT_ORIENTATION.getPropertyId())
                && CONTENT_ORIENTATION_HORIZONTAL.equalsIgnoreCase((getPropertyValue(PropertyId.CONTENT_ORIENTATION.getPropertyId())));
    }

    /**
     * When BUTTON_HEIGHT is configured, getView sets the height from it and setHeight leaves the
     * height alone.
     */
    private boolean isHeightAvailable() {
        return isPropertyConfigured(PropertyId.BUTTON_HEIGHT.getPropertyId());
    }

    /**
     * Applies the unselected look: text, subtitle and icon colours, the unselected icon, and a
     * fresh background. Text views and icon are null-checked here, but rlLayoutConatiner is used
     * unconditionally. Color.parseColor throws IllegalArgumentException on a malformed colour
     * string.
     */
    @SuppressWarnings("deprecation")
    private void onResetButton() {
        if (btnText != null && isPropertyConfigured(PropertyId.TEXT_COLOR_UNSELECTED.getPropertyId()))
            btnText.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR_UNSELECTED.getPropertyId())));

        if (btnSubTitle != null && isPropertyConfigured(PropertyId.LBL_TEXT_COLOR.getPropertyId())
                && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.LBL_TEXT_COLOR.getPropertyId())))
            btnSubTitle.setTextColor(Color.parseColor(getPropertyValue(PropertyId.LBL_TEXT_COLOR.getPropertyId())));
        if (iv != null && isPropertyConfigured(PropertyId.UNSELECTED_IMG_COLOR.getPropertyId()))
            iv.setColorFilter(Color.parseColor(getPropertyValue(PropertyId.UNSELECTED_IMG_COLOR.getPropertyId())));

        // Stays 0 (square corners) unless CORNER_RADIUS is set; the value is scaled through
        // widthAdjustment and shared by every layer below.
        float cornerRadius = 0;
        if (isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId())
                && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId()))) {
            String corners = getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId());
            cornerRadius = widthAdjustment(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId()));
        }

        // Restores the unselected icon, which onWidgetSelected may have replaced. getIdentifier
        // returns 0 when no drawable has that name, and the imgRes > 0 test then skips the swap.
        if (isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId())) {
            String imgName = getPropertyValue(PropertyId.IMG_NAME.getPropertyId());
            int imgRes = getResources().getIdentifier(imgName, "drawable",
                    context.getPackageName());
            if (iv != null && imgRes > 0) {
                Drawable d = getContext().getResources().getDrawable(imgRes);
                iv.setImageDrawable(d);
            }
        }

        LayerDrawable layerDrawable;

        // BORDER_WIDTH must parse as an integer, or Integer.parseInt throws NumberFormatException.
        // The border is drawn by painting bgDrawable in the border colour at full size and
        // insetting the upper layers by the border width, so only a ring of it shows.
        if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId()) && Integer.parseInt(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId())) > 0) {
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setCornerRadius(cornerRadius);
            if (isPropertyConfigured(PropertyId.BORDER_COLOR.getPropertyId())) bgDrawable.setColor(Color.parseColor(getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId())));

            GradientDrawable foregroundDrawable = new GradientDrawable();
            foregroundDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
            foregroundDrawable.setCornerRadius(cornerRadius);
            // Splits the colour list on commas. One entry gives a solid fill and two give a
            // bottom-left to top-right gradient. Three entries become five stops with the first
            // repeated three times: "#000000,#777777,#FFFFFF" gives [c0,c0,c0,c1,c2], so the first
            // colour is solid across about half the tile. Four or more entries set no colour.
            if (isPropertyConfigured(PropertyId.UNSELECTED_BG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.UNSELECTED_BG_COLOR.getPropertyId()))) {
                String colors = getPropertyValue(PropertyId.UNSELECTED_BG_COLOR.getPropertyId());
                String[] colSplit = colors.split(",");
                if (colSplit.length == 1) {
                    foregroundDrawable.setColor(Color.parseColor(colors));
                } else if (colSplit.length == 2) {
                    foregroundDrawable.setColors(new int[]{Color.parseColor(colSplit[0]), Color.parseColor(colSplit[1])});
                } else if (colSplit.length == 3) {
                    foregroundDrawable.setColors(new int[]{Color.parseColor(colSplit[0]), Color.parseColor(colSplit[0]), Color.parseColor(colSplit[0]), Color.parseColor(colSplit[1]), Color.parseColor(colSplit[2])});
                }
            } else {
                // With a border but no unselected background colour, the face defaults to white so
                // the border ring still stands out.
                foregroundDrawable.setColor(Color.parseColor("#FFFFFF"));
            }

            // Border thickness in pixels after scaling; it is reused as the inset for every layer
            // above the border.
            int border = widthAdjustment(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId()));
            // A shadow is drawn only when IS_SHADOW_VISIBLE is exactly "1"; any other value,
            // including "true", gives the plain layers.
            if (isPropertyConfigured(PropertyId.IS_SHADOW_VISIBLE.getPropertyId()) && "1".equals(getPropertyValue(PropertyId.IS_SHADOW_VISIBLE.getPropertyId()))) {
                // colors[1] stays 0, which is fully transparent, so the shadow fades from
                // SHADOW_COLOR at the bottom to nothing at the top. Without SHADOW_COLOR both ends
                // are 0 and the shadow cannot be seen.
                int[] colors = new int[2];
                if (isPropertyConfigured(PropertyId.SHADOW_COLOR.getPropertyId()))
                    colors[0] = Color.parseColor(getPropertyValue(PropertyId.SHADOW_COLOR.getPropertyId()));
                GradientDrawable shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
                shadowDrawable.setCornerRadius(cornerRadius);
                shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                // Layers are painted bottom to top: border, shadow, face. With border 2 the shadow
                // is inset 2 on every side and the face is inset 9, 2, 9, 9, so a 7 px band of
                // shadow shows left, right and below.
                Drawable[] layerList = {bgDrawable, shadowDrawable, foregroundDrawable};
                layerDrawable = new LayerDrawable(layerList);
                layerDrawable.setLayerInset(0, 0, 0, 0, 0);
                layerDrawable.setLayerInset(1, border, border, border, border);
                layerDrawable.setLayerInset(2, border + 7, border + 0, border + 7, border + 7);
            } else {
                Drawable[] layerList = {bgDrawable, foregroundDrawable};
                layerDrawable = new LayerDrawable(layerList);
                layerDrawable.setLayerInset(0, 0, 0, 0, 0);
                layerDrawable.setLayerInset(1, border, border, border, border);
            }

        } else {
            // Without a border there is no border layer, and the face alone carries the fill and
            // rounded corners.
            GradientDrawable foregroundDrawable = new GradientDrawable();
            foregroundDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
            foregroundDrawable.setCornerRadius(cornerRadius);
            if (isPropertyConfigured(PropertyId.UNSELECTED_BG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.UNSELECTED_BG_COLOR.getPropertyId()))) {

                String colors = getPropertyValue(PropertyId.UNSELECTED_BG_COLOR.getPropertyId());
                String[] colSplit = colors.split(",");
                if (colSplit.length == 1) {
                    foregroundDrawable.setColor(Color.parseColor(colors));
                } else if (colSplit.length == 2) {
                    foregroundDrawable.setColors(new int[]{Color.parseColor(colSplit[0]), Color.parseColor(colSplit[1])});
                } else if (colSplit.length == 3) {
                    foregroundDrawable.setColors(new int[]{Color.parseColor(colSplit[0]), Color.parseColor(colSplit[0]), Color.parseColor(colSplit[0]), Color.parseColor(colSplit[1]), Color.parseColor(colSplit[2])});
                }

            }
            // In this unbordered shadow case the layer list holds only the face, inset 7 px on the
            // left, right and bottom. The raised look comes from the container's 6 dp margins and
            // 5 dp elevation set below.
            if (isPropertyConfigured(PropertyId.IS_SHADOW_VISIBLE.getPropertyId()) && "1".equals(getPropertyValue(PropertyId.IS_SHADOW_VISIBLE.getPropertyId()))) {
                int[] colors = new int[2];
                if (isPropertyConfigured(PropertyId.SHADOW_COLOR.getPropertyId()))
                    colors[0] = Color.parseColor(getPropertyValue(PropertyId.SHADOW_COLOR.getPropertyId()));
                GradientDrawable shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
                shadowDrawable.setCornerRadius(cornerRadius);
                shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                Drawable[] layerList = {foregroundDrawable};
                layerDrawable = new LayerDrawable(layerList);
                layerDrawable.setLayerInset(0, 7, 0, 7, 7);

                // Replaces the container's layout params with MATCH_PARENT FrameLayout params and
                // 6 dp margins on every side, which leaves space around the elevated container.
                // onWidgetSelected never undoes this, so it persists after selection.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                margin = BaseMethods.dpToPx(6);
                params.setMargins(margin, margin, margin, margin);
                rlLayoutConatiner.setLayoutParams(params);
                rlLayoutConatiner.setElevation(BaseMethods.dpToPx(5));
            } else {
                Drawable[] layerList = {foregroundDrawable};
                layerDrawable = new LayerDrawable(layerList);
                layerDrawable.setLayerInset(0, 0, 0, 0, 0);
            }

        }

        // The background is replaced as a whole on every call, so switching back and forth never
        // stacks old layers.
        rlLayoutConatiner.setBackground(layerDrawable);

        if (flag) {


            flag = false;
        }
    }

    /**
     * Applies the selected look, following onResetButton but reading the SELECTED_* properties.
     * btnText, btnSubTitle and iv are used without null checks, so they must be bound
     * (IMG_POSITION configured) whenever the matching selected properties are set.
     */
    @SuppressWarnings("deprecation")
    private void onWidgetSelected() {
        if (isPropertyConfigured(PropertyId.SELECTED_TEXT_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.SELECTED_TEXT_COLOR.getPropertyId())))
            btnText.setTextColor(Color.parseColor(getPropertyValue(PropertyId.SELECTED_TEXT_COLOR.getPropertyId())));

        if (isPropertyConfigured(PropertyId.SELECTED_LBL_TEXT_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.SELECTED_LBL_TEXT_COLOR.getPropertyId())))
            btnSubTitle.setTextColor(Color.parseColor(getPropertyValue(PropertyId.SELECTED_LBL_TEXT_COLOR.getPropertyId())));

        // The drawable name must be non-empty and must resolve to a resource id above 0 before the
        // image is loaded; otherwise the current icon stays.
        if (isPropertyConfigured(PropertyId.SELECTED_IMG_NAME.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.SELECTED_IMG_NAME.getPropertyId()))
                && getResources().getIdentifier(getPropertyValue(PropertyId.SELECTED_IMG_NAME.getPropertyId()), "drawable", context.getPackageName()) > 0) {
            String imgName = getPropertyValue(PropertyId.SELECTED_IMG_NAME.getPropertyId());
            int imgRes = getResources().getIdentifier(imgName, "drawable",
                    context.getPackageName());
            Drawable d = getContext().getResources().getDrawable(imgRes);

            // Bounds follow the same position table as setImgBounds, but they are keyed on
            // SELECTED_IMG_POSITION. When that property is absent the left values apply, and an
            // unrecognised position leaves the bounds unchanged.
            if (isPropertyConfigured(PropertyId.SELECTED_IMG_POSITION.getPropertyId())) {
                String selImgPosition = getPropertyValue(PropertyId.SELECTED_IMG_POSITION.getPropertyId());
                if (LEFT.equals(selImgPosition))
                    d.setBounds(40, 40, 0, 0);
                else if (RIGHT.equals(selImgPosition))
                    d.setBounds(0, 40, 40, 0);
                else if (TOP.equals(selImgPosition))
                    d.setBounds(0, 40, 0, 0);
                else if (BOTTOM.equals(selImgPosition))
                    d.setBounds(0, 0, 0, 40);
                else if (CENTER.equals(selImgPosition))
                    d.setBounds(0, 0, 0, 0);
            } else {
                d.setBounds(40, 40, 0, 0);
            }

            iv.setImageDrawable(d);

        }
        if (isPropertyConfigured(PropertyId.SELECTED_IMG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.SELECTED_IMG_COLOR.getPropertyId())))
            iv.setColorFilter(Color.parseColor(getPropertyValue(PropertyId.SELECTED_IMG_COLOR.getPropertyId())));

        // Same radius rule as the unselected look, so both states share the same corner shape.
        float cornerRadius = 0;
        if (isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId()))) {
            String corners = getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId());
            cornerRadius = widthAdjustment(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId()));

        }
        LayerDrawable layerDrawable;


        // Same layering as the unselected bordered case, but the ring colour comes from
        // SELECTED_BORDER_COLOR.
        if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId()) && Integer.parseInt(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId())) > 0) {

            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setCornerRadius(cornerRadius);
            if (isPropertyConfigured(PropertyId.SELECTED_BORDER_COLOR.getPropertyId()))
                bgDrawable.setColor(Color.parseColor(getPropertyValue(PropertyId.SELECTED_BORDER_COLOR.getPropertyId())));

            GradientDrawable foregroundDrawable = new GradientDrawable();
            foregroundDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
            foregroundDrawable.setCornerRadius(cornerRadius);
            // Same one, two or three colour rule as the unselected face; the face falls back to
            // white when SELECTED_BG_COLOR is absent or empty.
            if (isPropertyConfigured(PropertyId.SELECTED_BG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.SELECTED_BG_COLOR.getPropertyId()))) {
                String colors = getPropertyValue(PropertyId.SELECTED_BG_COLOR.getPropertyId());
                String[] colSplit = colors.split(",");

                if (colSplit.length == 1) {
                    foregroundDrawable.setColor(Color.parseColor(colors));
                } else if (colSplit.length == 2) {
                    foregroundDrawable.setColors(new int[]{Color.parseColor(colSplit[0]), Color.parseColor(colSplit[1])});
                } else if (colSplit.length == 3) {
                    foregroundDrawable.setColors(new int[]{Color.parseColor(colSplit[0]), Color.parseColor(colSplit[0]), Color.parseColor(colSplit[0]), Color.parseColor(colSplit[1]), Color.parseColor(colSplit[2])});
                }

            } else {
                foregroundDrawable.setColor(Color.parseColor("#FFFFFF"));
            }

            int border = widthAdjustment(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId()));
            // The shadow colour comes from SELECTED_SHADOW_COLOR; the top end of the gradient is
            // again transparent.
            if (isPropertyConfigured(PropertyId.IS_SHADOW_VISIBLE.getPropertyId()) && "1".equals(getPropertyValue(PropertyId.IS_SHADOW_VISIBLE.getPropertyId()))) {
                int[] colors = new int[2];
                if (isPropertyConfigured(PropertyId.SELECTED_SHADOW_COLOR.getPropertyId()))
                    colors[0] = Color.parseColor(getPropertyValue(PropertyId.SELECTED_SHADOW_COLOR.getPropertyId()));
                GradientDrawable shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
                shadowDrawable.setCornerRadius(cornerRadius);
                shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

                Drawable[] layerList = {bgDrawable, shadowDrawable, foregroundDrawable};
                layerDrawable = new LayerDrawable(layerList);

                layerDrawable.setLayerInset(0, 0, 0, 0, 0);
                layerDrawable.setLayerInset(1, border, border, border, border);
                layerDrawable.setLayerInset(2, border + 7, border + 0, border + 7, border + 7);
            } else {
                Drawable[] layerList = {bgDrawable, foregroundDrawable};
                layerDrawable = new LayerDrawable(layerList);

                layerDrawable.setLayerInset(0, 0, 0, 0, 0);
                layerDrawable.setLayerInset(1, border, border, border, border);
            }
        } else {

            // Without a border and without SELECTED_BG_COLOR, the face gets no colour at all here,
            // unlike the bordered case, which defaults to white.
            GradientDrawable foregroundDrawable = new GradientDrawable();
            foregroundDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
            foregroundDrawable.setCornerRadius(cornerRadius);
            if (isPropertyConfigured(PropertyId.SELECTED_BG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.SELECTED_BG_COLOR.getPropertyId()))) {
                String colors = getPropertyValue(PropertyId.SELECTED_BG_COLOR.getPropertyId());
                String[] colSplit = colors.split(",");

                if (colSplit.length == 1) {
                    foregroundDrawable.setColor(Color.parseColor(colors));
                } else if (colSplit.length == 2) {
                    foregroundDrawable.setColors(new int[]{Color.parseColor(colSplit[0]), Color.parseColor(colSplit[1])});
                } else if (colSplit.length == 3) {
                    foregroundDrawable.setColors(new int[]{Color.parseColor(colSplit[0]), Color.parseColor(colSplit[0]), Color.parseColor(colSplit[0]), Color.parseColor(colSplit[1]), Color.parseColor(colSplit[2])});
                }
            }


            // Unlike the unselected unbordered case, the shadow is added as a real layer below a
            // face inset 7 px on the left, right and bottom. The container margins and elevation
            // set earlier by onResetButton are left as they were.
            if (isPropertyConfigured(PropertyId.IS_SHADOW_VISIBLE.getPropertyId()) && "1".equals(getPropertyValue(PropertyId.IS_SHADOW_VISIBLE.getPropertyId()))) {
                int[] colors = new int[2];
                if (isPropertyConfigured(PropertyId.SELECTED_SHADOW_COLOR.getPropertyId()))
                    colors[0] = Color.parseColor(getPropertyValue(PropertyId.SELECTED_SHADOW_COLOR.getPropertyId()));
                GradientDrawable shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
                shadowDrawable.setCornerRadius(cornerRadius);
                shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                Drawable[] layerList = {shadowDrawable, foregroundDrawable};
                layerDrawable = new LayerDrawable(layerList);
                layerDrawable.setLayerInset(0, 0, 0, 0, 0);
                layerDrawable.setLayerInset(1, 7, 0, 7, 7);
            } else {
                Drawable[] layerList = {foregroundDrawable};
                layerDrawable = new LayerDrawable(layerList);
                layerDrawable.setLayerInset(0, 0, 0, 0, 0);

            }
        }
        rlLayoutConatiner.setBackground(layerDrawable);
    }

    /**
     * Acts only when LBL_ALIGNMENT is set. It first pads the text away from the icon for the given
     * position, then maps the alignment string to a gravity through TextGravity.
     */
    private void setButtonGravity(String position) {
        if (isPropertyConfigured(PropertyId.LBL_ALIGNMENT.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.LBL_ALIGNMENT.getPropertyId()))) {
            setTextPadding(position);
            btnText.setGravity(TextGravity.getEnum(getPropertyValue(PropertyId.LBL_ALIGNMENT.getPropertyId())));
        }
    }

    /**
     * Reads the imgPosition field and ignores any argument. Each position writes fixed pixel
     * values in left, top, right, bottom order. When IMG_POSITION is unconfigured the left values
     * apply, and an unknown position string leaves the bounds unchanged.
     */
    private void setImgBounds(Drawable d) {
        if (isPropertyConfigured(PropertyId.IMG_POSITION.getPropertyId())) {
            if (LEFT.equals(imgPosition))
                d.setBounds(40, 40, 0, 0);
            else if (RIGHT.equals(imgPosition))
                d.setBounds(0, 40, 40, 0);
            else if (TOP.equals(imgPosition))
                d.setBounds(0, 40, 0, 0);
            else if (BOTTOM.equals(imgPosition))
                d.setBounds(0, 0, 0, 40);
            else if (CENTER.equals(imgPosition))
                d.setBounds(0, 0, 0, 0);
        } else {
            d.setBounds(40, 40, 0, 0);
        }
    }

    /**
     * Pads only the side of the text that faces the icon and zeroes the other three; center
     * removes all padding. Horizontal tiles use width scaling plus 10 px, so a spacing of "8"
     * gives widthAdjustment("8") + 10. Vertical tiles use height scaling with no extra. Without
     * IMAGE_TXT_SPACING the padding is untouched.
     */
    private void setTextPadding(String position) {
        if (isPropertyConfigured(PropertyId.IMAGE_TXT_SPACING.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.IMAGE_TXT_SPACING.getPropertyId()))) {
            int textSpace = 0;
            if (isContentOrientationHorizontal()) {
                textSpace = widthAdjustment((getPropertyValue(PropertyId.IMAGE_TXT_SPACING.getPropertyId()))) + 10;
            } else {
                textSpace = heightAdjustment((getPropertyValue(PropertyId.IMAGE_TXT_SPACING.getPropertyId())));
            }
            if (LEFT.equals(position))
                btnText.setPadding(textSpace, 0, 0, 0);
            else if (RIGHT.equals(position))
                btnText.setPadding(0, 0, textSpace, 0);
            else if (TOP.equals(position))
                btnText.setPadding(0, textSpace, 0, 0);
            else if (BOTTOM.equals(position))
                btnText.setPadding(0, 0, 0, textSpace);
            else if (CENTER.equals(position))
                btnText.setPadding(0, 0, 0, 0);
        }
    }


    /**
     * Defaults imgPosition to "top" before reading IMG_POSITION, so setImgBounds and
     * setTextPadding always receive a position string.
     */
    @Override
    protected void applyProperties() {
        super.applyProperties();

        imgPosition = "top";
        if (isPropertyConfigured(PropertyId.IMG_POSITION.getPropertyId()))
            imgPosition = getPropertyValue(PropertyId.IMG_POSITION.getPropertyId());

        // The text branch styles the label and also applies the unselected look, so a freshly
        // built tile starts unselected. Icon-only tiles skip onResetButton and get no background
        // here.
        if (!image.equalsIgnoreCase(btnType)) {
            onResetButton();
            setButtonGravity(imgPosition);
            if (isPropertyConfigured(PropertyId.BTN_MSG_ID.getPropertyId())) {
                btnText.setText(BaseMethods.replaceNextLineChar(getPropertyValue(PropertyId.BTN_MSG_ID.getPropertyId())));
            }
            if (!image.equalsIgnoreCase(btnType)) {
                if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId())) {
                    btnText.setTextSize(textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));
                }
            }

            if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.FONT_NAME.getPropertyId()))) {
                btnText.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId())));
            }


            // The icon gets its bounds before it is attached. Gravity is applied again because
            // setButtonGravity also sets the text padding for the icon position.
            if (isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.IMG_NAME.getPropertyId()))) {
                Drawable d = getDrawable(getPropertyValue(PropertyId.IMG_NAME.getPropertyId()));
                setImgBounds(d);
                if (iv != null)
                    iv.setImageDrawable(d);
                setButtonGravity(imgPosition);
            }

            // Horizontal tiles always pad the text on its left and centre it vertically. This
            // overrides the gravity set from LBL_ALIGNMENT above.
            if (isContentOrientationHorizontal()) {
                setTextPadding(LEFT);
                btnText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            }
        } else {
            // Icon-only tiles load only the image; text, fonts and background are not touched.
            if (isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId())) {
                Drawable d = getDrawable(getPropertyValue(PropertyId.IMG_NAME.getPropertyId()));
                setImgBounds(d);
                if (iv != null)
                    iv.setImageDrawable(d);
            }
        }
        // The subtitle is shown only when IS_SUBTITLE_VISIBLE is exactly "1" and is otherwise set
        // to GONE.
        if (btnSubTitle != null) {
            if (isPropertyConfigured(PropertyId.IS_SUBTITLE_VISIBLE.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.IS_SUBTITLE_VISIBLE.getPropertyId()))
                    && "1".equals(getPropertyValue(PropertyId.IS_SUBTITLE_VISIBLE.getPropertyId()))) {
                btnSubTitle.setVisibility(View.VISIBLE);
                if (isPropertyConfigured(PropertyId.LBL_FONT_SIZE.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.LBL_FONT_SIZE.getPropertyId())))
                    btnSubTitle.setTextSize(textSizeAdjustment(PropertyId.LBL_FONT_SIZE.getPropertyId()));

                if (isPropertyConfigured(PropertyId.LBL_FONT.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.LBL_FONT.getPropertyId())))
                    btnSubTitle.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.LBL_FONT.getPropertyId())));

                if (isPropertyConfigured(PropertyId.LBL_TEXT_ALIGNMENT.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.LBL_TEXT_ALIGNMENT.getPropertyId()))) {
                    btnSubTitle.setGravity(TextGravity.getEnum(getPropertyValue(PropertyId.LBL_TEXT_ALIGNMENT.getPropertyId())));
                }
                // The four comma-separated values are applied as padding, with left and right
                // scaled by width and top and bottom by height. "4,2,4,2" gives
                // widthAdjustment("4"), heightAdjustment("2"), widthAdjustment("4"),
                // heightAdjustment("2"). Any other count is ignored.
                if (isPropertyConfigured(PropertyId.LBL_WIDGET_MARGIN.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.LBL_WIDGET_MARGIN.getPropertyId())))
                    if (!BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.LBL_WIDGET_MARGIN.getPropertyId()))) {
                        final String margin = getPropertyValue(PropertyId.LBL_WIDGET_MARGIN.getPropertyId());
                        final String margins[] = margin.split(",");
                        if (margins.length == 4)
                            btnSubTitle.setPadding(widthAdjustment(margins[0]), heightAdjustment(margins[1]), widthAdjustment(margins[2]), heightAdjustment(margins[3]));
                    }
                // The subtitle text source, in order: non-empty shared data from the fragment's
                // callback, then a CacheManager entry under the same key. A configured LBL_MSG_ID
                // below overwrites either.
                if (isPropertyConfigured(PropertyId.SOURCE.getPropertyId())) {
                    if (parentFragment != null && parentFragment.baseModuleCallBack != null && !BaseMethods.isNullOrEmptyString(parentFragment.baseModuleCallBack.getWidgetSharedData(getPropertyValue(PropertyId.SOURCE.getPropertyId())))) {
                        btnSubTitle.setText(parentFragment.baseModuleCallBack.getWidgetSharedData(getPropertyValue(PropertyId.SOURCE.getPropertyId())));
                    } else if (CacheManager.getInstance().getWidgetData().containsKey(getPropertyValue(PropertyId.SOURCE.getPropertyId()))) {
                        btnSubTitle.setText((CacheManager.getInstance().getWidgetData().containsKey(getPropertyValue(PropertyId.SOURCE.getPropertyId()))) ? (CharSequence) CacheManager.getInstance().getWidgetData().get(getPropertyValue(PropertyId.SOURCE.getPropertyId())) : "");
                    }
                }
                if (isPropertyConfigured(PropertyId.LBL_MSG_ID.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId())))
                    btnSubTitle.setText(getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()));

                // "-1" means keep the TextView's default line limit. Other values must be
                // integers, or parseInt throws.
                if (isPropertyConfigured(PropertyId.MAX_LINES.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.MAX_LINES.getPropertyId())) && !"-1".equals(getPropertyValue(PropertyId.MAX_LINES.getPropertyId())))
                    btnSubTitle.setMaxLines(Integer.parseInt(getPropertyValue(PropertyId.MAX_LINES.getPropertyId())));

                // The configured line height is scaled by height, converted from pixels to dp, and
                // passed as the extra line spacing with a multiplier of 1.
                if (isPropertyConfigured(PropertyId.LINE_HEIGHT.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.LINE_HEIGHT.getPropertyId())))
                    btnSubTitle.setLineSpacing(convertPixelsToDp(heightAdjustment(getPropertyValue(PropertyId.LINE_HEIGHT.getPropertyId())), context), 1);
            } else btnSubTitle.setVisibility(View.GONE);
        }

    }

    /**
     * Returns null when IMG_POSITION was not configured, because iv is bound only in that case.
     */
    public ImageView getImageView() {
        return iv;
    }

    /**
     * The spoken label comes from ITEM_DESCRIPTION first, then the non-empty button text, then the
     * superclass label.
     */
    @Override
    protected String getTalkBackLabel() {
        if (isPropertyConfigured(PropertyId.ITEM_DESCRIPTION.getPropertyId())) {
            return getPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId());
        } else if (btnText != null && !BaseMethods.isNullOrEmptyString(btnText.getText().toString())) {
            return btnText.getText().toString();
        }
        return super.getTalkBackLabel();
    }

    /**
     * Inflates without a parent, binds the containers and decides which child views take part. In
     * single-column mode, except for Shortcut widgets, it writes a horizontal CONTENT_ORIENTATION
     * into the properties, so every later orientation check sees horizontal.
     */
    @Override
    protected View getView() {

        View view = getLayoutInflater().inflate(R.layout.button_selector_widget, null);
        rlLayoutConatiner = (RelativeLayout) view.findViewById(R.id.rlLayoutConatiner);
        llContentContainer = (LinearLayout) view.findViewById(R.id.llMenuView);
        rightArrow = (ImageView) view.findViewById(R.id.rightArrow);

        if(BaseMethods.isSingleColumn()&&!"Shortcut".equals(getWidgetTypeId())){
            putPropertyValue(PropertyId.CONTENT_ORIENTATION.getPropertyId(), ContentAlignment.HORIZONTAL.getKey());
            llContentContainer.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            llContentContainer.setGravity(Gravity.NO_GRAVITY);
        }

        if (isPropertyConfigured(PropertyId.CONTENT_ORIENTATION.getPropertyId()))
            llContentContainer.setOrientation(ContentAlignment.getEnum(getPropertyValue(PropertyId.CONTENT_ORIENTATION.getPropertyId())));

        // Adds 10 to BUTTON_HEIGHT before scaling, so "50" becomes heightAdjustment("60.0"). A
        // non-numeric value makes Float.parseFloat throw.
        if (isHeightAvailable()) {
            Float heightVal = Float.parseFloat(getPropertyValue(PropertyId.BUTTON_HEIGHT.getPropertyId())) + 10;
            llContentContainer.getLayoutParams().height = heightAdjustment(String.valueOf(heightVal));
            llContentContainer.invalidate();
        }
        // Only this block binds btnText, iv and btnSubTitle and sets btnType. Without IMG_POSITION
        // those fields stay null and btnType stays null.
        if (isPropertyConfigured(PropertyId.IMG_POSITION.getPropertyId())) {
            btnText = (TextView) llContentContainer.findViewById(R.id.txtMenuName);
            iv = (ImageView) llContentContainer.findViewById(R.id.imgMenuIcon);
            btnSubTitle = (TextView) llContentContainer.findViewById(R.id.txtSubTitle);
            llContentContainer.setVisibility(View.VISIBLE);
            btnText.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);
            btnType = both;
            // In horizontal layout the text takes the leftover width through weight 1. In single
            // column the icon gets a fixed 40 dp width; otherwise it gets a 10 dp start margin.
            if (isContentOrientationHorizontal()) {
                rlLayoutConatiner.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
                lp.gravity = Gravity.CENTER_VERTICAL;
                if(BaseMethods.isSingleColumn()&&!"Shortcut".equals(getWidgetTypeId()))  {
                    iv.getLayoutParams().width = BaseMethods.dpToPx(40);
                }else lp.setMarginStart(BaseMethods.dpToPx(10));
                btnText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                ((LinearLayout.LayoutParams) btnText.getLayoutParams()).weight = 1;
                ((LinearLayout.LayoutParams) btnText.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
            }

            // A center position means an icon-only tile: the text is hidden, the icon wraps its
            // content and the height is fixed at heightAdjustment("70"), replacing any
            // BUTTON_HEIGHT value.
            if (CENTER.equalsIgnoreCase(getPropertyValue(PropertyId.IMG_POSITION.getPropertyId()))) {
                btnType = image;
                btnText.setVisibility(View.GONE);
                iv.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                iv.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                llContentContainer.getLayoutParams().height = heightAdjustment("70");
                iv.invalidate();
                llContentContainer.invalidate();
            }
        }

        // Each tag joins a role prefix with vcId and widgetId. The container and this widget share
        // the same "Button:" tag.
        if (btnText != null)
            btnText.setTag("Label:" + vcId + widgetId);
        if (iv != null)
            iv.setTag("Image:" + vcId + widgetId);
        if (llContentContainer != null)
            llContentContainer.setTag("SelectorItem" + vcId + widgetId);
        rlLayoutConatiner.setTag("Button:" + vcId + widgetId);
        this.setTag("Button:" + vcId + widgetId);

        // Returns the inner container rather than the inflated root, so only the container is
        // shown and styled.
        return rlLayoutConatiner;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * The label goes to the text view when it is visible. Otherwise it goes to the icon, but only
     * if IMG_NAME is configured. Either way the view is announced with the Button role.
     */
    @Override
    public void setAccessibilityData() {
        super.setAccessibilityData();
        String talkBackLabel = getTalkBackLabel();
        if (btnText != null && !BaseMethods.isNullOrEmptyString(talkBackLabel) && btnText.getVisibility() == View.VISIBLE) {
            btnText.setContentDescription(talkBackLabel);
            BaseMethods.setViewRole(btnText, Button.class.getName());
        } else if (iv != null && isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId())) {
            iv.setContentDescription(talkBackLabel);
            BaseMethods.setViewRole(iv, Button.class.getName());
        }
    }

    /**
     * Requires btnSubTitle to be bound, which happens only when IMG_POSITION is configured.
     */
    public void setBtnSubTitle(String title) {
        btnSubTitle.setText(title);
    }

    /**
     * Does nothing when BUTTON_HEIGHT is configured, so the configured height wins over a height
     * passed in at runtime.
     */
    public void setHeight(String height) {
        if (llContentContainer != null && !isHeightAvailable()) {
            llContentContainer.getLayoutParams().height = heightAdjustment(height);
            llContentContainer.invalidate();
        }
    }

    public void setImageIcon(Drawable image) {
        iv.setImageDrawable(image);
    }

    /**
     * Takes effect only in horizontal layout: it centres the icon and text and removes the 10 dp
     * start margin set in getView.
     */
    public void setItemsCenterAlign() {

        if (isContentOrientationHorizontal()) {
            rlLayoutConatiner.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
            lp.gravity = Gravity.CENTER;
            lp.setMarginStart(BaseMethods.dpToPx(0));
            btnText.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Stores the flag and then rebuilds the whole look, so calling it twice with the same value
     * only repeats the same styling.
     */
    @Override
    public void setSelected(boolean select) {
        selected = select;
        if (select) {
            onWidgetSelected();
        } else {
            onResetButton();
        }
    }

    /**
     * Line-break markers are converted through replaceNextLineChar, as in applyProperties. btnText
     * must be bound.
     */
    public void setText(String label) {
        btnText.setText(BaseMethods.replaceNextLineChar(label));
    }
    /**
     * Has an effect only in single-column mode for non-Shortcut widgets; elsewhere the arrow's
     * visibility is left as the layout set it.
     */
    public void showRightArrow(boolean show) {
        if(BaseMethods.isSingleColumn()&&!"Shortcut".equals(getWidgetTypeId())){
            rightArrow.setVisibility(show?View.VISIBLE:View.GONE);
           }
    }

}
