/*
 * Holds one dispute attachment as either an in-memory Bitmap or a Uri, with isUri telling which of
 * the two a reader should use.
 */
package com.i2c.mcpcc.disputetransactions.models;

import android.graphics.Bitmap;
import android.net.Uri;

import com.i2c.mcpcc.base.BaseModel;

public class AttachmentModel extends BaseModel {
    private Bitmap bitmap;
    private Uri uri;
    private boolean isUri;

    /**
     * Leaves bitmap and uri null and isUri false.
     */
    public AttachmentModel() {
    }

    public AttachmentModel(Bitmap bitmap) {
        this.bitmap = bitmap;
        isUri = false;
    }

    public AttachmentModel(Uri uri) {
        isUri = true;
        this.uri = uri;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isUri() {
        return isUri;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * This overload changes only the flag. The Uri overload below changes only the uri, so callers
     * set both when switching kinds.
     */
    public void setUri(boolean isUri) {
        this.isUri = isUri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
