/*
 * Binds bill payment transactions into RecyclerView rows, each showing payee nickname, masked
 * account number, date, amount and optional comments. When a row's container widget has a touch
 * type property configured, that row's details are packed into a map and set as the widget's tag.
 * Otherwise, tapping the row expands or collapses a details panel with a 300 ms height animation.
 * The adapter remembers the last opened row so that opening another one collapses it, and it keeps
 * the pay-to label's ellipsize and max-lines values between expand and collapse. Each bind also
 * writes currency and item values into the cache and the fragment's shared widget data, and a
 * repeat button opens the bill pay task with the transaction attached.
 */
package com.i2c.mcpcc.billpayment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.billpayment.response.BillPaymentTransaction;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.animation.Animator;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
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

public class BillPaymentActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;

    private final BaseFragment baseFragment;

    private final CardDao card;
    private final List<BillPaymentTransaction> billPaymentTransactions;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Card categories copied onto the payee before the transaction is handed to the bill pay task
     * in startEditBillPayment.
     */
    private final String alwdCardCat4CustomPayee;

    /**
     * Filled by expand's stop callback from the pay-to label and read by collapsed to restore it.
     * There is one pair for the whole adapter, so it holds the values from the most recently
     * expanded row.
     */
    private String ellipsize;
    private String maxLines;
    private String currencyCode;
    private String currencySymbol;
    /**
     * Updated at the end of each expand so the next expand on a different position can collapse
     * this row. The int field holds 0 until the first expand sets it.
     */
    private ViewItemHolder lastOpenedMenuHolder;
    private int lastOpenedMenuPosition;
    private boolean isExpanded;

    public BillPaymentActivityAdapter(Context context, BaseFragment baseFragment, CardDao card, List<BillPaymentTransaction> items, Map<String, Map<String, String>> appWidgetsProp, String alwdCardCat4CustomPayee) {
        this.context = context;
        this.baseFragment = baseFragment;
        this.card = card;
        this.billPaymentTransactions = items;
        this.appWidgetsProperties = appWidgetsProp;
        this.alwdCardCat4CustomPayee = alwdCardCat4CustomPayee;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the fragment's context and does not attach to the parent yet, which
        // RecyclerView requires.
        View itmView = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.item_bill_payment_activity, parent, false);
        return new ViewItemHolder(itmView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewItemHolder holderView = (ViewItemHolder) holder;
        BillPaymentTransaction item = billPaymentTransactions.get(position);

        // Falls back to "USD" and "$" when the card has none. These are stored in fields because
        // addDataToCache reads them later in the same bind.
        currencyCode = BaseMethods.isNullOrEmptyString(card.getCurrencyCode()) ? "USD" : card.getCurrencyCode();
        currencySymbol = BaseMethods.isNullOrEmptyString(card.getCurrencySymbol()) ? "$" : card.getCurrencySymbol();

        // There is no else branch, so when the nickname is missing the label keeps whatever text
        // it already had.
        if (item.getPayee() != null && !BaseMethods.isNullOrEmptyString((String) item.getPayee().getNickName())) {
            holderView.txtMerchantName.setText((String) item.getPayee().getNickName());
        }

        // The account number is masked by Methods.maskCardDigits before display, and
        // applyProperties re-applies the label's configured styling after the text changes.
        if (holderView.txtCardNo != null && item.getPayee() != null && !BaseMethods.isNullOrEmptyString(item.getPayee().getConsumerAccountNo())) {
            String maskedCardNo = Methods.maskCardDigits(item.getPayee().getConsumerAccountNo());
            holderView.txtCardNo.setText(maskedCardNo, true);
            holderView.txtCardNo.applyProperties();
        }

        if (item.getActivityDate() != null) {
            String postDate = BaseMethods.isNullOrEmptyString(String.valueOf(item.getActivityDate())) ? "" : String.valueOf(item.getActivityDate());
            holderView.txtTransactionDate.setText(Methods.formatDateLong(postDate, baseFragment.getContext()), true);
        }

        // An empty or null amount is shown as "0.00" in the card's currency.
        String amount = BaseMethods.isNullOrEmptyString(item.getAmount()) ? "0.00" : item.getAmount();
        holderView.txtAmount.setAmountText(currencyCode, currencySymbol, amount);

        holderView.lnrCommentSection.setVisibility(View.VISIBLE);

        // The repeat button is shown only for non-recurring transactions, and only when the app
        // property shwRepeatTranscBtn equals "Y" in any letter case.
        if (!item.getRecurringTransaction() && !BaseMethods.isNullOrEmptyString(Methods.getAppProperty("shwRepeatTranscBtn")) && "Y".equalsIgnoreCase(Methods.getAppProperty("shwRepeatTranscBtn"))) {
            holderView.btnRepeatTransaction.setVisibility(View.VISIBLE);
        } else {
            holderView.btnRepeatTransaction.setVisibility(View.GONE);
        }

        // This decides the comment section's final visibility: it is visible only when there is a
        // non-empty comment.
        if (item.getComments() != null && !BaseMethods.isNullOrEmptyString((String) item.getComments())) {
            holderView.lnrCommentSection.setVisibility(View.VISIBLE);
            holderView.txtComments.setText((String) item.getComments());
        } else {
            holderView.lnrCommentSection.setVisibility(View.GONE);
        }

        // Listeners and cached data are set again on every bind, so a recycled holder always acts
        // on the item it currently shows.
        setListeners(holderView, item);
        addDataToCache(item);

        baseFragment.initializeFLVerifyScreen(holderView.llCardDynamicFields, true, 1);

        // A configured touch type replaces the expand/collapse click. Row details then go into a
        // map on the widget's tag instead.
        if (holderView.containerWdgt.getWidgetView().isPropertyConfigured(PropertyId.TOUCH_TYPE.getPropertyId())) {
            Map<String, Object> attribute = new ConcurrentHashMap<>();
            if (item.getPayee() != null && !BaseMethods.isNullOrEmptyString((String) item.getPayee().getNickName())) {
                // For example, the nickname "Water Co" gives the title "Pay To Water Co". Without
                // a nickname, only "Pay To" is used.
                attribute.put("transactionTitle", "Pay To " + item.getPayee().getNickName());
            } else {
                attribute.put("transactionTitle", "Pay To");
            }
            if (item.getPayee() != null && !BaseMethods.isNullOrEmptyString(item.getPayee().getConsumerAccountNo())) {
                String maskedCardNo = Methods.maskCardDigits(item.getPayee().getConsumerAccountNo());
                attribute.put("transactionDetail", maskedCardNo);
            }
            String status = BaseMethods.isNullOrEmptyString(item.getPaymentStatusDescription()) ? "" : item.getPaymentStatusDescription();
            attribute.put("$transStatus$", status);

            if (item.getAmount() != null) {
                attribute.put("transAmount", item.getAmount());
            }
            if (item.getPaymentId() != null) {
                attribute.put("transID", item.getPaymentId());
            }
            // The date is not null-checked here. A null date becomes the text "null" through
            // String.valueOf, which is not empty, so that text is stored.
            String postDate = BaseMethods.isNullOrEmptyString(String.valueOf(item.getActivityDate())) ? "" : String.valueOf(item.getActivityDate());
            attribute.put("postDate", postDate);

            // The same payee address is stored under both "location" and "mapLocation".
            if (item.getPayee() != null && item.getPayee().getAddress() != null) {
                attribute.put("location", item.getPayee().getAddress());
            }

            if (item.getPayee() != null && item.getPayee().getAddress() != null) {
                attribute.put("mapLocation", item.getPayee().getAddress());
            }
            String frequency = BaseMethods.isNullOrEmptyString(item.getFrequencyDescription()) ? "Default Frequency" : item.getFrequencyDescription();
            attribute.put("frequency", frequency);

            String payeeName = item.getPayee() == null || BaseMethods.isNullOrEmptyString(item.getPayee().getName()) ? "" : item.getPayee().getName();
            attribute.put("payeeName", payeeName);

            if (!BaseMethods.isNullOrEmptyString((String) item.getComments())) {
                attribute.put("comments", (String) item.getComments());
            }
            // The widget keeps this map as its tag for whatever reads that widget's tag.
            holderView.containerWdgt.getWidgetView().setTag(attribute);
        } else {
            // Captures the bind-time position. The item's expanded flag is read before the toggle
            // and flipped after the animation starts, so it records the state the row is moving
            // to.
            holderView.itemView.setOnClickListener(view -> {
                if (item.isExpanded()) {
                    collapsed(holderView);
                } else {
                    expand(holderView, position);
                }
                billPaymentTransactions.get(position).setExpanded(!billPaymentTransactions.get(position).isExpanded());
            });
        }
    }

    /**
     * Does nothing unless expand has stored a collapsed height in the tag. It animates from the
     * current height down to that stored height. Each frame hides the details and comment section,
     * and it restores the pay-to label's ellipsize and max lines only if both were captured.
     */
    private void collapsed(ViewItemHolder holderView) {
        if (holderView.llPaymentDetails.getTag() != null) {
            Animator.animate(holderView.llPaymentDetails).interpolator(new DecelerateInterpolator()).duration(300)
                    .custom((view, value) -> {
                        holderView.llPaymentDetails.setVisibility(View.GONE);
                        if (!BaseMethods.isNullOrEmptyString(ellipsize) && !BaseMethods.isNullOrEmptyString(maxLines)) {
                            holderView.txtPayTo.setEllipsize(TextEllipsize.getEnum(ellipsize));
                            // maxLines must parse as an integer, or this throws inside the
                            // animation callback.
                            holderView.txtPayTo.setMaxLines(Integer.parseInt(maxLines));
                        }
                        holderView.lnrCommentSection.setVisibility(View.GONE);
                        holderView.llPaymentDetails.getLayoutParams().height = (int) value;
                        holderView.llPaymentDetails.requestLayout();
                    }, holderView.llPaymentDetails.getHeight(), (Integer) holderView.llPaymentDetails.getTag())
                    .start();
        }
    }

    private void expand(ViewItemHolder holderView, int position) {
        // The current height is saved first so collapsed() later has a target to animate back to.
        int height = holderView.llPaymentDetails.getHeight();
        // remember the collapsed height so collapsed() can animate back to it
        holderView.llPaymentDetails.setTag(height);
        // Each frame sets the panel height, requests layout and makes the panel visible.
        Animator.animate(holderView.llPaymentDetails).interpolator(new DecelerateInterpolator()).duration(300).custom((view, value) -> {
            holderView.llPaymentDetails.getLayoutParams().height = (int) value;
            holderView.llPaymentDetails.requestLayout();
            holderView.llPaymentDetails.setVisibility(View.VISIBLE);
        }, height, holderView.llPaymentDetails.getHeight()).onStop(() -> {
            // Once the animation stops, WRAP_CONTENT lets the panel take its full content height
            // instead of the fixed animated value.
            holderView.llPaymentDetails.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holderView.llPaymentDetails.requestLayout();
            // The label's configured ellipsize and max lines are captured before they are cleared
            // below, so collapsed can put them back.
            if (holderView.txtPayTo.isPropertyConfigured(PropertyId.ELLIPSIZE.getPropertyId())) {
                ellipsize = holderView.txtPayTo.getPropertyValue(PropertyId.ELLIPSIZE.getPropertyId());
            }
            if (holderView.txtPayTo.isPropertyConfigured(PropertyId.MAX_LINES.getPropertyId())) {
                maxLines = holderView.txtPayTo.getPropertyValue(PropertyId.MAX_LINES.getPropertyId());
            }

            // A null ellipsize and an unlimited line count let the full pay-to text show while the
            // row is open.
            holderView.txtPayTo.setEllipsize(null);
            holderView.txtPayTo.setMaxLines(Integer.MAX_VALUE);
        }).start();
        // Only one row stays open. Opening a different position collapses the previous holder and
        // clears its item's expanded flag.
        if (lastOpenedMenuPosition != -1 && position != lastOpenedMenuPosition) {
            if (lastOpenedMenuHolder != null) {
                collapsed(lastOpenedMenuHolder);
                billPaymentTransactions.get(lastOpenedMenuPosition).setExpanded(false);
            }
        }
        lastOpenedMenuHolder = holderView;
        lastOpenedMenuPosition = position;
    }

    private void setListeners(ViewItemHolder holderView, final BillPaymentTransaction item) {
        holderView.btnRepeatTransaction.setOnClickListener(view -> startEditBillPayment(item));
    }

    /**
     * Opens the bill pay task with this transaction shared as "billPayment" and
     * "repeatTransaction" set to "true". The payee, if any, first gets the allowed card categories
     * passed to this adapter. Data is attached only when the resolved fragment is a ModuleContainer, but
     * the fragment is added on top either way.
     */
    private void startEditBillPayment(BillPaymentTransaction item) {
        DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
        dashboardMenuItem.setTaskId("m_BillPay");
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(context, dashboardMenuItem);
        if (fragment instanceof ModuleContainer) {
            ModuleContainer moduleContainer = ((ModuleContainer) fragment);
            moduleContainer.addData("repeatTransaction", "true");
            if (item.getPayee() != null)
                item.getPayee().setAlwdCardCat4CustomPayee(alwdCardCat4CustomPayee);
            moduleContainer.addSharedDataObj("billPayment", item);
        }
        baseFragment.addFragmentOnTopWithoutAnimation(fragment);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return billPaymentTransactions != null ? billPaymentTransactions.size() : 0;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    /**
     * Each bind overwrites the same keys, so after a full bind pass the cache and shared data hold
     * the last bound row's values.
     */
    private void addDataToCache(BillPaymentTransaction item) {
        CacheManager.getInstance().addWidgetData("currency_code", currencyCode);
        CacheManager.getInstance().addWidgetData("currency_symbol", currencySymbol);

        baseFragment.baseModuleCallBack.addWidgetSharedData("paymentId", item.getPaymentId());
        baseFragment.baseModuleCallBack.addWidgetSharedData("address", item.getPayee() != null ? item.getPayee().getAddress() : null);

        String status = (BaseMethods.isNullOrEmptyString(item.getPaymentStatusDescription())) ? "" : item.getPaymentStatusDescription();
        baseFragment.baseModuleCallBack.addWidgetSharedData("status", status);

        // String.valueOf turns a null amount into the text "null", which is not empty, so a null
        // amount is passed through as null. Only an empty string becomes "0.0".
        String amount = (BaseMethods.isNullOrEmptyString(String.valueOf(item.getAmount()))) ? "0.0" : item.getAmount();
        baseFragment.baseModuleCallBack.addWidgetSharedData("paymentAmount", amount);

        String freq = BaseMethods.isNullOrEmptyString(String.valueOf(item.getFrequencyDescription())) ? "Default Frequency" : item.getFrequencyDescription();
        baseFragment.baseModuleCallBack.addWidgetSharedData("frequency", freq);

        // A missing payee or an empty name gives "". A null name becomes the text "null", which
        // passes the check, so the null name itself is stored.
        String payeeName = item.getPayee() == null || BaseMethods.isNullOrEmptyString(String.valueOf(item.getPayee().getName())) ? "" : item.getPayee().getName();
        baseFragment.baseModuleCallBack.addWidgetSharedData("payeeName", payeeName);
    }

    /**
     * Holds the row's widgets. Most are taken out of their BaseWidgetView wrappers with
     * getWidgetView, but containerWdgt stays wrapped because onBindViewHolder checks and tags its
     * inner widget.
     */
    class ViewItemHolder extends BaseRecycleViewHolder {
        final LinearLayout llPaymentDetails;
        final LinearLayout llCardDynamicFields;
        final LinearLayout lnrCommentSection;
        final LinearLayout llMainContainer;
        final LabelWidget txtPayTo;
        final ButtonWidget btnRepeatTransaction;
        final LabelWidget txtMerchantName;
        final LabelWidget txtCardNo;
        final LabelWidget txtTransactionDate;
        final LabelWidget txtAmount;
        final LabelWidget txtComments;
        final BaseWidgetView containerWdgt;

        private ViewItemHolder(View itemView) {
            // The base holder receives the adapter's widget property map and fragment.
            super(itemView, BillPaymentActivityAdapter.this.appWidgetsProperties, BillPaymentActivityAdapter.this.baseFragment);
            btnRepeatTransaction = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnRepeatTransaction)).getWidgetView();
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
            containerWdgt = itemView.findViewById(R.id.containerWdgt);
        }
    }
}
