/*
 * Supplies the pages of a ViewPager, with one page per gift card product. Each page is inflated
 * from a layout and gets the shared widget properties. Its design image is sized and set to a
 * placeholder, then handed to GiftCardHelper to load the product's first card design when that
 * design has both a design value and a program id. Each page view is also the key object the pager
 * tracks, so destroyItem removes it directly and isViewFromObject compares it by equality.
 */
package com.i2c.mcpcc.bulkorder.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.i2c.mcpcc.bulkorder.model.GiftCardProductVoList;
import com.i2c.mcpcc.bulkorder.util.GiftCardHelper;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;

import java.util.List;
import java.util.Map;

public class BulkOrderCardDesignPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Widget property map applied to every inflated page through
     * BaseMethods.assignWidgetProperties.
     */
    private final Map<String, Map<String, String>> appWidgetProps;
    private final List<GiftCardProductVoList> productList;
    /**
     * Passed through to GiftCardHelper.loadCardDesignImage for each page.
     */
    MCPBaseFragment fragment;

    public BulkOrderCardDesignPagerAdapter(Context context,
                                           Map<String, Map<String, String>> appWidgetProps,
                                           List<GiftCardProductVoList> productList,
                                           MCPBaseFragment fragment) {
        this.context = context;
        this.appWidgetProps = appWidgetProps;
        this.productList = productList;
        this.fragment = fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the view that instantiateItem returned, so it can be cast and removed
        // as is.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null product list yields zero pages instead of failing.
        if (productList != null) {
            return productList.size();
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Not attached on inflate, because the finished page is added to the container at the end
        // of this method.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.item_bulk_order_card_design, container, false);
        BaseMethods.assignWidgetProperties(itemView, appWidgetProps);
        // Stays null when productList is null; the condition below tests productList first, so the
        // null is never dereferenced.
        GiftCardProductVoList cardPrgDesignList = productList != null ? productList.get(position) : null;

        ImageWidget placeHolderCardDesign = ((ImageWidget) ((BaseWidgetView)
                itemView.findViewById(R.id.iv_card_design)).getWidgetView());
        ViewGroup.LayoutParams layoutParams = placeHolderCardDesign.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height is 24% of the screen height, so a 2000 px screen gives 480 px, with the cast
        // dropping any fraction. The context has to be an Activity for this cast to succeed.
        layoutParams.height = (int) (BaseMethods.getScreenHeight((Activity) context) * 0.24);
        placeHolderCardDesign.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
        // The placeholder stays visible whenever the condition below is false.
        placeHolderCardDesign.setImageResource(R.drawable.ic_card_placeholder);
        // The design checks run against the product at this position, so a design loads only
        // when that product has one.
        if (productList != null && !productList.isEmpty() && cardPrgDesignList.getCardPrgDesignList() != null
                && !cardPrgDesignList.getCardPrgDesignList().isEmpty() && !BaseMethods.isNullOrEmptyString(cardPrgDesignList.getCardPrgDesignList().get(0).getCardDesign())
                && !BaseMethods.isNullOrEmptyString(cardPrgDesignList.getCardPrgDesignList().get(0).getCardPrgId())) {
            // Only the first entry of the product's design list is loaded, along with the product,
            // its position and the whole product list.
            GiftCardHelper.loadCardDesignImage(placeHolderCardDesign, cardPrgDesignList.getProduct(),
                    position, fragment,
                    productList, cardPrgDesignList.getCardPrgDesignList().get(0).getCardDesign(),
                    cardPrgDesignList.getCardPrgDesignList().get(0).getCardPrgId());
        }
        // Tags each page by position, so position 3 is tagged "View3".
        itemView.setTag("View" + position);
        container.addView(itemView);
        return itemView;
    }

    public void updateCardDesign(String cardDesign) {

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // True only for the view that instantiateItem returned for this page.
        return view.equals(o);
    }
}
