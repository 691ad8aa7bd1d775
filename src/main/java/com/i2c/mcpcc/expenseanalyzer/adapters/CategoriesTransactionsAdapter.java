/*
 * Binds one category's expense transactions into expandable RecyclerView rows that show amount,
 * description, merchant, date, icon and receipt or split actions. onCreateViewHolder inflates a
 * row and wraps its widgets in CategoriesTransactionsViewHolder. onBindViewHolder fills the row,
 * reapplies the expanded state stored on the model, and wires clicks that go to the hosting
 * fragment (ExpCategoriesDetail or ExpMerchantDetail) or to ExpenseAnalyzerCallback. expand and
 * collapse share adapter-wide state: the last clicked holder and position, so only one row stays
 * open, and the label truncation settings captured on expand and reapplied on collapse. Which
 * action buttons show depends on whether the transaction carries split entries and receipts.
 */
package com.i2c.mcpcc.expenseanalyzer.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.expenseanalyzer.fragments.ExpCategoriesDetail;
import com.i2c.mcpcc.expenseanalyzer.fragments.ExpMerchantDetail;
import com.i2c.mcpcc.expenseanalyzer.models.CategoryTransaction;
import com.i2c.mcpcc.expenseanalyzer.models.ExpenseSplit;
import com.i2c.mcpcc.expenseanalyzer.splitcallback.ExpenseAnalyzerCallback;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.TextEllipsize;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.squareup.picasso.Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

