/*
 * Renders a configurable info banner with an optional title, a message label, an optional leading
 * image and an optional dismiss cross, all driven by the widget property map given to the
 * constructor. getView inflates the layout and binds the views. applyProperties then works out the
 * message text, which may come from shared fragment data or the cache. It also styles the labels
 * and the rounded background and wires the cross and info-image click handlers. Each time the
 * message text changes, setImgCrossPos is armed again so the cross can be recentred after the next
 * layout. The public setters and updatePlaceHolder rewrite the message label, so they need the
 * views bound by getView first.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.InfoWidgetLayoutOptions;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.AppUtil;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;

public class InfoWgt extends AbstractWidget {
    /**
     * Four comma-separated values passed to adjustTouchTarget for the cross image.
     */
    private static final String TOUCH_MARGINS = "30,30,30,30";
    /**
     * Optional listener that is only called after a cross tap has hidden the parent
     * BaseWidgetView; when it is null the call is skipped.
     */
    private ImgCallback imgCallback;
    private RelativeLayout layoutInfoWidget;
    private TextView lblTitle, lblInfo;
    private ImageView imgInfo, imgCross;
    /**
     * Raw property strings stored by applyProperties and read by setLayoutBorder; null means the
     * property was not configured, and radius already holds the widthAdjustment result as text.
     */
    private String borderWidth, borderColor, bgColor, radius;

    public InfoWgt(Context context, Map<String, String> widgetProps, BaseFragment baseFragment) {
        super(context, widgetProps, baseFragment);
    }

    /**
     * Initializes the view of the widget.
     *
     * @param view Inflated Layout View
     */
    private void initializeView(View view) {
        // These lookups must run before applyProperties or any public setter, because those
        // methods dereference the fields without null checks.
        layoutInfoWidget = view.findViewById(R.id.layoutInfoWidget);
        lblTitle = view.findViewById(R.id.lblTitle);
        lblInfo = view.findViewById(R.id.lblInfo);
        imgInfo = view.findViewById(R.id.imgInfo);
        imgCross = view.findViewById(R.id.imgCross);

    }

    /**
     * Adjusts the cross image's vertical position:
     * before drawing, if the info label has a single line,
     * the cross image is centered vertically.
     */
    private void setImgCrossPos() {
        // The line count is only known after layout, so the check waits for the label's next
        // pre-draw pass.
        lblInfo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // A message that lays out on one line gets its cross with top margin 0 and
                // CENTER_VERTICAL; with two or more lines the cross keeps its layout position.
                if (lblInfo.getLineCount() == 1) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgCross.getLayoutParams();
                    layoutParams.topMargin = BaseMethods.dpToPx(0);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    imgCross.setLayoutParams(layoutParams);
                }
                //Removing layout listener as it can be called multiple time
                lblInfo.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning true lets the current draw go ahead with the adjusted params.
                return true;
            }
        });
    }

    /**
     * Applies border, background color and corner radius to the layout.
     */
    private void setLayoutBorder() {
        // A new drawable is built on each call, and any part left unset keeps the GradientDrawable
        // default.
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The stroke needs both a width and a color, so with only one of them configured no border
        // is drawn; Color.parseColor throws IllegalArgumentException for a color string it does
        // not recognise.
        if (!BaseMethods.isNullOrEmptyString(borderWidth) && !BaseMethods.isNullOrEmptyString(borderColor)) {
            gradientDrawable.setStroke(widthAdjustment(borderWidth), Color.parseColor(borderColor));
        }
        if (!BaseMethods.isNullOrEmptyString(bgColor)) {
            gradientDrawable.setColor(Color.parseColor(bgColor));
        }
        if (!BaseMethods.isNullOrEmptyString(radius)) {
            // radius was stored as text by applyProperties, so parseFloat turns the adjusted value
            // back into a number.
            gradientDrawable.setCornerRadius(Float.parseFloat(radius));
        }
        layoutInfoWidget.setBackground(gradientDrawable);
    }

    /**
     * Applies the properties on widget
     */
    @Override
    protected void applyProperties() {
        super.applyProperties();
        // The SOURCE value is a lookup key. Shared data from the parent fragment's callback wins
        // when it is non-empty; otherwise a cache entry under the same key is used. Either result
        // is written into the map as LBL_MSG_ID, so this block must run before the LBL_MSG_ID
        // check below. If neither source has the key, LBL_MSG_ID keeps whatever value it already
        // had.
        if (isPropertyConfigured(PropertyId.SOURCE.getPropertyId())) {
            if (parentFragment != null && parentFragment.baseModuleCallBack != null
                    && !BaseMethods.isNullOrEmptyString(parentFragment.baseModuleCallBack.getWidgetSharedData(getPropertyValue(PropertyId.SOURCE.getPropertyId())))) {
                getWidgetProperties().put(PropertyId.LBL_MSG_ID.getPropertyId(), parentFragment.baseModuleCallBack.getWidgetSharedData(getPropertyValue(PropertyId.SOURCE.getPropertyId())));
            } else if (CacheManager.getInstance().getWidgetData().containsKey(getPropertyValue(PropertyId.SOURCE.getPropertyId()))) {
                getWidgetProperties().put(PropertyId.LBL_MSG_ID.getPropertyId(), CacheManager.getInstance().getWidgetData().containsKey(getPropertyValue(PropertyId.SOURCE.getPropertyId())) ? CacheManager.getInstance().getWidgetData().get(getPropertyValue(PropertyId.SOURCE.getPropertyId())) : "");
            }
        }
        if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId())) {
            borderWidth = getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId());
        }
        if (isPropertyConfigured(PropertyId.BORDER_COLOR.getPropertyId())) {
            borderColor = getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId());
        }
        if (isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId())) {
            bgColor = getPropertyValue(PropertyId.BG_COLOR.getPropertyId());
        }
        if (isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId())) {
            // The corner radius goes through the same widthAdjustment as the border width and is
            // stored as text for setLayoutBorder.
            radius = String.valueOf(widthAdjustment(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId())));
        }
        // Runs only after all four border fields have been read, so one drawable carries every
        // configured part.
        setLayoutBorder();
        if (isPropertyConfigured(PropertyId.LBL_FONT.getPropertyId())) {
            lblInfo.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.LBL_FONT.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.LBL_FONT_SIZE.getPropertyId())) {
            lblInfo.setTextSize(textSizeAdjustment(PropertyId.LBL_FONT_SIZE.getPropertyId()));
        }
        // Line-break markers and placeholders are resolved before display. Without a message, the
        // whole container is hidden when the parent is a BaseWidgetView; any other parent leaves
        // the widget visible but empty.
        if (isPropertyConfigured(PropertyId.LBL_MSG_ID.getPropertyId())) {
            String text = getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId());
            lblInfo.setText(replacePlaceHolderValue(BaseMethods.replaceNextLineChar(text)));
            setImgCrossPos();
        } else if (getParent() instanceof BaseWidgetView) {
            ((BaseWidgetView) getParent()).setVisibility(View.GONE);
        }

        if (isPropertyConfigured(PropertyId.LBL_FONT_COLOR.getPropertyId())) {
            lblInfo.setTextColor(Color.parseColor(getPropertyValue(PropertyId.LBL_FONT_COLOR.getPropertyId())));
        }

        if (isPropertyConfigured(PropertyId.TEXT_LINE_SPACING.getPropertyId())) {
            // The spacing value is height-adjusted, converted to dp and applied as extra line
            // spacing with a multiplier of 1.
            lblInfo.setLineSpacing(convertPixelsToDp(heightAdjustment(getPropertyValue(PropertyId.TEXT_LINE_SPACING.getPropertyId())), context), 1);
        }

        if (isPropertyConfigured(PropertyId.TITLE_LBL_MSG_ID.getPropertyId())) {
            // The title is made visible only when a title message is configured, and its text is
            // shown as is, with no placeholder replacement.
            lblTitle.setVisibility(View.VISIBLE);
            String text = getPropertyValue(PropertyId.TITLE_LBL_MSG_ID.getPropertyId());
            lblTitle.setText(text);
        }

        if (isPropertyConfigured(PropertyId.TITLE_FONT_NAME.getPropertyId())) {
            lblTitle.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.TITLE_FONT_NAME.getPropertyId())));
        }

        if (isPropertyConfigured(PropertyId.TITLE_FONT_SIZE.getPropertyId())) {
            lblTitle.setTextSize(textSizeAdjustment(PropertyId.TITLE_FONT_SIZE.getPropertyId()));
        }

        if (isPropertyConfigured(PropertyId.TITLE_FONT_COLOR.getPropertyId())) {
            lblTitle.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TITLE_FONT_COLOR.getPropertyId())));
        }

        if (isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId())) {
            imgInfo.setVisibility(View.VISIBLE);
            imgInfo.setImageResource(AppUtil.getDrawableId(context, getPropertyValue(PropertyId.IMG_NAME.getPropertyId())));
        }

        if (isPropertyConfigured(PropertyId.SHOW_CANCEL.getPropertyId())) {
            // Only the value Y, in either case, shows the cross; any other value leaves the cross
            // as laid out.
            if ("Y".equalsIgnoreCase(getPropertyValue(PropertyId.SHOW_CANCEL.getPropertyId()))) {
                imgCross.setVisibility(View.VISIBLE);
                // A configured IMAGE_RIGHT that resolves to resource id 0 falls back to the
                // bundled cross drawable.
                if (isPropertyConfigured(PropertyId.IMAGE_RIGHT.getPropertyId()) && AppUtil.getDrawableId(context, getPropertyValue(PropertyId.IMAGE_RIGHT.getPropertyId()))!=0) {
                    imgCross.setImageResource(AppUtil.getDrawableId(context, getPropertyValue(PropertyId.IMAGE_RIGHT.getPropertyId())));
                }else{
                    imgCross.setImageDrawable(context.getResources().getDrawable(R.drawable.cross));
                }

                adjustTouchTarget(imgCross, TOUCH_MARGINS);
                imgCross.setContentDescription(BaseMethods.getMessages(context, "12093"));
                // A tap hides the parent BaseWidgetView and then notifies imgCallback; with any
                // other parent the tap does nothing.
                imgCross.setOnClickListener(v -> {
                    if (getParent() instanceof BaseWidgetView) {
                        ((BaseWidgetView) getParent()).setVisibility(View.GONE);
                        if (imgCallback != null) {
                            imgCallback.onImgClicked();
                        }
                    }
                });
            }
        }

        // The info image opens a dialog only when both the dialog key is set and
        // IMG_INFO_CLICKABLE is Y. At click time the handler casts parentFragment.activity to
        // BaseActivity, so parentFragment must be non-null and hosted by one.
        if (isPropertyConfigured(PropertyId.IMG_DIALOG_VC.getPropertyId()) && isPropertyConfigured(PropertyId.IMG_INFO_CLICKABLE.getPropertyId())) {
            if ("Y".equalsIgnoreCase(getPropertyValue(PropertyId.IMG_INFO_CLICKABLE.getPropertyId()))) {
                imgInfo.setOnClickListener(v -> {
                    // When the dialog is dismissed, its callback calls onDialogDismissed on the
                    // same activity that shows it below.
                    GenericInfoDialog genericInfoDialog = new GenericInfoDialog(context, getPropertyValue(PropertyId.IMG_DIALOG_VC.getPropertyId()), () -> {
                        ((BaseActivity) parentFragment.activity).onDialogDismissed();
                    });
                    ((BaseActivity) parentFragment.activity).showBlurredDialog(genericInfoDialog);
                });
            }
        }
    }

    /**
     * Gets the View of the widget.
     *
     * @return View of the widget
     */
    @Override
    protected View getView() {
        // The layout is inflated without a parent, so the widget's own params are set here: full
        // width, with height wrapping the content.
        View view = getLayoutInflater().inflate(R.layout.info_widget, null, false);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initializeView(view);
        // LAYOUT_OPTS must match an InfoWidgetLayoutOptions constant name exactly, otherwise
        // valueOf throws IllegalArgumentException.
        if (isPropertyConfigured(PropertyId.LAYOUT_OPTS.getPropertyId())) {
            InfoWidgetLayoutOptions.valueOf(getPropertyValue(PropertyId.LAYOUT_OPTS.getPropertyId())).drawView(view, context);
        }

        return view;
    }

    /**
     * Rewrites the message from the raw LBL_MSG_ID value, skipping placeholder and line-break
     * handling. The second replacement runs on the output of the first, so a label "From #1 to #2"
     * with ("#1", "5", "#2", "9") becomes "From 5 to 9". When no message is configured, nothing
     * changes.
     */
    public void replaceChars(String param, String prevValue, String param2, String postValue) {
        if (isPropertyConfigured(PropertyId.LBL_MSG_ID.getPropertyId())) {
            String label = getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId());
            lblInfo.setText(label.replace(param, prevValue).replace(param2, postValue));
            setImgCrossPos();
        }
    }

    public void setImgCallback(ImgCallback imgCallback) {
        this.imgCallback = imgCallback;
    }

    public void setInfoHtmlText(String text) {
        // Markup in text is parsed into styled spans instead of being shown literally.
        lblInfo.setText(Html.fromHtml(text));
        setImgCrossPos();
    }

    public void setInfoText(String message) {
        // Turns each literal backslash-n pair into a real line break, because the regex \\\\n
        // matches one backslash followed by n; message must be non-null.
        if(message.contains("\\n")){
            message = message.replaceAll("\\\\n","\n");
        }
        lblInfo.setText(message);
        setImgCrossPos();
    }

    public void updatePlaceHolder() {
        // Renders the configured message again through the same path as applyProperties, so
        // placeholder values that changed since then are picked up.
        if (isPropertyConfigured(PropertyId.LBL_MSG_ID.getPropertyId())) {
            String text = getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId());
            lblInfo.setText(replacePlaceHolderValue(BaseMethods.replaceNextLineChar(text)));
            setImgCrossPos();
        }
    }

    /**
     * Notified after the cross has hidden the widget's container.
     */
    public interface ImgCallback {
        void onImgClicked();
    }
}
