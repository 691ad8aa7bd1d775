/*
 * Shows a card's scheduled bill payments as a swipeable RecyclerView list, where each row can be
 * opened for edit and cancel actions, expanded inline for details, and extended with a section of
 * recurring-payment figures. Binding reads the card's currency and fills the row labels, then
 * picks a mode: when the container widget has a touch type configured, the row data is packed into
 * a map set as the widget's tag; otherwise the row expands and collapses in place. Row state is
 * kept on the transaction objects as expanded, swiped and more-data-loaded flags, so a reused
 * holder is redrawn from its item. Detail values reach the dynamic widgets through the fragment's
 * shared-data callback and CacheManager, and they are written before populateDynamicWidgets runs.
 * Edit opens the bill-pay module, and cancel shows a dialog whose results go to the caller's
 * callback.
 */
package com.i2c.mcpcc.billpayment.adapters;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.billpayment.response.BillPaymentTransaction;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.view.swipeRecyclerView.SwipeLayout;
import com.i2c.mcpcc.view.swipeRecyclerView.adapters.RecyclerSwipeAdapter;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.enums.TextEllipsize;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ellipsize, maxLines and currency fields are shared by all rows and rewritten as rows bind or
 * expand, while per-row state lives on the BillPaymentTransaction items themselves.
 */
