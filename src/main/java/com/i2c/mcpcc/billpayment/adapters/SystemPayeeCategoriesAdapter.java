/*
 * Shows payee categories in a RecyclerView, at most three rows until setExpanded(true) lets the
 * full list show. Each row shows a category label and a payee count. Rows whose virtual-payee flag
 * is "Y" open and close an inline panel of add-payee and pay-bill buttons when tapped. Other rows
 * pass the tap to the category listener, with the item set as the view tag. expand and collapsed
 * share lastOpenedMenuPosition and lastOpenedMenuHolder, so opening one panel closes the one
 * opened before it. Each item's expanded flag is kept in the data, so a rebind restores the same
 * state.
 */
package com.i2c.mcpcc.billpayment.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.billpayment.response.SystemPayeesItems;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.animation.AnimationListener;
import com.i2c.mobile.animation.Animator;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class SystemPayeeCategoriesAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final BaseFragment parentFragment;
    private final List<SystemPayeesItems> payeesItems;
    /**
     * Widget properties for the row layout, loaded on the first onCreateViewHolder and reused by
     * every later holder.
     */
    private Map<String, Map<String, String>> appWidgetsPropertiesItemMyPayee;
    /**
     * False by default, which caps getItemCount at three rows; callers that change it must refresh
     * the adapter themselves.
     */
    private boolean isExpanded;
    private final View.OnClickListener btnCategoryClickListener;

    /**
     * Adapter position of the panel opened most recently, or -1 while no panel has been opened
     * yet.
     */
    private int lastOpenedMenuPosition;
    /**
     * Holder that was bound at lastOpenedMenuPosition when it opened, kept so expand can close its
     * panel later.
     */
    private ViewHolderSystemPayeeCategories lastOpenedMenuHolder;
    private final View.OnClickListener btnAddToMyPayeeClickListener;
    private final View.OnClickListener payBillCallBack;

    SystemPayeeCategoriesAdapter(BaseFragment parentFragment,
                                 List<SystemPayeesItems> payeesItems,
                                 View.OnClickListener btnCategoryClickListener,
                                 View.OnClickListener btnAddToMyPayeeClickListener,
                                 View.OnClickListener payBillCallBack) {
        this.parentFragment = parentFragment;
        this.payeesItems = payeesItems;
        this.btnCategoryClickListener = btnCategoryClickListener;
        lastOpenedMenuPosition = -1;
        this.btnAddToMyPayeeClickListener = btnAddToMyPayeeClickListener;
        this.payBillCallBack = payBillCallBack;
    }

    /**
     * Does nothing until expand has stored a starting height in the panel's tag. It animates the
     * panel height from its current height back to that tagged height, and the update callback
     * hides the panel on every frame.
     */
    private void collapsed(final ViewHolderSystemPayeeCategories holder, boolean isAnimationDesired) {
        if (holder.llBAddPayeeLayout.getTag() != null) {
            int animationDuration = 300;
            if (!isAnimationDesired) {
                // A 1 ms duration makes the change almost instant when rebinding, while taps use
                // the 300 ms animation.
                animationDuration = 1;
            }
            Animator.animate(holder.llBAddPayeeLayout)
                    .interpolator(new DecelerateInterpolator()).duration(animationDuration)
                    .custom(new AnimationListener.Update<LinearLayout>() {
                        @Override
                        public void update(LinearLayout view, float value) {
                            holder.llBAddPayeeLayout.setVisibility(View.GONE);
                            view.getLayoutParams().height = (int) value;
                            view.requestLayout();
                        }
                    }, holder.llBAddPayeeLayout.getHeight(), ((int) holder.llBAddPayeeLayout.getTag()))
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                        }
                    })
                    .start();
        }
    }

    /**
     * Stores the current panel height as the collapse target and animates the height. When the
     * animation stops, the height is reset to WRAP_CONTENT and the panel is made visible, so it
     * ends at its natural size. It then records this holder as the open one.
     */
    private void expand(final ViewHolderSystemPayeeCategories holder, int adapterPosition, boolean isAnimationDesired) {
        final int prevHeight = holder.llBAddPayeeLayout.getHeight();

        // Remember the starting height so a later collapse can animate back to it
        holder.llBAddPayeeLayout.setTag(prevHeight);
        int animationDuration = 300;
        if (!isAnimationDesired) {
            animationDuration = 1;
        }
        Animator.animate(holder.llBAddPayeeLayout)
                .interpolator(new DecelerateInterpolator()).duration(animationDuration)
                .custom(new AnimationListener.Update<LinearLayout>() {
                    @Override
                    public void update(LinearLayout view, float value) {
                        view.getLayoutParams().height = (int) value;
                        view.requestLayout();
                    }
                }, prevHeight, holder.llBAddPayeeLayout.getHeight())
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        holder.llBAddPayeeLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        holder.llBAddPayeeLayout.requestLayout();
                        holder.llBAddPayeeLayout.setVisibility(View.VISIBLE);
                    }
                })
                .start();

        // Only opening a different position closes the earlier panel. For example, with last=2 and
        // a new tap on 5, the holder at 2 is collapsed, item 2's flag becomes false, and the last
        // position becomes 5. Reopening position 5 closes nothing.
        if (lastOpenedMenuPosition != -1 && adapterPosition != lastOpenedMenuPosition) {
            if (lastOpenedMenuHolder != null) {
                collapsed(lastOpenedMenuHolder, isAnimationDesired);
                payeesItems.get(lastOpenedMenuPosition).setPayeeViewExpded(false);
            }
        }
        lastOpenedMenuHolder = holder;
        lastOpenedMenuPosition = adapterPosition;
    }

    @Override
    public int getItemCount() {
        if (payeesItems != null) {
            // With seven items, it returns 3 while not expanded and 7 once expanded; a list of two
            // items always returns 2.
            return !isExpanded && payeesItems.size() > 3 ? 3 : payeesItems.size();
        } else {
            return 0;
        }
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolderSystemPayeeCategories viewHolder = (ViewHolderSystemPayeeCategories) holder;

        // A null item is skipped entirely, so the holder keeps whatever it showed before.
        if (payeesItems.get(position) != null) {
            viewHolder.tvCategoryName.setText(!BaseMethods.isNullOrEmptyString(payeesItems.get(position)
                    .getPayeeCategoryId()) ? payeesItems.get(position)
                    .getPayeeCategoryId() : "");
            // The count must parse as an integer here. For example, "5" is greater than 1 and uses
            // message 11246, while "1", or an empty count, takes the else branch and uses message
            // 11400.
            if (!BaseMethods.isNullOrEmptyString(payeesItems.get(position).getPayeeCount())
                    && Integer.parseInt(payeesItems.get(position).getPayeeCount()) > 1) {

                viewHolder.tvNoOfPayees.setText(payeesItems.get(position).getPayeeCount() + " "
                        + BaseMethods.getMessages(parentFragment.getContext(), "11246"));
            } else {
                viewHolder.tvNoOfPayees.setText(payeesItems.get(position).getPayeeCount() + " "
                        + BaseMethods.getMessages(parentFragment.getContext(), "11400"));
            }

            if (!BaseMethods.isNullOrEmptyString(payeesItems.get(position).getVirtualPayee())
                    && "Y".equalsIgnoreCase(payeesItems.get(position).getVirtualPayee())) {
                // Until any panel has been opened in this adapter, virtual items are forced closed
                // on bind, so flags already set in the data do not open panels on first display.
                if (lastOpenedMenuPosition == -1) {
                    payeesItems.get(position).setPayeeViewExpded(false);
                }

                // Replays the stored flag without animation, so recycled holders match their item.
                if (payeesItems.get(position).isPayeeViewExpded()) {
                    expand(viewHolder, position, false);
                } else {
                    collapsed(viewHolder, false);
                }
                // Virtual rows hide the payee count and show the panel instead; all other rows
                // show the count and keep the panel closed.
                viewHolder.tvNoOfPayees.setVisibility(View.GONE);
            } else {
                collapsed(viewHolder, false);
                viewHolder.tvNoOfPayees.setVisibility(View.VISIBLE);
            }


            if (viewHolder.btnAddPayee != null) {
                // Both buttons publish the bound position under "position" in the module container
                // data and pass the item as the view tag. The position is the one captured when
                // the row was bound.
                viewHolder.btnAddPayee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MCPBaseFragment) parentFragment).moduleContainerCallback.addData("position", String.valueOf(position));
                        view.setTag(payeesItems.get(position));
                        btnAddToMyPayeeClickListener.onClick(view);
                    }
                });
            }
            if (viewHolder.btnPayBill != null) {
                viewHolder.btnPayBill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MCPBaseFragment) parentFragment).moduleContainerCallback.addData("position", String.valueOf(position));
                        view.setTag(payeesItems.get(position));
                        payBillCallBack.onClick(view);
                    }
                });
            }

            // For virtual rows, the tap animates the panel first and then flips the item's flag,
            // so the flag read before the flip decides whether to expand or collapse.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!BaseMethods.isNullOrEmptyString(payeesItems.get(position).getVirtualPayee())
                            && "Y".equalsIgnoreCase(payeesItems.get(position).getVirtualPayee())) {

                        if (payeesItems.get(position).isPayeeViewExpded()) {
                            collapsed(viewHolder, true);
                        } else {
                            expand(viewHolder, position, true);
                        }
                        payeesItems.get(position).setPayeeViewExpded(!payeesItems.get(position).isPayeeViewExpded());
                    } else {
                        view.setTag(payeesItems.get(position));
                        btnCategoryClickListener.onClick(view);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.item_system_payee_categories,
                parent, false);

        // Properties are looked up under "SystemPayeeCategory" only while the cache is null or
        // empty, and then shared by all holders.
        if (appWidgetsPropertiesItemMyPayee == null || appWidgetsPropertiesItemMyPayee.isEmpty()) {
            appWidgetsPropertiesItemMyPayee = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("SystemPayeeCategory");
        }
        return new ViewHolderSystemPayeeCategories(view, appWidgetsPropertiesItemMyPayee, parentFragment);
    }

    /**
     * Unwraps each BaseWidgetView to its inner widget. llBAddPayeeLayout is the panel that expand
     * and collapsed resize.
     */
    private class ViewHolderSystemPayeeCategories extends BaseRecycleViewHolder {
        final LabelWidget tvCategoryName, tvNoOfPayees;
        final ImageWidget ivOpenPayees;
        final ButtonWidget btnAddPayee, btnPayBill;
        final LinearLayout llBAddPayeeLayout;

        ViewHolderSystemPayeeCategories(@NonNull View view, Map<String, Map<String, String>> appWidgetsPropertiesMap, BaseFragment parentFragment) {
            super(view, appWidgetsPropertiesMap, parentFragment);
            tvCategoryName = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvCategoryName)).getWidgetView();
            tvNoOfPayees = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvNoOfPayees)).getWidgetView();
            ivOpenPayees = (ImageWidget) ((BaseWidgetView) view.findViewById(R.id.ivOpenPayees)).getWidgetView();
            btnAddPayee = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnAddPayee)).getWidgetView();
            btnPayBill = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnPayBill)).getWidgetView();
            llBAddPayeeLayout = view.findViewById(R.id.addBPayeesView);
        }
    }
}
