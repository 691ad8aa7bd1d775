/*
 * Shows HTML or plain text in one TextView and turns each link into a ClickableSpan.
 * applyProperties reads border, colour, radius and font properties into fields. It then renders
 * the configured message, with optional $key$ substitution from the fragment callback or
 * CacheManager. Last, it renders a SOURCE string found in CacheManager or the fragment callback,
 * which replaces the message text. A link click builds a URL/title pair list and gives it to the
 * callback from initData if one is set; otherwise it may open the URL in an external browser.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to display html content or plain string
 */
public class HTMLWidget extends AbstractWidget {

    /**
     * Key for html content
     */
    public static final String KEY_HTML = "HTML";
    /**
     * Key for the pdf content
     */
    public static final String KEY_PDF = "PDF";
    /**
     * Key for title
     */
    public static final String KEY_TITLE = "TITLE";
    /**
     * Key for URL
     */
    public static final String KEY_URL = "URL";

    public static final String KEY_PLAIN_STRING = "PLAIN_STRING";
    /**
     * Text view to display html content or plain string
     */
    private TextView lblInfo;

    /**
     * Data fetched callback
     */
    private DataFetcherCallback callback;

    /**
     * Map to store resources of html document in it
     */
    private Map<String, Object> htmlDataArray;

    /**
     * Constant for touch delegate of text view
     */
    private static final String TOUCH_DELEGATE_TEXT = "0,30,0,30";

    public static final String BYPASS_SSL_ERROR = "BYPASS_SSL_ERROR";

    /**
     * String representing link's text color
     */
    private String linkColor;
    /**
     * Font size
     */
    private String fontSize;
    /**
     * Parameters for properties of background
     */
    private String borderWidth, borderColor, radius, bgColor;

    /**
     * Constructor
     */
    public HTMLWidget(Context context,
                      Map<String, String> wgtProperties,
                      BaseFragment fragment) {
        super(context, wgtProperties, fragment);
    }

    /**
     * Build URL and title pairs for the clicked link
     *
     * @param urlSpan URL span of the clicked link
     * @param titles  titles against link URLs
     * @return list containing URL pair and title pair
     */
    private List<KeyValuePair> getKeyValuePairs(URLSpan urlSpan, Map<String, CharSequence> titles) {
        // The URL pair holds the span's URL, or a key from htmlDataArray that contains it (see
        // getTagString).
        KeyValuePair kvpUrl = new KeyValuePair();
        kvpUrl.setValue(getTagString(urlSpan));
        KeyValuePair kvpTitle = new KeyValuePair();
        // makeLinkClickable stores the title under the URL before any click can happen. Links
        // sharing one URL all report the text of the link processed last.
        kvpTitle.setValue(titles.get(urlSpan.getURL()).toString());
        // The URL pair must stay at index 0, because onClick reads index 0 to open the browser.
        List<KeyValuePair> tempArr = new ArrayList<>();
        kvpUrl.setKey(KEY_URL);
        tempArr.add(kvpUrl);
        kvpTitle.setKey(KEY_TITLE);
        tempArr.add(kvpTitle);
        return tempArr;
    }

    /**
     * Check for any existing resource in html data array against tag
     *
     * @return filename existing for corresponding tag
     */
    private String getTagString(URLSpan span) {

        // The raw URL is returned when it is null or empty, when initData gave no map, or when no
        // key contains it.
        String returnString = span.getURL();
        if (!BaseMethods.isNullOrEmptyString(returnString)) {
            if (htmlDataArray != null) {
                for (String tag : htmlDataArray.keySet()) {
                    // This is a substring match: URL "a.pdf" matches key "docs/a.pdf". When
                    // several keys contain the URL, the map's iteration order decides which one is
                    // used.
                    if (tag.contains(returnString)) {
                        returnString = tag;
                        break;
                    }
                }
            }
        }

        return returnString;
    }

    /**
     * <p>Initialize text view from layout file</p>
     *
     * @param rootView root view of the widget
     */
    private void initializeView(View rootView) {
        lblInfo = rootView.findViewById(R.id.lblInfo);
        adjustTouchTarget(lblInfo, TOUCH_DELEGATE_TEXT);
    }

