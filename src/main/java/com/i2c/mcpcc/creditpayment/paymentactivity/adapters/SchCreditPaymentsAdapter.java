/*
 * Binds a list of scheduled credit payments, or of check payments, into swipeable and expandable
 * RecyclerView rows. onCreateViewHolder inflates a row and ViewItemHolder caches its widgets.
 * onBindViewHolder expands or collapses the row from the item's expanded flag, fills the labels
 * through setData, and turns on swipe with edit and cancel actions only for non-check items with
 * status "S". The expanded and swiped flags live on the PaymentActivity items, so
 * changeStateOfItems edits the shared list and then rebinds every row. Edit opens a
 * ModuleContainer chosen from paymentType and amount basis, while cancel shows a dialog and hands
 * the work to the host fragment, which must then be a SchCreditPayments.
 */
package com.i2c.mcpcc.creditpayment.paymentactivity.adapters;

import android.animation.LayoutTransition;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.creditpayment.paymentactivity.fragments.SchCreditPayments;
import com.i2c.mcpcc.creditpayment.paymentactivity.model.PaymentActivity;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.view.swipeRecyclerView.SwipeLayout;
import com.i2c.mcpcc.view.swipeRecyclerView.adapters.RecyclerSwipeAdapter;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Extends the swipe adapter, which supplies mItemManger, closeAllItems and closeAllExcept; none of
 * these are declared in this class.
 */
public class SchCreditPaymentsAdapter extends RecyclerSwipeAdapter<SchCreditPaymentsAdapter.ViewItemHolder> {

    /**
     * Codes compared case-insensitively against paymentType. A one-time type shows the amount with
     * one status text. A recurring type hides the amount and lets editScheduledPayment choose a
     * task from the amount basis.
     */
    private static final String PAYMENT_TYPE_ONETIME = "T";
    private static final String PAYMENT_TYPE_RECURRING= "R";
    /**
     * Host fragment that supplies the activity, module callbacks and dialogs; cancelPayment casts
     * it to SchCreditPayments.
     */
    private final MCPBaseFragment baseFragment;
    /**
     * Widget properties handed to every ViewItemHolder through its base constructor.
     */
    private final Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Card whose currency code and symbol are used for amounts, and which is passed on to the edit
     * flow.
     */
    private final CardDao currentCard;
    private final LayoutInflater mLayoutInflater;
    /**
     * Stored by reference, so the expanded and swiped flags set here change the caller's items
     * too.
     */
    private final List<PaymentActivity> paymentActivityList;
    /**
     * Overwritten from the card on every setData call before setAmount reads it; it falls back to
     * "USD" when the card has none.
     */
    private String currencyCode;
    /**
     * When true, the edit and cancel buttons stay hidden, swipe is disabled, the status chip is
     * switched off and the check number is cached instead of the reference number.
     */
    private final boolean isCheckPayment;
    private final String paymentType;
    /**
     * Overwritten with currencyCode in setData; it falls back to "$".
     */
    private String currencySymbol;
    /**
     * Maps a payment status code to the background colour of the status chip. It is used only when
     * showSchedulePaymentStatus is on, and any code not listed keeps whatever background the chip
     * already had.
     */
    enum TransactionStatus{
        CANCELLED("C","#C64B31"),
        IN_PROGRESS("I","#348554"),
        SCHEDULED("S","#026AA2"),
        BLOCKED("K","#222222");


        private final String colorHex;
        private final String code;
        TransactionStatus(String code, String colorHex) {
            this.code = code;
            this.colorHex = colorHex;
        }

        public String getColorHex() {
            return colorHex;
        }

        public String getCode() {
            return code;
        }

    }
    /**
     * Property key read once, as the field below is initialised, when the adapter is built.
     */
    private static final String SHOW_STATUS_ON_SCHEDULED_PAYMENTS_CREDIT = "shw_sts_schpmt_crdt";
    // Set on the basis of the application property
    private boolean showSchedulePaymentStatus = "Y".equalsIgnoreCase(
            RoomDataBaseUtil.Companion.getAppProperty(SHOW_STATUS_ON_SCHEDULED_PAYMENTS_CREDIT));

