/*
 * Binds a list of dispute attachments to horizontal thumbnails, each showing the file name and a
 * preview scaled to a fixed adjusted size. Names ending in an image extension are decoded straight
 * from their bytes; any other file with bytes is rendered from its first PDF page through
 * PdfiumCore. Tapping an image opens it view-only in a bottom ImageSelector sheet, and tapping any
 * other file passes it to the DisputeDetailView callback. A delete reported by the sheet stores
 * the item position and shows a confirmation through the DisputeAttachments fragment;
 * onButtonClick with the remove tag then removes that index from the caller's list and dismisses
 * the sheet.
 */
package com.i2c.mcpcc.disputedcases.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.i2c.mcpcc.disputedcases.callback.DisputeDetailView;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeAttachmentDao;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.fragments.DisputeAttachments;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.fragment.ImageSelector;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class AttachmentHorizontalAdapter extends RecyclerView.Adapter<AttachmentHorizontalAdapter.MyViewHolder> implements DialogCallback {

    /**
     * Only a button with this tag triggers removal in onButtonClick; every other tag is ignored.
     */
    private static final String TAG_REMOVE = "7";
    /**
     * Base width for widthAdjustment. The thumbnail, the label and the scaled preview all use it,
     * so they stay the same width.
     */
    private static final String ADJUSTMENT_VALUE = "120";
    private final Activity context;
    private final List<DisputeAttachmentDao> imageObjectVos;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final BaseFragment fragment;
    private final DisputeDetailView callback;
    /**
     * Sheet opened by showFetchedImage; onButtonClick dismisses it, so the sheet must exist before
     * a remove click arrives.
     */
    ImageSelector imageSelector;
    /**
     * Index of the attachment awaiting delete confirmation. onDeleteImage writes it and
     * onButtonClick reads it back.
     */
    private int position;

    public AttachmentHorizontalAdapter(Activity context, List<DisputeAttachmentDao> imageObjectVos,
                                       Map<String, Map<String, String>> appWidgetsProperties,
                                       BaseFragment fragment, DisputeDetailView callback) {
        this.context = context;
        this.imageObjectVos = imageObjectVos;
        this.appWidgetsProperties = appWidgetsProperties;
        this.fragment = fragment;
        this.callback = callback;

    }

    /**
     * Writes the bytes to a new temp file in the cache directory and returns a file Uri for it.
     * createTempFile appends the suffix exactly as given, with no dot.
     */
    private Uri getUri(byte[] content) throws IOException {
        File file = File.createTempFile("file", "pdf", context.getCacheDir());

        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return Uri.fromFile(file);
    }

    /**
     * Renders page 0 at its point size (one bitmap pixel per point), scales it to thumbnail size
     * and sets it on the widget. An IOException from writing the file or opening the descriptor is
     * caught, and the widget gets no preview.
     */
    private void setPdf(byte[] content, ImageWidget imageWidget) {

        try {
            Uri uri = getUri(content);

            PdfiumCore pdfiumCore = new PdfiumCore(context);
            com.shockwave.pdfium.PdfDocument pdfDocument = pdfiumCore.newDocument(context.getContentResolver().openFileDescriptor(uri,
                    "r"));

            try {
                // Loads page 0 so the size queries and the render call below can use it.
                pdfiumCore.openPage(pdfDocument, 0);

                int width = pdfiumCore.getPageWidthPoint(pdfDocument, 0);
                int height = pdfiumCore.getPageHeightPoint(pdfDocument, 0);

                Bitmap bitmap = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                if (bitmap != null) {
                    // Draws page 0 from origin 0,0 across the full bitmap width and height.
                    pdfiumCore.renderPageBitmap(pdfDocument, bitmap, 0, 0, 0,
                            width, height);
                    Bitmap bitmap1=  scaleBitmap(bitmap, BaseMethods.widthAdjustment(ADJUSTMENT_VALUE,context), BaseMethods.heightAdjustment("150",context));
                    imageWidget.setAllRoundedBitmap(bitmap1);
                }
            } finally {
                // Closing in finally frees the native document even when rendering throws.
                pdfiumCore.closeDocument(pdfDocument);
            }
        } catch (IOException e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Builds a view-only sheet for the given bitmap; with a null bitmap nothing is shown. The
     * position is captured so a delete from the sheet knows which item to remove, and context must
     * be a BaseActivity for the casts below.
     */
    private void showFetchedImage(Context context, Bitmap bitmap, int positionValue) {
        imageSelector = new ImageSelector();
        if (bitmap != null) {
            imageSelector.setBitmap(bitmap);
            ImageSelector.ImageSelectorConfiguration imageSelectorConfiguration =
                    new ImageSelector.ImageSelectorConfiguration();
            imageSelectorConfiguration.setDeleteMode(false);
            imageSelectorConfiguration.setViewMode(ImageSelector.ViewMode.ViewOnly);
            imageSelectorConfiguration.setAllowAction(false);
            imageSelector.setCallBack(new ImageSelector.ImageSelectorCallback() {
                @Override
                public void onImageAttached(Bitmap smallBitmap, Bitmap largeBitmap, String fileName) {

                }

                @Override
                public void onDocFileAttached(Uri uri, String filePath) {

                }

                @Override
                public void onDeleteImage(Bitmap leBitmap, Object... objects) {
                    // The index is stored before the dialog opens because onButtonClick reads it
                    // through getPosition when the user confirms.
                    setPosition(positionValue);
                    ((DisputeAttachments) fragment).moduleContainerCallback.showDialogVC("RemoveDisputeAttachments", AttachmentHorizontalAdapter.this);
                }
            }, new DialogListener() {
                // Dismissal is forwarded to the hosting activity.
                @Override
                public void onDialogDismissed() {
                    ((BaseActivity) context).onDialogDismissed();
                }
            }, imageSelectorConfiguration);

            ((BaseActivity) context).showBottomBlurredDialog(fragment.getChildFragmentManager(), imageSelector);

        }
    }

    @Override
    public int getItemCount() {
        return imageObjectVos.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_horizontal_item, parent, false);
        return new MyViewHolder(v);
    }

    public int getPosition() {
        return position;
    }

    /**
     * Matches only the lower-cased ending of the name, without requiring a dot. "photo.JPG"
     * passes, "scan.pdf" fails and "backpng" also passes. A null name throws NullPointerException.
     */
    public boolean isImage(String fileName) {
        String fileNameValue = fileName;
        String[] formats = {"jpg", "png", "gif", "jpeg"};

        for (String s : formats) {
            if (fileNameValue.toLowerCase(BaseConstants.Values.LOCALE).endsWith(s)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onButtonClick(String tag, String data) {
        // The list entry is removed before the fragment is told and the sheet closes, so the
        // fragment sees the shortened list.
        if (TAG_REMOVE.equals(tag)) {
            imageObjectVos.remove(getPosition());
            ((DisputeAttachments) fragment).removeSpecificObject();
            imageSelector.dismiss();
        }
    }

    @Override
    public void onTextChange(String string) {

    }

    /**
     * Stretches src on each axis independently to exactly newWidth x newHeight, so aspect ratio is
     * not kept. For example, a 612x792 page scaled to 240x300 uses scaleX 240/612 ≈ 0.392 and
     * scaleY 300/792 ≈ 0.379.
     */
    public Bitmap scaleBitmap(Bitmap src, int newWidth, int newHeight) {
        Bitmap dst = Bitmap.createBitmap(
                newWidth,
                newHeight,
                Bitmap.Config.ARGB_8888);

        float scaleX = newWidth / (float) src.getWidth();
        float scaleY = newHeight / (float) src.getHeight();

        Canvas canvas = new Canvas(dst);
        Matrix matrix = new Matrix();

        matrix.setScale(scaleX, scaleY);

        canvas.drawBitmap(src, matrix, new Paint());
        return dst;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        DisputeAttachmentDao docObject = imageObjectVos.get(position);

        // Thumbnail size and margins are reapplied on every bind, so recycled holders always get
        // the same dimensions.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(BaseMethods.widthAdjustment(ADJUSTMENT_VALUE, context), BaseMethods.heightAdjustment("150", context));
        layoutParams.setMargins(BaseMethods.widthAdjustment("5", context), BaseMethods.widthAdjustment("20", context), BaseMethods.widthAdjustment("5", context), 0);
        holder.imgDoc.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(BaseMethods.widthAdjustment(ADJUSTMENT_VALUE, context), ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.lblDocName.setLayoutParams(layoutParams2);
        holder.lblDocName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        holder.lblDocName.setText(docObject.getFileName());

        // isImage is recomputed from the file name on each bind, overwriting the model's value;
        // the click handler below relies on this result.
        docObject.setImage(isImage(docObject.getFileName()));

        // If the image bytes fail to decode, decodeByteArray returns null. The thumbnail and the
        // stored bitmap are then left unchanged, and a tap shows nothing unless a bitmap was
        // stored earlier.
        if (docObject.isImage() && docObject.getFileDta()!=null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(docObject.getFileDta(), 0, docObject.getFileDta().length);
            if (bitmap != null) {
                docObject.setBitmap(bitmap);
                Bitmap bitmap1=  scaleBitmap(bitmap, BaseMethods.widthAdjustment(ADJUSTMENT_VALUE,context), BaseMethods.heightAdjustment("150",context));
                holder.imgDoc.setAllRoundedBitmap(bitmap1);
            }
        } else {
            // Any non-image name that has bytes is rendered as a PDF; an item with no bytes gets
            // no preview.
            if (docObject.getFileDta()!=null)
            setPdf(docObject.getFileDta(), holder.imgDoc);
        }
        // The listener captures the position from bind time, and that value later becomes the
        // removal index.
        holder.imgDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (docObject.isImage()) {
                    if (docObject.getBitmap() != null)
                        showFetchedImage(context, docObject.getBitmap(), position);
                } else {
                    callback.openAttachment(docObject);
                }


            }
        });


    }

    /**
     * Finds each wrapper view by id and unwraps its inner widget; the layout must place an
     * ImageWidget and a LabelWidget at these ids or the casts fail.
     */
    public class MyViewHolder extends BaseRecycleViewHolder {
        final ImageWidget imgDoc;
        final LabelWidget lblDocName;

        public MyViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);

            BaseWidgetView imgDocBW = itemView.findViewById(R.id.imgDoc);
            imgDoc = ((ImageWidget) imgDocBW.getWidgetView());
            BaseWidgetView lblDocNameBW = itemView.findViewById(R.id.lblDocName);
            lblDocName = ((LabelWidget) lblDocNameBW.getWidgetView());
        }
    }
}
