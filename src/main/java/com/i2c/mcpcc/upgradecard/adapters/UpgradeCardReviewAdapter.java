/*
 * Shows one expandable row per review screen. In each pair, first is the row title and second is a
 * view-controller id. On bind, the stored widget properties for that id are sorted and rendered as
 * dynamic widgets inside the row's detail container. Tapping a row toggles its expandable layout.
 * When a row expands, the other rows currently attached to the parent fragment's list are
 * collapsed, so opening one row closes the others on screen.
 */
package com.i2c.mcpcc.upgradecard.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.upgradecard.fragments.CardUpgReview;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

public class UpgradeCardReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each pair holds a display title (first) and the view-controller id used to look up that
     * screen's widget properties (second). The list must be non-null, because getItemCount reads
     * its size directly.
     */
    private List<Pair<String,String>> screenVCs;
    private final MCPBaseFragment parentFragment;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final BaseModuleContainerCallback baseModuleCallBack;

    public UpgradeCardReviewAdapter(Map<String, Map<String, String>> appWidgetsProperties, BaseModuleContainerCallback baseModuleCallBack,
                                    List<Pair<String,String>> screenVCs, MCPBaseFragment parentBaseFragment) {
        this.screenVCs = screenVCs;
        this.parentFragment = parentBaseFragment;
        this.appWidgetsProperties = appWidgetsProperties;
        this.baseModuleCallBack = baseModuleCallBack;
    }

    @Override
    public int getItemCount() {
        return screenVCs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Pair<String, String> data = screenVCs.get(position);
        ReviewScreensViewHolder viewHolder = (ReviewScreensViewHolder) holder;
        viewHolder.lblTitle.setText(data.first);
        // The lookup runs on every bind, so rebinding a row while scrolling repeats it.
        Map<String, Map<String, String>> vcMap = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(data.second);

        // When the map is null or empty, the container is not cleared, so whatever views it
        // already holds stay in place.
        if (vcMap != null && !vcMap.isEmpty()) {
            Map<String, Map<String, String>> sortedVCMap = Methods.getSortedDynamicData(vcMap);
            // The container is cleared before populating, so a recycled holder does not accumulate
            // widgets from earlier binds.
            viewHolder.screenDetailsContainer.removeAllViews();
            Methods.populateDynamicWidgets(parentFragment, viewHolder.screenDetailsContainer, sortedVCMap, baseModuleCallBack, true, 1);
        }

        // The listener captures the position passed to this bind. collapseRemainingView uses that
        // position to skip the tapped row.
        viewHolder.reviewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.llExpandableLayout.isExpanded()) {
                    viewHolder.llExpandableLayout.collapse(true);
                } else {
                    viewHolder.llExpandableLayout.expand(true);
                    // Other rows are collapsed only when this row opens. Collapsing this row
                    // leaves the others as they are.
                    collapseRemainingView(position);
                }
            }
        });
    }

    /**
     * Walks the attached child views of the parent's list, not adapter items, and compares each
     * child's adapter position with the given position. The parentFragment must be a
     * CardUpgReview, or the cast fails.
     */
    private void collapseRemainingView(int position) {
        for (int i = 0; i < ((CardUpgReview)parentFragment).screenReviewsRecyclerView.getChildCount(); i++) {
            // Compares by adapter position rather than by view, so the tapped row is skipped even
            // though its view is also among the children.
            if(position != ((CardUpgReview)parentFragment).screenReviewsRecyclerView.getChildAdapterPosition(((CardUpgReview)parentFragment).screenReviewsRecyclerView.getChildAt(i))){
                ((ExpandableLayout)((CardUpgReview)parentFragment).screenReviewsRecyclerView.getChildAt(i).findViewById(R.id.llExpandableLayout)).collapse();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.upgrade_card_review_screen_item, parent, false);
        return new ReviewScreensViewHolder(view);
    }

    private class ReviewScreensViewHolder extends BaseRecycleViewHolder {
        final LabelWidget lblTitle;
        final LinearLayout screenDetailsContainer;
        final ExpandableLayout llExpandableLayout;
        final LinearLayout reviewItem;

        public ReviewScreensViewHolder(@NonNull View itemView) {
            // Every holder shares the single properties map given to the adapter's constructor.
            super(itemView, UpgradeCardReviewAdapter.this.appWidgetsProperties);
            lblTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.screenTitleLbl)).getWidgetView();
            screenDetailsContainer = itemView.findViewById(R.id.screenDetailContainer);
            llExpandableLayout = itemView.findViewById(R.id.llExpandableLayout);
            reviewItem = itemView.findViewById(R.id.reviewItem);
        }
    }

    /**
     * Replaces the list reference and rebinds all rows, which reruns the property lookup for each
     * visible screen.
     */
    public void updateDataSet(List<Pair<String, String>> screenVCs) {
        this.screenVCs = screenVCs;
        notifyDataSetChanged();
    }
}
