/*
 * Builds a configurable Android button from a property map. getView inflates a layout, binds the
 * text, image and right-text views that match the configured background, border, message, image
 * and position, and records in btnType whether the button shows text, an image or both.
 * applyProperties paints the starting look. Each state is painted by rebuilding GradientDrawable
 * layers from corner, border and color properties: resetButton for normal, disableButton for
 * inactive, onClickHandle for pressed, and highlighted and selected variants, which setButtonState
 * picks by state number. One touch listener shows the pressed look on down and, on release,
 * delivers a single click through the flag field and blocks the layout for a second. getView must
 * run before any painter, since they all use the views it binds.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.i2c.mobile.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.TextEllipsize;
import com.i2c.mobile.base.enums.TextGravity;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;

/**
 * Holds the bound child views and the click state that all painters share. Each painter builds a
 * fresh LayerDrawable and sets it as the layout background instead of editing the current one, so
 * the last painter called decides the look.
 */
public class ButtonWidget extends AbstractWidget {

    /**
     * State numbers accepted by setButtonState. Any other value is still recorded by
     * setCurrentState but changes nothing on screen.
     */
    public static final int IN_ACTIVE_STATE = -1;
    public static final int ACTIVE_STATE = 0;
    public static final int SELECTED_STATE = 1;
    public static final int HIGHLIGHTED_STATE = 2;
    public static final int INACTIVE_HIGHLIGHTED_STATE = 3;
    /**
     * Milliseconds the layout stays disabled after a touch release. A disabled view does not pass
     * touches to its OnTouchListener, so presses in this window are dropped.
     */
    private static final int disableTimer = 1000;
    /**
     * Values of btnType, set by getView: TEXT for a message-only button, BOTH for a message plus
     * an image at a known position, IMAGE for an image-only button. btnType is always compared
     * ignoring case.
     */
    private static final String TEXT = "Text";
    private static final String IMAGE = "Image";
    private static final String BOTH = "Both";
    /**
     * Position values are compared with equals, so a property must match this exact case; for
     * example "Left" matches none of them and falls through every position check.
     */
    private static final String LEFT = "left";
    private static final String RIGHT = "right";
    private static final String TOP = "top";
    private static final String BOTTOM = "bottom";
    private static final String CENTER = "center";
    private static final String NONE = "none";
    /**
     * COMPANION_IMG_POSITION values matched by the switch in getView. Any other value adds no
     * alignment rule, so the companion image keeps its layout-file placement.
     */
    private static final String TOP_LEFT = "topLeft";
    private static final String TOP_RIGHT = "topRight";
    private static final String BOTTOM_LEFT = "bottomLeft";
    private static final String BOTTOM_RIGHT = "bottomRight";
    /**
     * Flag value for yes/no properties. Most checks compare it ignoring case, while a few compare
     * the literal "1" with equals.
     */
    public static final String ONE = "1";
    /**
     * Fill used only by bordered backgrounds when no fill color is configured. Unbordered
     * backgrounds leave the fill unset in the same case.
     */
    private static final String COLOR_WHITE = "#FFFFFF";
    /**
     * Receiver of click callbacks. While it is null, touches still change the look but no click is
     * reported, because the release sets flag to false.
     */
    IWidgetTouchListener touchListener;
    /**
     * Pending-click marker. A touch release sets it, and the first painter that sees it together
     * with a listener clears it and calls onClick.
     */
    boolean flag = false;
    /**
     * Set only by dontDisableinAnyCase. setInActiveState passes it to setEnabled, so once true the
     * inactive look no longer disables the widget.
     */
    private boolean alwaysEnable = false;
    /**
     * True after setEnable(false) or setEnableWithTouch(false). The delayed re-enable posted on
     * touch release checks it before enabling the layout again.
     */
    private boolean layoutDisabled = false;
    /**
     * These views are null until getView binds them. Which TextView and ImageView get bound
     * depends on the configured message, image and IMG_POSITION.
     */
    private ImageView iv;
    private ImageView ivCompanion;
    private RelativeLayout layoutC;
    private TextView tv;
    private TextView tvRight;
    private RelativeLayout relativeLayout;
    private LinearLayout layoutTI;
    /**
     * Stays null when getView matched no layout, for example when text and image are both set but
     * IMG_POSITION is not. genericButtonProperties and the text branch of applyProperties then do
     * nothing for this button.
     */
    private String btnType;
    /**
     * Set only by setManualAccessibilityData. Once isAccessibilityCalledFromVC is true it is never
     * cleared, so every later setAccessibilityData call keeps using manualContentDescription.
     */
    private String manualContentDescription;
    private boolean isAccessibilityCalledFromVC;
    /**
     * Last computed highlight overlay color, kept across presses. A bordered press with no opacity
     * property reuses whatever value this holds, which starts as this initial color.
     */
    private String opacColor = "#0D000000";
    /**
     * Shows the highlighted look on ACTION_DOWN. On ACTION_UP it sets the flag so that
     * resetButton notifies the touch listener, then disables the button and enables it
     * again after disableTimer milliseconds.
     */
    private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // ACTION_DOWN only paints the pressed look. flag is normally already false here,
            // because the previous release's resetButton cleared it, so onClickHandle reports no
            // click.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                onClickHandle();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // The flag must be set before resetButton runs, because resetButton only fires the
                // listener when the flag is set. It clears the flag after firing, so a single
                // release produces one click. A release while no listener is set (a refused Save)
                // leaves no click pending for the next press.
                flag = touchListener != null;
                layoutDisabled = false;
                // The layout is disabled before resetButton runs, so the click callback already
                // sees it blocked. A repeat tap cannot get through until the delayed runnable
                // enables it again.
                relativeLayout.setEnabled(false);
                resetButton();
                // This re-enables the layout after the delay, unless setEnable(false) was applied
                // in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!layoutDisabled) {
                            relativeLayout.setEnabled(true);
                        }
                    }
                }, disableTimer);

            }

            // Returning true consumes every event, including moves and cancels, so no other touch
            // or click handling on the layout receives them.
            return true;
        }
    };
    /**
     * Last value passed to setButtonState or setCurrentState. It is only recorded and never read
     * by the painters.
     */
    private int currentState;

    /**
     * Only delegates to AbstractWidget. The child views stay unbound here and are assigned later
     * by getView.
     */
    public ButtonWidget(Context context, Map<String, String> propertyMap, BaseFragment fragment) {
        super(context, propertyMap, fragment);
    }

    /**
     * Paints the inactive look. It uses the same corner, border and padding rules as resetButton
     * but with the INACTIVE_ border, fill and text colors, then delivers any pending click and
     * reapplies text and image settings through genericButtonProperties.
     */
    private void disableButton() {
        GradientDrawable border = null;
        GradientDrawable background = null;
        float corner = 0f;
        float[] corners = null;
        // CORNER_RADIUS holds either one value for all corners or four comma-separated values. Any
        // other count leaves corner at 0 and corners null, which gives square corners. Example:
        // "8" sets corner to heightAdjustment("8"), and "8,8,0,0" gives four per-corner radii.
        if (isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId()))) {
            String[] cornerArr = getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId()).split(",");
            if (cornerArr.length == 1) {
                corner = heightAdjustment(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId()));
            } else if (cornerArr.length == 4) {
                corners = new float[]{
                        heightAdjustment(cornerArr[0]),
                        heightAdjustment(cornerArr[1]),
                        heightAdjustment(cornerArr[2]),
                        heightAdjustment(cornerArr[3])};
            }
        }
        LayerDrawable layerDrawable;
        // A border is drawn only for a positive integer BORDER_WIDTH. "0" takes the unbordered
        // branch, and a value that is not an integer makes Integer.parseInt throw
        // NumberFormatException.
        if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId()) && Integer.parseInt(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId())) > 0) {
            border = new GradientDrawable();
            if (corners != null) {
                // setCornerRadii takes x and y radius pairs for top-left, top-right, bottom-right
                // and bottom-left, so each configured value is written twice. Example: corners
                // {8,8,0,0} becomes {8,8,8,8,0,0,0,0}, which rounds only the top edge.
                border.setCornerRadii(new float[]{corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3]});
            } else {
                border.setCornerRadius(corner);
            }
            if (isPropertyConfigured(PropertyId.INACTIVE_BORDER_COLOR.getPropertyId())) {
                border.setColor(Color.parseColor(getPropertyValue(PropertyId.INACTIVE_BORDER_COLOR.getPropertyId())));
            }
            background = new GradientDrawable();
            // The orientation only matters when setGradientDrawableColor installs a gradient.
            // Colors then run from the bottom-left corner to the top-right corner.
            background.setOrientation(GradientDrawable.Orientation.BL_TR);
            if (corners != null) {
                background.setCornerRadii(new float[]{corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3]});
            } else {
                background.setCornerRadius(corner);
            }
            if (isPropertyConfigured(PropertyId.INACTIVE_BG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.INACTIVE_BG_COLOR.getPropertyId()))) {
                setGradientDrawableColor(background, getPropertyValue(PropertyId.INACTIVE_BG_COLOR.getPropertyId()));
            } else {
                background.setColor(Color.parseColor(COLOR_WHITE));
            }
            // The border is a full-size layer and the fill is inset by the border width on every
            // side. The border color therefore shows only as a ring of that width around the fill.
            int borderWidth = heightAdjustment(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId()));
            layerDrawable = new LayerDrawable(new Drawable[]{border, background});
            layerDrawable.setLayerInset(0, 0, 0, 0, 0);
            layerDrawable.setLayerInset(1, borderWidth, borderWidth, borderWidth, borderWidth);
        } else {
            background = new GradientDrawable();
            background.setOrientation(GradientDrawable.Orientation.BL_TR);
            if (corners != null) {
                background.setCornerRadii(new float[]{corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3]});
            } else {
                background.setCornerRadius(corner);
            }
            if (isPropertyConfigured(PropertyId.INACTIVE_BG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.INACTIVE_BG_COLOR.getPropertyId()))) {
                setGradientDrawableColor(background, getPropertyValue(PropertyId.INACTIVE_BG_COLOR.getPropertyId()));
            }
            // Without a border the fill is the only layer and uses the whole bounds. If
            // INACTIVE_BG_COLOR is unset, no color is applied to it.
            layerDrawable = new LayerDrawable(new Drawable[]{background});
            layerDrawable.setLayerInset(0, 0, 0, 0, 0);

        }
        // PADDING_LTRB must hold four comma-separated values: left, top, right and bottom, each
        // passed through heightAdjustment. Fewer values make the array indexing throw.
        if (isPropertyConfigured(PropertyId.PADDING_LTRB.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.PADDING_LTRB.getPropertyId()))) {
            String[] padding = getPropertyValue(PropertyId.PADDING_LTRB.getPropertyId()).split(",");
            int paddingLeft = heightAdjustment(padding[0]);
            int paddingTop = heightAdjustment(padding[1]);
            int paddingRight = heightAdjustment(padding[2]);
            int paddingBottom = heightAdjustment(padding[3]);
            relativeLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        relativeLayout.setBackground(layerDrawable);
        // The text color changes only when INACTIVE_TEXT_COLOR is set. Otherwise the text keeps
        // whatever color the previous state gave it.
        if (isPropertyConfigured(PropertyId.INACTIVE_TEXT_COLOR.getPropertyId())) {
            tv.setTextColor(Color.parseColor(getPropertyValue(PropertyId.INACTIVE_TEXT_COLOR.getPropertyId())));
        }
        // a pending click flagged on touch release is delivered once
        if (touchListener != null && flag) {
            flag = false;
            touchListener.onClick(ButtonWidget.this);
        }
        // Runs last so text, font and image settings are applied on top of this look. It may call
        // setText, which also stores the message and refreshes accessibility data.
        genericButtonProperties();
    }

    /**
     * Applies the message, font, line limit, margin, right-text style and image settings that
     * every text-bearing look shares. It does nothing for IMAGE buttons or when getView left
     * btnType null. resetButton, disableButton and setHighlitedBGButton call it at their end.
     */
    private void genericButtonProperties() {

        if (!BaseMethods.isNullOrEmptyString(btnType) && (!IMAGE.equalsIgnoreCase(btnType))) {

            // An HTML title goes straight to the TextView, always centered, and bypasses setText.
            // It is therefore neither written back to BTN_MSG_ID nor followed by an accessibility
            // refresh.
            if (isPropertyConfigured(PropertyId.IS_HTML_TITLE.getPropertyId()) && ONE.equalsIgnoreCase(getPropertyValue(PropertyId.IS_HTML_TITLE.getPropertyId()))) {
                String htmlMsg = getPropertyValue(PropertyId.BTN_MSG_ID.getPropertyId());
                tv.setGravity(Gravity.CENTER);
                tv.setText(Html.fromHtml(htmlMsg));
            } else if (isPropertyConfigured(PropertyId.BTN_MSG_ID.getPropertyId())) {
                String desc = getPropertyValue(PropertyId.BTN_MSG_ID.getPropertyId());
                // With REPLACE_PLACEHOLDER set to "1", the message passes through
                // BaseMethods.getDynamicMessagesForAllKeys before display. setText then stores the
                // replaced text back under BTN_MSG_ID.
                if (isPropertyConfigured(PropertyId.REPLACE_PLACEHOLDER.getPropertyId()) && getPropertyValue(PropertyId.REPLACE_PLACEHOLDER.getPropertyId()).equalsIgnoreCase(ONE)) {
                    desc = BaseMethods.getDynamicMessagesForAllKeys(desc);
                }
                setText(desc);
            }
            if (!IMAGE.equalsIgnoreCase(btnType)) {
                // textSizeAdjustment receives the property id rather than the property value.
                if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId())) {
                    tv.setTextSize(textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));
                }
            }

            // A configured companion image centers layoutC inside the button. Otherwise the whole
            // layout takes its gravity from TEXT_ALIGNMENT through TextGravity.
            if (isPropertyConfigured(PropertyId.COMPANION_IMG_NAME.getPropertyId()) && isPropertyConfigured(PropertyId.COMPANION_IMG_NAME.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.COMPANION_IMG_POSITION.getPropertyId())) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.COMPANION_IMG_POSITION.getPropertyId()))) {

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutC.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                layoutC.setLayoutParams(layoutParams);

            } else {
                relativeLayout.setGravity(TextGravity.getEnum(getPropertyValue(PropertyId.TEXT_ALIGNMENT.getPropertyId())));
            }

            if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.FONT_NAME.getPropertyId()))) {
                tv.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId())));
            }

            // MAX_LINES must be an integer string. It is parsed here for the main text and again
            // below for tvRight.
            if (isPropertyConfigured(PropertyId.MAX_LINES.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.MAX_LINES.getPropertyId()))) {
                tv.setMaxLines(Integer.parseInt(getPropertyValue(PropertyId.MAX_LINES.getPropertyId())));
            }

            if (isPropertyConfigured(PropertyId.ELLIPSIZE.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.ELLIPSIZE.getPropertyId()))) {
                tv.setEllipsize(TextEllipsize.getEnum(getPropertyValue(PropertyId.ELLIPSIZE.getPropertyId())));
            }

            // setScaleX sets an absolute factor, so this slight horizontal stretch does not
            // compound when the button is painted repeatedly.
            tv.setScaleX(1.01f);
            // LEFT_TEXT_MARGIN needs four values. The new WRAP_CONTENT LinearLayout params replace
            // the TextView's existing params, including the MATCH_PARENT size that getView gives
            // text-only buttons.
            if (isPropertyConfigured(PropertyId.LEFT_TEXT_MARGIN.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.LEFT_TEXT_MARGIN.getPropertyId()))) {
                String[] marginsLTRB = getPropertyValue(PropertyId.LEFT_TEXT_MARGIN.getPropertyId()).split(",");
                int marginLeft = heightAdjustment(marginsLTRB[0]);
                int marginTop = heightAdjustment(marginsLTRB[1]);
                int marginRight = heightAdjustment(marginsLTRB[2]);
                int marginBottom = heightAdjustment(marginsLTRB[3]);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                tv.setLayoutParams(layoutParams);
            }

            // This block only styles tvRight; its text comes from setRightText. getView binds
            // tvRight only when BG_COLOR is set and the button has both a message and an image, so
            // this block relies on that setup.
            if (isPropertyConfigured(PropertyId.RIGHT_ALIGNED_TEXT_MSG_ID.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.RIGHT_ALIGNED_TEXT_MSG_ID.getPropertyId()))) {
                if (isPropertyConfigured(PropertyId.RIGHT_ALIGNED_TEXT_FONT_NAME.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.RIGHT_ALIGNED_TEXT_FONT_NAME.getPropertyId()))) {
                    tvRight.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.RIGHT_ALIGNED_TEXT_FONT_NAME.getPropertyId())));
                }
                if (isPropertyConfigured(PropertyId.RIGHT_ALIGNED_TEXT_FONT_SIZE.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.RIGHT_ALIGNED_TEXT_FONT_SIZE.getPropertyId()))) {
                    tvRight.setTextSize(textSizeAdjustment(PropertyId.RIGHT_ALIGNED_TEXT_FONT_SIZE.getPropertyId()));
                }
                tv.setScaleX(1.01f);
                if (isPropertyConfigured(PropertyId.RIGHT_ALIGNED_TEXT_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.RIGHT_ALIGNED_TEXT_COLOR.getPropertyId()))) {
                    tvRight.setTextColor(Color.parseColor(getPropertyValue(PropertyId.RIGHT_ALIGNED_TEXT_COLOR.getPropertyId())));
                }

                if (isPropertyConfigured(PropertyId.MAX_LINES.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.MAX_LINES.getPropertyId()))) {
                    tvRight.setMaxLines(Integer.parseInt(getPropertyValue(PropertyId.MAX_LINES.getPropertyId())));
                }

                if (isPropertyConfigured(PropertyId.ELLIPSIZE.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.ELLIPSIZE.getPropertyId()))) {
                    tvRight.setEllipsize(TextEllipsize.getEnum(getPropertyValue(PropertyId.ELLIPSIZE.getPropertyId())));
                }

                // RIGHT_TEXT_MARGIN edits tvRight's existing RelativeLayout params in place, so
                // alignment rules added elsewhere, such as ALIGN_PARENT_RIGHT below, are kept.
                if (isPropertyConfigured(PropertyId.RIGHT_TEXT_MARGIN.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.RIGHT_TEXT_MARGIN.getPropertyId()))) {
                    String[] marginsLTRB = getPropertyValue(PropertyId.RIGHT_TEXT_MARGIN.getPropertyId()).split(",");
                    int marginLeft = heightAdjustment(marginsLTRB[0]);
                    int marginTop = heightAdjustment(marginsLTRB[1]);
                    int marginRight = heightAdjustment(marginsLTRB[2]);
                    int marginBottom = heightAdjustment(marginsLTRB[3]);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvRight.getLayoutParams();
                    layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                    tvRight.setLayoutParams(layoutParams);
                }


            }

            // getIdentifier returns 0 when the app package has no drawable of that name, and that
            // case shows the ic_default drawable instead. IMAGE_HEIGHT, when set, must be an
            // integer and goes to BaseMethods.resizeImage.
            if (isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.IMG_NAME.getPropertyId()))) {
                String imgName = getPropertyValue(PropertyId.IMG_NAME.getPropertyId());
                int id = getResources().getIdentifier(imgName, "drawable", context.getPackageName());
                if (id != 0) {
                    if (isPropertyConfigured(PropertyId.IMAGE_HEIGHT.getPropertyId())) {
                        iv.setImageDrawable(BaseMethods.resizeImage(context, id, Integer.parseInt(getPropertyValue(PropertyId.IMAGE_HEIGHT.getPropertyId()))));
                    } else {
                        iv.setImageDrawable(ContextCompat.getDrawable(context, id));
                    }
                } else {
                    Drawable img = getContext().getDrawable(getResources().getIdentifier("ic_default", "drawable", context.getPackageName()));
                    iv.setImageDrawable(img);
                }
                // In a right-to-left locale with REVERSE_IMG_FOR_RTL set to "1", the drawable is
                // marked auto-mirrored and the view is rotated 180 degrees about its X axis.
                if (AppManager.getCacheManager().getLocaleRTL()) {
                    if (isPropertyConfigured(PropertyId.REVERSE_IMG_FOR_RTL.getPropertyId()) && "1".equals(getPropertyValue(PropertyId.REVERSE_IMG_FOR_RTL.getPropertyId()))) {
                        iv.getDrawable().setAutoMirrored(true);
                        iv.setRotationX(180);
                    }
                }

                // Pins tvRight to the parent's right edge whenever an image is set. addRule
                // overwrites the same rule slot, so repeating this on every paint does not stack.
                if (tvRight != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvRight.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    tvRight.setLayoutParams(layoutParams);
                }

                // IMAGE_TEXT_SPACING is either four left-top-right-bottom values applied as text
                // padding, or a single value placed on the side facing the image. Two or three
                // values still reach the four-index branch and throw.
                if (isPropertyConfigured(PropertyId.IMAGE_TEXT_SPACING.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.IMAGE_TEXT_SPACING.getPropertyId()))) {
                    String[] padding = getPropertyValue(PropertyId.IMAGE_TEXT_SPACING.getPropertyId()).split(",");
                    if (padding.length > 1) {
                        int paddingLeft = heightAdjustment(padding[0]);
                        int paddingTop = heightAdjustment(padding[1]);
                        int paddingRight = heightAdjustment(padding[2]);
                        int paddingBottom = heightAdjustment(padding[3]);
                        tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    } else {
                        // Example in a left-to-right locale: spacing "8" with IMG_POSITION left
                        // gives tv padding (heightAdjustment("8"), 0, 0, 0). In a right-to-left
                        // locale the same input pads the right side instead. Position defaults to
                        // left when IMG_POSITION is unset, and an unrecognized position leaves the
                        // padding unchanged.
                        int onlyImageSpace = heightAdjustment(padding[0]);

                        if (isPropertyConfigured(PropertyId.IMAGE_TEXT_SPACING.getPropertyId())) {
                            String imagePos = LEFT;
                            if (isPropertyConfigured(PropertyId.IMG_POSITION.getPropertyId())) {
                                imagePos = getPropertyValue(PropertyId.IMG_POSITION.getPropertyId());
                            }

                            if (LEFT.equals(imagePos)) {
                                if (AppManager.getCacheManager().getLocaleRTL()) {
                                    tv.setPadding(0, 0, onlyImageSpace, 0);
                                } else {
                                    tv.setPadding(onlyImageSpace, 0, 0, 0);
                                }

                            } else if (RIGHT.equals(imagePos)) {
                                tv.setPadding(0, 0, onlyImageSpace, 0);
                            } else if (TOP.equals(imagePos)) {
                                tv.setPadding(0, onlyImageSpace, 0, 0);
                            } else if (BOTTOM.equals(imagePos)) {
                                tv.setPadding(0, 0, 0, onlyImageSpace);
                            } else if (CENTER.equals(imagePos) || NONE.equals(imagePos)) {
                                tv.setPadding(0, 0, 0, 0);
                            }
                        }
                    }
                }
                // The tint is applied to the current drawable, so it follows whichever image was
                // just chosen, including the ic_default fallback.
                if (iv != null && (iv.getDrawable() != null) && isPropertyConfigured(PropertyId.IMG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.IMG_COLOR.getPropertyId()))) {
                    String imgColorCode = getPropertyValue(PropertyId.IMG_COLOR.getPropertyId());
                    DrawableCompat.setTint(iv.getDrawable(), Color.parseColor(imgColorCode));
                }
            }
        }
    }

    /**
     * Paints the pressed look: the normal border and fill from BORDER_COLOR and BG_COLOR, plus a
     * top overlay layer in the highlight color. It runs on ACTION_DOWN and first in the selected,
     * highlighted and inactive-highlighted states. Unlike resetButton it does not call
     * genericButtonProperties, and it changes text color only when HIGHLIGHTED_STATE_TEXT_COLOR is
     * set.
     */
    private void onClickHandle() {

        GradientDrawable border = null;
        GradientDrawable background = null;
        GradientDrawable backgroundAnim = null;
        float corner = 0f;
        float[] corners = null;
        if (isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId()))) {
            String[] cornerArr = getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId()).split(",");
            if (cornerArr.length == 1) {
                corner = heightAdjustment(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId()));
            } else if (cornerArr.length == 4) {
                corners = new float[]{
                        heightAdjustment(cornerArr[0]),
                        heightAdjustment(cornerArr[1]),
                        heightAdjustment(cornerArr[2]),
                        heightAdjustment(cornerArr[3])};
            }
        }
        LayerDrawable layerDrawable;
        if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId()) && Integer.parseInt(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId())) > 0) {
            border = new GradientDrawable();
            if (corners != null) {
                border.setCornerRadii(new float[]{corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3]});
            } else {
                border.setCornerRadius(corner);
            }
            if (isPropertyConfigured(PropertyId.BORDER_COLOR.getPropertyId())) {
                border.setColor(Color.parseColor(getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId())));
            }
            background = new GradientDrawable();
            background.setOrientation(GradientDrawable.Orientation.BL_TR);
            if (corners != null) {
                background.setCornerRadii(new float[]{corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3]});
            } else {
                background.setCornerRadius(corner);
            }
            if (isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.BG_COLOR.getPropertyId()))) {
                setGradientDrawableColor(background, getPropertyValue(PropertyId.BG_COLOR.getPropertyId()));
            } else {
                background.setColor(Color.parseColor(COLOR_WHITE));
            }
            backgroundAnim = new GradientDrawable();

            if (corners != null) {
                backgroundAnim.setCornerRadii(new float[]{corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3]});
            } else {
                backgroundAnim.setCornerRadius(corner);
            }
            // With a highlight color and a positive HIGHLIGHTED_STATE_OPACITY, opacity() supplies
            // an alpha prefix that replaces the color's leading "#". Example: opacity "0.5" and
            // color "#1E88E5" give "#80" + "1E88E5" = "#801E88E5", the same color at about half
            // alpha. Opacity 0 or below uses the color as it is, and an unset opacity leaves
            // opacColor at its previous value.
            if (isPropertyConfigured(PropertyId.HIGHLIGHTED_STATE_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.HIGHLIGHTED_STATE_COLOR.getPropertyId()))) {
                String backgroundAnimColor = getPropertyValue(PropertyId.HIGHLIGHTED_STATE_COLOR.getPropertyId());
                if (isPropertyConfigured(PropertyId.HIGHLIGHTED_STATE_OPACITY.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.HIGHLIGHTED_STATE_OPACITY.getPropertyId()))) {

                    if (Float.parseFloat(getPropertyValue(PropertyId.HIGHLIGHTED_STATE_OPACITY.getPropertyId())) > 0) {
                        opacColor = opacity(Float.parseFloat(getPropertyValue(PropertyId.HIGHLIGHTED_STATE_OPACITY.getPropertyId()))) + backgroundAnimColor.substring(1);
                    } else {
                        opacColor = backgroundAnimColor;
                    }
                }
                setGradientDrawableColor(backgroundAnim, opacColor);
                if (isPropertyConfigured(PropertyId.HIGHLIGHTED_STATE_TEXT_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.HIGHLIGHTED_STATE_TEXT_COLOR.getPropertyId()))) {
                    tv.setTextColor(Color.parseColor(getPropertyValue(PropertyId.HIGHLIGHTED_STATE_TEXT_COLOR.getPropertyId())));
                }
            } else {
                // Without a highlight color the overlay is transparent, so the pressed look shows
                // only the normal fill plus any highlighted text color.
                backgroundAnim.setColor(Color.TRANSPARENT);
                if (isPropertyConfigured(PropertyId.HIGHLIGHTED_STATE_TEXT_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.HIGHLIGHTED_STATE_TEXT_COLOR.getPropertyId()))) {
                    tv.setTextColor(Color.parseColor(getPropertyValue(PropertyId.HIGHLIGHTED_STATE_TEXT_COLOR.getPropertyId())));
                }
            }
            // The fill and the overlay share the same inset, so the overlay covers exactly the
            // area inside the border ring.
            int borderWidth = heightAdjustment(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId()));
            layerDrawable = new LayerDrawable(new Drawable[]{border, background, backgroundAnim});
            layerDrawable.setLayerInset(0, 0, 0, 0, 0);
            layerDrawable.setLayerInset(1, borderWidth, borderWidth, borderWidth, borderWidth);
            layerDrawable.setLayerInset(2, borderWidth, borderWidth, borderWidth, borderWidth);
        } else {
            background = new GradientDrawable();
            background.setOrientation(GradientDrawable.Orientation.BL_TR);
            if (corners != null) {
                background.setCornerRadii(new float[]{corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3]});
            } else {
                background.setCornerRadius(corner);
            }
            if (isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.BG_COLOR.getPropertyId()))) {
                setGradientDrawableColor(background, getPropertyValue(PropertyId.BG_COLOR.getPropertyId()));
            }
            backgroundAnim = new GradientDrawable();

            if (corners != null) {
                backgroundAnim.setCornerRadii(new float[]{corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3]});
            } else {
                backgroundAnim.setCornerRadius(corner);
            }
            // Here an unset opacity uses the plain highlight color, and opacity 0 is not treated
            // specially: opacity(0) returns the default "#0D", which gives a faint overlay.
            if (isPropertyConfigured(PropertyId.HIGHLIGHTED_STATE_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.HIGHLIGHTED_STATE_COLOR.getPropertyId()))) {
                String backgroundAnimColor = getPropertyValue(PropertyId.HIGHLIGHTED_STATE_COLOR.getPropertyId());
                if (isPropertyConfigured(PropertyId.HIGHLIGHTED_STATE_OPACITY.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.HIGHLIGHTED_STATE_OPACITY.getPropertyId()))) {
                    opacColor = opacity(Float.parseFloat(getPropertyValue(PropertyId.HIGHLIGHTED_STATE_OPACITY.getPropertyId()))) + backgroundAnimColor.substring(1);
                } else {
                    opacColor = backgroundAnimColor;
                }
                setGradientDrawableColor(backgroundAnim, opacColor);
                if (isPropertyConfigured(PropertyId.HIGHLIGHTED_STATE_TEXT_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.HIGHLIGHTED_STATE_TEXT_COLOR.getPropertyId()))) {
                    tv.setTextColor(Color.parseColor(getPropertyValue(PropertyId.HIGHLIGHTED_STATE_TEXT_COLOR.getPropertyId())));
                }
            } else {
                backgroundAnim.setColor(Color.TRANSPARENT);
                if (isPropertyConfigured(PropertyId.HIGHLIGHTED_STATE_TEXT_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.HIGHLIGHTED_STATE_TEXT_COLOR.getPropertyId()))) {
                    tv.setTextColor(Color.parseColor(getPropertyValue(PropertyId.HIGHLIGHTED_STATE_TEXT_COLOR.getPropertyId())));
                }
            }
            // Both layers fill the whole bounds, and the overlay is drawn over the fill.
            layerDrawable = new LayerDrawable(new Drawable[]{background, backgroundAnim});
            layerDrawable.setLayerInset(0, 0, 0, 0, 0);
            layerDrawable.setLayerInset(1, 0, 0, 0, 0);
        }
        if (isPropertyConfigured(PropertyId.PADDING_LTRB.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.PADDING_LTRB.getPropertyId()))) {
            String[] padding = getPropertyValue(PropertyId.PADDING_LTRB.getPropertyId()).split(",");
            int paddingLeft = heightAdjustment(padding[0]);
            int paddingTop = heightAdjustment(padding[1]);
            int paddingRight = heightAdjustment(padding[2]);
            int paddingBottom = heightAdjustment(padding[3]);
            relativeLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        relativeLayout.setBackground(layerDrawable);
        // A click still pending from a release is delivered here as well. This means a state
        // change made while a click is pending reports that click.
        if (touchListener != null && flag) {
            touchListener.onClick(ButtonWidget.this);
            flag = false;
        }
    }

    /**
     * Paints the normal, enabled look from BORDER_COLOR, BG_COLOR and TEXT_COLOR, delivers a
     * pending click, then reapplies the shared text and image settings. It runs on touch release,
     * from setEnable(true), setActiveState and applyProperties. A click callback therefore sees
     * the button already showing its normal background and text color.
     */
    private void resetButton() {
        GradientDrawable border = null;
        GradientDrawable background = null;
        float corner = 0f;
        float[] corners = null;
        if (isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId()))) {
            String[] cornerArr = getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId()).split(",");
            if (cornerArr.length == 1) {
                corner = heightAdjustment(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId()));
            } else if (cornerArr.length == 4) {
                corners = new float[]{
                        heightAdjustment(cornerArr[0]),
                        heightAdjustment(cornerArr[1]),
                        heightAdjustment(cornerArr[2]),
                        heightAdjustment(cornerArr[3])};
            }
        }
        LayerDrawable layerDrawable;
        if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId()) && Integer.parseInt(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId())) > 0) {
            border = new GradientDrawable();
            if (corners != null) {
                border.setCornerRadii(new float[]{corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3]});
            } else {
                border.setCornerRadius(corner);
            }
            if (isPropertyConfigured(PropertyId.BORDER_COLOR.getPropertyId())) {
                border.setColor(Color.parseColor(getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId())));
            }
            background = new GradientDrawable();
            background.setOrientation(GradientDrawable.Orientation.BL_TR);
            if (corners != null) {
                background.setCornerRadii(new float[]{corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3]});
            } else {
                background.setCornerRadius(corner);
            }
            if (isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.BG_COLOR.getPropertyId()))) {
                setGradientDrawableColor(background, getPropertyValue(PropertyId.BG_COLOR.getPropertyId()));
            } else {
                background.setColor(Color.parseColor(COLOR_WHITE));
            }
            int borderWidth = heightAdjustment(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId()));
            layerDrawable = new LayerDrawable(new Drawable[]{border, background});
            layerDrawable.setLayerInset(0, 0, 0, 0, 0);
            layerDrawable.setLayerInset(1, borderWidth, borderWidth, borderWidth, borderWidth);
        } else {
            background = new GradientDrawable();
            background.setOrientation(GradientDrawable.Orientation.BL_TR);
            if (corners != null) {
                background.setCornerRadii(new float[]{corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3]});
            } else {
                background.setCornerRadius(corner);
            }
            if (isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.BG_COLOR.getPropertyId()))) {
                setGradientDrawableColor(background, getPropertyValue(PropertyId.BG_COLOR.getPropertyId()));
            }
            layerDrawable = new LayerDrawable(new Drawable[]{background});
            layerDrawable.setLayerInset(0, 0, 0, 0, 0);

        }
        if (isPropertyConfigured(PropertyId.PADDING_LTRB.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.PADDING_LTRB.getPropertyId()))) {
            String[] padding = getPropertyValue(PropertyId.PADDING_LTRB.getPropertyId()).split(",");
            int paddingLeft = heightAdjustment(padding[0]);
            int paddingTop = heightAdjustment(padding[1]);
            int paddingRight = heightAdjustment(padding[2]);
            int paddingBottom = heightAdjustment(padding[3]);
            relativeLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        relativeLayout.setBackground(layerDrawable);
        // The tv null check lets this painter run for image-only buttons, which have no bound
        // TextView.
        if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId()) && tv != null) {
            tv.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
        }
        if (touchListener != null && flag) {
            flag = false;
            touchListener.onClick(ButtonWidget.this);
        }

        genericButtonProperties();
    }

    /**
     * Returns to the normal look, restores the normal image, shows the BTN_MSG_ID text and enables
     * the widget itself. The layout's own enabled state is not changed here.
     */
    private void setActiveState() {
        resetButton();
        if (isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId())) {
            String imgName = getPropertyValue(PropertyId.IMG_NAME.getPropertyId());
            int id = getResources().getIdentifier(imgName, "drawable", context.getPackageName());
            // With UNSELECTED_IMG_COLOR set, the current image is kept and recolored through
            // setColorFilter, which replaces any filter set earlier. Otherwise the IMG_NAME
            // drawable is reloaded, which drops images set by the selected or highlighted states.
            if (iv != null && (iv.getDrawable() != null) && isPropertyConfigured(PropertyId.UNSELECTED_IMG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.UNSELECTED_IMG_COLOR.getPropertyId()))) {
                String ImgColorCode = getPropertyValue(PropertyId.UNSELECTED_IMG_COLOR.getPropertyId());
                if (id != 0) {
                    iv.setColorFilter(Color.parseColor(ImgColorCode));
                }
            } else if (id != 0) {
                Drawable img = getContext().getResources().getDrawable(id);
                iv.setImageDrawable(img);
            }
        }
        if (isPropertyConfigured(PropertyId.BTN_MSG_ID.getPropertyId())) {
            setText(getPropertyValue(PropertyId.BTN_MSG_ID.getPropertyId()));
        }
        // setEnabled here acts on the widget, not on relativeLayout.
        setEnabled(true);
    }

    /**
     * Works like setText but stores the text under ALTRNT_MSG_ID. Empty or null text hides the
     * TextView instead of clearing it and leaves the stored value unchanged.
     */
    private void setAlternateText(String msg) {
        if (tv != null) {
            if (BaseMethods.isNullOrEmptyString(msg)) {
                tv.setVisibility(View.GONE);
            } else {
                putPropertyValue(PropertyId.ALTRNT_MSG_ID.getPropertyId(), msg);
                tv.setText(msg);
                tv.setGravity(TextGravity.getEnum(getPropertyValue(PropertyId.TEXT_ALIGNMENT.getPropertyId())));
                tv.setVisibility(View.VISIBLE);
                setAccessibilityData();
            }
        }
    }

    /**
     * One color gives a solid fill and two give a two-stop gradient. Three give five evenly spaced
     * stops with the first color repeated three times, so the first color fills the first half
     * before blending into the second and third. Example: "#FF0000,#00FF00,#0000FF" gives the
     * stops red, red, red, green, blue. Four or more values set no color.
     */
    private void setGradientDrawableColor(GradientDrawable gd, String colorString) {
        String[] colorArr = colorString.split(",");
        if (colorArr.length == 1) {
            gd.setColor(Color.parseColor(colorString));
        } else if (colorArr.length == 2) {
            gd.setColors(new int[]{Color.parseColor(colorArr[0]), Color.parseColor(colorArr[1])});
        } else if (colorArr.length == 3) {
            gd.setColors(new int[]{Color.parseColor(colorArr[0]), Color.parseColor(colorArr[0]), Color.parseColor(colorArr[0]),
                    Color.parseColor(colorArr[1]), Color.parseColor(colorArr[2])});
        }
    }

    /**
     * Starts from the pressed look, then applies one extra step. HIGHLIGHTED_IMG_NAME replaces the
     * image; otherwise HIGHLIGHTED_IMG_COLOR recolors the current image; otherwise
     * HIGHLIGHTED_STATE_COLOR repaints the background through setHighlitedBGButton. Text color and
     * alternate text are applied last, so they win over anything those steps set.
     */
    private void setHighlightedState() {
        onClickHandle();
        if (isPropertyConfigured(PropertyId.HIGHLIGHTED_IMG_NAME.getPropertyId())) {
            String imgName = getPropertyValue(PropertyId.HIGHLIGHTED_IMG_NAME.getPropertyId());
            int id = getResources().getIdentifier(imgName, "drawable", context.getPackageName());
            if (id != 0) {
                Drawable img = getContext().getResources().getDrawable(id);
                iv.setImageDrawable(img);
            }
        } else if ((iv != null) && (iv.getDrawable() != null) && isPropertyConfigured(PropertyId.HIGHLIGHTED_IMG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.HIGHLIGHTED_IMG_COLOR.getPropertyId()))) {
            // The color filter is applied only when IMG_NAME resolves to a drawable, but it is
            // applied to whatever image iv currently shows.
            if (isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId())) {
                String imgName = getPropertyValue(PropertyId.IMG_NAME.getPropertyId());
                int id = getResources().getIdentifier(imgName, "drawable", context.getPackageName());
                String imgColor = getPropertyValue(PropertyId.HIGHLIGHTED_IMG_COLOR.getPropertyId());
                if (id != 0) {
                    iv.setColorFilter(Color.parseColor(imgColor));
                }
            }
        } else if (isPropertyConfigured(PropertyId.HIGHLIGHTED_STATE_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.HIGHLIGHTED_STATE_COLOR.getPropertyId()))) {
            setHighlitedBGButton();
        }
        if (isPropertyConfigured(PropertyId.HIGHLIGHTED_TEXT_COLOR.getPropertyId())) {
            tv.setTextColor(Color.parseColor(getPropertyValue(PropertyId.HIGHLIGHTED_TEXT_COLOR.getPropertyId())));
        }
        // Alternate text is applied after setHighlitedBGButton, whose genericButtonProperties call
        // may reset the message. The alternate text is therefore what stays on screen.
        if (isPropertyConfigured(PropertyId.ALTRNT_MSG_ID.getPropertyId())) {
            setAlternateText(getPropertyValue(PropertyId.ALTRNT_MSG_ID.getPropertyId()));
        }
    }

    /**
     * Paints the highlight color as the main fill rather than as an overlay. The border prefers
     * SELECTED_BORDER_COLOR and falls back to BORDER_COLOR, and the text is reset to TEXT_COLOR,
     * which the caller may then override.
     */
    private void setHighlitedBGButton() {
        GradientDrawable border = null;
        GradientDrawable background = null;
        float corner = 0f;
        float[] corners = null;
        if (isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId()))) {
            String[] cornerArr = getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId()).split(",");
            if (cornerArr.length == 1) {
                corner = heightAdjustment(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId()));
            } else if (cornerArr.length == 4) {
                corners = new float[]{
                        heightAdjustment(cornerArr[0]),
                        heightAdjustment(cornerArr[1]),
                        heightAdjustment(cornerArr[2]),
                        heightAdjustment(cornerArr[3])};
            }
        }
        LayerDrawable layerDrawable;
        if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId()) && Integer.parseInt(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId())) > 0) {
            border = new GradientDrawable();
            if (corners != null) {
                border.setCornerRadii(new float[]{corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3]});
            } else {
                border.setCornerRadius(corner);
            }
            if (isPropertyConfigured(PropertyId.SELECTED_BORDER_COLOR.getPropertyId())) {
                border.setColor(Color.parseColor(getPropertyValue(PropertyId.SELECTED_BORDER_COLOR.getPropertyId())));
            } else if (isPropertyConfigured(PropertyId.BORDER_COLOR.getPropertyId())) {
                border.setColor(Color.parseColor(getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId())));
            }
            background = new GradientDrawable();
            background.setOrientation(GradientDrawable.Orientation.BL_TR);
            if (corners != null) {
                background.setCornerRadii(new float[]{corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3]});
            } else {
                background.setCornerRadius(corner);
            }
            if (isPropertyConfigured(PropertyId.HIGHLIGHTED_STATE_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.HIGHLIGHTED_STATE_COLOR.getPropertyId()))) {
                setGradientDrawableColor(background, getPropertyValue(PropertyId.HIGHLIGHTED_STATE_COLOR.getPropertyId()));
            } else {
                background.setColor(Color.parseColor(COLOR_WHITE));
            }
            int borderWidth = heightAdjustment(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId()));
            layerDrawable = new LayerDrawable(new Drawable[]{border, background});
            layerDrawable.setLayerInset(0, 0, 0, 0, 0);
            layerDrawable.setLayerInset(1, borderWidth, borderWidth, borderWidth, borderWidth);
        } else {
            background = new GradientDrawable();
            background.setOrientation(GradientDrawable.Orientation.BL_TR);
            if (corners != null) {
                background.setCornerRadii(new float[]{corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3]});
            } else {
                background.setCornerRadius(corner);
            }
            if (isPropertyConfigured(PropertyId.HIGHLIGHTED_STATE_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.HIGHLIGHTED_STATE_COLOR.getPropertyId()))) {
                setGradientDrawableColor(background, getPropertyValue(PropertyId.HIGHLIGHTED_STATE_COLOR.getPropertyId()));
            }
            layerDrawable = new LayerDrawable(new Drawable[]{background});
            layerDrawable.setLayerInset(0, 0, 0, 0, 0);

        }
        if (isPropertyConfigured(PropertyId.PADDING_LTRB.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.PADDING_LTRB.getPropertyId()))) {
            String[] padding = getPropertyValue(PropertyId.PADDING_LTRB.getPropertyId()).split(",");
            int paddingLeft = heightAdjustment(padding[0]);
            int paddingTop = heightAdjustment(padding[1]);
            int paddingRight = heightAdjustment(padding[2]);
            int paddingBottom = heightAdjustment(padding[3]);
            relativeLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        relativeLayout.setBackground(layerDrawable);
        if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId())) {
            tv.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
        }
        if (touchListener != null && flag) {
            flag = false;
            touchListener.onClick(ButtonWidget.this);
        }
        genericButtonProperties();
    }

    /**
     * Sets the inactive image, then paints the inactive look. The widget stays enabled afterward
     * only if dontDisableinAnyCase was called.
     */
    private void setInActiveState() {
        if (isPropertyConfigured(PropertyId.IN_ACTIVE_IMG_NAME.getPropertyId())) {
            String imgName = getPropertyValue(PropertyId.IN_ACTIVE_IMG_NAME.getPropertyId());
            int id = getResources().getIdentifier(imgName, "drawable", context.getPackageName());
            if (id != 0) {
                Drawable img = getContext().getResources().getDrawable(id);
                iv.setImageDrawable(img);
            }
        }
        disableButton();
        setEnabled(alwaysEnable);
    }

    /**
     * Follows the same order as setHighlightedState but uses the INACTIVE_HIGHLIGHTED_ image,
     * color and text properties. It has no background fallback, so the pressed look from
     * onClickHandle stays as the background.
     */
    private void setInactiveHighlightedState() {
        onClickHandle();
        if (isPropertyConfigured(PropertyId.INACTIVE_HIGHLIGHTED_IMG_NAME.getPropertyId())) {
            String imgName = getPropertyValue(PropertyId.INACTIVE_HIGHLIGHTED_IMG_NAME.getPropertyId());
            int id = getResources().getIdentifier(imgName, "drawable", context.getPackageName());
            if (id != 0) {
                Drawable img = getContext().getResources().getDrawable(id);
                iv.setImageDrawable(img);
            }
        } else if ((iv != null) && (iv.getDrawable() != null) && isPropertyConfigured(PropertyId.INACTIVE_HIGHLIGHTED_IMG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.INACTIVE_HIGHLIGHTED_IMG_COLOR.getPropertyId())) && isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId())) {
            String imgName = getPropertyValue(PropertyId.IMG_NAME.getPropertyId());
            int id = getResources().getIdentifier(imgName, "drawable", context.getPackageName());
            String imgColor = getPropertyValue(PropertyId.INACTIVE_HIGHLIGHTED_IMG_COLOR.getPropertyId());
            if (id != 0) {
                iv.setColorFilter(Color.parseColor(imgColor));
            }
        }
        if (isPropertyConfigured(PropertyId.INACTIVE_HIGHLIGHTED_TEXT_COLOR.getPropertyId())) {
            tv.setTextColor(Color.parseColor(getPropertyValue(PropertyId.INACTIVE_HIGHLIGHTED_TEXT_COLOR.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.ALTRNT_MSG_ID.getPropertyId())) {
            setAlternateText(getPropertyValue(PropertyId.ALTRNT_MSG_ID.getPropertyId()));
        }
    }

    /**
     * Replaces the background only when BORDER_WIDTH is positive, using a SELECTED_BORDER_COLOR
     * border, a SELECTED_BG_COLOR fill and an uncolored third layer. Without a border, the pressed
     * look painted by onClickHandle stays. It fires no click and does not touch text or padding.
     */
    private void setSelectedBgColor() {
        GradientDrawable border = null;
        GradientDrawable background = null;
        GradientDrawable backgroundAnim = null;
        float corner = 0f;
        float[] corners = null;
        if (isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId()))) {
            String[] cornerArr = getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId()).split(",");
            if (cornerArr.length == 1) {
                corner = heightAdjustment(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId()));
            } else if (cornerArr.length == 4) {
                corners = new float[]{
                        heightAdjustment(cornerArr[0]),
                        heightAdjustment(cornerArr[1]),
                        heightAdjustment(cornerArr[2]),
                        heightAdjustment(cornerArr[3])};
            }
        }
        LayerDrawable layerDrawable = null;
        if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId()) && Integer.parseInt(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId())) > 0) {
            border = new GradientDrawable();
            if (corners == null) {
                border.setCornerRadius(corner);
            } else {
                border.setCornerRadii(new float[]{corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3]});
            }
            if (isPropertyConfigured(PropertyId.SELECTED_BORDER_COLOR.getPropertyId())) {
                border.setColor(Color.parseColor(getPropertyValue(PropertyId.SELECTED_BORDER_COLOR.getPropertyId())));
            }
            background = new GradientDrawable();
            background.setOrientation(GradientDrawable.Orientation.BL_TR);
            if (corners == null) {
                background.setCornerRadius(corner);
            } else {
                background.setCornerRadii(new float[]{corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3]});
            }
            if (isPropertyConfigured(PropertyId.SELECTED_BG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.SELECTED_BG_COLOR.getPropertyId()))) {
                setGradientDrawableColor(background, getPropertyValue(PropertyId.SELECTED_BG_COLOR.getPropertyId()));
            }
            backgroundAnim = new GradientDrawable();

            if (corners == null) {
                backgroundAnim.setCornerRadius(corner);
            } else {
                backgroundAnim.setCornerRadii(new float[]{corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3]});
            }
            int borderWidth = heightAdjustment(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId()));
            layerDrawable = new LayerDrawable(new Drawable[]{border, background, backgroundAnim});
            layerDrawable.setLayerInset(0, 0, 0, 0, 0);
            layerDrawable.setLayerInset(1, borderWidth, borderWidth, borderWidth, borderWidth);
            layerDrawable.setLayerInset(2, borderWidth, borderWidth, borderWidth, borderWidth);
        }

        if (layerDrawable != null) {
            relativeLayout.setBackground(layerDrawable);
        }
    }

    /**
     * Paints the pressed look, chooses the selected image or recolor, then lets setSelectedBgColor
     * swap the background when a border is set. The selected text color and alternate text are
     * applied last.
     */
    private void setSelectedState() {
        onClickHandle();
        if (isPropertyConfigured(PropertyId.SELECTED_IMG_NAME.getPropertyId())) {
            String imgName = getPropertyValue(PropertyId.SELECTED_IMG_NAME.getPropertyId());
            int id = getResources().getIdentifier(imgName, "drawable", context.getPackageName());
            if (id != 0) {
                Drawable img = getContext().getResources().getDrawable(id);
                iv.setImageDrawable(img);
            }
            // When SELECTED_IMG_NAME is set, SELECTED_IMG_COLOR recolors that image. Without it,
            // the recolor applies to the current image only if IMG_NAME resolves to a drawable.
            if (isPropertyConfigured(PropertyId.SELECTED_IMG_COLOR.getPropertyId())) {
                String imgColor = getPropertyValue(PropertyId.SELECTED_IMG_COLOR.getPropertyId());
                if (!BaseMethods.isNullOrEmptyString(imgColor)) {
                    iv.setColorFilter(Color.parseColor(imgColor));
                }
            }
        } else if ((iv != null) && (iv.getDrawable() != null) && isPropertyConfigured(PropertyId.SELECTED_IMG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.SELECTED_IMG_COLOR.getPropertyId())) && isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId())) {
            String imgName = getPropertyValue(PropertyId.IMG_NAME.getPropertyId());
            int id = getResources().getIdentifier(imgName, "drawable", context.getPackageName());
            String imgColor = getPropertyValue(PropertyId.SELECTED_IMG_COLOR.getPropertyId());
            if (id != 0) {
                iv.setColorFilter(Color.parseColor(imgColor));
            }
        }
        setSelectedBgColor();
        if (isPropertyConfigured(PropertyId.SELECTED_TEXT_COLOR.getPropertyId())) {
            tv.setTextColor(Color.parseColor(getPropertyValue(PropertyId.SELECTED_TEXT_COLOR.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.ALTRNT_MSG_ID.getPropertyId())) {
            setAlternateText(getPropertyValue(PropertyId.ALTRNT_MSG_ID.getPropertyId()));
        }
    }

    /**
     * Sets the starting look once the views are bound. Text-bearing buttons start disabled when
     * INITIAL_STATE_ACTIVE or CHECK_MANDATORY_FIELDS is 1 and enabled otherwise, and both values
     * must be integers when set. Image-only buttons, and buttons getView left untyped, get their
     * drawable, mirroring and tint here.
     */
    @Override
    public void applyProperties() {
        super.applyProperties();
        if (!BaseMethods.isNullOrEmptyString(btnType) && (!IMAGE.equalsIgnoreCase(btnType))) {
            // A value of 1 starts the button in the inactive look with the layout disabled.
            // setEnable(true) or setEnableWithTouch(true) enables the layout again.
            if (isPropertyConfigured(PropertyId.INITIAL_STATE_ACTIVE.getPropertyId()) && Integer.parseInt(getPropertyValue(PropertyId.INITIAL_STATE_ACTIVE.getPropertyId())) == 1) {
                disableButton();
                // The layout stays disabled even if a touch listener is attached later, so no
                // press registers until it is enabled.
                relativeLayout.setEnabled(false);
            } else if (isPropertyConfigured(PropertyId.CHECK_MANDATORY_FIELDS.getPropertyId()) && Integer.parseInt(getPropertyValue(PropertyId.CHECK_MANDATORY_FIELDS.getPropertyId())) == 1) {
                disableButton();
                relativeLayout.setEnabled(false);
            } else {
                resetButton();
                relativeLayout.setEnabled(true);
            }
        } else {
            // Bounds are chosen from IMG_POSITION, defaulting to left, before the drawable goes to
            // iv. For image-only buttons iv is non-null here only when getView bound btnImg, which
            // needs IMG_POSITION center or none.
            if (isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId())) {
                Drawable img = getDrawable(getPropertyValue(PropertyId.IMG_NAME.getPropertyId()));
                String imagePos;
                if (isPropertyConfigured(PropertyId.IMG_POSITION.getPropertyId())) {
                    imagePos = getPropertyValue(PropertyId.IMG_POSITION.getPropertyId());
                    if (LEFT.equals(imagePos)) {
                        img.setBounds(40, 40, 0, 0);
                    } else if (RIGHT.equals(imagePos)) {
                        img.setBounds(0, 40, 40, 0);
                    } else if (TOP.equals(imagePos)) {
                        img.setBounds(0, 40, 0, 0);
                    } else if (BOTTOM.equals(imagePos)) {
                        img.setBounds(0, 0, 0, 40);
                    } else if (CENTER.equals(imagePos) || NONE.equals(imagePos)) {
                        img.setBounds(0, 0, 0, 0);
                    }
                } else {
                    img.setBounds(40, 40, 0, 0);

                }
                if (iv != null) {
                    iv.setImageDrawable(img);
                    if (AppManager.getCacheManager().getLocaleRTL()) {
                        if (isPropertyConfigured(PropertyId.REVERSE_IMG_FOR_RTL.getPropertyId()) && "1".equals(getPropertyValue(PropertyId.REVERSE_IMG_FOR_RTL.getPropertyId()))) {
                            iv.getDrawable().setAutoMirrored(true);
                            iv.setRotationX(180);
                        }
                    }
                }
                if (iv != null && (iv.getDrawable() != null) && isPropertyConfigured(PropertyId.IMG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.IMG_COLOR.getPropertyId()))) {
                    String imgColorCode = getPropertyValue(PropertyId.IMG_COLOR.getPropertyId());
                    DrawableCompat.setTint(iv.getDrawable(), Color.parseColor(imgColorCode));
                }
            }

        }

        // With ACCESSIBILITY_ENABLED "0" the image is hidden from accessibility services. In
        // either case, ITEM_DESCRIPTION, when set, becomes the image's content description.
        if (iv != null) {
            if (isPropertyConfigured(PropertyId.ACCESSIBILITY_ENABLED.getPropertyId()) &&
                    "0".equalsIgnoreCase(getPropertyValue(PropertyId.ACCESSIBILITY_ENABLED.getPropertyId()))) {
                iv.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        }

        if (iv != null && isPropertyConfigured(PropertyId.ITEM_DESCRIPTION.getPropertyId())) {
            iv.setContentDescription(getPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId()));
        }
    }

    /**
     * Makes setInActiveState leave the widget enabled. setEnable and setEnableWithTouch still
     * disable the layout.
     */
    public void dontDisableinAnyCase() {
        alwaysEnable = true;
    }

    public ImageView getButtonImgView() {
        return iv;
    }

    /**
     * Non-null only when getView set up a companion image, which happens only on the unbordered
     * BG_COLOR path.
     */
    public ImageView getCompanionImgView() {
        return ivCompanion;
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Prefers ITEM_DESCRIPTION over the visible text. Every "/" is replaced with the text of
     * message 13108 from BaseMethods.getMessages. Returns null when no description is set and no
     * TextView is bound.
     */
    @Override
    public String getTalkBackLabel() {
        String label;
        if (isPropertyConfigured(PropertyId.ITEM_DESCRIPTION.getPropertyId())) {
            label = getPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId());
        } else {
            label = getText();
        }
        if (!BaseMethods.isNullOrEmptyString(label) && label.contains("/")) {
            return label.replaceAll("/", BaseMethods.getMessages(context, "13108"));
        }
        return label;
    }

    /**
     * Reads the TextView's current text, which may be HTML-rendered, placeholder-replaced or
     * alternate text rather than the raw BTN_MSG_ID value.
     */
    public String getText() {
        if (tv != null && tv.getText() != null) {
            return tv.getText().toString();
        }
        return null;
    }

    /**
     * Inflates button_widget, binds child views according to the configuration and records
     * btnType. With BG_COLOR set, tvRight is bound for text-plus-image layouts and a companion
     * image is possible only without a border. Without BG_COLOR, neither tvRight nor a companion
     * image is ever bound. Text plus image needs IMG_POSITION left, right, top or bottom, while
     * text alone uses the horizontal container.
     */
    @Override
    protected View getView() {
        View view = getLayoutInflater().inflate(R.layout.button_widget, null);
        relativeLayout = view.findViewById(R.id.btn_widget);
        layoutC = view.findViewById(R.id.layoutC);
        if (isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.BG_COLOR.getPropertyId()))) {

            if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId()) && Integer.parseInt(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId())) > 0) {
                // Text plus image takes this branch. With IMG_POSITION unset, nothing is bound and
                // btnType stays null. Otherwise the position must be one of the four names,
                // because layoutTI, tv and iv are dereferenced right after.
                if (isPropertyConfigured(PropertyId.BTN_MSG_ID.getPropertyId()) && isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.BTN_MSG_ID.getPropertyId())) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.IMG_NAME.getPropertyId()))) {
                    if (isPropertyConfigured(PropertyId.IMG_POSITION.getPropertyId())) {
                        String imagePos = getPropertyValue(PropertyId.IMG_POSITION.getPropertyId());
                        if (LEFT.equals(imagePos)) {
                            // Left and right share the horizontal container and differ only in
                            // which ImageView they use. Top and bottom use the vertical container
                            // and its own TextView, btnText1.
                            layoutTI = view.findViewById(R.id.layoutH);
                            tv = layoutTI.findViewById(R.id.btnText);
                            iv = layoutTI.findViewById(R.id.btnImageL);
                            tvRight = view.findViewById(R.id.btnTextR);

                        } else if (RIGHT.equals(imagePos)) {
                            layoutTI = view.findViewById(R.id.layoutH);
                            tv = layoutTI.findViewById(R.id.btnText);
                            iv = layoutTI.findViewById(R.id.btnImageR);
                            tvRight = view.findViewById(R.id.btnTextR);

                        } else if (TOP.equals(imagePos)) {
                            layoutTI = view.findViewById(R.id.layoutV);
                            tv = layoutTI.findViewById(R.id.btnText1);
                            iv = layoutTI.findViewById(R.id.btnImageT);
                            tvRight = view.findViewById(R.id.btnTextR);
                        } else if (BOTTOM.equals(imagePos)) {
                            layoutTI = view.findViewById(R.id.layoutV);
                            tv = layoutTI.findViewById(R.id.btnText1);
                            iv = layoutTI.findViewById(R.id.btnImageB);
                            tvRight = view.findViewById(R.id.btnTextR);
                        }
                        layoutTI.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.VISIBLE);
                        iv.setVisibility(View.VISIBLE);
                        if (isPropertyConfigured(PropertyId.RIGHT_ALIGNED_TEXT_MSG_ID.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.RIGHT_ALIGNED_TEXT_MSG_ID.getPropertyId()))) {
                            // tvRight is assigned for every image position on this path.
                            tvRight.setVisibility(View.VISIBLE);

                        } else {
                            tvRight.setVisibility(View.GONE);

                        }
                        btnType = BOTH;
                    }

                } else if (isPropertyConfigured(PropertyId.BTN_MSG_ID.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.BTN_MSG_ID.getPropertyId()))) {
                    // Text-only buttons stretch both the container and the TextView to fill the
                    // button, so the TEXT_ALIGNMENT gravity set by setText acts on the full area.
                    layoutTI = view.findViewById(R.id.layoutH);
                    tv = layoutTI.findViewById(R.id.btnText);
                    layoutTI.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.VISIBLE);
                    layoutTI.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutTI.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    tv.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    tv.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    btnType = TEXT;

                }
            } else {

                if (isPropertyConfigured(PropertyId.BTN_MSG_ID.getPropertyId()) && isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.BTN_MSG_ID.getPropertyId())) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.IMG_NAME.getPropertyId()))) {

                    if (isPropertyConfigured(PropertyId.IMG_POSITION.getPropertyId())) {
                        String imagePos = getPropertyValue(PropertyId.IMG_POSITION.getPropertyId());
                        if (LEFT.equals(imagePos)) {
                            layoutTI = view.findViewById(R.id.layoutH);
                            tv = layoutTI.findViewById(R.id.btnText);
                            iv = layoutTI.findViewById(R.id.btnImageL);
                            tvRight = view.findViewById(R.id.btnTextR);
                        } else if (RIGHT.equals(imagePos)) {
                            layoutTI = view.findViewById(R.id.layoutH);
                            tv = layoutTI.findViewById(R.id.btnText);
                            iv = layoutTI.findViewById(R.id.btnImageR);
                            tvRight = view.findViewById(R.id.btnTextR);
                        } else if (TOP.equals(imagePos)) {
                            layoutTI = view.findViewById(R.id.layoutV);
                            tv = layoutTI.findViewById(R.id.btnText1);
                            iv = layoutTI.findViewById(R.id.btnImageT);
                            tvRight = view.findViewById(R.id.btnTextR);
                        } else if (BOTTOM.equals(imagePos)) {
                            layoutTI = view.findViewById(R.id.layoutV);
                            tv = layoutTI.findViewById(R.id.btnText1);
                            iv = layoutTI.findViewById(R.id.btnImageB);
                            tvRight = view.findViewById(R.id.btnTextR);
                        }
                        layoutTI.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.VISIBLE);
                        iv.setVisibility(View.VISIBLE);
                        if (isPropertyConfigured(PropertyId.RIGHT_ALIGNED_TEXT_MSG_ID.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.RIGHT_ALIGNED_TEXT_MSG_ID.getPropertyId()))) {
                            tvRight.setVisibility(View.VISIBLE);

                        } else {
                            tvRight.setVisibility(View.GONE);

                        }

                        // The companion image exists only on this unbordered BG_COLOR path and
                        // gets heightAdjustment("15") margins on every side. Tapping it opens a
                        // GenericInfoDialog through the hosting activity, so context must be a
                        // BaseActivity.
                        if (isPropertyConfigured(PropertyId.COMPANION_IMG_NAME.getPropertyId()) && isPropertyConfigured(PropertyId.COMPANION_IMG_NAME.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.COMPANION_IMG_POSITION.getPropertyId())) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.COMPANION_IMG_POSITION.getPropertyId()))) {
                            RelativeLayout.LayoutParams layoutParams;

                            ivCompanion = relativeLayout.findViewById(R.id.btnCompanionImage);
                            layoutParams = (RelativeLayout.LayoutParams) ivCompanion.getLayoutParams();
                            layoutParams.setMargins(heightAdjustment("15"), heightAdjustment("15"), heightAdjustment("15"), heightAdjustment("15"));

                            ivCompanion.setVisibility(View.VISIBLE);
                            ivCompanion.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    GenericInfoDialog genericInfoDialog = new GenericInfoDialog(context, "GenericSuccessDialog",
                                            new DialogListener() {
                                                @Override
                                                public void onDialogDismissed() {

                                                    ((BaseActivity) context).onDialogDismissed();

                                                }
                                            });
                                    ((BaseActivity) context).showBlurredDialog(genericInfoDialog);
                                }
                            });

                            // Positions are matched case-sensitively, and unmatched values add no
                            // rule. The non-empty check above matters here, because a switch on a
                            // null String throws NullPointerException.
                            String companionImagePos = getPropertyValue(PropertyId.COMPANION_IMG_POSITION.getPropertyId());
                            switch (companionImagePos) {
                                case TOP_LEFT:

                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

                                    break;
                                case TOP_RIGHT:

                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

                                    break;
                                case BOTTOM_LEFT:

                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                                    break;
                                case BOTTOM_RIGHT:

                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                                    break;
                            }
                            // The companion image gets the same "ButtonImage:" tag as the main
                            // image and is tinted with IMG_COLOR as well.
                            if (ivCompanion != null && isPropertyConfigured(PropertyId.COMPANION_IMG_NAME.getPropertyId())) {
                                ivCompanion.setImageDrawable(getDrawable(getPropertyValue(PropertyId.COMPANION_IMG_NAME.getPropertyId())));
                                ivCompanion.setTag("ButtonImage:" + vcId + widgetId);
                                if (ivCompanion.getDrawable() != null && isPropertyConfigured(PropertyId.IMG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.IMG_COLOR.getPropertyId()))) {
                                    String imgColorCode = getPropertyValue(PropertyId.IMG_COLOR.getPropertyId());
                                    DrawableCompat.setTint(ivCompanion.getDrawable(), Color.parseColor(imgColorCode));
                                }
                            }
                        }
                        btnType = BOTH;
                    }
                } else if (isPropertyConfigured(PropertyId.BTN_MSG_ID.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.BTN_MSG_ID.getPropertyId()))) {
                    layoutTI = view.findViewById(R.id.layoutH);
                    tv = layoutTI.findViewById(R.id.btnText);
                    layoutTI.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.VISIBLE);
                    layoutTI.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutTI.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    tv.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    tv.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    btnType = TEXT;

                }

            }
            // In the BG_COLOR branch, BUTTON_HEIGHT applies to every layout and replaces the
            // layout params with full width and the adjusted height.
            if (isPropertyConfigured(PropertyId.BUTTON_HEIGHT.getPropertyId())) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightAdjustment(getPropertyValue(PropertyId.BUTTON_HEIGHT.getPropertyId())));
                relativeLayout.setLayoutParams(params);
            }
        } else {

            // Without BG_COLOR, BUTTON_HEIGHT is honored only for text-plus-image buttons.
            if (isPropertyConfigured(PropertyId.BTN_MSG_ID.getPropertyId()) && isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.BTN_MSG_ID.getPropertyId())) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.IMG_NAME.getPropertyId()))) {
                if (isPropertyConfigured(PropertyId.IMG_POSITION.getPropertyId())) {
                    String imagePos = getPropertyValue(PropertyId.IMG_POSITION.getPropertyId());
                    if (LEFT.equals(imagePos)) {
                        layoutTI = view.findViewById(R.id.layoutH);
                        tv = layoutTI.findViewById(R.id.btnText);
                        iv = layoutTI.findViewById(R.id.btnImageL);
                    } else if (RIGHT.equals(imagePos)) {
                        layoutTI = view.findViewById(R.id.layoutH);
                        tv = layoutTI.findViewById(R.id.btnText);
                        iv = layoutTI.findViewById(R.id.btnImageR);
                    } else if (TOP.equals(imagePos)) {
                        layoutTI = view.findViewById(R.id.layoutV);
                        tv = layoutTI.findViewById(R.id.btnText1);
                        iv = layoutTI.findViewById(R.id.btnImageT);
                    } else if (BOTTOM.equals(imagePos)) {
                        layoutTI = view.findViewById(R.id.layoutV);
                        tv = layoutTI.findViewById(R.id.btnText1);
                        iv = layoutTI.findViewById(R.id.btnImageB);
                    }
                    layoutTI.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.VISIBLE);
                    iv.setVisibility(View.VISIBLE);
                    // In right-to-left locales the content container spans the full width and
                    // centers its children horizontally.
                    if (AppManager.getCacheManager().getLocaleRTL() && layoutC != null) {
                        layoutC.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        layoutC.setGravity(Gravity.CENTER_HORIZONTAL);
                    }
                    if (isPropertyConfigured(PropertyId.BUTTON_HEIGHT.getPropertyId())) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightAdjustment(getPropertyValue(PropertyId.BUTTON_HEIGHT.getPropertyId())));
                        relativeLayout.setLayoutParams(params);
                    }
                    btnType = BOTH;
                }

            } else if (isPropertyConfigured(PropertyId.BTN_MSG_ID.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.BTN_MSG_ID.getPropertyId()))) {
                layoutTI = view.findViewById(R.id.layoutH);
                tv = layoutTI.findViewById(R.id.btnText);
                layoutTI.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                btnType = TEXT;
                // In right-to-left locales this text-only path widens layoutC. Unlike the BG_COLOR
                // paths, it leaves the TextView at its layout-file size.
                if (AppManager.getCacheManager().getLocaleRTL()) {
                    layoutC.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;

                }

            } else if (isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.IMG_NAME.getPropertyId()))) {
                // An image-only button binds btnImg only for IMG_POSITION center or none. Other
                // positions still record IMAGE but leave iv null.
                if (isPropertyConfigured(PropertyId.IMG_POSITION.getPropertyId())) {
                    String imagePos = getPropertyValue(PropertyId.IMG_POSITION.getPropertyId());
                    if (CENTER.equals(imagePos) || NONE.equals(imagePos)) {
                        iv = view.findViewById(R.id.btnImg);
                        iv.setVisibility(View.VISIBLE);

                    }
                }
                btnType = IMAGE;

            }
        }
        // This initial tint applies only if the bound ImageView already has a drawable from the
        // layout file. The IMG_NAME drawable is tinted later, when it is set.
        if (iv != null && (iv.getDrawable() != null) && isPropertyConfigured(PropertyId.IMG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.IMG_COLOR.getPropertyId()))) {
            String imgColorCode = getPropertyValue(PropertyId.IMG_COLOR.getPropertyId());
            DrawableCompat.setTint(iv.getDrawable(), Color.parseColor(imgColorCode));

        }
        // Each tag combines a role prefix with vcId and widgetId. tv and tvRight share the same
        // "ButtonMessage:" tag, and the widget and its layout share the same "Button:" tag.
        if (tv != null) {
            tv.setTag("ButtonMessage:" + vcId + widgetId);
        }
        if (tvRight != null) {
            tvRight.setTag("ButtonMessage:" + vcId + widgetId);
        }
        if (iv != null) {
            iv.setTag("ButtonImage:" + vcId + widgetId);
        }
        relativeLayout.setTag("Button:" + vcId + widgetId);
        this.setTag("Button:" + vcId + widgetId);
        return relativeLayout;
    }

    /**
     * Returns the alwaysEnable flag, which only dontDisableinAnyCase sets. It does not read the
     * layout's enabled state.
     */
    public boolean isDisabled() {
        return alwaysEnable;
    }

    /**
     * Forwards the action id to the layout with no arguments. Does nothing before getView has
     * bound relativeLayout.
     */
    public void performAccessibilityAction(int clickAction) {
        if (relativeLayout != null) {
            relativeLayout.performAccessibilityAction(clickAction, null);
        }

    }

    /**
     * ACCESSIBILITY_ENABLED "0" removes the layout from focus and accessibility. Otherwise, until
     * setManualAccessibilityData is called, the description comes from getTalkBackLabel and a
     * delegate reports the node as a Button; after that call, manualContentDescription is used.
     * setText and setAlternateText call this method on every text change.
     */
    @Override
    public void setAccessibilityData() {
        super.setAccessibilityData();
        if (isPropertyConfigured(PropertyId.ACCESSIBILITY_ENABLED.getPropertyId()) &&
                "0".equalsIgnoreCase(getPropertyValue(PropertyId.ACCESSIBILITY_ENABLED.getPropertyId()))) {
            relativeLayout.setFocusable(false);
            relativeLayout.setFocusableInTouchMode(false);
            relativeLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            String imageKey = PropertyId.IMG_NAME.getPropertyId();
            if (!isAccessibilityCalledFromVC) {
                if (null != relativeLayout && !BaseMethods.isNullOrEmptyString(getTalkBackLabel())) {
                    relativeLayout.setFocusable(true);
                    relativeLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    relativeLayout.setContentDescription(getTalkBackLabel());
                }

                // An image-only button whose IMG_NAME is bg_cancel_btn gets message 13001 as its
                // description, replacing the label set just above.
                if (IMAGE.equalsIgnoreCase(btnType) && isPropertyConfigured(imageKey)) {
                    String imageName = getPropertyValue(imageKey);
                    if ("bg_cancel_btn".equalsIgnoreCase(imageName)) {
                        relativeLayout.setContentDescription(BaseMethods.getMessages(context, "13001"));
                    }
                }

                // A new delegate is installed on each call. It rechecks
                // isAccessibilityCalledFromVC each time the node is built, so after a switch to
                // manual mode it stops reporting the Button class.
                relativeLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        if (!isAccessibilityCalledFromVC) {
                            info.setClassName(Button.class.getName());

                        }

                    }
                });
            } else {
                relativeLayout.setFocusable(true);
                relativeLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                relativeLayout.setContentDescription(manualContentDescription);
            }
        }
    }

    /**
     * Records the state first, so getCurrentState reflects it even for values with no case. The
     * state methods are not inverses of each other: each repaints from properties, and anything
     * one state changes that the next does not set again, such as a color filter on iv, stays.
     */
    public void setButtonState(int state) {

        setCurrentState(state);
        switch (state) {
            case ACTIVE_STATE:
                setActiveState();
                break;
            case IN_ACTIVE_STATE:
                this.setInActiveState();
                break;
            case SELECTED_STATE:
                setSelectedState();
                break;
            case HIGHLIGHTED_STATE:
                setHighlightedState();
                break;
            case INACTIVE_HIGHLIGHTED_STATE:
                setInactiveHighlightedState();
                break;
        }


    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;

    }

    /**
     * Records layoutDisabled before repainting, so a delayed re-enable still pending from a touch
     * release honors this call. The touch listener is left as it is.
     */
    public void setEnable(boolean enabled) {
        layoutDisabled = !enabled;
        if (enabled) {
            resetButton();
            relativeLayout.setEnabled(true);
        } else {
            disableButton();
            relativeLayout.setEnabled(false);
        }
    }

    /**
     * Works like setEnable but also attaches onTouchListener when enabling and removes it when
     * disabling. The press look and click delivery then follow the enabled state.
     */
    public void setEnableWithTouch(boolean enabled) {
        layoutDisabled = !enabled;
        if (enabled) {
            resetButton();
            relativeLayout.setEnabled(true);
            relativeLayout.setOnTouchListener(onTouchListener);
        } else {
            disableButton();
            relativeLayout.setEnabled(false);
            relativeLayout.setOnTouchListener(null);
        }
    }

    /**
     * Only changes focusability; accessibility importance is set in setAccessibilityData.
     */
    public void setFocus(boolean enable) {
        if (relativeLayout != null) {
            relativeLayout.setFocusable(enable);
        }
    }

    /**
     * Takes a drawable resource id. A negative value hides iv; any other value is loaded and
     * shown.
     */
    public void setImage(int imgName) {
        if (iv != null) {
            if (imgName < 0) {
                iv.setVisibility(View.GONE);
            } else {
                iv.setImageResource(imgName);
                iv.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Applies IMG_COLOR as an ImageView color filter, whereas the painting code tints the drawable
     * itself with DrawableCompat.setTint.
     */
    public void setImgColor() {
        if (iv != null && (iv.getDrawable() != null) && isPropertyConfigured(PropertyId.IMG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.IMG_COLOR.getPropertyId()))) {
            String imgColorCode = getPropertyValue(PropertyId.IMG_COLOR.getPropertyId());
            iv.setColorFilter(Color.parseColor(imgColorCode));
        }
    }

    /**
     * Switches accessibility to manual mode for the rest of the widget's life and applies msg
     * immediately.
     */
    public void setManualAccessibilityData(String msg) {
        this.manualContentDescription = msg;
        this.isAccessibilityCalledFromVC = true;
        this.setAccessibilityData();
    }

    /**
     * Sets tvRight's text. Does nothing when getView bound no tvRight.
     */
    public void setRightText(String msg) {
        if (tvRight != null) {
            tvRight.setText(msg);
        }
    }
    /**
     * Also stores msg under BTN_MSG_ID, so later repaints through genericButtonProperties,
     * setActiveState or showAlternativeText(false) show this text instead of the configured one.
     * Empty or null msg hides the TextView and leaves the stored value unchanged.
     */
    public void setText(String msg) {
        if (tv != null) {
            if (BaseMethods.isNullOrEmptyString(msg)) {
                tv.setVisibility(View.GONE);
            } else {
                putPropertyValue(PropertyId.BTN_MSG_ID.getPropertyId(), msg);
                tv.setText(msg);
                tv.setGravity(TextGravity.getEnum(getPropertyValue(PropertyId.TEXT_ALIGNMENT.getPropertyId())));
                tv.setVisibility(View.VISIBLE);
                setAccessibilityData();
            }
        }
    }

    /**
     * Overrides the text color until the next painter applies a state-specific color.
     */
    public void setTextColor(int color) {
        if (tv != null) {
            tv.setTextColor(color);
        }
    }

    /**
     * Needs getView to have run, because it installs onTouchListener on relativeLayout. Clicks are
     * reported only while the layout is enabled, since a disabled view does not pass touches to
     * its touch listener.
     */
    public void setTouchListener(IWidgetTouchListener listener) {
        this.touchListener = listener;
        relativeLayout.setOnTouchListener(onTouchListener);
    }

    /**
     * Shows the alternate text when asked for and configured. Otherwise it falls back to
     * BTN_MSG_ID, including when showAlt is true but no alternate text is configured.
     */
    public void showAlternativeText(boolean showAlt) {
        if (showAlt && isPropertyConfigured(PropertyId.ALTRNT_MSG_ID.getPropertyId())) {
            setAlternateText(getPropertyValue(PropertyId.ALTRNT_MSG_ID.getPropertyId()));
        } else if (isPropertyConfigured(PropertyId.BTN_MSG_ID.getPropertyId())) {
            setText(getPropertyValue(PropertyId.BTN_MSG_ID.getPropertyId()));
        }
    }

    /**
     * Adds no checks of its own beyond AbstractWidget's.
     */
    @Override
    protected void validateProperties() {
        super.validateProperties();
    }

    /**
     * Maps opacity in steps of a tenth, from 0.1 to 1.0, to "#" plus a two-hex-digit alpha equal
     * to opacity times 255, rounded. Example: 0.7 × 255 = 178.5, which rounds to 179, or "B3". The
     * match is exact float equality on the parsed value, so "0.70" matches but "0.75" does not.
     * Unmatched values, including 0, give "#0D".
     */
    private String opacity(float opacity) {
        String hex = "#0D";
        if (opacity == 1.0f) {
            hex = "#FF";
        } else if (opacity == 0.9f) {
            hex = "#E6";
        } else if (opacity == 0.8f) {
            hex = "#CC";
        } else if (opacity == 0.7f) {
            hex = "#B3";
        } else if (opacity == 0.6f) {
            hex = "#99";
        } else if (opacity == 0.5f) {
            hex = "#80";
        } else if (opacity == 0.4f) {
            hex = "#66";
        } else if (opacity == 0.3f) {
            hex = "#4D";
        } else if (opacity == 0.2f) {
            hex = "#33";
        } else if (opacity == 0.1f) {
            hex = "#1A";
        }
        return hex;
    }

}
