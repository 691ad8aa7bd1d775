/*
 * Shows attachment groups as an accordion. Each row has a type name, a zero-padded attachment
 * count and a nested horizontal list driven by a new AttachmentHorizontalAdapter over that group's
 * own list. The expanded state lives in each DisputeAttachmentParentDao. Tapping a collapsed
 * header clears the flag on every group, so only the tapped one stays open. With a single group,
 * the body is always shown and header taps are ignored.
 */
package com.i2c.mcpcc.disputedcases.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputedcases.callback.DisputeDetailView;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeAttachmentDao;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeAttachmentParentDao;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class AttachmentsParentAdapter extends RecyclerView.Adapter<AttachmentsParentAdapter.MyViewHolder> {


    private final Activity context;
    private final List<DisputeAttachmentParentDao> chDocTypesVoList;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final BaseFragment fragment;
    private final DisputeDetailView callback;

    public AttachmentsParentAdapter(Activity context, List<DisputeAttachmentParentDao> chDocTypesVoList, Map<String, Map<String, String>> appWidgetsProperties, BaseFragment fragment, DisputeDetailView callback) {
        this.context = context;
        this.chDocTypesVoList = chDocTypesVoList;
        this.appWidgetsProperties = appWidgetsProperties;
        this.fragment = fragment;
        this.callback = callback;
    }

    /**
     * Acts only on a collapsed group, so tapping an open one leaves it open. This holder is
     * updated at once, then notifyDataSetChanged rebinds every row so handleView hides the others.
     */
    private void expandCollapseItemView(MyViewHolder holder, DisputeAttachmentParentDao disputeAttachmentParentDao) {
        if (!disputeAttachmentParentDao.isExpand()) {
            for (int counter = 0; counter < chDocTypesVoList.size(); counter++)
                chDocTypesVoList.get(counter).setExpand(false);
            disputeAttachmentParentDao.setExpand(true);
            holder.lytExpandView.setVisibility(View.VISIBLE);
            holder.imgArrow.showImage(true);
            notifyDataSetChanged();
        }
    }

    private void handleView(MyViewHolder holder, DisputeAttachmentParentDao disputeAttachmentParentDao) {
        // A body is hidden only when its group is collapsed and there are at least two groups. For
        // example, groups [A open, B closed] show A and hide B, while a lone closed group still
        // shows.
        if (!disputeAttachmentParentDao.isExpand() && chDocTypesVoList.size() >= 2) {
            holder.lytExpandView.setVisibility(View.GONE);
            holder.imgArrow.showImage(false);
        } else {
            holder.lytExpandView.setVisibility(View.VISIBLE);
            holder.imgArrow.showImage(true);
        }
    }

    @Override
    public int getItemCount() {
        return chDocTypesVoList.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        DisputeAttachmentParentDao disputeAttachmentParentDao = chDocTypesVoList.get(position);
        List<DisputeAttachmentDao> list = disputeAttachmentParentDao.getAttachmentList();
        holder.lblDocType.setText(disputeAttachmentParentDao.getName());
        // Counts up to nine get a leading zero: 3 shows "03", 0 shows "00" and 12 shows "12".
        // getAttachmentList must not return null.
        holder.lblCounter.setText(list.size() <= 9 ? ("0" + list.size()) : String.valueOf(list.size()));
        holder.lblCounter.setTextViewPadding(BaseMethods.dpToPx(7), BaseMethods.dpToPx(1), BaseMethods.dpToPx(7), BaseMethods.dpToPx(1));
        // A new child adapter and layout manager are built on each bind. The child holds the
        // group's own list, so removals there change this group's attachments.
        AttachmentHorizontalAdapter attachmentHorizontalAdapter = new AttachmentHorizontalAdapter(context, list, appWidgetsProperties, fragment, callback);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        holder.recyclerView.setLayoutManager(mLayoutManager);
        holder.recyclerView.setAdapter(attachmentHorizontalAdapter);

        holder.lytCollapseView.setOnClickListener(v -> {
            // Ignoring taps when only one group exists matches handleView, which always shows a
            // lone group expanded.
            if (getItemCount() != 1)
                expandCollapseItemView(holder, disputeAttachmentParentDao);
        });
        // Runs last so the final visibility follows the model flag, even for a recycled holder.
        handleView(holder, disputeAttachmentParentDao);
    }


    public class MyViewHolder extends BaseRecycleViewHolder {
        final LabelWidget lblCounter;
        final LabelWidget lblDocType;
        final ImageWidget imgArrow;
        final RecyclerView recyclerView;
        final LinearLayout lytExpandView;
        final RelativeLayout lytCollapseView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView, appWidgetsProperties, fragment);
            // lytCollapseView is the tappable header; lytExpandView holds the nested list and is
            // the part shown or hidden.
            lytCollapseView = itemView.findViewById(R.id.lytCollapseView);
            BaseWidgetView lblDocTypeBW = itemView.findViewById(R.id.lblDocType);
            lblDocType = (LabelWidget) lblDocTypeBW.getWidgetView();
            BaseWidgetView lblCounterBW = itemView.findViewById(R.id.lblCounter);
            lblCounter = (LabelWidget) lblCounterBW.getWidgetView();
            BaseWidgetView imgArrowBW = itemView.findViewById(R.id.imgArrow);
            imgArrow = (ImageWidget) imgArrowBW.getWidgetView();
            recyclerView = itemView.findViewById(R.id.hz_recycler);
            lytExpandView = itemView.findViewById(R.id.lytExpandView);
        }
    }
}
