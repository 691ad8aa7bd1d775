/*
 * Turns a form slot into a tappable image that holds either a picked bitmap or a document Uri.
 * getView builds the frame and image, applyProperties puts the placeholder in, and each tap goes
 * through onSlotClicked, which either empties a filled slot or starts a pick. Picks come back
 * through the ImageSelector callback. When the hosting fragment is an ImageSelectorWgtListener it
 * receives them and later calls showImageWgtSelected; otherwise the widget calls it itself.
 * imageData and documentUri together decide whether the slot is filled, and each change is
 * reported to the optional ImageSelectorCallback.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.fragment.ImageSelector;
import com.i2c.mobile.base.listener.ImageSelectorWgtListener;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;

/**
 * Image (or document) slot of a form ("ImageSelectorWgt"). It shows its placeholder image
 * (img_name) until an image is set with {@link #showImageWgtSelected(Bitmap, Bitmap, Uri)}.
 * A tap on an empty slot opens the {@link ImageSelector} sheet (doc_upload_type names its
 * {@link ImageSelector.SelectorType}; the value "ORBIS" hands the capture to the screen's
 * {@link ImageSelectorWgtListener#selectImageByOrbis} instead); a tap on a filled slot asks the
 * screen to remove it ({@link ImageSelectorWgtListener#unselectImageWidget}). A screen that is an
 * ImageSelectorWgtListener gets each picked image or document and shows it once it is saved;
 * without such a screen the pick is shown at once.
 */
public class ImageSelectorWidget extends AbstractWidget {

    /**
     * Compared ignoring case with the upload option property.
     */
    private static final String ORBIS = "ORBIS";

    private ImageView imageView;
    /**
     * The full image given to showImageWgtSelected; null for a document or an empty slot.
     */
    private Bitmap imageData;
    private Uri documentUri;
    private String types;
    private ImageSelectorCallback callback;

    public ImageSelectorWidget(Context context, Map<String, String> properties, BaseFragment fragment) {
        super(context, properties, fragment);
    }

    @Override
    protected View getView() {
        FrameLayout frame = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Built from the VC and widget ids so the view can be found by its tag within the screen.
        imageView.setTag("ImageSelector:" + vcId + widgetId);
        frame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The whole frame takes taps, not only the image.
        frame.setOnClickListener(this::onSlotClicked);
        return frame;
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        // Runs after the base properties are applied, so the placeholder comes from this widget's
        // img_name property.
        showPlaceholder();
    }

    private void showPlaceholder() {
        // There is no image view to update before getView has run.
        if (imageView == null) {
            return;
        }
        Drawable placeholder = getImageDrawable(PropertyId.IMG_NAME.getPropertyId());
        imageView.setImageDrawable(placeholder);
    }

    private ImageSelectorWgtListener getListener() {
        // Checked on every call, so the hosting fragment alone decides whether picks go through
        // the screen.
        return parentFragment instanceof ImageSelectorWgtListener ? (ImageSelectorWgtListener) parentFragment : null;
    }

    private void onSlotClicked(View view) {
        ImageSelectorWgtListener listener = getListener();
        // A filled slot is never picked again directly. Without a listener it is emptied at once;
        // with one, the screen decides.
        if (isImageSelected()) {
            if (listener != null) {
                listener.unselectImageWidget(this);
            } else {
                setUnselected();
            }
            return;
        }
        String uploadType = getPropertyValue(PropertyId.DOC_UPLOAD_OPTS.getPropertyId());
        // The ORBIS route is used only when a listener exists. Otherwise the value goes on to
        // openImageSelector like any other option.
        if (listener != null && ORBIS.equalsIgnoreCase(uploadType)) {
            listener.selectImageByOrbis(view, this);
            return;
        }
        openImageSelector(uploadType);
    }

    private void openImageSelector(String uploadType) {
        // The sheet is shown through the fragment's child fragment manager, so nothing opens while
        // the fragment is detached.
        if (parentFragment == null || !parentFragment.isAdded()) {
            return;
        }
        ImageSelector.ImageSelectorConfiguration configuration = new ImageSelector.ImageSelectorConfiguration();
        for (ImageSelector.SelectorType selectorType : ImageSelector.SelectorType.values()) {
            // Matches the enum name ignoring case; with no match, the configuration keeps its
            // default selector type.
            if (selectorType.name().equalsIgnoreCase(uploadType)) {
                configuration.setSelectorType(selectorType);
            }
        }
        // Formats are passed only when setTypes gave a non-empty value.
        if (!BaseMethods.isNullOrEmptyString(types)) {
            configuration.setFormatsStr(types);
        }
        ImageSelector imageSelector = new ImageSelector();
        imageSelector.setCallBack(new ImageSelector.ImageSelectorCallback() {
            @Override
            public void onImageAttached(Bitmap bitmap, Bitmap croppedBitmap, String imageName) {
                // The cropped image is preferred; when the widget shows the pick itself, it also
                // serves as the thumbnail.
                Bitmap picked = croppedBitmap != null ? croppedBitmap : bitmap;
                ImageSelectorWgtListener listener = getListener();
                if (listener != null) {
                    listener.onImageSelectedListener(ImageSelectorWidget.this, picked);
                } else {
                    showImageWgtSelected(picked, picked, null);
                }
            }

            @Override
            public void onDeleteImage(Bitmap bitmap, Object... args) {
                // A delete from the sheet empties the slot whether or not a listener exists.
                setUnselected();
            }

            @Override
            public void onDocFileAttached(Uri selectedFile, String imageName) {
                ImageSelectorWgtListener listener = getListener();
                if (listener != null) {
                    listener.onDocumentAttachedListener(ImageSelectorWidget.this, selectedFile, null);
                } else {
                    // A document fills the slot through its Uri, while the image view keeps its
                    // placeholder.
                    showImageWgtSelected(null, null, selectedFile);
                }
            }
        }, (DialogListener) null, configuration);
        imageSelector.show(parentFragment.getChildFragmentManager(), ImageSelector.class.getSimpleName());
    }

    /**
     * File formats the selector accepts, comma separated (e.g. "jpg,png,pdf").
     */
    public void setTypes(String types) {
        this.types = types;
    }

    /**
     * Shows the saved image (its thumbnail) or, for a document, keeps its Uri; the slot then counts
     * as filled.
     */
    public void showImageWgtSelected(Bitmap image, Bitmap thumbnail, Uri uri) {
        imageData = image;
        documentUri = uri;
        if (imageView != null) {
            // The thumbnail is shown when given, otherwise the full image. With neither, the
            // current picture stays, such as the placeholder for a document.
            if (thumbnail != null) {
                imageView.setImageBitmap(thumbnail);
            } else if (image != null) {
                imageView.setImageBitmap(image);
            }
        }
        if (callback != null) {
            callback.toggleStatus(true);
        }
    }

    /**
     * Empties the slot and shows the placeholder again.
     */
    public void setUnselected() {
        imageData = null;
        documentUri = null;
        // The placeholder is loaded again from the property, since the image view still shows the
        // last pick.
        showPlaceholder();
        if (callback != null) {
            callback.toggleStatus(false);
        }
    }

    public Bitmap getImageData() {
        return imageData;
    }

    public boolean isImageSelected() {
        // A document counts as a selection even though getImageData returns null for it.
        return imageData != null || documentUri != null;
    }

    public void setCallback(ImageSelectorCallback callback) {
        this.callback = callback;
    }

    /**
     * Told when the slot is filled or emptied, so a screen can re-check its mandatory fields.
     */
    public interface ImageSelectorCallback {
        void toggleStatus(boolean enable);
    }
}
