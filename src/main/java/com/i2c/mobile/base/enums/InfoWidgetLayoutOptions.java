/*
 * Applies a layout variant to an inflated info widget view. Default leaves the view as inflated,
 * the base drawView does nothing, and only Custom rearranges views in code.
 */
package com.i2c.mobile.base.enums;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.util.BaseMethods;

public enum InfoWidgetLayoutOptions {
    Default {
        @Override
        public void drawView(View view, Context context) {
        }
    },
    Custom {
        @Override
        public void drawView(View v, Context c) {
            // Expects v to contain views with ids lblInfo, imgInfo, imgCross and rlInfoWidget; a
            // missing one makes findViewById return null and the calls below fail.
            TextView lblInfo = v.findViewById(R.id.lblInfo);
            ImageView imgInfo = v.findViewById(R.id.imgInfo);
            ImageView imgCross = v.findViewById(R.id.imgCross);
            RelativeLayout infoContainer = v.findViewById(R.id.rlInfoWidget);
            imgInfo.setVisibility(View.GONE);
            // Fresh LayoutParams replace whatever the cross and label had, so their inflated rules
            // and margins are dropped. The cross is then pinned to the end edge and centred
            // vertically, with an end margin of widthAdjustment("13").
            RelativeLayout.LayoutParams imgCrossParmas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imgCrossParmas.setMargins(0, 0, BaseMethods.widthAdjustment("13", c), 0);
            imgCrossParmas.addRule(RelativeLayout.ALIGN_PARENT_END);
            imgCrossParmas.addRule(RelativeLayout.CENTER_VERTICAL);
            imgCross.setLayoutParams(imgCrossParmas);

            RelativeLayout.LayoutParams lblInfoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lblInfoParams.setMargins(0, BaseMethods.widthAdjustment("8",c), BaseMethods.widthAdjustment("10",c), BaseMethods.widthAdjustment("8",c));
            lblInfoParams.removeRule(RelativeLayout.END_OF);
            lblInfoParams.removeRule(RelativeLayout.START_OF);
            lblInfoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            lblInfo.setLayoutParams(lblInfoParams);

            // The container keeps its existing params and only has its margins zeroed; the cast
            // requires its parent to be a RelativeLayout.
            RelativeLayout.LayoutParams infoContainerParams = (RelativeLayout.LayoutParams) infoContainer.getLayoutParams();
            infoContainerParams.setMargins(0, 0, 0, 0);
            infoContainer.setLayoutParams(infoContainerParams);
        }
    };

    public void drawView(View v, Context c) {

    }

}
