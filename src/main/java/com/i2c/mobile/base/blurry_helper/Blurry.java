/*
 * Puts a blurred, optionally tinted snapshot of a view group on top of it as a tagged ImageView
 * child, and removes it again. Composer collects the settings. onto draws the group into a bitmap
 * shrunk by the sampling factor, blurs it with boxBlur (directly or on a shared background
 * thread), then adds the overlay on the main thread. The tag is the shared state: delete, capture
 * and addOverlay all find the overlay by it, so each group holds at most one overlay.
 */
package com.i2c.mobile.base.blurry_helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lays a blurred, tinted copy of a view group over it ({@link Composer#onto(ViewGroup)}) and
 * takes it away again ({@link #delete(ViewGroup)}): {@code Blurry.with(ctx).color(c).radius(17)
 * .sampling(2).async().onto(group)}. The copy is scaled down by the sampling factor and blurred
 * with a box blur of the given radius.
 */
public final class Blurry {

    /**
     * Also used as the overlay's view tag, which is how delete and capture find it.
     */
    private static final String TAG = Blurry.class.getSimpleName();
    /**
     * One thread for all Composers, so async blurs run one at a time in the order they were
     * submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private Blurry() {
    }

    public static Composer with(Context context) {
        return new Composer(context);
    }

    /**
     * Removes the blurred overlay that {@link Composer#onto(ViewGroup)} put on this group.
     */
    public static void delete(ViewGroup target) {
        if (target == null) {
            return;
        }
        View overlay = target.findViewWithTag(TAG);
        if (overlay != null) {
            target.removeView(overlay);
        }
    }

    public static class Composer {
        private final Context context;
        /**
         * Defaults: radius 25, no downscaling, and transparent, which means no tint.
         */
        private int radius = 25;
        private int sampling = 1;
        private int color = Color.TRANSPARENT;
        private boolean async;

        Composer(Context context) {
            this.context = context;
        }

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Composer sampling(int sampling) {
            // Values below 1 become 1, which also keeps the divisions in capture and blur away
            // from zero.
            this.sampling = Math.max(1, sampling);
            return this;
        }

        public Composer color(int color) {
            this.color = color;
            return this;
        }

        public Composer async() {
            this.async = true;
            return this;
        }

        public void onto(final ViewGroup target) {
            // A group not yet laid out has zero size and gets no overlay.
            if (target == null || target.getWidth() == 0 || target.getHeight() == 0) {
                return;
            }
            // The snapshot is drawn on the calling thread before any hand-off; only the pixel work
            // moves to EXECUTOR.
            final Bitmap source = capture(target);
            if (async) {
                final Handler handler = new Handler(Looper.getMainLooper());
                EXECUTOR.execute(() -> {
                    final Bitmap blurred = blur(source);
                    // The result is posted back to the main looper, because the overlay view is
                    // created and added there.
                    handler.post(() -> addOverlay(target, blurred));
                });
            } else {
                addOverlay(target, blur(source));
            }
        }

        private Bitmap capture(ViewGroup target) {
            // For example, a 1080x1920 group with sampling 2 gives a 540x960 bitmap; Math.max
            // keeps each side at least 1.
            int width = Math.max(1, target.getWidth() / sampling);
            int height = Math.max(1, target.getHeight() / sampling);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Scaling the canvas draws the whole group into the smaller bitmap, not just its
            // top-left part.
            canvas.scale(1f / sampling, 1f / sampling);
            View overlay = target.findViewWithTag(TAG);
            int visibility = overlay != null ? overlay.getVisibility() : View.VISIBLE;
            // An existing overlay is hidden while drawing so the new snapshot does not blur the
            // old blur; its earlier visibility is restored afterwards.
            if (overlay != null) {
                overlay.setVisibility(View.INVISIBLE);
            }
            target.draw(canvas);
            if (overlay != null) {
                overlay.setVisibility(visibility);
            }
            return bitmap;
        }

        private Bitmap blur(Bitmap bitmap) {
            // The radius shrinks with the bitmap so the blur looks about the same once stretched
            // back; for example, radius 17 with sampling 2 gives 8, and the result is never below
            // 1.
            Bitmap blurred = boxBlur(bitmap, Math.max(1, radius / sampling));
            if (color != Color.TRANSPARENT) {
                // SRC_ATOP paints the colour only where blurred pixels already are, keeping their
                // alpha.
                new Canvas(blurred).drawColor(color, PorterDuff.Mode.SRC_ATOP);
            }
            return blurred;
        }

        private void addOverlay(ViewGroup target, Bitmap blurred) {
            // Removing any earlier overlay first keeps one overlay per group, even when several
            // async blurs finish in a row.
            delete(target);
            ImageView overlay = new ImageView(context);
            overlay.setTag(TAG);
            // FIT_XY stretches the downscaled bitmap back over the full group.
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay.setImageDrawable(new BitmapDrawable(context.getResources(), blurred));
            target.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * One horizontal and one vertical pass of a box blur of the given radius.
     */
    static Bitmap boxBlur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        // The horizontal pass reads pixels and writes tmp; the vertical pass reads tmp and writes
        // back into pixels. With two buffers, a pass never reads values it has already changed.
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        pass(pixels, tmp, w, h, radius, true);
        pass(tmp, pixels, w, h, radius, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Replaces each pixel with the mean of up to 2r+1 neighbours along its row (horizontal) or
     * column, channel by channel. The cost grows with w*h*r.
     */
    private static void pass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clamped at the edges, so fewer pixels are averaged there; for
                // example, i=0 with r=2 averages k=0..2, so n=3.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha within 0..255; a signed shift would make
                    // opaque pixels negative.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                // Each channel mean is at most 255, so it fits back into its own byte without
                // spilling into the next.
                out[index] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
