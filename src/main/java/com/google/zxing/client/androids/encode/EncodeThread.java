/*
 * Encodes text into a barcode bitmap on its own thread and reports the outcome to a Handler. run
 * asks BitmapEncoder.encodeAsBitmap for an image whose width and height both equal dimension. On
 * success it sends a Message whose what is ViewIds.encode_succeeded, with the Bitmap in obj. On
 * failure it sends ViewIds.encode_failed with no payload.
 */
package com.google.zxing.client.androids.encode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.client.androids.ViewIds;

import com.google.zxing.WriterException;

final class EncodeThread extends Thread {
    private static final String tag;
    private final String contents;
    private final int dimension;
    private final com.google.zxing.BarcodeFormat format;
    private final Handler handler;

    static {
        tag = EncodeThread.class.getSimpleName();
    }

    EncodeThread(final String contents, final Handler handler, final int dimension, final com.google.zxing.BarcodeFormat format) {
        this.contents = contents;
        this.handler = handler;
        this.dimension = dimension;
        this.format = format;
    }

    @Override
    public void run() {
        try {
            final Bitmap bitmap = BitmapEncoder.encodeAsBitmap(this.contents, this.format, this.dimension, this.dimension);
            // Message.obtain binds the Handler as target, so sendToTarget delivers the message on
            // that Handler's looper thread, not on this one.
            final Message message = Message.obtain(this.handler, ViewIds.encode_succeeded);
            message.obj = bitmap;
            message.sendToTarget();
        }
        catch (WriterException | IllegalArgumentException ex) {
            Message.obtain(this.handler, ViewIds.encode_failed).sendToTarget();
        }
    }
}
