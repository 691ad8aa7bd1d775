/*
 * Builds a navigation bar from an inflated layout: an upper row with configurable left and right
 * buttons, a step bar and a module title, and a lower horizontal RecyclerView of tabs with a
 * CircleIndicator, styled from ThemeConfig and from ViewControllerDao property maps. The tab list
 * must arrive through setTabsProperty or updateTabs before animateTabAdapter does anything,
 * because that method reads the shared titles list and prevPos. A tab move sums tab widths into a
 * pixel distance and posts ScrollDelayTask steps on Handlers; after ANIMATION_DURATION it recolors
 * the tabs, refreshes the indicator and records prevPos. Snaps driven by a swipe also call jumpTo
 * and set isUserScrolling, so the next animateTabAdapter call skips its animation.
 */
package com.i2c.mcpcc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.menu.type.ViewControllerType;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.animation.AnimationListener;
import com.i2c.mobile.animation.Animator;
import com.i2c.mobile.base.activities.AppControlsActivity;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.OrderedFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

public class NavigationWidget extends BaseNavigation {
    /**
     * Total time budget in milliseconds for one tab scroll. It is divided by the step count to
     * space the scroll steps, and it is also the delay before the final recolor and jump step in
     * startAnimation.
     */
    private static final int ANIMATION_DURATION = 300;
    /**
     * Turns the scroll distance, as a fraction of BaseMethods.getScreenSize, into a step count.
     * For example, 540 px against a size of 1080 gives 0.5 * 80 = 40 steps, spaced 300 / 40 = 7 ms
     * apart by integer division.
     */
    private static final int ANIMATION_FACTOR = 80;
    /**
     * Snap threshold used when a swipe settles. If the first visible tab still shows more than
     * half its width (x + width > width * 0.5), the row snaps back to it; otherwise it advances to
     * the next tab.
     */
    private static final double VISIBLE_ITEM_PERCENTAGE = 0.5;
    /**
     * Number of tabs whose vcType is STATUS_SCREEN_CHILD, recomputed by updateTabs.
     * handleIndicator passes it to the indicator and subtracts it from the adapter count for the
     * spoken step total.
     */
    private int countToRemoveIndicators;
    private View customView;
    private FrameLayout flLeftText;
    private CircleIndicator indicator;
    private ImageView ivLeftImage;
    private ImageView ivRightImage;
    private LinearLayout lowerNavigationBar;
    private LinearLayout lytLeftBtn;
    private LinearLayout lytModuleTitle;
    private LinearLayout lytModuleUppereLowerNavBar;
    private LinearLayout lytRightBtn;
    private LinearLayout lytStepBar;
    private TextView moduleTitle;
    private LinearLayout parentNavigationBar;
    /**
     * Label shown before the last setLeftText call. A forward call first displays this old label
     * so the animation starts from it, then stores the new one.
     */
    private String previousTxt;
    private RecyclerView rvTabs;
    private TabsPagerAdapter tabsPagerAdapter;
    private TextView tvLeftText;
    private TextView tvLeftText2;
    private TextView tvRightText;
    private RelativeLayout upperNavigationBar;

    /**
     * Widget-owned copy of the tab list that is also handed to TabsPagerAdapter. It is cleared and
     * refilled in place rather than replaced. It stays null until setTabsProperty runs, or until
     * updateTabs runs with an existing adapter.
     */
    private List<OrderedFragment> titles = null;
    final Context mContext;
    /**
     * Tab position reached by the last completed animation, -1 before the first one.
     * animateTabAdapter measures its scroll distance from here, and the delayed step in
     * startAnimation updates it.
     */
    private int prevPos = -1;
    /**
     * Set just before a swipe snap calls jumpTo. The next animateTabAdapter call then skips its
     * animation and resets the flag, so the flag affects one call.
     */
    private boolean isUserScrolling = false;
    /**
     * Kept so that a forced rerun of setTabsProperty can remove the previous listener before
     * adding a new one, which leaves at most one snap listener on rvTabs.
     */
    private RecyclerView.OnScrollListener tabsScrollListener;

    public NavigationWidget(ModuleContainer2 moduleContainerInterface, Fragment context,
                            Map<String, ViewControllerDao> properties, int curtFragPos, int actChildFragPos) {
        super(context, moduleContainerInterface, properties, curtFragPos, actChildFragPos);
        // The fragment's context can be null when the fragment is not attached; isContextNull
        // treats that case as unusable.
        this.mContext = context.getContext();
        // Runs after mContext is assigned, because inflation and font lookups during
        // initialization use it.
        initialize();
    }

    @Override
    public void setNavWidgetType(@NonNull String vcType) {

    }

    /**
     * Expands the touch area of the given view through a TouchDelegate
     * set on its parent.
     *
     * @param ll The view whose touch area is expanded (e.g. lytLeftBtn)
     */
    private void adjustTouchTarget(final View ll) {
        // The work is posted to the parent so it runs after the pending layout pass, when
        // getHitRect returns real bounds instead of an empty rectangle. A parent holds a single
        // TouchDelegate, so a later call for another child of the same parent replaces this one.
        if (ll.getParent() != null) {
            final View parent = (View) ll.getParent();
            parent.post(new Runnable() {
                @Override
                public void run() {
                    // Create a bounding rectangle of the child view
                    Rect bounds = new Rect();
                    ll.getHitRect(bounds);

                    // Expand the rectangle by fixed, screen-adjusted margins
                    Rect mRect = bounds;
                    // mRect is the same object as bounds. Each side grows by a screen-adjusted
                    // amount, 35 vertically and 25 horizontally, so each axis gains twice that
                    // value.
                    mRect.bottom += BaseMethods.heightAdjustment("35", mContext);
                    mRect.top -= BaseMethods.heightAdjustment("35", mContext);
                    mRect.right += BaseMethods.widthAdjustment("25", mContext);
                    mRect.left -= BaseMethods.widthAdjustment("25", mContext);
                    // Assign the expanded touch target zone back to the parent
                    parent.setTouchDelegate(new TouchDelegate(mRect, ll));
                }
            });
        }
    }

