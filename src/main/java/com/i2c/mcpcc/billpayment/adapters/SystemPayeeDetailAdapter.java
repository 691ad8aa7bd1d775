/*
 * Shows payees in a RecyclerView. Each row has the payee name, an optional last-transaction strip,
 * and a nested address list that opens and closes on tap. A tap calls expand or collapsed and then
 * flips the item's expanded flag, and each bind replays that flag without animation. expand fills
 * the nested list with a SystemPayeeAddressAdapter for the payee and animates the row height after
 * the next layout pass. It also closes the row opened before, which is tracked through
 * lastOpenedMenuPosition and lastOpenedMenuHolder. The last-transaction date is reformatted with
 * the label's configured formats and published as shared widget data before the label replaces its
 * placeholders.
 */
package com.i2c.mcpcc.billpayment.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.billpayment.response.AddressInfo;
import com.i2c.mcpcc.billpayment.response.PayeesList;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.animation.AnimationListener;
import com.i2c.mobile.animation.Animator;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SystemPayeeDetailAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final BaseFragment parentFragment;
    private final List<PayeesList> payeesList;
    /**
     * Loaded under "SystemPayeeItem" on the first onCreateViewHolder. onBindViewHolder reads entry
     * "6" from it, which relies on holder creation having happened first.
     */
    private Map<String, Map<String, String>> appWidgetsPropertiesItemMyPayee;
    private final View.OnClickListener btnAddToMyPayeeClickListener;

    /**
     * Holder of the row opened most recently, closed when a different row opens.
     */
    private ViewHolderSystemPayee lastOpenedMenuHolder;
    private final View.OnClickListener payBillCallBack;

    /**
     * Position of the row opened most recently; -1 means no row has been opened yet.
     */
    int lastOpenedMenuPosition;

    public SystemPayeeDetailAdapter(BaseFragment parentFragment,
                                    List<PayeesList> payeesList,
                                    View.OnClickListener btnAddToMyPayeeClickListener,
                                    View.OnClickListener payBillCallBack) {
        this.parentFragment = parentFragment;
        this.payeesList = payeesList;
        this.btnAddToMyPayeeClickListener = btnAddToMyPayeeClickListener;
        lastOpenedMenuPosition = -1;
        this.payBillCallBack = payBillCallBack;
    }

    /**
     * If expand has tagged the row with its earlier height, the row height animates from its
     * current height to that value. When the animation stops, the address list and separator are
     * hidden and the height goes back to WRAP_CONTENT. A row that was never expanded gets the same
     * hiding and reset at once, with no animation.
     */
    private void collapsed(final ViewHolderSystemPayee holder, boolean isAnimationDesired) {
        if (holder.itemView.getTag() != null) {
            int animationDuration = 300;
            if (!isAnimationDesired) {
                animationDuration = 1;
            }
            Animator.animate(holder.itemView)
                    .interpolator(new DecelerateInterpolator()).duration(animationDuration)
                    .custom(new AnimationListener.Update<View>() {
                        @Override
                        public void update(View view, float value) {
                            holder.itemView.getLayoutParams().height = (int) value;
                            holder.itemView.requestLayout();
                        }
                    }, holder.itemView.getHeight(), ((int) holder.itemView.getTag()))
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            holder.rvSystemPayeeAddress.setVisibility(View.GONE);
                            holder.separator.setVisibility(View.GONE);
                            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            holder.itemView.requestLayout();
                        }
                    })
                    .start();
        } else {
            holder.rvSystemPayeeAddress.setVisibility(View.GONE);
            holder.separator.setVisibility(View.GONE);
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.requestLayout();
        }
    }

    /**
     * Payees with more than ten addresses show a progress dialog while the row grows, and onStop
     * hides it under the same check. For example, 12 addresses shows the dialog, but exactly 10
     * does not.
     */
    private void expand(final ViewHolderSystemPayee holder, int adapterPosition, boolean isAnimationDesired) {
        if (payeesList.get(adapterPosition) != null && payeesList.get(adapterPosition).getAddressInfoList() != null
                && payeesList.get(adapterPosition).getAddressInfoList().size() > 10) {
            parentFragment.showProgressDialog();
        }
        // The height is read before the list becomes visible, so it is the closed height that
        // collapsed later returns to.
        final int prevHeight = holder.itemView.getHeight();

        holder.separator.setVisibility(View.VISIBLE);
        holder.rvSystemPayeeAddress.setVisibility(View.VISIBLE);
        holder.rvSystemPayeeAddress.setLayoutManager(new LinearLayoutManager(parentFragment.getContext()));
        // Remember the starting height so a later collapse can animate back to it
        holder.itemView.setTag(prevHeight);
        // The animation waits for the next layout so getHeight reports the row with the list
        // visible. The listener removes itself, so only the first layout change after this call
        // starts the animation.
        holder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                holder.itemView.removeOnLayoutChangeListener(this);
                int animationDuration = 300;
                if (!isAnimationDesired) {
                    animationDuration = 1;
                }
                Animator.animate(holder.itemView)
                        .interpolator(new DecelerateInterpolator()).duration(animationDuration)
                        .custom(new AnimationListener.Update<View>() {
                            @Override
                            public void update(View view, float value) {
                                holder.itemView.getLayoutParams().height = (int) value;
                                holder.itemView.requestLayout();
                            }
                        }, prevHeight, holder.itemView.getHeight())
                        .onStop(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                // WRAP_CONTENT at the end lets the row keep following the nested
                                // list's own size after the animation.
                                holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                holder.itemView.requestLayout();

                                if (payeesList.get(adapterPosition) != null && payeesList.get(adapterPosition).getAddressInfoList() != null
                                        && payeesList.get(adapterPosition).getAddressInfoList().size() > 10) {
                                    parentFragment.hideProgressDialog();
                                }
                            }
                        })
                        .start();
            }
        });
        // A payee with no addresses gets one blank AddressInfo written into its data, so the
        // nested adapter has one row to show. Later expands of the same payee then find a
        // non-empty list.
        if (payeesList.get(adapterPosition).getAddressInfoList() == null || payeesList.get(adapterPosition).getAddressInfoList().isEmpty()) {
            AddressInfo addInfo = new AddressInfo();
            List<AddressInfo> addressInfoList = new ArrayList<>();
            addressInfoList.add(addInfo);
            payeesList.get(adapterPosition).setAddressInfoList(addressInfoList);
            holder.rvSystemPayeeAddress.setAdapter(new SystemPayeeAddressAdapter(parentFragment, payeesList.get(adapterPosition), btnAddToMyPayeeClickListener, payBillCallBack));
        } else {
            holder.rvSystemPayeeAddress.setAdapter(new SystemPayeeAddressAdapter(parentFragment, payeesList.get(adapterPosition), btnAddToMyPayeeClickListener, payBillCallBack));
        }

        // Closes the earlier row only when the position differs. For example, with last=1 and a
        // tap on 4, row 1 is collapsed and its flag cleared, and the last position becomes 4.
        if (lastOpenedMenuPosition != -1 && adapterPosition != lastOpenedMenuPosition) {
            if (lastOpenedMenuHolder != null) {
                collapsed(lastOpenedMenuHolder, isAnimationDesired);
                payeesList.get(lastOpenedMenuPosition).setExpanded(false);
            }
        }
        lastOpenedMenuHolder = holder;
        lastOpenedMenuPosition = adapterPosition;
    }

    @Override
    public int getItemCount() {
        return payeesList == null ? 0 : payeesList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolderSystemPayee viewHolder = (ViewHolderSystemPayee) holder;
        PayeesList payeeList = payeesList.get(position);
        if (payeeList != null) {
            viewHolder.tvPayeeDescription.setText(payeeList.getPayeeName());
            // The strip appears only when both the processed date and the processed amount are
            // non-empty; otherwise it is hidden.
            if (!BaseMethods.isNullOrEmptyString(payeeList.getLastProcessedOn())
                    && !BaseMethods.isNullOrEmptyString(payeeList.getLastProcessedAmount())) {
                final Drawable bottomRoundedCornerBackground =
                        parentFragment.getContext().getDrawable(R.drawable.layout_bottom_round_corners);
                // When the BG_COLOR property is present, it tints the rounded-corner background.
                // The value must be a string that Color.parseColor accepts.
                Map<String, String> propertiesMap = appWidgetsPropertiesItemMyPayee.get("6");

                if (propertiesMap.get(PropertyId.BG_COLOR.getPropertyId()) != null) {

                    bottomRoundedCornerBackground.setTint(Color.parseColor(
                            propertiesMap.get(PropertyId.BG_COLOR.getPropertyId())));
                }
                viewHolder.bwvLastTransaction.setVisibility(View.VISIBLE);
                viewHolder.bwvLastTransaction.setBackground(bottomRoundedCornerBackground);
                setLastTransactionDateFormat(viewHolder.tvLastTransactionDate, payeeList.getLastProcessedOn());

                // Currency code and symbol come from cached widget data and are passed to both the
                // amount text and its theme.
                String currencyCode = CacheManager.getInstance().getWidgetData().get("currCode");
                String currencySymbol = CacheManager.getInstance().getWidgetData().get("currSymbol");
                viewHolder.tvLastTransactionAmount.setAmountText(currencyCode, currencySymbol, payeeList.getLastProcessedAmount());
                viewHolder.tvLastTransactionAmount.applyAmountTheme(currencySymbol, currencyCode);
            } else {
                viewHolder.bwvLastTransaction.setVisibility(View.GONE);
            }

            if (payeeList.isExpanded()) {
                expand(viewHolder, position, false);
            } else {
                collapsed(viewHolder, false);
            }

            // The tap reads the flag from payeeList captured at bind and flips it after animating,
            // mirroring the replay done on bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (payeeList.isExpanded()) {
                        collapsed(viewHolder, true);
                    } else {
                        expand(viewHolder, position, true);
                    }
                    payeesList.get(position).setExpanded(!payeesList.get(position).isExpanded());
                }
            });
        }
    }

    /**
     * Parses the date with the label's from-format and writes it with its to-format, using
     * BaseConstants.Values.LOCALE. If either format is not configured, the date or a format is
     * empty, or parsing fails, the published date is an empty string.
     */
    private void setLastTransactionDateFormat(LabelWidget view, String trDate) {
        StringBuilder builderDate = new StringBuilder();
        if (view.isPropertyConfigured(PropertyId.DATE_FROM_FORMAT.getPropertyId()) && view.isPropertyConfigured(PropertyId.DATE_TO_FORMAT.getPropertyId())) {
            String fromFormat = view.getPropertyValue(PropertyId.DATE_FROM_FORMAT.getPropertyId());
            String toFormat = view.getPropertyValue(PropertyId.DATE_TO_FORMAT.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(trDate) && !BaseMethods.isNullOrEmptyString(fromFormat) && !BaseMethods.isNullOrEmptyString(toFormat)) {
                SimpleDateFormat formatter1 = new SimpleDateFormat(fromFormat, BaseConstants.Values.LOCALE);
                SimpleDateFormat formatter2 = new SimpleDateFormat(toFormat, BaseConstants.Values.LOCALE);
                try {
                    Date d = formatter1.parse(trDate);
                    builderDate.append(formatter2.format(d));
                } catch (ParseException e) {
                }
            }
        }
        // The value is stored under "$PaymentDate$" in shared widget data before
        // replacePlaceHolder is called, so it is already in place when the label replaces its
        // placeholders.
        parentFragment.baseModuleCallBack.addWidgetSharedData("$PaymentDate$", builderDate.toString());
        view.replacePlaceHolder(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.item_system_payee_detail,
                parent, false);

        // The properties map is fetched only while it is null or empty, and then shared by all
        // holders.
        if (appWidgetsPropertiesItemMyPayee == null || appWidgetsPropertiesItemMyPayee.isEmpty())
            appWidgetsPropertiesItemMyPayee =
                    RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("SystemPayeeItem");
        return new ViewHolderSystemPayee(view, appWidgetsPropertiesItemMyPayee, parentFragment);
    }

    /**
     * Holds the row widgets. The address list and separator are shown by expand and hidden by
     * collapsed, while bwvLastTransaction is shown or hidden on each bind.
     */
    private class ViewHolderSystemPayee extends BaseRecycleViewHolder {
        final LabelWidget tvPayeeDescription;
        final RelativeLayout bwvLastTransaction;
        final EndlessRecyclerView rvSystemPayeeAddress;
        final BaseWidgetView separator;
        final LabelWidget tvLastTransactionAmount, tvLastTransactionDate;

        ViewHolderSystemPayee(@NonNull View view, Map<String, Map<String, String>> appWidgetsPropertiesMap, BaseFragment parentFragment) {
            super(view, appWidgetsPropertiesMap, parentFragment);
            tvPayeeDescription = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvPayeeDescription)).getWidgetView();
            bwvLastTransaction = view.findViewById(R.id.bwvLastTransaction);
            rvSystemPayeeAddress = view.findViewById(R.id.rvSystemPayeeAddress);
            separator = view.findViewById(R.id.separator);
            tvLastTransactionAmount = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvLastTransactionAmount)).getWidgetView();
            tvLastTransactionDate = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvLastTransactionDate)).getWidgetView();
        }
    }
}
