/*
 * Lists payee groups as expandable rows; expanding a row fills a nested list with that group's
 * categories, keeping only those with a positive payee count and a category id, sorted by category
 * id. Each PayeeGroup's expanded flag decides how a row binds, and the adapter remembers the last
 * expanded holder and position so that opening another group collapses the earlier one and clears
 * its flag. Expand stores the collapsed row height in the item view's tag, and collapse animates
 * back to that height; row taps animate over 300 ms, while binding uses 1 ms.
 */
package com.i2c.mcpcc.billpayment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.billpayment.response.PayeeGroup;
import com.i2c.mcpcc.billpayment.response.SystemPayeesItems;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.animation.Animator;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SystemPayeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final BaseFragment parentFragment;
    private final View.OnClickListener btnCategoryClickListener;
    private final List<PayeeGroup> payeeGroups;

    private final Map<String, List<SystemPayeesItems>> payeeMap;
    /**
     * Holder and adapter position of the most recently expanded group; position -1, set in the
     * constructor, means no group has been opened yet.
     */
    private ViewHolderSystemPayee lastOpenedMenuHolder;
    private int lastOpenedMenuPosition;
    private final View.OnClickListener btnAddToMyPayeeClickListener;
    private final View.OnClickListener payBillCallBack;
    /**
     * Groups with at most this many categories get no show more/less button.
     */
    private static final int THREE = 3;

    /**
     * Widget property map for the group row, loaded on the first onCreateViewHolder and reused by
     * every holder; it is loaded again if it came back null or empty.
     */
    private Map<String, Map<String, String>> appWidgetsPropertiesItemMyPayee;

    public SystemPayeeAdapter(BaseFragment parentFragment, Map<String, List<SystemPayeesItems>> payeesList,
                              View.OnClickListener btnCategoryClickListener, List<PayeeGroup> payeeGroups,
                              View.OnClickListener btnAddToMyPayeeClickListener,
                              View.OnClickListener payBillCallBack) {
        this.parentFragment = parentFragment;
        this.payeeMap = payeesList;
        this.btnCategoryClickListener = btnCategoryClickListener;
        this.payeeGroups = payeeGroups;
        this.btnAddToMyPayeeClickListener = btnAddToMyPayeeClickListener;
        this.payBillCallBack = payBillCallBack;
        lastOpenedMenuPosition = -1;
    }

    /**
     * Unwraps each widget by looking up its BaseWidgetView and taking the inner widget; the
     * category list and separator are kept as the views themselves.
     */
    class ViewHolderSystemPayee extends BaseRecycleViewHolder {
        final LabelWidget tvGroupName;
        final LabelWidget tvNoOfCategories;
        final ImageWidget ivGroupLogo;
        final ImageWidget ivExpandCollapsed;
        final ButtonWidget btnShowMoreLess;
        final EndlessRecyclerView rvSystemPayeeCategories;
        final BaseWidgetView separator;

        ViewHolderSystemPayee(View itemView, Map<String, Map<String, String>> vcPropertiesMap, BaseFragment parentFragment) {
            super(itemView, vcPropertiesMap, parentFragment);
            tvGroupName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvGroupName)).getWidgetView();
            tvNoOfCategories = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvNoOfCategories)).getWidgetView();
            ivGroupLogo = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.ivGroupLogo)).getWidgetView();
            ivExpandCollapsed = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.ivExpandCollapsed)).getWidgetView();
            btnShowMoreLess = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnShowMoreLess)).getWidgetView();
            rvSystemPayeeCategories = itemView.findViewById(R.id.rvSystemPayeeCategories);
            separator = itemView.findViewById(R.id.separator);
        }
    }

    /**
     * Hides the separator, show more/less button and category list. When the item view carries the
     * height tag set by expand, the row first animates from its current height down to that tagged
     * height and the views are hidden when the animation stops; with no tag they are hidden at
     * once. Either way the height goes back to wrap-content so later content can resize the row.
     */
    private void collapsed(ViewHolderSystemPayee payeeViewHolder, boolean animated) {
        int duration = 1;
        if (payeeViewHolder.itemView.getTag() != null) {
            if (animated) {
                duration = 300;
            }
            Animator.animate(payeeViewHolder.itemView)
                    .interpolator(new DecelerateInterpolator())
                    .duration(duration)
                    .custom((target, value) -> {
                        payeeViewHolder.itemView.getLayoutParams().height = (int) value;
                        payeeViewHolder.itemView.requestLayout();
                    }, (float) payeeViewHolder.itemView.getHeight(), (float) ((int) payeeViewHolder.itemView.getTag()))
                    .onStop(() -> {
                        payeeViewHolder.separator.setVisibility(View.GONE);
                        payeeViewHolder.itemView.findViewById(R.id.btnShowMoreLess).setVisibility(View.GONE);
                        payeeViewHolder.rvSystemPayeeCategories.setVisibility(View.GONE);
                        payeeViewHolder.itemView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        payeeViewHolder.itemView.requestLayout();
                    }).start();
        } else {
            payeeViewHolder.separator.setVisibility(View.GONE);
            payeeViewHolder.itemView.findViewById(R.id.btnShowMoreLess).setVisibility(View.GONE);
            payeeViewHolder.rvSystemPayeeCategories.setVisibility(View.GONE);
            payeeViewHolder.itemView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            payeeViewHolder.itemView.requestLayout();
        }
        // Set right away, not when the collapse animation ends.
        payeeViewHolder.ivExpandCollapsed.showImage(false);
    }

    /**
     * Shows the category section, records the row's current height in the tag, and waits for the
     * next layout pass to learn the expanded height before animating between the two. It also
     * builds a fresh categories adapter each time, so a reopened group starts in its not-expanded
     * category state.
     */
    private void expand(@NonNull ViewHolderSystemPayee payeeViewHolder, int position, boolean animated) {
        int height = payeeViewHolder.itemView.getHeight();
        payeeViewHolder.separator.setVisibility(View.VISIBLE);
        payeeViewHolder.itemView.findViewById(R.id.btnShowMoreLess).setVisibility(View.VISIBLE);
        payeeViewHolder.rvSystemPayeeCategories.setVisibility(View.VISIBLE);
        payeeViewHolder.rvSystemPayeeCategories.setLayoutManager(new LinearLayoutManager(parentFragment.getContext()));
        // collapsed() reads this back as its target height; a holder that never went through
        // expand has no tag and collapses without animating.
        payeeViewHolder.itemView.setTag(height);

        payeeViewHolder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                // Removed at once because the animation's own requestLayout calls would fire this
                // listener again.
                payeeViewHolder.itemView.removeOnLayoutChangeListener(this);
                final int viewHeight = payeeViewHolder.itemView.getHeight();
                int duration = 1;
                if (animated) {
                    duration = 300;
                }
                Animator.animate(payeeViewHolder.itemView)
                        .interpolator(new DecelerateInterpolator())
                        .duration(duration)
                        .custom((target, value) -> {
                            payeeViewHolder.itemView.getLayoutParams().height = (int) value;
                            payeeViewHolder.itemView.requestLayout();
                        }, (float) height, (float) viewHeight)
                        .onStop(() -> {
                            payeeViewHolder.itemView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            payeeViewHolder.itemView.requestLayout();
                        }).start();
            }
        });
        // Categories are looked up by the group's name; a group with no entry gives null, and the
        // nested list then keeps whatever adapter it had.
        List<SystemPayeesItems> payeeItemsList = removeCategoriesWithZeroPayees(payeeMap.get(payeeGroups.get(position).getGroupName()));
        if (payeeItemsList != null) {
            SystemPayeeCategoriesAdapter systemPayeeCategoriesAdapter = new SystemPayeeCategoriesAdapter(parentFragment, payeeItemsList,
                    btnCategoryClickListener, btnAddToMyPayeeClickListener, payBillCallBack);
            payeeViewHolder.rvSystemPayeeCategories.setAdapter(systemPayeeCategoriesAdapter);

            // Example: with two categories the button is hidden and the list gets a bottom margin
            // from heightAdjustment("28"); with four the button shows in its show-more state and
            // toggles the categories adapter.
            if (payeeItemsList.size() <= THREE) {
                payeeViewHolder.itemView.findViewById(R.id.btnShowMoreLess).setVisibility(View.GONE);
                // Builds new LinearLayout params from the list's width and height only, then sets
                // every margin to zero except the bottom one.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(payeeViewHolder.rvSystemPayeeCategories.getLayoutParams());
                layoutParams.setMargins(0, 0, 0,
                        BaseMethods.heightAdjustment("28", parentFragment.getContext()));
                payeeViewHolder.rvSystemPayeeCategories.setLayoutParams(layoutParams);
            } else {
                payeeViewHolder.btnShowMoreLess.setButtonState(ButtonWidget.ACTIVE_STATE); //Show More
                payeeViewHolder.btnShowMoreLess.setOnClickListener(new ShowMoreLessClickListener(this, payeeViewHolder, systemPayeeCategoriesAdapter));
            }
        }
        // Collapses the previously opened group when a different position is expanded. If
        // RecyclerView has reused that same holder for the new position the collapse is skipped,
        // but the old group's flag is still cleared so it binds collapsed later.
        if (lastOpenedMenuPosition != -1 && position != lastOpenedMenuPosition && lastOpenedMenuHolder != null) {
            if (lastOpenedMenuHolder != payeeViewHolder) {
                collapsed(lastOpenedMenuHolder, animated);
            }
            payeeGroups.get(lastOpenedMenuPosition).setExpanded(false);
        }
        lastOpenedMenuHolder = payeeViewHolder;
        lastOpenedMenuPosition = position;
        payeeViewHolder.ivExpandCollapsed.showImage(true);
    }

    /**
     * Returns a new, sorted list of the items whose payee count parses to more than zero and whose
     * category id is non-empty; null input gives null. A payee count that is not an integer makes
     * Integer.parseInt throw NumberFormatException.
     */
    private List<SystemPayeesItems> removeCategoriesWithZeroPayees(List<SystemPayeesItems> payeeItemsList) {
        if (payeeItemsList == null) return null;
        List<SystemPayeesItems> filteredItems = new ArrayList<>();
        for (SystemPayeesItems item : payeeItemsList) {
            if (!BaseMethods.isNullOrEmptyString(item.getPayeeCount())
                    && (Integer.parseInt(item.getPayeeCount()) > 0)
                    && !BaseMethods.isNullOrEmptyString(item.getPayeeCategoryId())) {
                filteredItems.add(item);
            }
        }
        sortPayeesInAlphabeticOrder(filteredItems);
        return filteredItems;
    }

    /**
     * Sorts in place by category id, lower-cased with the app's default-language locale and then
     * compared ignoring case. The comparator returns -1 when either id is null or empty; the list
     * passed from removeCategoriesWithZeroPayees holds only non-empty ids, so that branch does not
     * arise there.
     */
    private void sortPayeesInAlphabeticOrder(List<SystemPayeesItems> payeeItemsList) {
        if (payeeItemsList == null) return;
        String defaultLanguage = CacheManager.getInstance().getAppDefaultLanguage();
        Collections.sort(payeeItemsList, (obj1, obj2) -> {
            if (BaseMethods.isNullOrEmptyString(obj1.getPayeeCategoryId())
                    || BaseMethods.isNullOrEmptyString(obj2.getPayeeCategoryId())) {
                return -1;
            } else {
                return obj1.getPayeeCategoryId().toLowerCase(new Locale(defaultLanguage)).
                        compareToIgnoreCase(obj2.getPayeeCategoryId().toLowerCase(new Locale(defaultLanguage)));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null group list shows no rows.
        return payeeGroups == null ? 0 : payeeGroups.size();
    }

    /**
     * Binds without animation to match the stored flag, then sets a tap handler that animates to
     * the opposite state and only then flips this group's flag. expand clears the previously
     * opened group's flag before this flip, and the handler uses the position captured at bind
     * time.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolderSystemPayee payeeViewHolder = (ViewHolderSystemPayee) holder;
        payeeViewHolder.tvGroupName.setText(payeeGroups.get(position).getGroupName());
        // The count label is left as it was when the group has no count, so a recycled holder may
        // still show the previous group's value.
        if (payeeGroups.get(position).getGroupCount() != null) {
            payeeViewHolder.tvNoOfCategories.setText(payeeGroups.get(position).getGroupCount());
        }
        if (payeeGroups.get(position).isExpanded()) {
            expand(payeeViewHolder, position, false);
        } else {
            collapsed(payeeViewHolder, false);
        }
        payeeViewHolder.itemView.setOnClickListener(v -> {
            if (payeeGroups.get(position).isExpanded()) {
                collapsed(payeeViewHolder, true);
            } else {
                expand(payeeViewHolder, position, true);
            }
            payeeGroups.get(position).setExpanded(!payeeGroups.get(position).isExpanded());
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ((LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_system_payee_group, parent, false);

        if (appWidgetsPropertiesItemMyPayee == null || appWidgetsPropertiesItemMyPayee.isEmpty()) {
            appWidgetsPropertiesItemMyPayee = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("SystemPayee");
        }
        return new ViewHolderSystemPayee(view, appWidgetsPropertiesItemMyPayee, parentFragment);
    }
}
