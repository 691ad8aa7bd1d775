/*
 * Lists the attachments of one document group as name labels, each with a remove button that is
 * hidden in read-only mode. Tapping a name opens an ImageSelector bottom dialog built from the
 * entry's bitmap, or from its Uri when no bitmap is set. Deleting from that dialog, or tapping the
 * remove button, stores the row index in the position field and asks the hosting MCPBaseFragment's
 * container to show the RemoveDisputeAttachments dialog, with this adapter as its callback. When
 * that dialog reports TAG_REMOVE, onButtonClick removes the stored index from the list it was
 * given, asks the DisputeAttachmentView to refresh, and closes any open selector.
 */
package com.i2c.mcpcc.logdispute.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.DisputeAttachmentView;
import com.i2c.mcpcc.logdispute.model.ImageObjectVo;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.fragment.ImageSelector;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class AttachmentItemsAdapter extends RecyclerView.Adapter<AttachmentItemsAdapter.MyViewHolder> implements DialogCallback {
    /**
     * onButtonClick treats this tag as confirmation of removal and ignores every other tag.
     */
    private static final String TAG_REMOVE = "7";
    private final Activity context;
    /**
     * This is the same list object the caller passed in, so removing an entry here also changes
     * the caller's data.
     */
    private final List<ImageObjectVo> imageObjectVos;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final BaseFragment fragment;
    private final DisputeAttachmentView attachmentView;
    private final DisputeAttachmentView.AttachmentConfig configuration;
    /**
     * Holds the most recently opened selector so a confirmed removal can dismiss it; each tap on a
     * name replaces it.
     */
    private ImageSelector imageSelector;
    /**
     * Holds the row index chosen for removal. It is written before the confirmation dialog is
     * shown and read back in onButtonClick, so only the latest request is remembered.
     */
    private int position;

    public AttachmentItemsAdapter(Activity context, List<ImageObjectVo> imageObjectVos, Map<String, Map<String, String>> appWidgetsProperties, BaseFragment fragment, DisputeAttachmentView attachmentView, DisputeAttachmentView.AttachmentConfig configuration) {
        this.context = context;
        this.imageObjectVos = imageObjectVos;
        this.appWidgetsProperties = appWidgetsProperties;
        this.fragment = fragment;
        this.attachmentView = attachmentView;
        this.configuration = configuration;
    }

    /**
     * Builds and shows a selector for one attachment, using the bitmap when present and the Uri
     * otherwise. Read-only mode turns actions off and uses the view-only mode; otherwise delete
     * mode is on. Both the dismissal and the showing of the dialog go through BaseActivity, so
     * context must be one.
     */
    private void showFetchedImage(Context context, Bitmap image, Uri uri, int pos, boolean isReadOnly) {
        imageSelector = new ImageSelector();

        if (image != null) {
            imageSelector.setBitmap(image);
        } else {
            imageSelector.setUri(uri);
        }

        ImageSelector.ImageSelectorConfiguration imageSelectorConfiguration = new ImageSelector.ImageSelectorConfiguration();
        if (isReadOnly) {
            imageSelectorConfiguration.setAllowAction(false);
            imageSelectorConfiguration.setViewMode(ImageSelector.ViewMode.ViewOnly);
        } else {
            imageSelectorConfiguration.setDeleteMode(true);
        }

        imageSelector.setCallBack(new ImageSelector.ImageSelectorCallback() {
            @Override
            public void onImageAttached(Bitmap uploadedCompressedImage, Bitmap uploadedThumbnail, String mimeType) {

            }

            @Override
            public void onDeleteImage(Bitmap deletedCompressedImage, Object... vars) {
                // The index is stored before the dialog is shown so onButtonClick knows which
                // entry to remove.
                setPosition(pos);
                // Hosts that are not an MCPBaseFragment get no dialog, so nothing is removed.
                if (fragment instanceof MCPBaseFragment) {
                    ((MCPBaseFragment) fragment).moduleContainerCallback.showDialogVC("RemoveDisputeAttachments", AttachmentItemsAdapter.this);
                }
            }

            @Override
            public void onDocFileAttached(Uri filePath, String name) {

            }

        }, new DialogListener() {
            @Override
            public void onDialogDismissed() {
                ((BaseActivity) context).onDialogDismissed();
            }
        }, imageSelectorConfiguration);
        ((BaseActivity) context).showBottomBlurredDialog(fragment.getChildFragmentManager(), imageSelector);

    }

    @Override
    public int getItemCount() {
        return imageObjectVos.size();
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onButtonClick(String tag, String value) {
        if (TAG_REMOVE.equals(tag)) {
            // Removes by index. For example, with three entries and position 1, the second entry
            // goes and the former third entry moves to index 1.
            imageObjectVos.remove(getPosition());
            // No notify call is made on this adapter here; updating the screen is left to
            // refreshAll.
            attachmentView.refreshAll();
            // This is null when removal was requested from the remove button before any name had
            // been tapped.
            if (imageSelector != null) {
                imageSelector.dismiss();

            }
        }
    }

    @Override
    public void onTextChange(String text) {

    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onBindViewHolder(AttachmentItemsAdapter.MyViewHolder holder, final int position) {
        ImageObjectVo object = imageObjectVos.get(position);
        // An entry with no name shows the fixed fallback label dispute_image.jpeg.
        holder.lblDocName.setText(BaseMethods.isNullOrEmptyString(object.getImgName()) ? "dispute_image.jpeg" : object.getImgName());

        // Hiding the button is the only thing that stops removal from the row itself when
        // read-only.
        holder.btnCross.setVisibility(configuration.isReadOnly() ? View.GONE : View.VISIBLE);

        holder.lblDocName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index captured at bind time is passed on and is later used as the removal
                // index.
                showFetchedImage(context, object.getImage(), object.getUri(), position, configuration.isReadOnly());
            }
        });
        holder.lblDocName.adjustTouchTarget();

        holder.btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment instanceof MCPBaseFragment) {
                    // The bind-time index is stored so the confirmation callback removes this row.
                    setPosition(position);
                    ((MCPBaseFragment) fragment).moduleContainerCallback.showDialogOfOtherModule("RemoveDisputeAttachments", AttachmentItemsAdapter.this);
                }
            }
        });

    }

    @Override
    public AttachmentItemsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_dispute_atatchment_multistate, parent, false);

        return new AttachmentItemsAdapter.MyViewHolder(view);
    }

    public class MyViewHolder extends BaseRecycleViewHolder {
        LabelWidget lblDocName;
        ContainerWidget cvRoundedView;
        BaseWidgetView btnCross;

        public MyViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);

            // The layout wraps each control in a BaseWidgetView. The label and the container are
            // unwrapped to their inner widgets, while the remove button keeps its wrapper.
            lblDocName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblDocName)).getWidgetView();
            btnCross = itemView.findViewById(R.id.btnCross);
            cvRoundedView = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.cvRoundedView)).getWidgetView();

            btnCross.getWidgetView().applyMargins("3,5,10,5");

        }
    }
}
