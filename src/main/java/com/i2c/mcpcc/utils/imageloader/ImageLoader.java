/*
 * Loads remote bitmaps into ImageViews behind a two-level cache: a per-instance access-ordered map
 * holds up to ten bitmaps strongly and pushes evicted ones into a static map of SoftReferences
 * shared by all instances. displayImage shows the placeholder, checks both caches, and on a miss
 * calls startLoad, which picks a path by loadMode. The default path posts the URL's query string
 * as a form body through OkHttp and shows the result on the fragment's activity thread; the other
 * two modes run a BitmapDownloadTask that does a plain GET. Only CORRECT mode tags the view with
 * an AsyncDrawable, so only there can a stale or duplicate download be detected. loadWithPicasso
 * is a separate path that uses Picasso and neither cache.
 */
package com.i2c.mcpcc.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.util.BaseMethods;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ImageLoader {
    public enum LoadMode {
        NO_ASYNC_TASK,
        NO_DOWNLOADED_DRAWABLE,
        CORRECT
    }

    /**
     * Static, so bitmaps demoted by any ImageLoader instance are visible to every other one; the
     * garbage collector may clear them under memory pressure.
     */
    private final static ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(5);
    final Logger logger = Logger
            .getLogger(ImageLoader.class.getName());
    /**
     * When true, a BitmapDownloadTask that ends with no bitmap shows ic_card_placeholder instead
     * of an empty image.
     */
    private boolean showPlaceholderOnFailure;
    private LoadMode loadMode = LoadMode.NO_ASYNC_TASK;
    /**
     * The third argument true makes iteration follow access order, so the eldest entry is the
     * least recently used. removeEldestEntry runs after each put: when the 11th bitmap is added,
     * the oldest is copied into softCache and dropped, keeping at most 10 strong entries.
     */
    private final Map<String, Bitmap> memoryCache = new LinkedHashMap<String, Bitmap>(
            5, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            if (size() > 10) {
                softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
                return true;
            }
            return false;
        }
    };

    /**
     * Must be set and attached to an activity before a NO_ASYNC_TASK download finishes, because
     * showLoadedBitmap posts through its activity.
     */
    public MCPBaseFragment fragment;
    public ImageLoader() {
        // The no-argument Handler constructor needs a Looper on the calling thread, so an
        // ImageLoader must be built on a thread that has one, such as the UI thread.
        new Handler();
    }

    /** Cancels the pending download of the ImageView if it is loading another URL.
     * Returns false if the same URL is already being downloaded for it.
     */
    private static boolean cancelPotentialDownload(String url, ImageView imageView) {
        BitmapDownloadTask bitmapDownloadTask = getBitmapWorkerTask(imageView);
        if (bitmapDownloadTask != null) {
            String bitmapUrl = bitmapDownloadTask.url;
            // The task's url is set only once doInBackground starts, so a task that has not begun
            // yet has a null url and is cancelled even when it would fetch the same address.
            if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
                bitmapDownloadTask.cancel(true);
            } else {
                // The same URL is already being downloaded.
                return false;
            }
        }
        return true;
    }

    /**
     * OkHttp callbacks arrive on a background thread, so the update is posted to the UI thread.
     * fragment must be set and attached.
     */
    private void showLoadedBitmap(final ImageView imageView, final Bitmap bitmap) {
        fragment.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Splits the URL at its first '?' into an endpoint and query pairs, then posts those pairs as
     * a form body instead of doing a GET.
     */
    private void downloadBitmapAsync(final String url, final ImageView imageView) {
        OkHttpClient httpclient = new OkHttpClient();
        Request request = null;
        try {
            // With no '?', indexOf returns -1 and substring(0, -1) throws; the catch below
            // swallows it, request stays null and the placeholder remains.
            String tempUrl = url.substring(url.indexOf('?') + 1, url.length());
            String imageIconUrl = url.substring(0, url.indexOf('?'));
            String[] urlTokenizer = tempUrl.split("&");
            Map<String, String> paramMap = new HashMap<String, String>();

            FormBody.Builder formBodyBuilder = new FormBody.Builder();

            // For "base?x=1&y=2&z" this posts x=1 and y=2 to "base"; "z" has no '=' and is
            // dropped, and for "k=a=b" only "a" is sent.
            for (String s : urlTokenizer) {
                String[] mapTokenizer = s.split("=");
                if (mapTokenizer.length > 1)
                    formBodyBuilder.add(mapTokenizer[0], mapTokenizer[1]);
            }
            Request.Builder requestBuilder = new Request.Builder().url(imageIconUrl).post(formBodyBuilder.build());
            request = requestBuilder.build();
        } catch (Exception e) {

        }
        if (request == null) return;
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, not the UI
        // thread.
        httpclient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // A non-2xx response is closed and nothing is shown, so the placeholder stays.
                if (!response.isSuccessful()) {
                    final String message = "Error statusCode" + response.code();
                    response.close();
                } else {
                    ResponseBody body = response.body();
                    if (body != null) {
                        InputStream input = null;
                        try {
                            input = body.byteStream();
                            final Bitmap bitmap = BitmapFactory.decodeStream(new SkipFullyInputStream(input));
                            // Cache!
                            cacheBitmap(url, bitmap);
                            showLoadedBitmap(imageView, bitmap);
                        } catch (Exception e) {
                            e.getCause();
                        } finally {
                            response.close();
                        }

                    }
                }
            }
        });
    }
    private void startLoad(String url, ImageView imageView) {
        if (url == null) return;

        // This returns false only when the view already has a CORRECT-mode task for the same URL,
        // which prevents a duplicate download.
        if (ImageLoader.cancelPotentialDownload(url, imageView)) {
            switch (loadMode) {
                case NO_ASYNC_TASK:
                    // Null was already rejected above; this also skips the empty string before
                    // splitting the URL.
                    if (!BaseMethods.isNullOrEmptyString(url)) {
                        downloadBitmapAsync(url, imageView);
                    }
                    break;

                // No AsyncDrawable is attached, so this task can never be found or cancelled by a
                // later load into the same view.
                case NO_DOWNLOADED_DRAWABLE:
                    imageView.setMinimumHeight(156);
                    BitmapDownloadTask task = new BitmapDownloadTask(imageView);
                    task.execute(url);
                    break;

                case CORRECT:
                    BitmapDownloadTask correctTask = new BitmapDownloadTask(imageView);
                    // The drawable must be set before execute so that cancelPotentialDownload and
                    // onPostExecute can tie the view to this exact task; it also replaces the
                    // placeholder with a transparent fill while loading.
                    AsyncDrawable downloadedDrawable = new AsyncDrawable(correctTask);
                    imageView.setImageDrawable(downloadedDrawable);
                    correctTask.execute(url);
                    break;
            }

        }
    }

    /**
     * Returns the download task associated with the ImageView's drawable
     */
    private static BitmapDownloadTask getBitmapWorkerTask(ImageView imageView) {
        // Returns null for a null view, a view with any other drawable, or a task the weak
        // reference has already lost.
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getTask();
            }
        }
        return null;
    }

    /**
     * Null bitmaps are skipped so failures are never cached; the lock is needed because the UI
     * thread and OkHttp worker threads both write the map.
     */
    public void cacheBitmap(String url, Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (memoryCache) {
                memoryCache.put(url, bitmap);
            }
        }
    }

    public void displayImage(String url, ImageView imageView, int placeholder) {
        imageView.setImageResource(placeholder);
        // Spaces are encoded before the cache lookup, so cache keys always hold the %20 form; a
        // null url throws NullPointerException here.
        url = url.replace(" ", "%20");
        Bitmap bm = getCachedBitmap(url);
        if (bm == null) {
            startLoad(url, imageView);
        } else {
            // On a cache hit, a pending task for another URL is cancelled so it cannot later
            // overwrite the cached image.
            ImageLoader.cancelPotentialDownload(url, imageView);
            imageView.setImageBitmap(bm);
        }
    }

    /**
     * Does a blocking GET, so it must run off the UI thread; here it is only called from
     * doInBackground. It returns null for a non-2xx status, a missing body, an undecodable image
     * or any exception.
     */
    Bitmap fetchBitmap(String url) {
        OkHttpClient httpclient = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder().url(url);
        Request request = requestBuilder.build();
        try {
            Response response = httpclient.newCall(request).execute();
            if (!response.isSuccessful()) {
                final String message = "Error statusCode while retrieving bitmap from " + url;
            } else {
                ResponseBody body = response.body();
                if (body != null) {
                    InputStream input = null;
                    try {
                        input = body.byteStream();
                        return BitmapFactory.decodeStream(new SkipFullyInputStream(input));
                    } finally {
                        if (input != null) {
                            input.close();
                        }
                    }
                }
            }
        } catch (IOException e) {
            logger.fine(e.toString());
            e.getCause();
        } catch (IllegalStateException e1) {
            logger.fine(e1.toString());
            e1.getCause();
        } catch (Exception e2) {
            logger.fine(e2.toString());
            e2.getCause();
        }
        return null;
    }

    /**
     * Bypasses both caches and relies on Picasso's own; a null context falls back to the
     * application context, and the placeholder is passed to Picasso only when it is a positive
     * resource id.
     */
    public void loadWithPicasso(Context context, String url, ImageView imageView, int placeHolder, com.squareup.picasso.Callback callback) {
        imageView.setImageResource(placeHolder);
        if (!BaseMethods.isNullOrEmptyString(url)) {
            url = url.replace(" ", "%20");
            if (context == null) {
                context = BaseApplication.getContext();
            }
            RequestCreator creator = Picasso.with(context).load(url);
            if (placeHolder > 0) {
                creator = creator.placeholder(placeHolder);
            }
            creator.into(imageView, callback);
        } else {
            imageView.setImageResource(placeHolder);
        }
    }

    public Bitmap getCachedBitmap(String url) {
        synchronized (memoryCache) {
            final Bitmap bitmap = memoryCache.get(url);
            if (bitmap != null) {
                // Move the bitmap to the end of the list because it was recently accessed.
                memoryCache.remove(url);
                memoryCache.put(url, bitmap);
                return bitmap;
            }
        }
        // A soft-cache hit is returned without being moved back into memoryCache; a cleared
        // reference is removed so later lookups skip it.
        SoftReference<Bitmap> bitmapSoftReference = softCache.get(url);
        if (bitmapSoftReference != null) {
            final Bitmap bitmap = bitmapSoftReference.get();
            if (bitmap != null) {
                return bitmap;
            } else {
                softCache.remove(url);
            }
        }
        return null;
    }

    /**
     * A fake Drawable that will be attached to the imageView while
     * the download is in progress.
     */
    static class AsyncDrawable extends ColorDrawable {

        /**
         * Held weakly so the drawable attached to a view does not keep a finished or abandoned
         * task alive.
         */
        private final WeakReference<BitmapDownloadTask> taskReference;

        public AsyncDrawable(BitmapDownloadTask task) {
            super(Color.TRANSPARENT);
            taskReference = new WeakReference<ImageLoader.BitmapDownloadTask>(task);
        }

        public BitmapDownloadTask getTask() {
            return taskReference.get();
        }

    }

    /**
     * An inner class, so it reads the outer loadMode and showPlaceholderOnFailure and writes to
     * the outer memoryCache.
     */
    class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {
        private final WeakReference<ImageView> imageViewRef;
        private String url;

        public BitmapDownloadTask(ImageView imageView) {
            this.imageViewRef = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            url = urls[0];
            return fetchBitmap(url);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (isCancelled()) {
                // A cancelled task's bitmap is discarded, and the cacheBitmap call below then does
                // nothing.
                result = null;
            }
            cacheBitmap(url, result);
            if (imageViewRef != null) {
                final ImageView imageView = imageViewRef.get();
                // In CORRECT mode the result is applied only if the view still points to this
                // task, so a view reused for another URL keeps its newer image; in the other modes
                // it is always applied.
                if (this == getBitmapWorkerTask(imageView) || loadMode != LoadMode.CORRECT) {
                    if (result == null && showPlaceholderOnFailure) {
                        imageView.setImageResource(R.drawable.ic_card_placeholder);
                    } else {
                        imageView.setImageBitmap(result);
                    }
                }
            }
        }
    }

    /**
     * BitmapFactory may ask the stream to skip bytes, and a single skip on a network stream can
     * move fewer bytes than asked. This loop keeps skipping until n bytes are done or the
     * underlying skip returns 0. For example, asking for 100 when the first call skips 60 and the
     * next skips 40 returns 100.
     */
    static class SkipFullyInputStream extends FilterInputStream {
        public SkipFullyInputStream(InputStream in) {
            super(in);
        }

        public long skip(long n) throws IOException {
            long m = 0L;
            while (m < n) {
                long _m = in.skip(n - m);
                if (_m == 0L)
                    break;
                m += _m;
            }
            return m;
        }
    }
}
