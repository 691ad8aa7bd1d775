/*
 * Static helper. MultiFormatWriter encodes the text into a BitMatrix, each cell becomes one pixel,
 * and the pixel array is copied into a new ARGB_8888 bitmap.
 */
package com.google.zxing.client.androids.encode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Turns text into a barcode bitmap of the given format and size, black modules on white.
 */
final class BitmapEncoder {

    private BitmapEncoder() {
    }

    /**
     * Throws WriterException when the contents cannot be encoded in the format. The bitmap takes
     * the matrix's size, which may differ from the requested width and height.
     */
    static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        final BitMatrix matrix = new MultiFormatWriter().encode(contents, format, width, height);
        final int w = matrix.getWidth();
        final int h = matrix.getHeight();
        final int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major index: pixel (x, y) sits at y*w + x; for example, (2, 1) in a 10-wide
                // matrix is index 12.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
