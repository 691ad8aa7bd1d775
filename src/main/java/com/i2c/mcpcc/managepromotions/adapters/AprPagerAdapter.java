/*
 * Builds one pager page per APR tier of a promotion, filling plan number, period and rate labels
 * from the tier, the promotion's APR option and its use case id. instantiateItem inflates and
 * draws a page and records it in a position-keyed cache. notifyDataSetChanged redraws the cached
 * pages that are still in range. Because getItemPosition returns POSITION_NONE, the pager then
 * rebuilds its pages. Page width is a fraction of the whole screen width, not of the container.
 */
package com.i2c.mcpcc.managepromotions.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.models.PromotionAprTiersDao;
import com.i2c.mcpcc.managepromotions.models.PromotionDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class AprPagerAdapter extends PagerAdapter {

    /**
     * Key under which each known use case writes its plan title message to the shared CacheManager
     * widget data.
     */
    private static final String PLAN_LABEL = "planLbl";
    private final Activity activity;
    private final List<PromotionAprTiersDao> aprTiersList;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final String useCaseId;
    private final PromotionDao availablePromotionDao;
    /**
     * Pages keyed by position; written in instantiateItem and read by notifyDataSetChanged to
     * redraw existing pages.
     */
    SparseArray<View> views = new SparseArray<View>();


    public AprPagerAdapter(Activity activity, List<PromotionAprTiersDao> aprTiersList, Map<String, Map<String, String>> properties, PromotionDao availablePromotionDao) {
        this.activity = activity;
        this.aprTiersList = aprTiersList;
        this.appWidgetsProperties = properties;
        useCaseId = availablePromotionDao.getUseCaseId();
        this.availablePromotionDao = availablePromotionDao;
    }

    /**
     * Fills one inflated page from the tier at position. It runs both for new pages and for cached
     * pages on refresh, so any label it skips keeps whatever text it already held.
     */
    private void drawAprView(int position, View view) {

        PromotionAprTiersDao promotionAprTiersDao = aprTiersList.get(position);
        AprItemViews viewsHolder = new AprItemViews(view, position);
        // With several tiers each page is the screen width divided by 1.3, e.g. 1080 px gives 830
        // px. A single tier gets width / 1.2, e.g. 900 px, with a 10 px right margin.
        if (aprTiersList.size() > 1) {
            float width = Resources.getSystem().getDisplayMetrics().widthPixels / 1.3f;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) width, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewsHolder.aprLayout.setLayoutParams(layoutParams);
        } else {
            float width = Resources.getSystem().getDisplayMetrics().widthPixels / 1.2f;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) width, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 10, 0);
            viewsHolder.aprLayout.setLayoutParams(layoutParams);
        }

        if (promotionAprTiersDao != null) {

            if (viewsHolder.planNoValueLabel != null) {
                // APR option "R" hides both plan number labels; any other option shows them with a
                // number.
                if ("R".equalsIgnoreCase(availablePromotionDao.getAprOption())) {
                    viewsHolder.planNoValueLabel.setVisibility(View.GONE);
                    viewsHolder.planNoTitleLabel.setVisibility(View.GONE);
                } else {
                    // Plan numbers are 1-based and padded to two digits: position 0 shows "01",
                    // position 8 shows "09", position 9 shows "10".
                    if (position < 9)
                        viewsHolder.planNoValueLabel.setText("0" + (position + 1));
                    else
                        viewsHolder.planNoValueLabel.setText(String.valueOf(position + 1));
                    viewsHolder.planNoValueLabel.setVisibility(View.VISIBLE);
                    viewsHolder.planNoTitleLabel.setVisibility(View.VISIBLE);
                }
            }


            // Without a use case id, the rate text and plan title cache entry are left untouched
            // and only a log line is written.
            if (BaseMethods.isNullOrEmptyString(useCaseId)) {
                BaseMethods.debugLogI("INFO", "UseCase ID is null or empty");
            } else {
                // Each known use case stores its own plan title message under PLAN_LABEL and
                // builds the rate text. An unknown use case leaves msg empty, so the APR label is
                // set to an empty string.
                StringBuilder msg = new StringBuilder();
                if ("PostPurchaseInstallment".equalsIgnoreCase(useCaseId)) {
                    CacheManager.getInstance().addWidgetData(PLAN_LABEL, BaseMethods.getMessages(activity, "12454"));
                    if (null != viewsHolder.aprValueLabel) {
                        msg.append(promotionAprTiersDao.getAprRate());
                        msg.append("%");
                        msg.append(" ");
                        msg.append(BaseMethods.getMessages(activity, "12849"));
                    }
                } else if ("BalanceTransfer".equalsIgnoreCase(useCaseId)) {
                    CacheManager.getInstance().addWidgetData(PLAN_LABEL, BaseMethods.getMessages(activity, "12623"));
                    if (null != viewsHolder.aprValueLabel) {
                        msg.append(promotionAprTiersDao.getAprRate());
                        msg.append("%");
                        msg.append(" ");
                        msg.append(BaseMethods.getMessages(activity, "12849"));
                    }
                } else if ("DeferredInterest".equalsIgnoreCase(useCaseId)) {
                    CacheManager.getInstance().addWidgetData(PLAN_LABEL, BaseMethods.getMessages(activity, "12484"));
                    if (null != viewsHolder.aprValueLabel) {
                        msg.append("%");
                        msg.append(BaseMethods.getMessages(activity, "12848"));
                    }
                }
                viewsHolder.aprValueLabel.setText(msg.toString());
                // Runs after the cache write above, re-applying the plan-over title's widget
                // properties.
                viewsHolder.planOverTitleLabel.applyProperties();
            }

            // Skipped entirely when the tier has no period value.
            if (viewsHolder.planOverValueLabel != null && !BaseMethods.isNullOrEmptyString(promotionAprTiersDao.getNoOfMonths())) {
                if (!"R".equalsIgnoreCase(availablePromotionDao.getAprOption())) {

                    StringBuilder noOfMonths = new StringBuilder();
                    noOfMonths.append(promotionAprTiersDao.getNoOfMonths());
                    noOfMonths.append(" ");
                    // The period must be an integer string here, otherwise parseInt throws; "1"
                    // becomes "1 Month" and "6" becomes "6 Months".
                    if (Integer.parseInt(promotionAprTiersDao.getNoOfMonths()) > 1)
                        noOfMonths.append("Months");
                    else
                        noOfMonths.append("Month");
                    viewsHolder.planOverValueLabel.setText(noOfMonths.toString());
                } else {
                    // For "R" the tier carries a date instead of a month count
                    String date = Methods.convertDate(promotionAprTiersDao.getNoOfMonths(), "yyyy-MM-dd", "MMM dd,yyyy");
                    if (!BaseMethods.isNullOrEmptyString(date))
                        viewsHolder.planOverValueLabel.setText(date);
                }
            }
            // Runs after the use-case text above and can replace it. For DeferredInterest with
            // tier option "P", the label shows the message keyed 13467. Otherwise a non-empty rate
            // such as "18.5" yields "18.5% " followed by the message keyed 12849. A tier with an
            // empty rate keeps the earlier text.
            if ("DeferredInterest".equalsIgnoreCase(useCaseId) && promotionAprTiersDao.getAprOption().
                    equalsIgnoreCase("P")) {
                viewsHolder.aprValueLabel.setText(BaseMethods.getMessages(activity, "13467"));
            } else if (viewsHolder.aprValueLabel != null && !BaseMethods.isNullOrEmptyString(promotionAprTiersDao.getAprRate())) {
                String apr = promotionAprTiersDao.getAprRate();
                String aprText = BaseMethods.getMessages(activity, "12849");
               viewsHolder.aprValueLabel.setText(apr + "% " + aprText);
            }

        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the page from the container; its entry in views is kept, so later refreshes
        // still redraw it.
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        return aprTiersList.size();
    }

    /**
     * Returns null for a null or empty list; a position outside a non-empty list still throws from
     * List.get.
     */
    public PromotionAprTiersDao getItem(int position) {
        if (aprTiersList != null && !aprTiersList.isEmpty())
            return aprTiersList.get(position);
        else
            return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated without attaching and added explicitly below, so the same view is both attached
        // and returned as the page object that isViewFromObject compares.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.apr_promotion_item, container, false);

        drawAprView(position, contentView);
        container.addView(contentView);
        views.put(position, contentView);
        return contentView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * Redraws every cached page still within the list before the base call so the data is
     * current even on pages the pager keeps.
     */
    @Override
    public void notifyDataSetChanged() {
        for (int i = 0; i < views.size(); i++) {
            int itemPosition = views.keyAt(i);
            if (itemPosition >= aprTiersList.size()) continue;
            drawAprView(itemPosition, views.get(itemPosition));
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every existing page as stale, so after notifyDataSetChanged the
        // pager destroys and re-instantiates them.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, so the pager restores no adapter state.
        return null;
    }

    /**
     * Holds a page's layout and labels for one draw; a new holder is built on every drawAprView
     * call rather than stored with the view.
     */
    private class AprItemViews {
        public LinearLayout aprLayout;
        public LabelWidget planNoTitleLabel;
        public LabelWidget planNoValueLabel;
        public LabelWidget planOverTitleLabel;
        public LabelWidget planOverValueLabel;
        public LabelWidget aprValueLabel;


        public AprItemViews(View contentView, int position) {
            // Applies the widget property map to the whole inflated tree before the widgets are
            // looked up; each label is the inner widget of its BaseWidgetView wrapper.
            BaseMethods.assignWidgetProperties((ViewGroup) contentView, appWidgetsProperties);
            aprLayout = contentView.findViewById(R.id.lytAprView);

            planNoTitleLabel = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblPlanNoTitle)).getWidgetView();
            planNoValueLabel = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblPlanNoValue)).getWidgetView();
            planOverTitleLabel = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblPlanOverTitle)).getWidgetView();
            planOverValueLabel = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblPlanOverValue)).getWidgetView();
            aprValueLabel = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblAprValue)).getWidgetView();
        }

    }
}
