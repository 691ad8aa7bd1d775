// Stand-in for the customised CircleIndicator fork (me.relex.circleindicator) that the app was built
// with: a row of dots for the pages of a ViewPager (or the items of a RecyclerView), the current one
// drawn with the selected drawable, size and colour. The fork's obfuscated member o (dots for a
// RecyclerView) is kept as the app calls it.
package me.relex.circleindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CircleIndicator extends LinearLayout {

    private static final int DEFAULT_SIZE_DP = 5;

    private Config config = new Config.Builder().build();
    private ViewPager viewPager;
    private int selectedPosition = -1;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            animatePageSelected(position);
        }
    };

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (viewPager != null && viewPager.getAdapter() != null) {
                createIndicators(viewPager.getAdapter().getCount(), viewPager.getCurrentItem());
            }
        }
    };

    public CircleIndicator(Context context) {
        super(context);
        initialize(config);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(config);
    }

    public void initialize(Config config) {
        this.config = config;
        setOrientation(config.orientation == VERTICAL ? VERTICAL : HORIZONTAL);
        setGravity(config.gravity);
        if (getChildCount() > 0) {
            createIndicators(getChildCount(), Math.max(selectedPosition, 0));
        }
    }

    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    public void setViewPager(ViewPager viewPager, int position) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            try {
                adapter.registerDataSetObserver(dataSetObserver);
            } catch (IllegalStateException alreadyRegistered) {
                // the adapter already reports to this indicator
            }
            createIndicators(adapter.getCount(), position);
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /** dots for the items of a list, less the given number of hidden ones, with one selected */
    public void o(RecyclerView recyclerView, int countToRemove, int selected) {
        int count = recyclerView != null && recyclerView.getAdapter() != null
                ? recyclerView.getAdapter().getItemCount() - countToRemove : 0;
        createIndicators(Math.max(count, 0), selected);
    }

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    public void createIndicators(int count, int selected) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            addView(new View(getContext()));
        }
        selectedPosition = -1;
        animatePageSelected(selected);
    }

    public void animatePageSelected(int position) {
        selectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            styleIndicator(getChildAt(i), i == position);
        }
    }

    private void styleIndicator(View dot, boolean selected) {
        int size = dp(DEFAULT_SIZE_DP);
        int width = config.width >= 0 ? config.width : size;
        int height = config.height >= 0 ? config.height : size;
        if (selected) {
            width = config.selectedWidth >= 0 ? config.selectedWidth : width;
            height = config.selectedHeight >= 0 ? config.selectedHeight : height;
        }
        int margin = config.margin >= 0 ? config.margin : size;
        LayoutParams params = new LayoutParams(width, height);
        if (getOrientation() == HORIZONTAL) {
            params.leftMargin = margin / 2;
            params.rightMargin = margin / 2;
        } else {
            params.topMargin = margin / 2;
            params.bottomMargin = margin / 2;
        }
        dot.setLayoutParams(params);
        int background = selected ? config.backgroundResId
                : (config.unselectedBackgroundId != 0 ? config.unselectedBackgroundId : config.backgroundResId);
        if (background != 0) {
            dot.setBackgroundResource(background);
        }
        boolean hasColor = selected ? config.hasSelectedColor : config.hasUnselectedColor;
        if (hasColor) {
            dot.setBackgroundTintList(ColorStateList.valueOf(selected ? config.selectedColor : config.unselectedColor));
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
