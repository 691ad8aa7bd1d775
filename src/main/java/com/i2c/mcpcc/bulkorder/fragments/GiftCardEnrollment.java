/*
 * Hosts the gift-card enrollment entry screen: a ViewPager carousel with one
 * GiftCardEnrollmentCarousel page and a page indicator. The page receives this fragment as its
 * AdapterClickListener. Its enroll button therefore calls back into onAdapterClick, which jumps
 * the module container to BulkOrderGPEnrollment.
 */
package com.i2c.mcpcc.bulkorder.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.i2c.mcpcc.bulkorder.adapters.GiftCardEnrollmentAdapter;
import com.i2c.mcpcc.bulkorder.model.AllProducts;
import com.i2c.mcpcc.bulkorder.util.AdapterClickListener;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.Carousel.CarouselTransformer;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.PagerIndicatorWidget;

import java.util.ArrayList;
import java.util.List;

public class GiftCardEnrollment extends MCPBaseFragment implements AdapterClickListener {
    /**
     * Passed as the carousel page's vc_id, which picks the layout data for that page.
     */
    private static final String GIFT_CARD_CRSL = "EnrCarouselG";
    AllProducts allProducts = new AllProducts();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewPager fragmentViewPager = contentView.findViewById(R.id.fragmentViewPager);
        List<GiftCardEnrollmentCarousel> fragmentList = new ArrayList<>();
        // The only page is given this fragment as its click listener.
        fragmentList.add(new GiftCardEnrollmentCarousel(GIFT_CARD_CRSL, this));
        // Uses the child fragment manager, so the pages' lifecycle is tied to this fragment.
        GiftCardEnrollmentAdapter adapter = new GiftCardEnrollmentAdapter(getChildFragmentManager(), fragmentList);
        fragmentViewPager.setAdapter(adapter);
        fragmentViewPager.setPageTransformer(true, new CarouselTransformer(activity));
        // The limit equals the page count, here 1, so the page next to the current one stays
        // created.
        fragmentViewPager.setOffscreenPageLimit(fragmentList.size());
        PagerIndicatorWidget indicatorWidget = (PagerIndicatorWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.indicator)).getWidgetView();
        indicatorWidget.getPageIndicator().setViewPager(fragmentViewPager, -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the base class's onCreate already sees this screen's id.
        vc_id = GiftCardEnrollment.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_gift_card_enrollment, container, false);
        return contentView;
    }

    @Override
    public void onAdapterClick() {
        // Reached through the carousel page's enroll button; it opens the enrollment form step.
        moduleContainerCallback.jumpTo(BulkOrderGPEnrollment.class.getSimpleName());
    }

    @Override
    public void onViewHolderClick(int position) {

    }
}
