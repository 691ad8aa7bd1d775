// Stand-in for GraphicOverlay of the ML Kit showcase app: the view laid over the camera preview that the
// pulse animation redraws (postInvalidate). It has no graphics of its own to draw.
package com.google.mlkit.md.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GraphicOverlay extends View {

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
