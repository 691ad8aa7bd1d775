// Stand-in for nocropper's CropperView (com.fenchtose): shows a bitmap that the user drags and pinches
// inside the view's frame (zoom kept between "whole image fits" and the max zoom); the crop is the part
// of the image inside the frame, padded with the padding colour where the image does not reach. The crop
// runs on a worker thread and the callback gets it on the main thread.
package com.fenchtose.nocropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

public class CropperView extends FrameLayout {

    /** Told when a drag or pinch starts and ends; true from onGestureStarted shows the grid. */
    public interface GridCallback {
        boolean onGestureStarted();

        boolean onGestureCompleted();
    }

    private final Matrix imageMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint gridPaint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private float maxZoom = 1.5f;
    private boolean makeSquare = true;
    private boolean gestureEnabled = true;
    private boolean debug;
    private boolean gestureInProgress;
    private boolean showGrid;
    private int paddingColor = Color.WHITE;
    private GridCallback gridCallback;
    private float lastX;
    private float lastY;

    public CropperView(Context context) {
        this(context, null);
    }

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gridPaint.setColor(0x88FFFFFF);
        gridPaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        f(false);
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
        if (bitmap != null && currentScale() > maxScale()) {
            zoomBy(maxScale() / currentScale(), getWidth() / 2f, getHeight() / 2f);
        }
    }

    public void setMakeSquare(boolean makeSquare) {
        this.makeSquare = makeSquare;
        requestLayout();
    }

    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    /** In debug mode each crop is logged. */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setGridCallback(GridCallback gridCallback) {
        this.gridCallback = gridCallback;
    }

    /** Fits the whole image in the frame, centred (animate is accepted; the move is immediate). */
    public void f(boolean animate) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            imageMatrix.reset();
            invalidate();
            return;
        }
        float scale = fitScale();
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        invalidate();
    }

    /** Releases the image: the cropper shows nothing until a new bitmap comes. */
    public void g() {
        bitmap = null;
        imageMatrix.reset();
        invalidate();
    }

    public CropMatrix getCropMatrix() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return new CropMatrix(values[Matrix.MSCALE_X], values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    /**
     * The animate flag is ignored in this stub, and the matrix is applied at once; nocropper's own
     * view animates to the restored zoom and position when animate is true.
     */
    public void setCropMatrix(CropMatrix matrix, boolean animate) {
        if (matrix == null) {
            return;
        }
        imageMatrix.setScale(matrix.getScale(), matrix.getScale());
        imageMatrix.postTranslate(matrix.getTranslateX(), matrix.getTranslateY());
        invalidate();
    }

    /** Crops what the frame shows; refused while a gesture runs or without an image. */
    public CropState getCroppedBitmapAsync(final CropperCallback callback) {
        if (gestureInProgress) {
            return CropState.FAILURE_GESTURE_IN_PROCESS;
        }
        final Bitmap source = bitmap;
        if (source == null || getWidth() == 0 || getHeight() == 0) {
            return CropState.FAILURE_NO_IMAGE;
        }
        final Matrix matrix = new Matrix(imageMatrix);
        final int width = getWidth();
        final int height = getHeight();
        new Thread(() -> {
            try {
                float scale = currentScale(matrix);
                int outWidth = Math.max(1, Math.round(width / scale));
                int outHeight = Math.max(1, Math.round(height / scale));
                Bitmap cropped = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(cropped);
                canvas.drawColor(paddingColor);
                Matrix toOutput = new Matrix(matrix);
                toOutput.postScale(1f / scale, 1f / scale);
                canvas.drawBitmap(source, toOutput, bitmapPaint);
                if (debug) {
                    Log.d("CropperView", "cropped " + outWidth + "x" + outHeight + " at scale " + scale);
                }
                mainHandler.post(() -> callback.onCropped(cropped));
            } catch (OutOfMemoryError e) {
                mainHandler.post(callback::onOutOfMemoryError);
            }
        }).start();
        return CropState.STARTED;
    }

    private float fitScale() {
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    private float maxScale() {
        return Math.max(fitScale(), maxZoom);
    }

    private float currentScale() {
        return currentScale(imageMatrix);
    }

    private static float currentScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X] == 0f ? 1f : values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (bitmap == null) {
            return;
        }
        float target = Math.max(fitScale(), Math.min(maxScale(), currentScale() * factor));
        float applied = target / currentScale();
        imageMatrix.postScale(applied, applied, focusX, focusY);
        keepInFrame();
        invalidate();
    }

    /** Keeps the image from leaving the frame: centred where smaller, edges outside where larger. */
    private void keepInFrame() {
        float scale = currentScale();
        float[] values = new float[9];
        imageMatrix.getValues(values);
        float imageWidth = bitmap.getWidth() * scale;
        float imageHeight = bitmap.getHeight() * scale;
        float tx = values[Matrix.MTRANS_X];
        float ty = values[Matrix.MTRANS_Y];
        float newTx = imageWidth <= getWidth() ? (getWidth() - imageWidth) / 2f : Math.min(0f, Math.max(getWidth() - imageWidth, tx));
        float newTy = imageHeight <= getHeight() ? (getHeight() - imageHeight) / 2f : Math.min(0f, Math.max(getHeight() - imageHeight, ty));
        imageMatrix.postTranslate(newTx - tx, newTy - ty);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (makeSquare) {
            int size = Math.min(getMeasuredWidth(), getMeasuredHeight() == 0 ? getMeasuredWidth() : getMeasuredHeight());
            setMeasuredDimension(size, size);
        } else if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && bitmap != null && getMeasuredWidth() > 0) {
            setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredWidth() * bitmap.getHeight() / (float) bitmap.getWidth()));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        f(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!gestureEnabled || bitmap == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                gestureInProgress = true;
                showGrid = gridCallback == null || gridCallback.onGestureStarted();
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInFrame();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                gestureInProgress = false;
                showGrid = gridCallback != null && gridCallback.onGestureCompleted();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        }
        if (showGrid) {
            for (int i = 1; i < 3; i++) {
                float x = getWidth() * i / 3f;
                float y = getHeight() * i / 3f;
                canvas.drawLine(x, 0, x, getHeight(), gridPaint);
                canvas.drawLine(0, y, getWidth(), y, gridPaint);
            }
        }
    }
}
