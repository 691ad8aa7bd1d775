/*
 * Renders a labeled phone number that the user can tap to open the dialer, styled entirely from
 * the widget's property map. getView inflates the layout and looks up the child views, so it has
 * to run before applyProperties, which dereferences them. applyProperties picks the number (a
 * fixed message, replaced by a SOURCE key found in cached widget data or in the parent fragment's
 * shared data), reduces each '/'-separated part to its digits, and formats it internationally or
 * with a TEXT_FORMAT pattern. It then sets up click handling, margins, shadow, background and
 * accessibility text, keeping the raw phoneNumber field for dialing and as fallback display.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.i2c.mobile.R;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.FormattingType;
import com.i2c.mobile.base.enums.ImageScale;
import com.i2c.mobile.base.enums.TextGravity;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;

public class ContactWidget extends AbstractWidget {

    private TextView tvLabel, tvNumber;
    private ImageView imgCall;
    /**
     * Unformatted number as resolved in applyProperties, possibly several numbers joined by '/'.
     * The click listener reads it at tap time, so it always reflects the latest applyProperties
     * call.
     */
    private String phoneNumber;
    private LinearLayout contactContainer;
    /**
     * Root of the inflated layout, set in getView. The shadow drawable goes on this view, while
     * the rounded colored background goes on contactContainer.
     */
    private View containerView;

    public ContactWidget(Context context, Map<String, String> properties,
                         BaseFragment parentFragment) {
        super(context, properties, parentFragment);
        this.context = context;
        this.parentFragment = parentFragment;
    }

    /**
     * Splits the source on '/' and keeps only the digit characters of each part, so "+1 (555) 010/
     * 22" gives ["1555010", "22"]. Returns null for null or empty input, and a part with no digits
     * becomes an empty string.
     */
    private String[] getUnformattedPhoneNo(String sourcePhoneNo) {
        if (BaseMethods.isNullOrEmptyString(sourcePhoneNo))
            return null;

        String[] sourceInnerArray = sourcePhoneNo.split("/");
        String[] targetArray = new String[sourceInnerArray.length];
        StringBuilder tempString;
        String character;
        for (int i = 0; i < sourceInnerArray.length; i++) {
            tempString = new StringBuilder();
            for (int j = 0; j < sourceInnerArray[i].length(); j++) {
                character = String.valueOf(sourceInnerArray[i].charAt(j));
                if (Character.isDigit(character.charAt(0)))
                    tempString.append(character);
            }
            targetArray[i] = tempString.toString();
        }

        return targetArray;
    }

    private void initializeView(final View view) {
        tvLabel = view.findViewById(R.id.tvLabel);
        tvNumber = view.findViewById(R.id.tvNumber);
        // In right-to-left locales the number is forced to left-to-right so its digits and
        // separators keep their order.
        boolean isRTL = AppManager.getCacheManager().getLocaleRTL();
        if (isRTL)
            tvNumber.setTextDirection(View.TEXT_DIRECTION_LTR);

        imgCall = view.findViewById(R.id.imgCall);
        contactContainer = view.findViewById(R.id.contact_container);
    }

    @Override
    public void applyProperties() {
        super.applyProperties();
        if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId()))
            tvNumber.setTextSize(textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));

        if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId()))
            tvNumber.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId())));

        if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId()))
            tvNumber.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));

        if (isPropertyConfigured(PropertyId.TEXT_ALIGNMENT.getPropertyId()))
            tvNumber.setGravity(TextGravity.getEnum(getPropertyValue(PropertyId.TEXT_ALIGNMENT.getPropertyId())));

        if (isPropertyConfigured(PropertyId.TITLE_FONT_SIZE.getPropertyId()))
            tvLabel.setTextSize(textSizeAdjustment(PropertyId.TITLE_FONT_SIZE.getPropertyId()));

        if (isPropertyConfigured(PropertyId.TITLE_FONT_COLOR.getPropertyId()))
            tvLabel.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TITLE_FONT_COLOR.getPropertyId())));

        if (isPropertyConfigured(PropertyId.TITLE_FONT_NAME.getPropertyId()))
            tvLabel.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.TITLE_FONT_NAME.getPropertyId())));

        if (isPropertyConfigured(PropertyId.TITLE_TEXT_ALIGNMENT.getPropertyId()))
            tvLabel.setGravity(TextGravity.getEnum(getPropertyValue(PropertyId.TITLE_TEXT_ALIGNMENT.getPropertyId())));

        if (isPropertyConfigured(PropertyId.TITLE_LBL_MSG_ID.getPropertyId())) {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(BaseMethods.replaceNextLineChar(getPropertyValue(PropertyId.TITLE_LBL_MSG_ID.getPropertyId())));
        } else
            tvLabel.setVisibility(View.GONE);
        setImageDrawable(imgCall);

        if (isPropertyConfigured(PropertyId.SCALE_TYPE.getPropertyId()))
            imgCall.setScaleType(ImageScale.getEnum(Integer.parseInt(getPropertyValue(PropertyId.SCALE_TYPE.getPropertyId()))));

        // Reset so a repeated applyProperties call does not reuse an earlier number. The
        // LBL_MSG_ID value is the fixed default, and a SOURCE lookup below replaces it when it
        // finds data.
        phoneNumber = null;

        if (isPropertyConfigured(PropertyId.LBL_MSG_ID.getPropertyId()))
            phoneNumber = getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId());

        // Cached widget data wins over the parent fragment's shared data. The fragment value is
        // used only when non-empty, whereas a cache entry is taken as soon as its key exists, even
        // if its value is empty or null.
        if (isPropertyConfigured(PropertyId.SOURCE.getPropertyId()) &&
                CacheManager.getInstance().getWidgetData() != null && CacheManager.getInstance().getWidgetData().containsKey(getPropertyValue(PropertyId.SOURCE.getPropertyId())))
            phoneNumber = CacheManager.getInstance().getWidgetData().get(getPropertyValue(PropertyId.SOURCE.getPropertyId()));
        else if (isPropertyConfigured(PropertyId.SOURCE.getPropertyId()) && parentFragment != null &&
                parentFragment.baseModuleCallBack != null && !BaseMethods.isNullOrEmptyString(parentFragment.baseModuleCallBack.getWidgetSharedData(getPropertyValue(PropertyId.SOURCE.getPropertyId())))) {
            phoneNumber = parentFragment.baseModuleCallBack.getWidgetSharedData(getPropertyValue(PropertyId.SOURCE.getPropertyId()));
        }
        String[] tempPhoneArray = getUnformattedPhoneNo(phoneNumber);

        StringBuilder formattedPhoneNo = null;
        if (tempPhoneArray != null) {
            for (int i = 0; i < tempPhoneArray.length; i++) {
                // International formatting applies when the app-level country formatting flag is
                // "Y" (any case) or FormattingType says so. Otherwise the per-widget TEXT_FORMAT
                // pattern is used; with neither, formattedPhoneNo stays null and the raw string is
                // shown later.
                if ("Y".equalsIgnoreCase(BaseMethods.getAppProperty(PropertyId.CNTRY_PHONE_FORMATTING.getPropertyId()))
                        || FormattingType.Companion.doFormatting()) {
                    String formattedNumber = BaseMethods.addSign(tempPhoneArray[i]);
                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                    // This local PhoneNumber shadows the phoneNumber field only inside this block.
                    // The field is what the alternate-message check and the click listener read.
                    Phonenumber.PhoneNumber phoneNumber = null;
                    try {
                        // Parsing with no default region means only numbers carrying an
                        // international prefix can parse. On a parse error, or when the number is
                        // not valid, the string from addSign is appended as it is.
                        phoneNumber = phoneUtil.parse(formattedNumber, null);
                        if (phoneUtil.isValidNumber(phoneNumber))
                            formattedNumber = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                    } catch (NumberParseException e) {
                        e.toString();
                    }
                    if (formattedPhoneNo == null)
                        formattedPhoneNo = new StringBuilder();

                    formattedPhoneNo.append(formattedNumber);
                } else {
                    if (isPropertyConfigured(PropertyId.TEXT_FORMAT.getPropertyId())) {
                        // Characters listed in the text_formatter_replace_chars app property act
                        // as placeholders in the format, each consumed by one digit. Every other
                        // format character is copied literally.
                        String textSeparator = AppManager.getCacheManager().getAppProperties().get("text_formatter_replace_chars");
                        if (textSeparator == null) {
                            textSeparator = "";
                        }
                        String phone = tempPhoneArray[i];

                        if (!BaseMethods.isNullOrEmptyString(phone)) {
                            String format = getPropertyValue(PropertyId.TEXT_FORMAT.getPropertyId());
                            if (!BaseMethods.isNullOrEmptyString(format)) {
                                if (formattedPhoneNo == null)
                                    formattedPhoneNo = new StringBuilder();

                                char character;
                                int n = 0, m = 0;
                                // With placeholder '#' and format "(###) ###", the digits "123456"
                                // give "(123) 456": '(' is copied, each '#' is skipped by m++ as a
                                // digit is appended, and ") " is copied before the fourth digit.
                                // Once the format runs out, extra digits are appended with no
                                // separators. Format characters after the last digit are dropped.
                                while (n < phone.length()) {
                                    // copy literal format characters up to the next placeholder, then the digit
                                    if (m < format.length() && !textSeparator.contains(String.valueOf(format.charAt(m)))) {
                                        do {
                                            character = format.charAt(m);
                                            formattedPhoneNo.append(character);
                                            m++;
                                        } while (m < format.length() && !textSeparator.contains(String.valueOf(format.charAt(m))));
                                    }

                                    character = phone.charAt(n);

                                    formattedPhoneNo.append(character);
                                    n++;
                                    m++;
                                }
                            }
                        }
                    }
                }
                // The ' / ' separator is appended only after the first part, so "12/34" displays
                // as "12 / 34".
                if (tempPhoneArray.length > 1) {
                    if (formattedPhoneNo != null) {
                        if (i < 1)
                            formattedPhoneNo.append(" / ");
                    }
                }
            }
        }
        // The alternate message replaces whatever was built, but only when no number was resolved
        // at all.
        if (isPropertyConfigured(PropertyId.ALTRNT_MSG_ID.getPropertyId()) && BaseMethods.isNullOrEmptyString(
                phoneNumber)) {
            formattedPhoneNo = new StringBuilder(getPropertyValue(PropertyId.ALTRNT_MSG_ID.getPropertyId()));
        }

        // When no formatting produced anything, the raw resolved string is shown, or nothing when
        // it is null.
        if (formattedPhoneNo == null)
            formattedPhoneNo = new StringBuilder(phoneNumber != null ? phoneNumber : "");
        tvNumber.setText(formattedPhoneNo.toString());

        boolean isReadOnly = false;

        // Only the value "1" makes the widget read-only, and a read-only container gets no click
        // listener.
        if (isPropertyConfigured(PropertyId.IS_READ_ONLY.getPropertyId())) {
            String temp = getPropertyValue(PropertyId.IS_READ_ONLY.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(temp) && temp.equalsIgnoreCase("1"))
                isReadOnly = true;
        }

        if (!isReadOnly) {
            contactContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the first '/'-separated number is dialed, after passing through
                    // addSign. ACTION_DIAL opens the dialer with the number filled in rather than
                    // placing the call.
                    if (!BaseMethods.isNullOrEmptyString(phoneNumber)) {
                        String[] temp = phoneNumber.split("/");
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + BaseMethods.addSign(temp[0])));
                        context.startActivity(intent);
                    }
                }
            });
        }

        int currentLeft = 0, currentTop = 0, currentRight = 0, currentBottom = 0;
        boolean isMarginSet = false;
        // Margins are used when the margin option is anything other than "2" and a margin value
        // exists. The Android-specific value is preferred over the generic one when it is
        // non-empty. It must be exactly four comma-separated values in left, top, right, bottom
        // order; otherwise all margins stay zero.
        if (isPropertyConfigured(PropertyId.WIDGET_MARGIN_OPTS.getPropertyId()) &&
                !"2".equals(getPropertyValue(PropertyId.WIDGET_MARGIN_OPTS.getPropertyId())) &&
                (isPropertyConfigured(PropertyId.WIDGET_MARGIN.getPropertyId()) ||
                        isPropertyConfigured(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId()))) {
            isMarginSet = true;
            String strMargin;
            if (isPropertyConfigured(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId()) &&
                    !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId()))) {
                strMargin = getPropertyValue(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId());
            } else {
                strMargin = getPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId());
            }
            if (!BaseMethods.isNullOrEmptyString(strMargin)) {
                String[] arrMarginString = strMargin.split(",");
                if (arrMarginString.length == 4) {
                    currentLeft = widthAdjustment(arrMarginString[0]);
                    currentTop = heightAdjustment(arrMarginString[1]);
                    currentRight = widthAdjustment(arrMarginString[2]);
                    currentBottom = heightAdjustment(arrMarginString[3]);
                }
            }
        }

        // A shadow is used only for a positive elevation or shadow spread, drawn from the drawable
        // resource named by SHADOW_IMAGE_ANDROID; in any other case the root background is
        // cleared. Integer.parseInt throws if either configured value is not an integer.
        if ((isPropertyConfigured(PropertyId.ELEVATION.getPropertyId()) && Integer.parseInt(getPropertyValue(PropertyId.ELEVATION.getPropertyId())) > 0) ||
                (isPropertyConfigured(PropertyId.SHADOW_SPREAD.getPropertyId()) && Integer.parseInt(getPropertyValue(PropertyId.SHADOW_SPREAD.getPropertyId())) > 0)) {
            Drawable bg = null;
            Rect padding = new Rect();
            if (isPropertyConfigured(PropertyId.SHADOW_IMAGE_ANDROID.getPropertyId())) {
                int resID = getResources().getIdentifier(getPropertyValue(PropertyId.SHADOW_IMAGE_ANDROID.getPropertyId()), "drawable", context.getPackageName());
                if (resID > 0) {
                    bg = ContextCompat.getDrawable(context, resID);
                    containerView.setBackground(bg);
                }
            }
            if (bg != null) {
                // The shadow image's own padding already spaces the content, so it is subtracted
                // from each margin and the result is clamped at zero. For example, a left margin
                // of 16 with 6 padding becomes 10, and with 20 padding it becomes 0.
                bg.getPadding(padding);
                if (isMarginSet) {
                    currentLeft = currentLeft - padding.left;
                    currentRight = currentRight - padding.right;
                    currentBottom = currentBottom - padding.bottom;
                    currentTop = currentTop - padding.top;
                    if (currentLeft < 0) {
                        currentLeft = 0;
                    }
                    if (currentRight < 0) {
                        currentRight = 0;
                    }
                    if (currentBottom < 0) {
                        currentBottom = 0;
                    }
                    if (currentTop < 0) {
                        currentTop = 0;
                    }
                }
            }
        } else {
            containerView.setBackground(null);
        }
        // A fresh GradientDrawable is built on every call, so corner radius and color follow the
        // current properties. With neither property configured, it has no fill.
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (isPropertyConfigured(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId())) {
            gradientDrawable.setCornerRadius(widthAdjustment(getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId()))
            gradientDrawable.setColor(Color.parseColor(getPropertyValue(PropertyId.BG_COLOR.getPropertyId())));
        contactContainer.setBackground(gradientDrawable);
        applyMargins(currentLeft, currentTop, currentRight, currentBottom);
        setAccessibilityData();
    }

    @Override
    protected View getView() {
        // Inflated with no parent, so layout params come from whoever adds the view.
        // initializeView runs here so that applyProperties can rely on the child views.
        containerView = getLayoutInflater().inflate(R.layout.contact_widget, null, false);
        initializeView(containerView);
        return containerView;
    }

    @Override
    protected void setAccessibilityData() {
        super.setAccessibilityData();
        // Reads the text set earlier in applyProperties, so this method has to run after
        // tvNumber.setText. Unless the text contains '-', the digits are spaced out by
        // getSeparatedDigits, and each '/' is replaced with the text of message "13108".
        String contentDescription = tvNumber.getText().toString();
        if (!tvNumber.getText().toString().contains("-"))
            contentDescription = BaseMethods.getSeparatedDigits(contentDescription);

        if (!BaseMethods.isNullOrEmptyString(contentDescription) && contentDescription.contains("/")) {
            contentDescription = contentDescription.replaceAll("/", BaseMethods.getMessages(context, "13108"));
        }
        tvNumber.setContentDescription(contentDescription);
    }

}
