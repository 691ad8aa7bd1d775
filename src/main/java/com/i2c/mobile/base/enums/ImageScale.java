/*
 * Maps integer scale codes 0 to 3 to ImageView scale types.
 */
package com.i2c.mobile.base.enums;

import android.widget.ImageView;

public enum ImageScale {

    FITXY(0, ImageView.ScaleType.FIT_XY),
    CenterInside(1, ImageView.ScaleType.CENTER_INSIDE),
    CenterCrop(2, ImageView.ScaleType.CENTER_CROP),
    FITStart(3, ImageView.ScaleType.FIT_START);

    private final int key;
    private final ImageView.ScaleType value;

    ImageScale(int key, ImageView.ScaleType value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Searches the constants by key. Any code without a match, such as 7 or -1, falls back to
     * FIT_XY, so the result is never null.
     */
    public static ImageView.ScaleType getEnum(int val) {
        for (ImageScale anum : values()) {
            if (val == anum.getKey()) {
                return anum.getValue();
            }
        }
        return FITXY.getValue();
    }

    public int getKey() {
        return key;
    }

    public ImageView.ScaleType getValue() {
        return value;
    }

}
