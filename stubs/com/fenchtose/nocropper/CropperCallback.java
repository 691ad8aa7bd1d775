// Stand-in for nocropper (com.fenchtose): told the cropped bitmap (on the main thread).
package com.fenchtose.nocropper;

import android.graphics.Bitmap;

public abstract class CropperCallback {

    public abstract void onCropped(Bitmap bitmap);

    public void onOutOfMemoryError() {
    }
}
