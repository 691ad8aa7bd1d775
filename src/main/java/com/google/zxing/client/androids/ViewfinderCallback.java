package com.google.zxing.client.androids;

import f.i.f.r;
import f.i.f.s;

/**
 * Forwards each reported point to the viewfinder unchanged, without filtering or copying.
 */
final class ViewfinderCallback implements s {
    private final ViewfinderView viewfinder;

    ViewfinderCallback(final ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void a(final r point) {
        this.viewfinder.addPossibleResultPoint(point);
    }
}
