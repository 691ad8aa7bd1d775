/*
 * Loads profile thumbnails into image widgets, first from a byte-array map held by the session
 * cache manager and otherwise through a Retrofit request. At most three requests run at once.
 * Extra tasks wait in a static queue, and each request that succeeds or fails polls one task and
 * restarts it through loadProfileImage. In-flight tasks sit in a static map keyed by image key, so
 * the response's search identifier can find the widget to fill. Failed or imageless responses
 * store a zero-length entry under the key, so later calls hit the cache and skip the request.
 */
package com.i2c.mcpcc.friendsandfamily.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.i2c.mcpcc.friendsandfamily.SearchFnFDao;
import com.i2c.mcpcc.friendsandfamily.api.FnfBuddyApi;
import com.i2c.mcpcc.friendsandfamily.image.ImageHolder;
import com.i2c.mcpcc.friendsandfamily.response.ProfilePicThumbnailResponse;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.ImageWidget;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import retrofit2.Call;

public final class FnfImageUtil {

    /**
     * Cap on concurrent thumbnail requests: a call made while three are active goes to
     * queuedImages instead of starting.
     */
    private static final int MAX_PARALLEL_REQUEST_ALLOWED = 3;
    /**
     * In-flight tasks keyed by image key; a successful response finds its widget here by search
     * identifier and then removes the entry.
     */
    private static Map<String, ImageHolder> pendingImages = new ConcurrentHashMap<>();
    /**
     * Tasks deferred because the cap was reached; the callbacks drain them one at a time.
     */
    private static Queue<ImageHolder> queuedImages = new LinkedBlockingQueue<>();
    /**
     * Count of started requests; it is raised before enqueue and lowered in onSuccess and
     * showFailureError.
     */
    private static int activeRequests = 0;

    /**
     * Packs the four arguments into an ImageHolder so a task can be queued and later replayed with
     * the same values.
     */
    private static ImageHolder buildImageTask(String imageKey, ImageWidget imageWidget, Object imageSource, String imagePath) {
        ImageHolder imageTaskHolder = new ImageHolder();
        imageTaskHolder.setImageKey(imageKey);
        imageTaskHolder.setImageWidget(imageWidget);
        imageTaskHolder.setImageSource(imageSource);
        imageTaskHolder.setImagePath(imagePath);
        return imageTaskHolder;
    }


