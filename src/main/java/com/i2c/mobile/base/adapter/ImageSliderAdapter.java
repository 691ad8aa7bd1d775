/*
 * Supplies ViewPager pages, each inflated from the layout id given at construction and filled from
 * one ImageSliderItem. The view ids are also passed in, and any id the layout lacks is skipped
 * because findViewById returns null. Each page's View is its own key: instantiateItem returns it,
 * isViewFromObject compares by identity, and destroyItem removes it from the container.
 */
package com.i2c.mobile.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.i2c.mobile.base.model.ImageSliderItem;

import java.util.List;

public class ImageSliderAdapter extends PagerAdapter {

    private final List<ImageSliderItem> items;

    private final Context context;

    private final int resId;
    private final int imageId;
    private final int titleId;
    private final int subTitleId;
    private final int comingSoon;

    public ImageSliderAdapter(Context context, List<ImageSliderItem> items, int resId, int imageId, int titleId, int subTitleId, int comingSoon) {
        this.context = context; 
        this.items = items;
        this.resId = resId;
        this.imageId = imageId;
        this.titleId = titleId;
        this.comingSoon = comingSoon;
        this.subTitleId = subTitleId;
    }

    private void populateView(View view, ImageSliderItem item) {

        ImageView imageView = view.findViewById(imageId);

        TextView title = view.findViewById(titleId);

        TextView developed = view.findViewById(comingSoon);
        TextView subTitle = view.findViewById(subTitleId);

        // A bitmap takes priority over a resource id. A resource id is used only when it is above
        // zero. With neither, the ImageView keeps the layout's own image.
        if (imageView != null) {
            if (item.getBgImageBitmap() != null) {
                imageView.setImageBitmap(item.getBgImageBitmap());
            }
            else if (item.getBgImageResId() > 0) {
                imageView.setImageResource(item.getBgImageResId());
            }
        }
        if (title != null) {
            title.setText(item.getTitle());
        }
        
        if(developed != null){
            if(item.isDeveloped()){
                // INVISIBLE rather than GONE keeps the label's space, so page layout is the same
                // whether or not the label shows.
                developed.setVisibility(View.INVISIBLE);
            }
            else{
                developed.setVisibility(View.VISIBLE);
                developed.setText("COMING SOON");
            }
        }
        if (subTitle != null) {
            subTitle.setText(item.getSubTitle());
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without a parent and added to the container afterwards. The return
        // value is what destroyItem later receives as object.
        View view = View.inflate(context, resId, null);
        populateView(view, items.get(position));
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
