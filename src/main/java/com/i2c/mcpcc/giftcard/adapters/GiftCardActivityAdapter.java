/*
 * Binds a list of TransactionHistory entries into gift card activity rows showing name, merchant,
 * amount, date and an icon. Each row can expand to show extra widgets that the owning fragment
 * builds in the row's llDynamicData. Tapping a collapsed row first collapses the row held in
 * prevViewHolder, then expands the tapped one, so normally only one row is open. On expand, the
 * selected transaction's details are written into the fragment's shared widget data. On collapse
 * they are cleared to null. Recycled holders are collapsed during binding when their stored
 * position tag no longer matches.
 */
package com.i2c.mcpcc.giftcard.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.transactions.listeners.TransactionListener;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.squareup.picasso.Callback;

import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

public class GiftCardActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<TransactionHistory> transactionHistories;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final BaseFragment baseFragment;
    /**
     * A position waiting to be expanded the next time it is bound. -1 means none. onBindViewHolder
     * resets it to -1 after using it, so it takes effect once.
     */
    private int expandView = -1;
    /**
     * The holder last expanded or clicked, which gets collapsed before another row opens. It is
     * seeded with the first holder ever bound, so it is not null by the time a click happens.
     */
    private GiftCardActivityViewHolder prevViewHolder;

    /**
     * Only stored and returned by this adapter. Nothing shown here invokes it.
     */
    private TransactionListener transSelectedCallback;

    public GiftCardActivityAdapter(Context context, List<TransactionHistory> transactionHistories, Map<String, Map<String, String>> appWidgetsProperties, BaseFragment baseFragment) {
        this.context = context;
        this.transactionHistories = transactionHistories;
        this.appWidgetsProperties = appWidgetsProperties;
        this.baseFragment = baseFragment;
    }

    /**
     * This method is used to add data to fragment cache
     */
    private void addDataToCache(TransactionHistory history) {
        // Passing null writes null under all five keys, so collapsing a row removes the previous
        // transaction's values instead of leaving them behind.
        baseFragment.baseModuleCallBack.addWidgetSharedData("transId", history == null ? null : history.getTransId());
        baseFragment.baseModuleCallBack.addWidgetSharedData("transStatus", history == null ? null : history.getTransStatus());
        baseFragment.baseModuleCallBack.addWidgetSharedData("rewardPoints", history == null ? null : history.getEarnedPoints());
        baseFragment.baseModuleCallBack.addWidgetSharedData("location", history == null ? null : history.getMerchantLocation());
        baseFragment.baseModuleCallBack.addWidgetSharedData("postedDate", history == null ? null : history.getPostedDate());
    }

    /**
     * It acts only when the request changes the state. It expands when asked and currently
     * collapsed, and collapses when asked and currently expanded. Expanding an open row or
     * collapsing a closed one does nothing. On expand, the shared data is written before
     * initializeFLVerifyScreen builds widgets into llDynamicData, so it is already in place when
     * they are built.
     */
    public void expandCollapse(GiftCardActivityViewHolder viewHolder, boolean isExpandable, TransactionHistory history) {
        if (isExpandable && !viewHolder.llExpandableLayout.isExpanded()) {
            addDataToCache(history);
            baseFragment.initializeFLVerifyScreen(viewHolder.llDynamicData, true,
                    1,
                    appWidgetsProperties);
            viewHolder.llExpandableLayout.expand(true);
        } else if (!isExpandable && viewHolder.llExpandableLayout.isExpanded()) {
            viewHolder.llExpandableLayout.collapse(true);
            // Clearing happens after the collapse. The history argument is not used on this path.
            addDataToCache(null);
        }
    }

    @Override
    public int getItemCount() {
        return transactionHistories.size();
    }

    public TransactionListener getTransSelectedCallback() {
        return transSelectedCallback;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move with the rows when the list changes.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GiftCardActivityViewHolder) {
            GiftCardActivityViewHolder viewHolder = (GiftCardActivityViewHolder) holder;
            // The tag holds the position this holder was last bound to. Example: a holder expanded
            // at position 2 and reused for position 9 has tag 2, which is not 9, so it collapses
            // without animation and the cached data is cleared. A holder rebound to its own
            // position stays open. A new holder has no tag but is not expanded either.
            if (viewHolder.llExpandableLayout.isExpanded() && !Integer.valueOf(position).equals(viewHolder.itemView.getTag())) {
                viewHolder.llExpandableLayout.collapse(false);
                addDataToCache(null);
            }
            final TransactionHistory transactionHistory = transactionHistories.get(position);
            if (transactionHistory != null) {
                // An empty or null currency code falls back to "USD". The symbol is passed on
                // unchanged, null included.
                String currencyCode = BaseMethods.isNullOrEmptyString(transactionHistory.getCurrencyCode()) ? "USD" : transactionHistory.getCurrencyCode();
                String currencySymbol = transactionHistory.getCurrencySymbol();
                String amount, transactionName, transactionDate;

                // A new listener is set on every bind, replacing the one from the holder's
                // previous position, so a tap always acts on the transaction now shown.
                viewHolder.itemParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewHolder.llExpandableLayout.isExpanded()) {
                            expandCollapse(viewHolder, false, transactionHistory);
                        } else {
                            // The previous row is closed before this one opens. If prevViewHolder
                            // is this same holder, the collapse does nothing because it is not
                            // expanded.
                            expandCollapse(prevViewHolder, false, transactionHistory);
                            expandCollapse(viewHolder, true, transactionHistory);
                        }
                        prevViewHolder = viewHolder;
                    }
                });

                if (prevViewHolder == null) {
                    prevViewHolder = viewHolder;
                }

                if (BaseMethods.isNullOrEmptyString(transactionHistory.getTransDesc())) {
                    transactionName = "";
                } else {
                    transactionName = transactionHistory.getTransDesc();
                }

                // With no merchant name, the merchant label is hidden and txtTransactionName shows
                // the description with the ALT margin. Otherwise the merchant label shows the
                // description and txtTransactionName shows the merchant name.
                if (BaseMethods.isNullOrEmptyString(transactionHistory.getMerchantName())) {
                    viewHolder.txtMerchantName.getWidgetView().setVisibility(View.GONE);
                    ((LabelWidget) viewHolder.txtTransactionName.getWidgetView()).setWidgetMargin(PropertyId.ALT_WIDGET_MARGIN.getPropertyId());
                    ((LabelWidget) viewHolder.txtTransactionName.getWidgetView()).setText(transactionName);
                } else {
                    viewHolder.txtMerchantName.getWidgetView().setVisibility(View.VISIBLE);
                    ((LabelWidget) viewHolder.txtMerchantName.getWidgetView()).setText(transactionName);
                    ((LabelWidget) viewHolder.txtTransactionName.getWidgetView()).setText(transactionHistory.getMerchantName());
                }

                // Missing amounts show as "0.00" rather than blank.
                amount = BaseMethods.isNullOrEmptyString(transactionHistory.getAmount()) ? "0.00" : transactionHistory.getAmount();
                ((LabelWidget) viewHolder.txtAmount.getWidgetView()).setAmountText(currencyCode, currencySymbol, amount);

                transactionDate = BaseMethods.isNullOrEmptyString(transactionHistory.getTransDate()) ? "" : transactionHistory.getTransDate();
                ((LabelWidget) viewHolder.txtTransactionDate.getWidgetView()).setText(transactionDate);

                // The tag is set here so the recycle check at the top of the next bind can compare
                // positions.
                viewHolder.itemView.setTag(position);
                // A remote icon is loaded only when the icon object, its key and its file name are
                // all present. Otherwise the default transaction drawable is set directly, which
                // also replaces any icon left from the holder's previous row.
                if (transactionHistory.getIconURLObj() != null && transactionHistory.getIconURLObj().getUniqueUrlMakeKey() != null && transactionHistory.getIconURLObj().getFileName() != null) {
                    String url = Methods.buildCdnUrl(transactionHistory.getIconURLObj().getFileName(), transactionHistory.getIconURLObj().getUniqueUrlMakeKey());
                    MCPAppManager.getMcpManager().getSessionData().loadWithPicasso(context, url, ((ImageWidget) viewHolder.imgTransactionType.getWidgetView()).getImageView(), R.drawable.ic_othertransactions/* HardCoded Drawable for Transactions*/, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        // A failed load sets the same default drawable that is used when no URL is
                        // present.
                        @Override
                        public void onError() {
                            ((ImageWidget) viewHolder.imgTransactionType.getWidgetView()).setImageResource(R.drawable.ic_othertransactions);
                        }
                    });
                } else {
                    ((ImageWidget) viewHolder.imgTransactionType.getWidgetView()).setImageResource(R.drawable.ic_othertransactions);
                }

                // A pending expansion runs the same close-previous-then-open sequence as a tap,
                // then clears expandView and records this holder as the previous one.
                if (expandView == position) {
                    expandCollapse(prevViewHolder, false, transactionHistory);
                    expandCollapse(viewHolder, true, transactionHistory);
                    expandView = -1;
                    prevViewHolder = viewHolder;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemAccount = LayoutInflater.from(context).inflate(R.layout.item_giftcard_activity, parent, false);
        return new GiftCardActivityViewHolder(itemAccount);
    }

    public void setTransSelectedCallback(TransactionListener transSelectedCallback) {
        this.transSelectedCallback = transSelectedCallback;
    }

    /**
     * Looks up the row's widget wrappers once per inflated view, so rebinding reuses these
     * references.
     */
    class GiftCardActivityViewHolder extends BaseRecycleViewHolder {
        View itemParent;
        BaseWidgetView txtAmount;
        BaseWidgetView txtMerchantName;
        BaseWidgetView txtTransactionName;
        BaseWidgetView txtTransactionDate;
        BaseWidgetView imgTransactionType;
        BaseWidgetView containerWgt;
        LinearLayout llDynamicData;
        ExpandableLayout llExpandableLayout;

        public GiftCardActivityViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);
            itemParent = itemView;
            this.txtAmount = itemView.findViewById(R.id.lblAmount);
            this.txtMerchantName = itemView.findViewById(R.id.lblMerchantName);
            this.txtTransactionName = itemView.findViewById(R.id.lblTransactionName);
            this.txtTransactionDate = itemView.findViewById(R.id.lblTransactionDate);
            this.imgTransactionType = itemView.findViewById(R.id.imgTransactionType);
            this.containerWgt = itemView.findViewById(R.id.containerWdgt);
            this.llDynamicData = itemView.findViewById(R.id.llDynamicData);
            this.llExpandableLayout = itemView.findViewById(R.id.llExpandableLayout);

            // The tint is applied only when IMG_COLOR is configured and non-empty.
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
            // SRC_IN keeps the image's alpha while replacing its colour.
            if (imgTransactionType.getWidgetView().isPropertyConfigured(PropertyId.IMG_COLOR.getPropertyId()) && !BaseMethods.isNullOrEmptyString(imgTransactionType.getWidgetView().getPropertyValue(PropertyId.IMG_COLOR.getPropertyId()))) {
                ((ImageWidget) imgTransactionType.getWidgetView()).getImageView().setColorFilter(new PorterDuffColorFilter(Color.parseColor(imgTransactionType.getWidgetView().getPropertyValue(PropertyId.IMG_COLOR.getPropertyId())), PorterDuff.Mode.SRC_IN));
            }
        }
    }
}
