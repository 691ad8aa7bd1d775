/*
 * Binds a list of PaymentActivity records to RecyclerView rows, each showing bank, status, date,
 * amount and an amount-basis label above a collapsible detail area. Expansion state lives in each
 * PaymentActivity's own expanded flag, so it survives scrolling and rebinding. A row tap sets that
 * flag on the tapped item, clears it on every other item and rebinds the whole list, so at most
 * one row is expanded. Binding an expanded row first writes its cheque or reference number into
 * the fragment's widget shared data, then has the fragment build dynamic fields into that row. The
 * isCheckPayment flag picks which number is cached and which status-letter table is used.
 */
package com.i2c.mcpcc.creditpayment.paymentactivity.adapters;

import android.animation.LayoutTransition;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.creditpayment.paymentactivity.model.PaymentActivity;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class CreditPaymentActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies the context for inflation, the activity for messages and colours, the module
     * callback for shared data, and the builder of each expanded row's dynamic fields.
     */
    private final MCPBaseFragment baseFragment;
    private final CardDao currentCard;
    private final List<PaymentActivity> paymentActivityList;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * True selects the cheque-number cache key and the eight-letter status table; false selects
     * the reference-number key and the two-letter table.
     */
    private final boolean isCheckPayment;

    public CreditPaymentActivityAdapter(MCPBaseFragment baseFragment, CardDao currentCard,
                                        List<PaymentActivity> paymentActivityList,
                                        Map<String, Map<String, String>> appWidgetProperties, boolean isCheckPayment) {
        this.baseFragment = baseFragment;
        this.currentCard = currentCard;
        this.paymentActivityList = paymentActivityList;
        this.appWidgetsProperties = appWidgetProperties;
        this.isCheckPayment = isCheckPayment;
    }

    /**
     * The stored value sits under a fixed WidgetSource key, so each expanded bind overwrites the
     * previous row's value rather than adding to it.
     */
    private void addDataToCache(PaymentActivity paymentActivity) {
        if (isCheckPayment) {
            baseFragment.baseModuleCallBack.addWidgetSharedData(
                    WidgetSource.PAYMENT_ACTIVITY_CHECK_NO.getValue(),
                    paymentActivity.getChequeNo());
        } else {
            baseFragment.baseModuleCallBack.addWidgetSharedData(
                    WidgetSource.PAYMENT_ACTIVITY_REFNO.getValue(),
                    paymentActivity.getReferenceNumber());
        }
    }

    /**
     * Example with three rows where row 1 is expanded: tapping row 1 leaves all three collapsed,
     * while tapping row 2 expands row 2 and collapses row 1. The full notifyDataSetChanged rebinds
     * every visible row, so each holder redraws from its item's flag.
     */
    private void changeStateOfItems(int pos) {
        for (int i = 0; i < paymentActivityList.size(); i++) {
            if (i == pos) {
                boolean expanded = paymentActivityList.get(i).isExpanded();
                paymentActivityList.get(i).setExpanded(!expanded);
            } else paymentActivityList.get(i).setExpanded(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Both detail areas must be hidden explicitly, because a recycled holder may still show the
     * expanded layout of the row it last displayed.
     */
    private void collapse(ViewItemHolder holder) {
        holder.llTransferDetails.setVisibility(View.GONE);
        holder.llCardDynamicFields.setVisibility(View.GONE);
    }

    /**
     * The cache write comes before initializeFLVerifyScreen so the shared data holds this row's
     * number when the fragment fills the container. Fields are rebuilt on every bind while the row
     * stays expanded.
     */
    private void expand(final ViewItemHolder holder, PaymentActivity paymentActivity) {
        holder.llTransferDetails.setVisibility(View.VISIBLE);
        holder.llCardDynamicFields.setVisibility(View.VISIBLE);

        addDataToCache(paymentActivity);
        baseFragment.initializeFLVerifyScreen(holder.llCardDynamicFields, true, 1);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never asked for an index.
        if (paymentActivityList != null)
            return paymentActivityList.size();
        return 0;
    }

    /**
     * Comparison is exact and case-sensitive. F and A share one message, and a code outside the
     * six listed sets no text.
     */
    private void setAmountType(LabelWidget txtAmountType, String amountBasis) {
        switch (amountBasis) {
            case "C":
                txtAmountType.setText(BaseMethods.getMessages(baseFragment.activity,
                        "11265"));
                break;
            case "S":
                txtAmountType.setText(BaseMethods.getMessages(baseFragment.activity,
                        "10264"));
                break;
            case "M":
                txtAmountType.setText(BaseMethods.getMessages(baseFragment.activity,
                        "11189"));
                break;
            case "F":
            case "A":
                txtAmountType.setText(BaseMethods.getMessages(baseFragment.activity,
                        "11266"));
                break;
            case "L":
                txtAmountType.setText(BaseMethods.getMessages(baseFragment.activity,
                        "11377"));
                break;
        }
    }

    /**
     * Letters match case-insensitively. Each of the eight sets both a message and a colour, while
     * any other letter leaves the label's text and colour as they were. The caller guarantees
     * status is non-null.
     */
    private void setCheckPaymentStatus(LabelWidget txtStatus, String status) {
        if (status.equalsIgnoreCase("B")) {
            txtStatus.setText(BaseMethods.getMessages(baseFragment.activity,
                    "11430"));
            setLabelColor(txtStatus, R.color.status_red);
        } else if (status.equalsIgnoreCase("C")) {
            txtStatus.setText(BaseMethods.getMessages(baseFragment.activity,
                    "11431"));
            setLabelColor(txtStatus, R.color.status_green);
        } else if (status.equalsIgnoreCase("D")) {
            txtStatus.setText(BaseMethods.getMessages(baseFragment.activity,
                    "11432"));
            setLabelColor(txtStatus, R.color.status_blue);
        } else if (status.equalsIgnoreCase("F")) {
            txtStatus.setText(BaseMethods.getMessages(baseFragment.activity,
                    "11433"));
            setLabelColor(txtStatus, R.color.status_red);
        } else if (status.equalsIgnoreCase("L")) {
            txtStatus.setText(BaseMethods.getMessages(baseFragment.activity,
                    "11434"));
            setLabelColor(txtStatus, R.color.status_green);
        } else if (status.equalsIgnoreCase("P")) {
            txtStatus.setText(BaseMethods.getMessages(baseFragment.activity,
                    "11435"));
            setLabelColor(txtStatus, R.color.status_green);
        } else if (status.equalsIgnoreCase("S")) {
            txtStatus.setText(BaseMethods.getMessages(baseFragment.activity,
                    "11436"));
            setLabelColor(txtStatus, R.color.status_blue);
        } else if (status.equalsIgnoreCase("U")) {
            txtStatus.setText(BaseMethods.getMessages(baseFragment.activity,
                    "11437"));
            setLabelColor(txtStatus, R.color.status_blue);
        }
    }

    private void setData(ViewItemHolder holder, PaymentActivity paymentActivity,
                         CardDao currentCard) {
        // A card with no currency code or symbol falls back to USD and $ so the amount label
        // always has both values.
        String currencyCode = BaseMethods.isNullOrEmptyString(currentCard.getCurrencyCode()) ? "USD" : currentCard.getCurrencyCode();
        String currencySymbol = BaseMethods.isNullOrEmptyString(currentCard.getCurrencySymbol()) ? "$" : currentCard.getCurrencySymbol();

        holder.txtAccount.setText(paymentActivity.getBank()); // set bank name

        // A null status skips both tables and leaves the status label untouched.
        if (paymentActivity.getStatus() != null) {
            if (isCheckPayment)
                setCheckPaymentStatus(holder.txtTransactionStatus, paymentActivity.getStatus());
            else setPaymentStatus(holder.txtTransactionStatus, paymentActivity.getStatus());
        }

        // The date label is set to VISIBLE explicitly in the else branch because a recycled holder
        // may have been hidden by an earlier row with no date.
        if (BaseMethods.isNullOrEmptyString(paymentActivity.getPaymentDate())) {
            // hide date
            setViewVisibility(holder.txtTransactionDate, View.GONE);
        } else {
            setViewVisibility(holder.txtTransactionDate, View.VISIBLE);
            String paymentDate = Methods.formatDateLong(paymentActivity.getPaymentDate(), baseFragment.getContext());
            holder.txtTransactionDate.setText(paymentDate, true);
        }

        holder.txtAmount.setAmountText(currencyCode, currencySymbol, paymentActivity.getAmount().toString());

        // Without this null check the switch in setAmountType would throw on a null string.
        if (paymentActivity.getAmountBasis() != null) {
            setAmountType(holder.txtAmountType,
                    paymentActivity.getAmountBasis());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderObject, final int position) {
        final ViewItemHolder holder = (ViewItemHolder) holderObject;
        final PaymentActivity paymentActivity = paymentActivityList.get(position);

        // The container must already carry a LayoutTransition from its layout. Enabling CHANGING
        // lets it animate its own size when the detail areas switch between GONE and VISIBLE.
        holder.containerWdgt.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        // Visibility and the dynamic fields are settled before the labels are filled.
        if (paymentActivity.isExpanded()) {
            expand(holder, paymentActivity);
        } else {
            collapse(holder);
        }

        setData(holder, paymentActivity, currentCard);

        // The listener captures the position passed at bind time and toggles the row at that
        // index.
        holder.itemView.setOnClickListener(view -> changeStateOfItems(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.item_payment_activity, parent, false);
        return new ViewItemHolder(view);
    }

    /**
     * Context.getColor exists only from API 23 (M), so on older devices the label text changes but
     * its colour does not.
     */
    private void setLabelColor(LabelWidget txtStatus, int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            txtStatus.setTextColor(baseFragment.activity.getColor(colorId));
    }

    /**
     * Only P and F are recognised here, matched case-insensitively. Other letters leave the label
     * unchanged.
     */
    private void setPaymentStatus(LabelWidget txtStatus, String status) {
        if (status.equalsIgnoreCase("P")) {
            txtStatus.setText(BaseMethods.getMessages(baseFragment.activity,
                    "11371"));
            setLabelColor(txtStatus, R.color.transfer_status_success);
        } else if (status.equalsIgnoreCase("F")) {
            txtStatus.setText(BaseMethods.getMessages(baseFragment.activity,
                    "10356"));
            setLabelColor(txtStatus, R.color.transfer_status_failed);
        }
    }

    private void setViewVisibility(LabelWidget wdgt, int visibility) {
        wdgt.setVisibility(visibility);
    }

    /**
     * Caches the row's widgets once per inflated view so binding does no view lookups.
     */
    class ViewItemHolder extends BaseRecycleViewHolder {

        final LabelWidget txtAccount;
        final LabelWidget txtTransactionStatus;
        final LabelWidget txtTransactionDate;
        final LabelWidget txtAmount;
        final LabelWidget txtAmountType;

        final LinearLayout llTransferDetails;
        final LinearLayout llCardDynamicFields;

        final BaseWidgetView containerWdgt;

        private ViewItemHolder(View view) {
            // The widget properties map goes to the base holder, which receives it for every row
            // this adapter creates.
            super(view, appWidgetsProperties);

            // Each label id resolves to a BaseWidgetView wrapper, and getWidgetView unwraps the
            // LabelWidget inside it. The two layouts and the container are plain lookups.
            txtAccount = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.txtAccount)).getWidgetView();
            txtTransactionStatus = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.txtTransactionStatus)).getWidgetView();
            txtTransactionDate = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.txtTransactionDate)).getWidgetView();
            txtAmount = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.txtAmount)).getWidgetView();
            txtAmountType = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.txtAmountType)).getWidgetView();
            llTransferDetails = (LinearLayout) view.findViewById(R.id.llTransferDetails);
            llCardDynamicFields = (LinearLayout) view.findViewById(R.id.llCardDynamicFields);
            containerWdgt = (BaseWidgetView) view.findViewById(R.id.containerWdgt);
        }
    }
}
