/*
 * Shows one block per document type, with the first attachment's description, a two-digit count,
 * and the attachments themselves laid out by a nested AttachmentItemsAdapter. There is no expand
 * or collapse handling, so every block's attachments are always visible. The attachment view and
 * configuration are passed to each nested adapter, which uses them to refresh after a removal and
 * to decide whether remove buttons and delete actions are offered.
 */
package com.i2c.mcpcc.logdispute.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.DisputeAttachmentView;
import com.i2c.mcpcc.logdispute.model.ChDocTypesVo;
import com.i2c.mcpcc.logdispute.model.ImageObjectVo;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class DisputeAttachmentsAdapter extends RecyclerView.Adapter<DisputeAttachmentsAdapter.MyViewHolder> {
    private final Activity context;
    private final List<ChDocTypesVo> chDocTypesVoList;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final BaseFragment fragment;
    private final DisputeAttachmentView attachmentView;
    /**
     * Shared by every nested adapter; its isReadOnly flag decides whether remove buttons and
     * delete actions appear.
     */
    private final DisputeAttachmentView.AttachmentConfig configuration;

    public DisputeAttachmentsAdapter(Activity context, List<ChDocTypesVo> chDocTypesVoList, Map<String, Map<String, String>> appWidgetsProperties, BaseFragment fragment, DisputeAttachmentView attachmentView, DisputeAttachmentView.AttachmentConfig configuration) {
        this.context = context;
        this.chDocTypesVoList = chDocTypesVoList;
        this.appWidgetsProperties = appWidgetsProperties;
        this.fragment = fragment;
        this.attachmentView = attachmentView;
        this.configuration = configuration;
    }

    @Override
    public int getItemCount() {
        return chDocTypesVoList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DisputeAttachmentsAdapter.MyViewHolder holder, int position) {
        ChDocTypesVo chDocTypesVo = chDocTypesVoList.get(position);
        List<ImageObjectVo> imageObjectVos = chDocTypesVo.getImageObjectVos();
        // An empty group shows an empty label rather than reading a first element that does not
        // exist.
        holder.lblDocType.setText(imageObjectVos.isEmpty() ? "" : imageObjectVos.get(0).getImgDesc());
        // Counts below 10 get a leading zero: 0 gives 00, 7 gives 07, and 15 stays 15.
        holder.lblCounter.setText(imageObjectVos.size() <= 9 ? ("0" + imageObjectVos.size()) : (String.valueOf(imageObjectVos.size())));
        holder.lblCounter.setTextViewPadding(BaseMethods.dpToPx(7), BaseMethods.dpToPx(1), BaseMethods.dpToPx(7), BaseMethods.dpToPx(1));


        // Each nested adapter works on this group's own list object, so removals there show up in
        // this block's count the next time it is bound.
        AttachmentItemsAdapter horizontalViewAdapter = new AttachmentItemsAdapter(context, imageObjectVos, appWidgetsProperties, fragment, attachmentView, configuration);
        // Items are placed in a row, aligned to the start and centred vertically.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager.setAlignItems(AlignItems.CENTER);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setAdapter(horizontalViewAdapter);


    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.dispute_attachment_item, parent, false);

        return new MyViewHolder(view);
    }

    public class MyViewHolder extends BaseRecycleViewHolder {

        RecyclerView recyclerView;
        LabelWidget lblDocType, lblCounter;
        BaseWidgetView separatedInputWidget;
        LinearLayout lytCollapseView;

        public MyViewHolder(View itemView) {
            super(itemView, appWidgetsProperties, fragment);
            lytCollapseView = itemView.findViewById(R.id.lytCollapseView);
            lblDocType = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblDocType)).getWidgetView();
            lblCounter = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblCounter)).getWidgetView();
            separatedInputWidget = itemView.findViewById(R.id.separatorInputWidget);
            recyclerView = itemView.findViewById(R.id.hz_recycler);
        }
    }

}
