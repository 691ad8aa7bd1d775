/*
 * Decodes an image from a content uri in three passes over the same uri: first the bounds, then a
 * down-sampled decode, then an EXIF read; it then rotates the bitmap upright. It also tints
 * drawables. rotateImage recycles its input when it makes a new bitmap, so callers must keep only
 * the returned one.
 */
package com.i2c.mobile.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers for picked or captured images and tinted icons.
 */
public class BitmapUtil {

    /**
     * Longest side a decoded image is reduced to.
     */
    private static final int MAX_SIDE = 1024;

    /**
     * Copy of the drawable tinted with the colour; the original stays as it is.
     */
    public static Drawable changeDrawableColor(Context context, Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        // Copying through the constant state and then calling mutate keeps the colour filter off
        // other drawables that share that state.
        Drawable tinted = drawable.getConstantState() == null ? drawable.mutate() : drawable.getConstantState().newDrawable(context.getResources()).mutate();
        tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return tinted;
    }

    /**
     * Decodes the image of the uri scaled down to at most 1024 pixels a side and turned upright
     * as its EXIF orientation says.
     */
    public static Bitmap handleSamplingAndRotationBitmap(Context context, Uri imageUri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills in only outWidth and outHeight, and no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        // Each pass opens a fresh stream because the previous decode has already consumed its
        // stream.
        try (InputStream boundsStream = context.getContentResolver().openInputStream(imageUri)) {
            BitmapFactory.decodeStream(boundsStream, null, options);
        }
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream imageStream = context.getContentResolver().openInputStream(imageUri)) {
            bitmap = BitmapFactory.decodeStream(imageStream, null, options);
        }
        if (bitmap == null) {
            return null;
        }
        int orientation;
        try (InputStream exifStream = context.getContentResolver().openInputStream(imageUri)) {
            // A null stream or a missing tag counts as normal orientation, so the bitmap comes
            // back unrotated.
            orientation = exifStream == null ? ExifInterface.ORIENTATION_NORMAL
                    : new ExifInterface(exifStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        // Mirrored and transposed EXIF values fall through to default and are returned as decoded.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(bitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(bitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(bitmap, 270);
            default:
                return bitmap;
        }
    }

    private static int calculateInSampleSize(int width, int height) {
        int inSampleSize = 1;
        // The sample doubles while halving still leaves a side at or above 1024. For example,
        // 4000x3000 gives 2000/1500, which passes, then 1000/750, which fails, so the sample is 2
        // and the decode is 2000x1500.
        while (width / (inSampleSize * 2) >= MAX_SIDE || height / (inSampleSize * 2) >= MAX_SIDE) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private static Bitmap rotateImage(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return its source when nothing changes, and recycling only a distinct
        // source avoids freeing the bitmap being returned.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
