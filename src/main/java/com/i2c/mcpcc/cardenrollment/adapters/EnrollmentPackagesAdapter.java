/*
 * Feeds a ViewPager with one page per enrollment package, each showing the package's default card
 * design image sized for a vertical or horizontal card orientation. Pages are the inflated layouts
 * themselves. instantiateItem adds the layout to the container and returns it, isViewFromObject
 * matches by equality, and destroyItem removes that same view. updateCard swaps in a new package
 * list and notifies the pager.
 */
package com.i2c.mcpcc.cardenrollment.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.i2c.mcpcc.cardenrollment.model.EnrollmentPackage;
import com.i2c.mcpcc.ccart.Model.CardDesign;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;

import java.util.List;
import java.util.Map;

public class EnrollmentPackagesAdapter extends PagerAdapter {

    private final Context context;
    private final Map<String, Map<String, String>> appWidgetProps;
    private List<EnrollmentPackage> cardDesigns;
    private final String cardOrientation;


    public EnrollmentPackagesAdapter(Context context, List<EnrollmentPackage> cardDesigns, Map<String, Map<String, String>> appWidgetProps, String cardOrientation) {
        this.context = context;
        this.cardDesigns = cardDesigns;
        this.appWidgetProps = appWidgetProps;
        this.cardOrientation = cardOrientation;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (cardDesigns != null) {
            return cardDesigns.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    public CardDesign getItem(int position) {
        // Returns null for a null or empty list. A position outside a non-empty list still throws
        // from List.get.
        if (cardDesigns != null && !cardDesigns.isEmpty()){
            return cardDesigns.get(position).getDefaultCardDesign();
        }else {
            return null;
        }
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CardDesign cardDesign = cardDesigns.get(position).getDefaultCardDesign();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.layout_card_design_item, container, false);
        // Widget properties are applied to the whole page before the image widget is looked up and
        // resized.
        BaseMethods.assignWidgetProperties(layout, appWidgetProps);

        ImageWidget imageWidget = (ImageWidget) ((BaseWidgetView) layout.findViewById(R.id.iv_card_design)).getWidgetView();

        ViewGroup.LayoutParams params = imageWidget.getLayoutParams();

        // Both vertical dimensions derive from screen height, so on a 2000 px screen the image is
        // 600 wide by 840 tall. Otherwise it fills the width and is 480 tall (0.24 of 2000). The
        // context must be an Activity for these casts.
        if (!BaseMethods.isNullOrEmptyString(cardOrientation) && cardOrientation.equalsIgnoreCase("vertical")) {
            int height = (int) (BaseMethods.getScreenHeight((Activity) context) * 0.42);
            int width = (int) (BaseMethods.getScreenHeight((Activity) context) * 0.3);
            params.width = width;
            params.height = height;
        } else {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = (int) (BaseMethods.getScreenHeight((Activity) context) * 0.24);
            params.width = width;
            params.height = height;
        }
        // FIT_XY stretches the image to the computed box without keeping its aspect ratio, and
        // requestLayout applies the changed params.
        imageWidget.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
        imageWidget.requestLayout();

        // With no design, or no image bytes, the image view keeps whatever the inflated layout
        // shows.
        if (cardDesign != null) {
            if (cardDesign.getCardDesignImage() != null) {
                Bitmap imageMasterBitmap = BitmapFactory.decodeByteArray(cardDesign.getCardDesignImage(), 0, cardDesign.getCardDesignImage().length);
                imageWidget.getImageView().setImageBitmap(imageMasterBitmap);
            }
        }

        container.addView(layout);
        layout.setTag(position);
        return layout;
    }

    public void updateCard(List<EnrollmentPackage> packageList){
        this.cardDesigns = packageList;
        notifyDataSetChanged();
    }
}