    /**
     * A check-payment list forces showSchedulePaymentStatus off whatever the property says.
     * setHasStableIds makes the RecyclerView use getItemId.
     */
    public SchCreditPaymentsAdapter(MCPBaseFragment baseFragment, CardDao currentCard,
                                    List<PaymentActivity> paymentActivityList, Map<String, Map<String, String>> appWidgetsProperties
            , boolean isCheckPayment, String paymentType) {
        this.baseFragment = baseFragment;
        this.currentCard = currentCard;
        this.paymentActivityList = paymentActivityList;
        this.appWidgetsProperties = appWidgetsProperties;
        this.isCheckPayment = isCheckPayment;
        if (isCheckPayment){
            showSchedulePaymentStatus=false;
        }
        this.paymentType=paymentType;
        this.mLayoutInflater = LayoutInflater.from(baseFragment.activity);
        setHasStableIds(true);
    }

    /**
     * Runs in expand just before initializeFLVerifyScreen, putting the check number or the
     * reference number into widget shared data under a key that depends on isCheckPayment.
     */
    private void addDataToCache(PaymentActivity paymentActivity) {
        if (isCheckPayment){
            this.baseFragment.baseModuleCallBack.addWidgetSharedData(WidgetSource.PAYMENT_ACTIVITY_CHECK_NO.getValue(),
                    paymentActivity.getChequeNo());
        }else {
            this.baseFragment.baseModuleCallBack.addWidgetSharedData(WidgetSource.PAYMENT_ACTIVITY_REFNO.getValue(),
                    paymentActivity.getReferenceNumber());
        }
    }

    /**
     * The position is the one captured at bind time. On confirmation the item's swiped flag is
     * cleared first, then the host fragment cancels the payment at that index.
     */
    private void cancelPayment(int position) {
        baseFragment.moduleContainerCallback.showDialogVC("SchCreditPaymentCancelDialogue", new DialogCallback() {
            @Override
            public void onTextChange(String text) {
            }

            @Override
            public void onButtonClick(String buttonId, String value) {
                // "6" is the confirming button of the cancel dialogue
                if ("6".equals(buttonId)) {
                    paymentActivityList.get(position).setSwiped(false);
                    ((SchCreditPayments) baseFragment).cancelScheduledPayment(position);
                }
            }
        });

    }

