// Stand-in for the outside fluent image loader (imageloader.core): getInstance().with(activity)
// .setPlaceholders(placeholder, error).setListener(listener).load(url, imageView), done by Picasso.
package imageloader.core.loader;

import android.app.Activity;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import imageloader.core.callback.ImageLoadListener;

public class ImageLoader {
    private static ImageLoader instance;
    private Picasso picasso;

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public Request with(Activity activity) {
        synchronized (this) {
            if (picasso == null) {
                picasso = new Picasso.Builder(activity.getApplicationContext()).build();
            }
        }
        return new Request(picasso);
    }

    /** One load: placeholders and listener are set on it, then load(url, imageView) runs it. */
    public static class Request {
        private final Picasso picasso;
        private int placeholderRes;
        private int errorRes;
        private ImageLoadListener listener;

        Request(Picasso picasso) {
            this.picasso = picasso;
        }

        public Request setPlaceholders(int placeholderRes, int errorRes) {
            this.placeholderRes = placeholderRes;
            this.errorRes = errorRes;
            return this;
        }

        public Request setListener(ImageLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public void load(String url, ImageView imageView) {
            if (url == null || url.trim().isEmpty()) {
                if (errorRes != 0) {
                    imageView.setImageResource(errorRes);
                }
                if (listener != null) {
                    listener.onError();
                }
                return;
            }
            RequestCreator creator = picasso.load(url);
            if (placeholderRes != 0) {
                creator.placeholder(placeholderRes);
            }
            if (errorRes != 0) {
                creator.error(errorRes);
            }
            final ImageLoadListener callbackListener = listener;
            creator.into(imageView, new Callback() {
                public void onSuccess() {
                    if (callbackListener != null) {
                        callbackListener.onSuccess();
                    }
                }

                // Picasso 2.5 calls onError(), later versions onError(Exception): both end here.
                public void onError() {
                    if (callbackListener != null) {
                        callbackListener.onError();
                    }
                }

                public void onError(Exception e) {
                    onError();
                }
            });
        }
    }
}
