/*
 * Supplies a ViewPager with one card per installment promotion plan. instantiateItem inflates the
 * card layout, drawInstallmentView fills it with the plan at that position, and the page is cached
 * in views by position. notifyDataSetChanged redraws the cached cards in place. getItemPosition
 * returning POSITION_NONE makes the pager recreate its pages on each refresh. While drawing, the
 * plan label is written into the shared CacheManager under PLAN_LABEL before the title widget
 * reapplies its properties, so that write has to come first.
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
import com.i2c.mcpcc.managepromotions.models.PromotionInstallmentPlanDao;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class InstallmentPagerAdapter extends PagerAdapter {

    /**
     * Key under which each use case stores its plan label message in CacheManager; every card
     * writes the same key.
     */
    private static final String PLAN_LABEL = "planLbl";
    private final Activity activity;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final List<PromotionInstallmentPlanDao> installmentPromoList;
    /**
     * Pages keyed by position. destroyItem never removes entries, so this can still hold cards the
     * pager has detached, and notifyDataSetChanged redraws those too.
     */
    SparseArray<View> views = new SparseArray<>();
    private final String useCaseId;

    public InstallmentPagerAdapter(Activity context,
                                   List<PromotionInstallmentPlanDao> installmentPromoList,
                                   Map<String, Map<String, String>> appWidgetsProperties,
                                   String useCaseId) {
        activity = context;
        this.appWidgetsProperties = appWidgetsProperties;
        this.installmentPromoList = installmentPromoList;
        this.useCaseId = useCaseId;
    }

    /**
     * Fills one card in four steps: width, plan number, use-case label and APR text, then the
     * installment count.
     */
    private void drawInstallmentView(final int position, View layout) {
        PromotionInstallmentPlanDao installmentPlanDao = null;
        installmentPlanDao = installmentPromoList.get(position);
        final InstallmentViewHolder holder = new InstallmentViewHolder(layout, position);
        LinearLayout.LayoutParams param;
        // Card width is the system display width divided by a factor, truncated to an int. On a
        // 1080 px display, several plans give 1080 / 1.3 = 830 px, so the next card peeks in. A
        // single plan gives 900 px with a 10 px right margin.
        if (installmentPromoList.size() > 1) {
            param = new LinearLayout.LayoutParams(
                    (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.3f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.layout.setLayoutParams(param);
        } else {
            param = new LinearLayout.LayoutParams(
                    (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(0, 0, 10, 0);
            holder.layout.setLayoutParams(param);
        }
        if (installmentPlanDao != null) {
            if (holder.planNoValue != null) {
                // Zero-pads numbers below ten. Position 0 shows "01", position 8 shows "09" and
                // position 9 shows "10".
                if (position < 9) {
                    holder.planNoValue.setText("0" + (position + 1));
                } else {
                    holder.planNoValue.setText(String.valueOf(position + 1));
                }
            }
                if (!BaseMethods.isNullOrEmptyString(useCaseId)) {
                    // Only the known use cases append to this builder. Any other use case leaves
                    // it empty, so aprValue is set to an empty string.
                    StringBuilder str = new StringBuilder();
                    if ("DuringPurchaseInstallment".equalsIgnoreCase(useCaseId)
                            || "AMEXInstallmentPlan".equalsIgnoreCase(useCaseId)) {
                        CacheManager.getInstance().addWidgetData(PLAN_LABEL,
                                BaseMethods.getMessages(activity,
                                        "12623"));
                        if (holder.aprValue != null) {
                            // An APR percentage of "12.5" is shown as "12.5%".
                            str.append(installmentPlanDao.getAprPercentage());
                            str.append("%");
                        }
                    } else if ("PostPurchaseInstallment".equalsIgnoreCase(useCaseId)) {
                        CacheManager.getInstance().addWidgetData(PLAN_LABEL,
                                BaseMethods.getMessages(activity,
                                        "12454"));
                        if (holder.aprValue != null) {
                            str.append(installmentPlanDao.getAprPercentage());
                            str.append("%");
                        }
                    } else if ("BalanceTransfer".equalsIgnoreCase(useCaseId)) {
                        CacheManager
                                .getInstance()
                                .addWidgetData(
                                        PLAN_LABEL,
                                        BaseMethods
                                                .getMessages(
                                                        activity,
                                                        "12623"));
                        if (holder.aprValue != null) {
                            str.append(installmentPlanDao.getAprPercentage());

                            str.append("%");
                        }
                    } else if ("DeferredInterest"
                            .equalsIgnoreCase(useCaseId)) {
                        CacheManager.getInstance().addWidgetData(PLAN_LABEL,
                                BaseMethods.getMessages(activity,
                                        "12484"));
                        if (holder.aprValue != null) {
                            str.append("%");
                            str.append(BaseMethods.getMessages(
                                    activity,
                                    "12848"));
                        }
                    }
                    if (holder.aprValue != null) {
                        holder.aprValue.setText(str.toString());
                    }

                    // Reapplied only after the branch above has stored its label under PLAN_LABEL.
                    // Moving this call above that block would apply properties before the write.
                    if (holder.planOverTitle != null) {holder.planOverTitle.applyProperties();}

                } else {
                    // With no use case, neither the label nor the APR text is touched, so those
                    // views keep whatever the layout or an earlier draw left in them.
                    BaseMethods.debugLogI("INFO", "UseCase ID is null or empty");
                }

                if (holder.planOverValue != null) {
                    // An empty count leaves the value unchanged. A non-empty count must parse as
                    // an integer, or parseInt throws.
                    if (!BaseMethods.isNullOrEmptyString(installmentPlanDao.getNoOfInst())) {
                        StringBuilder str = new StringBuilder();
                        str.append(installmentPlanDao.getNoOfInst());
                        str.append(" ");
                        // Only counts above one take the plural: "3" becomes "3 Months", while "1"
                        // and "0" both become "… Month".
                        if (Integer.parseInt(installmentPlanDao.getNoOfInst()) > 1) {
                            str.append("Months");
                        } else {
                            str.append("Month");
                        }
                        holder.planOverValue.setText(str.toString());
                    }
                }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // Removes the page from the container only; its entry in views stays.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return installmentPromoList.size();
    }

    public PromotionInstallmentPlanDao getItem(int position) {
        // Returns null for an empty list instead of calling get, which would throw on index 0.
        if (installmentPromoList == null || installmentPromoList.isEmpty()) return null;
        return installmentPromoList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int resID = R.layout.apr_promotion_item;
        // Passing false returns the inflated card itself rather than the container, so it can be
        // drawn and then added explicitly below.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(activity).inflate(
                resID, container, false);
        drawInstallmentView(position, layout);
        container.addView(layout);
        // Overwrites any older cached page at this position, so views holds the most recently
        // created card for each position.
        views.put(position, layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the page view itself, so identity with the
        // view is the match.
        return view.equals(object);
    }

    /**
     * Redraws every cached page whose position is still within the list before the pager
     * refreshes. Each card is redrawn with the plan at its cached position.
     */
    @Override
    public void notifyDataSetChanged() {
        for (int i = 0; i < views.size(); i++) {
            int id = views.keyAt(i);
            // Skips cached positions past the end of a shortened list, since get would throw for
            // them.
            if (id >= installmentPromoList.size()) continue;
            View view = views.get(id);
            drawInstallmentView(id, view);
        }
        super.notifyDataSetChanged();
    }

    /**
     * Holds the views of a single installment card.
     */
    private class InstallmentViewHolder {
        public LinearLayout layout;
        public LabelWidget planNoValue;
        public LabelWidget planOverTitle;
        public LabelWidget planOverValue;
        public LabelWidget aprValue;

        public InstallmentViewHolder(View view, int position) {
            // Widget properties are assigned to the whole card before the lookups, so the
            // unwrapped LabelWidgets below already carry them.
            BaseMethods.assignWidgetProperties((ViewGroup) view, appWidgetsProperties);

            layout = (LinearLayout) view.findViewById(R.id.lytAprView);

            BaseWidgetView baseWidgetView = view.findViewById(R.id.lblPlanNoValue);
            // Each id is a BaseWidgetView wrapper; getWidgetView unwraps the LabelWidget that
            // drawInstallmentView writes to.
            planNoValue = (LabelWidget) baseWidgetView.getWidgetView();

            baseWidgetView = view.findViewById(R.id.lblPlanOverTitle);
            planOverTitle = (LabelWidget) baseWidgetView.getWidgetView();

            baseWidgetView = view.findViewById(R.id.lblPlanOverValue);
            planOverValue = (LabelWidget) baseWidgetView.getWidgetView();

            baseWidgetView = view.findViewById(R.id.lblAprValue);
            aprValue = (LabelWidget) baseWidgetView.getWidgetView();
        }

    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every page as changed, so after notifyDataSetChanged the pager destroys and
        // re-instantiates all pages it currently holds.
        return POSITION_NONE;
    }
    @Override
    public Parcelable saveState() {
        // No pager state is saved, so after recreation the pages are rebuilt from the list alone.
        return null;
    }

}