public class CategoriesTransactionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * The reference is kept as passed, so the expanded flags that row clicks set land on the
     * caller's transaction objects.
     */
    private final List<CategoryTransaction> catTransactionList;
    /**
     * Shared by every row as the text of the category detail label.
     */
    final String categoryName;
    private final ExpenseAnalyzerCallback expenseAnalyzerServiceCallback;
    private final BaseFragment baseFragment;
    /**
     * Loaded on the first addAttachmentView call and reused for every later row.
     */
    private Map<String, Map<String, String>> splitTranViewWidgetsProperties;
    /**
     * Position of the last clicked row; paired with viewHolderPrev so a newly expanded row can
     * collapse the one opened before it.
     */
    int prvPosi;
    /**
     * Set to null when a row is collapsed by its own click, which stops the next click from
     * collapsing a row that is already closed.
     */
    CategoriesTransactionsViewHolder viewHolderPrev ;
    /**
     * Set to the position of the row most recently expanded by a click.
     */
    int transPosition;

    /**
     * Filled from lblTransactionName's configured properties during expand; while either value is
     * still null or empty, collapse leaves that label's truncation unchanged.
     */
    private String ellipsize;
    private String maxLines;

    /**
     * Same capture as ellipsize and maxLines, but taken from lblMerchantName.
     */
    private String ellipsizeMerchant;
    private String maxLinesMerchant;

    public CategoriesTransactionsAdapter(List<CategoryTransaction> catTransactionList, String categoryName,
                                         BaseFragment baseFragment, ExpenseAnalyzerCallback expenseAnalyzerServiceCallback) {
        this.catTransactionList = catTransactionList;
        this.categoryName = categoryName;
        this.baseFragment = baseFragment;
        this.expenseAnalyzerServiceCallback = expenseAnalyzerServiceCallback;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return catTransactionList != null ? catTransactionList.size() : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only creates this holder type.
        final CategoriesTransactionsViewHolder viewHolder = (CategoriesTransactionsViewHolder) holder;

        final CategoryTransaction transaction = catTransactionList.get(position);

        // A null entry skips all content binding, so only the background tint below is applied to
        // that holder.
        if (transaction != null) {
            // A missing currency code falls back to "USD"; the symbol is passed on as is, even
            // when null.
            String currCode = BaseMethods.isNullOrEmptyString(transaction.getCurrencyCode()) ? "USD" : transaction.getCurrencyCode();
            String currSymbol = transaction.getCurrencySymbol();

            // A missing amount is shown as "0.00".
            String transactionAmount = BaseMethods.isNullOrEmptyString(transaction.getAmount()) ? "0.00" : transaction.getAmount();

            // Holders are recycled, so the expanded state is taken from the model on every bind;
            // otherwise a holder left open by another row would appear open here.
            if (transaction.isExpanded()) {
                expand(viewHolder);
            } else {
                collapse(viewHolder);
            }

            viewHolder.lblAmount.setAmountText(currCode, currSymbol, transactionAmount);

            // Labels are cleared for empty values, so a recycled holder does not keep the previous
            // row's text when this row has none.
            if (!BaseMethods.isNullOrEmptyString(transaction.getTransDesc())) {
                viewHolder.lblTransactionName.setText(transaction.getTransDesc());
            } else {
                viewHolder.lblTransactionName.setText("");
            }

            if (!BaseMethods.isNullOrEmptyString(transaction.getMerchantName())) {
                viewHolder.lblMerchantName.setText(transaction.getMerchantName());
            } else {
                viewHolder.lblMerchantName.setText("");
            }

            if (!BaseMethods.isNullOrEmptyString(transaction.getTransDate())) {
                viewHolder.lblTransDetailDateValue.setText(transaction.getTransDate());
                viewHolder.lblTransactionDate.setText(transaction.getTransDate());
            } else {
                viewHolder.lblTransDetailDateValue.setText("");
                viewHolder.lblTransactionDate.setText("");
            }

            // With no else branch, an empty category name leaves whatever text the label already
            // holds.
            if (!BaseMethods.isNullOrEmptyString(categoryName)) {
                viewHolder.lblTransDetailCategoryValue.setText(categoryName);
            }

            viewHolder.itemView.setTag(position);

            // Example: row 2 is open and row 5 is tapped; row 5 expands and is flagged, then
            // viewHolderPrev (row 2) is non-null and 2 differs from 5, so row 2 collapses and is
            // unflagged, and row 5 becomes the previous row. Tapping row 5 again collapses it and
            // clears viewHolderPrev, so the second check is skipped.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The model flag, not the view, decides whether this tap opens or closes the
                    // row.
                    if (!catTransactionList.get(position).isExpanded()) {
                        expand(viewHolder);
                        transPosition = position;
                        catTransactionList.get(position).setExpanded(true);
                    } else {
                        collapse(viewHolder);
                        catTransactionList.get(position).setExpanded(false);
                        viewHolderPrev = null;
                    }
                    // only one transaction stays expanded at a time
                    if (viewHolderPrev != null && prvPosi != position) {

                        collapse(viewHolderPrev);
                        catTransactionList.get(prvPosi).setExpanded(false);
                    }

                    viewHolderPrev = viewHolder;
                    prvPosi = position;
                }
            });

            // Receipt upload goes to the fragment's uploadReceipt via startUploadFlow.
            viewHolder.btnAttachReceipt.setTouchListener(new IWidgetTouchListener(){

                @Override
                public void onClick(View view) {
                    startUploadFlow(transaction);
                }
            });

            viewHolder.btnSplitTransaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "$MaxValue$" is the currency symbol of the fragment's first card joined to
                    // the raw remaining amount; other fragment types do not write it.
                    if (baseFragment instanceof ExpCategoriesDetail) {
                        CacheManager.getInstance().addWidgetData("$MaxValue$", ((ExpCategoriesDetail) baseFragment).cardDaoArrayList.get(0).getCurrencySymbol() + transaction.getRemainingAmount());
                    } else if (baseFragment instanceof ExpMerchantDetail) {
                        CacheManager.getInstance().addWidgetData("$MaxValue$", ((ExpMerchantDetail) baseFragment).cardDaoArrayList.get(0).getCurrencySymbol() + transaction.getRemainingAmount());
                    }
                    // Example: a remaining amount of "-25.50" stores "25.5" as both the remaining
                    // amount and MAX_VALUE, with MIN_VALUE "0.1". A null or non-numeric remaining
                    // amount makes Float.parseFloat throw NumberFormatException before
                    // startSplitFlow runs.
                    CacheManager.getInstance().addWidgetData(WidgetSource.REMAINING_AMOUNT.getValue(), String.valueOf(Math.abs(Float.parseFloat(transaction.getRemainingAmount()))));
                    CacheManager.getInstance().getWidgetData().put(PropertyId.MIN_VALUE.getPropertyId(), "0.1");
                    CacheManager.getInstance().getWidgetData().put(PropertyId.MAX_VALUE.getPropertyId(), String.valueOf(Math.abs(Float.parseFloat(transaction.getRemainingAmount()))));
                    // The bounds are placed in CacheManager before the split flow is started.
                    expenseAnalyzerServiceCallback.startSplitFlow(transaction);
                }
            });

            viewHolder.btnEditTransaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The second argument is passed as null here.
                    expenseAnalyzerServiceCallback.startEditSplitFlow(transaction, null);
                }
            });

            viewHolder.btnUnSplitAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expenseAnalyzerServiceCallback.unSplitAllTransactions(transaction);
                }
            });

            // The CDN icon is requested only when session data, the icon key and the file name all
            // exist; otherwise the default transaction drawable is used.
            if (MCPAppManager.getMcpManager().getSessionData() != null && transaction.getIconURLObj() != null && transaction.getIconURLObj().getUniqueUrlMakeKey() != null && transaction.getIconURLObj().getFileName() != null) {
                String iconUrl = Methods.buildCdnUrl(transaction.getIconURLObj().getFileName(), transaction.getIconURLObj().getUniqueUrlMakeKey());

                // ic_othertransactions also serves as Picasso's placeholder, and onError sets it
                // again if the download fails.
                MCPAppManager.getMcpManager().getSessionData().loadWithPicasso(baseFragment.getContext(), iconUrl, viewHolder.ivTransactionType.getImageView(), R.drawable.ic_othertransactions, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        viewHolder.ivTransactionType.setImageResource(R.drawable.ic_othertransactions);
                    }
                });
            } else {
                viewHolder.ivTransactionType.setImageResource(R.drawable.ic_othertransactions);
            }

            // Stored on the holder so the attachment click reads the transaction bound now, not
            // one captured by an older listener.
            viewHolder.setCatTransaction(transaction);

            // The container is cleared and a new attachment view is added on every bind, so a
            // rebound holder shows a single attachment child.
            addAttachmentView(viewHolder, BaseMethods.getMessages(baseFragment.getContext(), "12061"), position);

            // Button cases: splits and receipts show the attachment row with edit and unsplit;
            // splits alone show the attach button with edit and unsplit; no splits show the split
            // button, with the attach button only when receipts are null.
            List<ExpenseSplit> listSplitTranVos = transaction.getListSplitTransVos();

            if (listSplitTranVos != null && transaction.getListTransReceipt() != null) {
                manageActionsButtons(viewHolder, false, false);
            } else if (transaction.getListSplitTransVos() != null) {
                manageActionsButtons(viewHolder, true, false);
            } else {
                manageActionsButtons(viewHolder, transaction.getListTransReceipt() == null, true);
            }
        }

        // The rounded-corner drawable is tinted with the container's BG_COLOR property; an invalid
        // color string makes Color.parseColor throw IllegalArgumentException. If getDrawable
        // returns null, the container background is cleared.
        if (baseFragment != null && baseFragment.getContext() != null) {
            Drawable background = ContextCompat.getDrawable(baseFragment.getContext(), R.drawable.layout_bottom_round_corners);
            if (background != null && viewHolder.cvGrayContainer.getWidgetProperties() != null && viewHolder.cvGrayContainer.getWidgetProperties().containsKey(PropertyId.BG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(viewHolder.cvGrayContainer.getWidgetProperties().get(PropertyId.BG_COLOR.getPropertyId()))) {
                background.setTint(Color.parseColor(viewHolder.cvGrayContainer.getWidgetProperties().get(PropertyId.BG_COLOR.getPropertyId())));
            }
            viewHolder.cvGrayContainer.setBackground(background);
        }
    }

    /**
     * Inflates a new attachment view on each call without a parent, applies the
     * SplitAttachmentView properties to it, and sets its label text.
     */
    private void addAttachmentView(final CategoriesTransactionsViewHolder holder, String msg, final int position) {
        if (splitTranViewWidgetsProperties == null) {
            splitTranViewWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("SplitAttachmentView");
        }
        LayoutInflater inflater = LayoutInflater.from(baseFragment.getContext());
        final ViewGroup attachmentView = (ViewGroup) inflater.inflate(R.layout.item_exp_attachment_view, null);
        BaseMethods.assignWidgetProperties(attachmentView,splitTranViewWidgetsProperties,baseFragment);
        RelativeLayout rlcvAttachmentContainer = attachmentView.findViewById(R.id.rlcvAttachmentContainer);
        // Only vertical padding is set, with the same adjusted value of "10" at top and bottom.
        rlcvAttachmentContainer.setPadding(0,BaseMethods.heightAdjustment("10",baseFragment.getContext()),0,BaseMethods.heightAdjustment("10", baseFragment.getContext()));
        LabelWidget lblAttachmentName = ((LabelWidget) ((BaseWidgetView)attachmentView.findViewById(R.id.lblAttachmentName)).getWidgetView());
        // An empty message keeps the label text the layout and properties gave it.
        if (!BaseMethods.isNullOrEmptyString(msg)) {
            lblAttachmentName.setText(msg);
        }
        holder.llAttachmentView.removeAllViews();
        holder.llAttachmentView.addView(attachmentView);

        holder.llAttachmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any fragment other than ExpMerchantDetail is cast to ExpCategoriesDetail, so the
                // host must be one of these two types.
                if (baseFragment instanceof ExpMerchantDetail) {
                    ((ExpMerchantDetail) baseFragment).fetchReceipt(holder.getCatTransaction(), position);
                } else {
                    ((ExpCategoriesDetail) baseFragment).fetchReceipt(holder.getCatTransaction(), position);
                }
            }
        });

        // Makes accessibility services announce the attachment row as a button.
        holder.llAttachmentView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(v, info);
                info.setClassName(Button.class.getName());
            }
        });
    }

    /**
     * Closes the detail panel with animation, shows the gray summary container, and reapplies the
     * captured truncation only when both values of a pair exist; a non-numeric max-lines value
     * makes Integer.parseInt throw.
     */
    private void collapse(CategoriesTransactionsViewHolder holder) {
        holder.llExpandedView.collapse(true);
        holder.cvGrayContainer.setVisibility(View.VISIBLE);

        if (!BaseMethods.isNullOrEmptyString(ellipsize) && !BaseMethods.isNullOrEmptyString(maxLines)) {
            holder.lblTransactionName.setEllipsize(TextEllipsize.getEnum(ellipsize));
            holder.lblTransactionName.setMaxLines(Integer.parseInt(maxLines));
        }

        if (!BaseMethods.isNullOrEmptyString(ellipsizeMerchant) && !BaseMethods.isNullOrEmptyString(maxLinesMerchant)) {
            holder.lblMerchantName.setEllipsize(TextEllipsize.getEnum(ellipsizeMerchant));
            holder.lblMerchantName.setMaxLines(Integer.parseInt(maxLinesMerchant));
        }

        // The double-tap hint gets a different message when the row is collapsed than when it is
        // expanded.
        BaseMethods.setDoubleTapMessage(holder.itemView,BaseMethods.getMessages(baseFragment.getContext(), "13326"));
    }

    /**
     * Opens the detail panel and hides the gray container, then records each label's configured
     * truncation before removing it, so the values exist for collapse to restore.
     */
    private void expand(CategoriesTransactionsViewHolder holder) {
        holder.llExpandedView.expand(true);
        holder.cvGrayContainer.setVisibility(View.GONE);

        // remember the configured truncation so collapse() can restore it
        if (holder.lblTransactionName.isPropertyConfigured(PropertyId.ELLIPSIZE.getPropertyId())) {
            ellipsize = holder.lblTransactionName.getPropertyValue(PropertyId.ELLIPSIZE.getPropertyId());
        }
        if (holder.lblTransactionName.isPropertyConfigured(PropertyId.MAX_LINES.getPropertyId())) {
            maxLines = holder.lblTransactionName.getPropertyValue(PropertyId.MAX_LINES.getPropertyId());
        }

        if (holder.lblMerchantName.isPropertyConfigured(PropertyId.ELLIPSIZE.getPropertyId())) {
            ellipsizeMerchant = holder.lblMerchantName.getPropertyValue(PropertyId.ELLIPSIZE.getPropertyId());
        }
        if (holder.lblMerchantName.isPropertyConfigured(PropertyId.MAX_LINES.getPropertyId())) {
            maxLinesMerchant = holder.lblMerchantName.getPropertyValue(PropertyId.MAX_LINES.getPropertyId());
        }

        // No ellipsis and Integer.MAX_VALUE lines let the full description and merchant name show
        // while expanded.
        holder.lblTransactionName.setEllipsize(null);
        holder.lblTransactionName.setMaxLines(Integer.MAX_VALUE);

        holder.lblMerchantName.setEllipsize(null);
        holder.lblMerchantName.setMaxLines(Integer.MAX_VALUE);

        BaseMethods.setDoubleTapMessage(holder.itemView,BaseMethods.getMessages(baseFragment.getContext(), "13327"));
    }

    /**
     * Each flag switches between two sets that never show together: isAttachReceipt shows the
     * attach button and hides the attachment row and icon; isSplitTransaction shows the split
     * button and hides edit, unsplit-all and the split icon.
     */
    private void manageActionsButtons(CategoriesTransactionsViewHolder holder, boolean isAttachReceipt, boolean isSplitTransaction) {

        holder.btnAttachReceipt.setVisibility(isAttachReceipt ? View.VISIBLE : View.GONE);
        holder.llAttachmentView.setVisibility(isAttachReceipt ? View.GONE : View.VISIBLE);
        holder.ivAttachment.setVisibility(isAttachReceipt ? View.GONE : View.VISIBLE);

        holder.btnSplitTransaction.setVisibility(isSplitTransaction ? View.VISIBLE : View.GONE);
        holder.btnEditTransaction.setVisibility(isSplitTransaction ? View.GONE : View.VISIBLE);
        holder.btnUnSplitAll.setVisibility(isSplitTransaction ? View.GONE : View.VISIBLE);

        holder.ivSplitIcon.setVisibility(isSplitTransaction ? View.GONE : View.VISIBLE);
    }

    /**
     * Other fragment types make the upload click do nothing.
     */
    private void startUploadFlow(CategoryTransaction transaction) {
        if (baseFragment instanceof ExpCategoriesDetail) {
            ((ExpCategoriesDetail) baseFragment).uploadReceipt(transaction);
        } else if (baseFragment instanceof ExpMerchantDetail) {
            ((ExpMerchantDetail) baseFragment).uploadReceipt(transaction);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it twice.
        View catTransView = layoutInflater.inflate(R.layout.item_exp_cat_transaction, parent, false);
       // The ExpenseCatTransactions property map is fetched for each created holder and handed to
       // the base holder.
       return new CategoriesTransactionsViewHolder(catTransView, RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ExpenseCatTransactions"), baseFragment);
    }

    /**
     * Reads in 8192-byte chunks until read returns -1 and returns all bytes read; an empty stream
     * gives an empty array. The stream is not closed here, and any IOException reaches the caller.
     */
    public byte[] readFully(InputStream in) throws IOException {
        byte[] buf = new byte[8192];
        int length = in.read(buf);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        while (length != -1 ) {
            bos.write(buf, 0, length);
            length = in.read(buf);
        }
        return bos.toByteArray();
    }

    /**
     * Holds a row's widgets; most are reached by unwrapping the BaseWidgetView found by id, while
     * llExpandedView and llAttachmentView are used directly as found.
     */
    static class CategoriesTransactionsViewHolder extends BaseRecycleViewHolder {

        final View itemParent;
        final ImageWidget ivTransactionType;
        final LabelWidget lblMerchantName;
        final LabelWidget lblTransactionName;
        final LabelWidget lblAmount;
        final ExpandableLayout llExpandedView;
        final ImageWidget ivTransDetailDate;
        final ImageWidget ivTransDetailCategory;
        final LabelWidget lblTransDetailDateValue;
        final LabelWidget lblTransDetailCategoryValue;
        final ButtonWidget btnAttachReceipt;
        final ButtonWidget btnSplitTransaction;
        final ContainerWidget cvGrayContainer;
        final LabelWidget lblTransactionDate;
        final ImageWidget ivSplitIcon;
        final ImageWidget ivAttachment;
        final LinearLayout llAttachmentView;
        final ButtonWidget btnEditTransaction;
        final ButtonWidget btnUnSplitAll;
        /**
         * Replaced on each bind through setCatTransaction and read by the attachment click
         * listener.
         */
        CategoryTransaction catTransaction;

        public CategoriesTransactionsViewHolder(View itemView, Map<String, Map<String, String>> propertiesMap, BaseFragment baseFragment) {
            super(itemView, propertiesMap, baseFragment);

            itemParent = itemView;

            ivTransactionType = ((ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.ivTransactionType)).getWidgetView());
            lblMerchantName = ((LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblMerchantName)).getWidgetView());
            lblTransactionName = ((LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblTransactionName)).getWidgetView());
            lblAmount = ((LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblAmount)).getWidgetView());
            llExpandedView = itemView.findViewById(R.id.llExpandedView);
            ivTransDetailDate = ((ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.ivTransDetailDate)).getWidgetView());
            ivTransDetailCategory = ((ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.ivTransDetailCategory)).getWidgetView());
            lblTransDetailDateValue = ((LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblTransDetailDateValue)).getWidgetView());
            lblTransDetailCategoryValue = ((LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblTransDetailCategoryValue)).getWidgetView());
            btnAttachReceipt = ((ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnAttachReceipt)).getWidgetView());
            btnSplitTransaction = ((ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnSplitTransaction)).getWidgetView());
            cvGrayContainer = ((ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.cvGrayContainer)).getWidgetView());
            lblTransactionDate = ((LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblTransactionDate)).getWidgetView());
            ivSplitIcon = ((ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.ivSplitIcon)).getWidgetView());
            ivAttachment = ((ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.ivAttachment)).getWidgetView());
            llAttachmentView = itemView.findViewById(R.id.llAttachmentView);
            btnEditTransaction = ((ButtonWidget)((BaseWidgetView) itemView.findViewById(R.id.btnEditTransaction)).getWidgetView());
            btnUnSplitAll = ((ButtonWidget)((BaseWidgetView) itemView.findViewById(R.id.btnUnSplitAll)).getWidgetView());
        }

        public CategoryTransaction getCatTransaction() {
            return catTransaction;
        }

        public void setCatTransaction(CategoryTransaction catTransaction) {
            this.catTransaction = catTransaction;
        }
    }
}