    /**
     * Same as adjustTouchTarget but with larger margins, 60 vertically and 50 horizontally on each
     * side; it is used for the left image.
     */
    private void adjustTouchTargetImage(final View ll) {
        if (ll.getParent() != null) {
            final View parent = (View) ll.getParent();
            parent.post(new Runnable() {
                @Override
                public void run() {
                    // Create a bounding rectangle of the child view
                    Rect bounds = new Rect();
                    ll.getHitRect(bounds);

                    // Expand the rectangle by fixed, screen-adjusted margins
                    Rect mRect = bounds;
                    mRect.bottom += BaseMethods.heightAdjustment("60", mContext);
                    mRect.top -= BaseMethods.heightAdjustment("60", mContext);
                    mRect.right += BaseMethods.widthAdjustment("50", mContext);
                    mRect.left -= BaseMethods.widthAdjustment("50", mContext);

                    // Assign the expanded touch target zone back to the parent
                    parent.setTouchDelegate(new TouchDelegate(mRect, ll));
                }
            });
        }
    }

    /**
     * Schedules one scroll step: after start ms, a ScrollDelayTask scrolls rv by scrollX px. new
     * Handler() binds to the calling thread's Looper, so this must be called from a thread that
     * has one, such as the main thread.
     */
    private void animateRecyclerView(int start, RecyclerView rv, int scrollX) {

        new Handler().postDelayed(new ScrollDelayTask(this, rv, scrollX), start);
    }

    /**
     * Counts the tabs that get no indicator dot. The match ignores case, and a null vcType is not
     * counted because equalsIgnoreCase returns false for null.
     */
    private int getCountOfHiddenIndicators(List<OrderedFragment> titles) {
        int count = 0;
        for (OrderedFragment fragment : titles) {
            if (ViewControllerType.STATUS_SCREEN_CHILD.getCode().equalsIgnoreCase(fragment.getVcType())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the first visible adapter position. It returns RecyclerView.NO_POSITION (-1) when
     * there is no list, no layout manager or nothing visible. The cast relies on the
     * LinearLayoutManager set in setTabsProperty.
     */
    private int getRvTabCurrentItem() {
        if (rvTabs != null && rvTabs.getLayoutManager() != null) {
            return ((LinearLayoutManager) rvTabs.getLayoutManager()).findFirstVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Rebuilds the indicator configuration from the current theme tint on every call, then updates
     * the step bar's spoken description.
     */
    private void handleIndicator(int currentPosition) {

        String selectedColor = ThemeConfig.getInstance().getBackAndPagerTintColor();
        // Puts an alpha byte in front of the RGB digits to make the unselected dot translucent;
        // for example "#1A73E8" becomes "#4D1A73E8". This assumes the theme color is in "#RRGGBB"
        // form.
        String unSelectedColor = "#4D" + selectedColor.substring(1);

        me.relex.circleindicator.Config.Builder config = new me.relex.circleindicator.Config.Builder();
        config.drawable(R.drawable.page_selected);
        config.drawableUnselected(R.drawable.page_unselected);

        config.e(Color.parseColor(selectedColor));
        config.h(Color.parseColor(unSelectedColor));

        config.height(6);
        config.width(6);

        config.f(5);
        config.g(11);

        me.relex.circleindicator.Config instanceConfig = config.build();
        indicator.initialize(instanceConfig);

        indicator.o(rvTabs, countToRemoveIndicators, currentPosition);

        /* Number of tabs without the hidden indicators */

        int count = rvTabs != null && rvTabs.getAdapter() != null ? rvTabs.getAdapter().getItemCount() - (countToRemoveIndicators) : 0;

        // When count is 0 or less, the step bar keeps whatever focus and description it had
        // before.
        if (count > 0) {
            lytStepBar.setFocusable(true);
            lytStepBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            lytStepBar.setContentDescription(BaseMethods.getMessages(getContext(), "13173") + " "
                    + (currentPosition + 1) + " " + BaseMethods.getMessages(getContext(), "13174") + " " + count);
        }
    }

    /**
     * Order matters here: setViewPadding reads the layout params of views that initializeViews has
     * just found. Right-button clicks go to the navigation bar click listener with lytRightBtn;
     * left clicks are wired in initializeViews.
     */
    private void initialize() {
        setContentInsetsAbsolute(0, 0);
        customView = inflate(mContext, R.layout.navigation_widget, null);
        addView(customView);
        initializeViews();
        setViewPadding();
        lytRightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationBarClickListener().onNavigationBarRightBtnClick(lytRightBtn);
            }
        });

    }

    /**
     * Every view is looked up first, because widgetProperties, setTags and the click and
     * accessibility wiring all need the fields assigned. The touch-target expansions are posted,
     * so they take effect after layout.
     */
    private void initializeViews() {
        lytModuleUppereLowerNavBar = customView.findViewById(R.id.moduleNUpperLoweravigationBars);
        lytLeftBtn = customView.findViewById(R.id.lytLeftBtn);
        lytRightBtn = customView.findViewById(R.id.lytRightBtn);
        lytStepBar = customView.findViewById(R.id.lytStepBar);
        upperNavigationBar = customView.findViewById(R.id.upperActionBar);
        adjustTouchTarget(lytLeftBtn);
        adjustTouchTarget(upperNavigationBar);
        lowerNavigationBar = customView.findViewById(R.id.tabBar);
        tvLeftText = customView.findViewById(R.id.tvLeftText);
        tvRightText = customView.findViewById(R.id.tvRightText);
        ivLeftImage = customView.findViewById(R.id.ivLeftImage);
        flLeftText = customView.findViewById(R.id.flTextViewsListener);
        adjustTouchTargetImage(ivLeftImage);
        ivRightImage = customView.findViewById(R.id.ivRightImage);
        // The ids of the tab list and the indicator come from the com.i2c.mobile resources, not
        // from the app's R.
        rvTabs = customView.findViewById(com.i2c.mobile.R.id.vpTabs);
        indicator = customView.findViewById(com.i2c.mobile.R.id.indicator);
        lytModuleTitle = customView.findViewById(R.id.lytModuleTitle);
        moduleTitle = customView.findViewById(R.id.moduleTitle);
        parentNavigationBar = customView.findViewById(R.id.parentNavigationWidget);
        tvLeftText2 = customView.findViewById(R.id.tvLeftText2);
        // The tab row itself is hidden from accessibility; handleTabsTextColor sets focus and
        // descriptions on the individual tab views instead.
        rvTabs.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        widgetProperties();
        setTags();
        // Taps on the text and on the image share one listener, which reports lytLeftBtn as the
        // clicked view.
        flLeftText.setOnClickListener(backClickLisener);
        ivLeftImage.setOnClickListener(backClickLisener);
        setAccessibilityData();
    }

    /**
     * Returns true when there is no context, the activity is finishing or destroyed, or the app is
     * not in the foreground; ScrollDelayTask checks this before each scroll step. A non-null
     * mContext must be an Activity, or the cast fails.
     */
    final boolean isContextNull() {
        if (mContext == null) {
            return true;
        } else {
            Activity activity = ((Activity) mContext);
            return activity.isFinishing() || activity.isDestroyed() || !Methods.isAppInForeground(mContext);
        }
    }

    /**
     * Recomputes the left label's focusability each time accessibility info is built for it, so
     * screen readers skip an empty label. setLeftText applies the same rule after it changes the
     * text.
     */
    private void setAccessibilityData() {
        tvLeftText.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (!BaseMethods.isNullOrEmptyString(tvLeftText.getText().toString())) {
                    tvLeftText.setFocusable(true);
                    tvLeftText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                } else {
                    tvLeftText.setFocusable(false);
                    tvLeftText.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
            }
        });

    }