    /**
     * Splits the message on "$" and tries each piece wrapped as "$piece$" as a lookup key.
     * Example: "Hi $USER$!" splits into "Hi ", "USER" and "!", so "$Hi $", "$USER$" and "$!$" are
     * tried, and only keys with data are replaced. Text with no "$" gives one piece, which matches
     * only a key equal to the whole message wrapped in "$".
     */
    private String replacePlaceHolder(String msg) {
        if (!BaseMethods.isNullOrEmptyString(msg) && isPropertyConfigured(PropertyId.REPLACE_PLACEHOLDER.getPropertyId())) {
            // Substitution is enabled only by the value "1", in any case.
            if (getPropertyValue(PropertyId.REPLACE_PLACEHOLDER.getPropertyId()).equalsIgnoreCase("1")) {
                String suffix = "$";
                String[] split = msg.split("\\$");
                if (split.length > 0) {
                    for (String valueStr : split) {
                        //suffix is used for replacing even-odd $ symbol
                        //key could be $Tag$
                        String key = suffix + valueStr + suffix;
                        // When the fragment callback is present it is the only source. A null
                        // result leaves the token in place, and the cache is not tried.
                        if (parentFragment != null && parentFragment.baseModuleCallBack != null) {
                            String widgetData = parentFragment.baseModuleCallBack.getWidgetSharedData(key);
                            if (widgetData != null) {
                                msg = msg.replace(key, widgetData);
                            }
                        } else if (CacheManager.getInstance().getWidgetData().containsKey(key)) {
                            String data = CacheManager.getInstance().getWidgetData().get(key);
                            if (data != null) {
                                msg = msg.replace(key, data);
                            }
                        }

                    }
                }
            }

        }
        return msg;
    }

    /**
     * The stroke is set only when both width and colour are present. The width is parsed as a
     * float and truncated, so "1.5" becomes 1.
     */
    private void setLayoutBorder() {
        GradientDrawable gradientDrawable = new GradientDrawable();

        if (!BaseMethods.isNullOrEmptyString(borderWidth) && !BaseMethods.isNullOrEmptyString(borderColor)) {
            gradientDrawable.setStroke((int) Float.parseFloat(borderWidth), Color.parseColor(borderColor));
        }
        if (!BaseMethods.isNullOrEmptyString(bgColor)) {
            gradientDrawable.setColor(Color.parseColor(bgColor));
        }
        if (!BaseMethods.isNullOrEmptyString(radius)) {
            gradientDrawable.setCornerRadius(Float.parseFloat(radius));
        }
    }