    /**
     * Fills the widget from the cache when the key is present, and otherwise starts or queues a
     * request, depending on how many are active.
     */
    public static void loadProfileImage(Context context, String imageKey, ImageWidget imageWidget, Object imageSource, String imagePath) {
        Call<ServerResponse<ProfilePicThumbnailResponse>> call = null;
        final ImageHolder imageHolder = buildImageTask(imageKey, imageWidget, imageSource, imagePath);
        Map<String, byte[]> profileThumbList = SessionCacheManager.getInstance().getFnfByteImages();
        // With no session map yet, a fresh map is made here and stored back once a request is
        // started or queued, so later calls share it.
        if (profileThumbList == null) {
            profileThumbList = new ConcurrentHashMap<>();
        }

        if (profileThumbList.containsKey(imageHolder.getImageKey())) {
            byte[] imageByte = profileThumbList.get(imageHolder.getImageKey());
            // Zero-length entries mark keys that failed or had no image, so they are skipped;
            // one-byte entries are skipped as well.
            if (imageByte.length > 1) {
                imageHolder.getImageWidget().setBitmapImageCircular(BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length));
            }
        } else {
            FnfBuddyApi fnfBuddyApi = AppManager.getServiceManager().getService(FnfBuddyApi.class);
            // Only "a" and "s" build a request: "a" sends the key as the second argument and "s"
            // sends it as the first.
            if ("a".equalsIgnoreCase(imageHolder.getImagePath())) {
                call = fnfBuddyApi.fetchProfilePicThumbnail(null,
                        imageHolder.getImageKey());
            } else if ("s".equalsIgnoreCase(imageHolder.getImagePath())) {
                call = fnfBuddyApi.fetchProfilePicThumbnail(imageHolder.getImageKey(),
                        null);
            }

            // Any other path leaves call null and returns without caching or queuing, so the same
            // key is tried again on the next call.
            if (call == null) {
                return;
            }
            // Example: with three requests active, a fourth task is queued and starts only when
            // one of the three finishes and polls it.
            if (activeRequests >= MAX_PARALLEL_REQUEST_ALLOWED) {
                queuedImages.add(imageHolder);
            } else {
                pendingImages.put(imageHolder.getImageKey(), imageHolder);
                activeRequests++;
                // Effectively final copy, so the anonymous callback can write into the same map
                // that the session holds.
                final Map<String, byte[]> finalProfileThumbList = profileThumbList;
                call.enqueue(new RetrofitCallback<ServerResponse<ProfilePicThumbnailResponse>>(context) {

                    @Override
                    protected void onError(ResponseCodes responseCode) {
                        super.onError(responseCode);
                    }

                    @Override
                    protected void onSuccess(ServerResponse<ProfilePicThumbnailResponse> data) {
                        // Decremented before the null check, so a null response still frees its
                        // slot.
                        activeRequests--;
                        if (data == null) return;
                        ProfilePicThumbnailResponse responsePayload = data.getResponsePayload();
                        if (responsePayload != null && responsePayload.getProfileImage() != null &&
                                responsePayload.getProfileImage().getImageData() != null) {
                            final byte[] imgData = data.getResponsePayload().getProfileImage().getImageData();
                            if (imgData != null && data.getResponsePayload().getSearchIdentifier() != null) {
                                // The bytes are cached under the server's search identifier, which
                                // is expected to equal the requested key.
                                finalProfileThumbList.put(responsePayload.getSearchIdentifier(), imgData);
                            }
                            if (!BaseMethods.isNullOrEmptyString(responsePayload.getSearchIdentifier())) {
                                // The holder is looked up by the response's identifier, so the
                                // widget filled is the one registered for that key.
                                ImageHolder imageHolder = pendingImages.get(responsePayload.getSearchIdentifier());
                                if(imageHolder !=  null) {
                                    imageHolder.getImageWidget().setBitmapImageCircular(BitmapFactory.decodeByteArray(imgData, 0, imgData.length));
                                    // For "s" the bytes are also stored on the source object,
                                    // which is cast to SearchFnFDao.
                                    if("s".equalsIgnoreCase(imageHolder.getImagePath())) {
                                        ((SearchFnFDao)imageHolder.getImageSource()).setByteImage(imgData);
                                    }
                                    pendingImages.remove(responsePayload.getSearchIdentifier());
                                }
                            }
                        }
                        // Covers every response the success branch could not finish; the captured
                        // holder's key is used because the response gives no usable identifier.
                        if (responsePayload == null || responsePayload.getProfileImage() == null
                                || responsePayload.getProfileImage().getImageData() == null
                                || BaseMethods.isNullOrEmptyString(responsePayload.getSearchIdentifier())) {
                            // An empty entry keeps the key cached so it is not requested again
                            finalProfileThumbList.put(imageHolder.getImageKey(), new byte[0]);
                            pendingImages.remove(imageHolder.getImageKey());
                        }

                        // Starts one queued task per finished request; it re-enters
                        // loadProfileImage and may hit the cache or take the freed slot.
                        if(!queuedImages.isEmpty()) {
                            ImageHolder imageHolder = queuedImages.poll();
                            loadProfileImage(context, imageHolder.getImageKey(),
                                    imageHolder.getImageWidget(), imageHolder.getImageSource(), imageHolder.getImagePath());
                        }
                    }

                    @Override
                    public void showFailureError(ResponseCodes code) {
                        // Frees the slot and caches an empty entry under the requested key, the
                        // same as for a response without an image.
                        activeRequests--;
                        // An empty entry keeps the key cached so it is not requested again
                        byte[] imgData = new byte[0];
                        finalProfileThumbList.put(imageHolder.getImageKey(), imgData);
                        // The same one-for-one hand-off as on success, so the queue keeps draining
                        // after failures.
                        if(!queuedImages.isEmpty()) {
                            ImageHolder imageHolder = queuedImages.poll();
                            loadProfileImage(context, imageHolder.getImageKey(),
                                    imageHolder.getImageWidget(), imageHolder.getImageSource(), imageHolder.getImagePath());
                        }
                    }
                });
            }
            // Runs right after the request is enqueued or queued, before any response arrives, so
            // the session holds the map the callbacks later write into.
            SessionCacheManager.getInstance().setFnfByteImages(profileThumbList);
        }
    }
}
