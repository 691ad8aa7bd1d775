/*
 * Holds one check image attachment as either an in-memory bitmap or a content URI, with the isUri
 * flag recording which of the two is meant.
 */
package com.i2c.mcpcc.checkdeposit.models;

import android.graphics.Bitmap;
import android.net.Uri;

import com.i2c.mcpcc.base.BaseModel;

public class AttachmentModel extends BaseModel {
    private Bitmap bitmap;
    private Uri uri;
    /**
     * Selects whether bitmap or uri is the active source; the constructors and setBitmap set it,
     * while setUri(Uri) leaves it unchanged.
     */
    private boolean isUri;

    public AttachmentModel() {}

    public AttachmentModel(Bitmap bitmap) {
        this.isUri = false;
        this.bitmap = bitmap;
    }

    public AttachmentModel(Uri uri) {
        this.isUri = true;
        this.uri = uri;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Checks only the field the flag points to, so a model flagged as URI still returns false when
     * uri is null, even if a bitmap is set.
     */
    public boolean isValid() {
        if (isUri)
            return uri != null;
        else
            return bitmap != null;
    }

    public void setBitmap(Bitmap bitmap) {
        this.isUri = false;
        this.bitmap = bitmap;
    }

    public boolean isUri() {
        return isUri;
    }

    public void setUri(boolean uri) {
        isUri = uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