public class SchBillPaymentAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * Cache key under which cancelTransaction stores the payee name and masked account tail just
     * before it shows the cancel dialog.
     */
    private static final String SOURCE_ACCOUNT_NO_WITH_NICK = "message0";
    /**
     * Id of the dialog view that cancelTransaction opens through the module container.
     */
    private static final String DIALOG_VC_ID_CANCEL_PAYMENT = "CancelScheduledPayment";
    /**
     * Key under which the tapped row's position is handed to the module container as a string
     * before the cancel dialog opens.
     */
    private static final String POSITION = "position";
    private final List<BillPaymentTransaction> billPaymentTransactions;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final Context context;
    private final DialogCallback deletePaymentCallBack;
    /**
     * Copied onto the payee in startEditBillPayment before the transaction is passed to the
     * bill-pay module.
     */
    private final String alwdCardCat4CustomPayee;
    /**
     * Captured from txtPayTo's configured properties in expand and reapplied in collapse; both
     * stay null until some row has expanded, and collapse skips the restore in that case.
     */
    private String ellipsize;
    private String maxLines;
    /**
     * Recomputed from the card on every bind, falling back to "USD" and "$"; used by setData,
     * addDataToCache and the amount-duration text in fetchDurationMessage.
     */
    private String currencyCode, currencySymbol;


    private final CardDao card;
    private final MCPBaseFragment baseFragment;


    /**
     * The list is kept by reference: the adapter flips flags on its items and reads its size on
     * each call, so the caller must notify the adapter after changing it.
     */
    public SchBillPaymentAdapter(Context context, MCPBaseFragment fragment, CardDao card,
                                 List<BillPaymentTransaction> billPaymentTransactions,
                                 Map<String, Map<String, String>> appWidgetsProperties,
                                 DialogCallback deletePaymentCallBack, String alwdCardCat4CustomPayee) {
        this.context = context;
        this.baseFragment = fragment;
        this.card = card;
        this.billPaymentTransactions = billPaymentTransactions;
        this.appWidgetsProperties = appWidgetsProperties;
        this.deletePaymentCallBack = deletePaymentCallBack;
        this.alwdCardCat4CustomPayee = alwdCardCat4CustomPayee;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Returns the same layout id for every position, because each row inflates the same item
        // layout.
        return R.id.billPaymentSwipeLayout;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the list getters elsewhere, which don't check for null,
        // are only reached when rows exist.
        return null != billPaymentTransactions ? billPaymentTransactions.size() : 0;
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the fragment's context rather than the constructor's, and with
        // attachToRoot false because RecyclerView attaches the row itself.
        View itemLayoutView = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.item_bill_payment_history_new, parent, false);
        return new ViewItemHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder, so the cast always finds a ViewItemHolder.
        final ViewItemHolder holderObj = (ViewItemHolder) holder;
        final BillPaymentTransaction transaction = billPaymentTransactions.get(position);

        // Assumes the container has a LayoutTransition; enabling CHANGING animates the height
        // change when details are shown or hidden.
        holderObj.containerWdgt.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        // Currency must be set before setData, which formats the amount with these two fields.
        currencyCode = !BaseMethods.isNullOrEmptyString(card.getCurrencyCode()) ? card.getCurrencyCode() : "USD";
        currencySymbol = !BaseMethods.isNullOrEmptyString(card.getCurrencySymbol()) ? card.getCurrencySymbol() : "$";
        setData(holderObj, transaction);

        // Inline expand and collapse apply only when no touch type is configured; the touch-type
        // mode is handled further down through the widget tag.
        if (!holderObj.containerWdgt.getWidgetView().isPropertyConfigured(PropertyId.TOUCH_TYPE.getPropertyId())) {
            handleExpandButton(holderObj, transaction, position);
        }

        handleLoadMoreButton(holderObj, transaction);
        // setListeners hides the inline edit and delete buttons, so for an expanded row the expand
        // call near the end of binding is what shows them again; that call must stay after this
        // one.
        setListeners(holderObj, transaction, position);
        // Swipe actions are offered only for payment status "S" or "I", compared
        // case-insensitively; any other or empty status disables swipe in the else branch.
        if (!BaseMethods.isNullOrEmptyString(transaction.getPaymentStatus()) && ("S".equalsIgnoreCase(transaction.getPaymentStatus())
                || "I".equalsIgnoreCase(transaction.getPaymentStatus()))) {
            holderObj.billPaymentSwipeLayout.setSwipeEnabled(true);
            holderObj.btnEditSwipe.setVisibility(View.VISIBLE);
            holderObj.btnDltSwipe.setVisibility(View.VISIBLE);
            //To show the action layout hidden behind item layout
            holderObj.billPaymentSwipeLayout.setVisibility(View.VISIBLE);
            //Set the swipe type to pull out.
            holderObj.billPaymentSwipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            //add drag edge
            SwipeLayout billPaymentSwipeLayout = holderObj.billPaymentSwipeLayout;
            // The action layout is tied to the right edge, so dragging the row leftwards pulls it
            // out.
            billPaymentSwipeLayout.addDrag(SwipeLayout.DragEdge.Right,
                    billPaymentSwipeLayout.findViewById(R.id.actionLayout));
            holderObj.billPaymentSwipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout swipeLayout) {

                }

                @Override
                public void onOpen(SwipeLayout swipeLayout) {
                    // Only a collapsed row closes the other open rows and records itself as
                    // swiped; expand reads that flag to close it again.
                    if (!transaction.isExpanded()) {
                        closeAllExcept(swipeLayout);
                        transaction.setSwiped(true);
                    }
                }

                @Override
                public void onStartClose(SwipeLayout swipeLayout) {

                }

                @Override
                public void onClose(SwipeLayout swipeLayout) {
                    // Clearing the flag on close spares expand from closing an item that is
                    // already shut.
                    transaction.setSwiped(false);
                }

                @Override
                public void onUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout swipeLayout, float xvel, float yvel) {

                }
            });
            holderObj.btnEditSwipe.setOnClickListener(view -> startEditBillPayment(transaction));
            // After starting the cancel flow every open row is closed, so the swiped row does not
            // stay pulled out behind the dialog.
            holderObj.btnDltSwipe.setOnClickListener(v -> {
                cancelTransaction(transaction, position);
                closeAllItems();
            });

        } else {
            // Needed because holders are reused: a row that was swipeable before must be locked
            // when its new item has another status.
            holderObj.billPaymentSwipeLayout.setSwipeEnabled(false);
        }

        if (holderObj.containerWdgt.getWidgetView().isPropertyConfigured(PropertyId.TOUCH_TYPE.getPropertyId())) {
            // ConcurrentHashMap throws on null values, which is why optional fields are put only
            // when present or are given a default.
            Map<String, Object> transData = new ConcurrentHashMap<>();
            if (transaction.getPayee() != null && !BaseMethods.isNullOrEmptyString((String) transaction.getPayee().getNickName())) {
                // A payee nicknamed "City Water" gives the title "Pay To City Water"; with no
                // payee or nickname the title is just "Pay To".
                transData.put("transactionTitle", "Pay To " + transaction.getPayee().getNickName());
            } else {
                transData.put("transactionTitle", "Pay To");
            }

            // The payee account is only checked for presence; the detail shown is the card's
            // masked number, not the payee account.
            if (transaction.getPayee() != null && !BaseMethods.isNullOrEmptyString(transaction.getPayee().getConsumerAccountNo()))
                transData.put("transactionDetail", Methods.maskCardDigits(card.getFullMaskedCardNo()));

            transData.put("$transStatus$", !BaseMethods.isNullOrEmptyString(transaction.getPaymentStatusDescription()) ? transaction.getPaymentStatusDescription() : "");

            if (transaction.getAmount() != null)
                transData.put("transAmount", transaction.getAmount());

            if (transaction.getPaymentId() != null)
                transData.put("transID", transaction.getPaymentId());

            // With no schedule date an empty string is passed to formatDateLong.
            transData.put("postDate", Methods.formatDateLong(!BaseMethods.isNullOrEmptyString(transaction.getScheduleDate())
                    ? transaction.getScheduleDate() : "", baseFragment.getContext()));

            // The payee address is stored under two keys, "location" and "mapLocation", each only
            // when an address exists.
            if (transaction.getPayee() != null && transaction.getPayee().getAddress() != null)
                transData.put("location", transaction.getPayee().getAddress());

            if (transaction.getPayee() != null && transaction.getPayee().getAddress() != null)
                transData.put("mapLocation", transaction.getPayee().getAddress());

            // Fee falls back to "0.00" when absent or empty.
            transData.put("feeDesc", !BaseMethods.isNullOrEmptyString(transaction.getFee()) ? transaction.getFee() : "0.00");


            // In this mode only status "S" gets edit and delete, whereas the swipe and inline
            // buttons also allow "I"; the widget reports the chosen action by name.
            if (!BaseMethods.isNullOrEmptyString(transaction.getPaymentStatus()) && "S".equalsIgnoreCase(transaction.getPaymentStatus())) {
                transData.put("SchBillPayments", "EditAndDelete");
                holderObj.containerWdgt.getWidgetView().setWidgetCallback(action -> {
                    if ("EditSchBill".equalsIgnoreCase(action))
                        startEditBillPayment(transaction);
                    else if ("DeleteSchBill".equalsIgnoreCase(action))
                        cancelTransaction(transaction, position);
                });
            }

            holderObj.containerWdgt.getWidgetView().setTag(transData);
        } else {
            if (transaction.isExpanded()) {
                expand(holderObj, transaction);
            } else {
                collapse(holderObj, position);
            }
        }

        mItemManger.bindView(holder.itemView, position);
    }

    private void handleLoadMoreButton(ViewItemHolder holder, BillPaymentTransaction transaction) {
        if (transaction.isMoreDataLoaded()) {
            expandMoreRecurringData(holder, transaction);
        } else {
            collapseMoreRecurringData(holder);
        }
    }

    /**
     * Writes the detail values into two stores, currency into CacheManager and the rest into the
     * fragment's shared data, and expand calls it before populateDynamicWidgets so the widgets see
     * this row's values. Absent values become "-", or "0.00" for the fee.
     */
    private void addDataToCache(BillPaymentTransaction transaction) {
        CacheManager.getInstance().addWidgetData("currency_code", currencyCode);
        CacheManager.getInstance().addWidgetData("currency_symbol", currencySymbol);
        baseFragment.baseModuleCallBack.addWidgetSharedData("paymentId", !BaseMethods.isNullOrEmptyString(transaction.getRecurringPaymentId())
                ? transaction.getRecurringPaymentId() : "-");
        baseFragment.baseModuleCallBack.addWidgetSharedData("feeDesc", !BaseMethods.isNullOrEmptyString(transaction.getFee())
                ? transaction.getFee() : "0.00");
        baseFragment.baseModuleCallBack.addWidgetSharedData("firstPaymentDate", !BaseMethods.isNullOrEmptyString(transaction.getFirstPaymentDate())
                ? Methods.formatDateLong(transaction.getFirstPaymentDate(), baseFragment.getContext()) : "-");
        // The next payment date is not a string, so it is formatted from its toString form.
        baseFragment.baseModuleCallBack.addWidgetSharedData("nextPaymentDate", transaction.getNextPaymentDate() != null
                ? Methods.formatDateLong(transaction.getNextPaymentDate().toString(), baseFragment.getContext()) : "-");
        baseFragment.baseModuleCallBack.addWidgetSharedData("statusDesc", !BaseMethods.isNullOrEmptyString(String.valueOf(transaction.getPaymentStatusDescription()))
                ? transaction.getPaymentStatusDescription() : "-");
        baseFragment.baseModuleCallBack.addWidgetSharedData("lastPaymentdate", !BaseMethods.isNullOrEmptyString((String) transaction.getLastPaymentDate())
                ? Methods.formatDateLong(transaction.getLastPaymentDate().toString(), baseFragment.getContext()) : "-");
    }

    private void handleExpandButton(final ViewItemHolder holder, final BillPaymentTransaction transaction, final int position) {
        if (transaction.isExpanded()) {
            expand(holder, transaction);
        } else {
            collapse(holder, position);
        }
    }

    /**
     * Hides the details and inline buttons, restores the title's truncation saved by expand, and
     * clears the more-data flag so reopening the row starts with the short section.
     */
    private void collapse(ViewItemHolder holder, final int position) {
        holder.llPaymentDetails.setVisibility(View.GONE);
        holder.llCardDynamicFields.setVisibility(View.GONE);
        // Both saved values are needed; parseInt throws NumberFormatException if the configured
        // max-lines value is not an integer.
        if (!BaseMethods.isNullOrEmptyString(ellipsize) && !BaseMethods.isNullOrEmptyString(maxLines)) {
            holder.txtPayTo.setEllipsize(TextEllipsize.getEnum(ellipsize));
            holder.txtPayTo.setMaxLines(Integer.parseInt(maxLines));
        }
        holder.btnEditTransfer.setVisibility(View.GONE);
        holder.btnDltTransfer.setVisibility(View.GONE);
        // Reads the item by position in the list rather than the transaction passed to bind.
        if (billPaymentTransactions.get(position).isMoreDataLoaded()) {
            billPaymentTransactions.get(position).setMoreDataLoaded(false);
        }
    }

    /**
     * Setting each shared key to null and then rebuilding the dynamic widgets leaves the recurring
     * fields without values; it also hides the comments and turns the toggle button back to its
     * active state.
     */
    private void collapseMoreRecurringData(ViewItemHolder holder) {
        this.baseFragment.baseModuleCallBack.addWidgetSharedData("statusDesc", null);
        this.baseFragment.baseModuleCallBack.addWidgetSharedData("paymentFreqDesc", null);
        this.baseFragment.baseModuleCallBack.addWidgetSharedData("paymentMade", null);
        this.baseFragment.baseModuleCallBack.addWidgetSharedData("duration", null);
        this.baseFragment.baseModuleCallBack.addWidgetSharedData("paidTillToday", null);
        this.baseFragment.baseModuleCallBack.addWidgetSharedData("paymentFailed", null);
        this.baseFragment.baseModuleCallBack.addWidgetSharedData("totalFailedAmount", null);
        this.baseFragment.baseModuleCallBack.addWidgetSharedData("paymentRemaining", null);
        this.baseFragment.baseModuleCallBack.addWidgetSharedData("remainingAmount", null);
        this.baseFragment.baseModuleCallBack.addWidgetSharedData("scheduledPayment", null);
        this.baseFragment.baseModuleCallBack.addWidgetSharedData("totalScheduledAmount", null);
        holder.lnrCommentSection.setVisibility(View.GONE);

        Map<String, Map<String, String>> sortedConfigGroups = Methods.getSortedDynamicData(appWidgetsProperties);
        Methods.populateDynamicWidgets(baseFragment, holder.llCardDynamicFields, sortedConfigGroups, baseFragment.baseModuleCallBack, true, 1);
        holder.btnShowMoreLess.setButtonState(ButtonWidget.ACTIVE_STATE);
        holder.btnShowMoreLess.setText(BaseMethods.getMessages(baseFragment.activity, "10697"));
        // A new LayoutParams starts with topMargin 0, so the bar gets a top margin of 0 - 100 =
        // -100 pixels, pulling it up over the content above.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int topMargin = params.topMargin;
        params.setMargins(0, topMargin - 100, 0, 0);
        holder.relLoadMore.setLayoutParams(params);

    }

    /**
     * Order matters: row data is cached first, then the dynamic widgets are built from it. Swipe
     * is turned off while expanded, any row this item had swiped open is closed, and the title's
     * truncation is saved and lifted so the full payee name shows.
     */
    private void expand(ViewItemHolder holder, final BillPaymentTransaction transaction) {
        addDataToCache(transaction);
        holder.relLoadMore.setVisibility(View.VISIBLE);
        Map<String, Map<String, String>> sortedConfigGroups = Methods.getSortedDynamicData(appWidgetsProperties);
        Methods.populateDynamicWidgets(baseFragment, holder.llCardDynamicFields, sortedConfigGroups, baseFragment.baseModuleCallBack, true, 1);
        holder.llPaymentDetails.setVisibility(View.VISIBLE);
        holder.llCardDynamicFields.setVisibility(View.VISIBLE);
        holder.billPaymentSwipeLayout.setSwipeEnabled(false);
        if (transaction.isSwiped()) {
            transaction.setSwiped(false);
            closeAllItems();
        }
        // Each value is captured only when configured; otherwise the value from an earlier expand
        // is kept.
        if (holder.txtPayTo.isPropertyConfigured(PropertyId.ELLIPSIZE.getPropertyId()))
            ellipsize = holder.txtPayTo.getPropertyValue(PropertyId.ELLIPSIZE.getPropertyId());
        if (holder.txtPayTo.isPropertyConfigured(PropertyId.MAX_LINES.getPropertyId()))
            maxLines = holder.txtPayTo.getPropertyValue(PropertyId.MAX_LINES.getPropertyId());
        holder.txtPayTo.setEllipsize(null);
        // Integer.MAX_VALUE removes the line limit, so the title wraps fully.
        holder.txtPayTo.setMaxLines(Integer.MAX_VALUE);
        if (!BaseMethods.isNullOrEmptyString(transaction.getPaymentStatus()) && ("S".equalsIgnoreCase(transaction.getPaymentStatus())
                || "I".equalsIgnoreCase(transaction.getPaymentStatus()))) {
            holder.btnEditTransfer.setVisibility(View.VISIBLE);
            holder.btnDltTransfer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the recurring-payment shared keys and then rebuilds the dynamic widgets from them;
     * swipe is disabled and any swiped row closed, as in expand.
     */
    private void expandMoreRecurringData(ViewItemHolder holder, final BillPaymentTransaction transaction) {
        holder.billPaymentSwipeLayout.setSwipeEnabled(false);
        if (transaction.isSwiped()) {
            transaction.setSwiped(false);
            closeAllItems();
        }
        setCommentsSectionView(holder, transaction);
        this.baseFragment.baseModuleCallBack.addWidgetSharedData("statusDesc", !BaseMethods.isNullOrEmptyString(String.valueOf(transaction.getPaymentStatusDescription()))
                ? transaction.getPaymentStatusDescription() : "-");
        this.baseFragment.baseModuleCallBack.addWidgetSharedData("paymentFreqDesc", !BaseMethods.isNullOrEmptyString(String.valueOf(transaction.getFrequencyDescription()))
                ? transaction.getFrequencyDescription() : "-");
        this.baseFragment.baseModuleCallBack.addWidgetSharedData("paymentMade", !BaseMethods.isNullOrEmptyString(String.valueOf(transaction.getPaymentsMade()))
                ? transaction.getPaymentsMade() : "0.00");
        this.baseFragment.baseModuleCallBack.addWidgetSharedData("paidTillToday", !BaseMethods.isNullOrEmptyString(String.valueOf(transaction.getPaidAmountTillDate()))
                ? transaction.getPaidAmountTillDate() : "0.00");
        // A failure count whose string form is "0" shows as "None"; the failed amount shows "None"
        // only when its string form is exactly "0.0".
        this.baseFragment.baseModuleCallBack.addWidgetSharedData("paymentFailed", !BaseMethods.isNullOrEmptyString(String.valueOf(transaction.getPaymentsFailed())) && !"0".equalsIgnoreCase(String.valueOf(transaction.getPaymentsFailed()))
                ? transaction.getPaymentsFailed() : "None");
        this.baseFragment.baseModuleCallBack.addWidgetSharedData("totalFailedAmount", !BaseMethods.isNullOrEmptyString(String.valueOf(transaction.getTotalFailedAmount())) && !"0.0".equalsIgnoreCase(String.valueOf(transaction.getTotalFailedAmount()))
                ? transaction.getTotalFailedAmount() : "None");
        // For duration "I" the remaining and scheduled figures are not written, so those keys keep
        // whatever they held before, such as the nulls set by collapseMoreRecurringData.
        if (!"I".equalsIgnoreCase(transaction.getDuration())) {
            this.baseFragment.baseModuleCallBack.addWidgetSharedData("paymentRemaining", !BaseMethods.isNullOrEmptyString(String.valueOf(transaction.getPaymentsRemaining()))
                    ? transaction.getPaymentsRemaining() : "0");
            this.baseFragment.baseModuleCallBack.addWidgetSharedData("remainingAmount", !BaseMethods.isNullOrEmptyString(String.valueOf(transaction.getRemainingAmount()))
                    ? transaction.getRemainingAmount() : "0.00");
            this.baseFragment.baseModuleCallBack.addWidgetSharedData("scheduledPayment", !BaseMethods.isNullOrEmptyString(String.valueOf(transaction.getPaymentsScheduled()))
                    ? transaction.getPaymentsScheduled() : "0");
            this.baseFragment.baseModuleCallBack.addWidgetSharedData("totalScheduledAmount", !BaseMethods.isNullOrEmptyString(String.valueOf(transaction.getTotalScheduledAmount()))
                    ? transaction.getTotalScheduledAmount() : "0.00");
        }

        // The duration label is written only when a duration code exists; otherwise the "duration"
        // key is left as it was.
        if (!BaseMethods.isNullOrEmptyString(transaction.getDuration())) {
            String durationMessage = fetchDurationMessage(transaction);
            this.baseFragment.baseModuleCallBack.addWidgetSharedData("duration", BaseMethods.isNullOrEmptyString(durationMessage) ? "" : durationMessage);
        }
        Map<String, Map<String, String>> sortedConfigGroups = Methods.getSortedDynamicData(appWidgetsProperties);
        Methods.populateDynamicWidgets(baseFragment, holder.llCardDynamicFields, sortedConfigGroups, baseFragment.baseModuleCallBack, true, 1);
        // The bar matches the parent's width and wraps its content's height, as in the collapsed
        // state.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With edit and delete visible the bar gets -25 pixel top and bottom margins; without them
        // the bottom margin is -28.
        if (!BaseMethods.isNullOrEmptyString(transaction.getPaymentStatus()) && ("S".equalsIgnoreCase(transaction.getPaymentStatus())
                || "I".equalsIgnoreCase(transaction.getPaymentStatus()))) {
            holder.btnEditTransfer.setVisibility(View.VISIBLE);
            holder.btnDltTransfer.setVisibility(View.VISIBLE);
            params.setMargins(0, -25, 0, -25);
        } else {
            params.setMargins(0, -25, 0, -28);
        }
        // Selected state and the second message mark the section as open;
        // collapseMoreRecurringData switches both back.
        holder.btnShowMoreLess.setButtonState(ButtonWidget.SELECTED_STATE);
        holder.btnShowMoreLess.setText(BaseMethods.getMessages(baseFragment.activity, "10698"));
        holder.relLoadMore.setLayoutParams(params);
    }

    /**
     * Builds the duration label from a message chosen by code, plus an optional detail in
     * brackets: code "C" with 12 scheduled payments gives the message followed by "(12)", and an
     * unknown code gives an empty string. Callers reach this only with a non-empty duration, since
     * switching on a null String throws.
     */
    private String fetchDurationMessage(BillPaymentTransaction transaction) {
        StringBuilder builder = new StringBuilder();
        switch (transaction.getDuration()) {
            case "C":
                builder.append(BaseMethods.getMessages(context, "11340"));
                if (!BaseMethods.isNullOrEmptyString(transaction.getPaymentsScheduled())) {
                    builder.append('(').append(transaction.getPaymentsScheduled()).append(')');
                }
                break;
            case "I":
                builder.append(BaseMethods.getMessages(context, "11339"));
                break;
            case "A":
                builder.append(BaseMethods.getMessages(context, "11341"));
                // For code "A" with symbol "$" and total "500.00", the suffix is "($ 500.00)".
                if (!BaseMethods.isNullOrEmptyString(transaction.getTotalScheduledAmount())) {
                    builder.append('(').append(currencySymbol).append(' ')
                            .append(transaction.getTotalScheduledAmount()).append(')');
                }
                break;
            case "D":
                builder.append(BaseMethods.getMessages(context, "11342"));
                // For code "D" the bracketed detail is the last payment date, formatted with
                // formatDateLong.
                if (!BaseMethods.isNullOrEmptyString((String) transaction.getLastPaymentDate())) {
                    builder.append('(').append(
                            Methods.formatDateLong(
                                    transaction.getLastPaymentDate().toString(),
                                    baseFragment.getContext()))
                            .append(')');
                }
                break;
        }
        return builder.toString();
    }

    /**
     * The comments section is shown only for non-empty comments; otherwise it is hidden so a
     * reused holder doesn't show another row's text.
     */
    private void setCommentsSectionView(ViewItemHolder holder, final BillPaymentTransaction transaction) {
        if (transaction.getComments() != null && !BaseMethods.isNullOrEmptyString((String) transaction.getComments())) {
            holder.lnrCommentSection.setVisibility(View.VISIBLE);
            holder.txtComments.setText(transaction.getComments().toString());
        } else {
            holder.lnrCommentSection.setVisibility(View.GONE);
        }
    }

    /**
     * The merchant name is set only when the payee has a nickname; the date falls back to an empty
     * string and the amount to "0.00".
     */
    private void setData(ViewItemHolder holder, final BillPaymentTransaction transaction) {
        if (transaction.getPayee() != null && !BaseMethods.isNullOrEmptyString((String) transaction.getPayee().getNickName())) {
            holder.txtMerchantName.setText((String) transaction.getPayee().getNickName());
        }

        // The card number shown is the card's full masked number passed through maskCardDigits.
        holder.txtCardNo.setText(Methods.maskCardDigits(card.getFullMaskedCardNo()), true);
        holder.txtCardNo.applyProperties();
        String date = !BaseMethods.isNullOrEmptyString(transaction.getScheduleDate())
                ? transaction.getScheduleDate() : "";
        holder.txtTransactionDate.setText(Methods.formatDateLong(date, baseFragment.getContext()), true);

        String amount = !BaseMethods.isNullOrEmptyString(transaction.getAmount()) ? transaction.getAmount() : "0.00";
        holder.txtAmount.setAmountText(currencyCode, currencySymbol, amount);
    }

    private void setListeners(ViewItemHolder holder, final BillPaymentTransaction transaction, final int position) {
        // Row taps toggle expansion only in the inline mode; in touch-type mode the widget handles
        // taps.
        if (!holder.containerWdgt.getWidgetView().isPropertyConfigured(PropertyId.TOUCH_TYPE.getPropertyId()))
            holder.llMainContainer.setOnClickListener(v -> changeStateOfItems(position));

        // The toggle redraws the holder directly and then flips the flag, so the next bind through
        // handleLoadMoreButton redraws the same state.
        holder.btnShowMoreLess.setOnClickListener(view -> {
            if (transaction.isMoreDataLoaded()) {
                collapseMoreRecurringData(holder);
                transaction.setMoreDataLoaded(false);
            } else {
                expandMoreRecurringData(holder, transaction);
                transaction.setMoreDataLoaded(true);
            }
        });

        holder.btnDltTransfer.setOnClickListener(view -> cancelTransaction(transaction, position));
        holder.btnEditTransfer.setOnClickListener(view -> startEditBillPayment(transaction));
        // Inline edit and delete start hidden on each bind; expand and expandMoreRecurringData
        // show them for eligible statuses.
        holder.btnEditTransfer.setVisibility(View.GONE);
        holder.btnDltTransfer.setVisibility(View.GONE);
    }

    /**
     * Reads the tapped row's state first, then clears every row and sets the tapped one to the
     * inverse, so at most one row is ever expanded. With row 1 open, tapping row 1 closes all
     * rows, and tapping row 2 leaves only row 2 open. A full notifyDataSetChanged then rebinds
     * every row.
     */
    private void changeStateOfItems(final int position) {
        boolean isExpanded = billPaymentTransactions.get(position).isExpanded();
        for (int i = 0; i < billPaymentTransactions.size(); i++) {
            billPaymentTransactions.get(i).setExpanded(false);
        }
        billPaymentTransactions.get(position).setExpanded(!isExpanded);
        if (billPaymentTransactions.get(position).isMoreDataLoaded())
            billPaymentTransactions.get(position).setMoreDataLoaded(false);
        notifyDataSetChanged();

    }

    /**
     * Builds the dialog label as payee name, a space, then "•" and the last four account digits:
     * "City Water" with account "123456789" gives "City Water •6789". An account of four or fewer
     * characters is appended whole. With no payee the cache key is not written, so it keeps its
     * previous value.
     */
    private void cancelTransaction(BillPaymentTransaction transaction, int position) {
        if (transaction.getPayee() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            if (!BaseMethods.isNullOrEmptyString(transaction.getPayee().getName()))
                stringBuilder.append(transaction.getPayee().getName());

            if (!BaseMethods.isNullOrEmptyString(transaction.getPayee().getConsumerAccountNo())) {
                if (!BaseMethods.isNullOrEmptyString(stringBuilder.toString()))
                    stringBuilder.append(' ');
                if (transaction.getPayee().getConsumerAccountNo().length() > 4)
                    stringBuilder.append('•').append(transaction.getPayee().getConsumerAccountNo().substring(transaction.getPayee().getConsumerAccountNo().length() - 4));
                else
                    stringBuilder.append(transaction.getPayee().getConsumerAccountNo());
            }

            CacheManager.getInstance().addWidgetData(SOURCE_ACCOUNT_NO_WITH_NICK, stringBuilder.toString());
        }
        baseFragment.moduleContainerCallback.addData(POSITION, String.valueOf(position));
        baseFragment.moduleContainerCallback.showDialogVC(DIALOG_VC_ID_CANCEL_PAYMENT, new DialogCallback() {
            @Override
            public void onButtonClick(String vcId, String btnId) {
                // Only button events whose view id is "6" reach the caller's delete callback; text
                // changes are always forwarded.
                if ("6".equals(vcId)) {
                    deletePaymentCallBack.onButtonClick(vcId, btnId);
                }
            }

            @Override
            public void onTextChange(String s) {
                deletePaymentCallBack.onTextChange(s);
            }
        });
    }

    /**
     * Opens the bill-pay module with this transaction as shared data, so it can be edited. The
     * payee's allowed card categories are set only when a payee is present.
     */
    private void startEditBillPayment(BillPaymentTransaction transaction) {
        DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
        dashboardMenuItem.setTaskId("m_BillPay");
        // Looks up the fragment registered for the bill-pay task id.
        BaseFragment frag = BaseMethods.getFragmentForTaskId(context, dashboardMenuItem);
        if (frag instanceof ModuleContainer) {
            // This sets the allowed categories on the payee object held in the adapter's own list.
            if (transaction.getPayee() != null)
                transaction.getPayee().setAlwdCardCat4CustomPayee(alwdCardCat4CustomPayee);
            ((ModuleContainer) frag).addSharedDataObj("billPayment", transaction);
        }
        // The fragment is pushed even when it is not a ModuleContainer, in which case it receives
        // no transaction data.
        baseFragment.addFragmentOnTopWithoutAnimation(frag);
    }

    /**
     * An inner class, since its constructor passes the adapter's widget properties and fragment to
     * the base holder. Most views are wrapped in BaseWidgetView and unwrapped through
     * getWidgetView, which throws ClassCastException if a layout id holds another widget type;
     * containerWdgt stays a wrapper because binding asks its widget view for configured
     * properties.
     */
    class ViewItemHolder extends BaseRecycleViewHolder {
        final LabelWidget txtPayTo, txtMerchantName, txtCardNo, txtTransactionDate, txtAmount;
        final LinearLayout llPaymentDetails, llCardDynamicFields;
        final LinearLayout lnrCommentSection, llMainContainer;
        final RelativeLayout relLoadMore;
        final LabelWidget txtComments;
        final ButtonWidget btnEditTransfer, btnDltTransfer, btnShowMoreLess;
        final BaseWidgetView containerWdgt;
        final SwipeLayout billPaymentSwipeLayout;
        final ButtonWidget btnEditSwipe, btnDltSwipe;

        private ViewItemHolder(View itemView) {
            super(itemView, appWidgetsProperties, baseFragment);
            txtPayTo = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtPayTo)).getWidgetView();
            txtMerchantName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtMerchantName)).getWidgetView();
            txtCardNo = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtCardNo)).getWidgetView();
            txtTransactionDate = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtTransactionDate)).getWidgetView();
            txtAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtAmount)).getWidgetView();
            llPaymentDetails = itemView.findViewById(R.id.llPaymentDetails);
            llCardDynamicFields = itemView.findViewById(R.id.llCardDynamicFields);
            lnrCommentSection = itemView.findViewById(R.id.lytCommentSection);
            llMainContainer = itemView.findViewById(R.id.llMainContainer);
            relLoadMore = itemView.findViewById(R.id.relLoadMore);
            txtComments = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtComments)).getWidgetView();
            btnEditTransfer = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnEditTransfer)).getWidgetView();
            btnDltTransfer = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnDltTransfer)).getWidgetView();
            btnShowMoreLess = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnShowMoreLess)).getWidgetView();
            containerWdgt = itemView.findViewById(R.id.containerWdgt);
            billPaymentSwipeLayout = itemView.findViewById(R.id.billPaymentSwipeLayout);
            btnEditSwipe = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.billPaymentActionLayoutEditBtn)).getWidgetView();
            btnDltSwipe = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.billPaymentActionLayoutDeleteBtn)).getWidgetView();
        }
    }
}
