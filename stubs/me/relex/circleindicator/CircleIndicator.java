// Stand-in for the customised build of circleindicator (me.relex) that the app uses: a row of dots, one a
// page, the current one drawn with the selected drawable/size/tint. Besides the ViewPager binding it can
// follow a RecyclerView of tabs (o), leaving out a number of hidden tabs. Members the code calls only.
package me.relex.circleindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CircleIndicator extends LinearLayout {
    private static final int DEFAULT_INDICATOR_SIZE_DP = 5;

    private Config mConfig = new Config();
    private ViewPager mViewPager;
    private int mLastPosition = -1;

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectIndicator(position);
        }
    };

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (mViewPager == null || mViewPager.getAdapter() == null) {
                return;
            }
            createIndicators(mViewPager.getAdapter().getCount(), mViewPager.getCurrentItem());
        }
    };

    public CircleIndicator(Context context) {
        super(context);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void initialize(Config config) {
        mConfig = config;
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            createIndicators(mViewPager.getAdapter().getCount(), mViewPager.getCurrentItem());
        }
    }

    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    /** Binds to the pager and marks startPosition (a negative one marks no dot until a page is selected). */
    public void setViewPager(ViewPager viewPager, int startPosition) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
            PagerAdapter old = mViewPager.getAdapter();
            if (old != null) {
                try {
                    old.unregisterDataSetObserver(mDataSetObserver);
                } catch (IllegalStateException ignored) {
                    // was not registered
                }
            }
        }
        mViewPager = viewPager;
        if (viewPager == null || viewPager.getAdapter() == null) {
            removeAllViews();
            return;
        }
        viewPager.getAdapter().registerDataSetObserver(mDataSetObserver);
        viewPager.addOnPageChangeListener(mPageChangeListener);
        createIndicators(viewPager.getAdapter().getCount(), startPosition);
    }

    /** One dot per tab of the recycler less the hiddenCount hidden ones, currentPosition selected. */
    public void o(RecyclerView recyclerView, int hiddenCount, int currentPosition) {
        int count = recyclerView != null && recyclerView.getAdapter() != null
                ? recyclerView.getAdapter().getItemCount() - hiddenCount : 0;
        createIndicators(Math.max(count, 0), currentPosition);
    }

    private void createIndicators(int count, int currentPosition) {
        removeAllViews();
        mLastPosition = -1;
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            addView(dot);
        }
        for (int i = 0; i < count; i++) {
            applyState(getChildAt(i), false);
        }
        selectIndicator(currentPosition);
    }

    private void selectIndicator(int position) {
        if (mLastPosition >= 0 && mLastPosition < getChildCount()) {
            applyState(getChildAt(mLastPosition), false);
        }
        if (position >= 0 && position < getChildCount()) {
            applyState(getChildAt(position), true);
            mLastPosition = position;
        } else {
            mLastPosition = -1;
        }
    }

    private void applyState(View dot, boolean selected) {
        int defaultSize = dp(DEFAULT_INDICATOR_SIZE_DP);
        int width = mConfig.width < 0 ? defaultSize : dp(mConfig.width);
        int height = mConfig.height < 0 ? defaultSize : dp(mConfig.height);
        if (selected) {
            width = mConfig.selectedWidth < 0 ? width : dp(mConfig.selectedWidth);
            height = mConfig.selectedHeight < 0 ? height : dp(mConfig.selectedHeight);
        }
        int margin = mConfig.margin < 0 ? defaultSize : dp(mConfig.margin);
        LayoutParams lp = new LayoutParams(width, height);
        lp.leftMargin = margin / 2;
        lp.rightMargin = margin / 2;
        dot.setLayoutParams(lp);

        int background = selected || mConfig.unselectedBackgroundId == 0
                ? mConfig.backgroundResId : mConfig.unselectedBackgroundId;
        if (background != 0) {
            dot.setBackgroundResource(background);
        }
        boolean tinted = selected ? mConfig.hasSelectedColor : mConfig.hasUnselectedColor;
        if (tinted) {
            ViewCompat.setBackgroundTintList(dot,
                    ColorStateList.valueOf(selected ? mConfig.selectedColor : mConfig.unselectedColor));
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
