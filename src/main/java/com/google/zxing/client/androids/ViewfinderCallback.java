/*
 * Forwards each candidate point that the barcode library reports through ResultPointCallback,
 * unchanged, to addPossibleResultPoint on the ViewfinderView given at construction.
 */
package com.google.zxing.client.androids;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

final class ViewfinderCallback implements ResultPointCallback {
    private final ViewfinderView viewfinder;

    ViewfinderCallback(final ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(final ResultPoint point) {
        this.viewfinder.addPossibleResultPoint(point);
    }
}
