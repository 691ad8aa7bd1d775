/*
 * Shows a horizontal scrolling list of characters in a RecyclerView, with a blur view at each
 * edge. CharSelectorAdapter supplies the items and handles clicks. getView inflates the layout and
 * finds the views. applyProperties uses those views: it picks the sub-container height, adds an
 * optional shadow, sizes the blur views and the height, sets a rounded background and then
 * attaches the adapter. A scroll listener hides each edge blur while the list rests at that end.
 * setSelectedChar forwards to the adapter, so it works only after applyProperties.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.adapter.CharSelectorAdapter;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;

/**
 * Widget to create Alphabet pivot Bars.
 * CharSelectorAdapter --> adapter for creation and click handling of alphabets is handled through that adapter
 */
public class CharSelectorWidget extends AbstractWidget {

    //region --> Class Members
    private static final String BLUR_IMG_WIDTH = "50";
    /**
     * Alpha 00 makes this stroke fully transparent when no background color is set.
     */
    private static final String DEFAULT_STROKE_COLOR = "#00ffffff";
    /**
     * Default height of the sub view, used when BUTTON_HEIGHT is not configured.
     */
    private static String CHAR_SELECTOR_SUB_VIEW_HEIGHT = "52";
    /**
     * Height in design units; heightAdjustment converts it to pixels in adjustView.
     */
    private String subViewHeight;
    private CharSelectorAdapter charSelectorAdapter;
    private View charSelectorWidgetLayout;
    private RecyclerView recyclerView;
    private LinearLayout charSelectorContainer;
    private View blurLeftView, blurRightView;
    private RelativeLayout charSelectorSubContainer;
    //endregion

    //region --> Constructor(s)
    public CharSelectorWidget(Context context, Map<String, String> widgetProperties, BaseFragment parentFragment) {
        super(context, widgetProperties, parentFragment);
    }
    //endregion

    //region --> Private Methods
    private void adjustView() {
        //region --> Left Blur View
        ViewGroup.LayoutParams blurViewLeftParams = blurLeftView.getLayoutParams();
        // Both blur views get the same width of 50 design units, scaled by widthAdjustment.
        blurViewLeftParams.width = widthAdjustment(BLUR_IMG_WIDTH);
        blurLeftView.setLayoutParams(blurViewLeftParams);
        //endregion

        //region --> Right Blur View
        ViewGroup.LayoutParams blurViewRightParams = blurRightView.getLayoutParams();
        blurViewRightParams.width = widthAdjustment(BLUR_IMG_WIDTH);
        blurRightView.setLayoutParams(blurViewRightParams);
        //endregion

        //region --> Sub View
        ViewGroup.LayoutParams subContainerParams = charSelectorSubContainer.getLayoutParams();
        subContainerParams.height = heightAdjustment(subViewHeight);
        charSelectorSubContainer.setLayoutParams(subContainerParams);
        //endregion
    }

    /**
     * The fill comes from BG_COLOR when it is set. A stroke is drawn only if BORDER_WIDTH is
     * configured, and its color falls back from BORDER_COLOR to the background color to
     * transparent. Example: BORDER_WIDTH "2", no BORDER_COLOR and BG_COLOR "#FFFFFF" give a white
     * stroke of 2 raw pixels, not scaled.
     */
    private GradientDrawable getBgDrawable() {
        //region --> Get all properties
        int radius = widthAdjustment(getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()));
        String bgColor = getPropertyValue(PropertyId.BG_COLOR.getPropertyId());
        //endregion

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);

        if (!BaseMethods.isNullOrEmptyString(bgColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            gradientDrawable.setColor(Color.parseColor(bgColor));
        }

        int borderColor = Color.parseColor((BaseMethods.isNullOrEmptyString(bgColor)) ? DEFAULT_STROKE_COLOR : bgColor);

        int borderWidth = 0;
        if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId()))
            borderWidth = Integer.parseInt(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId()));

        if (isPropertyConfigured(PropertyId.BORDER_COLOR.getPropertyId())) {
            borderColor = Color.parseColor(getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId()));
        }

        if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId())) {
            gradientDrawable.setStroke(borderWidth, borderColor);
        }

        return gradientDrawable;
    }

    private void initView() {
        recyclerView = charSelectorWidgetLayout.findViewById(R.id.charSelectorWgtRecyclerView);
        charSelectorContainer = charSelectorWidgetLayout.findViewById(R.id.charSelectorWgtContainer);
        blurLeftView = charSelectorWidgetLayout.findViewById(R.id.blurLeft);
        blurRightView = charSelectorWidgetLayout.findViewById(R.id.blurRight);
        charSelectorSubContainer = charSelectorWidgetLayout.findViewById(R.id.charSelectorWgtSubContainer);
    }
    //endregion

    //region --> Overridden Methods
    @Override
    protected void applyProperties() {
        super.applyProperties();
        //region --> charSelectorSubContainer
        // This must run before adjustView, which reads the height.
        subViewHeight = CHAR_SELECTOR_SUB_VIEW_HEIGHT;
        if (isPropertyConfigured(PropertyId.BUTTON_HEIGHT.getPropertyId())) {
            subViewHeight = getPropertyValue(PropertyId.BUTTON_HEIGHT.getPropertyId());
        }
        //endregion

        //region --> Shadow
        if (isPropertyConfigured(PropertyId.SHADOW_Y.getPropertyId())) {
            // The value only switches the shadow on when it is above 0; the drawable itself is
            // fixed.
            int shadowProp = Integer.parseInt(getPropertyValue(PropertyId.SHADOW_Y.getPropertyId()));
            if (shadowProp > 0) {
                Drawable shadow = getResources().getDrawable(R.drawable.shadow_char_selector);
                charSelectorContainer.setBackground(shadow);
            }
        }
        //endregion

        adjustView();

        //region --> Apply BG color
        GradientDrawable gradientDrawable = getBgDrawable();
        if (gradientDrawable != null)
            charSelectorSubContainer.setBackground(gradientDrawable);
        //endregion

        setCharRecyclerAdapter();
    }

    @Override
    protected View getView() {
        // A null root means the layout's own root layout params are not applied here.
        charSelectorWidgetLayout = getLayoutInflater().inflate(R.layout.char_selector_widget, null);
        initView();
        return charSelectorWidgetLayout;
    }
    //endregion

    //region --> Public Methods
    public void setCharRecyclerAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the fragment and this widget, so item clicks can reach both.
        charSelectorAdapter = new CharSelectorAdapter(recyclerView, parentFragment, this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //region --> hide left blur
                if (!recyclerView.canScrollHorizontally(-1) && newState == 0) {
                    blurLeftView.setVisibility(GONE);
                } else {
                    blurLeftView.setVisibility(VISIBLE);
                }
                //endregion

                //region --> hide right blur
                if (!recyclerView.canScrollHorizontally(1) && newState == 0) {
                    blurRightView.setVisibility(GONE);
                } else {
                    blurRightView.setVisibility(VISIBLE);
                }
                //endregion
            }
        });
        recyclerView.setAdapter(charSelectorAdapter);
    }

    /**
     * Throws if called before setCharRecyclerAdapter has created the adapter.
     */
    public void setSelectedChar(String alphabet) {
        charSelectorAdapter.setSelectedChar(alphabet);
    }
    //endregion
}
