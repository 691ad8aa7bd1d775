/*
 * Draws a ring centred in its bounds: a circle of radius trackWidth in selectedColor, with a white
 * circle 10 px smaller painted over it. With trackWidth 30, the colored band runs from radius 20
 * to 30.
 */
package com.i2c.mobile.base.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class SelectedDrawable extends Drawable {
    int selectedColor = 0;
    float trackWidth = 0;

    public SelectedDrawable(float trackWidth, int selectedColor) {
        this.selectedColor = selectedColor;
        this.trackWidth = trackWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Paint trackPaintWhite = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaintWhite.setColor(Color.WHITE);
        trackPaintWhite.setStyle(Paint.Style.FILL);

        Paint trackPaintThumb = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaintThumb.setColor(selectedColor);

        float x = getBounds().exactCenterX();
        float y = getBounds().exactCenterY();
        canvas.drawCircle(x, y, trackWidth, trackPaintThumb);
        // The white circle is drawn second so it covers the middle of the colored one. A
        // trackWidth of 10 or less leaves a solid colored disc.
        canvas.drawCircle(x, y, trackWidth - 10, trackPaintWhite);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
