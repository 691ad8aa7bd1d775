/*
 * Builds a view with a title, a description and an image from the nrf_widget layout, and styles
 * each one from the widget's configured properties. getView inflates the layout, keeps the three
 * views and tags them with the widget ids. applyProperties then sets fonts, sizes, text, colours,
 * alignment, padding and the image, so it needs getView to have run first. Only a configured
 * description text is applied, and setDescription can replace that text later.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.TextGravity;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;

public class NRFWidget extends AbstractWidget {

    private TextView tvDescription, tvTitle;
    private ImageView ivNoRecordFound;

    public NRFWidget(Context context, Map<String, String> properties, BaseFragment fragment) {
        super(context, properties, fragment);
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();

        if (isPropertyConfigured(PropertyId.TITLE_FONT_NAME.getPropertyId())) {
            tvTitle.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.TITLE_FONT_NAME.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.TITLE_FONT_SIZE.getPropertyId())) {
            tvTitle.setTextSize(textSizeAdjustment(PropertyId.TITLE_FONT_SIZE.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.TITLE_LBL_MSG_ID.getPropertyId())) {
            tvTitle.setText(getPropertyValue(PropertyId.TITLE_LBL_MSG_ID.getPropertyId()));

        } else {
            // When no title text is configured, the title is hidden, but any configured title
            // font, size and colour are still applied to it.
            tvTitle.setVisibility(View.GONE);
        }

        if (isPropertyConfigured(PropertyId.TITLE_FONT_COLOR.getPropertyId())) {
            tvTitle.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TITLE_FONT_COLOR.getPropertyId())));
        }
        // This runs whether or not the title is hidden. It sets all four paddings, so left, right
        // and bottom become zero.
        tvTitle.setPadding(0, heightAdjustment("13.3"), 0, 0);


        if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId())) {
            tvDescription.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId())) {
            tvDescription.setTextSize(textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));
        }
        if (isPropertyConfigured(PropertyId.LBL_MSG_ID.getPropertyId())) {
            tvDescription.setText(getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()));
        }

        if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId())) {
            tvDescription.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
        }
        if (isPropertyConfigured(PropertyId.TEXT_ALIGNMENT.getPropertyId())) {
            tvDescription.setGravity(TextGravity.getEnum(getPropertyValue(PropertyId.TEXT_ALIGNMENT.getPropertyId())));
        }

        if (isPropertyConfigured(PropertyId.LBL_PADDING.getPropertyId())) {
            String padding = getPropertyValue(PropertyId.LBL_PADDING.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(padding)) {
                String[] paddingTokens = padding.split(",");
                // The tokens are left, top, right and bottom, for example "10,5,10,5". The
                // horizontal values go through widthAdjustment and the vertical ones through
                // heightAdjustment. Any other token count leaves the padding unchanged.
                if (paddingTokens.length == 4) {
                    tvDescription.setPadding(widthAdjustment(paddingTokens[0]), heightAdjustment(paddingTokens[1]), widthAdjustment(paddingTokens[2]), heightAdjustment(paddingTokens[3]));
                }
            }
        }

        if (isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId())) {
            String imgName = getPropertyValue(PropertyId.IMG_NAME.getPropertyId());
            // The name is looked up among the app's drawable resources, and getIdentifier returns
            // 0 when nothing matches.
            int imageResource = getResources().getIdentifier(imgName, "drawable", context.getPackageName());
            ivNoRecordFound.setImageResource(imageResource);
        }
    }

    @Override
    protected View getView() {
        View convertView = getLayoutInflater().inflate(R.layout.nrf_widget, null);

        tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
        tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        ivNoRecordFound = (ImageView) convertView.findViewById(R.id.ivNoRecordFound);

        tvTitle.setTag("Label:" + vcId + widgetId);
        // Both text views receive the same tag.
        tvDescription.setTag("Label:" + vcId + widgetId);
        ivNoRecordFound.setTag("Image:" + vcId + widgetId);

        return convertView;
    }

    public void setDescription(String description) {
        // Null or empty text is ignored, and so is a call made before getView has created the
        // view.
        if (!BaseMethods.isNullOrEmptyString(description) && tvDescription != null) {
            tvDescription.setText(description);
        }
    }
}
