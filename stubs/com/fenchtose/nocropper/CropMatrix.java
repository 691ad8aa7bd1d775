// Stand-in for nocropper (com.fenchtose): the zoom and position of the image in the cropper, to restore later.
package com.fenchtose.nocropper;

public class CropMatrix {
    private final float scale;
    private final float translateX;
    private final float translateY;

    public CropMatrix(float scale, float translateX, float translateY) {
        this.scale = scale;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    public float getScale() {
        return scale;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }
}