    /**
     * <p>Override applyProperties method of base class</p>
     * <p>Get string tag attached with widget and check for any resource in html data array</p>
     */
    @Override
    protected void applyProperties() {
        // The base class applies its properties before the fields here are read.
        super.applyProperties();

        if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId())) {
            borderWidth = getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId());
        }
        if (isPropertyConfigured(PropertyId.BORDER_COLOR.getPropertyId())) {
            borderColor = getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId());
        }
        if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId())) {
            // The TEXT_COLOR value sets the label's text colour and also becomes bgColor, which
            // setLayoutBorder uses as the fill colour.
            bgColor = getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId());
            lblInfo.setTextColor(Color.parseColor(bgColor));
        }
        if (isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId())) {
            radius = getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId());
        }
        if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId())) {
            fontSize = getPropertyValue(PropertyId.FONT_SIZE.getPropertyId());
        }

        String strHTML = null;
        // The cache is checked first. The fragment callback is used only if the cache lacks the
        // key, and a null or empty result there leaves strHTML null.
        if (isPropertyConfigured(PropertyId.SOURCE.getPropertyId())) {
            if (CacheManager.getInstance().getWidgetData() != null &&
                    CacheManager.getInstance().getWidgetData().containsKey(getPropertyValue(PropertyId.SOURCE.getPropertyId()))) {
                strHTML = CacheManager.getInstance().getWidgetData().get(getPropertyValue(PropertyId.SOURCE.getPropertyId()));
            } else if (parentFragment != null && parentFragment.baseModuleCallBack != null) {
                if (!BaseMethods.isNullOrEmptyString(parentFragment.baseModuleCallBack.getWidgetSharedData(getPropertyValue(PropertyId.SOURCE.getPropertyId())))) {
                    strHTML = parentFragment.baseModuleCallBack.getWidgetSharedData(getPropertyValue(PropertyId.SOURCE.getPropertyId()));
                }
            }
        }

        // The message is rendered before the SOURCE content. When both exist, the setHTML call at
        // the end replaces the message text.
        updatePlaceHolderValue();

        // The link colour set here on the TextView is applied again by each ClickableSpan's
        // updateDrawState.
        if (isPropertyConfigured(PropertyId.HYPERLINK_TXT_COLOR.getPropertyId())) {
            linkColor = getPropertyValue(PropertyId.HYPERLINK_TXT_COLOR.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(linkColor)) {
                lblInfo.setLinkTextColor(Color.parseColor(linkColor));
            }
        }

        // Text size is adjusted here only when a font name is configured.
        if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId())) {
            lblInfo.setTextSize(textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));
        }

        setLayoutBorder();

        // setHTML runs after fontSize and linkColor are stored, so it applies them.
        if (!BaseMethods.isNullOrEmptyString(strHTML)) {
            setHTML(strHTML);
        }

    }

    /**
     * Initialize view from layout file.
     */
    @Override
    protected View getView() {
        // The layout is inflated without a parent, and MATCH_PARENT params are set on the widget
        // itself.
        View rootView = getLayoutInflater().inflate(R.layout.html_widget, null, false);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        initializeView(rootView);
        return rootView;
    }

    /**
     * <p>Initialize widget data</p>
     *
     * @param dataArray Map to store resources in it
     * @param callback  Data fetched callback
     */
    public void initData(Map<String, Object> dataArray,
                         DataFetcherCallback callback) {
        // Both fields are read at click time, not at render time, so calling this after setHTML
        // still affects later link clicks.
        this.callback = callback;
        htmlDataArray = dataArray;
    }

    /**
     * <p>Convert clickable text into actual link</p>
     *
     * @param titles    Map containing title against tag URL
     * @param htmlTitle SpannableStringBuilder to build Span string
     * @param urlSpan   URlSpan containing url string
     */
    protected void makeLinkClickable(final Map<String, CharSequence> titles,
                                     SpannableStringBuilder htmlTitle,
                                     final URLSpan urlSpan) {
        // The span's bounds and flags are captured before it is removed, so the ClickableSpan
        // covers the same text with the same flags.
        int start = htmlTitle.getSpanStart(urlSpan);
        int end = htmlTitle.getSpanEnd(urlSpan);
        int flags = htmlTitle.getSpanFlags(urlSpan);
        // Stores the link's visible text under its URL for getKeyValuePairs.
        titles.put(urlSpan.getURL(), htmlTitle.subSequence(start, end));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                final List<KeyValuePair> tempArr = getKeyValuePairs(urlSpan, titles);
                // With a callback set, the browser is never opened. Without one, the URL opens
                // only when OPEN_EXTERNAL_BROWSER is "Y" in any case, otherwise the click does
                // nothing. The opened URL is the index-0 value, which may be an htmlDataArray key
                // rather than the raw URL.
                if (callback != null) {
                    callback.onDataFetched(tempArr);
                } else {
                    if (isPropertyConfigured(PropertyId.OPEN_EXTERNAL_BROWSER.getPropertyId()) &&
                            (getPropertyValue(PropertyId.OPEN_EXTERNAL_BROWSER.getPropertyId()).equalsIgnoreCase("Y"))) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tempArr.get(0).getValue()));
                        context.startActivity(intent);
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (!BaseMethods.isNullOrEmptyString(linkColor)) {
                    ds.setColor(Color.parseColor(linkColor));
                }
                // The underline is removed from every link, whether or not a link colour is set.
                ds.setUnderlineText(false);
            }
        };
        htmlTitle.setSpan(clickableSpan, start, end, flags);
        // Removing the URLSpan means only the ClickableSpan handles taps on this range.
        htmlTitle.removeSpan(urlSpan);
    }

    /**
     * <p>Set HTML text into text view</p>
     *
     * @param html HTML string
     */
    public void setHTML(String html) {
        // Html.fromHtml parses the markup, so a string with no tags is shown as its text.
        @SuppressWarnings("deprecation")
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        final Map<String, CharSequence> titles = new HashMap<>();
        for (URLSpan span : urls) {
            makeLinkClickable(titles, strBuilder, span);
        }
        // LinkMovementMethod is required for the ClickableSpans to receive taps.
        lblInfo.setMovementMethod(LinkMovementMethod.getInstance());
        lblInfo.setText(strBuilder);

        // Font size is applied with setTextSize(float), which uses scaled pixels.
        if (!BaseMethods.isNullOrEmptyString(fontSize)) {
            lblInfo.setTextSize(Float.parseFloat(fontSize));
        }
        if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId())) {
            lblInfo.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId())));
        }

    }

    /**
     * Renders the LBL_MSG_ID message, substituting placeholders only when REPLACE_PLACEHOLDER is
     * "1". With no message configured, the label's current text is left as it is.
     */
    public void updatePlaceHolderValue() {

        if (isPropertyConfigured(PropertyId.LBL_MSG_ID.getPropertyId())) {
            String msg = getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId());
            if (isPropertyConfigured(PropertyId.REPLACE_PLACEHOLDER.getPropertyId())) {
                if (getPropertyValue(PropertyId.REPLACE_PLACEHOLDER.getPropertyId()).equalsIgnoreCase("1")) {
                    setHTML(replacePlaceHolder(msg));
                } else {
                    setHTML(msg);
                }
            } else {
                setHTML(msg);
            }
        }
    }
}
