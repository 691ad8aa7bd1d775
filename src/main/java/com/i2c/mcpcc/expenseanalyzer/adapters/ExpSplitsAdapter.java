/*
 * Shows a split transaction screen as a recycler list with three kinds of row: a header for the
 * parent transaction, swipeable split rows and a footer. getItemViewType turns each item's row
 * type into a code, onCreateViewHolder inflates the layout and holder for that code, and
 * onBindViewHolder sends each holder to setExpenseView, setSplitsView or setFooterView. Row
 * actions go back to the owning SplitTransactionDetail fragment or to the ExpenseAnalyzerCallback,
 * and the split and edit actions first write amount limits into the CacheManager widget data. Each
 * split's open or closed state is kept on its ExpenseSplit model inside dataList, so every rebind
 * reads that state back.
 */
package com.i2c.mcpcc.expenseanalyzer.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.expenseanalyzer.fragments.SplitTransactionDetail;
import com.i2c.mcpcc.expenseanalyzer.models.CategoryTransaction;
import com.i2c.mcpcc.expenseanalyzer.models.ExpenseConfigMap;
import com.i2c.mcpcc.expenseanalyzer.models.ExpenseSplit;
import com.i2c.mcpcc.expenseanalyzer.splitcallback.ExpenseAnalyzerCallback;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.view.swipeRecyclerView.SwipeLayout;
import com.i2c.mcpcc.view.swipeRecyclerView.adapters.RecyclerSwipeAdapter;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

/**
 * Extends RecyclerSwipeAdapter, which supplies the closeAllItems and closeAllExcept calls used
 * below and finds each row's swipe layout through getSwipeLayoutResourceId.
 */
public class ExpSplitsAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {


    /**
     * Ordered rows of header, split and footer items; replaced by updateDataList, and
     * unSwipeAllExcept changes the split flags inside it.
     */
    private List<SplitTransactionDetail.ExpenseDetailItem> dataList;
    /**
     * Passed to the header and footer holders, and sorted for the dynamic widgets in the header.
     */
    private final Map<String, Map<String, String>> appWidgetProps;
    /**
     * Supplies context, activity, shared-data callbacks, the current card, and the receipt, split
     * and unsplit actions.
     */
    private final SplitTransactionDetail confirmationFragment;
    private final ExpenseAnalyzerCallback expenseAnalyzerCallback;
    private final Context mContext;
    /**
     * Loaded on the first attachment bind and reused by every later bind of this adapter.
     */
    private Map<String, Map<String, String>> splitTranAttachmentWgtProps;

