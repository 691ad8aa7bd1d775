/*
 * Binds a list of transactions to a RecyclerView, showing a fee-summary header for items whose
 * item type is TYPE_HEADER and a transaction row for every other item. Each row shows an icon,
 * names, amount and date. In normal mode a tap expands the row into a nested detail list that
 * getDetailedData builds and CardActivityDetailAdapter renders. In selection mode the row shows a
 * checkbox and stays collapsed. The expanded flag is stored on each TransactionHistory, while
 * adapter fields remember the last tapped row so a tap on another row collapses it. Dispute
 * actions from the detail list go through openDisputeFragment and openDisputeDetail, which act on
 * the row at transPosition.
 */
package com.i2c.mcpcc.transactionhistory.adapter;

import static com.i2c.mobile.base.util.BaseMethods.debugLogE;
import static com.i2c.mobile.base.util.BaseMethods.getMessages;
import static com.i2c.mobile.base.util.BaseMethods.isNullOrEmptyString;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.transactions.listeners.TransactionListener;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.FeeSummaryResponse;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.transactionhistory.model.DetailTransactionHistory;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.animation.Animator;
import com.i2c.mobile.base.adapter.BaseAdapter;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.DisputeViewTypes;
import com.i2c.mobile.base.enums.TextEllipsize;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CardActivityAdapter extends BaseAdapter {
    /**
     * Item type that selects the fee summary layout. getItemViewType takes the type from each
     * TransactionHistory, so the data decides which rows are headers.
     */
    private static final int TYPE_HEADER = 1;
    /**
     * Holder and position of the row last tapped in normal mode. The click handler collapses this
     * row when a different position is tapped next.
     */
    CardActivityViewHolder viewHolderPrev;
    /**
     * disputeStatus is scratch state written by onBindViewHolder, expand and openDisputeFragment.
     * transPosition is the last row expanded by a tap, and both dispute listeners read that index.
     */
    int prvPosi, disputeStatus, transPosition;
    /**
     * collapsedHeight is the row height measured at the start of each expand, and collapse
     * animates only once it is nonzero. expandedHeight is measured after the first layout with the
     * detail list showing.
     */
    private int collapsedHeight, expandedHeight;
    /**
     * Ellipsize and max-lines values of the transaction name label, saved in expand before it
     * clears them. Collapse restores them only when both are non-empty. They are adapter-wide, so
     * they hold the values from the row expanded most recently.
     */
    private String ellipsize;
    private String maxLines;
    private final Context context;
    private final CardDao card;

    private final List<TransactionHistory> transactionHistories;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final List<FeeSummaryResponse> feeSummaryDaoList;

    private final BaseFragment baseFragment;
    /**
     * Same saved label settings as ellipsize and maxLines, but taken from the merchant name label.
     */
    private String maxLinesMerchant;
    private String ellipsizeMerchant;
    /**
     * Called with onTransSelected after every checkbox toggle, and with openDisputeDetail from
     * viewDisputeDetails, which has no null check. It must therefore be set before any
     * dispute-detail action fires.
     */
    private TransactionListener transSelectedCallback;
    /**
     * Read during binding and again inside each row's click handler. The setter only stores the
     * flag, so rows already on screen change only when they are bound again.
     */
    private boolean selectionMode;

    /**
     * Keeps the given references as passed. Later changes the caller makes to the lists appear on
     * the next bind.
     */
    public CardActivityAdapter(Context context, CardDao card, List<TransactionHistory> transactionHistories, Map<String, Map<String, String>> appWidgetsProperties, List<FeeSummaryResponse> feeSummaryDaoList, BaseFragment baseFragment) {
        this.context = context;
        this.card = card;
        this.transactionHistories = transactionHistories;
        this.appWidgetsProperties = appWidgetsProperties;
        this.feeSummaryDaoList = feeSummaryDaoList;
        this.baseFragment = baseFragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header is inflated with the parent's context, while transaction rows use the
        // adapter's own context.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fee_summary_view, parent, false);
            return new ViewHeaderHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_activity, parent, false);
        return new CardActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base adapter's binding runs first, before the type-specific work below.
        super.onBindViewHolder(holder, position);
        if (holder instanceof CardActivityViewHolder) {

            final CardActivityViewHolder viewHolder = (CardActivityViewHolder) holder;
            // The position is stored on the holder so collapse can look up this row's expanded
            // flag for its announcement.
            viewHolder.setItemPosition(position);
            // A null entry skips all binding, so the recycled holder keeps whatever it showed
            // before.
            TransactionHistory obj = transactionHistories.get(position);
            if (obj != null) {
                // The delegate is installed again on every bind, and it reads the adapter position
                // when each event happens.
                setAccessibilityData(viewHolder, viewHolder.llTransData);
                String imgUrl = null;
                // A URL is built only when the icon object, its key and its file name are all
                // present. Otherwise imgUrl stays null and the default icon is used below.
                if (obj.getIconURLObj() != null
                        && obj.getIconURLObj().getUniqueUrlMakeKey() != null
                        && obj.getIconURLObj().getFileName() != null) {
                    imgUrl = Methods.buildCdnUrl(obj.getIconURLObj().getFileName(), obj.getIconURLObj().getUniqueUrlMakeKey());
                }
                // Selection mode swaps the type icon for a checkbox whose state mirrors
                // obj.isSelected() and hides the container widget.
                if (selectionMode) {
                    viewHolder.imgTransactionType.setVisibility(View.GONE);
                    viewHolder.btnCheckBox.setVisibility(View.VISIBLE);
                    viewHolder.btnCheckBox.setSelected(obj.isSelected());
                    // The button state is chosen from the old flag, so a selected item goes to
                    // ACTIVE_STATE and an unselected one to SELECTED_STATE. The flag is then
                    // flipped, and the listener is notified last so it sees the new value.
                    viewHolder.btnCheckBox.setTouchListener(view -> {
                        if (obj.isSelected()) {
                            viewHolder.btnCheckBox.setButtonState(ButtonWidget.ACTIVE_STATE);
                        } else {
                            viewHolder.btnCheckBox.setButtonState(ButtonWidget.SELECTED_STATE);
                        }
                        obj.setSelected(!obj.isSelected());
                        if (transSelectedCallback != null) {
                            transSelectedCallback.onTransSelected();
                        }
                    });
                    viewHolder.containerWgt.setVisibility(View.GONE);
                } else {
                    viewHolder.containerWgt.setVisibility(View.VISIBLE);
                    viewHolder.imgTransactionType.setVisibility(View.VISIBLE);
                    viewHolder.btnCheckBox.setVisibility(View.GONE);
                }
                // Falls back to "USD" when the item has no currency code. The symbol is passed
                // through unchanged, even when it is null.
                String currencyCode = "USD";
                if (!isNullOrEmptyString(obj.getCurrencyCode())) {
                    currencyCode = obj.getCurrencyCode();
                }
                String currencySymbol = obj.getCurrencySymbol();

                // In normal mode the stored flag decides the layout of a recycled holder.
                // Selection mode clears the flag and collapses every row.
                if (!selectionMode) {
                    if (obj.isExpanded()) {
                        expand(viewHolder, obj);
                    } else {
                        collapse(viewHolder);
                    }

                } else {
                    obj.setExpanded(false);
                    collapse(viewHolder);
                }
                // A fresh layout manager is set on each bind, before expand or a later tap assigns
                // the detail adapter.
                viewHolder.rvTransactionDetail.setLayoutManager(new LinearLayoutManager(context));

                // The disputed highlight is applied only when the card's flag equals "Y" in any
                // case. Otherwise the background and lblDisputed are not touched here.
                if (!isNullOrEmptyString(card.getAllowDisputeOnCardActivity()) && "Y".equalsIgnoreCase(card.getAllowDisputeOnCardActivity())) {
                    if (!isNullOrEmptyString(obj.getDisputeTransId())) {
                        ((ContainerWidget) viewHolder.containerWgt.getWidgetView()).setAlternateBackground();
                        viewHolder.lblDisputed.setVisibility(View.VISIBLE);
                    } else {
                        ((ContainerWidget) viewHolder.containerWgt.getWidgetView()).resetBackgroundColor();
                        viewHolder.lblDisputed.setVisibility(View.GONE);
                    }
                }
                // A missing description becomes an empty string, so the labels never receive null
                // from it.
                String transDesc = "";
                if (!isNullOrEmptyString(obj.getTransDesc())) {
                    transDesc = obj.getTransDesc();
                }
                // With a merchant name, the main label shows the merchant and the secondary label
                // shows the description. Without one, the main label shows the description and the
                // secondary label is hidden.
                if (!isNullOrEmptyString(obj.getMerchantName())) {
                    viewHolder.txtMerchantName.getWidgetView().setVisibility(View.VISIBLE);
                    ((LabelWidget) viewHolder.txtMerchantName.getWidgetView()).setText(transDesc);
                    ((LabelWidget) viewHolder.txtTransactionName.getWidgetView()).setText(obj.getMerchantName());
                } else {
                    viewHolder.txtMerchantName.getWidgetView().setVisibility(View.GONE);
                    ((LabelWidget) viewHolder.txtTransactionName.getWidgetView()).setText(transDesc);
                }
                // A missing amount is shown as "0.00" in the item's currency.
                String amount = "0.00";
                if (!isNullOrEmptyString(obj.getAmount())) {
                    amount = obj.getAmount();
                }
                ((LabelWidget) viewHolder.txtAmount.getWidgetView()).setAmountText(currencyCode, currencySymbol, amount);

                // An empty string is passed to formatDateLong when the date is missing.
                String date = "";
                if (!isNullOrEmptyString(obj.getTransDate())) {
                    date = obj.getTransDate();
                }
                ((LabelWidget) viewHolder.txtTransactionDate.getWidgetView()).setText(Methods.formatDateLong(date, context));

                // The position is also kept on the item view's tag.
                viewHolder.itemView.setTag(position);
                // There are two tap paths. When the container widget has TOUCH_TYPE configured,
                // the widget handles taps using the data map set as its tag. Otherwise the
                // adapter's own expand and collapse listener is attached to llTransData.
                if (viewHolder.containerWgt.getWidgetView().isPropertyConfigured(PropertyId.TOUCH_TYPE.getPropertyId())) {
                    // The title and detail come from the merchant name and description when both
                    // are non-null, or else from the description and masked card number. If
                    // neither pair is complete, both keys are left out. Only null is tested here,
                    // not empty strings.
                    Map<String, String> dataMap = new ConcurrentHashMap<>();
                    if (obj.getMerchantName() != null && obj.getTransDesc() != null) {
                        dataMap.put("transactionTitle", obj.getMerchantName());
                        dataMap.put("transactionDetail", obj.getTransDesc());
                    } else if (obj.getTransDesc() != null && obj.getMaskedCardNo() != null) {
                        dataMap.put("transactionTitle", obj.getTransDesc());
                        dataMap.put("transactionDetail", obj.getMaskedCardNo());
                    }
                    // "P" in any case maps to "Posted", and any other non-null status maps to
                    // "Pending". For example, "A" gives "Pending".
                    if (obj.getTransStatus() != null) {
                        String transStatus = "Posted";
                        if (!"P".equalsIgnoreCase(obj.getTransStatus())) {
                            transStatus = "Pending";
                        }
                        dataMap.put("$transStatus$", transStatus);
                    }
                    if (obj.getAmount() != null) {
                        dataMap.put("transAmount", obj.getAmount());
                    }
                    if (obj.getTransId() != null) {
                        dataMap.put("transID", obj.getTransId());
                    }
                    if (obj.getTransDate() != null) {
                        dataMap.put("postDate", obj.getTransDate());
                    }
                    // The same location is stored under two keys.
                    if (obj.getMerchantLocation() != null) {
                        dataMap.put("location", obj.getMerchantLocation());
                    }
                    if (obj.getMerchantLocation() != null) {
                        dataMap.put("mapLocation", obj.getMerchantLocation());
                    }
                    if (!BaseMethods.isNullOrEmptyString(imgUrl)) {
                        dataMap.put("imgUrl", imgUrl);
                    }
                    // Only NONE or VIEW_DISPUTE is sent to the widget. Unlike expand, this path
                    // never chooses LOG_DISPUTE.
                    disputeStatus = DisputeViewTypes.NONE.getDisputeViewType();
                    if (!isNullOrEmptyString(card.getAllowDisputeOnCardActivity()) && "Y".equalsIgnoreCase(card.getAllowDisputeOnCardActivity()) && obj.isDisputeViewAllowed()) {
                        disputeStatus = DisputeViewTypes.VIEW_DISPUTE.getDisputeViewType();
                    }
                    dataMap.put("viewDispute", Integer.toString(disputeStatus));
                    viewHolder.containerWgt.getWidgetView().setTag(dataMap);
                    // Only the "ViewDisputeDetails" action is handled, and it uses the position
                    // captured at bind time.
                    viewHolder.containerWgt.getWidgetView().setWidgetCallback(action -> {
                        if ("ViewDisputeDetails".equalsIgnoreCase(action)) viewDisputeDetails(position);
                    });
                } else {
                    // Taps are ignored in selection mode. A tap toggles this row and records
                    // transPosition only when expanding. It then collapses the previously
                    // remembered row if its position differs. Example: row 2 is open and row 5 is
                    // tapped, so row 5 expands, transPosition becomes 5, row 2 is collapsed and
                    // its flag cleared, and prvPosi becomes 5.
                    viewHolder.llTransData.setOnClickListener(view -> {
                        if (selectionMode) {
                            return;
                        }
                        if (!transactionHistories.get(position).isExpanded()) {
                            expand(viewHolder, transactionHistories.get(position));
                            transPosition = position;
                            transactionHistories.get(position).setExpanded(true);

                        } else {
                            collapse(viewHolder);
                            transactionHistories.get(position).setExpanded(false);
                            // viewHolderPrev is reassigned below, so after a row collapses itself
                            // it still becomes the remembered row.
                            viewHolderPrev = null;
                        }
                        // Row 2 is open and row 5 is tapped, so prvPosi is 2, not 5, and row 2's
                        // holder collapses.
                        if (viewHolderPrev != null && prvPosi != position) {
                            collapse(viewHolderPrev);
                            transactionHistories.get(prvPosi).setExpanded(false);
                        }
                        viewHolderPrev = viewHolder;
                        prvPosi = position;
                    });
                }
                // The default drawable serves as the placeholder and is set again if loading
                // fails. A successful load needs no extra work.
                if (imgUrl != null) {
                    MCPAppManager.getMcpManager().getSessionData().loadWithPicasso(context, imgUrl, ((ImageWidget) viewHolder.imgTransactionType.getWidgetView()).getImageView(), R.drawable.ic_othertransactions, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            ((ImageWidget) viewHolder.imgTransactionType.getWidgetView()).setImageResource(R.drawable.ic_othertransactions);
                        }
                    });
                } else {
                    ((ImageWidget) viewHolder.imgTransactionType.getWidgetView()).setImageResource(R.drawable.ic_othertransactions);
                }

            }
        } else {
            // Any holder that is not a transaction row is treated as the header. Fee rows are
            // rebuilt only when the list is non-empty, otherwise the previous children stay in
            // place.
            ViewHeaderHolder headerHolder = (ViewHeaderHolder) holder;
            if (feeSummaryDaoList != null && !feeSummaryDaoList.isEmpty()) {
                initializeData(headerHolder, feeSummaryDaoList);
            }
        }
    }


    /**
     * Animates only after some expand has set collapsedHeight and tagged this holder's detail
     * list. The animation runs over 300 ms from the current height down to the height tagged in
     * that holder's expand. It then restores the label limits saved by expand, and announces the
     * collapse when the row's flag is not expanded.
     */
    private void collapse(final CardActivityViewHolder holder) {
        if (collapsedHeight != 0 && holder.rvTransactionDetail.getTag() != null) {
            Animator.animate(holder.itemParent).interpolator(new DecelerateInterpolator()).duration(300)
                    .custom((target, value) -> {
                        holder.itemParent.getLayoutParams().height = (int) value;
                        holder.itemParent.requestLayout();
                    }, holder.itemParent.getHeight(), (Integer) holder.rvTransactionDetail.getTag()).start();
        }

        // Integer.parseInt throws NumberFormatException if the saved max-lines value is not a
        // number.
        if (!isNullOrEmptyString(ellipsize) && !isNullOrEmptyString(maxLines)) {
            ((LabelWidget) holder.txtTransactionName.getWidgetView()).setEllipsize(TextEllipsize.getEnum(ellipsize));
            ((LabelWidget) holder.txtTransactionName.getWidgetView()).setMaxLines(Integer.parseInt(maxLines));
        }
        if (!isNullOrEmptyString(ellipsizeMerchant) && !isNullOrEmptyString(maxLinesMerchant)) {
            ((LabelWidget) holder.txtMerchantName.getWidgetView()).setEllipsize(TextEllipsize.getEnum(ellipsizeMerchant));
            ((LabelWidget) holder.txtMerchantName.getWidgetView()).setMaxLines(Integer.parseInt(maxLinesMerchant));
        }

        // Skips the announcement when the holder has no valid position.
        if (-1 != holder.getItemPosition() && holder.getItemPosition() <= transactionHistories.size()){
            if (transactionHistories.get(holder.getItemPosition()) != null && !transactionHistories.get(holder.getItemPosition()).isExpanded()) {
                holder.itemView.announceForAccessibility("The View is Collapsed");
            }
        }
    }

    /**
     * Builds the detail rows, then records the current height both in collapsedHeight and as a tag
     * on the detail list, where collapse reads it back. Dispute status prefers VIEW_DISPUTE over
     * LOG_DISPUTE. For example, with the card flag "Y", an item that allows both viewing and
     * logging gets VIEW_DISPUTE, and with any other card flag it gets NONE.
     */
    private void expand(final CardActivityViewHolder viewHolder, TransactionHistory obj) {
        List<DetailTransactionHistory> list = getDetailedData(obj);

        collapsedHeight = viewHolder.itemParent.getHeight();
        viewHolder.rvTransactionDetail.setTag(collapsedHeight);

        // The first expand has to wait for a layout pass to learn the expanded height, so the
        // listener removes itself and animates once. Later expands reuse the height cached in the
        // item view's tag.
        // The detail adapter is built on every expand with the dispute status at this moment.
        disputeStatus = DisputeViewTypes.NONE.getDisputeViewType();
        if (!isNullOrEmptyString(card.getAllowDisputeOnCardActivity()) && "Y".equalsIgnoreCase(card.getAllowDisputeOnCardActivity()) && obj.isDisputeViewAllowed()) {
            disputeStatus = DisputeViewTypes.VIEW_DISPUTE.getDisputeViewType();
        } else if (!isNullOrEmptyString(card.getAllowDisputeOnCardActivity()) && "Y".equalsIgnoreCase(card.getAllowDisputeOnCardActivity()) && obj.getDisputeAllowed()) {
            disputeStatus = DisputeViewTypes.LOG_DISPUTE.getDisputeViewType();
        }
        // This is a first expand when the detail list has no adapter yet. The adapter is replaced
        // on every expand anyway, so the list reflects the current data.
        boolean firstExpand = viewHolder.rvTransactionDetail.getAdapter() == null;
        viewHolder.rvTransactionDetail.setAdapter(new CardActivityDetailAdapter(context, list, appWidgetsProperties, disputeStatus, openDisputeFragment, openDisputeDetail));
        if (firstExpand) {

            // Waits for one layout pass with the detail list visible to measure the full height.
            // It stores that height on itemParent under the detail list id, then animates from
            // collapsedHeight to it.
            viewHolder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    viewHolder.itemView.removeOnLayoutChangeListener(this);
                    expandedHeight = viewHolder.itemParent.getHeight();
                    viewHolder.itemParent.setTag(R.id.rvTransactionDetail, expandedHeight);
                    Animator.animate(viewHolder.itemView)
                            .interpolator(new DecelerateInterpolator())
                            .duration(300)
                            .custom((target, value) -> {
                                viewHolder.itemView.getLayoutParams().height = (int) value;
                                viewHolder.itemView.requestLayout();
                            }, collapsedHeight, expandedHeight)
                            .start();
                }
            });
            // Makes the detail list visible so the next layout pass measures the expanded height.
            // Later expands do not set visibility here.
            viewHolder.rvTransactionDetail.setVisibility(View.VISIBLE);

        } else {
            // Reads the height stored by this holder's first-expand layout listener and unboxes
            // it.
            expandedHeight = (int) viewHolder.itemParent.getTag(R.id.rvTransactionDetail);
            Animator.animate(viewHolder.itemView)
                    .interpolator(new DecelerateInterpolator())
                    .duration(300)
                    .custom((target, value) -> {
                        viewHolder.itemView.getLayoutParams().height = (int) value;
                        viewHolder.itemView.requestLayout();
                    }, collapsedHeight, expandedHeight)
                    .start();
        }

        // Label limits are saved before being overridden. Each field is updated only when its
        // property is configured, so otherwise it keeps an earlier value.
        if (viewHolder.txtTransactionName.getWidgetView().isPropertyConfigured(PropertyId.ELLIPSIZE.getPropertyId())) {
            ellipsize = viewHolder.txtTransactionName.getWidgetView().getPropertyValue(PropertyId.ELLIPSIZE.getPropertyId());
        }

        if (viewHolder.txtTransactionName.getWidgetView().isPropertyConfigured(PropertyId.MAX_LINES.getPropertyId())) {
            maxLines = viewHolder.txtTransactionName.getWidgetView().getPropertyValue(PropertyId.MAX_LINES.getPropertyId());

        }
        if (viewHolder.txtMerchantName.getWidgetView().isPropertyConfigured(PropertyId.ELLIPSIZE.getPropertyId())) {
            ellipsizeMerchant = viewHolder.txtMerchantName.getWidgetView().getPropertyValue(PropertyId.ELLIPSIZE.getPropertyId());
        }

        if (viewHolder.txtMerchantName.getWidgetView().isPropertyConfigured(PropertyId.MAX_LINES.getPropertyId())) {
            maxLinesMerchant = viewHolder.txtMerchantName.getWidgetView().getPropertyValue(PropertyId.MAX_LINES.getPropertyId());
        }
        ((LabelWidget) viewHolder.txtTransactionName.getWidgetView()).setEllipsize(null);
        ((LabelWidget) viewHolder.txtTransactionName.getWidgetView()).setMaxLines(Integer.MAX_VALUE);
        ((LabelWidget) viewHolder.txtMerchantName.getWidgetView()).setEllipsize(null);
        ((LabelWidget) viewHolder.txtMerchantName.getWidgetView()).setMaxLines(Integer.MAX_VALUE);
    }

    /**
     * Builds detail rows in a fixed order: transaction id, status, location, FX difference, then
     * points. Labels come from getMessages by message id. Status rows appear only for "P" and "A",
     * matched case-sensitively here, unlike the case-insensitive check in onBindViewHolder.
     */
    private List<DetailTransactionHistory> getDetailedData(TransactionHistory obj) {
        List<DetailTransactionHistory> list = new ArrayList<>();

        if (!isNullOrEmptyString(obj.getTransId())) {
            DetailTransactionHistory dataObj = new DetailTransactionHistory();
            dataObj.setLeftSideLabel(getMessages(context, "10192"));
            dataObj.setRightSideLabel(obj.getTransId());
            dataObj.setImage("ic_transaction_id");
            dataObj.setIsTransId(true);
            list.add(dataObj);
        }


        if (obj.getTransStatus() != null) {
            if ("P".equals(obj.getTransStatus())) {
                DetailTransactionHistory dataObj = new DetailTransactionHistory();
                dataObj.setLeftSideLabel(getMessages(context, "10201"));
                dataObj.setRightSideLabel(getMessages(context, "10367"));
                list.add(dataObj);
                // For "P", the posted date is preferred and the transaction date is the fallback.
                // With neither, no date row is added.
                if (!isNullOrEmptyString(obj.getPostedDate())) {
                    DetailTransactionHistory dataObj1 = new DetailTransactionHistory();
                    dataObj1.setLeftSideLabel(getMessages(context, "10193"));
                    dataObj1.setRightSideLabel(Methods.formatDateLong(obj.getPostedDate(), context));
                    list.add(dataObj1);
                } else if (!isNullOrEmptyString(obj.getTransDate())) {
                    DetailTransactionHistory dataObj2 = new DetailTransactionHistory();
                    dataObj2.setLeftSideLabel(getMessages(context, "10193"));
                    dataObj2.setRightSideLabel(Methods.formatDateLong(obj.getTransDate(), context));
                    list.add(dataObj2);
                }

            } else if ("A".equals(obj.getTransStatus())) {
                DetailTransactionHistory dataObj = new DetailTransactionHistory();
                dataObj.setLeftSideLabel(getMessages(context, "10201"));
                dataObj.setRightSideLabel(getMessages(context, "10366"));
                list.add(dataObj);
            }
        }
        if (!isNullOrEmptyString(obj.getMerchantLocation())) {
            DetailTransactionHistory dataObj = new DetailTransactionHistory();
            dataObj.setLeftSideLabel(getMessages(context, "10964"));
            dataObj.setRightSideLabel(obj.getMerchantLocation());
            dataObj.setImage("ic_transaction_location");
            list.add(dataObj);
        }
        // A value of zero is skipped, and text such as "0.00" also parses to zero. A negative
        // value gets the down image with its minus sign removed, so "-1.25" shows "1.25". A
        // positive value gets the up image with its plus sign removed, so "+0.5" shows "0.5".
        // Unparsable text is logged and skipped.
        if (!isNullOrEmptyString(obj.getBankNFxRateDiff())) {
            try {
                double number = Double.parseDouble(obj.getBankNFxRateDiff());
                if (number != 0) {
                    DetailTransactionHistory dataObj = new DetailTransactionHistory();
                    dataObj.setLeftSideLabel(getMessages(context, "11885"));
                    if (number < 0) {
                        dataObj.setRytDataImage("ic_ecb_down");
                        dataObj.setRightSideLabel(obj.getBankNFxRateDiff().replace("-", ""));
                    } else {
                        dataObj.setRytDataImage("ic_ecb_up");
                        dataObj.setRightSideLabel(obj.getBankNFxRateDiff().replace("+", ""));
                    }
                    list.add(dataObj);
                }
            } catch (NumberFormatException e) {
                debugLogE("ECB number exception", e.getMessage());
            }
        }
        // Points are shown only when they parse to more than zero. For example "12" is shown,
        // while "0", "-3" or unparsable text add no row.
        if (!isNullOrEmptyString(obj.getEarnedPoints())) {
            try {
                double number = Double.parseDouble(obj.getEarnedPoints());
                if (number > 0)  {
                    DetailTransactionHistory dataObj = new DetailTransactionHistory();
                    dataObj.setLeftSideLabel(getMessages(context, "10196"));
                    dataObj.setRightSideLabel(obj.getEarnedPoints());
                    dataObj.setImage("ic_transaction_reward");
                    list.add(dataObj);
                }
            } catch (NumberFormatException e) {
                e.getMessage();
            }

        }

        return list;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the data item, so header placement depends on the list
        // contents.
        return transactionHistories.get(position).getItemtype();
    }

    @Override
    public int getItemCount() {
        return transactionHistories.size();
    }

    /**
     * Clears any old rows, then inflates one row per fee, applies the widget properties and fills
     * the description, subtitle and fee in the card's currency. viewDivider ends up pointing at
     * the last row's separator, and only that one is hidden. With three fees, separators appear
     * under the first two rows only.
     */
    private void initializeData(ViewHeaderHolder viewHolder, List<FeeSummaryResponse> list) {
        View viewDivider = null;
        if (viewHolder.llCardDynamicFields.getChildCount() > 0) {
            viewHolder.llCardDynamicFields.removeAllViews();
        }
        if (list != null && !list.isEmpty()) {

            for (int i = 0; i < list.size(); i++) { //Create a new row for each fee and fill data
                // Inflated without a parent, so the row gets its layout params when it is added to
                // the container.
                ViewGroup view = (ViewGroup) LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.fee_summary_list_items, null);
                BaseMethods.assignWidgetProperties(view, this.appWidgetsProperties);
                BaseWidgetView descriptionWidget = view.findViewById(R.id.fsDescription);
                BaseWidgetView subTitleWidget = view.findViewById(R.id.fsSubtitle);
                BaseWidgetView feeWidget = view.findViewById(R.id.fsFee);
                viewDivider = view.findViewById(R.id.separatorView);

                ((LabelWidget) descriptionWidget.getWidgetView()).setText(list.get(i).getDescription());
                ((LabelWidget) subTitleWidget.getWidgetView()).setText(list.get(i).getSubtitle());
                ((LabelWidget) feeWidget.getWidgetView()).setAmountText(card.getCurrencyCode(), card.getCurrencySymbol(), list.get(i).getFee());
                viewHolder.llCardDynamicFields.addView(view);
            }
            if (viewDivider != null) {
                viewDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * <h6>OpenDisputeFragment</h6>.
     * Listener: To Open View Dispute Page or Dispute log page
     */
    private final View.OnClickListener openDisputeFragment = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts on transPosition, the last row expanded by a tap, rather than the row that
            // holds the clicked view.
            TransactionHistory transactionHistory = transactionHistories.get(transPosition);
            if (transactionHistory == null) return;
            String selectedMenuKey;
            // VIEW_DISPUTE is chosen when the card flag is "Y" and the transaction already has a
            // dispute id. Any other case is LOG_DISPUTE. This test differs from the one expand
            // uses to choose the detail adapter's status.
            disputeStatus = DisputeViewTypes.LOG_DISPUTE.getDisputeViewType();
            if (!isNullOrEmptyString(card.getAllowDisputeOnCardActivity()) && card.getAllowDisputeOnCardActivity().equalsIgnoreCase("Y") && !isNullOrEmptyString(transactionHistory.getDisputeTransId())) {
                disputeStatus = DisputeViewTypes.VIEW_DISPUTE.getDisputeViewType();
            }
            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("yyyy-MM-dd HH:mm:ss.S");
            Gson gson = builder.create();
            // Serializing and parsing back through Gson yields a separate TransactionHistory,
            // which is handed to the next screen as "transactionHistoryObject".
            String json = gson.toJson(transactionHistory);
            TransactionHistory obj = gson.fromJson(json, TransactionHistory.class);
            if (!isNullOrEmptyString(transactionHistory.getAmount())) {
                // Caches the absolute amount. For example "-25.50" becomes "25.5". parseDouble
                // throws on text that is not a number.
                CacheManager.getInstance().addWidgetData("$MaxValue$", Double.toString(Math.abs(Double.parseDouble(transactionHistory.getAmount()))));
            }
            DashboardMenuItem menuItem = new DashboardMenuItem();
            String transactionDate = Methods.formatDateLong(transactionHistory.getTransDate(), context);
            if (disputeStatus == DisputeViewTypes.LOG_DISPUTE.getDisputeViewType()) {
                selectedMenuKey = "m_LogDispute";
                menuItem.setTaskId(selectedMenuKey);

                // The screen is resolved from the task id. If the result is not a ModuleContainer,
                // nothing is shown and no progress dialog appears.
                BaseFragment fragment = BaseMethods.getFragmentForTaskId(context, menuItem);
                if (fragment instanceof ModuleContainer) {
                    baseFragment.showProgressDialog();
                    ModuleContainer moduleContainer = (ModuleContainer) fragment;
                    moduleContainer.addWidgetSharedData("min_value", "0.0");
                    if (!isNullOrEmptyString(transactionHistory.getAmount()))
                        moduleContainer.addWidgetSharedData("max_value", Double.toString(Math.abs(Double.parseDouble(transactionHistory.getAmount()))));
                    moduleContainer.addSharedDataObj("SelectedCard", card);
                    moduleContainer.addSharedDataObj("transactionHistoryObject", obj);
                    moduleContainer.addWidgetSharedData("merchantName", transactionHistory.getMerchantName());
                    moduleContainer.addWidgetSharedData("transactionDate", transactionDate);
                    moduleContainer.addWidgetSharedData("transactionAmount", transactionHistory.getAmount());
                    moduleContainer.addWidgetSharedData("currency_symbol", transactionHistory.getCurrencySymbol());
                    moduleContainer.addWidgetSharedData("currency_code", transactionHistory.getCurrencyCode());
                    moduleContainer.addWidgetSharedData("transactionName", transactionHistory.getTransDesc());
                    moduleContainer.addWidgetSharedData("disputeReqBean.disputeAmount", transactionHistory.getAmount());
                    ((MCPBaseFragment) baseFragment).moduleContainerCallback.addData("refreshUI", "Y");
                    // The log-dispute screen is pushed with a fade animation, while the
                    // view-dispute path below uses none.
                    baseFragment.addFragmentOnTopWithFadeAnimation(moduleContainer);
                }
            } else {
                selectedMenuKey = "m_ViewDispute";
                menuItem.setTaskId(selectedMenuKey);
                BaseFragment fragment = BaseMethods.getFragmentForTaskId(context, menuItem);
                if (fragment instanceof ModuleContainer) {
                    baseFragment.showProgressDialog();
                    ModuleContainer moduleContainer = (ModuleContainer) fragment;
                    moduleContainer.addSharedDataObj("SelectedCard", card);
                    moduleContainer.addSharedDataObj("transactionHistoryObject", obj);
                    moduleContainer.addWidgetSharedData("merchantName", transactionHistory.getMerchantName());
                    moduleContainer.addWidgetSharedData("transactionDate", transactionDate);
                    moduleContainer.addWidgetSharedData("transactionAmount", transactionHistory.getAmount());
                    moduleContainer.addWidgetSharedData("currency_symbol", transactionHistory.getCurrencySymbol());
                    moduleContainer.addWidgetSharedData("currency_code", transactionHistory.getCurrencyCode());
                    moduleContainer.addWidgetSharedData("transactionName", transactionHistory.getTransDesc());
                    // The view path sends the stored dispute amount instead of the transaction
                    // amount and adds the existing dispute's id, status, date, remarks and reason.
                    moduleContainer.addWidgetSharedData("disputeReqBean.disputeAmount", transactionHistory.getDisputeAmount());
                    moduleContainer.addWidgetSharedData("disputeId", transactionHistory.getDisputeTransId());
                    moduleContainer.addWidgetSharedData("disputeStatus", transactionHistory.getDisputeStatusDesc());
                    moduleContainer.addWidgetSharedData("disputeDate", transactionHistory.getDisputeDate());
                    moduleContainer.addWidgetSharedData("disputeReqBean.disputeChRemark", transactionHistory.getChRemarks());
                    moduleContainer.addWidgetSharedData("disputeReason", transactionHistory.getDispCatCodeDesc());
                    ((MCPBaseFragment) baseFragment).moduleContainerCallback.addData("refreshUI", "Y");
                    baseFragment.addFragmentOnTopWithoutAnimation(moduleContainer);
                }
            }
        }
    };

    /**
     * <h6>OpenDisputeDetail</h6>.
     * Listener: To Open View Dispute Details page
     */
    private final View.OnClickListener openDisputeDetail = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Uses the last tap-expanded row, the same index openDisputeFragment reads.
            viewDisputeDetails(transPosition);
        }
    };


    /**
     * A null entry does nothing. Otherwise the case number and transaction id go to the listener.
     */
    private void viewDisputeDetails(int position) {
        TransactionHistory transactionHistory = transactionHistories.get(position);
        if (transactionHistory == null) return;
        transSelectedCallback.openDisputeDetail(transactionHistory.getIcmCaseNo(), transactionHistory.getTransId());
    }

    /**
     * Holds the container that initializeData refills with one view per fee.
     */
    class ViewHeaderHolder extends BaseRecycleViewHolder {

        LinearLayout llCardDynamicFields;


        private ViewHeaderHolder(@NonNull View itemView) {
            super(itemView, CardActivityAdapter.this.appWidgetsProperties);
            llCardDynamicFields = itemView.findViewById(R.id.llCardDynamicFields);
        }
    }

    /**
     * Looks up the row's widgets once per holder. If IMG_COLOR is configured and non-empty, it
     * tints the type icon with SRC_IN, and Color.parseColor throws IllegalArgumentException on an
     * unparsable value. The bottom bar gets the adjusted height for "5" and starts hidden.
     */
    class CardActivityViewHolder extends BaseRecycleViewHolder {
        View itemParent;
        BaseWidgetView txtTransactionName, containerWgt, txtAmount, txtTransactionDate,
                imgTransactionType, lblDisputed, txtMerchantName;
        RecyclerView rvTransactionDetail;
        LinearLayout llBottomRedBar, llTransData;
        ButtonWidget btnCheckBox;
        /**
         * Set on every bind and read by collapse. It is not the RecyclerView adapter position.
         */
        private int position;


        public CardActivityViewHolder(@NonNull View view) {
            super(view, CardActivityAdapter.this.appWidgetsProperties, CardActivityAdapter.this.baseFragment);
            itemParent = view;
            containerWgt = view.findViewById(R.id.containerWdgt);
            txtAmount = view.findViewById(R.id.txtAmount);
            txtMerchantName = view.findViewById(R.id.txtMerchantName);
            txtTransactionName = view.findViewById(R.id.txtTransactionName);
            txtTransactionDate = view.findViewById(R.id.txtTransactionDate);
            rvTransactionDetail = view.findViewById(R.id.rvTransactionDetail);
            imgTransactionType = view.findViewById(R.id.imgTransactionType);
            llTransData = view.findViewById(R.id.llTransData);
            lblDisputed = view.findViewById(R.id.lblDisputed);
            llBottomRedBar = view.findViewById(R.id.llBottomRedBar);
            btnCheckBox = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnCheckBox)).getWidgetView();
            if (imgTransactionType.getWidgetView().isPropertyConfigured(PropertyId.IMG_COLOR.getPropertyId())) {
                if (!isNullOrEmptyString(imgTransactionType.getWidgetView().getPropertyValue(PropertyId.IMG_COLOR.getPropertyId()))) {
                    ((ImageWidget) imgTransactionType.getWidgetView()).getImageView().setColorFilter(new PorterDuffColorFilter(Color.parseColor(
                            imgTransactionType.getWidgetView().getPropertyValue(PropertyId.IMG_COLOR.getPropertyId())), PorterDuff.Mode.SRC_IN));
                }
            }
            llBottomRedBar.getLayoutParams().height = BaseMethods.heightAdjustment("5", CardActivityAdapter.this.baseFragment.getContext());
            llBottomRedBar.setVisibility(View.GONE);
        }

        public int getItemPosition() {
            return position;
        }

        public void setItemPosition(int position) {
            this.position = position;
        }
    }

    public TransactionListener getTransSelectedCallback() {
        return transSelectedCallback;
    }

    /**
     * Stored without a null check, and viewDisputeDetails calls it directly.
     */
    public void setTransSelectedCallback(TransactionListener transSelectedCallback) {
        this.transSelectedCallback = transSelectedCallback;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Only stores the flag, and bound rows change on their next bind.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Both overrides look up the current adapter position when called and return early on -1. Node
     * info adds a click action labelled by one of two messages chosen by the expanded flag. Each
     * sent event announces a message for disputed rows, and focus or hover-enter events also
     * announce the expanded or collapsed state.
     */
    public void setAccessibilityData(RecyclerView.ViewHolder viewHolder,
                                     View itemView) {
        itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host,
                                                          AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                int position = viewHolder.getAdapterPosition();

                if (-1 == position) {
                    return;
                }

                //Current state of view
                boolean expanded = transactionHistories.get(position).isExpanded();



                //Accessibility setup
                host.setFocusable(true);
                // Focusability and importance are set while building node info, so they apply once
                // a service queries this view.
                host.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

                String currentToolTip = expanded ? getMessages(context, "13327") : getMessages(context, "13326");
                AccessibilityNodeInfo.AccessibilityAction tooltipAction = new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, currentToolTip);

                info.addAction(tooltipAction);
            }

            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                super.sendAccessibilityEvent(host, eventType);
                int position = viewHolder.getAdapterPosition();

                if (-1 == position) {
                    return;
                }

                //Current state of view
                boolean expanded = transactionHistories.get(position).isExpanded();

                // Runs for every event type, and only when both the dispute id and the message
                // text are non-empty.
                if (!BaseMethods.isNullOrEmptyString(transactionHistories.get(position).getDisputeTransId()) && !BaseMethods.isNullOrEmptyString(BaseMethods.getMessages(context, "12373"))) {
                    host.announceForAccessibility(BaseMethods.getMessages(context, "12373"));
                }

                // Only accessibility focus and hover enter announce the state, so other events do
                // not repeat it.
                if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED ||
                    eventType == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER){

                    if (!expanded) {
                        host.announceForAccessibility(BaseMethods.getMessages(context, "13241"));
                    } else {
                        host.announceForAccessibility(BaseMethods.getMessages(context, "13242"));
                    }
                }
            }
        });
    }
}
