/*
 * Shows a list of titled, expandable sections, one for each pair in screenVCs, where the pair's
 * first string is the title and its second is a key used to load a properties map through
 * RoomDataBaseUtil. A section whose key equals "MyPromotionsDetailTransactions" (ignoring case) is
 * filled with a nested RecyclerView driven by TransactionsAdapter over the parent fragment's
 * transactions, capped at three rows with a view-all button. Any other section is filled with
 * widgets built from the sorted map by Methods.populateDynamicWidgets. Tapping a section header
 * toggles its expandable area. The view-all button asks a MyPromotionsDetail parent to open the
 * full transactions screen.
 */
package com.i2c.mcpcc.managepromotions.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.fragments.MyPromoDeferredDetails;
import com.i2c.mcpcc.managepromotions.fragments.MyPromotionsDetail;
import com.i2c.mcpcc.managepromotions.models.TransactionItem;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

public class MyPromtionsDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Re-read from the parent fragment each time the transactions section is bound. It stays null
     * until then, and it keeps its previous value when the parent is neither fragment type.
     */
    private List<TransactionItem> transactionsList;
    private CardDao selectedCard;
    /**
     * Must be non-null, because getItemCount reads its size directly.
     */
    private List<Pair<String, String>> screenVCs;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final BaseModuleContainerCallback baseModuleCallBack;
    private final MCPBaseFragment parentFragment;

    public MyPromtionsDetailsAdapter(Context context, CardDao card,
                                     Map<String, Map<String, String>> appWidgetsProperties,
                                     BaseModuleContainerCallback baseModuleCallBack, List<Pair<String, String>> screenVCs,
                                     MCPBaseFragment parentFragment) {
        this.context = context;
        this.selectedCard = card;
        this.screenVCs = screenVCs;
        this.parentFragment = parentFragment;
        this.appWidgetsProperties = appWidgetsProperties;
        this.baseModuleCallBack = baseModuleCallBack;
    }

    /**
     * The map is handed to TransactionsAdapter as its widget properties. When the fragment returns
     * null, the container and the view-all button are left exactly as they were.
     */
    private void createTransactionList(Map<String, Map<String, String>> vcMap, ReviewScreensViewHolder holder) {
        if(parentFragment instanceof MyPromotionsDetail) {
            transactionsList = ((MyPromotionsDetail) parentFragment).getTransactionsList();
        } else if (parentFragment instanceof MyPromoDeferredDetails){
            transactionsList = ((MyPromoDeferredDetails) parentFragment).getTransactionsList();
        }

        if(transactionsList != null ) {

            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setClickable(false);
            // Holders are recycled, so the container is cleared first. Otherwise content from an
            // earlier section would stay beside the new RecyclerView.
            holder.screenDetailsContainer.removeAllViews();
            holder.screenDetailsContainer.addView(recyclerView);

            TransactionsAdapter transactionsAdapter;

            // For example, 5 transactions show the first three (subList(0, 3) is a view over the
            // same list) and make view-all visible. Exactly 3 transactions show all three and hide
            // the button.
            if (transactionsList.size() > 3) {
                holder.btnViewAll.setVisibility(View.VISIBLE);
                transactionsAdapter = new TransactionsAdapter(vcMap, transactionsList.subList(0, 3), selectedCard);
            } else {
                holder.btnViewAll.setVisibility(View.GONE);
                transactionsAdapter = new TransactionsAdapter(vcMap, transactionsList, selectedCard);
            }

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(transactionsAdapter);
        }
    }

    /**
     * Listeners are set again on every bind. Each setOnClickListener replaces the previous
     * listener, so the closures always refer to the holder being bound now.
     */
    private void setupItemClickListeners(ReviewScreensViewHolder holder) {
        holder.reviewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.llExpandableLayout.isExpanded()) {
                    holder.llExpandableLayout.collapse(true);
                } else {
                    holder.llExpandableLayout.expand(true);
                }
            }
        });

        holder.btnViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a MyPromotionsDetail parent reacts. With a MyPromoDeferredDetails parent
                // the button can be visible, but tapping it does nothing.
                if(parentFragment instanceof MyPromotionsDetail){
                    ((MyPromotionsDetail)parentFragment).openPromoTransactionScreen();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return screenVCs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Pair<String, String> vcPair = screenVCs.get(position);
        ReviewScreensViewHolder viewHolder = (ReviewScreensViewHolder) holder;
        viewHolder.lblTitle.setText(vcPair.first);
        // The map is fetched on every bind, using the pair's second string as the key.
        Map<String, Map<String, String>> vcMap = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(vcPair.second);
        if ("MyPromotionsDetailTransactions".equalsIgnoreCase(vcPair.second)) {
            createTransactionList(vcMap, viewHolder);
        } else {
            // Sections other than transactions never offer view-all. The button is hidden here
            // because a recycled holder may still have it visible from a transactions section.
            viewHolder.btnViewAll.setVisibility(View.GONE);
            // When the map is null or empty, the container is not cleared and keeps whatever it
            // already held.
            if (vcMap != null && !vcMap.isEmpty()) {
                vcMap = Methods.getSortedDynamicData(vcMap);
                viewHolder.screenDetailsContainer.removeAllViews();
                Methods.populateDynamicWidgets(parentFragment, viewHolder.screenDetailsContainer, vcMap, baseModuleCallBack, true, 1);
            }
        }
        setupItemClickListeners(viewHolder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.my_promotions_detail_item_view, parent, false);
        return new ReviewScreensViewHolder(view);
    }

    /**
     * Replaces both the sections and the card, then rebinds every row. The next transactions
     * section passes the new card to TransactionsAdapter.
     */
    public void updateDataSet(List<Pair<String, String>> screenVCs, CardDao card) {
        this.screenVCs = screenVCs;
        this.selectedCard = card;
        notifyDataSetChanged();
    }

    /**
     * Title and button are found as BaseWidgetView wrappers, and getWidgetView returns the inner
     * widget that is actually used. The adapter-wide properties map goes to the base holder.
     */
    private class ReviewScreensViewHolder extends BaseRecycleViewHolder {
        LabelWidget lblTitle;
        ButtonWidget btnViewAll;
        LinearLayout screenDetailsContainer;
        ExpandableLayout llExpandableLayout;
        LinearLayout reviewItem;

        public ReviewScreensViewHolder(@NonNull View itemView) {
            super(itemView, appWidgetsProperties);

            BaseWidgetView widgetView = itemView.findViewById(R.id.screenTitleLbl);
            lblTitle = (LabelWidget) widgetView.getWidgetView();

            widgetView = itemView.findViewById(R.id.btnViewAll);
            btnViewAll = (ButtonWidget) widgetView.getWidgetView();

            screenDetailsContainer = (LinearLayout) itemView.findViewById(R.id.screenDetailContainer);
            llExpandableLayout = itemView.findViewById(R.id.llExpandableLayout);
            reviewItem = itemView.findViewById(R.id.reviewItem);
        }
    }
}
