package com.i2c.mobile.base.listener;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.i2c.mobile.base.widget.ImageSelectorWidget;

/**
 * Callbacks for an image selector widget; every method gets the widget that raised it.
 */
public interface ImageSelectorWgtListener {

    /**
     * select image by orbis.
     *
     * @param view         the view
     * @param imageWgtView the image wgt view
     */
    void selectImageByOrbis(View view, ImageSelectorWidget imageWgtView);

    /**
     * Image unselect listener.
     *
     * @param imageWgtView the image wgt view
     */
    void unselectImageWidget(ImageSelectorWidget imageWgtView);

    /**
     * Image listener.
     *
     * @param imageWgtView the image wgt view
     * @param bitmap       the bitmap
     */
    void onImageSelectedListener(ImageSelectorWidget imageWgtView, Bitmap bitmap);

    /**
     * Gives an attached document as a Uri, along with a bitmap for it.
     */
    void onDocumentAttachedListener(ImageSelectorWidget imageWgtView, Uri uri, Bitmap bitmap);
}