    public ExpSplitsAdapter(Context mContext, List<SplitTransactionDetail.ExpenseDetailItem> dataList,
                            Map<String, Map<String, String>> appWidgetProps, SplitTransactionDetail fragment, ExpenseAnalyzerCallback expenseAnalyzerCallback) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.appWidgetProps = appWidgetProps;
        this.confirmationFragment = fragment;
        this.expenseAnalyzerCallback = expenseAnalyzerCallback;
    }

    /**
     * Builds a new attachment row on each header bind and puts it in the holder's container;
     * removeAllViews runs first so repeated binds do not stack copies.
     */
    private void addAttachmentView(ExpenseViewHolder holder) {
        // The properties come from the database on the first call only, because the field stays
        // set afterwards.
        if (splitTranAttachmentWgtProps == null) {
            Map<String, Map<String, String>> serverVCProps = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("SplitAttachmentView");
            splitTranAttachmentWgtProps = serverVCProps;
        }
        // Inflated without a parent, so its layout params are settled when it is added to
        // llAttachmentView.
        ViewGroup vwAttachment = (ViewGroup) LayoutInflater.from(confirmationFragment.getContext()).inflate(R.layout.item_exp_attachment_view, null);
        BaseMethods.assignWidgetProperties(vwAttachment, splitTranAttachmentWgtProps, confirmationFragment);
        RelativeLayout relCVContainer = vwAttachment.findViewById(R.id.rlcvAttachmentContainer);
        // Adds equal top and bottom padding of 10 units, scaled by heightAdjustment.
        relCVContainer.setPadding(0, BaseMethods.heightAdjustment("10", confirmationFragment.getContext()),
                0, BaseMethods.heightAdjustment("10", confirmationFragment.getContext()));
        BaseWidgetView baseLabel = vwAttachment.findViewById(R.id.lblAttachmentName);
        LabelWidget attachmentView = (LabelWidget) baseLabel.getWidgetView();


        // The label takes the looked-up message only when it is non-empty; otherwise it keeps the
        // text from its properties or layout.
        String viewReceipt = BaseMethods.getMessages(confirmationFragment.activity, "12061");
        if (!BaseMethods.isNullOrEmptyString(viewReceipt)) {
            attachmentView.setText(viewReceipt);
        }
        holder.llAttachmentView.removeAllViews();
        holder.llAttachmentView.addView(vwAttachment);

        // The listener reads holder.catTrans when tapped, not at bind time, so a recycled holder
        // fetches the receipt of the transaction it shows now.
        holder.llAttachmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationFragment.fetchReceipt(holder.catTrans);
            }
        });
    }

    /**
     * Returns true only when the split list exists, a configuration with a non-empty allowed count
     * exists, and the list size is at least that count; with count "3", three splits give true and
     * two give false. A missing configuration or count gives false, and a count that is not an
     * integer makes parseInt throw NumberFormatException.
     */
    private boolean maxSplitsSizeMatched(CategoryTransaction transaction, ExpenseConfigMap expenseConfiguration) {
        boolean isMatched = false;
        if (transaction.getListSplitTransVos() != null && (expenseConfiguration != null && !BaseMethods.isNullOrEmptyString(expenseConfiguration.getcHAllowedSplitCount()))) {
            int splitSize = Integer.parseInt(expenseConfiguration.getcHAllowedSplitCount());
            isMatched =  transaction.getListSplitTransVos().size()>=splitSize;
        }
        return isMatched;
    }

    /**
     * True when the remaining amount is present and parses to zero or less: "0.00" and "-5" give
     * true, "12.5" gives false, and null or empty gives false.
     */
    private boolean remainingAmountIsZero(CategoryTransaction transaction) {
        return !BaseMethods.isNullOrEmptyString(transaction.getRemainingAmount())&&Double.parseDouble(transaction.getRemainingAmount()) <= 0;
    }

    /**
     * Fills the header row: title, amount, dynamic widgets, split button visibility, attachment
     * state and the button listeners.
     */
    private void setExpenseView(CategoryTransaction transaction, ExpenseViewHolder holder) {
        // An empty or missing description shows a blank title instead of stale text from a
        // recycled holder.
        String title = "";
        if (!BaseMethods.isNullOrEmptyString(transaction.getDescription())) {
            title = transaction.getDescription();
        }
        holder.expenseTitle.setText(title);
        holder.expenseAmount.setAmountText(transaction.getCurrencyCode(),
                transaction.getCurrencySymbol(),
                transaction.getAmount());

        // Currency, date, split total and remaining amount go into the shared widget data before
        // populateDynamicWidgets runs, so the widgets built there can use them.
        confirmationFragment.baseModuleCallBack.addWidgetSharedData(WidgetSource.currency_symbol.getValue(), transaction.getCurrencySymbol());
        confirmationFragment.baseModuleCallBack.addWidgetSharedData(WidgetSource.currency_code.getValue(), transaction.getCurrencyCode());

        Map<String, Map<String, String>> sortedProps = Methods.getSortedDynamicData(appWidgetProps);
        confirmationFragment.baseModuleCallBack.addWidgetSharedData(WidgetSource.POSTED_DATE.getValue(), transaction.getTransDate());
        confirmationFragment.baseModuleCallBack.addWidgetSharedData(WidgetSource.SPLITTED_AMOUNT.getValue(), transaction.getTotalSplitsAmount());
        confirmationFragment.baseModuleCallBack.addWidgetSharedData(WidgetSource.REMAINING_AMOUNT.getValue(), transaction.getRemainingAmount());

        Methods.populateDynamicWidgets(confirmationFragment, holder.confirmView, sortedProps, confirmationFragment.baseModuleCallBack, true, 1);

        // The separator gets 20 scaled units of side margin and 25 on top; the margins are changed
        // in place on its existing layout params.
        ViewGroup.MarginLayoutParams margins = ((ViewGroup.MarginLayoutParams) holder.sepeartorView.getLayoutParams());
        int margin = BaseMethods.widthAdjustment("20", confirmationFragment.activity);
        margins.setMargins(margin, BaseMethods.widthAdjustment("25", confirmationFragment.activity), margin, 0);
        // The configuration comes from the container's shared objects and may be null;
        // maxSplitsSizeMatched handles that case.
        ExpenseConfigMap expenseConfiguration = (ExpenseConfigMap) ((MCPBaseFragment) confirmationFragment).moduleContainerCallback.getSharedObjData("expenseConfiguration");

        // The split button is hidden once the allowed number of splits is reached or nothing is
        // left to split.
        if (maxSplitsSizeMatched(transaction, expenseConfiguration) || remainingAmountIsZero(transaction)) {
            holder.btnSplitTrans.setVisibility(View.GONE);
        } else {
            holder.btnSplitTrans.setVisibility(View.VISIBLE);
        }
        // catTrans must be set before addAttachmentView, whose tap listener reads it.
        holder.catTrans = transaction;
        addAttachmentView(holder);
        holder.btnAttachReceipt.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                startUploadFlow(transaction);
            }
        });

        // Uses the absolute remaining amount as the limit for the new split: remaining "-40.5"
        // stores "40.5" as REMAINING_AMOUNT and MAX_VALUE, the card's symbol followed by 40.5 as
        // "$MaxValue$", and a minimum of "0.1". Then the split flow starts.
        holder.btnSplitTrans.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                CacheManager.getInstance().addWidgetData("$MaxValue$", confirmationFragment.currentCard.getCurrencySymbol() + Math.abs(Float.parseFloat(transaction.getRemainingAmount())));
                CacheManager.getInstance().addWidgetData(WidgetSource.REMAINING_AMOUNT.getValue(), String.valueOf(Math.abs(Float.parseFloat(transaction.getRemainingAmount()))));
                CacheManager.getInstance().getWidgetData().put(PropertyId.MIN_VALUE.getPropertyId(), "0.1");
                CacheManager.getInstance().getWidgetData().put(PropertyId.MAX_VALUE.getPropertyId(), String.valueOf(Math.abs(Float.parseFloat(transaction.getRemainingAmount()))));
                confirmationFragment.startSplitFlow(transaction);

            }
        });
        // When receipts exist, the attachment row replaces the attach button; otherwise only the
        // button shows.
        if (transaction.getListTransReceipt() != null && !transaction.getListTransReceipt().isEmpty()) {
            holder.btnAttachReceipt.setVisibility(View.GONE);
            holder.llAttachmentView.setVisibility(View.VISIBLE);
        } else {
            holder.btnAttachReceipt.setVisibility(View.VISIBLE);
            holder.llAttachmentView.setVisibility(View.GONE);
        }
        // The splits title appears only when at least one split exists.
        if (transaction.getListSplitTransVos() != null && transaction.getListSplitTransVos().size() > 0)
            holder.splittedTransTitle.setVisibility(View.VISIBLE);
        else
            holder.splittedTransTitle.setVisibility(View.GONE);
    }

    /**
     * Keeps the parent transaction on the footer holder; the unsplit-all listener captures the
     * same object and passes it to the callback.
     */
    private void setFooterView(ExpFooterViewHolder holder, CategoryTransaction parentTransaction) {
        holder.setCatTransaction(parentTransaction);
        holder.btnUnsplitAll.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                expenseAnalyzerCallback.unSplitAllTransactions(parentTransaction);
            }
        });
    }

    /**
     * Fills one split row; the number label is "0" joined with the adapter position, so position 3
     * shows "03" and position 12 shows "012".
     */
    private void setSplitsView(CategoryTransaction transaction, ExpenseSplit split, ExpSplitsViewHolder holder, int position) {

        holder.tvSplitNumber.setText("0" + position);
        int numberPadding = BaseMethods.widthAdjustment("8", confirmationFragment.activity);
        holder.tvSplitNumber.setPadding(numberPadding, numberPadding, numberPadding, numberPadding);
        holder.tvSplitAmount.setAmountText(transaction.getCurrencyCode(),
                transaction.getCurrencySymbol(),
                split.getSplitAmount());

        holder.tvSplitTitle.setText(split.getDescription());
        // Opens or closes the row as the model's swiped flag says, so a rebind keeps its state.
        if (split.isSwiped()) {
            holder.splitSwipeLayout.open(true);
        } else {
            holder.splitSwipeLayout.close(true);
        }
        // The separator background is applied only when a drawable is returned.
        GradientDrawable gradientDrawable = MCPMethods.createSeparatorDrawable();
        if (gradientDrawable != null) {
            holder.tvSplitNumber.setBackground(gradientDrawable);
        }

        // Registers the action layout as the panel dragged in from the right edge of the row.
        holder.splitSwipeLayout.addDrag(SwipeLayout.SwipeDirection.Right, holder.splitSwipeLayout.findViewById(R.id.actionLayout));
        // Tapping the row surface toggles this split and closes the others through
        // unSwipeAllExcept, then sends a focus event so accessibility services announce the row.
        holder.splitSwipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unSwipeAllExcept(split);
                holder.containerWdgt.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        });

        // While a split is being edited its own amount is free again, so the limit is remaining
        // plus split: remaining "10" and split "15" store "25.0" as REMAINING_AMOUNT and
        // MAX_VALUE, with "0.1" as the minimum. The current description and amount are stored too,
        // so the edit flow starts from them.
        holder.btnEditSwipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CacheManager.getInstance().addWidgetData("$MaxValue$", confirmationFragment.currentCard.getCurrencySymbol() + (Math.abs(Float.parseFloat(transaction.getRemainingAmount())) + Math.abs(Float.parseFloat(split.getSplitAmount()))));
                CacheManager.getInstance().addWidgetData(WidgetSource.REMAINING_AMOUNT.getValue(), String.valueOf(
                        Math.abs(Float.parseFloat(transaction.getRemainingAmount())) + Math.abs(Float.parseFloat(split.getSplitAmount()))));
                CacheManager.getInstance().addWidgetData(WidgetSource.SPLIT_DESCRIPTION.getValue(), split.getDescription());
                CacheManager.getInstance().addWidgetData(WidgetSource.SPLIT_AMOUNT.getValue(), split.getSplitAmount());
                CacheManager.getInstance().getWidgetData().put(PropertyId.MIN_VALUE.getPropertyId(), "0.1");
                CacheManager.getInstance().getWidgetData().put(PropertyId.MAX_VALUE.getPropertyId(), String.valueOf(
                        Math.abs(Float.parseFloat(transaction.getRemainingAmount())) + Math.abs(Float.parseFloat(split.getSplitAmount())))
                );

                expenseAnalyzerCallback.startEditSplitFlow(transaction, split);
            }
        });

        // All open rows are closed before the unsplit request, so no action panel stays open over
        // a row that is removed or shifted.
        holder.btnUnsplitSwipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAllItems();
                confirmationFragment.unSplitTransaction(transaction, split);
            }
        });


        // Keeps the model in step with gestures. Closing clears the swiped flag, and starting to
        // open closes every other row. In this adapter only unSwipeAllExcept sets the flag to
        // true.
        holder.splitSwipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onOpen(SwipeLayout swipeLayout) {

            }

            @Override
            public void onStartClose(SwipeLayout swipeLayout) {

            }

            @Override
            public void onClose(SwipeLayout swipeLayout) {
                split.setSwiped(false);
            }

            @Override
            public void onUpdate(SwipeLayout swipeLayout, int i, int i1) {

            }

            @Override
            public void onHandRelease(SwipeLayout swipeLayout, float v, float v1) {

            }

            @Override
            public void onStartOpen(SwipeLayout swipeLayout) {
                closeAllExcept(swipeLayout);

            }
        });
        // The double-tap hint is chosen from the swiped flag each time the node info is built, so
        // the spoken action follows the row's current state.
        holder.containerWdgt.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (split.isSwiped())
                    BaseMethods.setDoubleTapMessage(holder.containerWdgt, BaseMethods.getMessages(mContext, "13323"));
                else
                    BaseMethods.setDoubleTapMessage(holder.containerWdgt, BaseMethods.getMessages(mContext, "13322"));

            }
        });
    }

    private void startUploadFlow(CategoryTransaction transaction) {
        confirmationFragment.uploadReceipt(transaction);
    }

    /**
     * Walks every item that has a split. The split whose id matches, ignoring case, gets the
     * opposite of the tapped split's flag, and every other split is set to closed. Example: A is
     * open and B is tapped, so A becomes false and B true; tapping B again makes it false. The
     * full refresh rebinds all rows, so setSplitsView opens or closes each row from its flag.
     */
    private void unSwipeAllExcept(ExpenseSplit split) {
        for (int i = 0; i < dataList.size(); i++)
            if (dataList.get(i).getSplit() != null) {
                if (split.getSplitTransId().equalsIgnoreCase(dataList.get(i).getSplit().getSplitTransId()))
                    dataList.get(i).getSplit().setSwiped(!split.isSwiped());
                else
                    dataList.get(i).getSplit().setSwiped(false);
            }
        notifyDataSetChanged();
    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Counts every row, including header and footer items.
        return dataList.size();
    }


    /**
     * Returns the row type code, which onCreateViewHolder compares against the Expense and Split
     * codes.
     */
    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getType().getCode();
    }

    /**
     * Chooses the bind method by holder class; any holder that is neither a header nor a split is
     * cast to the footer holder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SplitTransactionDetail.ExpenseDetailItem dataListItem = dataList.get(position);

        if (holder instanceof ExpenseViewHolder) {
            ExpenseViewHolder expenseViewHolder = (ExpenseViewHolder) holder;

            setExpenseView(dataListItem.getTransaction(), expenseViewHolder);
        } else if (holder instanceof ExpSplitsViewHolder) {
            ExpSplitsViewHolder splitsViewHolder = (ExpSplitsViewHolder) holder;
            // A split item that lacks its transaction or split is not bound, so the holder keeps
            // whatever it showed before.
            if (dataListItem.getTransaction() != null && dataListItem.getSplit() != null) {
                setSplitsView(dataListItem.getTransaction(), dataListItem.getSplit(), splitsViewHolder, position);
            }

        } else {
            setFooterView((ExpFooterViewHolder) holder, dataListItem.getTransaction());
        }
    }

    /**
     * Inflates the layout for the view type; any code other than Expense or Split makes a footer.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {

        if (viewType == SplitTransactionDetail.ExpenseDetailItem.DetailRowType.Expense.getCode()) {
            View expenseView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_expense_splits_header, parent, false);
            return new ExpenseViewHolder(expenseView, appWidgetProps);
        } else if (viewType == SplitTransactionDetail.ExpenseDetailItem.DetailRowType.Split.getCode()) {
            View splitView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_expense_splits, parent, false);
           // Split cells are built with their own "SplitTransactionCell" properties, loaded for
           // each new holder, not with appWidgetProps.
           Map<String,Map<String,String>> splitView_vCProps= RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("SplitTransactionCell");
            return new ExpSplitsViewHolder(splitView, splitView_vCProps);
        } else {
            View footerView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_expense_splits_footer, parent, false);
            return new ExpFooterViewHolder(footerView, appWidgetProps);
        }

    }

    /**
     * Replaces the whole list and refreshes every row; the new list also becomes the one whose
     * split flags unSwipeAllExcept changes.
     */
    public void updateDataList(List<SplitTransactionDetail.ExpenseDetailItem> newList) {
        this.dataList = newList;
        notifyDataSetChanged();
    }
    /**
     * Every position uses the same swipe layout id; rows without one still get this id.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.splitSwipeLayout;
    }

    /**
     * Looks up the header's inner widgets once, by unwrapping each BaseWidgetView. catTrans holds
     * the transaction bound most recently, for the attachment tap.
     */
    private class ExpenseViewHolder extends BaseRecycleViewHolder {

        final LinearLayout confirmView;
        final View sepeartorView;
        final LabelWidget expenseTitle;
        final LabelWidget expenseAmount;
        final LabelWidget splittedTransTitle;
        final LinearLayout llAttachmentView;
        final ButtonWidget btnSplitTrans;
        final ButtonWidget btnAttachReceipt;
        CategoryTransaction catTrans;

        public ExpenseViewHolder(View itemView, Map<String, Map<String, String>> appWidgetProps) {
            super(itemView, appWidgetProps);
            confirmView = itemView.findViewById(R.id.confirmView);
            sepeartorView = itemView.findViewById(R.id.sepeartorView);
            BaseWidgetView tvExpenseTitle = itemView.findViewById(R.id.expenseTitle);
            expenseTitle = (LabelWidget) tvExpenseTitle.getWidgetView();
            BaseWidgetView tvExpenseAmount = itemView.findViewById(R.id.expenseAmount);
            expenseAmount = (LabelWidget) tvExpenseAmount.getWidgetView();
            BaseWidgetView btnSplitTranss = itemView.findViewById(R.id.btnSplitTrans);
            btnSplitTrans = (ButtonWidget) btnSplitTranss.getWidgetView();
            BaseWidgetView tvsplittedTransTitle = itemView.findViewById(R.id.splittedTransTitle);
            splittedTransTitle = (LabelWidget) tvsplittedTransTitle.getWidgetView();
            llAttachmentView = itemView.findViewById(R.id.llAttachmentView);
            BaseWidgetView baseLabel = itemView.findViewById(R.id.btnAttachReceipt);
            btnAttachReceipt = (ButtonWidget) baseLabel.getWidgetView();
        }
    }

    /**
     * Looks up the split row's widgets; both action buttons get adjustTouchTarget so their touch
     * areas are set once, when the holder is created.
     */
    private class ExpSplitsViewHolder extends BaseRecycleViewHolder {

        final LabelWidget tvSplitNumber;
        final LabelWidget tvSplitTitle;
        final LabelWidget tvSplitAmount;
        final SwipeLayout splitSwipeLayout;

        final ButtonWidget btnEditSwipe;
        final ButtonWidget btnUnsplitSwipe;
        /**
         * The card wrapper receives the focus event and the accessibility delegate set in
         * setSplitsView.
         */
        CardView containerWdgt;

        public ExpSplitsViewHolder(View itemView, Map<String, Map<String, String>> appWidgetProps) {
            super(itemView, appWidgetProps);
            containerWdgt = itemView.findViewById(R.id.containerWdgt);
            splitSwipeLayout = itemView.findViewById(R.id.splitSwipeLayout);
            BaseWidgetView btnEditBaseWdgt = itemView.findViewById(R.id.splitActionLayoutEditBtn);
            btnEditSwipe = (ButtonWidget) btnEditBaseWdgt.getWidgetView();
            BaseWidgetView btnDeleteBaseWdgt = itemView.findViewById(R.id.splitActionLayoutDeleteBtn);
            btnUnsplitSwipe = (ButtonWidget) btnDeleteBaseWdgt.getWidgetView();
            tvSplitNumber = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvSplitNumber)).getWidgetView();
            tvSplitTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvSplitTitle)).getWidgetView();
            tvSplitAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvSplitAmount)).getWidgetView();
            btnEditSwipe.adjustTouchTarget();
            btnUnsplitSwipe.adjustTouchTarget();
        }
    }


    /**
     * Footer holder for the unsplit-all button; catTransaction records the parent transaction
     * passed to setFooterView.
     */
    private class ExpFooterViewHolder extends BaseRecycleViewHolder {

        final ButtonWidget btnUnsplitAll;
        CategoryTransaction catTransaction;

        public ExpFooterViewHolder(View itemView, Map<String, Map<String, String>> appWidgetProps) {
            super(itemView, appWidgetProps);
            BaseWidgetView btnUnplitTransactionsBaseWdgt = itemView.findViewById(R.id.btnUnplitTransactions);
            btnUnsplitAll = (ButtonWidget) btnUnplitTransactionsBaseWdgt.getWidgetView();
        }

        public CategoryTransaction getCatTransaction() {
            return catTransaction;
        }

        public void setCatTransaction(CategoryTransaction catTransaction) {
            this.catTransaction = catTransaction;
        }
    }
}