    /**
     * Works as an accordion. With three items and item 1 expanded, a tap on item 2 expands item 2
     * and collapses items 1 and 3; a second tap on item 2 collapses it. Taps are ignored for
     * position -1 and while the item is swiped open. notifyDataSetChanged rebinds every row, so
     * expand or collapse runs again for each one.
     */
    private void changeStateOfItems(int position) {
        if (position > -1) {
            if (!paymentActivityList.get(position).isSwiped()) {
                for (int i = 0; i < paymentActivityList.size(); i++) {
                    if (i == position) {
                        boolean isExpand = paymentActivityList.get(i).isExpanded();
                        paymentActivityList.get(i).setExpanded(!isExpand);
                    } else {
                        paymentActivityList.get(i).setExpanded(false);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Hides the detail panels and allows swiping again. onBindViewHolder later sets swipe on or
     * off again from the payment status.
     */
    private void collapse(ViewItemHolder holder) {
        holder.llTransferDetails.setVisibility(View.GONE);
        holder.llCardDynamicFields.setVisibility(View.GONE);
        holder.schCreditPaymentsSwipeLayout.setSwipeEnabled(true);
    }

    /**
     * Picks the task from paymentType and amount basis. For example, type "R" with basis "F" gives
     * m_AutoPay, and type "T" gives m_CrMakePayment whatever the basis. Any other combination
     * leaves taskId empty and nothing happens. The target screen is opened only when the returned
     * fragment is a ModuleContainer, and it receives edit-mode flags, the transaction id, the
     * payment model and the card.
     */
    private void editScheduledPayment(int position) {
        String taskId = "";
        if (PAYMENT_TYPE_ONETIME.equalsIgnoreCase(paymentType)) {
            taskId = "m_CrMakePayment";
        } else if (PAYMENT_TYPE_RECURRING.equalsIgnoreCase(paymentType)){
            String amountBasis = paymentActivityList.get(position).getAmountBasis();
            if ("A".equalsIgnoreCase(amountBasis) || "L".equalsIgnoreCase(amountBasis)) {
                taskId = "m_SmartPay"; // Smart pay
            } else if ("C".equalsIgnoreCase(amountBasis) || "S".equalsIgnoreCase(amountBasis) || "M".equalsIgnoreCase(amountBasis) || "F".equalsIgnoreCase(amountBasis)) {
                taskId = "m_AutoPay"; // Auto pay
            }
        }
        if (!BaseMethods.isNullOrEmptyString(taskId)) {
            // This local baseFragment hides the field; this.baseFragment still means the host
            // fragment.
            BaseFragment baseFragment = BaseMethods.getFragmentForTaskId(this.baseFragment.getContext(), taskId, false);
            if (baseFragment instanceof ModuleContainer) {
                // For a one-time payment edit, MakePaymentSummary is put on the container's
                // removal list before it is shown.
                if (taskId.equalsIgnoreCase("m_CrMakePayment")) {
                    List<String> ids = new ArrayList<>();
                    ids.add("MakePaymentSummary");
                    ((ModuleContainer) baseFragment).setToRemoveVcIdList(ids);
                }
                ModuleContainer moduleContainer = ((ModuleContainer) baseFragment);
                moduleContainer.addData("EditMode", "Y");
                moduleContainer.addData("PaymentActivity", "Y");
                moduleContainer.addData("transId", paymentActivityList.get(position).getTransId());
                moduleContainer.addSharedDataObj("PaymentActivityModel", paymentActivityList.get(position));
                moduleContainer.addSharedDataObj("CardDao", currentCard);
                this.baseFragment.addFragmentOnTopWithFadeAnimation(baseFragment);
            }
        }
    }

    /**
     * An expanded row cannot be swiped. If it was swiped open, the flag is cleared and all rows
     * are closed. Inline edit and cancel appear only for non-check items with status "S", and only
     * then is hideVerify false. addDataToCache must run before initializeFLVerifyScreen.
     */
    private void expand(ViewItemHolder holder, PaymentActivity paymentActivity) {
        holder.llTransferDetails.setVisibility(View.VISIBLE);
        holder.llCardDynamicFields.setVisibility(View.VISIBLE);
        holder.schCreditPaymentsSwipeLayout.setSwipeEnabled(false);
        if (paymentActivity.isSwiped()) {
            paymentActivity.setSwiped(false);
            closeAllItems();
        }
        boolean hideVerify = true;
        if (isCheckPayment || BaseMethods.isNullOrEmptyString(paymentActivity.getStatus())
                || !"S".equalsIgnoreCase(paymentActivity.getStatus())) {
            holder.btnEditSchedule.setVisibility(View.GONE);
            holder.btnCancelSchedule.setVisibility(View.GONE);
        } else {
            holder.btnEditSchedule.setVisibility(View.VISIBLE);
            holder.btnCancelSchedule.setVisibility(View.VISIBLE);
            hideVerify = false;
        }
        addDataToCache(paymentActivity);
        baseFragment.initializeFLVerifyScreen(holder.llCardDynamicFields, hideVerify, 1);
    }

    /**
     * Returns 0 for a null list, so an adapter built without data shows nothing.
     */
    @Override
    public int getItemCount() {
        if (paymentActivityList != null) {
            return paymentActivityList.size();
        }
        return 0;
    }

    /**
     * The item's hashCode serves as the stable id; position must be within the list.
     */
    @Override
    public long getItemId(int position) {
        if (paymentActivityList != null) {
            return paymentActivityList.get(position).hashCode();
        }
        return 0;
    }

    /**
     * Every row uses the same swipe layout id, whatever the position.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.schCreditPaymentsSwipeLayout;
    }

    /**
     * When showAmount is true, amount must not be null, since toString is called on it; the type
     * label then gets applyProperties. When hidden, the amount label is GONE and the type label
     * gets a fixed margin string instead.
     */
    private void setAmount(LabelWidget amountTypeLbl, LabelWidget amountLbl, Double amount, boolean showAmount) {
        if (showAmount) {
            amountLbl.setVisibility(View.VISIBLE);
            amountLbl.setAmountText(currencyCode, currencySymbol, amount.toString());
            amountTypeLbl.applyProperties();
        } else {
            amountLbl.setVisibility(View.GONE);
            amountTypeLbl.applyMargins("0,0,21,0");
        }
    }

    /**
     * Runs after setPaymentLabels, so it overrides that method's text. The basis is upper-cased,
     * so "l" and "L" match alike. Only "F", and "A"/"L" with an amount above 0, show the amount.
     * For example, basis "l" with amount 0.0 on a recurring list shows message 11265 for the type,
     * and the status label gets message 11230 in the smartpay colour. An unknown basis leaves the
     * labels unchanged.
     */
    private void setAmountLabels(LabelWidget widget, LabelWidget transactionStatus, LabelWidget labelWidgetAmount, String amountBasis, Double amount) {
        switch (amountBasis.toUpperCase(BaseConstants.Values.LOCALE)) {
            case "C":
            case "O":
                widget.setText(BaseMethods.getMessages(baseFragment.activity, "11265"));
                break;

            case "S":
                widget.setText(BaseMethods.getMessages(baseFragment.activity, "10264"));
                break;

            case "M":
                widget.setText(BaseMethods.getMessages(baseFragment.activity, "11189"));
                break;

            case "F":
                setAmount(widget, labelWidgetAmount, amount, true);
                widget.setText(BaseMethods.getMessages(baseFragment.activity, "11266"));
                break;

            case "A":
            case "L":
                if (amount > 0) {
                    // Values > 0 means set amount selected
                    setAmount(widget, labelWidgetAmount, amount, true);
                    widget.setText(BaseMethods.getMessages(baseFragment.activity, "11266"));
                } else {
                    // Value <= 0 means current Amount selected
                    widget.setText(BaseMethods.getMessages(baseFragment.activity, "11265"));
                }

                // Only non-one-time lists replace the status text and colour for these bases.
                if (!PAYMENT_TYPE_ONETIME.equalsIgnoreCase(paymentType)) {
                    transactionStatus.setText(BaseMethods.getMessages(baseFragment.activity, "11230").toUpperCase(BaseConstants.Values.LOCALE));
                    setLabelColor(transactionStatus, R.color.smartpay_lbl);
                }
                break;
            default:
        }
    }

    /**
     * The text is cleared first, so a code not listed here leaves the label empty. Codes are
     * compared case-insensitively, and the caller has already rejected a null status.
     */
    private void setCheckPaymentStatus(LabelWidget widget,String checkPaymentStatus ) {
            widget.setText("");
            if (checkPaymentStatus.equalsIgnoreCase("B")){
                widget.setText(BaseMethods.getMessages(baseFragment.activity,"11430"));
                setLabelColor(widget,R.color.status_red);
            }else if (checkPaymentStatus.equalsIgnoreCase("C")){
                widget.setText(BaseMethods.getMessages(baseFragment.activity,"11431"));
                setLabelColor(widget,R.color.status_green);
            }else if (checkPaymentStatus.equalsIgnoreCase("D")){
                widget.setText(BaseMethods.getMessages(baseFragment.activity,"11432"));
                setLabelColor(widget,R.color.status_blue);
            }else if (checkPaymentStatus.equalsIgnoreCase("F")){
                widget.setText(BaseMethods.getMessages(baseFragment.activity,"11433"));
                setLabelColor(widget,R.color.status_red);
            }else if (checkPaymentStatus.equalsIgnoreCase("L")){
                widget.setText(BaseMethods.getMessages(baseFragment.activity,"11434"));
                setLabelColor(widget,R.color.status_green);
            }else if (checkPaymentStatus.equalsIgnoreCase("P")){
                widget.setText(BaseMethods.getMessages(baseFragment.activity,"11435"));
                setLabelColor(widget,R.color.status_green);
            }else if (checkPaymentStatus.equalsIgnoreCase("S")){
                widget.setText(BaseMethods.getMessages(baseFragment.activity,"11436"));
                setLabelColor(widget,R.color.status_blue);
            }else if (checkPaymentStatus.equalsIgnoreCase("U")){
                widget.setText(BaseMethods.getMessages(baseFragment.activity,"11437"));
                setLabelColor(widget,R.color.status_blue);
            }
    }

    /**
     * Order matters: the currency fields are set first because setAmount reads them,
     * setPaymentLabels runs before setAmountLabels so the latter can override it, and the
     * check-payment status comes after both. Which label receives the status text depends on
     * showSchedulePaymentStatus.
     */
    private void setData(ViewItemHolder holder, PaymentActivity paymentActivity, CardDao card) {
        if (holder == null) {
            return;
        }
        currencyCode = BaseMethods.isNullOrEmptyString(card.getCurrencyCode()) ? "USD" : card.getCurrencyCode();
        currencySymbol = BaseMethods.isNullOrEmptyString(card.getCurrencySymbol()) ? "$" : card.getCurrencySymbol();

        holder.txtAccount.setText(paymentActivity.getBank());

        if (BaseMethods.isNullOrEmptyString(paymentActivity.getPaymentDate())) {
            setViewVisibility(holder.txtTransactionDate, View.GONE);

        } else {
            setViewVisibility(holder.txtTransactionDate, View.VISIBLE);
            holder.txtTransactionDate.setText(Methods.formatDateLong(paymentActivity.getPaymentDate(), baseFragment.getContext()), true);
        }

        // With the status chip on, the payment type text goes to transactionPaymentType and
        // txtTransactionStatus is hidden; with it off, the reverse.
        holder.txtTransactionStatus.setVisibility(showSchedulePaymentStatus ? View.GONE : View.VISIBLE);
        holder.transactionPaymentType.setVisibility(showSchedulePaymentStatus ? View.VISIBLE : View.GONE);

        setPaymentLabels(holder.txtAmountType, showSchedulePaymentStatus ? holder.transactionPaymentType : holder.txtTransactionStatus,
                holder.txtAmount, paymentActivity.getAmount());

        // A null basis hides the amount type label rather than leaving earlier text in it.
        if (paymentActivity.getAmountBasis() != null) {
            setAmountLabels(holder.txtAmountType, showSchedulePaymentStatus ? holder.transactionPaymentType :
                            holder.txtTransactionStatus,
                    holder.txtAmount, paymentActivity.getAmountBasis(), paymentActivity.getAmount());
        } else {
            holder.txtAmountType.setVisibility(View.GONE);
        }

        // Check payments with a status get the check status text and have the amount text written
        // again; a null amount would fail in toString here.
        if (isCheckPayment) {
            if (paymentActivity.getStatus() != null) {
                setCheckPaymentStatus(showSchedulePaymentStatus ? holder.transactionPaymentType :
                                holder.txtTransactionStatus, paymentActivity.getStatus()
                );
                holder.txtAmount.setAmountText(currencyCode, currencySymbol, paymentActivity.getAmount().toString());
            }
        }

        // The chip is shown only when both the status code and its description are present. Its
        // text is the upper-cased description, and the date and amount type labels get fixed
        // margin strings alongside it.
        if (showSchedulePaymentStatus){
            if(!BaseMethods.isNullOrEmptyString(paymentActivity.getStatus()) && !BaseMethods.isNullOrEmptyString(paymentActivity.getStatusDescription())){
                if (TransactionStatus.CANCELLED.getCode().equalsIgnoreCase(paymentActivity.getStatus())){
                    holder.transactionStatus.setBackGroundColor(TransactionStatus.CANCELLED.getColorHex());
                }else if (TransactionStatus.IN_PROGRESS.getCode().equalsIgnoreCase(paymentActivity.getStatus())){
                    holder.transactionStatus.setBackGroundColor(TransactionStatus.IN_PROGRESS.getColorHex());
                }else if (TransactionStatus.SCHEDULED.getCode().equalsIgnoreCase(paymentActivity.getStatus())){
                    holder.transactionStatus.setBackGroundColor(TransactionStatus.SCHEDULED.getColorHex());
                }else if (TransactionStatus.BLOCKED.getCode().equalsIgnoreCase(paymentActivity.getStatus())){
                    holder.transactionStatus.setBackGroundColor(TransactionStatus.BLOCKED.getColorHex());
                }
                holder.transactionStatus.setText(paymentActivity.getStatusDescription().toUpperCase(BaseConstants.Values.LOCALE));
                holder.transactionStatus.setVisibility(View.VISIBLE);
                holder.txtTransactionDate.applyMargins("21,2,0,14");
                holder.txtAmountType.applyMargins("0,5,21,11");
            }
        }
    }

    /**
     * Context.getColor needs API 23 (M); on older devices the label keeps its current text colour.
     */
    private void setLabelColor(LabelWidget widget, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            widget.setTextColor(this.baseFragment.activity.getColor(color));
        }
    }

    /**
     * One-time payments show the amount and message 11017 in the orange status colour. Every other
     * type hides the amount and shows message 11226 in the autopay colour.
     */
    private void setPaymentLabels(LabelWidget widget, LabelWidget labelWidgetStatus, LabelWidget labelWidgetAmount, Double amount) {
        if(PAYMENT_TYPE_ONETIME.equalsIgnoreCase(paymentType)) {
            setAmount(widget, labelWidgetAmount, amount, true);
            labelWidgetStatus.setText(BaseMethods.getMessages(baseFragment.activity, "11017").toUpperCase(BaseConstants.Values.LOCALE));
            setLabelColor(labelWidgetStatus, R.color.status_orange);
        }
        else {
            setAmount(widget, labelWidgetAmount, amount, false);
            labelWidgetStatus.setText(BaseMethods.getMessages(baseFragment.activity, "11226").toUpperCase(BaseConstants.Values.LOCALE));
            setLabelColor(labelWidgetStatus, R.color.autopay_lbl);
        }
    }

    private void setViewVisibility(LabelWidget txtTransactionDate, int vis) {
        txtTransactionDate.setVisibility(vis);
    }

    @NonNull
    @Override
    public ViewItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = mLayoutInflater.inflate(R.layout.item_sch_credit_payments, parent, false);
        return new ViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewItemHolder holder, int position) {
        PaymentActivity paymentActivity = paymentActivityList.get(position);
        holder.containerWdgt.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        if (paymentActivity.isExpanded()) {
            expand(holder, paymentActivity);
        } else {
            collapse(holder);
        }
        setData(holder, paymentActivity, currentCard);
        // A tap on the row surface toggles expansion; a tap on the swipe layout itself closes any
        // open rows.
        holder.schCreditPaymentsSwipeLayout.getSurfaceView().setOnClickListener(view -> changeStateOfItems(position));
        holder.schCreditPaymentsSwipeLayout.setOnClickListener(view -> closeAllItems());
        // Only non-check items with status "S" can be swiped to reveal edit and cancel; the else
        // branch turns swipe off so a recycled row does not keep it.
        if (!isCheckPayment && !BaseMethods.isNullOrEmptyString(paymentActivity.getStatus())
                && "S".equalsIgnoreCase(paymentActivity.getStatus())) {
            holder.schCreditPaymentsSwipeLayout.setSwipeEnabled(true);
            holder.btnEditSwipe.setVisibility(View.VISIBLE);
            holder.btnCancelSwipe.setVisibility(View.VISIBLE);
            holder.schCreditPaymentsSwipeLayout.setVisibility(View.VISIBLE);
            holder.schCreditPaymentsSwipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // The action layout is pulled out from the right edge as the surface slides.
            holder.schCreditPaymentsSwipeLayout.addDrag(SwipeLayout.SwipeDirection.Right, holder.schCreditPaymentsSwipeLayout.findViewById(R.id.actionLayout));
            holder.schCreditPaymentsSwipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onClose(SwipeLayout swipeLayout) {
                    paymentActivity.setSwiped(false);
                }

                @Override
                public void onStartOpen(SwipeLayout layout) {
                    //no-op
                }

                // An expanded row is never marked swiped. Otherwise the row is marked and every
                // other open row is closed, so one row at most is open.
                @Override
                public void onOpen(SwipeLayout layout) {
                    if (!paymentActivity.isExpanded()) {
                        paymentActivity.setSwiped(true);
                        closeAllExcept(layout);
                    }
                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                    //no-op
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                    //no-op
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                    //no-op
                }
            });

            // The swipe buttons and the expanded-row buttons lead to the same edit and cancel
            // actions; the swipe cancel also closes all rows.
            holder.btnEditSwipe.setOnClickListener(view -> editScheduledPayment(position));
            holder.btnCancelSwipe.setOnClickListener(view -> {
                cancelPayment(position);
                closeAllItems();
            });

            holder.btnEditSchedule.setOnClickListener(view -> editScheduledPayment(position));
            holder.btnCancelSchedule.setOnClickListener(view -> cancelPayment(position));

        } else {
            holder.schCreditPaymentsSwipeLayout.setSwipeEnabled(false);
        }

        // Hands the row and its position to the base adapter's item manager.
        mItemManger.bind(holder.itemView, position);
    }


    /**
     * Inner class so that it can pass the adapter's appWidgetsProperties to its base class. Each
     * LabelWidget and ButtonWidget is unwrapped from its BaseWidgetView with getWidgetView; the
     * layouts and the swipe layout are used directly.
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
        final ButtonWidget btnEditSchedule;
        final ButtonWidget btnCancelSchedule;
        final ButtonWidget btnEditSwipe;
        final ButtonWidget btnCancelSwipe;
        final SwipeLayout schCreditPaymentsSwipeLayout;
        final LabelWidget transactionPaymentType;
        final LabelWidget transactionStatus;


        /**
         * Every id looked up here must exist in item_sch_credit_payments and wrap the widget type
         * it is cast to, or the cast fails when the row is created.
         */
        private ViewItemHolder(@NonNull View itemView) {
            super(itemView, SchCreditPaymentsAdapter.this.appWidgetsProperties);

            this.txtAccount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtAccount)).getWidgetView();
            this.txtTransactionStatus = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtTransactionStatus)).getWidgetView();
            this.txtTransactionDate = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtTransactionDate)).getWidgetView();
            this.txtAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtAmount)).getWidgetView();
            this.txtAmountType = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtAmountType)).getWidgetView();
            this.llTransferDetails = itemView.findViewById(R.id.llTransferDetails);
            this.llCardDynamicFields = itemView.findViewById(R.id.llCardDynamicFields);
            this.containerWdgt = itemView.findViewById(R.id.containerWdgt);
            this.btnEditSchedule = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnEditSchedule)).getWidgetView();
            this.btnCancelSchedule = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnCancelSchedule)).getWidgetView();
            this.btnEditSwipe = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.actionLayoutEditBtn)).getWidgetView();
            this.btnCancelSwipe = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.actionLayoutCancelBtn)).getWidgetView();
            this.schCreditPaymentsSwipeLayout = itemView.findViewById(R.id.schCreditPaymentsSwipeLayout);
            this.transactionPaymentType = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.transactionPaymentType)).getWidgetView();
            this.transactionStatus = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.transactionStatus)).getWidgetView();
        }
    }


}
