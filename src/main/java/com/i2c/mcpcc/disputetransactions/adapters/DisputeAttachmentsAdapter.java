/*
 * Shows one row for each AttachmentModel in a list owned by the caller, labelling the rows
 * Attachment1, Attachment2 and so on. Tapping a row opens a preview through DisputeServiceModel.
 * The ImageSelector callback then changes that same list: a delete removes the entry and redraws
 * every row, while a new document or image replaces the Uri or Bitmap on the existing model.
 * setReviewMode must be called before a row is tapped, because the flag is read inverted at tap
 * time.
 */
package com.i2c.mcpcc.disputetransactions.adapters;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputetransactions.models.AttachmentModel;
import com.i2c.mcpcc.disputetransactions.servicesmodel.DisputeServiceModel;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.fragment.ImageSelector;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class DisputeAttachmentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shares its reference with the caller, so removals made here also appear in the caller's
     * list.
     */
    private final List<AttachmentModel> attachmentModels;
    private final BaseFragment baseFragment;
    /**
     * Defaults to false, so previews receive true as their last argument until setReviewMode(true)
     * is called.
     */
    private boolean reviewMode;

    public DisputeAttachmentsAdapter(BaseFragment baseFragment, List<AttachmentModel> attachmentModels) {
        this.baseFragment = baseFragment;
        this.attachmentModels = attachmentModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dispute_attachment_view, parent, false);
        // The property map is looked up under the key SplitAttachmentView each time a new holder
        // is created.
        return new DisputedAttachmentViewHolder(view, RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("SplitAttachmentView"), baseFragment);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return attachmentModels != null ? attachmentModels.size() : 0;
    }

    public boolean isReviewMode() {
        return reviewMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this holder type.
        DisputedAttachmentViewHolder disputedAttachmentViewHolder = (DisputedAttachmentViewHolder) holder;

        // Positions start at zero, so row 0 reads Attachment1, with no space before the number.
        disputedAttachmentViewHolder.lblAttachmentName.setText(("Attachment" + (position + 1)));

        // The listener is replaced on every bind, so it always uses the position from the latest
        // bind of this row.
        disputedAttachmentViewHolder.cvAttachmentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisputeServiceModel serviceModel = new DisputeServiceModel();
                ImageSelector imageSelector = new ImageSelector();

                // The last argument passed is !reviewMode, so in review mode the preview gets
                // false.
                serviceModel.showAttachmentPreview((MCPBaseFragment) baseFragment, attachmentModels.get(position), imageSelector, new ImageSelector.ImageSelectorCallback() {
                    @Override
                    public void onDeleteImage(Bitmap bitmap, Object... tags) {
                        // notifyDataSetChanged rebinds every row, so labels renumber: after
                        // deleting Attachment2 of three, the former third row shows Attachment2.
                        attachmentModels.remove(position);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onDocFileAttached(Uri uri, String docName) {
                        // Only the Uri of the existing model changes; no refresh is needed because
                        // the row label does not depend on it.
                        attachmentModels.get(position).setUri(uri);
                    }

                    @Override
                    public void onImageAttached(Bitmap imageBitmap, Bitmap compressedBitmap, String imageName) {
                        // Keeps the full imageBitmap on the model; the compressed bitmap and image
                        // name are not stored.
                        attachmentModels.get(position).setBitmap(imageBitmap);
                    }
                }, !reviewMode);
            }
        });
    }

    public void setReviewMode(boolean reviewMode) {
        this.reviewMode = reviewMode;
    }

    /**
     * Static, so the holder keeps no hidden reference to the adapter.
     */
    private static class DisputedAttachmentViewHolder extends BaseRecycleViewHolder {
        final LabelWidget lblAttachmentName;
        final ContainerWidget cvAttachmentContainer;

        private DisputedAttachmentViewHolder(View itemView, Map<String, Map<String, String>> viewModelProperties, BaseFragment baseFragment) {
            super(itemView, viewModelProperties, baseFragment);
            // Each id points to a BaseWidgetView wrapper whose inner widget is taken out and cast,
            // so the layout must use these widget types.
            cvAttachmentContainer = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.cvAttachmentContainer)).getWidgetView();
            lblAttachmentName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblAttachmentName)).getWidgetView();
        }
    }
}
