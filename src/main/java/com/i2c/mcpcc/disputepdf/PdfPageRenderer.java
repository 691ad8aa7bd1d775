/*
 * Renders the first page of an in-memory PDF into a bitmap. The bytes are first written to a
 * temporary file in the activity's cache directory, and that file is then opened read-only as a
 * file descriptor for Pdfium. An IOException at any of these steps is logged and the method
 * returns null, while other exceptions propagate to the caller.
 */
package com.i2c.mcpcc.disputepdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.i2c.mobile.base.util.BaseMethods;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class PdfPageRenderer {

    /**
     * Single shared instance through which callers reach the renderer, as in
     * PdfPageRenderer.companion.renderFirstPage(activity, bytes).
     */
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Writes all the bytes in one call. On failure the catch rethrows, and Kotlin's
         * closeFinally closes the stream while attaching any close error to the original one, so
         * the plain close after the try runs only on success.
         */
        private Uri writeTempPdfFile(Activity activity, byte[] bytes) throws IOException {
            File tempFile = File.createTempFile("file", "PDF", activity.getCacheDir());
            FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
            try {
                fileOutputStream.write(bytes);
                Unit unit = Unit.INSTANCE;
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    CloseableKt.closeFinally(fileOutputStream, error);
                }
            }
            CloseableKt.closeFinally(fileOutputStream, null);
            return Uri.fromFile(tempFile);
        }

        public final Bitmap renderFirstPage(Activity activity, byte[] bytes) {
            Bitmap bitmap = null;
            try {
                Uri pdfUri = writeTempPdfFile(activity, bytes);
                PdfiumCore pdfiumCore = new PdfiumCore(activity);
                // Throws if the URI is null. That is not an IOException, so the catch below does
                // not handle it.
                Intrinsics.checkNotNull(pdfUri);
                com.shockwave.pdfium.PdfDocument document = pdfiumCore.newDocument(activity.getContentResolver().openFileDescriptor(pdfUri, "r"));
                // Open the first page and render it at its own size
                pdfiumCore.openPage(document, 0);
                // The page size in points is used directly as pixels. A 612 by 792 point page
                // becomes a 612 by 792 ARGB_8888 bitmap at 4 bytes per pixel, which is 1,938,816
                // bytes.
                int width = pdfiumCore.getPageWidthPoint(document, 0);
                int height = pdfiumCore.getPageHeightPoint(document, 0);
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                if (bitmap != null) {
                    // Draws page 0 from the bitmap's top-left corner across its full width and
                    // height.
                    pdfiumCore.renderPageBitmap(document, bitmap, 0, 0, 0, width, height);
                }
                pdfiumCore.closeDocument(document);
            } catch (IOException e) {
                String localizedMessage = String.valueOf(e.getLocalizedMessage());
                BaseMethods.debugLogE("ERROR", localizedMessage);
            }
            return bitmap;
        }
    }

}
