/*
 * Binds a card's scheduled one-time bill payments into swipeable rows and lets the user edit or
 * cancel those whose status is "S". Each bind fills the payee, masked card, date and amount, then
 * picks one of two display modes. If the row container has TOUCH_TYPE configured, the row's values
 * go into a map set as the widget's tag, and edit or delete requests come back through a widget
 * callback. Otherwise tapping a row runs changeStateOfItems, which rewrites the expanded flags on
 * the shared transaction list and rebinds every row so that expand or collapse takes effect. The
 * currency, ellipsize and maxLines fields are shared across rows: a bind writes them and later
 * rows read them.
 */
package com.i2c.mcpcc.billpayment.adapters;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public class SchBillPaymentOneTimeAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private static final String DIALOG_VC_ID_CANCEL_PAYMENT = "CancelScheduledPayment";
    /**
     * Cache key under which cancelTransaction stores the payee display name before it opens the
     * cancel dialog.
     */
    private static final String SOURCE_ACCOUNT_NO_WITH_NICK = "message0";
    /**
     * Key under which the row position, as a string, is handed to the module container before the
     * cancel dialog opens.
     */
    private static final String POSITION = "position";
    private final Context context;
    private final MCPBaseFragment baseFragment;
    private final CardDao card;
    /**
     * The adapter keeps this caller's list by reference and changes the expanded and swiped flags
     * on its elements in place.
     */
    private final List<BillPaymentTransaction> billPaymentTransactions;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final DialogCallback deletePaymentCallBack;
    private final String alwdCardCat4CustomPayee;

    /**
     * Captured from txtPayTo on an expand and applied by collapse; both stay null until some row
     * has expanded, and collapse changes nothing until both are set.
     */
    private String ellipsize;
    private String maxLines;
    /**
     * Overwritten on every bind from the card, falling back to "USD" and "$"; setData and
     * addDataToCache read these fields rather than the card.
     */
    private String currencyCode;
    private String currencySymbol;


    public SchBillPaymentOneTimeAdapter(final Context context,
                                        final MCPBaseFragment baseFragment,
                                        final CardDao card,
                                        final List<BillPaymentTransaction> billPaymentTransactions,
                                        final Map<String, Map<String, String>> appWidgetsProperties,
                                        final DialogCallback deletePaymentCallBack,
                                        final String alwdCardCat4CustomPayee) {
        this.context = context;
        this.baseFragment = baseFragment;
        this.card = card;
        this.billPaymentTransactions = billPaymentTransactions;
        this.appWidgetsProperties = appWidgetsProperties;
        this.deletePaymentCallBack = deletePaymentCallBack;
        this.alwdCardCat4CustomPayee = alwdCardCat4CustomPayee;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty list instead of failing.
        return null != billPaymentTransactions ? billPaymentTransactions.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewItemHolder viewHolder = (ViewItemHolder) holder;
        BillPaymentTransaction transaction = billPaymentTransactions.get(position);
        // Turns on CHANGING animations so the container animates its size when the detail sections
        // appear or hide.
        viewHolder.containerWdgt.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        // The currency must be resolved before setData, which formats the amount with these
        // fields.
        currencyCode = !BaseMethods.isNullOrEmptyString(card.getCurrencyCode()) ? card.getCurrencyCode() : "USD";
        currencySymbol = !BaseMethods.isNullOrEmptyString(card.getCurrencySymbol()) ? card.getCurrencySymbol() : "$";

        setData(viewHolder, transaction);

        setListeners(viewHolder, transaction, position);

        // The in-row expand state only applies when the container has no TOUCH_TYPE property,
        // which is the same test that decides whether row taps are wired.
        if (!viewHolder.containerWdgt.getWidgetView().isPropertyConfigured(PropertyId.TOUCH_TYPE.getPropertyId())) {
            handleExpandButton(viewHolder, transaction);
        }

        // Status is compared ignoring case, so "s" also counts; only these rows get swipe actions.
        if (!BaseMethods.isNullOrEmptyString(transaction.getPaymentStatus()) && "S".equalsIgnoreCase(transaction.getPaymentStatus())) {

            viewHolder.billPaymentSwipeLayout.setSwipeEnabled(true);
            viewHolder.btnEditSwipe.setVisibility(View.VISIBLE);
            viewHolder.btnDltSwipe.setVisibility(View.VISIBLE);

            viewHolder.billPaymentSwipeLayout.setVisibility(View.VISIBLE);
            viewHolder.billPaymentSwipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // Registers actionLayout as the view pulled out from the right edge, which shows the
            // edit and delete swipe buttons.
            viewHolder.billPaymentSwipeLayout.addDrag(SwipeLayout.SwipeDirection.Right
                    , viewHolder.billPaymentSwipeLayout.findViewById(R.id.actionLayout));

            viewHolder.billPaymentSwipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {

                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                // Opening a collapsed row marks its transaction as swiped and closes every other
                // open row, so at most one stays open; an expanded row records nothing.
                @Override
                public void onOpen(SwipeLayout layout) {
                    if (!transaction.isExpanded()) {
                        transaction.setSwiped(true);
                        closeAllExcept(layout);
                    }
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    // Clearing the flag here tells a later expand that no open swipe layout needs
                    // closing.
                    transaction.setSwiped(false);
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            });

            viewHolder.btnEditSwipe.setOnClickListener(view -> startEditBillPayment(transaction));

            // After the cancel dialog is requested, all open swipe rows are closed.
            viewHolder.btnDltSwipe.setOnClickListener(view1 -> {
                cancelTransaction(transaction, position);
                closeAllItems();
            });
        } else {
            // Rows that are not in status "S" cannot be swiped, whatever the swipe buttons'
            // visibility.
            viewHolder.billPaymentSwipeLayout.setSwipeEnabled(false);
        }

        // In touch mode the row's values go into a map set as the widget's tag. ConcurrentHashMap
        // rejects null values, which is why each optional value is checked or given a default
        // before put.
        if (viewHolder.containerWdgt.getWidgetView().isPropertyConfigured(PropertyId.TOUCH_TYPE.getPropertyId())) {
            Map<String, Object> map = new ConcurrentHashMap<>();
            // For example, the nickname "Power Co" gives "Pay To Power Co"; a missing payee or
            // nickname gives just "Pay To".
            if (null == transaction.getPayee() || BaseMethods.isNullOrEmptyString((String) transaction.getPayee().getNickName())) {
                map.put("transactionTitle", "Pay To");
            } else {
                map.put("transactionTitle", "Pay To " + transaction.getPayee().getNickName());
            }

            if (null != transaction.getPayee()
                    && !BaseMethods.isNullOrEmptyString(transaction.getPayee().getConsumerAccountNo())) {
                // Set only when the payee has a consumer account number, but the value shown is
                // the card's masked number.
                map.put("transactionDetail", Methods.maskCardDigits(card.getFullMaskedCardNo()));
            }

            map.put("$transStatus$", BaseMethods.isNullOrEmptyString(transaction.getPaymentStatusDescription())
                    ? "" : transaction.getPaymentStatusDescription());
            if (null != transaction.getAmount()) {
                map.put("transAmount", transaction.getAmount());
            }

            if (null != transaction.getPaymentId()) {
                map.put("transID", transaction.getPaymentId());
            }

            String date = BaseMethods.isNullOrEmptyString(transaction.getScheduleDate()) ? "" : transaction.getScheduleDate();
            map.put("postDate", Methods.formatDateLong(date, baseFragment.getContext()));

            if (null != transaction.getPayee() && transaction.getPayee().getAddress() != null) {
                map.put("location", transaction.getPayee().getAddress());
            }
            if (null != transaction.getPayee() && transaction.getPayee().getAddress() != null) {
                map.put("mapLocation", transaction.getPayee().getAddress());
            }
            // A missing fee is shown as "0.00", as in addDataToCache.
            map.put("feeDesc", BaseMethods.isNullOrEmptyString(transaction.getFee()) ? "0.00" : transaction.getFee());

            // Only status "S" rows get the edit and delete actions, which the widget reports as
            // "EditSchBill" or "DeleteSchBill" and which are matched ignoring case.
            if (!BaseMethods.isNullOrEmptyString(transaction.getPaymentStatus()) && "S".equalsIgnoreCase(transaction.getPaymentStatus())) {
                map.put("SchBillPayments", "EditAndDelete");

                viewHolder.containerWdgt.getWidgetView().setWidgetCallback(action -> {
                    if ("EditSchBill".equalsIgnoreCase(action)) {
                        startEditBillPayment(transaction);
                    } else if ("DeleteSchBill".equalsIgnoreCase(action)) {
                        cancelTransaction(transaction, position);
                    }
                });
            }

            viewHolder.containerWdgt.getWidgetView().setTag(map);
        } else {

            // This runs after the swipe setup above, so an expanded "S" row ends up with swipe
            // disabled by expand.
            if (transaction.isExpanded()) {
                expand(viewHolder, transaction);
            } else {
                collapse(viewHolder);
            }
        }
        // Registers this row with the inherited item manager, which tracks swipe state by
        // position.
        mItemManger.bind(holder.itemView, position);
    }

    /**
     * Opens the bill pay module for editing. The fragment is resolved from the task id
     * "m_BillPay". Only if it is a ModuleContainer does it get the transaction under
     * "billPayment", with the allowed card category copied onto the payee. The fragment is pushed
     * either way.
     */
    private void startEditBillPayment(BillPaymentTransaction transaction) {
        DashboardMenuItem item = new DashboardMenuItem();
        item.setTaskId("m_BillPay");

        BaseFragment fragment = BaseMethods.getFragmentForTaskId(context, item);
        if (fragment instanceof ModuleContainer) {
            if (null != transaction.getPayee()) {
                transaction.getPayee().setAlwdCardCat4CustomPayee(alwdCardCat4CustomPayee);
            }
            ((ModuleContainer) fragment).addSharedDataObj("billPayment"
                    , transaction);
        }
        this.baseFragment.addFragmentOnTopWithoutAnimation(fragment);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored; inflation uses the fragment's
        // context.
        View view = LayoutInflater.from(baseFragment.getContext()).
                inflate(R.layout.item_bill_payment_history_one_timenew, parent, false);
        return new ViewItemHolder(view);
    }

    /**
     * Publishes the currency to the global widget cache and this payment's values to the module's
     * shared data. Each key holds one value, so the last expanded row's values win. expand calls
     * this before populateDynamicWidgets so those widgets read the current row.
     */
    private void addDataToCache(BillPaymentTransaction transaction) {
        CacheManager.getInstance().addWidgetData("currency_code", currencyCode);
        CacheManager.getInstance().addWidgetData("currency_symbol", currencySymbol);
        baseFragment.baseModuleCallBack.addWidgetSharedData("paymentId", transaction.getPaymentId());
        baseFragment.baseModuleCallBack.addWidgetSharedData("address", null != transaction.getPayee()
                ? transaction.getPayee().getAddress() : null);
        baseFragment.baseModuleCallBack.addWidgetSharedData("feeDesc", !BaseMethods
                        .isNullOrEmptyString(transaction.getFee())
                ? transaction.getFee() : "0.00");
        baseFragment.baseModuleCallBack.addWidgetSharedData("statusDesc", transaction.getPaymentStatusDescription());
    }

    /**
     * Builds the dialog label from the payee name and account tail. Name "City Water" with account
     * "123456789" gives "City Water •6789"; an account of four or fewer characters, such as
     * "1234", gives "City Water 1234". With no payee the cache key is not written, so any earlier
     * value stays.
     */
    private void cancelTransaction(BillPaymentTransaction transaction, int position) {
        if (null != transaction.getPayee()) {
            StringBuilder displayName = new StringBuilder();
            if (!BaseMethods.isNullOrEmptyString(transaction.getPayee().getName())) {
                displayName.append(transaction.getPayee().getName());
            }
            if (!BaseMethods.isNullOrEmptyString(transaction.getPayee().getConsumerAccountNo())) {
                if (!BaseMethods.isNullOrEmptyString(displayName.toString())) {
                    displayName.append(' ');
                }
                if (transaction.getPayee().getConsumerAccountNo().length() > 4) {
                    displayName.append('\u2022').append(transaction.getPayee()
                            .getConsumerAccountNo().substring(transaction.getPayee()
                                    .getConsumerAccountNo().length() - 4));
                } else {
                    displayName.append(transaction.getPayee().getConsumerAccountNo());
                }
            }
            CacheManager.getInstance().addWidgetData(SOURCE_ACCOUNT_NO_WITH_NICK, displayName.toString());
        }
        // The position is stored before the dialog opens so the delete callback can find the row.
        baseFragment.moduleContainerCallback.addData(POSITION, String.valueOf(position));
        baseFragment.moduleContainerCallback.showDialogVC(DIALOG_VC_ID_CANCEL_PAYMENT, new DialogCallback() {
            @Override
            public void onButtonClick(String wdgtId, String actionType) {
                // Only the button with widget id "6" is forwarded to the delete callback; other
                // buttons just close the dialog path here.
                if ("6".equals(wdgtId)) {
                    deletePaymentCallBack.onButtonClick(wdgtId, actionType);
                }
            }

            @Override
            public void onTextChange(String text) {
                // Text changes are always forwarded, whichever button is later pressed.
                deletePaymentCallBack.onTextChange(text);
            }
        });
    }

    /**
     * Accordion toggle: the tapped row flips and every other row collapses. With row 0 expanded,
     * tapping row 2 gives row 0 false and row 2 true; tapping row 2 again leaves all false. The
     * full rebind then applies these flags through expand or collapse.
     */
    private void changeStateOfItems(int position) {
        for (int index = 0; index < billPaymentTransactions.size(); index++) {
            if (index == position) {
                boolean currentState = billPaymentTransactions.get(index).isExpanded();
                billPaymentTransactions.get(index).setExpanded(!currentState);
            } else {
                billPaymentTransactions.get(index).setExpanded(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Hides the details and in-row buttons and restores the txtPayTo ellipsize and line limit
     * captured by an earlier expand.
     */
    private void collapse(ViewItemHolder holder) {
        holder.llPaymentDetails.setVisibility(View.GONE);
        holder.llCardDynamicFields.setVisibility(View.GONE);
        if (!BaseMethods.isNullOrEmptyString(ellipsize) && !BaseMethods.isNullOrEmptyString(maxLines)) {
            holder.txtPayTo.setEllipsize(TextEllipsize.getEnum(ellipsize));
            // Throws if the configured max-lines value is not an integer.
            holder.txtPayTo.setMaxLines(Integer.parseInt(maxLines));
        }
        holder.btnEditTransfer.setVisibility(View.GONE);
        holder.btnDltTransfer.setVisibility(View.GONE);
        holder.lnrCommentSection.setVisibility(View.GONE);
    }

    /**
     * addDataToCache has to run before populateDynamicWidgets so the generated widgets read this
     * row's shared data.
     */
    private void expand(ViewItemHolder holder, BillPaymentTransaction transaction) {
        addDataToCache(transaction);
        setCommentsSectionView(holder, transaction);

        holder.llPaymentDetails.setVisibility(View.VISIBLE);
        holder.llCardDynamicFields.setVisibility(View.VISIBLE);
        // Swipe stays off while expanded. If this row was swiped open, its flag is cleared and all
        // swipe rows are closed.
        holder.billPaymentSwipeLayout.setSwipeEnabled(false);
        if (transaction.isSwiped()) {
            transaction.setSwiped(false);
            closeAllItems();
        }

        // The widget properties are sorted and rebuilt into llCardDynamicFields on each expand.
        Map<String, Map<String, String>> map = Methods.getSortedDynamicData(appWidgetsProperties);
        Methods.populateDynamicWidgets(baseFragment, holder.llCardDynamicFields, map, baseFragment.baseModuleCallBack, true, 1);

        // The configured values are saved before being cleared, so collapse can restore the
        // truncated look.
        if (holder.txtPayTo.isPropertyConfigured(PropertyId.ELLIPSIZE.getPropertyId())) {
            ellipsize = holder.txtPayTo.getPropertyValue(PropertyId.ELLIPSIZE.getPropertyId());
        }
        if (holder.txtPayTo.isPropertyConfigured(PropertyId.MAX_LINES.getPropertyId())) {
            maxLines = holder.txtPayTo.getPropertyValue(PropertyId.MAX_LINES.getPropertyId());
        }
        // No ellipsis and an unlimited line count let the full payee text show while expanded.
        holder.txtPayTo.setEllipsize(null);
        holder.txtPayTo.setMaxLines(Integer.MAX_VALUE);
        // The in-row edit and delete buttons only show for status "S", as the swipe actions do.
        if (!BaseMethods.isNullOrEmptyString(transaction.getPaymentStatus()) && "S".equalsIgnoreCase(transaction.getPaymentStatus())) {
            holder.btnEditTransfer.setVisibility(View.VISIBLE);
            holder.btnDltTransfer.setVisibility(View.VISIBLE);
        } else {
            holder.btnEditTransfer.setVisibility(View.GONE);
            holder.btnDltTransfer.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the transaction's stored expanded flag to the row.
     */
    private void handleExpandButton(ViewItemHolder holder, BillPaymentTransaction transaction) {

        if (transaction.isExpanded()) {
            expand(holder, transaction);
        } else {
            collapse(holder);
        }
    }

    private void setCommentsSectionView(ViewItemHolder holder, BillPaymentTransaction transaction) {
        // Comments are cast to String and shown only when non-empty; otherwise the section is
        // hidden.
        if (null != transaction.getComments() && !BaseMethods.isNullOrEmptyString((String) transaction.getComments())) {
            holder.lnrCommentSection.setVisibility(View.VISIBLE);
            holder.txtComments.setText((String) transaction.getComments());
        } else {
            holder.lnrCommentSection.setVisibility(View.GONE);
        }
    }

    private void setData(ViewItemHolder holder, BillPaymentTransaction transaction) {
        // The merchant name is only set when the payee has a nickname.
        if (null != transaction.getPayee() && !BaseMethods.isNullOrEmptyString((String) transaction.getPayee().getNickName())) {
            holder.txtMerchantName.setText((String) transaction.getPayee().getNickName());
        }
        holder.txtCardNo.setText(Methods.maskCardDigits(card.getFullMaskedCardNo()), true);
        holder.txtCardNo.applyProperties();

        // A missing schedule date is passed to formatDateLong as an empty string.
        String date = !BaseMethods.isNullOrEmptyString(transaction.getScheduleDate()) ? transaction.getScheduleDate() : "";
        holder.txtTransactionDate.setText(Methods.formatDateLong(date,baseFragment.getContext()), true);

        // A missing amount is shown as "0.00" in the card's currency.
        String amount = !BaseMethods.isNullOrEmptyString(transaction.getAmount()) ? transaction.getAmount() : "0.00";
        holder.txtAmount.setAmountText(currencyCode, currencySymbol, amount);
    }

    /**
     * The click handlers capture the position at bind time, and the next bind refreshes them.
     */
    private void setListeners(ViewItemHolder holder, BillPaymentTransaction transaction, int position) {
        if (!holder.containerWdgt.getWidgetView().isPropertyConfigured(PropertyId.TOUCH_TYPE.getPropertyId())) {
            // Row taps only toggle expansion when the container has no TOUCH_TYPE property; in
            // touch mode the widget callback handles actions instead.
            holder.llMainContainer.setOnClickListener(v -> changeStateOfItems(position));
        }

        if (transaction.isExpanded()) {
            setCommentsSectionView(holder, transaction);
        }

        holder.btnDltTransfer.setOnClickListener(view1 -> cancelTransaction(transaction, position));
        holder.btnEditTransfer.setOnClickListener(view -> startEditBillPayment(transaction));
    }

    /**
     * Every row uses the same swipe layout id, whatever its position.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.billPaymentSwipeLayout;
    }

    /**
     * Caches the row's views. Most ids are BaseWidgetView wrappers whose inner widget is cast to a
     * label or button. containerWdgt and the plain layouts are kept as found, because their widget
     * view is queried for properties.
     */
    class ViewItemHolder extends BaseRecycleViewHolder {

        final LinearLayout llMainContainer;
        final LabelWidget txtPayTo;
        final LabelWidget txtMerchantName;
        final LabelWidget txtCardNo;
        final LabelWidget txtTransactionDate;
        final LabelWidget txtAmount;
        final LinearLayout llPaymentDetails;
        final LinearLayout llCardDynamicFields;
        final LinearLayout lnrCommentSection;
        final LabelWidget txtComments;
        final ButtonWidget btnEditTransfer;
        final ButtonWidget btnDltTransfer;
        final BaseWidgetView containerWdgt;
        final ButtonWidget btnEditSwipe;
        final ButtonWidget btnDltSwipe;
        final SwipeLayout billPaymentSwipeLayout;

        private ViewItemHolder(View itemView) {
            // The base holder receives the same widget properties and fragment that the adapter
            // holds.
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
            txtComments = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtComments)).getWidgetView();
            btnEditTransfer = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnEditTransfer)).getWidgetView();
            btnDltTransfer = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnDltTransfer)).getWidgetView();
            containerWdgt = itemView.findViewById(R.id.containerWdgt);
            btnEditSwipe = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.billPaymentActionLayoutEditBtn)).getWidgetView();
            btnDltSwipe = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.billPaymentActionLayoutDeleteBtn)).getWidgetView();
            billPaymentSwipeLayout = itemView.findViewById(R.id.billPaymentSwipeLayout);
        }
    }
}
