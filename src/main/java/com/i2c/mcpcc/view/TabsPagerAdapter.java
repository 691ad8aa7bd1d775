/*
 * RecyclerView adapter that draws a strip of tab titles, one plain TextView per OrderedFragment,
 * styled from ThemeConfig and app properties. The tab whose position equals
 * moduleContainer.getCurrentFragPos() gets the selected color and stays focusable. The other tabs
 * get the unselected color and, unless tab_bar_scroll is "1", are hidden from accessibility.
 * Tapping a non-current tab asks the ModuleContainer2 to jump to that fragment's id, but only in
 * scrolling mode. setFragmentList swaps the list without notifying, so bound rows keep their old
 * contents until a notify call.
 */
package com.i2c.mcpcc.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.OrderedFragment;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.List;

public class TabsPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<OrderedFragment> fragmentList;
    private final Context mContext;
    private final ModuleContainer2 moduleContainer;

    public TabsPagerAdapter(List<OrderedFragment> list, Context mContext, ModuleContainer2 moduleContainer) {
        this.fragmentList = list;
        this.mContext = mContext;
        this.moduleContainer = moduleContainer;

    }

    /**
     * The whole item view is the TextView, so title and itemView are the same object.
     */
    public static class TabViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        TabViewHolder(TextView textView) {
            super(textView);
            title = textView;
        }
    }

    public List<OrderedFragment> getFragmentList() {
        return fragmentList;
    }

    @Override
    public int getItemCount() {
        return fragmentList != null ? fragmentList.size() : 0;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // A null entry returns early, leaving a recycled view with whatever it showed before.
        if (fragmentList == null || fragmentList.get(position) == null)
            return;
        // In right-to-left locales the last tab wraps its content and the scaled "30" gap goes in
        // the left padding. Otherwise the last tab matches the parent width and the gap goes on
        // the right. Every other tab takes its own getTabWidth value, cast to int.
        if (AppManager.getCacheManager().getLocaleRTL()) {
            if (position == getItemCount() - 1) {
                ((TabViewHolder) viewHolder).title.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                ((TabViewHolder) viewHolder).title.setLayoutParams(new LinearLayout.LayoutParams(
                        (int) fragmentList.get(position).getTabWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            ((TabViewHolder) viewHolder).title.setPadding(
                    BaseMethods.widthAdjustment("30", mContext),
                    BaseMethods.heightAdjustment("4", mContext),
                    0,
                    BaseMethods.heightAdjustment("19", mContext)
            );
        } else {
            if (position == getItemCount() - 1) {
                ((TabViewHolder) viewHolder).title.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                ((TabViewHolder) viewHolder).title.setLayoutParams(new LinearLayout.LayoutParams(
                        (int) fragmentList.get(position).getTabWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            ((TabViewHolder) viewHolder).title.setPadding(
                    0,
                    BaseMethods.heightAdjustment("4", mContext),
                    BaseMethods.widthAdjustment("30", mContext),
                    BaseMethods.heightAdjustment("19", mContext)
            );
        }

        ((TabViewHolder) viewHolder).title.setTextSize(BaseMethods.getAdjustedTextSize(String.valueOf(ThemeConfig.getInstance().getNavBarTitleFontSize()), mContext));
        // The click listener captures this fragment and this final position, so a tap acts on the
        // values from this bind.
        final OrderedFragment fragment = fragmentList.get(position);
        ((TabViewHolder) viewHolder).title.setLongClickable(false);
        ((TabViewHolder) viewHolder).title.setSelected(false);
        ((TabViewHolder) viewHolder).title.setContentDescription(fragment.getTitleMsg() + ", " + BaseMethods.getMessages(mContext, "13139"));
        // Current tab. When unselected_tab_color_opts is "1" it is forced visible, undoing a GONE
        // set while it was unselected. In scrolling mode it is also marked selected, but only when
        // there is more than one tab.
        if (null != moduleContainer && moduleContainer.getCurrentFragPos() == position) {
            if ("1".equalsIgnoreCase(BaseMethods.getAppProperty("unselected_tab_color_opts"))) {
                ((TabViewHolder) viewHolder).title.setVisibility(View.VISIBLE);
                if ("1".equalsIgnoreCase(ThemeConfig.getInstance().getTabBarScroll())) {
                    ((TabViewHolder) viewHolder).title.setContentDescription(fragment.getTitleMsg() + ", " + BaseMethods.getMessages(mContext, "13139"));
                    if (getItemCount() > 1) {
                        ((TabViewHolder) viewHolder).title.setSelected(true);
                    }
                }
            }
            ((TabViewHolder) viewHolder).title.setTextColor(Color.parseColor(ThemeConfig.getInstance().getNavBarSelectedColor()));
            ((TabViewHolder) viewHolder).title.setFocusable(true);
            ((TabViewHolder) viewHolder).title.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else {
            ((TabViewHolder) viewHolder).title.setTextColor(Color.parseColor(ThemeConfig.getInstance().getNavBarUnselectedColor()));
            // In non-scrolling mode, unselected tabs leave focus and accessibility, and with
            // unselected_tab_color_opts "1" they are removed from layout so only the current tab
            // shows. In scrolling mode they stay reachable, with message 13147 (spaces stripped)
            // put before the title in the content description.
            if (!"1".equalsIgnoreCase(ThemeConfig.getInstance().getTabBarScroll())) {
                ((TabViewHolder) viewHolder).title.setFocusable(false);
                ((TabViewHolder) viewHolder).title.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                if ("1".equalsIgnoreCase(BaseMethods.getAppProperty("unselected_tab_color_opts"))) {
                    ((TabViewHolder) viewHolder).title.setVisibility(View.GONE);
                }
            } else {
                ((TabViewHolder) viewHolder).title.setContentDescription(BaseMethods.getMessages(mContext, "13147").replaceAll(" ", "")
                        + ", " + fragment.getTitleMsg() + ", " + BaseMethods.getMessages(mContext, "13139"));
                ((TabViewHolder) viewHolder).title.setSelected(false);
            }
        }
        ((TabViewHolder) viewHolder).title.setText(fragment.getTitleMsg());
        ((TabViewHolder) viewHolder).title.setTypeface(BaseMethods.get(mContext, ThemeConfig.getInstance().getNavBarTitleFont()));
        ((TabViewHolder) viewHolder).title.setTag("ModuleTabText:" + position);
        ((TabViewHolder) viewHolder).title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // Taps on the current tab, or taps outside scrolling mode, do nothing.
                if (position >= 0 && null != moduleContainer &&
                        position != moduleContainer.getCurrentFragPos() &&
                        "1".equalsIgnoreCase(ThemeConfig.getInstance().getTabBarScroll())) {
                    moduleContainer.jumpTo(fragment.getVcId());
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Created in code with no layout params, because onBindViewHolder sets LinearLayout params
        // on every bind.
        TextView textView = new TextView(mContext);
        return new TabViewHolder(textView);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // A holder that scrolls out while it is the current tab shows the unselected color until
        // it is bound again.
        super.onViewDetachedFromWindow(holder);
        ((TabViewHolder) holder).title.setTextColor(Color.parseColor(ThemeConfig.getInstance().getNavBarUnselectedColor()));
    }

    public void setFragmentList(List<OrderedFragment> list) {
        fragmentList = list;
    }
}
