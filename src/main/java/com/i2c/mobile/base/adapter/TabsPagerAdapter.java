/*
 * Feeds a ViewPager with tab headers for a list of OrderedFragment items, one page per item. Each
 * page is an inflated item_bar_tabs view, styled from the widget property map captured in the
 * constructor. Clicking a page reports the position and item count to the TabPagerCallback. Page
 * widths follow the measured title text, so short titles share the screen while the last tab takes
 * a full page. The inflated view itself is the page object, and isViewFromObject and destroyItem
 * rely on that.
 */
package com.i2c.mobile.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.i2c.mobile.R;
import com.i2c.mobile.base.customview.ViewPagerWrapContent;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.listener.TabPagerCallback;
import com.i2c.mobile.base.model.OrderedFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseTextView;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TabsPagerAdapter extends PagerAdapter {
    List<OrderedFragment> items;
    Context mContext;
    private final ViewPagerWrapContent vpTabs;
    private final int screenWidth;
    private final float borderMargin;
    private final TabPagerCallback mAdapterCallback;
    private final Map<String, String> widgetProperties;
    String fontName, fontColor;
    private String textSize;

    public TabsPagerAdapter(List<OrderedFragment> items, Context context, int screenWidth, ViewPagerWrapContent vpTabs, Map<String, String> view, float borderMargin, TabPagerCallback callBack) {
        mAdapterCallback = callBack;
        this.items = items;
        mContext = context;
        this.widgetProperties = view;
        this.screenWidth = screenWidth;
        this.vpTabs = vpTabs;
        this.borderMargin = borderMargin;

        // Only the unselected text color, font name and font size are read here; a missing key
        // leaves the field null, and instantiateItem then keeps the layout default for that style.
        if (widgetProperties.containsKey(PropertyId.TEXT_COLOR_UNSELECTED.getPropertyId()))
            this.fontColor = widgetProperties.get(PropertyId.TEXT_COLOR_UNSELECTED.getPropertyId());
        if (widgetProperties.containsKey(PropertyId.FONT_NAME.getPropertyId()))
            this.fontName = widgetProperties.get(PropertyId.FONT_NAME.getPropertyId());
        if (widgetProperties.containsKey(PropertyId.FONT_SIZE.getPropertyId()))
            this.textSize = widgetProperties.get(PropertyId.FONT_SIZE.getPropertyId());
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return items != null ? items.size() : 0;
    }

    public List<OrderedFragment> getItems() {
        return items;
    }

    @Override
    public float getPageWidth(int position) {
        // The child at this index only serves as a check that views already exist; without one the
        // page falls back to full width.
        View view = vpTabs.getChildAt(position);
        // The last tab always fills a whole page, whatever its title length.
        if (items != null && position == items.size() - 1) {
            return 1f;
        }
        if (view != null) {
            Paint textPaint = new Paint();
            // The title is measured at the adjusted font size, converted to pixels so the result
            // can be divided by screenWidth.
            textPaint.setTextSize(BaseMethods.dpToPx((int) BaseMethods.getAdjustedTextSize(textSize, mContext)));

            // Width is a fraction of the screen. A 300px title on a 1000px screen gives 0.3,
            // returned as 0.3 plus borderMargin. A 600px title gives 0.6 + 0.18 = 0.78. A 900px
            // title would pass 1 with the 0.18 pad, so it returns 1.
            float width = textPaint.measureText(items.get(position).getTitleMsg()) / screenWidth;
            if (width < 0.55f) {
                return width + borderMargin;
            } else  if (width + 0.18f <= 1) {
                return width + 0.18f;
            } else {
                return 1f;
            }
        }

        return 1f;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, @SuppressLint("RecyclerView") final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bar_tabs, container, false);
        BaseTextView textview = view.findViewById(R.id.txtTabsTitle);
        RelativeLayout rlTabsItem = view.findViewById(R.id.tabItem);
        ImageView imgInfo = view.findViewById(R.id.imgInfo);
        if (!BaseMethods.isNullOrEmptyString(textSize))
            textview.setTextSize(BaseMethods.getAdjustedTextSize(textSize, mContext));
        if (!BaseMethods.isNullOrEmptyString(fontColor))
            textview.setTextColor(Color.parseColor(fontColor));
        if (!BaseMethods.isNullOrEmptyString(fontName))
            textview.setTypeface(BaseMethods.get(mContext, fontName));

        final boolean shwInfoIcon;

        // The info icon is enabled only when SHW_INFO_ICON is exactly "1"; an absent key or any
        // other value disables it.
        if (widgetProperties.containsKey(PropertyId.SHW_INFO_ICON.getPropertyId()))
            shwInfoIcon = Objects.equals(widgetProperties.get(PropertyId.SHW_INFO_ICON.getPropertyId()), "1");
        else shwInfoIcon = false;

        view.setTag(Integer.valueOf(position));
        container.addView(view);

        if (widgetProperties.containsKey(PropertyId.TEXT_COLOR_UNSELECTED.getPropertyId()))
            this.fontColor = widgetProperties.get(PropertyId.TEXT_COLOR_UNSELECTED.getPropertyId());

        // Image tabs with the icon enabled show only the icon and get no title text or content
        // description; every other tab shows its title and is announced by its title plus a
        // message from BaseMethods.
        if (items.get(position).isImage() && shwInfoIcon) {
            imgInfo.setVisibility(View.VISIBLE);
        } else {
            textview.setText(items.get(position).getTitleMsg());
            imgInfo.setVisibility(View.GONE);
            rlTabsItem.setContentDescription(items.get(position).getTitleMsg() + ", " + BaseMethods.getMessages(mContext, "13139"));
        }

        rlTabsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Image tabs ignore taps while the info icon is disabled; every other tap forwards
                // the position and the current item count.
                if (items.get(position).isImage()) {
                    //return Click event for image when SHW_INFO_ICON property to 0
                    if (!shwInfoIcon)
                        return;
                }
                mAdapterCallback.onMethodCallback(position, items.size());
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it undoes the addView
        // made there.
        View view = (View) object;
        container.removeView(view);
    }
}
