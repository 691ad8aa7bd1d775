/*
 * Shows dispute attachments as a horizontal list of thumbnails, each with a name label under it.
 * Items that carry a bitmap are scaled directly; the others are opened from their Uri as PDFs, and
 * their first page is rendered and scaled. When deletion is allowed, tapping a thumbnail opens an
 * ImageSelector in delete mode. Its delete callback stores the tapped position in the shared
 * position field and asks the DisputeAttachments fragment to show a removal dialog with this
 * adapter as callback. That dialog's button click then removes the item at the stored position, so
 * the delete callback must run before onButtonClick.
 */
package com.i2c.mcpcc.logdispute.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.fragments.DisputeAttachments;
import com.i2c.mcpcc.logdispute.model.ImageObjectVo;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.fragment.ImageSelector;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class HorizontalViewAdapter extends RecyclerView.Adapter<HorizontalViewAdapter.MyViewHolder> implements DialogCallback {

    /**
     * Width value passed to BaseMethods.widthAdjustment for both the thumbnail and its label, so
     * the label always matches the image width.
     */
    private static final String ADJUSTMENT_VALUE = "120";
    private final Activity context;
    private final BaseFragment fragment;
    private final List<ImageObjectVo> imageObjectVos;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Dialog button tag compared in onButtonClick; clicks with any other tag change nothing.
     */
    private static final String TAG_REMOVE = "7";
    /**
     * Holds the most recently opened selector so onButtonClick can dismiss it; it stays null until
     * a thumbnail has been tapped.
     */
    private ImageSelector imageSelector;
    /**
     * Index of the attachment awaiting removal, written by the delete callback and read by
     * onButtonClick.
     */
    private int position;
    private final boolean isDeleteAllowed;

    public HorizontalViewAdapter(Activity context, List<ImageObjectVo> images,
                                 Map<String, Map<String, String>> appWidgetsProperties, BaseFragment fragment,
                                 boolean isDeleteAllowed) {
        this.context = context;
        // The caller's list is kept by reference, so removals in onButtonClick change that same
        // list.
        this.imageObjectVos = images;
        this.appWidgetsProperties = appWidgetsProperties;
        this.fragment = fragment;
        this.isDeleteAllowed = isDeleteAllowed;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.attachment_horizontal_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ImageObjectVo imageObjectVo = imageObjectVos.get(position);
        // Each thumbnail is sized from the values "120" wide and "150" tall, with side margins of
        // "5" and a top margin of "20" passed through the same adjustment helpers.
        FrameLayout.LayoutParams imageParms = new FrameLayout.LayoutParams(BaseMethods.widthAdjustment(ADJUSTMENT_VALUE, context),
                BaseMethods.heightAdjustment("150", context));
        imageParms.setMargins(BaseMethods.widthAdjustment("5", context), BaseMethods.widthAdjustment("20", context),
                BaseMethods.widthAdjustment("5", context), 0);
        holder.imgDoc.setLayoutParams(imageParms);
        FrameLayout.LayoutParams labelParms = new FrameLayout.LayoutParams(BaseMethods.widthAdjustment(ADJUSTMENT_VALUE, context),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.lblDocName.setLayoutParams(labelParms);
        holder.lblDocName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        // A null or empty name falls back to a fixed default file name.
        holder.lblDocName.setText(BaseMethods.isNullOrEmptyString(imageObjectVo.getImgName()) ? "dispute_image.jpeg" : imageObjectVo.getImgName());

        // An item without a bitmap is treated as a PDF and rendered from its Uri.
        if (imageObjectVo.getImage() != null) {
            holder.imgDoc.setAllRoundedBitmap(scaleBitmap(imageObjectVo.getImage(), BaseMethods.widthAdjustment(ADJUSTMENT_VALUE, context),
                    BaseMethods.heightAdjustment("150", context)));
        } else {
            setPdf(imageObjectVo.getUri(), holder.imgDoc);
        }

        // Without delete permission no click listener is attached; the listener captures the
        // position given to this bind call.
        if (isDeleteAllowed)
            holder.imgDoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFetchedImage(context, imageObjectVo.getImage(), imageObjectVo.getUri(), position);
                }
            });
    }

    /**
     * Opens the Uri read-only, renders page 0 at its point size into a bitmap and shows it scaled
     * to thumbnail size; on IOException the thumbnail is left unchanged.
     */
    private void setPdf(Uri pdfUri, ImageWidget imgDoc) {

        try {
            PdfiumCore pdfiumCore = new PdfiumCore(context);

            com.shockwave.pdfium.PdfDocument pdfDocument = pdfiumCore.newDocument
                    (context.getContentResolver().openFileDescriptor(pdfUri, "r"));

            pdfiumCore.openPage(pdfDocument, 0);

            int width = pdfiumCore.getPageWidthPoint(pdfDocument, 0);
            int height = pdfiumCore.getPageHeightPoint(pdfDocument, 0);

            // ARGB_8888 - best quality, high memory usage, higher possibility of OutOfMemoryError
            // RGB_565 - little worse quality, twice less memory usage
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Draws the whole page from the bitmap's origin across its full width and height.
            pdfiumCore.renderPageBitmap(pdfDocument, bitmap, 0, 0, 0, width, height);
            if (bitmap != null)
                imgDoc.setAllRoundedBitmap(scaleBitmap(bitmap, BaseMethods.widthAdjustment(ADJUSTMENT_VALUE, context),
                        BaseMethods.heightAdjustment("150", context)));
            // Closing the document releases the native resources held by the renderer for this
            // Uri.
            pdfiumCore.closeDocument(pdfDocument);
        } catch (IOException e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * A bitmap takes priority over the Uri, mirroring the choice made when binding.
     */
    private void showFetchedImage(Context context, Bitmap image, Uri imageUri, int position) {
        imageSelector = new ImageSelector();

        if (image != null) {
            imageSelector.setBitmap(image);
        } else {
            imageSelector.setUri(imageUri);
        }

        ImageSelector.ImageSelectorConfiguration imageSelectorConfiguration = new ImageSelector.ImageSelectorConfiguration();
        imageSelectorConfiguration.setDeleteMode(true);
        imageSelector.setCallBack(new ImageSelector.ImageSelectorCallback() {
            @Override
            public void onImageAttached(Bitmap imgBitmap, Bitmap imgThumbnail, String imgPath) {

            }

            @Override
            public void onDeleteImage(Bitmap imgBitmap, Object... args) {
                // The position must be stored before the dialog opens, because the dialog reports
                // back through onButtonClick, which has no index of its own.
                HorizontalViewAdapter.this.setPosition(position);
                if (fragment instanceof DisputeAttachments) {
                    ((DisputeAttachments) fragment).moduleContainerCallback.showDialogVC("RemoveDisputeAttachments",
                            HorizontalViewAdapter.this);
                }
            }

            @Override
            public void onDocFileAttached(Uri docUri, String docPath) {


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

    @Override
    public void onButtonClick(String tag, String text) {
        if (TAG_REMOVE.equals(tag)) {
            // Removes by the index stored in the delete callback, then casts the fragment to
            // DisputeAttachments and calls its removeSpecificObject before closing the selector.
            imageObjectVos.remove(getPosition());
            ((DisputeAttachments) fragment).removeSpecificObject();
            imageSelector.dismiss();
        }
    }

    @Override
    public void onTextChange(String text) {

    }

    /**
     * Stretches the source to exactly the target size, with separate x and y factors and no aspect
     * ratio kept. For a 240x300 source and a 120x150 target, both factors are 0.5; a 400x150
     * source into 120x150 gives factors of 0.3 and 1.0, which squeezes it horizontally.
     */
    public Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {

        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        Canvas scaledCanvas = new Canvas(scaledBitmap);
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale((float) newWidth / bitmapToScale.getWidth(),
                (float) newHeight / bitmapToScale.getHeight());

        scaledCanvas.drawBitmap(bitmapToScale, scaleMatrix, new Paint());

        return scaledBitmap;

    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * An inner class so it can pass the adapter's widget properties to the base holder; each
     * layout view is a wrapper whose inner widget is unwrapped and cast.
     */
    public class MyViewHolder extends BaseRecycleViewHolder {
        final ImageWidget imgDoc;
        final LabelWidget lblDocName;

        public MyViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);
            BaseWidgetView baseWidgetView1 = itemView.findViewById(R.id.imgDoc);
            imgDoc = (ImageWidget) baseWidgetView1.getWidgetView();
            BaseWidgetView baseWidgetView2 = itemView.findViewById(R.id.lblDocName);
            lblDocName = (LabelWidget) baseWidgetView2.getWidgetView();
        }
    }
}
