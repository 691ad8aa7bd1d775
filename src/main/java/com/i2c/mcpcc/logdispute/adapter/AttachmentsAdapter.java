/*
 * Shows one collapsible row per document type, with the first attachment's description, a
 * two-digit count, and a horizontal list of that type's attachments. A new HorizontalViewAdapter
 * builds that list on each bind. Tapping a collapsed header clears the expand flag on every
 * ChDocTypesVo, sets it on the tapped one and rebinds all rows, so after a tap at most one row is
 * open. handleView then shows or hides each row's body from that flag. The flag lives in the
 * shared model objects, so it survives rebinding.
 */
package com.i2c.mcpcc.logdispute.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.model.ChDocTypesVo;
import com.i2c.mcpcc.logdispute.model.ImageObjectVo;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class AttachmentsAdapter extends RecyclerView.Adapter<AttachmentsAdapter.MyViewHolder> {
    private final Activity context;
    private final List<ChDocTypesVo> chDocTypesVoList;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final BaseFragment fragment;
    /**
     * Passed unchanged to each row's HorizontalViewAdapter.
     */
    private final boolean isDeleteAllowed;

    public AttachmentsAdapter(Activity context, List<ChDocTypesVo> chDocTypesVoList, Map<String, Map<String, String>> appWidgetsProperties, BaseFragment fragment, boolean isDeleteAllowed) {
        this.context = context;
        this.chDocTypesVoList = chDocTypesVoList;
        this.appWidgetsProperties = appWidgetsProperties;
        this.fragment = fragment;
        this.isDeleteAllowed = isDeleteAllowed;
    }

    /**
     * Acts only on a collapsed row. Tapping an already expanded row does nothing, so a row is
     * never collapsed by its own header.
     */
    private void expandCollapseItemView(MyViewHolder holder, ChDocTypesVo vo, int itemPos) {
        if (!vo.isExpand()) {
            for (int i = 0; i < chDocTypesVoList.size(); i++) {
                ChDocTypesVo model = chDocTypesVoList.get(i);
                model.setExpand(false);
            }
            vo.setExpand(true);
            // The tapped holder is updated directly, and notifyDataSetChanged also rebinds every
            // row through handleView.
            holder.lytExpandView.setVisibility(View.VISIBLE);
            holder.imgArrow.showImage(true);
            notifyDataSetChanged();

            // For the last row, e.g. index 4 of 5, the separator is hidden. The layout may lack
            // that view, hence the null check.
            if (itemPos == getItemCount() - 1) {
                if (holder.separatedInputWidget != null) {
                    holder.separatedInputWidget.setVisibility(View.GONE);
                }
            }
        }
    }

    private void handleView(MyViewHolder holder, ChDocTypesVo vo) {
        if (!vo.isExpand()) {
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

    @Override
    public void onBindViewHolder(@NonNull AttachmentsAdapter.MyViewHolder holder, int position) {
        ChDocTypesVo chDocTypesVo = chDocTypesVoList.get(position);
        List<ImageObjectVo> imageObjectVos = chDocTypesVo.getImageObjectVos();
        // An empty group shows an empty label rather than reading a first element that does not
        // exist.
        holder.lblDocType.setText(imageObjectVos.isEmpty() ? "" : imageObjectVos.get(0).getImgDesc());
        // Counts below 10 get a leading zero: 0 gives 00, 3 gives 03, and 12 stays 12.
        holder.lblCounter.setText(imageObjectVos.size() <= 9 ? ("0" + imageObjectVos.size()) : (String.valueOf(imageObjectVos.size())));
        holder.lblCounter.setTextViewPadding(BaseMethods.dpToPx(7), BaseMethods.dpToPx(1), BaseMethods.dpToPx(7), BaseMethods.dpToPx(1));


        // A fresh inner adapter and layout manager are created on every bind, so the nested list
        // reflects the group's current attachments.
        HorizontalViewAdapter horizontalViewAdapter = new HorizontalViewAdapter(context, imageObjectVos, appWidgetsProperties, fragment, isDeleteAllowed);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(manager);
        holder.recyclerView.setAdapter(horizontalViewAdapter);

        holder.lytCollapseView.setOnClickListener(view -> {
            // With a single row there is nothing to switch between, so the tap is ignored.
            if (getItemCount() != 1) {
                expandCollapseItemView(holder, chDocTypesVo, position);
            }
        });

        // Applied on every bind because a recycled holder otherwise keeps the visibility of the
        // row it showed before.
        handleView(holder, chDocTypesVo);

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.attachment_item, parent, false);

        return new MyViewHolder(view);
    }

    public class MyViewHolder extends BaseRecycleViewHolder {

        final RecyclerView recyclerView;
        final LabelWidget lblDocType, lblCounter;
        final BaseWidgetView separatedInputWidget;
        final ImageWidget imgArrow;
        final LinearLayout lytCollapseView, lytExpandView;

        public MyViewHolder(View itemView) {
            super(itemView, appWidgetsProperties, fragment);
            lytCollapseView = itemView.findViewById(R.id.lytCollapseView);
            lblDocType = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblDocType)).getWidgetView();
            lblCounter = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblCounter)).getWidgetView();
            imgArrow = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.imgArrow)).getWidgetView();
            separatedInputWidget = itemView.findViewById(R.id.separatorInputWidget);
            recyclerView = itemView.findViewById(R.id.hz_recycler);
            lytExpandView = itemView.findViewById(R.id.lytExpandView);
        }
    }
}