    /**
     * The tags identify views by string. The left and right button tags are later replaced by the
     * event option values in setupUpperNavigationBar.
     */
    private void setTags() {
        moduleTitle.setTag("ModuleTitle");
        lytLeftBtn.setTag("ModuleLeftBtn");
        ivLeftImage.setTag("ModuleLeftImage");
        tvLeftText.setTag("ModuleLeftText");
        tvLeftText2.setTag("ModuleLeftText2");
        lytRightBtn.setTag("ModuleRightBtn");
        tvRightText.setTag("ModuleRightText");
        ivRightImage.setTag("ModuleRightImage");
    }

    /**
     * When the parent fragment manager holds a fragment tagged MenuContainer, back pops the stack
     * at once and asks the activity's menu widget to refresh its selection. Otherwise the
     * navigation bar click listener handles the tap, with lytLeftBtn as the view.
     */
    final OnClickListener backClickLisener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getFragment().getParentFragmentManager().findFragmentByTag("MenuContainer") != null) {
                getFragment().getParentFragmentManager().popBackStackImmediate();
                ((AppControlsActivity) mContext).getMenuWidget().handleSelection();
            } else {
                getNavigationBarClickListener().onNavigationBarLeftBtnClick(lytLeftBtn);
            }
        }
    };

    /**
     * Adds top padding, then places the step bar and the buttons by layout direction. In RTL the
     * back button goes to the right and the right button and step bar go to the left; otherwise it
     * is the reverse. The casts require these views to sit in a RelativeLayout.
     */
    private void setViewPadding() {
        parentNavigationBar.setPadding(0, BaseMethods.heightAdjustment("30", getContext()), 0, 0);
        RelativeLayout.LayoutParams lytStepBarLayoutParams = (RelativeLayout.LayoutParams) lytStepBar.getLayoutParams();
        RelativeLayout.LayoutParams backBtnLytParams = (RelativeLayout.LayoutParams) lytLeftBtn.getLayoutParams();
        RelativeLayout.LayoutParams rightBtnLytParams = (RelativeLayout.LayoutParams) lytRightBtn.getLayoutParams();
        if (AppManager.getCacheManager().getLocaleRTL()) {
            lytStepBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            backBtnLytParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            rightBtnLytParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        } else {
            lytStepBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            backBtnLytParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            rightBtnLytParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        // Setting the params back makes the added rules take effect in the next layout pass.
        lytLeftBtn.setLayoutParams(backBtnLytParams);
        lytStepBar.setLayoutParams(lytStepBarLayoutParams);
        lytRightBtn.setLayoutParams(rightBtnLytParams);


        lytModuleUppereLowerNavBar.setPadding(BaseMethods.widthAdjustment("24", getContext()), 0, BaseMethods.widthAdjustment("24", getContext()), 0);
        lytStepBar.setPadding(0, 0, BaseMethods.widthAdjustment("24", getContext()), BaseMethods.heightAdjustment("10", getContext()));
        getLeftText().setPadding(BaseMethods.widthAdjustment("15", getContext()), 0, 0, 0);
        getLeftText2().setPadding(BaseMethods.widthAdjustment("15", getContext()), 0, 0, 0);
        getUpperNavigationBar().setPadding(0, 0, 0, BaseMethods.heightAdjustment("8", getContext()));
    }

    /**
     * Splits width into steps scroll tasks of (int)(width / steps) px each, posted duration * i ms
     * apart, plus one task for the remainder at duration ms. The sign is positive when isScroll is
     * true. For example, width 250, steps 3 and duration 100 give 83 px at 0, 100 and 200 ms, and
     * 250 % 3 = 1 px at 100 ms, 250 px in total.
     */
    private void startAnimation(float width, int steps, int duration, RecyclerView rv, int pos, boolean isScroll, boolean callJump) {
        // With width 0 no scroll is posted, but the delayed step below still runs.
        if (width != 0) {
            for (int i = 0; i < steps; i++) {
                animateRecyclerView((duration * i), rv, (int) ((width / steps) * (isScroll ? 1 : -1)));
            }
            final float remainder = width % steps;
            animateRecyclerView(duration, rv, (int) ((remainder * (isScroll ? 1 : -1))));
        }
        // After ANIMATION_DURATION ms: if callJump is set and pos differs from the container's
        // current fragment, the flag is marked and the container jumps to that tab's vcId. Then
        // pos is highlighted and recorded as prevPos.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callJump && getModuleContainerCallback() != null && getModuleContainerCallback().getCurrentFragPos() != pos) {
                    isUserScrolling = true;
                    getModuleContainerCallback().jumpTo(titles.get(pos).getVcId());
                }
                handleTabsTextColor(pos);
                prevPos = pos;
            }
        }, ANIMATION_DURATION);
    }

    /**
     * Moves tvLeftText from p1 to p2 while its text size goes from startFontSize to endFontSize,
     * and fades tvLeftText2 in alongside it over the same duration.
     */
    private void titlesNavigation(Point p1, Point p2, float startFontSize, float endFontSize, long duration, boolean isScroll,
                                  String labelVal) {
        // Forward moves show the new label in tvLeftText2; backward moves clear it, so only
        // tvLeftText remains.
        if (isScroll) {
            tvLeftText2.setText(labelVal);
        } else {
            tvLeftText2.setText("");
        }

        Animator.animate(tvLeftText)
                .translationX(p1.x, p2.x).translationY(p1.y, p2.y)
                .duration(duration).custom(new AnimationListener.Update() {
            @Override
            public void update(View arg0, float value) {
                tvLeftText.setTextSize(value);
            }
        }, startFontSize, endFontSize).onStop(new AnimationListener.Stop() {
            @Override
            public void onStop() {
                // After a forward move the sliding label is cleared and switched to the title
                // font, which leaves the faded-in tvLeftText2 as the visible label.
                if (isScroll) {
                    tvLeftText.setText("");
                    tvLeftText.setTypeface(BaseMethods.get(mContext, ThemeConfig.getInstance().getNavBarTitleFont()));
                }
            }
        }).andAnimate(tvLeftText2).fadeIn().duration(duration).start();
    }

    /**
     * Applies theme color, size and font to the left and right labels. The module title is shown
     * only when the properties contain module_title_msg_id. This runs at setup and again from
     * handleUpdatedProperties.
     */
    private void widgetProperties() {
        int navBarActiveTxtColor = Color.parseColor(ThemeConfig.getInstance().getUprBtnTextColor());
        tvRightText.setTextColor(navBarActiveTxtColor);
        tvLeftText.setTextColor(navBarActiveTxtColor);
        tvLeftText2.setTextColor(navBarActiveTxtColor);

        float navBarActiveTxtSize = ThemeConfig.getInstance().getUprBtnFontSize();
        tvRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, navBarActiveTxtSize);
        tvLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, navBarActiveTxtSize);
        tvLeftText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, navBarActiveTxtSize);

        Typeface navBarTitleFont = BaseMethods.get(mContext, ThemeConfig.getInstance().getUprBtnFontName());
        tvRightText.setTypeface(navBarTitleFont);
        tvLeftText.setTypeface(navBarTitleFont);
        tvLeftText2.setTypeface(navBarTitleFont);
        if (getProperties() != null && getProperties().containsKey("module_title_msg_id")) {
            lytModuleTitle.setVisibility(View.VISIBLE);
            moduleTitle.setTextColor(Color.parseColor(ThemeConfig.getInstance().getModuleTitleTextColor()));
            Typeface titleFont = BaseMethods.get(mContext, ThemeConfig.getInstance().getModuleTitleFontName());
            moduleTitle.setTypeface(titleFont);
            moduleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeConfig.getInstance().getModuleTitleFontSize());
            ViewControllerDao properties = getProperties().get("module_title_msg_id");
            // Both the value and the id must be non-empty; otherwise the title layout is visible
            // but its text is left as it was.
            if (properties != null && !BaseMethods.isNullOrEmptyString(properties.getPropertyValue())
                    && !BaseMethods.isNullOrEmptyString(properties.getPropertyId())) {
                // A msg_id type looks the value up as a message id and uses "" when the lookup is
                // empty. A value type uses the value as literal text. Any other type leaves the
                // text unchanged.
                if ("msg_id".equalsIgnoreCase(properties.getValueType())) {
                    moduleTitle.setText(!BaseMethods.isNullOrEmptyString(BaseMethods.getMessages(mContext, properties.getPropertyValue())) ? BaseMethods.getMessages(mContext, properties.getPropertyValue()) : "");
                } else if ("value".equalsIgnoreCase(properties.getValueType())) {
                    if (getProperties().containsKey("module_title_msg_id")) {
                        ViewControllerDao value = getProperties().get("module_title_msg_id");
                        moduleTitle.setText(value.getPropertyValue());
                    }
                }

                // The spoken description appends message 13139 to the trimmed title.
                if (!BaseMethods.isNullOrEmptyString(moduleTitle.getText().toString())) {
                    moduleTitle.setContentDescription(moduleTitle.getText().toString().trim() + ", " + BaseMethods.getMessages(getContext(), "13139"));
                    moduleTitle.setSelected(false);
                }
            }
        } else {
            lytModuleTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls the tab row from prevPos to position by the sum of the tab widths in between.
     * Nothing moves when titles is null or empty, or when a swipe has just triggered a jump; in
     * that case the flag is cleared for the next call.
     */
    public void animateTabAdapter(final int position) {

        if (titles != null && !titles.isEmpty() && !isUserScrolling) {
            float lastTabViewWidth = 0;
            // Forward moves sum tabs max(prevPos, 0) to position - 1; for example, prevPos 1 and
            // position 3, with widths 120 and 150 for tabs 1 and 2, give 270 px. Backward moves
            // sum tabs position to prevPos - 1, skipping indexes past the end of the list. Equal
            // positions give 0.
            if (prevPos < position) {
                for (int i = Math.max(prevPos, 0); i < position; i++) {
                    lastTabViewWidth += titles.get(i).getTabWidth();
                }
            } else {
                for (int i = position; i < prevPos; i++) {
                    if (i < titles.size()) {
                        lastTabViewWidth += titles.get(i).getTabWidth();
                    }
                }
            }
            // For example, 270 px against a screen size of 1080 gives (int)(0.25 * 80) = 20 steps,
            // each 300 / 20 = 15 ms apart. Short moves are raised to 1 step, so the division below
            // cannot divide by zero.
            int steps = (int) ((lastTabViewWidth / BaseMethods.getScreenSize((Activity) mContext)) * ANIMATION_FACTOR);
            if (steps == 0) {
                steps = 1;
            }

            int duration = ANIMATION_DURATION / steps;
            // callJump is false here, so a programmatic move never calls jumpTo.
            startAnimation(lastTabViewWidth, steps, duration, rvTabs, position, (prevPos < position), false);
        } else {
            isUserScrolling = false;
        }
    }

    public FrameLayout getFlLeftText() {
        return flLeftText;
    }

    public CircleIndicator getIndicator() {
        return indicator;
    }

    public LinearLayout getLeftBtn() {
        return lytLeftBtn;
    }

    @Override
    public LinearLayout getLytModuleTitle() {
        return lytModuleTitle;
    }

    @Override
    public ImageView getLeftImageView() {
        return ivLeftImage;
    }

    public TextView getLeftText() {
        return tvLeftText;
    }

    public TextView getLeftText2() {
        return tvLeftText2;
    }

    public LinearLayout getLowerNavigationBar() {
        return lowerNavigationBar;
    }

    public LinearLayout getLytStepBar() {
        return lytStepBar;
    }

    public LinearLayout getRightBtn() {
        return lytRightBtn;
    }

    public ImageView getRightImageView() {
        return ivRightImage;
    }

    public TextView getRightText() {
        return tvRightText;
    }

    @Override
    public RecyclerView getTabs() {
        return rvTabs;
    }

    public RelativeLayout getUpperNavigationBar() {
        return upperNavigationBar;
    }

    /**
     * Recolors the tabs in two passes, then refreshes the indicator. Only view holders that are
     * currently bound are touched, because findViewHolderForAdapterPosition returns null for the
     * others.
     */
    public void handleTabsTextColor(final int position) {

        if (rvTabs != null && rvTabs.getAdapter() != null && rvTabs.getAdapter().getItemCount() > 0) {
            // In the first pass every bound tab gets the unselected color and becomes clickable.
            // Without tab scrolling, unselected tabs leave accessibility, and they are hidden when
            // the app property unselected_tab_color_opts is "1". With scrolling, they get a
            // description built from messages 13147 and 13139.
            for (int i = 0; i < rvTabs.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder viewHolder = rvTabs.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof TabsPagerAdapter.TabViewHolder && viewHolder.itemView instanceof TextView) {
                    ((TextView) viewHolder.itemView).setTextColor(Color.parseColor(ThemeConfig.getInstance().getNavBarUnselectedColor()));
                    if (!"1".equalsIgnoreCase(ThemeConfig.getInstance().getTabBarScroll())) {
                        if ("1".equalsIgnoreCase(BaseMethods.getAppProperty("unselected_tab_color_opts")))
                            viewHolder.itemView.setVisibility(View.GONE);
                        viewHolder.itemView.setFocusable(false);
                        viewHolder.itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    } else {
                        if (!BaseMethods.isNullOrEmptyString(((TextView) viewHolder.itemView).getText().toString())) {
                            viewHolder.itemView.setContentDescription(BaseMethods.getMessages(getContext(), "13147").replaceAll(" ", "") + ", " + ((TextView) viewHolder.itemView).getText().toString().trim() + ", " + BaseMethods.getMessages(getContext(), "13139"));
                            viewHolder.itemView.setSelected(false);
                        }
                    }
                    viewHolder.itemView.setClickable(true);
                }
            }
        }
        // The second pass highlights position; a negative value such as -1 or NO_POSITION skips
        // it.
        if (position >= 0 && rvTabs != null) {
            RecyclerView.ViewHolder viewHolder = rvTabs.findViewHolderForAdapterPosition(position);
            if (viewHolder instanceof TabsPagerAdapter.TabViewHolder && viewHolder.itemView instanceof TextView) {
                ((TextView) viewHolder.itemView).setTextColor(Color.parseColor(ThemeConfig.getInstance().getNavBarSelectedColor()));
                if ("1".equalsIgnoreCase(BaseMethods.getAppProperty("unselected_tab_color_opts")))
                    viewHolder.itemView.setVisibility(View.VISIBLE);
                viewHolder.itemView.setFocusable(true);
                viewHolder.itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                // With scrolling, the selected tab gets a description, and it is marked selected
                // only when there is more than one tab.
                if ("1".equalsIgnoreCase(ThemeConfig.getInstance().getTabBarScroll()) && !BaseMethods.isNullOrEmptyString(((TextView) viewHolder.itemView).getText().toString())) {
                    viewHolder.itemView.setContentDescription(((TextView) viewHolder.itemView).getText().toString().trim() + ", " + BaseMethods.getMessages(getContext(), "13139"));
                    if (rvTabs.getAdapter().getItemCount() > 1) {
                        viewHolder.itemView.setSelected(true);
                    }
                }

                // If the current fragment asks for title focus and touch exploration is on, focus
                // moves to the selected tab and a focus event is sent for the screen reader.
                if (getModuleContainerCallback().getCurrentFragment() != null && getModuleContainerCallback().getCurrentFragment().isFocusTitle()) {
                    AccessibilityManager accessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
                    if (accessibilityManager.isTouchExplorationEnabled()) {
                        viewHolder.itemView.setFocusableInTouchMode(true);
                        viewHolder.itemView.requestFocus();
                        viewHolder.itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }
                }
                // The selected tab is made not clickable, while every other bound tab stays
                // clickable.
                viewHolder.itemView.setClickable(false);
            }
        }


        // The indicator uses the container's active child fragment position, not position.
        handleIndicator(getModuleContainerCallback().getActiveChildFragPos());
    }

    /**
     * When tab scrolling is "0", a touch listener consumes every event so the row cannot be
     * swiped; otherwise that listener is removed. This happens only once the list and the adapter
     * exist. Theme values are then reapplied.
     */
    @Override
    public void handleUpdatedProperties() {
        if (rvTabs != null && tabsPagerAdapter != null) {
            if ("0".equalsIgnoreCase(ThemeConfig.getInstance().getTabBarScroll())) {
                rvTabs.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            } else {
                rvTabs.setOnTouchListener(null);
            }
        }
        widgetProperties();
    }

    public void hideLeftBtn() {
        getLeftBtn().setVisibility(View.INVISIBLE);
    }

    public void hideLowerActionBar() {
        getLowerNavigationBar().setVisibility(View.GONE);
    }

    public void hideRightBtn() {
        getRightBtn().setVisibility(View.INVISIBLE);
    }

    public void hideUpperActionBar() {
        getUpperNavigationBar().setVisibility(View.GONE);
    }

    /**
     * vcId is not used. The animation's delayed step recolors again after ANIMATION_DURATION, so
     * the highlight is applied both now and when the scroll ends.
     */
    @Override
    public void scrollToPosition(final int newPos, @Nullable String vcId) {
        animateTabAdapter(newPos);
        handleTabsTextColor(newPos);
    }

    public void setLeftBtnText(String text) {
        getLeftText().setText(text);
    }

    @Override
    public void setLeftBtnVisibility(boolean visible) {
        getLeftBtn().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Animates the left label between the tab row and its home position; point1 is the offset from
     * the label to the tab row, minus 15 adjusted units. Backward, the new text starts at the tab
     * row in the title font size and shrinks to the upper button size at (0, 0). Forward, the
     * previous text grows from home to the tab row while tvLeftText2 fades in with the new text.
     * previousTxt ends as newText in both cases.
     */
    @Override
    public void setLeftText(final String newText, final boolean scrollForward) {
        Point startCoordinates = BaseMethods.getLayoutCoordinatesInViewGroup(rvTabs, parentNavigationBar);
        Point endCoordinates = BaseMethods.getLayoutCoordinatesInViewGroup(getLeftText(), parentNavigationBar);
        Point point1 = new Point(startCoordinates.x - endCoordinates.x - BaseMethods.widthAdjustment("15", getContext()), startCoordinates.y - endCoordinates.y);
        if (!scrollForward) {
            previousTxt = newText;
            tvLeftText.setText(newText);
        } else {
            tvLeftText.setText(previousTxt);
            previousTxt = newText;
        }

        if (!scrollForward) {
            Point point2 = new Point(0, 0);
            float navBarActiveTxtSize = ThemeConfig.getInstance().getNavBarTitleFontSize();
            float navBarInActiveTxtSize = ThemeConfig.getInstance().getUprBtnFontSize();
            Methods.identity(500L);
            titlesNavigation(point1, point2, navBarActiveTxtSize, navBarInActiveTxtSize, 500L, scrollForward, newText);
        } else {
            Point point2 = new Point(0, 0);
            float navBarInActiveTxtSize = ThemeConfig.getInstance().getUprBtnFontSize();
            float navBarActiveTxtSize = ThemeConfig.getInstance().getNavBarTitleFontSize();
            Methods.identity(500L);
            titlesNavigation(point2, point1, navBarInActiveTxtSize, navBarActiveTxtSize, 500L, scrollForward, newText);
        }
        // Focusability follows the text set above. In a forward move that text is the old label,
        // which the animation later clears.
        if (!BaseMethods.isNullOrEmptyString(tvLeftText.getText().toString())) {
            tvLeftText.setFocusable(true);
            tvLeftText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else {
            tvLeftText.setFocusable(false);
            tvLeftText.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    public void setLytModuleTitle(LinearLayout lytModuleTitle) {
        this.lytModuleTitle = lytModuleTitle;
    }

    @Override
    public void setModuleTitle(String title) {
        moduleTitle.setText(title);
    }

    /**
     * The right button and the step bar sit on the same side of the bar, so showing text hides the
     * step bar.
     */
    public void setRightBtnText(String text) {
        getRightBtn().setVisibility(View.VISIBLE);
        getRightText().setText(text);
        getLytStepBar().setVisibility(View.GONE);
    }

    /**
     * Does nothing unless rvTabs has no adapter yet or forceReset is true. The list is copied into
     * this.titles in place, so the adapter keeps the same list instance. The adapter is created
     * once and refreshed on later calls.
     */
    public void setTabsProperty(Context context, List<OrderedFragment> titles, boolean forceReset) {
        if (rvTabs.getAdapter() == null || forceReset) {
            if (this.titles == null) {
                this.titles = new ArrayList<>();
            }
            this.titles.clear();
            this.titles.addAll(titles);
            if (tabsPagerAdapter == null) {
                tabsPagerAdapter = new TabsPagerAdapter(this.titles, context, getModuleContainerCallback());
            } else {
                tabsPagerAdapter.setFragmentList(this.titles);
                tabsPagerAdapter.notifyDataSetChanged();
            }
            // A new horizontal LinearLayoutManager is set on each reset; getRvTabCurrentItem
            // relies on this type.
            rvTabs.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            rvTabs.setAdapter(tabsPagerAdapter);

            // In scroll mode "1", flings are cut short and an idle-state listener snaps to a tab.
            // Any other value removes the fling and scroll listeners and consumes all touches, so
            // the user cannot drag the row.
            if ("1".equalsIgnoreCase(ThemeConfig.getInstance().getTabBarScroll())) {
                rvTabs.setOnFlingListener(new RecyclerView.OnFlingListener() {
                    @Override
                    public boolean onFling(int velocityX, int velocityY) {

                        // Returning false lets the RecyclerView start the fling, and stopScroll
                        // ends it 10 ms later. The row therefore settles close to where the finger
                        // left it before the snap logic runs.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rvTabs.stopScroll();
                            }
                        }, 10);

                        return false;
                    }
                });

                if (tabsScrollListener != null) {
                    rvTabs.removeOnScrollListener(tabsScrollListener);
                }
                tabsScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // When scrolling goes idle, the first visible tab decides the snap; if no
                        // item is visible, nothing happens.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            View view = null;
                            int rvTabCurrentItem = getRvTabCurrentItem();
                            if(rvTabCurrentItem<0){
                                return;
                            }
                            if (rvTabs.findViewHolderForAdapterPosition(rvTabCurrentItem) != null) {
                                view = rvTabs.findViewHolderForAdapterPosition(rvTabCurrentItem).itemView;
                            }

                            // For example, with a tab width of 200 and x = -60, 140 > 100, so the
                            // row scrolls by -60 to align that tab. Against a screen size of 1080
                            // that is |(int)(-60 / 1080 * 80)| = 4 steps, 75 ms apart, and then
                            // the container jumps to that tab.
                            if (view != null && (view.getX() + NavigationWidget.this.titles.get(rvTabCurrentItem).getTabWidth()) > (NavigationWidget.this.titles.get(rvTabCurrentItem).getTabWidth() * VISIBLE_ITEM_PERCENTAGE)) {
                                // Current tab is mostly visible: snap back to it
                                int pos = rvTabCurrentItem;
                                float width = 0;
                                if (view != null) {
                                    width = (int) view.getX();
                                }
                                int steps = Math.abs((int) ((width / BaseMethods.getScreenSize((Activity) context)) * ANIMATION_FACTOR));
                                if (steps == 0) {
                                    steps = 1;
                                }
                                int duration = ANIMATION_DURATION / steps;
                                startAnimation(width, steps, duration, rvTabs, pos, true, true);
                            } else {
                                // Snap to the next tab
                                int pos = rvTabCurrentItem + 1;
                                // Otherwise the next tab is scrolled to the left edge by its x. If
                                // its holder is not bound, view still refers to the current tab,
                                // so the current tab's offset is used.
                                if (rvTabs.findViewHolderForAdapterPosition(pos) != null) {
                                    view = rvTabs.findViewHolderForAdapterPosition(pos).itemView;
                                }
                                float width = 0;
                                if (view != null) {
                                    width = (int) view.getX();
                                }

                                int steps = Math.abs((int) ((width / BaseMethods.getScreenSize((Activity) context)) * ANIMATION_FACTOR));
                                if (steps == 0) {
                                    steps = 1;
                                }
                                int duration = ANIMATION_DURATION / steps;
                                startAnimation(width, steps, duration, rvTabs, pos, true, true);
                            }
                        }
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                };
                rvTabs.addOnScrollListener(tabsScrollListener);
            } else {
                rvTabs.setOnFlingListener(null);
                rvTabs.clearOnScrollListeners();
                rvTabs.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }

        }
    }

    @Override
    public void setUpperNavigationBarVisibility(boolean isVisible) {
        if (isVisible) {
            parentNavigationBar.setVisibility(View.VISIBLE);
        } else {
            parentNavigationBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupLowerNavigationBar(Context context, Map<String, ? extends ViewControllerDao> properties, List<OrderedFragment> titles, boolean forceReset) {
        // nav_bar_visibility_opts "2" makes the tab bar invisible but keeps its space, and "3"
        // removes it. Any other non-empty value except "1" leaves visibility as it is. In all
        // these cases the tabs are not set up. A missing, empty or "1" value shows the bar and
        // calls setTabsProperty.
        ViewControllerDao visibilityOpts = properties.get("nav_bar_visibility_opts");
        if (visibilityOpts != null && !BaseMethods.isNullOrEmptyString(visibilityOpts.getPropertyValue()) && !"1".equalsIgnoreCase(visibilityOpts.getPropertyValue())) {
            if ("2".equalsIgnoreCase(visibilityOpts.getPropertyValue())) {
                getLowerNavigationBar().setVisibility(View.INVISIBLE);
            }
            if ("3".equalsIgnoreCase(visibilityOpts.getPropertyValue())) {
                getLowerNavigationBar().setVisibility(View.GONE);
            }
        } else {
            getLowerNavigationBar().setVisibility(View.VISIBLE);
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            if (getFragment() != null && getFragment().getActivity() != null)
                getFragment().getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            setTabsProperty(context, titles, forceReset);
        }
    }

    @Override
    public void setupUpperNavigationBar(Context context, Map<String, ? extends ViewControllerDao> properties) {

        // Reads the upr_lft_* and upr_ryt_* properties for each button's label, image, event tag
        // and visibility option, and applies them.
        ViewControllerDao leftBtnVisibilityConfig = properties.get("upr_lft_btn_opts");
        ViewControllerDao leftBtnValue = properties.get("upr_lft_btn_msg_id");
        ViewControllerDao leftBtnImageName = properties.get("upr_lft_btn_img");
        ViewControllerDao leftBtnEvent = properties.get("upr_lft_btn_evnt_opts");

        ViewControllerDao rightBtnVisibilityOpts = properties.get("upr_ryt_btn_opts");
        ViewControllerDao rightBtnValue = properties.get("upr_ryt_btn_msg_id");
        ViewControllerDao rightBtnImageName = properties.get("upr_ryt_btn_img");
        ViewControllerDao rightBtnEvent = properties.get("upr_ryt_btn_evnt_opts");


        // For the left label, msg_id values go through the message lookup, value types are used as
        // they are, and any other type leaves "".
        String leftBtnText = "";
        if (leftBtnValue != null) {
            leftBtnValue.getPropertyValue();
            if ("msg_id".equalsIgnoreCase(leftBtnValue.getValueType())) {
                leftBtnText = BaseMethods.getMessages(context, leftBtnValue.getPropertyValue());
            } else if ("value".equalsIgnoreCase(leftBtnValue.getValueType())) {
                leftBtnText = leftBtnValue.getPropertyValue();
            }
        }
        String leftBtnImageDrawable = "";
        if (leftBtnImageName != null)
            leftBtnImageDrawable = leftBtnImageName.getPropertyValue();
        // The left button tag defaults to "4" when no event option is set; the right button tag
        // defaults to "".
        String leftBtnTag = "4";
        if (leftBtnEvent != null)
            leftBtnTag = leftBtnEvent.getPropertyValue();

        // Left option "0" hides the button but keeps its space. "1" shows text only, "2" shows the
        // image only, and "3" shows the image, the text and flLeftText. Other values leave
        // visibility unchanged. With no option at all, the button is hidden.
        if (leftBtnVisibilityConfig != null) {
            if ("0".equalsIgnoreCase(leftBtnVisibilityConfig.getPropertyValue())) {
                hideLeftBtn();
            } else if ("1".equalsIgnoreCase(leftBtnVisibilityConfig.getPropertyValue())) {
                showLeftBtn();
                getLeftImageView().setVisibility(View.GONE);
                getLeftText().setVisibility(View.VISIBLE);
                setLeftBtnText(leftBtnText);
                getFlLeftText().setVisibility(View.GONE);
            } else if ("2".equalsIgnoreCase(leftBtnVisibilityConfig.getPropertyValue())) {
                showLeftBtn();
                getLeftImageView().setVisibility(View.VISIBLE);
                getLeftText().setVisibility(View.GONE);
                getFlLeftText().setVisibility(View.GONE);
                if (getContext() != null) {
                    Methods.setImageByName(getResources(), context, getLeftImageView(), leftBtnImageDrawable);
                }
            } else if ("3".equalsIgnoreCase(leftBtnVisibilityConfig.getPropertyValue())) {
                showLeftBtn();
                setLeftBtnText(leftBtnText);
                getLeftImageView().setVisibility(View.VISIBLE);
                getLeftText().setVisibility(View.VISIBLE);
                getFlLeftText().setVisibility(View.VISIBLE);
                if (getContext() != null) {
                    Methods.setImageByName(getResources(), context, getLeftImageView(), leftBtnImageDrawable);
                }

            }
            // The tint comes from back_and_pager_tint_color, or else from the app property
            // nav_bar_tint_color. It is applied only when the image has a drawable and a left
            // visibility option exists.
            ViewControllerDao tintColor = properties.get("back_and_pager_tint_color");
            if (tintColor != null && !BaseMethods.isNullOrEmptyString(tintColor.getPropertyValue()) && getLeftImageView().getDrawable() != null)
                DrawableCompat.setTint(getLeftImageView().getDrawable(), Color.parseColor(tintColor.getPropertyValue()));
            else if (!BaseMethods.isNullOrEmptyString(Methods.getAppProperty("nav_bar_tint_color")) && getLeftImageView().getDrawable() != null) {
                DrawableCompat.setTint(getLeftImageView().getDrawable(), Color.parseColor(Methods.getAppProperty("nav_bar_tint_color")));
            }
        } else {
            hideLeftBtn();
        }

        getLeftBtn().setTag(leftBtnTag);

        String rightBtnText = "";
        // For the right label, msg_id is looked up, value is kept, and other types become "".
        if (rightBtnValue != null) {
            rightBtnText = rightBtnValue.getPropertyValue();
            if ("msg_id".equalsIgnoreCase(rightBtnValue.getValueType())) {
                rightBtnText = BaseMethods.getMessages(context, rightBtnText);
            } else if (!"value"
                    .equalsIgnoreCase(rightBtnValue.getValueType())) {
                rightBtnText = "";
            }
        }

        String rightBtnImageDrawable = "";
        if (rightBtnImageName != null)
            rightBtnImageDrawable = rightBtnImageName.getPropertyValue();
        String rightBtnTag = "";
        if (rightBtnEvent != null)
            rightBtnTag = rightBtnEvent.getPropertyValue();

        // Right option "0" hides the button and the step bar. "1" to "3" show text, image or both,
        // with the step bar gone. "4" shows the step bar in place of the button. Other values
        // change nothing, and a missing option hides the button but leaves the step bar as it was.
        if (rightBtnVisibilityOpts != null) {
            if ("0".equalsIgnoreCase(rightBtnVisibilityOpts.getPropertyValue())) {
                getLytStepBar().setVisibility(View.GONE);
                hideRightBtn();
            } else if ("1".equalsIgnoreCase(rightBtnVisibilityOpts.getPropertyValue())) {
                showRightBtn();
                getLytStepBar().setVisibility(View.GONE);
                setRightBtnText(rightBtnText);
                getRightImageView().setVisibility(View.GONE);
                getRightText().setVisibility(View.VISIBLE);
            } else if ("2".equalsIgnoreCase(rightBtnVisibilityOpts.getPropertyValue())) {
                showRightBtn();
                getLytStepBar().setVisibility(View.GONE);
                getRightImageView().setVisibility(View.VISIBLE);
                getRightText().setVisibility(View.GONE);
                if (getContext() != null)
                    Methods.setImageByName(getResources(), context, getRightImageView(), rightBtnImageDrawable);
            } else if ("3".equalsIgnoreCase(rightBtnVisibilityOpts.getPropertyValue())) {
                showRightBtn();
                getLytStepBar().setVisibility(View.GONE);
                getRightImageView().setVisibility(View.VISIBLE);
                getRightText().setVisibility(View.VISIBLE);
                if (getContext() != null)
                    Methods.setImageByName(getResources(), context, getRightImageView(), rightBtnImageDrawable);
            } else if ("4".equalsIgnoreCase(rightBtnVisibilityOpts.getPropertyValue())) {
                hideRightBtn();
                getLytStepBar().setVisibility(View.VISIBLE);
            }
        } else {
            hideRightBtn();
        }



        getRightBtn().setTag(rightBtnTag);

    }

    @Override
    public void showHideLeftText(final boolean isShow) {
        getLeftText().setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showHideNavigationIndicator(boolean isShow) {
        getIndicator().setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNavigationSteps(boolean isShow) {

    }

    /**
     * This widget shows its module title in a TextView, so it has no LabelWidget and callers get
     * null.
     */
    @Nullable
    public LabelWidget getModuleTitleLblWgt() {
        return null;
    }

    public void showLeftBtn() {
        getLeftBtn().setVisibility(View.VISIBLE);
    }

    public void showLowerActionBar() {
        getLowerNavigationBar().setVisibility(View.VISIBLE);
    }

    public void showRightBtn() {
        getRightBtn().setVisibility(View.VISIBLE);
    }

    public void showUpperActionBar() {
        getUpperNavigationBar().setVisibility(View.VISIBLE);
    }

    @Override
    public void switchMode(String mode) {

    }

    /**
     * Renames the first visible tab view, which is not necessarily the selected one; the titles
     * list is not changed.
     */
    @Override
    public void updateCurrentVCTitle(String newTitle) {
        if (rvTabs != null && rvTabs.findViewHolderForAdapterPosition(getRvTabCurrentItem()) != null) {
            TextView title = (TextView) rvTabs.findViewHolderForAdapterPosition(getRvTabCurrentItem()).itemView;
            title.setText(newTitle);
        }
    }

    @Override
    public void updateNavigationTitles() {
        if (tabsPagerAdapter != null) {
            tabsPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateTabs(List<OrderedFragment> titles) {
        // The hidden count is recomputed first, because handleTabsTextColor ends in
        // handleIndicator, which reads it.
        countToRemoveIndicators = getCountOfHiddenIndicators(titles);
        // With no adapter yet, one is built on the passed list itself and attached without
        // touching this.titles or the layout manager. Otherwise the shared list is refilled and
        // the adapter is refreshed.
        if (tabsPagerAdapter == null) {
            tabsPagerAdapter = new TabsPagerAdapter(titles, mContext, getModuleContainerCallback());
            rvTabs.setAdapter(tabsPagerAdapter);
        } else {
            // this.titles is normally created by setTabsProperty, and is created here if it has not run.
            if (this.titles == null) {
                this.titles = new ArrayList<>();
            }
            this.titles.clear();
            this.titles.addAll(titles);
            tabsPagerAdapter.setFragmentList(this.titles);
            tabsPagerAdapter.notifyDataSetChanged();
        }
        // Highlights the container's current fragment position.
        handleTabsTextColor(getModuleContainerCallback().getCurrentFragPos());
    }

    @Override
    public boolean isVertical() {
        return false;
    }

    @Override
    public void setLeftText(@Nullable String text) {
        getLeftText().setText(text);
    }

    /**
     * Tab types of the navigation bar (view controller property nav_bar_type_opts, widget property
     * tab_type): vertical and horizontal selectors, and text tabs sized to their titles.
     */
    public enum TabTypes {
        VerticalSelector("VS"), HorizontalSelector("HS"), TextSelector("TS");

        private final String type;

        TabTypes(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
